/*
 * Groups shape models into one composite. add takes each member off the canvas, puts this
 * composite on the canvas, then stores the members and tells observers with aspect 51 and the
 * added collection. dispose empties the member list and tells observers with aspect 52, and
 * removeChildren calls remove on each member. CompositeShapeVCImpl.update reacts to these two
 * aspect codes, so both classes must use the same numbers.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * CompositeShapeとして動作するShapeModel基底クラス。
 * Group状態のShapeModel群を管理する。
 * 追加時には、ShapeModel群をCanvasから外し、このクラスの管理下へ置く。
 * Group解除は、このクラスの解除指示を元に行う。
 * @see ShapeModelImpl
 */
public class CompositeShapeModelImpl extends ShapeModelImpl {


    /**
     * Member shapes of the group. addPrimitive appends to it, and dispose replaces it with a new
     * empty list, so an iterator taken earlier still walks the old list.
     */
    protected LinkedList shapes = new LinkedList();


    /**
     * @return shapesへのIteratorを返す。
     */
    public Iterator getShapesIterator() {
        return shapes.iterator();
    }


    /**
     * ShapeModelをこのグループに追加する。
     */
    public void add(Collection shapes) {

        // 追加するShapeはCanvasから削除する
        Iterator it = shapes.iterator();
        while(it.hasNext()) {
            // A member that is not a ShapeModelImpl fails this cast with ClassCastException,
            // before addPrimitive's own check runs.
            ShapeModelImpl shape = (ShapeModelImpl) it.next();
            canvas.removeShapePrimitive(shape, true);
        }

        // CompositeShapeModelImplをCanvasに配置して
        // コレクションをこのクラスの管理下に置く
        canvas.addLast(this);
        // The members are stored and announced only after the composite itself has been placed on
        // the canvas.
        addPrimitive(shapes);
    }


    /**
     * addの内部処理。ここではShapeModelをこのクラスの下に
     * 置くだけ。Canvasに追加する操作はaddメソッドで行う。
     * ShapeModelImpl以外が含まれていればIllegalArgumentExceptionを投げる。
     */
    protected void addPrimitive(Collection shapes) {

        Iterator it = shapes.iterator();
        // The whole collection is checked first, so a bad element throws before any member is
        // stored and before anything is announced.
        while(it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof ShapeModelImpl) {
                ;
            } else {
                throw new IllegalArgumentException(
                    "ShapeModelImpl is expected: but " +
                    obj.getClass().getName()
                );
            }
        }
        this.shapes.addAll(shapes);
        setChanged();
        // Aspect 51 carries the added collection itself; CompositeShapeVCImpl.update reads it to
        // attach each member's view controller.
        notifyObservers(
            51,
            shapes
        );
        clearChanged();
    }


    /**
     * いっさいの関係を解除する。
     *
     */
    public void dispose() {
        // Members are dropped by replacing the list, not by removing them one by one; aspect 52
        // then lets observers let go of their member views.
        shapes = new LinkedList();
        setChanged();
        notifyObservers(
            52
        );
        clearChanged();
    }


    /**
     * グループを削除するとメンバーも削除する。
     */
    protected void removeChildren() {
        // Loops over a copy, so the live member list is not being walked while each member's
        // remove() runs.
        Iterator it = new LinkedList(shapes).iterator();
        while(it.hasNext()) {
            ((ShapeModelImpl) it.next()).remove();
        }
    }


    /**
     * @return 常にfalse
     */
    protected boolean needToSetNameInitially() {
        return false;
    }


}
