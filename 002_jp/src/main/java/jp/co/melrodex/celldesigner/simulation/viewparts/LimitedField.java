/*
 * Swing document that caps its text at a fixed character count by cutting each insertion down to
 * the room that is left.
 */
package jp.co.melrodex.celldesigner.simulation.viewparts;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 文字数の上限を持つドキュメント
 */

public class LimitedField extends PlainDocument {
	int limit;
	public LimitedField(int limit){
		this.limit = limit;
	}
	
	public void insertString(int offset, String value, AttributeSet aSet){
		if (getLength() >= limit) return;
		// With limit 10 and 7 characters already held, inserting "abcde" keeps only "abc". A
		// position error is printed rather than thrown.
		if (value != null && value.length() > limit - getLength()) value = value.substring(0, limit - getLength());
		try{
			super.insertString(offset, value, aSet);
		} catch (BadLocationException ble){
			System.out.println(ble);
		}
	}
	
}
