/*
 * Models an oval compartment as a ring-shaped membrane: an outer ellipse plus an inner ellipse
 * inset by the membrane thickness. The constructor takes its colour, paint scheme and membrane
 * from CompartmentColorScheme, and setMembrane derives the thickness and both strokes from the
 * membrane. updateShape must run before the hit tests, the edge points or the drawing mean
 * anything, because until then the ellipses are null and every test answers false. The ring area,
 * the two ellipses and the shared edge-point array are then reused by drawShape. The four
 * link-anchor methods always throw UnsupportedOperationException.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GContainerShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.CompartmentShapePainting;
import jp.garsaza.celldesigner.CompartmentSymbol;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;

public class CompartmentOval implements SBSymbol, CompartmentSymbol, GFramedShape, GContainerShape, GColoredShape {
	/** コード名 */
	public static final String CODENAME = "OVAL";
	/** 色 */
	private Color color = new Color(0,0,0);
	/** ペインタ */
	private PaintScheme painter = null;
	/** 線タイプ */
	private Membrane membrane = null;
	/** 膜1重分の膜厚 */
	private double thickness = 12; // per a line
	/** 外線のストローク */
	private Stroke outerStroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/** 内線のストローク */
	private Stroke innerStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/** 外形 */
	private Ellipse2D ellipse = null;
	/** 内形 */
	private Ellipse2D ellipseInner = null;
	/** 端点 */
	private Point2D.Double[] points = new Point2D.Double[8];
	/** 外接矩形 */
	private Rectangle2D.Double rect = null;
	/** 膜面積 */
	private Area membraneArea = null;

	/**
	 * コンストラクタ<br>
	 * 色、色スキーム、膜タイプを初期化する
	 */
	public CompartmentOval(){
		// The painter is fetched before setMembrane and given the colour only afterwards, so the
		// scheme always draws in this symbol's colour, not its own.
		color = CompartmentColorScheme.getColor(CODENAME);
		painter = CompartmentColorScheme.getScheme(CODENAME);
		setMembrane(CompartmentColorScheme.getMembrane(CODENAME));
		this.painter.setColor(this.color);
		for (int i = 0; i<points.length; i++) {
			points[i] = new Point2D.Double();
		}
	}
	/**
	 * コード名を返す
	 * @return コード名
	 */
	public String getCode() { return CODENAME; }
	/**
	 * 膜線幅の和を返す
	 * @return 膜線幅の和
	 */
	public double getThickness() { return thickness; }
	/**
	 * 閉じている図形か判定
	 * @return 常に<code>true</code>(閉じている)
	 */
	public boolean isClosed() { return true; }
	/**
	 * 指定座標が外形の内側にあるか判定
	 * @param x　指定位置のｘ座標
	 * @param y　指定位置のｙ座標
	 * @return 外形の内側にあるならtrue、無いならfalse
	 */
	public boolean inOutsideOfEdge(double x, double y) {
		// Before the first updateShape the ellipse is null, so every point counts as outside.
		if (ellipse == null) {
			return false;
		}
		return ellipse.contains(x, y);
	}
	
	/**
	 * 指定座標が内部空間にあるか判定
	 * @param x 指定位置のｘ座標
	 * @param y 指定位置のｙ座標
	 * @return 内部空間にあればtrue、無ければfalse
	 */
	public boolean inInsideOfEdge(double x, double y) {
		if (ellipseInner == null) {
			return false;
		}
		return ellipseInner.contains(x, y);
	}
	/**
	 * 指定座標が形状上にあるかを判定<br>
	 * 外形内かつ、内部空間でないかどうか
	 * @param x 指定位置のｘ座標
	 * @param y 指定位置のｙ座標
	 * 
	 * @return 外形内かつ、内部空間でないかどうか
	 */
	public boolean onEdge(double x, double y) {
		// True only inside the ring; e.g. outer frame (0,0,100,60) with thickness 12 gives inner
		// (12,12,76,36), so (5,30) is on the edge but (50,30) is not.
		if ((ellipse == null) || (ellipseInner == null)) {
			return false;
		}
		if ((ellipse.contains(x, y)) && (!ellipseInner.contains(x, y))) {
			return true;
		}
		return false;
	}
   /**
    * 形状の角点の座標を得る
    * @return　角点
    */
	public Point2D.Double[] getEdgePoints() { return points; }
	
	/**
	 * 指定座標が領域内かをかえす
	 * @return 領域内ならtrue、領域外ならfalse 
	 */
	public boolean inShape(double x, double y) {
		if (ellipse == null) {
			return false;
		}
		return ellipse.contains(x, y);
	}

	/**
	 * 形状の外形を更新<br>
	 * 指定の位置にサイズを変更する
	 * @param newx 新しい形状の位置のｘ座標
	 * @param newy 新しい形状の位置のｙ座標
	 * @param newwidth 新しい形状のｘ方向の幅
	 * @param newheight 新しい形状のｙ方向の幅
	 * @return　外接矩形
	 */
	public Rectangle2D.Double updateShape(double newx, double newy, double newwidth, double newheight) {
		// The shapes are created once and only reframed later, so their references stay valid
		// across calls.
		if (ellipse == null) {
			ellipse = new Ellipse2D.Double();
			ellipseInner = new Ellipse2D.Double();
			rect = new Rectangle2D.Double();
		}
			ellipse.setFrame(newx, newy, newwidth, newheight);
			rect.setFrame(newx, newy, newwidth, newheight);

		// コーナーでの線幅増加を少なくするような形状
		double tw = (newwidth - 4)/2;
		// Inset is half the size minus 4, capped at thickness: width 100 and thickness 12 give
		// (100-4)/2=48, capped to 12, inner width 76; width 20 gives 8, inner width 4, so with
		// positive thickness the inner ellipse never becomes narrower than 4.
		double th = (newheight - 4)/2;
		if (tw > thickness) {
			tw = thickness;
		}
		if (th > thickness) {
			th = thickness;
		}
		// Insetting by tw and th on both sides keeps the inner ellipse centred in the outer one.
		ellipseInner.setFrame(newx+tw, newy+th, newwidth-tw*2, newheight-th*2);
		
		// The ring (outer minus inner) is rebuilt on each call and is what drawShape fills
		// half-transparently.
		membraneArea = new Area(ellipse);
		membraneArea.subtract(new Area(ellipseInner));
		// Refills in place the same eight-point array that getEdgePoints returns and the debug
		// drawing marks.
		GUtil2.setEdgePoints(rect, ellipse,  points);
		// 外接矩形の補正
		int linewidth = 2 + (int) ((BasicStroke)outerStroke).getLineWidth();
		linewidth /= 2;
		return new Rectangle2D.Double(newx-linewidth, newy-linewidth, newwidth+2*linewidth, newheight+2*linewidth);
	}

	/**
	 * 形状の描画
	 * @param g2                描画領域
	 * @param colorOrGrayBits   描画対象の色
	 * 
	 */
	public void drawShape(Graphics2D g2, int colorOrGrayBits) {
		// Nothing is drawn until updateShape has run; the fill comes first so that both outlines
		// lie on top of it.
		if (ellipse != null) {
			// マスク領域(膜部分を平均化するためのマスク)
    		painter.fillHalfTransparentPaint(g2, this.membraneArea, colorOrGrayBits);

			// 外枠描画
    		painter.setStroke(this.outerStroke);
    		// The painter keeps the stroke as state, so it has to be set again before each
    		// outline.
    		painter.drawEdge(g2, ellipse, colorOrGrayBits);
			
			// 内枠描画
    		painter.setStroke(this.innerStroke);
    		painter.drawEdge(g2, ellipseInner, colorOrGrayBits);

    		// DEBUG
    		if (Preference.isDebug) {
    			// Each marker is a 4-by-4 square whose corner sits one unit up and left of the
    			// edge point.
    			Rectangle2D.Double r = new Rectangle2D.Double();
    			for (int i=0; i < points.length; i++) {
    				r.setFrame(points[i].x-1, points[i].y-1, 4, 4);
    				g2.fill(r);
    			}
    		}
		}
	}
	/**
	 * このインスタンスの複製を作る。<br>
	 * 但し、線のスタイル、色、色のスキーム、座標変換、サイズ、角点配置は初期値のコピー。
	 * @return　クローン
	 */
	public GFramedShape createCopy() {
		// The copy has scheme defaults and no geometry; it needs its own updateShape before hit
		// tests or drawing do anything.
		return new CompartmentOval();
	}

	/**
	 * 色を得る
	 * @return 色
	 */
	public Color getColor() { return color; }
	/**
	 * 色を設定
	 * @param color　設定色
	 */
	public void setColor(Color color) { 
		this.color = color;
		if (this.painter!= null) {
			this.painter.setColor(color);
		}
	}
	/**
	 * 色のスキームを返す
	 * @return painter 色のスキーム
	 */
	public PaintScheme getPaintScheme() { return painter; }
	/**
	 * 色のスキームを設定
	 * @param painterin 設定色スキーム
	 */
	public void setPaintScheme(PaintScheme painterin) {
		// The new scheme is given this symbol's current colour, replacing any colour it held.
		this.painter = painterin;
		painter.setColor(color);
	}
	/**
	 * 線を返す
	 * @return membrane 線
	 */
	public Membrane getMembrane() { 
		return membrane; 
	}
	/**
	 * 指定の設定で線を設定
	 * @param mem 設定する線タイプ
	 */ 
	public void setMembrane(Membrane mem) {
		this.membrane = mem;
		// Changing the membrane only stores thickness and strokes; the inner ellipse keeps its old
		// inset until the next updateShape.
		this.thickness = this.membrane.getThickness();
		// ストロークの再生成
		this.outerStroke = new BasicStroke((float)this.membrane.getOuterLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		this.innerStroke = new BasicStroke((float)this.membrane.getInnerLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}
    /**
     * 塗り情報を得る
     * @return　塗り情報
     */
	public CompartmentShapePainting getComparmentShapePainting() {
		// Builds a new painting object on each call, bundling the current membrane, colour and
		// scheme.
		return new CompartmentShapePainting(membrane, color, painter);
	}
    /**
     * 塗り情報を設定
     * @param painting　塗り情報
     */
	public void setCompartmentShapePainting(CompartmentShapePainting painting) {
		// The scheme is set last, so setPaintScheme pushes the new colour into the new scheme;
		// setColor alone only reaches the old painter.
		setMembrane(painting.getMembrane());
		setColor(painting.getColor());
		setPaintScheme(painting.getPaintScheme());
	}
	/**
	 * Link anchors are not supported on this shape; each of these four methods throws.
	 */
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
        throw new UnsupportedOperationException();
	}
	
	public void hideLinkAnchors() {
        throw new UnsupportedOperationException();
	}
	
	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
        throw new UnsupportedOperationException();
	}
	
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
        throw new UnsupportedOperationException();
	}
	
	
	/**
	 * 外線の線幅を返す
	 * @return 外線の線幅
	 */
	public double getLineWidth() {
		// The cast holds because setMembrane and the field initialisers only create BasicStroke
		// instances.
		return (((BasicStroke)this.outerStroke).getLineWidth());
	}
	
	/**
	 * 外形の図形
	 * @return　外形
	 */
	public Area getOutterShape() {
		// Returns a new Area on each call, so callers may change it without moving the ellipse.
		return new Area(ellipse);
	}
    /** 基本の角度 */
	public final static double defaultAngle = -Math.PI/2;
	/**
	 * 基本の角度を返す
	 * @return 角度 
	 */
	public double getDefaultAngle() { return defaultAngle; }
}
