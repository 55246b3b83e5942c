/*
 * Opens NCBI Entrez Gene pages for the selected diagram object. Gene ids are collected from notes:
 * for a species alias, the notes of its protein, gene, RNA or antisense RNA element followed by
 * the species' own notes; for a compartment or reaction, that element's notes. When ids are found,
 * their distinct values go to OpenMultipleURL with the full-report address. When none is found,
 * the object's name is sent to the gene search instead.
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

public class EntrezGene {

	public static void connectToEntrezGene(SBModelFrame currentSBFrame) {
		String egURL = "http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=gene&dopt=full_report&list_uids=";
		String egSearchURL = "http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=search&db=gene&dopt=full_report&term=";
		String regex = "(GeneID:\\s*)(\\d+)";
		String notesText = "";
		boolean useNotes = false;
		Pattern p = Pattern.compile(regex);

		if (currentSBFrame != null) {

			Object obj = currentSBFrame.getSelectedObject();
			if (obj instanceof SpeciesAlias) {
				SpeciesAlias sa = (SpeciesAlias) obj;
				Species species = sa.getOriginalSpecies();
				SpeciesAnnotation sp = (SpeciesAnnotation) LibSBMLUtil
						.getAnnotation(species, null);
				SBase sb = null;
				// Only these four single-species kinds pick a related element, reached by casting
				// the species property to MonoSpeciesProperty.
				if (sa.isMonoProtein()) {
					sb = ((MonoSpeciesProperty) sp.getSpeciesProperty())
							.getProtein();
				} else if (sa.isMonoGene()) {
					sb = ((MonoSpeciesProperty) sp.getSpeciesProperty())
							.getGene();
				} else if (sa.isMonoRNA()) {
					sb = ((MonoSpeciesProperty) sp.getSpeciesProperty())
							.getRNA();
				} else if (sa.isMonoAntiSenseRNA()) {
					sb = ((MonoSpeciesProperty) sp.getSpeciesProperty())
							.getAntiSenseRNA();
				}

				notesText = ((Notes) LibSBMLUtil.getNotes(sb, null)).getText();
				// The element's notes come first and the species' notes are appended, so ids in
				// either are found by the single scan below.
				notesText = new StringBuffer(notesText).append(
						((Notes) LibSBMLUtil.getNotes(species, null)).getText())
						.toString();
			} else if (obj instanceof CompartmentAlias) {
				Compartment compartment = ((CompartmentAlias) obj)
						.getOriginalCompartment();
				notesText = ((Notes) LibSBMLUtil.getNotes(compartment, null))
						.getText();
			} else if (obj instanceof ReactionLink) {
				Reaction reaction = ((ReactionLink) obj).getParentReaction();
				notesText = ((Notes) LibSBMLUtil.getNotes(reaction, null))
						.getText();
			}

			if (!"".equals(notesText)) {
				Matcher m = p.matcher(notesText);
				Hashtable geneidTable = new Hashtable();
				// Each match sets useNotes and stores group 2, the digits, as a key; the table
				// drops repeats, so notes with GeneID: 7157 twice and GeneID:672 once give two
				// keys, 7157 and 672.
				while (m.find()) {
					useNotes = true;
					String geneId = m.group(2);
					if (geneidTable.containsKey(geneId)) {
						;
					} else {
						geneidTable.put(geneId, "true");
					}
				}

				OpenMultipleURL omurl = new OpenMultipleURL(geneidTable,
						egURL);
				Thread t = new Thread(omurl);
				t.start();
			}

			// The name search runs only when no id was matched, which includes objects of none of
			// the three handled kinds, since their notes text stays empty and is never scanned.
			if (!useNotes) {
				String sbaseName = currentSBFrame.getSelectedObjectsName();
				if (sbaseName != "") {
					
					OpenURLThread ourlt = new OpenURLThread(egSearchURL, sbaseName);
					Thread t = new Thread(ourlt);
					t.start();
				}
			}

		}
	}

}
