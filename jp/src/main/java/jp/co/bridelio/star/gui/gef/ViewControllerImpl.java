package jp.co.bridelio.star.gui.gef;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Base of every view-controller. A VC observes one model and holds its sub VCs.
 */
public abstract class ViewControllerImpl implements Observer {
	protected ModelImpl model;
	protected List subVCs = new LinkedList();
	protected ViewControllerImpl superVC;

	/**
	 * The model must be an instance of getExpectedModelClass().
	 */
	public void initializevc(ModelImpl model) {
		if (!getExpectedModelClass().isInstance(model)) {
			throw new IllegalArgumentException(
				getExpectedModelClass().getName() + " is expected: but " + model.getClass().getName());
		}
		this.model = model;
		model.addObserver(this);
	}

	protected Class getExpectedModelClass() {
		return ModelImpl.class;
	}

	public ModelImpl getModel() {
		return model;
	}

	public void add(ViewControllerImpl subVC) {
		addProtected(subVC);
	}

	/**
	 * Only the VC tree changes here.
	 */
	protected void addProtected(ViewControllerImpl subVC) {
		subVCs.add(subVC);
		subVC.superVC = this;
	}

	public void removeChild(ViewControllerImpl subVC) {
		subVCs.remove(subVC);
		if (subVC.superVC == this) {
			subVC.superVC = null;
		}
	}

	public Iterator getSubsIterator() {
		return subVCs.iterator();
	}

	public void update(Observable o, Object aspect) {
	}
}
