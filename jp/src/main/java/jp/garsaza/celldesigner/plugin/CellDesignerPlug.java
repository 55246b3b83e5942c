package jp.garsaza.celldesigner.plugin;

import jp.garsaza.celldesigner.SpeciesAlias;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/** @brief CellDesignerのプラグインインターフェース **/
public interface CellDesignerPlug
{
	/** @brief プラグインの開始の時に呼ばれるメソッドです
	 **/ 
	void addPluginMenu();

	/** @brief プラグインが開始されているかどうか
	 * @return 開始されている(true)か開始されていない(false)かを返す
	 **/ 
	boolean isStarted();

	/** @brief SBaseが追加された場合に呼ばれるメソッドです
	 * @param plugBase SBaseクラスの容量や個数などを取得するクラス
	 * @note
	 * plugBaseクラスを取得して、どのようなSBaseが追加されたかなどを判別します。
	 **/
	void SBaseAdded(PluginSBase plugBase);

	/** @brief SBaseが追加された場合に呼ばれるメソッドです
	 * @param base 追加されたSBaseの情報を格納します。
	 **/
	void SBaseAdded(SBase base);

	/**
	 * Added event, given the species together with its alias.
	 */
	void SBaseAdded(SpeciesAlias alias, Species species);

	/** @brief SBaseが変更された場合に呼ばれるメソッドです。
	 * @param plugBase SBaseクラスの容量や個数などを取得するクラス
	 * @note
	 * plugBaseクラスを取得して、どのようなSBaseが変更されたかなどを判別します。
	 **/
	void SBaseChanged(PluginSBase plugBase);
	/**
	 * Changed event, given the SBase directly.
	 */
	void SBaseChanged(SBase base);

	/**
	 * Changed event, given the species together with its alias.
	 */
	void SBaseChanged(SpeciesAlias alias, Species species);

	/** @brief SBaseが削除された場合に呼ばれるメソッドです。
	 * @param plugBase SBaseクラスの容量や個数などを取得するクラス
	 * @note
	 * plugBaseクラスを取得して、どのようなSBaseが削除されたかなどを判別します。
	 **/
	void SBaseDeleted(PluginSBase plugBase);
	/**
	 * Deleted event, given the SBase directly.
	 */
	void SBaseDeleted(SBase base);

	/**
	 * Deleted event, given the species together with its alias.
	 */
	void SBaseDeleted(SpeciesAlias alias, Species species);

	/** @brief モデルが開かれた場合に呼ばれるメソッドです。
	 * @param plugBase SBaseクラスの容量や個数などを取得するクラス
	 * @note
	 * plugBaseクラスを取得して、どのようなモデルが開かれたかなどを判別します。
	 **/
	void modelOpened(PluginSBase plugBase);
	/**
	 * Model-opened event, given the SBase directly.
	 */
	void modelOpened(SBase base);

	/** @brief リストビューが選択された場合に呼ばれるメソッドです。
	 * @param plugBase 選択された情報を含むクラス
	 * @note
	 * plugBaseクラスを取得して、どのようなノードが選択されたのかを判別します。
	 **/
	void modelSelectChanged(PluginSBase plugBase);
	/**
	 * Selection-change event, given the SBase directly.
	 */
	void modelSelectChanged(SBase base);

	/** @brief モデルが閉じられた場合に呼ばれるメソッドです。
	 * @param plugBase SBaseクラスの容量や個数などを取得するクラス
	 * @note
	 * plugBaseクラスを取得して、どのようなモデルが閉じられたかなどを判別します。
	 **/
	void modelClosed(PluginSBase plugBase);
	/**
	 * Model-closed event, given the SBase directly.
	 */
	void modelClosed(SBase base);

	/** @brief SBaseが追加された場合に呼ばれるメソッドです
	 * @param plugBase 追加されたSBaseの情報を格納したクラス
	 * @return 次の処理にCellDesigner本体で拾われるか(true)拾われないか(false)を返します。
	 * @note
	 * plugBaseクラスを取得して、どのようなSBaseが追加されたかなどを判別します。
	 **/
	boolean notifySBaseAdded(PluginSBase plugBase);

	/** @brief SBaseが変更された場合に呼ばれるメソッドです
	 * @param plugBase 変更されたSBaseの情報を格納したクラス
	 * @return 次の処理にCellDesigner本体で拾われるか(true)拾われないか(false)を返します。
	 * @note
	 * plugBaseクラスを取得して、どのようなSBaseが変更されたかなどを判別します。
	 **/
	boolean notifySBaseChanged(PluginSBase plugBase);

	/** @brief SBaseが削除された場合に呼ばれるメソッドです
	 * @param plugBase 削除されたSBaseの情報を格納したクラス
	 * @return 次の処理にCellDesigner本体で拾われるか(true)拾われないか(false)を返します。
	 * @note
	 * plugBaseクラスを取得して、どのようなSBaseが削除されたかなどを判別します。
	 **/
	boolean notifySBaseDeleted(PluginSBase plugBase);

	/** @brief リストビューでノードが選択された場合に呼ばれるメソッドです。
	 * @return CellDesignerの選択処理を行うか(true)行わないか(false)を返します。
	 **/
	boolean SBaseSelected();
}
