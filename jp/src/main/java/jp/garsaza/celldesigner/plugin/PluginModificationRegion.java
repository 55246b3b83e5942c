/*
 * Holds one modification region of a gene, RNA or antisense RNA as plain fields that callers fill
 * through setters after construction. No libSBML object is created, so sbase stays null and the
 * inherited annotation and controlled vocabulary term methods return empty, null or false.
 */
package jp.garsaza.celldesigner.plugin;

/**
 * A modification region of a plugin gene, RNA or antisense RNA.
 */
public class PluginModificationRegion extends PluginSBase {

	/** The gene, RNA or antisense RNA holding this region. */
	private PluginSBase parentExtensionSBase;
	private String id;
	private String name;
	private String type;
	/**
	 * pos and size default to 0.0 until set; the converter copies them together with the type from
	 * the program's region.
	 */
	private double pos;
	private double size;

	/**
	 * The three constructors differ only in parameter type, which limits the parent to a gene, RNA
	 * or antisense RNA.
	 */
	public PluginModificationRegion(PluginGene parent) {
		super();
		this.parentExtensionSBase = parent;
	}

	public PluginModificationRegion(PluginRNA parent) {
		super();
		this.parentExtensionSBase = parent;
	}

	public PluginModificationRegion(PluginAntiSenseRNA parent) {
		super();
		this.parentExtensionSBase = parent;
	}

	public PluginSBase getParentExtensionSBase() {
		return parentExtensionSBase;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getPos() {
		return pos;
	}

	public void setPos(double pos) {
		this.pos = pos;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}
}
