/*
 * Draws and hit-tests a protein species symbol: a box with rounded left corners, a square
 * top-right corner and a cut-off lower-right corner. setSymbolBounds is the central step. It
 * rebuilds the inner path, the active path (4 units out) and the activeFill path (3 units out),
 * the ten edge points and the shade strip. When SBGN viewer mode is on, it also builds a plain
 * rounded rectangle that takes the cut path's place in hit tests, bounds, drawing and link
 * positions. The other methods only read these shapes, so setSymbolBounds must run first, and in
 * the viewer mode that later calls will see.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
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

/**
 * 切・断片
 */

public class Truncated extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesSbgnViewerSymbol, SpeciesShadeSymbol {

    public static final String    CODENAME   = "TRUNCATED";
    /**
     * When true, drawInner lays shapeShade over the fill, but only in SBGN viewer mode; it is set
     * through setIsDrawShade.
     */
    private boolean isDrawShade = false;
    /**
     * Bottom strip of the rounded rectangle, rebuilt by every setSymbolBounds call and null before
     * the first one.
     */
    private Area shapeShade = null;
    /**
     * Used as both arc width and arc height of the rounded rectangles, so each corner curve spans
     * 10 units across.
     */
    private static final double ROUND_RADIUS = 10.0;
    /**
     * 内部形状
     */
    GeneralPath          inner;
    /**
     * 選択時の外枠形状
     */
    GeneralPath          active;
    /**
     * 選択時の外枠の塗りつぶし領域
     */
    GeneralPath          activeFill;

    /**
     * 四角形
     */
    Rectangle2D.Double   rect    = null;

    /**
     * 多角形の頂点リスト
     */
    Point2D.Double[]     points = new Point2D.Double[10];

    /**
     * SBGNビューア用の形状
     */
    RoundRectangle2D.Double viewerinner;
    /**
     * viewerActive and viewerActiveFill are clones of viewerinner with no outset, so in viewer
     * mode they match the inner shape exactly.
     */
    RoundRectangle2D.Double viewerActive;
    RoundRectangle2D.Double viewerActiveFill;

    /**
     * Null until setPaintScheme is called; drawInner dereferences it whenever it paints, so a
     * scheme must be set first.
     */
    private PaintScheme painter = null;

    /**
     * コンストラクタ
     */
    public Truncated() {
        inner = new GeneralPath();
        active = new GeneralPath();
        activeFill = new GeneralPath();
        rect = new Rectangle2D.Double();

        // Each slot gets its own point object, so setSymbolBounds can overwrite coordinates on the
        // existing objects; getEdgePoints hands out this same array.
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
        return true;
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
    @Override
    public Dimension defaultSize() {
        return new Dimension(80, 40);
    }

    /**
     * symbol内か
     */
    public boolean inShape(double x, double y, boolean isActive) {
        // In viewer mode the active flag makes no difference, because both cases test the rounded
        // rectangle. Otherwise the active path, 4 units larger on every side, widens the hit area
        // while selected.
        if (isActive) {
            if (isInSBGNViewer()) {
                return viewerinner.contains(x, y);
            } else {
                return active.contains(x, y);
            }
        } else {
            if (isInSBGNViewer()) {
                return viewerinner.contains(x, y);
            } else {
                return inner.contains(x, y);
            }            
        }
    }

    public boolean inInner(double x, double y) {
        if (isInSBGNViewer()) {
            return viewerinner.contains(x, y);           
        }     
        // lower right part around the cut-off corner
        if (!(x < rect.x + 0.8 * rect.width) && !(y < rect.y + 0.4 * rect.height)) {
            // Here inner is not consulted: only the part above the diagonal counts. For bounds
            // 0,0,80,40 that diagonal runs from (64,16) to (80,24).
            if (x <= rect.x + rect.width
                    && (y - rect.y - 0.4 * rect.height) * rect.width <= rect.height * (x - rect.x - 0.8 * rect.width)) {   
                return true;
            }
            return false;
        }
        // Outside the lower-right box, the cut path alone decides.
        return inner.contains(x, y);
    }

    /**
     *  四角形にさせてもらう
     */
    public void setSymbolBounds(double x, double y, double w, double h) {

        // All three calls size the cut from the unenlarged w and h, so the cut stays the same
        // while the outlines and corner radii grow. For 80 by 40, the cut is 16 wide, reaches 24
        // up on its left side and meets the right edge 16 above the bottom.
        setPath(inner, x, y, w, h, 10, 0.2 * w, 0.6 * h, 0.4 * h);
        setPath(active, x - 4, y - 4, w + 2 * 4, h + 2 * 4, 14, 0.2 * w, 0.6 * h, 0.4 * h);
        setPath(activeFill, x - 3, y - 3, w + 2 * 3, h + 2 * 3, 13, 0.2 * w, 0.6 * h, 0.4 * h);

        rect.setFrame(x, y, w, h);
        // Points are first computed against the cut path. The corrections below then move points 8
        // and 9, which become (56,40) and (80,30) for bounds 0,0,80,40.
        GUtil2.setEdgePoints(rect, inner, points);
        /*
         * 点座標の調整
         */
        points[8].x = x + w - 0.6 * h;
        points[8].y = y + h;
        points[9].x = x + w;
        points[9].y = y + 0.75 * h;
        
        // Viewer mode swaps in a plain rounded rectangle and a fresh rect, and recomputes every
        // edge point against it. Outside viewer mode, the viewer shapes keep whatever the last
        // viewer-mode call left, or null.
        if(isInSBGNViewer()) {
            viewerinner = new RoundRectangle2D.Double();
            viewerActive = new RoundRectangle2D.Double();
            viewerActiveFill = new RoundRectangle2D.Double();
            rect = new Rectangle2D.Double();
            
            viewerinner.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
            
            viewerActive = (RoundRectangle2D.Double) viewerinner.clone();
            viewerActiveFill = (RoundRectangle2D.Double) viewerinner.clone();
            rect.setFrame(x, y, w, h);
            GUtil2.setEdgePoints(rect, viewerinner, points);
            // Points 8 and 9 are folded onto point 7, so all three share one position.
            points[8].x = points[7].x;
            points[8].y = points[7].y;
            points[9].x = points[7].x;
            points[9].y = points[7].y;
        }
        
        // shade: lower quarter of the rounded rectangle
        Rectangle2D.Double rectTemp = new Rectangle2D.Double(x,y, w, h*0.75);
        RoundRectangle2D.Double innerTemp = new  RoundRectangle2D.Double();
        innerTemp.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);        

        // Subtracting the top three quarters leaves the band from y + 0.75h to y + h with the
        // rounded lower corners, for example 30 to 40 for height 40. It is built in both modes,
        // but drawInner only paints it in viewer mode.
        shapeShade = new Area(innerTemp);
        Area areaTwo = new Area(rectTemp);
        shapeShade.subtract(areaTwo);        
    }

    /**
     * 左側の角を丸め、右下を切り欠いた形状のパスを作る
     */
    private void setPath(GeneralPath path, double px, double py, double pw, double ph, double pr, double ps, double pt1, double pt2) {
        // The arguments are narrowed to float, matching the float coordinates a GeneralPath
        // stores.
        float x = (float) px;
        float y = (float) py;
        float w = (float) pw;
        float h = (float) ph;
        float r = (float) pr;
        float s = (float) ps;
        float t1 = (float) pt1;
        float t2 = (float) pt2;

        path.reset();
        // The outline starts just right of the top-left curve and goes down the left side and
        // along the bottom to x+w-s. It then rises to the cut's inner corner at y+h-t1, runs
        // diagonally to the right edge at y+h-t2, and climbs to the square top-right corner.
        path.moveTo(x + r, y);
        path.quadTo(x, y, x, y + r);
        path.lineTo(x, y + h - r);
        path.quadTo(x, y + h, x + r, y + h);
        path.lineTo(x + w - s, y + h);
        path.lineTo(x + w - s, y + h - t1);
        path.lineTo(x + w, y + h - t2);
        path.lineTo(x + w, y);
        path.lineTo(x + r, y);
        path.closePath();
    }

    /**
     *  symbol boundsを得る
     */
    public Rectangle2D.Double getSymbolBounds() {      
        if (isInSBGNViewer()) {
            // getBounds rounds outward to whole numbers, so fractional bounds come back slightly
            // enlarged in viewer mode.
            Rectangle rect = viewerinner.getBounds();
            return new Rectangle2D.Double(rect.x,rect.y,rect.width,rect.height);
        }else {        
            // GeneralPath is a Path2D.Float, whose getBounds2D returns a Rectangle2D.Float, so the
            // cast holds. The box equals the x, y, w, h last given to setSymbolBounds, up to float
            // rounding.
            Rectangle2D.Float r = (Rectangle2D.Float) inner.getBounds2D();
            return new Rectangle2D.Double(r.x, r.y, r.width, r.height);
        }       
    }

    /**
     *  active symbol boundsを得る
     */
    public Rectangle2D.Double getActiveSymbolBounds() {
        if (isInSBGNViewer()) {
            // Viewer mode has no enlarged outline, so the active bounds equal the plain bounds.
            Rectangle r = viewerinner.getBounds();
            return new Rectangle2D.Double(r.x,r.y,r.width,r.height);
        }else {
            // Reaches 4 units beyond the inner bounds on each side, matching the outset used in
            // setSymbolBounds.
            Rectangle2D.Float r = (Rectangle2D.Float) active.getBounds2D();
            return new Rectangle2D.Double(r.x, r.y, r.width, r.height);
        }
    }

    /**
     * activeEdgeを描く
     */
    public void drawActiveEdge(Graphics2D g2) {  
        // Viewer mode shows no selection outline; fillActiveEdge likewise paints nothing there.
        if(!isInSBGNViewer()) {
            g2.draw(active);
        }
    }

    /**
     * active edgeを填める
     */
    public void fillActiveEdge(Graphics2D g2) {
        if(!isInSBGNViewer()) {    
            g2.fill(activeFill);
        }
    }

    /**
     * 分子内部形状を描く
     */
    public void drawInner(Graphics2D g2, int colorflg) {
        //边框颜色设定
        if(bPaintSymbolFrameUsingSpecifiedColor){
            // With the specified-color flag on, the symbol is filled in that color and edged by
            // the painter, or left undrawn if no color is set. Either way the method returns
            // before the shade and the debug markers, and the earlier g2 color is restored after
            // the fill.
            if( colorSpecified != null ){
                Color originalColor = g2.getColor();
                g2.setColor(colorSpecified);
                if( isInSBGNViewer() ) {
                    g2.fill(viewerinner); 
                }else {
                    g2.fill(inner);
                }
                
                
                g2.setColor(originalColor);
                
                if( isInSBGNViewer() ) {                    
                    painter.drawDefaultColorEdge(g2, viewerinner, colorflg);
                }else {
                    painter.drawDefaultColorEdge(g2, inner, colorflg);
                }
            }
            
            return;
        }
        
        if( isInSBGNViewer() ) {  
            painter.fillPaint(g2, viewerinner, colorflg);
            // The shade goes between the fill and the edge, so the outline stays on top of it.
            if(isDrawShade) {
                Color colorBak = g2.getColor();
                g2.setColor(SHADE_COLOR);
                g2.fill(shapeShade);
                g2.setColor(colorBak);
            }
            painter.drawDefaultColorEdge(g2, viewerinner, colorflg);
        }
        else {
            painter.fillPaint(g2, inner, colorflg);            
            painter.drawDefaultColorEdge(g2, inner, colorflg);
        }


        // Debug mode marks each edge point with a 2 by 2 square centred on it, in whatever color
        // g2 currently holds.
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
     * 得到当前的绘制对象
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
        // Viewer mode starts from the inherited bounds-based position and nudges indices 0, 4, 8
        // and 12 by one unit in the signs below; other indices pass through unchanged.
        if (isInSBGNViewer()) {
            Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);
            
            switch (index) {
                case 0:
                    p.x += 1;
                    p.y += 1;
                    break;
                
                case 4:
                    p.x -= 1;
                    p.y += 1;
                    break;
                case 8:
                    p.x -= 1;
                    p.y -= 1;
                    break;
                case 12:
                    p.x += 1;
                    p.y -= 1;
                    break;
                default:
                    break;
            }
            
            return p;
        }
        
        Rectangle2D.Double r = getSymbolBounds();
        Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(r, index);
        // Outside viewer mode, indices 0 and 12 move by 2 units. Indices 5 to 11 are replaced by
        // points on the right edge, the cut and the bottom edge, so links attach to the cut
        // outline rather than to the full box.
        switch (index) {
            case 0:
                p.x += 2;
                p.y += 2;
                break;
            case 12:
                p.x += 2;
                p.y -= 2;
                break;
            // For bounds 0,0,80,40, index 5 lies between (80,0) and (80,24), and 6 is (80,24).
            // Index 7 is the cut corner (64,16), 8 lies between (64,16) and (64,40), and 9 is
            // (64,40). Indices 10 and 11 split the bottom from (64,40) to (0,40) at the fractions
            // meanPoint applies.
            case 5: {
                Point2D.Double p1 = new Point2D.Double(r.x + r.width, r.y);
                Point2D.Double p2 = new Point2D.Double(r.x + r.width, r.y + r.height * 0.6);
                return meanPoint(p1, p2, 0.5);
            }
            case 6: {
                return new Point2D.Double(r.x + r.width, r.y + r.height * 0.6);
            }
            case 7: {
                return new Point2D.Double(r.x + r.width * 0.8, r.y + r.height * 0.4);
            }
            case 8: {
                Point2D.Double p1 = new Point2D.Double(r.x + r.width * 0.8, r.y + r.height * 0.4);
                Point2D.Double p2 = new Point2D.Double(r.x + r.width * 0.8, r.y + r.height);
                return meanPoint(p1, p2, 0.5);
            }
            case 9: {
                return new Point2D.Double(r.x + r.width * 0.8, r.y + r.height);
            }
            case 10: {
                Point2D.Double p1 = new Point2D.Double(r.x + r.width * 0.8, r.y + r.height);
                Point2D.Double p2 = new Point2D.Double(r.x, r.y + r.height);
                return meanPoint(p1, p2, 0.666666666666666);
            }
            case 11: {
                Point2D.Double p1 = new Point2D.Double(r.x + r.width * 0.8, r.y + r.height);
                Point2D.Double p2 = new Point2D.Double(r.x, r.y + r.height);
                return meanPoint(p1, p2, 0.333333333333333);
            }

            default:
        }
        return p;
    }

	/**
	 * @param isDrawShade the isDrawShade to set
	 */
	public void setIsDrawShade(boolean isDrawShade) {
		this.isDrawShade = isDrawShade;
	}
	
	/**
	 * @return the isDrawShade
	 */
	public boolean isDrawShade() {
		return isDrawShade;
	}

	public Area getOutterShape() {
		// Each call builds a new Area, so callers may change it without touching the stored
		// shapes.
		if(isInSBGNViewer()) {
			return new Area(viewerinner);
		} else {
			return new Area(inner);
		}
	}
	
	/**
	 * Minus a quarter turn in radians, returned by getDefaultAngle.
	 */
	public final static double defaultAngle = -Math.PI/2;

	@Override
	public double getDefaultAngle() {
		return defaultAngle;
	}
}
