/*
 * Serves as the Swing view-controller for a drawing canvas. It builds a layered pane as its GUI
 * component and passes every mouse event on it to the current ShapePlacer, which decides what a
 * press, drag or release does. Model changes arrive through update: aspect 1 builds a shape
 * view-controller from a class-name map keyed by model class name, aspect 3 removes it, and aspect
 * 61 detaches it but keeps its component. shapeVCsByModel ties each non-drag shape model to its
 * view-controller. The same pane is painted with double buffering switched off for printing and
 * for image export.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.ViewControllerImpl;

public class CanvasVCImpl extends SwingVCImpl implements AspectConstants, MouseListener, MouseMotionListener, Printable {
	/**
	 * Must run before any mouse handler or update call, because those use the map and the placer
	 * created here. The canvas starts with a ShapePlacerPointer as its tool and with no drag
	 * shape.
	 */
	public void initializevc(ModelImpl model) {
		super.initializevc(model);
		shapeVCsByModel = new HashMap();

		dragShapeVC = null;
		getGuiComponent().addMouseListener(this);
		getGuiComponent().addMouseMotionListener(this);

		placer = new ShapePlacerPointer(this);
	}

	/**
	 * Canvas component that clears itself to white and never stretches to the viewport, so a
	 * larger canvas scrolls inside a scroll pane; its unit scroll step comes from the outer
	 * canvas's scrollUnit.
	 */
	public static class MyJLayeredPane extends JLayeredPane implements Scrollable {
		final CanvasVCImpl outer;

		public MyJLayeredPane(CanvasVCImpl impl) {
			super();
			outer = impl;
		}
		/**
		 * Does not call super; it only clears its full width and height, and the child shapes are
		 * painted over this afterwards by the normal JComponent paint sequence.
		 */
		public void paintComponent(Graphics g) {
			// 背景を白でクリアする
			final Graphics2D g2 = (Graphics2D) g;
			g2.setBackground(Color.white);
			final Rectangle r = getBounds();

			g2.clearRect(0, 0, r.width, r.height);
		}
		// Scrollable methods

		public boolean getScrollableTracksViewportHeight() {
			return false;
		}
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}
		/**
		 * A block scroll moves one full visible page in the scroll direction, with a floor of 1 so
		 * an empty view still moves; for example, a visible height of 300 gives 300 for vertical
		 * scrolling.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			if (orientation == SwingConstants.VERTICAL) {
				int inc = visibleRect.height;
				return (inc > 0) ? inc : 1;
			} else {
				int inc = visibleRect.width;
				return (inc > 0) ? inc : 1;
			}
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return outer.scrollUnit;
		}
		// End Scrollable methods
	}

	/**
	 * Pixels per unit scroll step, read by MyJLayeredPane.getScrollableUnitIncrement.
	 */
	protected int scrollUnit = 50;
	protected boolean mousePressed = false;
	/**
	 * Guards mouseEntered so the placer hears only the first entry until mouseExited resets it.
	 */
	protected boolean mouseIsIn = false; /* for need to mouse_enter_event as primitive event */

	protected ShapeVCImpl dragShapeVC;

	/**
	 * Maps each registered non-drag shape model to its view-controller; link creation looks up its
	 * anchored shapes here.
	 */
	protected HashMap shapeVCsByModel;
	protected ShapePlacer placer;

	/**
	 * Set only through setMousePressedPoint; setMousePressed does not record the point.
	 */
	protected int mousePressedX;
	protected int mousePressedY;
	/**
	 * Maps a model class name to the class name of the view-controller to instantiate for it.
	 */
	protected Map vcMapByModel;

	static Class modelClass;

	/**
	 * Resolves CanvasModelImpl by name on the first call and caches it in the static field; if the
	 * class cannot be found, the error is rethrown as NoClassDefFoundError.
	 */
	protected Class getExpectedModelClass() {
		Class c = modelClass;

		if (c == null) {
			try {
				c = Class.forName("jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			modelClass = c;
		}

		return c;
	}

	/**
	 * Switching tools first drops the new placer's drag preview, then clears selection and handle
	 * state in the model, then adopts the placer's class-name map so newly created shapes match
	 * the tool.
	 */
	public void setPlacer(final ShapePlacer placer) {
		this.placer = placer;
		this.placer.removeDragShape();
		((CanvasModelImpl) model).removeFromSelectedAll(); /* selectedListをclear */
		((CanvasModelImpl) model).resetHandledShape(); /* modelHandleの選択解除 */
		setShapeMVCClassNames(placer.getShapeMVCClassNamesMap(), placer.getMainShapeModelClassName()); /* 生成するshape種類の設定 */
	}

	protected JComponent createComponent() {
		return new MyJLayeredPane(this);
	}

	/** Mouse Listener Interface */
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		final int px = e.getX();
		final int py = e.getY();
		mouseEntered(e, px, py);
	}

	/**
	 * These overloads take explicit coordinates, so callers can forward a point other than the
	 * event's own.
	 */
	protected void mouseEntered(MouseEvent e, final int px, final int py) {
		if (!mouseIsIn) {
			mouseIsIn = true;
			placer.mouseEnteredInCanvas(e, px, py);
		}
	}

	public void mouseExited(MouseEvent e) {
		final int px = e.getX();
		final int py = e.getY();
		mouseExited(e, px, py);
	}
	/**
	 * Always notifies the placer, even when no entry was recorded, and then re-arms mouseEntered.
	 */
	protected void mouseExited(MouseEvent e, final int px, final int py) {
		placer.mouseExitedFromCanvas();
		mouseIsIn = false;
	}

	public void mousePressed(final MouseEvent e) {
		mousePressed(e, this, e.getX(), e.getY());
	}

	/**
	 * The pressed flag is set first, so the placer already sees the pressed state while it handles
	 * the press.
	 */
	protected void mousePressed(final MouseEvent e, final SwingVCImpl sourcevc, final int px, final int py) {
		setMousePressed(e, px, py);
		placer.mousePressedInCanvas(e, sourcevc, px, py);
	}

	protected void setMousePressed(final MouseEvent e, final int px, final int py) {
		mousePressed = true;
		placer.setMousePressed(true);
	}

	protected void setMousePressedPoint(final int px, final int py) {
		mousePressedX = px;
		mousePressedY = py;
	}

	protected void setMouseReleased(final MouseEvent e) {
		mousePressed = false;
		placer.setMousePressed(false);
	}

	public void mouseReleased(MouseEvent e) {
		mouseReleased(e, this, e.getX(), e.getY());
	}
	/**
	 * The placer handles the release while the pressed flag is still true; the flag is cleared
	 * only afterwards.
	 */
	protected void mouseReleased(MouseEvent e, final SwingVCImpl sourcevc, final int px, final int py) {
		placer.mouseReleasedInCanvas(e, sourcevc, px, py);

		setMouseReleased(e);
	}

	/** MouseMotion Listener Interface */
	public void mouseDragged(final MouseEvent e) {
		mouseDragged(e, e.getX(), e.getY());
	}

	protected void mouseDragged(final MouseEvent e, final int px, final int py) {
		placer.mouseDraggedInCanvas(e, px, py);
	}

	public void mouseMoved(MouseEvent e) {
		mouseMoved(e, e.getX(), e.getY());
	}

	protected void mouseMoved(final MouseEvent e, final int px, final int py) {
		placer.mouseMovedInCanvas(e, px, py);
	}

	/**
	 * Returns null when no view-controller could be made; initializevc runs only on a successful
	 * instance.
	 */
	protected ShapeVCImpl createShapeVC(ShapeModelImpl model) {
		ShapeVCImpl vc = createShapeVCNotInitialized(model);
		if (vc != null) {
			vc.initializevc(model);
		}
		return vc;
	}

	/**
	 * Looks up the view-controller class name by the model's runtime class name and instantiates
	 * it through its no-argument constructor. A class with no entry yields a null name, which
	 * makes Class.forName throw NullPointerException; that exception is caught here like the
	 * reflection failures.
	 */
	protected ShapeVCImpl createShapeVCNotInitialized(ShapeModelImpl model) {
		// modelのclass名を取得し、そのmodelに対応したvc classを決定する
		try {
			final String className = model.getClass().getName();
			final Class clazz = Class.forName((String) vcMapByModel.get(className));
			return (ShapeVCImpl) clazz.newInstance();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// After any failure, prints the model class name and every registered key, so a name
		// mismatch in the map can be seen.
		System.out.println("createShapeVCNotInitialized: className=" + model.getClass().getName());

		System.out.println("vcMapByModel:begin");
		Iterator it = vcMapByModel.keySet().iterator();
		while (it.hasNext()) {
			final Object key = it.next();
			System.out.println("  key=" + key);
		}
		System.out.println("vcMapByModel:end");


		return null;
	}

	/**
	 * In-place name editor. Pressing Enter hides it, and losing focus commits its text to the
	 * shape and removes it from the canvas pane.
	 */
	public static class MyTextField extends JTextField implements ActionListener, FocusListener {
		protected CanvasVCImpl canvasVC;
		protected ShapeModelImpl shape;

		final CanvasVCImpl outer;

		public MyTextField(CanvasVCImpl impl, CanvasVCImpl canvasVC, ShapeModelImpl shape, String name, int column) {
			super(name, column);
			outer = impl;

			this.canvasVC = canvasVC;
			this.shape = shape;
			addActionListener(this);
			addFocusListener(this);
		}
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
		public void focusGained(FocusEvent e) {
		}
		public void focusLost(FocusEvent e) {
			// 入力を確定し、名前をshapeに設定する
			setVisible(false);
			canvasVC.component.remove(this);

			final String name = getText();
			shape.setName(name);
		}
	}

	/**
	 * Places the editor in DRAG_LAYER over the shape, inset 1 pixel at each side and centred
	 * vertically on the font height. For example, bounds (10,20,100,40) with a font height of 16
	 * give x=11, y=20+(40-16)/2=32, width 98 and height 16. All text is selected, so typing
	 * replaces the default name.
	 */
	protected void setShapeName(final ShapeModelImpl shape, final String name, final Rectangle r) {

		final JTextField tf = new MyTextField(this, this, shape, name, 10);

		tf.setFont(ShapeVCImpl.getDefaultFont());
		// JLayeredPane component
		component.add(tf, JLayeredPane.DRAG_LAYER, 0);
		// センタリング
		tf.setHorizontalAlignment(JTextField.CENTER);

		final FontMetrics fm = tf.getFontMetrics(tf.getFont());
		final int fh = fm.getHeight();
		final int w = r.width - 2;
		final int h = r.height;
		final int x = r.x + 1;
		final int y = r.y + (h - fh) / 2;
		tf.requestFocus();
		tf.setSelectionStart(0);
		tf.setSelectionEnd(tf.getText().length());
		tf.setBounds(x, y, w, fh);
	}

	protected void setDragShapeVC(final ShapeVCImpl dragShapeVC) {
		this.dragShapeVC = dragShapeVC;
		add(dragShapeVC);
	}

	/**
	 * Drag shapes go to DRAG_LAYER, links to their own layer, other shape view-controllers to
	 * their layer index, and non-shape children to DEFAULT_LAYER. Position 0 puts each newly added
	 * component in front of the others in its layer.
	 */
	protected void addGuiComponentPrimitive(SwingVCImpl child) {
		// dragShapeはDRAG_LAYER、linkはlinkのlayerに追加する
		if (child instanceof ShapeVCImpl) {
			final ShapeModelImpl shapeModel = (ShapeModelImpl) ((ShapeVCImpl) child).getModel();

			if (shapeModel.isForDrag()) {
				component.add(child.component, JLayeredPane.DRAG_LAYER, 0);
				return;
			} else if (shapeModel instanceof LinkModelImpl) {
				final LinkVCImpl linkvc = (LinkVCImpl) child;

				component.add(child.component, linkvc.getLayerIndex(), 0);
				return;
			}
			// else 落ち
		}

		Integer layer = JLayeredPane.DEFAULT_LAYER;

		if (child instanceof ShapeVCImpl) {
			final ShapeVCImpl vc = (ShapeVCImpl) child;
			layer = vc.getLayerIndex();
		}
		component.add(child.component, layer, 0);
	}

	/**
	 * Aspect 1 adds a shape, 3 removes it, and 61 detaches only the view-controller; any other
	 * aspect is ignored.
	 */
	public void update(Observable obserbable, final Object aspect) {
		Rectangle r; /* for set name */
		switch (((ModelImpl.AspectWrapper) aspect).getAspectInt()) {
			case 1 : {
					// shapeの追加
					ShapeVCImpl vc;
					ShapeModelImpl shape = (ShapeModelImpl) ((ModelImpl.AspectWithObject) aspect).getAspectObj();
					// VCの生成
					vc = createShapeVC(shape);
					if (vc == null) {
						break;
					}
					// A drag shape is kept only in dragShapeVC. It is not registered in the map
					// and gets no name editor or link wiring.
					if (shape.isForDrag()) {
						setDragShapeVC(vc);
						break;
					} else {
						shapeVCsByModel.put(shape, vc); /* register */
						// VCの親子関係を構築
						add(vc);
						if (shape.needToSetNameInitially()) {
							// set name
							r = vc.getGUIBounds();
							setShapeName(shape, shape.getDefaultName(), r);
						}
					}
					// Attaches the view-controller of each anchored shape in index order and then
					// recomputes the anchor points, so those shapes must already be registered in
					// shapeVCsByModel.
					if (shape instanceof LinkModelImpl) {
						final int n = ((LinkModelImpl) shape).getMaxAnchorNum();
						for (int i = 0; i < n; ++i) {
							final ShapeModelImpl shape1 = ((LinkModelImpl) shape).getShapeOf(i);
							final ShapeVCImpl shapeVC1 = (ShapeVCImpl) shapeVCsByModel.get(shape1);
							((LinkVCImpl) vc).addLastVC(shapeVC1);
						}
						((LinkVCImpl) vc).updateVisualAnchorPoints();
					}
					break;
				}
			case 3 : {
					// shapeの削除
					ShapeModelImpl shape = (ShapeModelImpl) ((ModelImpl.AspectWithObject) aspect).getAspectObj();
					// A drag shape is removed through the single dragShapeVC field, not through
					// the map.
					if (shape.isForDrag()) {
						removeChild(dragShapeVC/*vcからの親子関係の解消*/);
					} else {
						ShapeVCImpl shapevc;
						shapevc = (ShapeVCImpl) shapeVCsByModel.get(shape);
						if (shapevc != null) {
							removeChild(shapevc);
						}
					}
					break;
				}
			case 61 : {
					// GUI部品は残してVCの親子関係のみ解消する
					ShapeModelImpl shape = (ShapeModelImpl) ((ModelImpl.AspectWithObject) aspect).getAspectObj();
					// Passing false leaves the component on the canvas and keeps the map entry;
					// only the view-controller parent link is undone.
					ShapeVCImpl shapevc = (ShapeVCImpl) shapeVCsByModel.get(shape);
					removeChild(shapevc, false);
					break;
				}
			default :
				break;
		}
	}

	/** called from removeChild */
	private void removeShapeVC(final ViewControllerImpl subVC, final boolean forGUIComp) {
		// Only a full removal hides the component, removes it from the pane and drops the map
		// entry. A matching drag shape reference is cleared in both cases.
		if (forGUIComp) {
			if (subVC instanceof SwingVCImpl) {
				final SwingVCImpl swingvc = (SwingVCImpl) subVC;
				final JComponent c = swingvc.getGuiComponent();
				if (c != null) {
					c.setVisible(false);
					component.remove(c);
				}
			}
			if (subVC instanceof ShapeVCImpl) {
				shapeVCsByModel.remove(subVC.getModel());
			}
		}
		if (dragShapeVC == subVC) {
			dragShapeVC = null;
		}
	}

	/**
	 * GUI and map cleanup runs before the superclass undoes the parent link.
	 */
	protected void removeChild(final ViewControllerImpl subVC, final boolean forGUIComp) {
		removeShapeVC(subVC, forGUIComp);
		super.removeChild(subVC);
	}

	public void removeChild(final ViewControllerImpl subVC/*vcからの親子関係の解消*/
	) {
		removeChild(subVC, true);
	}

	public ShapeVCImpl getFromShapeVCByModel(ShapeModelImpl shape) {
		return (ShapeVCImpl) shapeVCsByModel.get(shape);
	}

	public void putToShapeVCsByModel(ShapeModelImpl shape, ShapeVCImpl vc) {
		shapeVCsByModel.put(shape, vc);
	}

	/*
		  ShapePlacerが必要なイベントを設定する項目群始，ここから
		 */
	protected boolean needMouseDraggedEventOfSubVCs() {
		return placer.isNeedMouseDraggedEvent();
	}
	protected boolean needMouseMovedEventOfSubVCs() {
		return placer.isNeedMouseMovedEvent();
	}
	protected boolean needMousePressedEventOfSubVCs() {
		return placer.isNeedMousePressedEvent();
	}
	protected boolean needMouseReleasedEventOfSubVCs() {
		return placer.isNeedMouseReleasedEvent();
	}
	protected boolean needMouseEnteredEventOfSubVCs() {
		return placer.isNeedMouseEnteredEvent();
	}
	protected boolean needMouseEnteredEventAfterSubVCs() {
		return placer.isNeedMouseEnteredEventAfterSubVCs();
	}
	protected boolean isNeedSetMousePressedAfterSubVCs() {
		return placer.isNeedSetMousePressedAfterSubVCs();
	}
	protected boolean needMouseExitedEventOfSubVCs() {
		return placer.isNeedMouseExitedEvent();
	}
	//ShapePlacerが必要なイベント設定項目群

	protected void printGUIComponentTree() {
		JComponent c = this.component;
		int level = 0;
		printGUIComponentTree(c, level);
	}

	protected void printVCTree() {
		int level = 0;
		printVCTree(this, level);
	}

	/**
	 * Recursively prints the view-controller tree, indenting two spaces per depth level.
	 */
	protected void printVCTree(ViewControllerImpl vc, int level) {

		if (vc != null) {
			for (int i = 0; i < level; ++i) {
				System.out.print("  ");
			}
			System.out.println("vc:" + vc);
			++level;
			for (Iterator it = vc.getSubsIterator(); it.hasNext();) {
				final ViewControllerImpl vc1 = (ViewControllerImpl) it.next();
				printVCTree(vc1, level);
			}
		}
	}

	/**
	 * Assumes every child is a JComponent, because each one is cast before recursing.
	 */
	protected void printGUIComponentTree(JComponent c, int level) {

		if (c != null) {
			for (int i = 0; i < level; ++i) {
				System.out.print("  ");
			}
			System.out.println(" c:" + c);
			++level;
			final int n = c.getComponentCount();
			for (int i = 0; i < n; ++i) {
				final JComponent c1 = (JComponent) c.getComponent(i);
				printGUIComponentTree(c1, level);
			}
		}
	}

	/**
	 * Replaces the whole map with a single entry instead of adding to the existing map.
	 */
	public void setShapeMVCClassName(final String modelClassName, /*CanvasModelと分離*/
			final String vcClassName) {
		((CanvasModelImpl) model).setShapeModelClassName(modelClassName);
		vcMapByModel = new HashMap();
		vcMapByModel.put(modelClassName, vcClassName);
	}

	// map
	public void setShapeMVCClassNames(final Map map, final String modelClassName) {
		// Copies the given map, so later changes to the caller's map do not affect this canvas; a
		// null map leaves no map at all.
		vcMapByModel = map != null ? new HashMap(map) : null;
		((CanvasModelImpl) model).setShapeModelClassName(modelClassName);
	}

	public Map  getShapeMVCMap() {
		return vcMapByModel == null ? null : vcMapByModel;
	}

	/**
	 * Stores the given map itself, without copying it, unlike setShapeMVCClassNames.
	 */
	public void setShapeMVCMap(final Map map) {
		vcMapByModel = map;
	}

	// pointerモードの時のみ削除する
	public int deleteSelectedShapes() {
		if (placer instanceof ShapePlacerPointer) {
			return ((CanvasModelImpl) model).removeSelectedShapes();
		} else {
			return 0;
		}
	}

	/**
	 * Cancelling the dialog prints nothing. A print failure is rethrown when interactive and only
	 * logged otherwise.
	 */
	public void printCanvas(boolean interactive) throws PrinterException {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (PrinterException pe) {
				if (interactive) {
					throw pe;
				} else {
					System.out.println("Error printing: " + pe);
				}
			}
		}
	}

	public void debugPrint(String msg) {
		System.out.println(msg);
		debugPrint();
	}

	public void debugPrint() {
		System.out.println("---printVCs---");
		printVCTree();
		System.out.println("---printGUIcomps---");
		printGUIComponentTree();
		System.out.println("---printSelectedShapes---");
		printSelectionInfo();
		System.out.println("---printShapeVCsByModel---");
		printShapeVCsByModel();
	}

	/**
	 * The image has the component's current size, so a width or height of 0 makes the
	 * BufferedImage constructor throw. The image is filled white before painting, so areas the
	 * canvas leaves unpainted stay white.
	 */
	public BufferedImage getBufferedImage(int imageType) {

		final int w = getGuiComponent().getWidth();
		final int h = getGuiComponent().getHeight();

		final BufferedImage bi = new BufferedImage(w, h, imageType);
		final Graphics2D g2 = bi.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, w, h);
		// Double buffering is switched off so that paint draws straight into the given graphics;
		// it is switched back on for the component's repaint manager afterwards.
		disableDoubleBuffering(this.component);
		component.paint(g2);
		enableDoubleBuffering(this.component);

		return bi;
	}

	/**
	 * Only page index 0 exists. The canvas is painted at the page's imageable origin with no
	 * scaling.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex > 0) {
			return (NO_SUCH_PAGE);
		} else {
			Graphics2D g2d = (Graphics2D) g;
			// offset
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			disableDoubleBuffering(this.component);
			component.paint(g2d);
			enableDoubleBuffering(this.component);
			return (PAGE_EXISTS);
		}
	}

	public static void disableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

	public static void enableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}

	public void printSelectionInfo() {
		final CanvasModelImpl canvas = (CanvasModelImpl) getModel();
		final Iterator it = canvas.getSelectedListIterator();

		while (it.hasNext()) {
			final ShapeModelImpl shape = (ShapeModelImpl) it.next();
			System.out.println("  shape:" + shape);
		}
	}

	/**
	 * Prints each map entry with its model's selection state; every key is assumed to be a
	 * ShapeModelImpl.
	 */
	public void printShapeVCsByModel() {

		for (Iterator it = shapeVCsByModel.keySet().iterator(); it.hasNext();) {
			final Object key = it.next();
			final Object value = shapeVCsByModel.get(key);
			System.out.println("  key:" + key + ", value=" + value);
			final ShapeModelImpl model = (ShapeModelImpl) key;
			System.out.println("  selectState=" + model.getSelectState());
		}

	}

	/**
	 * Grouping and ungrouping run only in pointer mode; with any other tool these methods do
	 * nothing.
	 */
	public void groupSelectedShapes() {
		if (placer instanceof ShapePlacerPointer) {
			final CanvasModelImpl c = (CanvasModelImpl) this.model;
			c.groupSelectedShapes();
		}
	}

	public void ungroupSelectedShapes() {
		if (placer instanceof ShapePlacerPointer) {
			final CanvasModelImpl c = (CanvasModelImpl) this.model;
			c.ungroupSelectedShapes();
		}
	}

	/**
	 * Registers the sub view-controller through the superclass's protected add.
	 */
	public void addForDisposeGroup(final ViewControllerImpl subVC) {
		super.addProtected(subVC);
	}

	public boolean isMouseIn() {
		return mouseIsIn;
	}
}
