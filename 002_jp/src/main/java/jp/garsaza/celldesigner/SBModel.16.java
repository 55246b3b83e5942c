package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.util.Debug;
import jp.caldatra.util.WeakReferenceMonitor;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;

/**
 * Object containing entire model data. 
 *  
 */
public class SBModel implements GStructureListener {
    // ------------------------------------------------------------------------------------------
    // -- INSTANCE VARIABLES //
    // ------------------------------------------------------------------------------------------
    private SBModelFrame sbframe;
    private SBMLPanelLists sbmlPanelLists;
    // references
    private MyTreePanel myTreePanel;
    private Model model;                    // the original libSBML model
    private GStructure gStructure;
    private ListOf listOfProteins;
    private SBEventRecorder recorder;
    private SBModelNamespace namespace;
    private SBModelHighlighter modelHighlighter;
    /**
     * Gates the list-panel and tree refreshes after shape changes.
     */
    private boolean isInCellDesignerApplication = true;
    /**
     * Cleared while a batch runs so setTreeNode is skipped until the end.
     */
    private boolean treeReset = true;

    
    /**
     * Apply new selected line-width and color to the given reaction link.
     *
     *
     * @param link : link whose line-width and line-{@link Color} are to be changed.
     * @param newlineWidth : the new selected line-width to be applied.
     * @param newcolor :  the new selected line-{@link Color} to be applied.
     * @param oldsymbol : symbol of the link before the change.
     * 
     */
    public void changeLinkPainting(ReactionLink link, double newlineWidth,
            Color newcolor, SBSymbol oldsymbol) {
        // A link without a parent reaction is reported and left unchanged; nothing is recorded.
        Reaction reac = link.getParentReaction();
        if (reac == null) {
            sbframe.showErrorMessage("[SBModel]changeLinkProperty(), getParentReaction()==null, at link="
                            + link.getName());
            return;
        }
        double oldlinewidth = link.getGLinkedShape().getLineWidth();
        Color oldcolor = link.getGLinkedShape().getColor();
        // old damagedRect
        Rectangle2D damagedRect = link.getRepaintBounds();
        // record new setting value
        SBEventProperty sbeventProperty = new SBEventProperty();
        sbeventProperty.oldDouble = oldlinewidth;
        sbeventProperty.oldColor = oldcolor;
        // Taken before either setter runs so it reflects the link as it was.
        sbeventProperty.oldObject = link.getSymbol();
        sbeventProperty.newDouble = newlineWidth;
        sbeventProperty.newColor = newcolor;

        // Exact double comparison; any difference at all applies the new width.
        if (oldlinewidth != newlineWidth) {
            // do set new line-width
            link.getGLinkedShape().setLineWidth(newlineWidth);
        }
        // Reference comparison, so an equal but distinct Color instance still goes through
        // setColor.
        if (oldcolor != newcolor) {
            // do set new color
            link.getGLinkedShape().setColor(newcolor);
        }
        // event property have new value setting
        sbeventProperty.newObject = link.getSymbol(); // should record after setting new value
        // create Event & recordiing
        SBEvent sbevent = new SBEvent(21, link, sbeventProperty);
        recorder.record(sbevent);
        // reinflate link and update it
        damagedRect = GUtil.union(gStructure.updateLinks(link), damagedRect);
        // repaint old and new damaged area
        sbframe.needsRepaint(damagedRect);
        // The main window is told of the change only after the event is recorded.
        MainWindow.getLastInstance().SBaseChanged(reac);
    }

    /**
     * Update {@link Model} information with given parameters.
     * 
     *
     * @param newName : {@link Model} name to be replaced.
     * @param newCanvasSize : {@link Model} canvas-{@link Dimension} to be replaced.
     */
    public void changeModelInformation(String newName, Dimension newCanvasSize) {
        // Old values are read before the setters so the event can restore them.
        String oldname = getModelName();
        Dimension oldsize = getModelSize();
        String newRefName = newName;
        Dimension size = newCanvasSize;
        // event property holds old and new data
        SBEventProperty sbprop = new SBEventProperty();
        sbprop.oldName = oldname;
        sbprop.newName = newRefName;
        sbprop.oldSize = oldsize;
        sbprop.newSize = size;
        // change model info.
        try {
            // A rejected id returns before the size changes or any event is recorded, so neither
            // field is left half-applied.
            setModelName(newRefName);
        } catch (SIdFormatException e) {
            sbframe.showErrorMessage(namespace.badIdMessage(newRefName)
                    + "\nChange skipped.");
            return;
        }
        setModelSize(size);
        fireModelInformationChanged();
        Debug.println("changeModelInformation(), oldName=" + oldname
                + ", newName=" + newRefName);
        SBEvent sbevent = new SBEvent(16, null, sbprop);
        recorder.record(sbevent);
        MainWindow.getLastInstance().SBaseChanged(model);
    }

    /**
     * Apply new selected {@link Dimension} and {@link SpeciesShapePainting} to the given {@link SpeciesAlias}, or to all aliases of its species.
     * 
     * From UI task(Edit {@link SpeciesAlias} information).
     *
     *
     * @param speciesAlias : {@link SpeciesAlias} whose framed shape is to be inflated.
     * @param newSize : {@link Dimension} (selectded) to be applied.
     * @param newPainting : {@link SpeciesShapePainting} (selectded) to be changed.
     * @param typeOfChange : type of change(All change or Only selected species). 
     * 
     */
    public void changeSpeciesShapePainting(SpeciesAlias speciesAlias,
            Dimension newSize, SpeciesShapePainting newPainting, int typeOfChange) {
        // check if selected is Monospecies or not : will return if not
        if (!(speciesAlias.getGFramedShape() instanceof MonoSpeciesShape))
            return;
        // get species
        Species refSpecies = speciesAlias.getOriginalSpecies();
        // Without an original species nothing is changed or recorded.
        if (refSpecies == null) {
            sbframe.showErrorMessage("original species of alias("
                            + speciesAlias.getName() + ") not found");
            return;
        }
        // containers
        Vector speciesAliases = new Vector();
        Vector oldShapeSizes = new Vector();
        Vector oldPaintings = new Vector();
        Vector newShapeSizes = new Vector();
        Vector newPaintings = new Vector();
        // event property
        SBEventProperty sbeventProperty = new SBEventProperty();
        SBEvent sbevent = null;
        // 1 means every alias of the species; any other value changes only the given alias.
        if (typeOfChange == 1) {
            // all painting changes. get all aliases connected to refSpecies
            SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, refSpecies, null);
            speciesAliases = sExt.getReferingAliases();
            for(int i=0;i<speciesAliases.size();i++) {
            	SpeciesAlias saOir = (SpeciesAlias)speciesAliases.elementAt(i);
            	// add old dimensions, paintings
            	Point2D.Double psize = saOir.getFrameSize();
            	// Fractional frame sizes are truncated, e.g. 80.7 x 40.2 is recorded as 80 x 40.
            	Dimension dim = new Dimension((int)psize.x, (int)psize.y);
            	oldShapeSizes.addElement(dim);
            	MonoSpeciesShape mono = (MonoSpeciesShape)saOir.getGFramedShape();
            	oldPaintings.addElement(mono.getSpeciesShapePainting());
            	// add new dimensions, paintings
            	newShapeSizes.addElement(new Dimension(newSize));
            	newPaintings.addElement(new SpeciesShapePainting(newPainting));
            }
            // Both arrays are parallel by index to speciesAliases.
            sbeventProperty.oldObject = new Object[]{oldShapeSizes, oldPaintings};
            sbeventProperty.newObject = new Object[]{newShapeSizes, newPaintings};
            sbevent = new SBEvent(18, speciesAliases, sbeventProperty);
        } else {  // speciesAlias only painting changes
        	speciesAliases.addElement(speciesAlias);
        	// old shape size, painting
        	Point2D.Double psize = speciesAlias.getFrameSize();
        	MonoSpeciesShape mono = (MonoSpeciesShape)speciesAlias.getGFramedShape();
           	sbeventProperty.oldSize = new Dimension((int)(psize.x), (int)(psize.y));
    		sbeventProperty.oldSpeciesShapePainting = mono.getSpeciesShapePainting();
    		// new shape size, painting
    		newShapeSizes.addElement(newSize);
    		newPaintings.addElement(newPainting);
    		sbeventProperty.newSize = newSize;
    		sbeventProperty.newSpeciesShapePainting = newPainting;
    		// record event
    		sbevent = new SBEvent(17, speciesAlias, sbeventProperty);
        }
        // now doing changes
        Vector changeHistories =
        		changeSpeciesShapePainting(speciesAliases, newShapeSizes, newPaintings);
        // Histories from the reset of each alias ride on the same event, so the whole change is
        // undone as one step.
        sbevent.addReferenceHistories(changeHistories);
        // do recording
        recorder.record(sbevent);
        MainWindow.getLastInstance().SBaseChanged(refSpecies);
    }
    
    /**
     * Apply new selected {@link Dimension} and {@link SpeciesShapePainting} to the given {@link SpeciesAlias}es
     * @param speciesAliases : {@link Vector} of {@link SpeciesAlias} whose framed shape is to be inflated.
     * @param newShapeSizes : {@link Vector} of {@link Dimension} to be applied.
     * @param newPaintings : {@link Vector} of {@link SpeciesShapePainting} to be changed.
     */
    protected Vector changeSpeciesShapePainting(Vector speciesAliases, 
    		Vector newShapeSizes, Vector newPaintings) {
    	// local variables
        Vector changeHistories = new Vector();
        Vector gShapes = new Vector();
        Rectangle2D damagedRect = null;
        for (int i=0; i<speciesAliases.size(); i++) {
        	SpeciesAlias salias = (SpeciesAlias)speciesAliases.elementAt(i);
        	// Links are updated once, after every alias has been resized, rather than per alias.
        	gShapes.addElement(salias);
        	Dimension newShapeSize = (Dimension)newShapeSizes.elementAt(i);
        	SpeciesShapePainting newPainting = (SpeciesShapePainting)newPaintings.elementAt(i);
        	damagedRect = GUtil.union(this.setSpeciesNewPainting(salias, newShapeSize, newPainting), damagedRect);
            // inflate ReferenceProtein
           	Vector history = resetElement(salias, 4);
           	// Only non-empty histories are collected.
           	if (history.size() > 0) changeHistories.addAll(history);
        }
        // Links are not repainted on their own; their area is merged into the single needsRepaint
        // call.
        boolean repaint = false;
        damagedRect = GUtil.union(gStructure.updateLinksAfterShapesMoving(gShapes, repaint), damagedRect);
        sbframe.needsRepaint(damagedRect);
        // Skipped during a batch such as auto layout, which refreshes everything once at the end.
        if (isInCellDesignerApplication) {
        	sbmlPanelLists.getSBaseListPanel(3).updateDialog();
        	sbmlPanelLists.getSBaseListPanel(6).updateDialog();
        	setTreeNode();
        }
        return changeHistories;
    }

    /**
     * Returns null for anything but a MonoSpeciesShape. Otherwise the result covers the area from
     * the update before the reset together with the bounds after the second update.
     */
    private Rectangle2D setSpeciesNewPainting(SpeciesAlias salias, Dimension newShapeSize, SpeciesShapePainting newPainting) {
        SpeciesShape speciesShape = (SpeciesShape) salias.getGFramedShape();
        if (!(speciesShape instanceof MonoSpeciesShape))
            return null;
        MonoSpeciesShape monoSpeciesShape = (MonoSpeciesShape) speciesShape;
        salias.setFrameSize(newShapeSize.width, newShapeSize.height);
        monoSpeciesShape.setSpeciesShapePainting(newPainting);
        Rectangle2D oldRect = salias.update();
        gStructure.reset(salias);
        salias.update();
        oldRect = GUtil.union(salias.getRepaintBounds(), oldRect);
    	return oldRect;
    }
    
    public void changeCompartmentShapePainting(CompartmentAlias compartmentAlias, 
    		 CompartmentShapePainting newPainting, int typeOfChange) {
        // get compartment
        Compartment compartment = compartmentAlias.getOriginalCompartment();
        // Without an original compartment nothing is changed or recorded.
        if (compartment == null) {
            sbframe.showErrorMessage("original compartment of alias("
                            + ((GElement) compartmentAlias).getName() + ") not found");
            return;
        }
        // containers
        Vector compartmentAliases = new Vector();
        Vector oldPaintings = new Vector();
        Vector newPaintings = new Vector();
        // event property
        SBEventProperty sbeventProperty = new SBEventProperty();
        SBEvent sbevent = null;
        // 1 means every alias of the compartment; any other value changes only the given alias.
        if (typeOfChange == 1) {
            // all painting changes. get all aliases connected to compartment
            CompartmentAnnotation sExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(this, compartment, null);
            compartmentAliases = sExt.getReferingAliases();
            for(int i=0;i<compartmentAliases.size();i++) {
            	CompartmentAlias caOir = (CompartmentAlias)compartmentAliases.elementAt(i);
            	CompartmentSymbol symbol = (CompartmentSymbol)caOir.getSymbol();
            	// add old painting
            	oldPaintings.addElement(symbol.getComparmentShapePainting());
            	// add new painting
            	newPaintings.addElement(new CompartmentShapePainting(newPainting));
            }
            // Parallel by index to compartmentAliases.
            sbeventProperty.oldVector = oldPaintings;
            sbeventProperty.newVector = newPaintings;
            sbevent = new SBEvent(20, compartmentAliases, sbeventProperty);
        } else {  // compartmentAlias only painting changes
        	compartmentAliases.addElement(compartmentAlias);
        	// old compartment painting
        	CompartmentSymbol symbol = (CompartmentSymbol)compartmentAlias.getSymbol();
    		sbeventProperty.oldCompartmentShapePainting = symbol.getComparmentShapePainting();
    		// new painting
    		newPaintings.addElement(newPainting);
    		sbeventProperty.newCompartmentShapePainting = newPainting;
    		// record event
    		sbevent = new SBEvent(19, compartmentAlias, sbeventProperty);
        }
        // now doing change
        Vector changeHistories = changeCompartmentShapePainting(compartmentAliases, newPaintings);
        // record event
        sbevent.addReferenceHistories(changeHistories);
        recorder.record(sbevent);
        MainWindow.getLastInstance().SBaseChanged(compartment);
    }
   
    
    protected Vector changeCompartmentShapePainting(Vector compartmentAliases, 
    		Vector newPaintings) {
    	// changes
    	Vector changeHistories = new Vector();
        for (int i=0; i<compartmentAliases.size(); i++) {
        	CompartmentAlias compartmentAlias = (CompartmentAlias)compartmentAliases.elementAt(i);
        	// set new compartment painting
        	CompartmentShapePainting newPainting = (CompartmentShapePainting)newPaintings.elementAt(i);
        	setCompartmentNewPainting(compartmentAlias, newPainting);
         	// inflate references
           	Vector history = resetElement((GElement) compartmentAlias, 3);
           	if (history != null || history.size() > 0) changeHistories.addAll(history);
        }
        // update links
        gStructure.updateLinks();
        // repaint frame
        sbframe.repaintFrameContents();
        if (isInCellDesignerApplication) {
        	sbmlPanelLists.getSBaseListPanel(3).updateDialog();
        	sbmlPanelLists.getSBaseListPanel(2).updateDialog();
        	sbmlPanelLists.getSBaseListPanel(6).updateDialog();
        	setTreeNode();
        }
    	return changeHistories;
    }

    /**
     * The alias is updated both before and after the structure reset, and its bounds are marked
     * for repaint in between.
     */
    private void setCompartmentNewPainting(CompartmentAlias compartmentAlias, CompartmentShapePainting newPainting) {
        // get compartmentShape
        CompartmentSymbol symbol = (CompartmentSymbol)compartmentAlias.getSymbol();
        symbol.setCompartmentShapePainting(newPainting);
        ((GElement) compartmentAlias).update();
        gStructure.reset((GElement) compartmentAlias);
        sbframe.needsRepaint(((GElement) compartmentAlias).getRepaintBounds());
        ((GElement) compartmentAlias).update();
        sbframe.repaintFrameContents();
    }
    
    public void setChanged(boolean isChanged) {
        sbframe.setChanged(isChanged);
    }
    
    /**
     * Does nothing while treeReset is false.
     */
    private void setTreeNode() {
    	if (treeReset) myTreePanel.setTreeNode();
    }
    
    /**
     * Debug listing to standard output. A failure in getInnerProteinRefs is printed and the
     * listing goes on with the next alias; the cast to SpeciesAlias is outside that guard.
     */
    public void dumpProteins() {
    	System.out.println("");
    	Vector allAliases = gStructure.getAtoms();
    	for (int i=0; i<allAliases.size(); i++) {
    		SpeciesAlias alias = (SpeciesAlias)allAliases.elementAt(i);
    		System.out.println("alias(" + i +") alias=" + alias);
    		try {
    			Vector refProteins = alias.getInnerProteinRefs();
    			for (int pre=0; pre<refProteins.size(); pre++) {
    				Protein prot = (Protein)refProteins.elementAt(pre);
    				System.out.println("alias(" + i + ") referes protein =" + prot);
    			}
    		} catch (Exception e) {
    			System.out.println("alias(" + i + ") Exception at getInnerProteinRefs(), " + e.getMessage());
    		}
    	}
    	// Second pass lists the protein side, so references can be checked from both directions.
    	for (int i=0; i<listOfProteins.getNumItems(); i++) {
    		Protein prot = (Protein)listOfProteins.get(i);
    		System.out.println("listOfProteints(" + i + ") protein=" + prot);
    		Vector refAliases = prot.getReferences();
    		for (int arc=0; arc<refAliases.size(); arc++) {
    			SpeciesAlias alias = (SpeciesAlias)refAliases.elementAt(arc);
        		System.out.println("protein(" + i + ") refered by alias=" + alias);
    		}
    	}
    	System.out.println("");
    }

	/**
	 * @param newModelSize
	 * @param aliases
	 * @param validReactions
	 * @param prevRegions
	 * @param nextRegions
	 */
	public void elementsAutoLayout(
			Dimension newModelSize,
			Vector aliases,
			Vector validReactions,
			Vector prevRegions,
			Vector nextRegions) {
        SBEventProperty sbeventProperty = new SBEventProperty();
        // Auto layout keeps the name; the same value goes in as old and new.
        sbeventProperty.oldName = getModelName();
        sbeventProperty.newName = getModelName();
        sbeventProperty.oldSize = getModelSize();
        sbeventProperty.newSize = newModelSize;
        // The region vectors are stored as given, not rebuilt here.
        sbeventProperty.oldVector = prevRegions;
        sbeventProperty.newVector = nextRegions;
        SBEvent sbevent = new SBEvent(
								        29,
								        aliases, validReactions,
								        sbeventProperty);
        // Keyed by alias, so when several laid-out elements reset the same alias only one history
        // is kept. A repeated key keeps its first position but takes the later value: if alias A
        // comes from elements 1 and 3, A stays first with the history from element 3.
        LinkedHashMap sameAliasMap = new LinkedHashMap();
        // suppress per-element panel and tree updates while resetting
        isInCellDesignerApplication = false;
        treeReset = false;
        int size = aliases.size();
        Vector refs = new Vector();
        for (int i=0; i<size; i++) {
        	GElement el = (GElement)aliases.get(i);
        	Vector childHistories = resetElement(el, 3);
        	Iterator it = childHistories.iterator();
        	while(it.hasNext()) {
        		SBEventReferenceHistory ref = (SBEventReferenceHistory)it.next();
        		sameAliasMap.put(ref.getAlias(), ref);
        	}
        }
        refs = new Vector(sameAliasMap.values());
        sbevent.addReferenceHistories(refs);
        isInCellDesignerApplication = true;
		sbmlPanelLists.updateAllDialog();
		treeReset = true;
        setTreeNode();
        // Selection is only touched when at least one reference history was produced. If no
        // species, reaction or compartment row ends up selected, the canvas selection is cleared
        // too.
        if (!refs.isEmpty()) {
	        modelHighlighter.elementsSelected(aliases);
	        int sps = sbmlPanelLists.getSBaseListPanel(3).getSelectedRowCount();
	        int reactions = sbmlPanelLists.getSBaseListPanel(6).getSelectedRowCount();
	        int compartments = sbmlPanelLists.getSBaseListPanel(2).getSelectedRowCount();
	        if (sps == 0 && reactions == 0 && compartments == 0)
				gStructure.deselectAll();
        }
		// In debug mode the event is watched for its release from memory.
		if (Preference.isDebug)
			WeakReferenceMonitor.monitor(sbevent);
		recorder.record(sbevent);
		// Applied after recording; the event already holds the previous size read at the top of
		// this method.
		setModelSize(newModelSize);
        fireModelInformationChanged();
        fireComponentSelectionChanged();
	}

    public void setPluginStartedEvent(ActionEvent e) {
		SBEventProperty sbprop = new SBEventProperty();
		sbprop.oldName = getModelName();
		sbprop.oldPrevId = model.getId();
		sbprop.oldSize = getModelSize();
        // The event keeps the result of SBMLUtil.createCopy on the model together with its current
        // name, id and size.
        SBEvent sbevent = new SBEvent(30, SBMLUtil.createCopy(model), sbprop);
        recorder.record(sbevent);
    }

	public void allPanelUpdate() {
        // Refreshes panels 0 to 7; getSBaseListPanel must accept each of these indices.
        for (int i=0; i<8; i++) {
        	sbmlPanelLists.getSBaseListPanel(i).updateDialog();
        }
	}

	/**
	 * @return SBModelFrame
	 */
	public SBModelFrame getSbframe() {
		return sbframe;
	}
}
