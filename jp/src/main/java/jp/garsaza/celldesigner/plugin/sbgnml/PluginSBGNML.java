package jp.garsaza.celldesigner.plugin.sbgnml;

import java.io.File;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.sbgnml.CDtoSBGNML;

public class PluginSBGNML {

	/** This is SBGNML file which is output  */
	private File sbgnFile;

	/** The model which is saved to sbgn */
	private PluginModel model;

	private CDtoSBGNML cdtosbgnml;

	/**
	 * @param plugin The model which is saved to sbgn
	 *
	 */
	public PluginSBGNML(PluginModel plugin){
		model = plugin;
		// The converter is built once from the model's frame and reused by every export call.
		cdtosbgnml = new CDtoSBGNML(MainWindow.getTargetSBModelFrame(model).getSBModel());

	}

	/**
	 * @param plugin The model which is saved to sbgn
	 * @param file This is SBGNML file which is output.
	 *
	 */
	public PluginSBGNML(PluginModel plugin, File file){
		model = plugin;
		sbgnFile = file;
		cdtosbgnml = new CDtoSBGNML(MainWindow.getTargetSBModelFrame(model).getSBModel());

	}

	/**
	 * execute to save to sbgnml.
	 */
	public void export(){
		if(cdtosbgnml == null){
			return;
		}
		// With no file set, the converter's no-argument export is used. The file comes from the
		// two-argument constructor or setSbgnFile.
		if(sbgnFile == null){
			cdtosbgnml.export();
		} else {
			cdtosbgnml.export(sbgnFile);
		}
	}

	/**
	 * return sbgn File;
	 * @return sbgn File
	 */
	public File getSbgnFile() {
		return sbgnFile;
	}

	/**
	 * Set sbgn File. If this method is not used, null is set.
	 * @param sbgnFile
	 */
	public void setSbgnFile(File sbgnFile) {
		this.sbgnFile = sbgnFile;
	}


}
