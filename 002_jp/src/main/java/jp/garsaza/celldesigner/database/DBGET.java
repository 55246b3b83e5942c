/*
 * Opens a DBGET page in the browser for the selected object's name, choosing a compound-number
 * lookup, an EC-number lookup or a compound-name search by the form of the name.
 */
package jp.garsaza.celldesigner.database;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.util.OpenURLThread;

public class DBGET {
	
	static public void connectToDBGET(SBModelFrame currentSBFrame) {
		String ecURL = "http://www.genome.jp/dbget-bin/www_bget?ec:";
		String compoundIDURL = "http://www.genome.jp/dbget-bin/www_bget?cpd:C";
		String compoundNameURL = "http://www.genome.jp/ligand-bin/txtsearch.cgi?DATABASE=compound&column=name&query=";
		String regexCc = "[Cc]:*\\s*(\\d+)";
		String regexEc = "(EC|ec|Ec|eC)?:*\\s*(\\d+\\.\\d+\\.\\d+\\.\\d+)";
		Pattern pcc = Pattern.compile(regexCc);
		Pattern pec = Pattern.compile(regexEc);

		
		if (currentSBFrame != null) {
			String sbaseName = currentSBFrame.getSelectedObjectsName();
			if (sbaseName != "") {
				String dbgetURL;
				// String.matches requires the whole name to fit, and find on the compiled pattern
				// then extracts the digits; for example C00031 gives 00031, appended to an address
				// that already ends in cpd:C.
				if (sbaseName.matches(regexCc)) {
					Matcher m = pcc.matcher(sbaseName);
					m.find();
					sbaseName = m.group(1);
					dbgetURL = compoundIDURL;
				} else if (sbaseName.matches(regexEc)) {
					Matcher m = pec.matcher(sbaseName);
					m.find();
					sbaseName = m.group(2);
					dbgetURL = ecURL;					
				} else {
					dbgetURL = compoundNameURL;
					sbaseName = java.net.URLEncoder.encode(sbaseName, java.nio.charset.StandardCharsets.UTF_8);
				}
				
				OpenURLThread ourlt = new OpenURLThread(new StringBuffer(dbgetURL).append(sbaseName).toString());
				Thread t = new Thread(ourlt);
				t.start();
			}
		}
	}

}
