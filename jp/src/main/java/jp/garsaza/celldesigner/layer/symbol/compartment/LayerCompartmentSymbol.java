package jp.garsaza.celldesigner.layer.symbol.compartment;

import java.awt.Color;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.CompartmentShapePainting;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

/**
 * Shape of a square or oval on a layer (twin of CompartmentSymbol). Besides its outline it may
 * paint its inside; the boolean inner picks the inside painting.
 */
public interface LayerCompartmentSymbol {

	public double getThickness();

	public void setMembrane(Membrane membrane);

	public CompartmentShapePainting getCompartmentShapePainting(boolean inner);

	public void setColor(Color color, boolean inner);

	public void setPaintScheme(PaintScheme paintScheme, boolean inner);

	public boolean isPaintInner();

	public void setPaintInnerFlg(boolean isPaintInner);

	/**
	 * Puts the inside painting back to plain white.
	 */
	public void initInnerPaintColor();
}
