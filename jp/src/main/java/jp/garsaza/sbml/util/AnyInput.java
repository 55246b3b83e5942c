package jp.garsaza.sbml.util;

import java.awt.Dimension;

import javax.swing.JComponent;

import jp.garsaza.sbml.Any;

/**
 * Input component that SBaseDialog shows for the notes or the annotation handler (Any) of the
 * edited element. An AnyInputFactory creates it for a dialog class and a field.
 */
public interface AnyInput {

	public JComponent getComponent();

	public String getComponentLabel();

	public Dimension getComponentSize();

	public void setEnabled(boolean isEnabled);

	/**
	 * @return the handler holding what was input, or null when nothing was input
	 */
	public Any getAny();

	/**
	 * shows the handler of the edited element (null clears the input)
	 */
	public void setAny(Any any);
}
