/*
 * Stands in for the Systems Biology Workbench (SBW) Java API and its broker, a host program that
 * no registry serves: only the members the program calls. The broker runs in-process and offers
 * one module of its own, whose "Analysis" service summarises the SBML model it is sent.
 */
package edu.caltech.sbw;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The connection to the broker. */
public class SBW {
	private static boolean connected = false;
	private static final List<ModuleImpl> modules = new ArrayList<ModuleImpl>();
	private static final List<ServiceDescriptor> services = new ArrayList<ServiceDescriptor>();

	public static synchronized void connect() throws SBWCommunicationException, SBWBrokerStartException {
		if (!connected) {
			services.clear();
			services.add(new ServiceDescriptor("Model Summary", "Analysis", new ModelSummary()));
			connected = true;
		}
	}

	public static synchronized void disconnect() {
		connected = false;
		modules.clear();
		services.clear();
	}

	static synchronized void checkConnected() throws SBWCommunicationException {
		if (!connected) {
			throw new SBWCommunicationException("Not connected to the SBW broker");
		}
	}

	static synchronized void register(ModuleImpl module) throws SBWCommunicationException {
		checkConnected();
		if (!modules.contains(module)) {
			modules.add(module);
		}
	}

	/**
	 * The services under a category given as names separated by "/"; with recursive, also those
	 * under its subcategories.
	 */
	public static synchronized ServiceDescriptor[] findServices(String category, boolean recursive)
			throws SBWCommunicationException, SBWIncorrectCategorySyntaxException {
		checkConnected();
		if (category == null || !category.matches("[^/]+(/[^/]+)*")) {
			throw new SBWIncorrectCategorySyntaxException("Incorrect category: " + category);
		}
		List<ServiceDescriptor> found = new ArrayList<ServiceDescriptor>();
		for (ServiceDescriptor d : services) {
			if (d.getCategory().equals(category) || (recursive && d.getCategory().startsWith(category + "/"))) {
				found.add(d);
			}
		}
		return found.toArray(new ServiceDescriptor[0]);
	}

	/** The broker's own analysis module: reports what the model it is sent holds. */
	public static class ModelSummary {
		public void doAnalysis(String sbml) {
			String text;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(sbml.getBytes(StandardCharsets.UTF_8)));
				Element model = (Element) d.getElementsByTagName("model").item(0);
				text = "Model " + (model == null ? "(none)" : model.getAttribute("id")) + ": "
						+ d.getElementsByTagName("compartment").getLength() + " compartments, "
						+ d.getElementsByTagName("species").getLength() + " species, "
						+ d.getElementsByTagName("reaction").getLength() + " reactions, "
						+ d.getElementsByTagName("parameter").getLength() + " parameters";
			} catch (Exception e) {
				text = "Cannot read the model: " + e.getMessage();
			}
			System.out.println("SBW Model Summary: " + text);
			if (!GraphicsEnvironment.isHeadless()) {
				final String message = text;
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(null, message, "SBW Model Summary", JOptionPane.INFORMATION_MESSAGE);
					}
				});
			}
		}
	}
}
