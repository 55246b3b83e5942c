/*
 * Declares an empty public class with no fields or methods.
 */
package jp.garsaza.celldesigner.symbol.species;

public class GradPaintSpecies{

}
