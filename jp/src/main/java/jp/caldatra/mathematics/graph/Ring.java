/*
 * An ordered cycle of vertices copied from the given path, so later changes to that list don't
 * alter the ring; lookups, membership and size read the copy.
 */
package jp.caldatra.mathematics.graph;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * グラフのリング。リングを一周する順の頂点の並び。
 */
public class Ring
{
	private LinkedList vertices;

	public Ring( LinkedList path )
	{
		vertices = new LinkedList( path );
	}

	public Vertex get( int index )
	{
		return (Vertex) vertices.get( index );
	}

	public boolean includes( Vertex v )
	{
		return vertices.contains( v );
	}

	public ListIterator listIterator( int index )
	{
		return vertices.listIterator( index );
	}

	public int size()
	{
		return vertices.size();
	}
}
