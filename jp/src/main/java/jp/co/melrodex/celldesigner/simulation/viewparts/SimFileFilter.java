/*
 * A file chooser filter that shows directories and any file whose name ends with the given
 * extension, ignoring letter case; the description is the label the chooser shows for it.
 */
package jp.co.melrodex.celldesigner.simulation.viewparts;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * ファイル選択ダイアログで、指定した拡張子のファイルとディレクトリだけを表示するフィルタ。
 */
public class SimFileFilter extends FileFilter {

	/** 拡張子 (".sim" など) */
	private String extension;

	/** 説明 */
	private String description;

	public SimFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		// Directories always pass, so the user can still move through folders while the other
		// files are hidden.
		if (f.isDirectory()) {
			return true;
		}
		// Both sides are lower-cased, so "Model.SIM" matches the extension ".sim".
		return f.getName().toLowerCase().endsWith(extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
