package jp.garsaza.celldesigner.sbmlExtension;

/**
 * Marks the things drawn on a species symbol as modification shapes: residues, regions, binding
 * regions and structural states.
 */
public interface ModificationImpl {
}
