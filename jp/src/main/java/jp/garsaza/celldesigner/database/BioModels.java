/*
 * Fetches the public BioModels model listing over HTTP and scrapes each entry's ID, name,
 * description URL and publication URL into a static list that every dialog instance shares. It
 * then shows a filtered copy of that list in a single-selection table. init runs createDialog,
 * which downloads the listing only while the shared list is empty, then builds the table, the
 * buttons and the incremental search; if it fails, init shows an error and resets the menu state
 * through postProcess. Import downloads the chosen model's SBML text and hands it to the file
 * manager, while Description and Reference open web pages on their own threads. run works as a
 * background Runnable: it fetches publication XML for citation URLs and fills each model's fields
 * while holding a lock on that model, the same lock the table tooltip takes.
 */
package jp.garsaza.celldesigner.database;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MyFileManager;
import jp.garsaza.celldesigner.util.ColumnResizer;
import jp.garsaza.celldesigner.util.IncrementalSearch;
import jp.garsaza.celldesigner.util.OpenURLThread;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * BioModels client
 */
public class BioModels extends JDialog implements ActionListener, Runnable{
	
	private static final long serialVersionUID = -7742256768378019681L;
	public static final String URL_DOWNLOAD = "http://www.ebi.ac.uk/biomodels-main/download?mid=";
	/**
	 * Listing page that connectBioModels reads and parseXHTML scrapes line by line.
	 */
	private final String URL =
		"http://www.ebi.ac.uk/biomodels-main/publ-models.do?cmd=MODELS:ALL#models";
	/**
	 * Prefixed to the relative href taken from each listing row to form the model's description
	 * URL.
	 */
	private final String URL_BASE =
		"http://www.ebi.ac.uk/biomodels-main/";
	/**
	 * run fetches publication details only for models whose publication URL contains this prefix.
	 */
	private final String URL_CITEXPLORE =
		"http://www.ebi.ac.uk/citexplore/";
	private final String TITLE = "BioModels.net";
	/**
	 * Minimum pixel width of the ID column, set in createTable.
	 */
	private final int COLUMN_ID_WIDTH = 135;
	
	/**
	 * Static, so the scraped listing survives across dialog openings and is downloaded again only
	 * while it is empty, for example after a failed connection has cleared it.
	 */
	static Vector<PathwayEntry> bioModelsList = null;
	/**
	 * Rows the table actually shows; it starts as a copy of bioModelsList, and IncrementalSearch
	 * receives both lists. The table model and the selection listener index into this list, not
	 * the full one.
	 */
	private Vector<PathwayEntry> bioModelsViewList;
	
	private TableModel dataModel;
	private JTable table;
	private JButton btnImport;
	private JButton btnDesc;
	private JButton btnRef;
	private JButton btnCancel;
	private JTextField searchField;
	private IncrementalSearch isearch;
	
	/**
	 * Set by the selection listener; it stays null until a row is chosen, so Import, Description
	 * and Reference do nothing before then.
	 */
	public BioModel selectedModel;
	
	private MyFileManager fileManager;
	private MainWindow mainWindow;

	/**
	 * Cleared by both the window-closed listener and postProcess; this class itself never sets it
	 * to true.
	 */
	private static boolean isDialogOpened = false;
	/**
	 * Static flags for the publication thread; main checks both before it starts another run.
	 */
	private static boolean isThreadRunning = false;
	private static boolean isPubInfoFilled = false;
	
	public static void setDialogOpenStatus(boolean f) {
		isDialogOpened = f;
	}
	
	public static boolean isDialogOpened() {
		return isDialogOpened;
	}
	
	/**
	 * Constructor
	 */
	public BioModels(MyFileManager fm, MainWindow mw){
		super(mw);
		// windowClosed fires after dispose, which DISPOSE_ON_CLOSE also triggers; resetting the
		// flag and the menu lets the dialog be opened again.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e){
				setDialogOpenStatus(false);
				mainWindow.changeBioModelsMenuEnability();
			}
		});
		setTitle(TITLE);
		// Created only on the first construction, so a listing downloaded earlier is reused.
		if (bioModelsList == null) {
			bioModelsList = new Vector<PathwayEntry>();
		}
		bioModelsViewList = new Vector<PathwayEntry>();
		fileManager = fm;
		mainWindow = mw;
		toFront();
	}
	
	public java.util.List<PathwayEntry> getBioModelsList() {
		return bioModelsList;
	}
	
	/**
	 * When createDialog fails, postProcess still restores the menu state even though no dialog is
	 * shown.
	 */
	public void init(JFrame frame) {
		if (createDialog()) {
			showDialog(frame);
		} else {
			showErrorDialog(frame);
			postProcess();
		}
	}
	
	/**
	 * TableModel
	 */
	public class MyTableModel extends AbstractTableModel{
		
		private static final long serialVersionUID = -2925803559586115874L;
		/**
		 * Two columns, ID and Name, filled per row from the view list, so changing that list
		 * changes the rows without a new model.
		 */
		String[] columnNames = {"ID", "Name"};
		
		public String getColumnName(int column){
			if(columnNames[column] != null)
				return columnNames[column];
			else
				return "";
		}
		
		public MyTableModel(){
			
		}
		public int getRowCount(){
			return bioModelsViewList.size();
		}
		
		public int getColumnCount(){
			return columnNames.length;
		}
		
		public Object getValueAt(int row, int col){
			// The cast holds because parseXHTML adds only BioModel entries.
			BioModel bm = (BioModel)bioModelsViewList.elementAt(row);
			if(col == 0)
				return bm.getId();
			else if(col == 1)
				return bm.getName();
			else 
				return null;
		}
		
		public void removeRow(int row){
			// Out-of-range indices, including -1, are ignored instead of throwing.
			if(row < 0 || row >= bioModelsViewList.size()){
				return;
			}
			else
				bioModelsViewList.remove(row);
		}
	}
	
	/**
	 * Create TableModel.
	 */
	private void createTableModel(){
		dataModel = new MyTableModel();
	}
	
	/**
	 * Create Table for JDialog.
	 */
	private void createTable(){
		createTableModel();
		
		table = new JTable(dataModel){
			
			private static final long serialVersionUID = 4247763030825442560L;
			
	        //Implement table cell tool tips.           
	        @Override
			public String getToolTipText(MouseEvent e) {
	            String rtn;
	            java.awt.Point p = e.getPoint();
	            int row = rowAtPoint(p);
	            BioModel m = (BioModel) bioModelsViewList.elementAt(row);
	            rtn = "Please select model and click [Import]";
	            // Locks the same model object that addPublicationInfo locks while it fills the
	            // fields, so the tooltip never shows a half-filled record; until the title is set,
	            // it shows the hint text.
	            synchronized (m) {
	            if (m.getTitle() != null) {
	            	rtn = "<html>" + 
		            	  "<b>Title: </b>" + m.getTitle() + "<br>" + 
		            	  "<b>Authors: </b>" + m.getAuthors() + "<br>" + 
		            	  "<b>Journal: </b><i>" + m.getJournal() + "</i><br>" +
		            	  "<b>Volume: </b>" + m.getVolume() + "(" + m.getIssue() + ")<br>" +
		            	  "<b>Year: </b>" + m.getYear() + "</html>";
	            }
	            }
	            return rtn;
	        }
		};
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//IDの幅を設定
		table.getColumnModel().getColumn(0).setMinWidth(COLUMN_ID_WIDTH);
		
		//各セルを選択する設定
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				// Skipping intermediate events means selectedModel changes once for each finished
				// selection.
				if (e.getValueIsAdjusting()) {
					return;
				}
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if(!lsm.isSelectionEmpty()){
					// In single-selection mode the minimum index is the only selected row, and
					// that index points into the view list.
					int selectedRow = lsm.getMinSelectionIndex();
					selectedModel = (BioModel) bioModelsViewList.elementAt(selectedRow);
					btnImport.setSelected(true);
				}
			}
		});
		
		JScrollPane scrollpane = new JScrollPane(table);
		JPanel panelSc = new JPanel();
		// The scroll pane sits in a JPanel with the default FlowLayout, so it keeps its preferred
		// size instead of stretching to fill the center.
		panelSc.add(scrollpane);
		getContentPane().add(panelSc, BorderLayout.CENTER);
	}
	
	/**
	 * Create a button panel for Import
	 */
	private void createButtons(){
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
		searchField = new JTextField();
		searchField.setToolTipText("Search");
		btnRef.setToolTipText("Open model reference publication (on web browser)");
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		
		boxBtn.add(btnDesc);
		boxBtn.add(btnRef);
		boxBtn.add(Box.createHorizontalGlue());
		boxBtn.add(searchField);
		boxBtn.add(btnImport);
		boxBtn.add(btnCancel);
		
		getContentPane().add(boxBtn, BorderLayout.SOUTH);
	}
	
	/**
	 * Set the actionCommand for each button.
	 */
	public void actionPerformed(ActionEvent ev){
		// Import needs a selection; after importing it resets the menu state and closes the
		// dialog.
		if(ev.getSource() == btnImport && selectedModel != null){
			importBioModelsFile(selectedModel);
			postProcess();
			this.dispose();
		} else if(ev.getSource() == btnDesc && selectedModel != null){
			// The browser is launched on a separate thread so the dialog stays responsive.
			OpenURLThread ourlt = new OpenURLThread(selectedModel.getUrl());
			Thread t = new Thread(ourlt);
			t.start();
		} else if(ev.getSource() == btnRef && selectedModel != null){
			OpenURLThread ourlt = new OpenURLThread(selectedModel.getPubUrl());
			Thread t = new Thread(ourlt);
			t.start();
		}else if(ev.getSource() == btnCancel){
			postProcess();
			this.dispose();
		}
	}
	
	/**
	 * Import SBML model file from BioModels.net
	 * @param bm
	 */
	private void importBioModelsFile(BioModel bm) {
		// Reads the whole response as UTF-8 and rejoins the lines with "\n", then gives the buffer
		// and the model ID to fileManager.getOpenCommand. The progress bar is stopped on both the
		// success path and the IOException path.
		MainWindow.startProgressBarTask("Downloading SBML");
		URL url;
		BufferedReader br = null;
		try {
			url = new URL(bm.getDownloadUrl());
			br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
			StringBuffer sbuf = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) {
				sbuf.append(line);
				sbuf.append("\n");
			}
			// The bar is stopped before the downloaded model is opened.
			MainWindow.stopProgressBarTask();
			fileManager.getOpenCommand(sbuf, bm.getId());
			mainWindow.changeCPMenuEnability();
			sbuf = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			MainWindow.stopProgressBarTask();
			JOptionPane.showMessageDialog(this, "Can't download the model from BioModels.net.",
					TITLE, JOptionPane.ERROR_MESSAGE);
		} finally {
			if (br != null) {
				// Errors while closing are ignored because the content has already been read or
				// has already failed.
				try { br.close(); } catch (IOException e) { }
			}
		}
	}
	
	/**
	 * Create a Jdialog
	 */
	public boolean createDialog(){	
		// The network is contacted only while the shared listing is empty; later openings reuse
		// it.
		if (bioModelsList.size() == 0) {
			if (!connectBioModels()) {
				return false;
			}
		}
		// connectBioModels already fills the view list when it downloads, so this copy only
		// happens when the cached listing is reused.
		if (bioModelsViewList.size() == 0) {
			@SuppressWarnings("unchecked")
			Vector<PathwayEntry> clone = (Vector<PathwayEntry>) bioModelsList.clone();
			bioModelsViewList = clone;
		}
		
		createTable();
		createButtons();
		// The search field's document listener drives IncrementalSearch, which is given the table,
		// the full list and the view list.
		isearch = new IncrementalSearch(table, bioModelsList, bioModelsViewList);
		searchField.getDocument().addDocumentListener(isearch);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		ToolTipManager tp = ToolTipManager.sharedInstance();
		// These settings change the shared ToolTipManager for the whole application: 100 ms before
		// a tooltip appears and 600000 ms (ten minutes) before it hides, which keeps the citation
		// tooltip readable.
		tp.setInitialDelay(100);
		tp.setDismissDelay(600000);
		pack();
		return true;
	}

	/**
	 * Show the Jdialog
	 */
	public void showDialog(JFrame frame){
		this.setVisible(true);
		final JTable fTable = table;
		// Runs after events already queued, so the column widths are measured once the dialog is
		// showing.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				ColumnResizer.adjustColumnPreferredWidths(fTable);
				fTable.revalidate();
			}
		});
	}
	
	/**
	 * Show error message if terms can't be retrieved from BioModels.net
	 * @param frame
	 */
	public void showErrorDialog(JFrame frame) {
		JOptionPane.showMessageDialog(frame, "Can't connect to BioModels.net.",
				TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Connect to BioModels.net
	 */
	public boolean connectBioModels() {
		MainWindow.startProgressBarTask("Connecting");
		URL url;
		BufferedReader br = null;
		try {
			url = new URL(URL);
			// The listing is read with the platform default charset.
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			parseXHTML(br);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// On failure the shared list is cleared so a partly parsed listing is not cached; the
			// next opening tries again.
			bioModelsList.clear();
			MainWindow.stopProgressBarTask();
			return false;
		} finally {
			if (br != null) {
				try { br.close(); } catch (IOException e) { }
			}
		}
		@SuppressWarnings("unchecked")
		Vector<PathwayEntry> clone = (Vector<PathwayEntry>) bioModelsList.clone();
		bioModelsViewList = clone;
		MainWindow.stopProgressBarTask();
		return(true);
	}
	
	/**
	 * Parse XHTML as text
	 * @param br
	 * @throws IOException
	 */
	public void parseXHTML(BufferedReader br) throws IOException {
		// Runs a three-line state machine. A line containing BIOMD plus digits starts an entry;
		// the next line gives the name, and the one after it gives the publication URL. For the
		// start line <a href="publ-model.do?mid=BIOMD0000000012">, the href value becomes
		// publ-model.do?mid=BIOMD0000000012, url becomes URL_BASE plus that value, and id becomes
		// BIOMD0000000012. The BIOMD test runs before the state checks, so any matching line
		// advances concatLine.
		String line;
		int concatLine = 0;
		String id = "";
		String url = "";
		String name = "";
		String pubUrl = "";
		while ((line = br.readLine()) != null) {
			if (line.matches(".*BIOMD\\d+.*")) {
				line = line.replaceFirst(".*href=\"", "");
				line = line.replaceFirst("\".*", "");
				url = URL_BASE + line;
				id = line.replaceFirst(".*mid=", "");
				concatLine++;
				continue;
			}
			if (concatLine == 1) {
				// For <td class="x">Some model</td>, removing </td> and everything up to the last
				// "> leaves "Some model".
				line = line.replaceFirst("</td>", "");
				name = line.replaceFirst(".*\">", "");
				concatLine++;
				continue;
			}
			if (concatLine == 2) {
				pubUrl = line.replaceFirst(".*href=\"", "");
				pubUrl = pubUrl.replaceFirst("\".*", "");
				// Unescapes &amp; so the URL's query parameters survive.
				pubUrl = pubUrl.replaceAll("&amp;", "&");
				concatLine = 0;
				// An entry is added only once its third line has been read.
				BioModel bm = new BioModel(id, name, url, pubUrl);
				bioModelsList.add(bm);
				continue;
			}
		}
	}
	
	
	/**
	 * Add publication info
	 * @param urlStr
	 */
	public void addPublicationInfo(String urlStr, BioModel bm) {
		// Parses the publication XML with PubSaxHandler and then copies its fields into bm. Any
		// exception is logged and leaves bm unchanged, so its title stays unset and the tooltip
		// keeps the hint text.
		URL url;
		BufferedReader br;
		try {
			url = new URL(urlStr);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			// Keep external entities and DTDs out of the parse
			spfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = spfactory.newSAXParser();
			PubSaxHandler psh = new PubSaxHandler();
			InputSource inputSource = new InputSource(br);
			parser.parse(inputSource, psh);
			// Same lock the tooltip takes, so readers see either none or all of these fields.
			synchronized (bm) {
				bm.setTitle(psh.getTitle());
				bm.setYear(psh.getYear());
				bm.setJournal(psh.getJournal());
				bm.setAbstractText(psh.getAbstractText());
				bm.setAuthors(psh.getAuthors());
				bm.setVolume(psh.getVolume());
				bm.setIssue(psh.getIssue());
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SAXParseException spe) {
			System.err.println("SAX parse error with " + bm.getId());
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}
	}
	
	
	/**
	 * Post process
	 */
	public void postProcess() {
		// Same reset as the window-closed listener, used on the button paths and when init fails.
		setDialogOpenStatus(false);
		mainWindow.changeBioModelsMenuEnability();
	}

	public class PubSaxHandler extends DefaultHandler {
		
		/**
		 * pElemName is the element opened just before the current one. Year counts only when that
		 * was PubDate, that is, when Year is the first child opened inside PubDate.
		 */
		private String elemName;
		private String pElemName;
		/**
		 * characters can be called several times for one text node, so the pieces are
		 * concatenated.
		 */
		private String charStr;
		private String title;
		private String year;
		private String journal;
		private String abstractText;
		private String authors;
		private String volume;
		private String issue;
		
		/**
		 * Every field starts as "", so a getter returns "" rather than null when its element is
		 * absent.
		 */
		public void startDocument() {
			elemName = "";
			pElemName = "";
			charStr = "";
			title = "";
			year = "";
			journal = "";
			abstractText = "";
			authors = "";
			volume = "";
			issue = "";
		}
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			pElemName = elemName;
			elemName = qName;
			// Text that comes before a child element is discarded when the child opens.
			charStr = "";
		}
		public void characters(char ch[], int offset, int length) {
			charStr += new String(ch, offset, length);
		}
		private void storeText() {
			// Elements with no text, or with only text that came before a child, store nothing.
			if (charStr.equals("")) {
				return;
			}
			if (elemName.equals("Title")) {
				journal = charStr;
			} else if (elemName.equals("ArticleTitle")) {
				title = charStr;
			} else if (elemName.equals("AbstractText")) {
				abstractText = charStr;
			} else if (elemName.equals("Year") && pElemName.equals("PubDate")) {
				year = charStr;
			} else if (elemName.equals("LastName")) {
				// Builds "Smith, J. and Doe, AB." from LastName Smith, Initials J, LastName Doe,
				// Initials AB.
				if (!authors.equals("")) {
					authors += " and ";
				}
				authors += charStr;
			} else if (elemName.equals("Initials")) {
				authors += ", " + charStr + ".";
			} else if (elemName.equals("Volume")) {
				volume = charStr;
			} else if (elemName.equals("Issue")) {
				issue = charStr;
			}
		}
		public void endElement(String uri, String localName, String qName) {
			storeText();
			// After a child closes, elemName is "", so the parent's closing tag stores nothing
			// from leftover text.
			elemName = "";
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getYear() {
			return year;
		}
		
		public String getJournal() {
			return journal;
		}
		
		public String getAbstractText() {
			return abstractText;
		}
		
		public String getAuthors() {
			return authors;
		}
		
		public String getVolume() {
			return volume;
		}
		
		public String getIssue() {
			return issue;
		}
	}
	
	/**
	 * Main
	 */
	public static void main(String[] args) {
		Thread thread;
		// Standalone run with no file manager or main window; the publication thread starts only
		// if none is running and the data has not yet been filled.
		BioModels bms = new BioModels(null, null);
		bms.init(null);
		if (!bms.isThreadRunning() && !bms.isPubInfoFilled()) {
			thread = new Thread(bms);
			thread.start();
		}
		return;
	}
	
	/**
	 * Instance accessors for static flags, so they reflect state across all instances.
	 */
	public boolean isThreadRunning() {
		return isThreadRunning;
	}
	
	public boolean isPubInfoFilled() {
		return isPubInfoFilled;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Walks the shared listing; isPubInfoFilled becomes true after the loop even if some
		// fetches failed.
		isThreadRunning = true;
		for (Iterator<PathwayEntry> it = bioModelsList.iterator(); it.hasNext();) {
			BioModel bmt = (BioModel) it.next();
			if (bmt.getPubUrl().contains(URL_CITEXPLORE)) {
				// Replacing citationDetails with viewXML asks for the XML form of the citation
				// page, which PubSaxHandler parses.
				addPublicationInfo(bmt.getPubUrl().replaceFirst("citationDetails", "viewXML"), bmt);
			}
		}
		isThreadRunning = false;
		isPubInfoFilled = true;
	}
}
