/*
 * Wraps one JFileChooser, filtered to the given suffixes, and remembers the last open and save
 * directories separately. Both methods return null on cancel, on no selection or on a directory,
 * and they repaint the owner before every return. Saving appends the first suffix when none
 * matches and asks before replacing an existing file.
 */
package jp.garsaza.sbml.debug;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.caldatra.io.util.MyFileFilter;

class FileSelector {

	private JFrame owner;
	private JFileChooser chooser;
	private MyFileFilter filter;
	private String currentOpeningDir = ".";
	private String currentSavingDir = ".";
	private String[] suffixes;

	public FileSelector(JFrame owner, String[] suffixes, String desc) {
		this.owner = owner;
		this.suffixes = suffixes;
		chooser = new JFileChooser();
		filter = new MyFileFilter(suffixes, desc);
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	public File getOpenPath() {
		//show the open dialog.
		chooser.setCurrentDirectory(new File(currentOpeningDir));
		int ret = chooser.showOpenDialog(owner);

		//return file object.
		File selected = chooser.getSelectedFile();
		if (ret != JFileChooser.APPROVE_OPTION || selected == null) {
			owner.repaint();
			return null;
		}
		if (selected.isDirectory()) {
			owner.repaint();
			return null;
		}
		// The next open dialog starts in this file's folder.
		currentOpeningDir = selected.getParent();
		owner.repaint();
		return selected;
	}

	public File getSavePath() {
		//show the save dialog.
		chooser.setCurrentDirectory(new File(currentSavingDir));
		int ret = chooser.showSaveDialog(owner);
		//return file object.
		File selected = chooser.getSelectedFile();
		if (ret != JFileChooser.APPROVE_OPTION || selected == null) {
			owner.repaint();
			return null;
		}
		if (selected.isDirectory()) {
			owner.repaint();
			return null;
		}
		currentSavingDir = selected.getParent();
		String filepath = selected.getPath();
		boolean isEndWithSuffix = false;
		for (int i = 0; i < suffixes.length; i++) {
			// The match needs the dot, so "modelxml" does not count as ending in "xml".
			if (filepath.endsWith("." + suffixes[i])) {
				isEndWithSuffix = true;
				break;
			}
		}
		if (!isEndWithSuffix) {
			// With suffixes {"xml","sbml"}, "model" becomes "model.xml". This needs at least one
			// suffix.
			filepath = filepath.concat("." + suffixes[0]);
			selected = new File(filepath);
		}
		File sameNameFile = new File(selected.getPath());
		if (sameNameFile.exists()) {
			String title = "Same name exists";
			Object msg = "Do you replace " + sameNameFile.getName() + "\uff1f";
			int ans = JOptionPane.showConfirmDialog(chooser, msg, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			// No, Cancel and closing the dialog all give null.
			if (ans != JOptionPane.YES_OPTION) {
				owner.repaint();
				return null;
			}
		}
		owner.repaint();
		return selected;
	}
}
