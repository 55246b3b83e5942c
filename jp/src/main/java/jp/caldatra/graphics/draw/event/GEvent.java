package jp.caldatra.graphics.draw.event;

import java.util.Vector;

/**
 * GEventRecorderが記録した一つの変更。
 * 種類(code)は 1:追加, 2:複数の追加, 3:削除, 4:複数の削除, 5:追加と削除,
 * 6:移動, 7:複数の移動, 8:サイズ変更, 9:貼り付け。
 */
public class GEvent {

	/** 変更の種類 */
	final int code;

	/** 変更された要素(GElement) */
	final Vector elements;

	/** 追加と削除のときの削除された要素、それ以外はnull */
	final Vector removedElements;

	/** 変更の前後の値、なければnull */
	final GEventProperty property;

	GEvent(int code, Vector elements, Vector removedElements, GEventProperty property) {
		this.code = code;
		this.elements = elements;
		this.removedElements = removedElements;
		this.property = property;
	}
}
