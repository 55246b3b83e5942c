/*
 * A directed link between two internal operational models that carries one of four influence
 * types, each with a string name used by getTypeString and the static converters. Values are
 * computed backwards along links: getOperatedValue asks the source model for its value under a new
 * trace-stack frame, then passes that value with this link and the caller's frame to
 * InternalOperation. On removal the link detaches itself from its source's outputs and its
 * target's inputs before the inherited removal. Moves, resizes, initialization and removal mark
 * the canvas edited unless the link exists only for a drag.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;

public class InternalLinkModel extends LinkModelImpl implements InternalOperationalModel {
	private static final String STR_ACTIVATION = 		"activation";
	private static final String STR_ABSOLUTE_ACTIVATION = 	"absoluteActivation";
	private static final String STR_INHIBITION = 		"inhibition";
	private static final String STR_ABSOLUTE_INHIBITION = 	"absoluteInhibition";
	public static final int ACTIVATION =			1;
	public static final int ABSOLUTE_ACTIVATION =		2;
	public static final int INHIBITION =			3;
	public static final int ABSOLUTE_INHIBITION =		4;


	protected InternalOperationalModel fromModel;
	protected InternalOperationalModel toModel;

	/**
	 * Stays 0 until setType runs; getTypeString then reaches its default branch and reports
	 * absoluteInhibition.
	 */
	private int type;
	/**
	 * As an InternalOperationalModel, a link can itself be an endpoint of other links; these sets
	 * record those links, ignore duplicates and are handed out read-only.
	 */
	private Set outputLinkSet = new HashSet();
	private Set inputLinkSet = new HashSet();

	public void addOutputLink(InternalLinkModel linkm) {
		outputLinkSet.add(linkm);
	}

	public void removeOutputLink(InternalLinkModel linkm) {
		outputLinkSet.remove(linkm);
	}

	public void addInputLink(InternalLinkModel linkm) {
		inputLinkSet.add(linkm);
	}

	public void removeInputLink(InternalLinkModel linkm) {
		inputLinkSet.remove(linkm);
	}

	public Set getInputLinkSet() {
		return Collections.unmodifiableSet(inputLinkSet);
	}
	public Set getOutputLinkSet() {
		return Collections.unmodifiableSet(outputLinkSet);
	}


	public static void checkType(int type) {
		// Accepts only the values 1 to 4; anything else throws IllegalArgumentException, so
		// setType never stores an unknown type.
		if(!(type == ACTIVATION ||
		     type == ABSOLUTE_ACTIVATION ||
		     type == INHIBITION ||
		     type == ABSOLUTE_INHIBITION)) {
			throw new IllegalArgumentException("unknown type:"+type);
		}
	}
	public String getTypeString() {
		switch(type) {
			case ACTIVATION:	return STR_ACTIVATION;	
			case ABSOLUTE_ACTIVATION:	return STR_ABSOLUTE_ACTIVATION;	
			case INHIBITION:	return STR_INHIBITION;
			default:	return STR_ABSOLUTE_INHIBITION;
		}
	}
	public static int getTypeFromString(String typeName) {
		// Matching is exact and case-sensitive; an unknown name throws IllegalArgumentException,
		// and a null name throws NullPointerException.
		if(typeName.equals(STR_ACTIVATION)) return ACTIVATION;
		else if(typeName.equals(STR_ABSOLUTE_ACTIVATION)) return  ABSOLUTE_ACTIVATION;	
		else if(typeName.equals(STR_INHIBITION)) return INHIBITION;
		else if(typeName.equals(STR_ABSOLUTE_INHIBITION)) return ABSOLUTE_INHIBITION;	
		else throw new IllegalArgumentException("unknown type:"+typeName);
	}
	public static String getTypeFromInt(int type) {
		if(type == ACTIVATION) return STR_ACTIVATION;
		else if(type == ABSOLUTE_ACTIVATION) return  STR_ABSOLUTE_ACTIVATION;	
		else if(type == INHIBITION) return STR_INHIBITION;
		else if(type == ABSOLUTE_INHIBITION) return STR_ABSOLUTE_INHIBITION;	
		else throw new IllegalArgumentException("unknown type:"+type);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		checkType(type);
		this.type = type;
	}
	public InternalOperationalModel getFromModel() {
		return fromModel;
	}
	public InternalOperationalModel getToModel() {
		return toModel;
	}
	public void setFromModel(InternalOperationalModel model) {
		fromModel = model;
	}
	public void setToModel(InternalOperationalModel model) {
		toModel = model;
	}

	protected void removeInParent() {
		// Null endpoints are skipped, so a link with only one end attached can still be removed.
		if(fromModel != null) {
			fromModel.removeOutputLink(this);
		}
		if(toModel != null) {
			toModel.removeInputLink(this);
		}
		super.removeInParent();
	}


	public double getOperatedValue(InternalOperatorTraceStack parent) 
			throws InternalOperationalException {
		InternalOperatorTraceStack st = new InternalOperatorTraceStack(parent,this);
		// fromModel must be set; the new frame places this link under the caller's stack before
		// the source is evaluated.
		double value = fromModel.getOperatedValue(st);
		return InternalOperation.getOperatedValueAddWithInitialValue(this,parent,value);
	}

	public void move(int dx,int dy,int aspect) {
		super.move(dx,dy,aspect);
		if(!forDrag) {
			((CanvasModel)canvas).setEdited();
		}
	}

	public void initialize(CanvasModelImpl canvas, int x,int y, int w, int h, boolean forDrag) {
		super.initialize(canvas, x,y,w,h, forDrag);
		// Reads the field this.forDrag after the inherited initialize, not the parameter of the
		// same name.
		if(!this.forDrag) {
			((CanvasModel)this.canvas).setEdited();
		}
	}


	public void remove() {
		if(!forDrag) {
			((CanvasModel)canvas).setEdited();
		}
		super.remove();
	}

	public void resizeByHandle(int type,int dx,int dy) {
		super.resizeByHandle(type,dx,dy);
		if(!forDrag) {
			((CanvasModel)canvas).setEdited();
		}
	}
}
