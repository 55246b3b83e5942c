/*
 * Restricts a text field to the characters of a number by giving it a document that refuses any
 * insertion containing another character. Only the characters are checked, not their order or
 * count, so "1e+-." is accepted while "12a" is not.
 */
package jp.co.melrodex.celldesigner.simulation.viewparts;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 数値入力用のテキストフィールド。数字、符号、小数点、指数記号以外の文字は入力できない。
 */
public class NumericField extends JTextField {

	public NumericField() {
		super();
		// The filtering document must replace the default one, because every insertion, typed or
		// pasted, reaches insertString.
		setDocument(new NumericDocument());
	}

	private static class NumericDocument extends PlainDocument {

		public void insertString(int offset, String value, AttributeSet aSet) throws BadLocationException {
			if (value == null) {
				return;
			}
			for (int i = 0; i < value.length(); i++) {
				// One character outside the set rejects the whole insertion, so pasting "12a"
				// inserts nothing at all, not "12".
				if ("0123456789.+-eE".indexOf(value.charAt(i)) == -1) {
					return;
				}
			}
			super.insertString(offset, value, aSet);
		}
	}
}
