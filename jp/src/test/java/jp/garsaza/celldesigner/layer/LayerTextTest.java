/*
 * Round-trips layer text boxes and tags through their annotation XML. Each test builds a
 * LayerSpeciesAlias, writes it with toSBML, parses the fragment and reads it into a fresh alias.
 * It then compares text, bounds, tag direction and hit-testing on the alias read back.
 */
package jp.garsaza.celldesigner.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.layer.symbol.species.LayerMonoSpeciesShape;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.species.LayerTagSymbol;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Texts and tags on a layer: placed from the palette code, written to the annotation and read back.
 */
public class LayerTextTest {

	private static Element parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		// The wrapper declares the celldesigner prefix so a fragment using it parses with
		// namespace awareness on.
		String doc = "<r xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">" + xml + "</r>";
		// The cast requires the fragment to begin with an element; leading whitespace would make
		// the first child a text node.
		return (Element) f.newDocumentBuilder().parse(new InputSource(new StringReader(doc)))
				.getDocumentElement().getFirstChild();
	}

	@Test
	public void aTextBoxIsPlacedSavedAndReadBack() throws Exception {
		LayerSpeciesAlias text = (LayerSpeciesAlias) new SBFactory().createObject("LAYER_TEXT");
		text.setFramePosition(10, 20);
		// The '<' and the newline check that markup characters and line breaks survive writing and
		// reading.
		text.setText("note <1>\nsecond line");
		text.update();
		// The frame starts at (10, 20), so (30, 30) lies inside the box both before and after the
		// round trip.
		assertTrue(text.inShape(30, 30));

		LayerSpeciesAlias read = new LayerSpeciesAlias();
		read.readDOMTree(parse(text.toSBML()), new GStructure());
		assertEquals("note <1>\nsecond line", read.getText());
		assertEquals(text.getFrameBounds(), read.getFrameBounds());
		assertTrue(read.inShape(30, 30));
	}

	@Test
	public void aTagKeepsItsDirection() throws Exception {
		LayerSpeciesAlias tag = new LayerSpeciesAlias();
		LayerMonoSpeciesShape mono = new LayerMonoSpeciesShape("TAG");
		tag.setGFramedShape(mono);
		tag.setFramePosition(0, 0);
		tag.setFrameSize(25, 50);
		tag.setText("t");
		// update runs once before the direction is set and again after it, so the shape is rebuilt
		// for the new direction.
		tag.update();
		((LayerTagSymbol) mono.getSpeciesSymbol()).setTagDirect(LayerTagSymbol.tagDirectUP);
		tag.update();

		LayerSpeciesAlias read = new LayerSpeciesAlias();
		read.readDOMTree(parse(tag.toSBML()), new GStructure());
		LayerTagSymbol symbol = (LayerTagSymbol) ((LayerMonoSpeciesShape) read.getGFramedShape()).getSpeciesSymbol();
		assertEquals(LayerTagSymbol.tagDirectUP, symbol.getTagDirect());
		// the tip of an upward tag is at the top centre
		assertTrue(read.inShape(12, 3));
		// With a 25-wide frame the centre is near x = 12; the point (1, 3) near the top-left
		// corner falls outside the tapered tip.
		assertTrue(!read.inShape(1, 3));
	}
}
