package jp.garsaza.celldesigner.telvenor;

import org.TELVENOR.CModel;

/**
 * Helpers for the models of the Telvenor solver (module 005_TELVENOR).
 */
public class Telvenor {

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
