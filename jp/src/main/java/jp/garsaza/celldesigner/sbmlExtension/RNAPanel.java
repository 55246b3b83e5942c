/*
 * A Swing panel for editing an RNA's name, its type and the regions along it, with each region
 * drawn as a shape in an MRShapesPanel. setRNA loads an RNA and builds two vectors,
 * editingModifications and mShapes. Each shape links a region of the RNA's region list to a
 * Modification whose residue equals that region's id. Buttons, the mouse listener and the key
 * listener add, move, edit and delete regions by changing the RNA's region list in place. getRNA
 * then writes the name and type back. releaseAll detaches every listener and nulls the shared
 * fields, so it must be the last call made on the panel.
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

public class RNAPanel extends JPanel implements
	ActionListener {

    /**
     * Host dialog: it receives the key listener and is repainted after each selection or region
     * change.
     */
    Dialog pDialog;
    /**
     * Dialog that edits one region; while it is showing, a click on a shape retargets it to that
     * shape's region.
     */
    ModificationRegionDialog2 mDialog;
    /**
     * Optional callback for selection and edit events; every notification checks it for null
     * first.
     */
    RNAPanelListener listener=null;
	public void setRNAPanelListener(RNAPanelListener listener){
		this.listener=listener;
	}

    private JTextField rnaNameField;
    private JComboBox rnaTypeCombo;
    private JButton addResidueButton;
    private JButton editResidueButton;
    private JButton removeResidueButton;

	private MRShapesPanel mShapesPanel;

	/**
	 * A press selects the topmost shape under the cursor, and a drag slides the selected shape's
	 * region along the track.
	 */
	private static class MyMouseListener extends MouseInputAdapter{

		int downX;
		int downY;
		MRShapesPanel mShapesPanel;
		final RNAPanel rnaPanel;

		public MyMouseListener(RNAPanel panel,MRShapesPanel pn) {
			this.rnaPanel=panel;
			downX=0;
			downY=0;
			mShapesPanel=pn;
		}

		public void mousePressed(MouseEvent e) {

			if(!this.rnaPanel.isEnabled){
				return;
			}

			downX=e.getX();
			downY=e.getY();

			// The previous selection is kept so that, after the hit test, the right mix of
			// deselect and select events can be fired.
			ModificationShape prevSelected=rnaPanel.selected;

			if(this.rnaPanel.selected!=null){
				this.rnaPanel.selected.setSoloHighlighted(false);
				this.rnaPanel.selected=null;
			}

			// topmost shape wins
			for(int i=this.rnaPanel.mShapes.size()-1;i>=0;i--){
				ModificationShape mShape=(ModificationShape)this.rnaPanel.mShapes.elementAt(i);
				if(mShape.inShape(downX,downY)){
					this.rnaPanel.selected=mShape;
					this.rnaPanel.selected.setSoloHighlighted(true);
					break;
				}
			}
			
			rnaPanel.setResidueRelatedEnability();
			this.rnaPanel.pDialog.repaint();
			// If the region dialog is already open it follows the new selection; otherwise only a
			// double-click opens it. A click on empty space leaves an open dialog on its old
			// region.
			if(this.rnaPanel.selected!=null && this.rnaPanel.isEditable){
				ModificationRegion rs=this.rnaPanel.selected.getModificationRegion();
				if(this.rnaPanel.mDialog.isShowing()){
					this.rnaPanel.mDialog.setModificationRegion(rs);
				}else if(e.getClickCount()>1){
					this.rnaPanel.editResidue_performed();						
				}
			}

			// Clicking empty space fires only a deselect, picking from nothing fires only a
			// select, and switching shapes fires both. Clicking the same shape again fires
			// nothing.
			if(this.rnaPanel.listener!=null){
				if(prevSelected!=null && this.rnaPanel.selected==null){
					this.rnaPanel.listener.mShapeDeselected(prevSelected);
				}else if(prevSelected==null && this.rnaPanel.selected!=null){
					this.rnaPanel.listener.mShapeSelected(this.rnaPanel.selected);
				}else if(prevSelected!=null && this.rnaPanel.selected!=null && prevSelected!=this.rnaPanel.selected){
					this.rnaPanel.listener.mShapeDeselected(prevSelected);
					this.rnaPanel.listener.mShapeSelected(this.rnaPanel.selected);
				}
			}
			prevSelected=null;

		}

		public void mouseDragged(MouseEvent e) {

			if(rnaPanel.selected!=null && rnaPanel.isEnabled && rnaPanel.isEditable){

				// The two points give the track's pixel extent; region positions and sizes are
				// fractions of its width w.
				Point2D.Double [] range=mShapesPanel.getMovingRange();
				double w=range[1].x-range[0].x;
				double size=rnaPanel.selected.getModificationRegion().getSize();
				double maxPos=1.0-size;
				double pos=0;

				// centre the region on the cursor, clamped to [0, 1 - size]
				pos=(e.getX()-range[0].x)/w-size/2.0;

				if(pos>maxPos){
					pos=maxPos;
				}
				// This check runs last, so if size exceeds 1 and maxPos is negative, the position
				// ends at 0.
				if(pos<0){
					pos=0;
				}

				rnaPanel.selected.getModificationRegion().setPos(pos);

				rnaPanel.pDialog.repaint();
				
				if(rnaPanel.listener!=null){
					rnaPanel.listener.panelStateChanged();
				}
			}

		}

	}

	/**
	 * Delete or Backspace removes the selected region, but only while the panel is enabled and
	 * editable.
	 */
	private static class MyKeyListener extends KeyAdapter{
		final RNAPanel rnaPanel;

		MyKeyListener(RNAPanel panel){
			this.rnaPanel=panel;
		}

		public void keyPressed(KeyEvent e) {
			if(rnaPanel.selected!=null && rnaPanel.isEnabled && rnaPanel.isEditable &&
					(e.getKeyCode()==KeyEvent.VK_DELETE||e.getKeyCode()==KeyEvent.VK_BACK_SPACE)){
				rnaPanel.removeResidue_performed();
			}
		}
	}


	private MyMouseListener myMouseListener;
	private MyKeyListener myKeyListener;


	/**
	 * Uses absolute layout with fixed pixel bounds. The type combo is filled with the codes
	 * SBFactory lists as compatible with "RNA" that also pass isRNA, in the factory's order.
	 * Action, key and mouse listeners are attached only after the combo is filled.
	 */
	public RNAPanel(JDialog pDialog,ModificationRegionDialog2 mDialog) {
    	super();
    	this.pDialog=pDialog;
    	this.mDialog=mDialog;

    	this.setLayout(null);
    	this.setSize(320, 160);

    	JLabel labelRNAName=new JLabel("name");
    	labelRNAName.setBounds(new Rectangle(10,4,90,20));
    	this.add(labelRNAName,null);

    	rnaNameField = new JTextField();
    	rnaNameField.setBounds(new Rectangle(100,4,200,20));

    	// Typing or deleting in the name field notifies the listener; changedUpdate, which reports
    	// attribute changes, is ignored.
    	rnaNameField.getDocument().addDocumentListener(new DocumentListener(){

			public void changedUpdate(DocumentEvent e) {
			}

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


    	});
        this.add(rnaNameField, null);

    	JLabel labelRNAType=new JLabel("type");
    	labelRNAType.setBounds(new Rectangle(10,28,90,20));
    	this.add(labelRNAType,null);

    	rnaTypeCombo = new JComboBox();
    	rnaTypeCombo.setBounds(new Rectangle(100,28,200,20));
        this.add(rnaTypeCombo, null);

    	JLabel labelResidue=new JLabel("regions");
    	labelResidue.setBounds(new Rectangle(10,52,114,20));
    	this.add(labelResidue,null);

        addResidueButton = new JButton("add..");
    	addResidueButton.setBounds(new Rectangle(10,76,80,20));
        this.add(addResidueButton, null);


        editResidueButton = new JButton("edit..");
    	editResidueButton.setBounds(new Rectangle(10,100,80,20));
        this.add(editResidueButton, null);

        removeResidueButton = new JButton("del..");
    	removeResidueButton.setBounds(new Rectangle(10,128,80,20));
        this.add(removeResidueButton, null);

		mShapesPanel = new MRShapesPanel(200,100);
    	mShapesPanel.setBounds(new Rectangle(100,56,200,100));
    	this.add(mShapesPanel, null);

		Vector codes=SBFactory.getCompatibleSymbolCodes("RNA");
		int s=0;
		for(int i=0;i<codes.size();i++){
			String code=(String)codes.elementAt(i);
			if(SBFactory.isRNA(code)){
				rnaTypeCombo.insertItemAt(code,s++);
			}
		}

    	myKeyListener=new MyKeyListener(this);
		// The key listener goes on the host dialog, so Delete works wherever the dialog has
		// keyboard focus.
		pDialog.addKeyListener(myKeyListener);

		rnaTypeCombo.addActionListener(this);
		addResidueButton.addActionListener(this);
		editResidueButton.addActionListener(this);
		removeResidueButton.addActionListener(this);

		myMouseListener=new MyMouseListener(this,mShapesPanel);
		mShapesPanel.addMouseListener(myMouseListener);
		mShapesPanel.addMouseMotionListener(myMouseListener);

    }

    public void setRNAName(String name){
    	rnaNameField.setText(name);
    }
    
	/**
	 * If this is still null when initPanel runs, a scheme and colour for the RNA's type are taken
	 * from SpeciesColorScheme and kept here.
	 */
	private PaintScheme painter=null;
	public void setPaintScheme(PaintScheme painter){
		this.painter=painter;
		mShapesPanel.setPaintScheme(painter);
	}

	/**
	 * Unregisters what the constructor registered, then nulls the fields. Other methods
	 * dereference mShapes, mShapesPanel and the dialogs, so they fail if called afterwards.
	 */
	public void releaseAll(){
		mShapesPanel.removeMouseListener(myMouseListener);
		mShapesPanel.removeMouseMotionListener(myMouseListener);
		
		myMouseListener=null;

		removeResidueButton.removeActionListener(this);
		editResidueButton.removeActionListener(this);
		addResidueButton.removeActionListener(this);
		rnaTypeCombo.removeActionListener(this);

		pDialog.removeKeyListener(myKeyListener);
		myKeyListener=null;

		selected=null;
		residueNamespace=null;
		editingRNA=null;
		mShapes.clear();
		mShapes=null;
		mShapesPanel.releaseAll();
		mShapesPanel=null;
		mDialog=null;
		pDialog=null;
	}

	/**
	 * Each source is checked separately, and only one of them can match a given event.
	 */
	public void actionPerformed(ActionEvent e) {

		if(e.getSource().equals(rnaTypeCombo)){
			rnaTypeCombo_performed();
		}

		if(e.getSource().equals(addResidueButton)){
			addResidue_performed();
		}

		if(e.getSource().equals(editResidueButton)){
			editResidue_performed();
		}

		if(e.getSource().equals(removeResidueButton)){
			removeResidue_performed();
		}

	}

	/**
	 * Hands out region ids made of the tag "tr" followed by a running counter.
	 */
	private class ResidueNamespace {
		private int residueCnt=0;
		private String residueNametag="tr";

		/**
		 * The counter is incremented before use: after initResidueMaxId sets it to 7, the next id
		 * is "tr8".
		 */
		public String createNewResidueId() {
			residueCnt++;
			return new StringBuffer(residueNametag).append(residueCnt).toString();
		}

		// sets the counter to at least the region count and the highest numeric suffix in use
		private void initResidueMaxId(Vector list){
			int cnt;
			int maxCnt;
			String id;
			String cntStr;
			cnt=0;
			maxCnt=0;
			ModificationRegion r;
			residueCnt=0;
			for(int i=0;i<list.size();i++){
				r = (ModificationRegion) list.get(i);
				residueCnt++;
				id = r.getId();
				// The first tag-length characters are dropped whatever they are. For ids "tr2",
				// "ab7" and "x" there are three regions, the suffixes "2" and "7" parse, and "x"
				// is too short to yield a suffix, so the counter becomes max(3, 7) = 7. A suffix
				// that is not a number throws, and the exception is swallowed.
				cntStr = id.length() >= residueNametag.length() ? id.substring(residueNametag.length()) : "";
				if (!cntStr.equals("")) {
					try {
						cnt = Integer.parseInt(cntStr);
						if( cnt  > maxCnt){
							maxCnt = cnt;
						}
					} catch (Exception e) {
					}
				}
			}

			if(residueCnt<maxCnt){
				residueCnt=maxCnt;
			}
		}
	}

	/**
	 * The highlighted shape, or null; the button states, the listener events and the edit and
	 * remove actions depend on it.
	 */
	private ModificationShape selected=null;

	/**
	 * isEnabled gates all interaction, and isEditable additionally gates every change.
	 */
	private boolean isEnabled=true;
	private boolean isEditable=true;

	/**
	 * Adding needs only editability; editing and removing also need a selection.
	 */
	private void setResidueRelatedEnability(){
		addResidueButton.setEnabled(isEditable);
		editResidueButton.setEnabled(isEditable && selected!=null);
		removeResidueButton.setEnabled(isEditable && selected!=null);
	}

	/**
	 * Disabling clears the name, resets the combo to "RNA", drops the drawn symbol and turns
	 * editing off. Enabling again does not restore editability, so setEditable must be called as
	 * well.
	 */
	public void setEnabled(boolean isEnabled){
		this.isEnabled=isEnabled;
		rnaNameField.setEnabled(isEnabled);
		rnaTypeCombo.setEnabled(isEnabled);

		if(isEnabled==false){
			rnaNameField.setText("");
			rnaTypeCombo.setSelectedItem("RNA");
			mShapesPanel.setSpeciesSymbol(null);
			setEditable(false);
		}
	}
	public void setEditable(boolean isEditable){
		this.isEditable=isEditable;
		rnaNameField.setEnabled(isEditable);
		rnaTypeCombo.setEnabled(isEditable);
		setResidueRelatedEnability();
	}

    /**
     * These two vectors are filled in the same order by initPanel and addResidue_performed;
     * removal matches a modification by residue id, not by index.
     */
    private Vector	editingModifications=new Vector();
    private Vector	mShapes=new Vector();
    private ResidueNamespace residueNamespace= new ResidueNamespace();
    private RNA editingRNA=null;
    
    public void setSymbolBounds(Rectangle2D.Double bounds){
    	mShapesPanel.buildSymbolBounds(bounds);
    }

	/**
	 * With no initial modifications, initPanel creates a fresh Modification for every region.
	 */
	public void setRNA(RNA rna){
		rna.getListOfRegions().size();
		editingRNA=rna;
		initPanel(null);
	}

	public void setRNA(RNA rna, Vector initial_modifications){

		rna.getListOfRegions().size();
		editingRNA=rna;
        initPanel(initial_modifications);

	}

	/**
	 * Does nothing until an RNA has been set. Each region is paired with the first supplied
	 * modification whose residue equals the region's id, or with a new one. The pair's state is
	 * then overwritten with the region's type. The id counter is re-seeded and the selection is
	 * cleared without notifying the listener.
	 */
	private void initPanel(Vector initial_modifications){

		if(editingRNA==null){
			return;
		}

		String name;
		name=editingRNA.getName();
		rnaNameField.setText(name);

		String type;
		type=editingRNA.getType();

		rnaTypeCombo.setSelectedItem(type);

		SpeciesSymbol symbol= (SpeciesSymbol)SBFactory.createSymbol(type);
		if(painter==null){
			if (Preference.isDebug) {
				System.out.println("ERROR : RNAPanel.initPanel() : painter == null");
			}
			Color color;
			color=SpeciesColorScheme.getColor(type);
			painter=SpeciesColorScheme.getScheme(type);
			painter.setColor(color);
			mShapesPanel.setPaintScheme(painter);
		}
		mShapesPanel.setSpeciesSymbol(symbol);

		Modification m;
		editingModifications=new Vector();
		mShapes=new Vector();

		Vector transcripts=editingRNA.getListOfRegions();
		transcripts.size();

        ModificationRegion transcript;
        String transcriptId;

		for(int i=0;i<transcripts.size();i++){
			transcript=(ModificationRegion)transcripts.get(i);
			transcriptId=transcript.getId();
			m=null;
			if(initial_modifications!=null){
				for(int k=0;k<initial_modifications.size();k++){
					Modification to=(Modification)initial_modifications.elementAt(k);
					if(to.getResidue().equals(transcriptId)){
						m=to;
						break;
					}
				}
			}
			if(m==null){
				m=new Modification(transcriptId);
			}
			editingModifications.add(m);
			ModificationShape mShape=new ModificationShape();
			mShape.setModificationRegion(transcript);
			m.setState(transcript.getType());
			mShape.setModification(m);
			mShapes.add(mShape);
		}
		mShapesPanel.setModificationShapes(mShapes);
		this.residueNamespace.initResidueMaxId(transcripts);
		selected=null;
		setResidueRelatedEnability();
		
		this.pDialog.repaint();
	}

    /**
     * Returns the same object given to setRNA. Its regions were already changed in place, and only
     * the name and type are copied in here.
     */
    public RNA	getRNA(){

		String newName;
		newName=this.rnaNameField.getText();
		this.editingRNA.setName(newName);

		String type;
		type=(String)this.rnaTypeCombo.getSelectedItem();
		this.editingRNA.setType(type);

		return this.editingRNA;
    }

    /**
     * Returns the live vector, so later edits in the panel show up in the caller's reference.
     */
    public Vector getModifications(){
    	return editingModifications;
    }


	/**
	 * Only the drawn symbol is rebuilt; the RNA's own type changes when getRNA is called.
	 */
	private void rnaTypeCombo_performed(){

		if(!(isEnabled && isEditable)){
			return;
		}

		String type=(String)rnaTypeCombo.getSelectedItem();

		if(type==null){
			return;
		}

		SpeciesSymbol symbol= (SpeciesSymbol)SBFactory.createSymbol(type);
		mShapesPanel.setSpeciesSymbol(symbol);
		this.pDialog.repaint();
		
		if(listener!=null){
			listener.panelStateChanged();
		}

	}

    /**
     * Creates an "exon" region spanning fractions 0.3 to 0.6 with the next generated id and
     * appends it to the RNA. It then selects the region, deselecting any old one first so the
     * listener gets the deselect before the select, and opens the edit dialog.
     */
    private void addResidue_performed() {

		if(!(isEnabled && isEditable)){
			return;
		}

        ModificationRegion rs= new ModificationRegion();
        String transcriptId;
		transcriptId=residueNamespace.createNewResidueId();
		try {
			// A failure in setId is swallowed, and the generated id is still used for the
			// Modification.
			rs.setId(transcriptId);
		} catch (Exception e) {
		}
        rs.setType("exon");
		rs.setSize(0.3);
		rs.setPos(0.3);

        Modification m;
        ModificationShape mShape;

		editingRNA.getListOfRegions().add(rs);

		m=new Modification(transcriptId);
		editingModifications.add(m);
		mShape=new ModificationShape();
		mShape.setModificationRegion(rs);
		m.setState(rs.getType());
		mShape.setModification(m);
		mShapes.add(mShape);

		mShapesPanel.setModificationShapes(this.mShapes);

		if(this.selected!=null){
			selected.setSoloHighlighted(false);
			if(listener!=null){
				listener.mShapeDeselected(selected);
			}
		}

		selected=mShape;

		selected.setSoloHighlighted(true);
		if(listener!=null){
			listener.mShapeSelected(selected);
		}
		
		this.setResidueRelatedEnability();
		this.pDialog.repaint();
		
		this.editResidue_performed();
    }


    /**
     * The listener is told of a change once show returns, whether or not anything was edited.
     */
    private void editResidue_performed() {

		if(!(this.selected!=null && isEnabled && isEditable)){
			return;
		}

        mDialog.setComboItemForRNA();
        
        ModificationRegion region=selected.getModificationRegion();
		mDialog.setModificationRegion(region);
		
        this.mDialog.show();

		if(listener!=null){
			listener.panelStateChanged();
		}
    }


    /**
     * Removes the selected shape, its region from the RNA, and the first modification whose
     * residue equals the region's id. The listener gets the deselect before the selection is
     * cleared, and an open region dialog is emptied.
     */
    private void removeResidue_performed() {

		if(!(selected!=null && isEnabled && isEditable)){
			return;
		}

        mShapes.remove(selected);

        ModificationRegion rs;
		rs = selected.getModificationRegion();

		editingRNA.getListOfRegions().remove(rs);

        Modification m;

		if(editingModifications!=null){
			for(int i=0;i<editingModifications.size();i++){
				m=(Modification)editingModifications.elementAt(i);
				if(m.getResidue().equals(rs.getId())){
					editingModifications.remove(m);
					break;
				}
			}
		}

        mShapesPanel.setModificationShapes(mShapes);
		
		if(listener!=null){
			listener.mShapeDeselected(selected);
		}
		selected=null;

		setResidueRelatedEnability();
		
		this.pDialog.repaint();
        if(mDialog.isShowing()){
			mDialog.setModificationRegion(null);
        }
        
        if(listener!=null){
			listener.panelStateChanged();
		}
    }

}
