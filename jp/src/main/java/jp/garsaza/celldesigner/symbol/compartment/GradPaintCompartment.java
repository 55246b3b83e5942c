/*
 * Declares a public class that has no fields or methods.
 */
package jp.garsaza.celldesigner.symbol.compartment;

public class GradPaintCompartment {}
