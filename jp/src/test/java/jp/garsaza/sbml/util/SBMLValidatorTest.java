/*
 * JUnit tests for the static SBMLValidator API: schema loading, a valid model, a document without
 * a model, an unsupported level and version, and a non-ASCII name.
 */
package jp.garsaza.sbml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SBMLValidatorTest {

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\">";

	@Test
	public void validatesWithTheShippedSchemas() throws Exception {
		// the schemas load and pass the self-test of the class
		assertTrue(SBMLValidator.isEnableValidation());
		SBMLValidator.SBMLValidationMessage ok = SBMLValidator.validate(HEAD
				+ "<model id=\"m\"><listOfSpecies><species id=\"s\" compartment=\"c\"/></listOfSpecies></model></sbml>");
		assertEquals("VALID", SBMLValidator.getValidationResultMessage(ok));

		// A listOfSpecies placed straight under sbml, with no model around it, must produce
		// exactly one error.
		SBMLValidator.SBMLValidationMessage bad = SBMLValidator.validate(HEAD + "<listOfSpecies/></sbml>");
		assertEquals(1, bad.getNumErrors());
	}

	@Test
	public void refusesLevelsWithoutSchema() throws Exception {
		try {
			SBMLValidator.validate("<sbml xmlns=\"http://www.sbml.org/sbml/level2/version4\" level=\"2\" version=\"4\"><model/></sbml>");
			// fail throws an AssertionError, which is not an Exception, so the catch below cannot
			// swallow it.
			fail("L2V4 has no schema");
		} catch (Exception e) {
			assertTrue(e.getMessage().indexOf("not supported") >= 0);
		}
	}

	@Test
	public void nonAsciiNamesAreValid() throws Exception {
		// The name holds the Greek letter alpha.
		SBMLValidator.SBMLValidationMessage ok = SBMLValidator.validate(HEAD
				+ "<model id=\"m\" name=\"\u03b1-ketoglutarate\"/></sbml>");
		assertEquals("VALID", SBMLValidator.getValidationResultMessage(ok));
	}
}
