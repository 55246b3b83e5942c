package jp.garsaza.celldesigner.plugin;

import jp.garsaza.celldesigner.MainWindow;

/**
 * Plugin side of a protein: id, name, type and its modification residues.
 */
public class PluginProtein extends PluginSBase {

	private String id;
	private String name;
	private String type;
	private PluginListOf listOfPluginResidue = new PluginListOf(this);

	/**
	 * Takes a new id from the current model, so a main window with a current model must exist.
	 */
	public PluginProtein() {
		super();
		this.id = MainWindow.getLastInstance().getCurrentModel().getSBModel().createNewProteinId();
	}

	public PluginProtein(String id) {
		super();
		this.id = id;
	}

	public String getExtensionId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void addPluginModificationResidue(PluginModificationResidue item) {
		listOfPluginResidue.append(item);
	}

	public PluginModificationResidue getPluginModificationResidue(int index) {
		return (PluginModificationResidue) listOfPluginResidue.get(index);
	}

	public int getNumResidues() {
		return listOfPluginResidue.size();
	}

	public PluginListOf getListOfPluginResidue() {
		return listOfPluginResidue;
	}
}
