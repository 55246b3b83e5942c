/*
 * Draws a phenotype species as a hexagon whose left and right ends come to a point, each point
 * half the height deep. setSymbolBounds builds three integer polygons: the shape, an enlarged
 * active outline and a fill outline. It also sets the eight edge points and flags the symbol when
 * its height is not less than its width. A flagged symbol draws only an NG_COLOR box and no active
 * edge. Link positions are recomputed from getSymbolBounds rather than read from the cached
 * points.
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

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class Phenotype  extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol
{
	public static final String CODENAME = "PHENOTYPE";

	/**
	 * Fill used for the whole bounding box when the symbol is flagged by isNG.
	 */
	static final Color NG_COLOR = new Color(0xEEEEEE);

	/**
	 * Set by each setSymbolBounds call; true when the height is at least the width.
	 */
	private boolean isNG = false;

	private Polygon inner = new Polygon();
	private Polygon a = new Polygon();
	private Polygon af = new Polygon();
	/**
	 * Indices 0–2 and 4–6 hold the six hexagon vertices, and 3 and 7 hold the midpoints of the
	 * bottom and top edges.
	 */
	private Point2D.Double[] points = new Point2D.Double[8];

	private PaintScheme painter = null;

	// 270°
	public static final double defaultAngle = - Math.PI / 2.0;

	public Phenotype()
	{
		for (int i=0; i<this.points.length; i++)
		{
			this.points[i] = new Point2D.Double();
		}
	}
	public String getCode()
	{
		return CODENAME; // ★CellDesignerで採用されるシンボル名を指定します
	}

	public int pointsSize()
	{
		return this.points.length;
	}
	public Point2D.Double[] getEdgePoints()
	{
		return this.points;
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
		return new Dimension(80, 30);
	}

	public boolean inShape(double x, double y, boolean isActive)
	{
		if(isActive)
		{
			return a.contains(x,y);
		}
		return inner.contains( x, y );
	}

	public boolean inInner(double x, double y)
	{
		return this.inner.contains( x, y );
	}

	public void setSymbolBounds(double x, double y, double w, double h)
	{
		// At h ≥ w the two end points reach or cross each other, because x+h/2 ≥ x+w−h/2; for
		// example, 40×40 is flagged and 80×30 is not.
		if (h >= w)
		{
			this.isNG = true;
		}
		else
		{
			this.isNG = false;
		}
		inner = createPolygon(x,y,w,h);
		calcPoints(x,y,w,h);
		// The active outline is widened 8 on each side but only 4 vertically, and its taller
		// height also deepens its end points by 4.
		a = createPolygon( x - 8, y - 4, w + 16, h + 8);
		af = createPolygon(x - 3, y - 3, w + 6, h + 6);

	}

	protected Polygon createPolygon(double x, double y, double width, double height)
	{
		// Casts truncate toward zero, so x=10.7 becomes 10 and fractional sizes are dropped.
		return createPolygon((int)x, (int)y, (int)width, (int)height);
	}

	protected Polygon createPolygon(int x, int y, int width, int height)
	{
		Polygon inner = new Polygon();

		// Vertices run from top-left through the left tip, bottom-left, bottom-right and right tip
		// to top-right. Integer division makes an odd height round down, so h=31 gives an offset
		// of 15.
		inner.addPoint(x + height/2, y);
		inner.addPoint(x, y+height/2);
		inner.addPoint(x + height/2, y + height);
		inner.addPoint(x + width - height/2, y + height);
		inner.addPoint(x + width, y + height/2);
		inner.addPoint(x + width - height/2, y);

		return inner;

	}
	/**
	 * Uses the same truncation as createPolygon so the points sit on the drawn vertices. Example
	 * with x=y=0, w=80, h=30: the vertices become (15,0), (0,15), (15,30), (65,30), (80,15) and
	 * (65,0), with midpoints (40,30) and (40,0).
	 */
	protected void calcPoints(double xD, double yD, double wD, double hD)
	{
		int x = (int)xD;
		int y = (int)yD;
		int width = (int)wD;
		int height = (int)hD;

		points[0].x = x + height/2;
		points[0].y = y;
		points[1].x = x;
		points[1].y = y + height/2;
		points[2].x = x + height/2;
		points[2].y = y + height;
		points[4].x = x + width - height/2;
		points[4].y = y + height;
		points[5].x = x + width;
		points[5].y = y + height/2;
		points[6].x = x + width - height/2;
		points[6].y = y;
		points[3].x = (points[2].x + points[4].x)/2.0;
		points[3].y = (points[2].y + points[4].y)/2.0;
		points[7].x = (points[6].x + points[0].x)/2.0;
		points[7].y = (points[6].y + points[0].y)/2.0;
	}
	
	public Rectangle2D.Double getSymbolBounds()
	{
		// The vertices reach x..x+width and y..y+height, so this returns the truncated values
		// passed to setSymbolBounds.
		Rectangle rect = this.inner.getBounds();
		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}

	public Rectangle2D.Double getActiveSymbolBounds()
	{
		Rectangle rect = this.a.getBounds();
		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}

	public void drawActiveEdge(Graphics2D g2)
	{
		// Flagged symbols get no active outline or fill.
		if (!isNG)
		{
			g2.draw(this.a);
		}
	}

	public void fillActiveEdge(Graphics2D g2)
	{
		if (!isNG)
		{
			g2.fill(this.af);
		}
	}

	public void drawInner(Graphics2D g2, int colorflg)
	{
		// Only the unflagged path draws the hexagon. Its specified-colour branch returns before
		// the debug points, and draws nothing when colorSpecified is null.
		if (!isNG)
		{
			if(bPaintSymbolFrameUsingSpecifiedColor)
			{
				if(colorSpecified!=null)
				{
					Color originalColor = g2.getColor();
					g2.setColor(colorSpecified);
					g2.fill(inner);
					g2.setColor(originalColor);
					this.painter.drawDefaultColorEdge(g2, this.inner, colorflg);
				}
				return;
			}
			this.painter.fillPaint(g2, this.inner, colorflg);
			this.painter.drawDefaultColorEdge(g2, this.inner, colorflg);

		}
		else
		{
			// The flagged path fills the polygon's bounding box instead of the hexagon, then still
			// reaches the debug marks.
			Color originalColor = g2.getColor();
			g2.setColor(NG_COLOR);
			g2.fill(this.inner.getBounds());
			g2.setColor(originalColor);
		}

		if(Preference.isDebug)
		{
			Rectangle2D.Double r = new Rectangle2D.Double();
			for (int i=0; i< points.length; i++)
			{
				r.setFrame(points[i].x - 1.0d, points[i].y - 1.0d, 2.0d, 2.0d);
				g2.fill(r);
			}
		}
	}

	/**
	 * ペインタを設定します。
	 */
	public void setPaintScheme(PaintScheme painter)
	{
		this.painter = painter;
	}

	/**
	 * ペインタを取得します。
	 * @return painter ペインタ
	 */
	public PaintScheme getPaintScheme()
	{
		return this.painter;
	}

	/**
	 * Works on the current bounds. Indices 0 and 4 are the top vertices, 6 the right tip, 8 and 12
	 * the bottom vertices, 14 the left tip and 16 the centre. Indices 1–3 and 9–11 blend along the
	 * top and bottom edges with weights 0.75, 0.5 and 0.25, and 5, 7 and 13 use weight 0.5 between
	 * neighbouring vertices. For bounds (0,0,80,30), index 0 gives (15,0) and 6 gives (80,15).
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index)
	{
		Rectangle2D.Double r = getSymbolBounds();

		switch (index) {
		case 0:
			return new Point2D.Double(r.x + r.height * 0.5d, r.y);
		case 4:
			return new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y);
		case 1:
			return meanPoint(
					new Point2D.Double(r.x + r.height * 0.5d, r.y),
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y), 0.75);
		case 2:
			return meanPoint(
					new Point2D.Double(r.x + r.height * 0.5d, r.y),
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y), 0.5);
		case 3:
			return meanPoint(
					new Point2D.Double(r.x + r.height * 0.5d, r.y),
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y), 0.25);
		case 5:
			return meanPoint(
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y),
					new Point2D.Double(r.x + r.width, r.y + r.height * 0.5d), 0.5);
		case 6:
			return new Point2D.Double(r.x + r.width, r.y + r.height * 0.5d);
		case 7:
			return meanPoint(
					new Point2D.Double(r.x + r.width, r.y + r.height * 0.5d),
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y + r.height), 0.5);
		case 8:
			return new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y + r.height);
		case 9:
			return meanPoint(
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y + r.height),
					new Point2D.Double(r.x + r.height * 0.5d, r.y + r.height), 0.75);
		case 10:
			return meanPoint(
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y + r.height),
					new Point2D.Double(r.x + r.height * 0.5d, r.y + r.height), 0.5);
		case 11:
			return meanPoint(
					new Point2D.Double(r.x + r.width - r.height * 0.5d, r.y + r.height),
					new Point2D.Double(r.x + r.height * 0.5d, r.y + r.height), 0.25);
		case 12:
			return new Point2D.Double(r.x + r.height * 0.5d, r.y + r.height);
		case 13:
			return meanPoint(
					new Point2D.Double(r.x + r.height * 0.5d, r.y + r.height),
					new Point2D.Double(r.x, r.y + r.height * 0.5d), 0.5);
		case 14:
			return new Point2D.Double(r.x, r.y + r.height * 0.5d);
		case 16:
			return new Point2D.Double(r.getCenterX(), r.getCenterY());
		// Any other index, including 15 and out-of-range values, falls here, between the left tip
		// and the top-left vertex.
		default:
			return meanPoint(
				new Point2D.Double(r.x, r.y + r.height * 0.5d),
				new Point2D.Double(r.x + r.height * 0.5d, r.y), 0.5);
		}
	}
	/**
	 * 外形を返します。
	 */
	public Area getOutterShape() {
		// A new Area is built from the hexagon on each call, so it does not include the active
		// outline.
		return new Area(this.inner);
	}
	
	/**
	 * デフォルトの向きを返します。
	 */
//	270°
	public double getDefaultAngle(){return defaultAngle;}
}// END
