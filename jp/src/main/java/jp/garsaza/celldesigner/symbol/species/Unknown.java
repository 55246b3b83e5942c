/*
 * Draws and hit-tests an elliptical species symbol whose four kind queries all answer false.
 * setSymbolBounds fits the inner ellipse to the given box, grows the active and activeFill
 * ellipses by 4 and 3 units, and recomputes the eight edge points through GUtil2. Hit tests,
 * bounds, drawing and link positions all read these shapes, so setSymbolBounds must run before
 * them. Drawing goes through the PaintScheme given to setPaintScheme, unless a specified frame
 * color is in force.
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
import jp.garsaza.celldesigner.SpeciesSymbol;

/**
 * 未知の分子クラス
 */

public class Unknown extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol {

    public static final String CODENAME = "UNKNOWN";

    private Color MY_NORMAL_COLOR         = new Color(0xFFCCCCCC);
    private Color MY_PICKED_COLOR         = new Color(0xFFFFCCFF);
    /**
     * 内部形状
     */
    Ellipse2D.Double     inner;
    /**
     * 選択時の外枠形状
     */
    Ellipse2D.Double     active;
    /**
     * 選択時の外枠の塗りつぶし領域
     */
    Ellipse2D.Double     activeFill;

    /**
     * 四角形
     */
    Rectangle2D.Double   rect     = null;

    /**
     * 多角形の頂点リスト
     */
    Point2D.Double[]     points   = new Point2D.Double[8];  // octagon

    /**
     * Null until setPaintScheme is called; drawInner uses it unless the specified-color branch
     * returns first.
     */
    private PaintScheme painter = null;

    /**
     * コンストラクタ
     */
    public Unknown() {
        inner = new Ellipse2D.Double();
        active = new Ellipse2D.Double();
        activeFill = new Ellipse2D.Double();
        rect = new Rectangle2D.Double();

        // Each slot gets its own point object before any bounds are set, so the array never holds
        // nulls.
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point2D.Double();
        }
    }

    /**
     * コード名を得る
     * @return コード名
     */
    public String getCode() {
        return CODENAME;
    }

    /**
     * 頂点の個数を得る
     * @return 頂点数
     */
    public int pointsSize() {
        return points.length;
    }

    /**
     * 頂点座標配列を得る
     * @return 頂点配列
     */
    public Point2D.Double[] getEdgePoints() {
        return points;
    }

    /**
     * 蛋白質かどうか
     */
    public boolean isProtein() {
        return false;
    }

    /**
     * 遺伝子かどうか
     */
    public boolean isGene() {
        return false;
    }

    /**
     * RNAかどうか
     */
    public boolean isRNA() {
        return false;
    }

    /**
     * アンチセンスRNAかどうか
     */
    public boolean isAntiSenseRNA() {
        return false;
    }

    /**
     *    デフォルトの大きさを得る
     */
    public Dimension defaultSize() {
        return new Dimension(70, 25);
    }

    /**
     * symbol内か
     */
    public boolean inShape(double x, double y, boolean isActive) {
        // Selection widens the hit area to the active ellipse, 4 units larger on each side.
        if (isActive) {
            return active.contains(x, y);
        } else {
            return inner.contains(x, y);
        }
    }

    public boolean inInner(double x, double y) {
        // Unlike inShape, this test ignores selection and always uses the inner ellipse.
        return inner.contains(x, y);
    }

    /**
     *  四角形にさせてもらう
     */
    public void setSymbolBounds(double x, double y, double w, double h) {
        // All three ellipses share one centre: active grows by 4 and activeFill by 3 on every
        // side. For example, 70 by 25 at the origin gives an active frame of (-4,-4,78,33).
        inner.setFrame(x, y, w, h);
        active.setFrame(x - 4, y - 4, w + 2 * 4, h + 2 * 4);
        activeFill.setFrame(x - 3, y - 3, w + 2 * 3, h + 2 * 3);
        rect.setFrame(x, y, w, h);
        // rect is updated first because it is passed to setEdgePoints along with the ellipse.
        GUtil2.setEdgePoints(rect, inner, points);
    }

    /**
     *  symbol boundsを得る
     */
    public Rectangle2D.Double getSymbolBounds() {
        // Copies the ellipse frame in double precision, so the stored bounds come back without
        // rounding.
        return new Rectangle2D.Double(inner.getX(), inner.getY(), inner.getWidth(), inner.getHeight());
    }

    /**
     *  active symbol boundsを得る
     */
    public Rectangle2D.Double getActiveSymbolBounds() {
        return new Rectangle2D.Double(active.getX(), active.getY(), active.getWidth(), active.getHeight());
    }

    /**
     * activeEdgeを描く
     */
    public void drawActiveEdge(Graphics2D g2) {
        g2.draw(active);
    }

    /**
     * active edgeを填める
     */
    public void fillActiveEdge(Graphics2D g2) {
        g2.fill(activeFill);
    }

    /**
     * 分子内部形状を描く
     */
    public void drawInner(Graphics2D g2, int colorflg) {

        //边框颜色设定
        if(bPaintSymbolFrameUsingSpecifiedColor){
            // With the specified-color flag set, only a plain fill in that color is drawn, or
            // nothing if the color is null. The earlier g2 color is restored, and the method
            // returns before the painter and the debug markers.
            if( colorSpecified != null ){
                Color originalColor = g2.getColor();
                g2.setColor(colorSpecified);
                g2.fill(inner);
                g2.setColor(originalColor);
            }
            
            return;
        }

        // Only a fill is drawn here; no separate edge call follows.
        painter.fillPaint(g2, inner, colorflg);
        // Debug mode marks each edge point with a 2 by 2 square in the current g2 color.
        if (Preference.isDebug) {
            Rectangle2D.Double r = new Rectangle2D.Double();
            for (int i = 0; i < points.length; i++) {
                r.setFrame(points[i].x - 1, points[i].y - 1, 2, 2);
                g2.fill(r);

            }
        }
    }

    /**
     * 按照指定painter来画
     * @param painter oAttibutes
     */
    public void setPaintScheme(PaintScheme painter) {
        this.painter = painter;
    }

    /**
     * accessor for painter
     * @return the painter
     */
    public PaintScheme getPaintScheme() {
        return painter;
    }

    /**
     *    setEdgeLine 里用到
     *
     */
    public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index) {
        Rectangle2D.Double r = getSymbolBounds();
        // Link positions come from SimpleMolecule's static helper applied to the ellipse's
        // bounding box, with no per-index adjustments.
        return SimpleMolecule.getCoordinatesOfLinkPositionByInternalIndexStatic(r, index);
    }

	public Area getOutterShape() {
		// Each call builds a new Area, so callers may change it without affecting the stored
		// ellipse.
		return new Area(inner);
	}

	public final static double defaultAngle = -Math.PI / 2;

	@Override
	public double getDefaultAngle() {
		return defaultAngle;
	}

}
