/*
 * Drives the simulation control panel's Swing window on the event thread, through its buttons and
 * through private fields and methods reached by reflection. A daemon thread, started once for the
 * class, answers visible dialogs: a file chooser receives the next file queued in files, and a
 * message dialog is disposed, so pressing Save, export or import does not block. Each test opens a
 * fresh window on the model that SimulatorTest writes, and the window is disposed afterwards. Two
 * tests dispose it first and reopen it on a changed model. The tests cover the time course, change
 * amount, parameter scan, slider, chart image, CSV round trip, .sim and SED-ML files, and the
 * species and parameter tabs returning null when their input folder is missing.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.SimulatorTest;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlDataGenerator;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSimCondition;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlVariable;
import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;
import jp.co.melrodex.celldesigner.simulation.util.SimulationProperties;
import jp.garsaza.celldesigner.SBMLControl;

import org.jfree.chart.ChartUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.Species;

/**
 * The control panel, run through its buttons on the model A -> B (k1*A, A(0) = 10),
 * opened on a file as dmyCellDesigner does.
 */
public class ControlPanelMainWindowTest {

	/**
	 * Built in open. Tests that reopen on another model replace it, and close disposes whichever
	 * window is current.
	 */
	private ControlPanelMainWindow cp;

	/**
	 * The model file written for each test. One test overwrites it before reopening the window.
	 */
	private File model;

	/** files handed to the file choosers the panel opens, in turn */
	private static final LinkedList files = new LinkedList();

	@BeforeClass
	public static void loadLibrary() {
		// Loads the native sbmlj library, which the libSBML classes used by the panel and by these
		// tests need.
		System.loadLibrary("sbmlj");
		new SBMLControl();
		// Message dialogs are closed and file choosers answered, as a user would.
		Thread answer = new Thread() {
			public void run() {
				while (true) {
					try {
						// Polls ten times a second. An interrupt ends the thread, and as a daemon
						// it does not keep the JVM alive.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					for (final Window w : Window.getWindows()) {
						// Only showing dialogs are answered, so the main window and hidden dialogs
						// are skipped.
						if (!(w instanceof JDialog) || !w.isShowing()) {
							continue;
						}
						final JFileChooser chooser = (JFileChooser) find((Container) w, JFileChooser.class);
						final boolean message = find((Container) w, JOptionPane.class) != null;
						// The answer runs on the event thread, where Swing components are touched.
						// A chooser with no file queued and no message pane is left open for a
						// later poll.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (chooser != null && !files.isEmpty()) {
									// Files are taken in the order the tests queued them.
									chooser.setSelectedFile((File) files.removeFirst());
									chooser.approveSelection();
								} else if (message) {
									w.dispose();
								}
							}
						});
					}
				}
			}
		};
		answer.setDaemon(true);
		answer.start();
	}

	/**
	 * Depth-first search that returns the first component of class k, or null when the tree holds
	 * none.
	 */
	public static Component find(Container c, Class k) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) {
				return x;
			}
			if (x instanceof Container && find((Container) x, k) != null) {
				return find((Container) x, k);
			}
		}
		return null;
	}

	/**
	 * getDeclaredField sees only fields declared on the object's exact class. An inherited field
	 * raises NoSuchFieldException.
	 */
	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Before
	public void open() throws Exception {
		model = SimulatorTest.writeModel();
		edt(new Runnable() {
			public void run() {
				cp = new ControlPanelMainWindow("test", model);
				cp.pack();
				cp.setVisible(true);
			}
		});
	}

	@After
	public void close() throws Exception {
		edt(new Runnable() {
			public void run() {
				cp.dispose();
			}
		});
	}

	/**
	 * invokeAndWait blocks until r has run, so the assertions after it see r's effects. An
	 * exception thrown in r comes back wrapped in InvocationTargetException and fails the test.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** selects a tab and presses Execute */
	private void execute(final int tab) throws Exception {
		edt(new Runnable() {
			public void run() {
				try {
					((JTabbedPane) get(cp, "tabPane")).setSelectedIndex(tab);
					((AbstractButton) get(cp, "exeCmd")).doClick();
				} catch (Exception e) {
					// Checked reflection exceptions are rethrown unchecked so they can leave
					// run().
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** presses Save */
	private void save() throws Exception {
		edt(new Runnable() {
			public void run() {
				try {
					((AbstractButton) get(cp, "exeSave")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** change amount on, To 100, Interval 50, A set to 10 at t = 50 */
	private void setChangeAmount() throws Exception {
		edt(new Runnable() {
			public void run() {
				try {
					TabChangeAmount tab = (TabChangeAmount) get(cp, "tabChangeAmount");
					((JCheckBox) get(tab, "chkChangeAmount")).doClick();
					((JTextField) get(tab, "txtFldSpan")).setText("100");
					JTextField step = (JTextField) get(tab, "txtFldStep");
					step.setText("50");
					// postActionEvent fires the field's action listeners as Enter would. With span
					// 100 and step 50 the table has time columns 0, 50 and 100, so cell (0, 2) is
					// A at t = 50.
					step.postActionEvent();
					JTable table = tab.getMainTableObj();
					table.editCellAt(0, 2);
					((JTextField) table.getEditorComponent()).setText("10");
					// stopCellEditing commits the typed 10 from the editor to the table model.
					table.getCellEditor().stopCellEditing();
					((JTabbedPane) get(cp, "tabPane")).setSelectedIndex(2);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void timeCourseIsShown() throws Exception {
		execute(0);
		SBMLResults r = cp.getSrp().getAllResults();
		assertEquals(101, r.getTimepoints());
		// Point 50 is t = 50, where A = 10e^-5.
		assertEquals(10 * Math.exp(-5), r.getSpecies().getValue(50, 0), 1e-4);
	}

	@Test
	public void changeAmountSetsTheSpeciesAtItsTime() throws Exception {
		setChangeAmount();
		execute(2);
		SBMLResults r = cp.getSrp().getAllResults();
		assertEquals(101, r.getTimepoints());
		assertEquals(50.0, r.getTime(50), 1e-9);
		// At t = 50, A is set to exactly 10, so ten time units later it is 10e^-1.
		assertEquals(10.0, r.getSpecies().getValue(50, 0), 0);
		assertEquals(10 * Math.exp(-1), r.getSpecies().getValue(60, 0), 1e-4);
		// A rises by the 10 added at t = 50: B = 20 - A - the amount A had before
		assertEquals(10 + 10 - 10 * Math.exp(-5) - r.getSpecies().getValue(100, 0), r.getSpecies().getValue(100, 1), 1e-3);
		assertEquals(2, r.getSpecies().getValues()[0].length);
	}

	@Test
	public void scanResultsAreLabelledWithTheirValues() throws Exception {
		edt(new Runnable() {
			public void run() {
				try {
					// Scan row 0 is enabled with kind index 1 and target re1:k1, from 0.1 to 0.3
					// by 0.1, which gives three runs with k = 0.1, 0.2 and 0.3.
					TabParameterScan tab = (TabParameterScan) get(cp, "tabParameterScan");
					((JCheckBox[]) get(tab, "chkScan"))[0].setSelected(true);
					((JComboBox[]) get(tab, "cmbKind"))[0].setSelectedIndex(1);
					((JComboBox[]) get(tab, "cmbTarget"))[0].setSelectedItem("re1:k1");
					((JTextField[]) get(tab, "txtFrom"))[0].setText("0.1");
					((JTextField[]) get(tab, "txtTo"))[0].setText("0.3");
					((JTextField[]) get(tab, "txtInterval"))[0].setText("0.1");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		execute(3);
		ArrayList list = (ArrayList) get(cp, "listOfResult");
		assertEquals(3, list.size());
		for (int i = 0; i < 3; i++) {
			SBMLResults r = (SBMLResults) list.get(i);
			double k = 0.1 * (i + 1);
			// The expected labels print k in decimal. 0.1 * 1 and 0.1 * 2 print as 0.1 and 0.2,
			// but 0.1 * 3 prints as 0.30000000000000004, so the third label is given as 0.3.
			assertEquals("re1_k1 = " + (i == 2 ? "0.3" : String.valueOf(k)), r.getParameterInfo());
			assertEquals(10 * Math.exp(-k * 10), r.getSpecies().getValue(10, 0), 1e-4);
		}
	}

	@Test
	public void sliderValueIsSimulated() throws Exception {
		// A time course runs first. Then, on tab 4, 5 is typed as A's initial value and Enter is
		// posted, so the run restarts from A(0) = 5 and gives 5e^-1 at point 10.
		execute(0);
		edt(new Runnable() {
			public void run() {
				try {
					((JTabbedPane) get(cp, "tabPane")).setSelectedIndex(4);
					Object tab = get(cp, "tabTabScanInteractive");
					JTextField field = (JTextField) ((Vector) get(tab, "vecLblInitialCurValue")).get(0);
					field.setText("5");
					field.postActionEvent();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		SBMLResults r = cp.getSrp().getAllResults();
		assertEquals(5.0, r.getSpecies().getValue(0, 0), 0);
		assertEquals(5 * Math.exp(-1), r.getSpecies().getValue(10, 0), 1e-4);
		// the value typed keeps its species, which the .sim and SED-ML files name
		SliderValue typed = (SliderValue) ((InteractiveSimulation) get(cp, "interactiveSimulation"))
				.getInteractiveParameterList("initial value").get(0);
		assertEquals("A", typed.getTarget());
		assertEquals("A", typed.getRedSpeId());
	}

	/** A species given by its initial concentration shows that concentration in every tab. */
	@Test
	public void concentrationIsTheInitialQuantity() throws Exception {
		// Disposes the window opened for the test so that one on the concentration model replaces
		// it. The @After method then disposes the new window.
		close();
		final File conc = File.createTempFile("conc", ".xml");
		conc.deleteOnExit();
		java.io.FileWriter w = new java.io.FileWriter(conc);
		// Rewrites the model as SBML Level 3 and adds the attributes that level requires on the
		// compartment and on A, with A given by initialConcentration 2.
		w.write(SimulatorTest.MODEL.replace("level2\" level=\"2", "level3/version1/core\" level=\"3")
				.replace("size=\"1\"", "size=\"1\" constant=\"true\"")
				.replace("initialAmount=\"10\"", "initialConcentration=\"2\" hasOnlySubstanceUnits=\"false\" boundaryCondition=\"false\" constant=\"false\""));
		w.close();
		edt(new Runnable() {
			public void run() {
				cp = new ControlPanelMainWindow("test", conc);
			}
		});
		// The species table at column 4, the change-amount table at its t = 0 column, and the
		// slider all show 2.
		assertEquals(2.0, Double.parseDouble(((String[][]) get(get(cp, "tabSpecies"), "tblDataStorage"))[0][4]), 0);
		assertEquals(2.0, Double.parseDouble(((TabChangeAmount) get(cp, "tabChangeAmount")).getTblDataStorage()[0][1]), 0);
		assertEquals(2.0, Double.parseDouble(((SliderValue) ((InteractiveSimulation) get(cp, "interactiveSimulation"))
				.getInteractiveParameterList("initial value").get(0)).getValue()), 0);
	}

	/**
	 * A slider set where its value stands gives that value back: typed with many zero decimals,
	 * with a mantissa too long for the slider, or plain after an exponential one.
	 */
	@Test
	public void sliderKeepsTheValueItIsGiven() {
		for (String v : new String[] { "12.5000000000", "10.5000000000", "3.0000000000" }) {
			SliderValue sv = new SliderValue(v);
			// Each value goes to the slider position and back, and must then parse to the same
			// number.
			sv.setSliderValue(sv.getSliderValue());
			assertEquals(Double.parseDouble(v), Double.parseDouble(sv.getValue()), 0);
		}
		// 123456789E2 is 1.23456789e10. The tolerance of 1e3 allows for rounding in the slider.
		assertEquals(1.23456789e10, Double.parseDouble(new SliderValue("123456789E2").getValue()), 1e3);
		SliderValue sv = new SliderValue("1.5E3");
		// After an exponential value, a plain 2.5 is expected to come back as exactly "2.5".
		sv.setValue("2.5");
		sv.setSliderValue(sv.getSliderValue());
		assertEquals("2.5", sv.getValue());
	}

	/**
	 * The chart image is made of the range shown, with the tick interval the result panel reads
	 * off its axis: an upper bound just under 15 once left the panel three ticks, no interval
	 * and a chart that never ended.
	 */
	@Test(timeout = 20000)
	public void chartImageOfTheShownRange() throws Exception {
		execute(0);
		edt(new Runnable() {
			public void run() {
				try {
					((Spinner) get(cp.getSrp(), "maxRangeSpinner")).setValue(14.9);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals(14.9, cp.getSrp().getMaxRangeSpinner(), 0);
		File png = File.createTempFile("chart", ".png");
		png.deleteOnExit();
		// Builds the chart from the current results and result panel and writes it as a 600 by 400
		// PNG. A non-empty file is all that is checked.
		ChartUtilities.saveChartAsPNG(png, new SimulationResultChart().createChart(cp, cp.getSrp().getAllResults(),
				cp.getSrp(), false), 600, 400);
		assertTrue(png.length() > 0);
	}

	@Test
	public void changeAmountTableGoesToCsvAndBack() throws Exception {
		setChangeAmount();
		// A temporary file without a suffix. The export writes to its path plus ".csv", and that
		// file is read below.
		final File csv = File.createTempFile("amounts", "");
		files.add(csv);
		call("exportAction");
		BufferedReader in = new BufferedReader(new FileReader(csv.getAbsolutePath() + ".csv"));
		// The expected CSV: span, step, a header of time points, then A's row with 10.0 at t = 0,
		// 10 at t = 50 and nothing at t = 100.
		assertEquals("Span,100.0", in.readLine());
		assertEquals("Step,50", in.readLine());
		assertEquals("species/time point,0,50.0,100.0", in.readLine());
		assertEquals("A,10.0,10,", in.readLine());
		in.close();
		final TabChangeAmount tab = (TabChangeAmount) get(cp, "tabChangeAmount");
		// Clearing the t = 50 cell first shows that the import restores it from the file.
		tab.getChangeAmount().getAmounts()[0][2] = "";
		// The import chooser receives the .csv file itself, queued after the one for the export.
		files.add(new File(csv.getAbsolutePath() + ".csv"));
		call("importAction");
		assertEquals("10", tab.getChangeAmount().getAmounts()[0][2]);
		new File(csv.getAbsolutePath() + ".csv").delete();
		csv.delete();
	}

	/**
	 * Invokes a private no-argument method of the window on the event thread, for actions this
	 * test has no button for.
	 */
	private void call(final String name) throws Exception {
		edt(new Runnable() {
			public void run() {
				try {
					Method m = ControlPanelMainWindow.class.getDeclaredMethod(name);
					m.setAccessible(true);
					m.invoke(cp);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Save writes the settings (.sim), the results and a SED-ML file; both files give the
	 * settings back.
	 */
	@Test
	public void saveKeepsSettingsAndResults() throws Exception {
		setChangeAmount();
		execute(2);
		// The temporary file is deleted and recreated as a directory. The save chooser receives
		// dir/m, and the test reads m.sim and m_sed.xml beside it.
		File dir = File.createTempFile("saved", "");
		dir.delete();
		dir.mkdirs();
		String path = new File(dir, "m").getAbsolutePath();
		files.add(new File(path));
		save();
		SimulationInfo info = new SimulationInfo(cp);
		info.setSbmlPanelLists(cp.getSBMLPanelLists());
		assertTrue(info.read(new File(path + ".sim")));
		assertEquals("100.0", ((TimeSpan) info.getSimulationInfo(SimulationInfo.TIME_SPAN)).getSpan());
		assertEquals("1.0E-6", ((ErrorTolerance) info.getSimulationInfo(SimulationInfo.ERROR_TOLERANCE)).getRelativeTolerance());
		ChangeAmount amount = (ChangeAmount) info.getSimulationInfo(SimulationInfo.CHANGE_AMOUNT);
		assertTrue(amount.doChangeAmount());
		assertEquals("10", amount.getAmounts()[0][2]);
		// The first saved result holds the path of its output. Read back, that output has A =
		// 10e^-1 at t = 60, as in the run.
		SBMLResults saved = (SBMLResults) info.getListOfResults().get(0);
		saved.getOutputFileFromSedXml(saved.getPath());
		assertEquals(10 * Math.exp(-1), saved.getSpecies().getValue(60, 0), 1e-4);

		SmlSimCondition condition = SmlUtil.getValueFromXmlFile(new File(path + "_sed.xml"));
		assertEquals(1, condition.getListOfTasks().size());
		// a variable id loses the prefix "variable_" the file gives it; one without it stays whole
		assertEquals("A", variableId(condition, 1));
		// A copy of the SED-ML file with every "variable_" removed.
		File plain = new File(path + "_plain_sed.xml");
		Files.write(plain.toPath(), new String(Files.readAllBytes(new File(path + "_sed.xml").toPath()), "UTF-8")
				.replace("variable_", "").getBytes("UTF-8"));
		assertEquals("A", variableId(SmlUtil.getValueFromXmlFile(plain), 1));
		// Loading replaces the window's simulationInfo. The settings expected are solver CVODE,
		// tolerance 1.0E-6, and A set to 10 at t = 50.
		assertTrue(cp.loadSedml(new File(path + "_sed.xml")));
		SimulationInfo fromSedml = (SimulationInfo) get(cp, "simulationInfo");
		assertEquals("CVODE", ((Solver) fromSedml.getSimulationInfo(SimulationInfo.SOLVER)).getSolverName());
		assertEquals("1.0E-6", ((ErrorTolerance) fromSedml.getSimulationInfo(SimulationInfo.ERROR_TOLERANCE)).getRelativeTolerance());
		ChangeAmount fromSedmlAmount = (ChangeAmount) fromSedml.getSimulationInfo(SimulationInfo.CHANGE_AMOUNT);
		assertEquals(10.0, Double.parseDouble(fromSedmlAmount.getAmounts()[0][2]), 0);
	}

	/**
	 * A reaction without a kinetic law and B given as a concentration: the panel opens, its
	 * files keep the concentration, and the SED-ML file loads from a folder named with an "&".
	 */
	@Test
	public void savesReactionWithoutKineticLawAndConcentration() throws Exception {
		close();
		FileWriter w = new FileWriter(model);
		// The model gains a global parameter k2, B given by initialConcentration 2, and a reaction
		// re2 that consumes B with no kinetic law. The parameters table then has two rows.
		w.write(SimulatorTest.MODEL.replace("<listOfReactions>",
				"<listOfParameters><parameter id=\"k2\" value=\"1\"/></listOfParameters><listOfReactions>")
				.replace("initialAmount=\"0\"", "initialConcentration=\"2\"")
				.replace("</listOfReactions>", "<reaction id=\"re2\"><listOfReactants>"
						+ "<speciesReference species=\"B\"/></listOfReactants></reaction></listOfReactions>"));
		w.close();
		edt(new Runnable() {
			public void run() {
				cp = new ControlPanelMainWindow("test", model);
			}
		});
		assertEquals(2, ((TabParameters) get(cp, "tabParameters")).getTblDataStorage().length);
		// The folder name contains "&", which XML must escape, so loading the SED-ML file
		// exercises such a path.
		File dir = File.createTempFile("R&D", "");
		dir.delete();
		dir.mkdirs();
		files.add(new File(dir, "m"));
		save();
		SimulationInfo info = new SimulationInfo(cp);
		info.setSbmlPanelLists(cp.getSBMLPanelLists());
		assertTrue(info.read(new File(dir, "m.sim")));
		// Species 1 is B, saved with its concentration of 2.
		assertEquals(2.0, ((Species) info.getListOfOriginSpecies().get(1)).getInitialConcentration(), 0);
		assertTrue(cp.loadSedml(new File(dir, "m_sed.xml")));
	}

	private static String variableId(SmlSimCondition condition, int generator) {
		return ((SmlVariable) ((SmlDataGenerator) condition.getListOfDataGenerators().get(generator))
				.getListOfVariables().get(0)).getId();
	}

	/** The task name dialog closed with its window's close button is cancelled, as with Cancel. */
	@Test
	public void taskNameDialogClosedIsCancelled() throws Exception {
		final boolean[] cancelled = new boolean[1];
		edt(new Runnable() {
			public void run() {
				// The dialog is never shown. WINDOW_CLOSING is dispatched to it directly, as the
				// close button would send it.
				TaskNameInputDialog dialog = new TaskNameInputDialog(new ArrayList<Object>());
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				cancelled[0] = dialog.isCanceled();
				dialog.dispose();
			}
		});
		assertTrue(cancelled[0]);
	}

	/** The species and parameter tabs run no solver when the model cannot be written to its input folder. */
	@Test
	public void tabsSolveNothingWithoutTheirInput() throws Exception {
		// input_path is pointed at a folder that does not exist. The finally block restores it, so
		// later tests see the original value.
		Properties properties = (Properties) get(SimulationProperties.getInstance(), "properties");
		String input = properties.getProperty("input_path");
		// nanoTime in the name makes it unlikely that the folder exists.
		properties.setProperty("input_path", new File(model.getParentFile(), "missing" + System.nanoTime()).getPath());
		final Object[] image = { "", "" };
		try {
			edt(new Runnable() {
				public void run() {
					try {
						SBMLDocument document = new SBMLReader().readSBML(model.getAbsolutePath());
						Method m = TabSpecies.class.getDeclaredMethod("solveODE");
						m.setAccessible(true);
						// solveODE is private and is called by reflection on each tab. Both calls
						// are expected to return null.
						image[0] = m.invoke(new TabSpecies(document));
						m = TabParameters.class.getDeclaredMethod("solveODE");
						m.setAccessible(true);
						image[1] = m.invoke(new TabParameters(document));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} finally {
			properties.setProperty("input_path", input);
		}
		assertNull(image[0]);
		assertNull(image[1]);
	}
}
