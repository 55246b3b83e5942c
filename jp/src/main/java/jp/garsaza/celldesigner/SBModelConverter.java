/*
 * Checks, and if needed rebuilds, a loaded model's graphic structure and species annotations.
 * convertToS22 tests whether all atoms share one container with position code 4, or all have no
 * container. If so, it stamps position code 4 on every species annotation and returns true.
 * Otherwise it removes and re-adds all links, atoms and containers, clears the recorder's events,
 * rewrites species-reference ids per alias through the namespace, and returns false.
 * fixSpeciesReference runs only that id rewrite over every atom.
 */
package jp.garsaza.celldesigner;

import java.util.Vector;

import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GContainerTarget;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;

public class SBModelConverter {
    
    
    public static boolean convertToS22( SBModel sbmodel, SBModelNamespace namespace ) {
        
        Model model = sbmodel.getModel();
        GStructure gStructure = sbmodel.getGStructure();
        
        
        // Check whether all species aliases lie in one and the same container
        // with the position code 4.
        boolean isC1 = true;
        Vector aliases = gStructure.getAtoms();
        GContainer one_container = null;
        boolean isFirst = true;
        // Traced example: atoms A and B both in container C, with includes returning 4, leave isC1
        // true. If B is in a different container D, the identity check stops the loop with isC1
        // false. If the first atom has no container, every later atom must also have none, and
        // position codes are then never checked. An empty atom list leaves isC1 true.
        for ( int i = 0; i < aliases.size(); i++ ) {
            GContainerTarget atom = (GContainerTarget)aliases.elementAt( i );
            GContainer container = atom.getContainer();
            // The first atom fixes the reference container; its position code is checked only when
            // it has a container.
            if ( isFirst ) {
                one_container = container;
                if ( container != null ) {
                    int pos = container.includes(atom);
                    if ( pos != 4 ) {
                        if ( Preference.isDebug ) {
                            System.out.println("reading 1.0, isC1=false, isFirst, pos="+pos);
                        }
                        isC1 = false;
                        break;
                    }
                }
                isFirst = false;
                continue;
            }
            if ( one_container == null ) {
                if ( container != null ) {
                    if ( Preference.isDebug ) {
                        System.out.println("reading 1.0, isC1=false, one_container==null && container != null)");
                    }
                    isC1 = false;
                    break;
                }
            } else {
                if ( container == null ) {
                    if ( Preference.isDebug ) {
                        System.out.println("reading 1.0, isC1=false, one_container!=null but container == null");
                    }
                    isC1 = false;
                    break;
                }
                if ( one_container != container ) {
                    if ( Preference.isDebug ) {
                        System.out.println("reading 1.0, isC1=false, one_container != container");
                    }
                    isC1 = false;
                    break;
                }
                int pos = container.includes(atom);
                if ( pos != 4 ) {
                    if ( Preference.isDebug ) {
                        System.out.println("reading 1.0, isC1=false, pos="+pos);
                    }
                    isC1 = false;
                    break;
                }
            }
        }
        // Position code 4 is written to every species in the SBML model's species list, not to
        // each alias in the graphic structure.
        if ( isC1 ) {
            if ( Preference.isDebug ) {
                System.out.println("reading 1.0, isC1==true");
            }
            ListOf listOfSpecies = model.getListOfSpecies();
            for ( int i = 0; i < listOfSpecies.size(); i++ ) {
                Species s = (Species)listOfSpecies.get(i);
                SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s, null );
                sExt.setPositionToCompartment( 4 );
            }
            return true;
        } else {
            // The vectors are cloned so the loops walk a stable snapshot while remove changes the
            // structure's own lists. Links go first, then atoms, then containers. Re-adding runs
            // containers, atoms, links, so containers are present before their atoms and atoms
            // before the links that join them.
            Vector links = (Vector)gStructure.getLinks().clone();
            for ( int i = links.size() - 1; i >= 0; i-- ) {
                GElement link = (GElement)links.elementAt( i );
                gStructure.remove( link );
            }
            Vector atoms = (Vector)gStructure.getAtoms().clone();
            for ( int i = atoms.size() - 1; i >= 0; i-- ) {
                GElement atom = (GElement)atoms.elementAt( i );
                gStructure.remove( atom );
            }
            Vector containers = (Vector)gStructure.getContainers().clone();
            for ( int i = containers.size() - 1; i >= 0; i-- ) {
                GElement container = (GElement)containers.elementAt( i );
                gStructure.remove( container );
            }
            for ( int i = 0; i < containers.size(); i++ ) {
                GElement container = (GElement)containers.elementAt( i );
                gStructure.add( container );
            }
            for ( int i = 0; i < atoms.size(); i++ ) {
                GElement atom = (GElement)atoms.elementAt( i );
                gStructure.add( atom );
            }
            for ( int i = 0; i < links.size(); i++ ) {
                GElement link = (GElement)links.elementAt( i );
                gStructure.add( link );
            }
            // The recorder's events are cleared after the rebuild, so the removals and re-adds
            // above do not stay recorded.
            sbmodel.getRecorder().clearEvents();
            for ( int i = 0; i < atoms.size(); i++ ) {
                // Every atom is cast to SpeciesAlias here, so an atom of any other class throws
                // ClassCastException.
                SpeciesAlias alias = (SpeciesAlias)atoms.elementAt( i );
                
                namespace.changeSpeciesReferenceIds(alias);
            }
        }
        return false;
    }

    public static void fixSpeciesReference( SBModel sbmodel, SBModelNamespace namespace ) {
        
        sbmodel.getModel();
        GStructure gStructure = sbmodel.getGStructure();
        // Unlike convertToS22, this neither checks nor rebuilds the structure. It iterates a
        // snapshot of the atoms, each of which must be a SpeciesAlias for the cast to succeed.
        Vector atoms = (Vector)gStructure.getAtoms().clone();
        for ( int i = 0; i < atoms.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)atoms.elementAt( i );
            namespace.changeSpeciesReferenceIds(alias);
        }
    }
    
}
