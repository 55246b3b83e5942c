/*
 * Holds one change notification as an int type code and an optional object. The code is one of the
 * SELECT_* constants or DESELECT, and the object is the selected item. Both values are set in the
 * constructor and only read afterwards. toString prints them as "type=..., object=...".
 */
package jp.garsaza.sbml.util;

/**
 * Observableが通知するモデルの変更点の種類とその内容を管理します
 * 通知されるオブジェクトの種類(型)を定数値として管理します。
 */
public class ObservableAspect {
	
	/**
	 * 種の選択を表す定数
	 */
	public static final int SELECT_SPECIES = 1 ;

	/**
	 * パラメータの選択を表す定数
	 */
	public static final int SELECT_PARAMETER = 2 ;

	/**
	 * ローカルパラメータの選択を表す定数
	 */
	public static final int SELECT_LOCALPARAMETER = 3 ;

	/**
	 * コンパートメントの選択を表す定数
	 */
	public static final int SELECT_COMPARTMENT = 4 ;

	/**
	 * 選択解除を表す定数
	 */
	public static final int DESELECT = 9 ;

	private int type ;

	private Object object ;
    
	/**
	* オブジェクトと種類を指定してインスタンスを作成します。
	* @param type 種類
	* @param object 選択したオブジェクト
	*/
	public ObservableAspect(
		int type, 
		Object object){ 
	this.type = type ;
	this.object = object ;
	}
    /**
     * 種類を指定してインスタンスを作成します。
     * @param type 種類
     */
    public ObservableAspect(
			    int type){ 
	this.type = type ;
	// The type-only form leaves the object null, so getObject returns null and toString prints
	// "object=null".
	this.object = null ;
    }
    
    public Object getObject(){ return object; }
    
    public int getType(){ return type; }
    
    public String toString(){ 
	StringBuffer buffer = new StringBuffer("type="); 
	buffer.append(type).append(", object=").append(object);
	return buffer.toString();
    }
    
}
