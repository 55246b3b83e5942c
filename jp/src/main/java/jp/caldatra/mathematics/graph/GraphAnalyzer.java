/*
 * Finds the rings (cycles) of a connected undirected graph by building breadth-first levels from
 * its first vertex and registering a Ring with the graph for each edge that closes a cycle.
 * ringRecognize keeps each vertex's level in its tag and the per-level vertex sets in a list;
 * findPathUpTree walks that list upward to join two vertices through vertices on the levels above.
 * Vertex tags and traversed flags are overwritten during the search; tags are put back only when
 * ringRecognize returns normally.
 */
package jp.caldatra.mathematics.graph;

import java.util.LinkedList;
import java.util.ListIterator;

import jp.caldatra.util.DebugPrinter;
import jp.caldatra.util.ProgramersException;

/**
 * 無向グラフの解析のための処理を実現するクラス。<br>
 * 無向グラフはclass UndirectedGraphによって提供される。<br>
 *
 * ここにあるメソッドは引数のグラフの頂点の状態(traversedなど)を変更する。<br>
 * タグ値はメソッドの正常終了時に元の値へ復元される。<br>
 */
public class GraphAnalyzer
{
	/**
	 * 引数グラフのリングを認識しグラフのリングリストに追加する。<br>
	 *
	 * Program uses idea of Search Tree<br>
	 *
	 * @throws ProgramersException
	 */
	public static boolean ringRecognize( UndirectedGraph graph ) throws ProgramersException
	{
		// 前提確認 接続グラフであること
		if ( graph.isConnected() == false )	throw new ProgramersException("This method is for connected diagrams");

		int nEdge = graph.getNumberOfEdges();	//辺の数
		int nVertex = graph.getNumberOfVertices();	//頂点の数

		// 存在しうる面の数は、オイラーの公式F=2+E-Vを満たすFが正であることが必要
		int maxFace = 2 + nEdge - nVertex;
		DebugPrinter.println( 2, nEdge + " edges" );
		DebugPrinter.println( 2, nVertex + " vertices" );
		DebugPrinter.println( 2, "possible maximum faces = " + maxFace );
		if ( maxFace < 1 ) throw new ProgramersException("Face index is wrong: "+ maxFace);
		// For a tree E = V - 1, so maxFace is 1 and there is no ring; this return comes before any
		// tag is changed. A triangle (E = 3, V = 3) gives 2.
		if ( maxFace == 1 ) return true;
		
		// Tags are saved by list position and written back in the same order at the end.
		int[] originalTags = new int[ graph.size() ];
		
		ListIterator gli = graph.listIterator( 0 );
		while ( gli.hasNext() )
			{
				int index = gli.nextIndex();
				Vertex u = (Vertex)gli.next();
				originalTags[index] = u.getTag();
			}
		
		// 初期化
		final int NOEXP = -1;
		graph.resetAllVertexTagsBy( NOEXP );
		graph.resetVertexTraversed();
		
		LinkedList vsInLevel = new LinkedList(); 
		//リストの階層ごとの頂点集合，リストの順が根に近い順，
		//リストのゼロ番目が根
		
		int level = 0;	// ルートからの距離
		boolean nextExist = true;
		
		Vertex v = graph.get( 0 );	//根とする頂点，ここではゼロ番目の頂点
		v.setTag( level );
		DebugPrinter.println( 2, "Vertex : " + v.getID() );
		
		Graph vs = null;
		Graph vsnext = new UndirectedGraph();	//次の階層に属する頂点
		vsnext.addVertex( v );
		
			do{
				//最初の頂点だけは「v」で、それ以外は前回のループでの「vsnext」の中身
				DebugPrinter.println( 2, "Loop: "+level );
				// Appending vsnext at index level makes vsInLevel.get(level) the set just built,
				// the previous round's next level.
				vsInLevel.add( vsnext );
				
				vs = (Graph)vsInLevel.get( level );
				vsnext = new UndirectedGraph();
				nextExist = false;
				ListIterator vsli = vs.listIterator( 0 );
				while(vsli.hasNext())
				{
					Vertex w = (Vertex) vsli.next();	// 今調べるべき頂点
					DebugPrinter.println( 2, "In while loop, Vertex: "+w.getID() );
					// Marking w before its edges are scanned means a same-level edge w–x becomes a
					// ring only from the endpoint processed first, never twice.
					w.traversed(); 
					
					int wlevel = w.getTag();	//「w」の階層
					
					// wのlevelを確認する
					if ( wlevel != level )	throw new ProgramersException( "Inconsistency in level set in RecognizeRing()");
					ListIterator wli = w.listIterator( 0 );
					while( wli.hasNext() )
					{
						//「w」についたそれぞれのエッジについて
						Vertex x = ((Edge)wli.next()).getEndPoint();	//「w」に接続されている頂点「x」
						int xlevel = x.getTag();
						
						//処理対象の階層にある「x」がグラフに含まれない場合は、この頂点のエッジの走査を打ち切る
						if ( ( xlevel == NOEXP || xlevel == level || xlevel == level + 1 ) && graph.contains( x ) == false  ) break;
						
						if ( xlevel == NOEXP )
						{
							x.setTag( level + 1 );	//「x」の階層は「w」のlevel+1に設定する
							vsnext.addVertex( x );		//次の階層にまわす
							nextExist = true;
							continue;
						}
						if ( xlevel == level )
						{
							if( x.isTraversed() == false )
							{
								ListIterator li = vsInLevel.listIterator( level );
								LinkedList path = findPathUpTree( w, x, li );
								DebugPrinter.println( 2, "Ring found, size=" + path.size() );
								graph.addRing( new Ring( path ) );
							} 
							continue;
						}
						// x already got level + 1 from another vertex of this level, so the edge
						// w–x closes a ring: among x's traversed neighbours y, the shortest path
						// of more than one vertex from w to y inside this level's set is chosen
						// and x is appended.
						if ( xlevel == level + 1 )
						{
							LinkedList minpathlist = vs.getMinimumPaths( w );
							ListIterator xli = x.listIterator( 0 );
							LinkedList minpath = new LinkedList();
							int minpathsize = Integer.MAX_VALUE;
							while ( xli.hasNext() )
							{
								Vertex y = ((Edge)xli.next()).getEndPoint();
								if ( y.isTraversed() && graph.contains( y ) )
								{
									ListIterator mpli = minpathlist.listIterator(); 
									while ( mpli.hasNext() )
									{
										LinkedList path = (LinkedList)mpli.next();
										int pathsize = path.size();
										if ( pathsize > 1 && (Vertex)path.get( pathsize - 1 ) == y && pathsize < minpathsize ) 
										{
											minpathsize = pathsize;
											minpath = path;
										}
									}
								}
							}
							// With no such path, the first traversed neighbour y other than w is
							// joined to w through the levels above instead.
							if ( minpathsize == Integer.MAX_VALUE )
							{
								xli = x.listIterator( 0 );
								Vertex y = new Vertex();
								while ( xli.hasNext() )
								{
									y = ((Edge)xli.next()).getEndPoint();
									if ( y.isTraversed() == true && y != w && graph.contains( y ) )
										break;
								}
								// Positioning the iterator at level makes previous() return the
								// set one level up.
								ListIterator li = vsInLevel.listIterator( level );
								minpath = findPathUpTree( w, y, li );
							}
							minpath.add( x );
							DebugPrinter.println( 2, "Ring found, size=" + minpath.size() );
							graph.addRing( new Ring( minpath ) );
							continue;
						}
					}
				}
				++level;
			}while( nextExist );
        
			gli = graph.listIterator( 0 );
			while ( gli.hasNext() )
			{
				int index = gli.nextIndex();
				Vertex u = (Vertex)gli.next();
				u.setTag( originalTags[index] );
			}
			
			return true;
	}
    
    
	/**
	 * 同じ階層の二頂点w, xについて、一つ上の階層をさかのぼってwからxへの最短経路を求める。
	 * @return LinkedList
	 */
	private static LinkedList findPathUpTree(Vertex w, Vertex x, 
																																					ListIterator li) throws ProgramersException 
	{
		// Throws when no level above remains to search.
		if (! li.hasPrevious() ) 
			throw new ProgramersException("No path found.");
		// For each neighbour of w and each neighbour of x in the level above, the shortest minimum
		// path from the w-side vertex that ends at the x-side vertex is kept.
		int level = li.previousIndex();
		Graph graph = (Graph) li.previous();
		LinkedList minpath = new LinkedList();
		int minpathsize = Integer.MAX_VALUE;
		ListIterator wli = w.listIterator(0);
		while( wli.hasNext() )
		{
			Vertex wup = ((Edge)wli.next()).getEndPoint();
			if ( wup.getTag() == level && graph.contains( wup ) )
			{
				LinkedList paths = graph.getMinimumPaths( wup );
				ListIterator xli = x.listIterator( 0 );
				while( xli.hasNext() )
				{
					Vertex xup = ( (Edge)xli.next() ).getEndPoint();
					if ( xup.getTag() == level && graph.contains( xup ) )
					{
						ListIterator pathsli = paths.listIterator( 0 );
						while ( pathsli.hasNext() )
						{
							LinkedList pa = (LinkedList)pathsli.next();
							int pasize = pa.size();
							if ( pasize > 0 && (Vertex)pa.get( pasize - 1 ) == xup
																					&& pasize < minpathsize )
							{
								minpathsize = pasize;
								minpath = pa;
							}
						}
					}
				}
			}
		}
		// No such path: step up once more from the first upper neighbour of each; the shared
		// iterator li has already moved back one level, so each recursion climbs one level
		// further.
		if ( minpath.size() == 0 )
		{
			wli = w.listIterator( 0 );
			Vertex wup = new Vertex();
			while ( wli.hasNext() )
			{
				wup = ((Edge)wli.next()).getEndPoint();
				if ( wup.getTag() == level && graph.contains( wup ) )
					break;
			}
			wli = x.listIterator( 0 );
			Vertex xup = new Vertex();
			while ( wli.hasNext() )
			{
				xup = ((Edge)wli.next()).getEndPoint();
				if ( xup.getTag() == level && graph.contains( xup ) )
					break;
			}
			minpath = findPathUpTree( wup, xup, li);
		}
		// Wrapping with w and x turns a path [a, b] into [w, a, b, x].
		minpath.addFirst( w );
		minpath.addLast( x );
		return minpath;
	}
    
}
