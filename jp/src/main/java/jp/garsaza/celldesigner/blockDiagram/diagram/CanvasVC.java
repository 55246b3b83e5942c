/*
 * Builds and maintains the Swing viewer/controller for one protein's block diagram. Initialization
 * reads the canvas model's TableValues and a BlockDiagramInfo taken from the annotation. It then
 * lays out a halo rectangle with a block inside it, their edges and a block name, followed by one
 * shape per binding site, degraded symbol, effect site, residue, operator, internal link and
 * external residue name. When the info was loaded from a saved diagram, saved positions and ids
 * are restored first, and only table entries with no saved shape are placed automatically;
 * otherwise every table entry is placed by default spacing rules. Each batch of shapes goes
 * through a placer set on canvasVC, and TreeMaps keyed by XML ids or by colon-joined residue/state
 * strings let later steps reach shapes made earlier. The resulting edited flag drives the update
 * button through update().
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.AbstractButton;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.AspectConstants;
import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyLinkModelImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyLinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.XYAnchorImpl;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.BindingSiteInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.BlockDiagramInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.EffectSiteInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.ExternalConnectionInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.ExternalNameInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.InternalLinkInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.LinkPointInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.OperatorInfo;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation.ResidueInfo;
import jp.garsaza.celldesigner.blockDiagram.table.ComparableProteinSet;
import jp.garsaza.celldesigner.blockDiagram.table.ModificationWrapper;
import jp.garsaza.celldesigner.blockDiagram.table.ModifierTableValue;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinActivity;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinState;
import jp.garsaza.celldesigner.blockDiagram.table.ResidueState;
import jp.garsaza.celldesigner.blockDiagram.table.TableValues;
import jp.garsaza.celldesigner.sbmlExtension.Modification;

/**
 * The viewer/controller class of a canvas for BlockDiagram.
 */
public class CanvasVC
    extends CanvasVCImpl
    implements AspectConstants {

    /**
     * VC of the halo's west edge, stored by createHaloWestEdge; this field and the five after it
     * are filled during setupBlock and stay null until then.
     */
    private HaloWestEdgeVC haloWestvc;
    private HaloEastEdgeVC haloEastvc;
    /**
     * The halo and block VCs are linked to each other in setupBlock right after both models are
     * added.
     */
    private HaloVC halovc;
    /**
     * Read back by createPredefinedExtNamesForResidueWithBDInfo, which places saved external names
     * relative to this link's center y, so the link must exist before that step.
     */
    private LinkVCImpl haloNorthWestvc;
    private BlockVC blockvc;
    private BlockSouthEdgeVC blockSouthvc;
    /**
     * Its enabled state follows the model's edited flag, set in update().
     */
    private AbstractButton updateButton;

    /**
     * Reported by getInitialPreferredSize; taken from the BlockDiagramInfo, or 300 by 200 when the
     * info is null.
     */
    private int initialPreferredWidth;
    private int initialPreferredHeight;

    /**
     * A method to initialize this object which should be called just after
     * instancialization.
     */
    public void initializevc(ModelImpl model, Annotation annotation, AbstractButton updateButton) {
        // The superclass setup runs first so getModel() returns the canvas model that setupBlock
        // reads. That model must already hold its TableValues, because setupBlock asks them for
        // the SBase id.
        super.initializevc(model);
        this.updateButton = updateButton;

        // Any exception raised while building the diagram is printed to standard error and not
        // rethrown. initializevc therefore returns normally, and the canvas keeps whatever shapes
        // were added before the exception.
        try {
            setupBlock(annotation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* (non Javadoc)
     * Setup a Map which maps model class names to VC classes.
     */
    private void setupMVCMap() {
        // Pairs each model class name with the name of its VC class and passes the pairs to
        // setShapeMVCClassNames, so the canvas can pick the VC class for each model added later.
        // setupBlock calls this before adding any model.
        Map map = new HashMap();

        map.put(HaloModel.class.getName(), HaloVC.class.getName());
        map.put(
            BlockModel.class.getName(),
            BlockVC.class.getName()
        );
        map.put(
            HaloWestEdgeModel.class.getName(),
            HaloWestEdgeVC.class.getName()
        );
        {
            map.put(
                HaloWestEdgeModel.class.getName(),
                HaloWestEdgeVC.class.getName()
            );
        }
        map.put(
            HaloEastEdgeModel.class.getName(),
            HaloEastEdgeVC.class.getName()
        );
        map.put(
            BlockSouthEdgeModel.class.getName(),
            BlockSouthEdgeVC.class.getName()
        );
        map.put(
            EmptyAnchoredShapeModelImpl.class.getName(),
            EmptyAnchoredShapeVCImpl.class.getName()
        );
        map.put(
            BlockNameModel.class.getName(),
            BlockNameVC.class.getName()
        );
        map.put(
            EmptyLinkModelImpl.class.getName(),
            EmptyLinkVCImpl.class.getName()
        );
        // Registered with null as the second argument; the table holds the nine model classes put
        // above.
        setShapeMVCClassNames(map, null);
    }

    /**
     * Set a TabelValues as TalveValues of CanvasModel.
     */
    public void setTableValues(TableValues values) {
        // Both accessors cast the model to CanvasModel, the type that getExpectedModelClass
        // declares.
        CanvasModel cm = (CanvasModel) getModel();
        cm.setTableValues(values);
    }

    /**
     * Get a TableValues.
     * @return the TableValues
     */
    public TableValues getTableValues() {
        CanvasModel cm = (CanvasModel) getModel();
        return cm.getTableValues();
    }

    /**
     * Return the class of the expected model which is CanvasModel.class
     * in this class.
     */
    protected Class getExpectedModelClass() {
        // The casts to CanvasModel throughout this class depend on the model having this class.
        return CanvasModel.class;
    }

    /*
     * Setup a default block which is an initial state of this class.
     */
    private void setupBlock(Annotation annotation) {
        // Takes the SBase id from the table values, asks the annotation to build the matching
        // diagram info from its DOM, and hands that info to the public overload.
        TableValues values = getTableValues();
        String id = values.getSBaseId();
        BlockDiagramInfo bdinfo =
            annotation.createBlockDiagramFromDOMForProtein(id);
        setupBlock(bdinfo);
    }

    /**
     * Clear all VCs for BlockDiagram.
     */
    public void clearBlock() {
        // Clearing is delegated to the model; the VC fields held by this object are left as they
        // are.
        CanvasModel cm = (CanvasModel) getModel();
        cm.clearBlock();
    }

    /**
     * Set up a new block.
     * This method is for an initialization with a BlockDiagramInfo
     * extracted from a ProteinReference annotation node in an SBML.
     * @param bdinfo the BlockDiagramInfo for initialization.
     */
    public void setupBlock(BlockDiagramInfo bdinfo) {
        // The order matters: the VC class map is registered first, then the preferred size is
        // recorded, the fixed halo and block frame is built, and only after that the sites,
        // residues, operators, links and names that are positioned against the frame.
        setupMVCMap();

        // A null bdinfo gives 300 by 200 here, but the isLoaded calls below read bdinfo without a
        // null check, so callers pass a non-null info.
        setInitialPreferredSize(bdinfo);

        CanvasModel cm = (CanvasModel) getModel();
        TableValues values = cm.getTableValues();
        // Five table views drive the layout: binding-site protein states, effect-site activities,
        // residue states grouped by residue id, degraded activities, and modifier table values,
        // the last re-keyed by sorted id strings.
        List bsList = values.getProteinStateListForBinding();
        List esList = values.getProteinActivityListForEffectSite();
        Map rMap = values.getResidueStateMapForResidueSite();
        List dList = values.getProteinActivityListForDegraded();
        Map mtvMap = values.getMtvMapByMpset();
        Map mtvMapByString = createMtvMapByString(mtvMap);

        int bx;
        int by;
        int bw;
        int bh;
        int hx;
        int hy;
        int hw;
        int hh;

        // The counts size the default frame. nr folds empty residue states, so a residue holding
        // only empty states counts once and a residue with other states ignores its empty one.
        int nbs = bsList.size();
        int nes = esList.size();
        int nr = calcNumberOfCreateResidueModel(rMap, false);
        int nmtvKey = mtvMapByString.size();

        // do size calculations on basis of label numbers for default block
        {
            // Block width is the largest of 140, (nr+1)*30 and (nes+1)*30, and height the larger
            // of 90 and (nbs+1)*30. For example nr=5, nes=2 and nbs=3 give bw = max(140, 180, 90)
            // = 180 and bh = max(90, 120) = 120, with the block's top-left corner at (100, 50).
            bx = 100;
            by = 50;
            bw = 140;
            int w = (nr + 1) * 30;
            if (bw < w) {
                bw = w;
            }
            w = (nes + 1) * 30;
            if (bw < w) {
                bw = w;
            }
            bh = 90;
            int h = (nbs + 1) * 30;
            if (bh < h) {
                bh = h;
            }
            // The halo extends 30 beyond the block on each side; above the block it leaves room
            // for the external names, (nmtvKey+1)*16 plus half a residue's default height, and
            // below for the effect sites, (nes+1)*16 plus half an effect site's default height,
            // each at least 30.
            int mx = 30;
            int my1 = 30;
            int my1temp =
                (nmtvKey + 1) * 16
                + ResidueModel.getDefaultHeightStatic() / 2;
            if (my1 < my1temp) {
                my1 = my1temp;
            }
            int my2 = 30;
            int my2temp =
                (nes + 1) * 16
                + EffectSiteModel.getDefaultHeightStatic() / 2;
            if (my2 < my2temp) {
                my2 = my2temp;
            }

            // If the halo top would land above y=5, the block is pushed down so the halo top sits
            // exactly at 5. With my1=60: hy = 50-60 = -10, so by grows by 15 to 65 and hy becomes
            // 5; the halo height still adds my1 and my2 to bh.
            hx = bx - mx;
            hy = by - my1;
            if (hy < 5) {
                by += 5 - hy;
                hy = 5;
            }
            hw = bw + 2 * mx;
            hh = bh + my1 + my2;
        }

        // A loaded info replaces all eight computed values with the saved block and halo
        // rectangles; nr and the table lists computed above are still used afterwards.
        if (bdinfo.isLoaded()) {
            bx = bdinfo.getBlockX();
            by = bdinfo.getBlockY();
            bw = bdinfo.getBlockWidth();
            bh = bdinfo.getBlockHeight();
            hx = bdinfo.getHaloX();
            hy = bdinfo.getHaloY();
            hw = bdinfo.getHaloWidth();
            hh = bdinfo.getHaloHeight();
        }

        // Each model is initialized and added to the canvas with addLast before its VC is looked
        // up with getFromShapeVCByModel, so the VC is fetched only after the add.
        HaloModel hm = new HaloModel();
        hm.initialize((CanvasModelImpl) getModel(), hx, hy, hw, hh);
        ((CanvasModelImpl) getModel()).addLast(hm);
        halovc = (HaloVC) getFromShapeVCByModel(hm);
        BlockModel bm = new BlockModel();
        bm.initialize((CanvasModelImpl) getModel(), bx, by, bw, bh);
        ((CanvasModelImpl) getModel()).addLast(bm);
        blockvc = (BlockVC) getFromShapeVCByModel(bm);
        // The cross-links let either VC reach the other.
        halovc.setBlockVC(blockvc);
        blockvc.setHaloVC(halovc);

        int hmx = hm.getX();
        int hmy = hm.getY();
        // An empty anchored point at the halo's top-left corner, anchored to the halo so it
        // follows it; it is shared as the start point of both the halo west edge and the halo
        // north-west link.
        EmptyAnchoredShapeModelImpl hmnw = new EmptyAnchoredShapeModelImpl();
        hmnw.initialize((CanvasModelImpl) getModel(), hmx, hmy);
        ((CanvasModelImpl) getModel()).addLast(hmnw);
        hmnw.addLastShape(hm, new SimpleAnchorImpl(5));

        // The fixed frame parts come before any site. Saved external names read the north-west
        // link's VC, and every placer below positions its shapes against bm and hm.
        createBlockName(bdinfo, bm);
        createHaloWestEdge(hm, hmnw);
        createHaloEastEdge(hm);
        createBlockSouthEdge(bm);
        createHaloNorthWestLink(bm, hm, hmnw);

        // Records whether any shape was made from table data rather than restored from the info;
        // it decides the edited flag at the end.
        boolean added = false;
        if (bdinfo.isLoaded()) {
            // Saved shapes are restored before internal links, because internal links look up
            // their endpoints in the maps returned here: bsmMap, dtmMap, esmMap, rmMap[0] and
            // omMap are all keyed by the ids written in the info.
            Map bsmMap = createPredefinedBindingSitesWithBDInfo(
                bdinfo, bm, hm, bsList
            );
            Map dtmMap = createPredefinedDegradedShapeWithBDInfo(
                bdinfo, bm, hm, dList
            );
            Map esmMap = createPredefinedEffectSitesWithBDInfo(
                bdinfo, bm, hm, esList
            );
            Map[] rmMap = createPredefinedResiduesWithBDInfo(
                bdinfo, bm, hm, nr, rMap
            );
            // rmMap[0] maps XML residue ids to models and is what saved external names refer to;
            // rmMap[1] maps residueId:state keys and seeds the map used to attach new external
            // names.
            Map[] enMap = createPredefinedExtNamesForResidueWithBDInfo(
                bdinfo, bm, hm, rmMap[0], mtvMapByString
            );
            Map omMap = createPredefinedOperatorsWithBDInfo(bdinfo, bm, hm);
            createPredefinedInternalLinksWithBDInfo(
                bdinfo, bm, hm, bsmMap, dtmMap, esmMap, rmMap[0], omMap
            );

            // Table rows with no restored shape are then placed automatically, each in the space
            // left beside the restored shapes of the same kind.
            List restOfBsList = createRestOfBsList(bsmMap, bsList);
            if (restOfBsList.size() > 0) {
                added = true;
                createPredefinedBindingSites(bm, hm, restOfBsList, bsmMap);
            }

            // A degraded symbol is added from the whole degraded list only when none was restored
            // and the table has degraded rows.
            boolean restOfDtm = createRestOfDtm(dtmMap, dList);
            if (restOfDtm) {
                added = true;
                createPredefinedDegradedShape(bm, hm, dList);
            }

            List restOfEsList = createRestOfEsList(esmMap, esList);
            if (restOfEsList.size() > 0) {
                added = true;
                createPredefinedEffectSites(bm, hm, restOfEsList, esmMap);
            }

            // rmMap2 ends up keyed by residueId:state for both restored and newly created
            // residues, which createPredefinedExternalNamesForResidue needs to find a residue for
            // each modification.
            Map rmMap2;
            Map restOfRMap = createRestOfRMap(rmMap[0], rMap);
            if (restOfRMap.size() > 0) {
                added = true;
                // With createAllEmptyResidues true every leftover state counts, since
                // createRestOfRMap keeps an empty state only when it is its residue's sole
                // remaining one.
                int nr1 = calcNumberOfCreateResidueModel(restOfRMap, true);
                rmMap2 =
                    createPredefinedResidues(
                        bm, hm, nr1, restOfRMap, rmMap[0], rmMap[1]
                    );
            } else {
                rmMap2 = rmMap[1];
            }

            {
                // External-name links missing from the save are added here, but unlike the other
                // leftovers this branch leaves added unchanged.
                Map restOfMtvMap = createRestOfMtvMap(enMap, mtvMapByString);
                if (restOfMtvMap.size() > 0) {
                    createPredefinedExternalNamesForResidue(
                        bm, hm, restOfMtvMap, rMap, rmMap2
                    );
                }
            }
        } else {

            // Without a loaded info every table entry is placed with default spacing, and the
            // diagram is always marked edited.
            createPredefinedBindingSites(bm, hm, bsList, null);
            createPredefinedDegradedShape(bm, hm, dList);
            createPredefinedEffectSites(bm, hm, esList, null);

            {
                Map rmMap2 =
                    createPredefinedResidues(bm, hm, nr, rMap, null, null);
                createPredefinedExternalNamesForResidue(
                    bm, hm, mtvMapByString, rMap, rmMap2
                );
            }

            added = true;
        }

        // if added === true, that means some predefined objects were created
        // due to some table values. so this diagram is marked as 'edited'.
        if (added) {
            // update() reads this flag back to enable or disable the update button.
            cm.setEdited();
        } else {
            cm.clearEdited();
        }
    }

    /* (non javadoc)
     * Create a Map<String, ModifierTableValue> from a Map of <ComparableProteinSet, ModifierTableValue>
     */
    private Map createMtvMapByString(Map mtvMap) {
        // A TreeMap, so later iteration follows the string order of toStringOfId(). Protein sets
        // that yield the same string share one entry, and the last one put wins.
        Map map = new TreeMap();
        for (
            Iterator it = mtvMap.keySet().iterator();
            it.hasNext();

            ) {
            ComparableProteinSet set = (ComparableProteinSet) it.next();
            map.put(set.toStringOfId(), mtvMap.get(set));
        }
        return map;
    }

    /*
     * This method creates a Map of ModifierTableValues which hold only the
     * residues whose external links have not yet been created.
     */
    private Map createRestOfMtvMap(Map[] enMap, Map mtvMap) {
        // Keys checked against enMap[1] take the form modifierKey:type:residueId:state, the same
        // form written by createPredefinedExtNamesForResidueWithBDInfo. For example, modifier key
        // P1 with activation type 1 for residue r1 in state s gives P1:1:r1:s. Any activation
        // (type 1) or deactivation (type 3) not found there is copied into a fresh
        // ModifierTableValue for the same modifiers, made on first need. The result therefore
        // holds only modifiers with at least one missing link.
        Map map = new TreeMap();
        for (Iterator it = mtvMap.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            ModifierTableValue mtv = (ModifierTableValue) mtvMap.get(key);
            Set set = mtv.getActivateResidueSet();
            for (Iterator it1 = set.iterator(); it1.hasNext();) {
                ModificationWrapper mw = (ModificationWrapper) it1.next();
                Modification m = mw.getModification();
                String key1 = getStringForKey(key, 1, m.getResidue(), m.getState());
                Object obj = enMap[1].get(key1);
                if (obj == null) {
                    ModifierTableValue mtv1 = (ModifierTableValue) map.get(key);
                    if (mtv1 == null) {
                        mtv1 = new ModifierTableValue(mtv.getModifiers());
                        map.put(key, mtv1);
                    }
                    mtv1.appendActivateResidue(mw);
                }
            }
            Set set1 = mtv.getDeactivateResidueSet();
            for (Iterator it1 = set1.iterator(); it1.hasNext();) {
                ModificationWrapper mw = (ModificationWrapper) it1.next();
                Modification m = mw.getModification();
                String key1 = getStringForKey(key, 3, m.getResidue(), m.getState());
                Object obj = enMap[1].get(key1);
                if (obj == null) {
                    ModifierTableValue mtv1 = (ModifierTableValue) map.get(key);
                    if (mtv1 == null) {
                        mtv1 = new ModifierTableValue(mtv.getModifiers());
                        map.put(key, mtv1);
                    }
                    mtv1.appendDeactivateResidue(mw);
                }
            }
        }
        return map;
    }

    /*
     * This method creates predefined ExternalNameForResidue.
     */
    private void createPredefinedExternalNamesForResidue(
        BlockModel bm,
        HaloModel hm,
        Map mtvMapByString,
        Map rMap,
        Map rmMap2) {
        // Names are spread evenly between the halo top y1 and y2, which is half a residue height
        // above the block top. With y1=20, y2=80 and two names: dy=20 and cy=50, offsetY starts at
        // -30, so the names land at y=40 and y=60, that is y1 + k*dy for k = 1..n.
        int y1 = hm.getY();
        int y2 = bm.getY() - ResidueModel.getDefaultHeightStatic() / 2;

        double y2_y1 = y2 - y1;
        int cy = (int) (y2_y1 * 0.5 + y1);

        int nNames = mtvMapByString.size();
        double dy = (double) (y2 - y1) / (nNames + 1);
        double offsetY = -(cy - y1);
        // Every link made here is flagged predefined and not loaded, and is given zero offsets.
        boolean predefined = true;
        boolean loaded = false;
        for (Iterator it = mtvMapByString.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            offsetY += dy;
            int y = (int) (cy + offsetY);
            ModifierTableValue mtv =
                (ModifierTableValue) mtvMapByString.get(key);
            String name = mtv.getModifiersProteinName();

            // Create activation links first and then deactivation links
            // not to decrease the number of existing external names.
            ExternalNameForResidueModel namem = null;
            Set activateResidueSet = mtv.getActivateResidueSet();
            if (!activateResidueSet.isEmpty()) {
                // Activation links use placer type 1 and deactivation links type 3, matching the
                // type parts of the keys built in createRestOfMtvMap.
                final int type = 1;
                ExternalLinkPlacer placer =
                    new ExternalLinkPlacer(canvasVC, type);
                canvasVC.setPlacer(placer);
                for (
                    Iterator it1 = activateResidueSet.iterator();
                        it1.hasNext();
                    ) {
                    ModificationWrapper mw = (ModificationWrapper) it1.next();
                    Modification m = mw.getModification();
                    String residueId = m.getResidue();
                    String state = m.getState();
                    Set set = (Set) rMap.get(residueId);
                    // Residues absent from the table map are skipped. For the others, the residue
                    // model is looked up by residueId:state in rmMap2, so every such state must
                    // have been created by createPredefinedResidues or restored from the info.
                    if (set != null) {
                        String key1 = getStringForKey(residueId, state);
                        ResidueModel rm = (ResidueModel) rmMap2.get(key1);
                        ResidueTailModel tailm = rm.getTailModel();
                        ExternalLinkModel linkm =
                            (ExternalLinkModel) placer.createLink(
                                namem,
                                predefined,
                                tailm,
                                y,
                                predefined,
                                loaded,
                                0.0,
                                name,
                                0.0,
                                0.0
                            );
                        namem = linkm.getNameModel();
                        namem.setModifierTableValue(mtv);
                    }
                }
            }

            // Create deactivation links
            Set deactivateResidueSet = mtv.getDeactivateResidueSet();
            // The same steps as the activation block above, with type 3, continuing the name chain
            // started there.
            if (!deactivateResidueSet.isEmpty()) {
                final int type = 3;
                ExternalLinkPlacer placer =
                    new ExternalLinkPlacer(canvasVC, type);
                canvasVC.setPlacer(placer);
                for (
                    Iterator it1 = deactivateResidueSet.iterator();
                        it1.hasNext();
                    ) {
                    ModificationWrapper mw = (ModificationWrapper) it1.next();
                    Modification m = mw.getModification();
                    String residueId = m.getResidue();
                    String state = m.getState();
                    Set set = (Set) rMap.get(residueId);
                    if (set != null) {
                        String key1 = getStringForKey(residueId, state);
                        ResidueModel rm = (ResidueModel) rmMap2.get(key1);
                        ResidueTailModel tailm = rm.getTailModel();
                        ExternalLinkModel linkm =
                            (ExternalLinkModel) placer.createLink(
                                namem,
                                predefined,
                                tailm,
                                y,
                                predefined,
                                loaded,
                                0.0,
                                name,
                                0.0,
                                0.0
                            );
                        namem = linkm.getNameModel();
                        namem.setModifierTableValue(mtv);
                    }
                }
            }
        }
    }

    /*
     * calculate the number of created Residue models.
     */
    private int calcNumberOfCreateResidueModel(
        Map rMap,
        boolean createAllEmptyResidues) {
        // Counts the residue models a layout needs. With the flag false, a residue with states
        // {empty, a, b} counts 2 and one with only {empty} counts 1, 3 in all; with the flag true
        // the same maps count 3 and 1. An empty set adds 0.
        int nr = 0;
        for (Iterator it = rMap.keySet().iterator(); it.hasNext();) {
            String residueId = (String) it.next();
            Set set1 = (Set) rMap.get(residueId);
            int count = 0;
            boolean findEmpty = false;
            for (Iterator it1 = set1.iterator(); it1.hasNext();) {
                ResidueState rs = (ResidueState) it1.next();
                if (!createAllEmptyResidues && rs.isEmptyResidue()) {
                    findEmpty = true;
                    continue;
                }
                count++;
            }
            if (count == 0 && findEmpty) {
                count = 1;
            }
            nr += count;
        }
        return nr;
    }

    /*
     * This method creates a map of residue ids to the ResidueStates
     * which have no ResidueModel yet.
     */
    private Map createRestOfRMap(Map rmMap, Map rMap) {
        // The first pass collects the ResidueStates that already have a model. The second keeps,
        // for each residue id, the non-empty states without a model. For example, residue r1 with
        // {empty, a, b} where only a has a model yields {b}, and r2 with {empty} and no model
        // yields {empty}. Residues with nothing left are left out of the result.
        TreeSet set = new TreeSet();
        for (Iterator it = rmMap.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            ResidueModel rm = (ResidueModel) rmMap.get(key);
            ResidueState rs = rm.getResidueState();
            if (rs != null) {
                set.add(rs);
            }
        }
        Map map = new TreeMap();
        for (Iterator it = rMap.keySet().iterator(); it.hasNext();) {
            String residueId = (String) it.next();
            Set set1 = (Set) rMap.get(residueId);
            Set set2 = new TreeSet();
            ResidueState rsForEmpty = null;
            int count = 0;
            for (Iterator it1 = set1.iterator(); it1.hasNext();) {
                ResidueState rs = (ResidueState) it1.next();
                if (rs.isEmptyResidue()) {
                    rsForEmpty = rs;
                    continue;
                }
                if (set.contains(rs) == false) {
                    set2.add(rs);
                }
                count++;
            }

            // An empty state is left over only when the residue has no non-empty state at all,
            // whether created or not, and the empty state itself has no model.
            if (count == 0 && rsForEmpty != null && set.contains(rsForEmpty) == false) {
                set2.add(rsForEmpty);
            }

            if (set2.isEmpty() == false) {
                map.put(residueId, set2);
            }
        }
        return map;
    }

    /*
     * This method creates a List of ProteinActivities as a difference
     * of esList and ProteinActivities which are held by the values of
     * esmMap.
     */
    private List createRestOfEsList(Map esmMap, List esList) {
        // A set difference over ProteinActivity values held in a TreeSet, so membership uses their
        // ordering. Sites restored without an activity add nothing, and the table order of esList
        // is kept in the result.
        TreeSet set = new TreeSet();
        for (Iterator it = esmMap.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            EffectSiteModel esm = (EffectSiteModel) esmMap.get(key);
            ProteinActivity pa = esm.getProteinActivity();
            if (pa != null) {
                set.add(pa);
            }
        }
        List list = new LinkedList();
        for (Iterator it = esList.iterator(); it.hasNext();) {
            ProteinActivity pa = (ProteinActivity) it.next();
            if (set.contains(pa) == false) {
                list.add(pa);
            }
        }
        return list;
    }

    /*
     * This method returns a boolean which represents whether a predefined
     * DegradeTriangleModel should be created or not is required.
     */
    private boolean createRestOfDtm(Map dtmMap, List dList) {
        // just only check whether a Degraded have been created or not.
        if (dtmMap.isEmpty() && !dList.isEmpty()) {
            // no Degraded but Degraded table has sufficient rows
            // then this is regarded as the case that user has changed Degraded table.
            return true;
        } else {
            // Degraded is exists.
            // even if there are sufficient rows in Degraded table,
            // that means activation table and inactivate table has
            // fulfilled, which is a determinant element for the Degraded.
            // so it is rational to regard this that user has changed those tables.
            return false;
        }
    }

    /*
     * This method creates a List of ProteinStates as a difference
     * of bsList and ProteinStates which are held by the values of
     * bsmMap.
     */
    private List createRestOfBsList(Map bsmMap, List bsList) {
        // Compared by protein id, not by the ProteinState itself, so one restored binding site
        // bound to a protein covers every table row for that protein. Sites restored without a
        // state are ignored.
        TreeSet set = new TreeSet();
        for (Iterator it = bsmMap.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            BindingSiteModel bsm = (BindingSiteModel) bsmMap.get(key);
            ProteinState ps = bsm.getProteinState();
            if (ps != null) {
                String id = ps.getProtein().getId();
                set.add(id);
            }
        }
        List list = new LinkedList();
        for (Iterator it = bsList.iterator(); it.hasNext();) {
            ProteinState ps = (ProteinState) it.next();
            String id = ps.getProtein().getId();
            if (set.contains(id) == false) {
                list.add(ps);
            }
        }
        return list;
    }

    /*
     * This method is a procedure for creating InternalLinks with a
     * BlockDiagramInfo. Dose not return a value.
     */
    private void createPredefinedInternalLinksWithBDInfo(
        BlockDiagramInfo bdinfo,
        BlockModel bm,
        HaloModel hm,
        Map bsmMap,
        Map dtmMap,
        Map esmMap,
        Map rmMap,
        Map omMap) {
        // Restores saved internal links in passes. An endpoint may be another internal link, so a
        // link whose target has not been made yet is deferred, and passes repeat until one
        // completes with no deferral. For example, a link L2 ending on L1 but listed first is
        // skipped in pass one and built in pass two.
        TreeMap ilmMap = new TreeMap();
        boolean loop;
        do {
            loop = false;
            for (
                Iterator it = bdinfo.getInternalLinkInfoList().iterator();
                    it.hasNext();

                ) {
                InternalLinkInfo ili = (InternalLinkInfo) it.next();
                int type = ili.getType();
                String id = ili.getId();
                {
                    // Links already built in an earlier pass are skipped by their XML id.
                    if (ilmMap.get(id) != null) {
                        continue;
                    }
                }
                InternalLinkPlacer placer =
                    new InternalLinkPlacer(canvasVC, type);
                canvasVC.setPlacer(placer);
                LinkPointInfo s = ili.getStartPoint();
                LinkPointInfo e = ili.getEndPoint();
                InternalOperationalModel start =
                    getTargetInstance(
                        s.getIdRef(),
                        s.getTarget(),
                        bsmMap,
                        dtmMap,
                        esmMap,
                        rmMap,
                        omMap,
                        ilmMap
                    );
                InternalOperationalModel end =
                    getTargetInstance(
                        e.getIdRef(),
                        e.getTarget(),
                        bsmMap,
                        dtmMap,
                        esmMap,
                        rmMap,
                        omMap,
                        ilmMap
                    );
                // An endpoint not yet found sets loop and defers this link to the next pass.
                if (start == null || end == null) {
                    loop = true;
                    continue;
                }
                // The saved start and end offsets are passed with both endpoints, and the link is
                // stored under its XML id so later links can end on it.
                double sdx = s.getOffsetX();
                double sdy = s.getOffsetY();
                double edx = e.getOffsetX();
                double edy = e.getOffsetY();
                LinkModelImpl linkm =
                    placer.createLinkWhenLoaded(start, end, sdx, sdy, edx, edy);
                ilmMap.put(id, linkm);
            }
        } while (loop);
        return;
    }

    /*
     * This method gets a instance and return it.
     */
    private InternalOperationalModel getTargetInstance(
        String idref,
        Class clazz,
        Map bsmMap,
        Map dtmMap,
        Map esmMap,
        Map rmMap,
        Map omMap,
        Map ilmMap) {
        // Chooses the lookup map by the endpoint's target class and looks the id up there,
        // returning null when it is absent.
        if (clazz.equals(BindingSiteModel.class)) {
            return (InternalOperationalModel) bsmMap.get(idref);
        } else if (clazz.equals(DegradeTriangleModel.class)) {
            return (InternalOperationalModel) dtmMap.get(idref);
        } else if (clazz.equals(EffectSiteModel.class)) {
            return (InternalOperationalModel) esmMap.get(idref);
        } else if (clazz.equals(ResidueModel.class)) {
            return (InternalOperationalModel) rmMap.get(idref);
        } else if (clazz.equals(OperatorModel.class)) {
            return (InternalOperationalModel) omMap.get(idref);
        } else if (clazz.equals(InternalLinkModel.class)) {
            return (InternalOperationalModel) ilmMap.get(idref);
        } else {
            // A target class outside these six is rejected.
            throw new IllegalArgumentException(
                    "invalid class=" + clazz.getName()
                );
        }
    }

    /*
     * This method is a procedure for creating Operators with a
     * BlockDiagramInfo. Return, as a Map, a table of the identifier and
     * the created OperatorModels.
     */
    private Map createPredefinedOperatorsWithBDInfo(
        BlockDiagramInfo bdinfo,
        BlockModel bm,
        HaloModel hm) {
        // Each operator is placed at the block center plus its saved offset, truncated to int: a
        // center of (170, 95) with an offset of (12.6, -20.4) gives (182, 74). The model is stored
        // under its XML id, then its shape is created and anchored with the saved offsets, value
        // text, value offsets and subtype.
        TreeMap map = new TreeMap();
        int cx = bm.getCenterX();
        int cy = bm.getCenterY();
        for (
            Iterator it = bdinfo.getOperatorInfoList().iterator();
                it.hasNext();

            ) {
            OperatorInfo oi = (OperatorInfo) it.next();
            int type = oi.getType();
            String id = oi.getId();
            OperatorPlacer placer =
                new OperatorPlacer(canvasVC, type);
            canvasVC.setPlacer(placer);
            double offsetX = oi.getOffsetX();
            double offsetY = oi.getOffsetY();
            int x = (int) (cx + offsetX);
            int y = (int) (cy + offsetY);
            String value = oi.getValue();
            double valueOffsetX = oi.getValueOffsetX();
            double valueOffsetY = oi.getValueOffsetY();
            int subType = oi.getSubType();
            OperatorModel om = placer.createOperatorModel(x, y);
            map.put(id, om);
            ShapeModelImpl shape = placer.createShape(om);
            placer.anchorToTheTarget(
                shape,
                true,
                offsetX,
                offsetY,
                value,
                valueOffsetX,
                valueOffsetY,
                subType
            );
        }
        return map;
    }

    /*
     * This method is a procedure for creating EffectSites with a
     * BlockDiagramInfo. Return, as a Map, a table of the identifier and
     * the created EffectSiteModels.
     */
    private Map createPredefinedEffectSitesWithBDInfo(
        BlockDiagramInfo bdinfo,
        BlockModel bm,
        HaloModel hm,
        List esList) {
        TreeMap map = new TreeMap();
        // One placer serves every saved effect site.
        EffectSitePlacer placer = new EffectSitePlacer(canvasVC);
        canvasVC.setPlacer(placer);
        // cy is the middle of the band between the block bottom, lowered by half an effect site's
        // default height, and the halo bottom. The saved offsetY is measured from cy and offsetX
        // from the block center x.
        int y1 =
            bm.getY() + bm.getHeight() + EffectSiteModel.getDefaultHeightStatic() / 2;
        int y2 = hm.getY() + hm.getHeight();
        double cy = (y1 + y2) * 0.5;
        for (
            Iterator it = bdinfo.getEffectSiteInfoList().iterator();
                it.hasNext();

            ) {
            EffectSiteInfo esi = (EffectSiteInfo) it.next();
            double offsetX = esi.getOffsetX();
            double offsetY = esi.getOffsetY();
            String name = esi.getName();
            double nameOffsetX = esi.getNameOffsetX();
            double nameOffsetY = esi.getNameOffsetY();
            String id = esi.getId();
            int x = (int) (bm.getCenterX() + offsetX);
            int y = (int) (cy + offsetY);
            // pa is null when no table activity matches both ids; the site is still created.
            ProteinActivity pa =
                getProteinActivityBySpeciesIdAndReactionId(
                    esList,
                    esi.getSpeciesId(),
                    esi.getReactionId()
                );
            EffectSiteInvisibleLinkModel linkm =
                (EffectSiteInvisibleLinkModel) placer.createLink(
                    x,
                    y,
                    pa,
                    true,
                    offsetX,
                    offsetY,
                    name,
                    nameOffsetX,
                    nameOffsetY
                );
            // The link's first shape is the effect site model, stored under its XML id for
            // internal links.
            EffectSiteModel esm = (EffectSiteModel) linkm.getShapeOf(0);
            map.put(id, esm);
        }
        return map;
    }

    /*
     * This method get a ProteinActivity from a List with a species id
     * and a reaction id. If a match is not found, null is returned.
     */
    private ProteinActivity getProteinActivityBySpeciesIdAndReactionId(
        List esList,
        String speciesId,
        String reactionId) {
        // Returns the first activity whose reaction id and species id both match.
        for (Iterator it = esList.iterator(); it.hasNext();) {
            ProteinActivity pa = (ProteinActivity) it.next();
            if (pa.getReactionId().equals(reactionId)
                && pa.getSpeciesId().equals(speciesId)) {
                return pa;
            }
        }
        return null;
    }

    /*
     * This method is a procedure for creating a predefined Degraded with a
     * BlockDiagramInfo. Return, as a Map, a table of the identifier and
     * the created DegradeTriangleModel.
     */
    private Map createPredefinedDegradedShapeWithBDInfo(
        BlockDiagramInfo bdinfo,
        BlockModel bm,
        HaloModel hm,
        List dList) {
        // Returns an empty map when the info records no degraded symbol, so createRestOfDtm can
        // then decide whether to add one.
        TreeMap map = new TreeMap();
        if (!bdinfo.hasDegraded()) {
            return map;
        }
        DegradePlacer placer = new DegradePlacer(canvasVC, null);
        canvasVC.setPlacer(placer);
        double dtmOffsetY = bdinfo.getDegradedOffsetY();
        int dsmWidth = bdinfo.getDegradedShapeWidth();
        int dsmHeight = bdinfo.getDegradedShapeHeight();
        double dsmOffsetX = bdinfo.getDegradedShapeOffsetX();
        double dsmOffsetY = bdinfo.getDegradedShapeOffsetY();
        // The triangle is centered horizontally on the halo's right edge and vertically on the
        // block center plus the saved offset.
        int x = hm.getX() + hm.getWidth() - DegradeTriangleModel.getDefaultWidthStatic() / 2;
        int y =
            (int) (bm.getCenterY() + dtmOffsetY - DegradeTriangleModel.getDefaultHeightStatic() / 2);
        DegradeTriangleModel dtm = placer.createDegradeTriangleModel(x, y);
        ShapeModelImpl shape = placer.createShape(dtm);
        placer.anchorToTheTarget(
            shape,
            dList,
            true,
            dtmOffsetY,
            dsmWidth,
            dsmHeight,
            dsmOffsetX,
            dsmOffsetY
        );
        // Stored under the fixed key "0", so internal links reach the degraded symbol only through
        // an idref of "0".
        map.put("0", dtm); // only one
        return map;
    }

    /*
     * This method is a procedure for creating BindingSites with a
     * BlockDiagramInfo. Return, as a Map, a table of the identifier and
     * the created BindingSiteModels.
     */
    private Map createPredefinedBindingSitesWithBDInfo(
        BlockDiagramInfo bdinfo,
        BlockModel bm,
        HaloModel hm,
        List bsList) {
        // Every saved binding site is centered on the block's left edge; only y comes from the
        // saved offset from the block center.
        TreeMap map = new TreeMap();
        BindingSitePlacer placer = new BindingSitePlacer(canvasVC);
        canvasVC.setPlacer(placer);
        int x = bm.getX() - BindingSiteModel.getDefaultWidthStatic() / 2;
        for (
            Iterator it = bdinfo.getBindingSiteInfoList().iterator();
                it.hasNext();

            ) {
            BindingSiteInfo bsi = (BindingSiteInfo) it.next();
            String id = bsi.getId();
            String name = bsi.getName();
            double nameOffsetX = bsi.getNameOffsetX();
            double nameOffsetY = bsi.getNameOffsetY();
            double offsetY = bsi.getOffsetY();
            String proteinId = bsi.getProteinId();
            int y = (int) (bm.getCenterY() + offsetY - BindingSiteModel.getDefaultHeightStatic() / 2);
            // ps is null when the saved site names no protein or when no table row has that
            // protein id.
            ProteinState ps =
                proteinId == null
                    ? null
                    : getProteinStateForBSByProteinId(bsList, proteinId);
            // Stored under its XML id before its shape is created and anchored with the saved
            // offset and name.
            BindingSiteModel bsm = placer.createBindingSiteModel(x, y);
            map.put(id, bsm);
            ShapeModelImpl shape = placer.createShape(bsm);
            placer.anchorToTheTarget(
                shape,
                ps,
                true,
                offsetY,
                name,
                nameOffsetX,
                nameOffsetY
            );
        }
        return map;
    }

    /*
     * This method get a ProteinState from a List with a proteinId.
     * If a match is not found, null is returned.
     */
    private ProteinState getProteinStateForBSByProteinId(
        List bsList,
        String proteinId) {
        // Returns the first table row whose protein id equals the given one.
        for (Iterator it = bsList.iterator(); it.hasNext();) {
            ProteinState ps = (ProteinState) it.next();
            if (proteinId.equals(ps.getProtein().getId())) {
                return ps;
            }
        }
        return null;
    }

    /*
     * This method is a procedure for creating Residues with a
     * BlockDiagramInfo. Return, as a Map, a table of the identifier and
     * the created ResidueModels.
     */
    private Map[] createPredefinedResiduesWithBDInfo(
        BlockDiagramInfo bdinfo,
        BlockModel bm,
        HaloModel hm,
        int nr,
        Map rMap) {
        // Index 0 maps the XML residue id to its model, for all saved residues; index 1 maps
        // residueId:state to the model, only for residues backed by a table state.
        Map[] residueMaps = new Map[2];
        residueMaps[0] = new TreeMap();
        residueMaps[1] = new TreeMap();
        for (
            Iterator it = bdinfo.getResidueInfoList().iterator();
                it.hasNext();

            ) {
            ResidueInfo ri = (ResidueInfo) it.next();
            String id = ri.getId();
            int type = ri.getType();
            String name = ri.getName();
            double nameOffsetX = ri.getNameOffsetX();
            double nameOffsetY = ri.getNameOffsetY();
            double offsetX = ri.getOffsetX();
            String residueId = ri.getResidueId();
            // A saved residue without a residue id, or one not in the table, gets a null set and
            // therefore a null state.
            Set set = residueId == null ? null : (Set) rMap.get(residueId);
            ResiduePlacer placer = new ResiduePlacer(canvasVC, type);
            canvasVC.setPlacer(placer);
            // Residues sit on the block's top edge, centered at the block center x plus the saved
            // offsetX.
            int x =
                (int) (bm.getCenterX() + offsetX - ResidueModel.getDefaultWidthStatic() / 2);
            int y = bm.getY() - ResidueModel.getDefaultHeightStatic() / 2;
            ResidueModel rm = placer.createResidueModel(x, y, type);
            residueMaps[0].put(id, rm);
            ShapeModelImpl shape = placer.createShape(rm);
            // The state chosen is the first one in the residue's set whose type equals the saved
            // type.
            ResidueState rs = getResidueStateByType(set, type);
            placer.anchorToTheTarget(
                shape,
                rs,
                true,
                offsetX,
                name,
                nameOffsetX,
                nameOffsetY
            );
            // Only a residue of the table has a state to be keyed by; one placed by the user
            // has none.
            if (rs != null) {
                // Keyed as residueId:state, for example r1:s.
                String key = getStringForKey(rs.getResidueId(), rs
                    .getModificationState());
                residueMaps[1].put(key, rm);
            }
        }
        return residueMaps;
    }

    /*
     * This method is a procedure for creating ExtNmaesForResidue with a
     * BlockDiagramInfo. Return, as a Map, a table of the identifier and
     * the created ExternalNameForResidueModels.
     */
    private Map[] createPredefinedExtNamesForResidueWithBDInfo(
        BlockDiagramInfo bdinfo,
        BlockModel bm,
        HaloModel hm,
        Map residueModelMapByIdOfXML,
        Map mtvMapByString) {
        // Every saved external link is created as loaded.
        final boolean loaded = true;
        Map[] residueMaps = new Map[2];
        residueMaps[0] = new TreeMap();
        residueMaps[1] = new TreeMap();
        // Saved offsets are measured from the center y of the halo north-west link.
        LinkVCImpl hnwevc =
            ((CanvasVC) canvasVC).getHaloNorthWestvc();
        LinkModelImpl hnwem = (LinkModelImpl) hnwevc.getModel();
        int cy = hnwem.getCenterY();
        for (
            Iterator it = bdinfo.getExternalNameInfoList().iterator();
                it.hasNext();

            ) {
            ExternalNameInfo eni = (ExternalNameInfo) it.next();
            String name = eni.getName();
            String getProteinForMtv = eni.getProteinForMtv();
            double nameOffsetX = eni.getNameOffsetX();
            double nameOffsetY = eni.getNameOffsetY();
            double offsetY = eni.getOffsetY();
            String proteinForMtv = eni.getProteinForMtv();
            // The name is tied to a table value only when its stored protein string matches a key
            // made by createMtvMapByString.
            ModifierTableValue mtv =
                (ModifierTableValue) (proteinForMtv != null
                    ? mtvMapByString.get(proteinForMtv)
                    : null);
            int count = 0;
            // namem is reset for each saved name and then chained through its connections, so
            // every connection of one name is created with the name model returned by the previous
            // connection.
            ExternalNameForResidueModel namem = null;
            for (
                Iterator it1 = eni.getConnectionList().iterator();
                    it1.hasNext();

                ) {
                ExternalConnectionInfo eci =
                    (ExternalConnectionInfo) it1.next();
                int type = eci.getType();
                ExternalLinkPlacer placer =
                    new ExternalLinkPlacer(canvasVC, type);
                canvasVC.setPlacer(placer);
                String idref = eci.getIdref();
                // Each connection reaches its residue through the XML id map from
                // createPredefinedResiduesWithBDInfo.
                ResidueModel rm = (ResidueModel) residueModelMapByIdOfXML.get(idref);
                ResidueTailModel tailm = rm.getTailModel();
                int y = (int) (cy + offsetY);
                // A name is treated as predefined exactly when it matched a table value.
                boolean predefinedOfNamem = mtv != null;
                boolean predefined = eci.isPredefined();
                ExternalLinkModel linkm =
                    (ExternalLinkModel) placer.createLink(
                        namem,
                        predefinedOfNamem,
                        tailm,
                        y,
                        predefined,
                        loaded,
                        offsetY,
                        name,
                        nameOffsetX,
                        nameOffsetY
                    );
                namem = linkm.getNameModel();
                // Index 0 maps name strings to name models for names backed by a table value; a
                // later name with the same string replaces an earlier one.
                if (predefinedOfNamem) {
                    residueMaps[0].put(namem.getName(), namem);
                    namem.setModifierTableValue(mtv);
                }
                // Index 1 holds predefined connections under proteinString:type:residueId:state,
                // the key createRestOfMtvMap checks; it requires the residue to carry a
                // ResidueState.
                if (predefined) {
                    String key =
                        getStringForKey(getProteinForMtv, type, rm);
                    residueMaps[1].put(key, linkm);
                }
                count++;
            }
        }
        return residueMaps;
    }

    /*
     * This method get a ResidueState from a Set with a residue type.
     * If a match is not found, null is returned.
     */
    private ResidueState getResidueStateByType(Set set, int type) {
        // A null set, or no state of that type, returns null.
        if (set != null) {
            for (Iterator it = set.iterator(); it.hasNext();) {
                ResidueState rs = (ResidueState) it.next();
                if (rs.getResidueType() == type) {
                    return rs;
                }
            }
        }
        return null;
    }

    /*
     * This method is a procedure for creating Residues with
     * arguments. Return, as a Map, a table of the the created
     * ResidueModels.
     */
    private Map createPredefinedResidues(
        BlockModel bm,
        HaloModel hm,
        int nr,
        Map rMap,
        Map rmMap,
        Map rmMap2) {
        // Starts from a copy of the residueId:state map of restored residues, so the result covers
        // both restored and new models.
        Map map = rmMap2 != null ? new TreeMap(rmMap2) : new TreeMap();

        // With nothing to place, the copy is returned unchanged.
        if (nr == 0) {
            return map;
        }

        // New residues share the span from half a residue width left of the block's left edge
        // across one block width.
        int x1 = bm.getX() - ResidueModel.getDefaultWidthStatic() / 2;
        int x2 = x1 + bm.getWidth();
        // When residues were restored, the span starts at the rightmost restored residue's x,
        // clamped to x2, so new residues go to the right of restored ones.
        if (rmMap != null) {
            for (Iterator it = rmMap.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                ResidueModel rm = (ResidueModel) rmMap.get(key);
                int xtemp = rm.getX();
                if (xtemp > x1) {
                    x1 = xtemp;
                }
            }
            if (x1 > x2) {
                x1 = x2;
            }
        }

        // Positions divide the span into nr+1 equal steps. A span of 180 with nr=5 gives dx=30, so
        // residues sit at x1+30, x1+60, up to x1+150, rounded to the nearest pixel.
        double dx = (double) (x2 - x1) / (nr + 1);
        int y = bm.getY() - ResidueModel.getDefaultHeightStatic() / 2;
        int ir = 0;
        for (Iterator it = rMap.keySet().iterator(); it.hasNext();) {
            String residueId = (String) it.next();
            Set set = (Set) rMap.get(residueId);
            boolean needToCreateEmptyResidue;
            // Without restored residues, a residue's empty state is placed only when the residue
            // has no other state.
            if (rmMap == null) {
                // in this case, this method is used for a diagram which
                // is not loaded from a BlockDiagramInfo.
                // so, at present time, all of ResidueStates in this ResidueState
                // Set have not yet been created in the diagram.
                // Therefore, the problem here is whether to create
                // an empty ResidueModels or not.
                needToCreateEmptyResidue = false; // it means not to create an empty ResidueModels
                int count = 0;
                boolean findEmpty = false;
                for (Iterator it1 = set.iterator(); it1.hasNext();) {
                    ResidueState rs = (ResidueState) it1.next();
                    if (rs.isEmptyResidue()) {
                        findEmpty = true;
                        continue;
                    }
                    count++;
                }
                if (count == 0 && findEmpty) {
                    // In the restore case the map already holds only leftover states, so any empty
                    // state in it is placed.
                    needToCreateEmptyResidue = true;
                }
            } else {
                // in this case, this method is a procedure for end-part of
                // the creation of predefined residue models.
                // the other sub-procedures and this sub-procedure work cooperatively.
                // so we can surely assume that all of the empty ResidueModels
                // have already been created by the other sub-procedure.
                // therefore, it is good enough to perform the processes for
                // the leftover of the ResidueStates which have not yet been
                // created.
                needToCreateEmptyResidue = true;
            }

            for (Iterator it1 = set.iterator(); it1.hasNext();) {
                ResidueState rs = (ResidueState) it1.next();
                // Skips the empty state in every case where the flag above is false.
                if (rs.isEmptyResidue() && !needToCreateEmptyResidue) {
                    continue;
                }
                int type = rs.getResidueType();
                ResiduePlacer placer =
                    new ResiduePlacer(canvasVC, type);
                canvasVC.setPlacer(placer);
                ir++;
                // ir runs across all residues, not per residue, so every new model takes the next
                // slot along the span.
                int x = x1 + (int) Math.floor(ir * dx + 0.5);
                ResidueModel rm = placer.createResidueModel(x, y, type);
                ShapeModelImpl shape = placer.createShape(rm);
                placer.anchorToTheTarget(shape, rs, false, 0.0, null, 0.0, 0.0);
                // Keyed by its state's residueId:state, replacing any copied entry with the same
                // key.
                String key = getStringForKey(rm);
                map.put(key, rm);
            }
        }
        return map;
    }

    /*
     * A static method to create a key for a Map.
     */
    private static String getStringForKey(
        String proteinIds,
        int type,
        ResidueModel rm) {
        // Builds proteinIds:type:residueId:state from a residue model; the model must carry a
        // ResidueState.
        return proteinIds
        + ":"
            + type
            + ":"
            + getStringForKey(rm);
    }

    private static String getStringForKey(
        String proteinIds,
        int type,
        String residueId,
        String modificationState) {
        // The same format built from raw parts, so both forms produce equal strings for the same
        // modification.
        return proteinIds
        + ":"
            + type
            + ":"
            + getStringForKey(residueId, modificationState);
    }

    /*
     * A static method to create a key for a Map.
     */
    private static String getStringForKey(ResidueModel rm) {
        // Both parts come from the model's ResidueState, which must be non-null.
        return getStringForKey(
            rm.getResidueState().getResidueId(),
            rm.getResidueState().getModificationState()
        );
    }

    /*
     * A static method to create a key for a Map.
     */
    private static String getStringForKey(
        String residueId,
        String modificationState) {
        // For example, residue r1 in state s gives r1:s.
        return residueId + ":" + modificationState;
    }

    /*
     * This method is the main routine of creating predefined EffectSites.
     * Predefined EffectSites means EffectSites which have been created
     * due to a tableValues.
     */
    private void createPredefinedEffectSites(
        BlockModel bm,
        HaloModel hm,
        List esList,
        Map esmMap) {
        // An empty list creates no placer and no shapes.
        if (esList.isEmpty()) {
            return;
        }
        EffectSitePlacer placer = new EffectSitePlacer(canvasVC);
        canvasVC.setPlacer(placer);

        // The free area runs from the block's left edge to its right edge, and from half an effect
        // site height below the block down to the halo bottom.
        int x1 = bm.getX();
        int x2 = x1 + bm.getWidth();
        int y1 =
            bm.getY() + bm.getHeight() + EffectSiteModel.getDefaultHeightStatic() / 2;
        int y2 = hm.getY() + hm.getHeight();
        // Restored sites shrink the area: x2 moves to the leftmost restored x and y1 to the lowest
        // restored corner y, each clamped so the area never inverts.
        if (esmMap != null) {
            for (Iterator it = esmMap.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                EffectSiteModel esm = (EffectSiteModel) esmMap.get(key);
                int xtemp = esm.getX();
                int ytemp = esm.getCornerm().getY();
                if (xtemp < x2) {
                    x2 = xtemp;
                }
                if (ytemp > y1) {
                    y1 = ytemp;
                }
            }
            if (y1 > y2) {
                y1 = y2;
            }
            if (x2 < x1) {
                x2 = x1;
            }
        }

        // Sites climb diagonally from the lower left. Three sites with a width of 140 and a height
        // of 40 give dx=35 and dy=10, so they land at x1+35, x1+70, x1+105 and at y2-10, y2-20,
        // y2-30.
        double dx = (double) (x2 - x1) / (esList.size() + 1);
        double dy = (double) (y2 - y1) / (esList.size() + 1);
        int i = 0;
        for (Iterator it = esList.iterator(); it.hasNext();) {
            ProteinActivity pa = (ProteinActivity) it.next();
            i++;
            int x = x1 + (int) Math.floor(i * dx + 0.5);
            int y = y2 - (int) Math.floor(i * dy + 0.5);
            // Created with the flag false, zero offsets and a null name, as with other automatic
            // placements.
            placer.createLink(x, y, pa, false, 0.0, 0.0, null, 0.0, 0.0);
        }
    }

    /*
     * This method is the main routine of creating predefined BindingSites.
     * Predefined BindingSites means BindingSites which have been created
     * due to a tableValues.
     */
    private void createPredefinedBindingSites(
        BlockModel bm,
        HaloModel hm,
        List bsList,
        Map bsmMap) {
        // An empty list creates no placer and no shapes.
        if (bsList.isEmpty()) {
            return;
        }
        BindingSitePlacer placer = new BindingSitePlacer(canvasVC);
        canvasVC.setPlacer(placer);

        // Sites go down the block's left edge, from half a site height above the block top over
        // one block height; restored sites move the start below the lowest of them, clamped to the
        // end.
        int y1 = bm.getY() - BindingSiteModel.getDefaultHeightStatic() / 2;
        int y2 = y1 + bm.getHeight();
        if (bsmMap != null) {
            for (Iterator it = bsmMap.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                BindingSiteModel bsm = (BindingSiteModel) bsmMap.get(key);
                int ytemp = bsm.getY();
                if (ytemp > y1) {
                    y1 = ytemp;
                }
            }
            if (y1 > y2) {
                y1 = y2;
            }
        }
        // A span of 120 with three sites gives dy=30, so they sit at y1+30, y1+60 and y1+90, all
        // at the same x.
        double dy = (double) (y2 - y1) / (bsList.size() + 1);
        int x = bm.getX() - BindingSiteModel.getDefaultWidthStatic() / 2;
        int i = 0;
        for (Iterator it = bsList.iterator(); it.hasNext();) {
            ProteinState ps = (ProteinState) it.next();
            i++;
            int y = y1 + (int) Math.floor(i * dy + 0.5);
            BindingSiteModel bsm = placer.createBindingSiteModel(x, y);
            ShapeModelImpl shape = placer.createShape(bsm);
            placer.anchorToTheTarget(shape, ps, false, 0.0, null, 0.0, 0.0);
        }
    }

    /*
     * This method is the main routine of creating predefined a degraded symbol.
     * Predefined degraded symbol means a degraded symbol which have been created
     * due to a tableValues.
     */
    private void createPredefinedDegradedShape(
        BlockModel bm,
        HaloModel hm,
        List dList) {
        // No degraded rows means no symbol.
        if (dList.isEmpty()) {
            return;
        }
        DegradePlacer placer = new DegradePlacer(canvasVC, null);
        canvasVC.setPlacer(placer);
        // Centered on the halo's right edge and on the block's center y, with zero offsets.
        int x = hm.getX() + hm.getWidth() - DegradeTriangleModel.getDefaultWidthStatic() / 2;
        int y = bm.getCenterY() - DegradeTriangleModel.getDefaultHeightStatic() / 2;
        DegradeTriangleModel dtm = placer.createDegradeTriangleModel(x, y);
        ShapeModelImpl shape = placer.createShape(dtm);
        placer.anchorToTheTarget(shape, dList, false, 0.0, 0, 0, 0.0, 0.0);
    }

    /*
     * This is the main routine to create the north-west link of the halo
     * and its VCs.
     */
    private void createHaloNorthWestLink(
        BlockModel bm,
        HaloModel hm,
        EmptyAnchoredShapeModelImpl startPoint) {
        // The end point sits 10 above the block top, at the halo's left x.
        int marginY = 10;

        int x = hm.getX();
        int y = bm.getY() - marginY;

        EmptyAnchoredShapeModelImpl endPoint =
            new EmptyAnchoredShapeModelImpl();
        endPoint.initialize((CanvasModelImpl) getModel(), x, y);
        ((CanvasModelImpl) getModel()).addLast(endPoint);
        // Combined into one XY anchor: x follows the halo through the first anchor and y follows
        // the block through the second, with -marginY keeping the 10 gap when the block moves.
        SimpleAnchorImpl xAnchor =
            new SimpleAnchorImpl(4, 10, 0, 0);
        xAnchor.initialize(hm);
        SimpleAnchorImpl yAnchor =
            new SimpleAnchorImpl(1, 10, 0, -marginY);
        yAnchor.initialize(bm);
        XYAnchorImpl xyAnchor = new XYAnchorImpl(xAnchor, yAnchor);
        endPoint.addLastAnchor(xyAnchor);

        // The link joins the shared top-left point of the halo to this end point, both attached
        // with the same anchor arguments.
        EmptyLinkModelImpl edgem = new EmptyLinkModelImpl();
        edgem.initialize((CanvasModelImpl) getModel(),
        startPoint.getCenterX(),
        startPoint.getCenterY(),
        0,
        endPoint.getCenterX() - startPoint.getCenterX());
        edgem.addLastShape(startPoint, new SimpleAnchorImpl(0, 11));
        edgem.addLastShape(endPoint, new SimpleAnchorImpl(0, 11));
        ((CanvasModelImpl) getModel()).addLast(edgem);
        haloNorthWestvc = (LinkVCImpl) getFromShapeVCByModel(edgem);
    }

    /*
     * This is the main routine to create a BlockNameModel and its
     * VCs.
     */
    private void createBlockName(
        BlockDiagramInfo bdinfo,
        BlockModel bm) {
        // The name is initialized at the block's top-right corner with the name held by the canvas
        // model.
        BlockNameModel namem = new BlockNameModel();
        int x = bm.getX() + bm.getWidth();
        int y = bm.getY();
        namem.initialize((CanvasModelImpl) getModel(), x, y);
        String blockName = ((CanvasModel) getModel()).getBlockName();
        ((CanvasModelImpl) getModel()).addLast(namem);
        namem.setName(blockName);
        // A loaded info anchors the name at the saved offsets and lets the anchor set its
        // location.
        if (bdinfo.isLoaded()) {
            double dx = bdinfo.getBlockNameOffsetX();
            double dy = bdinfo.getBlockNameOffsetY();
            AnchorImpl anchor =
                new SimpleAnchorImpl(6, 10, dx, dy);
            namem.addLastShape(bm, anchor);
            namem.setLocationByShape(bm);
        } else {
            // Otherwise the name is moved so its left edge lands at x - w, putting its right edge
            // on the block's right edge, and raised by its own height. The anchor stores its
            // center relative to the corner: a 60 by 20 name at corner (280, 50) ends centered at
            // (250, 40), giving offsets (-30, -10).
            int w = namem.getWidth();
            int h = namem.getHeight();
            int dx = x - namem.getX() - w;
            int dy = -h;
            namem.move(dx, dy);
            int cx = namem.getCenterX();
            int cy = namem.getCenterY();
            AnchorImpl anchor =
                new SimpleAnchorImpl(6, 10, cx - x, cy - y);
            namem.addLastShape(bm, anchor);
        }
        // The block keeps a reference to its name model.
        bm.setBlockNameModel(namem);
    }

    /*
     * This is the main routine to create a HaloWestEdgeModel and its
     * VCs.
     */
    private void createHaloWestEdge(
        HaloModel hm,
        EmptyAnchoredShapeModelImpl startPoint) {
        // The edge runs down the halo's left side, from the shared top-left point to a new point
        // at the bottom that is anchored to the halo.
        int x = hm.getX();
        int y = hm.getY();
        int h = hm.getHeight();

        EmptyAnchoredShapeModelImpl endPoint =
            new EmptyAnchoredShapeModelImpl();
        endPoint.initialize((CanvasModelImpl) getModel(), x, y + h);
        ((CanvasModelImpl) getModel()).addLast(endPoint);
        endPoint.addLastShape(hm, new SimpleAnchorImpl(7));

        // Given zero width and the halo height, and attached to both points so it follows them.
        HaloWestEdgeModel edgem = new HaloWestEdgeModel();
        edgem.initialize((CanvasModelImpl) getModel(), x, y, 0, h);
        edgem.addLastShape(startPoint, new SimpleAnchorImpl(0, 11));
        edgem.addLastShape(endPoint, new SimpleAnchorImpl(0, 11));
        ((CanvasModelImpl) getModel()).addLast(edgem);
        haloWestvc = (HaloWestEdgeVC) getFromShapeVCByModel(edgem);
    }

    /*
     * This is the main routine to create a HaloEastEdgeModel and its
     * VCs.
     */
    private void createHaloEastEdge(HaloModel hm) {
        // The edge runs down the halo's right side, with both end points anchored to the halo.
        int x = hm.getX() + hm.getWidth();
        int y = hm.getY();
        int h = hm.getHeight();

        EmptyAnchoredShapeModelImpl startPoint =
            new EmptyAnchoredShapeModelImpl();
        startPoint.initialize((CanvasModelImpl) getModel(), x, y);
        ((CanvasModelImpl) getModel()).addLast(startPoint);
        EmptyAnchoredShapeModelImpl endPoint =
            new EmptyAnchoredShapeModelImpl();
        endPoint.initialize((CanvasModelImpl) getModel(), x, y + h);
        ((CanvasModelImpl) getModel()).addLast(endPoint);
        startPoint.addLastShape(hm, new SimpleAnchorImpl(6));
        endPoint.addLastShape(hm, new SimpleAnchorImpl(8));

        HaloEastEdgeModel edgem = new HaloEastEdgeModel();
        edgem.initialize((CanvasModelImpl) getModel(), x, y, 0, h);
        edgem.addLastShape(startPoint, new SimpleAnchorImpl(0, 11));
        edgem.addLastShape(endPoint, new SimpleAnchorImpl(0, 11));
        ((CanvasModelImpl) getModel()).addLast(edgem);
        haloEastvc = (HaloEastEdgeVC) getFromShapeVCByModel(edgem);
    }

    /*
     * This is the main routine to create a BlockSouthEdgeModel and its
     * VCs.
     */
    private void createBlockSouthEdge(BlockModel bm) {
        // The edge runs along the block's bottom, with zero height and the block's width, and both
        // end points anchored to the block.
        int x = bm.getX();
        int y = bm.getY() + bm.getHeight();
        int w = bm.getWidth();

        EmptyAnchoredShapeModelImpl startPoint =
            new EmptyAnchoredShapeModelImpl();
        startPoint.initialize((CanvasModelImpl) getModel(), x, y);
        ((CanvasModelImpl) getModel()).addLast(startPoint);
        EmptyAnchoredShapeModelImpl endPoint =
            new EmptyAnchoredShapeModelImpl();
        endPoint.initialize((CanvasModelImpl) getModel(), x + w, y);
        ((CanvasModelImpl) getModel()).addLast(endPoint);
        startPoint.addLastShape(bm, new SimpleAnchorImpl(7));
        endPoint.addLastShape(bm, new SimpleAnchorImpl(8));

        BlockSouthEdgeModel edgem = new BlockSouthEdgeModel();
        edgem.initialize((CanvasModelImpl) getModel(), x, y, w, 0);
        edgem.addLastShape(startPoint, new SimpleAnchorImpl(0, 11));
        edgem.addLastShape(endPoint, new SimpleAnchorImpl(0, 11));
        ((CanvasModelImpl) getModel()).addLast(edgem);
        blockSouthvc = (BlockSouthEdgeVC) getFromShapeVCByModel(edgem);
    }

    /**
     * Get the BlockVC.
     * @return the BlockVC
     */
    public BlockVC getBlockvc() {
        // Each getter returns null until setupBlock has built the diagram.
        return blockvc;
    }

    /**
     * Get the HaloVC.
     * @return the HaloVC
     */
    public HaloVC getHalovc() {
        return halovc;
    }

    /**
     * Get the HaloWestVC.
     * @return the HaloWestVC
     */
    public HaloWestEdgeVC getHaloWestEdgevc() {
        return haloWestvc;
    }

    /**
     * Get the HaloEastEdgeVC.
     * @return the HaloEastEdgeVC
     */
    public HaloEastEdgeVC getHaloEastEdgevc() {
        return haloEastvc;
    }

    /**
     * Get the BlockSouthVC.
     * @return the BlockSouthVC
     */
    public BlockSouthEdgeVC getBlockSouthEdgevc() {
        return blockSouthvc;
    }

    /**
     * Get the HaloNorthWestVC.
     * @return the HaloNorthWestVC
     */
    public LinkVCImpl getHaloNorthWestvc() {
        // Used by createPredefinedExtNamesForResidueWithBDInfo, through a cast of canvasVC, to
        // find the base y of saved external names.
        return haloNorthWestvc;
    }

    private void setInitialPreferredSize(BlockDiagramInfo bdinfo) {
        // The size is captured once per setupBlock call; later edits to the canvas do not change
        // it.
        if (bdinfo != null) {
            initialPreferredWidth = bdinfo.getCanvasWidth();
            initialPreferredHeight = bdinfo.getCanvasHeight();
        } else {
            initialPreferredWidth = 300;
            initialPreferredHeight = 200;
        }
    }

    /**
     * Get an initial preferred size of this BlockCanvas.
     * The preferred size is only for an initial display and
     * user operations (insert, delete, move) can change this.
     * @return initial preferred size of this canvas
     */
    public Dimension getInitialPreferredSize() {
        // A new Dimension is returned on each call, so callers may change it freely.
        return new Dimension(initialPreferredWidth, initialPreferredHeight);
    }

    /**
     * Answers whenever the CanvasModel is edited or not.
     * The update button can changes their states whether their
     * edit states are dirty or not.
     */
    public void update(Observable observable, Object aspect) {
        // The aspect must be a ModelImpl.AspectWrapper, because it is cast before its int value is
        // read.
        switch (((ModelImpl.AspectWrapper) aspect).getAspectInt()) {
            case 101 :
                {
                    CanvasModel cm = (CanvasModel) getModel();
                    // Enables the button only while the canvas model reports itself edited.
                    updateButton.setEnabled(cm.isEdited());
                }
                    break;
            default :
                {
                    // Every other aspect is handled by the superclass.
                    super.update(observable, aspect);
                }
        }
    }
}
