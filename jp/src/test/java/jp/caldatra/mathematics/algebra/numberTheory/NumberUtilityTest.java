/*
 * Checks the gcd, coprimality and fraction-normalising helpers, then the coprime grid-point
 * series: the first seven points from a fresh generator, and how reset and a change of region
 * rotate the points drawn.
 */
package jp.caldatra.mathematics.algebra.numberTheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.caldatra.mathematics.algebra.Fraction;
import jp.caldatra.mathematics.geometry.plane.CoprimeGridPointSeriesGenerator;
import jp.caldatra.mathematics.geometry.plane.GridPoint;
import jp.caldatra.util.ProgramersException;

import org.junit.Test;

public class NumberUtilityTest {

	@Test
	public void gcdAndCoprime() {
		assertEquals(6, NumberUtility.calculateGCDOf(12, 18));
		assertEquals(2, NumberUtility.calculateGCDOf(-4, 6));
		assertEquals(7, NumberUtility.calculateGCDOf(7, 0));
		// The expectations follow gcd(a, 0) = |a|: gcd(1, 0) = 1, so 1 and 0 are coprime, while
		// gcd(2, 0) = 2, so 2 and 0 are not.
		assertTrue(NumberUtility.coprime(1, 0));
		assertFalse(NumberUtility.coprime(2, 0));
		assertTrue(NumberUtility.coprime(9, 4));
		// The sign is expected to move to the numerator and the fraction to be reduced, so 4/-6
		// equals -2/3.
		assertEquals(new Fraction(-2, 3), new Fraction(4, -6));
	}

	@Test
	public void seriesRunsOutwardAndTurnsWithTheRegion() throws Exception {
		CoprimeGridPointSeriesGenerator g = new CoprimeGridPointSeriesGenerator();
		int[][] first = {{1, 0}, {1, 1}, {2, 1}, {1, 2}, {3, 1}, {1, 3}, {4, 1}};
		for (int i = 0; i < first.length; i++) {
			GridPoint p = (GridPoint) g.next();
			assertEquals(first[i][0], p.x);
			assertEquals(first[i][1], p.y);
		}
		// After reset the series starts again, and region 2 turns each point 90 degrees
		// counterclockwise: the third point, (2,1) in the first region, becomes (-y, x) = (-1, 2).
		g.reset();
		g.setRegion(2);
		GridPoint p = (GridPoint) g.next();
		p = (GridPoint) g.next();
		p = (GridPoint) g.next();
		// (2,1) turned a right angle to the left
		assertEquals(-1, p.x);
		assertEquals(2, p.y);
		// Region 9 must raise ProgramersException; fail() rejects a normal return.
		try {
			g.setRegion(9);
			fail();
		} catch (ProgramersException e) {
		}
	}
}
