package jp.garsaza.celldesigner.symbol.compartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramed;
import jp.caldatra.graphics.draw.GPointed;
import jp.garsaza.celldesigner.ClosedCompartmentAlias;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.CompartmentSymbol;
import jp.garsaza.celldesigner.OpenedCompartmentAlias;
import jp.garsaza.celldesigner.SBFactory;

import org.junit.Test;

/**
 * Compartments as the palette hands them out: squares and ovals framed, close-up edges and corners
 * pointed; each drawn with its membrane.
 */
public class CompartmentSymbolsTest {

	@Test
	public void everyCompartmentKindIsPlacedAndDrawn() {
		Vector codes = SBFactory.getCompartmentCodes();
		assertEquals(10, codes.size());
		SBFactory factory = new SBFactory();
		for (int i = 0; i < codes.size(); i++) {
			String code = (String) codes.elementAt(i);
			CompartmentAlias alias = (CompartmentAlias) factory.createObject(code);
			assertTrue(code, alias.getSymbol() instanceof CompartmentSymbol);
			boolean closed = ((CompartmentSymbol) alias.getSymbol()).isClosed();
			assertEquals(code, closed, alias instanceof ClosedCompartmentAlias);
			assertEquals(code, !closed, alias instanceof OpenedCompartmentAlias);
			if (closed) {
				((GFramed) alias).setFramePosition(20, 20);
				((GFramed) alias).setFrameSize(160, 100);
			} else {
				// a close-up runs from its point to the edges of the drawing area
				((GPointed) alias).setMaxArea(new Rectangle2D.Double(0, 0, 200, 140));
				((GPointed) alias).setPoint(100, 70);
			}
			GElement e = (GElement) alias;
			e.update();

			BufferedImage img = new BufferedImage(200, 140, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = img.createGraphics();
			g2.setColor(Color.white);
			g2.fillRect(0, 0, 200, 140);
			e.draw(g2);
			g2.dispose();
			int drawn = 0;
			for (int x = 0; x < 200; x++) {
				for (int y = 0; y < 140; y++) {
					if (img.getRGB(x, y) != Color.white.getRGB()) drawn++;
				}
			}
			assertTrue(code, drawn > 100);
			if (closed) {
				// the membrane is hit, the far corner of the canvas is not
				assertTrue(code, e.onEdge(100, 20) || e.inShape(100, 21));
				assertFalse(code, e.inShape(2, 2));
			}
		}
	}
}
