package jp.caldatra.graphics.draw;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * GStructureListenerのアダプター。 必要なイベントのみオーバライドして利用する。
 */
public class GStructureAdapter implements GStructureListener {

	/**
	 * 要素が加えられた時のイベント。
	 * 
	 * @param el
	 *            加えられた要素。
	 */
	public void elementAdded(GElement el) {
	}

	/**
	 * 要素が生成された時のイベント。
	 * 
	 * @param el
	 *            生成された要素。
	 */
	public void elementCreated(GElement el) {
	}

	/**
	 * 要素の選択を解除した時のイベント
	 * 
	 * @param el
	 *            選択が解除された要素。
	 */
	public void elementDeselected(GElement el) {
	}

	/**
	 * listが更新されたイベントを受け取る。
	 */
	public void resetList(Vector allList) {
	}

	/**
	 * 要素が移動された時のイベントを受け取る。
	 * 
	 * @param e
	 *            移動した要素。
	 * @param point
	 *            移動前のポイント。
	 */
	public void elementMoved(GElement e, Point2D.Double point) {
	}

	/**
	 * 削除されたイベントを受け取る。
	 */
	public void elementRemoved(GElement el) {
	}

	/**
	 * 要素がリサイズされた時のイベントを受け取る。
	 * 
	 * @param el
	 *            リサイズされた要素。
	 * @param prevBounds
	 *            リサイズされる前の範囲。
	 */
	public void elementResized(GElement el, Rectangle2D.Double prevBounds) {
	}

	/**
	 * 要素が選択された時のイベントを受け取る。
	 * 
	 * @param el
	 *            選択された要素。
	 */
	public void elementSelected(GElement el) {
	}

	/**
	 * 要素群が選択された時のイベントを受け取る。
	 * 
	 * @param selectedList
	 *            選択された要素を含むVector。
	 */
	public void elementsSelected(Vector selectedList) {
	}

	/**
	 * 要素群が加えられた時のイベントを受け取る。
	 * 
	 * @param list
	 *            加えられた要素を含むVector。
	 */
	public void elementsAdded(Vector list) {
	}

	/**
	 * 要素群が加えられ、また削除された時のイベントを受け取る。
	 * 
	 * @param addList
	 *            加えられた要素を含むVector。
	 * @param removeList
	 *            削除された要素を含むVector。
	 */
	public void elementsAddedAndRemoved(Vector addList, Vector removeList) {
	}

	/**
	 * 要素群が移動した時のイベントを受け取る。
	 * 
	 * @param el
	 *            移動した要素を含むVector。
	 * @param ps
	 *            移動する前の各ポイントを含むVector。
	 */
	public void elementsMoved(Vector el, Vector ps) {
	}

	/**
	 * 要素群が貼り付けられたイベントを受け取る。
	 * 
	 * @param els
	 *            貼り付けられた要素を含むVector。
	 */
	public void elementsPasted(Vector els) {
	}

	/**
	 * 要素群が削除された時のイベントを受け取る。
	 * 
	 * @param list
	 *            削除された要素を含むVector。
	 */
	public void elementsRemoved(Vector list) {
	}

	/**
	 * 直交線の変形が始まる時に来るイベントを受け取る。
	 * 
	 * @param line
	 *            変形しようとする線。
	 */
	public void reformSquareLinesBegan(GElement line) {
	}

	/**
	 * 直交線の変形が終わる時に来るイベントを受け取る。
	 * 
	 * @param line
	 *            変形しようとする線。
	 */
	public void reformSquareLinesEnded(GElement line) {
	}

	/**
	 * 直交線の折れ曲がる方向が変化した時に受け取る。
	 * 
	 * @param arrow
	 *            変更対象とした要素。
	 * @param directions
	 *            変更された後の方向のListが渡される。
	 */
	public void squareLinesDirectionChanged(GElement arrow, Vector directions) {
	}

	/**
	 * イベント群調整の時のスタートを通知する。
	 * 
	 * @param me
	 *            調整する要素。
	 */
	public void eventGroupBegan(GElement me) {
	}

	/**
	 * イベント群調整の時のエンドを通知する。
	 * 
	 * @param me
	 *            調整する要素。
	 */
	public void eventGroupEnded(GElement me) {
	}

	/**
	 * AutoLayoutの時に呼び出される。
	 * 
	 * @param canvasSize
	 *            レイアウト後の大きさが渡される。
	 * @param al
	 *            レイアウトに関わる要素Listが渡される。
	 * @param reactions
	 *            レイアウトに関わるreactionのListが渡される。
	 * @param prevPos
	 *            レイアウト前の配置が渡される。
	 * @param nextPos
	 *            レイアウト後の配置が渡される。
	 */
	public void elementsAutoLayout(Dimension canvasSize, Vector al,
			Vector reactions, Vector prevPos, Vector nextPos) {
	}

	/**
	 * 外部のGElementを貼り付ける際に呼ばれる。
	 * 
	 * @param reactions
	 *            貼り付ける要素が渡される。
	 * @param dimension
	 *            要求されるサイズが渡される。
	 */
	public void elementsPasted(Vector reactions, Dimension dimension) {
	}
}
