/*
 * Edits a Gene inside the SBaseDialog framework by hosting a GenePanel and a region editor.
 * setDialogFromObject resolves a Gene, or a Species through the model, and loads a deep clone so
 * edits stay off the original until approved. On approval, setObjectFromDialog copies the panel's
 * gene into a fresh Gene, SBModel.geneUpdated applies it, and MainWindow is told the object
 * changed. Panel edits reach the dialog through the GenePanelListener callbacks, which mark the
 * dialog as edited.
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
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.SBaseDialog;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class GeneDialog2 extends SBaseDialog implements GenePanelListener{
	
	private GenePanel genePanel;
	protected	ModificationRegionDialog2	mDialog;
	/**
	 * Needed to resolve a Species to its Gene and to apply updates; while it is null, approval
	 * never calls geneUpdated.
	 */
	SBModel sbmodel = null;
	public GeneDialog2(){
	super();
}
public GeneDialog2(Dialog dialog){
	super(dialog);
}
public GeneDialog2(Frame parent){
	super(parent);
}
	public void setDialogByArg(String arg) {
		genePanel.setGeneName(arg);
	}
	@Override
	protected JPanel createDialogPanel() {
		// The region editor is built first because the GenePanel constructor takes it.
		mDialog = new ModificationRegionDialog2(this);
		mainPanel = new JPanel();
		mainPanel.setLayout(null);
		genePanel = new GenePanel(this,mDialog);
		// the panel is as wide as its labels need
		genePanel.setBounds(new Rectangle(0,0,genePanel.getWidth(),160));
		mainPanel.add(genePanel);
		genePanel.setGenePanelListener(this);
		
		LABEL_WIDTH=90;
		// Widths come from the panel's width: 320 gives a text width of 200.
		TEXT_WIDTH=genePanel.getWidth()-120;		
		setLayoutConstants();
		
		// Default buttons go seven baseline rows down, below the panel.
		BUTTON_POSITION_Y = 10 + 7 * BASELINE_SKIP ;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		
		return mainPanel;
	}

	@Override
	protected SBase createInitialObject() {
		return new Gene();
	}

	@Override
	protected void setDialogFromObject(SBase sbase) {
		// A null object, or a Species with no model or no matching gene, leaves the panel as it
		// was.
		if(sbase == null)
			return;
		Gene gene = null;
		if(sbase instanceof Gene)
			gene = (Gene)sbase;
		else if(sbase instanceof Species)
		{
			Species sp = (Species)sbase;
			if (sbmodel != null) gene = sbmodel.getGene(sp.getId());
		}
		if (gene == null) return;
		// The panel edits only the clone; the original changes only through setObjectFromDialog.
		Gene cloneGene = gene.deepClone();
		
		String		code = gene.getType() ;
		
		Color color = SpeciesColorScheme.getColor(code);
		
		// Colour and line width follow the gene type, and the scheme is set before setGene so
		// initPanel does not build its fallback.
		Stroke stroke = new BasicStroke((float)SpeciesColorScheme.getLineWidth(code), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		
		PaintScheme scheme = SpeciesColorScheme.getScheme(code);
		scheme.setColor(color);
		scheme.setStroke(stroke);
		
		// for dialog
		genePanel.setPaintScheme(scheme);
		genePanel.setGene(cloneGene);



	}

	@Override
	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if(sbase == null)
			return;
		Gene gene =(Gene)sbase;
		Gene cloneGene = genePanel.getGene();
	
		try {
			if(!cloneGene.getId().equals("")) SId.check(cloneGene.getId());
			gene.setId(cloneGene.getId());
		} catch (SIdFormatException e){
			throw new Exception("malformed id string");
		}
		gene.setName(cloneGene.getName());
		
		
		gene.setType(cloneGene.getType());
		Vector v = gene.getListOfRegions();
		Vector v2 = cloneGene.getListOfRegions();
		// Region objects move over by reference after the clear, so the target shares them with
		// the panel's gene.
		v.clear();
		
		for(int i = 0 ; i < v2.size(); i++)
		{
			SBase  value = (SBase)v2.get(i);
			v.add(value);
			
		}
		
		
	}

	@Override
	protected void setComponentsEnabled(boolean isEnabled) {
		genePanel.setEnabled(isEnabled);
		genePanel.setEditable(isEnabled);
		okButton.setEnabled(isEnabled);


	}

	@Override
	protected void releaseAllMembers() {

	}

	@Override
	protected boolean hasChildListDialog() {
		return false;
	}

	@Override
	protected void setChildDialogMode(int iMode) {

	}

	@Override
	protected void updateChildDialog() {

	}

	public void mShapeSelected(ModificationShape mShape){};
	public void mShapeDeselected(ModificationShape mShape){};
	/**
	 * Called by the panel on name edits, type changes, region edits and drags, and marks the
	 * dialog as modified.
	 */
	public void panelStateChanged()
	{
		super.someFieldIsEdited();
	}
	@Override
	public void setObject(SBase object) {
	
		 super.setObject(object);
		updateApproveLabel();
	}
	@Override
	public void setNewObject() {
	
		 super.setNewObject();
		   updateApproveLabel();
	}
	
	@Override
	public void show()
	{
		this.updateApproveLabel();
		super.show();
	}
/**
 * For an existing object, a Species is first swapped for its Gene, then the model receives the old
 * and new values. MainWindow is notified for the object and for every reaction in the current
 * model, even when applying failed.
 */
protected void okButton_actionPerformed()	{
	// a new gene is added through the list panel (SBaseDialog's create path)
	if(isEditingNewObject()){ super.okButton_actionPerformed(); return; }
	try
	{
		if(sbmodel != null)
		{
			Gene p = new Gene();
			setObjectFromDialog(p);
			if(!(this.getObject() instanceof Gene) && this.getObject() instanceof Species)
			{
				this.setObject(sbmodel.getGene(((Species)this.getObject()).getId()));
				sbmodel.geneUpdated((Gene)super.getObject(), p);
			}
			else
			{
				sbmodel.geneUpdated((Gene)this.getObject(), p);
			}
		}
	}
	catch(Exception e)
	{
		JOptionPane.showMessageDialog(this, e.getMessage(),"Confirmation", JOptionPane.WARNING_MESSAGE);
	}
	updateApproveLabel();
	jp.garsaza.celldesigner.MainWindow th = jp.garsaza.celldesigner.MainWindow.getLastInstance();
	th.SBaseChanged(this.getObject());
	jp.garsaza.celldesigner.SBModel sba = th.getCurrentModel().getSBModel();
	org.sbml.libsbml.ListOf lb = sba.getModel().getListOfReactions();
	for(int i = 0 ; i < lb.size(); i++)
	{
		th.SBaseChanged(lb.get(i));
	}
}
	
	  /**
	   * Same apply path without the reaction refresh; returns false and shows a warning if
	   * building or applying the gene throws.
	   */
	  public boolean update_actionPerformed() {
			boolean	returnval;
		try
		{
			if(sbmodel != null)
			{
				Gene p = new Gene();
				setObjectFromDialog(p);
				if(!(this.getObject() instanceof Gene) && this.getObject() instanceof Species)
				{
					// a species was selected: edit its gene instead
					this.setObject(sbmodel.getGene(((Species)this.getObject()).getId()));
				}
				sbmodel.geneUpdated((Gene)super.getObject(), p);
				System.out.println("Gene CHANGED FROM DIALOG");
				jp.garsaza.celldesigner.MainWindow th = jp.garsaza.celldesigner.MainWindow.getLastInstance();
				th.SBaseChanged(this.getObject());
			}

			returnval = true;
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(),"Confirmation", JOptionPane.WARNING_MESSAGE);
			returnval = false;
		}
		updateApproveLabel();
		
		return returnval;
		
	}
protected void cancelButton_actionPerformed()	{
	super.cancelDialog();
}
public void setSBModel(SBModel sbmodel)
{
	this.sbmodel = sbmodel;
}

}
