/*
 * Stands in for the Systems Biology Workbench (SBW) Java API and its broker, a host program that
 * no registry serves: only the members the program calls. The broker runs in-process and offers
 * one module of its own, whose "Analysis" service summarises the SBML model it is sent.
 */
package edu.caltech.sbw;

/** Describes a service that a module offers under a category. */
public class ServiceDescriptor {
	private final String displayName;
	private final String category;
	private final Object implementation;

	ServiceDescriptor(String displayName, String category, Object implementation) {
		this.displayName = displayName;
		this.category = category;
		this.implementation = implementation;
	}

	String getCategory() {
		return category;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The service in the running instance of its module. */
	public Service getServiceInModuleInstance() throws SBWException {
		SBW.checkConnected();
		return new Service(this, implementation);
	}
}
