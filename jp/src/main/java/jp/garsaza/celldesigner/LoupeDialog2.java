/*
 * Shows a small non-modal bird's-eye view of the current model. The whole model is scaled to fit a
 * fixed canvas and drawn off-screen, and a red rectangle marks the part visible in the main view.
 * setModelSize builds a model-to-canvas transform and its inverse; painting uses the first one,
 * then refreshes the red frame from the model's view area and zoom. Clicking or dragging maps the
 * point back through the inverse and scrolls the model view there. setSBModelFrame or
 * updateCurrentSBModelFrame must run before painting for the picture to be right.
 */
package jp.garsaza.celldesigner;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class LoupeDialog2 extends JDialog {
	private MainWindow mainWindow = null;
	private static final Dimension CANVAS_SIZE = new Dimension(220, 170);
	/**
	 * A 10-pixel margin on each side leaves 200x150 pixels for the model.
	 */
	private static final Insets OFFSET = new Insets(10, 10, 10, 10);
	private static final Color symbolDefaultColor = new Color(0, 0, 0, 127);
    private static final RenderingHints hints = new RenderingHints(
        RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON
    ); 
    private static final BasicStroke stroke = new BasicStroke(1.0f);

	/**
	 * Scale from model to canvas pixels; it stays 0 until setModelSize runs.
	 */
	private double ratioval = 0.0;
	private Dimension model_size = null;
	private Rectangle modelCanvas = new Rectangle();
	/**
	 * Red frame in canvas pixels.
	 */
	private Rectangle viewFrame = new Rectangle();
	private AffineTransform transform = new AffineTransform();
	private AffineTransform inverseTransform = new AffineTransform();
	
	private JPanel canvas = new MyCanvas(this);
	private SBModelFrame modelframe = null;
	
	static class MyCanvas extends JPanel {
		private Image backGrp;
		private final Rectangle canvasRect;
		final LoupeDialog2 loupe;
		
		public MyCanvas(LoupeDialog2 loupe) {
			this.loupe = loupe;
			backGrp = null;
			canvasRect = new Rectangle(new Point(0,0), CANVAS_SIZE);
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					MyCanvas.this.mouseClicked(e);
				}
			});
			// Dragging uses the click handler, so the view follows the pointer while the button is
			// held.
			addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent e) {
					MyCanvas.this.mouseClicked(e);
				}
			});
			setOpaque(true);
		}

		public void paint(Graphics g1) {
			// The buffer is made on first paint and reused; its size is fixed to CANVAS_SIZE.
			if(backGrp == null)
				backGrp = createImage(CANVAS_SIZE.width, CANVAS_SIZE.height);
			Graphics2D g = (Graphics2D) backGrp.getGraphics();
			g.addRenderingHints(hints);
			g.setStroke(stroke);
			// With no model the buffer is not redrawn, and only the red frame is painted over it.
			if(loupe.modelframe != null) {
				g.setColor(Color.GRAY);
				g.fill(canvasRect);
				g.setColor(Color.WHITE);
				g.fill(loupe.modelCanvas);
				g.setColor(symbolDefaultColor);
				loupe.modelframe.paintSymbol(g, loupe.transform);
				// The frame is refreshed after the symbols and before it is drawn below, so it
				// shows the current scroll and zoom.
				loupe.updateViewFrame();
			}
			g.dispose();
			g1.drawImage(backGrp, getInsets().left, getInsets().top, this);
			Graphics2D g2 = (Graphics2D) g1;
			g2.setStroke(stroke);
			g2.setColor(Color.RED);
			g2.draw(loupe.viewFrame);
		}
		public void update(Graphics g) {
			paint(g);
		}
		final void mouseClicked(MouseEvent e) {
			if(loupe.modelframe == null)
				return;
			Point clickedPoint = e.getPoint();
			// Moving half a frame up and left makes the clicked point the centre of the new view:
			// frame 40x30, click (100,80) gives (80,65) before inverse mapping.
			Point2D.Double point = new Point2D.Double(
				clickedPoint.x-loupe.viewFrame.width/2.0,
				clickedPoint.y-loupe.viewFrame.height/2.0);
			loupe.inverseTransform.transform(point, point);
			loupe.modelframe.scrollView(point.x, point.y);
			repaint();
		}
	}
	public LoupeDialog2(MainWindow frame) {
		super(frame, false);
		mainWindow = frame;
		try  {
			createUI();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void createUI() throws Exception {
		setTitle("Bird's Eye View");
		canvas.setPreferredSize(CANVAS_SIZE);
		setResizable(false);
		setContentPane(canvas);
		pack();
		Insets dInsets = getInsets();
		setSize(CANVAS_SIZE.width + dInsets.left + dInsets.right,
			CANVAS_SIZE.height + dInsets.top + dInsets.bottom);
	}
	public void setSBModelFrame(SBModelFrame frame) {
		modelframe = frame;
		setModelSize();
	}
	public void clearSBModelFrame() {
		modelframe = null;
	}
	public void updateCurrentSBModelFrame() {
		modelframe = mainWindow.getCurrentModel();
		setModelSize();
	}
	
	/**
	 * The smaller ratio keeps the whole model inside the margins. Model 1000x500: 200/1000=0.2 and
	 * 150/500=0.3 give 0.2, a 200x100 area at (10,35). A model point then maps to (10+0.2x,
	 * 35+0.2y); the inverse subtracts the offset first and then multiplies by 5.
	 */
	private void setModelSize() {
		if(modelframe != null) {
			model_size = modelframe.getModelSize();
			double wratio = (double)(CANVAS_SIZE.width - OFFSET.left - OFFSET.right) / model_size.width;
			double hratio = (double)(CANVAS_SIZE.height - OFFSET.top - OFFSET.bottom) / model_size.height;
			ratioval = wratio < hratio ? wratio: hratio; 
			modelCanvas.width = (int) (model_size.width * ratioval);
			modelCanvas.height = (int) (model_size.height * ratioval);
			modelCanvas.x = (CANVAS_SIZE.width - modelCanvas.width)/2;
			modelCanvas.y = (CANVAS_SIZE.height - modelCanvas.height)/2;
			transform.setToTranslation(modelCanvas.x, modelCanvas.y);
			transform.scale(ratioval, ratioval);
			double rinv = 1.0/ratioval;
			inverseTransform.setToScale(rinv, rinv);
			inverseTransform.translate(-modelCanvas.x, -modelCanvas.y);
		}
	}
	/**
	 * The view area is divided by the zoom scale before scaling to the canvas. Area
	 * (200,100,400,300), zoom 2, ratio 0.2, offset (10,35) gives a 40x30 frame at (30,45).
	 */
	private void updateViewFrame() {
		if(modelframe != null) {
			Rectangle rect = modelframe.getCurrentLogicalViewArea();
			double zoom = modelframe.getZoomScale();
			zoom = 1.0/zoom;
			viewFrame.width = (int)(rect.width * ratioval*zoom);
			viewFrame.height = (int)(rect.height * ratioval*zoom);
			viewFrame.x = modelCanvas.x + (int)(rect.x * ratioval*zoom);
			viewFrame.y = modelCanvas.y + (int)(rect.y * ratioval*zoom);
		}
	}
	/**
	 * With a model set, the next paint replaces these values through updateViewFrame.
	 */
	public void setViewSize(Dimension size) {
		viewFrame.width = size.width;
		viewFrame.height = size.height;
		if(isVisible()) repaint();
	}
	public void setViewSPoint(Point point) {
		viewFrame.x = point.x;
		viewFrame.y = point.y;
		if(isVisible()) repaint();
	}
	/**
	 * Prints the click point before and after inverse mapping; it does not scroll. The result is
	 * written back into the same integer Point, so it is rounded.
	 */
	void this_mouseClicked(MouseEvent e) {
		Point clickedPoint = e.getPoint();
		System.out.println("LoupeDialog.this_mouseClicked: "+clickedPoint);
		inverseTransform.transform(clickedPoint, clickedPoint);
		System.out.println("LoupeDialog.this_mouseClicked: "+clickedPoint);
	}
}
