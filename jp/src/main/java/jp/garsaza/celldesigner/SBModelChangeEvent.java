/*
 * Turns structural changes on the drawing canvas into one model notification: every listener
 * callback except elementsAutoLayout calls fireComponentSelectionChanged on the SBModel given at
 * construction. The arguments describing what changed are ignored, so the notification carries no
 * detail of the change.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructureListener;

public class SBModelChangeEvent implements GStructureListener {
	/**
	 * Set once by the constructor; a null model makes the first forwarding callback throw
	 * NullPointerException.
	 */
	private SBModel model;
	
	public SBModelChangeEvent(SBModel model) {
		this.model = model;
	}
	
	public void elementAdded(GElement element) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementCreated(GElement element) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementDeselected(GElement element) {
		model.fireComponentSelectionChanged();
	}

	public void elementMoved(GElement element, Point2D.Double prevpoint) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementRemoved(GElement element) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementResized(GElement element, Rectangle2D.Double prevbounds) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementSelected(GElement element) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementsSelected(Vector elements) {
		model.fireComponentSelectionChanged();
	}
	
	public void resetList(Vector selectedVector) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementsAdded(Vector elements) {
		model.fireComponentSelectionChanged();
	}

	public void elementsAddedAndRemoved(Vector addElements, Vector removeElements) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementsMoved(Vector elements, Vector prevpoints) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementsPasted(Vector elements) {
		model.fireComponentSelectionChanged();
	}
	
	public void elementsRemoved(Vector elements) {
		model.fireComponentSelectionChanged();
	}

	public void reformSquareLinesBegan(GElement element) {
		model.fireComponentSelectionChanged();
	}

	public void reformSquareLinesEnded(GElement element) {
		model.fireComponentSelectionChanged();
	}

	/**
	 * The begin and the end of an event group each notify separately, so one group produces two
	 * notifications.
	 */
	public void eventGroupBegan(GElement element) {
		model.fireComponentSelectionChanged();
	}
	public void eventGroupEnded(GElement element) {
		model.fireComponentSelectionChanged();
	}	

	public void squareLinesDirectionChanged(GElement element, Vector directions) {
		model.fireComponentSelectionChanged();
	}

	/**
	 * Auto layout is the one callback that sends no notification to the model.
	 */
	public void elementsAutoLayout(Dimension newSize, Vector elements,
			Vector aliases, Vector addAlias, Vector addLines) {
	}

	/**
	 * The forms of elementsPasted and elementMoved that carry a canvas size or a point list notify
	 * just like their shorter forms.
	 */
	public void elementsPasted(Vector elements, Dimension newCanvasSize) {
		model.fireComponentSelectionChanged();
	}

	public void elementMoved(GElement element, Vector prevpoint) {
		model.fireComponentSelectionChanged();
	}
}
