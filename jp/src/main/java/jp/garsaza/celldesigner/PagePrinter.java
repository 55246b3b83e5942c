package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

import jp.caldatra.graphics.draw.GStructure;

/**
 * Prints a diagram on one page, scaled down to fit the page when it is larger.
 */
public class PagePrinter implements Printable {
	private GStructure gStructure;
	private Dimension size;

	public PagePrinter(GStructure gStructure, Dimension size) {
		this.gStructure = gStructure;
		this.size = size;
	}

	/**
	 * Asks for the printer and the page, then prints.
	 */
	public void printOut() {
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat page = job.defaultPage();
		PageFormat format = job.pageDialog(page);
		// the page dialog hands back the same page when it is cancelled or finds no printer
		if (format == page) return;
		job.setPrintable(this, format);
		if (!job.printDialog()) return;
		try {
			job.print();
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Print", JOptionPane.WARNING_MESSAGE);
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		if (pageIndex > 0) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / size.width,
				pf.getImageableHeight() / size.height));
		g2.scale(scale, scale);
		g2.setClip(0, 0, size.width, size.height);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, size.width, size.height);
		if (Preference.antialias)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gStructure.draw(g2);
		return PAGE_EXISTS;
	}
}
