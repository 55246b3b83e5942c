package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Set;

/**
 * A node of the block's internal logic: a residue, a site, an operator or an internal link.
 */
public interface InternalOperationalModel {
	/**
	 * The value of this node for the species at the root of parent.
	 */
	double getOperatedValue(InternalOperatorTraceStack parent) throws InternalOperationalException;

	Set getInputLinkSet();

	Set getOutputLinkSet();

	void addInputLink(InternalLinkModel linkm);

	void removeInputLink(InternalLinkModel linkm);

	void addOutputLink(InternalLinkModel linkm);

	void removeOutputLink(InternalLinkModel linkm);
}
