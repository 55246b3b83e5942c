/*
 * Places an effect site by two clicks: the press must hit the halo's edge or the block's edge, and
 * the finished link is kept only if it joins the halo east edge and the block south edge, in
 * either order. The first and second clicked views are stored by nLink in two fields and read back
 * when the temporary link is drawn. createLink(templink) keeps only the x on the block and the y
 * on the halo and hands them to the nine-argument createLink. That method adds the whole assembly
 * to canvasm: effect site, invisible tail, corner, base points, two links, external name and
 * removal groups. The class-name methods map each created model class to its VC class, caching
 * Class objects in static fields.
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
import jp.co.bridelio.star.gui.gef.swing.DxDy;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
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
	// クリックされたとき、LineのSimpleAnchorのindexに対応させる
	private SwingVCImpl firstClickedVC;
	/**
	 * Set on the press made when nLink is nonzero and read back in createTemporaryLink;
	 * firstClickedVC does the same for the press made when nLink is 0.
	 */
	private SwingVCImpl secondClickedVC;

	public EffectSitePlacer(CanvasVCImpl canvrasvc) {
		super(canvrasvc);
	}

	// クリックされたターゲットがHaloまたはBlockの辺上かどうかを調べる。
	protected ShapeVCImpl isCreateLinkWhenPressed(
		MouseEvent e,
		SwingVCImpl sourcevc,
		int canvasx,
		int canvasy) {
		// The halo is tested before the block, so a point that lies on both edges counts as the
		// halo. Besides returning the hit VC, this records it in firstClickedVC or secondClickedVC
		// according to nLink, which createTemporaryLink depends on.
		HaloVC halovc = ((CanvasVC) canvasvc).getHalovc();
		boolean ans = halovc.isOnTheEdge(canvasx, canvasy, 3, 6, 6);
		if (ans) {
			if (nLink == 0)
				firstClickedVC = halovc;
			else
				secondClickedVC = halovc;
			return halovc;
		}
		BlockVC blockvc = ((CanvasVC) canvasvc).getBlockvc();
		ans = blockvc.isOnTheEdge(canvasx, canvasy, 2, 6, 6);
		if (ans) {
			if (nLink == 0)
				firstClickedVC = blockvc;
			else
				secondClickedVC = blockvc;
			return blockvc;
		}
		// Any other position gives null, so the press neither starts nor continues a link.
		return null;
	}

	//	離されたときは親クラスのプレス時の判定を使う
	protected ShapeVCImpl isCreateLinkWhenReleased(
		MouseEvent e,
		SwingVCImpl sourcevc,
		int canvasx,
		int canvasy) {
		// Releases use the superclass press test, not the edge tests above, so a release need not
		// land on the halo or block edge.
		return super.isCreateLinkWhenPressed(
			e,
			sourcevc,
			canvasx,
			canvasy);
	}

	/**
	 * The shapeVC passed in is ignored in favour of the VC recorded at the matching press. A halo
	 * is then swapped for its east-edge VC and a block for its south-edge VC, so the temporary
	 * link anchors on those edge shapes; any other VC passes through unchanged.
	 */
	protected void createTemporaryLink(
		MouseEvent e,
		ShapeVCImpl shapeVC,
		int canvasx,
		int canvasy) {
		//クリックされたVCをHaloの右辺またはBlockの下辺のVCに置き換える
		if (nLink == 0)
			shapeVC = (ShapeVCImpl) firstClickedVC;
		else
			shapeVC = (ShapeVCImpl) secondClickedVC;
		if (shapeVC instanceof HaloVC) {
			shapeVC = ((CanvasVC) canvasvc).getHaloEastEdgevc();
		} else if (shapeVC instanceof BlockVC) {
			shapeVC = ((CanvasVC) canvasvc).getBlockSouthEdgevc();
		}
		super.createTemporaryLink(e, shapeVC, canvasx, canvasy);
	}

	//ターゲットのシェイプ上の正確なポイントを返す
	protected Point getLinkPoint(ShapeVCImpl shapeVC, int canvasx, int canvasy) {
		return getLinkPointAsIs(shapeVC, canvasx, canvasy);
	}
	//	ここで、Haloの右辺とBlockの下辺をつなぐリンクをつくる。
	protected LinkModelImpl createLink(LinkModelImpl templink) {
		//  Anchorに対してLoadedしたときと同じことを行う。
		//	templinkの２つのアンカーを取り出す。そのアンカーがBlockModelに張り付いているか
		//	HaloModelに張り付いているかどうかをチェックする。
		AnchorImpl anchor0 = templink.getAnchorOf(0);
		AnchorImpl anchor1 = templink.getAnchorOf(1);
		ShapeVCImpl heevc = ((CanvasVC) canvasvc).getHaloEastEdgevc();
		HaloEastEdgeModel heem = (HaloEastEdgeModel) heevc.getModel();
		ShapeVCImpl bsevc = ((CanvasVC) canvasvc).getBlockSouthEdgevc();
		BlockSouthEdgeModel bsem = (BlockSouthEdgeModel) bsevc.getModel();
		// A link is accepted only when one anchor lies on the halo east-edge model and the other
		// on the block south-edge model. The swap below puts them in order so that anchor0 is
		// always the halo one.
		if (anchor0.getShapes().contains(heem)
			&& anchor1.getShapes().contains(bsem)) {
			//	ok
		} else if (
			anchor1.getShapes().contains(heem)
				&& anchor0.getShapes().contains(bsem)) {
			//	ok0と1を交換すればよい
			AnchorImpl tmp = anchor0;
			anchor0 = anchor1;
			anchor1 = tmp;
		} else {
			// Any other pairing, such as both ends on the same edge, gives null and creates no
			// effect site.
			return null;
		}

		AnchorImpl anchorForHeem = anchor0;
		AnchorImpl anchorForBsem = anchor1;
		// Only the block-side x and the halo-side y are used. For example, anchors at (80, 40) on
		// the halo edge and (120, 200) on the block edge give xOnBlock 120 and yOnHalo 40. No
		// protein activity, not loaded, zero offsets and no name are passed.
		return createLink(
			 (int)anchorForBsem.getX(),
			 (int)anchorForHeem.getY(),
			 (ProteinActivity) null,
			false,
			0,
			0,
			null,
			0,
			0);

	}

	/**
	 * Builds the full effect-site assembly and returns its invisible tail. With loaded false,
	 * anchor offsets are computed from the current geometry; with loaded true, offsetX and offsetY
	 * (and nameOffsetX/nameOffsetY when name is non-null) are used, and positions are then derived
	 * from the anchored shapes. Each shape is added to canvasm before getFromShapeVCByModel looks
	 * up its VC, and later shapes read the positions of earlier ones, so the step order matters.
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
	    double nameOffsetY
		) {
		// The casts require the canvas view to be a CanvasVC whose block, halo and edge VCs hold
		// exactly these model types.
		ShapeVCImpl blockvc = ((CanvasVC) canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel) blockvc.getModel();
		ShapeVCImpl halovc = ((CanvasVC) canvasvc).getHalovc();
		HaloModel halom = (HaloModel) halovc.getModel();
		ShapeVCImpl heevc = ((CanvasVC) canvasvc).getHaloEastEdgevc();
		HaloEastEdgeModel heem = (HaloEastEdgeModel) heevc.getModel();
		ShapeVCImpl bsevc = ((CanvasVC) canvasvc).getBlockSouthEdgevc();
		BlockSouthEdgeModel bsem = (BlockSouthEdgeModel) bsevc.getModel();

		//EffectSiteModelをつくる
		//addLastする。すると、MVCsもつくられることになる。
		EffectSiteModel esm = new EffectSiteModel();
		esm.setProteinActivity(pa);
		int x = xOnBlock;
		// The effect site's y always comes from the south edge model, so only xOnBlock from the
		// click sets its position.
		int y = bsem.getY();
		esm.initialize(canvasm, x, y);
		esm.moveCenterOffsetWithoutNotify();
		canvasm.addLast(esm);
		//addAnchor,blockmのSouthEdge上にEffectSiteのセンターがくるようにつける。
		double dx;
		// When not loaded, dx is the distance from the block centre: x 120 with a block centre of
		// 100 gives dx 20, and dy stays 0.
		if (loaded)
			dx = offsetX;
		else
			dx = x - blockm.getCenterX();
		double dy = 0;
		AnchorImpl anchor =
			new SimpleAnchorImpl(
				2,
				10,
				dx,
				dy);
		anchor.initialize(blockm);
		esm.addLastAnchor(anchor);

		//LoadedのときはesmのAnchorはdx,dyに従って先にセットされているのでここでセット
		if (loaded)
			esm.setLocationByShape(blockm);

		//Moverをセットする
		ShapeVCImpl vc = canvasvc.getFromShapeVCByModel(esm);
		vc.setMover(new RestrictedInShapeMover(blockm, 1));

		//	Cornerモデル（EmptyAnchoredShapeModelImplを作成し、
		//	Corner->ExternalNameForAddEffectSite---InvisibleTail---EffectSite
		//	へとつなぐ
		//	２つのアンカーを作る。
		double yCornerPoint = yOnHalo;
		// The corner is kept at least 2 below the effect site's bottom. For example, esm y 190 and
		// height 10 give miny 202, so a halo y of 40 is raised to 202.
		int miny = esm.getY() + esm.getHeight() + 2;
		if (yCornerPoint < miny)
			yCornerPoint = miny;

		AnchoredShapeModelImpl tailbasem = new EmptyAnchoredShapeModelImpl();
		int x1 = esm.getCenterX();
		tailbasem.initialize(canvasm);
		canvasm.addLast(tailbasem);
		int dx1 = 0, dy1 = 0;
		// tailbasem gets one XY anchor built from a zero-offset anchor on esm and an anchor on
		// halom offset horizontally by x1 minus the halo centre.
		SimpleAnchorImpl xAnchor =
			new SimpleAnchorImpl(
				2,
				10,
				dx1,
				dy1);
		xAnchor.initialize(esm);
		// dx1 and dy1 are reused for the second anchor; xAnchor has already taken the zero values.
		dx1 = x1 - halom.getCenterX();
		dy1 = 0;
		SimpleAnchorImpl yAnchor =
			new SimpleAnchorImpl(
				2,
				10,
				dx1,
				dy1);
		yAnchor.initialize(halom);
		XYAnchorImpl xYAnchor = new XYAnchorImpl(xAnchor, yAnchor);
		tailbasem.addLastAnchor(xYAnchor);

		//tailMVCsをつくる
		EffectSiteInvisibleLinkModel invisibleTailm =
			new EffectSiteInvisibleLinkModel();
		invisibleTailm.setHeadless(true);
		int x2 = esm.getCenterX();
		int y1 = esm.getY() + esm.getHeight();
		int w = 0;
		// The zero-width tail runs down from the effect site's bottom to the halo's bottom: y1 200
		// with halo y 20 and height 300 gives h 120.
		int h = halom.getY() + halom.getHeight() - y1;
		invisibleTailm.initialize(canvasm, x2, y1, w, h, false);
		invisibleTailm.addLastShape(esm, new SimpleAnchorImpl(2, 11));
		invisibleTailm.addLastShape(tailbasem, new SimpleAnchorImpl(0, 11));
		canvasm.addLast(invisibleTailm);

		//Cornerとアンカーをつける
		AnchoredShapeModelImpl cornerm = new EmptyAnchoredShapeModelImpl();
		int x3 = esm.getCenterX();
		int y2 = (int) yCornerPoint;
		cornerm.initialize(canvasm, x3, y2);
		canvasm.addLast(cornerm);
		//		アンカーをいま求めた値でつける
		double dx2 = 0;
		double dy2;
		// When not loaded, the corner offset is its y relative to the tail centre: y2 202 with a
		// tail centre of 260 gives dy2 -58.
		if (loaded) {
			dy2 = offsetY;
		} else {
			dy2 = y2 - invisibleTailm.getCenterY();
		}
		AnchorImpl cornerAnchor =
			new SimpleAnchorImpl(
				0,
				10,
				dx2,
				dy2);
		cornerm.addLastShape(invisibleTailm, cornerAnchor);
		if (loaded) { //この場合はcornerm上の位置も求まっていない。
			//何かほかの生きたもの（invisibleTailm）の関連で求める
			cornerm.setLocationByShape(invisibleTailm);
			// yCornerPoint is refreshed so that the base, links and name below use the corner's
			// restored position instead of yOnHalo.
			yCornerPoint = cornerm.getCenterY();
		}
		ShapeVCImpl vc1 = canvasvc.getFromShapeVCByModel(cornerm);
		// The corner can only slide along the tail: horizontal drag is dropped and its centre is
		// clamped to the tail's vertical extent.
		vc1.setMover(new CornerMoverWithEffectSiteTail(invisibleTailm));

		//ここでもう一つBaseを考え、ExternalNameのアンカー2を作る。
		AnchoredShapeModelImpl base1m = new EmptyAnchoredShapeModelImpl();
		double y3 = yCornerPoint;
		base1m.initialize(canvasm);
		canvasm.addLast(base1m);
		// base1m combines an anchor on halom, offset -1 horizontally and by y3 relative to the
		// halo centre, with a zero-offset anchor on the corner.
		double dx3 = -1;
		double dy3 = y3 - halom.getCenterY();
		SimpleAnchorImpl xAnchor1 =
			new SimpleAnchorImpl(
				3,
				10,
				dx3,
				dy3);
		xAnchor1.initialize(halom);
		// dx3 and dy3 are reset for the corner anchor after xAnchor1 has taken the halo offsets.
		dx3 = 0;
		dy3 = 0;
		SimpleAnchorImpl yAnchor1 =
			new SimpleAnchorImpl(0, 10, dx3, dy3);
		yAnchor1.initialize(cornerm);
		XYAnchorImpl xYAnchor1 = new XYAnchorImpl(xAnchor1, yAnchor1);
		base1m.addLastAnchor(xYAnchor1);
		//CornerとBaseをつなぐLinkを作る。
		EffectSiteLinkModel link2m = new EffectSiteLinkModel();
		link2m.setHeadless(true);
		int x4 = cornerm.getX();
		int y4 = cornerm.getY();
		// link2m is horizontal (height 0), running from the corner to base1m; its width is the
		// difference of their x values.
		int w1 = base1m.getX() - x4;
		int h1 = 0;
		link2m.initialize(canvasm, x4, y4, w1, h1);
		link2m.addLastShape(cornerm, new SimpleAnchorImpl(0, 11));
		link2m.addLastShape(base1m, new SimpleAnchorImpl(0, 11));
		canvasm.addLast(link2m);
		//Fixed/Fixedにする
		LinkVCImpl link2vc =
			(LinkVCImpl) canvasvc.getFromShapeVCByModel(link2m);
		// Both end handles get inactive movers, so the ends of this link cannot be dragged.
		MoverImpl[] movers = new MoverImpl[2];
		//TODO 両方ともマウスでドラッグさせるようにしたい(とりあえず閉じる）
		boolean active = false;
		movers[0] = new SimpleMoverImpl(active);
		movers[1] = new SimpleMoverImpl(active);
		link2vc.setHandleMovers(movers);

		//EffectSiteとCornerをつなぐLinkをつくる。
		EffectSiteLinkModel link1m = new EffectSiteLinkModel();
		link1m.setHeadless(true);
		int x5 = cornerm.getX();
		// link1m is vertical (width 0), running from the effect site's bottom down to the corner's
		// top.
		int y5 = esm.getY() + esm.getHeight();
		int w2 = 0;
		int h2 = cornerm.getY() - y5;
		link1m.initialize(canvasm, x5, y5, w2, h2);
		link1m.addLastShape(esm, new SimpleAnchorImpl(2, 11));
		link1m.addLastShape(cornerm, new SimpleAnchorImpl(0, 11));
		canvasm.addLast(link1m);
		//Fixed/Fixedにする
		LinkVCImpl link1vc =
			(LinkVCImpl) canvasvc.getFromShapeVCByModel(link1m);
		MoverImpl[] movers1 = new MoverImpl[2];
		boolean active1 = false;
		movers1[0] = new SimpleMoverImpl(active1);
		movers1[1] = new SimpleMoverImpl(active1);
		link1vc.setHandleMovers(movers1);

		//ExternalNameForEffectSiteをつくる。
		//	proteinActivityがnullか否かとloaded状態を渡す
		ExternalNameForEffectSiteModel namem =
			new ExternalNameForEffectSiteModel(pa != null, loaded);
		int x6 = heem.getX();
		int y6 = (int) yCornerPoint;
		int w3 = 50, h3 = 14;
		// The 14-high name box is centred vertically on the corner's y, so y6 202 becomes 195; its
		// x is the halo east edge.
		y6 = y6 - h3 / 2;
		namem.initialize(canvasm, x6, y6, w3, h3);
		canvasm.addLast(namem);
		// The name comes from the explicit name if given, otherwise from the protein activity's
		// label, otherwise from a default name set through setDefaultName.
		if (name != null) {
			namem.setName(name);
		} else if (pa != null) {
			namem.setName(pa.getLabel());
		} else {
			String defaultName = "name";
			namem.setDefaultName(defaultName);
		}
		//		ExternalNodoModelをbase1mに対して追加しつける.アンカーも作る。
		double dx4 = 0, dy4 = 0;
		// A non-null name marks the loaded case, so the saved offsets are used. Otherwise the
		// offset is the current distance between the name centre and the base centre.
		if (name != null) { //loadedで指定してくる場合
			dx4 = nameOffsetX;
			dy4 = nameOffsetY;
		} else {
			dx4 = namem.getCenterX() - base1m.getCenterX();
			dy4 = namem.getCenterY() - base1m.getCenterY();
		}
		AnchorImpl nameAnchor =
			new SimpleAnchorImpl(0, 10, dx4, dy4);
		namem.addLastShape(base1m, nameAnchor);
		if (name != null) { //name を指定されてloadされる場合は、namemの場所を調整する
			namem.setLocationByShape(base1m);
		}

		//削除時に連動させるグループをつくる
		EffectSiteWithLinkModel group1m = new EffectSiteWithLinkModel();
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

		//関連
		namem.setCornerModel(cornerm);
		namem.addRemoveShape(group1m);
		namem.addRemoveShape(group2m);
		namem.addRemoveShape(base1m);
		namem.addRemoveShape(tailbasem);
		esm.addRemoveShape(group2m);
		esm.addRemoveShape(namem);

		link2m.addRemoveShape(group1m);
		link2m.addRemoveShape(tailbasem);

		esm.setRelatedModels(
			invisibleTailm,
			link1m,
			cornerm,
			link2m,
			namem,
			group1m,
			group2m);
		//EffectSiteModel削除抑止
		if (pa != null)
			esm.setRemovable(false);
		// The invisible tail is what the caller receives as the created link; the effect site was
		// made non-removable above only when a protein activity is attached.
		return (LinkModelImpl) invisibleTailm;
	}
	//-----------------インナークラス----------------
	class CornerMoverWithEffectSiteTail extends SimpleMoverImpl {
		/**
		 * The tail whose vertical extent bounds the corner's drag.
		 */
		private EffectSiteInvisibleLinkModel tailm;
		CornerMoverWithEffectSiteTail(EffectSiteInvisibleLinkModel tailm) {
			super();
			this.tailm = tailm;
		}
		/**
		 * Drops horizontal motion and clamps the new centre y to the range from tail y to tail y +
		 * height - 1. For example, tail y 200, height 100, centre 250 and dy 80 give newcy 330,
		 * which is clamped to 299, so dy becomes 49.
		 */
		public void restrictDxDyForDrag(ShapeVCImpl vc, DxDy dxdy) {
			dxdy.dx = 0;
			int cy = ((ShapeModelImpl) vc.getModel()).getCenterY();
			int newcy = cy + dxdy.dy;
			int yy = tailm.getY();
			if (newcy < yy) { //上端limit
				newcy = yy;
			} else {
				yy = tailm.getY() + tailm.getHeight() - 1;
				if (newcy > yy) { //下端limit
					newcy = yy;
				}
			}
			dxdy.dy = newcy - cy;
		}
	} //end of class CornerMoverWithEffectSiteTail
	//-----------------------------------

    public String getMainShapeModelClassName() {
    	// EffectSiteLinkModel is loaded on the first call and cached in a static field; a missing
    	// class is rethrown as NoClassDefFoundError.
    	if ( effectSiteLinkModelClass==null ) {
    		try {
				effectSiteLinkModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteLinkModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
    	}
    	return effectSiteLinkModelClass.getName();
    }

    /**
     * Maps model class names to VC class names for the seven distinct model classes that
     * createLink builds. Each Class is loaded lazily, cached, and rethrown as NoClassDefFoundError
     * if missing.
     */
    public Map getShapeMVCClassNamesMap() {
        HashMap ans = new HashMap();

        String mcname = this.getMainShapeModelClassName();
        if ( effectSiteLinkVCClass==null ) {
        	try {
				effectSiteLinkVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteLinkVC"); 
			} catch (ClassNotFoundException e1) {
    			throw new NoClassDefFoundError(e1.getMessage());
			}
    	}
    	String vcname = effectSiteLinkVCClass.getName();
    	ans.put(mcname, vcname);

        // For the remaining pairs, c holds either the cached Class or the newly loaded one, and
        // only the model cache is written through c.
        Class c = effectSiteModelClass;
		if ( effectSiteModelClass==null ) {
			try {
			c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			effectSiteModelClass = c;
		}
		mcname = c.getName();
		if ( effectSiteVCClass==null ) {
			try {
				effectSiteVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteVC");
			} catch (ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e1.getMessage());
			}
		}
		vcname = effectSiteVCClass.getName();
		ans.put(mcname,vcname);

		c = effectSiteInvisibleLinkModelClass;
		if ( effectSiteInvisibleLinkModelClass==null ) {
			try {
			c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteInvisibleLinkModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			effectSiteInvisibleLinkModelClass = c;
		}
		mcname = c.getName();
		if ( effectSiteInvisibleLinkVCClass==null ){
			try {
				effectSiteInvisibleLinkVCClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteInvisibleLinkVC");
			} catch (ClassNotFoundException e2) {
				throw new NoClassDefFoundError(e2.getMessage());
			}
		}
		vcname = effectSiteInvisibleLinkVCClass.getName();
		ans.put(mcname,vcname);

		c = emptyAnchoredShapeModelImplClass;
		if ( emptyAnchoredShapeModelImplClass==null ) {
			try {
			c = Class.forName("jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			emptyAnchoredShapeModelImplClass = c;
		}
		mcname = c.getName();
		if ( emptyAnchoredShapeVCImplClass==null ) {
			try {
				emptyAnchoredShapeVCImplClass = Class.forName("jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl");
			} catch (ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e1.getMessage());
			}
		}
		vcname = emptyAnchoredShapeVCImplClass.getName();
		ans.put(mcname,vcname);

		c = effectSiteWithLinkModelClass;
		if ( effectSiteWithLinkModelClass==null ) {
			try {
			c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteWithLinkModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			effectSiteWithLinkModelClass = c;
		}
		mcname = c.getName();
		if ( effectSiteWithLinkVCClass==null ) {
			try {
				effectSiteWithLinkVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteWithLinkVC");
			} catch (ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e1.getMessage());
			}
		}
		vcname = effectSiteWithLinkVCClass.getName();
		ans.put(mcname,vcname);

		c = compositeShapeModelImplClass;
		if ( compositeShapeModelImplClass==null ) {
			try {
			c = Class.forName("jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			compositeShapeModelImplClass = c;
		}
		mcname = c.getName();
		if ( compositeShapeVCImplClass==null ) {
			try {
				compositeShapeVCImplClass = Class.forName("jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl");
			} catch (ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e1.getMessage());
			}
		}
		vcname = compositeShapeVCImplClass.getName();
		ans.put(mcname,vcname);

		c = effectSiteLinkModelClass;
		if ( effectSiteLinkModelClass==null ) {
			try {
			c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteLinkModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			effectSiteLinkModelClass = c;
		}
		mcname = c.getName();
		if ( effectSiteLinkVCClass==null ) {
			try {
				effectSiteLinkVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteLinkVC");
			} catch (ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e1.getMessage());
			}
		}
		vcname = effectSiteLinkVCClass.getName();
		ans.put(mcname,vcname);

		c = externalNameForEffectSiteModelClass;
		if ( externalNameForEffectSiteModelClass==null ) {
			try {
			c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForEffectSiteModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			externalNameForEffectSiteModelClass = c;
		}
		mcname = c.getName();
		if ( externalNameForEffectSiteVCClass==null ){
			try {
				externalNameForEffectSiteVCClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForEffectSiteVC");
			} catch (ClassNotFoundException e2) {
				throw new NoClassDefFoundError(e2.getMessage());
			}
		}
		vcname = externalNameForEffectSiteVCClass.getName();
		ans.put(mcname,vcname);

        return ans;
    }

	/**
	 * Lazily filled Class caches shared by all instances; each stays null until its first lookup.
	 */
	static Class effectSiteLinkModelClass;
    static Class effectSiteLinkVCClass;

    static Class effectSiteModelClass;
    static Class effectSiteVCClass;
    static Class effectSiteInvisibleLinkModelClass;
    static Class effectSiteInvisibleLinkVCClass;
    static Class emptyAnchoredShapeModelImplClass;
    static Class emptyAnchoredShapeVCImplClass;
    static Class effectSiteWithLinkModelClass;
    static Class effectSiteWithLinkVCClass;
    static Class compositeShapeModelImplClass;
    static Class compositeShapeVCImplClass;
    static Class externalNameForEffectSiteModelClass;
    static Class externalNameForEffectSiteVCClass;

}
