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
import java.util.List;
import java.util.StringTokenizer;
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

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MyFileManager;
import jp.garsaza.celldesigner.util.ColumnResizer;
import jp.garsaza.celldesigner.util.IncrementalSearch;

/**
 * Show pathway list available from pantherdb.org in a JDialog
 */
public class PANTHERPathway extends JDialog implements ActionListener, Runnable {
	
	private static final long serialVersionUID = 4248015062227854111L;
	
	/**
	 * base URL of PANTHER
	 */
	private static final String URL_BASE = "http://www.pantherdb.org";
	
	/**
	 * URL of PANTHER pathway list
	 */
	private static final String URL_PATHWAY_LIST = "/pathway/pathwayList.jsp";
	
	/**
	 * Title of dialog
	 */
	private final String TITLE = "pantherdb.org";

	// This string exists at the beginning of the file as xml code
	private static final String STR_SBML_PREFIX = "<!-- Begin SBML file -->";
	
	// This string exists at the ending of the file as xml code
	private static final String STR_SBML_SUFFIX = "<!-- End SBML file-->";
	
	// Text file of PANTHER pathway list starts from this prefix
	private static final String STR_PATHWAY_LIST_PREFIX = "<!--Begin Pathway Data-->";
	
	// Text file of PANTHER pathway list ends with this suffix
	private static final String STR_PATHWAY_LIST_SUFFIX = "<!--End Pathway Data-->";
	
	// token of PANTHER pathway list
	private static final String STR_TOKEN_PATHWAY_LIST = "<tr>";
	
	// token of PANTHER pathway name prefix
	private static final String STR_TOKEN_PATHWAY_NAME_PREFIX = "');\">";

	// token of PANTHER pathway name suffix
	private static final String STR_TOKEN_PATHWAY_NAME_SUFFIX = "</a></td>";
	
	// token of PANTHER pathway path prefix
	private static final String STR_TOKEN_PATHWAY_PATH_PREFIX = "<a href=";
	
	// token of PANTHER pathway path suffix
	private static final String STR_TOKEN_PATHWAY_PATH_SUFFIX = ">View</a></td>";


	// Tool tip text when the pathway has no name
	private static final String TOOLTIP_SELECT_PATHWAY = "Please select pathway and click [Import]";

	// Tool tip text when a pathway is selected
	private static final String TOOLTIP_HTML_PART1 = "<html><b>Title: </b>";	
	// Tool tip text when a pathway is selected
	private static final String TOOLTIP_HTML_PART2 = "</html>";
	
	/**
	 * Column names of JTable
	 */
	private static final String[] COLUMN_NAMES = { "Name" };
	
	private static final String STR_EMPTY = "";
	
	/**
	 * Data structure containing PANTHER pathway list.
	 * Shared by all dialogs so the list is downloaded only once.
	 */
	private static Vector<PathwayEntry> pantherModelsList = null;
	
	/**
	 * list to show in a table.
	 */
	private Vector<PathwayEntry> pantherModelsViewList;
	
	/**
	 * TableModel for PANTHER pathway list.
	 */
	private TableModel dataModel;

	/**
	 * JTable object for showing PANTHER web pathway list.
	 */
	private JTable table;

	/**
	 * Button for importing selected pathway to CellDesigner.
	 */
	private JButton btnImport;
	
	/**
	 * Button for canceling this dialog.
	 */
	private JButton btnCancel;
	
	/**
	 * Search field of PANTHER pathway.
	 */
	private JTextField searchField; 

	/**
	 * Object for searching item like a incremental search.
	 */
	private IncrementalSearch isearch;
	
	/**
	 * Pathway object selected by a user.
	 */
	public PANTHER selectedModel;

	/**
	 * FileManager object for importing pathway.
	 */
	private MyFileManager fileManager;
	
	private MainWindow mainWindow;

	private static boolean isDialogOpened = false;
	
	private static boolean isThreadRunning = false;
	
	/**
	 * set the status of Dialog (i.e. opened or not)
	 * @param f opened or not.
	 */
	public static void setDialogOpenStatus( boolean f )
	{
		// This flag is static, so it is shared by every dialog instance.
		isDialogOpened = f;
	}
	
	public static boolean isDialogOpened()
	{
		return isDialogOpened;
	}
	/**
	 * Constructor.
	 * 
	 * @param fm FileManager for importing pathway
	 * @param mw Parent window (MainWindow)
	 */
	public PANTHERPathway(MyFileManager fm , MainWindow mw )
	{
		super(mw);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// This runs when the window is closed from its frame (DISPOSE_ON_CLOSE), so the
				// menu is re-enabled on that path as well as through the buttons.
				PANTHERPathway.setDialogOpenStatus(false);
				mainWindow.changePantherPathwayMenuEnability();		
			}
		});
		
		setTitle(TITLE);
		// The full list is created once and kept across dialogs, so a later dialog reuses entries
		// already downloaded.
		if(pantherModelsList == null)
		    pantherModelsList = new Vector<PathwayEntry>();
		// Each dialog gets its own view list, which the search narrows without touching the shared
		// list.
		pantherModelsViewList = new Vector<PathwayEntry>();	
		fileManager = fm;
		mainWindow = mw;
		toFront();
	}
	
	public List<PathwayEntry> getPantherModelsList()
	{
		return pantherModelsList;
	}
	
	/**
	 * Initialize dialog.
	 * 
	 * @param frame parent window
	 */
	public void init(JFrame frame) {
		// createDialog fails only when the list download fails. postProcess then clears the open
		// flag so the menu can be used again.
		if ( createDialog() ) {
			showDialog(frame);
		} else {
			showErrorDialog(frame);
			postProcess();
		}
	}

	/**
	 * Table model for PANTHER pathway list.
	 */
	public class MyTableModel extends AbstractTableModel {
		
		private static final long serialVersionUID = 3045269741347018965L;

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			if (COLUMN_NAMES == null) return "";
			if (column >= COLUMN_NAMES.length) return "";
			return COLUMN_NAMES[column];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			// Rows come from the filtered view list, not the full list.
			return pantherModelsViewList.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col) {
			// The lists only ever receive PANTHER objects from parseXHTML, so this cast holds.
			PANTHER pathway = (PANTHER)pantherModelsViewList.elementAt(row);
			if (col == 0)
			{
				return pathway.getName();
			}
			return null;
		}

		/**
		 * Remove a row from table.
		 * The deleted row data has to be deleted from 
		 * pantherModelsViewList but not from pantherModelsList.
		 * 
		 * @param row row to be deleted
		 */
		public void removeRow(int row) {
			// An out-of-range row is ignored rather than thrown.
			if (row < 0 || row >= pantherModelsViewList.size()) return;
			pantherModelsViewList.remove(row);
		}
	}

	/**
	 * Creates TableModel for listing PANTHER pathways. 
	 */
	private void createTableModel() {
		dataModel = new MyTableModel();
	}

	/**
	 * Create JTable object for showing PANTHER web pathway list.
	 */
	private void createTable() {
		createTableModel();

		// create text table (now read-only)
		table = new JTable(dataModel) {
			
			private static final long serialVersionUID = -5250651357446926469L;

			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.JTable#getToolTipText(java.awt.event.MouseEvent)
			 */
			public String getToolTipText(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				PANTHER pathway = (PANTHER)pantherModelsViewList.elementAt(row);
				
				if (pathway.getName() == null ) {
					return TOOLTIP_SELECT_PATHWAY;
				} else {
					StringBuffer sb = new StringBuffer(TOOLTIP_HTML_PART1);
					sb.append(pathway.getName());
					sb.append(TOOLTIP_HTML_PART2);
					return sb.toString() ;
					
				}
			}
			
		};

		// set selection mode as single
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
			 */
			public void valueChanged(ListSelectionEvent e) {
				// Events fired while the selection is still changing (for example during a drag)
				// are skipped; only the final one is handled.
				if (e.getValueIsAdjusting()) {
					return;
				}

				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!lsm.isSelectionEmpty()) {
					// Single selection mode makes the minimum index the one selected row. It
					// indexes the view list, because that is what the table shows.
					int selectedRow = lsm.getMinSelectionIndex();

					selectedModel = (PANTHER)pantherModelsViewList.elementAt(selectedRow);
					
					btnImport.setSelected(true);
				}
			}
		});
		
		JScrollPane scrollpane = new JScrollPane(table);
		JPanel panelSc = new JPanel();
		panelSc.add(scrollpane);
		getContentPane().add(panelSc, BorderLayout.CENTER);
	}

	/**
	 * Create Buttons.
	 */
	private void createButtons() {
		Box boxBtn = new Box(BoxLayout.X_AXIS);

		// load button
		btnImport = new JButton("Import");
		btnImport.addActionListener(this);
		btnImport.setToolTipText("Import model from wwww.pantherdb.org");
		btnImport.setDefaultCapable(true);

		// Cancel button
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);

		// search field
		searchField = new JTextField();
		searchField.setToolTipText("Search");
	
		boxBtn.add( Box.createHorizontalGlue() );
		boxBtn.add( searchField );
		boxBtn.add( btnImport );
		boxBtn.add( btnCancel );

		getContentPane().add(boxBtn, BorderLayout.SOUTH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) 
	{
		// Import with nothing selected does nothing, and the dialog stays open.
		if ((ev.getSource() == btnImport) && (selectedModel != null)) 
		{
			importPANTHERFile(selectedModel);
			postProcess();
			dispose();
		} 
		else if (ev.getSource() == btnCancel) 
		{
			postProcess();
			dispose();
		}
	}

	/**
	 * Import SBML file of selected PANTHER pathway.
	 * 
	 * @param pathway PANTHER pathway to import
	 */
	private void importPANTHERFile(PANTHER pathway) {
		URL url = null;
		BufferedReader br = null;
		
		// make progress bar task
		MainWindow.startProgressBarTask("Downloading SBML");
		
		// download SBML data
		StringBuffer sbuf = null;

		try {
            url = new URL(pathway.getUrl());
            // The SBML is read as UTF-8, whereas the list page is read with the platform default
            // charset.
            br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
            sbuf = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null)
			{
				// readLine drops line breaks, so the lines are joined with no separator.
				sbuf.append(line);
			}
			br.close();

			// trim SBML text
			int startIndex = sbuf.indexOf(STR_SBML_PREFIX);
			int endIndex = sbuf.lastIndexOf(STR_SBML_SUFFIX);
			if (startIndex < 0 || endIndex < 0) {
				throw new IOException("SBML data not found");
			}
			sbuf.delete(endIndex, sbuf.length());
			sbuf.delete(0, startIndex + STR_SBML_PREFIX.length());

			MainWindow.stopProgressBarTask();

			fileManager.getOpenCommand(sbuf, pathway.getName());
			mainWindow.changeCPMenuEnability();

			sbuf = null;
			
		} catch (IOException e) {
			e.printStackTrace();
			if (br != null) {
				try { br.close(); } catch (IOException ex) { }
			}
			// On a read failure the progress bar is still stopped, nothing is imported and the user
			// is told. The caller then disposes the dialog anyway.
			MainWindow.stopProgressBarTask();
			JOptionPane.showMessageDialog(this, "Can't download the pathway from pantherdb.org.", TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Create dialog.
	 * 
	 * @return dialog is	created or not
	 */
	public boolean createDialog() {
		
		// The list is downloaded only while the shared list is empty, so an empty result is
		// fetched again next time.
		if (pantherModelsList.size() == 0) {
			if (!connectPantherModels()) return false;
		}
		if (pantherModelsViewList.size() == 0) {
			// Vector.clone is shallow. The view list holds the same entries in a separate vector,
			// so removing rows from the view leaves the full list intact.
			Vector<PathwayEntry> clone =  (Vector<PathwayEntry>)pantherModelsList.clone();
			pantherModelsViewList = clone;
		}

		createTable();
		createButtons();

		// This must follow createTable and createButtons, because it needs the table and the
		// search field they create.
		isearch = new IncrementalSearch(table, pantherModelsList, pantherModelsViewList );
		
		searchField.getDocument().addDocumentListener(isearch);

		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// keep tool tips shown for 10 minutes
		ToolTipManager tp=ToolTipManager.sharedInstance();
		// These settings are on the shared ToolTipManager, so they apply to every tooltip in the
		// application: 100 ms before showing, and 10*1000*60 = 600000 ms (10 minutes) before
		// hiding.
		tp.setInitialDelay(100);
		tp.setDismissDelay(10*1000*60);
		
		pack();

		return true;
	}

	/**
	 * Display dialog for PANTHER pathway list and set the size of JTable column.
	 * 
	 * @param frame parent frame
	 */
	public void showDialog(JFrame frame) {
		// The dialog is constructed without modality, so this returns at once. Column widths are
		// adjusted afterwards on the event thread, once the table is laid out.
		setVisible(true);
		final JTable fTable = table;

		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				ColumnResizer.adjustColumnPreferredWidths(fTable);
				fTable.revalidate();
			}
		});
	}

	/**
	 * Show error dialog if we cannot get PANTHER pathway list.
	 * 
	 * @param frame parent frame
	 */
	public void showErrorDialog(JFrame frame) {
		JOptionPane.showMessageDialog(frame, "Can't connect to pantherdb.org.", TITLE,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Connect <a href="http://www.pantherdb.org/pathway/pathwayList.jsp">PANTHER pathway list</a>.
	 * The list starts from line including STR_PATHWAY_LIST_PREFIX 
	 * and end with line including STR_PATHWAY_LIST_SUFFIX.
	 * 
	 * @return list is constructed or not
	 */
	public boolean connectPantherModels() {
		URL url = null;
		BufferedReader br = null;

		MainWindow.startProgressBarTask("Connecting");
		try {
            url = new URL(URL_BASE + URL_PATHWAY_LIST);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
    	    parseXHTML(br);
			br.close();
			br = null;
			url = null;
		} catch (IOException e) {
			e.printStackTrace();
			if (br != null) {
				try { br.close(); } catch (IOException ex) { }
			}
			MainWindow.stopProgressBarTask();
			return false;
		}
		// The view list is refreshed from the newly parsed list.
		Vector<PathwayEntry> clone =  (Vector<PathwayEntry>)pantherModelsList.clone();
		pantherModelsViewList = clone;
		
		MainWindow.stopProgressBarTask();
		return true;
	}

	
	/**
	 * Retrieve PANTHER pathway list.
	 * @param br input text stream reader
	 * @throws IOException
	 */
	public void parseXHTML(BufferedReader br) throws IOException
	{
		String line;
	    StringBuffer sbuf = new StringBuffer();
		while ((line = br.readLine()) != null) {
            sbuf.append(line);
        }
		br.close();
        // Only the text between the first list-start marker and the last list-end marker is
        // parsed.
        int startIndex = sbuf.indexOf(STR_PATHWAY_LIST_PREFIX);
        int endIndex = sbuf.lastIndexOf(STR_PATHWAY_LIST_SUFFIX);
        if (startIndex < 0 || endIndex < startIndex + STR_PATHWAY_LIST_PREFIX.length()) {
            throw new IOException("Pathway list not found");
        }
        
        String pageText = sbuf.toString();
        
        // trim text
        pageText = pageText.substring(startIndex + STR_PATHWAY_LIST_PREFIX.length(), endIndex);
        pageText = pageText.trim();
        
        new StringTokenizer(pageText,STR_TOKEN_PATHWAY_LIST);
        
        int length_name_delim = STR_TOKEN_PATHWAY_NAME_PREFIX.length();
        int length_path_delim = STR_TOKEN_PATHWAY_PATH_PREFIX.length();
        
        // split rows
        String[] rows = pageText.split(STR_TOKEN_PATHWAY_LIST);
        int sum = 0;
        for(int i=0; i<rows.length; ++i){
        	String row = rows[i];
        	row = row.trim();
        	
        	if (row.length()==0
        			|| row.indexOf(STR_TOKEN_PATHWAY_NAME_PREFIX) < 0
        			|| row.indexOf(STR_TOKEN_PATHWAY_NAME_SUFFIX) < 0
        			|| row.indexOf(STR_TOKEN_PATHWAY_PATH_PREFIX) < 0
        			|| row.indexOf(STR_TOKEN_PATHWAY_PATH_SUFFIX) < 0){
        		continue;
        	}
        	
        	// Only rows holding an entry are counted, so entry IDs run "1", "2", ... without gaps.
        	++sum;
        
        	// add to list
        	int nameIndexStart = row.indexOf(STR_TOKEN_PATHWAY_NAME_PREFIX) + length_name_delim;
        	int nameIndexEnd = row.indexOf(STR_TOKEN_PATHWAY_NAME_SUFFIX);
        	int fileIndexStart = row.lastIndexOf(STR_TOKEN_PATHWAY_PATH_PREFIX) + length_path_delim;
        	int fileIndexEnd = row.indexOf(STR_TOKEN_PATHWAY_PATH_SUFFIX);
            
        	PANTHER p = new PANTHER( Integer.toString(sum), 
        	                         row.substring(nameIndexStart, nameIndexEnd), 
        			                 URL_BASE + row.substring(fileIndexStart, fileIndexEnd) );
            // Entries are appended to the shared static list.
            pantherModelsList.add(p);
        }
	}
	
	/**
	 * Post process when this dialog is closed.
	 */
	public void postProcess()
	{
		setDialogOpenStatus(false);
		mainWindow.changePantherPathwayMenuEnability();
	}
	
	public void run()
	{
		isThreadRunning = true;
		
		
		
		isThreadRunning = false;
	}
	
    // just for test
	public static void main(String[] args)
	{
		PANTHERPathway pathway = new PANTHERPathway(null,null);
		pathway.init(null);
		
		if(!pathway.isThreadRunning()){
			Thread thread = new Thread(pathway);
			thread.start();
		}
		
	}
	
	public boolean isThreadRunning()
	{
		return isThreadRunning;
	}

}
