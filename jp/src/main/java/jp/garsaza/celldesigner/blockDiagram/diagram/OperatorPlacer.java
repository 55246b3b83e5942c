/*
 * Places operator shapes by mouse click, only when the click falls inside the block's component,
 * and picks the model and view-controller class names for the single operator kind given to the
 * constructor. After a shape is created, createShape gives its view-controller a mover that keeps
 * the shape's center inside the block's rectangle. anchorToTheTarget then anchors the operator to
 * the block at its offset from the block center, and for some types, or for loaded values, it
 * builds an attached value model. That value model sits just below the operator, is anchored to it
 * and is registered as the operator's value model. Class objects are looked up by name on first
 * use and cached in static fields that every placer shares.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;

import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.DxDy;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapePlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SwingVCImpl;

public class OperatorPlacer extends ShapePlacerByClick {
	/**
	 * Operator kind code, matched against the OperatorModel constants; a code that no case matches
	 * falls to the assign classes in both class-name switches, and the codes 7 and 5 also control
	 * value creation in anchorToTheTarget.
	 */
	private int type;
	public OperatorPlacer(CanvasVCImpl canvasvc,int type) {
		super(canvasvc);
		this.type = type;
	}

	//BlockModelの上にあれば生成対象
	protected boolean isCreateShape(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy) {
		// Only a click whose source is the canvas's block view-controller can qualify; a click
		// from any other view-controller returns false.
		if(sourcevc == ((CanvasVC) canvasvc).getBlockvc()) {
			JComponent c = ((BlockVC) sourcevc).getGuiComponent();
			//[x,y]がBlock上にあるかを確認する
			if(c.contains(canvasx - c.getX() , canvasy - c.getY())) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see jp.co.bridelio.star.gui.gef.swing.ShapePlacerByClick#createShape()
	 */
	public ShapeModelImpl createShape() {
		// A null model selects the interactive creation path of the overload below.
		return createShape(null);
	}
	/**
	 * ModelのVCにBlock内に移動を制限するmoverを設定する
	 * @param om ロード時のModel．通常の生成ではnull
	 * @return このPlacerによって生成されたModel
	 */
	public ShapeModelImpl createShape(OperatorModel om) {
		// A null argument means a fresh placement, so the superclass builds the model; a non-null
		// model, as during loading, is used as given.
		if(om == null) {
			//通常の生成
			om = (OperatorModel) super.createShape();
		}
		
		ShapeVCImpl blockvc = ((CanvasVC)canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel) blockvc.getModel();
		//会いに行って，vcをもらう
		ShapeVCImpl vc = canvasvc.getFromShapeVCByModel(om);
		//moverを設定
		OperatorMover mover = new OperatorMover(blockm);
		vc.setMover(mover);
		return om;
	}
	
	//ドラッグ時に中心がBlockの範囲を出ないよう制限する
	class OperatorMover extends SimpleMoverImpl {
		private BlockModel blockm;
		OperatorMover(BlockModel blockm) {
			this.blockm = blockm;
		}
		/**
		 * Clamps the proposed drag delta in place so that the shape's center stays within the
		 * block's rectangle, edges included; e.g. block x=100, width=200, center 290 and dx=+30
		 * give newcx 320, which is clamped to 300, so dx becomes 10.
		 */
		public void restrictDxDyForDrag(ShapeVCImpl vc,DxDy dxdy) {
			int cx = ((ShapeModelImpl)vc.getModel()).getCenterX();
			int newcx = cx+dxdy.dx;
			if(newcx < blockm.getX()) newcx = blockm.getX();
			else if(newcx > blockm.getX()+blockm.getWidth()) newcx = blockm.getX()+blockm.getWidth();
			dxdy.dx = newcx - cx;
			
			// The vertical axis is clamped on its own in the same way, using the block's y and
			// height.
			int cy = ((ShapeModelImpl)vc.getModel()).getCenterY();
			int newcy = cy+dxdy.dy;
			if(newcy < blockm.getY()) newcy = blockm.getY();
			else if(newcy > blockm.getY()+blockm.getHeight()) newcy = blockm.getY()+blockm.getHeight();
			dxdy.dy = newcy - cy;
		}
		
	}
	
	
	/* (non-Javadoc)
	 * @see jp.co.bridelio.star.gui.gef.swing.ShapePlacerByClick#getMainShapeModelClassName()
	 */
	public String getMainShapeModelClassName() {
		// Maps the type code to a model class name, loading and caching each Class on first use; a
		// ClassNotFoundException is rethrown as NoClassDefFoundError, so a missing class fails at
		// once instead of yielding null.
		String mcname = null;
		switch(type) {
			case OperatorModel.OPERATOR_AND:
				if(operatorAndModelClass == null) {
					try {
						operatorAndModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAndModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				mcname = operatorAndModelClass.getName();
				break;
			case OperatorModel.OPERATOR_OR:
				if(operatorOrModelClass == null) {
					try {
						operatorOrModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorOrModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				mcname = operatorOrModelClass.getName();
				break;
			case OperatorModel.OPERATOR_ADD:
				if(operatorAddModelClass == null) {
					try {
						operatorAddModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAddModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				mcname = operatorAddModelClass.getName();
				break;
			case OperatorModel.OPERATOR_MULTIPLY:
				if(operatorMultiplyModelClass == null) {
					try {
						operatorMultiplyModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorMultiplyModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				mcname = operatorMultiplyModelClass.getName();
				break;
			case OperatorModel.OPERATOR_THRESHOLD:
				if(operatorThresholdModelClass == null) {
					try {
						operatorThresholdModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorThresholdModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				mcname = operatorThresholdModelClass.getName();
				break;
			case OperatorModel.OPERATOR_AUTOACTIVATE:
				if(operatorAutoActivateModelClass == null) {
					try {
						operatorAutoActivateModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAutoActivateModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				mcname = operatorAutoActivateModelClass.getName();
				break;
			// Any code not listed above, including unknown ones, gets the assign model.
			default:
				if(operatorAssignModelClass == null) {
					try {
						operatorAssignModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAssignModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				mcname = operatorAssignModelClass.getName();
				break;
		}
		return mcname;
	}

	/**
	 * Builds the model-to-view-controller class-name map for this placer. The view-controller
	 * switch mirrors the cases in getMainShapeModelClassName, so a new operator kind has to be
	 * added to both for the pair to match.
	 */
	public Map getShapeMVCClassNamesMap() {
		HashMap map = new HashMap();
		//Operator本体のM-VC
		String mcname = getMainShapeModelClassName();
		String vccname = null;
		switch(type) {
			case OperatorModel.OPERATOR_AND:
				if(operatorAndVCClass == null) {
					try {
						operatorAndVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAndVC");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				vccname = operatorAndVCClass.getName();
				break;
			case OperatorModel.OPERATOR_OR:
				if(operatorOrVCClass == null) {
					try {
						operatorOrVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorOrVC");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				vccname = operatorOrVCClass.getName();
				break;
			case OperatorModel.OPERATOR_ADD:
				if(operatorAddVCClass == null) {
					try {
						operatorAddVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAddVC");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				vccname = operatorAddVCClass.getName();
				break;
			case OperatorModel.OPERATOR_MULTIPLY:
				if(operatorMultiplyVCClass == null) {
					try {
						operatorMultiplyVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorMultiplyVC");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				vccname = operatorMultiplyVCClass.getName();
				break;
			case OperatorModel.OPERATOR_THRESHOLD:
				if(operatorThresholdVCClass == null) {
					try {
						operatorThresholdVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorThresholdVC");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				vccname = operatorThresholdVCClass.getName();
				break;
			case OperatorModel.OPERATOR_AUTOACTIVATE:
				if(operatorAutoActivateVCClass == null) {
					try {
						operatorAutoActivateVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAutoActivateVC");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				vccname = operatorAutoActivateVCClass.getName();
				break;
			default:
				if(operatorAssignVCClass == null) {
					try {
						operatorAssignVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAssignVC");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				vccname = operatorAssignVCClass.getName();
				break;
		}
		map.put(mcname ,vccname);
		
		//VC-M用
		String name;
		// The value model and value view-controller pair is added whatever the type, as a second
		// map entry.
		if(operatorValueModelClass == null) {
			try {
				operatorValueModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		name = operatorValueModelClass.getName();
		if(operatorValueVCClass == null) {
			try {
				operatorValueVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueVC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		vccname = operatorValueVCClass.getName();
		map.put(name,vccname);
		return map;
	}
	
	
	/**
	 * Lazily filled Class caches, static so that all placer instances share them; each is set on
	 * its first lookup and reused afterwards.
	 */
	static Class operatorAndModelClass;
	static Class operatorOrModelClass;
	static Class operatorAddModelClass;
	static Class operatorMultiplyModelClass;
	static Class operatorThresholdModelClass;
	static Class operatorAutoActivateModelClass;
	static Class operatorAssignModelClass;
	static Class operatorAndVCClass;
	static Class operatorOrVCClass;
	static Class operatorAddVCClass;
	static Class operatorMultiplyVCClass;
	static Class operatorThresholdVCClass;
	static Class operatorAutoActivateVCClass;
	static Class operatorAssignVCClass;
	static Class operatorValueModelClass;
	static Class operatorValueVCClass;

	/**
	 * Builds an operator model by reflection from the class chosen by type, initializes it at
	 * (x,y) on the canvas model and appends it there; a reflection failure is printed and null is
	 * returned.
	 */
	public OperatorModel createOperatorModel(int x ,int y) {
		String mcname = getMainShapeModelClassName();
		try {
			Class clazz = Class.forName(mcname);
			// newInstance needs an accessible no-argument constructor, otherwise one of the
			// exceptions caught below is thrown.
			OperatorModel model = (OperatorModel) clazz.newInstance();
			//初期化
			model.initialize(canvasm, x, y);
			//追加
			canvasm.addLast(model);
			return model;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Click-placement path: the shape is treated as new, so offsets come from the current
	 * positions and no value string is given.
	 */
	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, SwingVCImpl sourcevc) {
		return anchorToTheTarget(shape,false,0,0,null,0,0,0);
	}
	
	//接続する
	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, boolean loaded,double offsetX,double offsetY, String value,double valueOffsetX, double valueOffsetY,int subType) {
		// Anchors the operator to the block and returns the block model, not the operator.
		ShapeVCImpl blockvc = ((CanvasVC)canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel) blockvc.getModel();
//会いに行って，m,vcをもらう
		OperatorModel om = (OperatorModel) shape;
		OperatorVC ovc = (OperatorVC) (canvasvc.getFromShapeVCByModel(om));

		// Gives the operator's view-controller this placer, which its value dialog receives on a
		// double click.
		ovc.setPlacer(this);
//anchor取り付け
		int cx,cy;
		cx = om.getCenterX();
		cy = om.getCenterY();
		int targetCx = blockm.getCenterX();
		int targetCy = blockm.getCenterY();
		
		// When loading, the stored offsets are used; otherwise the offset is the operator center
		// minus the block center, e.g. operator center (150,90) and block center (120,80) give
		// dx=30 and dy=10.
		double dx = loaded ? offsetX : cx-targetCx;
		double dy = loaded ? offsetY : cy-targetCy;
		
		AnchorImpl anchor = new SimpleAnchorImpl(0,10,dx,dy);
		anchor.initialize(blockm);
		om.addLastAnchor(anchor);

		// A loaded operator is repositioned from the block's position plus the anchor offset.
		if(loaded) {	//ロードの場合，anchorから位置をもとめる
			om.setLocationByShape(blockm);
		}

		// Codes 7 and 5 are not marked placed here; every other code is.
		if(type != 7 && type != 5) {
			om.setPlaced();
		}
		// Codes 7 and 5 always get a value model at once, and other codes only when loading with a
		// non-null value; passing true leaves the value model's initial-name flag as the
		// constructor set it.
		if(type == 7 || type == 5 ||
				(loaded && value != null)) { //自動的に作成する
			createOperatorValueModel(om,value,loaded,true,subType,valueOffsetX,valueOffsetY);
		}

		return blockm;
	}
	
	/**
	 * OperatorModelの持つOperatorValueModelを生成する.
	 * @param om
	 * @param value 値となる文字列
	 */
	public OperatorValueModel createOperatorValueModel(OperatorModel om,String value) {
		// Creates a value model for an existing operator outside the load path. While creation
		// runs, the canvas's model-to-view-controller map is replaced by one holding only the
		// value pair; the original map is restored afterwards and the given string then becomes
		// the name.
		boolean loaded = false;
		//マップを一時的に変更する
		Map tempMap = new TreeMap();
		String name;
		String vccname;
		if(operatorValueModelClass == null) {
			try {
				operatorValueModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		name = operatorValueModelClass.getName();
		if(operatorValueVCClass == null) {
			try {
				operatorValueVCClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueVC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		vccname = operatorValueVCClass.getName();
		tempMap.put(name,vccname);
		
		Map mapMVC = canvasvc.getShapeMVCMap();
		canvasvc.setShapeMVCMap(tempMap);
		
		// With loaded false and needToSetNameInitially false, the overload sets the default name
		// and clears the initial-name flag, and the name is then overwritten with value.
		OperatorValueModel ovm = createOperatorValueModel(om, value,loaded,false,0,0,0);
		
		canvasvc.setShapeMVCMap(mapMVC);
		
		//名前を設定
		ovm.setName(value);
		return ovm;
	}

	/**
	 * OperatorValueModelを生成し，OperatorModelに接続する.<br>
	 * ロード時は与えられた値で即座に名前を設定する
	 * @param om
	 * @param value
	 */
	private OperatorValueModel createOperatorValueModel(OperatorModel om,String value,boolean loaded,boolean needToSetNameInitially,int subType,double valueOffsetX, double valueOffsetY) {
		// Initializes the value model at the operator's center x and center y plus 5, with size 50
		// by 14, and appends it to the canvas model. It then names the value model, anchors it to
		// the operator, registers it as the operator's value model and hands this placer to its
		// view-controller; predefined is always false.
		boolean predefined = false;
		
		OperatorValueModel ovm = new OperatorValueModel(om , predefined,loaded);
		// Only a false flag is pushed to the model; true leaves whatever the constructor set.
		if(!needToSetNameInitially)
			ovm.setNeedToSetNameInitially(needToSetNameInitially);
		//初期化
		int x,y,w,h;
		x = om.getCenterX();
		y = om.getCenterY() + 5;
		w = 50;
		h = 14;
		ovm.initialize(canvasm, x, y, w, h);
		//追加
		canvasm.addLast(ovm);

		//名前を設定
		if(loaded) {
			// A loaded threshold value arrives without its relational operator and subType carries
			// it, so the symbol is prefixed back; e.g. subType 2 with value "3" gives ">3".
			if(om instanceof OperatorThresholdModel){
				value = OperatorThresholdModel.getRelationalOperatorString(subType) + value;
			}
			ovm.setName(value);
		} else {
			//OperatorModelごとの既定値
			String defaultName = om.getDefaultValueString();
			// A new value model takes the operator kind's default string, e.g. ">=1.0" for
			// threshold.
			ovm.setDefaultName(defaultName);
		}
		
		//Anchor
		double dx = loaded ? valueOffsetX : ovm.getCenterX() - om.getCenterX();
		double dy = loaded ? valueOffsetY : ovm.getCenterY() - om.getCenterY();
		AnchorImpl a = new SimpleAnchorImpl(0,10,dx,dy);
		ovm.addLastShape(om,a);
		
		if(loaded) {
			// A loaded value model is repositioned from the operator's position plus the anchor
			// offset.
			ovm.setLocationByShape(om);
		}
		
		//アクセスポイント
		om.setValueModel(ovm);
		
		OperatorValueVC ovvc = (OperatorValueVC) canvasvc.getFromShapeVCByModel(ovm);
		ovvc.setPlacer(this);
		return ovm;
	}
	
}
