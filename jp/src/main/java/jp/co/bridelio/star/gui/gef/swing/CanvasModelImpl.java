package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.ModelImpl;

/**
 * Model of a canvas: its shapes in drawing order, the selection, the shape showing handles and the
 * drag shape a placer moves with the mouse. New shapes are of the class set by
 * setShapeModelClassName.
 */
public class CanvasModelImpl extends ModelImpl {
	protected LinkedList shapes = new LinkedList();
	protected LinkedList selectedList = new LinkedList();
	protected ShapeWithHandleModelImpl handledShape;
	public ShapeModelImpl dragShape;
	protected String shapeModelClassName;

	public void setShapeModelClassName(String shapeModelClassName) {
		this.shapeModelClassName = shapeModelClassName;
	}

	public Iterator getShapesIterator() {
		return shapes.iterator();
	}

	/**
	 * Puts the shape on the canvas; the canvas VC builds its view (aspect 1).
	 */
	public void addLast(ShapeModelImpl shape) {
		shapes.addLast(shape);
		setChanged();
		notifyObservers(1, shape);
		clearChanged();
	}

	/**
	 * keepGUI takes the shape off the canvas into a group: its view stays (aspect 61). Otherwise
	 * the view goes too (aspect 3).
	 */
	public void removeShapePrimitive(ShapeModelImpl shape, boolean keepGUI) {
		shapes.remove(shape);
		selectedList.remove(shape);
		if (handledShape == shape) {
			handledShape = null;
		}
		if (dragShape == shape) {
			dragShape = null;
		}
		setChanged();
		notifyObservers(keepGUI ? 61 : 3, shape);
		clearChanged();
	}

	protected ShapeModelImpl newShapeModel(String className) {
		try {
			return (ShapeModelImpl) Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} catch (InstantiationException e) {
			throw new IllegalStateException(e.toString());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * A new shape, not yet on the canvas.
	 */
	public ShapeModelImpl createShapeModel(int x, int y, boolean forDrag) {
		ShapeModelImpl shape = newShapeModel(shapeModelClassName);
		shape.initialize(this, x, y, forDrag);
		return shape;
	}

	/**
	 * The drag shape at x, y (its center when atCenter), of the default size.
	 */
	public void createDragShape(int x, int y, boolean atCenter) {
		ShapeModelImpl shape = createShapeModel(x, y, true);
		if (atCenter) {
			shape.moveCenterOffsetWithoutNotify();
		}
		addDragShape(shape);
	}

	/**
	 * The drag shape of a placer by drag starts with no size at x, y.
	 */
	public void createDragShapeByDrag(int x, int y) {
		ShapeModelImpl shape = newShapeModel(shapeModelClassName);
		shape.initialize(this, x, y, 0, 0, true);
		addDragShape(shape);
	}

	public void addDragShape(ShapeModelImpl shape) {
		dragShape = shape;
		setChanged();
		notifyObservers(1, shape);
		clearChanged();
	}

	/**
	 * The drag shape becomes a new shape on the canvas.
	 */
	public ShapeModelImpl createShape() {
		if (dragShape == null) {
			return null;
		}
		ShapeModelImpl shape = newShapeModel(shapeModelClassName);
		shape.initialize(dragShape, false);
		addLast(shape);
		return shape;
	}

	/**
	 * The temporary link becomes a link on the canvas, with its anchors.
	 */
	public LinkModelImpl createLink(LinkModelImpl templink) {
		LinkModelImpl link = (LinkModelImpl) newShapeModel(templink.getClass().getName());
		link.initialize(templink, false);
		addLast(link);
		return link;
	}

	public Iterator getSelectedListIterator() {
		return selectedList.iterator();
	}

	public void addToSelected(ShapeModelImpl shape) {
		if (!selectedList.contains(shape)) {
			selectedList.addLast(shape);
		}
		setSelectStateWithMembers(shape, ShapeModelImpl.SELECT_STATE_SELECTED);
	}

	/**
	 * Empties the selection; the shapes picked as link ends (state 9) go back to normal too.
	 */
	public void removeFromSelectedAll() {
		LinkedList list = selectedList;
		selectedList = new LinkedList();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			ShapeModelImpl shape = (ShapeModelImpl) it.next();
			setSelectStateWithMembers(shape, ShapeModelImpl.SELECT_STATE_NORMAL);
		}
		for (Iterator it = shapes.iterator(); it.hasNext(); ) {
			resetLinkTarget((ShapeModelImpl) it.next());
		}
	}

	private void resetLinkTarget(ShapeModelImpl shape) {
		if (shape.getSelectState() == ShapeModelImpl.SELECT_STATE_LINK_TARGET) {
			shape.setSelectState(ShapeModelImpl.SELECT_STATE_NORMAL);
		}
		if (shape instanceof CompositeShapeModelImpl) {
			for (Iterator it = ((CompositeShapeModelImpl) shape).getShapesIterator(); it.hasNext(); ) {
				resetLinkTarget((ShapeModelImpl) it.next());
			}
		}
	}

	protected void setSelectStateWithMembers(ShapeModelImpl shape, int state) {
		shape.setSelectState(state);
		if (shape instanceof CompositeShapeModelImpl) {
			for (Iterator it = ((CompositeShapeModelImpl) shape).getShapesIterator(); it.hasNext(); ) {
				setSelectStateWithMembers((ShapeModelImpl) it.next(), state);
			}
		}
	}

	/**
	 * Only one shape shows handles at a time.
	 */
	public void setHandledShape(ShapeWithHandleModelImpl shape) {
		if (handledShape != null && handledShape != shape) {
			handledShape.removeHandles();
		}
		handledShape = shape;
	}

	public void resetHandledShape() {
		if (handledShape != null) {
			ShapeWithHandleModelImpl shape = handledShape;
			handledShape = null;
			shape.removeHandles();
		}
	}

	/**
	 * Moves the selected shapes by the user's drag. Members of a group move, except links, which
	 * follow their ends; a shape with a delegate of move moves the delegate instead.
	 */
	public void moveSelectedShapes(int dx, int dy) {
		Set moved = getShapesToMove();
		for (Iterator it = moved.iterator(); it.hasNext(); ) {
			((ShapeModelImpl) it.next()).setPrimarilyMoved(true);
		}
		try {
			for (Iterator it = moved.iterator(); it.hasNext(); ) {
				((ShapeModelImpl) it.next()).move(dx, dy);
			}
		} finally {
			for (Iterator it = moved.iterator(); it.hasNext(); ) {
				((ShapeModelImpl) it.next()).setPrimarilyMoved(false);
			}
		}
	}

	protected Set getShapesToMove() {
		Set moved = new LinkedHashSet();
		for (Iterator it = selectedList.iterator(); it.hasNext(); ) {
			addShapesToMove((ShapeModelImpl) it.next(), false, moved);
		}
		return moved;
	}

	private void addShapesToMove(ShapeModelImpl shape, boolean inGroup, Set moved) {
		if (shape instanceof CompositeShapeModelImpl) {
			for (Iterator it = ((CompositeShapeModelImpl) shape).getShapesIterator(); it.hasNext(); ) {
				addShapesToMove((ShapeModelImpl) it.next(), true, moved);
			}
		} else if (shape.getDelegateOfMove() != null) {
			moved.add(shape.getDelegateOfMove());
		} else if (!(inGroup && shape instanceof LinkModelImpl)) {
			moved.add(shape);
		}
	}

	/**
	 * Removes the selected shapes that may be removed directly and returns how many could not be.
	 */
	public int removeSelectedShapes() {
		resetHandledShape();
		int notRemoved = 0;
		LinkedList list = new LinkedList(selectedList);
		removeFromSelectedAll();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			ShapeModelImpl shape = (ShapeModelImpl) it.next();
			if (shape.isDirectRemovable()) {
				shape.remove();
			} else {
				notRemoved++;
			}
		}
		return notRemoved;
	}

	/**
	 * Groups the selected shapes into a new shape of the current class (a
	 * CompositeShapeModelImpl).
	 */
	public void groupSelectedShapes() {
		if (selectedList.size() < 2) {
			return;
		}
		LinkedList members = new LinkedList(selectedList);
		resetHandledShape();
		removeFromSelectedAll();
		CompositeShapeModelImpl group = (CompositeShapeModelImpl) newShapeModel(shapeModelClassName);
		group.initialize(this);
		group.add(members);
	}

	/**
	 * The members of the selected groups go back onto the canvas, and the groups go away.
	 */
	public void ungroupSelectedShapes() {
		LinkedList list = new LinkedList(selectedList);
		resetHandledShape();
		removeFromSelectedAll();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			if (!(obj instanceof CompositeShapeModelImpl)) {
				continue;
			}
			CompositeShapeModelImpl group = (CompositeShapeModelImpl) obj;
			LinkedList members = new LinkedList();
			for (Iterator it1 = group.getShapesIterator(); it1.hasNext(); ) {
				members.addLast(it1.next());
			}
			group.dispose();
			removeShapePrimitive(group, false);
			shapes.addAll(members);
		}
	}
}
