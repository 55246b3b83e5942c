/*
 * Marker type that makes information displayers usable as graphic elements.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoDisplayer;

import jp.caldatra.graphics.draw.GElement;

public interface InformationElementImpl extends GElement
{
	
}
