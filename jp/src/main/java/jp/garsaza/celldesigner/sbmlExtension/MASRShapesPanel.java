/*
 * JPanel that draws one species symbol with its modification shapes inside a fixed W by H area.
 * The symbol's frame (sx, sy, sw, sh) starts at fixed margins, and buildSymbolBounds can refit it
 * to another shape. setSpeciesSymbol applies the paint scheme and the frame to the symbol, caches
 * its edge points for getMovingRange, and binds every shape to it. Shapes set through
 * setModificationShapes are bound to the current symbol as well, and paint draws the symbol's
 * interior and then each shape.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JPanel;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SpeciesSymbol;

class MASRShapesPanel extends JPanel
{
    SpeciesSymbol            symbol = null;
    Vector                  mShapes = new Vector();
    
    int W;
    int H;

    /**
     * Margin in pixels around the symbol frame.
     */
    private static final double SPACE = 15;

    double sx;
    double sy;
    double sw;
    double sh;
    /**
     * Cached from the symbol by setSpeciesSymbol; null until a non-null symbol is set.
     */
    Point2D.Double[] edgePoints;
    private PaintScheme painter = null;
    
    
    /**
     * Default frame: 15 pixels left and right, 37.5 above and 15 below. For 200 by 100 it is x 15,
     * y 37.5, width 170, height 47.5.
     */
    public MASRShapesPanel( int width , int height )
    {
        W = width;
        H = height;
        setBackground( Color.lightGray );
        setSize ( W , H );
        sx = SPACE;
        sy = SPACE*2.5;
        sw = W - SPACE*2;
        sh = H - SPACE*3.5;
    }


    public void setPaintScheme( PaintScheme scheme )
    {
        painter = scheme;
    }


    public void releaseAll()
    {
        mShapes.clear();
        // Afterwards mShapes is null, so paint skips the shapes.
        mShapes = null;
        symbol = null;
    }

    public Dimension getPrefferedSize()
    {
        return new Dimension( W , H );
    }

    /**
     * Scales the frame to the aspect ratio of bounds, filling the width when bounds are flatter
     * than the area and the height otherwise, then centres it. Example: 200 by 100 leaves room of
     * 170 by 70 (ratio 0.41); bounds of 100 by 20 (ratio 0.2) give width 170, height 34, x 15, y
     * 33. Edge points are not re-read here.
     */
    public void buildSymbolBounds( Rectangle2D.Double bounds )
    {
        double maxWidth = W - SPACE*2;
        double maxHeight = H - SPACE*2;

        if ( ( bounds.height/bounds.width ) < ( maxHeight / maxWidth ) )
        {
            sw = maxWidth;
            sh = bounds.height*sw/bounds.width;
        }
        else
        {
            sh = maxHeight;
            sw = bounds.width*sh/bounds.height;
        }
        
        sx = ( W - sw )/2;
        sy = ( H - sh )/2;
        
        if ( symbol != null ) { symbol.setSymbolBounds( sx , sy , sw , sh ); }
    }

    public Point2D.Double getSymbolCenter()
    {
        return new Point2D.Double( sx + sw/2, sy + sh/2 );
    }
    
    public Rectangle2D.Double getSymbolFrame()
    {
        return new Rectangle2D.Double( sx , sy , sw , sh );
    }


    /**
     * @return range of moving {p0,p1}.
     */
    public Point2D.Double[] getMovingRange()
    {
        // Edge points 0 and 6 of the current symbol bound the drag range; the array is new but
        // holds the cached point objects. Calling this before a symbol is set throws
        // NullPointerException.
        Point2D.Double[] movingRange = new Point2D.Double[2];
        movingRange[0] = edgePoints[0];
        movingRange[1] = edgePoints[6];
        return movingRange;
    }


    public void setSpeciesSymbol( SpeciesSymbol symbol )
    {
        this.symbol = symbol;
        if ( symbol != null )
        {
            if ( painter == null )
            {
                if(Preference.isDebug) System.err.println( "ERROR: MShapesPanel.setSpeciesSymbol() : painter == null" );
            }
            else
            {
                symbol.setPaintScheme( painter );
            }
            // A white background marks a loaded symbol; light gray means none.
            setBackground( Color.white );
            // Set the symbol size before taking its edge points.
            symbol.setSymbolBounds( sx, sy , sw , sh );
            edgePoints = symbol.getEdgePoints();
            resetMShapes();
        }
        else
        {
            setBackground( Color.lightGray );
        }
    }


    public void setModificationShapes( Vector mShapes )
    {
        // Throws NullPointerException for null before the field changes; the caller's vector is
        // kept, not copied.
        mShapes.size();
        this.mShapes = mShapes;
        resetMShapes();
    }

    
    private void resetMShapes()
    {
        if ( symbol == null || mShapes == null) { return; }
        for ( int i=0; i < mShapes.size(); i++ )
        {
            ModificationShape mShape = (ModificationShape)mShapes.elementAt(i);
            mShape.setSpeciesSymbol( symbol );
        }
    }


    public void paint( Graphics g )
    {
        super.paint( g );

        if ( symbol != null )
        {
            Graphics2D g2 = (Graphics2D)g;

            // Antialiasing follows the global preference on every paint.
            if ( Preference.antialias )
            {
                g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON  );
            }
            else
            {
                g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
            }
            
            symbol.drawInner( g2 , 1 );
            if ( mShapes != null )
            {
                g2.setColor( MonoSpeciesShape.residueColor );
                g2.setStroke( MonoSpeciesShape.residueStroke );
                for ( int i=0; i < mShapes.size(); i++ )
                {
                    ModificationShape mShape = (ModificationShape)mShapes.elementAt( i );
                    // Each shape recomputes its circle and name bounds before drawing, so a moved
                    // region shows up on the next repaint.
                    mShape.updateCircleBounds();
                    mShape.getNameBounds( null ); // transformer == null
                    mShape.draw( g2 );
                }
            }
        }
    }
}
