/*
 * Defines the dissociation symbol: one source species splits into two product species, and an open
 * double circle is drawn at the split point. After the parent's three-argument init, myinit
 * attaches arrow shapes to all three crease lines and sets their curve binding indexes. Only
 * line1's arrow is toggled by setReversible; the other two arrows keep whatever visibility they
 * already have. Copies inherit the reversible flag, and every arm accepts only a SpeciesAlias.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GColor;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.garsaza.celldesigner.LinkedCreaseLineForComplex3;
import jp.garsaza.celldesigner.LinkedLineComplex3;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

public class Dissociation extends LinkedLineComplex3 implements SBSymbol,ReactionSymbol {
		public static final String CODENAME="DISSOCIATION";
		private boolean isReversible=false;
		private Ellipse2D ellipse=new Ellipse2D.Double();
		private Ellipse2D ellipse2=new Ellipse2D.Double();
		public Dissociation(){
			super();
			init();
		}
		private void myinit(){
			((LinkedCreaseLineForComplex3)line1).setArrowShape(arrowShape13);
			arrowShape13.setVisible(false);
			((LinkedCreaseLineForComplex3)line2).setArrowShape(arrowShape23);
			((LinkedCreaseLineForComplex3)line3).setArrowShape(arrowShape33);

			// Only line1 binds at index 1; line2 and line3 both bind at index 0.
			line1.setCurveBindingIndex(1);
			line2.setCurveBindingIndex(0);
			line3.setCurveBindingIndex(0);
			
		}
		protected void init(int num0,int num1,int num2){
			super.init(num0,num1,num2);
			myinit();
		}
		
		//コピーのための関数
	    public GLinkedShape createCopy(){
	    	// The flag is carried to the copy through setReversible once the parent has built it.
	    	GLinkedShape shepe= super.createCopy();
	    	((ReactionSymbol)shepe).setReversible(isReversible);
	    	return shepe;
	    }
	    
		public void drawCenterMark(Graphics2D g2) {
			super.drawCenterMark(g2);
			Point2D.Double p=super.getMidPoint();
			if(p==null){
				return;
			}
			Color color=g2.getColor();
			// A highlighted graphics colour is kept; otherwise the symbol's own colour is used for
			// both circles.
			if(color!=GColor.HIGHLIGHTED_COLOR){
				color=super.getColor();
			}
			drawCenterMark1(g2,p,super.getOffset(),color,super.getLineWidth());
		
			
		}
		//中心に白抜きの二重円を描画
		public void  drawCenterMark1(Graphics2D g2,Point2D.Double pt,Point2D.Double offset,Color color,double lineWidth){
			Color org_color=g2.getColor();
			if(org_color!=GColor.HIGHLIGHTED_COLOR){
				g2.setColor(color);
			}
			// The outer diameter is the width plus 10 and the inner one the width plus 5, both
			// centred on the midpoint plus the offset; a width of 1 gives circles of 11 and 6
			// units.
			double size=lineWidth+10;
			ellipse.setFrame(pt.x+offset.x-size/2,pt.y+offset.y-size/2,size,size);
			size=lineWidth+5;
			ellipse2.setFrame(pt.x+offset.x-size/2,pt.y+offset.y-size/2,size,size);
			
			
			Color bu=g2.getColor();
			// Both discs are filled white first, covering whatever lies beneath, and are then
			// outlined in the colour held in bu, which is either the symbol's colour or the
			// highlight colour.
			g2.setColor(Color.white);
			g2.fill(ellipse);
			g2.fill(ellipse2);
			g2.setColor(bu);
			g2.draw(ellipse);
			g2.draw(ellipse2);
					
			g2.setColor(org_color);
			
		}

		
		public String getCode() {
			return CODENAME;
		}
		public void setReversible(boolean isReversible) {
			if(isReversible){
				arrowShape13.setVisible(true);
			}else{
				arrowShape13.setVisible(false);
			}
			this.isReversible=isReversible;
		}

		public boolean isReversible() {
			return isReversible;
		}

		public int sourceSize() {
			return 1;
		}

		public int destinationSize() {
			return 2;
		}

		public boolean isLinkable(GLinkTarget elem, int index) {
			// Any of arms 0 to 2 accepts a species, but unlike DimerFormation no arm accepts a
			// ReactionLink, and other indexes are refused.
			if(index==0||index==1||index==2){
				if(elem instanceof SpeciesAlias){
					return true;
				}
			}
			return false;
		}
		public void setLineWidth(double lineWidth){
			super.setLineWidth(lineWidth);
		}
		public void setColor(Color color){
			super.setColor(color);
		}
		public double getLineWidth(){
			return super.getLineWidth();
		}
		public Color getColor(){
			return super.getColor();
		}
		/**
		 * The process node sits on the reactant arm (arm 0).
		 */
		public int getTheArmIDwhichProcessNodeIn() {
			return 0;
		}
		/**
		 * The anchors of the process node keep their sides; only DimerFormation swaps them.
		 */
		public boolean getChangeRightLeftFLGofProcessNode() {
			return false;
		}
}
