package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GUtil;

/**
 * Process node of a reaction: a small square centred on the segment that holds it, turned along
 * the segment, with an optional mark string inside. It offers eight link anchors: 0 on the input
 * side (towards the first point given to updateModification), 1 on the output side, 2 and 3 the
 * middles of the two long sides, and 4 to 7 the corners (4 input/upper, 5 output/upper,
 * 6 input/lower, 7 output/lower). Turning the node half round exchanges 0-1, 2-3, 4-7 and 5-6.
 */
public class GModificationRectangle implements GLinkedLineModificationShape {

	/** half of the side of the square for line width 0 */
	private static final double HALF_SIDE = 5.0;

	private String markString = "";
	private boolean isVisible = true;
	private Object owner = null;

	private GeneralPath square = null;
	private Rectangle2D.Double squareBounds = null;
	private Point2D.Double center = null;
	private double lineWidth = 1.0;

	// ends of the segment and the square's anchors, from the last updateModification
	private Point2D.Double lineStart = null;
	private Point2D.Double lineEnd = null;
	private Point2D.Double[] sideAnchors = null;

	public GModificationRectangle() {
	}

	public void setMarkString(String mark) {
		markString = (mark == null) ? "" : mark;
	}

	/**
	 * The reaction shape this node belongs to.
	 */
	public void setOwnerOfThisProcessNode(Object owner) {
		this.owner = owner;
	}

	/**
	 * True when the owning reaction is drawn for the SBGN viewer.
	 */
	public boolean isInSBGNViewer() {
		if (owner instanceof GLinkedLineComplex3) {
			return ((GLinkedLineComplex3) owner).isInSBGNViewer();
		}
		return false;
	}

	/**
	 * Lays the square on the segment p1-p2 (input side at p1).
	 */
	public Rectangle2D.Double updateModification(Point2D.Double p1, Point2D.Double p2, double lineWidth) {
		Rectangle2D.Double prev = squareBounds;
		if (p1 == null || p2 == null) {
			return null;
		}
		this.lineWidth = lineWidth;
		lineStart = (Point2D.Double) p1.clone();
		lineEnd = (Point2D.Double) p2.clone();
		center = new Point2D.Double((p1.x + p2.x) / 2.0, (p1.y + p2.y) / 2.0);

		double dx = p2.x - p1.x;
		double dy = p2.y - p1.y;
		double len = Math.sqrt(dx * dx + dy * dy);
		// a segment without length keeps the square upright
		double ux = (len == 0) ? 1.0 : dx / len;
		double uy = (len == 0) ? 0.0 : dy / len;
		double nx = -uy;
		double ny = ux;
		double h = HALF_SIDE + lineWidth / 2.0;

		sideAnchors = new Point2D.Double[] {
			point(-h, 0, ux, uy, nx, ny), point(h, 0, ux, uy, nx, ny),
			point(0, -h, ux, uy, nx, ny), point(0, h, ux, uy, nx, ny),
			point(-h, -h, ux, uy, nx, ny), point(h, -h, ux, uy, nx, ny),
			point(-h, h, ux, uy, nx, ny), point(h, h, ux, uy, nx, ny),
		};
		square = new GeneralPath();
		square.moveTo((float) sideAnchors[4].x, (float) sideAnchors[4].y);
		square.lineTo((float) sideAnchors[5].x, (float) sideAnchors[5].y);
		square.lineTo((float) sideAnchors[7].x, (float) sideAnchors[7].y);
		square.lineTo((float) sideAnchors[6].x, (float) sideAnchors[6].y);
		square.closePath();

		double extend = Math.ceil(lineWidth / 2.0) + 1.0;
		Rectangle2D r = square.getBounds2D();
		squareBounds = new Rectangle2D.Double(r.getX() - extend, r.getY() - extend, r.getWidth() + 2 * extend, r.getHeight() + 2 * extend);
		if (prev == null) {
			return squareBounds;
		}
		if (prev.equals(squareBounds)) {
			return null;
		}
		return GUtil.union(prev, squareBounds);
	}

	// centre + a along the segment + b across it
	private Point2D.Double point(double a, double b, double ux, double uy, double nx, double ny) {
		return new Point2D.Double(center.x + a * ux + b * nx, center.y + a * uy + b * ny);
	}

	/**
	 * The eight anchors. When the node is on the first or last segment of its line, the input and
	 * output anchors sit on the square; otherwise at the ends of the segment (the crease points),
	 * so that links joining there do not cross the square. Null before the first update.
	 */
	public Point2D.Double[] getAnchors(boolean isOnEndSegment) {
		if (isOnEndSegment && sideAnchors != null) {
			return copyAnchors(sideAnchors[0], sideAnchors[1]);
		}
		return getAnchorsInLineEnd();
	}

	/**
	 * The eight anchors with the input and output ones at the ends of the segment.
	 */
	public Point2D.Double[] getAnchorsInLineEnd() {
		return copyAnchors(lineStart, lineEnd);
	}

	private Point2D.Double[] copyAnchors(Point2D.Double in, Point2D.Double out) {
		if (sideAnchors == null) {
			return null;
		}
		Point2D.Double[] array = new Point2D.Double[sideAnchors.length];
		for (int i = 0; i < array.length; i++) {
			array[i] = (Point2D.Double) sideAnchors[i].clone();
		}
		array[0] = (Point2D.Double) in.clone();
		array[1] = (Point2D.Double) out.clone();
		return array;
	}

	public Rectangle2D.Double getModificationBounds() {
		return squareBounds;
	}

	/**
	 * White square with an outline in the current colour, and the mark string in its middle.
	 */
	public void drawModification(Graphics2D g2) {
		if (square == null || !isVisible) {
			return;
		}
		Color color = g2.getColor();
		Stroke stroke = g2.getStroke();
		g2.setColor(Color.white);
		g2.fill(square);
		g2.setColor(color);
		g2.setStroke(new BasicStroke((float) lineWidth));
		g2.draw(square);
		if (markString.length() > 0) {
			FontMetrics fm = g2.getFontMetrics();
			float x = (float) (center.x - fm.stringWidth(markString) / 2.0);
			float y = (float) (center.y + (fm.getAscent() - fm.getDescent()) / 2.0);
			g2.drawString(markString, x, y);
		}
		g2.setStroke(stroke);
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * The copy gets its geometry on its first update.
	 */
	public GLinkedLineModificationShape createCopy() {
		GModificationRectangle copy = new GModificationRectangle();
		copy.setMarkString(markString);
		copy.setVisible(isVisible);
		return copy;
	}

	/**
	 * The line runs through the square unchanged.
	 */
	public Line2D.Double modifyLine(Line2D.Double line) {
		return line;
	}
}
