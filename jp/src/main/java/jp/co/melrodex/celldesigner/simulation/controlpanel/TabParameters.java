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
import java.util.StringTokenizer;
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
import jp.co.melrodex.celldesigner.simulation.util.FormatF;
import jp.co.melrodex.celldesigner.simulation.util.SimulationCheck;
import jp.co.melrodex.celldesigner.simulation.util.SimulationProperties;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.co.melrodex.celldesigner.simulation.viewparts.ColoredTableCellRenderer;
import jp.garsaza.celldesigner.soslib.SOSlib;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;

/**
 * This class is tab in the condition settings screen.
 * This class perform display the table of the "Parameter".
 */
public class TabParameters extends JPanel implements ActionListener {
	/** X width of constant */
	private final int X_WIDTH = 850;
	/** Y width of constant */
	private final int Y_WIDTH = 500;

	private JScrollPane scrPane = null;      // ScrollPain to display property

	private TableModel tblModel = null;      //properties of table model

	private JTable mainTable = null;         // main table

	private String[][] tblDataStorage = null;             // Data storage of the table

	private final int NUM_COL = 6;                        // Number of columns of the table 

	private JTextField dispFileName = null;  // Display file name

	private String XMLFileName = "";         // File name of XML 

	private JButton fileOpen = null;         // Open File reference button

	private JButton exeCmd = null;           // Execute button

	private SBMLDocument sbmlDocument = null;// SBML document

	private GridBagLayout grbLayout = null;  // Layout

	private TabParameters tabParameters = this;

	private List nParameter = new ArrayList();

	private TextCellEditor[] textCellEditor = null; 

	private SBMLPanelLists sbmlPanelLists = null; 	

	private TabParameterScanInteractive tabParameterScanInteractive = null; 

	private ComboCellEditor[] comboCellEditor = null; 

	private Vector listeners = new Vector();

	private String[] initValue = null;
	
	private ControlPanelMainWindow parent;

	public ControlPanelMainWindow getControlPanelMainWindow(){
		return parent;
	}
	
	// to check if the value is changed or not
	private String currentComboCellValue = null;

	// to check if the value is changed or not
	private String currentTextCellValue = null;

	/**
	 * The constructor of the class.
	 * 
	 * @param sbmlDocument SBMLDocument
	 */
	public TabParameters(SBMLDocument sbmlDocument){
		// Initialize
		this.sbmlDocument = sbmlDocument;
		initThisObjectInformation();
		// Add components
		addComponents();
	}

	/**
	 * The constructor of the class.
	 */
	public TabParameters (SBMLPanelLists sbmlPanelLists, ControlPanelMainWindow parent){
		// Get SBMLPanelLists
		this.sbmlPanelLists = sbmlPanelLists;
		
		this.parent = parent;

		// Initialize
		initThisObjectInformation();

		// Add components
		addComponents();

		// The table built by addComponents has no data because tblDataStorage is still null. The
		// redraw below replaces it with the filled table.
		createTblDataStorage();

		// Update DataStorageTable
		updateDataStorageTable();

		// Redraw DataStorageTable
		redrawDataStorageTable();
	}

	/**
	 * Add Components to this instance
	 */
	private void addComponents(){
		GridBagConstraints grc = new GridBagConstraints();

		// scrPane(mainTable)
		mainTable = getMainTable();
		scrPane = new JScrollPane(mainTable);
		// gridx / gridy
		grc.gridx = 0;
		grc.gridy = 0;
		grc.weightx = 1.0;
		grc.weighty = 1.0;
		grc.insets = new Insets(2, 2, 2, 2);
		grc.fill = GridBagConstraints.HORIZONTAL;
		grc.anchor = GridBagConstraints.NORTHWEST;
		grbLayout.setConstraints(scrPane, grc);
		add(scrPane);	

		grc.ipady = 5;
		grc.insets = new Insets(30, 2, 20, 2);

		// dispFilname
		dispFileName = getDispFileName();
		grc.gridx = 1;
		grc.gridy = 1;
		grc.gridwidth = 1;
		grc.fill = GridBagConstraints.NONE;
		grc.anchor = GridBagConstraints.LINE_END;
		grbLayout.setConstraints(dispFileName, grc);

		// fileOpen
		fileOpen = getFileOpen();
		grc.gridx = 2;
		grc.gridy = 1;
		grc.gridwidth = 1;
		grbLayout.setConstraints(fileOpen, grc);
		// exeCmd
		exeCmd = getExeCmd();
		grc.gridx = 3;
		grc.gridy = 1;
		grc.gridwidth = 1;
		grc.fill = GridBagConstraints.NONE;
		grc.anchor = GridBagConstraints.LINE_START;
		grbLayout.setConstraints(exeCmd, grc);
	}

	/**
	 * Initialize this object information
	 */
	private void initThisObjectInformation(){
		grbLayout = new GridBagLayout();
		this.setLayout(grbLayout);
		this.setBounds(10, 20, 800, 300);
	}

	/**
	 * Get main table
	 * 
	 * @return mainTable
	 */
	private JTable getMainTable(){
		mainTable = null;
		if(tblDataStorage == null){
			// Before createTblDataStorage has run, the table has no rows and default headers.
			mainTable = new JTable(0, NUM_COL);
		}else{

			tblModel = new MyTableModel(tblDataStorage);
			mainTable = new JTable(tblModel);
		}

		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		ArrayList comboCellEditorAL = new ArrayList();
		ComboCellEditor cce;

		// Add the editor for text field to each column
		textCellEditor = new TextCellEditor[NUM_COL];
		for(int i=0; i<NUM_COL; i++){
			TableColumn col = mainTable.getColumnModel().getColumn(i);
			col.setCellEditor(textCellEditor[i] = new TextCellEditor(this, new JTextField()));
			// Only the Value and constant columns get a renderer built with true.
			if(i == 3 || i == 5){
				col.setCellRenderer(new ColoredTableCellRenderer("Parameters", true));
			}else{
				col.setCellRenderer(new ColoredTableCellRenderer("Parameters", false));
			}

			// Column 5 gets the combo editor in place of the text editor. The TextCellEditor made
			// for it stays in textCellEditor and still receives listeners, though no column uses
			// it.
			if(i == 5){
				cce = new ComboCellEditor();
				comboCellEditorAL.add(cce);
				col.setCellEditor(cce);
			}
		}


		//Add combo cell editor
		comboCellEditor = new ComboCellEditor[comboCellEditorAL.size()];
		for(int i=0; i<comboCellEditorAL.size(); i++){
			comboCellEditor[i] = (ComboCellEditor)comboCellEditorAL.get(i);
		}


		return mainTable;
	}

	/**
	 * Get display file name
	 * 
	 * @return dispFileName
	 */
	private JTextField getDispFileName(){
		JTextField fileNameField = new JTextField();
		fileNameField.setColumns(20);
		fileNameField.setEditable(false);		
		fileNameField.setBackground(Color.WHITE);
		return fileNameField;
	}

	/**
	 * Get FileOpen button
	 * 
	 * @return fileOpenButton
	 */
	private JButton getFileOpen(){
		JButton fileOpenButton = new JButton("Open Condition");
		fileOpenButton.addActionListener(this);
		return fileOpenButton;
	}

	/**
	 * Get Execute command button
	 * 
	 * @return exeCmdButton
	 */
	private JButton getExeCmd(){        
		JButton exeCmdButton = new JButton("Execute");
		exeCmdButton.addActionListener(this);
		return exeCmdButton;
	}

	/**
	 * ActionEvent
	 * 
	 * @param e ActionEvent
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Any other source, in practice the Execute button, runs the solver, and only when the
		// Value column passes the check.
		if(e.getSource() == fileOpen){
			fileOperate();
			// Redraw DataStorageTable
			redrawDataStorageTable();			

		}else if(isTableDataStorage()){
			// Call ODE solver and show result image
			showResultImage();
		}
	}	
	
	/**
	 * Add SBaseEditorListener
	 * @param listener
	 */
	public void addSBaseEditorListener(SBaseEditorListener listener){
		// This reaches only the editors that exist at the time of the call.
		listeners.add(listener);

		if(textCellEditor != null){
			for(int i=0; i<textCellEditor.length; i++){
				textCellEditor[i].addSBaseEditorListener(listener);
			}	
		}

		if(comboCellEditor != null){
			for(int i=0; i<comboCellEditor.length; i++){
				comboCellEditor[i].addSBaseEditorListener(listener);	
			}
		}
	}

	/**
	 * Solve ODE
	 * 
	 * @return resultImageFileName result image file name
	 */
	private String solveODE(){
		// SBML input default file name
		String inputFileName = SimulationProperties.getInstance().getInitParameter("input_path")
		+ "/" +SimulationProperties.getInstance().getInitParameter("input_file_name");

		// SBML input
		if(!writeXML(inputFileName)){
			JOptionPane.showMessageDialog(this, "The model could not be written.", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// Solve ODE
		String[] args = new String[4];
		args[0] = "dummy";
		// The SBML written just above is the solver input, and the file is overwritten on every
		// run.
		args[1] = inputFileName;
		args[2] = "1000";
		args[3] = "100";	

		CvodeResults results = SOSlib.solveOde(args);

		// Result image file name
		String resultImageFileName = SimulationProperties.getInstance().getInitParameter("result_path")
		+ "/" +SimulationProperties.getInstance().getInitParameter("result_image_file_name");

		// Create result chart
		try {
			SimulationResultChart src = new SimulationResultChart();
			src.setTitle("test chart");
			src.setTimeAxisLabel("time axis");
			src.setValueAxisLabel("amount");
			src.createChart(results, resultImageFileName);
			results.outputFile(SimulationProperties.getInstance().getInitParameter("result_path")
					+ "/" +SimulationProperties.getInstance().getInitParameter("result_file_name"));
		} catch (IOException ioe) {
			// A failure writing the chart or the results is reported, and no image file name is
			// returned.
			ioe.printStackTrace();
			JOptionPane.showMessageDialog(this, "The result could not be written.", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return resultImageFileName;
	}

	/**
	 * Do operate the file.
	 * The file name is determined by the file selector.
	 */
	private void fileOperate(){
		// Set the title of the file selector
		String title = "Select File";
		// File selector
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Select File");

		// Display file selector
		int retFile = fileChooser.showOpenDialog(this);
		// If canceled from file selector
		if(retFile == JFileChooser.CANCEL_OPTION) return;

		// Get selected the file name
		XMLFileName = fileChooser.getSelectedFile().getAbsolutePath();
		// Name to dispFileName display the selected the file name
		dispFileName.setText(XMLFileName);

		// Initialize the sbml document
		sbmlDocument = new SBMLDocument();

		// Read XML files
		readXML(new File(XMLFileName));        
	}

	/**
	 * Read XML files.
	 * 
	 * @param filepath File path
	 */
	public void readXML(File filepath) {
		try {
			// Read SBML
			SBMLReader reader = new SBMLReader();          
			// If reading throws, sbmlDocument keeps the blank document made in fileOperate.
			sbmlDocument = reader.readSBML(filepath.getAbsolutePath()); 

			ListOf lstReaction = sbmlDocument.getModel().getListOfReactions();

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "The selected file could not be read as a model.", "ERROR",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Update the data storage table.
	 * Refresh the data storages table refference to the SBMLPanelLists
	 */
	public void updateDataStorageTable(){
		// update global parameters
		ListOf lstSBaseGlobal = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		processLocalParameters();//update paramaters of a table
	}

	/**
	 * Update the table with the global parameters followed by the local parameters
	 */
	private void processLocalParameters(){
		// update local(Reaction) parameters
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		int lstSize = (int)lstSBase.size();

		// Find the widest integer and fraction parts of the local parameter values
		Reaction reaction;
		ListOf lstParameter;
		Parameter parameter;
		int paramCount;
		double d;
		String s;
		StringTokenizer token;
		String firstToken;
		String lastToken;

		int row = 0;
		int left = 0;
		int right = 0;

		// This first pass covers only the local parameters. It finds the longest integer part and
		// fraction part of their values as printed by String.valueOf. For 12.5 and 3.125 this
		// gives left 2 and right 3.
		for(int i=0; i<lstSize; i++){
			reaction = (Reaction)lstSBase.get(i);
			if(reaction.getKineticLaw() == null){
				continue;
			}
			lstParameter = reaction.getKineticLaw().getListOfParameters();
			paramCount = (int)lstParameter.size();
			for(int j=0; j<paramCount; j++){
				parameter = (Parameter)lstParameter.get(j);
				d = parameter.getValue();
				s = String.valueOf(d);
				token = new StringTokenizer(s, ".");
				firstToken = token.nextToken();				
				if(!(firstToken.length() <= left)){
					left = firstToken.length();
				}
				// A value printed as NaN or Infinity has no '.', so nextToken throws here and that
				// value adds nothing to the fraction width.
				try{
					lastToken = token.nextToken();
					// Exponent forms such as 1.0E-5 do not count toward the fraction width.
					if(!(lastToken.indexOf("E") != -1)){
						if(!(lastToken.length() <= right)){
							right = lastToken.length();
						}
					}
				}catch(Exception e){

				}
			}
		}

		ArrayList initValueArray = new ArrayList();
		row = 0;
		ListOf lstSBaseGlobal = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		int lstSizeGlobal = (int)lstSBaseGlobal.size();
		for(int i=0; i<lstSizeGlobal; i++){
			parameter = (Parameter)lstSBaseGlobal.get(i);
			//Set values
			tblDataStorage[row][0] = LibSBMLUtil.getParameterScope(parameter);
			tblDataStorage[row][1] = parameter.getId();
			tblDataStorage[row][2] = parameter.getName();

			tblDataStorage[row][3] = String.valueOf(parameter.getValue());
			tblDataStorage[row][4] = parameter.getUnits();
			tblDataStorage[row][5] = String.valueOf(parameter.getConstant());

			initValueArray.add(String.valueOf(parameter.getValue()));
			row++;
		}


		for(int i=0; i<lstSize; i++){
			reaction = (Reaction)lstSBase.get(i);
			if(reaction.getKineticLaw() == null){
				continue;
			}
			lstParameter = reaction.getKineticLaw().getListOfParameters();
			paramCount = (int)lstParameter.size();
			String[] scope = null;
			for(int j=0; j<paramCount; j++){
				parameter = (Parameter)lstParameter.get(j);

				//Set values
				tblDataStorage[row][0] = LibSBMLUtil.getParameterScope(parameter);
				tblDataStorage[row][1] = parameter.getId();
				tblDataStorage[row][2] = parameter.getName();

				tblDataStorage[row][3] = String.valueOf(parameter.getValue());
				// Only local rows go through FormatF, using the widths from the first pass. Global
				// rows and exponent values keep the plain String.valueOf text. initValue gets the
				// plain text in every case.
				if(!(tblDataStorage[row][3].indexOf("E") != -1)){                    // Align non-exponential values to the common width
					FormatF df = new FormatF(left, right);
					tblDataStorage[row][3] = String.valueOf(df.format(parameter.getValue()));
				}

				tblDataStorage[row][4] = parameter.getUnits();
				tblDataStorage[row][5] = String.valueOf(parameter.getConstant());            				
				initValueArray.add(String.valueOf(parameter.getValue()));
				row++;
			}
		}
		// row now equals the number of rows written, so initValue lines up index for index with
		// the table rows.
		initValue = (String[]) initValueArray.toArray(new String[row]);

		if(tblModel != null){
			((MyTableModel)tblModel).setValue(tblDataStorage);
		}

		notifySBaseEditorListener();
	}


	private void processGlobalParameters(){
		// update global parameters
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		int lstSize = (int)lstSBase.size();
		int row = 0;
		tblDataStorage = new String[lstSize][NUM_COL];
		String[] scope = null;

		initValue = new String[lstSize];

		for(int i=0; i<lstSize; i++){
			Parameter parameter = (Parameter)lstSBase.get(i);

			//Set values
			tblDataStorage[row][0] = LibSBMLUtil.getParameterScope(parameter);
			tblDataStorage[row][1] = parameter.getId();
			tblDataStorage[row][2] = parameter.getName();
			tblDataStorage[row][3] = String.valueOf(parameter.getValue());
			tblDataStorage[row][4] = parameter.getUnits();
			tblDataStorage[row][5] = String.valueOf(parameter.getConstant());

			initValue[i] = String.valueOf(parameter.getValue());

			row++;
		}

		if(tblModel != null){
			((MyTableModel)tblModel).setValue(tblDataStorage);
		}

		notifySBaseEditorListener();
	}
	/**
	 * Write all table rows back to the model, resetting the model on the first row.
	 */
	public void resetParameters(){

		if(tblDataStorage != null && tblDataStorage.length > 0){
			int i = 0;
			// Only the first row reloads the model. The remaining rows are written into that same
			// model.
			resetParameters(true, i++);
			for(;i<tblDataStorage.length; i++){
				resetParameters(false, i);
			}
		}

	}

	/**
	 * Write the value and constant flag of one table row back to the model.
	 * 
	 * @param bResetModel whether to reset the model first.
	 * @param row row which want to change.
	 */
	public void resetParameters(boolean bResetModel, int row){
		// Any exception, such as an unparsable value, ends the write for this row with no message.
		try{
 
			// reset parameters
			if(bResetModel){
				tabParameters.getControlPanelMainWindow().setSelectedModelTab();
				sbmlPanelLists.setModel(tabParameters.getControlPanelMainWindow().getSbframe().getSBModel().getModel());
			}
			String scope = tblDataStorage[row][0];
			// Global rows come first in the table, so a global row number is also its index in the
			// global parameter list.
			if(!scope.equals("global")){
				int sumParameter = 0;
				int i = 0;

				ListOf lstGlobalParameters = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
				int numGlobalParams = (int)lstGlobalParameters.size();

				// Table rows hold the global parameters first, then each reaction's local
				// parameters in reaction order. nParameter starts with one count per reaction.
				// Subtracting numGlobalParams turns row into an offset among the local rows. The
				// loop then adds reaction counts until the total passes that offset.
				for(;sumParameter <= row - numGlobalParams ; ){                     
					sumParameter += Integer.parseInt((String)nParameter.get(i++)); 
				}

				sumParameter -= Integer.parseInt((String)nParameter.get(--i));

				// Example: counts ["2","3","1"] for two reactions and one global. Row 3 gives
				// offset 2. The loop stops at sum 5 with i at 2, and the step back leaves sum 2
				// and i 1. So this is 3 - 2 - 1 = 0, the first parameter of the second reaction.
				int indexOfLocalParam = row - sumParameter - numGlobalParams;
				KineticLaw kw = (((Reaction)sbmlPanelLists.getSBaseListPanel(6).getSBaseList()
						.get(i))).getKineticLaw();
				kw.getListOfParameters().get(indexOfLocalParam)
				.setValue(Double.parseDouble(tblDataStorage[row][3]));
				kw.getListOfParameters().get(indexOfLocalParam)
				.setConstant(Boolean.valueOf(tblDataStorage[row][5]));
			}else{
				((Parameter)sbmlPanelLists.getSBaseListPanel(4).getSBaseList().get(row)).setValue(Double.parseDouble(tblDataStorage[row][3]));
				((Parameter)sbmlPanelLists.getSBaseListPanel(4).getSBaseList().get(row)).setConstant(Boolean.valueOf(tblDataStorage[row][5]));
			}
		}catch(Exception e){
		}
	}


	/**
	 * Notify the occurrence of the Listener
	 */
	private void notifySBaseEditorListener(){
		for(int i=0; i<listeners.size(); i++){
			((SBaseEditorListener)listeners.get(i)).SBaseChanged(4);
		}	
	}

	/**
	 * Get table data storage
	 * 
	 * @return tblDataStorage
	 */
	public String[][] getTblDataStorage(){
		return tblDataStorage;
	}

	/**
	 * Redraw data storage table
	 */
	public void redrawDataStorageTable(){
		// Each redraw builds a new table with new editors. SBaseEditorListeners registered earlier
		// stay on the old editors and must be added again to reach the new ones.
		this.remove(scrPane);    	

		this.setVisible(false);

		// Get main table
		mainTable = getMainTable();

		// Make ScrollPane(scrPane) for display the parameter
		scrPane = new JScrollPane(mainTable);
		scrPane.setPreferredSize(new Dimension(mainTable.getPreferredSize().width, mainTable.getPreferredSize().height));

		GridBagConstraints grc = new GridBagConstraints();
		// GridBagConstraints

		grc.gridwidth = NUM_COL;
		grc.gridheight = 1;
		grc.gridx = 0;
		grc.gridy = 0;
		grc.weightx = 1.0;
		grc.weighty = 1.0;
		grc.insets = new Insets(2, 2, 2, 2);
		grc.fill = GridBagConstraints.BOTH;    
		grc.anchor = GridBagConstraints.NORTHWEST;
		grbLayout.setConstraints(scrPane, grc);
		add(scrPane);	

		this.setVisible(true);
	}

	/**
	 * Output XML
	 * 
	 * @param resultFileName File name to be output
	 * @return false when there is no document or writing it fails
	 */
	private boolean writeXML(String resultFileName){
		if(sbmlDocument == null) return false;
		try {
			SBMLWriter writer = new SBMLWriter();
			if (!writer.writeSBML(sbmlDocument, resultFileName)) return false;
		} catch (NumberFormatException nfe) {            
			nfe.printStackTrace();
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Show ODE result image
	 */
	private void showResultImage(){
		// Solve ODE
		String resultImageFileName = solveODE();
		if(resultImageFileName == null) return;

		SimulationResultShowFrame srsf = new SimulationResultShowFrame("Result Image");
		srsf.showFrame(resultImageFileName);		
	}

	/**
	 * set TableColumnModel
	 * 
	 * @param tm TableColumnModel
	 */
	public void setColmunModel(TableColumnModel tm){
		mainTable.setColumnModel(tm);		

		ArrayList comboCellEditorAL = new ArrayList();
		ComboCellEditor cce;

		textCellEditor = new TextCellEditor[NUM_COL];
		for(int i=0; i<NUM_COL; i++){

			TableColumn col = mainTable.getColumnModel().getColumn(i);
			col.setCellEditor(textCellEditor[i] = new TextCellEditor(this, new JTextField()));
			// Columns are found by header text here, not by index. The header names must match
			// headerName in MyTableModel exactly.
			if(col.getHeaderValue().equals("Value") || col.getHeaderValue().equals("constant")){
				col.setCellRenderer(new ColoredTableCellRenderer("Parameters", true));
			}else{
				col.setCellRenderer(new ColoredTableCellRenderer("Parameters", false));
			}

			if(col.getHeaderValue().equals("constant")){
				cce = new ComboCellEditor();
				comboCellEditorAL.add(cce);
				col.setCellEditor(cce);
			}
		}		

		//Add combo cell editor
		comboCellEditor = new ComboCellEditor[comboCellEditorAL.size()];
		for(int i=0; i<comboCellEditorAL.size(); i++){
			comboCellEditor[i] = (ComboCellEditor)comboCellEditorAL.get(i);
		}	
	}

	/**
	 * get TableColumnModel
	 * 
	 * @return TableColumnModel 
	 */
	public TableColumnModel getColmunModel(){
		return mainTable.getColumnModel();
	}

	/**
	 * Decision whether the table data storage is available
	 * 
	 * @return true if available
	 */
	private boolean isTableDataStorage(){
		int col = 3;
		// Checks column 3 of every row. A negative result means no invalid value was found.
		// tblDataStorage must not be null here.
		int row = SimulationCheck.checkTableDataStorage(this, tblDataStorage, col, tblDataStorage.length, SimulationCheck.DOUBLE);
		// A negative row means no invalid value was found.
		if(row >= 0){
			JOptionPane.showMessageDialog(this, "Small number of values which are not the values are input." , "WARN",
					JOptionPane.ERROR_MESSAGE);
			return false; // false by input error values
		}
		return true;
	}

	/**
	 * create tblDataStorage
	 */
	private void createTblDataStorage(){
		ListOf lstSBaseGlobal = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		ListOf list = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		int lstSize = (int)list.size();

		Reaction reaction;
		ListOf lstParameter;
		int rowSize = 0;

		for(int i=0; i<lstSize; i++){
			reaction = (Reaction)list.get(i);
			if(reaction.getKineticLaw() == null){
				nParameter.add(String.valueOf(0));
				continue;
			}
			lstParameter = reaction.getKineticLaw().getListOfParameters();
			// The per-reaction counts go into nParameter before the global entries. The
			// row-to-reaction lookups depend on this order.
			rowSize += lstParameter.size();
			nParameter.add(String.valueOf(lstParameter.size()));
		}

		list = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		lstSize = (int)list.size();
		Parameter parameter;
		for(int i=0; i<lstSize; i++){
			parameter = (Parameter)list.get(i);
			rowSize++;
			// Each global parameter adds one row and a count of 1 at the end of nParameter.
			nParameter.add(String.valueOf(1));
		}

		tblDataStorage = new String[rowSize][NUM_COL];
	}

	/**
	 * return List from nParameter
	 * used in TabParameterScanInteractive
	 * 
	 * @return nParameter List
	 */
	public List getNumParameter(){
		return nParameter;
	}

	/**
	 * setter
	 *
	 * @param tabParameterScanInteractive
	 */
	public void setTabParameterScanInteractive(TabParameterScanInteractive tabParameterScanInteractive){
		this.tabParameterScanInteractive = tabParameterScanInteractive;
	}

	/**
	 * The class to set up a valid portion of a table
	 * 
	 * @see javax.swing.table.AbstractTableModel
	 */
	private class MyTableModel extends AbstractTableModel{

		/** Table data storages */
		private Object[][] tblDataStorage;

		/** Name of the header */
		private String[] headerName = 
		{
				"Scope", "Id", "Name", "Value", "Units", "constant"
		};

		/**
		 * The constructor of the class.
		 * 
		 * @param tblDataStorage Table data storage
		 */
		public MyTableModel(String[][] tblDataStorage){
			this.tblDataStorage = tblDataStorage;
		}

		/**
		 * Get count of column
		 * 
		 * @return headerName.length count of column
		 */
		public int getColumnCount(){
			return headerName.length;
		}

		/**
		 * Get count of row
		 * 
		 * @return tblDataStorage.length count of row
		 */
		public int getRowCount(){
			return tblDataStorage.length;
		}

		/**
		 * Get name of column
		 * 
		 * @param col Table column
		 * @return The name of the column
		 */
		public String getColumnName(int col){
			return headerName[col];
		}

		/**
		 * Get value
		 * 
		 * @param row row of the table
		 * @param col column of the table
		 * @return table data storage
		 */
		public Object getValueAt(int row, int col){
			return tblDataStorage[row][col];
		}

		/**
		 * Set the value
		 * 
		 * @param value value
		 */
		public void setValue(Object[][] value){
			// This replaces the array without firing a table event.
			this.tblDataStorage = value;
		}

		/**
		 * Set the value(of the cell)
		 * 
		 * @param value Object value
		 * @param row row of the table
		 * @param col col of the table
		 */
		public void setValueAt(Object value, int row, int col){
			tblDataStorage[row][col] = value;
			fireTableCellUpdated(row, col);
		}

		/** 
		 * If editable, return true, and if not, return false
		 * 
		 * @param rowIndex rowIndex of the table 
		 * @param colIndex colIndex of the table 
		 * @return true if editable
		 */
		public boolean isCellEditable(int rowIndex, int colIndex){

			// Value is always editable. Scope, Id, Name and Units never are. constant is editable
			// only on rows that are not local reaction parameters.
			if(colIndex <= 2 || colIndex == 4 || (colIndex == 5 && isLocalParameter(rowIndex) == true)){
				return false;     //It is not possible to edit certain columns 
			}else{
				return true;
			}
		}

		public boolean isLocalParameter(int rowIndex){
			String scope = (String)tblDataStorage[rowIndex][0];
			// A null scope counts as not local, so its constant cell stays editable.
			if(scope != null && !scope.equals("global") && scope.startsWith("local:Reaction")){
				return true; 
			}else{
				return false;
			}
		}
	}

	/**
	 * Editing text field class
	 */
	private class TextCellEditor extends DefaultCellEditor {

		/** Row of the table */
		int row;

		/** Column of the table */
		int col;

		TabParameters tabParameters;


		/**
		 * Constructor of the text cell editor.
		 * Editing starts with a single click, and the entered value is processed when editing stops.
		 * 
		 * @param tabParameters owner tab
		 * @param textField JTextField
		 */
		TextCellEditor(TabParameters tabParameters, JTextField textField){
			super(textField);
			setClickCountToStart(1);
			super.addCellEditorListener((CellEditorListener)new TextCellEditorListener(tabParameters));
			this.tabParameters = tabParameters;
		}

		public void addSBaseEditorListener(SBaseEditorListener listener){
			CellEditorListener[] cel = getCellEditorListeners();

			for(int i=0; i<cel.length; i++){
				((TextCellEditorListener)cel[i]).addSBaseEditorListener(listener);
			}

		}

		/**
		 * Get the target component for editing in the case of the text box, this object(JTextField) itself 
		 * 
		 * @param table target table
		 * @param value value which was input previously value
		 * @param isSelected whether selected or not
		 * @param row row of the table
		 * @param col column of the table
		 * @return target component
		 * @see TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int col){

			this.row = row;
			this.col = col;

			// Commas are removed from the shown value before editing, so the text can be parsed as
			// a double when editing stops. value must be a String.
			if(((String)value).indexOf(",", 0) != -1){
				value = StringTool.replaceString((String)value,",","");
			}

			// Saved here so editingStopped can tell whether the value really changed.
			currentTextCellValue = (String)value;

			return super.getTableCellEditorComponent(table, value, isSelected, row, col);            
		}

		private class TextCellEditorListener implements CellEditorListener{
			Vector myListener = new Vector();

			TabParameters tabParameters;

			public TextCellEditorListener(TabParameters tabParameters){
				this.tabParameters = tabParameters;
			}

			public void addSBaseEditorListener(SBaseEditorListener listener){
				myListener.add(listener);
			}

			/**
			 * Processing that is occurred in the end of the table cell editing
			 * 
			 * @param e ChangeEvent
			 * @see CellEditorListener#editingStopped(ChangeEvent)
			 */
			public void editingStopped(ChangeEvent e) {
				// row is the enclosing editor's field, set when editing of this cell started.
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				Object value = editor.getCellEditorValue();
				// JTable registers itself as a listener when editing starts and is notified before
				// this listener. So the edited text is already in tblDataStorage, which the model
				// shares, when resetParameters reads it.
				String sValue = (String)value;

				// Check the entered value against the initial value of the row
				if(!SimulationCheck.checkExponentValue(tabParameters, initValue, row, sValue)){
					// If the check against initValue fails, nothing is written to the model and
					// the table is not refreshed.
					return;
				}

				// Judging value whether it is able to doublize  
				if(SimulationCheck.isBecomeToDouble(sValue)){
					// Normalize the string form of the value
					sValue = String.valueOf(Double.parseDouble(sValue));  
					// reset all parameters in model which is simulating
					resetParameters();

					// Set parameter's dialog value
					tabParameterScanInteractive.setParameterCurValue(row, sValue);
					// tabParameterScanInteractive must have been set through
					// setTabParameterScanInteractive before any value is edited.
					tabParameterScanInteractive.setParameterMaxValue(row, sValue);

					// The values are compared as numbers, so changing "1" to "1.0" does not mark
					// the window as changed.
					if(parent != null 
							&& currentTextCellValue != null
							&& Double.parseDouble(currentTextCellValue) != Double.parseDouble(sValue)){
						parent.setChanged(true);
					}
					
					// update the display DataStorageTable
					tabParameters.updateDataStorageTable();
					tabParameters.repaint();

				} else {
					JOptionPane.showMessageDialog(tabParameters, "The value which is not the integer value is input. ",
							"WARN", JOptionPane.ERROR_MESSAGE);
					tabParameters.updateDataStorageTable();
				}
			}

			/**
			 * in case of this application do not supports editingCanceled 
			 * 
			 * @param e ChangeEvent
			 * @see CellEditorListener#editingCanceled(ChangeEvent)
			 */
			public void editingCanceled(ChangeEvent e) {}

			/**
			 * Write the edited value of the current row back to the model and notify the listeners.
			 */
			private void resetParameters(){
				int check = -1;

				if(check < 0){
					// input the value and confirmed and reset the parameter of the model.
					try{
						// This reloads the model and writes only this row's value. The constant
						// flag is written by the combo editor.
						tabParameters.getControlPanelMainWindow().setSelectedModelTab();
						sbmlPanelLists.setModel(tabParameters.getControlPanelMainWindow().getSbframe().getSBModel().getModel());
						String scope = tblDataStorage[row][0];
						if(!scope.equals("global")){
							int sumParameter = 0;
							int i = 0;

							ListOf lstGlobalParameters = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
							int numGlobalParams = (int)lstGlobalParameters.size();

							// This is the same row-to-reaction mapping as in
							// resetParameters(boolean, int). Both must follow the row order built
							// in processLocalParameters and the count order built in
							// createTblDataStorage.
							for(;sumParameter <= row - numGlobalParams ; ){                     
								sumParameter += Integer.parseInt((String)nParameter.get(i++)); 
							}

							sumParameter -= Integer.parseInt((String)nParameter.get(--i));

							int indexOfLocalParam = row - sumParameter - numGlobalParams;
							(((Reaction)sbmlPanelLists.getSBaseListPanel(6).getSBaseList()
									.get(i))).getKineticLaw().getListOfParameters().get(indexOfLocalParam)
									.setValue(Double.parseDouble(tblDataStorage[row][3]));
						}else{
							((Parameter)sbmlPanelLists.getSBaseListPanel(4).getSBaseList().get(row)).setValue(Double.parseDouble(tblDataStorage[row][3]));
						}

						// Notify the occurrence of the Listener
						for(int l=0; l<myListener.size(); l++){
							((SBaseEditorListener)myListener.get(l)).SBaseChanged(4);
						}
						return;

					}catch(Exception sie){
						sie.printStackTrace();
					}
				}else{
					JOptionPane.showMessageDialog(tabParameters, "The value which is not the integer value is input. " ,
							"WARN", JOptionPane.ERROR_MESSAGE);                	
				}
			}
		}
	}


	/**
	 * combo cell editor class
	 */
	private class ComboCellEditor extends AbstractCellEditor implements TableCellEditor{
		int row;
		int col;
		JComboBox list;
		/**
		 * The combo offers only "true" and "false", the two strings String.valueOf gives for the
		 * constant flag.
		 */
		final String[] menu = {"true", "false"};
		Object selectedValue = null;

		ComboCellEditorListener editor = null;

		private ComboCellEditor(){
			list = new JComboBox(menu);
			editor = new ComboCellEditorListener(this);
			super.addCellEditorListener(editor);

			list.addItemListener(
					new ItemListener(){
						public void itemStateChanged(ItemEvent arg0) {							
							// Keeps the last chosen item for editCancel.
							selectedValue = (String) list.getSelectedItem();
						}
					}
			);
		}

		/**
		 * in the case of editing canceling
		 */
		public void editCancel(){
			list.setSelectedItem(selectedValue);
		}

		public void addSBaseEditorListener(SBaseEditorListener listener){
			CellEditorListener[] cel = getCellEditorListeners();

			for(int i=0; i<cel.length; i++){
				((ComboCellEditorListener)cel[i]).addSBaseEditorListener(listener);
			}
		}

		/**
		 * Get the target component for editing in the case of combo box, combo box itself
		 * 
		 * @param table target table
		 * @param value value which was input previously
		 * @param isSelected whether selected or not
		 * @param row row of the table
		 * @param col column of the table
		 * @return component
		 * @see TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col){
			this.selectedValue = value;
			this.row = row; 
			this.col = col;

			list.setSelectedItem(selectedValue);

			// Saved so editingStopped can tell whether the choice differs from the value shown
			// when editing started.
			currentComboCellValue = (String)value;

			return list;
		}

		/**
		 * Return the selected item of the combo box
		 */
		public Object getCellEditorValue(){
			return list.getSelectedItem();
		}

		/**
		 * Describing event handler
		 */
		private class ComboCellEditorListener implements CellEditorListener{
			Vector myListener = new Vector();

			ComboCellEditor parent;

			public ComboCellEditorListener(ComboCellEditor parent){
				this.parent = parent;
			}

			public Vector getMyListener(){
				return myListener;
			}

			public void addSBaseEditorListener(SBaseEditorListener listener){
				myListener.add(listener);
			}

			/**
			 * Processing after editing in output result
			 * 
			 * @see CellEditorListener#editingStopped(ChangeEvent)
			 */
			public void editingStopped(ChangeEvent e) {
				int sumParameter = 0;
				int i = 0;

				// Here row is used without removing the global rows first. The loop ends as long
				// as row is below the table length, because the entries of nParameter add up to
				// that length.
				for(;sumParameter <= row ; ){                     
					sumParameter += Integer.parseInt((String)nParameter.get(i++)); 
				}

				sumParameter -= Integer.parseInt((String)nParameter.get(--i));

				// Read selected value                
				tabParameters.getControlPanelMainWindow().setSelectedModelTab();
				sbmlPanelLists.setModel(tabParameters.getControlPanelMainWindow().getSbframe().getSBModel().getModel());
				ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
				// With no global parameters every row is local, so row is used directly against
				// the reaction counts. Otherwise row is taken as an index into the global list,
				// which matches only rows in the global block.
				if(lstSBase.size() == 0 ){
					(((Reaction)sbmlPanelLists.getSBaseListPanel(6).getSBaseList().get(i)))
					.getKineticLaw().getListOfParameters().get(row - sumParameter).setConstant(Boolean.valueOf(tblDataStorage[row][5]));
				}else{
					((Parameter)sbmlPanelLists.getSBaseListPanel(4).getSBaseList().get(row)).setConstant(Boolean.valueOf(tblDataStorage[row][5]));
				}
				
				// The values are compared as text, so only a switch between "true" and "false"
				// marks the window as changed.
				if(getControlPanelMainWindow() != null 
						&& currentComboCellValue != null
						&&!currentComboCellValue.equals(tblDataStorage[row][5])){
					getControlPanelMainWindow().setChanged(true);
				}
				// Notify the occurrence of the Listener
				for(int l=0; l<myListener.size(); l++){
					((SBaseEditorListener)myListener.get(l)).SBaseChanged(4);
				}

				// Reselects selectedValue, which the item listener keeps equal to the last chosen
				// item.
				parent.editCancel();
			}

			/**
			 * Not support editingCanceled
			 * 
			 * @param e ChangeEvent
			 * @see CellEditorListener#editingCanceled(ChangeEvent)
			 */
			public void editingCanceled(ChangeEvent e) {}
		}
	}

	public void redrawDataStrageTable(){
		/*モデルを持つScrollPaneの再生成*/
		remove(scrPane);
		setVisible(false);
		mainTable = getMainTable();
		scrPane = new JScrollPane(mainTable);
		// The pane's preferred size is taken from the table's preferred size, since auto-resize is
		// off.
		scrPane.setPreferredSize(new Dimension(mainTable.getPreferredSize().width, mainTable.getPreferredSize().height)); 
		GridBagConstraints grc = new GridBagConstraints();
		grc.gridwidth=6;
		grc.gridheight=1;
		grc.gridx=0;
		grc.gridy=0;
		grc.weightx = 1.0d;
		grc.weighty = 1.0d;
		grc.insets = new Insets(2,2,2,2);
		grc.fill = GridBagConstraints.BOTH;
		grc.anchor = GridBagConstraints.NORTHWEST;
		grbLayout.setConstraints(scrPane,grc);
		add(scrPane);
		
		setVisible(true);
	}
}
