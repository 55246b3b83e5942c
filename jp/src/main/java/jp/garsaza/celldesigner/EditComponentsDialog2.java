/*
 * Shows a chooser of toggle buttons in four titled groups (protein, other species, compartment,
 * reaction), each button paired with a symbol built by SBFactory from a code list. Buttons and
 * symbols are kept in two vectors filled in the same order, so a clicked button's index selects
 * its symbol. That symbol is passed to the palette dialog set through setPaletteDlg, and the
 * palette is then shown. setPaletteDlg must therefore be called before any symbol button is
 * pressed or Close is used. An optional Action given to the constructor becomes an extra button
 * beside Close.
 */
package jp.garsaza.celldesigner;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import jp.caldatra.graphics.draw.GLinkConnectSchemeOwner;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.garsaza.celldesigner.util.SpringUtilities;

public class EditComponentsDialog2	extends JDialog
								implements ActionListener {
								
	/**
	 * Set only when the owner frame is a MainWindow; otherwise it stays null.
	 */
	private MainWindow mainwindow = null;			
	private JButton applyAllButton = null;
	private Action buttonAction = null;
	private JButton jClose = new JButton(); 

	private SBSymbolPaletteDialog paletteDlg;
	
	/**
	 * Parallel to symbols: the button at index i stands for the symbol at index i. Both are filled
	 * only in myInit, protein group first, then species, compartment and reaction.
	 */
	private Vector buttons = new Vector(); 
	private Vector symbols = new Vector(); 
			
	private JPanel proteinPanel = new JPanel();
	private JPanel speciesPanel = new JPanel();
	private JPanel compartmentPanel = new JPanel();
	private JPanel reactionPanel = new JPanel();
	private JPanel closeButtonPanel = new JPanel();
	
	private Insets insets = new Insets(4, 4, 4, 4);

	/**
	 * Labels pair by position with the codes from SBFactory. Each loop runs over the label array
	 * and reads the code at the same index, so the code list must be at least as long as its label
	 * array.
	 */
	private static final String[] proteinLabel = {
		"Generic",
		"Receptor",
		"Ion Channel",
		"Truncated"
	};
	
	private static final String[] speciesLabel = {
		"Gene",
		"RNA",
		"Antisense RNA",
		"Phenotype",
		"Ion",
		"Simple Molecule",
		"Unknown",
		"Complex",
		"Complex Packed",
		"Drug",
		"Degraded"
	};
	
	private static final String[] compartmentLabel = {
		"Square",
		"Oval",
		"Closeup NW",
		"Closeup NE",
		"Closeup SW",
		"Closeup SE",
		"Closeup N",
		"Closeup E",
		"Closeup W",
		"Closeup S"
	};
	
	private static final String[] reactionLabel = {
		"State Transition",
		"Known Transition Omitted",
		"Unknown Transition",
		"Catalysis",
		"Unknown Catalysis",
		"Inhibition",
		"Unknown Inhibition",
		"Transport",
		"Add Reactant",
		"Add Product",
		"Heterodimer Association",
		"Dissociation",
		"Truncation",
		"Transcriptional Activation",
		"Transcriptional Inhibition",
		"Translational Activation",
		"Translational Inhibition"
	};
	
   /**
    * A single group spans all four panels, so selecting a button in one panel deselects the button
    * chosen in any other.
    */
   private ButtonGroup bgroup = new ButtonGroup();
   
	// constructor ////
	public EditComponentsDialog2(Frame frame, String title, Action buttonAction, boolean modal) {
		super(frame, title, modal);
		if(frame instanceof MainWindow) {
			this.mainwindow = (MainWindow)frame;
		}
		this.buttonAction = buttonAction;
		// Enables window events so processWindowEvent receives the close request without a
		// listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// If setup throws, the trace is printed and the dialog is still created, possibly with
			// fewer buttons.
			myInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}	
	}	
	
	///////////// close by window-cross button ///////////
	protected void processWindowEvent(WindowEvent e) {
 		// The window close button disposes only this dialog; the palette dialog is disposed only
 		// through the Close button.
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
		
		// SpringLayout positions nothing until makeCompactGrid runs at the end of myInit and
		// arranges the panels added below.
		SpringLayout layout = new SpringLayout();
		contentPane.setLayout(layout);
		
		////////////// protein panel //////////////////
		
		contentPane.add(proteinPanel);
		proteinPanel.setRequestFocusEnabled(false);
		proteinPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Protein"));
		// Zero rows with three columns lets the grid grow downward: the 4 protein buttons fill two
		// rows, and the 17 reaction buttons fill six rows with two in the last.
		proteinPanel.setLayout(new GridLayout(0, 3));
				
		Vector proteinCodes = SBFactory.getProteinCodes();

		// One empty border instance is shared by every toggle button in the dialog.
		final Border buttonBorder = BorderFactory.createEmptyBorder(); 		
		for (int i = 0; i < proteinLabel.length; i++) {
			JToggleButton b = new JToggleButton();
			b.setIconTextGap(10);
			b.setHorizontalAlignment(SwingConstants.LEFT);
			b.setRolloverEnabled(true);
			b.setBorder(buttonBorder);
			String code = (String)proteinCodes.elementAt(i);
			
			// The path is resolved against this class's package by getClass().getResource.
			String normalName =  new StringBuffer("icons/").append(code).append(".png").toString(); 
			try {
				Toolkit tk = Toolkit.getDefaultToolkit();
				Image img = tk.getImage( getClass().getResource( normalName ) );
				ImageIcon image = new ImageIcon(img); 
				b.setIcon(image);
			}catch (Exception e) {
				System.out.println (new StringBuffer("cannnot load icon: ").append(code).toString());
			}
			
			b.setText(proteinLabel[i]);	
			b.addActionListener(this);
				
		 	proteinPanel.add(b);		
			bgroup.add(b);	
			buttons.addElement(b);
			// Protein, species and compartment symbols come straight from SBFactory, while
			// reaction symbols go through getSymbolByCode to get their line settings.
			symbols.add(SBFactory.createSymbol(code));
		}
		
		//////////////////////// species panel ///////////
		
		contentPane.add(speciesPanel);
		speciesPanel.setRequestFocusEnabled(false);
		speciesPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "The Other Species"));
		speciesPanel.setLayout(new GridLayout(0, 3));
				
		Vector speciesCodes = SBFactory.getSpeciesCodesExceptProtein();

		for (int i = 0; i < speciesLabel.length; i++) {
			JToggleButton b = new JToggleButton();
			b.setIconTextGap(10);
			b.setHorizontalAlignment(SwingConstants.LEFT);
			b.setRolloverEnabled(true);
			b.setBorder(buttonBorder);
			String code = (String)speciesCodes.elementAt(i);
			
			String normalName =  new StringBuffer("icons/").append(code).append(".png").toString(); 
			try {
				Toolkit tk = Toolkit.getDefaultToolkit();
				Image img = tk.getImage( getClass().getResource( normalName ) );
				ImageIcon image = new ImageIcon(img); 
				b.setIcon(image);
			}catch (Exception e) {
				System.out.println (new StringBuffer("cannnot load icon: ").append(code).toString());
			}
				
			b.setText(speciesLabel[i]);	
			b.addActionListener(this);
				
			speciesPanel.add(b);		
			bgroup.add(b);	
			buttons.addElement(b);
			symbols.add(SBFactory.createSymbol(code));
		}
		
	/////////////// compartment panel //////////////
		contentPane.add(compartmentPanel);
		compartmentPanel.setRequestFocusEnabled(false);
		compartmentPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Compartment"));
		compartmentPanel.setLayout(new GridLayout(0, 3));
				
		Vector compartmentCodes = SBFactory.getCompartmentCodes();
			
		for (int i = 0; i < compartmentLabel.length; i++) {
			JToggleButton b = new JToggleButton();
			b.setIconTextGap(10);
			b.setHorizontalAlignment(SwingConstants.LEFT);
			b.setRolloverEnabled(true);
			b.setBorder(buttonBorder);
			String code = (String)compartmentCodes.elementAt(i);
						
			// Compartment icons are looked up under icons2/ rather than icons/.
			String normalName =  new StringBuffer("icons2/").append(code).append(".png").toString(); 
			try {
				Toolkit tk = Toolkit.getDefaultToolkit();
				Image img = tk.getImage( getClass().getResource( normalName ) );
				ImageIcon image = new ImageIcon(img); 
				b.setIcon(image);
			}catch (Exception e) {
				System.out.println (new StringBuffer("cannnot load icon: ").append(code).toString());
			}
				
			b.setText(compartmentLabel[i]);	
			b.addActionListener(this);
				
			compartmentPanel.add(b);		
			bgroup.add(b);	
			buttons.addElement(b);
			
	 		symbols.add(SBFactory.createSymbol(code));
	 	}
	 	
	///////////// reaction panel //////////////////
	
		contentPane.add(reactionPanel);
		reactionPanel.setRequestFocusEnabled(false);
		reactionPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Reaction"));
		reactionPanel.setLayout(new GridLayout(0, 3));
				
		Vector reactionCodes = SBFactory.getReactionCodes();
			
		for (int i = 0; i < reactionLabel.length; i++) {
			JToggleButton b = new JToggleButton();
			b.setIconTextGap(10);
			b.setHorizontalAlignment(SwingConstants.LEFT);
			b.setRolloverEnabled(true);
			b.setBorder(buttonBorder);
			String code = (String)reactionCodes.elementAt(i);
						
			String normalName =  new StringBuffer("icons/").append(code).append(".png").toString(); 			
			try {
				Toolkit tk = Toolkit.getDefaultToolkit();
				ImageIcon image = new ImageIcon(tk.getImage( getClass().getResource( normalName ) )); 
				b.setIcon(image);
			}catch (Exception e) {
				System.out.println (new StringBuffer("cannnot load icon: ").append(code).toString());
			}
				
			b.setText(reactionLabel[i]);	
			b.addActionListener(this);
				
			reactionPanel.add(b);		
			bgroup.add(b);
			buttons.addElement(b);
			// getSymbolByCode sets each reaction symbol to polyline connection with one crease
			// line per segment before it is stored.
			symbols.add(getSymbolByCode(code));		
		}
		
	/////////////////// button panel ///////////
		contentPane.add(closeButtonPanel);		
		closeButtonPanel.setRequestFocusEnabled(false);
		closeButtonPanel.setBorder(BorderFactory.createEmptyBorder());
		
		// The apply-all button exists only when an Action was passed; its text and behaviour come
		// from that Action.
		if(buttonAction != null){		
			applyAllButton = new JButton(buttonAction);
			closeButtonPanel.add(applyAllButton);
		}
			
		jClose.setText("Close");
		jClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeButton_actionPerformed(e);
			}
		});
		closeButtonPanel.add(jClose);
			
	////////// adjust layout /////////			
		SpringUtilities.makeCompactGrid(contentPane,
                                5, 1, //rows, cols
                                5, 5,        //initX, initY
                                4, 4);       //xPad, yPad
    }
    	
    /**
     * Creates the symbol for a code. Link symbols get the direct connect policy and one crease line per
     * segment.
     */
    public static SBSymbol getSymbolByCode(String code) {
		SBSymbol symbol = SBFactory.createSymbol(code);			
		if(symbol instanceof GLinkConnectSchemeOwner){
			// linear (polyline) connection
			int policy = 0; 
			((GLinkConnectSchemeOwner)symbol).setConnectPolicy(policy);
		}
		// The GLinkedLineComplex3 test runs first, so a symbol matching it gets the three-argument
		// reset and skips the single-argument branch; a symbol of neither type is returned as
		// created.
		if(symbol instanceof GLinkedLineComplex3)
			((GLinkedLineComplex3)symbol).resetCreaseLineNumber(1, 1, 1);
		else if(symbol instanceof GLinkedCreaseLine)
			((GLinkedCreaseLine)symbol).resetCreaseLineNumber(1);
		return symbol;
	}	
	
	public void setPaletteDlg(SBSymbolPaletteDialog dlg, SBSymbolPaletteDialog dlg2){
		// Stores the palette dialog that actionPerformed fills and shows and that Close disposes.
		paletteDlg = dlg;
	}
	
	public void actionPerformed(ActionEvent e){
	 	
		// Linear search for the clicked button, whose index selects the matching symbol. If the
		// source is not among the buttons, the palette is shown with whatever panel it already
		// had.
		for (int i = 0; i < buttons.size(); i++) {
			JToggleButton b = (JToggleButton)buttons.elementAt(i);	
			if(b == e.getSource()){
				paletteDlg.setPanel(symbols.elementAt(i));
				break;
			}
		}
		
		// The palette is shown on every click, including a repeat click on the button already
		// selected.
		paletteDlg.show();
	}
	 
   void closeButton_actionPerformed(ActionEvent e) {
    	// The palette is disposed first, so closing this chooser also removes the palette it
    	// drives.
    	paletteDlg.dispose();
 		dispose();		
	}	   
    
}
