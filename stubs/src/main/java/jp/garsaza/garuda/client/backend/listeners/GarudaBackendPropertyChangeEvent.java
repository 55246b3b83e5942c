/*
 * Stands in for the Garuda platform's gadget client library (a host program that no registry
 * serves): only the members EnrichNet calls.
 */
package jp.garsaza.garuda.client.backend.listeners;

import java.beans.PropertyChangeEvent;

/**
 * An event of the Core for a gadget; its name is "jp.garsaza.garuda.client.backend." followed by
 * the kind (loadFile, gadgetRegistration ...), with up to two values.
 */
public class GarudaBackendPropertyChangeEvent extends PropertyChangeEvent {
	private final Object firstProperty;
	private final Object secondProperty;

	public GarudaBackendPropertyChangeEvent(Object source, String propertyName, Object firstProperty,
			Object secondProperty) {
		super(source, propertyName, null, null);
		this.firstProperty = firstProperty;
		this.secondProperty = secondProperty;
	}

	public Object getFirstProperty() {
		return firstProperty;
	}

	public Object getSecondProperty() {
		return secondProperty;
	}
}
