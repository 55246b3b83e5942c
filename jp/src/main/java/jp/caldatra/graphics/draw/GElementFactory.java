package jp.caldatra.graphics.draw;

/**
 * 要素の種類名(type)から要素を作る。GMouseInterpreterは種類の性質に応じて作り方を選ぶ。
 */
public interface GElementFactory {

	/** typeの要素(GElement)あるいはGCreaterを作る */
	public Object createObject(String type);

	/** リンク(GLink)の種類ならtrue */
	public boolean isLinkable(String type);

	/** GFramedの種類ならtrue */
	public boolean isFramed(String type);

	/** GPointedの種類ならtrue */
	public boolean isPointed(String type);

	/** GCreaterの種類ならtrue */
	public boolean isCreater(String type);
}
