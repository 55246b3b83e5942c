package jp.garsaza.celldesigner;

/**
 * Marks a palette symbol that creates species from species already drawn (a GCreater), such as
 * heterodimer creation and release. SBFactory hands these out as they are.
 */
public interface SpeciesSymbolCreater {
}
