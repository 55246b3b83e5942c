/*
 * A name label shared by one or more residue models, each paired with its own circled external
 * link. add records a residue in both the sorted set and the residue-to-link map, and
 * setRemoveMessage undoes both and removes that link's remove shape. Once the last residue is
 * gone, the label removes itself. Removal and removability also act on the west halo anchor, so
 * setBasemOnHaloWest must be called before removeSelf or setRemovable runs. A name is asked for at
 * creation only when the label is neither predefined nor loaded.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.garsaza.celldesigner.blockDiagram.table.ModifierTableValue;

public class ExternalNameForResidueModel extends ExternalNameModel {

	/**
	 * Both the TreeSet and the TreeMap are built without a comparator, so every ResidueModel put
	 * in must be Comparable, or add throws ClassCastException.
	 */
	private Set residueModelSet = new TreeSet();
	private EmptyAnchoredShapeModelImpl basemOnHaloWest = null;
	/* ResidueModel -> ExternalLinkWithCircleModel */
	private Map linkgmMapByResidueModel;
	private ModifierTableValue modifierTableValue = null;

	private boolean predefined;
	private boolean loaded;	

	public ExternalNameForResidueModel(boolean predefined,boolean loaded) {
		super(1);
		linkgmMapByResidueModel = new TreeMap();
		this.predefined = predefined;
		this.loaded = loaded;
		// A predefined label starts out not editable; any other label starts out editable.
		this.setEditable(!predefined);
	}
	public void add(ResidueModel rm,ExternalLinkWithCircleModel linkgm) {
		residueModelSet.add(rm);
		linkgmMapByResidueModel.put(rm,linkgm);
	}

	public boolean contains(ResidueModel rm) {
		return residueModelSet.contains(rm);
	}
	public Set getKeySetOfRtmMapByResidueModel() {
		return Collections.unmodifiableSet(linkgmMapByResidueModel.keySet());
	}
	public ExternalLinkWithCircleModel getExternalLinkWithCircleModelByResidueModel(ResidueModel rm) {
		return (ExternalLinkWithCircleModel)linkgmMapByResidueModel.get(rm);
	}
	public void setRemoveMessage(ResidueModel rm) {
		ExternalLinkWithCircleModel linkgm = 
			(ExternalLinkWithCircleModel)linkgmMapByResidueModel.get(rm);
		if(linkgm != null) {
			this.removeRemoveShape(linkgm);
		}
		residueModelSet.remove(rm);
		linkgmMapByResidueModel.remove(rm);
		// When removing this residue leaves the set empty, the whole label is removed, not just
		// its link.
		if(residueModelSet.size() <= 0) {
			this.remove();
		}
	}

	public EmptyAnchoredShapeModelImpl getBasemOnHaloWest() { return basemOnHaloWest; }
	public void setBasemOnHaloWest(EmptyAnchoredShapeModelImpl basem) {
		basemOnHaloWest = basem;
	}

	protected void removeSelf() {
		// Requires basemOnHaloWest to be set; the anchor is removed before the inherited removal
		// runs.
		basemOnHaloWest.remove();
		super.removeSelf();
	}

	protected boolean needToSetNameInitially() {
		if(predefined || loaded) {
			return false;
		} else {
			return true;
		}
	}

	protected void setRemovable(boolean flag) {
		setDirectRemovable(flag);
		// The removable flag is mirrored onto the west halo anchor, which must already be set.
		basemOnHaloWest.setDirectRemovable(flag);
	}
	public void setModifierTableValue(ModifierTableValue mtv) {
		modifierTableValue = mtv;
	}
	public ModifierTableValue getModifierTableValue() {
		return modifierTableValue;
	}

}
