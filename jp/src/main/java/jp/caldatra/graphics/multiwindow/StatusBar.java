/*
 * Draws an 18-pixel-high status row split into a left and a right field, each showing one string
 * in its own font and color. The split sits 150 pixels from the right edge but never left of 300
 * pixels, and the right string is drawn only when its field is wider than its margins. setString1
 * and setString2 repaint at once; the font and color setters take effect on the next repaint.
 */
package jp.caldatra.graphics.multiwindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * 2-field status 汎用
 */
public class StatusBar extends JPanel {
    private String statusString1 = "";

    private String statusString2 = "";

    /**
     * Minimum width of the left field; on a narrow bar the split stays here and the right field
     * can vanish.
     */
    private final int W_INFO1 = 300;

    /**
     * Width reserved for the right field, measured from the right edge.
     */
    private final int W_INFO2 = 150;

    private Font f1 = new Font("Dialog", Font.PLAIN, 12);

    private Font f2 = new Font("Dialog", Font.PLAIN, 12);

    private Color c1 = Color.black;

    private Color c2 = Color.black;

    public Dimension getPreferredSize() {
        int h = 18;
        // Reports the current width so the layout keeps whatever width it gives and only the
        // height is fixed.
        return new Dimension(getSize().width, h);
    }

    public void paint(Graphics g) {
        super.paint(g);

        int w = getSize().width;
        int h = getSize().height;

        // Example: width 600 gives s=450; width 400 gives 250, raised to 300, leaving the right
        // field 100 wide.
        int s = w - W_INFO2;
        if (s < W_INFO1) {
            s = W_INFO1;
        }

        // 線をきれいに描く
        g.setColor(Color.gray);
        // Each field gets a sunken frame with gray top and left edges and white bottom and right
        // edges; the left field ends at s-1 and the right field starts at s+1.
        g.drawLine(0, 2, s - 1, 2);// 上の線はオフセット
        g.drawLine(s + 1, 2, w - 1, 2);// 上の線はオフセット
        g.drawLine(s + 1, 2, s + 1, h - 1);
        g.drawLine(0, 2, 0, h - 1);
        g.setColor(Color.white);
        g.drawLine(w - 1, 2, w - 1, h - 1);
        g.drawLine(s - 1, 2, s - 1, h - 1);
        g.drawLine(0, h - 1, s - 1, h - 1);
        g.drawLine(s + 1, h - 1, w - 1, h - 1);

        Color orgColor = g.getColor();
        Font orgFont = g.getFont();

        // 左側の情報
        g.setFont(f1);
        g.setColor(c1);
        g.drawString(statusString1, 6, 14);
        // 右側の情報
        int w2 = w - s - 12;// 左右のマージン
        if (w2 > 0) {
            g.setFont(f2);
            g.setColor(c2);
            g.drawString(statusString2, s + 1 + 6, 14);
        }

        // 設定復帰
        g.setFont(orgFont);
        g.setColor(orgColor);
    }

    public void setColor1(Color c) {
        this.c1 = c;
    }

    public void setColor2(Color c) {
        this.c2 = c;
    }

    public void setFont1(Font f) {
        this.f1 = f;
    }

    public void setFont2(Font f) {
        this.f2 = f;
    }

    public void setString1(String s) {
        this.statusString1 = s;
        repaint();
    }

    public void setString2(String s) {
        this.statusString2 = s;
        repaint();
    }

    public void update(Graphics g) {
        paint(g);
    }

}
