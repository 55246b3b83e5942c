/*
 * Abstract base for compartment symbols whose membrane does not close, so isClosed is false.
 * Subclasses fill point and the outer and inner shapes and lines. The membrane area is the outer
 * shape minus the inner one. Drawing fills that area half transparent and strokes the two lines
 * with widths taken from the current Membrane. Colour, paint scheme and membrane come from
 * CompartmentColorScheme keyed by getCode, and can be swapped together through a
 * CompartmentShapePainting.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GContainerShape;
import jp.caldatra.graphics.draw.GPointedShape;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.CompartmentShapePainting;
import jp.garsaza.celldesigner.CompartmentSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;

/**
 * 膜によって開かれた構造を持つコンパートメントの抽象クラス。
 */
public abstract class OpenedCompartment implements SBSymbol,CompartmentSymbol ,GPointedShape,GContainerShape,GColoredShape{
//状態変数
	protected Color color=new Color(0,0,0);
	protected PaintScheme painter=null;//ColoredShapeInterfaceの実装

	//基本的な描画パラはこれ
	private Membrane membrane=null;
	protected double thickness = 12.0;
	protected Stroke outerStroke=new BasicStroke(2.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
	private Stroke innerStroke=new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
	
	protected Point2D.Double point = null;
	protected Shape outerShape = null,innerShape = null,outerLine = null,innerLine = null;
    private Area membraneArea = null;

	protected static final double margin = 50.0;
	
	/**
	 * Needs getCode to answer already; the membrane is set here so that thickness and both strokes
	 * match it.
	 */
	protected void initialize(){
		color=CompartmentColorScheme.getColor(getCode());
		painter=CompartmentColorScheme.getScheme(getCode());
    	setMembrane(CompartmentColorScheme.getMembrane(getCode()));
        painter.setColor(color);
	}
		
	public double getThickness(){return thickness;}
	public boolean isClosed(){return false;}
	public boolean inOutsideOfEdge(double x, double y) {  return outerShape.contains(x,y);  }
	public boolean inInsideOfEdge(double x, double y) {  return innerShape.contains(x,y);  }
	/**
	 * True only for points inside the outer shape but not the inner one, that is the membrane
	 * band; false while either shape is unset.
	 */
	public boolean onEdge(double x, double y){
		if ((outerShape == null) || (innerShape == null)) return false;
		if(outerShape.contains(x, y)) {
			if(!innerShape.contains(x, y)) return true;
		}
		return false;
	}
	public boolean inShape(double x, double y){if(inOutsideOfEdge(x,y)) return true; return false;}
	/**
	 * Needs outerShape and innerShape already set; call it after they change so that drawShape
	 * fills the current band.
	 */
	protected void updateMembraneArea(){
		membraneArea = new Area(outerShape);
		membraneArea.subtract(new Area(innerShape));
	}
	public void drawShape(Graphics2D g2,int colorflg) {
		if(point==null)return;//初期化されてないものは描画しない
		painter.fillHalfTransparentPaint(g2, membraneArea, colorflg);
	    painter.setStroke(outerStroke);
		painter.drawEdge(g2, outerLine,colorflg);
	    painter.setStroke(innerStroke);
		painter.drawEdge(g2, innerLine,colorflg);
	}

    
//  ColoredShapeInterfaceの実装
	public Color getColor(){return color;}
	/**
	 * Keeps the scheme's colour in step when a scheme is present.
	 */
	public void setColor(Color color){
    	this.color=color;
    	if(painter!=null)painter.setColor(color);
	}
	public PaintScheme getPaintScheme() {return painter;}
	/**
	 * The new scheme takes the current colour at once.
	 */
	public void setPaintScheme(PaintScheme painterin) {painter=painterin;painter.setColor(color);}
	public Membrane getMembrane(){return membrane;}
	/**
	 * Thickness and the outer and inner stroke widths are all re-derived from the membrane, so a
	 * later setMembrane replaces any earlier strokes.
	 */
	public void setMembrane(Membrane mem){
		membrane=mem;
		thickness=membrane.getThickness();
    	outerStroke=new BasicStroke((float)membrane.getOuterLineWidth(),BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
    	innerStroke=new BasicStroke((float)membrane.getInnerLineWidth(),BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
	}
	
	public CompartmentShapePainting getComparmentShapePainting() {
		return new CompartmentShapePainting(membrane,color,painter);
	}
	/**
	 * Colour is set before the scheme so that setPaintScheme hands the new colour to the new
	 * scheme.
	 */
	public void setCompartmentShapePainting(CompartmentShapePainting painting) {
		setMembrane(painting.getMembrane());
		setColor(painting.getColor());
		setPaintScheme(painting.getPaintScheme());
	}
	/**
	 * Returns a copy, so callers cannot move the handle point through it; returns null before the
	 * point is set.
	 */
	public Point2D.Double getHandleppointPostion() {
		if(point==null)return null;
		return (Point2D.Double)point.clone();
	};
//	ContainerShapeInterface実装

	public Area getOutterShape() {
		// Builds a new Area on each call, so callers can change it without touching outerShape.
		return new Area(outerShape);
	}

}
