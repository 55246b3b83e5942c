/*
 * Collects one simulation's results: a shared time array, four TimeCourse groups (species,
 * compartments, parameters, fluxes), a source path, an id string and a visibility flag. An
 * instance can be filled from a COPASI trajectory task, where initForCopasi must size time and the
 * groups before setSimulationResults copies in the values. It can also be filled from a MultiTable
 * solution filtered by an SBML species list, or by reading a text file made of #species,
 * #compartments, #parameters and #fluxes sections. outputFile writes that same section format, and
 * getOutputFileFromSedXml reads it back, including the name header rows. Row i of every group
 * pairs with time[i].
 */
package jp.co.melrodex.celldesigner.simulation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.garsaza.celldesigner.copasi.Copasi;
import jp.garsaza.celldesigner.util.CelldUtil;

import org.COPASI.CCopasiTask;
import org.COPASI.CModel;
import org.COPASI.CTimeSeries;
import org.COPASI.CTrajectoryTask;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Species;
import org.simulator.math.odes.MultiTable;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the results from the simulation and any other information necessary for viewing.
 */
public class SBMLResults {
	/**
	 * Number of recorded time points. The constructors and file readers keep it equal to
	 * time.length, but setTimepoints and setTime change the two independently.
	 */
	private int timepoints;
	/**
	 * One time value per row; row i of each TimeCourse group holds the values at time[i].
	 */
	private double[] time;
	/**
	 * Each group stays null when its source supplies none: the MultiTable constructor fills only
	 * species, and the COPASI path never fills fluxes.
	 */
	private TimeCourse species;
	private TimeCourse compartments;
	private TimeCourse parameters;
	private TimeCourse fluxes;
	/**
	 * Set from the "source" attribute by readAnnotationFromDOMTree.
	 */
	private String path;
	/**
	 * Set from the "id" attribute by readAnnotationFromDOMTree; stays empty otherwise.
	 */
	private String parameterInfo = "";

	/**
	 * Section marker lines. mode in getOutputFileFromSedXml only ever holds one of these constants
	 * or the empty string, so its == comparisons with them compare the same references.
	 */
	private static final String SPECIES = "#species";
	private static final String COMPARTMENTS = "#compartments";
	private static final String PARAMETERS = "#parameters";
	private static final String FLUXES = "#fluxes";
	/**
	 * First token of every header row written by outputFile. getOutputFileFromSedXml treats any
	 * line containing this text as a header row.
	 */
	private static final String TIME = "time";

	/**
	 * Hidden by default; readAnnotationFromDOMTree sets it true unless the attribute says "false".
	 */
	private boolean visible = false;

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Leaves every group and time null. Used by clone and readAnnotationFromDOMTree, and chained
	 * by the public constructors before they fill in data.
	 */
	private SBMLResults() {
		 }

	/**
	 * Stores the caller's time array itself (see init), so later changes to that array show
	 * through getTime.
	 */
	public SBMLResults(int timepoints, double[] time) {
		this();
		init(timepoints, time);
	}

	/**
	 * Copies the time array and each non-null group through their own clone, so changing the
	 * copy's values leaves this instance alone. Null groups stay null in the copy, and the strings
	 * are shared.
	 */
	public SBMLResults clone() {
		SBMLResults newInstance = new SBMLResults();
		newInstance.timepoints = timepoints;
		if (time != null) {
			newInstance.time = time.clone();
		}
		if (species != null) {
			newInstance.species = species.clone();
		}
		if (compartments != null) {
			newInstance.compartments = compartments.clone();
		}
		if (parameters != null) {
			newInstance.parameters = parameters.clone();
		}
		if (fluxes != null) {
			newInstance.fluxes = fluxes.clone();
		}

		newInstance.path = path;
		newInstance.parameterInfo = parameterInfo;
		newInstance.visible = visible;
		return newInstance;
	}

	/**
	 * Ignores this instance's data and returns a new instance that carries only path,
	 * parameterInfo and visible, with no time or groups. All three attributes must be present: DOM
	 * getNamedItem returns null for an absent one, and the chained getNodeValue then throws
	 * NullPointerException. A node that is not an element yields an instance with default fields.
	 */
	public SBMLResults readAnnotationFromDOMTree(Element sourcedoc)throws Exception{
		SBMLResults result = new SBMLResults();

		if (sourcedoc.getNodeType() == Node.ELEMENT_NODE) {

			NamedNodeMap map = sourcedoc.getAttributes();

			String id = map.getNamedItem("id").getNodeValue();
			String source = map.getNamedItem("source").getNodeValue();
			String visible = map.getNamedItem("visible").getNodeValue();

			if(source != null) {
				result.setPath(source);
			}
			if(id != null) {
				result.setParameterInfo(id);
			}

			if (visible != null) {
				boolean bo = true;
				// Only a value that CelldUtil.issameIgnoreCaseIgnoreSpace matches with "false"
				// hides the result; any other value sets visible true.
				if(CelldUtil.issameIgnoreCaseIgnoreSpace(visible, "false")) {
					bo = false;
				}
				result.setVisible(bo);
			}
		}
		return result;
	}

	//TODO load on demand. Make empty, with getters and setter.
	public void getOutputFileFromSedXml(String fileName)throws IOException{
		// Reads the section format that outputFile writes into this instance, replacing only the
		// groups whose sections have data rows. Tokens are split on single spaces, and any
		// trailing space on a row adds no token.
		FileReader reader = new FileReader(fileName);
		BufferedReader in = new BufferedReader(reader);
		try {
		String line;

		String mode = "";
		// Rows are collected as strings per section and parsed only after the whole file is read,
		// so that every section can be paired with the same time list.
		ArrayList<ArrayList<String>> speciesData = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> compartmentsData = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> parametersData = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> fluxesData = new ArrayList<ArrayList<String>>();
		ArrayList<String> timeData = new ArrayList<String>();

		// The name lists start empty, so a section without a header row leaves its TimeCourse
		// names as the constructor set them.
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> speciesNames = new ArrayList<String>();
		ArrayList<String> fluxesNames = new ArrayList<String>();
		ArrayList<String> compartmentsNames = new ArrayList<String>();
		while((line = in.readLine()) != null) {

			StringTokenizer token = new StringTokenizer(line, " ");
			// Marker lines must match exactly, with no leading or trailing spaces, or they fall
			// through to the other branches.
			if(line.equals(SPECIES)) {
				mode = SPECIES;
				continue;
			} else if(line.equals(COMPARTMENTS)) {
				mode = COMPARTMENTS;
				continue;
			} else if(line.equals(PARAMETERS)) {
				mode = PARAMETERS;
				continue;
			} else if(line.equals(FLUXES)) {
				mode = FLUXES;
				continue;
			} else if(line.contains("time") && mode == PARAMETERS) {
				names = new ArrayList<String>();
				token.nextToken();//Ignore time.

				while(token.hasMoreElements()) {
					//"gets the next complete token from the String Tokenizer and throws an exception if there are no more tokens"
					names.add(token.nextToken());
				}
				continue; //skip first line
			} else if(line.contains("time")) {
				if(mode == SPECIES) {
					speciesNames = new ArrayList<String>();
					token.nextToken();//Ignore time.

					while(token.hasMoreElements()) {
						//"gets the next complete token from the String Tokenizer and throws an exception if there are no more tokens"
						speciesNames.add(token.nextToken());
					}
				} else if(mode == FLUXES) {
					fluxesNames = new ArrayList<String>();
					token.nextToken();//Ignore time.

					while(token.hasMoreElements()) {
						//"gets the next complete token from the String Tokenizer and throws an exception if there are no more tokens"
						fluxesNames.add(token.nextToken());
					}
				} else if(mode == COMPARTMENTS) {
					compartmentsNames = new ArrayList<String>();
					token.nextToken();//Ignore time.

					while(token.hasMoreElements()) {
						//"gets the next complete token from the String Tokenizer and throws an exception if there are no more tokens"
						compartmentsNames.add(token.nextToken());
					}
				}
				continue; //skip first line
			} else if(mode.equals(SPECIES)) {
				// Token 0 is the time, and it is appended for every species row; the remaining
				// tokens are the values.
				int index = 0;
				ArrayList<String> lineData = new ArrayList<String>();
				// each line under each id
				while(token.hasMoreElements()) {
						String str = token.nextToken();
						if(index == 0) {
							timeData.add(str);
						} else {
							lineData.add(str);
						}
						index++;
					}
				// A blank line still adds an empty row here, but no time entry.
				speciesData.add(lineData);
				continue;
			} else if(mode.equals(COMPARTMENTS)) {
				int index = 0;
				// each line under each Id
				ArrayList<String> lineData = new ArrayList<String>();
				while(token.hasMoreElements()) {
						String str = token.nextToken();
						if(index != 0) {
							lineData.add(str);
						} else if(speciesData.isEmpty() && compartmentsData.size() == timeData.size()) {
							timeData.add(str);
						}
						index++;
					}
				compartmentsData.add(lineData);
				continue;
			} else if(mode.equals(PARAMETERS)) {
				int index = 0;
				// each line under each Id
				ArrayList<String> lineData = new ArrayList<String>();
				while(token.hasMoreElements()) {
						String str = token.nextToken();
						if(index != 0) {
							lineData.add(str);
						} else if(speciesData.isEmpty() && parametersData.size() == timeData.size()) {
							timeData.add(str);
						}
						index++;
					}
				parametersData.add(lineData);
				continue;
			} else if(mode.equals(FLUXES)) {
				if(line.equals(mode)) continue;
				int index = 0;
				// each line under each Id
				ArrayList<String> lineData = new ArrayList<String>();
				while(token.hasMoreElements()) {
						String str = token.nextToken();
						if(index != 0) {
							lineData.add(str);
						} else if(speciesData.isEmpty() && fluxesData.size() == timeData.size()) {
							timeData.add(str);
						}
						index++;
					}
				fluxesData.add(lineData);
			}
		}

		// Time values come from the first column of the #species rows, or without species rows
		// from the first section with rows. Every other section must have at least as many rows,
		// because row i of each section is paired with timeData entry i.
		if(speciesData.size() > 0) {
			// Each non-empty section rebuilds time from the same timeData, so the array ends up
			// with the same values whichever section wrote it last.
			time = new double[timeData.size()];
			// The first row's width fixes the column count for every row. Example: if the first
			// row holds 3 values, a later row of 2 leaves its third value at 0.0, and a row of 4
			// throws ArrayIndexOutOfBoundsException.
			ArrayList<String> firstData = speciesData.get(0);
			species = new TimeCourse(time.length, firstData.size());
			timepoints = timeData.size();
			species.setNum_val(firstData.size());
			// Names are replaced only when a species header row was read.
			if(speciesNames.size() > 0) {
				species.setNames(speciesNames.toArray(new String[speciesNames.size()]));
			}
			for(int i = 0; i < timeData.size(); i++) {
				String timeStr = timeData.get(i);
				// A token that is not a number makes Double.parseDouble throw
				// NumberFormatException, and the groups parsed before it keep their new data.
				time[i] = Double.parseDouble(timeStr);
				ArrayList<String> lineData = speciesData.get(i);
				double[] valuesAtT = new double[firstData.size()];
				for(int k = 0; k < lineData.size(); k++) {
					valuesAtT[k] = Double.parseDouble(lineData.get(k));
				}
				species.setValue(i, valuesAtT);
			}
		}

		// Same steps as for species; the rows pair with the shared time list by index.
		if(compartmentsData.size() > 0) {
			time = new double[timeData.size()];
			ArrayList<String> firstData = compartmentsData.get(0);
			compartments = new TimeCourse(time.length, firstData.size());
			timepoints = timeData.size();
			compartments.setNum_val(firstData.size());
			if(compartmentsNames.size() > 0) {
				compartments.setNames(compartmentsNames.toArray(new String[compartmentsNames.size()]));
			}
			for(int i = 0; i < timeData.size(); i++) {
				String timeStr = timeData.get(i);
				time[i] = Double.parseDouble(timeStr);
				ArrayList<String> lineData = compartmentsData.get(i);
				double[] valuesAtT = new double[firstData.size()];
				for(int k = 0; k < lineData.size(); k++) {
					valuesAtT[k] = Double.parseDouble(lineData.get(k));
				}
				compartments.setValue(i, valuesAtT);
			}
		}

		// Same steps as for species, but the names come from the parameters header, which is
		// stored in names.
		if(parametersData.size() > 0) {
			time = new double[timeData.size()];
			ArrayList<String> firstData = parametersData.get(0);
			parameters = new TimeCourse(time.length, firstData.size());
			if(names.size() > 0) {
				parameters.setNames(names.toArray(new String[names.size()]));
			}
			timepoints = timeData.size();
			parameters.setNum_val(firstData.size());

			for(int i = 0; i < timeData.size(); i++) {
				String timeStr = timeData.get(i);
				time[i] = Double.parseDouble(timeStr);
				ArrayList<String> lineData = parametersData.get(i);
				double[] valuesAtT = new double[firstData.size()];
				for(int k = 0; k < lineData.size(); k++) {
					valuesAtT[k] = Double.parseDouble(lineData.get(k));
				}
				parameters.setValue(i, valuesAtT);
			}
		}

		// Same steps again for fluxes, which also rewrite time from the shared list.
		if(fluxesData.size() > 0) {
			time = new double[timeData.size()];
			ArrayList<String> firstData = fluxesData.get(0);
			fluxes = new TimeCourse(time.length, firstData.size());
			timepoints = timeData.size();
			fluxes.setNum_val(firstData.size());
			if(fluxesNames.size() > 0) {
				fluxes.setNames(fluxesNames.toArray(new String[fluxesNames.size()]));
			}
			for(int i = 0; i < timeData.size(); i++) {
				String timeStr = timeData.get(i);
				time[i] = Double.parseDouble(timeStr);
				ArrayList<String> lineData = fluxesData.get(i);
				double[] valuesAtT = new double[firstData.size()];
				for(int k = 0; k < lineData.size(); k++) {
					valuesAtT[k] = Double.parseDouble(lineData.get(k));
				}
				fluxes.setValue(i, valuesAtT);
			}
		}
		} finally {
			// Closing the BufferedReader also closes the FileReader it wraps; the second close has
			// no further effect.
			in.close();
			reader.close();
		}
	}

	/**
	 * Shared by the (timepoints, time) constructor; no copy is made and no length check is done.
	 */
	private void init(int timepoints, double[] time) {
		this.timepoints = timepoints;
		this.time = time;
	}

	/**
	 * The task must be a CTrajectoryTask, because both helpers cast to it. initForCopasi must run
	 * first: it sets timepoints and time and allocates the groups that setSimulationResults writes
	 * into.
	 */
	public SBMLResults(CCopasiTask task) {
		this();
		initForCopasi(task);
		setSimulationResults(task);
	}
	/**
	 * timepoints is set before setTime because setTime sizes the time array from it. Only species
	 * is filled; the other groups stay null.
	 */
	public SBMLResults(MultiTable solution, ListOf<Species> los) {
		this();
		timepoints = solution.getTimePoints().length;
		setTime(solution);
		setSimulationResults(solution, los);
	}

	/**
	 * @param solution
	 * @param los
	 */
	private void setSimulationResults(MultiTable solution, ListOf<Species> los) {
		// Column 0 of the table is time. A column counts as a species only when los finds its
		// name, and matches are packed in column order. Example: with species A, B and C, the
		// columns time, A, X, B, C give the row [A, B, C], and X is skipped.
		timepoints = solution.getTimePoints().length;
		int numSpecies = los.size();
		species = new TimeCourse(timepoints, numSpecies);
		// Sized to the full species list; setSpeciesNames then fills it in the same column order
		// with the same test, so each name stays aligned with its value column.
		species.setNames(new String[numSpecies]);
		setSpeciesNames(solution, los);
		for (int i = 0; i < timepoints; i++) {
			double[] valSpecies = new double[numSpecies];
			int k = 0;
			for (int j = 1; j < solution.getColumnCount(); j++) {
				//do not count time as species
				if (los.get(solution.getColumnName(j)) != null){
					valSpecies[k] = solution.getValueAt(i, j);
					k++;
				}
			}
			species.setValue(i, valSpecies);
		}
	}

	/**
	 * @param solution
	 * @param los
	 */
	private void setSpeciesNames(MultiTable solution, ListOf<Species> los) {
		// i counts only matched columns, so names are packed like the values in
		// setSimulationResults.
		int i = 0;
		for (int j = 1; j < solution.getColumnCount(); j++) {
		//do not count time as species
			if (los.get(solution.getColumnName(j)) != null){
				species.setName(i, solution.getColumnName(j));
				i++;
			}
		}
	}

	/**
	 * The time-series columns are laid out as time, then every metabolite, then every compartment,
	 * then every model value. The offsets advance by the full counts, but only entries whose
	 * isFixed() is false are copied, packed into arrays sized by the Copasi non-constant counts.
	 * Those counts must equal the number of non-fixed entries. Example: 2 species and 3
	 * compartments with the second fixed give the species columns 1 and 2, and a compartment row
	 * of [column 3, column 5].
	 */
	private void setSimulationResults(CCopasiTask task) {
		CTimeSeries timeSeries = ((CTrajectoryTask)task).getTimeSeries();
		CModel cModel = ((CTrajectoryTask)task).getProblem().getModel();

		int numSpecies = (int)cModel.getNumMetabs();
		int numCompartments = (int)cModel.getNumCompartments();
		int numNonconstCompartments = Copasi.getNumNonconstCompartments(cModel);
		int numParameters = (int)cModel.getNumModelValues();
		int numNonconstParameters = Copasi.getNumNonconstParameters(cModel);

		for (int i = 0; i < timepoints; i++) {
			// for index 0 there is nothing since this is the time
			int offset = 1;
			// get all metabolites
			if (numSpecies > 0) {
				double[] valSpecies = new double[numSpecies];

				for (int j = offset; j < offset+numSpecies; j++) {
						// j - 1 is the species index only because offset is still 1 at this point.
						valSpecies[j-1] = timeSeries.getConcentrationData(i, j);
				}
				species.setValue(i, valSpecies);
			}
			offset += numSpecies;

			// compartments is non-null here, because initForCopasi allocates it under the same
			// positive count.
			if (numNonconstCompartments > 0) {
				double[] valCompartment = new double[numNonconstCompartments];
				int noffset = 0;
				for (int j = offset; j < offset+numCompartments; j++)
					if (!cModel.getCompartment(j-offset).isFixed())
						valCompartment[noffset++] = timeSeries.getConcentrationData(i, j);
				compartments.setValue(i, valCompartment);
			}
			offset += numCompartments;

			if (numNonconstParameters > 0) {
				double[] valParameters = new double[numNonconstParameters];
				int noffset = 0;
				for (int j = offset; j < offset+numParameters; j++)
					if (!cModel.getModelValue(j-offset).isFixed())
						valParameters[noffset++] = timeSeries.getConcentrationData(i, j);
				parameters.setValue(i, valParameters);
			}
			// missing fluxes
		}
	}

	/**
	 * timepoints comes from the recorded steps of the time series. A group is allocated only when
	 * its count is positive, which matches the checks in setSimulationResults. The empty name
	 * arrays are replaced at once by the name setters. fluxes is not allocated here and stays
	 * null.
	 */
	private void initForCopasi(CCopasiTask task) {
		CTimeSeries timeSeries = ((CTrajectoryTask)task).getTimeSeries();
		CModel cModel = ((CTrajectoryTask)task).getProblem().getModel();

		timepoints = (int)timeSeries.getRecordedSteps();
		int numSpecies = (int)cModel.getNumMetabs();
		int numFluxes = (int)cModel.getNumReactions();
		int numCompartments = (int)cModel.getNumCompartments();
		int numNonconstCompartments = Copasi.getNumNonconstCompartments(cModel);
		int numParameters = (int)cModel.getNumModelValues();
		int numNonconstParameters = Copasi.getNumNonconstParameters(cModel);

		setTime(timeSeries);

		if (numSpecies > 0) {
			species = new TimeCourse(timepoints, numSpecies);
			species.setNames(new String[0]);
			setSpeciesNames(task);
		}

		if (numNonconstParameters > 0) {
			parameters = new TimeCourse(timepoints, numNonconstParameters);
			parameters.setNames(new String[0]);
			setParameterNames(task);
		}

		if (numNonconstCompartments > 0) {
			compartments = new TimeCourse (timepoints, numNonconstCompartments);
			compartments.setNames(new String[0]);
			setCompartmentNames(task);
		}
	}

	/**
	 * Column 0 of each recorded step holds the time.
	 */
	private void setTime(CTimeSeries timeSeries) {
		time = new double[timepoints];
		for (int i = 0; i < timepoints; i++) {
			// just save the time
			time[i] = timeSeries.getConcentrationData(i, 0);
		}
	}

	/**
	 * Each time point is rounded to 8 decimal places, HALF_UP, through the exact binary value of
	 * the double. Example: 0.30000000000000004 becomes 0.30000000, read back as 0.3.
	 */
	private void setTime(MultiTable solution) {
		time = new double[timepoints];
		for (int i = 0; i < timepoints; i++) {
			// just save the time
			time[i] = (new BigDecimal(solution.getTimePoint(i))).setScale(8, RoundingMode.HALF_UP).doubleValue();
		}
	}

	/**
	 * Uses the SBML ids in metabolite index order, the same order the species value columns use.
	 */
	private void setSpeciesNames(CCopasiTask task) {
		int numSpecies = (int)((CTrajectoryTask)task).getProblem().getModel().getNumMetabs();
		// get species names
		Vector<String> columnNames = new Vector<String>();
		for (int i = 0; i < numSpecies; i++) {
			columnNames.addElement(task.getProblem().getModel().getMetabolite(i).getSBMLId());
		}
		species.setNames(columnNames.toArray(new String[0]));
	}

	/**
	 * Requires fluxes to be already assigned, since the names are written into it; reactions are
	 * named by SBML id in index order.
	 */
	private void setFluxNames(CCopasiTask task) {
		int numFluxes = (int)task.getProblem().getModel().getNumReactions();
		// get flux names
		Vector<String> fluxNames = new Vector<String>();
		for (int i = 0; i < numFluxes; i++) {
			fluxNames.addElement(task.getProblem().getModel().getReaction(i).getSBMLId());
		}
		fluxes.setNames(fluxNames.toArray(new String[0]));
	}

	/**
	 * Skips fixed model values in index order, so the names match the packed value arrays of
	 * setSimulationResults.
	 */
	private void setParameterNames(CCopasiTask task) {
		CModel cModel = task.getProblem().getModel();
		int numParameters = (int)cModel.getNumModelValues();
		// get parameter names
		Vector<String> parameterNames = new Vector<String>();
		for (int i = 0; i < numParameters; i++) {
			if (!cModel.getModelValue(i).isFixed())
				parameterNames.addElement(task.getProblem().getModel().getModelValue(i).getSBMLId());
		}
		parameters.setNames(parameterNames.toArray(new String[0]));
	}

	/**
	 * Skips fixed compartments in index order, matching the packed compartment values.
	 */
	private void setCompartmentNames(CCopasiTask task) {
		CModel cModel = task.getProblem().getModel();
		int numCompartments = (int)task.getProblem().getModel().getNumCompartments();
		// get compartment names
		Vector<String> compartmentNames = new Vector<String>();
		for (int i = 0; i < numCompartments; i++) {
			if (!cModel.getCompartment(i).isFixed())
				compartmentNames.addElement(task.getProblem().getModel().getCompartment(i).getSBMLId());
		}
		compartments.setNames(compartmentNames.toArray(new String[0]));
	}

	/**
	 * Does not resize or change time.
	 */
	public void setTimepoints(int nout) {
		timepoints = nout;
	}

	/**
	 * Stores the given array reference; timepoints is not updated.
	 */
	public void setTime(double[] time) {
		this.time = time;
	}

	public void setSpecies(TimeCourse species) {
		this.species = species;
	}

	public void setCompartments(TimeCourse compartments) {
		this.compartments = compartments;
	}

	public void setParameters(TimeCourse parameters) {
		this.parameters = parameters;
	}

	public void setFluxes(TimeCourse fluxes) {
		this.fluxes = fluxes;
	}

	public int getTimepoints() {
		return timepoints;
	}

	public double[] getTime() {
		return time;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0 to time.length - 1.
	 */
	public double getTime(int timeIndex) {
		return time[timeIndex];
	}

	public TimeCourse getSpecies() {
		return species;
	}

	public TimeCourse getCompartments() {
		return compartments;
	}

	public TimeCourse getParameters() {
		return parameters;
	}

	public TimeCourse getFluxes() {
		return fluxes;
	}

	/**
	 * Writes all four markers in a fixed order even when a group is null or has no values, but a
	 * header row and data rows only for groups with getNum_val() above zero. Each data row is the
	 * time followed by space-separated values with a trailing space, which the readers' tokenizers
	 * ignore. The number of rows comes from time.length.
	 */
	public void outputFile(String fileName)throws IOException{
		PrintWriter pw = new PrintWriter(new FileWriter(fileName));
		try {
		/*TODO
		1. Fix the order of output tables in application. So fit so when reading file we can mark name...
		2. Output only sets that has values.
		*/
		pw.print(SPECIES + "\n");
		if(species != null && species.getNum_val() > 0){
			pw.print(TIME);
			for(int i = 0; i < species.names.length; i++) {
				pw.print(" " + species.names[i]);
			}
			pw.print("\n");
			// Print data on concentration.
			// For each simulated time.
			for(int i = 0; i < time.length; i++) {
				// String concatenation of a double gives Double.toString output, which
				// Double.parseDouble reads back when the file is loaded.
				pw.print(getTime(i) + " ");
				// For each column excluding the first, which is time.
				for(int j = 0; j < species.getValues()[0].length; j++) {
					pw.print(species.getValue(i, j) + " ");
				}
				pw.println();
			}
		}

		pw.print(COMPARTMENTS + "\n");
	            // Print data on concentration.
			// For each simulated time.
	    if(compartments != null && compartments.getNum_val() > 0){
	    	pw.print(TIME);
			for(int i = 0; i < compartments.names.length; i++) {
				pw.print(" " + compartments.names[i]);
			}
			pw.print("\n");
			for(int i = 0; i < time.length; i++) {
				pw.print(getTime(i) + " ");
				// For each column excluding the first, which is time.
				for(int j = 0; j < compartments.getNames().length; j++) {
					pw.print(compartments.getValue(i, j) + " ");
				}
				pw.println();
			}
		}

		pw.print(PARAMETERS + "\n");
		if(parameters != null && parameters.getNum_val() > 0){
			pw.print(TIME);
			for(int i = 0; i < parameters.names.length; i++) {
				pw.print(" " + parameters.names[i]);
			}
			pw.print("\n");
			for(int i = 0; i < time.length; i++) {
				pw.print(getTime(i) + " ");
				// For each column excluding the first, which is time.
				for(int j = 0; j < parameters.getNames().length; j++) {
					pw.print(parameters.getValue(i, j) + " ");
				}
				pw.println();
			}
		}

		pw.print(FLUXES + "\n");
		if(fluxes != null && fluxes.getNum_val() > 0){
			pw.print(TIME);
			for(int i = 0; i < fluxes.names.length; i++) {
				pw.print(" " + fluxes.names[i]);
			}
			pw.print("\n");

			for(int i = 0; i < time.length; i++) {
				pw.print(getTime(i) + " ");
				// For each column excluding the first, which is time.
				for(int j = 0; j < fluxes.getNames().length; j++) {
					pw.print(fluxes.getValue(i, j) + " ");
				}
				pw.println();
			}
		}

		} finally {
			pw.close();
		}
	}

	/**
	 * Prints every group with no null checks, so all four must be non-null. One line is printed
	 * per time point, with the groups in the order species, compartments, parameters, fluxes.
	 */
	public void printConcentrationTimeCourse() {
		for (int i = 0; i < time.length; i++) {
			System.out.print(getTime(i) + " ");
			// print concentration data
			for (int j = 0; j < species.getNum_val(); j++) {
				System.out.print(species.getValue(i, j) + " ");
			}
			for (int j = 0; j < compartments.getNum_val(); j++) {
				System.out.print(compartments.getValue(i, j) + " ");
			}
			for (int j = 0; j < parameters.getNum_val(); j++) {
				System.out.print(parameters.getValue(i, j) + " ");
			}
			for (int j = 0; j < fluxes.getNum_val(); j++) {
				System.out.print(fluxes.getValue(i, j) + " ");
			}
			System.out.println();
		}
	}

	/**
	 * Tab-separated version of the species section of outputFile, printed only when species has
	 * values.
	 */
	public void printSpeciesConcentration () {
		if(species != null && species.getNum_val() > 0){
			System.out.print("time");
			for (int i = 0; i < species.getNames().length; i++) {
				System.out.print("\t" + species.getNames()[i]);
			}
			System.out.println();
			// Print data on concentration.
	        // For each simulated time.
			for(int i = 0; i < time.length; i++) {
				System.out.print(getTime(i) + "\t");
				// For each column excluding the first, which is time.
				for(int j = 0; j < species.getValues()[0].length; j++) {
					System.out.print(species.getValue(i, j) + "\t");
				}
				System.out.println();
			}
		}
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the parameterInfo
	 */
	public String getParameterInfo() {
		return parameterInfo;
	}

	/**
	 * @param parameterInfo the parameterInfo to set
	 */
	public void setParameterInfo(String parameterInfo) {
		this.parameterInfo = parameterInfo;
	}

	/**
	 * Calls getNum_val on every group, so all four must be non-null.
	 */
	public String toString() {
		String r = "Path: " + getPath() + "\n"
		         + "TimePoints: " + getTimepoints() + "\n"
		         + "Parameter Info: " + getParameterInfo() + "\n"
		         + "Species #: " + getSpecies().getNum_val() + "\n"
		         + "Fluxes #: " + getFluxes().getNum_val() + "\n"
		         + "Compartments #: " + getCompartments().getNum_val() + "\n"
		         + "Parameters #: " + getParameters().getNum_val();
		return r;
	}

    // Sections start with a header line; time values are taken from the species section, or
    // from the first section with rows when species has none
    public void getOutputFile(String filename)
    throws java.io.IOException{
        // Unlike getOutputFileFromSedXml, this has no header-row handling: every non-marker line
        // after a marker is a data row, and no names are set. Lines before the first marker are
        // ignored, since the empty mode matches no branch.
        java.io.FileReader in = new java.io.FileReader(filename);
        java.io.BufferedReader bufferedReader = new java.io.BufferedReader(in);
        try {
        String s = null;
        String mode = "";
        java.util.ArrayList speciesAll = new java.util.ArrayList();
        java.util.ArrayList compartmentsAll = new java.util.ArrayList();
        java.util.ArrayList parametersAll = new java.util.ArrayList();
        java.util.ArrayList fluxesAll = new java.util.ArrayList();
        java.util.ArrayList timeAll  = new java.util.ArrayList();
        
        while((s = bufferedReader.readLine()) != null){
            java.util.StringTokenizer token = new java.util.StringTokenizer(s," ");
            if(s.equals(SPECIES)){
                mode = SPECIES;
                continue;
            }else if(s.equals(COMPARTMENTS)){
                mode = COMPARTMENTS;
                continue;
            }else if(s.equals(PARAMETERS)){
                mode = PARAMETERS;
                continue;
            }else if(s.equals(FLUXES)){
                mode = FLUXES;
                continue;
            }
    
            // The species section records the times, or without species rows the first section
            // with rows; the other sections drop their first token.
            if(mode.equals(SPECIES)){
                // Every species row appends its first token as a time, including the first row of
                // the section.
                int j=0;
                java.util.ArrayList valueEach = new java.util.ArrayList();
                while(token.hasMoreElements()){
                    String storeToken = token.nextToken();
                    if(j == 0){
                        timeAll.add(storeToken);
                    }else{
                        valueEach.add(storeToken);
                    }
                    j++;
                }            
                speciesAll.add(valueEach);
                
            }else if(mode.equals(COMPARTMENTS)){
                int j=0;
                java.util.ArrayList valueEach = new java.util.ArrayList();
                while(token.hasMoreElements()){
                    String storeToken = token.nextToken();
                    if(j != 0){
                        valueEach.add(storeToken);
                    }else if(speciesAll.isEmpty() && compartmentsAll.size() == timeAll.size()){
                        timeAll.add(storeToken);
                    }
                    j++;
                }            
                compartmentsAll.add(valueEach);

            }else if(mode.equals(PARAMETERS)){
                int j=0;
                java.util.ArrayList valueEach = new java.util.ArrayList();
                while(token.hasMoreElements()){
                    String storeToken = token.nextToken();
                    if(j != 0){
                        valueEach.add(storeToken);
                    }else if(speciesAll.isEmpty() && parametersAll.size() == timeAll.size()){
                        timeAll.add(storeToken);
                    }
                    j++;
                }            
                parametersAll.add(valueEach);
                
            }else if(mode.equals(FLUXES)){
                if(!s.equals(mode)){
                    int j=0;
                    java.util.ArrayList valueEach = new java.util.ArrayList();
                    while(token.hasMoreElements()){
                        String storeToken = token.nextToken();
                        if(j != 0){
                            valueEach.add(storeToken);
                        }else if(speciesAll.isEmpty() && fluxesAll.size() == timeAll.size()){
                            timeAll.add(storeToken);
                        }
                        j++;
                    }            
                    fluxesAll.add(valueEach);
                }
            }
        }
        
        
        // A file with no sections changes nothing. Without species rows the times come from the
        // next section that has rows.
        if(speciesAll.size() > 0){
            this.time = new double[timeAll.size()];
            // The first row's width fixes the column count. A longer later row throws
            // ArrayIndexOutOfBoundsException, and a shorter one leaves its trailing values at 0.0.
            java.util.ArrayList valueEach2 = (java.util.ArrayList)speciesAll.get(0);
            this.species = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            this.species.setNum_val(valueEach2.size());
        
            for(int i=0;i<timeAll.size();i++){
                // A non-numeric token, such as a header word, makes Double.parseDouble throw
                // NumberFormatException.
                this.time[i] = Double.parseDouble((String)timeAll.get(i));
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)speciesAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    value[j] = Double.parseDouble((String)valueEach3.get(j));
                    
                }
                this.species.setValue(i,value);
            }
        }
                
        if(compartmentsAll.size() > 0){
            // Rebuilt from the same times, so time always ends up equal to the times read.
            this.time = new double[timeAll.size()];
            java.util.ArrayList valueEach2 = (java.util.ArrayList)compartmentsAll.get(0);
            this.compartments = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            this.compartments.setNum_val(valueEach2.size());
        
            // Rows pair with the times by index. A section with fewer rows than there are times
            // throws IndexOutOfBoundsException, and extra rows are ignored.
            for(int i=0;i<timeAll.size();i++){
                this.time[i] = Double.parseDouble((String)timeAll.get(i));
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)compartmentsAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    value[j] = Double.parseDouble((String)valueEach3.get(j));
                    
                }
                this.compartments.setValue(i,value);
            }
        }
        
        // Same steps as for compartments; rows pair with the shared time list by index.
        if(parametersAll.size() > 0){
            this.time = new double[timeAll.size()];
            java.util.ArrayList valueEach2 = (java.util.ArrayList)parametersAll.get(0);
            this.parameters = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            this.parameters.setNum_val(valueEach2.size());
        
            for(int i=0;i<timeAll.size();i++){
                this.time[i] = Double.parseDouble((String)timeAll.get(i));
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)parametersAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    value[j] = Double.parseDouble((String)valueEach3.get(j));
                    
                }
                this.parameters.setValue(i,value);
            }
        }

        // Same steps for fluxes, which again rewrite time from the same list.
        if(fluxesAll.size() > 0){
            this.time = new double[timeAll.size()];
            java.util.ArrayList valueEach2 = (java.util.ArrayList)fluxesAll.get(0);
            this.fluxes = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            this.fluxes.setNum_val(valueEach2.size());
        
            for(int i=0;i<timeAll.size();i++){
                this.time[i] = Double.parseDouble((String)timeAll.get(i));
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)fluxesAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    value[j] = Double.parseDouble((String)valueEach3.get(j));
                    
                }
                this.fluxes.setValue(i,value);
            }
        }
        
        
        } finally {
            // Closing the BufferedReader closes the FileReader too; the second close has no
            // further effect.
            bufferedReader.close();
            in.close();
        }
    }
}
