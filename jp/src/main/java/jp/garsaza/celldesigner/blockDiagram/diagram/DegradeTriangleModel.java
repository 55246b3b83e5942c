/*
 * Holds the state of a degrade triangle node: sets of incoming and outgoing internal links, an
 * optional protein activity list, and references to its owning block and to its companion tail
 * link, degrade shape and group models. Removability is applied to the node and all three
 * companions at once, so setRelatedModels must run before setRemovable.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;

public class DegradeTriangleModel extends AnchoredShapeModelImpl
    implements InternalOperationalModel {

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

  /**
   * Returns a read-only view backed by the live set, so later adds and removes show through it.
   */
  public Set getInputLinkSet() {
    return Collections.unmodifiableSet(inputLinkSet);
  }

  public Set getOutputLinkSet() {
    return Collections.unmodifiableSet(outputLinkSet);
  }

  protected boolean needToSetNameInitially() {
    return false;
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

  /**
   * Detaches this triangle from its block by clearing the block's reference to it; does nothing
   * when no block was set.
   */
  protected void removeInParent() {
    if (blockModel != null) {
      blockModel.setDegradeTriangleModel(null);
    }
  }
  public void setBlockModel(BlockModel model) {
    blockModel = model;
  }

  private static final int DEFAULT_WIDTH = 16;
  private static final int DEFAULT_HEIGHT = 16;
  protected BlockModel blockModel;
  protected void setRelatedModels(
      DegradeLinkModel tailm, DegradeShapeModel dsm, CompositeShapeModelImpl groupm) {
    this.tailm = tailm;
    degradeShapeModel = dsm;
    this.groupm = groupm;
  }
  /**
   * Throws NullPointerException if any companion is still null, after this model's own flag has
   * already been set.
   */
  protected void setRemovable(boolean flag) {
    setDirectRemovable(flag);
    tailm.setDirectRemovable(flag);
    degradeShapeModel.setDirectRemovable(flag);
    groupm.setDirectRemovable(flag);
  }

  public void setProteinActivityList(List dList) {
    proteinActivityList = dList;
  }

  public List getProteinActivityList() {
    return proteinActivityList;
  }

  private DegradeLinkModel tailm;
  private DegradeShapeModel degradeShapeModel;
  private CompositeShapeModelImpl groupm;

  /**
   * A HashSet holds each link once, so adding it again has no effect and removing an absent link
   * is a no-op.
   */
  private Set outputLinkSet = new HashSet();
  private Set inputLinkSet = new HashSet();

  private List proteinActivityList;

  /**
   * Delegates to InternalOperation.getOperatedValueOr with 1.0d as the alternative value; any
   * InternalOperationalException passes to the caller.
   */
  public double getOperatedValue(InternalOperatorTraceStack parent)
      throws InternalOperationalException {

    return InternalOperation.getOperatedValueOr(this, parent, 1.0d);
  }

  public DegradeShapeModel getDegradeShapeModel() {
    return degradeShapeModel;
  }
  public boolean isPredefined() {
    // A null list and an empty list both count as not predefined.
    if (proteinActivityList != null && !proteinActivityList.isEmpty()) {
      return true;
    }
    return false;
  }
}
