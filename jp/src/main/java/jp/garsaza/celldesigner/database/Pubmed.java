package jp.garsaza.celldesigner.database;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.util.OpenMultipleURL;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.CVTerm;
import org.sbml.libsbml.CVTermList;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;

/**
 * Open PubMed references in Web browser.
 */
public class Pubmed {

	/* URL of PubMed abstract page */
	private static final String pmURL = "http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=pubmed&dopt=Abstract&list_uids=";
	/**
	 * Regular expression used for extracting PubMed ID from Notes.
	 */
	private static final String regex = "(PMID:\\s*)(\\d+)";
	/**
	 * Regular expression matching MIRIAM PubMed resource URIs.
	 */
	private static final String regexCV = "urn:miriam:pubmed:\\S+";
	
	/**
	 * PubMed IDs found in the selected object or model.
	 * The Hashtable object is created anew each time the menu is selected.
	 */
	static private Hashtable<String, String> idTable;
	
	
	/**
	 * Collects PubMed IDs from MIRIAM resource URIs. A null list adds nothing.
	 */
	static private void addMiriamIdToHash(CVTermList cvList, String regexCV){
		if(cvList != null){
			for(int i=0; i<cvList.getSize(); i++){
				CVTerm cv = cvList.get(i);
				
				for(int j=0; j<cv.getNumResources(); j++){
					String resUri = cv.getResourceURI(j);
					// String.matches must match the whole URI, not just a part of it.
					if(resUri.matches(regexCV)){
						// "urn:miriam:pubmed:12345" splits into four parts, and index 3 is
						// "12345". If the ID itself contains ':', only the part before it is kept.
						String[] resArray = resUri.split(":");
						// Putting an existing key again leaves one entry, so duplicates open once.
						idTable.put(resArray[3],"true");
					}
				}
			}	
		}
	}
	
	/**
	 * Add PubMed ID(s) which are extracted from Notes according to regex to idTable. 
	 * 
	 * @param notesText String of Notes
	 * @param regex regular expression to be match
	 */
	static private void addNotesIdToHash(String notesText , String regex)
	{
		Pattern p = Pattern.compile(regex);
		String id ="";
		if(!notesText.equals(""))
		{
			
			Matcher m = p.matcher(notesText);
			while (m.find())
			{
				// For example, "PMID: 12345" gives "12345".
				id = m.group(2);
				/**
				 * If id is already registered, skip adding into idTable.
				 */
				if (idTable.containsKey(id)) continue;
				idTable.put(id, "true");
			}	
		}	
	}

	static public void openModelReferenceOnPubmed(SBModelFrame currentSBFrame){
				
		idTable = new Hashtable<String, String>();
		if (currentSBFrame != null) {
			
			// Only the model-level CV terms are read here; notes are not searched.
			addMiriamIdToHash(currentSBFrame.getSBModel().getModel().getModel().getCVTerms(),regexCV);
						
		}
		
		// With a null frame the table stays empty, so nothing opens.
		if(idTable.size() > 0) {
			OpenMultipleURL omurl = new OpenMultipleURL(idTable,pmURL);
					
			Thread t = new Thread(omurl);
			t.start();
		}
	}
	
	/**
	 * Gets PubMed ID(s) from selected object.
	 * 
	 * @param currentSBFrame selected SBModelFrame
	 */
	static public void connectToPubmed(SBModelFrame currentSBFrame) {

		String notesText = "";
		String pnotesText = "";
		CVTermList cvList = null;
		
		idTable = new Hashtable<String, String>();
		if (currentSBFrame != null) {
			Object obj = currentSBFrame.getSelectedObject();
			if ( obj instanceof SpeciesAlias ) {
				SpeciesAlias sa = ((SpeciesAlias)obj);
				Species species = sa.getOriginalSpecies();
				notesText = ((Notes)LibSBMLUtil.getNotes(species, null)).getText();
				
				// protein case: model notes + protein notes 
				if ( sa.getSpeciesSymbol().isProtein()	) {
					MonoSpeciesShape mono = (MonoSpeciesShape)sa.getGFramedShape();
					MonoSpeciesProperty property = (MonoSpeciesProperty)mono.getProperty();
					Protein protein = property.getProtein();
					pnotesText = ((Notes)LibSBMLUtil.getNotes(protein, null)).getText();
					if (!pnotesText.equals("")) notesText = notesText + " " + pnotesText;
				}
				cvList= species.getCVTerms();
			} else if ( obj instanceof CompartmentAlias ) {
				Compartment compartment = ((CompartmentAlias)obj).getOriginalCompartment();
				notesText =((Notes)LibSBMLUtil.getNotes(compartment, null)).getText();
				cvList= compartment.getCVTerms();
			} else if ( obj instanceof ReactionLink  ) {
				Reaction reaction = ((ReactionLink)obj).getParentReaction();
				notesText = ((Notes)LibSBMLUtil.getNotes(reaction, null)).getText();
				cvList= reaction.getCVTerms();
			}
			
			// The CV terms and the notes feed the same table, so an ID present in both opens only
			// one page.
			addMiriamIdToHash(cvList,regexCV);					
			
			addNotesIdToHash(notesText, regex);
			
			if(idTable.size() > 0) {
				OpenMultipleURL omurl = new OpenMultipleURL(idTable,pmURL);
				
				Thread t = new Thread(omurl);
				t.start();
			}
		}
	}
	

	
}
