/*
 * A dummy alias whose box size is fixed at D_SIZE.
 */
package jp.garsaza.sbml.autoLayout;

import java.awt.geom.Point2D;

class NodeDummy extends DummyAlias {

	public NodeDummy(String id) {
		super(id);
		boxSize = D_SIZE;
	}

	public Point2D.Double setBoxSize() {
		return boxSize;
	}
}
