/*
 * Paints shapes with a diagonal two-color gradient and draws their outlines, switching to
 * highlighted colors when the state argument is 3. setColor derives every fill and edge color from
 * one foreground color, so it should be called before painting; until then every color is black.
 */
package jp.caldatra.graphics.draw;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

// グラフィック塗りつけ方式クラスの定義

// サポートされる表示書式 : Gradation

public class GradationPaint implements PaintScheme{
	private static final String CODE = "Gradation";
	/**
	 * Limit on the sum of red, green and blue; a brighter color gets a black edge instead of its
	 * own color.
	 */
	private static final int edgeThreshold = 700;   // for visibility 
	private static final Color defaultEdgeColor = new Color(0,0,0); //  black 
	private static final Color defaultBGColor   = new Color(255,255,255); // white 

	private Color fgcolor = new Color(0,0,0);
	private Color hilightedcolor  = new Color(0,0,0);
	private Color fgedgecolor = new Color(0,0,0);
	private Color hilightededgecolor = new Color(0,0,0);
	private Color bgcolor         = new Color(0,0,0);
	private Color hilightedbgcolor = new Color(0,0,0);
	private Stroke stroke     = new BasicStroke(1F,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

	
	/**
	 * Only state 3 changes the edge color; every other value draws the normal edge.
	 */
	public void drawEdge(Graphics2D g2,Shape aShape,int state){
		Color edgeColor = fgedgecolor;
		if(state == 3){
			edgeColor = hilightededgecolor;
		}
		g2.setStroke(stroke);
		g2.setColor(edgeColor);
  		g2.draw(aShape);
	}
	public void drawDefaultColorEdge(Graphics2D g2,Shape aShape,int state){
		Color edgeColor = defaultEdgeColor;
		if(state == 2){
			edgeColor = GColor.editAssistFG;
		}
		g2.setStroke(stroke);
		g2.setColor(edgeColor);
  		g2.draw(aShape);
	}
	/**
	 * Draws nothing when the stroke width is 0; the cast requires the current stroke to be a
	 * BasicStroke.
	 */
	public void drawVanishableDefaultColorEdge(Graphics2D g2,Shape aShape,int state){
		if((((BasicStroke)stroke).getLineWidth()) == 0.0 ) return;
		Color edgeColor = defaultEdgeColor;
		if(state == 2){
			edgeColor = GColor.editAssistFG;
		}
		g2.setStroke(stroke);
		g2.setColor(edgeColor);
  		g2.draw(aShape);
	}
	/**
	 * The gradient runs from bg at the bounds' top-left corner to fg at a point pitch away along
	 * both axes, pitch being the mean of width and height: 100 by 50 bounds give pitch 75. Past
	 * those two points the colors stay solid.
	 */
	public void fillPaint(Graphics2D g2,Shape aShape,int state){
		Color bg = bgcolor;
		Color fg = fgcolor;
		if(state == 3){
			bg = hilightedbgcolor;
			fg = hilightedcolor;
		}
		Rectangle rect = aShape.getBounds();
		float pitch = (rect.width + rect.height) * 0.5F;
		GradientPaint gradationpaint = new GradientPaint(rect.x,rect.y,
		                                                 bg,rect.x + pitch,rect.y + pitch,fg);
		g2.setPaint(gradationpaint);
  		g2.fill(aShape);
	}
	public void fillHalfTransparentPaint(Graphics2D g2,Shape aShape,int state){
		Color bg = bgcolor;
		Color fg = fgcolor;
		if(state == 3){
			bg = hilightedbgcolor;
			fg = hilightedcolor;
		}
		// Saved so the caller's composite is restored once the fill is done.
		Composite aComposite = g2.getComposite();
		fg = new Color(fg.getRed(),fg.getGreen(),fg.getBlue(),fg.getAlpha()/2);
		bg = new Color(bg.getRed(),bg.getGreen(),bg.getBlue(),bg.getAlpha()/2);
		// The halved color alpha and this extra alpha multiply: an opaque fg ends near
		// 127/255 × 127/255, about 0.25.
		AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((float)fg.getAlpha()) / 255F);
		g2.setComposite(alphaComposite);

		Rectangle rect = aShape.getBounds();
		float pitch = (rect.width + rect.height) * 0.5F;
		GradientPaint gradationpaint = new GradientPaint(rect.x,rect.y,
		                                                 bg,rect.x + pitch,rect.y + pitch,fg);

		g2.setPaint(gradationpaint);
  		g2.fill(aShape);
		g2.setComposite(aComposite);
	}
	public String getCode(){
		return CODE;
	}
	/**
	 * White sums to 765, above 700, and so gets a black edge, while (200,200,200) sums to 600 and
	 * keeps its own color as edge; the highlighted pair follows the same rule from darker(). The
	 * background is always white, with white's darker() for highlighting.
	 */
	public void setColor(Color color){
		fgcolor = color;
		int visibility = fgcolor.getRed() + fgcolor.getGreen() +
			             fgcolor.getBlue();
        if(visibility > edgeThreshold) fgedgecolor = defaultEdgeColor;
		else fgedgecolor = fgcolor;
		hilightedcolor = fgcolor.darker();
		visibility = hilightedcolor.getRed() + hilightedcolor.getGreen() +
			             hilightedcolor.getBlue();
        if(visibility > edgeThreshold) hilightededgecolor = defaultEdgeColor;
		else hilightededgecolor = hilightedcolor;

		bgcolor = defaultBGColor;
		hilightedbgcolor = bgcolor.darker();
	}	
	public void setStroke(Stroke stroke){
		this.stroke = stroke;
	}
}
