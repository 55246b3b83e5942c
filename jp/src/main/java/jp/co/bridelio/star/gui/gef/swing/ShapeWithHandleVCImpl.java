/*
 * Shows a ShapeWithHandleModelImpl and keeps one ShapeHandleVCImpl per corner handle in step with
 * it. When the model reports aspect 21, it builds handle view-controllers, each driven by the
 * mover stored at the same index in handleMovers. It uses a plain SimpleMoverImpl where none was
 * set and skips handles whose mover is inactive; aspect 22 removes them again. resizeByHandle
 * clamps a drag so the shape keeps its minimum width and height, then passes the adjusted deltas
 * to the model. Handle components are placed in the canvas's drag layer.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Observable;
import java.util.Vector;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;

public class ShapeWithHandleVCImpl extends AnchoredShapeVCImpl {
    protected Vector handleMovers;
    protected ShapeHandleVCImpl [] handleVCs;

    public void initializevc(ModelImpl model) {
        super.initializevc(model);
        handleVCs = null;
        // This index-tolerant Vector lets handle slots be read or filled in any order without
        // sizing the list first.
        handleMovers = new Vector() {

                //size()より大きいindexを指定してもArrayIndexOutOfBoundsExceptionではなく
                //単に null を返すようにしたVector.
                public Object get(int index) {
                    try {
                        return super.get(index);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return null;
                    }
                }

                //size()より大きいindexを指定した場合,残りをnullでfillしてから指定されたobjを追加する.
                public Object set(int index, Object obj) {
                    // Example: with size 2, set(4, m) gives lack 3, appends three nulls to reach
                    // size 5, then stores m at index 4.
                    int lack = index - size() + 1;
                    if (lack > 0) {
                        for (int i = 0; i < lack; i++) {
                            addElement(null);
                        }
                    }
                    return super.set(index, obj);
                }

            };

    }

    /**
     * The class is looked up by name once and then kept in this static field; if it is missing,
     * the error surfaces as NoClassDefFoundError.
     */
    static Class modelClass = null;

    protected Class getExpectedModelClass() {
        Class cls = modelClass;
        if (cls == null) {
            try {
                cls = Class.forName("jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleModelImpl");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            modelClass = cls;
        }
        return cls;
    }

    protected boolean hasHandleVCs() {
        if (handleVCs != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the whole list, while null leaves it unchanged. Movers are only read when handle
     * view-controllers are built, so a later call does not affect handles that already exist.
     */
    public void setHandleMovers(MoverImpl [] movers) {
        if (movers != null) {
            handleMovers.removeAllElements();
            int n = movers.length;
            for (int i = 0; i < n; i++) {
                handleMovers.addElement(movers[i]);
            }
        }
    }


    /**
     * For HANDLE_NW and HANDLE_SW the x delta is negated so that a positive value means wider,
     * then clamped, then negated back. Example without reversal: width 30, minimum 20 and xdiff
     * -15 give 15, so xdiff becomes -10 and the width lands on 20. With reversal, the size is
     * taken as 1 - next when next is not positive: width 30 and xdiff -40 give -10, size 11, which
     * is below 20, so xdiff again becomes -10.
     */
    protected void resizeByHandle(int type, int xdiff, int ydiff) {
        int minWidth = getMinWidth();
        if (type == ShapeHandleModelImpl.HANDLE_NW || //LEFT_TOP or LEFT_BOTTOM
            type == ShapeHandleModelImpl.HANDLE_SW) {
            xdiff = -xdiff;
        }
        int width = ((ShapeModelImpl) model).getWidth();
        int nextWidth = width + xdiff;
	if (!isReversible() && nextWidth < minWidth) {
	    nextWidth = minWidth;
            xdiff = minWidth - width;
        } else {
            int actualNextWidth = (nextWidth > 0) ? nextWidth : 1 - nextWidth;
            if (actualNextWidth < minWidth) {
                xdiff = minWidth - width;
            }
        }
        if (type == ShapeHandleModelImpl.HANDLE_NW || //LEFT_TOP or LEFT_BOTTOM
            type == ShapeHandleModelImpl.HANDLE_SW) {
            xdiff = -xdiff;
        }

        int minHeight = getMinHeight();
        // The height is clamped only when a positive minimum exists; otherwise ydiff is passed on
        // unchanged. The same negate-clamp-negate step applies to HANDLE_NW and HANDLE_NE.
        if (minHeight > 0) {
            if (type == ShapeHandleModelImpl.HANDLE_NW || //LEFT_TOP or RIGHT_TOP
                type == ShapeHandleModelImpl.HANDLE_NE) {
                ydiff = -ydiff;
            }

int height = ((ShapeModelImpl) model).getHeight();


            int nextHeight = height + ydiff;
	    if (!isReversible() && nextHeight < minHeight) {
	        nextHeight = minHeight;
                ydiff = minHeight - height;
            } else {
                int actualNextHeight = (nextHeight > 0) ? nextHeight : 1 - nextHeight;
                if (actualNextHeight < minHeight) {
                    ydiff = minHeight - height;
                }
            }
            if (type == ShapeHandleModelImpl.HANDLE_NW || //LEFT_TOP or RIGHT_TOP
                type == ShapeHandleModelImpl.HANDLE_NE) {
                ydiff = -ydiff;
            }

        }

        ((ShapeWithHandleModelImpl) model).resizeByHandle(type, xdiff, ydiff);
    }

    /**
     * Needs handleVCs already allocated. ensureCapacity does not grow the size, so reading past
     * the end relies on the null-returning get override.
     */
    protected void createHandleVC(ShapeHandleModelImpl[] handles, int idx) {
        handleVCs[idx] = null;
        if (handles[idx] != null) {
            //resizeByHandle用
            handleMovers.ensureCapacity(idx + 1);
            MoverImpl mover = (MoverImpl) handleMovers.get(idx);

            if (mover == null) {
                mover = new SimpleMoverImpl(); //今の所scaleであっても同じモード使う.
                //mover未定義のhandleには通常のMoverをsetしておく.
                handleMovers.set(idx, mover);
            }
            if (mover.isActive()) { //handleMoversの要素がdefined なhandleについて,
                handleVCs[idx] =
                    new ShapeHandleVCImpl();
                handleVCs[idx].initializevc(handles[idx]);
                add(handleVCs[idx]);
                // Registered in the canvas map under the handle model, so the canvas can find this
                // view-controller from that model.
                canvasVC.putToShapeVCsByModel(handles[idx], handleVCs[idx]);
                handleVCs[idx].setHandleMover(mover);
            }
        }
    }

    public void update(Observable model, Object o) {
        super.update(model, o);
        switch(((ModelImpl.AspectWrapper) o).getAspectInt()) {
        case 21: // handles created

            ShapeHandleModelImpl[] handles = ((ShapeWithHandleModelImpl) getModel()).getHandles();
if (handles == null) {
    System.out.println("handles is null");
}
            // Slots stay null for absent handles or inactive movers, and case 22 skips those null
            // slots.
            handleVCs = new ShapeHandleVCImpl[handles.length];


            // With four handles the build order is slot 0, 3, 1, 2, which by the model's numbering
            // is left-top, left-bottom, right-bottom, right-top.
            createHandleVC(handles, 0);
            createHandleVC(handles, handles.length - 1);

            for (int i = 1; i < handles.length - 1; i++) {
                createHandleVC(handles, i);
            }
            break;
        case 22: // handles removed
            // Assumes aspect 21 was handled earlier, so that handleVCs is allocated.
            for (int i = 0; i < handleVCs.length; i++) {
                if (handleVCs[i] != null) {
                    handleVCs[i].remove();
                }
            }
            handleVCs = null;
            break;
        }

    }


    /**
     * Handle components go straight onto the canvas component with the DRAG_LAYER constraint at
     * index 0, instead of the default add.
     */
    protected void addGuiComponentPrimitive(SwingVCImpl child) {
        canvasVC.component.add(child.component,
                               JLayeredPane.DRAG_LAYER,
                               0);
    }


}
