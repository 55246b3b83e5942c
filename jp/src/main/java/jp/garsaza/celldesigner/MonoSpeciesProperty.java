/*
 * Holds the identity of one species entity: a class string, a display name, a homodimer count, a
 * hypothetical flag, up to four optional references (protein, gene, RNA, antisense RNA) and a list
 * of Modification objects. Reference setters copy the referenced entity's name into name, and the
 * class string decides which reference and which output elements apply. readDOMTree fills the
 * fields from celldesigner-namespace XML but only records a reference id in readingSomeId, leaving
 * the reference object to be set by a caller afterwards. writeDOMTree and updateAnnotation emit
 * the same element structure, one as DOM nodes and one as text. equals compares fields, reference
 * presence and names, and non-"empty" modifications regardless of order.
 */
package jp.garsaza.celldesigner;

import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MonoSpeciesProperty
	implements SpeciesProperty {
	/**
	 * Class string, stored after SBFactory.filterSynonym; compared against "PROTEIN", "GENE",
	 * "RNA" and "ANTISENSE_RNA" to choose the reference element, the name element and the
	 * modification list on output.
	 */
	protected String type;
	protected String name;
	/**
	 * Starts at 1; only values above 1 are written out, and readDOMTree applies only parsed values
	 * above 1.
	 */
	protected int homodimer;
	protected boolean hypothetical;
	private Protein protein;
	/**
	 * Raw Vector holding Modification objects; readDOMTree appends to it without clearing, and the
	 * reset methods truncate it to the reference's residue or region count.
	 */
	private Vector modifications;
	// for SBML
	private Gene gene;
	private RNA rna;
	private AntiSenseRNA antisenserna;

	//--------------------------------------------------------------------------
	public MonoSpeciesProperty() {
		type = "";
		name = "";
		homodimer = 1;
		hypothetical = false;
		protein = null;
		// for SBML
		gene = null;
		rna = null;
		antisenserna = null;

		modifications = new Vector();
	}

	/**
	 * Lists only the scalar fields and the protein; gene, RNA, antisense RNA and modifications do
	 * not appear.
	 */
	public String toString() {
		return new StringBuffer()
			.append(type).append(",")
			.append(name).append(",")
			.append(homodimer).append(",")
			.append(hypothetical).append(",")
			.append("protein=").append(protein).toString();
	}

	public void setType(String type) {
		this.type = SBFactory.filterSynonym(type);
	}

	public String getType() {
		return type;
	}

	/**
	 * Checks references in the order protein, RNA, gene, antisense RNA, so with both a protein and
	 * a gene set the protein's type is returned; with none set, the plain class string is the
	 * fallback.
	 */
	public String getExtensionType() {
		if (protein != null) {
			return protein.getType();
		} else if (rna != null) {
			return rna.getType();
		} else if (gene != null) {
			return gene.getType();
		} else if (antisenserna != null) {
			return antisenserna.getType();
		} else {
			return type;
		}
	}

	/**
	 * Same priority as getExtensionType; with no reference set it returns the class string, not an
	 * id.
	 */
	public String getExtensionId() {
		if (protein != null) {
			return protein.getId();
		} else if (rna != null) {
			return rna.getId();
		} else if (gene != null) {
			return gene.getId();
		} else if (antisenserna != null) {
			return antisenserna.getId();
		} else {
			return type;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setHomodimer(int homodimer) {
		this.homodimer = homodimer;
	}

	public int getHomodimer() {
		return homodimer;
	}

	public void setHypothetical(boolean hypothetical) {
		this.hypothetical = hypothetical;
	}

	public boolean getHypothetical() {
		return hypothetical;
	}

	/**
	 * A non-null protein overwrites name with the protein's name; passing null clears the
	 * reference but keeps the current name.
	 */
	public void setProtein(Protein protein) {
		this.protein = protein;
		if (protein != null) {
			name = protein.getName();
		}
	}

	public Protein getProtein() {
		return protein;
	}

	public void setGene(Gene gene) {
		this.gene = gene;
		if (gene != null) {
			name = gene.getName();
		}
	}

	public Gene getGene() {
		return gene;
	}

	public void setRNA(RNA rna) {
		this.rna = rna;
		if (rna != null) {
			name = rna.getName();
		}
	}

	public RNA getRNA() {
		return rna;
	}

	public void setAntiSenseRNA(AntiSenseRNA antisenserna) {
		this.antisenserna = antisenserna;
		if (antisenserna != null) {
			name = antisenserna.getName();
		}
	}

	public AntiSenseRNA getAntiSenseRNA() {
		return antisenserna;
	}

	public void setModifications(Vector modifications) {
		this.modifications = modifications;
	}

	public Vector getModifications() {
		return modifications;
	}

	/**
	 * References are assigned, so the clone shares the same Protein, Gene, RNA and AntiSenseRNA
	 * objects, while each Modification is cloned into a new Vector. Because each non-null
	 * reference setter overwrites the name, the clone's name ends up as that of the last non-null
	 * reference in the order protein, gene, RNA, antisense RNA, or the copied name if none is set.
	 */
	public SpeciesProperty deepClone() {
		MonoSpeciesProperty property = new MonoSpeciesProperty();
		property.setType(type);
		property.setName(name);
		property.setHomodimer(homodimer);
		property.setHypothetical(hypothetical);
		property.setProtein(protein);
		property.setGene(gene);
		property.setRNA(rna);
		property.setAntiSenseRNA(antisenserna);

		Vector v = new Vector();
		for(int i=0; i<modifications.size(); i++) {
			Modification m = (Modification) modifications.elementAt(i);
			Modification m2 = (Modification) m.clone();
			v.add(m2);
		}
		property.setModifications(v);
	
		return property;
	}

	/**
	 * Overload taking SpeciesProperty, so it is not used by collections that call Object.equals.
	 * Any other SpeciesProperty implementation compares unequal.
	 */
	public boolean equals(SpeciesProperty property) {
		if (property instanceof MonoSpeciesProperty) {
			MonoSpeciesProperty target = 
				(MonoSpeciesProperty) property;

			if (!target.getType().equals(type))
				return false;
			if (!target.getName().equals(name))
				return false;
			if (target.getHomodimer() != homodimer)
				return false;
			if (target.getHypothetical() != hypothetical)
				return false;

			// Both sides must have the same set of references present; after that, only the
			// referenced names are compared, not ids.
			if (target.getProtein() == null && protein != null)
				return false;
			if (target.getProtein() != null && protein == null)
				return false;
			if (target.getGene() == null && gene != null)
				return false;
			if (target.getGene() != null && gene == null)
				return false;
			if (target.getRNA() == null && rna != null)
				return false;
			if (target.getRNA() != null && rna == null)
				return false;
			if (target.getAntiSenseRNA() == null && antisenserna != null)
				return false;
			if (target.getAntiSenseRNA() != null && antisenserna == null)
				return false;
			if (target.getProtein() != null && protein != null
			&& !target.getProtein().getName().equals(protein.getName()))
				return false;
			if (target.getGene() != null && gene != null
			&& !target.getGene().getName().equals(gene.getName()))
				return false;
			if (target.getRNA() != null && rna != null
			&& !target.getRNA().getName().equals(rna.getName()))
				return false;
			if (target.getAntiSenseRNA() != null && antisenserna != null
			&& !target.getAntiSenseRNA().getName().equals(antisenserna.getName()))
				return false;

			Vector targetModifications = target.getModifications();
			// modification
			Vector realModifications1 = new Vector();
			for(int i=0; i<targetModifications.size(); i++) {
				Modification m = (Modification) targetModifications.elementAt(i);
				if (!m.getState().equals("empty")) {
					realModifications1.add(m);
				}
			}

			Vector realModifications2 = new Vector();
			for(int i=0; i<modifications.size(); i++) {
				Modification m = (Modification) modifications.elementAt(i);
				if (!m.getState().equals("empty")) {
					realModifications2.add(m);
				}
			}

			if (realModifications1.size() != realModifications2.size()) {
				return false;
			}

			// Each of the target's modifications must be found somewhere in this object's list via
			// Modification.equals; order is ignored and matches are not consumed, so target [A, A]
			// against this [A, B] passes once the sizes (2 and 2) agree.
			for(int i=0; i<realModifications1.size(); i++) {
				Modification m1 = (Modification) realModifications1.elementAt(i);
				Modification m2 = null;
				for(int k=0; k<realModifications2.size(); k++) {
					Modification m = (Modification) realModifications2.elementAt(k);

					if (m.equals(m1)) {
						m2 = m;
						break;
					}
				}

				if (m2 == null) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Without a protein all modifications are dropped; otherwise the list is cut to the protein's
	 * residue count, for example 5 modifications and 3 residues gives setSize(3). It never grows
	 * the list and returns true only when entries were removed.
	 */
	public boolean resetModificationsSize() {
		int prevSize = modifications.size();
		if (protein == null) {
			modifications.clear();
		} else {
			int mSize = modifications.size();
			int rSize = protein.getListOfModificationResidues().size();

			if (mSize > rSize) {
				modifications.setSize(rSize);
			}
		}
		int afterSize = modifications.size();
		if (afterSize < prevSize) {  return true;	}

		return false;
	}

	/**
	 * Counterpart for gene, RNA and antisense RNA, checked in that order against each one's region
	 * count; with none of them set the list is cleared. Returns true only when the size shrank.
	 */
	public boolean resetModificationsTranscriptionsSize() {
		int prevSize = modifications.size();

		if (gene != null) {
			int mSize = modifications.size();
			int rSize = gene.getListOfRegions().size();

			if (mSize > rSize) {
				modifications.setSize(rSize);
			}
		} else if (rna != null) {
			int mSize = modifications.size();
			int rSize = rna.getListOfRegions().size();

			if (mSize > rSize) {
				modifications.setSize(rSize);
			}
		} else if (antisenserna != null) {
			int mSize = modifications.size();
			int rSize = antisenserna.getListOfRegions().size();

			if (mSize > rSize) {
				modifications.setSize(rSize);
			}
		} else {
			modifications.clear();
		}

		int afterSize = modifications.size();
		if (afterSize < prevSize) {  return true;	}

		return false;
	}

	// *** I/O *** //
	public void readDOMTree(Element element) {
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		for(int i=0; i<childsize; i++) {
			Node node = childlist.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (!node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner"))
				continue;

			Element elem = (Element) node;
			String tag = elem.getLocalName();

			if (tag.equals("class")) {
				String str = elem.getFirstChild().getNodeValue();
				setType(SBFactory.filterSynonym(str));
			} else if (tag.equals("name")) {
				String str = (elem.getFirstChild() == null) ? "" : elem.getFirstChild().getNodeValue();
				setName(str);
			} else if (tag.equals("hypothetical")) {
				String str = elem.getFirstChild().getNodeValue();
				boolean b = Boolean.valueOf(str).booleanValue();
				setHypothetical(b);
			} else if (tag.equals("proteinReference")) {
				// All four reference tags write the same readingSomeId, so the last one read wins;
				// the matching reference object is not looked up here.
				readingSomeId = (elem.getFirstChild() == null) ? "" : elem.getFirstChild().getNodeValue();
			} else if (tag.equals("geneReference")) {
				readingSomeId = (elem.getFirstChild() == null) ? "" : elem.getFirstChild().getNodeValue();
			} else if (tag.equals("rnaReference")) {
				readingSomeId = (elem.getFirstChild() == null) ? "" : elem.getFirstChild().getNodeValue();
			} else if (tag.equals("antisensernaReference")) {
				readingSomeId = (elem.getFirstChild() == null) ? "" : elem.getFirstChild().getNodeValue();
			} else if (tag.equals("state")) {
				NodeList grandchild = elem.getChildNodes();
				int grandchildsize = grandchild.getLength();
				for(int j=0; j<grandchildsize; j++) {
					Node gnode = grandchild.item(j);
					if (gnode.getNodeType() != Node.ELEMENT_NODE)
						continue;
					if (!gnode.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner"))
						continue;

					if (gnode.getLocalName().equals("homodimer")) {
						String str = gnode.getFirstChild().getNodeValue();
						// Non-numeric text is ignored, and a value of 1 or less leaves the current
						// homodimer unchanged.
						try {
							int homodimer = Integer.parseInt(str);
							if (homodimer > 1) {
								setHomodimer(homodimer);
							}
						} catch (Exception e) {
						}
					} else if (gnode.getLocalName().equals("listOfModification")
					|| gnode.getLocalName().equals("listOfModifications")) {
						NodeList grandgrandchild = gnode.getChildNodes();
						int ggchildsize = grandgrandchild.getLength();
						for(int k=0; k<ggchildsize; k++) {
							Node ggnode = grandgrandchild.item(k);
							if (ggnode.getNodeType() != Node.ELEMENT_NODE)
								continue;
							if (!ggnode.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner"))
								continue;

							if (ggnode.getLocalName().equals("modification")) {
								Element ggelem = (Element) ggnode;
								Modification m = new Modification();

								// getAttributeNS returns an empty string for a missing attribute,
								// so absent residue or state leaves the Modification's own default
								// in place.
								String residue = ggelem.getAttributeNS(null, "residue");
								if (!residue.equals("")) {
									m.setResidue(residue);
								}

								String state = ggelem.getAttributeNS(null, "state");
								if (!state.equals("")) {
									m.setState(state);
								}

								// Appended to the existing list, so calling readDOMTree twice on
								// the same object doubles the modifications.
								modifications.add(m);
							}
						}
					}
				}
			}

		}
	}

	// Temporary strage to set something later
	// example: protein name <-> protein id etc.
	private String readingSomeId = "";
	/**
	 * readingSomeId holds the last reference id seen by readDOMTree, or an empty string for an
	 * empty reference element, until a caller resolves it and clears it.
	 */
	public String getReadingSomeId() {
		return readingSomeId;
	}
	public void clearReadingSomeId() {
		readingSomeId = "";
	}
	public void setReadingSomeId(String id) {
		readingSomeId = id;
	}

	/**
	 * Appends children to node using node's namespace URI and the prefix from
	 * ModelAnnotation.getOutputNamespace(), in the order class, hypothetical (only when true),
	 * name (only for non-reference types), reference id, state.
	 */
	public void writeDOMTree(Node node) {
		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		String ns = ModelAnnotation.getOutputNamespace();

		Element celem = doc.createElementNS(URI, ns + ":" + "class");
		node.appendChild(celem);
		celem.appendChild(doc.createTextNode(type));

		if (hypothetical) {
			Element helem = doc.createElementNS(URI, ns + ":" + "hypothetical");
			node.appendChild(helem);
			helem.appendChild(doc.createTextNode(Boolean.toString(hypothetical)));
		}
		if (!type.equals("PROTEIN")
		&& !type.equals("GENE")
		&& !type.equals("RNA")
		&& !type.equals("ANTISENSE_RNA")) {
			Element nelem = doc.createElementNS(URI, ns + ":" + "name");
			node.appendChild(nelem);
			nelem.appendChild(doc.createTextNode(name));
		}

		if (type.equals("PROTEIN")) {
			// An empty text is written when the class says PROTEIN but no protein is set; the
			// three blocks below follow the same rule.
			String proteinId = "";
			if (protein != null) {
				proteinId = protein.getId();
			}
			Element pelem = doc.createElementNS(URI, ns + ":" + "proteinReference");
			node.appendChild(pelem);
			pelem.appendChild(doc.createTextNode(proteinId));
		}
		if (type.equals("GENE")) {
			String geneId = "";
			if (gene != null) {
				geneId = gene.getId();
			}
			Element pelem = doc.createElementNS(URI, ns + ":" + "geneReference");
			node.appendChild(pelem);
			pelem.appendChild(doc.createTextNode(geneId));
		}
		if (type.equals("RNA")) {
			String rnaId = "";
			if (rna != null) {
				rnaId = rna.getId();
			}
			Element pelem = doc.createElementNS(URI, ns + ":" + "rnaReference");
			node.appendChild(pelem);
			pelem.appendChild(doc.createTextNode(rnaId));
		}
		if (type.equals("ANTISENSE_RNA")) {
			String antisensernaId = "";
			if (antisenserna != null) {
				antisensernaId = antisenserna.getId();
			}
			Element pelem = doc.createElementNS(URI, ns + ":" + "antisensernaReference");
			node.appendChild(pelem);
			pelem.appendChild(doc.createTextNode(antisensernaId));
		}

		// Amounts to homodimer > 1, or one of the four reference types with a non-empty
		// modification list; modifications on any other type are never written.
		boolean hasState = false;
		if (homodimer > 1) {
			hasState = true;
		} else {
			if (type.equals("PROTEIN") && modifications.size() > 0) {
				hasState = true;
			}else if (type.equals("GENE") && modifications.size() > 0) {
				hasState = true;
			}	else if (type.equals("RNA") && modifications.size() > 0) {
				hasState = true;
			}	else if (type.equals("ANTISENSE_RNA") && modifications.size() > 0) {
				hasState = true;
			}
		}

		// Without state content no empty state element is added.
		if (!hasState) {
			return;
		}

		Element selem = doc.createElementNS(URI, ns + ":" + "state");
		node.appendChild(selem);

		if (homodimer > 1) {
			Element homo = doc.createElementNS(URI, ns + ":" + "homodimer");
			selem.appendChild(homo);
			homo.appendChild(doc.createTextNode(Integer.toString(homodimer)));
		}

		if (type.equals("PROTEIN") && modifications.size() > 0) {
			Element listelem = doc.createElementNS(URI, ns + ":" + "listOfModification");
			selem.appendChild(listelem);
			for(int i=0; i<modifications.size(); i++) {
				Modification m = (Modification) modifications.elementAt(i);
				Element melem = doc.createElementNS(URI, ns + ":" + "modification");
				listelem.appendChild(melem);
				melem.setAttributeNS(null, "residue", m.getResidue());
				melem.setAttributeNS(null, "state", m.getState());
			}
		}
		// Produces the same listOfModification output as the protein branch, for the three
		// nucleic-acid types.
		if ((type.equals("GENE")||
		type.equals("RNA")||
		type.equals("ANTISENSE_RNA"))&& modifications.size() > 0) {
			Element listelem = doc.createElementNS(URI, ns + ":" + "listOfModification");
			selem.appendChild(listelem);
			for(int i=0; i<modifications.size(); i++) {
				Modification m = (Modification) modifications.elementAt(i);
				Element melem = doc.createElementNS(URI, ns + ":" + "modification");
				listelem.appendChild(melem);
				melem.setAttributeNS(null, "residue", m.getResidue());
				melem.setAttributeNS(null, "state", m.getState());
			}
		}
		
	}

	// *** for SBML ***
	public void updateAnnotation(StringBuffer buf) {
		buf.append("<celldesigner:speciesIdentity>\n");
		buf.append("<celldesigner:").append("class")
			.append(">").append(getType())
			.append("</celldesigner:").append("class")
			.append(">\n");

		if (getHypothetical()) {
		buf.append("<celldesigner:").append("hypothetical")
			.append(">").append(getHypothetical())
			.append("</celldesigner:").append("hypothetical")
			.append(">\n");
		}

		if (!type.equals("PROTEIN")
		&& !type.equals("GENE")
		&& !type.equals("RNA")
		&& !type.equals("ANTISENSE_RNA")) {
			buf.append("<celldesigner:").append("name>")
				.append(StringTool.toEscape(getName()))
				.append("</celldesigner:").append("name>\n");
		}

		if (type.equals("PROTEIN")) {
			String proteinId = "";
			if (getProtein() != null) {
				proteinId = getProtein().getId();
			}

			buf.append("<celldesigner:").append("proteinReference>")
				.append(proteinId)
				.append("</celldesigner:").append("proteinReference")
				.append(">\n");
		}

		if (type.equals("GENE")) {
			String geneId = "";
			if (getGene() != null) {
				geneId = getGene().getId();
			}

			buf.append("<celldesigner:").append("geneReference>")
				.append(geneId)
				.append("</celldesigner:").append("geneReference")
				.append(">\n");
		}

		if (type.equals("RNA")) {
			String rnaId = "";
			if (getRNA() != null) {
				rnaId = getRNA().getId();
			}

			buf.append("<celldesigner:").append("rnaReference>")
				.append(rnaId)
				.append("</celldesigner:").append("rnaReference")
				.append(">\n");
		}

		if (type.equals("ANTISENSE_RNA")) {
			String antisensernaId = "";
			if (getAntiSenseRNA() != null) {
				antisensernaId = getAntiSenseRNA().getId();
			}

			buf.append("<celldesigner:").append("antisensernaReference>")
				.append(antisensernaId)
				.append("</celldesigner:").append("antisensernaReference")
				.append(">\n");
		}

		boolean hasState = false;
		if (homodimer > 1) {
			hasState = true;
		} else {
			if (type.equals("PROTEIN") && modifications.size() > 0) {
				hasState = true;
			}else if (type.equals("GENE") && modifications.size() > 0) {
				hasState = true;
			}	else if (type.equals("RNA") && modifications.size() > 0) {
				hasState = true;
			}	else if (type.equals("ANTISENSE_RNA") && modifications.size() > 0) {
				hasState = true;
			}
		}

		// The closing speciesIdentity tag is written on both paths, so the element is always
		// closed.
		if (!hasState) {
			buf.append("</celldesigner:speciesIdentity>\n");
		} else {
			buf.append("<celldesigner:state>\n");
			if (homodimer > 1) {
				buf.append("<celldesigner:").append("homodimer>")
					.append(homodimer)
					.append("</celldesigner:").append("homodimer")
					.append(">\n");
			}

			if (type.equals("PROTEIN") && modifications.size() > 0) {
				buf.append("<celldesigner:listOfModification>\n");
				for(int k=0; k<modifications.size(); k++) {
					Modification mod = (Modification) modifications.elementAt(k);
					buf.append("<celldesigner:").append("modification residue=\"")
						.append(mod.getResidue())
						.append("\" ").append("state").append("=\"")
						.append(mod.getState())
						.append("\"/>\n");
				}
				buf.append("</celldesigner:listOfModification>\n");
			}
			if ((type.equals("GENE")
			||type.equals("RNA")
			||type.equals("ANTISENSE_RNA"))
			&& modifications.size() > 0) {
				buf.append("<celldesigner:listOfModification>\n");
				for(int k=0; k<modifications.size(); k++) {
					Modification mod = (Modification) modifications.elementAt(k);
					buf.append("<celldesigner:").append("modification residue=\"")
						.append(mod.getResidue())
						.append("\" ").append("state").append("=\"")
						.append(mod.getState())
						.append("\"/>\n");
				}
				buf.append("</celldesigner:listOfModification>\n");
			}

			buf.append("</celldesigner:state>\n");
			buf.append("</celldesigner:speciesIdentity>\n");
		}
	}

	/**
	 * Chooses by class string, not by which reference is set: a reference type returns its
	 * reference's name, or an empty string when that reference is missing, and any other type
	 * returns the stored name.
	 */
	public String createSpeciesName() {
		String retName = "";
		if(type.equals("PROTEIN")) {
			if (protein == null) {
				return  "";
			}
			else {
				retName = protein.getName();
			}
		}
		else
		if(type.equals("GENE")) {
			if (gene == null) {
				return  "";
			}
			else {
				retName = gene.getName();
			}
		}
		else
		if(type.equals("RNA")) {
			if (rna == null) {
				return  "";
			}
			else {
				retName = rna.getName();
			}
		}
		else
		if(type.equals("ANTISENSE_RNA")) {
			if (antisenserna == null) {
				return  "";
			}
			else {
				retName = antisenserna.getName();
			}
		}
		else {
			retName = name;
		}
		return retName;
	}
}
