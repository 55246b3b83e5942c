/*
 * Places a copy button and a row of six square operator buttons on a given panel by absolute
 * bounds, all on the copy button's row. The panel must be an ActionListener and receives every
 * operator click. It can then ask getStringForAction for the text a button stands for, use
 * contains to tell these buttons from others, and switch them together with enableButtons.
 */
package jp.garsaza.sbml.util;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class MathEditButtonsPanel {

    private static final String PLUS_STR = "+";
    private static final String MINUS_STR = "-";
    private static final String ASTER_STR = "*";
    private static final String SLASH_STR = "/";
    private static final String LEFT_PAREN_STR = "(";
    private static final String RIGHT_PAREN_STR = ")";

    /**
     * The order here is the left-to-right order of the buttons.
     */
    private final String[] strs = {
            PLUS_STR,
            MINUS_STR,
            ASTER_STR,
            SLASH_STR,
            LEFT_PAREN_STR,
            RIGHT_PAREN_STR 
    };

    private HashMap strMapByButton;
    private HashSet buttons;
    private JButton copyButton;
    private JPanel parent;
    private JToggleButton showButton;
    
    public MathEditButtonsPanel(JPanel parent, JButton copyButton) {
        this.copyButton = copyButton;
    	this.parent = parent;
    	Rectangle r = copyButton.getBounds();
    	int y = r.y;
    	// Operator buttons are squares as tall as the copy button, spaced 2 pixels apart. With a
    	// copy button 60 wide and 24 tall, they start at x 106 and step by 26.
    	int w = r.height;
    	int dx = w + 2;
    	int x = 20;
    	this.copyButton.setBounds(x, y, r.width, r.height);
    	x += r.width + dx;
    	this.parent.add(copyButton, null);
    	copyButton.setEnabled(false);
    	strMapByButton = new HashMap();
    	buttons = new HashSet();
    	for(int i = 0; i < strs.length; i++) {
    		JButton button = new JButton(strs[i]);
    		button.setBounds(x, y, w, w);
    		button.setMargin(new Insets(2,2,2,2));
    		// Throws ClassCastException unless the panel implements ActionListener.
    		button.addActionListener((ActionListener)parent);    	
    		this.parent.add(button, null);
    		x += dx;
    		strMapByButton.put(button, strs[i]);
    		buttons.add(button);
    	}
    }

    public MathEditButtonsPanel(JPanel parent, JButton copyButton, JToggleButton showButton) {
        this.copyButton = copyButton;
        this.showButton = showButton;
        this.parent = parent;
        Rectangle r = copyButton.getBounds();
        int y = r.y;
        int w = r.height;
        int dx = w + 2;
        int x = 20;
        this.copyButton.setBounds(x, y, r.width, r.height);
        x += r.width + dx;
        this.parent.add(copyButton, null);
        copyButton.setEnabled(false);
        strMapByButton = new HashMap();
        buttons = new HashSet();
        for(int i = 0; i < strs.length; i++) {
            JButton button = new JButton(strs[i]);
            button.setBounds(x, y, w, w);
            button.setMargin(new Insets(2,2,2,2));
            button.addActionListener((ActionListener)parent);    	
            this.parent.add(button, null);
            x += dx;
            strMapByButton.put(button, strs[i]);
            buttons.add(button);
        }
        // The toggle goes after the sixth operator and is 15 pixels wider than the copy button. In
        // the example above it sits at x 262 and is 75 wide.
        showButton.setBounds(x, y, r.width + 15, r.height);
        parent.add(showButton, null);
        showButton.setEnabled(true);
    }

    
    /**
     * Returns null for any source that is not one of the operator buttons.
     */
    public String getStringForAction(Object source) {
    	try {
			return (String)strMapByButton.get(source);
		} catch (Exception e) {
			return null;
		}
    }
    public boolean contains(Component button) {
    	return buttons.contains(button);
    }
    /**
     * Only the operator buttons change; the copy and show buttons keep their state.
     */
    public void enableButtons(boolean enable) {
    	for(Iterator it = buttons.iterator(); it.hasNext();) {
    		JButton button = (JButton) it.next();
    		button.setEnabled(enable);
    	}
    }

}
