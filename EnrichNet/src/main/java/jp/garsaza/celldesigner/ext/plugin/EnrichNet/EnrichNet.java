/*
 * Builds the EnrichNet dialog, then connects it to the Core. A master panel holds the search,
 * result and footer panels, stacked top to bottom. After that the dialog creates an
 * EnrichNetBackend, initializes it and registers it. The backend calls back into the dialog in two
 * ways: setMessage shows status text in the footer, and addFileContentsToTextArea reads an
 * incoming file into the search field. The most recently constructed dialog is kept in a static
 * field so other code can reach it.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet;

import java.awt.Dimension;
import java.beans.PropertyChangeSupport;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.backend.EnrichNetBackend;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyBasicDialog;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJPanel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel.FooterPanel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel.ResultPanel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel.SearchPanel;
import jp.garsaza.garuda.client.backend.BackendNotInitializedException;
import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.GarudaConnectionNotInitializedException;

public class EnrichNet extends MyBasicDialog {
	private static final long serialVersionUID = 1795106332743457911L;
	/**
	 * Assigned early in the constructor, before the panels and backend exist; null until the first
	 * constructor call.
	 */
	private static EnrichNet lastInstance = null;

	private MyJPanel masterPanel;

	private SpringLayout sLayout;

	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	private JMenuItem deregisterMenuItem;

	private JMenuItem registerMenuIten;

	private static final String STATUS_LABEL_HEADER = "Status: ";

	private FooterPanel footerPanel;

	private SearchPanel searchPanel;

	private ResultPanel resultPanel;

	public EnrichNet() throws NetworkException, BackendNotInitializedException, GarudaConnectionNotInitializedException, UnsupportedEncodingException {
		super();
		// masterPanel must exist before the panels are added to it. The panels must exist before
		// initLayout, which reads the fields directly rather than through the getters.
		initMyJPanel();
		EnrichNet.lastInstance = this;
		masterPanel.add(getSearchPanel());
		masterPanel.add(getResultPanel());
		masterPanel.add(getFooterPanel());
		initLayout();
		setContentPane(masterPanel);
		// The backend comes last because initialize reports connection problems through
		// setMessage, which needs the footer panel built above. A NetworkException from any of the
		// three calls becomes an error dialog; the other declared exceptions propagate to the
		// caller.
		try {
			backend = new EnrichNetBackend(this);
			backend.initialize();
			backend.registedSoftwareToGaruda();
		} catch (NetworkException e) {
			JOptionPane.showMessageDialog(this, "Could not establish connection to Core.", "No Connection.", JOptionPane.ERROR_MESSAGE);
		}
		return;
	}

	/**
	 * Places the three panels in one left-aligned column: search 10 pixels below the top edge,
	 * results directly under search, and the footer directly under the results.
	 */
	protected void initLayout() {
		sLayout = new SpringLayout();
		sLayout.putConstraint(SpringLayout.NORTH, searchPanel, 10, SpringLayout.NORTH, this);
		sLayout.putConstraint(SpringLayout.WEST, searchPanel, 0, SpringLayout.WEST, this);
		sLayout.putConstraint(SpringLayout.NORTH, resultPanel, 0, SpringLayout.SOUTH, searchPanel);
		sLayout.putConstraint(SpringLayout.WEST, resultPanel, 0, SpringLayout.WEST, this);
		sLayout.putConstraint(SpringLayout.NORTH, footerPanel, 0, SpringLayout.SOUTH, resultPanel);
		sLayout.putConstraint(SpringLayout.WEST, footerPanel, 0, SpringLayout.WEST, this);
		masterPanel.setLayout(sLayout);
		return;
	}

	/**
	 * Created on the first call and reused afterwards, so the instance the constructor adds and
	 * lays out is the one later callers get.
	 */
	public SearchPanel getSearchPanel() {
		if (null == searchPanel) {
			searchPanel = new SearchPanel(); 
		}
		return searchPanel;
	}

	public ResultPanel getResultPanel() {
		if (null == resultPanel) {
			resultPanel = new ResultPanel();
		}
		return resultPanel;
	}
	
	/**
	 * Works only once the footer panel exists; the backend calls it for each status change it
	 * reports.
	 */
	public void setMessage(String message) {
		this.footerPanel.setMessage(message);
	}

	/**
	 * Reads the whole file in 4096-character chunks with the platform default charset. The reader
	 * is closed in the finally block even if a read fails. read returns -1 at end of file, so an
	 * empty file yields an empty string.
	 */
	public String deserializeString(String file) throws IOException {
		char[] chr = new char[4096];
		int len;
		StringBuffer buffer = new StringBuffer();
		FileReader reader = new FileReader(file);
		try {
			while ((len = reader.read(chr)) > 0) {
				buffer.append(chr, 0, len);
			}
		} finally {
			reader.close();
		}
		return buffer.toString();
	}

	/**
	 * Replaces the search field's text with the whole file. An IOException from reading leaves the
	 * field as it was and reaches the caller, which shows a failure message.
	 */
	public void addFileContentsToTextArea(String file, Gadget gadget) throws IOException {
		String text = deserializeString(file);
		searchPanel.setSearchField(text);
	}

	public FooterPanel getFooterPanel() {
		if (null == footerPanel) {
			footerPanel = new FooterPanel();
		}
		return footerPanel;
	}

	private void initMyJPanel() {
		masterPanel = new MyJPanel();
		masterPanel.setMinimumSize(new Dimension(600, 800));
		masterPanel.setSize(new Dimension(600, 800));
		masterPanel.setVisible(true);
	}
	
	public static EnrichNet getLastInstance() {
		return lastInstance;
	}

	public static void main(String[] args) {
		// Builds the dialog on the Swing event thread; each checked exception from the constructor
		// is only printed.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					new EnrichNet();
				} catch (NetworkException e) {
					e.printStackTrace();
				} catch (BackendNotInitializedException e) {
					e.printStackTrace();
				} catch (GarudaConnectionNotInitializedException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
