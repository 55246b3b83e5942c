package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * The internal logic cannot be evaluated, e.g. it has a loop.
 */
public class InternalOperationalException extends Exception {
	public InternalOperationalException(String message) {
		super(message);
	}
}
