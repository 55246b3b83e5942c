/*
 * Stands in for the Garuda platform's gadget client library (a host program that no registry
 * serves): only the members EnrichNet calls.
 */
package jp.garsaza.garuda.client.backend;

public class BackendNotInitializedException extends Exception {
	public BackendNotInitializedException() {
	}
}
