package jp.garsaza.celldesigner.copasi;

import org.COPASI.CModel;

/**
 * Helpers for the models of the COPASI solver (module COPASI).
 */
public class Copasi {

	/**
	 * @return the number of compartments of the model whose size is not fixed
	 */
	public static int getNumNonconstCompartments(CModel cModel) {
		int num = 0;
		for (long i = 0; i < cModel.getNumCompartments(); i++) {
			if (!cModel.getCompartment(i).isFixed()) {
				num++;
			}
		}
		return num;
	}

	/**
	 * @return the number of global quantities of the model whose value is not fixed
	 */
	public static int getNumNonconstParameters(CModel cModel) {
		int num = 0;
		for (long i = 0; i < cModel.getNumModelValues(); i++) {
			if (!cModel.getModelValue(i).isFixed()) {
				num++;
			}
		}
		return num;
	}
}
