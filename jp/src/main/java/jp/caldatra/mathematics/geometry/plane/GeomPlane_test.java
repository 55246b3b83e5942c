/*
 * Interactive check of circle overlap: each round reads two circles as a center line and a radius
 * line from standard input, builds a RingShape for each and prints the overlapping area computed
 * by overlappingAreaWith.
 */
package jp.caldatra.mathematics.geometry.plane;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import jp.caldatra.util.DebugPrinter;

/**
 * Test for RingShape
 *
 */
public class GeomPlane_test
{
    
    /** 二つの円を標準入力から読み込み、重なり部分の面積を出力する。 */
    public static void main (String[] args) throws Exception
    {
    	// Configures DebugPrinter's streams and level before any shape is built.
    	DebugPrinter.setStreams( "cf" );
    	DebugPrinter.setLevel( 2 );
        // standard input reader
        BufferedReader console = new BufferedReader(
                                new InputStreamReader( System.in ) );
        int continueflag = 0;
        String cordStr;
        System.out.println("Continue: 0, Exit: the others");

        // A round starts only when the line parses to 0; any other integer ends the loop, and a
        // non-numeric or missing line throws out of main.
        while ( Integer.parseInt( console.readLine() ) == 0 ) {
            System.out.println("1st Circle");
	        System.out.println("center point: x y");
            cordStr = console.readLine();
            // The center line must hold at least two whitespace-separated numbers; only the first
            // two are used.
            StringTokenizer st = new StringTokenizer(cordStr);
            double[] cord = {0,0};
            for ( int i = 0; i < 2; i++ ) {
                cord[i] = Double.parseDouble( st.nextToken() );
            }
            System.out.println("radius: ");
            double r = Double.parseDouble( console.readLine() );
            RingShape rs1 = new RingShape( cord[0], cord[1], r );
            
            System.out.println("2nd Circle");
            System.out.println("center point: x y");
            cordStr = console.readLine();
            st = new StringTokenizer(cordStr);
            cord = new double[]{0,0};
            for ( int i = 0; i < 2; i++ ) {
                cord[i] = Double.parseDouble( st.nextToken() );
            }
            System.out.println("radius: ");
            r = Double.parseDouble( console.readLine() );
            RingShape rs2 = new RingShape( cord[0], cord[1], r );
            
            double area = rs1.overlappingAreaWith( rs2 );
            System.out.println("Overlapping area = " + area + "\n" );
        
            System.out.println("Continue: 0, Exit: the others");
        }
    }
}
