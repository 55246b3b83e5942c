/*
 * Builds a palette inside a given combo box from the species or reaction codes listed by
 * SBFactory, and turns the user's choice into a type and mode on a GMouseInterpreter. For each
 * code the constructor stores the code, its icon and its symbol in parallel lists, and it builds a
 * tooltip list that follows the combo's item indexes. It then installs a renderer that reads those
 * tooltips. In the species palette an extra select/move item sits at index 0, so combo index n
 * maps to code n-1; in the reaction palette the indexes match. statusChanged, resetItem and
 * setMouseInterpreter all pass their state through setParams, which does nothing while no
 * interpreter is set.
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

/**
 * 種パレット処理
 */
public class SBSymbolPaletteCombo {

	JComboBox	jcombobox;
	
	GMouseInterpreter mouseInterpreter = null;

	private String currentType = "";
	/**
	 * 1 is select/move and 2 is placing the chosen symbol; setParams adds continueMode, so with
	 * the default of 100 the interpreter receives 101 or 102.
	 */
	private int currentMode = 2;
	private int continueMode = 100;
	private Vector images = new Vector();
	private Vector symbols = new Vector();
	/**
	 * One code per palette symbol, in the same order as images and without a select/move entry.
	 */
	private Vector symbolcodes = new Vector();
	/**
	 * Tooltips indexed exactly like the combo items, so the species palette has one more entry
	 * here than symbolcodes has.
	 */
	private Vector explains = new Vector();
    
    private int oldSelectedIndex = 0;
    
    private int mymode = 0;
 
    public static final int SPECIESCOMBO = 1;
    public static final int REACTIONCOMBO = 2;
    
    
	/**
	 * One shared label paints every cell, with the item itself as the icon and the tooltip taken
	 * from the same index in explains.
	 */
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
			// Swing passes -1 when it paints the value shown in the closed box; the lookup is
			// skipped then, and the label keeps its last tooltip.
			if (index >= 0) {
	            setToolTipText((String)explains.elementAt(index));
	        }
			if (isSelected) {
				setBackground(Color.lightGray);
			} else {
				setBackground(Color.white);
			}
			return this;
		}
	}
	
	public SBSymbolPaletteCombo(JComboBox combo, int comboType, GMouseInterpreter mouseInterpreter) {
	    this.jcombobox = combo;
	    this.mouseInterpreter = mouseInterpreter;
	    
	    ImageIcon normalImage = null;
	    Toolkit tk = null;
        String normalName = null;
	    
	    Vector speciesCodes = SBFactory.getSpeciesCodesForPalette();
	    
	    if (comboType == SPECIESCOMBO){
	        mymode = SPECIESCOMBO;
			for (int j = 0; j < speciesCodes.size(); j++) {
				String code = (String) speciesCodes.elementAt(j);
				normalName = "icons/" + code + ".png";
				
				symbolcodes.add(code);

				try {
					tk = Toolkit.getDefaultToolkit();
					normalImage = new ImageIcon(tk.getImage(this.getClass().getResource(normalName)));
					
				} catch (Exception e) {
					System.out.println("cannnot load icon: " + code);
				} 
				images.add(normalImage);
				symbols.add(SBFactory.createSymbol(code));
			}
			
			// The select/move icon is loaded after the loop so that it can be added as the first
			// combo item, ahead of every code icon.
			normalName = "icons/SELECT_MOVE.png";
			try {
				tk = Toolkit.getDefaultToolkit();
				normalImage = new ImageIcon(tk.getImage(this.getClass().getResource(normalName)));
				
			} catch (Exception e) {
				System.out.println("cannnot load icon: SELECT_MOVE" );
			} 
			
		    // プルダウンメニューに初めに表示されるアイテムの画像と、ツールチップの定義		
		    jcombobox.addItem(normalImage);
		    explains.add("select/move" );
		    
		    //英語版: one tooltip per code, in the order of the items
		    for (int j = 0; j < speciesCodes.size(); j++) {
		        explains.add(SBFactory.codenameToExplanation((String) speciesCodes.elementAt(j)));
		    }

		    
		    int i = 0;
		    
			for (i = 0; i < images.size(); i++) {
			    jcombobox.addItem(images.elementAt(i));
			}
		    // The species palette starts in select/move mode and tells the interpreter at once;
		    // the reaction palette sends nothing until a choice is made.
		    currentMode = 1;
			setParams();

	        MyCellRenderer renderer = new MyCellRenderer(explains);

			combo.setRenderer(renderer);

		} else if (comboType == REACTIONCOMBO){
		    mymode = REACTIONCOMBO;
			Vector reactionCodes = SBFactory.getReactionCodesForPalette();	
			for (int j = 0; j < reactionCodes.size(); j++) {
				String code = (String) reactionCodes.elementAt(j);
				normalName = "icons/" + code + ".png";
				
				symbolcodes.add(code);

				try {
					tk = Toolkit.getDefaultToolkit();
					normalImage = new ImageIcon(tk.getImage(this.getClass().getResource(normalName)));
					
				} catch (Exception e) {
					System.out.println("cannnot load icon: " + code);
				} 
				images.add(normalImage);
				symbols.add(SBFactory.createSymbol(code));
			}
			
			for (int j = 0; j < reactionCodes.size(); j++) {
				explains.add(SBFactory.codenameToExplanation((String) reactionCodes.elementAt(j)));
			}
		    
            int i = 0;
		    
		    for (i = 0; i < images.size(); i++) {
		        jcombobox.addItem(images.elementAt(i));
            }
	        
			MyCellRenderer renderer = new MyCellRenderer(explains);

			combo.setRenderer(renderer);
		}

		// The height of the last loaded icon sets how many rows fit on screen: with a 1080-pixel
		// screen and 24-pixel icons, (1080 - 26) / (24 + 4) = 37 rows.
		int imageheight = normalImage.getIconHeight();
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		//画面の高さに収まる行数を求める
		int heightMax = screensize.height - 26;
		int rowcount = heightMax / (imageheight + 4);
		
		jcombobox.setMaximumRowCount(rowcount);	    
	    
	}
	
	public void setMouseInterpreter(GMouseInterpreter mouseInterpreter) {
		this.mouseInterpreter = mouseInterpreter;
	    // Sends the current type and mode to the new interpreter straight away.
	    setParams();
	}
	
	private void setParams() {
		if (mouseInterpreter != null) {
		    mouseInterpreter.setType(currentType);
		    mouseInterpreter.setMode(currentMode + continueMode);
		}
	}
	
	public void statusChanged() {
	    // Maps the selected index to a mode and a type; in the species palette index 0 gives mode
	    // 1, and index 3 gives mode 2 with the code at symbolcodes index 2.
	    int index = jcombobox.getSelectedIndex();
	    // -1: the palette was cleared and no item is chosen
	    if (index < 0) return;
	    if (mymode == 1 && index == 0 )
	    	currentMode = 1;
	    else{
	       currentMode = 2;
	       
	       if (mymode == 1 )
	       	   currentType = (String) symbolcodes.elementAt(index-1);
	        else
	           currentType = (String) symbolcodes.elementAt(index);
	    }
	    setParams();
	    oldSelectedIndex = index;
	}
	
	/**
	 * コンボボックスを構成しているアイテムのツールチップを返す
	 *
	 */
	public String getCurrentExplain(){
	   // Because explains follows the combo indexes, index 0 in the species palette returns
	   // "select/move".
	   int index=jcombobox.getSelectedIndex();
	   if (index < 0) return null;
	   return (String)explains.elementAt(index);
	}
	
	/**
	 * 選択をリセットする
	 *
	 */
	public void resetItem(){
	   // Mode 1 is sent before the selection moves back to item 0, which is the select/move item
	   // in the species palette.
	   currentMode = 1;
	   setParams();
	   jcombobox.setSelectedIndex(0);
	}

	/**
	 * The value is only stored; the interpreter sees it at the next setParams call, such as the
	 * next selection change.
	 */
	public void setContinueMode(int continueMode) {
		this.continueMode = continueMode;
	}

}
