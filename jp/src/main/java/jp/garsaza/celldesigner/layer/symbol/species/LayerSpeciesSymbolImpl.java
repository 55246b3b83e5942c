package jp.garsaza.celldesigner.layer.symbol.species;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.ShapeUtil;
import jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl;

/**
 * Common part of the layer text and tag symbols (twin of SpeciesSymbolImpl): the sixteen link
 * anchors around the symbol bounds, numbered as in SpeciesSymbolImpl.
 */
public abstract class LayerSpeciesSymbolImpl implements LayerSpeciesSymbol {

	public LayerSpeciesSymbolImpl() {
	}

	public Point2D.Double[] setupLinkAnchorCoord() {
		return SpeciesSymbolImpl.setupLinkAnchorCoordStatic(getSymbolBounds());
	}

	public void drawLinkAnchors(Graphics2D g2, GLinkPositionInfo lpi, boolean drawOnlyActive) {
		SpeciesSymbolImpl.drawLinkAnchorsStatic(g2, lpi, setupLinkAnchorCoord(), drawOnlyActive);
	}

	/**
	 * A null info or position -1 gives the centre.
	 */
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		int index = 16;
		if (lpi != null && lpi.getPosition() != -1) {
			index = ShapeUtil.translateGLinkPositionToIndex(lpi.getPosition());
		}
		return SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);
	}
}
