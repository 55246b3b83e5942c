/*
 * Edits the attributes of an SBML compartment in a form of text fields plus a true/false radio
 * pair built on SBaseDialog. setDialogFromObject copies the compartment into the fields and shows
 * an unset size as blank. setObjectFromDialog checks each field in turn, writes it to the
 * compartment and throws an Exception naming the first field that fails. setDialogByArg prefills
 * size and units only, and setComponentsEnabled keeps id, name and outside disabled in every mode.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.SBase;

public class CompartmentDialog extends SBaseDialog {
	
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative one; a size equal to
	 * it is shown as an empty field.
	 */
	public static final double sizeUnsetValue = Double.MIN_VALUE;

	private JTextField idTextField;		// id
	private JTextField nameTextField;
	private JTextField spatialDimensionsTextField;	// spatialDimensions
	private JTextField sizeTextField;
	private JTextField unitsTextField;
	private JTextField outsideTextField;
	/**
	 * Only constantRadio's state is written back; constantFalseRadio gives the pair its false
	 * choice.
	 */
	JRadioButton constantRadio;
	JRadioButton constantFalseRadio;
	
	
	public CompartmentDialog() {
		super();
	}
	
	public CompartmentDialog(Dialog owner) {
		super(owner);
	}

	public CompartmentDialog(Frame owner) {
		super(owner);
	}
	
	

	protected JPanel createDialogPanel() {
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(null);

		// The widths are assigned before setLayoutConstants(), and every row below is placed with
		// constants read after that call.
		this.LABEL_WIDTH = 90;
		this.TEXT_WIDTH = 200;
		setLayoutConstants();

		// Each row starts BASELINE_SKIP below the previous one, so the constant row lands at
		// VERTICAL_MARGIN + 6 * BASELINE_SKIP.
		int yline = VERTICAL_MARGIN;
		JLabel idLabel = new JLabel("id");
		idLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(idLabel, null);

		this.idTextField = new JTextField();
		this.idTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		this.idTextField.setEditable(true);
		this.idTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.idTextField, null);
		yline += BASELINE_SKIP;

		JLabel nameLabel = new JLabel("name");
		nameLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(nameLabel, null);

		this.nameTextField = new JTextField();
		this.nameTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		this.nameTextField.setEditable(true);
		this.nameTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.nameTextField, null);
		yline += BASELINE_SKIP;

		JLabel spatialDimensionsLabel = new JLabel("spatialDimensions");
		spatialDimensionsLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(spatialDimensionsLabel, null);

		this.spatialDimensionsTextField = new JTextField();
		this.spatialDimensionsTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		this.spatialDimensionsTextField.setEditable(true);
		this.spatialDimensionsTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.spatialDimensionsTextField, null);
		yline += BASELINE_SKIP;

		JLabel sizeLabel = new JLabel("size");
		sizeLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(sizeLabel, null);

		this.sizeTextField = new JTextField();
		this.sizeTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		this.sizeTextField.setEditable(true);
		this.sizeTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.sizeTextField, null);
		yline += BASELINE_SKIP;

		JLabel unitsLabel = new JLabel("units");
		unitsLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(unitsLabel, null);

		this.unitsTextField = new JTextField();
		this.unitsTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		this.unitsTextField.setEditable(true);
		this.unitsTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.unitsTextField, null);
		yline += BASELINE_SKIP;

		JLabel outsideLabel = new JLabel("outside");
		outsideLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(outsideLabel, null);

		this.outsideTextField = new JTextField();
		this.outsideTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		this.outsideTextField.setEditable(true);
		this.outsideTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.outsideTextField, null);
		yline += BASELINE_SKIP;

		JLabel constantLabel = new JLabel("constant");
		constantLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(constantLabel, null);

		this.constantRadio = new JRadioButton("true");
		this.constantRadio.setBounds(new Rectangle(TEXT_POSITION_X, yline, BUTTON_WIDTH, LINE_HEIGHT));
		this.constantRadio.addActionListener(this.radioListener);
		this.mainPanel.add(this.constantRadio, null);

		this.constantFalseRadio = new JRadioButton("false");
		// The false button sits one BUTTON_WIDTH plus BUTTON_MARGIN to the right of the true
		// button, on the same row.
		this.constantFalseRadio.setBounds(new Rectangle(TEXT_POSITION_X + BUTTON_WIDTH + BUTTON_MARGIN, yline, BUTTON_WIDTH, LINE_HEIGHT));
		this.constantFalseRadio.addActionListener(this.radioListener);
		this.mainPanel.add(this.constantFalseRadio, null);
		
		// Grouping the two buttons makes selecting one clear the other.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.constantRadio);
		buttonGroup.add(this.constantFalseRadio);

		// left/right arrow keys switch between the constant radio buttons
		this.addKeyListener(
				new KeyAdapter(){
					public void keyPressed(KeyEvent e) {
						// The listener is on this dialog rather than on the buttons, so it acts
						// only while one of the two radios has focus.
						if(constantRadio.hasFocus() || constantFalseRadio.hasFocus()) {
							switch(e.getKeyCode()) {
							case KeyEvent.VK_LEFT:
								constantRadio.setSelected(true);
								constantRadio.grabFocus();
								break;
							case KeyEvent.VK_RIGHT:
								constantFalseRadio.setSelected(true);
								constantFalseRadio.grabFocus();
								break;
							default:
								break;
							}
						}
					}
		});

		// One more step after the constant row puts the buttons at VERTICAL_MARGIN + 7 *
		// BASELINE_SKIP.
		yline += BASELINE_SKIP;
		BUTTON_POSITION_Y = yline;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		return mainPanel;
	}

	protected SBase createInitialObject() {
		return new Compartment(2, 1);
	}

	protected void setDialogFromObject(SBase sbase) {
		if(sbase == null) {
			return;
		}
		
		Compartment compartment = (Compartment)sbase;

		String id = compartment.getId();
		this.idTextField.setText(id);
		this.idTextField.setCaretPosition(id.length());

		String name = compartment.getName();
		this.nameTextField.setText(name);
		this.nameTextField.setCaretPosition(name.length());

		// getSpatialDimensions returns a long, shown in decimal.
		String spatialDimensions = Long.toString(compartment.getSpatialDimensions());
		this.spatialDimensionsTextField.setText(spatialDimensions);
		this.spatialDimensionsTextField.setCaretPosition(spatialDimensions.length());

		double size = compartment.getSize();
		// An empty field maps back to unsetSize in setObjectFromDialog, so an unset size stays
		// unset after a round trip through the dialog.
		if(!compartment.isSetSize() || size == sizeUnsetValue) {
			this.sizeTextField.setText("");
		}
		else {
			String sizeText = Double.toString(size);
			this.sizeTextField.setText(sizeText);
			this.sizeTextField.setCaretPosition(sizeText.length());
		}
		
		String units = compartment.getUnits();
		this.unitsTextField.setText(units);
		this.unitsTextField.setCaretPosition(units.length());

		String outside = compartment.getOutside();
		this.outsideTextField.setText(outside);
		this.outsideTextField.setCaretPosition(outside.length());

		boolean constant = compartment.getConstant();
		// Both radios are set explicitly, so exactly one ends up selected.
		this.constantRadio.setSelected(constant);
		this.constantFalseRadio.setSelected(!constant);
	}

	/**
	 * @param size
	 * @param units
	 */
	public void setDialogByArg(String size, String units) {
		// Overwrites only size and units; the other fields keep their contents, and
		// createDialogPanel must have run first.
		this.sizeTextField.setText(size);
		this.sizeTextField.setCaretPosition(size.length());
		this.unitsTextField.setText(units);
		this.unitsTextField.setCaretPosition(units.length());
	}
	
	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if(sbase == null) {
			return;
		}
		
		Compartment compartment = (Compartment)sbase;
		
		// Each field is written as soon as it passes its check. If a later field fails, for
		// example spatial dimensions, id and name have already been changed.
		String text = this.idTextField.getText();
		try {
			SId.check(text);
			compartment.setId(text);
		}
		catch(SIdFormatException ex) {
			throw new Exception("malformed id string");
		}
		
		text = this.nameTextField.getText();
		compartment.setName(text);

		text = this.spatialDimensionsTextField.getText();
		try {
			// parseInt rejects blanks, decimals and surrounding spaces, and the range check throws
			// inside the same try. So "4" and "abc" both end in the [0--3] message, while "3" is
			// stored.
			int dim = Integer.parseInt(text);
			if ((dim < 0) || (3 < dim) ){
				throw new Exception();
			}
			compartment.setSpatialDimensions(dim);
		}
		catch(Exception ex) {
			throw new Exception("spatial dimensions must be an integer in [0--3]");
		}

		text = this.sizeTextField.getText();
		// An empty field unsets the size rather than storing zero.
		if(text.equals("")) {
			compartment.unsetSize();
		}
		else {
			try {
				compartment.setSize(Double.parseDouble(text));
			}
			catch(NumberFormatException ex) {
				throw new Exception("size must be a real");
			}
		}
		
		text = this.unitsTextField.getText();
		try {
			// An empty units string skips the SId check and is stored as empty; any other text
			// must pass SId.check.
			if(!text.equals("")) {
				SId.check(text);
			}
			compartment.setUnits(text);
		}
		catch(SIdFormatException ex) {
			throw new Exception("malformed units string");
		}
		
		text = this.outsideTextField.getText();
		try {
			// Same rule as units: blank is stored without a check.
			if(!text.equals("")) {
				SId.check(text);
			}
			compartment.setOutside(text);
		}
		catch(SIdFormatException ex) {
			throw new Exception("malformed outside string");
		}

		// If neither radio is selected, constant is stored as false.
		compartment.setConstant(this.constantRadio.isSelected());
	}
	
	protected void releaseAllMembers() {
	}


	protected void setComponentsEnabled(boolean isEnabled) {
		// These three stay disabled whatever isEnabled is, so the user cannot type in them, yet
		// setObjectFromDialog still writes back whatever they show.
		this.idTextField.setEnabled(false);
		this.nameTextField.setEnabled(false);
		this.spatialDimensionsTextField.setEnabled(isEnabled);
		this.sizeTextField.setEnabled(isEnabled);
		this.unitsTextField.setEnabled(isEnabled);
		this.outsideTextField.setEnabled(false);
		this.constantRadio.setEnabled(isEnabled);
		this.constantFalseRadio.setEnabled(isEnabled);
		
		this.okButton.setEnabled(isEnabled);
		// OK and Cancel both follow isEnabled, so with false neither button can be used.
		this.cancelButton.setEnabled(isEnabled);
	}

	/**
	 * There is no child list dialog, so the child hooks below are left empty.
	 */
	protected boolean hasChildListDialog() {
		return false;
	}


	protected void setChildDialogMode(int dialogMode) {
	}


	protected void updateChildDialog() {
	}


}
