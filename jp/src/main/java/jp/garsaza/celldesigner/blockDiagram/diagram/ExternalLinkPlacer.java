/*
 * Lets the user draw an external regulation link by clicking a residue tail and, as the other end,
 * either an external residue name or the edge of the canvas halo. isCreateLinkWhenPressed accepts
 * or refuses each press and stores the clicked views in firstClickedVC and secondClickedVC.
 * createTemporaryLink and createLink(LinkModelImpl) then read those fields, so the presses must be
 * handled before any link is built. createLink(LinkModelImpl) resolves the tail model, the name
 * and a y coordinate, and the long createLink overload builds the circle, a base shape on the
 * halo's north-west link, the horizontal link, a name when needed and a group that ties them
 * together. getShapeMVCClassNamesMap tells which view class draws each of these models, with the
 * circle's view chosen from type.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.DxDy;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkPlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.Point;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SwingVCImpl;
import jp.co.bridelio.star.gui.gef.swing.XYAnchorImpl;

public class ExternalLinkPlacer extends LinkPlacerByClick {

  /**
   * Views from the two accepted presses. They persist between presses, and they, not the method
   * arguments, are what the temporary and final links are built from.
   */
  private SwingVCImpl firstClickedVC;
  private SwingVCImpl secondClickedVC;
  private int type; // ExternalCircleModel.ACTIVATION, ACTIVATION_MAYBE or INHIBITION

  public ExternalLinkPlacer(CanvasVCImpl canvasvc, int type) {
    super(canvasvc);
    this.type = type;
  }

  /**
   * Decides whether a press may start or finish a link, and returns the shape view to attach to,
   * or null to refuse. The only accepted pairs are a residue tail with a name or the halo, in
   * either order. A press on a tail is refused when the first end is also a tail. A press on a
   * name or the halo edge is refused when the first end is a name or the halo. A press on anything
   * else falls through to the halo check.
   */
  protected ShapeVCImpl isCreateLinkWhenPressed(MouseEvent e,
      SwingVCImpl sourcevc, int canvasx, int canvasy) {
    if (sourcevc instanceof ResidueTailVC) {
      boolean ans = true;
      // When nLink is 0 the press is kept as the first end; otherwise it is checked against the
      // first end and kept as the second.
      if (nLink == 0) {
        firstClickedVC = sourcevc;
      }
      else {
        if (firstClickedVC instanceof ResidueTailVC) {
          // 2つ目も ResidueTailVC ならダメ．
          ans = false;
        }
        else {
          secondClickedVC =  sourcevc;
        }
      }
      return ans ? (ShapeVCImpl)sourcevc : null;
    }
    if (sourcevc instanceof ExternalNameForResidueVC) {
      boolean ans = true;
      if (nLink == 0) {
        firstClickedVC = sourcevc;
      }
      else {
        if (firstClickedVC instanceof ExternalNameForResidueVC
            || firstClickedVC instanceof HaloVC) {
          // 2つ目も ExternalNameForResidueVC or HaloVC ならダメ．
          ans = false;
        }
        else {
          secondClickedVC =  sourcevc;
        }
      }
      return ans ? (ShapeVCImpl)sourcevc : null;
    }
  
    // Halo を選択
    HaloVC halovc = ((CanvasVC)canvasvc).getHalovc();
    boolean ans = halovc.isOnTheEdge(canvasx, canvasy,4, 6, 6);
    if (ans) {
      if (nLink == 0) {
        firstClickedVC = halovc;
      }
      else {   
        if (firstClickedVC instanceof ExternalNameForResidueVC
        || firstClickedVC instanceof HaloVC) {
        // 2つ目も ExternalNameForResidueVC or HaloVC ならダメ．
        ans = false;
      }
      else {
        secondClickedVC =  halovc;
      }
        
      }
    }
    return ans ? (ShapeVCImpl)halovc : null;
  }
  
  /**
   * Which stored view is used depends on nLink: the first end while it is 0, the second after
   * that. A halo is then swapped for the halo's west edge view, so the temporary line attaches to
   * that edge.
   */
  protected void createTemporaryLink(MouseEvent e, ShapeVCImpl shapeVC, int canvasx, int canvasy) {
    // the stored clicked VC is used instead of the argument
    if (nLink == 0) shapeVC = (ShapeVCImpl)firstClickedVC;
    else shapeVC = (ShapeVCImpl)secondClickedVC;
    if (shapeVC instanceof HaloVC) shapeVC = ((CanvasVC)canvasvc).getHaloWestEdgevc();
    super.createTemporaryLink(e, shapeVC, canvasx, canvasy);    
  }
  
  
  /**
   * Every link point comes from getLinkPointAsIs with the clicked coordinates.
   */
  protected Point getLinkPoint(ShapeVCImpl shapeVC, int canvasx, int canvasy) {
    return getLinkPointAsIs(shapeVC, canvasx, canvasy);
  } 
  
  /**
   * Turns the finished temporary link into the real models, or returns null when it cannot. The
   * tail-side anchor of templink is the end anchor when the second click was a tail and the start
   * anchor when the first click was. If the other end was a name, that name's existing base shape
   * supplies the y.
   */
  protected LinkModelImpl createLink(LinkModelImpl templink) {
    ExternalNameForResidueModel namem = null;
    EmptyAnchoredShapeModelImpl baseModel = null;
    boolean namemClicked = false;

    AnchorImpl startAnchor = templink.getAnchorOf(0);
    AnchorImpl endAnchor = templink.getAnchorOf(1);
    AnchorImpl anchorForResidueTail;
    if (secondClickedVC instanceof ResidueTailVC) {
      anchorForResidueTail = endAnchor;
      // ExternalNameForResidueVC が firstClickedVC
      if (firstClickedVC instanceof ExternalNameForResidueVC) {
        namem = 
            (ExternalNameForResidueModel) firstClickedVC.getModel();
        baseModel = namem.getBasemOnHaloWest();
        namemClicked = true;
      }
    }
    else {
      if (firstClickedVC instanceof ResidueTailVC) {
        anchorForResidueTail = startAnchor;
        if (secondClickedVC instanceof ExternalNameForResidueVC) {
          namem = (ExternalNameForResidueModel)secondClickedVC.getModel();
          baseModel = namem.getBasemOnHaloWest();
          namemClicked = true;
        }
      }
      else {
        // Neither click was a residue tail, so nothing is created.
        return null;
      }
    }
    
    // y座標は baseModelから引っ張るか，clickした方のy座標から引っ張る
    int yCoord;
    // With the halo clicked, the tail-side anchor gives the y; for example, a tail anchor at y 240
    // puts the circle and the link at y 240.
    if (namemClicked) {
      yCoord = baseModel.getCenterY();
    }
    else {
      yCoord = (int)anchorForResidueTail.getY();
    }
    
 
    // tailm に接続する anchor
    Set set = anchorForResidueTail.getShapes();
    if (set.isEmpty()) {
      return null;
    }
    ShapeModelImpl shape = (ShapeModelImpl)set.iterator().next();
    if (!(shape instanceof ResidueTailModel)) {
      return null;
    }
    ResidueTailModel tailm = (ResidueTailModel)shape;
    // namem.add in the long overload records each residue a name is linked to, so this refuses a
    // second link between the same name and residue.
    if (namemClicked) {
      // namem と tailm の residueModel は同じであってはならない
      if (namem.contains(tailm.getResidueModel())) return null;
    }
    
    // A link drawn by clicking is never predefined or loaded, so all offsets are zero and the name
    // is null. When namem is null, the overload creates a fresh name with the default text.
    return createLink(namem,
        false, tailm, yCoord, false, false, 0, null, 
        0, 0);
  }
  
  /**
   * Builds every model of one external link, adds them to canvasm and returns the link model.
   * namem may be null, which creates a new name. When loaded is true, offsetY, nameOffsetX and
   * nameOffsetY are stored offsets to restore instead of values computed from yCoord. predefined
   * makes the circle non-removable, and predefinedOfNamem does the same for a new name. The base
   * shape must exist before the circle and the link anchor to it, which fixes the order of the
   * steps below.
   */
  protected LinkModelImpl createLink(ExternalNameForResidueModel namem,
      boolean predefinedOfNamem,
      ResidueTailModel tailm, int yCoord, boolean predefined, boolean loaded,
      double offsetY, String name, 
      double nameOffsetX, double nameOffsetY) {
    
    ShapeVCImpl hwevc = ((CanvasVC)canvasvc).getHaloWestEdgevc();
    HaloWestEdgeModel hwem = (HaloWestEdgeModel)hwevc.getModel();
    LinkVCImpl hnwevc =  ((CanvasVC)canvasvc).getHaloNorthWestvc();
    LinkModelImpl hnwem = (LinkModelImpl)hnwevc.getModel();
    EmptyAnchoredShapeModelImpl baseModel = 
        (namem != null) ? namem.getBasemOnHaloWest() : null;
    
    // The circle starts at the tail's center x and at yCoord, the point where its anchor will keep
    // it.
    ExternalCircleModel circlem = new ExternalCircleModel();
    circlem.setType(type);
    circlem.initialize(canvasm, 
        tailm.getCenterX(), yCoord);
    circlem.moveCenterOffsetWithoutNotify();
    canvasm.addLast(circlem);
    
    // A new base is made when no name was given or the given name has no base.
    if (baseModel == null) {
      // halo の north-west link を親にして empty を生成
      baseModel = new EmptyAnchoredShapeModelImpl();
      baseModel.initialize(canvasm);
      canvasm.addLast(baseModel); 
      double dx = 0;
      // For example, yCoord 300 and a north-west link center of 200 give dy 100.
      double dy = loaded ? offsetY : yCoord - hnwem.getCenterY();
      SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(0,10,dx,dy);
      xAnchor.initialize(hnwem);
      baseModel.addLastAnchor(xAnchor);
      // When loaded, yCoord is re-read from the placed base, so the circle, the link and the name
      // below follow the restored position.
      if (loaded) {
        baseModel.setLocationByShape(hnwem);
        yCoord = baseModel.getCenterY();
      }
      ShapeVCImpl vc = canvasvc.getFromShapeVCByModel(baseModel);
      // The base's view can only be dragged vertically, within the span of the north-west link.
      vc.setMover(new MoverWithHaloNorthWestEdge(hnwem));
    }
    // circle の x は tailm，y は baseModel に従う
    int dx = 0;
    // For example, a tail center y of 120 and a yCoord of 300 give dy 180, which bridges the
    // tail's center to the link's height.
    int dy = yCoord - tailm.getCenterY();
    SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(0,10,dx,dy);
    xAnchor.initialize(tailm);
    
    dx = 0;
    dy = 0;
    SimpleAnchorImpl yAnchor = new SimpleAnchorImpl(0,10,dx,dy);
    yAnchor.initialize(baseModel);
    
    XYAnchorImpl xyAnchor = new XYAnchorImpl(xAnchor, yAnchor);
    circlem.addLastAnchor(xyAnchor);

    // 移動の代表は baseModelとする
    circlem.setDelegateOfMove(baseModel);
    
    // ExternalLinkModel の定義
    ExternalLinkModel linkm = new ExternalLinkModel();
    // The headless link runs horizontally at yCoord with zero height, from the halo west edge's x
    // to the tail's center x. It is attached to both the base and the circle.
    linkm.setHeadless(true);
    linkm.initialize(canvasm, hwem.getX(), yCoord, 
        tailm.getCenterX() - hwem.getX(), 0, false);
    linkm.addLastShape(baseModel, new SimpleAnchorImpl(0,11));
    linkm.addLastShape(circlem, new SimpleAnchorImpl(0,11));
    canvasm.addLast(linkm);
    linkm.setDelegateOfMove(baseModel);   
  
    
    // A new name is placed as a 50 by 14 box just left of the halo west edge, centred vertically
    // on yCoord (its top is at yCoord - 7).
    if (namem == null) {
      // referencem(=ExternalNameModel) を生成
      namem = new ExternalNameForResidueModel(predefinedOfNamem, loaded);
      namem.initialize(canvasm, 
          hwem.getX() - 50, yCoord - 7,50,14);
      canvasm.addLast(namem);
      
      if (name != null) namem.setName(name); 
      else {
        String name2 = "name";
        namem.setDefaultName(name2);         
      }
      
      // ExternalNameModel の baseの edge への anchor
      double dx1 = loaded ? nameOffsetX : 
        namem.getCenterX() - hwem.getX();
      double dy1 = loaded ? nameOffsetY : 0;
      AnchorImpl nameAnchor = new SimpleAnchorImpl(0,10,dx1,dy1);
      namem.addLastShape(baseModel, nameAnchor);
      if (loaded) {
        namem.setLocationByShape(baseModel);
      }
      // Storing the base on the name lets later links started from this name reuse the same base
      // and y, through createLink(LinkModelImpl).
      namem.setBasemOnHaloWest(baseModel);
      
      // nameもdefaultの場合は，削除禁止
      if (predefinedOfNamem) namem.setRemovable(false);
    }
    
    
    // GroupModel の定義
    ExternalLinkWithCircleModel linkgm = new ExternalLinkWithCircleModel();
    linkgm.initialize(canvasm);
    LinkedList shapes = new LinkedList();
    shapes.addLast(circlem); shapes.addLast(linkm);
    linkgm.add(shapes);
    
    // trans の 情報を circle に追加する. どのLinkGroupに所属していて，
    // likedResidueModel が何であったか
    circlem.setResidueModel(tailm.getResidueModel());
    circlem.setExternalNameForResidueModel(namem);
    // 関係を追加．namem が削除されると関係ばがremoveされる
    // また，delete時にlinkgmも削除される
    namem.add(tailm.getResidueModel(), linkgm);
    namem.addRemoveShape(linkgm);
    tailm.getResidueModel().addRemoveShape(linkgm);
     
    linkm.setNameModel(namem);
    circlem.setPredefined(predefined);
    circlem.setRelatedModels(linkm, linkgm);

    if (predefined) {
      // 単に削除できなくする
      circlem.setRemovable(false);
    }
    return linkm;
  }

  
  /**
   * Drag rule for a new base view: horizontal motion is zeroed and the new center y is clamped to
   * the vertical extent of the given link.
   */
  class MoverWithHaloNorthWestEdge extends SimpleMoverImpl {
    private LinkModelImpl linkm;
    MoverWithHaloNorthWestEdge(LinkModelImpl linkm) { this.linkm = linkm; }
    public void restrictDxDyForDrag(ShapeVCImpl vc, DxDy dxdy) {
      dxdy.dx = 0; // X移動禁止 
      int cy = ((ShapeModelImpl)vc.getModel()).getCenterY();
      int newcy = cy + dxdy.dy;
      int yy;
      // Example: a link at y 100 with height 50 allows centers from 100 to 149. A center at 140
      // dragged by 30 would reach 170, so it is clamped to 149 and dy becomes 9.
      if (newcy < (yy = linkm.getY())) newcy = yy;
      else {
        if (newcy > (yy = linkm.getY() + linkm.getHeight() - 1)) newcy = yy;
      }
      dxdy.dy = newcy - cy;
    }
  }
  
  /**
   * Class objects shared by every placer. Each is looked up by name the first time it is needed
   * and then cached, and a missing class is rethrown as NoClassDefFoundError.
   */
  static Class linkModelClass;
  static Class linkVCClass;
  static Class circleModelClass;
  static Class activationCircleVCClass;
  static Class activationMaybeCircleVCClass;
  static Class inhibitionCircleVCClass;
  static Class emptyAnchoredShapeModelClass;
  static Class emptyAnchoredShapeVCClass;
  static Class linkWithCircleModelClass;
  static Class linkWithCircleVCClass;
  static Class nameForResidueModelClass;
  static Class nameForResidueVCClass;
  //constant
  public String getMainShapeModelClassName() {
    // Returns the name of ExternalLinkModel, the model type that createLink returns.
    Class c = linkModelClass;
    if (c == null) {
      try {
        c = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkModel");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage()); 
      }
      linkModelClass = c;
    }
    return c.getName();
  }
  // constant
  public Map getShapeMVCClassNamesMap() {
    HashMap map = new HashMap();
    // linkModel --> linkVC
    String nameModel = getMainShapeModelClassName();
    
    Class vcClass = linkVCClass;
    if (vcClass == null) {
      try {
        vcClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkVC");
        } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      linkVCClass = vcClass;
    }
    map.put(nameModel, vcClass.getName());
    
    // link in group につながる circleModel --> 各VC
    Class clClass;
    String clName;
    // Only the circle's view depends on type. ACTIVATION and ACTIVATION_MAYBE each have their own
    // view, and the default branch gives the inhibition view to any other value.
    switch (type) {
      case ExternalCircleModel.ACTIVATION:
        clClass = circleModelClass;
      if (clClass == null) {
        try {
          clClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalCircleModel");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      circleModelClass = clClass;
      }
      clName = clClass.getName();
      vcClass = activationCircleVCClass;
      if (vcClass == null) {
        try {
          vcClass = Class.forName(
              "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalActivationCircleVC");
          } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());  
        }
        activationCircleVCClass = vcClass;
      }
      map.put(clName, vcClass.getName());
      break;
      case ExternalCircleModel.ACTIVATION_MAYBE:
        clClass = circleModelClass;
      if (clClass == null) {
        try {
          clClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalCircleModel");
        } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      circleModelClass = clClass;
      }
      clName = clClass.getName();
      vcClass = activationMaybeCircleVCClass;
      if (vcClass == null) {
        try {
          vcClass = Class.forName(
              "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalActivationMaybeCircleVC");
          } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());  
        }
        activationMaybeCircleVCClass = vcClass;
      }
      map.put(clName, vcClass.getName());
      break;
      default:
        clClass = circleModelClass;
      if (clClass == null) {
        try {
          clClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalCircleModel");
        } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      circleModelClass = clClass;
      }
      clName = clClass.getName();
      vcClass = inhibitionCircleVCClass;
      if (vcClass == null) {
        try {
          vcClass = Class.forName(
              "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalInhibitionCircleVC");
          } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());  
        }
        inhibitionCircleVCClass = vcClass;
      }
      map.put(clName, vcClass.getName());
      break;
    }
    
    // empty base --> VC
    clClass = emptyAnchoredShapeModelClass;
    if (clClass == null) {
      try {
        clClass = Class.forName(
          "jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      emptyAnchoredShapeModelClass = clClass;
    }
    clName = clClass.getName();
    vcClass = emptyAnchoredShapeVCClass;
    if (vcClass == null) {
      try {
        vcClass = Class.forName(
          "jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      emptyAnchoredShapeVCClass = vcClass;
    }
    map.put(clName, vcClass.getName());
    // linkWithCircle --> VC
    clClass = linkWithCircleModelClass;
    if (clClass == null) {
      try {
        clClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkWithCircleModel");
      } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());  
    }
      linkWithCircleModelClass = clClass;
    }
    clName = clClass.getName();
    vcClass = linkWithCircleVCClass;
    if (vcClass == null) {
      try {
        vcClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkWithCircleVC");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      linkWithCircleVCClass = vcClass;
    }
    map.put(clName, vcClass.getName());
    
    // nameModel --> VC
    clClass = nameForResidueModelClass;
    if (clClass == null) {
      try {
        clClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForResidueModel");
      } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());  
    }
      nameForResidueModelClass = clClass;
    }
    clName = clClass.getName();
    vcClass = nameForResidueVCClass;
    if (vcClass == null) {
      try {
        vcClass = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForResidueVC");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());  
      }
      nameForResidueVCClass = vcClass;
    }
    map.put(clName, vcClass.getName());
    return map;
  }
    

}
