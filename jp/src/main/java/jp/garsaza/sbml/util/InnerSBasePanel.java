/*
 * Builds a titled panel of check boxes, one per column label, choosing the set of labels by
 * matching the panel's name against the entries of ExportCSVEditDialog.listPanel. The constructor
 * stores the name first. Then init compares it branch by branch and places each box by absolute
 * coordinates one row below the previous one. Each box is recorded in listOfCheckBoxes, every box
 * is ticked, and a computed size is stored through the overridden setSize. Callers read the boxes
 * back, in top-to-bottom order, through getListOfCheckBoxes, and getSize returns the stored
 * Dimension rather than a value kept by Swing.
 */
package jp.garsaza.sbml.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The panel's contents depend entirely on the name given to its constructor; a name matching no
 * listPanel entry gives an empty panel sized for zero rows.
 */
class InnerSBasePanel extends JPanel {
	/**
	 * Raw list holding the JCheckBox instances in the order they were added, which is also their
	 * top-to-bottom order on screen; nothing here removes entries.
	 */
	private ArrayList listOfCheckBoxes;
	/**
	 * Left edge of every box, in pixels, and also part of the computed panel width.
	 */
	private final int START_X = 20;
	/**
	 * Used as the width of each box rather than as a right edge, so a box spans x = 20 to x = 180.
	 */
	private final int END_X = 160;
	/**
	 * Height of one row; row n sits at y = HEIGHT * n, so consecutive rows touch but never
	 * overlap.
	 */
	private final int HEIGHT = 20;	
	/**
	 * Extra vertical padding added only to the computed panel height.
	 */
	private final int SPACE = 20;
	/**
	 * Holds the value given to the overridden setSize; it stays null until init reaches its last
	 * step.
	 */
	private Dimension size;
	
	/**
	 * setName must run before init, because init picks the label set by comparing getName() with
	 * listPanel; the same string becomes the border title.
	 */
	public InnerSBasePanel(String name) {
		setName(name);
		setBorder(new TitledBorder(name));
		init();
	}
	
	private void init() {
		// With no layout manager, the bounds set on each box are its only positioning, so a box
		// added without setBounds would keep zero size and not appear.
		this.setLayout(null);
		// Row counter starting at 1, so the first box sits at y = 20 below the top edge where the
		// titled border draws; after n boxes it holds n + 1, which the size formula relies on.
		int componentCount = 1;
		listOfCheckBoxes = new ArrayList();
		
		
		// Branches are tested in order and the first match wins, so a name duplicated in listPanel
		// only ever gets the earlier label set. Each comparison calls equals on the listPanel
		// entry, so every entry reached before a match must be non-null. Reaching the last branch
		// reads index 11, so the array must hold at least twelve entries.
		if (ExportCSVEditDialog.listPanel[0].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("class");
			// The post-increment uses the current row and then advances it: the third box sees
			// componentCount 3, so y = 60, and the counter becomes 4 for the next box.
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			// Adding each box both to the panel and to the list keeps the visible boxes and the
			// returned list in step; dropping either call would make them disagree.
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("positionToCompartment");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);

			JCheckBox check3 = new JCheckBox("id");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("name");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);
			
			JCheckBox check5 = new JCheckBox("compartment");
			check5.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check5);
			listOfCheckBoxes.add(check5);
			
			JCheckBox check6 = new JCheckBox("quantity type");
			check6.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check6);
			listOfCheckBoxes.add(check6);
			
			JCheckBox check7 = new JCheckBox("initialQuantity");
			check7.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check7);
			listOfCheckBoxes.add(check7);
			
			JCheckBox check8 = new JCheckBox("substanceUnits");
			check8.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check8);
			listOfCheckBoxes.add(check8);
			
			JCheckBox check9 = new JCheckBox("spatialSizeUnits");
			check9.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check9);
			listOfCheckBoxes.add(check9);
			
			JCheckBox check10 = new JCheckBox("hasOnlySubstanceUnits");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
			
			JCheckBox check11 = new JCheckBox("b.c.");
			check11.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check11);
			listOfCheckBoxes.add(check11);
			
			JCheckBox check12 = new JCheckBox("charge");
			check12.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check12);
			listOfCheckBoxes.add(check12);
			
			JCheckBox check13 = new JCheckBox("constants");
			check13.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check13);
			listOfCheckBoxes.add(check13);
			
			JCheckBox check14 = new JCheckBox("notes");
			check14.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check14);
			listOfCheckBoxes.add(check14);
		} else if (ExportCSVEditDialog.listPanel[1].equals(this.getName()) || 
				ExportCSVEditDialog.listPanel[2].equals(this.getName()) ||
				ExportCSVEditDialog.listPanel[3].equals(this.getName()) ||
				ExportCSVEditDialog.listPanel[4].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("id");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("type");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);
			
			JCheckBox check3 = new JCheckBox("name");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("notes");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);
		} else if (ExportCSVEditDialog.listPanel[5].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("type");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("id");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);
			
			JCheckBox check3 = new JCheckBox("name");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("reversible");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);
			
			JCheckBox check5 = new JCheckBox("fast");
			check5.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check5);
			listOfCheckBoxes.add(check5);
			
			JCheckBox check6 = new JCheckBox("reactants");
			check6.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check6);
			listOfCheckBoxes.add(check6);
			
			JCheckBox check7 = new JCheckBox("products");
			check7.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check7);
			listOfCheckBoxes.add(check7);
			
			JCheckBox check8 = new JCheckBox("modifiers");
			check8.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check8);
			listOfCheckBoxes.add(check8);
			
			JCheckBox check9 = new JCheckBox("math");
			check9.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check9);
			listOfCheckBoxes.add(check9);
			
			JCheckBox check10 = new JCheckBox("notes");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
		} else if (ExportCSVEditDialog.listPanel[6].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("id");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("name");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);
			
			JCheckBox check3 = new JCheckBox("spatialDimensions");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("size");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);
			
			JCheckBox check5 = new JCheckBox("units");
			check5.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check5);
			listOfCheckBoxes.add(check5);
			
			JCheckBox check6 = new JCheckBox("outside");
			check6.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check6);
			listOfCheckBoxes.add(check6);
			
			JCheckBox check7 = new JCheckBox("constant");
			check7.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check7);
			listOfCheckBoxes.add(check7);
			
			JCheckBox check10 = new JCheckBox("notes");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
		} else if (ExportCSVEditDialog.listPanel[7].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("scope");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("id");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);
			
			JCheckBox check3 = new JCheckBox("name");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("value");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);
			
			JCheckBox check5 = new JCheckBox("units");
			check5.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check5);
			listOfCheckBoxes.add(check5);
			
			JCheckBox check6 = new JCheckBox("constant");
			check6.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check6);
			listOfCheckBoxes.add(check6);
			
			JCheckBox check10 = new JCheckBox("notes");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
		} else if (ExportCSVEditDialog.listPanel[8].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("id");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("name");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);

			JCheckBox check3 = new JCheckBox("arguments");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("math");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);
			
			JCheckBox check10 = new JCheckBox("notes");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
		} else if (ExportCSVEditDialog.listPanel[9].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("id");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("name");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);
			
			JCheckBox check3 = new JCheckBox("units");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check10 = new JCheckBox("notes");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
		} else if (ExportCSVEditDialog.listPanel[10].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("subtype");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("math");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);
			
			JCheckBox check3 = new JCheckBox("variable type");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("variable");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);

			JCheckBox check10 = new JCheckBox("notes");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
		} else if (ExportCSVEditDialog.listPanel[11].equals(this.getName())) {
			JCheckBox check1 = new JCheckBox("id");
			check1.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check1);
			listOfCheckBoxes.add(check1);
			
			JCheckBox check2 = new JCheckBox("name");
			check2.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check2);
			listOfCheckBoxes.add(check2);
			
			JCheckBox check3 = new JCheckBox("trigger");
			check3.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check3);
			listOfCheckBoxes.add(check3);
			
			JCheckBox check4 = new JCheckBox("delay");
			check4.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check4);
			listOfCheckBoxes.add(check4);
			
			JCheckBox check5 = new JCheckBox("timeUnits");
			check5.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check5);
			listOfCheckBoxes.add(check5);
			
			JCheckBox check6 = new JCheckBox("variables");
			check6.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check6);
			listOfCheckBoxes.add(check6);
			
			JCheckBox check10 = new JCheckBox("notes");
			check10.setBounds(new Rectangle(START_X, HEIGHT * componentCount++, END_X, HEIGHT));
			add(check10);
			listOfCheckBoxes.add(check10);
		} 
		
		// Every box starts ticked, whichever branch ran; for an empty list the loop does nothing.
		for (int i = 0; i < listOfCheckBoxes.size(); i++) {
			JCheckBox c = (JCheckBox) listOfCheckBoxes.get(i);
			c.setSelected(true);
		}
		
		// The width is 20 + 160 + 40 = 220 for every panel, and the height allows one row per box
		// plus one, then SPACE and 70. With the fourteen labels of the first branch componentCount
		// is 15, giving 300 + 20 + 70 = 390. The call goes through the overridden setSize, so it
		// only updates the size field.
		setSize(new Dimension(START_X + END_X + 40, HEIGHT * componentCount + SPACE + 70));
	}

	/**
	 * Returns the live list, not a copy, so changes a caller makes to it are seen by this panel
	 * and by any later caller.
	 */
	public ArrayList getListOfCheckBoxes() {
		return listOfCheckBoxes;
	}

	/**
	 * Replaces only the list reference; the boxes already added to the panel stay on screen, and
	 * the boxes built by init are no longer reachable through getListOfCheckBoxes.
	 */
	public void setListOfCheckBoxes(ArrayList listOfCheckBoxes) {
		this.listOfCheckBoxes = listOfCheckBoxes;
	}

	/**
	 * Overrides Component.getSize(), so any code calling getSize() on this panel, Swing's
	 * included, gets the stored Dimension rather than the current bounds, and gets the same object
	 * each time.
	 */
	public Dimension getSize() {
		return size;
	}

	/**
	 * Overrides Component.setSize(Dimension) without calling the superclass, so this form only
	 * stores the value and leaves the component's actual bounds unchanged; setSize(int, int) and
	 * setBounds are not overridden.
	 */
	public void setSize(Dimension size) {
		this.size = size;
	}
}
