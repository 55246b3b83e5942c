/*
 * Serves every item of one annotation menu with a single handler that branches on the item's text.
 * Each run gathers the selected model and its elements into one list. It then does one of four
 * things: reports their annotations or CVTerms, creates an annotated test species, rewrites every
 * gathered element's annotation or adds a CVTerm to each, or deletes the test species. All
 * branches write into one StringBuffer, which is printed and shown in a new dialog titled with the
 * command.
 */
package plugin.annotationsample;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.garsaza.celldesigner.plugin.PluginAction;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginSpecies;

import org.sbml.libsbml.CVTerm;
import org.sbml.libsbml.XMLNode;
import org.sbml.libsbml.libsbml;

/**
 * The action of every item of the AnnotationSample menu: it tells the items apart by their text
 * and tries the annotation calls of the plugin API on the SBases of the selected model, showing
 * what they hold afterwards.
 */
public class AnnotationSamplePluginAction extends PluginAction {

	/** Name of the species the "add SBase" items create and "delete SBase" removes. */
	private static final String TEST_SPECIES_NAME = "annotationSample";

	/**
	 * The two annotations differ only in their text, so the report shows whether the String or the
	 * XMLNode overload wrote an annotation.
	 */
	private static final String ANNOTATION_STRING =
		"<sample:annotation xmlns:sample=\"http://www.example.org/annotationsample\">annotation by String</sample:annotation>";
	private static final String ANNOTATION_XMLNODE =
		"<sample:annotation xmlns:sample=\"http://www.example.org/annotationsample\">annotation by XMLNode</sample:annotation>";
	/**
	 * Resource URI of the CVTerm that "add annotation By CVTerm" attaches to each gathered
	 * element.
	 */
	private static final String CVTERM_RESOURCE = "urn:miriam:obo.go:GO%3A0005623";

	private AnnotationSamplePlugin plugin;

	public AnnotationSamplePluginAction(AnnotationSamplePlugin plugin) {
		this.plugin = plugin;
	}

	public void myActionPerformed(ActionEvent e) {
		// The command is the menu item's text, so every branch below matches exact strings; an
		// item whose text no branch knows gets an empty dialog.
		String command = ((JMenuItem) e.getSource()).getText();
		PluginModel model = plugin.getSelectedModel();
		// With no model selected nothing happens at all, not even a dialog.
		if (model == null) {
			return;
		}
		// Gathered once before branching, so a species created by the add commands is not in this
		// list.
		PluginListOf all = getAllSBase(model);
		StringBuffer result = new StringBuffer();

		if (command.equals("show annotation Of All SBase")) {
			showAnnotations(all, result);
		} else if (command.equals("show annotation From CVTerm")) {
			showCVTerms(all, result);
		} else if (command.equals("add SBase And Annotation Of SBase by String")
				|| command.equals("add SBase And Annotation Of SBase by XMLNode")) {
			PluginSpecies species = new PluginSpecies("SIMPLE_MOLECULE", TEST_SPECIES_NAME);
			// Both add commands share this branch; the suffix alone picks the String or the
			// XMLNode form of setAnnotation.
			if (command.endsWith("String")) {
				species.setAnnotation(ANNOTATION_STRING);
			} else {
				species.setAnnotation(XMLNode.convertStringToXMLNode(ANNOTATION_XMLNODE));
			}
			// The annotation is set before the notification, so the species is announced already
			// annotated; the report line holds its id and the boolean returned here.
			boolean added = plugin.notifySBaseAdded(species);
			result.append("added " + species.getId() + " : " + added + "\n");
			result.append(species.getAnnotationString() + "\n");
		} else if (command.startsWith("add annotation Of All SBase")
				|| command.startsWith("update annotation Of All SBase")
				|| command.startsWith("delete annotation Of All SBase")
				|| command.equals("add annotation By CVTerm")) {
			for (int i = 0; i < all.size(); i++) {
				PluginSBase sbase = all.get(i);
				// The four exact add and update tests come first, so the endsWith tests below only
				// catch the delete commands. For example, "delete annotation Of All SBase By
				// String" fails all four and is cleared with an empty string. Any other admitted
				// text, such as "add annotation By CVTerm", reaches the CVTerm branch.
				if (command.equals("add annotation Of All SBase By String")) {
					sbase.appendAnnotation(ANNOTATION_STRING);
				} else if (command.equals("add annotation Of All SBase By XMLNode")) {
					sbase.appendAnnotation(XMLNode.convertStringToXMLNode(ANNOTATION_XMLNODE));
				} else if (command.equals("update annotation Of All SBase By String")) {
					sbase.setAnnotation(ANNOTATION_STRING);
				} else if (command.equals("update annotation Of All SBase By XMLNode")) {
					sbase.setAnnotation(XMLNode.convertStringToXMLNode(ANNOTATION_XMLNODE));
				} else if (command.endsWith("By String")) {
					sbase.setAnnotation("");
				} else if (command.endsWith("By XMLNode")) {
					// The cast picks the XMLNode overload; a bare null would be ambiguous between
					// it and the String overload.
					sbase.setAnnotation((XMLNode) null);
				} else {
					CVTerm term = new CVTerm(libsbml.BIOLOGICAL_QUALIFIER);
					term.setBiologicalQualifierType(libsbml.BQB_IS);
					term.addResource(CVTERM_RESOURCE);
					sbase.addCVTerm(term);
				}
				// Each element, the model included, is notified on its own right after its change.
				plugin.notifySBaseChanged(sbase);
			}
			// The report is read back from the elements after all changes, so it shows what they
			// now hold.
			if (command.endsWith("CVTerm")) {
				showCVTerms(all, result);
			} else {
				showAnnotations(all, result);
			}
		} else if (command.equals("delete SBase For Test Annotation")) {
			// Every species whose name equals the test name is reported with its id and the result
			// of notifySBaseDeleted.
			for (int i = 0; i < model.getNumSpecies(); i++) {
				PluginSpecies species = model.getSpecies(i);
				if (TEST_SPECIES_NAME.equals(species.getName())) {
					result.append("deleted " + species.getId() + " : "
							+ plugin.notifySBaseDeleted(species) + "\n");
				}
			}
		}
		System.out.println(result);
		showResult(command, result.toString());
	}

	/**
	 * The model and every element of it that holds an SBML element.
	 */
	private PluginListOf getAllSBase(PluginModel model) {
		PluginListOf all = new PluginListOf();
		// The model comes first, so it is the first line of every report.
		all.append(model);
		// The order of these lists sets the order of the report lines.
		PluginListOf[] lists = { model.getListOfCompartments(), model.getListOfSpecies(),
				model.getListOfReactions(), model.getListOfParameters(),
				model.getListOfFunctionDefinitions(), model.getListOfUnitDefinitions(),
				model.getListOfRules(), model.getListOfEvents() };
		for (int i = 0; i < lists.length; i++) {
			for (int j = 0; j < lists[i].size(); j++) {
				all.append(lists[i].get(j));
				// A kinetic law follows right after its reaction, and only when the reaction has
				// one.
				if (lists[i].get(j) instanceof PluginReaction
						&& ((PluginReaction) lists[i].get(j)).getKineticLaw() != null) {
					all.append(((PluginReaction) lists[i].get(j)).getKineticLaw());
				}
			}
		}
		return all;
	}

	/**
	 * One line per element: simple class name, then the annotation text the element returns.
	 */
	private void showAnnotations(PluginListOf all, StringBuffer result) {
		for (int i = 0; i < all.size(); i++) {
			PluginSBase sbase = all.get(i);
			result.append(getClassName(sbase) + " : " + sbase.getAnnotationString() + "\n");
		}
	}

	/**
	 * One line per element: its class name, then for each CVTerm the biological qualifier name and
	 * its resource URIs; an element without terms prints only the name and a colon.
	 */
	private void showCVTerms(PluginListOf all, StringBuffer result) {
		for (int i = 0; i < all.size(); i++) {
			PluginSBase sbase = all.get(i);
			result.append(getClassName(sbase) + " :");
			for (int j = 0; j < sbase.getNumCVTerms(); j++) {
				CVTerm term = sbase.getCVTerm(j);
				result.append(" " + libsbml.BiolQualifierType_toString(term.getBiologicalQualifierType()));
				for (int k = 0; k < term.getNumResources(); k++) {
					result.append(" " + term.getResourceURI(k));
				}
			}
			result.append("\n");
		}
	}

	private String getClassName(PluginSBase sbase) {
		String name = sbase.getClass().getName();
		// With no dot, lastIndexOf gives -1 and the whole name is kept; "a.b.PluginModel" gives
		// "PluginModel".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private void showResult(String title, String text) {
		// A JDialog made this way is modeless, so each command opens another window at the same
		// fixed place and size.
		JDialog dialog = new JDialog();
		dialog.setTitle(title);
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		dialog.getContentPane().add(new JScrollPane(area));
		dialog.setSize(640, 260);
		dialog.setLocation(240, 420);
		dialog.setVisible(true);
	}
}
