package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.co.melrodex.celldesigner.simulation.constant.NameInformation;

import org.sbml.libsbml.SBMLDocument;

/**
 * Configuration panel
 */
public class ConfigPanel extends JFrame implements ActionListener {
	
	/** The object displays and controlls species information */
	private TabSpecies tabSpecies = null;
	
	/** The object displays and controlls parameters information */
	private TabParameters tabParameters = null;
	
	/** The objects displays and controlls change amount information */
	private TabChangeAmount tabTabChangeAmount = null;
	
	/** The object displays and cotrolls parameter scan information */
	private TabParameterScan tabParameterScan = null;
	
	/** The object displays and controlls index simulation information */
	private TabParameterScanInteractive tabTabScanInteractive = null;
	
	/** The object displays and controlls plot information */
	private TabPlotSetting tabPlotSetting = null;
	
	/** Main panel */
	private JPanel mainPanel = null;
	
	/** Tab pane */
	private JTabbedPane tabPane = null;
	
	/** xml file to read */
	private File XMLFile = null;

	/** LayoutManager of GridBagLayout type */
	private GridBagLayout grbLayout = null;
			
	/** Save button */
	private JButton exeSave = null;
	
	/** Execute button */
	private  JButton exeCmd =null;
	
	/** Close button */
	private JButton exeClose =null;
	
	/** SBMLDocument of libSBML */
	private SBMLDocument sbmlDocument = new SBMLDocument();

	/**
	 * Swing renders text that starts with <html> as HTML, so each <br> starts a new line in the
	 * tab title.
	 */
	private static final String TAB_99 = "<html>This is<br>a tab for the line-feed<br>character row. ";
			
	/**
	 * Initialize this frame.
	 */
	private void initThisObjectInformation() {
		grbLayout = new GridBagLayout();
		// The cast depends on the frame's default content pane, which is a JPanel.
		mainPanel = (JPanel) this.getContentPane();
		mainPanel.setLayout(grbLayout);
		// The frame sits at x=100, y=10 and is 1000 wide by 100 high.
		this.setBounds(100, 10, 1000, 100);
	}
	
	/**
	 * Add components.
	 */
	private void addComponents() {
		// Set constraints.
		GridBagConstraints grc = new GridBagConstraints();
		
		// Configuration panel 
		tabPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

		// Species Panel
		tabSpecies = new TabSpecies(sbmlDocument);
		// tabSpecies, tabParameters and the interactive tab share this one SBMLDocument, so a
		// change made through one is seen by the others.
		tabSpecies.readXML(XMLFile);

		// Parameters panel
		tabParameters = new TabParameters(sbmlDocument);
		tabParameters.readXML(XMLFile);
		// The table is redrawn only after readXML has loaded the data.
		tabParameters.redrawDataStrageTable();

		// Parameter scan panel
		tabParameterScan = new TabParameterScan();
		tabParameterScan.setIdList(XMLFile);
	
		//index simulation
		tabTabScanInteractive = new TabParameterScanInteractive(sbmlDocument, tabSpecies, tabParameters); 
		tabTabScanInteractive.readXML(XMLFile);
		
		// plot setting
		tabPlotSetting = new TabPlotSetting();

		// Change amount panel
		tabTabChangeAmount = new TabChangeAmount(tabPlotSetting, XMLFile);
	
		// Register tab panes.
		tabPane.addTab(NameInformation.SPECIES, tabSpecies);
		// addTab appends tabs, so the order of these calls is the left-to-right tab order.
		tabPane.addTab(NameInformation.PARAMETERS, tabParameters);
		tabPane.addTab(NameInformation.CHANGE_AMOUNT, tabTabChangeAmount);
		tabPane.addTab(NameInformation.PARAMETER_SCAN, tabParameterScan);
		tabPane.addTab(NameInformation.INTERACTIVE_SIMULATION, tabTabScanInteractive);
		tabPane.addTab(NameInformation.PLOT_SETTING, tabPlotSetting);
		
		grc.gridx = 0;
		grc.gridy = 0;
		grc.insets = new Insets(2, 2, 2, 2);
		grc.fill = GridBagConstraints.BOTH;
		grc.anchor = GridBagConstraints.FIRST_LINE_START;
		// setConstraints stores a copy, so reusing grc for later components does not change the
		// tab pane's cell.
		grbLayout.setConstraints(tabPane, grc);
		mainPanel.add(tabPane);
	
		// Set buttons
		exeSave = this.getExeSave();
		grc.ipadx = 20;
		grc.ipady = 10;
		grbLayout.setConstraints(exeSave, grc);
		
		exeCmd = this.getExeCmd();
		grc.ipadx = 10;
		grc.ipady = 5;
		grbLayout.setConstraints(exeCmd, grc);
		
		exeClose = this.getExeClose();
		// grc still has ipadx 10 and ipady 5 when it is applied to the button panel below, so that
		// panel gets the same internal padding.
		grc.ipadx = 10;
		grc.ipady = 5;
		grbLayout.setConstraints(exeClose, grc);
		
		// JPanel's default FlowLayout places the buttons in a row in the order they are added.
		JPanel panel = new JPanel();
		panel.add(exeSave);
		panel.add(exeCmd);
		panel.add(exeClose);
		
		grc.gridx = 0;
		grc.gridy = 1;
		grc.insets = new Insets(5, 0, 10, 0);
		grc.fill = GridBagConstraints.NONE;
		grc.anchor = GridBagConstraints.CENTER;
		grbLayout.setConstraints(panel, grc);
		mainPanel.add(panel);
	}

	/**
	 * Get Save button
	 * 
	 * @return
	 */
	private JButton getExeSave() {
		JButton _exeSave = new JButton(NameInformation.SAVE);
		_exeSave.addActionListener(this);
		return _exeSave;
	}

	/**
	 * Get execution button
	 * @return
	 */
	private JButton getExeCmd() {
		JButton _exeCmd = new JButton(NameInformation.EXECUTE);
		_exeCmd.addActionListener(this);
		return _exeCmd;
	}

	/**
	 * Get close button
	 * @return
	 */
	private JButton getExeClose() {
		JButton _exeClose = new JButton(NameInformation.CLOSE);
		_exeClose.addActionListener(this);
		return _exeClose;
	}

	/**
	 * Handling events (Overriding ActionListener interface)
	 */
	public void actionPerformed(ActionEvent e) {

	}
	
	/**
	 * Display dialog to confirm whether to exit.
	 * 
	 * @param frame
	 */
	private void confirmExit(JFrame frame) {
		int answer = JOptionPane.showConfirmDialog(frame,
				"Are you sure you want to close the ControlPanel?",
				NameInformation.TITLE_EXIT, JOptionPane.YES_NO_OPTION);
		// If 'yes' is selected, close the program
		if (answer == JOptionPane.YES_OPTION) {
			frame.dispose();
		}

	}
 
}
