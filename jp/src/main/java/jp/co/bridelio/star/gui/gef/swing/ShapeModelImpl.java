package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Font;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import jp.co.bridelio.star.gui.gef.ModelImpl;

/**
 * Model of a shape on a canvas: its bounds (x, y, width, height) in canvas coordinates, its name
 * and its select state (0 normal, 1 under the mouse, 2 pressed, 3 selected, 9 picked as a link
 * end).
 */
public class ShapeModelImpl extends ModelImpl {
	public static final int SELECT_STATE_NORMAL = 0;
	public static final int SELECT_STATE_MOUSE_OVER = 1;
	public static final int SELECT_STATE_PRESSED = 2;
	public static final int SELECT_STATE_SELECTED = 3;
	public static final int SELECT_STATE_LINK_TARGET = 9;

	private static final int DEFAULT_WIDTH = 60;
	private static final int DEFAULT_HEIGHT = 40;

	protected CanvasModelImpl canvas;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected String name;
	protected int selectState = SELECT_STATE_NORMAL;
	protected boolean selectable = true;
	protected boolean forDrag;
	/**
	 * Set while the user moves this shape itself, so shapes anchored both ways do not move it
	 * back.
	 */
	protected boolean primarilyMoved = false;
	protected boolean directRemovable = true;
	/**
	 * Shapes removed together with this one.
	 */
	protected Set removeShapes = new LinkedHashSet();
	/**
	 * A drag of this shape moves this one instead.
	 */
	protected ShapeModelImpl delegateOfMove;
	private boolean removed = false;

	private static Font defaultFont = new Font("Default", Font.PLAIN, 12);

	public void initialize(CanvasModelImpl canvas) {
		initialize(canvas, 0, 0);
	}

	public void initialize(CanvasModelImpl canvas, int x, int y) {
		initialize(canvas, x, y, getDefaultWidth(), getDefaultHeight());
	}

	public void initialize(CanvasModelImpl canvas, int x, int y, boolean forDrag) {
		initialize(canvas, x, y, getDefaultWidth(), getDefaultHeight(), forDrag);
	}

	public void initialize(CanvasModelImpl canvas, int x, int y, int w, int h) {
		initialize(canvas, x, y, w, h, false);
	}

	/**
	 * Every other initialize ends here. x, y is the top left corner.
	 */
	public void initialize(CanvasModelImpl canvas, int x, int y, int w, int h, boolean forDrag) {
		this.canvas = canvas;
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.forDrag = forDrag;
	}

	/**
	 * Makes this shape a copy of old (a drag shape or a temporary link) at its place.
	 */
	protected void initialize(ShapeModelImpl old, boolean forDrag) {
		initialize(old.canvas, old.x, old.y, old.width, old.height, forDrag);
		if (old.name != null) {
			name = old.name;
		}
	}

	protected int getDefaultWidth() {
		return DEFAULT_WIDTH;
	}

	protected int getDefaultHeight() {
		return DEFAULT_HEIGHT;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getCenterOffsetX() {
		return width / 2;
	}

	public int getCenterOffsetY() {
		return height / 2;
	}

	public int getCenterX() {
		return x + getCenterOffsetX();
	}

	public int getCenterY() {
		return y + getCenterOffsetY();
	}

	public boolean isForDrag() {
		return forDrag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setChanged();
		notifyObservers(13);
		clearChanged();
	}

	public String getDefaultName() {
		return "";
	}

	protected boolean hasName() {
		return true;
	}

	/**
	 * A new shape with a name gets an editor for it on the canvas.
	 */
	protected boolean needToSetNameInitially() {
		return hasName();
	}

	protected Font getFont() {
		return defaultFont;
	}

	public int getSelectState() {
		return selectState;
	}

	public void setSelectState(int selectState) {
		this.selectState = selectState;
		setChanged();
		notifyObservers(11);
		clearChanged();
	}

	public void setSelectStatePrimitive(int selectState) {
		this.selectState = selectState;
	}

	public boolean isSelected() {
		return selectState == SELECT_STATE_SELECTED;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public boolean isPrimarilyMoved() {
		return primarilyMoved;
	}

	protected void setPrimarilyMoved(boolean primarilyMoved) {
		this.primarilyMoved = primarilyMoved;
	}

	/**
	 * A move by the user: subclasses shift what they carry, then move(dx, dy, 2) runs.
	 */
	public void move(int dx, int dy) {
		move(dx, dy, 2);
	}

	/**
	 * Moves the bounds only and tells the observers why (2 moved, 42 following an anchor).
	 */
	public void move(int dx, int dy, int aspect) {
		x += dx;
		y += dy;
		setChanged();
		notifyObservers(aspect);
		clearChanged();
	}

	/**
	 * Moves the top left corner to x, y.
	 */
	public void moveAt(int x, int y) {
		move(x - this.x, y - this.y);
	}

	/**
	 * Makes the point x, y the center, without telling anyone (the shape is not shown yet).
	 */
	public void moveCenterOffsetWithoutNotify() {
		x -= getCenterOffsetX();
		y -= getCenterOffsetY();
	}

	public void resize(int width, int height) {
		int lastWidth = this.width;
		int lastHeight = this.height;
		this.width = width;
		this.height = height;
		setChanged();
		notifyObservers(31, lastWidth, lastHeight, width, height);
		clearChanged();
	}

	/**
	 * Selected shapes get their handles here.
	 */
	protected void updateHandles() {
	}

	public boolean isDirectRemovable() {
		return directRemovable;
	}

	public void setDirectRemovable(boolean directRemovable) {
		this.directRemovable = directRemovable;
	}

	public void addRemoveShape(ShapeModelImpl shape) {
		removeShapes.add(shape);
	}

	public void removeRemoveShape(ShapeModelImpl shape) {
		removeShapes.remove(shape);
	}

	public Set getRemoveShapesSet() {
		return Collections.unmodifiableSet(removeShapes);
	}

	public void setDelegateOfMove(ShapeModelImpl shape) {
		delegateOfMove = shape;
	}

	public ShapeModelImpl getDelegateOfMove() {
		return delegateOfMove;
	}

	/**
	 * Removes this shape, the shapes anchored to it (they observe aspect 3) and the shapes added
	 * with addRemoveShape. A second call does nothing.
	 */
	public void remove() {
		if (removed) {
			return;
		}
		removed = true;
		removeSelf();
		for (Iterator it = new LinkedList(removeShapes).iterator(); it.hasNext(); ) {
			ShapeModelImpl shape = (ShapeModelImpl) it.next();
			shape.remove();
		}
	}

	protected void removeSelf() {
		removeChildren();
		removeInParent();
		setChanged();
		notifyObservers(3);
		clearChanged();
	}

	/**
	 * Removes what belongs to this shape only (anchors, handles, members).
	 */
	protected void removeChildren() {
	}

	/**
	 * Takes this shape off its canvas.
	 */
	protected void removeInParent() {
		if (canvas != null) {
			canvas.removeShapePrimitive(this, false);
		}
	}

	public String toString() {
		return getClass().getName() + "[" + x + "," + y + "," + width + "," + height
			+ ((name != null) ? ",name=" + name : "") + "]";
	}
}
