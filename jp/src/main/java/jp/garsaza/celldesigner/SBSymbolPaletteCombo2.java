/*
 * Fills a given combo box with a fixed list of ten shape names, each shown by an icon loaded from
 * icons2/. When a shape is selected, the palette tells a GMouseInterpreter to place that shape.
 * The combo index, the names index, images and explains all line up one to one, and each shape's
 * name serves as its tooltip. The icon and tooltip lists are static, so all instances share them.
 * Each construction clears and refills them, and renderers that are already installed see the new
 * contents too.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import jp.caldatra.graphics.draw.GMouseInterpreter;

public class SBSymbolPaletteCombo2 {

	JComboBox	jcombobox;
	
	GMouseInterpreter mouseInterpreter = null;

    private int currentMode = 2;
	private int continueMode = 100;
	private String currentType = "";
	private Vector buttons = new Vector();
	/**
	 * Static and cleared by every constructor; because the names list is fixed, each instance
	 * refills it with the same content.
	 */
	private static Vector images = new Vector();
	private static Vector explains = new Vector();

	/**
	 * This order sets the combo item order; statusChanged reads the chosen type straight from this
	 * array by index.
	 */
	String[] names = { "SQUARE",
					   "OVAL",
					   "SQUARE_CLOSEUP_NORTHWEST",
					   "SQUARE_CLOSEUP_NORTHEAST",
					   "SQUARE_CLOSEUP_SOUTHWEST",
					   "SQUARE_CLOSEUP_SOUTHEAST",
					   "SQUARE_CLOSEUP_WEST",
					   "SQUARE_CLOSEUP_NORTH",
					   "SQUARE_CLOSEUP_SOUTH",
					   "SQUARE_CLOSEUP_EAST"};
    
	private static class MyCellRenderer
		extends JLabel
		implements ListCellRenderer {
	    private Vector explains = null;
	    
	    public MyCellRenderer(Vector explains) {
	        this.explains = explains;
			setOpaque(true);
		}
		
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setIcon((Icon) value);
			// -1 stands for the value shown in the closed box, which gets no tooltip lookup.
			if (index >= 0) {
	            setToolTipText((String) explains.elementAt(index));
	        }
			if (isSelected) {
				setBackground(Color.lightGray);
			} else {
				setBackground(Color.white);
			}
			return this;
		}
	}
   
	public SBSymbolPaletteCombo2(JComboBox combo, GMouseInterpreter mouseInterpreter) {
	    this.jcombobox = combo;
	    this.mouseInterpreter = mouseInterpreter;
	    
	    ImageIcon normalImage = null;
	    Toolkit tk = null;
        String normalName = null;
	    
	    images.clear();
	    explains.clear();
	    for (int i = 0; i < names.length; i++) {
			normalName = "icons2/" + names[i] + ".png";
			
			try {
				tk = Toolkit.getDefaultToolkit();
				normalImage = new ImageIcon(tk.getImage(this.getClass().getResource(normalName)));
			} catch (Exception e) {
				
				System.out.println("cannnot load icon: " + names[i]);
			} 
			 	images.add(normalImage);
		}

		for (int j = 0; j < names.length; j++) {
			explains.add(names[j] );
		}

		    int i = 0;
		    
			for (i = 0; i < images.size(); i++) {
			    jcombobox.addItem(images.elementAt(i));
			}

	        MyCellRenderer renderer = new MyCellRenderer(explains);

			combo.setRenderer(renderer);


		// Rows that fit on screen: a 24-pixel icon on a 900-pixel-high screen gives (900 - 26) /
		// 28 = 31 rows.
		int imageheight = normalImage.getIconHeight();
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		//画面の高さに収まる行数を求める
		int heightMax = screensize.height - 26;
		int rowcount = heightMax / (imageheight + 4);
		
		jcombobox.setMaximumRowCount(rowcount);	    
	    
	}
	
	/**
	 * Nothing is sent here; the interpreter learns of the shape only at the next selection.
	 */
	public void setMouseInterpreter(GMouseInterpreter mouseInterpreter) {
		this.mouseInterpreter = mouseInterpreter;
	}
	
	private void setParams() {
		// An empty type means nothing has been picked yet, so the interpreter is left as it is;
		// the mode sent is always 2 plus continueMode, which is 102 by default.
		if (mouseInterpreter != null && !currentType.equals("")) {
		    mouseInterpreter.setType(currentType);
		    mouseInterpreter.setMode(2 + continueMode);
		}
	}
	
	public void statusChanged() {
	    int index = jcombobox.getSelectedIndex();
	    // -1: the palette was cleared and no item is chosen
	    if (index < 0) return;
	    
	       currentMode = 2;
	       // Example: index 1 sends the type OVAL.
	       currentType = names[index];
	    
	    setParams();
		
	}
	
	/**
	 * コンボボックスを構成しているアイテムのツールチップを返す
	 *
	 */
	public String getCurrentExplain(){
	   int index=jcombobox.getSelectedIndex();
	   if (index < 0) return null;
	   return (String)explains.elementAt(index);
	}
	
}
