/*
 * Paints shapes with one base color plus derived edge and highlight colors, choosing among them by
 * an int state where 2 is edit-assist and 3 is highlighted. setColor must run before drawing for
 * the derived colors to match the base; until then all four are black. The fill methods that swap
 * the composite put back the caller's composite afterwards.
 */
package jp.caldatra.graphics.draw;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

public class ColorPaint implements PaintScheme {

	private static final String CODE = "Color";
	/**
	 * Pale yellow (255, 255, 200) sums to 710 and so gets the black edge.
	 */
	private static final int edgeThreshold = 700; //R+G+B値がこの値より大きい場合は黒く表示する
	private static final Color defaultEdgeColor = new Color(0, 0, 0);

	// 描画用の色
	private Color fgcolor = new Color(0, 0, 0);
	private Color hilightedcolor = new Color(0, 0, 0);
	private Color fgedgecolor = new Color(0, 0, 0);
	private Color hilightededgecolor = new Color(0, 0, 0);

	private Stroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);

	public ColorPaint() {

	}


	// state 2: 編集補助状態, 3: ハイライト状態
	public void drawEdge(Graphics2D g2, Shape shape, int state) {
		// Any state other than 2 or 3 draws with the edge color derived in setColor.
		Color paintColor = fgedgecolor; //初期値はEdgeの色
		if (state == 2){
			paintColor = GColor.editAssistFG;
		} else if (state == 3){
			paintColor = hilightededgecolor;
		}
		g2.setStroke(stroke);
		g2.setColor(paintColor);

		g2.draw(shape);
	}


	// 編集補助状態のみ色を変える
	public void drawDefaultColorEdge(Graphics2D g2, Shape shape, int state) {
		Color paintColor = defaultEdgeColor; //初期値はEdgeの色
		if (state == 2){
			paintColor = GColor.editAssistFG;
		}
		g2.setStroke(stroke);
		g2.setColor(paintColor);
		g2.draw(shape);
	}

	/**
	 * Returns early when the line width is 0, which requires the stroke given to setStroke to be a
	 * BasicStroke, or the cast throws.
	 */
	public void drawVanishableDefaultColorEdge(Graphics2D g2, Shape shape, int state) {
		// 線幅０の場合描画しない
		if( ( (BasicStroke)stroke ).getLineWidth() == 0 ){
			return;
		}
		Color paintColor = defaultEdgeColor; //初期値はEdgeの色
		if (state == 2){
			paintColor = GColor.editAssistFG;
		}
		g2.setStroke(stroke);
		g2.setColor(paintColor);
		g2.draw(shape);
	}

	public void fillPaint(Graphics2D g2, Shape shape, int state) {
		Color paintColor = fgcolor; //初期値はfgcolor
		if (state == 3){
			paintColor = hilightedcolor;
		}
		g2.setColor(paintColor);
		g2.fill(shape);
	}

	public String getCode() {
		return CODE;
	}


	// ハイライト状態のみ色を変え、半透明で塗りつぶす
	public void fillHalfTransparentPaint(Graphics2D g2, Shape shape, int state) {
		Color paintColor = fgcolor; //初期値はfgcolor
		if (state == 3){
			paintColor = hilightedcolor;
		}

		// 元のCompositeを退避
		Composite composite = g2.getComposite();

		// 透明度（半透明）指定
		paintColor = new Color( paintColor.getRed(), paintColor.getGreen(), paintColor.getBlue(), paintColor.getAlpha() / 2 );
		// An opaque color with alpha 255 is halved to 127, and this composite applies 127/255
		// again, so the source ends up about a quarter opaque.
		AlphaComposite ac = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, paintColor.getAlpha() / 255.0f );
		g2.setComposite( ac );
		g2.setColor(paintColor);
		g2.fill(shape);

		g2.setComposite( composite );
	}

	public void fillTransparentPaint(Graphics2D g2, Shape shape, int state) {
		Composite composite = g2.getComposite();
		// AlphaComposite.XOR is the Porter-Duff Xor rule, not an XOR paint mode: with this fully
		// opaque source, destination pixels that were opaque are cleared inside the shape.
		AlphaComposite ac = AlphaComposite.getInstance( AlphaComposite.XOR, 1.00f );
		g2.setComposite( ac );

		g2.setColor( Color.WHITE );

		g2.fill(shape);

		g2.setComposite( composite );
	}

	public void setColor(Color color) {
		fgcolor = color;

		int rgbsum = fgcolor.getRed() + fgcolor.getGreen() + fgcolor.getBlue();
		if (rgbsum > edgeThreshold){
			fgedgecolor = defaultEdgeColor;
		} else {
			fgedgecolor = fgcolor;
		}

		// Color.darker scales each channel by 0.7, so white (255, 255, 255) becomes (178, 178,
		// 178), summing 534, which keeps it as its own edge color.
		hilightedcolor = fgcolor.darker();

		rgbsum = hilightedcolor.getRed() + hilightedcolor.getGreen() + hilightedcolor.getBlue();
		if (rgbsum > edgeThreshold){
			hilightededgecolor = defaultEdgeColor;
		} else {
			hilightededgecolor = hilightedcolor;
		}
	}


	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

}
