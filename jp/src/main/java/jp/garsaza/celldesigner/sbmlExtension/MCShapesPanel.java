/*
 * Shows one species symbol scaled into a fixed-size Swing panel, with the last of its
 * structural-state shapes and an optional auto tag drawn over it. A caller sets the paint scheme,
 * then the symbol, which is placed in the current frame and given every structural-state shape;
 * buildSymbolBounds may then rescale the frame, and setSameIDAutoTag adds a tag for that same
 * symbol. paint draws the symbol interior, then the last structural state, then the tag. The frame
 * fields sx, sy, sw, sh are shared by the layout methods and the symbol, and the background is
 * light gray until a symbol is set.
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

class MCShapesPanel extends JPanel {

  /**
   * Symbol currently shown; while null, paint draws only the auto tag.
   */
  SpeciesSymbol symbol = null;
  /**
   * All of these are attached to the symbol, but paint draws only the last element; releaseAll
   * sets it to null.
   */
  Vector structuralStateShapes = new Vector (); // of ModificationShape
  /**
   * Built privately around a clone of the caller's tag; null while no tag has been set.
   */
  private ModificationShape autotag = null; // auto tag

  /**
   * Panel size given to the constructor; all layout uses these values, not the live component
   * size.
   */
  int W, H;
  private static final double SPACE = 15.0;
  /**
   * Frame the symbol is drawn in (x, y, width, height); it starts as the panel inset by SPACE on
   * every side, so 200 x 100 gives 15, 15, 170, 70.
   */
  double sx, sy, sw, sh;

  private PaintScheme painter = null;

  /**
   * Ignored unless symbol is the very instance already shown, compared by reference, and tag is
   * non-null; a null tag leaves any earlier tag in place. The panel keeps a clone, not the
   * caller's object.
   */
  public void
  setSameIDAutoTag (SpeciesSymbol symbol, SameIDAutoTag tag) {
    if (symbol == null) return;
    if (symbol != this.symbol) return;
    if (tag == null) return;
    this.autotag = new ModificationShape ();  
    this.autotag.setSpeciesSymbol (symbol) ;
    this.autotag.setSameIDAutoTag ((SameIDAutoTag) tag.clone ());
  }

  /**
   * Null when no symbol or no tag is set; otherwise the tag held by the internal shape.
   */
  public SameIDAutoTag
  getSameIDAutoTag () {
    if (symbol == null) return null;
    if (autotag == null) return null;
    return autotag.getSameIDAutoTag ();
  }

  public MCShapesPanel (int width, int height) {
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
   * Reaches a symbol only if set before setSpeciesSymbol, the one place the scheme is passed on.
   */
  public void  setPaintScheme (PaintScheme scheme) {
    this.painter = scheme;
  }

  /**
   * clear() empties the vector handed to setStructuralStateShapes, because the panel holds the
   * caller's vector itself.
   */
  public
  void releaseAll () {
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
    // Compares aspect ratios so the frame keeps the proportions of bounds: a flatter shape fills
    // the width, otherwise the height. Example W=200, H=100: area 170 x 70, ratio about 0.41;
    // bounds 100 x 20, ratio 0.2, gives sw=170, sh=34, then sx=15, sy=33.
    if (bounds.height / bounds.width < maxHeight / maxWidth) {
      sw = maxWidth;
      sh = bounds.height * sw / bounds.width;
    } else {
      sh = maxHeight;
      sw = bounds.width * sh / bounds.height;
    }
    sx = (W - sw) / 2.0;
    sy = (H - sh) / 2.0;
    // A symbol set later picks up this frame in setSpeciesSymbol.
    if (symbol != null) symbol.setSymbolBounds (sx, sy, sw, sh);
  }

  public Point2D.Double getSymbolCenter () {
    return new Point2D.Double (sx + sw / 2.0, sy + sh / 2.0);
  }

  public Rectangle2D.Double getSymbolFrame () {
    return new Rectangle2D.Double (sx, sy, sw, sh);
  }

  /**
   * Passing null only turns the background light gray; the structural-state shapes are kept.
   */
  public void setSpeciesSymbol (SpeciesSymbol symbol) {
    this.symbol = symbol;
    if (symbol != null) {
      if (painter != null) symbol.setPaintScheme (painter);
      setBackground (Color.white);
      symbol.setSymbolBounds (sx, sy, sw, sh);
      resetStructuralStateMShapes ();
    } else {
      setBackground (Color.lightGray);
    }
  }

  public void setStructuralStateShapes (Vector structuralStateShapes) {
    this.structuralStateShapes = structuralStateShapes;
    resetStructuralStateMShapes ();
  }
  
  /**
   * Does nothing until both a symbol and a vector exist, so the two setters may come in either
   * order.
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
      // Antialiasing follows the global Preference flag, read again at every paint.
      if (Preference.antialias) g2.setRenderingHint
	(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      else 
	g2.setRenderingHint
	  (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      
      symbol.drawInner (g2, 1);

      // only the last structural state is drawn
      if (structuralStateShapes != null &&
          structuralStateShapes.size () > 0) {
        g2.setColor (MonoSpeciesShape.residueColor);
        g2.setStroke (MonoSpeciesShape.residueStroke);
        int index = structuralStateShapes.size () - 1;
        ModificationShape mShape = (ModificationShape) structuralStateShapes.get (index);
        // Circle and name bounds are recomputed before each draw.
        mShape.updateCircleBounds();
        mShape.getNameBounds (null, g2);
        mShape.draw (g2);
      }
    }

    // auto tag
    if (autotag != null && autotag.getSameIDAutoTag() != null) {
        // The tag shape is rebuilt on every paint, and this block runs even when no symbol is
        // shown.
        autotag.rebulidTagShape();
        autotag.drawAutoTag((Graphics2D)g, autotag.getSpeciesSymbol() );
    }


  }
}
