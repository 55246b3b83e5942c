/*
 * Models a rectangular anchored shape that builds four corner handle models on demand and can be
 * resized by dragging one of them. updateHandles creates the handles only when none exist and
 * announces them with aspect 21. removeHandles tears them down and announces aspect 22, and the
 * view-controller reacts to both. While handles exist, move carries them along with the shape, and
 * resizeByHandle moves the dragged corner and its two neighbours, rewrites the bounds, re-anchors
 * and reports aspect 31 with the old and new sizes.
 */
package jp.co.bridelio.star.gui.gef.swing;

public class ShapeWithHandleModelImpl extends AnchoredShapeModelImpl {
    protected ShapeHandleModelImpl[] handles;

    private final static int HANDLE_NUM = 4; //とりあえず4決め打ち。

    public void initialize(CanvasModelImpl canvas,
                           int x, int y, int w, int h, boolean forDrag) {
        super.initialize(canvas, x, y, w, h, forDrag);
        // Clearing the array means the next updateHandles call builds a fresh set of handles.
        handles = null;
    }

    protected void updateHandles() {
        if (handles == null) {
            handles = new ShapeHandleModelImpl[HANDLE_NUM];
            // Right and bottom corners sit on the last pixel inside the shape: with x=10 and
            // width=50 the right handles are placed at x=59.
            int w = width - 1;
            int h = height - 1;
            setMyHandle1(LEFT_TOP,     x,     y);
            setMyHandle1(RIGHT_TOP,  x + w,     y);
            setMyHandle1(RIGHT_BOTTOM,  x + w,  y + h);
            setMyHandle1(LEFT_BOTTOM,     x,    y + h);


            // Observers are told only after all four slots are filled, because the view-controller
            // reads getHandles as soon as it sees aspect 21.
            setChanged();
            notifyObservers(21); // handles created
            clearChanged();
            canvas.setHandledShape(this);

        }
    }

    /**
     * Slot numbering: the diagonal corners share the index pairs 0/1 and 2/3.
     */
    final private static int LEFT_TOP  = 0;
    final private static int RIGHT_TOP  = 2;
    final private static int RIGHT_BOTTOM = 1;
    final private static int LEFT_BOTTOM = 3;

    protected void setMyHandle1(int type, int x, int y) {
        handles[type] = new ShapeHandleModelImpl(canvas, this, x, y, type);
	handles[type].moveCenterOffsetWithoutNotify();
    }

    protected void removeHandles() {
        if (handles != null) {
            for (int i = 0; i < handles.length; i++) {
                if (handles[i] != null) {
                    handles[i].remove();
                }
            }
            handles = null;
            setChanged();
            notifyObservers(22); // handles removed
            clearChanged();
        }

    }


    protected boolean hasHandles() {
        if (handles != null) {
            return true;
        } else {
            return false;
        }

    }

    protected ShapeHandleModelImpl[] getHandles() {
        return handles;
    }

    public void move(int dx, int dy) {
	if(hasHandles()) {
            for (int i = 0; i < handles.length; i++) {
                if (handles[i] != null) {
                    handles[i].movePrimitive(dx, dy);
                }
            }
        }
        super.move(dx, dy);
    }

    /**
     * Needs handles to be present. Example: dragging RIGHT_BOTTOM by (5,3) moves RIGHT_TOP by
     * (5,0) and LEFT_BOTTOM by (0,3), leaves x and y alone, and adds 5 to width and 3 to height;
     * dragging LEFT_TOP by (4,0) adds 4 to x and takes 4 from width.
     */
    public void resizeByHandle(int type, int dx, int dy) {
        handles[type].movePrimitive(dx, dy);
        //対角が動かないと仮定し,
        //0-2と1-3をへんかさせる
        //また,horiの変化はvert,
        //vertの変化はhoriにも影響がある
        int lastCx = getCenterX();
        int lastCy = getCenterY();
        int lastWidth = getWidth();
	int lastHeight = getHeight();
        switch(type) {
        case LEFT_TOP:
            moveHandlePrimitive(LEFT_BOTTOM, dx, 0);
            moveHandlePrimitive(RIGHT_TOP, 0, dy);
            x += dx;
            y += dy;
            width -= dx;
            height -= dy;
            break;
        case RIGHT_BOTTOM:
            //x,yは変化なし
            moveHandlePrimitive(LEFT_BOTTOM, 0, dy);
            moveHandlePrimitive(RIGHT_TOP, dx, 0);
            width += dx;
            height += dy;
            break;
        case LEFT_BOTTOM:
            moveHandlePrimitive(RIGHT_BOTTOM, 0, dy);
            moveHandlePrimitive(LEFT_TOP, dx, 0);
            x += dx;
            width -= dx;
            height += dy;
            break;
        case RIGHT_TOP:
            moveHandlePrimitive(RIGHT_BOTTOM, dx, 0);
            moveHandlePrimitive(LEFT_TOP, 0, dy);
            y += dy;
            width += dx;
            height -= dy;
            break;
        }
        moveAnchor(lastCx, lastCy);
        int currentWidth = getWidth();
        int currentHeight = getHeight();
        setChanged();
        // shape resized by handle
        notifyObservers(31, lastWidth, lastHeight, currentWidth, currentHeight);

        clearChanged();
    }

    /**
     * An out-of-range index or an empty slot is skipped without error.
     */
    protected void moveHandlePrimitive(int idx, int dx, int dy) {
        if (idx < handles.length && handles[idx] != null) {
            handles[idx].movePrimitive(dx, dy);
        }
    }


    protected boolean hasName() {
	return true;
    }

    //handles are removed before the inherited children.
    protected void removeChildren() {
        removeHandles();
        super.removeChildren();
    }

}
