/*
 * Builds an SBGN-ML process description as a DOM tree from the drawn model and writes it, indented
 * and in UTF-8, to a file. export(File) resets the shared maps and then adds glyphs in a fixed
 * order: compartment aliases, species aliases, complex members moved into their complex, and then
 * reactions with their arcs. addGlyph records each glyph's element and bounds by id, and the later
 * steps read those maps to find compartment references, nesting parents and arc end points. Any
 * exception along the way is printed and reported in an error dialog instead of being thrown.
 */
package jp.garsaza.celldesigner.sbgnml;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramedContainer;
import jp.caldatra.graphics.draw.GPointedContainer;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesShape;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SimpleSpeciesReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the diagram of a model as SBGN-ML (process description): a glyph for each compartment
 * and species alias, a process glyph for each reaction, and arcs from reactants to the process,
 * from the process to products and from modifiers to the process.
 */
public class CDtoSBGNML {

	/**
	 * Every element in the output is created in this namespace.
	 */
	public static final String SBGNML_NAMESPACE = "http://sbgn.org/libsbgn/0.2";
	public static final String FILE_EXTENSION = ".sbgn";

	private SBModel sbmodel;

	private Document document;
	/**
	 * Parent of every glyph and arc; export(File) sets it before addGlyph or addArc runs.
	 */
	private Element map;
	/** glyph id to the glyph's bounds, for the ends of the arcs */
	private HashMap bounds = new HashMap();
	/** compartment id to the glyph id of its first alias */
	private HashMap compartmentGlyphs = new HashMap();
	/** glyph id to the glyph, and the aliases inside a complex, whose glyphs go inside the complex's glyph */
	private HashMap glyphs = new HashMap();
	/**
	 * Aliases inside a complex, collected by addSpecies and nested only after every species glyph
	 * exists.
	 */
	private Vector members = new Vector();
	/**
	 * Reset for each export; the pre-increment in addArc makes the first arc id "a1".
	 */
	private int arcCount;

	public CDtoSBGNML(SBModel sbmodel) {
		this.sbmodel = sbmodel;
	}

	/**
	 * Asks for the file to write, then writes it.
	 */
	public void export() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Export SBGN-ML");
		chooser.setSelectedFile(new File(sbmodel.getModelName() + FILE_EXTENSION));
		if (chooser.showSaveDialog(sbmodel.getSbframe()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// Adds the extension when it is missing, so "cell" becomes "cell.sbgn" and "cell.xml"
		// becomes "cell.xml.sbgn".
		if (!file.getName().endsWith(FILE_EXTENSION)) {
			file = new File(file.getPath() + FILE_EXTENSION);
		}
		export(file);
	}

	public void export(File file) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element sbgn = document.createElementNS(SBGNML_NAMESPACE, "sbgn");
			document.appendChild(sbgn);
			map = document.createElementNS(SBGNML_NAMESPACE, "map");
			map.setAttribute("language", "process description");
			sbgn.appendChild(map);
			// Clears the state left by an earlier export on the same instance, so lookups cannot
			// hit glyphs from a previous document.
			bounds.clear();
			compartmentGlyphs.clear();
			glyphs.clear();
			members.clear();
			arcCount = 0;

			Model model = sbmodel.getModel();
			// Compartments go first so that compartmentGlyphs is filled before species look up
			// their compartmentRef.
			for (int i = 0; i < model.getNumCompartments(); i++) {
				addCompartment(model.getCompartment(i));
			}
			for (int i = 0; i < model.getNumSpecies(); i++) {
				addSpecies(model.getSpecies(i));
			}
			// Done after all species so the container's glyph exists whatever the species order.
			// DOM appendChild moves the member glyph out of map and into the complex glyph. A
			// container name with no glyph throws here and ends in the catch below.
			for (int i = 0; i < members.size(); i++) {
				SpeciesAlias member = (SpeciesAlias) members.get(i);
				((Element) glyphs.get(((GElement) member.getContainer()).getName())).appendChild((Element) glyphs.get(member.getName()));
			}
			// Reactions come last because aliasesOf keeps only aliases whose ids are already in
			// bounds, and centerOf reads those bounds.
			for (int i = 0; i < model.getNumReactions(); i++) {
				addReaction(model.getReaction(i));
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(sbmodel.getSbframe(), "SBGN-ML export failed: " + e,
					"Export SBGN-ML", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void addCompartment(Compartment compartment) {
		CompartmentAnnotation annotation =
			(CompartmentAnnotation) LibSBMLUtil.getAnnotation(sbmodel, compartment, null);
		Vector aliases = annotation.getReferingAliases();
		for (int i = 0; i < aliases.size(); i++) {
			CompartmentAlias alias = (CompartmentAlias) aliases.get(i);
			Rectangle2D.Double rect;
			// A pointed container gives its bounds directly; any other alias is cast to
			// GFramedContainer and its rectangle is built from frame position and size.
			if (alias instanceof GPointedContainer) {
				Rectangle2D r = ((GPointedContainer) alias).getBounds();
				rect = new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
			} else {
				Point2D.Double position = ((GFramedContainer) alias).getFramePosition();
				Point2D.Double size = ((GFramedContainer) alias).getFrameSize();
				rect = new Rectangle2D.Double(position.x, position.y, size.x, size.y);
			}
			// The alias name is the glyph id, so each alias of a compartment gets its own glyph.
			String id = ((GElement) alias).getName();
			addGlyph(id, "compartment", labelOf(compartment.getName(), compartment.getId()), null, rect);
			// Only the first alias is recorded, so species in a compartment with several aliases
			// all point at that one glyph.
			if (!compartmentGlyphs.containsKey(compartment.getId())) {
				compartmentGlyphs.put(compartment.getId(), id);
			}
		}
	}

	private void addSpecies(Species species) {
		SpeciesAnnotation annotation =
			(SpeciesAnnotation) LibSBMLUtil.getAnnotation(sbmodel, species, null);
		Vector aliases = annotation.getReferingAliases();
		for (int i = 0; i < aliases.size(); i++) {
			SpeciesAlias alias = (SpeciesAlias) aliases.get(i);
			String type;
			if (alias instanceof ComplexSpeciesAlias) {
				type = "COMPLEX";
			} else {
				// A non-complex alias takes its type from the mono species property of its shape.
				type = ((MonoSpeciesProperty) ((SpeciesShape) alias.getGFramedShape()).getProperty()).getType();
			}
			addGlyph(alias.getName(), glyphClassOf(type), labelOf(species.getName(), species.getId()),
					(String) compartmentGlyphs.get(species.getCompartment()), alias.getFrameBounds());
			if (alias.isIncludedInComplex()) {
				members.add(alias);
			}
		}
	}

	private void addReaction(Reaction reaction) {
		ReactionAnnotation annotation = (ReactionAnnotation) LibSBMLUtil.getAnnotation(sbmodel, reaction, null);
		Vector reactants = aliasesOf(reaction, "Reactants", reaction.getNumReactants());
		Vector products = aliasesOf(reaction, "Products", reaction.getNumProducts());
		// A reaction with no drawn reactant or no drawn product gets neither a process glyph nor
		// arcs.
		if (reactants.isEmpty() || products.isEmpty()) {
			return;
		}
		// the process sits half way between the first reactant and the first product
		Point2D.Double from = centerOf(((SpeciesAlias) reactants.get(0)).getName());
		Point2D.Double to = centerOf(((SpeciesAlias) products.get(0)).getName());
		// The "pr_" prefix keeps the process id apart from alias ids, which serve as species glyph
		// ids.
		String processId = "pr_" + reaction.getId();
		// Builds a 10 by 10 box centred on the midpoint. For example, centres (100,40) and
		// (300,80) give the midpoint (200,60), so the box starts at x=195, y=55.
		addGlyph(processId, processClassOf(annotation.getType()), null, null,
				new Rectangle2D.Double((from.x + to.x) / 2 - 5, (from.y + to.y) / 2 - 5, 10, 10));
		for (int i = 0; i < reactants.size(); i++) {
			addArc("consumption", ((SpeciesAlias) reactants.get(i)).getName(), processId);
		}
		for (int i = 0; i < products.size(); i++) {
			addArc("production", processId, ((SpeciesAlias) products.get(i)).getName());
		}
		List links = annotation.getModificationLinks();
		Vector modifiers = aliasesOf(reaction, "Modifiers", reaction.getNumModifiers());
		// Pairs modifiers with modification links by position and stops at the shorter list, so
		// modifiers beyond the last link get no arc.
		for (int i = 0; i < modifiers.size() && i < links.size(); i++) {
			String code = ((ReactionLink) links.get(i)).getSymbol().getCode();
			addArc(arcClassOf(code), ((SpeciesAlias) modifiers.get(i)).getName(), processId);
		}
	}

	/**
	 * The drawn aliases the reaction's references of one role point at.
	 */
	private Vector aliasesOf(Reaction reaction, String role, long count) {
		Vector aliases = new Vector();
		for (int i = 0; i < count; i++) {
			SimpleSpeciesReference ref;
			// Any role other than "Reactants" or "Products" reads modifiers, and the role string
			// is also passed on to the annotation lookup.
			if (role.equals("Reactants")) {
				ref = reaction.getReactant(i);
			} else if (role.equals("Products")) {
				ref = reaction.getProduct(i);
			} else {
				ref = reaction.getModifier(i);
			}
			SpeciesReferenceAnnotation anno =
				(SpeciesReferenceAnnotation) LibSBMLUtil.getAnnotation(reaction, ref, role, i, null);
			// References without an annotated alias, or whose alias has no glyph, are dropped, so
			// positions in the result can differ from reference indices.
			if (anno != null && anno.getSpecieAlias() != null
					&& bounds.containsKey(anno.getSpecieAlias().getName())) {
				aliases.add(anno.getSpecieAlias());
			}
		}
		return aliases;
	}

	private void addGlyph(String id, String glyphClass, String label, String compartmentRef,
			Rectangle2D.Double rect) {
		Element glyph = document.createElementNS(SBGNML_NAMESPACE, "glyph");
		glyph.setAttribute("class", glyphClass);
		glyph.setAttribute("id", id);
		if (compartmentRef != null) {
			glyph.setAttribute("compartmentRef", compartmentRef);
		}
		if (label != null) {
			Element labelElement = document.createElementNS(SBGNML_NAMESPACE, "label");
			labelElement.setAttribute("text", label);
			glyph.appendChild(labelElement);
		}
		Element bbox = document.createElementNS(SBGNML_NAMESPACE, "bbox");
		// Coordinates are written as float strings; for example, 12.5 becomes "12.5" and 10
		// becomes "10.0".
		bbox.setAttribute("x", String.valueOf((float) rect.x));
		bbox.setAttribute("y", String.valueOf((float) rect.y));
		bbox.setAttribute("w", String.valueOf((float) rect.width));
		bbox.setAttribute("h", String.valueOf((float) rect.height));
		glyph.appendChild(bbox);
		map.appendChild(glyph);
		// Both maps are keyed by id, so a repeated id replaces the earlier entries while both
		// glyph elements stay in map.
		glyphs.put(id, glyph);
		bounds.put(id, rect);
	}

	private void addArc(String arcClass, String source, String target) {
		Element arc = document.createElementNS(SBGNML_NAMESPACE, "arc");
		arc.setAttribute("class", arcClass);
		arc.setAttribute("id", "a" + (++arcCount));
		arc.setAttribute("source", source);
		arc.setAttribute("target", target);
		// Arcs run from centre to centre, so source and target must both already be in bounds.
		Point2D.Double start = centerOf(source);
		Point2D.Double end = centerOf(target);
		Element startElement = document.createElementNS(SBGNML_NAMESPACE, "start");
		startElement.setAttribute("x", String.valueOf((float) start.x));
		startElement.setAttribute("y", String.valueOf((float) start.y));
		arc.appendChild(startElement);
		Element endElement = document.createElementNS(SBGNML_NAMESPACE, "end");
		endElement.setAttribute("x", String.valueOf((float) end.x));
		endElement.setAttribute("y", String.valueOf((float) end.y));
		arc.appendChild(endElement);
		map.appendChild(arc);
	}

	private Point2D.Double centerOf(String glyphId) {
		// An unknown id gives null here, and the next line then throws a NullPointerException.
		Rectangle2D.Double rect = (Rectangle2D.Double) bounds.get(glyphId);
		return new Point2D.Double(rect.getCenterX(), rect.getCenterY());
	}

	private static String labelOf(String name, String id) {
		// An empty or null name falls back to the id, so an unnamed species "s1" is labelled "s1".
		return (name == null || name.equals("")) ? id : name;
	}

	/**
	 * The SBGN entity class of a species type of the program.
	 */
	static String glyphClassOf(String type) {
		// The type must not be null; any type not listed falls through to "unspecified entity".
		if (type.equals("PROTEIN") || type.equals("GENERIC") || type.equals("RECEPTOR")
				|| type.equals("ION_CHANNEL") || type.equals("TRUNCATED")) {
			return "macromolecule";
		} else if (type.equals("GENE") || type.equals("RNA") || type.equals("ANTISENSE_RNA")) {
			return "nucleic acid feature";
		} else if (type.equals("SIMPLE_MOLECULE") || type.equals("ION") || type.equals("DRUG")) {
			return "simple chemical";
		} else if (type.equals("COMPLEX")) {
			return "complex";
		} else if (type.equals("PHENOTYPE")) {
			return "phenotype";
		} else if (type.equals("DEGRADED")) {
			return "source and sink";
		}
		return "unspecified entity";
	}

	/**
	 * The SBGN process class of a reaction type of the program.
	 */
	static String processClassOf(String type) {
		// Both a null type and any unlisted type give a plain "process".
		if (type == null) {
			return "process";
		} else if (type.equals("KNOWN_TRANSITION_OMITTED")) {
			return "omitted process";
		} else if (type.equals("UNKNOWN_TRANSITION")) {
			return "uncertain process";
		} else if (type.equals("HETERODIMER_ASSOCIATION")) {
			return "association";
		} else if (type.equals("DISSOCIATION")) {
			return "dissociation";
		}
		return "process";
	}

	/**
	 * The SBGN modulation arc class of a modification type of the program.
	 */
	static String arcClassOf(String code) {
		// Apart from the two catalysis codes, this matches on suffixes, and inhibition is tested
		// before trigger and stimulation. For example, "UNKNOWN_INHIBITION" gives "inhibition",
		// and a code matching none of the tests gives "modulation".
		if (code.equals("CATALYSIS") || code.equals("UNKNOWN_CATALYSIS")) {
			return "catalysis";
		} else if (code.endsWith("INHIBITION") || code.endsWith("NEGATIVE_INFLUENCE")) {
			return "inhibition";
		} else if (code.endsWith("TRIGGER")) {
			return "necessary stimulation";
		} else if (code.endsWith("PHYSICAL_STIMULATION") || code.endsWith("POSITIVE_INFLUENCE")) {
			return "stimulation";
		}
		return "modulation";
	}
}
