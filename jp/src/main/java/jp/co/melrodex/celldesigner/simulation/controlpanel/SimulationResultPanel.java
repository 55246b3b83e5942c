/*
 * Displays simulation time courses as a line graph with a series list beside it, for either one
 * SBMLResults or several overlaid results. setData resets state and calls setBasicData. There
 * makeDrawSourceData fills speciesList, timeList and the raw and log vectors of dataList with one
 * entry per series at the same index, and matching lineColorList and lineVisibleList are built
 * from them. drawGraph then has makeDrawData derive value and time extents, and pushes everything
 * into the TimeSeriesPanel and the spinners. Colours and visibility are looked up by series name
 * in shared SpeciesColorSet and SpeciesVisible objects, whose change events make this panel
 * rebuild its lists. Selection flows both ways between the graph and the SpeciesListPanel, guarded
 * by changingSelectFlag, while settingFlag makes the spinner handlers ignore values the code sets
 * itself.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.co.melrodex.celldesigner.simulation.CvodeResults;
import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.TimeCourse;
import jp.co.melrodex.celldesigner.simulation.util.UniqueColors;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Species;

/**
 * シミュレーション結果を表すpanel
 */
public class SimulationResultPanel 
							extends JPanel 
							implements ColorChangeListener,
									   VisibleChangeListener,
									   ListSelectionLocationListener,
									   ChangeListener
{
    /**
     * CVODEのシミュレーション結果。
     */
    private CvodeResults cvodeResults = null;
    
    /**
     * SBMLシミュレーション結果
     */
    private SBMLResults allResults = null;
    
    /**
     * データ表示スケール：生
     */
    private static final int RAW = 0;
    
    /**
     * データ表示スケール：対数
     */
    private static final int LOG = 1;
    
    /**
     * データ表示スケール群
     */
    private static final int[] SCALE = {RAW, LOG};
    
    /**
     * スケール表示文字列群
     */
    private static final String[] SCALE_STRING = {"raw", "log"};
    
    /**
     * リスト中のデータ選択変更中を表すフラグ
     */
    private boolean changingSelectFlag = false;
    
    /**
     * 種の色セット
     */
    private SpeciesColorSet speciesColorSet = null;
    
    /**
     * 種の表示設定
     */
    private SpeciesVisible speciesVisible = null;
    
    private int showingDataIndex = 0;
    
    private int count = 0;
    
    /**
     * グラフの軸目盛表示を更新するリスナ
     */
    private GraphScaleControl graphScaleControl = null;
        
    /**
     * 時間刻みの値
     */                                   
    private double maxStepValue;
         
    /**
     * ステート変更のリスナリスト
     */
    private Vector listenerList = new Vector();
    
    /**
     * 時間のリスト
     */
    private Vector timeList = null;
    
    /**
     * データのリスト
     */
    private Vector[] dataList = null;
    
    /**
     * 種(物体量、パラメータ)の文字リスト
     */
    private Vector speciesList = null;
    
    /**
     * 種の色のリスト
     */
    private Vector lineColorList = null;
    
    /**
     * 種の表示/非表示のリスト
     */
    private Vector lineVisibleList = null;
        
    /**
     * データの最大値
     */
    private double maxData;
    
    /**
     * データの最小値
     */
    private double minData;
    
    /**
     * データの最大目盛
     */
    private double maxRange;
    
    /**
     * データの最小目盛
     */
    private double minRange;
    
    /**
     * データ現在表示の最大値
     */
    private double maxRangeNow;
    
    /**
     * データ現在表示の最小値
     */
    private double minRangeNow;
    
    /**
     * データ目盛の精度
     */
    private double incOrder;
    
    /**
     * 時間の最大値
     */
    private double maxTime;
    
    /**
     * 時間の最小値
     */
    private double minTime;
    
    /**
     * 時間現在表示の最大値
     */
    private double maxTimeNow;
    
    /**
     * 時間現在表示の最小値
     */
    private double minTimeNow;
    
    /**
     * データを作成済みを示すフラグ
     */
    private boolean makedSwTbl;
    
    /**
     * 表示データを作成済みを示すフラグ
     */
    private boolean makedSwDrawTbl;
    
    /**
     * 設定中はスピナ等の変更イベントを無視するためのフラグ
     */
    private boolean settingFlag = false;
    
    /**
     * simulationResultPanelのパネル
     */
    private JPanel jPanelMain = new JPanel();
    
    /**
     * 種のリストのパネル
     */
    private SpeciesListPanel jSpeciesListPanel = new SpeciesListPanel();
    
    private JPanel jPanelDataSelect = new JPanel();
    
    /**
     * 背景色と前景色
     */
    private Color bgColor = Color.WHITE;
    /**
     * Foreground colour given to the axis labels, the scale combo box and the category check
     * boxes; bgColor is applied to every panel of the graph area so they blend into one white
     * surface.
     */
    private Color ftColor = Color.BLACK;
    
    /**
     * 描画用
     */
    private JPanel jdrawPanel = new JPanel();
    
    /**
     * 表示用
     */
    private TimeSeriesPanel timeSeriesPanel = new TimeSeriesPanel();
    private JPanel southPanel = new JPanel();
    /**
     * yAxisPanel stacks the maximum spinner on top, the y tick labels in the middle and the
     * minimum spinner at the bottom; northPanel carries the scale selector and category check
     * boxes; xAxisPanel carries the x tick labels, the "Time" caption and the time-width spinner.
     */
    private JPanel yAxisPanel = new JPanel();
    private JPanel northPanel = new JPanel();
    private JPanel xAxisPanel = new JPanel();
    
    /**
     * 表示データの最小スピナ
     */
    private Spinner minRangeSpinner = new Spinner(4);
    /**
     * 表示データの最大スピナ
     */
    private Spinner maxRangeSpinner = new Spinner(4);
    /**
     * 表示データの時間幅スピナ
     */
    private Spinner timeIntervalSpinner = new Spinner(6);
    
    /**
     * Axis captions; yLabel sits beside the scale combo box in the top row, xLabel sits under the
     * x tick labels.
     */
    private JLabel yLabel = new JLabel();
    private JLabel xLabel = new JLabel();
    /**
     * Tick labels for each axis are drawn into these DrawPanels by GraphScaleControl, which
     * converts tick positions from graph coordinates into each panel's own coordinates.
     */
    private JPanel xAxisDrawPanel = new DrawPanel(this);
    private JPanel yAxisDrawPanel = new DrawPanel(this);
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JPanel jPanel6 = new JPanel();
    private JPanel jPanel9 = new JPanel();
    private JPanel jPanel7 = new JPanel();
    /**
     * Shifts the shown time window along the full time range; drawGraph and the time spinner
     * handler enable it only while the window is narrower than the whole range.
     */
    private JScrollBar timeScrollBar = new JScrollBar();
    /**
     * Natural logarithm of 10; dividing a natural log by this value gives a base-10 log.
     */
    private static double log10 = Math.log( 10 );
    /**
     * Entries follow SCALE_STRING, so the selected index is also the SCALE index used to pick
     * dataList[RAW] or dataList[LOG].
     */
    private JComboBox scaleList;
    
    /**
     * 種のチェクボックス
     */
    private JCheckBox checkSpecies = new JCheckBox();
    /**
     * Each of these check boxes decides whether its category of series is built by
     * makeDrawSourceData; toggling any of them rebuilds all tables through checkBoxAction.
     */
    private JCheckBox checkCompartment = new JCheckBox();
    private JCheckBox checkParameter = new JCheckBox();
    private JCheckBox checkFlux = new JCheckBox();
    
    /**
     * Scale index last chosen in the combo box; checkBoxAction redraws with it. It starts at 0,
     * matching the combo box's initial selection of "raw".
     */
    private int selectedValue;
    
    /**
     * When false, setSpeciesColorSet and setSpeciesVisible keep the current sets instead of
     * creating new ones for a null set; checkBoxAction clears it during a single-result rebuild
     * and sets it back afterwards.
     */
    private boolean isUpdate = true;
    
    /**
     * 表示されている結果に対してtrueのデータが格納されている。
     */
    private Boolean[] listOfVisibleResult;
    
    /**
     * 重畳されている物体に対してtrueのデータが格納されている。
     */
    private Boolean[] listOfOverlayedSpecies;
    
    /**
     * 結果が格納されているリスト
     */
    private ArrayList listOfResult;
    
    /**
     * simulation panel
     */
    private ControlPanelMainWindow parent;
    
    /**
     * SBMLpanelList
     */
    private SBMLPanelLists sbmlPanelLists;

    /**
     * Number of species series added in overlay mode; only the overlay branch of
     * makeDrawSourceData increments it and nothing here resets it, so repeated rebuilds add to the
     * total.
     */
    private int overlaySpeciesCount = 0;
    
    /**
     * Largest value, in the currently selected scale, among series that are visible;
     * makeLineVisible recomputes it from 0, so it is never below 0. For visible series peaking at
     * 3.2 and 7.5 it becomes 7.5, and resettingMaxRangeSpinner copies it into the y maximum
     * spinner.
     */
    private double maxRangeOfVisible;
    
    /**
     * Constructor
     */
	public SimulationResultPanel( ControlPanelMainWindow parent, SBMLPanelLists sbmlPanelLists ) {
        // The back references are stored before init, because init hands sbmlPanelLists to the
        // species list panel.
        super();
        this.sbmlPanelLists = sbmlPanelLists;
        this.parent = parent;
        try
        {
            // A failure while building the components is only printed, so the constructor still
            // returns a panel that may be partly built.
            init();
            setLocationScreenCenter();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 初期化
     */
    private void init()throws Exception {
        // Builds the layout: a horizontal split with the graph area on the left and the species
        // list on the right, then wires the spinners, combo box, check boxes and scroll bar to
        // their handlers and attaches GraphScaleControl to the graph.
        BorderLayout borderLayout10 = new BorderLayout();
        BorderLayout borderLayout1 = new BorderLayout();
        BorderLayout borderLayout01 = new BorderLayout();
        BorderLayout borderLayout03 = new BorderLayout();
        BorderLayout borderLayout2 = new BorderLayout();
        BorderLayout borderLayout3 = new BorderLayout();
        BorderLayout borderLayout5 = new BorderLayout();
        BorderLayout borderLayout6 = new BorderLayout();
        BorderLayout borderLayout7 = new BorderLayout();
        BorderLayout borderLayout12 = new BorderLayout();
        BorderLayout borderLayout14 = new BorderLayout();
		
		/**
		 * 画面構成の土台になるパネル
		 */
		JSplitPane splitMainPanel = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, true );
		splitMainPanel.setBorder( BorderFactory.createEmptyBorder() );
		// A resize weight of 1.0 gives all extra width to the graph side when the split pane
		// grows.
		splitMainPanel.setResizeWeight( 1.0 );
		splitMainPanel.setOneTouchExpandable(true);
		
		// The list panel needs the SBML lists and a back reference to this panel before any
		// listeners fire.
		jSpeciesListPanel.setSBMLPanelLists( sbmlPanelLists );
		jSpeciesListPanel.setSimulationResultPanel( this );
		
		// This anonymous listener calls an empty handler; the reaction to list location changes
		// comes from registering this panel itself a few steps below.
		jSpeciesListPanel.addListSelectionLocationListener(
			new ListSelectionLocationListener() {
				public void stateChanged( ListSelectionLocationEvent e )
				{
					jSpeciesListPanel_changeListSelectionLocation( e );
				}
		});
        
		// A selection in the species list is translated into series indices by changeSelectionData
		// and applied to the graph.
		jSpeciesListPanel.addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged( ListSelectionEvent e )
				{
					jSpeciesListPanel_changeListSelection( e );
				}
		});
		// Registers stateChanged(ListSelectionLocationEvent), which marks the first visible
		// selected series in the graph.
		jSpeciesListPanel.addListSelectionLocationListener( this );
		
		jPanelMain.setLayout( borderLayout03 );
        
        this.setLayout( borderLayout01 );
        
		splitMainPanel.setLeftComponent( jPanelMain );
		splitMainPanel.setRightComponent( jSpeciesListPanel );
		
		this.add( splitMainPanel, BorderLayout.CENTER );
		
		Border border1 = BorderFactory.createEmptyBorder( 2, 2, 2, 2 );
		Border border2 = BorderFactory.createEmptyBorder( 2, 2, 2, 2 );
		Border border3 = BorderFactory.createEmptyBorder( 2, 2, 2, 2 );
		Border border5 = BorderFactory.createEmptyBorder( 3, 0, 3, 0 );
        Border border7 = BorderFactory.createEmptyBorder();
		
        Border border13 = BorderFactory.createEmptyBorder( 0, 0, 3, 3 );
        Border border14 = BorderFactory.createEmptyBorder( 0, 0, 0, 18 );
        jdrawPanel.setLayout( borderLayout1 );
        jdrawPanel.setBackground( bgColor );
        jdrawPanel.setBorder( border1 );
        yAxisPanel.setLayout( borderLayout2 );
        yAxisPanel.setBackground( bgColor );
        yAxisPanel.setBorder( border2 );
        xAxisPanel.setLayout( borderLayout3 );
        xAxisPanel.setBackground( bgColor );
        xAxisPanel.setBorder( border3 );
        // All three spinners start at 0; drawGraph sets their real limits, step sizes and values
        // once data is present.
        minRangeSpinner.setValue( 0.0 );
        maxRangeSpinner.setValue( 0.0 );
        timeIntervalSpinner.setBackground( Color.white );
        timeIntervalSpinner.setValue( 0.0 );
        minRangeSpinner.setMinimumFractionDigits( 2 );
        // The spinner handlers return at once while settingFlag is true, so values written by
        // drawGraph do not feed back into the graph.
        minRangeSpinner.addChangeListener(
            new ChangeListener() {
                public void stateChanged( ChangeEvent e )
                {
                    minRangeSpinner_stateChanged( e );
                }
            });
        maxRangeSpinner.setMinimumFractionDigits( 2 );
        maxRangeSpinner.addChangeListener(
            new ChangeListener() {
                public void stateChanged( ChangeEvent e )
                {
                    maxRangeSpinner_stateChanged( e );
                }
            });
        timeIntervalSpinner.setMinimumFractionDigits( 2 );
        timeIntervalSpinner.addChangeListener(
            new ChangeListener() {
                public void stateChanged( ChangeEvent e )
                {
                    timeIntervalSpinner_stateChanged( e );
                }
            });
        timeSeriesPanel.setLayout( borderLayout7 );
        // Preferred size of the plotting area before the split pane or window resizes it.
        timeSeriesPanel.setPreferredSize( new Dimension( 400, 400 ) );
        yLabel.setForeground( ftColor );
        yLabel.setText( "Concentration" );
        jPanel9.setBackground( bgColor );
        jPanel9.add( yLabel );
        scaleList = new JComboBox( SCALE_STRING );
        scaleList.setBackground( Color.white );
        scaleList.setForeground( ftColor );
        scaleList.setSelectedIndex( 0 );
		
		// Switching between raw and log clears makedSwDrawTbl so makeDrawData recomputes extremes
		// from the other dataList entry. makeLineVisible must run after the redraw to recompute
		// maxRangeOfVisible in the new scale before resettingMaxRangeSpinner copies it into the
		// maximum spinner.
		scaleList.addActionListener( new ActionListener() {
        
			public void actionPerformed( ActionEvent e )
			{
				makedSwDrawTbl = false;
                selectedValue = ((JComboBox)e.getSource()).getSelectedIndex();
				drawGraph( ((JComboBox)e.getSource()).getSelectedIndex() );
				makeLineVisible();
                resettingMaxRangeSpinner();
			}
        });
		
        jPanel9.add( scaleList );
        
        checkSpecies.setBackground( bgColor );
        checkSpecies.setForeground( ftColor );
        checkSpecies.setText( "Species" );
        checkSpecies.setSelected( true );
        // The four category check boxes share checkBoxAction, which rebuilds every table from the
        // results for the new combination of categories.
        checkSpecies.addActionListener( new java.awt.event.ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
					checkBoxAction( e );
                }
        });
        jPanel9.add( checkSpecies );
        
        checkFlux.setBackground( bgColor );
        checkFlux.setForeground( ftColor );
        checkFlux.setText( "Fluxes" );
        checkFlux.setSelected( true );
        checkFlux.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
              checkBoxAction( e );
            }
          });
        jPanel9.add( checkFlux );
        checkParameter.setBackground( bgColor );
        checkParameter.setForeground( ftColor );
        checkParameter.setText( "Parameters" );
        checkParameter.setSelected( true );
        checkParameter.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
              checkBoxAction( e );
            }
          });
        jPanel9.add( checkParameter );
        checkCompartment.setBackground( bgColor );
        checkCompartment.setForeground( ftColor );
        checkCompartment.setText( "Compartments" );
        checkCompartment.setSelected( true );
        checkCompartment.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( ActionEvent e ) {
              checkBoxAction( e );
            }
          });
        jPanel9.add( checkCompartment );
        northPanel.setLayout( borderLayout6 );
        northPanel.setBackground( bgColor );
        jPanel2.setBackground( bgColor );
        northPanel.add( jPanel9, BorderLayout.WEST );
        xLabel.setHorizontalAlignment( SwingConstants.CENTER );
        xLabel.setHorizontalTextPosition( SwingConstants.CENTER );
        xLabel.setForeground( ftColor );
        xLabel.setText( "Time" );
        xLabel.setVerticalAlignment( SwingConstants.TOP );
        xLabel.setVerticalTextPosition( SwingConstants.TOP );
        xAxisDrawPanel.setBackground( bgColor );
        yAxisDrawPanel.setBackground( bgColor );
        timeSeriesPanel.setBackground( bgColor );
        timeIntervalSpinner.setOrientation( Spinner.HORIZONTAL );
        jPanel7.setLayout( borderLayout5 );
        jPanel7.setBackground( bgColor );
        jPanel7.setBorder( border5 );
        // The bar starts disabled with a visible amount of 0, so its value moves over the full
        // default range of 0 to 100 used by the window offset formula.
        timeScrollBar.setOrientation( JScrollBar.HORIZONTAL );
        timeScrollBar.setVisibleAmount( 0 );
        timeScrollBar.setEnabled( false );
        timeScrollBar.addAdjustmentListener( new AdjustmentListener()
        {
                public void adjustmentValueChanged( AdjustmentEvent e )
                {
                    timeScrollBar_adjustmentValueChanged( e );
                }
        });
        jPanel1.setBackground( bgColor );
        jPanel6.setBackground( bgColor );
       
        xAxisPanel.add(xAxisDrawPanel, BorderLayout.NORTH);
        xAxisPanel.add(jPanel6, BorderLayout.CENTER);
        xAxisPanel.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(timeIntervalSpinner, null);
        jPanel6.add(xLabel, null);
        northPanel.add(jPanel2, BorderLayout.CENTER);
        jdrawPanel.add(northPanel, BorderLayout.NORTH);
        jdrawPanel.add(yAxisPanel, BorderLayout.WEST);
        jdrawPanel.add(xAxisPanel, BorderLayout.SOUTH);
        jdrawPanel.add(timeSeriesPanel, BorderLayout.CENTER);
        yAxisPanel.add(minRangeSpinner, BorderLayout.SOUTH);
        yAxisPanel.add(maxRangeSpinner, BorderLayout.NORTH);

        yAxisPanel.add(yAxisDrawPanel, BorderLayout.CENTER);
        timeSeriesPanel.setBackground(bgColor);
        jPanelMain.add(timeScrollBar, BorderLayout.SOUTH);
        jPanelMain.add( jdrawPanel, BorderLayout.CENTER );
        // GraphScaleControl listens to the graph's change events and lays out tick labels again
        // each time the graph rescales or resizes.
        graphScaleControl = new GraphScaleControl( timeSeriesPanel,
            ( DrawPanel )xAxisDrawPanel, ( DrawPanel )yAxisDrawPanel );
        timeSeriesPanel.addChangeListener( graphScaleControl );
        
        // Graph selection changes are forwarded twice: first to this panel's own listeners, then
        // to stateChanged(ChangeEvent), which pushes the selection into the species list.
        timeSeriesPanel.addSelectChangeListener(
            new javax.swing.event.ChangeListener() {
                public void stateChanged( javax.swing.event.ChangeEvent e )
                {
                    fireStateChanged();
                }
        });
        timeSeriesPanel.addSelectChangeListener( this );
        // Only the height of 20 pixels matters for the x tick strip; BorderLayout stretches its
        // width.
        xAxisDrawPanel.setPreferredSize( new Dimension( 0, 20 ) );
        int top = maxRangeSpinner.getHeight() / 2;
        int bottom = minRangeSpinner.getHeight() / 2;
        int right = timeIntervalSpinner.getWidth() / 2;
        Border timeSeriesBorder = BorderFactory.createEmptyBorder( top, 0, bottom,
            right );
    }
    
    /**
     * セットが完了している場合にそのデータを表示させるもの。
     */
    public boolean setData( SBMLResults allResults )
    {
		// Resets every extent and rebuilds empty series vectors so nothing from a previous result
		// survives. The colour and visibility sets and listOfResult are left as they are, so an
		// earlier overlay keeps isOverlayMode true and earlier colours stay in use.
		maxData = 0;
		minData = 0;
		maxRange = 0;
		minRange = 0;
		maxRangeNow = 0;
		minRangeNow = 0;
		incOrder = 0;
		maxTime = 0;
		minTime = 0;
		maxTimeNow = 0;
		minTimeNow = 0;
		timeList = new Vector();
		dataList = new Vector[SCALE.length];
		
		for ( int i = 0; i < dataList.length; i++ )
		{
			dataList[i] = new Vector();
		}
		
		speciesList = new Vector();
		lineColorList = new Vector();
		lineVisibleList = new Vector();
        maxStepValue = 0.0;
		this.allResults = allResults;
		// Clearing makedSwTbl forces setBasicData to rebuild the source tables from allResults.
		makedSwTbl = false;
        
        setBasicData();
		
		// makeDrawData must recompute extremes from the fresh tables, so the drawing table flag is
		// cleared before drawGraph. The method returns true in every case.
		makedSwDrawTbl = false;
		// The graph is drawn on the scale the combo box shows.
		drawGraph( scaleList.getSelectedIndex() );
		
        return true;
    }
    
    /**
     * セットが完了している場合にそのデータを表示させるもの。
     */
    public boolean setData( SBMLResults allResults, SpeciesColorSet speciesColorSet,
        SpeciesVisible speciesVisible )
    {
        // Same reset as the single-argument version, but the supplied colour and visibility sets
        // are stored before setBasicData, so they are used instead of newly generated ones;
        // passing null lets setSpeciesColorSet and setSpeciesVisible create defaults while
        // isUpdate is true.
        maxData = 0;
        minData = 0;
        maxRange = 0;
        minRange = 0;
        maxRangeNow = 0;
        minRangeNow = 0;
        incOrder = 0;
        maxTime = 0;
        minTime = 0;
        maxTimeNow = 0;
        minTimeNow = 0;
        timeList = new Vector();
        dataList = new Vector[ SCALE.length ];
        
        for ( int i = 0; i < dataList.length; i++ )
        {
            dataList[ i ] = new Vector();
        }
        
        speciesList = new Vector();
        lineColorList = new Vector();
        lineVisibleList = new Vector();
        maxStepValue = 0.0;
        this.allResults = allResults;
        makedSwTbl = false;
        this.speciesColorSet = speciesColorSet;
        this.speciesVisible = speciesVisible;
        
        setBasicData();
        
        makedSwDrawTbl = false;
        drawGraph( scaleList.getSelectedIndex() );
        
        return true;
    }

    /**
     * 複数の結果を重畳して表示させるもの。
     */
    public boolean setData( Boolean[] listOfVisibleResult, Boolean[] listOfOverlayedSpecies, ArrayList listOfResult,
        SpeciesColorSet speciesColorSet, SpeciesVisible speciesVisible )
    {
        // The overlay lists are stored first; a non-null listOfResult switches isOverlayMode and
        // checkBoxAction to the overlay path. allResults is later set by makeDrawSourceData to the
        // first result in the list.
        this.listOfVisibleResult = listOfVisibleResult;
        this.listOfOverlayedSpecies = listOfOverlayedSpecies;
        this.listOfResult = listOfResult;

        maxData = 0;
        minData = 0;
        maxRange = 0;
        minRange = 0;
        maxRangeNow = 0;
        minRangeNow = 0;
        incOrder = 0;
        maxTime = 0;
        minTime = 0;
        maxTimeNow = 0;
        minTimeNow = 0;
        timeList = new Vector();
        dataList = new Vector[ SCALE.length ];
        
        for ( int i = 0; i < dataList.length; i++ )
        {
            dataList[ i ] = new Vector();
        }
        
        speciesList = new Vector();
        lineColorList = new Vector();
        lineVisibleList = new Vector();
        maxStepValue = 0.0;
        makedSwTbl = false;
        this.speciesColorSet = speciesColorSet;
        this.speciesVisible = speciesVisible;

        setBasicData( listOfVisibleResult, listOfOverlayedSpecies, listOfResult );
        
        makedSwDrawTbl = false;
        drawGraph( scaleList.getSelectedIndex() );
        
        return true;
    }
    
    public CvodeResults getCvodeResults()
    {
        return this.cvodeResults;
    }
    
    /**
     * Colour set keyed by series name, shared with the species list panel.
     */
    public SpeciesColorSet getSpeciesColorSet()
    {
        return this.speciesColorSet;
    }
    
    /**
     * Visibility set keyed by series name, shared with the species list panel.
     */
    public SpeciesVisible getSpeciesVisible()
    {
        return this.speciesVisible;
    }

    /**
     * Replaces the set without registering listeners or rebuilding lineColorList; the next
     * setBasicData or setSpeciesColorSet() call wires it in.
     */
    public void setSpeciesColorSet( SpeciesColorSet speciesColorSet )
    {
        this.speciesColorSet = speciesColorSet;
    }
    
    /**
     * Replaces the set without registering listeners or rebuilding lineVisibleList.
     */
    public void setSpeciesVisible( SpeciesVisible speciesVisible )
    {
        this.speciesVisible = speciesVisible;
    }
    
    /**
     * get speciesList
     * @return speciesList
     */
    public Vector getSpeciesList()
    {
        return speciesList;
    }

    /**
     * Count of species series built in overlay mode, summed over all rebuilds so far.
     */
    public int getOverlaySpeciesCount()
    {
        return this.overlaySpeciesCount;
    }

    /**
     * Overlay mode is defined only by whether the overlay setData has stored a non-null result
     * list.
     */
    public boolean isOverlayMode()
    {
        if (listOfResult == null)
        {
            return false;
        }
        return true;
    }

    /**
     * get speciesListPanel
     * @return speciesListPanel
     */
    public SpeciesListPanel getSpeciesListPanel()
    {
        return jSpeciesListPanel;
    }

    /**
     * IDに一致する種を探す。
     * @param id
     * @return 見つからない場合はnull
     */
    private Species getSpecies( String id )
	{
		// Linear search through the SBase list held by panel 3 of sbmlPanelLists; the first entry
		// whose id equals the argument is returned, and null when none match.
		ListOf listOfSpecies = sbmlPanelLists.getSBaseListPanel(3)
		.getSBaseList();
	
		for (int i = 0; i < listOfSpecies.size(); i++)
		{
			Species sp = (Species)listOfSpecies.get(i);
			if ( sp.getId().equals( id ) )
			{
				return sp;
			}
		}

		return null;
	}
    
    /**
     * IDに一致する種と結果の組を探す。
     * @param id
     * @param result
     * @return 見つからない場合はnull
     */
    private Object[] getSpecies( String id, SBMLResults result )
    {
        // Same search, but a match is returned as a two-element array of the Species and the given
        // result, the pairing that setBasicData recognises when naming series.
        ListOf listOfSpecies = sbmlPanelLists.getSBaseListPanel(3)
                                             .getSBaseList();
        
        for (int i = 0; i < listOfSpecies.size(); i++)
        {
            Species sp = (Species)listOfSpecies.get(i);
            if ( sp.getId().equals( id ) )
            {
                Object[] list = new Object[2];
                list[0] = sp;
                list[1] = result;
                return list;
            }
        }
        
        return null;
    }
    
    /**
     * Rebuilds the source tables only when makedSwTbl is false, makes sure colour and visibility
     * sets exist, then appends one colour and one visibility flag per speciesList entry. It
     * appends rather than replaces, so the lists line up with speciesList only when they start
     * empty, as setData makes them.
     */
    protected void setBasicData() 
    {
        if (!makedSwTbl) 
        {
			makeDrawSourceData();
        }
        setSpeciesColorSet();
        setSpeciesVisible();
		
        Iterator itr = speciesList.iterator();
        int i = 0;
                
        while (itr.hasNext()) 
        {
            Object obj = itr.next();
        
			// Series are named by species id, by species id plus the result's parameter info
			// joined with a fixed separator for a Species/result pair, or by the string itself;
			// this name is the key into the colour and visibility sets.
			String name = "";
            
            if ( obj instanceof Species )
            {
                Species sp = (Species)obj;
                name = sp.getId();
            }
            else if (obj instanceof Object[])
            {
                Object[] list = (Object[])obj;
                Species sp = (Species)list[0];
                SBMLResults result = (SBMLResults)list[1];
                //not parameter
                name = sp.getId() + "?\ufffd\ufffd@"+result.getParameterInfo();
            }
            else
            {
                name = (String)obj;
            }
	
			Color color = null;
        
			if ( speciesColorSet != null )
				color = speciesColorSet.getColor( name );
        
			// A series with no colour in the set, or with no set at all, is drawn blue.
			if (color == null)
				color = Color.BLUE;

			lineColorList.add(color);
        }
        
        itr = speciesList.iterator();
        i = 0;
                
			while (itr.hasNext()) 
			{
				Object obj = itr.next();
        
				String name = "";
            
				if ( obj instanceof Species )
				{
					Species sp = (Species)obj;
					name = sp.getId();
				}
				else if (obj instanceof Object[])
				{
					Object[] list = (Object[])obj;
					Species sp = (Species)list[0];
					SBMLResults result = (SBMLResults)list[1];
	            
					//not parameter
					name = sp.getId() + "?\ufffd\ufffd@" +result.getParameterInfo();
				}
				else
				{
					name = (String)obj;
				}

				Boolean isVisible = null;
			
				if ( speciesVisible != null )
					isVisible = speciesVisible.isVisible( name );
        
				// Series missing from the visibility set are shown by default.
				if ( isVisible == null )
					isVisible = new Boolean ( true );

				lineVisibleList.add(isVisible);
        
			}

			// The list panel receives the same sets and the same speciesList, so list rows and
			// graph lines share keys and order.
			jSpeciesListPanel.setSpeciesColorSet(speciesColorSet);
			jSpeciesListPanel.setSpeciesVisible(speciesVisible);
        setSpeciesList(speciesList);    
    }

    /**
     * @param listOfVisibleResult
     * @param listOfOverlayedSpecies
     * @param listOfResult
     */
    protected void setBasicData(Boolean[] listOfVisibleResult, Boolean[] listOfOverlayedSpecies, ArrayList listOfResult) 
    {
        // Overlay counterpart of setBasicData: the source tables are built from the visible
        // results and overlay flags, and the colour and visibility lists are then appended with
        // the same naming and defaults.
        if (!makedSwTbl) 
        {
            makeDrawSourceData(listOfVisibleResult, listOfOverlayedSpecies, listOfResult);
        }
        setSpeciesColorSet();
        setSpeciesVisible();
        
        Iterator itr = speciesList.iterator();
        int i = 0;
                
        while (itr.hasNext()) 
        {
            Object obj = itr.next();
        
            String name = "";
            
            if ( obj instanceof Species )
            {
                Species sp = (Species)obj;
                name = sp.getId();
            }
            else if (obj instanceof Object[])
            {
                Object[] list = (Object[])obj;
                Species sp = (Species)list[0];
                SBMLResults result = (SBMLResults)list[1];
                //not parameter
                name = sp.getId() + "?\ufffd\ufffd@"+result.getParameterInfo();
            }
            else
            {
                name = (String)obj;
            }
    
            Color color = null;
        
            if ( speciesColorSet != null )
                color = speciesColorSet.getColor( name );
        
            if (color == null)
                color = Color.BLUE;

            lineColorList.add(color);
        }
        
        itr = speciesList.iterator();
        i = 0;
                
            while (itr.hasNext()) 
            {
                Object obj = itr.next();
        
                String name = "";
            
                if ( obj instanceof Species )
                {
                    Species sp = (Species)obj;
                    name = sp.getId();
                }
                else if (obj instanceof Object[])
                {
                    Object[] list = (Object[])obj;
                    Species sp = (Species)list[0];
                    SBMLResults result = (SBMLResults)list[1];
                    
                    //not parameter
                    name = sp.getId() + "?\ufffd\ufffd@" +result.getParameterInfo();
                }
                else
                {
                    name = (String)obj;
                }

                Boolean isVisible = null;
            
                if ( speciesVisible != null )
                    isVisible = speciesVisible.isVisible( name );
        
                if ( isVisible == null )
                    isVisible = new Boolean ( true );

                lineVisibleList.add(isVisible);
        
            }

            jSpeciesListPanel.setSpeciesColorSet(speciesColorSet);
            jSpeciesListPanel.setSpeciesVisible(speciesVisible);
        setSpeciesList(speciesList);    
    }

	/**
	 * Builds the drawing extents if needed, then under settingFlag pushes time, data, colours and
	 * visibility into the graph and sets every spinner's limits, step and value; the graph
	 * selection is saved and restored around setData so a redraw keeps highlighted series.
	 */
	private void drawGraph( int scale ) 
	{
        if (!makedSwDrawTbl) {
			makeDrawData( scale );
		}
        settingFlag = true;
		Vector selected = timeSeriesPanel.getSelectedData();
		timeSeriesPanel.setData(timeList, dataList[ scale ]);
		timeSeriesPanel.setLineColor(lineColorList);
		timeSeriesPanel.setLineVisible(lineVisibleList);
		timeSeriesPanel.setSelectedData( selected );
		timeIntervalSpinner.setMaximum(maxTime);
		timeIntervalSpinner.setMinimum(minTime);
		// Time spinner step is a tenth of maxTime plus a small extra; for maxTime 100 it is
		// 10.001.
		double timeRC = ( ( maxTime / 10.0 ) + ( maxTime / 100000.0 ) );
		double ln10 = Math.log( 10 );
		// Fraction digits follow the order of magnitude of the step. For maxTime 0.01 the step is
		// about 0.0010001, its log10 is about -2.99996, the cast gives -2, delta is 2 and 3 digits
		// are used; for maxTime 100 delta is -1 and the minimum of 2 applies.
		int delta = -( int )( Math.log(timeRC) / ln10);
		if ( delta + 1 > 2 )
		{
			timeIntervalSpinner.setMinimumFractionDigits( delta + 1 );
		}
		else
		{
			timeIntervalSpinner.setMinimumFractionDigits( 2 );
		}
		
		// Same rule for the y spinners using maxRangeNow: 0.00123 gives delta 2 and 3 digits. For
		// maxRangeNow 0 the log is negative infinity, the cast yields Integer.MIN_VALUE, negating
		// it overflows back to Integer.MIN_VALUE, and the 2-digit branch is taken.
		delta = -( int )( Math.log( maxRangeNow ) / ln10);
		
		if ( delta + 1 > 2 )
		{
			maxRangeSpinner.setMinimumFractionDigits( delta + 1 );
			minRangeSpinner.setMinimumFractionDigits( delta + 1 );
		}
		else
		{
			maxRangeSpinner.setMinimumFractionDigits( 2 );
			minRangeSpinner.setMinimumFractionDigits( 2 );
		}
		
		timeIntervalSpinner.setRC(timeRC);
		timeIntervalSpinner.setValue(maxTimeNow);
		
        // The scroll bar is useful only when the shown time window is narrower than the full
        // range.
        if ( maxTimeNow == maxTime && minTimeNow == minTime )
        {
            timeScrollBar.setEnabled( false );
        }
        else
        {
            timeScrollBar.setEnabled( true );
        }

        // The y spinners step by incOrder and cannot go below minRange; there is no practical
        // upper limit.
        maxRangeSpinner.setRC( incOrder );
        maxRangeSpinner.setMaximum( Double.MAX_VALUE );
        maxRangeSpinner.setMinimum( minRange );
        maxRangeSpinner.setValue( maxRangeNow );
        minRangeSpinner.setRC(incOrder);
        minRangeSpinner.setMaximum(Double.MAX_VALUE);
        minRangeSpinner.setMinimum(minRange);
        minRangeSpinner.setValue(minRangeNow);
        timeSeriesPanel.setMaxMinValue( maxRangeNow, minRangeNow, maxTimeNow, minTimeNow );
        // The colour and visibility lists can be null after a change event cleared them, so they
        // are rebuilt before being handed to the graph.
        if ( lineColorList == null )
        {
            makeLineColor();
        }
        if ( lineVisibleList == null )
        {
            makeLineVisible();
        }
        timeSeriesPanel.setLineColor( lineColorList );
        timeSeriesPanel.setLineVisible( lineVisibleList );
        settingFlag = false;
        timeSeriesPanel.repaint();
	}
	
	/**
	 * Derives the y extents for the chosen scale and the time extents, resets the shown window to
	 * the full range, and marks the drawing table as built; the source tables are built first if
	 * needed.
	 */
	private void makeDrawData( int scale ) {
        
		if ( !makedSwTbl ) 
		{
			makeDrawSourceData();
		}
		settingFlag = true;
		// The extremes cover every series in the chosen scale, whether visible or not. NaN and
		// infinite log values are skipped so they do not become the extremes.
		maxData = Double.NEGATIVE_INFINITY;
		minData = Double.MAX_VALUE;
		double[] times = null;
		double[] values = null;
		Vector minV = new Vector();
		Vector maxV = new Vector();
		for ( int i = 0; i < speciesList.size(); i++ ) {
			times = ( double[] )timeList.get( i );
			values = ( double[] )( dataList[ scale ] ).get( i );
			for ( int j = 0; j < values.length; j++ ) {
				if ( Double.isNaN( values[ j ] ) || Double.isInfinite( values[ j ] ) )
					continue;
				maxData = Math.max( maxData, values[ j ] );
				minData = Math.min( minData, values[ j ] );
			}
		}

		// incOrder is one percent of the largest value and serves as the y spinner step and
		// headroom: for maxData 250 it is 2.5, giving maxRange 252.5.
		incOrder = Math.abs((maxData / 100.0));
        
        maxRange = maxData + incOrder;
		// The lower bound is 0, except on the log scale where it follows a negative minData.
		minRange = ( scale == LOG && minData < 0 ) ? minData - incOrder : 0;
		maxRangeNow = maxRange;
		minRangeNow = minRange;
		
		// Time extents come from timeList, so they follow the same series set as the value
		// extents.
		makeTimeData();
		
		makeLineColor();
        
		makedSwDrawTbl = true;
		settingFlag = false;
	}
	
	/**
	 * Single-result builder. For each checked category, in the order species, compartments,
	 * parameters, fluxes, it appends one name, one time array, one raw array and one log array per
	 * series; index i therefore means the same series in speciesList, timeList, dataList[0] and
	 * dataList[1].
	 */
	private void makeDrawSourceData() {
        
        settingFlag = true;
		makedSwDrawTbl = false;
		timeList = new Vector();
        dataList = new Vector[ SCALE.length ];
		for ( int i = 0; i < dataList.length; i++ ) {
			dataList[ i ] = new Vector();
		}
		speciesList = new Vector();
		maxData = Double.NEGATIVE_INFINITY;
		minData = Double.MAX_VALUE;
		double minStep = Double.MAX_VALUE;
		// With no result stored nothing is built and makedSwTbl stays false.
		if ( allResults != null ) {
			int numberOfTimePoint = allResults.getTimepoints();
			String gtype = "";
			if ( checkSpecies.isSelected() ) {
				TimeCourse c_values = allResults.getSpecies();
				if ( c_values != null ) {
					if ( c_values.getNames() != null ) {
						int neq = c_values.getNames().length;
						// Species names come from the parent's listOfSpeciesData, whose entry i is
						// taken to describe species column i of the result.
						ArrayList listOfSpeciesData = parent.listOfSpeciesData;
						for ( int i = 0; i < neq; i++ ) {
                            SpeciesData speciesD = (SpeciesData)listOfSpeciesData.get(i);
                            gtype = speciesD.toString();
                            double[] times = new double[ numberOfTimePoint ];
                            double[] values = new double[ numberOfTimePoint ];
                            double[] logValues = new double[ numberOfTimePoint ];
                            for ( int t = 0; t < numberOfTimePoint; t++ ) {
                                times[ t ] = allResults.getTime( t );
                                values[ t ] = c_values.getValue( t, i );
                                // The log table holds natural logarithms; Math.log gives negative
                                // infinity for 0 and NaN for negative values, which makeDrawData
                                // skips when finding extremes.
                                logValues[ t ] = Math.log( values[ t ] );
                            }
                            // minStep is overwritten for each species series, so it ends as the
                            // first time step of the last species built; a single-sample series
                            // uses its only time instead.
                            if ( times.length > 1 ) {
                                minStep = times[ 1 ] - times[ 0 ];
                            } else {
                                minStep = times[ 0 ];
                            }
							speciesList.add( gtype );
							timeList.add( times );
							dataList[ 0 ].add( values );
							dataList[ 1 ].add( logValues );
						}
					}
				}
			}
			if ( checkCompartment.isSelected() ) {
				TimeCourse a_values = allResults.getCompartments();
				if ( a_values != null ) {
					if ( a_values.getNames() != null ) {
						int neq = a_values.getNames().length;
						for ( int i = 0; i < neq; i++ ) {
							// Compartments, parameters and fluxes take their names from the
							// TimeCourse itself rather than from listOfSpeciesData.
							gtype = a_values.getName( i );
							double[] times = new double[ numberOfTimePoint ];
							double[] values = new double[ numberOfTimePoint ];
							double[] logValues = new double[ numberOfTimePoint ];
							for ( int t = 0; t < numberOfTimePoint; t++ ) {
								times[ t ] = allResults.getTime( t );
								values[ t ] = a_values.getValue( t, i );
								logValues[ t ] = Math.log( values[ t ] );
							}
							speciesList.add( gtype );
							timeList.add( times );
							dataList[ 0 ].add( values );
							dataList[ 1 ].add( logValues );
						}
					}
				}
			}			
			if ( checkParameter.isSelected() ) {
				TimeCourse p_values = allResults.getParameters();                
				if ( p_values != null ) {
					if ( p_values.getNames() != null ) {
						int neq = p_values.getNames().length;
						for ( int i = 0; i < neq; i++ ) {
							gtype = p_values.getName( i );
							double[] times = new double[ numberOfTimePoint ];
							double[] values = new double[ numberOfTimePoint ];
							double[] logValues = new double[ numberOfTimePoint ];
							for ( int t = 0; t < numberOfTimePoint; t++ ) {
								times[ t ] = allResults.getTime( t );
								values[ t ] = p_values.getValue( t, i );
								logValues[ t ] = Math.log( values[ t ] );
							}
							speciesList.add( gtype );
							timeList.add( times );
							dataList[ 0 ].add( values );
							dataList[ 1 ].add( logValues );
						}
					}
				}
			}
			if ( checkFlux.isSelected() ) {
				TimeCourse f_values = allResults.getFluxes();
				if ( f_values != null ) {
					if ( f_values.getNames() != null ) {
						int neq = f_values.getNames().length;
						for ( int i = 0; i < neq; i++ ) {
							gtype = f_values.getName( i );
							double[] times = new double[ numberOfTimePoint ];
							double[] values = new double[ numberOfTimePoint ];
							double[] logValues = new double[ numberOfTimePoint ];
							for ( int t = 0; t < numberOfTimePoint; t++ ) {
								times[ t ] = allResults.getTime( t );
								values[ t ] = f_values.getValue( t, i );
								logValues[ t ] = Math.log( values[ t ] );
							}
							speciesList.add( gtype );
							timeList.add( times );
							dataList[ 0 ].add( values );
							dataList[ 1 ].add( logValues );
						}
					}
				}
			}
			// maxStepValue receives that last first step, or Double.MAX_VALUE when no species
			// series was built.
			maxStepValue = minStep;
			makedSwTbl = true;
			settingFlag = false;
		}
	}
    
    // ToDo SBMLResultごとのデータについて表示させる物体などを決定できるようにする。
    private void makeDrawSourceData(Boolean[] listOfVisibleResult, Boolean[] listOfOverlayedSpecies,
                                    ArrayList listOfResult)
    {
        // Overlay builder. Category sizes are read from the first result, then for each checked
        // category every visible result contributes each flagged series, named with the result's
        // parameter info appended. Series are therefore ordered by category first and by result
        // second.
        settingFlag = true;
        makedSwDrawTbl = false;
        timeList = new Vector();
        dataList = new Vector[ SCALE.length ];
        for ( int i = 0; i < dataList.length; i++ )
        {
            dataList[ i ] = new Vector();
        }
        speciesList = new Vector();
        maxData = Double.NEGATIVE_INFINITY;
        minData = Double.MAX_VALUE;
        double minStep = Double.MAX_VALUE;
        if ( listOfResult != null )
        {
            // The first result becomes allResults, and its category sizes fix the offsets into
            // listOfOverlayedSpecies for all results.
            allResults = (SBMLResults)listOfResult.get(0);
            int numberOfTimePoint = allResults.getTimepoints();
            String gtype = "";
            int speciesLength = 0;
            int compartmentsLength = 0;
            int parametersLength = 0;
            int fluxesLength = 0;
            if ( allResults.getSpecies() != null
                && allResults.getSpecies().getNames() != null )
            {
                speciesLength = allResults.getSpecies().getNames().length;
            }
            if ( allResults.getCompartments() != null
                && allResults.getCompartments().getNames() != null )
            {
                compartmentsLength = allResults.getCompartments().getNames().length;
            }
            if ( allResults.getParameters() != null
                && allResults.getParameters().getNames() != null )
            {
                parametersLength = allResults.getParameters().getNames().length;
            }
            if ( allResults.getFluxes() != null
                && allResults.getFluxes().getNames() != null )
            {
                fluxesLength = allResults.getFluxes().getNames().length;
            }
            if ( checkSpecies.isSelected() )
            {
                ArrayList listOfSpeciesData = parent.listOfSpeciesData;
                SBMLResults targetResult;
                for (int j = 0; j < listOfVisibleResult.length; j++)
                {
                    if (listOfVisibleResult[j])
                    {
                        targetResult = (SBMLResults)listOfResult.get(j);
                        numberOfTimePoint = targetResult.getTimepoints();
                        TimeCourse c_values = targetResult.getSpecies();
                        int neq = 0;
                        if ( c_values != null )
                        {
                            if ( c_values.getNames() != null )
                            {
                                neq = c_values.getNames().length;
                            }
                        }
                        for ( int i = 0; i < neq; i++ )
                        {
                            // listOfOverlayedSpecies is one flag array over species, compartments,
                            // parameters and fluxes laid end to end. With 3 species, 2
                            // compartments and 4 parameters, compartment i uses flag i+3,
                            // parameter i uses i+5 and flux i uses i+9.
                            if (listOfOverlayedSpecies[i] == true)
                            {
                                SpeciesData speciesD = (SpeciesData)listOfSpeciesData.get(i);
                                gtype = speciesD.toString();
                                gtype += " "+targetResult.getParameterInfo();
                                double[] times = new double[ numberOfTimePoint ];
                                double[] values = new double[ numberOfTimePoint ];
                                double[] logValues = new double[ numberOfTimePoint ];
                                for ( int t = 0; t < numberOfTimePoint; t++ )
                                {
                                    times[ t ] = targetResult.getTime( t );
                                    values[ t ] = c_values.getValue( t, i );
                                    logValues[ t ] = Math.log( values[ t ] );
                                }
                                if ( times.length > 1 )
                                {
                                    minStep = times[ 1 ] - times[ 0 ];
                                }
                                else
                                {
                                    minStep = times[ 0 ];
                                }
                                speciesList.add( gtype );
                                timeList.add( times );
                                dataList[ 0 ].add( values );
                                dataList[ 1 ].add( logValues );
                                // Only species series are counted here, once per visible result.
                                overlaySpeciesCount++;
                            }
                        }
                    }
                }
            }
            if ( checkCompartment.isSelected() )
            {
                SBMLResults targetResult;
                for (int j = 0; j < listOfVisibleResult.length; j++)
                {
                    if (listOfVisibleResult[j])
                    {
                        targetResult = (SBMLResults)listOfResult.get(j);
                        numberOfTimePoint = targetResult.getTimepoints();
                        TimeCourse c_values = targetResult.getCompartments();
                        int neq = 0;
                        if ( c_values != null )
                        {
                            if ( c_values.getNames() != null )
                            {
                                neq = c_values.getNames().length;
                            }
                        }
                        for ( int i = 0; i < neq; i++ )
                        {
                            if (listOfOverlayedSpecies[i+speciesLength] == true)
                            {
                                gtype = c_values.getName( i );
                                gtype += " "+targetResult.getParameterInfo();
                                double[] times = new double[ numberOfTimePoint ];
                                double[] values = new double[ numberOfTimePoint ];
                                double[] logValues = new double[ numberOfTimePoint ];
                                for ( int t = 0; t < numberOfTimePoint; t++ )
                                {
                                    times[ t ] = targetResult.getTime( t );
                                    values[ t ] = c_values.getValue( t, i );
                                    logValues[ t ] = Math.log( values[ t ] );
                                }
                                if ( times.length > 1 )
                                {
                                    minStep = times[ 1 ] - times[ 0 ];
                                }
                                else
                                {
                                    minStep = times[ 0 ];
                                }
                                speciesList.add( gtype );
                                timeList.add( times );
                                dataList[ 0 ].add( values );
                                dataList[ 1 ].add( logValues );
                            }
                        }
                    }
                }
            }           
            if ( checkParameter.isSelected() )
            {
                SBMLResults targetResult;
                for (int j = 0; j < listOfVisibleResult.length; j++)
                {
                    if (listOfVisibleResult[j])
                    {
                        targetResult = (SBMLResults)listOfResult.get(j);
                        numberOfTimePoint = targetResult.getTimepoints();
                        TimeCourse c_values = targetResult.getParameters();                
                        int neq = 0;
                        if ( c_values != null )
                        {
                            if ( c_values.getNames() != null )
                            {
                                neq = c_values.getNames().length;
                            }
                        }
                        for ( int i = 0; i < neq; i++ )
                        {
                            if (listOfOverlayedSpecies[i+speciesLength+compartmentsLength] == true)
                            {
                                gtype = c_values.getName( i );
                                gtype += " "+targetResult.getParameterInfo();
                                double[] times = new double[ numberOfTimePoint ];
                                double[] values = new double[ numberOfTimePoint ];
                                double[] logValues = new double[ numberOfTimePoint ];
                                for ( int t = 0; t < numberOfTimePoint; t++ )
                                {
                                    times[ t ] = targetResult.getTime( t );
                                    values[ t ] = c_values.getValue( t, i );
                                    logValues[ t ] = Math.log( values[ t ] );
                                }
                                if ( times.length > 1 )
                                {
                                    minStep = times[ 1 ] - times[ 0 ];
                                }
                                else
                                {
                                    minStep = times[ 0 ];
                                }
                                speciesList.add( gtype );
                                timeList.add( times );
                                dataList[ 0 ].add( values );
                                dataList[ 1 ].add( logValues );
                            }
                        }
                    }
                }
            }
            if ( checkFlux.isSelected() )
            {
                SBMLResults targetResult;
                for (int j = 0; j < listOfVisibleResult.length; j++)
                {
                    if (listOfVisibleResult[j])
                    {
                        targetResult = (SBMLResults)listOfResult.get(j);
                        numberOfTimePoint = targetResult.getTimepoints();
                        TimeCourse c_values = targetResult.getFluxes();
                        int neq = 0;
                        if ( c_values != null )
                        {
                            if ( c_values.getNames() != null )
                            {
                                neq = c_values.getNames().length;
                            }
                        }
                        for ( int i = 0; i < neq; i++ )
                        {
                            if (listOfOverlayedSpecies[i+speciesLength+compartmentsLength+parametersLength] == true)
                            {
                                gtype = c_values.getName( i );
                                gtype += " "+targetResult.getParameterInfo();
                                double[] times = new double[ numberOfTimePoint ];
                                double[] values = new double[ numberOfTimePoint ];
                                double[] logValues = new double[ numberOfTimePoint ];
                                for ( int t = 0; t < numberOfTimePoint; t++ )
                                {
                                    times[ t ] = targetResult.getTime( t );
                                    values[ t ] = c_values.getValue( t, i );
                                    logValues[ t ] = Math.log( values[ t ] );
                                }
                                if ( times.length > 1 )
                                {
                                    minStep = times[ 1 ] - times[ 0 ];
                                }
                                else
                                {
                                    minStep = times[ 0 ];
                                }
                                speciesList.add( gtype );
                                timeList.add( times );
                                dataList[ 0 ].add( values );
                                dataList[ 1 ].add( logValues );
                            }
                        }
                    }
                }
            }
            maxStepValue = minStep;
            makedSwTbl = true;
            settingFlag = false;
        }
    }
		
	/**
	 * The latest end time and the earliest start time over all series bound the time axis; each
	 * time array is read only at its first and last element, so they are taken to be in ascending
	 * order. For series spanning 0 to 50 and 0 to 100, maxTime is 100 and minTime is 0.
	 */
	private void makeTimeData() {
		// maxTime starts at 0, so it never drops below 0; with no series, minTime stays
		// Double.MAX_VALUE.
		maxTime = 0;
		minTime = Double.MAX_VALUE;
		double[] time = null;
		for ( Iterator itr = timeList.iterator(); itr.hasNext(); ) {
			time = ( double[] )itr.next();
			maxTime = Math.max( maxTime, time[ time.length - 1 ] );
			minTime = Math.min( minTime, time[ 0 ] );
			
		}
		
		// After a rebuild the whole time range is shown.
		maxTimeNow = maxTime;
		minTimeNow = minTime;
		
	}
	
	private void setLocationScreenCenter() { 
		// Computes the offset that would centre the panel's current size on the screen; before
		// layout the size is 0, so the offset is half the screen size.
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize(); 
		int x = (screenDim.width - getWidth()) / 2; 
		int y = (screenDim.height - getHeight()) / 2; 
		setLocation(x, y); 
	}
    
    public void stateChanged(ColorChangeEvent e)
    {
        // A colour change clears the graph selection, then rebuilds every line colour from the
        // colour set by series name.
        timeSeriesPanel.clearSelected();
        lineColorList = null;
        makeLineColor();
        timeSeriesPanel.setLineColor( lineColorList );
        timeSeriesPanel.repaint();
    }
    
    public void stateChanged(VisibleChangeEvent e)
    {
        // A visibility change rebuilds the visibility list, which also recomputes
        // maxRangeOfVisible, and then moves the y maximum spinner to it; that spinner change goes
        // through maxRangeSpinner_stateChanged because settingFlag is false here.
        timeSeriesPanel.clearSelected();
        lineVisibleList = null;
        makeLineVisible();
        timeSeriesPanel.setLineVisible( lineVisibleList );
        timeSeriesPanel.repaint();
        setMaxRangeSpinner(maxRangeOfVisible);
    }

	public void stateChanged( ListSelectionLocationEvent e ) 
	{
		// The list reports the first visible selected name; it is mapped to its series index, and
		// -1, also returned by indexOf for an unknown name, clears the marker in the graph.
		String selectedName = getSelectionFirstVisible();
        
		if ( selectedName == null ) 
		{
			timeSeriesPanel.setSelectionFirstVisibleLineIndex(-1);
			timeSeriesPanel.repaint();
		} 
		else 
		{
			int index = speciesList.indexOf( selectedName );
			timeSeriesPanel.setSelectionFirstVisibleLineIndex( index );
		}
	}
	
	protected void changeSelectionData(Vector selectedSpecies) {
		// Turns selected names into series indices and replaces the graph selection with them;
		// names not present in speciesList add no index. Registered listeners are notified
		// afterwards.
		Vector selectIndex = new Vector();
		for ( int i = 0; i < selectedSpecies.size(); i++ ) {
            
			String s = (String)selectedSpecies.get(i);
			int index = speciesList.indexOf( s );
			if ( index == -1 ) 
			{
	            int j;
                for ( j = 0; j < speciesList.size(); j++ )
                {
                    Object obj = speciesList.get(j);
                
                    String target = "";
                
                    target = (String)obj;
                            
                    if ( target.equals( s ) )
                    {
                        selectIndex.add( new Integer( j ) );
                    }
                }
			}
			else 
			{
				selectIndex.add(new Integer(index));
			}
		}
		timeSeriesPanel.clearSelected();
		timeSeriesPanel.setSelectedData(selectIndex);
		timeSeriesPanel.repaint();
		fireStateChanged();
	}
    
    public void stateChanged( ChangeEvent e ) {
		// A selection made in the graph is copied to the species list.
		fireSelectedSpecies();
    }
    /** add a ChangeListener to the listener list.
     * @param listener The ChangeListener to add
     */
    public void addChangeListener( ChangeListener listener )
    {
        // Listeners receive a ChangeEvent whenever the graph selection changes, from either side.
        listenerList.add( listener );
    }
    /** remove a ChangeListener from the listener list.
     * @param listener The ChangeListener to remove
     */
    public void removeChangeListener( ChangeListener listener )
    {
        listenerList.remove( listener );
    }
    /** Notify all listeners that have registered interest for
     * notification on this event type.
     */
    protected void fireStateChanged()
    {
        // Each listener gets its own new event with this panel as source, in registration order.
        for ( Iterator itr = listenerList.iterator(); itr.hasNext(); )
        {
            ChangeListener cl = ( ChangeListener )itr.next();
            cl.stateChanged( new ChangeEvent( this ) );
        }
    }
    
	/**
	 * Replaces lineColorList with one colour per speciesList entry, looked up by name and
	 * defaulting to blue. Every entry is cast to String, which holds for the lists built by
	 * makeDrawSourceData.
	 */
	private void makeLineColor() 
	{
        lineColorList = new Vector();
        Iterator itr = speciesList.iterator();
        int i = 0;
		
		while (itr.hasNext()) 
		{
			Object obj = itr.next();
        
			String name = "";
            
			name = (String)obj;
                        
			Color color = null;
		 
			if ( speciesColorSet != null )
				color = speciesColorSet.getColor( name );
												
			if ( color == null )
				color = Color.BLUE;
        
			lineColorList.add(color);
			i++;
		}        
    }
    
	/**
	 * Replaces lineVisibleList with one flag per series (default true) and at the same time finds
	 * the largest value among visible series in the scale shown by the combo box; index i into
	 * dataList relies on it matching speciesList order.
	 */
	private void makeLineVisible() {
		lineVisibleList = new Vector();
		Iterator itr = speciesList.iterator();
		int i = 0;
        maxRangeOfVisible = 0;
		while (itr.hasNext()) {
            
			Object obj = itr.next();
        
			String name = "";
            
			name = (String)obj;
			
			Boolean isVisible = null;
            
			if ( speciesVisible != null )
				isVisible = speciesVisible.isVisible( name );
        
			if ( isVisible == null )
				isVisible = new Boolean ( true );
            
			if (isVisible)
			{
				double[] valData = (double[]) dataList[scaleList.getSelectedIndex()].elementAt(i);
				for ( int k = 0; k < valData.length; k++ )
                {
                    if (maxRangeOfVisible < valData[k]) 
                        maxRangeOfVisible = valData[k];
                }
			}
			lineVisibleList.add(isVisible);
			i++;
		}
	}
    
    /**
     * Maps the graph's selected indices back to series names in selection order, the form the
     * species list panel expects.
     */
    private Vector getSelectedSpecies() {
        
		Vector selectedItems = timeSeriesPanel.getSelectedData();
		Vector names = new Vector();
		
        for ( Iterator itr = selectedItems.iterator(); 
        		itr.hasNext(); ) 
		{
            Integer i = ( Integer )itr.next();
        
			Object obj = speciesList.get( i.intValue() );
        
			String name = "";
            
			name = (String)obj;
            names.add( name );
        }        
		return names;
    }
    
    /** 画面表示 */
	public Component showViewer(){
		// Shows the panel at 100 by 100 and fires the graph's change event so GraphScaleControl
		// lays out the tick labels for that size.
		show();
		setSize(100, 100);
		timeSeriesPanel.fireStateChanged();
		return this;
	}
    
    public void checkBoxAction( ActionEvent e ) {
    
    	// The source tables are rebuilt for the new category set; in single-result mode isUpdate
    	// is cleared first so no new colour or visibility set is created during the rebuild.
    	if ( listOfResult == null ) 
		{
            isUpdate = false;
			makeDrawSourceData();
	    } 
		else 
		{
            makeDrawSourceData( listOfVisibleResult, listOfOverlayedSpecies, listOfResult );
		}
		// Visibility and colours are rebuilt from fresh vectors, then setBasicData appends to them
		// again before isUpdate is restored and the graph is redrawn with the last chosen scale
		// and the y maximum reset.
		makeLineVisible();
		
		timeSeriesPanel.setLineVisible(lineVisibleList);
		
		makeLineColor();
		
		timeSeriesPanel.setLineColor(lineColorList);
        
		setBasicData();
        
        isUpdate = true;
        
		drawGraph(selectedValue);
        
        resettingMaxRangeSpinner();
    }

    public void setIsUpdate(boolean isUpdate)
    {
        // Lets callers stop setSpeciesColorSet and setSpeciesVisible from creating default sets
        // for a null one.
        this.isUpdate = isUpdate;
    }
	/**
	 * A maximum at or below the minimum is pushed one step above it: with minimum 10 and step 2.5,
	 * entering 8 sets 12.5. On that path the graph itself is not updated here; otherwise the new
	 * maximum is applied and repainted.
	 */
	void maxRangeSpinner_stateChanged( ChangeEvent e ) {
        
		if ( settingFlag )
			return;
		if ( maxRangeSpinner.getValue() <= minRangeSpinner.getValue() ) {
            maxRangeSpinner.setValue(minRangeSpinner.getValue() + maxRangeSpinner.getRC());
            maxRangeNow = minRangeSpinner.getValue() + maxRangeSpinner.getRC();
            return;
        }
        maxRangeNow = maxRangeSpinner.getValue();
        timeSeriesPanel.setMaxRange( maxRangeNow );
		timeSeriesPanel.repaint();
	}
	/**
	 * Mirror of the maximum handler: a minimum at or above the maximum is pushed one step below
	 * it.
	 */
	void minRangeSpinner_stateChanged( ChangeEvent e ) {
        
		if ( settingFlag )
			return;
		if ( minRangeSpinner.getValue() >= maxRangeSpinner.getValue() ) {
            minRangeSpinner.setValue(maxRangeSpinner.getValue() - minRangeSpinner.getRC());
            minRangeNow = maxRangeSpinner.getValue() - minRangeSpinner.getRC();
            return;
        }
        minRangeNow = minRangeSpinner.getValue();
        timeSeriesPanel.setMinRange( minRangeNow );
		timeSeriesPanel.repaint();
	}
	
	/**
	 * The time spinner sets the window width. With the window narrower than the full range, the
	 * offset d is the unused width scaled by the scroll position: for maxTime 100, width 40 and
	 * bar value 50 of 0 to 100, d is 60 / 100 * 50 = 30 and the window is 30 to 70.
	 */
	void timeIntervalSpinner_stateChanged( ChangeEvent e ) {
        if ( settingFlag )
			return;
		double d = 0;
		// A width at or below minTime is raised one step above it and the handler stops.
		if ( timeIntervalSpinner.getValue() <= minTime ) {
            timeIntervalSpinner.setValue(minTime + timeIntervalSpinner.getRC());
            return;
        }
		if (timeIntervalSpinner.getValue() < maxTime)
		{
			timeScrollBar.setEnabled(true);
			d = (maxTime - timeIntervalSpinner.getValue()) /
					(timeScrollBar.getMaximum() - timeScrollBar.getMinimum())*
					(timeScrollBar.getValue() - timeScrollBar.getMinimum());
		}
		else
		{
			// A width covering the full range needs no scrolling, so d stays 0 and the window
			// starts at minTime.
			timeScrollBar.setEnabled(false);
		}
		
        maxTimeNow = timeIntervalSpinner.getValue() + d;
        minTimeNow = minTime + d;
        timeSeriesPanel.setMaxTimeOfDraw( maxTimeNow );
        timeSeriesPanel.setMinTimeOfDraw( minTimeNow );
		timeSeriesPanel.repaint();
	}
    
	private void jSpeciesListPanel_changeListSelection( ListSelectionEvent e ) 
	{
        // changingSelectFlag stops the selection pushed into the graph from coming back to the
        // list through fireSelectedSpecies.
        if ( !changingSelectFlag ) 
		{
			changingSelectFlag = true;
			String[] selectedNames = jSpeciesListPanel.getSelectedSpecies();
			Vector v = new Vector();
			for ( int i = 0; i < selectedNames.length; i++ ) 
			{
				v.add( selectedNames[ i ] );
			}
			changeSelectionData( v );
			changingSelectFlag = false;
        }        
    }
    
	/**
	 * Does nothing; list location changes are handled by stateChanged(ListSelectionLocationEvent).
	 */
	private void jSpeciesListPanel_changeListSelectionLocation( ListSelectionLocationEvent e ) 
	{
	}
	/**
	 * Recomputes the window offset with the same formula as the time spinner handler and moves
	 * both window ends by it, keeping the width.
	 */
	void timeScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        if ( settingFlag )
			return;
		double d = (maxTime - timeIntervalSpinner.getValue()) /
			(timeScrollBar.getMaximum() - timeScrollBar.getMinimum())*
			(timeScrollBar.getValue() - timeScrollBar.getMinimum());
		
		maxTimeNow = timeIntervalSpinner.getValue() + d;
        minTimeNow = minTime + d;
        timeSeriesPanel.setMaxTimeOfDraw( maxTimeNow );
        timeSeriesPanel.setMinTimeOfDraw( minTimeNow );
		timeSeriesPanel.repaint();
    }
	
	private void fireSelectedSpecies() 
	{
        // Guarded by the same flag as the list-to-graph direction so the update does not loop; the
        // list is also scrolled to its first selected row.
        if ( !changingSelectFlag ) 
		{
			changingSelectFlag = true;
			jSpeciesListPanel.changeSelectionData( getSelectedSpecies() );
			jSpeciesListPanel.setFirstSelectionTop();
			changingSelectFlag = false;
        } 
	}
	
	protected final String getSelectionFirstVisible() 
	{
		// Name of the first visible selected row in the species list, or null when there is none.
		return jSpeciesListPanel.getFirstSelectionTop();
	}
    
    /**
     * セットした種の情報からspeciesColorSetを作成。
     */
	public void setSpeciesColorSet() 
	{
        // With no series yet nothing happens. Otherwise a missing colour set is created while
        // isUpdate is true, with one distinct colour per series keyed by name, so duplicate names
        // keep the later colour. The set is then shared with the list panel, and both panels are
        // registered for colour changes.
        if (speciesList == null) 
		{
            return;
        }
        if (speciesColorSet == null && isUpdate == true) 
		{
            speciesColorSet = new SpeciesColorSet();
            HashMap colorMap = new HashMap();
            Color[] uniqueColors = UniqueColors.getUniqueColors(speciesList.size());
            int i = 0;
            Iterator itr = speciesList.iterator();
            while (itr.hasNext()) 
            {
                Color color = uniqueColors[i++];
                String name = (String)itr.next();
                
                colorMap.put( name, color );
            }
            
            speciesColorSet.setSpeciesColors( colorMap );
        } 
		
		jSpeciesListPanel.setSpeciesColorSet(speciesColorSet);
        speciesColorSet.addColorChangeListener(jSpeciesListPanel);
        speciesColorSet.addColorChangeListener(this);
    }
    
    /**
     * 種Visibleの設定
     */
	public void setSpeciesVisible() 
	{
        // Same pattern for visibility: a missing set is created with every series visible, then
        // shared with the list panel, which registers together with this panel for visibility
        // changes.
        if (speciesList == null) 
		{
            return;
        }
        if (speciesVisible == null && isUpdate == true) 
        {
            speciesVisible = new SpeciesVisible();
            HashMap svMap = new HashMap();
            Iterator itr = speciesList.iterator();
            int i = 0;
                        
            while (itr.hasNext()) 
            {
                String name = (String)itr.next();
                
                svMap.put( name, new Boolean( true ) );
                }
            
            speciesVisible.setSpeciesVisible( svMap );
        }        
        
        jSpeciesListPanel.setSpeciesVisible(speciesVisible);
        speciesVisible.addVisibleChangeListener(jSpeciesListPanel);
        speciesVisible.addVisibleChangeListener(this);
    }
    
    private void setSpeciesList(Vector speciesList)
    {
        // The list panel shows the series in speciesList order.
        jSpeciesListPanel.setSpeciesList(speciesList);
    }
	
	/**
	 * Paints text labels at stored baseline points; a label is skipped unless it fits fully,
	 * meaning x not negative, right edge inside the width, baseline at least one font height from
	 * the top and not past the bottom.
	 */
	private static class DrawPanel extends JPanel
	{
        private Vector text;
        private Vector point;
        final SimulationResultPanel owner;
        public DrawPanel( SimulationResultPanel panel )
        {
            owner = panel;
            text = new Vector();
            point = new Vector();
        }
        public void addDrawData( String s, int x, int y )
        {
            text.add( s );
            point.add( new Point( x, y ) );
        }
        public void addDrawData( String s, Point p )
        {
            text.add( s );
            point.add( p );
        }
        public void clear()
        {
            text.clear();
            point.clear();
        }
        protected void paintComponent( java.awt.Graphics g ) 
        {
            super.paintComponent(g);
            for ( int i = 0; i < text.size(); i++ )
            {
                String s = ( String )text.get( i );
                Point p = ( Point )point.get( i );
                FontMetrics fm = g.getFontMetrics( g.getFont() );
                if ( p.getX() < 0 ||
                    p.getX() + fm.stringWidth( s ) > getWidth() ||
                    p.getY() < fm.getHeight() ||
                    p.getY() > getHeight() )
                {
                    continue;
                }
				g.setColor(Color.BLACK);
                g.drawString( s, ( int )p.getX(), ( int ) p.getY() );
            }
        }
        public Dimension getPreferredSize()
        {
            Dimension dim = super.getPreferredSize();
            Graphics g = getGraphics();
            return dim;
        }
	}
    
    /**
     * Converts a point from source coordinates to target coordinates by adding the locations of
     * the source and all its ancestors and subtracting those of the target and its ancestors. With
     * source at (50,10) and target at (0,400) under the same parent, (5,5) becomes (55,-385). The
     * given point is changed in place and returned.
     */
    private class CoordinateConverter
    {
        private Component source = null;
        private Component target = null;
        private java.awt.Point sp = new java.awt.Point();
        private java.awt.Point tp = new java.awt.Point();
        public CoordinateConverter( Component source, Component target )
        {
            this.source = source;
            this.target = target;
        }
        public Point convert( Point p )
        {
            double x = 0;
            double y = 0;
            for ( Component sC = source; sC != null; sC = sC.getParent() )
            {
                sC.getLocation( sp );
                x += sp.getX();
                y += sp.getY();
            }
            for ( Component tC = target; tC != null; tC = tC.getParent() )
            {
                tC.getLocation( tp );
                x -= tp.getX();
                y -= tp.getY();
            }
            p.setLocation( p.getX() + x, p.getY() + y );
            return p;
        }
    }

    /**
     * グラフの変更に合わせて軸の目盛文字列を配置し直すクラス
     */
    private class GraphScaleControl implements ChangeListener
    {
        /**
         * On each graph change it rebuilds both tick strips: x labels are centred under their
         * ticks with the baseline one font height down; y labels are right-aligned 2 pixels from
         * the strip's right edge and lowered by half the ascent to centre them on the tick.
         */
        private TimeSeriesPanel timeCoursePanel = null;
        private DrawPanel xAxisPanel = null;
        private DrawPanel yAxisPanel = null;
        private CoordinateConverter xConverter = null;
        private CoordinateConverter yConverter = null;
        public GraphScaleControl( TimeSeriesPanel tcp, DrawPanel xAxis,
            DrawPanel yAxis )
        {
            timeCoursePanel = tcp;
            xAxisPanel = xAxis;
            yAxisPanel = yAxis;
            xConverter = new CoordinateConverter( timeCoursePanel, xAxisPanel );
            yConverter = new CoordinateConverter( timeCoursePanel, yAxisPanel );
        }
        public void stateChanged( ChangeEvent e )
        {
            xAxisPanel.clear();
            FontMetrics xfm = xAxisPanel.getFontMetrics( xAxisPanel.getFont() );
            Vector xScaleData = timeCoursePanel.getXScaleData();
            for ( Iterator xitr = xScaleData.iterator(); xitr.hasNext(); )
            {
                ScaleData sd = ( ScaleData )xitr.next();
                Point p = new Point( sd.getPoint() );
                xConverter.convert( p );
                p.setLocation( p.getX(), 0 );
                p.setLocation( p.getX() - xfm.stringWidth( sd.getString() ) / 2.0,
                    p.getY() + xfm.getHeight() );
                xAxisPanel.addDrawData( sd.getString(), p );
            }
            xAxisPanel.repaint();
            yAxisPanel.clear();
            FontMetrics yfm = yAxisPanel.getFontMetrics( yAxisPanel.getFont() );
            Vector yScaleData = timeCoursePanel.getYScaleData();
            for ( Iterator yitr = yScaleData.iterator(); yitr.hasNext(); )
            {
                ScaleData sd = ( ScaleData )yitr.next();
                Point p = new Point( sd.getPoint() );
                yConverter.convert( p );
                p.setLocation( yAxisPanel.getWidth() - 2, p.getY() );
                p.setLocation( p.getX() - yfm.stringWidth( sd.getString() ),
                               p.getY() + yfm.getAscent() / 2.0 );
                yAxisPanel.addDrawData( sd.getString(), p );
            }
            yAxisPanel.repaint();
        }
    }

    public SBMLResults getAllResults()
    {
        return allResults;
    }

    public Vector getLineColorList()
    {
        return lineColorList;
    }

    public void setLineColorList(
        Vector lineColorList
    )
    {
        // Replaces the colour list without passing it to the graph; the next drawGraph or colour
        // change uses it.
        this.lineColorList = lineColorList;
    }

    public Vector getLineVisibleList()
    {
        return lineVisibleList;
    }

    public void setLineVisibleList(
        Vector lineVisibleList
    )
    {
        this.lineVisibleList = lineVisibleList;
    }

    public Vector getListenerList()
    {
        return listenerList;
    }

    public void setListenerList(
        Vector listenerList
    )
    {
        // Replaces the whole listener vector, including listeners registered earlier.
        this.listenerList = listenerList;
    }

    /**
     * 物体を表示するかのチェック。
     */
    public void setCheckSpeciesSelected(boolean selected)
    {
        // setSelected on a check box does not fire its action listener, so the series tables are
        // not rebuilt until checkBoxAction or setData runs.
        checkSpecies.setSelected(selected);
    }
    
    /**
     * Compartmentを表示するかのチェック。
     */
    public void setCheckCompartmentSelected(boolean selected)
    {
        checkCompartment.setSelected(selected);
    }
    
    /**
     * Parameterを表示するかのチェック。
     */
    public void setCheckParameterSelected(boolean selected)
    {
        checkParameter.setSelected(selected);
    }
    
    /**
     * Fluxを表示するかのチェック。
     */
    public void setCheckFluxSelected(boolean selected)
    {
        checkFlux.setSelected(selected);
    }
    
    /**
     * 物体を表示するかのチェック。
     */
    public boolean getCheckSpeciesSelected()
    {
        return checkSpecies.isSelected();
    }
    
    /**
     * Compartmentを表示するかのチェック。
     */
    public boolean getCheckCompartmentSelected()
    {
        return checkCompartment.isSelected();
    }
    
    /**
     * Parameterを表示するかのチェック。
     */
    public boolean getCheckParameterSelected()
    {
        return checkParameter.isSelected();
    }
    
    /**
     * Fluxを表示するかのチェック。
     */
    public boolean getCheckFluxSelected()
    {
        return checkFlux.isSelected();
    }

    /**
     * 結果が格納されているリスト
     */
    public ArrayList getListOfResult()
    {
        return listOfResult;
    }

    public Boolean[] getListOfOverlayedSpecies()
    {
        return listOfOverlayedSpecies;
    }

    public Boolean[] getListOfVisibleResult()
    {
        return listOfVisibleResult;
    }
    /**
     * 物体量Concentrationの表示をLogもしくはrawにするか選択するためのスケールリストのセット。
     */
    public void setScaleList(String s)
    {
        // If the text matches a combo entry, the selection changes and the combo's action listener
        // redraws in that scale.
        scaleList.setSelectedItem(s);
    }

    /**
     * 表示領域の物体量の基準表示値(Y軸最小値)のスピナのセット。
     */
    public void setMinRangeSpinner(double d)
    {
        // Unless settingFlag is set, the value goes through the minimum spinner handler, including
        // its clamp against the maximum.
        minRangeSpinner.setValue(d);
    }

    /**
     * 表示領域の物体量の基準表示値(Y軸最大値)のスピナのセット。
     */
    public void setMaxRangeSpinner(double d)
    {
        maxRangeSpinner.setValue(d);
    }

    /**
     * 表示中のデータの最大値をY軸最大値のスピナに反映させる。
     * ScaleList、チェックボタンの変更時にも呼ばれる。
     */
    public void resettingMaxRangeSpinner()
    {
        // With every category unchecked there is no data, so the y maximum spinner is left
        // unchanged.
        if ( !( checkSpecies.isSelected() ) && !( checkParameter.isSelected() ) &&
            !( checkCompartment.isSelected() ) && !( checkFlux.isSelected() ) )
        {                   
            return;
        }
        maxRangeSpinner.setValue(maxRangeOfVisible);
    }

    /**
     * 表示領域の時間の幅のスピナのセット。
     */
    public void setTimeIntervalSpinner(double d)
    {
        timeIntervalSpinner.setValue(d);
    }
    
    /**
     * 物体量Concentrationの表示をLogもしくはrawにするか選択するためのスケールリストの選択値を呼び出し。
     */
    public String getScaleListSelected()
    {
        return (String)scaleList.getSelectedItem();
    }

    /**
     * 表示領域の物体量の基準表示値(Y軸最小値)のスピナの値を呼び出し。
     */
    public double getMinRangeSpinner()
    {
        return minRangeSpinner.getValue();
    }

    /**
     * 表示領域の物体量の基準表示値(Y軸最大値)のスピナの値を呼び出し。
     */
    public double getMaxRangeSpinner()
    {
        return maxRangeSpinner.getValue();
    }

    /**
     * 表示領域の時間の幅のスピナを呼び出し。
     */
    public double getTimeIntervalSpinner()
    {
        return timeIntervalSpinner.getValue();
    }

    /**
     * データ現在表示の最大値の取得
     */
    public double getMaxRangeNow()
    {
        return maxRangeNow;
    }

    /**
     * データ現在表示の最小値の取得
     */
    public double getMinRangeNow()
    {
        return minRangeNow;
    }

    /**
     * 時間現在表示の最大値の取得
     */
    public double getMaxTimeNow()
    {
        return maxTimeNow;
    }

    /**
     * Y軸の間隔値の取得
     * @return
     */
    public double getIntervalYAxisValue(){
        // Returns the largest gap between consecutive y tick labels, ignoring the first and last
        // label. For labels 0, 10, 20, 30, 40 the gaps 10 to 20 and 20 to 30 are compared, giving
        // 10; with three labels the loop does not run and 0.0 is returned. Every compared label
        // must parse as a double.
        Vector yScaleData = timeSeriesPanel.getYScaleData();
        double intervalValue = 0.0;
        ScaleData first = (ScaleData)yScaleData.get(1);
        double beforeValue = Double.parseDouble(first.getString());
        for ( int i = 2; i < yScaleData.size()-1; i++ )
        {
            ScaleData sd = ( ScaleData )yScaleData.get( i );
            String data = sd.getString();
            double d = Double.parseDouble(data);
            double interval = d - beforeValue;

            if (interval >= intervalValue) {
                intervalValue = interval;
            }
            beforeValue = d;
        }
        return intervalValue;
    }

    /**
     * X軸の間隔値の取得
     * @return
     */
    public double getIntervalXAxisValue() {
        // Same calculation over the x tick labels: the first and last labels are skipped and the
        // widest consecutive gap is returned.
        Vector xScaleData = timeSeriesPanel.getXScaleData();
        double intervalValue = 0.0;
        ScaleData first = (ScaleData)xScaleData.get(1);
        double beforeValue = Double.parseDouble(first.getString());

        for ( int i = 2; i < xScaleData.size()-1; i++ )
        {
            ScaleData sd = ( ScaleData )xScaleData.get( i );
            String data = sd.getString();
            double d = Double.parseDouble(data);
            double interval = d - beforeValue;

            if (interval >= intervalValue) {
                intervalValue = interval;
            }
            beforeValue = d;
        }
        return intervalValue;
    }
}
