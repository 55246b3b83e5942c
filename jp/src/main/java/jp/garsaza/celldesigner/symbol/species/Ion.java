/*
 * Defines a circular species symbol that fits the largest centred circle into the requested box
 * and derives every other shape from that circle. setSymbolBounds must run first: it sets the
 * body, a selection ring 4 px wider with its 3 px fill, the eight edge points and the bottom-cap
 * shade. Hit tests, bounds and drawing then read those shapes, and drawInner paints through the
 * PaintScheme given to setPaintScheme. Link positions are computed from the body bounds as sixteen
 * directions around the circle plus its centre.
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

public class Ion extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesShadeSymbol{

    /**イオンSpecies用のSymbol*/
    public static final String CODENAME = "ION";

    /**
     * Set through setIsDrawShade; drawInner fills shapeShade only when this is true and the symbol
     * is in the SBGN viewer.
     */
    private boolean isDrawShade = false;
    /**
     * Bottom cap of the circle, rebuilt by each setSymbolBounds call; null until that method first
     * runs.
     */
    private Area shapeShade = null;

    public static final int CHORD = 1;

    /** 本体用の楕円 */
    Ellipse2D.Double inner;

    /** 枠要の楕円 */
    Ellipse2D.Double active;
    Ellipse2D.Double activeFill;

    Rectangle2D.Double rect = null;

    /** エッジ上の点 */
    Point2D.Double[] points = new Point2D.Double[8];

    public Ion(){
        inner =  new Ellipse2D.Double();
        active = new Ellipse2D.Double();
        activeFill = new Ellipse2D.Double();
        rect = new Rectangle2D.Double();
        // Each slot is allocated once so setSymbolBounds can fill the points in place;
        // getEdgePoints returns this same array, so holders see later updates.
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
		return false;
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
		return new Dimension(25,25);
	}

	/**
	 * SBSymbolの領域内に存在するかチェックする
	 * @param x 
	 * @param y
	 * @param isActive 選択領域の場合はtrue
	 */
	@Override
	public boolean inShape( double x, double y, boolean isActive ){
		// Unlike the rounded-rectangle symbol, the selection hit test always uses the enlarged
		// ring, with no SBGN viewer case.
		if( isActive ){ return active.contains( x, y );}
		return inner.contains( x, y );
	}

	@Override
	public boolean inInner( double x, double y ){
		return inner.contains( x, y );
	}

	@Override
	public void setSymbolBounds( double x, double y, double w, double h ){
		double myX,myY,myW,myH;
		// The side is min(w,h). A wide box centres the circle horizontally, and a tall box centres
		// it vertically. Example: (0,0,50,30) gives (10,0,30,30), and
		// (0,0,30,50) gives (0,10,30,30).
		if( w >= h ){
			myX = x + (w-h)/2;
			myY = y;
			myW = h;
			myH = h;
		} else {
			myX = x;
			myY = y + (h-w)/2;
			myW = w;
			myH = w;
		}

		inner.setFrame(myX,myY,myW,myH );
		// The ring grows 4 px on each side and the fill 3 px; for the fitted circle (10,0,30,30)
		// the ring frame is (6,-4,38,38) and the fill frame (7,-3,36,36).
		active.setFrame(myX-4,myY-4,myW+8,myH+8 );
		activeFill.setFrame(myX-3,myY-3,myW+6,myH+6 );

		// Edge points are taken from the fitted square, not the requested box, so they relate to
		// the circle rather than the original rectangle.
		rect.setFrame( myX, myY, myW, myH );
		GUtil2.setEdgePoints( rect, inner, points );

		// Subtracting the top three quarters of the square leaves only the bottom cap of the
		// circle as the shade; for side 30 it covers y+22.5 to y+30.
		Rectangle2D.Double rectTemp = new Rectangle2D.Double(myX,myY,myW,myH*0.75);

		shapeShade = new Area(inner);

		Area areaTwo = new Area(rectTemp);
		shapeShade.subtract(areaTwo);
	}

	@Override
	public Rectangle2D.Double getSymbolBounds(){
		return new Rectangle2D.Double( inner.getX(), inner.getY(), inner.getWidth(), inner.getHeight() );
	}

	@Override
	public Rectangle2D.Double getActiveSymbolBounds(){
		// A new rectangle is built on every call, so callers can change it without moving the
		// symbol.
		return new Rectangle2D.Double( active.getX(), active.getY(), active.getWidth(), active.getHeight() );
	}

	@Override
	public void drawActiveEdge(Graphics2D g2){
		g2.draw( active );
	}

	@Override
	public void fillActiveEdge(Graphics2D g2){
		g2.fill( activeFill );
	}

	@Override
	public void drawInner(Graphics2D g2, int colorflg){

        // A specified colour overrides the scheme: the body is filled with it and edged by the
        // painter, and the method returns before the shade and debug points. With the flag set but
        // no colour, nothing is drawn.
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
        // The radius comes from the width alone, relying on setSymbolBounds having made the body
        // square. Example: bounds (10,0,30,30) give radius 15 and starting point (25,15).
        Rectangle2D.Double r = getSymbolBounds();

        double radius = r.width * 0.5;
        Point2D.Double p = new Point2D.Double(r.x + radius, r.y + radius);

        // Indices run clockwise on screen from 0 at upper left: 2 is top, 4 upper right, 6 right,
        // 8 lower right, 10 bottom, 12 lower left, 14 left. The diagonal indices use sin_45 on
        // both axes, and the odd indices between them swap sin_225 and sin_675 between x and y to
        // place intermediate points.
        switch (linkPos) {
            case 2: // 上
                // With the example start (25,15) and radius 15, index 2 gives (25,0), while index
                // 6 gives (40,15).
                p.y -= radius;
                break;

            case 10: // 下
                p.y += radius;
                break;

            case 14: // 左
                p.x -= radius;
                break;

            case 6: // 右
                p.x += radius;
                break;

            case 4: // 右上
                p.x += radius * sin_45;
                p.y -= radius * sin_45;
                break;

            case 3:
                p.x += radius * sin_225;
                p.y -= radius * sin_675;
                break;

            case 5:
                p.x += radius * sin_675;
                p.y -= radius * sin_225;
                break;

            case 7:
                p.x += radius * sin_675;
                p.y += radius * sin_225;
                break;

            case 8: // 右下
                p.x += radius * sin_45;
                p.y += radius * sin_45;
                break;

            case 9:
                p.x += radius * sin_225;
                p.y += radius * sin_675;
                break;

            case 11:
                p.x -= radius * sin_225;
                p.y += radius * sin_675;
                break;

            case 13:
                p.x -= radius * sin_675;
                p.y += radius * sin_225;
                break;

            case 12: // 左下
                p.x -= radius * sin_45;
                p.y += radius * sin_45;
                break;

            case 1:
                p.x -= radius * sin_225;
                p.y -= radius * sin_675;
                break;

            case 0: // 左上
                p.x -= radius * sin_45;
                p.y -= radius * sin_45;
                break;

            case 16: // 中心
                // Recomputes the centre from the bounds; for the square body this equals the
                // starting point.
                p.x = r.getCenterX();
                p.y = r.getCenterY();
                break;

            default: // 左上寄りの左
                // Every index not listed above, including 15 and any value outside 0 to 16, lands
                // here between left and upper left.
                p.x -= radius * sin_675;
                p.y -= radius * sin_225;
                break;
        }
        return p;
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
        // Built fresh from the current circle on each call, so callers get an outline independent
        // of later resizing.
        return new Area(inner);
    }
    @Override
    public double getDefaultAngle() {
        return defaultAngle;
    }
    //degree = -90
    public static final double defaultAngle = -0.5*Math.PI;
}
