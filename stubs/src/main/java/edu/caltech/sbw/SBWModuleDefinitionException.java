/*
 * Stands in for the Systems Biology Workbench (SBW) Java API and its broker, a host program that
 * no registry serves: only the members the program calls. The broker runs in-process and offers
 * one module of its own, whose "Analysis" service summarises the SBML model it is sent.
 */
package edu.caltech.sbw;

public class SBWModuleDefinitionException extends SBWException {
	private static final long serialVersionUID = 1L;

	public SBWModuleDefinitionException(String message) {
		super(message);
	}
}
