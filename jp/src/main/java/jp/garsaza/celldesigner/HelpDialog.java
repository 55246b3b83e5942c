/*
 * A non-modal, fixed-size help window that shows read-only text in a vertically scrolled component
 * above a single Close button. Both constructors pass through initializeDialog, which builds the
 * layout and calls the overridden setSize, so the window is sized and centered on screen but left
 * hidden for the caller to show. Text reaches the component through setTextString, or through
 * setNameExpressionHelpString, which rebuilds the shared helpString field from fixed prose plus
 * entries from NameExpressionDictionary. When the component is an HTML JEditorPane, that text is
 * converted to HTML first. show re-registers the default button and rewinds the caret every time
 * the dialog appears.
 */
package jp.garsaza.celldesigner;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class HelpDialog extends JDialog {

	/**
	 * クラスフィールド
	 */
	//  Dialog
	private String helpString = "";
	/**
	 * Kept as a field because show registers it again as the root pane's default button on every
	 * display, not only once in initializeDialog.
	 */
	private JButton closeButton;
	/**
	 * Either the word-wrapping text area made by the two-argument constructor or a component the
	 * caller supplies; setTextString, setNameExpressionHelpString and show all write through this
	 * one reference.
	 */
	private JTextComponent textComponent;
	private JScrollPane scrollPane;
	//	DEFAULT DIMENSION
	private static final int DEFAULT_HEIGHT = 480;
	/**
	 * Both sizes go to the overridden setSize at the end of initializeDialog, so they also fix the
	 * centered position.
	 */
	private static final int DEFAULT_WIDTH = 480;
	
	/**
	 * コンストラクタ。
	 * 
	 * @param parent HelpDialog表示の為のJFrame。
	 * @param title HelpDialogのタイトル。
	 */
	public HelpDialog(JFrame parent, String title) {
		// The frame becomes the dialog's owner; the content itself is built only in
		// initializeDialog.
		super(parent);
		// The default component wraps at word boundaries and does not manage focus, so Tab moves
		// focus out of the text towards the Close button.
		initializeDialog(parent, title, new NoFocusTraversalJTextArea(this));
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param parent HelpDialog表示の為のJFrame。
	 * @param title HelpDialogのタイトル。
	 * @param textComponent the JTextComponent that is used to display text.
	 *    This component will be set up by this method.
	 */
	public HelpDialog(JFrame parent, String title, JTextComponent textComponent) {
		// A caller can pass, for example, a JEditorPane whose content type is text/html, which
		// makes setNameExpressionHelpString convert its text to HTML.
		super(parent);
		initializeDialog(parent, title, textComponent);
	}

	/**
	 * Sets up the contents of the dialog, its title and its size; the dialog
	 * is centered on the screen but not made visible.
	 * 
	 * @param parent the editor frame
	 * @param title the title for this dialog
	 * @param textComponent the JTextComponent that is used to display text.
	 *    This component will be set up by this method.
	 */
	private void initializeDialog(JFrame parent,
				      String title,
				      JTextComponent textComponent) {
		// Non-modal, so the owner frame stays usable while the help is open.
		setModal(false);
		// Not resizable, so the 480 by 480 size set below is the size the user keeps.
		setResizable (false);

		// Get a reference to the JDialog's root pane, in order to 
		// register the default button
		JRootPane rootPane = this.getRootPane();

		// JScrollPane
		this.textComponent = textComponent;
		//Make the text area not editable.
		this.textComponent.setEditable(false);
		//Create a scrolled text area.
		scrollPane = new JScrollPane(textComponent);
		// The vertical scrollbar stays visible even for short text, so the layout does not change
		// when the text grows past the viewport.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// Close JButton
		closeButton = new JButton ("Close");
		// Gives the button the mnemonic C, so the look and feel's mnemonic key combination closes
		// the dialog.
		closeButton.setMnemonic (KeyEvent.VK_C);
		closeButton.addActionListener (
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Closing releases the window rather than only hiding it; the text and
						// fields stay set on the object.
						dispose ();
					}
				});

		// button panel
		JPanel buttonPane = new JPanel ();
		// JPanel's default FlowLayout centers the lone button in the bottom strip.
		buttonPane.add (closeButton, null);

		Container contentPane = getContentPane ();
		// The content pane uses BorderLayout, so the button strip takes its preferred height at
		// the bottom and the scroll pane fills the rest.
		contentPane.add (buttonPane, BorderLayout.SOUTH);
		contentPane.add (scrollPane, BorderLayout.CENTER);
		// With Close as default button, Enter in the dialog closes it; show sets it again because
		// the default button can change while the dialog is hidden.
		rootPane.setDefaultButton (closeButton);

		setTitle(title);
		// This calls the overriding setSize below, so the dialog is also centered; on a 1280 by
		// 800 screen it lands at (400, 160).
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/*
	 * A text area that does not manage focus itself, so the focus
	 * traversal keys move the focus out of it.
	 */
	private static class NoFocusTraversalJTextArea extends JTextArea {

		final HelpDialog helpDialog;

		/**
		 * ctor. Sets up the wrap attributes.
		 */
		public NoFocusTraversalJTextArea(HelpDialog helpDialog) {
			this.helpDialog = helpDialog;
			// Wrapping keeps long help lines within the viewport width, so normally only the
			// vertical scrollbar is needed.
			setLineWrap(true);
			setWrapStyleWord(true);
		}

		/**
		 * Returning false makes the focus traversal keys move focus to the next component instead
		 * of being handled inside the text area.
		 */
		public boolean isManagingFocus() {
			return false;
		}
	}

	/**
	 * Overrides {@link java.awt.Component#show Component.show()} in order
	 * to ensure that the Close JButton is the default button.
	 *
	 */
	public void show() {
		// Set the default button each time that the help dialog is made visible
		getRootPane().setDefaultButton(closeButton);
		// Move the caret to the start of the text
		textComponent.setCaretPosition(0);
		// show
		super.show();
	}

	/**
	 * Set a name expression help string to the dialog.
	 */
	public void setNameExpressionHelpString() {
		// makeHelpStringCellDesigner2 first resets helpString to empty, so repeated calls replace
		// the text rather than appending to it.
		makeHelpStringCellDesigner2();

		// The conversion only happens for a JEditorPane whose content type is exactly text/html; a
		// plain text area, or any other content type, receives the text unchanged.
		if(textComponent instanceof JEditorPane &&
				   ((JEditorPane)textComponent).getContentType().equals("text/html")){
			//HTML
			helpString = helpString.replaceAll("\n", "<br>");
			// HTML collapses whitespace, so each newline becomes a line break and each tab becomes
			// two non-breaking spaces; for example "\tRULES:\n" becomes "&nbsp;&nbsp;RULES:<br>".
			helpString = helpString.replaceAll( "\t", "&nbsp;&nbsp;");
		}
		
		textComponent.setText("");
		textComponent.setText(helpString);
	}

	/**
	 * Shows the given text as it is, with no HTML conversion, and leaves helpString untouched.
	 */
	public void setTextString(String textString) {
		textComponent.setText("");
		textComponent.setText(textString);
	}
	
	/**
	 * Overrides {@link java.awt.Component#setSize Component.setSize(...)} in
	 * order to ensure that the dialog is positioned in the center of the
	 * screen.
	 */
	public void setSize(int width, int height) {
		// The dialog is sized first, so the position computed below uses the new width and height.
		super.setSize(width, height);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Half of the free screen space on each side gives the top-left corner; if the dialog is
		// larger than the screen, the results are negative and it extends past the top-left edge.
		setLocation(
			((int) screenSize.getWidth() - width) / 2,
			((int) screenSize.getHeight() - height) / 2);
	}

	/**
	 * Returns the text component of the dialog.
	 */
	public JTextComponent getTextComponent() {
		// Returns the live component, so the caller's changes, such as a new content type, affect
		// what the dialog shows.
		return textComponent;
	}

	/**
	 * Make the help string for the dialog.
	 */
	private void makeHelpString(){
		// Appends to whatever helpString already holds, giving the SBML Level 1 wording of the
		// same help.
		helpString = helpString + "\tDISPLAY SPECIAL CHARACTERS\n\n";
		//description
		helpString = helpString + " In SBML Level 1, all names of components in a model must be \"SName\" \n";
		helpString = helpString + "strings: the definition of \"SName\" is\n\n";
		helpString = helpString + "	letter ::= 'a'..'z','A'..'Z',\n";
		helpString = helpString + "	digit ::= '0'..'9',\n";
		helpString = helpString + "	SName ::= { '_' } letter { letter | '_' | digit },\n\n";
		helpString = helpString + "which means that a \"letter,\" preceded by zero or more '_'s, and\n";
		helpString = helpString + "followed by zero or more combinations of \"letter,\" '_', or \"digit.\"\n\n";
		helpString = helpString + " If you want to display special characters not allowed to use in the names, \n";
		helpString = helpString + "type them in accordance with the following description.\n\n";
		//example
		helpString = helpString + "EXAMPLES:\n";
		helpString = helpString + " A special character is expressed by a sequence of characters with \n";
		helpString = helpString + "precedent and followup '_'s. Here are three examples. \n\n";
		helpString = helpString + " (1) Ca2+(\"Ca\" with \"2+\" superscript)\n";
		helpString = helpString + "	Ca_super_2_plus__endsuper_\n\n";
		helpString = helpString + " (2) G alpha beta gamma (\"G\" with Greek \"alpha beta gamma\" subscripts)\n";
		helpString = helpString + "	G_sub__alpha__beta__gamma__endsub_\n\n";
		helpString = helpString + " (3) Complex of Cdc2 and CyclinB (\"Cdc2\" followed by \"+CyclinB\" \n";
		helpString = helpString + " in the new line).\n";
		helpString = helpString + "	Cdc2_br__plus_CyclinB\n\n";
		helpString = helpString + " These kinds of typing rules are specific to CellDesigner1.0, \n";
		helpString = helpString + "while not defined in SBML level 1.\n\n";

		//rule
		helpString = helpString + "RULES:\n";
		helpString = helpString + " The followings are the whole typing rules defined in CellDesigner1.0.\n";
		helpString = helpString + "You can copy these strings from this area with Ctrl-C,\n";
		helpString = helpString + "and can paste to any input area with Ctrl-V.\n\n";
		//Rules
		Vector entries = NameExpressionDictionary.getAllEntries();
		// Lists every dictionary entry in dictionary order as a tab, the desc, four spaces, and
		// the snameExp wrapped in underscores, such as _plus_.
		for(int i = 0; i < entries.size(); ++i){
			NameExpression nexp = (NameExpression)(entries.elementAt(i));
			helpString = helpString + "	" + nexp.desc + "    " + "_" + nexp.snameExp + "_" + "\n";
		}
		helpString = helpString + "\n";
		//Interpretation Rule
		helpString = helpString + "INTERPRETATION RULES:\n";
		helpString = helpString + " Here are described rules used by CellDesigner1.0 to interpret \"SName\" \n";
		helpString = helpString + "strings including \"_\"s.\n\n";

		helpString = helpString + " 1. The order of interpretation\n";
		helpString = helpString + " A defined sequence with its precedent and followup '_'s is replaced by \n";
		helpString = helpString + "a corresponding special character.\n";
		helpString = helpString + " This interpretation is done from left to right in an \"SName\" string.\n";
		helpString = helpString + " Ex.) _alpha_beta_gamma_ is tokenized as _alpha_, beta, and _gamma_,\n";
		helpString = helpString + "in order, to be displayed [alpha]beta[gamma] with a Greek character \n";
		helpString = helpString + "in each [ ].\n\n";
		
		helpString = helpString + " 2. Undefined sequences between '_'s\n";
		helpString = helpString + " An undefined sequence with its precedent '_' is displayed as it is.\n";
		helpString = helpString + " Ex.) a_foo_bar is tokenized as a, _foo, and _bar, in order.\n\n";
		
		helpString = helpString + " 3. The terminal '_'\n";
		helpString = helpString + " A terminal '_' following a defined sequence is omissible.\n";
		helpString = helpString + "One following an undefined sequence is displayed as it is.\n";
		helpString = helpString + " Ex.) G_alpha is equal to G_alpha_. foo_bar_ is displayed as it is.\n\n";
		
		helpString = helpString + " 4. Sequences used in pair form\n";
		helpString = helpString + " For sequences indicating superscripts and subscripts, _endsuper_ and\n";
		helpString = helpString + "_endsub_ are omissible at the end of Sname strings.\n\n";
		
		helpString = helpString + " 5. No interpretation of a defined sequence\n";
		helpString = helpString + " For a defined sequence between '_' to be displayed as it is, use \n";
		helpString = helpString + "\"_underscore_\".\n";
		helpString = helpString + " Ex.)_underscore_alpha_ is tokenized, '_underscore_', alpha, and '_', \n";
		helpString = helpString + "in order, to be displayed \"_alpha_\".\n\n";
		
		//CAUTION
		helpString = helpString + "CAUTION:\n";
		helpString = helpString + " As for a current version, displaying Greek characters\n";
		helpString = helpString + "has been confirmed on English and Japanese platforms.\n";
		helpString = helpString + "However, displays may not be good. It is caused by difference in font \n";
		helpString = helpString + "metrics.\n";
	}	
	
	/**
	 * Make the help string for the dialog.
	 */
	private void makeHelpStringCellDesigner2(){
		// The three helpers below only append, so this reset comes first, and their call order is
		// the order of the sections in the dialog.
		helpString = "";
		addComment();
		addExample();
		addRule();
	}

	private void addComment_old() {
		helpString = helpString + "\tDISPLAY SPECIAL CHARACTERS\n\n In this help dialog the way for CellDesigner 2.0 to render "
			+ "speciel characters used in Species and Compartment names is described.\n\n"
			+ " CellDesigner 2.0 is now able to handle SBML level 2 version 1 documents and hence \"name\" attributes "
			+ "of SBML components. "
			+ "(SBML level 1 components also have \"name\" attribute, which has the same role with \"id\" attribute of "
			+ "level 2 components.) "
			+ "The component names input by users are directly stored to the \"name\" attributes, where it is allowed to use UTF-8 characters. "
			+ "Therefore, any character that can be mapped to UTF-8 encoding can be used for component names.\n\n "
			+ "Rule, described below, to render special characters is mainly designed for SBML level 1 documents "
			+ "where there is restriction on available characters (letters, digits, and '_') of \"name\" attributes. "
			+ "While almost characters in the rule can now be input directly, rules to control rendering super/subscripts "
			+ "and line breaks still provide the only ways to do so. "
			+ "Moreover, keeping the rule may still be useful for situation with restricted character usage, such as, "
			+ "limited input methods and compatibility with other tools.\n\n "
			+ "There is a point to be paid attention. CellDesigner uses the \"name\" attributes as an information "
			+ "to distinguish a Species from another. "
			+ "Therefore, even if the rendered name results seem to be the same, different \"name\" attributes, "
			+ "for example, 'G\u03B1'"
			+ " and 'G_alpha_', mean different Species.\n\n";
	}
	
	private void addComment() {
		// Appends the introduction and the caution that names which render the same but differ as
		// strings denote different Species.
		helpString = helpString +"\tDISPLAY SPECIAL CHARACTERS\n\n"
			+" CellDesigner 2.0 is now able to handle SBML Level 2 version 1 documents,"
			+" and stores the component names in \"name\" attributes of SBML Level 2 Version 1 documents."
			+" Any character that can be mapped to UTF-8 encoding can be used for the component names."
			+" Check the following RULES when you want to input the special characters.\n\n"
			+"Caution: CellDesigner uses the \"name\" attributes as information to distinguish Species. "
			+" Therefore, even if the rendered names look the same, the different \"name\" attributes, "
			+"for example, \"G\u03B1\" and \"G_alpha_\", mean different Species.\n\n"
			+"Note: CellDesginer 1.x and SBML Level 1\n"
			+" The previous version of CellDesigner 1.x only support SBML Level-1, "
			+"therefore, there are much strict restrictions were needed in handling the characters"
			+" (letters, digits, and '_') used for components names. The Rules to render special characters is "
			+"mainly designed for SBML Level 1 documents. Even though CellDesigner 2.0 supports SBML Level 2, "
			+"most of the characters in the rules can now be input as they are, "
			+"these rules are still useful, especially for maintaining the compatibility with other tools, which only supports SBML Level 1.\n\n";
	}
	
	private void addExample() {
		// Appends three examples, each given both in the underscore form and with the characters
		// typed directly.
		helpString = helpString + "EXAMPLES:\n"
			+ " A special character is expressed by a sequence of characters with precedent and followup '_'s. "
			+ "Here are three examples. \n\n"
			+ " (1) Ca2+(\"Ca\" with \"2+\" superscript)\n"
			+ "	Ca_super_2_plus__endsuper_  or  Ca_super_2+_endsuper_\n\n"
			+ " (2) G alpha beta gamma (\"G\" with Greek \"\u03B1\u03B2\u03B3\" "
			+ "subscripts)\n"
			+ "	G_sub__alpha__beta__gamma__endsub_  or  G_sub_\u03B1"
			+ "\u03B2\u03B3_endsub_\n\n"
			+ " (3) Complex of Cdc2 and CyclinB (\"Cdc2\" followed by \"+CyclinB\" "
			+ "in the new line).\n"
			+ "	Cdc2_br__plus_CyclinB  or  Cdc2_br_+CyclinB\n\n";
	}
	
	private void addRule() {
		// Appends the RULES header; the dictionary listing follows in two groups.
		helpString = helpString + "RULES:\n"
			+" The followings are the whole typing rules defined in CellDesigner 2.0. "
			+"You can copy these strings from this area with CTRL-C, "
			+"and can paste to any input area with CTRL-V.\n\n";
			
		Vector entries = NameExpressionDictionary.getAllEntries();
		// Entries at indices 5 through 9 are listed first, as the group that still has to be typed
		// as rules; elementAt requires the dictionary to hold at least ten entries here.
		for(int i = 5; i < 10; ++i){
			NameExpression nexp = (NameExpression)(entries.elementAt(i));
			// Same line format as the second group: a tab, the desc, four spaces, then the
			// snameExp wrapped in underscores.
			helpString = helpString + "	" + nexp.desc + "    " 					+ "_" + nexp.snameExp + "_" + "\n";
		}
		helpString = helpString + "\n*The following characters can be input directly without specifying the following rules in CellDesginer 2.0"
			+" (in SBML Level2 Version1): "
			+"However, the rules are still useful, especially for maintaining the compatibility with other tools, which only supports SBML Level 1.\n\n";
		
		for(int i = 0; i < entries.size(); ++i){
			// Takes the complement of the first loop, indices 0 through 4 and 10 upward, so each
			// entry is listed exactly once; with 12 entries the order is 5 through 9, then 0
			// through 4, 10 and 11.
			if(4 >= i || i >= 10){
				NameExpression nexp = (NameExpression)(entries.elementAt(i));
				helpString = helpString + "	" + nexp.desc + "    " 					+ "_" + nexp.snameExp + "_" + "\n";
			}
		}
		// Appends the five interpretation rules last, closing the help text.
		helpString = helpString + "\nINTERPRETATION RULES:\n"
			+ " Here are described rules used by CellDesigner to interpret \"name\" strings including \"_\"s to render.\n\n"
			+ " 1. The order of interpretation\n"
			+ " A defined sequence with its precedent and followup '_'s is replaced by a corresponding special character."
			+ " This interpretation is done from left to right in a \"name\" string.\n"
			+ " Ex.) '_alpha_beta_gamma_' is tokenized as '_alpha_', 'beta', and '_gamma_' in order, to be displayed '\u03B1beta\u03B3'.\n\n"
			+ " 2. Undefined sequences between '_'s\n"
			+ " An undefined sequence with its precedent '_' is displayed as it is.\n"
			+ " Ex.) 'a_foo_bar' is tokenized as 'a', '_foo', and '_bar' in order.\n\n"
			+ " 3. The terminal '_'\n"
			+ " A terminal '_' following a defined sequence is omissible. One "
			+ "following an undefined sequence is displayed as it is.\n"
			+ " Ex.) 'G_alpha' is equal to 'G_alpha_'. 'foo_bar_' is displayed "
			+ "as it is.\n\n"
			+ " 4. Sequences used in pair form\n"
			+ " For sequences indicating superscripts and subscripts, "
			+ "'_endsuper_' and '_endsub_' are omissible at the end of \"name\" strings.\n\n"
			+ " 5. No interpretation of a defined sequence\n"
			+ " For a defined sequence between '_' to be displayed as it is, "
			+ "use '_underscore_'.\n"
			+ " Ex.)'_underscore_alpha_' is tokenized, '_underscore_', "
			+ "'alpha', and '_' in order, to be displayed '_alpha_'.\n\n";

	}
	
}
