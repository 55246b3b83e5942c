/*
 * Holds the data behind an external marker circle on the block diagram. It keeps a type code
 * (activation, activation-maybe or inhibition), references to the residue, external-name, link and
 * link-with-circle models it belongs with, and a predefined flag. Type codes convert both ways
 * between the int constants and their string names, and setType rejects unknown ints. move,
 * initialize and remove each mark the owning canvas as edited, so the canvas must be a
 * CanvasModel. setRelatedModels has to be called before setRemovable, which passes the removable
 * flag on to the link pair.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CircleModel;

public class ExternalCircleModel extends CircleModel {
  //==========================
  //CONSTANTS
  //==========================
  public static final String TYPESTR_ACTIVATION      = "activation";
  public static final String TYPESTR_ACTIVATION_MAYBE= "activationMaybe";
	public static final String TYPESTR_INHIBITION      = "inhibition";

  public static final int ACTIVATION       = 1;
  public static final int ACTIVATION_MAYBE = 2;
  public static final int INHIBITION       = 3;
  
  //==========================
  //PRIVATE VARIABLES
  //==========================
  private int type;
	private ResidueModel residueModel;
	private ExternalNameForResidueModel externalNameForResidueModel;
	private ExternalLinkModel linkm;
	private ExternalLinkWithCircleModel rtm;
  private boolean predefined;
  
   /**
    * The default size is 6 by 6, served through both the instance and the static default getters.
    */
   static final private int DEFAULT_WIDTH = 6;
   static final private int DEFAULT_HEIGHT = 6;

  /**
   * @see jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl#getDefaultHeight
   */
  protected int getDefaultHeight() { return getDefaultHeightStatic();}
  /**
   * @see jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl#getDefaultWidth
   */
  protected int getDefaultWidth() { return getDefaultWidthStatic();}
  //----------------------------------------
  protected static int getDefaultWidthStatic() { return DEFAULT_WIDTH;}
  //----------------------------------------
  protected static int getDefaultHeightStatic(){ return DEFAULT_HEIGHT;}
  //----------------------------------------

  //==========================
  //PUBLIC METHODS
  //==========================
	public void setResidueModel(ResidueModel rm) { residueModel = rm;}
	public ResidueModel getResidueModel() {return residueModel; }

	public ExternalNameForResidueModel getExternalNameForResidueModel() 
	{ 
		return externalNameForResidueModel;
	}

	public void setExternalNameForResidueModel(ExternalNameForResidueModel enm) 
	{
		externalNameForResidueModel = enm;
	}
	
	/**	自分がResidueModelから消された時に行われる処理。 */
	protected void removeInParent() {
		// Passes the residue model to the external-name model's setRemoveMessage.
		// externalNameForResidueModel must be set first, or this throws NullPointerException.
		externalNameForResidueModel.setRemoveMessage(residueModel);
	}
		
	public void setRelatedModels(ExternalLinkModel linkm, ExternalLinkWithCircleModel rtm) {
		this.linkm = linkm;
		this.rtm   = rtm;
	}
	
  protected void setRemovable(boolean flag) {
  	// Applies the flag to this circle, then to linkm and rtm, so the three are made removable or
  	// not together.
  	setDirectRemovable(flag);
  	linkm.setDirectRemovable(flag);
  	rtm.setDirectRemovable(flag);
  }

  //----------------------------------------
	public static void checkType(int type) {
		// Accepts only 1, 2 or 3; for example, 0 throws IllegalArgumentException.
		if (type != ACTIVATION        && 
		    type != ACTIVATION_MAYBE  &&
		    type != INHIBITION) 
			throw new IllegalArgumentException("unknown type:" + type);
	}
	//----------------------------------------
	public int getType() {
		return type;
	}
	//----------------------------------------
	public String getTypeString() {
		switch (type) {
			case ACTIVATION: return TYPESTR_ACTIVATION;
		  case ACTIVATION_MAYBE: return TYPESTR_ACTIVATION_MAYBE;
		  default: return TYPESTR_INHIBITION;
		}
	}
	//----------------------------------------
	public static String getTypeFromInt(int type) {
    switch (type) {
      case ACTIVATION: return TYPESTR_ACTIVATION;
      case ACTIVATION_MAYBE: return TYPESTR_ACTIVATION_MAYBE;
            default: return TYPESTR_INHIBITION;
    }
  }

	//----------------------------------------
	public static int getTypeFromString(String str) {
		// Matching is exact and case-sensitive, so "Activation" or any other string throws. A null
		// str throws NullPointerException from equals.
		if (str.equals(TYPESTR_ACTIVATION)) return ACTIVATION;
		if (str.equals(TYPESTR_ACTIVATION_MAYBE)) return ACTIVATION_MAYBE;
		if (str.equals(TYPESTR_INHIBITION)) return INHIBITION;
		throw new IllegalArgumentException("unknown type:" + str);
	}
	//----------------------------------------
	public void setType(int type) {
		checkType(type);
		this.type = type; 
	}
   /**
     * @see jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl#move
     */
    public void move(int dx, int dy, int aspect){
        // Every move marks the canvas as edited after the superclass has moved the shape.
        super.move(dx,dy,aspect);
        ((CanvasModel)canvas).setEdited();
    }

	public void initialize(CanvasModelImpl canvas, int x, int y,
			int w, int h, boolean forDrag) {
		super.initialize(canvas, x,y,w,h,forDrag);
		((CanvasModel)this.canvas).setEdited();
	}

	public void remove() {
		((CanvasModel)canvas).setEdited();
		super.remove();
	}

  public void setPredefined(boolean flag) {
    predefined = flag;
  }
  public boolean getPredefined() {
    return predefined;
  }
}
