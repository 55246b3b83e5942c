/*
 * Console checks for the coprime test and the coprime grid point generator: it lists coprime pairs
 * on each diagonal x + y = i for i from 1 to 20, then prints 20 generated points, waiting for one
 * byte of standard input before each, then resets the generator, calls setRegion(9) and prints 20
 * more the same way.
 */
package jp.caldatra.mathematics.algebra.numberTheory;

import jp.caldatra.mathematics.geometry.plane.CoprimeGridPointSeriesGenerator;
import jp.caldatra.mathematics.geometry.plane.GridPoint;

/**
 * Test for number theory utilities.
 */
public class NumberTheory_test
{
    public static void main(String[] args)
    {
        for ( int i = 1; i < 21; i++ )
        {
            System.out.println( " x + y = " + i );
            // x counts down from i while y counts up from 0, so every pair with x >= 1 on the
            // diagonal is tested once.
            for ( int x = i, y = 0; x > 0;
                    x--, y++ )
            {
                if ( NumberUtility.coprime( x, y ) )
                    System.out.println( "(" + x + "," + y + ")" );
            }
        }
        
        System.out.println( "Series generation test" );
        CoprimeGridPointSeriesGenerator cgp = new CoprimeGridPointSeriesGenerator();
        int i = 0;
        do
        {
            try
            {
                System.in.read();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            GridPoint p = (GridPoint) cgp.next();
            System.out.println("(" + p.x + "," + p.y + ")");
        } while ( ++i < 20 );
        
        System.out.println( "Series generation test(2nd)" );
        cgp.reset();
        try
        {
            cgp.setRegion( 9 );
        } catch ( Exception e1 )
        {
            e1.printStackTrace();
        }
        i = 0;
        do
        {
            try
            {
                System.in.read();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            GridPoint p = (GridPoint) cgp.next();
            System.out.println("(" + p.x + "," + p.y + ")");
        } while ( ++i < 20 );
    }
    
    /**
     * Rotates p by a right angle counterclockwise in place and returns the same object; for
     * example (1, 2) becomes (-2, 1).
     */
    public static GridPoint rotateRightAngle(GridPoint p)
    {
        p.set( -p.y, p.x );
        return p;
    }
    
}
