/*
 * Gathers UniProt IDs for the species alias selected in a model frame and hands them, with a base
 * URL, to OpenMultipleURL running on a new thread. The IDs come from two sources: MIRIAM URNs in
 * the species' CV terms, and "UniProt:" tags in the species notes, plus the protein's notes when
 * the species is a protein. Both helpers write into the shared static idTable, which only
 * connectToUniProt creates, so it must run first.
 */
package jp.garsaza.celldesigner.database;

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
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.CVTerm;
import org.sbml.libsbml.CVTermList;
import org.sbml.libsbml.Species;

public class UniProt {
	private static final String pmURL = "http://www.uniprot.org/uniprot/";
	
	/**
	 * Group 2 is the run of non-space characters after "UniProt:" and any spaces, so "UniProt:
	 * ABC123" yields "ABC123".
	 */
	private static final String regex = "(UniProt:\\s*)(\\S+)";
	private static final String regexCV = "urn:miriam:uniprot:\\S+";
	/**
	 * The table is used as a set: keys are IDs and every value is "true", so duplicates from the
	 * CV terms and the notes collapse into one entry.
	 */
	private static Hashtable<String, String> idTable;

	
	private static void addMiriamIdToHash(final CVTermList cvList, final String regexCV) {
		if(cvList != null){
			for(int i = 0;i < cvList.getSize(); i++){
				CVTerm cv = cvList.get(i);
				for(int j = 0; j < cv.getNumResources(); j++){
					String resUri = cv.getResourceURI(j);
					if(resUri.matches(regexCV)){
						// matches needs the whole URI to fit regexCV, so "urn:miriam:uniprot:ABC1"
						// splits into four parts and index 3 holds the ID.
						String[] resArray = resUri.split(":");
						idTable.put(resArray[3], "true");
					}
				}
			}
		}
	}


	private static void addNotesIdToHash(final String notesText, final String regex) {
		Pattern p = Pattern.compile(regex);
		if (!notesText.equals("")) {
			Matcher m = p.matcher(notesText);

			while (m.find()) {
				String pubmedId = m.group(2);
				// Skipping known keys gives the same table a plain put would, since every value is
				// "true".
				if (idTable.containsKey(pubmedId))
					continue;
				idTable.put(pubmedId, "true");
			}
		}
	}
	
	
	public static void connectToUniProt(SBModelFrame currentSBFrame) {
		String notesText = "";
		String pnotesText = "";
		CVTermList  cvList = null;
		// A fresh table on each call drops IDs left over from the previous selection.
		idTable = new Hashtable<String, String>();

		if (currentSBFrame != null) {
			Object obj = currentSBFrame.getSelectedObject();
			if (obj instanceof SpeciesAlias) {
				SpeciesAlias sa = (SpeciesAlias) obj;
				Species species = sa.getOriginalSpecies();
				notesText = ((Notes) LibSBMLUtil.getNotes(species,null))
						.getText();
				
				if (sa.getSpeciesSymbol().isProtein()) {
					MonoSpeciesShape mono = (MonoSpeciesShape) sa.getGFramedShape();
					MonoSpeciesProperty property = (MonoSpeciesProperty) mono.getProperty();
					Protein protein = property.getProtein();
					pnotesText = ((Notes) LibSBMLUtil.getNotes(protein,null)).getText();
					if(!pnotesText.equals("")){
						// The space keeps the last token of the species notes from running into
						// the first tag of the protein notes.
						notesText = notesText + " " + pnotesText;
					}
				}
				// If the selection is not a species alias, cvList stays null and notesText stays
				// empty, so neither helper adds anything and no thread starts.
				cvList= species.getCVTerms();
			}
			
			addMiriamIdToHash(cvList, regexCV);
			addNotesIdToHash(notesText, regex);
			
			// A thread is started only when at least one ID was found.
			if (idTable.size() > 0) {
				OpenMultipleURL omurl = new OpenMultipleURL(idTable, pmURL);
				Thread t = new Thread(omurl);
				t.start();
			}
			return;
		}
	}


}
