package jp.garsaza.celldesigner.layer.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.PaintScheme;

/**
 * Shape of a text box or tag on a layer (twin of SpeciesSymbol). It may point at a target with
 * its font colour text.
 */
public interface LayerSpeciesSymbol {

	public int pointsSize();
	public Point2D.Double[] getEdgePoints();

	public Dimension defaultSize();

	public boolean inShape(double x, double y, boolean isActive);
	public boolean inInner(double x, double y);

	public void setSymbolBounds(double x, double y, double w, double h);
	public Rectangle2D.Double getSymbolBounds();

	/**
	 * The symbol bounds together with the point it points at.
	 */
	public Rectangle2D.Double getSymbolBounds2();
	public Rectangle2D.Double getActiveSymbolBounds();

	public void drawActiveEdge(Graphics2D g2);
	public void fillActiveEdge(Graphics2D g2);
	public void drawInner(Graphics2D g2, int colorflg);

	public void setPaintScheme(PaintScheme painter);
	public PaintScheme getPaintScheme();

	public Color getFontColor();
	public void setFontColor(Color fontColor);

	public Point2D.Double getTargetPoint();
	public void setTargetPosition(int x, int y);
	public boolean isExistTarget();
	public void setIsExistTarget(boolean isExistTarget);

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi);
	public Point2D.Double[] setupLinkAnchorCoord();
	public void drawLinkAnchors(Graphics2D g2, GLinkPositionInfo lpi, boolean drawOnlyActive);
}
