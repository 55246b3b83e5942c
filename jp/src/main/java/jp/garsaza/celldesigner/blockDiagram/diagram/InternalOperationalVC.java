package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * A VC whose shape can take part in an internal link.
 */
public interface InternalOperationalVC {
	boolean canBeAStartPoint();

	boolean canBeAEndPoint();
}
