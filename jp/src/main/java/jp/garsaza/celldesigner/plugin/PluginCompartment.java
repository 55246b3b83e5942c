/*
 * Wraps a libSBML Compartment that is created in the constructor with the given id. The SBML
 * attributes (name, constant, outside, size, spatial dimensions, units, volume) go straight
 * through that object. The drawing data (shape code, position, extent, border widths and line
 * color) are plain fields kept only here and never written to the Compartment. Until they are set,
 * these drawing fields read as 0 or null.
 */
package jp.garsaza.celldesigner.plugin;

import java.awt.Color;

import org.sbml.libsbml.Compartment;

/**
 * Plugin side of a compartment: the SBML compartment plus the shape code and geometry of its
 * drawing.
 */
public class PluginCompartment extends PluginSBase {

	/** Shape code, such as SQUARE or OVAL (see PluginCompartmentSymbolType). */
	private String compartmentType;
	/**
	 * Drawing position, independent of any SBML attribute.
	 */
	private double x;
	private double y;
	private double width;
	private double height;
	/**
	 * The three border measures are stored as given; nothing here checks them against one another
	 * or against width and height.
	 */
	private double thickness;
	private double innerWidth;
	private double outerWidth;
	/**
	 * Null until setLineColor is called.
	 */
	private Color lineColor;

	public PluginCompartment(String id, String compartmentType) {
		super();
		// Every SBML accessor below casts sbase to Compartment, so they all rely on sbase holding
		// this object.
		sbase = new Compartment(LEVEL, VERSION);
		((Compartment) sbase).setId(id);
		this.compartmentType = compartmentType;
	}

	public String getId() {
		return ((Compartment) sbase).getId();
	}

	public String getName() {
		return ((Compartment) sbase).getName();
	}

	public void setName(String name) {
		((Compartment) sbase).setName(name);
	}

	public String getCompartmentType() {
		return compartmentType;
	}

	public boolean getConstant() {
		return ((Compartment) sbase).getConstant();
	}

	public void setConstant(boolean constant) {
		((Compartment) sbase).setConstant(constant);
	}

	public String getOutside() {
		return ((Compartment) sbase).getOutside();
	}

	public void setOutside(String outside) {
		((Compartment) sbase).setOutside(outside);
	}

	/**
	 * The SBML size of the compartment. It is unrelated to getWidth and getHeight, which are
	 * drawing geometry.
	 */
	public double getSize() {
		return ((Compartment) sbase).getSize();
	}

	public void setSize(double size) {
		((Compartment) sbase).setSize(size);
	}

	/**
	 * A long because the libSBML Java binding maps the unsigned spatial-dimensions value to long.
	 */
	public long getSpatialDimensions() {
		return ((Compartment) sbase).getSpatialDimensions();
	}

	public void setSpatialDimensions(long spatialDimensions) {
		((Compartment) sbase).setSpatialDimensions(spatialDimensions);
	}

	public String getUnits() {
		return ((Compartment) sbase).getUnits();
	}

	public void setUnits(String units) {
		((Compartment) sbase).setUnits(units);
	}

	public double getVolume() {
		return ((Compartment) sbase).getVolume();
	}

	public void setVolume(double volume) {
		((Compartment) sbase).setVolume(volume);
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getThickness() {
		return thickness;
	}

	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	public double getInnerWidth() {
		return innerWidth;
	}

	public void setInnerWidth(double innerWidth) {
		this.innerWidth = innerWidth;
	}

	public double getOuterWidth() {
		return outerWidth;
	}

	public void setOuterWidth(double outerWidth) {
		this.outerWidth = outerWidth;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
}
