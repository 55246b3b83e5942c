/*
 * Wraps a libSBML Species held in the inherited sbase field and forwards each SBML attribute
 * getter and setter to it. It also keeps a position-to-compartment string and a list of
 * PluginSpeciesAlias objects. The public constructor gets a fresh species id from the current
 * model of the last main window and creates one alias of the given type. It then attaches a
 * protein, gene, RNA or antisense RNA extension to that alias, chosen from the type string. update
 * copies another species' attributes into this one, except the id.
 */
package jp.garsaza.celldesigner.plugin;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;

import org.sbml.libsbml.Species;

public class PluginSpecies extends PluginSBase {
	
	/**
	 * The public constructor sets this to "". The protected constructor leaves it null until
	 * setPositionToCompartment is called.
	 */
	private String positionToCompartment;
	/**
	 * The public constructor puts exactly one alias here, the one created for the given type.
	 */
	private PluginListOf listOfPluginSpeciesAlias;

	public PluginSpecies(String type, String name) {
		super();
		// sbase must exist before any setter runs, because every accessor casts it to Species.
		sbase = new Species(LEVEL, VERSION);
		// Needs a main window with a current model; the id comes from that model, not from the
		// name.
		SBModel sbModel = (MainWindow.getLastInstance()).getCurrentModel().getSBModel();
		((Species)sbase).setId(sbModel.createNewSpeciesId());
		((Species)sbase).setName(name);
		setCompartment("default");
		// The alias constructor reads this species' name, so the name must already be set above.
		PluginSpeciesAlias alias = new PluginSpeciesAlias(this, type);
		// Runs after the alias exists because it may set the alias type or attach an extension to
		// it.
		createExtensionSBase(type, alias);
		listOfPluginSpeciesAlias = new PluginListOf();
		listOfPluginSpeciesAlias.append(alias);
		positionToCompartment = "";
	}
	
	/**
	 * Leaves the id, name and aliases unset and positionToCompartment null, so the caller has to
	 * fill them in.
	 */
	protected PluginSpecies() {
		super();
		sbase = new Species(LEVEL, VERSION);
		setCompartment("default");
		listOfPluginSpeciesAlias = new PluginListOf();
	}


	/**
	 * Copies attribute by attribute; the id is not copied, so this species keeps its own id.
	 */
	public void update(PluginSpecies species) {
		this.setName(species.getName());
		this.setNotes(species.getNotes());
		this.setBoundaryCondition(species.getBoundaryCondition());
		this.setCharge(species.getCharge());
		this.setCompartment(species.getCompartment());
		this.setConstant(species.getConstant());
		this.setHasOnlySubstanceUnits(species.getHasOnlySubstanceUnits());
		// An unset source value is unset here too, so an old amount or concentration does not
		// survive the copy.
		if (species.isSetInitialAmount()) {
			this.setInitialAmount(species.getInitialAmount());
		} else {
			((Species)sbase).unsetInitialAmount();
		}
		if (species.isSetInitialConcentration()) {
			this.setInitialConcentration(species.getInitialConcentration());
		} else {
			((Species)sbase).unsetInitialConcentration();
		}
		this.setPositionToCompartment(species.getPositionToCompartment());
		this.setSubstanceUnits(species.getSubstanceUnits());
		this.setSpatialSizeUnits(species.getSpatialSizeUnits());
		this.setUnits(species.getUnits());
		// Assigned by reference, so both species then hold the same list object.
		this.listOfPluginSpeciesAlias = species.getListOfSpeciesAlias();
	}

	public String getId() {
		return ((Species)sbase).getId();
	}
	
	protected void setId(String id) {
		((Species)sbase).setId(id);
	}
	
	public String getName() {
		return ((Species)sbase).getName();
	}
	
	protected void setName(String name) {
		((Species)sbase).setName(name);
	}
	
	public String getCompartment() {
		return ((Species)sbase).getCompartment();
	}
	
	public void setCompartment(String compartment) {
		((Species)sbase).setCompartment(compartment);
	}
	
	public double getInitialAmount() {
		return ((Species)sbase).getInitialAmount();
	}
	
	public void setInitialAmount(double initialAmount) {
		((Species)sbase).setInitialAmount(initialAmount);
	}
	
	
	public double getInitialConcentration() {
		return ((Species)sbase).getInitialConcentration();
	}
	
	public void setInitialConcentration(double initialConcentration) {
		((Species)sbase).setInitialConcentration(initialConcentration);
		
	}
	
	public boolean isSetInitialAmount() {
		return ((Species)sbase).isSetInitialAmount();
	}
	public boolean isSetInitialConcentration() {
		return ((Species)sbase).isSetInitialConcentration();
	}
	
	public boolean getBoundaryCondition() {
		return ((Species)sbase).getBoundaryCondition();
	}
	
	public void setBoundaryCondition(boolean boundaryCondition) {
		((Species)sbase).setBoundaryCondition(boundaryCondition);
	}
	
	public int getCharge() {
		return ((Species)sbase).getCharge();
	}
	
	public void setCharge(int charge) {
		((Species)sbase).setCharge(charge);
	}
	
	public boolean getConstant() {
		return ((Species)sbase).getConstant();
	}
	
	public void setConstant(boolean constant) {
		((Species)sbase).setConstant(constant);
	}
	
	public boolean getHasOnlySubstanceUnits() {
		return ((Species)sbase).getHasOnlySubstanceUnits();
	}
	
	public void setHasOnlySubstanceUnits(boolean hasOnlySubstanceUnits) {
		((Species)sbase).setHasOnlySubstanceUnits(hasOnlySubstanceUnits);
	}
	
	public String getSubstanceUnits() {
		return ((Species)sbase).getSubstanceUnits();
	}
	
	public void setSubstanceUnits(String substanceUnits) {
		((Species)sbase).setSubstanceUnits(substanceUnits);
	}
	
	public String getSpatialSizeUnits() {
		return ((Species)sbase).getSpatialSizeUnits();
	}

	public void setSpatialSizeUnits(String spatialSizeUnits) {
		((Species)sbase).setSpatialSizeUnits(spatialSizeUnits);
	}
	
	public String getUnits() {
		return ((Species)sbase).getUnits();
	}
	
	public void setUnits(String units) {
		((Species)sbase).setUnits(units);
	}
	
	/**
	 * Maps the type string to an extension object. "GENERIC", "RECEPTOR", "ION_CHANNEL" and
	 * "TRUNCATED" give a protein with that type, and "PROTEIN" gives a protein of type "GENERIC".
	 * "GENE", "RNA" and "ANTISENSE_RNA" give the matching object. Any other string just becomes
	 * the alias type.
	 */
	private void createExtensionSBase(String classType, PluginSpeciesAlias alias) {
		PluginSBase extensionSBase = null;
		
		if(classType.equals("GENERIC") || classType.equals("RECEPTOR") || classType.equals("ION_CHANNEL") || classType.equals("TRUNCATED")) {
			extensionSBase = new PluginProtein();
			((PluginProtein) extensionSBase).setType(classType);
			((PluginProtein) extensionSBase).setName(this.getName());
		} else if(classType.equals("PROTEIN")) {
			// Only the protein's own type is normalized; the alias setter below still labels the
			// alias "PROTEIN".
			classType = "GENERIC";
			extensionSBase = new PluginProtein();
			((PluginProtein) extensionSBase).setType(classType);
			((PluginProtein) extensionSBase).setName(this.getName());
		} else if(classType.equals("GENE")) {
			extensionSBase = new PluginGene();
			((PluginGene) extensionSBase).setType(classType);
			((PluginGene) extensionSBase).setName(this.getName());
		} else if(classType.equals("RNA")) {
			extensionSBase = new PluginRNA();
			((PluginRNA) extensionSBase).setType(classType);
			((PluginRNA) extensionSBase).setName(this.getName());
		} else if(classType.equals("ANTISENSE_RNA")) {
			extensionSBase = new PluginAntiSenseRNA();
			((PluginAntiSenseRNA) extensionSBase).setType(classType);
			((PluginAntiSenseRNA) extensionSBase).setName(this.getName());
		} else {
			alias.setType(classType);
		}
		// The alias setters also overwrite the alias type. For example, "RECEPTOR" leaves alias
		// type "PROTEIN" while the protein keeps "RECEPTOR".
		if(extensionSBase != null) {
			if(extensionSBase instanceof PluginProtein) {
				alias.setProtein((PluginProtein) extensionSBase);
			} else if(extensionSBase instanceof PluginGene) {
				alias.setGene((PluginGene) extensionSBase);
			} else if(extensionSBase instanceof PluginRNA) {
				alias.setRNA((PluginRNA) extensionSBase);
			} else if(extensionSBase instanceof PluginAntiSenseRNA) {
				alias.setAntiSenseRNA((PluginAntiSenseRNA) extensionSBase);
			}
		}
	}
	
	
	public String getPositionToCompartment() {
		return positionToCompartment;
	}

	protected void setPositionToCompartment(String positionToCompartment) {
		this.positionToCompartment = positionToCompartment;
	}

	public int getNumSpeciesAlias() {
		return listOfPluginSpeciesAlias.getNumItems();
	}
	
	public PluginListOf getListOfSpeciesAlias() {
		return listOfPluginSpeciesAlias;
	}

	public PluginSpeciesAlias getSpeciesAlias(int index) {
		return (PluginSpeciesAlias) listOfPluginSpeciesAlias.get(index);
	}

	/**
	 * Linear search that returns the first alias whose id equals aliasId, or null when none does.
	 * A null aliasId throws a NullPointerException.
	 */
	public PluginSpeciesAlias getSpeciesAlias(String aliasId) {
		for (int i = 0; i < listOfPluginSpeciesAlias.getNumItems(); i++) {
			PluginSpeciesAlias alias = getSpeciesAlias(i);
			if (aliasId.equals(alias.getAliasID())) {
				return alias;
			}
		}
		return null;
	}

	/**
	 * After appending, every alias in the list, not just the new one, gets this species as its
	 * parent.
	 */
	public void addSpeciesAlias(PluginSpeciesAlias alias) {
		listOfPluginSpeciesAlias.append(alias);
		for (int i = 0; i < listOfPluginSpeciesAlias.getNumItems(); i++) {
			getSpeciesAlias(i).setSpecies(this);
		}
	}

	public void removeSpeciesAlias(int index) {
		listOfPluginSpeciesAlias.remove(index);
	}

	/**
	 * Removes only the first alias with a matching id; does nothing when none matches.
	 */
	public void removeSpeciesAlias(String aliasId) {
		for (int i = 0; i < listOfPluginSpeciesAlias.getNumItems(); i++) {
			PluginSpeciesAlias alias = getSpeciesAlias(i);
			if (aliasId.equals(alias.getAliasID())) {
				listOfPluginSpeciesAlias.remove(i);
				return;
			}
		}
	}
	
	/**
	 * Replaces the list without resetting the parent species of the aliases in it.
	 */
	public void setListOfSpeciesAlias(PluginListOf listOfPluginSpeciesAlias) {
		this.listOfPluginSpeciesAlias = listOfPluginSpeciesAlias;
	}
	
	
}
