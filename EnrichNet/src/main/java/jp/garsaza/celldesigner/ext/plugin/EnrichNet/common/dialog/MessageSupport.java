/*
 * Holds the plugin's dialog texts as enum constants, each with a two-row table: row 0 is English
 * and row 1 Japanese, and each row holds the message and then the title. MyMessageDialog reads
 * them through getMessage and getMessageTitle with a language index.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.dialog;

public enum MessageSupport
{
	Q_P00_001(new String[][] {{"Do you want to exit the application?", "Exit confirmation"},
		{"アプリケーションを終了しますか？", "終了確認"} }),
	W_P00_001(new String[][] {{"Has not been set yet Rscript executable", ""},{"Rscriptの実行ファイルが設定されていません", ""} }),
	E_P00_001(new String[][] {{"Please select source data.", "Error"},{"データを選択してください。", "ファイルが存在しません"} }),

	E_P01_001(new String[][] {{"Please select source data.", "File isn't exist"},{"データを選択してください。", "ファイルが存在しません"} }),
	E_P01_002(new String[][] {{"Please select Excel data sheet.", "File isn't Excel"},{"Excelのデータシートを選択してください。", "Excelファイルではありません"} }),
	E_P01_003(new String[][] {{"The format is incorrect.", "Format Error"},{"フォーマットが正しくありません。", "フォーマットエラー"} }),

	E_P05_001(new String[][] {{"Could not render.", "Render Error"},{"Rnder処理が行えません。", "Renderエラー"} }),
	E_P05_002(new String[][] {{"File not found.\nCould not render.", "Render Error"},{"ファイルが見つかりません。<br>Rnder処理が行えません。", "Renderエラー"} }),
	;
	private String[][] name;

	MessageSupport(String[][] name)
	{
		this.name = name;
	}

	/**
	 * The lang index picks the row, so only 0 or 1 are valid; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getMessage(int lang)
	{
		return name[lang][0];
	}

	public String getMessageTitle(int lang)
	{
		// The title can be an empty string, as it is for W_P00_001.
		return name[lang][1];
	}
}
