/*
 * Keeps an ARGB BufferedImage that subclasses draw into through paintOffscreen(), and shows it in
 * a DocumentPanel inside a CenteringScrollpane, centered when it is smaller than the pane.
 * Resizing goes through setOffscreenSize() or replaceOffscreen(), which swap the image, resize the
 * panel, revalidate the pane and then send resized() to each OffscreenListener. Mouse events on
 * the panel are shifted by document_x/document_y into image coordinates before they reach
 * listeners. While space is held, SpaceKeyAdapter stops panel mouse events and shows a hand
 * cursor, and ViewportMover, listening on the frame, moves the viewport by the drag deltas.
 * releaseAll() removes these listeners and drops the image.
 */
package jp.caldatra.graphics.multiwindow;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.caldatra.util.Debug;

/**
 * 外部のGraphicsにまとめて描画することを目的とする特殊な目的をもった <code>MultiWindowFrame</code>。 パネル上では、画像全体ないし一部のみを表示することができる。
 * ドキュメントパネルの上でマウスで（同時にスペースキーを押しながら）ドラッグすると、 パネル上で画像をドラッグできる。ただし、画像全体がパネル内に入っている場合はできない。
 * オーバライド可能なメソッドは、 <ul> <li>{@link #paintOffscreen() paintOffscreen()}</li> </ul>
 * <p>
 * Usually, most of the time you need are reduced to these methods:
 * <ul>
 * <li>{@link #setOffscreenSize(java.awt.Dimension) setOffscreenSize()}</li>
 * <li>{@link #getOffscreenImage() getOffscreenImage()}</li>
 * <li>{@link #repaintDocumentPanel(java.awt.Rectangle) repaintDocumentPanel()}</li>
 * <li>{@link #repaintFrameContents() repaintFrameContents()}</li>
 * </ul>
 */
public abstract class OffscreenFrame extends MultiWindowFrame {
    // Offscreen画像の情報
    Dimension offscreenSize = null;// こいつを変えるときはsetNewOffscreen()を呼ぶ

    /**
     * Buffer that paintOffscreen() draws into and DocumentPanel.paint() draws onto the panel; it
     * stays null until a nonzero size is given, and is null again after releaseAll().
     */
    BufferedImage offscreenImage = null;

    /**
     * canvasの表示用。パネルのようなもの。 内部的に画像の表示位置を保持し、必要なときにpaintする。
     */
    static class DocumentPanel extends JPanel {
        private final OffscreenFrame frame;

        // コンストラクタ
        public DocumentPanel(OffscreenFrame frame) {
            this.frame = frame;
            // Mouse events start enabled; SpaceKeyAdapter turns them off while space is held, so
            // panel mouse events are not forwarded to OffscreenListeners during a drag.
            enableMouse(true);
        }

        /**
         * マウス（クリック、移動）イベントの発行を許可する。
         * 
         * @param flag 発行を許可する場合はtrue
         */
        public void enableMouse(boolean flag) {
            if (flag) {
                // enableEvents makes processMouseEvent and processMouseMotionEvent run even though
                // no listener is registered on the panel itself.
                enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            } else {
                disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            }
        }

        /**
         * @return 外側スクローラのためにイメージと同じサイズを報告
         */
        public Dimension getPreferredSize() {
            // The scroll pane sizes its scrollable area from this, so it matches the image; with
            // no image the panel asks for 0x0.
            if (frame.offscreenImage == null) {
                return new Dimension(0, 0);
            } else {
                return new Dimension(frame.offscreenImage.getWidth(), frame.offscreenImage.getHeight());
            }
        }

        /**
         * このパネルを（画像データ以外も）描画します。 まず画像があって、そしてデバッグモードの時には、 最後の再描画領域を描画します。
         * 
         * @param g 描画オブジェクト
         */
        public void paint(Graphics g) {
            super.paint(g);

            if (frame.offscreenImage != null) {
                Graphics2D g2 = (Graphics2D) g;

                // drawImage()
                frame.checkDocumentPosition();
                // The centering offsets are recomputed from the current scroll pane size on the
                // line above, just before drawing, so the image lands in the centered spot even
                // after the pane was resized.
                g2.drawImage(frame.offscreenImage, frame.document_x, frame.document_y, this);
                // Debug mode outlines, in cyan, the last rectangle passed to
                // repaintDocumentPanel(), already shifted into panel coordinates.
                if (frame.isDebug) {
                    // GUIの説明
                    g2.drawString("show repaint area", 0, 12);

                    // 最後の repaint rect を描画
                    if (frame.lastRepaintRect != null) {
                        g2.setColor(Color.cyan);
                        g2.draw(frame.lastRepaintRect);
                    }
                }
            }
        }

        protected void processMouseEvent(MouseEvent e) {
            // Overriding without calling super skips the default dispatch, so the event goes only
            // to fireListeners(), which translates its coordinates.
            frame.fireListeners(e);
        }

        protected void processMouseMotionEvent(MouseEvent e) {
            frame.fireListeners(e);
        }

        public void update(Graphics g) {
            paint(g);
        }
    }

    static class CenteringScrollpane extends JScrollPane {
        final OffscreenFrame frame;

        public CenteringScrollpane(OffscreenFrame frame, Component view) {
            super(view);
            this.frame = frame;
        }

        public void validate() {
            // Offsets are refreshed before layout runs, so setOffscreenSize() and
            // replaceOffscreen(), which call validate() right after changing the image, leave
            // document_x/document_y matching the new image.
            frame.checkDocumentPosition();
            super.validate();
        }
    }

    // インスタンスフィールド
    CenteringScrollpane scrollPane;

    DocumentPanel panel;

    Cursor stdCursor = Cursor.getDefaultCursor();

    Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

    // ドキュメントパネルの上でマウスをドラッグすることで、canvasをつかんで動かす
    // handがカーソルになっている状態では、マウスリスナはドキュメントパネルからこれになっている
    ViewportMover mover;

    // スペースキーを感知して、ドキュメントパネルのマウスを監視する|しない と handカーソルの表示切替をする KeyListener
    SpaceKeyAdapter spaceKeyAdapter;

    /**
     * ドキュメント画像のパネル上での表示位置。 画像がスクロールペインより小さい場合は中央に寄せた位置になる。
     */
    int document_x = 0;

    int document_y = 0;

    // デバッグ専用フィールド
    private boolean isDebug = false;

    /**
     * Set only in debug mode by repaintDocumentPanel() and drawn by DocumentPanel.paint().
     */
    private Rectangle lastRepaintRect = null;

    /**
     * ドキュメントパネルでのイベントは、ドキュメントの位置を考慮して、座標を変換されてここに登録されたリスナに渡される。
     */
    Vector listeners = new Vector();

    // コンストラクタ

    /**
     * Offscreen Imageの表示GUIを作成します。作成するオフスクリーンイメージのサイズを指定します。
     * 
     * @param docSize Offscreenイメージサイズ（Dimension仕様）。
     */
    public OffscreenFrame(Dimension docSize) {
        // 対応するオフスクリーン画像を生成
        int w = 0;
        int h = 0;
        if (docSize != null) {
            w = docSize.width;
            h = docSize.height;
            // A zero width or height leaves offscreenSize and the image null, so nothing is
            // painted until setOffscreenSize() or replaceOffscreen() gives a real size; w and h
            // still size the panel.
            if (w != 0 && h != 0) {
                this.offscreenSize = new Dimension(w, h);
                setNewOffscreen(docSize);
            }
        }

        // パネルの生成
        this.panel = new DocumentPanel(this);
        this.panel.setSize(w, h);

        /*
         * ドキュメントパネルの上でドラッグできる。 スペースキーを押している時だけ監視する
         */
        this.scrollPane = new CenteringScrollpane(this, panel);

        // The key adapter and the mover are added to the frame through super, not to the panel;
        // releaseAll() removes these same three registrations.
        this.spaceKeyAdapter = new SpaceKeyAdapter(this);
        super.addKeyListener(spaceKeyAdapter);

        this.mover = new ViewportMover();
        super.addMouseMotionListener(mover);
        super.addMouseListener(mover);

        Debug.println("[OffscreenFrame] constructed <" + super.toString() + ">");
    }

    static class SpaceKeyAdapter extends KeyAdapter {
        final OffscreenFrame frame;

        SpaceKeyAdapter(OffscreenFrame frame) {
            this.frame = frame;
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                frame.panel.enableMouse(false);
                frame.setCursor(frame.handCursor);
            }
        }

        public void keyReleased(KeyEvent e) {
            // Releasing space restores panel mouse events and the default cursor.
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                frame.panel.enableMouse(true);
                frame.setCursor(frame.stdCursor);
            }
        }
    }

    private class ViewportMover implements MouseListener, MouseMotionListener {
        /**
         * Last mouse position seen; -1 until the first press.
         */
        int px = -1;

        int py = -1;

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent e) {
            int cx = e.getX();
            int cy = e.getY();
            // Deltas are previous minus current, so the image follows the hand: a press at x=100
            // and a drag to x=90 give dx=10, and the view position moves 10 to the right.
            int dx = this.px - cx;
            int dy = this.py - cy;
            this.px = cx;
            this.py = cy;

            Point p = scrollPane.getViewport().getViewPosition();
            Dimension im = panel.getSize();
            Rectangle rc = scrollPane.getViewport().getViewRect();
            boolean repaint = false;

            // Only an axis on which the panel is larger than the view scrolls, clamped to 0
            // through panel size minus view size. Example: panel width 800, view 300, p.x 480 plus
            // dx 40 gives 520, clamped to 500.
            if (rc.width < im.width) {
                p.x += dx;
                if (p.x < 0) {
                    p.x = 0;
                } else if (p.x + rc.width > im.width) {
                    p.x = im.width - rc.width;
                }
                repaint = true;
            }
            if (rc.height < im.height) {
                p.y += dy;
                if (p.y < 0) {
                    p.y = 0;
                } else if (p.y + rc.height > im.height) {
                    p.y = im.height - rc.height;
                }
                repaint = true;
            }
            // When the image fits in both directions nothing is moved or repainted.
            if (repaint) {
                scrollPane.getViewport().setViewPosition(p);
                OffscreenFrame.this.repaint();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseMoved(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            // Start point of a drag; mouseDragged measures from here, then from each previous drag
            // event.
            this.px = e.getX();
            this.py = e.getY();
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    public void addOffscreenListener(OffscreenListener l) {
        // Locks the Vector so add and remove sequences do not interleave; firing iterates a clone
        // instead of locking.
        synchronized (listeners) {
            this.listeners.add(l);
        }
    }

    public void adjust() {
        // Shrinks the frame to the screen on each axis, then moves it so its right and bottom
        // edges stay on screen; a position left of or above the screen is not changed. Example:
        // screen 1280x1024, frame 1400x600 at (100,300): width becomes 1280, x becomes 0, and y
        // stays because 300+600 is within 1024.
        Dimension scsize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        Point p = getLocation();
        boolean isSizeChanged = false;
        if (scsize.width < size.width) {
            size.width = scsize.width;
            isSizeChanged = true;
        }
        if (scsize.height < size.height) {
            size.height = scsize.height;
            isSizeChanged = true;
        }
        if (isSizeChanged) {
            setSize(size);
        }

        boolean isLocationChanged = false;
        if (p.x + size.width > scsize.width) {
            p.x = scsize.width - size.width;
            isLocationChanged = true;
        }
        if (p.y + size.height > scsize.height) {
            p.y = scsize.height - size.height;
            isLocationChanged = true;
        }
        if (isLocationChanged) {
            setLocation(p);
        }
    }

    private void checkDocumentPosition() {
        // 画像がまだない（または解放済み）の場合は位置を変えない
        if (offscreenImage == null) {
            return;
        }
        // The whole scroll pane size is measured, not its viewport.
        Dimension vpSize = this.scrollPane.getSize();
        // Example: pane 500 wide, image 300 wide gives document_x=(500-300)/2=100; an image 500 or
        // wider gives 0 and scrolling takes over.
        if (offscreenImage.getWidth() < vpSize.width) {
            this.document_x = (vpSize.width - offscreenImage.getWidth()) / 2;
        } else {
            this.document_x = 0;
        }
        if (offscreenImage.getHeight() < vpSize.height) {
            this.document_y = (vpSize.height - offscreenImage.getHeight()) / 2;
        } else {
            this.document_y = 0;
        }
    }

    protected void finalize() throws Throwable {
        Debug.println("[OffscreenFrame] finalize() <" + super.toString() + ">");
        super.finalize();
    }

    private void fireListeners(MouseEvent e) {
        // 座標を変換する(まずinnerImageでの座標に戻す(document_x, document_yを引く)
        int x = e.getX() - this.document_x;
        int y = e.getY() - this.document_y;

        // The clone lets a listener add or remove listeners during its callback without disturbing
        // this loop.
        Vector vec = (Vector) listeners.clone();
        for (int i = 0; i < vec.size(); i++) {
            OffscreenListener l = (OffscreenListener) vec.elementAt(i);
            l.mouseOperated(x, y, e.getID(), e.getClickCount());
        }
    }

    public BufferedImage getOffscreenImage() {
        // Returns the buffer itself, not a copy; drawing on it shows after the next panel repaint.
        return offscreenImage;
    }

    /**
     * Offscreenイメージサイズを返す。
     * <p>
     * 初期値はnull。
     * 
     * @return Offscreenイメージのサイズ
     */
    public Dimension getOffscreenSize() {
        // Returns the stored Dimension itself; getPreferredOpeningSize() hands out a clone
        // instead.
        return this.offscreenSize;
    }

    /**
     * @return Offscreenイメージサイズのコピー
     */
    public Dimension getPreferredOpeningSize() {
        if (this.offscreenSize == null) {
            return new Dimension(0, 0);
        }
        return (Dimension) this.offscreenSize.clone();
    }

    /**
     * offscreen画像のサイズが変わったことをリスナにディスパッチする。 setOffscreenSize()でも呼ばれている。
     */
    protected void notifyResize() {
        Vector vec = (Vector) this.listeners.clone();
        for (int i = 0; i < vec.size(); i++) {
            OffscreenListener l = (OffscreenListener) vec.elementAt(i);
            l.resized(this.offscreenSize);
        }
    }

    /**
     * 描画処理。 repaintFrameContents()から呼ばれて、オフスクリーンイメージの上に描画処理を施す。
     */
    public abstract void paintOffscreen();

    public void releaseAll() {
        Debug.println("[OffscreenFrame] releaseAll() <" + super.toString() + ">");
        super.removeMouseListener(mover);
        super.removeMouseMotionListener(mover);
        super.removeKeyListener(spaceKeyAdapter);

        // パネルの post process
        if (offscreenImage != null) {
            offscreenImage.flush();
            offscreenImage = null;
        }
        this.offscreenSize = null;
        this.stdCursor = null;
        this.handCursor = null;
        this.mover = null;
        this.spaceKeyAdapter = null;
        super.releaseAll();
    }

    public void removeOffscreenListener(OffscreenListener l) {
        synchronized (this.listeners) {
            // Only the first listener equal to l is removed, so a listener added twice stays
            // registered once.
            for (int i = 0; i < this.listeners.size(); i++) {
                OffscreenListener l2 = (OffscreenListener) this.listeners.elementAt(i);
                if (l2.equals(l)) {
                    this.listeners.remove(l2);
                    break;
                }
            }
        }
    }

    /**
     * 外部的に再描画領域を通知する場合に使う。<br>
     * 自動的に現在の座標を加えて再描画する。
     * 
     * @param r 再描画の領域
     */
    public void repaintDocumentPanel(Rectangle r) {
        // r is in image coordinates and is translated in place, so the caller's Rectangle changes.
        // Example: r at (10,10) with document_x=100 repaints the panel area at (110,10).
        r.translate(this.document_x, this.document_y);
        if (isDebug == false) {
            panel.repaint(r);
        } else {
            // Debug mode keeps the rectangle for outlining and repaints the whole panel, so the
            // previous outline is erased too.
            lastRepaintRect = r;
            panel.repaint();
        }
    }

    /**
     * paintOffscreen()による描画処理をした後、再描画する。 subclassで再描画の合間に独自処理をする場合は、これを呼ばずに paintOffscreen() を呼び出して、 その後 panel.repaint() を呼び出すこと。
     */
    public void repaintFrameContents() {
        // paintOffscreen() runs before the repaint is queued, so the panel paints the updated
        // image.
        paintOffscreen();// 描画してオフスクリーンに反映
        this.panel.repaint();// スクロールパネル経由で panel#paint()
    }

    public void replaceOffscreen(BufferedImage newImage) {
        // A null or zero-sized image is ignored and the current image is kept.
        if (newImage != null) {
            int w = newImage.getWidth();
            int h = newImage.getHeight();
            if (w != 0 && h != 0) {
                offscreenSize = new Dimension(w, h);
                if (offscreenImage != null) {
                    offscreenImage.flush();
                    offscreenImage = null;
                }
                // The new image is stored directly, so later drawing on newImage by the caller
                // also changes what is shown.
                this.offscreenImage = newImage;
                this.panel.setSize(w, h);
                // validate() re-centers through CenteringScrollpane before listeners hear of the
                // new size.
                this.scrollPane.validate();
                notifyResize();
            }
        }
    }

    public void setActualOpeningSize(Dimension displaySize) {
        setSize(displaySize.width, displaySize.height);
    }

    /**
     * Offscreen Image を新規作成する。
     * 
     * @param offscreenSize イメージのサイズ
     */
    private void setNewOffscreen(Dimension offscreenSize) {
        if (offscreenImage != null) {
            offscreenImage.flush();
            offscreenImage = null;
        }
        // A new TYPE_INT_ARGB image starts fully transparent, so areas that paintOffscreen()
        // leaves untouched show the panel background.
        offscreenImage = new BufferedImage(offscreenSize.width, offscreenSize.height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Offscreenイメージサイズを設定する。
     * <p>
     * 変更する場合はOffscreenImageが新しく作り直されるので、描画のプログラムはきちんと初期化された状態からやらねばならない。
     * 
     * @param newSize サイズ
     */
    public void setOffscreenSize(Dimension newSize) {
        if (newSize != null && newSize.width != 0 && newSize.height != 0) {
            if (offscreenSize == null || offscreenSize.width != newSize.width
                    || offscreenSize.height != newSize.height) {
                // A copy of the caller's Dimension object is stored as offscreenSize. A zero
                // dimension or an unchanged size does nothing: no new image and no notification.
                offscreenSize = new Dimension(newSize);
                setNewOffscreen(this.offscreenSize);
                // The panel is resized before validate(), and ViewportMover clamps drags against
                // this panel size.
                panel.setSize(newSize.width, newSize.height);
                // スクロールペインのはしっこ処理
                scrollPane.validate();
                // リスナにも伝える
                notifyResize();
            }
        }
    }

    /**
     * デバッグモードのON/OFFを切り替える
     */
    public void tglDebug() {
        isDebug = !isDebug;
    }

}
