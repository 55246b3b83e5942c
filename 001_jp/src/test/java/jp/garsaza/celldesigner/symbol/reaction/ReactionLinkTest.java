package jp.garsaza.celldesigner.symbol.reaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SpeciesAlias;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A reaction drawn between two species, with a modifier on it, as the palette builds them.
 */
public class ReactionLinkTest {

	/** Drawing asks the main window whether the SBGN-compliant view is on. */
	@BeforeClass
	public static void mainWindow() throws Exception {
		if (MainWindow.getLastInstance() == null) {
			SwingUtilities.invokeAndWait(() -> new MainWindow());
		}
	}

	private final SBFactory factory = new SBFactory();

	private SpeciesAlias species(double x, double y) {
		SpeciesAlias alias = (SpeciesAlias) factory.createObject("SIMPLE_MOLECULE");
		alias.setFrameSize(80, 30);
		alias.setFramePosition(x, y);
		alias.update();
		return alias;
	}

	@Test
	public void aStateTransitionRunsBetweenItsSpeciesThroughItsProcessNode() throws Exception {
		GStructure structure = new GStructure();
		SpeciesAlias s1 = species(10, 10);
		SpeciesAlias s2 = species(310, 10);
		SpeciesAlias s3 = species(160, 150);
		structure.add(s1);
		structure.add(s2);
		structure.add(s3);

		ReactionLink reaction = (ReactionLink) factory.createObject("STATE_TRANSITION");
		reaction.addSource((GLinkTarget) s1, (GLinkPositionInfo) null);
		reaction.addDestination((GLinkTarget) s2, (GLinkPositionInfo) null);
		structure.add(reaction);
		reaction.update();

		StateTransition st = (StateTransition) reaction.getGLinkedShape();
		assertTrue(reaction.isBaseLink());
		// the line leaves the first species on its right and reaches the second on its left
		Point2D.Double start = st.getLine(0).getStartPoint();
		Point2D.Double end = st.getLine(st.getLines().length - 1).getEndPoint();
		assertTrue(start.x >= 85 && start.x <= 95);
		assertTrue(end.x >= 305 && end.x <= 315);
		// the process node sits on the middle of its segment, between the species
		Point2D.Double[] anchors = st.setupLinkAnchorCoord();
		assertEquals(8, anchors.length);
		assertTrue(anchors[0].x < anchors[1].x);
		Rectangle2D.Double node = st.getOmittedShape().getModificationBounds();
		assertNotNull(node);
		assertTrue(node.getCenterX() > 95 && node.getCenterX() < 305);

		// a catalysis from the third species ends on the process node
		ReactionLink catalysis = (ReactionLink) factory.createObject("CATALYSIS");
		assertTrue(catalysis.isLinkable(s3, 0));
		assertTrue(((Catalysis) catalysis.getGLinkedShape()).isLinkable(reaction, 1));
		catalysis.addSource((GLinkTarget) s3, (GLinkPositionInfo) null);
		catalysis.addDestination((GLinkTarget) reaction, (GLinkPositionInfo) null);
		structure.add(catalysis);
		catalysis.update();
		Catalysis c = (Catalysis) catalysis.getGLinkedShape();
		Point2D.Double tip = c.getLine(c.getLines().length - 1).getEndPoint();
		Rectangle2D.Double grown = new Rectangle2D.Double(node.x - 2, node.y - 2, node.width + 4, node.height + 4);
		assertTrue(tip + " " + node, grown.contains(tip));

		// drawn: the line crosses the picture between the species
		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 400, 200);
		g2.setColor(Color.black);
		g2.setClip(0, 0, 400, 200);
		structure.draw(g2);
		g2.dispose();
		int y = (int) Math.round(start.y);
		assertTrue(img.getRGB(150, y) != Color.white.getRGB() || img.getRGB(150, y + 1) != Color.white.getRGB());
	}
}
