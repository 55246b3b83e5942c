/*
 * Opens a PosMed keyword search in the browser for the selected object's name, passing the base
 * address and the name separately to OpenURLThread on a new thread.
 */
package jp.garsaza.celldesigner.database;

import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.util.OpenURLThread;

public class PosMed {

	public static void connectToPosMed(SBModelFrame currentSBFrame) 
	{
		String posMedURL = "http://omicspace.riken.jp/PosMed/search?type=search&keyword=";
		if (currentSBFrame != null) {
			String sbaseName = currentSBFrame.getSelectedObjectsName();
			if (sbaseName != "") {
				OpenURLThread ourlt = new OpenURLThread(posMedURL, sbaseName);
				Thread t = new Thread(ourlt);
				t.start();
			}
		}
	}
}
