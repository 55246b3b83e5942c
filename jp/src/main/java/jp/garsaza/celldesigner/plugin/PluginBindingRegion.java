/*
 * Holds the id, name, type, size and angle of a protein binding region. They are exposed through
 * getters only.
 */
package jp.garsaza.celldesigner.plugin;

/**
 * A binding region of a protein.
 */
public class PluginBindingRegion extends PluginSBase {

	private String id;
	private String name;
	private String type;
	private double size;
	private double angle;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public double getSize() {
		return size;
	}

	public double getAngle() {
		return angle;
	}
}
