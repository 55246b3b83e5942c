/*
 * Views a name label. Painting draws only the name text in the colour for its select state. On
 * aspect 13 the label width is refitted to the text.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Observable;

import jp.co.bridelio.star.gui.gef.ModelImpl;

public class NameVCImpl extends AnchoredShapeVCImpl {

    protected void paintGUIComponent(Graphics2D g2) {

        getGUIComponentBounds();
                
        Rectangle r = getGUIBounds();

        ShapeModelImpl m = (ShapeModelImpl)getModel();
        int w = r.width;
        int h = r.height;

        Color foreColor = g2.getColor();
        g2.setColor(getForeColorBySelectStatus(m.getSelectState()));
        drawGUIComponentName(g2);
        g2.setColor(foreColor);
    }

	/**
	 * For aspect 13 with a non-empty name, the width becomes the text width plus 6. A
	 * left-attached label also moves left by the growth so its right edge stays fixed. For
	 * example, width 50 and text 60 give 66, and a move of -16 keeps x + 50 in place. A null or
	 * empty name does nothing. Superclass handling runs only when the width already fits.
	 */
	public void update(Observable model, Object aspect) {
        switch (((ModelImpl.AspectWrapper)aspect).getAspectInt()) {
        case 13:
            NameModelImpl m = 
                (NameModelImpl)this.getModel();
            String name = m.getName();
            
            if (name != null && name.length() > 0) {
                FontMetrics fm = component.getFontMetrics(
                    component.getFont()
                );
                int fw = fm.stringWidth(name);
                int w = m.getWidth();
                int h = m.getHeight();
                int neww = fw + 6;
                if (w != neww) {
                    if (m.getHorizontalAttachType() 
                        == NameModelImpl.HORIZONTAL_ATTACHMENT_LEFT) 
                    {
                        int dx = w - neww;
                        int dy = 0;
                        m.resize(neww, h);
                        m.move(dx, dy);
                    } else {
                        m.resize(neww, h);
                    }
                } else {
                    super.update(model, aspect);
                }
            }
            break;
            
        default:
            super.update(model, aspect);
		}
	}
}
