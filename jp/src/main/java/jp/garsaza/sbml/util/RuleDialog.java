/*
 * Edits one SBML rule (algebraic, assignment or rate) through a dialog of Swing controls placed at
 * fixed coordinates. createDialogPanel() builds the subtype radios, the math editor, the
 * variable-type radios and the variable field, and must run before the other methods, which
 * dereference those fields. setMode() or an existing rule picks the subtype, and
 * createInitialObject() builds a new rule of that subtype. setDialogFromObject() copies a rule
 * into the controls, and setObjectFromDialog() writes them back after checking that the math
 * parses. Text edits and radio clicks are reported to the inherited docListener and radioListener.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.RateRule;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.libsbml;

public class RuleDialog extends SBaseDialog implements MathEditor {

 // static data

 public final static int VARIABLE_NONE = 0;
 public final static int VARIABLE_SPECIES = 1;
 public final static int VARIABLE_COMPARTMENT = 2;
 public final static int VARIABLE_PARAMETER = 3;

 /**
  * Mode codes accepted by setMode(); each selects one subtype radio.
  */
 public final static int ALGEBRAICRULE_MODE = 0;
 public final static int ASSIGNMENTRULE_MODE = 1;
 public final static int RATERULE_MODE = 2;
 

 // swing components

 // Rule

 private JRadioButton algebraicRuleRadio;
 private JRadioButton assignmentRuleRadio;
 private JRadioButton rateRuleRadio;
 private JRadioButton speciesRadio;
 private JRadioButton compartmentRadio;
 private JRadioButton parameterRadio;
 private JTextField variableTextField;
 private JTextField mathTextField;

 // swing components for wider formula

 private MathEditPanel mathPanel;

 // constructor

 public RuleDialog(){
  super();
 }

 public RuleDialog(Dialog owner){
  super(owner);
 }

 public RuleDialog(Frame owner){
  super(owner);
 }


 // ////////////////////////////////////////
 // General Public Methos
 // ////////////////////////////////////////

 public void setMode(int mode){
  switch ( mode ){
   case ALGEBRAICRULE_MODE:
    algebraicRuleRadio.setSelected(true);
    break;
   case ASSIGNMENTRULE_MODE:
    assignmentRuleRadio.setSelected(true);
    break;
   case RATERULE_MODE:
    rateRuleRadio.setSelected(true);
    break;
   default:
    System.out.println("ERROR: RuleDialog.setMode() : wrong mode set");
  }
 }


 // ////////////////////////////////////////
 // protected abstract Methos
 // ////////////////////////////////////////


 // Method to initialize Components

 protected JPanel createDialogPanel(){

  /* ====================================
  initialize
  ==================================== */

  mainPanel = new JPanel();
  // A null layout means every component below is placed by its own setBounds() rectangle.
  mainPanel.setLayout(null);

  // layout variables

  LABEL_WIDTH = 70;
  TEXT_WIDTH = 300;
  BUTTON_WIDTH = 90;

  setLayoutConstants();
  int yline = VERTICAL_MARGIN;


  /* ====================================
  components for subtype
  ==================================== */

  // layout
  JLabel subtypeLabel = new JLabel("subtype");
  subtypeLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
  mainPanel.add(subtypeLabel, null);

  //  radio
  algebraicRuleRadio = new JRadioButton("algebraic");
  // The three subtype radios sit side by side at TEXT_POSITION_X + k * (BUTTON_WIDTH +
  // BUTTON_MARGIN) for k = 0, 1, 2. With BUTTON_WIDTH 90 the offsets are 0, 90 + margin and 180 +
  // 2 * margin.
  algebraicRuleRadio.setBounds(new Rectangle(TEXT_POSITION_X, yline, BUTTON_WIDTH, LINE_HEIGHT));
  algebraicRuleRadio.addActionListener(radioListener);
  mainPanel.add(algebraicRuleRadio, null);
  
  assignmentRuleRadio = new JRadioButton("assignment");
  assignmentRuleRadio.addActionListener(radioListener);
  assignmentRuleRadio.setBounds(new Rectangle(TEXT_POSITION_X + BUTTON_WIDTH + BUTTON_MARGIN, yline, BUTTON_WIDTH, LINE_HEIGHT));
  mainPanel.add(assignmentRuleRadio, null);

  rateRuleRadio = new JRadioButton("rate");
  rateRuleRadio.setBounds(new Rectangle(TEXT_POSITION_X + 2 * BUTTON_WIDTH + 2 * BUTTON_MARGIN, yline, BUTTON_WIDTH, LINE_HEIGHT));
  rateRuleRadio.addActionListener(radioListener);
  mainPanel.add(rateRuleRadio, null);

  // The group makes the three subtypes mutually exclusive, so createInitialObject() sees exactly
  // one of them selected.
  ButtonGroup subtypeButtonGroup = new ButtonGroup();
  subtypeButtonGroup.add(algebraicRuleRadio);
  subtypeButtonGroup.add(assignmentRuleRadio);
  subtypeButtonGroup.add(rateRuleRadio);
  // default
  algebraicRuleRadio.setSelected(true);

  yline += BASELINE_SKIP;


  // math

  // layout
  JLabel mathLabel = new JLabel("math");
  mathLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
  mainPanel.add(mathLabel, null);

  // text field
  mathPanel = new MathEditPanel(); 
  // The math panel may be taller than one line, so its height comes back from createUI() and is
  // used for both its bounds and the next row position.
  int mpheight = mathPanel.createUI(TEXT_WIDTH, LINE_HEIGHT, BASELINE_SKIP);
  mathPanel.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, mpheight));
  mathTextField = mathPanel.getTextField(); 
  mathTextField.setEditable(true);
  mathTextField.getDocument().addDocumentListener(docListener);
  mainPanel.add(mathPanel, null);

  // Advances past the math panel plus the gap a normal row leaves after LINE_HEIGHT. If mpheight
  // equals LINE_HEIGHT this is the same as adding BASELINE_SKIP.
  yline += mpheight + BASELINE_SKIP - LINE_HEIGHT;

  /* ====================================
  components for variable type, variable
  ==================================== */

  // layout
  JLabel variableTypeLabel = new JLabel("variable type");
  variableTypeLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
  mainPanel.add(variableTypeLabel, null);

   // radio
  speciesRadio = new JRadioButton("species");
  speciesRadio.setBounds(new Rectangle(TEXT_POSITION_X, yline, BUTTON_WIDTH, LINE_HEIGHT));
  speciesRadio.addActionListener(radioListener);
  mainPanel.add(speciesRadio, null);
  
  compartmentRadio = new JRadioButton("compartment");
  compartmentRadio.addActionListener(radioListener);
  compartmentRadio.setBounds(new Rectangle(TEXT_POSITION_X + BUTTON_WIDTH + BUTTON_MARGIN, yline, BUTTON_WIDTH, LINE_HEIGHT));
  mainPanel.add(compartmentRadio, null);

  parameterRadio = new JRadioButton("parameter");
  parameterRadio.setBounds(new Rectangle(TEXT_POSITION_X + 2 * BUTTON_WIDTH + 2 * BUTTON_MARGIN, yline, BUTTON_WIDTH, LINE_HEIGHT));
  parameterRadio.addActionListener(radioListener);
  mainPanel.add(parameterRadio, null);

  // A separate group, so the variable-type choice is independent of the subtype choice.
  ButtonGroup variableTypeButtonGroup = new ButtonGroup();
  variableTypeButtonGroup.add(speciesRadio);
  variableTypeButtonGroup.add(compartmentRadio);
  variableTypeButtonGroup.add(parameterRadio);
  // default
  speciesRadio.setSelected(true);

  yline += BASELINE_SKIP;


  // variable

  // layout
  JLabel variableLabel = new JLabel("variable");
  variableLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
  mainPanel.add(variableLabel, null);

  // text fields
  variableTextField = new JTextField();
  variableTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
  variableTextField.setEditable(true);

  // document listener
  variableTextField.getDocument().addDocumentListener(docListener);

  mainPanel.add(variableTextField, null);

  yline += BASELINE_SKIP;


  /* ====================================
  add buttons
  ==================================== */

  BUTTON_POSITION_Y = yline;

  // layout constants
  setDefaultButtonsLayout();

  // add to panel
  addDefaultButtonsToPanel();

  return mainPanel;

 }


 // Method to initialize dialog

 protected SBase createInitialObject(){

  // The rule class follows the selected subtype radio, and rate is the fallback when neither of
  // the first two is selected. The arguments are the libSBML level and version, 2 and 1.
  if ( algebraicRuleRadio.isSelected() ){
   return new AlgebraicRule(2, 1);
  } else if (assignmentRuleRadio.isSelected()) {
   return new AssignmentRule(2, 1);
  } 
  return new RateRule(2, 1);

 }


 // set Dialog Components from the model

 protected void setDialogFromObject(SBase sbase){

  // A null rule leaves all controls as they are.
  if ( sbase == null ){
   return;
  }

  if ( sbase instanceof AlgebraicRule ){
    
   AlgebraicRule ar = (AlgebraicRule)sbase;

   algebraicRuleRadio.setSelected(true);

   String math = ar.getFormula();
   mathTextField.setText(math);
   // The caret goes to the end of the loaded text, so typing appends to the formula.
   mathTextField.setCaretPosition( math.length() );

   // An algebraic rule has no variable, so the variable controls are cleared and disabled.
   speciesRadio.setEnabled(false);
   compartmentRadio.setEnabled(false);
   parameterRadio.setEnabled(false);

   variableTextField.setText("");
   variableTextField.setEnabled(false);
					
  } else if (sbase instanceof AssignmentRule) {

   AssignmentRule as = (AssignmentRule)sbase;

   assignmentRuleRadio.setSelected(true);

   String math = as.getFormula();
   mathTextField.setText(math);
   mathTextField.setCaretPosition( math.length() );

   speciesRadio.setEnabled(true);
   compartmentRadio.setEnabled(true);
   parameterRadio.setEnabled(true);

   // The variable type is the kind of element the variable names (or the Level 1 type code that
   // setObjectFromDialog writes back).
   if(as.isSpeciesConcentration()){ 
    speciesRadio.setSelected(true);

   } else if(as.isCompartmentVolume()){ 
    compartmentRadio.setSelected(true);

   } else if(as.isParameter()){ 
    parameterRadio.setSelected(true);

   } else if ( !isEditingNewObject() ){
    System.out.println("RuleDialog.setDialogFromObject() : variable type unknown");
   }
    
   String var = as.getVariable();
   variableTextField.setText(var);
   variableTextField.setCaretPosition( var.length() );

  } else if (sbase instanceof RateRule ) {

   RateRule rr = (RateRule)sbase;

   rateRuleRadio.setSelected(true);

   String math = rr.getFormula();
   mathTextField.setText(math);
   mathTextField.setCaretPosition( math.length() );

   // For a rate rule the type radios are enabled, but their selection is not changed from the
   // rule.
   speciesRadio.setEnabled(true);
   compartmentRadio.setEnabled(true);
   parameterRadio.setEnabled(true);

   System.out.println("RuleDialog@311:if ( rr.getVariableType() == VARIABLE_SPECIES ){");
    
   String var = rr.getVariable();
   variableTextField.setText(var);
   variableTextField.setCaretPosition( var.length() );
   
  }
 }


 // set model from the Dialog Components

 protected void setObjectFromDialog(SBase sbase) 
 throws Exception{

  // Each branch first validates the math. libsbml.parseFormula() returns null for text it cannot
  // parse, and that case, like any exception from setFormula(), comes out as "malformed math
  // string". Because the check precedes setFormula(), a rejected formula leaves the rule's math
  // unchanged.
  if (sbase == null) return;

  if (sbase instanceof AlgebraicRule){

   AlgebraicRule ar = (AlgebraicRule)sbase;

   // math

   try {
    String math = mathTextField.getText();
    if ( libsbml.parseFormula(math) == null ) throw new Exception();
    ar.setFormula(math);
   } catch (Exception e) {
    throw new Exception("malformed math string");
   }

  } else if (sbase instanceof AssignmentRule){

   AssignmentRule as = (AssignmentRule)sbase;

   // math

   try {
    String math = mathTextField.getText();
    if ( libsbml.parseFormula(math) == null ) throw new Exception();
    as.setFormula(math);
   } catch (Exception e) {
    throw new Exception("malformed math string");
   }

   // variable type, variable

   String var = variableTextField.getText();
   // The selected type radio both sets the variable and picks the Level 1 type code. If no radio
   // is selected, neither the variable nor the code is written.
   if ( speciesRadio.isSelected() ){
    as.setVariable(var);
    as.setL1TypeCode(libsbml.SBML_SPECIES_CONCENTRATION_RULE);
   } else if ( compartmentRadio.isSelected() ){
    as.setVariable(var);
    as.setL1TypeCode(libsbml.SBML_COMPARTMENT_VOLUME_RULE);
   } else if ( parameterRadio.isSelected() ){
    as.setVariable(var);
    as.setL1TypeCode(libsbml.SBML_PARAMETER_RULE);
   }

  } else if (sbase instanceof RateRule ) {

   RateRule rr = (RateRule)sbase;

   // math

   try {
    String math = mathTextField.getText();
    if ( libsbml.parseFormula(math) == null ) throw new Exception();
    rr.setFormula(math);
   } catch (Exception e) {
    throw new Exception("malformed math string");
   }

   // variable type, variable

   String var = variableTextField.getText();
   System.out.println("RuleDialog@416:rr.setVariable(var, VARIABLE_SPECIES);");
   // Each of the three radios sets only the variable name, and no type code is written for a rate
   // rule.
   if ( speciesRadio.isSelected() ){
    rr.setVariable(var);
   } else if ( compartmentRadio.isSelected() ){
    rr.setVariable(var);
   } else if ( parameterRadio.isSelected() ){
    rr.setVariable(var);
   }

  }
 }


 // set Components Enabled

 protected void setComponentsEnabled(boolean isEnabled){

  // The subtype radios are disabled whatever isEnabled is, so the subtype can't be switched from
  // these controls once it is fixed.
  algebraicRuleRadio.setEnabled(false);
  assignmentRuleRadio.setEnabled(false);
  rateRuleRadio.setEnabled(false);

  speciesRadio.setEnabled(isEnabled);
  compartmentRadio.setEnabled(isEnabled);
  parameterRadio.setEnabled(isEnabled);

  variableTextField.setEnabled(isEnabled);
// The math field is made non-editable rather than disabled, which still allows its text to be
// selected and copied.
mathTextField.setEditable(isEnabled);

 }


 // have no composition

 protected void releaseAllMembers(){
 }

 protected boolean hasChildListDialog(){
  return false;
 }

 protected void setChildDialogMode(int mode){
 }

 protected void updateChildDialog(){
 }

 /**
  used to get MathEditPanel to controll this mathPanel 
*/
  public MathEditPanel getMathEditPanel(){
    // Returns the panel built by createDialogPanel(), or null if that has not run yet.
    return mathPanel;  
     
  }

}
