/*
 * Edits a species concentration rule through three text fields: formula, type and species.
 * createDialogPanel lays them out at fixed coordinates and attaches the inherited docListener to
 * each; setDialogFromObject copies a Rule into the fields, and setObjectFromDialog checks the
 * fields and writes them back, throwing an Exception with a short message on bad input.
 * createInitialObject supplies a fresh Level 2 Version 1 AssignmentRule marked with the Level 1
 * species concentration rule type code. The dialog has no child list dialog, so the child hooks do
 * nothing.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.libsbml;

/**
 * A dialog window for SpeciesConcentrationRule element.
 * 
 */

public class SpeciesConcentrationRuleDialog extends SBaseDialog
{
    /////////////////////////////////////////////////////////////////
    // instance variables
    /////////////////////////////////////////////////////////////////
    private JTextField formulaTextField;
    private JTextField typeTextField;
    private JTextField speciesTextField;
    

    /////////////////////////////////////////////////////////////////
    // constructor
    /////////////////////////////////////////////////////////////////
    public SpeciesConcentrationRuleDialog()
    {
        super();
    }


    //--------------------------------------------------------------
    public SpeciesConcentrationRuleDialog(Dialog owner)
    {
        super(owner);
    }

    //--------------------------------------------------------------
    public SpeciesConcentrationRuleDialog(Frame owner)
    {
        super(owner);
    }



    /////////////////////////////////////////////////////////////////
    // public method
    /////////////////////////////////////////////////////////////////
    public void setDialogByArg(String formula, String type, String species)
    {
        // The strings go into the fields unchecked; the fields exist only after createDialogPanel
        // has run.
        formulaTextField.setText(formula);
        typeTextField.setText(type);
        speciesTextField.setText(species);
    }


    /////////////////////////////////////////////////////////////////
    // protected method
    /////////////////////////////////////////////////////////////////
    //------------------------------------------------------------------
    protected JPanel createDialogPanel()
    {
        // With no layout manager each component's setBounds fixes its place: rows at y 10, 34 and
        // 58, 24 pixels apart, labels at x 10 and fields at x 70.
        mainPanel = new JPanel();
        mainPanel.setLayout( null );

        // ----
        JLabel formulaLabel = new JLabel("formula");
        formulaLabel.setBounds(new Rectangle( 10, 10, 120, 20) );
        mainPanel.add(formulaLabel, null);
        formulaTextField = new JTextField();
        formulaTextField.setBounds(new Rectangle( 70, 10, 300, 20) );
        formulaTextField.setEditable(true);
        // Any edit in this field notifies the docListener inherited from SBaseDialog, as with the
        // other two fields.
        formulaTextField.getDocument().addDocumentListener(docListener);
        mainPanel.add(formulaTextField, null);

        // ----
        JLabel typeLabel = new JLabel("type");
        typeLabel.setBounds(new Rectangle( 10, 34, 120, 20) );
        mainPanel.add(typeLabel, null);
        typeTextField = new JTextField();
        typeTextField.setBounds(new Rectangle( 70, 34, 300, 20) );
        typeTextField.setEditable(true);
        typeTextField.getDocument().addDocumentListener(docListener);
        mainPanel.add(typeTextField, null);

        // ----
        JLabel speciesLabel = new JLabel("species");
        speciesLabel.setBounds(new Rectangle( 10, 58, 120, 20) );
        mainPanel.add(speciesLabel, null);
        speciesTextField = new JTextField();
        speciesTextField.setBounds(new Rectangle( 70, 58, 300, 20) );
        speciesTextField.setEditable(true);
        speciesTextField.getDocument().addDocumentListener(docListener);
        mainPanel.add(speciesTextField, null);
       
        // adjust
        this.LABEL_WIDTH = 50;
        this.TEXT_WIDTH = 300;
        setLayoutConstants();
        this.BUTTON_POSITION_Y = 10 + BASELINE_SKIP * 4;
        setDefaultButtonsLayout();

        // Buttons are added only after their layout has been set.
        addDefaultButtonsToPanel();
        return mainPanel;
    }


    //---------------------------------------------------------------------------
    protected SBase createInitialObject()
    {
        // Empty rule filled in later by setObjectFromDialog.
        // A species concentration rule is an assignment rule to a species.
        AssignmentRule rule = new AssignmentRule(2, 1);
        // The type code marks this assignment rule as a species concentration rule for Level 1
        // output.
        rule.setL1TypeCode(libsbml.SBML_SPECIES_CONCENTRATION_RULE);
        return rule;
    }


    //---------------------------------------------------------------------------
    protected  void setDialogFromObject(SBase sbase)
    {
        if (sbase == null) return;
      
        // Any SBase that is not a Rule fails this cast with a ClassCastException.
        Rule speciesConcentrationRule = (Rule) sbase;

        String formula = speciesConcentrationRule.getFormula();
        formulaTextField.setText(formula);
        formulaTextField.setCaretPosition(formula.length());
        // A rate rule shows as "rate", any other rule as "scalar".
        String type = speciesConcentrationRule.isRate() ? "rate" : "scalar";
        typeTextField.setText(type);
        typeTextField.setCaretPosition(type.length());
        // The rule's variable holds the species id.
        String species = speciesConcentrationRule.getVariable();
        speciesTextField.setText(species);
        speciesTextField.setCaretPosition(species.length());
    }



    //---------------------------------------------------------------------------
    protected void setObjectFromDialog(SBase sbase) throws Exception
    {
        if (sbase == null) return;
      
        Rule speciesConcentrationRule = (Rule) sbase;

        String value;

        value = formulaTextField.getText();
        try 
        {   
            // The evaluator is built only to check that the formula parses; the formula is written
            // only if it does, and any failure becomes a generic message.
            new KineticLawFormulaEvaluator(value);
            speciesConcentrationRule.setFormula(value);

        } catch (Exception e) 
        {
            throw new Exception("malformed formula string");
        }

        value = typeTextField.getText();
        // The type code is set again so the rule keeps the species concentration rule type.
        speciesConcentrationRule.setL1TypeCode(libsbml.SBML_SPECIES_CONCENTRATION_RULE);
        
        value = speciesTextField.getText();
        try {
            // If the id fails SId.check the variable stays unchanged, but the formula and type
            // code have already been written.
            SId.check(value);
            speciesConcentrationRule.setVariable(value);

        } catch (SIdFormatException e) 
        {
            throw new Exception("malformed species string");
        }
      
    }


    //---------------------------------------------------------------------------
    protected void setComponentsEnabled(boolean isEnabled)
    {
        formulaTextField.setEnabled(isEnabled);
        typeTextField.setEnabled(isEnabled);
        speciesTextField.setEnabled(isEnabled);

        okButton.setEnabled(isEnabled);
        // Cancel stays enabled even when editing is disabled, so the dialog can always be closed.
        cancelButton.setEnabled(true);
    }

    
    //---------------------------------------------------------------------------
    protected void releaseAllMembers()
    {
    }
    


    //--------------------------------------------------------------------------
    protected boolean hasChildListDialog()
    { return false; }

    /**
     * There are no child dialogs, so the mode and update hooks do nothing.
     */
    protected void setChildDialogMode(int mode){};
    protected void updateChildDialog(){}
    


}
