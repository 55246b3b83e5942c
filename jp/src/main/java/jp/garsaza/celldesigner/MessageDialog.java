/*
 * Shows text in one shared, non-modal dialog with a heading, a wrapped read-only text area and an
 * OK button. getInstance builds and centres it on the first call only, so later owners are
 * ignored. showMessageDialog fills in title and text and shows it; OK only disposes it, so it can
 * be shown again.
 */
package jp.garsaza.celldesigner;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageDialog extends JDialog {
  private static MessageDialog uniquInstance = null;

  private static JLabel titleLabel = new JLabel();
  /**
   * Returning false lets Tab move focus out of the text area.
   */
  private static JTextArea textArea =
    new JTextArea(0, 80) {
    public boolean isManagingFocus() {
      return false;
    }
  };
  private static JButton closeButton = new JButton("OK");


  private MessageDialog(Frame owner) {
    super(owner);
  }

  public static MessageDialog getInstance(Frame owner) {
    if (uniquInstance == null) {
      uniquInstance = new MessageDialog(owner);
      uniquInstance.setModal(false);

      textArea.setEditable(false);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);

      JScrollPane scrollPane = new JScrollPane(textArea);
      scrollPane.setAutoscrolls(true);
      javax.swing.JPanel buttonPanel = new JPanel();
      buttonPanel.setVisible(true);
      closeButton.setMnemonic('C');
      closeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          uniquInstance.dispose();
        }
      });
      buttonPanel.add(closeButton);
      Container contentPane = uniquInstance.getContentPane();
      contentPane.add(titleLabel, BorderLayout.NORTH);
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
      contentPane.add(scrollPane, BorderLayout.CENTER);
      // Centred on screen: 500x400 on a 1920x1080 screen lands at (710,340).
      int width = 500;
      int height = 400;
      uniquInstance.setSize(width, height);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      uniquInstance.setLocation(
        (int) ((screenSize.getWidth() - width) / 2.0),
        (int) ((screenSize.getHeight() - height) / 2.0)
      );
    }
    return uniquInstance;
  }

  public static void showMessageDialog(JFrame owner, String title, String messageTitle, String message) {
    getInstance(owner);
    uniquInstance.setTitle(title);
    titleLabel.setText(messageTitle);
    textArea.setText(message);
    // Enter presses OK.
    uniquInstance.getRootPane().setDefaultButton(closeButton);
    uniquInstance.show();
  }
}
