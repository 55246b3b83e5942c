package jp.garsaza.celldesigner.plugin;

import java.util.Vector;

/**
 * Ordered list of plugin objects, the plugin side of an SBML ListOf.
 */
public class PluginListOf {

	private Vector list = new Vector();

	/** The object this list belongs to, or null. */
	private PluginSBase owner;

	public PluginListOf() {
	}

	public PluginListOf(PluginSBase owner) {
		this.owner = owner;
	}

	public void append(PluginSBase item) {
		list.add(item);
	}

	public PluginSBase get(int index) {
		return (PluginSBase) list.get(index);
	}

	public int size() {
		return list.size();
	}

	public int getNumItems() {
		return list.size();
	}

	public PluginSBase remove(int index) {
		return (PluginSBase) list.remove(index);
	}

	public boolean remove(PluginSBase item) {
		return list.remove(item);
	}
}
