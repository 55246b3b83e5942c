/*
 * Lists the public model catalogue of BioModels.net in a dialog and imports the chosen model into
 * the editor. init calls createDialog, which downloads the catalogue page through connectBioModels
 * and parseXHTML only when the static bioModelsList is empty, then builds the table and buttons.
 * Depending on that result, init then calls showDialog or showErrorDialog. Selecting a row sets
 * selectedModel, and the button handler uses it to open web pages or to download the model text
 * and hand it to the file manager.
 */
package jp.garsaza.celldesigner.database;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MyFileManager;
import jp.garsaza.celldesigner.util.OpenURLThread;

public class BioModels extends JDialog implements ActionListener {
	public static final String URL_DOWNLOAD = "http://www.ebi.ac.uk/compneur-srv/biomodels/models-main/publ/";
	private final String URL = "http://www.ebi.ac.uk/compneur-srv/biomodels-main/publ-models.do?cmd=MODELS:ALL#models";
	private final String URL_BASE = "http://www.ebi.ac.uk/compneur-srv/biomodels-main/";
	private final String TITLE = "BioModels.net";
	/**
	 * Shared by every instance and read directly by BioModelsTableModel, so the catalogue is
	 * downloaded once and later dialogs reuse it; row i of the table is element i of this list.
	 */
	static Vector bioModelsList = null;
	private TableModel dataModel;
	private JButton btnImport;
	private JButton btnDesc;
	private JButton btnRef;
	private JButton btnCancel;
	/**
	 * Stays null until a row is selected; after that it keeps the last selected model even when
	 * the selection is cleared.
	 */
	public BioModel selectedModel;
	private MyFileManager fileManager;
	private MainWindow mainWindow;


	public BioModels(MyFileManager mfm, MainWindow mw) {
		super();
		setTitle(TITLE);
		// Only the first instance creates the list; later ones keep its contents, which is what
		// lets createDialog skip the download.
		if (bioModelsList == null) {
			bioModelsList = new Vector();
		}
		fileManager = mfm;
		mainWindow = mw;
	}

	public List getBioModelsList() {
		return bioModelsList;
	}

	public void init(JFrame frame) {

		if (createDialog()) {
			showDialog(frame);
		} else {
			showErrorDialog(frame);
		}
	}

	private void createTableModel() {
		dataModel = new BioModelsTableModel(this);
	}

	private void createTable() {
		createTableModel();
		JTable table = new JTable(dataModel);
		table.setToolTipText("Please select model and click [Import]");
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while a selection is still changing, so the buttons
				// and selectedModel update once per final choice.
				if (e.getValueIsAdjusting())
					return;
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					btnDesc.setEnabled(false);
					btnImport.setEnabled(false);
					btnRef.setEnabled(false);
				} else {
					btnDesc.setEnabled(true);
					btnImport.setEnabled(true);
					btnRef.setEnabled(true);
					// In single selection mode the minimum index is the selected row; it indexes
					// bioModelsList directly because the table has no row sorter and its model
					// reads that same list.
					int selectedRow = lsm.getMinSelectionIndex();
					selectedModel = (BioModel) bioModelsList
							.elementAt(selectedRow);
				}
			}
		});

		JScrollPane scrollpane = new JScrollPane(table);
		JPanel panelSc = new JPanel();
		panelSc.add(scrollpane);
		getContentPane().add(panelSc, BorderLayout.CENTER);
	}

	private void createButtons() {
		Box boxBtn = new Box(BoxLayout.X_AXIS);
		btnImport = new JButton("Import");
		btnImport.addActionListener(this);
		btnImport.setToolTipText("Import model from BioModels.net");
		btnImport.setDefaultCapable(true);
		btnDesc = new JButton("Description");
		btnDesc.addActionListener(this);
		btnDesc.setToolTipText("Open model description (on web browser)");
		btnRef = new JButton("Reference");
		btnRef.addActionListener(this);
		btnRef.setToolTipText("Open model reference publication (on web browser)");
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);

		boxBtn.add(btnDesc);
		boxBtn.add(btnRef);
		boxBtn.add(Box.createHorizontalGlue());
		boxBtn.add(btnImport);
		boxBtn.add(btnCancel);

		getContentPane().add(boxBtn, BorderLayout.SOUTH);
	}


	public void actionPerformed(ActionEvent ev) {

		if (ev.getSource() == btnImport) {
			// The buttons start enabled and only selection events switch them, so each action
			// checks selectedModel for null.
			if (selectedModel != null) {
				importBioModelsFile(selectedModel);
				// importBioModelsFile catches its own download errors, so the dialog closes after
				// a failed import as well as after a successful one.
				dispose();
			}
		} else if (ev.getSource() == btnDesc) {
			if (selectedModel != null) {
				// The browser is opened on a new thread, so this handler returns without waiting
				// for it.
				OpenURLThread ourlt = new OpenURLThread(selectedModel
						.getUrl());
				Thread t = new Thread(ourlt);
				t.start();
			}
		} else if (ev.getSource() == btnRef) {
			if (selectedModel != null) {
				OpenURLThread ourlt = new OpenURLThread(selectedModel
						.getPubUrl());
				Thread t = new Thread(ourlt);
				t.start();
			}
		} else if (ev.getSource() == btnCancel) {
			dispose();
		}

	}

	private void importBioModelsFile(BioModel bm) {
		StringBuffer sbuf;
		try {
			URL url = new URL(bm.getDownloadUrl());
			// InputStreamReader without a charset decodes with the platform default encoding.
			BufferedReader br = new BufferedReader(new InputStreamReader(url
					.openStream()));
			String line;
			sbuf = new StringBuffer();
			try {
				while ((line = br.readLine()) != null) {
					sbuf.append(line);
					// readLine drops line terminators, so each line gets a newline back before the
					// whole text goes to the file manager along with the model id.
					sbuf.append("\n");
				}
			} finally {
				br.close();
			}

			fileManager.getOpenCommand(sbuf, bm.getId());
			mainWindow.changeCPMenuEnability();
			sbuf = null;

		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Can't download the model from BioModels.net.",
					TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}

	public boolean createDialog() {
		// The list is empty only before the first successful download, because a failed one clears
		// it, so only then is the catalogue fetched; a false result returns before any component
		// is built.
		if (bioModelsList.size() == 0) {
			if (!connectBioModels()) {
				return false;
			}
		}
		// Table and buttons are both added before pack, which sizes the window to them; the
		// selection listener created with the table uses the button fields that createButtons
		// assigns.
		createTable();
		createButtons();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		return true;
	}

	public void showDialog(JFrame frame) {
		setVisible(true);
	}

	public void showErrorDialog(JFrame frame) {
		JOptionPane.showMessageDialog(frame, "Can't connect to BioModels.net.",
				TITLE, JOptionPane.INFORMATION_MESSAGE);
	}

	public boolean connectBioModels() {
		try {
			URL url = new URL(URL);
			BufferedReader br = new BufferedReader(new InputStreamReader(url
					.openStream()));
			try {
				parseXHTML(br);
			} finally {
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Clearing drops models parsed before the failure, so the next createDialog sees an
			// empty list and retries the whole download rather than showing a partial catalogue.
			bioModelsList.clear();
			return false;
		}
		return true;
	}

	/**
	 * Reads the catalogue page line by line with a three-step counter: a line containing BIOMD and
	 * digits gives the link and id, the next line the name, and the one after that the reference
	 * link, and only then is a BioModel appended. The id test comes first, so a line containing an
	 * id is never read as a name or reference line. New entries are added to whatever the list
	 * already holds.
	 */
	public void parseXHTML(BufferedReader br) throws IOException {
		String line;
		int i = 0;
		int concatLine = 0;
		String id = "", url = "", name = "", pubUrl = "";
		while ((line = br.readLine()) != null) {
			if (line.matches(".*BIOMD\\d+.*")) {
				// The greedy pattern removes everything through the last href=" and the next step
				// cuts at the following quote; for example <a
				// href="publ-model.do?mid=BIOMD0000000001"> becomes
				// publ-model.do?mid=BIOMD0000000001, which is appended to URL_BASE, and the id
				// BIOMD0000000001 is what follows the last mid=.
				line = line.replaceFirst(".*href=\"", "");
				line = line.replaceFirst("\".*", "");
				url = new StringBuffer(URL_BASE).append(line).toString();
				id = line.replaceFirst(".*mid=", "");
				concatLine++;
			} else if (concatLine == 1) {
				// The first </td> is removed, then everything through the last "> , so a line such
				// as <td class="n">Model name</td> yields Model name.
				line = line.replaceFirst("</td>", "");
				name = line.replaceFirst(".*\">", "");
				concatLine++;
			} else if (concatLine == 2) {
				// Same href extraction as on the id line, but the reference address is kept as it
				// is, without URL_BASE in front.
				pubUrl = line.replaceFirst(".*href=\"", "");
				pubUrl = pubUrl.replaceFirst("\".*", "");
				concatLine = 0;
				BioModel bm = new BioModel(id, name, url, pubUrl);
				bioModelsList.add(bm);
				i++;
			}
		}
	}

	public static void main(String[] args) {
		// Runs the dialog with no file manager, main window or parent frame.
		BioModels bms = new BioModels(null, null);
		bms.init(null);
	}

}
