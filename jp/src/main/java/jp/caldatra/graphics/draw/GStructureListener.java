/*
 * Declares the callbacks a structure sends about adding, creating, moving, resizing, removing,
 * pasting and selecting elements, plus square-line reform, event groups and auto-layout.
 * GStructureEditor implements only the selection callbacks, through GStructureAdapter.
 */
package jp.caldatra.graphics.draw;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/*******************************************************************************
 * GStructureListener is a listener on a structure.
 ******************************************************************************/
public interface GStructureListener {

  public void elementAdded(GElement gel);
  public void elementCreated(GElement gel);
  public void elementDeselected(GElement gel);
  public void elementMoved(GElement fromGroup, Point2D.Double pos);
  public void elementRemoved(GElement gel);
  public void elementResized(GElement gel, Rectangle2D.Double gbounds);
  /**
   * GStructureEditor treats this as replacing the whole selection, with null clearing it.
   */
  public void elementSelected(GElement gel);
  /**
   * GStructureEditor treats this as replacing the selection with exactly gels.
   */
  public void elementsSelected(Vector gels);
  public void resetList(Vector gels);
  public void elementsAdded(Vector gels);
  public void elementsAddedAndRemoved(Vector gelsAdd, Vector gelsRemove);
  public void elementsMoved(Vector gels, Vector ptsMove);
  public void elementsPasted(Vector gels);
  public void elementsPasted(Vector elements, Dimension newBounds);
  public void elementsRemoved(Vector gels);
  public void reformSquareLinesBegan(GElement gel);
  public void reformSquareLinesEnded(GElement gel);
  public void eventGroupBegan(GElement gel);
  public void eventGroupEnded(GElement gel);

  public void squareLinesDirectionChanged(GElement gel, Vector linesChanged);

  public void elementsAutoLayout(Dimension newBounds, Vector newBounds2Bottom, Vector offsetElements,
                                 Vector newLineLinks, Vector newShapeLinks);
}
