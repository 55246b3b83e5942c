/*
 * Keeps a private copy of the structure's selection, updated by a listener registered on the
 * structure, and edits the structure through it. Copying stores copies of the selected elements in
 * static vectors shared by every editor. It also stores the group members and container targets
 * those copies enclose, and copies of links whose targets all lie inside that set. Pasting copies
 * the stored copies again, centres them in the given bounds and shifts them further on each repeat
 * into the same bounds. Nothing is pasted until copySelecteds or cutSelecteds has stored
 * something. After dispose the editor can't be used.
 */
package jp.caldatra.graphics.draw;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ListIterator;
import java.util.Vector;

/*******************************************************************************
 * This class enables to select, copy, paste and remove elements of
 * GStructure.
 ******************************************************************************/
public class GStructureEditor {

  // ----------------------------------------------------------- instance fields

  //selected elements in structure
  private GStructure structure;
  /**
   * Changed only by the listener callbacks. It is handed out as a clone, so callers can't alter
   * it.
   */
  private Vector selecteds = new Vector();
  private MyStructureListener myListener;
  // ------------------------------------------------------------ static fields

  private static Vector copiedSelecteds = new Vector();
  /**
   * Link copies whose targets are the copied elements or earlier copied links, not the originals.
   */
  private static Vector copiedLinks = new Vector();
  private static Vector copiedGroupTargets = new Vector();
  private static Vector copiedContainerTargets = new Vector();
  /**
   * Together with samePasteAreaCnt this cascades repeated pastes: each paste into bounds equal to
   * the previous one adds 10 to both offsets, so the third such paste is shifted by 20.
   */
  private Rectangle2D.Double prevPasteArea = null;
  private int samePasteAreaCnt = 0;
  private final double SAME_PASTE_OFFSET = 10;


  /**
   * Specify structure to edit.
   **/
  public GStructureEditor(GStructure structure) {
    this.structure = structure;
    myListener = new MyStructureListener();
    // Without this registration selecteds stays empty and every editing method returns early.
    structure.addStructureListener(myListener);
  }

  private class MyStructureListener extends GStructureAdapter {
    public void elementDeselected(GElement gel) {
      selecteds.remove(gel);
    }
    public void elementSelected(GElement gel) {
      // A single selection replaces the whole set, and a null element just clears it.
      if (selecteds.size() > 0) selecteds.removeAllElements();
      if (gel != null) selecteds.add(gel);
    }

    public void elementsSelected(Vector gels) {
      if (selecteds.size() > 0) selecteds.removeAllElements();
      for (int i = 0; i < gels.size(); i ++) {
        selecteds.add((GElement) gels.elementAt(i));
      }
    }
  } // MyStructureListener


  /**
   * Copies the selection into the shared static clipboard. Targets are collected from the
   * originals before the copies exist, then again from the copies. Both "surround" vectors are
   * filled in the same order (selected, group targets, container targets).
   * createSurroundedLinksCopies maps an original to its copy by equal index, so this order must be
   * kept in both.
   */
  public void copySelecteds() {
    if (selecteds.size() < 1) return;
    Vector tmpGroupTarget = getGroupTargets(selecteds);
    Vector tmpContainerTarget = getContainerTargets(selecteds);

    copiedSelecteds.clear();
    GElement gel, gelCopy;
    for (int i = 0; i < selecteds.size(); i ++) {
      gel = (GElement) selecteds.get(i);
      gelCopy = gel.createCopy();
      copiedSelecteds.add(gelCopy);
    }

    copiedGroupTargets.clear();
    copiedGroupTargets = getGroupTargets(copiedSelecteds);

    copiedContainerTargets.clear();
    copiedContainerTargets = getContainerTargets(copiedSelecteds);

    Vector orgSurroundS = new Vector();
    orgSurroundS.addAll(selecteds);
    orgSurroundS.addAll(tmpGroupTarget);
    orgSurroundS.addAll(tmpContainerTarget);
    Vector copySurroundS = new Vector();
    copySurroundS.addAll(copiedSelecteds);
    copySurroundS.addAll(copiedGroupTargets);
    copySurroundS.addAll(copiedContainerTargets);

    copiedLinks.clear();
    copiedLinks = createSurroundedLinksCopies(orgSurroundS, copySurroundS, structure.getLinks());
    // A new clipboard starts the paste cascade at zero offset again.
    releasePrevPasteArea();
  } // copySelecteds()


  /**
   * Groups the selected elements, or releases the group if a single group is
   * selected.
   **/
  public void createOrReleaseGroup() {
    if (selecteds.size() < 1) return;
    GElement gel0;
    Rectangle2D redrawArea = null;

    // A single selected element that isn't a GGroup makes this method do nothing.
    if (selecteds.size() == 1) {
      if (selecteds.elementAt(0) instanceof GGroup) {
      // release group
        GGroup grp0 = (GGroup) selecteds.elementAt(0);
        Vector members = grp0.getMembers();
        // Each select and deselect returns an area, and the union of these areas is repainted once
        // at the end.
        redrawArea = GUtil.union(structure.deselect(grp0), redrawArea);
        structure.remove(grp0); // release grouped elements
        for (int i = 0; i < members.size(); i ++) {
          GElement member = (GElement) members.elementAt(i);
          redrawArea = GUtil.union(structure.select(member), redrawArea);
        }
        structure.notifyRepaint(redrawArea);
      }
    }
    else {
      //create group
      for (int i = 0; i < selecteds.size(); i ++) {
      // Whether GGroupTarget, GContainer(shouldn't) or GLink
        gel0 = (GElement) selecteds.elementAt(i);
        // Any element that isn't a GGroupTarget, or a basic atom held in a GContainableAtom,
        // aborts grouping before the structure is changed.
        if (! (gel0 instanceof GGroupTarget) ) return;
        if (gel0 instanceof GBasicAtom) {
          GBasicAtom ga0 = (GBasicAtom) gel0;
          if (ga0.getContainer() instanceof GContainableAtom) return;
        }
      } //for
      GGroup grp0 = new GGroup(selecteds);
      structure.add(grp0);
      // Iterating a clone keeps the loop stable if deselecting shrinks selecteds through the
      // listener.
      Vector selectedsTmp = (Vector) selecteds.clone();
      for (int i = 0; i < selectedsTmp.size(); i ++) {
        GElement member = (GElement) selectedsTmp.elementAt(i);
        redrawArea = GUtil.union(structure.deselect(member), redrawArea);
      }
      redrawArea = GUtil.union(structure.select(grp0), redrawArea);
      structure.notifyRepaint(redrawArea);
    }
  } // createOrReleaseGroup()


  /**
   * For each link in orgLinks, each target is translated to its copy by position: its index in
   * orgSurroundS selects the same index in copySurroundS. A target that is itself a link maps to
   * that link's copy, but only if that link was copied earlier in this loop. orgLinkIndex runs
   * parallel to copyLinks for that lookup. For example, link A at index 0 joins two copied boxes
   * and is copied. Link B at index 1 joins A to a copied box and gets A's copy as a target. A link
   * that targets a later link, or anything outside the set, is not copied.
   */
  private Vector createSurroundedLinksCopies(Vector orgSurroundS, Vector copySurroundS, Vector orgLinks) {
    Vector copyLinks = new Vector();
    Vector orgLinkIndex = new Vector();
    GLink orgLink;
    int i, j, k;
    for (i = 0; i < orgLinks.size(); i ++) {
      try {
        orgLink = (GLink) orgLinks.elementAt(i);
        int nTarget = orgLink.targetSize();
        GLinkTarget target;

        GLinkTarget newTarget[] = new GLinkTarget[nTarget];
        boolean notSurrounded = false;
        for (j = 0; j < nTarget; j ++) {
          target = orgLink.getTargetAt(j);
          int targetIndexS = orgSurroundS.indexOf(target);
          if (targetIndexS <= -1) { // target is not in surrounded selecteds

            int targetIndexL = orgLinks.indexOf(target);
            if (targetIndexL <= -1) { //target is not in links
              notSurrounded = true;
              break;
            }
            else { // If original link is copied?
              int tmpCopyIndex = -1;
              for (k = 0; k < orgLinkIndex.size(); k ++ ) {
                int tmp = ((Integer) orgLinkIndex.elementAt(k)).intValue();
                if (tmp == targetIndexL) {
                  tmpCopyIndex = k;
                  break;
                }
              }

              if (tmpCopyIndex > -1) {
                newTarget[j] = (GLinkTarget) copyLinks.elementAt(tmpCopyIndex);
                continue;
              }
              else {
                // The link is already rejected here, but the remaining targets are still resolved.
                notSurrounded = true;
                continue;
              }
            }
          }
          newTarget[j] = (GLinkTarget) copySurroundS.elementAt(targetIndexS);
        } // for target

       // If all targets of link is surrounded, create copy link.
        if (!notSurrounded) {
          GLink linkCopy = (GLink) orgLink.createCopy();

          GLinkedShape linkedShape = linkCopy.getGLinkedShape();

          GLinkPositionInfo lpi;
          GLinkedLineIndex lineIndex;
          for (j = 0; j < nTarget; j ++) {
            lineIndex = linkedShape.getGLinkedLineIndexAt(j);
            // A target attached via a line index keeps that index, and any other target keeps its
            // position info.
            if (lineIndex != null) {
              linkCopy.setTargetAt(newTarget[j], j, lineIndex);
            }
            else {
              lpi = linkedShape.getTargetLinkPositionInfoAt(j);
              linkCopy.setTargetAt(newTarget[j], j, lpi);
            }
          } // for
          // Called once, after every target has been set.
          linkCopy.setupAfterAllTargetsSetted();
          copyLinks.add(linkCopy);
          orgLinkIndex.add(new Integer(i));
        }
      }
      catch(Exception ex) {
        // A failing link is only reported, and the loop goes on with the next link.
        System.err.println("createSurroundedLinksCopies(), catch Exception:" + ex.getMessage());
        ex.printStackTrace();
      }
    } //for i
    return copyLinks;
  } // createSurroundedLinksCopies()


  /**
   * Cut selected elements and its surrounded links.
   * If there is no selected element, this method does nothing.
   **/
  public void cutSelecteds() {
    if (selecteds.size() < 1) return;
    // The copy must come first, since removal empties the selection and takes the elements out of
    // the structure.
    this.copySelecteds();
    this.removeSelecteds();
    releasePrevPasteArea();
  } // cutSelecteds()


  public void dispose() {
    structure.removeStructureListener(myListener);
    myListener = null;
    structure = null;
    // The static clipboard is left untouched, so other editors can still paste it.
    selecteds.clear();
    selecteds = null;
    prevPasteArea = null;
  }


  /**
   * Collects the targets of each GContainer in elements, one level deep. Targets' own targets are
   * not followed.
   */
  private Vector getContainerTargets(Vector elements) {
    GContainer container;
    Vector targets;
    Vector containers = new Vector();

    for (int i = 0; i < elements.size(); i ++) {
      GElement gel = (GElement) elements.elementAt(i);
      if (gel instanceof GContainer) {
        container = (GContainer) gel;
        targets = container.getTargets();
        containers.addAll(targets);
      }
    }
    return containers;
  } // getContainerTargets(Vector elements)


  /**
   * Return the copied elements.
   **/
  public static Vector getCopies() {
    // Shallow clone: the vector is new, but its elements are the clipboard's own objects.
    return (Vector) copiedSelecteds.clone();
  }


  /**
   * Collects each group's members plus the targets of members that are GContainableAtoms. Nested
   * groups are not expanded further.
   */
  private Vector getGroupTargets(Vector elements) {
    GGroup group;
    GContainableAtom container;
    Vector members;
    Vector targets;
    Vector groups = new Vector();
    GElement gel2;

    for (int i = 0; i < elements.size(); i ++) {
      GElement gel = (GElement) elements.elementAt(i);

      if (gel instanceof GGroup) {
        group = (GGroup) gel;
        members = group.getMembers();
        groups.addAll(members);

        for (int j = 0; j < members.size(); j ++) {
          gel2 = (GElement) members.elementAt(j);
          if (gel2 instanceof GContainableAtom) {
            container = (GContainableAtom) gel2;
            targets = container.getTargets();
            groups.addAll(targets);
          }
        }
      }
    }
    return groups;
  } // getGroupTargets(Vector elements)


  /**
   * Return the selected elements.
   **/
  public Vector getSelecteds() {
    return (Vector) selecteds.clone();
  }


  /**
   * Offset specified elements.
   */
  private void offset(Vector elements, double dx, double dy) {
    GElement gel;
    GFramed gframed;
    GPointed gpointed;
    Point2D.Double pos, pnt;

    // An element that is both GFramed and GPointed is shifted both ways, and each element is
    // updated after its move.
    for (int i = 0; i < elements.size(); i ++) {
      gel = (GElement) elements.elementAt(i);
      if (gel instanceof GFramed) {
        gframed = (GFramed) gel;
        pos = gframed.getFramePosition();
        gframed.setFramePosition(pos.x + dx, pos.y + dy);
      }
      if (gel instanceof GPointed) {
        gpointed = (GPointed) gel;
        pnt = gpointed.getPoint();
        gpointed.setPoint(pnt.x + dx, pnt.y + dy);
      }
      gel.update();
    }
  }


  /**
   * Put copies to box specified size and location.
   * This method can offset position of paste.
   * Note that if the paste area isn't the same as the previous, the offset of
   * paste returns to zero.
   **/
  public void pasteCopies(Rectangle2D.Double pasteBounds) {
    // Pastes fresh copies of the clipboard, so the clipboard stays intact for later pastes.
    if (copiedSelecteds.size() < 1) return;
    structure.deselectAll();

    // The counter grows only while consecutive pastes use equal bounds, and any other bounds reset
    // it to zero.
    if (prevPasteArea == null) {
      samePasteAreaCnt = 0;
    }
    else if(prevPasteArea.equals(pasteBounds)){
      samePasteAreaCnt ++;
    }
    else {
      samePasteAreaCnt = 0;
    }

    Vector copiedCopiedSelecteds = new Vector();
    GElement gel, gelCopy;
    for (int i = 0; i < copiedSelecteds.size(); i ++ ) {
      gel = (GElement) copiedSelecteds.get(i);
      gelCopy = gel.createCopy();
      copiedCopiedSelecteds.add(gelCopy);
    }

    Vector copiedCopiedGroupTargets = getGroupTargets(copiedCopiedSelecteds);
    Vector copiedCopiedContainerTargets = getContainerTargets(copiedCopiedSelecteds);

    // Built in the same order as in copySelecteds, so copiedLinks can be remapped onto the new
    // copies by index.
    Vector copiedSurroundS = new Vector();
    copiedSurroundS.addAll(copiedSelecteds);
    copiedSurroundS.addAll(copiedGroupTargets);
    copiedSurroundS.addAll(copiedContainerTargets);
    Vector copiedCopiedSurroundS = new Vector();
    copiedCopiedSurroundS.addAll(copiedCopiedSelecteds);
    copiedCopiedSurroundS.addAll(copiedCopiedGroupTargets);
    copiedCopiedSurroundS.addAll(copiedCopiedContainerTargets);

    Vector copiedCopiedLinks = createSurroundedLinksCopies(copiedSurroundS, copiedCopiedSurroundS, copiedLinks);

    Vector elements = new Vector();
    elements.addAll(copiedCopiedGroupTargets);
    elements.addAll(copiedCopiedSelecteds);
    elements.addAll(copiedCopiedContainerTargets);
    elements.addAll(copiedCopiedLinks);

    // The extent of the clipboard as copied, before any shift, taken over the selected copies and
    // the new links.
    Rectangle2D.Double copyGroupArea = null;
    for (int i = 0; i < copiedSelecteds.size(); i ++) {
      gel = (GElement) copiedSelecteds.get(i);
      copyGroupArea = GUtil.union(copyGroupArea, gel.getRepaintBounds());
    }
    for (int i = 0; i < copiedCopiedLinks.size(); i ++) {
      GLink glink = (GLink) copiedCopiedLinks.get(i);
      copyGroupArea = GUtil.union(copyGroupArea, glink.getRepaintBounds());
    }

    double samePasteOffset = samePasteAreaCnt * SAME_PASTE_OFFSET;

    // This centres that extent in pasteBounds. For example, with bounds x=100, width=200 and
    // extent x=10, width=50, offsetX = 100 + 75 - 10 = 165. The extent moves to 175–225, centred
    // in 100–300, and a second paste into the same bounds adds 10.
    double offsetX = (pasteBounds.x + ((pasteBounds.width - copyGroupArea.width) / 2) - copyGroupArea.x) + samePasteOffset;
    double offsetY = (pasteBounds.y + ((pasteBounds.height - copyGroupArea.height) / 2) - copyGroupArea.y) + samePasteOffset;

    // Links are not shifted here; they are updated below and recomputed from their moved targets.
    offset(copiedCopiedSelecteds, offsetX, offsetY);
    offset(copiedCopiedContainerTargets, offsetX, offsetY);

    copyGroupArea = null;
    for (int i = 0; i < copiedCopiedSelecteds.size(); i ++) {
      gel = (GElement) copiedCopiedSelecteds.get(i);
      copyGroupArea = GUtil.union(copyGroupArea, gel.getRepaintBounds());
    }
    for (int i = 0; i < copiedCopiedLinks.size(); i ++) {
      GLink glink = (GLink) copiedCopiedLinks.get(i);
      glink.update();
      copyGroupArea = GUtil.union(copyGroupArea, glink.getRepaintBounds());
    }

    Dimension newBounds = null;
    Rectangle2D structureBounds = structure.getMaxDrawSize();
    // When the pasted extent leaves the drawing size, the size grows to cover its right and bottom
    // edges plus 10. A negative coordinate is pushed 5 past zero: an extent at x=-20 shifts by 25.
    if ( ! structureBounds.contains(copyGroupArea)) {
      double bx = (copyGroupArea.x >= 0) ? copyGroupArea.x : 0;
      double by = (copyGroupArea.y >= 0) ? copyGroupArea.y : 0;

      double bw = Math.max(structureBounds.getWidth(), copyGroupArea.width + bx);
      double bh = Math.max(structureBounds.getHeight(), copyGroupArea.height + by);
      newBounds = new Dimension((int) (bw + 10), (int) (bh + 10));

      if (copyGroupArea.x < 0) bx = -copyGroupArea.x + 5; else bx = 0;
      if (copyGroupArea.y < 0) by = -copyGroupArea.y + 5; else by = 0;
      offset(copiedCopiedSelecteds, bx, by);
      offset(copiedCopiedContainerTargets, bx, by);
    }

    // newBounds stays null when the pasted elements fit the current size.
    structure.paste(elements, newBounds, false);

    Rectangle2D redrawArea = null;
    for (int i = 0; i < copiedCopiedSelecteds.size(); i ++) {
      gel = (GElement) copiedCopiedSelecteds.get(i);
      // Per-element notification is suppressed here, and one notifyChangeSelected follows the
      // whole batch.
      redrawArea = GUtil.union(structure.select(gel, false, false, false), redrawArea);
    }

    redrawArea = GUtil.union(structure.highlightChainedLinks(), redrawArea);
    structure.notifyRepaint(redrawArea);
    structure.notifyChangeSelected();

    // A clone is stored, so a caller changing pasteBounds later can't alter the comparison.
    prevPasteArea = (Rectangle2D.Double) pasteBounds.clone();
  } // pasteCopies(Rectangle2D.Double pasteBounds)


  public void releasePrevPasteArea() {
    prevPasteArea = null;
  }


  /**
   * Remove selecteds and its surrounded links.
   **/
  public void removeSelecteds() {
    if (selecteds.size() == 0) return;

    Vector selectedCopy = (Vector) selecteds.clone();

    // Inserts each GContainableAtom's targets into the copy just before the atom itself.
    ListIterator it = selectedCopy.listIterator();
    while (it.hasNext()) {

      GElement gel = (GElement) it.next();
      if (gel instanceof GContainableAtom) {
        GContainableAtom ca = (GContainableAtom) gel;
        Vector targets = ca.getTargets();
        // Trace for [A]: next() returns A; previous() puts the cursor before A; adding t1 and t2
        // gives [t1, t2, A] with the cursor still before A; next() steps past A again, so inserted
        // targets are never revisited.
        it.previous();
        for (int i = 0; i < targets.size(); i ++) {
          it.add(targets.elementAt(i));
        }
        it.next();
      }
    } // while

    // Group members and their targets are added too, so removing a group removes what it holds.
    for (int i = 0; i < selecteds.size(); i ++ ) {
      GElement grp0 = (GElement) selecteds.elementAt(i);
      if (grp0 instanceof GGroup) {
        Vector v = ((GGroup) grp0).getMembers();
        for (int j = 0; j < v.size(); j ++ ) {
          GElement t0 = (GElement) v.elementAt(j);
          if (t0 instanceof GContainableAtom) {
            selectedCopy.addAll( ((GContainableAtom) t0).getTargets());
          }
          selectedCopy.addElement(t0);
        }
      }
    }

    structure.remove(selectedCopy); // Remove all selecteds including inner Target.
  } // removeSelecteds()


} // GStructureEditor
