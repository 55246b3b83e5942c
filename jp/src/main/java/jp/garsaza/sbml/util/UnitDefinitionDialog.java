/*
 * Edits the id and name of a libSBML UnitDefinition and gives access to its units through a
 * separate list dialog. Each constructor builds one list dialog per slot and creates its element
 * editor by reflection from a class name in this package, leaving every list empty and disabled.
 * setObject and setNewObject pass the object to the base class first, then load its list of units
 * into the list dialog; a null object empties it instead. Adding, updating or removing an element
 * in the list dialog calls back through MyListListener into updateObject, so the definition is
 * rewritten from the fields after each list edit.
 */
package jp.garsaza.sbml.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.UnitDefinition;

/**
 * UnitDefinitionDialog
 *   ダイアログの各フィールドを構築する
 *    - id(string)
 *    - name(string)
 *    - listOfUnits
 *         1List    (btn:UnitLsitDlg)
 */
public class UnitDefinitionDialog extends SBaseDialog {

  // child classes under this one
  public static final int LIST_OF_UNITS = 0;
  /**
   * Sizes the listDialog, isFirstShowing and dialogClassName arrays and bounds every loop over
   * them; LIST_OF_UNITS (0) is the only valid index.
   */
  public static final int SIZE_OF_LISTS = 1;	

  // for this object specific field
  private JTextField idTextField;
  private JTextField nameTextField;
  
  /**
   * Enabled and disabled together with the text fields in setComponentsEnabled.
   */
  JButton unitListDlgButton;

  /**
   * One flag per list dialog, true until setListDialogPosition has centered that dialog once.
   */
  private boolean[] isFirstShowing;

  // キー入力にあわせて更新しない
  private boolean useKeyListenerToTextFields = false;

  // for list dialogs
  SBaseListDialog listDialog[] = new SBaseListDialog[SIZE_OF_LISTS];

  /**
   * A single instance is shared by every component it is attached to; it stays null unless
   * addListenerToTextFields runs.
   */
  private jp.garsaza.sbml.util.UnitDefinitionDialog.MyKeyListener myKeyListener;

  /**
   * Construct child dialog class String(name)
   * SIZE_OF_LISTS
   */
  private static String[] dialogClassName = {
    "UnitDialog"
      };

  /**
   * Default Construcor.
   */
  public UnitDefinitionDialog() {
    // Both initializers must run before the list button is used, because showListDialog indexes
    // listDialog and isFirstShowing.
    this.initListDialogs();
    // Field initializers run after the super constructor and before this body, so the flag is
    // false here and no key listener is attached.
    if( this.useKeyListenerToTextFields ) this.addListenerToTextFields();
    this.initIsFirstShowing();
  }

  /**
   * Constructor.
   * @param owner how to displayed
   */
  public UnitDefinitionDialog( Dialog owner ) {
    super( owner );
    this.initListDialogs();
    if( this.useKeyListenerToTextFields ) this.addListenerToTextFields();
    this.initIsFirstShowing();
  }

  /**
   * Constructor.
   * @param owner how to displayed
   */
  public UnitDefinitionDialog( Frame owner ) {
    super( owner );
    this.initListDialogs();
    if( this.useKeyListenerToTextFields ) this.addListenerToTextFields();
    this.initIsFirstShowing();
  }

  /**
   * @param id jTextField
   * @param name jTextField
   */
  public void setDialogByArg( String id, String name ) {
    // setText fires document events, so the docListener registered in createDialogPanel is
    // notified just as for typed input.
    this.idTextField.setText( id );
    this.nameTextField.setText( name );
  }

  /**
   * On request by superbase.
   * Construct the main panel.
   * @return the dialog panel
   */
  protected JPanel createDialogPanel() {

    // Absolute layout with rows advancing by lineSkip: id at y=10, name at 34, and the list row at
    // 34+24+12=70.
    int fieldLine = 10;
    mainPanel = new JPanel();
    mainPanel.setLayout(null);
    int lineSkip = 24;
    int textWidth = 200;

    JLabel idLabel = new JLabel( "id" );
    idLabel.setBounds( new Rectangle( 10, fieldLine, 60, 20 ) );
    mainPanel.add( idLabel, null );

    this.idTextField = new JTextField();
    this.idTextField.setBounds( new Rectangle( 55, fieldLine, textWidth, 20 ) );
    this.idTextField.setEditable( true );
    this.idTextField.getDocument().addDocumentListener( this.docListener );
    mainPanel.add( this.idTextField, null );
    fieldLine += lineSkip;

    JLabel nameLabel = new JLabel( "name" );
    nameLabel.setBounds( new Rectangle( 10, fieldLine, 60, 20 ) );
    mainPanel.add( nameLabel, null );

    this.nameTextField = new JTextField();
    this.nameTextField.setBounds( new Rectangle( 55, fieldLine, textWidth, 20 ) );
    this.nameTextField.setEditable( true );
    this.nameTextField.getDocument().addDocumentListener( this.docListener );
    mainPanel.add( this.nameTextField, null );
    // extra gap before the list section
    fieldLine += lineSkip + 12;

    JLabel listOfUnitsLabel = new JLabel( "listOfUnits" );
    listOfUnitsLabel.setBounds( new Rectangle( 10, fieldLine, 160, 20 ) );
    mainPanel.add( listOfUnitsLabel, null );

    this.unitListDlgButton = new JButton( "Show list.." );
    // Spans x 155 to 255, ending where the 200-wide text fields that start at x=55 end.
    this.unitListDlgButton.setBounds( new Rectangle( 155, fieldLine, 100, 20 ) );
    this.unitListDlgButton.addActionListener( new ActionListener() {
	public void actionPerformed( ActionEvent e ) {
	  listDlgButton_actionPerformed( LIST_OF_UNITS );
	}
      } );
    this.unitListDlgButton.addFocusListener( new FocusAdapter() {
	public void focusGained( FocusEvent e ) {
	  // While the button holds focus, it is the root pane's default button, so pressing Enter
	  // opens the list dialog.
	  rootPane.setDefaultButton( unitListDlgButton );
	}
      } );
    mainPanel.add( this.unitListDlgButton, null );

    // Overrides the base class label and text widths for this dialog before the base layout
    // helpers are called.
    super.LABEL_WIDTH = 40;
    super.TEXT_WIDTH = 200;
    super.setLayoutConstants();

    // Places the buttons four BASELINE_SKIP steps below the top margin of 10, independent of the
    // fieldLine values used above.
    this.BUTTON_POSITION_Y = 10 + 4 * BASELINE_SKIP;

    super.setDefaultButtonsLayout();
    super.addDefaultButtonsToPanel();


    return mainPanel;
  }

  /**
   * Construct the new SBase object.
   * @return new UnitDefinition object
   */
  protected SBase createInitialObject() {
    // Created with the same constructor arguments that UnitDialog uses for a new Unit.
    return new UnitDefinition(2, 1);
  }

  /**
   * Set the dialog fields from the given SBase.
   * On request from SBaseDialog.
   * @param sb should be UnitDefinition object
   */
  protected void setDialogFromObject( SBase sb ) {
    // A null object leaves the fields as they are.
    if( sb == null ) return;
    UnitDefinition ud = (UnitDefinition) sb;

    // 1. id
    String id = ud.getId();
    this.idTextField.setText( id );
    // Puts the caret after the last character, e.g. position 4 for the id "mole".
    this.idTextField.setCaretPosition( id.length() );

    // 2. name
    String name = ud.getName();
    this.nameTextField.setText( name );
    this.nameTextField.setCaretPosition( name.length() );
  }

  /**
   * Reflect the dialog fields to the given SBase.
   * On request from SBaseDialog.
   * @param sb should be UnitDefinition object
   */
  protected void setObjectFromDialog( SBase sb )
    throws Exception {
    if( sb == null ) return;
    UnitDefinition ud = (UnitDefinition) sb;
    String text = null;

    // 1. id
    text = this.idTextField.getText();
    // The id is validated before setId; on failure the check's exception becomes a plain Exception
    // and the method exits before the name is written, so the object keeps both its old id and old
    // name.
    try {
      SId.check( text );
      ud.setId( text );
    } catch( SIdFormatException e ) {
      throw new Exception( "malformed id string" );
    }

    // 2. name
    text = this.nameTextField.getText();
    // The name is stored exactly as typed, including an empty string.
    ud.setName( text );
  }

  /**
   * Enable/disable the dialog component.
   * On request from SBaseDialog.
   * @param b is_enable?
   */
  protected void setComponentsEnabled( boolean b ) {
    this.idTextField.setEnabled( b );
    this.nameTextField.setEnabled( b );
    this.unitListDlgButton.setEnabled( b );

    // Only disabling changes the list dialogs; enabling leaves them alone and setListDialogs fills
    // them.
    this.changeListDialogsEnablility( b );

    super.okButton.setEnabled( b );
    super.cancelButton.setEnabled( b );
  }

  /**
   * Release the member references.
   * On request from superclass.SBaseDialog.
   */
  protected void releaseAllMembers() {

    // Each list dialog releases its contents, then the array itself is dropped, so no method that
    // indexes listDialog may be called afterwards.
    for( int i = 0; i < this.SIZE_OF_LISTS; i++ ) {
      this.listDialog[ i ].releaseAll();
      this.listDialog[ i ] = null;
    }
    this.listDialog = null;

    // Detaches the key listener only when the same flag made the constructors attach it.
    if( this.useKeyListenerToTextFields ) this.removeListenerFromTextFields();
  }

  protected boolean hasChildListDialog() {
    // Reports that this dialog has child list dialogs, which the list hooks below act on.
    return true;
  }

  protected void setChildDialogMode( int mode ) {
    for( int i = 0; i < SIZE_OF_LISTS; i++ ) {
      this.listDialog[ i ].setElementDialogMode( mode );
      // List dialogs become modal only in MODE_EACH_MODAL; every other mode makes them non-modal,
      // after the element dialog mode has been passed on.
      if( mode == SBaseListDialog.MODE_EACH_MODAL ) {
	this.listDialog[ i ].setModal( true );
      } else {
	this.listDialog[ i ].setModal( false );
      }
    }
  }

  protected void updateChildDialog() {
    for( int i = 0; i < this.SIZE_OF_LISTS; i++ ) {
      SBaseListDialog listDlg = this.listDialog[ i ];
      // Null slots are skipped.
      if( listDlg != null ) listDlg.updateDialog();
    }
  }

  /**
   * リスト関連のダイアログと要素ダイアログを構築する。
   */
  private void initListDialogs() {
    // DIALOG IMPLEMENTATION //

    for( int i = 0; i < this.SIZE_OF_LISTS; i++ ) {
      // 1. create list dialog
      this.listDialog[ i ] = new ListDialog( this );
      // The title comes from LibSBMLUtil for the "UnitDefinition" element and list index i.
      this.listDialog[ i ].setTitle( LibSBMLUtil.getListTagName( "UnitDefinition", i ) );
      // Each listener keeps its own list index, which dialogClosed uses to hide the matching
      // dialog.
      this.listDialog[ i ].addSBaseListDialogListener( new MyListListener( i ) );

      // 2. create and set element dialog
      SBaseDialog elementDialog = null;
      // For index 0 this is the package name plus ".UnitDialog"; its constructor taking a
      // java.awt.Dialog is called with the list dialog as owner.
      String dialogName = this.getClass().getPackage().getName() + "." + this.dialogClassName[ i ];
      Component owner = this.listDialog[ i ];
      try {
	Constructor con = Class.forName( dialogName ).getConstructor( Class.forName( "java.awt.Dialog" ) );
	elementDialog = (SBaseDialog) con.newInstance( owner );
      } catch( Exception e ) {
	// 構築できないダイアログは無視する
	DebugPrinter.println( 1, "UnitDefinitionDialog-initListDialogs-cannnot construct:" + this.dialogClassName[ i ] + " ,skip" );
	// The list dialog for this slot then has no element dialog, and the loop moves to the next
	// slot.
	continue;
      }
      if( elementDialog != null ) {
	elementDialog.setTitle( LibSBMLUtil.getElementClassName( "UnitDefinition", i ) );
	this.listDialog[ i ].setElementDialog( elementDialog );
      }
    }
    // All lists start empty with their child dialogs disabled until an object is set.
    this.changeListDialogsEnablility( false );
  }

  /**
   * 無効化するときはリストダイアログを空にし、子ダイアログを無効にする
   */
  private void changeListDialogsEnablility( boolean new_enable ) {
    for( int i = 0; i < this.SIZE_OF_LISTS; i++ ) {
      // invalidate list dialogs
      if( new_enable == false ) {
	// Clearing the list and disabling the child dialog keeps units of a previous object from
	// staying editable.
	this.listDialog[ i ].setSBaseList( null );
	this.listDialog[ i ].disableChildDialog();
      }
    }
  }

  /**
   * 与えられたオブジェクトのリストをリストダイアログに設定する。
   */
  private void setListDialogs( UnitDefinition object ) {

    // A null object empties and disables the lists and returns; otherwise every slot receives the
    // object's list of units, which fits because there is a single slot.
    this.changeListDialogsEnablility( object != null );
    if( object == null ) return;

    for( int i = 0; i < this.SIZE_OF_LISTS; i++ ) {
      this.listDialog[ i ].setSBaseList( object.getListOfUnits() );
    }
  }

  private void listDlgButton_actionPerformed( int list_no ) {

    // Centers the list dialog on its first showing, then shows it.
    showListDialog( list_no );
  }

  /**
   * Updates the edited object on each key release.
   */
  private static class MyKeyListener extends KeyAdapter {
    /**
     * The class is static, so the dialog it updates is held explicitly here.
     */
    final UnitDefinitionDialog dialog;

    MyKeyListener( UnitDefinitionDialog dialog ) {
      this.dialog = dialog;
    }

    public void keyReleased( KeyEvent e ) {
      try {
	// Every key release rewrites the object from all the dialog's fields.
	this.dialog.updateObject();
      } catch( Exception exception ) {
	// ignore update failures while typing
      }
    }
  }

  private void addListenerToTextFields() {
    // The same listener goes on the id and name fields and on the base class notes and annotation
    // inputs, the latter only when getAnyInput returns one.
    this.myKeyListener = new MyKeyListener( this );
    this.idTextField.addKeyListener( this.myKeyListener );
    this.nameTextField.addKeyListener( this.myKeyListener );

    // notes
    AnyInput input = super.getAnyInput( NOTES_FIELD );
    if( input != null ) input.getComponent().addKeyListener( myKeyListener );

    // annotation
    input = super.getAnyInput( ANNOTATION_FIELD );
    if( input != null ) input.getComponent().addKeyListener( myKeyListener );
  }

  private void removeListenerFromTextFields() {
    this.idTextField.removeKeyListener( this.myKeyListener );
    this.nameTextField.removeKeyListener( this.myKeyListener );

    // notes
    AnyInput input = super.getAnyInput( NOTES_FIELD );
    if( input != null ) input.getComponent().removeKeyListener( myKeyListener );

    // annotation
    input = super.getAnyInput( ANNOTATION_FIELD );
    if( input != null ) input.getComponent().removeKeyListener( myKeyListener );
    // Cleared so that a later attach creates a fresh listener.
    myKeyListener = null;
  }

  /**
   * Centers the list dialog over this dialog the first time it is shown.
   */
  private void setListDialogPosition( int list_no ) {
    // A slot without a list dialog does nothing.
    if( this.listDialog[ list_no ] != null ) {
      if( this.isFirstShowing[ list_no ] ) {
	Point p = this.getLocation();
	Dimension mysize = this.getSize();
	Dimension dlgsize = this.listDialog[ list_no ].getSize();
	// Centering example: this dialog at (100,50) sized 400x300 with a 200x100 list dialog gives
	// x=100+(400-200)/2=200 and y=50+(300-100)/2=150.
	int x = p.x + ( mysize.width - dlgsize.width ) / 2;
	int y = p.y + ( mysize.height - dlgsize.height ) / 2;
	// Clamps to the screen origin when the list dialog is larger than this one near the top or
	// left edge, e.g. x=0+(200-400)/2=-100 becomes 0.
	if( x < 0 ) x = 0;
	if( y < 0 ) y = 0;
	this.listDialog[ list_no ].setLocation( x, y );
	// Only the first showing is positioned; later showings keep whatever location the list dialog
	// has.
	this.isFirstShowing[ list_no ] = false;
      }
    }
  }

  private void initIsFirstShowing() {
    // Every slot starts true.
    this.isFirstShowing = new boolean[ SIZE_OF_LISTS ];
    for( int i = 0; i < this.SIZE_OF_LISTS; i++ ) {
      this.isFirstShowing[ i ] = true;
    }
  }

  private void showListDialog( int list_no ) {
    // Positioning happens before showing so the first appearance is already centered.
    this.setListDialogPosition( list_no );
    this.listDialog[ list_no ].show();
  }

  /**
   * UnitDefinitionDialog ListDialog management.
   * すべてのリストダイアログのリスナーとしてふるまう
   * called by ListDialog
   */
  private class MyListListener implements SBaseListDialogListener {
    /**
     * Used only in debug output.
     */
    String listName = "";
    int listNumber;

    /**
     * Constructor.
     * @param list_no list number.
     */
    public MyListListener( int list_no ) {
      this.listName = LibSBMLUtil.getListTagName( "UnitDefinition", list_no );
      this.listNumber = list_no;
    }

    /**
     * element-(add/delete/update) アクションがあったら dialog のオブジェクトを更新する
     */
    public void elementAdded( SBase sb ) {
      DebugPrinter.println( 2, this.listName + ":elementAdded()" );
      try {
	// Adding, updating and removing elements all rewrite the definition from the fields; a failure
	// is logged at level 1 and not rethrown, so the list change remains.
	UnitDefinitionDialog.this.updateObject();
      } catch( Exception e ) {
	DebugPrinter.println( 1, "UnitDefinitionDialog.MyListListener.elementAdded: " + this.listName + " failed." );
      }
    }

    /**
     * element-(add/delete/update) アクションがあったら dialog のオブジェクトを更新する
     */
    public void elementUpdated( SBase sb, String[] old_val ) {
      DebugPrinter.println( 2, this.listName + ":elementUpdated()" );
      try {
	UnitDefinitionDialog.this.updateObject();
      } catch( Exception e ) {
	DebugPrinter.println( 1, "UnitDefinitionDialog.MyListListener.elementUpdated: " + this.listName + " failed." );
      }
    }

    /**
     * element-(add/delete/update) アクションがあったら dialog のオブジェクトを更新する
     */
    public void elementsRemoved( SBase[] sb, int[] pos ) {
      // Appends the number of removed elements, so sb must not be null.
      DebugPrinter.println( 2, this.listName + ":elementsRemoved()" + sb.length );
      try {
	UnitDefinitionDialog.this.updateObject();
      } catch( Exception e ) {
	DebugPrinter.println( 1, "UnitDefinitionDialog.MyListListener.elementsRemoved: " + this.listName + " failed." );
      }
    }

    /**
     * Selection changes are logged only and do not update the object.
     */
    public void elementsSelected( SBase[] sb ) {
      DebugPrinter.println( 2, this.listName + ":elementsSelected()" + sb.length );
    }

    public void elementsDeselected() {
      DebugPrinter.println( 2, this.listName + ":elementsDeselected()" );
    }

    // nothing
    public void elementMousePressed( SBase sb ) {
    }

    /**
     * Dialog Closed.
     */
    public void dialogClosed() {
      DebugPrinter.println( 2, this.listName + ":dialogClosed()" );
      // Hides the dialog rather than disposing it, so its contents and location are kept for the
      // next showing.
      UnitDefinitionDialog.this.listDialog[ this.listNumber ].setVisible( false );
    }
  }

  /**
   * オブジェクトを変更し、リストダイアログの状態を更新する
   */
  public void setObject( SBase sb ) {
    // The base class receives the object first; the cast then requires a UnitDefinition or null,
    // and null empties the lists.
    super.setObject( sb );
    this.setListDialogs( (UnitDefinition) sb );
  }

  /**
   * 新規オブジェクトとして開き、リストダイアログの状態を更新する
   */
  public void setNewObject() {
    super.setNewObject();
    // Reads back the object the base class has just set up, so the list dialog edits that new
    // definition's units.
    this.setListDialogs( (UnitDefinition) super.getObject() );
  }

  /**
   * @return Listdialog data structure
   */
  public SBaseListDialog getSBaseListDialog( int list_const ) {
    // Returns null outside the range; e.g. LIST_OF_UNITS (0) gives the units list dialog and 1
    // gives null.
    if( list_const >= 0 && list_const < SIZE_OF_LISTS ) return this.listDialog[ list_const ];
    return null;
  }
}  /* end of class */
