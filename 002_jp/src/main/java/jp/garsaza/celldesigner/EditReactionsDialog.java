/*
 * Lets the user edit two drawing defaults held statically by GLinkedLine: the default number of
 * crease (anchor) points for new lines and the default connect policy. The spinner and radio
 * buttons start from the current GLinkedLine values. A radio click only changes the local
 * connectPolicy field and the preview icon. Apply copies the spinner value and connectPolicy back
 * to GLinkedLine and leaves the dialog open. Close, or the window's close button, disposes the
 * dialog without writing anything.
 */
package jp.garsaza.celldesigner;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;

import jp.caldatra.graphics.draw.GLinkedLine;

public class EditReactionsDialog	extends JDialog 
										implements ActionListener {
	
	private JSpinner defaultCreasePointsNumberSpinner;
   /**
    * Preview icons for the two policies, loaded once per class in the static block and shared by
    * every dialog instance.
    */
   private static ImageIcon iconDirect;
   private static ImageIcon iconSquare;

   private JLabel iconLabel;
	/**
	 * Pending connect policy, written to GLinkedLine only by applyButton_actionPerformed; the
	 * radio handlers update it.
	 */
	private int connectPolicy;
   
   static {
      Toolkit tk = Toolkit.getDefaultToolkit();
		
		// If loading throws, the message is printed and any icon not yet assigned stays null, so
		// the label then shows no image for that policy.
		try {
         iconDirect = new ImageIcon(tk.getImage(EditReactionsDialog.class.getResource ("icons/directconnect.png")));
         iconSquare = new ImageIcon(tk.getImage(EditReactionsDialog.class.getResource ("icons/squareconnect.png")));

        } catch(Exception e){
			System.out.println("cannnot load icon: SELECT_MOVE");
		}
   }

	// constructor // 
	public EditReactionsDialog(Frame frame, String title, Action buttonAction, 
																boolean modal) {
		super(frame, title, modal);
		// Window events must be enabled for processWindowEvent to be called without a registered
		// WindowListener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// Components are built before pack so the dialog is sized to them; a failure during
			// setup is printed and the dialog is still created.
			myInit();
			pack();
		}
    	catch(Exception ex) {
    		ex.printStackTrace();
	    }	
     }	

	///////////// close by window-cross button ///////////
	protected void processWindowEvent(WindowEvent e) {
 		// Closing from the title bar goes through cancel, so it discards unapplied edits just as
 		// Close does.
 		if(e.getID() == WindowEvent.WINDOW_CLOSING) 
			cancel();
 		super.processWindowEvent(e);
	}
	
	//////////////// exit without doing anything ////////
	void cancel(){		
		dispose();
	};
		
    private void myInit() {
		
   	 //////////////// Frame ///////////////
		setResizable(false);
      
		//////////////// Main panel /////////////
		Container contentPane = getContentPane();
      // One constraints object is reused for every add in all three containers. GridBagLayout
      // copies it at add time, so a field change carries over to later adds until reset, which is
      // why fill, anchor and gridheight are put back after use.
      GridBagConstraints c = new GridBagConstraints();
		contentPane.setLayout(new GridBagLayout());
		
		////////////// anchor panel //////////////////

     JPanel anchorPanel = new JPanel();

		anchorPanel.setLayout(new GridBagLayout());
		anchorPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Anchor Points"));
		c.gridx = 0;
		c.gridy = 0;
      c.fill = GridBagConstraints.BOTH;
		contentPane.add(anchorPanel, c);
      c.fill = GridBagConstraints.NONE;

     JLabel defaultNumberLabel = new JLabel("default number:");
     anchorPanel.add(defaultNumberLabel, c);
     
     // The spinner starts at the current static default, so reopening the dialog shows the last
     // applied value.
     Integer initial = new Integer(GLinkedLine.getDefaultCreasePointNumber());
     Integer minimum = new Integer(0);
     // A null maximum leaves the model unbounded above, while the minimum of 0 keeps negative
     // counts out.
     Integer maximum = null;
     Integer stepSize = new Integer(1);
     defaultCreasePointsNumberSpinner = new JSpinner(
     							new SpinnerNumberModel(initial, minimum, maximum, stepSize));
	 defaultCreasePointsNumberSpinner.setPreferredSize(new Dimension(50, 20));
	 defaultNumberLabel.setLabelFor(defaultCreasePointsNumberSpinner);

	 c.gridx = 1;
	 c.gridy = 0;
     anchorPanel.add(defaultCreasePointsNumberSpinner, c);
     
     ////////////////////////// connection draw panel ////////////
     
     JPanel connectionPanel = new JPanel();
     connectionPanel.setLayout(new GridBagLayout());
     connectionPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Connection Drawing"));
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		contentPane.add(connectionPanel, c);
	    c.fill = GridBagConstraints.NONE;

		ButtonGroup group = new ButtonGroup();
		
		// policy 0 = polyline (linear), 1 = orthogonal (square)
		connectPolicy = GLinkedLine.getDefaultConnectPolicy();
		JRadioButton singalButton = new JRadioButton("Polyline");
		singalButton.addActionListener(new java.awt.event.ActionListener() {

	      public void actionPerformed(ActionEvent e) {
 	         directButton_actionPerformed(e);
 		      }
          });
		c.gridx = 0;
		c.gridy = 0;
		// WEST aligns both radio buttons to the left edge; it is set back to CENTER after the
		// second button so the icon label is centered.
		c.anchor = GridBagConstraints.WEST;
 		connectionPanel.add(singalButton, c);
 		if(connectPolicy == 0)
			singalButton.setSelected(true);		
		group.add(singalButton);
		
		JRadioButton orthogonalButton = new JRadioButton("Orthogonal");
		orthogonalButton.addActionListener(new java.awt.event.ActionListener() {

	      public void actionPerformed(ActionEvent e) {
 	        squareButton_actionPerformed(e);
 		      }
          });
		c.gridx = 0;
		c.gridy = 1;
 		connectionPanel.add(orthogonalButton, c);
 		c.anchor = GridBagConstraints.CENTER;
		if(connectPolicy == 1)
			orthogonalButton.setSelected(true);	
		group.add(orthogonalButton);
		
    	iconLabel = new JLabel();
		if(connectPolicy == 1)
			iconLabel.setIcon(iconSquare);
		else
			iconLabel.setIcon(iconDirect);
		c.gridx = 1;
		c.gridy = 0;
		// Spanning two rows places the preview icon beside both radio buttons.
		c.gridheight = 2;
 		connectionPanel.add(iconLabel, c);
 		c.gridheight = 1;
     
     ////////////////////////// button panel ////////////
     
     JPanel buttonPanel = new JPanel();
     buttonPanel.setLayout(new GridBagLayout());
     
	  c.gridx = 0;
	  c.gridy = 2;
     contentPane.add(buttonPanel, c);
	 		   
	 // Set after buttonPanel was added, so these insets apply only to the Apply and Close buttons
	 // inside it.
	 c.insets = new Insets(4, 4, 4, 4);
	  		   
     JButton applyButton = new JButton("Apply");
	  c.gridx = 0;
	  c.gridy = 0;
     buttonPanel.add(applyButton, c);
	
	 applyButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
			applyButton_actionPerformed(e);
		}
	 });

	  JButton closeButton = new JButton("Close");
     c.gridx = 1;
     buttonPanel.add(closeButton, c);

	closeButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
			closeButton_actionPerformed(e);
		}
	 });
    }

    /**
     * Required by ActionListener; each control here reports to its own anonymous listener instead.
     */
    public void actionPerformed(ActionEvent e){
     }
	
	private void directButton_actionPerformed(ActionEvent e){
		iconLabel.setIcon(iconDirect);
		connectPolicy = 0;
	}
	
	private void squareButton_actionPerformed(ActionEvent e){
		iconLabel.setIcon(iconSquare);
		connectPolicy = 1;
	}
	
   void applyButton_actionPerformed(ActionEvent e) {
   	
		// The model was built from Integer values, so getValue returns an Integer here.
		Integer value  = (Integer)defaultCreasePointsNumberSpinner.getValue();	
		// Apply can be pressed repeatedly; each press overwrites both static defaults with the
		// current dialog values.
		GLinkedLine.setDefaultCreasePointNumber(value.intValue());
		GLinkedLine.setDefaultConnectPolicy(connectPolicy);
	}	    

   void closeButton_actionPerformed(ActionEvent e) {
		// Disposes without applying, so any change not yet applied is lost.
		dispose();		
	}	   
    
}
