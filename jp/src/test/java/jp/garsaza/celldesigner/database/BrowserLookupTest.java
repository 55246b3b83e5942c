/*
 * Drives the running main window through the Database menu's browser look-ups. Class setup opens a
 * three-species model from the SBML string and keeps the window and frame in static fields, so
 * every test shares them. Each test selects one species by name and calls a look-up's static
 * connect method. The URLs that reach BrowserLauncher are then collected and compared with the
 * expected ones, as a set and as a count. select also drains any URLs still queued, so each check
 * sees only the look-up just run.
 */
package jp.garsaza.celldesigner.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SpeciesAlias;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import edu.stanford.ejalbert.BrowserLauncher;

/**
 * The browser look-ups of the Database menu: the URL each builds from the selected species, its
 * name, its notes and its MIRIAM annotation, as it reaches the browser launcher.
 */
public class BrowserLookupTest {
	/**
	 * The first species carries notes with PMID, UniProt, ChEBI, GeneID and Accession lines, plus
	 * a MIRIAM bag with a second uniprot and pubmed resource, so some look-ups find two entries.
	 * The other two species have names only, which gives the enzyme-number and plain-name cases.
	 */
	private static final String SBML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2/version4\" level=\"2\" version=\"4\">\n"
			+ "<model id=\"lookup\">\n"
			+ "<listOfCompartments><compartment id=\"c\"/></listOfCompartments>\n"
			+ "<listOfSpecies>\n"
			+ "<species metaid=\"m1\" id=\"s1\" name=\"C00031\" compartment=\"c\">\n"
			+ "<notes><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title/></head><body>PMID: 11111\n"
			+ "UniProt: P12345\nChEBI: 15903\nGeneID: 2645\nAccession: P00123\n</body></html></notes>\n"
			+ "<annotation><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
			+ " xmlns:bqbiol=\"http://biomodels.net/biology-qualifiers/\"><rdf:Description rdf:about=\"#m1\">"
			+ "<bqbiol:is><rdf:Bag><rdf:li rdf:resource=\"urn:miriam:uniprot:Q99999\"/>"
			+ "<rdf:li rdf:resource=\"urn:miriam:pubmed:22222\"/></rdf:Bag></bqbiol:is>"
			+ "</rdf:Description></rdf:RDF></annotation>\n"
			+ "</species>\n"
			+ "<species id=\"s2\" name=\"EC 2.7.1.1\" compartment=\"c\"/>\n"
			+ "<species id=\"s3\" name=\"alpha D-glucose\" compartment=\"c\"/>\n"
			+ "</listOfSpecies>\n</model>\n</sbml>\n";

	/**
	 * Set once in open and used by every test; select changes the frame's selection, so a test
	 * inherits whatever the previous one selected until it calls select.
	 */
	private static MainWindow window;
	private static SBModelFrame frame;

	@BeforeClass
	public static void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window = new MainWindow();
			window.setVisible(true);
		});
		// Opened later, so that a message the reading shows cannot stop the test.
		SwingUtilities.invokeLater(() -> window.getMyFileManager().getOpenCommand(new StringBuffer(SBML), "lookup"));
		// Polls for at most 200 × 50 ms = 10 s for the posted open to produce a current model; if
		// none appears, frame stays null and the assertion below fails.
		for (int i = 0; i < 200 && window.getCurrentModel() == null; i++) {
			Thread.sleep(50);
		}
		// Read on the event thread, where the window changes its current model.
		SwingUtilities.invokeAndWait(() -> frame = window.getCurrentModel());
		assertNotNull("the model opens", frame);
	}

	@AfterClass
	public static void close() throws Exception {
		// Disposes every window the JVM knows, including dialogs the look-ups may have left open.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Clears the selection, then selects each alias whose species has the given name. The cast
	 * requires every atom to be a SpeciesAlias, which holds for this fixture, since it has no
	 * reactions.
	 */
	private static void select(String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.getSBModel().getGStructure().deselectAll();
			Vector atoms = frame.getSBModel().getGStructure().getAtoms();
			for (int i = 0; i < atoms.size(); i++) {
				SpeciesAlias alias = (SpeciesAlias) atoms.get(i);
				if (name.equals(alias.getOriginalSpecies().getName())) {
					frame.getSBModel().getGStructure().select(alias);
				}
			}
		});
		// Fails if no alias matched, so a misspelt name cannot let a look-up run on an empty
		// selection.
		assertEquals(name, frame.getSelectedObjectsName());
		// Drains URLs left over from earlier look-ups so the next assertOpened counts only new
		// ones.
		BrowserLauncher.waitFor(0);
	}

	/**
	 * Waits for as many URLs as expected, sleeps 100 ms and drains again to catch extras. The set
	 * check ignores order, and the size check catches duplicates: for Pubmed, opening 11111 twice
	 * would still match the set {11111, 22222} but give a size of 3 rather than 2.
	 */
	private static void assertOpened(String... urls) throws Exception {
		List<String> opened = BrowserLauncher.waitFor(urls.length);
		Thread.sleep(100);
		opened.addAll(BrowserLauncher.waitFor(0));
		assertEquals(new HashSet<String>(Arrays.asList(urls)), new HashSet<String>(opened));
		assertEquals(urls.length, opened.size());
	}

	/**
	 * Each look-up reads a different line of the first species' notes; Pubmed and UniProt also
	 * read the annotation's MIRIAM resources, while iHOP and SGD fall back to the species name.
	 */
	@Test
	public void opensTheEntriesNamedInNotesAndAnnotation() throws Exception {
		select("C00031");
		Pubmed.connectToPubmed(frame);
		assertOpened("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=pubmed&dopt=Abstract&list_uids=11111",
				"http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=pubmed&dopt=Abstract&list_uids=22222");
		UniProt.connectToUniProt(frame);
		assertOpened("http://www.uniprot.org/uniprot/P12345", "http://www.uniprot.org/uniprot/Q99999");
		ChEBI.connectToChEBI(frame);
		assertOpened("http://www.ebi.ac.uk/chebi/searchId.do?chebiId=CHEBI:15903");
		EntrezGene.connectToEntrezGene(frame);
		assertOpened("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=gene&dopt=full_report&list_uids=2645");
		MetaCyc.connectToMetaCyc(frame);
		assertOpened("http://www.metacyc.org/META/search-query?type=GENE&gname=2645");
		IHOP.connectToiHOP(frame);
		assertOpened("http://www.ihop-net.org/UniPub/iHOP/?search=C00031&field=all&ncbi_tax_id=0");
		SGD.connectToSGD(frame);
		assertOpened("http://db.yeastgenome.org/cgi-bin/locus.pl?locus=C00031");
		PANTHER.connectToPanther(frame);
		assertOpened("http://www.pantherdb.org/pathway/pathCatDetail.do?clsAccession=P00123");
	}

	/**
	 * The three names give three URL forms: a compound entry for C00031, an enzyme entry with the
	 * "EC " prefix dropped, and a keyword search in which the space becomes '+'.
	 */
	@Test
	public void dbgetTellsCompoundsEnzymesAndNames() throws Exception {
		select("C00031");
		DBGET.connectToDBGET(frame);
		assertOpened("http://www.genome.jp/dbget-bin/www_bget?cpd:C00031");
		select("EC 2.7.1.1");
		DBGET.connectToDBGET(frame);
		assertOpened("http://www.genome.jp/dbget-bin/www_bget?ec:2.7.1.1");
		select("alpha D-glucose");
		DBGET.connectToDBGET(frame);
		assertOpened("http://www.genome.jp/dbget-bin/www_bfind_sub?mode=bfind&mode=bfind&max_hit=1000&locale=en"
				+ "&serv=kegg&dbkey=compound&keywords=alpha+D-glucose");
	}

	/**
	 * The third species has no notes or annotation, so each look-up falls back to a search by the
	 * encoded name.
	 */
	@Test
	public void searchesByNameWhenNothingNamesAnEntry() throws Exception {
		select("alpha D-glucose");
		ChEBI.connectToChEBI(frame);
		assertOpened("http://www.ebi.ac.uk/chebi/advancedSearchFT.do?queryBean.stars=2&searchString=alpha+D-glucose");
		EntrezGene.connectToEntrezGene(frame);
		assertOpened("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=search&db=gene&dopt=full_report&term=alpha+D-glucose");
		// A species read without the program's annotation is drawn as a protein.
		MetaCyc.connectToMetaCyc(frame);
		assertOpened("http://www.metacyc.org/META/search-query?type=GENE&pname=%22alpha+D-glucose%22");
	}
}
