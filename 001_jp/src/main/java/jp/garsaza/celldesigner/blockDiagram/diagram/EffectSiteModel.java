/*
 * Rectangle shape for an effect site: a 16 by 16 square whose companion shapes are built and wired
 * in by EffectSitePlacer. The placer hands those shapes over through setRelatedModels, and
 * setRemovable depends on that call, since it forwards the flag to each of them. The model also
 * keeps sets of incoming and outgoing internal links, exposed as read-only views. It holds an
 * optional ProteinActivity, whose presence marks the site as predefined.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.NameModelImpl;
import jp.co.bridelio.star.gui.gef.swing.RectangleModel;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinActivity;

public class EffectSiteModel extends RectangleModel
		implements InternalOperationalModel {

	/**
	 * Companion shapes created with this site by the placer; all are null until setRelatedModels
	 * runs.
	 */
	private EffectSiteInvisibleLinkModel invisibleTailm;
	private EffectSiteLinkModel link1m;
	private AnchoredShapeModelImpl cornerm;
	private EffectSiteLinkModel link2m;
	private ExternalNameForEffectSiteModel namem;
	private CompositeShapeModelImpl group1m;
	private CompositeShapeModelImpl group2m;

	/**
	 * Adding the same link twice keeps one entry, and removing a link that is absent does nothing.
	 */
	private Set outputLinkSet = new HashSet();
	private Set inputLinkSet = new HashSet();

	private static final int DEFAULT_WIDTH = 16;
	private static final int DEFAULT_HEIGHT = 16;

	private ProteinActivity proteinActivity;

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

	protected int getDefaultHeight() {
		return getDefaultHeightStatic();
	}

	protected int getDefaultWidth() {
		return getDefaultWidthStatic();
	}

	protected static int getDefaultWidthStatic() {
		return DEFAULT_WIDTH;
	}

	protected static int getDefaultHeightStatic() {
		return DEFAULT_HEIGHT;
	}

	public void setRelatedModels(
		EffectSiteInvisibleLinkModel invisibleTailm,
		EffectSiteLinkModel link1m,
		AnchoredShapeModelImpl cornerm,
		EffectSiteLinkModel link2m,
		ExternalNameForEffectSiteModel namem,
		CompositeShapeModelImpl group1m,
		CompositeShapeModelImpl group2m) {
		this.invisibleTailm = invisibleTailm;
		this.link1m = link1m;
		this.cornerm = cornerm;
		this.link2m = link2m;
		this.namem = namem;
		this.group1m = group1m;
		this.group2m = group2m;
	}

	/**
	 * Call only after setRelatedModels, or the first companion call throws NullPointerException;
	 * the flag goes to this site and all seven companions so they share one removable state.
	 */
	protected void setRemovable(boolean flag) {
		this.setDirectRemovable(flag);

		invisibleTailm.setDirectRemovable(flag);
		link1m.setDirectRemovable(flag);
		cornerm.setDirectRemovable(flag);
		link2m.setDirectRemovable(flag);
		namem.setDirectRemovable(flag);
		group1m.setDirectRemovable(flag);
		group2m.setDirectRemovable(flag);
	}

	public NameModelImpl getNameModel() {
		return namem;
	}

	public void setProteinActivity(ProteinActivity pa) {
		this.proteinActivity = pa;
	}

	public ProteinActivity getProteinActivity() {
		return proteinActivity;
	}

	/**
	 * Delegates to InternalOperation.getOperatedValueOr with this site, the caller's trace stack
	 * and 1.0.
	 */
	public double getOperatedValue(InternalOperatorTraceStack parent)
		throws InternalOperationalException {
		return InternalOperation.getOperatedValueOr(
			this,
			parent,
			1.0);
	}

	public AnchoredShapeModelImpl getCornerm() {
		return cornerm;
	}

	/**
	 * True exactly when a ProteinActivity has been set; the placer also makes such sites
	 * non-removable.
	 */
	public boolean isPredefined() {
		if (proteinActivity != null) {
			return true;
		}
		return false;
	}
}
