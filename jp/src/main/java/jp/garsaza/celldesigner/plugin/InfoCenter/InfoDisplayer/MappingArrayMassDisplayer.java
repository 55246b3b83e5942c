package jp.garsaza.celldesigner.plugin.InfoCenter.InfoDisplayer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.plugin.InfoCenter.InfoShower.InformationShowerMappingArrayMass;

/**
 * One value of a Mapping Array Mass data column, drawn beside a species alias as a raised box in
 * the colour of the value, with the value written next to it.
 */
public class MappingArrayMassDisplayer extends InformationDisplayerAbst {

	private static final Font FONT = new Font("SansSerif", Font.PLAIN, 10);

	private Rectangle2D.Double bounds = new Rectangle2D.Double();
	private Color innerColor = Color.WHITE;
	private String message;
	/** the species alias this value belongs to */
	private Object parent;

	public MappingArrayMassDisplayer(Object parent, String message) {
		this.parent = parent;
		this.message = message;
	}

	/**
	 * Makes the displayers of data column iPtr for every alias of the species each data row is
	 * bound to (strInputAuxDatas[row][0]); unbound rows and values that are not numbers show
	 * nothing. Colours run from colorstart at minControlValue through colormid half way to
	 * colorend at maxControlValue.
	 */
	public static Vector createDisplayers(GStructure gstructure, String[][] strInputDataFromFile,
			String[][] strInputAuxDatas, int iPtr, Color colorstart, Color colormid, Color colorend,
			double minControlValue, double maxControlValue) {
		Vector displayers = new Vector();
		Vector aliases = new Vector(gstructure.getAtoms());
		aliases.addAll(gstructure.getContainableAtoms());
		for (int r = 1; r < strInputDataFromFile.length; r++) {
			String speciesId = strInputAuxDatas[r][0];
			if (speciesId == null || speciesId.equals("") || iPtr >= strInputDataFromFile[r].length) {
				continue;
			}
			double value;
			try {
				value = Double.parseDouble(strInputDataFromFile[r][iPtr]);
			} catch (NumberFormatException e) { // no value in this column
				continue;
			}
			Color color = calcColor(value, colorstart, colormid, colorend, minControlValue, maxControlValue);
			for (int i = 0; i < aliases.size(); i++) {
				if (!(aliases.get(i) instanceof SpeciesAlias)) {
					continue;
				}
				SpeciesAlias alias = (SpeciesAlias) aliases.get(i);
				if (alias.getOriginalSpecies() == null || !speciesId.equals(alias.getOriginalSpecies().getId())) {
					continue;
				}
				Rectangle2D.Double frame = alias.getFrameBounds();
				MappingArrayMassDisplayer displayer =
					new MappingArrayMassDisplayer(alias, strInputDataFromFile[r][iPtr]);
				displayer.setInnerPaintColor(color);
				displayer.setSize(InformationShowerMappingArrayMass.iMappingArrayMassRect3DDisplayerWidth,
						InformationShowerMappingArrayMass.iMappingArrayMassRect3DDisplayerHeight);
				displayer.setPosition(frame.getMaxX() + InformationShowerMappingArrayMass.iMappingArrayMassMarginBetweenRect3DAndMsg,
						frame.getY());
				displayers.add(displayer);
			}
		}
		return displayers;
	}

	/**
	 * The colour of a value: linear between the colours of the two nearest control points, clamped
	 * to the range.
	 */
	public static Color calcColor(double value, Color colorstart, Color colormid, Color colorend,
			double minControlValue, double maxControlValue) {
		double midControlValue = (minControlValue + maxControlValue) / 2.0d;
		if (value <= minControlValue || maxControlValue <= minControlValue) {
			return (value <= minControlValue) ? colorstart : colorend;
		}
		if (value >= maxControlValue) {
			return colorend;
		}
		if (value <= midControlValue) {
			return mix(colorstart, colormid, (value - minControlValue) / (midControlValue - minControlValue));
		}
		return mix(colormid, colorend, (value - midControlValue) / (maxControlValue - midControlValue));
	}

	private static Color mix(Color c1, Color c2, double t) {
		return new Color((int) Math.round(c1.getRed() + (c2.getRed() - c1.getRed()) * t),
				(int) Math.round(c1.getGreen() + (c2.getGreen() - c1.getGreen()) * t),
				(int) Math.round(c1.getBlue() + (c2.getBlue() - c1.getBlue()) * t));
	}

	public void draw(Graphics2D g2) {
		g2.setColor(innerColor);
		g2.fill3DRect((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height, true);
		g2.setColor(Color.BLACK);
		g2.drawRect((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
		g2.setFont(FONT);
		g2.drawString(message, (float) (bounds.getMaxX()
				+ InformationShowerMappingArrayMass.iMappingArrayMassMarginBetweenRect3DAndMsg),
				(float) (bounds.getMaxY() - 3));
	}

	public Rectangle2D.Double getBounds() {
		return bounds;
	}

	/**
	 * The box and the text beside it.
	 */
	public Rectangle2D.Double getRepaintBounds() {
		return new Rectangle2D.Double(bounds.x - 1, bounds.y - 1, bounds.width + 8 * message.length() + 10,
				bounds.height + 2);
	}

	public Rectangle2D update() {
		return getRepaintBounds();
	}

	public void setPosition(double x, double y) {
		bounds.x = x;
		bounds.y = y;
	}

	public void setSize(double width, double height) {
		bounds.width = width;
		bounds.height = height;
	}

	/**
	 * The box is always filled with one colour.
	 */
	public void setInnerPaintMode(String strMode) {
	}

	public void setInnerPaintColor(Color colr00) {
		innerColor = colr00;
	}

	public Object getParent() {
		return parent;
	}

	public void setParent(Object obj) {
		parent = obj;
	}
}
