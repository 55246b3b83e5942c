/*
 * Turns the species and reactions of a model into a TableValues for one protein in a single static
 * call. It first records each species' annotation property and which complex contains it. It then
 * makes a column for each top-level species whose flattened single species include the protein.
 * Rows follow in a fixed order: the protein and its binding partners, its residues, then the
 * reactions where a column species is a modifier or is degraded. Modifiers whose reaction changes
 * a residue of the protein between reactant and product are recorded as activating or deactivating
 * that modification.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import jp.garsaza.celldesigner.ComplexProperty;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * Builds the truth table of a protein from the species and reactions of the process diagram.
 */
public class TableValuesFactory {
	/**
	 * Modifier kind used when a modifier species is the source of no modification link in the
	 * reaction annotation.
	 */
	private static final String CATALYSIS = "CATALYSIS";

	/**
	 * @param sb the protein of the block diagram
	 * @param reactions the model's reactions
	 * @param species the model's species
	 */
	public static TableValues createTableValues(SBase sb, ListOf reactions, ListOf species, SBModel sbmodel) {
		Protein protein = (Protein) sb;
		TableValues tv = new TableValues(protein);

		// species id -> the species inside it (a complex), and species id -> its property
		Map includedMap = new HashMap();
		// Species without a SpeciesAnnotation get no property here, so they hold proteins only
		// through species that name them as their complex.
		Map propertyMap = new HashMap();
		List independentList = new LinkedList();
		for (int i = 0; i < species.size(); i++) {
			Species s = (Species) species.get(i);
			SpeciesAnnotation anno = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(sbmodel, s, null);
			if (anno == null) {
				independentList.add(s);
				continue;
			}
			propertyMap.put(s.getId(), anno.getSpeciesProperty());
			String complex = anno.getComplexSpecies();
			// A species naming a complex is filed only under that complex's id, so only top-level
			// species become column candidates; a null or empty complex id leaves it top-level.
			if (complex != null && complex.length() > 0) {
				List list = (List) includedMap.get(complex);
				if (list == null) {
					list = new LinkedList();
					includedMap.put(complex, list);
				}
				list.add(s);
			} else {
				independentList.add(s);
			}
		}

		// the columns: the species that hold the protein
		for (Iterator it = independentList.iterator(); it.hasNext(); ) {
			Species s = (Species) it.next();
			List monos = new LinkedList();
			// monos receives the single-species properties reached through any depth of nesting. A
			// species whose list lacks the block protein gets no column.
			collectMonoProperties(s.getId(), includedMap, propertyMap, monos);
			if (!holdsProtein(monos, protein)) {
				continue;
			}
			TableColumnValue tcv = new TableColumnValue(s);
			Map stateMap = new LinkedHashMap();
			for (Iterator it1 = monos.iterator(); it1.hasNext(); ) {
				MonoSpeciesProperty mp = (MonoSpeciesProperty) it1.next();
				Protein p = mp.getProtein();
				if (p == null) {
					continue;
				}
				// Every occurrence of the same protein within one column merges into one
				// ProteinState with one instance per occurrence. A complex holding two copies thus
				// gives one state with two instances.
				ProteinState ps = (ProteinState) stateMap.get(p.getId());
				if (ps == null) {
					ps = new ProteinState(p);
					stateMap.put(p.getId(), ps);
					tcv.addProteinState(ps);
				}
				ps.addProteinInstanceState(
					new ProteinInstanceState(mp.getHomodimer(), createResidueStateList(p, mp.getModifications())));
			}
			tv.addColumn(tcv);
		}

		// rows of the proteins, the partners being the binding sites
		Map proteinRows = new LinkedHashMap();
		// The block protein's key goes in first with a null value, fixing it as the first protein
		// row. Because the key exists from the start, it is never put on the binding list.
		proteinRows.put(protein.getId(), null);
		for (Iterator it = tv.getColumnList().iterator(); it.hasNext(); ) {
			TableColumnValue tcv = (TableColumnValue) it.next();
			for (Iterator it1 = tcv.getProteinStateMap().values().iterator(); it1.hasNext(); ) {
				ProteinState ps = (ProteinState) it1.next();
				// containsKey is true after a protein's first sighting, so each partner
				// contributes one ProteinState, from the first column in which it appears.
				if (!proteinRows.containsKey(ps.getProtein().getId())) {
					tv.proteinStateListForBinding.add(ps);
				}
				// Replaces the block protein's null placeholder with the Protein once a column
				// shows it; every column holds the protein, so this happens whenever there is a
				// column.
				if (proteinRows.get(ps.getProtein().getId()) == null) {
					proteinRows.put(ps.getProtein().getId(), ps.getProtein());
				}
			}
		}
		for (Iterator it = proteinRows.values().iterator(); it.hasNext(); ) {
			Protein p = (Protein) it.next();
			// With no column the placeholder stays null and no protein row is made.
			if (p != null) {
				tv.addProteinRow(p);
			}
		}

		// rows of the residues, with the states they are found in
		for (Iterator it = tv.getColumnList().iterator(); it.hasNext(); ) {
			// Not null here: holdsProtein admitted the column only if a mono property carries this
			// protein id, and that property created a ProteinState under the same id.
			ProteinState ps = ((TableColumnValue) it.next()).getProteinState(protein.getId());
			for (Iterator it1 = ps.getProteinInstanceStateList().iterator(); it1.hasNext(); ) {
				ProteinInstanceState pis = (ProteinInstanceState) it1.next();
				for (Iterator it2 = pis.getResidueStateList().iterator(); it2.hasNext(); ) {
					ResidueState rs = (ResidueState) it2.next();
					Set set = (Set) tv.residueStateMapForResidueSite.get(rs.getResidueId());
					// A residue row is added when its id is first met across columns and
					// instances, labelled with the name from that first sighting. The TreeSet
					// gathers the distinct states of the residue, deduplicated by
					// ResidueState.compareTo.
					if (set == null) {
						set = new TreeSet();
						tv.residueStateMapForResidueSite.put(rs.getResidueId(), set);
						tv.addResidueRow(rs.getResidueId(), rs.getResidueName());
					}
					set.add(rs);
				}
			}
		}

		// rows of the reactions the species act on
		for (int i = 0; i < reactions.size(); i++) {
			Reaction r = (Reaction) reactions.get(i);
			boolean row = false;
			// the kind of each modifier is the code of its modification link
			Map typeBySpecies = new HashMap();
			ReactionAnnotation anno = (ReactionAnnotation) LibSBMLUtil.getAnnotation(sbmodel, r, null);
			if (anno != null) {
				for (Iterator it = anno.getModificationLinks().iterator(); it.hasNext(); ) {
					ReactionLink link = (ReactionLink) it.next();
					for (Iterator it1 = link.getSources().iterator(); it1.hasNext(); ) {
						Object source = it1.next();
						// When a species is the source of several links, the code of the last link
						// read wins.
						if (source instanceof SpeciesAlias && ((SpeciesAlias) source).getOriginalSpecies() != null) {
							typeBySpecies.put(((SpeciesAlias) source).getOriginalSpecies().getId(),
								link.getSymbol().getCode());
						}
					}
				}
			}
			Set reactantProteins = proteinsOf(r, true, includedMap, propertyMap);
			Set productProteins = proteinsOf(r, false, includedMap, propertyMap);
			for (int j = 0; j < r.getNumModifiers(); j++) {
				String sid = r.getModifier(j).getSpecies();
				String type = (String) typeBySpecies.get(sid);
				if (type == null) {
					type = CATALYSIS;
				}
				TableColumnValue tcv = tv.getTalbeColumnValue(sid);
				if (tcv != null) {
					// Tested before adding, so a species listed twice as modifier of one reaction
					// puts its activity on the effect-site list only once.
					boolean first = tcv.getProteinActivity(r.getId()) == null;
					tcv.addProteinActivity(sid, r, type, reactantProteins, productProteins);
					if (first) {
						tv.proteinActivityListForEffectSite.add(tcv.getProteinActivity(r.getId()));
					}
					row = true;
				}
				// Runs for every modifier, column or not; only the reactants and products must
				// hold the protein.
				addModifierTableValue(tv, r, sid, type, includedMap, propertyMap, protein);
			}
			if (isDegradation(r, propertyMap)) {
				for (int j = 0; j < r.getNumReactants(); j++) {
					String sid = r.getReactant(j).getSpecies();
					TableColumnValue tcv = tv.getTalbeColumnValue(sid);
					// A species already given an activity for this reaction, as a modifier for
					// instance, is not also marked degraded.
					if (tcv != null && tcv.getProteinActivity(r.getId()) == null) {
						tcv.addProteinActivity(sid, r, ProteinActivity.TYPE_DEGRADED, reactantProteins, null);
						tv.proteinActivityListForDegraded.add(tcv.getProteinActivity(r.getId()));
						row = true;
					}
				}
			}
			// The reaction gets a row only if some column took an activity from it. Every column
			// then passes through addEmptyProteinActivity for the reaction, including those that
			// already have one.
			if (row) {
				String name = r.getName();
				tv.addReactionRow(r.getId(), (name != null && name.length() > 0) ? name : r.getId());
				for (Iterator it = tv.getColumnList().iterator(); it.hasNext(); ) {
					TableColumnValue tcv = (TableColumnValue) it.next();
					tcv.addEmptyProteinActivity(tcv.getSpecies().getId(), r);
				}
			}
		}
		return tv;
	}

	/**
	 * Compares by id, so any mono property whose Protein has the block protein's id counts; an
	 * empty list gives false.
	 */
	private static boolean holdsProtein(List monos, Protein protein) {
		for (Iterator it = monos.iterator(); it.hasNext(); ) {
			Protein p = ((MonoSpeciesProperty) it.next()).getProtein();
			if (p != null && p.getId().equals(protein.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One state per residue of the protein (empty where the species lists no modification), then
	 * the modifications of residues the protein does not list.
	 */
	private static List createResidueStateList(Protein p, Vector modifications) {
		List list = new LinkedList();
		Map stateByResidue = new LinkedHashMap();
		// If the species lists one residue twice, the later state overwrites the earlier.
		for (Iterator it = modifications.iterator(); it.hasNext(); ) {
			Modification m = (Modification) it.next();
			stateByResidue.put(m.getResidue(), m.getState());
		}
		for (Iterator it = p.getListOfModificationResidues().iterator(); it.hasNext(); ) {
			ModificationResidue mr = (ModificationResidue) it.next();
			// remove leaves only residues the protein does not list for the second loop. Example:
			// residues r1 and r2, with r2 phosphorylated and r9 acetylated in the species, give r1
			// empty, r2 phosphorylated, then r9 with an empty name.
			String state = (String) stateByResidue.remove(mr.getId());
			list.add(new ResidueState(p.getId(), mr.getId(), mr.getName(),
				state != null ? state : Modification.STATE_EMPTY));
		}
		for (Iterator it = stateByResidue.keySet().iterator(); it.hasNext(); ) {
			String residueId = (String) it.next();
			list.add(new ResidueState(p.getId(), residueId, "", (String) stateByResidue.get(residueId)));
		}
		return list;
	}

	/**
	 * ProteinWrappers of the proteins in the reactants (or products) of r.
	 */
	private static Set proteinsOf(Reaction r, boolean reactants, Map includedMap, Map propertyMap) {
		Set set = new TreeSet();
		// Proteins are gathered through the same flattening as the columns, so a complex counts by
		// its members; ProteinWrapper's ordering decides which duplicates collapse.
		long n = reactants ? r.getNumReactants() : r.getNumProducts();
		for (int i = 0; i < n; i++) {
			String sid = reactants ? r.getReactant(i).getSpecies() : r.getProduct(i).getSpecies();
			List monos = new LinkedList();
			collectMonoProperties(sid, includedMap, propertyMap, monos);
			for (Iterator it = monos.iterator(); it.hasNext(); ) {
				Protein p = ((MonoSpeciesProperty) it.next()).getProtein();
				if (p != null) {
					set.add(new ProteinWrapper(p));
				}
			}
		}
		return set;
	}

	/**
	 * The properties of the single species the species sid is made of, through nested complexes.
	 */
	private static void collectMonoProperties(String sid, Map includedMap, Map propertyMap, List monos) {
		// A species recorded as a complex is replaced by its members, recursively, so a complex's
		// own property is never added.
		List included = (List) includedMap.get(sid);
		if (included != null) {
			for (Iterator it = included.iterator(); it.hasNext(); ) {
				collectMonoProperties(((Species) it.next()).getId(), includedMap, propertyMap, monos);
			}
			return;
		}
		SpeciesProperty property = (SpeciesProperty) propertyMap.get(sid);
		if (property instanceof MonoSpeciesProperty && !(property instanceof ComplexProperty)) {
			monos.add(property);
		}
	}

	/**
	 * A reaction degrades when one of its products is the degraded symbol.
	 */
	private static boolean isDegradation(Reaction r, Map propertyMap) {
		// A product without an annotation has no property and fails the instanceof test.
		for (int i = 0; i < r.getNumProducts(); i++) {
			Object property = propertyMap.get(r.getProduct(i).getSpecies());
			if (property instanceof MonoSpeciesProperty
					&& "DEGRADED".equals(((MonoSpeciesProperty) property).getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A modifier of a reaction that changes a residue of the protein activates the modification
	 * made (deactivates the one taken away); an inhibitor does the opposite.
	 */
	private static void addModifierTableValue(TableValues tv, Reaction r, String modifierId, String type,
			Map includedMap, Map propertyMap, Protein protein) {
		// The modifier's proteins, flattened through complexes, form the map key; a modifier
		// holding no protein records nothing.
		ComparableProteinSet modifiers = new ComparableProteinSet();
		List monos = new LinkedList();
		collectMonoProperties(modifierId, includedMap, propertyMap, monos);
		for (Iterator it = monos.iterator(); it.hasNext(); ) {
			Protein p = ((MonoSpeciesProperty) it.next()).getProtein();
			if (p != null) {
				modifiers.add(p);
			}
		}
		if (modifiers.isEmpty()) {
			return;
		}
		// A kind whose code contains INHIBITION swaps activation and deactivation; every other
		// kind, CATALYSIS included, activates.
		boolean inhibition = type.indexOf("INHIBITION") >= 0;
		// Each reactant is paired with each product, and a pair counts only when both are columns
		// holding the protein.
		for (int i = 0; i < r.getNumReactants(); i++) {
			ProteinInstanceState before = firstInstance(tv, r.getReactant(i).getSpecies(), protein);
			if (before == null) {
				continue;
			}
			for (int j = 0; j < r.getNumProducts(); j++) {
				ProteinInstanceState after = firstInstance(tv, r.getProduct(j).getSpecies(), protein);
				if (after == null) {
					continue;
				}
				for (Iterator it = after.getResidueStateList().iterator(); it.hasNext(); ) {
					ResidueState rs2 = (ResidueState) it.next();
					ResidueState rs1 = before.getResidueState(rs2.getResidueId());
					// Residues found only in the product are skipped. With protein and residue ids
					// already equal, compareTo is non-zero exactly when the state differs.
					if (rs1 == null || rs1.compareTo(rs2) == 0) {
						continue;
					}
					// Made on the first change found, and shared by all modifiers with an equal
					// protein set, since the TreeMap finds keys by their ordering.
					ModifierTableValue mtv = (ModifierTableValue) tv.mtvMapByMpset.get(modifiers);
					if (mtv == null) {
						mtv = new ModifierTableValue(modifiers);
						tv.mtvMapByMpset.put(modifiers, mtv);
					}
					// the state made is activated; a state taken back to empty is deactivated
					ModificationWrapper made = rs2.isEmptyResidue() ? null
						: new ModificationWrapper(new Modification(rs2.getResidueId(), rs2.getModificationState()));
					ModificationWrapper taken = rs1.isEmptyResidue() ? null
						: new ModificationWrapper(new Modification(rs1.getResidueId(), rs1.getModificationState()));
					// Example: under catalysis r1 going from empty to phosphorylated activates
					// phosphorylated at r1, and the reverse deactivates it. A change between two
					// non-empty states gives one of each.
					if (made != null) {
						if (inhibition) mtv.appendDeactivateResidue(made);
						else mtv.appendActivateResidue(made);
					}
					if (taken != null) {
						if (inhibition) mtv.appendActivateResidue(taken);
						else mtv.appendDeactivateResidue(taken);
					}
				}
			}
		}
	}

	/**
	 * Only the first instance is compared, so further copies of the protein in the same species
	 * are ignored.
	 */
	private static ProteinInstanceState firstInstance(TableValues tv, String sid, Protein protein) {
		TableColumnValue tcv = tv.getTalbeColumnValue(sid);
		if (tcv == null) {
			return null;
		}
		ProteinState ps = tcv.getProteinState(protein.getId());
		if (ps == null || ps.getProteinInstanceStateList().isEmpty()) {
			return null;
		}
		return (ProteinInstanceState) ps.getProteinInstanceStateList().get(0);
	}
}
