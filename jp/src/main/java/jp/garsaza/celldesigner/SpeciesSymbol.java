package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.PaintScheme;

/**
 * Shape of one kind of species (protein, gene, ion ...). setSymbolBounds lays the shape out; the
 * other geometry methods read the last layout. Link anchors are numbered 0 to 15 clockwise from
 * the upper-left corner, with 16 at the centre.
 */
public interface SpeciesSymbol {

	public int pointsSize();
	public Point2D.Double[] getEdgePoints();

	public boolean isProtein();
	public boolean isGene();
	public boolean isRNA();
	public boolean isAntiSenseRNA();

	/**
	 * True when the symbol grows a separate outline while selected.
	 */
	public boolean isActivable();

	public Dimension defaultSize();

	public boolean inShape(double x, double y, boolean isActive);
	public boolean inInner(double x, double y);

	public void setSymbolBounds(double x, double y, double w, double h);
	public Rectangle2D.Double getSymbolBounds();
	public Rectangle2D.Double getActiveSymbolBounds();

	public void drawActiveEdge(Graphics2D g2);
	public void fillActiveEdge(Graphics2D g2);
	public void drawInner(Graphics2D g2, int colorflg);

	public void setPaintScheme(PaintScheme painter);
	public PaintScheme getPaintScheme();

	public Area getOutterShape();
	public double getDefaultAngle();

	/**
	 * Coordinates of the anchor with the internal index 0 to 16.
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index);

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi);
	public Point2D.Double[] setupLinkAnchorCoord();
	public void drawLinkAnchors(Graphics2D g2, GLinkPositionInfo lpi, boolean drawOnlyActive);
}
