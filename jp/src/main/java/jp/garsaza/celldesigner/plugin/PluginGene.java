package jp.garsaza.celldesigner.plugin;

import jp.garsaza.celldesigner.MainWindow;

/**
 * Plugin side of a gene: id, name, type and its modification regions.
 */
public class PluginGene extends PluginSBase {

	private String id;
	private String name;
	private String type;
	private PluginListOf listOfPluginRegion = new PluginListOf(this);

	/**
	 * Takes a new id from the current model, so a main window with a current model must exist.
	 */
	public PluginGene() {
		super();
		this.id = MainWindow.getLastInstance().getCurrentModel().getSBModel().createNewGeneId();
	}

	public PluginGene(String id) {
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

	public void addPluginModificationRegion(PluginModificationRegion item) {
		listOfPluginRegion.append(item);
	}

	public PluginModificationRegion getPluginModificationRegion(int index) {
		return (PluginModificationRegion) listOfPluginRegion.get(index);
	}

	public int getNumRegions() {
		return listOfPluginRegion.size();
	}

	public PluginListOf getListOfPluginRegion() {
		return listOfPluginRegion;
	}
}
