/*
 * Shows only the first model column as a row-header table, with the cells styled from the
 * TableHeader UI colors and font. The constructor builds a new column model holding that one
 * column, sets the renderer, and adds the header cell border only under the Metal look and feel or
 * one with ID "Windows". Tool tips depend on the type of the cell value in the hovered row. The
 * viewport width is measured once from the widest first-column string, as soon as a Graphics is
 * available.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * RowHeader Table Component.
 *
 */
public class RowHeaderTable extends JTable
{
	/**
	 * Cell renderer set on the single visible column.
	 */
	private RowHeaderCellRenderer renderrer;
	/**
	 * Becomes true once the width has been measured, so the font measuring runs at most once for
	 * each table.
	 */
	private  boolean preferredScrollableViewportSizeSetted;

	/**
	 * RowHeader Table constructor.
	 * @param model table model.
	 */
	public RowHeaderTable(AbstractTableModel model)
	{
		super(model);
		//change columnModel.
		DefaultTableColumnModel tcm = new DefaultTableColumnModel();
		// The model may have more columns, but only column 0 goes into the new column model, so
		// the table displays just that one.
		TableColumnModel originalTcm =getColumnModel();
		TableColumn tc= originalTcm.getColumn(0);
		tcm.addColumn(tc);
		setColumnModel(tcm);
		boolean supportedLookAndFeel=false;
		Object lookAndFeel=UIManager.getLookAndFeel();
		
		// Metal needs only the border below; Windows also widens the column margin to 4 pixels.
		if(lookAndFeel instanceof MetalLookAndFeel){
			supportedLookAndFeel=true;
		}
		else if("Windows".equals(UIManager.getLookAndFeel().getID())){
			tcm.setColumnMargin(4);
			supportedLookAndFeel=true;
		}
		renderrer = new RowHeaderCellRenderer(); 
		tc.setCellRenderer(renderrer);
		setRowSelectionAllowed(false);
		JComponent renderer= (JComponent)getDefaultRenderer(Object.class);
		// The default Object renderer takes the header's background, foreground and font, so cells
		// look like header cells.
		LookAndFeel.installColorsAndFont(renderer, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
		if(supportedLookAndFeel){
			LookAndFeel.installBorder(this, "TableHeader.cellBorder");
		}
		setRowSelectionAllowed(false);
	}

	/**
	 * return tool tip text.
	 */
	public String getToolTipText(MouseEvent e) {
		java.awt.Point p = e.getPoint();
		int row = rowAtPoint(p);
		// Activity cells get a legend for the + and - signs; state cells get a short label, and
		// other values get no tip.
		Object value = getValueAt(row,0);
		String tip=null;
		if (value instanceof TableCellValueState){
			tip = "<html>state</html>";
		}
		else if (value instanceof TableCellValueActivity){
			tip = "<html>activity<br>+ means Catalysis.<br>- means Inhibition</html>";
		}
		return tip;
	}

	/**
	 * return preferred scrollable viewport size.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Graphics g=getGraphics();
		// Before the table can be drawn there is no Graphics, so the measuring is skipped and the
		// flag stays false, and a later call tries again.
		if(!preferredScrollableViewportSizeSetted&&g!=null){
			preferredScrollableViewportSizeSetted=true;
			int n=getRowCount();
			// The width starts at 5 pixels and grows to the widest string; for example, a widest
			// label of 40 pixels gives 40 + 10 = 50.
			int w=5;
			FontMetrics fm=g.getFontMetrics();
			for(int i=0;i<n;i++){
				String str =getModel().getValueAt(i,0).toString();
				int fw=fm.stringWidth(str);
				if(fw>w){
					w=fw;
				}
			}
			//right side margin.
			w+=10;
			// The superclass height is kept and only the width is replaced.
			Dimension dim =super.getPreferredScrollableViewportSize();
			setPreferredScrollableViewportSize(new Dimension(w,dim.height));
		}
		return super.getPreferredScrollableViewportSize();
		
	}
}
