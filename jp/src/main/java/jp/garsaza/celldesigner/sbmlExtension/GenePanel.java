/*
 * Swing panel that edits one Gene: its name, its type and its list of modification regions, which
 * are drawn as ModificationShape objects in an MGShapesPanel. setGene hands in the gene, and
 * initPanel builds two vectors in step with the gene's regions: editingModifications, with one
 * Modification per region, and mShapes, with one shape wrapping each region and its Modification.
 * It then gives the shapes to the drawing panel. Mouse presses select a shape and drags move it,
 * while the buttons and the Delete key add, edit (through mDialog) and remove regions, and each
 * change reaches the GenePanelListener. The gene is edited in place, and getGene copies the name
 * and type fields back into it. setGene must come before any region action, and releaseAll leaves
 * the panel unusable.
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

public class GenePanel extends JPanel implements ActionListener
{
    /**
     * Parent dialog; it is repainted after edits and carries the key listener.
     */
    Dialog                      pDialog;
    /**
     * Dialog that edits a single region; the edit action shows it, and while it is showing it
     * follows the selected region.
     */
    ModificationRegionDialog2        mDialog;
    /**
     * Told of selection changes and edits; null means no one is told.
     */
    GenePanelListener           listener = null;

    private JTextField          geneNameField;
    private JComboBox           geneTypeCombo;
    private JButton             addResidueButton;
    private JButton             editResidueButton;
    private JButton             removeResidueButton;
    private MGShapesPanel       mShapesPanel;

    // Original SBVL modification related objects
    private Gene                  editingGene         = null;
    /**
     * Modifications in the same order as the gene's regions, one per region; a new vector replaces
     * it on each setGene, so earlier callers of getModifications keep the old one.
     */
    private Vector              editingModifications = new Vector();
    
    // Used for representing modification shapes in SpeciesSymbol
    private Vector              mShapes             = new Vector();
    /**
     * Currently highlighted shape, or null; edit and delete act on it.
     */
    private ModificationShape        selected            = null;
    
    /**
     * isEnabled gates everything, including mouse selection; isEditable further gates changes, so
     * a read-only panel still lets the user select.
     */
    private boolean             isEnabled           = true;
    private boolean             isEditable          = true;
    
    /**
     * Issues "tr"-prefixed ids for new regions; initPanel reseeds it from the gene's regions.
     */
    private ResidueNamespace    residueNamespace    = new ResidueNamespace();
    private MyMouseListener     myMouseListener;
    private MyKeyListener       myKeyListener;
    private PaintScheme             painter             = null;

    

    public GenePanel ( JDialog pDialog , ModificationRegionDialog2 mDialog )
    {
        // The widest label's preferred width sizes the left column for every label and button, and
        // the inputs start 20 pixels to its right.
        JLabel labelMax = new JLabel("residues/regions");
        int maxWidth = (int)labelMax.getPreferredSize().getWidth();
        int inputX = maxWidth + 20;
        
        this.pDialog    = pDialog;
        this.mDialog    = mDialog;
        
        setLayout( null );
        // With a null layout, every child is placed by the absolute bounds set below.
        setSize(inputX + 200, 160);
        
        JLabel labelGeneName = new JLabel("name");
        labelGeneName.setBounds( new Rectangle(10, 4, maxWidth, 20) );
        add( labelGeneName , null );
        geneNameField = new JTextField();
        geneNameField.setBounds( new Rectangle(inputX, 4, 200, 20) );
        // Typing or deleting in the name field notifies the listener; attribute-only changes
        // (changedUpdate) are ignored.
        geneNameField.getDocument().addDocumentListener( new DocumentListener()
        {
            public void changedUpdate( DocumentEvent e ) { }

            public void insertUpdate( DocumentEvent e )
            {
                if (listener != null) { listener.panelStateChanged(); }
            }

            public void removeUpdate( DocumentEvent e )
            {
                if (listener != null) { listener.panelStateChanged(); }
            }
        } );
        add( geneNameField , null );

        JLabel labelGeneType  = new JLabel("type");
        labelGeneType.setBounds( new Rectangle(10, 28, maxWidth, 20) );
        add( labelGeneType, null );
        geneTypeCombo = new JComboBox();
        geneTypeCombo.setBounds( new Rectangle(inputX, 28, 200, 20) );
        add( geneTypeCombo , null );

        JLabel labelResidue  = new JLabel("regions");
        labelResidue.setBounds( new Rectangle(10, 52, maxWidth, 20) );
        add( labelResidue, null );
        addResidueButton = new JButton( "add.." );
        addResidueButton.setBounds( new Rectangle(10, 76, maxWidth, 20) );
        add( addResidueButton, null );
        editResidueButton = new JButton( "edit.." );
        editResidueButton.setBounds( new Rectangle(10, 100, maxWidth, 20) );
        add( editResidueButton, null );
        removeResidueButton = new JButton( "del.." );
        removeResidueButton.setBounds( new Rectangle(10, 128, maxWidth, 20) );
        add( removeResidueButton, null );
        
        mShapesPanel = new MGShapesPanel(200, 100);
        mShapesPanel.setBounds( new Rectangle(inputX, 56, 200, 100) );
        add( mShapesPanel, null );

        // Only codes that SBFactory.isGene accepts are offered, kept in the order returned; s
        // counts the inserted items, so each one goes at the end.
        Vector codes = SBFactory.getCompatibleSymbolCodes("GENE");
        for ( int i = 0 , s = 0 ; i < codes.size() ; i++ )
        {
            String code = (String ) codes.elementAt(i);
            if ( SBFactory.isGene(code) )
            {
                geneTypeCombo.insertItemAt( code, s++ );
            }
        }

        // Delete/backspace pressed in the dialog removes the selected region
        myKeyListener = new MyKeyListener();
        pDialog.addKeyListener( myKeyListener );

        geneTypeCombo.addActionListener( this );
        addResidueButton.addActionListener( this );
        editResidueButton.addActionListener( this );
        removeResidueButton.addActionListener( this );

        // One listener instance handles both presses (selection) and drags (moving) on the shapes
        // panel.
        myMouseListener = new MyMouseListener( mShapesPanel );
        mShapesPanel.addMouseListener( myMouseListener );
        mShapesPanel.addMouseMotionListener( myMouseListener );
    }


    public void setGeneName( String name )
    {
        geneNameField.setText( name );
    }


    public void setPaintScheme( PaintScheme scheme )
    {
        // Stored so that initPanel uses this scheme instead of building a fallback from the gene
        // type.
        painter = scheme;
        mShapesPanel.setPaintScheme( scheme );
    }


    /**
     * Detaches every listener added in the constructor and drops references. Afterwards mShapes,
     * mShapesPanel, mDialog and pDialog are null, so any later call that reaches them throws
     * NullPointerException.
     */
    public void releaseAll()
    {
        mShapesPanel.removeMouseListener( myMouseListener );
        mShapesPanel.removeMouseMotionListener( myMouseListener );
        myMouseListener = null;

        removeResidueButton.removeActionListener( this );
        editResidueButton.removeActionListener( this );
        addResidueButton.removeActionListener( this );
        geneTypeCombo.removeActionListener( this );

        pDialog.removeKeyListener( myKeyListener );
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
     * Dispatches by event source; the four checks are independent of each other.
     */
    public void actionPerformed( ActionEvent e )
    {
        if ( e.getSource().equals(geneTypeCombo) ) { geneTypeCombo_performed(); }
        if ( e.getSource().equals(addResidueButton) ) { addResidue_performed(); }
        if ( e.getSource().equals(editResidueButton) ) { editResidue_performed(); }
        if ( e.getSource().equals(removeResidueButton) ) { removeResidue_performed(); }
    }


    public void setGenePanelListener( GenePanelListener listener )
    {
        this.listener = listener;
    }


    private class ResidueNamespace
    {
        /**
         * Counter behind generated ids; createNewResidueId increments it first, so starting from 0
         * the first id is "tr1".
         */
        private int     residueCnt = 0;
        private String  residueNametag = "tr";

        public String createNewResidueId()
        {
            residueCnt ++;
            return residueNametag + residueCnt;
        }

        /**
         * Sets the counter to the larger of the list size and the biggest number found after the
         * tag's length in any id, so the next id comes after every existing one. Example: ids
         * "tr1" and "tr5" give a count of 2 and a max of 5, so the counter becomes 5 and the next
         * id is "tr6". Only the tag's length is skipped; the prefix itself is not compared, and
         * empty or non-integer suffixes are ignored.
         */
        private void initResidueMaxId( Vector list )
        {
            residueCnt = 0;
            int maxCnt = 0;

            for ( int i = 0; i < list.size(); i++ )
            {
                ModificationRegion r = (ModificationRegion)list.get( i );
                residueCnt ++;
                String id = r.getId();
                String cntStr = id.length() >= residueNametag.length() ? id.substring( residueNametag.length() ) : "";

                if ( !cntStr.equals("") )
                {
                    try
                    {
                        int cnt = Integer.parseInt( cntStr );

                        if ( cnt > maxCnt ) { maxCnt = cnt; }
                    }
                    catch (Exception ex) { }
                }
            }

            if ( residueCnt < maxCnt ) { residueCnt = maxCnt; }
        }
    }


    /**
     * Passes the bounds to the shapes panel, which fits the drawn symbol to them.
     */
    public void setSymbolBounds( Rectangle2D.Double bounds )
    {
        mShapesPanel.buildSymbolBounds( bounds );
    }


    /**
     * Disabling clears the name, asks the combo for "GENE", removes the drawn symbol and also
     * turns editing off. Enabling only re-enables the two fields and leaves isEditable as it was.
     */
    public void setEnabled( boolean isEnabled )
    {
        this.isEnabled = isEnabled;
        geneNameField.setEnabled( isEnabled );
        geneTypeCombo.setEnabled( isEnabled );
        if ( !isEnabled )
        {
            geneNameField.setText( "" );
            geneTypeCombo.setSelectedItem( "GENE" );
            mShapesPanel.setSpeciesSymbol( null );
            setEditable( false );
        }
    }


    /**
     * The two fields end up enabled or not according to whichever of setEnabled and setEditable
     * ran last.
     */
    public void setEditable( boolean isEditable )
    {
        this.isEditable = isEditable;
        geneNameField.setEnabled( isEditable );
        geneTypeCombo.setEnabled( isEditable );
        setResidueRelatedEnability();
    }


    /**
     * Add needs only editability; edit and delete also need a selected shape.
     */
    private void setResidueRelatedEnability()
    {
        addResidueButton.setEnabled( isEditable );
        editResidueButton.setEnabled( isEditable && selected != null );
        removeResidueButton.setEnabled( isEditable && selected != null );
    }


    /**
     * The size() call throws NullPointerException for a null gene or region list before
     * editingGene is replaced. No stored modifications are given, so every region gets a default
     * Modification.
     */
    public void setGene( Gene gene )
    {
        gene.getListOfRegions().size();
        editingGene = gene;
        initPanel( null );
    }

    /**
     * Regions are paired with initial_modifications by residue id; see initPanel.
     */
    public void setGene( Gene gene , Vector initial_modifications )
    {
        gene.getListOfRegions().size();
        editingGene = gene;
        initPanel( initial_modifications );
    }

    /**
     * Rebuilds all panel state from editingGene, and does nothing if no gene was set.
     */
    private void initPanel( Vector initial_modifications )
    {
        if ( editingGene == null ) { return; }
        
        String name = editingGene.getName();
        geneNameField.setText( name );
        String type = editingGene.getType();
        geneTypeCombo.setSelectedItem( type );
        // The drawn symbol is created from the gene's type, not from the combo's selection.
        SpeciesSymbol symbol = (SpeciesSymbol)SBFactory.createSymbol( type );

        
        // Without a scheme from setPaintScheme, one is built from the type's color and kept in
        // painter, so later calls reuse it even if the type changes.
        if ( painter == null )
        {
            if(Preference.isDebug) System.out.println( "ERROR : GenePanel.initPanel() : painter == null" );
            Color color = SpeciesColorScheme.getColor( type );
            painter = SpeciesColorScheme.getScheme( type );
            painter.setColor( color );
            mShapesPanel.setPaintScheme( painter );
        }
        
        mShapesPanel.setSpeciesSymbol( symbol );
        
        // Fresh vectors, so the lists from a previous gene are left untouched.
        editingModifications    = new Vector();
        mShapes                 = new Vector();
        
        Vector regions = editingGene.getListOfRegions();
        regions.size();
        for ( int i = 0; i < regions.size(); i++ )
        {
            ModificationRegion region = (ModificationRegion)regions.get( i );
            String regionId = region.getId();

            // Search correspondent Modification
            Modification m = null;
            // The first modification whose residue equals the region id wins; modifications that
            // match no region are dropped.
            if ( initial_modifications != null )
            {
                for ( int k = 0; k < initial_modifications.size(); k++ )
                {
                    Modification modification = (Modification)initial_modifications.elementAt( k );
                    if ( modification.getResidue().equals( regionId ) )
                    {
                        m = modification;
                        break;
                    }
                }
            }
            
            // If Modification is null. create as default;
            if ( m == null ) { m = new Modification( regionId ); }
            // One modification and one shape are added per region, which keeps both vectors in the
            // regions' order and size.
            editingModifications.add( m );

            // Store data as display forms;
            ModificationShape mShape = new ModificationShape();
            mShape.setModificationRegion( region );
            mShape.setModification( m );
            mShapes.add( mShape );
        }
        
        mShapesPanel.setModificationShapes( mShapes );
        // Seeds the id counter from the loaded regions so that added regions get new ids.
        residueNamespace.initResidueMaxId( regions );

        // Any selection from a previous gene is cleared, and the edit and delete buttons follow.
        selected = null;
        setResidueRelatedEnability();
        pDialog.repaint();
    }


    /**
     *
     * @return Gene edited panel.
     */
    public Gene getGene()
    {
        // Updates and returns the same gene object given to setGene; the type is whatever the
        // combo holds, which is null if nothing is selected.
        String newName = geneNameField.getText();
        editingGene.setName( newName );

        String type = (String)geneTypeCombo.getSelectedItem();
        editingGene.setType( type );

        return editingGene;
    }


    /**
     *
     * @return Vector of Modification.
     */
    public Vector getModifications()
    {
        // Returns the panel's own vector, not a copy, so later edits in the panel show through it
        // until the next setGene.
        return editingModifications;
    }


    /**
     * Swaps the drawn symbol for the newly selected type; does nothing when the panel is disabled
     * or read-only, or when the selection is null.
     */
    private void geneTypeCombo_performed()
    {
        if ( isEnabled && isEditable )
        {
            String type = (String)geneTypeCombo.getSelectedItem();
            if ( type == null ) { return; }
            SpeciesSymbol symbol = (SpeciesSymbol)SBFactory.createSymbol( type );
            mShapesPanel.setSpeciesSymbol( symbol );
            pDialog.repaint();

            if ( listener != null )
            {
                listener.panelStateChanged();
            }
        }
    }


    /**
     * Creates a region with the next "tr" id, type "Modification Site", size 0 and position 0.3,
     * and adds it to the gene's region list along with a Modification in state "empty" and a shape
     * for it. It then selects the new shape and opens the editor. setGene must come first, since
     * editingGene is dereferenced.
     */
    private void addResidue_performed()
    {
        if ( isEnabled && isEditable )
        {
            ModificationRegion rs  = new ModificationRegion();
            
            String regionId = residueNamespace.createNewResidueId();
            try { rs.setId( regionId ); } catch (Exception e) { }
            
            rs.setType( "Modification Site" );
            rs.setSize( 0.0 );
            rs.setPos( 0.3 );

            editingGene.getListOfRegions().add( rs );
            Modification m = new Modification( regionId );
            editingModifications.add( m );

            ModificationShape mShape = new ModificationShape();
            mShape.setModificationRegion( rs );
            m.setState( "empty" );
            mShape.setModification( m );
            mShapes.add( mShape );
            mShapesPanel.setModificationShapes( mShapes );
            
            // The old shape is deselected and the listener told before the new one is selected, so
            // listeners see the deselect before the select.
            if ( selected != null )
            {
                selected.setSoloHighlighted( false );
                if ( listener != null ) { listener.mShapeDeselected( selected ); }
            }
            
            selected = mShape;
            selected.setSoloHighlighted( true );
            if ( listener != null ) { listener.mShapeSelected( selected ); }

            setResidueRelatedEnability();
            pDialog.repaint();

            // Opens the region dialog at once for the new region.
            editResidue_performed();
        }
    }


    /**
     * Prepares mDialog for gene regions, loads the selected region and shows the dialog; the
     * listener is told only after show() returns.
     */
    private void editResidue_performed()
    {
        if ( (selected != null) && isEnabled && isEditable )
        {
            mDialog.setComboItemForGene();
            ModificationRegion region = selected.getModificationRegion();
            mDialog.setModificationRegion( region );
            mDialog.show();
            if ( listener != null ) { listener.panelStateChanged(); }
        }
    }


    private void removeResidue_performed()
    {
        if ( (selected != null) && isEnabled && isEditable )
        {
            // The shape, its region in the gene and the first modification with the region's id
            // are removed together, keeping the three collections in step.
            mShapes.remove( selected );
            ModificationRegion rs = selected.getModificationRegion();
            editingGene.getListOfRegions().remove( rs );

            if ( editingModifications != null )
            {
                for ( int i = 0; i < editingModifications.size(); i++ )
                {
                    Modification m = (Modification)editingModifications.elementAt( i );

                    if ( m.getResidue().equals(rs.getId()) )
                    {
                        // Removing during the loop is fine because the loop breaks right after.
                        editingModifications.remove( m );
                        break;
                    }
                }
            }
            mShapesPanel.setModificationShapes( mShapes );
            if ( listener != null ) { listener.mShapeDeselected( selected ); }

            selected = null;
            setResidueRelatedEnability();
            pDialog.repaint();
            // A dialog still open is emptied so that it no longer edits the removed region.
            if ( mDialog.isShowing() ) { mDialog.setModificationRegion( null ); }
            if ( listener != null ) { listener.panelStateChanged(); }
        }
    }



    /**
     * mouseListener for selecting and dragging regions
     */
    private class MyMouseListener extends MouseInputAdapter
    {
        /**
         * Press position in panel pixels, used for hit testing.
         */
        int downX = 0;
        int downY = 0;
        /**
         * Panel whose moving range the drag positions are measured against.
         */
        MGShapesPanel mShapesPanel;
        
        
        public MyMouseListener( MGShapesPanel mShapesPanel )
        {
            this.mShapesPanel = mShapesPanel;
        }
        
                
        /**
         * Selection works whenever the panel is enabled, even when it is read-only; opening or
         * retargeting the dialog also needs editability.
         */
        public void mousePressed(MouseEvent e)
        {
            if ( isEnabled )
            {
                downX = e.getX();
                downY = e.getY();
                ModificationShape prevSelected = selected;

                if ( selected != null )
                {
                    selected.setSoloHighlighted( false );
                    selected = null;
                }

                // Scans from the end so that, where shapes overlap, the later one in the list
                // wins; a press on empty space leaves nothing selected.
                for ( int i = mShapes.size()-1; i>=0; i-- )
                {
                    ModificationShape mShape = (ModificationShape)mShapes.elementAt(i);
                    if ( mShape.inShape( downX , downY ) )
                    {
                        selected = mShape;
                        selected.setSoloHighlighted( true );
                        break;
                    }
                }

                setResidueRelatedEnability();
                pDialog.repaint();
                
                if ( selected != null && isEditable )
                {
                    ModificationRegion rs = selected.getModificationRegion();
                    
                    // With the dialog open, a click switches it to the clicked region; otherwise a
                    // double click opens it.
                    if ( mDialog.isShowing() )
                    {
                        mDialog.setModificationRegion( rs );
                    }
                    else if ( e.getClickCount() > 1 )
                    {
                        editResidue_performed();
                    }
                }
                
                // Listener calls match the change: a deselect, a select, or both when the
                // selection moves to another shape. Pressing the shape that is already selected
                // sends nothing.
                if ( listener != null )
                {
                    if ( ( prevSelected != null ) && ( selected == null ) )
                    {
                        listener.mShapeDeselected( prevSelected );
                    }
                    else if ( ( prevSelected == null ) && ( selected != null ) )
                    {
                        listener.mShapeSelected( selected );
                    }
                    else if ( ( prevSelected != null ) && ( selected != null ) && ( prevSelected != selected ) )
                    {
                        listener.mShapeDeselected( prevSelected );
                        listener.mShapeSelected( selected );
                    }
                }
                prevSelected = null;
            }
        }


        /**
         * Maps the pointer's x into a 0..1 position along the moving range, centring the region on
         * the pointer, then clamps it so the region stays inside the range. Example: a range from
         * x 15 to 185 (w 170), size 0.2 and the pointer at x 100 give 85/170 − 0.1 = 0.4. At x 185
         * the result is 0.9, which is held at maxPos 0.8.
         */
        public void mouseDragged( MouseEvent e )
        {
            if ( (selected != null) && isEnabled && isEditable )
            {
                Point2D.Double[] range = mShapesPanel.getMovingRange();
                double w = range[1].x - range[0].x;
                double size = selected.getModificationRegion().getSize();
                double maxPos = 1.0 - size ;
                double pos = 0.0;

                pos = (e.getX() - range[0].x)/w - size/2.0;
                pos = 50.0 * pos / 50.0;

                if ( pos > maxPos ) { pos = maxPos; }
                if ( pos < 0.0 ) { pos = 0.0; }
                
                selected.getModificationRegion().setPos( pos );
                pDialog.repaint();
                if ( listener != null ) { listener.panelStateChanged(); }
            }
        }
    }


    private class MyKeyListener extends KeyAdapter
    {
        /**
         * Acts only when a shape is selected and the panel is enabled and editable.
         */
        public void keyPressed( KeyEvent e )
        {
            if ( (selected != null) && isEnabled && isEditable )
            {
                if ( (e.getKeyCode() == KeyEvent.VK_DELETE) || (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) )
                {
                    removeResidue_performed();
                }
            }
        }
    }


    /**
     * Scratch vector shared by every instance and every call of sortModificationShapes; it holds a
     * copy of the input while the input is refilled.
     */
    private static Vector tempVector = new Vector();
    /**
     * Default ordering of region types used for sorting.
     */
    private static String types[] = {
        "CodingRegion",
        "RegulatoryRegion",
        "Modification Site",
        "transcriptionStartingSiteL",
        "transcriptionStartingSiteR"
    };


    public static void sortModificationShapes( Vector modificationShapes )
    {
        sortModificationShapes( types, modificationShapes );
    }


    /**
     * Reorders modificationShapes in place: first all shapes of types[0], then types[1] and so on,
     * each group keeping its original order, then shapes with any other type or with no region, in
     * their original order. Null arguments leave it unchanged. Example: [Modification Site a,
     * CodingRegion b, other c] becomes [b, a, c].
     */
    public static void sortModificationShapes( String[] types, Vector modificationShapes )
    {
        if ( types == null ) { return; }
        if ( modificationShapes == null ) { return; }

        tempVector.clear();
        tempVector.addAll( modificationShapes );
        modificationShapes.clear();

        for ( int typeIndex = 0; typeIndex < types.length; typeIndex++ )
        {
            int size = tempVector.size();

            for ( int i = 0; i < size; i++ )
            {
                ModificationShape mShape = (ModificationShape)tempVector.elementAt( i );

                if ( mShape.getModificationRegion() != null )
                {
                    if ( types[typeIndex].equals(mShape.getModificationRegion().getType()) )
                    {
                        modificationShapes.addElement( mShape );
                    }
                }
            }
        }

        for ( int i = 0; i < tempVector.size(); i++ )
        {
            ModificationShape mShape = (ModificationShape)tempVector.elementAt( i );
            
            if ( mShape.getModificationRegion() != null )
            {
                // Find unsorted ModificationShape
                boolean typeInArray = false;

                for ( int k = 0; k < types.length; k++ )
                {
                    if ( types[k].equals(mShape.getModificationRegion().getType()) )
                    {
                        typeInArray = true;
                        break;
                    }
                }
                
                if ( ! typeInArray ) { modificationShapes.addElement( mShape ); }
            }
            else
            {
                modificationShapes.addElement( mShape );
            }
        }
    }
}
