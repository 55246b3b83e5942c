/*
 * Undo record for adding or removing a bend point. It keeps the original point with an index and a
 * parameter map, plus the process-node segment number and the per-link segment maps from before
 * and after the change.
 */
package jp.caldatra.graphics.draw;

import java.util.Map;

/**
**	Undo用に元のGCreasePointと付随情報を保持する．
**	*/
public class GCreasePointForUndo extends GCreasePoint {
	protected int index;
	protected GCreasePoint original;
	protected Map paramMap;
	/**
	 * 折れ点の追加・削除の前後の、プロセスノードのある線分の番号と、
	 * つながっているリンクごとの線分の番号(リンク -> Integer)。
	 */
	protected int oldProcessnodeIndex = -1;
	/**
	 * -1 means the index was never set.
	 */
	protected int newProcessnodeIndex = -1;
	protected Map oldLinkLineIndexMap;
	protected Map newLinkLineIndexMap;

	/**
	 * コンストラクタ
	 * @param original オリジナルのGCreasePoint
	 * @param index 任意の情報
	 * @param paramMap 任意の情報
	 */
	public GCreasePointForUndo(GCreasePoint original, int index, Map paramMap) {
		// References are stored as given; the map is not copied.
		this.original = original;
		this.index = index;
		this.paramMap = paramMap;
	}
	
	/**
	 * 任意の情報を取得
	 * @return index
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * オリジナルのGCreasePointを取得
	 * @return original
	 */
	public GCreasePoint getOriginal() {
		return original;
	}
	
	/**
	 * 任意の情報を取得
	 * @return paramMap
	 */
	public Map getParamMap() {
		return paramMap;
	}

	public void setOldProcessnodeIndex(int index) {
		oldProcessnodeIndex = index;
	}

	public void setNewProcessnodeIndex(int index) {
		newProcessnodeIndex = index;
	}

	public void setOldLinkLineIndexMap(Map map) {
		oldLinkLineIndexMap = map;
	}

	public void setNewLinkLineIndexMap(Map map) {
		newLinkLineIndexMap = map;
	}
	
}
