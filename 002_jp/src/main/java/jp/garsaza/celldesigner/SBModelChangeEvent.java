/*
 * Forwards drawing-structure notifications to the model as component-selection changes. Each
 * GStructureListener callback ignores its arguments and calls fireComponentSelectionChanged on the
 * SBModel given at construction. This covers adding, creating, moving, resizing, selecting,
 * deselecting, removing, pasting, grouping and square-line changes. elementsAutoLayout is the one
 * callback with an empty body.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructureListener;

public class SBModelChangeEvent implements GStructureListener {
    private SBModel model;
    /**
     * The model is kept for the listener's whole life. A null model is accepted here, but then
     * every forwarding callback throws NullPointerException.
     */
    public SBModelChangeEvent ( SBModel model ) {
        this.model = model;
    }

    
    public void elementAdded( GElement element ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementCreated( GElement element ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementDeselected( GElement element ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementMoved( GElement element, Point2D.Double prevpoint ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementRemoved( GElement element ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementResized( GElement element, Rectangle2D.Double prevbounds ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementSelected( GElement element ) {
        model.fireComponentSelectionChanged();
    }
    
    /**
     * Batch callbacks fire a single notification per call, not one per element in the vector.
     */
    public void elementsSelected( java.util.Vector elements ) {
        model.fireComponentSelectionChanged();
    }
    
    public void resetList( java.util.Vector selectedVector ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementsAdded( java.util.Vector elements ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementsAddedAndRemoved( java.util.Vector addElements, java.util.Vector removeElements ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementsMoved( java.util.Vector elements, java.util.Vector prevpoints ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementsPasted( java.util.Vector elements ) {
        model.fireComponentSelectionChanged();
    }
    
    public void elementsRemoved( java.util.Vector elements ) {
        model.fireComponentSelectionChanged();
    }


    public void reformSquareLinesBegan ( GElement link ) {
        model.fireComponentSelectionChanged();
    }
    
    public void reformSquareLinesEnded ( GElement link ) {
        model.fireComponentSelectionChanged();
    }
    
    public void eventGroupBegan ( GElement element ) {
        model.fireComponentSelectionChanged();
    }
    
    public void eventGroupEnded ( GElement element ) {
        model.fireComponentSelectionChanged();
    }

    /**
     * Auto-layout is the only structural change here that fires no notification, so model
     * listeners are not told about it through this listener.
     */
    public void elementsAutoLayout( Dimension newSize, Vector elements, Vector reactions, Vector prev, Vector next ) {
        
    }

	public void squareLinesDirectionChanged(GElement element, Vector direction) {
        model.fireComponentSelectionChanged();
	}

	/**
	 * This overload ignores the new canvas size along with the pasted items and fires the same
	 * notification as the single-argument paste.
	 */
	public void elementsPasted(Vector pastedItems, Dimension newCanvasSize) {
        model.fireComponentSelectionChanged();
	}
}
