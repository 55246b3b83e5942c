package jp.co.melrodex.celldesigner.simulation.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * The control panel hands numbers made by convertNumberFormat to the solver, which parses them.
 */
public class StringToolTest {

	@Test
	public void numbersParseBackWhateverTheLocale() {
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			assertEquals("1000", StringTool.convertNumberFormat("1000.0", 2));
			assertEquals("1.5", StringTool.convertNumberFormat(1.5, 2));
			assertEquals(2.5, Double.parseDouble(StringTool.convertNumberFormat(Double.toString(2.5))), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
