package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Paints a small black triangle as a Swing icon, pointing up, down, left or right according to
 * top, and either outlined (DRAW) or filled (FILL) according to drawType. paintIcon builds four
 * vertices inside the iconWidth by iconHeight box, the last repeating the first, and draws them as
 * one polygon; the Graphics color is restored afterwards. Size defaults to 12 by 12 and can be
 * changed only to positive values.
 */
public class TriangleIcon implements Icon {

    /**
     * Direction the apex points, one of TOP, BOTTOM, LEFT or RIGHT; any other value makes
     * paintIcon draw nothing.
     */
    private int top = 0;
    private int drawType = 0;

    private int iconWidth = 12;
    private int iconHeight = 12;

    public static int TOP = 0;
    public static int BOTTOM = 1;
    public static int LEFT = 2;
    public static int RIGHT = 3;

    public static int DRAW = 0;
    public static int FILL = 1;

    /**
     * コンストラクタ.
     */
    public TriangleIcon() {

    }

    /**
     * コンストラクタ.
     */
    public TriangleIcon(int top, int drawType) {
        this.top = top;
        this.drawType = drawType;

    }

    public void setTop(int top) {
        this.top = top;

    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;

    }


    /* (非 Javadoc)
     * @see javax.swing.Icon#paintIcon()
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The fourth point repeats the first so the outline closes.
        int[] xx = new int[4];
        int[] yy = new int[4];
        Color tColor = g.getColor();
        g.setColor(Color.black);

        boolean flag = false;
        if (this.top == TOP) {
            // With the default 12x12 box at (0,0), the apex is (6,1) and the base runs from (0,11)
            // to (11,11).
            xx[0] = x + this.iconWidth / 2;
            yy[0] = y + 1;
            xx[1] = x;
            yy[1] = y + this.iconHeight - 1;
            xx[2] = x + this.iconWidth - 1;
            yy[2] = y + this.iconHeight - 1;
            xx[3] = x + this.iconWidth / 2;
            yy[3] = y + 1;
            flag = true;

        } else if (this.top == BOTTOM) {
            xx[0] = x + this.iconWidth / 2;
            yy[0] = y + this.iconHeight - 1;
            xx[1] = x;
            yy[1] = y + 1;
            xx[2] = x + this.iconWidth - 1;
            yy[2] = y + 1;
            xx[3] = x + this.iconWidth / 2;
            yy[3] = y + this.iconHeight - 1;
            flag = true;

        } else if (this.top == LEFT) {
            xx[0] = x + 1;
            yy[0] = y + this.iconHeight / 2;
            xx[1] = x + this.iconWidth - 1;
            yy[1] = y;
            xx[2] = x + this.iconWidth - 1;
            yy[2] = y + this.iconHeight;
            xx[3] = x + 1;
            yy[3] = y + this.iconHeight / 2;
            flag = true;

        } else if (this.top == RIGHT) {
            xx[0] = x + this.iconWidth - 1;
            yy[0] = y + this.iconHeight / 2;
            xx[1] = x + 1;
            yy[1] = y;
            xx[2] = x + 1;
            yy[2] = y + this.iconHeight;
            xx[3] = x + this.iconWidth - 1;
            yy[3] = y + this.iconHeight / 2;
            flag = true;
        }


        // flag stays false for an unknown direction, and a drawType other than DRAW or FILL also
        // paints nothing.
        if (flag) {
            if (this.drawType == DRAW) {
                g.drawPolygon(xx, yy, 4);
            } else if (this.drawType == FILL) {
                g.fillPolygon(xx, yy, 4);
            }
        }
        // Puts back the caller's color so later painting with the same Graphics is unaffected.
        g.setColor(tColor);


    }

    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        // Zero or negative widths are ignored, leaving the last valid size; the height setter
        // below behaves the same way.
        if (iconWidth > 0){
          this.iconWidth = iconWidth;
        }
    }


    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        if (iconHeight > 0){
          this.iconHeight = iconHeight;
        }
    }

}
