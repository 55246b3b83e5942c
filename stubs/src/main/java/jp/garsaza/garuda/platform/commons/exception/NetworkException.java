/*
 * Stands in for the Garuda platform's gadget client library (a host program that no registry
 * serves): only the members EnrichNet calls.
 */
package jp.garsaza.garuda.platform.commons.exception;

/** The Core could not be reached. */
public class NetworkException extends Exception {
	public NetworkException(String message) {
		super(message);
	}
}
