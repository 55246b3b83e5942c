package jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.AbstractMyJPanel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.table.ResultScrollPane;

/**
 * 検索結果を表示する画面例.
 *
 */
public class ResultPanel extends AbstractMyJPanel {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -5111080654832139086L;

	/** lastInstance. */
	private static ResultPanel lastInstance;

	/** table. */
	private static ResultScrollPane resultScrollPane;
	
	/**
	 * コンストラクタ.
	 */
	public ResultPanel() {
		// Records this panel so static callers such as FooterPanel can reach the most recently
		// built one.
		lastInstance = this;
		setMinimumSize(new Dimension(593, 430));
		setPreferredSize(new Dimension(593, 430));

		Color bgcolor = new Color(224, 255, 255);
		this.setBackground(bgcolor);
		add(createResultScrollPane());
	}

	/**
	 * setTableData.
	 * 
	 * @param tabledata String[][]
	 */
	public void setTableData(final String[][] tabledata) {
		// Replaces the shown table; the click listener goes on the new table.
		resultScrollPane.setData(tabledata);
		resultScrollPane.getViewport().getView().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getClickCount() == 2) {
					OPEN_LINK_TYPE toOpen = null;
					
					// The Pathway column opens the pathway's page; the score and size columns
					// open nothing.
					if ( ((JTable)e.getSource()).getSelectedColumn() == 0 ) {
						toOpen = OPEN_LINK_TYPE.KEGG_PATHWAY_ID;
					}
					try {
						if (toOpen != null) {
							// the pathway id is the first word of "hsa04110 Cell cycle"
							final String keyword = ((String) ((JTable) e
										.getSource()).getValueAt(
										((JTable) e.getSource())
										.getSelectedRow(), 0)).split(" ")[0];
							openLink(toOpen, keyword);
						}
					} catch (URISyntaxException e1) {
						JOptionPane.showMessageDialog(null,
								"Could not open URL", "Error opening URL",
								JOptionPane.ERROR_MESSAGE);
					} catch (IOException e1) {
						JOptionPane.showMessageDialog(null,
								"Could not open URL", "Error opening URL",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
	}
	
	/**
	 * openLink.
	 * @param type OPEN_LINK_TYPE
	 * @param argument String
	 * @throws URISyntaxException 構文例外
	 * @throws IOException 入出力例外
	 */
	public void openLink(final OPEN_LINK_TYPE type, final String argument)
    throws URISyntaxException, IOException {
	URI toOpen;
		switch (type) {
		case KEGG_PATHWAY_ID:
	    	// The argument is appended without encoding. Characters that are not allowed cause a
	    	// URISyntaxException, which the click handler shows as an error dialog.
	    	toOpen = new URI(KEGG_PATHWAY_PREFIX + argument);
			break;
		case KEGG_GENE_ID:
	    	toOpen = new URI(KEGG_GENE_PREFIX + argument);
			break;
		case ENSEMBL_ID:
	    	toOpen = new URI(ENSEMBL_GENE_ID + argument);
	    	break;
		default:
	    	// An unknown type opens nothing.
	    	return;
	    }
	    // Open URL in browser
		System.out.println(toOpen);
	    // getDesktop throws UnsupportedOperationException where the platform has no Desktop
	    // support.
	    Desktop desktop = Desktop.getDesktop();
	    desktop.browse(toOpen);
	}

	/**
	 * getTableData.
	 * @return Object determined by TableModel
	 */
	public ArrayList<String> getTableData() {
		return resultScrollPane.getData();
	}
	
	/**
	 * 選択行を改行区切りの文字列にして返却.
	 * @return selectedTable String
	 */
	public static String getTableString() {
		// Gives an empty string when no row is selected. Otherwise each value is followed by a
		// newline, so ["a","b"] gives "a\nb\n".
		final ArrayList<String> list = resultScrollPane.getData();
		String listString = "";
		if (list == null) {
			return listString;
		}
		for (String s : list)
		{
		   listString += s + "\n";
		}
		return listString;
	}

	/**
	 * createResultScrollPane.
	 * 
	 * @return ResultScrollPane.
	 */
	private ResultScrollPane createResultScrollPane() {
		// The field is static, so every new ResultPanel replaces the pane that all instances and
		// the static getTableString read.
		resultScrollPane = new ResultScrollPane();
	
		return resultScrollPane;
	}

	/**
	 * 
	 * @return lastInstance
	 */
	public static ResultPanel getLastInstance() {
		return lastInstance;
	}
	
	/**
	 * uniprot primary accession getter.
	 * @return peekUniprotDatas
	 */
	public String getSelectUniprotPrimaryAccession() {
		return resultScrollPane.getSelectUniprotPrimaryAccession();
	}
	
	/**
	 * kegg pathway prefix.
	 */
	private static final String KEGG_PATHWAY_PREFIX =
		"http://www.genome.jp/kegg-bin/show_pathway?";
	
	/**
	 * kegg gene prefix.
	 */
	private static final String KEGG_GENE_PREFIX =
		"http://www.genome.jp/dbget-bin/www_bget?hsa:";
	
	/**
	 * ensemble gene id.
	 */
	private static final String ENSEMBL_GENE_ID =
		"http://www.ensembl.org/Homo_sapiens/Gene/Summary?g=";
	
	/**
	 * open_link_type.
	 * 
	 */
	public enum OPEN_LINK_TYPE {
		/**
		 * KEGG_PATHWAY_ID.
		 */
		KEGG_PATHWAY_ID,

		/**
		 * KEGG_GENE_ID.
		 */
		KEGG_GENE_ID,
		ENSEMBL_ID
	}
}
