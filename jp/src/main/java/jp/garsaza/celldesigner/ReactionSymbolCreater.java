package jp.garsaza.celldesigner;

/**
 * Marks a palette symbol that creates reactions from species already drawn (a GCreater), such as
 * homodimer formation and degradation. SBFactory hands these out as they are.
 */
public interface ReactionSymbolCreater {
}
