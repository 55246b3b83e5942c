package jp.co.melrodex.celldesigner.simulation.viewparts;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 入力文字数制限を行うクラス。
 */
public class LimitedField extends PlainDocument {

	/**
	 * 入力許容文字数。
	 */
	int limit;

	public LimitedField( int xlimit ) {
		super();
		this.limit = xlimit;
	}

	public void insertString( int offset, String value, AttributeSet aSet ) {
		// Once the document holds limit characters every insert is dropped; a longer value
		// is cut to the remaining room.
		if( getLength() >= limit ) {
			return;
		}
		if( value != null && value.length() > limit - getLength() ) {
			value = value.substring( 0, limit - getLength() );
		}
		try {
			super.insertString( offset, value, aSet );
		} catch( BadLocationException ble ) {
			System.out.println( ble );
		}
	}

}
