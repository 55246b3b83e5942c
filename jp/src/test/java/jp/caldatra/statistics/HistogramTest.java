/*
 * Checks that distinct elements, their counts and the modes come back in first-seen order, with
 * both tied modes returned.
 */
package jp.caldatra.statistics;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class HistogramTest {

	@Test
	public void frequenciesAndModeKeepFirstSeenOrder() {
		Histogram h = new Histogram();
		String[] in = {"c2", "c1", "c2", "c1", "c3"};
		for (int i = 0; i < in.length; i++) {
			// new String gives each value its own object, so repeated values count together only
			// if the histogram compares them by equality.
			h.add(new String(in[i]));
		}
		assertArrayEquals(new Object[] {"c2", "c1", "c3"}, h.getElements());
		assertArrayEquals(new int[] {2, 2, 1}, h.getFrequency());
		assertArrayEquals(new Object[] {"c2", "c1"}, h.getMode());
	}
}
