/*
 * Defines the reaction symbol drawn as a line from a reaction's base link to a product species,
 * with an arrowhead added to its straight segment when it is constructed. isLinkable accepts only
 * a base ReactionLink at end 0 and only a SpeciesAlias at end 1, and refuses any other pairing or
 * index. Reversibility is fixed off: the setter keeps nothing and isReversible always answers
 * false.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCurveStartLine;
import jp.caldatra.graphics.draw.GLinkedLineArrowShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

public class AddProduct extends GLinkedCurveStartLine implements SBSymbol,ReactionSymbol{
	public static final String CODENAME="ADD_PRODUCT";
	
	public AddProduct(){
		super();
		GLinkedStraightLine line=super.getStraightLine();
		//矢印の設定
		GLinkedLineArrowShape arrowShape=new GLinkedLineArrowShape();
		// The arrow is attached once, here, to the segment obtained from the parent, and nothing
		// else in this class adds or removes it.
		line.addModificationShape(arrowShape);
	}
	/**SBMLコードを返す*/
	public String getCode() {
		return CODENAME;
	}
	public void setReversible(boolean isReversible) {
		
	}
	public boolean isReversible() {
		return false;
	}
	public int sourceSize() {
		return 1;
	}
	public int destinationSize() {
		return 1;
	}
	//index==0には反応のベースLinkが、index==1にはSpeciesAliasがつながる
	public boolean isLinkable(GLinkTarget elem, int index) {
		if(index==0){
			if((elem instanceof ReactionLink)&&((ReactionLink)elem).isBaseLink()){
				return true;
			}
		}else if(index==1){
			if(elem instanceof SpeciesAlias){
				return true;
			}
		}
		return false;
	}
	//プレビュー表示
	public void drawPreview(Graphics2D g2, Rectangle bounds, Color color, double width) {
		// The preview builds its own fresh arrow shape instead of using the one attached in the
		// constructor, so drawing a preview leaves the symbol's own state untouched.
		GLinkedLineArrowShape arrowShape=new GLinkedLineArrowShape();
		Point2D.Double pt1=new Point2D.Double(), pt2=new Point2D.Double();
		// The line runs horizontally from 20% to 80% of the width at half height; for bounds
		// (0,0,100,40) that is (20,20) to (80,20).
		pt1.x=bounds.x+bounds.width*0.2;
		pt1.y=bounds.y+bounds.height*0.5;
		pt2.x=bounds.x+bounds.width*0.8;
		pt2.y=bounds.y+bounds.height*0.5;
		Line2D.Double line=new Line2D.Double(pt1,pt2);
		BasicStroke stroke=new BasicStroke((float)width,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke);
		g2.setColor(color);
		g2.draw(line);
		//終端でarrowShapeを引く
		arrowShape.updateModification(pt1, pt2, width);
		arrowShape.drawModification(g2);
	}
	public boolean isMovable() {
		return false;
	}
}
