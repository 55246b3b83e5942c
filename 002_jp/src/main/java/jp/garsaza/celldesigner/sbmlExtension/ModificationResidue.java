/*
 * Holds a modification residue's id, name, side and angle, and converts them to and from parallel
 * string arrays in that order for the celldesigner:modificationResidue tag. Parsing goes through
 * setAttributeValues, which first resets every field to its default and then overwrites only
 * non-empty entries, so an omitted attribute keeps its default. The element has no child nodes, so
 * all child read, write and release hooks do nothing.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.io.PrintWriter;

import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;

import org.sbml.libsbml.Species;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ModificationResidue extends Species {
	public static final String SIDE_NONE = "none";
	public static final String SIDE_INSIDE = "inside";
	public static final String SIDE_OUTSIDE = "outside";

	private String name;
	private String side;
	private double angle;
	public ModificationResidue() {
		super();
		initAttributes();
	}
	/**
	 * Defaults are empty id, empty name, side "none" and angle PI; the id is set only if SId.check
	 * accepts the empty string. The constructor and setAttributeValues both call this, so each
	 * parse starts from a fresh state.
	 */
	private void initAttributes() {
		try {
			SId.check("");
			super.setId("");
		} catch (SIdFormatException e) {
		}
		name = "";
		side = SIDE_NONE;
		angle = Math.PI;
	}
	/**
	 * Copies id, name, side, angle and annotation through the setters; if setting the id throws,
	 * the copy keeps the default id.
	 */
	public Object clone() {
		ModificationResidue r = new ModificationResidue();
		try {
			r.setId(getId());
		} catch (Exception e) {
		}
		r.setName(name);
		r.setSide(side);
		r.setAngle(angle);
		r.setAnnotation(getAnnotation());
		return r;
	}
	/**
	 * Compares id, name, side and angle, with angle by exact double equality; the annotation is
	 * not compared. target must be non-null.
	 */
	public boolean equals(ModificationResidue target) {
		if (!target.getId().equals(getId())) return false;
		if (!target.getName().equals(name)) return false;
		if (!target.getSide().equals(side)) return false;
		if (target.getAngle() != angle) return false;
		return true;
	}
	/**
	 * Applies the same four-field comparison to the plugin-side residue type.
	 */
	public boolean equals(PluginModificationResidue target) {
		if (!target.getId().equals(getId())) return false;
		if (!target.getName().equals(name)) return false;
		if (!target.getSide().equals(side)) return false;
		if (target.getAngle() != angle) return false;
		return true;
	}
	public void setName(String name) {
		// Null becomes the empty string, so getName never returns null.
		if (name == null) this.name = "";
		else this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setSide(String side) {
		// Null is stored as the empty string, not SIDE_NONE; any other string is kept unchecked,
		// so side may lie outside the three constants.
		if (side == null) this.side = "";
		else this.side = side;
	}
	public String getSide() {
		return side;
	}
	public void setAngle(double angle) {
		this.angle = angle;
	}
	public double getAngle() {
		return angle;
	}
	protected String getTagName(SpecInfo spec) {
		return "celldesigner:modificationResidue";
	}
	protected String[] getAttributeNames(SpecInfo spec) {
		return new String[] {"id","name","side","angle"};
	}
	protected String[] getAttributeShortNames() {
		return new String[] {"id","name","side","angle"};
	}
	/**
	 * Sizes follow the same id, name, side, angle order as the name arrays.
	 */
	protected int[] getAttributeColumnSizes() {
		return new int[] {70,150,85,10};
	}
	/**
	 * Order must match getAttributeNames; for example, the default angle PI is written as
	 * "3.141592653589793".
	 */
	protected String[] getAttributeValues(SpecInfo spec) {
		return new String[] {
		 getId(),
		 getName(),
		 getSide(),
		 Double.toString(getAngle())
		};
	}
	/**
	 * Values of a fresh instance: "", "", "none" and Double.toString(Math.PI).
	 */
	protected String[] getDefaultValues(SpecInfo spec) {
		ModificationResidue initialResidue = new ModificationResidue();
		return initialResidue.getAttributeValues(spec);
	}
	/**
	 * Expects at least four entries in id, name, side, angle order. An invalid id rethrows
	 * SIdFormatException, and a non-numeric angle throws NumberFormatException. Example: {"", "P",
	 * "", "1.5"} gives the default id, name "P", side "none" and angle 1.5.
	 */
	protected void setAttributeValues(String[] values,SpecInfo spec) throws Exception {
		initAttributes();
		if (!values[0].equals("")) {
			try {
				SId.check(values[0]);
				super.setId(values[0]);
			} catch (SIdFormatException e) {
				throw e;
			}
		}
		if (!values[1].equals("")) {
			setName(values[1]);
		}
		if (!values[2].equals("")) {
			setSide(values[2]);
		}
		if (!values[3].equals("")) {
			String str = values[3];
			double angle = Double.parseDouble(str);
			setAngle(angle);
		}
	}
	protected void releaseAllMembers() {
		// No Child Elements.Do Nothing.
	}
	protected boolean hasChildNodes() {
		return false;
	}
	protected void readChildNodes(Node node,SpecInfo spec) throws Exception {
		// No Child Elements.Do Nothing.
	}
	protected void readChildNodesDOMTree(Element element,SpecInfo spec) throws Exception {
		// No Child Elements.Do Nothing.
	}
	protected void writeChildNodes(String indent, PrintWriter pw,SpecInfo spec) {
		// No Child Elements.Do Nothing.
	}
	protected void writeChildNodesDOMTree(Node node,SpecInfo spec) {
		// No Child Elements.Do Nothing.
	}
}
