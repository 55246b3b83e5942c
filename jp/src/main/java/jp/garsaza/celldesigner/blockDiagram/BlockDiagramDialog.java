/*
 * Builds a non-modal editing window for the block diagram of one SBML element: a drawing canvas
 * above a table of values in a split pane, five toolbars of tools, and a row of verify, update,
 * apply and close buttons. Construction runs in a fixed order. The canvas controller is created
 * while the main panel is built, and only then are the toolbars built, because every tool action
 * is constructed with that controller. The tool toggles of the first four toolbars share one
 * button group, so only one tool is selected at a time. Closing by button or by the window frame
 * goes through the same unsaved-changes prompt, then unregisters the dialog from the annotation by
 * element id.
 */
package jp.garsaza.celldesigner.blockDiagram;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;

import jp.co.bridelio.star.gui.swing.IconUtil;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.blockDiagram.actions.ApplyChangesAction;
import jp.garsaza.celldesigner.blockDiagram.actions.BindingSiteAction;
import jp.garsaza.celldesigner.blockDiagram.actions.DegradePlaceAction;
import jp.garsaza.celldesigner.blockDiagram.actions.DeleteAction;
import jp.garsaza.celldesigner.blockDiagram.actions.EffectSiteAction;
import jp.garsaza.celldesigner.blockDiagram.actions.ExportImageAction;
import jp.garsaza.celldesigner.blockDiagram.actions.ExternalLinkAction;
import jp.garsaza.celldesigner.blockDiagram.actions.HiliteSymbolsAction;
import jp.garsaza.celldesigner.blockDiagram.actions.InternalLinkAction;
import jp.garsaza.celldesigner.blockDiagram.actions.OperatorPlaceAction;
import jp.garsaza.celldesigner.blockDiagram.actions.PointerAction;
import jp.garsaza.celldesigner.blockDiagram.actions.PrintAction;
import jp.garsaza.celldesigner.blockDiagram.actions.ResiduePlaceAction;
import jp.garsaza.celldesigner.blockDiagram.actions.UpdateAction;
import jp.garsaza.celldesigner.blockDiagram.actions.VerifyAction;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalCircleModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModel;
import jp.garsaza.celldesigner.blockDiagram.table.MainTable;
import jp.garsaza.celldesigner.blockDiagram.table.RowHeaderTable;
import jp.garsaza.celldesigner.blockDiagram.table.TableValues;
import jp.garsaza.celldesigner.blockDiagram.table.TableValuesFactory;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.util.AKBorderLayout;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;

/**
 * Holds the canvas controller, the table panel and the apply action as state, so that closing and
 * table refreshes can reach them after construction.
 */
public class BlockDiagramDialog extends JDialog {
	
	/**
	 * Assigned in createCanvasPanel, so it is null until setupMainPanel has run. Every action
	 * built afterwards keeps this instance.
	 */
	private CanvasVC canvasvc;
	private ModelAnnotation annotation;
	private SBase sb;
	private SBModel sbmodel;
	/**
	 * Key under which the annotation tracks this dialog. It is taken from the initial table values
	 * and used by cancel to unregister.
	 */
	private String sbaseId;
	/**
	 * The pointer tool, shared with several actions and with the update, apply and degrade
	 * handlers. Its field initializer can read resourceClass even though that field is declared
	 * later, because static fields are set when the class loads.
	 */
	private AbstractButton pointerButton = new JToggleButton(IconUtil.getIcon(resourceClass, "pointer.png"));
	/**
	 * Created with the dialog so that createCanvasPanel can hand it to the canvas controller
	 * before createButtonPanel wires its listener.
	 */
	private JButton applyChangesButton = new JButton("apply");
	/**
	 * Kept in a field so that doClose can run the same apply logic as the button when the user
	 * answers Yes.
	 */
	private ApplyChangesAction applyChangesAction;
	/**
	 * Kept in a field so that updateTablePanel can empty and rebuild it in place.
	 */
	private JPanel tablePanel;
	
	/**
	 * The two constructors differ only in the owner window type and share myInit.
	 */
	public BlockDiagramDialog(Dialog d, TableValues tv, ModelAnnotation annotation, SBase sb, SBModel sbmodel) throws HeadlessException {
		super(d);
		myInit(tv, annotation, sb, sbmodel);
	}
	
	public BlockDiagramDialog(Frame f, TableValues tv, ModelAnnotation annotation, SBase sb, SBModel sbmodel) throws HeadlessException {
		super(f);
		myInit(tv, annotation, sb, sbmodel);
	}
	
	private void myInit(TableValues tv, ModelAnnotation annotation, SBase sb, SBModel sbmodel) {
		this.annotation = annotation;
		this.sb = sb;
		this.sbmodel = sbmodel;
		this.sbaseId = tv.getSBaseId();
		// setupMainPanel must come before setupToolbars, because createCanvasPanel sets canvasvc
		// and the toolbar actions capture it when they are built. Reversing the calls would give
		// every tool a null controller.
		setupBasePane(tv);
		setupMainPanel(tv);
		setupToolbars();
		// The window is non-modal, so the owner window stays usable while the diagram is open.
		// pack sizes it from the preferred sizes set below.
		setModal(false);
		pack();
	}
	
	private void setupBasePane(TableValues tv) {
		setTitle(new StringBuffer("BlockDiagramDialog ").append(tv.getTitle()).toString());
		JComponent c = (JComponent)getContentPane();
		c.setLayout(new AKBorderLayout());
		// 480x500 is only the starting preferred size. pack uses it, and the user can resize
		// later.
		c.setPreferredSize(new Dimension(480, 500));
	}
	
	/**
	 * One ButtonGroup spans toolbars 1 to 4, so choosing any drawing tool deselects the tool that
	 * was chosen before. Toolbar 5 takes no group because its buttons are commands or an
	 * independent toggle.
	 */
	private void setupToolbars() {
		ButtonGroup bg = new ButtonGroup();
		setupToolbar1(bg);
		setupToolbar2(bg);
		setupToolbar3(bg);
		setupToolbar4(bg);
		setupToolbar5();
	}
	
	/**
	 * Adds each button from the Vector to the toolbar with zero margin, joins it to bg when bg is
	 * non-null, then adds the toolbar to the content pane. All five toolbars pass the NORTH
	 * placement, so how they stack depends on AKBorderLayout.
	 */
	private void setButtonsToTB(ButtonGroup bg, JToolBar tb, Vector v, String placement) {
		Insets zeroInsets = new Insets(0,0,0,0);
		for(int i=0; i<v.size(); i++) {
			AbstractButton b = (AbstractButton)v.elementAt(i);
			b.setMargin(zeroInsets);
			tb.add(b);
			if(bg != null)
				bg.add(b);
		}
		getContentPane().add(tb, placement);
	}
	
	/**
	 * Each toolbar has zero margin and rollover on, so the icon buttons sit tightly together and
	 * outline only on hover.
	 */
	private JToolBar prepareToolBar() {
		JToolBar tb = new JToolBar();
		Insets zeroInsets = new Insets(0,0,0,0);
		tb.setMargin(zeroInsets);
		tb.setRollover(true);
		return tb;
	}
	
	private void setupToolbar1(ButtonGroup bg) {
		JToolBar tb = prepareToolBar();
		Vector v = new Vector();
		v.addElement(pointerButton);
		pointerButton.setFocusable(false);
		pointerButton.addActionListener(new PointerAction(canvasvc));
		pointerButton.setToolTipText("pointer");
		// Fires PointerAction once so that the pointer is the starting tool. Because the pointer
		// is the first button added to the shared group, ButtonGroup.add keeps its selection. A
		// button added later while already selected would be deselected by the group.
		pointerButton.doClick();
		JToggleButton b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residuep.png"));
		// Each residue toggle passes a different ResidueModel constant to the same
		// ResiduePlaceAction type. The toggles differ only in that constant, the icon and the
		// tooltip.
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.PHOSPHORYLATED));
		b.setToolTipText("phosphorylated residue");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residueac.png"));
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.ACETYLATED));
		b.setToolTipText("acetylated residue");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residueub.png"));
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.UBIQUITINATED));
		b.setToolTipText("ubiquitinated residue");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residueme.png"));
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.METHYLATED));
		b.setToolTipText("methylated residue");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residueoh.png"));
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.HYDROXYLATED));
		b.setToolTipText("hydroxylated residue");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residueempty.png"));
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.EMPTY));
		b.setToolTipText("empty residue");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residuedontcare.png"));
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.DONTCARE));
		b.setToolTipText("don't care");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "residueunknown.png"));
		b.addActionListener(new ResiduePlaceAction(canvasvc, ResidueModel.UNKNOWN));
		b.setToolTipText("unknown");
		v.addElement(b);
		setButtonsToTB(bg, tb, v, BorderLayout.NORTH);
	}
	
	private void setupToolbar2(ButtonGroup bg) {
		JToolBar tb = prepareToolBar();
		Vector v = new Vector();
		AbstractButton b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "sitebinding.png"));
		b.addActionListener(new BindingSiteAction(canvasvc));
		b.setToolTipText("binding site");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "siteeffect.png"));
		b.addActionListener(new EffectSiteAction(canvasvc));
		b.setToolTipText("effect site");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "degrade.png"));
		// Unlike the two site tools, the degrade action also receives pointerButton.
		b.addActionListener(new DegradePlaceAction(canvasvc, pointerButton));
		b.setToolTipText("degrade");
		v.addElement(b);
		setButtonsToTB(bg, tb, v, BorderLayout.NORTH);
	}
	
	private void setupToolbar3(ButtonGroup bg) {
		JToolBar tb = prepareToolBar();
		Vector v = new Vector();
		AbstractButton b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "operatorand.png"));
		// The seven operator toggles share OperatorPlaceAction and differ only in the
		// OperatorModel constant passed to it.
		b.addActionListener(new OperatorPlaceAction(canvasvc, OperatorModel.OPERATOR_AND));
		b.setToolTipText("and");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "operatoror.png"));
		b.addActionListener(new OperatorPlaceAction(canvasvc, OperatorModel.OPERATOR_OR));
		b.setToolTipText("or");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "operatoradd.png"));
		b.addActionListener(new OperatorPlaceAction(canvasvc, OperatorModel.OPERATOR_ADD));
		b.setToolTipText("add");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "operatormultiply.png"));
		b.addActionListener(new OperatorPlaceAction(canvasvc, OperatorModel.OPERATOR_MULTIPLY));
		b.setToolTipText("multiply");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "operatorthreshold.png"));
		b.addActionListener(new OperatorPlaceAction(canvasvc, OperatorModel.OPERATOR_THRESHOLD));
		b.setToolTipText("threshold");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "operatorautoactivate.png"));
		b.addActionListener(new OperatorPlaceAction(canvasvc, OperatorModel.OPERATOR_AUTOACTIVATE));
		b.setToolTipText("auto activate");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "operatorassign.png"));
		b.addActionListener(new OperatorPlaceAction(canvasvc, OperatorModel.OPERATOR_ASSIGN));
		b.setToolTipText("assign");
		v.addElement(b);
		setButtonsToTB(bg, tb, v, BorderLayout.NORTH);
	}
	
	private void setupToolbar4(ButtonGroup bg) {
		JToolBar tb = prepareToolBar();
		Vector v = new Vector();
		AbstractButton b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "activation.png"));
		// The first four toggles create internal links through InternalLinkModel constants. The
		// last three use ExternalLinkAction with ExternalCircleModel constants.
		b.addActionListener(new InternalLinkAction(canvasvc, InternalLinkModel.ACTIVATION));
		b.setToolTipText("activation");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "absoluteactivation.png"));
		b.addActionListener(new InternalLinkAction(canvasvc, InternalLinkModel.ABSOLUTE_ACTIVATION));
		b.setToolTipText("absolute activation");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "inhibition.png"));
		b.addActionListener(new InternalLinkAction(canvasvc, InternalLinkModel.INHIBITION));
		b.setToolTipText("inhibition");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "absoluteinhibition.png"));
		b.addActionListener(new InternalLinkAction(canvasvc, InternalLinkModel.ABSOLUTE_INHIBITION));
		b.setToolTipText("absolute inhibition");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "extactivation.png"));
		b.addActionListener(new ExternalLinkAction(canvasvc, ExternalCircleModel.ACTIVATION));
		b.setToolTipText("external activation");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "extactivationmaybe.png"));
		b.addActionListener(new ExternalLinkAction(canvasvc, ExternalCircleModel.ACTIVATION_MAYBE));
		b.setToolTipText("external activation maybe");
		v.addElement(b);
		b = new JToggleButton(null, IconUtil.getIcon(resourceClass, "extinhibition.png"));
		b.addActionListener(new ExternalLinkAction(canvasvc, ExternalCircleModel.INHIBITION));
		b.setToolTipText("external inhibition");
		v.addElement(b);
		setButtonsToTB(bg, tb, v, BorderLayout.NORTH);
	}
	
	/**
	 * Plain JButtons for commands, plus one highlight toggle. That toggle is passed to its own
	 * action and stays outside the tool group.
	 */
	private void setupToolbar5() {
		JToolBar tb = prepareToolBar();
		Vector v = new Vector();
		AbstractButton b = new JButton(IconUtil.getIcon(resourceClass, "delete.png"));
		b.addActionListener(new DeleteAction(canvasvc));
		b.setFocusable(false);
		b.setToolTipText("delete selected shapes");
		v.addElement(b);
		b = new JButton(IconUtil.getIcon(resourceClass, "export.png"));
		b.addActionListener(new ExportImageAction(canvasvc, pointerButton));
		b.setFocusable(false);
		b.setToolTipText("export image file");
		v.addElement(b);
		b = new JButton(IconUtil.getIcon(resourceClass, "print.png"));
		b.addActionListener(new PrintAction(canvasvc));
		b.setFocusable(false);
		b.setToolTipText("print block diagram");
		v.addElement(b);
		b = new JToggleButton(IconUtil.getIcon(resourceClass, "hilitesymbols.png"));
		// The action receives the toggle itself, unlike the other tools here.
		b.addActionListener(new HiliteSymbolsAction(canvasvc, b));
		b.setFocusable(false);
		b.setToolTipText("highlight symbols that are derived from the process diagram");
		v.addElement(b);
		// A null group keeps these buttons independent of the drawing tools.
		setButtonsToTB(null, tb, v, BorderLayout.NORTH);
	}
	
	private void setupMainPanel(TableValues tv) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A resize weight of 1.0 gives all extra height to the canvas on top, so the table keeps
		// its size when the window grows.
		sp.setResizeWeight(1.0);
		JComponent c1 = createCanvasPanel(tv);
		tablePanel = createTablePanel(tv);
		sp.add(c1, JSplitPane.TOP);
		sp.add(tablePanel, JSplitPane.BOTTOM);
		// Built after createCanvasPanel, so the verify, update and apply actions capture a
		// non-null canvasvc.
		JPanel p3 = createButtonPanel();
		p.add(sp, BorderLayout.CENTER);
		p.add(p3, BorderLayout.SOUTH);
		getContentPane().add(p, BorderLayout.CENTER);
	}
	
	private JPanel createButtonPanel() {
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		JButton b = new JButton("verify");
		b.addActionListener(new VerifyAction(canvasvc));
		b.setToolTipText("verify the internal connections and show erros on the truth table");
		// The single GridBagConstraints is reused. Verify stays at the default column and gets a
		// 20-pixel right inset to set it apart. The later buttons move it with gridx 1, 2 and 3.
		c.insets = new Insets(5, 5, 5, 20);
		p.add(b, c);
		b = new JButton("update");
		b.addActionListener(new UpdateAction(this, canvasvc, annotation, pointerButton));
		b.setToolTipText("update using the changes of the process diagram");
		c.gridx = 1;
		c.insets = new Insets(5, 5, 5, 0);
		p.add(b, c);
		applyChangesAction = new ApplyChangesAction(canvasvc, annotation, pointerButton, sbmodel);
		applyChangesButton.addActionListener(applyChangesAction);
		applyChangesButton.setToolTipText("apply changes");
		c.gridx = 2;
		c.insets = new Insets(5, 5, 5, 0);
		p.add(applyChangesButton, c);
		b = new JButton("close");
		// Close first runs the unsaved-changes prompt and disposes only when doClose returns true.
		b.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	boolean ans = doClose();
		    	if (!ans) return;
		        cancel();
		    }
		});
		b.setToolTipText("close this dialog");
		c.gridx = 3;
		// Close reuses the insets left by the apply button, since c is not reset.
		p.add(b, c);
		return p;
	}
	
	/**
	 * Builds fresh TableValues from the current reaction and species lists of the SBML model for
	 * the same element sb. It does not touch the displayed table, which updateTablePanel replaces.
	 */
	public TableValues updateTableValues() {
		Model model = sbmodel.getModel();
		ListOf rl = model.getListOfReactions();
		ListOf sl = model.getListOfSpecies();
		return TableValuesFactory.createTableValues(sb, rl, sl, sbmodel);
	}
	
	private JPanel createTablePanel(TableValues tv) {
		JPanel pane = new JPanel();
		// setupTablePanel overrides this with 400x100, so the panel's final preferred height is
		// 100.
		pane.setPreferredSize(new Dimension(400, 180));
		pane.setLayout(new BorderLayout());
		setupTablePanel(pane, tv);
		return pane;
	}
	
	private void setupTablePanel(JPanel pane, TableValues tv) {
		MainTable table = new MainTable(tv);
		// An anonymous header subclass gives every column header the same "species" tooltip.
		table.setTableHeader(new JTableHeader(table.getColumnModel()) {
			public String getToolTipText(){
				return "species";
			}
		});
		JViewport jvp = new JViewport();
		// Row labels come from a separate RowHeaderTable over the same values, placed in the
		// row-header viewport so they stay fixed while the main table scrolls sideways.
		jvp.setView(new RowHeaderTable(tv));
		JScrollPane jsp = new TableScrollPane(this, table);
		jsp.setRowHeader(jvp);
		pane.add(jsp, BorderLayout.CENTER);
		pane.setPreferredSize(new Dimension(400, 100));
	}
	
		/**
		 * Drops the old table components and builds new ones from tv inside the same panel, so the
		 * split pane keeps its reference. pack then re-lays out the dialog for the new table size.
		 */
		public void updateTablePanel(TableValues tv) {
			tablePanel.removeAll();
			setupTablePanel(tablePanel, tv);
			pack();
			tablePanel.repaint();
		}
		
		/**
		 * Creates the canvas model from the table values and assigns the shared canvasvc field.
		 * The controller receives the stored block diagram annotation and the apply button.
		 */
		private JComponent createCanvasPanel(TableValues tv) {
			CanvasModel cm = new CanvasModel(tv);
			canvasvc = new CanvasVC();
			canvasvc.initializevc(cm, (Annotation)annotation.getBlockDiagramAnnotation(), applyChangesButton);
			JComponent p = canvasvc.getGuiComponent();
			// Starts the canvas at the controller's initial size. CanvasScrollPane may later
			// enlarge it to fill the viewport.
			p.setPreferredSize(canvasvc.getInitialPreferredSize());
			return new CanvasScrollPane(this, canvasvc);
		}
		
	/**
	 * Scroll pane for the canvas. It resizes the canvas component directly on every resize of the
	 * pane.
	 */
	static class CanvasScrollPane extends JScrollPane {
		
		private CanvasVC vc;
		JComponent c;
		final BlockDiagramDialog owner;
		
		public CanvasScrollPane(BlockDiagramDialog dialog, CanvasVC vc) {
			super(vc.getGuiComponent());
			this.owner = dialog;
			this.vc = vc;
			this.c = vc.getGuiComponent();
			// keep the canvas at least as large as the visible viewport
			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					int w = getViewport().getWidth();
					int h = getViewport().getHeight();
					Dimension cd = c.getPreferredSize();
					// Each dimension takes the larger of viewport and canvas. Example: a 600x400
					// viewport and a 500x450 canvas give 600x450. Because the current preferred
					// size is one of the inputs, the canvas grows but never shrinks here.
					int maxw = w < cd.width ? cd.width : w;
					int maxh = h < cd.height ? cd.height : h;
					Dimension maxcd = new Dimension(maxw, maxh);
					// Sizes are set only when a dimension actually grew, which avoids needless
					// relayout.
					if(!cd.equals(maxcd)) {
						c.setPreferredSize(maxcd);
						c.setSize(maxcd);
					}
				}
			});
		}
		
	}
	
	/**
	 * Scroll pane for the main table. It switches the table's auto-resize mode by viewport width
	 * on each resize.
	 */
	static class TableScrollPane extends JScrollPane {
		
		MainTable mt;
		final BlockDiagramDialog owner;
		
		public TableScrollPane(BlockDiagramDialog dialog, MainTable table) {
			super(table);
			this.owner = dialog;
			this.mt = table;
			// stretch columns only when the viewport is wide enough, otherwise scroll horizontally
			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					int w = getViewport().getWidth();
					// Example: with a minimum width of 300, a 250-pixel viewport turns auto-resize
					// off, so the columns keep their widths and the pane can scroll horizontally.
					// At 300 or wider, the columns stretch.
					if(w >= mt.getMinWidth()) {
						mt.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
					} else {
						mt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					}
				}
			});
		}
		
	}
	
	/**
	 * Returns true when closing may proceed. An unedited model closes with no prompt.
	 */
	private boolean doClose() {
		CanvasModel cm = (CanvasModel)canvasvc.getModel();
    	if(cm.isEdited()) {
    		int ans = JOptionPane.showConfirmDialog(null, "Block diagram has been changed. Apply the changes?", "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION);
	    	if(ans == JOptionPane.YES_OPTION) {
	    		// Yes applies the changes through the same action as the apply button, with a null
	    		// event, then allows the close.
	    		applyChangesAction.actionPerformed(null);
	    	} else if(ans == JOptionPane.CANCEL_OPTION) {
	    		return false;
	    	} else if(ans != JOptionPane.NO_OPTION) {
	    		return false;
	    	}
    	}
    	return true;
	}
	
	/**
	 * Unregisters the dialog from the annotation by the stored element id, then releases the
	 * window's resources.
	 */
	private void cancel() {
		annotation.removeBlockDiagramDialog(sbaseId);
		dispose();
	}
	
	/**
	 * Routes the frame's close control through the same prompt as the close button.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
	    	boolean ans = doClose();
	    	// Returning before super swallows the closing event, so the dialog's default close
	    	// handling never runs and the window stays open.
	    	if (!ans) return;
		}
		super.processWindowEvent(e);
		// Runs after super's default close handling, so the dialog is both hidden and disposed,
		// and it is removed from the annotation.
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
	}
	
	/**
	 * Anchor class for IconUtil.getIcon, so every toolbar icon is loaded by name relative to this
	 * class.
	 */
	static Class resourceClass = jp.garsaza.celldesigner.blockDiagram.BlockDiagramDialog.class;
	
}
