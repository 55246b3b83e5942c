package jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;

/**
 * Second step of the information center: read a result data file and bind its rows to the
 * species of the chosen model.
 *
 * The file is text, one row a line, values split by tabs or commas: the first row names the data
 * columns, each further row starts with a species id or name followed by its values.
 */
public class RsltDtBindingFrm extends JFrame {

	private RsltDtTpMdlSelectFrm mdlSelectFrm;

	/** rows of the file; [0] is the header, column 0 the species */
	private String[][] strDataFromFile = null;
	/** same rows as the data; [r][0] is the id of the species row r is bound to, or "" */
	private String[][] strAuxDatas = null;

	private JLabel jLabelFile = new JLabel("No data file");
	private JTable jTableBinding = new JTable();
	private JButton jButtonOpen = new JButton("Open data file...");
	private JButton jButtonShow = new JButton("Show");
	private JButton jButtonCancel = new JButton("Cancel");

	public RsltDtBindingFrm(RsltDtTpMdlSelectFrm mdlSelectFrm) {
		super("Information Center - " + mdlSelectFrm.getSelectedDataType());
		this.mdlSelectFrm = mdlSelectFrm;
		initialize();
	}

	private void initialize() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(jLabelFile, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(jTableBinding), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(jButtonOpen);
		buttons.add(jButtonShow);
		buttons.add(jButtonCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		jButtonShow.setEnabled(false);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(RsltDtBindingFrm.this) == JFileChooser.APPROVE_OPTION) {
					loadDataFile(chooser.getSelectedFile());
				}
			}
		});
		jButtonShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new MShowerMain(mdlSelectFrm, RsltDtBindingFrm.this, true).setVisible(true);
				setVisible(false);
			}
		});
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		setSize(420, 320);
		setLocation(140, 140);
	}

	/**
	 * Reads the file and binds each row to the species with that id, else to the first species
	 * with that name.
	 */
	public boolean loadDataFile(File file) {
		Vector rows = new Vector();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().equals("")) {
					String[] values = line.split("[\t,]");
					for (int i = 0; i < values.length; i++) {
						values[i] = values[i].trim();
					}
					rows.add(values);
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Notice", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (rows.size() < 2) {
			JOptionPane.showMessageDialog(this, "The file has no data rows.", "Notice",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		strDataFromFile = (String[][]) rows.toArray(new String[rows.size()][]);
		strAuxDatas = new String[strDataFromFile.length][1];
		strAuxDatas[0][0] = "";
		Model model = mdlSelectFrm.getSelectedSBModelFrame().getSBModel().getModel();
		String[][] table = new String[strDataFromFile.length - 1][2];
		for (int r = 1; r < strDataFromFile.length; r++) {
			strAuxDatas[r][0] = bindSpecies(model, strDataFromFile[r][0]);
			table[r - 1][0] = strDataFromFile[r][0];
			table[r - 1][1] = strAuxDatas[r][0];
		}
		jTableBinding.setModel(new javax.swing.table.DefaultTableModel(table,
				new String[] { "Data row", "Species" }));
		jLabelFile.setText(file.getName());
		jButtonShow.setEnabled(true);
		return true;
	}

	private static String bindSpecies(Model model, String key) {
		if (model.getSpecies(key) != null) {
			return key;
		}
		for (int i = 0; i < model.getNumSpecies(); i++) {
			Species sp = model.getSpecies(i);
			if (key.equals(sp.getName())) {
				return sp.getId();
			}
		}
		return "";
	}

	public String[][] getDataFromFile() {
		return strDataFromFile;
	}

	public String[][] getAuxDatas() {
		return strAuxDatas;
	}
}
