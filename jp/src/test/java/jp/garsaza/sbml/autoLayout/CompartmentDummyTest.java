/*
 * Builds a root compartment holding two sibling compartments with one species each, and links the
 * species in both directions. Calling abstractLinks on the root must then link the two
 * compartments to each other, but not to the root.
 */
package jp.garsaza.sbml.autoLayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Lifting the links of nested compartments onto their parents before the automatic layout.
 */
public class CompartmentDummyTest {
	@Test
	public void aLinkBetweenSpeciesOfSiblingCompartmentsLinksTheCompartments() {
		CompartmentDummy root = new CompartmentDummy("default");
		CompartmentDummy c1 = new CompartmentDummy("c1");
		CompartmentDummy c2 = new CompartmentDummy("c2");
		SpeciesDummy s1 = new SpeciesDummy("s1");
		SpeciesDummy s2 = new SpeciesDummy("s2");
		root.addChild(c1);
		root.addChild(c2);
		c1.addChild(s1);
		c2.addChild(s2);
		s1.addEdge(s2);
		s2.addEdge(s1);
		root.abstractLinks();
		assertTrue(c1.isLinkedTo(c2));
		assertTrue(c2.isLinkedTo(c1));
		assertFalse(root.isLinkedTo(c2));
	}
}
