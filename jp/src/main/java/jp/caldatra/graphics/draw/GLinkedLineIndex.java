/*
 * Names one line within a shape by arm number and line number, both NO_INDEX (-1) until set;
 * createCopy builds a new instance of the runtime class holding the same two values.
 */
package jp.caldatra.graphics.draw;

/**
 * 直線、折れ線などの線のシンボルをはっきりするためのクラス
 */
public class GLinkedLineIndex {
	public static final int NO_INDEX=-1;
	public int arm=NO_INDEX,line=NO_INDEX;//arm番目のline線
	
	/**
	 * 自分のコピーを返す。
	 * @return GLinkedLineIndex
	 */
	public GLinkedLineIndex createCopy(){
		GLinkedLineIndex gli=null;
		try{
			gli=(GLinkedLineIndex)getClass().newInstance();
		}catch(Exception e){return gli;}
		gli.arm=arm;
		gli.line=line;
		return gli;
	}
  /**
   * Stringを返す
   * @return String
   */
  public String toString(){
    return "lineIndex arm="+arm+", line="+line;
  }
}
