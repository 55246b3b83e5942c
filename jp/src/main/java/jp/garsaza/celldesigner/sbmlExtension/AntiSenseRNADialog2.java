/*
 * Hosts an AntiSenseRNAPanel in an SBaseDialog to edit an antisense RNA, given directly or looked
 * up in the SBModel by a Species id. setDialogFromObject loads a deep clone into the panel with a
 * paint scheme built from the type's colour settings. Commit paths fill a fresh AntiSenseRNA from
 * the panel with setObjectFromDialog and pass it, with the target, to sbmodel.antisensernaUpdated.
 * Panel changes mark the dialog as edited through someFieldIsEdited.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.SBaseDialog;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class AntiSenseRNADialog2 extends SBaseDialog implements AntiSenseRNAPanelListener{
    private AntiSenseRNAPanel antisensernaPanel;
    protected ModificationRegionDialog2 mDialog;
    /**
     * Resolves Species to antisense RNAs and applies updates; while it is null, commits leave the
     * model unchanged.
     */
    SBModel sbmodel = null;
    

    // constructor
    public AntiSenseRNADialog2(){
        super();
    }
    public AntiSenseRNADialog2(Dialog owner){
        super(owner);
    }
    public AntiSenseRNADialog2(Frame owner){
        super(owner);
    }

    public void setDialogByArg(String name){
        antisensernaPanel.setAntiSenseRNAName(name);
    }

    /**
     * The region dialog is made first because the panel needs it at construction. With the panel's
     * width of 320, the text width is 200, and the buttons sit seven baselines below a 10-pixel
     * offset.
     */
    protected JPanel createDialogPanel(){
        mDialog = new ModificationRegionDialog2(this);
        mainPanel = new JPanel();
        mainPanel.setLayout(null);
        antisensernaPanel = new AntiSenseRNAPanel(this, mDialog);
        // the panel is as wide as its labels need
        antisensernaPanel.setBounds(new Rectangle(0, 0, antisensernaPanel.getWidth(), 160));
        mainPanel.add(antisensernaPanel);
        antisensernaPanel.setAntiSenseRNAPanelListener(this);
        LABEL_WIDTH = 90;
        TEXT_WIDTH = antisensernaPanel.getWidth() - 120;
        setLayoutConstants();
        BUTTON_POSITION_Y = 10 + 7 * BASELINE_SKIP;
        setDefaultButtonsLayout();
        addDefaultButtonsToPanel();
        return mainPanel;
    }

    protected SBase createInitialObject(){
        return new AntiSenseRNA();
    }

    /**
     * Accepts an AntiSenseRNA, or a Species resolved through sbmodel by its id; any other object,
     * or an id that does not resolve, leaves the panel unchanged.
     */
    protected void setDialogFromObject(SBase sbase){
        if(sbase == null) return;
        AntiSenseRNA rna = null;
        if(sbase instanceof AntiSenseRNA){
            rna = (AntiSenseRNA)sbase;
        }else if(sbase instanceof Species){
            Species sp = (Species)sbase;
            if (sbmodel != null) rna = sbmodel.getAntiSenseRNA(sp.getId());
        }
        if (rna == null) return;
        // the panel edits a copy so that cancel leaves the original untouched
        AntiSenseRNA copy = rna.deepClone();
        String code = rna.getType();
        Color color = SpeciesColorScheme.getColor(code);
        // Line width comes from the type's colour-scheme setting.
        Stroke stroke = new BasicStroke((float)SpeciesColorScheme.getLineWidth(code), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        PaintScheme scheme = SpeciesColorScheme.getScheme(code);
        scheme.setColor(color);
        scheme.setStroke(stroke);
        antisensernaPanel.setPaintScheme(scheme);
        antisensernaPanel.setAntiSenseRNA(copy);
    }

    /**
     * Copies id, name, type and regions from the panel's object into sbase; a non-empty id must
     * pass SId.check, and a failure becomes a plain Exception with a fixed message.
     */
    protected void setObjectFromDialog(SBase sbase) throws Exception{
        if(sbase == null) return;
        AntiSenseRNA rna = (AntiSenseRNA)sbase;
        AntiSenseRNA edited = antisensernaPanel.getAntiSenseRNA();
        try{
            if(!edited.getId().equals("")) SId.check(edited.getId());
            rna.setId(edited.getId());
        }catch(SIdFormatException e){
            throw new Exception("malformed id string");
        }
        rna.setName(edited.getName());
        rna.setType(edited.getType());
        Vector rnaResidues = rna.getListOfRegions();
        Vector editedResidues = edited.getListOfRegions();
        // The list is replaced, but the region objects themselves are shared with the panel's
        // object, not copied.
        rnaResidues.clear();
        for(int i=0; i<editedResidues.size(); i++){
            SBase residue = (SBase)editedResidues.get(i);
            rnaResidues.add(residue);
        }
    }

    /**
     * One flag drives enabling, editing and the OK button.
     */
    protected void setComponentsEnabled(boolean isEnabled){
        antisensernaPanel.setEnabled(isEnabled);
        antisensernaPanel.setEditable(isEnabled);
        okButton.setEnabled(isEnabled);
    }

protected void releaseAllMembers(){
}

/**
 * Reports no child list dialog; the child hooks around it do nothing.
 */
protected boolean hasChildListDialog(){
	return false;
}

protected void setChildDialogMode(int SBaseListSelectionMode){
}

protected void updateChildDialog(){
}


    public void mShapeSelected(ModificationShape mShape){
    }
    public void mShapeDeselected(ModificationShape mShape){
    }  
    /**
     * Every panel change is reported to the base dialog as a field edit.
     */
    public void panelStateChanged(){
    	super.someFieldIsEdited();
    }
    
    public void setObject(SBase sbase){
    	super.setObject(sbase);
		updateApproveLabel();		 
    }

    public void setNewObject(){
    	super.setNewObject();
		updateApproveLabel();		 
    }

    public void show(){
		updateApproveLabel();		 
        super.show();
    }

    protected void okButton_actionPerformed(){
        // a new antisense RNA is added through the list panel (SBaseDialog's create path)
        if(isEditingNewObject()){ super.okButton_actionPerformed(); return; }
        // When the dialog holds a Species, it is replaced by the model's antisense RNA with that
        // id before the update.
        try{
        	if(sbmodel!=null){
    	        AntiSenseRNA changes=new AntiSenseRNA();
    	        setObjectFromDialog(changes);
    	        if(!(getObject() instanceof AntiSenseRNA) && getObject() instanceof Species){
    	        	setObject(sbmodel.getAntiSenseRNA( ((Species)getObject()).getId()));
    	        	sbmodel.antisensernaUpdated((AntiSenseRNA)super.getObject(), changes);        	        	
    	        }else{
    	        	sbmodel.antisensernaUpdated((AntiSenseRNA)getObject(), changes);        	
    	        }
        	}
        }catch(Exception e){            
            // Errors show in a warning box; the approve label and change notices below still run.
            JOptionPane.showMessageDialog(this, e.getMessage(), "Confirmation", JOptionPane.WARNING_MESSAGE); 
        }
		updateApproveLabel();
		MainWindow.getLastInstance().SBaseChanged(getObject());
		// After a commit, every reaction in the current model is also reported as changed.
		ListOf listOfReaction = MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel().getListOfReactions();
		for(int i=0; i<listOfReaction.size(); i++){
			MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
		}
    }

    /**
     * Same steps as the OK path, but returns whether the update ran without an exception and
     * reports the change object rather than the target.
     */
    public boolean update_actionPerformed(){
    	boolean returnval;
        try{
           	if(sbmodel!=null){
        	    AntiSenseRNA changes=new AntiSenseRNA();
    	        setObjectFromDialog(changes);
        	    if(!(getObject() instanceof AntiSenseRNA) && getObject() instanceof Species){
    	        	setObject(sbmodel.getAntiSenseRNA( ((Species)getObject()).getId()));
        	    }
        	    sbmodel.antisensernaUpdated((AntiSenseRNA)super.getObject(), changes);
        		System.out.println("asRNA CHANGED FROM DIALOG");
        		MainWindow.getLastInstance().SBaseChanged(changes);
           	}
           	returnval = true;
        }catch(Exception e){            
        	e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Confirmation", JOptionPane.WARNING_MESSAGE); 
            returnval = false;
        }
		updateApproveLabel();
		return returnval;
    }


    protected void cancelButton_actionPerformed(){
        super.cancelDialog();
    }
	public void setSBModel(SBModel sbmodel) {
		this.sbmodel = sbmodel;
	}

}
