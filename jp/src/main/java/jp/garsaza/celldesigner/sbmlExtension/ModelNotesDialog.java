/*
 * Modal dialog for editing a model's notes text. setText stores a string, and showDialog copies it
 * into the text area. On first showing, showDialog also centres the dialog on the owner frame. It
 * then blocks while the dialog is open and returns which button closed it. OK copies the area's
 * text back, so getText returns the edited notes; Cancel leaves the stored text unchanged.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * モデルのnotesを記述するためのDialog.
 * 
 */
public class ModelNotesDialog extends JDialog{
  public static final int APPROVE_OPTION = 1;
  public static final int CANCEL_OPTION  = 2;
  
  private Frame owner;
  private boolean isFirstShowing = true;
  /**
   * Stays 0 until a button is pressed, then becomes APPROVE_OPTION or CANCEL_OPTION.
   */
  private int lastOption = 0;
  private JTextArea textArea;
  JButton okButton, cancelButton;
  
  /**
   * The stored notes; only setText and the OK button change them.
   */
  private String notesString = "";
  
  /**
   * Constracter.
   */
  public ModelNotesDialog(Frame owner, String title){
    super(owner);
    super.setTitle(title);
    this.owner = owner;
    setModal(true);
    initDialog();
  }

  private void initDialog(){
    JRootPane rootPane = this.getRootPane();

    JPanel	 contentPanel = new JPanel(); // Panel for contents
    textArea = new JTextArea();
    textArea.addFocusListener(new TextAreaFocusListener(this,rootPane));
    JScrollPane sPane = new JScrollPane(textArea);
    sPane.setAutoscrolls(true);

    okButton = new JButton("OK");
    okButton.setMnemonic(KeyEvent.VK_O);
    okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          okButton_selected();
        }
      });
    okButton.addFocusListener(new OkButtonFocusListener(this,rootPane));

    cancelButton = new JButton("Cancel");
    cancelButton.setMnemonic(KeyEvent.VK_C);
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          cancelButton_selected();
        }
      });
    cancelButton.addFocusListener(new CancelButtonFocusListener(this,rootPane));
    JPanel buttonPane = new JPanel();
    buttonPane.add(okButton);
    buttonPane.add(cancelButton);

    Container contentPane = getContentPane();
    contentPane.add(sPane, BorderLayout.CENTER);
    contentPane.add(buttonPane,BorderLayout.SOUTH);
    setSize(400, 270);
  }
  
  /**
   * releases all members. in this dialog.
   */
  public void releaseAll() {
    owner = null;
  }

  /**
   * テキストを設定する.
   * @param str		設定するテキスト
   */
  public void setText(String str) {
    notesString = str;
  }

  /**
   * テキストを取得する.
   * @return	setTextで設定されたテキストを返す.
   */
  public String getText() {
    return notesString;
  }

  /**
   * サブDialogを表示する.
   * @return retunr selected option.
   */
  public int showDialog(){
    // Reloaded on each showing, so text typed before a Cancel is discarded.
    textArea.setText(notesString);
    lastOption = 0;
    if( isFirstShowing ) {
      Point	p = owner.getLocation();
      Dimension he = owner.getSize();
      Dimension me = getSize();
		
      // Example: an owner at (100, 100) sized 800 by 600 and this dialog at 400 by 270 give (300,
      // 265); a negative result is clamped to 0.
      int	x = p.x + (he.width  - me.width) /2;
      int	y = p.y + (he.height - me.height)/2;
      if( x < 0 ) x = 0;
      if( y < 0 ) y = 0;
      setLocation(x,y);
      isFirstShowing = false;       
    }        
    // The dialog is modal, so this call returns only after a button or the window frame closes it.
    show();
    // Closing the window by its frame leaves lastOption at 0, since it is reset on each showing.
    return lastOption;
  }
  
  public void show(){
    // OK becomes the default button before each showing, so Enter approves unless focus has moved
    // to Cancel.
    getRootPane().setDefaultButton(okButton);
    super.show();
  }
  
  private void okButton_selected(){
    notesString = textArea.getText();
    lastOption = APPROVE_OPTION;
    dispose();
  }
  
  private void cancelButton_selected(){
    lastOption = CANCEL_OPTION;
    dispose();
  }
}
