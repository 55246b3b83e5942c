/*
 * A Swing dialog that lists the rules of a libSBML ListOf in a table and lets the user create,
 * edit, remove or clear them through four child editor dialogs, one per rule kind. Each child is
 * registered by index with setElementDialog, which hooks a private listener onto it and builds the
 * table model from the child's initial object. Button clicks pick a child by index or by the
 * runtime class of the selected row and show it. Child events flow back through that listener,
 * which updates the list and table and passes the change on to this dialog's own listeners. Button
 * enabling depends on the list being set, all four children being registered, and the current
 * selection.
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
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;

/**
 * Inherits from SBaseListDialog the fields sbaseList, table, listTableModel, listeners,
 * keyListener, selectionListener, elementDlgMode and isSelfOperational, which the methods below
 * read and replace.
 */
public class RuleListDialog extends SBaseListDialog
{

    //ボタンの位置定義->表示/非表示設定に使うbuttonFlagの添え字
    public static final int NEW_A_BUTTON = 0;
    public static final int NEW_S_BUTTON = 1;
    public static final int NEW_C_BUTTON = 2;
    public static final int NEW_P_BUTTON = 3;
    public static final int EDIT_BUTTON = 4;
    public static final int REMOVE_BUTTON = 5;
    public static final int CLEAR_BUTTON = 6;
    public static final int CLOSE_BUTTON = 7;
    /**
     * Indices 0 to 7 both address buttonFlag and fix the left-to-right order in which
     * setButtonVisible re-adds buttons; SIZE_OF_BUTTONS is the array length.
     */
    public static final int SIZE_OF_BUTTONS = 8;

    // 所持する子ダイアログをリストするための静的定数。
    private static final int ALGEBRAIC_RULE_DIALOG = 0;
    private static final int SPECIES_CONCENTRATION_RULE_DIALOG = 1;
    private static final int COMPARTMENT_VOLUME_RULE_DIALOG = 2;
    private static final int PARAMETER_RULE_DIALOG = 3;
    /**
     * Indices 0 to 3 address elementDlgs, elementDlgListeners, isFirstShowing and tagNames alike,
     * and are the values distinguishElement returns for each rule class.
     */
    private static final int SIZE_OF_DIALOGS = 4;

    // 所持する子ダイアログの名前
    private static final String[] tagNames =
        {
            "algebraicRule",
            "speciesConcentrationRule",
            "compartmentVolumeRule",
            "parameterRule" };

    /**
     * Slot i holds the child dialog for rule kind i, or null until setElementDialog fills it; most
     * loops skip null slots.
     */
    private SBaseDialog[] elementDlgs = new SBaseDialog[SIZE_OF_DIALOGS];
    /**
     * One flag per child, true until that child has been centred once by showElementDialog.
     */
    private boolean[] isFirstShowing;
    /**
     * Kept beside elementDlgs so releaseAll can detach exactly the listener that setElementDialog
     * attached to the same slot.
     */
    private MySBaseDialogListener[] elementDlgListeners =
        new MySBaseDialogListener[SIZE_OF_DIALOGS];

    // スクロールバーつき。
    private JScrollPane scrollPane;
    private JButton newAlgebraicRuleButton;
    private JButton newSpeciesConcentrationRuleButton;
    private JButton newCompartmentVolumeRuleButton;
    private JButton newParameterRuleButton;
    private JButton editButton;
    private JButton removeButton;
    private JButton clearButton;
    private JButton closeButton;
    private JPanel buttonPanel;
    /**
     * Captured once when fields are initialised, after the superclass constructor has run; each
     * focus handler below uses it to make the focused button the default button, so Enter presses
     * the button that has focus.
     */
    private JRootPane rootPane = getRootPane();
    private static final int DEFAULT_DIALOG_WIDTH = 600;
    // 各ボタンの表示非表示状態を格納する。
    // 表示:true / 非表示:false
    private boolean[] buttonFlag = new boolean[SIZE_OF_BUTTONS];

    /**
     * Each constructor builds the widgets, then marks every child as not yet shown, then marks
     * every button as visible, which matches the panel built in initDialog where all eight are
     * present.
     */
    public RuleListDialog()
    {
        super();
        initDialog();
        initIsFirstShowing();
        initButtonFlag();
    }

    public RuleListDialog(Dialog owner)
    {
        super(owner);
        initDialog();
        initIsFirstShowing();
        initButtonFlag();
    }

    public RuleListDialog(Frame owner)
    {
        super(owner);
        initDialog();
        initIsFirstShowing();
        initButtonFlag();
    }

    private void initDialog()
    {
        // Each button gets an action listener that calls its private handler and a focus listener
        // that makes it the root pane's default button.
        newAlgebraicRuleButton =
            new JButton("NewA");
        newAlgebraicRuleButton.setMnemonic('A');
        newAlgebraicRuleButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    newAlgebraicRuleButton_actionPerformed();
                }
            });
        newAlgebraicRuleButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(newAlgebraicRuleButton);
            }
        });

        newSpeciesConcentrationRuleButton =
            new JButton("NewS");
        newSpeciesConcentrationRuleButton.setMnemonic('S');
        newSpeciesConcentrationRuleButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    newSpeciesConcentrationRuleButton_actionPerformed();
                }
            });
        newSpeciesConcentrationRuleButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(newSpeciesConcentrationRuleButton);
            }
        });

        newCompartmentVolumeRuleButton =
            new JButton("NewC");
        newCompartmentVolumeRuleButton.setMnemonic('C');
        newCompartmentVolumeRuleButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    newCompartmentVolumeRuleButton_actionPerformed();
                }
            });
        newCompartmentVolumeRuleButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(newCompartmentVolumeRuleButton);
            }
        });

        newParameterRuleButton = new JButton("NewP");
        newParameterRuleButton.setMnemonic('P');
        newParameterRuleButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    newParameterRuleButton_actionPerformed();
                }
            });
        newParameterRuleButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(newParameterRuleButton);
            }
        });

        //editボタンの設定。
        editButton = new JButton("Edit");
        editButton.setMnemonic('E');
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editButton_actionPerformed();
            }
        });
        editButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(editButton);
            }
        });

        //removeボタンの設定。
        removeButton = new JButton("Remove");
        removeButton.setMnemonic('R');
        removeButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    removeButton_actionPerformed();
                }
            });
        removeButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(removeButton);
            }
        });

        //clearボタンの設定。
        clearButton = new JButton("Clear All");
        clearButton.setMnemonic('L');
        clearButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    clearButton_actionPerformed();
                }
            });
        clearButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(clearButton);
            }
        });

        //closeボタンの設定。
        //closeボタンはコントロールフラグに関係なく、
        //常にオンになっている。
        closeButton = new JButton("Close");
        closeButton.setMnemonic('W');
        closeButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    closeButton_actionPerformed();
                }
            });
        closeButton.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                rootPane.setDefaultButton(closeButton);
            }
        });

        //buttonPanelのデフォルトの設定。
        buttonPanel = new JPanel();

        buttonPanel.add(newAlgebraicRuleButton);
        buttonPanel.add(newSpeciesConcentrationRuleButton);
        buttonPanel.add(newCompartmentVolumeRuleButton);
        buttonPanel.add(newParameterRuleButton);
        buttonPanel.add(editButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(closeButton);

        // The key listener is attached to the dialog itself, not to the table or the buttons.
        keyListener = new MyKeyListener(this);
        addKeyListener(keyListener);
        // Returning false from isManagingFocus lets the focus traversal keys move focus out of the
        // table instead of being kept by it.
        table =
            new JTable()
            {
                public boolean isManagingFocus()
                {
                    return false;
                }
            };
        //JTableをJScrollPaneでくるむ。
        scrollPane = new JScrollPane(table);
        scrollPane.setAutoscrolls(true);

        // Selection changes in the table go to a listener declared in the superclass, so the
        // enabling and child refresh methods below can react to them.
        selectionListener = new MyListSelectionListener();
        table.getSelectionModel().addListSelectionListener(selectionListener);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Width 611 holds until initTableModel resizes the dialog to fit its columns.
        setSize(611, 240);
        // Called before any list or child is set, so only Close is left enabled.
        changeButtonsEnability();
    }

    // 子ダイアログは番号で指定するため、常にnullを返す。
    public SBaseDialog getElementDialog()
    {
        // Children here are kept per rule kind, so the index form getElementDialog(int) is the one
        // that returns them.
        return null;
    }
    /**
     * <p>
     * 所持している要素ダイアログを返す。
     * </p>
     * 
     * @param i SBaseDialogの子ダイアログのコンスタント変数
     * @see RuleListDialog
     * @see #setElementDialog(SBaseDialog,int)
     */
    public SBaseDialog getElementDialog(int i)
    {
        // An index outside 0 to 3 gives null instead of throwing.
        if (i < 0 || i >= SIZE_OF_DIALOGS)
        {
            return null;
        }
        return elementDlgs[i];
    }

    /**
     * Intentionally empty: children must be registered with an index through
     * setElementDialog(SBaseDialog, int).
     */
    public void setElementDialog(SBaseDialog dlg)
    {
    }
    /**
     * <p>
     * 要素ダイアログを新しく設定する。<br>
     * </p>
     * 
     * @param element_dlg 新しく設定する要素ダイアログ。
     * @param i SBaseDialogの子ダイアログのコンスタント変数
     * @see RuleListDialog
     * @see #getElementDialog(int)
     */
    public void setElementDialog(SBaseDialog element_dlg, int i)
    {
        // A null dialog is ignored; i must be between 0 and 3, since it indexes elementDlgs and
        // tagNames directly.
        if (element_dlg == null)
        {
            return;
        }
        // 要素ダイアグラムを新しく設定する。
        elementDlgs[i] = element_dlg;
        // このクラスのための独自リスナを作る。
        elementDlgListeners[i] = new MySBaseDialogListener(i);
        // 要素ダイアグラムにリスナを設定する。
        element_dlg.addSBaseDialogListener(elementDlgListeners[i]);
        //引数で受け取ったdialogのオブジェクトを定義するとともに、modeの設定をする。
        SBase sbase = element_dlg.createInitialObject();
        // Re-applies the current mode so the new child gets the same modality as children set
        // earlier.
        setElementDialogMode(elementDlgMode);
        //tableModelを初期化する。
        initTableModel(sbase);
        // The table model is rebuilt from whichever child was registered last, and enabling is
        // recomputed because one more child slot may now be filled.
        changeButtonsEnability();
    }

    // 子ダイアログ（および孫ダイアログ）のモードを設定する。
    public void setElementDialogMode(int mode)
    {
        // The mode is stored before the loop, so children registered later pick it up through
        // setElementDialog.
        elementDlgMode = mode;
        // 持っているダイアログすべてについて
        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            SBaseDialog edlg = elementDlgs[i];
            if (edlg == null)
            {
                continue;
            }
            // 子ダイアログのモードを変える。
            if (elementDlgMode == MODE_EACH_MODAL)
            {
                // Only MODE_EACH_MODAL makes children modal; every other mode value makes them
                // modeless.
                edlg.setModal(true);
            }
            else
            {
                edlg.setModal(false);
            }
            // 子にさらに子ダイアログがあれば孫ダイアログのモードを変える。
            if (edlg.hasChildListDialog())
            {
                // Only children that report a child list dialog of their own get the mode passed
                // down, which sets it one level further.
                edlg.setChildDialogMode(mode);
            }
        }
    }

    // ユーザからの操作を許可／禁止する。
    public void setSelfOperational(boolean enabled)
    {
        // Scans the content pane to see whether the button panel is attached right now, so it is
        // added or removed only when its state really changes and never twice.
        Container c = getContentPane();
        boolean isButtonPanel = false;
        Component[] comp = c.getComponents();
        for (int i = 0; i < comp.length; i++)
        {
            if (comp[i] == buttonPanel)
            {
                isButtonPanel = true;
                break;
            }
        }
        // Enabling puts the panel back in the south slot; disabling takes it away, leaving only
        // the table and the key listener for the user.
        if (enabled == true && isButtonPanel == false)
        {
            c.add(buttonPanel, BorderLayout.SOUTH);
        }
        else if (enabled == false && isButtonPanel == true)
        {
            c.remove(buttonPanel);
        }
        // Re-lays out the content pane so the table grows or shrinks into the space the panel
        // frees or takes.
        validate();

        // Every visible child is hidden whether operation is being enabled or disabled, so no
        // child stays open across the switch.
        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            SBaseDialog elementDlg = elementDlgs[i];
            if (elementDlg != null && elementDlg.isShowing())
            {
                elementDlg.setVisible(false);
            }
        }
        isSelfOperational = enabled;
    }

    public void setSBaseList(ListOf obj)
    {
        // The list is replaced before the children are reset, and updateDialog runs last, after
        // every child has been given a fresh object and refreshed.
        sbaseList = obj;
        // 子ダイアログにもデータをセットし、その内容を更新する。
        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            SBaseDialog elementDlg = elementDlgs[i];
            if (elementDlg == null)
            {
                continue;
            }
            elementDlg.setNewObject();
            elementDlg.updateDialog();
        }
        updateDialog();
    }

    public void releaseAll()
    {
        // Tears down in order: detaches the per-slot listeners from their children, drops both
        // arrays, unhooks the table selection listener and the key listener, and empties the
        // listener list. After this, any method that indexes elementDlgs or listeners will throw a
        // NullPointerException, so the dialog must not be used again.
        sbaseList = null;

        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            SBaseDialog elementDlg = elementDlgs[i];
            if (elementDlg != null)
            {
                elementDlg.removeSBaseDialogListener(elementDlgListeners[i]);
                elementDlg = null;
            }
        }
        elementDlgs = null;

        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            MySBaseDialogListener elementDlgListener = elementDlgListeners[i];
            if (elementDlgListener != null)
            {
                elementDlgListener = null;
            }
        }
        elementDlgListeners = null;

        table.getSelectionModel().removeListSelectionListener(selectionListener);
        selectionListener = null;
        removeKeyListener(keyListener);
        keyListener = null;

        // 登録されているリスナをすべて除く。
        listeners.clear();
        listeners = null;
    }

    /**
     * Intentionally empty.
     */
    public void disableChildDialog()
    {
    }

    //表示/非表示の設定。
    public void setButtonVisible(int element, boolean flag)
    {
        // All eight buttons are removed and the flagged ones re-added in index order, so the panel
        // order never depends on the order of calls. Example: hiding EDIT_BUTTON (4) gives NewA,
        // NewS, NewC, NewP, Remove, Clear All, Close.
        buttonPanel.remove(newAlgebraicRuleButton);
        buttonPanel.remove(newSpeciesConcentrationRuleButton);
        buttonPanel.remove(newCompartmentVolumeRuleButton);
        buttonPanel.remove(newParameterRuleButton);
        buttonPanel.remove(editButton);
        buttonPanel.remove(removeButton);
        buttonPanel.remove(clearButton);
        buttonPanel.remove(closeButton);

        // element must be between 0 and 7, or the array store throws.
        buttonFlag[element] = flag;

        // Hiding Close is possible here too.
        for (int i = 0; i < SIZE_OF_BUTTONS; i++)
        {
            if (buttonFlag[i] == true)
            {
                if (i == NEW_A_BUTTON)
                {
                    buttonPanel.add(newAlgebraicRuleButton);
                }
                else if (i == NEW_S_BUTTON)
                {
                    buttonPanel.add(newSpeciesConcentrationRuleButton);
                }
                else if (i == NEW_C_BUTTON)
                {
                    buttonPanel.add(newCompartmentVolumeRuleButton);
                }
                else if (i == NEW_P_BUTTON)
                {
                    buttonPanel.add(newParameterRuleButton);
                }
                else if (i == EDIT_BUTTON)
                {
                    buttonPanel.add(editButton);
                }
                else if (i == REMOVE_BUTTON)
                {
                    buttonPanel.add(removeButton);
                }
                else if (i == CLEAR_BUTTON)
                {
                    buttonPanel.add(clearButton);
                }
                else if (i == CLOSE_BUTTON)
                {
                    buttonPanel.add(closeButton);
                }
            }
        }

        // Needed after changing children of a shown container so the panel is laid out again and
        // redrawn.
        validate();
        repaint();
    }

    /**
     * <p>
     * 子ダイアログからのイベントを処理するリスナ。<br>
     * objectCreated: リストに要素を追加し、リスナに通知する。<br>
     * objectUpdated: テーブルを更新し、リスナに通知する。<br>
     * dialogCanceled: 子ダイアログを隠す。
     * </p>
     */
    private class MySBaseDialogListener implements SBaseDialogListener
    {
        // この子ダイアログの名称
        String dlgName = "";
        // この子ダイアログの番号
        int dlgNumber;

        /**
         * The argument is a child index from 0 to 3; it picks the name used in debug output and
         * the slot of elementDlgs this listener reacts for.
         */
        public MySBaseDialogListener(int dlgString)
        {
            dlgName = tagNames[dlgString];
            dlgNumber = dlgString;
        }

        /** 作成時にリストへ追加し、モーダルのときは子ダイアログを隠す。 */
        public void objectCreated(SBase sbase)
        {
            // A null object is ignored. Otherwise the new rule is passed to the list with
            // appendAndOwn, the table is redrawn, and only then is the child hidden and the
            // listeners told.
            if (sbase == null)
            {
                return;
            }
            DebugPrinter.println(2, dlgName + ":objectCreated()");

            // イベントで通知されたものをリストに追加する。
            sbaseList.appendAndOwn(sbase);
            //dialogに内容を反映する。
            updateDialog();

            // 子ダイアログを隠す。
            SBaseDialog elementDlg = elementDlgs[dlgNumber];
            if (elementDlg == null)
            {
                return;
            }
            // A modal child is hidden after creation unless it has its own child list dialog; a
            // modeless child stays open so further rules can be made.
            if (elementDlgMode == MODE_EACH_MODAL)
            {
                if (elementDlg.hasChildListDialog() == false)
                {
                    elementDlg.setVisible(false);
                }
            }
            // リスナに通知する。
            Vector list = (Vector) listeners.clone();
            // Listeners are told from a clone of the vector, so a listener that adds or removes
            // listeners while being called does not disturb this loop.
            for (int i = 0; i < list.size(); i++)
            {
                SBaseListDialogListener listener = (SBaseListDialogListener) list.elementAt(i);
                listener.elementAdded(sbase);
            }
        }

        /** 更新時に、モーダルのときは子ダイアログを隠す。*/
        public void objectUpdated(SBase obj, String[] oldValues)
        {
            // A null object is ignored. Otherwise every row from 0 to size minus 1 is reported as
            // updated instead of just the edited one; size() is narrowed to int for the table
            // call.
            if (obj == null)
            {
                return;
            }
            DebugPrinter.println(2, dlgName + ":objectUpdated()");

            // テーブルの全行を更新する。
            listTableModel.fireTableRowsUpdated(0, (int) sbaseList.size() - 1);

            // 子ダイアログを隠す。
            SBaseDialog elementDlg = elementDlgs[dlgNumber];
            if (elementDlg == null)
            {
                return;
            }
            // The same hiding rule as objectCreated.
            if (elementDlgMode == MODE_EACH_MODAL)
            {
                if (elementDlg.hasChildListDialog() == false)
                {
                    elementDlg.setVisible(false);
                }
            }
            //リスナに通知する。
            Vector list = (Vector) listeners.clone();
            // Each listener gets the updated object together with the old values the child passed
            // in.
            for (int i = 0; i < list.size(); i++)
            {
                SBaseListDialogListener listener = (SBaseListDialogListener) list.elementAt(i);
                listener.elementUpdated(obj, oldValues);
            }
        }

        /**
         * 子ダイアログが取り消されたとき、その子ダイアログを隠す。
         */
        public void dialogCanceled(SBase obj)
        {
            DebugPrinter.println(2, dlgName + ":dialogCanceled()");
            // Cancelling always hides the child, whatever the modal mode, and nobody else is told.
            SBaseDialog elementDlg = elementDlgs[dlgNumber];
            if (elementDlg == null)
            {
                return;
            }
            elementDlg.setVisible(false);
        }
    }

    // リストと選択状態に応じて各ボタンの有効／無効を切り替える。
    protected void changeButtonsEnability()
    {
        // Everything but Close starts disabled, and each early return below leaves the rest
        // disabled.
        newAlgebraicRuleButton.setEnabled(false);
        newSpeciesConcentrationRuleButton.setEnabled(false);
        newCompartmentVolumeRuleButton.setEnabled(false);
        newParameterRuleButton.setEnabled(false);
        editButton.setEnabled(false);
        removeButton.setEnabled(false);
        clearButton.setEnabled(false);
        // 閉じるボタンはつねに有効。
        closeButton.setEnabled(true);
        // sbaseListが未定または消失したときは何もしない。
        if (sbaseList == null)
        {
            return;
        }
        // 要素ダイアグラムが未定のときは何もしない。
        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            // All four children must be registered; one null slot keeps even the New buttons off.
            SBaseDialog edlg = elementDlgs[i];
            if (edlg == null)
            {
                return;
            }
        }
        // 個々のボタンを有効化する。
        newAlgebraicRuleButton.setEnabled(true);
        newSpeciesConcentrationRuleButton.setEnabled(true);
        newCompartmentVolumeRuleButton.setEnabled(true);
        newParameterRuleButton.setEnabled(true);

        // Clear needs a non-empty list; Remove needs at least one selected row.
        if (sbaseList.size() > 0)
        {
            clearButton.setEnabled(true);
            SBase[] selected = getSelectedElements();
            if (selected.length > 0)
            {
                removeButton.setEnabled(true);
                if (selected.length == 1)
                {
                    // Edit is enabled only when exactly one row is selected, its class maps to a
                    // kind, and that kind has a child. Example: one selected CompartmentVolumeRule
                    // gives kind 2, so Edit is on if elementDlgs[2] is set.
                    int kind = distinguishElement(selected[0]);
                    if (kind == -1)
                    {
                        return;
                    }
                    SBaseDialog dlg = elementDlgs[kind];
                    if (dlg == null)
                    {
                        return;
                    }
                    editButton.setEnabled(true);
                }
            }
        }
    }

    //選択された要素のdialogの内容を更新する。
    protected void changeElementDialogEnability()
    {
        // 一つだけ選択されている場合。
        SBase[] selected = getSelectedElements();
        // Only children that are showing are touched here; hidden children are set up when a
        // button shows them.
        if (selected.length == 1)
        {
            int kind = distinguishElement(selected[0]);
            if (kind == -1)
            {
                return;
            }
            // 選択された要素が属する子ダイアログに
            // 編集する要素を設定し、内容を更新する。
            for (int i = 0; i < SIZE_OF_DIALOGS; i++)
            {
                SBaseDialog edlg = elementDlgs[i];
                if (edlg == null || edlg.isShowing() == false)
                {
                    continue;
                }
                // The showing child whose kind matches gets the last selected element; any other
                // showing child is cleared so it does not keep editing a rule that is no longer
                // selected.
                if (i == kind)
                {
                    edlg.setObject(getLastSelectedElement());
                }
                else
                {
                    edlg.setObject(null);
                }
                edlg.updateDialog();
            }
        }
        else
        {
            // 要素が単一選択されていないときは、すべてリセットする。
            for (int i = 0; i < SIZE_OF_DIALOGS; i++)
            {
                // With no row or several rows selected, every showing child is cleared and
                // refreshed.
                SBaseDialog elementDlg = elementDlgs[i];
                if (elementDlg != null && elementDlg.isShowing())
                {
                    elementDlg.setObject(null);
                    elementDlg.updateDialog();
                }
            }
        }
    }

    protected void updateChildDialog()
    {
        // Refreshes each registered child, showing or not, without changing its object.
        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            SBaseDialog elementDlg = elementDlgs[i];
            if (elementDlg != null)
            {
                elementDlg.updateDialog();
            }
        }
    }

    //引数で指定した子ダイアログを表示する。
    private void showElementDialog(int element)
    {
        // Does nothing if no child is registered at this index.
        SBaseDialog dlg = elementDlgs[element];
        if (dlg == null)
        {
            return;
        }
        // 最初の表示のときは、このダイアログの中央に配置する。
        if (isFirstShowing[element])
        {
            // Centres the child over this dialog on its first showing only; later showings keep
            // wherever it was last placed. Example: this dialog at (100, 50) sized 611 by 240 and
            // a child of 400 by 300 gives x = 100 + 211 / 2 = 205 and y = 50 + (-60) / 2 = 20.
            Point p = getLocation();
            Dimension mysize = getSize();
            Dimension dlgsize = dlg.getSize();
            int x = p.x + (mysize.width - dlgsize.width) / 2;
            int y = p.y + (mysize.height - dlgsize.height) / 2;
            // Negative coordinates, which arise when the child is larger than this dialog near the
            // screen's top or left edge, are clamped to 0.
            if (x < 0)
            {
                x = 0;
            }
            if (y < 0)
            {
                y = 0;
            }
            dlg.setLocation(x, y);
            isFirstShowing[element] = false;
        }
        // When the child is modal, show() does not return until the child is hidden.
        dlg.show();
    }
    //ダイアログが最初にshowElementDialog()を経て表示されるときの
    //表示位置調整に用いるフラグ
    private void initIsFirstShowing()
    {
        // Called from every constructor so each child gets centred on its first showing.
        isFirstShowing = new boolean[SIZE_OF_DIALOGS];
        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            isFirstShowing[i] = true;
        }
    }
    //取得対象のSBaseがどのElementDialogに由来するのか？
    private int distinguishElement(Object sbase)
    {
        // Returns -1 for null or for any class that is not one of the four; callers treat -1 as
        // "no matching child".
        int kind = -1;
        // 選択された要素の種類から
        // どのタイプに属するのか求める。
        if (sbase == null)
        {
            return kind;
        }
        //クラス構造を確実に調べるためには、パッケージ名まで含めて決定するべき。
        String cname = sbase.getClass().getName();
        // The expected name is built from the object's own package, so only the exact runtime
        // classes match; a subclass with a different simple name gives -1.
        String pname = sbase.getClass().getPackage().getName();
        if (cname.equals(pname + "." + "AlgebraicRule"))
        {
            kind = ALGEBRAIC_RULE_DIALOG;
        }
        else if (cname.equals(pname + "." + "SpeciesConcentrationRule"))
        {
            kind = SPECIES_CONCENTRATION_RULE_DIALOG;
        }
        else if (cname.equals(pname + "." + "CompartmentVolumeRule"))
        {
            kind = COMPARTMENT_VOLUME_RULE_DIALOG;
        }
        else if (cname.equals(pname + "." + "ParameterRule"))
        {
            kind = PARAMETER_RULE_DIALOG;
        }
        return kind;
    }

    //各新規作成ボタンが押されたときに
    //対応した子ダイアログを表示する。
    private void newAlgebraicRuleButton_actionPerformed()
    {
        // Each New handler does nothing without a list and a child for its kind; otherwise it
        // clears the table selection, gives the child a fresh object, refreshes it, and shows it.
        if (sbaseList == null || elementDlgs[ALGEBRAIC_RULE_DIALOG] == null)
        {
            return;
        }
        // テーブルで要素選択しない。
        table.clearSelection();
        // ダイアログを初期化する。
        SBaseDialog elementDlg = elementDlgs[ALGEBRAIC_RULE_DIALOG];
        elementDlg.setNewObject();
        elementDlg.updateDialog();
        // 実際に表示する。
        showElementDialog(ALGEBRAIC_RULE_DIALOG);
    }

    private void newSpeciesConcentrationRuleButton_actionPerformed()
    {
        // Same steps as the algebraic rule handler, for slot 1.
        if (sbaseList == null || elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG] == null)
        {
            return;
        }
        // テーブルで要素選択しない。
        table.clearSelection();
        // ダイアログを初期化する。
        SBaseDialog elementDlg = elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG];
        elementDlg.setNewObject();
        elementDlg.updateDialog();
        // 実際に表示する。
        showElementDialog(SPECIES_CONCENTRATION_RULE_DIALOG);
    }

    private void newCompartmentVolumeRuleButton_actionPerformed()
    {
        // Same steps, for slot 2.
        if (sbaseList == null || elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG] == null)
        {
            return;
        }
        // テーブルで要素選択しない。
        table.clearSelection();
        // ダイアログを初期化する。
        SBaseDialog elementDlg = elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG];
        elementDlg.setNewObject();
        elementDlg.updateDialog();
        // 実際に表示する。
        showElementDialog(COMPARTMENT_VOLUME_RULE_DIALOG);
    }

    private void newParameterRuleButton_actionPerformed()
    {
        // Same steps, for slot 3.
        if (sbaseList == null || elementDlgs[PARAMETER_RULE_DIALOG] == null)
        {
            return;
        }

        // テーブルで要素選択しない。
        table.clearSelection();
        // ダイアログを初期化する。
        SBaseDialog elementDlg = elementDlgs[PARAMETER_RULE_DIALOG];
        elementDlg.setNewObject();
        elementDlg.updateDialog();
        // 実際に表示する。
        showElementDialog(PARAMETER_RULE_DIALOG);
    }

    /**
     * <p>
     * 編集ボタンが押されたとき。
     * </p>
     * 
     * @see SBaseDialog
     */
    private void editButton_actionPerformed()
    {
        // Does nothing without a list, when the selection is not a single row, or when the row's
        // class has no registered child.
        if (sbaseList == null)
        {
            return;
        }
        // 要素が単独に選ばれていなければなにもしない。
        SBase[] selected = getSelectedElements();
        if (selected.length == 1)
        {
            int kind = distinguishElement(selected[0]);
            if (kind == -1)
            {
                return;
            }
            // 選択された要素が属する子ダイアログ。
            SBaseDialog elementDlg = elementDlgs[kind];
            if (elementDlg == null)
            {
                return;
            }
            // elementDlgを設定する。
            elementDlg.setObject(selected[0]);
            // The child is loaded and refreshed before showElementDialog, so it opens already
            // showing the selected rule.
            elementDlg.updateDialog();
            // 実際に表示する。
            showElementDialog(kind);
        }
    }

    /**
     * <p>
     * 選択された要素をリストから削除する。
     * </p>
     * 
     * @see LibSBMLUtil
     */
    protected void removeButton_actionPerformed()
    {
        // Does nothing without a list, and nothing is sent to listeners when no row is selected.
        if (sbaseList == null)
        {
            return;
        }
        // リスナに返すためのデータを準備する。
        int[] index = table.getSelectedRows();
        // Row indices and elements are both taken before any removal, because removing changes the
        // rows; listeners get the positions the rows had when the button was pressed.
        SBase[] selected = getSelectedElements();
        if (selected.length > 0)
        {
            for (int i = 0; i < selected.length; i++)
            {
                // Removes each element by identity through LibSBMLUtil rather than by row index,
                // so earlier removals do not shift the later ones.
                LibSBMLUtil.removeSBase(selected[i], sbaseList);
            }
            // The table is redrawn before listeners are told, which is the reverse of
            // clearButton_actionPerformed.
            updateDialog();
            // リスナに返す。
            Vector list = (Vector) listeners.clone();
            for (int i = 0; i < list.size(); i++)
            {
                SBaseListDialogListener listener =
                    (SBaseListDialogListener) list.elementAt(i);
                listener.elementsRemoved(selected, index);
            }
        }
    }

    /**
     * <p>
     * clearボタンを押したとき。リストの要素をすべて取り除く。
     * </p>
     */
    private void clearButton_actionPerformed()
    {
        // Does nothing when no list is set.
        if (sbaseList == null)
        {
            return;
        }
        // Takes a snapshot as an array first so the removal loop is not affected by the list
        // shrinking under it.
        SBase[] removed = LibSBMLUtil.toArray(sbaseList);

        // Since every row goes, the reported positions are simply 0 to n minus 1; for 3 rules the
        // listeners get {0, 1, 2}. An empty list gives empty arrays, and listeners are still told.
        int index[] = new int[removed.length];
        for (int i = 0; i < index.length; i++)
        {
            index[i] = i;
        }
        // リストの要素をすべて取り除く。
        for (int i = 0; i < removed.length; i++)
        {
            LibSBMLUtil.removeSBase(removed[i], sbaseList);
        }
        // リスナに返す。
        Vector list = (Vector) listeners.clone();
        // The list is emptied in place, so anyone else referring to it sees the change.
        // Listeners are told before the table is redrawn.
        for (int i = 0; i < list.size(); i++)
        {
            SBaseListDialogListener listener = (SBaseListDialogListener) list.elementAt(i);
            listener.elementsRemoved(removed, index);
        }

        // リストを表示する。
        updateDialog();

        // ダイアログもすべて初期化する。
        for (int i = 0; i < SIZE_OF_DIALOGS; i++)
        {
            // Every registered child, shown or hidden, is cleared and refreshed so none keeps a
            // removed rule.
            SBaseDialog elementDlg = elementDlgs[i];
            if (elementDlg != null)
            {
                elementDlg.setObject(null);
                elementDlg.updateDialog();
            }
        }
    }

    /** 閉じるボタンが押されたことをリスナに通知する。 */
    private void closeButton_actionPerformed()
    {
        // Without a list, pressing Close has no effect at all.
        if (sbaseList == null)
        {
            return;
        }
        // リスナに返す。
        Vector list = (Vector) listeners.clone();
        // This dialog does not hide itself; closing is left to the listeners that receive
        // dialogClosed.
        for (int i = 0; i < list.size(); i++)
        {
            SBaseListDialogListener listener = (SBaseListDialogListener) list.elementAt(i);
            listener.dialogClosed();
        }
    }

    private void initButtonFlag()
    {
        // Every button starts flagged as visible, matching the panel as built in initDialog.
        for (int i = 0; i < SIZE_OF_BUTTONS; i++)
        {
            buttonFlag[i] = true;
        }
    }

    protected void initTableModel(SBase sbase)
    {
        // A null initial object leaves the current table model as it is.
        if (sbase == null)
        {
            return;
        }

        // 列ヘッダ名の配列を作る。
        String[] columnNames =
            {
                "kind",
                "form.",
                "type",
                "speci.",
                "comp.",
                "param." };

        //各カラムのサイズを適当に決定。
        int[] columnSizes = { 80, 300, 70, 70, 70, 70 };
        // Six column names go into a new model, which replaces any earlier model each time a child
        // is registered.
        listTableModel = new MyTableModel(this, columnNames);
        table.setModel(listTableModel);
        try
        {
            //全カラムの合計値を足し合わせてダイアログの横幅に。
            int dialog_witdh = 0;
            for (int i = 0; i < columnSizes.length; i++)
            {
                // Sets each column's preferred width and adds it up: 80 + 300 + 4 × 70 = 660, so
                // the dialog becomes 671 wide with the 11 extra pixels, and its height is kept.
                TableColumn column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(columnSizes[i]);
                dialog_witdh = dialog_witdh + columnSizes[i];
            }
            setSize(dialog_witdh + 11, this.getSize().height);
            this.validate();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // If the column model has fewer than six columns, getColumn throws, the widths set up
            // to that point stay, and the dialog keeps its old size.
            DebugPrinter.println(1,e.getMessage());
        }
    }
}
