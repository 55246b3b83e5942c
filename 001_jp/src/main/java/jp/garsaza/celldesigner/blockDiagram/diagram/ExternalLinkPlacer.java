/*
 * Builds a circle-marked link from two clicks: one on a residue tail and one on either an existing
 * name or the halo edge, in either order. isCreateLinkWhenPressed filters each press and records
 * it in firstClickedVC or secondClickedVC, createTemporaryLink draws the temporary link from
 * those, and createLink(templink) finds the tail and name and passes them to the full createLink.
 * That method builds the circle, a base point anchored to the halo's north-west link, the link, a
 * new name when none was clicked, and a composite of circle and link. The constructor's type sets
 * the circle type and its VC class.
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
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl;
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

/**
 * residueTail と externalName (または halo の縁) をクリックで指定し、
 * circle 付きのリンクを生成する。
 */ 
public class ExternalLinkPlacer extends LinkPlacerByClick {
	/**
	 * Kept across presses: a press while nLink is 0 fills firstClickedVC, any other accepted press
	 * fills secondClickedVC, and createLink reads both.
	 */
	private SwingVCImpl firstClickedVC,secondClickedVC;
	/**
	 * One of ExternalCircleModel's type codes; it is not checked here, but setType throws on an
	 * unknown value when a link is created.
	 */
	private int type;
 
    public ExternalLinkPlacer(CanvasVCImpl canvasvc, int type) {
        super(canvasvc);
        this.type = type;
    }

    /**
     * 繋ぐVCが residueTail と name (または halo) のそれぞれ一つになるように制約する
     */ 
    protected ShapeVCImpl isCreateLinkWhenPressed(
        MouseEvent e,
        SwingVCImpl sourcevc,
        int canvasx,
        int canvasy) {
        // A tail press is refused only when a tail was already the first endpoint, so two tails
        // are never joined.
        if (sourcevc instanceof ResidueTailVC) {
          boolean ans = true;
          if (nLink == 0) {
            firstClickedVC = sourcevc;
          } else {
            if (firstClickedVC instanceof ResidueTailVC) {
              ans = false;
            } else {
              secondClickedVC = sourcevc;
            }
          }
          if (ans) {
            return (ShapeVCImpl)sourcevc;
          } else {
            return null;
          }
        } else if (sourcevc instanceof ExternalNameForResidueVC) {
          boolean ans = true;
          if (nLink == 0) {
            firstClickedVC = sourcevc;
          } else {
            // A name is refused as the second endpoint when the first was a name or the halo, so
            // the other end must be a tail.
            if (firstClickedVC instanceof ExternalNameForResidueVC) {
              ans = false;
            } else if (firstClickedVC instanceof HaloVC) {
              ans = false;
            } else {
              secondClickedVC = sourcevc;
            }
          }
          if (ans) {
            return (ShapeVCImpl)sourcevc;
          } else {
            return null;
          }
        } else {
          // Any other press counts only if isOnTheEdge reports it on the halo edge; the halo VC
          // itself, not sourcevc, becomes the endpoint.
          HaloVC halovc = ((CanvasVC)canvasvc).getHalovc();
          boolean ans = halovc.isOnTheEdge(canvasx,canvasy,4,6,6);
          if (ans) {
            if (nLink == 0) {
              firstClickedVC = halovc;
            } else {
              if (firstClickedVC instanceof ExternalNameForResidueVC) {
                ans = false;
              } else if (firstClickedVC instanceof HaloVC) {
                ans = false;
              } else {
                secondClickedVC = halovc;
              }
            }
          } 
          if (ans) {
           return halovc;
          }
          return null;
       }
    }

  /**
   * クリックした VC から仮リンクを作る。
   * halo の場合は halo の西側の縁を使う。
   */ 
  protected void createTemporaryLink(MouseEvent e, ShapeVCImpl shapeVC, int canvasx, int canvasy){
    // The passed shapeVC is ignored; the endpoint recorded for this press is used instead.
    if (nLink == 0) {
      shapeVC = (ShapeVCImpl)firstClickedVC;
    } else  {
      shapeVC = (ShapeVCImpl)secondClickedVC;
    }
    
    if (shapeVC instanceof HaloVC) {
      shapeVC = ((CanvasVC)canvasvc).getHaloWestEdgevc();
    }
    super.createTemporaryLink(e,shapeVC,canvasx,canvasy);
  }

    /**
     * クリック位置をそのままリンク点とする。
     */
    protected Point getLinkPoint(ShapeVCImpl shapeVC, int canvasx, int canvasy) {
        return getLinkPointAsIs(shapeVC, canvasx, canvasy);
    } 
 
    /**
     * 仮リンクの両端から residueTail と name を求め、circle とリンクを生成する。
     */ 
    protected LinkModelImpl createLink(LinkModelImpl templink) {
        ExternalNameForResidueModel namem = null;
        EmptyAnchoredShapeModelImpl base1m = null; //halo や nameとつなぐための base
        boolean namemClicked = false;
        AnchorImpl a0 = templink.getAnchorOf(0);
        AnchorImpl a1 = templink.getAnchorOf(1);
        AnchorImpl anchorForResidueTail;
        int yCoord;
        // Whichever click hit the tail decides which temporary-link anchor is read; if neither was
        // a tail, no link is made.
        if (secondClickedVC instanceof ResidueTailVC) {
          anchorForResidueTail = a1;
          if (firstClickedVC instanceof ExternalNameForResidueVC) {
            namem = (ExternalNameForResidueModel)firstClickedVC.getModel();
            base1m = namem.getBasemOnHaloWest();
            namemClicked = true;
          }
        } else if (firstClickedVC instanceof ResidueTailVC) {
          anchorForResidueTail = a0;
          if (secondClickedVC instanceof ExternalNameForResidueVC) {
            namem = (ExternalNameForResidueModel)secondClickedVC.getModel();
            base1m = namem.getBasemOnHaloWest();
            namemClicked = true;
          }
        } else {
            return null;
        }
       // Without a clicked name, the circle sits at the tail anchor's own height; with one, it is
       // aligned to that name's existing base point.
       if (namemClicked) {
         yCoord = base1m.getCenterY();
       } else {
         yCoord = (int)anchorForResidueTail.getY();
       }
       // The tail model is the first shape attached to that anchor; an empty set or a shape that
       // is not a tail yields no link.
       Set set = anchorForResidueTail.getShapes();
       if (set.isEmpty()) {
         return null;
       }
       ShapeModelImpl s1 = (ShapeModelImpl)set.iterator().next();
       if (!(s1 instanceof ResidueTailModel)){
         return null;
       }
       ResidueTailModel tailm = (ResidueTailModel)s1;
       if (namemClicked && namem.contains(tailm.getResidueModel())) {
         //すでにあるリンク
         return null;
       }
      // Interactive creation: not predefined and not loaded, so the offsets and name are unused
      // and a default name is set when namem is null.
      return createLink(namem,false,tailm,yCoord,false,false,0.0,null,0.0,0.0);
    }

    /**
     * name と tailm の間に circle とリンクを生成する。
     * namem が null の場合は name も生成する。
     * loaded の場合は offsetY, nameOffsetX, nameOffsetY で位置を復元する。
     */ 
    protected LinkModelImpl  createLink(ExternalNameForResidueModel namem, boolean predefinedOfNamem, ResidueTailModel tailm, 
                                        int yCoord // circle を置く高さ
                                        ,boolean predefined
                                        ,boolean loaded 
                                        , double offsetY
                                        , String name
                                        , double nameOffsetX,double nameOffsetY
                                        ) {
      ShapeVCImpl hwevc = ((CanvasVC)canvasvc).getHaloWestEdgevc();
      HaloWestEdgeModel hwem = (HaloWestEdgeModel)hwevc.getModel();
      LinkVCImpl hnwevc = ((CanvasVC)canvasvc).getHaloNorthWestvc();
      LinkModelImpl hnwem = (LinkModelImpl)hnwevc.getModel();
      // A clicked name brings its own base point; otherwise base1m is null here and a new one is
      // built below.
      EmptyAnchoredShapeModelImpl base1m = namem != null ? namem.getBasemOnHaloWest() : null;
      ExternalCircleModel circlem = new ExternalCircleModel();
      // Throws IllegalArgumentException before anything is added to the canvas if type is not 1, 2
      // or 3.
      circlem.setType(type);
      {
        int x = tailm.getCenterX();
        int y = yCoord;
        circlem.initialize(canvasm,x,y);
        circlem.moveCenterOffsetWithoutNotify();
      }
      canvasm.addLast(circlem);
       
      {
        if (base1m == null) {
          base1m = new EmptyAnchoredShapeModelImpl();
          int y = yCoord;
          base1m.initialize(canvasm);
          canvasm.addLast(base1m);
          double dx = 0;
          // When loaded, the saved offset is used; otherwise the offset from the north-west link's
          // center, for example yCoord 120 against a center y of 100 gives dy 20.
          double dy = loaded ? offsetY :  y - hnwem.getCenterY(); 
          SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(0,10, dx, dy);
          xAnchor.initialize(hnwem);
          base1m.addLastAnchor(xAnchor);
          // For a loaded diagram, the base point is placed from its anchor and yCoord is reread,
          // so the circle, link and name below follow the restored height, not the passed one.
          if (loaded) {
            base1m.setLocationByShape(hnwem);
            yCoord = base1m.getCenterY();
          }
          {
            // This lookup relies on base1m having been added to canvasm just above; the mover
            // keeps drags inside the north-west link's vertical range.
            ShapeVCImpl vc = canvasvc.getFromShapeVCByModel(base1m);
            vc.setMover(new MoverWithHaloNorthWestEdge(hnwem));
          }
         }
         int y = yCoord;
         {
            int dx = 0;
            // dy offsets the tail anchor to the circle's height, for example yCoord 120 and tail
            // center y 80 give dy 40.
            int dy = y - tailm.getCenterY();
            SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(0,10, dx, dy);
            xAnchor.initialize(tailm);
            dx = 0;
            dy = 0;
            SimpleAnchorImpl yAnchor = new SimpleAnchorImpl(0,10,dx,dy);
            yAnchor.initialize(base1m);
            {
              // Pairs the tail anchor with the zero-offset anchor on base1m, then sets base1m as
              // the circle's move delegate.
              XYAnchorImpl xyAnchor = new XYAnchorImpl(xAnchor, yAnchor);
              circlem.addLastAnchor(xyAnchor);
            }
            circlem.setDelegateOfMove(base1m);
        }
       
      } //make base1m-circle link
 
      ExternalLinkModel linkm = new ExternalLinkModel();
      linkm.setHeadless(true);
      {
        // The link starts at the halo west edge x and reaches the tail's center x at height
        // yCoord, for example edge x 200 and tail center 260 give width 60.
        int x = hwem.getX();
        int y = yCoord;
        int w = tailm.getCenterX() - x;
        int h = 0;
        linkm.initialize(canvasm,x,y,w,h,false);
        linkm.addLastShape(base1m, new SimpleAnchorImpl(0, 11));
        linkm.addLastShape(circlem, new SimpleAnchorImpl(0, 11));
      }
      canvasm.addLast(linkm); // to make mvc
      // As with the circle, base1m becomes the link's move delegate.
      linkm.setDelegateOfMove(base1m);
      if (namem == null) {
        // predefinedOfNamem matters only on this path, when no name was clicked.
        namem = new ExternalNameForResidueModel(predefinedOfNamem,loaded);
        {
          // A name box of 50 by 14 is placed left of the halo west edge and centered on yCoord,
          // for example edge x 200 and yCoord 120 give x 150, y 113.
          int x = hwem.getX();
          int y = yCoord;
          int w = 50;
          int h = 14;
          namem.initialize(canvasm,x-w,y-h/2,w,h);
          canvasm.addLast(namem);
          if (name != null) {
            namem.setName(name);
          } else {
            String defaultName = "name";
            namem.setDefaultName(defaultName);
          }
        }
        {
          // Unless loaded, dx is the name's center x minus the edge x, for example 175 minus 200
          // gives -25, keeping the name left of base1m.
          double dx = loaded ? nameOffsetX : namem.getCenterX() - hwem.getX();
          double dy = loaded ? nameOffsetY : 0;
          AnchorImpl a = new SimpleAnchorImpl(0,10,dx,dy);
          namem.addLastShape(base1m,a);
          if (loaded) {
            namem.setLocationByShape(base1m);
          }
          // Stores base1m on the name so a later link to this name reuses it through
          // getBasemOnHaloWest.
          namem.setBasemOnHaloWest(base1m);
        } //make namem-base1m link
        if (predefinedOfNamem) {
          namem.setRemovable(false);
        }
      }

      // Groups the circle and its link into one composite, which the name stores under the residue
      // and which both the name and the residue register through addRemoveShape.
      ExternalLinkWithCircleModel linkgm = new ExternalLinkWithCircleModel();
      {
        linkgm.initialize(canvasm);
        LinkedList shapes = new LinkedList();
        shapes.addLast(circlem);
        shapes.addLast(linkm);
        linkgm.add(shapes);
      }
 
      circlem.setResidueModel(tailm.getResidueModel());
      circlem.setExternalNameForResidueModel(namem);
      namem.add(tailm.getResidueModel(),linkgm); //子対象とする.
      namem.addRemoveShape(linkgm);
     
    {
        //residue を消したときに linkgm も消す
        tailm.getResidueModel().addRemoveShape(linkgm);
    } 
    linkm.setNameModel(namem);
    // A predefined circle makes itself, its link and the composite non-removable, which is why
    // setRelatedModels runs just before.
    circlem.setPredefined(predefined);
    circlem.setRelatedModels(linkm,linkgm);
    if (predefined) {
      circlem.setRemovable(false);
    }
      return linkm;
    }

    /**
     * Mover for a new base point: drags keep x fixed and clamp the center y to the vertical span
     * of the given link.
     */
    class MoverWithHaloNorthWestEdge extends SimpleMoverImpl {
      private LinkModelImpl linkm; //DxDy の範囲を決める model
      MoverWithHaloNorthWestEdge(LinkModelImpl linkm) {
        this.linkm = linkm;
      }
      public void restrictDxDyForDrag(ShapeVCImpl vc, DxDy dxdy) {
        dxdy.dx = 0;
        int cy = ((ShapeModelImpl)vc.getModel()).getCenterY();
        int newcy = cy + dxdy.dy;
        int yy = linkm.getY();
        // For example, with the link at y 50 and height 100 the center stays within 50 to 149; at
        // cy 140 a drag of dy 20 is cut to dy 9.
        if (newcy < yy) { //上方向
          newcy = yy;
        } else {    //下方向
          yy = linkm.getY() + linkm.getHeight() - 1;
          if (newcy > yy) {
            newcy = yy;
          }
        }
        dxdy.dy = newcy - cy;
      }
    }

    public String getMainShapeModelClassName() {
      String mcname = ExternalLinkModel.class.getName();
      return mcname;
    }

    /**
     * ShapeModel MVC 
     * 生成するモデルに対する VC を登録
     * circle の VC は type によって決める
     */ 
    public Map getShapeMVCClassNamesMap() {
      // Maps each model class this placer creates to its VC class; the circle VC depends on type,
      // and any code other than 1 or 2 gets the X-shaped inhibition VC.
      HashMap map = new HashMap();
      map.put( getMainShapeModelClassName(), ExternalLinkVC.class.getName() );
      switch(type) {
      case ExternalCircleModel.ACTIVATION:
        {
          map.put( ExternalCircleModel.class.getName(), ExternalActivationCircleVC.class.getName() );
          break;
        }
      case ExternalCircleModel.ACTIVATION_MAYBE:
        {
          map.put( ExternalCircleModel.class.getName(), ExternalActivationMaybeCircleVC.class.getName() );
          break;
        }
      default: {
          map.put( ExternalCircleModel.class.getName(), ExternalInhibitionCircleVC.class.getName() );
        }
      }
      map.put( EmptyAnchoredShapeModelImpl.class.getName(), EmptyAnchoredShapeVCImpl.class.getName() );
      map.put( ExternalLinkWithCircleModel.class.getName(), ExternalLinkWithCircleVC.class.getName() );
      map.put( ExternalNameForResidueModel.class.getName(), ExternalNameForResidueVC.class.getName() );
      return map;
    }

}
