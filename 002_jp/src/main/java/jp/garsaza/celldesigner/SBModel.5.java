package jp.garsaza.celldesigner;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginAntiSenseRNA;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginEventAssignment;
import jp.garsaza.celldesigner.plugin.PluginFunctionDefinition;
import jp.garsaza.celldesigner.plugin.PluginGene;
import jp.garsaza.celldesigner.plugin.PluginKineticLaw;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginModification;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.celldesigner.plugin.PluginParameter;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.celldesigner.plugin.PluginRNA;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginRule;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginSimpleSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginUnit;
import jp.garsaza.celldesigner.plugin.PluginUnitDefinition;
import jp.garsaza.celldesigner.plugin.util.PluginReactionSymbolType;
import jp.garsaza.celldesigner.plugin.util.PluginSpeciesSymbolType;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.sbml.util.SBMLPanelLists;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;

public class SBModel implements GStructureListener {

    private SBModelFrame sbframe;

    private SBMLPanelLists sbmlPanelLists;

    private Model model;

    private HashMap hashSpeciesNotes;

    /**
     * Finds the parent event by the assignment's parent id. If no event has that id, target is
     * null, the add throws, and the method returns false.
     */
    private boolean notifySBaseAdded(PluginEventAssignment pEventAs) {
        try {
            String parentEventId = pEventAs.getParentID();
            Event target = model.getEvent(parentEventId);
            EventAssignment eventAs = PluginSBaseConverter.convertToEventAssignment(pEventAs);

            target.addEventAssignment(eventAs);
            sbmlPanelLists.getSBaseListPanel(7).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts the function definition and appends it to the model, then refreshes list panel 0.
     */
    private boolean notifySBaseAdded(PluginFunctionDefinition pDef) {
        try {
            FunctionDefinition fd = PluginSBaseConverter.
                    convertToFunctionDefinition(pDef);

            model.addFunctionDefinition(fd);
            sbmlPanelLists.getSBaseListPanel(0).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean notifySBaseAdded(PluginUnitDefinition pUnitDef) {
        try {
            UnitDefinition unit = PluginSBaseConverter.
                    convertToUnitDefinition(pUnitDef);

            model.addUnitDefinition(unit);
            sbmlPanelLists.getSBaseListPanel(1).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds the parent unit definition by id, as for event assignments. Panel 1 is refreshed here
     * too, the same panel used for unit definitions.
     */
    private boolean notifySBaseAdded(PluginUnit pUnit) {
        try {
            String parentUnitDefId = pUnit.getParentID();
            UnitDefinition target = model.getUnitDefinition(parentUnitDefId);
            Unit unit = PluginSBaseConverter.convertToUnit(pUnit);

            target.addUnit(unit);
            sbmlPanelLists.getSBaseListPanel(1).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A whole model is not merged into this one. It is opened through the most recent MainWindow,
     * and the method returns false when there is none.
     */
    private boolean notifySBaseAdded(PluginModel pmodel) {
        if (MainWindow.getLastInstance() != null) {
            return MainWindow.getLastInstance().openModelFromString(pmodel);

        }
        return false;
    }

    /**
     * Adding a residue counts as a change to its parent protein, which is then re-synced as a
     * whole.
     */
    private boolean notifySBaseAdded(PluginModificationResidue pResidue) {
        try {
            return notifySBaseChanged(pResidue.getParentProtein());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A region with no parent extension SBase cannot be placed, so the method returns false
     * without touching the model.
     */
    private boolean notifySBaseAdded(PluginModificationRegion pRegion) {
        try {
            PluginSBase sbase = pRegion.getParentExtensionSBase();
            if (sbase == null) {
                return false;
            } else {
                return notifySBaseChanged(sbase);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dispatches a changed plugin SBase to the handler for its concrete type.
     */
    public boolean notifySBaseChanged(PluginSBase sbase) {
        // The isNotify flag stays set only while a change is dispatched. Every return path,
        // including the skipped-creation branches, clears it before leaving.
        boolean returnValue = false;
        MainWindow.isNotify = true;
        if (sbase instanceof PluginSpecies) {
            PluginSpecies sp = (PluginSpecies) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginSpeciesAlias) {
            PluginSpeciesAlias sp = (PluginSpeciesAlias) sbase;

            // Aliases, proteins, reactions and modifier references of an unrecognised type are not
            // applied. The user gets a warning and the method returns false.
            if (PluginSpeciesSymbolType.isValidSpeciesAliasType(sp)) {
                returnValue = notifySBaseChanged(sp);
            } else {
                JOptionPane.showMessageDialog(
                        sbframe,
                        "This speciesAlias illegal type <"
                        + sp.getExtensionType() + ">.",
                        "Creation skipped", JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }
        } else if (sbase instanceof PluginProtein) {
            PluginProtein sp = (PluginProtein) sbase;
            if (PluginSpeciesSymbolType.isValidProteinsType(sp)) {
                returnValue = notifySBaseChanged(sp);

            } else {
                JOptionPane.showMessageDialog(sbframe,
                        "This protein illegal type <"
                        + sp.getType() + ">.", "Creation skipped",
                        JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }

        } else if (sbase instanceof PluginGene) {
            PluginGene sp = (PluginGene) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginRNA) {
            PluginRNA sp = (PluginRNA) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginAntiSenseRNA) {
            PluginAntiSenseRNA sp = (PluginAntiSenseRNA) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginModificationResidue) {
            PluginModificationResidue presidue = (PluginModificationResidue)
                    sbase;
            returnValue = notifySBaseChanged(presidue);
        } else if (sbase instanceof PluginModificationRegion) {

            PluginModificationRegion pregion = (PluginModificationRegion)
                    sbase;
            returnValue = notifySBaseChanged(pregion);

        } else if (sbase instanceof PluginReaction) {

            PluginReaction re = (PluginReaction) sbase;

            if (PluginReactionSymbolType.isValidReaction(re)) {
                returnValue = notifySBaseChanged(re);
            } else {
                JOptionPane.showMessageDialog(sbframe,
                        "This reaction invalid.",
                        "Creation skipped", JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }
        } else if (sbase instanceof PluginSimpleSpeciesReference) {
            // A species reference is not synced by itself. Once its modifier type passes the
            // check, the whole parent reaction is re-synced.
            PluginSimpleSpeciesReference ref = (PluginSimpleSpeciesReference)
                    sbase;
            if (PluginReactionSymbolType.isValidModifierType(ref)) {
                PluginReaction parentReaction = ref.getParentReaction();
                returnValue = notifySBaseChanged(parentReaction);
            } else {

                JOptionPane.showMessageDialog(sbframe,
                        "This reference invalid type.",
                        "Creation skipped", JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }

        } else if (sbase instanceof PluginKineticLaw) {
            PluginKineticLaw law = (PluginKineticLaw) sbase;
            returnValue = notifySBaseChanged(law);

        } else if (sbase instanceof PluginParameter) {

            PluginParameter param = (PluginParameter) sbase;
            returnValue = notifySBaseChanged(param);

        } else if (sbase instanceof PluginCompartment) {

            PluginCompartment sp = (PluginCompartment) sbase;
            returnValue = notifySBaseChanged(sp);

        } else if (sbase instanceof PluginRule) {
            PluginRule ru = (PluginRule) sbase;
            returnValue = notifySBaseChanged(ru);
        } else if (sbase instanceof PluginEvent) {
            PluginEvent ev = (PluginEvent) sbase;
            returnValue = notifySBaseChanged(ev);
        } else if (sbase instanceof PluginEventAssignment) {
            PluginEventAssignment ev = (PluginEventAssignment) sbase;
            // Event assignments and units are handled like references: the change is sent to the
            // parent event or unit definition.
            PluginEvent parent = ev.getParentEvent();
            returnValue = notifySBaseChanged(parent);

        } else if (sbase instanceof PluginFunctionDefinition) {

            PluginFunctionDefinition def = (PluginFunctionDefinition) sbase;
            returnValue = notifySBaseChanged(def);

        } else if (sbase instanceof PluginUnitDefinition) {

            PluginUnitDefinition punit = (PluginUnitDefinition) sbase;
            returnValue = notifySBaseChanged(punit);

        } else if (sbase instanceof PluginUnit) {
            PluginUnit punit = (PluginUnit) sbase;
            PluginUnitDefinition parent = punit.getParentUnitDefinition();
            returnValue = notifySBaseChanged(parent);

        } else if (sbase instanceof PluginModel) {
            PluginModel pmodel = (PluginModel) sbase;
            returnValue = notifySBaseChanged(pmodel);

        }
        // If no branch matches the type, nothing is changed and false is returned.
        MainWindow.isNotify = false;
        return returnValue;
    }

    /**
     * Copies the plugin species' fields onto the existing libSBML species with the same id. An
     * unknown id only prints a caution and returns false; it never creates a species.
     */
    private boolean notifySBaseChanged(PluginSpecies pSpecies) {
        try {
            Species origin = model.getSpecies(pSpecies.getId());
            // search there is this species

            if (origin == null) {
                System.out.println("CAUTION !isAbleToChanged");
                return false;
            } else {
                origin.setBoundaryCondition(pSpecies.getBoundaryCondition());
                origin.setCharge(pSpecies.getCharge());
                origin.setCompartment(pSpecies.getCompartment());
                origin.setConstant(pSpecies.getConstant());
                origin.setHasOnlySubstanceUnits(pSpecies.
                                                getHasOnlySubstanceUnits());

                // Only one initial value is written. The amount wins whenever it is set, and
                // otherwise the concentration is copied.
                if (pSpecies.isSetInitialAmount()) {
                    origin.setInitialAmount(pSpecies.getInitialAmount());
                } else {
                    origin.setInitialConcentration(pSpecies.
                            getInitialConcentration());
                }
                origin.setName(pSpecies.getName());
                // Notes go both to the libSBML species and to the Notes object stored under the
                // same id. Setters run in place, so if that lookup fails, the fields already
                // copied stay applied and the method returns false.
                origin.setNotes(pSpecies.getNotes());
                ( (Notes) hashSpeciesNotes.get(pSpecies.getId())).
                        setText(pSpecies.getNotes());
                origin.setSpatialSizeUnits(pSpecies.getSpatialSizeUnits());
                origin.setSubstanceUnits(pSpecies.getSubstanceUnits());
                origin.setUnits(pSpecies.getUnits());
                sbmlPanelLists.getSBaseListPanel(3).updateDialog();
                sbframe.repaintFrameContents();

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares an on-canvas alias with a plugin alias by type, name, the hypothetical and
     * homodimer flags, and the set of non-empty modifications. The alias's shape must be a
     * MonoSpeciesShape, or the cast throws.
     */
    private boolean equalsAlias(SpeciesAlias alias,
                                PluginSpeciesAlias pSpeciesAlias) {
        MonoSpeciesShape mono = (MonoSpeciesShape)
                                alias.getGFramedShape();
        MonoSpeciesProperty editingProperty = (MonoSpeciesProperty)
                                              mono.getProperty();
        if (!editingProperty.getType().equals(pSpeciesAlias.getType())) {
            return false;
        }
        if (!editingProperty.getName().equals(pSpeciesAlias.getName())) {
            return false;
        }
        if (editingProperty.hypothetical != pSpeciesAlias.getHypothetical()) {
            return false;
        }
        if (editingProperty.homodimer != pSpeciesAlias.getHomodimer()) {
            return false;
        }

        // Modifications in the "empty" state are dropped on both sides. A residue left empty
        // therefore never causes a mismatch.
        Vector targetModifications = editingProperty.getModifications();
        Vector realModifications1 = new Vector();
        for (int i = 0; i < targetModifications.size(); i++) {
            Modification m = (Modification) targetModifications.elementAt(i);
            if (!m.getState().equals("empty")) {
                realModifications1.add(m);
            }
        }

        // Plugin modifications are first cloned into Modification objects, so both lists are
        // compared with the same equals.
        PluginListOf list = pSpeciesAlias.getModifications();
        Vector modifications = new Vector();
        for (int j = 0; j < list.getNumItems(); j++) {
            PluginModification pmodi = (PluginModification) list.get(j);
            Modification m = new Modification();
            m.clone(pmodi);
            modifications.add(m);
        }
        Vector realModifications2 = new Vector();
        for (int i = 0; i < modifications.size(); i++) {
            Modification m = (Modification) modifications.elementAt(i);
            if (!m.getState().equals("empty")) {
                realModifications2.add(m);
            }
        }
        // Equal counts are required before the member check, because that check only looks from
        // the first list into the second.
        if (realModifications1.size() != realModifications2.size()) {
            return false;
        }

        // Order does not matter: each modification from the first list only has to appear
        // somewhere in the second. For example, [a, a] against [a, b] passes, since both a's find
        // the single a.
        for (int i = 0; i < realModifications1.size(); i++) {
            Modification m1 = (Modification) realModifications1.elementAt(i);
            Modification m2 = null;
            for (int k = 0; k < realModifications2.size(); k++) {
                Modification m = (Modification) realModifications2.elementAt(k);
                if (m.equals(m1)) {
                    m2 = m;
                    break;
                }
            }
            if (m2 == null) {
                return false;

            }
        }
        return true;
    }

}
