/*
 * Builds a fixed-layout Swing form for editing one Gene: a name field, a type combo,
 * add/edit/delete buttons, and an MGShapesPanel that draws the gene symbol with its modification
 * regions. setGene loads a gene and pairs each region with a Modification and a ModificationShape,
 * keeping editingModifications and mShapes in region order. getGene writes the name and type back
 * into that same Gene object. Selection lives in the shared selected field and changes on mouse
 * presses, adds and deletes, and each change is reported through GenePanelListener. Region edits
 * go straight into the gene's own region list, while name and type are copied only when getGene
 * runs.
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

public class GenePanel extends JPanel  implements ActionListener{
	
    /**
     * Parent dialog: it is repainted after every change and hosts the Delete/Backspace key
     * listener.
     */
    Dialog				pDialog;
    /**
     * Region editor: opened by edit, and pointed at the new region when the selection moves while
     * it is showing.
     */
    ModificationRegionDialog2	mDialog;
    /**
     * Optional; every notification is guarded by a null check, so the panel works without one.
     */
    GenePanelListener listener = null; 
    // components
    private JTextField	geneNameField;
    private JComboBox	geneTypeCombo;
    private JButton addResidueButton;
    private JButton editResidueButton;
    private JButton removeResidueButton;
    private MGShapesPanel mShapesPanel;
    
    // enviroments
    private Gene	editingGene = null;
    /**
     * Parallel to mShapes after initPanel: one Modification per region, in the gene's region
     * order; add and remove keep both vectors in step.
     */
    private Vector	editingModifications = new Vector();
    private Vector	mShapes = new Vector();
	/**
	 * The one shape that is solo-highlighted; while it is null, edit and delete stay disabled.
	 */
	private ModificationShape selected = null;
	private boolean		isEnabled = true;
	private boolean		isEditable = true;
    
	/**
	 * Issues ids for regions added here; initPanel reseeds it from the gene's regions so new ids
	 * are numbered past existing ones.
	 */
	private ResidueNamespace	residueNamespace = new ResidueNamespace();
    private MyMouseListener myMouseListener;
    private MyKeyListener	myKeyListener;
	/**
	 * Set by setPaintScheme; if it is still null when initPanel runs, a scheme is derived from the
	 * gene type instead.
	 */
	private PaintScheme		painter = null;
    //
	public GenePanel(JDialog pDialog, ModificationRegionDialog2 mDialog)
    {
    	super();
        this.pDialog = pDialog;
        this.mDialog = mDialog;
        // Null layout: every child is placed by the absolute bounds below, inside the 320x160
        // area.
        setLayout( null );
        setSize(320, 160);  
        JLabel labelGeneName = new JLabel();
        labelGeneName.setText( "name" );
        labelGeneName.setBounds( new Rectangle( 10, 4, 90, 20 ) );
        add( labelGeneName, null );
          
        geneNameField = new JTextField();
        geneNameField.setBounds( new Rectangle( 100, 4, 200, 20 ) );
        // Typing or deleting in the name field marks the panel changed; changedUpdate, which
        // reports attribute changes, is ignored.
        geneNameField.getDocument().addDocumentListener( new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
            }
            public void insertUpdate(DocumentEvent e)
            {
            if( listener != null )
                    listener.panelStateChanged() ;
            }
            public void removeUpdate(DocumentEvent e)
            {
            	 if( listener != null )
                     listener.panelStateChanged() ;
            }
        });
        add(geneNameField, null);

        JLabel labelGeneType = new JLabel();
        labelGeneType.setText( "type" );
        labelGeneType.setBounds( new Rectangle( 10, 28, 90, 20 ) );
        add( labelGeneType, null );
        
        geneTypeCombo = new JComboBox();
        geneTypeCombo.setBounds( new Rectangle( 100, 28, 200, 20 ) );
    	add( geneTypeCombo, null );
             
        JLabel labelResidue = new JLabel();
        labelResidue.setText( "regions" );
        labelResidue.setBounds( new Rectangle( 10, 52, 114, 20 ) );
        add( labelResidue, null );
        
        addResidueButton = new JButton();
        addResidueButton.setText( "add.." );
        addResidueButton.setBounds( new Rectangle(10, 76, 80, 20 ) );
        add( addResidueButton, null );
        
        editResidueButton = new JButton();
        editResidueButton.setText( "edit.." );
        editResidueButton.setBounds( new Rectangle( 10, 100, 80, 20 ) );
        add( editResidueButton, null );  
        
        removeResidueButton = new JButton();
        removeResidueButton.setText( "del.." );
        removeResidueButton.setBounds( new Rectangle( 10, 128, 80, 20) );
        add( removeResidueButton, null );

        mShapesPanel = new MGShapesPanel(200, 100);
        mShapesPanel.setBounds(new Rectangle(100, 56, 200, 100 ) );
        add( mShapesPanel, null );
     //END MAIN PALLET
        
        // GET SYMBOLS
        Vector	codes = SBFactory.getCompatibleSymbolCodes("GENE");
        // Only codes that SBFactory lists as compatible with GENE and also confirms as gene types
        // are offered; s keeps insert positions contiguous after skipped codes.
        int s = 0;
    	for( int i = 0; i < codes.size(); i++ )
            {
                String code = (String)codes.elementAt(i);
                if(SBFactory.isGene(code))
                geneTypeCombo.insertItemAt( code, s++ );
            }
        
        myKeyListener = new MyKeyListener(this);
        // The key listener goes on the parent dialog, not on this panel, so Delete and Backspace
        // are taken from the dialog's key events.
        pDialog.addKeyListener(myKeyListener);

        // The combo listener is added only after filling, so the inserts above cannot trigger
        // geneTypeCombo_performed.
        geneTypeCombo.addActionListener(this);
        addResidueButton.addActionListener(this);
        editResidueButton.addActionListener(this);
        removeResidueButton.addActionListener(this);


        // One listener object handles both presses, which select, and drags, which move the
        // selected region.
        myMouseListener = new MyMouseListener(this, mShapesPanel);
        mShapesPanel.addMouseListener(myMouseListener);
        mShapesPanel.addMouseMotionListener(myMouseListener);

    }
    public void setGeneName(String name)     {
    	geneNameField.setText(name);
    }

    public void setPaintScheme(PaintScheme scheme)
    {
    	painter = scheme;
        mShapesPanel.setPaintScheme(scheme);
    }

    /**
     * Detaches every listener this panel added and drops its references, including the shapes
     * panel; afterwards setGene and the handlers would dereference nulled fields, so the panel
     * must not be reused.
     */
    public void releaseAll()
    {
        mShapesPanel.removeMouseListener(myMouseListener);
        mShapesPanel.removeMouseMotionListener(myMouseListener);
        myMouseListener = null;

        removeResidueButton.removeActionListener(this);
        editResidueButton.removeActionListener(this);
        addResidueButton.removeActionListener(this);

        geneTypeCombo.removeActionListener(this);
        
        pDialog.removeKeyListener(myKeyListener);
        myKeyListener = null;

	    selected = null;
	    residueNamespace = null;
	    editingGene = null;
	    mShapes.clear();
	    mShapes = null;
	    mShapesPanel.releaseAll();
	    mShapesPanel = null;
        mDialog = null;
        pDialog = null;
        
    }
    
    /**
     * Dispatches by event source; each handler checks the enabled and editable state itself.
     */
    public void actionPerformed(ActionEvent e)
    {
        if( e.getSource().equals(geneTypeCombo ))
        {geneTypeCombo_performed();}
        if( e.getSource().equals(addResidueButton ))
                {addResidue_performed();}
        if( e.getSource().equals(editResidueButton ))
                {editResidue_performed();}
        if( e.getSource().equals(removeResidueButton ))
                {removeResidue_performed();}
    }
    
    public void setGenePanelListener(GenePanelListener listener)
    {
        this.listener = listener;
    }
    
  	/**
  	 * Generates region ids of the form tr<n>, counting upward from the seeded value.
  	 */
  	private class ResidueNamespace {
        private int		residueCnt = 0;
        private String 	residueNametag = "tr";
        public ResidueNamespace()
        {
        }
        public String createNewResidueId()
        {
        	residueCnt++;
            return residueNametag + residueCnt;
        }
        /**
         * Seeds the counter to the larger of the region count and the largest numeric suffix.
         * Example: ids tr1 and tr5 give count 2 and max 5, so the next id is tr6; ids tr1 and trX
         * give count 2 and max 1, so the next id is tr3.
         */
        private void initResidueMaxId(Vector list)
        {
        	residueCnt = 0;
        	int maxCnt = 0;
        	for(int i = 0; i < list.size(); ++i)
        	{
        		ModificationRegion r = (ModificationRegion)list.get(i);
        		residueCnt++; 
        		String id = r.getId();
        		// Drops the first residueNametag.length() characters whatever they are, so an id
        		// such as ab7 reads as 7.
        		String cntStr = id.substring(residueNametag.length());
        		if (cntStr.equals(""))
    				continue;
        		try
        		{
        			int cnt = Integer.parseInt(cntStr);
        			if (cnt > maxCnt) maxCnt = cnt;
            	}
        		catch (Exception e)
        		{
        			continue;
        		}
        		
        	}
        	if (residueCnt < maxCnt) residueCnt = maxCnt;
        }

    }
    public void setSymbolBounds(Rectangle2D.Double bounds)
    {
        mShapesPanel.buildSymbolBounds(bounds);
    }
    
    /**
     * Disabling resets the form to a blank GENE view with no symbol and turns editing off;
     * enabling only re-enables the two fields and leaves editability as it was.
     */
    public void setEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
        geneNameField.setEnabled(isEnabled);
        geneTypeCombo.setEnabled(isEnabled);
        if( isEnabled == false) {
            geneNameField.setText("");
            geneTypeCombo.setSelectedItem( "GENE" );
            mShapesPanel.setSpeciesSymbol(null);
            setEditable( false );
        }
        
    }
    
    public void setEditable(boolean isEditable)
    {
		this.isEditable = isEditable;
        geneNameField.setEnabled(isEditable);
        geneTypeCombo.setEnabled(isEditable);
        setResidueRelatedEnability();
    }
    
    /**
     * Add needs only editability; edit and delete also need a selected region.
     */
    private void setResidueRelatedEnability()
    {
    	addResidueButton.setEnabled((isEditable ));
        editResidueButton.setEnabled((isEditable && selected != null ));
        removeResidueButton.setEnabled((isEditable && selected != null ));
    }
    
    /**
     * Every region gets a new, empty Modification because no initial modifications are passed.
     */
    public void setGene(Gene gene)
    {
    	gene.getListOfRegions().size();
        editingGene = gene;
    	initPanel(null);
        
    }
    
    /**
     * Loads the gene and, for each region, uses the first modification in initial_modifications
     * whose residue equals the region id.
     */
    public void setGene(Gene gene, Vector initial_modifications)
    {
    	gene.getListOfRegions().size();
        editingGene = gene;
    	initPanel(initial_modifications);
        
    }
    /**
     * Rebuilds all panel state from editingGene: fields, symbol, modification pairs, id counter
     * and selection. A null gene leaves the panel untouched.
     */
    private void initPanel(Vector initial_modifications)
    {
        if (editingGene == null) return;
    	
    	String name = editingGene.getName();
    	
    	geneNameField.setText(name);
    	
    	String type = editingGene.getType();
		
    	geneTypeCombo.setSelectedItem( type );
        
        SpeciesSymbol	symbol = (SpeciesSymbol)SBFactory.createSymbol( type );
		// Fallback for when setPaintScheme was not called first; the derived scheme stays in
		// painter, so later loads reuse it.
		if (painter == null)
		{
			if(Preference.isDebug)
				System.out.println("ERROR : GenePanel.initPanel() : painter == null");
			Color			color = jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme.getColor(type);
			painter = jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme.getScheme(type);
			painter.setColor(color);
			mShapesPanel.setPaintScheme(painter);
		}
        
    	mShapesPanel.setSpeciesSymbol(symbol);
    	editingModifications = new Vector();
    	mShapes = new Vector();
	 	Vector regions = editingGene.getListOfRegions();
	 	regions.size();
    	for(int i=0; i<regions.size(); i++)
	 	{
    		ModificationRegion	region = (ModificationRegion)regions.get( i );
    		String regionId = region.getId();
    		// find modification
    		
    		Modification			m = null;
    		// Linear search per region; the first match wins, and later entries for the same
    		// residue are ignored.
    		if (initial_modifications != null)
    		{
    			
    			for(int k = 0 ; k < initial_modifications.size() ; k++)
    			{
    				Modification m2 = (Modification)initial_modifications.elementAt(k);
        			if (m2.getResidue().equals(regionId) == true)
        			{
        				m = m2;
        				break;
        			}    				
    			}
    		}
    		// Regions without a supplied modification still get one, which keeps
    		// editingModifications the same length as mShapes.
    		if (m == null)
    		{	// empty m
    			m = new Modification(regionId);
    		}
    		editingModifications.add(m);	// add modification
			ModificationShape mShape = new ModificationShape();
    		mShape.setModificationRegion(region);
			mShape.setModification(m);
    		mShapes.add(mShape);
    	
	 	}

		mShapesPanel.setModificationShapes(mShapes);
		
    	// reset
    	this.residueNamespace.initResidueMaxId(regions);
    	// Selection is dropped without an mShapeDeselected call, so listeners get no event for it.
    	selected = null;
    	setResidueRelatedEnability();
    	pDialog.repaint();
    }
    
    /**
     * Returns editingGene itself, not a copy; the type comes from the combo, so a type picked
     * there is stored only now.
     */
    public Gene getGene()
    {
    	String newName = geneNameField.getText();
		editingGene.setName(newName);
        String type = (String)geneTypeCombo.getSelectedItem();
		editingGene.setType(type);
        return editingGene;
    }

    /**
     * Returns the live vector: later adds and removes change what the caller holds, and initPanel
     * replaces it with a new one.
     */
    public Vector	getModifications()
    {
        return editingModifications;
    }
    /**
     * Only swaps the preview symbol; the gene's type changes only in getGene. A null selection is
     * ignored.
     */
    private void geneTypeCombo_performed() {
        if( isEnabled == false || isEditable == false )    return;
        
        String type = (String)geneTypeCombo.getSelectedItem();
        if( type == null )  return;
		
        SpeciesSymbol	symbol = (SpeciesSymbol)SBFactory.createSymbol( type);
    	mShapesPanel.setSpeciesSymbol(symbol);
        pDialog.repaint();

        if( listener != null )
            listener.panelStateChanged();
     }
    
    /**
     * Creates an empty region (size 0, position 0.3) with the next tr id, appends it straight to
     * the gene's region list, selects it and opens the region editor on it. Example: after loading
     * tr1 and tr2, the new region is tr3.
     */
    private void addResidue_performed()
    {
        if( isEnabled == false || isEditable == false)    return;
    	ModificationRegion	rs = new ModificationRegion();
    	String	regionId = residueNamespace.createNewResidueId();
    	// An id that setId rejects is ignored silently, and the region is still added.
    	try {
    		rs.setId(regionId);
    	} catch (Exception e){ };
    	rs.setType("empty");
    	rs.setSize(0.0);
    	rs.setPos(0.3);
    	editingGene.getListOfRegions().add(rs);
    	Modification			m = new Modification(regionId);
    	editingModifications.add(m);
    	
    	ModificationShape mShape = new ModificationShape();
    	mShape.setModificationRegion(rs);
    	// The new modification's state starts equal to the region type, empty.
    	m.setState(rs.getType() );
    	mShape.setModification(m);
    	mShapes.add(mShape);
    	mShapesPanel.setModificationShapes(mShapes);
  
    	// Listeners hear deselect for the old shape first, then select for the new one, the same
    	// order the mouse handler uses.
    	if( selected != null) {
    	    selected.setSoloHighlighted(false);
    	    if (listener != null)
    	    {
    	    	listener.mShapeDeselected(selected);
    	    }
    	}
    	selected = mShape;
    	selected.setSoloHighlighted(true);
    	if (listener != null)
    	{
        	listener.mShapeSelected(selected);
    	}
    	setResidueRelatedEnability();
    	pDialog.repaint();
    	// Opens the editor at once, which also fires panelStateChanged.
    	editResidue_performed();
    }
    
    /**
     * Points the shared region editor at the selected region and shows it; panelStateChanged fires
     * once show returns.
     */
    private void editResidue_performed()
    {
        if( selected == null || isEnabled == false || isEditable == false) return ;
        mDialog.setComboItemForGene();
    	ModificationRegion	region = selected.getModificationRegion();
    	mDialog.setModificationRegion(region);
    	mDialog.show();
    	if (listener != null)
    	{
           listener.panelStateChanged();
    	}
    }
    
    /**
     * Removes the selected region from the shapes, the gene and the modifications (the first one
     * whose residue equals the region id), then clears the selection.
     */
    private void removeResidue_performed()
    {
        if( selected == null || isEnabled == false || isEditable == false) return ;
        
        mShapes.remove(selected);
    	ModificationRegion	rs = selected.getModificationRegion();
    	editingGene.getListOfRegions().remove(rs);
    	if( editingModifications != null)    {
    	for( int i=0; i<editingModifications.size(); i++)
    	{
    		Modification m = (Modification)editingModifications.elementAt(i);
    		if(m.getResidue().equals(rs.getId())) {
    			editingModifications.remove(m);
    			break;
    		}
    	}
    	}
    	
    	mShapesPanel.setModificationShapes(mShapes);
    	
    	if (listener != null)
    	{
        	listener.mShapeDeselected(selected);
    	}

     	selected = null;
    	setResidueRelatedEnability();
    	pDialog.repaint();
    	// A showing editor would still hold the deleted region, so it is cleared.
    	if (mDialog.isShowing())
    	{
          mDialog.setModificationRegion(null);
        }
    	if (listener != null)
    		{
        	   listener.panelStateChanged();        		
    		}
    }

    /**
     * Static, so it reaches the panel only through genePanel; it reads and writes the panel's
     * private selection and flags directly.
     */
    private static class MyMouseListener extends MouseInputAdapter {
    	int		downX;
    	int		downY;
    	MGShapesPanel mShapesPanel;
        final GenePanel	genePanel;
        public MyMouseListener(GenePanel panel, MGShapesPanel mShapesPanel) {
    	    this.genePanel = panel;
    	    downX = 0;
    	    downY = 0;
    	    this.mShapesPanel = mShapesPanel;
    	}
    	    
    	public void mousePressed(MouseEvent e)
    	{
            // Selection works whenever the panel is enabled, even when it is not editable; only
            // the editor handling below needs editability.
            if( genePanel.isEnabled == false )  return;
            downX = e.getX();
    	    downY = e.getY();
    	    // The previous selection is kept to decide which listener events to send after the hit
    	    // test.
    	    ModificationShape prevSelected = genePanel.selected;
    	    if( genePanel.selected != null) {
    	      genePanel.selected.setSoloHighlighted(false);
    		  genePanel.selected = null;
    	    }
    	    // Scans from the end, so when several shapes contain the point, the one added last
    	    // wins.
    	    for( int i=genePanel.mShapes.size()-1; i>=0; i--)
    	    {
    	      ModificationShape mShape = (ModificationShape)genePanel.mShapes.elementAt(i);
    	      if( mShape.inShape(downX, downY) )
             {
    	    	  genePanel.selected = mShape; 
    	    	  genePanel.selected.setSoloHighlighted(true);
    	    	  break;
    	      }
    	    }
    	    
            genePanel.setResidueRelatedEnability();
    	    genePanel.pDialog.repaint();

    	    // if for the dialog
    	    if( genePanel.selected != null && genePanel.isEditable ){
    	        ModificationRegion	rs = genePanel.selected.getModificationRegion();
    	        if( genePanel.mDialog.isShowing()) {
    	  	        genePanel.mDialog.setModificationRegion( rs );  
    	        }
    	        else {
    	            if( e.getClickCount()>1 )
        	        	genePanel.editResidue_performed();
    	        }
    	    }
    		/* mouseSelectionLister */
    	    
    	    if( genePanel.listener != null)
    	    {
    	    	// Events go out only on a real change: deselect, select, or both when moving from
    	    	// one shape to another; pressing the same shape again sends nothing.
    	    	if( prevSelected != null && genePanel.selected == null )
    	    	{
    	    		genePanel.listener.mShapeDeselected(prevSelected);
    	    	}
    	    	else if( prevSelected == null && genePanel.selected != null )
    	    	{
    	    		genePanel.listener.mShapeSelected(genePanel.selected);
    	    	}
    	    	else if( prevSelected != null && genePanel.selected != null )
    	    	{
    	    		if( prevSelected != genePanel.selected ) {
    	    			genePanel.listener.mShapeDeselected(prevSelected);
        	    		genePanel.listener.mShapeSelected(genePanel.selected);   	    			
    	    		}
    	    	}
    	    }
    	    prevSelected = null;
    	}

    	/**
    	 * Moves the selected region along the symbol: the position is the cursor's fraction of the
    	 * moving range minus half the region size, so the region centres on the cursor, clamped to
    	 * the range 0 to 1 - size.
    	 */
    	public void mouseDragged(MouseEvent e)
    	{
            if( genePanel.selected == null || genePanel.isEnabled == false || genePanel.isEditable == false) return ;
            
    		Point2D.Double[] range = mShapesPanel.getMovingRange();
    		double w = range[1].x - range[0].x;
    		double size = genePanel.selected.getModificationRegion().getSize();
    		double maxPos = 1 - size;
    		double pos = 0;
    		// Example: a range from x 100 to 300 gives w 200; with size 0.2, cursor x 200 gives
    		// 0.5 - 0.1 = 0.4, and x 290 gives 0.85, clamped to maxPos 0.8.
    		pos = (double)( e.getX() - range[0].x ) / w - size/2;
    		pos = 50*pos / 50;


    		if( pos > maxPos )    pos = maxPos;
    		if( pos < 0  )    pos = 0;
		
			genePanel.selected.getModificationRegion().setPos(pos);
    		genePanel.pDialog.repaint();
    	    	
            if( genePanel.listener != null )
                genePanel.listener.panelStateChanged();
    	}
        }


    
    /**
     * Delete and Backspace remove the selected region, but only while the panel is enabled and
     * editable.
     */
    private static class MyKeyListener extends KeyAdapter {
    	final GenePanel		genePanel;
        MyKeyListener(GenePanel panel) {
    	    this.genePanel = panel;
    	}
    	    
    	public void keyPressed(KeyEvent e)
    	{
            if( genePanel.selected == null || genePanel.isEnabled == false  || genePanel.isEditable == false) 
                return ;
            if( e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) 
                genePanel.removeResidue_performed();
    	}
    }
}
