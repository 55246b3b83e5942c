/*
 * JUnit tests for LibSBMLUtil, run against a small libSBML document that sample() builds anew for
 * each test, so no test sees another's edits. The native library is loaded once before any test,
 * because every libSBML Java class wraps native code. The tests check the column layout of the
 * edit tables, the scope marks put on kinetic-law parameters, the per-element notes, the stripping
 * of program annotations on export, list and class names, function-definition parsing, element
 * removal and reading a species from a DOM element. Several tests write the document with
 * libsbml.writeSBMLToString and then search the text for what must or must not appear.
 */
package jp.garsaza.sbml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import jp.garsaza.celldesigner.SBMLControl;
import jp.garsaza.sbml.Notes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.libsbml;

public class LibSBMLUtilTest {

	@BeforeClass
	public static void load() {
		// This must come before the first libSBML call in any test; otherwise the proxy classes
		// fail when they reach native code.
		System.loadLibrary("sbmlj");
		// The control is created once for the whole class, after the library is loaded, so its
		// constructor has run before any test.
		new SBMLControl();
	}

	/** a model with a compartment, a species, a parameter and a reaction with a local parameter */
	static SBMLDocument sample() {
		// The document is SBML Level 2 Version 1, which the parameter and function-definition
		// checks below assume.
		SBMLDocument doc = new SBMLDocument(2, 1);
		Model m = doc.createModel();
		m.setId("m");
		Compartment c = m.createCompartment();
		c.setId("c1");
		c.setName("cell");
		c.setSize(2.0);
		c.setUnits("litre");
		Species s = m.createSpecies();
		s.setId("s1");
		s.setName("A");
		s.setCompartment("c1");
		s.setInitialAmount(10);
		s.setCharge(1);
		Parameter p = m.createParameter();
		p.setId("k0");
		p.setValue(0.5);
		p.setUnits("per_second");
		Reaction r = m.createReaction();
		r.setId("re1");
		r.createReactant().setSpecies("s1");
		KineticLaw law = r.createKineticLaw();
		// The formula uses the local k1 rather than the global k0, so the reaction carries its own
		// parameter at index 0 of its kinetic law.
		law.setFormula("k1*s1");
		Parameter k1 = law.createParameter();
		k1.setId("k1");
		k1.setValue(0.1);
		return doc;
	}

	/**
	 * Returns -1 when the name is not a column, so a missing column makes the later array read
	 * throw rather than fail an assertion.
	 */
	private static int column(String[] names, String name) {
		return Arrays.asList(names).indexOf(name);
	}

	@Test
	public void tableRowsHaveTheColumnsTheListsEditByIndex() {
		SBMLDocument doc = sample();
		Model m = doc.getModel();
		// ListPanel.valueSettedToCell reads and writes these columns by position
		Species s = m.getSpecies(0);
		String[] names = LibSBMLUtil.fieldShortNames(s);
		String[] values = LibSBMLUtil.toStrings(s);
		assertEquals(names.length, values.length);
		assertEquals(names.length, LibSBMLUtil.fieldColumnSizes(s).length);
		// Fixed positions are checked here because the table code edits cells by index, not by
		// name.
		assertEquals(6, column(names, "initialQuantity"));
		assertEquals(11, column(names, "charge"));
		assertEquals("s1", values[column(names, "id")]);
		// setInitialAmount(10) stores a double and comes back as "10.0", while the charge of 1 is
		// shown as the integer "1".
		assertEquals("10.0", values[6]);
		assertEquals("1", values[11]);
		assertEquals("amount", values[column(names, "quantity type")]);

		Compartment c = m.getCompartment(0);
		String[] cv = LibSBMLUtil.toStrings(c);
		assertEquals("cell", cv[1]);
		assertEquals("2.0", cv[3]);
		assertEquals("litre", cv[4]);

		Parameter p = m.getParameter(0);
		String[] pv = LibSBMLUtil.toStrings(p);
		// The row runs scope, id, name, value, units and constant; the name is unset, so it reads
		// as an empty string.
		assertEquals(Arrays.asList("global", "k0", "", "0.5", "per_second", "true"), Arrays.asList(pv));
	}

	@Test
	public void kineticLawParametersAreMarkedWithTheirReaction() {
		SBMLDocument doc = sample();
		Model m = doc.getModel();
		// Scope marks exist only after this call, so it must come before getParameterScope for the
		// result to be local.
		LibSBMLUtil.setParameterAnnotation(m.getListOfReactions());
		Parameter local = m.getReaction(0).getKineticLaw().getParameter(0);
		assertEquals("local:Reaction(re1)", LibSBMLUtil.getParameterScope(local));
		assertEquals("local:Reaction(re1)", LibSBMLUtil.toStrings(local)[0]);
		assertEquals("global", LibSBMLUtil.getParameterScope(m.getParameter(0)));
		// the mark stays out of what is written
		String written = libsbml.writeSBMLToString(LibSBMLUtil.updateNotesAndAnnotation(doc, null));
		assertTrue(written.indexOf("re1</annotation>") < 0);
		assertTrue(written.indexOf("id=\"k1\"") > 0);
	}

	@Test
	public void notesAreKeptPerElementAndWrittenToACopy() {
		SBMLDocument doc = sample();
		Species s = doc.getModel().getSpecies(0);
		Notes notes = LibSBMLUtil.getNotes(s, null);
		// another proxy of the same species gives the same handler
		assertSame(notes, LibSBMLUtil.getNotes(doc.getModel().getSpecies("s1"), null));
		notes.setText("edited in the program");
		String written = libsbml.writeSBMLToString(LibSBMLUtil.updateNotesAndAnnotation(doc, null));
		assertTrue(written, written.indexOf("edited in the program") > 0);
		// The species in the live document keeps empty notes, which shows the edited text went
		// only into the copy that was written.
		assertEquals("", s.getNotesString());
	}

	@Test
	public void exportDropsTheProgramAnnotationOnly() {
		SBMLDocument doc = sample();
		// The celldesigner prefix is declared first so that the annotation string below parses
		// with that prefix bound.
		doc.getNamespaces().add("http://www.sbml.org/2001/ns/celldesigner", "celldesigner");
		Compartment c = doc.getModel().getCompartment(0);
		c.setAnnotation("<annotation><celldesigner:name>cell</celldesigner:name>"
				+ "<x:other xmlns:x=\"http://example.org/x\">kept</x:other></annotation>");
		// Only the celldesigner elements must vanish; the element in another namespace ("kept")
		// has to survive the export.
		String written = libsbml.writeSBMLToString(LibSBMLUtil.getNotEnableAnnotationDocument(doc));
		assertTrue(written.indexOf("celldesigner") < 0);
		assertTrue(written.indexOf("kept") > 0);
	}

	@Test
	public void listsAndFunctionDefinitions() {
		assertEquals("listOfSpecies", LibSBMLUtil.getListTagName("Model", SBMLPanelLists.LIST_OF_SPECIES));
		assertEquals("ModifierSpeciesReference", LibSBMLUtil.getElementClassName("Reaction", 2));
		// Index 8 has no list under Model, so the result is an empty string, not an exception.
		assertEquals("", LibSBMLUtil.getListTagName("Model", 8));

		FunctionDefinition fd = new FunctionDefinition(2, 1);
		fd.setMath(libsbml.parseFormula("lambda(x, y, x*y+1)"));
		String args = LibSBMLUtil.getFunctionDefinitionArguments(fd.getMath());
		assertEquals("x, y", args);
		// For lambda(x, y, x*y+1) the arguments come back as "x, y", and removing them leaves the
		// body x * y + 1.
		assertEquals("x * y + 1", libsbml.formulaToString(LibSBMLUtil.getFunctionDefinitionMath(fd.getMath(), args)));

		SBMLDocument doc = sample();
		Model m = doc.getModel();
		Species s = m.getSpecies(0);
		assertEquals("s1", ((Species) LibSBMLUtil.removeSBase(s, m.getListOfSpecies())).getId());
		assertEquals(0, m.getNumSpecies());
		// The compartment is not in the species list, so null is returned and nothing is removed.
		assertNull(LibSBMLUtil.removeSBase(m.getCompartment(0), m.getListOfSpecies()));
	}

	@Test
	public void readsAnIncludedSpeciesFromTheAnnotation() throws Exception {
		// The complexSpecies entry in the annotation names s1 as the species that contains s5;
		// this is what later makes s5 count as included.
		String xml = "<celldesigner:species xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\""
				+ " id=\"s5\" name=\"inner\"><celldesigner:annotation><celldesigner:complexSpecies>s1"
				+ "</celldesigner:complexSpecies></celldesigner:annotation></celldesigner:species>";
		Species s = new Species(2, 1);
		LibSBMLUtil.readDOMTree(s, XMLUtil.readDocument(xml).getDocumentElement(), null);
		assertEquals("s5", s.getId());
		assertEquals("inner", s.getName());
		assertTrue(s.getAnnotationString().indexOf("complexSpecies") > 0);

		SBMLDocument doc = sample();
		doc.getModel().getListOfSpecies().append(s);
		List included = LibSBMLUtil.getListOfIncludedSpecies(doc.getModel().getListOfSpecies());
		assertEquals(1, included.size());
		assertEquals("s5", ((Species) included.get(0)).getId());
		// After s5 is appended, the list holds s1 and s5, so one species is included and one (s1)
		// is independent.
		assertEquals(1, LibSBMLUtil.getListOfIndependentSpecies(doc.getModel().getListOfSpecies()).size());
	}

	@Test
	public void aKineticLawParameterKeepsItsOwnAnnotation() {
		SBMLDocument doc = sample();
		Parameter local = doc.getModel().getReaction(0).getKineticLaw().getParameter(0);
		// This tests that a parameter's own annotation survives alongside the scope mark when the
		// document is written.
		local.setAnnotation("<annotation><x:note xmlns:x=\"http://example.org/x\">kept</x:note></annotation>");
		LibSBMLUtil.setParameterAnnotation(doc.getModel().getListOfReactions());
		assertEquals("local:Reaction(re1)", LibSBMLUtil.getParameterScope(local));
		String written = libsbml.writeSBMLToString(LibSBMLUtil.updateNotesAndAnnotation(doc, null));
		assertTrue(written, written.indexOf("kept</x:note>") > 0);
	}
}
