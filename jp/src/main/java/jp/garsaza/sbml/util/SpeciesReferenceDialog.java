/*
 * Edits one SBML species reference in a dialog whose fields are a species id, a numeric
 * stoichiometry and a stoichiometryMath formula, all placed at absolute positions.
 * setDialogFromObject fills the fields from a SpeciesReference. setObjectFromDialog checks the
 * fields and writes them back, and accepts at most one of stoichiometry and formula. When a
 * numeric or default stoichiometry is written, the parent Reaction's reactant or product list is
 * rebuilt with a fresh copy at the row selected in the parent ReactionDialog. So setReaction,
 * setType and setParentDialog must be called before setObjectFromDialog runs.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.caldatra.mathematics.algebra.Fraction;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.libsbml;

public class SpeciesReferenceDialog extends SBaseDialog implements MathEditor 
{	
	private JTextField speciesTextField;
	private JTextField stoichiometryTextField;
	private JTextField mathTextField;
	private MathEditPanel mathPanel;
	
	/**
	 * Compared against "Reactants" and "Products" to choose which list of parentReaction is
	 * rebuilt. Any other value leaves both lists untouched, and null throws when
	 * setObjectFromDialog reaches that comparison.
	 */
	private String type;
	private Reaction parentReaction;
	/**
	 * Cast to ReactionDialog when saving, to read the selected row of the list named by type.
	 */
	private Dialog parentDialog;
	
	public void setParentDialog(Dialog p)
	{
		parentDialog=p;
	}
	public Reaction getReaction()
	{
		return parentReaction;
	}
	public void setReaction(Reaction p)
	{
		parentReaction=p;
	}
	public String getType_2()
	{
		return type;
	}
	public void setType(String t)
	{
		type=t;
	}
		
	///////////////////////////////////
	// Constructor
	public SpeciesReferenceDialog(){
		super();		
	}
	public SpeciesReferenceDialog(Dialog frame){
		super(frame);
	}
	public SpeciesReferenceDialog(Frame frame){
		super(frame);
	}

	protected JPanel createDialogPanel() {
		
		// These widths are assigned before setLayoutConstants is called, so that call runs with
		// these values.
		LABEL_WIDTH=90;
		TEXT_WIDTH=300;
		
		setLayoutConstants();
		
		mainPanel = new JPanel();
		
		///////////////////////////////
		// Main Panelの設定
		
		mainPanel.setLayout(null);
		
		// With no layout manager, each component gets explicit bounds; yline is the top of the
		// current row and grows by BASELINE_SKIP after each one-line row.
		int yline=VERTICAL_MARGIN;
		///////////////////////////////
		// ラベルの設定
		JLabel speciesLabel = new JLabel("species");
		speciesLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(speciesLabel, null);
		
		speciesTextField = new JTextField();
		speciesTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		speciesTextField.setEditable(true);
		// Each of the three text fields reports edits to the inherited docListener.
		speciesTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(speciesTextField, null);
		yline+=BASELINE_SKIP;
		
		JLabel stoichiometryLabel = new JLabel("stoichiometry");
		stoichiometryLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(stoichiometryLabel, null);
		
		stoichiometryTextField = new JTextField();
		stoichiometryTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		stoichiometryTextField.setEditable(true);
		stoichiometryTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(stoichiometryTextField, null);
		yline+=BASELINE_SKIP;
		
		JLabel stoichiometryMathLabel = new JLabel("stoichiometryMath");
		stoichiometryMathLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(stoichiometryMathLabel, null);
		
		mathPanel=new MathEditPanel();
		// createUI returns the panel height, which is used both for the panel's bounds and for
		// advancing yline.
		int mpheight=mathPanel.createUI(TEXT_WIDTH,LINE_HEIGHT,BASELINE_SKIP);
		mathPanel.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, mpheight));
		mathTextField=mathPanel.getTextField();
		mathTextField.setEditable(true);
		mathTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(mathPanel, null);
		// Advances by the panel height plus the usual gap after a one-line row. For a 50-pixel
		// panel, 20-pixel lines and a 30-pixel skip, yline grows by 60 rather than 30.
		yline+=mpheight+BASELINE_SKIP-LINE_HEIGHT;
		
		// line for buttons
		BUTTON_POSITION_Y=yline;

		///////////////////////////////////////////////////////
		// default button panel
		setDefaultButtonsLayout();
		// The buttons sit on the row below the math panel; that row was recorded in
		// BUTTON_POSITION_Y before the layout call.
		addDefaultButtonsToPanel();	
		return mainPanel;
	}
	
	
	protected SBase createInitialObject()
	{
		// A new reference is built for SBML Level 2 Version 1, the same level and version that
		// setObjectFromDialog uses for its copies.
		return new SpeciesReference(2, 1);
	}
	
	protected void setDialogFromObject(SBase object)
	{
		if (object == null) return;

		SpeciesReference speciesReference = (SpeciesReference)object;
		
		String species=speciesReference.getSpecies();
		speciesTextField.setText(species);
		speciesTextField.setCaretPosition(species.length());
		
		String mathString="";
		// getStoichiometryMath is read only when isSetStoichiometryMath is true; otherwise math
		// stays null and mathString stays empty.
		ASTNode math=speciesReference.isSetStoichiometryMath() ? speciesReference.getStoichiometryMath().getMath() : null;
		if(math!=null)
		{
			mathString=libsbml.formulaToString(math);
		}
		
		// A non-empty formula leaves the stoichiometry field blank, so a later save does not hit
		// the both-fields-filled rejection in setObjectFromDialog. A reference with math 2/3 shows
		// "" and "2/3"; one with stoichiometry 2 and no math shows "2.0" and "".
		if(mathString.equals(""))
		{
			String stoichiometryString=Double.toString(speciesReference.getStoichiometry());
			stoichiometryTextField.setText(stoichiometryString);
			stoichiometryTextField.setCaretPosition(stoichiometryString.length());
		}
		else
		{
			stoichiometryTextField.setText("");			
		}

		mathTextField.setText(mathString);
		mathTextField.setCaretPosition(mathString.length());
	}
		
	protected void setObjectFromDialog(SBase object) throws Exception
	{
		if (object == null) return;
		SpeciesReference speciesReference = (SpeciesReference)object;

		// The species text must be empty or pass SId.check. A failed check skips setSpecies and is
		// rethrown as a plain Exception with a fixed message.
		try{
			// IDとしてemptyを許す
			if(!speciesTextField.getText().equals(""))
				SId.check(speciesTextField.getText());
			speciesReference.setSpecies(speciesTextField.getText());
		}
		catch(SIdFormatException ex){
			throw new Exception("malformed species string");
		}
		
		String stoDouble=stoichiometryTextField.getText();
		String stoMath=mathTextField.getText();
		
		// 両方に入力がある場合は問題
		if((!stoDouble.equals(""))&&(!stoMath.equals("")))
		{
			// Filling both fields is rejected before stoichiometry or math is touched, though the
			// species has already been written.
			throw new Exception("Either stoichiometry or stoichiometryMath should be input.");
		}

		if(stoDouble.equals("")&&stoMath.equals(""))
		{
			// With both fields empty, the reference falls back to stoichiometry 1.0 and drops any
			// formula.
			speciesReference.setStoichiometry(1.0);
			speciesReference.unsetStoichiometryMath();
			if(type.equals("Reactants"))
			{
				// Rebuilds the reactant list with entries in their order, except the one at the
				// row selected in the parent ReactionDialog. That entry becomes a fresh Level 2
				// Version 1 reference copying speciesReference's annotation, notes, species,
				// stoichiometry and denominator, but no stoichiometryMath. If the selected row is
				// not below getNumReactants, no entry is replaced.
				ArrayList list=new ArrayList();
				for(int i=0;i<parentReaction.getNumReactants();i++)
				{
					if(i==((ReactionDialog)parentDialog).getSelectedRow(type))
					{
						SpeciesReference newSpecies=new SpeciesReference(2, 1);
						newSpecies.setAnnotation(speciesReference.getAnnotation());
						newSpecies.setNotes(speciesReference.getNotes());
						newSpecies.setSpecies(speciesReference.getSpecies());
						newSpecies.setStoichiometry(speciesReference.getStoichiometry());
						newSpecies.setDenominator(speciesReference.getDenominator());
						list.add(newSpecies);
					}
					else list.add(parentReaction.getReactant(i));
				}
				// The count is taken once because getNumReactants falls with every remove(0L).
				// With 4 reactants, a loop on the live count would stop after removing 2.
				int count=(int)parentReaction.getNumReactants();
				for(int i=0;i<count;i++) parentReaction.getListOfReactants().remove(0L);
				// Re-adds the entries in the order they were collected in list.
				for(int i=0;i<list.size();i++) parentReaction.addReactant((SpeciesReference)list.get(i));
			}
			else if(type.equals("Products"))
			{
				// Same rebuild as for reactants, applied to the product list and the selected
				// product row.
				ArrayList list=new ArrayList();
				for(int i=0;i<parentReaction.getNumProducts();i++)
				{
					if(i==((ReactionDialog)parentDialog).getSelectedRow(type))
					{
						SpeciesReference newSpecies=new SpeciesReference(2, 1);
						newSpecies.setAnnotation(speciesReference.getAnnotation());
						newSpecies.setNotes(speciesReference.getNotes());
						newSpecies.setSpecies(speciesReference.getSpecies());
						newSpecies.setStoichiometry(speciesReference.getStoichiometry());
						newSpecies.setDenominator(speciesReference.getDenominator());
						list.add(newSpecies);
					}
					else list.add(parentReaction.getProduct(i));
				}
				int count=(int)parentReaction.getNumProducts();
				for(int i=0;i<count;i++) parentReaction.getListOfProducts().remove(0L);
				for(int i=0;i<list.size();i++) parentReaction.addProduct((SpeciesReference)list.get(i));
			}
		}
		// stoDoubleが入力されている場合はそれを使う
		else if(!stoDouble.equals(""))
		{
			// Non-numeric text throws NumberFormatException out of this method, and zero or
			// negative values are rejected next. For example, "0.5" passes while "0" and "-1"
			// fail.
			double d=Double.parseDouble(stoDouble);
			if (d<=0.0)throw new Exception("stoichiometry must be a positive number");
			speciesReference.setStoichiometry(d);
			speciesReference.unsetStoichiometryMath();
			
			// Same list rebuild as in the empty-field case, now carrying the parsed stoichiometry
			// into the copy.
			if(type.equals("Reactants"))
			{
				ArrayList list=new ArrayList();
				for(int i=0;i<parentReaction.getNumReactants();i++)
				{
					if(i==((ReactionDialog)parentDialog).getSelectedRow(type))
					{
						SpeciesReference newSpecies=new SpeciesReference(2, 1);
						newSpecies.setAnnotation(speciesReference.getAnnotation());
						newSpecies.setNotes(speciesReference.getNotes());
						newSpecies.setSpecies(speciesReference.getSpecies());
						newSpecies.setStoichiometry(speciesReference.getStoichiometry());
						newSpecies.setDenominator(speciesReference.getDenominator());
						list.add(newSpecies);
					}
					else list.add(parentReaction.getReactant(i));
				}
				int count=(int)parentReaction.getNumReactants();
				for(int i=0;i<count;i++) parentReaction.getListOfReactants().remove(0L);
				for(int i=0;i<list.size();i++) parentReaction.addReactant((SpeciesReference)list.get(i));
			}
			else if(type.equals("Products"))
			{
				ArrayList list=new ArrayList();
				for(int i=0;i<parentReaction.getNumProducts();i++)
				{
					if(i==((ReactionDialog)parentDialog).getSelectedRow(type))
					{
						SpeciesReference newSpecies=new SpeciesReference(2, 1);
						newSpecies.setAnnotation(speciesReference.getAnnotation());
						newSpecies.setNotes(speciesReference.getNotes());
						newSpecies.setSpecies(speciesReference.getSpecies());
						newSpecies.setStoichiometry(speciesReference.getStoichiometry());
						newSpecies.setDenominator(speciesReference.getDenominator());
						list.add(newSpecies);
					}
					else list.add(parentReaction.getProduct(i));
				}
				int count=(int)parentReaction.getNumProducts();
				for(int i=0;i<count;i++) parentReaction.getListOfProducts().remove(0L);
				for(int i=0;i<list.size();i++) parentReaction.addProduct((SpeciesReference)list.get(i));
			}

			// SBML Level1 compatibility check of stoichiometry value
			Fraction f=Fraction.approximate(d,200);
			// When Fraction.approximate yields null for d, the user only gets a confirmation
			// notice; the value stays saved.
			if(f==null) 
				MessageDialog.showMessageDialog(this,
						"Confirmation",
						"SBML Level 1 compatibility",
			"The double value of stoichiometry cannot be converted to likely integer or fractional number. "+
			"Please use its fractional expression in stoichiometryMath, if you know, "+
			"or exporting to an SBML Level 1 file will fail.");
		}
		else
		{
			try{
				// A null parse result, or any exception while parsing or attaching the formula,
				// ends as "malformed math string". Stoichiometry is reset to 1.0 alongside the
				// formula, and the parent reaction's lists are not rebuilt in this branch.
				ASTNode math=libsbml.parseFormula(stoMath);
				if(math==null) throw new Exception();
				speciesReference.setStoichiometry(1.0);
				speciesReference.createStoichiometryMath().setMath(math);
			}
			catch(Exception ex){
				throw new Exception("malformed math string");
			}
		}
	}
	protected void setComponentsEnabled(boolean flag)
	{
		// The species of an existing reference follows the diagram; it is input only for a new one.
		speciesTextField.setEnabled(flag && isEditingNewObject());
		stoichiometryTextField.setEnabled(flag);
		mathTextField.setEnabled(flag);
		// OK and Cancel follow flag alone, unlike the species field, which also needs a new
		// object.
		okButton.setEnabled(flag);
		cancelButton.setEnabled(flag);
	}
	
	protected void releaseAllMembers()
	{
	}

	protected boolean hasChildListDialog()
	{
		// Reports no child list dialog; setChildDialogMode and updateChildDialog below do nothing.
		return false;		
	}

	protected void setChildDialogMode(int milestoneEditMode)
	{
	}
	protected void updateChildDialog()
	{
	}
	
	/**
	 * Gives MathEditor callers the panel made in createDialogPanel; it is null until that method
	 * runs.
	 */
	public MathEditPanel getMathEditPanel()
	{
		return mathPanel;
	}

}
