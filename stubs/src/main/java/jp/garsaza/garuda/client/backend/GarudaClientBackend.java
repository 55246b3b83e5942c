/*
 * Stands in for the Garuda platform's gadget client library (a host program that no registry
 * serves): only the members EnrichNet calls. There is no Core to talk to: the connection, the
 * registration and sending a file are answered here, in the process, with the events a Core
 * sends back; the Core knows no other gadget.
 */
package jp.garsaza.garuda.client.backend;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.garsaza.garuda.client.backend.listeners.GarudaBackendPropertyChangeEvent;
import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.GarudaConnectionNotInitializedException;

public class GarudaClientBackend {
	private static final String EVENT_PREFIX = "jp.garsaza.garuda.client.backend.";

	private final String name;
	private final Vector<PropertyChangeListener> listeners = new Vector<PropertyChangeListener>();
	private boolean initialized = false;
	private boolean registered = false;

	public GarudaClientBackend(String softwareId, String name, String iconPath, List<FileFormat> outputFormats,
			List<FileFormat> inputFormats, List<String> categories, String provider, String description,
			List<String> screenshots) {
		this.name = name;
	}

	public void addGarudaChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public void initialize() throws BackendAlreadyInitializedException, NetworkException,
			GarudaConnectionNotInitializedException {
		if (initialized) {
			throw new BackendAlreadyInitializedException();
		}
		initialized = true;
		fire("gadgetConnectionEstablished", name, null);
	}

	public void registerGadgetToGaruda(String launchCommand) throws NetworkException,
			GarudaConnectionNotInitializedException {
		if (!initialized) {
			throw new GarudaConnectionNotInitializedException();
		}
		if (registered) {
			fire("gadgetRegistrationError", name, launchCommand);
			return;
		}
		registered = true;
		fire("gadgetRegistration", name, launchCommand);
	}

	public void deregisterGadgetFromGaruda() throws BackendNotInitializedException, NetworkException,
			GarudaConnectionNotInitializedException {
		if (!initialized) {
			throw new BackendNotInitializedException();
		}
		if (!registered) {
			fire("gadgetDeregistrationError", name, null);
			return;
		}
		registered = false;
		fire("gadgetDeregistration", name, null);
	}

	/** The gadgets that read what this one writes: none, as no other gadget is registered. */
	public List<Gadget> getCompatibleGadgetList() {
		return new ArrayList<Gadget>();
	}

	/** The answer to a load request of the Core; nothing waits for it here. */
	public void sentLoadGadgetResponse(boolean result, Gadget gadget) {
	}

	public void sentFileToGadget(Gadget gadget, File file) throws NetworkException {
		if (!file.exists()) {
			throw new NetworkException("No such file: " + file);
		}
		fire("sentDataReceivedResponse", gadget, file.getPath());
	}

	private void fire(String kind, Object first, Object second) {
		GarudaBackendPropertyChangeEvent event = new GarudaBackendPropertyChangeEvent(this, EVENT_PREFIX + kind,
				first, second);
		for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(listeners)) {
			listener.propertyChange(event);
		}
	}
}
