/*
 * Shows one species symbol scaled into a fixed-size Swing panel and draws over it all modification
 * shapes, the last structural-state shape and an optional auto tag. The paint scheme should be set
 * first, then the symbol, which is placed in the frame sx, sy, sw, sh and attached to the shapes
 * in both vectors; the vector setters attach again whenever they are called. buildSymbolBounds
 * rescales the frame to a given shape's proportions. paint works in layers: symbol interior, each
 * modification shape, the last structural state, then the tag, and it draws nothing but the
 * background while no symbol is set.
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

class MShapesPanel extends JPanel {

  SpeciesSymbol symbol = null;
  /**
   * Caller's vector, kept by reference; releaseAll clears it.
   */
  Vector mShapes = new Vector (); // of ModificationShape
  /**
   * Only the last element is painted, though every element is attached to the symbol.
   */
  Vector structuralStateShapes = new Vector (); // of ModificationShape
  /**
   * Private shape wrapping a clone of the tag; null clears the tag from the drawing.
   */
  private ModificationShape autotag = null; // auto tag

  int W, H;
  private static final double SPACE = 15.0;
  /**
   * Frame shared by layout and symbol; the default is the panel inset by SPACE, so 200 x 100 gives
   * 15, 15, 170, 70.
   */
  double sx, sy, sw, sh;

  private PaintScheme painter = null;

  public MShapesPanel (int width, int height) {
    W = width;
    H = height;
    setBackground (Color.lightGray);
    setSize (W, H);
    sx = SPACE;
    sy = SPACE;
    sw = W - SPACE * 2.0;
    sh = H - SPACE * 2.0;
  }

  /**
   * Only passed on inside setSpeciesSymbol, so a scheme set afterwards does not reach the current
   * symbol.
   */
  public void  setPaintScheme (PaintScheme scheme) {
    this.painter = scheme;
  }

  // autotag
  public void 
  setSameIDAutoTag (SpeciesSymbol symbol, SameIDAutoTag tag) {
    // The tag is accepted only for the symbol already shown, compared by reference; a null tag
    // removes any existing one.
    if (symbol == null) return;
    if (symbol != this.symbol) return;
    if (tag == null) {
      this.autotag = null;
      return;
    }

    this.autotag = new ModificationShape ();  
    this.autotag.setSpeciesSymbol (symbol);
    // The panel stores a clone, not the caller's tag object.
    this.autotag.setSameIDAutoTag ((SameIDAutoTag) tag.clone ());
  }

  public
  SameIDAutoTag getSameIDAutoTag() {
    // Null without a symbol or tag; otherwise the clone held inside the internal shape.
    if (symbol == null) return null;
    if (autotag == null) return null;
    return autotag.getSameIDAutoTag ();
  }

  /**
   * Clears both vectors in place, which also empties the caller's vectors, then drops every
   * reference.
   */
  public
  void releaseAll () {
    mShapes.clear ();
    mShapes = null;
    symbol = null;
    if (structuralStateShapes != null) structuralStateShapes.clear ();
    structuralStateShapes = null;
    autotag = null;
  }

  public Dimension
  getPrefferedSize () {
    return new Dimension (W, H);
  }

  public void buildSymbolBounds (Rectangle2D.Double bounds) { // adjust to panel scale
    double maxWidth = W - SPACE * 2.0;
    double maxHeight = H - SPACE * 2.0;
    // Keeps the proportions of bounds: a flatter shape than the area fills the width, otherwise
    // the height. Example W=200, H=100: area 170 x 70, ratio about 0.41; bounds 100 x 20, ratio
    // 0.2, gives sw=170, sh=34, centred at 15, 33.
    if (bounds.height / bounds.width < maxHeight / maxWidth) {
      sw = maxWidth;
      sh = bounds.height * sw / bounds.width;
    } else {
      sh = maxHeight;
      sw = bounds.width * sh / bounds.height;
    }
    sx = (W - sw) / 2.0;
    sy = (H - sh) / 2.0;
    // A symbol set later receives this frame in setSpeciesSymbol.
    if (symbol != null) symbol.setSymbolBounds (sx, sy, sw, sh);
  }

  public Point2D.Double getSymbolCenter () {
    return new Point2D.Double (sx + sw / 2.0, sy + sh / 2.0);
  }

  public Rectangle2D.Double getSymbolFrame () {
    return new Rectangle2D.Double (sx, sy, sw, sh);
  }

  public void setSpeciesSymbol (SpeciesSymbol symbol) {
    this.symbol = symbol;
    if (symbol != null) {
      // With no scheme, the message appears only in debug mode and setPaintScheme is skipped.
      if (painter == null) { if (Preference.isDebug) System.err.println ("ERROR: MShapesPanel.setSpeciesSymbol() : painter == null"); }
      else symbol.setPaintScheme (painter);
      setBackground (Color.white);
      symbol.setSymbolBounds (sx, sy, sw, sh);
      resetMShapes ();
      resetStructuralStateMShapes ();
    } else {
      // Existing shape vectors and the tag are kept when the symbol is cleared; paint simply stops
      // drawing them.
      setBackground (Color.lightGray);
    }
  }

  public void setModificationShapes (Vector mShapes) {
    mShapes.size();
    this.mShapes = mShapes;
    resetMShapes ();
  }
  
  /**
   * Does nothing until both symbol and vector exist, so the setters may run in either order.
   */
  private void 
  resetMShapes () {
    if (symbol == null || mShapes == null) return;
    for (int i = 0; i < mShapes.size (); i++) {
      ModificationShape mShape = (ModificationShape) mShapes.elementAt (i);
      mShape.setSpeciesSymbol (this.symbol);
    }
  }

  public void setStructuralStateShapes (Vector structuralStateShapes) {
    this.structuralStateShapes = structuralStateShapes;
    resetStructuralStateMShapes ();
  }
  
  /**
   * Same rule as resetMShapes, applied to the structural-state vector.
   */
  private void 
  resetStructuralStateMShapes () {
    if (symbol == null || structuralStateShapes == null) return;
    for (int i = 0; i < structuralStateShapes.size (); i++) {
      ModificationShape mShape = (ModificationShape) structuralStateShapes.elementAt (i);
      mShape.setSpeciesSymbol (this.symbol);
    }
  }

  public void paint (Graphics g) {
    super.paint (g);
    if (symbol != null) {
      Graphics2D g2 = (Graphics2D) g;
      // Antialiasing follows the global Preference flag, read on each paint.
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
          // Circle and name bounds are recomputed before each draw.
          mShape.updateCircleBounds();
          mShape.getNameBounds (null);
          mShape.draw (g2);
        }
      }
      
      // only the last structural state is drawn
      if (structuralStateShapes != null &&
          structuralStateShapes.size () > 0) {
        g2.setColor (MonoSpeciesShape.residueColor);
        g2.setStroke (MonoSpeciesShape.residueStroke);
        // Index size - 1 picks the last element; the size check above keeps it from being -1.
        int index = structuralStateShapes.size () - 1;
        ModificationShape mShape = (ModificationShape) structuralStateShapes.get (index);
        mShape.updateCircleBounds();
        // Unlike the modification shapes, name bounds here are measured with the live graphics
        // context.
        mShape.getNameBounds (null, g2);
        mShape.draw (g2);
      }

      // auto tag
      if (autotag != null && autotag.getSameIDAutoTag() != null) {
        // The tag shape is rebuilt before it is drawn, at every paint.
        autotag.rebulidTagShape();
        autotag.drawAutoTag((Graphics2D)g, autotag.getSpeciesSymbol() );
      }
    }

  }
}
