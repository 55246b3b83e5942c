/*
 * Builds a math-editing panel with two formula text fields, a read-only field showing the id of
 * the currently selected model element, and a copy button per formula field that inserts that id
 * into its field. update receives selection changes as ObservableAspect values, shows the id and
 * sets the copy flags. Focus events and copyButtonUpdate then enable each copy button and its
 * MathEditButtonsPanel only while the matching formula field is enabled and focused.
 * actionPerformed sends a click from either copy button or either buttons panel into the matching
 * field, replacing any selected text. createUI must run before the other methods, since it creates
 * the buttons, the read-only field and both buttons panels.
 */
package jp.garsaza.sbml.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * MathEditPanelの拡張クラス<br>
 * 二つのテキストボックスと二つのcopyボタンを持つ
 */
public class MathEditPanel2 extends MathEditPanel {

    // テキストボックス
    private JTextField mathTextField1 = new JTextField();
    private JTextField mathTextField2 = new JTextField();

    // テキストボックス指定
    public static final int MATH_TEXT_1 = 1;
    /**
     * Indexes accepted by getTextField(int); any other value yields null.
     */
    public static final int MATH_TEXT_2 = 2;

    // copyボタン
    private JButton copyButton1;
    private JButton copyButton2;

    // コピーボタンの状態（enable/disable）
    private boolean copyButton1Enable = false;
    /**
     * Set by update when an element is selected and cleared on deselection; copyButtonUpdate
     * combines them with the focus state, so a copy button stays disabled while nothing is
     * selected even if its field has focus.
     */
    private boolean copyButton2Enable = false;

    // 選択状態
    private SBase selectedItem = null;

    /**
     * Read-only field holding the id of the selected element; its text is what the copy buttons
     * insert.
     */
    private JTextField selectedItemText;

    /**
     * Button sets for the first and second formula field; getStringForAction gives the text a
     * button inserts, and each set is enabled together with its field.
     */
    private MathEditButtonsPanel buttonsPanel1;
    private MathEditButtonsPanel buttonsPanel2;

    /**
     * ComponentのUIをパネル上に設定する。
     *
     * @param width パネル幅
     * @param lineHeight パネルの行の高さ
     * @param baseLineSkip 基準行の高さ
     * @return panelの高さ
     */
    public int createUI(int width, int lineHeight, int baseLineSkip) {
        // Layout manager の設定
        super.setLayout(null);

        // 背景
        super.setOpaque(true);
        super.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,  145,  140)));

        // パネル内マージン
        int hmargin = 4;
        int wmargin = 4;
        // Controls are stacked top to bottom, each row baseLineSkip below the previous; e.g. width
        // 200, lineHeight 20 and baseLineSkip 25 put rows at y 4, 29, 54, 79 and 104, with fields
        // 192 wide and copy buttons at x 75.
        int y = hmargin;
        int textWidth = width - 2 * wmargin;

        // TextBox : math1
        mathTextField1.setBounds( new Rectangle( wmargin, y, textWidth, lineHeight) );
        // The panel listens for focus on each formula field so that the copy buttons follow the
        // focused field.
        mathTextField1.addFocusListener(this);
        add(mathTextField1, null);

        // Button : Copy
        y += baseLineSkip;
        copyButton1 = new JButton("copy");
        copyButton1.addActionListener(this);
        ImageIcon icon = IconUtil.getIcon("copy_math_up2.png");
        copyButton1.setIcon(icon);
        copyButton1.setBounds(new Rectangle( (width - 50) / 2, y,
                50, lineHeight));
        copyButton1.setMargin(new Insets(2,2,2,2));
        buttonsPanel1 = new MathEditButtonsPanel(this, copyButton1);


        // TextField : Selected object
        y += baseLineSkip;
        selectedItemText = new JTextField();
        selectedItemText.setEditable(false);
        selectedItemText.setBounds(new Rectangle( wmargin, y,
                textWidth, lineHeight) );
        add(selectedItemText, null);

        // Button : Copy
        y += baseLineSkip;
        copyButton2 = new JButton("copy");
        copyButton2.addActionListener(this);
        icon = IconUtil.getIcon("copy_math_down2.png");
        copyButton2.setIcon(icon);
        copyButton2.setBounds(new Rectangle( (width - 50) / 2, y,
                50, lineHeight));
        copyButton2.setMargin(new Insets(2,2,2,2));
        add(copyButton2, null);
        buttonsPanel2 = new MathEditButtonsPanel(this, copyButton2);


        // TextBox : math2
        y += baseLineSkip;
        mathTextField2.setBounds( new Rectangle( wmargin, y, textWidth, lineHeight) );
        mathTextField2.addFocusListener(this);
        add(mathTextField2, null);

        // Adds the last row's height and the bottom margin; with the numbers above the height is
        // 104 + 20 + 4 = 128, which becomes the preferred height and the return value.
        y += lineHeight + hmargin;

        setPreferredSize(new Dimension(width,  y));

        return y;
    }

    /**
     * テキストボックスのオブジェクトを取得する
     *
     * @return テキストボックスのオブジェクト
     */
    public JTextField getTextField() {
        // 指定なしの場合はnullが返される
        return null;
    }

    /**
     * 指定したテキストボックスのオブジェクトを取得する
     *
     * @param whichText 取得したいテキストボックスの指定
     * @return 指定したテキストボックスのオブジェクト
     */
    public JTextField getTextField(int whichText) {
        if (whichText == MATH_TEXT_1) {
            return mathTextField1;
        } else if (whichText == MATH_TEXT_2) {
            return mathTextField2;
        } else {
            // Any index other than MATH_TEXT_1 or MATH_TEXT_2 is reported on standard output and
            // falls through to return null.
            System.out.println("MathEditPanel2.getTextField(): wrong text field index specified");
        }

        return null;
    }

    /**
     * ボタンのイベントに対する処理
     *
     * @param ev ActionEvent
     */
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        // Both panels are asked about the source; a non-null string means the event came from that
        // panel and names the text to insert. Field 1 is checked first, so a source known to both
        // panels goes to field 1.
        String key1 = buttonsPanel1.getStringForAction(source);
        String key2 = buttonsPanel2.getStringForAction(source);
        if (key1 != null || source == copyButton1) {
            String insertText;
            if (source == copyButton1) {
                insertText = selectedItemText.getText();
            } else {
                insertText = key1;
            }
            Document doc = mathTextField1.getDocument();
            int selStart = mathTextField1.getSelectionStart();
            int selEnd   = mathTextField1.getSelectionEnd();

            // Without a selection, start equals end and equals the caret, so nothing is removed
            // and the text is inserted at the caret; e.g. "a+b" with "b" selected (2 to 3) and id
            // "k1" becomes "a+k1".
            if (selStart >= 0 && selEnd > selStart) {
                try { doc.remove(selStart, selEnd - selStart); }
                catch (BadLocationException e) {}
            }

            try { doc.insertString(selStart, insertText, null); }
            catch (BadLocationException e) {}
            // Returns focus to the field, whose focusGained handler then re-runs copyButtonUpdate.
            mathTextField1.requestFocus();

        } else if (key2 != null || source == copyButton2) {
            String insertText;
            if (source == copyButton2) {
                insertText = selectedItemText.getText();
            } else {
                insertText = key2;
            }
            Document doc = mathTextField2.getDocument();
            int selStart = mathTextField2.getSelectionStart();
            int selEnd   = mathTextField2.getSelectionEnd();

            if (selStart >= 0 && selEnd > selStart) {
                try { doc.remove(selStart, selEnd - selStart); }
                catch (BadLocationException e) {}
            }

            try { doc.insertString(selStart, insertText, null); }
            catch (BadLocationException e) {}
            mathTextField2.requestFocus();

        }
    }

    /**
     * 選択状態の更新に対して処理を行なう
     *
     * @param o Observable
     * @param aspect ObservableAspect
     */
    public void update(Observable o, Object aspect) {
        // aspect must be an ObservableAspect or the cast throws ClassCastException; its type
        // number decides which element class the object is cast to.
        ObservableAspect oa = (ObservableAspect)aspect;

        switch (oa.getType()) {
            // Types 1 to 4 select a Species, a Parameter (types 2 and 3) or a Compartment and show
            // its id; each case casts to the class it expects, so a mismatched object throws.
            case 1: // Species
                copyButton1Enable = true;
                copyButton2Enable = true;
                selectedItem = (SBase)oa.getObject();
                selectedItemText.setText(""
                        + (((Species)selectedItem).getId()));
                copyButtonUpdate();
                break;

            case 2: // Parameter
                copyButton1Enable = true;
                copyButton2Enable = true;
                selectedItem = (SBase)oa.getObject();
                selectedItemText.setText(""
                        + (((Parameter)selectedItem).getId()));
                copyButtonUpdate();
                break;

            case 3: // Parameter
                copyButton1Enable = true;
                copyButton2Enable = true;
                selectedItem = (SBase)oa.getObject();
                selectedItemText.setText(""
                        + (((Parameter)selectedItem).getId()));
                copyButtonUpdate();
                break;

            case 4: // Compartment
                copyButton1Enable = true;
                copyButton2Enable = true;
                selectedItem = (SBase)oa.getObject();
                selectedItemText.setText(""
                        + (((Compartment)selectedItem).getId()));
                copyButtonUpdate();
                break;

            // Type 9 clears the selection and disables both copy buttons; any other type is
            // ignored.
            case 9: // 選択解除
                copyButton1Enable = false;
                copyButton2Enable = false;
                selectedItem = null;
                selectedItemText.setText("");
                copyButtonUpdate();
                break;

            default:
        }
    }

    /**
     * コピーボタンの状態を更新する
     */
    public void copyButtonUpdate() {
        // math Text1の設定に応じてCopyBoutton1のenable/disable状態を更新する
        boolean textEnable = mathTextField1.isEnabled();
        // A copy button needs its field enabled, focused and a selection present, while the
        // buttons panel needs only the field enabled and focused.
        boolean textFocus = mathTextField1.hasFocus();

        copyButton1.setEnabled(textEnable && textFocus && copyButton1Enable);
        buttonsPanel1.enableButtons(textEnable && textFocus);

        // math Text2の設定に応じてCopyBoutton2のenable/disable状態を更新する
        textEnable = mathTextField2.isEnabled();
        textFocus = mathTextField2.hasFocus();

        copyButton2.setEnabled(textEnable && textFocus && copyButton2Enable);
        buttonsPanel2.enableButtons(textEnable && textFocus);
    }

    /**
     * テキストボックスがフォーカスを取得した場合の処理
     *
     * @param fev FocusEvent
     */
    public void focusGained(FocusEvent fev) {

        Object source = fev.getSource();

        // Recomputing here enables the buttons belonging to the newly focused field.
        if (source == mathTextField1 || source == mathTextField2) {
            copyButtonUpdate();
        }
    }

    /**
     * テキストボックスがフォーカスを失った時の処理
     *
     * @param fev FocusEvent
     */
    public void focusLost(FocusEvent fev) {

        Object source = fev.getSource();

        if (source == mathTextField1) {
            Component opp = fev.getOppositeComponent();
            // When focus moves to this field's own copy button or buttons panel, the update is
            // skipped; otherwise the field would already report no focus and the buttons would be
            // disabled before the click is handled.
            if (!buttonsPanel1.contains(opp) && opp != copyButton1) {
                // math Textfield 1
                copyButtonUpdate();
            }
        } else if (source == mathTextField2) {
            // math Textfield 2
            Component opp = fev.getOppositeComponent();
            if (!buttonsPanel2.contains(opp) && opp != copyButton2) {
                // math Textfield 2
                copyButtonUpdate();
            }
        }
    }
}
