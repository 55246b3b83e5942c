package jp.co.bridelio.star.gui.gef.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;
import java.util.Observable;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;

/**
 * View-controller of a shape. Its component lies on the canvas at getGUIComponentBounds() and
 * paints with paintGUIComponent. Mouse events on it select, move and hover the shape, or go to
 * the canvas's placer, as the placer's need... flags say.
 */
public class ShapeVCImpl extends SwingVCImpl implements MouseListener, MouseMotionListener {
	/**
	 * Returned by the getCrossPoint methods when there is no crossing; larger than any t.
	 */
	public static final double NOT_CROSSED = Double.MAX_VALUE;

	private static final Font defaultFont = new Font("Default", Font.PLAIN, 12);
	private static final Stroke defaultStroke = new BasicStroke(1.0f);

	protected MoverImpl mover;
	protected int mousePressedX;
	protected int mousePressedY;

	/**
	 * The component of a shape.
	 */
	protected static class ShapeComponent extends JComponent {
		final ShapeVCImpl vc;

		public ShapeComponent(ShapeVCImpl vc) {
			this.vc = vc;
			setOpaque(false);
		}
		protected void paintComponent(Graphics g) {
			vc.paintGUIComponent((Graphics2D) g);
		}
		public boolean contains(int x, int y) {
			return vc.contains(x, y);
		}
	}

	public void initializevc(ModelImpl model) {
		super.initializevc(model);
		if (component != null) {
			component.setFont(getFont());
			component.setBounds(getGUIComponentBounds());
			// A drag shape lets the mouse through to the shapes under it.
			if (!((ShapeModelImpl) model).isForDrag()) {
				component.addMouseListener(this);
				component.addMouseMotionListener(this);
			}
		}
	}

	protected Class getExpectedModelClass() {
		return ShapeModelImpl.class;
	}

	protected JComponent createComponent() {
		return new ShapeComponent(this);
	}

	public Integer getLayerIndex() {
		return JLayeredPane.DEFAULT_LAYER;
	}

	public void setMover(MoverImpl mover) {
		this.mover = mover;
	}

	public void setMousePressedPoint(int x, int y) {
		mousePressedX = x;
		mousePressedY = y;
	}

	// ---- model notifications

	public void update(Observable observable, Object aspect) {
		switch (((ModelImpl.AspectWrapper) aspect).getAspectInt()) {
		case 3:
			remove();
			break;
		default:
			visualUpdate();
			break;
		}
	}

	/**
	 * Follows the model's bounds and repaints.
	 */
	public void visualUpdate() {
		if (component == null) {
			return;
		}
		Rectangle r = getGUIComponentBounds();
		if (!r.equals(component.getBounds())) {
			component.setBounds(r);
		}
		component.repaint();
	}

	/**
	 * Takes this VC and its component off the canvas and its parent VC.
	 */
	public void remove() {
		removeInCanvas();
		if (superVC != null) {
			superVC.removeChild(this);
		}
		model.deleteObserver(this);
	}

	protected boolean isUnderComposite() {
		return superVC instanceof CompositeShapeVCImpl;
	}

	// ---- geometry

	/**
	 * The model's bounds in canvas coordinates, with a negative width or height turned round.
	 */
	protected Rectangle getGUIBounds() {
		ShapeModelImpl m = (ShapeModelImpl) model;
		int x = m.x;
		int y = m.y;
		int w = m.width;
		int h = m.height;
		if (w < 0) {
			x += w;
			w = -w;
		}
		if (h < 0) {
			y += h;
			h = -h;
		}
		return new Rectangle(x, y, w, h);
	}

	/**
	 * The GUI bounds and one pixel more to the right and below for the outline.
	 */
	protected Rectangle getGUIComponentBounds() {
		Rectangle r = getGUIBounds();
		r.width += 1;
		r.height += 1;
		return r;
	}

	/**
	 * x, y are relative to the component.
	 */
	protected boolean contains(int x, int y) {
		return containsCompletely(x, y);
	}

	protected boolean containsCompletely(int x, int y) {
		Rectangle r = getGUIBounds();
		Rectangle rc = getGUIComponentBounds();
		return new Rectangle(r.x - rc.x, r.y - rc.y, r.width, r.height).contains(x, y);
	}

	protected int getMinWidth() {
		return 8;
	}

	protected int getMinHeight() {
		return 8;
	}

	/**
	 * Whether a handle may turn the shape over (a negative width or height).
	 */
	protected boolean isReversible() {
		return false;
	}

	/**
	 * Where a link leaves (isStart) or reaches this shape, on the polyline of canvas points. Without a
	 * crossing it is the first or the last point.
	 */
	public PointOnPolyline getCrossPoint(LinkedList points, boolean isStart) {
		int n = points.size();
		if (isStart) {
			for (int i = 0; i < n - 1; i++) {
				// from outside back to inside, so the nearest crossing is where the link leaves
				double t = getCrossPoint((Point) points.get(i + 1), (Point) points.get(i));
				if (t >= 0 && t <= 1) {
					return new PointOnPolyline(i, 1 - t);
				}
			}
			return new PointOnPolyline(0, 0.0);
		} else {
			for (int i = n - 2; i >= 0; i--) {
				double t = getCrossPoint((Point) points.get(i), (Point) points.get(i + 1));
				if (t >= 0 && t <= 1) {
					return new PointOnPolyline(i, t);
				}
			}
			return new PointOnPolyline(Math.max(n - 2, 0), 1.0);
		}
	}

	/**
	 * The smallest t (0 at ps, 1 at pe) at which the line ps-pe crosses the outline, or
	 * NOT_CROSSED. The outline is the rectangle of the GUI bounds.
	 */
	protected double getCrossPoint(Point ps, Point pe) {
		Rectangle r = getGUIBounds();
		double x0 = r.x;
		double y0 = r.y;
		double x1 = r.x + r.width;
		double y1 = r.y + r.height;
		double t = NOT_CROSSED;
		double t1 = getCrossPoint(ps, pe, new Point(x0, y0), new Point(x1, y0));
		if (t1 < t) t = t1;
		t1 = getCrossPoint(ps, pe, new Point(x1, y0), new Point(x1, y1));
		if (t1 < t) t = t1;
		t1 = getCrossPoint(ps, pe, new Point(x1, y1), new Point(x0, y1));
		if (t1 < t) t = t1;
		t1 = getCrossPoint(ps, pe, new Point(x0, y1), new Point(x0, y0));
		if (t1 < t) t = t1;
		return t;
	}

	/**
	 * t (0 at ps, 1 at pe, not negative) where the line ps-pe crosses the segment p1-p2, or
	 * NOT_CROSSED when they are parallel or miss.
	 */
	static double getCrossPoint(Point ps, Point pe, Point p1, Point p2) {
		double dx = pe.x - ps.x;
		double dy = pe.y - ps.y;
		double ex = p2.x - p1.x;
		double ey = p2.y - p1.y;
		double det = dx * ey - dy * ex;
		if (Math.abs(det) < 1.0e-10) {
			return NOT_CROSSED;
		}
		double fx = p1.x - ps.x;
		double fy = p1.y - ps.y;
		double t = (fx * ey - fy * ex) / det;
		double s = (fx * dy - fy * dx) / det;
		if (t < 0 || s < 0 || s > 1) {
			return NOT_CROSSED;
		}
		return t;
	}

	// ---- painting

	protected void paintGUIComponent(Graphics2D g2) {
		ShapeModelImpl m = (ShapeModelImpl) getModel();
		Rectangle rc = getGUIComponentBounds();
		Rectangle r = getGUIBounds();
		Color foreColor = g2.getColor();

		g2.setColor(Color.WHITE);
		g2.fillRect(r.x - rc.x, r.y - rc.y, r.width, r.height);
		g2.setColor(getForeColorBySelectStatus(m.getSelectState()));
		g2.setStroke(getStroke());
		g2.drawRect(r.x - rc.x, r.y - rc.y, r.width - 1, r.height - 1);
		drawGUIComponentName(g2);
		g2.setColor(foreColor);
	}

	/**
	 * Draws the model's name in the middle of the shape, moved by getNameOffsetX() and
	 * getNameBasePointOffsetY().
	 */
	protected void drawGUIComponentName(Graphics2D g2) {
		ShapeModelImpl m = (ShapeModelImpl) getModel();
		String name = m.getName();
		if (!m.hasName() || name == null || name.length() == 0) {
			return;
		}
		Font font = getFont();
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics(font);
		Rectangle rc = getGUIComponentBounds();
		Rectangle r = getGUIBounds();
		int x = r.x - rc.x + (r.width - fm.stringWidth(name)) / 2 + getNameOffsetX();
		int y = r.y - rc.y + (r.height - fm.getHeight()) / 2 + fm.getAscent()
			+ getNameBasePointOffsetY();
		g2.drawString(name, x, y);
	}

	protected int getNameOffsetX() {
		return 0;
	}

	protected int getNameBasePointOffsetY() {
		return 0;
	}

	protected Font getFont() {
		return ((ShapeModelImpl) model).getFont();
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}

	protected Stroke getStroke() {
		return defaultStroke;
	}

	protected int getLineWidth() {
		return 1;
	}

	protected int getLineHeight() {
		return 1;
	}

	/**
	 * Whether the shape is filled with the fore colour rather than outlined.
	 */
	protected boolean needToFill() {
		return false;
	}

	public Color getDefaultForeColor() {
		return Color.BLACK;
	}

	protected Color getForeColorBySelectStatus(int selectStatus) {
		switch (selectStatus) {
		case ShapeModelImpl.SELECT_STATE_MOUSE_OVER:
			return Color.BLUE;
		case ShapeModelImpl.SELECT_STATE_PRESSED:
			return Color.ORANGE;
		case ShapeModelImpl.SELECT_STATE_SELECTED:
			return Color.RED;
		case ShapeModelImpl.SELECT_STATE_LINK_TARGET:
			return Color.MAGENTA;
		default:
			return getDefaultForeColor();
		}
	}

	// ---- mouse

	protected int toCanvasX(MouseEvent e) {
		return e.getX() + component.getX();
	}

	protected int toCanvasY(MouseEvent e) {
		return e.getY() + component.getY();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		if (canvasVC == null) return;
		int cx = toCanvasX(e);
		int cy = toCanvasY(e);
		if (canvasVC.needMouseEnteredEventOfSubVCs()) {
			canvasVC.mouseEntered(e, cx, cy);
		} else {
			if (isUnderComposite()) {
				((ShapeVCImpl) superVC).mouseEnteredForShape(e);
			} else {
				mouseEnteredForShape(e);
			}
			if (canvasVC.needMouseEnteredEventAfterSubVCs()) {
				canvasVC.mouseEntered(e, cx, cy);
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		if (canvasVC == null) return;
		if (canvasVC.needMouseExitedEventOfSubVCs()) {
			canvasVC.mouseExited(e, toCanvasX(e), toCanvasY(e));
		} else if (isUnderComposite()) {
			((ShapeVCImpl) superVC).mouseExitedForShape(e);
		} else {
			mouseExitedForShape(e);
		}
	}

	public void mousePressed(MouseEvent e) {
		if (canvasVC == null) return;
		int cx = toCanvasX(e);
		int cy = toCanvasY(e);
		mousePressedX = e.getX();
		mousePressedY = e.getY();
		if (canvasVC.needMousePressedEventOfSubVCs()) {
			canvasVC.mousePressed(e, this, cx, cy);
		} else {
			if (isUnderComposite()) {
				((ShapeVCImpl) superVC).mousePressedForShape(e, this, cx, cy);
			} else {
				mousePressedForShape(e, this, cx, cy);
			}
			if (canvasVC.isNeedSetMousePressedAfterSubVCs()) {
				canvasVC.setMousePressed(e, cx, cy);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (canvasVC == null) return;
		if (canvasVC.needMouseReleasedEventOfSubVCs()) {
			canvasVC.mouseReleased(e, this, toCanvasX(e), toCanvasY(e));
		} else {
			if (isUnderComposite()) {
				((ShapeVCImpl) superVC).mouseReleasedForShape(e);
			} else {
				mouseReleasedForShape(e);
			}
			canvasVC.setMouseReleased(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (canvasVC == null) return;
		int cx = toCanvasX(e);
		int cy = toCanvasY(e);
		if (canvasVC.needMouseDraggedEventOfSubVCs()) {
			canvasVC.mouseDragged(e, cx, cy);
		} else {
			mouseDraggedSelf(e, cx, cy, this);
		}
	}

	public void mouseMoved(MouseEvent e) {
		if (canvasVC == null) return;
		if (canvasVC.needMouseMovedEventOfSubVCs()) {
			canvasVC.mouseMoved(e, toCanvasX(e), toCanvasY(e));
		}
	}

	protected void mouseEnteredForShape(MouseEvent e) {
		mouseEnteredSelf(e);
	}

	protected void mouseExitedForShape(MouseEvent e) {
		mouseExitedSelf(e);
	}

	protected void mouseEnteredSelf(MouseEvent e) {
		ShapeModelImpl m = (ShapeModelImpl) model;
		if (m.getSelectState() == ShapeModelImpl.SELECT_STATE_NORMAL) {
			m.setSelectState(ShapeModelImpl.SELECT_STATE_MOUSE_OVER);
		}
	}

	protected void mouseExitedSelf(MouseEvent e) {
		ShapeModelImpl m = (ShapeModelImpl) model;
		if (m.getSelectState() != ShapeModelImpl.SELECT_STATE_SELECTED
				&& m.getSelectState() != ShapeModelImpl.SELECT_STATE_NORMAL) {
			m.setSelectState(ShapeModelImpl.SELECT_STATE_NORMAL);
		}
	}

	/**
	 * Selects the shape; without CTRL a shape not yet selected becomes the only one selected.
	 */
	protected void mousePressedForShape(MouseEvent e, ShapeVCImpl sourcevc, int canvasx, int canvasy) {
		ShapeModelImpl m = (ShapeModelImpl) model;
		if (!m.isSelectable()) {
			return;
		}
		CanvasModelImpl canvas = (CanvasModelImpl) canvasVC.getModel();
		if (!m.isSelected()) {
			if (!e.isControlDown()) {
				canvas.removeFromSelectedAll();
				canvas.resetHandledShape();
			}
			canvas.addToSelected(m);
		}
		m.updateHandles();
	}

	protected void mouseReleasedForShape(MouseEvent e) {
	}

	/**
	 * Moves the selected shapes with the mouse. The step is measured from the press point in this
	 * component, which moves along. The mover of this shape (or of the shape its move is
	 * delegated to) may shorten it; without one, the movers of the shapes moved do.
	 */
	protected void mouseDraggedSelf(MouseEvent e, int canvasx, int canvasy, ShapeVCImpl sourcevc) {
		ShapeModelImpl m = (ShapeModelImpl) model;
		if (!m.isSelected()) {
			return;
		}
		CanvasModelImpl canvas = (CanvasModelImpl) canvasVC.getModel();
		DxDy dxdy = new DxDy(e.getX() - mousePressedX, e.getY() - mousePressedY);

		ShapeVCImpl movervc = this;
		if (m.getDelegateOfMove() != null) {
			ShapeVCImpl vc = canvasVC.getFromShapeVCByModel(m.getDelegateOfMove());
			if (vc != null) {
				movervc = vc;
			}
		}
		if (movervc.mover != null) {
			movervc.mover.restrictDxDyForDrag(movervc, dxdy);
		} else {
			for (java.util.Iterator it = canvas.getShapesToMove().iterator(); it.hasNext(); ) {
				ShapeVCImpl vc = canvasVC.getFromShapeVCByModel((ShapeModelImpl) it.next());
				if (vc != null && vc.mover != null) {
					vc.mover.restrictDxDyForDrag(vc, dxdy);
				}
			}
		}
		if (dxdy.dx != 0 || dxdy.dy != 0) {
			canvas.moveSelectedShapes(dxdy.dx, dxdy.dy);
		}
	}
}
