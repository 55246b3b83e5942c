package jp.garsaza.sbml.util;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.libsbml;

/**
 * Reads a formula (the infix syntax of libSBML, e.g. "k1*S1/(Km+S1)") into a math tree.
 * Constructing one checks the syntax of the formula.
 */
public class KineticLawFormulaEvaluator {

	/**
	 * @param formula the formula
	 * @throws Exception when the formula is not well formed
	 */
	public KineticLawFormulaEvaluator(String formula) throws Exception {
		if (formula == null) {
			throw new Exception("no formula");
		}
		ASTNode math = libsbml.parseFormula(formula);
		if (math == null) {
			throw new Exception("malformed formula: " + formula);
		}
	}
}
