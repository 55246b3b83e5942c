/*
 * Turns mouse events on a drawing canvas into edits of a GStructure: selecting, moving and
 * resizing existing elements, or building new ones with one of four creation tools. The tool is
 * chosen by the current mode and by how the factory classifies the current type string.
 * getInstance hands out one shared interpreter. setContext must bind a structure, a factory and an
 * edit-area size before any event is acted on. In select mode ElementSelector keeps the pressed
 * element, handle or rubber band across press, drag and release. Drags apply live changes, and
 * each release either restores the recorded start state or commits the final one. Snapping, grid
 * drawing and the edit-area checks all read the outer grid size and edit area, and setContext,
 * setMode and setType interrupt the creation tools.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.caldatra.util.LogFactory;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;





/**
 * Its only constructor is private, so getInstance is the one source of an instance. The inner tool
 * classes read the mode, grid, type and context fields kept here.
 */
public class GMouseInterpreter {

  /**
   * Values of currentMode that mouseDrived dispatches on; no other mode value reaches a handler.
   */
  public static final int MODE_SELECT   = 1;
  public static final int MODE_CREATE = 2;

  /**
   * setMode treats any value above 100 as a mode plus this offset. For example 102 selects
   * MODE_CREATE with isContinueMode set, while 100 itself is taken literally.
   */
  public static final int MODE_CONTINUE = 100;
  public static final int MODE_NONCONTINUE = 0;

  
  /**
   * At release, pointer travel under 2 units on both axes counts as no move, so a move or resize
   * is rolled back to its start values.
   */
  protected final static int IGNORE_MOVE = 2;
  /**
   * Drag-sized framed elements are only created when the pointer travelled at least 5 units on
   * both axes between press and release.
   */
  protected static final int IGNORE_CREATE = 5;


  /**
   * Set by setContext. createObject builds new elements from currentType, and isLinkable,
   * isFramed, isPointed and isCreater pick the creation tool.
   */
  private GElementFactory factory = null;


  /**
   * Edit area with its origin fixed at 0,0, resized in place by setEditSize. getEditSize returns
   * this same object, so holders of it see later size changes.
   */
  private Rectangle2D.Double allArea;


  /**
   * Type key handed to the factory; empty until setType is called.
   */
  private String currentType;


  /**
   * True only while setContext has received a non-null structure and factory; mouseDrived ignores
   * every event while it is false.
   */
  private boolean hasContext = false;

  private int currentMode = MODE_SELECT;

  /**
   * Grid settings shared by snapX, snapY and drawGrids. The setters reject non-positive sizes, so
   * the modulo in the snap methods never divides by zero.
   */
  private boolean isGridSnapON = false;
  private double gridWidth    = 10.0;
  private double gridHeight   = 10.0;
  /**
   * When true, pressing an already selected element deselects it, and other selections are kept
   * when a new one is added.
   */
  private boolean isMultiSelectMode = false;


  /**
   * Handles every event in MODE_SELECT; the four creater fields below handle MODE_CREATE.
   */
  private ElementSelector elementSelector;

  /**
   * Created with the field; the other three tools are created in the constructor because they take
   * this interpreter as an argument.
   */
  private GLinkCreater       linkCreator = new GLinkCreater();
  private GFramedCreater     frameCreater;
  private GPointedCreater    pointCreater;
  private GCreaterDriver     createrDriver;

  /**
   * Reused for every grid line drawGrids draws.
   */
  private Line2D.Double line = new Line2D.Double();

  /**
   * Light grey, one-unit butt-capped stroke used for the grid lines.
   */
  public static final Color GRID_COLOR = new Color(0.8f, 0.8f, 0.8f);
  public static final Stroke GRID_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

  /**
   * Cursor type constant picked by mouseMoved: 0 (the default cursor), CROSSHAIR over edit points
   * and resize handles, MOVE over links. Read through getCorsorState.
   */
  int cursorstate = 0;
  /**
   * Set by setMode when the mode value is above 100.
   */
  private boolean isContinueMode = false;
  private Logger log;
  /**
   * Lazily created shared instance returned by getInstance.
   */
  private static GMouseInterpreter mouseInterpreter;
  /**
   * Class object resolved once by name in the constructor and handed to the logger factory.
   */
  static Class mouseClass;
  
  /**
   * Read by the creation tools and by the outer methods; null after releaseContext.
   */
  private GStructure structure = null;

  /**
   * Select-mode handler. Which of its state fields mousePressed sets decides what the following
   * drag and release do: move the selection, resize a frame or point, move edit points or drag a
   * rubber band.
   */
  private class ElementSelector {
    /**
     * The resize fields are set only when a GFrameHandle or GPointHandle was pressed.
     */
    private GFramed resizingGFramed = null;
    private GPointed resizingGPointed = null;
    private GResizeHandle resizingHandle = null;
    private GEditPoint movingGEditPoint = null;
    private GElement movingGElement = null;
    /**
     * Press point; each drag and release works with the offset of the pointer from it.
     */
    private double mouseDownX = 0.0;
    private double mouseDownY = 0.0;
    /**
     * Start position of the grabbed element, frame or point, used both to build targets and to
     * roll back.
     */
    private double startX = 0.0;
    private double startY = 0.0;
    /**
     * Frame size at press, used only when a GFramed is resized.
     */
    private double startWidth = 0.0;
    private double startHeight = 0.0;
    /**
     * Rubber-band rectangle. It is non-null only during area selection, is handed to the structure
     * by setSelectRect and is changed in place by doSelect.
     */
    private Rectangle2D.Double selectRect = null;
    private Rectangle2D selectRectPre = null;
    /**
     * Elements the current rubber band has selected so far, so each drag step only selects or
     * deselects the difference.
     */
    private List dragSelecteds = new ArrayList();
    /**
     * Passed to getElements as elements to skip; it is only ever cleared here.
     */
    private List dragSelectSkips = new ArrayList();
    /**
     * Far end of a pressed line segment, moved together with movingGEditPoint; null when a single
     * point is dragged.
     */
    private GEditPoint movingGEditPoint2 = null;
    /**
     * Element under the pointer at the last press, which showPopup compares with the element under
     * the pointer at the trigger.
     */
    private GElement pressedGElement = null;
    /**
     * ElementAndPosition entries holding the start position of every element moved by the press;
     * entry i pairs with entry i of elpos.posList.
     */
    private Vector startXYVec = new Vector();
    private GMouseInterpreter interpreter;
    /**
     * Handles presses, drags and releases on GLinkHandlePoint edit points instead of the generic
     * point move.
     */
    private GLinkHandleMover linkHandleMover;
    private GStructure structure;
    /**
     * Result of the latest setGridSnapPosition call, read by the drag and release handlers.
     */
    private ElementPosition elpos;

    /**
     * Restricted and snapped offsets for the current pointer: dx and dy are the offset from the
     * start, xpos and ypos the target for the main element, and posList holds one target point per
     * startXYVec entry.
     */
    class ElementPosition {
      double dx;
      double dy;

      double xpos;
      double ypos;
      List posList = new ArrayList();
      public ElementPosition() {
        clear();
      }

      public void clear() {
        dx = 0.0;
        dy = 0.0;
        xpos = 0.0;
        ypos = 0.0;
        posList.clear();
      }
    }

    /**
     * The interpreter is kept to read multi-select mode, the edit area and the snap methods.
     */
    public ElementSelector(GMouseInterpreter interpreter) {
      this.interpreter = interpreter;
      elpos = new ElementPosition();
      linkHandleMover = new GLinkHandleMover();
    }

    /**
     * Set by setContext and cleared to null by releaseContext; every handler here dereferences it.
     */
    public void setStructure(GStructure structure) {
      this.structure = structure;
    }

    /**
     * Each of these predicates reports whether the one field that marks its operation was set by
     * mousePressed; a pressed GPointHandle has no predicate and is tested through resizingGPointed
     * directly.
     */
    private boolean isMove() {
      if (movingGElement != null) return true;
      return false;
    }
    private boolean isSelect() {
      if (selectRect != null) return true;
      return false;
    }
    private boolean isResize() {
      if (resizingGFramed != null) return true;
      return false;
    }
    private boolean isMovePoint() {
      if(movingGEditPoint != null) return true;
      return false;
    }

    /**
     * Ends the current operation. It removes the rubber band from the structure and drops all grab
     * state so the next press starts fresh; startXYVec and the press point are overwritten by the
     * next press instead.
     */
    private void clear() {
      structure.setSelectRect(null);
      selectRect = null;
      selectRectPre = null;
      dragSelecteds.clear();
      dragSelectSkips.clear();
      resizingGFramed = null;
      resizingHandle = null;
      resizingGPointed = null;
      movingGEditPoint = null;
      movingGEditPoint2 = null;
      movingGElement = null;
    }

    /**
     * Dispatches on the event id. Every event, including MOUSE_MOVED and ids not listed, ends with
     * notifyRepaint, whose area stays null when no handler produced one.
     */
    private void interpret(double x, double y, MouseEvent e) {
      Rectangle2D redrawArea = null;
      switch(e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
          redrawArea = mousePressed(x, y, e);
          break;
        case MouseEvent.MOUSE_RELEASED:
          redrawArea = mouseReleased(x, y, e);
          break;
        case MouseEvent.MOUSE_MOVED:
          mouseMoved(x, y, e);
          break;
        case MouseEvent.MOUSE_DRAGGED:
          redrawArea = mouseDragged(x, y, e);
          break;
      }
      structure.notifyRepaint(redrawArea);

    }

    /**
     * Right-button drags are ignored. With nothing grabbed the drag becomes a rubber-band
     * selection. A frame resize uses the raw pointer, while moves and point resizes go through
     * setGridSnapPosition, which fills elpos.
     */
    private Rectangle2D mouseDragged(double x, double y, MouseEvent e) {
      if (SwingUtilities.isRightMouseButton(e)) return null;

      Rectangle2D redrawArea = null;
	  double dx = x - mouseDownX;
	  double dy = y - mouseDownY;
      // resizingGPointed is tested on its own because no predicate covers a point resize.
      if (!isMove() && !isResize() && !isMovePoint() && resizingGPointed == null) {
        return doSelect(x, y);
      }
      // resizeGFramed does its own snapping per handle, so it takes the raw offsets.
      if (isResize()) {
      	return resizeGFramed(x, y, dx, dy);
      }
      setGridSnapPosition(dx, dy);
      if (isMove()) {
        return doMove(elpos.xpos, elpos.ypos);
      } else if (resizingGPointed != null) {
      	return resizeGPointed(elpos.xpos, elpos.ypos);
      } else if (isMovePoint()) {
      	return movePoint(elpos.xpos, elpos.ypos, e);
      }

      return null;
    }

    /**
     * Only updates cursorstate from the element under the pointer; the element is not changed.
     */
    private void mouseMoved(double x, double y, MouseEvent e) {
      GElement gelement = structure.getElement(x, y);
      GMouseInterpreter.this.cursorstate = 0;
      if (gelement != null) {
        if (gelement instanceof GEditPoint ||
            gelement instanceof GResizeHandle) {
          GMouseInterpreter.this.cursorstate = Cursor.CROSSHAIR_CURSOR;
        }
        if (gelement instanceof GLink) {
          GMouseInterpreter.this.cursorstate = Cursor.MOVE_CURSOR;
        }
      }
    }

    /**
     * A popup trigger on the element pressed last consumes the press. Otherwise all grab state is
     * reset and the element under the pointer picks the operation; empty space starts a rubber
     * band.
     */
    private Rectangle2D mousePressed(double x, double y, MouseEvent e) {
      if (showPopup(x, y, e)) return null;
      Rectangle2D r = null;
      mouseDownX = x;
      mouseDownY = y;
      resizingGFramed = null;
      resizingHandle = null;
      resizingGPointed = null;
      movingGEditPoint = null;
      movingGEditPoint2 = null;
      movingGElement = null;
      pressedGElement = null;

      // Hit test at the press point; the found element may be replaced below by one of its edit
      // points.
      GElement gelement = structure.getElement(x, y);
      if (gelement != null) {
        pressedGElement = gelement;
        // Pressing the body of a movable link is turned into pressing the edit points at the ends
        // of the segment hit, so that segment moves as a whole.
        if (gelement instanceof GLink) {
          GLinkedShape glinkedshape = ((GLink) gelement).getGLinkedShape();
          if (glinkedshape.isMovable()) {
            if (glinkedshape instanceof GLinkedCreaseLine) {
              // index.line counts segments from 0 to size. The first and last segments move one
              // end point, and an inner segment moves both of its points. For example with size 3,
              // pressing segment 2 grabs points[1] with points[2] as the second point.
              GLinkedLineIndex index = ((GLinkedCreaseLine) glinkedshape).getLineIndex(x, y);
			  int size = ((GLinkedCreaseLine) glinkedshape).getCreasePointsSize();
  			  GEditPoint[] points = ((GLinkedCreaseLine) glinkedshape).getEditPoints();
              if (index != null && index.line >= 0 && index.line <= size) {
                if (index.line == 0) {
                  gelement = points[0];
                } else if (index.line == size) {
                  gelement = points[size - 1];
                } else {
                  gelement = points[index.line - 1];
                  movingGEditPoint2 = points[index.line];
                }
              }
            } else if (glinkedshape instanceof GLinkedLineComplex3) {
              // A three-arm line keeps the edit points of all arms in one combined array, so the
              // arm's own segment index needs an offset.
              GLinkedLineIndex index = ((GLinkedLineComplex3) glinkedshape).getLineIndex(x, y);
              GEditPoint[] points = ((GLinkedLineComplex3) glinkedshape).getEditPoints();
              // offset of the pressed arm's points within the combined point array
              int addIndex = 0;
              // addIndex sums the point counts of the arms before the pressed arm. For example,
              // arms with 2 and 3 points and a press on arm 2 give addIndex 5. The loop stops
              // early when no segment was hit.
              for (int i = 0; index != null && i < 3; i++) {
                if (i >= index.arm) break;
                GLinkedLine line = ((GLinkedLineComplex3) glinkedshape).getLine(i);
                int size = ((GEditable) line).getEditPoints().length;
                addIndex += size;
              }
              GLinkedLine line = index == null ? null : ((GLinkedLineComplex3) glinkedshape).getLine(index.arm);
              int size = line == null ? 0 : ((GEditable) line).getEditPoints().length;
              if (index != null && index.line >= 0 && index.line <= size) {
                // Segment 0 of an arm grabs the last point of the combined array together with
                // that arm's first point.
                if (index.line == 0) {
                  gelement = points[points.length - 1];
                  movingGEditPoint2 = points[addIndex + 0];
                } else if (index.line == size) {
                  gelement = points[addIndex + size - 1];
                } else {
                  gelement = points[addIndex + index.line - 1];
                  movingGEditPoint2 = points[addIndex + index.line];
                }
              }
            }
          }
        }
        // A resize handle records the owner's start geometry so the release can roll back or
        // commit.
        if (gelement instanceof GResizeHandle) {
          resizingHandle = (GResizeHandle) gelement;
          if (gelement instanceof GFrameHandle) {

            resizingGFramed = ((GFrameHandle) resizingHandle).getOwner();


            // A frame handle records the frame position and size; startXYVec gets a single entry
            // with that position.
            Point2D pos1 = resizingGFramed.getFramePosition();
            startX = pos1.getX();
            startY = pos1.getY();
            startXYVec.clear();
            startXYVec.add(new ElementAndPosition(gelement, -1, pos1));

            Point2D frameSize = resizingGFramed.getFrameSize();
            startWidth = frameSize.getX();
            startHeight = frameSize.getY();

          } else if (gelement instanceof GPointHandle) {
            // A point handle records only the owner's point.
            resizingGPointed = ((GPointHandle) resizingHandle).getOwner();

            Point2D pos1 = resizingGPointed.getPoint();
            startX = pos1.getX();
            startY = pos1.getY();
            startXYVec.clear();
            startXYVec.add(new ElementAndPosition(gelement, -1, pos1));


          }
        } else if (gelement instanceof GEditPoint) {
          // An edit point records its own position. The point then fills startXYVec with every
          // point it drags along, adding the second segment end when one was grabbed and its own
          // extra points otherwise.
          movingGEditPoint = (GEditPoint) gelement;
          Point2D pos1 = movingGEditPoint.getPosition();
          startX = pos1.getX();
          startY = pos1.getY();
          startXYVec.clear();
          movingGEditPoint.appendMovingPointAndPosition(startXYVec);
          if (movingGEditPoint2 != null) {
        	pos1 = movingGEditPoint2.getPosition();
        	movingGEditPoint2.appendMovingPointAndPosition(startXYVec);
          } else {
        	movingGEditPoint.appendAdditionalMovingPointAndPosition(startXYVec);
          }

          // The owning link is selected by the usual rules. In multi-select mode a selected link
          // is toggled off; otherwise it becomes the selection, and other selections are dropped
          // when not in multi-select mode.
          GLink glink = structure.getOwnerLink(movingGEditPoint);
          if (isMultiSelectMode && structure.isSelected(glink)) {
            r = structure.deselect(glink);
          } else {
            if (!isMultiSelectMode && !structure.isSelected(glink)) {
              structure.deselectAll();
            }
            if (!structure.isSelected(glink)) {
              r = structure.select(glink);
            }
          }
          // linkHandleMover is started for a link handle point, and its redraw area is merged with
          // the selection's.
          if (movingGEditPoint instanceof GLinkHandlePoint) {
          	r = GUtil.union(
            	linkHandleMover.init(structure, (GLinkHandlePoint) movingGEditPoint, x, y),
            	r);
          }
        } else if (interpreter.isMultiSelectMode() && structure.isSelected(gelement)) {
          // In multi-select mode, pressing an already selected element only toggles it off; no
          // move starts.
          r = structure.deselect(gelement);
          structure.resetList();
        } else {
          // Any other element is selected, replacing the selection unless in multi-select mode,
          // and becomes the moving element with its position recorded.
          if (!interpreter.isMultiSelectMode() && !structure.isSelected(gelement)) {
            structure.deselectAll();
          }
          if (!structure.isSelected(gelement)) {
            r = structure.select(gelement);
          }
          movingGElement = gelement;
          Point2D point = GStructure.getPosition(gelement);
          startX = point.getX();
          startY = point.getY();
          startXYVec.clear();
          startXYVec.add(new ElementAndPosition(gelement, -1, point));
          selectRect = null;
        }
      } else {
    	// A press on empty space deselects everything and starts a zero-size rubber band at the
    	// press point.
    	structure.deselectAll();
        selectRect = new Rectangle2D.Double(mouseDownX, mouseDownY, 0.0, 0.0);
        structure.setSelectRect(selectRect);
      }
      return r;
    }

    /**
     * Validates the operation started at press and either restores the start state or commits the
     * final one, then clears the grab state.
     */
    private Rectangle2D mouseReleased(double x, double y, MouseEvent e) {
      // During a move the release is never treated as a popup trigger, so ending a drag cannot
      // open a popup.
      if (!structure.isMoveMode() && showPopup(x, y, e)) return null;

      double dx = x - mouseDownX;
      double dy = y - mouseDownY;
      Rectangle2D redrawArea = null;
      
      Rectangle2D editSize = interpreter.getEditSize();
      
      // The release offset is restricted and snapped exactly as the last drag was, so the
      // committed position matches the one last previewed.
      setGridSnapPosition(dx, dy);
      double xpos = elpos.xpos;
      double ypos = elpos.ypos;

      // A right-button release only acts while a move or rubber band is running. It leaves those
      // modes, deselects everything and returns the repaint area recorded when the mode started.
      if (SwingUtilities.isRightMouseButton(e)) {
        if (!structure.isMoveMode() && !structure.isSelectMode()) return null;

        structure.setMoveMode(false);
        structure.setLinkMoveMode(false);
        structure.setSelectMode(false);
        Rectangle2D r = structure.getRepaintArea();
        structure.setRepaintArea(null);
        structure.deselectAll();

        clear();
        return r;
      }
      

      // No travel at all is a click. Only a link handle point is told of the release, and the
      // selection made at press is kept.
      if (dx == 0.0 && dy == 0.0) {
        if (movingGEditPoint != null && movingGEditPoint instanceof GLinkHandlePoint) {
          redrawArea = linkHandleMover.processEvent(e.getID(), xpos, ypos);
        }
        clear();
        return redrawArea;
      }

      // Move mode is left before committing so the structure stops treating the elements as being
      // dragged.
      structure.setMoveMode(false);
      structure.setLinkMoveMode(false);
      structure.setRepaintArea(null);

      // Moving a link whose shape is not movable commits nothing.
      if (isMove()) {
      	if (movingGElement instanceof GLink) {
      	  GLinkedShape glinkedshape = ((GLink) movingGElement).getGLinkedShape();
      	  if (!glinkedshape.isMovable()) {
            clear();
            return null;
      	  }
      	}

        // The move is cancelled when travel is under IGNORE_MOVE on both axes, when a selected
        // element's bounds leave the edit area, or when a selected GContainableAtom overlaps the
        // frame of another containable atom.
        boolean cancel = false;
        if (Math.abs(x - mouseDownX) < IGNORE_MOVE
           && Math.abs(y - mouseDownY) < IGNORE_MOVE) {
          cancel = true;
        } else {
          // Framed elements are checked by frame bounds, all others by plain bounds.
          List elements = structure.getSelecteds();
          Rectangle2D rect = null;
          for (int i = 0; i < elements.size(); i++) {
            GElement element = (GElement) elements.get(i);
            if (element instanceof GFramed) {
              rect = ((GFramed) element).getFrameBounds();
            } else {
              rect = element.getBounds();
            }
            if (!editSize.contains(rect)) {
              cancel = true;
              break;
            }
            // The inner break only ends the scan over atoms; the outer scan goes on, but cancel
            // stays set.
            if (element instanceof GContainableAtom) {
              Vector listOfComplex = structure.getContainableAtoms();
              for (int k = 0; k < listOfComplex.size(); k++) {
                GContainableAtom complex = (GContainableAtom) listOfComplex.get(k);
                if (complex == element) continue;
                if (complex.getFrameBounds().intersects(rect)) {
                  cancel = true;
                  break;
                }
              }
            }
          }
        }

        // Both branches first put the selection back at its start position. Only the accepted
        // branch then moves it to the release position with moveSelecteds, and only the cancelled
        // branch returns a redraw area.
        if (cancel) {
          redrawArea = structure.moveSelectedElements(movingGElement, startX, startY);
        } else {

          structure.moveSelectedElements(movingGElement, startX, startY);
          structure.moveSelecteds(movingGElement, xpos, ypos);
        }
      } else if (isResize()) {
        // The frame bounds left by the last drag step are the proposed result.
        Rectangle2D frameSize = resizingGFramed.getFrameBounds();
        double newX = frameSize.getX();
        double newY = frameSize.getY();
        double newWidth = frameSize.getWidth();
        double newHeight = frameSize.getHeight();

        // A containable atom cannot be resized over the frame of another containable atom.
        boolean cancel = false;
        if (resizingGFramed instanceof GContainableAtom) {
          Vector listOfComplex = structure.getContainableAtoms();
          for (int k = 0; k < listOfComplex.size(); k++) {
            GContainableAtom complex = (GContainableAtom) listOfComplex.get(k);
            if (complex == resizingGFramed) continue;
            if (complex.getFrameBounds().intersects(frameSize)) {
              cancel = true;
              break;
            }
          }
        }

        // The resize is rolled back for too little travel, for bounds outside the edit area, for a
        // width or height under 16 units, or for an overlap. Otherwise it is restored and then
        // applied again through resize with the new bounds.
        if ((Math.abs(x - mouseDownX) < IGNORE_MOVE && Math.abs(y - mouseDownY) < IGNORE_MOVE)
            || !editSize.contains(frameSize)
            || newWidth < 16.0 || newHeight < 16.0
            || cancel
           ) {
          redrawArea = structure.resizeElement((GElement) resizingGFramed, startX, startY, startWidth, startHeight);
        } else {
          structure.resizeElement((GElement) resizingGFramed, startX, startY, startWidth, startHeight);
          structure.resize((GElement) resizingGFramed, newX, newY, newWidth, newHeight);
        }
      } else if (resizingGPointed != null) {
        // A point resize is rolled back when the owner's bounds leave the edit area or travel is
        // too small. Otherwise it is committed at the snapped release position.
        Rectangle2D r = ((GElement) resizingGPointed).getBounds();

        if (!editSize.contains(r) || (Math.abs(x - mouseDownX) < IGNORE_MOVE && Math.abs(y - mouseDownY) < IGNORE_MOVE)) {
          redrawArea = structure.resizeElement((GElement) resizingGPointed, startX, startY, 0.0, 0.0);
        } else {
          structure.resizeElement((GElement) resizingGPointed, startX, startY, 0.0, 0.0);
          structure.resize((GElement) resizingGPointed, xpos, ypos, 0.0, 0.0);
        }
      } else if (isMovePoint()) {
        // Link handle points finish through linkHandleMover; other points are rolled back or
        // committed together.
        if(movingGEditPoint instanceof GLinkHandlePoint) {
          redrawArea = linkHandleMover.processEvent(e.getID(), xpos, ypos);
        } else {
          // n equals the size of elpos.posList, because setGridSnapPosition builds one target per
          // start entry.
          int n = startXYVec.size();
          // Rollback happens when any target point lies outside the edit area or travel is too
          // small. Every element returns to its start, the redraw areas are merged, and links are
          // updated once for each distinct element.
          if(!containsGEditPoint(elpos.posList) || 
              (Math.abs(x - mouseDownX) < IGNORE_MOVE && Math.abs(y - mouseDownY) < IGNORE_MOVE)) {
        	List list = new ArrayList();
        	redrawArea = null;
            for (int i = 0; i < n; i++) {
              ElementAndPosition eap = (ElementAndPosition) startXYVec.get(i);
              Rectangle2D r = structure.doMoveMain(eap.getElement() ,eap.getX(), eap.getY());
              if(i!=0) {
                redrawArea = GUtil.union(redrawArea, r);              
              } else {
                redrawArea = r;
              }
              if (!list.contains(eap.getElement())) {
                list.add(eap.getElement());
              }
            }
            redrawArea = GUtil.union(structure.updateLinksAfterShapesMoving(list, false), redrawArea);
          } else {
            // Commit: each element is first put back at its start and then all are moved to their
            // targets in one move call.
            List gelements = new ArrayList();
            List pointList = new ArrayList();
            List posvec = elpos.posList;
            for (int i = 0; i < n; i++) {
              ElementAndPosition eap = (ElementAndPosition) startXYVec.get(i);
              Point2D p = (Point2D) posvec.get(i);
              structure.doMoveMain(eap.getElement() ,eap.getX(), eap.getY());
              gelements.add(eap.getElement());
              pointList.add(p);

            }
            // gelements and pointList are parallel, one target point per element.
            structure.move(gelements, pointList);
          }
        }
      } else if (isSelect()) {
        // Redraws the selected elements, the rubber band and the highlighting of chained links,
        // removes the rubber band, and notifies that the selection changed.
        redrawArea = GUtil.union(structure.getSelectedVectorRepaint(), selectRect);
        redrawArea = GUtil.union(structure.highlightChainedLinks(), redrawArea);
        structure.setSelectRect(null);
        structure.setSelectMode(false);
        structure.notifyChangeSelected();
      }
      clear();
      return redrawArea;
    }
    
    /**
     * True when every point lies in the edit area; an empty list gives true.
     */
    private boolean containsGEditPoint(List pointList){
      Rectangle2D editSize = interpreter.getEditSize();
      boolean isContains = true;
      for(int i=0;i< pointList.size(); i++) {

        Point2D point = (Point2D)pointList.get(i);
        if (!editSize.contains(point)) {
          isContains = false;
          break;
        }
      }
      return isContains;
    }

    /**
     * True only for a popup trigger on the same element that was pressed last, when that element
     * offers a popup. It is checked on both press and release because Java reports the trigger on
     * different events on different platforms. pressedGElement is cleared so the popup opens once.
     */
    private boolean showPopup(double x, double y, MouseEvent e) {
      if (e.isPopupTrigger()) {
        if (pressedGElement != null) {
          GElement gelement = structure.getElement(x, y);
          if (gelement != null && pressedGElement == gelement && pressedGElement.popupAvailable()) {
            pressedGElement.showPopup(e, x, y, structure);
            pressedGElement = null;
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Fills elpos from the raw offset of the pointer since the press: edit-point restrictions come
     * first, then grid snapping.
     */
    private void setGridSnapPosition(double x, double y) {
      // elpos.clear empties the list previously stored in posList before a new list is stored.
      elpos.clear();

      double dx = x;
      double dy = y;
      double xpos = startX + dx;
      double ypos = startY + dy;
      List posvec;
      // The proposed move is expressed as a vector from the point's current position, restricted
      // by the point together with its partner, and converted back to an offset from the start.
      // For example, a start of 100, a raw dx of 7 and a current x of 104 give a vector of 3; if
      // it is not restricted, dx stays 7.
      if (isMovePoint()) {
          Point2D p1 = movingGEditPoint.getPosition();
          
          double ddx1 = startX + dx - p1.getX();
          double ddy1 = startY + dy - p1.getY();
          Point2D moveVec = new Point2D.Double(ddx1, ddy1);
          movingGEditPoint.restrictMoveVector((Point2D.Double) moveVec, movingGEditPoint2);
          dx = p1.getX() + moveVec.getX() - startX;
          dy = p1.getY() + moveVec.getY() - startY;
          xpos = startX + dx;
          ypos = startY + dy;
          // The edit point builds the target positions of everything in startXYVec from the
          // restricted offset.
          posvec = movingGEditPoint.setMovedElementPosition(dx, dy, startXYVec);
      } else {
    	// Without an edit point, the default from GLinkedCreaseLine builds the targets from the
    	// raw offset.
    	posvec = GLinkedCreaseLine.setMovedElementPositionDefault(dx, dy, startXYVec);
      }
      if (interpreter.isGridSnapON) {
        // A framed moving element snaps by its centre. With grid 10, xpos 23 and width 30, the
        // centre 38 snaps to 40, giving xpos 25.
        if (movingGElement != null && movingGElement instanceof GFramed) {
          // framed elements snap by their center
          Point2D framesize = ((GFramed) movingGElement).getFrameSize();
          double snappedX = interpreter.snapX(xpos + framesize.getX() / 2.0);
          double snappedY = interpreter.snapY(ypos + framesize.getY() / 2.0);
          xpos = snappedX - framesize.getX() / 2.0;
          ypos = snappedY - framesize.getY() / 2.0;
        } else {
          // Only an axis that moved more than half a unit is snapped, so a purely horizontal drag
          // keeps the element's y value unchanged.
          boolean snapx = !(Math.abs(dx) <= 0.5);
          boolean snapy = !(Math.abs(dy) <= 0.5);
		  if (snapx) {
  		    xpos = interpreter.snapX(xpos);
	      }
	      if (snapy) {
		    ypos = interpreter.snapY(ypos);
	      }
          // Each target point is snapped the same way, using its own offset from its start entry;
          // the points are changed in place.
          int n = posvec.size();
          for (int i = 0; i < n; i++) {
            Point2D p = (Point2D) posvec.get(i);
            double px = p.getX();
            double py = p.getY();
            ElementAndPosition eap = (ElementAndPosition) startXYVec.get(i);
            double dx1 = px - eap.getX();
            double dy1 = py - eap.getY();
            boolean snapx1 = !(Math.abs(dx1) <= 0.5);
            boolean snapy1 = !(Math.abs(dy1) <= 0.5);
            if (snapx1) {
              px = interpreter.snapX(px);
            }
            if (snapy1) {
              py = interpreter.snapY(py);
            }
            p.setLocation(px, py);
          }
        }
      }
      elpos.dx = dx;
      elpos.dy = dy;
      elpos.xpos = xpos;
      elpos.ypos = ypos;
      elpos.posList = posvec;
    }

    /**
     * Live move during a drag. The target of movingGElement is passed on and the structure moves
     * the whole selection; a link whose shape is not movable is left alone.
     */
    private Rectangle2D doMove(double xpos, double ypos) {
    	Rectangle2D redrawArea = null;
    	if (movingGElement instanceof GLink) {
      	  GLinkedShape glinkedshape = ((GLink) movingGElement).getGLinkedShape();
      	  if (!glinkedshape.isMovable()) {
      	    return null;
      	  }
      	}

        redrawArea = structure.moveSelectedElements(movingGElement, xpos, ypos);

        // The first drag step enters move mode and records its redraw area as the repaint area,
        // which a right-button release returns.
        if (!structure.isMoveMode()) {
        	structure.setMoveMode(true);
          structure.setRepaintArea(redrawArea);
        }
        return redrawArea;
    }

    /**
     * Rubber-band step: resizes the band to span the press point and the pointer, then selects or
     * deselects only the elements whose inclusion changed.
     */
    private Rectangle2D doSelect(double x, double y) {
        if(selectRect == null) {
          selectRect = new Rectangle2D.Double(mouseDownX, mouseDownY, 1.0, 1.0);
        }

        Rectangle2D redrawArea = null;

        // The rectangle is normalised so a drag in any direction works. For example, a press at
        // (50,40) and the pointer at (20,70) give x 20, y 40, width 30, height 30.
        double bboxX = Math.min(mouseDownX, x);
        double bboxY = Math.min(mouseDownY, y);
        double bboxXMax = Math.max(mouseDownX, x);
        double bboxYMax = Math.max(mouseDownY, y);

        // The band is clipped to the edit area, from 0,0 to allArea's width and height.
        bboxX = Math.max(0.0, bboxX);
        bboxY = Math.max(0.0, bboxY);
        bboxXMax = Math.min(bboxXMax, allArea.width);
        bboxYMax = Math.min(bboxYMax, allArea.height);
        selectRect.x = bboxX;
        selectRect.y = bboxY;
        selectRect.width  = bboxXMax - bboxX;
        selectRect.height = bboxYMax - bboxY;

        // Elements inside the band now; earlier band selections missing from it are deselected,
        // and new ones are selected.
        List selecteds = structure.getElements(selectRect, dragSelectSkips);
		Rectangle2D clip = null;
        // Removal goes through the iterator so dragSelecteds can shrink while it is being walked.
        Iterator it = dragSelecteds.iterator();
		while(it.hasNext()) {
		  GElement element = (GElement) it.next();
  		  if (!selecteds.contains(element)) {
  			clip = GUtil.union(
              structure.deselect(element, false, false, false),
              clip
            );
  			it.remove();
  		  }
  		}
		it = selecteds.iterator();
  		while(it.hasNext()) {
          GElement element = (GElement) it.next();
  		  if (!dragSelecteds.contains(element)) {
  			clip = GUtil.union(
  			  structure.select(element, false, false, false),
  			  clip
            );
		    dragSelecteds.add(element);
		  }
  		}
        // Only the areas of elements whose state changed are repainted; selectRectPre keeps the
        // same area.
        redrawArea = clip;
        selectRectPre = clip;

        structure.setRepaintArea(redrawArea);
        structure.setSelectRect(selectRect);
        if (!structure.isSelectMode()) {
          structure.setSelectMode(true);
        }
        return redrawArea;
    }

    /**
     * Resizes a frame from the handle being dragged while the opposite corner stays fixed. A step
     * where the pointer has crossed that corner changes nothing. With snapping on, each moving
     * edge snaps to the grid.
     */
    private Rectangle2D resizeGFramed(double x, double y, double dx, double dy) {
        Rectangle2D redrawArea = null;
        boolean resizeflag = false;
        double newX = 0.0;
        double newY = 0.0;
        double newWidth = 0.0;
        double newHeight = 0.0;
        // The location values 1 to 4 pick which corner moves; any other value leaves resizeflag
        // false.
        int location = resizingHandle.getLocation();
        switch(location) {
          // Location 1 moves the left and top edges, and the size is whatever remains to the fixed
          // right and bottom edges.
          case 1:
            if (x < startX + startWidth && y < startY + startHeight) {
              resizeflag = true;
              newX = startX + dx;
              newY = startY + dy;
              if(GMouseInterpreter.this.isGridSnapON) {
                newX = interpreter.snapX(newX);
        	    newY = interpreter.snapY(newY);
              }
              newWidth = startX + startWidth - newX;
              newHeight = startY + startHeight - newY;
              
            }
            break;
          // Location 2 moves the right and top edges; the right edge is snapped as x plus width.
          case 2:
            if (x > startX && y < startY + startHeight) {
              resizeflag = true;
              newX = startX;
              newY = startY + dy;
              if(GMouseInterpreter.this.isGridSnapON) {
                newY = interpreter.snapY(newY);
              }
              newWidth = startWidth + dx;
              if(GMouseInterpreter.this.isGridSnapON) {
        	    double snappedX = interpreter.snapX(newX + newWidth);
            	newWidth = snappedX - newX;
              }
              newHeight = startY + startHeight - newY;
            }
            break;
          // Location 3 moves the left and bottom edges.
          case 3:
            if (x < startX + startWidth && y > startY) {
              resizeflag = true;
              newX = startX + dx;
              if(GMouseInterpreter.this.isGridSnapON) {
                newX = interpreter.snapX(newX);
              }
              newY = startY;
              newWidth = startX + startWidth - newX;
              newHeight = startHeight + dy;
              if(GMouseInterpreter.this.isGridSnapON) {
          	    double snappedY = interpreter.snapY(newY + newHeight);
              	newHeight = snappedY - newY;
        	  }
            }
            break;
          // Location 4 moves the right and bottom edges. For example, a frame at (10,10) of 40 by
          // 20 dragged by (5,3) becomes 45 by 23; with grid 10 the right edge 55 snaps to 60,
          // giving width 50.
          case 4:
            if (x > startX && y > startY) {
              resizeflag = true;
              newX = startX;
              newY = startY;
              newWidth = startWidth + dx;
              newHeight = startHeight + dy;
              if(GMouseInterpreter.this.isGridSnapON) {
          	    double snappedX = interpreter.snapX(newX + newWidth);
              	double snappedY = interpreter.snapY(newY + newHeight);
              	newWidth = snappedX - newX;
              	newHeight = snappedY - newY;
        	  }
            }
            break;
        }

          if (resizeflag) {
          	redrawArea = structure.resizeElement((GElement) resizingGFramed, newX, newY, newWidth, newHeight);

          }
        return redrawArea;
    }


    /**
     * Moves the owner's point to the given position, using resizeElement with zero size.
     */
    private Rectangle2D resizeGPointed(double x, double y) {
    	Rectangle2D redrawArea = null;
    	if (resizingGPointed != null) {
    		redrawArea = structure.resizeElement((GElement) resizingGPointed, x, y, 0.0, 0.0);
    	}
    	return redrawArea;
    }

    /**
     * Moves each element in startXYVec to its target in elpos.posList, then updates the owning
     * link. Link handle points go to linkHandleMover instead.
     */
    private Rectangle2D movePoint(double x, double y, MouseEvent e) {
    	Rectangle2D redrawArea = null;
        if(movingGEditPoint instanceof GLinkHandlePoint) {
          return linkHandleMover.processEvent(e.getID(), x, y);
        }

        // Only the owning link is passed on for updating after the points move.
        Vector vec = new Vector();
        vec.add(structure.getOwnerLink(movingGEditPoint));

        int n = startXYVec.size();
        redrawArea = null;
        for (int i = 0; i < n; i++) {
          ElementAndPosition eap = (ElementAndPosition) startXYVec.get(i);
          Point2D p = (Point2D) elpos.posList.get(i);
          Rectangle2D redrawArea2 = structure.doMoveMain(eap.getElement(), p.getX(), p.getY());
          if(i!=0) {
        	redrawArea = GUtil.union(redrawArea, redrawArea2);
          } else {
        	redrawArea = redrawArea2;
          }
        }
        Rectangle2D r = structure.updateLinksAfterShapesMoving(vec, false);
        redrawArea = GUtil.union(redrawArea, r);

        // The first step enters move and link-move mode and returns its redraw area, which becomes
        // the repaint area. Later steps return null.
        if (!structure.isMoveMode()) {
          structure.setMoveMode(true);
          structure.setLinkMoveMode(true);
          structure.setRepaintArea(redrawArea);
        } else {
          redrawArea = null;
        }
        return redrawArea;
    }

    // finishes the current operation by feeding a synthetic mouse release
    private void interrupt() {
      // The release lands just beyond the press point. For example, a press at 12.7 gives 13, an
      // offset of 0.3, so the zero-offset click path is skipped and the travel under IGNORE_MOVE
      // rolls back any move or resize.
      int x = (int) mouseDownX + 1;
      int y = (int) mouseDownY + 1;
      // popupTrigger is false, so showPopup cannot consume this release.
      MouseEvent e = new MouseEvent(new JPanel(), MouseEvent.MOUSE_RELEASED, (new Date()).getTime(),
                               1, x, y, 1, false);
      interpret(x, y, e);
    }
  }

  /**
   * Drives GCreater types. One creater is kept across clicks: each press highlights a target it
   * accepts, and each release after a press on a target runs doCreate. It stops when a result
   * reports the end of creation or when interrupted.
   */
  private class GCreaterDriver {
    /**
     * Created on the first press and kept until creation ends or interrupt is called.
     */
    private GCreater drivingCreater;
    /**
     * Targets already used, excluded from later hit tests so the same element cannot be picked
     * twice.
     */
    private Vector skips = new Vector();
    private GElement selectedAsTarget = null;

    private GMouseInterpreter interpreter;
    public GCreaterDriver(GMouseInterpreter interpreter) {
      this.interpreter = interpreter;
    }
    /**
     * Only press and release events do anything here; drags and moves are ignored.
     */
    private void interpret(double x, double y, int id) {
      if (id == MouseEvent.MOUSE_PRESSED) {
        // A new creater starts with the selection cleared and no used targets. If the factory
        // returns null, an error is printed and the press is dropped.
        if (drivingCreater == null) {
          structure.deselectAll();
          drivingCreater
            = (GCreater) factory.createObject(currentType);
          if (drivingCreater == null) {
            System.err.println("[GMouseInterpreter] ERROR at createCreater(), null returns");
            return;
          }
          skips.clear();
          selectedAsTarget = null;
        }
        // Only an element the creater accepts becomes the pending target.
        GElement gelement = structure.getElement(x, y, skips);
        if (gelement != null) {
          boolean selectable = drivingCreater.isSelectable(gelement);
          if (selectable) {
            structure.highlightAsTarget(gelement);
            selectedAsTarget = gelement;
          }
        }
      } else if (id == MouseEvent.MOUSE_RELEASED) {
        // A release with no pending target does nothing.
        if (selectedAsTarget != null) {
          GCreaterResult gcreaterresult = drivingCreater.doCreate(selectedAsTarget);
          if (gcreaterresult != null) {
            // The first adding element, if any (a first click may only be recorded), is taken to
            // be a GFramed. It is shifted into the edit area before being added.
            if (gcreaterresult.getAddingGElements().size() > 0) {
              GFramed framed = (GFramed) gcreaterresult.getAddingGElements().get(0);
              Rectangle2D r = framed.getFrameBounds();
              Point2D pos = adjustmentPosition(r.getX(), r.getY(), r.getWidth(), r.getHeight());
              framed.setFramePosition(pos.getX(), pos.getY());
            }

            structure.addAndRemove(
              gcreaterresult.getAddingGElements(),
              gcreaterresult.getRemovingGElements());
          }
          // The target is used up even when doCreate returns null.
          skips.add(selectedAsTarget);
          selectedAsTarget = null;
          // Only a result that marks the end of creation releases the highlight and drops the
          // creater; otherwise the next click continues it.
          if (gcreaterresult != null && gcreaterresult.isEndOfCreation()) {
            structure.releaseHighlight();
            drivingCreater = null;
          }
        }
      }
    }

    /**
     * Lets the creater hand over whatever it has built so far, applies that, and resets all driver
     * state.
     */
    public void interrupt() {
      if (drivingCreater != null) {
        GCreaterResult gcreaterresult = drivingCreater.interrupt();
        if (gcreaterresult != null) {
          structure.addAndRemove(
            gcreaterresult.getAddingGElements(),
            gcreaterresult.getRemovingGElements()
          );
        }
        drivingCreater = null;
        skips.clear();
        selectedAsTarget = null;
        structure.releaseHighlight();
      }
    }

    /**
     * Shifts a rectangle into the edit area, with the left and top edges taking priority. For
     * example, in an area 100 wide, x 90 with width 20 becomes x 80; a rectangle wider than the
     * area keeps x at the area's left edge.
     */
    private Point2D adjustmentPosition(double x, double y, double width, double height) {
      Rectangle2D editSize = interpreter.getEditSize();
      if (!editSize.contains(x, y, width, height)) {
        if (x < editSize.getX()) {
          x = editSize.getX();
        } else if (x + width > editSize.getMaxX()) {
          x = editSize.getMaxX() - width;
        }
        if (y < editSize.getY()) {
          y = editSize.getY();
        } else if (y + height > editSize.getMaxY()) {
          y = editSize.getMaxY() - height;
        }
      }
      return new Point2D.Double(x, y);
    }
  }

  /**
   * Builds a link by pressing and releasing on its targets in turn. Anchors are shown on the
   * target under the pointer and kept shown on connected targets. When the count of targets
   * reaches the link's target size, the link is configured, given its targets in click order and
   * reported as created.
   */
  private class GLinkCreater {
    private GLink creatingGLink;

    /**
     * Number of targets the link needs, read from the link in reset, and the number connected so
     * far.
     */
    private int linkTargetSize = 0;
    private int linkedCnt = 0;
    /**
     * Connected targets, skipped by the hit test so a link cannot use the same element twice.
     */
    private Vector skips = new Vector();
    /**
     * Target currently under the pointer whose anchors are shown.
     */
    private GLinkTarget onMouseTarget = null;
    private GLinkTarget selectedAsTarget = null;
    /**
     * Position info last used to show anchors on onMouseTarget; a different one shows them again.
     */
    private GLinkPositionInfo onMouseTargetLinkPosition = null;
    /**
     * Connected targets in click order, with their click point and position info kept in the
     * parallel list below.
     */
    private Vector connectingTargets = new Vector();
    private Vector connectingTargetsInfo = new Vector();
    private boolean pressed = false;
    
    /**
     * Captures where a target was clicked, for setTargetAt once every target is known.
     */
    private class TargetInfo {
      private GLinkTarget target;
      private double x;
      private double y;
      private GLinkPositionInfo lpi;
      public GLinkPositionInfo getLpi() {
		return lpi;
      }
      public GLinkTarget getTarget() {
		return target;
	  }
	  public double getX() {
		return x;
 	  }
	  public double getY() {
		return y;
	  }
      public TargetInfo(GLinkTarget target, double x, double y, GLinkPositionInfo lpi) {
        this.target = target;
        this.x = x;
        this.y = y;
        this.lpi = lpi;
      }
    }

    /**
     * Clears all progress and hides every anchor shown. The target size is re-read only when a
     * link exists.
     */
    private void reset() {
      if (creatingGLink != null) {
        linkTargetSize = creatingGLink.targetSize();
      }
      linkedCnt = 0;
      skips.clear();
      if (onMouseTarget != null) {
        structure.hideLinkAnchors(onMouseTarget);
      }
      if (connectingTargets != null) {
        for (int i = 0; i < connectingTargets.size(); i++) {
          GLinkTarget t = (GLinkTarget) connectingTargets.elementAt(i);
          structure.hideLinkAnchors(t);
        }
        connectingTargets.clear();
      }
      connectingTargetsInfo.clear();
      onMouseTarget = null;
      onMouseTargetLinkPosition = null;
      selectedAsTarget = null;
	  pressed = false;
	  if (structure != null) structure.releaseHighlight();
    }


    /**
     * Handles every event id in create mode, so pointer moves update the anchor display and press
     * and release pairs connect targets.
     */
    private void interpret(double x, double y, int id) {
    	
      // The link object is created on the first event. If the factory returns null, that event is
      // dropped and the next one tries again.
      if (creatingGLink == null) {
        structure.deselectAll();
        creatingGLink = (GLink) factory.createObject(currentType);
        if (creatingGLink == null) {
          return;
        }
        reset();
      }
      
      // linkedCnt tells the structure which target slot is being sought.
      GLinkPositionInfo lpi 
        = structure.getPointedLinkableElement(x, y, skips, creatingGLink, linkedCnt);
        
      boolean active = false;
      if (lpi != null) active = lpi.hasActive();
      GElement gelement = lpi != null ? lpi.getElement() : null;
      

      // An active position under the pointer drives the hover anchors; connected targets keep
      // their anchors shown and are never hidden here.
      if (active) {
        if (onMouseTarget != gelement) {
          if (onMouseTarget != null && !connectingTargets.contains(onMouseTarget)) {
            structure.hideLinkAnchors(onMouseTarget);

          }
          onMouseTarget = (GLinkTarget) gelement;
          onMouseTargetLinkPosition = lpi;
          if (!connectingTargets.contains(onMouseTarget)) {
            structure.showLinkAnchors(onMouseTarget, lpi, false);
          }
        } else if(!onMouseTargetLinkPosition.equals(lpi)) {
          // Same target but a different position: the anchors are redrawn for the new position.
          onMouseTargetLinkPosition = lpi;
          if (!connectingTargets.contains(onMouseTarget)) {
            structure.showLinkAnchors(onMouseTarget, lpi, false);
          }
        }

        // A press marks the element under the pointer as the pending target.
        if (id == MouseEvent.MOUSE_PRESSED) {
          pressed = true;
          structure.highlightAsTarget(gelement);
          selectedAsTarget = (GLinkTarget) gelement;
        } else if (id == MouseEvent.MOUSE_RELEASED) {
          pressed = false;
          // A target connects only when press and release land on the same element.
          if (selectedAsTarget == gelement) {
            connectingTargetsInfo.add(new TargetInfo(selectedAsTarget, x, y, lpi));
            linkedCnt += 1;
            skips.add(selectedAsTarget);
            connectingTargets.add(selectedAsTarget);
            structure.showLinkAnchors(selectedAsTarget, lpi, true);
            selectedAsTarget = null;
            // Once every target is connected, the shape gets the default connect policy and crease
            // counts.
            if (linkedCnt == linkTargetSize) {
              int policy = GLinkedLine.getDefaultConnectPolicy();
              Object shape = creatingGLink.getGLinkedShape();
              if (shape instanceof GLinkConnectSchemeOwner) {
                ((GLinkConnectSchemeOwner) shape).setConnectPolicy(policy);
              }
              
              // n is the default crease point count plus one; a three-arm shape gets it for every
              // arm.
              int n = GLinkedLine.getDefaultCreasePointNumber() + 1;
              if (shape instanceof GLinkedCreaseLine) {
                ((GLinkedCreaseLine) shape).resetCreaseLineNumber(n);
              } else  if (shape instanceof GLinkedLineComplex3) {
            	((GLinkedLineComplex3) shape).resetCreaseLineNumber(n, n, n);
              }

              // Any failure while assigning targets abandons the link and resets the tool.
              try {
                for (int i = 0; i < connectingTargets.size(); i++) {
                  TargetInfo ti = (TargetInfo) connectingTargetsInfo.get(i);
                  GLinkTarget target = ti.getTarget();
                  creatingGLink.setTargetAt(target, i, ti.getX(), ti.getY(), ti.getLpi());
                }
              } catch (Exception e) {
                e.printStackTrace();
                creatingGLink = null;
                reset();
                return;
              }

              // Anchors of the last hover target are hidden before the link is reported.
              structure.hideLinkAnchors(onMouseTarget, false);
              // a Boolean logic gate takes its place before it is added, and its member lines after
              // (adding may reset this creater, so the link is kept here)
              GLink created = creatingGLink;
              boolean gate = created.getGLinkedShape() instanceof GLogicGate;
              if (gate) GLogicGate.placeNewGate(created);
              structure.notifyChange(created, GStructure.CREATED, null);
              if (gate && structure.contains(created)) {
                GLogicGate.addMembersOfNewGate(structure, factory, created);
              }
              creatingGLink = null;
              reset();
              // After the reset the last connected element stays the hover target.
              onMouseTarget = (GLinkTarget) gelement;
            }
          } else if (selectedAsTarget != null) {
            // A release on a different element drops the pending target's highlight.
            structure.highlightAsTarget((GElement) selectedAsTarget, false);
            selectedAsTarget = null;
          }
        }
      } else {
        // Nothing active under the pointer: the hover target's anchors are hidden unless it is
        // connected.
        if (onMouseTarget != null) {
          if (!connectingTargets.contains(onMouseTarget)) {
            structure.hideLinkAnchors(onMouseTarget);
          }
          onMouseTarget = null;
        }
        // A release away from any target drops a pending target's highlight.
        if (id == MouseEvent.MOUSE_PRESSED) {
          pressed = true;
        } else if (id == MouseEvent.MOUSE_RELEASED) {
          pressed = false;
          if (selectedAsTarget != null) {
            structure.highlightAsTarget((GElement) selectedAsTarget, false);
            selectedAsTarget = null;
          }
        }
      }

    }


    /**
     * Abandons the link being built and clears all target state; a right click on a linkable type
     * calls this.
     */
    public void interrupt() {
      if (creatingGLink != null) {

        creatingGLink = null;
      }
      
      reset();
    }
  }


  /**
   * Creates framed elements in two styles. GDefaultSizeGiven types appear at their default size,
   * centred on the pointer, and follow it while dragged. Other types are drawn as the rectangle
   * spanned from press to pointer. The element is shown as a temporal element until release.
   */
  private class GFramedCreater {
    private GFramed creatingGFramed;
    private double mouseDownX = 0.0;
    private double mouseDownY = 0.0;
    private double x, y;
    private GMouseInterpreter interpreter;
    
    public GFramedCreater(GMouseInterpreter interpreter) {
      this.interpreter = interpreter;
    }

    /**
     * The pointer is snapped first, so every position below works with grid points when snapping
     * is on.
     */
    private void interpret(double pointX, double pointY, int eventId) {
      if (GMouseInterpreter.this.isGridSnapON) {
        x = interpreter.snapX(pointX);
        y = interpreter.snapY(pointY);
      } else {
        x = pointX;
        y = pointY;
      }

	  // Same object as allArea.
	  Rectangle2D editSize = interpreter.getEditSize();
      if (eventId == MouseEvent.MOUSE_PRESSED) {
        // A press outside the edit area is ignored.
        if (!editSize.contains(x,y)) return;

        structure.deselectAll();

        creatingGFramed
          = (GFramed) factory.createObject(currentType);

        if (creatingGFramed != null) {
          boolean cancel = false;
          // A containable atom is refused at press when its default-size box at the pointer
          // overlaps an existing containable atom. The cast means every GContainableAtom must also
          // be GDefaultSizeGiven.
          if (creatingGFramed instanceof GContainableAtom) {
            Point2D framedSize = ((GDefaultSizeGiven) creatingGFramed).getDefaultSize();
            double width = framedSize.getX();
            double height = framedSize.getY();
            double bboxX = x - width / 2d;
            double bboxY = y - height / 2d;
            // For the overlap test only, the box corner is clamped between 0 and the area's width
            // and height.
            if (bboxX < 0.0) {
              bboxX = 0.0;
            } else if (editSize.getBounds().width < bboxX) {
              bboxX = editSize.getBounds().width;
            }
            if (bboxY < 0.0) {
              bboxY = 0.0;
            } else if (editSize.getBounds().height < bboxY) {
              bboxY = editSize.getBounds().height;
            }
            Rectangle2D rect = new Rectangle2D.Double(bboxX, bboxY, width, height);
            Vector listOfComplex = structure.getContainableAtoms();
            for (int k = 0; k < listOfComplex.size(); k++) {
              GContainableAtom complex = (GContainableAtom) listOfComplex.get(k);
              if (complex.getFrameBounds().intersects(rect)) {
                cancel = true;
                break;
              }
            }
          }
          // A refused press returns before the temporal element and press point are set.
          if (cancel) return;

          // A default-size element is centred on the pointer and shifted into the edit area. For
          // example, width 40 at x 10 gives -10, which is moved to 0.
          if (creatingGFramed instanceof GDefaultSizeGiven) {
            Point2D framedSize = ((GDefaultSizeGiven) creatingGFramed).getDefaultSize();
            double width = framedSize.getX();
            double height = framedSize.getY();
            double bboxX = x - width / 2d;
            double bboxY = y - height / 2d;
            // The shifted position is used both for the frame and for the resize call.
            Point2D pos = adjustmentPosition(bboxX, bboxY, width, height);

            ((GElement) creatingGFramed).setHighlighted(true);
            creatingGFramed.setFramePosition(pos.getX(), pos.getY());
            creatingGFramed.setFrameSize(width, height);

            structure.setTemporalGElement((GElement) creatingGFramed);
            Rectangle2D redrawArea
              = structure.resizeElement((GElement) creatingGFramed, pos.getX(), pos.getY(), width, height);
            structure.notifyRepaint(redrawArea);
          } else {
            ((GElement) creatingGFramed).setHighlighted(true);
            // A drag-sized element starts at the press point with no size yet.
            creatingGFramed.setFramePosition(x, y);
            structure.setTemporalGElement((GElement) creatingGFramed);
          }
        }

        mouseDownX = x;
        mouseDownY = y;
      } else if (eventId == MouseEvent.MOUSE_DRAGGED && creatingGFramed != null) {
        // A default-size element keeps its size and is re-centred on the pointer, shifted into the
        // edit area.
        if (creatingGFramed instanceof GDefaultSizeGiven) {
          Point2D framedSize = ((GDefaultSizeGiven) creatingGFramed).getDefaultSize();
          double width = framedSize.getX();
          double height = framedSize.getY();
          double bboxX = x - width / 2d;
          double bboxY = y - height / 2d;
          Point2D pos = adjustmentPosition(bboxX, bboxY, width, height);
          Rectangle2D redrawArea
            = structure.resizeElement((GElement) creatingGFramed, pos.getX(), pos.getY(), width, height);
          structure.notifyRepaint(redrawArea);
        } else {
          // The rectangle from press to pointer is normalised and clipped to the edit area, as in
          // doSelect.
          double bboxX = Math.min(mouseDownX, x);
          double bboxY = Math.min(mouseDownY, y);
          double bboxXMax = Math.max(mouseDownX, x);
          double bboxYMax = Math.max(mouseDownY, y);
          bboxX = Math.max(0.0, bboxX);
          bboxY = Math.max(0.0, bboxY);
          bboxXMax = Math.min(bboxXMax, allArea.width);
          bboxYMax = Math.min(bboxYMax, allArea.height);
    	  Rectangle2D redrawArea
    	    = structure.resizeElement((GElement) creatingGFramed, bboxX, bboxY, bboxXMax - bboxX, bboxYMax - bboxY);
    	structure.notifyRepaint(redrawArea);
        }
      } else if (eventId == MouseEvent.MOUSE_RELEASED && creatingGFramed != null) {

        ((GElement) creatingGFramed).setHighlighted(false);
        // The highlight is removed before validation, and the overlap test is repeated at the
        // release point.
        boolean cancel = false;
        if (creatingGFramed instanceof GContainableAtom) {
          Point2D framedSize = ((GDefaultSizeGiven) creatingGFramed).getDefaultSize();
          double width = framedSize.getX();
          double height = framedSize.getY();
          double bboxX = x - width / 2d;
          double bboxY = y - height / 2d;

          if (bboxX < 0.0) {
            bboxX = 0.0;
          } else if (editSize.getBounds().width < bboxX) {
            bboxX = editSize.getBounds().width;
          }
          if (bboxY < 0.0) {
            bboxY = 0.0;
          } else if (editSize.getBounds().height < bboxY) {
            bboxY = editSize.getBounds().height;
          }
          Rectangle2D rect = new Rectangle2D.Double(bboxX, bboxY, width, height);
          Vector listOfComplex = structure.getContainableAtoms();
          for (int k = 0; k < listOfComplex.size(); k++) {
            GContainableAtom complex = (GContainableAtom) listOfComplex.get(k);
            if (complex.getFrameBounds().intersects(rect)) {
              cancel = true;
              break;
            }
          }
        }
        // A refused release leaves creatingGFramed and the temporal element in place.
        if (cancel) {
          return;
        } else {
          // A default-size element is always reported as created. A dragged one needs the travel
          // described by IGNORE_CREATE: from (10,10) to (14,40) creates nothing because x moved
          // only 4.
          if (creatingGFramed instanceof GDefaultSizeGiven) {
            structure.notifyChange((GElement) creatingGFramed, GStructure.CREATED, null);
          } else {
            // only drags large enough in both directions create the element
            if (!(Math.abs(x - mouseDownX) < IGNORE_CREATE)
             && !(Math.abs(y - mouseDownY) < IGNORE_CREATE)) {
              structure.notifyChange((GElement) creatingGFramed, GStructure.CREATED, null);
            }
          }
          // The temporal element is cleared whether or not the element was reported as created.
          structure.setTemporalGElement(null);
          creatingGFramed = null;
        }
      }
    }

    /**
     * Drops an unfinished element and removes its temporal display.
     */
    public void interrupt() {
      if (creatingGFramed != null) {
        creatingGFramed = null;
        structure.setTemporalGElement(null);
      }
    }
    
    /**
     * Same shifting rule as GCreaterDriver.adjustmentPosition: the left and top edges win when the
     * rectangle does not fit.
     */
    private Point2D adjustmentPosition(double x, double y, double width, double height) {
      Rectangle2D editSize = interpreter.getEditSize();
      if (!editSize.contains(x, y, width, height)) {
        if (x < editSize.getX()) {
          x = editSize.getX();
        } else if (x + width > editSize.getMaxX()) {
	      x = editSize.getMaxX() - width;
        }
        if (y < editSize.getY()) {
          y = editSize.getY();
        } else if (y + height > editSize.getMaxY()) {
	      y = editSize.getMaxY() - height;
        }
      }
      return new Point2D.Double(x, y);
    }
  }

  /**
   * Creates point-defined elements: the press places the element at the snapped pointer, drags
   * move its point, and the release reports it as created. There is no minimum drag.
   */
  private class GPointedCreater {
    private GPointed creatingGPointed;
    private double x, y;
    private GMouseInterpreter interpreter;
    
    public GPointedCreater(GMouseInterpreter interpreter) {
      this.interpreter = interpreter;
    }

    /**
     * The snapped position is stored in the fields x and y, so later events use it too.
     */
    private void interpret(double pointX, double pointY, int eventId) {
      if (GMouseInterpreter.this.isGridSnapON) {
        x = interpreter.snapX(pointX);
        y = interpreter.snapY(pointY);
      } else {
        x = pointX;
        y = pointY;
      }

      Rectangle2D editSize = interpreter.getEditSize();
      if (eventId == MouseEvent.MOUSE_PRESSED) {
        // A press outside the edit area is ignored.
        if (!editSize.contains(x, y)) return;
        
        structure.deselectAll();

        creatingGPointed
          = (GPointed) factory.createObject(currentType);
        if (creatingGPointed != null) {
          creatingGPointed.setPoint(x, y);
          // The element is given the structure's maximum draw area as its bound.
          creatingGPointed.setMaxArea(structure.getMaxDrawSize());

          ((GElement) creatingGPointed).setHighlighted(true);
          structure.setTemporalGElement((GElement) creatingGPointed);
          Rectangle2D redrawArea
            = structure.resizeElement((GElement) creatingGPointed, x, y, 0.0, 0.0);
          structure.notifyRepaint(redrawArea);
        }
      } else if (eventId == MouseEvent.MOUSE_DRAGGED && creatingGPointed != null) {
    	// Drags move the element's point through resizeElement with zero size.
    	Rectangle2D redrawArea
    	  = structure.resizeElement((GElement) creatingGPointed, x, y, 0.0, 0.0);
    	structure.notifyRepaint(redrawArea);
      } else if (eventId == MouseEvent.MOUSE_RELEASED && creatingGPointed != null) {
        ((GElement) creatingGPointed).setHighlighted(false);

        // Each release after a successful press creates the element and clears the temporal
        // display.
        structure.notifyChange((GElement) creatingGPointed, GStructure.CREATED, null);

        structure.setTemporalGElement(null);
        creatingGPointed = null;
      }
    }

    /**
     * Drops an unfinished element and removes its temporal display.
     */
    public void interrupt() {
      if (creatingGPointed != null) {
        creatingGPointed = null;
        structure.setTemporalGElement(null);
      }
    }
  }
  
  /**
   * Creates the shared instance on first call; later calls return the same object.
   */
  public static GMouseInterpreter getInstance() {
    if(mouseInterpreter == null) {
      mouseInterpreter = new GMouseInterpreter();
    }
    return mouseInterpreter;
  }

  /**
   * Starts with no context: an empty type, a zero-size edit area and the select mode.
   */
  private GMouseInterpreter() {
    Class cls;
    // The Class object is resolved by name once and cached in the static field; a missing class is
    // rethrown as NoClassDefFoundError.
    if((cls = mouseClass) == null) {
      try {
        cls = mouseClass = Class.forName("jp.caldatra.graphics.draw.GMouseInterpreter");
      }catch(ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }		
    }	  
    log = LogFactory.getLogger(cls);
    
    
    // The tools take this instance so they can read the edit area, the snap methods and
    // multi-select mode.
    elementSelector = new ElementSelector(this);
    createrDriver = new GCreaterDriver(this);
    frameCreater =  new GFramedCreater(this);
    pointCreater =  new GPointedCreater(this);
    
    currentType = "";
    allArea = new Rectangle2D.Double(0.0, 0.0, 0.0, 0.0);
    
  }

  /**
   * Needs a context, because structure is null after releaseContext.
   */
  public void deselectAll() {
    structure.deselectAll();
  }

  /**
   * Draws grid lines over the clip area, limited to the edit area. The Graphics2D must have a
   * clip, since getClipBounds returns null without one.
   */
  public void drawGrids(Graphics2D graphics2d) {
    Rectangle2D clip = graphics2d.getClipBounds();
    // The clip is widened by 10 units on each side so lines at its edges are drawn too.
    clip.setRect(clip.getX() - 10.0, clip.getY() - 10.0, clip.getWidth() + 20.0, clip.getHeight() + 20.0);
    double width = allArea.width;
    double height = allArea.height;
    double stX, stY;
    // The start is rounded down to a grid multiple and clamped at 0. For example, clip x 37
    // widened to 27 with grid 10 gives 20.
    stX = gridWidth * (int)(clip.getX() / gridWidth);
    if (stX < 0) {
      stX = 0;
    }
    stY = gridHeight * (int)(clip.getY() / gridHeight);
    if (stY < 0) {
      stY = 0;
    }
    // Lines stop at the smaller of the widened clip's far edge and the edit area's size.
    if (clip.getMaxX() > width) {
      width = allArea.width;
    } else {
      width = clip.getMaxX();
    }
    if (clip.getMaxY() > height) {
      height = allArea.height;
    } else {
      height = clip.getMaxY();
    }
    graphics2d.setStroke(GRID_STROKE);
    graphics2d.setColor(GRID_COLOR);
    // Each line spans the clip, limited to the range from 0 to the drawn extent.
    double y1 = clip.getY() > 0.0 ? clip.getY() : 0;
    double y2 = clip.getMaxY() < height ? clip.getMaxY() : height;

    double x;
    // Lines are drawn at every grid step up to and including the far limit.
    for (x = stX; x <= width; x += gridWidth) {
      line.setLine(x, y1, x, y2);
      graphics2d.draw(line);
    }

    double x1 = clip.getX() > 0.0 ? clip.getX() : 0;
    double x2 = clip.getMaxX() < width ? clip.getMaxX() : width;

    double y;
    for (y = stY; y <= height; y += gridHeight) {
      line.setLine(x1, y, x2, y);
      graphics2d.draw(line);
    }
  }
  public double getGridHeight() {
    return gridHeight;
  }

  public double getGridWidth() {
    return gridWidth;
  }

  /**
   * Drops any half-built element in all four creation tools; the select handler is not touched.
   */
  private void interruptTools() {
    linkCreator.interrupt();
    createrDriver.interrupt();
    frameCreater.interrupt();
    pointCreater.interrupt();
  }


  /**
   * Ends a running select-mode operation with a synthetic release, which rolls back an unfinished
   * move or resize.
   */
  public void elementSelectorInterrupt() {
    elementSelector.interrupt();
  }
  
  public boolean isGridSnapON() {
    return isGridSnapON;
  }
  
  public boolean isMultiSelectMode() {
    return isMultiSelectMode;
  }

  
  /**
   * Entry point for canvas mouse events, with x and y in drawing coordinates. Select mode uses the
   * raw event; the creation tools get only the event id.
   */
  public void mouseDrived(double x, double y, int eventId, MouseEvent e, boolean popupPreTrigger) {

    // The pressed state is published for shapes that pick a member while the button is down.
    if (eventId == MouseEvent.MOUSE_PRESSED) {
      GPaintOrder.setMousePressed(true);
    } else if (eventId == MouseEvent.MOUSE_RELEASED) {
      GPaintOrder.setMousePressed(false);
    }
    // Without a context every event is dropped, apart from the pressed flag published above.
    if (hasContext) {
      switch (currentMode) {
        case MODE_SELECT:
          elementSelector.interpret(x, y, e);
          break;

        case MODE_CREATE:
          // In create mode a right-button event only interrupts a link being built; other tools
          // ignore right-button events.
          if (SwingUtilities.isRightMouseButton(e)) {
            if (factory.isLinkable(currentType)) {
              linkCreator.interrupt();
            }
          } else {
            // The factory's classification of currentType picks the tool, tested in this order; a
            // type matching none gets no handling.
            if (factory.isLinkable(currentType)) {
              linkCreator.interpret(x, y, eventId);
            } else if (factory.isFramed(currentType)) {
              frameCreater.interpret(x, y, eventId);
            } else if (factory.isPointed(currentType)) {
              pointCreater.interpret(x, y, eventId);
            } else if (factory.isCreater(currentType)) {
              createrDriver.interpret(x, y, eventId);
            }
          }
          break;
      }
    }
  }
  
  /**
   * Returns the cursor type last chosen by mouseMoved or set by setCursorstate.
   */
  public int getCorsorState(){
    return cursorstate;
    }    
    
    

  public void setCursorstate(int cursorstate) {
    this.cursorstate = cursorstate;
  }


  /**
   * Synchronized with setContext. It drops the structure and factory, zeroes the edit area in
   * place and turns off event handling.
   */
  public synchronized void releaseContext() {
    structure = null;
    factory = null;
    allArea.width = 0.0;
    allArea.height = 0.0;
    hasContext = false;
    elementSelector.setStructure(null);
  }

  /**
   * Synchronized with releaseContext. The dimension must not be null. The structure is assigned
   * before setEditSize so it receives its maximum draw size.
   */
  public synchronized void setContext(GStructure structure, GElementFactory factory, Dimension dimension) {

    this.structure = structure;
    this.factory = factory;
    
    // Event handling is enabled only when both the structure and the factory are present.
    setEditSize(dimension);

    hasContext = false;
    
    if (structure != null && factory != null) {
      hasContext = true;
    }
    
    elementSelector.setStructure(structure);
  
    // Unfinished creations are dropped so they are not carried over to the new structure.
    interruptTools();
  }

  public Rectangle2D getEditSize() {
    return allArea;
  }

  /**
   * Resizes the shared rectangle in place; the structure, when present, gets a new rectangle of
   * the same size.
   */
  public void setEditSize(Dimension dimension) {
    allArea.width = dimension.width;
    allArea.height = dimension.height;

    if (structure != null) {
      // The structure gets a new rectangle, not allArea itself.
      structure.setMaxDrawSize(new Rectangle2D.Double(0.0, 0.0, dimension.width, dimension.height));
    }


  }

  /**
   * Non-positive and NaN heights are ignored, keeping the previous grid size; setGridWidth does
   * the same for widths.
   */
  public void setGridHeight(double height) {
    if (height > 0.0) {
      gridHeight = height;
    }
  }
  public void setGridSnapON(boolean gridOn){
     isGridSnapON = gridOn;
  }

  public void setGridWidth(double width) {
    if (width > 0.0) {
      gridWidth = width;
    }
  }

  // values above 100 select the same mode in continue mode
  public void setMode(int mode) {
    // For example 101 gives MODE_SELECT with continue mode; 1 gives MODE_SELECT without it.
    if(mode>100) {
      currentMode = mode - 100;
      isContinueMode = true;
    }else {
      currentMode = mode;
      isContinueMode = false;
    }
    // Changing the mode drops any half-built element.
    interruptTools();
  }


  public int checkMode() {
    return currentMode;
  }

  public void setMultiSelectMode(boolean multiSelectOn) {
    isMultiSelectMode = multiSelectOn;
  }

  /**
   * A new type drops unfinished creations and, with a context, clears the selection.
   */
  public void setType(String type) {
    currentType = type;
    interruptTools();
    if(hasContext) {
      structure.deselectAll();
    }
  }


  /**
   * Rounds to the nearest grid line, with halves rounding up. For non-negative x and grid 10: 14
   * gives 10, 15 gives 20 and 20 stays 20.
   */
  private double snapX(double x) {
    double slideX = x % gridWidth;
    
    if (slideX == 0.0) return x;

    // slideX is the distance past the lower grid line; below half a cell it snaps down, otherwise
    // up.
    if (slideX < gridWidth / 2.0) {
      return x - slideX;
    }
    return x + (gridWidth - slideX);
  }

  /**
   * Same rounding as snapX, using gridHeight.
   */
  private double snapY(double y) {
    double slideY = y % gridHeight;
    if (slideY == 0.0) return y;
    if (slideY < gridHeight / 2.0) {
      return y - slideY;
    }
    return y + (gridHeight - slideY);
  }

}
