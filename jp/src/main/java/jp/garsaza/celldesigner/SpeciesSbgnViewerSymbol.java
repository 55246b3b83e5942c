package jp.garsaza.celldesigner;

/**
 * Marks a species symbol that is drawn in its own way in the SBGN viewer.
 */
public interface SpeciesSbgnViewerSymbol {
}
