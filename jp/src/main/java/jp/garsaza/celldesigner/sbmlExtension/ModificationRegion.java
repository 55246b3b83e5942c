/*
 * Models one region of a species modification as a libsbml Species built for level 2, version 1.
 * The region carries an id, name, type, size, position and active flag, which are written as a
 * celldesigner:region element through parallel arrays of attribute names and values. Reading goes
 * through setAttributeValues, which first resets every attribute to its default and then applies
 * only the non-empty strings. getNameBounds picks a label rectangle according to the region type,
 * placing it above an ellipse or rectangle, or stepping it away from the region shape.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;

import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;

import org.sbml.libsbml.Species;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ModificationRegion extends Species implements ModificationImpl {

	// Region types
	public static final String TYPE_PROTEIN_BINDING_DOMAIN = "proteinBindingDomain";

	public static final String TYPE_EMPTY = "empty";

	public static final String TYPE_PROMOTOR = "promotor";

	public static final String TYPE_CODING_REGION_OLD = "codingRegion";

	public static final String TYPE_TRANSCRIPTION_STARTING_POINT_L = "transcriptionStartingPointL";

	public static final String TYPE_TRANSCRIPTION_STARTING_POINT_R = "transcriptionStartingPointR";

	public static final String TYPE_EXON = "exon";

	public static final String TYPE_MODIFICATION_SITE = "Modification Site";

	public static final String TYPE_CODING_REGION = "CodingRegion";

	public static final String TYPE_REGULATORY_REGION = "RegulatoryRegion";

	public static final String TYPE_TRANSCRIPTION_STARTING_SITE_L = "transcriptionStartingSiteL";

	public static final String TYPE_TRANSCRIPTION_STARTING_SITE_R = "transcriptionStartingSiteR";

	public static final double MINIMUM_SIZE_DNAMETYLATION = 0.0;

	private boolean active;

	public static final double MINIMUM_SIZE_ANY = 0.1;

	private String name;

	private String type;

	private double size;

	private double pos;

	public ModificationRegion() {
		super(2, 1);
		initAttributes();
	}

	/**
	 * The empty id is set only if SId.check accepts it; a rejection is ignored, leaving the id as
	 * the Species constructor set it.
	 */
	private void initAttributes() {
		try {
			SId.check("");
			super.setId("");
		} catch (SIdFormatException e) {
		}
		this.name = "";
		this.type = TYPE_EMPTY;
		// These defaults also drive getDefaultValues, which reads them from a freshly constructed
		// region.
		this.size = 0.4;
		this.pos = 0.3;
		active=false;
	}

	/**
	 * Copies through the setters, so the copy gets the same null-to-empty handling as any other
	 * region; a failure while setting the id is ignored.
	 */
	public Object clone() {
		final ModificationRegion r = new ModificationRegion();
		try {
			r.setId(this.getId());
		} catch (Exception e) {
		}
		r.setName(this.name);
		r.setType(this.type);
		r.setSize(this.size);
		r.setPos(this.pos);
		r.setActive(this.active);
		return r;
	}

	/**
	 * 属性が同じならtrueを返す。
	 * 
	 * @param target
	 * @return
	 */
	public boolean equals(ModificationRegion target) {
		// Compares id, name, type, size, pos and active; size and pos must match exactly, so 0.1 +
		// 0.2 and 0.3 count as different.
		if (!target.getId().equals(this.getId()))
			return false;
		if (!target.getName().equals(this.name))
			return false;
		if (!target.getType().equals(this.type))
			return false;
		if (target.getSize() != this.size)
			return false;
		if (target.getPos() != this.pos)
			return false;
		if(target.getActive() != this.active)
			return false;
		return true;
	}

	/**
	 * Compares the same attributes as the overload above except active, which is left out.
	 */
	public boolean equals(PluginModificationRegion target) {
		if (!target.getId().equals(this.getId()))
			return false;
		if (!target.getName().equals(this.name))
			return false;
		if (!target.getType().equals(this.type))
			return false;
		if (target.getSize() != this.size)
			return false;
		if (target.getPos() != this.pos)
			return false;
		return true;
	}

	public void setActive(boolean active)
	{
		this.active=active;
	}
	
	public boolean getActive()
	{
		return this.active;
	}
	
	/**
	 * A null name is stored as an empty string, and the return value is 0 in every case.
	 */
	public int setName(String name) {
		if (name == null)
			this.name = "";
		else
			this.name = name;
		return 0;
	}

	public String getName() {
		return this.name;
	}

	public void setType(String type) {
		if (type == null)
			this.type = "";
		else
			this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public double getSize() {
		return this.size;
	}

	public void setPos(double pos) {
		this.pos = pos;
	}

	public double getPos() {
		return this.pos;
	}

	protected String getTagName(SpecInfo spec) {
		return "celldesigner:region";
	}

	/**
	 * The name, short-name, column-size and value arrays all have six entries, and
	 * setAttributeValues reads the values by the same indexes 0 to 5, so all of them must keep
	 * this order.
	 */
	protected String[] getAttributeNames(SpecInfo spec) {
		return new String[] { "id", "name", "type", "size", "pos", "active" };
	}

	protected String[] getAttributeShortNames() {
		return new String[] { "id", "name", "type", "size", "pos", "active" };
	}

	protected int[] getAttributeColumnSizes() {
		return new int[] { 70, 150, 85, 10, 10, 20 };
	}

	protected String[] getAttributeValues(SpecInfo spec) {
		return new String[] { this.getId(), this.getName(), this.getType(),
				Double.toString(this.getSize()), Double.toString(this.getPos()),
				Boolean.toString(this.getActive()) };
	}

	/**
	 * Gives the id the constructor leaves, an empty name, "empty", "0.4", "0.3" and "false".
	 */
	protected String[] getDefaultValues(SpecInfo spec) {
		final ModificationRegion initialRegion = new ModificationRegion();
		return initialRegion.getAttributeValues(spec);
	}

	protected void setAttributeValues(String[] values, SpecInfo spec)
			throws Exception {

		// Resetting first means any attribute that is empty in values gets its default rather than
		// keeping the value from before this call.
		initAttributes();

		// An id that fails SId.check is rethrown, and the remaining attributes then stay at the
		// defaults that were just restored.
		if (!values[0].equals("")) {
			try {
				SId.check(values[0]);
				super.setId(values[0]);
			} catch (SIdFormatException e) {
				throw e;
			}
		}

		if (!values[1].equals("")) {
			setName(values[1]);
		}

		if (!values[2].equals("")) {
			setType(values[2]);
		}

		if (!values[3].equals("")) {
			final String str = values[3];
			// A malformed number makes Double.parseDouble throw NumberFormatException, which
			// propagates to the caller.
			double size = Double.parseDouble(str);
			setSize(size);
		}

		if (!values[4].equals("")) {
			final String str = values[4];
			double pos = Double.parseDouble(str);
			setPos(pos);
		}
		// The active entry is optional, so five-element arrays are also accepted; Boolean.valueOf
		// yields true only for "true" in any letter case and false for any other text.
		if (values.length > 5) {
			if (!values[5].equals("")) {
				final String str = values[5];
				boolean active = Boolean.valueOf(str).booleanValue();
				setActive(active);
			}
		}
	}

	protected void releaseAllMembers() {
	}

	/**
	 * A region has no child elements, so the child read and write hooks below do nothing.
	 */
	protected boolean hasChildNodes() {
		return false;
	}

	protected void readChildNodes(Node node, SpecInfo spec) throws Exception {
	}

	protected void readChildNodesDOMTree(Element element, SpecInfo spec)
			throws Exception {
	}

	protected void writeChildNodes(String indent, PrintWriter pw, SpecInfo spec) {
	}

	protected void writeChildNodesDOMTree(Node node, SpecInfo spec) {

	}

	/**
	 * ModificationRegionは一つだけNameBoundsを持つ.
	 */
	public Rectangle2D.Double getNameBounds(ModificationShape mShape,
			Graphics2D g2, Ellipse2D.Double ellipse, Rectangle2D.Double rect) {
		final FontMetrics fmOutside = g2.getFontMetrics();
		// Modification sites get a label above the ellipse; coding, regulatory and
		// protein-binding-domain regions get a label stepped off the rectangle and then adjusted;
		// left and right transcription starting sites get a label above the rectangle; every other
		// type returns null.
		if (ModificationRegion.TYPE_MODIFICATION_SITE.equals(type))
			return getModificationSiteNameBounds(fmOutside, ellipse);
		if (ModificationRegion.TYPE_CODING_REGION.equals(type)
				|| ModificationRegion.TYPE_REGULATORY_REGION.equals(type)
				|| ModificationRegion.TYPE_PROTEIN_BINDING_DOMAIN.equals(type))
			return getAdjustedRegionNameBounds(mShape, fmOutside,
					rect);
		if (ModificationRegion.TYPE_TRANSCRIPTION_STARTING_SITE_L.equals(type)
				|| ModificationRegion.TYPE_TRANSCRIPTION_STARTING_SITE_R
						.equals(type))
			return getTranscriptionNameBounds(mShape, fmOutside, rect);
		return null;
	}

	private Rectangle2D.Double getModificationSiteNameBounds(
			FontMetrics fmOutside, Ellipse2D.Double ellipse) {
		if (name != null && !name.equals("")) {
			// A space on each side widens the measured label by a small margin.
			final String name=" "+this.name+" ";
			final int w = fmOutside.stringWidth(name);
			// The label height is ascent minus half the descent, truncated to an int: an ascent of
			// 12 and a descent of 4 give 10.
			final int h = (int) (fmOutside.getAscent() - fmOutside.getDescent() * 0.5);
			// Centres the label over the ellipse with its bottom on the ellipse top: an ellipse at
			// x 20 that is 10 wide with w = 30 gives x = 20 - (30 - 10) / 2 = 10.
			final Rectangle2D.Double nameBounds = new Rectangle2D.Double(ellipse
					.getX()
					- (w - ellipse.getWidth()) / 2.0, ellipse.getY() - h, w, h);
			// Do not consider Descent with adjustNameBoundsPosition.
			nameBounds.y -= fmOutside.getDescent() * 0.5;

			return (Rectangle2D.Double) nameBounds.clone();
		}
		return null;
	}

	private Rectangle2D.Double getOtherRegionNameBounds(
			ModificationShape mShape, FontMetrics fmOutside,
			Rectangle2D.Double rect) {
		if (name != null && !name.equals("")) {
			final String name=" "+this.name+" ";
			final int w = fmOutside.stringWidth(name);
			final int h = (int) (fmOutside.getAscent() - fmOutside.getDescent() * 0.5);
			final Rectangle2D.Double nameBounds = new Rectangle2D.Double(0, 0, w, h);
			ModificationShape.calcBoundsXYWithWidthAndHeight(nameBounds, rect);
			final Point2D.Double dif = mShape.createDifForTranscript(pos);
			final double dx = dif.x;
			final double dy = dif.y;
			// Moves the label one step of the createDifForTranscript(pos) vector at a time,
			// against that vector, until it no longer overlaps the region rectangle.
			while (rect.intersects(nameBounds)) {
				nameBounds.x -= dx;
				nameBounds.y -= dy;
			}
			return (Rectangle2D.Double) nameBounds.clone();
		}
		return null;
	}

	/**
	 * @param mShape
	 * @param fmOutside
	 * @param rect
	 * @return 返り値をmodifyしないでほしい.
	 */
	private Rectangle2D.Double getAdjustedRegionNameBounds(
			ModificationShape mShape, FontMetrics fmOutside,
			Rectangle2D.Double rect) {
		final Rectangle2D.Double bounds = getOtherRegionNameBounds(mShape,
				fmOutside, rect);
		if (bounds != null) {
			// The adjustment works on bounds in place before the copy is taken.
			mShape.adjustNameBoundsPosition(fmOutside, bounds);
			return (Rectangle2D.Double) bounds.clone();
		}
		return null;
	}

	/**
	 * @param mShape
	 * @param fmOutside
	 * @param rect
	 * @return 返り値をmodifyしないでほしい.
	 */
	private Rectangle2D.Double getTranscriptionNameBounds(
			ModificationShape mShape, FontMetrics fmOutside,
			Rectangle2D.Double rect) {
		// Any missing input gives null instead of a label.
		if (mShape == null)
			return null;
		if (fmOutside == null)
			return null;
		if (rect == null)
			return null;
		if (name != null && !name.equals("")) {
			final String name=" "+this.name+" ";
			final int w = fmOutside.stringWidth(name);
			final int h = (int) (fmOutside.getAscent() - fmOutside.getDescent() * 0.5);
			final Rectangle2D.Double nameBounds = new Rectangle2D.Double(rect
					.getX()
					- (w - rect.getWidth()) / 2.0, rect.getY() - h, w, h);
			// In the SBGN viewer the label rises by half the descent only; otherwise it rises a
			// further 8, so a descent of 4 lifts it by 2 or by 10.
			if (mShape.getSpeciesSymbol() != null) {
				if (((SpeciesSymbolImpl) mShape.getSpeciesSymbol())
						.isInSBGNViewer()) {
					nameBounds.y -= fmOutside.getDescent() * 0.5;
				} else {
					nameBounds.y = nameBounds.y - 8
							- fmOutside.getDescent() * 0.5;
				}
			}
			return (Rectangle2D.Double) nameBounds.clone();
		}
		return null;

	}

}
