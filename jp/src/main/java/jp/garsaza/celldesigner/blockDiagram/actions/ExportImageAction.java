/*
 * Writes the canvas as a PNG or JPEG image. The user picks a file, and its extension must be a
 * name ImageIO can write and must also be png, jpg or jpeg in any letter case. A null file or any
 * other extension ends the action with no output, and a failed write shows an error dialog.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import jp.caldatra.io.util.FilePather;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;

/**
 * The action to export the canvas of the block diagram 
 * on the dialog as an image file.
 */
public class ExportImageAction extends AbstractAction {
	private CanvasVC canvasvc;
	private AbstractButton pointerButton;

	/**
	 * constructor.
	 */
	public ExportImageAction(CanvasVC canvasvc, AbstractButton pointerButton) {
		this.canvasvc = canvasvc;
		this.pointerButton = pointerButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		File file = getFile();
		if (file == null) return;

		String extension = getExtension(file);
		if (!getSupport(extension)) return;
		
		int type;
		// PNG keeps alpha, so a premultiplied ARGB image is used. JPEG gets plain RGB because the
		// ImageIO JPEG writer does not take an alpha channel. For example, "JPeG" and "jpg" both
		// match the second pattern.
		if (extension.matches("(p|P)(n|N)(g|G)")) {
			type = BufferedImage.TYPE_INT_ARGB_PRE;
		} else if (extension.matches("(j|J)(p|P)(e|E)?(g|G)")) {
			type = BufferedImage.TYPE_INT_RGB;
		} else {
			// unsupported type
			return;
		}

		BufferedImage bi = canvasvc.getBufferedImage(type);
		try {
			ImageIO.write(bi, extension, file);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(canvasvc.getGuiComponent().getRootPane(),
				"Failed to write the image file: " + file.getPath() + "\n" + ex.getMessage(),
				"Export Image", JOptionPane.ERROR_MESSAGE);
		}
			
		return;
	}
	
	private File getFile() {
		// The block name from the table values is passed to the file chooser together with the
		// model name.
		String modelname = canvasvc.getTableValues().getBlockName();
		FilePather imageFilePather 
			= MainWindow.getLastInstance().getExportFilePather();
		Component c = canvasvc.getGuiComponent().getRootPane();
		File file = imageFilePather.getUserSelection(c, 
			2, new int[] {201, 200, 999}, 
				modelname);
		return file;
	}
	
	/**
	 * Returns the text after the last dot of the whole path, so "out/cell.png" gives "png". A path
	 * with no dot gives an empty string.
	 */
	private String getExtension(File file) {
		String filepath = file.getPath();
		String extension = "";
		int dotposition = filepath.lastIndexOf(".");
		if (dotposition != -1) {
			extension = filepath.substring(dotposition + 1);
		}
		return extension;
	}
	
	private boolean getSupport(String extension) {
		String[] formats = ImageIO.getWriterFormatNames();
		for (int i = 0; i < formats.length; i++) {
			// Exact, case-sensitive comparison, so the extension must equal one of the writer
			// names as spelled.
			if (extension.equals(formats[i])) return true;
		}
		return false;
	}
}
