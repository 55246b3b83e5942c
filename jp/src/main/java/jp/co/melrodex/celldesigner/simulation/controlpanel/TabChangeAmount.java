/*
 * Builds a Swing panel where the user sets a time range (span and interval) and types species
 * amounts at each time point, and keeps those settings in a ChangeAmount object. Species ids and
 * initial quantities come from the parent window's species list, or from an SBML file through
 * libSBML. Span and step produce the time-point column headers, and getMainTable merges these into
 * the String grid tblDataStorage, which the table model, cell editors and renderers read and write
 * directly. Toggling the check box or pressing Enter in a span or step field runs actionPerformed,
 * which validates input, updates changeAmount and rebuilds the panel.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jp.co.melrodex.celldesigner.simulation.util.FormatF;
import jp.co.melrodex.celldesigner.simulation.util.SimulationCheck;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.co.melrodex.celldesigner.simulation.viewparts.LimitedField;
import jp.co.melrodex.celldesigner.simulation.viewparts.NumericField;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.Species;

/**
 * Acts as the ActionListener for the check box and for both span and step fields, so
 * actionPerformed tells them apart by event source.
 */
public class TabChangeAmount extends JPanel implements ActionListener
{
	// メインパネルサイズ
	private final int X_WIDTH = 850;
	private final int Y_WIDTH = 500;

	//SBMLのXMLファイル
	private File XMLFile = null;

	// チェックボックス
	private JCheckBox chkChangeAmount = null;

	// チェックの状態
	private boolean bChangeAmount = false;

	// Fixed部表示ボーダ
	private JTable mainTable = null;
	/**
	 * Column headers of the table: a label column, the time-0 column and one column per time
	 * point; setHeaderName also hands this list to changeAmount.
	 */
	private List headerName = new ArrayList();
	/**
	 * Parallel to initialQuantity: index i in both lists describes table row i.
	 */
	private List specieId = new ArrayList();
	private List initialQuantity = new ArrayList();
	private GridBagLayout grbLayout = null;
	private JScrollPane scrPane = null;
	private JLabel lblChangeAmount = null;
	/**
	 * Grid behind the table: column 0 holds the species id, column 1 the initial quantity shown
	 * under time "0", and columns 2 onward the user-entered amounts.
	 */
	private String[][] tblDataStorage = null;
	private TableModel tblModel = null;
	private final int NUM_COL = 8;

	private TabPlotSetting plotSetting = null;
	private SBMLPanelLists sbmlPanelLists = null;
	private TabSpecies species = null;

	private JLabel lblInterval = null;
	/**
	 * Field initializers run before either constructor body, so both fields exist and already have
	 * this panel as listener; every rebuild reuses the same two fields.
	 */
	private JTextField txtFldSpan = getTextFieldSpan();
	private JTextField txtFldStep = getTextFieldStep();
	/**
	 * Span and step in numeric form; the second constructor sets them to 240 and 30, and
	 * actionPerformed or a loaded XML replaces them.
	 */
	private double spanValue ;
	private double stepValue ;

private ChangeAmount changeAmount = null;

/**
 * Holds the same ids as specieId and is given to changeAmount by setChangeAmount.
 */
private ArrayList speciesList = new ArrayList();

	private ControlPanelMainWindow parent = null;


	/**
	 * Table most recently built by getMainTable; mainTable is assigned from it.
	 */
	private JTable _mainTable;


	/**
	 * @return JTable を戻します。
	 */
	public JTable getMainTableObj() {
		return _mainTable;
	}

	/**
	 * @return changeAmount を戻します。
	 */
	public ChangeAmount getChangeAmount()
	{
		return changeAmount;
	}

	/**
	 * @param changeAmount changeAmount を設定します。
	 */
	public void setChangeAmount(ChangeAmount changeAmount)
	{
		this.changeAmount = changeAmount;
	}


	// コンストラクタ
	public TabChangeAmount(TabPlotSetting plotSetting,File XMLFile)
	{
		this.plotSetting = plotSetting;
		this.XMLFile = XMLFile;

		//オブジェクトの初期化
		initThisObjectInformation();

		//各コンポーネントの表示
		addComponents();

		//セットステータス
		setEnableStatusOnComponents();

		plotSetting.setChangeAmount(this);

	}

	public TabChangeAmount(ControlPanelMainWindow parent,ChangeAmount changeAmount, SBMLPanelLists sbmlPanelLists,
			TabSpecies species,TabPlotSetting plotSetting)
	{
		this.parent = parent;
		this.changeAmount = changeAmount;
		this.sbmlPanelLists = sbmlPanelLists;
		this.plotSetting = plotSetting;
		this.species = species;
		species.setTabChangeAmount(this);

		// Must run before addComponents, because setLblChangeAmount writes spanValue and stepValue
		// into the fields and setHeaderName derives the columns from them.
		setInitValue();

		plotSetting.setChangeAmount(this);

		//オブジェクトの初期化
		initThisObjectInformation();

		//各コンポーネントの表示
		addComponents();

		//セットステータス
		setEnableStatusOnComponents();

		// Runs last, so tblDataStorage and headerName already exist when they are copied into
		// changeAmount.
		setChangeAmount(parent.isXMLLoad);

	}

	/**
	 * With these defaults setHeaderName yields 0, 30, 60 … 240, which is nine time columns plus
	 * the label column.
	 */
	private void setInitValue(){
		double initSpanValue = 240.0;
		double initStepValue = 30.0;
		spanValue = initSpanValue;
		stepValue = initStepValue;

	}


	/**
	 * オブジェクトの初期化(G)
	 *
	 */
	private void initThisObjectInformation()
	{
		//GridBagLayout
		grbLayout = new GridBagLayout( );
		setLayout( grbLayout );

		//パネル自体のサイズ
		setSize( X_WIDTH, Y_WIDTH );

	}


	/**
	 * 各コンポーネントの組合わせ(G)
	 *
	 */
	private void addComponents()
	{

		//ChangeAmountの表示
		setLblChangeAmount();

	}

	/**
	 * 「changeAmount」を表示する。(G)
	 *
	 */
	public void setLblChangeAmount()
	{
		//旧チェックボタン,ChangeAmountラベルの削除
		if ( chkChangeAmount != null )
		{
			// The method can run again to rebuild the panel, so the old components are removed
			// first; the panel stays hidden until setVisible(true) at the end.
			remove( chkChangeAmount );
			setVisible( false );
		}

		if ( lblChangeAmount != null )
		{
			remove( lblChangeAmount );
			setVisible( false );
		}

		if ( lblInterval != null )
		{
			// Only the bordered container is replaced; the span and step fields are re-added to
			// the new container below.
			remove( lblInterval );
		}

		GridBagConstraints grc = new GridBagConstraints();

		//表示ボタンの表示
		chkChangeAmount = getChkChangeAmount();
		// The new check box takes its state from bChangeAmount, which actionPerformed keeps in
		// step, so a rebuild does not reset the box.
		grc.gridx = 0;
		grc.gridy = 0;
		grc.gridwidth = 1;
		grc.gridheight = 1;
		grc.weightx = 1.0;
		grc.weighty = 0.0;
		grc.insets  = new Insets( 5, 5, 2, 2 );
		grc.ipadx = 50;
		grc.ipady = 5;
		grc.anchor = GridBagConstraints.FIRST_LINE_START;
		grbLayout.setConstraints( chkChangeAmount, grc );
		add( chkChangeAmount );

		// XMLロード済みなら、保存されたチェック状態を反映する
		if (parent.isXMLLoad) {
			// After an XML load the saved flag overrides bChangeAmount.
			chkChangeAmount.setSelected( changeAmount.doChangeAmount() );
		}

		txtFldSpan.setText(String.valueOf(spanValue));
		txtFldStep.setText(String.valueOf(stepValue));
		txtFldSpan.setHorizontalAlignment(SwingConstants.RIGHT);
		txtFldStep.setHorizontalAlignment(SwingConstants.RIGHT);

		lblInterval = getLblInterval();
		// The 2x2 grid fills row by row, so "To" sits beside the span field and "Interval" beside
		// the step field.
		lblInterval.add(new JLabel("To"));
		lblInterval.add(txtFldSpan);
		lblInterval.add(new JLabel("Interval"));
		lblInterval.add(txtFldStep);

		grc.gridx = 0;			// x座標　左から0
		grc.gridy = 1;			// y座標　上から0
		grc.gridwidth = 1;
		grc.gridheight = 1;
		grc.insets  = new Insets( 5, 5, 2, 2 );
		grc.ipadx = 200;
		grc.ipady = 55;
		grc.anchor = GridBagConstraints.FIRST_LINE_START;

		grbLayout.setConstraints( lblInterval, grc );
		add( lblInterval );

		if (parent.isXMLLoad) {
			// XMLロード済みなら、保存されたspan,stepを反映する
			spanValue = Double.parseDouble(changeAmount.getSpan());
			stepValue = Double.parseDouble(changeAmount.getStep());
			txtFldSpan.setText(changeAmount.getSpan());
			txtFldStep.setText(changeAmount.getStep());
		}

		//メインテーブルの表示
		mainTable = getMainTable();
		// getMainTable rebuilds the headers, species rows and grid each time, so any change to
		// span, step or species shows up here.
		scrPane = new JScrollPane( mainTable );

		lblChangeAmount = getLblChangeAmount();
		lblChangeAmount.add( scrPane );

		grc.gridx = 0;
		grc.gridy = 2;
		grc.gridwidth = 1;
		grc.gridheight = 1;
		// The GridBagConstraints object is reused, so weightx 1.0 from the check box and ipadx 200
		// and ipady 55 from the interval panel still apply; weighty 1.0 with fill BOTH lets the
		// table take the rest of the height.
		grc.weighty = 1.0;
		grc.insets  = new Insets( 0, 5, 0, 5 );
		grc.fill = GridBagConstraints.BOTH;

		grbLayout.setConstraints( lblChangeAmount, grc );
		add( lblChangeAmount );

		setVisible( true );

	}


	/**
	 * 各コンポーネントの状態（活性、非活性）(G)
	 *
	 */
	public void setEnableStatusOnComponents()
	{
		// The table, both fields and the scroll pane are enabled only while the check box is
		// selected; the renderer also greys cells from the same check.
		if ( !chkChangeAmount.isSelected() )
		{
			lblChangeAmount.setEnabled( false );
			mainTable.setEnabled( false );
			txtFldSpan.setEnabled(false);
			txtFldStep.setEnabled(false);
			scrPane.setEnabled( false );

		}
		else
		{
			lblChangeAmount.setEnabled( true );
			mainTable.setEnabled( true );
			txtFldSpan.setEnabled(true);
			txtFldStep.setEnabled(true);
			scrPane.setEnabled( true );
		}

	}

	/**
	 * 「change amount」用ボタンの取得(G)
	 * @return 「change amount」用ボタン
	 *
	 */
	private JCheckBox getChkChangeAmount()
	{
		JCheckBox _chkChangeAmount = new JCheckBox( "Change amount", false );
		// The constructor argument false is overwritten at once by bChangeAmount.
		_chkChangeAmount.setSelected( bChangeAmount );
		_chkChangeAmount.addActionListener( this );

		return _chkChangeAmount;
	}

	/**
	 * 「change amount」ボーダーパネルの取得(G)
	 * @return 「change amount」ボーダーパネル
	 *
	 */
	private JLabel getLblChangeAmount()
	{
		JLabel _lblChangeAmount = new javax.swing.JLabel();
		// A JLabel serves as a titled container, and the 1x1 GridLayout makes the scroll pane fill
		// it.
		_lblChangeAmount.setBorder( new TitledBorder( "Change amount" ) );
		_lblChangeAmount.setLayout( new GridLayout( 1, 1 ) );

		return _lblChangeAmount;
	}


	/**
	 * 「change amount」のメインテーブルの取得(G)
	 * @return 「change amount」のメインテーブル
	 *
	 */
	private JTable getMainTable()
	{
		_mainTable = null;

		//ヘッダ(時刻)の設定

		setHeaderName();

		//固定分部分の設定
		setFixedPart();
		// With no saved amounts the grid starts empty, sized species × headers; columns 0 and 1
		// are filled below.
		if (changeAmount.getAmounts()==null){
			tblDataStorage = new String[specieId.size()][headerName.size()];
		}else{
			String[][] beforeTblDataStorage = null;
			// On a rebuild, old cells are copied by column index, not by time value. A wider table
			// keeps every old column and leaves the new ones null; a narrower one drops the
			// trailing columns. Rows are matched by the species id in column 0; a species with no
			// old row starts empty.
			if (tblDataStorage != null){
				beforeTblDataStorage=tblDataStorage;

				tblDataStorage = new String[specieId.size()][headerName.size()];

				if (beforeTblDataStorage.length == 0 || headerName.size() > beforeTblDataStorage[0].length){
					for (int i=0;i<specieId.size();i++){
						int r = findOldRow(beforeTblDataStorage, specieId.get(i));
						if (r < 0) continue;
						for (int k=0;k<beforeTblDataStorage[r].length;k++){
							tblDataStorage[i][k] = beforeTblDataStorage[r][k];
						}
					}
				}else if (headerName.size() <= beforeTblDataStorage[0].length){

					for (int i=0;i<specieId.size();i++){
						int r = findOldRow(beforeTblDataStorage, specieId.get(i));
						if (r < 0) continue;
						for (int k=0;k<headerName.size() && k<beforeTblDataStorage[r].length;k++){
							tblDataStorage[i][k] = beforeTblDataStorage[r][k];
						}
					}
				}
			}else{
				// On the first build with saved amounts, that array itself becomes the grid;
				// columns 0 and 1 are then overwritten from the current species.
				tblDataStorage = changeAmount.getAmounts();
			}
		}

		int i=0;
		Iterator itSpecieId      = specieId.iterator();
		Iterator itInitQuantity  = initialQuantity.iterator();

		// 画面表示用の数値フォーマット
		// 仕様：
		//       左：整数部桁数に応じて動的に設定
		//       右：小数部が指数表示の場合は切り捨て
		//           小数部が指数表示以外の場合は小数部桁数に応じて動的に設定
		String iqv = ""; // InitQuantity Value
		// Widest integer part and widest non-exponent fraction over all quantities; for "12.5" and
		// "3.125", left is 2 and right is 3.
		int left      = 0;
		int right     = 0;
		while (itInitQuantity.hasNext()){
			iqv = (String) itInitQuantity.next();
			StringTokenizer token = new StringTokenizer(iqv,".");
			// String.valueOf of a double contains a '.', so the first token is the integer part
			// and the second the fraction, which may carry an exponent as in "1.0E-5".
			String firstToken = token.nextToken();
			if(firstToken.length() > left){
				left      = firstToken.length();
			}
			String lastToken = token.nextToken();
			// An exponent fraction such as "0E-5" does not count toward the fraction width.
			if(lastToken.indexOf("E") == -1){
				if(lastToken.length() > right      ){
					right      = lastToken.length();
				}
			}
		}

		// The quantity iterator is recreated because the width pass used it up; it advances in
		// step with the id iterator.
		i=0;
		itInitQuantity  = initialQuantity.iterator();
		while ( itSpecieId.hasNext() )
		{
			tblDataStorage[i][0] = (String)itSpecieId.next();
			String value = (String)itInitQuantity.next();

			// 指数表示以外は桁数を揃えて表示
			if(value.indexOf("E") == -1){
				// Non-exponent values go through FormatF built from the common widths, and commas
				// are removed from the result; exponent values keep their text apart from comma
				// removal.
				FormatF df = new FormatF(left,right);

				value = String.valueOf(df.format(Double.parseDouble(value)));
				if (value.indexOf(",",0) != -1){
					value = StringTool.replaceString(value, ",", "");
				}
				tblDataStorage[i++][1] = value;
			}
			else{
				if (value.indexOf(",",0) != -1){
					value = StringTool.replaceString(value, ",", "");
				}
				tblDataStorage[i++][1] = value;
			}
		}

		//テーブルモデルの作成
		tblModel = new MyTableModel( this );

		//メインテーブルの作成
		_mainTable = new JTable( tblModel );
		// Columns cannot be reordered, so model index j always matches header j and the renderer's
		// column checks.
		_mainTable.setCellSelectionEnabled( true );
		_mainTable.getTableHeader().setReorderingAllowed( false );

		// Each column gets its own editor and renderer; columns 0 and 1 get the non-editable look,
		// matching MyTableModel.isCellEditable.
		int colSize = headerName.size();
		for ( int j = 0; j < colSize; j++ )
		{
			TableColumn col = _mainTable.getColumnModel().getColumn( j );
			col.setCellEditor( new TextCellEditor( this, new JTextField() ) );
			col.setHeaderValue( String.valueOf( headerName.get( j) ));

			if ( j >= 2 )
			{
				col.setCellRenderer( new ColoredTableCellRenderer( this, true ) );

			}
			else
			{
				col.setCellRenderer( new ColoredTableCellRenderer( this, false ) );
			}

			if ( j == 0 )
			{
				col.setPreferredWidth( 100 );
			}
		}

		// The grid is handed to changeAmount after every build, so it sees the current species ids
		// and quantities.
		changeAmount.setAmounts(tblDataStorage);

		// With auto-resize off, wide tables scroll sideways instead of shrinking columns.
		_mainTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		_mainTable.setSize(500,300);


		return _mainTable;
	}

	private int findOldRow(String[][] oldData, Object id)
	{
		// Linear search on column 0; with duplicate ids the first match wins, rows of length 0 are
		// skipped, and -1 means the id has no old row.
		for (int r = 0; r < oldData.length; r++)
		{
			if (oldData[r].length > 0 && id.equals(oldData[r][0]))
			{
				return r;
			}
		}
		return -1;
	}

	/**
	 * PlotSetting設定用タブの設定(G)
	 * @param plotSetting
	 *
	 */
	public void setPlotSetting( TabPlotSetting plotSetting )
	{
		this.plotSetting = plotSetting;
	}

	/**
	 * スパンの値を設定するカラム（横)名を設定する。
	 *
	 */
	public void setHeaderName()
	{
		// Headers start with "0" and add step until span is passed; with span 240 and step 30 the
		// headers are "0", "30.0" … "240.0". A step that does not divide span stops at the last
		// multiple at or below span.
		double SpanValue = spanValue;
		double StepValue = stepValue;
		double sumValue = StepValue;
		headerName.clear();
		headerName.add("species/time point");
		headerName.add("0");

		while(sumValue <= SpanValue)
		{
			headerName.add(String.valueOf(sumValue));
			sumValue = sumValue + StepValue;

			// Each running sum goes through StringTool.convertNumberFormat and is parsed back
			// before the next comparison with span.
			sumValue =Double.parseDouble(StringTool.convertNumberFormat(sumValue));
		}

		// ArrayList is cast because headerName is always created as an ArrayList.
		changeAmount.setHeaderName((ArrayList)headerName);
	}


	/**
	 * SpeciesIDの貼り付けの際に編集不可となる現象の回避
	 *
	 */
	public void pasteHeaderName()
	{
		// Reinstalls fresh editors and header labels on the existing table; it expects that table
		// to still have headerName.size() columns.
		int colSize = headerName.size();

		for ( int j = 0; j < colSize; j++ )
		{
			TableColumn col = mainTable.getColumnModel().getColumn( j );
			col.setCellEditor( new TextCellEditor( this, new JTextField() ) );
			col.setHeaderValue( String.valueOf( headerName.get( j) ));
		}

	}

	/**
	 * 「Change amount」の数値入力欄の再表示
	 *
	 *
	 */
	public void redrawMainTable()
	{
		//旧ChangeAmountラベルの削除
		remove( lblChangeAmount );
		// Unlike setLblChangeAmount, only the table area is rebuilt; the check box and span and
		// step fields stay in place.
		setVisible( false );

		GridBagConstraints grc = new GridBagConstraints();

		//メインテーブルの表示
		mainTable = getMainTable();
		scrPane = new JScrollPane( mainTable );

		lblChangeAmount = getLblChangeAmount();
		lblChangeAmount.add( scrPane );

		grc.gridx = 0;
		grc.gridy = 2;
		grc.gridwidth = 1;
		grc.gridheight = 1;
		grc.weighty = 1.0;
		// These constraints differ from setLblChangeAmount: a 350-pixel bottom inset, larger
		// internal padding and no fill.
		grc.insets  = new Insets( 0, 5, 350, 5 );
		grc.ipadx = 500;
		grc.ipady = 350;
		grbLayout.setConstraints( lblChangeAmount, grc );
		add( lblChangeAmount );

		setVisible( true );
	}


	public void setFixedPart()
	{
		try
		{
			// All three lists are cleared first, so repeated calls rebuild them rather than
			// append.
			initialQuantity.clear();
			specieId.clear();
			speciesList.clear();
			StringTokenizer tokenizer = null;
			String idSequence = "";

			ArrayList listOfSpeciesData = parent.listOfSpeciesData;


			for(int i = 0; i < listOfSpeciesData.size(); ++i){
				SpeciesData speciesD = (SpeciesData)listOfSpeciesData.get(i);
				Species species = speciesD.getSpecies();
				// Initial amount is used when set, otherwise initial concentration; either becomes
				// a double string for the width pass in getMainTable.
				initialQuantity.add(String.valueOf(species.isSetInitialAmount() ? species.getInitialAmount() : species.getInitialConcentration()));

				String idseq = "";
				// The row id is SpeciesData.toString(), not the libSBML species id.
				idseq = speciesD.toString();
				specieId.add(idseq);
				speciesList.add(idseq);


			}
		}
		catch ( Exception e )
		{
			// Any exception is printed and swallowed, so the lists keep whatever was added before
			// the failure.
			e.printStackTrace();
		}
	}

	public void setFixedPartByXML(File filepath)
	{

		// Appends to specieId and initialQuantity without clearing them first.
		SBMLDocument   sbmlDocument = new SBMLDocument();
		try
		{
			SBMLReader reader = new SBMLReader();
			sbmlDocument = reader.readSBML( filepath.getAbsolutePath() );


			StringTokenizer tokenizer = null;
			String idSequence = "";

			// Ids are joined with commas and split again, so an id containing a comma would become
			// two entries.
			idSequence = getElementIdSequence( sbmlDocument.getModel().getListOfSpecies() );
			tokenizer  = new StringTokenizer( idSequence, ",", false );
			while ( tokenizer.hasMoreTokens() )
			{
				specieId.add( tokenizer.nextToken() );
			}

			ListOf lstSBase = sbmlDocument.getModel().getListOfSpecies();

			int lstSize = (int)lstSBase.size();
			for ( int i = 0; i < lstSize; i++ )
			{
				Species species = (Species)lstSBase.get( i );

				// Same amount-or-concentration choice as setFixedPart, in the order of the model's
				// species list.
				initialQuantity.add( String.valueOf( species.isSetInitialAmount() ? species.getInitialAmount() : species.getInitialConcentration() ) );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}


	}

	public synchronized String getElementIdSequence( ListOf list )
	{
		String idseq = "";
		// A null or empty list gives ""; ids A, B and C give "A,B,C".
		if(list == null ) return idseq;

		int size = (int)list.size();
		if( size == 0 ) return idseq ;

		Species s = (Species)list.get( 0L );
		idseq = new StringBuffer( String.valueOf( idseq ) ).append( s.getId() ).toString();
		for( int i = 1; i < size ; i++ )
		{
			s = (Species)list.get( i );
			idseq = new StringBuffer( String.valueOf( idseq ) ).append( "," ).append( s.getId() ).toString();
		}
		return idseq;
	}

	/**
	 * 「change amount」ボーダーのラベル名の設定
	 *
	 *
	 */
	public void setLabelChangeAmount(String value)
	{
		// The value becomes the border label text and the span; it must parse as a double, or
		// spanValue and changeAmount stay unchanged.
		lblChangeAmount.setText(value);
		spanValue = Double.parseDouble(value);
		changeAmount.setSpan(value);
	}


	/**
	 * ヘッダ名のリストを取得する。
	 * @return ヘッダ名のリスト
	 *
	 */
	public List getHeaderName()
	{
		return headerName;
	}


	/**
	 * changeAmount用内部配列に一括で値を設定する
	 * @param row    対象行
	 * @param value 対象値
	 *
	 */
	public void updateDataStorageTable( int row, String value )
	{
		// Only column 1, the time-0 quantity, of the given row is replaced; the row must exist in
		// the current grid.
		tblDataStorage[row][1] = value;

	}


	public void actionPerformed( ActionEvent  e )
	{
		// change amount 部チェック
		if ( e.getSource() == chkChangeAmount )
		{
			//各コンポーネントの状態（活性、非活性）
			setEnableStatusOnComponents();

			// bChangeAmount is saved so a later rebuild creates the check box in the same state;
			// the repaint makes renderers redraw with the new colors.
			bChangeAmount = chkChangeAmount.isSelected();
			mainTable.repaint();

			// チェック状態をchangeAmountに反映する
			setDoChangeAmount();


		}
		else
		{

			//入力値チェック
				try
				{
					// Any unparsable text makes the handler return without a message or change.
					Double.parseDouble(txtFldSpan.getText());
					Double.parseDouble(txtFldStep.getText());

				}
				//不正な値を入力した場合
				catch(Exception ex)
				{
					return;

				}

				double sp = Double.parseDouble(txtFldSpan.getText());
				double st = Double.parseDouble(txtFldStep.getText());

				//spanが0の場合
				if (sp == 0.0)
				{
					// A zero span is rejected and the field is reset to the span stored in
					// changeAmount.
					JOptionPane.showMessageDialog( null, "Please set values that are larger than 0 to span." , "WARN", JOptionPane.ERROR_MESSAGE );

					txtFldSpan.setText(changeAmount.getSpan());
					return;
				}
				//stepが0の場合
				if (st == 0.0)
				{
					JOptionPane.showMessageDialog( null, "Please set values that are larger than 0 to step." , "WARN", JOptionPane.ERROR_MESSAGE );
					txtFldStep.setText(changeAmount.getStep());
					return;

				}
				//stepがspanより大きい場合
				if( sp < st)
				{
					// Step may equal span but not exceed it; both fields are reset to their stored
					// values.
					JOptionPane.showMessageDialog( this, "Please input a value that is smaller than span to step. ", "WARN", JOptionPane.INFORMATION_MESSAGE );
					txtFldSpan.setText(changeAmount.getSpan());
					txtFldStep.setText(changeAmount.getStep());
					return;
				}

			//各種値の更新
			spanValue = Double.parseDouble(txtFldSpan.getText());
			stepValue = Double.parseDouble(txtFldStep.getText());

			// The stored text is the field text as typed; the panel is then rebuilt, which carries
			// old cells over by column index, and the parent is told the new span.
			changeAmount.setSpan(txtFldSpan.getText());
			changeAmount.setStep(txtFldStep.getText());

			//Changeラベルの再表示
			setLblChangeAmount();

			//親ウィンドウへspanを通知
			parent.setSpanValue(txtFldSpan.getText());


		}
	}

	public ArrayList getSpeciesList(){
		return speciesList;
	}

	/**
	 * Rebuilds only the table area through redrawMainTable, keeping span, step and the check box.
	 */
	public void stateChanged(ChangeEvent e)
	{
		//Changeラベルの再表示
		redrawChangeAmount();
	}

	private JLabel getLblInterval(){
		JLabel _lblInterval = new JLabel();
		_lblInterval.setBorder(new TitledBorder("Time Point"));
		// Two rows of label and field pairs inside a titled border.
		_lblInterval.setLayout(new GridLayout(2,2));
		return _lblInterval;
	}

	private JTextField getTextFieldSpan(){
		JTextField _txtFldSpan = new NumericField();
		// LimitedField(8) becomes the document, presumably capping input at eight characters.
		_txtFldSpan.setDocument(new LimitedField(8));	// 制限桁数追加
		_txtFldSpan.addActionListener(this);

		_txtFldSpan.setPreferredSize(new Dimension(65, 20));	// サイズ変更

		return _txtFldSpan;
	}

	private JTextField getTextFieldStep(){
		JTextField _txtFldStep = new NumericField();
		_txtFldStep.setDocument(new LimitedField(8));	// 制限桁数追加
		_txtFldStep.addActionListener(this);

		_txtFldStep.setPreferredSize(new Dimension(65, 20));	// サイズ変更

		return _txtFldStep;
	}

	private void redrawChangeAmount(){

		redrawMainTable();

	}

	// チェック状態をchangeAmountに反映する
	private void setDoChangeAmount(){
		// Keeps changeAmount's flag equal to the visible check box.
		changeAmount.setDoChangeAmount(chkChangeAmount.isSelected());
	}


	/**
	 * @return chkChangeAmount を戻します。
	 */
	public boolean isChkChangeAmount() {
		return chkChangeAmount.isSelected();
	}

	public String[][] getTblDataStorage()
	{
		return tblDataStorage;
	}

	public void setTblDataStorage(String[][] tblDataStorage)
	{
		this.tblDataStorage = tblDataStorage;
	}

	// XML未ロードなら画面の値をchangeAmountに設定し、ロード済みならspeciesListのみ設定する
	private void setChangeAmount(boolean isLoaded)
	{
		// The branch reads parent.isXMLLoad directly; without a loaded XML the on-screen state is
		// copied into changeAmount, otherwise only the species list is sent.
		if (!parent.isXMLLoad)
		{
			changeAmount.setDoChangeAmount(chkChangeAmount.isSelected());
			changeAmount.setSpan(String.valueOf(spanValue));
			changeAmount.setStep(String.valueOf(stepValue));
			changeAmount.setSpeciesList(speciesList);
			changeAmount.setAmounts(tblDataStorage);
			changeAmount.setHeaderName((ArrayList)headerName);
		}
		else
		{
			changeAmount.setSpeciesList(speciesList);
		}
	}




	/*TableModelコンポーネント*/

	private static class MyTableModel extends AbstractTableModel
	{
		/**
		 * The model keeps no data of its own; every call reads the owner's current tblDataStorage,
		 * so a rebuilt grid shows without a new model.
		 */
		final TabChangeAmount owner;

		MyTableModel( TabChangeAmount owner )
		{
			this.owner = owner;
		}

		public int getRowCount()
		{
			// One row per species; an empty grid gives zero rows.
			return owner.tblDataStorage.length;
		}
		public int getColumnCount()
		{
			// The column count is read from row 0, or from the header names when there are no rows.
			if (owner.tblDataStorage.length == 0)
			{
				return owner.headerName.size();
			}
			return owner.tblDataStorage[0].length;
		}
		/**
		 * Cells never written are null.
		 */
		public Object getValueAt( int row, int col )
		{
			return owner.tblDataStorage[row][col];
		}

		public boolean isCellEditable( int rowIndex, int colIndex )
        {
        	// Column 0 (species id) and column 1 (initial quantity) are read-only; every
        	// time-point column is editable.
        	if ( colIndex <= 1 )
        	{
        		return false;
        	}
        	else
        	{
        		return true;
        	}
        }

	}


	/**
	 * change amount表の数値部を修正する用(G)
	 *
	 *
	 */
	private static class TextCellEditor extends DefaultCellEditor
	{
		/**
		 * Cell being edited, set by getTableCellEditorComponent and used by the listener when
		 * editing stops.
		 */
		int row;
		int col;
		final TabChangeAmount owner;
		private class TextCellEditorListener implements CellEditorListener
		{
			//データを編集完了(G)
			public void editingStopped( ChangeEvent e )
			{
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				// The editor wraps a JTextField, so its value is a String.
				String sValue = (String)editor.getCellEditorValue();

				//空白の場合、または、数値に変換できる場合
				if ( ( sValue.equals( "" ) ) || ( SimulationCheck.isBecomeToDouble( sValue ) ) )
				{

					if (sValue.indexOf(",",0) != -1){
						sValue = StringTool.replaceString(sValue, ",", "");
					}

					// Accepted text, empty or numeric with commas removed, goes straight into the
					// owner's grid, which is then pushed to changeAmount.
					owner.tblDataStorage[row][col] = sValue;
					owner.changeAmount.setAmounts(owner.tblDataStorage);

				}
				else
				{
					// Rejected text is not stored; the cell keeps its previous grid value.
					JOptionPane.showMessageDialog( null, "The value which is not the integer value is input. ", "WARN", JOptionPane.ERROR_MESSAGE );
				}

			}

			//データを編集しキャンセルボタンを押した場合に破棄(G)
			public void editingCanceled( ChangeEvent e )
			{
			}
		}

		TextCellEditor( TabChangeAmount owner, JTextField textField )
		{
			super( textField );
			this.owner = owner;

			// Editing starts on a single click.
			setClickCountToStart( 1 );
			addCellEditorListener( new TextCellEditorListener() );
		}

		public Component getTableCellEditorComponent( JTable table,
		                                              Object value, boolean isSelected, int row, int col )
		{
			// JTable calls this before editing begins, so row and col name the target cell when
			// editingStopped fires.
			this.row = row;
			this.col = col;
			return super.getTableCellEditorComponent( table, value, isSelected, row, col );
		}
	}


	/**
	 * change amount表の見栄えを変更する(G)
	 *
	 *
	 */
	public static class ColoredTableCellRenderer extends JLabel implements TableCellRenderer
	{
		boolean editStatus;
		final TabChangeAmount owner;


		public ColoredTableCellRenderer( TabChangeAmount owner, boolean editStatus )
		{
			super();
			this.owner = owner;
			this.editStatus = editStatus;
			setOpaque( true );
		}

		public Component getTableCellRendererComponent( JTable table, Object val,
		            boolean isSelected, boolean hasFocus, int row, int column )
		{
			// The value is read again from the model rather than taken from val.
			String value = (String)table.getModel().getValueAt( row, column );
			setText( value );

			//表全体の変更
			if ( !owner.chkChangeAmount.isSelected() )
			{
				// With the box cleared, every cell gets black text on a translucent grey, whatever
				// its column or selection.
				int RED = 50;
				int GREEN = 50;
				int BLUE = 50;
				int ALPHA = 50;

				setForeground( Color.BLACK );
				setBackground( new Color( RED, GREEN, BLUE, ALPHA ) );
			}
			else
			{
				//編集不可の場合の表示
				if ( !editStatus )
				{

					if ( isSelected )
					{
						setForeground( Color.WHITE );
						setBackground( Color.BLUE );
					}
					else
					{
						setForeground( Color.BLACK );
						setBackground( Color.WHITE );
					}
				}
				else//編集可能の場合の表示
				{

					// Editable cells get a faint blue tint when not selected; selected cells in
					// either kind of column get white on blue.
					int RED = 00;
					int GREEN = 00;
					int BLUE = 120;
					int ALPHA = 25;

					if ( isSelected )
					{
						setForeground( Color.WHITE );
						setBackground( Color.BLUE );
					}
					else
					{
						setForeground( Color.BLACK );
						setBackground( new Color( RED, GREEN, BLUE, ALPHA ) );
					}
				}
			}

			// Species ids are left-aligned and numbers right-aligned; one renderer instance serves
			// every cell of its column, so color and alignment are set again on every call.
			if ( column != 0 )
			{
				setHorizontalAlignment( JLabel.RIGHT );
			}
			else
			{
				setHorizontalAlignment( JLabel.LEFT );
			}

			validate();

			return this;
		}



	}
}
