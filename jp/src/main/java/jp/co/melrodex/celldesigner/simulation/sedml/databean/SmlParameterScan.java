/*
 * Wraps the list of parameter-scan rows for a model. SmlModel fills the list from a
 * celldesigner:listofparameterscan element through SmlUtil, and writes each row back with
 * appendAnnotationInfo. clone gives the copy its own list of cloned rows.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.util.ArrayList;

/**
 * 
 * parameterScan要素<br>
 * 
 */
public class SmlParameterScan extends SEDBase {
	
	//////////////////////////////////////////////////////////////
	// フィールド
	/**
	 * listOfSimPS情報<br>
	 * （この要素のリスト）
	 */
	private ArrayList<Object> listOfSimPS = new ArrayList<Object>();
	// フィールド
	//////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////
	// アクセサ
	
	/**
	 * @return the listOfSimPS
	 */
	public ArrayList<Object> getListOfSimPS() {
		return listOfSimPS;
	}

	/**
	 * @param listOfSimPS the listOfSimPS to set
	 */
	public void setListOfSimPS(ArrayList<Object> listOfSimPS) {
		this.listOfSimPS = listOfSimPS;
	}
	
	// アクセサ
	//////////////////////////////////////////////////////////////
	
	@Override
	public SmlParameterScan clone() {
		// Notes and other annotation text are copied by reference. Each row is cast to
		// SmlSimParameterScan and cloned into the new instance's own list, which stays empty when
		// this list is null or empty.
		SmlParameterScan newInstance=new SmlParameterScan();
		newInstance.strNotes = this.strNotes;
		newInstance.strOtherAnnotation = this.strOtherAnnotation;
		if (listOfSimPS != null && listOfSimPS.size() > 0) {
			for (int i=0;i<listOfSimPS.size();i++) {
				newInstance.listOfSimPS.add(((SmlSimParameterScan)listOfSimPS.get(i)).clone());
			}
		}
		return newInstance;
	}
}
