/*
 * Lets the user browse the model list of the JWS Online site, pick one and open its SBML in the
 * application. connectJWSOnline scrapes the list page into PathwayEntry objects held in a static
 * list that every dialog shares, so a later dialog reuses it instead of reconnecting. Each dialog
 * shows its own copy of that list, which the incremental search filters and the table model reads.
 * Selecting a row stores selectedModel, and Import downloads that model's SBML and hands it to the
 * file manager. As a Runnable, the class also fills publication details into the cached models
 * from their publication pages, and these details feed the row tooltips.
 */
package jp.garsaza.celldesigner.database;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import jp.garsaza.celldesigner.util.OpenURLThread;

public class JWSOnline extends JDialog implements ActionListener, Runnable{

	private static final long serialVersionUID = 8509001785532981853L;
	public static final String URL_PREFIX = "http://jjj.biochem.sun.ac.za";
	
	public static final String URL_DOWNLOAD = "http://jjj.biochem.sun.ac.za/database/MODIFY_THIS/download.html";
	private final String URL        = "http://jjj.biochem.sun.ac.za/cgi-bin/processModelSelection.py?organism=All&category=All";
	private final String URL_BASE   = "http://jjj.biochem.sun.ac.za/cgi-bin/getMoreInfo.py?modeldir=";
	private final String TITLE      = "JWS Online";
	
	/**
	 * Cache of every scraped model, shared across dialog instances; it stays empty until a
	 * connection succeeds and is cleared when scraping fails, so createDialog reconnects only
	 * while it is empty.
	 */
	private static Vector<PathwayEntry> jwsModelsList;
	/**
	 * Rows currently shown; it starts as a copy of the cache, and the table model, tooltip and
	 * selection listener all index it by row, so its order must match the table's rows.
	 */
	private Vector<PathwayEntry> jwsModelsViewList; 
	
	private TableModel    dataModel;
	private JTable        table;
	
	private JButton       btnImport;
	private JButton       btnDesc;
	private JButton       btnCancel;
	private JTextField    searchField;
	
	private IncrementalSearch   isearch;
	public  JWSModel            selectedModel;
	private MyFileManager       fileManager;
	private MainWindow          mainWindow;
	
	/**
	 * Static flags shared by all instances: the open flag is reset when the dialog closes, and the
	 * two thread flags keep main from starting a second publication fetch.
	 */
	private static boolean isDialogOpened = false;
	private static boolean isThreadRunning = false;
	private static boolean isPubInfoFilled = false;
	
	public static void setDialogOpenStatus(boolean b){
		isDialogOpened = b;
	}
	
	public static boolean isDialogOpened(){
		return isDialogOpened;
	}
	
	/**
	 * Both arguments may be null, as main shows; mainWindow is checked for null before use on the
	 * close paths.
	 */
	public JWSOnline(MyFileManager fm, MainWindow mw){
		super(mw);
		addWindowListener(new WindowAdapter(){
			//When JWS Online dialog is closed, reset JWS dialog open state to false.
			public void windowClosed(WindowEvent e){
				JWSOnline.setDialogOpenStatus(false);
				if (mainWindow != null){
					mainWindow.changeJWSOnlineMenuEnability();
				}
			}
		});
		setTitle(TITLE);
		// Only the first instance creates the shared cache; later instances keep its contents.
		if(jwsModelsList == null){
			jwsModelsList = new Vector<PathwayEntry>();
		}
		jwsModelsViewList = new Vector<PathwayEntry>();
		fileManager = fm;
		mainWindow = mw;
		toFront();
	}
	
	public List<PathwayEntry> getJWSModelsList(){
		return JWSOnline.jwsModelsList;
	}
	
	/**
	 * On failure the user is told and the open flag is reset, so the menu becomes usable again
	 * without the dialog ever showing.
	 */
	public void init(JFrame frame){
		if (createDialog()){
			showDialog(frame);
		} 
		else {
			showErrorDialog(frame);
			postProcess();
		}
	}
	
	/**
	 * Read-only two-column view over the visible list: column 0 is the model id and column 1 its
	 * name.
	 */
	public class MyTableModel extends AbstractTableModel{

		private static final long serialVersionUID = -2925803559586115874L;

		String[] columnNames = {"ID", "Name"};
		
		public String getColumnName(int column) {
	    	if(columnNames[column] != null){
	    		return columnNames[column];
	    	}
	    	return "";
	    }
		
		public int getRowCount() { 
			return jwsModelsViewList.size(); 
		}
		
		public int getColumnCount() { 
			return columnNames.length; 
		}
		
		/**
		 * Rows are cast to JWSModel, so the visible list must hold only JWSModel entries; any
		 * column past 1 yields null.
		 */
		public Object getValueAt(int row, int col){
			JWSModel bm = (JWSModel)jwsModelsViewList.elementAt(row);
			if (col == 0){
				return bm.getId();
			}
			else if (col == 1){
				return bm.getName();
			}
			return null;
		}
		
		/**
		 * Out-of-range rows are ignored, and no table event is fired here after a removal.
		 */
		public void removeRow(int row){
			if(row < 0 || row >= jwsModelsViewList.size()){
				return;
			}
			jwsModelsViewList.remove(row);
		}
		
	}
	
	private void createTableModel(){
		dataModel = new MyTableModel(); 
	}
	
	@SuppressWarnings({"serial", "unchecked", "rawtypes"})
	private void createTable(){
		// Create a model of the data.
		createTableModel();
		
		// Create the table
		table = new JTable(dataModel){
			private static final long serialVersionUID = -7452201676846076425L;

			//Implement table cell tool tips.
			public String getToolTipText(MouseEvent e) {
	            String rtn = null;
	            int row = rowAtPoint(e.getPoint());
	            // The row comes from the mouse position over the visible list; until publication
	            // details supply a title, the tooltip only prompts for a selection.
	            JWSModel m = (JWSModel)jwsModelsViewList.elementAt(row);
	            rtn = "Please select model and click [Import]";
	            if (m.getTitle() != null){
	            	rtn =	("<html><b>Title: </b>" + m.getTitle()) + "<br>" +
	            	        ("<b>Authors: </b>"  + m.getAuthors()) + "<br>" + 
	            	        ("<b>Journal: </b><i>" + m.getJournal()) + "</i></html>";
	            }
	            return rtn;
	        }
		};
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
		
		//Add listener
		ListSelectionModel rowSM = table.getSelectionModel();
		// Tracks the chosen row; with single selection, the minimum index is the only selected
		// row.
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				//Ignore extra messages.
				if (e.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					//No rows are selected.
				} else {
					//Remember the selected model
					int selectedRow = lsm.getMinSelectionIndex();
					
					// The index maps into the visible list, which the search may have filtered, so
					// the chosen model is the one displayed at that row.
					selectedModel = (JWSModel)jwsModelsViewList.elementAt(selectedRow);
					btnImport.setSelected(true);
				}
			}
		});
		
		//Create table panel
		JScrollPane scrollpane = new JScrollPane(table);
		JPanel panelSc = new JPanel();
		panelSc.add(scrollpane);
		getContentPane().add(panelSc,BorderLayout.CENTER);
	}
	
	private void createButtons(){
		Box boxBtn = new Box(BoxLayout.X_AXIS);
		btnImport = new JButton("Import");
		btnImport.addActionListener(this);
		btnImport.setToolTipText("Import model from JWS Online"); 
		
		btnImport.setDefaultCapable(true);
		
		btnDesc = new JButton("Description");
		btnDesc.addActionListener(this);
		btnDesc.setToolTipText("Open model description (on web browser)");
		
		searchField = new JTextField();
		searchField.setToolTipText("Search");
		
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		
		boxBtn.add(btnDesc);
		boxBtn.add(Box.createHorizontalGlue());
		boxBtn.add(searchField);
		boxBtn.add(btnImport);
		boxBtn.add(btnCancel);
		getContentPane().add(boxBtn, BorderLayout.SOUTH);
	}
	
	/**
	 * Import and Description do nothing until a row has been selected; Cancel always closes.
	 */
	public void actionPerformed(ActionEvent ev){
		if ((ev.getSource() == btnImport) && (selectedModel != null)){
			// This runs on the event thread, so the dialog stays up until the download ends, then
			// resets the open flag and closes.
			importJWSOnlineFile(selectedModel);
			postProcess();
			dispose();
		} else if((ev.getSource() == btnDesc) && (selectedModel != null)){
			// The browser is opened on a separate thread so the dialog stays responsive.
			OpenURLThread ourlt = new OpenURLThread(selectedModel.getUrl());
			Thread t = new Thread(ourlt);
			t.start();
		} else if (ev.getSource() == btnCancel){
			postProcess();
			dispose();
		}
	}
	
	/**
	 * Reads the whole SBML file into memory as UTF-8, rejoining lines with "\n", and opens it
	 * under the model id. On an I/O error the progress bar is stopped, nothing is opened and the
	 * user is told.
	 */
	private void importJWSOnlineFile(JWSModel bm){
		MainWindow.startProgressBarTask("Downloading SBML");
		try{
			URL url = new URL(bm.getDownloadUrl());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String line;
			StringBuffer sbuf = new StringBuffer();
			try{
				while ((line = br.readLine()) != null) {
					sbuf.append(line);
					sbuf.append("\n");
				}
			}
			finally{
				br.close();
			}
			// Progress stops once the download ends; the buffered text, not a file, is then passed
			// along with the model id.
			MainWindow.stopProgressBarTask();
			fileManager.getOpenCommand(sbuf, bm.getId());
			mainWindow.changeCPMenuEnability();
			sbuf = null;
		}
		catch(IOException e){
			e.printStackTrace();
			MainWindow.stopProgressBarTask();
			JOptionPane.showMessageDialog(this, "Can't download the model from JWS Online.", TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public boolean createDialog(){
		// The network is contacted only when the shared cache is empty; a failed connection
		// returns false before any component is built.
		if ((jwsModelsList.size() == 0)&&(!connectJWSOnline())){
			return false;
		}
		// A new instance's visible list is empty, so it is filled from the cache; after a fresh
		// connection it is already a copy and is kept.
		if (jwsModelsViewList.size() == 0){
			@SuppressWarnings("unchecked")
			Vector<PathwayEntry> clone = (Vector<PathwayEntry>)jwsModelsList.clone();
			jwsModelsViewList = clone;
		}
		createTable();
		createButtons();
		// The search gets both the full cache and the visible list, and listens to the search
		// field so each edit can refilter the rows.
		isearch = new IncrementalSearch(table, jwsModelsList, jwsModelsViewList);
		searchField.getDocument().addDocumentListener(isearch);
		// Closing the window disposes the dialog, which fires windowClosed and resets the open
		// flag.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		//Register table cell tooltips
		ToolTipManager tp = ToolTipManager.sharedInstance();
		//Show tooltip just after starting mouse hover
		tp.setInitialDelay(100);
		//Keep tooltip shown for ten minutes
		tp.setDismissDelay(10*60*1000);
		// The tooltip delays set above are on Swing's shared manager, so they apply to every
		// tooltip in the application, not only this table.
		pack();
		return true;
	}
	
	public void showDialog(JFrame frame){
		setVisible(true);
		//Set table column width
		final JTable fTable = table;
		// The resize is queued after setVisible so it runs once the table is displayed.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				ColumnResizer.adjustColumnPreferredWidths(fTable);
				fTable.revalidate();
			}
		});
	}
	
	public void showErrorDialog(JFrame frame){
		JOptionPane.showMessageDialog(frame, "Can't connect to JWS Online.", TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Get XHTML from JWS Online
	 */
	public boolean connectJWSOnline(){
		// The list page is read twice: the first pass only counts rows matching the same pattern
		// parseXHTML uses, giving the total for its percentage, and the second pass parses them.
		MainWindow.startProgressBarTask("Connecting");
		
		try{
			URL url = new URL(URL);
			String line;
			//count line number of the table for retriving progress
			BufferedReader countReader;
			int linenum = 0;
			countReader = new BufferedReader(new InputStreamReader(url.openStream()));
			try{
				while ((line = countReader.readLine()) != null) {
					if(line.matches(".*<td>(.+)</td><td>(.+)</td><td>(.+)<span class=\"tooltip\">(.+)</span>.+")){
						linenum++;
					}
				}
			}
			finally{
				countReader.close();
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
			try{
				parseXHTML(br, linenum);
			}
			finally{
				br.close();
			}
		}
		catch(IOException e){
			e.printStackTrace();
			// Any I/O failure, including one while fetching a model's download page, empties the
			// cache so the next dialog reconnects.
			jwsModelsList.clear();
			MainWindow.stopProgressBarTask();
			return false;
		}
		
		// On success the visible list becomes a fresh copy, so removing rows from it leaves the
		// cache intact.
		@SuppressWarnings("unchecked")
		Vector<PathwayEntry> clone = (Vector<PathwayEntry>)jwsModelsList.clone();
		jwsModelsViewList = clone;
		
		MainWindow.stopProgressBarTask();
		return true;
	}
	
	/**
	 * Parse XHTML line by line and generate JWSModel objects.
	 */
	public void parseXHTML(BufferedReader br, int linenum) throws IOException{
		// For each matched row, groups 1 and 4 form the title as "[g1] g4", group 2 is the
		// category and group 3 the id, which builds both the details URL and the download page
		// URL. The download page is then scanned for SBML links; the model joins the cache on the
		// first link, and later links only overwrite its download URL, so the last one wins. A
		// model whose download page is not found is left out; other I/O errors propagate.
		String id = "";
		String title = "";
		String detailsUrl = "";
		String downloadUrl = "";
		String category = "";
		String regex = ".*<td>(.+)</td><td>(.+)</td><td>(.+)<span class=\"tooltip\">(.+)</span>.+";
		String regexSbml = ".*<a href=\"(.+\\.xml)\".+SBML.+</a>.*";
		Pattern p = Pattern.compile(regex);
		Pattern ps = Pattern.compile(regexSbml);
		String line;
		int count = 0;
		
		while ((line = br.readLine()) != null) {
			Matcher m = p.matcher(line);
			while(m.find()){
				count++;
				// Progress is the count as a share of the total from the counting pass; for
				// example, the 3rd of 12 rows shows 25%.
				MainWindow.startProgressBarTask(String.valueOf(count*100/linenum)+"%");
				title = "["+m.group(1)+"] "+m.group(4);
				category = m.group(2);
				id = m.group(3);
				detailsUrl = URL_BASE + id;
				
				URL urld = new URL(URL_DOWNLOAD.replaceFirst("MODIFY_THIS", id));
				JWSModel bm = new JWSModel(id, title, detailsUrl, detailsUrl);
				boolean listed = false;
				try{
					BufferedReader brd = new BufferedReader(new InputStreamReader(urld.openStream()));
					try{
						String lined;
						while ((lined = brd.readLine()) != null) {
							Matcher ms = ps.matcher(lined);
							while(ms.find()){
								downloadUrl = URL_PREFIX + ms.group(1);
								bm.setDownloadUrl(downloadUrl);
								if(!listed){
									jwsModelsList.add(bm);
									listed = true;
								}
							}
						}
					}
					finally{
						brd.close();
					}
				}
				catch(FileNotFoundException e){
					//When file is not found, skip current model. 
				}
			}
		}
	}
	
	/**
	 * Scans a model's page line by line: a heading line for title, description, authors or journal
	 * sets flag, and the next info_item line's content goes to the matching setter and clears
	 * flag, so content before any heading is ignored. Errors are printed, and whatever was filled
	 * so far is kept.
	 */
	public void addPublicationInfo(String urlStr, JWSModel bm){
		BufferedReader br = null;
		try{
			URL url = new URL(urlStr);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line;
			String flag = "";
			String regex = ".*<p class=\"info_item\">(.+)</p>.*";
			Pattern p = Pattern.compile(regex);

			while ((line = br.readLine()) != null) {
				if(line.matches(".*<p class=\"info_title\">Title:</p>.*")){
					flag = "title";
				} else if(line.matches(".*<p class=\"info_title\">Brief Description::</p>.*")){
					flag = "desc";
				} else if(line.matches(".*<p class=\"info_title\">Authors:</p>.*")){
					flag = "author";
				} else if(line.matches(".*<p class=\"info_title\">Journal:</p>.*")){
					flag = "journal";
				} else{
					Matcher m = p.matcher(line);
					while(m.find()){
						String content = m.group(1);
						if(flag == "title"){
							bm.setTitle(content);
						} else if(flag == "desc"){
							bm.setAbstractText(content);
						} else if(flag == "author"){
							bm.setAuthors(content);
						} else if(flag == "journal"){
							bm.setJournal(content);
						}
						flag = "";
					}
				}	
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally{
			if(br != null){
				try{
					br.close();
				}
				catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Called on import, cancel and connection failure; the window listener does the same reset
	 * when the dialog is disposed.
	 */
	public void postProcess(){
		//When dialog is closed, set static boolean as dialog is closed  
		JWSOnline.setDialogOpenStatus(false);
		if (mainWindow != null){
			mainWindow.changeJWSOnlineMenuEnability();
		}
	}
	
	/**
	 * Fills publication details into every cached model that has a publication URL, one page at a
	 * time; isPubInfoFilled is set even if some pages failed, since addPublicationInfo only prints
	 * its errors.
	 */
	public void run() {
		isThreadRunning = true;
		Iterator<PathwayEntry> it = jwsModelsList.iterator();
		while(it.hasNext()){
			JWSModel bmt = (JWSModel)it.next();
			if (!bmt.getPubUrl().equals(""))
			{
				addPublicationInfo(bmt.getPubUrl(), bmt);
			}
		}
		isThreadRunning = false;
		isPubInfoFilled = true;
	}
	
	/**
	 * Runs the dialog without a main window or file manager, then starts the publication fetch
	 * unless one is running or already done.
	 */
	public static void main(String[] args){
		JWSOnline bms = new JWSOnline(null, null);
		bms.init(null);
		if (!bms.isThreadRunning() && !bms.isPubInfoFilled()){
			Thread thread = new Thread(bms);
			thread.start();
		}
	}
	
	public boolean isThreadRunning(){
		return isThreadRunning;
	}
	
	public boolean isPubInfoFilled(){
		return isPubInfoFilled;
	}

}
