/*
 * Passes sample identifiers to SId.check, and expects SIdFormatException for null, empty,
 * digit-led, spaced, punctuated or non-ASCII input.
 */
package jp.garsaza.sbml;

import static org.junit.Assert.fail;

import org.junit.Test;

public class SIdTest {

	@Test
	public void acceptsSIds() throws Exception {
		SId.check("s1");
		SId.check("_a_1");
		SId.check("Km");
	}

	@Test
	public void rejectsWhatIsNoSId() {
		String[] bad = { null, "", "1s", "a b", "a-b", "a.b", "\u03b1" };
		for (int i = 0; i < bad.length; i++) {
			try {
				SId.check(bad[i]);
				fail("accepted " + bad[i]);
			} catch (SIdFormatException e) {
				// expected
			}
		}
	}
}
