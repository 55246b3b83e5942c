/*
 * Models a simple-molecule species symbol as an ellipse that fills its box in normal mode and
 * becomes a centered circle in the SBGN viewer. setSymbolBounds reshapes the preallocated ellipses
 * in place, fills the 8 edge points through GUtil2.setEdgePoints and rebuilds the shade area. Link
 * positions are computed from the ellipse bounds by a static helper, and drawing goes through the
 * PaintScheme given to setPaintScheme.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class SimpleMolecule
		extends SpeciesSymbolImpl
		implements SBSymbol, SpeciesSymbol, SpeciesShadeSymbol
{

	/**
	 * The shapes and points are allocated once here, so setSymbolBounds can reshape them with
	 * setFrame without null checks.
	 */
	public SimpleMolecule()
	{
		inner = new Ellipse2D.Double();
		activeShape = new Ellipse2D.Double();
		activeFillShape = new Ellipse2D.Double();
		rect = new Rectangle2D.Double();
		for (int i = 0; i < points.length; ++i)
		{
			points[i] = new Point2D.Double();
		}
	}

	public static final String CODENAME = "SIMPLE_MOLECULE";
	private boolean isDrawShade = false;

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
		return false;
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
		return new Dimension(70, 25);
	}

	/**
	 * inner is the painted and hit-tested ellipse. activeShape and activeFillShape are the
	 * selected-state outlines, grown by 4 and 3 units on each side of the full box.
	 */
	Ellipse2D.Double inner;
	Ellipse2D.Double activeShape;
	Ellipse2D.Double activeFillShape;
	Rectangle2D.Double rect = null;
	Point2D.Double[] points = new Point2D.Double[8];
	private PaintScheme painter = null;

	public static final int CHORD = 1;

	/**
	 * @param x 절대 x 좌표
	 * @param y 절대 y 좌표
	 * @param isActive 활성화 여부
	 * @return (x, y)와 symbol의 포함 상태
	 */
	public boolean inShape(double x, double y, boolean isActive)
	{
		if (isActive)
		{
			return activeShape.contains(x, y);
		} else
		{
			return inner.contains(x, y);
		}
	}

	public boolean inInner(double x, double y)
	{
		return inner.contains(x, y);
	}

	/** symbol.location, symbol.dimension에 따라 관련된 shape의 개체를 재설정한다. */
	public void setSymbolBounds(double x, double y, double w, double h)
	{
		// The viewer shows a circle whose diameter is the shorter side, centered on the longer
		// one. For (0,0,70,25) the circle frame is (22.5,0,25,25).
		if (isInSBGNViewer())
			inner.setFrame(
					(w > h) ? x + w / 2.0 - h / 2.0 : x,
					(w > h) ? y : y + h / 2.0 - w / 2.0,
					(w > h) ? h : w,
					(w > h) ? h : w);
		else
			inner.setFrame(x, y, w, h);
		// The selected-state outlines always follow the full box, not the viewer circle.
		activeShape.setFrame(x - 4.0, y - 4.0, w + 8.0, h + 8.0);
		activeFillShape.setFrame(x - 3.0, y - 3.0, w + 6.0, h + 6.0);
		rect.setFrame(x, y, w, h);
		GUtil2.setEdgePoints(rect, inner, points);

		// The cut height leaves a band one quarter of the circle's diameter at the bottom. For
		// w=20, h=40 the circle spans y+10..y+30, and the cut ends at y+25, leaving a 5-unit band
		// (0.25 x 20).
		Rectangle2D.Double rectTemp = new Rectangle2D.Double(
				x,
				y,
				w,
				(w > h) ? h * 0.75 : (w + h) / 2.0 - w * 0.25);
		shapeShade = new Area(inner);
		Area areaTwo = new Area(rectTemp);
		shapeShade.subtract(areaTwo);
	}

	/**
	 * In viewer mode these are the circle's bounds, not the box passed to setSymbolBounds.
	 */
	public Rectangle2D.Double getSymbolBounds()
	{
		return new Rectangle2D.Double(
				inner.getX(),
				inner.getY(),
				inner.getWidth(),
				inner.getHeight());
	}

	public Rectangle2D.Double getActiveSymbolBounds()
	{
		return new Rectangle2D.Double(
				activeShape.getX(),
				activeShape.getY(),
				activeShape.getWidth(),
				activeShape.getHeight());
	}

	public void drawActiveEdge(Graphics2D g2)
	{
		g2.draw(activeShape);
	}

	public void fillActiveEdge(Graphics2D g2)
	{
		g2.fill(activeFillShape);
	}

	/**
	 * The flow matches Receptor: the specified-color path returns early and draws nothing if
	 * colorSpecified is null, and every other path needs painter.
	 */
	public void drawInner(Graphics2D g2, int colorFlg)
	{
		if (bPaintSymbolFrameUsingSpecifiedColor)
		{
			if (colorSpecified != null)
			{
				Color originalColor = g2.getColor();
				g2.setColor(colorSpecified);
				g2.fill(inner);
				g2.setColor(originalColor);
				painter.drawDefaultColorEdge(g2, inner, colorFlg);
			}
			return;
		}

		painter.fillPaint(g2, inner, colorFlg);
		if (isInSBGNViewer())
		{
			if (isDrawShade)
			{
				Color colorBak = g2.getColor();
				g2.setColor(SHADE_COLOR);
				g2.fill(shapeShade);
				g2.setColor(colorBak);
			}
		}

		painter.drawDefaultColorEdge(g2, inner, colorFlg);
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

	/**
	 * Places link points on the ellipse inscribed in r. Offsets from the center scale radiusw
	 * horizontally and radiush vertically by the sin_ constants.
	 */
	protected static Point2D.Double getCoordinatesOfLinkPositionByInternalIndexStatic(
			Rectangle2D.Double r,
			int index)
	{
		double radiusw = r.width * 0.5;
		double radiush = r.height * 0.5;
		double radius = radiusw;
		Point2D.Double p0 = new Point2D.Double(r.x + radiusw, r.y + radiush);
		// Indices run clockwise from the upper-left diagonal: 2 top, 6 right, 10 bottom and 14
		// left are exact axis points. For r=(0,0,70,25), index 2 gives (35,0) and index 6 gives
		// (70,12.5).
		switch (index)
		{
			case 0:
				{
					double d1 = (radiusw)
							* sin_45;
					double d2 = (radiush)
							* sin_45;
					p0.x -= d1;
					p0.y -= d2;
				}
				return p0;
			case 1:
				{
					double d1 = (radiusw)
							* sin_225;
					double d2 = (radiush)
							* sin_675;
					p0.x -= d1;
					p0.y -= d2;
				}
				return p0;
			case 2:
				p0.y -= radiush;
				return p0;
			case 3:
				{
					double d1 = (radiusw)
							* sin_225;
					double d2 = (radiush)
							* sin_675;
					p0.x += d1;
					p0.y -= d2;
				}
				return p0;
			case 4:
				{
					double d1 = (radiusw)
							* sin_45;
					double d2 = (radiush)
							* sin_45;
					p0.x += d1;
					p0.y -= d2;
				}
				return p0;
			case 5:
				{
					double d1 = (radiusw)
							* sin_675;
					double d2 = (radiush)
							* sin_225;
					p0.x += d1;
					p0.y -= d2;
				}
				return p0;
			case 6:
				p0.x += radiusw;
				return p0;
			case 7:
				{
					double d1 = (radiusw)
							* sin_675;
					double d2 = (radiush)
							* sin_225;
					p0.x += d1;
					p0.y += d2;
				}
				return p0;
			case 8:
				{
					double d1 = (radiusw)
							* sin_45;
					double d2 = (radiush)
							* sin_45;
					p0.x += d1;
					p0.y += d2;
				}
				return p0;
			case 9:
				{
					double d1 = (radiusw)
							* sin_225;
					double d2 = (radiush)
							* sin_675;
					p0.x += d1;
					p0.y += d2;
				}
				return p0;
			case 10:
				p0.y += radiush;
				return p0;
			case 11:
				{
					double d1 = (radiusw)
							* sin_225;
					double d2 = (radiush)
							* sin_675;
					p0.x -= d1;
					p0.y += d2;
				}
				return p0;
			case 12:
				{
					double d1 = (radiusw)
							* sin_45;
					double d2 = (radiush)
							* sin_45;
					p0.x -= d1;
					p0.y += d2;
				}
				return p0;
			case 13:
				{
					double d1 = (radiusw)
							* sin_675;
					double d2 = (radiush)
							* sin_225;
					p0.x -= d1;
					p0.y += d2;
				}
				return p0;
			case 14:
				p0.x -= radiusw;
				return p0;
			// Index 16 is the center of r, not a point on the edge.
			case 16:
				p0.x = r.getCenterX();
				p0.y = r.getCenterY();
				return p0;
			// Any other index, including 15, mirrors index 13 upward and lands on the upper-left
			// part of the ellipse near the left side.
			default:
				{
					double d1 = (radiusw)
							* sin_675;
					double d2 = (radiush)
							* sin_225;
					p0.x -= d1;
					p0.y -= d2;
				}
				return p0;
		}
	}

	/**
	 * Link positions come from getSymbolBounds, so in viewer mode they sit on the circle.
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(
			int index)
	{
		Rectangle2D.Double r = getSymbolBounds();
		return getCoordinatesOfLinkPositionByInternalIndexStatic(
				r,
				index);
	}

	Area shapeShade = null;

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
