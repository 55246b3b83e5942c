/*
 * Appends each key of a Hashtable to a base URL and opens every result through OpenURLThread on
 * its own thread, pausing 3 seconds after each launch on Windows.
 */
package jp.garsaza.celldesigner.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 複数のURLをブラウザで表示するためのクラス<br>
 * @see OpenURLThread
 *
 */
public class OpenMultipleURL implements Runnable {
	private String pmURL;
	private Enumeration e;
	/**
	 * コンストラクタ
	 * @param h URLに付加するキーを格納したハッシュテーブル
	 * @param pmurl URL文字列
	 */
	public OpenMultipleURL(Hashtable h, String pmurl){
		pmURL = pmurl;
		// Only the keys are kept, and they come in the Hashtable's enumeration order, not
		// insertion order.
		e = h.keys();
	}
	/**
	 * 実行メソッド<br>
	 * キーごとにURLを生成し、{@link OpenURLThread}のスレッドでブラウザに表示させる。
	 * Windowsでは各スレッドの起動後に3秒待つ。
	 * @see OpenURLThread
	 */
	public void run(){
		String osName = System.getProperty("os.name");
		while(e.hasMoreElements()){
			String pubmedId = (String)e.nextElement(); 
			OpenURLThread ourlt = new OpenURLThread(pmURL+pubmedId);
			Thread t = new Thread(ourlt);
			t.start();
			if(osName.startsWith("Windows")){
				sleep(3000);
			}
		}
	}
	public synchronized void sleep(long msec){
		try{
			// wait needs this object's monitor, hence the synchronized method; an interrupt just
			// ends the pause early.
			wait(msec);
		}catch(InterruptedException e){}
	}
}
