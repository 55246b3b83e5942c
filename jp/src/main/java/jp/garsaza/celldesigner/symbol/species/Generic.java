/*
 * Defines a rounded-rectangle species symbol whose geometry is rebuilt by setSymbolBounds and then
 * read by the hit tests, bounds getters and drawing methods. setSymbolBounds must run before those
 * readers, because it sets the body shape, a larger selection outline and fill, the bottom-quarter
 * shade area and the eight edge points. When isInSBGNViewer() is true, the selection shapes
 * collapse onto the body, so selection drawing is skipped and hit tests use the body. drawInner
 * paints through the PaintScheme supplied by setPaintScheme, optionally overlays the shade, and in
 * debug mode marks the edge points.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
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

public class Generic extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol , SpeciesSbgnViewerSymbol, SpeciesShadeSymbol{

    public static final String CODENAME = "GENERIC";

    /**
     * Set through setIsDrawShade; drawInner fills shapeShade only when this is true and the symbol
     * is in the SBGN viewer.
     */
    private boolean isDrawShade = false;
    /**
     * Bottom strip of the rounded body, rebuilt by each setSymbolBounds call; null until that
     * method first runs.
     */
    private Area shapeShade = null;

    /** 枠の曲線半径 */
    private static final double ROUND_RADIUS = 10.0;
    /** 本体表示用の四角形 */
    RoundRectangle2D.Double inner;

    /** 枠要の角丸四角形 */
    RoundRectangle2D.Double active;
    RoundRectangle2D.Double activeFill;

    Rectangle2D.Double rect = null;

    /** エッジ上の点 */
    Point2D.Double[] points = new Point2D.Double[8];

    public Generic(){
        inner =  new RoundRectangle2D.Double();
        active = new RoundRectangle2D.Double();
        activeFill = new RoundRectangle2D.Double();
        rect = new Rectangle2D.Double();
        // Each slot is allocated once so setSymbolBounds can fill the points in place;
        // getEdgePoints hands out this same array, so holders of it see later updates.
        for( int i = 0; i < points.length; ++i ){ points[i] = new Point2D.Double();}
    }

    @Override
	public String getCode(){
		return CODENAME;
	}

	@Override
	public int pointsSize(){
		return points.length;
	}

	@Override
	public Point2D.Double[] getEdgePoints(){
		return points;
	}

	/**
	 * この分子種タイプが蛋白質ならtrue
	 */
	@Override
	public boolean isProtein(){
		return true;
	}

	/**
	 * この分子種タイプが遺伝子ならtrue
	 */
	@Override
	public boolean isGene(){
		return false;
	}

	@Override
	public boolean isRNA(){
		return false;
	}

	@Override
	public boolean isAntiSenseRNA(){
		return false;
	}

	@Override
	public Dimension defaultSize(){
		return new Dimension(80,40);
	}

	/**
	 * SBSymbolの領域内に存在するかチェックする
	 * @param x 
	 * @param y
	 * @param isActive 選択領域の場合はtrue
	 */
	@Override
	public boolean inShape( double x, double y, boolean isActive ){
		// In the SBGN viewer the selection area equals the body, so the active hit test falls back
		// to the body shape.
		if( isActive ){
            if(isInSBGNViewer()){
                return inner.contains( x, y );
            }
			return active.contains( x, y );
		}
		return inner.contains( x, y );
	}

	@Override
	public boolean inInner( double x, double y ){
		return inner.contains( x, y );
	}

	@Override
	public void setSymbolBounds( double x, double y, double w, double h ){
		inner.setRoundRect(x,y,w,h, ROUND_RADIUS, ROUND_RADIUS );
		// The selection outline grows 4 px on every side and its arc by 8, while the fill grows
		// only 3 px so it sits just inside the outline. For a box (10,10,80,40) the outline frame
		// becomes (6,6,88,48).
		active.setRoundRect(x-4,y-4,w+8,h+8, ROUND_RADIUS+8, ROUND_RADIUS+8 );
		activeFill.setRoundRect(x-3,y-3,w+6,h+6, ROUND_RADIUS+6, ROUND_RADIUS+6 );
        // SBGNViewer上なら本体=選択領域にする
        if(isInSBGNViewer()){
            // Replaces the enlarged shapes with copies of the body so selection bounds and hit
            // tests match the body exactly.
            active = (RoundRectangle2D.Double) inner.clone();
            activeFill = (RoundRectangle2D.Double) inner.clone();
        }

		// The rectangle covers the top three quarters of the box; subtracting it from the body
		// leaves only the rounded bottom strip as the shade. For h = 40 the strip spans y+30 to
		// y+40.
		Rectangle2D.Double rectTemp = new Rectangle2D.Double(x,y,w,h*0.75);

		shapeShade = new Area(inner);

		Area areaTwo = new Area(rectTemp);
		shapeShade.subtract(areaTwo);

		// rect keeps the unrounded box and is passed with the rounded body to
		// GUtil2.setEdgePoints, which writes into the preallocated points.
		rect.setFrame( x, y, w, h );
		GUtil2.setEdgePoints( rect, inner, points );
	}

	@Override
	public Rectangle2D.Double getSymbolBounds(){
		// A new rectangle is built on every call, so callers can change it without moving the
		// symbol.
		return new Rectangle2D.Double( inner.getX(), inner.getY(), inner.getWidth(), inner.getHeight() );
	}

	@Override
	public Rectangle2D.Double getActiveSymbolBounds(){
        if(isInSBGNViewer()){
            return new Rectangle2D.Double( inner.getX(), inner.getY(), inner.getWidth(), inner.getHeight() );
        }
		return new Rectangle2D.Double( active.getX(), active.getY(), active.getWidth(), active.getHeight() );
	}

	@Override
	public void drawActiveEdge(Graphics2D g2){
        if(isInSBGNViewer()){
            return;
        }
		g2.draw( active );
	}

	@Override
	public void fillActiveEdge(Graphics2D g2){
        if(isInSBGNViewer()){
            return;
        }
		g2.fill( activeFill );
	}

	@Override
	public void drawInner(Graphics2D g2, int colorflg){

        // A specified colour overrides the scheme: the body is filled with it and edged by the
        // painter, and the method returns before the shade and debug points are drawn. With the
        // flag set but no colour, nothing is drawn.
        if (bPaintSymbolFrameUsingSpecifiedColor) {
            if (colorSpecified != null) {
                Color originalColor = g2.getColor();
                g2.setColor(colorSpecified);
                g2.fill(inner);
                g2.setColor(originalColor);
                painter.drawDefaultColorEdge(g2, inner, colorflg);
            }
            return;
        }


        // 立体感をつけて描く
		painter.fillPaint( g2, inner, colorflg );

        // 影を描く
        if(isInSBGNViewer() && isDrawShade){
            // The graphics colour is saved and restored so the shade colour does not carry into
            // the edge drawn next.
            Color colorBak = g2.getColor();
            g2.setColor(SHADE_COLOR);
            g2.fill(shapeShade);
            g2.setColor(colorBak);
        }

		painter.drawDefaultColorEdge( g2, inner, colorflg );
		if( Preference.isDebug ){
			// エッジ上のポイントを描く
			Rectangle2D.Double r = new Rectangle2D.Double();
			for( int i = 0; i < points.length; ++i ){ 
				// Each edge point is marked as a 2 by 2 square centred on it.
				r.setFrame(points[i].x-1, points[i].y-1, 2, 2 );
				g2.fill( r );
			}
		}
	}
    
	private PaintScheme painter = null;
    @Override
	public void setPaintScheme( PaintScheme painter ){
        this.painter = painter;
	}
    @Override
	public PaintScheme getPaintScheme(){
        return painter;
	}

    /**
     * 対応する座標を抽出．
     *
     * @param linkPos
     * @return 対応する座標
     */
    @Override
    public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int linkPos) {
        // This local bounds rectangle shadows the body field; the two-argument overload computes
        // the base position from it.
        Rectangle2D.Double inner = getSymbolBounds();
        Point2D.Double ans = getCoordinatesOfLinkPositionByInternalIndex(inner, linkPos);
        // 角の点を角丸の内側へずらす
        switch(linkPos){
            // Example with bounds (0,0,80,40): if the base position for index 0 is the corner
            // (0,0), it becomes (1,1); for index 8 at (80,40) it becomes (79,39).
            case 0 : ans.x += 1.0; ans.y += 1.0; break; // 左上
            case 4 : ans.x -= 1.0; ans.y += 1.0; break; // 右上
            case 8 : ans.x -= 1.0; ans.y -= 1.0; break; // 右下
            case 12: ans.x += 1.0; ans.y -= 1.0; break; // 左下
            default: break;
        }
        return ans;
    }
    @Override
    public void setIsDrawShade(boolean isDrawShade) {
        this.isDrawShade = isDrawShade;
    }
    @Override
    public boolean isDrawShade() {
        return isDrawShade;
    }
    @Override
    public Area getOutterShape() {
        // Built fresh from the current body on each call, so callers get an outline independent of
        // later resizing.
        return new Area(inner);
    }
    @Override
    public double getDefaultAngle() {
        return defaultAngle;
    }
    //degree = -90
    public static final double defaultAngle = -0.5*Math.PI;
}
