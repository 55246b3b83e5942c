/*
 * Builds a settings panel with a titled "Time span" box holding two numeric spinners, span and
 * step, and keeps their current values in fields that other code reads through the getters. The
 * constructor sets up the grid-bag layout, adds the box, then copies the spinners' starting values
 * into the fields. Each spinner change updates the matching field and then hands this panel to the
 * TabChangeAmount panel so it refreshes its header and enabled states, so setChangeAmount must be
 * called before the user can touch a spinner.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabPlotSetting extends JPanel implements ChangeListener
{	// パネルの横幅
	private final int X_WIDTH = 850;

	// パネルの縦幅
	private final int Y_WIDTH = 500;

	// このパネルを構成するレイアウトマネージャー
	private GridBagLayout grbLayout = null;

	// Time feedの設定のタイトル「Time span」のラベル
	private JLabel lblTimespan = null;
	
	// スパン
	private JSpinner spnSpan = null;
	
	// 刻み
	private JSpinner spnStep = null;

	// 現在のspanのスピナーの値
	private double SpanValue;

	// 現在のstepのスピナーの値
	private double StepValue;
	
	// 「Change Arount of Species」パネル
	private TabChangeAmount changeAmount = null;

   /**
	*  コンストラクタ
	*/
	public TabPlotSetting()
	{	// このオブジェクトの基本的な設定を行う
		// The layout manager must exist before addComponents, which registers constraints on it.
		initThisObjectInformation();
	
		// このオブジェクトにコンポーネントを追加する
		addComponents();
		
		// 現在のスピナの値を設定する
		setSpnSpan (Double.valueOf( spnSpan.getValue().toString() ).doubleValue());
		// The models hold Double values, so the toString and Double.valueOf reads here and just
		// above give 100.0 for span and 10.0 for step at start.
		setSpnStep (Double.valueOf( spnStep.getValue().toString() ).doubleValue());
	}
	
	/**
	 * 「Change Amount of Species」パネルの表示を更新する
	 */
	private void redrawChangeAmount()
	{
		// Hands this panel over before the refresh, so the TabChangeAmount panel can read the span
		// and step values that stateChanged has just stored.
		changeAmount.setPlotSetting (this);
		
		// タグ名の設定
		changeAmount.setHeaderName();
		
		// その他のコンポーネントのEnable状態を更新
		changeAmount.setEnableStatusOnComponents();
	}

	/**
	 * TabChangeAmountをセットします。
	 * 
	 * @param	changeAmount タブ
	 */
	public void setChangeAmount (TabChangeAmount changeAmount)
	{
		this.changeAmount = changeAmount;
	}

   /**
	* 基本的な設定を行う
	* 連結される前にレイアウトマネージャの実体を定義しておくのとともに、
	* 用紙の横幅と縦幅を定義する。
	*/
	private void initThisObjectInformation()
	{	// このオブジェクトのレイアウトマネージャーを定義する
		grbLayout = new GridBagLayout();
		setLayout( grbLayout );

		// このオブジェクトの大きさを定義する
		setSize( X_WIDTH , Y_WIDTH );
	}

   /**
	*  このオブジェクトにコンポーネントを追加
	*  がここで行われる。
	*/
	private void addComponents()
	{
		GridBagConstraints grc = new GridBagConstraints();	// コンポーネントの参照情報

		// コンポーネントを得て変数に代入
		lblTimespan = getLblTimespan();		// Time filedの「Time span」ラベルを取得

		spnSpan = getSpnSpan();
		spnStep = getSpnStep();
		
		// The label serves as a container: its 2 by 2 grid puts "Span" and the span spinner on the
		// first row and "Step" and the step spinner on the second, in the order added.
		lblTimespan.add(new JLabel("Span"));
		lblTimespan.add(spnSpan);
		lblTimespan.add(new JLabel("Step"));
		lblTimespan.add(spnStep);

		// タイトル「Time span」ラベルのレイアウト設定
		grc.gridx = 0;
		grc.gridy = 0;
		grc.gridwidth  = 1;
		grc.gridheight = 1;
		grc.weightx = 1.00;
		grc.weighty = 1.00;
		grc.insets = new Insets( 5 , 5 , 2 , 2 );
		// The internal padding makes the box 200 pixels wider and 55 taller than its preferred
		// size, and FIRST_LINE_START pins it to the top left of its cell.
		grc.ipadx = 200;
		grc.ipady =  55;
		grc.anchor = GridBagConstraints.FIRST_LINE_START;
		grbLayout.setConstraints( lblTimespan , grc );
		add( lblTimespan );	// 実際にコンポーネントを追加
	}

	/**
	 * スパン用のスピナ
	 * 
	 * @return スピナ
	 */
	private JSpinner getSpnSpan()
	{	// スピナの値をセット
		// Values run from 0.0 to 1000.0 in increments of 0.5, starting at 100.0, so one arrow
		// click up gives 100.5.
		double defaultValue = 100.0;
		double minValue = 0.0;
		double maxValue = 1000.0;
		double stepValue = 0.5;
	
		// スピナの種類を指定
		SpinnerNumberModel model = new SpinnerNumberModel(defaultValue, minValue, maxValue, stepValue);

		// スピナオブジェクトを実体化
		JSpinner _spnSpan = new JSpinner(model);

		// リスナの追加
		_spnSpan.addChangeListener (this);
		
		return _spnSpan;
	}

	/**
	 * 説明：スパンのスピナの初期値をセット
	 *
	 * @param SpanValue スパンの初期値
	 */
	private void setSpnSpan(double SpanValue)
	{
		this.SpanValue = SpanValue;
	}

	/**
	 * 刻み用のスピナ
	 * 
	 * @return スピナ
	 */
	private JSpinner getSpnStep()
	{	// スピナの値をセット
		// Same range and increment as the span spinner, but starting at 10.0.
		double defaultValue = 10.0;
		double minValue = 0.0;
		double maxValue = 1000.0;
		double stepValue = 0.5;
	
		// スピナの種類を指定
		SpinnerNumberModel model = new SpinnerNumberModel(defaultValue, minValue, maxValue, stepValue);

		// スピナオブジェクトを実体化
		JSpinner _spnStep = new JSpinner(model);

		// リスナの追加
		_spnStep.addChangeListener (this);
		
		return _spnStep;
	}

   /**
	*  説明：刻みのスピナの初期値をセット
	*
	*  @param StepValue 刻みの初期値
	*/
	private void setSpnStep(double StepValue)
	{
		this.StepValue = StepValue;
	}

   /**
	*  「Time span」ラベルの取得
	*
	*  @return  「Time span」ラベル
	*/

	private JLabel getLblTimespan()
	{	// ラベルを生成
		JLabel _lblTimespan = new JLabel();

		// タイトルボーダーを定義
		_lblTimespan.setBorder( new TitledBorder( "Time span" ) );

		// レイアウトマネージャーを定義
		_lblTimespan.setLayout( new GridLayout( 2, 2 ) );

		return _lblTimespan;
	}

	/**
	 * リスナとして必要な関数
	 * スピナの変化を受け取る
	 * 
	 * @param e 変化のイベント
	 */
	public void stateChanged (ChangeEvent e)
	{
		// Any source other than the span spinner is taken to be the step spinner, since only these
		// two register this listener.
		if (e.getSource() == spnSpan)	// タイムスパンのSpinner
			SpanValue = Double.valueOf( spnSpan.getValue().toString() ).doubleValue();
		else
			StepValue = Double.valueOf( spnStep.getValue().toString() ).doubleValue();

		redrawChangeAmount ();
	}
	
	/**
	 * スパンの値を取得します。
	 * 
	 * @return スパンの値
	 */
	public double getSpanValue ()
	{
		return SpanValue;
	}

	/**
	 * 刻みの値を取得します。
	 * 
	 * @return 刻みの値
	 */
	public double getStepValue ()
	{
		return StepValue;
	}
	
	/**
	 * スパンの値を設定します。
	 * 
	 * @param	SpanValue スパンの値
	 */
	public void setSpanValue (double SpanValue)
	{
		// Sets only the field; the spinner keeps showing its own value, and the next change on it
		// overwrites this field.
		this.SpanValue = SpanValue;
	}

	/**
	 * 刻みの値を設定します。
	 * 
	 * @param	StepValue 刻みの値
	 */
	public void setStepValue (double StepValue)
	{
		this.StepValue = StepValue;
	}
}
