/*
 * Shows an SBML model as a Swing tree with a fixed root and three folder nodes (compartments,
 * species, reactions), whose leaves are rebuilt from the SBaseListPanel tables of an
 * SBMLPanelLists. setPanelLists must run before any rebuild method, because each one reads the
 * "id" and "name" columns and the SBase list row by row. Selections are remembered by id in three
 * vectors. After each rebuild, resetSelectedNode reselects them by working out their visible row
 * numbers from which folders are expanded. The eventontree flag is lowered while the tree is
 * changed by code and can be read through isEventOnTree. getSelectedNode and its siblings turn a
 * tree path back into a folder name, an index and counts.
 */
package jp.garsaza.celldesigner;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.garsaza.sbml.Notes;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;

import org.sbml.libsbml.SBase;

/**
 * Also listens for key events, but only key release does anything: it turns off multi-select mode
 * on the mouse interpreter.
 */
public class MyTreePanel extends JTree implements KeyListener {
	GMouseInterpreter mouseInterpreter = null;

	SBMLPanelLists sbmlPanelLists = null;

	static final String MODEL = "Model";

	static final String COMPARTMENT = "Compartments";

	static final String SPECIES = "Species";

	static final String REACTION = "Reactions";

	/**
	 * These three vectors hold MyTreeLeafObject entries carrying only type, id and name;
	 * resetSelectedNode matches them against the rebuilt leaves by id alone.
	 */
	Vector selectedCompartment = null;

	Vector selectedSpecies = null;

	Vector selectedReaction = null;

	/**
	 * The paths are built once in the constructor. They stay valid because the folder nodes are
	 * never replaced; rebuilds only swap their children.
	 */
	TreePath compartmentPath = null;

	TreePath speciesPath = null;

	TreePath reactionPath = null;

	DefaultMutableTreeNode rootNode = null;

	DefaultMutableTreeNode compartmentNode = null;

	DefaultMutableTreeNode speciesNode = null;

	DefaultMutableTreeNode reactionNode = null;

	/**
	 * False while this class adds rows or selections itself, and true otherwise; each rebuild and
	 * selectNode restore it to true before returning.
	 */
	boolean eventontree = true;

	/**
	 * Set from outside through setFromListEvent and cleared at the end of every rebuild method.
	 */
	boolean fromListEvent = false;

	/**
	 * User object of each leaf. toString supplies the label the default renderer shows, for
	 * example name "glucose" and id "s1" display as "glucose (id = s1)".
	 */
	class MyTreeLeafObject {
		private String type = "";

		private String id = "";

		private String name = "";

		private SBase base;

		public MyTreeLeafObject(String type, String id, String name) {
			this(type, id, name, null);
		}

		public MyTreeLeafObject(String type, String id, String name, SBase base) {
			this.type = type;
			this.id = id;
			this.name = name;
			this.base = base;
		}

		public String getType() {
			return type;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
		public SBase getBase(){
			return base;
		}
		public String toString() {
			return name + " (id = " + id + ")";
		}
	}

	/**
	 * Adds a tooltip built from the SBML notes of a leaf's SBase on top of the default rendering.
	 */
	static class MyTreeCellRenderer1 extends DefaultTreeCellRenderer {
		final MyTreePanel treePanel;

		MyTreeCellRenderer1(MyTreePanel panel) {
			this.treePanel = panel;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			Object object = ((DefaultMutableTreeNode) value).getUserObject();
			// Tooltips are set only for leaves and only once panel lists have been attached;
			// folder nodes and the root get no tooltip.
			if ((treePanel.sbmlPanelLists != null) && (object instanceof MyTreeLeafObject)) {
				MyTreeLeafObject obj = (MyTreeLeafObject) object;
				
				setToolTipText(getToolTip(obj.base));
				return this;
			}
			setToolTipText(null);
			return this;
		}
		/**
		 * Reads the notes at SBML level 2 version 1 and wraps their text in an html body so Swing
		 * renders the markup; missing or empty notes give null, which shows no tooltip.
		 */
		private String getToolTip(SBase base){
			Notes notes = LibSBMLUtil.getNotes(base,new SpecInfo(2,1));
			if(notes != null && !notes.getText().equals("")){
				String text = notes.getText();
				return "<html><body>"+text+"</body></html>";
			}else{
				return null;
			}
		}
	}

	/**
	 * Builds the root "Model" and the three folders in the fixed order compartments, species,
	 * reactions. getStartLineNo relies on that order when it counts rows.
	 */
	public MyTreePanel(GMouseInterpreter mouseinterpreter) {
		setCellRenderer(new MyTreeCellRenderer1(this));

		mouseInterpreter = mouseinterpreter;
		selectedCompartment = new Vector();
		selectedSpecies = new Vector();
		selectedReaction = new Vector();
		rootNode = new DefaultMutableTreeNode(MODEL);
		compartmentNode = new DefaultMutableTreeNode(COMPARTMENT);
		rootNode.add(compartmentNode);
		compartmentPath = new TreePath(compartmentNode.getPath());

		speciesNode = new DefaultMutableTreeNode(SPECIES);
		rootNode.add(speciesNode);
		speciesPath = new TreePath(speciesNode.getPath());

		reactionNode = new DefaultMutableTreeNode(REACTION);
		rootNode.add(reactionNode);
		reactionPath = new TreePath(reactionNode.getPath());

		// Asks for angled connector lines in look-and-feels that honor this client property.
		putClientProperty("JTree.lineStyle", "Angled");
		expandRow(0);
		
		
		// Installs the model only after the folders are attached, so the first reload shows all
		// three.
		setModel(new DefaultTreeModel(rootNode));
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.reload();

	}

	public void setFromListEvent(boolean flg) {
		fromListEvent = flg;

	}

	public boolean isFromListEvent() {
		return fromListEvent;
	}

	public void keyPressed(KeyEvent e) {

	}

	/**
	 * Any key release ends multi-select mode; key press and key typed are ignored.
	 */
	public void keyReleased(KeyEvent e) {
		mouseInterpreter.setMultiSelectMode(false);

	}

	public void keyTyped(KeyEvent e) {

	}

	public void setPanelLists(SBMLPanelLists sbmlPanelLists) {
		this.sbmlPanelLists = sbmlPanelLists;
	}

	public boolean isEventOnTree() {
		return eventontree;
	}

	public void setEventOnTree(boolean flg) {
		eventontree = flg;

	}

	/**
	 * Rebuilds all three folders from the panel lists, then reloads the whole model and restores
	 * expansion and selection.
	 */
	public void setTreeNode() {
		eventontree = false;

		// The expansion state must be read before the reload, because the full reload collapses
		// the folders.
		boolean compartment_expandflg = isExpanded(compartmentPath);
		compartmentNode.removeAllChildren();

		SBaseListPanel listpanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS);
		for (int i = 0; i < listpanel.getRowCount(); i++) {
			String id = (String) listpanel.getValueAt(i, "id");
			String name = (String) listpanel.getValueAt(i, "name");
			SBase base = listpanel.getSBaseList().get(i);
			// Leaves are created with allowsChildren false so they render as leaves; the SBase is
			// kept for the tooltip renderer.
			DefaultMutableTreeNode compartment = new DefaultMutableTreeNode(new MyTreeLeafObject(COMPARTMENT, id, name,base), false);
			compartmentNode.add(compartment);
		}

		boolean species_expandflg = isExpanded(speciesPath);
		speciesNode.removeAllChildren();
		listpanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES);
		for (int i = 0; i < listpanel.getRowCount(); i++) {
			String id = (String) listpanel.getValueAt(i, "id");
			String name = (String) listpanel.getValueAt(i, "name");
			SBase base = listpanel.getSBaseList().get(i);
			DefaultMutableTreeNode species = new DefaultMutableTreeNode(new MyTreeLeafObject(SPECIES, id, name,base), false);
			speciesNode.add(species);
		}

		boolean reaction_expandflg = isExpanded(reactionPath);
		reactionNode.removeAllChildren();
		listpanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS);
		for (int i = 0; i < listpanel.getRowCount(); i++) {
			String id = (String) listpanel.getValueAt(i, "id");
			String name = (String) listpanel.getValueAt(i, "name");
			SBase base = listpanel.getSBaseList().get(i);

			DefaultMutableTreeNode reactions = new DefaultMutableTreeNode(new MyTreeLeafObject(REACTION, id, name,base), false);
			reactionNode.add(reactions);

		}

		DefaultTreeModel model = (DefaultTreeModel) getModel();
		// A full reload is needed here since all three folders changed; the single-folder methods
		// below reload only their own node.
		model.reload();
		if (compartment_expandflg) {
			expandPath(compartmentPath);
		}
		if (species_expandflg) {
			expandPath(speciesPath);
		}
		if (reaction_expandflg) {
			expandPath(reactionPath);
		}

		// Reselects the remembered ids only after expansion is restored, since selectNode works by
		// visible row number.
		resetSelectedNode();

		eventontree = true;
		fromListEvent = false;
	}

	/**
	 * Same as setTreeNode but limited to compartments, reloading only that folder so the other
	 * folders keep their state.
	 */
	public void setCompartmentTreeNode() {
		eventontree = false;

		boolean exp = isExpanded(compartmentPath);
		compartmentNode.removeAllChildren();

		SBaseListPanel listpanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS);
		for (int i = 0; i < listpanel.getRowCount(); i++) {
			String id = (String) listpanel.getValueAt(i, "id");
			String name = (String) listpanel.getValueAt(i, "name");
			SBase base = listpanel.getSBaseList().get(i);
			DefaultMutableTreeNode compartment = new DefaultMutableTreeNode(new MyTreeLeafObject(COMPARTMENT, id, name,base), false);
			compartmentNode.add(compartment);
		}

		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.reload(compartmentNode);
		if (exp) {
			expandPath(compartmentPath);
		}
		resetSelectedNode();

		eventontree = true;
		fromListEvent = false;
	}

	public void setSpeciesTreeNode() {
		eventontree = false;

		boolean exp = isExpanded(speciesPath);
		speciesNode.removeAllChildren();
		SBaseListPanel listpanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES);
		for (int i = 0; i < listpanel.getRowCount(); i++) {
			String id = (String) listpanel.getValueAt(i, "id");
			String name = (String) listpanel.getValueAt(i, "name");
			SBase base = listpanel.getSBaseList().get(i);
			DefaultMutableTreeNode species = new DefaultMutableTreeNode(new MyTreeLeafObject(SPECIES, id, name,base), false);
			speciesNode.add(species);
		}

		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.reload(speciesNode);
		if (exp) {
			expandPath(speciesPath);
		}
		resetSelectedNode();

		eventontree = true;
		fromListEvent = false;
	}

	public void setReactionTreeNode() {
		eventontree = false;

		boolean exp = isExpanded(reactionPath);
		reactionNode.removeAllChildren();
		SBaseListPanel listpanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS);
		for (int i = 0; i < listpanel.getRowCount(); i++) {
			String id = (String) listpanel.getValueAt(i, "id");
			String name = (String) listpanel.getValueAt(i, "name");
			SBase base = listpanel.getSBaseList().get(i);
			DefaultMutableTreeNode reactions = new DefaultMutableTreeNode(new MyTreeLeafObject(REACTION, id, name,base), false);
			reactionNode.add(reactions);
		}

		DefaultTreeModel model = (DefaultTreeModel) getModel();
		model.reload(reactionNode);
		if (exp) {
			expandPath(reactionPath);
		}
		resetSelectedNode();

		eventontree = true;
		fromListEvent = false;
	}

	/**
	 * Returns the visible row of the folder header for the given type code, with the root at row
	 * 0. Collapsed folders add one row and expanded folders add one row per child. Example: type 6
	 * with 3 compartments expanded and species collapsed gives 1 + 1 + 3 + 1 = 6, since rows are
	 * Model 0, Compartments 1, its leaves 2 to 4, Species 5 and Reactions 6. Unknown codes give 0.
	 */
	private int getStartLineNo(int type) {
		int lineno = 0;

		if (type == 2) {
			lineno = 0;
			lineno++;

		} else if (type == 3) {
			lineno = 0;
			lineno++;
			if (isExpanded(compartmentPath)) {
				lineno += compartmentNode.getChildCount();
			}
			lineno++;

		} else if (type == 6) {
			lineno = 0;
			lineno++;
			lineno++;
			if (isExpanded(compartmentPath)) {
				lineno += compartmentNode.getChildCount();
			}
			if (isExpanded(speciesPath)) {
				lineno = lineno + speciesNode.getChildCount();
			}
			lineno++;

		}
		return lineno;

	}

	/**
	 * Remembers a selection for later reselection. Codes 2, 3 and 6 map to compartment, species
	 * and reaction; any other code is ignored. Duplicates are kept as separate entries.
	 */
	public void addSelectedNode(int type, String id, String name) {
		if (type == 2) {
			selectedCompartment.add(new MyTreeLeafObject(COMPARTMENT, id, name));
		} else if (type == 3) {
			selectedSpecies.add(new MyTreeLeafObject(SPECIES, id, name));
		} else if (type == 6) {
			selectedReaction.add(new MyTreeLeafObject(REACTION, id, name));
		}
	}

	/**
	 * Looks up the id of the leaf at position idx in the named folder. It returns null for any
	 * other folder name and throws when idx is out of range.
	 */
	private String getSelectedId(String type, int idx) {
		if (type.compareTo(COMPARTMENT) == 0) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) compartmentNode.getChildAt(idx);
			MyTreeLeafObject obj = (MyTreeLeafObject) node.getUserObject();
			return obj.getId();

		} else if (type.compareTo(SPECIES) == 0) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) speciesNode.getChildAt(idx);
			MyTreeLeafObject obj = (MyTreeLeafObject) node.getUserObject();
			return obj.getId();

		} else if (type.compareTo(REACTION) == 0) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) reactionNode.getChildAt(idx);
			MyTreeLeafObject obj = (MyTreeLeafObject) node.getUserObject();
			return obj.getId();
		}
		return null;
	}

	/**
	 * Selects the leaf with this id by adding its row to the selection, leaving any existing
	 * selection in place. Nothing happens when the folder is collapsed or no leaf has the id.
	 */
	public void selectNode(int type, String id) {
		int startrow = getStartLineNo(type);

		eventontree = false;

		if (type == 2) {
			if (isExpanded(compartmentPath)) {
				int size = compartmentNode.getChildCount();
				for (int i = 0; i < size; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) compartmentNode.getChildAt(i);
					MyTreeLeafObject obj = (MyTreeLeafObject) node.getUserObject();
					if (id.compareTo(obj.getId()) == 0) {
						// The i-th child sits i + 1 rows below its folder header; with the header
						// at row 5, child 0 is row 6.
						addSelectionRow(startrow + i + 1);
						eventontree = true;
						return;
					}
				}
			}
		} else if (type == 3) {
			if (isExpanded(speciesPath)) {
				int size = speciesNode.getChildCount();
				for (int i = 0; i < size; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) speciesNode.getChildAt(i);
					MyTreeLeafObject obj = (MyTreeLeafObject) node.getUserObject();
					if (id.compareTo(obj.getId()) == 0) {
						addSelectionRow(startrow + i + 1);
						eventontree = true;
						return;

					}
				}
			}
		} else if (type == 6) {
			if (isExpanded(reactionPath)) {
				int size = reactionNode.getChildCount();
				for (int i = 0; i < size; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) reactionNode.getChildAt(i);
					MyTreeLeafObject obj = (MyTreeLeafObject) node.getUserObject();
					if (id.compareTo(obj.getId()) == 0) {
						addSelectionRow(startrow + i + 1);
						eventontree = true;
						return;

					}
				}
			}
		}
		eventontree = true;

	}

	/**
	 * Forgets the remembered selections but leaves the tree's current selection alone, unlike
	 * clearSelecteElement below.
	 */
	public void clearSelectedNode() {
		selectedCompartment.clear();
		selectedSpecies.clear();
		selectedReaction.clear();
	}

	public void clearSelecteElement() {
		selectedCompartment.clear();
		selectedSpecies.clear();
		selectedReaction.clear();
		clearSelection();
	}

	/**
	 * Replays every remembered selection in folder order through selectNode, which matches leaves
	 * by id and skips collapsed folders.
	 */
	public void resetSelectedNode() {
		eventontree = false;

		int i;
		for (i = 0; i < selectedCompartment.size(); i++) {
			MyTreeLeafObject node = (MyTreeLeafObject) selectedCompartment.elementAt(i);
			selectNode(2, node.getId());
		}

		for (i = 0; i < selectedSpecies.size(); i++) {
			MyTreeLeafObject node = (MyTreeLeafObject) selectedSpecies.elementAt(i);
			selectNode(3, node.getId());
		}

		for (i = 0; i < selectedReaction.size(); i++) {
			MyTreeLeafObject node = (MyTreeLeafObject) selectedReaction.elementAt(i);
			selectNode(6, node.getId());
		}

		eventontree = true;
	}

	/**
	 * For a leaf path, returns a vector of folder name, leaf index within the folder, the folder
	 * header row and the folder's child count. Example: a leaf at row 7 under Species whose header
	 * is at row 5 yields index 7 - 5 - 1 = 1. The vector is empty when the path has fewer than two
	 * components or its parent is not one of the three folders.
	 */
	public Vector getSelectedNode(TreePath path) {
		Vector rtnval = new Vector();

		int pathnum = path.getPathCount();
		if (pathnum < 2) {
			return rtnval;
		}

		String type = path.getPathComponent(pathnum - 2).toString();
		if (type == null) {
			return rtnval;
		}
		path.getLastPathComponent().toString();

		// Both rows come from the current visible layout, so the index is only meaningful while
		// the path is visible.
		int noderow = getRowForPath(path);
		int titlerow = 0;
		int totalcount = 0;
		if (type.compareTo(SPECIES) == 0) {
			titlerow = getRowForPath(speciesPath);
			totalcount = speciesNode.getChildCount();

		} else if (type.compareTo(COMPARTMENT) == 0) {
			titlerow = getRowForPath(compartmentPath);
			totalcount = compartmentNode.getChildCount();

		} else if (type.compareTo(REACTION) == 0) {
			titlerow = getRowForPath(reactionPath);
			totalcount = reactionNode.getChildCount();

		} else {
			return rtnval;
		}

		rtnval.add(type);
		rtnval.add(new Integer(noderow - titlerow - 1));
		rtnval.add(new Integer(titlerow));
		rtnval.add(new Integer(totalcount));
		return rtnval;
	}

	/**
	 * For a path through a folder, returns the folder name and its child count. An unrecognized
	 * name is still returned, with count 0. The path must have at least two components, or
	 * getPathComponent(1) throws IllegalArgumentException.
	 */
	public Vector getSelectedDirNode(TreePath path) {
		Vector rtnval = new Vector();

		String type = path.getPathComponent(1).toString();
		if (type == null) {
			return rtnval;
		}
		path.getLastPathComponent().toString();

		int totalcount = 0;
		if (type.compareTo(SPECIES) == 0) {
			totalcount = speciesNode.getChildCount();

		} else if (type.compareTo(COMPARTMENT) == 0) {
			totalcount = compartmentNode.getChildCount();

		} else if (type.compareTo(REACTION) == 0) {
			totalcount = reactionNode.getChildCount();
		}
		rtnval.add(type);
		rtnval.add(new Integer(totalcount));
		return rtnval;
	}

	// return : folder type.
	public String getSelectedType(TreePath path) {
		int pathnum = path.getPathCount();
		String type;
		// A path holding only the root has no folder component, so null is returned.
		if (pathnum > 1) {
			type = path.getPathComponent(1).toString();
			return type;
		}
		return null;
	}

}
