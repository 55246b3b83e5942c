/*
 * Models a receptor species symbol: a flat-topped shape with a V notch at the top and a pointed
 * bottom in normal mode, or a rounded rectangle in the SBGN viewer. setSymbolBounds must run
 * first, because it builds every outline that hit-testing, bounds queries, painting and link
 * positions read afterwards. The same call also refills the shared points array of edge points and
 * rebuilds the shade area. Painting goes through the PaintScheme given to setPaintScheme.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSbgnViewerSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class Receptor extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesSbgnViewerSymbol, SpeciesShadeSymbol
{
	public Receptor()
	{
		// Each slot needs a Point2D before setSymbolBounds runs, because calcPoints and
		// GUtil2.setEdgePoints write into the existing point objects instead of replacing them.
		for (int i = 0; i < points.length; ++i)
		{
			points[i] = new Point2D.Double();
		}
	}

	public static final String CODENAME = "RECEPTOR";

	public String getCode()
	{
		return CODENAME;
	}

	public int pointsSize()
	{
		return points.length;
	}

	public Point2D.Double[] getEdgePoints()
	{
		return points;
	}

	public boolean isProtein()
	{
		return true;
	}

	public boolean isGene()
	{
		return false;
	}

	public boolean isRNA()
	{
		return false;
	}

	public boolean isAntiSenseRNA()
	{
		return false;
	}

	public Dimension defaultSize()
	{
		return new Dimension(80, 50);
	}

	/**
	 * The shade only affects drawing in SBGN viewer mode, but setSymbolBounds rebuilds shapeShade
	 * on every call in both modes.
	 */
	private boolean isDrawShade = false;
	private Area shapeShade = null;

	private Polygon inner = new Polygon();
	/**
	 * Normal-mode outlines for the selected state, grown by 4 units (outline) and 3 units (fill)
	 * on each side.
	 */
	private Polygon activeShape = new Polygon();
	private Polygon activeFillShape = new Polygon();
	/**
	 * In normal mode, slots 0-5 hold the polygon vertices and slots 6-9 the midpoints of the first
	 * four edges; in viewer mode GUtil2.setEdgePoints overwrites them.
	 */
	private Point2D.Double[] points = new Point2D.Double[10];
	private PaintScheme painter = null;

	/**
	 * @param x 절대 x 좌표
	 * @param y 절대 y 좌표
	 * @param isActive 활성화 여부
	 * @return (x, y)와 symbol의 포함 상태
	 */
	public boolean inShape(double x, double y, boolean isActive)
	{
		// In viewer mode isActive makes no difference, since both branches test viewerinner, which
		// stays null until setSymbolBounds has run in viewer mode.
		if (isActive)
		{
			if (isInSBGNViewer())
				return viewerinner.contains(x, y);
			else
				return activeShape.contains(x, y);
		} else
		{
			if (isInSBGNViewer())
				return viewerinner.contains(x, y);
			else
				return inner.contains(x, y);
		}
	}

	public boolean inInner(double x, double y)
	{
		if (isInSBGNViewer())
			return viewerinner.contains(x, y);
		else
			return inner.contains(x, y);
	}

	/** symbol.location, symbol.dimension에 따라 관련된 shape의 개체를 재설정한다. */
	public void setSymbolBounds(double x, double y, double w, double h)
	{
		inner = createPolygon(x, y, w, h);
		// calcPoints runs before the viewer branch, so in viewer mode the polygon-based points are
		// overwritten by the rounded-rectangle edge points.
		calcPoints(x, y, w, h);
		activeShape = createPolygon(x - 4.0, y - 4.0, w + 8.0, h + 8.0);
		activeFillShape = createPolygon(x - 3.0, y - 3.0, w + 6.0, h + 6.0);

		if (isInSBGNViewer())
		{
			viewerinner = new RoundRectangle2D.Double();
			viewerActive = new RoundRectangle2D.Double();
			viewerActiveFill = new RoundRectangle2D.Double();
			rect = new Rectangle2D.Double();

			viewerinner.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
			viewerActive = (RoundRectangle2D.Double) viewerinner.clone();
			viewerActiveFill = (RoundRectangle2D.Double) viewerinner.clone();
			rect.setFrame(x, y, w, h);

			GUtil2.setEdgePoints(rect, viewerinner, points);

			//둥근 부분의 edge of points를 설정한다.
			points[8].x = points[7].x;
			points[8].y = points[7].y;
			points[9].x = points[7].x;
			points[9].y = points[7].y;
		}
		// The shade is the rounded rectangle minus its top 75%. For h=50 the cut rectangle ends at
		// y+37.5, which leaves a 12.5-unit band at the bottom.
		Rectangle2D.Double rectTemp = new Rectangle2D.Double(x, y, w, h * 0.75);
		RoundRectangle2D.Double innerTemp = new RoundRectangle2D.Double();
		innerTemp.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
		shapeShade = new Area(innerTemp);
		Area areaTwo = new Area(rectTemp);
		shapeShade.subtract(areaTwo);
	}

	/**
	 * Used as both the arc width and the arc height of every rounded rectangle here.
	 */
	private static final double ROUND_RADIUS = 10.0;
	RoundRectangle2D.Double viewerinner;
	RoundRectangle2D.Double viewerActive;
	RoundRectangle2D.Double viewerActiveFill;
	Rectangle2D.Double rect;

	/**
	 * Coordinates are truncated to int. For (0,0,80,50) the vertices are
	 * (0,0),(0,40),(40,50),(80,40),(80,0),(40,10), and the first point is repeated to close the
	 * outline.
	 */
	protected Polygon createPolygon(double x, double y, double width, double height)
	{
		Polygon inner = new Polygon();
		inner.addPoint((int) x, (int) y);
		inner.addPoint((int) x, (int) (y + height * 0.8));
		inner.addPoint((int) (x + width / 2.0), (int) (y + height));
		inner.addPoint((int) (x + width), (int) (y + height * 0.8));
		inner.addPoint((int) (x + width), (int) y);
		inner.addPoint((int) (x + width / 2.0), (int) (y + height * 0.2));
		inner.addPoint((int) x, (int) y);
		return inner;
	}

	/**
	 * Inputs are truncated to int first, so the points match createPolygon's vertices. For
	 * (0,0,80,50), point 7 is the midpoint of (0,40) and (40,50), which is (20,45).
	 */
	protected void calcPoints(double xD, double yD, double wD, double hD)
	{
		int x = (int) xD;
		int y = (int) yD;
		int width = (int) wD;
		int height = (int) hD;
		points[0].x = x;
		points[0].y = y;
		points[1].x = x;
		points[1].y = y + height * 0.8;
		points[2].x = x + width / 2.0;
		points[2].y = y + height;
		points[3].x = x + width;
		points[3].y = y + height * 0.8;
		points[4].x = x + width;
		points[4].y = y;
		points[5].x = x + width / 2.0;
		points[5].y = y + height * 0.2;

		points[6].x = (points[0].x + points[1].x) / 2.0;
		points[6].y = (points[0].y + points[1].y) / 2.0;
		points[7].x = (points[1].x + points[2].x) / 2.0;
		points[7].y = (points[1].y + points[2].y) / 2.0;
		points[8].x = (points[2].x + points[3].x) / 2.0;
		points[8].y = (points[2].y + points[3].y) / 2.0;
		points[9].x = (points[3].x + points[4].x) / 2.0;
		points[9].y = (points[3].y + points[4].y) / 2.0;
	}

	/**
	 * Returns integer bounds of the polygon, or of the rounded rectangle in viewer mode.
	 */
	public Rectangle2D.Double getSymbolBounds()
	{
		Rectangle rect = inner.getBounds();
		if (isInSBGNViewer())
			rect = viewerinner.getBounds();

		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}

	public Rectangle2D.Double getActiveSymbolBounds()
	{
		Rectangle rect = activeShape.getBounds();
		// In viewer mode the plain rounded-rectangle bounds are returned, with no enlargement for
		// the selected state.
		if (isInSBGNViewer())
			rect = viewerinner.getBounds();
		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}

	public void drawActiveEdge(Graphics2D g2)
	{
		if (!isInSBGNViewer())
			g2.draw(activeShape);
	}

	public void fillActiveEdge(Graphics2D g2)
	{
		if (!isInSBGNViewer())
			g2.fill(activeFillShape);
	}

	/**
	 * When specified-color framing is on, the shape is filled with colorSpecified and edged by the
	 * painter, and normal painting is skipped. If colorSpecified is null, nothing is drawn. The
	 * other paths require painter to be set.
	 */
	public void drawInner(Graphics2D g2, int colorflg)
	{
		if (bPaintSymbolFrameUsingSpecifiedColor)
		{
			if (colorSpecified != null)
			{
				Color originalColor = g2.getColor();
				g2.setColor(colorSpecified);
				if (isInSBGNViewer())
				{
					g2.fill(viewerinner);
				} else
				{
					g2.fill(inner);
				}
				g2.setColor(originalColor);
				if (isInSBGNViewer())
					painter.drawDefaultColorEdge(g2, viewerinner, colorflg);
				else
					painter.drawDefaultColorEdge(g2, inner, colorflg);
			}
			return;
		}

		if (isInSBGNViewer())
		{
			painter.fillPaint(g2, viewerinner, colorflg);

			// The shade is painted between the fill and the edge so the edge line stays on top.
			if (isDrawShade)
			{
				Color colorBak = g2.getColor();
				g2.setColor(SHADE_COLOR);
				g2.fill(shapeShade);
				g2.setColor(colorBak);
			}
			painter.drawDefaultColorEdge(g2, viewerinner, colorflg);
		} else
		{
			painter.fillPaint(g2, inner, colorflg);
			painter.drawDefaultColorEdge(g2, inner, colorflg);
		}
		// Debug mode marks each edge point with a 2x2 square in the current color.
		if (Preference.isDebug)
		{
			Rectangle2D.Double r = new Rectangle2D.Double();
			for (int i = 0; i < points.length; ++i)
			{
				r.setFrame(points[i].x - 1.0, points[i].y - 1.0, 2.0, 2.0);
				g2.fill(r);
			}
		}
	}

	public void setPaintScheme(PaintScheme painter)
	{
		this.painter = painter;
	}

	public PaintScheme getPaintScheme()
	{
		return painter;
	}

	private Point2D.Double meanPoint(int index1, int index2, double ratio)
	{
		return meanPoint(points[index1], points[index2], ratio);
	}

	private Point2D.Double copyPoint(int i)
	{
		return (Point2D.Double) (points[i].clone());
	}

	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index)
	{
		//viewermode
		if (isInSBGNViewer())
		{
			// Viewer mode takes the position from the rectangle-based helper and then pulls the
			// four corner indices (0, 4, 8, 12) one unit inward on each axis.
			Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(
					getSymbolBounds(), index);
			switch (index)
			{
				case 0:
					p.x += 1.0;
					p.y += 1.0;
					break;
				case 4:
					p.x -= 1.0;
					p.y += 1.0;
					break;
				case 8:
					p.x -= 1.0;
					p.y -= 1.0;
					;
					break;
				case 12:
					p.x += 1.0;
					p.y -= 1.0;
				default:
					break;
			}
			return p;
		}

		//simplemode
		switch (index)
		{
			case 0:
				return (copyPoint(0));
			case 1:
				return (meanPoint(0, 5, 0.50));
			case 2:
				return (copyPoint(5));
			case 3:
				return (meanPoint(5, 4, 0.50));
			case 4:
				return (copyPoint(4));
			case 5:
				return (meanPoint(4, 3, 0.75));
			case 6:
				return (meanPoint(4, 3, 0.50));
			case 7:
				return (meanPoint(4, 3, 0.25));
			case 8:
				return (copyPoint(3));
			case 9:
				return (meanPoint(3, 2, 0.50));
			case 10:
				return (copyPoint(2));
			case 11:
				return (meanPoint(2, 1, 0.50));
			case 12:
				return (copyPoint(1));
			case 13:
				return (meanPoint(1, 0, 0.75));
			case 14:
				return (meanPoint(1, 0, 0.50));
			// Index 16 is inside the shape: the bottom tip's x and the midpoint of the top and tip
			// y values. For (0,0,80,50) that is (40,25).
			case 16:
				return (new Point2D.Double(points[2].x, (points[0].y + points[2].y)
						/ 2.0));
			default:
				// Any other index, including 15, falls on the left edge between points 1 and 0
				// with ratio 0.25.
				return (meanPoint(1, 0, 0.25));
		}
	}

	public void setIsDrawShade(boolean isDrawShade)
	{
		this.isDrawShade = isDrawShade;
	}

	public boolean isDrawShade()
	{
		return isDrawShade;
	}

	public Area getOutterShape()
	{
		if (isInSBGNViewer())
			return new Area(viewerinner);
		else
			return new Area(inner);
	}

		/**
		 * Minus a quarter turn in radians, returned by getDefaultAngle.
		 */
		public static final double defaultAngle = - Math.PI * 0.5 ;

	public double getDefaultAngle()
	{
		return defaultAngle;
	}
}
