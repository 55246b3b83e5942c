/*
 * Edits a math formula in a text field laid out by hand on this panel: a copy button and the
 * operator buttons of a MathEditButtonsPanel insert text into it, and a read-only field shows the
 * id of the item picked elsewhere. As an Observer, the panel takes ObservableAspect selection
 * changes and stores the id that the copy button inserts. Focus events on the text field call
 * copyButtonUpdate, so the buttons are usable only while the formula is being edited. createUI
 * must run before any event, since it builds the buttons. With a KineticLawDialog, a show toggle
 * swaps the text field for an HTML view that colours the formula's identifiers.
 */
package jp.garsaza.sbml.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.SimpleSpeciesReference;
import org.sbml.libsbml.Species;

/**
 * 数式の編集パネル<br>
 * テキストボックスと、選択された要素のidを数式に挿入するcopyボタン、演算子ボタンを持つ。
 * KineticLawDialogに置かれた場合は、数式を反応物・生成物・修飾物・パラメータごとに色分けして
 * 表示するshowボタンも持つ。
 */
public class MathEditPanel extends JPanel implements ActionListener, FocusListener, Observer {

    // テキストボックス
    private JTextField mathTextField = new JTextField();

    // copyボタン
    private JButton copyButton;

    // 数式の色分け表示ボタン（KineticLawDialogのみ）
    private JToggleButton showButton = null;

    // 色分けされた数式
    private JEditorPane coloredMathPane = null;

    // コピーボタンの状態（enable/disable）
    private boolean copyButtonEnable = false;

    // 選択状態
    private SBase selectedItem = null;

    /**
     * Read-only field showing the id of the selected item. The copy button inserts its text.
     */
    private JTextField selectedItemText;

    /**
     * Built in createUI around the copy button (and the show button, if any); it maps a clicked
     * button to the text to insert and is enabled or disabled together with the copy button.
     */
    private MathEditButtonsPanel buttonsPanel;

    /**
     * the kinetic law dialog the panel belongs to, or null
     */
    private KineticLawDialog kineticLawDialog = null;

    /**
     * Colours used by createColoredHTML for the reaction's reactants, products and modifiers and
     * for the kinetic law's parameters.
     */
    private static final Color REACTANT_COLOR = new Color(200, 0, 0);
    private static final Color PRODUCT_COLOR = new Color(0, 0, 200);
    private static final Color MODIFIER_COLOR = new Color(0, 140, 0);
    private static final Color PARAMETER_COLOR = new Color(160, 80, 0);

    /**
     * Without a dialog, createUI makes no show button and no coloured view.
     */
    public MathEditPanel() {
        super();
    }

    /**
     * @param dialog the kinetic law dialog whose reaction colours the math
     */
    public MathEditPanel(KineticLawDialog dialog) {
        super();
        // A non-null dialog makes createUI add the show toggle and the coloured pane;
        // createColoredHTML reads the reaction and parameters through it.
        kineticLawDialog = dialog;
    }

    /**
     * ComponentのUIをパネル上に設定する。
     *
     * @param width パネル幅
     * @param lineHeight パネルの行の高さ
     * @param baseLineSkip 基準行の高さ
     * @return panelの高さ
     */
    public int createUI(int width, int lineHeight, int baseLineSkip) {
        // With no layout manager, every child is placed by setBounds, so the preferred size is set
        // by hand at the end.
        super.setLayout(null);

        super.setOpaque(true);
        super.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,  145,  140)));

        int hmargin = 4;
        int wmargin = 4;
        int y = hmargin;
        int textWidth = width - 2 * wmargin;

        // TextBox : math
        mathTextField.setBounds( new Rectangle( wmargin, y, textWidth, lineHeight) );
        // Focus changes on the formula drive copyButtonUpdate through focusGained and focusLost.
        mathTextField.addFocusListener(this);
        add(mathTextField, null);

        // the coloured view takes the place of the text box while "show" is on
        if (kineticLawDialog != null) {
            // It has the same bounds as the text field so the two can take turns in the same
            // place.
            coloredMathPane = new JEditorPane("text/html", "");
            coloredMathPane.setEditable(false);
            coloredMathPane.setBounds(new Rectangle( wmargin, y, textWidth, lineHeight));
            coloredMathPane.setVisible(false);
            add(coloredMathPane, null);
        }

        // Button : Copy
        y += baseLineSkip;
        copyButton = new JButton("copy");
        copyButton.addActionListener(this);
        copyButton.setIcon(IconUtil.getIcon("copy_math_up2.png"));
        // Centred horizontally, 50 pixels wide.
        copyButton.setBounds(new Rectangle( (width - 50) / 2, y,
                50, lineHeight));
        copyButton.setMargin(new Insets(2,2,2,2));
        if (kineticLawDialog != null) {
            showButton = new JToggleButton("show");
            showButton.setMargin(new Insets(2,2,2,2));
            showButton.addActionListener(this);
            buttonsPanel = new MathEditButtonsPanel(this, copyButton, showButton);
            // It stays disabled until setShowButtonEnable(true).
            showButton.setEnabled(false);
        } else {
            buttonsPanel = new MathEditButtonsPanel(this, copyButton);
        }

        // TextField : Selected object
        y += baseLineSkip;
        selectedItemText = new JTextField();
        selectedItemText.setEditable(false);
        selectedItemText.setBounds(new Rectangle( wmargin, y,
                textWidth, lineHeight) );
        add(selectedItemText, null);

        // With lineHeight 20 and baseLineSkip 25, y runs 4, 29, 54 and ends at 54 + 20 + 4 = 78,
        // the returned panel height.
        y += lineHeight + hmargin;

        setPreferredSize(new Dimension(width,  y));

        // The new text field has no focus yet, so this starts with every button disabled.
        copyButtonUpdate();
        return y;
    }

    /**
     * テキストボックスのオブジェクトを取得する
     */
    public JTextField getTextField() {
        return mathTextField;
    }

    /**
     * 選択された要素のidを表示するテキストボックスを取得する
     */
    public JTextField getSelectedItemText() {
        return selectedItemText;
    }

    /**
     * ボタンのイベントに対する処理
     *
     * @param ev ActionEvent
     */
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        // The HTML is rebuilt only when the toggle turns on; turning it off just shows the text
        // field again. coloredMathPane exists whenever showButton does.
        if (source == showButton) {
            if (showButton.isSelected()) {
                createColoredHTML();
            }
            coloredMathPane.setVisible(showButton.isSelected());
            mathTextField.setVisible(!showButton.isSelected());
            return;
        }
        // A null key from any source other than the copy button means the event inserts nothing.
        String key = buttonsPanel.getStringForAction(source);
        if (key != null || source == copyButton) {
            String insertText;
            if (source == copyButton) {
                insertText = selectedItemText.getText();
            } else {
                insertText = key;
            }
            Document doc = mathTextField.getDocument();
            int selStart = mathTextField.getSelectionStart();
            int selEnd   = mathTextField.getSelectionEnd();

            // A selection is replaced; with no selection the text goes in at the caret.
            if (selStart >= 0 && selEnd > selStart) {
                try { doc.remove(selStart, selEnd - selStart); }
                catch (BadLocationException e) {}
            }

            // After a removal, selStart is still the start of the gap. With "a+b" and "+" selected
            // (1 to 2), a "*" key removes one character and inserts at 1, giving "a*b".
            try { doc.insertString(selStart, insertText, null); }
            catch (BadLocationException e) {}
            // Giving the focus back keeps the buttons enabled for the next click through
            // focusGained.
            mathTextField.requestFocus();
        }
    }

    /**
     * 選択状態の更新に対して処理を行なう
     *
     * @param o Observable
     * @param aspect ObservableAspect
     */
    public void update(Observable o, Object aspect) {
        // The casts here and below assume the observable sends an ObservableAspect whose object
        // matches its type.
        ObservableAspect oa = (ObservableAspect)aspect;

        switch (oa.getType()) {
            case ObservableAspect.SELECT_SPECIES:
                selectedItem = (SBase)oa.getObject();
                setSelected(((Species)selectedItem).getId());
                break;

            case ObservableAspect.SELECT_PARAMETER:
            case ObservableAspect.SELECT_LOCALPARAMETER:
                selectedItem = (SBase)oa.getObject();
                setSelected(((Parameter)selectedItem).getId());
                break;

            case ObservableAspect.SELECT_COMPARTMENT:
                selectedItem = (SBase)oa.getObject();
                setSelected(((Compartment)selectedItem).getId());
                break;

            // Clearing the selection disables the copy button at once.
            case ObservableAspect.DESELECT:
                copyButtonEnable = false;
                selectedItem = null;
                selectedItemText.setText("");
                copyButtonUpdate();
                break;

            default:
        }
    }

    /**
     * Stores the id for the copy button and re-enables it, subject to the focus test in
     * copyButtonUpdate.
     */
    private void setSelected(String id) {
        copyButtonEnable = true;
        selectedItemText.setText(id);
        copyButtonUpdate();
    }

    /**
     * コピーボタンの状態を更新する
     */
    public void copyButtonUpdate() {
        // Before createUI the buttons do not exist yet.
        if (copyButton == null) {
            return;
        }
        boolean textEnable = mathTextField.isEnabled();
        boolean textFocus = mathTextField.hasFocus();

        // Copy needs the field enabled, focused and an item selected; the other buttons only need
        // the first two.
        copyButton.setEnabled(textEnable && textFocus && copyButtonEnable);
        buttonsPanel.enableButtons(textEnable && textFocus);
    }

    /**
     * 選択された要素があるかどうか（copyボタンを有効にできるかどうか）を設定する
     */
    public void setCopyButtonEnable(boolean enable) {
        // This does not refresh the buttons; the value counts at the next copyButtonUpdate.
        copyButtonEnable = enable;
    }

    /**
     * showボタンの有効・無効を設定する
     */
    public void setShowButtonEnable(boolean enable) {
        if (showButton != null) {
            showButton.setEnabled(enable);
        }
    }

    /**
     * 数式を、反応物・生成物・修飾物・パラメータごとに色分けしたHTMLにして色分け表示に設定する
     */
    public void createColoredHTML() {
        if (coloredMathPane == null) {
            return;
        }
        // Maps an id to its colour; later puts win, so a parameter overrides a species of the same
        // id and a modifier overrides a reactant.
        HashMap colors = new HashMap();
        SBase reaction = null;
        // Only a kinetic law dialog opened from a ReactionDialog supplies a reaction; otherwise
        // only parameters are coloured.
        if (kineticLawDialog.getParent() instanceof ReactionDialog) {
            reaction = ((ReactionDialog) kineticLawDialog.getParent()).getObject();
        }
        if (reaction instanceof Reaction) {
            Reaction r = (Reaction) reaction;
            putColor(colors, r.getListOfReactants(), REACTANT_COLOR);
            putColor(colors, r.getListOfProducts(), PRODUCT_COLOR);
            putColor(colors, r.getListOfModifiers(), MODIFIER_COLOR);
        }
        SBase law = kineticLawDialog.getObject();
        if (law instanceof KineticLaw) {
            ListOf params = ((KineticLaw) law).getListOfParameters();
            for (int i = 0; i < params.size(); i++) {
                colors.put(((Parameter) params.get(i)).getId(), PARAMETER_COLOR);
            }
        }

        String math = mathTextField.getText();
        StringBuffer html = new StringBuffer("<html><body style=\"font-family:monospace\">");
        int i = 0;
        // Splits the text into identifiers (a letter or underscore, then letters, digits or
        // underscores) and single other characters. For "k1*S_2+3": "k1", '*', "S_2", '+', '3',
        // since a digit cannot start an identifier.
        while (i < math.length()) {
            char c = math.charAt(i);
            if (Character.isLetter(c) || c == '_') {
                int j = i;
                while (j < math.length()
                        && (Character.isLetterOrDigit(math.charAt(j)) || math.charAt(j) == '_')) {
                    j++;
                }
                String word = math.substring(i, j);
                // Identifier characters never include <, > or &, so words need no escaping.
                Color color = (Color) colors.get(word);
                if (color != null) {
                    // OR-ing bit 24 keeps leading zeros: blue 0x0000c8 becomes "10000c8", and
                    // cutting the first digit leaves "0000c8".
                    html.append("<font color=\"#" + Integer.toHexString(color.getRGB() & 0xffffff | 0x1000000).substring(1)
                                + "\"><b>" + word + "</b></font>");
                } else {
                    html.append(word);
                }
                i = j;
            } else {
                // Escapes the HTML characters so operators such as < show as text.
                if (c == '<') html.append("&lt;");
                else if (c == '>') html.append("&gt;");
                else if (c == '&') html.append("&amp;");
                else html.append(c);
                i++;
            }
        }
        html.append("</body></html>");
        coloredMathPane.setText(html.toString());
    }

    /**
     * Keys are the species ids the references point to, matching the identifiers written in the
     * formula.
     */
    private void putColor(HashMap colors, ListOf refs, Color color) {
        for (int i = 0; i < refs.size(); i++) {
            colors.put(((SimpleSpeciesReference) refs.get(i)).getSpecies(), color);
        }
    }

    /**
     * 色分け表示をやめてテキストボックスに戻す
     */
    public void resetMathTextField() {
        // The coloured pane exists whenever the show button does.
        if (showButton != null) {
            showButton.setSelected(false);
            coloredMathPane.setVisible(false);
        }
        mathTextField.setVisible(true);
        // Leaving the coloured view also drops the picked item, so copy stays disabled until a new
        // selection.
        copyButtonEnable = false;
        selectedItemText.setText("");
        copyButtonUpdate();
    }

    /**
     * テキストボックスがフォーカスを取得した場合の処理
     */
    public void focusGained(FocusEvent fev) {
        // Refreshing on focus gain turns the buttons on for editing.
        if (fev.getSource() == mathTextField) {
            copyButtonUpdate();
        }
    }

    /**
     * テキストボックスがフォーカスを失った時の処理
     */
    public void focusLost(FocusEvent fev) {
        if (fev.getSource() == mathTextField) {
            // The opposite component may be null when focus leaves the window; then the buttons
            // are disabled.
            Component opp = fev.getOppositeComponent();
            // Focus moving to the buttons of the panel keeps them enabled, so the click still
            // reaches actionPerformed.
            if (!buttonsPanel.contains(opp) && opp != copyButton) {
                // Focus went elsewhere, so hasFocus is false and this disables the buttons.
                copyButtonUpdate();
            }
        }
    }
}
