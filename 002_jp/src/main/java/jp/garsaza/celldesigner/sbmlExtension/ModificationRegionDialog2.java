/*
 * Modal dialog that edits one ModificationRegion in place: each name keystroke, type selection and
 * slider move writes straight into the region and repaints the owner dialog, with no apply or
 * cancel step. setModificationRegion loads a region into the controls, or clears and disables them
 * when given null. Two type combos, one for gene types and one for RNA types, occupy the same
 * bounds and are swapped onto the panel by setComboItemForGene and setComboItemForRNA; typeCombo
 * names the one shown. Sliders run from 0 to 100 for fractions 0 to 1, and the position slider
 * shows the region's centre while the region stores its start.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The ModificationRegionDialog class is for react with ModificationRegion.<br>
 *
 * @see ModificationRegion
 */
public class ModificationRegionDialog2 extends JDialog	implements ChangeListener, ItemListener{	
	/**
	 * Owner dialog: it sets this dialog's position on first showing and is repainted after every
	 * edit.
	 */
	JDialog 	 	 pDialog;
	/**
	 * The region edited in place; null means none, and each listener checks for null before
	 * writing to it.
	 */
	ModificationRegion		 	 region; 		//	この region を動かす。
	
	/**
	 * Index order matters: setModificationRegion selects a combo entry by the type's index in
	 * these arrays.
	 */
	private String[] typeStrsForGene = { ModificationRegion.TYPE_EMPTY, 
                                         ModificationRegion.TYPE_PROMOTOR,
                                         ModificationRegion.TYPE_CODING_REGION,
                                         ModificationRegion.TYPE_TRANSCRIPTION_STARTING_POINT_L,
                                         ModificationRegion.TYPE_TRANSCRIPTION_STARTING_POINT_R
                                       };
    private String[] typeStrsForRNA = { ModificationRegion.TYPE_EXON, 
                                         ModificationRegion.TYPE_PROTEIN_BINDING_DOMAIN
                                        };
	
	private JPanel        panel;
	private JTextField    idTextField;
	private JTextField    nameTextField;
	/**
	 * Whichever of the two combos is currently on the panel; enableDialog and the item handler use
	 * only this one.
	 */
	private JComboBox 	  typeCombo=null;	
	private JComboBox	  typeComboGene;
    private JComboBox	  typeComboRNA;
	private JSlider 	  sizeSlider;
	private JSlider 	  posSlider;
	JButton 			  closeButton;
	JRootPane		 	  rootPane;

	/**
	 * Becomes false after the first show, so later shows keep wherever the user moved the dialog.
	 */
	private boolean 	  isFirst = true;
	private TextFieldKeyListener textFieldKeyListener;

	/**
	 * Constracter with parent dialog.
	 */
	public ModificationRegionDialog2(JDialog owner){
		super(owner);
		this.setTitle("Modification Region");
		pDialog = owner;
		setModal(true);
		JPanel panel = createDialogPanel();
		getContentPane().add(panel);
		setSize(new Dimension(320,200));
	}
	
	/**
	 * Creates the panel to show in the option dialog.
	 */
	protected JPanel createDialogPanel(){
		rootPane = getRootPane();
		panel = new JPanel();
		panel.setLayout(null);
		
		JLabel idLabel = new JLabel("id");
		idLabel.setBounds(new Rectangle(10, 4, 60, 20));
		panel.add(idLabel, null);
		
		idTextField = new JTextField();
		idTextField.setBounds(new Rectangle(75, 4, 200, 20));
		idTextField.setEditable(false);
		idTextField.addFocusListener(new IdFieldFocusListener(this));
		panel.add(idTextField, null);

		JLabel nameLabel = new JLabel("name");
		nameLabel.setBounds(new Rectangle(10, 28, 120, 20));
		panel.add(nameLabel, null);

		nameTextField = new JTextField();
		nameTextField.setBounds(new Rectangle(75, 28, 200, 20));
		nameTextField.setEditable(true);
		nameTextField.addFocusListener(new NameFieldFocusListener(this));

		textFieldKeyListener = new TextFieldKeyListener(this);
		nameTextField.addKeyListener(textFieldKeyListener);
		panel.add(nameTextField, null);

		JLabel sideLabel = new JLabel("type");
		sideLabel.setBounds(new Rectangle(10, 52, 120, 20));
		panel.add(sideLabel, null);

		typeComboGene  = new JComboBox( typeStrsForGene );
        typeComboGene.setBounds(new Rectangle(75, 52, 160, 20));
		typeComboGene.setSelectedIndex(0);
		typeComboGene.addItemListener(this);
		
        typeComboRNA  = new JComboBox( typeStrsForRNA );
        // Has the same bounds as the gene combo, so only one of the two is on the panel at a time.
        typeComboRNA.setBounds(new Rectangle(75, 52, 160, 20));
        typeComboRNA.setSelectedIndex(0);
        typeComboRNA.addItemListener(this);

        // If not set this values, should export typeCombo with listener by the methods.
		typeCombo = typeComboGene;
		panel.add(typeCombo, null);

		JLabel sizeLabel = new JLabel("size");
		sizeLabel.setBounds(new Rectangle(10, 76, 120, 20));
		panel.add(sizeLabel, null);

		// The range 0 to 100 maps to sizes 0 to 1, and 40 matches the region's default size of
		// 0.4.
		sizeSlider = new JSlider(JSlider.HORIZONTAL, 0,100, 0);
    	sizeSlider.setValue(40);
		sizeSlider.setBounds(new Rectangle(75, 76, 200, 20));
		sizeSlider.addChangeListener(this);
		panel.add(sizeSlider, null);

		JLabel posLabel = new JLabel("position");
		posLabel.setBounds(new Rectangle(10, 100, 120, 20));
		panel.add(posLabel, null);

		posSlider  = new JSlider(JSlider.HORIZONTAL, 0,100, 0);
    	posSlider.setValue(30);
		posSlider.setBounds(new Rectangle(75, 100, 200, 20));
		posSlider.addChangeListener(this);
		panel.add(posSlider, null);
		
		closeButton = new JButton("Close");
		closeButton.setMnemonic(KeyEvent.VK_C);
		closeButton.setBounds(new Rectangle(120, 135, 80, 25));
		closeButton.addActionListener(
			new ActionListener() {
        		public void actionPerformed(ActionEvent event) { closeButton_actionPerformed(); }
			});
		closeButton.addFocusListener(new CloseButtonFocusListener(this));
		panel.add(closeButton, null);
		
		return panel;
	}

	/**
	 * Inits the fields in dialog.
	 */
	public void initDialog(){
		idTextField.setText("");
		nameTextField.setText("");
		sizeSlider.setValue(40);
		posSlider.setValue(30);
	}

	/**
	 * When region is null, all fields set disable. 
	 * @param flag
	 */
	public void enableDialog(boolean flag){
		nameTextField.setEnabled(flag);	
		typeCombo.setEnabled(flag);		
		sizeSlider.setEnabled(flag);	
		posSlider.setEnabled(flag);		
	}

	/**
	 * releases all members in this dialog.
	 */
	public void releaseAll(){
		nameTextField.removeKeyListener(textFieldKeyListener);
		pDialog = null;
		region    = null;
	}

	/**
	 * show fields of ModificationRegionDialog2
	 */
	public void show(){
		// Example: an owner at (100, 50) with height 400 places this dialog at (100, 330), 70
		// percent of the way down the owner.
		if( isFirst ){
			Point 		p = pDialog.getLocation();
			Dimension	d = pDialog.getSize();
			setLocation(p.x, p.y+(int)(d.height*0.7) );
			isFirst = false;
		}
		super.show();		
	}

	protected void processWindowEvent(java.awt.event.WindowEvent e){
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING) pDialog.repaint();
	}
	
	/**
	 * Sets gene item in combo box.
	 */
	public void setComboItemForGene(){
		panel.remove(typeCombo);
		typeCombo = typeComboGene;
		panel.add(typeCombo,null);
	}

	/**
	 * Sets RNA item in combo box.
	 */
	public void setComboItemForRNA(){
		panel.remove(typeCombo);
		typeCombo = typeComboRNA;
		panel.add(typeCombo,null);
	}
	
	protected void setModificationRegion(ModificationRegion region){
		if( region == null ){				
			this.region = null;
			initDialog();
			enableDialog(false);
			return;
		}
				
		enableDialog(true);
		this.region = region;

		String id = region.getId();
		idTextField.setText(id);
		idTextField.setCaretPosition(id.length());
		
		String name = region.getName();
		nameTextField.setText(name);
		nameTextField.setCaretPosition(name.length());

        String type = region.getType();
		double size = region.getSize();
		// Because region is already assigned, each setValue that changes a slider fires
		// stateChanged, which writes the slider value back into the region. The empty type gets
		// minimum 0 and a disabled slider. Other types get minimum 10, so the slider shows no size
		// below 0.1.
		if( type.equals( ModificationRegion.TYPE_EMPTY ) ){
			sizeSlider.setMinimum(0);
	    	sizeSlider.setValue( (int)(size*100) );
	    	sizeSlider.setEnabled(false);
		}else{
			sizeSlider.setMinimum(10);
	    	sizeSlider.setValue( (int)(size*100) );
			sizeSlider.setEnabled(true);
		}
				
		// posSlider shows the center of the region.
		double pos = region.getPos();
		double halfSize = region.getSize()/2.0;
		posSlider.setValue( (int)(100.0*(pos+halfSize) ) );
	
		// The matching index from either list is applied to typeCombo as currently shown; a
		// changed selection fires itemStateChanged, which stores that combo's item as the region's
		// type.
		for(int i=0; i<typeStrsForGene.length; i++){
			if( type.equals( typeStrsForGene[i] ) ){
				typeCombo.setSelectedIndex(i);
				break;
			}
    	}

		for(int i=0; i<typeStrsForRNA.length; i++){
			if( type.equals( typeStrsForRNA[i] ) ){
				typeCombo.setSelectedIndex(i);
				break;
			}
    	}

	}

	/************************************************************************************************
	 * implement of listeners.
	 ************************************************************************************************/
	/**
	 * keyListener class for nameTextField in ModificationRegionDialog2.
	 */
	private static class TextFieldKeyListener extends KeyAdapter {
		final ModificationRegionDialog2 dialog;
		TextFieldKeyListener(ModificationRegionDialog2 dialog) {
			this.dialog = dialog;
		}
		public void keyReleased(KeyEvent event){
			// Copies the whole field on every key release, so each keystroke updates the region's
			// name at once.
			if( dialog.region != null ){
				String name = dialog.nameTextField.getText();
				dialog.region.setName( name );
				dialog.pDialog.repaint();
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		actionPerformed(e);
	}

	private void actionPerformed(ItemEvent e){
		// A selection change fires a DESELECTED and a SELECTED event; only SELECTED is handled, so
		// each change is applied once.
		if (e.getStateChange() != ItemEvent.SELECTED)return;
		String type = (String) typeCombo.getSelectedItem();
		if(type == null) return;

		// Setting the size slider to 0, or raising its minimum to 10 above the current value,
		// fires stateChanged, which resizes the region before its type is set below.
		if( type.equals( ModificationRegion.TYPE_EMPTY ) ){
		    sizeSlider.setMinimum(0);
			sizeSlider.setValue(0);
	    	sizeSlider.setEnabled(false);
		}else{
			sizeSlider.setEnabled(true);
			sizeSlider.setMinimum(10);
		}
				
		if(region == null) return;
		// The type is read from typeCombo, so events from the combo that is off the panel change
		// no region.
		if(e.getSource().equals(typeCombo) ){
			region.setType(type);
			pDialog.repaint();
		}
	}
	

	public void stateChanged(ChangeEvent e){
		if(region == null) return;

		if(e.getSource().equals(sizeSlider) ){
			// Keeps the region's centre fixed while resizing, then clamps the start to the range 0
			// to 1 minus the size. Example: start 0.3, size 0.4, slider moved to 60: the start
			// becomes 0.3 + 0.2 - 0.3 = 0.2 and the centre stays at 0.5. With start 0.5 and the
			// slider at 80, the start would be 0.3, above the limit of 0.2, so it is clamped to
			// 0.2.
			double oldHalfSize = region.getSize()/2.0;

			// Example: 45 gives a half size of 0.225, so the size becomes 0.45.
			double halfSize = sizeSlider.getValue()/2.0/100.0;
			region.setSize(2.0*halfSize);
	
			double maxPos = 1-2.0*halfSize;
			double pos = region.getPos() + oldHalfSize - halfSize;

			if	   (pos > maxPos)pos = maxPos;
			else if(pos < 0.0) pos = 0.0;
	
			// Moving posSlider re-enters stateChanged through the posSlider branch, which stores a
			// start taken from the slider; the next line then overwrites it with the start
			// computed here.
			posSlider.setValue( (int)(100.0*(pos+halfSize) ) );
			region.setPos(pos);
			pDialog.repaint();
		}
		
		if(e.getSource().equals(posSlider) ){
			// The slider value is the centre, and the start is clamped so the region stays within
			// 0 to 1. Example: size 0.4 with the slider at 90 gives a start of 0.7, clamped to
			// 0.6, while the slider still shows 90.
			double centerpos = posSlider.getValue()/100.0;
			double halfSize = region.getSize()/2.0;
			double pos = centerpos - halfSize;

			if	   (pos < 0.0) 	 	 pos = 0.0;
			else if(pos > 1-2*halfSize)pos = 1-2*halfSize;

			region.setPos(pos);
			pDialog.repaint();
		}
	}
	
	private void closeButton_actionPerformed(){
		dispose();
	}

}	//	end of class ModificationRegionDialog2
