/*
 * Prints a graph to standard output in three views: each vertex with the IDs of its edge end
 * points, the same with tags in place of IDs, and each stored ring with its index, size and member
 * IDs.
 */
package jp.caldatra.mathematics.graph;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * グラフの情報を表示するstaticメソッドを集めたクラス。
 */
public class GraphInformationDisplay
{
    /**
     * ID付の頂点、リンクした先の接点IDを表示する。
     */
	public static void showVertexAndLinkedByID( Graph graph)
	{
        System.out.println( "--- Vertex Information (ID) ---" );
        
        ListIterator itV = graph.listIterator( 0 );
        while( itV.hasNext() )
        {
            Vertex v = (Vertex)itV.next();
            // Vertices appear in the graph's list order and neighbours in the vertex's edge order,
            // one line per vertex.
            System.out.print( "Node: " + v.getID() + " linked to:" );
            ListIterator itE = v.listIterator( 0 );
            while( itE.hasNext() )
                System.out.print( " " + ( ((Edge)itE.next()).getEndPoint() ).getID() );
            System.out.println();
        }
	}

    /**
     * Tag付の頂点、リンクした先の接点Tagを表示する。
     */
	public static void showVertexAndLinkedByTag( Graph graph)
	{
        System.out.println( "--- Vertex Information (Tag) ---" );
        
        ListIterator itV = graph.listIterator( 0 );
        while( itV.hasNext() )
        {
            Vertex v = (Vertex)itV.next();
            // Same layout as the ID view but printing getTag(), so it shows whatever values the
            // last caller stored in the tags.
            System.out.print( "Node: " + v.getTag() + " linked to:" );
            ListIterator itE = v.listIterator( 0 );
            while( itE.hasNext() )
                System.out.print( " " + ( ((Edge)itE.next()).getEndPoint() ).getTag() );
            System.out.println();
        }
	}
    /**
     * リングの情報を標準出力する
     */
    public static void showRings( Graph graph )
    {
        System.out.println( "--- Ring Information ---" );
		ArrayList rings = graph.getRingsList();
        
        // The ring index printed is the position in getRingsList, counted from 0.
        ListIterator li = rings.listIterator( 0 );
        while ( li.hasNext() )
        {
            int index = li.nextIndex();
            Ring r = (Ring)li.next();
            System.out.println( "Ring: " + index + " size= " + r.size() );
            System.out.print( "  members:" );
            ListIterator rli = r.listIterator( 0 );
            while ( rli.hasNext() )
                System.out.print( " " + ( (Vertex)rli.next() ).getID() );
            System.out.println();
        }
    }
}
