/*
 * An undirected graph stored as pairs of opposite directed edges, which can split itself into
 * connected subgraphs by breadth-first search, sort those by vertex count and derive its
 * undirected edge count. Each connected subgraph is marked connected and gets its edge count and
 * sequential tags before being stored.
 */
package jp.caldatra.mathematics.graph;

import java.util.ArrayList;
import java.util.ListIterator;

import jp.caldatra.util.ProgramersException;
import jp.caldatra.util.Queue;

/**
 * 無向のグラフ。頂点と頂点とのエッジはそれぞれ二つのエッジ・オブジェクトによって作られる。
 * 
 */

public class UndirectedGraph extends Graph
{
	/** Connected Subgraph たち */
	private ArrayList connectedSubgraphs = new ArrayList();
   
	/**
	 * 無向グラフのエッジの追加。
	 * 自分自身への追加要求の場合には何もせず終了する。
	 */
	public void addEdge( Vertex v1, Vertex v2) 
	{
        if( super.contains(v1) && super.contains(v2) )
        {
            if( v1 == v2 ) return; // v1とv2が同じ場合は何もせずにreturn
            v1.addEdge( v2 );	//vertex1からvertex2へのエッジ追加
            v2.addEdge( v1 );	//vertex2からvertex1へのエッジ追加
        }
        else
        {
            System.err.println("At least one vertex not in the Graph");
        }
	}
	
	
	/**
	 * グラフを接続する頂点の集合に分ける。
	 */
	public void toConnectedSubgraphs()
	{
		// Each call appends to connectedSubgraphs without clearing it, so a second call adds the
		// components again.
		Queue qu = new Queue();

        resetVertexTraversed();
        
        ListIterator itVertex = super.listIterator( 0 );
		while ( itVertex.hasNext() )
		{
			Vertex v = (Vertex)itVertex.next();
			if ( v.isTraversed() == false )
			{
				// Breadth First Search
				UndirectedGraph subg = new UndirectedGraph();
				qu.append( v );
				while ( qu.isEmpty() == false )
				{
					// A vertex can be queued more than once before it is reached; the traversed
					// check processes it only the first time.
					Vertex w = (Vertex)qu.serve();
					if ( w.isTraversed() == false )
					{
						w.traversed();
						subg.addVertex( w );
						ListIterator itEdge = w.listIterator( 0 );
						while( itEdge.hasNext() )
						{
							Edge e = (Edge)itEdge.next();
							Vertex x = e.getEndPoint();
							// Neighbours outside this graph are not followed, so a component never
							// leaves it.
							if( x.isTraversed() == false 
																			&& super.contains( x ) )
								qu.append( x );
						}
					}
				}
				subg.setConnected();
				try{
					subg.setGraphScales();
                }catch(Exception e){
                    GraphInformationDisplay.showVertexAndLinkedByID( subg );
                    e.printStackTrace();
                }
				subg.setVertexTagSequentially();
				connectedSubgraphs.add( subg );
			}
		}
	}
    
	
	/**
	 * 接続グラフリストの、サイズの大きい順にならべかえ
	 */
	public void sortSubgraphsGreater()
	{
		// Insertion sort by descending size: each element moves toward the front while its
		// predecessor is strictly smaller, so equal sizes keep their order; sizes [2, 5, 3] become
		// [5, 2, 3] and then [5, 3, 2].
		if( connectedSubgraphs.size() < 2  ) return;
		ListIterator ili = connectedSubgraphs.listIterator(1);
		while ( ili.hasNext() )
		{
			int index = ili.nextIndex();
			UndirectedGraph ug = (UndirectedGraph)ili.next();
			ListIterator jli = connectedSubgraphs.listIterator( index );
            while ( jli.hasPrevious() )
            {
				UndirectedGraph vg = (UndirectedGraph)jli.previous();
				if ( vg.size() >= ug.size() ) break;
				connectedSubgraphs.set( index, vg );
			    connectedSubgraphs.set( index - 1, ug);
			    index -= 1;
			}
		}
	} 

	public int getNumberOfSubgraphs()
	{
		return connectedSubgraphs.size();
	}
	
	public Graph getConnectedSubgraph( int i )
	{
		return (Graph) connectedSubgraphs.get( i );
	}
    
    public UndirectedGraph[] getConnectedSubgraphs()
    {
        return (UndirectedGraph[]) connectedSubgraphs.toArray( new UndirectedGraph[0] );
    }
	
	public void setGraphScales() throws ProgramersException
    {
		// Edge数を設定．全数を数えるメソッドを流用し、ここで1/2にする
		int count = super.countNumberOfEdges();// エッジ総数を数える，無向グラフのエッジは有向エッジの半分
        if( count % 2 != 0 ) throw new ProgramersException(
            "The number of directed links of undirected graph is not even : "
		                                            + count );
        numberOfEdges = count / 2;
	} 
	
	
}
