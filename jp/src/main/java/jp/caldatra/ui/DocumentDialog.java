/*
 * Holds the document name and size edited in the dialog and the option it reports. setLastOption
 * is package-private, for the dialog in this package to record the button pressed.
 */
package jp.caldatra.ui;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * 文書の名前と大きさを編集するダイアログ(ActiveDialog)を開き、その結果を保持する。
 * showDialogの戻り値は、OKなら1、Cancelなら2、閉じられただけなら0。
 */
public class DocumentDialog
{
	private String documentName = "";

	private Dimension documentSize = new Dimension( 0, 0 );

	private String dialogTitle = "";

	private int lastOption = 0;

	public String getDocumentName()
	{
		return documentName;
	}

	public void setDocumentName( String name )
	{
		documentName = name;
	}

	public Dimension getDocumentSize()
	{
		return documentSize;
	}

	public void setDocumentSize( Dimension size )
	{
		documentSize = size;
	}

	public void setDialogTitle( String title )
	{
		dialogTitle = title;
	}

	void setLastOption( int option )
	{
		lastOption = option;
	}

	/**
	 * モーダルなダイアログを開き、閉じられるまで待つ。
	 * @return OKなら1、Cancelなら2、それ以外で閉じられたら0
	 */
	public int showDialog( Frame frame )
	{
		// Resetting first means a dialog closed without OK or Cancel returns 0, not the previous
		// result. For a modal dialog setVisible blocks, so lastOption is read after it closes.
		lastOption = 0;
		ActiveDialog dialog = frame == null ? new ActiveDialog( this, dialogTitle )
											: new ActiveDialog( this, frame, dialogTitle );
		dialog.setVisible( true );
		return lastOption;
	}
}
