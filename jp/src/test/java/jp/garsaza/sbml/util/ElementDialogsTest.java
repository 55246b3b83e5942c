/*
 * Drives the SBML element dialogs, most without showing them. Each dialog is bound to a libSBML
 * element with setObject or setNewObject and filled from it with updateDialog. It is then edited
 * through setDialogByArg or its text fields and written back with updateObject, and the element or
 * the SBML that libsbml writes is checked. The native sbmlj library is loaded and an SBMLControl
 * created once, before any test. Dialogs that show themselves run on the event thread and are
 * disposed afterwards, and static factories a test replaces are put back in finally. The last
 * tests cover a sorted table view over a DefaultTableModel.
 */
package jp.garsaza.sbml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBMLControl;
import jp.garsaza.sbml.AnyFactory;
import jp.garsaza.sbml.debug.XtendTypeTag;
import jp.garsaza.sbml.debug.XtendTypeTagInput;

import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.libsbml;

/**
 * Each element dialog edits an element of a model; what it set is in the written SBML.
 */
public class ElementDialogsTest {

	/**
	 * A null typed as Frame, so each dialog constructor call resolves to one that takes a Frame
	 * owner.
	 */
	private static final Frame NO_OWNER = null;

	@BeforeClass
	public static void load() {
		// libSBML's Java classes use the native sbmlj library, so it is loaded before any libSBML
		// object is made.
		System.loadLibrary("sbmlj");
		new SBMLControl();
	}

	/** the text field on the row of the label */
	static JTextField field(Container root, String label) {
		// Searches depth-first. A label with the given text is paired with a sibling text field at
		// the same y; otherwise each child container is searched in turn. Returns null when no
		// pair is found.
		Component[] cs = root.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JLabel && label.equals(((JLabel) cs[i]).getText())) {
				for (int j = 0; j < cs.length; j++) {
					if (cs[j] instanceof JTextField && cs[j].getY() == cs[i].getY()) {
						return (JTextField) cs[j];
					}
				}
			}
			// Every Swing component is a Container, so labels and fields are descended into as
			// well.
			if (cs[i] instanceof Container) {
				JTextField f = field((Container) cs[i], label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** the model tree of the main window */
	static javax.swing.JTree tree(Container root) {
		// Depth-first as well; returns the first JTree found, or null.
		for (Component c : root.getComponents()) {
			javax.swing.JTree t = c instanceof javax.swing.JTree ? (javax.swing.JTree) c
					: c instanceof Container ? tree((Container) c) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Writes the whole document as SBML text, so the checks read the XML rather than the objects.
	 */
	private static String written(SBMLDocument doc) {
		return libsbml.writeSBMLToString(doc);
	}

	@Test
	public void compartmentSpeciesAndParameterDialogs() throws Exception {
		SBMLDocument doc = LibSBMLUtilTest.sample();
		Model m = doc.getModel();

		CompartmentDialog cd = new CompartmentDialog(NO_OWNER);
		cd.setObject(m.getCompartment("c1"));
		cd.updateDialog();
		// An empty size and the unit "volume": the empty text unsets the size rather than storing
		// 0.
		cd.setDialogByArg("", "volume");
		cd.updateObject();
		assertTrue(!m.getCompartment("c1").isSetSize());
		assertEquals("volume", m.getCompartment("c1").getUnits());

		SpeciesDialog sd = new SpeciesDialog(NO_OWNER);
		sd.setObject(m.getSpecies("s1"));
		sd.updateDialog();
		// Initial amount 7.5 and charge -2, with the middle value left empty.
		sd.setDialogByArg("7.5", "", "-2");
		sd.updateObject();
		assertEquals(7.5, m.getSpecies("s1").getInitialAmount(), 0.0);
		assertEquals(-2, m.getSpecies("s1").getCharge());

		ParameterDialog pd = new ParameterDialog(NO_OWNER);
		pd.setObject(m.getParameter("k0"));
		pd.updateDialog();
		// The value 3e-2 is written back as 0.03.
		pd.setDialogByArg("k0", "rate", "3e-2", "");
		pd.updateObject();

		String xml = written(doc);
		assertTrue(xml, xml.indexOf("units=\"volume\"") > 0);
		assertTrue(xml, xml.indexOf("initialAmount=\"7.5\"") > 0);
		assertTrue(xml, xml.indexOf("charge=\"-2\"") > 0);
		// The parameter tag is matched whole, so its attributes and their order as libsbml writes
		// them are fixed by this check.
		assertTrue(xml, xml.indexOf("<parameter id=\"k0\" name=\"rate\" value=\"0.03\" constant=\"true\"/>") > 0);

		// a malformed value is refused and the element keeps its value
		pd.setDialogByArg("k0", "rate", "fast", "");
		try {
			pd.updateObject();
			fail("value must be a real");
		} catch (Exception e) {
			// 0.03 is what the earlier update stored from 3e-2.
			assertEquals(0.03, m.getParameter("k0").getValue(), 0.0);
		}
	}

	@Test
	public void mathEditorsWriteMathML() throws Exception {
		SBMLDocument doc = LibSBMLUtilTest.sample();
		Model m = doc.getModel();

		FunctionDefinition fd = m.createFunctionDefinition();
		fd.setId("f");
		// lambda(x, x) has the one argument x, which updateDialog shows in the arguments field.
		fd.setMath(libsbml.parseFormula("lambda(x, x)"));
		FunctionDefinitionDialog fdd = new FunctionDefinitionDialog(NO_OWNER);
		fdd.setObject(fd);
		fdd.updateDialog();
		assertEquals("x", field(fdd.getContentPane(), "arguments").getText());
		// Arguments and body are edited separately; updateObject joins them into lambda(x, y,
		// body).
		field(fdd.getContentPane(), "arguments").setText("x, y");
		fdd.getMathEditPanel().getTextField().setText("x*y + 2");
		fdd.updateObject();
		// libsbml prints the product with spaces around the operator.
		assertEquals("lambda(x, y, x * y + 2)", libsbml.formulaToString(fd.getMath()));

		AssignmentRule rule = m.createAssignmentRule();
		rule.setVariable("k0");
		// The rule starts with the formula 1, which the dialog replaces with s1/2.
		rule.setFormula("1");
		RuleDialog rd = new RuleDialog(NO_OWNER);
		rd.setObject(rule);
		rd.updateDialog();
		rd.getMathEditPanel().getTextField().setText("s1/2");
		rd.updateObject();

		Event e = m.createEvent();
		e.setId("e1");
		EventDialog ed = new EventDialog(NO_OWNER);
		ed.setObject(e);
		ed.updateDialog();
		((MathEditPanel2) ed.getMathEditPanel()).getTextField(MathEditPanel2.MATH_TEXT_1).setText("lt(s1, 1)");
		((MathEditPanel2) ed.getMathEditPanel()).getTextField(MathEditPanel2.MATH_TEXT_2).setText("2");
		// MATH_TEXT_1 holds the event's trigger and MATH_TEXT_2 its delay, as the XML checks below
		// show.
		ed.updateObject();

		// Runs of whitespace collapse to one space, so the MathML checks do not depend on how
		// libsbml indents.
		String xml = written(doc).replaceAll("\\s+", " ");
		assertTrue(xml, xml.indexOf("<lambda> <bvar> <ci> x </ci> </bvar> <bvar> <ci> y </ci> </bvar>") > 0);
		assertTrue(xml, xml.indexOf("<assignmentRule variable=\"k0\"> <math xmlns=\"http://www.w3.org/1998/Math/MathML\"> <apply> <divide/> <ci> s1 </ci>") > 0);
		assertTrue(xml, xml.indexOf("<trigger> <math xmlns=\"http://www.w3.org/1998/Math/MathML\"> <apply> <lt/> <ci> s1 </ci>") > 0);
		assertTrue(xml, xml.indexOf("<delay>") > 0);

		// malformed math is refused
		rd.getMathEditPanel().getTextField().setText("s1/(");
		try {
			rd.updateObject();
			fail("malformed math");
		} catch (Exception ex) {
			// The rule keeps the formula of the last update that succeeded.
			assertEquals("s1/2", rule.getFormula());
		}
	}

	@Test
	public void modelAndListDialogs() throws Exception {
		SBMLDocument doc = LibSBMLUtilTest.sample();
		Model m = doc.getModel();

		ModelDialog md = new ModelDialog(NO_OWNER);
		md.setObject(m);
		md.updateDialog();
		field(md.getContentPane(), "name").setText("renamed model");
		md.updateObject();
		assertEquals("renamed model", m.getName());

		// the list dialog of species adds what its element dialog creates
		SBaseListDialog list = md.getSBaseListDialog(SBMLPanelLists.LIST_OF_SPECIES);
		SpeciesDialog sd = (SpeciesDialog) list.getElementDialog();
		// setNewObject starts a species that is not yet in the model. updateObject adds it, and
		// both the model's count and the list table follow.
		sd.setNewObject();
		sd.updateDialog();
		field(sd.getContentPane(), "id").setText("s9");
		field(sd.getContentPane(), "compartment").setText("c1");
		sd.setDialogByArg("4", "", "");
		sd.updateObject();
		// The sample has one species before this, so there are two after.
		assertEquals(2, m.getNumSpecies());
		assertEquals(4.0, m.getSpecies("s9").getInitialAmount(), 0.0);
		assertEquals(2, list.listTableModel.getRowCount());
		String[] columns = LibSBMLUtil.fieldShortNames(m.getSpecies("s9"));
		// The table's columns follow fieldShortNames of the species, so the id column is found by
		// name; the new species is in row 1.
		assertEquals("s9", list.listTableModel.getValueAt(1, java.util.Arrays.asList(columns).indexOf("id")));

		// libSBML 5 appends a copy: a dialog with child lists goes on with the element in the model
		list = md.getSBaseListDialog(SBMLPanelLists.LIST_OF_REACTIONS);
		ReactionDialog rd = (ReactionDialog) list.getElementDialog();
		rd.setNewObject();
		rd.updateDialog();
		field(rd.getContentPane(), "id").setText("re2");
		rd.updateObject();
		// The reaction dialog's first list panel holds its reactants; the reference made there is
		// the single reactant counted below.
		SBaseDialog ref = rd.getSBaseListPanel(0).getElementDialog();
		ref.setNewObject();
		ref.updateDialog();
		field(ref.getContentPane(), "species").setText("s9");
		ref.updateObject();
		// Child dialogs are set non-modal, so showing the kinetic law dialog does not block the
		// event thread while the test fills it in.
		rd.setChildDialogMode(SBaseListPanel.MODE_EACH_NONMODAL);
		// the dialog shows itself, so it is driven on the event thread, where it paints
		SwingUtilities.invokeAndWait(() -> {
			rd.showKineticLawDialog(null);
			KineticLawDialog kd = (KineticLawDialog) rd.kineticLawDialog;
			kd.getMathEditPanel().getTextField().setText("k0*s9");
			try {
				kd.updateObject();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Disposed in the same event-thread task that showed it.
			kd.dispose();
		});
		assertEquals(1, m.getReaction("re2").getNumReactants());
		assertEquals("k0 * s9", libsbml.formulaToString(m.getReaction("re2").getKineticLaw().getMath()));

		// A list panel built directly, without a model dialog, whose element dialog adds unit
		// definitions to the model's list.
		ListPanel units = new ListPanel();
		units.setElementDialog(new UnitDefinitionDialog(NO_OWNER));
		units.setSBaseList(m.getListOfUnitDefinitions());
		UnitDefinitionDialog udd = (UnitDefinitionDialog) units.getElementDialog();
		udd.setNewObject();
		udd.updateDialog();
		field(udd.getContentPane(), "id").setText("per_s");
		udd.updateObject();
		// The unit definition dialog's first child list holds its units; one unit of kind second
		// is added to per_s.
		SBaseDialog unit = udd.getSBaseListDialog(0).getElementDialog();
		unit.setNewObject();
		unit.updateDialog();
		field(unit.getContentPane(), "kind").setText("second");
		unit.updateObject();
		assertEquals(1, m.getUnitDefinition("per_s").getNumUnits());

		String xml = written(doc);
		// The model tag carries the new name, and the new species its compartment and amount 4.
		assertTrue(xml, xml.indexOf("<model id=\"m\" name=\"renamed model\">") > 0);
		assertTrue(xml, xml.indexOf("<species id=\"s9\" compartment=\"c1\" initialAmount=\"4\"") > 0);
	}

	@Test
	public void kineticLawOfAReactionMadeInTheList() throws Exception {
		// A one-element array lets the event-thread task hand the window to this thread.
		final MainWindow[] w = new MainWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			w[0] = new MainWindow();
			w[0].setVisible(true);
		});
		final String sbml = written(LibSBMLUtilTest.sample());
		// Opened with invokeLater so a message shown while reading cannot block this thread; the
		// loop then waits up to about 10 seconds.
		SwingUtilities.invokeLater(() -> w[0].getMyFileManager().getOpenCommand(new StringBuffer(sbml), "sample"));
		for (int i = 0; i < 200 && w[0].getCurrentModel() == null; i++) {
			Thread.sleep(50);
		}
		final Model m = w[0].getCurrentModel().getSBModel().getModel();
		// The reaction dialog comes from the open model's panel lists, so it edits the model shown
		// in the window.
		final ReactionDialog rd = (ReactionDialog) w[0].getCurrentModel().getSBModel().getSBMLPanelLists()
				.getElementDialog(SBMLPanelLists.LIST_OF_REACTIONS);
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					rd.setNewObject();
					rd.updateDialog();
					field(rd.getContentPane(), "id").setText("re9");
					rd.updateObject();
					SBaseDialog ref = rd.getSBaseListPanel(0).getElementDialog();
					ref.setNewObject();
					ref.updateDialog();
					field(ref.getContentPane(), "species").setText("s1");
					ref.updateObject();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// the reaction has no symbols in the diagram to draw in the dialog
				rd.setChildDialogMode(SBaseListPanel.MODE_EACH_NONMODAL);
				rd.showKineticLawDialog(null);
			});
			assertTrue(rd.kineticLawDialog.isShowing());
			assertTrue(m.getReaction("re9").isSetKineticLaw());
			// the model tree shows what the list made
			javax.swing.JTree tree = tree(w[0].getContentPane());
			// The third child of the tree's root is taken as the reactions node; its child count
			// must equal the model's number of reactions.
			Object reactions = tree.getModel().getChild(tree.getModel().getRoot(), 2);
			assertEquals(m.getNumReactions(), tree.getModel().getChildCount(reactions));
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				// All documents are closed and every window disposed, whether or not the checks
				// passed.
				w[0].getMyFileManager().closeAllDocuments(false);
				for (java.awt.Window x : java.awt.Window.getWindows()) {
					x.dispose();
				}
			});
		}
	}

	@Test
	public void eventSavedWithoutDelay() throws Exception {
		SBMLDocument doc = LibSBMLUtilTest.sample();
		Model m = doc.getModel();
		// The event starts with a delay of 2; clearing the delay field must remove it.
		Event e = m.createEvent();
		e.setId("e1");
		e.createDelay().setMath(libsbml.parseFormula("2"));
		EventDialog ed = new EventDialog(NO_OWNER);
		ed.setObject(e);
		ed.updateDialog();
		((MathEditPanel2) ed.getMathEditPanel()).getTextField(MathEditPanel2.MATH_TEXT_1).setText("lt(s1, 1)");
		((MathEditPanel2) ed.getMathEditPanel()).getTextField(MathEditPanel2.MATH_TEXT_2).setText("");
		ed.updateObject();
		assertEquals("lt(s1, 1)", libsbml.formulaToString(e.getTrigger().getMath()));
		// No delay element may remain in the written XML.
		assertTrue(written(doc), written(doc).indexOf("<delay>") < 0);
	}

	@Test
	public void functionDefinitionSavedWithoutArguments() throws Exception {
		SBMLDocument doc = LibSBMLUtilTest.sample();
		// The function definition has no math at all; the dialog must save plain 2 without a
		// lambda.
		FunctionDefinition fd = doc.getModel().createFunctionDefinition();
		fd.setId("f");
		FunctionDefinitionDialog fdd = new FunctionDefinitionDialog(NO_OWNER);
		fdd.setObject(fd);
		fdd.updateDialog();
		fdd.getMathEditPanel().getTextField().setText("2");
		fdd.updateObject();
		assertEquals("2", libsbml.formulaToString(doc.getModel().getFunctionDefinition("f").getMath()));
	}

	@Test
	public void typingInTheKineticLawKeepsItsFunctionChoice() throws Exception {
		SBMLDocument doc = LibSBMLUtilTest.sample();
		Model m = doc.getModel();
		ModelDialog md = new ModelDialog(NO_OWNER);
		md.setObject(m);
		md.updateDialog();
		ReactionDialog rd = (ReactionDialog) md.getSBaseListDialog(SBMLPanelLists.LIST_OF_REACTIONS).getElementDialog();
		rd.setObject(m.getReaction("re1"));
		rd.updateDialog();
		rd.setChildDialogMode(SBaseListPanel.MODE_EACH_NONMODAL);
		// the dialog shows itself, so it is driven on the event thread, where it paints
		KineticLawDialog[] kd = new KineticLawDialog[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				rd.showKineticLawDialog(null);
				kd[0] = (KineticLawDialog) rd.kineticLawDialog;
				// what a key typed in the math field does
				kd[0].functionPanel.setListSelected(0);
				kd[0].getMathEditPanel().getTextField().setText("k1*s1*2");
				try {
					kd[0].updateObject();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// readKineticLawAnnotation reads the function choice that updateObject stored in the
			// kinetic law's annotation.
			assertEquals("NonPredefinedFunction", LibSBMLUtil.readKineticLawAnnotation(doc.getModel().getReaction("re1").getKineticLaw()));
		} finally {
			// kd[0] is set inside the event-thread task; disposing it in finally closes the dialog
			// even when a check fails.
			SwingUtilities.invokeAndWait(() -> kd[0].dispose());
		}
	}

	// what the diagram holds is input only for a new element

	@Test
	public void newModifierTakesItsSpecies() throws Exception {
		// For a new modifier the species field is editable.
		ModifierSpeciesReferenceDialog md = new ModifierSpeciesReferenceDialog(NO_OWNER);
		md.setNewObject();
		md.updateDialog();
		assertTrue(field(md.getContentPane(), "species").isEnabled());
	}

	@Test
	public void newReactionTakesIdNameAndReversible() throws Exception {
		SBMLDocument doc = LibSBMLUtilTest.sample();
		Model m = doc.getModel();
		ReactionDialog rd = new ReactionDialog(NO_OWNER);
		rd.setNewObject();
		rd.updateDialog();
		assertTrue(field(rd.getContentPane(), "id").isEnabled());
		assertTrue(rd.reversibleRadio.isEnabled());
		// For an existing reaction the id field is disabled.
		rd.setObject(m.getReaction(0));
		rd.updateDialog();
		assertTrue(!field(rd.getContentPane(), "id").isEnabled());
	}

	@Test
	public void typeChosenInTheSpeciesDialogIsKept() throws Exception {
		// Both static factories are swapped: one gives species an XtendTypeTag annotation, the
		// other gives the species dialog a type input. In finally the old element factory is put
		// back, and the input factory is reset to null.
		AnyFactory tags = SBMLControl.factory;
		DefaultAnyFactory typeTags = new DefaultAnyFactory();
		typeTags.addAny("org.sbml.libsbml.Species", SBMLControl.ANNOTATION, new XtendTypeTag());
		DefaultAnyInputFactory inputs = new DefaultAnyInputFactory();
		inputs.addAnyInput(SpeciesDialog.class.getName(), SBaseDialog.ANNOTATION_FIELD, new XtendTypeTagInput());
		SBMLControl.factory = typeTags;
		SBaseDialog.setAnyInputFactory(inputs);
		try {
			SpeciesDialog sd = new SpeciesDialog(NO_OWNER);
			Species s = LibSBMLUtilTest.sample().getModel().getSpecies("s1");
			sd.setObject(s);
			sd.updateDialog();
			JComboBox type = (JComboBox) sd.getAnyInput(SBaseDialog.ANNOTATION_FIELD).getComponent();
			// After the choice, updating and then reloading must keep Protein both in the combo
			// box and in the species annotation.
			type.setSelectedItem("Protein");
			sd.updateObject();
			sd.updateDialog();
			assertEquals("Protein", type.getSelectedItem());
			assertEquals("Protein", ((XtendTypeTag) LibSBMLUtil.getAnnotation(s, null)).getType());
		} finally {
			SBMLControl.factory = tags;
			SBaseDialog.setAnyInputFactory(null);
		}
	}

	@Test
	public void exportSettingClosedFromItsTitleBarIsCanceled() throws Exception {
		// getInstance gives the export dialog, which is shown with invokeLater because setVisible
		// blocks for a modal dialog. The loop then polls until it is showing.
		final ExportCSVEditDialog d = ExportCSVEditDialog.getInstance();
		SwingUtilities.invokeAndWait(() -> d.setSelectedIndex("Species"));
		SwingUtilities.invokeLater(() -> d.setVisible(true));
		for (int i = 0; i < 200 && !d.isShowing(); i++) {
			Thread.sleep(50);
		}
		// A WINDOW_CLOSING event, as the title bar's close button sends, must hide the dialog and
		// mark it cancelled.
		SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		assertTrue(!d.isShowing());
		assertTrue(d.isCancel());
	}

	// the species id table's view of rows b, c, a sorted descending: c, b, a (model rows 1, 0, 2)

	private static SortedTableModel sortedDescending(DefaultTableModel rows, List<TableModelEvent> events) {
		// Sorted on column 0 descending before the listener is added, so the recorded events come
		// only from the calls in each test.
		SortedTableModel view = new SortedTableModel(rows);
		view.sortByColumn(0, false);
		view.addTableModelListener(events::add);
		return view;
	}

	private static DefaultTableModel bca() {
		// Rows b, c, a at model rows 0, 1, 2.
		return new DefaultTableModel(new Object[][] { { "b" }, { "c" }, { "a" } }, new Object[] { "id" });
	}

	@Test
	public void sortedTablePassesEachChangeOnce() {
		List<TableModelEvent> events = new ArrayList<>();
		SortedTableModel view = sortedDescending(bca(), events);
		// Events up to the added row are dropped; the one cell change that follows must reach
		// listeners exactly once.
		view.addRow(new Object[] { "d" });
		events.clear();
		view.setValueAt("x", 0, 0);
		assertEquals(1, events.size());
	}

	@Test
	public void sortedTableFollowsChangesMadeInItsModel() {
		List<TableModelEvent> events = new ArrayList<>();
		DefaultTableModel rows = bca();
		SortedTableModel view = sortedDescending(rows, events);
		// Model row 1 holds c, which is view row 0 in descending order, so the event must name row
		// 0.
		rows.setValueAt("x", 1, 0);
		assertEquals(0, events.get(events.size() - 1).getFirstRow());
		// A row added to the model directly appears at the end of the view, index 3.
		rows.addRow(new Object[] { "d" });
		assertEquals(4, view.getRowCount());
		assertEquals("d", view.getValueAt(3, 0));
	}

	@Test
	public void sortedTableAfterRowsRemoved() {
		List<TableModelEvent> events = new ArrayList<>();
		SortedTableModel view = sortedDescending(bca(), events);
		// Removing view row 0 removes c, leaving b then a.
		view.removeRow(0);
		assertEquals("b", view.getValueAt(0, 0));
		assertEquals("a", view.getValueAt(1, 0));
		view = sortedDescending(bca(), events);
		// setRowCount(1) keeps only the model's first row, b.
		view.setRowCount(1);
		assertEquals("b", view.getValueAt(0, 0));
	}

	@Test
	public void sortedTableInsertsAtItsEnd() {
		List<TableModelEvent> events = new ArrayList<>();
		SortedTableModel view = sortedDescending(bca(), events);
		// Inserting at 3, one past the last row, puts d last in the view.
		view.insertRow(3, new Object[] { "d" });
		assertEquals("d", view.getValueAt(3, 0));
		// A view over an empty model takes its first row at index 0.
		view = new SortedTableModel(new DefaultTableModel(new Object[0][], new Object[] { "id" }));
		view.insertRow(0, new Object[] { "a" });
		assertEquals("a", view.getValueAt(0, 0));
	}
}
