/*
 * Draws an ion-channel species symbol as two rounded rectangles side by side: a body and a strip
 * fixed at W2 wide on its right. When isInSBGNViewer() is true, it is drawn instead as one rounded
 * rectangle over the whole bounds. setSymbolBounds computes every cached shape: the inner
 * outlines, the enlarged active and fill outlines, the eight edge points and the shade area. Hit
 * tests, bounds queries and drawing only read those shapes, so setSymbolBounds must run first.
 * setOpen takes effect on the next setSymbolBounds call, and the painting paths of drawInner use
 * the PaintScheme given to setPaintScheme.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSbgnViewerSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class IonChannel extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesSbgnViewerSymbol, SpeciesShadeSymbol {
	public static final String CODENAME = "ION_CHANNEL";

	/**
	 * Only read in SBGN viewer mode, where drawInner fills shapeShade in SHADE_COLOR before
	 * drawing the edge.
	 */
	private boolean isDrawShade = false;
	/**
	 * Stays null until the first setSymbolBounds call, which rebuilds it each time.
	 */
	private Area shapeShade = null;
	
	private static final double ROUND_RADIUS = 10.0;

	/**
	 * Width of the right-hand strip, and also the width of the gap between the two parts when the
	 * channel is open.
	 */
	private static final double W2 = 20.0;

	RoundRectangle2D.Double inner1;

	/**
	 * The a shapes grow each side by 4 and the corner arc by 8, giving the active outline; the af
	 * shapes grow by 3 and 6, giving the outline that fillActiveEdge fills.
	 */
	RoundRectangle2D.Double a1;

	RoundRectangle2D.Double af1;

	RoundRectangle2D.Double inner2;

	RoundRectangle2D.Double a2;

	RoundRectangle2D.Double af2;

	Rectangle2D.Double      rect = null;
	RoundRectangle2D.Double innerAll;
	/**
	 * getEdgePoints hands out this same array, so callers see the values written by later
	 * setSymbolBounds calls.
	 */
	Point2D.Double[] points = new Point2D.Double[8];

	boolean isOpen = false;

	private PaintScheme painter = null;

	/**
	 * Minus a quarter turn in radians, the 270° noted at getDefaultAngle.
	 */
	public static final double defaultAngle = - Math.PI / 2.0;
	
	public IonChannel() {
		this.inner1 = new RoundRectangle2D.Double();
		this.a1 = new RoundRectangle2D.Double();
		this.af1 = new RoundRectangle2D.Double();
		this.inner2 = new RoundRectangle2D.Double();
		this.a2 = new RoundRectangle2D.Double();
		this.af2 = new RoundRectangle2D.Double();
		rect      = new Rectangle2D.Double();
		innerAll = new RoundRectangle2D.Double();

		for (int i = 0; i < this.points.length; i++) {
			this.points[i] = new Point2D.Double();
		}
	}

	
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * In viewer mode the left and right bounds are both the whole rounded rectangle, since there
	 * is no split.
	 */
	public Rectangle2D.Double getLeftBounds() {
		if(isInSBGNViewer())
		{
			return (Rectangle2D.Double)innerAll.getBounds2D();
		}
		return (Rectangle2D.Double)inner1.getBounds2D();
	}

	public Rectangle2D.Double getModificatinSBGNViewerLeftBounds() {
		return (Rectangle2D.Double)inner1.getBounds2D();
	}

	public Rectangle2D.Double getRightBounds() {
		if(isInSBGNViewer())
		{
			return (Rectangle2D.Double)innerAll.getBounds2D();
		}
		return (Rectangle2D.Double)inner2.getBounds2D();
	}
	public Rectangle2D.Double getModificatinSBGNViewerBounds() {
		return (Rectangle2D.Double)innerAll.getBounds2D();
	}

	public String getCode() {
		return CODENAME;
	}

	public int pointsSize() {
		return this.points.length;
	}

	public Point2D.Double[] getEdgePoints() {
		return this.points;
	}

	public boolean isProtein() {
		return true;
	}

	public boolean isGene() {
		return false;
	}

	public boolean isRNA() {
		return false;
	}

	public boolean isAntiSenseRNA() {
		return false;
	}

	public java.awt.Dimension defaultSize() {
		return new java.awt.Dimension(80, 40);
	}

	/**
	 * Active hits test the enlarged outlines and plain hits test the inner parts. In viewer mode
	 * only a1 is tested, which setSymbolBounds widens to the full width in that mode. When open, a
	 * point in the gap between the parts is outside both.
	 */
	public boolean inShape(double x, double y, boolean isActive) {
		if (isActive) {
			if(isInSBGNViewer())
			{
				return this.a1.contains(x, y);
			}
			if ((!this.a1.contains(x, y)) && (!this.a2.contains(x, y))) {
				return false;
			}
			return true;
		}

		if(isInSBGNViewer())
		{
			return this.innerAll.contains(x, y);
		}
		if ((!this.inner1.contains(x, y)) && (!this.inner2.contains(x, y))) {
			return false;
		}
		return true;
	}

	public boolean inInner(double x, double y) {
		if(isInSBGNViewer())
		{
			return this.innerAll.contains(x, y);
		}
		if ((!this.inner1.contains(x, y)) && (!this.inner2.contains(x, y))) {
			return false;
		}
		return true;
	}

	/**
	 * Example with w=80, h=40: closed gives s=0 and w1=60, so inner1 spans x..x+60 and inner2
	 * spans x+60..x+80. Open gives s=20 and w1=40, leaving a 20-wide gap from x+40 to x+60, while
	 * inner2 stays at x+60.
	 */
	public void setSymbolBounds(double x, double y, double w, double h) {
		double s = 0.0D;
		if (this.isOpen)
			s = W2;
		double w1 = w - W2 - s;
		this.inner1.setRoundRect(x, y, w1, h, ROUND_RADIUS, ROUND_RADIUS);

		this.a1
				.setRoundRect(x - 4.0D, y - 4.0D, w1 + 8.0D, h + 8.0D, ROUND_RADIUS + 8.0D, ROUND_RADIUS + 8.0D);

		this.af1
				.setRoundRect(x - 3.0D, y - 3.0D, w1 + 6.0D, h + 6.0D, ROUND_RADIUS + 6.0D, ROUND_RADIUS + 6.0D);

		this.inner2
				.setRoundRect(x + w1 + s, y, W2, h, ROUND_RADIUS, ROUND_RADIUS);

		this.a2.setRoundRect(x + w1 + s - 4.0D, y - 4.0D, W2 + 8.0D, h + 8.0D,
				ROUND_RADIUS + 8.0D, ROUND_RADIUS + 8.0D);

		this.af2.setRoundRect(x + w1 + s - 3.0D, y - 3.0D, W2 + 6.0D, h + 6.0D,
				ROUND_RADIUS + 6.0D, ROUND_RADIUS + 6.0D);

		this.rect.setFrame(x, y, w, h);
		this.innerAll.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);

		// Edge points come from the undivided rectangle, so they ignore the split and the gap.
		GUtil2.setEdgePoints(this.rect, this.innerAll, this.points);
		// Viewer mode re-sizes a1 and af1 around the full width. a2 and af2 keep their
		// split-layout values, but drawActiveEdge and fillActiveEdge skip them in this mode.
		if(isInSBGNViewer())
		{
			this.a1.setRoundRect(x - 4.0D, y - 4.0D, w + 8.0D, h + 8.0D, ROUND_RADIUS + 8.0D, ROUND_RADIUS + 8.0D);

			this.af1.setRoundRect(x - 3.0D, y - 3.0D, w + 6.0D, h + 6.0D, ROUND_RADIUS + 6.0D, ROUND_RADIUS + 6.0D);
			this.rect.setFrame(x, y, w, h);
			GUtil2.setEdgePoints(this.rect, this.innerAll, this.points);
		}
		
		// Update shade shape: the bottom quarter of the symbol.
		Rectangle2D.Double rectTemp = new Rectangle2D.Double(x, y, w, h*0.75);
		// With h=40 the subtracted rectangle covers the top 30, leaving the lowest 10 of the
		// rounded rectangle, including its rounded bottom corners.
		shapeShade = new Area(this.innerAll );
	    Area areaTwo = new Area(rectTemp);
	    shapeShade.subtract( areaTwo );		

	}

	public Rectangle2D.Double getSymbolBounds() {
		if(isInSBGNViewer())
		{
			Rectangle rect = this.innerAll.getBounds();
			return new Rectangle2D.Double(rect.x,
					rect.y, rect.width,
					rect.height);
		}
		// Spans from the left of inner1 to the right of inner2, gap included; open with x=0, w=80
		// gives 60-0+20=80.
		return new Rectangle2D.Double(this.inner1.getX(), this.inner1.getY(),
				this.inner2.getX() - this.inner1.getX() + this.inner2.getWidth(),
				this.inner1.getHeight());
	}

	/**
	 * Measured from a1 to a2, which in either mode gives width w+8 and height h+8, starting 4
	 * above and left of the symbol.
	 */
	public Rectangle2D.Double getActiveSymbolBounds() {
		return new Rectangle2D.Double(this.a1.getX(), this.a1.getY(),
				this.a2.getX() - this.a1.getX() + this.a2.getWidth(), this.a1
						.getHeight());
	}

	public void drawActiveEdge(Graphics2D g2) {
		g2.draw(this.a1);
		if (!(isInSBGNViewer()))
		g2.draw(this.a2);

	}

	public void fillActiveEdge(Graphics2D g2) {
		g2.fill(this.af1);
		if (!(isInSBGNViewer()))
		g2.fill(this.af2);
	}

	public void drawInner(Graphics2D g2, int colorflg) {
		// Specified-colour mode fills with colorSpecified, restores the previous colour and draws
		// the painter edge. It returns early, so neither the shade nor the debug points are drawn,
		// and nothing at all is drawn when colorSpecified is null.
		if(bPaintSymbolFrameUsingSpecifiedColor)
		{
			if(colorSpecified!=null)
			{
				Color originalColor = g2.getColor();
				g2.setColor(colorSpecified);
				if(isInSBGNViewer())
				{
				g2.fill(innerAll);
				}
				else
				{
					g2.fill(inner1);
					g2.fill(inner2);
				}
				g2.setColor(originalColor);
				if(isInSBGNViewer())
				{
					this.painter.drawDefaultColorEdge(g2, innerAll, colorflg);
				}
				else
				{
					this.painter.drawDefaultColorEdge(g2, inner1, colorflg);
					this.painter.drawDefaultColorEdge(g2, inner2, colorflg);
				}
			}
			return;
		}
		
		if(isInSBGNViewer())
		{
			painter.fillPaint(g2, innerAll, colorflg);
		}
		else
		{
		this.painter.fillPaint(g2, this.inner1, colorflg);
		this.painter.fillPaint(g2, this.inner2, colorflg);
		}

		// The shade is filled before the edge so the outline stays on top of it.
		if(isInSBGNViewer())
		{
			if (this.isDrawShade) {
				Color colorBak = g2.getColor();
				g2.setColor(SHADE_COLOR);

				g2.fill(shapeShade);	

				g2.setColor(colorBak);
			}
			this.painter.drawDefaultColorEdge(g2, this.innerAll, colorflg);
		}
		else
		{
		this.painter.drawDefaultColorEdge(g2, this.inner1, colorflg);
		this.painter.drawDefaultColorEdge(g2, this.inner2, colorflg);
		}

		// Debug mode marks each edge point with a 2×2 square centred on it.
		if (Preference.isDebug) {
			Rectangle2D.Double r = new Rectangle2D.Double();
			for (int i = 0; i < this.points.length; i++) {
				r.setFrame(this.points[i].x - 1.0D, this.points[i].y - 1.0D,
						2.0D, 2.0D);
				g2.fill(r);
			}
		}
	}

	/**
	 * ペインタを設定します。
	 */
	public void setPaintScheme(PaintScheme painter) {
		this.painter = painter;
	}

	/**
	 * ペインタを取得します。
	 * @return painter ペインタ
	 */
	public PaintScheme getPaintScheme() {
		return this.painter;
	}

	/**
	 * 接続線を結ぶ点を取得します。
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index) {
		// Starts from the inherited position computed on getSymbolBounds(). Index 0 is moved by
		// (+1,+1), 4 by (−1,+1), 8 by (−1,−1) and 12 by (+1,−1); all other indices are returned
		// unchanged.
		Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);
		switch (index)
		{
			case 0:  p.x += 1;  p.y += 1;  break;
			case 4:  p.x -= 1;  p.y += 1;  break;
			case 8:  p.x -= 1;  p.y -= 1;  break;
			case 12: p.x += 1;  p.y -= 1;  break;
		}
		return p;
	}


	/**
	 * 影をつけるようにします。
	 * @param isDrawShade
	 */
	public void setIsDrawShade(boolean isDrawShade) {
		this.isDrawShade = isDrawShade;
	}

	/**
	 * 影をつけているか否かを返します。
	 * @return 影をつけているか
	 */
	public boolean isDrawShade() {
		return isDrawShade;
	}

	
	/**
	 * 外形を返します。
	 */
	public Area getOutterShape() {
		// A new Area is built on each call. Outside viewer mode it comes from the two parts'
		// bounding rectangles, so the corner rounding is not part of it.
		if(isInSBGNViewer())
		{
			return new Area(this.innerAll);
		}
		else
		{
		return new Area(GUtil.union(this.inner1.getBounds2D(), this.inner2.getBounds2D()));
		}
	}
	/**
	 * デフォルトの向きを返します。
	 */
//	270°
	public double getDefaultAngle(){return defaultAngle;}
	/**
	 * These accessors return the live shapes that setSymbolBounds overwrites in place.
	 */
	public RoundRectangle2D.Double getInner1(){return inner1;}
	public RoundRectangle2D.Double getInner2(){return inner2;}
}// END
