/*
 * A dialog that lists what is selected in the drawing area. Each call to outputSelectedMsg reads
 * the plugin's selected species aliases and reactions and adds one numbered block of lines to the
 * list. Closing through the window or the Close button goes through disposePluginSampleDialog,
 * which clears the plugin's started flag so the Notify menu action can open a new dialog. Clear
 * empties the list and restarts the numbering.
 */
package plugin.newsample.NotifySelected;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;

public class MessageDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private CellDesignerPlugin plugin;
	
	private JPanel jMainPane = null;
	private JLabel jMsgLabel = null;
	private JScrollPane jMsgScrollPane = null;
	private JButton jClearButton = null;
	private JButton jCloseButton = null;
	
	private Vector<String> lstMsg = new Vector<String>();
	private JList jMsgList = new JList(lstMsg);
	
	/**
	 * Static, so block numbering is shared across dialog instances and continues after a dialog is
	 * closed and a new one opened, until Clear resets it.
	 */
	private static int cnt = 0;

	public MessageDialog(CellDesignerPlugin plugin){
		super();
		this.plugin = plugin;
		initialize();
	}
	
	private void initialize(){
		this.setSize(new Dimension(640, 480));
		this.setLocation(40,30);
		this.setPreferredSize(this.getSize());
		this.setTitle("Selected Info.");
		this.setResizable(false);
		// DISPOSE_ON_CLOSE alone leaves the plugin's started flag untouched; the window listener
		// below resets that flag as well.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setContentPane(getJMainPane());
		this.addWindowListener(new WindowAdapter(){
			  public void windowClosing(WindowEvent e){
				  disposePluginSampleDialog();
			  }
		  });
	}
	
	private JPanel getJMainPane(){
		if (jMainPane == null) {
			jMsgLabel = new JLabel();
			jMsgLabel.setBounds(new Rectangle(5, 5, 620, 25));
			jMsgLabel.setPreferredSize(jMsgLabel.getSize());
			jMsgLabel.setText("Selected-Infomation from DrawArea");
			
			jMainPane = new JPanel();
			// With no layout manager, each child is placed only by the absolute bounds set on it.
			jMainPane.setLayout(null);
			jMainPane.add(jMsgLabel, null);
			jMainPane.add(getJMsgScrollPane(), null);
			jMainPane.add(getJClearButton(), null);
			jMainPane.add(getJCloseButton(), null);
		}
		return jMainPane;
	}
	
	private JScrollPane getJMsgScrollPane(){
		if (jMsgScrollPane == null) {
			jMsgScrollPane = new JScrollPane(jMsgList);
			jMsgScrollPane.setBounds(new Rectangle(5, 35, 620, 370));
			jMsgScrollPane.setPreferredSize(jMsgScrollPane.getSize());
			jMsgScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			jMsgScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}
		return jMsgScrollPane;
	}
	
	private JButton getJClearButton(){
		if (jClearButton == null) {
			jClearButton = new JButton();
			jClearButton.setBounds(new Rectangle(300, 410, 80, 30));
			jClearButton.setPreferredSize(jClearButton.getSize());
			jClearButton.setText("Clear");
			jClearButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					cnt = 0;
					lstMsg.clear();
					// setListData is called again so the JList shows the emptied Vector.
					jMsgList.setListData(lstMsg);
				}
			});
		}
		return jClearButton;
	}
	
	
	private JButton getJCloseButton(){
		if (jCloseButton == null) {
			jCloseButton = new JButton();
			jCloseButton.setBounds(new Rectangle(500, 410, 80, 30));
			jCloseButton.setPreferredSize(jCloseButton.getSize());
			jCloseButton.setText("Close");
			jCloseButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					disposePluginSampleDialog();
				}
			});
		}
		return jCloseButton;
	}
	
	public void disposePluginSampleDialog(){
		// Clearing the flag first lets NotifySelectedAction open a fresh dialog and makes
		// NotifySelectedPlugin stop writing to this one.
		this.plugin.setStarted(false);
		this.setVisible(false);
		dispose();
	}
	
	public void outputSelectedMsg(){
		int index = 0;
		String strPrefix = "  ";
		
		// Lines are inserted from index 0 upward, so each new block appears above older ones while
		// its own lines keep their order. After two calls the list reads No. 2, its lines and a
		// blank, then No. 1, its lines and a blank.
		lstMsg.add(index++, "No. " + (++cnt));
		PluginListOf lstSelectedSpecies = this.plugin.getSelectedSpeciesNode();
		for (int i = 0; i < lstSelectedSpecies.size(); i++) {
			// The casts assume the selected-species list holds PluginSpeciesAlias objects and the
			// reaction list holds PluginReaction objects; any other element throws
			// ClassCastException.
			PluginSpeciesAlias pAlias = (PluginSpeciesAlias)lstSelectedSpecies.get(i);
			String sAliasID    = pAlias.getAliasID();
			String sExtensionID = pAlias.getExtensionId();
			String sName        = pAlias.getName();
			String msg = strPrefix 
			           + "AliasID[" + sAliasID + "] , " 
			           + "ExtensionID[" + sExtensionID + "] , " 
			           + "Name[" + sName + "]";
			lstMsg.add(index++, msg);
		}

		PluginListOf lstSelectedReaction = this.plugin.getSelectedReactionNode();
		for (int i = 0; i < lstSelectedReaction.size(); i++) {
			PluginReaction pReaction = (PluginReaction)lstSelectedReaction.get(i);
			String sID = pReaction.getId();
			String msg = strPrefix 
			           + "ReactionID[" + sID + "]";
			lstMsg.add(index++, msg);			
		}
		lstMsg.add(index++, " ");				
		// The whole Vector is passed again so the JList shows the newly inserted lines.
		this.jMsgList.setListData(lstMsg);
		pack();
	}
}
