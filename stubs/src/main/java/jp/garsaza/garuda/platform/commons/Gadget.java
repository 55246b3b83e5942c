/*
 * Stands in for the Garuda platform's gadget client library (a host program that no registry
 * serves): only the members EnrichNet calls.
 */
package jp.garsaza.garuda.platform.commons;

/** Another program registered with the Garuda Core. */
public class Gadget {
	private final String name;

	public Gadget(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
