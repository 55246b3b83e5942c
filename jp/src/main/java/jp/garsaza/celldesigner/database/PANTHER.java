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

import org.sbml.libsbml.CVTermList;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;

/**
 * Open pathway on pantherdb.org in Web browser.
 */
public class PANTHER extends PathwayEntry {

	/* URL of PANTHER pathway detail page */
	private static final String pantherURL = "http://www.pantherdb.org/pathway/pathCatDetail.do?clsAccession=";
	
	/**
	 * Regular expression used for extracting PANTHER ID from Notes.
	 */
	private static final String regex = "(Accession:\\s*)(P\\d+)";
	
	/**
	 * PANTHER IDs found in the selected object.
	 * The Hashtable object is created anew each time the menu is selected.
	 */
	static private Hashtable<String, String> idTable;
	
	/**
	 * Gets PANTHER ID(s) from selected object.
	 * 
	 * @param currentSBFrame selected SBModelFrame
	 */
	static public void connectToPanther(SBModelFrame currentSBFrame) {

		String notesText = "";
		String pnotesText = "";
		CVTermList cvList = null;
		
		// A fresh table on every call keeps IDs found for an earlier selection out of the pages
		// opened now.
		idTable = new Hashtable<String, String>();
		if (currentSBFrame != null) {
			Object obj = currentSBFrame.getSelectedObject();
			if ( obj instanceof SpeciesAlias ) {
				SpeciesAlias sa = ((SpeciesAlias)obj);
				Species species = sa.getOriginalSpecies();
				notesText = ((Notes)LibSBMLUtil.getNotes(species, null)).getText();
				
				// protein case: model notes + protein notes 
				if ( sa.getSpeciesSymbol().isProtein()	) {
					// A protein symbol is assumed to be drawn with a MonoSpeciesShape holding a
					// MonoSpeciesProperty; any other shape throws ClassCastException here.
					MonoSpeciesShape mono = (MonoSpeciesShape)sa.getGFramedShape();
					MonoSpeciesProperty property = (MonoSpeciesProperty)mono.getProperty();
					Protein protein = property.getProtein();
					pnotesText = ((Notes)LibSBMLUtil.getNotes(protein, null)).getText();
					// The space keeps the end of the species notes and the start of the protein
					// notes from merging into one token, so digits from the two texts cannot join
					// into a single ID.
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
			
			// Only the notes are searched here. A selection that is not a species, compartment or
			// reaction leaves notesText empty, so nothing is added and no page opens.
			addNotesIdToHash(notesText, regex);
			
			// Pages open on a separate thread, so this method returns without waiting for them.
			// Nothing starts when no ID was found.
			if(idTable.size() > 0) {
				OpenMultipleURL omurl = new OpenMultipleURL(idTable,pantherURL);
				
				Thread t = new Thread(omurl);
				t.start();
			}
		}
	}
	
	/**
	 * Add PANTHER ID(s) which are extracted from Notes according to regex to idTable. 
	 * 
	 * @param notesText String of Notes
	 * @param regex regular expression to be match
	 */
	static private void addNotesIdToHash(String notesText , String regex)
	{
		// Group 2 is the ID alone: "Accession:  P00123" gives "P00123", and the label and spaces
		// in group 1 are dropped.
		Pattern p = Pattern.compile(regex);
		String id ="";
		if(!notesText.equals(""))
		{
			
			Matcher m = p.matcher(notesText);
			while (m.find())
			{
				id = m.group(2);
				/**
				 * If id is already registered, skip adding into idTable.
				 */
				if (idTable.containsKey(id)) continue;
				// Only the keys are used. The value is a marker, and each ID is kept once however
				// often it appears.
				idTable.put(id, "true");
			}	
		}
		
		
	}
	
	public PANTHER()
	{
		super();	
	}
	public PANTHER(String id , String name , String url )
	{
		super(id , name , url);
	}

}
