package jp.co.melrodex.celldesigner.simulation.jlibsedml.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSimCondition;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jlibsedml.Algorithm;
import org.jlibsedml.Annotation;
import org.jlibsedml.ChangeAttribute;
import org.jlibsedml.Curve;
import org.jlibsedml.DataGenerator;
import org.jlibsedml.Libsedml;
import org.jlibsedml.Model;
import org.jlibsedml.Plot2D;
import org.jlibsedml.SEDBase;
import org.jlibsedml.SEDMLDocument;
import org.jlibsedml.SEDMLTags;
import org.jlibsedml.SedML;
import org.jlibsedml.Task;
import org.jlibsedml.UniformTimeCourse;
import org.jlibsedml.Variable;
import org.jlibsedml.VariableSymbol;
import org.jlibsedml.XPathTarget;

/**
 * Maps a simulation condition (the Sml* beans) to the jlibsedml object model, for validation and
 * writing. The beans write themselves out as XML (SmlSimCondition.createPersistenceXmlData); that
 * text is read here element by element into jlibsedml models, simulations, tasks, data generators
 * and plots. The program's own settings travel as the annotations of these elements. A solver
 * name becomes its KiSAO term, and curves without an id get one.
 */
public class CreateSedml {

	/** KiSAO terms of the solver names the program uses */
	private static final String[][] KISAO = { { "CVODE", "KISAO:0000019" }, { "LSODA", "KISAO:0000088" },
			{ "Rosenbrock", "KISAO:0000033" } };

	public static SedML createPersistenceSedmlData(SmlSimCondition smlSimCondition) throws Exception {
		StringBuffer bufOutput = new StringBuffer();
		SmlSimCondition.createPersistenceXmlData(bufOutput, smlSimCondition);
		SAXBuilder builder = new SAXBuilder();
		// The bean text has no DTD; nothing outside it is read.
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = builder.build(new StringReader(bufOutput.toString()));
		Element root = document.getRootElement();

		SedML sedml = new SEDMLDocument(1, 1).getSedMLModel();
		List namespaces = new ArrayList();
		namespaces.add(Namespace.getNamespace(SEDMLTags.SBML_NS_PREFIX, SEDMLTags.SBML_NS_L2V4));
		namespaces.add(Namespace.getNamespace(SEDMLTags.MATHML_NS_PREFIX, SEDMLTags.MATHML_NS));
		sedml.setAdditionalNamespaces(namespaces);
		addAnnotations(sedml, root);

		for (Iterator it = children(root, "listOfSimulations").iterator(); it.hasNext();) {
			Element elem = (Element) it.next();
			Element algorithm = child(elem, "algorithm");
			String kisaoID = algorithm == null ? null : algorithm.getAttributeValue("kisaoID");
			UniformTimeCourse simulation = new UniformTimeCourse(elem.getAttributeValue("id"),
					elem.getAttributeValue("name"), number(elem, "initialTime"), number(elem, "outputStartTime"),
					number(elem, "outputEndTime"), (int) number(elem, "numberOfPoints"), new Algorithm(toKisaoID(kisaoID)));
			addAnnotations(simulation, elem);
			sedml.addSimulation(simulation);
		}
		for (Iterator it = children(root, "listOfModels").iterator(); it.hasNext();) {
			Element elem = (Element) it.next();
			Model model = new Model(elem.getAttributeValue("id"), elem.getAttributeValue("name"),
					language(elem.getAttributeValue("language")), elem.getAttributeValue("source"));
			for (Iterator it2 = children(elem, "listOfChanges").iterator(); it2.hasNext();) {
				Element change = (Element) it2.next();
				model.addChange(new ChangeAttribute(new XPathTarget(change.getAttributeValue("target")),
						change.getAttributeValue("newValue")));
			}
			addAnnotations(model, elem);
			sedml.addModel(model);
		}
		for (Iterator it = children(root, "listOfTasks").iterator(); it.hasNext();) {
			Element elem = (Element) it.next();
			Task task = new Task(elem.getAttributeValue("id"), elem.getAttributeValue("name"),
					elem.getAttributeValue("modelReference"), elem.getAttributeValue("simulationReference"));
			addAnnotations(task, elem);
			sedml.addTask(task);
		}
		List ids = new ArrayList();
		for (Iterator it = children(root, "listOfDataGenerators").iterator(); it.hasNext();) {
			Element elem = (Element) it.next();
			String id = elem.getAttributeValue("id");
			// A task writes the same generators (time and the painted values) for each plot; one
			// of each is kept.
			if (ids.contains(id)) {
				continue;
			}
			ids.add(id);
			DataGenerator dataGenerator = new DataGenerator(id, elem.getAttributeValue("name"),
					Libsedml.parseFormulaString(variableName(id)));
			for (Iterator it2 = children(elem, "listOfVariables").iterator(); it2.hasNext();) {
				Element var = (Element) it2.next();
				String target = var.getAttributeValue("target");
				Variable variable;
				if (target != null && target.startsWith("/time")) {
					variable = new Variable(variableName(var.getAttributeValue("id")), var.getAttributeValue("name"),
							var.getAttributeValue("taskReference"), VariableSymbol.TIME);
				} else {
					variable = new Variable(variableName(var.getAttributeValue("id")), var.getAttributeValue("name"),
							var.getAttributeValue("taskReference"), target);
				}
				dataGenerator.addVariable(variable);
			}
			sedml.addDataGenerator(dataGenerator);
		}
		int numCurve = 0;
		for (Iterator it = children(root, "listOfOutputs").iterator(); it.hasNext();) {
			Element elem = (Element) it.next();
			Plot2D plot = new Plot2D(elem.getAttributeValue("id"), elem.getAttributeValue("name"));
			for (Iterator it2 = children(elem, "listOfCurves").iterator(); it2.hasNext();) {
				Element curve = (Element) it2.next();
				String id = curve.getAttributeValue("id");
				if (id == null || id.equals("")) {
					id = new StringBuffer("curve").append(++numCurve).toString();
				}
				plot.addCurve(new Curve(id, curve.getAttributeValue("name"),
						Boolean.valueOf(curve.getAttributeValue("logX")).booleanValue(),
						Boolean.valueOf(curve.getAttributeValue("logY")).booleanValue(),
						curve.getAttributeValue("xDataReference"), curve.getAttributeValue("yDataReference")));
			}
			addAnnotations(plot, elem);
			sedml.addOutput(plot);
		}
		return sedml;
	}

	/**
	 * The KiSAO term of a solver name; a KiSAO term or an unknown name is returned as it is.
	 */
	static String toKisaoID(String algorithm) {
		for (int i = 0; algorithm != null && i < KISAO.length; i++) {
			if (KISAO[i][0].equalsIgnoreCase(algorithm)) {
				return KISAO[i][1];
			}
		}
		return algorithm;
	}

	/**
	 * The variable a data generator reads has the generator's id; SED-ML wants it apart, so it
	 * gets the 9 character prefix "variable_", which SmlVariable takes off again when it reads.
	 */
	private static String variableName(String id) {
		return new StringBuffer("variable_").append(id).toString();
	}

	private static String language(String language) {
		if ("SBML".equals(language)) {
			return "urn:sedml:language:sbml";
		}
		return language;
	}

	private static double number(Element elem, String name) {
		String value = elem.getAttributeValue(name);
		return (value == null || value.equals("")) ? 0d : Double.parseDouble(value);
	}

	private static Element child(Element elem, String name) {
		for (Iterator it = elem.getChildren().iterator(); it.hasNext();) {
			Element child = (Element) it.next();
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The elements inside the list element of the given name.
	 */
	private static List children(Element elem, String listName) {
		Element list = child(elem, listName);
		return list == null ? new ArrayList() : new ArrayList(list.getChildren());
	}

	/**
	 * Each element inside the annotation of source becomes an annotation of target.
	 */
	private static void addAnnotations(SEDBase target, Element source) {
		Element annotation = child(source, "annotation");
		if (annotation == null) {
			return;
		}
		for (Iterator it = new ArrayList(annotation.getChildren()).iterator(); it.hasNext();) {
			Element elem = (Element) it.next();
			target.addAnnotation(new Annotation((Element) elem.detach()));
		}
	}
}
