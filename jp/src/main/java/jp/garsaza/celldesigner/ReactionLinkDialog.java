/*
 * A modal Swing dialog that shows and edits one reaction link's name, symbol type, logic-gate type
 * and reversibility, and writes the edits back through SBModel.changeLinkProperty.
 * showLinkProperty looks at the link's drawn shape and either fills the default layout itself or
 * hands gates and gate members to showLogicGageAndMemberLinkProperty, which uses a taller gate
 * layout. Both methods fill the combos from SBFactory.getCompatibleSymbolCodes, store the link in
 * showingReactionLink and block in show() until OK or Cancel disposes the dialog. updatingLinkData
 * compares the widgets with the parent reaction and gate and applies any difference; it does
 * nothing unless showingReactionLink is set first. setLinkProperty fills the same widgets and
 * applies them at once without showing the dialog.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;

import jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindow;
import jp.caldatra.util.LogFactory;
import jp.garsaza.celldesigner.symbol.reaction.DirectSingleLine;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation;

import org.sbml.libsbml.Reaction;

/**
 * This class is dialog box for reaction link.
 */
public class ReactionLinkDialog extends JDialog {
	/**
	 * Default dialog size in pixels; the default layout pattern resizes back to these values.
	 */
	private static final int iDialogDefaultWidth = 370;
	private static final int iDialogDefaultHeight =180;
	/**
	 * Working size, read only by the constructor's setSize calls.
	 */
	private int iDialogRealWidth = iDialogDefaultWidth;
	private int iDialogRealtHeight = iDialogDefaultHeight;
	
	/**
	 * Layout pattern keys for initComponetsPostionsForPattern; they are matched after trimming and
	 * ignoring case, and any other value selects the default layout.
	 */
	public static final String strReactionLinkDialogDefaultPattern = "default";
	public static final String strReactionLinkDialogLogicGatePattern = "gate";
	
	
	/**
	 * Placeholder put in the name field for links without an editable name; updatingLinkData never
	 * treats this text as a new name.
	 */
	private static final String strIhasNOname = "(Have no name.)";
	/**
	 * Result messages of updatingLinkData; callers tell them apart with equals.
	 */
	private static final String strSuccessUpdated = "Info@[ReactionLinkDialog]: GLink has been Successfully Updated.";
	private static final String strGLinkHavingNoChanged = "Info@[ReactionLinkDialog]: GLink has no changed.";
	private static final String strErrMsgHaveNoObjLink = "Error@[ReactionLinkDialog]: GLink has not been Selected.";
	private static final String strErrMsgParentReactionIsNull = "Error@[ReactionLinkDialog]: [parent reaction] is null.";
	private static final String strErrMsgUpdateFailed = "Error@[ReactionLinkDialog]: GLink could not be Updated.";
	
	private JLabel labelReactionName  = new JLabel("Name");
	/**
	 * These two labels start empty; the layout pattern methods set their text.
	 */
	private JLabel labelGateType  = new JLabel("");
	private JLabel labelType  = new JLabel("");
	private JLabel labelReversible  = new JLabel("Reversible");
	private JTextField textfieldName;
	private JComboBox logicgatetypeCombo;
	private JComboBox typeCombo;
	private JRadioButton reversibleYesButton;
	private JRadioButton reversibleNoButton;
	private ButtonGroup groupReversible;
	private JButton okButton;
	private JButton cancelButton;
	private boolean isFirstShowing = true;
	/**
	 * Link being edited. It is set just before show() or update and cleared after OK, Cancel or
	 * update; updatingLinkData acts only while it is non-null.
	 */
	ReactionLink showingReactionLink = null;
	SBModelFrame sbframe;
	SBModel sbmodel;
	private Logger log = LogFactory.getLogger(ReactionLinkDialog.class);

	public ReactionLinkDialog(final SBModelFrame sbframe, SBModel sbmodel, String title) {
		setResizable(false);
		setSize(iDialogRealWidth, iDialogRealtHeight);
		this.sbframe = sbframe;
		this.sbmodel = sbmodel;	
		setModal(true);
		// Held in a final local so the anonymous focus listeners below can set the default button
		// on it.
		final JRootPane rootpane = getRootPane();
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		
		// Name field
		labelReactionName.setBounds(new Rectangle(20, 20, 60, 20) );
		textfieldName = new JTextField();
		textfieldName.setBounds(new Rectangle(100, 20, 220, 20));
		textfieldName.setEditable(true);
		// Each focus listener makes OK the default button, so Enter confirms while that widget has
		// focus; only Cancel's listener makes Cancel the default instead.
		textfieldName.addFocusListener( new  FocusAdapter() {
			public void focusGained(FocusEvent e){
				rootpane.setDefaultButton(okButton);
			}
		});
		// Gate extra  field
		labelGateType.setBounds(new Rectangle(20, 45, 60, 20) );
		logicgatetypeCombo = new JComboBox();
		// The gate combo and the type combo are both placed at y=45; the layout pattern methods
		// later either hide the gate row or move the type row down.
		logicgatetypeCombo.setBounds(new Rectangle(100, 45, 220, 20));
		logicgatetypeCombo.setEditable(false);
		logicgatetypeCombo.addFocusListener( new  FocusAdapter() {
			public void focusGained(FocusEvent e){
				rootpane.setDefaultButton(okButton);
			}
		});
		
		
		// Type field
		labelType.setBounds(new Rectangle(20, 45, 60, 20) );
		typeCombo = new JComboBox();
		typeCombo.setBounds(new Rectangle(100, 45, 220, 20));
		typeCombo.setEditable(false);
		typeCombo.addFocusListener( new  FocusAdapter() {
			public void focusGained(FocusEvent e){
				rootpane.setDefaultButton(okButton);
			}
		});
		
		// Reversible
		int labelReversibleWidth = (int)labelReversible.getPreferredSize().getWidth();
		// The label width comes from its preferred size, so the whole word fits whatever the font.
		labelReversible.setBounds(new Rectangle(20, 70, labelReversibleWidth, 20) );
		reversibleYesButton = new JRadioButton("True");
		reversibleYesButton.setMnemonic(KeyEvent.VK_T) ;
		reversibleYesButton.setBounds(new Rectangle(100, 70, 80, 20) );
		reversibleYesButton.addFocusListener( new  FocusAdapter() {
			public void focusGained(FocusEvent e){
				rootpane.setDefaultButton(okButton);
			}
		});
		reversibleNoButton = new JRadioButton("False");
		reversibleNoButton.setMnemonic(KeyEvent.VK_F) ;
		reversibleNoButton.setBounds(new Rectangle(180, 70, 80, 20) );
		reversibleNoButton.addFocusListener( new  FocusAdapter() {
			public void focusGained(FocusEvent e){
				rootpane.setDefaultButton(okButton);
			}
		});

		// The group keeps exactly one of True and False selected; False is the starting choice.
		groupReversible = new ButtonGroup();
		groupReversible.add(reversibleYesButton);
		groupReversible.add(reversibleNoButton);
		reversibleNoButton.setSelected(true);
		
		// Left arrow selects True and right arrow selects False, moving focus with the selection,
		// but only while one of the two radio buttons has focus.
		KeyAdapter reversibleKeys = new KeyAdapter(){
		    public void keyPressed( KeyEvent e) {
		    	if(reversibleYesButton.hasFocus() || reversibleNoButton.hasFocus()){
		    		int key = e.getKeyCode();
		    		switch (key) {
				         case KeyEvent.VK_LEFT:
				        	 reversibleYesButton.setSelected(true);
				        	 reversibleYesButton.grabFocus();
				        	 break;
				         case KeyEvent.VK_RIGHT:
				        	reversibleNoButton.setSelected(true);
				        	reversibleNoButton.grabFocus();
				        	 break;
				         default:break;
		    		}
		    	}
		    }
		};
		reversibleYesButton.addKeyListener(reversibleKeys);
		reversibleNoButton.addKeyListener(reversibleKeys);
		
		//----------------------------
		// buttons
		okButton = new JButton("OK");
		// Alt+S activates OK; Cancel below uses Alt+C.
		okButton.setMnemonic(KeyEvent.VK_S) ;
		okButton.setBounds(new Rectangle(100, 110, 80, 25));
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				okButton_actionPerformed(e);
			}
		});
		okButton.addFocusListener( new  FocusAdapter() {
			public void focusGained(FocusEvent e){
				rootpane.setDefaultButton(okButton);
			}
		});
		
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_C) ;
		cancelButton.setBounds(new Rectangle(195, 110, 120, 25));
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cancelButton_actionPerformed(e);
			}
		});
		cancelButton.addFocusListener( new  FocusAdapter() {
			public void focusGained(FocusEvent e){
				rootpane.setDefaultButton(cancelButton);
			}
		});
		

		textfieldName.setText("");
		textfieldName.setCaretPosition(0);
		this.getContentPane().add(panel);
		panel.add(labelReactionName, null);
		panel.add(labelGateType, null);
		panel.add(labelType, null);
		panel.add(textfieldName, null);
		panel.add(logicgatetypeCombo, null);
		panel.add(typeCombo, null);
		panel.add(labelReversible, null);
		
		if(reversibleYesButton.isSelected()){
			panel.add(reversibleYesButton, null);
			panel.add(reversibleNoButton, null);
		}else{
			panel.add(reversibleNoButton, null);
			panel.add(reversibleYesButton, null);
		}
		
		panel.add(okButton, null);
		panel.add(cancelButton, null);
		setTitle(title);
		// Sized again after the components are added, then centred on the model frame.
		setSize(iDialogRealWidth, iDialogRealtHeight);
		setLocationRelativeTo(sbframe);
	}

	/**
	 * Turns the editable widgets and OK on or off together; the name field changes editability
	 * rather than enabled state, and Cancel is left alone.
	 */
	private void setComponentsEnabled(boolean enable){
		textfieldName.setEditable(enable);
		logicgatetypeCombo.setEnabled(enable);
		typeCombo.setEnabled(enable);
		reversibleYesButton.setEnabled(enable);
		reversibleNoButton.setEnabled(enable);
		okButton.setEnabled(enable);
	}
	
	/**
	 * Drops the dialog's references to the edited link, the model and the frame.
	 */
	public void  releaseFrame(){
		showingReactionLink = null;
		sbmodel = null;
		sbframe = null;
	}
	
	/**
	 * Resets OK as the default button on every showing; since the dialog is modal, super.show()
	 * returns only after dispose.
	 */
	public void show(){
		getRootPane().setDefaultButton(okButton);
		super.show();
	}
	
	
	/**
	 * Entry point for viewing a link. Without a parent reaction it warns and returns without
	 * showing; gates, and modification or mixed-notation lines that belong to a boolean gate, go
	 * to the gate layout instead.
	 */
	public void showLinkProperty(ReactionLink link) {
		Reaction parent = link.getParentReaction();
		if (parent == null) {
			JOptionPane.showMessageDialog(sbframe, "parent reaction is null", "Error", JOptionPane.WARNING_MESSAGE);	
			return;
		}
		//--------------------------
		// logic gates and their members use the gate layout
		if(link.getGLinkedShape() instanceof GLogicGate){
			showLogicGageAndMemberLinkProperty(link);
			return;
		}else if (link.getGLinkedShape() instanceof LinkedCreaseLineModification ){
			LinkedCreaseLineModification modificationline =  
				(LinkedCreaseLineModification)link.getGLinkedShape();
			if(modificationline.isMemberofBooleanLogicGate()){
				showLogicGageAndMemberLinkProperty(link);
				return;
			}
		}else if(link.getGLinkedShape() instanceof LinkedCreaseLineMixedNotation){
			LinkedCreaseLineMixedNotation mixednotation =  
				(LinkedCreaseLineMixedNotation)link.getGLinkedShape();
			if(mixednotation.isMemberofBooleanLogicGate()){
				showLogicGageAndMemberLinkProperty(link);
				return;
			}
		}
		
		// Only links that are not gates or gate members reach here, so the gate row is hidden.
		initComponetsPostionsForPattern(strReactionLinkDialogDefaultPattern);
		
		String name = parent.getName();
		boolean isReversible = parent.getReversible();
			
		// Only state-transition and LinkedLineComplex3 shapes get an editable name and
		// reversibility; every other shape shows the placeholder, with the name field and both
		// radios disabled.
		if( (link.getGLinkedShape() instanceof StateTransition )
			|| ( link.getGLinkedShape() instanceof LinkedLineComplex3 )
		){
			textfieldName.setText( name );
			reversibleYesButton.setSelected( isReversible );
			reversibleNoButton.setSelected( !isReversible );	
			textfieldName.setEnabled(true);
			reversibleYesButton.setEnabled(true);
			reversibleNoButton.setEnabled(true);
		}else{
			textfieldName.setText( strIhasNOname );
			(isReversible ? reversibleYesButton : reversibleNoButton).setSelected(true);
			// The radio that matches the parent's reversibility is selected for display, and both
			// radios end up disabled.
			reversibleNoButton.setEnabled(true);
			textfieldName.setEnabled(false);
			reversibleYesButton.setEnabled(false);
			reversibleNoButton.setEnabled(false);
		}
		
		// Re-enables the combo in case an earlier showing of a direct single line disabled it.
		typeCombo.enable();
		
		// Rebuilds the list. A compatible code is kept only if its category (gate type,
		// modification type or neither) matches the shape's category and its mixed-notation flag
		// matches the link's current code. For a plain modification line, gate types and
		// mixed-notation modification types are dropped.
		typeCombo.removeAllItems();	
		Vector types = SBFactory.getCompatibleSymbolCodes(link.getSymbol().getCode());
		int index = 0;
		for (int i = 0; i < types.size(); i++) {	
			// For a direct single line, a fixed DIRECT_SINGLE_LINE entry is inserted, selected and
			// the combo disabled. Because index is not advanced, later accepted types are inserted
			// in front of it, so it ends up last in the list.
			if(i == 0 && link.getGLinkedShape() instanceof DirectSingleLine) {
				typeCombo.insertItemAt("DIRECT_SINGLE_LINE",index);
				typeCombo.setSelectedIndex(index);
				typeCombo.disable();
			}

			String type = (String) types.elementAt(i);
			boolean flag = true;
			// Chooses the category test for this shape.
			if(link.getGLinkedShape() instanceof GLogicGate){
				flag = GLogicGate.isGLogicGateType(type);
			}else if(GLogicGate.isModification(link.getGLinkedShape())){
				flag = GLogicGate.isModificationType(type);
			}else{
				flag = (! (GLogicGate.isGLogicGateType(type) || GLogicGate.isModificationType(type)) );
			}
			
			// mixed-notation types are only offered for mixed-notation links
			boolean b1 = GLogicGate.isMixedNotationModificationType(link.getSymbol().getCode());
			boolean b2 = GLogicGate.isMixedNotationModificationType(type);
			if(b1 != b2){ flag = false; }
			
			// index counts only accepted codes, so the selected index is the code's position in
			// the filtered list; the link's own code becomes the selection.
			if(flag){
				typeCombo.insertItemAt(type,index);
				if ( (link.getSymbol().getCode()).equals(type) ){
					typeCombo.setSelectedIndex(index);
				}
				index++;
			}	
		}
		
		// Must be set before show(), because the modal show blocks and the OK handler reads this
		// field.
		showingReactionLink = link;
		show();
	}

	/**
	 * Applies the edits and logs only the null-parent result; the other result messages are
	 * ignored. After closing, it reloads the table of the last MainWindow's target control panel,
	 * if both exist.
	 */
	private void okButton_actionPerformed(ActionEvent e) {
		String strMsgAfterUpdated = updatingLinkData();
		if (strMsgAfterUpdated.equals(strErrMsgParentReactionIsNull)) {
			log.info( strErrMsgParentReactionIsNull);
		}
		dispose();
		showingReactionLink = null;
		MainWindow lastInstance = MainWindow.getLastInstance();
		if (lastInstance != null){
			ControlPanelMainWindow target = lastInstance.getTargetControlPanelWindow();
			if (target != null) {
				target.processTableReload(false);
			}
		}
	}


	/**
	 * Closes without applying anything; the widgets keep their values until the next fill.
	 */
	private void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
		showingReactionLink = null;
	}


	/**
	 * Headless variant: fills the name and reversibility as showLinkProperty does, using tname as
	 * the name, then applies immediately through update_actionPerformed without showing the
	 * dialog.
	 */
	public void setLinkProperty(ReactionLink link, String tname) {
		Reaction parent = link.getParentReaction();
		if (parent == null) {
			JOptionPane.showMessageDialog(sbframe, "parent reaction is null", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		boolean isReversible = parent.getReversible();
			
		if( (link.getGLinkedShape() instanceof StateTransition )
			|| ( link.getGLinkedShape() instanceof LinkedLineComplex3 )
		){
			textfieldName.setText( tname );
			reversibleYesButton.setSelected( isReversible );
			reversibleNoButton.setSelected( !isReversible );	
			textfieldName.setEnabled(true);
			reversibleYesButton.setEnabled(true);
			reversibleNoButton.setEnabled(true);
		}else{
			// A different placeholder from strIhasNOname is harmless here, because
			// updatingLinkData reads the name field only for state-transition and
			// LinkedLineComplex3 shapes.
			textfieldName.setText( "(modification needs no name)" );
			(isReversible ? reversibleYesButton : reversibleNoButton).setSelected(true);
			reversibleNoButton.setEnabled(true);
			textfieldName.setEnabled(false);
			reversibleYesButton.setEnabled(false);
			reversibleNoButton.setEnabled(false);
		}
		
		
		// Unlike showLinkProperty, every compatible code is added unfiltered, so position i in the
		// list equals i in the vector. The gate combo is not refilled, so gate links are compared
		// with whatever it already holds.
		typeCombo.removeAllItems();	
		Vector types = SBFactory.getCompatibleSymbolCodes(link.getSymbol().getCode());
		int index = 0;
		for (int i = 0; i < types.size(); i++) {	
			String type = (String) types.elementAt(i);
			typeCombo.insertItemAt(type,i);
			if ( (link.getSymbol().getCode()).equals(type) ){ typeCombo.setSelectedIndex(i); }	
		}
		showingReactionLink = link;
		update_actionPerformed();
	}

	/**
	 * Same update as OK, but it prints the null-parent result to standard output, disposes nothing
	 * and reloads no table.
	 */
	public void update_actionPerformed() {
		String strMsgAfterUpdated = updatingLinkData();
		if (strMsgAfterUpdated.equals(strErrMsgParentReactionIsNull)) {
			System.out.println(strErrMsgParentReactionIsNull);
		}
		showingReactionLink = null;
	}
	
	
	//=====================================================
	// layout patterns
	public void initComponetsPostionsForPattern(){	initComponetsPostionsForPattern( strReactionLinkDialogDefaultPattern ); }
	/**
	 * Null falls back to the default layout; a value such as " Gate " selects the gate layout
	 * after trim and upper-casing.
	 */
	public void initComponetsPostionsForPattern(String pattern){
		if(pattern==null){ initComponetsPostionsToDefaultPattern(); return;}
		if( pattern.trim().toUpperCase().equals(strReactionLinkDialogLogicGatePattern.toUpperCase() )){
			initComponetsPostionsToLogicGatePattern();
		}else{
			initComponetsPostionsToDefaultPattern();
		}
	}
	
	/**
	 * Gate layout: 390x190 with the gate row at y=40. The type row moves down by dltY=25 to y=65,
	 * reversibility to y=90 and the buttons to y=120, and the fields start at x=140 with width
	 * 230.
	 */
	private void initComponetsPostionsToLogicGatePattern(){
		int dltW,dltX,dltY;
		dltW = 60;
		dltX = 40;
		dltY = 25;
		setSize(390, 190);
		
		labelReactionName.setBounds(new Rectangle(15, 15, 60, 20) );
		textfieldName.setBounds(new Rectangle(140, 15, 230, 20));
		
		labelGateType.setText("LogicGate Type");
		labelGateType.setBounds(new Rectangle(15, 40, 120, 20) );
		logicgatetypeCombo.setBounds(new Rectangle(140, 40, 230, 20));

		labelGateType.setVisible(true);
		logicgatetypeCombo.setVisible(true);
		
		// Type field
		labelType.setText("Modification Type");
		labelType.setBounds(new Rectangle(15, 40+dltY, 120, 20) );
		typeCombo.setBounds(new Rectangle(140, 40+dltY, 230, 20));
		
		int labelReversibleWidth = (int)labelReversible.getPreferredSize().getWidth();
		labelReversible.setBounds(new Rectangle(15, 65+dltY, labelReversibleWidth, 20) );
		reversibleYesButton.setBounds(new Rectangle(140, 65+dltY, 80, 20) );
		reversibleNoButton.setBounds(new Rectangle(220, 65+dltY, 80, 20) );
		
		okButton.setBounds(new Rectangle(140, 95+dltY, 80, 25));
		cancelButton.setBounds(new Rectangle(235, 95+dltY, 120, 25));
	}
	/**
	 * Default layout: restores 370x180, hides the gate row and puts the type combo back at y=45,
	 * where the hidden gate combo also sits; fields are 240 wide from x=100.
	 */
	private void initComponetsPostionsToDefaultPattern(){
		setSize(iDialogDefaultWidth,iDialogDefaultHeight);
		
		labelReactionName.setBounds(new Rectangle(20, 20, 60, 20) );
		textfieldName.setBounds(new Rectangle(100, 20, 240, 20));
		
		labelGateType.setVisible(false);
		logicgatetypeCombo.setVisible(false);
		
		// Type field
		labelType.setText("Type");
		labelType.setBounds(new Rectangle(20, 45, 60, 20) );
		typeCombo.setBounds(new Rectangle(100, 45, 240, 20));
		
		int labelReversibleWidth = (int)labelReversible.getPreferredSize().getWidth();
		labelReversible.setBounds(new Rectangle(20, 70, labelReversibleWidth, 20) );
		reversibleYesButton.setBounds(new Rectangle(100, 70, 80, 20) );
		reversibleNoButton.setBounds(new Rectangle(180, 70, 80, 20) );
		
		okButton.setBounds(new Rectangle(100, 110, 80, 25));
		cancelButton.setBounds(new Rectangle(195, 110, 120, 25));
	}
	
	/**
	 * Shows the properties of a logic gate or of a link belonging to one.
	 * @param link
	 */
	public void showLogicGageAndMemberLinkProperty(ReactionLink link) {	
		// These two flags, found through the gate's real line, decide which modification types are
		// offered below.
		boolean isLinkingToSpeciesGate = false;
		boolean isLinkingToPhenotypeGate = false;
		// Starts from the link's own code; it is also forced true when the gate's real line, or
		// the member line itself, is mixed notation.
		boolean isMixedNotationModificationType = GLogicGate.isMixedNotationModificationType(link.getSymbol().getCode());
		String strGatetype = "";
		String strModificationtype = "";
		if(link.getGLinkedShape() instanceof GLogicGate){
			GLogicGate gt = (GLogicGate)link.getGLinkedShape();
			// The gate's real line is its outgoing line; its end target tells whether the gate
			// points at a species and whether that species is a phenotype.
			if (gt.getRealLine() instanceof LinkedCreaseLineMixedNotation){
				isMixedNotationModificationType = true;
			}
			if(gt.getRealLine().getEndTarget() instanceof SpeciesAlias){
				isLinkingToSpeciesGate = true;
				if(((SpeciesAlias)gt.getRealLine().getEndTarget()).isPhenotype()){
					isLinkingToPhenotypeGate  =true;
				}
			}
			strGatetype = ((GLogicGate)link.getGLinkedShape()).getCode();
			strModificationtype = GLogicGate.
				getModificationTypeString(((GLogicGate)link.getGLinkedShape()).getModificationType());
		}else if (link.getGLinkedShape() instanceof LinkedCreaseLineModification ){
			LinkedCreaseLineModification modificationline =  
				(LinkedCreaseLineModification)link.getGLinkedShape();
			// Reached directly only by outside callers, since showLinkProperty routes only gate
			// members here; non-members return without showing anything.
			if(!modificationline.isMemberofBooleanLogicGate()) return;
			// A member line ends on the gate's own ReactionLink, whose GLogicGate supplies the
			// current gate type and modification type.
			ReactionLink gateLink = (ReactionLink)modificationline.getEndTarget();
			GLogicGate gate = (GLogicGate)gateLink.getGLinkedShape();
			strGatetype = gate.getCode();
			strModificationtype = GLogicGate.getModificationTypeString(gate.getModificationType());
			if(gate.getRealLine().getEndTarget() instanceof SpeciesAlias){
				isLinkingToSpeciesGate = true;
				if(((SpeciesAlias)gate.getRealLine().getEndTarget()).isPhenotype()){
					isLinkingToPhenotypeGate  =true;
				}
			}
		}else if(link.getGLinkedShape() instanceof LinkedCreaseLineMixedNotation){
			LinkedCreaseLineMixedNotation mixednotaion =  
				(LinkedCreaseLineMixedNotation)link.getGLinkedShape();
			if(!mixednotaion.isMemberofBooleanLogicGate()) return;
			isMixedNotationModificationType = true;
			ReactionLink gateLink = (ReactionLink)mixednotaion.getEndTarget();
			GLogicGate gate = (GLogicGate)gateLink.getGLinkedShape();
			strGatetype = gate.getCode();
			strModificationtype = GLogicGate.getModificationTypeString(gate.getModificationType());
			if(gate.getRealLine().getEndTarget() instanceof SpeciesAlias){
				isLinkingToSpeciesGate = true;
				if(((SpeciesAlias)gate.getRealLine().getEndTarget()).isPhenotype()){
					isLinkingToPhenotypeGate  =true;
				}
			}
		}else{
			return;
		}
		
		// The layout is set before the widths are read below, so both combos measure 230 at that
		// point.
		initComponetsPostionsForPattern(strReactionLinkDialogLogicGatePattern);
		
		//--
		textfieldName.setText( strIhasNOname );
		// Gates and their members carry no name or reversibility here; True is cleared and both
		// radios end up disabled.
		textfieldName.setEnabled(false);
		logicgatetypeCombo.setEnabled(true);
		typeCombo.setEnabled(true);
		reversibleYesButton.setSelected(false);
		reversibleYesButton.setEnabled(false);
		reversibleNoButton.setEnabled(true);
		reversibleNoButton.setEnabled(false);
		
		//--
		logicgatetypeCombo.removeAllItems();
		// Gate codes go to the gate combo, modification codes go to the type combo if they pass
		// the filter, and all other codes are skipped; each index counts only its own combo's
		// entries.
		typeCombo.removeAllItems();	
		Vector vdefaulttypes = SBFactory.getCompatibleSymbolCodes(link.getSymbol().getCode());
		int indexGate = 0;
		int indexModification = 0;
		// Widths taken before filling; getWidth reflects the bounds the gate layout just set.
		int typeComboWidth = typeCombo.getWidth();
		int logicgatetypeComboWidth = logicgatetypeCombo.getWidth();
		for (int i = 0; i < vdefaulttypes.size(); i++) {	
			String type = (String) vdefaulttypes.elementAt(i);
			if( GLogicGate.isGLogicGateType(type) ){
				logicgatetypeCombo.insertItemAt(type,indexGate);
				if ( ( type.equals(strGatetype) ) ){ logicgatetypeCombo.setSelectedIndex(indexGate); }
				indexGate++;
			}else if( GLogicGate.isModificationType(type)){
				// Rule: a phenotype target admits every modification type; otherwise a type needs
				// the same mixed-notation flag as the link, and either a non-species target or a
				// mixed-notation link. For example, a non-mixed gate pointing at a plain species
				// admits none, leaving the type combo empty.
				boolean bSameType = (isMixedNotationModificationType == GLogicGate.isMixedNotationModificationType(type)) ;
				
				boolean add = false;
				if(isLinkingToPhenotypeGate){
					add = true;
				}else if(bSameType && (!isLinkingToSpeciesGate || isMixedNotationModificationType )  ){
					add = true;
				}
					
				if(add){
					typeCombo.insertItemAt(type,indexModification);
					if ( ( type.equals(strModificationtype) ) ){ typeCombo.setSelectedIndex(indexModification); }
					indexModification++;
				}
			}else{
				continue;
			}
		}
		
		// If either combo wants more room than it has, both combos, the name field and the dialog
		// grow by the larger shortfall plus 10. For preferred widths 260 and 240 against 230:
		// shortfalls 30 and 10 give 40, the combos become 270 and the dialog 430 wide. The next
		// layout call resets these sizes.
		int typeComboPreferredWidth  = (int)typeCombo.getPreferredSize().getWidth();
		int logicgatetypeComboPreferredWidth = (int)logicgatetypeCombo.getPreferredSize().getWidth();
		if( ( typeComboPreferredWidth > typeComboWidth )
		|| ( logicgatetypeComboPreferredWidth > logicgatetypeComboWidth ) ){
			int iDelta  = 0;
			int iDelta1 = typeComboPreferredWidth - typeComboWidth;
			int iDelta2 = logicgatetypeComboPreferredWidth - logicgatetypeComboWidth;
			if( iDelta1>=iDelta2 ) {iDelta = iDelta1;}else{iDelta = iDelta2;}
			iDelta = iDelta + 10;
			typeCombo.setBounds(new Rectangle(typeCombo.getX(), typeCombo.getY(),
				typeComboWidth + iDelta, typeCombo.getHeight() )
			);
			logicgatetypeCombo.setBounds(logicgatetypeCombo.getX(), logicgatetypeCombo.getY(),
				logicgatetypeComboWidth + iDelta, logicgatetypeCombo.getHeight()
			);
			textfieldName.setBounds(textfieldName.getX(), textfieldName.getY(),
				textfieldName.getWidth() + iDelta, textfieldName.getHeight())
			;
			this.setSize(this.getWidth() + iDelta , this.getHeight());
		}
		
		// Set before the blocking show() so the OK handler can find the link.
		showingReactionLink = link;
		show();	
	}
	
	//=====================================================
	// common code
	private String updatingLinkData(){
		// Returns one of five message constants. Callers match the result with equals, so these
		// strings must stay distinct. The null-parent case returns before anything is read or
		// changed.
		if(showingReactionLink != null){
			// Reads the reversible flag and name from this reaction; nothing else is touched when
			// it is null.
			Reaction parent = showingReactionLink.getParentReaction();
			if (parent == null) {		
				return strErrMsgParentReactionIsNull;
			}
			boolean isChanged = false;
			
			//---old 
			String oldName = parent.getName();
			
			//---new 
			String newName = null;
			// The name counts as changed only for shapes with an editable name, and only when it
			// is non-null, not the placeholder and differs from the old name; for other shapes
			// newName stays null.
			if( (showingReactionLink.getGLinkedShape() instanceof StateTransition )
				|| ( showingReactionLink.getGLinkedShape() instanceof LinkedLineComplex3 )
				){
					newName = textfieldName.getText();
					if(	(newName != null ) && (!newName.equals( strIhasNOname ))
						&& (!oldName.equals(newName)) ){ isChanged = true;}
				}

			//---GateType/ModificationType p1
			/*
				newgateType 		 gatetype of Gate
				stroldGatetype 		 gatetype of Gate: old
				
				newType 			 modification type of Gate
				stroldModificationtype 	 modification type of Gate : old
			*/
			String newgateType = (String)logicgatetypeCombo.getSelectedItem();
			// The gate combo is read for every link but used only for gates and gate members;
			// oldType is the link's own symbol code.
			String oldType = showingReactionLink.getSymbol().getCode();
			String newType = (String)typeCombo.getSelectedItem();

			
			//---GateType/ModificationType p1
			boolean isGate = false;
			boolean isMemberofGate = false;
			boolean gateTypeNotBeenChanged = true;
			boolean memberofgateTypeNotBeenChanged = true;
			String stroldGatetype = "";
			String stroldModificationtype = "";
			ReactionLink gateLink = null;
			// gateLink ends up as the gate's own link: the shown link for a gate, or the member
			// line's end target for a member. Plain links leave it null.
			if(showingReactionLink.getGLinkedShape() instanceof GLogicGate){
				isGate = true;
				gateLink = showingReactionLink;
				stroldGatetype = ((GLogicGate)showingReactionLink.getGLinkedShape()).getCode();
				stroldModificationtype = GLogicGate.
					getModificationTypeString(((GLogicGate)showingReactionLink.getGLinkedShape()).getModificationType());
			}else if (showingReactionLink.getGLinkedShape() instanceof LinkedCreaseLineModification ){
				LinkedCreaseLineModification modificationline =  
					(LinkedCreaseLineModification)showingReactionLink.getGLinkedShape();
				if(modificationline.isMemberofBooleanLogicGate()){
					isMemberofGate = true;
					gateLink = (ReactionLink)modificationline.getEndTarget();
					GLogicGate gate = (GLogicGate)gateLink.getGLinkedShape();
					stroldGatetype = gate.getCode();
					stroldModificationtype = GLogicGate.
						getModificationTypeString(gate.getModificationType());
				}
			}else if(showingReactionLink.getGLinkedShape() instanceof LinkedCreaseLineMixedNotation){
				LinkedCreaseLineMixedNotation mixednotation =  
					(LinkedCreaseLineMixedNotation)showingReactionLink.getGLinkedShape();
				if(mixednotation.isMemberofBooleanLogicGate()){
					isMemberofGate = true;
					gateLink = (ReactionLink)mixednotation.getEndTarget();
					GLogicGate gate = (GLogicGate)gateLink.getGLinkedShape();
					stroldGatetype = gate.getCode();
					stroldModificationtype = GLogicGate.
						getModificationTypeString(gate.getModificationType());
				}
			}
			
			
			//---GateType/ModificationType p2
			if( (!isGate) && (!isMemberofGate) ){
				// Plain links compare only the type combo with their symbol code.
				if(!oldType.equals(newType)){
					isChanged = true;
				}
			}else{
				// Gates and members compare each combo with the gate's current values and record
				// which one changed; a null selection from an empty combo counts as unchanged.
				if(newgateType != null){
					if(!stroldGatetype.equals(newgateType)){
						isChanged = true;
						gateTypeNotBeenChanged = false;
					}
				}
				if(newType != null){
					if(!stroldModificationtype.equals(newType)){
						isChanged = true;
						memberofgateTypeNotBeenChanged = false;
					}
				}
			}

			
			//--
			if( ( newType == null ) || (newType.trim().equals("") ) ){
				// With no usable type, the selection is read again with the combo briefly enabled;
				// failing that, a direct single line falls back to DIRECT_SINGLE_LINE and any
				// other shape to an empty string. The enabled state is restored afterwards.
				boolean benable = typeCombo.isEnabled();
				typeCombo.setEnabled(true);
				newType = (String)typeCombo.getSelectedItem();
				if( ( newType == null ) || (newType.trim().equals("") ) ){
					if(showingReactionLink.getGLinkedShape() instanceof DirectSingleLine) {
						newType = "DIRECT_SINGLE_LINE";
					}else{
						newType = "";
					}
				}
				typeCombo.setEnabled(benable);
			}
			
			//---old 
			boolean oldReversible = parent.getReversible();
				
			//---new 
			boolean newRebersible = reversibleYesButton.isSelected();

			// --
			if((oldReversible && ! newRebersible)||(!oldReversible && newRebersible)){
				// Changed when exactly one of the old and new reversible flags is true.
				isChanged = true;
			}
			
			//-- Color/Linewidth
			Color newColor = showingReactionLink.getGLinkedShape().getColor();
			double newLineWidth = showingReactionLink.getGLinkedShape().getLineWidth();
			
			Color newGateColor = null;
			Color newMemberColor = null;
			double newGateLineWidth = 0;
			double newMemberLineWidth = 0;
			if(isGate){
				newGateColor = newColor;
				newGateLineWidth = newLineWidth;
				GLogicGate gate = (GLogicGate)gateLink.getGLinkedShape();
				Vector members = gate.getChildrenLink();
				// Reads the first child link's colour and width, so this requires the gate to have
				// at least one member.
				ReactionLink memberLink = (ReactionLink)members.get(0);
				newMemberColor = memberLink.getGLinkedShape().getColor();
				newMemberLineWidth = memberLink.getGLinkedShape().getLineWidth();
			}else if (isMemberofGate){
				newMemberColor = newColor;
				newMemberLineWidth = newLineWidth;
				newGateColor = gateLink.getGLinkedShape().getColor();
				newGateLineWidth = gateLink.getGLinkedShape().getLineWidth();
			}
			
			//-- Update
			if(isChanged){
				if(isGate || isMemberofGate){
					// Gate updates always send an empty name and reversible false, whatever the
					// widgets show.
					newName="";	
					newRebersible = false;
					
					//
					GLogicGate gate = (GLogicGate)gateLink.getGLinkedShape();
					Vector members = gate.getChildrenLink();
					//
					Object[][] oldLinewidthLineColorBak = new Object [members.size()+1][2];
					// Row 0 holds the gate's line width and colour, and rows 1 to n hold one
					// member each, in child order.
					int j=0;
					oldLinewidthLineColorBak[j][0]= new Double(gateLink.getGLinkedShape().getLineWidth());
					oldLinewidthLineColorBak[j][1]= (gateLink.getGLinkedShape().getColor());
					j++;
					for(;j<oldLinewidthLineColorBak.length;j++){
						ReactionLink oldmemberLink = (ReactionLink)members.get(j-1);
						oldLinewidthLineColorBak[j][0]= new Double(oldmemberLink.getGLinkedShape().getLineWidth());
						oldLinewidthLineColorBak[j][1]= (oldmemberLink.getGLinkedShape().getColor());
					}
					//
					try{
						// Wraps the one or two property changes in a single event group; the
						// finally block ends the group even when a change throws.
						sbmodel.eventGroupBegan(null);
						// A gate whose modification type is unchanged updates only itself with the
						// new gate type, and a member whose gate type is unchanged updates only
						// itself with the new modification type. Every other case updates the gate
						// link with the gate type, then the first member with the modification
						// type. For example, a gate where only the modification combo changed
						// takes the last branch.
						if( (isGate) && (memberofgateTypeNotBeenChanged)){
							sbmodel.changeLinkProperty(showingReactionLink, newName, newgateType, newRebersible, newLineWidth, newColor,  null);
						}else if( (isMemberofGate) && (gateTypeNotBeenChanged)){
							sbmodel.changeLinkProperty(showingReactionLink, newName,newType, newRebersible, newLineWidth, newColor, null);
						}else{
							sbmodel.changeLinkProperty(gateLink,newName, newgateType, newRebersible,  newGateLineWidth, newGateColor, null);
							ReactionLink memberLink = (ReactionLink)members.get(0);
							sbmodel.changeLinkProperty(memberLink,newName, newType, newRebersible,  newMemberLineWidth, newMemberColor, null);
						}
					}
					catch (Exception e) {
						log.severe(strErrMsgUpdateFailed + " " + e);
						// The finally block closes the event group before this failure message
						// reaches the caller.
						return strErrMsgUpdateFailed;
					}
					finally{
						sbmodel.eventGroupEnded(null);
					}
					return strSuccessUpdated;
				}else{
					// A null name, which any shape other than a state transition or
					// LinkedLineComplex3 leaves, becomes an empty string. No try block guards this
					// call, so an exception passes straight to the caller.
					if(newName==null) newName="";
					sbmodel.changeLinkProperty(showingReactionLink, newName, newType, newRebersible, newLineWidth, newColor,  null);
					return strSuccessUpdated;
				}
			}else{
				return strGLinkHavingNoChanged;
			}			
		}else{
			return strErrMsgHaveNoObjLink;
		}
	}
}
