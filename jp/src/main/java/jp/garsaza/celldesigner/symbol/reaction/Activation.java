/*
 * Draws an activation arrow as a chain of straight segments joined at crease points, with an
 * activation mark on the first and last segments. init1 builds the segments and both marks, then
 * init2 hands the array to the superclass, so init1 must run first. The start mark stays hidden
 * until setReversible(true), and copies keep the reversible flag. isLinkable lets end 0 take only
 * species aliases and end 1 take species aliases or suitable reaction links.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.LinkedCreaseLineModification;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

/**
 * Activation reaction symbol
 */
public class Activation extends LinkedCreaseLineModification implements SBSymbol, ReactionSymbol {
  public static final String CODENAME = "ACTIVATION";
  /**
   * Kept in step with the start mark's visibility by setReversible, and passed on to copies by
   * createCopiedLine.
   */
  private boolean isReversible = false;
  protected GLinkedLineActivationShape instartoflineMark;
  protected GLinkedLineActivationShape inendoflineMark;

  public Activation() {
    super();
  }

  protected void init1(int newCreaseLineNumber) {
    // newCreaseLineNumber must be at least 1, because the end mark goes on
    // lines[newCreaseLineNumber - 1]; with 1, both marks share the one segment. With 3, the start
    // mark sits on lines[0] and the end mark on lines[2].
    lines = new GLinkedStraightLine[newCreaseLineNumber];
    for (int i = 0; i < newCreaseLineNumber; i++) {
      lines[i] = new GLinkedStraightLine();
    }
    instartoflineMark = new GLinkedLineActivationShape(this);
    instartoflineMark.setReversed(true); // graphic direction is from location2D to
    // start.
    instartoflineMark.setVisible(false);
    // Index 1 identifies the start mark, and setupNewLinesByAddPoint uses it to keep that mark on
    // the old segment.
    instartoflineMark.setIndex(1);
    lines[0].addModificationShape(instartoflineMark);
    inendoflineMark = new GLinkedLineActivationShape(this);
    inendoflineMark.setIndex(3);
    lines[newCreaseLineNumber - 1].addModificationShape(inendoflineMark);
  }

  protected void init2(int newCreaseLineNumber) {
    try {
      super.setLines(lines);
      // Targets the middle segment by integer division: 3 segments give index 1 and 4 give index
      // 2. Any exception from either call is dropped, so init2 never throws.
      super.setDefaultTargetLineIndex((newCreaseLineNumber / 2));
    } catch (Exception e) {
    }
  }
  
  /**
   * 
   * add points cancel.  delete middle point
   * 
   * @param vec: data container
   * @param index:  old index(1,2,3) and new index (4,5,6)
   * @param oldline: old line
   * @param newline: new line
   * @param paramMap: prameter map 
   */
  protected void setupNewLinesByAddPoint(Vector vec, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) {
    // Only an activation shape with index 1, the start mark, stays on oldLine; every other shape
    // moves to newLine, including the end mark. Each element must be a
    // GLinkedLineModificationShape, or the cast throws.
    Iterator it = vec.iterator();
    while (it.hasNext()) {
      GLinkedLineModificationShape m = (GLinkedLineModificationShape) it.next();
      if (m instanceof GLinkedLineActivationShape && ((GLinkedLineActivationShape) m).getIndex() == 1) {
        oldLine.addModificationShape(m);
      } else {
        newLine.addModificationShape(m);
      }
    }
  }
  /**
   * 
   * @see GLinkedLine#createCopiedLine()
   */
  public GLinkedLine createCopiedLine() {
    GLinkedLine line = super.createCopiedLine();
    ((ReactionSymbol) line).setReversible(isReversible);
    return line;
  }
  /**
   * @see SBSymbol#getCode()
   */
  public String getCode() {
    return CODENAME;
  }
  /**
   * 
   * @see ReactionSymbol#setReversible(boolean)
   */
  public void setReversible(boolean isReversible) {
    // Only the start mark follows the flag; the end mark keeps whatever visibility it has.
    if (isReversible)
      instartoflineMark.setVisible(true);
    else
      instartoflineMark.setVisible(false);
    this.isReversible = isReversible;
  }
  /**
   * 
   * @see ReactionSymbol#isReversible()
   */
  public boolean isReversible() {
    return isReversible;
  }

  /**
   * 
   * @see ReactionSymbol#sourceSize()
   */
  public int sourceSize() {
    return 1;
  }
  /**
   * 
   * @see ReactionSymbol#destinationSize()
   */
  public int destinationSize() {
    return 1;
  }

  /**
   * 
   * @see ReactionSymbol#isLinkable(GLinkTarget, int)
   */
  public boolean isLinkable(GLinkTarget elem, int index) {

    // Index 0 takes only a species alias. Index 1 also takes a base reaction link, or a link whose
    // shape is exactly this class (not a subclass) and is a single line. Any other index or
    // element gives false.
    if (index == 0) {
      if (elem instanceof SpeciesAlias) {
        return true;
      }
    } else if (index == 1) {
      if (elem instanceof SpeciesAlias) {
        return true;
      } else if (elem instanceof ReactionLink) {
        if (((ReactionLink) elem).isBaseLink())
          return true;
        else if (this.getClass() == ((ReactionLink) elem).getGLinkedShape().getClass()) {
          if (((LinkedCreaseLine) ((ReactionLink) elem).getGLinkedShape()).isSingleLine())
            return true;
        }
      }
    }
    return false;
  }
  
}
