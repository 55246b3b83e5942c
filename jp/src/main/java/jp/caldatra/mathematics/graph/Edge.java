/*
 * A directed link holding only its end vertex; its start is whichever Vertex keeps it in its edge
 * list.
 */
package jp.caldatra.mathematics.graph;

/**
 * 頂点から他の頂点へ向かうエッジ。始点は自分を持つ頂点、終点はgetEndPointで得る。
 */
public class Edge
{
	/** エッジの終点 */
	private Vertex endPoint;

	public Edge( Vertex endPoint )
	{
		this.endPoint = endPoint;
	}

	public Vertex getEndPoint()
	{
		return endPoint;
	}
}
