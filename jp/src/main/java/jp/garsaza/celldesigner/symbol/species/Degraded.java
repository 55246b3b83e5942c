/*
 * Represents a degraded species glyph: a circle with a slanted line drawn across it.
 * setSymbolBounds fits the circle as a square centered on the shorter side of the bounds, inset by
 * 5 px, then sets the placement points and the line. The bounds, the hit tests, the outline and
 * the link positions all come from that circle. The active state changes nothing: isActive is
 * ignored, and the active outline and fill draw nothing. Link positions are sixteen points around
 * the circle plus its center.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

/**
 * class Degraded used in Degraded glyph
 */
public class Degraded extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol
{

	/**
	 * Code string returned by getCode.
	 */
	public static final String CODENAME = "DEGRADED";

	/**
	 * The circle that serves as the bounds, the hit area and the outline.
	 */
	private Ellipse2D ellipse = null;
	/**
	 * Slanted line computed from the given bounds rather than the circle, so it can extend past
	 * the circle.
	 */
	private Line2D line = null;

	/**
	 * Same frame as the circle; it is passed to GUtil2.setEdgePoints.
	 */
	Rectangle2D.Double rect = null;
	Point2D.Double points[] = new Point2D.Double[8];
	/**
	 * Null until setPaintScheme is called; drawInner dereferences it.
	 */
	private PaintScheme painter = null;

	public static final double defaultAngle = -Math.PI / 2.0;

	/**
	 * コンストラクタ
	 */
	public Degraded(){

		this.ellipse = new Ellipse2D.Double();
		this.line = new Line2D.Double();
		this.rect = new Rectangle2D.Double();
		for (int pt = 0; pt < points.length; pt++){
			points[pt] = new Point2D.Double();
		}

	}

	/**
	 * 記号を表す文字列、例えば"DEGRADED"を返す
	 * @return 記号を表す文字列
	 */
	@Override
    public String getCode(){

		return CODENAME;
	}

	/**
	 * 配置点数を返す
	 * @return 配置点数
	 */
	@Override
    public int pointsSize(){

		return points.length;
	}

	/**
	 * 配置点を返す
	 * @return 配置点
	 */
	@Override
    public Point2D.Double[] getEdgePoints(){

		return points;
	}

	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl#isProtein()
	 */
	@Override
	public boolean isProtein(){

		return false;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl#isGene()
	 */
	@Override
	public boolean isGene(){

		return false;
	}
	/*
	 * (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl#isRNA()
	 */
	@Override
	public boolean isRNA(){

		return false;
	}
	/*
	 * (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl#isAntiSenseRNA()
	 */
	@Override
	public boolean isAntiSenseRNA(){

		return false;
	}

	/**
	 * Degradedのデフォルトサイズを返す
	 */
	@Override
	public Dimension defaultSize(){

		// With the 5 px inset on each side, this default gives a circle 20 px across.
		return new Dimension(30, 30);
	}

	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.SBSymbol#inShape(double, double, boolean)
	 */
	@Override
    public boolean inShape(final double x, final double y, final boolean isActive){

		// isActive is ignored, so this is the same test as inInner.
		return ellipse.contains(x, y);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.SBSymbol#inShape(double, double)
	 */
	@Override
	public boolean inInner(final double x, final double y){

		return ellipse.contains(x, y);
	}

	/**
	 * シンボル範囲を設定する
	 * @param x シンボルを囲む矩形のX座標
	 * @param y シンボルを囲む矩形のY座標
	 * @param w シンボルを囲む矩形のWidth
	 * @param h シンボルを囲む矩形のHeight
	 */
	@Override
	public void setSymbolBounds(final double x, final double y, final double w, final double h){

		// Ends up holding the shorter side of the bounds, which is the side of the centered
		// square.
		double myh = h;
		if (w >= h){
			// Centers the square horizontally. Bounds (0,0,40,30) give dx = 5 and a circle frame
			// of (10,5,20,20).
			double dx = (w - h) / 2.;
			ellipse.setFrame(x + dx + 5, y + 5, h - 10, h - 10);
			rect.setFrame(x + dx + 5, y + 5, h - 10, h - 10);
		}else{
			// Centers the square vertically; taller bounds (0,0,30,40) give dy = 5 and the frame
			// (5,10,20,20).
			double dy = (h - w) / 2.;
			ellipse.setFrame(x + 5, y + dy + 5, w - 10, w - 10);
			rect.setFrame(x + 5, y + dy + 5, w - 10, w - 10);
			myh = w;
		}
		GUtil2.setEdgePoints(rect, ellipse, points);

		// 円を横切る斜線
		double p1x = x + w * .7;
		// Top of the centered square, before the 5 px inset. Bounds (0,0,40,30) give a line from
		// (28,0) to (12,30), which reaches 5 px past the circle at each end.
		double p1y = y + (h - myh) / 2.;
		double p2x = x + w * .3;
		double p2y = p1y + myh;

		line.setLine(p1x, p1y, p2x, p2y);

	}

	/**
	 * シンボル範囲を返す
	 * return シンボル範囲
	 */
	@Override
	public Rectangle2D.Double getSymbolBounds(){

		// Returns the circle's frame, which is inset from the bounds passed to setSymbolBounds.
		return new Rectangle2D.Double(ellipse.getX(), ellipse.getY(), ellipse.getWidth(), ellipse.getHeight());
	}

	/**
	 * アクティブ範囲を返す
	 * @return アクティブ範囲
	 */
	@Override
	public Rectangle2D.Double getActiveSymbolBounds(){

		// No margin is added, so this matches getSymbolBounds.
		return new Rectangle2D.Double(ellipse.getX(), ellipse.getY(), ellipse.getWidth(), ellipse.getHeight());
	}

	/**
	 * Active領域の輪郭線を描く(何も描かない)
	 * @param g2 Graphics2D
	 */
	@Override
	public void drawActiveEdge(final Graphics2D g2){
	}

	/**
	 * Active領域を塗る(何も塗らない)
	 * @param g2 Graphics2D
	 */
	@Override
	public void fillActiveEdge(final Graphics2D g2){
	}

	/**
	 * シンボルの内部の輪郭線を描く
	 * @param g2 Graphics2D
	 */
	@Override
	public void drawInner(final Graphics2D g2, final int colorflg)
	{

		//  色が指定されている場合はそれを使って塗る
		if (bPaintSymbolFrameUsingSpecifiedColor){
			// With a specified color, only the circle is filled in that color and edged, so the
			// line is left out. When no color is set, nothing is drawn at all.
			if (colorSpecified != null){
				final Color originalColor = g2.getColor();
				g2.setColor(colorSpecified);
				g2.fill(this.ellipse);
				g2.setColor(originalColor);
				this.painter.drawDefaultColorEdge(g2, this.ellipse, colorflg);
			}
			return;
		}

		// 塗りつぶし色を設定してからシンボルを描く
		painter.fillPaint(g2, this.ellipse, colorflg);
		// The line is drawn after the fill, so it shows on top of the circle.
		painter.drawDefaultColorEdge(g2, this.ellipse, colorflg);
		painter.drawDefaultColorEdge(g2, this.line, colorflg);

		// Debug mode marks each placement point with a 2×2 square centered on it.
		if (Preference.isDebug){
			Rectangle2D.Double r = new Rectangle2D.Double();
			for (int pt = 0; pt < points.length; pt++){
				r.setFrame(points[pt].x - 1, points[pt].y - 1, 2, 2);
				g2.fill(r);
			}
		}

	}

	/**
	 * 色指定スキームをセットする
	 */
	@Override
	public void setPaintScheme(final PaintScheme painter){

		// Must be set before drawInner runs.
		this.painter = painter;
	}

	/**
	 * 色指定スキームを返す
	 */
	@Override
	public PaintScheme getPaintScheme(){

		return painter;
	}

	/**
	 * リンク座標を取得する。
	 * @param index 内部リンクインデックス
	 * @return リンク座標
	 */
	@Override
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(final int index){

		// The radius is taken from the width alone, since the circle's frame is square.
		final Rectangle2D.Double r = getSymbolBounds();
		final double radius = r.width * 0.5;
		final Point2D.Double p = new Point2D.Double(r.x + radius, r.y + radius);
		// The indexes go clockwise from the upper left. For the frame (10,5,20,20), with radius
		// 10, index 2 gives (20,5), 6 gives (30,15), 10 gives (20,25), 14 gives (10,15) and 16
		// gives the center (20,15).
		switch (index){
			case 0:
				p.x -= radius * sin_45;// 45°
				p.y -= radius * sin_45;// 45°
				break;
			case 1:
				p.x -= radius * sin_225;// 22.5°
				p.y -= radius * sin_675;// 67.5°
				break;
			case 2:
				p.y -= radius;
				break;
			case 3:
				p.x += radius * sin_225;// 22.5°
				p.y -= radius * sin_675;// 67.5°
				break;
			case 4:
				p.x += radius * sin_45;// 45°
				p.y -= radius * sin_45;// 45°
				break;
			case 5:
				p.x += radius * sin_675;// 67.5°
				p.y -= radius * sin_225;// 22.5°
				break;
			case 6:
				p.x += radius;
				break;
			case 7:
				p.x += radius * sin_675;// 67.5°
				p.y += radius * sin_225;// 22.5°
				break;
			case 8:
				p.x += radius * sin_45;// 45°
				p.y += radius * sin_45;// 45°
				break;
			case 9:
				p.x += radius * sin_225;// 22.5°
				p.y += radius * sin_675;// 67.5°
				break;
			case 10:
				p.y += radius;
				break;
			case 11:
				p.x -= radius * sin_225;// 22.5°
				p.y += radius * sin_675;// 67.5°
				break;
			case 12:
				p.x -= radius * sin_45;// 45°
				p.y += radius * sin_45;// 45°
				break;
			case 13:
				p.x -= radius * sin_675;// 67.5°
				p.y += radius * sin_225;// 22.5°
				break;
			case 14:
				p.x -= radius;
				break;
			case 16:
				p.x = r.getCenterX();
				p.y = r.getCenterY();
				break;
			default:
				// Index 15 and any index not listed above fall here: a point left of center and
				// slightly up, between index 14 and index 0.
				p.x -= radius * sin_675;// 67.5°
				p.y -= radius * sin_225;// 22.5°
				break;
		}
		return p;

	}

	/**
	 * 外縁形状を返す
	 * @return 外縁形状
	 */
	@Override
	public Area getOutterShape(){
		// A new Area is made on each call from the circle.
		return new Area(this.ellipse);
	}

	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.SpeciesSymbol#getDefaultAngle()
	 */
	@Override
	public double getDefaultAngle() {
		return defaultAngle;
	}

}
