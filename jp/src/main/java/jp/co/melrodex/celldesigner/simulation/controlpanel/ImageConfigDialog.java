/*
 * Builds a modal dialog that sets a chart's title and axis labels and, when saving, its size and
 * format, then prints the result graph or writes it to an image file. The OK handler calls
 * createChart, which reads the parent window's result panel and passes the parent's
 * two-parameter-scan flag on. Saving then runs a file chooser, adds the extension when needed and
 * calls saveImage, which picks the JPEG or PNG writer. Any exception on the way is printed and
 * shown in a message, and the dialog stays open.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import jp.co.melrodex.celldesigner.simulation.viewparts.SimFileFilter;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/**
 * シミュレーション結果のグラフを画像ファイルに保存する、または印刷するための設定ダイアログ。
 * グラフは結果パネルの表示(表示中の値、色、範囲)のとおりにSimulationResultChartで作る。
 */
public class ImageConfigDialog extends JDialog {

	/**
	 * The combo box lists these items, and the save code compares the selection with "JPEG"
	 * exactly, so any other entry is written as PNG with ".png".
	 */
	private static final String[] FORMAT = { "PNG", "JPEG" };

	private ControlPanelMainWindow parent;

	/**
	 * Fixed at construction, this flag decides which rows jbInit adds, the OK button's text and
	 * which branch buttonOk_actionPerformed takes.
	 */
	private boolean print;

	private JTextField txtTitle = new JTextField("time series chart", 20);

	private JTextField txtTimeAxisLabel = new JTextField("time", 20);

	private JTextField txtValueAxisLabel = new JTextField("quantity", 20);

	/**
	 * Starts at 600 within 50 to 5000 in steps of 10. The value is read as a Number only when
	 * saving, and the spinner is not shown when printing.
	 */
	private JSpinner spnWidth = new JSpinner(new SpinnerNumberModel(600, 50, 5000, 10));

	private JSpinner spnHeight = new JSpinner(new SpinnerNumberModel(400, 50, 5000, 10));

	private JComboBox cmbFormat = new JComboBox(FORMAT);

	/**
	 * Shows itself.
	 * @param parent control panel whose result graph is saved or printed
	 * @param print true to print, false to save an image file
	 */
	public ImageConfigDialog(ControlPanelMainWindow parent, boolean print) {
		// The dialog is modal, so setVisible below blocks the caller until dispose.
		super(parent, print ? "Print" : "Save Image", true);
		this.parent = parent;
		this.print = print;
		jbInit();
		pack();
		setLocationRelativeTo(parent);
		// This comes last because on a modal dialog it blocks, so pack and positioning must
		// already be done.
		setVisible(true);
	}

	private void jbInit() {
		// Zero rows with two columns places each label beside its field, giving three rows when
		// printing and six when saving.
		JPanel pnlSetting = new JPanel(new GridLayout(0, 2, 4, 4));
		pnlSetting.setBorder(new TitledBorder("Chart"));
		pnlSetting.add(new JLabel("Title"));
		pnlSetting.add(txtTitle);
		pnlSetting.add(new JLabel("Time axis"));
		pnlSetting.add(txtTimeAxisLabel);
		pnlSetting.add(new JLabel("Value axis"));
		pnlSetting.add(txtValueAxisLabel);
		if (!print) {
			pnlSetting.add(new JLabel("Width"));
			pnlSetting.add(spnWidth);
			pnlSetting.add(new JLabel("Height"));
			pnlSetting.add(spnHeight);
			pnlSetting.add(new JLabel("Format"));
			pnlSetting.add(cmbFormat);
		}
		JButton buttonOk = new JButton(print ? "Print" : "Save");
		buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonOk_actionPerformed(e);
			}
		});
		JButton buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel pnlButton = new JPanel();
		pnlButton.add(buttonOk);
		pnlButton.add(buttonCancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlSetting, BorderLayout.CENTER);
		getContentPane().add(pnlButton, BorderLayout.SOUTH);
	}

	/**
	 * Builds the chart of what the result panel shows: the overlaid results after a scan, otherwise
	 * the single result.
	 */
	JFreeChart createChart() throws IOException {
		SimulationResultPanel srp = parent.getSrp();
		SimulationResultChart src = new SimulationResultChart();
		src.setTitle(txtTitle.getText());
		src.setTimeAxisLabel(txtTimeAxisLabel.getText());
		src.setValueAxisLabel(txtValueAxisLabel.getText());
		// A non-null list of results takes precedence over getAllResults.
		if (srp.getListOfResult() != null) {
			return src.createChart(parent, srp.getListOfResult(), srp, parent.is2paramScan());
		}
		return src.createChart(parent, srp.getAllResults(), srp, parent.is2paramScan());
	}

	/**
	 * Writes the chart as PNG or JPEG; the extension is added when the name has none.
	 */
	void saveImage(File file, String format, int width, int height) throws IOException {
		JFreeChart chart = createChart();
		if (format.equals("JPEG")) {
			ChartUtilities.saveChartAsJPEG(file, chart, width, height);
		} else {
			ChartUtilities.saveChartAsPNG(file, chart, width, height);
		}
	}

	private void buttonOk_actionPerformed(ActionEvent e) {
		try {
			if (print) {
				// The ChartPanel is made only to use its print job. The dialog then closes
				// whatever the print dialog's outcome.
				ChartPanel chartPanel = new ChartPanel(createChart());
				chartPanel.createChartPrintJob();
				dispose();
				return;
			}
			String format = (String) cmbFormat.getSelectedItem();
			String extension = format.equals("JPEG") ? ".jpg" : ".png";
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.addChoosableFileFilter(new SimFileFilter(extension, format + " Files(*" + extension + ")"));
			fileChooser.setDialogTitle("Select file");
			// Cancelling the chooser leaves this dialog open for another try.
			if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = fileChooser.getSelectedFile();
			// The extension is added only when the name has no dot, so "result" becomes
			// "result.png", while "result.v2" is kept unchanged.
			if (file.getName().indexOf('.') == -1) {
				file = new File(file.getAbsolutePath() + extension);
			}
			saveImage(file, format, ((Number) spnWidth.getValue()).intValue(), ((Number) spnHeight.getValue()).intValue());
			dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "The image could not be made: " + ex.getMessage(), "WARN",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
