package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.ArrayList;

/**
 * InteractiveSimulation class: the sliders of the interactive simulation, one list of SliderValue
 * for species initial values ("initial value") and one for parameters ("parameter value").
 */
public class InteractiveSimulation {

	static final String INITIAL_VALUE = "initial value";

	static final String PARAMETER_VALUE = "parameter value";

	/** kind of parameter shown: "initial value" or "parameter value" */
	String kindOfParameter;

	/** sliders of species initial values */
	ArrayList speciesValueSliderList;

	/** sliders of parameter values */
	ArrayList parameterValueSliderList;

	public InteractiveSimulation() {
		kindOfParameter = INITIAL_VALUE;
		speciesValueSliderList = new ArrayList();
		parameterValueSliderList = new ArrayList();
	}

	/**
	 * Get the list of SliderValue of the given kind.
	 * @param kind "initial value" or "parameter value"
	 * @return
	 */
	public ArrayList getInteractiveParameterList(String kind) {
		if (PARAMETER_VALUE.equals(kind)) {
			return parameterValueSliderList;
		}
		return speciesValueSliderList;
	}

	/**
	 * Set the list of SliderValue of the given kind.
	 * @param list
	 * @param kind "initial value" or "parameter value"
	 */
	public void setInteractiveParameterList(ArrayList list, String kind) {
		if (PARAMETER_VALUE.equals(kind)) {
			parameterValueSliderList = list;
		} else {
			speciesValueSliderList = list;
		}
	}

	/**
	 * Get the kind of parameter
	 * @return
	 */
	public String getKindOfParameter() {
		return kindOfParameter;
	}

	/**
	 * Set the kind of parameter
	 * @param kindOfParameter
	 */
	public void setKindOfParameter(String kindOfParameter) {
		this.kindOfParameter = kindOfParameter;
	}

	/**
	 * Makes the range table of the sliders: one row {id, min, max, current value} per slider.
	 * @param sliderList list of SliderValue
	 * @return
	 */
	public String[][] getTblDataStorage(ArrayList sliderList) {
		String[][] tblDataStorage = new String[sliderList.size()][4];
		for (int i = 0; i < sliderList.size(); i++) {
			SliderValue sv = (SliderValue) sliderList.get(i);
			tblDataStorage[i][0] = sv.getTarget();
			tblDataStorage[i][1] = sv.getMinValue();
			tblDataStorage[i][2] = sv.getMaxValue();
			tblDataStorage[i][3] = sv.getValue();
		}
		return tblDataStorage;
	}

	/**
	 * Merges two range tables: the rows of the current table, with the minimum and maximum of the
	 * row of the same id in the former table where there is one.
	 * @param formerTblDataStorage range table before the change
	 * @param currentTblDataStorage range table after the change
	 * @return
	 */
	public String[][] getTblDataStorage(String[][] formerTblDataStorage, String[][] currentTblDataStorage) {
		String[][] tblDataStorage = new String[currentTblDataStorage.length][];
		for (int i = 0; i < currentTblDataStorage.length; i++) {
			tblDataStorage[i] = currentTblDataStorage[i].clone();
			for (int k = 0; formerTblDataStorage != null && k < formerTblDataStorage.length; k++) {
				if (formerTblDataStorage[k][0] != null && formerTblDataStorage[k][0].equals(tblDataStorage[i][0])) {
					tblDataStorage[i][1] = formerTblDataStorage[k][1];
					tblDataStorage[i][2] = formerTblDataStorage[k][2];
					break;
				}
			}
		}
		return tblDataStorage;
	}
}
