/*
 * Represents a complex species glyph as an octagon whose corners are cut by ROUND_RADIUS, with a
 * dashed inner outline. setSymbolBounds builds every shape from the given bounds: the body, an
 * outline pushed outward for the active state, a fill region inside that outline, an inset dashed
 * rectangle, a shade area and the eight placement points. The hit tests, the bounds getters, the
 * drawing methods and the link positions all read these polygons. setSymbolBounds must therefore
 * run before any of them, and setPaintScheme must run before drawInner. In SBGN viewer mode the
 * active polygons match the body, and the active outline and fill are not drawn.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSbgnViewerSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

/**
 *  class Complex used in Complex glyph
 */
public class ComplexBrief extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesSbgnViewerSymbol, SpeciesShadeSymbol {
    /**
     * Code string returned by getCode.
     */
    public static final String CODENAME = "COMPLEX_PACKED";

    /**
     * Read only by drawInner, and only when the symbol is in SBGN viewer mode.
     */
    private boolean isDrawShade = false;
    /**
     * Rebuilt on every setSymbolBounds call and null until the first one.
     */
    private Area shapeShade = null; //the shape of shade

    /**
     * Roundrect's Radius
     */
    static final double ROUND_RADIUS = 5.0D;

    /**
     * Vertices p1..p8, going clockwise from the top of the left side; getSymbolBounds reads them
     * by index 0, 1, 3 and 6, so the order must stay fixed.
     */
    Polygon body;
    /**
     * Body pushed outward by ACTIVE_MARGIN; inShape tests against it when the symbol is active.
     */
    Polygon activeEdge;
    /**
     * Body pushed outward by 3 px, one less than activeEdge, so the fill stays inside the drawn
     * active outline.
     */
    Polygon activeFill;
    /**
     * Body pushed inward by ACTIVE_MARGIN and drawn with the dashed stroke.
     */
    Polygon innerRect;

    /**
     * Unrounded bounds that setSymbolBounds passes to GUtil2.setEdgePoints together with the body.
     */
    Rectangle2D.Double rect = null;
    /**
     * getEdgePoints returns this same array, so callers see each later update made by
     * setSymbolBounds.
     */
    Point2D.Double points[] = new Point2D.Double[8];

    /**
     * Dash pattern: 2 px drawn, then 4 px skipped, repeating.
     */
    public final static float[] PATTERN_BREIF_VIEW =
            new float[] { 2.0F, 4.0F, 2.0F, 4.0F };
    /**
     * Stroke one pixel wide with butt caps, used only for the inner dashed outline.
     */
    public static BasicStroke STROKE_BREIF_VIEW =
            new BasicStroke(
                    1.0F,
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER,
                    10.0F,
                    PATTERN_BREIF_VIEW,
                    0.0F);

    /**
     * activeEdgeのマージン
     */
    private static final double ACTIVE_MARGIN = 4.0D;

    /**
     * Null until setPaintScheme is called; drawInner dereferences it.
     */
    private PaintScheme painter = null;

    /**
     * Minus a quarter turn (-π/2).
     */
    public static final double defaultAngle = -Math.PI / 2.0;

    /**
     * コンストラクタ
     */
    public ComplexBrief(){
        // The polygons start empty and are filled by setSymbolBounds.
        this.body = new Polygon();
        this.activeEdge = new Polygon();
        this.activeFill = new Polygon();
        this.innerRect = new Polygon();
        this.rect = new Rectangle2D.Double();
        // Each point object is allocated once here and then reused.
        for (int pt = 0; pt < points.length; pt++){
            points[pt] = new Point2D.Double();
        }
    }

    /**
     * 記号を表す文字列、例えば"COMPLEX_PACKED"を返す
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
     * デフォルトサイズを返す
     */
    @Override
    public Dimension defaultSize(){
        // Width 80, height 60.
        return new Dimension(80, 60);
    }

    /* (非 Javadoc)
     * @see jp.garsaza.celldesigner.symbol.SBSymbol#inShape(double, double, boolean)
     */
    @Override
    public boolean inShape(double x, double y, boolean isActive){
        // An active symbol outside the SBGN viewer accepts hits up to about 4 px outside the body.
        // In every other case the body alone is tested.
        if (isActive){
            if (isInSBGNViewer()){
                return this.body.contains(x, y);
            }
            return this.activeEdge.contains(x, y);
        }
        return this.body.contains(x, y);
    }

    /*
     * (非 Javadoc)
     * @see jp.garsaza.celldesigner.symbol.SBSymbol#inShape(double, double)
     */
    @Override
    public boolean inInner(double x, double y){
        return this.body.contains(x, y);
    }

    /**
     * シンボル範囲を設定する
     * @param x シンボルを囲む矩形のX座標
     * @param y シンボルを囲む矩形のY座標
     * @param w シンボルを囲む矩形のWidth
     * @param h シンボルを囲む矩形のHeight
     */
    @Override
    public void setSymbolBounds(double x, double y, double w, double h){

        // Cuts each corner by ROUND_RADIUS. For bounds (0,0,80,60) the vertices are p1 (0,5), p2
        // (5,0), p3 (75,0), p4 (80,5), p5 (80,55), p6 (75,60), p7 (5,60) and p8 (0,55).
        Point2D.Double p1 = new Point2D.Double(x, y + ROUND_RADIUS);
        Point2D.Double p2 = new Point2D.Double(x + ROUND_RADIUS, y);
        Point2D.Double p3 = new Point2D.Double(x + w - ROUND_RADIUS, y);
        Point2D.Double p4 =
                new Point2D.Double(x + w, y + ROUND_RADIUS);
        Point2D.Double p5 =
                new Point2D.Double(x + w, y + h - ROUND_RADIUS);
        Point2D.Double p6 =
                new Point2D.Double(x + w - ROUND_RADIUS, y + h);
        Point2D.Double p7 =
                new Point2D.Double(x + ROUND_RADIUS, y + h);
        Point2D.Double p8 =
                new Point2D.Double(x, y + h - ROUND_RADIUS);

        this.body.reset();
        // The casts truncate to whole pixels, so fractional bounds lose their fractional part in
        // every polygon.
        body.addPoint((int)p1.x, (int)p1.y);
        body.addPoint((int)p2.x, (int)p2.y);
        body.addPoint((int)p3.x, (int)p3.y);
        body.addPoint((int)p4.x, (int)p4.y);
        body.addPoint((int)p5.x, (int)p5.y);
        body.addPoint((int)p6.x, (int)p6.y);
        body.addPoint((int)p7.x, (int)p7.y);
        body.addPoint((int)p8.x, (int)p8.y);

        this.activeEdge.reset();
        // Points on the left and right sides move along x, and points on the top and bottom move
        // along y. For example, p1 (0,5) becomes (-4,5) and p2 (5,0) becomes (5,-4).
        this.activeEdge.addPoint((int)(p1.x - ACTIVE_MARGIN), (int)(p1.y));
        this.activeEdge.addPoint((int)(p2.x), (int)(p2.y - ACTIVE_MARGIN));
        this.activeEdge.addPoint((int)(p3.x), (int)(p3.y - ACTIVE_MARGIN));
        this.activeEdge.addPoint((int)(p4.x + ACTIVE_MARGIN), (int)(p4.y));
        this.activeEdge.addPoint((int)(p5.x + ACTIVE_MARGIN), (int)(p5.y));
        this.activeEdge.addPoint((int)(p6.x), (int)(p6.y + ACTIVE_MARGIN));
        this.activeEdge.addPoint((int)(p7.x), (int)(p7.y + ACTIVE_MARGIN));
        this.activeEdge.addPoint((int)(p8.x - ACTIVE_MARGIN), (int)(p8.y));

        this.activeFill.reset();
        this.activeFill.addPoint((int)(p1.x - 3), (int)(p1.y));
        this.activeFill.addPoint((int)(p2.x), (int)(p2.y - 3));
        this.activeFill.addPoint((int)(p3.x), (int)(p3.y - 3));
        this.activeFill.addPoint((int)(p4.x + 3), (int)(p4.y));
        this.activeFill.addPoint((int)(p5.x + 3), (int)(p5.y));
        this.activeFill.addPoint((int)(p6.x), (int)(p6.y + 3));
        this.activeFill.addPoint((int)(p7.x), (int)(p7.y + 3));
        this.activeFill.addPoint((int)(p8.x - 3), (int)(p8.y));

        this.innerRect.reset();
        // Same offsets as activeEdge but pointing inward, so p1 (0,5) becomes (4,5).
        this.innerRect.addPoint((int)(p1.x + ACTIVE_MARGIN), (int)(p1.y));
        this.innerRect.addPoint((int)(p2.x), (int)(p2.y + ACTIVE_MARGIN));
        this.innerRect.addPoint((int)(p3.x), (int)(p3.y + ACTIVE_MARGIN));
        this.innerRect.addPoint((int)(p4.x - ACTIVE_MARGIN), (int)(p4.y));
        this.innerRect.addPoint((int)(p5.x - ACTIVE_MARGIN), (int)(p5.y));
        this.innerRect.addPoint((int)(p6.x), (int)(p6.y - ACTIVE_MARGIN));
        this.innerRect.addPoint((int)(p7.x), (int)(p7.y - ACTIVE_MARGIN));
        this.innerRect.addPoint((int)(p8.x + ACTIVE_MARGIN), (int)(p8.y));

        //SBGNViewerでは同じ形
        if (isInSBGNViewer()){
            // Replaces the outlines built above with the body's own vertices, so active hit tests
            // and bounds match the body exactly.
            this.activeEdge.reset();
            this.activeEdge.addPoint((int)(p1.x), (int)(p1.y));
            this.activeEdge.addPoint((int)(p2.x), (int)(p2.y));
            this.activeEdge.addPoint((int)(p3.x), (int)(p3.y));
            this.activeEdge.addPoint((int)(p4.x), (int)(p4.y));
            this.activeEdge.addPoint((int)(p5.x), (int)(p5.y));
            this.activeEdge.addPoint((int)(p6.x), (int)(p6.y));
            this.activeEdge.addPoint((int)(p7.x), (int)(p7.y));
            this.activeEdge.addPoint((int)(p8.x), (int)(p8.y));

            this.activeFill.reset();
            this.activeFill.addPoint((int)(p1.x), (int)(p1.y));
            this.activeFill.addPoint((int)(p2.x), (int)(p2.y));
            this.activeFill.addPoint((int)(p3.x), (int)(p3.y));
            this.activeFill.addPoint((int)(p4.x), (int)(p4.y));
            this.activeFill.addPoint((int)(p5.x), (int)(p5.y));
            this.activeFill.addPoint((int)(p6.x), (int)(p6.y));
            this.activeFill.addPoint((int)(p7.x), (int)(p7.y));
            this.activeFill.addPoint((int)(p8.x), (int)(p8.y));
        }

        //影の領域: bodyの下側1/4
        final Rectangle2D.Double rectTemp = new Rectangle2D.Double(x, y, w, h * 0.75);
        // Subtracts the top 75% of the bounds from the body. For h = 60 the rectangle covers y 0
        // to 45, leaving the body strip from 45 to 60 with its cut bottom corners.
        shapeShade = new Area(this.body);
        final Area areaTwo = new Area(rectTemp);
        shapeShade.subtract(areaTwo);

        // Uses the unrounded bounds rather than the truncated body coordinates.
        this.rect.setFrame(x, y, w, h);
        GUtil2.setEdgePoints(this.rect, this.body, this.points);
    }

    /**
     * シンボル範囲を返す
     * return シンボル範囲
     */
    @Override
    public Rectangle2D.Double getSymbolBounds(){
        // Rebuilds the bounds from the body: p1.x and p2.y give the origin, p4.x − p1.x gives the
        // width and p7.y − p2.y gives the height. For (0,0,80,60) this returns (0,0,80,60) in
        // whole pixels. It needs setSymbolBounds to have filled the body first.
        double x = body.xpoints[0];
        double y = body.ypoints[1];
        double width = body.xpoints[3] - body.xpoints[0];
        double height = body.ypoints[6] - body.ypoints[1];
        return new Rectangle2D.Double(x, y, width, height);
    }

    /**
     * アクティブ範囲を返す
     * @return アクティブ範囲
     */
    @Override
    public Rectangle2D.Double getActiveSymbolBounds(){
        // Reads the same indexes on activeEdge, so bounds (0,0,80,60) give (-4,-4,88,68).
        double x = activeEdge.xpoints[0];
        double y = activeEdge.ypoints[1];
        double width = activeEdge.xpoints[3] - activeEdge.xpoints[0];
        double height = activeEdge.ypoints[6] - activeEdge.ypoints[1];
        // In SBGN viewer mode this matches getSymbolBounds.
        if (isInSBGNViewer()){
            x = body.xpoints[0];
            y = body.ypoints[1];
            width = body.xpoints[3] - body.xpoints[0];
            height = body.ypoints[6] - body.ypoints[1];
        }
        return new Rectangle2D.Double(x, y, width, height);
    }

    /**
     * Active領域の輪郭線を描く
     * @param g2 Graphics2D
     */
    @Override
    public void drawActiveEdge(final Graphics2D g2){

        // Nothing is drawn in SBGN viewer mode.
        if (isInSBGNViewer()){ return; }

        g2.draw(activeEdge);
    }

    /**
     * Active領域を塗る。edgeも含めない
     * @param g2 Graphics2D
     */
    @Override
    public void fillActiveEdge(final Graphics2D g2){

        // Nothing is filled in SBGN viewer mode.
        if (isInSBGNViewer()){ return; }

        g2.fill(activeFill);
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
            // With a specified color, the body is filled in that color and only the edge comes
            // from the painter. When the specified-color mode is on but no color is set, nothing
            // is drawn. Either way the method returns early, so the shade, the dashed inner
            // outline and the debug markers are skipped.
            if (colorSpecified != null){
                final Color originalColor = g2.getColor();
                g2.setColor(colorSpecified);
                g2.fill(this.body);
                g2.setColor(originalColor);
                this.painter.drawDefaultColorEdge(g2, this.body, colorflg);
            }
            return;
        }

        // 塗りつぶし色を設定してからシンボルを描く
        painter.fillPaint(g2, this.body, colorflg);

        //塗りつぶしアリでSBGNViewerの場合(shade)
        if (isInSBGNViewer() && isDrawShade){
            //元色
            final Color colorBak = g2.getColor();

            //色セット
            g2.setColor(SHADE_COLOR);

            //塗りつぶし
            g2.fill(shapeShade);

            //復帰
            g2.setColor(colorBak);
        }

        // The edge is drawn after the shade so the outline stays on top of it.
        painter.drawDefaultColorEdge(g2, this.body, colorflg);

        //  内側の枠を描く(破線)
        Stroke original = g2.getStroke();
        {
            // The caller's stroke is saved above and restored below, so only innerRect gets the
            // dashed pattern.
            g2.setStroke(ComplexBrief.STROKE_BREIF_VIEW);
            g2.draw(this.innerRect);
        }
        g2.setStroke(original);

        // Debug mode marks each placement point with a 2×2 square centered on it, in the current
        // color.
        if (Preference.isDebug){
            Rectangle2D.Double r = new Rectangle2D.Double();
            for (int pt = 0; pt < this.points.length; pt++){
                r.setFrame(this.points[pt].x - 1, this.points[pt].y - 1, 2, 2);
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

        // シンボル範囲を基に座標を作る
        final Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);
        // The base position comes from the inherited overload applied to the truncated body
        // bounds.
        final double margin = 2.5;

        // 角のリンク点は内側へずらす
        switch (index){
            // Moves each of the four corner indexes 2.5 px diagonally inward: 0 right and down, 4
            // left and down, 8 left and up, 12 right and up. Every other index is returned
            // unchanged.
            case 0:
                p.x += margin;
                p.y += margin;
                break;
            case 4:
                p.x -= margin;
                p.y += margin;
                break;
            case 8:
                p.x -= margin;
                p.y -= margin;
                break;
            case 12:
                p.x += margin;
                p.y -= margin;
                break;
            default:
                break;
        }
        return p;
    }

	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.SpeciesSbgnViewerSymbol#isActivable()
	 */
	@Override
	public boolean isActivable() {
		// The symbol reports itself as activable in every mode.
		return true;
	}


	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.SpeciesShadeSymbol#setIsDrawShade(boolean)
	 */
	@Override
    public void setIsDrawShade(final boolean isDrawShade) {
        // Changes drawing only when the symbol is in SBGN viewer mode.
        this.isDrawShade = isDrawShade;
	}

	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.SpeciesShadeSymbol#isDrawShade()
	 */
	@Override
	public boolean isDrawShade() {
		return this.isDrawShade;
	}

	/**
	 * 外縁形状を返す
	 * @return 外縁形状
	 */
	@Override
    public Area getOutterShape(){
		// A new Area is made on each call, so callers can change it without affecting the body.
		return new Area(this.body);
	}

	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.symbol.SpeciesSymbol#getDefaultAngle()
	 */
	@Override
	public double getDefaultAngle() {
		return defaultAngle;
	}

}
