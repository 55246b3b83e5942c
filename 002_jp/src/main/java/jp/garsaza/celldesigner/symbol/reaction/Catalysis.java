/*
 * Defines the catalysis symbol as a creased line of straight segments. A circle mark sits at the
 * end of the last segment, and a second, reversed circle sits at the start of the first segment;
 * that second circle shows only when the reaction is reversible. init1 builds the segments and
 * attaches both marks, and init2 then hands the segments to the parent. When an added point splits
 * a segment, setupNewLinesByAddPoint keeps each mark on its own end of the line. The reversible
 * flag drives the first circle's visibility and is carried over to copies.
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

public class Catalysis extends LinkedCreaseLine implements SBSymbol,ReactionSymbol {
	public static final String CODENAME="CATALYSIS";
	private boolean isReversible=false;
	GLinkedLineCatalysisShape catalysisShape1;
	GLinkedLineCatalysisShape catalysisShape3;
	/**
	 * Needs at least one segment: with zero, lines[newCreaseLineNumber-1] throws, and with one,
	 * both marks sit on the same segment.
	 */
	protected void init1(int newCreaseLineNumber) {
	      lines=new GLinkedStraightLine[newCreaseLineNumber];
	      for(int i=0;i<newCreaseLineNumber;i++){
	    	  lines[i]=new GLinkedStraightLine();
	      }
	      //Catalysis用shapeの追加
	      catalysisShape1=new GLinkedLineCatalysisShape();
	      catalysisShape1.setReversed(true);
	      catalysisShape1.setVisible(false);
	      lines[0].addModificationShape(catalysisShape1);
	      
	      catalysisShape3=new GLinkedLineCatalysisShape();
	      lines[newCreaseLineNumber-1].addModificationShape(catalysisShape3);
	    }
	    protected void init2(int newCreaseLineNumber) {
	    	try{
			super.setLines(lines);
			// The middle segment becomes the default target, for example index 1 of 3 segments or
			// index 2 of 4.
			super.setDefaultTargetLineIndex(newCreaseLineNumber/2);
	    	}catch(Exception e){
	    		
	    	}
	    }
	    
	    //addpoint設定時
	    protected void setupNewLinesByAddPoint( Vector vec,int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) {
	    	// Of the shapes in vec, the first-segment mark is put on oldLine and the last-segment
	    	// mark on newLine; any other shape in vec is added to neither line.
	    	Iterator it=vec.iterator();
	    	while(it.hasNext()){
	    	    GLinkedLineModificationShape m=(GLinkedLineModificationShape)it.next();
	    	    if(m==catalysisShape1){
	    	    	oldLine.addModificationShape(m);
	    	    }else if(m==catalysisShape3){
	    	    	newLine.addModificationShape(m);
	    	    }
	    	}
	    }
	    //コピーのための関数
	    public GLinkedLine createCopiedLine(){
	    	GLinkedLine line=super.createCopiedLine();
	    	((ReactionSymbol)line).setReversible(isReversible);
	    	return line;
	    }
	    //SBMLコードを返す
	    public String getCode() {
			return CODENAME;
		}
	    public void setReversible(boolean isReversible) {
	    	if(isReversible){
	    		catalysisShape1.setVisible(true);
	    	}else{
	    		catalysisShape1.setVisible(false);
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
	    	return 1;
		}
	    //ベースラインindex==0にはSpeciseAliasが、index==1にはSpeciseAliasか反応のベースLinkがつながる
	    public boolean isLinkable(GLinkTarget elem, int index) {
	    	if(index==0){
	    		if(elem instanceof SpeciesAlias){
	    			return true;
	    		}
	    	}else if(index==1){
	    		if(elem instanceof SpeciesAlias){
	    			return true;
	    		}else if((elem instanceof ReactionLink)&&((ReactionLink)elem).isBaseLink()){
	    			return true;
	    		}
	    	}
			return false;
		}
}
