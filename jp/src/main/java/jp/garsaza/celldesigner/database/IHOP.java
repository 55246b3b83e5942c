/*
 * Opens an iHOP search in the browser for the selected object's name, UTF-8 encoded and followed
 * by the fixed field and taxonomy parameters.
 */
package jp.garsaza.celldesigner.database;

import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.util.OpenURLThread;

public class IHOP {

	public static void connectToiHOP(SBModelFrame currentSBFrame) 
	{
		String iHOPURL1 = "http://www.ihop-net.org/UniPub/iHOP/?search=";
		String iHOPURL2 = "&field=all&ncbi_tax_id=0";
		if (currentSBFrame != null) {
			String sbaseName = currentSBFrame.getSelectedObjectsName();
			if (sbaseName != "") {
				String iHOPURL = new StringBuffer().append(iHOPURL1)
						.append(java.net.URLEncoder.encode(sbaseName, java.nio.charset.StandardCharsets.UTF_8))
						.append(iHOPURL2).toString();
				OpenURLThread ourlt = new OpenURLThread(iHOPURL);
				Thread t = new Thread(ourlt);
				t.start();
			}
		}
	}
}
