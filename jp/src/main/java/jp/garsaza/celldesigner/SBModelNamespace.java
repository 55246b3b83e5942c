package jp.garsaza.celldesigner;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;

/**
 * The ids of one model: it makes new ids (name tag plus a number, e.g. "s3", "re1", "pr2") that
 * no element of the kind holds yet, and finds the elements that correspond to a name or profile.
 * The proteins, genes, RNAs and antisense RNAs are looked up once the SBModel is known (given
 * to the constructor or to initCounters).
 */
public class SBModelNamespace {
	private Model model;
	private SBModel sbmodel = null;

	private static final int SPECIES = 0;
	private static final int COMPARTMENT = 1;
	private static final int REACTION = 2;
	private static final int PROTEIN = 3;
	private static final int GENE = 4;
	private static final int RNA_ = 5;
	private static final int ANTISENSE_RNA = 6;

	private String[] nameTags = {"s", "c", "re", "pr", "gn", "rn", "arn"};
	private int[] counters = {1, 1, 1, 1, 1, 1, 1};

	public SBModelNamespace(Model model) {
		this.model = model;
	}

	/**
	 * The namespace of an SBModel's model: its proteins, genes and RNAs are looked up from the
	 * start, also when initCounters is never called (a model opened from a string).
	 */
	public SBModelNamespace(Model model, SBModel sbmodel) {
		this.model = model;
		this.sbmodel = sbmodel;
	}

	public void setSpeciesNameTag(String tag) { nameTags[SPECIES] = tag; }
	public void setCompartmentNameTag(String tag) { nameTags[COMPARTMENT] = tag; }
	public void setReactionNameTag(String tag) { nameTags[REACTION] = tag; }
	public void setProteinNameTag(String tag) { nameTags[PROTEIN] = tag; }
	public void setGeneNameTag(String tag) { nameTags[GENE] = tag; }
	public void setRNANameTag(String tag) { nameTags[RNA_] = tag; }
	public void setAntiSenseRNANameTag(String tag) { nameTags[ANTISENSE_RNA] = tag; }

	/**
	 * Takes the SBModel and sets each counter past the highest number an existing id of the kind
	 * carries. Throws when two elements of one kind share an id.
	 */
	public void initCounters(SBModel sbmodel) throws Exception {
		this.sbmodel = sbmodel;
		for (int kind = 0; kind < counters.length; kind++) {
			Vector ids = getIds(kind);
			HashMap seen = new HashMap();
			int max = 0;
			for (int i = 0; i < ids.size(); i++) {
				String id = (String) ids.elementAt(i);
				if (seen.put(id, id) != null) {
					throw new Exception("The id \"" + id + "\" is used more than once in the model.");
				}
				String tag = nameTags[kind];
				if (id.startsWith(tag)) {
					try {
						max = Math.max(max, Integer.parseInt(id.substring(tag.length())));
					} catch (NumberFormatException e) {
					}
				}
			}
			counters[kind] = max + 1;
		}
	}

	private Vector getIds(int kind) {
		Vector ids = new Vector();
		switch (kind) {
		case SPECIES:
			for (int i = 0; i < model.getNumSpecies(); i++) ids.add(model.getSpecies(i).getId());
			break;
		case COMPARTMENT:
			for (int i = 0; i < model.getNumCompartments(); i++) ids.add(model.getCompartment(i).getId());
			break;
		case REACTION:
			for (int i = 0; i < model.getNumReactions(); i++) ids.add(model.getReaction(i).getId());
			break;
		default:
			Collection c = getBiomolecules(kind);
			for (Iterator it = c.iterator(); it.hasNext();) ids.add(((Species) it.next()).getId());
		}
		return ids;
	}

	private Collection getBiomolecules(int kind) {
		if (sbmodel == null) return new Vector();
		HashMap hash = null;
		switch (kind) {
		case PROTEIN: hash = sbmodel.getHashProtein(); break;
		case GENE: hash = sbmodel.getHashGene(); break;
		case RNA_: hash = sbmodel.getHashRNA(); break;
		case ANTISENSE_RNA: hash = sbmodel.getHashAntiSenseRNA(); break;
		}
		return hash == null ? new Vector() : hash.values();
	}

	private boolean exists(int kind, String id) {
		return getIds(kind).contains(id);
	}

	private String nextId(int kind) {
		int n = counters[kind];
		while (exists(kind, nameTags[kind] + n)) n++;
		return nameTags[kind] + n;
	}

	private String createId(int kind) {
		String id = nextId(kind);
		counters[kind] = Integer.parseInt(id.substring(nameTags[kind].length())) + 1;
		return id;
	}

	public String createNewSpeciesId() { return createId(SPECIES); }
	public String createNewCompartmentId() { return createId(COMPARTMENT); }
	public String createNewReactionId() { return createId(REACTION); }
	public String createNewProteinId() { return createId(PROTEIN); }
	public String createNewGeneId() { return createId(GENE); }
	public String createNewRNAId() { return createId(RNA_); }
	public String createNewAntiSenseRNAId() { return createId(ANTISENSE_RNA); }

	/**
	 * The id createNewSpeciesId would give now, without taking it.
	 */
	public String nextNewSpeciesId() { return nextId(SPECIES); }

	/**
	 * The id createNewCompartmentId would give now, without taking it.
	 */
	public String nextNewCompartmentId() { return nextId(COMPARTMENT); }

	public boolean isSameCompartmentIDExists(String id) { return exists(COMPARTMENT, id); }
	public boolean isSameProteinIDExists(String id) { return exists(PROTEIN, id); }
	public boolean isSameGeneIDExists(String id) { return exists(GENE, id); }
	public boolean isSameRNAIDExists(String id) { return exists(RNA_, id); }
	public boolean isSameAntiSenseRNAIDExists(String id) { return exists(ANTISENSE_RNA, id); }

	/**
	 * The biomolecule of the kind whose name is name, other than skip, or null.
	 */
	private Species getCorresponding(int kind, String name, Species skip) {
		Collection c = getBiomolecules(kind);
		for (Iterator it = c.iterator(); it.hasNext();) {
			Species s = (Species) it.next();
			if (s == skip) continue;
			if (s.getName().equals(name)) return s;
		}
		return null;
	}

	public Protein getCorrespondingProtein(String name) { return (Protein) getCorresponding(PROTEIN, name, null); }
	public Protein getCorrespondingProtein(String name, Protein skip) { return (Protein) getCorresponding(PROTEIN, name, skip); }
	public Gene getCorrespondingGene(String name) { return (Gene) getCorresponding(GENE, name, null); }
	public Gene getCorrespondingGene(String name, Gene skip) { return (Gene) getCorresponding(GENE, name, skip); }
	public RNA getCorrespondingRNA(String name) { return (RNA) getCorresponding(RNA_, name, null); }
	public RNA getCorrespondingRNA(String name, RNA skip) { return (RNA) getCorresponding(RNA_, name, skip); }
	public AntiSenseRNA getCorrespondingAntiSenseRNA(String name) { return (AntiSenseRNA) getCorresponding(ANTISENSE_RNA, name, null); }
	public AntiSenseRNA getCorrespondingAntiSenseRNA(String name, AntiSenseRNA skip) { return (AntiSenseRNA) getCorresponding(ANTISENSE_RNA, name, skip); }

	/**
	 * The compartment named name (a compartment without a name is named by its id), or null.
	 */
	public Compartment getCorrespondingCompartment(String name) {
		for (int i = 0; i < model.getNumCompartments(); i++) {
			Compartment c = model.getCompartment(i);
			String cname = c.isSetName() ? c.getName() : c.getId();
			if (cname.equals(name)) return c;
		}
		return null;
	}

	/**
	 * The species of the model whose profile corresponds to the given one, or null.
	 */
	public Species getCorrespondingSpecies(SpeciesProfile profile) {
		for (int i = 0; i < model.getNumSpecies(); i++) {
			Species s = model.getSpecies(i);
			if (profile.corresponds(SpeciesProfile.createProfile(s))) return s;
		}
		return null;
	}

	/**
	 * The index of the reaction in the model's list, or -1.
	 */
	public int getIndexOf(Reaction r) {
		for (int i = 0; i < model.getNumReactions(); i++) {
			if (model.getReaction(i).getId().equals(r.getId())) return i;
		}
		return -1;
	}

	/**
	 * Points the species references that watch the alias at the alias's species again.
	 */
	public void changeSpeciesReferenceIds(SpeciesAlias alias) {
		alias.notifyObserver();
	}

	/**
	 * The message shown for an id that is not a valid SId.
	 */
	public String badIdMessage(String id) {
		return "\"" + id + "\" is not a valid id.\nAn id begins with a letter or '_' and holds only letters, digits and '_'.";
	}

	public void dispose() {
		model = null;
		sbmodel = null;
	}
}
