/*
 * View controller for a composite shape. It has no component of its own and passes mouse events on
 * to its members' controllers. When the composite sits inside another composite, each mouse
 * handler hands the event up to the enclosing controller instead, so only the outermost group
 * reacts. Enter and exit send the event to each member and copy the last member's select state
 * into the model. Press and release let the base class set the composite's state, then copy that
 * state to the members. update attaches member controllers on aspect 51 and hands them back to the
 * canvas controller on aspect 52.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;

import javax.swing.JComponent;

import jp.co.bridelio.star.gui.gef.ModelImpl;

/**
 * CompositeShapeModelImpl用のShapeViewController。
 * ShapeVCImplを継承し、Compositeに関する機能を付加する。
 * @see ShapeVCImpl
 * @see CompositeShapeModelImpl
 */
public class CompositeShapeVCImpl extends ShapeVCImpl {


    /**
     * 期待するModelクラスを返す。
     */
    protected Class getExpectedModelClass() {
        return CompositeShapeModelImpl.class;
    }


    /**
     * コンポーネントは持たないのでnullを返す。
     */
    protected JComponent createComponent() {
        return null;
    }


    /**
     * Composite配下でなければ全サブShapeに通知し、選択状態を反映する。
     * Composite配下なら上位のVCに委譲する。
     */
    protected void mouseEnteredForShape(MouseEvent e) {

        // Inside another composite the event goes up to the enclosing controller, so only the
        // outermost group changes its members.
        if (!isUnderComposite()) {

            // Starts at the normal state, so a group with no members sets its model to normal;
            // otherwise the state left by the last member in iteration order wins.
            int selectState = ShapeModelImpl.SELECT_STATE_NORMAL;
            Iterator it = getSubsIterator();
            while(it.hasNext()) {
                ShapeVCImpl shapevc = (ShapeVCImpl) it.next();    
                shapevc.mouseEnteredSelf(e);
                selectState = ((ShapeModelImpl) shapevc.getModel()).getSelectState();
            }
            ((ShapeModelImpl) model).setSelectStatePrimitive(selectState);

        } else {
            ((ShapeVCImpl) superVC).mouseEnteredForShape(e);
        }
    }


    /**
     * Composite配下でなければ全サブShapeに通知し、選択状態を反映する。
     * Composite配下なら上位のVCに委譲する。
     */
    protected void mouseExitedForShape(MouseEvent e) {

        if (!isUnderComposite()) {

            // Same rule as on enter: with no members the model ends up normal.
            int selectState = ShapeModelImpl.SELECT_STATE_NORMAL;
            Iterator it = getSubsIterator();
            while(it.hasNext()) {
                ShapeVCImpl shapevc = (ShapeVCImpl) it.next();    
                shapevc.mouseExitedSelf(e);
                selectState = ((ShapeModelImpl) shapevc.getModel()).getSelectState();
            }
            ((ShapeModelImpl) model).setSelectStatePrimitive(selectState);

        } else {
            ((ShapeVCImpl) superVC).mouseExitedForShape(e);
        }
    }


    /**
     * 自身の選択状態を全サブShapeに反映する。
     */
    protected void mousePressedForShape(
        MouseEvent e,
        ShapeVCImpl sourcevc,
        int canvasx,
        int canvasy
    ) {

        if (!isUnderComposite()) {

            // The base class sets this composite's select state first; it is read back just after
            // and pushed to the members.
            super.mousePressedForShape(
                e,
                sourcevc,
                canvasx,
                canvasy
            );

            int selectState = ((ShapeModelImpl) model).getSelectState();
            Iterator it = getSubsIterator();
            while(it.hasNext()) {
                ShapeVCImpl shapevc = (ShapeVCImpl) it.next();
                // The source controller is skipped in the loop and set once after it, so it gets
                // the state even if it is not one of this group's subs.
                if (shapevc == sourcevc) {
                    ;    
                } else {
                    ((ShapeModelImpl) shapevc.getModel()).setSelectState(selectState);
                }
            }
            ((ShapeModelImpl) sourcevc.getModel()).setSelectState(selectState);

        } else {
            ((ShapeVCImpl) superVC).mousePressedForShape(
                e,
                sourcevc,
                canvasx,
                canvasy
            );
        }
    }


    /**
     * 自身の選択状態を全サブShapeに反映する。
     */
    protected void mouseReleasedForShape(
        MouseEvent e
    ) {

        if (!isUnderComposite()) {

            super.mouseReleasedForShape(
                e
            );

            // Unlike press, every member gets the composite's state after the base handler runs,
            // with no controller skipped.
            int selectState = ((ShapeModelImpl) model).getSelectState();
            Iterator it = getSubsIterator();
            while(it.hasNext()) {
                ShapeVCImpl shapevc = (ShapeVCImpl) it.next();
                ((ShapeModelImpl) shapevc.getModel()).setSelectState(selectState);
            }

        } else {
            ((ShapeVCImpl) superVC).mouseReleasedForShape(
                e
            );
        }
    }


    /**
     * グループへの追加(51)と解除(52)を処理する。
     */
    public void update(Observable model, Object aspect) {

        // The base class handles the aspect first; aspects other than 51 and 52 need nothing more
        // here.
        super.update(model, aspect);

        // Every aspect passed in must be an AspectWrapper, or this cast throws.
        switch(((ModelImpl.AspectWrapper) aspect).getAspectInt()) {
        case 51: {
            // For aspect 51 the aspect must be an AspectWithObject holding the collection that
            // CompositeShapeModelImpl.addPrimitive sent.
            Collection shapes = (Collection) (
                (ModelImpl.AspectWithObject) aspect
            ).getAspectObj();

            Iterator it = shapes.iterator();
            while(it.hasNext()) {
                ShapeModelImpl shape = (ShapeModelImpl) it.next();
                // Each member's controller is looked up by its model through the canvas controller
                // and added as a sub of this controller.
                ShapeVCImpl shapevc = canvasVC.getFromShapeVCByModel(shape);
                addProtected(shapevc);
            }
            break;
        }
        case 52: {
            // The subs are copied before being handed to the canvas controller, then the list is
            // replaced with an empty one, so this composite keeps no member controllers.
            LinkedList list = new LinkedList(subVCs);
            Iterator it = list.iterator();
            while(it.hasNext()) {
               ShapeVCImpl shapevc = (ShapeVCImpl) it.next();
               canvasVC.addForDisposeGroup(shapevc);
            }
            subVCs = new LinkedList();
            } break;
        }
    }


}
