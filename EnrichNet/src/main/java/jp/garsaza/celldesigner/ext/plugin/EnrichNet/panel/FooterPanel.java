/*
 * A footer strip with a button that copies the selected result row to the system clipboard, and a
 * status label that starts at "Ready" and is changed through setMessage. The constructor creates
 * both components before initLayout, whose SpringLayout constraints need those fields set. The
 * button reaches the results through ResultPanel.getLastInstance and writes the row's six values
 * as labelled lines.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.SpringLayout;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.AbstractMyJPanel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJButton;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJLabel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.table.ResultScrollPane;

/**
 * フッタ部分のUIを表現した画面クラス.
 * 
 */
public class FooterPanel extends AbstractMyJPanel {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -962102731014882242L;

	/**
	 * sLayout.
	 */
	private SpringLayout sLayout;

	/** copyToBtn. */
	private MyJButton copyToBtn;

	/**  statusLabel. */
	private MyJLabel statusLabel;

	/**
	 * コンストラクタ.
	 */
	public FooterPanel() {
		// The width of 593 matches ResultPanel, and the height is fixed at 46.
		this.setMinimumSize(new Dimension(593, 46));
		this.setPreferredSize(new Dimension(593, 46));

		// The same light cyan that ResultPanel uses for its background.
		Color bgcolor = new Color(224, 255, 255);
		this.setBackground(bgcolor);
		add(createCopyToClipBoard());
		add(createLabel());
		// Must come after both add calls, because the constraints refer to copyToBtn and
		// statusLabel, which stay null until the create methods run.
		initLayout();
	}

	/**
	 * 自身の画面レイアウトを初期化する.
	 */
	@Override
	protected void initLayout() {
		sLayout = new SpringLayout();
		// Pins the button to the panel's top-left corner with no gap.
		sLayout.putConstraint(SpringLayout.NORTH, copyToBtn, 0, SpringLayout.NORTH,
				this);
		sLayout.putConstraint(SpringLayout.WEST, copyToBtn, 0, SpringLayout.WEST,
				this);

		// The label's right edge sits 10 pixels in from the panel's right edge and its top 10
		// pixels down, whatever the length of its text.
		sLayout.putConstraint(SpringLayout.EAST, statusLabel, -10, SpringLayout.EAST,
				this);
		sLayout.putConstraint(SpringLayout.NORTH, statusLabel, 10, SpringLayout.NORTH,
				this);

		// The layout is installed only after every constraint has been set.
		setLayout(sLayout);

	}

	/**
	 * createlabel.
	 * @return statusLabel MyJLabel
	 */
	private MyJLabel createLabel() {
		statusLabel = new MyJLabel();
		// This text stays until setMessage replaces it.
		statusLabel.setText("Ready");
		return statusLabel;
	}

	/**
	 * createCopyToClipBoard.
	 * @return copyToBtn MyJButton
	 */
	private MyJButton createCopyToClipBoard() {
		copyToBtn = new MyJButton("Copy to ClipBoard");
		copyToBtn.addActionListener(new ActionListener() {
			/**
			 * @param e アクションイベント
			 */
			@Override
			public void actionPerformed(final ActionEvent e) {
				// This is the most recently constructed ResultPanel, so with several result panels
				// the copy comes from the latest one.
				final ResultPanel resultPanel = ResultPanel.getLastInstance();
				ArrayList<String> tableDataArray = resultPanel.getTableData();
				// getTableData returns null when no row is selected, and in that case the
				// clipboard is left unchanged.
				if (tableDataArray != null) {
					Toolkit kit = Toolkit.getDefaultToolkit();
					Clipboard clip = kit.getSystemClipboard();
					StringSelection ss = new StringSelection(editTableData(tableDataArray));
					// The selection is passed as its own clipboard owner.
					clip.setContents(ss, ss);
				}
			}
			/**
			 * editTableData.
			 * @param tableDataArray ArrayList<String>
			 * @return tableData String
			 */
			private String editTableData(ArrayList<String> tableDataArray) {
				// Builds one "header : value" line per column in column order, e.g. "Pathway :
				// hsa04110 Cell cycle\n" and then "EnrichNet Score : ...", each line ending with a
				// newline.
				StringBuilder tableData = new StringBuilder();
				tableData.append(ResultScrollPane.PATHWAY + " : ");
				// Indexes 0 to 5 follow the order of ResultScrollPane.getData, so each label lines
				// up with its value.
				tableData.append(tableDataArray.get(0) + "\n");
				
				tableData.append(ResultScrollPane.NETSCORE + " : ");
				tableData.append(tableDataArray.get(1) + "\n");
				
				tableData.append(ResultScrollPane.FISHER + " : ");
				tableData.append(tableDataArray.get(2) + "\n");
				
				tableData.append(ResultScrollPane.GENESIZE + " : ");
				tableData.append(tableDataArray.get(3) + "\n");
				
				tableData.append(ResultScrollPane.PATHSIZE + " : ");
				tableData.append(tableDataArray.get(4) + "\n");
				
				tableData.append(ResultScrollPane.OVERLAP + " : ");
				tableData.append(tableDataArray.get(5) + "\n");
				
				return tableData.toString();
			}

		});
		return copyToBtn;
	}
	
	/**
	 * メッセージを設定する.
	 * @param message String.
	 */
	public void setMessage(final String message) {
		// Lets other code show progress or errors in the footer in place of "Ready".
		statusLabel.setText(message);
	}
}
