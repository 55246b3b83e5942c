/*
 * Holds a vertex's outgoing edges in insertion order, plus scratch state for graph algorithms: a
 * tag, a traversed flag and a ring flag. The last two are package-private so Graph can set them
 * directly. Edges are directed, and addEdge keeps at most one edge to any given vertex.
 */
package jp.caldatra.mathematics.graph;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * グラフの頂点。自分から出るエッジ(Edge)のリストを持つ。<br>
 * IDは生成順に0から振られる通し番号。タグは解析で自由に使う整数。
 */
public class Vertex
{
	/** 次に振るID */
	private static int nextID = 0;

	/** 生成順の通し番号 */
	private int id;

	/** 解析用のタグ */
	private int tag = 0;

	/** 探索済みフラグ */
	boolean traversed = false;

	/** リングに属するか */
	boolean inRing = false;

	/** この頂点から出るエッジ */
	private LinkedList edges = new LinkedList();

	public Vertex()
	{
		// IDs come from one static counter shared by every vertex, so they keep growing across all
		// graphs.
		id = nextID++;
	}

	public int getID()
	{
		return id;
	}

	public int getTag()
	{
		return tag;
	}

	public void setTag( int tag )
	{
		this.tag = tag;
	}

	/**
	 * vへのエッジを加える。すでにつながっていれば何もしない。
	 */
	public void addEdge( Vertex v )
	{
		// isLinkedTo compares by identity, so a second edge to the same object is dropped.
		if ( isLinkedTo( v ) ) return;
		edges.add( new Edge( v ) );
	}

	/**
	 * vへのエッジを取り除く。
	 */
	public void removeEdge( Vertex v )
	{
		ListIterator li = edges.listIterator( 0 );
		while ( li.hasNext() )
		{
			// Removing through the iterator lets the scan continue without a
			// ConcurrentModificationException and removes every edge to v.
			if ( ((Edge)li.next()).getEndPoint() == v ) li.remove();
		}
	}

	public void clearEdge()
	{
		edges.clear();
	}

	public boolean isLinkedTo( Vertex v )
	{
		ListIterator li = edges.listIterator( 0 );
		while ( li.hasNext() )
		{
			if ( ((Edge)li.next()).getEndPoint() == v ) return true;
		}
		return false;
	}

	/** エッジ(Edge)のイテレータ */
	public ListIterator listIterator( int index )
	{
		return edges.listIterator( index );
	}

	public int getNumberOfLinkedVertex()
	{
		return edges.size();
	}

	public void traversed()
	{
		traversed = true;
	}

	public boolean isTraversed()
	{
		return traversed;
	}

	/** Graph.addRingで加えられたリングに含まれていればtrue */
	public boolean isInRing()
	{
		return inRing;
	}
}
