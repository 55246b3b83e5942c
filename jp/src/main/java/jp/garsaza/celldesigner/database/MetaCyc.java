/*
 * Opens MetaCyc pages in the browser for the object selected in a model frame. It collects notes
 * text from a selected species (and its protein, gene or RNA), compartment or reaction, pulls
 * every distinct GeneID number out of it and opens gene searches for those. When no GeneID is
 * found, it searches by the object's quoted name instead, choosing a gene, protein or compound
 * search from the species kind. Pages are opened on new threads, so the caller does not wait.
 */
package jp.garsaza.celldesigner.database;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.util.OpenMultipleURL;
import jp.garsaza.celldesigner.util.OpenURLThread;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class MetaCyc {
	/**
	 * Connects to MetaCyc site.
	 * Search GeneID from Notes and redirect to MetaCyc proper page with regards to that GeneID.
	 * If GeneID is not found, a search will be done with SBML name and redirect to search page. 
	 */
	public static void connectToMetaCyc(SBModelFrame currentSBFrame){
		String mcGeneURL =  "http://www.metacyc.org/META/search-query?type=GENE&gname=";
		String mcProteinURL =  "http://www.metacyc.org/META/search-query?type=GENE&pname=";
		String mcCompoundURL =  "http://www.metacyc.org/META/search-query?type=COMPOUND&name=";
		String mcQuickSearchURL =  "http://www.metacyc.org/META/substring-search?type=NIL&object=";
		// Group 2 holds the digits after "GeneID:" and any spaces; "GeneID: 123" yields "123".
		String regex ="(GeneID:\\s*)(\\d+)";
		String notesText = "";
		String sbaseName = "";
		boolean useNotes = false;
		//Default is simple molecule
		boolean isGene = false;
		boolean isProtein = false;
		boolean isSimpleMolecule = false;
		
		Pattern p = Pattern.compile(regex);
		if(currentSBFrame != null){
			Object obj = currentSBFrame.getSelectedObject();
			if(obj instanceof SpeciesAlias){
				SpeciesAlias sa = ((SpeciesAlias)obj);
				Species species = sa.getOriginalSpecies();
				SpeciesAnnotation sp = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(species , null); 
				//Protein, gene, RNA or anti sense RNA
				SBase sb = null;
				// Protein species search as proteins; gene, RNA and antisense RNA all search as
				// genes; anything else falls to the compound search.
				if(sa.isMonoProtein()){
					isProtein = true;
					sb = ((MonoSpeciesProperty)sp.getSpeciesProperty()).getProtein();
				} else if(sa.isMonoGene()){
					isGene = true;
					sb = ((MonoSpeciesProperty)sp.getSpeciesProperty()).getGene();
				} else if(sa.isMonoRNA()){
					isGene = true;
					sb = ((MonoSpeciesProperty)sp.getSpeciesProperty()).getRNA();
				} else if(sa.isMonoAntiSenseRNA()){
					isGene = true;
					sb = ((MonoSpeciesProperty)sp.getSpeciesProperty()).getAntiSenseRNA();
				} else {
					isSimpleMolecule = true;
					sb = sa.getOriginalSpecies();
				}
				
				// Notes of the protein, gene or RNA come first, then the species' own; for a plain
				// species both reads return the same notes, so GeneIDs repeat, and the table below
				// removes the repeats.
				notesText = ((Notes)LibSBMLUtil.getNotes(sb, null)).getText();
				notesText = notesText + ((Notes)LibSBMLUtil.getNotes(species, null)).getText();
			} else if(obj instanceof CompartmentAlias){
				Compartment compartment = ((CompartmentAlias)obj).getOriginalCompartment();
				notesText = ((Notes)LibSBMLUtil.getNotes(compartment, null)).getText();
			} else if(obj instanceof ReactionLink){
				Reaction reaction = ((ReactionLink)obj).getParentReaction();
				notesText = ((Notes)LibSBMLUtil.getNotes(reaction, null)).getText();
			}
			
			if(!"".equals(notesText)){
				Matcher m = p.matcher(notesText);
				//Collect each GeneID only once
				Hashtable<String, String> geneidTable = new Hashtable<String, String>();
				// useNotes becomes true only if at least one GeneID matched, and this decides
				// whether the name fallback runs.
				while(m.find()){	
					useNotes = true;
					String metaCycId = m.group(2);	
					if(geneidTable.containsKey(metaCycId)){
						continue;
					} else {
						geneidTable.put(metaCycId, "true");
					}
				}
				// This thread starts whenever the notes are non-empty, even if no GeneID matched
				// and the table is empty.
				OpenMultipleURL omurl = new OpenMultipleURL(geneidTable,mcGeneURL);
				Thread t = new Thread(omurl);
				t.start();
			}
			
			if(!useNotes){
				//Using notes failed. Use SBase name as search key.  
				sbaseName = "\""+currentSBFrame.getSelectedObjectsName()+"\"";
				String url = "";
				if(sbaseName != ""){
					if(isGene){
						url = mcGeneURL;
					} else if(isProtein){
						url = mcProteinURL;
					} else {
						url = mcCompoundURL;
					}

					OpenURLThread ourlt = new OpenURLThread(url, sbaseName);
					Thread t = new Thread(ourlt);
					t.start();
				}
			}
			
		}
	}
}
