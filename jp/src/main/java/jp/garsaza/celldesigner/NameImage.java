/*
 * Draws a label in sbedit markup, converted from sname form by NameTranslator whenever the text is
 * set, onto a Graphics2D. The markup is read one character at a time: '~' starts a new line, '^'
 * and '%' toggle a raised and a lowered baseline, and '$' makes the next character a key into
 * NameExpressionDictionary. Each draw runs a measuring pass that returns the size without
 * painting, then a painting pass at the chosen origin. draw with bounds caches the painted label
 * in an ARGB image, redrawn only after setString, and centers that image in the bounds.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class NameImage {

    private String labelStr = "";

    /**
     * The translated sbedit form that both draw methods parse; labelStr keeps the text as given.
     */
    private String sbexp="";

    private Dimension size = null;

    /**
     * Set by setString and cleared once the size and cached image are redone. Only setString marks
     * the cache stale; changing the id text or its position does not.
     */
    private boolean isLabelUpdated = false;

    private BufferedImage imageBuffer = null;

	private String labelIDStr="" ;
	/**
	 * Position of the id text, used as absolute coordinates of whatever Graphics2D is painted, not
	 * offset by the label origin.
	 */
	private int id_x=0 ;
	private int id_y=0 ;

    public NameImage() {

    }

    public NameImage(String labelStr) {
        setString(labelStr);
    }

    public void setString(String labelStr) {
        this.labelStr = labelStr;
        sbexp = NameTranslator.translate(labelStr,NameTranslator.SNAME_RULE,NameTranslator.SBEDIT_RULE);
        isLabelUpdated = true;
    }

    public void setIDString(String id){
    	this.labelIDStr=id;
    }

    public int getId_x() {
		return id_x;
	}

	public void setId_x(int id_x) {
		this.id_x = id_x;
	}

	public int getId_y() {
		return id_y;
	}

	public void setId_y(int id_y) {
		this.id_y = id_y;
	}

	public String getString() {
        return labelStr;
    }

    /**
     * Paints straight onto g2 on every call, re-measuring only when the label text changed; unlike
     * draw with bounds it keeps no image.
     */
    public void draw_old(Graphics2D g2, Rectangle2D.Double bounds) {
        if (bounds == null) {
            System.out.println("[LabelImage]draw()bounds==null");
            return;
        }
        if (sbexp.equals("") || sbexp.equals(" ")) {
            return;
        }

        if (isLabelUpdated) {
            size = draw(g2, 0, 0, false);
            isLabelUpdated = false;
        }

        double x = bounds.x + (bounds.width - size.width) / 2.0;
        double y = bounds.y + (bounds.height - size.height) / 2.0;
        draw(g2, (int)x, (int)y, true);
    }

    /**
     * Real draw is executued when isRealDraw is true. Parameter px and py are
     * assumed to specify the upper left coordinate to put image. Return the
     * size of this image.
     */
    public Dimension draw(Graphics2D g2, int px, int py, boolean isRealDraw) {
    	//アンチエイリアシング処理
    	RenderingHints backup=g2.getRenderingHints();
    	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    	
        FontMetrics fm = g2.getFontMetrics();
        boolean isHigh = false;
        boolean isLow = false;
        boolean isGreek = false;
        // Baselines sit 4 pixels apart: with an ascent of 10, normal text sits at 14, raised text
        // at 10 and lowered text at 18. Each '~' moves down by y_base.
        int y_base = fm.getAscent() + 4;
        int y_upper = y_base - 4;
        int y_lower = y_base + 4;
        int x = 0; // 文字の描画のx座標
        int w = 0; // 全体の幅
        int h = 0; // 全体の高さ

        char[] array = sbexp.toCharArray();
        Color originalcolor = g2.getColor();
        g2.setColor(Color.BLACK);

        for (int i = 0; i < array.length; i++) {
            char c = array[i];
            // A new line resets x but not w, so the width stays that of the widest line.
            if (c == '~') {
                x = 0;
                h = h + y_base;
            } else if (c == '^') {
                isHigh = !isHigh;
            } else if (c == '%') {
                isLow = !isLow;
            } else if (c == '$') {
                isGreek = true;
            } else {
                String str = "";
                // An unknown Greek key leaves str empty: nothing visible is drawn, but x still
                // advances by the width of the key character.
                if (isGreek) {
                    NameExpression exp = NameExpressionDictionary.getEntry(c);
                    if (exp != null) {
                        str = exp.printExp;
                    }
                } else {
                    str = String.valueOf(c);
                }

                if (isRealDraw) {
                    // When both toggles are on, the raised baseline wins.
                    if (isHigh) {
                        g2.drawString(str, px + x, py + h + y_upper);
                    } else if (isLow) {
                        g2.drawString(str, px + x, py + h + y_lower);
                    } else {
                        g2.drawString(str, px + x, py + h + y_base);
                    }
                }
                x = x + (str.equals("") ? fm.charWidth(c) : fm.stringWidth(str));
                // '$' affects only the next printed character, while '^' and '%' stay on until
                // toggled again.
                isGreek = false;
                if (x > w) {
                    w = x;
                }
            }
        }
        
        if(isRealDraw && !labelIDStr.equals("")){
        	g2.drawString(labelIDStr, id_x, id_y);
        }
        
        g2.setColor(originalcolor);
        g2.setRenderingHints(backup);
        // The height covers the lowered baseline plus descent on the last line: one line with
        // ascent 10 and descent 3 gives 0 + 18 + 3 = 21. The id text is not included in this size.
        return new Dimension(w + 2, h + y_lower + fm.getDescent());

    }

    public void draw(Graphics2D g2, Rectangle2D.Double bounds) {
        if (bounds == null) {
            System.out.println("[LabelImage]draw()bounds==null");
            return;
        }

        if (sbexp.equals("") || sbexp.equals(" ")) {
            return;
        }
        // The image is made at the measured size and painted at origin 0,0, so the id text lands
        // at id_x, id_y inside the image.
        if (isLabelUpdated || imageBuffer == null) {
            size = draw(g2, 0, 0, false);
            imageBuffer = new BufferedImage(size.width, size.height,
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D gw = imageBuffer.createGraphics();
            draw(gw, 0, 0, true);
            gw.dispose();
            isLabelUpdated = false;
        }

        double x = bounds.x + (bounds.width - size.width) / 2.0;
        double y = bounds.y + (bounds.height - size.height) / 2.0;
        g2.drawImage(imageBuffer, (int)x, (int)y, null);
    }

    /**
     * Return the size of this image.
     */
    public Dimension getNameImageSize() {
    	// Measures with a 1x1 scratch image, so the size reflects that graphics' default font
    	// rather than any font set on a real drawing target.
    	BufferedImage img = new BufferedImage(1, 1,BufferedImage.TYPE_INT_RGB);
    	Graphics2D g2=img.createGraphics();
        Dimension d = draw(g2, 0, 0, false);
        g2.dispose();
        return d;
    }

}
