/*
 * Runs the ODE solver front end on the model A -> B with rate k1*A, written to a temporary file,
 * and compares the results with the exact solution A(t) = A(0)e^(-k1 t), B = 10 - A. Three entry
 * points are covered: a plain time course, a scan of one target, and a nested scan of two targets.
 * Each takes a string array of a placeholder, the model path, two time values (both 100 or both 10
 * here) and the relative tolerance, followed by a block of scan settings per target. A last test
 * writes results without species and reads them back in both file layouts.
 */
package jp.co.melrodex.celldesigner.simulation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

/**
 * The solver front end as the control panel calls it: A -> B with the mass action law k1*A.
 */
public class SimulatorTest {

	/** A(0) = 10, B(0) = 0, k1 = 0.1 in the kinetic law */
	public static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\">\n"
			+ "<model id=\"ab\"><listOfCompartments><compartment id=\"c\" size=\"1\"/></listOfCompartments>\n"
			+ "<listOfSpecies><species id=\"A\" name=\"A\" compartment=\"c\" initialAmount=\"10\"/>"
			+ "<species id=\"B\" name=\"B\" compartment=\"c\" initialAmount=\"0\"/></listOfSpecies>\n"
			+ "<listOfReactions><reaction id=\"re1\" reversible=\"false\">"
			+ "<listOfReactants><speciesReference species=\"A\"/></listOfReactants>"
			+ "<listOfProducts><speciesReference species=\"B\"/></listOfProducts>"
			+ "<kineticLaw><math xmlns=\"http://www.w3.org/1998/Math/MathML\"><apply><times/><ci>k1</ci><ci>A</ci></apply></math>"
			+ "<listOfParameters><parameter id=\"k1\" value=\"0.1\"/></listOfParameters></kineticLaw></reaction></listOfReactions>\n"
			+ "</model></sbml>\n";

	/**
	 * Also used by the control panel tests. The file is deleted when the JVM exits.
	 */
	public static File writeModel() throws IOException {
		File file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(MODEL);
		// Closing flushes the writer, so the whole model is on disk before the solver reads the
		// file.
		writer.close();
		return file;
	}

	@Test
	public void timeCourseMatchesTheExactSolution() throws Exception {
		String[] args = { "dummy", writeModel().getAbsolutePath(), "100.0", "100.0", "1.0E-6" };
		SBMLResults results = Simulator.solveOde2(args);
		// The run gives 101 time points, t = 0 to 100, with species columns A then B and one flux
		// column for re1.
		assertEquals(101, results.getTimepoints());
		assertEquals(100.0, results.getTime(100), 1e-9);
		assertArrayEquals(new String[] { "A", "B" }, results.getSpecies().getNames());
		assertArrayEquals(new String[] { "re1" }, results.getFluxes().getNames());
		for (int i = 0; i < results.getTimepoints(); i++) {
			double exact = 10 * Math.exp(-0.1 * results.getTime(i));
			assertEquals(exact, results.getSpecies().getValue(i, 0), 1e-4);
			assertEquals(10 - exact, results.getSpecies().getValue(i, 1), 1e-4);
			// At each point the flux is the kinetic law k1*A of the same row, hence the tighter
			// tolerance.
			assertEquals(0.1 * results.getSpecies().getValue(i, 0), results.getFluxes().getValue(i, 0), 1e-9);
		}
	}

	/**
	 * The panel hands over the number of intervals |to - from| / interval, which may be
	 * fractional; the values scanned are the ones its labels name: 0 to 1 by 0.3 gives 0, 0.3,
	 * 0.6 and 0.9.
	 */
	@Test
	public void scanOfOneTargetRunsTheLabelledValues() throws Exception {
		// The scan block is an empty reaction id, target A, from 0, to 1, and the interval count
		// 1/0.3 ≈ 3.33. The four runs start with A = 0, 0.3, 0.6 and 0.9, and getValue(0, 0) reads
		// A at time 0.
		String[] args = { "dummy", writeModel().getAbsolutePath(), "10.0", "10.0", "1.0E-6", "", "A", "0", "1",
				"3.33333333333333" };
		Object[] list = Simulator.solveOde3(args);
		assertEquals(4, list.length);
		for (int i = 0; i < list.length; i++) {
			assertEquals(0.3 * i, ((SBMLResults) list[i]).getSpecies().getValue(0, 0), 1e-9);
		}
	}

	@Test
	public void scanOfTwoTargetsVariesTheSecondInside() throws Exception {
		// Each block is reaction id, target, from, to and interval count. k1 of re1 runs from 0.1
		// to 0.2 with count 1, and A from 5 to 10 with count 1. The outer array follows k1 and the
		// inner array follows A(0), so each run ends at A = A(0)e^(-10 k1) at point 10.
		String[] args = { "dummy", writeModel().getAbsolutePath(), "10.0", "10.0", "1.0E-6", "re1", "k1", "0.1",
				"0.2", "1.0", "", "A", "5", "10", "1.0" };
		Object[] list = Simulator.solveOde4(args);
		assertEquals(2, list.length);
		double[] k = { 0.1, 0.2 };
		double[] a0 = { 5, 10 };
		for (int i = 0; i < 2; i++) {
			Object[] inner = (Object[]) list[i];
			assertEquals(2, inner.length);
			for (int j = 0; j < 2; j++) {
				SBMLResults r = (SBMLResults) inner[j];
				assertEquals(a0[j] * Math.exp(-k[i] * 10), r.getSpecies().getValue(10, 0), 1e-4);
			}
		}
	}

	/**
	 * Results with no species rows read back with the times and values of their other sections,
	 * in the layout outputFile writes and in the one without names.
	 */
	@Test
	public void resultsWithoutSpeciesKeepTheirTimes() throws Exception {
		// The results have two time points, 0 and 1, and one compartment c valued 1 and then 2. No
		// species are set.
		SBMLResults results = new SBMLResults(2, new double[] { 0, 1 });
		TimeCourse compartments = new TimeCourse(2, 1);
		compartments.setNames(new String[] { "c" });
		compartments.setValue(0, new double[] { 1 });
		compartments.setValue(1, new double[] { 2 });
		results.setCompartments(compartments);
		File file = File.createTempFile("result", ".txt");
		file.deleteOnExit();
		results.outputFile(file.getAbsolutePath());
		// The results start empty, with no time points, so the time points checked can only come
		// from the file.
		SBMLResults read = new SBMLResults(0, new double[0]);
		read.getOutputFileFromSedXml(file.getAbsolutePath());
		assertEquals(2, read.getTimepoints());
		assertEquals(1.0, read.getTime(1), 0);
		assertEquals(2.0, read.getCompartments().getValue(1, 0), 0);

		FileWriter writer = new FileWriter(file);
		// In the layout without names, a section header is followed by rows holding a time and
		// then the values.
		writer.write("#compartments\n0.0 1.0 \n1.0 2.0 \n");
		writer.close();
		read = new SBMLResults(0, new double[0]);
		read.getOutputFile(file.getAbsolutePath());
		assertEquals(2, read.getTimepoints());
		assertEquals(1.0, read.getTime(1), 0);
		assertEquals(2.0, read.getCompartments().getValue(1, 0), 0);
	}
}
