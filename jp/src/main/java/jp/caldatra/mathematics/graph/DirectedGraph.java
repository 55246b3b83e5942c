/*
 * A graph whose addEdge stores a single one-way edge from the first vertex to the second, ignoring
 * self-loops and reporting vertices outside the graph on standard error.
 */
package jp.caldatra.mathematics.graph;

/**
 * 有向グラフ
 */
public class DirectedGraph extends Graph
{
	public DirectedGraph() {
		super();
	}
	
	/**
	 * 有向グラフvertex1からvertex2へのエッジの追加
	 */
	public void addEdge(Vertex v1, Vertex v2) {
		if( super.contains(v1) && super.contains(v2) ) {
			if(v1 == v2) return; // v1とv2が同じ場合は何もせずにreturn
			v1.addEdge(v2);	//DirectedGraphではvertex1からvertex2へのエッジ追加
		} else {
			System.err.println("At least one vertex not in the Graph");
		}
	}
}
