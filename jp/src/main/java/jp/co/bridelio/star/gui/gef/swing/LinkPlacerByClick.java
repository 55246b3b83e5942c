/*
 * Places a link through mouse clicks on shapes. Pressing a selectable shape sets its select state
 * to 9, and releasing over a shape in state 9 adds a link end there. nLink counts the ends placed
 * so far. The first end creates a temporary link that becomes the canvas drag shape. Later ends
 * are added to that same drag shape until the count reaches the link's getMaxAnchorNum();
 * createLink then commits it and the counter resets. Between clicks, mouse moves drag the whole
 * temporary shape while nLink is 0 and stretch its free end otherwise.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.event.MouseEvent;

public abstract class LinkPlacerByClick extends ShapePlacer {
    /**
     * Ends already anchored on the link under construction; 0 means no link is in progress.
     */
    protected int nLink;
    
    public LinkPlacerByClick(CanvasVCImpl canvasvc) {
        super(canvasvc);
        // These flags select which mouse events the canvas delivers to this placer.
        needMouseMovedEvent = true;
        needMouseDraggedEvent = true;
        needMouseEnteredEvent = false;
        needMouseEnteredEventAfterSubVCs = true;
        needMouseExitedEvent = false;
        needMousePressedEvent = true;
        needSetMousePressedAfterSubVCs = false;
        needMouseReleasedEvent = true;
        nLink = 0;
    }
    
    public int getNLink() {
        return nLink;
    }
    
    public int incrementNLink() {
        return ++nLink;
    }
    
    public void clearNLink() {
        nLink = 0;
    }
    
    /**
     * Creates the placeholder drag shape lazily and shows it while the pointer is inside the
     * canvas.
     */
    public void mouseEnteredInCanvas(MouseEvent e, int canvasx, int canvasy) {
        if (canvasm.dragShape == null) {
            createDragShape(canvasx, canvasy);
        }
        setVisibleDragShape(true);
    }
    
    public void mouseExitedFromCanvas() {
        setVisibleDragShape(false);
    }

    /**
     * The pressed point is recorded on the target, and its state is set to 9 so
     * isCreateLinkWhenReleased accepts it on release. The press is forwarded to the canvas only
     * before the first end exists.
     */
    public void mousePressedInCanvas(MouseEvent e, SwingVCImpl sourcevc, 
            int canvasx, int canvasy) {

        ShapeVCImpl targetvc = isCreateLinkWhenPressed(
            e, sourcevc, canvasx, canvasy
        );
        
        if (targetvc != null) {
            int selectStateOfTheTarget = 
                    ((ShapeModelImpl)targetvc.getModel()).getSelectState();
            int nextStateOfTheTarget = 9;
            targetvc.setMousePressedPoint(canvasx, canvasy);
            if (nextStateOfTheTarget != selectStateOfTheTarget) {
                ((ShapeModelImpl)targetvc.getModel()).
                        setSelectState(nextStateOfTheTarget);
            }
            if (nLink <= 0) {
                canvasvc.setMousePressed(e, canvasx, canvasy);
            }
        }
    }

    /**
     * The default accepts any shape view whose model is selectable; subclasses can narrow this.
     */
    protected ShapeVCImpl isCreateLinkWhenPressed(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy) {
        boolean ans = sourcevc instanceof ShapeVCImpl &&
                      ((ShapeModelImpl)sourcevc.getModel()).isSelectable();
        if (ans) {
            return (ShapeVCImpl)sourcevc;
        } else {
            return null;
        }
    }

    /**
     * Accepts only a shape view left in select state 9 by the press handler.
     */
    protected ShapeVCImpl isCreateLinkWhenReleased(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy) {
        if (sourcevc instanceof ShapeVCImpl) {
            int selectStateOfTheTarget = 
                    ((ShapeModelImpl)sourcevc.getModel()).getSelectState();
            if (selectStateOfTheTarget == 9) {
                return (ShapeVCImpl)sourcevc;
            }
        }
        return null;
    }

    /**
     * Releases outside the canvas are ignored. After an end is placed, the canvas selection and
     * handled shape are cleared.
     */
    public void mouseReleasedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
            int canvasx, int canvasy) {
        if (canvasvc.isMouseIn()) {
            ShapeVCImpl targetvc = isCreateLinkWhenReleased(
                e, sourcevc, canvasx, canvasy
            );
            if (targetvc != null) {
                createTemporaryLink(e, targetvc, canvasx, canvasy);
                
                canvasm.removeFromSelectedAll();
                canvasm.resetHandledShape();
            }
        }
    }
    
    /**
     * The default anchors every end at the shape's centre, whatever the click position.
     */
    protected Point getLinkPoint(ShapeVCImpl shapeVC, int canvasx, int canvasy) {
        return getLinkPointCenter(shapeVC, canvasx, canvasy);
    }
    
    /**
     * Clamps the click into the shape's bounding box. For example, with x = 10, width = 50 and a
     * click at x = 80, the result is x = 60.
     */
    protected Point getLinkPointAsIs(ShapeVCImpl shapeVC, int canvasx, int canvasy) {
        ShapeModelImpl shape = (ShapeModelImpl)shapeVC.getModel();
        if (canvasx < shape.x) {
            canvasx = shape.x;
        } else if (canvasx > shape.x + shape.width) {
            canvasx = shape.x + shape.width;
        }
        if (canvasy < shape.y) {
            canvasy = shape.y;
        } else if (canvasy > shape.y + shape.height) {
            canvasy = shape.y + shape.height;
        }
        return new Point(canvasx, canvasy);
    }
    
    protected Point getLinkPointCenter(ShapeVCImpl shapeVC, int canvasx, int canvasy) {
        ShapeModelImpl shape = (ShapeModelImpl)shapeVC.getModel();
        int cx = shape.getCenterX();
        int cy = shape.getCenterY();
        return new Point(cx, cy);
    }
    
    /**
     * Builds the link at the link point. Its size runs from that point to the cursor, so the free
     * end starts under the mouse. For example, with centre (50,50) and a click at (70,60), w = 20
     * and h = 10. The anchor offset dx/dy is measured from the shape centre, so it is (0,0) with
     * the default centre link point.
     */
    protected LinkModelImpl createTemporaryLinkForStart(
        MouseEvent e, ShapeVCImpl shapeVC, int canvasx, int canvasy
    ) {
        ShapeModelImpl shape = (ShapeModelImpl)shapeVC.getModel();
        int cx = shape.getCenterX();
        int cy = shape.getCenterY();
        Point newp = getLinkPoint(shapeVC, canvasx, canvasy);
        int newx = (int)newp.x;
        int newy = (int)newp.y;
        int w = canvasx - newx;
        int h = canvasy - newy;
        int dx = newx - cx;
        int dy = newy - cy;
        boolean forDrag = true;
        ShapeModelImpl shape1 = canvasm.createShapeModel(newx, newy, forDrag);
        LinkModelImpl link1 = (LinkModelImpl)shape1;
        AnchorImpl anchor = new SimpleAnchorImpl(SimpleAnchorImpl.AT_CENTER, SimpleAnchorImpl.WITH_HANDLE, dx, dy);
        link1.addLastShape((ShapeModelImpl)shapeVC.getModel(), anchor);
        link1.resize(w, h);
        canvasvc.setMousePressedPoint(newx, newy);
        return link1;
    }

    /**
     * Adds the next end to the link held as canvasm.dragShape, which must be the link created for
     * the start.
     */
    protected LinkModelImpl createTemporaryLinkForEnd(
        MouseEvent e, ShapeVCImpl shapeVC, int canvasx, int canvasy
    ) {
        ShapeModelImpl shape = (ShapeModelImpl)shapeVC.getModel();
        int cx = shape.getCenterX();
        int cy = shape.getCenterY();
        Point newp = getLinkPoint(shapeVC, canvasx, canvasy);
        int newx = (int)newp.x;
        int newy = (int)newp.y;
        int dx = newx - cx;
        int dy = newy - cy;
        LinkModelImpl link1 = (LinkModelImpl)canvasm.dragShape;
        AnchorImpl anchor = new SimpleAnchorImpl(SimpleAnchorImpl.AT_CENTER, SimpleAnchorImpl.WITH_HANDLE, dx, dy);
        link1.addLastShape((ShapeModelImpl)shapeVC.getModel(), anchor);
        return link1;
    }
    
    /**
     * The first end replaces the placeholder drag shape with a new link. For later ends, with the
     * 2 anchors of LinkModelImpl, the second release raises nLink to 2, which meets the maximum.
     * That commits the link, drops the drag shape and resets the counter.
     */
    protected void createTemporaryLink(
        MouseEvent e, ShapeVCImpl shapeVC, int canvasx, int canvasy
    ) {
        if (nLink == 0) {
            removeDragShape();
            LinkModelImpl link1 = 
                    createTemporaryLinkForStart(e, shapeVC, canvasx, canvasy);
            canvasm.addDragShape(link1);
            incrementNLink();
        } else {
            LinkModelImpl link1 = 
                    createTemporaryLinkForEnd(e, shapeVC, canvasx, canvasy);
            
            int maxAnchors = link1.getMaxAnchorNum();
            if (incrementNLink() >= maxAnchors) {
                createLink(link1);
                removeDragShape();
                clearNLink();
            }
        }
    }
    
    protected LinkModelImpl createLink(LinkModelImpl templink) {
        return canvasm.createLink(templink);
    }

    /**
     * Until an end exists the whole drag shape follows the mouse; afterwards only its free end is
     * stretched.
     */
    public void mouseDraggedInCanvas(MouseEvent e, int canvasx, int canvasy) {
        if (nLink == 0) {
            moveDragShape(canvasx, canvasy);
        } else {
            resizeDragShape(canvasx, canvasy);
        }
    }

    public void mouseMovedInCanvas(MouseEvent e, int canvasx, int canvasy) {
        if (nLink == 0) {
            moveDragShape(canvasx, canvasy);
        } else {
            resizeDragShape(canvasx, canvasy);
        }
    }
}
