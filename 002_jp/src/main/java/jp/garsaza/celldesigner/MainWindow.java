package jp.garsaza.celldesigner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The program's main window: its menus, the tabbed area of model frames, the model tree and the
 * status bar. It is the program's start.
 */
public class MainWindow extends JFrame {
	static {
		System.loadLibrary("sbmlj");
	}

	private static MainWindow lastInstance;

	JPanel progressBarPanel = new JPanel(new BorderLayout());
	JProgressBar progressBar = new JProgressBar();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel treePanel = new JPanel(new BorderLayout());
	JLabel statusBar = new JLabel(" ");

	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu fileMenu = new JMenu("File");
	JMenu editMenu = new JMenu("Edit");
	JMenu componentMenu = new JMenu("Component");
	JMenu viewMenu = new JMenu("View");
	JMenu layoutMenu = new JMenu("Layout");
	JMenu databaseMenu = new JMenu("Database");
	JMenu simulationMenu = new JMenu("Simulation");
	JMenu sbwMenu = new JMenu("SBW");
	JMenu pluginMenu = new JMenu("Plugin");
	JMenu windowMenu = new JMenu("Window");
	JMenu helpMenu = new JMenu("Help");

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainWindow().setVisible(true);
			}
		});
	}

	/**
	 * The most recently constructed main window.
	 */
	public static MainWindow getLastInstance() {
		return lastInstance;
	}

	public MainWindow() {
		super("Biochemical Network Editor");
		lastInstance = this;
		jbInit();
	}

	private void jbInit() {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(new Dimension(1000, 700));

		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(e -> exitFrame(true));
		fileMenu.add(exitItem);
		for (JMenu menu : new JMenu[] { fileMenu, editMenu, componentMenu, viewMenu, layoutMenu,
				databaseMenu, simulationMenu, sbwMenu, pluginMenu, windowMenu, helpMenu }) {
			jMenuBar1.add(menu);
		}
		setJMenuBar(jMenuBar1);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(treePanel), jTabbedPane1);
		split.setDividerLocation(220);
		progressBarPanel.add(progressBar, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(statusBar, BorderLayout.CENTER);
		south.add(progressBarPanel, BorderLayout.SOUTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		addComponentListener(new MainWindow$15(this));
		addWindowListener(new MainWindow_this_windowAdapter(this));
		addFocusListener(new MainWindow_this_focusAdapter(this));
		addKeyListener(new MainWindow_this_keyAdapter(this));
		jTabbedPane1.addMouseListener(new MainWindow_jTabbedPane1_mouseAdapter(this));
	}

	public JFrame getMyFrame() {
		return this;
	}

	public JLabel getMyStatusBar() {
		return statusBar;
	}

	void this_windowClosing(WindowEvent e) {
		exitFrame(true);
	}

	void this_focusGained(FocusEvent e) {
	}

	void this_keyPressed(KeyEvent e) {
	}

	void jTabbedPane1_mouseClicked(MouseEvent e) {
	}

	public void exitFrame(boolean prefLoaded) {
		dispose();
		System.exit(0);
	}
}
