package jp.garsaza.celldesigner;

import java.awt.BasicStroke;
import java.awt.geom.Rectangle2D;

/**
 * Shape of a species alias on the canvas (MonoSpeciesShape for one species, ComplexSpeciesShape
 * for a complex with its members). It draws the species its property describes.
 */
public interface SpeciesShape {

	/** dash pattern of the outline drawn around a selected species */
	public static final float[] PATTERN_ACTIVE = {3.0f, 3.0f};
	public static final BasicStroke STROKE_ACTIVE
			= new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, PATTERN_ACTIVE, 0);

	public SpeciesProperty getProperty();

	/**
	 * Returns the frame the new property needs, or null when the frame stays as it is.
	 */
	public Rectangle2D.Double setProperty(SpeciesProperty property);

	public SpeciesShape duplicate();

	/**
	 * Rebuilds the drawing from the property at the current frame.
	 */
	public void resetShape();

	public Rectangle2D.Double getFrameBounds();
	public Rectangle2D.Double getRepaintBounds();

	public void setActive(boolean isActive);
}
