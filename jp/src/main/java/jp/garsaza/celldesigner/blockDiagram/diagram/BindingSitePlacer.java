/*
 * Places binding sites by click on the edge of the canvas's block. Around each site it builds an
 * invisible tail base, a name label, a headless link from the halo to the site, and a group
 * holding the site and link. createShape limits how the site can be dragged within the block.
 * anchorToTheTarget snaps the site to the block's left edge at the nearest y inside the block and
 * anchors it there. It then ties the tail base, label and link by anchors and appends each to the
 * canvas. getShapeMVCClassNamesMap pairs each of these model classes with its view-controller.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapePlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.SwingVCImpl;
import jp.co.bridelio.star.gui.gef.swing.XYAnchorImpl;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinState;

/**
 * BindingSiteを配置するプレイサーです。
 */
public class BindingSitePlacer extends ShapePlacerByClick
{
	public BindingSitePlacer(CanvasVCImpl canvasvc)
	{
		super(canvasvc);
	}

	protected boolean isCreateShape(MouseEvent e, SwingVCImpl sourcevc, int canvasx,
		int canvasy)
	{
		BlockVC blockvc = ((CanvasVC) canvasvc).getBlockvc();
		// A click creates a site only when the block view-controller's isOnTheEdge accepts the
		// canvas point.
		return blockvc.isOnTheEdge(canvasx, canvasy, 4, 6, 6);
	}

	protected boolean isCreateShapeWithAnchoring(MouseEvent e,
			SwingVCImpl sourcevc, int canvasx, int canvasy)
	{
		// Every accepted click goes through anchoring.
		return true;
	}

	/**
	 * shapeを「最も近いBlockのY座標」にアンカーする。
	 */
	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape,
			SwingVCImpl targetvc)
	{
		// Short form for a new hand-placed site: no saved protein state, not loaded, zero offsets
		// and no stored name.
		return anchorToTheTarget(shape, null, false, 0,
				null, 0, 0);
	}

	/**
	 * shapeを「最も近いBlockのY座標」にアンカーする。
	 * @param ps 保存済みのタンパク質の状態。なければnull
	 */
	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, ProteinState ps,
		boolean loaded, double offsetY, String name, double nameOffsetX, double nameOffsetY
	)
	{
		ShapeVCImpl blockvc = ((CanvasVC) canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel)
			blockvc.getModel();
		ShapeVCImpl halovc = ((CanvasVC) canvasvc).getHalovc();
		HaloModel halom = (HaloModel) halovc.getModel();
		ShapeVCImpl hwevc =
			((CanvasVC) canvasvc).getHaloWestEdgevc();
		HaloWestEdgeModel hwem = (HaloWestEdgeModel) hwevc.getModel();

		// The block, halo and west-edge models are fetched first; shapes that are not binding
		// sites are left unanchored and null is returned.
		if(!(shape instanceof BindingSiteModel))
		{
			return null;
		}
		BindingSiteModel bsm = (BindingSiteModel) shape;
		// Only a saved protein state wires in the state and canvas model, which getOperatedValue
		// and isPredefined depend on.
		if(ps != null)
		{
			bsm.setProteinState(ps);
			CanvasModel cm = (CanvasModel) canvasvc.getModel();
			bsm.setCanvasModel(cm);
		}
		EmptyAnchoredShapeModelImpl tailbasem = new EmptyAnchoredShapeModelImpl();
		tailbasem.initialize(canvasm);
		canvasm.addLast(tailbasem);

		// BSMの位置を、そのBlockのそばにする。
		// Blockと、基点とBSMの位置関係だけを整える。
		//
		int cx = bsm.getCenterX();
		int cy = bsm.getCenterY();

		// Y座標を一番近いものにする
		int y1 = calcTheNearestYCoordOnTheBlock(((CanvasVC)canvasvc).getBlockvc(), cy);
		// このBSMをBlockに接着させる。
		if(cy != y1 || cx != blockm.getX() )
		{
			int dx = blockm.getX() - cx;
			int dy = y1 - cy;
			bsm.move(dx, dy);
			cy = y1;
			cx = blockm.getX();
		}
		{
			int targetCy = blockm.getCenterY();
			double dx = 0;
			double dy;
			// A new site's offset is measured from the block center, for example cy 130 against a
			// center of 125 gives dy 5. A loaded site reuses its stored offsetY.
			if(!loaded)
			{
				dy = cy - targetCy;
			}
			else
			{
				dy = offsetY;
			}
			AnchorImpl anchor
				= new SimpleAnchorImpl(
					4, 10, dx, dy);
			anchor.initialize(blockm);	// ここに結ぶ。
			bsm.addLastAnchor(anchor);
			// A loaded site is repositioned from the block after anchoring, and cy is read again
			// so the anchors below use the final height.
			if(loaded)
			{
				// 上だと、なんだか知らないけど場所が変わる。
				bsm.setLocationByShape(blockm);
				cy = bsm.getCenterY();
			}
		}

		// BSMの座程が決まったら。

		{
			// y座標の設定
			int dx = 0; // もとのX座標そのまま
			int dy = 0; // 同じ高さ
			SimpleAnchorImpl yAnchor = new SimpleAnchorImpl(
				4,
				10, dx, dy);
			yAnchor.initialize(bsm);
			// x座標の設定
			dx = 0; // もとのX座標そのまま
			// The tail base's XY anchor combines a halo-based anchor, whose dy records the site's
			// offset from the halo center, with a site-based anchor of zero offset.
			dy = cy - halom.getCenterY();
			SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(
				4,
				10, dx, dy);
			xAnchor.initialize(halom);
			XYAnchorImpl xyAnchor = new XYAnchorImpl(xAnchor, yAnchor);
			// ここに結ぶ。
			tailbasem.addLastAnchor(xyAnchor);
		}

		//
		// name label
		//
		ExternalNameForBidingSiteModel namem
			= new ExternalNameForBidingSiteModel(ps != null, loaded);
		{
			// The label box, 50 by 14, is placed with its right side on the halo's west edge and
			// its middle on y1. Example: an edge at x 200 and y1 at 130 give a box at (150, 123).
			int x = hwem.getX();
			int y = y1;
			int w = 50;
			int h = 14;
			x -= w;
			y -= h/2;
			namem.initialize(canvasm, x, y, w, h);
			// 追加される
			canvasm.addLast(namem);
		}

		// 位置合わせ。
		if(name != null)
		{
			// Name priority: a stored name first, then the saved protein's name, then the default
			// "name".
			namem.setName(name);
		}
		else
		{
			if(ps != null)
			{
				namem.setName(ps.getProtein().getName());
			}
			else
			{
				String defaultName = "name";	// 線の設定で長さが決まるので。
				namem.setDefaultName(defaultName);
			}
		}
		// プロテインごとに、ここの長さが変わるので、
		// いきなりアンカーする。
		// anchorTo(shape)は使わない
		double dx;
		double dy;
		if(name != null)
		{
			// A loaded label uses its stored offsets. A new one uses the current gap between its
			// center and the tail base's center, so it stays where it was just placed.
			dx = nameOffsetX;
			dy = nameOffsetY;
		}
		else
		{
			dx = namem.getCenterX() - tailbasem.getCenterX();
			dy = namem.getCenterY() - tailbasem.getCenterY();
		}
		AnchorImpl a = new SimpleAnchorImpl(
			0,
			10,
			dx, dy	// ずれ
			);
		namem.addLastShape(tailbasem, a);
		if(name != null)
		{
			// 上だと、なんだか知らないけど場所が変わる。
			namem.setLocationByShape(tailbasem);
		}

		//
		// link
		//
		BindingSiteLinkModel tailm = new BindingSiteLinkModel();
		tailm.setHeadless(true);
		// The link runs from the halo's x at the site's center height to the site's left edge.
		// Example: halo x 20, block x 120 and site width 16 give width 92, ending at 112, while
		// the site spans 112 to 128.
		int y2 = bsm.getCenterY();
		int x1 = halom.getX();
		int h1 = 0;
		int w1 = blockm.getX() - x1 - bsm.getWidth()/2;
		tailm.initialize(canvasm, x1, y2, w1, h1, false);
		// One end is attached to the tail base and the other to the site.
		tailm.addLastShape(tailbasem, new SimpleAnchorImpl(0, 11));
		tailm.addLastShape(shape, new SimpleAnchorImpl(4, 11));
		canvasm.addLast(tailm);

		// shape and link
		//
		BindingSiteWithLinkModel bswlm = new BindingSiteWithLinkModel();
		bswlm.initialize(canvasm);
		LinkedList shapes = new LinkedList();
		shapes.addLast(bsm);
		shapes.addLast(tailm);
		bswlm.add(shapes);
		namem.addRemoveShape(bswlm);
		namem.addRemoveShape(tailbasem);

		// Must come before setRemovable, which uses all three related models.
		bsm.setRelatedModels(tailm, namem, bswlm);

		if(ps != null)
		{
			// 保存済みのものは削除できないようにする。
			bsm.setRemovable(false);
		}

		// The block model is returned, not the site.
		return blockm;
	}

	public ShapeModelImpl createShape()
	{
		return createShape(null);
	}

	/**
	 * @param bsm 既存のモデル。nullなら新たに作る。
	 */
	protected ShapeModelImpl createShape(BindingSiteModel bsm)
	{
		ShapeVCImpl blockvc = ((CanvasVC)canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel)blockvc.getModel();

		// A given model is reused, otherwise the superclass creates one; the cast needs that model
		// to be a BindingSiteModel, the class named by getMainShapeModelClassName.
		if(bsm == null)
		{
			bsm
				=(BindingSiteModel) super.createShape();
		}
		ShapeVCImpl vc
			= canvasvc.getFromShapeVCByModel(bsm);

		// モウバーを制限。
		//
		RestrictedInShapeMover mover =	new
				RestrictedInShapeMover(blockm, 2);
		// The site's mover is a RestrictedInShapeMover bound to the block with 2 as its parameter.
		vc.setMover(mover);

		return bsm;
	}

	/**
	 * Y座標を、Blockのそれのうちのどれか、一番近いものにする。
	 */
	protected static int calcTheNearestYCoordOnTheBlock(ShapeVCImpl blockvc, int y)
	{
		BlockModel blockm = (BlockModel)blockvc.getModel();
		int yb = blockm.getY();
		int hb = blockm.getHeight();
		// Clamps y to the inclusive range yb to yb+hb-1; a y already inside is returned unchanged.
		if(y < yb)
		{ // 上辺より上の方にある。
			y = yb;
		}
		else if(y > yb+hb-1)
		// 下辺より下の方にある。hb-1しないと、ずれる。
		{
			y = yb+hb-1;
		}
		return y;
	}

	public String getMainShapeModelClassName()
	{
		return BindingSiteModel.class.getName();
	}

	/**
	 * @return モデル・コントローラーの組。文字列、文字列。モデル、コントローラー。
	 */
	public Map getShapeMVCClassNamesMap()
	{
		// Keys are model class names and values their view-controller class names, one pair for
		// each model kind that anchorToTheTarget builds.
		Map map = new HashMap();
		//
		// link and name
		//
		{
			String mainShapeModelClassName = getMainShapeModelClassName();
			map.put(
				mainShapeModelClassName,
				BindingSiteVC.class.getName());
		}

		{
			String bindingSiteWithLinkModelClassName = BindingSiteWithLinkModel.class.getName();
			map.put(
				bindingSiteWithLinkModelClassName,
				BindingSiteWithLinkVC.class.getName());
		}
		{
			String emptyAnchoredShapeModelClassName = EmptyAnchoredShapeModelImpl.class.getName();
			map.put(
				emptyAnchoredShapeModelClassName,
				EmptyAnchoredShapeVCImpl.class.getName());
		}
		{
			String bindingSiteLinkModelClassName = BindingSiteLinkModel.class.getName();
			map.put(
				bindingSiteLinkModelClassName,
				BindingSiteLinkVC.class.getName());
		}
		{
			String externalNameModelClassName = ExternalNameForBidingSiteModel.class.getName();
			map.put(
				externalNameModelClassName,
				ExternalNameForBidingSiteVC.class.getName());
		}
		return map;
	}


	/**
	 * BindingSiteModelを作り、キャンバスに追加する。
	 */
	public BindingSiteModel createBindingSiteModel(int x, int y)
	{
		// Only the site itself is built and appended here; its label, link, tail base and group
		// come from anchorToTheTarget.
		BindingSiteModel bsm = new BindingSiteModel();
		bsm.initialize(canvasm, x, y);
		// 追加される
		canvasm.addLast(bsm);
		return bsm;
	}
}
