/*
 * Shows one species symbol in a fixed-size Swing panel with every modification shape drawn over
 * it, and reports edge points 0 and 6 of the symbol as a moving range. setSpeciesSymbol places the
 * symbol in the frame sx, sy, sw, sh, caches its edge points and attaches each modification shape;
 * setModificationShapes swaps the vector and attaches again. paint draws the symbol interior and
 * then each shape in vector order. The frame starts with extra room above the symbol until
 * buildSymbolBounds centres it.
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

class MRShapesPanel extends JPanel {

  SpeciesSymbol symbol = null;
  /**
   * Caller's vector, held by reference, so releaseAll empties the caller's copy too.
   */
  Vector mShapes = new Vector (); // of ModificationShape

  int W, H;
  private static final double SPACE = 15.0;
  double sx, sy, sw, sh;
  /**
   * Cached in setSpeciesSymbol; null until a symbol is set and not updated when the frame is
   * rescaled.
   */
  Point2D.Double[] edgePoints;

  private PaintScheme painter = null;

  /**
   * With 200 x 100 the default frame is 15, 37.5, 170, 47.5: 37.5 pixels above the symbol, 15
   * below.
   */
  public MRShapesPanel (int width, int height) {
    W = width;
    H = height;
    setBackground (Color.lightGray);
    setSize (W, H);
    sx = SPACE;
    sy = SPACE * 2.5;
    sw = W - SPACE * 2.0;
    sh = H - SPACE * 3.5;
  }

  public void  setPaintScheme (PaintScheme scheme) {
    this.painter = scheme;
  }

  public
  void releaseAll () {
    mShapes.clear ();
    mShapes = null;
    symbol = null;
  }

  public Dimension
  getPrefferedSize () {
    return new Dimension (W, H);
  }

  public void buildSymbolBounds (Rectangle2D.Double bounds) { // adjust to panel scale
    double maxWidth = W - SPACE * 2.0;
    double maxHeight = H - SPACE * 2.0;
    // Fills the width when bounds is flatter than the 170 x 70 style area, otherwise the height;
    // bounds 20 x 100 in a 200 x 100 panel gives sh=70, sw=14, sx=93, sy=15.
    if (bounds.height / bounds.width < maxHeight / maxWidth) {
      sw = maxWidth;
      sh = bounds.height * sw / bounds.width;
    } else {
      sh = maxHeight;
      sw = bounds.width * sh / bounds.height;
    }
    sx = (W - sw) / 2.0;
    sy = (H - sh) / 2.0;
    if (symbol != null) symbol.setSymbolBounds (sx, sy, sw, sh);
  }

  public Point2D.Double getSymbolCenter () {
    return new Point2D.Double (sx + sw / 2.0, sy + sh / 2.0);
  }

  public Rectangle2D.Double getSymbolFrame () {
    return new Rectangle2D.Double (sx, sy, sw, sh);
  }

  /**
   * Needs setSpeciesSymbol with a non-null symbol first; returns the cached point objects, not
   * copies.
   */
  public Point2D.Double[] getMovingRange () {
    Point2D.Double[] movingRange = new Point2D.Double[2];
    movingRange[0] = edgePoints[0];
    movingRange[1] = edgePoints[6];
    return movingRange;
  }

  public void setSpeciesSymbol (SpeciesSymbol symbol) {
    this.symbol = symbol;
    if (symbol != null) {
      // A missing scheme only logs in debug mode and the symbol then gets no setPaintScheme call.
      if (painter == null) { if (Preference.isDebug) System.err.println ("ERROR: MShapesPanel.setSpeciesSymbol() : painter == null"); }
      else symbol.setPaintScheme (painter);
      setBackground (Color.white);
      symbol.setSymbolBounds (sx, sy, sw, sh);
      edgePoints = symbol.getEdgePoints ();
      resetMShapes ();
    } else {
      setBackground (Color.lightGray);
    }
  }

  public void setModificationShapes (Vector mShapes) {
    mShapes.size();
    this.mShapes = mShapes;
    resetMShapes ();
  }
  
  /**
   * No-op until both symbol and vector exist, which lets the setters run in either order.
   */
  private void 
  resetMShapes () {
    if (symbol == null || mShapes == null) return;
    for (int i = 0; i < mShapes.size (); i++) {
      ModificationShape mShape = (ModificationShape) mShapes.elementAt (i);
      mShape.setSpeciesSymbol (this.symbol);
    }
  }

  public void paint (Graphics g) {
    super.paint (g);
    if (symbol != null) {
      Graphics2D g2 = (Graphics2D) g;
      // Antialiasing follows the global Preference flag at each paint.
      if (Preference.antialias) g2.setRenderingHint
	(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      else 
	g2.setRenderingHint
	  (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      
      symbol.drawInner (g2, 1);
      if (mShapes != null) {
        g2.setColor (MonoSpeciesShape.residueColor);
        g2.setStroke (MonoSpeciesShape.residueStroke);

        for (int i = 0; i < mShapes.size (); i++) {
          ModificationShape mShape = (ModificationShape) mShapes.elementAt (i);
          // Bounds are recomputed just before each shape is drawn.
          mShape.updateCircleBounds();
          mShape.getNameBounds (null);
          mShape.draw (g2);
        }
      }
    }
  }
}
