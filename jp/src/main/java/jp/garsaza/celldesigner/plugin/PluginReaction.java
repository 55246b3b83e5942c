/*
 * Keeps the reaction's id, name, fast and reversible flags in the libSBML Reaction held in sbase.
 * Reactants, products and modifiers go into three plugin lists owned by this object rather than
 * into that Reaction. Each add method makes this reaction the reference's parent and tags its role
 * before appending, so the index getters follow insertion order. Kinetic law, reaction type and
 * line style are plain fields.
 */
package jp.garsaza.celldesigner.plugin;

import java.awt.Color;

import org.sbml.libsbml.Reaction;

/**
 * Plugin side of a reaction: the SBML reaction, its species references and kinetic law, and the
 * reaction type and line style of its drawing.
 */
public class PluginReaction extends PluginSBase {

	private PluginListOf listOfReactants = new PluginListOf(this);
	private PluginListOf listOfProducts = new PluginListOf(this);
	private PluginListOf listOfModifiers = new PluginListOf(this);
	private PluginKineticLaw kineticLaw;
	/** Reaction type code, such as STATE_TRANSITION (see PluginReactionSymbolType). */
	private String reactionType;
	private Color lineColor;
	/**
	 * Line width starts at 1.0 and color at null; the converter sets both from the base link
	 * symbol.
	 */
	private double lineWidth = 1.0;

	public PluginReaction(String id) {
		super();
		sbase = new Reaction(LEVEL, VERSION);
		((Reaction) sbase).setId(id);
	}

	public String getId() {
		return ((Reaction) sbase).getId();
	}

	public String getName() {
		return ((Reaction) sbase).getName();
	}

	public void setName(String name) {
		((Reaction) sbase).setName(name);
	}

	public boolean getFast() {
		return ((Reaction) sbase).getFast();
	}

	public void setFast(boolean fast) {
		((Reaction) sbase).setFast(fast);
	}

	public boolean getReversible() {
		return ((Reaction) sbase).getReversible();
	}

	public void setReversible(boolean reversible) {
		((Reaction) sbase).setReversible(reversible);
	}

	public void addReactant(PluginSpeciesReference ref) {
		ref.setParentSBase(this);
		// A reference passed twice to addReactant is listed twice. If the same reference is given
		// to addReactant and then addProduct, it sits in both lists, and its role is "product",
		// the last one written.
		ref.setReferenceType("reactant");
		listOfReactants.append(ref);
	}

	public void addProduct(PluginSpeciesReference ref) {
		ref.setParentSBase(this);
		ref.setReferenceType("product");
		listOfProducts.append(ref);
	}

	public void addModifier(PluginModifierSpeciesReference ref) {
		ref.setParentSBase(this);
		ref.setReferenceType("modifier");
		listOfModifiers.append(ref);
	}

	public PluginSpeciesReference getReactant(int index) {
		return (PluginSpeciesReference) listOfReactants.get(index);
	}

	public PluginSpeciesReference getProduct(int index) {
		return (PluginSpeciesReference) listOfProducts.get(index);
	}

	public PluginModifierSpeciesReference getModifier(int index) {
		return (PluginModifierSpeciesReference) listOfModifiers.get(index);
	}

	public int getNumReactants() {
		return listOfReactants.size();
	}

	public int getNumProducts() {
		return listOfProducts.size();
	}

	public int getNumModifiers() {
		return listOfModifiers.size();
	}

	public PluginKineticLaw getKineticLaw() {
		return kineticLaw;
	}

	/**
	 * Only stores the law. The law's reaction is the one given to the PluginKineticLaw
	 * constructor, so it is not changed here.
	 */
	public void setKineticLaw(PluginKineticLaw kineticLaw) {
		this.kineticLaw = kineticLaw;
	}

	public String getReactionType() {
		return reactionType;
	}

	public void setReactionType(String reactionType) {
		this.reactionType = reactionType;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}
}
