/*
 * Holds one modification residue of a protein as plain fields set after construction; unlike a
 * region it records side and angle instead of a position. sbase is never assigned here, so the
 * inherited annotation methods return empty, null or false.
 */
package jp.garsaza.celldesigner.plugin;

/**
 * A modification residue of a plugin protein.
 */
public class PluginModificationResidue extends PluginSBase {

	private PluginProtein parentProtein;
	private String id;
	private String name;
	private String side;
	/**
	 * angle stays 0.0 until setAngle is called.
	 */
	private double angle;
	private String type;
	private double size;

	public PluginModificationResidue(PluginProtein parent) {
		super();
		this.parentProtein = parent;
	}

	public PluginProtein getParentProtein() {
		return parentProtein;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}
}
