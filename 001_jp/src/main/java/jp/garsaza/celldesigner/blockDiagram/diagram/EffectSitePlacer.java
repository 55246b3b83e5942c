/*
 * Lets the user create an effect site by clicking on the halo edge and the block edge in either
 * order, then builds the group of shapes that forms the site. A press near either edge records
 * that view as the first or second end. createTemporaryLink then anchors the temporary link on the
 * halo east edge or the block south edge. createLink(templink) checks that the link joins one of
 * each edge and passes the block-end x and the halo-end y to the long createLink, which can also
 * rebuild a site from loaded offsets and a name.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.DxDy;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkPlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.Point;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SwingVCImpl;
import jp.co.bridelio.star.gui.gef.swing.XYAnchorImpl;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinActivity;

public class EffectSitePlacer extends LinkPlacerByClick {

	/**
	 * Views hit by the press for the first end (nLink 0) and the second end; createTemporaryLink
	 * reads them back.
	 */
	private SwingVCImpl firstClickedVC;
	private SwingVCImpl secondClickedVC;
	
	public EffectSitePlacer (CanvasVCImpl canvasvc) {
		super(canvasvc);
	}

	/**
	 * The halo edge is tested before the block edge, so the halo wins where both match; returning
	 * null means no link is started from this press.
	 */
	protected ShapeVCImpl isCreateLinkWhenPressed(
		MouseEvent e,
		SwingVCImpl sourcevc,
		int canvasx,
		int canvasy) {
		HaloVC halovc = ((CanvasVC) canvasvc).getHalovc();
		boolean ans = halovc.isOnTheEdge(canvasx, canvasy, 3, 6, 6);
		if (ans) {
			if (nLink == 0) {
				firstClickedVC = halovc;
			} else {
				secondClickedVC = halovc;
			}
			return halovc;
		}
		BlockVC blockvc = ((CanvasVC) canvasvc).getBlockvc();
		ans = blockvc.isOnTheEdge(canvasx, canvasy, 2, 6, 6);
		if (ans) {
			if (nLink == 0) {
				firstClickedVC = blockvc;
			} else {
				secondClickedVC = blockvc;
			}
			return blockvc;
		}
		return null;
	}

	/**
	 * The release uses the base class press test rather than this class's edge test.
	 */
	protected ShapeVCImpl isCreateLinkWhenReleased(
		MouseEvent e,
		SwingVCImpl sourcevc,
		int canvasx,
		int canvasy) {
		return super.isCreateLinkWhenPressed(e, sourcevc, canvasx, canvasy);
	}

	/**
	 * The incoming shapeVC is replaced by the view recorded at press, then mapped to its edge view
	 * (halo to east edge, block to south edge), so the anchors land on those edge models.
	 */
	protected void createTemporaryLink(
		MouseEvent e,
		ShapeVCImpl shapeVC,
		int canvasx,
		int canvasy) {
		if (nLink == 0) {
			shapeVC = (ShapeVCImpl) firstClickedVC;
		} else {
			shapeVC = (ShapeVCImpl) secondClickedVC;
		}
		if (shapeVC instanceof HaloVC) {
			shapeVC = (ShapeVCImpl) (((CanvasVC) canvasvc).getHaloEastEdgevc());
		} else if (shapeVC instanceof BlockVC) {
			shapeVC = (ShapeVCImpl) (((CanvasVC) canvasvc).getBlockSouthEdgevc());
		}
		super.createTemporaryLink(e, shapeVC, canvasx, canvasy);
	}

	protected Point getLinkPoint(
		ShapeVCImpl shapeVC,
		int canvasx,
		int canvasy) {
		return getLinkPointAsIs(shapeVC, canvasx, canvasy);
	}

	/**
	 * Finds which temporary anchor lies on the halo east edge and which on the block south edge;
	 * if the link does not join one of each, it returns null and no site is made. Example: anchor0
	 * on the block edge at (120, 300) and anchor1 on the halo edge at (400, 180) give xOnBlock 120
	 * and yOnHalo 180.
	 */
	protected LinkModelImpl createLink(LinkModelImpl templink) {
		AnchorImpl anchor0 = templink.getAnchorOf(0);
		AnchorImpl anchor1 = templink.getAnchorOf(1);
		ShapeVCImpl heevc = (ShapeVCImpl) (((CanvasVC) canvasvc)
			.getHaloEastEdgevc());
		HaloEastEdgeModel heem = (HaloEastEdgeModel) (heevc.getModel());
		ShapeVCImpl bsevc = (ShapeVCImpl) (((CanvasVC) canvasvc)
			.getBlockSouthEdgevc());
		BlockSouthEdgeModel bsem = (BlockSouthEdgeModel) (bsevc.getModel());
		AnchorImpl anchorForHeem;
		AnchorImpl anchorForBsem;
		if ((anchor0.getShapes().contains(heem))
			&& (anchor1.getShapes().contains(bsem))) {
			anchorForHeem = anchor0;
			anchorForBsem = anchor1;
		} else if (
			(anchor1.getShapes().contains(heem))
				&& (anchor0.getShapes().contains(bsem))) {
			anchorForHeem = anchor1;
			anchorForBsem = anchor0;
		} else {
			return null;
		}
		// A new site has no activity, is not loaded and has no name, so every offset argument
		// below is ignored.
		return createLink(
			(int) anchorForBsem.getX(),
			(int) anchorForHeem.getY(),
			null,
			false,
			0.,
			0.,
			(String) null,
			0.,
			0.);
	}

	/**
	 * When loaded is true, offsetX and offsetY replace the computed anchor offsets of the site and
	 * the corner; a non-null name makes the stored name offsets apply. Returns the invisible tail
	 * link, not a visible segment.
	 */
	protected LinkModelImpl createLink(
		int xOnBlock,
		int yOnHalo,
		ProteinActivity pa,
		boolean loaded,
		double offsetX,
		double offsetY,
		String name,
		double nameOffsetX,
		double nameOffsetY) {

		ShapeVCImpl blockvc = ((CanvasVC) canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel) blockvc.getModel();
		ShapeVCImpl halovc = ((CanvasVC) canvasvc).getHalovc();
		HaloModel halom = (HaloModel) halovc.getModel();
		ShapeVCImpl heevc = (ShapeVCImpl) (((CanvasVC) canvasvc)
			.getHaloEastEdgevc());
		HaloEastEdgeModel heem = (HaloEastEdgeModel) (heevc.getModel());
		ShapeVCImpl bsevc = (ShapeVCImpl) (((CanvasVC) canvasvc)
			.getBlockSouthEdgevc());
		BlockSouthEdgeModel bsem = (BlockSouthEdgeModel) (bsevc.getModel());

		// Decide positionXOnBlock
		EffectSiteModel esm = new EffectSiteModel();

		esm.setProteinActivity(pa);

		int x;
		x = xOnBlock;
		// The site's y comes from the block south edge model, and its x is the block-end point.
		int y = bsem.getY();
		esm.initialize(canvasm, x, y);
		esm.moveCenterOffsetWithoutNotify();
		canvasm.addLast(esm);

		// The anchor offset is taken from the block centre: with x 120 and block centre x 200, dx
		// is -80 and dy is 0. A loaded site reuses offsetX and is then placed from the block.
		double dx = loaded ? offsetX : (x - blockm.getCenterX());
		double dy = 0.0;
		AnchorImpl anchor = new SimpleAnchorImpl(
			2,
			10,
			dx,
			dy);
		anchor.initialize(blockm);
		esm.addLastAnchor(anchor);

		if (loaded) {
			esm.setLocationByShape(blockm);
		}

		ShapeVCImpl vc = (ShapeVCImpl) (canvasvc.getFromShapeVCByModel(esm));
		// RestrictedInShapeMover ties dragging of the site to the block.
		vc.setMover(new RestrictedInShapeMover(blockm, 1));

		// Decide positionYOnHalo, yCornerPoint
		double yCornerPoint = yOnHalo;
		// The corner must sit at least 2 below the site's bottom. Example: site y 300 and height
		// 16 give miny 318, so a halo click at y 310 is raised to 318.
		int miny = esm.getY() + esm.getHeight() + 2;
		if (yCornerPoint < miny) {
			yCornerPoint = miny;
		}

		// tailbasem carries an XYAnchorImpl that combines an anchor on the site with one on the
		// halo.
		AnchoredShapeModelImpl tailbasem = new EmptyAnchoredShapeModelImpl();
		int x1 = esm.getCenterX();
		tailbasem.initialize(canvasm);
		canvasm.addLast(tailbasem);

		int dx1 = 0;
		int dy1 = 0;
		SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(
			2,
			10,
			dx1,
			dy1);
		xAnchor.initialize(esm);
		// xAnchor was already built with 0 and 0; these new values reach only yAnchor.
		dx1 = x1 - halom.getCenterX();
		dy1 = 0;
		SimpleAnchorImpl yAnchor = new SimpleAnchorImpl(
			2,
			10,
			dx1,
			dy1);
		yAnchor.initialize(halom);
		XYAnchorImpl xyAnchor = new XYAnchorImpl(xAnchor, yAnchor);

		tailbasem.addLastAnchor(xyAnchor);

		EffectSiteInvisibleLinkModel invisibleTailm =
			new EffectSiteInvisibleLinkModel();
		invisibleTailm.setHeadless(true);
		int x2 = esm.getCenterX();
		int y1 = esm.getY() + esm.getHeight();
		int w = 0;
		// The tail runs from the site's bottom to the halo's bottom with width 0; a site bottom of
		// 316 and a halo bottom of 500 give h 184.
		int h = halom.getY() + halom.getHeight() - y1;
		invisibleTailm.initialize(canvasm, x2, y1, w, h, (boolean) false);
		invisibleTailm.addLastShape(esm, new SimpleAnchorImpl(2, 11));
		invisibleTailm.addLastShape(tailbasem, new SimpleAnchorImpl(0, 11));
		canvasm.addLast(invisibleTailm);

		AnchoredShapeModelImpl cornerm = new EmptyAnchoredShapeModelImpl();

		int x3 = esm.getCenterX();
		int y2 = (int) yCornerPoint;
		cornerm.initialize(canvasm, x3, y2);
		canvasm.addLast(cornerm);

		double dx2 = 0.0;
		// The corner offset is measured from the tail centre: y2 318 with a tail centre y of 408
		// gives dy2 -90. A loaded corner uses offsetY, then takes its place from the tail, and
		// that updates yCornerPoint for the shapes built below.
		double dy2 =
			loaded ? offsetY : (y2 - (double) (invisibleTailm.getCenterY()));
		AnchorImpl cornerAnchor =
			new SimpleAnchorImpl(
				0,
				10,
				dx2,
				dy2);
		cornerm.addLastShape(invisibleTailm, cornerAnchor);

		if (loaded) {
			cornerm.setLocationByShape(invisibleTailm);
			yCornerPoint = (int) (cornerm.getCenterY());
		}

		// CornerVC
		ShapeVCImpl vc1 = (ShapeVCImpl) (canvasvc.getFromShapeVCByModel(cornerm));
		// The corner can be dragged only along the tail, clamped by CornerMoverWithEffectSiteTail.
		vc1.setMover(new CornerMoverWithEffectSiteTail(invisibleTailm));

		// base1m combines a halo anchor (dx -1, with dy set to the corner y minus the halo centre
		// y) and an anchor on the corner; link2m runs from the corner to base1m.
		AnchoredShapeModelImpl base1m = new EmptyAnchoredShapeModelImpl();
		double y3 = yCornerPoint;
		base1m.initialize(canvasm);
		canvasm.addLast(base1m);

		double dx3 = -1.0;
		double dy3 = y3 - (double) (halom.getCenterY());
		SimpleAnchorImpl xAnchor1 =
			new SimpleAnchorImpl(3, 10, dx3, dy3);
		xAnchor1.initialize(halom);
		dx3 = 0.0;
		dy3 = 0.0;
		SimpleAnchorImpl yAnchor1 =
			new SimpleAnchorImpl(
				0,
				10,
				dx3,
				dy3);
		yAnchor1.initialize(cornerm);
		XYAnchorImpl xyAnchor1 = new XYAnchorImpl(xAnchor1, yAnchor1);

		base1m.addLastAnchor(xyAnchor1);

		EffectSiteLinkModel link2m = new EffectSiteLinkModel();
		link2m.setHeadless(true);
		int x4 = (int) (cornerm.getX());
		int y4 = (int) (cornerm.getY());
		// The horizontal segment's width is base1m x minus corner x, and its height is 0.
		int w1 = (int) base1m.getX() - (int) (cornerm.getX());
		int h1 = 0;
		link2m.initialize(canvasm, x4, y4, w1, h1);
		link2m.addLastShape(cornerm, new SimpleAnchorImpl(0, 11));
		link2m.addLastShape(base1m, new SimpleAnchorImpl(0, 11));
		canvasm.addLast(link2m);

		LinkVCImpl link2vc = (LinkVCImpl) (canvasvc.getFromShapeVCByModel(link2m));
		// Both handle movers are built with active false, for this segment and for link1m alike.
		int nMover = 2;
		MoverImpl[] movers = new MoverImpl[nMover];
		boolean active = false;
		movers[0] = new SimpleMoverImpl(active);
		movers[1] = new SimpleMoverImpl(active);
		link2vc.setHandleMovers(movers);

		EffectSiteLinkModel link1m = new EffectSiteLinkModel();
		link1m.setHeadless(true);
		int x5 = (int) (cornerm.getX());
		// The vertical segment runs from the site's bottom down to the corner.
		int y5 = esm.getY() + esm.getHeight();
		int w2 = 0;
		int h2 = (int) (cornerm.getY()) - y5;
		link1m.initialize(canvasm, x5, y5, w2, h2);
		link1m.addLastShape(esm, new SimpleAnchorImpl(2, 11));
		link1m.addLastShape(cornerm, new SimpleAnchorImpl(0, 11));
		canvasm.addLast(link1m);

		LinkVCImpl link1vc = (LinkVCImpl) (canvasvc.getFromShapeVCByModel(link1m));
		int nMover1 = 2;
		MoverImpl[] movers1 = new MoverImpl[nMover1];
		boolean active1 = false;
		movers1[0] = new SimpleMoverImpl(active1);
		movers1[1] = new SimpleMoverImpl(active1);
		link1vc.setHandleMovers(movers1);

		ExternalNameForEffectSiteModel namem =
			new ExternalNameForEffectSiteModel(pa != null, loaded);
		// The name box is 50 by 14 at the halo east edge's x, centred on the corner: y6 =
		// yCornerPoint - 7.
		int x6 = (int) (heem.getX());
		int y6 = (int) yCornerPoint;
		int w3 = 50;
		int h3 = 14;
		y6 -= h3 / 2;
		namem.initialize(canvasm, x6, y6, w3, h3);
		canvasm.addLast(namem);

		// An explicit name takes precedence, then the activity's label, then the default "name".
		if (name != null) {
			namem.setName(name);
		} else if (pa != null) {
			namem.setName(pa.getLabel());
		} else {
			String defaultName = "name";
			namem.setDefaultName(defaultName);
		}

		// Offsets are measured from the base1m centre; the stored offsets are used only when a
		// name was given, and the box is then placed from base1m.
		double dx4 = (name != null) ? nameOffsetX : (namem.getCenterX() - base1m.getCenterX());
		double dy4 = (name != null) ? nameOffsetY : (namem.getCenterY() - base1m.getCenterY());
		AnchorImpl namemAnchor =
			new SimpleAnchorImpl(
				0,
				10,
				dx4,
				dy4);
		namem.addLastShape(base1m, namemAnchor);

		if (name != null) {
			namem.setLocationByShape(base1m);
		}

		// groups
		EffectSiteWithLinkModel group1m = new EffectSiteWithLinkModel();
		// group1m holds the site, the tail and the vertical segment; group2m holds the corner and
		// the horizontal segment.
		group1m.initialize(canvasm);
		LinkedList shapes = new LinkedList();
		shapes.addLast(esm);
		shapes.addLast(invisibleTailm);
		shapes.addLast(link1m);
		group1m.add(shapes);

		CompositeShapeModelImpl group2m = new CompositeShapeModelImpl();
		group2m.initialize(canvasm);
		LinkedList shapes1 = new LinkedList();
		shapes1.addLast(cornerm);
		shapes1.addLast(link2m);
		group2m.add(shapes1);

		// Removal lists: the name lists both groups and both base shapes, the site lists group2m
		// and the name, and link2m lists group1m and tailbasem.
		namem.setCornerModel(cornerm);
		namem.addRemoveShape(group1m);
		namem.addRemoveShape(group2m);
		namem.addRemoveShape(base1m);
		namem.addRemoveShape(tailbasem);
		esm.addRemoveShape(group2m);
		esm.addRemoveShape(namem);

		link2m.addRemoveShape(group1m);
		link2m.addRemoveShape(tailbasem);

		// This must run before the setRemovable call below, which uses these references.
		esm.setRelatedModels(
			invisibleTailm,
			link1m,
			cornerm,
			link2m,
			namem,
			group1m,
			group2m);

		// predefine
		if (pa != null) {
			// A site built from a ProteinActivity is made non-removable together with every
			// companion shape.
			esm.setRemovable(false);
		}

		return invisibleTailm;
	}

	/**
	 * Mover for the corner that takes the tail it must stay on.
	 */
	class CornerMoverWithEffectSiteTail extends SimpleMoverImpl {
		private EffectSiteInvisibleLinkModel tailm;

		CornerMoverWithEffectSiteTail(EffectSiteInvisibleLinkModel tailm) {
			this.tailm = tailm;
		}

		/**
		 * Drops all x movement and clamps the new centre y to the tail's range. Example: tail y
		 * 316 and height 184, with a centre of 400 dragged by +150, gives 550, clamped to 499, so
		 * dy becomes 99.
		 */
		public void restrictDxDyForDrag(ShapeVCImpl vc, DxDy dxdy) {
			dxdy.dx = 0;
			int cy = ((ShapeModelImpl) vc.getModel()).getCenterY();
			int newcy = cy + dxdy.dy;
			int yy = tailm.getY();
			if (newcy < yy) {
				newcy = yy;
			} else {
				yy = tailm.getY() + tailm.getHeight() - 1;
				if (newcy > yy) {
					newcy = yy;
				}
			}
			dxdy.dy = newcy - cy;
		}
	}

	/**
	 * The visible segment model is reported as the placer's main shape class.
	 */
	public String getMainShapeModelClassName() {
		String mcname = EffectSiteLinkModel.class.getName();
		return mcname;
	}

	/**
	 * Maps each model class that createLink creates to its view class by name; EffectSiteLinkModel
	 * is put twice with the same view.
	 */
	public Map getShapeMVCClassNamesMap() {
		HashMap map = new HashMap();

		map.put(getMainShapeModelClassName(), EffectSiteLinkVC.class.getName());
		map.put(EffectSiteModel.class.getName(), EffectSiteVC.class.getName());
		map.put(
			EffectSiteInvisibleLinkModel.class.getName(),
			EffectSiteInvisibleLinkVC.class.getName());
		map.put(
			EmptyAnchoredShapeModelImpl.class.getName(),
			EmptyAnchoredShapeVCImpl.class.getName());
		map.put(
			EffectSiteWithLinkModel.class.getName(),
			EffectSiteWithLinkVC.class.getName());
		map.put(
			CompositeShapeModelImpl.class.getName(),
			CompositeShapeVCImpl.class.getName());
		map.put(EffectSiteLinkModel.class.getName(), EffectSiteLinkVC.class.getName());
		map.put(
			ExternalNameForEffectSiteModel.class.getName(),
			ExternalNameForEffectSiteVC.class.getName());

		return map;
	}
}
