package jp.garsaza.celldesigner;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBaseDialog;
import jp.garsaza.sbml.util.SBaseListPanel;
import jp.garsaza.sbml.util.SBaseListPanelListener;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * Listens for structure changes and applies protein, gene and RNA edits to the species shapes that
 * reference them. Each edit is recorded as one event that holds both the before and the after
 * state.
 */
public class SBModel implements GStructureListener
{

    
    private SBModelFrame sbframe;
    private SBaseListPanel geneListPanel;
    private SBaseListPanel rnaListPanel;

    
    private ListOf listOfGenes;
    private ListOf listOfRNAs;
    
    private SBEventRecorder recorder;
    private SBModelNamespace namespace;
    private boolean isInCellDesignerApplication = true;
    private HashMap hashRNA;
    private HashMap hashGene;
    private boolean isAdded;

    //===============================================
    // part3 : protein
    //===============================================
    public void proteinUpdated( Protein protein, Protein newProtein )
    {
        // Applies the values of newProtein to protein in place and records the change. A true
        // result from rejectSameName returns before anything is touched.
        if( rejectSameName( newProtein.getName(), protein ) )return;

        Vector aliases = protein.getReferences();
        Vector monos;
        try{
            // Collected before any change, so any exception here, including a failed cast, stops
            // the update with a message while the model is still as it was.
            monos = getReferingMonoSpeciesShapes( protein );
        }catch( Exception e ){
            sbframe.showErrorMessage( e.getMessage() );
            return;
        }

        //setting before-and-after property,
        SBEventProperty property = new SBEventProperty();
        // Deep clone, because updateProtein rewrites protein in place. newProtein is stored as
        // given.
        property.oldProtein = protein.deepClone();
        property.newProtein = newProtein;
        
        Vector histories = new Vector();   //contains SBEventReferenceHistory

        // setting oldReferences
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            Species s = alias.getOriginalSpecies();
            // Each alias's species before the update is stored as its previous reference. It is
            // also set on the alias as its historical species while updateProtein runs, and
            // cleared again below.
            SBEventReferenceHistory history = new SBEventReferenceHistory();
            history.setAlias( alias );
            history.setPrevReference( s );
            histories.add( history );
            alias.setHistoricalSpecies( s );
        }

        // setting oldProperties
        Vector oldProperties = new Vector();
        for ( int i = 0; i < monos.size(); i++ ) {
            MonoSpeciesShape mono = (MonoSpeciesShape)monos.elementAt(i);
            // Snapshots are taken before updateProtein replaces the shape properties. Index i here
            // matches index i in monos, and updateProtein relies on that pairing through
            // newProperties.
            oldProperties.add( mono.getProperty().deepClone() );
        }

        // setting newProperties
        Vector newProperties = new Vector();
        Vector newResidues = newProtein.getListOfModificationResidues();
        // Each new property is a copy of the old one, with its modifications filtered against the
        // new residue list. They are kept in the new residue order, at most one per residue (the
        // first match). A modification on a residue no longer present is dropped. Example: old
        // modifications on r1 and r3 with new residues r3, r2 leave one modification, the one on
        // r3.
        for ( int i = 0; i < oldProperties.size(); i++ ) {
            MonoSpeciesProperty oldProperty = (MonoSpeciesProperty)oldProperties.elementAt(i);
            MonoSpeciesProperty newProperty =
                (MonoSpeciesProperty)oldProperty.deepClone();
            Vector oldModifications = oldProperty.getModifications();
            Vector newModifications = new Vector();
            for ( int k = 0; k < newResidues.size(); k++ ) {
                ModificationResidue rs = (ModificationResidue)newResidues.get(k);
                String rsId = rs.getId();
                for ( int s = 0; s < oldModifications.size(); s++ ) {
                    Modification m = (Modification)oldModifications.elementAt(s);
                    if ( m.getResidue().equals(rsId) ) {
                        newModifications.add(m);
                        break;
                    }
                }
            }
            newProperty.setModifications(newModifications);
            newProperties.add(newProperty);
        }

        // updating
        updateProtein( protein, aliases, monos, newProtein, newProperties );
        
        // setting newReferences
        for ( int i = 0; i < histories.size(); i++ ) {
            // The species is read again after the update, so each history holds both the before
            // and the after reference of its alias.
            SBEventReferenceHistory history = (SBEventReferenceHistory)histories.elementAt(i);
            SpeciesAlias alias = (SpeciesAlias)history.getAlias();
            history.setNextReference( alias.getOriginalSpecies() );
        }
        
        //clear historicalSpecies
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            // The historical species is set only for the duration of the update.
            alias.setHistoricalSpecies(null);
        }
        
        //set old/new vectors into property
        property.oldVector = oldProperties;
        property.newVector = newProperties;

        // creating event & stack
        SBEvent event = new SBEvent( 14, protein, aliases, monos, property );
        event.addReferenceHistories(histories);
        // Recorded only after the model has been changed. An update that returned early records
        // nothing.
        recorder.record( event );
        
    }

    public void updateProtein( Protein p, Vector aliases, Vector monos, Protein newValue, Vector newProperties )
    {
        // A failing setId is ignored, and name, type and residues are still applied.
        try{ p.setId( newValue.getId() ); }catch( Exception e ){}

        p.setName( newValue.getName() );
        p.setType( newValue.getType() );

        Vector pList = p.getListOfModificationResidues();
        Vector newList = newValue.getListOfModificationResidues();

        // The list is emptied and refilled with the same residue objects that newValue holds, not
        // with copies.
        pList.clear();
        for( int i = 0; i < newList.size(); i++ )
        {
            pList.add( newList.get(i) );
        }

        //remove alias
        for( int i = 0; i < aliases.size(); i++ )
        {
            // Every alias is removed while its shape still carries the old property, and is added
            // back after the swap below. An alias that is not an ElementSpeciesAlias must be a
            // ComplexSpeciesAlias, or the cast fails.
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasRemoved ( (ComplexSpeciesAlias) alias );
            }
        }

        //update speciesproperties
        for( int i = 0; i < monos.size(); i++ )
        {
            MonoSpeciesShape mono = ( MonoSpeciesShape )monos.elementAt( i );
            // newProperties must have at least as many entries as monos, in the same order.
            SpeciesProperty property = ( SpeciesProperty )newProperties.elementAt( i );
            // a clone, so the shape does not share the given property
            mono.setProperty( property.deepClone() );  
            mono.resetShape();
        }

        //add alias & change property
        Vector listOfAddSpecies = new Vector();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasAdded ( (ComplexSpeciesAlias) alias );
            }
            
            boolean isAdded = false;
            for( int k = 0; k < listOfAddSpecies.size(); k++ )
            {
                Species sp = (Species)listOfAddSpecies.get( k );
                if( sp.getId().equals( alias.getOriginalSpecies().getId() ) )
                {
                    isAdded = true;
                    break;
                }
            }
            if( !isAdded )
            {
                listOfAddSpecies.add( alias.getOriginalSpecies() );
            }
        }
        
        // A single repaint, after all aliases are back.
        sbframe.repaintFrameContents();
        
    }
    
    private void proteinRemoved( Protein protein )
    {
    }


    //===============================================
    // part4 : Gene
    //===============================================
    private class GeneListPanelListener implements SBaseListPanelListener
    {
        /**
         * Only additions and removals from the panel are acted on. Property edits are expected
         * through geneUpdated, so an update event from the panel only shows a warning.
         */
        public void elementAdded( SBase sbase )
        {
            geneAdded( ( Gene )sbase );
        }

        public void elementUpdated( SBase sbase, String[] oldValues )
        {
            sbframe.showErrorMessage("WARNING proteinUpdated listend by SBaseListDialogListener");
        }

        public void elementsRemoved( SBase[] sbases, int[] index )
        {
            for( int i = 0; i < sbases.length; i++ )
            {
                geneRemoved( (Gene) sbases[i] );
            }
        }

        public void elementsSelected( SBase[] sbases )
        {
        }

        public void elementsDeselected()
        {
        }

        public void elementsDeselectedByList()
        {
        }

        public void elementMousePressed( SBase sb )
        {
        }
        
    }
    
    private void geneAdded(Gene gene)
    {
        // A gene whose name clashes is taken back out of listOfGenes and hashGene. Otherwise it
        // gets a new id from the namespace, and a failing setId is ignored.
        if( rejectSameName( gene.getName(), gene ) )
        {
            LibSBMLUtil.removeSBase( gene, listOfGenes );
            hashGene.remove( gene );
        }
        else
        {
            String id = namespace.createNewGeneId();
            try{ gene.setId( id ); }catch( Exception e ){}
        }
        
        if( isInCellDesignerApplication )
        {
            // The panel dialog is refreshed only when running inside the application.
            geneListPanel.updateDialog();
        }
    }

    /**
     * @return true, if there is a gene with same name
     */
    private boolean rejectSameName( String name, Gene skip )
    {
        // On a match, a modal warning is shown over the gene element dialog before returning true.
        // Callers undo the addition or abort the update on true.
        Gene same = namespace.getCorrespondingGene( name, skip );
        if( same != null )
        {
            SBaseDialog pDialog = geneListPanel.getElementDialog();
            JOptionPane.showMessageDialog( pDialog , "Same named gene exits. please rename." , 
                "same name exists" , JOptionPane.WARNING_MESSAGE );
            return true;
        }
        return false;        
    }
    
    private void geneRemoved( Gene gene )
    {
    }

    private Vector getReferingMonoSpeciesShapes( Gene gene )throws Exception
    {
        // Returns the mono shapes that display this gene. A mono alias must be of type GENE and
        // hold this very gene object (identity, not equals). A complex alias contributes every
        // inner shape that holds the gene and must contribute at least one. Other shape kinds are
        // skipped, so the result can be longer or shorter than the alias list. Any mismatch
        // throws, and the callers turn that into an error message.
        Vector rtn = new Vector();
        Vector aliases = gene.getReferences();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            SpeciesShape shape = ( SpeciesShape )alias.getGFramedShape();
            if( shape instanceof MonoSpeciesShape )
            {
                MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )shape.getProperty();
                if( !monoProperty.getType().equals( "GENE" ) )throw new Exception( "getReferingMonoSpeciesShapes(), type is not Gene at alias=" + alias.getName() );
                Gene p = monoProperty.getGene();
                if( p != gene )throw new Exception( "getReferingMonoSpeciesShapes(), property.getGene()!=gene at alias=" + alias.getName() );
                rtn.add( shape );
            }
            else if( shape instanceof ComplexSpeciesShape )
            {
                ComplexSpeciesProperty complexProperty = ( ComplexSpeciesProperty )shape.getProperty();
                Vector InnerAliases = complexProperty.getSpeciesAliases();
                boolean isAdded = false;
                for( int k = 0; k < InnerAliases.size(); k++ )
                {
                    SpeciesAlias a= ( SpeciesAlias )InnerAliases.elementAt( k );
                    SpeciesShape mono = ( SpeciesShape )a.getGFramedShape();
                    // Inner shapes are assumed to carry a MonoSpeciesProperty, and anything else
                    // fails the cast.
                    MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )mono.getProperty();
                    if( monoProperty.getType().equals( "GENE" ) )
                    {
                        Gene p = monoProperty.getGene();
                        if( p == gene )
                        {
                            rtn.add( mono );
                            isAdded = true;
                        }
                    }
                }
                if( !isAdded )throw new Exception( "getReferingMonoSpeciesShapes(), complex contains no refering gene at alias=" + alias.getName() );
            }
        }
        
        return rtn;
    }

    public void geneUpdated( Gene gene, Gene newGene )
    {

        // Same steps as proteinUpdated, with the gene's regions in place of protein residues.
        if( rejectSameName( newGene.getName(), gene ) )return;

        Vector aliases = gene.getReferences();
        Vector monos;
        try{
            monos = getReferingMonoSpeciesShapes( gene );
        }catch( Exception e ){
            sbframe.showErrorMessage( e.getMessage() );
            return;
        }

        //setting before=and-after property
        SBEventProperty property = new SBEventProperty();
        property.oldGene = gene.deepClone();
        property.newGene = newGene;

        Vector histories = new Vector();   //contains SBEventReferenceHistory

        // setting oldReferences
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            Species s = alias.getOriginalSpecies();
            SBEventReferenceHistory history = new SBEventReferenceHistory();
            history.setAlias( alias );
            history.setPrevReference( s );
            histories.add( history );
            alias.setHistoricalSpecies( s );
        }

        // setting oldProperties
        Vector oldProperties = new Vector();
        for ( int i = 0; i < monos.size(); i++ ) {
            MonoSpeciesShape mono = (MonoSpeciesShape)monos.elementAt(i);
            oldProperties.add( mono.getProperty().deepClone() );
        }

        // setting newProperties
        Vector newProperties = new Vector();
        // Modifications are kept when their residue id equals the id of a region in the new list.
        // They follow the region order, with the first match per region and the rest dropped.
        Vector newTranscriptions = newGene.getListOfRegions();
        for ( int i = 0; i < oldProperties.size(); i++ ) {
            MonoSpeciesProperty oldProperty = (MonoSpeciesProperty)oldProperties.elementAt(i);
            MonoSpeciesProperty newProperty =
                (MonoSpeciesProperty)oldProperty.deepClone();
            Vector oldModifications = oldProperty.getModifications();
            Vector newModifications = new Vector();
            for ( int k = 0; k < newTranscriptions.size(); k++ ) {
                ModificationRegion rs = (ModificationRegion)newTranscriptions.get(k);
                String rsId = rs.getId();
                for ( int s = 0; s < oldModifications.size(); s++ ) {
                    Modification m = (Modification)oldModifications.elementAt(s);
                    if ( m.getResidue().equals(rsId) ) {
                        newModifications.add(m);
                        break;
                    }
                }
            }
            newProperty.setModifications(newModifications);
            newProperties.add(newProperty);
        }

        // updating
        updateGene( gene, aliases, monos, newGene, newProperties );
        
        // setting newReferences
        for ( int i = 0; i < histories.size(); i++ ) {
            SBEventReferenceHistory history = (SBEventReferenceHistory)histories.elementAt(i);
            SpeciesAlias alias = (SpeciesAlias)history.getAlias();
            history.setNextReference( alias.getOriginalSpecies() );
        }
        
        //clear historicalSpecies
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            alias.setHistoricalSpecies(null);
        }
        
        //set old/new vectors into property
        property.oldVector = oldProperties;
        property.newVector = newProperties;

        // creating event & stack
        SBEvent event = new SBEvent( 26, gene, aliases, monos, property );
        event.addReferenceHistories(histories);
        recorder.record( event );

    }

    public void updateGene( Gene g, Vector aliases, Vector monos, Gene newValue, Vector newProperties )
    {
        // A failing setId is ignored, and name, type and regions are still applied.
        try{ g.setId( newValue.getId() ); }catch( Exception e ){}
        
        g.setName( newValue.getName() );
        g.setType( newValue.getType() );
        
        Vector pList = g.getListOfRegions();
        Vector newList = newValue.getListOfRegions();
        
        // Regions are replaced by the same objects that newValue holds, not copies.
        pList.clear();
        for( int i = 0; i < newList.size(); i++ )
        {
            pList.add( newList.get(i) );
        }
        
        //remove alias
        for( int i = 0; i < aliases.size(); i++ )
        {
            // Same remove, swap and re-add order as updateProtein, with the same requirement that
            // non-element aliases are ComplexSpeciesAlias.
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasRemoved ( (ComplexSpeciesAlias) alias );
            }
        }

        //update speciesproperties
        for( int i = 0; i < monos.size(); i++ )
        {
            MonoSpeciesShape mono = ( MonoSpeciesShape )monos.elementAt( i );
            // newProperties must line up index by index with monos.
            SpeciesProperty property = ( SpeciesProperty )newProperties.elementAt( i );
            // a clone, so the shape does not share the given property
            mono.setProperty( property.deepClone() );  
            mono.resetShape();
        }

        //add alias & change property
        Vector listOfAddSpecies = new Vector();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasAdded ( (ComplexSpeciesAlias) alias );
            }
            
            boolean isAdded = false;
            for( int k = 0; k < listOfAddSpecies.size(); k++ )
            {
                Species sp = (Species)listOfAddSpecies.get( k );
                if( sp.getId().equals( alias.getOriginalSpecies().getId() ) )
                {
                    isAdded = true;
                    break;
                }
            }
            if( !isAdded )
            {
                listOfAddSpecies.add( alias.getOriginalSpecies() );
            }
        }
        
        sbframe.repaintFrameContents();
        
    }

    //===============================================
    // part5 : RNA
    //===============================================
    private class RNAListPanelListener implements SBaseListPanelListener
    {
        /**
         * Same handling as the gene panel listener, for RNAs.
         */
        public void elementAdded( SBase sbase )
        {
            rnaAdded( ( RNA )sbase );
        }

        public void elementUpdated( SBase sbase, String[] oldValues )
        {
            sbframe.showErrorMessage("WARNING rnaUpdated listend by SBaseListDialogListener");
        }

        public void elementsRemoved( SBase[] sbases, int[] index )
        {
            for( int i = 0; i < sbases.length; i++ )
            {
                rnaRemoved( (RNA) sbases[i] );
            }
        }

        public void elementsSelected( SBase[] sbases )
        {
        }

        public void elementsDeselected()
        {
        }

        public void elementsDeselectedByList()
        {
        }

        public void elementMousePressed( SBase sb )
        {
        }
        
    }
    
    private void rnaAdded(RNA rna)
    {
        // Same handling as geneAdded, against listOfRNAs and hashRNA. The new id comes from the
        // namespace's createNewGeneId.
        if( rejectSameName( rna.getName(), rna ) )
        {
            LibSBMLUtil.removeSBase( rna, listOfRNAs );
            hashRNA.remove( rna );
        }
        else
        {
            String id = namespace.createNewGeneId();
            try{ rna.setId( id ); }catch( Exception e ){}
        }
        
        if( isInCellDesignerApplication )
        {
            rnaListPanel.updateDialog();
        }
    }

    /**
     * @return true, if there is a rna with same name
     */
    private boolean rejectSameName( String name, RNA skip )
    {
        // Same check as the gene version, over RNAs, with the warning shown over the RNA element
        // dialog.
        RNA same = namespace.getCorrespondingRNA( name, skip );
        if( same != null )
        {
            SBaseDialog pDialog = rnaListPanel.getElementDialog();
            JOptionPane.showMessageDialog( pDialog , "Same named gene exits. please rename." , 
                "same name exists" , JOptionPane.WARNING_MESSAGE );
            return true;
        }
        return false;        
    }
    
    private void rnaRemoved( RNA rna )
    {
    }

    private Vector getReferingMonoSpeciesShapes( RNA rna )throws Exception
    {
        // Same rules as the gene version, with type RNA and getRNA compared by identity.
        Vector rtn = new Vector();
        Vector aliases = rna.getReferences();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            SpeciesShape shape = ( SpeciesShape )alias.getGFramedShape();
            if( shape instanceof MonoSpeciesShape )
            {
                MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )shape.getProperty();
                if( !monoProperty.getType().equals( "RNA" ) )throw new Exception( "getReferingMonoSpeciesShapes(), type is not RNA at alias=" + alias.getName() );
                RNA p = monoProperty.getRNA();
                if( p != rna )throw new Exception( "getReferingMonoSpeciesShapes(), property.getRNA()!=rna at alias=" + alias.getName() );
                rtn.add( shape );
            }
            else if( shape instanceof ComplexSpeciesShape )
            {
                ComplexSpeciesProperty complexProperty = ( ComplexSpeciesProperty )shape.getProperty();
                Vector InnerAliases = complexProperty.getSpeciesAliases();
                boolean isAdded = false;
                for( int k = 0; k < InnerAliases.size(); k++ )
                {
                    SpeciesAlias a= ( SpeciesAlias )InnerAliases.elementAt( k );
                    SpeciesShape mono = ( SpeciesShape )a.getGFramedShape();
                    MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )mono.getProperty();
                    if( monoProperty.getType().equals( "RNA" ) )
                    {
                        RNA p = monoProperty.getRNA();
                        if( p == rna )
                        {
                            rtn.add( mono );
                            isAdded = true;
                        }
                    }
                }
                if( !isAdded )throw new Exception( "getReferingMonoSpeciesShapes(), complex contains no refering gene at alias=" + alias.getName() );
            }
        }
        
        return rtn;
    }

    public void rnaUpdated( RNA rna, RNA newRna )
    {
        // Same steps as geneUpdated. The region list of newRna filters the modifications, and the
        // change is applied through updateRNA.
        if( rejectSameName( newRna.getName(), rna ) )return;

        Vector aliases = rna.getReferences();
        Vector monos;
        try{
            monos = getReferingMonoSpeciesShapes( rna );
        }catch( Exception e ){
            sbframe.showErrorMessage( e.getMessage() );
            return;
        }

        //setting before=and-after property
        SBEventProperty property = new SBEventProperty();
        property.oldRNA = rna.deepClone();
        property.newRNA = newRna;

        Vector histories = new Vector();   //contains SBEventReferenceHistory

        // setting oldReferences
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            Species s = alias.getOriginalSpecies();
            SBEventReferenceHistory history = new SBEventReferenceHistory();
            history.setAlias( alias );
            history.setPrevReference( s );
            histories.add( history );
            alias.setHistoricalSpecies( s );
        }

        // setting oldProperties
        Vector oldProperties = new Vector();
        for ( int i = 0; i < monos.size(); i++ ) {
            MonoSpeciesShape mono = (MonoSpeciesShape)monos.elementAt(i);
            oldProperties.add( mono.getProperty().deepClone() );
        }

        // setting newProperties
        Vector newProperties = new Vector();
        Vector newTranscriptions = newRna.getListOfRegions();
        for ( int i = 0; i < oldProperties.size(); i++ ) {
            MonoSpeciesProperty oldProperty = (MonoSpeciesProperty)oldProperties.elementAt(i);
            MonoSpeciesProperty newProperty =
                (MonoSpeciesProperty)oldProperty.deepClone();
            Vector oldModifications = oldProperty.getModifications();
            Vector newModifications = new Vector();
            for ( int k = 0; k < newTranscriptions.size(); k++ ) {
                ModificationRegion rs = (ModificationRegion)newTranscriptions.get(k);
                String rsId = rs.getId();
                for ( int s = 0; s < oldModifications.size(); s++ ) {
                    Modification m = (Modification)oldModifications.elementAt(s);
                    if ( m.getResidue().equals(rsId) ) {
                        newModifications.add(m);
                        break;
                    }
                }
            }
            newProperty.setModifications(newModifications);
            newProperties.add(newProperty);
        }

        // updating
        updateRNA( rna, aliases, monos, newRna, newProperties );
        
        // setting newReferences
        for ( int i = 0; i < histories.size(); i++ ) {
            SBEventReferenceHistory history = (SBEventReferenceHistory)histories.elementAt(i);
            SpeciesAlias alias = (SpeciesAlias)history.getAlias();
            // As in the other updates, the after reference is read once updateRNA has re-added the
            // aliases.
            history.setNextReference( alias.getOriginalSpecies() );
        }
        
        //clear historicalSpecies
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            alias.setHistoricalSpecies(null);
        }
        
        //set old/new vectors into property
        property.oldVector = oldProperties;
        property.newVector = newProperties;

        // creating event & stack
        SBEvent event = new SBEvent( 27, rna, aliases, monos, property );
        event.addReferenceHistories(histories);
        recorder.record( event );

    }

}
