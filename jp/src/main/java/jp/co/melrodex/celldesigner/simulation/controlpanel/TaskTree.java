/*
 * Displays experiment tasks as a one-level tree: a root labelled "Experiment" whose children each
 * wrap one SmlTask in a MyTreeLeafObject. createRootNode fills the root from a task list, and
 * removeNode and addNode take out or insert a single child by position. getSelectedTask maps the
 * selected row back to the matching SmlTask in a caller's list. Labels are task names padded or
 * cut to the width of spacesTaskNameMaxLen, which TaskNameInputDialog also uses as its length
 * limit, and only one row can be selected at a time.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlTask;
import jp.garsaza.sbml.util.SBMLPanelLists;

public class TaskTree extends JTree {
    private static final long serialVersionUID = 1L;

    public static final String TASK = "Experiment";
    /**
     * Its length, 12, sets both the label width in the tree and the longest name the input dialog
     * accepts.
     */
    public static final String spacesTaskNameMaxLen = "            "; // 12 spaces
    private SBMLPanelLists sbmlPanelLists = null;

    private DefaultMutableTreeNode rootNode = null;

    private ArrayList<Object> listOfRootNode = new ArrayList<Object>();

    public TaskTree() {
        // 選択エリア
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // cell renderer
        setCellRenderer(new MyTreeCellRenderer1());
        // 親ノード
        rootNode = new DefaultMutableTreeNode(TASK);

        listOfRootNode.add(rootNode);

        putClientProperty("JTree.lineStyle", "Angled");
        expandRow(0);
        setModel(new DefaultTreeModel(rootNode));
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.reload();

    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * Set the background color of tree
     *
     * @param color color
     */
    public void setBackgroundColor(Color color) {
        // The constructor installs a DefaultTreeCellRenderer subclass, so this cast holds unless
        // another renderer has replaced it.
        DefaultTreeCellRenderer cellRend = (DefaultTreeCellRenderer) getCellRenderer();
        cellRend.setBackground(color);
        // The non-selection color must change too, or unselected cells keep the default color
        // against the new tree background.
        cellRend.setBackgroundNonSelectionColor(color);
        setCellRenderer(cellRend);
        setBackground(color);
    }

    /**
     * Matches by exact, case-sensitive name and removes only the first match. Returns that child's
     * index, or the child count when nothing matched; passing the result to addNode puts a
     * replacement task in the same place.
     */
    public int removeNode(SmlTask removeTask) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode node;
        int row = 0;
        int len = rootNode.getChildCount();
        for (row = 0; row < len; row++) {
            node = (DefaultMutableTreeNode) (rootNode.getChildAt(row));
            SmlTask smlTask = (SmlTask) ((MyTreeLeafObject) node.getUserObject()).getObj();
            if (smlTask.getName().equals(removeTask.getName())) {
                model.removeNodeFromParent(node);
                break;
            }
        }
        return row;
    }

    public void addNode(SmlTask newTask, int row) {
        DefaultMutableTreeNode tmp = new DefaultMutableTreeNode(newTask.getName());
        MyTreeLeafObject obj = new MyTreeLeafObject(newTask);
        tmp.setUserObject(obj);
        // row must lie between 0 and the current child count, or insert throws.
        rootNode.insert(tmp, row);

        DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.reload();
        // Row 0 is the root, so row 1 is the first task, which is the inserted one only when row
        // was 0.
        this.addSelectionRow(1);
    }

    public SmlTask getSelectedTask(ArrayList<Object> listOfTask) {
        int[] sRows = this.getSelectionRows();
        SmlTask sel_node = null;
        // 見つけよう
        DefaultMutableTreeNode tmp = null;
        try {
            // The child index is the selected row minus one, which relies on the root being shown
            // at row 0. With nothing selected, or with the root selected (index -1), the exception
            // is caught and null is returned.
            tmp = (DefaultMutableTreeNode) rootNode.getChildAt(sRows[0] - 1);
        } catch (Exception e) {
            tmp = null;
        }
        if (tmp != null && tmp.getUserObject() instanceof MyTreeLeafObject) {
            // 表示名は空白で埋められているので、タスク自身の名前で比較する
            String selectedName = ((SmlTask) ((MyTreeLeafObject) tmp.getUserObject()).getObj()).getName();
            // Returns the first task in listOfTask with that exact name, or null if none has it.
            for (int i = 0; i < listOfTask.size(); i++) {
                SmlTask task = (SmlTask) listOfTask.get(i);
                if (task.getName().equals(selectedName)) {
                    sel_node = task;
                    break;
                }
            }
            return sel_node;
        } else {
            // 見つからないな
            return null;
        }
    }

    /**
     * 木を生成する
     *
     * @param listOfTask タスクのリスト
     */

    public void createRootNode(ArrayList<Object> listOfTask) {
        // SmlTask
        for (int i = 0; i < listOfTask.size(); i++) {

            SmlTask task = (SmlTask) listOfTask.get(i);
            DefaultMutableTreeNode tmp = new DefaultMutableTreeNode(task.getName());
            MyTreeLeafObject obj = new MyTreeLeafObject(task);
            tmp.setUserObject(obj);
            // Appends to the existing root, so a second call without clearing it adds the same
            // tasks again.
            rootNode.add(tmp);
        }

        listOfRootNode.add(rootNode);
        // A fresh model around the same root makes the tree redraw with the new children.
        DefaultTreeModel model = new DefaultTreeModel(rootNode);
        setModel(model);

        model.reload();
    }

    // ここから小クラス
    class MyTreeLeafObject {
        private Object obj = null;

        /**
         * コンストラクタ(タスクの)
         *
         * @param obj タスク
         */
        public MyTreeLeafObject(Object obj) {
            this.obj = obj;
        }

        public String getName() {
            return toString();
        }

        public String toString() {
            String name = ((SmlTask) obj).getName();
            // A task without a name shows as a blank label of full width.
            if (name == null) {
                return spacesTaskNameMaxLen;
            }
            // Padding and then cutting always gives 12 characters: "run1" becomes "run1" followed
            // by eight spaces, and "ExperimentLong" becomes "ExperimentLo".
            name = name + spacesTaskNameMaxLen;
            name = name.substring(0, TaskTree.spacesTaskNameMaxLen.length());
            return name;
        }

        public Object getObj() {
            return obj;
        }
    }

    class MyTreeCellRenderer1 extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;

        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object uo = node.getUserObject();
            // The default rendering already shows toString(), the padded name. When sbmlPanelLists
            // is set, leaf labels are set again from getName(), which returns the same text.
            if (sbmlPanelLists == null
                    || !(uo instanceof MyTreeLeafObject)) {
                setToolTipText(null);
            } else {
                MyTreeLeafObject v = (MyTreeLeafObject) uo;
                setText(v.getName());
            }
            return this;
        }
    }
}
