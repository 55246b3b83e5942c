/*
 * Modal Swing dialog that renames the compartment behind a compartment alias, either through
 * showAliasProperty and the OK button or directly through setAliasProperty. Both paths store the
 * alias in showingCompartmentAlias and compare the text field against the alias's current
 * compartment name. Only when the name differs do they read the compartment's annotation: if more
 * than one alias refers to it, a Yes/No/Cancel prompt picks CHANGE_ALL or CHANGE_ONE_IN_ALL, and
 * otherwise CHANGE_ONE is used. The chosen flag and the new name then go to
 * SBModel.changeCompartmentProperty, and every exit path clears showingCompartmentAlias.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Compartment;

/**
 * compartment parameter dialog.
 *  add-edit, property-edit pop-up dialog.
 */
public class CompartmentAliasDialog extends JDialog {

  /**
   * Holds the compartment name: showAliasProperty fills it from the alias, setAliasProperty from
   * its argument, and the edit handlers read it back as the new name.
   */
  private JTextField textfieldName;
  JButton okButton;
  private JButton cancelButton;
  /**
   * True only until the first show(), so the dialog is centred on the frame once and later shows
   * keep its last position.
   */
  private boolean isFirstShowing = true;
  /**
   * Alias under edit, set just before show() or editPerformed() and reset to null after each edit
   * attempt; while it is null the handlers change nothing.
   */
  CompartmentAlias showingCompartmentAlias = null;
  /**
   * Model that applies the rename through changeCompartmentProperty; releaseFrame drops this
   * reference.
   */
  SBModel sbmodel;

  JFrame frame;
  /**
   * Scope flags passed to changeCompartmentProperty: CHANGE_ONE when at most one alias refers to
   * the compartment, CHANGE_ALL on Yes and CHANGE_ONE_IN_ALL on No when several aliases share it.
   */
  public static final int CHANGE_ALL = 1;
  public static final int CHANGE_ONE_IN_ALL = 2;
  public static final int CHANGE_ONE = 3;

  // Constructor
  public CompartmentAliasDialog(JFrame frame,
                                SBModel sbmodel,
                                String title) {
    super(frame);
    this.frame = frame;
    this.sbmodel = sbmodel;
  
    // Modal, so show() blocks the caller until OK or Cancel disposes the dialog.
    setModal
      (true);
    
    final JRootPane rootPane = getRootPane();

    JPanel panel = new JPanel();
    // Null layout: every component is placed by its setBounds rectangle, laid out to fit the
    // 460x125 size set at the end.
    panel.setLayout(null);
    
    JLabel labelCompartmentName = new JLabel("Name");
    labelCompartmentName.setBounds(new Rectangle(20, 20, 75, 20));
    textfieldName = new JTextField();
    textfieldName.setBounds(new Rectangle(80, 20, 350, 20));
    textfieldName.setEditable(true);
    // Giving the name field focus makes OK the default button, so pressing Enter there commits the
    // rename.
    textfieldName.addFocusListener
      (new FocusAdapter(){
          public void focusGained(FocusEvent e){
            rootPane.setDefaultButton(okButton);
          }
        }
       );

    // Button ok
    okButton = new JButton("OK");
    // Alt+S triggers OK; Cancel uses Alt+C.
    okButton.setMnemonic(KeyEvent.VK_S);
    okButton.setBounds(new Rectangle(80, 55, 80, 25));
    okButton.addActionListener
      (new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            okButton_actionPerformed(e);
          }
        }
       );
    okButton.addFocusListener
      (new FocusAdapter(){
          public void focusGained(FocusEvent e){
            rootPane.setDefaultButton(okButton);
          }
        }
       );

    cancelButton = new JButton("Cancel");
    cancelButton.setMnemonic(KeyEvent.VK_C);
    cancelButton.setBounds(new Rectangle(175, 55, 120, 25));
    cancelButton.addActionListener
      (new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            cancelButton_actionPerformed(e);
          }
        }
       );

    // Starts empty; showAliasProperty or setAliasProperty fills it before any edit is read.
    textfieldName.setText("");
    textfieldName.setCaretPosition(0);

    // add component
    getContentPane().add(panel);
    panel.add(labelCompartmentName, null);
    panel.add(textfieldName, null);
    panel.add(okButton, null);
    panel.add(cancelButton, null);

    setTitle(title);
    setSize(460, 125);
  }

  /**
   * Turns the dialog read-only: the name can no longer be typed and OK can no longer be pressed.
   */
  private void setComponentsEnabled(){
    textfieldName.setEditable(false);
    okButton.setEnabled(false);
  }

  /**
   * Drops the references to the alias and the model.
   */
  public void releaseFrame(){
    showingCompartmentAlias = null;
    sbmodel = null;
  }
  
  // show edit dialog.
  public void show() {
    // set dialog location representing center of main window.
    if(isFirstShowing){
      Point pt = frame.getLocation();
      Dimension he = frame.getSize();
      Dimension me = getSize();
    
      // Centres over the frame with integer division; for example, a frame at (100,50) sized
      // 800x600 gives x = 100+(800-460)/2 = 270 and y = 50+(600-125)/2 = 287. Negative results are
      // clamped to 0.
      int x = pt.x+(he.width-me.width)/2;
      int y = pt.y+(he.height-me.height)/2;
    
      if(x<0)
        x = 0;
      if(y<0)
        y = 0;
      setLocation(x, y);
      isFirstShowing = false;
    }

    // set default button.
    rootPane.setDefaultButton(okButton);
    
    // show dialog.
    super.show();
  }
  
  // show dialog for the given alias.
  public void showAliasProperty(CompartmentAlias alias) {
    // Prefills the current name, so pressing OK without typing leaves the model untouched, because
    // only a differing name triggers a change.
    textfieldName.setText(alias.getCompartmentName());

    showingCompartmentAlias = alias;
    show();
  }

  // set parameter values directly without showing the dialog.
  public void setAliasProperty(CompartmentAlias alias,
                               String tname){
    // Runs the same rename logic as OK without displaying the dialog; the scope prompt still
    // appears if the compartment is shared.
    textfieldName.setText(tname);

    showingCompartmentAlias = alias;
    editPerformed();
  }
  
  private void okButton_actionPerformed(ActionEvent e) {
    if (showingCompartmentAlias != null) {
      Compartment originalCompartment
        = showingCompartmentAlias.getOriginalCompartment();

      // Without the original compartment there is no annotation to inspect, so the dialog closes
      // with a warning and nothing changes.
      if(originalCompartment == null){
        dispose();
        showingCompartmentAlias = null;
        JOptionPane.showMessageDialog(null,
                                      "original compartment of alias is null",
                                      "Error",
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
      
      boolean isChanged = false;
      
      // The comparison below is exact and case-sensitive; an unchanged name skips straight to
      // closing.
      String oldName = showingCompartmentAlias.getCompartmentName();
      String newName = textfieldName.getText();
      if (!oldName.equals(newName)) {
        isChanged = true;
      }

      if(isChanged){
          // check if this compartment is not unique.
        int flag = CHANGE_ONE;
        // The annotation's list of referring aliases tells how many aliases share this
        // compartment; more than one triggers the scope prompt.
        CompartmentAnnotation cExt
          = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(originalCompartment, null);
        if(cExt.getReferingAliases().size()>1){
          // ask user which to change, 1 or all.
          String titleHere = "Same compartment exists.";
          Object msg = "Do you change all same compartment in this model?";
          int ans = JOptionPane.showConfirmDialog(this, msg,
                                                  titleHere,
                                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null);
          // Cancel or closing the prompt abandons the edit and leaves the model unchanged.
          if(ans == JOptionPane.CANCEL_OPTION || ans == JOptionPane.CLOSED_OPTION){
            dispose();
            showingCompartmentAlias = null;
            return;
          }
          // Yes spreads the new name to every alias of the compartment; No limits it to this alias
          // while others still share the compartment.
          if(ans == JOptionPane.YES_OPTION){
            flag = CHANGE_ALL;
          }
          if(ans == JOptionPane.NO_OPTION){
            flag = CHANGE_ONE_IN_ALL;
          }
        }
        
        if(flag == CHANGE_ONE){
                // update properties of model.
          sbmodel.changeCompartmentProperty(showingCompartmentAlias, newName, flag);
        }else{
          sbmodel.changeCompartmentProperty(showingCompartmentAlias, newName, flag);
        }
      }
    }

    // release.
    dispose();
    // Cleared after dispose so that a later OK can't reuse the previous alias.
    showingCompartmentAlias = null;
  }

  /**
   * Mirrors okButton_actionPerformed for setAliasProperty; it doesn't dispose the dialog on
   * success or on a missing compartment, only when the scope prompt is cancelled.
   */
  private void editPerformed() {
    if (showingCompartmentAlias != null) {
      Compartment originalCompartment
        = showingCompartmentAlias.getOriginalCompartment();

      if(originalCompartment == null){
        showingCompartmentAlias = null;
        JOptionPane.showMessageDialog(null,
                                      "original compartment of alias is null",
                                      "Error",
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
      
      boolean isChanged = false;
      
      String oldName = showingCompartmentAlias.getCompartmentName();
      String newName = textfieldName.getText();
      if (!oldName.equals(newName)) {
        isChanged = true;
      }

      if(isChanged){
          // check if this compartment is not unique.
        int flag = CHANGE_ONE;
        CompartmentAnnotation cExt
          = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(originalCompartment, null);
        if(cExt.getReferingAliases().size()>1){
          // ask user which to change, 1 or all.
          String title = "Same compartment exists.";
          Object msg = "Do you change all same compartment in this model?";
          int ans = JOptionPane.showConfirmDialog(this, msg,
                                                  title,
                                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null);
          if(ans == JOptionPane.CANCEL_OPTION || ans == JOptionPane.CLOSED_OPTION){
            dispose();
            showingCompartmentAlias = null;
            return;
          }
          if(ans == JOptionPane.YES_OPTION){
            flag = CHANGE_ALL;
          }
          if(ans == JOptionPane.NO_OPTION){
            flag = CHANGE_ONE_IN_ALL;
          }
        }
        
        if(flag == CHANGE_ONE){
                // update properties of model.
          sbmodel.changeCompartmentProperty(showingCompartmentAlias, newName, flag);
        }else{
          sbmodel.changeCompartmentProperty(showingCompartmentAlias, newName, flag);
        }
      }
    }

    // release.
    showingCompartmentAlias = null;
  }
  
  /**
   * Closes without touching the model.
   */
  private void cancelButton_actionPerformed(ActionEvent e) {
    dispose();
    showingCompartmentAlias = null;
  }

}
