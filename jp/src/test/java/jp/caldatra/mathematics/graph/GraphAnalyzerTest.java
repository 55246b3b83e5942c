/*
 * Builds a seven-vertex undirected graph of two triangles bridged by one edge, plus an isolated
 * vertex. It then checks that the graph splits into connected subgraphs, that ring detection on
 * the larger component finds both triangles, and what shortest paths from vertex 0 look like.
 */
package jp.caldatra.mathematics.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.Test;

public class GraphAnalyzerTest {

	/** two triangles joined by one edge: 0-1-2-0, 2-3, 3-4-5-3; and a lone vertex 6 */
	private static Vertex[] build(UndirectedGraph g) {
		// Every vertex is added to the graph before any edge, so each edge joins two vertices the
		// graph already holds.
		Vertex[] v = new Vertex[7];
		for (int i = 0; i < v.length; i++) {
			v[i] = new Vertex();
			g.addVertex(v[i]);
		}
		int[][] edges = {{0, 1}, {1, 2}, {2, 0}, {2, 3}, {3, 4}, {4, 5}, {5, 3}};
		for (int i = 0; i < edges.length; i++) {
			g.addEdge(v[edges[i][0]], v[edges[i][1]]);
		}
		return v;
	}

	@Test
	public void splitsIntoComponentsAndFindsRings() throws Exception {
		UndirectedGraph g = new UndirectedGraph();
		Vertex[] v = build(g);
		g.toConnectedSubgraphs();
		// Sorted largest first, subgraph 0 is the six-vertex component, with 3 + 3 triangle edges
		// plus the bridge, 7 in all.
		g.sortSubgraphsGreater();
		assertEquals(2, g.getNumberOfSubgraphs());
		UndirectedGraph sub = (UndirectedGraph) g.getConnectedSubgraph(0);
		assertEquals(6, sub.size());
		assertEquals(7, sub.getNumberOfEdges());
		assertTrue(sub.isConnected());

		GraphAnalyzer.ringRecognize(sub);
		// Only the triangles are rings. The bridge 2-3 lies on no cycle, but both its ends sit in
		// a triangle, so vertices 0 to 5 are marked as in a ring and vertex 6 is not.
		assertEquals(2, sub.getRingsList().size());
		for (int i = 0; i < 2; i++) {
			assertEquals(3, ((Ring) sub.getRingsList().get(i)).size());
		}
		assertTrue(((Ring) sub.getRingsList().get(0)).includes(v[1]));
		assertTrue(((Ring) sub.getRingsList().get(1)).includes(v[5]));
		for (int i = 0; i < 6; i++) {
			assertTrue(v[i].isInRing());
		}
		assertFalse(v[6].isInRing());
	}

	@Test
	public void minimumPathsFollowEdgesInsideTheGraph() {
		UndirectedGraph g = new UndirectedGraph();
		Vertex[] v = build(g);
		LinkedList paths = g.getMinimumPaths(v[0]);
		// There is one path per vertex of the graph, unreachable ones included. The path to 5 is
		// 0, 2, 3, 5, which is four vertices, and the path to the start vertex is that vertex
		// alone.
		assertEquals(7, paths.size());
		LinkedList toFive = (LinkedList) paths.get(5);
		assertEquals(4, toFive.size());
		assertEquals(v[0], toFive.getFirst());
		assertEquals(v[2], toFive.get(1));
		assertEquals(v[5], toFive.getLast());
		assertEquals(1, ((LinkedList) paths.get(0)).size());
		// the lone vertex cannot be reached
		assertTrue(((LinkedList) paths.get(6)).isEmpty());
		// a vertex twice linked counts as one edge
		v[0].addEdge(v[1]);
		// Vertex 0 already links to 1 and 2, so adding 0-1 again leaves the count at 2.
		assertEquals(2, v[0].getNumberOfLinkedVertex());
	}
}
