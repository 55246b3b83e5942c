/*
 * Base Swing view-controller that mirrors the view-controller tree into Swing components. Each
 * node may own a component from createComponent, which is null by default. Adding a sub
 * view-controller attaches its component, or those of its nearest descendants that have one,
 * through the nearest ancestor that owns a component. It also passes the canvas reference down the
 * subtree.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;

import javax.swing.JComponent;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.ViewControllerImpl;

public abstract class SwingVCImpl extends ViewControllerImpl {
    protected JComponent component;
    protected CanvasVCImpl canvasVC;

    public void initializevc(ModelImpl model) {
        super.initializevc(model);
        component = createComponent();
        // Only a canvas points to itself here; other nodes get canvasVC when they are added under
        // a node that has one.
        canvasVC = (CanvasVCImpl) ((this instanceof CanvasVCImpl) ? this : null);
    }

    protected JComponent createComponent() {
        return null;
    }

    public final JComponent getGuiComponent() {
        return component;
    }

    public void add(ViewControllerImpl subVC) {
        super.add(subVC);
        if (subVC instanceof SwingVCImpl) {
            SwingVCImpl parentVC = getParentWithGuiComponent();
            if (parentVC != null) {
                addGuiComponent(parentVC, (SwingVCImpl) subVC);
            }
            if (canvasVC != null) {
                ((SwingVCImpl) subVC).setCanvasVC(canvasVC);
            }
        }
    }
    protected void setCanvasVC(CanvasVCImpl canvasVC) {
        this.canvasVC = canvasVC;
        Iterator it = subVCs.iterator();
        while (it.hasNext()) {
            SwingVCImpl subsubVC = (SwingVCImpl) it.next();
            subsubVC.setCanvasVC(canvasVC);
        }
    }
    public CanvasVCImpl getCanvasVC() {
        return canvasVC;
    }


    /**
     * Climbs superVC from this node until some node owns a component, and returns null if none
     * does.
     */
    private final SwingVCImpl getParentWithGuiComponent() {
        SwingVCImpl current = this;
        JComponent c;
        do {
            c = current.getGuiComponent();
            if (c == null) {
                current = (SwingVCImpl) current.superVC;
            }
        } while (c == null && current != null);
        return current;
    }

    /**
     * A node without a component is transparent: its descendants are attached directly instead.
     */
    protected final void addGuiComponent(SwingVCImpl parentVC, SwingVCImpl subVC) {
        JComponent subc = subVC.getGuiComponent();
        if (subc == null) {
            Iterator it = subVC.getSubsIterator();
            while (it.hasNext()) {
                SwingVCImpl subsubVC = (SwingVCImpl) it.next();
                addGuiComponent(parentVC, subsubVC);
            }
        } else {
            parentVC.addGuiComponentPrimitive(subVC);
        }
    }

    //useful for overriding
    protected void addGuiComponentPrimitive(SwingVCImpl child) {
        // Adds to the canvas's component whichever parent was passed, so canvasVC must already be
        // set.
        canvasVC.component.add(child.component);
    }
    

    /**
     * Afterwards canvasVC is null, even when no removal took place.
     */
    protected final void removeInCanvas() {
        if (canvasVC != null) {
            if (superVC != canvasVC) {
                //detach from the canvas unless the canvas is the direct parent
                canvasVC.removeChild(this);
            }
        }
        canvasVC = null;
    }
}
