/*
 * Holds the settings of one batch simulation and saves them to, or loads them from, an XML file
 * whose root element is CELSIC. It can also fill the same settings from a SED-ML condition. Six
 * setting objects sit in listOfInfo, one slot per kind constant. Around them sit the result list,
 * the plot colours and visibility, and copies of the original species and parameters. read() makes
 * sure every slot has an object, parses the file, and hands each known element to a private
 * setter. write() builds a DOM tree from the same state, parses the serialized bytes again, and
 * only then writes the file. updateSmlInfo() first has the parent refresh the model data, then
 * fills the slots from the simulation, model and output that the task refers to. sbmlPanelLists
 * must be set before write(), before updateSmlInfo(), and before read() meets ListOfPlot or
 * ListOfInitialize; read() and write() report failure by returning false and adding the exception
 * text to errorList.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.constant.CodeInformation;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlAmount;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlChangeAmount;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlChangeAttribute;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlCurve;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlInteractiveSimulation;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlModel;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlParameterScan;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlPlot2D;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSimCondition;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSimParameterScan;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSliderValue;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlTask;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlUniformTimeCourse;
import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The simulation data for batch simulation is managed and maintained.
 */
public class SimulationInfo {
    /**
     * Owning window. write() reads the model name, the overlay mode and the result tab from it,
     * and updateSmlInfo() has it refresh the model data and passes it the new result list.
     */
    private ControlPanelMainWindow parent;

	/**
	 * One slot per kind constant, where the index equals the constant's value. Every slot stays
	 * null until read(), updateSmlInfo() or setSimulationInfo() fills it.
	 */
	Object[] listOfInfo;

	/** time span information; @see TimeSpan */
	public static final int TIME_SPAN = 0;

	/** change amount information; @see ChangeAmount */
	public  static final int CHANGE_AMOUNT = 1;

	/** parameter scan information; @see ParameterScan */
	public static final int PARAMETER_SCAN = 2;

	/** interactive simulation information; @see InteractiveSimulation */
	public static final int INTERACTIVE_SIMULATION = 3;

	/** error tolerance information; @see ErrorTolerance */
	public static final int ERROR_TOLERANCE = 4;

	/** solver information; @see Solver */
	public static final int SOLVER = 5;

	/** Label and type of values in this class */
	public static final int[] SIMULATION_INFO_LIST = { TIME_SPAN, CHANGE_AMOUNT,
	        PARAMETER_SCAN, INTERACTIVE_SIMULATION, ERROR_TOLERANCE, SOLVER };

	/**
	 * Holds the toString() text of each exception caught in read() and write(). Those two methods
	 * only add to it.
	 */
	private ArrayList errorList;

	/**
	 * Colour per plotted name. setListOfPlot rebuilds it, and the XML path sets it to null when
	 * ListOfPlot has no Plot child; write() writes Plot elements only when both this and
	 * speciesVisible are non-null.
	 */
	private SpeciesColorSet speciesColorSet;

	private SpeciesVisible speciesVisible;

	/**
	 * SBMLResults entries, in file order. A failed Result in setListOfResults sets it to null, and
	 * write() then writes an empty ListOfResults and no ListOfPlot.
	 */
	private ArrayList listOfResult;

	/**
	 * Boolean per entry of listOfResult, in the same order, telling whether the Result was marked
	 * visible in the file.
	 */
	private ArrayList listOfResultVisible;

	/**
	 * Gives access to the model's species, global parameters and reactions. It has no default and
	 * must be set through setSbmlPanelLists before any method that reads a panel list.
	 */
	private SBMLPanelLists sbmlPanelLists;

	/**
	 * Species copies built from ListOfSpeciesValue. write() loops over this list with no null
	 * check, so it must be set before write() is called.
	 */
	private ArrayList listOfOriginSpecies;

	/**
	 * Reaction-scoped parameter copies. The setter in this class stores the reaction_id read from
	 * the file as each copy's metaId.
	 */
	private ArrayList listOfOriginReactions;

	/**
	 * Index of the last Result whose visible attribute was "true", or 0 when there is none;
	 * getLastSelectedRow() returns it.
	 */
	private int visibleResultRow;

	/**
	 * Keys are the Plot ids read from the file, each mapped to Boolean.TRUE. Every setListOfPlot
	 * call replaces the map, and the SED-ML variant leaves it empty.
	 */
	private HashMap hashVisibleSpecies;

	/**
	 * Parameters read from ParametersValue entries that have no reaction_id attribute; write()
	 * writes them before the reaction-scoped ones.
	 */
	private ArrayList listOfOriginGlobalParameters;

	/**
	 * Constructs an instance of this class and sets the original values.
	 * 
	 * @param parent
	 *            the owning ControlPanelMainWindow.
	 */
	public SimulationInfo(ControlPanelMainWindow parent) {
	    this.parent = parent;
		// After init() all six slots are null, so getSimulationInfo returns null until read(),
		// updateSmlInfo() or setSimulationInfo() fills them.
		this.init();
	}

	/**
	 * Initializes this class structure.
	 */
	private void init() {
		// Sizing the array from SIMULATION_INFO_LIST makes every kind constant, 0 through 5, a
		// valid index.
		this.listOfInfo = new Object[SIMULATION_INFO_LIST.length];
		this.errorList = new ArrayList();
	}

	/**
	 * The appointed sml file is read and set it to the simulation data.
	 * 
	 * @param simFile
	 *            sml file
	 * @return success or not of reading.
	 */
	public boolean read(File simFile) {
		// Starts from the objects already in the slots, so any value the file does not mention
		// keeps its current setting. Empty slots get a new default object below.
		TimeSpan timeSpan = (TimeSpan) getSimulationInfo(TIME_SPAN);
		ChangeAmount changeAmount = (ChangeAmount) getSimulationInfo(CHANGE_AMOUNT);
		ParameterScan parameterScan = (ParameterScan) getSimulationInfo(PARAMETER_SCAN);
		InteractiveSimulation interactiveSimulation = (InteractiveSimulation) getSimulationInfo(INTERACTIVE_SIMULATION);
		ErrorTolerance errorTolerance = (ErrorTolerance) getSimulationInfo(ERROR_TOLERANCE);
		Solver solver = (Solver) getSimulationInfo(SOLVER);

		if (timeSpan == null) {
			timeSpan = new TimeSpan();
		}
		if (changeAmount == null) {
			changeAmount = new ChangeAmount();
		}
		if (parameterScan == null) {
			parameterScan = new ParameterScan();
		}
		if (interactiveSimulation == null) {
			interactiveSimulation = new InteractiveSimulation();
		}
		if (errorTolerance == null) {
			errorTolerance = new ErrorTolerance();
		}
		if (solver == null) {
			solver = new Solver();
		}

		// The slots are stored back before parsing starts, so every slot is non-null even when
		// parsing later throws.
		this.listOfInfo[TIME_SPAN] = timeSpan;
		this.listOfInfo[CHANGE_AMOUNT] = changeAmount;
		this.listOfInfo[PARAMETER_SCAN] = parameterScan;
		this.listOfInfo[INTERACTIVE_SIMULATION] = interactiveSimulation;
		this.listOfInfo[ERROR_TOLERANCE] = errorTolerance;
		this.listOfInfo[SOLVER] = solver;

		try {
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs from the read file
			dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbfactory.setExpandEntityReferences(false);
			DocumentBuilder builder = dbfactory.newDocumentBuilder();
			// A missing file or malformed XML throws here, and the catch block turns it into a
			// false return with nothing parsed.
			Document doc = builder.parse(simFile);
			Element rootElement = doc.getDocumentElement();

			// getElementsByTagName searches the whole subtree in document order, so the depth of
			// the element does not matter. If several TimeSpan elements exist, each is applied in
			// turn and the last one's values stay.
			NodeList spanstepList = rootElement.getElementsByTagName("TimeSpan");
			Node childNode;
			for (int i = 0; i < spanstepList.getLength(); i++) {
				if (spanstepList.item(i).getNodeName().equals("TimeSpan")) {
					childNode = spanstepList.item(i);
					this.setTimeSpan(timeSpan, childNode);
				}
			}

			NodeList errorToleranceList = rootElement.getElementsByTagName("ErrorTolerance");
			for (int i = 0; i < errorToleranceList.getLength(); i++) {
				if (errorToleranceList.item(i).getNodeName().equals("ErrorTolerance")) {
					childNode = errorToleranceList.item(i);
					this.setErrorTolerance(errorTolerance, childNode);
				}
			}

			NodeList solverList = rootElement.getElementsByTagName("Solver");
			for (int i = 0; i < solverList.getLength(); i++) {
			    if (solverList.item(i).getNodeName().equals("Solver")) {
			        childNode = solverList.item(i);
			        this.setSolver(solver, childNode);
			    }
			}
			// The position i in the list is passed on as the slot index. Both the first
			// ParameterScan and its children decide which of the two scan slots get filled.
			NodeList parameterScanList = rootElement.getElementsByTagName("ParameterScan");
			for (int i = 0; i < parameterScanList.getLength(); i++) {
				if (parameterScanList.item(i).getNodeName().equals("ParameterScan")) {
					childNode = parameterScanList.item(i);
					this.setParameterScan(parameterScan, childNode, i);
				}
			}
			NodeList intaractiveScanList = rootElement
					.getElementsByTagName("InteractiveSimulation");
			for (int i = 0; i < intaractiveScanList.getLength(); i++) {
				if (intaractiveScanList.item(i).getNodeName()
						.equals("InteractiveSimulation")) {
					childNode = intaractiveScanList.item(i);
					this.setInteractiveSimulation(interactiveSimulation, childNode);
				}
			}
			// setChangeAmount can throw on a non-numeric Span or Step. Sections parsed before that
			// point stay applied even though read() then returns false.
			NodeList changeAomountScanList = rootElement.getElementsByTagName("ChangeAmount");
			for (int i = 0; i < changeAomountScanList.getLength(); i++) {
				if (changeAomountScanList.item(i).getNodeName().equals("ChangeAmount")) {
					childNode = changeAomountScanList.item(i);
					this.setChangeAmount(changeAmount, childNode);
				}
			}
			NodeList resultList = rootElement.getElementsByTagName("ListOfResults");
			for (int i = 0; i < resultList.getLength(); i++) {
				if (resultList.item(i).getNodeName().equals("ListOfResults")) {
					childNode = resultList.item(i);
					setListOfResults(childNode);
				}
			}
			// ListOfPlot and ListOfInitialize read sbmlPanelLists. If it is null the
			// NullPointerException is caught and read() returns false.
			NodeList plotList = rootElement.getElementsByTagName("ListOfPlot");
			for (int i = 0; i < plotList.getLength(); i++) {
				if (plotList.item(i).getNodeName().equals("ListOfPlot")) {
					childNode = plotList.item(i);
					setListOfPlot(childNode);
				}
			}
			NodeList initializeList = rootElement
					.getElementsByTagName("ListOfInitialize");
			for (int i = 0; i < initializeList.getLength(); i++) {
				if (initializeList.item(i).getNodeName().equals("ListOfInitialize")) {
					childNode = initializeList.item(i);
					setListOfInitialize(childNode);
				}
			}

			// Reached only when every section was applied without an exception.
			return true;
		} catch (Exception ex) {
			// On failure the parsed state is not rolled back; the caller sees false and can read
			// the message through getErrorList().
			errorList.add(ex.toString());
			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * Reads child elements whose name attribute is Span or Step and takes their value attribute;
	 * other names are ignored. Every item must be an Element or the cast throws.
	 */
	private void setTimeSpan(TimeSpan timeSpan, NodeList parameterList) {
		String attribute;
		Element parameter;

		for (int j = 0; j < parameterList.getLength(); j++) {
			parameter = (Element) parameterList.item(j);
			attribute = parameter.getAttribute("name");

			if (attribute.equals("Span")) {
				timeSpan.setSpan(parameter.getAttribute("value"));
			} else if (attribute.equals("Step")) {
				timeSpan.setStep(parameter.getAttribute("value"));
			}
		}
	}

	/**
	 * Reads the Span and Step attributes of a TimeSpan element. DOM getAttribute returns an empty
	 * string for a missing attribute, so a missing one sets an empty string rather than null.
	 */
	private void setTimeSpan(TimeSpan timeSpan, Node modelNode) {

		Element parameter;
		parameter = (Element) modelNode;
		String span = parameter.getAttribute("Span");
		String step = parameter.getAttribute("Step");
		timeSpan.setSpan(span);
		timeSpan.setStep(step);

	}

	/**
	 * The RelativeTolerance text is stored unchanged, with no parsing or range check here.
	 */
	private void setErrorTolerance(ErrorTolerance errorTolerance, Node modelNode) {
		Element parameter;
		parameter = (Element) modelNode;
		String relativeTolerance = parameter.getAttribute("RelativeTolerance");
		errorTolerance.setRelativeTolerance(relativeTolerance);
	}

	private void setSolver(Solver solver, Node modelNode) {
	    Element parameter;
        parameter = (Element) modelNode;
        // The Name attribute of the Solver element becomes the solver name; write() writes it back
        // under the same attribute.
        String solverName = parameter.getAttribute("Name");
        solver.setSolverName(solverName);
	}
	
	/**
	 * Reads one ParameterScan element; the first one also sets the second
	 * simulation's executable flag.
	 */
	private void setParameterScan(ParameterScan parameterScan, Node modelNode,
			int index) {
		Element param = (Element) modelNode;
		param.getAttribute("value");
		Node childNode = null, unusedNode = null, otherUnusedNode = null;
		Element parameter = (Element) modelNode;
		String executable = parameter.getAttribute("executable");

		// index is the element's position in read(). The first element sets both executable flags,
		// and a later one overrides only its own flag. Case "true/false": write() emits two
		// elements; i=0 sets flags 0 and 1 to true, then i=1 sets flag 1 to false. Case "both
		// true": write() emits a single element, which sets both flags to true. Boolean.valueOf is
		// true only for "true" in any letter case, so a missing attribute means false.
		if (index == 0) {
			parameterScan.setDoScanParameter(index, Boolean
					.valueOf(executable));
			parameterScan.setDoScanParameter(index + 1, Boolean
				.valueOf(executable));
		} else {
			parameterScan.setDoScanParameter(index, Boolean
					.valueOf(executable));
		}

		for (childNode = modelNode.getFirstChild(); childNode != null; childNode = childNode
				.getNextSibling()) {
			if (childNode.getNodeName() != null) {
				if (childNode.getNodeName().equals("Parameters")) {
					parameter = (Element) childNode;
					String id = parameter.getAttribute("id");
					String interval = parameter.getAttribute("Interval");
					String maxvalue = parameter.getAttribute("Maxvalue");
					String minvalue = parameter.getAttribute("Minvalue");
					String reaction_id = parameter.getAttribute("reaction_id");
					String scantype = parameter.getAttribute("scantype");

					// "species" maps to "initial value" and "parameter" to "parameter value", the
					// inverse of what write() produces. Any other scantype leaves the kind of that
					// slot as it was.
					if (scantype.equals("species")) {
						parameterScan.setKindOfParameter("initial value", index);
					} else if (scantype.equals("parameter")) {
						parameterScan.setKindOfParameter("parameter value", index);
					}
					parameterScan.setTarget(id, index);
					parameterScan.setFrom(minvalue, index);
					parameterScan.setTo(maxvalue, index);
					parameterScan.setInterval(interval, index);

					// Moving to the next slot lets one ParameterScan holding two Parameters
					// children fill slots index and index+1. This is the shape write() uses when
					// both flags are equal.
					index++;
				}
			}
		}
	}

	private void setInteractiveSimulation(
			InteractiveSimulation interactiveSimulation, Node modelNode) {

		Node childNode = null;
		Node entryNode = null;
		// Both lists are built fresh and replace the existing ones at the end. An
		// InteractiveSimulation element with no entries therefore clears both slider lists.
		ArrayList speciesValueSliderList = new ArrayList();
		ArrayList parameterValueSliderList = new ArrayList();

		for (childNode = modelNode.getFirstChild(); childNode != null; childNode = childNode
				.getNextSibling()) {
			if (childNode.getNodeName() != null) {
				if (childNode.getNodeName().equals("ListOfInitialValues")) {
					for (entryNode = childNode.getFirstChild(); entryNode != null; entryNode = entryNode
							.getNextSibling()) {
						// Whitespace text nodes are named "#text", so this name test skips them as
						// well as any other element.
						if (entryNode.getNodeName().equals("InitialValue")) {
							Element parameters = (Element) entryNode;
							String speciesId = parameters.getAttribute("SpeciesId");
							String currentValue = parameters
									.getAttribute("CurrentValue");
							String maxValue = parameters.getAttribute("MaxValue");
							String minValue = parameters.getAttribute("MinValue");
							// The CurrentValue text becomes the slider's value; write() reads it
							// back with getValue() into the CurrentValue attribute.
							SliderValue sv = new SliderValue(currentValue);
							sv.setTarget(speciesId);
							sv.setMinValue(minValue);
							sv.setMaxValue(maxValue);
							speciesValueSliderList.add(sv);
						}
					}
				} else if (childNode.getNodeName().equals("ListOfParameterValues")) {
					for (entryNode = childNode.getFirstChild(); entryNode != null; entryNode = entryNode
							.getNextSibling()) {
						if (entryNode.getNodeName().equals("ParameterValue")) {
							Element parameters = (Element) entryNode;
							// Parameter entries carry their target in the id attribute, not
							// SpeciesId. The reaction_id attribute that write() adds is not read
							// here.
							String speciesId = parameters.getAttribute("id");
							String currentValue = parameters
									.getAttribute("CurrentValue");
							String maxValue = parameters.getAttribute("MaxValue");
							String minValue = parameters.getAttribute("MinValue");
							SliderValue sv = new SliderValue(currentValue);
							sv.setTarget(speciesId);
							sv.setMinValue(minValue);
							sv.setMaxValue(maxValue);
							parameterValueSliderList.add(sv);
						}
					}
				}
			}
		}

		interactiveSimulation.setInteractiveParameterList(speciesValueSliderList,
				"initial value");
		interactiveSimulation.setInteractiveParameterList(parameterValueSliderList,
				"parameter value");
	}

	/**
	 * Reads the ChangeAmount element and builds the species/time point table
	 * from its span and step.
	 */
	private void setChangeAmount(ChangeAmount changeAmount, Node modelNode) {

		Element parameter = (Element) modelNode;
		String span = parameter.getAttribute("Span");
		String step = parameter.getAttribute("Step");
		String executable = parameter.getAttribute("executable");

		// Boolean.valueOf gives true only for "true" in any letter case, so a missing executable
		// attribute turns the change off.
		boolean status = Boolean.valueOf(executable).booleanValue();
		changeAmount.setDoChangeAmount(status);
		changeAmount.setSpan(span);
		changeAmount.setStep(step);

		Node childNode = null, speciesNode = null, amountListNode = null, amountNode = null;
		ArrayList speciesList = new ArrayList();
		ArrayList valueList = new ArrayList();

		// valueList gets one entry for each ListOfAmount. Row i of the table pairs with species i
		// only when each Species element holds exactly one ListOfAmount.
		for (childNode = modelNode.getFirstChild(); childNode != null; childNode = childNode
				.getNextSibling()) {
			if (childNode.getNodeName() != null) {
				if (childNode.getNodeName().equals("ListOfSpecies")) {
					for (speciesNode = childNode.getFirstChild(); speciesNode != null; speciesNode = speciesNode
							.getNextSibling()) {
						if (speciesNode.getNodeName().equals("Species")) {
							Element parameters = (Element) speciesNode;
							String speciesID = parameters.getAttribute("SpeciesID");
							speciesList.add(speciesID);

							for (amountListNode = speciesNode.getFirstChild(); amountListNode != null; amountListNode = amountListNode
									.getNextSibling()) {
								if (amountListNode.getNodeName()
										.equals("ListOfAmount")) {
									ArrayList objValue = new ArrayList();
									String timePoint, amount;
									for (amountNode = amountListNode.getFirstChild(); amountNode != null; amountNode = amountNode
											.getNextSibling()) {
										// A pair list is made for each child node but kept only
										// for Amount elements. Each kept pair is [TimePoint,
										// Amount] in that order.
										ArrayList objValue2 = new ArrayList();
										if (amountNode.getNodeName()
												.equals("Amount")) {
											Element parameters2 = (Element) amountNode;
											amount = parameters2
													.getAttribute("Amount");
											timePoint = parameters2
													.getAttribute("TimePoint");
											objValue2.add(timePoint);
											objValue2.add(amount);
										}
										if (objValue2.size() > 0) {
											objValue.add(objValue2);
										}
									}
									valueList.add(objValue);
								}
							}
						}
					}
				}
			}
		}

		// parseDouble throws NumberFormatException on an empty or non-numeric Span or Step; read()
		// catches it and returns false.
		double SpanValue = Double.parseDouble(changeAmount.getSpan());
		double StepValue = Double.parseDouble(changeAmount.getStep());
		double sumValue;

		// Rejects a span/step ratio that would need more header columns than an int-sized array
		// can hold. When Step is 0 or negative the check is skipped and the loop below adds no
		// time columns.
		if (StepValue > 0 && SpanValue / StepValue >= Integer.MAX_VALUE - 2) {
			throw new IllegalArgumentException("Too many time points: Span="
					+ changeAmount.getSpan() + ", Step=" + changeAmount.getStep());
		}

		// The header holds the label column, then "0", then Step, 2*Step and so on up to Span.
		// With Span=10 and Step=2.5 this gives "0", "2.5", "5.0", "7.5", "10.0".
		ArrayList headerName = new ArrayList();
		headerName.add("species/time point");
		headerName.add("0");

		for (sumValue = StepValue; StepValue > 0 && sumValue <= SpanValue; sumValue += StepValue) {

			headerName.add(String.valueOf(sumValue));

			// Stops once adding Step no longer increases the sum, as happens when Step is tiny
			// next to the sum. Without this the loop could never reach Span.
			if (sumValue + StepValue <= sumValue) {
				break;
			}
		}

		// One row per species and one column per header entry. Column 0 holds the species id.
		String[][] tblChangeAmount = new String[speciesList.size()][headerName
				.size()];

		Iterator itSpecieId = speciesList.iterator();
		int index = 0;
		while (itSpecieId.hasNext()) {
			tblChangeAmount[index++][0] = itSpecieId.next().toString();
		}

		// For each row and each time column, the cell takes the Amount of the first pair whose
		// TimePoint text equals the header text. The match is on text, so TimePoint "5" does not
		// fill the column headed "5.0". Columns with no match get "".
		for (int i = 0; i < valueList.size(); i++) {
			ArrayList objValue = (ArrayList) valueList.get(i);

			for (int k = 1; k < headerName.size(); k++) {
				String header = (String) headerName.get(k);
				boolean exist = false;
				for (int j = 0; j < objValue.size(); j++) {
					ArrayList objValue2 = (ArrayList) objValue.get(j);
					String value1, value2;
					value1 = (String) objValue2.get(0);
					value2 = (String) objValue2.get(1);
					if (k == 0 && j == 0) {
						tblChangeAmount[i][k] = value2;
					} else {
						if (value1.equals(header)) {
							tblChangeAmount[i][k] = value2;
							exist = true;
							break;
						}
					}
				}
				if (!exist) {
					tblChangeAmount[i][k] = "";
				}
			}
		}

		changeAmount.setSpeciesList(speciesList);
		changeAmount.setAmounts(tblChangeAmount);

	}

	private void setListOfResults(Node modelNode) {
		// The result list, the visibility list and the selected row are reset before the Result
		// children are read, so an empty ListOfResults leaves both lists empty and the row at 0.
		this.listOfResult = new ArrayList();
		this.visibleResultRow = 0;
		int index = 0;
		this.listOfResultVisible = new ArrayList();

		Node childNode = null;
		for (childNode = modelNode.getFirstChild(); childNode != null; childNode = childNode
				.getNextSibling()) {
			if (childNode.getNodeName() != null) {
				if (childNode.getNodeName().equals("Result")) {
					Element parameters = (Element) childNode;
					String attribute = parameters.getAttribute("name");
					String path = parameters.getAttribute("value");
					String visible = parameters.getAttribute("visible");
					boolean vis;
					try {
						// Each Result becomes an SBMLResults with no data points, carrying only
						// the name attribute as parameter info and the value attribute as the
						// path.
						SBMLResults results = new SBMLResults(0, new double[0]);
						results.setParameterInfo(attribute);
						results.setPath(path);
						this.listOfResult.add(results);

						vis = false;
						if (visible.equals("true")) {
							// A later visible Result overwrites an earlier one, so the last Result
							// marked "true" becomes the selected row.
							this.visibleResultRow = index;
							vis = true;
						}

						this.listOfResultVisible.add(new Boolean(vis));
						index++;
					} catch (Exception ex) {
						ex.printStackTrace();
						// Setting the list to null makes write() treat this object as having no
						// results.
						this.listOfResult = null;
					}
				}
			}
		}

	}

	private void setListOfPlot(Node modelNode) {
		Node childNode = null;
		// The colour and visibility maps are rebuilt from scratch, so nothing from an earlier file
		// or task survives.
		this.speciesColorSet = new SpeciesColorSet();
		this.speciesVisible = new SpeciesVisible();
        this.hashVisibleSpecies = new HashMap();
		this.speciesColorSet.setSpeciesColors(new HashMap());
		this.speciesVisible.setSpeciesVisible(new HashMap());

		ChangeAmount changeAmount;
		changeAmount = (ChangeAmount) getSimulationInfo(CHANGE_AMOUNT);
		// Both model lists are read from sbmlPanelLists here, so it must be set before read()
		// reaches ListOfPlot.
		ListOf lstSP = this.sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
		ArrayList listOfSpecie = new ArrayList();

		for (int i = 0; i < lstSP.size(); i++) {
			Species sp = (Species) lstSP.get(i);
			listOfSpecie.add(sp.getId());
		}

		ListOf lstSBase = this.sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		ArrayList listOfReactionName = new ArrayList();
		for (int i = 0; i < lstSBase.size(); i++) {
			Reaction reaction = (Reaction) lstSBase.get(i);
			listOfReactionName.add(reaction.getName());
		}

		int index = 0;
		int index2 = 0;

		boolean flg = false;
		for (childNode = modelNode.getFirstChild(); childNode != null; childNode = childNode
				.getNextSibling()) {
			if (childNode.getNodeName() != null) {
				if (childNode.getNodeName().equals("Plot")) {
					Element parameters = (Element) childNode;
					String visible = parameters.getAttribute("visible");
					String r = parameters.getAttribute("r");
					String g = parameters.getAttribute("g");
					String b = parameters.getAttribute("b");
					String id = parameters.getAttribute("id");
					String name = parameters.getAttribute("name");

					// The map is keyed by id, but the colour and visibility entries below are
					// keyed by name. In overlay files the name holds "speciesId resultId" as
					// written by write().
					this.hashVisibleSpecies.put(id, Boolean.TRUE);
					
					this.speciesVisible.addSpeciesVisible(name, Boolean
							.valueOf(visible));

					// parseInt throws on an empty r, g or b. The Color constructor throws when a
					// channel is outside 0 to 255. Either way read() catches the exception and
					// returns false.
					this.speciesColorSet.addSpeciesColor(name, new Color(Integer
							.parseInt(r), Integer.parseInt(g), Integer.parseInt(b)));
					flg = true;
				}
			}
		}
		// With no Plot child both maps become null, so write() later writes an empty ListOfPlot.
		if (flg == false) {
			this.speciesColorSet = null;
			this.speciesVisible = null;
		}
	}

	private void setListOfInitialize(Node modelNode) {

		Node childNode, entryNode = null;
		
		for (childNode = modelNode.getFirstChild(); childNode != null; childNode = childNode
				.getNextSibling()) {
			if (childNode.getNodeName() != null) {
				if (childNode.getNodeName().equals("ListOfSpeciesValue")) {
					// Each ListOfSpeciesValue replaces the species copies. If the element is
					// absent, the list keeps whatever it held before.
					this.listOfOriginSpecies = new ArrayList();
					
					for (entryNode = childNode.getFirstChild(); entryNode != null; entryNode = entryNode
							.getNextSibling()) {
						if (entryNode.getNodeName().equals("SpeciesValue")) {
							Element parameters = (Element) entryNode;
							String id = parameters.getAttribute("id");
							String qtype = parameters
									.getAttribute("quantityType");
							String value = parameters.getAttribute("value");
							String boundaryCondition = parameters
									.getAttribute("boundaryCondition");
							String constant = parameters.getAttribute("constant");
							ListOf lstSpecies = this.sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
							// The new Species takes the level and version of the model's own
							// species list, so the copies match the loaded model.
							Species species = new Species(lstSpecies.getLevel(), lstSpecies.getVersion());
							species.setId(id);
							if(qtype.equals("amount")){
								// A non-numeric value throws NumberFormatException, which read()
								// catches.
								species.setInitialAmount(Double.parseDouble(value));
							}else if(qtype.equals("concentration")){
								species.setInitialConcentration(Double.parseDouble(value));
							}else{
								//クオンティティタイプがない場合は、Amountにする。
								species.setInitialAmount(Double.parseDouble(value));
							}
							species.setBoundaryCondition(Boolean
									.valueOf(boundaryCondition));
							species.setConstant(Boolean.valueOf(constant));
							this.listOfOriginSpecies.add(species);
						}
					}

				} else if (childNode.getNodeName().equals("ListOfParametersValue")) {
					// Both parameter lists are replaced together whenever ListOfParametersValue
					// appears, even if it holds only one kind of entry.
					this.listOfOriginReactions = new ArrayList();
					this.listOfOriginGlobalParameters = new ArrayList();

					for (entryNode = childNode.getFirstChild(); entryNode != null; entryNode = entryNode
							.getNextSibling()) {
						if (entryNode.getNodeName().equals("ParametersValue")) {
							Element parameters = (Element) entryNode;
							String id = parameters.getAttribute("id");
							String value = parameters.getAttribute("value");
							String constant = parameters.getAttribute("constant");
							ListOf lstParameters = this.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
							Parameter parameter = new Parameter(lstParameters.getLevel(), lstParameters.getVersion());
							parameter.setId(id);
							parameter.setValue(Double.parseDouble(value));
							parameter.setConstant(Boolean.valueOf(constant));
							String scope = parameters.getAttribute("reaction_id");
							// global parameters are written without a reaction_id attribute
							if (parameters.hasAttribute("reaction_id")) {
								// hasAttribute tests for presence, not content, so reaction_id=""
								// still puts the parameter in the reaction-scoped list with an
								// empty metaId.
								parameter.setMetaId(scope);
								this.listOfOriginReactions.add(parameter);
							}else{
								this.listOfOriginGlobalParameters.add(parameter);
							}
						}

					}
				}
			}
		}
	}

	private void setParameterScan(ParameterScan parameterScan,
			NodeList tasksList, Element taskElement) {

		// Takes the first InitialValue and ParameterValue elements as the executable flags of the
		// two simulations. Both must exist, since item(0) returns null when one is missing and the
		// getAttribute call on it then throws.
		Element initElement = (Element) taskElement.getElementsByTagName(
				"InitialValue").item(0);
		Element paramElement = (Element) taskElement.getElementsByTagName(
				"ParameterValue").item(0);

		parameterScan.setDoScanParameter(CodeInformation.SIMULATION_1, Boolean
				.valueOf(initElement.getAttribute("value")));
		parameterScan.setDoScanParameter(CodeInformation.SIMULATION_2, Boolean
				.valueOf(paramElement.getAttribute("value")));

		NodeList parameterList = taskElement.getElementsByTagName("Parameter");
		Element parameter;

		// Parameter elements are read by position. Positions 0 to 3 set target, from, to and
		// interval for SIMULATION_1, positions 4 to 7 do the same for SIMULATION_2, and any
		// further ones are ignored.
		for (int i = 0; i < parameterList.getLength(); i++) {
			parameter = (Element) parameterList.item(i);
			switch (i) {
			case 0:
				parameterScan.setTarget(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_1);
				break;
			case 1:
				parameterScan.setFrom(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_1);
				break;
			case 2:
				parameterScan.setTo(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_1);
				break;
			case 3:
				parameterScan.setInterval(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_1);
				break;
			case 4:
				parameterScan.setTarget(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_2);
				break;
			case 5:
				parameterScan.setFrom(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_2);
				break;
			case 6:
				parameterScan.setTo(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_2);
				break;
			case 7:
				parameterScan.setInterval(parameter.getAttribute("value"),
						CodeInformation.SIMULATION_2);
				break;
			default:
				break;
			}
		}
	}

	private void setParameterScan_Initial(NodeList listOfParam) {

		ArrayList speciesValueSliderList = new ArrayList();
		NodeList parameterList;
		Element entryNode;
		SliderValue sv;

		for (int j = 0; j < listOfParam.getLength(); j++) {
			entryNode = (Element) listOfParam.item(j);
			parameterList = entryNode.getElementsByTagName("Parameter");

			String SpeciesId = "";
			String MinValue = "";
			String MaxValue = "";
			String Interval = "";

			// Within each entry, Parameter element k supplies one field: SpeciesId from the first,
			// MinValue from the second, MaxValue from the third and Interval from the fourth.
			// Fields whose element is missing stay "".
			for (int k = 0; k < parameterList.getLength(); k++) {
				switch (k) {
				case 0:
					SpeciesId = ((Element) parameterList.item(k))
							.getAttribute("SpeciesId");
					break;
				case 1:
					MinValue = ((Element) parameterList.item(k))
							.getAttribute("MinValue");
					break;
				case 2:
					MaxValue = ((Element) parameterList.item(k))
							.getAttribute("MaxValue");
					break;
				case 3:
					Interval = ((Element) parameterList.item(k))
							.getAttribute("Interval");
					break;
				default:
					break;
				}
			}
			// The Interval text becomes the slider's value. Because list size equals j on each
			// pass, add(j, sv) appends.
			sv = new SliderValue(Interval);
			sv.setTarget(SpeciesId);
			sv.setMinValue(MinValue);
			sv.setMaxValue(MaxValue);

			speciesValueSliderList.add(j, sv);

		}
	}

	private void setParameterScan_Parameter(NodeList listOfParam) {

		ArrayList parameterValueSliderList = new ArrayList();
		NodeList parameterList;
		Element entryNode;
		SliderValue sv;

		for (int j = 0; j < listOfParam.getLength(); j++) {
			entryNode = (Element) listOfParam.item(j);
			parameterList = entryNode.getElementsByTagName("Parameter");

			String Id = "";
			String MinValue = "";
			String MaxValue = "";
			String Interval = "";

			// Same positional layout as the initial-value variant, except the target comes from
			// the Id attribute of the first Parameter.
			for (int k = 0; k < parameterList.getLength(); k++) {
				switch (k) {
				case 0:
					Id = ((Element) parameterList.item(k))
							.getAttribute("Id");
					break;
				case 1:
					MinValue = ((Element) parameterList.item(k))
							.getAttribute("MinValue");
					break;
				case 2:
					MaxValue = ((Element) parameterList.item(k))
							.getAttribute("MaxValue");
					break;
				case 3:
					Interval = ((Element) parameterList.item(k))
							.getAttribute("Interval");
					break;
				default:
					break;
				}
			}
			// As above, the Interval text becomes the slider value, and add(j, sv) appends.
			sv = new SliderValue(Interval);
			sv.setTarget(Id);
			sv.setMinValue(MinValue);
			sv.setMaxValue(MaxValue);

			parameterValueSliderList.add(j, sv);

		}
	}

	/**
	 * Writes the simulation data to the given sml file.
	 * 
	 * @param simFile
	 *            sml file
	 * @return success or not.
	 */
	public boolean write(File simFile) {

		Document doc;
		Element root;
		Element Model, ListOfTasks, taskTimeSpan, taskParameterScan, taskParameterScan2, taskChangeAmount;
		Element taskIteractiveSimulation, ListOfParametersIS;
		Element InitialValueIS, ParameterValueIS;
		Element SpeciesIdCA, ListOfSepeciesCA, AmountCA, ListOfAmount;
		Element ListOfInitialize, ListOfSpeciesValue, ListOfParametersValue;
		Element Results, listOfPlot;

		TimeSpan timeSpan;
		ChangeAmount changeAmount;
		ParameterScan parameterScan;
		InteractiveSimulation interactiveSimulation;
		ErrorTolerance errorTolerance;
		Solver solver;

		try {
			// All six slots are read without a null check, so each must be filled first. A null
			// slot throws at its first getter and write() returns false.
			timeSpan = (TimeSpan) getSimulationInfo(TIME_SPAN);
			changeAmount = (ChangeAmount) getSimulationInfo(CHANGE_AMOUNT);
			parameterScan = (ParameterScan) getSimulationInfo(PARAMETER_SCAN);
			interactiveSimulation = (InteractiveSimulation) getSimulationInfo(INTERACTIVE_SIMULATION);
			errorTolerance = (ErrorTolerance) getSimulationInfo(ERROR_TOLERANCE);
			solver = (Solver) getSimulationInfo(SOLVER);

			DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
			docfactory.setNamespaceAware(true);
			DocumentBuilder builder = docfactory.newDocumentBuilder();
			doc = builder.newDocument();
			// Element names and attribute spellings below must match what read() looks for, or the
			// settings are lost on the next read.
			root = doc.createElement("CELSIC");
			doc.appendChild(root);

			Model = doc.createElement("Model");
			// key and name both take the frame name. read() does not parse the Model element.
			// A panel opened on a file alone has no model frame and gives its title.
			String modelName = this.parent.getSbframe() != null ? this.parent.getSbframe().getName() : this.parent.getTitle();
			Model.setAttribute("key", modelName);
			Model.setAttribute("name", modelName);
			root.appendChild(Model);

			ListOfTasks = doc.createElement("ListOfTasks");
			root.appendChild(ListOfTasks);

			// TimeSpan, ErrorTolerance and Solver are nested in ListOfTasks. read() finds elements
			// by tag anywhere in the tree, so the nesting does not affect reading them back.
			taskTimeSpan = doc.createElement("TimeSpan");
			taskTimeSpan.setAttribute("Span", timeSpan.getSpan());
			taskTimeSpan.setAttribute("Step", timeSpan.getStep());
			ListOfTasks.appendChild(taskTimeSpan);

			Element taskErrorTolerance = doc.createElement("ErrorTolerance");
			taskErrorTolerance.setAttribute("RelativeTolerance",
					errorTolerance.getRelativeTolerance());
			ListOfTasks.appendChild(taskErrorTolerance);
			
			Element taskSolver = doc.createElement("Solver");
			taskSolver.setAttribute("Name", solver.getSolverName());
			ListOfTasks.appendChild(taskSolver);
			
			taskParameterScan = doc.createElement("ParameterScan");
			taskParameterScan2 = doc.createElement("ParameterScan");
			
			boolean isExecutable1, isExecutable2;
			isExecutable1 = parameterScan.doScanParameter(CodeInformation.SIMULATION_1);
            isExecutable2 = parameterScan.doScanParameter(CodeInformation.SIMULATION_2);
			// When exactly one scan flag is true, each simulation gets its own ParameterScan with
			// its own executable flag. When the flags are equal, a single ParameterScan with flag
			// 1 holds both Parameters. setParameterScan(…, index) turns either shape back into the
			// same two flags.
			if ((isExecutable1 && !isExecutable2) || (!isExecutable1 && isExecutable2)) {
				taskParameterScan.setAttribute("executable", String
						.valueOf(isExecutable1));
				ListOfTasks.appendChild(taskParameterScan);

				Element paramater1 = doc.createElement("Parameters");
				taskParameterScan.appendChild(paramater1);

				// Any kind other than "initial value" is written as "parameter", so an unset or
				// unknown kind comes back from read() as "parameter value".
				if (parameterScan.getKindOfParameter(CodeInformation.SIMULATION_1).equals(
						"initial value")) {
					paramater1.setAttribute("scantype", "species");
				} else {
					paramater1.setAttribute("scantype", "parameter");
				}
				// reaction_id is written empty here, and the ParameterScan reader does not look at
				// it.
				paramater1.setAttribute("reaction_id", "");
				paramater1.setAttribute("id", parameterScan
						.getTarget(CodeInformation.SIMULATION_1));
				paramater1.setAttribute("Minvalue", parameterScan
						.getFrom(CodeInformation.SIMULATION_1));
				paramater1.setAttribute("Maxvalue", parameterScan
						.getTo(CodeInformation.SIMULATION_1));
				paramater1.setAttribute("Interval", parameterScan
						.getInterval(CodeInformation.SIMULATION_1));
				

				taskParameterScan2.setAttribute("executable", String
						.valueOf(isExecutable2));
				ListOfTasks.appendChild(taskParameterScan2);
				Element paramater2 = doc.createElement("Parameters");
				taskParameterScan2.appendChild(paramater2);
				if (parameterScan.getKindOfParameter(CodeInformation.SIMULATION_2).equals(
						"initial value")) {
					paramater2.setAttribute("scantype", "species");
				} else {
					paramater2.setAttribute("scantype", "parameter");
				}
				paramater2.setAttribute("reaction_id", "");
				paramater2.setAttribute("id", parameterScan
						.getTarget(CodeInformation.SIMULATION_2));
				paramater2.setAttribute("Minvalue", parameterScan
						.getFrom(CodeInformation.SIMULATION_2));
				paramater2.setAttribute("Maxvalue", parameterScan
						.getTo(CodeInformation.SIMULATION_2));
				paramater2.setAttribute("Interval", parameterScan
						.getInterval(CodeInformation.SIMULATION_2));
			}else{
				taskParameterScan.setAttribute("executable", String
						.valueOf(isExecutable1));
				ListOfTasks.appendChild(taskParameterScan);
				Element paramater1 = doc.createElement("Parameters");
				taskParameterScan.appendChild(paramater1);
				if (parameterScan.getKindOfParameter(CodeInformation.SIMULATION_1).equals(
						"initial value")) {
					paramater1.setAttribute("scantype", "species");
				} else {
					paramater1.setAttribute("scantype", "parameter");
				}
				paramater1.setAttribute("reaction_id", "");
				paramater1.setAttribute("id", parameterScan
						.getTarget(CodeInformation.SIMULATION_1));
				paramater1.setAttribute("Minvalue", parameterScan
						.getFrom(CodeInformation.SIMULATION_1));
				paramater1.setAttribute("Maxvalue", parameterScan
						.getTo(CodeInformation.SIMULATION_1));
				paramater1.setAttribute("Interval", parameterScan
						.getInterval(CodeInformation.SIMULATION_1));
				Element paramater2 = doc.createElement("Parameters");
				taskParameterScan.appendChild(paramater2);
				if (parameterScan.getKindOfParameter(CodeInformation.SIMULATION_2).equals(
						"initial value")) {
					paramater2.setAttribute("scantype", "species");
				} else {
					paramater2.setAttribute("scantype", "parameter");
				}
				paramater2.setAttribute("reaction_id", "");
				paramater2.setAttribute("id", parameterScan
						.getTarget(CodeInformation.SIMULATION_2));
				paramater2.setAttribute("Minvalue", parameterScan
						.getFrom(CodeInformation.SIMULATION_2));
				paramater2.setAttribute("Maxvalue", parameterScan
						.getTo(CodeInformation.SIMULATION_2));
				paramater2.setAttribute("Interval", parameterScan
						.getInterval(CodeInformation.SIMULATION_2));
				
			}

			taskIteractiveSimulation = doc
					.createElement("InteractiveSimulation");
			ListOfTasks.appendChild(taskIteractiveSimulation);

			InitialValueIS = doc.createElement("ListOfInitialValues");
			taskIteractiveSimulation.appendChild(InitialValueIS);

			ArrayList listIS = interactiveSimulation
					.getInteractiveParameterList("initial value");
			// Each initial-value slider becomes an InitialValue element. Its current value is
			// written as CurrentValue, the attribute the reader passes to the SliderValue
			// constructor.
			Iterator itIS = listIS.iterator();

			while (itIS.hasNext()) {
				ListOfParametersIS = doc.createElement("InitialValue");
				InitialValueIS.appendChild(ListOfParametersIS);
				SliderValue sliderValue = (SliderValue) itIS.next();
				String Id = sliderValue.getTarget();
				String min = sliderValue.getMinValue();
				String max = sliderValue.getMaxValue();
				String interval = sliderValue.getValue();
				ListOfParametersIS.setAttribute("SpeciesId", Id);
				ListOfParametersIS.setAttribute("MinValue", min);
                ListOfParametersIS.setAttribute("MaxValue", max);
                ListOfParametersIS.setAttribute("CurrentValue", interval);
			}

			ParameterValueIS = doc.createElement("ListOfParameterValues");
			taskIteractiveSimulation.appendChild(ParameterValueIS);

			listIS = interactiveSimulation
					.getInteractiveParameterList("parameter value");
			itIS = listIS.iterator();

			
			// Reaction-scoped parameters are paired with parameter sliders by position. The k-th
			// slider takes its reaction_id from the k-th parameter, and sliders beyond the end of
			// that list get no reaction_id. listOfOriginReactions must be non-null here.
			Iterator itPM = this.listOfOriginReactions.iterator();
			while (itIS.hasNext()) {
				ListOfParametersIS = doc.createElement("ParameterValue");
				ParameterValueIS.appendChild(ListOfParametersIS);
				SliderValue sliderValue = (SliderValue) itIS.next();
				String Id = sliderValue.getTarget();
				String min = sliderValue.getMinValue();
				String max = sliderValue.getMaxValue();
				String interval = sliderValue.getValue();
				if(itPM.hasNext()){
					Parameter parameter = (Parameter)itPM.next();
					String []value = LibSBMLUtil.toStrings(parameter);
					
					ListOfParametersIS.setAttribute("reaction_id", value[0]);
				}
				
				ListOfParametersIS.setAttribute("id", Id);
				ListOfParametersIS.setAttribute("MinValue", min);
				ListOfParametersIS.setAttribute("MaxValue", max);
				ListOfParametersIS.setAttribute("CurrentValue", interval);
			}

			taskChangeAmount = doc.createElement("ChangeAmount");
			taskChangeAmount.setAttribute("Span", changeAmount.getSpan());
			taskChangeAmount.setAttribute("Step", changeAmount.getStep());
			taskChangeAmount.setAttribute("executable", String
					.valueOf(changeAmount.doChangeAmount));
			ListOfTasks.appendChild(taskChangeAmount);

			ListOfSepeciesCA = doc.createElement("ListOfSpecies");
			taskChangeAmount.appendChild(ListOfSepeciesCA);

			// Row i of the table belongs to the i-th entry of the species list, and column j of
			// the table takes its time point from header entry j.
			String[][] tblChangeAmount = changeAmount.getAmounts();
			ArrayList speciesList = changeAmount.getSpeciesList();
			SpeciesIdCA = null;
			ArrayList speciesIDList = new ArrayList();
			ListOf listOfSP = this.sbmlPanelLists.getSBaseListPanel(3).getSBaseList();

			for (int k = 0; k < listOfSP.size(); k++) {
				Species sp = (Species) listOfSP.get(k);
				speciesIDList.add(sp.getId());
			}

			Iterator itSpeciesList = speciesList.iterator();
			ArrayList headerName = changeAmount.getHeaderName();
			int i = 0;
			String speciesId;
			while (itSpeciesList.hasNext()) {
				speciesId = (String) itSpeciesList.next();

				SpeciesIdCA = doc.createElement("Species");
				SpeciesIdCA.setAttribute("SpeciesID", speciesId);
				ListOfSepeciesCA.appendChild(SpeciesIdCA);

				ListOfAmount = doc.createElement("ListOfAmount");
				SpeciesIdCA.appendChild(ListOfAmount);

				// The column count comes from row 0, so the table needs at least one row whenever
				// the species list has entries. Column 0 is skipped because it holds the species
				// id. Null or empty cells are left out, and read() turns the missing time points
				// back into "".
				for (int j = 1; j < tblChangeAmount[0].length; j++) {
					if (!(tblChangeAmount[i][j] == null || tblChangeAmount[i][j].equals(""))) {
						AmountCA = doc.createElement("Amount");
						ListOfAmount.appendChild(AmountCA);
						AmountCA.setAttribute("TimePoint", (String) headerName
								.get(j));
						AmountCA.setAttribute("Amount", tblChangeAmount[i][j]);
					}
				}
				i++;
			}
			// ListOfResults is written even when there are no results. ListOfPlot is written only
			// when listOfResult is non-null.
			Results = doc.createElement("ListOfResults");
			root.appendChild(Results);
			
			if (this.listOfResult != null) {
				ArrayList listOfOverlayedResults = null;
				
				int lastSelectedRow = 0;
				// Overlay mode takes each result's visibility from the overlaid list; otherwise
				// only one row is marked visible. With three results and last selected row 2, the
				// flags are false, false, true, and read() restores visibleResultRow as 2. With
				// fewer than two results, row 0 is the visible one.
				if (this.parent.isOverlayMode()) {
					listOfOverlayedResults = this.parent.getTabResult()
							.getListOfOverlayedResults();
				} else if (this.listOfResult.size() > 1) {
					lastSelectedRow = this.parent.getTabResult().getLastSelectedRow();
				}

				for (int k = 0; k < this.listOfResult.size(); k++) {
					SBMLResults results = (SBMLResults) this.listOfResult.get(k);
					Element result = doc.createElement("Result");
					result
							.setAttribute("name", results
									.getParameterInfo());
					result.setAttribute("value", results.getPath());
					
					if(listOfOverlayedResults != null){
						// Element 0 of each overlaid entry is its visibility Boolean. The overlaid
						// list must have at least as many entries as listOfResult.
						ArrayList data = (ArrayList)listOfOverlayedResults.get(k);
						result.setAttribute("visible", ((Boolean)data.get(0)).toString());
					}else{
					    if(k == lastSelectedRow){
					        result.setAttribute("visible", "true");
					    }else{
					        result.setAttribute("visible", "false");
					    }
					}
					Results.appendChild(result);
				}
				listOfPlot = doc.createElement("ListOfPlot");
				root.appendChild(listOfPlot);
				// In normal mode, plots are keyed by bare id. Species come from the ChangeAmount
				// species list, not from the whole model, and reactions come from panel 6 by name.
				if(!this.parent.isOverlayMode()){
					
					listOfPlot.setAttribute("type", "normal");

					if (this.listOfResult.size() > 0 && this.speciesVisible != null && this.speciesColorSet != null) {

						itSpeciesList = speciesList.iterator();

						int index = 0;
						while (itSpeciesList.hasNext()) {
							
						    speciesId = (String) itSpeciesList.next();
                            // isVisible returns null for a name with no entry, and such names get
                            // no Plot element.
                            if(speciesVisible.isVisible(speciesId) == null){
                                continue;
                            }
							SpeciesIdCA = doc.createElement("Plot");
							SpeciesIdCA.setAttribute("id", speciesId);
							SpeciesIdCA.setAttribute("name", speciesId);
							// Species plots carry an empty reaction_id, while reaction plots below
							// carry the reaction name. On read both are keyed by the name
							// attribute.
							SpeciesIdCA.setAttribute("reaction_id", "");
							
							SpeciesIdCA.setAttribute("visible", Boolean
									.toString(speciesVisible.isVisible(
											speciesId).booleanValue()));

							Color color = speciesColorSet.getColor(speciesId);

							SpeciesIdCA.setAttribute("r", Integer
									.toString(color.getRed()));
							SpeciesIdCA.setAttribute("g", Integer
									.toString(color.getGreen()));
							SpeciesIdCA.setAttribute("b", Integer
									.toString(color.getBlue()));
							listOfPlot.appendChild(SpeciesIdCA);
							index++;
						}

						ListOf listOfReaction = this.sbmlPanelLists
								.getSBaseListPanel(6)
								.getSBaseList();
						ArrayList listOfReactions = new ArrayList();

						for (int g = 0; g < listOfReaction.size(); g++) {
							Reaction reaction = (Reaction) listOfReaction.get(g);
							listOfReactions.add(reaction);
						}

						Iterator itReactionList = listOfReactions.iterator();
						Reaction reaction;
						String reactionId;
						while (itReactionList.hasNext()) {
							reaction = (Reaction) itReactionList.next();
							reactionId = reaction.getName();
                            if(speciesVisible.isVisible(reactionId) == null){
                                continue;
                            }
							SpeciesIdCA = doc.createElement("Plot");
							SpeciesIdCA.setAttribute("id", reactionId);
							SpeciesIdCA.setAttribute("name", reactionId);
							SpeciesIdCA.setAttribute("reaction_id", reactionId);
							SpeciesIdCA.setAttribute("visible", Boolean
									.toString(speciesVisible.isVisible(
											reactionId).booleanValue()));

							Color color = speciesColorSet.getColor(reactionId);

							SpeciesIdCA.setAttribute("r", Integer
									.toString(color.getRed()));
							SpeciesIdCA.setAttribute("g", Integer
									.toString(color.getGreen()));
							SpeciesIdCA.setAttribute("b", Integer
									.toString(color.getBlue()));
							listOfPlot.appendChild(SpeciesIdCA);
						}
					}
				}else{
					
					// In overlay mode, each species and reaction is written once for every
					// overlaid result. The key is "id resultId"; for species S1 and result "r2"
					// the name attribute becomes "S1 r2" while id stays "S1".
					listOfPlot.setAttribute("type", "overlay");

					if (this.listOfResult.size() > 0 && this.speciesVisible != null && this.speciesColorSet != null) {

						Iterator itOverlayedResultsList = listOfOverlayedResults.iterator();

						int index = 0;
						String visibleSpeciesId;
						while (itOverlayedResultsList.hasNext()) {
							ArrayList result = (ArrayList)itOverlayedResultsList.next();
							// Element 1 of each overlaid entry is the result id used as the key
							// suffix.
							String resultId = (String)result.get(1);
							itSpeciesList = speciesList.iterator();
							while (itSpeciesList.hasNext()) {
							    speciesId = (String) itSpeciesList.next();
							    visibleSpeciesId = speciesId + " " + resultId;
							    if(speciesVisible.isVisible(visibleSpeciesId) == null){
							        continue;
							    }
							    SpeciesIdCA = doc.createElement("Plot");
								SpeciesIdCA.setAttribute("id", speciesId);
								SpeciesIdCA.setAttribute("name", visibleSpeciesId);
								SpeciesIdCA.setAttribute("reaction_id", "");
								
								SpeciesIdCA.setAttribute("visible", Boolean
										.toString(speciesVisible.isVisible(visibleSpeciesId).booleanValue()));

								Color color = speciesColorSet.getColor(visibleSpeciesId);

								SpeciesIdCA.setAttribute("r", Integer
										.toString(color.getRed()));
								SpeciesIdCA.setAttribute("g", Integer
										.toString(color.getGreen()));
								SpeciesIdCA.setAttribute("b", Integer
										.toString(color.getBlue()));
								listOfPlot.appendChild(SpeciesIdCA);
								index++;
							}

							ListOf listOfReaction = this.sbmlPanelLists
									.getSBaseListPanel(6)
									.getSBaseList();
							ArrayList listOfReactions = new ArrayList();

							for (int g = 0; g < listOfReaction.size(); g++) {
								Reaction reaction = (Reaction) listOfReaction.get(g);
								listOfReactions.add(reaction);
							}

							Iterator itReactionList = listOfReactions.iterator();
							Reaction reaction;
							String reactionId,  visibleReactionId;
							while (itReactionList.hasNext()) {
								reaction = (Reaction) itReactionList.next();
								reactionId = reaction.getName();
								visibleReactionId = reactionId + " " + resultId;
								if(speciesVisible.isVisible(visibleReactionId) == null){
								    continue;
								}
								SpeciesIdCA = doc.createElement("Plot");
								SpeciesIdCA.setAttribute("id", reactionId);
								SpeciesIdCA.setAttribute("name", visibleReactionId);
								SpeciesIdCA.setAttribute("reaction_id", reactionId);
								
								
								SpeciesIdCA.setAttribute("visible", Boolean
										.toString(speciesVisible.isVisible(visibleReactionId).booleanValue()));

								Color color = speciesColorSet.getColor(visibleReactionId);

								SpeciesIdCA.setAttribute("r", Integer
										.toString(color.getRed()));
								SpeciesIdCA.setAttribute("g", Integer
										.toString(color.getGreen()));
								SpeciesIdCA.setAttribute("b", Integer
										.toString(color.getBlue()));
								listOfPlot.appendChild(SpeciesIdCA);
							}
						}
					}
				}

			}

			ListOfInitialize = doc.createElement("ListOfInitialize");
			root.appendChild(ListOfInitialize);

			ListOfSpeciesValue = doc.createElement("ListOfSpeciesValue");
			ListOfInitialize.appendChild(ListOfSpeciesValue);

			Species species;
			for (int k = 0; k < this.listOfOriginSpecies.size(); k++) {
				species = (Species) this.listOfOriginSpecies.get(k);
			    String qtype = "";
			    // The quantity type is "amount" if an initial amount is set, otherwise
			    // "concentration" if a concentration is set, otherwise empty. read() treats an
			    // empty type as amount.
			    if(species.isSetInitialAmount()){
			        qtype = "amount";
			    }else if(species.isSetInitialConcentration()){
			        qtype = "concentration";
			    }
				SpeciesIdCA = doc.createElement("SpeciesValue");
				SpeciesIdCA.setAttribute("id", species.getId());
				SpeciesIdCA.setAttribute("quantityType", qtype);
				// The concentration is written only when the type is "concentration". In every
				// other case the initial amount is written.
				SpeciesIdCA.setAttribute("value", String.valueOf("concentration".equals(qtype)
						? species.getInitialConcentration() : species.getInitialAmount()));
				SpeciesIdCA.setAttribute("boundaryCondition", String
						.valueOf(species.getBoundaryCondition()));
				SpeciesIdCA.setAttribute("constant", String.valueOf(species
						.getConstant()));

				ListOfSpeciesValue.appendChild(SpeciesIdCA);

			}

			ListOfParametersValue = doc.createElement("ListOfParametersValue");
			ListOfInitialize.appendChild(ListOfParametersValue);
			
			// Global parameters are written without a reaction_id attribute. read() uses the
			// absence of that attribute to put them back into the global list.
			Iterator itListOfOriginGlobalParameters = this.listOfOriginGlobalParameters.iterator();
			while(itListOfOriginGlobalParameters.hasNext()){
			    Parameter globalParameter = (Parameter)itListOfOriginGlobalParameters.next();
			    SpeciesIdCA = doc.createElement("ParametersValue");
                SpeciesIdCA.setAttribute("id", globalParameter.getId());
                SpeciesIdCA.setAttribute("value", String
                        .valueOf(globalParameter.getValue()));
                SpeciesIdCA.setAttribute("constant", String.valueOf(globalParameter
                        .getConstant()));

                ListOfParametersValue.appendChild(SpeciesIdCA);
			}

			Parameter parameter;
			for (int k = 0; k < this.listOfOriginReactions.size(); k++) {
				parameter = (Parameter) this.listOfOriginReactions.get(k);
				String []scope = LibSBMLUtil.toStrings(parameter);
				SpeciesIdCA = doc.createElement("ParametersValue");
				// Reaction-scoped parameters carry a reaction_id attribute, even when it is empty,
				// so read() puts them back into listOfOriginReactions.
				SpeciesIdCA.setAttribute("reaction_id", scope[0]);
				SpeciesIdCA.setAttribute("id", parameter.getId());
				SpeciesIdCA.setAttribute("value", String.valueOf(parameter
						.getValue()));
				SpeciesIdCA.setAttribute("constant", String.valueOf(parameter
						.getConstant()));

				ListOfParametersValue.appendChild(SpeciesIdCA);

			}

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			// Serialized as UTF-8 with indentation into memory first, so nothing reaches the file
			// before the check below.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource domsrc = new DOMSource(doc);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			transformer.transform(domsrc, new StreamResult(baos));

			builder = docfactory.newDocumentBuilder();

			OutputStreamWriter osw = new OutputStreamWriter(System.err, "UTF-8");
			// Transform xml to InputSource.
			byte[] xmlbyte = baos.toByteArray();
			InputSource input = new InputSource(new ByteArrayInputStream(xmlbyte));
			// The system id gives the parser a base location for resolving relative references and
			// for its error messages.
			input.setSystemId(simFile.toString());

			// Parsing check.
			Document document = builder.parse(input);

			// Writing to output file
			FileOutputStream fos = new FileOutputStream(simFile);
			// The file is opened only after the bytes parsed without error, so serialization and
			// parse failures leave the existing file untouched.
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			bos.write(xmlbyte);

			// Flushing pushes the buffered bytes into fos; closing fos alone would not write what
			// the BufferedOutputStream still holds.
			bos.flush();

			// closing stream
			fos.close();
			return true;
		} catch (Exception ex) {
			// Any failure, including a null slot or a null list met on the way, is recorded here
			// and reported as false.
			errorList.add(ex.toString());
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the list itself, so callers see errors added later and can clear it.
	 */
	public ArrayList getErrorList() {
		return errorList;
	}

	public void setSbmlPanelLists(SBMLPanelLists sbmlPanelLists) {
		this.sbmlPanelLists = sbmlPanelLists;
	}

	/**
	 * kind must be one of the six kind constants (0 to 5); any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object getSimulationInfo(int kind) {
		return this.listOfInfo[kind];
	}

	/**
	 * Same index rule as getSimulationInfo. The object is stored as given, and read(), write() and
	 * updateSmlInfo() cast it to the class that belongs to the slot.
	 */
	public void setSimulationInfo(Object info, int kind) {
		this.listOfInfo[kind] = info;
	}

	public void setSpeciesColorSet(SpeciesColorSet speciesColorSet) {
		this.speciesColorSet = speciesColorSet;
	}

	public void setSpeciesVisible(SpeciesVisible speciesVisible) {
		this.speciesVisible = speciesVisible;
	}

	public SpeciesColorSet getSpeciesColorSet() {
		return this.speciesColorSet;
	}

	public SpeciesVisible getSpeciesVisible() {
		return this.speciesVisible;
	}

	public void setListOfResults(ArrayList listOfResult) {
		this.listOfResult = listOfResult;
	}

	public ArrayList getListOfResults() {
		return listOfResult;
	}

	public void setListOfOriginSpecies(ArrayList listOfOriginPS) {
		this.listOfOriginSpecies = listOfOriginPS;
	}

	public void setListOfOriginReactions(ArrayList listOfOriginPS) {
		this.listOfOriginReactions = listOfOriginPS;
	}

	public ArrayList getListOfOriginSpecies() {
		return this.listOfOriginSpecies;
	}

	public ArrayList getListOfOriginReactions() {
		return this.listOfOriginReactions;
	}

	/**
	 * Returns the row chosen by the last setListOfResults call, not a selection made in the
	 * window.
	 */
	public int getLastSelectedRow() {
		return this.visibleResultRow;
	}

	/**
	 * Holds the Plot ids from the last XML load; after updateSmlInfo() it is an empty map.
	 */
	public HashMap getHashVisibleSpecies() {
		return this.hashVisibleSpecies;
	}

	public ArrayList getListOfResultVisible() {
		return this.listOfResultVisible;
	}
	
	public void setListOfOriginGlobalParameters(ArrayList param) {
		this.listOfOriginGlobalParameters = param;
	}

	/**
	 * Sets the simulation data from the SED-ML condition for the given task.
	 * 
	 * @param smlSimCondition
	 *            simulation condition
	 * @param smlTask
	 *            task whose simulation, model and output are used
	 * @return always true
	 */
	public boolean updateSmlInfo(SmlSimCondition smlSimCondition, SmlTask smlTask) {

	    // The three parent calls run before any slot is filled, so the changes applied later in
	    // this method by setListOfInitialize act on the panel lists as they stand after these
	    // calls.
	    this.parent.setInitialValues();
	    this.parent.synchronizeListOfOriginSBases();
        this.parent.setSpeciesData(this.sbmlPanelLists
                .getSBaseListPanel(3)
                .getSBaseList());
		
		TimeSpan timeSpan = (TimeSpan) getSimulationInfo(TIME_SPAN);
		ChangeAmount changeAmount = (ChangeAmount) getSimulationInfo(CHANGE_AMOUNT);
		ParameterScan parameterScan = (ParameterScan) getSimulationInfo(PARAMETER_SCAN);
		InteractiveSimulation interactiveSimulation = (InteractiveSimulation) getSimulationInfo(INTERACTIVE_SIMULATION);
		ErrorTolerance errorTolerance = (ErrorTolerance) getSimulationInfo(ERROR_TOLERANCE);
		Solver solver = (Solver) getSimulationInfo(SOLVER);
		
		// Missing slots get default objects, as in read(), so the setters below always have a
		// target.
		if (timeSpan == null) {
			timeSpan = new TimeSpan();
		}
		if (changeAmount == null) {
			changeAmount = new ChangeAmount();
		}
		if (parameterScan == null) {
			parameterScan = new ParameterScan();
		}
		if (interactiveSimulation == null) {
			interactiveSimulation = new InteractiveSimulation();
		}
		if (errorTolerance == null) {
			errorTolerance = new ErrorTolerance();
		}
		if (solver == null) {
			solver = new Solver();
		}

		this.listOfInfo[TIME_SPAN] = timeSpan;
		this.listOfInfo[CHANGE_AMOUNT] = changeAmount;
		this.listOfInfo[PARAMETER_SCAN] = parameterScan;
		this.listOfInfo[INTERACTIVE_SIMULATION] = interactiveSimulation;
		this.listOfInfo[ERROR_TOLERANCE] = errorTolerance;
		this.listOfInfo[SOLVER] = solver;

		// Only the first simulation whose id equals the task's simulation reference is applied.
		// Every entry is cast to SmlUniformTimeCourse, so the list must hold only that type. With
		// no match, time span, tolerance and solver keep their values.
		ArrayList simulationList = smlSimCondition.getListOfSimulation();
		SmlUniformTimeCourse smlUniformTimeCourse;
		
		for (int i = 0; i < simulationList.size(); i++) {
			if (((SmlUniformTimeCourse) simulationList.get(i)).getId().equals(
					smlTask.getSimulationReference())) {
				smlUniformTimeCourse = (SmlUniformTimeCourse) simulationList.get(i);

				setTimeSpan(timeSpan, smlUniformTimeCourse);
				setErrorTolerance(errorTolerance, smlUniformTimeCourse);
				setSolver(solver, smlUniformTimeCourse);
				break;
			}
		}
		ArrayList modelList = smlSimCondition.getListOfModels();
		SmlModel smlModel;
		// Only the first model whose id equals the task's model reference is applied. With no
		// match, ChangeAmount, ParameterScan, interactive settings and the model values stay as
		// they were.
		for (int i = 0; i < modelList.size(); i++) {
			if (((SmlModel) modelList.get(i)).getId().equals(
					smlTask.getModelReference())) {
				smlModel = (SmlModel) modelList.get(i);

				setChangeAmount(changeAmount, smlModel.getChangeAmount());
				setParameterScan(parameterScan, smlModel.getParameterScan());
				setInteractiveSimulation(interactiveSimulation, smlModel
						.getInteractiveSimulation());
				setListOfInitialize(smlModel.getListOfChanges());
				break;
			}
		}

		ArrayList outputList = smlSimCondition.getListOfOutputs();
		SmlPlot2D smlPlot2D;
		if(outputList != null){
			
			// The result list is cleared on every pass before the task id test. If outputs exist
			// but none refers to this task, the list ends up empty. If outputList is null, the
			// list is left untouched.
			for(int i = 0; i < outputList.size(); i++){
				if(this.listOfResult == null){
					this.listOfResult = new ArrayList();
				}
				this.listOfResult.clear();
				// The first output for this task sets the plot maps, takes its results and hands
				// the list to the parent before returning.
				if(((SmlPlot2D)outputList.get(i)).getTaskref().equals(smlTask.getId())){
					smlPlot2D = (SmlPlot2D)outputList.get(i);
					setListOfPlot(smlPlot2D);
					this.listOfResult.addAll(smlPlot2D.getResultofList());
					parent.setListOfResult(this.listOfResult);
					return true;
				}
			}
		}
		return true;
	}

	private void setTimeSpan(TimeSpan timeSpan, SmlUniformTimeCourse smlUniformTimeCourse) {
		timeSpan.setSpan(smlUniformTimeCourse.getOutputEndTime());
		// Step receives the number of output points as text, not a time interval. A course with
		// 100 points gives Step "100".
		timeSpan.setStep(String.valueOf(smlUniformTimeCourse.getNumberOfPoints()));
	}

	/**
	 * The SED-ML error tolerance holds the exponent of the relative tolerance.
	 */
	private void setErrorTolerance(ErrorTolerance errorTolerance, SmlUniformTimeCourse smlUniformTimeCourse){
		// The stored exponent is appended to "1.0E", so an exponent of -6 gives the tolerance
		// "1.0E-6".
		errorTolerance.setRelativeTolerance(new StringBuilder("1.0E").append(String
				.valueOf(smlUniformTimeCourse.getErrortolerance())).toString());
	}
	
	private void setSolver(Solver solver, SmlUniformTimeCourse smlUniformTimeCourse) {
	    solver.setSolverName(smlUniformTimeCourse.getSolver());
	}

	private void setChangeAmount(ChangeAmount changeAmount,
			SmlChangeAmount smlChangeAmount) {
		changeAmount.setDoChangeAmount(smlChangeAmount.doChangeAmount());
		// Span takes the SED-ML "to" value and Step its interval.
		changeAmount.setSpan(smlChangeAmount.getTo());
		changeAmount.setStep(smlChangeAmount.getInterval());

		SmlAmount smlHeaderName = smlChangeAmount.getHeaderName();
		ArrayList headerName = new ArrayList();
		// The header starts with the header item's name, followed by each time point's text. This
		// header is stored on changeAmount, and write() later uses it for TimePoint attributes.
		headerName.add(smlHeaderName.getName());
		for (int i = 0; i < smlHeaderName.getAmount().size(); i++) {
			headerName.add(smlHeaderName.getAmount().get(i).toString());
		}
		changeAmount.setHeaderName(headerName);

		ArrayList speciesList = new ArrayList();
		int speciesListsize = smlChangeAmount.getAmountList().size();
		int valueListsize = smlChangeAmount.getHeaderName().getAmount().size();

		// One extra column holds the species name in column 0. With 3 header time points the table
		// is 4 columns wide.
		String[][] tblChangeAmount = new String[speciesListsize][valueListsize + 1];

		SmlAmount speciesItem;

		for (int i = 0; i < speciesListsize; i++) {
			speciesItem = (SmlAmount) smlChangeAmount.getAmountList().get(i);
			speciesList.add(speciesItem.getName());
			tblChangeAmount[i][0] = speciesItem.getName();
			for (int j = 0; j < valueListsize; j++) {
				try {
					// A species with fewer amounts than time points throws on the missing index;
					// that cell becomes null, and write() leaves null cells out.
					tblChangeAmount[i][j + 1] = speciesItem
							.getAmount().get(j).toString();
				} catch (Exception myErr) {
					tblChangeAmount[i][j + 1] = null;
				}
			}
		}
		changeAmount.setSpeciesList(speciesList);
		changeAmount.setAmounts(tblChangeAmount);
	}

	private void setParameterScan(ParameterScan parameterScan,
			SmlParameterScan smlParameterScan) {
		int simulationCount = smlParameterScan.getListOfSimPS().size();
		SmlSimParameterScan smlSimParameterScan;

		// Entry i fills scan slot i, so entries beyond the slots ParameterScan supports depend on
		// how its setters handle such an index.
		for (int i = 0; i < simulationCount; i++) {
			smlSimParameterScan = (SmlSimParameterScan) smlParameterScan
					.getListOfSimPS().get(i);
			parameterScan.setDoScanParameter(i, Boolean.valueOf(smlSimParameterScan
					.getDoScanParameter()));
			parameterScan.setKindOfParameter(smlSimParameterScan
					.getKindOfParameter(), i);
			parameterScan.setTarget(smlSimParameterScan.getName(), i);
			parameterScan.setFrom(String
					.valueOf(smlSimParameterScan.getFrom()), i);
			parameterScan
					.setTo(String.valueOf(smlSimParameterScan.getTo()), i);
			parameterScan.setInterval(String.valueOf(smlSimParameterScan
					.getInterval()), i);
		}
	}

	private void setInteractiveSimulation(
			InteractiveSimulation interactiveSimulation,
			SmlInteractiveSimulation smlInteractiveSimulation) {

		ArrayList speciesValueSliderList = new ArrayList();
		ArrayList parameterValueSliderList = new ArrayList();
		ArrayList smlSpeciesValueSliderList = smlInteractiveSimulation
				.getListOfInitial();
		ArrayList smlParameterValueSliderList = smlInteractiveSimulation
				.getListOfParameter();
		SmlSliderValue sliderValue;
		SliderValue sv;
		
		// The kind is copied first. Both slider lists are then rebuilt and replace the old ones,
		// so an empty SED-ML list clears that side.
		interactiveSimulation.setKindOfParameter(smlInteractiveSimulation
				.getKindOfParameter());
		for (int i = 0; i < smlSpeciesValueSliderList.size(); i++) {
			sliderValue = (SmlSliderValue) smlSpeciesValueSliderList.get(i);
			// Current, min and max are turned into text with String.valueOf, and the current value
			// becomes the slider's value.
			sv = new SliderValue(String.valueOf(sliderValue.getCurrent()));
			sv.setTarget(String.valueOf(sliderValue.getId()));
			sv.setMinValue(String.valueOf(sliderValue.getMin()));
			sv.setMaxValue(String.valueOf(sliderValue.getMax()));
			speciesValueSliderList.add(sv);
		}
		for (int i = 0; i < smlParameterValueSliderList.size(); i++) {
			sliderValue = (SmlSliderValue) smlParameterValueSliderList.get(i);
			sv = new SliderValue(String.valueOf(sliderValue.getCurrent()));
			sv.setTarget(String.valueOf(sliderValue.getId()));
			sv.setMinValue(String.valueOf(sliderValue.getMin()));
			sv.setMaxValue(String.valueOf(sliderValue.getMax()));
			parameterValueSliderList.add(sv);
		}

		interactiveSimulation.setInteractiveParameterList(speciesValueSliderList,
				"initial value");
		interactiveSimulation.setInteractiveParameterList(parameterValueSliderList,
				"parameter value");
	}

	/**
	 * Applies the SED-ML attribute changes to the species, global parameters
	 * and kinetic law parameters of the current model.
	 */
	private void setListOfInitialize(ArrayList listOfChanges) {

		ListOf lstSpecies = this.sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
		Species species;
		SmlChangeAttribute smlChangeAttribute;
		Double initialquantity;
		// Model objects are changed in place. Each species keeps its quantity type, which is
		// amount unless only an initial concentration is set.
		for (int i = 0; i < lstSpecies.size(); i++) {
			species = (Species)lstSpecies.get(i);
			initialquantity = null;
			String quantitytype = "amount";
			if(species.isSetInitialAmount()){
			    quantitytype = "amount";
			}else if(species.isSetInitialConcentration()){
			    quantitytype = "concentration";
			}
			
			for (int j = 0; j < listOfChanges.size(); j++) {
				smlChangeAttribute = (SmlChangeAttribute) listOfChanges.get(j);
				if ("species"
						.equals(SmlUtil.getTypeOfSmlChangeAttribute(smlChangeAttribute))) {
					if (species.getId()
							.equals(SmlUtil.getIdOfSmlChangeAttribute(smlChangeAttribute))) {
						if ("initialquantity"
								.equals(SmlUtil
										.getItemTypeOfSmlChangeAttribute(smlChangeAttribute))) {
							// If several initialquantity changes name the same species, the last
							// one in the list wins, because the value is applied only after the
							// loop.
							initialquantity = Double.valueOf(smlChangeAttribute
									.getNewValue());
						} else if ("boundarycondition"
								.equals(SmlUtil
										.getItemTypeOfSmlChangeAttribute(smlChangeAttribute))) {
							species.setBoundaryCondition(Boolean
									.valueOf(smlChangeAttribute.getNewValue()));
						} else if ("constant"
								.equals(SmlUtil
										.getItemTypeOfSmlChangeAttribute(smlChangeAttribute))) {
							species.setConstant(Boolean.valueOf(smlChangeAttribute
									.getNewValue()));
						}
					}

				}
			}
			
			// A species with a concentration set and a change to 2.5 ends with
			// setInitialConcentration(2.5); otherwise the value goes to the initial amount.
			if (initialquantity != null) {
			    
				if ("amount".equals(quantitytype)) {
					species.setInitialAmount(initialquantity);
				} else if("concentration".equals(quantitytype)){
					species.setInitialConcentration(initialquantity);
				}
			}
		}

		ListOf lstParameters = this.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		Parameter parameter;
		for (int i = 0; i < lstParameters.size(); i++) {
			parameter = (Parameter) lstParameters.get(i);
			// There is no break here, so several changes to the same global parameter are applied
			// in list order and the last one wins.
			for (int j = 0; j < listOfChanges.size(); j++) {
				smlChangeAttribute = (SmlChangeAttribute) listOfChanges.get(j);
				if ("parameter"
						.equals(SmlUtil.getTypeOfSmlChangeAttribute(smlChangeAttribute))) {
					if (parameter.getId()
							.equals(SmlUtil.getIdOfSmlChangeAttribute(smlChangeAttribute))) {
						if ("value"
								.equals(SmlUtil
										.getItemTypeOfSmlChangeAttribute(smlChangeAttribute))) {
							parameter.setValue(Double.valueOf(smlChangeAttribute
									.getNewValue()));
						} else if ("constant"
								.equals(SmlUtil
										.getItemTypeOfSmlChangeAttribute(smlChangeAttribute))) {
							parameter.setConstant(Boolean.valueOf(smlChangeAttribute
									.getNewValue()));
						}
					}
				}
			}
		}


		ListOf lstReactions = this.sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		Reaction reaction;
		ListOf lstParameter;
		for (int i = 0; i < lstReactions.size(); i++) {
			reaction = (Reaction) lstReactions.get(i);
			// Reactions without a kinetic law have no local parameters to change.
			if (reaction.getKineticLaw() == null) {
				continue;
			}
			lstParameter = reaction.getKineticLaw().getListOfParameters();

			for (int k = 0; k < lstParameter.size(); k++) {
				parameter = (Parameter) lstParameter.get(k);
				for (int j = 0; j < listOfChanges.size(); j++) {
					smlChangeAttribute = (SmlChangeAttribute) listOfChanges.get(j);
					if ("parameter"
							.equals(SmlUtil.getTypeOfSmlChangeAttribute(smlChangeAttribute))) {
						if (parameter.getId()
								.equals(SmlUtil.getIdOfSmlChangeAttribute(smlChangeAttribute))) {
							// Any "parameter" change whose id matches sets the local value,
							// whatever its item type. Only the first match is used for each
							// parameter.
							parameter.setValue(Double.valueOf(smlChangeAttribute
									.getNewValue()));
							break;
						}
					}
				}

			}
		}
	}

	private void setListOfPlot(SmlPlot2D smlPlot2D){
		
		// Both maps are rebuilt and keyed by the curves' y data references. Unlike the XML reader,
		// an empty curve list leaves them empty but non-null.
		this.speciesColorSet = new SpeciesColorSet();
		this.speciesVisible = new SpeciesVisible();
        // The visible-id map is reset and not filled on this path.
        this.hashVisibleSpecies = new HashMap();
		this.speciesColorSet.setSpeciesColors(new HashMap());
		this.speciesVisible.setSpeciesVisible(new HashMap());
		
		ArrayList listOfCurves = smlPlot2D.getListOfCurves();
		SmlCurve smlCurve;
		for(int i = 0; i < listOfCurves.size(); i++){
			smlCurve = (SmlCurve)listOfCurves.get(i);
			this.speciesVisible.addSpeciesVisible(smlCurve.getyDataReference(), smlCurve.isVisible());
			this.speciesColorSet.addSpeciesColor(smlCurve.getyDataReference(), smlCurve.getColor());
		}
	}

    public ArrayList getListOfOriginGlobalParameters() {
        return this.listOfOriginGlobalParameters;
    }

    public SBMLPanelLists getSbmlPanelLists() {
        return sbmlPanelLists;
    }

    public ControlPanelMainWindow getParent() {
        return parent;
    }

}
