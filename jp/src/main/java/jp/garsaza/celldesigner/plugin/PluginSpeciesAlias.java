/*
 * Holds the per-drawing state of one species alias. This covers its id, frame position and size,
 * line width, color, homodimer count, hypothetical and active flags, and modifications. It also
 * holds at most one extension object: a protein, gene, RNA or antisense RNA. One constructor makes
 * a new alias for a species, with a fresh id from the current model and a default size and color
 * for its type. The other reads these values from an existing SpeciesAlias shape. The four
 * extension setters clear the other three and set the alias type, and setName also renames the
 * parent species.
 */
package jp.garsaza.celldesigner.plugin;

import java.awt.Color;
import java.awt.Dimension;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.plugin.util.PluginSpeciesSymbolType;
import jp.garsaza.celldesigner.sbmlExtension.Modification;

public class PluginSpeciesAlias extends PluginSBase {
	
	private String aliasId;
	private PluginSpecies parentSpecies;
	private String type;
	private String name;
	/**
	 * A new alias starts at 1.
	 */
	private int homodimer;
	private boolean hypothetical;
	private Color color;
	private double frameLineWidth;
	private double width;
	private double height;
	private double x;
	private double y;
	private PluginProtein protein;
	private PluginGene gene;
	private PluginRNA rna;
	private PluginAntiSenseRNA asrna;
	private PluginListOf modifications;
	/**
	 * Has no setter; only the copying constructor and update change it, so a new alias stays
	 * false.
	 */
	private boolean active;
	/** The program's species property keeps no structural states, so this list stays empty. */
	private PluginListOf structuralStates = new PluginListOf(this);

	/**
	 * Does not set the type field itself; it stays null until setType or an extension setter is
	 * called.
	 */
	public PluginSpeciesAlias(PluginSpecies parent, String type) {
		super();
		SBModel sbModel = (MainWindow.getLastInstance()).getCurrentModel().getSBModel();
		this.aliasId = sbModel.createNewAliasId(); 
		this.parentSpecies = parent;
		this.name = parent.getName();
		this.frameLineWidth = 1.0;
		this.x = 0.0;
		this.y = 0.0;
		try {
			// Only the local parameter is rewritten, so "PROTEIN" is looked up as "GENERIC".
			if (type.equals("PROTEIN")) {
				type = "GENERIC";
			}
			final Dimension d = PluginSpeciesSymbolType.getDefaultSize(type);
			this.width = d.width;
			this.height = d.height;
			this.color = PluginSpeciesSymbolType.getDefaultColor(type);
		} catch (Exception e) { // fall back when the type has no default size or color
			// A null type also lands here, since type.equals then throws a NullPointerException
			// inside the try.
			this.width = -1.0;
			this.height = -1.0;
			this.color = Color.GRAY;
		}
		this.homodimer = 1;
		this.hypothetical = false;
		this.modifications = new PluginListOf();
	}

	/**
	 * The alias id is taken from the shape alias's name. A shape or property that is not the Mono
	 * kind fails with a ClassCastException at the casts.
	 */
	protected PluginSpeciesAlias(SpeciesAlias speciesAlias, PluginSpecies parent) {
		super();

		this.aliasId = speciesAlias.getName();
		this.parentSpecies = parent;
		this.active = speciesAlias.isActive();

		// --- get properties of SpeciesAlias ---
		// frame
		MonoSpeciesShape mono = (MonoSpeciesShape) speciesAlias.getGFramedShape();
		this.width = mono.getFrameBounds().width;
		this.height = mono.getFrameBounds().height;
		this.x = mono.getFrameBounds().x;
		this.y = mono.getFrameBounds().y;
		this.frameLineWidth = mono.getLineWidth();
		this.color = mono.getColor();
		MonoSpeciesProperty property = (MonoSpeciesProperty) mono.getProperty();
		// extension
		if (property.getProtein() != null) {
			this.protein = PluginSBaseConverter.convertToPluginProtein(property.getProtein());
		} else if (property.getGene() != null) {
			this.gene = PluginSBaseConverter.convertToPluginGene(property.getGene());
		} else if (property.getRNA() != null) {
			this.rna = PluginSBaseConverter.convertToPluginRNA(property.getRNA());
		} else if (property.getAntiSenseRNA() != null) {
			this.asrna = PluginSBaseConverter.convertToPluginAntiSenseRNA(property.getAntiSenseRNA());
		}
		// other properties
		this.name = property.getName();
		this.homodimer = property.getHomodimer();
		this.hypothetical = property.getHypothetical();
		// Assigned directly rather than through an extension setter, so the stored type is not
		// overwritten with "PROTEIN", "GENE" and so on.
		this.type = property.getType();

		// create modifications ListOf
		modifications = new PluginListOf();
		// Each Modification is cloned into a new PluginModification, so this list does not hold
		// the shape's own objects.
		for (int i = 0; i < property.getModifications().size(); i++) {
			Modification m = (Modification) property.getModifications().get(i);
			PluginModification pm = new PluginModification();
			pm.clone(m);
			this.modifications.append(pm);
		}
	}
	
	
	/**
	 * Copies every field except the parent species and structural states. The extension objects
	 * and modification list are shared by reference, and the name is set without renaming the
	 * parent.
	 */
	public void update(PluginSpeciesAlias target) {
		this.aliasId = target.aliasId;
		this.name = target.name;
		this.type = target.type;
		this.width = target.width;
		this.height = target.height;
		this.x = target.x;
		this.y = target.y;
		this.frameLineWidth = target.frameLineWidth;
		this.color = target.color;
		this.homodimer = target.homodimer;
		this.hypothetical = target.hypothetical;
		this.protein = target.protein;
		this.gene = target.gene;
		this.rna = target.rna;
		this.asrna = target.asrna;
		this.modifications = target.getModifications();
		this.active = target.active;
	}


	public PluginSpecies getSpecies() {
		return this.parentSpecies;
	}

	protected void setSpecies(PluginSpecies parentSpecies) {
		this.parentSpecies = parentSpecies;
	}

	public String getType() {
		return this.type;
	}
	
	/**
	 * Returns the extension's own type, else the alias type. An alias made for "ION_CHANNEL" has
	 * type "PROTEIN", but this returns "ION_CHANNEL".
	 */
	public String getExtensionType() {
		if(protein != null) {
			return protein.getType();
		} else if (gene != null) {
			return gene.getType();
		} else if (rna != null) {
			return rna.getType();
		} else if (asrna != null) {
			return asrna.getType();
		} else {
			return this.type;
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Also renames the parent species, so the parent must not be null.
	 */
	public void setName(String name) {
		this.name = name;
		this.parentSpecies.setName(name);
	}

	public String getName() {
		return this.name;
	}

	public String getAliasID() {
		return this.aliasId;
	}
	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getWidth() {
		return this.width;
	}

	public double getHeight() {
		return this.height;
	}

	public void setFrameSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void setFramePosition(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public int getHomodimer() {
		return this.homodimer;
	}

	public void setHomodimer(int homodimer) {
		this.homodimer = homodimer;
	}

	public boolean getHypothetical() {
		return this.hypothetical;
	}

	public void setHypothetical(boolean hypothetical) {
		this.hypothetical = hypothetical;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return this.color;
	}
	
	public double getFrameLineWidth() {
		return this.frameLineWidth;
	}
	
	public void setFrameLineWidth(double lineWidth) {
		this.frameLineWidth = lineWidth;
	}
	
	/**
	 * Null when the alias has no extension object.
	 */
	public String getExtensionId() {
		if(protein != null) {
			return protein.getExtensionId();
		} else if (gene != null) {
			return gene.getExtensionId();
		} else if (rna != null) {
			return rna.getExtensionId();
		} else if (asrna != null) {
			return asrna.getExtensionId();
		} else {
			return null;
		}
	}

	public PluginAntiSenseRNA getAntiSenseRNA() {
		return asrna;
	}

	/**
	 * Each of the four extension setters clears the other three. Passing null clears all four but
	 * leaves the type as it was.
	 */
	public void setAntiSenseRNA(PluginAntiSenseRNA asrna) {
		this.asrna = asrna;
		this.protein = null;
		this.rna = null;
		this.gene = null;
		if(asrna != null) {
			setType("ANTISENSE_RNA");
		}
	}

	public PluginGene getGene() {
		return gene;
	}

	public void setGene(PluginGene gene) {
		this.gene = gene;
		this.asrna = null;
		this.protein = null;
		this.rna = null;
		if(gene != null) {
			setType("GENE");
		}
	}

	public PluginProtein getProtein() {
		return protein;
	}

	public void setProtein(PluginProtein protein) {
		this.protein = protein;
		this.asrna = null;
		this.rna = null;
		this.gene = null;
		if(protein != null) {
			// The type is always "PROTEIN" here, whatever the protein's own type is.
			setType("PROTEIN");
		}
	}

	public PluginRNA getRNA() {
		return rna;
	}

	public void setRNA(PluginRNA rna) {
		this.rna = rna;
		this.asrna = null;
		this.protein = null;
		this.gene = null;
		if(rna != null) {
			setType("RNA");
		}
	}

	public PluginListOf getModifications() {
		return this.modifications;
	}

	public void setModifications(PluginListOf modifications) {
		this.modifications = modifications;
	}

	public boolean isActive() {
		return this.active;
	}

	public PluginListOf getPluginListOfStructuralStates() {
		return this.structuralStates;
	}

}
