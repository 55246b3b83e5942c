package jp.garsaza.celldesigner;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.caldatra.graphics.draw.ColorPaint;
import jp.caldatra.graphics.draw.GradationPaint;

/**
 * Chooses the paint scheme of a symbol: plain colour or gradation. The listeners get the code of
 * the scheme the user picks; setSelected shows a scheme without reporting it.
 */
public class PainterChooser extends JPanel {
	private JRadioButton colorButton = new JRadioButton("Color");
	private JRadioButton gradationButton = new JRadioButton("Gradation");
	private ButtonGroup group = new ButtonGroup();
	private String colorCode = new ColorPaint().getCode();
	private String gradationCode = new GradationPaint().getCode();
	private Vector listeners = new Vector();

	public PainterChooser() {
		super(new FlowLayout(FlowLayout.LEFT));
		colorButton.setOpaque(false);
		gradationButton.setOpaque(false);
		group.add(colorButton);
		group.add(gradationButton);
		add(colorButton);
		add(gradationButton);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				firePainterChanged(colorCode);
			}
		});
		gradationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				firePainterChanged(gradationCode);
			}
		});
	}

	public void addPainterChangeListener(PainterChangeListener l) {
		listeners.add(l);
	}

	/**
	 * Shows the scheme with this code; null or an unknown code clears the choice and disables it.
	 */
	public void setSelected(String code) {
		boolean known = colorCode.equals(code) || gradationCode.equals(code);
		colorButton.setEnabled(known);
		gradationButton.setEnabled(known);
		if (!known) {
			group.clearSelection();
		} else {
			colorButton.setSelected(colorCode.equals(code));
			gradationButton.setSelected(gradationCode.equals(code));
		}
	}

	private void firePainterChanged(String code) {
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++) {
			((PainterChangeListener) copy.elementAt(i)).painterChanged(code);
		}
	}
}
