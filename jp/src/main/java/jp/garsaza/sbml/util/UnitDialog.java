/*
 * Edits one libSBML Unit through five text fields: kind, exponent, scale, multiplier and offset.
 * createDialogPanel lays them out in rows, setDialogFromObject fills them from the unit, and
 * setObjectFromDialog parses them back in that same field order, throwing an Exception with a
 * short message at the first field that does not parse. Empty numeric fields are stored as fixed
 * defaults rather than rejected. It has no child list dialogs, so its child hooks do nothing.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.libsbml;

/**
 * UnitDialog
 */
public class UnitDialog extends SBaseDialog {

  // fields
  private JTextField kindTextField;
  private JTextField exponentTextField;
  private JTextField scaleTextField;
  private JTextField multiplierTextField;
  private JTextField offsetTextField;

  /**
   * Default Contructor.
   */
  public UnitDialog() {
    super();
  }

  /**
   * Constructor.
   */
  public UnitDialog( Dialog owner ) {
    // Only passes the owner on; all fields are built in createDialogPanel.
    super( owner );
  }

  /**
   * Constructor.
   */
  public UnitDialog( Frame owner ) {
    super( owner );
  }


  /**
   * On request by superbase.
   * Construct the main panel.
   * @return the dialog panel
   */
  protected JPanel createDialogPanel() {

    this.mainPanel = new JPanel();
    // Null layout: every label and field is positioned by its own bounds.
    this.mainPanel.setLayout( null );

    // Overrides the base class label and text widths for this dialog before the base layout
    // helpers are called.
    super.LABEL_WIDTH = 55;
    super.TEXT_WIDTH = 300;
    super.setLayoutConstants();

    // Rows start at VERTICAL_MARGIN and advance by BASELINE_SKIP, so the fifth row (offset) sits
    // four steps below the first.
    int yline = VERTICAL_MARGIN;

    JLabel kindLabel = new JLabel( "kind" );
    kindLabel.setBounds( new Rectangle( HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT ) );
    this.mainPanel.add( kindLabel, null );

    this.kindTextField = new JTextField();
    this.kindTextField.setBounds( new Rectangle( TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT ) );
    this.kindTextField.setEditable( true );
    // Each field's document changes are reported to the base class docListener, both when typed
    // and when filled by setText.
    this.kindTextField.getDocument().addDocumentListener( this.docListener );
    this.mainPanel.add( this.kindTextField, null );

    yline += BASELINE_SKIP;
    JLabel exponentLabel = new JLabel( "exponent" );
    exponentLabel.setBounds( new Rectangle( HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT ) );
    this.mainPanel.add( exponentLabel, null );

    this.exponentTextField = new JTextField();
    this.exponentTextField.setBounds( new Rectangle( TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT ) );
    this.exponentTextField.setEditable( true );
    this.exponentTextField.getDocument().addDocumentListener( this.docListener );
    this.mainPanel.add( this.exponentTextField, null );

    yline += BASELINE_SKIP;
    JLabel scaleLabel = new JLabel( "scale" );
    scaleLabel.setBounds( new Rectangle( HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT ) );
    this.mainPanel.add( scaleLabel, null );

    this.scaleTextField = new JTextField();
    this.scaleTextField.setBounds( new Rectangle( TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT ) );
    this.scaleTextField.setEditable( true );
    this.scaleTextField.getDocument().addDocumentListener( this.docListener );
    this.mainPanel.add( this.scaleTextField, null );

    yline += BASELINE_SKIP;
    JLabel multiplierLabel = new JLabel( "multiplier" );
    multiplierLabel.setBounds( new Rectangle( HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT ) );
    this.mainPanel.add( multiplierLabel, null );

    this.multiplierTextField = new JTextField();
    this.multiplierTextField.setBounds( new Rectangle( TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT ) );
    this.multiplierTextField.setEditable( true );
    this.multiplierTextField.getDocument().addDocumentListener( this.docListener );
    this.mainPanel.add( this.multiplierTextField, null );

    yline += BASELINE_SKIP;
    JLabel offsetLabel = new JLabel( "offset" );
    offsetLabel.setBounds( new Rectangle( HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT ) );
    this.mainPanel.add( offsetLabel, null );

    this.offsetTextField = new JTextField();
    this.offsetTextField.setBounds( new Rectangle( TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT ) );
    this.offsetTextField.setEditable( true );
    this.offsetTextField.getDocument().addDocumentListener( this.docListener );
    this.mainPanel.add( this.offsetTextField, null );
    yline += BASELINE_SKIP;

    // After five rows yline is VERTICAL_MARGIN plus five BASELINE_SKIP steps, so the buttons sit
    // one row below offset.
    this.BUTTON_POSITION_Y = yline;

    super.setDefaultButtonsLayout();
    super.addDefaultButtonsToPanel();

    return this.mainPanel;
  }

  /**
   * Construct the new SBase object.
   * @return new Unit object
   */
  protected SBase createInitialObject() {
    // Created with the same constructor arguments that UnitDefinitionDialog uses for a new
    // UnitDefinition.
    return new Unit(2, 1);
  }

  /**
   * Set the dialog fields from the given SBase.
   * On request from SBaseDialog.
   * @param sb should be Unit object
   */
  protected void setDialogFromObject( SBase sb ) {
    // A null object leaves the fields as they are.
    if( sb == null ) return;
    Unit unit = (Unit) sb;

    // 1. kind
    String kind = libsbml.UnitKind_toString( unit.getKind() );
    // invalid unit kind
    if( unit.getKind() == 35 ) {
      // Shows an empty field instead of the library's name for that code, so the user sees no kind
      // selected.
      kind = "";
    }

    this.kindTextField.setText( kind );
    this.kindTextField.setCaretPosition( kind.length() );

    // 2. exponent
    String exponentString = Integer.toString( unit.getExponent() );
    this.exponentTextField.setText( exponentString );
    this.exponentTextField.setCaretPosition( exponentString.length() );

    // 3. scale
    String scaleString = Integer.toString( unit.getScale() );
    this.scaleTextField.setText( scaleString );
    this.scaleTextField.setCaretPosition( scaleString.length() );

    // 4. multiplier
    String mult = Double.toString( unit.getMultiplier() );
    // Double.toString gives e.g. "1.0" for 1, "1000.0" for 1000 and "1.0E-7" for 0.0000001; each
    // form parses back with Double.parseDouble.
    this.multiplierTextField.setText( mult );
    this.multiplierTextField.setCaretPosition( mult.length() );

    // 5. offset
    String off = Double.toString( unit.getOffset() );
    this.offsetTextField.setText( off );
    this.offsetTextField.setCaretPosition( off.length() );
  }

  /**
   * Reflect the dialog fields to the given SBase.
   * On request from SBaseDialog.
   * @param sb should be Unit object
   */
  protected void setObjectFromDialog( SBase sb )
    throws Exception {

    if( sb == null ) return;
    Unit unit = (Unit) sb;

    String text = null;

    // 1. kind
    text = this.kindTextField.getText();
    // The typed name is mapped to a kind code; when that code is the one also blanked in
    // setDialogFromObject, the exception is thrown before anything has been written, so the unit
    // is unchanged.
    int kind = libsbml.UnitKind_forName( text );
    // invalid unit kind
    if( kind == 35 ) {
      throw new Exception( "kind must be invalid" );
    }
    // Looks the name up a second time; the result is the same code checked above.
    unit.setKind( libsbml.UnitKind_forName( text ) );

    // 2. exponent
    text = this.exponentTextField.getText();
    // Only an exactly empty field means the default 1; "2" gives 2, but " 2" or "1.5" throw, and
    // by then the kind has already been written.
    if( text.equals( "" ) ) {
      unit.setExponent( 1 );
    } else {
      try {
	unit.setExponent( Integer.parseInt( text ) );
      } catch( NumberFormatException e ) {
	throw new Exception( "exponent must be an integer" );
      }
    }

    // 3. scale
    text = this.scaleTextField.getText();
    // An empty field gives scale 0; non-integer text throws after kind and exponent have been
    // written.
    if( text.equals( "" ) ) {
      unit.setScale( 0 );
    } else {
      try {
	unit.setScale( Integer.parseInt( text ) );
      } catch( NumberFormatException e ) {
	throw new Exception( "scale must be an integer" );
      }
    }

    // 4. multiplier
    text = this.multiplierTextField.getText();
    // An empty field gives 1.0; Double.parseDouble also accepts forms like "1e3" (1000.0) and
    // surrounding spaces.
    if( text.equals( "" ) ) {
      unit.setMultiplier( 1.0d );
    } else {
      try {
	unit.setMultiplier( Double.parseDouble( text ) );
      } catch( NumberFormatException e ) {
	throw new Exception( "multiplier must be a double" );
      }
    }

    // 5. offset
    text = this.offsetTextField.getText();
    // An empty field gives offset 0.0; a failure here leaves the four earlier fields already
    // written.
    if( text.equals( "" ) ) {
      unit.setOffset( 0.0d );
    } else {
      try {
	unit.setOffset( Double.parseDouble( text ) );
      } catch( NumberFormatException e ) {
	throw new Exception( "offset must be a double" );
      }
    }
  }

  /**
   * Enable/disable the dialog component.
   * On request from SBaseDialog.
   * @param b is_enable?
   */
  protected void setComponentsEnabled( boolean b ) {
    // Enables or disables all five fields together with the OK and Cancel buttons.
    this.kindTextField.setEnabled( b );
    this.exponentTextField.setEnabled( b );
    this.scaleTextField.setEnabled( b );
    this.multiplierTextField.setEnabled( b );
    this.offsetTextField.setEnabled( b );

    super.okButton.setEnabled( b );
    super.cancelButton.setEnabled( b );
  }

  /**
   * Release the member references.
   * On request from superclass.SBaseDialog.
   */
  protected void releaseAllMembers() {
  }

  /**
   * No child list dialogs, so the child mode and update hooks below are empty.
   */
  protected boolean hasChildListDialog() {
    return false;
  }

  protected void setChildDialogMode( int mode ) {
    // nothing
  }

  protected void updateChildDialog() {
    // nothing
  }
}  /* end of class */
