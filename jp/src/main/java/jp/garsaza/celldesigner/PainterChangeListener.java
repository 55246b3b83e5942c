package jp.garsaza.celldesigner;

/**
 * Told when the user picks another paint scheme in a PainterChooser; code is the scheme's code.
 */
public interface PainterChangeListener {
	public void painterChanged(String code);
}
