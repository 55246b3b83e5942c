/*
 * Shows the rules of an SBML Level 1 model in a table and lets the user create, edit, remove or
 * clear them through four child dialogs, one per rule kind. Child dialogs are registered by index
 * through setElementDialog(dialog, i). Each one gets a MySBaseDialogListener, which appends
 * created rules to the inherited ListOf, refreshes the table and passes events on to the
 * list-dialog listeners. distinguishElement maps a selected rule to its child index, and the edit
 * and selection handlers use that index to route the rule to the right dialog. releaseAll nulls
 * the child arrays and listener vector, so it must be the last call made on an instance.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBase;

/**
 * Button constants index buttonFlag and are the values setButtonVisible accepts. Their numeric
 * order is the left-to-right order in which visible buttons are laid out.
 */
public class RuleListDialogLevel1 extends SBaseListDialog
{
	// Constants
    public static final int NEW_A_BUTTON = 0;
    public static final int NEW_S_BUTTON = 1;
    public static final int NEW_C_BUTTON = 2;
    public static final int NEW_P_BUTTON = 3;
    public static final int EDIT_BUTTON = 4;
    public static final int REMOVE_BUTTON = 5;
    public static final int CLEAR_BUTTON = 6;
    public static final int CLOSE_BUTTON = 7;
    /**
     * Length of buttonFlag; it must equal the number of button constants above it.
     */
    public static final int SIZE_OF_BUTTONS = 8;

	/**
	 * Dialog constants index elementDlgs, elementDlgListeners, isFirstShowing and tagNames in
	 * parallel. Callers of setElementDialog(dialog, i) and getElementDialog(int) must use these
	 * values.
	 */
	private static final int ALGEBRAIC_RULE_DIALOG = 0;
	private static final int SPECIES_CONCENTRATION_RULE_DIALOG = 1;
	private static final int COMPARTMENT_VOLUME_RULE_DIALOG = 2;
	private static final int PARAMETER_RULE_DIALOG = 3;
	
	/**
	 * Length of every per-child array; changeButtonsEnability requires all of these slots to be
	 * filled before any New button is enabled.
	 */
	private static final int SIZE_OF_DIALOGS = 4;	
	
	/**
	 * Used only as labels in MySBaseDialogListener debug output; the entry order must match the
	 * dialog constants.
	 */
	private static final String[] tagNames = {
		"algebraicRule",
		"speciesConcentrationRule",
		"compartmentVolumeRule",
		"parameterRule",
	};

	// Child Dialog
	private SBaseDialog []elementDlgs = new SBaseDialog[SIZE_OF_DIALOGS];
	/**
	 * One flag per child slot, true until showElementDialog has positioned that child once. It is
	 * not initialised at declaration, so every constructor must call initIsFirstShowing.
	 */
	private boolean []isFirstShowing;
	/**
	 * Kept per slot so releaseAll can unregister exactly the listener that setElementDialog added.
	 */
	private MySBaseDialogListener []elementDlgListeners = new MySBaseDialogListener[SIZE_OF_DIALOGS];

    private JScrollPane scrollPane;
    JButton newAlgebraicRuleButton;
    JButton newSpeciesConcentrationRuleButton;
    JButton newCompartmentVolumeRuleButton;
    JButton newParameterRuleButton;
    JButton editButton;
    JButton removeButton;
    JButton clearButton;
    JButton closeButton;
	
    private JPanel buttonPanel;
    /**
     * Captured when the field is initialised; the focus listeners make whichever button gains
     * focus the default button, so Enter fires the focused button.
     */
    JRootPane rootPane = getRootPane();

	private static final int DEFAULT_DIALOG_WIDTH = 600;
	
    /**
     * Visibility flag per button constant, set to all true by initButtonFlag and changed one at a
     * time by setButtonVisible.
     */
    private boolean[] buttonFlag = new boolean[SIZE_OF_BUTTONS];
    
    /**
     * All three constructors run the same steps: initDialog builds the buttons and table, then the
     * first-showing and button-visibility flags are set.
     */
    public RuleListDialogLevel1() {
    	super();
    	initDialog();
    	initIsFirstShowing();
    	initButtonFlag();
    }

    public RuleListDialogLevel1(Dialog owner) {
    	super(owner);
    	initDialog();
    	initIsFirstShowing();
    	initButtonFlag();
    }

    public RuleListDialogLevel1(Frame owner) {
    	super(owner);
    	initDialog();
    	initIsFirstShowing();
    	initButtonFlag();
    }

	// ダイアログの初期化
    private void initDialog() {
		// Every button below follows the same pattern: an action listener that calls its private
		// handler and a focus listener that makes it the root pane's default button.
		newAlgebraicRuleButton = new JButton("NewA");
		newAlgebraicRuleButton.setMnemonic(KeyEvent.VK_A);
		newAlgebraicRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newAlgebraicRuleButton_actionPerformed();
			}
		});
		newAlgebraicRuleButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(newAlgebraicRuleButton);
			}
		});

		newSpeciesConcentrationRuleButton = new JButton("NewS");
		newSpeciesConcentrationRuleButton.setMnemonic(KeyEvent.VK_S);
		newSpeciesConcentrationRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newSpeciesConcentrationRuleButton_actionPerformed();
			}
		});
		newSpeciesConcentrationRuleButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(newSpeciesConcentrationRuleButton);
			}
		});

		newCompartmentVolumeRuleButton = new JButton("NewC");
		newCompartmentVolumeRuleButton.setMnemonic(KeyEvent.VK_C);
		newCompartmentVolumeRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newCompartmentVolumeRuleButton_actionPerformed();
			}
		});
		newCompartmentVolumeRuleButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(newCompartmentVolumeRuleButton);
			}
		});

		newParameterRuleButton = new JButton("NewP");
		newParameterRuleButton.setMnemonic(KeyEvent.VK_P);
		newParameterRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newParameterRuleButton_actionPerformed();
			}
		});
		newParameterRuleButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(newParameterRuleButton);
			}
		});

		editButton = new JButton("Edit");
		editButton.setMnemonic(KeyEvent.VK_E);
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed();
			}
		});
		editButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(editButton);
			}
		});

		removeButton = new JButton("Remove");
		removeButton.setMnemonic(KeyEvent.VK_R);
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed();
			}
		});
		removeButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(removeButton);
			}
		});

		clearButton = new JButton("Clear All");
		// Alt+L is used because Alt+C already belongs to NewC.
		clearButton.setMnemonic(KeyEvent.VK_L);
		clearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearButton_actionPerformed();
			}
		});
		clearButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(clearButton);
			}
		});

		closeButton = new JButton("Close");
		// Alt+W is used because Alt+C already belongs to NewC.
		closeButton.setMnemonic(KeyEvent.VK_W);
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeButton_actionPerformed();
			}
		});
		closeButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				rootPane.setDefaultButton(closeButton);
			}
		});

		// Buttons are added in constant order, so this initial layout matches what
		// setButtonVisible rebuilds when every flag is true.
		buttonPanel = new JPanel();
		buttonPanel.add(newAlgebraicRuleButton);
		buttonPanel.add(newSpeciesConcentrationRuleButton);
		buttonPanel.add(newCompartmentVolumeRuleButton);
		buttonPanel.add(newParameterRuleButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(closeButton);

		keyListener = new MyKeyListener(this);
		addKeyListener(keyListener);

		table = new JTable() {
			/**
			 * フォーカスを管理しないようにJTableをオーバーライド。
			 */
			public boolean isManagingFocus() {
			    return false;
			}
		};
		// Scroll pane wraps the table so long rule lists scroll within the dialog's centre area.
		scrollPane = new JScrollPane(table);
		scrollPane.setAutoscrolls(true);
		
		selectionListener = new MyListSelectionListener();
		table.getSelectionModel().addListSelectionListener(selectionListener);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Uses the same 11-pixel margin over the column widths that initTableModel applies when it
		// resizes the dialog.
		setSize(new Dimension(DEFAULT_DIALOG_WIDTH + 11, 240));
		
		// Called here so the buttons start in a consistent state: Close enabled and the others
		// depending on whether a ListOf is already present.
		changeButtonsEnability();
    }
    
	
	/**
	 * 常にnullを返す．
	 */
	public SBaseDialog getElementDialog()
	{
		return null;
	}

	
	/**
	 * 現在設定されているChildDialogを，定数を使って指定して返す．
	 * @param element_const 返して欲しいChildDialog定数
	 * @return 指定されたChildDialogが存在しないときは，null．
	 */
	public SBaseDialog getElementDialog(int element_const)
	{
		// Out-of-range constants return null instead of throwing, e.g. getElementDialog(4) or
		// getElementDialog(-1).
		if(element_const < 0 || element_const >= SIZE_OF_DIALOGS)
			return null;
		else
			return elementDlgs[element_const];
	}

	
	/**
	 * 何もしない．
	 * @param dialog ChildDialog
	 */
	public void setElementDialog(SBaseDialog dialog) {}
	
	
	/**
	 * ChildDialogにListenerを登録し，ChildDialogを生成する．
	 * @param dialog ChildDialog
	 * @param i ChildDialog定数
	 */
	public void setElementDialog(SBaseDialog dialog, int i)
	{
		// A null dialog leaves the slot unchanged. The index is not range-checked, so an i outside
		// 0..3 throws ArrayIndexOutOfBoundsException.
		if(dialog == null) return;
		elementDlgs[i] = dialog;

		// The listener keeps i, so its callbacks can look up the dialog and debug label for this
		// slot.
		elementDlgListeners[i] = new MySBaseDialogListener(i);
		dialog.addSBaseDialogListener(elementDlgListeners[i]);

		// The result is used only to decide whether initTableModel rebuilds the table; when it is
		// null, the existing model is kept.
		SBase sbase = dialog.createInitialObject();
		
		// Re-applies the current mode so the newly registered child gets the same modality as the
		// others.
		setElementDialogMode(elementDlgMode);
		
		initTableModel(sbase);
		
		// Once the fourth slot is filled, this call can enable the New buttons.
		changeButtonsEnability();
	}
	

	/**
	 * 設定されているすべてのジェネリクスChildDialogのモードを設定する．
	 * また，自分のModeも変更する．
	 * @param mode ChildDialogモード
	 */
	public void setElementDialogMode(int mode)
	{
		// Stored so the listener callbacks can later decide whether to hide a child after create
		// or update.
		elementDlgMode = mode;
		
		for (int i = 0 ; i < SIZE_OF_DIALOGS ; i++)
		{
			SBaseDialog elementDlg = elementDlgs[i];
			if(elementDlg == null) continue;
		
			// Only MODE_EACH_MODAL makes children modal; any other mode leaves them modeless.
			if(elementDlgMode == MODE_EACH_MODAL)
				elementDlg.setModal(true);
			else
				elementDlg.setModal(false);
		
			// Passes the mode down to children that own list dialogs of their own, so nested
			// dialogs share one mode.
			if (elementDlg.hasChildListDialog())
			{
				elementDlg.setChildDialogMode(mode);
			}
		}
	}


	/**
	 * 自分自身(this)のJPanelの操作可否を設定する．
	 * @param isOperational 操作可能なら，true
	 */
	public void setSelfOperational(boolean isOperational)
	{
		Container content = getContentPane();

		boolean hasAdded=false;
		// Checks whether the button panel is currently in the content pane, so add and remove only
		// run on a real change and the panel is never added twice.
		Component[] comp = content.getComponents();
		for (int i=0 ; i < comp.length ; i++) {
			if( comp[i] == buttonPanel)
				hasAdded = true;
		}

		// Panelを可能にする場合
		if( isOperational && !hasAdded )
		{
			content.add(buttonPanel, BorderLayout.SOUTH);
		}
		// Panelを不可能にする場合
		else if( !isOperational && hasAdded )
		{
			content.remove(buttonPanel);
		}
		// Re-lays out the content pane after the panel was added or removed.
		validate();
		
		// Elementダイアログを非表示にする
		for (int i = 0 ; i < SIZE_OF_DIALOGS ; i++) {
			// Every visible child is hidden whether the dialog is being enabled or disabled.
			SBaseDialog elementDlg = elementDlgs[i];
			if( elementDlg != null && elementDlg.isShowing() ) {
				elementDlg.setVisible(false);
			}
		}
		
		isSelfOperational = isOperational;
	}
	
	
	/**
	 * ListOfを設定する．
	 * これに応じて，すべてのElementDialogのListOfを設定する．
	 * @param sbaseList ListOf
	 */
	public void setSBaseList(ListOf sbaseList)
	{
		// The list is stored first; each registered child is then reset and refreshed before this
		// dialog's own table is updated.
		this.sbaseList = sbaseList;
		for (int i = 0 ; i < SIZE_OF_DIALOGS ; i++)
		{
			SBaseDialog elementDlg = elementDlgs[i];
			if(elementDlg == null) continue;
			elementDlg.setNewObject();
			elementDlg.updateDialog();
		}
		updateDialog();
	}
	
	
	/**
	 * 保持しているListOf，ChildDialog，Listenerをすべて解放する．
	 */
	public void releaseAll()
	{
		// Listeners are unregistered from each child before the arrays are nulled, because that
		// loop reads elementDlgListeners[i].
		sbaseList = null;
		
		for(int i=0 ; i < SIZE_OF_DIALOGS ; i++)
		{
			SBaseDialog elementDlg = elementDlgs[i];
			if(elementDlg == null) continue;
			elementDlg.removeSBaseDialogListener(elementDlgListeners[i]);
			elementDlg = null;
		}
		elementDlgs = null;
		
		for(int i=0 ; i < SIZE_OF_DIALOGS ; i++)
		{
			MySBaseDialogListener elementDlgListener = elementDlgListeners[i];
			if (elementDlgListener != null) {
				elementDlgListener = null;
			}
		}
		elementDlgListeners = null;
		
		// Detaches the selection and key listeners added in initDialog. Afterwards the listener
		// vector is null, so no dispatching method may run.
		table.getSelectionModel().removeListSelectionListener(selectionListener);
		selectionListener = null;
		
		removeKeyListener(keyListener);
		keyListener = null;
		
		listeners.clear();
		listeners = null;
	}
	

	/**
	 * 何もしない。
	 */
	public void disableChildDialog()
	{
		return;
	}


	/**
	 * ボタンの表示、非表示を設定する
	 * @param button_const 設定する対象のボタン定数
	 * @param isVisible		表示する：true 表示しない：false
	 */
	public void setButtonVisible(int button_const , boolean isVisible)
	{
		// Removes all eight buttons, records the one flag, then re-adds only the flagged buttons
		// in constant order. For example, hiding EDIT_BUTTON gives NewA NewS NewC NewP Remove
		// Clear Close whatever the call order. A button_const outside 0..7 throws.
		buttonPanel.remove(newAlgebraicRuleButton);
		buttonPanel.remove(newSpeciesConcentrationRuleButton);
		buttonPanel.remove(newCompartmentVolumeRuleButton);
		buttonPanel.remove(newParameterRuleButton);
		buttonPanel.remove(editButton);
		buttonPanel.remove(removeButton);
		buttonPanel.remove(clearButton);
		buttonPanel.remove(closeButton);
		
		buttonFlag[button_const] = isVisible;
		
		for(int i=0 ; i < SIZE_OF_BUTTONS ; i++)
		{
			if(buttonFlag[i] == false) continue;
			if( i == NEW_A_BUTTON )				buttonPanel.add(newAlgebraicRuleButton);
			else if( i == NEW_S_BUTTON )		buttonPanel.add(newSpeciesConcentrationRuleButton);
			else if( i == NEW_C_BUTTON )		buttonPanel.add(newCompartmentVolumeRuleButton);
			else if( i == NEW_P_BUTTON )		buttonPanel.add(newParameterRuleButton);
			else if( i == EDIT_BUTTON )		buttonPanel.add(editButton);
			else if( i == REMOVE_BUTTON )		buttonPanel.add(removeButton);
			else if( i == CLEAR_BUTTON )		buttonPanel.add(clearButton);
			else if( i == CLOSE_BUTTON )		buttonPanel.add(closeButton);
		}
		
		// Needed so the panel lays out and redraws the changed set of buttons.
		validate();	
		repaint();
	}
	
	
/**
 * ChildDialogから呼び出されるコールバックをまとめて処理するためのプライベート内部クラス
 * どのダイアログからのイベントかをdlgNumberにより判別する。
 */
	private class MySBaseDialogListener implements SBaseDialogListener
	{
		/**
		 * dlgName is only a debug label; dlgNumber selects this listener's slot in elementDlgs.
		 */
		String dlgName = "";
		int dlgNumber;
	
		public MySBaseDialogListener(int i)
		{
			dlgName = tagNames[i];
			dlgNumber = i;
		}

		public void objectCreated(SBase sbase)
		{
			if (sbase == null) return;
		
			DebugPrinter.println(2, dlgName + ":objectCreated()");

			// Appends to the shared ListOf before updateDialog so the table shows the new row.
			// sbaseList must be non-null here; the New handlers do not open a child without one.
			sbaseList.append(sbase);
			updateDialog();
		
			SBaseDialog elementDlg = elementDlgs[dlgNumber];
			// In each-modal mode the child is hidden after creation, unless it has its own list
			// dialog and so must stay open.
			if(elementDlg == null) return;
			// 作成ダイアログを非表示にする
			// ただし、作成ダイアログがListを持つ場合を除く
			if (elementDlgMode == MODE_EACH_MODAL && !elementDlg.hasChildListDialog() )
				elementDlg.setVisible( false );
	  			
			// Listenerたちにイベントを反射する
			Vector list =(Vector)listeners.clone();
			// Iterates over a clone of the listener vector, so a listener that adds or removes
			// listeners during dispatch does not disturb this loop.
			for (int i = 0 ; i < list.size() ; i++)
			{
				SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
				listener.elementAdded(sbase);
			}
		}

		public void objectUpdated(SBase sbase, String[] oldValues)
		{
			if( sbase == null ) return;
			DebugPrinter.println(2, dlgName + ":objectUpdated()");
		
			// The changed row is not known, so every row is marked updated; with three rules this
			// is rows 0 to 2. ListOf.size() returns a long, hence the cast.
			listTableModel.fireTableRowsUpdated(0 , (int)sbaseList.size() - 1);
		
			SBaseDialog elementDlg = elementDlgs[dlgNumber];
			if(elementDlg == null) return;
			// 更新ダイアログを非表示にする
			// ただし、更新ダイアログがListを持つ場合を除く
			if (elementDlgMode == MODE_EACH_MODAL && !elementDlg.hasChildListDialog() )
				elementDlg.setVisible( false );
	  			
			// Listenerたちにイベントを反射する
			Vector list =(Vector)listeners.clone();
			for (int i = 0 ; i < list.size() ; i++)
			{
				SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
				listener.elementUpdated(sbase, oldValues);
			}
		}
	
		
		/**
		 * Unlike create and update, cancel hides the child in every mode.
		 */
		public void dialogCanceled(SBase sbase)
		{
			DebugPrinter.println(2, dlgName + ":dialogCanceled()");
			
			SBaseDialog elementDlg = elementDlgs[dlgNumber];
			if(elementDlg == null) return;
				
			elementDlg.setVisible( false );
		}
	}
	
	
	/**
	 * ListDialogのボタンの表示、使用可否を変更する．
	 */
	protected void changeButtonsEnability()
	{
		// とりあえずすべてのボタンを無効にする
		newAlgebraicRuleButton.setEnabled(false);
		// Every button but Close starts disabled. Each early return below leaves the rest
		// disabled, so the order of checks decides what the user can do.
		newSpeciesConcentrationRuleButton.setEnabled(false);
		newCompartmentVolumeRuleButton.setEnabled(false);
		newParameterRuleButton.setEnabled(false);
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		clearButton.setEnabled(false);
		closeButton.setEnabled(true);
		
		// ListOfが無ければ、ここで終わり
		if(sbaseList == null) return;

		// どれかのダイアログが登録されていなければ、ButtonAdd系を終了する
		for (int i = 0 ; i < SIZE_OF_DIALOGS ; i++) {
			// If any of the four slots is empty, none of the New buttons is enabled, even for the
			// slots that are registered.
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg == null) return;
		}
		// ボタンを有効にする
		newAlgebraicRuleButton.setEnabled(true);
		newSpeciesConcentrationRuleButton.setEnabled(true);
		newCompartmentVolumeRuleButton.setEnabled(true);
		newParameterRuleButton.setEnabled(true);

		// Clear needs at least one rule and Remove needs at least one selected row. Edit needs
		// exactly one selected row whose kind resolves to a registered child; with two rows
		// selected, Remove is on and Edit is off.
		if(sbaseList.size() > 0)
		{
			clearButton.setEnabled(true);

			SBase []selected = getSelectedElements();
			if (selected.length > 0 )
			{
				removeButton.setEnabled(true);
		
		 		if(selected.length == 1)
		 		{ 
					int kind = distinguishElement( selected[0] );
					if( kind == -1 ) return;
		 			SBaseDialog elementDlg = elementDlgs[kind];
					if(elementDlg == null) return;
					
		 			editButton.setEnabled(true);
		 		}
	        }
		}
	}


	/**
	 * JListの選択状態に合わせて、ChildDialogを反映させる
	 */
	protected void changeElementDialogEnability()
	{
		// Only children that are currently showing are touched. With one selected row, the
		// matching child gets the selected rule and every other showing child is set to null.
		SBase []selected = getSelectedElements();
		
		if (selected.length == 1) {
			// どのDialogに値を渡すか決める
			int kind = distinguishElement( selected[0] );
			// An unrecognised kind leaves all showing children as they are.
			if( kind == -1 ) return;
				
			// Listの一つだけを選択→そのリスト要素をDialogで表示する
			for(int i=0 ; i < SIZE_OF_DIALOGS ; i++)
			{
				SBaseDialog elementDlg = elementDlgs[i];
				if(elementDlg == null || !elementDlg.isShowing()) continue;

				if(i == kind){
					elementDlg.setObject(getLastSelectedElement());
				}else{
					elementDlg.setObject(null);
				}
				elementDlg.updateDialog();
			}
		}
		else{
			// Listの1つも選択していないか、複数選択の場合→すべてのDialogに新規をセット
			for(int i=0 ; i < SIZE_OF_DIALOGS ; i++)
			{
				SBaseDialog elementDlg = elementDlgs[i];
				if(elementDlg == null || !elementDlg.isShowing()) continue;

				elementDlg.setObject(null);
				elementDlg.updateDialog();
			}
		}
	}
	
	
	/**
	 * 設定されているすべてのChildDialogにupdateDialog()を呼ぶ
	 */
	protected void updateChildDialog()
	{
		// Refreshes every registered child, whether it is visible or not.
		for (int i = 0 ; i < SIZE_OF_DIALOGS ; i++) {
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg == null) continue;
			elementDlg.updateDialog();
		}
	}
	
	
	/**
	 * 要素ダイアログを表示する
	 * @param i DialogのNumber
	 */
	private void showElementDialog(int i)
	{
		// On first display the child is centred over this dialog and clamped to the screen origin.
		// With this dialog at (100,50) sized 611x240 and a 400x300 child: x = 100+211/2 = 205 and
		// y = 50+(-60)/2 = 20. Later displays keep wherever the child was last placed.
		SBaseDialog elementDlg = elementDlgs[i];
		if (elementDlg != null) {
			if( isFirstShowing[i] )
			{
				Point p = this.getLocation();
				Dimension mysize = this.getSize();
				Dimension dlgsize = elementDlg.getSize();
				int x = p.x + (mysize.width - dlgsize.width) / 2;
				int y = p.y + (mysize.height - dlgsize.height) / 2;
				if(x < 0) x = 0;
				if(y < 0) y = 0;
				elementDlg.setLocation(x, y);
				isFirstShowing[i] = false;
			}
			elementDlg.show();
		}
	}
	
	
	/**
	 * このダイアログに現在isFirstShowingを設定する
	 */
	private void initIsFirstShowing()
	{
		// Every slot starts true so the first showElementDialog call for each child centres it.
		isFirstShowing = new boolean[SIZE_OF_DIALOGS];
		for(int i=0 ; i < SIZE_OF_DIALOGS ; i++)
		{
			isFirstShowing[i] = true;
		}
	}
	
	
	/**
	 * 各派生ダイアログごとに，自分が保有する末端要素クラスならば対応するElementDialog定数を返す．
	 * @param sbase ノード
	 * @return 対応する ElementDialog 定数．対応しない要素，nullならば，-1を返す．
	 */
	private int distinguishElement(Object sbase)
	{
		// Branches are tested in order and the first match wins. Any non-null argument must be a
		// Rule, because the later branches cast to Rule. A rule that matches no branch returns -1.
		int kind = -1;
		// Null returns -1, which every caller treats as "no dialog to use".
		if (sbase==null) return kind;
		
		// Matches on the exact class name within the object's own package, so a subclass of a rule
		// class yields -1 and is treated as an unknown kind.
		// libSBML 5 has no Level 1 rule classes: a species concentration, compartment volume or
		// parameter rule is an assignment (or rate) rule to a species, compartment or parameter.
		if(((SBase)sbase).getClass().getName().equals(sbase.getClass().getPackage().getName()+"."+"AlgebraicRule") )
		{
			kind = ALGEBRAIC_RULE_DIALOG;
		}
		else if(((Rule)sbase).isSpeciesConcentration())
		{
			kind = SPECIES_CONCENTRATION_RULE_DIALOG;
		}
		else if(((Rule)sbase).isCompartmentVolume())
		{
			kind = COMPARTMENT_VOLUME_RULE_DIALOG;
		}
		else if(((Rule)sbase).isParameter())
		{
			kind = PARAMETER_RULE_DIALOG;
		}
		
		return kind;
	}

	
	/**
	 * <p>ボタンを押した時の動作
	 * 新規ボタン押下時
	 * このとき，まだリストに要素がないとするので，
	 * SortedListDialogなどの選択解除が必要ない．</p>
	 */
	private void newAlgebraicRuleButton_actionPerformed()
	{
		// Does nothing until a ListOf and this slot's child exist. It clears the table selection,
		// prepares the child with setNewObject and updateDialog, and only then shows it.
		if(sbaseList == null || elementDlgs[ALGEBRAIC_RULE_DIALOG] == null) return;
		
		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[ALGEBRAIC_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		
		showElementDialog(ALGEBRAIC_RULE_DIALOG);
	}
	
	/**
	 * <p>ボタンを押した時の動作
	 * 新規ボタン押下時
	 * このとき，まだリストに要素がないとするので，
	 * SortedListDialogなどの選択解除が必要ない．</p>
	 */
	private void newSpeciesConcentrationRuleButton_actionPerformed()
	{
		// Same sequence as the algebraic handler, for the species concentration slot.
		if(sbaseList == null || elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG] == null) return;
		
		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		
		showElementDialog(SPECIES_CONCENTRATION_RULE_DIALOG);
	}

	/**
	 * <p>ボタンを押した時の動作
	 * 新規ボタン押下時
	 * このとき，まだリストに要素がないとするので，
	 * SortedListDialogなどの選択解除が必要ない．</p>
	 */
	private void newCompartmentVolumeRuleButton_actionPerformed()
	{
		// Same sequence as the algebraic handler, for the compartment volume slot.
		if(sbaseList == null || elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG] == null) return;
		
		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		
		showElementDialog(COMPARTMENT_VOLUME_RULE_DIALOG);
	}

	/**
	 * <p>ボタンを押した時の動作
	 * 新規ボタン押下時
	 * このとき，まだリストに要素がないとするので，
	 * SortedListDialogなどの選択解除が必要ない．</p>
	 */
	private void newParameterRuleButton_actionPerformed()
	{
		// Same sequence as the algebraic handler, for the parameter slot.
		if(sbaseList == null || elementDlgs[PARAMETER_RULE_DIALOG] == null) return;
		
		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[PARAMETER_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		
		showElementDialog(PARAMETER_RULE_DIALOG);
	}

	
	/**
	 * <p>ボタンを押した時の動作
	 * 編集ボタン押下時</p>
	 */
	private void editButton_actionPerformed()
	{
		// Acts only on a single selection. The selected rule's kind picks which child receives it,
		// and the child is refreshed before it is shown.
		if(sbaseList == null) return;
		
		SBase []selected = getSelectedElements();
		
		if (selected.length == 1) {
			// どのDialogに値を渡すか決める
			int kind = distinguishElement( selected[0] );
			if( kind == -1 ) return;
			SBaseDialog elementDlg = elementDlgs[kind];
			if(elementDlg == null) return;

			elementDlg.setObject( selected[0] );
			elementDlg.updateDialog();
			showElementDialog(kind);
		}
	}

	
	/**
	 * <p>ボタンを押した時の動作
	 * Remove押下時
	 * 選択中のノードをすべて削除する</p>
	 */
	protected void removeButton_actionPerformed()
	{
		
		if(sbaseList == null) return;
		
		// Row indexes are read before removal, so listeners receive both the removed rules and the
		// rows they occupied.
		int []index = table.getSelectedRows();
		SBase []selected = getSelectedElements();
		
		if (selected.length > 0) {

			//ListOfから選択されている要素をすべて削除
			for (int i = 0 ; i < selected.length ; i++)
			{
				LibSBMLUtil.removeSBase( selected[i], sbaseList);
			}
			
			// The table is refreshed before listeners are notified.
			updateDialog();

			Vector list =(Vector)listeners.clone();
			for (int i = 0 ; i < list.size() ; i++)
			{
				SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
				listener.elementsRemoved(selected, index);
			}
		}
	}
	
	
	/**
	 * <p>ボタンを押した時の動作
	 * 全削除ボタン押下時
	 * ListOfを空にする</p>
	 */
	private void clearButton_actionPerformed()
	{
		if(sbaseList == null) return;

		// Snapshots the list into an array before removing, so removal does not disturb iteration.
		// The indexes are 0..n-1; with three rules, index is {0,1,2}.
		SBase []removed = LibSBMLUtil.toArray(sbaseList);
		int []index = new int[removed.length];
		for (int i = 0 ; i < index.length ; i++) {
			index[i] = i;
		}
			
		// ListOf内のすべてのオブジェクトと、ChildDialogを削除する
		for (int i = 0 ; i < removed.length ; i++) {
			LibSBMLUtil.removeSBase(removed[i], sbaseList);
		}
		
		// Here listeners are notified before updateDialog, the reverse of the order used in
		// removeButton_actionPerformed.
		Vector list =(Vector)listeners.clone();
		for (int i = 0 ; i < list.size() ; i++)
		{
			SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
			listener.elementsRemoved(removed, index);
      	}
				
		updateDialog();
		
		// Every registered child is set to null and refreshed, so none keeps showing a rule that
		// was removed.
		for(int i=0 ; i < SIZE_OF_DIALOGS ; i++){
			SBaseDialog elementDlg = elementDlgs[i];
			if(elementDlg == null) continue;
			elementDlg.setObject(null);
			elementDlg.updateDialog();
		}
	}
	
	
	/**
	 * <p>ボタンを押した時の動作
	 * 閉じるボタン押下時
	 * Listenerたちにダイアログが閉じられたことを通知する</p>
	 */
	private void closeButton_actionPerformed()
	{
		// Without a ListOf, pressing Close notifies no one. With one, the listeners are told; the
		// dialog does not hide itself here.
		if(sbaseList == null) return;

		Vector list =(Vector)listeners.clone();
		for (int i = 0 ; i < list.size() ; i++)
		{
			SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
			listener.dialogClosed();
		}
	}


	/**
	 * ボタンのフラグを初期化する
	 */
	private void initButtonFlag()
	{
		// All buttons start visible; setButtonVisible later changes one flag at a time.
		for(int i=0 ; i < SIZE_OF_BUTTONS ; i++)
		{
			buttonFlag[i] = true;
		}
	}

	
	/**
	 * A null sbase keeps the current model. Otherwise a new six-column model replaces the old one,
	 * and the dialog width becomes the column sum plus 11: 660 + 11 = 671.
	 */
	protected void initTableModel(SBase sbase)
	{
		if(sbase == null) return;
				
		String[] columnNames = {"kind", "form.", "type", "speci.", "comp.", "param."};
		int[] columnSizes = {80, 300, 70, 70, 70, 70};
		
		// 新しいlistModelを設定する
		listTableModel = new MyTableModel(this, columnNames);
		table.setModel(listTableModel);

		// If the column model has fewer columns than columnSizes, getColumn throws. The error is
		// logged, and the dialog size stays unchanged when it is the first column that fails.
		try{
			int dialog_witdh=0;
			for(int i = 0 ; i < columnSizes.length ; i++){
				TableColumn column = table.getColumnModel().getColumn(i);
				column.setPreferredWidth(columnSizes[i]);
				dialog_witdh += columnSizes[i];
			}
			setSize(dialog_witdh + 11, getSize().height);
			validate();
			
		}catch(ArrayIndexOutOfBoundsException e){
			DebugPrinter.println(1, e.getMessage());
		}
	}
}
