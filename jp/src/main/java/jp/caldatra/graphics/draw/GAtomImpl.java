/*
 * Base for framed atoms: it holds the position, the current size and inner position, and two
 * per-view reservoirs keyed by the Integer view constant. The constructor seeds both reservoirs
 * with a zero point for every view in viewSet. changeView(Integer) then points size and
 * innerPosition at the stored objects, so setFrameSize on the current view edits the stored entry
 * directly. update recomputes bounds from framedShape and moves the four handles and the move
 * rectangle, so subclasses must fill handles before update runs. clone builds a new instance
 * through the no-argument constructor and copies the shape, position, reservoirs and view.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 粒子：容器構造を実際の描画要素として具現化する者：容器targetとも（こちらにインターフェイスを設けるのはGElemの性質ゆえ）
 * <br>
 * 適用されるShapeのインスタンスはGFramedShapeのなるべく簡素化されたGatomを参照のこと
 */
public abstract class GAtomImpl extends GElementImpl implements GAtom {
    /**
     * 四隅のリサイズ用ハンドル
     */
    protected GFrameHandle handles[] = new GFrameHandle [4];

    
    /**
     *	containerになりうる場合のインスタンスvariable(containableAtom)があるが，GBasicAtomにも複雑な構造変化の検証（特にリンクの場合）のため，container自体はおいておく．
     */
    protected GContainer container = null;
    
    
    /**
     * 容器：targetとして
     */
   	protected Point2D.Double innerPosition = null;
   	protected boolean isHighlightedAsContainerTarget = false;
   
	/**
	 * 描画すべき位置・大きさ，許容最大サイズ[bounds = framedShape.GetRect()が対応]，ctm(slope無し, scaleのみ)の前方部
	 */
	protected Point2D.Double position = null, size = new Point2D.Double(0, 0);
	/**
	 * 描画すべき形状のshape
	 */
	protected GFramedShape framedShape = null;
	/* 状態変数 edite情報,iとくに指定しなければ選択中のみ */
	protected boolean isHighlighted = false;
	/** 移動用ハンドルの矩形部分 */
	protected Rectangle2D.Double midRect = new Rectangle2D.Double(0, 0, 4, 4);
	/**
	 * Last rectangle returned by framedShape.updateShape. It stays null until the first update
	 * that has both position and shape set, and update compares it with the new one to decide what
	 * to repaint.
	 */
	protected Rectangle2D.Double bounds = null;	 //これもPosition+frameshape+scale(slope=0)だが回転に対応せず
	protected String name = ""; //独自の要素を選ぶよう
	
	/** 現在のview */
	protected int currentView = USUAL_VIEW;
	
	/*view関連のvalue群はview値を入れるのではなく，set<wrapped viewConstant>のケースにする */
	private static HashSet viewSet = null;
	
	static {
		// Only these two views get reservoir entries, and changeView() cycles through this set.
		viewSet = new HashSet();
		viewSet.add(new Integer(USUAL_VIEW));
		viewSet.add(new Integer(BRIEF_VIEW));
	}
	
	/**
	 * 各viewのときのフレームのサイズを格納する
	 */
	private HashMap sizeReservoir = new HashMap();
	
	/**
	 * 各viewのときのフレームの内部座標を格納する
	 */
	private HashMap innerPositionReservoir = new HashMap();
	
	/**
	 * コンストラクタ
	 */
	public GAtomImpl () {
		Iterator ite = viewSet.iterator();
		while(ite.hasNext()){
			Integer i = (Integer)ite.next();
			sizeReservoir.put(i, new Point2D.Double(0,0));
			innerPositionReservoir.put(i, new Point2D.Double(0, 0));
		}
	}
	
	/**
	 * 粒子を複製する
	 */
	public Object clone() {
		GAtom copy = null;
		try {
			//まず，同じクラスのものを生成する．		
			copy = (GAtom)getClass().newInstance();
		} catch (Exception e) {
			// A failed instantiation returns null, which the subclass clone methods check for; the
			// container is never copied here.
			return copy;
		}
		
		if(framedShape != null) copy.setGFramedShape(framedShape.createCopy());
		if(position != null) copy.setFramePosition(position.x, position.y);
		//sizeとinnerPositionのViewにへのアサインおよび，currentSizeへのアサイン
		this.copyReservoirsTo((GAtomImpl)copy);
		// Switching the copy to this view makes its size and innerPosition refer to the copied
		// reservoir entries.
		copy.changeView(new Integer(this.currentView));
		return copy;
		//なお，updateは，destin.update();などとして自ら行ってもらう．containerの設定もselfcreate時には行わない．
	}

	// 通常時にライン結合を表示
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
		// Requires a framed shape; all four link methods pass straight through to it.
		getGFramedShape().showLinkAnchors(lpi, drawOnlyActive);	
	}
	
	
	// 線追加時等に表示
	public void hideLinkAnchors() {
		getGFramedShape().hideLinkAnchors();
	}

	// 線追加時の接続先となる．表示されてるか否かに行かわらず動作しないと行かない
	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		return getGFramedShape().getPointedLinkPosition(x, y);
	}

	// 直線の場合，絶対に必要．
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		return getGFramedShape().getCoordinatesOfLinkPosition(lpi);
	}


	public GFramedShape getGFramedShape() {
		return framedShape;
	}

	public void setGFramedShape(GFramedShape f) {
		framedShape = f;
	}

	public int getCurrentView(){
		return currentView;
	}
	
	public String getCurrentViewString(){
		return getViewString(currentView);
	}
	
	public String getViewString(int view){
		switch(view) {
			case USUAL_VIEW: return "usual";
			case BRIEF_VIEW: return "brief";
			default: return "none";
		}
	}
	
	public int getViewConstant(String viewString){
		if(viewString.equals("usual")) return USUAL_VIEW;
		if(viewString.equals("brief")) return BRIEF_VIEW;
		return NONE_VIEW;
	}
	
	public void changeView(Integer newview){
		currentView = newview.intValue();
		// A view with no stored entry leaves size and innerPosition null.
		size = (Point2D.Double)sizeReservoir.get(newview);
		innerPosition = (Point2D.Double)innerPositionReservoir.get(newview);
	}
	
	public void changeView(){
		Iterator ite = viewSet.iterator();
		Integer tmpInt;
		// Finds the current view and then takes the next one; if the current view is last or
		// absent, it wraps to the first. With the two views in the set, this always switches to
		// the other one.
		while(ite.hasNext()){ //passes only when has next
			tmpInt = (Integer)(ite.next());
			if(tmpInt.intValue() == currentView) break;
		}
		if(!ite.hasNext()) ite = viewSet.iterator(); //returns first element of set
		changeView((Integer)(ite.next()));
	}
	
	public Point2D.Double getFramePosition() {
		return position;
	}
	
	/* GFramedでgroupTargetに適合ゆえ3種類ある */
	public Point2D.Double getFrameSize() {
		return size;
	}
	public Point2D.Double getFrameSize(int view){
		return (Point2D.Double)sizeReservoir.get(new Integer(view));
	}
	
	
	public void setFramePosition(double xnew, double ynew) {
		// Once created, the position object is reused, so anything holding the result of
		// getFramePosition sees later moves.
		if(position == null) { position = new Point2D.Double(xnew, ynew); }
		else { position.x = xnew; position.y = ynew; }
	}

	/** 
	 * カレントviewでのサイズを設定する
	 * @param xnew サイズの幅
	 * @param ynew サイズの高さ
	 */
	public void setFrameSize(double xnew, double ynew) {
		size.x = xnew;
		size.y = ynew;
		// Storing the same object keeps the reservoir entry and size in step for the current view.
		sizeReservoir.put(new Integer(currentView), size);
	}
	
	/**
	 * あるviewでのサイズ値を，変えるとき
	 * @param view
	 * @param xnew
	 * @param ynew
	 */
	public void setFrameSize(int view, double xnew, double ynew){
		Point2D.Double old = (Point2D.Double)sizeReservoir.get(new Integer(view));
		// Stores a new point only when the value differs. When view is the current view, the size
		// field keeps its old object until changeView(Integer) reloads it.
		if((old==null || old.x !=xnew || old.y !=ynew)){
			sizeReservoir.put(new Integer(view), new Point2D.Double(xnew, ynew));
		}
	}

	/**
	 * framedShapeに基づいて，サイズ，及びboundsを（更新されていれば変更）する
	 */
	public Rectangle2D update() {
		if (position != null && framedShape != null) {
			Rectangle2D old_rect = bounds;
			bounds = framedShape.updateShape(position.x, position.y,
				size.x, size.y);
			handles[0].updateRect();
			handles[1].updateRect();
			handles[2].updateRect();
			handles[3].updateRect();

			// Centres midRect on the frame: position (10,20), size (40,30) and a 4x4 rectangle
			// give (28,33).
			midRect.x = position.x + (size.x-midRect.width)/2;
			midRect.y = position.y + (size.y-midRect.height)/2;

			// The first computation returns the whole bounds and no change returns null; otherwise
			// the union of the old and new areas is returned for repainting.
			if(old_rect == null) return bounds;
			if(old_rect.equals(bounds)) return null;
			else return GUtil.union(old_rect ,bounds);
		}
		else return null;
	}
	
	public Point2D.Double getInnerPosition(){
		return innerPosition;
	}
	
	public void setInnerPosition(Point2D.Double newInnerPosition){
		innerPosition =  newInnerPosition;
		// Unlike the view-specific setter, this stores the caller's object itself, not a copy.
		innerPositionReservoir.put(new Integer(currentView), newInnerPosition);
	}
	/**
	 * あるviewでのinnerPositionの値を返す
	 * @param view
	 */
	public Point2D.Double getInnerPosition(int view){
		return (Point2D.Double)innerPositionReservoir.get(new Integer(view));
	}
	
	/**
	 * あるviewでのinnerPositionの値を，変えるとき
	 * @param view
	 * @param innerPos
	 */
	public void setInnerPosition(int view, Point2D.Double innerPos){
		Point2D.Double old = (Point2D.Double)innerPositionReservoir.get(new Integer(view));
		if((old==null || old.x !=innerPos.x || old.y !=innerPos.y)){
			innerPositionReservoir.put(new Integer(view), new Point2D.Double(innerPos.x, innerPos.y));
		}
	}
	
	private void copyReservoirsTo(GAtomImpl atom){
			Iterator ite = sizeReservoir.keySet().iterator();
			Integer tmpInt;
			while(ite.hasNext()){
				tmpInt = (Integer)(ite.next());
				Point2D.Double tmpSize = (Point2D.Double)sizeReservoir.get(tmpInt);
				atom.sizeReservoir.put(tmpInt, new Point2D.Double(tmpSize.x, tmpSize.y));
			}

			ite = innerPositionReservoir.keySet().iterator();
			while(ite.hasNext()){
				tmpInt = (Integer)(ite.next());
				Point2D.Double tmpInnerPos = (Point2D.Double)innerPositionReservoir.get(tmpInt);
				// Null inner positions are carried over as null. Size entries are dereferenced, so
				// they must be non-null.
				if(tmpInnerPos == null) atom.innerPositionReservoir.put(tmpInt, null);
				else atom.innerPositionReservoir.put(tmpInt, new Point2D.Double(tmpInnerPos.x, tmpInnerPos.y));
			}
	}
}
