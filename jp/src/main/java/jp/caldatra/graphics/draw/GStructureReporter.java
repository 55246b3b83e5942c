/*
 * Prints a console line for each change event that a GStructure reports, such as elements added,
 * removed, moved, resized or selected. The constructor builds one inner listener and hands it to
 * the structure through setReportingListener. Every handler of that listener reads the shared
 * isReportPrintON flag and prints nothing while it is false. dispose asks the structure to remove
 * the listener and then drops both references, so the reporter cannot be used afterwards.
 */
package jp.caldatra.graphics.draw;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class GStructureReporter {

    private GStructure structure;
    private MyStructureListener myListener;
    /**
     * Shared by every handler in MyStructureListener. It starts true, so events print from
     * construction until setReportON(false) is called.
     */
    private boolean isReportPrintON = true;

    /**
     * Each handler tags its line with the event name, and most print the element's getName(). The
     * Vector handlers print one line per entry, together with that entry's index.
     */
    private class MyStructureListener implements GStructureListener {

        MyStructureListener() {
            super();
        }

        public void elementAdded(GElement e) {
            if (isReportPrintON) {
                System.out.println("elementAdded, element=" + e.getName());
            }
        }

        public void elementCreated(GElement e) {
            if (isReportPrintON) {
                System.out.println("elementCreated, element class=" + e.getClass().getName());
            }
        }

        public void elementDeselected(GElement e) {
            if (isReportPrintON) {
                System.out.println("elementDeselected, element=" + e.getName());
            }
        }

        public void resetList(Vector v) {
            if (isReportPrintON) {
                System.out.println("elementDeselected, element=");
            }
        }

        /**
         * The instanceof tests run in order and each match overwrites newPoint, so a later type
         * wins: an element that is both GFramed and GLink reports its represent position. An
         * element that matches none of the tests reports (0.0, 0.0).
         */
        public void elementMoved(GElement e, Point2D.Double prevpoint) {
            if (isReportPrintON) {
                String str = "elementMoved, moved=" + e.getName() + " ";

                Point2D.Double newPoint = new Point2D.Double(0.0, 0.0);
                if (e instanceof GFramed) {
                    newPoint = ((GFramed)e).getFramePosition();
                }
                if (e instanceof GPointed) {
                    newPoint = ((GPointed)e).getPoint();
                }
                if (e instanceof GLink) {
                    newPoint = ((GLink)e).getRepresentPosition();
                }
                if (e instanceof GEditPoint) {
                    newPoint = ((GEditPoint)e).getPosition();
                }

                str += "prevpoint=" + prevpoint.toString() + " newPoint=" + newPoint.toString();
                System.out.println(str);
            }
        }

        public void elementRemoved(GElement e) {
            if (isReportPrintON) {
                System.out.println("elementRemoved, element=" + e.getName());
            }
        }

        public void elementResized(GElement e, Rectangle2D.Double prevBounds) {

            if (isReportPrintON) {
                String str = "elementResized, resized=" + e.getName() + " ";

                // Stays an all-zero rectangle unless the element is GFramed or GPointed. A
                // GPointed element gives a zero-size rectangle at its point, and because that test
                // runs second it replaces any frame bounds.
                Rectangle2D.Double newBounds = new Rectangle2D.Double(0.0, 0.0, 0.0, 0.0);
                if (e instanceof GFramed) {
                    newBounds = ((GFramed)e).getFrameBounds();
                }
                if (e instanceof GPointed) {
                    Point2D.Double p = ((GPointed)e).getPoint();
                    newBounds = new Rectangle2D.Double(p.x, p.y, 0.0, 0.0);
                }

                str += "prevbounds=" + prevBounds.toString() + " newBounds=" + newBounds.toString();
                System.out.println(str);
            }

        }

        public void elementSelected(GElement e) {
            // A null element is skipped without printing.
            if (e != null)
                if (isReportPrintON) {
                    System.out.println("elementSelected, element=" + e.getName());
                }
        }

        /**
         * A null vector is skipped. Each entry must be a GElement, or the cast throws
         * ClassCastException.
         */
        public void elementsSelected(Vector elements) {
            if (elements != null)
                if (isReportPrintON) {
                    for (int i = 0; i < elements.size(); i++) {
                        GElement e = (GElement)elements.elementAt(i);
                        System.out.println("elementSelected, element=" + e.getName());
                    }
                }
        }

        public void elementsAdded(Vector elements) {
            if (isReportPrintON) {
                for (int i = 0; i < elements.size(); i++) {
                    GElement e = (GElement)elements.elementAt(i);
                    System.out.println("elementsAdded, elements(" + i + ")=" + e.getName());
                }
            }
        }

        public void elementsAddedAndRemoved(Vector added, Vector removed) {

            if (isReportPrintON) {

                for (int i = 0; i < added.size(); i++) {
                    GElement e = (GElement)added.elementAt(i);
                    System.out.println("elementsAddedAndRemoved, added(" + i + ")=" + e.getName());
                }

                for (int i = 0; i < removed.size(); i++) {
                    GElement e = (GElement)removed.elementAt(i);
                    System.out.println("elementsAddedAndRemoved, removed(" + i + ")=" + e.getName());
                }

            }

        }

        /**
         * deltas is read at the same index as elements, so it needs at least as many entries; a
         * shorter vector throws ArrayIndexOutOfBoundsException. Each delta must be a
         * Point2D.Double.
         */
        public void elementsMoved(Vector elements, Vector deltas) {

            if (isReportPrintON) {

                for (int i = 0; i < elements.size(); i++) {
                    GElement e = (GElement)elements.elementAt(i);
                    Point2D.Double delta = (Point2D.Double)deltas.elementAt(i);

                    System.out.println("elementsMoved, elements(" + i + ")=" + e.getName() + ", " + delta.toString());
                }

            }
        }

        public void elementsPasted(Vector gelements) {

            if (isReportPrintON) {
                for (int i = 0; i < gelements.size(); i++) {
                    GElement e = (GElement)gelements.elementAt(i);
                    System.out.println("elementsPasted, elements(" + i + ")=" + e.getName());
                }
            }

        }

        /**
         * Ignored: prints nothing even while reporting is on.
         */
        public void elementsAutoLayout(Dimension canvasSize,
                                       Vector gelements,
                                       Vector points,
                                       Vector gpoints,
                                       Vector apoints) {
        }

        /**
         * Also ignored; the single-argument elementsPasted does the printing.
         */
        public void elementsPasted(Vector pastedOne,  Dimension newCanvasSize ){}

        public void elementsRemoved(Vector gelements) {

            if (isReportPrintON) {
                for (int i = 0; i < gelements.size(); i++) {
                    GElement e = (GElement)gelements.elementAt(i);
                    System.out.println("elementsRemoved, elements(" + i + ")=" + e.getName());
                }
            }

        }

        public void reformSquareLinesBegan(GElement e) {

            if (isReportPrintON) {
                System.out.println("reformSquareLinesBegan, element=" + e.getName());
            }

        }

        public void reformSquareLinesEnded(GElement e) {

            if (isReportPrintON) {
                System.out.println("reformSquareLinesEnded, element=" + e.getName());
            }

        }

        public void eventGroupBegan(GElement e) {

            if (isReportPrintON) {
                System.out.println("eventGroupBegan, element=" + e.getName());
            }

        }

        public void eventGroupEnded(GElement e) {

            if (isReportPrintON) {
                System.out.println("eventGroupEnded, element=" + e.getName());
            }

        }

        /**
         * Prints the element once, then one line per entry of ifrom, and each entry must be an
         * Integer.
         */
        public void squareLinesDirectionChanged(GElement element, Vector ifrom) {

            if (isReportPrintON) {
                System.out.println("squareLinesDirectionChanged, element=" + element.getName());

                for (int i = 0; i < ifrom.size(); i++) {
                    Integer ii = (Integer)ifrom.elementAt(i);
                    System.out.println("squareLinesDirectionChanged, direction(" + i + ")=" + ii.intValue());
                }

            }

        }

    }

    /**
     * Registers the listener at once, so events start printing as soon as the reporter exists.
     */
    public GStructureReporter(GStructure kst) {
        structure = kst;
        myListener = new MyStructureListener();
        kst.setReportingListener(myListener);
    }

    /**
     * After this call both fields are null, so a second dispose throws NullPointerException.
     */
    public void dispose() {
        structure.removeStructureListener(myListener);
        myListener = null;
        structure = null;
    }

    /**
     * Only gates printing; the listener stays attached either way.
     */
    public void setReportON(boolean mode) {
        isReportPrintON = mode;
    }

}
