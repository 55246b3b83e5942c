/*
 * Stands in for the Garuda platform's gadget client library (a host program that no registry
 * serves): only the members EnrichNet calls.
 */
package jp.garsaza.garuda.platform.commons.net;

/** A call that needs the connection to the Core came before initialize(). */
public class GarudaConnectionNotInitializedException extends Exception {
	public GarudaConnectionNotInitializedException() {
	}
}
