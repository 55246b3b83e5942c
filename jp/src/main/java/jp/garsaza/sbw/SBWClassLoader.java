package jp.garsaza.sbw;

import java.util.Hashtable;

/**
 * クラスローダークラス
 * addCode()で追加されたバイトコードから、システム側に存在しないクラスをロードする
 *
 */
public class SBWClassLoader extends ClassLoader {
    /**
    * クラスリスト
    */
    private Hashtable classList = new Hashtable();

    /**
     * コンストラクタ
     *
     */
    public SBWClassLoader() {
        super();
    }

    /**
     * バイトコードを追加する
     * 拡張子.classのファイルのみ追加する
     *
     * @param name ファイル名(クラス名)
     * @param code バイトコード
     */
    public void addCode(String name, byte[] code) {

        //クラス("xxx.class")以外は無視
        int sufIndex = name.lastIndexOf('.');
        // Only names ending in ".class" are kept. For example, "a/b/C.class" is stored under
        // "a.b.C". A repeated name replaces the earlier bytes.
        if (sufIndex >= 0 && name.substring(sufIndex).equals(".class")) {
            name = name.substring(0, sufIndex);
            //パス区切りをパッケージ区切りに変換
      	  	name = name.replace('/', '.');
    		classList.put(name, code);
        }
    }
    
	/* (非 Javadoc)
	 * @see java.lang.ClassLoader#loadClass(java.lang.String, boolean)
	 */
	 public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
	
	    Class cl = findLoadedClass(name);
	
	    // System classes are tried first, so added bytes never override a class the system loader
	    // can find. A name that is neither a system class nor added throws ClassNotFoundException.
	    if (cl == null) {
	      try {
	        //システム側クラスはシステムから取得
	    	 return findSystemClass(name);
	      } catch (ClassNotFoundException e) {
	        //自前で追加したクラスはここでロードされる
	        byte[] code = (byte[]) classList.get(name);
	        if (code == null)
	          throw new ClassNotFoundException(name);
	
	        cl = defineClass(name, code, 0, code.length);        
	      }
	    }
	    if (resolve)
	      resolveClass(cl);
	
	    return cl;
	  }

	/**
     * classListを取得する
     * @return Hashtable classList
     */
    public Hashtable getClassList(){
        // The live table is returned, so changes made through it affect later loads.
        return this.classList;
    }
}
