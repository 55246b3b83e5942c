/*
 * Builds a Swing panel for interactive simulation that shows one slider row per species initial
 * value or per model parameter, chosen by two radio buttons, and keeps those rows in step with the
 * SBML model and an InteractiveSimulation. Row data lives in parallel collections: an id list, a
 * list of SliderValue objects, and vectors of sliders, min and max labels and current-value
 * fields, all indexed by the same row number. Moving a slider writes the value into the model at
 * once, while releasing the mouse or an arrow key asks the main window to compute and draw the
 * result image again. Typing a value in a row's field checks it against the row's range, writes it
 * to the model, recomputes and hands the updated list to the InteractiveSimulation. The Define
 * Range button opens a table of Id, Min, Max and Current where Min and Max can be edited, and OK
 * rebuilds the sliders from that table.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jp.co.melrodex.celldesigner.simulation.util.FormatF;
import jp.co.melrodex.celldesigner.simulation.util.SimulationCheck;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.co.melrodex.celldesigner.simulation.viewparts.ColoredTableCellRenderer;
import jp.co.melrodex.celldesigner.simulation.viewparts.NumericField;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.Species;

/**
 *InteractiveSimulation関係のクラス
 */
public class TabParameterScanInteractive extends JPanel implements	ActionListener, ChangeListener, MouseListener, KeyListener{

	private final int		X_WIDTH			= 850;
	private final int		Y_WIDTH			= 500;

	private JScrollPane 			scrPane	= null;					// ScrollPane
	private GridBagLayout 			grbLayout = null;
	private JLabel					lblScanParameter	= null;
	private JLabel 					lblSlider = null;				// Label
	private JLabel					lblPlotArea		= null;

	// Label in MainWindow
	private JLabel 					picLabel		= null;
	private JScrollPane  			picScrPane = null ;		// ScrollPane for dynamic image

	private JButton				 	exeDefRange	= null;		// Button
	// RadioButtom
	private ButtonGroup				bgScanParameter	= null;
	private JRadioButton			rbInitial		= null;
	private JRadioButton			rbParameter		= null;


	/**
	 * Set by the first constructor and by readXML; the row-building code reads the model through
	 * sbmlPanelLists and the parent window instead.
	 */
	private SBMLDocument 			sbmlDocument	= null;
	private File 					XMLFile 		= null;

	/**
	 * Row ids for the initial-value mode; the build loops index this list, speciesValueSliderList
	 * and the vecInitial* vectors with the same row counter, so position i in each refers to the
	 * same species.
	 */
	private List 					lstInitialId					= new ArrayList();
	/**
	 * One SliderValue per species row, holding the display value, range, target id and species id;
	 * setSpLblSlider may replace the whole list with the one kept by the InteractiveSimulation.
	 */
	private ArrayList 				speciesValueSliderList 			= new ArrayList();
	private Vector 					vecInitialSlider				= new Vector();
	private Vector 					vecLblInitialCurValue			= new Vector();
	private Vector 					vecLblInitialMinValue			= new Vector();
	private Vector 					vecLblInitialMaxValue			= new Vector();

	/**
	 * Filled from global parameters, or from each reaction's kinetic-law parameters when there are
	 * none; parameterValueSliderList and the vecParameter* vectors follow the same row order.
	 */
	private List 					lstParameterId					= new ArrayList();
	private ArrayList 				parameterValueSliderList 		= new ArrayList();
	private Vector 					vecParameterSlider				= new Vector();
	private Vector 					vecLblParameterCurValue			= new Vector();
	private Vector 					vecLblParameterMinValue			= new Vector();
	private Vector 					vecLblParameterMaxValue			= new Vector();


	private TableModel 				tblModel			= null;
	private JTable 					mainTable			= null;	// editTable
	/**
	 * Rows follow the id list of the current mode; columns are Id, Min, Max and Current as text,
	 * possibly with comma separators from formatting. The table model built in getMainTable keeps
	 * the array current at that moment, so table edits land in it.
	 */
	private String[][]				tblDataStorage		= null;	// table data

	/**
	 * Both tabs get a back reference in the interactive constructor, and their tables are
	 * refreshed after every model write made here.
	 */
	private TabSpecies				tabSpecies			= null;
	private TabParameters			tabParameters		= null;

	private final int				NUM_COL					= 4;
	/**
	 * Self reference that the static cell editor reaches through its owner to hand this panel to
	 * SimulationCheck.
	 */
	private TabParameterScanInteractive		tabParameterScanInteractive =this;


	private JPanel					PicPanel			= null;
		/**
		 * Source of model lists by panel index as used in this class: 3 for species, 4 for global
		 * parameters, 6 for reactions.
		 */
		private SBMLPanelLists		sbmlPanelLists 		= null;
		private JPanel					pSlider 			= null;   //scrSliderに貼りつけるpanel
		private JScrollPane 			scrSlider 			= null;			// ScrollPane
		private JTextField				txtFldCurValue		= null;
		/**
		 * Main window that supplies species data, span, step, the result panel and the recompute
		 * calls; only the interactive constructor sets it.
		 */
		private ControlPanelMainWindow  parent 				= null;
		private int						dmyMaxValue = 100;
		/**
		 * Current value text of each row as last built by setSpLblSlider, indexed by row; passed
		 * to SimulationCheck.checkExponentValue when a typed or table value is checked.
		 */
		private String[]				initValue = null;

		private InteractiveSimulation interactiveSimulation = null;

		/**
		 * Together with the parent's isXMLLoad flag, lets setSpLblSlider take the slider lists
		 * from the InteractiveSimulation when a model has been loaded.
		 */
		private boolean initialize;
		/**
		 * Set while an arrow key is held on a slider; stateChanged reads both flags to turn each
		 * key step into a jump of one twentieth of the range.
		 */
		boolean rightKeyPress;
		boolean leftKeyPress;
		/**
		 * Guards stateChanged so that the change event fired by its own setValue call does not
		 * apply the jump a second time; it is cleared before setValue and set again at the end of
		 * each call.
		 */
		boolean update = true;

		public boolean isrbInitialSelected(){
			return rbInitial.isSelected();
		}

		public void setrbInitialSelected(boolean selected){
			// setSelected fires no ActionEvent, so actionPerformed does not rebuild anything here;
			// the slider rows keep the previous mode until setSpLblSlider or redrawSpLabel runs.
			rbInitial.setSelected(selected);
			rbParameter.setSelected(!selected);
		}

		/**
		 * SBMLDocumentを指定して生成する
		 * @param sbmlDocument
		 * @param tabSpecies
		 * @param tabParameters
		 */
		public TabParameterScanInteractive(
				SBMLDocument sbmlDocument,
				TabSpecies tabSpecies,
				TabParameters tabParameters){
			// Keeps the document and both tabs, then builds the layout and rows; no
			// InteractiveSimulation, panel lists or main window are attached on this path.
			this.sbmlDocument = sbmlDocument;
			this.tabSpecies = tabSpecies;
			this.tabParameters = tabParameters;

			this.initThisObjectInformation();
			this.addComponents();
		}

		/**
		 * インタラクティブシミュレーション用に生成する
		 * @param interactiveSimulation
		 * @param sbmlPanelLists
		 * @param mainWindow
		 * @param tabSpecies
		 * @param tabParameters
		 * @param initialize
		 */
		public TabParameterScanInteractive(
				InteractiveSimulation interactiveSimulation,
				SBMLPanelLists sbmlPanelLists,
				ControlPanelMainWindow mainWindow,
				TabSpecies tabSpecies,
				TabParameters tabParameters,
				boolean  initialize){

			// Unlike the other constructor, this keeps the InteractiveSimulation, the panel lists
			// and the main window, which the row-building and recompute code read.
			this.interactiveSimulation = interactiveSimulation;
			this.sbmlPanelLists =sbmlPanelLists;
			this.parent = mainWindow;
			this.tabSpecies = tabSpecies;
			this.tabParameters = tabParameters;
			this.initialize = initialize;

			//TabSpeciesと相互参照
			this.tabSpecies.setTabParameterScanInteractive(this);
			//TabParameterと相互参照
			this.tabParameters.setTabParameterScanInteractive(this);

			// Building the rows fills both SliderValue lists, so setInteractiveSimulation has to
			// come after addComponents to hand over filled lists.
			this.initThisObjectInformation();
			this.addComponents();
			this.setInteractiveSimulation();
		}

		private void initThisObjectInformation(){
			this.grbLayout	= new GridBagLayout();
			this.setLayout(this.grbLayout);
			this.setBounds(10,20,800,300);
		}

		private void addComponents(){
			// One GridBagConstraints object is reused for every component, so fields not set again
			// carry over; the gridheight of 2 and weightx of 1.0 set for the radio box also apply
			// to the button.
			GridBagConstraints grc = new GridBagConstraints();

			this.lblScanParameter = new JLabel();
			this.lblScanParameter.setBorder(new TitledBorder("Scan parameter"));
			// Creates the two radio buttons, which must exist before they are added to the box
			// below.
			this.setScanParameter();
			this.lblScanParameter.setLayout(new GridLayout(2,1));
			this.lblScanParameter.add(this.rbInitial);
			this.lblScanParameter.add(this.rbParameter);
			grc.gridx		= 0;
			grc.gridy		= 0;
			grc.gridwidth	= 1;
			grc.gridheight	= 2;
			grc.weightx		= 1.0;
			grc.anchor		= GridBagConstraints.FIRST_LINE_START;
			grc.ipadx		= 170;
			grc.ipady		= 40;
			grc.insets		= new Insets(0, 5, 0, 0);
			this.grbLayout.setConstraints(this.lblScanParameter, grc);
			this.add(this.lblScanParameter);

			// The button goes into the same grid cell as the radio box but is anchored at the end
			// of the first line with a top inset of 35, so it sits beside the radio buttons.
			this.exeDefRange = this.getExeDefRange();
			grc.gridx		= 0;
			grc.gridy		= 0;
			grc.anchor		= GridBagConstraints.FIRST_LINE_END;
			grc.ipadx		= 12;
			grc.ipady		= 3;
			grc.insets		= new Insets(35, 5, 0, 15);
			this.grbLayout.setConstraints(this.exeDefRange, grc);
			this.add(this.exeDefRange);


			// Both id lists and SliderValue lists have to be filled before setSpLblSlider iterates
			// them.
			this.rgstInitConfig_InitialValue();
			this.rgstInitConfig_ParameterValue();

			// Passing true lets a loaded model take its slider lists from the
			// InteractiveSimulation on this first build.
			this.setSpLblSlider(true);

			//画像表示用
			this.picLabel = new JLabel();
			this.picScrPane = new JScrollPane(this.picLabel);
			grc.gridx		= 1;
			grc.gridy		= 2;

			grc.weightx	= 1.0;
			grc.weighty	= 1.0;
			grc.fill		= GridBagConstraints.BOTH;
			grc.anchor		= GridBagConstraints.FIRST_LINE_START;
			grc.ipadx		= 500;
			grc.ipady		= 500;
			grc.insets		= new Insets(7, 2, 5,  5);
			this.grbLayout.setConstraints(this.picScrPane, grc);

			// Builds the table text for the mode selected now, which at construction is the
			// initial-value mode.
			this.setDataStorageTable();
		}

		/**
		 * Rebuilds the whole slider pane for the selected mode from that mode's id list and
		 * SliderValue list and swaps it into grid cell (0,2) of the panel. The slider, label and
		 * text-field vectors and initValue of that mode are cleared and refilled, so afterwards
		 * row i of each refers to the same id.
		 */
		public void setSpLblSlider(boolean isLoad){
			// On the first call from addComponents no pane exists yet; later calls take the old
			// pane out and hide the panel while the new one is built.
			if(this.scrSlider  != null){
				this.remove(this.scrSlider);
				this.setVisible(false);
			}

			Iterator itId = null;
			Iterator itMaxValue = null;
			Iterator itMinValue = null;
			Iterator itCurValue = null;

			Iterator currentValueIt = null;


			// Both slider vectors are emptied, so only sliders of the mode built below are found
			// by stateChanged afterwards.
			vecInitialSlider.clear();
			vecParameterSlider.clear();

			// The reload needs all three: a loaded model, a caller passing true, and construction
			// with initialize set; redrawSpLabel passes false, so a radio switch reuses the lists
			// in memory.
			if(this.parent.isXMLLoad && isLoad && initialize) {
				speciesValueSliderList = this.interactiveSimulation.getInteractiveParameterList("initial value");
				parameterValueSliderList = this.interactiveSimulation.getInteractiveParameterList("parameter value");
			}

			if(this.rbInitial.isSelected()){
				vecLblInitialCurValue.clear();
				vecLblInitialMinValue.clear();
				vecLblInitialMaxValue.clear();
				itId = this.lstInitialId.iterator();

				// The id iterator and this value iterator advance together in the loop, so the
				// list needs at least as many SliderValue entries as there are ids, or next()
				// throws NoSuchElementException.
				currentValueIt = speciesValueSliderList.iterator();

			}else{
				vecLblParameterCurValue.clear();
				vecLblParameterMinValue.clear();
				vecLblParameterMaxValue.clear();
				itId = this.lstParameterId.iterator();

				currentValueIt = this.parameterValueSliderList.iterator();

			}


			this.pSlider = this.getPnlSlider();
			GridBagLayout grbLayout1 = new GridBagLayout();
			GridBagConstraints grc1 = new GridBagConstraints();
			this.pSlider.setLayout(grbLayout1);
			JLabel lblId;
			JLabel lblMinValue;
			JLabel lblMaxValue;
			JSlider slider;


			if(this.rbInitial.isSelected()){
				// Sized to the id count and filled with each row's value text in the loop below.
				this.initValue = new String[this.lstInitialId.size() ];

			}else{

				this.initValue = new String[this.lstParameterId.size() ];
			}

			int gridy = 0;
			while(itId.hasNext()){
				// Each row places, left to right, the id label, min label, slider, max label and
				// current-value field in columns 0 to 4.
				lblId = new JLabel((String)itId.next());
				grc1.gridx		= 0;
				grc1.gridy		= gridy;
				grc1.ipadx		= 10;
				grc1.ipady		= 3;
				grc1.anchor		= GridBagConstraints.FIRST_LINE_END;
				grc1.fill		= GridBagConstraints.BOTH;
				grbLayout1.setConstraints(lblId, grc1);
				this.pSlider.add(lblId);

				//MinValue　左
				SliderValue currentSV = (SliderValue)currentValueIt.next();
				lblMinValue = new JLabel(currentSV.getMinValue());
				lblMaxValue = new JLabel(currentSV.getMaxValue());
				// The field is kept in txtFldCurValue, which the layout code at the end of the row
				// reads again.
				this.txtFldCurValue = this.getTextFieldCurValue(currentSV.getValue());
				initValue[gridy] = currentSV.getValue();

				grc1.gridx		= 1;
				grc1.gridy		= gridy;
				grc1.ipadx		= 10;
				grc1.ipadx		= 1;
				grc1.anchor		= GridBagConstraints.FIRST_LINE_END;
				grc1.fill		= GridBagConstraints.BOTH;
				grbLayout1.setConstraints(lblMinValue, grc1);
				this.pSlider.add(lblMinValue);


				//JSlider　中
				slider = this.getChangedJSlider(
						currentSV.getSliderMinValue(),
						currentSV.getSliderMaxValue(),
						currentSV.getSliderValue()
				);
				// The slider lands in the vector of the selected mode at the same index as its
				// row.
				if(this.rbInitial.isSelected()){
					this.vecInitialSlider.add(slider);
				}else{
					this.vecParameterSlider.add(slider);
				}
				grc1.gridx		= 2;
				grc1.gridy		= gridy;
				grc1.ipadx		= 55;
				grc1.ipady		= 10;
				grc1.anchor		= GridBagConstraints.CENTER;
				grc1.fill		= GridBagConstraints.NONE;
				grbLayout1.setConstraints(slider, grc1);
				this.pSlider.add(slider);


				if(this.rbInitial.isSelected()){
					this.vecLblInitialMinValue.add(lblMinValue);
					this.vecLblInitialMaxValue.add(lblMaxValue);
					this.vecLblInitialCurValue.add(txtFldCurValue);
				}else{
					this.vecLblParameterMinValue.add(lblMinValue);
					this.vecLblParameterMaxValue.add(lblMaxValue);
					this.vecLblParameterCurValue.add(txtFldCurValue);
				}

				//MaxValue　右
				grc1.gridx		= 3;
				grc1.gridy		= gridy;
				grc1.ipadx		= 10;
				grc1.ipady		= 1;
				grc1.anchor		= GridBagConstraints.FIRST_LINE_START;
				grc1.fill		= GridBagConstraints.BOTH;
				grbLayout1.setConstraints(lblMaxValue, grc1);
				this.pSlider.add(lblMaxValue);

				//JTextField      右
				grc1.gridx		= 4;
				grc1.gridy		= gridy;
				grc1.weighty	= 1.0;
				grc1.anchor		= GridBagConstraints.CENTER;
				grc1.fill		= GridBagConstraints.FIRST_LINE_START;
				grbLayout1.setConstraints(this.txtFldCurValue, grc1);
				this.pSlider.add(this.txtFldCurValue);



				gridy++;
			}

			// The new pane takes grid cell (0,2) of the panel, under the radio box, and the panel
			// is shown again once it is in place.
			this.scrSlider = this.getScrPaneSlider(this.pSlider);
			grc1.gridx		= 0;
			grc1.gridy		= 2;
			grc1.weightx	= 1.0;
			grc1.weighty	= 1.0;
			grc1.fill		= GridBagConstraints.BOTH;
			grc1.anchor		= GridBagConstraints.FIRST_LINE_START;
			grc1.ipadx		= 400;
			grc1.ipady		= 450;

			grc1.insets		= new Insets(0, 5, 2, 2);
			this.grbLayout.setConstraints(this.scrSlider, grc1);
			this.add(this.scrSlider);

			this.setVisible(true);
		}

		private JButton getExeDefRange(){
			JButton exeDefRange = new JButton("Define Range");
			exeDefRange.addActionListener(this);
			return exeDefRange;
		}

		/**
		 * Initial value starts selected, which rgstInitConfig_InitialValue relies on at
		 * construction; both buttons report to actionPerformed, which rebuilds the rows on a
		 * switch.
		 */
		private void setScanParameter(){
			this.bgScanParameter = new ButtonGroup();
			this.rbInitial		= new JRadioButton("Initial value", true);
			this.rbParameter	= new JRadioButton("Parameter value");
			this.rbInitial.addActionListener(this);
			this.rbParameter.addActionListener(this);
			this.bgScanParameter.add(this.rbInitial);
			this.bgScanParameter.add(this.rbParameter);
		}

		/**
		 * Parses the file into sbmlDocument; a failed read prints the stack trace and leaves the
		 * previous document in place.
		 */
		public void readXML(File filepath){
			try{
				SBMLReader reader = new SBMLReader();
				this.sbmlDocument = reader.readSBML(filepath.getAbsolutePath());
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		//--------------モデルロード時などに一括して初期化するメソッド-------
		public void setInitialCurValue(int i,String value){
			// Bulk setters for model loads: each edits the SliderValue at row i of the species or
			// parameter list in place, and the sliders show the change only once the rows are
			// rebuilt, for example by setSpLblSlider.
			SliderValue sv = (SliderValue)this.speciesValueSliderList.get(i);
			sv.setValue(value);
		}
		public void setInitialMinValue(int	i){
			SliderValue sv = (SliderValue)this.speciesValueSliderList.get(i);
			// The lower bound is always reset to zero, whatever the value.
			sv.setMinValue("0");
		}
		public void setInitialMaxValue(int i,String value){
			SliderValue sv = (SliderValue)this.speciesValueSliderList.get(i);
			// The upper bound becomes twice the given value, e.g. "1.5" gives "3.0"; text that is
			// not a number throws NumberFormatException.
			sv.setMaxValue(String.valueOf(Double.parseDouble(value) * 2));
		}

		public void setParameterCurValue(int i,String value){
			SliderValue sv = (SliderValue)this.parameterValueSliderList.get(i);
			sv.setValue(value);

		}
		public void setParameterMinValue(int i){
			SliderValue sv = (SliderValue)this.parameterValueSliderList.get(i);
			sv.setMinValue("0");
		}
		public void setParameterMaxValue(int i,String value){
			SliderValue sv = (SliderValue)this.parameterValueSliderList.get(i);
			// Same doubling as for species, e.g. "20" gives "40.0".
			sv.setMaxValue(String.valueOf(Double.parseDouble(value) * 2));
		}



		//---------------------初期化用-------------------------------
		private void rgstInitConfig_InitialValue(){
			if(this.rbInitial.isSelected()){
				// Runs at construction, when rbInitial is always selected. The start value is the
				// initial amount, or the initial concentration for species given by concentration.
				ArrayList listOfSpeciesData = this.parent.listOfSpeciesData;
				// One row per entry of the parent's species data list, in that order;
				// resetTabSpecies later uses the same row number as the index into the species
				// list of panel 3.
				int lstSize = listOfSpeciesData.size();
				for(int i=0; i<lstSize; i++){
					SpeciesData speciesD = (SpeciesData)listOfSpeciesData.get(i);
					Species species = speciesD.getSpecies();
					String id = speciesD.toString();
					//add ListId
					this.lstInitialId.add(id);
					String value = String.valueOf(species.isSetInitialAmount() ? species.getInitialAmount() : species.getInitialConcentration());
					SliderValue sv = new SliderValue(value);
					sv.setTarget(id);
					// target holds the display id from SpeciesData.toString(), while the species'
					// own id goes into the second id slot.
					sv.setRedSpeId(species.getId());
					speciesValueSliderList.add(sv);
				}
			}
		}

		/**
		 * Chooses the parameter rows: when panel 4 holds no entries, every kinetic-law parameter
		 * of every reaction becomes a row; otherwise only panel 4's entries do, and local
		 * parameters are not listed.
		 */
		private void rgstInitConfig_ParameterValue(){
			//このListはつねに大域パラメータ
			ListOf lstSBase = this.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
			//局所の場合
			if(lstSBase.size()==0){
				this.processLocalParameters();
			}else{
				this.processGlobalParameters();
			}
		}

		/**
		 * Rows follow reaction order and, within a reaction, kinetic-law order; e.g. reactions
		 * with 2 and 3 local parameters give rows 0 to 1 and 2 to 4. The reaction id is stored
		 * next to the parameter id in each SliderValue.
		 */
		private void processLocalParameters(){
			ListOf lstReaction = this.sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
			int lstSize = (int)lstReaction.size();
			int row = 0;

			//全てのReactionを取得ためのループ
			for(int i=0; i<lstSize; i++){
				Reaction reaction = (Reaction)lstReaction.get(i);

				//KineticLawが設定されている場合のみ処理する
				if(reaction.getKineticLaw()==null){
					// A reaction without a kinetic law adds no rows.
					continue;
				}

				ListOf lstParameter = reaction.getKineticLaw().getListOfParameters();
				int _lstSize =(int) lstParameter.size();
				for(int j=0; j<_lstSize; j++){
					Parameter parameter = (Parameter)lstParameter.get(j);
					//add ListId
					this.lstParameterId.add(parameter.getId());
					String value = String.valueOf(parameter.getValue());
					SliderValue sv = new SliderValue(value);
					sv.setTarget(parameter.getId());
					sv.setRedSpeId(reaction.getId());
					parameterValueSliderList.add(sv);
				}
			}
		}

		/**
		 * One row per panel-4 parameter in list order, with no reaction id set; the array
		 * allocated here is replaced by setDataStorageTable when addComponents finishes.
		 */
		private void processGlobalParameters(){
			ListOf lstSBase = this.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
			int lstSize =(int)lstSBase.size();
			this.tblDataStorage = new String[lstSize][NUM_COL];
			for(int i=0; i<lstSize; i++){
				Parameter parameter = (Parameter)lstSBase.get(i);
				//add ListId
				this.lstParameterId.add(parameter.getId());
				String value = String.valueOf(parameter.getValue());
				try{
					value = String.valueOf(Integer.parseInt(value));
				}catch(Exception e){
				}
				SliderValue sv = new SliderValue(value);
				sv.setTarget(parameter.getId());
				parameterValueSliderList.add(sv);
			}
		}


		//---------------------------------------------------------------
		private JSlider getJSlider(int value){

			// Builds a slider from 0 to twice the value, starting at the value, e.g. 50 gives 0 to
			// 100 at 50. A negative value makes max smaller than min, JSlider throws
			// IllegalArgumentException, and null is returned after the trace is printed.
			int min			= 0;
			int max			= value * 2;
			int initValue	= value;
			JSlider slider	= null;

			try {
				slider = new JSlider(JSlider.HORIZONTAL, min, max, initValue);
				slider.addChangeListener(this);
			}catch(IllegalArgumentException iae){
				iae.printStackTrace();
			}
			return slider;
		}


		private JSlider getChangedJSlider(
				int min,
				int max,
				int curValue){

			// Sliders built here report every move to stateChanged, and report to mouseReleased
			// and the key handlers so the result is recomputed when the user lets go. JSlider
			// needs min <= curValue <= max; otherwise the trace is printed and null is returned.
			JSlider slider	= null;
				try {
					slider = new JSlider(JSlider.HORIZONTAL, min, max, curValue);
					slider.addChangeListener(this);
					slider.addMouseListener(this);
					slider.addKeyListener(this);
					//目盛りは20分割
					slider.setMajorTickSpacing(max/20);
					slider.setPaintTicks(true);

				}catch(IllegalArgumentException iae){
					iae.printStackTrace();
				}
				return slider;
		}

		private JPanel getPnlSlider(){
			JPanel _pSlider = new JPanel();
			_pSlider.setBorder(new TitledBorder("Scan parameter"));
			return _pSlider;
		}

		private JScrollPane getScrPaneSlider(Component component){
			return new JScrollPane(component);
		}

		private JLabel getLblSlider(){
			JLabel _lblSlider = new JLabel();
			_lblSlider.setBorder(new TitledBorder("Scan parameter"));
			return _lblSlider;
		}

		//---------------------------------------------------------------


		// 	ActionListener----------------------------------------------------------------------------
		public void actionPerformed(ActionEvent e){

			//　DefineRange ボタン
			if(e.getSource() == this.exeDefRange){
				// Opens the range dialog; the rows are rebuilt only if OK is chosen there.
				this.onClickExeDefRange();
				//　RadioButton ボタンの切り替え
			}else if(e.getSource() == this.rbInitial
					|| e.getSource() == this.rbParameter){
				// A radio switch rebuilds the rows from the lists in memory; no reload from the
				// InteractiveSimulation happens because redrawSpLabel passes false.
				this.redrawSpLabel();
			}else{
				//現在値テキストフィールドへの入力
				if(this.rbInitial.isSelected()){
				// Any other source is a current-value field; the loop finds its row by comparing
				// the source with each field of the selected mode, and the same index picks that
				// row's min and max labels.
				int valueSize = vecLblInitialCurValue.size();
				for(int i=0;i<valueSize;i++){
					JTextField txtCurValue = (JTextField)vecLblInitialCurValue.get(i);
					JLabel txtMinValue =(JLabel)vecLblInitialMinValue.get(i);
					JLabel txtMaxValue =(JLabel)vecLblInitialMaxValue.get(i);
					if(e.getSource() ==txtCurValue){
						String CurValue = txtCurValue.getText();
						String MinValue = txtMinValue.getText();
						String MaxValue = txtMaxValue.getText();
						if(SimulationCheck.isBecomeToDouble(CurValue) == true){
							// Bounds come from the row's label text; e.g. with min 0 and max 4.0,
							// an entry of 5 gets the larger-value message and nothing is written.
							if(Double.parseDouble(CurValue)< Double.parseDouble(MinValue)){
								JOptionPane.showMessageDialog(
										this,
										"Smaller value than minimum value cannot be input.",
										"WARN",
										JOptionPane.ERROR_MESSAGE);
							}else if(Double.parseDouble(CurValue)> Double.parseDouble(MaxValue)){
								JOptionPane.showMessageDialog(
										this,
										"Larger value than the maximum value cannot be input.",
										"WARN",
										JOptionPane.ERROR_MESSAGE);
							}else if(SimulationCheck.checkExponentValue(this,this.initValue,i,CurValue)){
								// The model takes the value before it is simulated.
								this.resetTabSpecies(i,Double.parseDouble(CurValue));
								//新規ロードイメージ用
								if(this.parent.getSrp()!=null){
									// When the main window has a result panel from getSrp, its
									// species, compartment, parameter and flux selections drive
									// the redraw and its max-range spinner is reset; otherwise the
									// plain recompute runs. mouseReleased and keyReleased use the
									// same branch.
									this.parent.calcAndDrawLoadResultImage(
											null,
											this.parent.getSrp().getCheckSpeciesSelected(),
											this.parent.getSrp().getCheckCompartmentSelected(),
											this.parent.getSrp().getCheckParameterSelected(),
											this.parent.getSrp().getCheckFluxSelected()
									);
									this.parent.getSrp().resettingMaxRangeSpinner();
								}else{
									this.parent.calcAndDrawResultImage();
								}
								((JTextField)vecLblInitialCurValue.get(i)).setText(CurValue);
								// The new value keeps the row's target and reaction id.
								SliderValue sv = new SliderValue(CurValue);
								sv.setTarget(((SliderValue)speciesValueSliderList.get(i)).getTarget());
								sv.setRedSpeId(((SliderValue)speciesValueSliderList.get(i)).getRedSpeId());
								speciesValueSliderList.set(i,sv);
								// The whole list is handed over, not only the changed row, with
								// the kind set to the matching label first.
								this.interactiveSimulation.setKindOfParameter("initial value");
								this.interactiveSimulation.setInteractiveParameterList(speciesValueSliderList,"initial value");
							}
						}else{
							JOptionPane.showMessageDialog(this, "Small number of values which are not the values are input.", "WARN", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				}else{
				// Same checks and steps as the species branch, but the value goes to the parameter
				// through resetTabParameters and the parameter list is handed over.
				int valueSize = vecLblParameterCurValue.size();
				for(int i=0;i<valueSize;i++){
					JTextField txtCurValue = (JTextField)vecLblParameterCurValue.get(i);
					JLabel txtMinValue =(JLabel)vecLblParameterMinValue.get(i);
					JLabel txtMaxValue =(JLabel)vecLblParameterMaxValue.get(i);

					if(e.getSource() ==txtCurValue){
						String CurValue = txtCurValue.getText();
						String MinValue = txtMinValue.getText();
						String MaxValue = txtMaxValue.getText();

						if(SimulationCheck.isBecomeToDouble(CurValue) == true){
							if(Double.parseDouble(CurValue)< Double.parseDouble(MinValue)){
								JOptionPane.showMessageDialog(this, "Smaller value than minimum value cannot be input.", "WARN", JOptionPane.ERROR_MESSAGE);
							}else if(Double.parseDouble(CurValue)> Double.parseDouble(MaxValue)){
								JOptionPane.showMessageDialog(this, "Larger value than the maximum value cannot be input.", "WARN", JOptionPane.ERROR_MESSAGE);
							}else if(SimulationCheck.checkExponentValue(this,initValue,i,CurValue)){
								// The model takes the value before it is simulated.
								this.resetTabParameters(i,Double.parseDouble(CurValue));
								//新規ロードイメージ用
								if(this.parent.getSrp()!=null){
									this.parent.calcAndDrawLoadResultImage(
											null,
											this.parent.getSrp().getCheckSpeciesSelected(),
											this.parent.getSrp().getCheckCompartmentSelected(),
											this.parent.getSrp().getCheckParameterSelected(),
											this.parent.getSrp().getCheckFluxSelected()
									);
									this.parent.getSrp().resettingMaxRangeSpinner();
								}else{
									this.parent.calcAndDrawResultImage();
								}

								((JTextField)vecLblParameterCurValue.get(i)).setText(CurValue);
								// The new value keeps the row's target and reaction id.
								SliderValue sv = new SliderValue(CurValue);
								sv.setTarget(((SliderValue)parameterValueSliderList.get(i)).getTarget());
								sv.setRedSpeId(((SliderValue)parameterValueSliderList.get(i)).getRedSpeId());
								parameterValueSliderList.set(i,sv);
								this.interactiveSimulation.setKindOfParameter("parameter value");
								this.interactiveSimulation.setInteractiveParameterList(parameterValueSliderList,"parameter value");
							}
						}else{
							JOptionPane.showMessageDialog(this, "Small number of values which are not the values are input.", "WARN", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				}
				// Runs after every field entry, valid or not, and rebuilds the rows from the
				// stored SliderValue list; text refused above is replaced by the stored value,
				// while an accepted value shows through the replaced SliderValue.
				this.redrawSpLabel();
			}
		}
		//--------------------------------------------------------------------------------

		// MouseListener  スライダ操作終了時に再計算・再描画
		public void mouseClicked(MouseEvent e){			}
		public void mouseEntered(MouseEvent e){						}
		public void mouseExited(MouseEvent e){						}
		public void mousePressed(MouseEvent e){						}
		public void mouseReleased(MouseEvent e){
			// Span and step come from the main window as text, and text that is not a number
			// throws NumberFormatException here; the checks below stop only an exact 0.0.
			double sp	= Double.parseDouble(this.parent.getSpan());
			double st	= Double.parseDouble(this.parent.getStep());
			if(sp == 0.0){
				JOptionPane.showMessageDialog(
						null,
						"Please set values that are larger than 0 to span.",
						"WARN",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(st == 0.0){
				JOptionPane.showMessageDialog(
						null,
						"Please set values that are larger than 0 to step.",
						"WARN",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			if(this.parent.getSrp()!=null){
				this.parent.calcAndDrawLoadResultImage(
						null,
						this.parent.getSrp().getCheckSpeciesSelected(),
						this.parent.getSrp().getCheckCompartmentSelected(),
						this.parent.getSrp().getCheckParameterSelected(),
						this.parent.getSrp().getCheckFluxSelected()
				);
				this.parent.getSrp().resettingMaxRangeSpinner();
			}else{
				this.parent.calcAndDrawResultImage();
			}
		}

		public void keyPressed(KeyEvent e) {
			// 左キーが押されたとき
			if(e.getKeyCode() == KeyEvent.VK_LEFT){
			 // The flags stay set until keyReleased, so stateChanged treats every change event
			 // fired while the key is held as a key step.
			 leftKeyPress = true;
			}else if (e.getKeyCode() == KeyEvent.VK_RIGHT) { // 右キーが押されたとき
			 rightKeyPress = true;
			}
		}

		public void keyReleased(KeyEvent e) {
			// Both flags drop first so that later mouse drags are not turned into jumps; then the
			// same span and step checks and recompute as in mouseReleased run once per release.
			leftKeyPress  = false;
			rightKeyPress = false;
			double sp	= Double.parseDouble(this.parent.getSpan());
			double st	= Double.parseDouble(this.parent.getStep());
			if(sp == 0.0){
				JOptionPane.showMessageDialog(
						null,
						"Please set values that are larger than 0 to span.",
						"WARN",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(st == 0.0){
				JOptionPane.showMessageDialog(
						null,
						"Please set values that are larger than 0 to step.",
						"WARN",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(this.parent.getSrp()!=null){
				this.parent.calcAndDrawLoadResultImage(
						null,
						this.parent.getSrp().getCheckSpeciesSelected(),
						this.parent.getSrp().getCheckCompartmentSelected(),
						this.parent.getSrp().getCheckParameterSelected(),
						this.parent.getSrp().getCheckFluxSelected()
				);
				this.parent.getSrp().resettingMaxRangeSpinner();
			}else{
				this.parent.calcAndDrawResultImage();
			}
		}

		public void keyTyped(KeyEvent e) { }

		//---------------------------------------------------------------


		/**
		 * テーブルの値からスライダを再生成する
		 * @param tblDataStorage
		 * @param rbInitial
		 */
		public void setDefineRangeValue(String[][] tblDataStorage,boolean rbInitial){
			// Rebuilds the rows of the mode named by the flag, not by the radio buttons, from a
			// caller's table whose rows follow that mode's id order with columns id, min, max and
			// current. scrSlider must already exist, and the mode's SliderValue list is cleared
			// and refilled together with its slider, label and field vectors.
			this.remove(this.scrSlider);
			this.setVisible(false);

			Iterator itId			= null;
			int lstSize				= 0;

			if(rbInitial){
				speciesValueSliderList.clear();

				this.vecInitialSlider.clear();
				this.vecLblInitialMinValue.clear();
				this.vecLblInitialMaxValue.clear();
				this.vecLblInitialCurValue.clear();
				itId					= this.lstInitialId.iterator();
				lstSize					= this.lstInitialId.size();
			}else{

				this.parameterValueSliderList.clear();

				this.vecParameterSlider.clear();
				this.vecLblParameterMinValue.clear();
				this.vecLblParameterMaxValue.clear();
				this.vecLblParameterCurValue.clear();
				itId					= this.lstParameterId.iterator();
				lstSize					= this.lstParameterId.size();
			}

			this.pSlider = this.getPnlSlider();
			GridBagLayout grbLayout1 = new GridBagLayout();
			GridBagConstraints grc1 = new GridBagConstraints();
			this.pSlider.setLayout(grbLayout1);
			JLabel lblId;
			JLabel lblMinValue;
			JLabel lblMaxValue;
			JSlider slider;


			int gridy = 0;
			// The row count comes from the id list, so the table needs at least that many rows or
			// tblDataStorage[i] throws ArrayIndexOutOfBoundsException.
			for(int i=0; i<lstSize; i++){
				lblId = new JLabel((String)itId.next());
				grc1.gridx		= 0;
				grc1.gridy		= gridy;
				grc1.ipadx		= 10;
				grc1.ipady		= 5;
				grc1.anchor		= GridBagConstraints.FIRST_LINE_END;
				grc1.fill		= GridBagConstraints.BOTH;
				grbLayout1.setConstraints(lblId, grc1);
				this.pSlider.add(lblId);

				calcDoubleToIntMultiplie100(tblDataStorage[i][1]);
				calcDoubleToIntMultiplie100(tblDataStorage[i][2]);
				calcDoubleToIntMultiplie100(tblDataStorage[i][3]);

				// Current, min and max come from columns 3, 1 and 2 as given; the slider's integer
				// bounds and position are then taken from the SliderValue.
				SliderValue sv = new SliderValue(tblDataStorage[i][3]);
				sv.setMinValue(tblDataStorage[i][1]);
				sv.setMaxValue(tblDataStorage[i][2]);

				sv.setTarget(tblDataStorage[i][0]);
 				slider	= this.getChangedJSlider(
						sv.getSliderMinValue(),
						sv.getSliderMaxValue(),
						sv.getSliderValue()
				);
 				txtFldCurValue = this.getTextFieldCurValue(sv.getValue());

				//MinValue　左
				lblMinValue = new JLabel(sv.getMinValue());
				lblMaxValue = new JLabel(sv.getMaxValue());

				if(rbInitial){
					//add sliderList
					this.vecInitialSlider.add(i, slider);
					//add speciesValueSliderList
					speciesValueSliderList.add(sv);
					this.vecLblInitialCurValue.add(txtFldCurValue);
					this.vecLblInitialMinValue.add(lblMinValue);
					this.vecLblInitialMaxValue.add(lblMaxValue);
				}else{
					//add sliderList
					this.vecParameterSlider.add(i, slider);
					//add parameterValueSliderList
					parameterValueSliderList.add(sv);
					this.vecLblParameterCurValue.add(txtFldCurValue);
					this.vecLblParameterMinValue.add(lblMinValue);
					this.vecLblParameterMaxValue.add(lblMaxValue);
				}
				grc1.gridx		= 1;
				grc1.gridy		= gridy;
				grc1.ipadx		= 10;
				grc1.ipady		= 1;
				grc1.anchor		= GridBagConstraints.FIRST_LINE_END;
				grc1.fill		= GridBagConstraints.BOTH;
				grbLayout1.setConstraints(lblMinValue, grc1);
				this.pSlider.add(lblMinValue);


				//JSlider　中
				grc1.gridx		= 2;
				grc1.gridy		= gridy;
				grc1.ipadx		= 55;
				grc1.ipady		= 10;
				grc1.anchor		= GridBagConstraints.CENTER;
				grc1.fill		= GridBagConstraints.NONE;
				grbLayout1.setConstraints(slider, grc1);
				this.pSlider.add(slider);

				//MaxValue　右
				grc1.gridx		= 3;
				grc1.gridy		= gridy;
				grc1.ipadx		= 10;
				grc1.ipady		= 1;
				grc1.anchor		= GridBagConstraints.FIRST_LINE_START;
				grc1.fill		= GridBagConstraints.BOTH;
				grbLayout1.setConstraints(lblMaxValue, grc1);
				this.pSlider.add(lblMaxValue);

				//JTextField      右
				grc1.gridx		= 4;
				grc1.gridy		= gridy;
				grc1.weighty	= 1.0;
				grc1.anchor		= GridBagConstraints.CENTER;
				grc1.fill		= GridBagConstraints.FIRST_LINE_START;
				grbLayout1.setConstraints(this.txtFldCurValue, grc1);
				this.pSlider.add(this.txtFldCurValue);

				gridy++;
			}

			this.scrSlider = this.getScrPaneSlider(this.pSlider);
			grc1.gridx		= 0;
			grc1.gridy		= 2;
			grc1.weightx	= 1.0;
			grc1.weighty	= 1.0;
			grc1.fill		= GridBagConstraints.BOTH;
			grc1.anchor		= GridBagConstraints.FIRST_LINE_START;
			grc1.ipadx		= 400;
			grc1.ipady		= 450;
			grc1.insets		= new Insets(0, 5, 2, 2);
			this.grbLayout.setConstraints(this.scrSlider, grc1);
			this.add(this.scrSlider);
			this.setVisible(true);
		}

		private void onClickExeDefRange(){

			// The table is rebuilt from the current SliderValue list each time the dialog opens,
			// so edits left over from a cancelled dialog do not carry over.
			this.setDataStorageTable();

			JLabel lblRange		= this.getLblRange();
			this.mainTable		= this.getMainTable();
			JScrollPane scrPanel	= new JScrollPane(this.mainTable);
			lblRange.add(scrPanel);

			// The dialog blocks until it closes; edits made in the table go straight into
			// tblDataStorage through the table model, which holds that array.
			int ans = JOptionPane.showConfirmDialog(
					this, scrPanel, "Define Slider Range",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE
			);

			// Only OK rebuilds the rows; on cancel the lists stay as they were and only the final
			// setVisible(true) runs.
			if(ans == JOptionPane.OK_OPTION){
				this.remove(this.scrSlider);
				this.setVisible(false);

				Iterator itId = null;
				int lstSize   = 0;

				if(this.rbInitial.isSelected())	{

					this.speciesValueSliderList.clear();
					this.vecInitialSlider.clear();
					this.vecLblInitialMinValue.clear();
					this.vecLblInitialMaxValue.clear();
					this.vecLblInitialCurValue.clear();
					itId			= this.lstInitialId.iterator();
					lstSize			= this.lstInitialId.size();
				}else{
					this.parameterValueSliderList.clear();
					this.vecParameterSlider.clear();
					this.vecLblParameterMinValue.clear();
					this.vecLblParameterMaxValue.clear();
					this.vecLblParameterCurValue.clear();
					itId			= this.lstParameterId.iterator();
					lstSize			= this.lstParameterId.size();
				}
				this.pSlider = this.getPnlSlider();
				GridBagLayout grbLayout1 = new GridBagLayout();
				GridBagConstraints grc1 = new GridBagConstraints();
				this.pSlider.setLayout(grbLayout1);
				JLabel lblId;
				JLabel lblMinValue;
				JLabel lblMaxValue;
				JSlider slider;
				SliderValue sv;

				int gridy = 0;
				for(int i=0; i<lstSize; i++){
					lblId = new JLabel((String)itId.next());
					grc1.gridx		= 0;
					grc1.gridy		= gridy;
					grc1.ipadx		= 10;
					grc1.ipady		= 5;
					grc1.anchor		= GridBagConstraints.FIRST_LINE_END;
					grc1.fill		= GridBagConstraints.BOTH;
					grbLayout1.setConstraints(lblId, grc1);
					this.pSlider.add(lblId);


					calcDoubleToIntMultiplie100(this.tblDataStorage[i][1]);
					calcDoubleToIntMultiplie100(this.tblDataStorage[i][2]);
					calcDoubleToIntMultiplie100(this.tblDataStorage[i][3]);

					//桁区切りのカンマを除去
					if(this.tblDataStorage[i][1].indexOf(",",0) != -1){
						this.tblDataStorage[i][1] = StringTool.replaceString(this.tblDataStorage[i][1],",","");
					}
					if(this.tblDataStorage[i][2].indexOf(",",0) != -1){
						this.tblDataStorage[i][2] = StringTool.replaceString(this.tblDataStorage[i][2],",","");
					}
					if(this.tblDataStorage[i][3].indexOf(",",0) != -1){
						this.tblDataStorage[i][3] = StringTool.replaceString(this.tblDataStorage[i][3],",","");
					}
					//SliderValueインスタンス生成
					sv = new SliderValue(String.valueOf(Double.parseDouble(this.tblDataStorage[i][3])));
					// Each cell is parsed and printed again as a double, e.g. "1,200.50" becomes
					// "1200.50" after comma removal and then "1200.5"; a cell that is still not
					// numeric throws NumberFormatException.
					sv.setMinValue(String.valueOf(Double.parseDouble(this.tblDataStorage[i][1])));
					sv.setMaxValue(String.valueOf(Double.parseDouble(this.tblDataStorage[i][2])));
					sv.setTarget(this.tblDataStorage[i][0]);
	 				slider	= this.getChangedJSlider(
							sv.getSliderMinValue(),
							sv.getSliderMaxValue(),
							sv.getSliderValue()
					);

	 				txtFldCurValue = this.getTextFieldCurValue(sv.getValue());

					//MinValue　左
					lblMinValue = new JLabel(sv.getMinValue());
					lblMaxValue = new JLabel(sv.getMaxValue());

					if(this.rbInitial.isSelected()){
						//add sliderList
						this.vecInitialSlider.add(i, slider);
						//add speciesValueSliderList
						speciesValueSliderList.add(sv);
						this.vecLblInitialCurValue.add(txtFldCurValue);
						this.vecLblInitialMinValue.add(lblMinValue);
						this.vecLblInitialMaxValue.add(lblMaxValue);
					}else{
						//add sliderList
						this.vecParameterSlider.add(i, slider);
						//add parameterValueSliderList
						parameterValueSliderList.add(sv);
						this.vecLblParameterCurValue.add(txtFldCurValue);
						this.vecLblParameterMinValue.add(lblMinValue);
						this.vecLblParameterMaxValue.add(lblMaxValue);
					}
					grc1.gridx		= 1;
					grc1.gridy		= gridy;
					grc1.ipadx		= 10;
					grc1.ipady		= 1;
					grc1.anchor		= GridBagConstraints.FIRST_LINE_END;
					grc1.fill		= GridBagConstraints.BOTH;
					grbLayout1.setConstraints(lblMinValue, grc1);
					this.pSlider.add(lblMinValue);


					//JSlider　中
					grc1.gridx		= 2;
					grc1.gridy		= gridy;
					grc1.ipadx		= 55;
					grc1.ipady		= 10;
					grc1.anchor		= GridBagConstraints.CENTER;
					grc1.fill		= GridBagConstraints.NONE;
					grbLayout1.setConstraints(slider, grc1);
					this.pSlider.add(slider);

					//MaxValue　右
					grc1.gridx		= 3;
					grc1.gridy		= gridy;
					grc1.ipadx		= 10;
					grc1.ipady		= 1;
					grc1.anchor		= GridBagConstraints.FIRST_LINE_START;
					grc1.fill		= GridBagConstraints.BOTH;
					grbLayout1.setConstraints(lblMaxValue, grc1);
					this.pSlider.add(lblMaxValue);

					//JTextField      右
					grc1.gridx		= 4;
					grc1.gridy		= gridy;
					grc1.weighty	= 1.0;
					grc1.anchor		= GridBagConstraints.CENTER;
					grc1.fill		= GridBagConstraints.FIRST_LINE_START;
					grbLayout1.setConstraints(this.txtFldCurValue, grc1);
					this.pSlider.add(this.txtFldCurValue);


					gridy++;
				}

				this.scrSlider	= this.getScrPaneSlider(this.pSlider);
				grc1.gridx		= 0;
				grc1.gridy		= 2;
				grc1.weightx	= 1.0;
				grc1.weighty	= 1.0;
				grc1.fill		= GridBagConstraints.BOTH;
				grc1.anchor		= GridBagConstraints.FIRST_LINE_START;
				grc1.ipadx		= 400;
				grc1.ipady		= 450;
				grc1.insets		= new Insets(0, 5, 2, 2);
				this.grbLayout.setConstraints(this.scrSlider, grc1);
				this.add(this.scrSlider);
			}
			this.setVisible(true);
		}

		private JLabel getLblRange(){
			JLabel _lblRange	= new JLabel();
			_lblRange.setBorder(new TitledBorder("Range"));
			_lblRange.setLayout(new GridLayout(1,1));
			return _lblRange;
		}

		private JTextField getTextFieldCurValue(String value){
			// Pressing Enter in a text field fires an ActionEvent, and actionPerformed finds the
			// row by comparing against this field object.
			JTextField _txtFldCurValue = new NumericField();
			_txtFldCurValue.setText(value);
			_txtFldCurValue.addActionListener(this);
			_txtFldCurValue.setPreferredSize(new Dimension(65, 20));
			return _txtFldCurValue;
		}

		//スライダの値を現在値テキストとモデルに反映する
		public void stateChanged(ChangeEvent e){
			// The source slider is found by identity in the vector of the selected mode, and its
			// index picks the SliderValue and text field of the same row. The new position goes
			// into the SliderValue, the field and the model at once, while the recompute waits for
			// the mouse or key release.
			SliderValue sv;
			JSlider slider;
			JTextField txtFldCurValue;
			int sliderSize =0;
			if(this.rbInitial.isSelected()){
				sliderSize = this.vecInitialSlider.size();
				for(int i=0; i<sliderSize; i++){
					slider = (JSlider)this.vecInitialSlider.get(i);
					if(e.getSource() == slider){
						sv = (SliderValue)this.speciesValueSliderList.get(i);
						int max = slider.getMaximum();
						int min = slider.getMinimum();
						// One twentieth of the range, rounded down: min 0 and max 100 give 5.
						int interval = (max -min)/20;
						int value = slider.getValue();
						// On a held left key the slider moves a further interval down; the +1
						// offsets a one-unit step the key has made, so if it moved from 50 to 49
						// the result is 45. Near the bottom it clamps to min, and update is
						// cleared first so the event from setValue runs without another jump.
						if(leftKeyPress && update){
							update = false;
							update = false;
							if(value - interval >= min){
								slider.setValue(slider.getValue()+1-interval);
							}else{
								slider.setValue(min);
							}
						}else if(rightKeyPress && update){
							update = false;
							update = false;
							if(value + interval <= max){
								slider.setValue(slider.getValue()-1+interval);
							}else{
								slider.setValue(max);
							}
						}
			 			// This also runs in the nested event fired by setValue, so the final
			 			// position is what ends up in the SliderValue, the field and the model.
			 			sv.setSliderValue(slider.getValue());
		 				//値更新
		 				txtFldCurValue= (JTextField)this.vecLblInitialCurValue.get(i);
		 				txtFldCurValue.setText(sv.getValue());
				 		// Row i is used as the species index in the model list; see
				 		// resetTabSpecies.
				 		this.resetTabSpecies(i,Double.valueOf(sv.getValue()));
					}
				}
			}else{

				// Same handling for parameter sliders, with the value passed to
				// resetTabParameters.
				sliderSize = this.vecParameterSlider.size();
				for(int i=0; i<sliderSize; i++){
					slider = (JSlider)this.vecParameterSlider.get(i);
					if(e.getSource() == slider){
						sv = (SliderValue)this.parameterValueSliderList.get(i);
						int max = slider.getMaximum();
						int min = slider.getMinimum();
						int interval = (max -min)/20;
						int value = slider.getValue();
						if(leftKeyPress && update){
							update = false;
							update = false;
							if(value - interval >= min){
								slider.setValue(slider.getValue()+1-interval);
							}else{
								slider.setValue(min);
							}
						}else if(rightKeyPress && update){
							update = false;
							update = false;
							if(value + interval <= max){
								slider.setValue(slider.getValue()-1+interval);
							}else{
								slider.setValue(max);
							}
						}
		 				sv.setSliderValue(slider.getValue());
		 				//値更新
		 				txtFldCurValue= (JTextField)this.vecLblParameterCurValue.get(i);
		 				txtFldCurValue.setText(sv.getValue());
		 				// resetTabParameters maps row i to a reaction and offset when the
		 				// parameters are local.
		 				this.resetTabParameters(i,Double.valueOf(sv.getValue()));
					}
				}
			}
		// Set again after every event, the nested one included, so the next key step can jump
		// again.
		update = true;
		}


		public boolean isRbInitial() {
			return this.rbInitial.isSelected();
		}


		public boolean isRbParameter() {
			return this.rbParameter.isSelected();
		}

		private void redrawSpLabel(){
			// setSpLblSlider gets false so the rows come from the lists in memory rather than from
			// the InteractiveSimulation.
			this.remove(this.scrSlider);
			this.setVisible(false);
			this.setSpLblSlider(false);
			this.setVisible(true);
		}

		public JLabel getPicLabel() {
			return this.picLabel;
		}

		private void  resetTabSpecies(int row,double value){
			// Switches the main window to its model tab, writes the value into the species at this
			// row of panel 3 and refreshes the species tab table; the row is the list index, so
			// the slider rows and panel 3 must list species in the same order.
			this.tabSpecies.getControlPanelMainWindow().setSelectedModelTab();
			ListOf lstSBase = this.sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
			this.resetSpecies(lstSBase,row ,value);
			this.tabSpecies.updateDataStorageTable();
		}

		private void  resetTabParameters(int row,double value){
			this.tabSpecies.getControlPanelMainWindow().setSelectedModelTab();
			// getNumParameter gives, as text, the parameter count of each reaction; the loop below
			// turns the global row into a reaction index and an offset inside that reaction.
			ArrayList nParameter = (ArrayList)this.tabParameters.getNumParameter();
			int sumParameter = 0;
			int i = 0;
			// Worked case: counts "2","3","1" and row 3 add 2 (sum 2) and then 3 (sum 5 > 3),
			// leaving i at 2; after the steps below, i is 1 and sumParameter is 2, so the offset
			// is 3 - 2 = 1.
			while(sumParameter <=  row){
				sumParameter += Integer.parseInt((String)nParameter.get(i++));
			}
			i = i-1;
			// Subtracting the last count gives the first row of that reaction, so row -
			// sumParameter is the position inside its kinetic law.
			sumParameter = sumParameter - Integer.parseInt((String)nParameter.get(i));

			ListOf lstSBase = this.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
			//局所の場合

			if(lstSBase.size()==0){
				// With no global parameters, the reaction at index i of panel 6 and the offset
				// inside its kinetic law select the parameter, while row still picks the
				// parameters tab row.
				ListOf lstReaction = this.sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
				Reaction reaction = (Reaction)lstReaction.get(i);
				ListOf lstParameter = reaction.getKineticLaw().getListOfParameters();
				this.resetParameters(lstParameter ,row - sumParameter,row,value);
				this.tabParameters.updateDataStorageTable();

			}else{
				// With global parameters, row indexes panel 4's list directly and the reaction
				// index found above is not used.
				ListOf lstReaction = this.sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
				this.resetParameters(lstReaction ,row,row,value);
				this.tabParameters.updateDataStorageTable();
			}



		}



		/*-----------------------------------------------表に関するクラス------------*/
		private JTable getMainTable() {
			// Wraps the current tblDataStorage in a MyTableModel, turns column auto-resize off and
			// gives every column a TextCellEditor bound to this panel.
			JTable _mainTable = null;
			tblModel = new MyTableModel(this, tblDataStorage);
			_mainTable = new JTable(tblModel);

			_mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			for (int i = 0; i < NUM_COL; i++) {

				TableColumn col = _mainTable.getColumnModel().getColumn(i);
				// Every column gets an editor, but MyTableModel allows editing only Min and Max.
				col.setCellEditor(new TextCellEditor(this, new JTextField(), this));

				// 第2,第3カラムだけ色付け
				if ((i == 1) || (i == 2)) {
					col.setCellRenderer(new ColoredTableCellRenderer("ParameterScan", true));
				} else {
					col.setCellRenderer(new ColoredTableCellRenderer("ParameterScan", false));
				}
			}
			return _mainTable;
		}


		/**
		 * tblDataStorageにデータを設定する
		 */
		public void setDataStorageTable() {

			// Two passes over the selected mode's SliderValue list: the first finds, per column,
			// the longest integer part and longest fraction among the values printed as doubles;
			// the second fills Id, Min, Max and Current and formats each number with FormatF using
			// those widths. E.g. mins "0" and "12.25" print as "0.0" and "12.25", giving widths 2
			// and 2.
			if(this.rbInitial.isSelected()) {
				this.tblDataStorage = new String[this.lstInitialId.size()][NUM_COL];
				//整数部の最大桁数
				int leftMin = 0;
				//小数部の最大桁数
				int rightMin = 0;
				int leftMax = 0;
				int rightMax = 0;
				int leftVal = 0;
				int rightVal = 0;

				for(int i=0; i<this.lstInitialId.size(); i++) {
					String min = ((SliderValue)this.speciesValueSliderList.get(i)).getMinValue();
					String max = ((SliderValue)this.speciesValueSliderList.get(i)).getMaxValue();
					String val = ((SliderValue)this.speciesValueSliderList.get(i)).getValue();

					//表記を揃えるため一度doubleに変換
					min  =String.valueOf(Double.parseDouble(min));
					max  =String.valueOf(Double.parseDouble(max));
					val  =String.valueOf(Double.parseDouble(val));

					//値"."以下が合わないので小数点以下を同じ桁にするための処理
					StringTokenizer token = new StringTokenizer(min,".");
					String firstToken = token.nextToken();
					if (firstToken.length() > leftMin) {
						leftMin = firstToken.length();
					}

					String lastToken = token.nextToken();
					// For "1.0E-5" the fraction token is "0E-5", which is skipped here; its "1"
					// still counts toward the integer width.
					if(lastToken.indexOf("E") != -1){
						//Eが入っている場合は桁数に含めない
					}else{
						if(lastToken.length() > rightMin){
							rightMin = lastToken.length();
						}
					}

					token = new StringTokenizer(max,".");
					firstToken = token.nextToken();
					if (firstToken.length() > leftMax) {
						leftMax = firstToken.length();
					}

					lastToken = token.nextToken();
					if(lastToken.indexOf("E") != -1){
						//Eが入っている場合は桁数に含めない
					}else{
						if(lastToken.length() > rightMax){
							rightMax = lastToken.length();
						}
					}

					token = new StringTokenizer(val,".");
					firstToken = token.nextToken();
					if (firstToken.length() > leftVal) {
						leftVal = firstToken.length();
					}

					lastToken = token.nextToken();
					if(lastToken.indexOf("E") != -1){
						//Eが入っている場合は桁数に含めない
					}else{
						if(lastToken.length() > rightVal){
							rightVal = lastToken.length();
						}
					}
				}
				// TableDataStorageの初期化
				for(int i=0; i<this.lstInitialId.size(); i++) {

					this.tblDataStorage[i][0] = (String) this.lstInitialId.get(i);
					this.tblDataStorage[i][1] = ((SliderValue)this.speciesValueSliderList.get(i)).getMinValue();
					this.tblDataStorage[i][2] = ((SliderValue)this.speciesValueSliderList.get(i)).getMaxValue();
					this.tblDataStorage[i][3] = ((SliderValue)this.speciesValueSliderList.get(i)).getValue();

					// The E test looks at the stored text, not the double form: stored scientific
					// text stays as it is, while a plain stored number that printed with E in the
					// first pass is still formatted.
					if (tblDataStorage[i][1].indexOf("E") == -1) {
						FormatF df = new FormatF(leftMin, rightMin);
						tblDataStorage[i][1] 	= String.valueOf(df.format(Double.parseDouble(((SliderValue)this.speciesValueSliderList.get(i)).getMinValue())));
					}
					if (tblDataStorage[i][2].indexOf("E") == -1) {
						FormatF df = new FormatF(leftMax, rightMax);
						tblDataStorage[i][2] 	= String.valueOf(df.format(Double.parseDouble(((SliderValue)this.speciesValueSliderList.get(i)).getMaxValue())));
					}
					if (tblDataStorage[i][3].indexOf("E") == -1) {
						FormatF df = new FormatF(leftVal, rightVal);
						tblDataStorage[i][3] 	= String.valueOf(df.format(Double.parseDouble(((SliderValue)this.speciesValueSliderList.get(i)).getValue())));
					}
				}
			}else {
				// Same two passes over the parameter list and parameter ids.
				this.tblDataStorage = new String[this.lstParameterId.size()][NUM_COL];
				//整数部の最大桁数
				int leftMin = 0;
				//小数部の最大桁数
				int rightMin = 0;
				int leftMax = 0;
				int rightMax = 0;
				int leftVal = 0;
				int rightVal = 0;

				for(int i=0; i<lstParameterId.size(); i++) {
					String min = ((SliderValue)this.parameterValueSliderList.get(i)).getMinValue();
					String max = ((SliderValue)this.parameterValueSliderList.get(i)).getMaxValue();
					String val = ((SliderValue)this.parameterValueSliderList.get(i)).getValue();
					//表記を揃えるため一度doubleに変換
					min  =String.valueOf(Double.parseDouble(min));
					max  =String.valueOf(Double.parseDouble(max));
					val  =String.valueOf(Double.parseDouble(val));

					//値"."以下が合わないので小数点以下を同じ桁にするための処理
					StringTokenizer token = new StringTokenizer(min,".");
					String firstToken = token.nextToken();
					if (firstToken.length() > leftMin) {
						leftMin = firstToken.length();
					}

					String lastToken = token.nextToken();
					if(lastToken.indexOf("E") != -1){
						//Eが入っている場合は桁数に含めない
					}else{
						if(lastToken.length() > rightMin){
							rightMin = lastToken.length();
						}
					}

					token = new StringTokenizer(max,".");
					firstToken = token.nextToken();
					if (firstToken.length() > leftMax) {
						leftMax = firstToken.length();
					}

					lastToken = token.nextToken();
					if(lastToken.indexOf("E") != -1){
						//Eが入っている場合は桁数に含めない
					}else{
						if(lastToken.length() > rightMax){
							rightMax = lastToken.length();
						}
					}

					token = new StringTokenizer(val,".");
					firstToken = token.nextToken();
					if (firstToken.length() > leftVal) {
						leftVal = firstToken.length();
					}

					lastToken = token.nextToken();
					if(lastToken.indexOf("E") != -1){
						//Eが入っている場合は桁数に含めない
					}else{
						if(lastToken.length() > rightVal){
							rightVal = lastToken.length();
						}
					}
				}
				// TableDataStorageの初期化
				for(int i=0; i<lstParameterId.size(); i++) {

					this.tblDataStorage[i][0] = (String) this.lstParameterId.get(i);
					this.tblDataStorage[i][1] = ((SliderValue)this.parameterValueSliderList.get(i)).getMinValue();
					this.tblDataStorage[i][2] = ((SliderValue)this.parameterValueSliderList.get(i)).getMaxValue();
					this.tblDataStorage[i][3] = ((SliderValue)this.parameterValueSliderList.get(i)).getValue();

					if (this.tblDataStorage[i][1].indexOf("E") == -1) {
						FormatF df = new FormatF(leftMin, rightMin);
						this.tblDataStorage[i][1] 	= String.valueOf(df.format(Double.parseDouble(((SliderValue)this.parameterValueSliderList.get(i)).getMinValue())));
					}
					if (this.tblDataStorage[i][2].indexOf("E") == -1) {
						FormatF df = new FormatF(leftMax, rightMax);
						this.tblDataStorage[i][2] 	= String.valueOf(df.format(Double.parseDouble(((SliderValue)this.parameterValueSliderList.get(i)).getMaxValue())));
					}
					if (this.tblDataStorage[i][3].indexOf("E") == -1) {
						FormatF df = new FormatF(leftVal, rightVal);
						this.tblDataStorage[i][3] 	= String.valueOf(df.format(Double.parseDouble(((SliderValue)this.parameterValueSliderList.get(i)).getValue())));
					}
				}
			}
		}

		/**
		 * テーブル編集後に書式を揃える
		 */
		public void updateDataStorageTable(){
			//整数部の最大桁数
			int leftMin = 0;
			//小数部の最大桁数
			int rightMin = 0;
			int leftMax = 0;
			int rightMax = 0;
			int leftVal = 0;
			int rightVal = 0;

			// Same width pass as setDataStorageTable, but over the table itself in columns 1 to 3,
			// so the widths follow the edited values. Commas from earlier formatting are first
			// removed and written back into the cell; otherwise Double.parseDouble would fail on
			// text such as "1,200.5".
			for(int i=0; i<this.tblDataStorage.length; i++) {
				for(int k=1; k<this.tblDataStorage[i].length; k++) {

					//表記を揃えるため一度doubleに変換
					//桁区切りのカンマを除去
					if(this.tblDataStorage[i][k].indexOf(",",0) != -1){
						this.tblDataStorage[i][k] = StringTool.replaceString(this.tblDataStorage[i][k],",","");
					}
					String value =     this.tblDataStorage[i][k];
					value  =String.valueOf(Double.parseDouble(value));

					//値"."以下が合わないので小数点以下を同じ桁にするための処理
					StringTokenizer token = new StringTokenizer(value,".");
					String firstToken = token.nextToken();
					if (k == 1){
						if (firstToken.length() > leftMin) {
							leftMin = firstToken.length();
						}

						String lastToken = token.nextToken();
						if(lastToken.indexOf("E") != -1){
							//Eが入っている場合は桁数に含めない
						}else{
							if(lastToken.length() > rightMin){
								rightMin = lastToken.length();
							}
						}

					}else if(k == 2){
						if (firstToken.length() > leftMax) {
							leftMax = firstToken.length();
						}

						String lastToken = token.nextToken();
						if(lastToken.indexOf("E") != -1){
							//Eが入っている場合は桁数に含めない
						}else{
							if(lastToken.length() > rightMax){
								rightMax = lastToken.length();
							}
						}

					} else if(k == 3){
						if (firstToken.length() > leftVal) {
							leftVal = firstToken.length();
						}

						String lastToken = token.nextToken();
						if(lastToken.indexOf("E") != -1){
							//Eが入っている場合は桁数に含めない
						}else{
							if(lastToken.length() > rightVal){
								rightVal = lastToken.length();
							}
						}
					}
				}
			}
			// The second pass formats each column with its own widths and leaves the Id column
			// untouched.
			for (int i=0; i<this.tblDataStorage.length; i++) {
				if (tblDataStorage[i][1].indexOf("E") == -1) {
					FormatF df = new FormatF(leftMin, rightMin);
					tblDataStorage[i][1] 	= String.valueOf(df.format(Double.parseDouble(tblDataStorage[i][1])));
				}
				if (tblDataStorage[i][2].indexOf("E") == -1) {
					FormatF df = new FormatF(leftMax, rightMax);
					tblDataStorage[i][2] 	= String.valueOf(df.format(Double.parseDouble(tblDataStorage[i][2])));
				}
				if (tblDataStorage[i][3].indexOf("E") == -1) {
					FormatF df = new FormatF(leftVal, rightVal);
					tblDataStorage[i][3] 	= String.valueOf(df.format(Double.parseDouble(tblDataStorage[i][3])));
				}
			}
			// mainTable must exist, which holds once getMainTable has run for the open dialog.
			this.mainTable.repaint();
	}



		/**
		 * Cell editor for the range table: it stores the row and column when editing starts, lets
		 * only number characters be typed, and when editing stops checks the exponent range and
		 * min <= current <= max before the table text is formatted again.
		 */
		private static class TextCellEditor extends DefaultCellEditor implements KeyListener {
			int		row;
			int		col;
			TabParameterScanInteractive	interactive;
			JTextField		textField;
			final TabParameterScanInteractive owner;


			TextCellEditor(TabParameterScanInteractive interactive, JTextField textField, TabParameterScanInteractive tabParameterScanInteractive) {
				super(textField);
				// owner comes from the first argument and interactive from the third; getMainTable
				// passes this panel as both.
				this.owner = interactive;
				interactive.enableEvents(AWTEvent.KEY_EVENT_MASK);
				// A single click starts editing instead of the double click that DefaultCellEditor
				// needs by default for a text field.
				this.setClickCountToStart(1);
				this.addCellEditorListener(new TextCellEditorListener());
				this.interactive = tabParameterScanInteractive;
				textField.addKeyListener(this);
			}


			/**
			 * Listener that runs the checks when editing stops and formats the table again if they
			 * pass; cancelled edits get no handling.
			 */
			private class TextCellEditorListener implements CellEditorListener {
				public void editingStopped(ChangeEvent e) {

					DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
					String value = (String) editor.getCellEditorValue();

					//指数表記の大きな値を扱えるか判定
					if(SimulationCheck.checkExponentValue(interactive,owner.initValue,row,value) ==false){
						// A value refused by the exponent check ends the handling here, and the
						// table is not formatted again.
						return;
					}

					// Only a value that passes both the column check and the row checks leads to
					// formatting the whole table.
					if (checkValue(row, col,value)) {
						owner.updateDataStorageTable();
					}

				}
				public void editingCanceled(ChangeEvent e) {
				}

				private boolean checkValue(int row, int col, String value) {
					//桁区切りのカンマを除去
					if(value.indexOf(",",0) != -1){
						value = StringTool.replaceString(value,",","");
					}

					// A non-negative result from the column check counts as a failure, and no
					// further checks run.
					int check = SimulationCheck.checkTableDataStorage(owner.tabParameterScanInteractive, owner.tblDataStorage, col, owner.tblDataStorage.length, SimulationCheck.DOUBLE);
					if (check >= 0) {
						return false;
					} else {
						//最小値・最大値の整合性チェック
						if (col == 1) {
							// For a new Min, commas are removed in place from this row's Max and
							// Current cells so they parse; e.g. with Max 10 and Current 4, a Min
							// of 5 is refused because it exceeds Current.
							if(owner.tblDataStorage[row][2].indexOf(",",0) != -1){
								owner.tblDataStorage[row][2] = StringTool.replaceString(owner.tblDataStorage[row][2],",","");
							}
							if(owner.tblDataStorage[row][3].indexOf(",",0) != -1){
								owner.tblDataStorage[row][3] = StringTool.replaceString(owner.tblDataStorage[row][3],",","");
							}

							if (Double.parseDouble(value) > Double.parseDouble(owner.tblDataStorage[row][2])) {
								JOptionPane.showMessageDialog(
										interactive
										,"The thing to input the value whose minimum value is larger than the maximum value cannot be done."
										,"WARN"
										,JOptionPane.ERROR_MESSAGE);
								return false;
							} else if (Double.parseDouble(value) > Double.parseDouble(owner.tblDataStorage[row][3])) {
								JOptionPane.showMessageDialog(
										interactive
										,"Larger value than the current value cannot be set as minimum value."
										,"WARN"
										,JOptionPane.ERROR_MESSAGE);
								return false;
							}


						}
						// For a new Max the mirrored checks run: with Min 0 and Current 4, a Max
						// of 3 is refused because it is below Current.
						if (col == 2) {
							if(owner.tblDataStorage[row][1].indexOf(",",0) != -1){
								owner.tblDataStorage[row][1] = StringTool.replaceString(owner.tblDataStorage[row][1],",","");
							}
							if(owner.tblDataStorage[row][3].indexOf(",",0) != -1){
								owner.tblDataStorage[row][3] = StringTool.replaceString(owner.tblDataStorage[row][3],",","");
							}
							if (Double.parseDouble(value) < Double.parseDouble(owner.tblDataStorage[row][1])) {
								JOptionPane.showMessageDialog(
										interactive
										,"The thing to input the value whose maximum value is smaller than minimum value cannot be done."
										,"WARN"
										,JOptionPane.ERROR_MESSAGE);
								return false;
							} else if (Double.parseDouble(value) < Double.parseDouble(owner.tblDataStorage[row][3])) {
								JOptionPane.showMessageDialog(
										interactive
										,"Smaller value than the  current value cannot be set as the maximum value."
										,"WARN"
										,JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
					}
					// A value in any column other than 1 or 2 that passes the column check is
					// accepted.
					return true;
				}
			}
//KeyListenerの未使用メソッド
			public void keyPressed(KeyEvent e) { /*Nothing*/ }
			public void keyReleased(KeyEvent e) { /*Nothing*/ }

			public void keyTyped(KeyEvent e) {
				// Allowed are digits, '.', '+', '-', E, e and backspace; key-typed events carry
				// VK_UNDEFINED as their key code, so any other typed character is consumed and
				// never reaches the field.
				String validValues = "0123456789.+-Ee"+ (char)8;
				char chr = e.getKeyChar();
				int code = e.getKeyCode();
				if ((code == KeyEvent.VK_UNDEFINED) && (validValues.indexOf(chr) == -1)) { e.consume(); }
			}
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
				// The row and column are kept for editingStopped, which receives only the event.
				this.row = row;
				this.col = col;
				//桁区切りのカンマを除去して編集させる
				if(((String)value).indexOf(",",0) !=-1){
					value = StringTool.replaceString((String)value,",","");
				}
				return super.getTableCellEditorComponent(table, value, isSelected, row, col);
			}
		}


		/**
		 * Table model over the String[][] given at construction; it keeps that array itself, so
		 * setValueAt writes straight into the panel's tblDataStorage.
		 */
		private static class MyTableModel extends AbstractTableModel {
			String					validValues;
			private Object[][]		tblDataStorage;
			private String[]		headerName;
			final TabParameterScanInteractive owner;

			public MyTableModel(TabParameterScanInteractive interactive, String[][] tblDataStorage) {
				super();
				this.owner = interactive;
				this.validValues = "0123456789.+-Ee" + (char)8;
				this.headerName = new String[]{"Id", "Min", "Max", "Current"};
				this.tblDataStorage = tblDataStorage;
			}

			public int getColumnCount() {
				return this.headerName.length;
			}
			public int getRowCount() {
				return this.tblDataStorage.length;
			}

			public String getColumnName(int col) {
				return this.headerName[col];
			}
			public Object getValueAt(int row, int col) {
				return this.tblDataStorage[row][col];
			}

			public void setValue(Object[][] value) {
				this.tblDataStorage = value;
			}
			public void setValueAt(Object value, int row, int col) {
				this.tblDataStorage[row][col] = value;
				// Notifies the table so that the changed cell is repainted.
				fireTableCellUpdated(row, col);
			}

			public boolean isCellEditable(int rowIndex, int colIndex) {
				//Min, Maxのみ編集可
				if((colIndex == 0) || (colIndex == 3)){
					return false;
				}
				return true;
			}
		}


		private void setInteractiveSimulation(){


			// Both lists are handed over, each after the kind has been set to its matching label.
			this.interactiveSimulation.setKindOfParameter("initial value");
			this.interactiveSimulation.setInteractiveParameterList(speciesValueSliderList,"initial value");
			this.interactiveSimulation.setKindOfParameter("parameter value");
			this.interactiveSimulation.setInteractiveParameterList(parameterValueSliderList,"parameter value");



		}

		private void resetSpecies(ListOf lstSBase,int i,double value){
			// The value goes to the initial amount when the species has one set, and otherwise to
			// the initial concentration, matching how rgstInitConfig_InitialValue read the start
			// value.
			Species beforeSpecie = (Species)lstSBase.get(i);

			if(beforeSpecie.isSetInitialAmount()){
				beforeSpecie.setInitialAmount(value);
			}else{
				beforeSpecie.setInitialConcentration(value);
			}
		}

		private void resetParameters(ListOf lstSBase,int point,int i,double value){
			// point picks the parameter in the given list and i the row of the parameters tab's
			// table; id, name, units and constant are copied from that row's columns 1, 2, 4 and
			// 5, and only the value comes from the argument. Boolean.valueOf yields true only for
			// the text "true", ignoring case.
			String[][] _tblDataStorage = this.tabParameters.getTblDataStorage();
			Parameter beforeSpecie = (Parameter)lstSBase.get(point);
			beforeSpecie.setId(_tblDataStorage[i][1]);
			beforeSpecie.setName(_tblDataStorage[i][2]);
			beforeSpecie.setValue(value);
			beforeSpecie.setUnits(_tblDataStorage[i][4]);
			beforeSpecie.setConstant(Boolean.valueOf(_tblDataStorage[i][5]));
		}


		/**
		 * Example: 250 gives "2.5" and -7 gives "-0.07".
		 */
		private String calcIntToDoubleDevide100(int value){
			Double d100 = new Double(100.0);
			Double dValue = new  Double(String.valueOf(value));
			dValue = new Double(dValue.doubleValue()/d100.doubleValue());
			return String.valueOf(dValue);
		}

		private int calcDoubleToIntMultiplie100(String value){
			if(value.indexOf(",",0) != -1){
				value =StringTool.replaceString(value,",","");
			}
			// Commas are removed, the number times 100 is cut toward zero by longValue and
			// narrowed to int, e.g. "1,234.567" gives 123456; a product outside the int range
			// wraps, because intValue keeps only the low 32 bits.
			return new Long(new Double(Double.parseDouble(value)*100.0).longValue()).intValue();
		}

	}
