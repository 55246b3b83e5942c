/*
 * Builds a fixed-layout Swing panel for editing an antisense RNA. It has a name field, a type
 * combo filled from SBFactory's compatible codes, add, edit and delete buttons, and a
 * MASRShapesPanel that draws each region as a ModificationShape. setAntiSenseRNA stores the
 * object, and initPanel rebuilds three pieces of state from its region list: editingModifications,
 * mShapes and the residue id counter. Mouse and key listeners read the panel's selected, isEnabled
 * and isEditable fields to select, drag and delete regions, while the buttons route through
 * actionPerformed. Region edits go straight into the held object; name and type are written back
 * only by getAntiSenseRNA.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SpeciesSymbol;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;

public class AntiSenseRNAPanel extends JPanel implements ActionListener{
	/**
	 * Optional observer; every use of it in this class is guarded by a null check, so the panel
	 * works without one.
	 */
	AntiSenseRNAPanelListener listener = null;

	private JTextField antisensernaNameField;
  
	private JComboBox antisensernaTypeCombo;

	private  JButton addResidueButton;
	private  JButton editResidueButton;
	private  JButton removeResidueButton; 

	private  MASRShapesPanel mShapesPanel;
 
  
	/**
	 * Object under edit; adding, removing and dragging regions change its region list directly,
	 * while name and type are copied in only by getAntiSenseRNA.
	 */
	private AntiSenseRNA  editingAntiSenseRNA = null;
  
	/**
	 * One Modification per region, in region order, rebuilt by initPanel and handed out by
	 * getModifications.
	 */
	private Vector  editingModifications = new Vector();
	/**
	 * Shapes in region order, passed to mShapesPanel through setModificationShapes after each
	 * change so the drawing matches this list.
	 */
	private Vector  mShapes = new Vector();
  
	/**
	 * Highlighted shape or null; null disables edit and delete and makes the key, drag, edit and
	 * remove handlers return early.
	 */
	private ModificationShape  selected = null;
	private boolean isEnabled = true;
	private boolean isEditable = true;
  
	private ResidueNamespace  residueNamespace = new ResidueNamespace();
  
	private MyMouseListener  myMouseListener;
	private MyKeyListener  myKeyListener;
	Dialog pDialog;
	ModificationRegionDialog2  mDialog;

	private PaintScheme painter = null;
  
	/**
	 * Makes region ids as the prefix tr plus a counter, e.g. tr1, tr2; the counter is reseeded
	 * from loaded ids before new ones are made.
	 */
	private class ResidueNamespace{
		private int residueCnt;
		private String residueNametag;
		ResidueNamespace(){
			residueCnt = 0;
			residueNametag = "tr";
		}

		public String createNewResidueId(){
			residueCnt ++;
			return residueNametag + residueCnt;
		}
		/**
		 * Sets the counter to the larger of the region count and the highest number parsed after
		 * the prefix. Example: ids tr1 and tr7 give count 2 and max 7, so the next id is tr8; a
		 * suffix that fails to parse is ignored but still adds to the count.
		 */
		private void initResidueMaxId(Vector list){
			residueCnt =0;
			int maxCnt = 0;
			for(int i=0; i<list.size(); i++){
				ModificationRegion r = (ModificationRegion) list.get(i);
				residueCnt ++;
				String id = r.getId();
				String cntStr = id.substring(residueNametag.length());
				if(!cntStr.equals("")){
					try{
						int cnt = Integer.parseInt(cntStr);
							if(cnt > maxCnt) maxCnt = cnt;
					}catch(Exception e){
					}
				}
			}
			if(residueCnt < maxCnt) residueCnt = maxCnt;
		}
	}
  
	/**
	 * Deletes the selected region on Delete or Backspace, and only while a region is selected and
	 * the panel is enabled and editable.
	 */
	private static class MyKeyListener extends KeyAdapter{
		final AntiSenseRNAPanel panel;
		MyKeyListener(AntiSenseRNAPanel panel){
			this.panel = panel;
		}
		public void keyPressed(KeyEvent e){
			if (panel.selected == null) return;
			if (!panel.isEnabled) return;
			if (!panel.isEditable) return;
    
			if(e.getKeyCode() == KeyEvent.VK_DELETE ||
				e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				panel.removeResidue_performed();
			}
		}
	}
 
	/**
	 * Handles presses and drags on the shapes panel; downX and downY keep the last press point.
	 */
	private static class MyMouseListener extends MouseInputAdapter{
		int downX;
		int downY;
		MASRShapesPanel mShapesPanel;
		final AntiSenseRNAPanel panel;
		public MyMouseListener(AntiSenseRNAPanel panel, MASRShapesPanel mShapesPanel) {
			this.panel = panel;
			downX = 0;
			downY = 0;
			this.mShapesPanel = mShapesPanel;
		}
		public void mousePressed(MouseEvent e){
			if (!panel.isEnabled) return;
			downX = e.getX();
			downY = e.getY();
			// The old selection is kept for the listener events and then cleared, so a press on
			// empty space ends with nothing selected.
			ModificationShape prevSelected = panel.selected;
			if (panel.selected != null){
				panel.selected.setSoloHighlighted(false);
				panel.selected = null;
			}
			// Scans from the last shape back, so where shapes overlap the later one in the list is
			// picked.
			for(int i=panel.mShapes.size()-1; i>=0; i--){
				ModificationShape mShape = (ModificationShape) panel.mShapes.elementAt(i);
				if (mShape.inShape(downX, downY)){
					panel.selected = mShape;
					panel.selected.setSoloHighlighted(true);
					break;
				}
			}
			panel.setResidueRelatedEnability();
			panel.pDialog.repaint();
			// If the region dialog is already open, a press retargets it to the clicked region;
			// otherwise a double click opens it through editResidue_performed.
			if (panel.selected!=null && panel.isEditable){
				ModificationRegion rs = panel.selected.getModificationRegion();
				if (panel.mDialog.isShowing()){
					panel.mDialog.setModificationRegion(rs);
				}else if (e.getClickCount() > 1) {
					panel.editResidue_performed();
				}
			}
			// Fires events only for real changes: deselect, select, or both when switching shapes;
			// pressing the same shape again fires nothing.
			if (panel.listener != null ) {
				if(prevSelected != null && panel.selected == null) {
					panel.listener.mShapeDeselected(prevSelected);
				}
				else if(prevSelected == null && panel.selected != null) {
					panel.listener.mShapeSelected(panel.selected);
				}
				else if(prevSelected != null && panel.selected != null) {
					if (prevSelected != panel.selected){
						panel.listener.mShapeDeselected(prevSelected);
						panel.listener.mShapeSelected(panel.selected);
					}
				}
			}
			prevSelected=null;
		}
		public void mouseDragged(MouseEvent e) {
			if (panel.selected == null) return;
			if (!panel.isEnabled) return;
			if (!panel.isEditable) return;
			// The two points give the left and right x of the range a region may move in;
			// positions are fractions of that width.
			Point2D.Double range [] = mShapesPanel.getMovingRange();
			double w = range[1].x - range[0].x;
			double size = panel.selected.getModificationRegion().getSize();
			double maxPos = 1.0 - size;
			double pos = 0.0;
			// Centres the region on the cursor as a fraction of the width, then clamps to [0, 1 -
			// size]. Example: range x 10 to 210 (w 200), size 0.3, mouse x 110 gives 100/200 -
			// 0.15 = 0.35; mouse x 200 gives 0.8, clamped to 0.7.
			pos = ((double) (e.getX() - range[0].x)) / w - ((double) size)/2.0 ; 
			if (pos > maxPos) pos = maxPos;
			if (pos < (double) 0.0) pos = (double) 0.0;  
			panel.selected.getModificationRegion().setPos(pos);
			panel.pDialog.repaint();
			if(panel.listener!=null){
				panel.listener.panelStateChanged();
			}
		}
	}
  
  
	/**
	 * Places every child at absolute bounds in a 320 by 160 panel, fills the type combo and wires
	 * listeners; the key listener is attached to pDialog, not to this panel.
	 */
	public AntiSenseRNAPanel(JDialog pDialog, ModificationRegionDialog2 mDialog){
		super();
    
		this.pDialog = pDialog;
		this.mDialog = mDialog;
		this.setLayout(null);
		this.setSize(320, 160);
 
		JLabel  labelAntiSenseRNAName =  new JLabel ( "name" );
		labelAntiSenseRNAName.setBounds( new Rectangle( 10, 4, 90, 20 ) );
		this.add(labelAntiSenseRNAName, null);
		antisensernaNameField = new JTextField ( );
		antisensernaNameField.setBounds( new Rectangle( 100, 4, 200, 20 ) );
		// Each insert or remove in the name text counts as an edit; attribute-only changes are
		// ignored.
		antisensernaNameField.getDocument().addDocumentListener(
			new DocumentListener(){
				public void changedUpdate(DocumentEvent e){}
				public void insertUpdate(DocumentEvent e) {
					if(listener!=null){
						listener.panelStateChanged();
					}
				}
				public void removeUpdate(DocumentEvent e) {
					if(listener!=null){
						listener.panelStateChanged();
					}
				}
			}
		);
		this.add(antisensernaNameField, null);

		JLabel  labelAntiSenseRNAType =  new JLabel ( "type" );
		labelAntiSenseRNAType.setBounds( new Rectangle( 10, 28, 90, 20 ) );
		this.add(labelAntiSenseRNAType, null);

		antisensernaTypeCombo = new JComboBox ( );
		antisensernaTypeCombo.setBounds( new Rectangle( 100, 28, 200, 20 ) );
		this.add(antisensernaTypeCombo, null);

    
		JLabel  labelResidue =  new JLabel ( "regions" );
		labelResidue.setBounds( new Rectangle( 10, 52, 114, 20) );
		this.add(labelResidue, null);
 
 
		addResidueButton = new JButton ( "add.." );
		addResidueButton.setBounds( new Rectangle( 10, 76, 80, 20 ) );
		this.add(addResidueButton, null);
 
		editResidueButton = new JButton ( "edit.." );
		editResidueButton.setBounds( new Rectangle( 10, 100, 80, 20 ) );
		this.add(editResidueButton, null);
 
		removeResidueButton = new JButton ( "del.." );
		removeResidueButton.setBounds( new Rectangle( 10, 128, 80, 20 ) );
		this.add(removeResidueButton, null);
 
		mShapesPanel = new MASRShapesPanel(200, 100);
		mShapesPanel.setBounds(new Rectangle(100, 56, 200, 100) );
		this.add(mShapesPanel, null);
    
    
		// Only codes that SBFactory reports as antisense RNA are listed, in the order returned.
		Vector  codes = SBFactory.getCompatibleSymbolCodes("ANTISENSE_RNA");
		int index = 0;
		for (int i = 0; i < codes.size(); ++i) {
			String  code  =  (String ) codes.elementAt(i);
			if(SBFactory.isAntiSenseRNA(code)) {
				antisensernaTypeCombo.insertItemAt(code, index++);
			}
		}
		myKeyListener=  new MyKeyListener(this);
		pDialog.addKeyListener(myKeyListener);
    
		antisensernaTypeCombo.addActionListener(this);
		addResidueButton.addActionListener(this);
		editResidueButton.addActionListener(this);
		removeResidueButton.addActionListener(this);
    
		myMouseListener= new MyMouseListener(this, mShapesPanel);
		mShapesPanel.addMouseListener(myMouseListener);
		mShapesPanel.addMouseMotionListener(myMouseListener);
  }
 
  public void setAntiSenseRNAName(String name){
    antisensernaNameField.setText(name);
  }
  public void setPaintScheme(PaintScheme scheme){
	  painter =scheme;
	  mShapesPanel.setPaintScheme(scheme);
  }
  /**
   * Detaches every listener this panel added and drops its references; call it last, since later
   * calls reaching mShapesPanel, pDialog or the namespace would meet null fields.
   */
  public void releaseAll(){
    mShapesPanel.removeMouseListener(myMouseListener);
    mShapesPanel.removeMouseMotionListener(myMouseListener);
    myMouseListener = null;
    removeResidueButton.removeActionListener(this);
    editResidueButton.removeActionListener((ActionListener) this);
    addResidueButton.removeActionListener(this);
    antisensernaTypeCombo.removeActionListener(this);
    pDialog.removeKeyListener(myKeyListener);
    myKeyListener=null;
    selected = null;
    residueNamespace = null;
    editingAntiSenseRNA = null;
    mShapes.clear();
    mShapes = null;
    mShapesPanel.releaseAll();
    mShapesPanel = null;
    mDialog = null;
    pDialog = null;    
  }
   
  /**
   * Dispatches by event source; each source matches at most one of the four checks.
   */
  public void actionPerformed(ActionEvent e){ 
    if ( e.getSource( ).equals( antisensernaTypeCombo  ) ) {
    	antisensernaTypeCombo_performed( );
    }
    
	if ( e.getSource( ).equals( addResidueButton ) ) {
		addResidue_performed( );
	}
 
    
	if ( e.getSource( ).equals( editResidueButton ) ) {
		editResidue_performed( );
	} 
    
	if ( e.getSource( ).equals( removeResidueButton ) ) {
		removeResidue_performed( );
	}
  }
    
	public void  setAntiSenseRNAPanelListener(AntiSenseRNAPanelListener listener){
    this.listener = listener;
  }
   
  
  public void setSymbolBounds(Rectangle2D.Double bounds){
	  mShapesPanel.buildSymbolBounds(bounds);
  }
  /**
   * Disabling clears the name, selects the ANTISENSE_RNA type, removes the symbol and turns
   * editing off; enabling does not turn editing back on, which takes setEditable(true).
   */
  public void setEnabled(boolean isEnabled){
    this.isEnabled = isEnabled;
    antisensernaNameField.setEnabled(isEnabled);
    antisensernaTypeCombo.setEnabled(isEnabled);
    if(!isEnabled){
      antisensernaNameField.setText("");
      antisensernaTypeCombo.setSelectedItem("ANTISENSE_RNA");
      mShapesPanel.setSpeciesSymbol(null);
      setEditable(false);
    }
  }
  
  /**
   * Sets the same two fields as setEnabled, so whichever of the two runs last decides their state.
   */
  public void setEditable(boolean isEditable){
    this.isEditable = isEditable;
    antisensernaNameField.setEnabled(isEditable);
    antisensernaTypeCombo.setEnabled(isEditable);
    setResidueRelatedEnability();
  }
  
  /**
   * Add needs only editability; edit and delete also need a selection.
   */
  private void setResidueRelatedEnability(){
    addResidueButton.setEnabled(isEditable);
    editResidueButton.setEnabled(isEditable && selected != null);
    removeResidueButton.setEnabled(isEditable && selected != null);
  }
  
	/**
	 * Stores the object and rebuilds the panel with a new Modification for every region.
	 */
	public void setAntiSenseRNA(AntiSenseRNA s){
		Vector  residues =  s.getListOfRegions();
		int sz=residues.size();
		editingAntiSenseRNA = s;    
		initPanel(null);
	}
	/**
	 * Same as above, but reuses any Modification in initial_modifications whose residue equals a
	 * region id.
	 */
	public void setAntiSenseRNA(AntiSenseRNA s, 
				  Vector  initial_modifications)
	{
		Vector  residues =  s.getListOfRegions();
		int sz=residues.size();
		editingAntiSenseRNA = s;    
		initPanel(initial_modifications);
	}
  
	/**
	 * Rebuilds all editing state from editingAntiSenseRNA; does nothing when it is null.
	 */
	private void initPanel(Vector  initial_modifications){

		if (editingAntiSenseRNA == null) return;
    
    
		String  name = editingAntiSenseRNA.getName();
		antisensernaNameField.setText(name);

		String  type = editingAntiSenseRNA.getType();
		antisensernaTypeCombo.setSelectedItem(type);

		SpeciesSymbol symbol = (SpeciesSymbol) SBFactory.createSymbol(type);
		// Falls back to the type's colour scheme when setPaintScheme was not called first.
		if(painter ==null){
		  if(Preference.isDebug){
			  System.out.println("ERROR : AntiSenseRNAPanel.initPanel() : painter == null");
		  }
		  Color color = SpeciesColorScheme.getColor(type);
		  painter = SpeciesColorScheme.getScheme(type);
		  painter.setColor(color);
		  mShapesPanel.setPaintScheme(painter);
		}
		mShapesPanel.setSpeciesSymbol(symbol);

		editingModifications = new Vector();
		mShapes = new Vector();

      
		Vector  regions = editingAntiSenseRNA.getListOfRegions();
		int sz=regions.size();
		for (int i=0; i<regions.size(); i++){
			ModificationRegion  region = (ModificationRegion ) regions.get(i);
			String  regionId = region.getId();
			Modification m=null;
			// The first modification whose residue matches the region id wins; unmatched regions
			// get a new one.
			if (initial_modifications != null){
				for (int k=0; k<initial_modifications.size(); k++){
					Modification modification = (Modification) initial_modifications.elementAt(k);
					if(modification.getResidue().equals(regionId)){
						m = modification;
						break;
					}
				}
			}
			if (m == null){
				m = new Modification( regionId );
			}
			editingModifications.add(m);
			ModificationShape mShape = new ModificationShape();
			mShape.setModificationRegion(region);
			// The modification state is set from the region type.
			m.setState(region.getType());
			mShape.setModification(m);
			mShapes.add(mShape);
		}
 
		mShapesPanel.setModificationShapes(mShapes);

		// Reseeding here makes the add button continue numbering after the loaded ids.
		residueNamespace.initResidueMaxId(regions);
      
		// Any old selection belongs to the discarded shapes, so it is cleared.
		selected = null;
		setResidueRelatedEnability();
		pDialog.repaint();
	}
  
  
  /**
   * Writes the name text and selected type into the held object and returns that same object, not
   * a copy.
   */
  public AntiSenseRNA getAntiSenseRNA(){    
    String  newName = antisensernaNameField.getText();
    editingAntiSenseRNA.setName(newName);
    
    String  type = (String ) antisensernaTypeCombo.getSelectedItem();
    editingAntiSenseRNA.setType(type);
 
    return editingAntiSenseRNA;
  }
  
  public Vector  getModifications(){
    return editingModifications;
  }
  
  /**
   * Only swaps the drawn symbol for the chosen type; the object's type is set later, in
   * getAntiSenseRNA.
   */
  private void antisensernaTypeCombo_performed(){
    
    
    if (!isEnabled || !isEditable) return;
    
    String  type = (String ) antisensernaTypeCombo.getSelectedItem();
    if(type==null) return ;
    
    SpeciesSymbol symbol = (SpeciesSymbol) SBFactory.createSymbol(type);

    mShapesPanel.setSpeciesSymbol(symbol);

    pDialog.repaint();
    if ( listener != null ) listener.panelStateChanged();
    
  }
  
  /**
   * Adds an exon region with size 0.3 at position 0.3 to the object, the shapes and the
   * modifications, selects it and opens the region dialog for it.
   */
  private void addResidue_performed(){
	  if (!isEnabled || !isEditable) return;
	  ModificationRegion rs = new ModificationRegion();
	  String  regionId = residueNamespace.createNewResidueId();
	  try{
		  rs.setId(regionId);
	  }catch(Exception e){}
	  rs.setType("exon");
	  rs.setSize(0.3);
	  rs.setPos(0.3);
	  editingAntiSenseRNA.getListOfRegions().add(rs);
 
	  Modification m = new Modification( regionId );
	  editingModifications.add(m);
	  ModificationShape mShape = new ModificationShape();
	  mShape.setModificationRegion(rs);
	  m.setState(rs.getType());
	  mShape.setModification(m);
	  mShapes.add(mShape);
 
	  mShapesPanel.setModificationShapes(mShapes);
 
	  // The previous shape is deselected first, so the listener sees the deselect before the
	  // select.
	  if (selected!=null){
		  selected.setSoloHighlighted(false);
		  if (listener != null) listener.mShapeDeselected(selected);
	  }
	  
	  selected = mShape;
	  selected.setSoloHighlighted(true);    
	  if (listener != null) listener.mShapeSelected(selected);
	  setResidueRelatedEnability();
	  pDialog.repaint();
	  editResidue_performed();
  }
  
  /**
   * Points the shared region dialog at the selected region and shows it, then reports a change to
   * the listener whether or not anything was edited.
   */
  private void editResidue_performed(){
	  if ( selected == null ||  !isEnabled  ||  !isEditable )  return;
 
	  mDialog.setComboItemForRNA();
	  
	  ModificationRegion rs = selected.getModificationRegion();
	  mDialog.setModificationRegion(rs);
	  mDialog.show();
	  if ( listener != null ) listener.panelStateChanged();
  }
  
  /**
   * Removes the selected region from the shapes and the object's list and drops the first
   * modification whose residue equals its id. It then clears the selection and empties an open
   * region dialog.
   */
  private void removeResidue_performed(){
    if (selected == null || !isEnabled || !isEditable) return;
    mShapes.remove(selected);
 
    ModificationRegion rs = selected.getModificationRegion();

	editingAntiSenseRNA.getListOfRegions().remove(rs);
    
	if(editingModifications!=null){
		for (int i = 0; i<editingModifications.size(); ++i){
			Modification m = (Modification) editingModifications.elementAt(i);
			if(m.getResidue().equals(rs.getId())){
				editingModifications.remove(m);
				break;
			}
		}
	}
    
    mShapesPanel.setModificationShapes(mShapes);
    if (listener != null) listener.mShapeDeselected(selected);
    
    selected = null;
    setResidueRelatedEnability();
    pDialog.repaint();
    if(mDialog.isShowing()){
    	mDialog.setModificationRegion(null);
    }
    if ( listener != null ) listener.panelStateChanged();
  }
}
