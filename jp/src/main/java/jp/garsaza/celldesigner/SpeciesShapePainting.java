package jp.garsaza.celldesigner;

import java.awt.Color;

import jp.caldatra.graphics.draw.PaintScheme;

/**
 * Line width, colour and paint scheme of a species shape, as the colour and shape dialog and undo
 * hand them around.
 */
public class SpeciesShapePainting {

	private double lineWidth;
	private Color color;
	private PaintScheme paintScheme;

	public SpeciesShapePainting(double lineWidth, Color color, PaintScheme paintScheme) {
		this.lineWidth = lineWidth;
		this.color = color;
		this.paintScheme = paintScheme;
	}

	/**
	 * Copies the values; the paint scheme object is shared.
	 */
	public SpeciesShapePainting(SpeciesShapePainting painting) {
		this(painting.lineWidth, painting.color, painting.paintScheme);
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public Color getColor() {
		return color;
	}

	public PaintScheme getPaintScheme() {
		return paintScheme;
	}
}
