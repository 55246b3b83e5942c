package jp.garsaza.celldesigner.plugin;

import java.util.Vector;

import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * Base class of every plugin. A plugin builds its menus in its constructor and gives them to
 * addCellDesignerPluginMenu; the program hands it the model events as plugin objects, and the
 * plugin changes the model through notifySBaseAdded/Changed/Deleted.
 */
public abstract class CellDesignerPlugin implements CellDesignerPlug {

	private Vector listOfPluginMenu = new Vector();

	private boolean started = false;

	/**
	 * Registers a menu of this plugin; the program shows it under its plugin menu.
	 */
	public void addCellDesignerPluginMenu(PluginMenu menu) {
		listOfPluginMenu.add(menu);
	}

	Vector getListOfPluginMenu() {
		return listOfPluginMenu;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * The model of the current window, or null when no model is open.
	 */
	public PluginModel getSelectedModel() {
		SBModelFrame frame = MainWindow.getLastInstance().getCurrentModel();
		if (frame == null) {
			return null;
		}
		SBModel sbModel = frame.getSBModel();
		return PluginSBaseConverter.convertToPluginModel(sbModel.getModel(), sbModel);
	}

	/**
	 * The species aliases selected on the current diagram, each with its species.
	 */
	public PluginListOf getSelectedSpeciesNode() {
		PluginListOf list = new PluginListOf();
		Vector selecteds = getSelecteds();
		for (int i = 0; i < selecteds.size(); i++) {
			if (selecteds.get(i) instanceof SpeciesAlias) {
				SpeciesAlias alias = (SpeciesAlias) selecteds.get(i);
				list.append(convertToPluginSpeciesAlias(alias, alias.getOriginalSpecies()));
			}
		}
		return list;
	}

	/**
	 * The reactions having a selected link on the current diagram, each once.
	 */
	public PluginListOf getSelectedReactionNode() {
		PluginListOf list = new PluginListOf();
		Vector reactions = getSelectedReactions();
		for (int i = 0; i < reactions.size(); i++) {
			Reaction re = (Reaction) reactions.get(i);
			list.append(PluginSBaseConverter.convertToPluginReaction(re,
					(ReactionAnnotation) LibSBMLUtil.getAnnotation(re, null)));
		}
		return list;
	}

	/**
	 * As getSelectedReactionNode(), but gives the reactions of the given plugin model, so that
	 * changes to them can be notified with that model.
	 */
	public PluginListOf getSelectedReactionNode(PluginModel model) {
		PluginListOf list = new PluginListOf();
		Vector reactions = getSelectedReactions();
		for (int i = 0; i < reactions.size(); i++) {
			String id = ((Reaction) reactions.get(i)).getId();
			for (int j = 0; j < model.getNumReactions(); j++) {
				if (id.equals(model.getReaction(j).getId())) {
					list.append(model.getReaction(j));
				}
			}
		}
		return list;
	}

	/**
	 * The compartments of the given plugin model whose drawing is selected.
	 */
	public PluginListOf getSelectedCompartmentNode(PluginModel model) {
		PluginListOf list = new PluginListOf();
		Vector selecteds = getSelecteds();
		for (int i = 0; i < selecteds.size(); i++) {
			if (selecteds.get(i) instanceof CompartmentAlias) {
				String id = ((CompartmentAlias) selecteds.get(i)).getCompartmentName();
				for (int j = 0; j < model.getNumCompartments(); j++) {
					if (id.equals(model.getCompartment(j).getId())) {
						list.append(model.getCompartment(j));
					}
				}
			}
		}
		return list;
	}

	private Vector getSelecteds() {
		SBModelFrame frame = MainWindow.getLastInstance().getCurrentModel();
		if (frame == null) {
			return new Vector();
		}
		return frame.getSBModel().getGStructure().getSelecteds();
	}

	private Vector getSelectedReactions() {
		Vector reactions = new Vector();
		Vector selecteds = getSelecteds();
		for (int i = 0; i < selecteds.size(); i++) {
			if (selecteds.get(i) instanceof ReactionLink) {
				Reaction re = ((ReactionLink) selecteds.get(i)).getParentReaction();
				if (re != null && !reactions.contains(re)) {
					reactions.add(re);
				}
			}
		}
		return reactions;
	}

	/**
	 * The model of the window showing the given plugin model, else the current one.
	 */
	private SBModel getTargetSBModel(PluginSBase sbase) {
		SBModelFrame frame = null;
		if (sbase instanceof PluginModel) {
			frame = MainWindow.getTargetSBModelFrame((PluginModel) sbase);
		}
		if (frame == null) {
			frame = MainWindow.getLastInstance().getCurrentModel();
		}
		return (frame == null) ? null : frame.getSBModel();
	}

	/**
	 * Adds the object to the model; a PluginModel opens as a new diagram.
	 */
	public boolean notifySBaseAdded(PluginSBase sbase) {
		SBModel sbModel = getTargetSBModel(sbase);
		if (sbModel == null) {
			return (sbase instanceof PluginModel)
					&& MainWindow.getLastInstance().openModelFromString((PluginModel) sbase);
		}
		return sbModel.notifySBaseAdded(sbase);
	}

	public boolean notifySBaseChanged(PluginSBase sbase) {
		SBModel sbModel = getTargetSBModel(sbase);
		return (sbModel != null) && sbModel.notifySBaseChanged(sbase);
	}

	public boolean notifySBaseDeleted(PluginSBase sbase) {
		SBModel sbModel = getTargetSBModel(sbase);
		return (sbModel != null) && sbModel.notifySBaseDeleted(sbase);
	}

	/**
	 * Called when the selection changes; a plugin that shows the selection overrides it.
	 */
	public boolean SBaseSelected() {
		return false;
	}

	// The program's events, converted to plugin objects. A conversion that fails is reported and
	// the plugin is not called, so that the program's own action goes on.

	public void SBaseAdded(SBase base) {
		try {
			SBaseAdded(PluginSBaseConverter.convertToPluginSBase(base));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void SBaseAdded(SpeciesAlias alias, Species species) {
		try {
			SBaseAdded(convertToPluginSpeciesAlias(alias, species));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void SBaseChanged(SBase base) {
		try {
			SBaseChanged(PluginSBaseConverter.convertToPluginSBase(base));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void SBaseChanged(SpeciesAlias alias, Species species) {
		try {
			SBaseChanged(convertToPluginSpeciesAlias(alias, species));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void SBaseDeleted(SBase base) {
		try {
			SBaseDeleted(PluginSBaseConverter.convertToPluginSBase(base));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void SBaseDeleted(SpeciesAlias alias, Species species) {
		try {
			SBaseDeleted(convertToPluginSpeciesAlias(alias, species));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void modelOpened(SBase base) {
		try {
			modelOpened(PluginSBaseConverter.convertToPluginSBase(base));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void modelSelectChanged(SBase base) {
		try {
			modelSelectChanged(PluginSBaseConverter.convertToPluginSBase(base));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void modelClosed(SBase base) {
		try {
			modelClosed(PluginSBaseConverter.convertToPluginSBase(base));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private PluginSpeciesAlias convertToPluginSpeciesAlias(SpeciesAlias alias, Species species) {
		PluginSpecies psp = PluginSBaseConverter.convertToPluginSpecies(species,
				(SpeciesAnnotation) LibSBMLUtil.getAnnotation(species, null));
		return psp.getSpeciesAlias(alias.getName());
	}
}
