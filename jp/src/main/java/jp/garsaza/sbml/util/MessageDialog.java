/*
 * Shows a message in one shared, non-modal dialog with a heading label, a wrapping read-only text
 * area and an OK button. getInstance builds the dialog only once and keeps it in a static field,
 * so the owner passed on later calls is ignored. showMessageDialog then fills in the titles and
 * text and shows it.
 */
package jp.garsaza.sbml.util;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageDialog extends JDialog {

	private static MessageDialog uniquInstance = null;
	private static JLabel titleLabel = new JLabel();
	/**
	 * Returning false lets focus keys such as Tab move out of the area instead of being consumed
	 * by it.
	 */
	private static JTextArea textArea = new JTextArea(0,80){
		public boolean isManagingFocus(){
			return false;
		}
	};
	private static JButton  closeButton = new JButton("OK");

	/**
	 * Private, so instances come only from getInstance.
	 */
	private MessageDialog(Dialog owner){
		super(owner);
	}

	public static MessageDialog getInstance(Dialog owner){
		if (uniquInstance == null) {
    		uniquInstance = new MessageDialog(owner);
    		uniquInstance.setModal(false);

			textArea.setEditable(false);
	        textArea.setLineWrap(true);
	        textArea.setWrapStyleWord(true);
    		JScrollPane scrollPane = new JScrollPane(textArea);
    		scrollPane.setAutoscrolls(true);

    		JPanel buttonPanel = new JPanel();
    		buttonPanel.setVisible(true);
    		closeButton.setMnemonic(KeyEvent.VK_C);
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Disposing releases the window, but the static instance is kept and shown
					// again by the next call.
					uniquInstance.dispose();
				}
			});
    		buttonPanel.add(closeButton);

    		Container contentPane = uniquInstance.getContentPane();
			contentPane.add(titleLabel,"North");
		    contentPane.add(buttonPanel,"South");
		    contentPane.add(scrollPane,"Center");

			int width = 500;
			int height = 400;
    		uniquInstance.setSize(width, height);

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the dialog on screen; e.g. a 1920 by 1080 screen gives x 710 and y 340.
			uniquInstance.setLocation((int)((screenSize.getWidth() - width) / 2.0),
			(int)((screenSize.getHeight() - height) / 2.0));
		}
		return uniquInstance;
	}

	public static void showMessageDialog(Dialog owner, String title, String messageTitle, String message){
		getInstance(owner);
    	uniquInstance.setTitle(title);
		titleLabel.setText(messageTitle);
		textArea.setText(message);
		// Enter triggers OK, which closes the dialog; since the dialog is non-modal, showing it
		// returns at once.
		uniquInstance.getRootPane().setDefaultButton(closeButton);
		uniquInstance.show();
	}

}
