package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The visibility of the series of the result graph, by series name.
 */
public class SpeciesVisible {

	private HashMap speciesVisible = new HashMap();

	private ArrayList visibleChangeListeners = new ArrayList();

	public SpeciesVisible() {
	}

	/**
	 * Set the map of visibility
	 * @param speciesVisible name to Boolean
	 */
	public void setSpeciesVisible(HashMap speciesVisible) {
		this.speciesVisible = speciesVisible;
	}

	/**
	 * Get if a series is visible
	 * @param name
	 * @return the visibility, or null when name has none
	 */
	public Boolean isVisible(String name) {
		return (Boolean) speciesVisible.get(name);
	}

	/**
	 * Set the visibility of a series and notify the listeners.
	 * @param name
	 * @param visible
	 */
	public void addSpeciesVisible(String name, Boolean visible) {
		speciesVisible.put(name, visible);
		fireVisibleChange();
	}

	//VisibleChangeリスナーを登録します。
	public void addVisibleChangeListener(VisibleChangeListener l) {
		if (!visibleChangeListeners.contains(l)) {
			visibleChangeListeners.add(l);
		}
	}

	//すべてのVisibleChangeListenersに通知します。
	private void fireVisibleChange() {
		VisibleChangeEvent event = new VisibleChangeEvent(this);
		Iterator itr = new ArrayList(visibleChangeListeners).iterator();
		while (itr.hasNext()) {
			((VisibleChangeListener) itr.next()).stateChanged(event);
		}
	}
}
