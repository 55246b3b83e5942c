/*
 * Opens the SGD locus page for the selected object's name, handing the base address and the name
 * to OpenURLThread, which runs on its own thread.
 */
package jp.garsaza.celldesigner.database;

import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.util.OpenURLThread;

public class SGD {

	static public void connectToSGD(SBModelFrame currentSBFrame) 
	{
		String sgdURL = "http://db.yeastgenome.org/cgi-bin/locus.pl?locus=";
		
		if (currentSBFrame != null) {
			String sbaseName = currentSBFrame.getSelectedObjectsName();
			if (sbaseName != "") {
				OpenURLThread ourlt = new OpenURLThread(sgdURL, sbaseName);
				Thread t = new Thread(ourlt);
				t.start();
			}
		}
	}
}
