package jp.garsaza.sbml.util;

import java.awt.Component;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBMLControl;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.MiriamDefinition;
import jp.garsaza.sbml.MiriamSubDefinition;
import jp.garsaza.sbml.Notes;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.CVTerm;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.ListOfReactions;
import org.sbml.libsbml.ListOfSpecies;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLError;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.SimpleSpeciesReference;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;
import org.sbml.libsbml.libsbml;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers over libSBML used by the whole program.
 * <p>
 * Notes and annotations: getNotes/getAnnotation read the element's notes or annotation into the
 * handler (Any) that SBMLControl.factory gives for the element's class, and hand back the same
 * handler for the element every time, since callers change it. Elements of a model shown by an
 * SBModel keep their handlers in the SBModel's maps, keyed by id (species references by
 * reaction id and position); the others are kept here. updateNotesAndAnnotation writes the
 * handlers back into a copy of the document for saving.
 * </p>
 * <p>
 * Tables: toStrings, fieldShortNames and fieldColumnSizes give the row, the headers and the
 * column widths that the list dialogs and panels show for each kind of element.
 * </p>
 */
public class LibSBMLUtil {

	/**
	 * Reactions show their species by id when true, by name when false (toggled by ListPanel).
	 */
	public static boolean isViewSpeciesID = true;

	private static final String URI_CELLDESIGNER = "http://www.sbml.org/2001/ns/celldesigner";
	private static final String PREFIX_CELLDESIGNER = "celldesigner";

	private static final int NOTES = SBMLControl.NOTES;
	private static final int ANNOTATION = SBMLControl.ANNOTATION;

	/**
	 * SBModels that have asked for a handler; they own the handlers of their model's elements.
	 */
	private static Vector sbModels = new Vector();

	/**
	 * handlers of elements that no SBModel map holds: element -> Holder
	 */
	private static HashMap notesOfElements = new HashMap();
	private static HashMap annotationsOfElements = new HashMap();

	private static class Holder {
		Any any;
		String className;
		Holder(Any any, String className) {
			this.any = any;
			this.className = className;
		}
	}

	private static final String[] modelListTagNames = { "listOfFunctionDefinitions",
			"listOfUnitDefinitions", "listOfCompartments", "listOfSpecies",
			"listOfParameters", "listOfRules", "listOfReactions", "listOfEvents" };
	private static final String[] modelElementClassNames = { "FunctionDefinition",
			"UnitDefinition", "Compartment", "Species", "Parameter", "Rule", "Reaction", "Event" };
	private static final String[] reactionListTagNames = { "listOfReactants",
			"listOfProducts", "listOfModifiers" };
	private static final String[] reactionElementClassNames = { "SpeciesReference",
			"SpeciesReference", "ModifierSpeciesReference" };

	private LibSBMLUtil() {
	}

	// =====================================================================
	//  notes and annotation
	// =====================================================================

	/**
	 * @return the notes handler of the element, or null when none is registered for its class
	 */
	public static Notes getNotes(SBase sbase, SpecInfo spec) {
		return getNotes(findSBModel(sbase), sbase, spec);
	}

	public static Notes getNotes(SBModel sbModel, SBase sbase, SpecInfo spec) {
		if (sbase == null) {
			return null;
		}
		register(sbModel);
		HashMap map = notesMapOf(sbModel, sbase);
		String key = keyOf(sbase);
		if (map != null && key != null) {
			Notes notes = (Notes) map.get(key);
			if (notes == null) {
				notes = (Notes) createAny(sbase, NOTES);
				if (notes != null) {
					map.put(key, notes);
				}
			}
			return notes;
		}
		return (Notes) cachedAny(notesOfElements, sbase, NOTES);
	}

	/**
	 * @return the annotation handler of the element, or null when none is registered for its
	 *         class
	 */
	public static Any getAnnotation(SBase sbase, SpecInfo spec) {
		return getAnnotation(findSBModel(sbase), sbase, spec);
	}

	public static Any getAnnotation(SBModel sbModel, SBase sbase, SpecInfo spec) {
		if (sbase == null) {
			return null;
		}
		register(sbModel);
		HashMap map = annotationMapOf(sbModel, sbase);
		String key = keyOf(sbase);
		if (map != null && key != null) {
			Any any = (Any) map.get(key);
			if (any == null) {
				any = createAny(sbase, ANNOTATION);
				if (any != null) {
					map.put(key, any);
				}
			}
			return any;
		}
		return cachedAny(annotationsOfElements, sbase, ANNOTATION);
	}

	/**
	 * Keeps the notes (field NOTES) or annotation handler given for the element in place of the
	 * one read from it, so that it is the one shown and saved for the element.
	 */
	public static void setAny(SBase sbase, int field, Any any) {
		SBModel sbModel = findSBModel(sbase);
		HashMap map = (field == NOTES) ? notesMapOf(sbModel, sbase) : annotationMapOf(sbModel, sbase);
		String key = keyOf(sbase);
		if (map != null && key != null) {
			map.put(key, any);
			return;
		}
		HashMap cache = (field == NOTES) ? notesOfElements : annotationsOfElements;
		synchronized (cache) {
			cache.put(sbase, new Holder(any, sbase.getClass().getName()));
		}
	}

	/**
	 * Annotation handler of a species reference of a reaction.
	 * @param listName "Reactants", "Products"; anything else means the modifiers
	 * @param index position of the reference in its list
	 */
	public static Any getAnnotation(Reaction reaction, SimpleSpeciesReference ref,
			String listName, int index, SpecInfo spec) {
		return getAnnotation(findSBModel(reaction), reaction, ref, listName, index, spec);
	}

	public static Any getAnnotation(SBModel sbModel, Reaction reaction, SimpleSpeciesReference ref,
			String listName, int index, SpecInfo spec) {
		if (ref == null) {
			return null;
		}
		register(sbModel);
		if (sbModel == null || reaction == null) {
			return getAnnotation(null, ref, spec);
		}
		HashMap map = speciesReferenceMapOf(sbModel, listName);
		String key = reaction.getId() + index;
		Any any = (Any) map.get(key);
		if (any == null) {
			any = createAny(ref, ANNOTATION);
			if (any == null) {
				return null;
			}
			map.put(key, any);
		}
		// the reference given last is the one the handler updates (a libSBML list hands out a
		// new proxy for each get)
		any.setParentSBase(ref);
		return any;
	}

	/**
	 * Makes a copy of the document and writes the notes and annotation handlers of the model's
	 * elements into it. The document itself is left as it is.
	 * @return the copy to write
	 */
	public static SBMLDocument updateNotesAndAnnotation(SBMLDocument doc, SBModel sbModel) {
		if (sbModel == null) {
			sbModel = findSBModel(doc.getModel());
		}
		SBMLDocument output = doc.cloneObject();
		if (!output.getNamespaces().hasURI(URI_CELLDESIGNER)) {
			output.getNamespaces().add(URI_CELLDESIGNER, PREFIX_CELLDESIGNER);
		}
		Model model = doc.getModel();
		Model outModel = output.getModel();
		if (model == null || outModel == null) {
			return output;
		}
		writeNotesAndAnnotations(sbModel, model, outModel, true);
		removeParameterAnnotation(outModel.getListOfReactions());
		return output;
	}

	/**
	 * Makes a copy of the document without the program's own annotations (and the markers of
	 * the kinetic law parameters), with the notes edited in the program.
	 * @return the copy
	 */
	public static SBMLDocument getNotEnableAnnotationDocument(SBMLDocument doc) {
		SBMLDocument output = doc.cloneObject();
		Model model = doc.getModel();
		Model outModel = output.getModel();
		if (model != null && outModel != null) {
			writeNotesAndAnnotations(findSBModel(model), model, outModel, false);
			removeParameterAnnotation(outModel.getListOfReactions());
			removeProgramAnnotation(outModel);
		}
		int index = output.getNamespaces().getIndex(URI_CELLDESIGNER);
		if (index >= 0) {
			output.getNamespaces().remove(index);
		}
		return output;
	}

	/**
	 * Fills a libSBML element, or one of the program's own elements (Protein, Gene, RNA,
	 * ModificationResidue ...), from an element of the annotation.
	 * <p>
	 * The program's classes give their attribute names, take the values and read their child
	 * elements (getAttributeNames, setAttributeValues, hasChildNodes, readChildNodesDOMTree). A
	 * libSBML Species takes its SBML attributes, and the child elements notes and annotation
	 * become its notes and annotation.
	 * </p>
	 */
	public static void readDOMTree(SBase target, Element element, SpecInfo spec) throws Exception {
		if (spec == null) {
			spec = new SpecInfo(target.getLevel(), target.getVersion());
		}
		Method namesMethod = findOwnMethod(target.getClass(), "getAttributeNames",
				new Class[] { SpecInfo.class });
		if (namesMethod != null) {
			try {
				String[] names = (String[]) namesMethod.invoke(target, new Object[] { spec });
				String[] values = new String[names.length];
				for (int i = 0; i < names.length; i++) {
					values[i] = element.getAttribute(names[i]);
				}
				findOwnMethod(target.getClass(), "setAttributeValues",
						new Class[] { String[].class, SpecInfo.class }).invoke(target,
						new Object[] { values, spec });
				Method hasChild = findOwnMethod(target.getClass(), "hasChildNodes", new Class[0]);
				if (hasChild != null && ((Boolean) hasChild.invoke(target, new Object[0])).booleanValue()) {
					findOwnMethod(target.getClass(), "readChildNodesDOMTree",
							new Class[] { Element.class, SpecInfo.class }).invoke(target,
							new Object[] { element, spec });
				}
			} catch (java.lang.reflect.InvocationTargetException e) {
				if (e.getCause() instanceof Exception) {
					throw (Exception) e.getCause();
				}
				throw e;
			}
			return;
		}
		if (target instanceof Species) {
			readSpeciesAttributes((Species) target, element);
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
			if (local.equals("notes")) {
				target.setNotes("<notes>" + serializeChildren(n) + "</notes>");
			} else if (local.equals("annotation")) {
				target.setAnnotation("<annotation>" + serializeChildren(n) + "</annotation>");
			}
		}
	}

	private static void readSpeciesAttributes(Species s, Element e) {
		String v;
		if (!(v = e.getAttribute("id")).equals("")) s.setId(v);
		if (!(v = e.getAttribute("name")).equals("")) s.setName(v);
		if (!(v = e.getAttribute("compartment")).equals("")) s.setCompartment(v);
		if (!(v = e.getAttribute("initialAmount")).equals("")) s.setInitialAmount(Double.parseDouble(v));
		if (!(v = e.getAttribute("initialConcentration")).equals("")) s.setInitialConcentration(Double.parseDouble(v));
		if (!(v = e.getAttribute("substanceUnits")).equals("")) s.setSubstanceUnits(v);
		if (!(v = e.getAttribute("spatialSizeUnits")).equals("")) s.setSpatialSizeUnits(v);
		if (!(v = e.getAttribute("hasOnlySubstanceUnits")).equals("")) s.setHasOnlySubstanceUnits(Boolean.valueOf(v).booleanValue());
		if (!(v = e.getAttribute("boundaryCondition")).equals("")) s.setBoundaryCondition(Boolean.valueOf(v).booleanValue());
		if (!(v = e.getAttribute("charge")).equals("")) s.setCharge(Integer.parseInt(v));
		if (!(v = e.getAttribute("constant")).equals("")) s.setConstant(Boolean.valueOf(v).booleanValue());
	}

	/**
	 * @return the name of the predefined rate law chosen for the kinetic law (its
	 *         celldesigner:selectedFunction annotation), or "" when there is none
	 */
	public static String readKineticLawAnnotation(KineticLaw kineticLaw) {
		if (kineticLaw == null) {
			return "";
		}
		String annotation = kineticLaw.getAnnotationString();
		String start = "<" + PREFIX_CELLDESIGNER + ":selectedFunction>";
		String end = "</" + PREFIX_CELLDESIGNER + ":selectedFunction>";
		int i = annotation.indexOf(start);
		if (i < 0) {
			return "";
		}
		int j = annotation.indexOf(end, i);
		if (j < 0) {
			return "";
		}
		return annotation.substring(i + start.length(), j).trim();
	}

	/**
	 * Marks each parameter of the kinetic laws with the id of its reaction: its annotation is
	 * the reaction id (a parameter of the model has an empty annotation). Parameters already
	 * marked, or with an annotation of their own, are left as they are.
	 */
	public static void setParameterAnnotation(ListOfReactions reactions) {
		if (reactions == null) {
			return;
		}
		for (int i = 0; i < reactions.size(); i++) {
			Reaction r = reactions.get(i);
			KineticLaw law = r.getKineticLaw();
			if (law == null) {
				continue;
			}
			for (int j = 0; j < law.getNumParameters(); j++) {
				Parameter p = law.getParameter(j);
				if (p.getAnnotationString().equals("")) {
					p.setAnnotation(r.getId());
				}
			}
		}
	}

	/**
	 * @return the reaction id a kinetic law parameter is marked with, or "" for none
	 */
	public static String getParameterReactionId(Parameter p) {
		String annotation = p.getAnnotationString();
		if (annotation.equals("")) {
			return "";
		}
		String text = annotation.replaceFirst("^\\s*<annotation[^>]*>", "")
				.replaceFirst("</annotation>\\s*$", "").trim();
		if (text.startsWith("<")) {
			return "";
		}
		return text;
	}

	private static void removeParameterAnnotation(ListOf reactions) {
		for (int i = 0; i < reactions.size(); i++) {
			Reaction r = (Reaction) reactions.get(i);
			KineticLaw law = r.getKineticLaw();
			if (law == null) {
				continue;
			}
			for (int j = 0; j < law.getNumParameters(); j++) {
				Parameter p = law.getParameter(j);
				if (!getParameterReactionId(p).equals("")) {
					p.unsetAnnotation();
				}
			}
		}
	}

	/**
	 * @return "global" for a parameter of the model, "local:Reaction(id)" for a parameter of the
	 *         kinetic law of reaction id
	 */
	public static String getParameterScope(Parameter parameter) {
		String reactionId = getParameterReactionId(parameter);
		if (reactionId.equals("")) {
			SBase law = parameter.getParentSBMLObject() == null ? null
					: parameter.getParentSBMLObject().getParentSBMLObject();
			if (law instanceof KineticLaw && law.getParentSBMLObject() instanceof Reaction) {
				reactionId = ((Reaction) law.getParentSBMLObject()).getId();
			}
		}
		if (reactionId.equals("")) {
			return "global";
		}
		return "local:Reaction(" + reactionId + ")";
	}

	/**
	 * @return "amount" or "concentration", whichever initial quantity the species has, or ""
	 */
	public static String quantityTypeString(Species species) {
		if (species.isSetInitialAmount()) {
			return "amount";
		} else if (species.isSetInitialConcentration()) {
			return "concentration";
		}
		return "";
	}

	/**
	 * Shows the errors of the document (fatal ones and errors) in a message dialog.
	 * @param context words that say what was being done, put in the title
	 */
	public static void checkSBMLFatalErrorAndShowErrorMessage(SBMLDocument doc, Component owner,
			String[] context) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < doc.getNumErrors(); i++) {
			SBMLError error = doc.getError(i);
			if (error.isFatal() || error.isError()) {
				buf.append("line " + error.getLine() + ": " + error.getMessage().trim() + "\n");
			}
		}
		if (buf.length() == 0) {
			return;
		}
		String title = "SBML error";
		if (context != null) {
			for (int i = 0; i < context.length; i++) {
				title += " - " + context[i];
			}
		}
		DebugPrinter.println(1, title + "\n" + buf);
		JOptionPane.showMessageDialog(owner, buf.toString(), title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @return the CV terms of the element as MiriamDefinitions, or null when it has none
	 */
	public static Vector getMiriamDatasFromAnnotationOfSBase(SBase sbase) {
		if (sbase == null || sbase.getNumCVTerms() == 0) {
			return null;
		}
		Vector result = new Vector();
		for (int i = 0; i < sbase.getNumCVTerms(); i++) {
			CVTerm term = sbase.getCVTerm(i);
			String relation;
			if (term.getQualifierType() == libsbml.MODEL_QUALIFIER) {
				relation = "bqmodel:" + libsbml.ModelQualifierType_toString(term.getModelQualifierType());
			} else {
				relation = "bqbiol:" + libsbml.BiolQualifierType_toString(term.getBiologicalQualifierType());
			}
			MiriamDefinition def = new MiriamDefinition(relation);
			for (int j = 0; j < term.getNumResources(); j++) {
				String uri = term.getResourceURI(j);
				String rest = uri.startsWith("urn:miriam:") ? uri.substring("urn:miriam:".length()) : uri;
				int colon = rest.indexOf(':');
				if (colon < 0) {
					def.addData(new MiriamSubDefinition("", rest));
				} else {
					def.addData(new MiriamSubDefinition(rest.substring(0, colon), rest.substring(colon + 1)));
				}
			}
			result.add(def);
		}
		return result;
	}

	// =====================================================================
	//  lists
	// =====================================================================

	/**
	 * @return the elements of the list
	 */
	public static SBase[] toArray(ListOf list) {
		SBase[] array = new SBase[(int) list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	/**
	 * Removes the element from the list (the element, or the one at the same place in memory).
	 * @return the removed element, or null when the list does not hold it
	 */
	public static SBase removeSBase(SBase sbase, ListOf list) {
		for (int i = 0; i < list.size(); i++) {
			SBase item = list.get(i);
			if (item == sbase || item.equals(sbase)) {
				notesOfElements.remove(item);
				annotationsOfElements.remove(item);
				return list.remove(i);
			}
		}
		return null;
	}

	/**
	 * Inserts a copy of the element into a list of the model.
	 * @param listIndex SBMLPanelLists.LIST_OF_*
	 * @param index position in the list
	 */
	public static void insertSBase(Model model, int listIndex, int index, SBase sbase) {
		ListOf list = getListOf(model, listIndex);
		if (list != null) {
			list.insert(index, sbase);
		}
	}

	private static ListOf getListOf(Model model, int listIndex) {
		switch (listIndex) {
		case SBMLPanelLists.LIST_OF_FUNCTION_DEFINITIONS:
			return model.getListOfFunctionDefinitions();
		case SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS:
			return model.getListOfUnitDefinitions();
		case SBMLPanelLists.LIST_OF_COMPARTMENTS:
			return model.getListOfCompartments();
		case SBMLPanelLists.LIST_OF_SPECIES:
			return model.getListOfSpecies();
		case SBMLPanelLists.LIST_OF_PARAMETERS:
			return model.getListOfParameters();
		case SBMLPanelLists.LIST_OF_RULES:
			return model.getListOfRules();
		case SBMLPanelLists.LIST_OF_REACTIONS:
			return model.getListOfReactions();
		case SBMLPanelLists.LIST_OF_EVENTS:
			return model.getListOfEvents();
		default:
			return null;
		}
	}

	/**
	 * @return the species that stand inside a complex (their annotation names the complex)
	 */
	public static ArrayList getListOfIncludedSpecies(ListOfSpecies list) {
		return getSpecies(list, true);
	}

	/**
	 * @return the species that do not stand inside a complex
	 */
	public static ArrayList getListOfIndependentSpecies(ListOfSpecies list) {
		return getSpecies(list, false);
	}

	private static ArrayList getSpecies(ListOfSpecies list, boolean included) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Species s = list.get(i);
			Any any = getAnnotation(s, null);
			boolean isIncluded = (any instanceof SpeciesAnnotation)
					&& !((SpeciesAnnotation) any).getComplexSpecies().equals("");
			if (isIncluded == included) {
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * @param parentClass "Model", "Reaction", "UnitDefinition", "Event" or "KineticLaw"
	 * @param listIndex index of the list in the parent (for a Model, SBMLPanelLists.LIST_OF_*)
	 * @return the tag of the list, e.g. "listOfSpecies", or "" for an unknown list
	 */
	public static String getListTagName(String parentClass, int listIndex) {
		if (parentClass.equals("Model")) {
			return item(modelListTagNames, listIndex);
		} else if (parentClass.equals("Reaction")) {
			return item(reactionListTagNames, listIndex);
		} else if (parentClass.equals("UnitDefinition") && listIndex == 0) {
			return "listOfUnits";
		} else if (parentClass.equals("Event") && listIndex == 0) {
			return "listOfEventAssignments";
		} else if (parentClass.equals("KineticLaw") && listIndex == 0) {
			return "listOfParameters";
		}
		return "";
	}

	/**
	 * @return the class name of the elements of the list, e.g. "Species", or ""
	 */
	public static String getElementClassName(String parentClass, int listIndex) {
		if (parentClass.equals("Model")) {
			return item(modelElementClassNames, listIndex);
		} else if (parentClass.equals("Reaction")) {
			return item(reactionElementClassNames, listIndex);
		} else if (parentClass.equals("UnitDefinition") && listIndex == 0) {
			return "Unit";
		} else if (parentClass.equals("Event") && listIndex == 0) {
			return "EventAssignment";
		} else if (parentClass.equals("KineticLaw") && listIndex == 0) {
			return "Parameter";
		}
		return "";
	}

	private static String item(String[] array, int i) {
		if (i < 0 || i >= array.length) {
			return "";
		}
		return array[i];
	}

	// =====================================================================
	//  function definitions
	// =====================================================================

	/**
	 * @param lambda the math of a function definition
	 * @return its arguments, e.g. "x, y" ("" when the math is not a lambda)
	 */
	public static String getFunctionDefinitionArguments(ASTNode lambda) {
		if (lambda == null || !lambda.isLambda()) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < lambda.getNumChildren() - 1; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			buf.append(libsbml.formulaToString(lambda.getChild(i)));
		}
		return buf.toString();
	}

	/**
	 * @param lambda the math of a function definition
	 * @param args its arguments (as given by getFunctionDefinitionArguments)
	 * @return the body of the lambda (the math itself when it is not a lambda)
	 */
	public static ASTNode getFunctionDefinitionMath(ASTNode lambda, String args) {
		if (lambda == null || !lambda.isLambda() || lambda.getNumChildren() == 0) {
			return lambda;
		}
		return lambda.getChild(lambda.getNumChildren() - 1);
	}

	// =====================================================================
	//  table rows
	// =====================================================================

	/**
	 * @return the values of the element shown in a row of a list table; the values of its
	 *         annotation handler (getAttributeValues) come first
	 */
	public static String[] toStrings(SBase sbase) {
		Method own = findOwnMethod(sbase.getClass(), "getAttributeValues", new Class[] { SpecInfo.class });
		if (own != null) {
			return (String[]) invoke(own, sbase,
					new Object[] { new SpecInfo(sbase.getLevel(), sbase.getVersion()) });
		}
		String[] values = elementValues(sbase);
		Any any = annotationForTable(sbase);
		if (any == null) {
			return values;
		}
		return concat(any.getAttributeValues(), values);
	}

	/**
	 * @return the column headers of a list table of such elements
	 */
	public static String[] fieldShortNames(SBase sbase) {
		Method own = findOwnMethod(sbase.getClass(), "getAttributeShortNames", new Class[0]);
		if (own != null) {
			return (String[]) invoke(own, sbase, new Object[0]);
		}
		String[] names = elementShortNames(sbase);
		Any any = annotationForTable(sbase);
		if (any == null) {
			return names;
		}
		return concat(any.getAttributeShortNames(), names);
	}

	/**
	 * @return the column widths of a list table of such elements
	 */
	public static int[] fieldColumnSizes(SBase sbase) {
		Method own = findOwnMethod(sbase.getClass(), "getAttributeColumnSizes", new Class[0]);
		if (own != null) {
			return (int[]) invoke(own, sbase, new Object[0]);
		}
		int[] sizes = elementColumnSizes(sbase);
		Any any = annotationForTable(sbase);
		if (any == null) {
			return sizes;
		}
		int[] first = any.getAttributeColumnSizes();
		int[] all = new int[first.length + sizes.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(sizes, 0, all, first.length, sizes.length);
		return all;
	}

	private static Any annotationForTable(SBase sbase) {
		if (sbase instanceof SimpleSpeciesReference) {
			// the annotation of a reference is kept by its reaction and position
			return null;
		}
		return getAnnotation(sbase, null);
	}

	private static String[] concat(String[] a, String[] b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private static String[] elementShortNames(SBase sbase) {
		if (sbase instanceof Species) {
			return new String[] { "id", "name", "compartment", "quantity type", "initialQuantity",
					"substanceUnits", "spatialSizeUnits", "hasOnlySubstanceUnits", "b.c.", "charge",
					"constant" };
		} else if (sbase instanceof Compartment) {
			return new String[] { "id", "name", "spatialDimensions", "size", "units", "outside", "constant" };
		} else if (sbase instanceof Parameter) {
			return new String[] { "scope", "id", "name", "value", "units", "constant" };
		} else if (sbase instanceof FunctionDefinition) {
			return new String[] { "id", "name", "arguments", "math" };
		} else if (sbase instanceof UnitDefinition) {
			return new String[] { "id", "name", "units" };
		} else if (sbase instanceof Unit) {
			return new String[] { "kind", "exponent", "scale", "multiplier", "offset" };
		} else if (sbase instanceof Rule && sbase.getLevel() == 1) {
			return new String[] { "kind", "form.", "type", "speci.", "comp.", "param." };
		} else if (sbase instanceof Rule) {
			return new String[] { "subtype", "math", "variable type", "variable" };
		} else if (sbase instanceof Reaction) {
			return new String[] { "id", "name", "reversible", "fast", "reactants", "products",
					"modifiers", "math" };
		} else if (sbase instanceof Event) {
			return new String[] { "id", "name", "trigger", "delay", "timeUnits", "variables" };
		} else if (sbase instanceof EventAssignment) {
			return new String[] { "variable", "math" };
		} else if (sbase instanceof SpeciesReference) {
			return new String[] { "species", "stoichiometry", "stoichiometryMath" };
		} else if (sbase instanceof ModifierSpeciesReference) {
			return new String[] { "species" };
		} else if (sbase instanceof KineticLaw) {
			return new String[] { "math", "timeUnits", "substanceUnits" };
		} else if (sbase instanceof Model) {
			return new String[] { "id", "name" };
		}
		return new String[] { "element" };
	}

	private static int[] elementColumnSizes(SBase sbase) {
		if (sbase instanceof Species) {
			return new int[] { 60, 100, 80, 80, 80, 90, 90, 130, 40, 50, 60 };
		} else if (sbase instanceof Compartment) {
			return new int[] { 60, 100, 110, 60, 60, 70, 60 };
		} else if (sbase instanceof Parameter) {
			return new int[] { 120, 60, 100, 80, 60, 60 };
		} else if (sbase instanceof FunctionDefinition) {
			return new int[] { 60, 100, 100, 250 };
		} else if (sbase instanceof UnitDefinition) {
			return new int[] { 80, 100, 250 };
		} else if (sbase instanceof Unit) {
			return new int[] { 80, 60, 50, 70, 50 };
		} else if (sbase instanceof Rule && sbase.getLevel() == 1) {
			return new int[] { 80, 300, 70, 70, 70, 70 };
		} else if (sbase instanceof Rule) {
			return new int[] { 80, 300, 80, 70 };
		} else if (sbase instanceof Reaction) {
			return new int[] { 60, 100, 60, 40, 100, 100, 100, 200 };
		} else if (sbase instanceof Event) {
			return new int[] { 60, 100, 150, 60, 60, 150 };
		} else if (sbase instanceof EventAssignment) {
			return new int[] { 80, 250 };
		} else if (sbase instanceof SpeciesReference) {
			return new int[] { 100, 80, 200 };
		} else if (sbase instanceof ModifierSpeciesReference) {
			return new int[] { 100 };
		} else if (sbase instanceof KineticLaw) {
			return new int[] { 250, 80, 80 };
		} else if (sbase instanceof Model) {
			return new int[] { 100, 150 };
		}
		return new int[] { 200 };
	}

	private static String[] elementValues(SBase sbase) {
		if (sbase instanceof Species) {
			Species s = (Species) sbase;
			String quantity = "";
			if (s.isSetInitialAmount()) {
				quantity = Double.toString(s.getInitialAmount());
			} else if (s.isSetInitialConcentration()) {
				quantity = Double.toString(s.getInitialConcentration());
			}
			return new String[] { s.getId(), s.getName(), s.getCompartment(), quantityTypeString(s),
					quantity, s.getSubstanceUnits(), s.getSpatialSizeUnits(),
					String.valueOf(s.getHasOnlySubstanceUnits()), String.valueOf(s.getBoundaryCondition()),
					s.isSetCharge() ? String.valueOf(s.getCharge()) : "", String.valueOf(s.getConstant()) };
		} else if (sbase instanceof Compartment) {
			Compartment c = (Compartment) sbase;
			return new String[] { c.getId(), c.getName(), String.valueOf(c.getSpatialDimensions()),
					c.isSetSize() ? Double.toString(c.getSize()) : "", c.getUnits(), c.getOutside(),
					String.valueOf(c.getConstant()) };
		} else if (sbase instanceof Parameter) {
			Parameter p = (Parameter) sbase;
			return new String[] { getParameterScope(p), p.getId(), p.getName(),
					p.isSetValue() ? Double.toString(p.getValue()) : "", p.getUnits(),
					String.valueOf(p.getConstant()) };
		} else if (sbase instanceof FunctionDefinition) {
			FunctionDefinition fd = (FunctionDefinition) sbase;
			String args = getFunctionDefinitionArguments(fd.getMath());
			String math = fd.getMath() == null ? ""
					: formula(getFunctionDefinitionMath(fd.getMath(), args));
			return new String[] { fd.getId(), fd.getName(), args, math };
		} else if (sbase instanceof UnitDefinition) {
			UnitDefinition ud = (UnitDefinition) sbase;
			StringBuffer units = new StringBuffer();
			for (int i = 0; i < ud.getNumUnits(); i++) {
				Unit u = ud.getUnit(i);
				if (i > 0) {
					units.append(" * ");
				}
				units.append(unitString(u));
			}
			return new String[] { ud.getId(), ud.getName(), units.toString() };
		} else if (sbase instanceof Unit) {
			Unit u = (Unit) sbase;
			return new String[] { libsbml.UnitKind_toString(u.getKind()), String.valueOf(u.getExponent()),
					String.valueOf(u.getScale()), Double.toString(u.getMultiplier()),
					Double.toString(u.getOffset()) };
		} else if (sbase instanceof Rule && sbase.getLevel() == 1) {
			// Level 1 rules: algebraic, species concentration, compartment volume, parameter
			Rule r = (Rule) sbase;
			String kind = r.isAlgebraic() ? "Algebraic" : r.isSpeciesConcentration() ? "Species"
					: r.isCompartmentVolume() ? "Compartment" : r.isParameter() ? "Parameter" : "";
			String var = r.isAlgebraic() ? "" : r.getVariable();
			return new String[] { kind, r.getFormula(), r.isRate() ? "rate" : "scalar",
					kind.equals("Species") ? var : "", kind.equals("Compartment") ? var : "",
					kind.equals("Parameter") ? var : "" };
		} else if (sbase instanceof Rule) {
			Rule r = (Rule) sbase;
			String subtype = r.isAlgebraic() ? "algebraic" : (r.isAssignment() ? "assignment" : "rate");
			return new String[] { subtype, r.getFormula(), variableType(r), r.getVariable() };
		} else if (sbase instanceof Reaction) {
			Reaction r = (Reaction) sbase;
			String math = "";
			if (r.getKineticLaw() != null) {
				math = r.getKineticLaw().getFormula();
			}
			return new String[] { r.getId(), r.getName(), String.valueOf(r.getReversible()),
					String.valueOf(r.getFast()), speciesOf(r, r.getListOfReactants()),
					speciesOf(r, r.getListOfProducts()), speciesOf(r, r.getListOfModifiers()), math };
		} else if (sbase instanceof Event) {
			Event e = (Event) sbase;
			String trigger = (e.getTrigger() == null) ? "" : formula(e.getTrigger().getMath());
			String delay = (e.getDelay() == null) ? "" : formula(e.getDelay().getMath());
			StringBuffer vars = new StringBuffer();
			for (int i = 0; i < e.getNumEventAssignments(); i++) {
				if (i > 0) {
					vars.append(", ");
				}
				vars.append(e.getEventAssignment(i).getVariable());
			}
			return new String[] { e.getId(), e.getName(), trigger, delay, e.getTimeUnits(), vars.toString() };
		} else if (sbase instanceof EventAssignment) {
			EventAssignment ea = (EventAssignment) sbase;
			return new String[] { ea.getVariable(), formula(ea.getMath()) };
		} else if (sbase instanceof SpeciesReference) {
			SpeciesReference sr = (SpeciesReference) sbase;
			String math = sr.isSetStoichiometryMath() ? formula(sr.getStoichiometryMath().getMath()) : "";
			return new String[] { sr.getSpecies(), Double.toString(sr.getStoichiometry()), math };
		} else if (sbase instanceof ModifierSpeciesReference) {
			return new String[] { ((ModifierSpeciesReference) sbase).getSpecies() };
		} else if (sbase instanceof KineticLaw) {
			KineticLaw k = (KineticLaw) sbase;
			return new String[] { k.getFormula(), k.getTimeUnits(), k.getSubstanceUnits() };
		} else if (sbase instanceof Model) {
			Model m = (Model) sbase;
			return new String[] { m.getId(), m.getName() };
		}
		return new String[] { sbase.getElementName() };
	}

	private static String formula(ASTNode math) {
		if (math == null) {
			return "";
		}
		String s = libsbml.formulaToString(math);
		return s == null ? "" : s;
	}

	private static String unitString(Unit u) {
		StringBuffer buf = new StringBuffer();
		if (u.getMultiplier() != 1.0) {
			buf.append(u.getMultiplier()).append("*");
		}
		if (u.getScale() != 0) {
			buf.append("10^").append(u.getScale()).append("*");
		}
		buf.append(libsbml.UnitKind_toString(u.getKind()));
		if (u.getExponent() != 1) {
			buf.append("^").append(u.getExponent());
		}
		return buf.toString();
	}

	/**
	 * @return "species", "compartment" or "parameter": which element the variable of the rule
	 *         names, or "" when it names none of the model
	 */
	private static String variableType(Rule r) {
		String var = r.getVariable();
		Model m = r.getModel();
		if (var.equals("") || m == null) {
			return "";
		}
		if (m.getSpecies(var) != null) {
			return "species";
		} else if (m.getCompartment(var) != null) {
			return "compartment";
		} else if (m.getParameter(var) != null) {
			return "parameter";
		}
		return "";
	}

	/**
	 * @return the species of the references, by id or name (isViewSpeciesID), separated by ", "
	 */
	private static String speciesOf(Reaction r, ListOf refs) {
		StringBuffer buf = new StringBuffer();
		Model m = r.getModel();
		for (int i = 0; i < refs.size(); i++) {
			String id = ((SimpleSpeciesReference) refs.get(i)).getSpecies();
			String shown = id;
			if (!isViewSpeciesID && m != null && m.getSpecies(id) != null
					&& !m.getSpecies(id).getName().equals("")) {
				shown = m.getSpecies(id).getName();
			}
			if (i > 0) {
				buf.append(", ");
			}
			buf.append(shown);
		}
		return buf.toString();
	}

	// =====================================================================
	//  geometry
	// =====================================================================

	/**
	 * Walks from pOut toward pIn in steps of step until the point enters the area.
	 * @param pIn a point in the area; null means the centre of the area's bounds
	 * @param pOut a point outside the area
	 * @param mode 1: the first point in the area; otherwise the last point outside it
	 * @return that point (pOut when the area holds it already)
	 */
	public static Point2D.Double calPntInEdgeOfAreaBy1Pnts(Area area, Point2D.Double pIn,
			Point2D.Double pOut, double step, int mode) {
		if (area.contains(pOut)) {
			return pOut;
		}
		if (pIn == null) {
			Rectangle2D bounds = area.getBounds2D();
			pIn = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
		}
		double len = pIn.distance(pOut);
		if (len == 0.0 || step <= 0.0) {
			return pOut;
		}
		double dx = (pIn.x - pOut.x) / len;
		double dy = (pIn.y - pOut.y) / len;
		Point2D.Double last = pOut;
		for (double d = step; d <= len; d += step) {
			Point2D.Double p = new Point2D.Double(pOut.x + dx * d, pOut.y + dy * d);
			if (area.contains(p)) {
				return (mode == 1) ? p : last;
			}
			last = p;
		}
		return (mode == 1) ? pIn : last;
	}

	// =====================================================================
	//  private: handlers
	// =====================================================================

	private static void register(SBModel sbModel) {
		if (sbModel == null) {
			return;
		}
		synchronized (sbModels) {
			for (int i = sbModels.size() - 1; i >= 0; i--) {
				Object o = ((WeakReference) sbModels.get(i)).get();
				if (o == sbModel) {
					return;
				}
				if (o == null) {
					sbModels.remove(i);
				}
			}
			sbModels.add(new WeakReference(sbModel));
		}
	}

	/**
	 * @return the SBModel of the element's model; for an element of no shown model, the SBModel
	 *         of the main window's current model (or null)
	 */
	private static SBModel findSBModel(SBase sbase) {
		if (sbase == null) {
			return null;
		}
		Model m = (sbase instanceof Model) ? (Model) sbase : sbase.getModel();
		if (m != null) {
			synchronized (sbModels) {
				for (int i = 0; i < sbModels.size(); i++) {
					SBModel sbm = (SBModel) ((WeakReference) sbModels.get(i)).get();
					if (sbm != null && sbm.getModel() != null && sbm.getModel().equals(m)) {
						return sbm;
					}
				}
			}
		}
		MainWindow mw = MainWindow.getLastInstance();
		if (mw != null && mw.getCurrentModel() != null) {
			return mw.getCurrentModel().getSBModel();
		}
		return null;
	}

	/**
	 * @return the key of the element in the SBModel maps, or null when it has none
	 */
	private static String keyOf(SBase sbase) {
		String id = "";
		if (sbase instanceof KineticLaw) {
			SBase parent = sbase.getParentSBMLObject();
			if (parent instanceof Reaction) {
				id = ((Reaction) parent).getId();
			}
		} else if (sbase instanceof Model) {
			id = ((Model) sbase).getId();
		} else if (sbase instanceof Species) {
			id = ((Species) sbase).getId();
		} else if (sbase instanceof Compartment) {
			id = ((Compartment) sbase).getId();
		} else if (sbase instanceof Reaction) {
			id = ((Reaction) sbase).getId();
		}
		if (id == null || id.equals("")) {
			return null;
		}
		return id;
	}

	private static HashMap notesMapOf(SBModel sbModel, SBase sbase) {
		if (sbModel == null) {
			return null;
		}
		if (sbase instanceof Model) {
			return sbModel.getHashModelNotes();
		} else if (sbase instanceof Protein) {
			return sbModel.getHashProteinNotes();
		} else if (sbase instanceof Gene) {
			return sbModel.getHashGeneNotes();
		} else if (sbase instanceof RNA) {
			return sbModel.getHashRNANotes();
		} else if (sbase instanceof AntiSenseRNA) {
			return sbModel.getHashAntiSenseRNANotes();
		} else if (sbase instanceof Species) {
			return sbModel.getHashSpeciesNotes();
		} else if (sbase instanceof Compartment) {
			return sbModel.getHashCompartmentNotes();
		} else if (sbase instanceof Reaction) {
			return sbModel.getHashReactionNotes();
		} else if (sbase instanceof KineticLaw) {
			return sbModel.getHashKineticLawNotes();
		}
		return null;
	}

	private static HashMap annotationMapOf(SBModel sbModel, SBase sbase) {
		if (sbModel == null) {
			return null;
		}
		if (sbase instanceof Model) {
			return sbModel.getHashModelAnnotation();
		} else if (sbase instanceof Protein || sbase instanceof Gene || sbase instanceof RNA
				|| sbase instanceof AntiSenseRNA) {
			return null;
		} else if (sbase instanceof Species) {
			return sbModel.getHashSpeciesAnnotation();
		} else if (sbase instanceof Compartment) {
			return sbModel.getHashCompartmentAnnotation();
		} else if (sbase instanceof Reaction) {
			return sbModel.getHashReactionAnnotation();
		}
		return null;
	}

	private static HashMap speciesReferenceMapOf(SBModel sbModel, String listName) {
		if ("Reactants".equals(listName)) {
			return sbModel.getHashSpeciesReferenceReactantsAnnotation();
		} else if ("Products".equals(listName)) {
			return sbModel.getHashSpeciesReferenceProductsAnnotation();
		}
		return sbModel.getHashModifierSpeciesReferenceAnnotation();
	}

	private static Any cachedAny(HashMap cache, SBase sbase, int field) {
		synchronized (cache) {
			Holder h = (Holder) cache.get(sbase);
			// the same place in memory may hold another element after one was freed
			if (h != null && h.className.equals(sbase.getClass().getName())) {
				return h.any;
			}
			Any any = createAny(sbase, field);
			if (any != null) {
				cache.put(sbase, new Holder(any, sbase.getClass().getName()));
			}
			return any;
		}
	}

	/**
	 * @return a new handler of the element's class, filled from its notes or annotation
	 */
	private static Any createAny(SBase sbase, int field) {
		if (SBMLControl.factory == null) {
			return null;
		}
		Any any = SBMLControl.factory.createAny(sbase.getClass().getName(), field);
		if (any == null) {
			return null;
		}
		any.setParentSBase(sbase);
		String tag = (field == NOTES) ? "notes" : "annotation";
		String xml = (field == NOTES) ? sbase.getNotesString() : sbase.getAnnotationString();
		try {
			any.readDOMTree(toElement(sbase, xml, tag));
		} catch (Exception e) {
			DebugPrinter.println(1, "LibSBMLUtil: cannot read the " + tag + " of "
					+ sbase.getElementName() + ": " + e.getMessage());
		}
		return any;
	}

	/**
	 * Parses the notes or annotation string of the element into a DOM element, with the
	 * namespaces of its document declared around it.
	 */
	private static Element toElement(SBase sbase, String xml, String tag) throws Exception {
		if (xml == null || xml.trim().equals("")) {
			xml = "<" + tag + "/>";
		}
		StringBuffer buf = new StringBuffer("<wrapper");
		boolean hasOwnPrefix = false;
		SBMLDocument doc = sbase.getSBMLDocument();
		if (doc != null) {
			for (int i = 0; i < doc.getNamespaces().getLength(); i++) {
				String prefix = doc.getNamespaces().getPrefix(i);
				String uri = doc.getNamespaces().getURI(i);
				if (prefix == null || prefix.equals("")) {
					continue;
				}
				if (prefix.equals(PREFIX_CELLDESIGNER)) {
					hasOwnPrefix = true;
				}
				buf.append(" xmlns:" + prefix + "=\"" + uri + "\"");
			}
		}
		if (!hasOwnPrefix) {
			buf.append(" xmlns:" + PREFIX_CELLDESIGNER + "=\"" + URI_CELLDESIGNER + "\"");
		}
		buf.append(">").append(xml).append("</wrapper>");
		Document d = XMLUtil.readDocument(buf.toString());
		NodeList children = d.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				return (Element) children.item(i);
			}
		}
		return d.getDocumentElement();
	}

	/**
	 * Writes the handlers of the elements of model into the same elements of outModel.
	 * @param withAnnotation false to write the notes only
	 */
	private static void writeNotesAndAnnotations(SBModel sbModel, Model model, Model outModel,
			boolean withAnnotation) {
		writeElement(sbModel, model, outModel, withAnnotation);
		writeList(sbModel, model.getListOfFunctionDefinitions(), outModel.getListOfFunctionDefinitions(), withAnnotation);
		writeList(sbModel, model.getListOfUnitDefinitions(), outModel.getListOfUnitDefinitions(), withAnnotation);
		writeList(sbModel, model.getListOfCompartments(), outModel.getListOfCompartments(), withAnnotation);
		writeList(sbModel, model.getListOfSpecies(), outModel.getListOfSpecies(), withAnnotation);
		writeList(sbModel, model.getListOfParameters(), outModel.getListOfParameters(), withAnnotation);
		writeList(sbModel, model.getListOfRules(), outModel.getListOfRules(), withAnnotation);
		writeList(sbModel, model.getListOfReactions(), outModel.getListOfReactions(), withAnnotation);
		writeList(sbModel, model.getListOfEvents(), outModel.getListOfEvents(), withAnnotation);
		for (int i = 0; i < model.getNumReactions() && i < outModel.getNumReactions(); i++) {
			Reaction r = model.getReaction(i);
			Reaction outR = outModel.getReaction(i);
			if (r.getKineticLaw() != null && outR.getKineticLaw() != null) {
				writeElement(sbModel, r.getKineticLaw(), outR.getKineticLaw(), withAnnotation);
			}
			if (withAnnotation && sbModel != null) {
				writeReferences(sbModel, r, outR, r.getListOfReactants(), outR.getListOfReactants(), "Reactants");
				writeReferences(sbModel, r, outR, r.getListOfProducts(), outR.getListOfProducts(), "Products");
				writeReferences(sbModel, r, outR, r.getListOfModifiers(), outR.getListOfModifiers(), "Modifiers");
			}
		}
	}

	private static void writeList(SBModel sbModel, ListOf list, ListOf outList, boolean withAnnotation) {
		for (int i = 0; i < list.size() && i < outList.size(); i++) {
			writeElement(sbModel, list.get(i), outList.get(i), withAnnotation);
		}
	}

	private static void writeReferences(SBModel sbModel, Reaction r, Reaction outR, ListOf refs,
			ListOf outRefs, String listName) {
		HashMap map = speciesReferenceMapOf(sbModel, listName);
		for (int i = 0; i < refs.size() && i < outRefs.size(); i++) {
			Any any = (Any) map.get(r.getId() + i);
			if (any instanceof SpeciesReferenceAnnotation) {
				((SpeciesReferenceAnnotation) any).updateAnnotation(
						(SimpleSpeciesReference) outRefs.get(i), outR.getSBMLDocument().getNamespaces());
			}
		}
	}

	/**
	 * Writes the handlers the element has (only those asked for since it was read) into out.
	 */
	private static void writeElement(SBModel sbModel, SBase element, SBase out, boolean withAnnotation) {
		Any notes = findAny(sbModel, element, NOTES);
		if (notes != null) {
			try {
				if (notes.hasValue()) {
					out.setNotes("<notes>" + writeAny(notes, "notes") + "</notes>");
				} else {
					out.unsetNotes();
				}
			} catch (Exception e) {
				DebugPrinter.println(1, "LibSBMLUtil: cannot write the notes of "
						+ element.getElementName() + ": " + e.getMessage());
			}
		}
		if (!withAnnotation) {
			return;
		}
		Any annotation = findAny(sbModel, element, ANNOTATION);
		if (annotation == null) {
			return;
		}
		try {
			if (annotation instanceof ModelAnnotation) {
				if (sbModel != null) {
					((ModelAnnotation) annotation).updateAnnotation(sbModel, (Model) out);
				}
			} else if (annotation instanceof SpeciesAnnotation && out instanceof Species) {
				((SpeciesAnnotation) annotation).updateAnnotation((Species) out);
			} else if (annotation instanceof CompartmentAnnotation && out instanceof Compartment) {
				((CompartmentAnnotation) annotation).updateAnnotation((Compartment) out);
			} else if (annotation.hasValue()) {
				out.setAnnotation("<annotation>" + writeAny(annotation, "annotation") + "</annotation>");
			}
		} catch (Exception e) {
			DebugPrinter.println(1, "LibSBMLUtil: cannot write the annotation of "
					+ element.getElementName() + ": " + e.getMessage());
		}
	}

	/**
	 * @return the handler kept for the element, or null when none was asked for
	 */
	private static Any findAny(SBModel sbModel, SBase element, int field) {
		HashMap map = (field == NOTES) ? notesMapOf(sbModel, element) : annotationMapOf(sbModel, element);
		String key = keyOf(element);
		if (map != null && key != null) {
			return (Any) map.get(key);
		}
		HashMap cache = (field == NOTES) ? notesOfElements : annotationsOfElements;
		synchronized (cache) {
			Holder h = (Holder) cache.get(element);
			if (h != null && h.className.equals(element.getClass().getName())) {
				return h.any;
			}
		}
		return null;
	}

	/**
	 * @return the markup the handler writes under a notes or annotation element
	 */
	private static String writeAny(Any any, String tag) throws Exception {
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		d.setXmlStandalone(true);
		Element e = (tag.equals("annotation"))
				? d.createElementNS(URI_CELLDESIGNER, PREFIX_CELLDESIGNER + ":" + tag)
				: d.createElement(tag);
		d.appendChild(e);
		any.writeDOMTree(e);
		return serializeChildren(e);
	}

	private static String serializeChildren(Node node) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter sw = new StringWriter();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node c = children.item(i);
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				Element copy = (Element) c.cloneNode(true);
				declareNamespaces(node, copy);
				t.transform(new DOMSource(copy), new StreamResult(sw));
			} else if (c.getNodeType() == Node.TEXT_NODE) {
				t.transform(new DOMSource(c), new StreamResult(sw));
			}
		}
		return sw.toString();
	}

	/**
	 * copies the xmlns declarations of the ancestors of parent (and parent) that the element uses
	 * onto the element
	 */
	private static void declareNamespaces(Node parent, Element element) {
		for (Node n = parent; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
			NamedNodeMap attrs = n.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Node a = attrs.item(i);
				String name = a.getNodeName();
				if (name.startsWith("xmlns:") && !element.hasAttribute(name)
						&& usesPrefix(element, name.substring("xmlns:".length()))) {
					element.setAttributeNS("http://www.w3.org/2000/xmlns/", name, a.getNodeValue());
				}
			}
		}
	}

	private static boolean usesPrefix(Node node, String prefix) {
		if (prefix.equals(node.getPrefix())) {
			return true;
		}
		NamedNodeMap attrs = node.getAttributes();
		for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
			if (prefix.equals(attrs.item(i).getPrefix())) {
				return true;
			}
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE && usesPrefix(children.item(i), prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the elements of the program's namespace from the annotations of the model and its
	 * elements.
	 */
	private static void removeProgramAnnotation(Model m) {
		removeProgramAnnotation((SBase) m);
		ListOf[] lists = { m.getListOfFunctionDefinitions(), m.getListOfUnitDefinitions(),
				m.getListOfCompartments(), m.getListOfSpecies(), m.getListOfParameters(),
				m.getListOfRules(), m.getListOfReactions(), m.getListOfEvents() };
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				removeProgramAnnotation(lists[l].get(i));
			}
		}
		for (int i = 0; i < m.getNumReactions(); i++) {
			Reaction r = m.getReaction(i);
			if (r.getKineticLaw() != null) {
				removeProgramAnnotation(r.getKineticLaw());
			}
			ListOf[] refs = { r.getListOfReactants(), r.getListOfProducts(), r.getListOfModifiers() };
			for (int l = 0; l < refs.length; l++) {
				for (int j = 0; j < refs[l].size(); j++) {
					removeProgramAnnotation(refs[l].get(j));
				}
			}
		}
	}

	private static void removeProgramAnnotation(SBase sbase) {
		String annotation = sbase.getAnnotationString();
		if (annotation.equals("") || annotation.indexOf(URI_CELLDESIGNER) < 0
				&& annotation.indexOf(PREFIX_CELLDESIGNER + ":") < 0) {
			return;
		}
		try {
			Element e = toElement(sbase, annotation, "annotation");
			NodeList children = e.getChildNodes();
			for (int i = children.getLength() - 1; i >= 0; i--) {
				Node c = children.item(i);
				if (c.getNodeType() == Node.ELEMENT_NODE && URI_CELLDESIGNER.equals(c.getNamespaceURI())) {
					e.removeChild(c);
				}
			}
			String rest = serializeChildren(e).trim();
			if (rest.equals("")) {
				sbase.unsetAnnotation();
			} else {
				sbase.setAnnotation("<annotation>" + rest + "</annotation>");
			}
		} catch (Exception ex) {
			DebugPrinter.println(1, "LibSBMLUtil: cannot read the annotation of "
					+ sbase.getElementName() + ": " + ex.getMessage());
		}
	}

	// =====================================================================
	//  private: the program's own SBase classes
	// =====================================================================

	/**
	 * @return the method declared by a class of the program (not of libSBML) in the hierarchy of
	 *         c, or null
	 */
	private static Method findOwnMethod(Class c, String name, Class[] params) {
		for (Class k = c; k != null && !k.getName().startsWith("org.sbml.libsbml."); k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod(name, params);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object invoke(Method m, Object target, Object[] args) {
		try {
			return m.invoke(target, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause.getMessage(), cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
