/*
 * Checked exception type with no members beyond those inherited from Exception.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.backend;

public class BackendNotInitializedException extends Exception {

}
