/*
 * Places residue shapes on a canvas's block by mouse click and links each one to the block, the
 * halo and a name label. isCreateShape allows creation only near the block's edge.
 * anchorToTheTarget then snaps a new ResidueModel onto the block and anchors it there. It also
 * builds an empty base shape, a tail link, a residue-plus-tail composite and a name model. The
 * type given at construction picks the residue model subclass, getShapeMVCClassNamesMap pairs each
 * model class used here with its VC class, and class objects are looked up by name once and cached
 * in static fields shared by every placer.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapePlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.SwingVCImpl;
import jp.co.bridelio.star.gui.gef.swing.XYAnchorImpl;
import jp.garsaza.celldesigner.blockDiagram.table.ResidueState;

/**
 * 残基を配置するためのPlacer。
 */
public class ResiduePlacer extends ShapePlacerByClick {
	// 残基の種類を表すフィールド
	private int type;
	/**
	 * Passed as both of the last two arguments of BlockVC.isOnTheEdge in isCreateShape.
	 */
	public static final int MARGINOFLINECONTAINGRECT = 6;
	/**
	 * Class-object caches, each filled by Class.forName the first time a method below needs it and
	 * reused afterwards; a ClassNotFoundException is rethrown as NoClassDefFoundError. Being
	 * static, they are shared by all instances.
	 */
	static Class residueModelPhosphorylatedClass;
	static Class residueModelAcetylatedClass;
	static Class residueModelUbiquitinatedClass;
	static Class residueModelMethylatedClass;
	static Class residueModelHydroxylatedClass;
	static Class residueModelEmptyClass;
	static Class residueModelDontCareClass;
	static Class residueModelUnknownClass;
	static Class residueVCClass;
	static Class residueTailModelClass;
	static Class residueTailVCClass;
	static Class residueWithTailModelClass;
	static Class residueWithTailVCClass;
	static Class emptyAnchoredShapeModelImplClass;
	static Class emptyAnchoredShapeVCImplClass;
	static Class residueNameModelClass;
	static Class residueNameVCClass;
	
	/**
	 * キャンバスと残基の種類を指定するコンストラクタ。
	 */
	public ResiduePlacer(CanvasVCImpl canvasvc, int type) {
		super(canvasvc);
		// Compared with the ResidueModel constants in getMainShapeModelClassName; a value matching
		// none of them selects ResidueModelUnknown.
		this.type = type;
	}
	
	/**
	 * ShapeModelを配置するかどうかを判断するメソッド。
	 * ブロックの縁をクリックしたときのみ新しい部位を配置する。
	 */
	protected boolean isCreateShape(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy){
		// canvasvc must be a CanvasVC or this cast throws ClassCastException; the edge test uses
		// the click's canvas coordinates, not the source VC.
		BlockVC blockvc = ((CanvasVC)canvasvc).getBlockvc();
		return blockvc.isOnTheEdge(canvasx, canvasy, 1, MARGINOFLINECONTAINGRECT, MARGINOFLINECONTAINGRECT);
	}

	/**
	 * 必ずAnchor付きモデル/ビューを生成する
	 */
	protected boolean isCreateShapeWithAnchoring(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy) {
		// Returns true wherever the click lands, so every created shape is reported as needing
		// anchoring.
		return true;
	}

	/**
	 * Passes no saved state, loaded false, zero offsets and a null name, so the residue's name
	 * stays editable and its label gets the default name "res1"; sourcevc is not used.
	 */
	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, SwingVCImpl sourcevc) {
		return anchorToTheTarget(shape, null, false, 0, null, 0, 0);
	}

	/**
	 * ターゲットにアンカ付きで配置する
	 */
	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, ResidueState rs, boolean loaded, double offsetX, String name, double nameOffsetX, double nameOffsetY) {
		// Both the block and the halo come from the CanvasVC; their models must be BlockModel and
		// HaloModel or the casts throw.
		ShapeVCImpl blockvc = ((CanvasVC)canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel)blockvc.getModel();
		ShapeVCImpl halovc = ((CanvasVC)canvasvc).getHalovc();
		HaloModel halom = (HaloModel)halovc.getModel();
					
		// ResidueModelでなければ何もしない
		if(!(shape instanceof ResidueModel)){
		    // Non-residue shapes yield null; for a residue the method returns the block model at
		    // the end, not the residue.
		    return null;
 		}
		ResidueModel residuem = (ResidueModel)shape;
		// 元情報がない場合のみ名前を編集可能にする
		residuem.setEditableForName(rs == null);
		// The residue's VC must be a ResidueVC; handing it this placer lets its double-click
		// dialog receive the placer.
		ResidueVC rvc = (ResidueVC)canvasvc.getFromShapeVCByModel(residuem);
		rvc.setPlacer(this);
		if (rs != null) {
			// 元情報の復元。
			residuem.setResidueState(rs);
			// Only a restored residue is given the canvas model here.
			CanvasModel cm = (CanvasModel)canvasvc.getModel();
			residuem.setCanvasModel(cm);
		}
		// residueと、blockを結ぶ空のanchored shape。
		AnchoredShapeModelImpl tailbasem = new EmptyAnchoredShapeModelImpl();
		// The base shape is initialized and appended to the canvas before any anchor is attached;
		// it later becomes the first end of the tail.
		tailbasem.initialize(canvasm);
		canvasm.addLast(tailbasem);

		// 配置。 
		int cx = residuem.getCenterX();

		// The center is snapped: x is clamped into the block's horizontal extent and y is set to
		// the block's y. Example: block x 100, width 200, y 60 and a residue centered at (350, 80)
		// give x1 = 299, so the residue moves by (-51, -20) to (299, 60).
		int cy = residuem.getCenterY();
		// X座標だけBlock上に投影する
		int x1 = calcTheNearestXCoordOnTheBlock(((CanvasVC)canvasvc).getBlockvc(), cx);
		if(cx != x1 || cy != blockm.getY()){
			int dx = x1 - cx;
			int dy = blockm.getY() - cy;
			residuem.move(dx, dy);
			cx = x1;
			cy = blockm.getY();
		}

		// residueとblockをanchorで結ぶ
		int targetCx = blockm.getCenterX();
		// Horizontal offset from the block's center: a loaded residue keeps its saved offsetX, a
		// new one uses its current distance. Continuing the example, a block center x of 200 gives
		// dx = 99; the vertical offset is always 0.
		double dx = loaded ? offsetX : (double)(cx - targetCx);
		double dy = 0;
		AnchorImpl anchor = new SimpleAnchorImpl(
			1,
			10,
			dx,
			dy);
		// The anchor is bound to the block before being added to the residue.
		anchor.initialize(blockm);
		residuem.addLastAnchor(anchor);
		// ロード時はアンカのオフセットから位置を決める
		if (loaded) {
			// For a loaded residue the position is recomputed from the anchor offset, and cx is
			// re-read so the halo offset below uses the restored x rather than the snapped one.
			residuem.setLocationByShape(blockm);
			cx = residuem.getCenterX();
		}

		// ResidueNameModelを生成
		createResidueNameModel(residuem, name, rs, loaded, true, nameOffsetX, nameOffsetY);

		// residueとbasemをanchorで結び、basemをhaloとanchorで結ぶ
		// まず、residueとbasemを結ぶ
		int dx1 = 0;
		// The name model has already been created from the residue's settled position; this first
		// anchor ties the base to the residue with zero offset.
		int dy1 = 0;
		SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(
			1,
			10,
			dx1,
			dy1);
		xAnchor.initialize(residuem);
		// 続いてbasemとhaloを結ぶ
		dx1 = cx - halom.getCenterX();
		dy1 = 0;
		SimpleAnchorImpl yAnchor = new SimpleAnchorImpl(
			1,
			10,
			dx1,
			dy1);
		yAnchor.initialize(halom);
		XYAnchorImpl xyAnchor = new XYAnchorImpl(xAnchor, yAnchor);
		tailbasem.addLastAnchor(xyAnchor);

		// residueとblockを視覚的に結ぶ線を作成
		ResidueTailModel tailm = new ResidueTailModel();
		tailm.setHeadless(true);
		int x = residuem.getCenterX();
		int y = halom.getY();
		int w = 0;
		// The tail's initial rectangle starts at the residue's center x and the halo's y, with
		// width 0 and a height running from the halo's y down to the block's y less half the
		// residue's height. Example: halo y 20, block y 60 and residue height 16 give h = 32.
		int h = blockm.getY() - y - residuem.getHeight() / 2;
		tailm.initialize(
			canvasm,
			x, y, w, h, // position and size of the relative base rectangle
			false
			);
		// Circle -- head -- basem
		tailm.addLastShape(tailbasem, new SimpleAnchorImpl(0, 11));
		// The base is added first and the residue second, each with its own SimpleAnchorImpl, and
		// the tail is then appended to the canvas.
		tailm.addLastShape(residuem, new SimpleAnchorImpl(1, 11));
		canvasm.addLast(tailm);

		// residueModelとtailModelをまとめて扱うためCompositeShapeModelを生成
		ResidueWithTailModel rtm = new ResidueWithTailModel();
		rtm.initialize(canvasm);
		// The composite is built from a raw LinkedList holding the residue, then the tail.
		LinkedList shapes = new LinkedList();
		shapes.addLast(residuem);
		shapes.addLast(tailm);
		rtm.add(shapes);

		// residueとtail両方から参照を持たせる
		tailm.setResidueModel(residuem);
		// The residue keeps references to its composite, its tail and its base, and the tail keeps
		// one to its residue, so each part can reach the others.
		residuem.setRelatedModels(rtm, tailm, tailbasem);
		if (rs != null) {
			// Residues restored from a ResidueState are marked as not removable.
			residuem.setRemovable(false);
		}
		return blockm;
	}

	public ShapeModelImpl createShape() {
		// Creates a fresh residue through the superclass and gives it the block-bound mover.
		return createShape(null);
	}

	/**
	 * Accepts an existing residue, or creates one when null; either way its VC gets a
	 * RestrictedInShapeMover with direction 1, so drags stay horizontal and within the block.
	 */
	public ShapeModelImpl createShape(ResidueModel residuem) {
		ShapeVCImpl blockvc = ((CanvasVC)canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel)blockvc.getModel();
		// 部位を配置
		if (residuem == null) {
			// The cast assumes the superclass created a ResidueModel.
			residuem = (ResidueModel)super.createShape();
		}
		ShapeVCImpl vc = canvasvc.getFromShapeVCByModel(residuem);
		vc.setMover(new RestrictedInShapeMover(blockm, 1));
		return residuem;
	}
	
	/**
	 * 引数のx座標をBlock上に投影するメソッド。
	 */
	protected static int calcTheNearestXCoordOnTheBlock(ShapeVCImpl blockvc, int x){
		BlockModel blockm = (BlockModel)blockvc.getModel();
		// Clamps x into [xb, xb + wb - 1] and returns an x already inside unchanged. Example: with
		// xb 100 and wb 200, 50 maps to 100, 250 stays 250 and 350 maps to 299.
		int xb = blockm.getX();
		int wb = blockm.getWidth();
		if(x < xb){
			x = xb;
		}else if(x > xb + wb - 1){
			x = xb + wb - 1;
		}
		return x;
	}

	/**
	 * メインとなるShapeModelのクラス名を返す。
	 */
	public String getMainShapeModelClassName() {
		String mcname;
    	Class c;
		// Each case reads its cached class, loads it by fully qualified name on first use, stores
		// it and takes its name. Any type not listed falls to ResidueModelUnknown, the same
		// mapping createResidueModel uses.
		switch (type) {
			case ResidueModel.PHOSPHORYLATED:
			{
				c = residueModelPhosphorylatedClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelPhosphorylated");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelPhosphorylatedClass = c;
				}
				mcname = c.getName();
			} break;
			case ResidueModel.ACETYLATED:
			{
				c = residueModelAcetylatedClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelAcetylated");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelAcetylatedClass = c;
				}
				mcname = c.getName();
			} break;
			case ResidueModel.UBIQUITINATED:
			{
				c = residueModelUbiquitinatedClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelUbiquitinated");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelUbiquitinatedClass = c;
				}
				mcname = c.getName();
			} break;
			case ResidueModel.METHYLATED:
			{
				c = residueModelMethylatedClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelMethylated");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelMethylatedClass = c;
				}
				mcname = c.getName();
			} break;
			case ResidueModel.HYDROXYLATED:
			{
				c = residueModelHydroxylatedClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelHydroxylated");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelHydroxylatedClass = c;
				}
				mcname = c.getName();
			} break;
			case ResidueModel.EMPTY:
			{
				c = residueModelEmptyClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelEmpty");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelEmptyClass = c;
				}
				mcname = c.getName();
			} break;
			case ResidueModel.DONTCARE:
			{
				c = residueModelDontCareClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelDontCare");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelDontCareClass = c;
				}
				mcname = c.getName();
			} break;
			default:
			{
				c = residueModelUnknownClass;
				if (c == null) {
					try {
						c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModelUnknown");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					residueModelUnknownClass = c;
				}
				mcname = c.getName();
			} break;
		} 
		return mcname;
	}
	
	/**
	 * Model-VCクラス名Mapを返す。
	 */
	public Map getShapeMVCClassNamesMap(){
		// A new map is built on each call with five model-to-VC entries: the selected residue
		// model, the tail, the residue-plus-tail composite, the empty anchored base and the name
		// model. Whatever the type, the residue model maps to ResidueVC.
		HashMap map = new HashMap();
		String mainShapeModelClassName = getMainShapeModelClassName();
		Class c;

		c = residueVCClass;
		if (c == null) {
			try {
				c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueVC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueVCClass = c;
		}
		map.put(mainShapeModelClassName, c.getName());

		Class c1 = residueTailModelClass;
		if (c1 == null) {
			try {
				c1 = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueTailModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueTailModelClass = c1;
		}
		String name = c1.getName();
		Class c2 = residueTailVCClass;
		if (c2 == null) {
			try {
				c2 = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueTailVC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueTailVCClass = c2;
		}
		map.put(name, c2.getName());

		Class c3 = residueWithTailModelClass;
		if (c3 == null) {
			try {
				c3 = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueWithTailModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueWithTailModelClass = c3;
		}
		String name1 = c3.getName();
		Class c4 = residueWithTailVCClass;
		if (c4 == null) {
			try {
				c4 = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueWithTailVC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueWithTailVCClass = c4;
		}
		map.put(name1, c4.getName());

		Class c5 = emptyAnchoredShapeModelImplClass;
		if (c5 == null) {
			try {
				c5 = Class.forName("jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			emptyAnchoredShapeModelImplClass = c5;
		}
		String name2 = c5.getName();
		Class c6 = emptyAnchoredShapeVCImplClass;
		if (c6 == null) {
			try {
				c6 = Class.forName("jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			emptyAnchoredShapeVCImplClass = c6;
		}
		map.put(name2, c6.getName());

		Class c7 = residueNameModelClass;
		if (c7 == null) {
			try {
				c7 = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueNameModelClass = c7;
		}
		String name3 = c7.getName();
		Class c8 = residueNameVCClass;
		if (c8 == null) {
			try {
				c8 = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameVC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueNameVCClass = c8;
		}
		map.put(name3, c8.getName());
		return map;
	}
	
	/**
	 * 引数で指定した座標(x,y)にResidueModelを生成するメソッド。type指定可
	 */
	public ResidueModel createResidueModel(int x, int y, int type){
		// Uses the same type mapping as getMainShapeModelClassName, but from the argument rather
		// than the field. It initializes the model at (x, y) on the canvas model and appends it,
		// without anchoring it or creating a tail.
		ResidueModel rm;
		switch (type) {
			case ResidueModel.PHOSPHORYLATED:
				rm = new ResidueModelPhosphorylated();
				break;
			case ResidueModel.ACETYLATED:
				rm = new ResidueModelAcetylated();
				break;
			case ResidueModel.UBIQUITINATED:
				rm = new ResidueModelUbiquitinated();
				break;
			case ResidueModel.METHYLATED:
				rm = new ResidueModelMethylated();
				break;
			case ResidueModel.HYDROXYLATED:
				rm = new ResidueModelHydroxylated();
				break;
			case ResidueModel.EMPTY:
				rm = new ResidueModelEmpty();
				break;
			case ResidueModel.DONTCARE:
				rm = new ResidueModelDontCare();
				break;
			default:
				rm = new ResidueModelUnknown();
				break;
		}
		rm.initialize(canvasm, x, y);
		canvasm.addLast(rm);
		return rm;
	}
	
	/**
	 * 引数で指定したResidueModelにResidueNameModelを生成するメソッド。ModelのName指定可。
	 */
	public ResidueNameModel createResidueNameModel(ResidueModel residuem, String value){
		// Temporary map holding only the name model's entry. It replaces the canvas's own MVC map
		// for the duration of the creation call, and the saved map is put back afterwards.
		TreeMap tempMap = new TreeMap();
		Class c;

		c = residueNameModelClass;
		if (c == null) {
			try {
				c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueNameModelClass = c;
		}
		String name = c.getName();
		Class c1;

		c1 = residueNameVCClass;
		if (c1 == null) {
			try {
				c1 = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameVC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueNameVCClass = c1;
		}
		tempMap.put(name, c1.getName());
		
		Map mapMVC = canvasvc.getShapeMVCMap();
		canvasvc.setShapeMVCMap(tempMap);
		// Passes no state, loaded false and needToSetNameInitially false; a null value gives the
		// label the default name, otherwise the given one.
		ResidueNameModel namem = createResidueNameModel(residuem, value, null, false, false, 0, 0);
		
		canvasvc.setShapeMVCMap(mapMVC);
		return namem;
	}

	/**
	 * Three cases decide the label: an explicit value is set as the name, otherwise a saved
	 * state's non-empty residue name is used, otherwise with no state the default "res1" is set. A
	 * state whose name is null or empty returns null and adds nothing to the canvas.
	 */
	private ResidueNameModel createResidueNameModel(ResidueModel residuem, String value, ResidueState rs, boolean loaded, boolean needToSetNameInitially, double nameOffsetX, double nameOffsetY) {
		// 元情報に名前がない場合はNameModelを作らない
		ResidueNameModel namem = new ResidueNameModel(rs != null, loaded);
		if (!needToSetNameInitially) {
			// The flag is written only when false; when true the constructor's setting stands.
			namem.setNeedToSetNameInitially(needToSetNameInitially);
		}
		int x = residuem.getCenterX();
		int y = residuem.getCenterY() + 5;
		int w = 50;
		// The label starts 50 wide and 14 high, placed from the residue's center x and its center
		// y plus 5.
		int h = 14;
		if (value != null){
			namem.initialize(canvasm, x, y, w, h);
			canvasm.addLast(namem);
			namem.setName(value);
		}else if (rs != null) {
			String str = rs.getResidueName();
			if (str != null && str.length() > 0) {
				namem.initialize(canvasm, x, y, w, h);
				canvasm.addLast(namem);
				namem.setName(str);
			}else{
				namem = null;
			}
		}else{
			namem.initialize(canvasm, x, y, w, h);
			canvasm.addLast(namem);
            final String defaultName = "res1";
            namem.setDefaultName(defaultName);
		}
		if(namem != null){
			// The anchor offset from the residue's center: a loaded label keeps its saved offsets,
			// a new one uses the current distance between the two centers.
			double dx = loaded ? nameOffsetX : (double)(namem.getCenterX() - residuem.getCenterX());
		    double dy = loaded ? nameOffsetY : (double)(namem.getCenterY() - residuem.getCenterY());
		    AnchorImpl a = new SimpleAnchorImpl(
		        0,
		        10,
		        dx, dy);
		    namem.addLastShape(residuem, a);
			namem.setResidueModel(residuem);
			if (loaded) {
				// loadした場合はオフセットから座標が計算されるようにする
				namem.setLocationByShape(residuem);
			}
			// The label's VC must be a ResidueNameVC. It gets this placer and the residue gets the
			// label, both only when a label was created.
			ResidueNameVC rnvc = (ResidueNameVC)canvasvc.getFromShapeVCByModel(namem);
			rnvc.setPlacer(this);
			residuem.setNameModel(namem);
		}
		return namem;
	}
}
