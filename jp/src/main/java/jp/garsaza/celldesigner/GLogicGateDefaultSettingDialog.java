/*
 * Modal dialog for editing Preference.iGLogicGateSrcNums. The text field is filled from the
 * preference when it is built and again by resetDialog. Ok parses and range-checks the entry,
 * writes it to the preference only when valid, and then hides the dialog; Cancel hides it without
 * writing. Because the dialog is only hidden, resetDialog(true) reloads the field and shows the
 * same instance again.
 */
package jp.garsaza.celldesigner;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class GLogicGateDefaultSettingDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  private static final String sSrcNums = "Src Nums";

  private JPanel jContentPane = null;
  private JPanel jPanel = null;
  private JTextField jSrcNums = null;
  private JButton jButtonOk = null;
  private JButton jButtonCancel = null;

  public GLogicGateDefaultSettingDialog(Frame owner) {
    super(owner);
    initialize();
  }

  private void initialize() {
    this.setTitle("GLogicGate Default");
    // Being modal, setVisible(true) blocks the caller until Ok or Cancel hides the dialog.
    this.setModal(true);
    this.setLocation(300, 200);
    this.setSize(180, 110);
    this.setResizable(false);
    this.setContentPane(getJContentPane());
  }

  private JPanel getJContentPane() {
    if(jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(null);

      JLabel jlbl01 = new JLabel(sSrcNums);
      jlbl01.setBounds(new Rectangle(10, 10, 80, 25));
      jContentPane.add(jlbl01, null);

      jContentPane.add(getSourceNumsTxtField(), null);
      jContentPane.add(getJPanel(), null);
    }
    return jContentPane;
  }

  private JPanel getJPanel() {
    if ( jPanel==null ) {
      jPanel = new JPanel();
      jPanel.setLayout(null);
      Border etched = BorderFactory.createEtchedBorder();
      jPanel.setBorder(etched);
      jPanel.add(getJButtonOk(), null);
      jPanel.add(getJButtonCancel(), null);
      jPanel.setBounds(new Rectangle(-2, 40, 190, 50));
      }
    return jPanel;
  }

  private JTextField getSourceNumsTxtField() {
    if ( jSrcNums==null ) {
      jSrcNums = new JTextField(""+Preference.iGLogicGateSrcNums);
      jSrcNums.setBounds(new Rectangle(100, 10, 60, 25));

      }
    return jSrcNums;
  }

  private JButton getJButtonOk() {
    if(jButtonOk == null) {
      jButtonOk = new JButton();
      jButtonOk.setBounds(new Rectangle(10, 5, 70, 25));
      jButtonOk.setText("Ok");
      jButtonOk.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          okbtn_actionPerformed();
        }
      });
    }
    return jButtonOk;
  }

  private JButton getJButtonCancel() {
    if(jButtonCancel == null) {
      jButtonCancel = new JButton();
      jButtonCancel.setBounds(new Rectangle(85, 5, 80, 25));
      jButtonCancel.setText("Cancel");
      jButtonCancel.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent e) {
          cancelbtn_actionPerformed();
        }
      });
    }
    return jButtonCancel;
  }

  private void okbtn_actionPerformed() {

    int num = Preference.iGLogicGateSrcNums;
    if ( jSrcNums.getText() == null ) {
          JOptionPane.showMessageDialog(
              this, "Please input in [" + GLogicGateDefaultSettingDialog.sSrcNums + "].",
              "error", JOptionPane.ERROR_MESSAGE);
      return;
      }

    try {
      // Surrounding spaces are trimmed, so " 5 " becomes 5. Text such as "abc" or "" throws
      // NumberFormatException, which shows the error and leaves the preference unchanged.
      String sNum = jSrcNums.getText().trim();
      num = Integer.parseInt(sNum);
      } catch (Exception e) {
          JOptionPane.showMessageDialog(
              this, "Please input number in [" + GLogicGateDefaultSettingDialog.sSrcNums + "].",
              "error", JOptionPane.ERROR_MESSAGE);
        return;
        }

    // Accepts 2 through 10 inclusive; 1 or 11 is rejected and the dialog stays open for
    // correction.
    if ( num<2 || num>10 ) {
          JOptionPane.showMessageDialog(
              this, "Please input number between 2 and 10, in [" + GLogicGateDefaultSettingDialog.sSrcNums + "].",
              "error", JOptionPane.ERROR_MESSAGE);
        return;
        }

    Preference.iGLogicGateSrcNums = num;

    this.setVisible(false);
  }

  private void cancelbtn_actionPerformed() {
    this.setVisible(false);
  }

  public void resetDialog(boolean show) {
    // Reloads the stored value, so text left over from a cancelled or rejected edit is dropped.
    jSrcNums.setText(""+Preference.iGLogicGateSrcNums);
    jSrcNums.requestFocus();
    this.setVisible(show);
  }
}
