/*
 * Shows an SBML model's parameters in a six-column table (scope, id, name, value, units,
 * constant), writes edits to the value and constant cells back into the model, and can run an ODE
 * simulation whose chart is then displayed. The panel-list constructor first sizes the storage
 * array and the per-reaction counts, then fills the rows, then rebuilds the table around them.
 * When the global parameter list is empty, rows are the kinetic-law parameters of each reaction,
 * joined in reaction order. The cell-editor listeners use the counts in nParameter to map an
 * edited row back to its parameter, write it, and notify SBaseEditorListeners with code 4. Execute
 * checks the value column, writes the document to a configured file, solves it and charts the
 * result.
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
import jp.co.melrodex.celldesigner.simulation.Simulator;
import jp.co.melrodex.celldesigner.simulation.util.FormatF;
import jp.co.melrodex.celldesigner.simulation.util.SimulationCheck;
import jp.co.melrodex.celldesigner.simulation.util.SimulationProperties;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.co.melrodex.celldesigner.simulation.viewparts.ColoredTableCellRenderer;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;

public class TabParameters extends JPanel implements ActionListener{

	private final int X_WIDTH = 850;
	private final int Y_WIDTH = 500;
	private JScrollPane scrPane = null;
	private TableModel tblModel = null;
	private JTable mainTable = null;
	/**
	 * Row-by-column strings shown in the table, with columns in header order. MyTableModel holds
	 * this same array, so cell edits land here, and the editor listeners read the new value back
	 * from it.
	 */
	private String[][] tblDataStorage = null;
	private final int NUM_COL = 6;
	private JTextField dispFileName = null;
	private String XMLFileName = "";
	private JButton fileOpen = null;
	private JButton exeCmd = null;
	private SBMLDocument sbmlDocument = null;
	private GridBagLayout grbLayout = null;
	private TabParameters tabParameters = this;
	private ControlPanelMainWindow parent;
	/**
	 * One String count per entry of the reaction list in local mode, or "1" per global parameter,
	 * appended by createTblDataStorage. The editor listeners sum these counts to turn a table row
	 * into a reaction index and an offset.
	 */
	private List nParameter = new ArrayList();
	private TextCellEditor[] textCellEditor = null;
	private SBMLPanelLists sbmlPanelLists = null;
	private TabParameterScanInteractive tabParameterScanInteractive = null;
	private ComboCellEditor[] comboCellEditor = null;
	/**
	 * SBaseEditorListeners that notifySBaseEditorListener calls after the rows are reloaded.
	 */
	private Vector listeners = new Vector();
	/**
	 * Unformatted String.valueOf of each row's value at the last load, indexed like the table
	 * rows. It is passed to SimulationCheck.checkExponentValue when a value edit stops.
	 */
	private String[] initValue = null;
	
		
	/**
	 * @return Returns the parent.
	 */
	public ControlPanelMainWindow getControlPanelMainWindow() {
		return this.parent;
	}
	/**
	 * Builds only the layout and an empty table for the given document; no storage array or row
	 * counts are created here.
	 */
	public TabParameters(SBMLDocument sbmlDocument){
		this.sbmlDocument = sbmlDocument;
		initThisObjectInformation();
		addComponents();
	}
	
	/**
	 * constructor
	 * @param sbmlPanelLists
	 */
	public TabParameters(SBMLPanelLists sbmlPanelLists, ControlPanelMainWindow parent){
		this.sbmlPanelLists = sbmlPanelLists;
		this.parent = parent;
		initThisObjectInformation();
		addComponents();
		// Order matters here. Storage must be sized before updateDataStorageTable fills rows by
		// index. The redraw comes last because addComponents built its table while tblDataStorage
		// was still null, which gives an empty six-column table with no model.
		createTblDataStorage();
		updateDataStorageTable();
		redrawDataStrageTable();
	}
	
	/**
	 * Places the first, model-less table at grid cell (0,0) and sets row-1 constraints for the
	 * file-name field and the two buttons. redrawDataStrageTable removes this scroll pane by
	 * reference, so this must run before any redraw.
	 */
	private void addComponents(){
		GridBagConstraints grc = new GridBagConstraints();
		
		mainTable = getMainTable();
		scrPane = new JScrollPane(mainTable);
		grc.gridx=0;
		grc.gridy=0;
		grc.weightx = 1.0d;
		grc.weighty = 1.0d;
		grc.insets = new Insets(2,2,2,2);
		grc.fill = GridBagConstraints.HORIZONTAL;
		grc.anchor = GridBagConstraints.NORTHWEST;
		grbLayout.setConstraints(scrPane,grc);
		add(scrPane);
		
		grc.ipady = 5;
		grc.insets = new Insets(30,2,20,2);
		dispFileName = getDispFileName();
		grc.gridx=1;
		grc.gridy=1;
		grc.gridwidth=1;
		grc.fill = GridBagConstraints.NONE;
		grc.anchor = GridBagConstraints.LINE_END;
		grbLayout.setConstraints(dispFileName,grc);
		
		fileOpen = getFileOpen();
		
		grc.gridx=2;
		grc.gridy=1;
		grc.gridwidth=1;
		grbLayout.setConstraints(fileOpen,grc);
		exeCmd = getExeCmd();
		grc.gridx=3;
		grc.gridy=1;
		grc.gridwidth=1;
		grc.fill = GridBagConstraints.NONE;
		grc.anchor = GridBagConstraints.LINE_START;
		
		grbLayout.setConstraints(exeCmd,grc);

	}

	/**
	 * 初期情報の設定
	 */
	private void initThisObjectInformation(){
		grbLayout = new GridBagLayout();
		setLayout(grbLayout);
		setBounds(10, 20, 800, 300);

	}
	
	/**
	 * JTableの取得
	 * @return
	 */
	private JTable getMainTable(){
		// With no storage yet this builds a plain 0x6 table; otherwise a MyTableModel wraps the
		// current array. Each call creates fresh editors and replaces the textCellEditor and
		// comboCellEditor arrays, so listeners added earlier through addSBaseEditorListener stay
		// on the old editors.
		mainTable = null;
		if(tblDataStorage == null){
			mainTable = new JTable(0,NUM_COL);
		}else{
			//MODELの生成
			tblModel = new MyTableModel(this, tblDataStorage);
			mainTable = new JTable(tblModel);
		}
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
		ArrayList comboCellEditorAL = new ArrayList();
		textCellEditor = new TextCellEditor[NUM_COL];
		for(int i = 0; i < NUM_COL; i++){
			TableColumn col = mainTable.getColumnModel().getColumn(i);
			col.setCellEditor(textCellEditor[i] = new TextCellEditor(this, this, new JTextField()));
			// Columns 3 (Value) and 5 (constant) get the renderer with the true flag, which
			// matches the two columns that MyTableModel reports as editable.
			if (i == 3 || i == 5) {
				col.setCellRenderer(new ColoredTableCellRenderer(
					"Parameters", true));
			} else {
				col.setCellRenderer(new ColoredTableCellRenderer(
					"Parameters", false));
			}
			// Column 5 swaps its text editor for a true/false combo editor. The text editor made
			// for that column stays in textCellEditor but is not installed.
			if(i == 5){
				ComboCellEditor cce = new ComboCellEditor(this);
				comboCellEditorAL.add(cce);
				col.setCellEditor(cce);
			}
		}
		comboCellEditor = new ComboCellEditor[comboCellEditorAL.size()];
		for(int i=0; i<comboCellEditorAL.size(); i++){
			comboCellEditor[i] = (ComboCellEditor)comboCellEditorAL.get(i);
		}
		return mainTable;
	}

	/**
	 * featch the Reference of TextField Object which is for showing the filename
	 * @return
	 */
	private JTextField getDispFileName(){
		JTextField _dispFileName = new JTextField();
		_dispFileName.setColumns(20);
		_dispFileName.setEditable(false);
		_dispFileName.setBackground(new Color(255,255,255));
		return _dispFileName;
	}
	
	/**
	 * featch the Reference of Button Object which is for open a file
	 * @return
	 */
	private JButton getFileOpen(){
		JButton _fileOpen = new JButton("Open");
		_fileOpen.addActionListener(this);
		return _fileOpen;
	}
	
	/**
	 * featch the Reference of the Button Object which is for executing a process
	 * @return
	 */
	private JButton getExeCmd(){
		JButton _exeCmd = new JButton("Execute");
		_exeCmd.addActionListener(this);
		return _exeCmd;
	}
	
	/**
	 * ACTION EVENT
	 */
	public void actionPerformed(ActionEvent e){
		// Any source other than the Open button is treated as Execute.
		if(e.getSource() == fileOpen){
			fileOperate();
			redrawDataStrageTable();
		}else{//EXEボタン押下時の処理
			// The simulation runs only if the value column passes isTableDataStorage; on failure
			// that method has already shown a warning.
			if(isTableDataStorage()){//　入力判定処理にパス　
				showResultImage();
			}
		}
	}

	/**
	 * Keeps the listener for notifySBaseEditorListener and also forwards it to every editor
	 * installed right now. Those editors' cell-editor listeners notify it after writing an edit
	 * into the model.
	 */
	public void addSBaseEditorListener(SBaseEditorListener listener) {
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
		}else{
			return;
		}
	}

	/**
	 * sbmlDocumentを用いてODEを解く
	 * @return 結果のイメージファイル名
	 */
	private String solveODE(){
		// SBMLを出力
		String inputFileName =  SimulationProperties.getInstance().getInitParameter("input_path") + "/" + SimulationProperties.getInstance().getInitParameter("input_file_name");
		// The current sbmlDocument goes to the configured input path first, because the solver is
		// given a file path rather than the document. writeXML only prints its errors, so the
		// solver is called with this path either way.
		writeXML(inputFileName);
		// シミュレーション
		String[] args = new String[4];
		args[0] = "dummy";
		args[1] = inputFileName;
		args[2] = "1000";
		args[3] = "100";
		// The solver gets a four-string array: a placeholder first entry, the input file path,
		// then "1000" and "100".
		CvodeResults results = Simulator.s_odeSolver(args);
		// グラフ表示、画像ファイル出力
		String resultImageFileName =  SimulationProperties.getInstance().getInitParameter("result_path") + "/" + SimulationProperties.getInstance().getInitParameter("result_image_file_name");
		 try{
			// The chart is drawn and saved to the configured image path before the numeric results
			// are written. The returned name is what showResultImage opens.
			SimulationResultChart src = new SimulationResultChart();
			src.setTitle("test chart");
			src.setTimeAxisLabel("time axis");
			src.setValueAxisLabel("amount");
			src.createChart(results, resultImageFileName);
			// An IOException from the chart or the result file is printed and reported, and no
			// image file name is returned.
			results.outputFile(SimulationProperties.getInstance().getInitParameter("result_path") + "/" + SimulationProperties.getInstance().getInitParameter("result_file_name"));
		 }catch(IOException ioe){
		 	ioe.printStackTrace();
		 	JOptionPane.showMessageDialog(this, "The result could not be written.", "WARN", JOptionPane.ERROR_MESSAGE);
		 	return null;
		 }
		return resultImageFileName;
	}
		
	private void fileOperate(){
		final String title = "Select File";
		//----FILE SELECTOR DIALOG----
		javax.swing.JFileChooser fileChooser= new javax.swing.JFileChooser();
		fileChooser.setDialogTitle("Select File");
		int retFile = fileChooser.showOpenDialog(this);
		//----Cancelボタン押下時
		if(retFile == JFileChooser.CANCEL_OPTION){
			return;
		}
		// Any choice other than Cancel continues here. The absolute path is shown in the read-only
		// field, and readXML then replaces the empty document created below.
		XMLFileName = fileChooser.getSelectedFile().getAbsolutePath();
		dispFileName.setText(XMLFileName);
		sbmlDocument = new SBMLDocument();
		readXML(new File(XMLFileName));
	}
	
	/**SBMLファイルからモデルの読み込み
	 * 
	 * @param filepath
	 */
	public void readXML(File filepath){
		try{
			// SBMLファイルを読み込む
			SBMLReader reader = new SBMLReader();
			// The reaction list is requested right away, so a document with no model throws here.
			// The catch then reports the failure in a dialog.
			sbmlDocument = reader.readSBML(filepath.getAbsolutePath());
			sbmlDocument.getModel().getListOfReactions();
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "The model file could not be read.", "WARN", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The mode follows the global parameter list from panel list 4. If it is empty, the rows are
	 * each reaction's kinetic-law parameters; otherwise they are the global parameters.
	 * createTblDataStorage makes the same choice, and the two must agree because the local path
	 * writes into the array it sized.
	 */
	public void updateDataStorageTable(){
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		if(lstSBase.getNumItems() == 0){
			processLocalParameters();
		}else{
			processGlobalParameters();
		}
	}
	
	/**
	 * The first pass finds the widest integer part and the widest fractional part over all values
	 * as printed by String.valueOf. For example, 12.5 and 0.125 give left=2 and right=3. A
	 * fractional part that contains E, as in 1.0E-5, does not widen right, and such values keep
	 * their String.valueOf text instead of the FormatF formatting.
	 */
	private void processLocalParameters(){
		Reaction reaction = null;
		Parameter parameter = null;
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		int lstSize = (int)lstSBase.getNumItems();
		int row = 0;
		ListOf lstParameter;

		int left = 0;
		int right = 0;
		for(int i=0;i<lstSize;i++){
			reaction = (Reaction)lstSBase.get(i);
			if(reaction.getKineticLaw() == null){
				continue;
			}
			lstParameter = reaction.getKineticLaw().getListOfParameters();
			int _lstSize = (int)lstParameter.getNumItems();
			for(int j=0;j<_lstSize;j++){
				parameter = (Parameter) lstParameter.get(j);	
				double d = parameter.getValue();
				String s = String.valueOf(d);
				StringTokenizer token = new StringTokenizer(s,".");
				String firstToken = token.nextToken();
				if(firstToken.length() > left){
					left = firstToken.length();
				}
				// NaN and Infinity print without a '.', and this check skips them before a second
				// token is read.
				if(!token.hasMoreTokens()){
					continue;
				}
				String lastToken = token.nextToken();
				if(lastToken.indexOf("E") == -1){
					if(lastToken.length() > right){
						right = lastToken.length();
					}
				}	
			}
		}

		// Rows are numbered across reactions in list order, skipping reactions with no kinetic
		// law, which is the same order nParameter records. Each write assumes one row per
		// parameter, as createTblDataStorage sized the array.
		for(int i=0;i<lstSize;i++){
			reaction = (Reaction)lstSBase.get(i);
			if(reaction.getKineticLaw() == null){
				continue;
			}
			lstParameter = reaction.getKineticLaw().getListOfParameters();
			int _lstSize = (int)lstParameter.getNumItems();
			String[] scope = null;
			for(int j=0;j<_lstSize;j++){
				parameter = (Parameter) lstParameter.get(j);
				tblDataStorage[row][0] = LibSBMLUtil.getParameterScope(parameter);//("Local","Global" の取得）
				tblDataStorage[row][1] = parameter.getId();
				tblDataStorage[row][2] = parameter.getName();
				tblDataStorage[row][3] = String.valueOf(parameter.getValue());
				
				if(tblDataStorage[row][3].indexOf("E") == -1){
					FormatF df = new FormatF(left,right);
					tblDataStorage[row][3] = String.valueOf(df.format(parameter.getValue()));
				}
				tblDataStorage[row][4] = parameter.getUnits();
				tblDataStorage[row][5] = String.valueOf(parameter.getConstant());
				row++;
			}
		}
		
		// initValue is sized to the row count just reached. The rows are then written again from
		// row 0, this time also recording each raw value.
		initValue = new String[row];
		row=0;
		for(int i=0;i<lstSize;i++){
			reaction = (Reaction)lstSBase.get(i);
			if(reaction.getKineticLaw() == null){
				continue;
			}
			lstParameter = reaction.getKineticLaw().getListOfParameters();
			int _lstSize = (int)lstParameter.getNumItems();
			String[] scope = null;
			for(int j=0;j<_lstSize;j++){
				parameter = (Parameter) lstParameter.get(j);
				tblDataStorage[row][0] = LibSBMLUtil.getParameterScope(parameter);//("Local","Global" の取得）
				tblDataStorage[row][1] = parameter.getId();
				tblDataStorage[row][2] = parameter.getName();
				tblDataStorage[row][3] = String.valueOf(parameter.getValue());
				
				if(tblDataStorage[row][3].indexOf("E") == -1){
					FormatF df = new FormatF(left,right);
					tblDataStorage[row][3] = String.valueOf(df.format(parameter.getValue()));
				}
				tblDataStorage[row][4] = parameter.getUnits();
				tblDataStorage[row][5] = String.valueOf(parameter.getConstant());
				initValue[row] = String.valueOf(parameter.getValue());
				row++;
			}
		}
		
		// tblModel is null if the table was built before storage existed. setValue only swaps the
		// model's array and fires no table event.
		if(tblModel != null)
			((MyTableModel)tblModel).setValue(tblDataStorage);
		
		notifySBaseEditorListener();
	}
		
	/**
	 * Reallocates storage to the current global list size, with one row per parameter. Values are
	 * kept as plain String.valueOf text with no FormatF alignment, and the model is rebound to the
	 * new array.
	 */
	private void processGlobalParameters(){
		Parameter value = null;
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		int lstSize = (int)lstSBase.getNumItems();
		int row = 0;
		tblDataStorage = new String[lstSize][NUM_COL];
		String[] scope = null;	
		initValue = new String[lstSize];
		for(int i=0;i<lstSize;i++){
			value = (Parameter)lstSBase.get(i);
			tblDataStorage[row][0] = LibSBMLUtil.getParameterScope(value);//("Local","Global" の取得）
			tblDataStorage[row][1] = value.getId();
			tblDataStorage[row][2] = value.getName();
			tblDataStorage[row][3] = String.valueOf(value.getValue());
			tblDataStorage[row][4] = value.getUnits();
			tblDataStorage[row][5] = String.valueOf(value.getConstant());
			initValue[i] = String.valueOf(value.getValue());
			row++;
		}
	
		if(tblModel != null)
			((MyTableModel)tblModel).setValue(tblDataStorage);
		
		notifySBaseEditorListener();
	}
	
	/**
	 * Each registered listener receives SBaseChanged(4), the same code the editor listeners send
	 * after writing to the model.
	 */
	private void notifySBaseEditorListener(){
		for(int i=0;i<listeners.size();i++){
			((SBaseEditorListener)listeners.get(i)).SBaseChanged(4);
		}
	}
	
	/**
	 * @return Returns the tblDataStorage.
	 */
	public String[][] getTblDataStorage() {
		return tblDataStorage;
	}
	

	/**
	 * Replaces the scroll pane with one around a table rebuilt from current storage. The panel is
	 * hidden during the swap and shown again afterwards. The pane's preferred size copies the
	 * table's, so it asks for room for every row and column.
	 */
	public void redrawDataStrageTable(){
		/*モデルを持つScrollPaneの再生成*/
		remove(scrPane);
		setVisible(false);
		mainTable = getMainTable();
		scrPane = new JScrollPane(mainTable);
		scrPane.setPreferredSize(new Dimension(mainTable.getPreferredSize().width, mainTable.getPreferredSize().height)); 
		GridBagConstraints grc = new GridBagConstraints();
		// Spanning six grid columns puts the table across the top, above the row-1 field and
		// buttons.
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

	/**
	 * SBMLを引数のファイルへ出力する
	 *
	 */
	private void writeXML(String resultFileName){
		// NumberFormatException and every other exception are only printed, so the caller gets no
		// sign that the file was not written.
		try{
			SBMLWriter writer = new SBMLWriter();
			writer.write(sbmlDocument, resultFileName);
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 結果の画像ファイルを表示する
	 *
	 */
	private void showResultImage(){
		// シミュレーション
		String resultImageFileName = solveODE();
		// A null name means solveODE has already reported the write failure, so no result frame
		// opens.
		if(resultImageFileName == null){
			return;
		}
		SimulationResultShowFrame srsf = new SimulationResultShowFrame("Result Image");
		srsf.showFrame(resultImageFileName);
	}
	//-------- テーブル用データモデルクラス -----------------------------------------------------
	
	private static class MyTableModel extends AbstractTableModel{
		final TabParameters owner;
		/**
		 * This is the array passed in, used directly with no copy. setValueAt writes into it, so
		 * edits show through TabParameters.tblDataStorage while both refer to the same array.
		 */
		private Object[][] tblDataStorage;
		private String[] headerName;
		/**
		 *　コンストラクタ
		 * @param tblDataStorage
		 */
		public MyTableModel(TabParameters owner, String[][] tblDataStorage){
			this.owner = owner;
			headerName = new String[]{"Scope","Id","Name","Value","Units","constant"};
			this.tblDataStorage = tblDataStorage;
		}
	
		/** (非 Java ドキュメント)
	 	* @see javax.swing.table.TableModel#getColumnCount()
	 	*/
		public int getColumnCount(){
			return headerName.length;
		}
		
		/** (非 Java ドキュメント)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount(){
			return tblDataStorage.length; 
		}
		
		/** (非 Java ドキュメント)
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName (int col){
			return headerName[col];
		}
		
		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col){
			return tblDataStorage[row][col];
		}
		
		/**
		 * @param value
		 */
		public void setValue(Object[][] value){
			tblDataStorage = value;
		}
		/**
		 * セルの変更イベントの発動
		 * @param value
		 * @param row
		 * @param col
		 */
		public void setValueAt(Object value, int row, int col) {
	      tblDataStorage[row][col] = value;
	      fireTableCellUpdated(row, col);
		}

		/**
		 * 編集を実行するかどうかを取得するメソッド
		 * @param rowIndex
		 * @param colIndex
		 * @return
		 */
		public boolean isCellEditable(int rowIndex, int colIndex) {
			// Within columns 0 to 5, only 3 (Value) and 5 (constant) pass this test; Scope, Id,
			// Name and Units stay read-only.
			if (colIndex > 2 && colIndex != 4) {
				return true;
			}
			return false;
		}
			
	}
//-------- end テーブル用データモデルクラス ---------------------------------------------------
	
//-------- start TextCellEditorクラス -----------------------------------------------------------
	private static class TextCellEditor extends DefaultCellEditor {
		final TabParameters owner;
		int row;
		int col;
		TabParameters tabParameters = null;

		TextCellEditor(TabParameters owner, TabParameters tabParameters, JTextField textField) {
			super(textField);
			this.owner = owner;
			setClickCountToStart(1);
			addCellEditorListener(new TextCellEditorListener(tabParameters));
			this.tabParameters = tabParameters;
		}
	
		/**
		 * Forwards the listener to every registered cell-editor listener. The cast requires that
		 * each one is a TextCellEditorListener.
		 */
		public void addSBaseEditorListener(SBaseEditorListener listener){	
			CellEditorListener[] cel = getCellEditorListeners();
			for(int i = 0; i < cel.length; i++){
				((TextCellEditorListener)cel[i]).addSBaseEditorListener(listener);
			}
		}
	
		/** (非 Java ドキュメント)
		 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int col) {
	
			this.row = row;
			this.col = col;
			// The cell value is cast to String, and commas are removed through
			// StringTool.replaceString before the text reaches the field.
			if (((String) value).indexOf(",", 0) != -1) {
					value = StringTool.replaceString((String) value, ",", "");
			}
		
			return super.getTableCellEditorComponent(table, value,
													  isSelected,
													  row, col);
		}
		
		private class TextCellEditorListener implements CellEditorListener{
			Vector myListener = new Vector();
			TabParameters tabParameters;
			/**
			 * コンストラクタ
			 */
			public TextCellEditorListener(TabParameters tabParameters){
				this.tabParameters = tabParameters;
			}
			
			public void addSBaseEditorListener(SBaseEditorListener listener){
				myListener.add(listener);
			}
		
			/**
			 * @see javax.swing.event.CellEditorListener#editingStopped(javax.swing.event.ChangeEvent)
			 */
			public void editingStopped(ChangeEvent e) {
				// First, SimulationCheck.checkExponentValue checks the text against the row's
				// initial value, and a false result ends handling here. The text must then parse
				// as a double. Valid input is normalised, so "5" becomes "5.0", and is then
				// written to the model and sent to the scan tab as the row's current and max
				// value. Finally the rows are reloaded.
				DefaultCellEditor editor = (DefaultCellEditor) e.getSource();
				Object value = editor.getCellEditorValue();
				String sValue = (String) value;
				
				if(!SimulationCheck.checkExponentValue(tabParameters, owner.initValue, row, sValue)){
					return;
				}
				
				if (SimulationCheck.isBecomeToDouble(sValue)) {
					sValue = String.valueOf(Double.parseDouble(sValue));
					resetParameters();
					// setTabParameterScanInteractive must have been called before any valid value
					// edit reaches this point.
					owner.tabParameterScanInteractive.setParameterCurValue(row,sValue);
					owner.tabParameterScanInteractive.setParameterMaxValue(row,sValue);
					tabParameters.updateDataStorageTable();			
					tabParameters.repaint();
				} else {
					JOptionPane.showMessageDialog(tabParameters,
												   "The value which is not the integer value is input. ",
												   "WARN", JOptionPane.ERROR_MESSAGE);
					// Reloading from the model overwrites the rejected text with the parameter's
					// stored value.
					tabParameters.updateDataStorageTable();	
				}			
			}
		           
			/**
			 * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
			 */
			public void editingCanceled(ChangeEvent e) {
	
			}
		

	
			/**
			 * Maps the edited row to a reaction index i and a start row through nParameter.
			 * Example with counts 2,0,3 and row 3: the running sum goes 2, 2, 5 and leaves i=3.
			 * Subtracting the last count gives start 2 and i=2, so the row is parameter 1 of
			 * reaction 2. Reactions with zero parameters are passed over because they never push
			 * the sum past row, and row must stay below the total count.
			 */
			private void resetParameters(){
				// 編集行が属するReactionの番号と、その先頭行を求める
				int sumParameter=0;
				int i=0;
				while(sumParameter <= row){
					sumParameter += Integer.parseInt((String)owner.nParameter.get(i++));
				}
				sumParameter -= Integer.parseInt((String)owner.nParameter.get(--i));
								
				int col = 3;
				int check = -1;
			//GlobalParameterTableの変更イベントを実質アクティベーションさせる(LocalParameterTableの変更時)
				if (check < 0) {
					try {
						//======== 表示しているモデルプロパティ表でない　場合には強制的に変更するようにする。
						tabParameters.getControlPanelMainWindow().setSelectedModelTab();
						// The model tab is selected and sbmlPanelLists is given the window's
						// current model before lists 4 and 6 are read for the write.
						owner.sbmlPanelLists.setModel(tabParameters.getControlPanelMainWindow().getSbframe().getSBModel().getModel());
						ListOf lstSBase = owner.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
						// Uses the same mode rule as updateDataStorageTable. Local rows address
						// parameter row minus start in reaction i's kinetic law, and global rows
						// address the global list at row. The value comes from column 3 of
						// tblDataStorage, not from the editor.
						if(lstSBase.getNumItems() == 0){
							((Parameter)((Reaction)owner.sbmlPanelLists.getSBaseListPanel(6).getSBaseList().get(i)).getKineticLaw().getListOfParameters().get(row - sumParameter)).setValue(Double.parseDouble(owner.tblDataStorage[row][3]));
						}else{
							((Parameter)owner.sbmlPanelLists.getSBaseListPanel(4).getSBaseList().get(row)).setValue(Double.parseDouble(owner.tblDataStorage[row][3]));
						}
					
						// Listeners are told only after the model holds the new value, and each
						// receives code 4.
						for(int l = 0; l< myListener.size(); l++){
							((SBaseEditorListener)myListener.get(l)).SBaseChanged(4);
						}
				
					} catch (Exception sie) {
						sie.printStackTrace();
					}
				} else {
					JOptionPane.showMessageDialog(tabParameters,
						"The value which is not the integer value is input. ",
						"WARN", JOptionPane.ERROR_MESSAGE);
				}
			}
		}	
	}//-------- end TextCellEditorクラス -----------------------------------------------------------

	/**
	 * table copyにおき、コピーされたテーブルカラムモデルにセルエディタ等を貼付ける
	 * @param tm TableColmunModel
	 */
	public void setColmunModel(TableColumnModel tm){
		// Installs a column model taken from another table and rebuilds its editors and renderers.
		// The Value and constant columns are found by header text rather than by index, so they
		// are matched wherever they sit. The model must have at least NUM_COL columns.
		mainTable.setColumnModel(tm);
				ArrayList comboCellEditorAL = new ArrayList();
				textCellEditor = new TextCellEditor[NUM_COL];
				for(int i = 0; i < NUM_COL; i++){
					TableColumn col = mainTable.getColumnModel().getColumn(i);
					col.setCellEditor(textCellEditor[i] = new TextCellEditor(this, this, new JTextField()));
					if (col.getHeaderValue().equals("Value")) {
						col.setCellRenderer(new ColoredTableCellRenderer(
							"Parameters", true));
					} else {
						col.setCellRenderer(new ColoredTableCellRenderer(
							"Parameters", false));
					}
					if(col.getHeaderValue().equals("constant")){
						ComboCellEditor cce = new ComboCellEditor(this);
						comboCellEditorAL.add(cce);
						col.setCellEditor(cce);
					}
				}
				comboCellEditor = new ComboCellEditor[comboCellEditorAL.size()];
				for(int i=0; i<comboCellEditorAL.size(); i++){
					comboCellEditor[i] = (ComboCellEditor)comboCellEditorAL.get(i);
				}
	}

	public TableColumnModel getColmunModel(){
		return mainTable.getColumnModel();
	}

	/**
	 * Table dataStorageのバリデーションチェック Click時に行う
	 * @return
	 */
	private boolean isTableDataStorage(){
		boolean returnFlag = false;
		int col = 3;
		// SimulationCheck.checkTableDataStorage examines column 3 for all rows. A result of zero
		// or more is taken as a failing row and blocks execution; a negative result lets the
		// simulation run.
		int row = SimulationCheck.checkTableDataStorage(this, tblDataStorage, col, tblDataStorage.length, 2);
		if(row >=0){
			JOptionPane.showMessageDialog(this,
										   "Small number of values which are not the values are input.",
										   "WARN", JOptionPane.ERROR_MESSAGE);
		}else{
			returnFlag = true;
		}
		return returnFlag;
	}
		

	/**
	 * テーブルの初期化
	 */
	private void createTblDataStorage(){
		// Sizes storage and appends to nParameter, and it is called only from the constructor. A
		// second call would append a second set of counts and shift the row-to-reaction mapping.
		ListOf list;
		//LocalParameterか　Global Parameterか判断
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
		if(lstSBase.getNumItems() == 0){
			list = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
			int lstSize = (int)list.getNumItems();
			int rowSize = 0;
			for(int i=0;i<lstSize;i++){
				Reaction reaction = (Reaction)list.get(i);
				// Reactions with no kinetic law still get a 0 count, which keeps nParameter
				// aligned with the reaction list. For example, reactions with 2, none and 3
				// parameters give counts 2,0,3 and 5 rows.
				if(reaction.getKineticLaw() == null){
					nParameter.add(String.valueOf(0));
					continue;
				}
				ListOf lstParameter = reaction.getKineticLaw().getListOfParameters();
				rowSize += lstParameter.getNumItems();
				nParameter.add(String.valueOf(lstParameter.getNumItems()));
			}
			tblDataStorage = new String[rowSize][NUM_COL];
		}else{
			list = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
			int lstSize = (int)list.getNumItems();
			int rowSize = 0;
			for(int i=0;i<lstSize;i++){
				Parameter reaction = (Parameter)list.get(i);
				rowSize++;
				// Each global parameter counts as 1, so the editors' mapping yields a start equal
				// to row and an offset of 0.
				nParameter.add(String.valueOf(1));
			}
			tblDataStorage = new String[rowSize][NUM_COL];	
		}
	}
	
	/**
	 * @return
	 */
	public List getNumParameter(){
		return nParameter;
	}
	
	/**
	 * @param l
	 */
	public void setTabParameterScanInteractive(TabParameterScanInteractive l){
		tabParameterScanInteractive = l;
	}
	
/**
 * コンボボックス用セルエディタ
 */
	static class ComboCellEditor extends AbstractCellEditor implements TableCellEditor{
		/**
		 * Combo editor for the constant column that offers "true" and "false". selectedValue holds
		 * the cell's value when editing began and follows later item changes, and editCancel
		 * restores the combo to it.
		 */
		final TabParameters owner;
		int row;
		int col;
		JComboBox list;
		final String[] menu = {"true","false"};
		Object selectedValue = null;
		ComboCellEditorListener editor = null;

		ComboCellEditor(TabParameters owner){
			this.owner = owner;
			list = new JComboBox(menu);
			editor = new ComboCellEditorListener(this);
			addCellEditorListener(editor);
		
			list.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent event){
					selectedValue = (String)list.getSelectedItem();
				}
			});		
		}

		public void editCancel(){
			list.setSelectedItem(selectedValue);		
		}

		public void addSBaseEditorListener(SBaseEditorListener listener){
			CellEditorListener[] cel = getCellEditorListeners();
			for(int i = 0; i < cel.length; i++){
				((ComboCellEditorListener)cel[i]).addSBaseEditorListener(listener);
			}
		}
		
		public Component getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int col){
			// The incoming value is kept as the selection to restore. For a non-editable
			// JComboBox, a value that is not one of the two items leaves the current selection
			// unchanged.
			selectedValue = value;
			this.row = row;
			this.col = col;
			
			list.setSelectedItem(selectedValue);
			return list;
		}
		
		/**
		 * Returns the combo's current selection, one of the two menu strings.
		 */
		public Object getCellEditorValue(){
			Object value;
			value = list.getSelectedItem();
			return value;
		}
	
		/**
		 * Writes the constant flag into the model when editing stops, then notifies its listeners
		 * and resets the combo.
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
			 * @see javax.swing.event.CellEditorListener#editingStopped(javax.swing.event.ChangeEvent)
			 */
			public void editingStopped(ChangeEvent e) {
				// Uses the same row-to-reaction mapping as the text editor's resetParameters.
				int sumParameter=0;
				int i=0;
				while(sumParameter <= row){
					sumParameter += Integer.parseInt((String)owner.nParameter.get(i++));
				}
				sumParameter -= Integer.parseInt((String)owner.nParameter.get(--i));
				//======== 強制的にparameterパネルを見ていないモデルの場合に修正するよう
				owner.tabParameters.getControlPanelMainWindow().setSelectedModelTab();
				// Unlike the value path, this runs outside any try block, so an exception here
				// reaches whatever stopped the edit.
				owner.sbmlPanelLists.setModel(owner.tabParameters.getControlPanelMainWindow().getSbframe().getSBModel().getModel());
				ListOf lstSBase = owner.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
				// Boolean.valueOf of column 5 is true only for the text "true" in any letter case;
				// any other text sets constant to false.
				if(lstSBase.getNumItems() == 0){
					((Parameter)((Reaction)owner.sbmlPanelLists.getSBaseListPanel(6).getSBaseList().get(i)).getKineticLaw().getListOfParameters().get(row - sumParameter)).setConstant(Boolean.valueOf(owner.tblDataStorage[row][5]).booleanValue());
				}else{
					((Parameter)owner.sbmlPanelLists.getSBaseListPanel(4).getSBaseList().get(row)).setConstant(Boolean.valueOf(owner.tblDataStorage[row][5]).booleanValue());
				}
						
						//==================================
						// 編集の完結を現す。
						for (int l = 0; l < myListener.size(); l++) {
						((SBaseEditorListener) myListener.get(l))
						.SBaseChanged(4);
						}
						// Editor を初期状態に戻す。
						parent.editCancel();
					}
	
					/**
					 * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
					 */
					public void editingCanceled(ChangeEvent e) {
	
					}
	
				
	
		}
	}
}
