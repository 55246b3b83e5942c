/*
 * Draws a tag line as a crease line of straight segments with two arrowheads that start hidden: a
 * reversed one on the first segment, which setReversible shows, and one on the last segment. init1
 * builds the segments and attaches the arrowheads, and init2 then hands that array to the
 * superclass. When a control point splits a segment, each arrowhead goes to the side it belongs
 * to. The dotted flag swaps the stroke of the first segment only.
 */
package jp.garsaza.celldesigner.layer.symbol.reaction;

import java.awt.BasicStroke;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineArrowShape;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesShape;

public class LayerTagFreeLineSymbol extends LinkedCreaseLine implements SBSymbol, LayerReactionSymbol {

	public static final String CODENAME = "TAG_LINE";
	
	/**
	 * Zero width with butt caps and a miter limit of 10, dashed by
	 * LayerSpeciesShape.PATTERN_ACTIVE from phase 0.
	 */
	public static BasicStroke STROKE_DOTTED =
		new BasicStroke(0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, LayerSpeciesShape.PATTERN_ACTIVE, 0);

	public static BasicStroke STROKE_BASIC =
		new BasicStroke(0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	private boolean isReversible = false;
	
	/**
	 * arrowShape1 is the reversed arrowhead at the start; this class never makes arrowShape3
	 * visible.
	 */
	protected GLinkedLineArrowShape arrowShape1;
	protected GLinkedLineArrowShape arrowShape3;
	private boolean isDotted;


	/**
	 * newCreaseLineNumber must be at least 1: with 3 segments, arrowShape1 goes on lines[0] and
	 * arrowShape3 on lines[2], and with 1 segment both share lines[0].
	 */
	protected void init1(int newCreaseLineNumber) {
		lines = new GLinkedStraightLine[newCreaseLineNumber];

		for (int i = 0; i < newCreaseLineNumber; i++) {
			lines[i] = new GLinkedStraightLine();
		}

		arrowShape1 = new GLinkedLineArrowShape();
		arrowShape1.setType(1);
		arrowShape1.setReversed(true);
		arrowShape1.setVisible(false);
		lines[0].addModificationShape(arrowShape1);
		lines[0].setIsLayerLine(true);

		arrowShape3 = new GLinkedLineArrowShape();
		arrowShape3.setType(1);
		lines[newCreaseLineNumber - 1].addModificationShape(arrowShape3);
		arrowShape3.setVisible(false);
	}

	protected void init2(int newCreaseLineNumber) {
		try {
			super.setLines(lines);
			// The default target is the middle segment by integer division: 3 segments give index
			// 1 and 4 give index 2. Exceptions are ignored.
			super.setDefaultTargetLineIndex(newCreaseLineNumber / 2);
		} catch (Exception e) {
		}
	}

	/**
	 * 制御点を追加した時に呼び出されます。
	 * 持っている矢印形状を、分割後の元の線または新しい線に付け替えます。
	 */
	protected void setupNewLinesByAddPoint(Vector vec, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) {
		// arrowShape1 stays on the first half of the split and arrowShape3 moves to the new second
		// half; this method does not reattach other shapes in vec.
		Iterator it = vec.iterator();

		while (it.hasNext()) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape) it.next();
			if (m == arrowShape1) {
				oldLine.addModificationShape(m);
				continue;
			}
			if (m == arrowShape3) {
				newLine.addModificationShape(m);
				continue;
			}
		}
	}

	/**
	 * 親クラスでコピーした線をそのまま返します。
	 */
	public GLinkedLine createCopiedLine() {
		return super.createCopiedLine();
	}


	////////////////////////////////////////////////////
	//
	//         以下独自
	//
	////////////////////////////////////////////////////
	
	/**
	 *  コードネームを返す。
	 */
	public String getCode() {
		return CODENAME;
	}
	
	
	/**
	 * 逆方向の矢印があるかどうかを設定します。
	 *
	 * @param isReversible 逆方向の矢印がある場合はtrueを、逆方向の矢印がない場合はfalseを設定します。
	 */
	public void setReversible(boolean isReversible) {
		if (isReversible) {
			arrowShape1.setVisible(true);
		} else {
			arrowShape1.setVisible(false);
		}
		this.isReversible = isReversible;
	}

	/**
	 * 逆方向の矢印があるかを判定します。
	 *
	 * @return　逆方向のがある場合はtrueを、逆方向の矢印がない場合はfalseを返します。
	 */
	public boolean isReversible() {
		return isReversible;
	}


	////////////////////////////////////////////////////
	//
	//         LayerReactionSymbol
	//
	////////////////////////////////////////////////////

	public int sourceSize(){
			return 1;
	}
		
	public int destinationSize(){
			return 1;
	}

	public boolean isLinkable(GLinkTarget elem, int index) {
		//reaction リンク用
		if (index == 0) {
			if (elem instanceof SpeciesAlias) {
				return true;
			}
		} else if (index == 1) {
			if (elem instanceof SpeciesAlias) {
				return true;
			}
			if (elem instanceof ReactionLink) {
				if (((ReactionLink) elem).isBaseLink()) {
					return true;
				}
			}
		}

		return false;

	}

	
	private BasicStroke getStroke(){
		return null;
	}

	/**鎖線の場合はtrue
	 */
	public boolean isDotted(){
		return isDotted;
	}
	
	/**
	 * ReactionLinkに鎖線設定をします
	 */
	public void setIsDotted(boolean isDotted){
		// Only the first segment's stroke changes.
		if(isDotted){
			lines[0].setStroke(STROKE_DOTTED);
		}
		else{
			lines[0].setStroke(STROKE_BASIC);	
		}
		this.isDotted = isDotted;
	}
}
