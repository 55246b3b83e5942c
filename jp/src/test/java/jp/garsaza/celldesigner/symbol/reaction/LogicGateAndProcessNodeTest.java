package jp.garsaza.celldesigner.symbol.reaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBFactory;

import org.junit.Test;

/**
 * The rules reactions rest on: which lines belong to a Boolean logic gate, and where the process
 * node of a state transition offers its anchors.
 */
public class LogicGateAndProcessNodeTest {

	private static ReactionLink gateLink(GLogicGate gate) throws Exception {
		ReactionLink link = new ReactionLink(gate.sourceSize(), gate.destinationSize());
		link.setSymbol(gate);
		return link;
	}

	@Test
	public void linesEndingAtAGateAreItsMembers() throws Exception {
		GLogicGateAnd gate = new GLogicGateAnd();
		// the gate's own line is a catalysis (type 1) that knows its gate
		assertTrue(gate.getRealLine() instanceof Catalysis);
		assertTrue(gate.getRealLine().isLogicGate());
		assertSame(gate, gate.getRealLine().getLogicGate());
		assertTrue(gate.getRealLine().isSingleLine());

		Catalysis lone = new Catalysis();
		assertTrue(lone.isSingleLine());
		assertFalse(lone.isMemberofBooleanLogicGate());
		assertFalse(lone.isLogicGate());

		Catalysis member = new Catalysis();
		ReactionLink link = gateLink(gate);
		member.setTargetAt(link, 1, (GLinkPositionInfo) null);
		assertTrue(member.isMemberofBooleanLogicGate());
		assertFalse(member.isSingleLine());

		// a catalysis may join a catalysis gate, an inhibition gate takes no catalysis
		assertTrue(new Catalysis().isLinkable(link, 1));
		GLogicGateOr inhibitionGate = new GLogicGateOr();
		inhibitionGate.setModificationType(3);
		assertFalse(new Catalysis().isLinkable(gateLink(inhibitionGate), 1));
		// the same holds for the modulation family, by exact kind
		GLogicGateAnd modulationGate = new GLogicGateAnd();
		modulationGate.setModificationType(6);
		assertTrue(new Modulation().isLinkable(gateLink(modulationGate), 1));
		assertFalse(new Trigger().isLinkable(gateLink(modulationGate), 1));
	}

	@Test
	public void gatesAndModulationsComeFromTheFactory() {
		String[] codes = {"BOOLEAN_LOGIC_GATE_AND", "BOOLEAN_LOGIC_GATE_OR", "BOOLEAN_LOGIC_GATE_NOT",
			"BOOLEAN_LOGIC_GATE_UNKNOWN", "PHYSICAL_STIMULATION", "MODULATION", "TRIGGER", "REDUCED_TRIGGER"};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], SBFactory.createSymbol(codes[i]).getCode());
			assertTrue(SBFactory.getReactionCodes().contains(codes[i]));
		}
		assertEquals(1, ((GLogicGate) SBFactory.createSymbol("BOOLEAN_LOGIC_GATE_AND")).getLogicType());
		assertEquals(4, ((GLogicGate) SBFactory.createSymbol("BOOLEAN_LOGIC_GATE_NOT")).getLogicType());
		assertEquals(5, GLogicGate.getModificationType(new PhysicalStimulation()));
		assertEquals(11, GLogicGate.getModificationType(new Trigger()));
	}

	@Test
	public void processNodeAnchorsFaceTheReaction() {
		GModificationRectangle node = new GModificationRectangle();
		node.updateModification(new Point2D.Double(0, 0), new Point2D.Double(100, 0), 1.0);
		Point2D.Double[] a = node.getAnchors(true);
		assertEquals(8, a.length);
		// input towards the first point, output towards the second, centred on the segment
		assertTrue(a[0].x < 50 && a[1].x > 50);
		assertEquals(0, a[0].y, 1e-9);
		assertEquals(50, (a[2].x + a[3].x) / 2, 1e-9);
		// on a middle segment input and output are the segment ends
		assertEquals(new Point2D.Double(0, 0), node.getAnchors(false)[0]);
		assertEquals(new Point2D.Double(100, 0), node.getAnchorsInLineEnd()[1]);

		// turning the segment round exchanges 0-1, 2-3, 4-7 and 5-6
		GModificationRectangle back = new GModificationRectangle();
		back.updateModification(new Point2D.Double(100, 0), new Point2D.Double(0, 0), 1.0);
		Point2D.Double[] b = back.getAnchors(true);
		int[] pair = {1, 0, 3, 2, 7, 6, 5, 4};
		for (int i = 0; i < 8; i++) {
			assertEquals("anchor " + i, a[i].x, b[pair[i]].x, 1e-9);
			assertEquals("anchor " + i, a[i].y, b[pair[i]].y, 1e-9);
		}
	}

	@Test
	public void stateTransitionKeepsItsProcessNodeOnASegment() {
		StateTransition st = new StateTransition();
		int n = st.getLines().length;
		assertNotNull(st.getOmittedShape());
		assertEquals(n / 2, st.getOmittedShapeIndex());
		st.resetPorcessNode(99);
		assertEquals(n - 1, st.getOmittedShapeIndex());
		assertTrue(st.getLine(n - 1).getLineModifications().contains(st.getOmittedShape()));
		st.resetPorcessNode(-3);
		assertEquals(0, st.getOmittedShapeIndex());
		for (int i = 1; i < n; i++) {
			assertFalse(st.getLine(i).getLineModifications().contains(st.getOmittedShape()));
		}
	}
}
