/*
 * Defines the reaction symbol drawn as a plain line from a reactant species to a reaction's base
 * link, the mirror of AddProduct. isLinkable takes a SpeciesAlias only at end 0 and a base
 * ReactionLink only at end 1. No arrow is attached, and reversibility is fixed off because the
 * setter keeps nothing.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCurveEndLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

public class AddReactant extends GLinkedCurveEndLine
implements SBSymbol,ReactionSymbol{
	public static final String CODENAME="ADD_REACTANT";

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
	//index==1には反応のベースLinkが、index==0にはSpeciesAliasがつながる
	public boolean isLinkable(GLinkTarget elem, int index) {
		if(index==0){
			if(elem instanceof SpeciesAlias){
				return true;
			}
		}else if(index==1){
			if((elem instanceof ReactionLink)&&((ReactionLink)elem).isBaseLink()){
				return true;
			}
		}
		return false;
	}
	//プレビュー表示
	public void drawPreview(Graphics2D g2, Rectangle bounds, Color color, double width) {
		// The preview is a bare horizontal stroke across the middle 60% of the bounds at half
		// height, for example (20,20) to (80,20) for bounds (0,0,100,40); unlike AddProduct, no
		// mark is drawn at its end.
		Point2D.Double pt1=new Point2D.Double(), pt2=new Point2D.Double();
		pt1.x=bounds.x+bounds.width*0.2;
		pt1.y=bounds.y+bounds.height*0.5;
		pt2.x=bounds.x+bounds.width*0.8;
		pt2.y=bounds.y+bounds.height*0.5;
		Line2D.Double line=new Line2D.Double(pt1,pt2);
		BasicStroke stroke=new BasicStroke((float)width,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke);
		g2.setColor(color);
		g2.draw(line);
		
	}
	public boolean isMovable() {
		return false;
	}
}
