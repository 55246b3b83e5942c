/*
 * Opens a KEGG DBGET page for the selected object's name on a background thread. If the whole name
 * is a C-number it opens a compound entry, if it is an EC number it opens an enzyme entry, and
 * otherwise it runs a compound keyword search. An empty name or a missing frame opens nothing.
 */
package jp.garsaza.celldesigner.database;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.util.OpenURLThread;

/**
 * 
 * Menu for DBGET
 * 
 * 
 */
public class DBGET {

	public static void connectToDBGET(SBModelFrame currentSBFrame){
		final String ecURL = "http://www.genome.jp/dbget-bin/www_bget?ec:";
		final String compoundIDURL = "http://www.genome.jp/dbget-bin/www_bget?cpd:C";
		final String compoundNameURL = "http://www.genome.jp/dbget-bin/www_bfind_sub?mode=bfind&mode=bfind&max_hit=1000&locale=en&serv=kegg&dbkey=compound&keywords=";
		// "C00031" gives group 1 "00031", which follows the cpd:C prefix.
		final String regexCc = "[Cc]:*\\s*(\\d+)";
		final String regexEc = "(EC|ec|Ec|eC)?:*\\s*(\\d+\\.\\d+\\.\\d+\\.\\d+)";
		String dbgetURL;
		Pattern pcc = Pattern.compile(regexCc);
		Pattern pec = Pattern.compile(regexEc);
		
		if (currentSBFrame != null) {
			String sbaseName = currentSBFrame.getSelectedObjectsName();
			if(!sbaseName.equals("")){
				if(sbaseName.matches(regexCc)) {
					Matcher m = pcc.matcher(sbaseName);
					// find succeeds here because matches has already accepted the whole name.
					m.find();
					sbaseName = m.group(1);
					dbgetURL = compoundIDURL;
				} else if(sbaseName.matches(regexEc)) {
					Matcher m = pec.matcher(sbaseName);
					m.find();
					sbaseName = m.group(2);
					dbgetURL = ecURL;
				} else {
					dbgetURL = compoundNameURL;
				}
				// The base URL and the extracted text are passed to OpenURLThread separately.
				OpenURLThread ourlt = new OpenURLThread(dbgetURL, sbaseName);
				Thread t = new Thread(ourlt);
				t.start();
			}
		}
	}
}
