/*
 * Keeps an ordered, duplicate-free vertex list and a list of rings. Edges live in each Vertex, so
 * an edge can point outside this graph; counting and path search ignore such edges. The connected
 * flag and numberOfEdges are stored here but not computed here. Tags and traversal or ring marks
 * live on the Vertex objects, so the reset methods also change them for any other graph sharing
 * those vertices.
 */
package jp.caldatra.mathematics.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 頂点(Vertex)の集合としてのグラフ。エッジは頂点が持つ。<br>
 * エッジの張り方は派生クラス(UndirectedGraph, DirectedGraph)が決める。
 */
public abstract class Graph
{
	/** 頂点のリスト */
	private ArrayList vertices = new ArrayList();

	/** 見つかったリング(Ring)のリスト */
	private ArrayList ringsList = new ArrayList();

	/** 接続グラフであるか */
	private boolean connected = false;

	/** エッジ数(派生クラスが設定する) */
	protected int numberOfEdges = 0;

	public void addVertex( Vertex v )
	{
		// contains uses equals, which Vertex leaves as identity, so the same object is never
		// listed twice.
		if ( ! vertices.contains( v ) ) vertices.add( v );
	}

	public boolean contains( Vertex v )
	{
		return vertices.contains( v );
	}

	public Vertex get( int index )
	{
		return (Vertex) vertices.get( index );
	}

	public int size()
	{
		return vertices.size();
	}

	/** 頂点のイテレータ */
	public ListIterator listIterator( int index )
	{
		return vertices.listIterator( index );
	}

	/** リスト中の頂点の位置、なければ-1 */
	public int indexReferenceOf( Vertex v )
	{
		return vertices.indexOf( v );
	}

	/** IDがidの頂点、なければnull */
	public Vertex getVertexByID( int id )
	{
		ListIterator li = vertices.listIterator( 0 );
		while ( li.hasNext() )
		{
			Vertex v = (Vertex) li.next();
			// A linear scan; the first vertex with a matching ID is returned.
			if ( v.getID() == id ) return v;
		}
		return null;
	}

	public int getNumberOfVertices()
	{
		return vertices.size();
	}

	public int getNumberOfEdges()
	{
		return numberOfEdges;
	}

	/**
	 * このグラフの頂点どうしを結ぶ有向エッジの総数を数える。
	 */
	public int countNumberOfEdges()
	{
		int count = 0;
		ListIterator li = vertices.listIterator( 0 );
		while ( li.hasNext() )
		{
			ListIterator eli = ((Vertex) li.next()).listIterator( 0 );
			while ( eli.hasNext() )
			{
				// Edges ending outside this graph are skipped, so a subgraph counts only its inner
				// edges; a link stored as an edge on each end counts twice.
				if ( contains( ((Edge) eli.next()).getEndPoint() ) ) count++;
			}
		}
		return count;
	}

	public void setConnected()
	{
		connected = true;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public void resetVertexTraversed()
	{
		ListIterator li = vertices.listIterator( 0 );
		while ( li.hasNext() ) ((Vertex) li.next()).traversed = false;
	}

	public void resetAllVertexTagsBy( int tag )
	{
		ListIterator li = vertices.listIterator( 0 );
		while ( li.hasNext() ) ((Vertex) li.next()).setTag( tag );
	}

	/** リストの順に0からタグを振る */
	public void setVertexTagSequentially()
	{
		ListIterator li = vertices.listIterator( 0 );
		while ( li.hasNext() )
		{
			int index = li.nextIndex();
			((Vertex) li.next()).setTag( index );
		}
	}

	/**
	 * vから各頂点への最短経路を幅優先探索で求める。<br>
	 * 戻り値のi番目はi番目の頂点への経路(vから始まりその頂点で終わる頂点のLinkedList)。
	 * たどれない頂点への経路は空のリスト。このグラフに含まれる頂点だけをたどる。
	 * 頂点のタグや探索済みフラグは変えない。
	 */
	public LinkedList getMinimumPaths( Vertex v )
	{
		// previous maps each reached vertex to the one it was first reached from. The start maps
		// to itself, which marks it reached and ends the walk back below.
		HashMap previous = new HashMap();
		LinkedList queue = new LinkedList();
		// If v isn't in this graph, nothing is reached and every returned path is empty.
		if ( contains( v ) )
		{
			previous.put( v, v );
			queue.add( v );
		}
		while ( ! queue.isEmpty() )
		{
			Vertex w = (Vertex) queue.removeFirst();
			ListIterator eli = w.listIterator( 0 );
			while ( eli.hasNext() )
			{
				Vertex x = ((Edge) eli.next()).getEndPoint();
				// In breadth-first order the first discovery of x lies on a path with the fewest
				// edges, so later discoveries are ignored.
				if ( contains( x ) && ! previous.containsKey( x ) )
				{
					previous.put( x, w );
					queue.add( x );
				}
			}
		}
		LinkedList paths = new LinkedList();
		ListIterator li = vertices.listIterator( 0 );
		while ( li.hasNext() )
		{
			Vertex u = (Vertex) li.next();
			LinkedList path = new LinkedList();
			if ( previous.containsKey( u ) )
			{
				// Walking previous back to v and adding at the front yields the path start-first.
				// For v itself the loop runs zero times, giving [v]; edges v→a→b give [v, a, b]
				// for b.
				while ( u != v )
				{
					path.addFirst( u );
					u = (Vertex) previous.get( u );
				}
				path.addFirst( v );
			}
			paths.add( path );
		}
		return paths;
	}

	/** リングを加え、その頂点にリング所属の印をつける */
	public void addRing( Ring r )
	{
		// inRing is set on every vertex of the ring, whether or not it is in this graph's list.
		ringsList.add( r );
		ListIterator li = r.listIterator( 0 );
		while ( li.hasNext() ) ((Vertex) li.next()).inRing = true;
	}

	public ArrayList getRingsList()
	{
		return ringsList;
	}

	/** リングリストを大きい順にならべかえる(同じ大きさの順は保つ) */
	public void sortRingsListGreater()
	{
		java.util.Collections.sort( ringsList, new java.util.Comparator() {
			public int compare( Object o1, Object o2 )
			{
				// Larger first: sizes 4 and 6 give 2, putting the 6-ring ahead. Collections.sort
				// is stable, so equal sizes keep insertion order.
				return ((Ring) o2).size() - ((Ring) o1).size();
			}
		} );
	}
}
