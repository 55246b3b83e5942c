/*
 * Shows the species of the current model in an eight-column table and pushes edits of initial
 * quantity, boundary condition and constant back into the model's Species objects.
 * updateDataStorageTable builds a String matrix from the parent window's species data, and
 * redrawDataStrageTable wraps that same array in MyTableModel, so cell edits write straight into
 * it. Editors are rebuilt with each table, and their stop listeners copy values into the Species
 * and notify SBaseEditorListeners. A separate path writes the document to disk, runs the ODE
 * solver and shows a chart image.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jp.co.melrodex.celldesigner.simulation.CvodeResults;
import jp.co.melrodex.celldesigner.simulation.Simulator;
import jp.co.melrodex.celldesigner.simulation.util.FormatF;
import jp.co.melrodex.celldesigner.simulation.util.SimulationCheck;
import jp.co.melrodex.celldesigner.simulation.util.SimulationProperties;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.co.melrodex.celldesigner.simulation.viewparts.ColoredTableCellRenderer;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;
import org.sbml.libsbml.Species;

/**
 * This class is viewer class of SBML file tab Species
 */
public class TabSpecies extends JPanel implements ActionListener {
	private final int X_WIDTH = 850;
	private final int Y_WIDTH = 500;
	private JScrollPane scrPane = null;
	private TableModel tblModel = null;
	private JTable mainTable = null;
	/**
	 * One row per species, columns in MyTableModel's header order; the table model shares this
	 * array, so cell edits land here and the editor listeners read them back by row.
	 */
	private String[][] tblDataStorage = null;
	private final int NUM_COL = 8;
	private JTextField dispFileName = null;
	private String XMLFileName = "";
	private JButton fileOpen = null;
	private JButton exeCmd = null;
	private SBMLDocument sbmlDocument = null;
	private GridBagLayout grbLayout = null;
	/**
	 * Self reference read by the static nested editors as owner.tabSpecies to reach the parent
	 * window.
	 */
	private TabSpecies tabSpecies = this;
	/* list of Id column */
	private List lstId = new ArrayList();
	/**
	 * Rebuilt by getMainTable and setColmunModel; the entries for the combo columns stay in this
	 * array although those columns end up using a ComboCellEditor.
	 */
	private TextCellEditor[] textCellEditor = null;
	private SBMLPanelLists sbmlPanelLists = null;
	private TabParameterScanInteractive parameterScanInteractive = null;
	private TabChangeAmount changeAmount = null;
	/**
	 * Holds only the editors of the boundary condition and constant columns, two per table built.
	 */
	private ComboCellEditor[] comboCellEditor = null;
	
	/**
	 * SBaseEditorListeners registered on the panel; each is notified with code 3 after every
	 * rebuild of the table data.
	 */
	private Vector listeners = new Vector();
	
	/**
	 * String form of each species' initial quantity by row, passed to
	 * SimulationCheck.checkExponentValue when a quantity edit stops.
	 */
	private String[] initValue = null;
	private ControlPanelMainWindow parent = null;
	
	public ControlPanelMainWindow getControlPanelMainWindow(){
		return this.parent;
	}
	
	/**
	 * Only stores the document and lays out an empty table; updateDataStorageTable reads parent,
	 * which this constructor leaves null, so no rows are filled here.
	 */
	public TabSpecies(SBMLDocument sbmlDocument) {
		this.sbmlDocument = sbmlDocument;
		
		initThisObjectInformation();
		addComponents();
	}

	/**
	 * Order matters: the layout must exist before addComponents sets constraints, and the data
	 * must be built before the redraw, because getMainTable installs MyTableModel only once
	 * tblDataStorage is non-null.
	 */
	public TabSpecies(SBMLPanelLists sbmlPanelLists, ControlPanelMainWindow parent) {
		this.parent  = parent;
		this.sbmlPanelLists = sbmlPanelLists;
		
		initThisObjectInformation();
		addComponents();
		updateDataStorageTable();
		redrawDataStrageTable();
		
	}
	
	/**
	 * Installs a column model, for example one taken from getColmunModel, and rebuilds editors and
	 * renderers by header text rather than index, so moved columns keep their editors. Listeners
	 * added earlier through addSBaseEditorListener are not attached to these new editors.
	 */
	public void setColmunModel(javax.swing.table.TableColumnModel tm)
	{
		mainTable.setColumnModel(tm);
		textCellEditor = new TextCellEditor[NUM_COL];
		ArrayList comboCellEditorAL	= new ArrayList();
		for (int i = 0; i < NUM_COL; i++) {
			TableColumn col = mainTable.getColumnModel().getColumn(i);
			col.setCellEditor(textCellEditor[i] = new TextCellEditor (this,this ,  new JTextField()));
			if(col.getHeaderValue().equals("Initial Quantity")
					|| col.getHeaderValue().equals("boundary condition")
					|| col.getHeaderValue().equals("constant")){
				col.setCellRenderer(new ColoredTableCellRenderer("Species",true));
			}else{
				col.setCellRenderer(new ColoredTableCellRenderer("Species",false));
			}
			if (col.getHeaderValue().equals("boundary condition")
					|| col.getHeaderValue().equals("constant")){
				ComboCellEditor cce = new ComboCellEditor (this);
				comboCellEditorAL.add(cce);
				
				col.setCellEditor(cce );
			}
		}
		comboCellEditor = new ComboCellEditor[comboCellEditorAL.size()];
		for(int i=0;i<comboCellEditorAL.size();i++){
			comboCellEditor[i] = (ComboCellEditor)comboCellEditorAL.get(i);
		}
	}
	public TableColumnModel getColmunModel()
	{
		return mainTable.getColumnModel();
	}
	
	/**
	 * Initial layout only: getMainTable returns an empty table here because tblDataStorage is
	 * still null, and this scroll pane is later replaced by redrawDataStrageTable.
	 */
	private void addComponents(){
		GridBagConstraints grc = new GridBagConstraints();
		// add data storage table
		mainTable = getMainTable();
		scrPane = new JScrollPane(mainTable);
		mainTable.setPreferredSize(new Dimension(1000,700));
		scrPane.setPreferredSize(new Dimension(1000,700));

		grc.gridx = 0;
		grc.gridy = 0;
		grc.weightx = 1.0;
		grc.weighty = 0.0;
		grc.insets = new Insets(2,2,0,2);
		grc.ipadx = 800;
		grc.ipady = 700;
		grc.fill = GridBagConstraints.BOTH;
		grc.anchor = GridBagConstraints.NORTHWEST;
		grbLayout.setConstraints(scrPane, grc);
		add(scrPane);
	}
	
	private void initThisObjectInformation() {
		this.grbLayout = new GridBagLayout();
		this.setLayout(this.grbLayout);
		this.setSize(X_WIDTH, Y_WIDTH);
	}

	/**
	 * Also replaces the text and combo editor arrays and, once data exists, tblModel, so editor
	 * listeners added before this call stay on the old editors.
	 */
	private JTable getMainTable() {
		if (tblDataStorage == null) {
			/* if first time up window */
			mainTable = new JTable(0, NUM_COL);
		}
		else {
			/* update information */
			tblModel = new MyTableModel(this,tblDataStorage);
			mainTable = new JTable(tblModel);
		}
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mainTable.getTableHeader().setReorderingAllowed(true);
		ArrayList comboCellEditorAL	= new ArrayList();
		textCellEditor = new TextCellEditor[NUM_COL];
		for (int i = 0; i < NUM_COL; i++) {
			TableColumn col = mainTable.getColumnModel().getColumn(i);
			col.setCellEditor(textCellEditor[i] = new TextCellEditor(this,this, new JTextField()));
			// Columns 4, 6 and 7 are the ones MyTableModel marks editable; they get the renderer
			// built with true.
			if(i==4 || i>=6){
				col.setCellRenderer(new ColoredTableCellRenderer("Species",true));
			}else{
				col.setCellRenderer(new ColoredTableCellRenderer("Species",false));
			}
			// Boundary condition and constant get a true/false combo, replacing the text editor
			// set just above.
			if (i >= 6) {
				ComboCellEditor cce = new ComboCellEditor (this);
				comboCellEditorAL.add(cce);
																
				col.setCellEditor(cce);
			}
		}
		comboCellEditor = new ComboCellEditor[comboCellEditorAL.size()];
		for(int i=0;i<comboCellEditorAL.size();i++){
			comboCellEditor[i] = (ComboCellEditor)comboCellEditorAL.get(i);
		}

		return mainTable;
	}

	private JTextField getDispFileName() {
		JTextField _dispFileName = new JTextField();
		_dispFileName.setColumns(20);
		_dispFileName.setEditable(false);
		_dispFileName.setBackground(Color.WHITE);
		return _dispFileName;
	}

	private JButton getFileOpen() {
		JButton _fileOpen = new JButton("Open");
		_fileOpen.addActionListener(this);
		return _fileOpen;
	}
	
	private JButton getExeCmd() {
			JButton _exeCmd = new JButton("Execute");
			_exeCmd.addActionListener(this);
			return _exeCmd;
	}
	
	/**
	 * Any source other than fileOpen is taken as a run request, which goes ahead only when the
	 * quantity column passes isTableDataStorage.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == fileOpen) {
			fileOperate();
			redrawDataStrageTable();
		}
		else if (isTableDataStorage())
			showResultImage();
	}
	
/**
 * Reaches the panel-level list and the editors that exist right now; the panel list fires on every
 * updateDataStorageTable, while editor listeners fire when a cell edit stops.
 */
public void addSBaseEditorListener(SBaseEditorListener listener){
	listeners.add(listener);
	if(textCellEditor != null){
		for(int i=0;i<textCellEditor.length;i++){
			textCellEditor[i].addSBaseEditorListener(listener);
		}
	}
	if(comboCellEditor != null){
		for(int i=0;i<comboCellEditor.length;i++){
			comboCellEditor[i].addSBaseEditorListener(listener);
		}
	}
}
	
	/**
	 * The current document is written to the input file first because the solver reads it from
	 * there; if it cannot be written, that is reported and null is returned.
	 */
	private String solveODE() {
		
		/* 1. write inputXML file */
		String inputFileName = SimulationProperties.getInstance().getInitParameter("input_path") + "/" +
			SimulationProperties.getInstance().getInitParameter("input_file_name");
		if (!writeXML(inputFileName)) {
			JOptionPane.showMessageDialog(this, "The model could not be written.", "ERROR", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		/* 2. solve ODE */
		String[] args = new String[4];
		args[0] = "dummy";
		args[1] = inputFileName;
		args[2] = "1000";
		args[3] = "100";
		
		CvodeResults results = Simulator.s_odeSolver(args);
		

		/* 3. get image file(draw Chart) */
		String resultImageFileName =
			SimulationProperties.getInstance().getInitParameter("result_path") + "/" +
			SimulationProperties.getInstance().getInitParameter("result_image_file_name");
		// An IOException from the chart skips the result file too; it is reported and no image
		// path is returned.
		try{
			SimulationResultChart src = new SimulationResultChart();
			src.setTitle("test chart");
			src.setTimeAxisLabel("time axis");
			src.setValueAxisLabel("amount");
			src.createChart(results,  resultImageFileName);
			results.outputFile(SimulationProperties.getInstance().getInitParameter("result_path") + "/" +
					SimulationProperties.getInstance().getInitParameter("result_file_name"));
		}catch(IOException ioe){
			ioe.printStackTrace();
			JOptionPane.showMessageDialog(this, "The result could not be written.", "ERROR", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		return resultImageFileName;
	}
	
	
	/**
	 * Cancelling returns before anything changes; otherwise the path is shown and the file is
	 * parsed twice, and the document kept is the one from the second read. If that read throws,
	 * sbmlDocument stays the empty document created just before it.
	 */
	private void fileOperate() {
		String title = "Select File";
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(title);
		int retFile = fileChooser.showOpenDialog(this);
		if (retFile == JFileChooser.CANCEL_OPTION) {
			return;
		}
		XMLFileName = fileChooser.getSelectedFile().getAbsolutePath();
		this.dispFileName.setText(XMLFileName);
		
		readXML(new File(XMLFileName));

		sbmlDocument = new SBMLDocument();
		
		try{
		 SBMLReader reader = new SBMLReader();
		 sbmlDocument = reader.readSBML(XMLFileName);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions are printed and leave sbmlDocument as it was.
	 */
	public void readXML(File filepath) {
		try{
			 SBMLReader reader = new SBMLReader();
			 sbmlDocument = reader.readSBML(filepath.getAbsolutePath());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the whole matrix and initValue from parent.listOfSpeciesData, so any typed value
	 * not already copied into the species data is replaced. The model is pointed at the new array,
	 * but no table change event is fired here.
	 */
	public void updateDataStorageTable() {
		ArrayList listOfSpeciesData = parent.listOfSpeciesData;
		int lstSize = listOfSpeciesData.size();
		this.tblDataStorage = new String[lstSize][NUM_COL];
		
		/* initial quantities, used to check edited values */
		this.initValue = new String[lstSize];
		
		/* search length */
		int left = 0;
		int right = 0;
		// First pass finds the widest integer part and the widest fraction across all initial
		// quantities so the column lines up. String.valueOf of a finite double always holds a '.',
		// e.g. 12.5 and 3.125 give left 2 and right 3.
		for (int i=0;i<lstSize;i++) {
			SpeciesData speciesD  = (SpeciesData)listOfSpeciesData.get(i);
			Species species = speciesD.getSpecies();
			double d = initialQuantity(species);
			String s = String.valueOf(d);
			java.util.StringTokenizer token = new java.util.StringTokenizer(s, ".");
			String firstToken = token.nextToken(); // first token
			if(firstToken.length() > left){
				left = firstToken.length();
			}
			String lastToken = token.hasMoreTokens() ? token.nextToken() : ""; // last token
			// Scientific notation such as 1.0E-5 yields a fraction token of 0E-5; it is left out
			// of the width so it does not widen every other row.
			if(lastToken.indexOf("E") == -1){ // if not exists
				if(lastToken.length() > right){
					right = lastToken.length();
				}
			}
		}
		
		for (int i=0;i<lstSize;i++) {
			SpeciesData speciesD  = (SpeciesData)listOfSpeciesData.get(i);
			Species species = speciesD.getSpecies();
			tblDataStorage[i][0] = species.getId();
			tblDataStorage[i][1] = speciesD.toString();
			tblDataStorage[i][2] = species.getCompartment();
			tblDataStorage[i][3] = String.valueOf(LibSBMLUtil.quantityTypeString(species));
			tblDataStorage[i][4] = String.valueOf(initialQuantity(species));
			// Values in scientific notation keep their Double.toString form, since their width was
			// not counted; all others go through FormatF with the shared widths.
			if(tblDataStorage[i][4].indexOf("E") == -1){
				FormatF df = new FormatF(left,right);
				tblDataStorage[i][4] = String.valueOf(df.format(initialQuantity(species)));
			}
			tblDataStorage[i][5] = String.valueOf(species.getSubstanceUnits());
			tblDataStorage[i][6] = String.valueOf(species.getBoundaryCondition());
			tblDataStorage[i][7] = String.valueOf(species.getConstant());
			// Stored unformatted, unlike column 4, for the exponent check made when an edit stops.
			this.initValue[i] = String.valueOf(initialQuantity(species));

			this.lstId.add(species.getId());
		}
		if(tblModel != null) {
			((MyTableModel)tblModel).setValue(tblDataStorage);
		}
		
		// Panel listeners hear of every rebuild, including the one that follows a rejected edit.
		notifySBaseEditorListener();
	}
	
	/**
	 * Initial amount wins when set, otherwise the concentration is shown; resetSpecies writes
	 * edits back to the same field by the same test.
	 */
	private static double initialQuantity(Species species) {
		return species.isSetInitialAmount() ? species.getInitialAmount() : species.getInitialConcentration();
	}
	
	  private void notifySBaseEditorListener(){
		  for(int j=0;j<listeners.size();j++){
			  ((SBaseEditorListener)(listeners.get(j))).SBaseChanged(3);
		  }
	  }
	
	public String[][] getTblDataStorage() {
		return tblDataStorage;
	}
	
	/**
	 * Needs the scroll pane from addComponents. The panel is hidden while the pane is swapped and
	 * shown again after, and the new pane takes the table's preferred size instead of the fixed
	 * 1000 by 700 of the first layout.
	 */
	public void redrawDataStrageTable() {
		this.remove(scrPane);
		this.setVisible(false);
		mainTable = getMainTable();
		scrPane = new JScrollPane(mainTable);
		scrPane.setPreferredSize(new Dimension(mainTable.getPreferredSize().width, mainTable.getPreferredSize().height));
		GridBagConstraints grc = new GridBagConstraints();
		grc.gridwidth = 6;
		grc.gridheight = 1;
		grc.gridx = 0;
		grc.gridy = 0;
		grc.weightx = 1.0;
		grc.weighty = 0.5;
		grc.insets = new Insets(2,2,2,2);
		grc.fill = GridBagConstraints.BOTH;
		grc.anchor = GridBagConstraints.NORTHWEST;
		grbLayout.setConstraints(scrPane, grc);
		this.add(scrPane);
		this.setVisible(true);
	}
	
	/**
	 * Returns the writer's own success flag; any exception counts as failure.
	 */
	private boolean writeXML(String resultFileName) {
		try {
			SBMLWriter writer = new SBMLWriter();
			return writer.writeSBML(this.sbmlDocument, resultFileName);
		}catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	private void showResultImage() {
		/* 1. solve ODE */
		/* 2. get image file(draw Chart) */
		/* 3. show frame */
		String resultImageFileName = this.solveODE();
		// A null path means solveODE has already shown an error, so no frame opens.
		if (resultImageFileName == null) return;
		SimulationResultShowFrame srsf = new SimulationResultShowFrame("Result Image");
		srsf.showFrame(resultImageFileName);
	}
	
	private boolean isTableDataStorage() {
		/* check for editing of tblDataStorage */
		int col = 4;
		// Checks column 4 over every row; a non-negative result stops the run with a warning, a
		// negative one lets it proceed.
		int row = SimulationCheck.checkTableDataStorage(this, tblDataStorage, col, tblDataStorage.length, SimulationCheck.DOUBLE);
		if (row >= 0) {
			//パラメーターを表しているテーブルの　row行目のデータが数値(Double型)ではない。
			JOptionPane.showMessageDialog(this, "The value which is not the integer value is input. ", "WARN", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	public void setSBMLDocument(SBMLDocument sbmlDocument) {
		this.sbmlDocument = sbmlDocument;
	}
	
	/**
	 * Must be set before a quantity edit is committed, because the text editor's listener updates
	 * this tab directly.
	 */
	public void setTabParameterScanInteractive(TabParameterScanInteractive parameterScanInteractive) {
		this.parameterScanInteractive = parameterScanInteractive;
	}

	/**
	 * Must be set before a quantity edit is committed, for the same reason as the parameter-scan
	 * tab.
	 */
	public void setTabChangeAmount(TabChangeAmount changeAmount) {
		this.changeAmount = changeAmount;
	}
	
	/**
	 * Keeps a reference to the panel's array rather than a copy, so setValueAt changes
	 * TabSpecies.tblDataStorage directly.
	 */
	private static class MyTableModel extends AbstractTableModel {
		
		private Object[][] tblDataStorage;
		private Object[] headerName ;
		
		final TabSpecies owner;
		
		public MyTableModel(TabSpecies species, String[][] tblDataStorage) {
			super();
			owner = species;
			headerName = new Object[]{"Id", "Name", "Compartment", "Quantity Type", "Initial Quantity"
					, "Substance Units", "boundary condition", "constant"};
			this.tblDataStorage = tblDataStorage;
			
		}
		
		public Object[] getHeaderName() {
			return headerName;
		}
		
		public int getColumnCount() {
			return headerName.length;
		}
		
		public int getRowCount() {
			return tblDataStorage.length;
		}
		
		public String getColumnName(int col) {
			return (String)headerName[col];
		}
		
		public Object getValueAt(int row, int col) {
				return tblDataStorage[row][col];
		}
		
		/**
		 * Swaps the backing array without firing a change event, so the table is not told that the
		 * row count may differ.
		 */
		public void setValue(Object[][] value) {
			this.tblDataStorage = value;
		}
		
		public void setValueAt(Object value, int row, int col) {
			tblDataStorage[row][col] = value;
			fireTableCellUpdated(row, col);
		}
		
		/**
		 * Every filled cell holds a String, so this gives String.class whenever row 0 has a value;
		 * a null in column 0 gives Boolean.class.
		 */
		public Class getColumnClass(int c) {
			if(getValueAt(0, c) != null)
				return getValueAt(0, c).getClass();
			else{
				if(c == 0){
					return (new Boolean(false)).getClass();
				}
				return (new String()).getClass();
			}
		}
		
		public boolean isCellEditable(int rowIndex, int colIndex) {
			// Editable columns are 4, 6 and 7: initial quantity, boundary condition and constant;
			// units in column 5 stay read-only.
			if(colIndex > 3 && colIndex != 5) return true;
			return false;
		}
		
	}
	
	/**
	 * Both constructions in this class pass the panel as species and as tabSpecies. row and col
	 * are captured when editing starts and read by the inner listener when it stops.
	 */
	private static class TextCellEditor extends DefaultCellEditor {
		int row;
		int col;
		TabSpecies tabSpecies;

		final TabSpecies owner;
		
		TextCellEditor(TabSpecies species, TabSpecies tabSpecies, JTextField textField) {
			super(textField);
			owner = species;
			
			setClickCountToStart(1);
			addCellEditorListener(new TextCellEditorListener(tabSpecies));
			this.tabSpecies = tabSpecies;
		}
 
		  /**
		   * Forwards the listener to the inner TextCellEditorListener added in the constructor.
		   */
		  public void addSBaseEditorListener(SBaseEditorListener listener){
			CellEditorListener[] cel = this.getCellEditorListeners();
			for(int i=0;i<cel.length;i++){
				  ((TextCellEditorListener)cel[i]).addSBaseEditorListener(listener);
			}
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
			this.row = row;
			this.col = col;
			
			// Commas are stripped before editing, so a cell showing 1,000.5 opens as 1000.5.
			if( ((String) value).indexOf(",", 0) != -1 ) {
				value = StringTool.replaceString((String) value, ",", "");
			}
			
			return super.getTableCellEditorComponent(table, value, isSelected, row, col);
		}
		
		private class TextCellEditorListener implements CellEditorListener {
			TabSpecies tabSpecies;
			public TextCellEditorListener(TabSpecies tabSpecies) {
				this.tabSpecies = tabSpecies;
			}
			
			Vector myListener = new Vector();
			public void addSBaseEditorListener(SBaseEditorListener listener){
				myListener.add(listener);
			}
			
			/**
			 * A failed exponent check returns with no further action. A value that parses as a
			 * double is normalized, e.g. 5 becomes 5.0, written to the Species, pushed to the
			 * parameter-scan and change-amount tabs, and the table rebuilt; anything else shows a
			 * warning and the rebuild restores the stored values.
			 */
			public void editingStopped(ChangeEvent e) {
				DefaultCellEditor ed = (DefaultCellEditor)e.getSource();
				String sValue = (String)ed.getCellEditorValue();
				
				if(!SimulationCheck.checkExponentValue(tabSpecies, owner.initValue,row,sValue)){
					return;
				}
				if(SimulationCheck.isBecomeToDouble(sValue)){
					sValue = String.valueOf(Double.parseDouble(sValue)); // for convert int to double
					
					// resetSpecies takes the number from tblDataStorage[row][4], the shared array
					// the table writes into, rather than from sValue; the normalized sValue goes
					// only to the other two tabs.
					resetSpecies();
					owner.parameterScanInteractive.setInitialCurValue(row,sValue);
					owner.parameterScanInteractive.setInitialMaxValue(row,sValue);
					owner.changeAmount.updateDataStorageTable(row,sValue);
					tabSpecies.updateDataStorageTable();
					tabSpecies.repaint();
				}else{
					JOptionPane.showMessageDialog(tabSpecies, "The value which is not the integer value is input. ", "WARN", JOptionPane.ERROR_MESSAGE);
					tabSpecies.updateDataStorageTable();
				}
			}
			
			public void editingCanceled(ChangeEvent e) {
			}
			
			/**
			 * Selects the model tab, reloads the panel lists from the frame's model and takes the
			 * Species at the same index as the table row, so table order must match that list. Any
			 * exception is printed and skips the listener notification.
			 */
			private void resetSpecies(){
				try{
					tabSpecies.getControlPanelMainWindow().setSelectedModelTab();
					owner.sbmlPanelLists.setModel(tabSpecies.getControlPanelMainWindow().getSbframe().getSBModel().getModel());
					Species species = (Species)owner.sbmlPanelLists.getSBaseListPanel(3).getSBaseList().get(row);
					if(species.isSetInitialAmount()){
						species.setInitialAmount( Double.parseDouble(owner.tblDataStorage[row][4]) );
					}else{
						species.setInitialConcentration( Double.parseDouble(owner.tblDataStorage[row][4]) );
					}
					for(int l=0;l<myListener.size();l++){
						  ((SBaseEditorListener)(myListener.get(l))).SBaseChanged(3);
					  }
				}catch(Exception sie){
					sie.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Editor for boundary condition and constant: a true/false combo whose stop listener copies
	 * both columns of the edited row into the Species.
	 */
	static class ComboCellEditor extends AbstractCellEditor implements TableCellEditor {
		int row;
		int col;
		JComboBox list;
		final String[] menu;
		Object selectedValue;
		ComboCellEditorListener editor;
		final TabSpecies owner;
		
		public Object getSelectedValue(){
			return this.selectedValue;
		}
		
		ComboCellEditor(TabSpecies species) {
			owner = species;
			
			menu = new String[] {"true","false"};
			selectedValue = null;
			editor = null;
			list = new JComboBox(menu);
			editor = new ComboCellEditorListener(this);
			addCellEditorListener(editor);
			// Keeps selectedValue at the latest combo choice, including the one set in code when
			// editing starts.
			list.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					selectedValue = (String)list.getSelectedItem();
				}
			});
		}

		/**
		 * Puts the combo back on selectedValue; the stop listener calls it after every commit.
		 */
		public void editCancel(){
			  list.setSelectedItem(selectedValue);
		  }
		
		  public void addSBaseEditorListener(SBaseEditorListener listener){
			CellEditorListener[] cel = this.getCellEditorListeners();
			for(int i=0;i<cel.length;i++){
				  ((ComboCellEditorListener)cel[i]).addSBaseEditorListener(listener);
			}
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
			selectedValue = value;
			this.row = row;
			this.col = col;
			list.setSelectedItem(selectedValue);
			return list;
		}
		
		/**
		 * Returns the chosen text, true or false, which the table stores in the shared array.
		 */
		public Object getCellEditorValue() {
			return list.getSelectedItem();
		}
		
		private class ComboCellEditorListener implements CellEditorListener {
			Vector myListener = new Vector();
			ComboCellEditor parent = null; 
			
			public ComboCellEditorListener (ComboCellEditor parent){
				this.parent = parent;
			}
			
			public Vector getMyListener(){
				return this.myListener;
			}
			
			public void addSBaseEditorListener(SBaseEditorListener listener){
				myListener.add(listener);
			}
			
			/**
			 * Writes columns 6 and 7 of the row on every stop, whichever one was edited, through
			 * Boolean.valueOf, so any text other than true, ignoring case, becomes false. Values
			 * come from the shared array rather than the combo, and the Species is found by row
			 * index as in resetSpecies.
			 */
			public void editingStopped(ChangeEvent e) {
				owner.tabSpecies.getControlPanelMainWindow().setSelectedModelTab();
				owner.sbmlPanelLists.setModel(owner.tabSpecies.getControlPanelMainWindow().getSbframe().getSBModel().getModel());
				((Species)owner.sbmlPanelLists.getSBaseListPanel(3).getSBaseList().get(row)).setBoundaryCondition(Boolean.valueOf(owner.tblDataStorage[row][6]));
				((Species)owner.sbmlPanelLists.getSBaseListPanel(3).getSBaseList().get(row)).setConstant(Boolean.valueOf(owner.tblDataStorage[row][7]));
				for(int l=0;l<myListener.size();l++){
					  ((SBaseEditorListener)(myListener.get(l))).SBaseChanged(3);
				  }
				parent.editCancel();
			}
			public void editingCanceled(ChangeEvent e) {
			}
		}
	}
	
}
