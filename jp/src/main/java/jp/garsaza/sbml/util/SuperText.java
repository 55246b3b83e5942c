/*
 * A text field for SpeciesIDEditDialog that asks its editor to update whenever the field loses
 * focus. It keeps inputValue in step with the text given to setText or present at focus loss.
 * Pressing Enter and gaining focus do nothing.
 */
package jp.garsaza.sbml.util;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class SuperText extends JTextField implements ActionListener, FocusListener 
{
	/** 入力文字保存用変数 */
	protected String inputValue;
	/** EditorDialogの参照 */
	protected SpeciesIDEditDialog dataEditor;
	
	/** デフォルトのテキストフィールドフォント */
	protected static final Font TEXT_FONT = new Font("SansSerif", Font.PLAIN, 12);
	
	/**
	 * コンストラクタ.
	 * ActionListenerとFocusListenerを設定する.
	 */
	public SuperText(SpeciesIDEditDialog editor) {

		// The editor is stored before jbInit registers the listeners that call it; failures in
		// jbInit are only printed.
		dataEditor = editor;
		
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * リスナーの設定をおこなう.
	 */
	private void jbInit() throws Exception {

		/** 初期値を保存 */
		inputValue = this.getText();

		this.addActionListener(this);
		this.addFocusListener(this);
	}

	public void setText(String text) {
		super.setText(text);
		/** 値を保存 */
		inputValue = text;
	}
	
	
	/**
	 * Enterキーが押された時の処理.
	 * @param actionEvent イベント用パラメータ
	 */
	public void actionPerformed(ActionEvent actionEvent) {
	}

	/**
	 * フォーカスを獲得した時の処理.
	 */
	public void focusGained(FocusEvent focusEvent) {
	}

	/**
	 * フォーカスを失った時の処理.<br>
	 * データの更新,保存用変数の更新を行う.
	 */
	public void focusLost(FocusEvent focusEvent) {

		// update runs first, so inputValue still holds the earlier text while the editor updates.
		updateData();
		/** 値を保存 */
		inputValue = this.getText();
	}

	/**
	 * エディタのデータの更新をおこなう.
	 */
	private void updateData() {

		dataEditor.update();
	}

}
