/*
 * Collects what a creation step wants added to and removed from the drawing, plus whether creation
 * has ended and whether it ended with an error.
 */
package jp.caldatra.graphics.draw;

import java.util.Vector;

/**
	* Createrによる生成結果（追加・削除する要素）を保持する
*/

public class GCreaterResult {
	private boolean isEndOfCreation = false;
	private boolean isEndedWithError = false;
	private Vector addingGElements = new Vector();
	private Vector removingGElements = new Vector();
	/* ****************************************************************************
	 * コンストラクタ
	 */
	public GCreaterResult() {
	}

	/**
	 * 追加するものを登録します．
	*/
	public void add(GElement gel){
		addingGElements.add(gel);
	}
	
	/**
	 * 追加するものを取得します．
	 * @return　Vector 追加する要素
	 */
	public Vector getAddingGElements() {
		// The live vector is returned, so changes made by the caller change this result.
		return addingGElements;
	}


	/**
	 * 削除するものを取得します．
	 * @return Vector 削除する要素
	 */
	public Vector getRemovingGElements() {
		return removingGElements;
	}
	
	/**
	 * 生成が終了したかどうか．
	 * @return boolean
	 */
	
	public boolean isEndOfCreation(){
		return isEndOfCreation;
	}
	
	
	/*削除するものを登録します．*/
	public void remove( GElement gelement){
		// Only records the element; nothing is removed here.
		removingGElements.add(gelement);
	}

	
	/**
	 * 生成の終了を設定する．
	 */
	public void setEndOfCreation(boolean z){
		isEndOfCreation = z;
	}

	/**
	 * 生成がエラーで終わったかどうかを設定する．
	 */
	public void setEndedWithError(boolean z){
		isEndedWithError = z;
	}
}
