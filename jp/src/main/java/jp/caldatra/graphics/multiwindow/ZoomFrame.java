/*
 * Draws content that a subclass paints in logical coordinates onto an offscreen image, using a
 * scale-and-translate transform, and lets the user zoom, scroll and hand-drag the view. The inner
 * Transformer holds the scale, the screen-pixel position of the logical origin (viewX, viewY) and
 * the logical content size, and converts points between screen and logical coordinates. Keys,
 * mouse drags, the wheel and the scrollbars all update the Transformer and then call
 * repaintFrameContents. That method redraws the offscreen image through paintLogicalContents and
 * asks the panel to copy it to the screen. Outside hand mode, mouse events are converted to
 * logical coordinates and passed to the registered ZoomFrameListeners. When code sets scrollbar
 * values itself, it first disables the ScrollbarListener, so each change moves the view and
 * repaints only once.
 */
package jp.caldatra.graphics.multiwindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.util.Debug;
import jp.garsaza.celldesigner.Preference;

/**
 * <p>
 * Transformerクラスの拡大縮小座標変換を適用したページを描画する機能を持つFrameクラス.<br>
 * 論理座標での描画内容は継承クラスで実装する.<br>
 * </p>
 */
public abstract class ZoomFrame extends MultiWindowFrame {
	/**
	 * Drawing model read by the panel's paint for the move and select overlays; it must be set
	 * before the panel is first painted, because paint calls it directly.
	 */
	private GStructure structure;

	public void setStructure(GStructure structure) {
		this.structure = structure;
	}

	/**
	 * OffScreenImageを描画提供する.
	 */
	private static class OffscreenPanel extends JPanel {
		/**
		 * Owning frame; this static nested class reaches the frame's private transformer,
		 * structure, debug state and scrollbars through this reference.
		 */
		final ZoomFrame zoomFrame;
		/**
		 * Replaced rather than mutated when the image is remade; release sets it to null, so
		 * getOffscreenSize returns null until remakeOffscreen succeeds again.
		 */
		private Dimension offScreenSize; // 幅・長さ
		private BufferedImage offScreenImage; // オフスクリーンイメージ
		private Graphics2D g2; // オフスクリーングラフィック
		/**
		 * Size of the last allocated image; remakeOffscreen skips reallocation while the panel
		 * size matches these.
		 */
		private int prevW, prevH;

		public OffscreenPanel(ZoomFrame frame) {
			// Starts at 0x0, so no image exists until setNewSize or a resize gives both sides a
			// positive length.
			this(frame, 0, 0);
		}

		/**
		 * コンストラクタ
		 * @param frame 所属するフレーム
		 * @param width 幅
		 * @param height 長さ
		 */
		public OffscreenPanel(ZoomFrame frame, int width, int height) {
			this.zoomFrame = frame;
			// オフスクリーンイメージの作成
			this.offScreenSize = new Dimension(0, 0);
			this.offScreenImage = null;
			this.g2 = null;
			this.prevW = 0;
			this.prevH = 0;

			setLayout(new BorderLayout());
			// Called last, after the fields are reset, because remakeOffscreen reads prevW and
			// prevH and release touches g2 and the image.
			setNewSize(width, height);
		}

		/**
		 * オフスクリーングラフィックの取得
		 * @return オフスクリーングラフィック
		 */
		public Graphics2D getOffscreenGraphics() {
			// The hint is applied again on each call, so a change to Preference.antialias affects
			// the next draw into the shared offscreen graphics; returns null while no image
			// exists.
			setAntialias(g2);
			return g2;
		}

		/**
		 * オフスクリーンのサイズ取得
		 * @return オフスクリーンのサイズ
		 */
		protected Dimension getOffscreenSize() {
			return offScreenSize;
		}

		/**
		 * オフスクリーンのサイズを取得
		 * @return 望まれるサイズ
		 */
		public Dimension getPreferredSize() {
			// Reports the image size as the preferred size, so layout sees 0x0 before the first
			// image is built.
			return offScreenSize;
		}

		/**
		 * 再描画.
		 * 所定のイメージをスクリーンイメージとして描画する.
		 */
		public void paint(Graphics graphics) {
			if (offScreenImage != null) {
				// Works on a copy of the Graphics, so the transform and hints changed below do not
				// leak into the caller's context; the copy is disposed at the end.
				Graphics2D g2 = (Graphics2D) graphics.create();

				// オフスクリーンイメージを転送
				g2.drawImage(offScreenImage, 0, 0, this);
				setAntialias(g2);

				// In move mode, links are drawn over the copied image, limited to the structure's
				// repaint area, padded by getClipArea and cut to the visible logical area; the
				// offscreen image itself is not changed.
				if (zoomFrame.structure.isMoveMode()) {
					Rectangle2D rect = zoomFrame.structure.getRepaintArea();
					if (rect != null) {
						// The device transform is saved so the logical transform can be undone
						// before the debug frame below, which is drawn in panel pixels.
						AffineTransform af = g2.getTransform();

						AffineTransform at = zoomFrame.transformer.getAffineTransform();
						g2.transform(at);

						rect = zoomFrame.transformer.getClipArea(rect);
						Rectangle2D clip = zoomFrame.transformer.getLogicalViewArea();
						// createIntersection returns a new rectangle, so the shared clipArea and
						// viewArea objects are left as they were.
						rect = clip.createIntersection(rect);

						zoomFrame.structure.drawLink(g2, rect);
						if (zoomFrame.isDebug) {
							g2.setColor(Color.GREEN);
							g2.drawRect((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth() - 1, (int) rect.getHeight() - 1);
						}
						g2.setTransform(af);
					}
				} else if (zoomFrame.structure.isSelectMode()) {
					// In select mode, the selection rectangle is drawn in logical coordinates over
					// the copied image.
					AffineTransform af = g2.getTransform();

					AffineTransform at = zoomFrame.transformer.getAffineTransform();
					g2.transform(at);

					zoomFrame.structure.drawSelectRect(g2);
					g2.setTransform(af);
				}
				if (zoomFrame.isDebug) {
					g2.setColor(Color.blue);
					g2.drawRect(0, 0, offScreenImage.getWidth() - 1, offScreenImage.getHeight() - 1);
					g2.drawString("show repaint area", 0, 12);
					// The cyan outline shows the last area passed to repaintLogicalArea, in window
					// pixels; it is cleared after drawing, so it shows again only after a new
					// partial repaint.
					if (zoomFrame.lastRepaintRect != null) {
						g2.setColor(Color.cyan);
						g2.drawRect(
							zoomFrame.lastRepaintRect.x,
							zoomFrame.lastRepaintRect.y,
							zoomFrame.lastRepaintRect.width - 1,
							zoomFrame.lastRepaintRect.height - 1);
						zoomFrame.lastRepaintRect = null;
					}
				}
				g2.dispose();
			}
			zoomFrame.scrollbarV.repaint();
			zoomFrame.scrollbarH.repaint();
		}

		/**
		 * Graphicsとオフスクリーンイメージを破棄する.
		 */
		public void release() {
			// Leaves the panel with no image and a null size; getOffscreenGraphics returns null
			// until remakeOffscreen builds a new image.
			offScreenSize = null;
			if (g2 != null) {
				g2.dispose();
			}
			g2 = null;
			if (offScreenImage != null) {
				offScreenImage.flush();
				offScreenImage = null;
			}
		}

		/**
		 * オフスクリーンを再作成する.
		 */
		public synchronized void remakeOffscreen() {
			// Reallocates only when the real panel size differs from the last allocated size and
			// both sides are positive. For example, 400x300 to 400x300 does nothing, and a shrink
			// to zero height keeps the old image and the old prev values.
			int width = super.getSize().width;
			int height = super.getSize().height;
			if (prevW != width || prevH != height) {
				if (width > 0 && height > 0) {
					release();
					// The old contents are not copied, so each caller repaints the whole view
					// afterwards, as OffscreenResizer, updateScale and setLogicalSize do.
					offScreenImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
					offScreenSize = new Dimension(width, height);
					// The single Graphics2D created here is reused for all offscreen drawing until
					// the next release.
					g2 = offScreenImage.createGraphics();
					setAntialias(g2);
					prevW = width;
					prevH = height;
				}
			}
		}

		public void setNewSize(int width, int height) {

			// Sets the component size directly, so the new image matches it at once, before any
			// layout runs.
			super.setSize(width, height);
			remakeOffscreen();
		}

		private void setAntialias(Graphics2D g2) {
			if (g2 != null) {
				setAntialias(g2, Preference.antialias);
			}
		}
		private void setAntialias(Graphics2D g2, boolean on) {
			if (on) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			} else {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			}
		}
	}

	/**
	 * このFrameサイズ変更時にオフスクリーンのサイズを変更するためのリスナ.
	 */
	private static class OffscreenResizer extends ComponentAdapter {
		final ZoomFrame zoomFrame;

		OffscreenResizer(ZoomFrame frame) {
			this.zoomFrame = frame;
		}
		/**
		 * Registered on the panel, so it runs when the panel's size changes. The order matters:
		 * the scrollbars are fitted to the new client size first, validate lays out the remaining
		 * space, then the image is resized to the panel and fully repainted.
		 */
		public void componentResized(ComponentEvent e) {
			zoomFrame.transformer.relocateScrollBars();
			zoomFrame.validate();
			zoomFrame.panel.remakeOffscreen();
			zoomFrame.repaintFrameContents();
		}
	}

	/**
	 * 水平・垂直スクロールバー発生時に、コーナーに埋めるためのPanel.
	 */
	private static class CornerPanel extends JPanel {
		final ZoomFrame zoomFrame;
		/**
		 * When true, the corner takes the vertical bar's width and the horizontal bar's height, so
		 * the horizontal bar stops short of the vertical one; when false it takes no space.
		 */
		boolean isExpanding;

		CornerPanel(ZoomFrame frame) {
			this.zoomFrame = frame;
			this.isExpanding = false;
		}
		public void expand(boolean b) {
			isExpanding = b;
		}
		public Dimension getPreferredSize() {
			if (isExpanding) {
				return new Dimension(zoomFrame.scrollbarV.getPreferredSize().width, zoomFrame.scrollbarH.getPreferredSize().height);
			} else {
				return new Dimension(0, 0);
			}
		}
		/**
		 * getSize is overridden as well, so callers reading the size get 0x0 while the corner is
		 * collapsed, whatever size layout assigned.
		 */
		public Dimension getSize() {
			if (isExpanding) {
				return new Dimension(zoomFrame.scrollbarV.getSize().width, zoomFrame.scrollbarH.getSize().height);
			} else {
				return new Dimension(0, 0);
			}
		}
	}

	/**
	 * A logical point (x, y) appears at screen (viewX + x*scale, viewY + y*scale), and
	 * toLogicalPoint inverts this mapping. Several methods return shared objects (at, lp, r3,
	 * clipArea, viewArea) that their next call overwrites, so callers copy them if they keep them.
	 */
	public class Transformer {

		private AffineTransform at = new AffineTransform();
		private double logicalWidth = 0;
		private double logicalHeight = 0;

		/**
		 * updateScale and relocateScrollBars change it while moving the view with it;
		 * setScalingVal changes it alone.
		 */
		private double scale = 1.0;

		/**
		 * 論理座標の原点(0,0)を表示位置の何処に設定するかを表現する.
		 * ゼロを指定すると、原点が左上に位置する.
		 */
		private double viewX = 0;
		private double viewY = 0;

		/**
		 * Reused result of toLogicalPoint.
		 */
		Point2D.Double lp = new Point2D.Double();

		/**
		 * Scratch rectangles for onWindow: r1 is the transformed area, r2 the offscreen bounds,
		 * and r3 their intersection, which is returned.
		 */
		Rectangle r1 = new Rectangle();
		Rectangle r2 = new Rectangle();
		Rectangle r3 = new Rectangle();

		/**
		 * Reused result of getClipArea.
		 */
		private Rectangle2D.Double clipArea = new Rectangle2D.Double();
		// 可視領域は毎回生成せず、このオブジェクトを使い回す.
		private Rectangle2D.Double viewArea = new Rectangle2D.Double();

		/**
		 * 表示拡大率を0.5縮小する.
		 * 例えば拡大率が2.0ならば、1.5に設定する. 0.5以下では変更しない.
		 */
		public void decrementScale() {
			// Steps down by 0.5 only while the scale is above 0.5. From 1.0 one step gives 0.5 and
			// a further step is ignored; from 0.75 one step gives 0.25.
			if (scale > 0.5) {
				updateScale(scale - (0.5));
			}
		}

		public void setFitScale() {

		}

		public AffineTransform getAffineTransform() {
			// Rebuilt from the current origin and scale on each call: translate first, then scale,
			// so logical x maps to viewX + x*scale. For example, at scale 2 with viewX -100,
			// logical 80 lands at pixel 60.
			at.setToTranslation(viewX, viewY);
			at.scale(scale, scale);
			return at;
		}

		/**
		 * 提供されたrectangleを、拡大率を切り上げた整数値分だけ上下左右に膨張させた
		 * 再表示用のクリッピング領域を返す.<br>
		 */
		public Rectangle2D.Double getClipArea(Rectangle2D area) {
			// Pads by ceil(scale) logical units on each side. At scale 1.5, d is 2, so a 10x10
			// area at (5,5) becomes 14x14 at (3,3).
			double d = Math.ceil(scale);

			clipArea.x = area.getX() - d;
			clipArea.y = area.getY() - d;
			clipArea.width = area.getWidth() + (d * 2);
			clipArea.height = area.getHeight() + (d * 2);
			return clipArea;
		}

		/**
		 * 現在のフレーム可視領域を論理単位座標系(0,0スタート)で取得する
		 * 論理座標系上の領域を示す.
		 */
		public Rectangle2D.Double getLogicalViewArea() {

			// Divides the negated origin and the offscreen pixel size by the scale. For example,
			// an 800x600 image at scale 2 with viewX -200 and viewY 0 gives x 100, y 0, width 400,
			// height 300.
			Dimension dimension = panel.getOffscreenSize();
			double width = dimension.width;
			double height = dimension.height;

			if (scale == 0) {
				return null;
			}
			viewArea.x = -viewX / scale;
			viewArea.y = -viewY / scale;
			viewArea.width = width / scale;
			viewArea.height = height / scale;
			return viewArea;
		}

		/**
		 * 表示倍率を0.5拡大する.
		 */
		public void incrementScale() {
			updateScale(scale + (0.5));
		}

		/**
		 * 表示倍率を100%に設定する.
		 */
		public void resetScale() {
			updateScale(1.0);
		}

		/**
		 * 表示倍率をフィットスケールに設定する.
		 */
		public void fitScale() {

			// Adds back the space of any shown scrollbar, so the ratio is computed over the whole
			// client area. The smaller of the two ratios is used, so the content fits both ways; a
			// 600x400 area for 1200x400 content gives min(0.5, 1.0) = 0.5.
			Rectangle rect = getCurrentLogicalViewArea();
			double ratiow = (rect.width + (scrollbarV.isShowing() ? scrollbarV.getSize().width : 0)) / logicalWidth;
			double ratioh = (rect.height + (scrollbarH.isShowing() ? scrollbarH.getSize().height : 0)) / logicalHeight;
			double ratio = ratiow > ratioh ? ratioh : ratiow;

			updateScale(ratio);
		}

		/**
		 * 拡大率を変更可能であるかを返す.
		 * 正数を与えれば拡大可能かを、負数を与えれば縮小可能かを判定する.
		 */
		public boolean isAbleToChangeScale(int relativeScale) {
			// Matches the guards in incrementScale and decrementScale: zooming in is always
			// allowed, and zooming out is allowed while the scale is above 0.5. Zero counts as a
			// zoom-out query.
			if (relativeScale > 0) {
				// 拡大は常に許可する.
				return true;
			}
			// 現在のスケールが最低スケール以下の場合には縮小不能：false
			if (scale > 0.5) {
				return true;
			}
			return false;
		}

		private void memoryViewCenter() {
		}

		/**
		 * 指定された論理座標にViewを移動させる.
		 */
		public void moveToLogicalPoint(double x, double y) {

			// Puts logical (x, y) at the top-left of the view. A negative coordinate pins the
			// origin to 0, and a point too close to the far edge is pulled back so the content's
			// edge meets the view's edge. For example, width 1000, scale 1 and a 400 view: x 800
			// leaves only 200 pixels, so viewX becomes -600, not -800.
			Dimension dimension = panel.getOffscreenSize();
			double width = dimension.width;
			double height = dimension.height;

			if (x < 0) {
				viewX = 0;
			} else if ((logicalWidth - x) * scale < width) {
				viewX = -(((logicalWidth) * scale) - width);
			} else {
				viewX = -x * scale;
			}

			if (y < 0) {
				viewY = 0;
			} else if ((logicalHeight - y) * scale < height) {
				viewY = -(((logicalHeight) * scale) - height);
			} else {
				viewY = -y * scale;
			}

		}

		/**
		 * 指定されたViewのX座標(画面座標系)に表示位置を移動させる.
		 */
		public void moveToViewX(int viewx) {
			// Takes a screen-pixel origin, which is the negated scrollbar value; there is no
			// clamping here, and updateViewPosition clamps on the next full repaint.
			viewX = viewx;
		}

		/**
		 * 指定されたViewのY座標(画面座標系)に表示位置を移動させる.
		 */
		public void moveToViewY(int viewy) {
			viewY = viewy;
		}

		/**
		 * 論理座標の領域を拡大率と表示位置で画面座標に変換し、オフスクリーン領域と交差させた矩形を返す.
		 * 返す矩形は使い回されるオブジェクトである.
		 */
		public Rectangle onWindow(Rectangle2D.Double area) {

			// Each product is truncated on its own. For example, x 10.6 at scale 2 with viewX -5.5
			// gives (int)21.2 + (int)-5.5 = 21 - 5 = 16.
			r1.x = (int) (area.x * scale) + (int) viewX;
			r1.y = (int) (area.y * scale) + (int) viewY;
			r1.width = (int) (area.width * scale);
			r1.height = (int) (area.height * scale);

			Dimension dimension = panel.getOffscreenSize();
			r2.x = 0;
			r2.y = 0;
			r2.width = dimension.width;
			r2.height = dimension.height;
			// If the rectangles do not overlap, Rectangle.intersect leaves r3 with a width or
			// height of zero or less.
			Rectangle.intersect(r1, r2, r3);

			return r3;
		}

		/**
		 * 拡大率を外部から強制的に変更する.
		 */
		public synchronized void setScalingVal(double scalingValue) {
			// Changes only the scale; viewX, viewY and the scrollbars keep their values until
			// relocateScrollBars or a full repaint adjusts them.
			this.scale = scalingValue;
		}
		public synchronized double getScalingVal() {
			return this.scale;
		}

		/**
		 * リサイズ後のスクロールバーの位置や可視状態を調整する.<br>
		 * 同時にそれらの希望サイズを変更する.
		 * このメソッド内では内容の再描画を行わないため呼び出し元で適切にRepaintを行うこと.<br>
		 */
		private synchronized boolean relocateScrollBars() {
			// Passes the current scale, so the ratio below is 1 and only the scrollbars and the
			// clamping change.
			return relocateScrollBars(scale);
		}

		/**
		 * 指定したスケール値を設定し、スクロールバーの位置や可視状態を調整する.<br>
		 * このメソッド内では内容の再描画を行わないため呼び出し元で適切にRepaintを行うこと.<br>
		 * スクロールバーの可視状態が変化した場合にtrueを返す.
		 */
		private synchronized boolean relocateScrollBars(double theScale) {

			// The listener is off while scrollbar values are set below, so those changes do not
			// move the view again or start a repaint; it is turned back on at the end in every
			// case.
			scrollListener.setEnabled(false);

			boolean isChanged = false;

			if (panel != null) {

				// The client size is the frame size minus the insets and, when shown, the status
				// bar height; the scrollbars are not subtracted here.
				Dimension dimension = getSize();
				Insets insets = getInsets();
				double clientW = dimension.width - insets.left - insets.right;
				double clientH = dimension.height - insets.top - insets.bottom - (isStatusBarVisible ? statusBar.getSize().height : 0);
				double centerX = clientW * 0.5;
				double centerY = clientH * 0.5;

				double oldScale = scale;
				scale = theScale;

				// 表示領域の中心を基準に拡大縮小する
				double ratio = scale / oldScale;
				// Zooms about the client centre by scaling the origin's offset from it. For
				// example, with centre 300 and viewX -100, going from scale 1 to 2 gives 300 +
				// 2*(-400) = -500, and logical 400, which was at pixel 300, stays at pixel 300.
				viewX = (centerX) + ratio * (viewX - centerX);
				viewY = (centerY) + ratio * (viewY - centerY);

				// Visibility before the change. The method returns true when either bar was added
				// or removed, and updateScale then remakes the image.
				boolean oldV = scrollbarV.isShowing();
				boolean oldH = panelScrollbarH.isShowing();
				boolean newV = false;
				boolean newH = false;

				// Both bars are removed and re-added only where needed, so a bar that is no longer
				// needed drops out of the layout.
				scrollPanel.remove(scrollbarV);
				scrollPanel.remove(panelScrollbarH);

				// 縦横両方のスクロールバーが必要な場合にコーナーパネルを表示する
				if (clientH < (logicalHeight * scale) && clientW < (logicalWidth * scale)) {
					// The corner fills only when content overflows both ways, that is, when both
					// bars will show.
					cornerPanel.expand(true);
				} else {
					cornerPanel.expand(false);
				}

				// 縦スクロールバーの調整
				if (clientH < (logicalHeight * scale)) {

					// スクロール範囲の設定
					scrollbarV.setMaximum((int) (logicalHeight * scale));

					// 可視範囲の設定
					double offset = 0;
					// 横スクロールバーも表示される場合は、その高さ分を可視範囲から除く.
					if (clientW < (logicalWidth * scale)) {
						offset = panelScrollbarH.getSize().height;
					}
					// If the origin has scrolled past the point where the content's bottom meets
					// the client bottom, it is pulled back and also lifted by the horizontal bar's
					// height. For example, with client 500, content 1000 and bar 16, a viewY below
					// -500 becomes -516.
					if ((viewY) < (clientH - (logicalHeight * scale))) {
						viewY = (clientH - (logicalHeight * scale)) - offset;
					}

					double ext = clientH - offset;
					// The scrollbar value is the negated origin; the visible amount leaves out the
					// horizontal bar's height when that bar also shows.
					scrollbarV.setValue(-(int) viewY);
					scrollbarV.setVisibleAmount((int) ext);
					// The vertical bar goes straight to scrollPanel's east side, while the
					// horizontal bar is added inside panelScrollbarH together with the corner.
					scrollPanel.add(scrollbarV, BorderLayout.EAST);
					newV = true;
				}
				// 横スクロールバーの調整
				if (clientW < (logicalWidth * scale)) {

					// スクロール範囲の設定
					scrollbarH.setMaximum((int) (logicalWidth * scale));

					// 可視範囲の設定
					double offset = 0;
					// 縦スクロールバーも表示される場合は、その幅分を可視範囲から除く.
					if (clientH < (logicalHeight * scale)) {
						offset = scrollbarV.getSize().width;
					}

					// Same clamp on the horizontal axis, with the vertical bar's width as the
					// offset.
					if ((viewX) < (clientW - (logicalWidth * scale))) {
						viewX = (clientW - (logicalWidth * scale)) - offset;
					}

					double ext = clientW - offset;
					scrollbarH.setValue(-(int) viewX);
					scrollbarH.setVisibleAmount((int) ext);
					scrollPanel.add(panelScrollbarH, BorderLayout.SOUTH);
					newH = true;
				}
				isChanged = ((oldV != newV) || (oldH != newH));
			}
			scrollPanel.repaint();
			scrollListener.setEnabled(true);
			return isChanged;
		}

		/**
		 * このフレームに表示する内容のサイズを設定する.
		 */
		public void setLogicalSize(double lw, double lh) {
			// Only stores the size; the frame's setLogicalSize then relocates the scrollbars,
			// remakes the image and repaints.
			logicalWidth = lw;
			logicalHeight = lh;
		}

		/**
		 * 引数の表示座標値(ウィンドウ座標)を論理座標に変換する.
		 * 拡大率が0の場合はnullを返す.
		 */
		public Point2D.Double toLogicalPoint(int x, int y) {
			// Inverse of getAffineTransform: (pixel - origin) / scale. For example, at scale 2
			// with viewX -100, pixel 60 maps to logical 80. The returned point is overwritten by
			// the next call.
			if (this.scale != 0) {
				lp.x = ((x - (viewX)) / scale);
				lp.y = ((y - (viewY)) / scale);
				return lp;
			} else {
				return null;
			}
		}

		/**
		 * 拡大率を変更し、スクロールバーを再配置して再表示する.
		 * スクロールバーの可視状態が変わった場合はオフスクリーンを再作成する.
		 */
		private void updateScale(double value) {

			// The image is remade only when a scrollbar was added or removed; the full repaint
			// then draws at the new scale, and validate lays out the changed set of scrollbars.
			if (relocateScrollBars(value)) {
				panel.remakeOffscreen();
			}
			repaintFrameContents();
			validate();
		}

		/**
		 * 再表示に必要な配置調整を行う.
		 * 表示倍率やリサイズ等の操作に対する補正的な配置調整には対応しない.
		 */
		void updateViewPosition() {
			// Clamps the origin before each full repaint. l and m are the free pixels left after
			// the scaled content. When free space is zero or more, the content is centred: an 800
			// view with 600 content gives viewX 100. Otherwise the origin is kept between l and 0:
			// a 400 view with 1000 content keeps viewX within [-600, 0].
			double sw = logicalWidth * scale;
			double sh = logicalHeight * scale;
			Rectangle r = getCurrentLogicalViewArea();
			double l = r.width - sw;
			double m = r.height - sh;

			if (l >= 0) { // 内容が表示領域より小さい場合は中央に配置
				viewX = l / 2;
			} else {
				if (viewX < l) { // ビューポートを超えた指定の場合の補正
					viewX = l;
				} else if (viewX > 0) {
					viewX = 0;
				}
			}

			if (m >= 0) {
				viewY = m / 2;
			} else {
				if (viewY < m) {
					viewY = m;
				} else if (viewY > 0) {
					viewY = 0;
				}
			}
		}

		/**
		 * 表示位置を相対座標値分移動する
		 * 主にマウスドラッグに対応した平行移動を実装するメソッドである
		 */
		public void viewSlideX(double x) {
			// No clamping here; the hand-drag caller syncs the scrollbars and repaints, and
			// updateViewPosition clamps during that repaint.
			viewX += x;
		}
		public void viewSlideY(double y) {
			viewY += y;
		}

		public double getLogicalHeight() {
			return logicalHeight;
		}
		public double getLogicalWidth() {
			return logicalWidth;
		}
	}

	//-------------------------------------------------------------------
	// View(OffscreenPanel)へのKey,Mouseイベントインターフェイス
	//-------------------------------------------------------------------
	/**
	 * このフレーム上でのKeyEventリスナ.
	 */
	private static class KeyInterpreter extends KeyAdapter {

		final ZoomFrame zoomFrame;

		KeyInterpreter(ZoomFrame frame) {
			zoomFrame = frame;
		}

		/**
		 * 入力されたキーをこのフレームの操作として解釈する.<br>
		 */
		public void keyPressed(KeyEvent ev) {

			// The zoom shortcuts need exactly the platform menu shortcut mask, compared with ==,
			// so an extra modifier such as Shift stops them from matching.
			int keyCode = ev.getKeyCode();
			int m = ev.getModifiers();

			// NumPad plus and minus are matched by their display text rather than by key code; L
			// and K are the other zoom-in and zoom-out keys.
			if (KeyEvent.getKeyText(keyCode).equals("NumPad +") && m == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				// NumPad+キーが押された場合(ZoomInに割り当て)
				zoomFrame.transformer.incrementScale();
			} else if (keyCode == KeyEvent.VK_L && m == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				zoomFrame.transformer.incrementScale();
			} else if (KeyEvent.getKeyText(keyCode).equals("NumPad -") && m == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				// NumPad-キーが押された場合(ZoomOutに割り当て)
				zoomFrame.transformer.decrementScale();
			} else if (keyCode == KeyEvent.VK_K && m == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				zoomFrame.transformer.decrementScale();
			} else if (keyCode == KeyEvent.VK_SPACE) { // スペースキーは押されている間のみハンドの状態が有効である

				// Held keys repeat their press events; this guard stops the cursor from being set
				// again on each repeat. setHandMoveMode itself does nothing while hand move is
				// disabled.
				if (!zoomFrame.isHandMoveMode) {
					zoomFrame.setHandMoveMode(true);
				}
			} else if (keyCode == KeyEvent.VK_F1) {
				// デバッグ表示の切り替え
				zoomFrame.tglDebug();
			} else if (keyCode == KeyEvent.VK_F2) {
				// ステータスバーの表示切り替え
				if (zoomFrame.isStatusBarVisible) {
					zoomFrame.setStatusBarVisible(false);
				} else {
					zoomFrame.setStatusBarVisible(true);
				}
			}
		}

		public void keyReleased(KeyEvent ev) {

			int keyCode = ev.getKeyCode();

			if (keyCode == KeyEvent.VK_SPACE) { // スペースキーは押されている間のみハンドの状態が有効である

				// Releasing Space always leaves hand mode, so the hand cursor lasts only while the
				// key is held.
				zoomFrame.setHandMoveMode(false);
			}
		}
	}

	/**
	 * このフレーム上でのMouseイベントリスナ.
	 */
	private class MouseInterpreter implements MouseInputListener, MouseWheelListener {

		/**
		 * Last pointer position in panel pixels, updated on move, press and drag; a hand drag
		 * slides the view by the difference. Both stay -1 until the first event.
		 */
		private int prevX = -1, prevY = -1;
		private ZoomFrame zoomFrame;
		MouseInterpreter(ZoomFrame frame) {
			this.zoomFrame = frame;
		}

		public void mouseClicked(MouseEvent evt) {
		}

		public void mouseDragged(MouseEvent evt) {
			// Outside hand mode the drag goes to the listeners, and link-move or select drags
			// repaint the panel so paint can draw the overlay without redrawing the offscreen
			// image.
			if (!isHandMoveMode) {
				zoomFrame.fireListeners(evt);
				if (structure.isLinkMoveMode() || structure.isSelectMode()) {
					panel.repaint();
				}
			} else {
				// A hand drag moves the origin by the pointer delta (dragging 10 pixels right adds
				// 10 to viewX, and the content follows). It then copies the negated origin into
				// the scrollbars with their listener off, and one full repaint clamps and redraws.
				synchronized (this) {
					//スクロールバー用のListenerを無効にし、スクロール変更でスクリーン再表示を行わないようにする
					scrollListener.setEnabled(false);

					transformer.viewSlideX(evt.getX() - prevX);
					transformer.viewSlideY(evt.getY() - prevY);
					scrollbarV.setValue((int) -transformer.viewY);
					scrollbarH.setValue((int) -transformer.viewX);

					repaintFrameContents();
					//スクロールバー用のリスナの状態を元に戻す
					scrollListener.setEnabled(true);
				}
			}
			prevX = evt.getX();
			prevY = evt.getY();
		}

		public void mouseEntered(MouseEvent evt) {
		}

		public void mouseExited(MouseEvent evt) {
			GMouseInterpreter.getInstance().setCursorstate(0);
		}

		public void mouseMoved(MouseEvent evt) {

			prevX = evt.getX();
			prevY = evt.getY();
			//デバッグ時は、ステータスバーへカーソルの論理座標値を表示させる.
			if (isDebug) {
				Point2D p = transformer.toLogicalPoint(prevX, prevY);
				statusBar.setString1("X=" + p.getX() + ", Y=" + p.getY());
			}
			if (!isHandMoveMode) {
				zoomFrame.fireListeners(evt);
			}

		}

		public void mousePressed(MouseEvent evt) {

			prevX = evt.getX();
			prevY = evt.getY();
			transformer.toLogicalPoint(prevX, prevY);

			if (!isHandMoveMode) {
				zoomFrame.fireListeners(evt);
			}
		}

		public void mouseReleased(MouseEvent evt) {

			if (!isHandMoveMode) {
				zoomFrame.fireListeners(evt);
			}
		}

		public void mouseWheelMoved(MouseWheelEvent e) {
			// Only unit scrolls are handled, and only vertically: wheel units times the bar's unit
			// increment are added to the value, and the ScrollbarListener then moves the view and
			// repaints.
			if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
				int amount = e.getUnitsToScroll() * scrollbarV.getUnitIncrement();
				scrollbarV.setValue(scrollbarV.getValue() + amount);

			}
		}
	}

	/**
	 * スクロールバーを動かしたときに、view(原点)に移動を伝達するリスナ.
	 * フレームの可視領域の移動が発生し原点のviewX,viewYの変更が発生する.
	 */
	private class ScrollbarListener implements AdjustmentListener {
		ScrollbarListener() {
		}

		/**
		 * Cleared while code sets scrollbar values itself, so those changes do not move the view
		 * or repaint a second time.
		 */
		boolean isEnabled = true;

		public void adjustmentValueChanged(AdjustmentEvent evt) {
			synchronized (this) {
				// The new value is compared with the negated origin truncated to int, so a value
				// that already matches the view causes no repaint.
				if (isEnabled) {
					int value = evt.getValue();
					boolean isChanged = false;
					if (evt.getSource() == scrollbarV
							&& (int) -transformer.viewY != value) {
						transformer.moveToViewY(-value);
						isChanged = true;
					} else if (
							evt.getSource() == scrollbarH
									&& (int) -transformer.viewX != value) {
						transformer.moveToViewX(-value);
						isChanged = true;
					}
					if (isChanged) {
						repaintFrameContents();
					}
				}
			}
		}
		public void setEnabled(boolean flg) {
			synchronized (this) {
				this.isEnabled = flg;
			}
		}
	}

	//----------------------------------------------------
	// フレームの設定・サイズ調整など単純なセットアップ
	//----------------------------------------------------

	public BoundedRangeModel getScrollBarHModel() {
		// Returns null while the bar is not showing, so callers treat null as no horizontal
		// scrolling.
		if (scrollbarH.isShowing()) {
			return this.scrollbarH.getModel();
		} else
			return null;
	}

	public BoundedRangeModel getScrollBarVModel() {
		if (scrollbarV.isShowing()) {
			return this.scrollbarV.getModel();
		} else
			return null;
	}

	public void setInitMode(boolean flg) {
		initmode = flg;
	}
	public boolean getInitMode() {
		return initmode;
	}

	private boolean initmode = false;

	private boolean isDebug = false;
	protected JScrollBar scrollbarV = new JScrollBar(JScrollBar.VERTICAL); // VERTICAL == 1
	protected JScrollBar scrollbarH = new JScrollBar(JScrollBar.HORIZONTAL); // HORIZONTAL == 0
	private CornerPanel cornerPanel = new CornerPanel(this);
	/**
	 * This whole panel, holding the horizontal bar and the corner, is what relocateScrollBars adds
	 * to and removes from scrollPanel's south side.
	 */
	private JPanel panelScrollbarH = new JPanel(); // サイズ変化する横スクロールバーを入れる領域
	private OffscreenPanel panel; // 本体コンポーネント
	double openingW = 0; // 初回表示の幅・長さ
	double openingH = 0;

	private JPanel scrollPanel; // 本体コンポーネントを包むPanel
	private StatusBar statusBar; // ステータスバー
	private boolean isStatusBarVisible = true; // ステータスバーの可視状態を示すフラグ

	protected Transformer transformer; // 拡大縮小座標変換オブジェクト

	private OffscreenResizer resizer; // リサイズ用リスナ
	private KeyInterpreter keyInterpreter; // キーイベント解釈器
	private MouseInterpreter mouseInterpreter; // マウスイベント解釈器
	private ScrollbarListener scrollListener; // スクロールバーリスナ

	private Rectangle lastRepaintRect = null; //デバッグ用

	private boolean isHandMoveMode = false;
	private boolean isHandMoveEnabled = false;

	/**
	 * Holds ZoomFrameListener objects, called in the order they were added; Vector allows
	 * duplicates, and remove drops the first match.
	 */
	private Vector listeners = new Vector();

	/**
	 * initFrame must run before anything uses transformer, panel or the listeners.
	 */
	public ZoomFrame() {
		initFrame();
	}

	public void addAdjustmentListenerH(AdjustmentListener listener) {
		scrollbarH.addAdjustmentListener(listener);
	}

	public void addAdjustmentListenerV(AdjustmentListener listener) {
		scrollbarV.addAdjustmentListener(listener);
	}

	public ZoomFrame(double w, double h) {
		initFrame();
		// Runs after initFrame because it writes into the transformer created there.
		setPreferredOpeningSize(w, h);
	}

	public synchronized void addZoomFrameListener(ZoomFrameListener listener) {
		listeners.add(listener);
	}

	protected void finalize() throws Throwable {
		String className = "ZoomFrame";
		Debug.println("[" + className + "] finalize() <" + super.toString() + ">");
		super.finalize();
	}

	private void fireListeners(MouseEvent evt) {

		// Converts panel pixels to logical coordinates once for all listeners; at zero scale no
		// listener is called, but focus is still requested.
		Point2D.Double p = transformer.toLogicalPoint(
				evt.getX(), evt.getY());
		if (p != null)
			for (int i = 0; i < listeners.size(); i++) {
				ZoomFrameListener listener = (ZoomFrameListener) listeners.get(i);
				listener.mouseOperated(p.x, p.y, evt.getID(), evt.getClickCount(), evt);
			}
		requestFocus(); // オフスクリーンイメージコンポーネント(パネル)は、フォーカスを受け取らない為.
	}

	public Rectangle2D.Double getLogicalViewArea() {
		return transformer.getLogicalViewArea();
	}

	/**
	 * 本コンポーネントの望まれる大きさ(起動時の大きさ)を返す.
	 * @return 本コンポーネントの望まれるサイズ
	 */
	public Dimension getPreferredOpeningSize() {
		return new Dimension((int) openingW, (int) openingH);
	}

	/**
	 * ステータスバー取得
	 * @return StatusBar ステータスバー
	 */
	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * フレームを構成するコンポーネントの初期化を行う
	 */
	private void initFrame() {

		// 各部のインスタンスの生成開始

		setLayout(new BorderLayout());
		// The Transformer and listeners are created before the panel, so the registrations below
		// get objects that are not null.
		transformer = new Transformer();
		resizer = new OffscreenResizer(this);
		keyInterpreter = new KeyInterpreter(this);
		mouseInterpreter = new MouseInterpreter(this);
		scrollListener = new ScrollbarListener();
		scrollPanel = new JPanel();
		scrollPanel.setLayout(new BorderLayout()); // スクロールパネルのレイアウトをBorderLayoutに

		// コンテントパネルのイベント登録
		panel = new OffscreenPanel(this);
		panel.addMouseMotionListener(mouseInterpreter);
		panel.addMouseListener(mouseInterpreter);
		panel.addMouseWheelListener(mouseInterpreter);
		// At first only the panel sits in scrollPanel; relocateScrollBars later adds the vertical
		// bar and panelScrollbarH as needed.
		scrollPanel.add(panel, BorderLayout.CENTER);

		// スクロールバーとコーナパネルを含むパネルのレイアウトと配置コンポーネントの調整
		panelScrollbarH.setBorder(BorderFactory.createEmptyBorder());
		panelScrollbarH.setLayout(new BorderLayout());
		// The corner sits east of the horizontal bar, so the bar is shortened by the corner width
		// when both bars show.
		panelScrollbarH.add(scrollbarH, BorderLayout.CENTER);
		panelScrollbarH.add(cornerPanel, BorderLayout.EAST);

		// スクロールバーのイベント登録
		scrollbarV.addAdjustmentListener(scrollListener);
		scrollbarH.addAdjustmentListener(scrollListener);

		// ステータスバー
		statusBar = new StatusBar();
		statusBar.setBorder(BorderFactory.createEmptyBorder());
		add(statusBar, BorderLayout.SOUTH);

		add(scrollPanel, BorderLayout.CENTER); // フレーム自身に本体コンポーネントなどを追加
		// フレームに枠をつける
		setBorder(BorderFactory.createLineBorder(Color.GRAY));

		super.addKeyListener(keyInterpreter); // スーパーオブジェクトでキーリスナ登録
		// Resizes are watched on the panel rather than the frame, because remakeOffscreen sizes
		// the image from the panel.
		panel.addComponentListener(resizer);

		String className = "ZoomFrame";
		Debug.println("[" + className + "] constructed <" + super.toString() + ">");
		// Sets the frame's default cursor when the pointer enters either scrollbar, so a hand
		// cursor does not stay over the bars.
		MouseInputAdapter ma = new MouseInputAdapter() {

			public void mouseEntered(MouseEvent e) {
				ZoomFrame.this.setCursor(Cursor.getDefaultCursor());
				super.mouseEntered(e);
			}
		};
		scrollbarH.addMouseListener(ma);
		scrollbarV.addMouseListener(ma);
	}

	public boolean isEbleToZoomDown() {
		return this.transformer.isAbleToChangeScale(-1);
	}

	public boolean isEbleToZoomUp() {
		return this.transformer.isAbleToChangeScale(1);
	}

	/**
	 * ステータスバーの可視状態を得る.
	 * @return ステータスバーの可視状態<br>
	 *         true:可視状態<br>
	 *         false:非可視状態<br>
	 */
	public boolean isStatusBarVisible() {
		return this.isStatusBarVisible;
	}

	//----------------------------------------------------------------
	// 再表示処理
	//----------------------------------------------------------------

	/**
	 * 論理座標系で内容を描画する. 継承クラスで実装する.
	 */
	public abstract void paintLogicalContents(Graphics2D g2);

	/**
	 * 可視領域全体をオフスクリーンに再描画する.
	 */
	public void paintTransformedContents() {

		// Full redraw: first clamps the view, so each full repaint centres small content or pulls
		// back an origin scrolled too far. It then fills the visible logical area with the
		// background and lets the subclass draw within the clip. It does nothing before the first
		// image exists.
		Graphics2D g2 = panel.getOffscreenGraphics();

		if (g2 != null) {

			transformer.updateViewPosition(); // 再表示前にView位置の調整をする
			AffineTransform affine = transformer.getAffineTransform();
			g2.setTransform(affine); // 座標変換も適用

			// The clip is in logical units because it is set after the transform.
			Rectangle2D rect = transformer.getLogicalViewArea();

			// クリッピング領域を設定
			g2.setClip(rect);

			// 背景
			panel.getOffscreenSize();
			g2.setColor(getBackground());
			g2.fill(rect);

			paintLogicalContents(g2);
			// Clearing the clip leaves the shared offscreen graphics unclipped for its next user;
			// the transform stays set.
			g2.setClip(null);
		}
	}

	/**
	 * 論理座標系のクリッピング領域を指定し、その領域内のみオフスクリーンに再描画する.<br>
	 * 
	 * @param area 論理座標系において有効なクリッピング領域パラメータ
	 */
	public void paintTransformedContents(Rectangle2D area) {

		// Partial redraw at the current origin, with no call to updateViewPosition. The area is
		// cut to the visible logical area, and both the background fill and the subclass drawing
		// are clipped to it.
		Graphics2D g2 = panel.getOffscreenGraphics();

		if (g2 != null) {
			AffineTransform affine = transformer.getAffineTransform();
			Rectangle2D rect = transformer.getLogicalViewArea();
			// createIntersection returns a new rectangle, leaving the shared viewArea as it was.
			rect = rect.createIntersection(area);

			g2.setTransform(affine); // 座標変換も適用

			// クリッピング領域の設定
			g2.setClip(rect);

			// 背景
			panel.getOffscreenSize();
			g2.setColor(getBackground());
			g2.fill(rect);

			paintLogicalContents(g2);
			g2.setClip(null);
		}
	}

	/**
	 * フレームの終了処理.
	 * リスナ・オブジェクトの解放を行う.
	 */
	public void releaseAll() {

		String className = "ZoomFrame";
		Debug.println("[" + className + "] releaseAll() <" + super.toString() + ">");
		// Listeners are removed first, then the image is freed and the references are cleared, and
		// finally the superclass releases its own state.
		super.removeKeyListener(keyInterpreter);
		scrollbarV.removeAdjustmentListener(scrollListener);
		scrollbarH.removeAdjustmentListener(scrollListener);
		panel.removeMouseListener(mouseInterpreter);
		panel.removeMouseMotionListener(mouseInterpreter);
		panel.removeMouseWheelListener(mouseInterpreter);
		panel.removeComponentListener(resizer);

		panel.release();
		panel = null;
		keyInterpreter = null;
		mouseInterpreter = null;
		scrollListener = null;
		resizer = null;
		transformer = null;
		structure = null;
		scrollbarH = null;
		scrollbarV = null;
		cornerPanel.removeAll();
		cornerPanel = null;
		panelScrollbarH.removeAll();
		panelScrollbarH = null;
		statusBar.removeAll();
		statusBar = null;
		scrollPanel.removeAll();
		scrollPanel = null;
		super.releaseAll();
		super.removeAll();
	}

	public synchronized void removeZoomFrameListener(ZoomFrameListener l) {
		listeners.remove(l);
	}

	/**
	 * パネルの内容を更新する必要がある場合に呼び出す.
	 */
	public void repaintFrameContents() {
		// Redraws the whole offscreen image, then schedules the panel paint that copies it to the
		// screen.
		paintTransformedContents();
		panel.repaint();
	}

	public void repaintLogicalArea(Rectangle2D clip) {
		repaintLogicalArea(clip, true);
	}

	/**
	 * パネルの内容の特定領域を更新する必要がある場合に呼び出す.<br>
	 * repaint要求をまとめて出せるよう、パネルの再描画を行うかを選択できる.
	 * @param clip 論理座標系のクリッピング領域パラメータ
	 * @param b パネルを再描画させるかどうか
	 */
	public void repaintLogicalArea(Rectangle2D clip, boolean b) {

		// The logical clip is padded by ceil(scale) through getClipArea before drawing. Passing
		// false lets a caller batch several area repaints and then call repaintOffScreenPanel
		// once.
		Rectangle2D.Double r = transformer.getClipArea(clip);
		if (r != null) {
			paintTransformedContents(r);
			if (isDebug) {
				// Stores the window-pixel rectangle for paint's cyan debug outline; onWindow
				// returns a shared object that its next call overwrites.
				lastRepaintRect = transformer.onWindow(r);
			} // デバッグ表示用
			if (b)
				panel.repaint();
		}
	}

	/**
	 * パネルを再描画する.
	 * オフスクリーンの内容は更新しない.
	 */
	public void repaintOffScreenPanel() {
		panel.repaint();
	}

	/**
	 * スクロールなどで特定の表示位置を指定する場合に明示的に使う.
	 *
	 */
	public void scrollView(double logicalX, double logicalY) {
		// Same pattern as a hand drag: move the origin to the logical point, copy it into the
		// scrollbars with their listener off, then do one full repaint that clamps and redraws.
		scrollListener.setEnabled(false);
		transformer.moveToLogicalPoint(logicalX, logicalY);
		scrollbarV.setValue((int) -transformer.viewY);
		scrollbarH.setValue((int) -transformer.viewX);
		repaintFrameContents();
		scrollListener.setEnabled(true);
	}

	public void setActualOpeningSize(Dimension newsize) {
		// Sets the panel size directly and builds a matching image; nothing is repainted here.
		this.panel.setNewSize(newsize.width, newsize.height);
	}

	/**
	 * ハンドモードのイネイブル
	 * @param flg 有効にするか無効にするかの選択用パラメータ
	 */
	public void setHandMoveEnabled(boolean flg) {
		isHandMoveEnabled = flg;
	}

	/**
	 * ハンドモードが有効な場合に、ハンドによるスクロール操作のモードをセットする.
	 */
	public void setHandMoveMode(boolean flg) {
		// Ignored while hand move is disabled, so neither the mode nor the cursor changes.
		if (isHandMoveEnabled) {
			isHandMoveMode = flg;
			if (flg) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * 描画対象となる内容領域の大きさを変更し、
	 * スクロールバーの再配置やオフスクリーンの再作成、再表示を行う.
	 */
	public void setLogicalSize(double newWidth, double newHeight) {

		// Order: store the size, fit the scrollbars to it, lay out, resize the image to the
		// laid-out panel, then repaint everything.
		setPreferredOpeningSize(newWidth, newHeight);
		transformer.relocateScrollBars();

		validate();
		panel.remakeOffscreen();
		repaintFrameContents();
	}
	/**
	 * 初回表示の大きさと論理サイズを設定する.
	 */
	public void setPreferredOpeningSize(double newWidth, double newHeight) {
		// The opening size is also passed to the transformer as the logical content size.
		this.openingW = newWidth;
		this.openingH = newHeight;

		transformer.setLogicalSize(newWidth, newHeight);
	}

	/**
	 * ステータスバーの可視状態を変更する.
	 * 状態が変わらない場合にはコンポーネントの追加・削除は行わない.
	 * @param isVisible ステータスバーの可視状態<br>
	 *         true:可視状態<br>
	 *         false:非可視状態<br>
	 */
	public void setStatusBarVisible(boolean isVisible) {

		Container frame = this;
		boolean isAlreadySet = false;
		// Checks actual membership rather than the flag, so repeated calls never add the bar twice
		// or remove it when it is absent.
		Component[] ca = frame.getComponents();

		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == statusBar) {
				isAlreadySet = true;
				break;
			}
		}
		if (isVisible && !isAlreadySet) {

			frame.add(statusBar, BorderLayout.SOUTH);
		} else if (!isVisible && isAlreadySet) {

			frame.remove(statusBar);
		}
		isStatusBarVisible = isVisible;
		validate();
	}

	public void tglDebug() {
		// Toggling repaints fully so the debug outlines appear or vanish, and clears the
		// coordinate text shown in the status bar.
		isDebug = !isDebug;
		repaintFrameContents();
		statusBar.setString1("");
	}

	/**
	 * 表示倍率を基準値分縮小する.
	 */
	public void zoomDown() {
		transformer.decrementScale();
	}

	/**
	 * 表示倍率を基準値分拡大する.
	 */
	public void zoomUp() {
		transformer.incrementScale();
	}

	public Rectangle getCurrentLogicalViewArea() {
		// The result is in scaled content pixels. Without scrollbars, x and y centre the client on
		// the content; for example, 1000 content in a 600 client gives x 200. A showing scrollbar
		// replaces the position and size with its model's value and extent.
		Dimension dimension = getSize();
		Insets insets = getInsets();
		int width = dimension.width - insets.left - insets.right;
		int height = dimension.height - insets.top - insets.bottom - (isStatusBarVisible ? statusBar.getSize().height : 0);

		int sw = (int) (transformer.getLogicalWidth() * transformer.getScalingVal());
		int sh = (int) (transformer.getLogicalHeight() * transformer.getScalingVal());
		int x = (sw - width) / 2;
		int y = (sh - height) / 2;

		if (scrollbarH.isShowing()) {
			BoundedRangeModel model = scrollbarH.getModel();

			x = model.getValue();
			width = model.getExtent();
		}

		if (scrollbarV.isShowing()) {
			BoundedRangeModel model = scrollbarV.getModel();

			y = model.getValue();
			height = model.getExtent();
		}

		return new Rectangle(x, y, width, height);
	}

	public Dimension getOffScreenSize() {
		// Returns the panel's own Dimension object, or null after release.
		return panel.getOffscreenSize();
	}
}
