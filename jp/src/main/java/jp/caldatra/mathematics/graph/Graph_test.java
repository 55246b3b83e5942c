/*
 * Reads a graph from the file named by the single argument, prints its edges, a histogram of edge
 * start vertices, its connected subgraphs and the minimum paths from vertex 0, then runs ring
 * recognition on the first connected subgraph and prints the rings found. A wrong argument count,
 * a missing file or any exception from the file block ends the program with exit status 1; an
 * exception from ringRecognize is printed and the run continues.
 */
package jp.caldatra.mathematics.graph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

import jp.caldatra.statistics.Histogram;
import jp.caldatra.util.DebugPrinter;

/**
 * Test for Graph
 *
 */
public class Graph_test
{
	/** ファイルからグラフを読み込み、解析結果を表示するテストプログラム。<br> */
	public static void main( String[] args )
		{
			for(int i = 0; i < args.length; i++)	
				{
					System.out.println(args[i]);
				}
			if(args.length != 1) {
				System.out.println("The Number of Argument should be 1!");
				System.exit(1);
			}

			DebugPrinter.setStreams( "cfe" );
			DebugPrinter.setLevel( 2 );
		
			File openFile = new File( args[0] );	
			if( !openFile.exists() ){
				System.out.println("The file specified by the input does not exist");
				System.exit(1);			
			}

			// ファイル処理
			try{
				BufferedReader breader = new BufferedReader
					(new FileReader( openFile ));
				try {
					//最初の三行を読み捨てる
					breader.readLine();
					breader.readLine();
					breader.readLine();	
				} catch (Exception e) {
					System.err.println( e );
					System.exit(1);
				}

				StringTokenizer st = new StringTokenizer("");	
				int nNodes = 0;
				int nEdges = 0;
				try {
					st = new StringTokenizer(breader.readLine());
					nNodes = Integer.parseInt( st.nextToken() );
					nEdges = Integer.parseInt( st.nextToken() );
				} catch (Exception e) {
					System.err.println( e );
					System.exit(1);
				}
				System.out.println("# of nodes: "+nNodes);
				System.out.println("# of edges: "+nEdges);
			
				UndirectedGraph digraph = new UndirectedGraph();

				for(int i = 0; i < nNodes; i++) {
					try {
						// One line per vertex is consumed but its content is ignored; vertices are
						// created with the no-argument constructor.
						breader.readLine();
					} catch (Exception e) {
						System.err.println( e );
						System.exit(1);
					}
					
					digraph.addVertex(new Vertex());
				}

				Histogram hg = new Histogram();
	
				for (int i = 0; i < nEdges; i++) {
					try {
						st = new StringTokenizer(breader.readLine());
					} catch (Exception e) {
						System.err.println( e );
						System.exit(1);
					}
					// Edge lines give 1-based vertex numbers, converted here to 0-based, so "1 3"
					// looks up 0 and 2.
					int start = Integer.parseInt(st.nextToken()) - 1;
					int end = Integer.parseInt(st.nextToken()) - 1;

					System.out.println(i+" : "+start+" "+end);

					Vertex v1 = digraph.getVertexByID(start);
					Vertex v2 = digraph.getVertexByID(end);
				
					try {
						digraph.addEdge(v1,v2);
					} catch (Exception e) {
						System.err.println( e );
						System.exit(1);
					}

					// Only the start vertex is counted, so each frequency is how many edge lines
					// begin at that vertex.
					hg.add( v1 );
				}
			
				System.out.println( "Histogram test" );
                
                Object[] obj = hg.getElements();
                int[] freq = hg.getFrequency();
                for ( int i = 0; i < obj.length; i++)
                {
                    System.out.println( ((Vertex)obj[i]).getID() + " " + freq[i] );
                }
                System.out.println( "mode" );
                obj = hg.getMode();
                    
                for ( int i = 0; i < obj.length; i++)
                {
                    System.out.print( ((Vertex)obj[i]).getID() + " " );
                }
                System.out.println();
				System.out.println("# of stored vertices: "+digraph.size());
				GraphInformationDisplay.showVertexAndLinkedByID(digraph);

				// The subgraph list is filled only by this call, so it must precede the subgraph
				// count and the ring search on subgraph 0.
				digraph.toConnectedSubgraphs();
				int sub = digraph.getNumberOfSubgraphs();
				System.out.println("# of subgraphs: "+sub);
				for ( int i = 0; i < sub; i++ )
				{
					System.out.println("Subgraph : "+i);
					GraphInformationDisplay.showVertexAndLinkedByTag(digraph.getConnectedSubgraph(i));
				}

				Vertex v = digraph.get(0);
				LinkedList path = digraph.getMinimumPaths( v );
				
				ListIterator li = path.listIterator( 0 );
				while( li.hasNext() )
				{
					int index = li.nextIndex();
					// Path positions and members are printed 1-based to match the input file.
					System.out.print( "Vertex : " + ( index + 1 )
																+ " route " );
					LinkedList alist = (LinkedList)li.next();
					ListIterator ali = alist.listIterator( 0 );
					while( ali.hasNext() )
					{
						Vertex w = (Vertex)ali.next();
						System.out.print( ( digraph.indexReferenceOf( w ) 
																+ 1 ) + " " );
					}
					System.out.println();
				}
				System.out.println( "Ring Search" );
        
				UndirectedGraph g = (UndirectedGraph) digraph.getConnectedSubgraph(0);
				GraphAnalyzer ga =  new GraphAnalyzer();
				System.out.println( "Before search" );
				try {
					// ringRecognize is static and is reached here through an instance; its rings
					// are stored on g, which showRings then reads.
					ga.ringRecognize( g );
				} catch (Exception e) {
					System.err.println( e );
                    e.printStackTrace();
                    //引数グラフが接続していない場合にこの例外をキャッチする。
				}
				System.out.println( "After search" );
				GraphInformationDisplay.showRings( g );
              
				System.out.println( "After show" );
		
			} catch (Exception e) {
				System.err.println("FileNotFoundException: \""+e+"\"");
				System.exit(1);
			}

			
		}
}
