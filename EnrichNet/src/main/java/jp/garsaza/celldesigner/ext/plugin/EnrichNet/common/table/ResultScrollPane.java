/*
 * A scroll pane that shows result rows in a six-column table headed Pathway, EnrichNet Score,
 * Fisher Score, Gene set size, Pathway size and Overlap, and reads values back from the selected
 * row. setData must run first, since it builds the table and installs it in the viewport. getData
 * and getSelectUniprotPrimaryAccession both take the selected view row, map it to the model row
 * and read from the model. Two static helpers show an information dialog and open a URI in the
 * system browser.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.table;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJTable;

/**
 * 検索結果を表示するテーブルを含むスクロールペイン.
 *
 */
public class ResultScrollPane extends JScrollPane {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -4297288962673362867L;

	/** PATHWAY. */
	public static final String PATHWAY = "Pathway";
	/** NETSCORE. */
	public static final String NETSCORE = "EnrichNet Score";
	/** FISHER. */
	public static final String FISHER = "Fisher Score";
	/** GENESIZE. */
	public static final String GENESIZE = "Gene set size";
	/** PATHSIZE. */
	public static final String PATHSIZE = "Pathway size";
	/** OVERLAP. */
	public static final String OVERLAP = "Overlap";
	
	/**
	 * columnNames.
	 */
	private final String columnNames[] = {PATHWAY, NETSCORE, FISHER, GENESIZE,PATHSIZE, OVERLAP};
    /**
     * table.
     */
	private MyJTable table;
	/**
	 * tableData.
	 */
	private String tableData[][];


	/**
	 * インフォメッセージを表示する.
	 * 
	 * @param infoMessage String.
	 * @param titleBar String.
	 */
	public static void infoBox(final String infoMessage,
			final String titleBar) {
		// A null parent gives the dialog no owner frame, and the title is prefixed with "InfoBox:
		// ".
		JOptionPane.showMessageDialog(null, infoMessage, "InfoBox: " + titleBar,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * コンストラクタ.
	 */
	public ResultScrollPane() {
		
		// Minimum and preferred size are both 525x410; the table itself only appears once setData
		// runs.
		setMinimumSize(new Dimension(525, 410));
		setPreferredSize(new Dimension(525, 410));
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	} 
	
	/**
	 * openWebpage.
	 * 
	 * @param uri URI
	 */
	public static void openWebpage(final URI uri) {
		Desktop desktop = null;
		// Desktop.getDesktop throws where desktop support is missing, so it is only called after
		// this check.
		if (Desktop.isDesktopSupported()){
			desktop = Desktop.getDesktop();
		}

		// If either check fails, the method returns without doing anything and without telling the
		// caller.
		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
			try {
				desktop.browse(uri);
			} catch (Exception e) {
				// Browse failures are printed, not rethrown, so callers can't tell whether the
				// page opened.
				e.printStackTrace();
			}
		}
	}

	/**
	 * setData.
	 * 
	 * @param data String [][]
	 */
	public void setData(final String data[][]) {
			
			 // Set up column names
	        // Initialise JTable with data
		tableData= data;
	        // Each call builds a new table over the given array; getData reads indexes 0 to 5 of a
	        // row, one for each entry of columnNames.
	        table = new MyJTable(tableData, columnNames);

	
		// Replacing the viewport view drops the previous table along with any listeners attached
		// to it.
		this.setViewportView(table);
		
        table.addMouseListener(new MouseAdapter()
        {
               public void mouseClicked(final MouseEvent evt)
               {
                  Point p = evt.getPoint();

                  int row = table.rowAtPoint(p); 
                  int col = table.columnAtPoint(p);

                  }
       });

	}

	/**
	 * 
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getData() {
		ArrayList<String> selectData = new ArrayList<String>();
        // -1 means no row is selected, and callers then get null rather than an empty list.
        final  int           idx = table.getSelectedRow(); // Selected row of JTablee
        if(idx == -1) 
        	return null;
        // View order and model order can differ, so the view row is mapped first; for example,
        // view row 0 may be model row 3 after reordering.
        final  int           index = table.convertRowIndexToModel(idx);
        if(index == -1)
        	return null;
        // Values are cast to String to match the String[][] given to setData; the order follows
        // columnNames, from Pathway at 0 to Overlap at 5.
        selectData.add((String)table.getModel().getValueAt(index,0));
        selectData.add((String)table.getModel().getValueAt(index,1));
        selectData.add((String)table.getModel().getValueAt(index,2));
        selectData.add((String)table.getModel().getValueAt(index,3));
        selectData.add((String)table.getModel().getValueAt(index,4));
        selectData.add((String)table.getModel().getValueAt(index,5));
		return selectData;
	}
	
	/**
	 * get selected uniprot primary accession.
	 * @return uniprotDatas
	 */
	public String getSelectUniprotPrimaryAccession() {
		final  int           selectedId = table.getSelectedRow(); // Selected row of JTablee
        if(selectedId == -1) 
        	return null;
        final  int           index = table.convertRowIndexToModel(selectedId);
        if(index == -1)
        	return null;
        // Column 1 is the column headed NETSCORE in columnNames, and this returns that cell of the
        // selected row.
        final int uniprotDataColumnNo = 1;
        return (String)table.getModel().getValueAt(index, uniprotDataColumnNo);
	}
	
	/**
	 * dummy entry point.
	 * 
	 * @param args String[]
	 */
	public static void main(final String[] args) {
			}

}
