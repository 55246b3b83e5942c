/*
 * Defines the heterodimer association symbol: two source species join into one product, and a
 * filled circle is drawn at the joining point. After the parent's three-argument init, myinit
 * attaches arrow shapes to the three crease lines and sets their curve binding indexes. The arrows
 * on line1 and line2 stay hidden until setReversible turns them on. The reversible flag is carried
 * into copies, and getPointsForPrview supplies the arm end points and the centre for the preview.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GColor;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.garsaza.celldesigner.LinkedCreaseLineForComplex3;
import jp.garsaza.celldesigner.LinkedLineComplex3;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

public class DimerFormation extends LinkedLineComplex3 implements SBSymbol,ReactionSymbol{
	//　各index 0:A  1:B  2:複合体
	public static final String CODENAME="HETERODIMER_ASSOCIATION";
	private boolean isReversible=false;
	private Ellipse2D ellipse=new Ellipse2D.Double();
	public DimerFormation(){
		super();
		init();
	}
	private void myinit(){
		((LinkedCreaseLineForComplex3)line1).setArrowShape(arrowShape13);
		arrowShape13.setVisible(false);
		((LinkedCreaseLineForComplex3)line2).setArrowShape(arrowShape23);
		arrowShape23.setVisible(false);
		((LinkedCreaseLineForComplex3)line3).setArrowShape(arrowShape33);

		// Here line1 and line2 bind at index 1 and line3 at index 0, unlike Dissociation, where
		// only line1 binds at 1.
		line1.setCurveBindingIndex(1);
		line2.setCurveBindingIndex(1);
		line3.setCurveBindingIndex(0);
		
	}
	protected void init(int num0,int num1,int num2){
		super.init(num0,num1,num2);
		myinit();
	}
	
	//コピーのための関数
    public GLinkedShape createCopy(){
    	// The parent builds the copy; the flag is then set on it through setReversible, which for
    	// this class also sets the arrows' visibility.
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
		// This is an identity check: a highlighted graphics colour is kept, and any other colour
		// is replaced by the symbol's own colour.
		if(color!=GColor.HIGHLIGHTED_COLOR){
			color=super.getColor();
		}
		drawCenterMark1(g2,p,super.getOffset(),color,super.getLineWidth());
	
		
	}
	//中心に塗りつぶした円を描画
	public void  drawCenterMark1(Graphics2D g2,Point2D.Double pt,Point2D.Double offset,Color color,double lineWidth){
		Color org_color=g2.getColor();
		if(org_color!=GColor.HIGHLIGHTED_COLOR){
			g2.setColor(color);
		}
		
		// The diameter is the line width plus 6, centred on the midpoint plus the offset; a width
		// of 2 gives an 8-unit circle whose frame starts 4 units left of and above the centre.
		double size=lineWidth+6;
		ellipse.setFrame(pt.x+offset.x-size/2,pt.y+offset.y-size/2,size,size);
		g2.fill(ellipse);
		
		g2.setColor(org_color);
		
	}
	
	public String getCode() {
		return CODENAME;
	}
	public void setReversible(boolean isReversible) {
		if(isReversible){
			arrowShape13.setVisible(true);
			arrowShape23.setVisible(true);
			
		}else{
			arrowShape13.setVisible(false);
			arrowShape23.setVisible(false);
		}
		this.isReversible=isReversible;
	}

	public boolean isReversible() {
		return isReversible;
	}

	public int sourceSize() {
		return 2;
	}

	public int destinationSize() {
		return 1;
	}

	public boolean isLinkable(GLinkTarget elem, int index) {
		// Arms 0 and 1 take only species, arm 2 also accepts a base ReactionLink, and any other
		// index is refused.
		if(index==0||index==1){
			if(elem instanceof SpeciesAlias){
				return true;
			}
		}else if(index==2){
			if(elem instanceof SpeciesAlias){
				return true;
			}else if((elem instanceof ReactionLink)&&((ReactionLink)elem).isBaseLink()){
				return true;
			}
		}
		return false;
	}
	
	protected Point2D.Double[] getPointsForPrview(Rectangle bounds){
		Point2D.Double pt1=new Point2D.Double(), pt2=new Point2D.Double(),pt3=new Point2D.Double(),ptc=new Point2D.Double();
		pt2.x=bounds.x+bounds.width*0.2;
		pt2.y=bounds.y+bounds.height*0.3;
		
		pt1.x=bounds.x+bounds.width*0.2;
		pt1.y=bounds.y+bounds.height*0.7;
		
		pt3.x=bounds.x+bounds.width*0.8;
		pt3.y=bounds.y+bounds.height*0.5;
		
		ptc.x=bounds.x+bounds.width*0.5;
		ptc.y=bounds.y+bounds.height*0.5;
		
		// The slot order follows the arm indexes, lower-left point first: bounds (0,0,100,50) give
		// (20,35), (20,15) and (80,25), with the centre (50,25) last.
		Point2D.Double[] array=new Point2D.Double[4];
		
		array[0]=pt1;
		array[1]=pt2;
		array[2]=pt3;
		array[3]=ptc;
		return array;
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
	
}
