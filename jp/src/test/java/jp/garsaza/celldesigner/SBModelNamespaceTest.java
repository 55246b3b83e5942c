/*
 * Tests that new species ids built from a name tag skip every number already taken in a libSBML
 * model, and that setting up the counters refuses an id used twice. Each test builds its model
 * with model().
 */
package jp.garsaza.celldesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;

/**
 * New ids of a model never repeat one that is taken.
 */
public class SBModelNamespaceTest {
	static {
		// The libSBML Java classes call into a native library, so it must be loaded before any
		// Model is built.
		System.loadLibrary("sbmlj");
	}

	static Model model(String... speciesIds) {
		Model m = new Model(2, 1);
		for (String id : speciesIds) {
			Species s = m.createSpecies();
			s.setId(id);
		}
		return m;
	}

	@Test
	public void newIdsContinueAfterTheHighestNumberTaken() throws Exception {
		SBModelNamespace ns = new SBModelNamespace(model("s1", "s3", "x"));
		ns.setSpeciesNameTag("s");
		ns.initCounters(null);
		// nextNewSpeciesId only looks ahead: the createNewSpeciesId that follows still returns s4,
		// and only then does the counter move on to s5.
		assertEquals("s4", ns.nextNewSpeciesId());
		assertEquals("s4", ns.createNewSpeciesId());
		assertEquals("s5", ns.createNewSpeciesId());
	}

	@Test
	public void newIdsSkipTakenOnesBeforeTheCountersAreSet() {
		SBModelNamespace ns = new SBModelNamespace(model("s1", "s2"));
		ns.setSpeciesNameTag("s");
		assertEquals("s3", ns.createNewSpeciesId());
	}

	@Test
	public void anIdUsedTwiceIsRefused() {
		SBModelNamespace ns = new SBModelNamespace(model("s1", "s1"));
		try {
			ns.initCounters(null);
			fail("duplicate id accepted");
		} catch (Exception e) {
			assertEquals("The id \"s1\" is used more than once in the model.", e.getMessage());
		}
	}
}
