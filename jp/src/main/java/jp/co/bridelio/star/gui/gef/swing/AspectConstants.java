package jp.co.bridelio.star.gui.gef.swing;

/**
 * Aspect numbers sent by the models (ModelImpl.AspectWrapper.getAspectInt()):
 * <ul>
 * <li>1 shape added to the canvas, 3 shape removed, 61 shape taken off the canvas into a group</li>
 * <li>2 moved, 42 moved following an anchor, 11 select state changed, 13 name set</li>
 * <li>14 end anchored, 21/22 handles created/removed, 31 resized, 41 reshaped by a handle</li>
 * <li>51/52 shapes grouped/ungrouped, 62 anchors removed, 63 anchor added</li>
 * </ul>
 */
public interface AspectConstants {
}
