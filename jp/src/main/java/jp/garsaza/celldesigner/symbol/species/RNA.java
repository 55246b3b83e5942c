/*
 * Draws and hit-tests the RNA species symbol: a parallelogram whose two sides slope at 45 degrees
 * (each side shifts by the full height), or a rounded box when isInSBGNViewer() is true.
 * setSymbolBounds derives all of the geometry (inner shape, larger active outline, active fill
 * ring, eight edge points, shade area), and the hit-test, bounds and draw methods only read it. So
 * setSymbolBounds must run before any of them, and setPaintScheme before drawInner. Bounds that
 * are not wider than tall set the NG flag, and the symbol is then drawn as a plain grey box with
 * no active edge.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSbgnViewerSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class RNA extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesShadeSymbol, SpeciesSbgnViewerSymbol {
    public static final String CODENAME = "RNA";

    /**
     * Read by drawInner only in the SBGN viewer branch, where the shade area is filled between the
     * body fill and its edge.
     */
    private boolean isDrawShade = false;

    static final Color NG_COLOR = new Color(0xEEEEEE);

    // set when the bounds are not wider than tall, so the parallelogram can't be drawn
    private boolean isNG = false;

    private Polygon inner = new Polygon();
    private Polygon active = new Polygon();
    private Polygon activeFill = new Polygon();

    /**
     * Eight edge points: even indices are the parallelogram corners and odd indices the midpoints
     * of the edges between them, filled by calcPoints.
     */
    protected Point2D.Double[] points = new Point2D.Double[8];

    private PaintScheme painter = null;

    private static final double ROUND_RADIUS = 10.0;

    /**
     * These viewer shapes stay null until setSymbolBounds runs while isInSBGNViewer() is true, so
     * viewer-mode hit tests and bounds calls before that would dereference null.
     */
    RoundRectangle2D.Double viewerinner;
    RoundRectangle2D.Double viewera;
    RoundRectangle2D.Double vieweraf;
    Rectangle2D.Double rect;

    public RNA() {
        for ( int i = 0; i < points.length; i++ ) {
            points[i] = new Point2D.Double();
        }
    }

    @Override
    public String getCode() {
        return CODENAME;
    }

    @Override
    public int pointsSize() {
        return points.length;
    }

    /**
     * Returns the live array, so callers see every later update made by setSymbolBounds.
     */
    @Override
    public Point2D.Double[] getEdgePoints() {
        return points;
    }

    @Override
    public boolean isProtein() {
        return false;
    }
    @Override
    public boolean isGene() {
        return false;
    }
    @Override
    public boolean isRNA() {
        return true;
    }
    @Override
    public boolean isAntiSenseRNA() {
        return false;
    }

    @Override
    public Dimension defaultSize() {
        // 90 by 25 is wider than tall, so a default-sized symbol never hits the NG case.
        return new Dimension(90, 25);
    }

    @Override
    public boolean inShape(double x, double y, boolean isActive) {
        // The active shape is the enlarged outline built in setSymbolBounds, so selection hits
        // land a few pixels outside the visible body.
        if ( isActive ) {
            if ( isInSBGNViewer() ) {
                return viewera.contains(x, y);
            }
            return active.contains(x, y);
        }

        if ( isInSBGNViewer() ) {
            return getRoundAreaForSBGNView(viewerinner).contains(x, y);
        }

        return inner.contains(x, y);
    }

    @Override
    public boolean inInner(double x, double y) {
        if ( isInSBGNViewer() ) {
            return getRoundAreaForSBGNView(viewerinner).contains(x, y);
        }
        return inner.contains(x, y);
    }

    @Override
    public void setSymbolBounds(double x, double y, double w, double h) {

        // A slant equal to the height needs width greater than height; with h >= w the
        // bottom-right corner x + w - h falls at or left of the bottom-left corner x, so the shape
        // folds over itself.
        if ( h >= w ) {
            isNG = true;
        } else {
            isNG = false;
        }

        inner = createPolygon(x, y, w, h);
        calcPoints(x, y, w, h);
        // The active outline grows by 8 horizontally and 4 vertically per side, and because
        // createPolygon uses the passed height as the slant, its sides stay at 45 degrees around
        // the larger box.
        active = createPolygon(x - 8, y - 4,
                w + 16, h + 8);

        activeFill = createPolygon(x - 3, y - 3,
                w + 6, h + 6);


        // shade covers the bottom quarter of the shape
        Rectangle2D.Double rectTemp = new Rectangle2D.Double(x, y, w, h * 0.75);

        // Removing the top 75% of the box from the body leaves only the lower strip as the shade
        // area.
        this.shapeShade = new Area(inner);
        Area areaTwo = new Area(rectTemp);
        shapeShade.subtract(areaTwo);

        if ( isInSBGNViewer() ) {
            viewerinner = new RoundRectangle2D.Double();
            viewera = new RoundRectangle2D.Double();
            vieweraf = new RoundRectangle2D.Double();

            rect = new Rectangle2D.Double();

            viewerinner.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
            viewera.setRoundRect(x - 4, y - 4, w + 8, h + 8, ROUND_RADIUS + 8, ROUND_RADIUS + 8);
            vieweraf.setRoundRect(x - 3, y - 3, w + 6, h + 6, ROUND_RADIUS + 6, ROUND_RADIUS + 6);

            rect.setFrame(x, y, w, h);

            // calcPoints has already filled the points above, so the edge points hold values in
            // both modes before GUtil2.setEdgePoints is given the rounded geometry.
            GUtil2.setEdgePoints(rect, viewerinner, points);

            this.shapeShade = getRoundAreaForSBGNView(viewerinner);
            shapeShade.subtract(areaTwo);

            // The rounded box is valid for any aspect ratio, so viewer mode never uses the NG
            // fallback.
            isNG = false;

        }

    }

    protected Polygon createPolygon(double x, double y, double width, double height) {
        return createPolygon((int) x, (int) y, (int) width, (int) height);
    }

    /**
     * Coordinates are truncated to int because Polygon stores integer vertices; the fifth vertex
     * repeats the first. Example x=0, y=0, w=90, h=25 gives (25,0), (0,25), (65,25), (90,0),
     * (25,0).
     */
    protected Polygon createPolygon(int x, int y, int width, int height) {
        Polygon inner = new Polygon();

        inner.addPoint(x + height, y);
        inner.addPoint(x, y + height);
        inner.addPoint(x + width - height, y + height);
        inner.addPoint(x + width, y);
        inner.addPoint(x + height, y);

        return inner;
    }

    /**
     * Uses the same truncated corners as createPolygon so the edge points lie exactly on the drawn
     * outline. For 0,0,90,25 the midpoints are points[1]=(12.5,12.5), points[3]=(32.5,25),
     * points[5]=(77.5,12.5) and points[7]=(57.5,0).
     */
    protected void calcPoints(double xD, double yD, double wD, double hD) {
        int x = (int) xD;
        int y = (int) yD;
        int width = (int) wD;
        int height = (int) hD;

        points[0].x = x + height;
        points[0].y = y;

        points[2].x = x;
        points[2].y = y + height;

        points[4].x = x + width - height;
        points[4].y = y + height;

        points[6].x = x + width;
        points[6].y = y;

        points[1].x = (points[0].x + points[2].x) / 2.0;
        points[1].y = (points[0].y + points[2].y) / 2.0;
        points[3].x = (points[2].x + points[4].x) / 2.0;
        points[3].y = (points[2].y + points[4].y) / 2.0;
        points[5].x = (points[4].x + points[6].x) / 2.0;
        points[5].y = (points[4].y + points[6].y) / 2.0;
        points[7].x = (points[6].x + points[0].x) / 2.0;
        points[7].y = (points[6].y + points[0].y) / 2.0;

    }

    @Override
    public Rectangle2D.Double getSymbolBounds() {
        // Polygon bounds are integral, so the result is the truncated box passed to
        // setSymbolBounds whenever the shape is not NG.
        Rectangle rect = inner.getBounds();

        if ( isInSBGNViewer() ) {
            rect = viewerinner.getBounds();
        }

        return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
    }

    @Override
    public Rectangle2D.Double getActiveSymbolBounds() {
        Rectangle rect = active.getBounds();

        if ( isInSBGNViewer() ) {
            rect = viewera.getBounds();
        }

        return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
    }

    @Override
    public void drawActiveEdge(Graphics2D g2) {

        if ( !isNG ) {
            if ( isInSBGNViewer() ) {
                g2.draw(viewera);
            } else {
                g2.draw(active);
            }
        }

    }

    @Override
    public void fillActiveEdge(Graphics2D g2) {

        if ( !isNG ) {
            if ( isInSBGNViewer() ) {
                g2.fill(vieweraf);
            } else {
                g2.fill(activeFill);
            }
        }
    }

    @Override
    public void drawInner(Graphics2D g2, int colorflg) {
        if ( !isNG ) {
            // With a specified frame color, the body is filled with that color and given the
            // scheme's default edge; if the color is null nothing is drawn. Either way the method
            // returns before the shade and debug markers.
            if ( bPaintSymbolFrameUsingSpecifiedColor ) {
                if ( colorSpecified != null ) {
                    Color originalColor = g2.getColor();
                    g2.setColor(colorSpecified);
                    g2.fill(inner);

                    g2.setColor(originalColor);
                    this.painter.drawDefaultColorEdge(g2, inner, colorflg);
                }
                return;
            }

            if ( isInSBGNViewer() ) {
                // The shade is filled after the body and before the edge, so the outline stays on
                // top of it.
                painter.fillPaint(g2, getRoundAreaForSBGNView(viewerinner), colorflg);

                if ( isDrawShade ) {
                    Color colorBak = g2.getColor();
                    g2.setColor(SHADE_COLOR);
                    g2.fill(this.shapeShade);
                    g2.setColor(colorBak);
                }

                painter.drawDefaultColorEdge(g2, getRoundAreaForSBGNView(viewerinner), colorflg);
            } else {
                painter.fillPaint(g2, inner, colorflg);

                if ( isInSBGNViewer() ) {
                    if ( isDrawShade ) {
                        Color colorBak = g2.getColor();
                        g2.setColor(SHADE_COLOR);
                        g2.fill(this.shapeShade);
                        g2.setColor(colorBak);
                    }
                }

                painter.drawDefaultColorEdge(g2, inner, colorflg);
            }

        } else {

            // NG fallback: only the bounding box is filled in a flat grey, and the original color
            // is restored so later drawing is unaffected.
            Color originalColor = g2.getColor();
            g2.setColor(NG_COLOR);

            if ( isInSBGNViewer() ) {
                g2.fill(viewerinner.getBounds());
            } else {
                g2.fill(inner.getBounds());
            }

            g2.setColor(originalColor);
        }

        // Debug mode marks each edge point with a 2 by 2 square in the current color.
        if ( Preference.isDebug ) {
            Rectangle2D.Double r = new Rectangle2D.Double();
            for ( int i = 0; i < points.length; i++ ) {
                r.setFrame(points[i].x - 1, points[i].y - 1, 2, 2);
                g2.fill(r);
            }
        }

    }

    @Override
    public void setPaintScheme(PaintScheme painter) {
        this.painter = painter;
    }

    @Override
    public PaintScheme getPaintScheme() {
        return painter;
    }

    /**
     * Link indices 0 to 15 run clockwise in groups of four from the top-left corner: 0 top-left, 4
     * top-right, 8 bottom-right, 12 bottom-left. Within each group, the three in-between indices
     * blend that edge's two ends with weights 0.75, 0.5 and 0.25. Index 16 is the center, and 15
     * or any unlisted index falls to the default. Example with bounds 0,0,90,25: index 0 is
     * (25,0), 8 is (65,25), 16 is (45,12.5).
     */
    @Override
    public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index) {
        Rectangle2D.Double r = getSymbolBounds();

        if ( isInSBGNViewer() ) {
            // Viewer mode uses the inherited positions for a plain box, then shifts the
            // bottom-right (8) and bottom-left (12) points one pixel up and one pixel inward.
            Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);
            switch ( index ) {
                case 8:
                    p.x = p.x - 1;
                    p.y = p.y - 1;
                    break;
                case 12:
                    p.x = p.x + 1;
                    p.y = p.y - 1;
                    break;
                default:
                    break;
            }

            return p;
        }

        switch ( index ) {
            case 0: {
                    return new Point2D.Double(r.x + r.height, r.y);
                }
            case 1: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.height, r.y);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.width, r.y);
                    return meanPoint(p1, p2, 0.75);
                }
            case 3: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.height, r.y);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.width, r.y);
                    return meanPoint(p1, p2, 0.25);
                }
            case 2: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.height, r.y);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.width, r.y);
                    return meanPoint(p1, p2, 0.5);
                }

            case 4: {
                    return new Point2D.Double(r.x + r.width, r.y);
                }
            case 5: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.width, r.y);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.width - r.height, r.y + r.height);
                    return meanPoint(p1, p2, 0.75);
                }
            case 6: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.width, r.y);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.width - r.height, r.y + r.height);
                    return meanPoint(p1, p2, 0.5);
                }
            case 7: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.width, r.y);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.width - r.height, r.y + r.height);
                    return meanPoint(p1, p2, 0.25);
                }


            case 8: {
                    return new Point2D.Double(r.x + r.width - r.height, r.y + r.height);
                }
            case 9: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.width - r.height, r.y + r.height);
                    Point2D.Double p2 = new Point2D.Double(r.x, r.y + r.height);
                    return meanPoint(p1, p2, 0.75);
                }
            case 11: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.width - r.height, r.y + r.height);
                    Point2D.Double p2 = new Point2D.Double(r.x, r.y + r.height);
                    return meanPoint(p1, p2, 0.25);
                }
            case 10: {
                    Point2D.Double p1 = new Point2D.Double(r.x + r.width - r.height, r.y + r.height);
                    Point2D.Double p2 = new Point2D.Double(r.x, r.y + r.height);
                    return meanPoint(p1, p2, 0.5);
                }

            case 12: {
                    return new Point2D.Double(r.x, r.y + r.height);
                }
            case 13: {
                    Point2D.Double p1 = new Point2D.Double(r.x, r.y + r.height);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.height, r.y);
                    return meanPoint(p1, p2, 0.75);
                }
            case 14: {
                    Point2D.Double p1 = new Point2D.Double(r.x, r.y + r.height);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.height, r.y);
                    return meanPoint(p1, p2, 0.5);
                }
            case 16: {
                    return new Point2D.Double(r.getCenterX(), r.getCenterY());
                }
            default: {
                    Point2D.Double p1 = new Point2D.Double(r.x, r.y + r.height);
                    Point2D.Double p2 = new Point2D.Double(r.x + r.height, r.y);
                    return meanPoint(p1, p2, 0.25);
                }
        }

    }

    public boolean symbolBoundsIsNG() {
        return this.isNG;
    }

    /**
     * Rebuilt by every setSymbolBounds call; null until the first call.
     */
    private Area shapeShade = null;
    /**
     * Minus half pi, that is -90 degrees in radians.
     */
    public static final double defaultAngle = Math.PI * (-0.5);

    @Override
    public void setIsDrawShade(boolean isDrawShade) {
        this.isDrawShade = isDrawShade;
    }

    @Override
    public boolean isDrawShade() {
        return this.isDrawShade;
    }

    @Override
    public Area getOutterShape() {
        // A new Area is built on each call, so callers can alter the result without touching the
        // stored shapes.
        if ( isInSBGNViewer() ) {
            return new Area(getRoundAreaForSBGNView(viewerinner));
        }
        return new Area(inner);
    }

    @Override
    public double getDefaultAngle() {
        return RNA.defaultAngle;
    }

    /**
     * A null shape yields an empty Area, so callers can hit-test or draw before the viewer shapes
     * exist. Outside viewer mode the rounded rectangle is returned unchanged.
     */
    private Area getRoundAreaForSBGNView(RoundRectangle2D.Double inner) {
        if ( inner == null ) {
            return new Area();
        }

        if ( !isInSBGNViewer() ) {
            return new Area(inner);
        }

        // square top half, rounded bottom corners
        float x = (float) inner.getX();
        float y = (float) inner.getY();
        float w = (float) inner.getWidth();
        float h = (float) inner.getHeight();

        // Joining the top-half rectangle with the rounded rectangle squares off the two top
        // corners while the bottom corners keep their ROUND_RADIUS rounding.
        Rectangle2D.Double innertemp1 = new Rectangle2D.Double(x, y, w, h / 2);
        RoundRectangle2D.Double innertemp2 = new RoundRectangle2D.Double(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);

        Area innertemp = new Area(innertemp1);
        innertemp.add(new Area(innertemp2));
        return innertemp;
    }

}
