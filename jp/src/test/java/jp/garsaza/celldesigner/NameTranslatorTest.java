/*
 * Checks that NameTranslator turns the '_'-delimited name markup into the drawing notation, with
 * or without a closing '_', and that the name-expression help text names every dictionary entry.
 */
package jp.garsaza.celldesigner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The name markup: sequences between '_'s become the drawing notation, unknown ones stay.
 */
public class NameTranslatorTest {

	@Test
	public void markupBecomesTheDrawingNotation() {
		assertEquals("G$a", NameTranslator.sname2sbedit("G_alpha_"));
		assertEquals("G$a", NameTranslator.sname2sbedit("G_alpha"));
		assertEquals("Ca^2+^", NameTranslator.sname2sbedit("Ca_super_2_plus__endsuper_"));
		assertEquals("a_foo_bar", NameTranslator.sname2sbedit("a_foo_bar"));
		assertEquals("$a~$B", NameTranslator.translate("_alpha__br__Beta_",
				NameTranslator.SNAME_RULE, NameTranslator.SBEDIT_RULE));
	}

	@Test
	public void helpListsEveryEntry() {
		HelpDialog help = new HelpDialog(null, "help");
		help.setNameExpressionHelpString();
		String text = help.getTextComponent().getText();
		for (int i = 0; i < NameExpressionDictionary.getAllEntries().size(); i++) {
			NameExpression e = (NameExpression) NameExpressionDictionary.getAllEntries().elementAt(i);
			// Each entry must appear wrapped in '_' in the help text; the entry's snameExp is the
			// failure message, so it names the one that is missing.
			assertEquals(e.snameExp, true, text.contains("_" + e.snameExp + "_"));
		}
	}
}
