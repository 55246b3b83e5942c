/*
 * Shows the values of one data column at a time as colours on the diagram and lets the user step
 * through the columns. The constructor takes the diagram frame from the model-select frame and the
 * data and binding tables from the binding frame, computes the value range, builds the controls,
 * then creates the shower for slider position 0 and repaints. Slider moves and the Setting button
 * both go through showColumn, which rebuilds the displayers from the current colours and range.
 * Closing goes through closeShower, which clears the displayers, repaints, and disposes both
 * helper frames and this one.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.plugin.InfoCenter.InfoShower.InformationShowerMappingArrayMass;

/**
 * Controls the Mapping Array Mass view: the values of one data column are shown as colours at the
 * bound species of the diagram; the slider moves through the columns, Setting changes the value
 * range and colours.
 */
public abstract class MappingArrayMassShowerMainWinFrm extends JFrame {

	public static Color colorDefaultMax = InformationShowerMappingArrayMass.colorSystemDefaultEnd;
	public static Color colorDefaultMid = InformationShowerMappingArrayMass.colorSystemDefaultMid;
	public static Color colorDefaultMin = InformationShowerMappingArrayMass.colorSystemDefaultStart;

	private RsltDtTpMdlSelectFrm mdlSelectFrm;
	private RsltDtBindingFrm bindingFrm;
	private boolean showmsg;

	private SBModelFrame sbframe;
	private String[][] strDataFromFile;
	private String[][] strAuxDatas;
	private InformationShowerMappingArrayMass shower;

	private Color colorMax = colorDefaultMax;
	private Color colorMid = colorDefaultMid;
	private Color colorMin = colorDefaultMin;
	private double maxValue;
	private double minValue;

	private JLabel jLabelColumn = new JLabel();
	private JSlider jSliderPercent = new JSlider(0, 100, 0);
	private JButton jButtonSetting = new JButton("Setting");
	private JButton jButtonClose = new JButton("Close");

	/**
	 * @param showmsg whether to tell the user when no data row is bound to a species
	 */
	public MappingArrayMassShowerMainWinFrm(RsltDtTpMdlSelectFrm mdlsltfrm, RsltDtBindingFrm bingfrm,
			boolean showmsg) {
		super("Mapping Array Mass");
		this.mdlSelectFrm = mdlsltfrm;
		this.bindingFrm = bingfrm;
		this.showmsg = showmsg;
		this.sbframe = mdlsltfrm.getSelectedSBModelFrame();
		this.strDataFromFile = bingfrm.getDataFromFile();
		this.strAuxDatas = bingfrm.getAuxDatas();
		// The range is needed before the shower is created, because its colours are computed from
		// minValue and maxValue.
		initRange();
		initialize();
		shower = new InformationShowerMappingArrayMass(sbframe, this, strDataFromFile, strAuxDatas, 0,
				InformationShowerMappingArrayMass.calcArrayPtrFromPercent(strDataFromFile, 0),
				colorMin, colorMid, colorMax, minValue, maxValue);
		updateColumnLabel(InformationShowerMappingArrayMass.calcArrayPtrFromPercent(strDataFromFile, 0));
		sbframe.repaintFrameContents();
	}

	/**
	 * The value range starts as the smallest and largest number in the data.
	 */
	private void initRange() {
		// Starting at the opposite extremes lets the first number replace both bounds;
		// -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double, not
		// the most negative.
		minValue = Double.MAX_VALUE;
		maxValue = -Double.MAX_VALUE;
		// Row 0 holds the column titles shown by updateColumnLabel, and column 0 is left out of
		// the range.
		for (int r = 1; r < strDataFromFile.length; r++) {
			for (int c = 1; c < strDataFromFile[r].length; c++) {
				try {
					double v = Double.parseDouble(strDataFromFile[r][c]);
					minValue = Math.min(minValue, v);
					maxValue = Math.max(maxValue, v);
				} catch (NumberFormatException e) { // not a number: not part of the range
				}
			}
		}
		// With no numeric cell, min stays at Double.MAX_VALUE above max, so a table of only text
		// cells gets the range 0 to 100.
		if (minValue > maxValue) {
			minValue = 0;
			maxValue = 100;
		}
	}

	private void initialize() {
		// Closing from the title bar must also go through closeShower, so the frame does not
		// simply hide while the diagram keeps its displayers.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().add(jLabelColumn, BorderLayout.NORTH);
		jSliderPercent.setMajorTickSpacing(25);
		jSliderPercent.setPaintTicks(true);
		jSliderPercent.setPaintLabels(true);
		getContentPane().add(jSliderPercent, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(jButtonSetting);
		buttons.add(jButtonClose);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		jSliderPercent.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				showColumn();
			}
		});
		jButtonSetting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MappingArrayMassShowerConfigWinFrm config = new MappingArrayMassShowerConfigWinFrm(
						colorMax, colorMid, colorMin, maxValue, minValue);
				config.setIsWinBeenUsing(true);
				config.setVisible(true);
				// The settings are read back as soon as setVisible returns, then the current
				// column is redrawn with them.
				colorMax = config.getMaxVauleColor();
				colorMid = config.getMidVauleColor();
				colorMin = config.getMinVauleColor();
				maxValue = config.getMaxVaule();
				minValue = config.getMinVaule();
				showColumn();
			}
		});
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeShower();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeShower();
			}
		});
		setSize(360, 160);
		setLocation(620, 440);
		// The notice appears only when the caller asked for it and no row has a species id.
		if (showmsg && !hasBoundRow()) {
			JOptionPane.showMessageDialog(this, "No data row matches a species of the model.",
					"Notice", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private boolean hasBoundRow() {
		for (int r = 1; r < strAuxDatas.length; r++) {
			// Column 0 of each row after the title row holds the species id the row is bound to;
			// an empty string means unbound.
			if (!strAuxDatas[r][0].equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the data column the slider points at.
	 */
	public void showColumn() {
		int percent = jSliderPercent.getValue();
		// The slider gives a percentage from 0 to 100, which is turned into a column index of the
		// data table.
		int ptr = InformationShowerMappingArrayMass.calcArrayPtrFromPercent(strDataFromFile, percent);
		shower.recreateMappingArrayMassDisplayers(strDataFromFile, strAuxDatas, percent, ptr,
				colorMin, colorMid, colorMax, minValue, maxValue);
		updateColumnLabel(ptr);
		sbframe.repaintFrameContents();
	}


	private void updateColumnLabel(int ptr) {
		// Index 0 and indexes past the last title leave the label unchanged; for example, ptr 3
		// with four titles shows the fourth title and the range.
		if (ptr > 0 && ptr < strDataFromFile[0].length) {
			jLabelColumn.setText("Column: " + strDataFromFile[0][ptr] + "   (" + minValue + " - " + maxValue + ")");
		}
	}

	/**
	 * Takes the colours off the diagram and closes the information center.
	 */
	private void closeShower() {
		// The displayers are rebuilt with no tables and column -1, then dropped, and the diagram
		// is repainted before any frame is disposed.
		shower.recreateMappingArrayMassDisplayers(null, null, 0, -1, null, null, null, minValue, maxValue);
		shower.dropDisplayers();
		sbframe.repaintFrameContents();
		mdlSelectFrm.dispose();
		bindingFrm.dispose();
		dispose();
	}
}
