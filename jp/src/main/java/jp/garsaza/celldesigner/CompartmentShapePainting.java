package jp.garsaza.celldesigner;

import java.awt.Color;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

/**
 * Membrane, colour and paint scheme of a compartment symbol.
 */
public class CompartmentShapePainting {

	private Membrane membrane;
	private Color color;
	private PaintScheme paintScheme;

	public CompartmentShapePainting(Membrane membrane, Color color, PaintScheme paintScheme) {
		this.membrane = membrane;
		this.color = color;
		this.paintScheme = paintScheme;
	}

	/**
	 * Copies the membrane, so changing the copy's membrane leaves the original alone. The paint
	 * scheme object is shared.
	 */
	public CompartmentShapePainting(CompartmentShapePainting painting) {
		this((painting.membrane == null) ? null : new Membrane(painting.membrane), painting.color, painting.paintScheme);
	}

	public Membrane getMembrane() {
		return membrane;
	}

	public Color getColor() {
		return color;
	}

	public PaintScheme getPaintScheme() {
		return paintScheme;
	}
}
