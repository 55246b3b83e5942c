/*
 * Holds the state of an effect site drawn as a rectangle: sets of incoming and outgoing internal
 * links, an optional protein activity, and seven companion models. The companions are an invisible
 * tail link, two links, a corner shape, an external name and two groups. setRelatedModels must
 * fill in the companions before setRemovable, which gives this model and every companion the same
 * flag. The site counts as predefined once a protein activity is attached.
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
   * Returns a read-only view of the live set, so links must be added or removed through the
   * methods above.
   */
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

  private static final int DEFAULT_WIDTH = 16;
  private static final int DEFAULT_HEIGHT = 16;

  /**
   * 全関連モデルの設定．
   */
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
   * Any companion left null by setRelatedModels causes a NullPointerException partway through,
   * after the earlier models have already been changed.
   */
  protected void setRemovable(boolean flag) {
    setDirectRemovable(flag);
    invisibleTailm.setDirectRemovable(flag);
    link1m.setDirectRemovable(flag);
    cornerm.setDirectRemovable(flag);
    link2m.setDirectRemovable(flag);
    namem.setDirectRemovable(flag);
    group1m.setDirectRemovable(flag);
    group2m.setDirectRemovable(flag);
  }

  private EffectSiteInvisibleLinkModel invisibleTailm;

  private EffectSiteLinkModel link1m;
  private AnchoredShapeModelImpl cornerm;
  private EffectSiteLinkModel link2m;
  private ExternalNameForEffectSiteModel namem;
  private CompositeShapeModelImpl group1m;
  private CompositeShapeModelImpl group2m;

  /**
   * Each link is stored at most once, so a duplicate add or the removal of an absent link changes
   * nothing.
   */
  private Set outputLinkSet = new HashSet();
  private Set inputLinkSet = new HashSet();

  /**
   * Returns the external name companion, which is null until setRelatedModels has run.
   */
  public NameModelImpl getNameModel(){
	
	return namem;
  }
  
  
  private ProteinActivity proteinActivity;

  public void setProteinActivity(ProteinActivity pa) {
    proteinActivity = pa;
  }

  public ProteinActivity getProteinActivity(){
  	return proteinActivity;
  }
  
  /**
   * Passes this model, the trace stack and 1.0d as the alternative value to
   * InternalOperation.getOperatedValueOr; any InternalOperationalException passes to the caller.
   */
  public double getOperatedValue(InternalOperatorTraceStack parent)
      throws InternalOperationalException {

    return InternalOperation.getOperatedValueOr(this, parent, 1.0d);
  }

  public AnchoredShapeModelImpl getCornerm() {
    return cornerm;
  }

  /**
   * Only whether a protein activity is present matters; its contents are not checked.
   */
  public boolean isPredefined() {
    if (proteinActivity != null) {
      return true;
    }
    return false;
  }
}
