/*
 * Lets the user draw links of one fixed kind between internal operators and links on a canvas, and
 * rebuilds such links when a diagram is loaded. The kind given to the constructor drives every
 * step: it decides which presses may start or end a link, it is stamped onto each created model,
 * and it picks the view class registered for the model class. Each created link is wired both
 * ways, as an output of its source model and an input of its target model, with its from and to
 * models set, so evaluation in InternalOperation can follow inputs backwards.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkPlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.Point;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.SwingVCImpl;

public class InternalLinkPlacer extends LinkPlacerByClick{

  /** linkType */
  private int type;

  /**
   * Creates a new InternalLinkPlacer object.
   *
   * @param cvc
   */
  public InternalLinkPlacer(CanvasVCImpl cvc, int type){
    super(cvc);
    // The kind is kept for the life of the placer; every later press check, created model and
    // class lookup uses it.
    this.type = type; 
  }

  /**
   * decides whether a link may start or end at the pressed shape
   */
  protected ShapeVCImpl isCreateLinkWhenPressed(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy){
    // The superclass finds the shape under the press; only views that are InternalOperationalVC
    // can take part, and anything else or no hit yields null, so no link point is taken.
    ShapeVCImpl vc = super.isCreateLinkWhenPressed(e, sourcevc, canvasx, canvasy);
    if (vc == null||(! (vc instanceof InternalOperationalVC)))
      return null;
    InternalOperationalVC iovc=(InternalOperationalVC)vc;
    // With no link point taken yet, the press chooses the source and start rules apply; otherwise
    // it chooses the target.
    if(getNLink() == 0){
      if(iovc.canBeAStartPoint()){
        // An assign operator as source may not start either inhibition kind.
        if(vc instanceof OperatorAssignVC){//assign
          switch(type){
            case InternalLinkModel.INHIBITION:
            case InternalLinkModel.ABSOLUTE_INHIBITION:
              return null;
          }
          InternalOperationalModel iom=(InternalOperationalModel)vc.getModel();
          // An assign that already has any output link is refused, so each assign keeps at most
          // one outgoing link.
          if(! iom.getOutputLinkSet().isEmpty()){
            return null;
          }
        }
        return vc;
      }
    }else{
      // As target, the shape must accept ends: link views do, assign views do not.
      if(iovc.canBeAEndPoint()){
        switch(type){
          case InternalLinkModel.ACTIVATION:
          case InternalLinkModel.ABSOLUTE_ACTIVATION:
            // An activation-kind link may not end on another activation or absolute-activation
            // link; inhibition kinds may, and any kind may end on another shape that accepts ends.
            if(vc instanceof InternalLinkVCActivation||vc instanceof InternalLinkVCAbsoluteActivation)
              return null;
            
            break;
        }
        return vc;
      }
    }
    // Reached when the shape fails canBeAStartPoint or canBeAEndPoint for the current step.
    return null;
  }

  /**
   * Wraps the superclass creation; the cast requires the result to be an InternalLinkModel, and
   * anchor 0 is treated as the source and anchor 1 as the target.
   */
  protected LinkModelImpl createLink(LinkModelImpl templink){
    LinkModelImpl link=super.createLink(templink);

    InternalLinkModel internalLink=(InternalLinkModel)link;
    internalLink.setType(type);
    AnchorImpl anchor0=internalLink.getAnchorOf(0);
    AnchorImpl anchor1=internalLink.getAnchorOf(1);

    // Only the first shape on each anchor is used; both must be InternalOperationalModel or the
    // casts below throw ClassCastException.
    ShapeModelImpl shape0=anchor0.getFirstShapeOfShapes();
    ShapeModelImpl shape1=anchor1.getFirstShapeOfShapes();

    InternalOperationalModel model0=(InternalOperationalModel)shape0;
    InternalOperationalModel model1=(InternalOperationalModel)shape1;
    // Registering on both ends lets the target find this link among its inputs during evaluation
    // and the source list it among its outputs, which the assign check in isCreateLinkWhenPressed
    // reads.
    model0.addOutputLink(internalLink);
    model1.addInputLink(internalLink);
    internalLink.setFromModel(model0);
    internalLink.setToModel(model1);
    return internalLink;
  }

  /**
   * Rebuilds a link from saved data: the end points are the two model centers plus the stored
   * offsets, and the same offsets go into the anchors so each end stays placed relative to its
   * model's center.
   */
  protected LinkModelImpl createLinkWhenLoaded(InternalOperationalModel m0,InternalOperationalModel m1,double offsetX0,double offsetY0,double offsetX1,double offsetY1){

    // Casting to int truncates toward zero, e.g. center 50.0 with offset -3.7 gives 46.
    int x0=(int)(((ShapeModelImpl)m0).getCenterX()+offsetX0);
    int y0=(int)(((ShapeModelImpl)m0).getCenterY()+offsetY0);
    int x1=(int)(((ShapeModelImpl)m1).getCenterX()+offsetX1);
    int y1=(int)(((ShapeModelImpl)m1).getCenterY()+offsetY1);
    InternalLinkModel internalLink=new InternalLinkModel();
    // The size arguments are the signed deltas from the source end to the target end.
    internalLink.initialize(canvasm,x0,y0,x1-x0,y1-y0,false);
    internalLink.setType(type);
    

    AnchorImpl anchor0=new SimpleAnchorImpl(0,11,offsetX0,offsetY0);
    internalLink.addLastShape((ShapeModelImpl)m0,anchor0);

    AnchorImpl anchor1=new SimpleAnchorImpl(0,11,offsetX1,offsetY1);
    internalLink.addLastShape((ShapeModelImpl)m1,anchor1);

    // Unlike createLink, this path adds the link to the canvas model itself, then wires it to both
    // models in the same input/output and from/to way.
    canvasm.addLast(internalLink);
    m0.addOutputLink(internalLink);
    m1.addInputLink(internalLink);
    internalLink.setFromModel(m0);
    internalLink.setToModel(m1);
    return internalLink;
  }

  /**
   * get end point of link
   */
  protected Point getLinkPoint(ShapeVCImpl shapeVC,int canvasx,int canvasy){
    // On an activation or absolute-activation link view the clicked point is kept as is; any other
    // target gets a center point.
    if(shapeVC instanceof InternalLinkVCActivation||shapeVC instanceof InternalLinkVCAbsoluteActivation){
      return getLinkPointAsIs(shapeVC,canvasx,canvasy);
    }
    return getLinkPointCenter(shapeVC,canvasy,canvasx);
  }

  /**
   * Cached model Class, loaded on first use and shared by all placers; a missing class is rethrown
   * as NoClassDefFoundError.
   */
  static Class internalLinkModelClass;
  /**
   * getter to model class name
   */
  public String getMainShapeModelClassName(){
    // Every kind, including unknown ones through default, resolves to the same model class name.
    switch(type){
      case InternalLinkModel.ABSOLUTE_INHIBITION:   if(internalLinkModelClass == null){
                                            try{
                                              internalLinkModelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel");
                                            }catch(ClassNotFoundException e){
                                              throw new NoClassDefFoundError(e.getMessage());
                                            }
                                          }
                                          return internalLinkModelClass.getName();
      case InternalLinkModel.ABSOLUTE_ACTIVATION:if(internalLinkModelClass == null){
                                            try{
                                              internalLinkModelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel");
                                            }catch(ClassNotFoundException e){
                                              throw new NoClassDefFoundError(e.getMessage());
                                            }
                                          }
                                          return internalLinkModelClass.getName();
      case InternalLinkModel.INHIBITION:   if(internalLinkModelClass == null){
                                            try{
                                              internalLinkModelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel");
                                            }catch(ClassNotFoundException e){
                                              throw new NoClassDefFoundError(e.getMessage());
                                            }
                                          }
                                          return internalLinkModelClass.getName();
      default:           if(internalLinkModelClass == null){
                                            try{
                                              internalLinkModelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel");
                                            }catch(ClassNotFoundException e){
                                              throw new NoClassDefFoundError(e.getMessage());
                                            }
                                          }
                                          return internalLinkModelClass.getName();
    }
  }

  /**
   * Lazily loaded view classes, one per kind, cached across all placers.
   */
  static Class activationVCClass,absoluteActivationVCClass,inhibitionVCClass,absoluteInhibitionVCClass;
  /**
   * Returns a one-entry map from the model class name to the view class name that matches this
   * placer's kind.
   */
  public Map getShapeMVCClassNamesMap(){
    HashMap map=new HashMap();
    String mcname=getMainShapeModelClassName();
    String vccname;
    switch(type){
      case InternalLinkModel.ABSOLUTE_INHIBITION:   if(absoluteInhibitionVCClass == null){
                                        try{
                                          absoluteInhibitionVCClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkVCAbsoluteInhibition");
                                        }catch(ClassNotFoundException e){
                                          throw new NoClassDefFoundError(e.getMessage());
                                        }
                                      }
                                      vccname=absoluteInhibitionVCClass.getName();
                                      break;
      case InternalLinkModel.ABSOLUTE_ACTIVATION:   if(absoluteActivationVCClass == null){
                                        try{
                                          absoluteActivationVCClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkVCAbsoluteActivation");
                                        }catch(ClassNotFoundException e){
                                          throw new NoClassDefFoundError(e.getMessage());
                                        }
                                      }
                                      vccname=absoluteActivationVCClass.getName();
                                      break;
      case InternalLinkModel.INHIBITION:    if(inhibitionVCClass == null){
                                        try{
                                          inhibitionVCClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkVCInhibition");
                                        }catch(ClassNotFoundException e){
                                          throw new NoClassDefFoundError(e.getMessage());
                                        }
                                      }
                                      vccname=inhibitionVCClass.getName();
                                      break;
      // Activation, and any kind not matched above, falls here and gets the activation view.
      default:           if(activationVCClass == null){
                                        try{
                                          activationVCClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkVCActivation");
                                        }catch(ClassNotFoundException e){
                                          throw new NoClassDefFoundError(e.getMessage());
                                        }
                                      }
                                      vccname=activationVCClass.getName();
                                      break;
    }
    map.put(mcname,vccname);
    return map;
  }
}
