package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import jp.co.melrodex.celldesigner.simulation.constant.NameInformation;

/**
 * ChangeAmount class
 */
public class ChangeAmount {

	/** If change amount is undergone, this value is true */
	boolean doChangeAmount;
	
	/** span */
	String span;

	/** step */
	String step;

	/** amounts of ScanParameters */
	String[][] amounts;
	
	/** list of species */
	ArrayList speciesList;
	
	/** list of species ID*/
	ArrayList speciesIDList;

	/** list of Name of species and valiables */
	ArrayList headerName;
	
	public ChangeAmount() {
		init();
	}
	
	/**
	 * Initialize.
	 */
	private void init() {
		// Only the constructor calls this, so speciesIDList and headerName are still at their
		// default null here.
		doChangeAmount = false;
		span = null;
		step = null;
		amounts = null;
		speciesList = null;
	}
	
	/**
	 * Get if change amount is done.
	 */
	public boolean doChangeAmount() {
		return doChangeAmount;
	}
	
	/**
	 * Set true if change amount is done.
	 * 
	 * @param doChangeAmount
	 */
	public void setDoChangeAmount(boolean doChangeAmount) {
		this.doChangeAmount = doChangeAmount;
	}
	
	/**
	 * Get span
	 * @return
	 */
	public String getSpan() {
		return span;
	}
	
	/**
	 * Set span
	 * @param span
	 */
	public void setSpan(String span) {
		this.span = span;
	}
	
	/**
	 * Get step
	 * @return
	 */
	public String getStep() {
		return step;
	}
	/**
	 * Set step
	 * @param step
	 */
	public void setStep(String step) {
		this.step = step;
	}
	
	/**
	 * Get the list of species
	 * @return
	 */
	public ArrayList getSpeciesList() {
		return speciesList;
	}
	
	/**
	 * Set the list of species
	 * @param speciesList
	 */
	public void setSpeciesList(ArrayList speciesList) {
		this.speciesList = speciesList;
	}
	
	/**
	 * Set amounts
	 * @param amounts
	 */
	public void setAmounts(String[][] amounts) {
		this.amounts = amounts;
	}
	
	/**
	 * Get amounts
	 * @return
	 */
	public String[][] getAmounts() {
		return amounts;
	}
	
	/**
	 * Set ArrayList of header names
	 * @param name
	 */
	public void setHeaderName(ArrayList name) {
		headerName = name;
	}
	
	/**
	 * Get ArrayList of HeaderName
	 * @return
	 */
	public ArrayList getHeaderName() {
		return headerName;
	}

	/**
	 * Check if illegal value exists.
	 * @return 
	 */
	public boolean isExistIlligalValue() {
		// A null table, a table with no rows, or rows of exactly two columns has nothing to check.
		// Columns 0 and 1 are never parsed.
		if (amounts == null) {
			return false;
		} else if (amounts.length == 0) {
			return false;
		} else if (amounts[0].length == 2 ) {
			return false;
		}
		try {
			for (int i = 0; i < amounts.length; i++) {
				// Every row is read to the width of row 0. A shorter row throws an index
				// exception, which the catch below reports as an illegal value.
				for (int k = 2; k < amounts[0].length; k++) {
					String temp = amounts[i][k];
					// An empty or null cell counts as legal and is skipped.
					if (temp == null || temp.equals(NameInformation.BLANK)) {
						// Judge as a correct value
					} else {
						// The parsed number is thrown away. Only a NumberFormatException matters,
						// and it jumps straight to the catch.
						Double.parseDouble(temp);
					}
				}
			}
			return false;
		} catch (Exception e) {
			// The warning is shown here and the scan stops at the first bad cell, so callers only
			// need the returned boolean.
			JOptionPane.showMessageDialog(null, 
					"The value which is not the integer value is input. ", NameInformation.TITLE_WARN, JOptionPane.ERROR_MESSAGE);
			
			return true;
		}

	}
	
	/**
	 * Set the list of species ID
	 * @param speciesIDList
	 */
	public void setSpeciesIDList(ArrayList speciesIDList) {
		this.speciesIDList = speciesIDList;
	}
	
	/**
	 * Get the list of species ID
	 * @return
	 */
	public ArrayList getSpeciesIDList() {
		return speciesIDList;
	}
}
