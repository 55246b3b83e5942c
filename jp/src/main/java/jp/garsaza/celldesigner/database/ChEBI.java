/*
 * Opens ChEBI web pages for the species selected in the current model frame. connectToChEBI
 * rebuilds the static idTable on each call and fills it from the species' MIRIAM annotation URIs
 * and from CHEBI: mentions in its notes, plus the protein's notes when the symbol is a protein. It
 * then opens one searchId page per collected ID on a background thread; if no ID is found, it
 * opens a full-text search for the selected object's name instead.
 */
package jp.garsaza.celldesigner.database;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.util.OpenMultipleURL;
import jp.garsaza.celldesigner.util.OpenURLThread;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.CVTerm;
import org.sbml.libsbml.CVTermList;
import org.sbml.libsbml.Species;

/**
 * 
 * Menu for ChEBI
 * 
 * 
 */
public class ChEBI {

	private static final String pmURL = "http://www.ebi.ac.uk/chebi/searchId.do?chebiId=";
	/**
	 * Group 2 is the ID after CHEBI: or ChEBI: and any whitespace; "ChEBI: 15422" is stored as
	 * "CHEBI:15422".
	 */
	private static final String regex = "(C[hH]EBI:\\s*)(\\S+)"; 
	/**
	 * String.matches needs the whole URI to fit this pattern.
	 */
	private static final String regexCV = "urn:miriam:obo.chebi:\\S+";
	private static final String nameURL = "http://www.ebi.ac.uk/chebi/advancedSearchFT.do?queryBean.stars=2&searchString=";
	/**
	 * The keys are the IDs and the value "true" only marks presence, so duplicates collapse.
	 */
	private static Hashtable<String, String> idTable;  // ChEBI ID table
	
	
	/**
	 * addMiriamIdToHash
	 * @param cvList
	 * @param regexCV
	 */
	private static void addMiriamIdToHash(CVTermList cvList, String regexCV) {
		// cvList is null when the selection is not a species alias.
		if (cvList != null) {
			for (int i = 0; i < cvList.getSize(); ++i) {
				CVTerm cv = cvList.get(i);
				for (int j = 0; j < cv.getNumResources(); ++j) {
					String resUri = cv.getResourceURI(j);
					if (resUri.matches(regexCV)) {
						// A limit of 4 keeps any colon inside the ID part.
						// "urn:miriam:obo.chebi:CHEBI%3A15422" splits into four pieces, and
						// decoding the last gives "CHEBI:15422".
						String[] resArray = resUri.split(":", 4);
						String chebi;
						try {
							chebi = URLDecoder.decode(resArray[3], "UTF-8");
							idTable.put(chebi, "true");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}	
		}
	}
	
	/**
	 * addNotesIdToHash
	 * @param notesText
	 * @param regex
	 */
	private static void addNotesIdToHash(String notesText, String regex) {
		Pattern p;
		Matcher m;
		p = Pattern.compile(regex);
		if (!notesText.equals("")) {
			m = p.matcher(notesText);
			while (m.find()) {
				// The prefix is normalised to upper-case CHEBI: so these keys coincide with the
				// annotation keys.
				String pubmedId = "CHEBI:" + m.group(2);
				if (idTable.containsKey(pubmedId)) {
					continue;
				}
				idTable.put(pubmedId, "true");
			}
		} 
	}
	
	public static void connectToChEBI(SBModelFrame currentSBFrame){
		String notesText = "";
		String pnotesText = "";
		String sbaseName = "";
		Species species = null;
		CVTermList cvList = null;
		Protein protein = null;
		// A fresh table on each call keeps IDs from an earlier selection out.
		idTable = new Hashtable<String, String>();
		
		if (currentSBFrame != null) {
			Object obj = currentSBFrame.getSelectedObject();
			sbaseName = currentSBFrame.getSelectedObjectsName();
			
			// Only species aliases supply IDs; for other objects both sources are empty, so the
			// name search is used.
			if (obj instanceof SpeciesAlias) {
				SpeciesAlias sa = (SpeciesAlias) obj;
				species = sa.getOriginalSpecies();
				notesText = ((Notes) LibSBMLUtil.getNotes(species, null)).getText();
				if (sa.getSpeciesSymbol().isProtein()) {
					MonoSpeciesShape mono = (MonoSpeciesShape) sa.getGFramedShape();
					MonoSpeciesProperty property = (MonoSpeciesProperty) mono.getProperty();
					protein = property.getProtein();
					pnotesText = ((Notes) LibSBMLUtil.getNotes(protein, null)).getText();
					if(!pnotesText.equals("")) {
						// The space keeps a match from running across the two notes.
						notesText += " " + pnotesText;
					}
				}
				cvList = species.getCVTerms();
			}
			
			addMiriamIdToHash(cvList, regexCV);
			addNotesIdToHash(notesText, regex);
			if (idTable.size() > 0) {
				OpenMultipleURL omurl = new OpenMultipleURL(idTable, pmURL);
				Thread t = new Thread(omurl);
				t.start();
			} else {
				OpenURLThread ourlt = new OpenURLThread(nameURL, sbaseName);
				Thread t = new Thread(ourlt);
				t.start();
			}
		}
	}

}
