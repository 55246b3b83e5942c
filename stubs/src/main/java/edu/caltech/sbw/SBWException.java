/*
 * Stands in for the Systems Biology Workbench (SBW) Java API and its broker, a host program that
 * no registry serves: only the members the program calls. The broker runs in-process and offers
 * one module of its own, whose "Analysis" service summarises the SBML model it is sent.
 */
package edu.caltech.sbw;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class SBWException extends Exception {
	private static final long serialVersionUID = 1L;

	public SBWException(String message) {
		super(message);
	}

	/** Tells the user what went wrong. */
	public void handleWithDialog() {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println("SBW: " + getMessage());
		} else {
			JOptionPane.showMessageDialog(null, getMessage(), "SBW", JOptionPane.ERROR_MESSAGE);
		}
	}
}
