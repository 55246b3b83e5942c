package jp.garsaza.celldesigner.layer.symbol.species;

import java.awt.BasicStroke;
import java.awt.geom.Rectangle2D;

import jp.garsaza.celldesigner.SpeciesProperty;

/**
 * Shape of a text or tag on a layer (twin of SpeciesShape).
 */
public interface LayerSpeciesShape {

	/** dash pattern of selection outlines and dotted layer lines */
	public static final float[] PATTERN_ACTIVE = {3.0f, 3.0f};
	public static final BasicStroke STROKE_ACTIVE
			= new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, PATTERN_ACTIVE, 0);

	public SpeciesProperty getProperty();

	public Rectangle2D.Double setProperty(SpeciesProperty property);

	public LayerSpeciesShape duplicate();

	public void resetShape();

	public Rectangle2D.Double getFrameBounds();
	public Rectangle2D.Double getRepaintBounds();

	public void setActive(boolean isActive);
}
