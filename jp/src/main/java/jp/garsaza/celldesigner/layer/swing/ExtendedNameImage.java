package jp.garsaza.celldesigner.layer.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import jp.garsaza.celldesigner.NameImage;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerTagSymbol;

/**
 * Draws the free text of a layer text box or tag: plain lines (a new line at each line feed) in
 * the font colour of the symbol and the layer text font size. In a tag the text is centred in
 * the body of the tag.
 */
public class ExtendedNameImage extends NameImage {

	private static final int DEFAULT_FONT_SIZE = 12;

	private int layerTextFontSize = DEFAULT_FONT_SIZE;

	private LayerSpeciesSymbol symbol = null;

	private String idString = "";

	public ExtendedNameImage() {
		super();
	}

	public int getLayerTextFontSize() {
		return layerTextFontSize;
	}

	public void setLayerTextFontSize(int size) {
		layerTextFontSize = size;
	}

	public void setSymbol(LayerSpeciesSymbol symbol) {
		this.symbol = symbol;
	}

	public void setIDString(String id) {
		super.setIDString(id);
		idString = id;
	}

	/**
	 * Real drawing happens only when isRealDraw is true; (px, py) is then the upper left corner.
	 * Returns the size of the text block.
	 */
	public Dimension draw(Graphics2D g2, int px, int py, boolean isRealDraw) {
		RenderingHints backupHints = g2.getRenderingHints();
		Font backupFont = g2.getFont();
		Color backupColor = g2.getColor();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(backupFont.deriveFont((float) layerTextFontSize));

		FontMetrics fm = g2.getFontMetrics();
		String[] lines = getString().split("\n", -1);
		int lineHeight = fm.getHeight();
		int w = 0;
		for (int i = 0; i < lines.length; i++) {
			w = Math.max(w, fm.stringWidth(lines[i]));
		}
		Dimension size = new Dimension(w + 2, lineHeight * lines.length);

		if (isRealDraw) {
			int x0 = px;
			int y0 = py;
			// a tag gets the whole frame as label bounds; the text goes in the middle of its body
			if (symbol instanceof LayerTagSymbol) {
				Rectangle2D.Double body = ((LayerTagSymbol) symbol).getTextBounds();
				x0 = (int) (body.x + (body.width - size.width) / 2.0);
				y0 = (int) (body.y + (body.height - size.height) / 2.0);
			}
			Color fontColor = (symbol == null) ? null : symbol.getFontColor();
			g2.setColor((fontColor == null) ? Color.BLACK : fontColor);
			for (int i = 0; i < lines.length; i++) {
				g2.drawString(lines[i], x0 + 1, y0 + i * lineHeight + fm.getAscent());
			}
			if (!idString.equals("")) {
				g2.drawString(idString, getId_x(), getId_y());
			}
		}

		g2.setColor(backupColor);
		g2.setFont(backupFont);
		g2.setRenderingHints(backupHints);
		return size;
	}
}
