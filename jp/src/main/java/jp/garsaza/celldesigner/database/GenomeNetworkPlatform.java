/*
 * Opens a gene search of the Genome Network Platform in the browser for the selected object's
 * name, which is UTF-8 encoded and placed between the fixed search prefix and a fixed suffix.
 */
package jp.garsaza.celldesigner.database;

import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.util.OpenURLThread;

public class GenomeNetworkPlatform {

	public static void connectToGenomeNetworkPlatform(
			SBModelFrame currentSBFrame) {
		String GenomeNetURL1 = "http://genomenetwork.nig.ac.jp/public/sys/gnppub/Search.do?submitName=doSearchBar&searchField=SearchGene&keyword=";
		String GenomeNetURL2 = "&;jsessionid=SESSION_ID_PLACEHOLDER";
		if (currentSBFrame != null) {
			String sbaseName = currentSBFrame.getSelectedObjectsName();

			if (sbaseName != "") {
				// URLEncoder turns spaces into + and escapes reserved characters, so a name such
				// as p53 protein is sent as p53+protein.
				String genomeNetURL = new StringBuffer().append(GenomeNetURL1)
						.append(java.net.URLEncoder.encode(sbaseName, java.nio.charset.StandardCharsets.UTF_8))
						.append(GenomeNetURL2).toString();
				OpenURLThread ourlt = new OpenURLThread(genomeNetURL);
				Thread t = new Thread(ourlt);
				t.start();
			}
		}

	}
}
