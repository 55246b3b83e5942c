package jp.caldatra.graphics.draw;

/**
 * 既存の要素をクリックで選び、それをもとに要素を作ったり置き換えたりする道具。
 */
public interface GCreater {

	/** elementを作成の材料として選べるならtrue */
	public boolean isSelectable(GElement element);

	/** 選ばれたelementで作成を進める。結果がなければnull */
	public GCreaterResult doCreate(GElement element);

	/** 作成を途中で打ち切る。途中までの結果がなければnull */
	public GCreaterResult interrupt();
}
