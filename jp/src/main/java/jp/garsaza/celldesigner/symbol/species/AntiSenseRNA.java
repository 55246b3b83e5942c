/*
 * Describes the antisense RNA species symbol, an RNA subclass shaped as a parallelogram. Its top
 * edge runs from x to x+width-height and its bottom edge from x+height to x+width, so the slant
 * offset equals the height. createPolygon draws that outline, calcPoints fills the inherited
 * eight-slot points array from the same corners, and the editor-mode link anchors rebuild those
 * corners from the symbol bounds, so the three corner formulas have to change together.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class AntiSenseRNA extends RNA {
	public static final String CODENAME = "ANTISENSE_RNA";

	/**
	 * Returns false despite extending RNA, so code branching on isRNA handles this symbol apart
	 * from plain RNA.
	 */
	public boolean isRNA() {
		return false;
	}

	public boolean isAntiSenseRNA() {
		return true;
	}

	public String getCode() {
		return CODENAME;
	}

	/**
	 * Example at x=0, y=0, width=100, height=40: corners (0,0), (40,40), (100,40), (60,0), then
	 * (0,0) again to close the outline explicitly.
	 */
	protected Polygon createPolygon(int x, int y, int width, int height) {
		Polygon p = new Polygon();
		p.addPoint(x, y);
		p.addPoint(x + height, y + height);
		p.addPoint(x + width, y + height);
		p.addPoint(x + width - height, y);
		p.addPoint(x, y);
		return p;
	}

	/**
	 * Truncates the double inputs to int first, so corners sit on whole pixels; even slots 0, 2,
	 * 4, 6 hold top-left, bottom-left, bottom-right and top-right in createPolygon's order.
	 */
	protected void calcPoints(double dx, double dy, double dw, double dh) {
		int x = (int) dx;
		int y = (int) dy;
		int width = (int) dw;
		int height = (int) dh;
		points[0].x = x;
		points[0].y = y;
		points[2].x = x + height;
		points[2].y = y + height;
		points[4].x = x + width;
		points[4].y = y + height;
		points[6].x = x + width - height;
		points[6].y = y;

		// Odd slots hold the midpoint of their two neighbouring corners, slot 7 wrapping back to
		// slot 0; dividing by 2.0 keeps half pixels, so with the example above slot 1 is (20,20).
		points[1].x = (points[0].x + points[2].x) / 2.0;
		points[1].y = (points[0].y + points[2].y) / 2.0;
		points[3].x = (points[2].x + points[4].x) / 2.0;
		points[3].y = (points[2].y + points[4].y) / 2.0;
		points[5].x = (points[4].x + points[6].x) / 2.0;
		points[5].y = (points[4].y + points[6].y) / 2.0;
		points[7].x = (points[6].x + points[0].x) / 2.0;
		points[7].y = (points[6].y + points[0].y) / 2.0;

	}

	/**
	 * In the editor, indices 0, 4, 8 and 12 are the corners, each edge gets three points between
	 * them at weights 3/4, 2/4 and 1/4, and 16 is the centre.
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index) {
		Rectangle2D.Double r = getSymbolBounds();

		if (isInSBGNViewer()) {
			Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);

			// In the viewer only the right-bottom and left-bottom anchors move, one pixel inward;
			// other indices keep the delegated position.
			switch (index) {
			case 8: // right bottom
				p.x -= 1;
				p.y -= 1;
				break;
			case 12: // left bottom
				p.x += 1;
				p.y -= 1;
				break;
			default:
			}
			return p;
		}

		// Corners from bounds: top-left (r.x, r.y), top-right (r.x+r.width-r.height, r.y),
		// bottom-right (r.x+r.width, r.y+r.height), bottom-left (r.x+r.height, r.y+r.height); for
		// bounds 0,0,100,40 index 4 is (60,0) and 12 is (40,40).
		switch (index) {
		case 0: {
			return new Point2D.Double(r.x, r.y);
		}
		case 1: {
			Point2D.Double p1 = new Point2D.Double(r.x, r.y);
			Point2D.Double p2 = new Point2D.Double(r.x + r.width - r.height, r.y);
			return meanPoint(p1, p2, 3.0 / 4.0);
		}
		case 2: {
			Point2D.Double p1 = new Point2D.Double(r.x, r.y);
			Point2D.Double p2 = new Point2D.Double(r.x + r.width - r.height, r.y);
			return meanPoint(p1, p2, 2.0 / 4.0);
		}
		case 3: {
			Point2D.Double p1 = new Point2D.Double(r.x, r.y);
			Point2D.Double p2 = new Point2D.Double(r.x + r.width - r.height, r.y);
			return meanPoint(p1, p2, 1.0 / 4.0);
		}
		case 4: {
			return new Point2D.Double(r.x + r.width - r.height, r.y);
		}
		case 5: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.width - r.height, r.y);
			Point2D.Double p2 = new Point2D.Double(r.x + r.width, r.y + r.height);
			return meanPoint(p1, p2, 3.0 / 4.0);
		}
		case 6: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.width - r.height, r.y);
			Point2D.Double p2 = new Point2D.Double(r.x + r.width, r.y + r.height);
			return meanPoint(p1, p2, 2.0 / 4.0);
		}
		case 7: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.width - r.height, r.y);
			Point2D.Double p2 = new Point2D.Double(r.x + r.width, r.y + r.height);
			return meanPoint(p1, p2, 1.0 / 4.0);
		}
		case 8: {
			return new Point2D.Double(r.x + r.width, r.y + r.height);
		}
		case 9: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.width, r.y + r.height);
			Point2D.Double p2 = new Point2D.Double(r.x + r.height, r.y + r.height);
			return meanPoint(p1, p2, 3.0 / 4.0);
		}
		case 10: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.width, r.y + r.height);
			Point2D.Double p2 = new Point2D.Double(r.x + r.height, r.y + r.height);
			return meanPoint(p1, p2, 2.0 / 4.0);
		}
		case 11: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.width, r.y + r.height);
			Point2D.Double p2 = new Point2D.Double(r.x + r.height, r.y + r.height);
			return meanPoint(p1, p2, 1.0 / 4.0);
		}
		case 12: {
			return new Point2D.Double(r.x + r.height, r.y + r.height);
		}
		case 13: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.height, r.y + r.height);
			Point2D.Double p2 = new Point2D.Double(r.x, r.y);
			return meanPoint(p1, p2, 3.0 / 4.0);
		}
		case 14: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.height, r.y + r.height);
			Point2D.Double p2 = new Point2D.Double(r.x, r.y);
			return meanPoint(p1, p2, 2.0 / 4.0);
		}
		case 16: {
			return new Point2D.Double(r.getCenterX(), r.getCenterY());
		}
		// Index 15 has no case and lands here, as does any other unlisted index, giving the 1/4
		// point on the left slanted edge.
		default: {
			Point2D.Double p1 = new Point2D.Double(r.x + r.height, r.y + r.height);
			Point2D.Double p2 = new Point2D.Double(r.x, r.y);
			return meanPoint(p1, p2, 1.0 / 4.0);
		}
		}
	}

}
