/*
 * A reaction line drawn as a chain of straight segments that ends in an inhibition bar, with a
 * second bar at the start that is shown only when the reaction is reversible. init1 builds the
 * segments and attaches both bar shapes, and init2 hands them to the superclass. When a segment is
 * split, setupNewLinesByAddPoint keeps each bar on an outer segment. Links accept a species at
 * index 0 and a species or base reaction link at index 1.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

public class Inhibition extends LinkedCreaseLine implements SBSymbol,ReactionSymbol{

	public static final String CODENAME = "INHIBITION";
	private boolean isReversible = false;

	/**
	 *  始点側修飾
	 */
	protected GLinkedLineInhibitionShape inhibitionShape1;
	/**
	 *  終端側 
	 */
	protected GLinkedLineInhibitionShape inhibitionShape3;

	/**
	 * 直線数を指定して各直線のインスタンスを作成。各直線が繋がる場合はここで繋ぐ。
	 * @param newCreaseLineNumber
	 */
	protected void init1(int newCreaseLineNumber){
		// creaseLineNumberが線の数を示しているけど、
		// それは後でsetLinesでセットされる数と同じでなければならない
		lines = new GLinkedStraightLine[newCreaseLineNumber];
		
		// newCreaseLineNumber must be at least 1; with exactly 1, both bars go on lines[0].
		for(int i = 0;i < newCreaseLineNumber;i ++){
			lines[i] = new GLinkedStraightLine();
		}

		// 矢印を作成 (線の始点 その1)
		inhibitionShape1 = new GLinkedLineInhibitionShape();
		// Reversed so it sits at the start of the first segment; hidden until setReversible(true).
		inhibitionShape1.setReversed(true);
		inhibitionShape1.setVisible(false);
		lines[0].addModificationShape(inhibitionShape1);
		
		inhibitionShape3 = new GLinkedLineInhibitionShape();
		lines[newCreaseLineNumber - 1].addModificationShape(inhibitionShape3);
	}

	/**
	 * 新しいCreaseLineをセットしたあと、必要あれば何か処理する。
	 * @param newCreaseLineNumber
	 */
	protected void init2(int newCreaseLineNumber){
		// The default target is the middle segment: 3 segments give index 1 and 4 give index 2.
		// Any exception is discarded.
		try{
			super.setLines(lines);
			super.setDefaultTargetLineIndex(newCreaseLineNumber/2);
		}catch(Exception e){
		}
	}
	
	/**
	 * 線の数を変えた場合(addPoint,removePoint)、線同士がつなげられる。
	 * @param vec
	 * @param oldLine
	 * @param newLine
	 */
	protected void setupNewLinesByAddPoint(Vector vec,int index,GLinkedStraightLine oldLine ,
													GLinkedStraightLine newLine, Map paramMap){
		// GLinkedLineモデファイア
		Iterator it = vec.iterator(); 
		while(it.hasNext()){
			GLinkedLineModificationShape m =  (GLinkedLineModificationShape)it.next();
			// Identity checks: the start bar stays on oldLine and the end bar moves to newLine;
			// other shapes in vec are not re-added here.
			if(m == inhibitionShape1){
				oldLine.addModificationShape(m);
			}else if(m == inhibitionShape3){
				newLine.addModificationShape(m);
			}
		}

	}
	
	
	//--- interface Copyable
	/**
	 * CreaseLineのコピー（GraphicalObjectは指定しない）
	 */
	public jp.caldatra.graphics.draw.GLinkedLine createCopiedLine(){
		GLinkedLine line = super.createCopiedLine();
		((ReactionSymbol)line).setReversible(isReversible);
		return line;
	}
	
	//--- interface GraphicalObject
	public String getCode(){
		return CODENAME;
	}
		
	//-- interface ReactionSymbol----------------
	
	public void setReversible(boolean isReversible){
		// Requires init1 to have run, since inhibitionShape1 is dereferenced.
		if(isReversible){
			inhibitionShape1.setVisible(true);
		}else{
			inhibitionShape1.setVisible(false);
		}
		this.isReversible = isReversible;
	}
	public boolean isReversible(){
		return isReversible;
	}
	
	//--- interface GLinkSource,GLinkTarget
	public int sourceSize(){
		return 1;
	}
	public int destinationSize(){
		return 1;
	}
	
	public boolean isLinkable(GLinkTarget elem,int index){
		if(index == 0){
			if(elem instanceof SpeciesAlias ){
				return true;
			}
		}else if(index == 1){
			if(elem instanceof SpeciesAlias ){
				return true;
			}else if((elem instanceof ReactionLink)  && (((ReactionLink)elem).isBaseLink())){
				return true;
			}
		}else{
			return false;
		}
		return false;
	}

}
