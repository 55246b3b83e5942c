/*
 * Holds the state of one circle on a link between a name and a residue: its type code, the residue
 * and name models it joins, and the link and composite models that share its removable flag. The
 * placer fills these through setType, setResidueModel, setExternalNameForResidueModel and
 * setRelatedModels after creating the circle. Each move, initialize or remove marks the canvas as
 * edited. Type codes 1 to 3 convert to and from three fixed strings.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CircleModel;

/**
 * externalName と residue をつなぐリンク上の circle のモデル。
 * type により activation, activationMaybe, inhibition のいずれかを示す。
 */ 
public class ExternalCircleModel extends CircleModel{
  public static final String TYPESTR_ACTIVATION = "activation";
  public static final String TYPESTR_ACTIVATION_MAYBE = "activationMaybe";
  public static final String TYPESTR_INHIBITION = "inhibition";
  
  public static final int ACTIVATION = 1;
  public static final int ACTIVATION_MAYBE = 2;
  public static final int INHIBITION = 3;

  private int type;
  private ResidueModel residueModel;
  private ExternalNameForResidueModel externalNameForResidueModel;
  private ExternalLinkModel linkm;
  private ExternalLinkWithCircleModel rtm;
  private boolean predefined;

  private static final int DEFAULT_WIDTH = 6;
  private static final int DEFAULT_HEIGHT = 6;

  protected int getDefaultHeight(){return getDefaultHeightStatic();}

  protected int getDefaultWidth(){return getDefaultWidthStatic();}

  protected static int getDefaultWidthStatic(){return DEFAULT_WIDTH;}

  protected static int getDefaultHeightStatic(){return DEFAULT_HEIGHT;}

  public void setResidueModel(ResidueModel m){this.residueModel = m;}

  public ResidueModel getResidueModel(){return residueModel;}

  public ExternalNameForResidueModel getExternalNameForResidueModel(){
    return externalNameForResidueModel;
  }
  
  public void setExternalNameForResidueModel(ExternalNameForResidueModel m){
    externalNameForResidueModel = m;
  }

  /**
   * Throws NullPointerException if setExternalNameForResidueModel was never called.
   */
  protected void removeInParent(){
    //削除は externalNameForResidueModel に residueModel を渡して通知する。
    externalNameForResidueModel.setRemoveMessage(residueModel);
  }

  public void setRelatedModels(ExternalLinkModel linkm, ExternalLinkWithCircleModel rtm){
    //setRemovable() で removable 状態を伝えるために保持する。
    this.linkm = linkm;
    this.rtm = rtm;
  }

  /**
   * 自身と繋がるすべての remove を指定
   */ 
  protected void setRemovable(boolean flag){
    // setRelatedModels must run first, since linkm and rtm are used without a null check; the same
    // flag reaches the circle, its link and the composite.
    setDirectRemovable(flag);
    linkm.setDirectRemovable(flag);
    rtm.setDirectRemovable(flag);
  }

  public static void checkType(int type){
    // Only 1, 2 and 3 pass; for example setType(0) throws IllegalArgumentException with the
    // message unknown type:0.
    if (type != ACTIVATION && type != ACTIVATION_MAYBE && type != INHIBITION){
      throw new IllegalArgumentException(new StringBuffer("unknown type:").append(type).toString());
    }
  }

  public int getType(){
    return type;
  }

  public String getTypeString(){
    // Any code other than 1 or 2 yields the inhibition string, including 0, which type holds
    // before setType is called.
    switch(type){
    case ACTIVATION: {return TYPESTR_ACTIVATION;}
    case ACTIVATION_MAYBE: {return TYPESTR_ACTIVATION_MAYBE;}
    }
    return TYPESTR_INHIBITION;
  }

  public static String getTypeFromInt(int type) {
    switch(type) {
    case ACTIVATION:{return TYPESTR_ACTIVATION;}
    case ACTIVATION_MAYBE:{return TYPESTR_ACTIVATION_MAYBE;}
    }
    return TYPESTR_INHIBITION;
  }
  
  public static int getTypeFromString(String str) {
    // Matching is exact and case-sensitive; a null str throws NullPointerException at the first
    // equals call.
    if (str.equals(TYPESTR_ACTIVATION)) return ACTIVATION;
    if (str.equals(TYPESTR_ACTIVATION_MAYBE)) return ACTIVATION_MAYBE;
    if (str.equals(TYPESTR_INHIBITION)) return INHIBITION;
    throw new IllegalArgumentException(new StringBuffer("unknown type:").append(str).toString());
  }
  
  public void setType(int type){
    checkType(type);
    this.type = type;
  }

  public void move(int dx, int dy, int aspect){
    // The canvas is cast to CanvasModel to mark it edited, so this circle must sit on such a
    // canvas or the cast fails.
    super.move(dx,dy,aspect);
    ((CanvasModel)canvas).setEdited();
  }

  public void initialize(CanvasModelImpl canvas, int x, int y, int w, int h, boolean forDrag){
    super.initialize(canvas,x,y,w,h,forDrag);
    ((CanvasModel)(this.canvas)).setEdited();
  }

  /**
   * Marks the canvas edited before the superclass removes the shape.
   */
  public void remove(){
    ((CanvasModel)canvas).setEdited();
    super.remove();
  }

  /**
   * set / reset predefined. 
   * set predefined if the flag is true;
   */ 
  public void setPredefined(boolean flag){
    predefined = flag;
  }

  public boolean getPredefined(){
    return predefined;
  }

}
