package jp.garsaza.sbml.util;

/**
 * A dialog that edits math with a MathEditPanel.
 */
public interface MathEditor {

	public MathEditPanel getMathEditPanel();
}
