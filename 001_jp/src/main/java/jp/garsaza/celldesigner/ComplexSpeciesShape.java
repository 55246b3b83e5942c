/*
 * Draws a complex species as a group of member species shapes and keeps their layout, hit testing,
 * paint order and link anchors consistent. The property holds the member aliases, and each alias
 * supplies the framed shape that is drawn. innerPositions runs parallel to that alias list: entry
 * i is member i's offset from the complex frame's top-left. Adding a member rebuilds the frame and
 * offsets, and resizing scales the offsets and member sizes. Paint-order changes travel through
 * GPaintOrder's static state and the static selectedMonoSpecies: inShape records the member to
 * move, and the next draw moves it.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GPaintOrder;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.ShapeUtil;
import jp.garsaza.celldesigner.sbmlExtension.SameIDAutoTag;
import jp.garsaza.celldesigner.symbol.species.IonChannel;
import jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl;

public class ComplexSpeciesShape implements GFramedShape, SpeciesShape{

	/**
	 * Holds the member aliases; the constructor sets it, and inShape, updateShape and drawShape do
	 * nothing while it is null.
	 */
	ComplexSpeciesProperty property = null;
	private boolean isActive = false;
	/**
	 * 0 hides link anchors, 1 shows all of them, 2 shows only active ones; set by showLinkAnchors
	 * and hideLinkAnchors.
	 */
	protected int showLinkAnchorMode = 0;
	/** rootのGLinkPositionInfo。rootがActiveでない場合、ここに入れる。*/
	protected GLinkPositionInfo linkPositionInfo = null;

	private Color         color       = new Color(0,0,0);
	/**
	 * Must keep the same length and order as the property's alias list, because updatePositions,
	 * updateShape and reOrderShapes pair entries by index.
	 */
	private Vector<Point2D.Double> innerPositions = new Vector<Point2D.Double>();
	private Rectangle2D.Double   frameBounds = null;
	private Rectangle2D.Double   repaintBounds = null;
	/**
	 * Static, so one selection is shared by every complex; inShape sets it and reOrderShapes
	 * consumes it.
	 */
	private static MonoSpeciesShape selectedMonoSpecies = null;

	public ComplexSpeciesShape(){

		ComplexSpeciesProperty property = new ComplexSpeciesProperty();
		setProperty(property);
	}

	/******************************************/
	/***** ComplexSpeciesPropertyとの連携 *****/
	/******************************************/
	public Rectangle2D.Double add ( SpeciesAlias alias ) {

		// The zero point is only a slot; updatePositions overwrites it with the real offset,
		// keeping the two lists aligned.
		property.addSpeciesAlias(alias);
		innerPositions.add(new Point2D.Double());
		return updatePositions();
	}

	/**
	 * ComplexSpeciesの位置情報（フィールドinnerとみなしたときのもの）を更新する。
	 * 任意のメンバーが追加・削除されたときに呼び出す。
	 */
	private synchronized Rectangle2D.Double updatePositions () {

		//最小限の外枠を作る。
		frameBounds = null;
		// The frame is rebuilt from scratch from every member's frame, so removals shrink it as
		// well.
		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
		for (int i = 0; i < monoSpeciesShapes.size(); i++) {
			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			frameBounds = GUtil.union(frameBounds, mono.getFrameBounds());
		}

		// With no members the frame stays null and no offsets are touched.
		if (frameBounds != null) {

			//各コンポーネントについて、ComplexSpeciesの外枠との相対座標を設定する。
			for (int i = 0; i < monoSpeciesShapes.size(); i++) {
				MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
				Point2D.Double innerPosition = innerPositions.elementAt(i);
				Rectangle2D.Double bounds = mono.getFrameBounds();
				innerPosition.x = bounds.x - frameBounds.x;
				// Example: frame at (10,5) and member at (50,20) give offset (40,15).
				innerPosition.y = bounds.y - frameBounds.y;
			}
		}
		return frameBounds;
	}

	/***************************************************/
	/***** ComplexSpeciesShapeと種類の配下のSpeciesとの連携　*****/
	/***************************************************/
	private Vector getMonoSpeciesShapes () {

		Vector<SpeciesAlias> speciesAliases = property.getSpeciesAliases();
		Vector monoSpeciesShapes = new Vector();

		for ( int i = 0 ; i < speciesAliases.size() ; i++ ) {
			SpeciesAlias alias = speciesAliases.elementAt(i);
			GFramedShape shape = alias.getGFramedShape();
			monoSpeciesShapes.add(shape);
		}
		return monoSpeciesShapes;
	}

	/**
	 * flg 2 moves the shape to index 0 (painted first, so rearmost) and flg 1 moves it to the end
	 * (painted last, so frontmost), moving its offset the same way; order mode returns to 0 only
	 * when something actually moved.
	 */
	private void reOrderShapes (GFramedShape shape, int flg) {
		
		Vector<SpeciesAlias> speciesAliases = property.getSpeciesAliases();

		for ( int i =0 ; i < speciesAliases.size() ; i++ ) {
		    SpeciesAlias alias = speciesAliases.elementAt(i);
		    GFramedShape wshape = alias.getGFramedShape();
		    // flg 2: 最背面へ、1: 最前面へ
		    if (flg == 2) {
		    	if (shape == wshape) {
		    		if (i != 0) {
		    			// Inserting at 0 pushes the original to i+1, so that index is removed:
		    			// [a,b,c,d] with i=2 becomes [c,a,b,c,d], then [c,a,b,d].
		    			speciesAliases.insertElementAt(speciesAliases.elementAt(i), 0);
		    			speciesAliases.remove(i + 1);
		    			innerPositions.insertElementAt(innerPositions.remove(i), 0);
		    			GPaintOrder.setOrderMode(0);
		    		}
		    		break;
		    	}
		    } else {
		    	if (flg == 1) {
		    		if (shape == wshape) {
		    			if (i != speciesAliases.size() - 1) {
		    				// Appending leaves the original at index i, so remove(i) drops the old
		    				// copy.
		    				speciesAliases.add(speciesAliases.elementAt(i));
		    				speciesAliases.remove(i);
		    				innerPositions.add(innerPositions.remove(i));
		    				GPaintOrder.setOrderMode(0);
		    			}
		    			break;
		    		}
		    	}
		    }
		}
	}
	
	/*******************************/
	/*********** GDrawable *********/
	/*******************************/
	public Rectangle2D.Double setProperty ( SpeciesProperty property ) {

		// Only a complex property is accepted; any other kind leaves the current property
		// unchanged and returns null.
		if (property instanceof ComplexSpeciesProperty) {
			this.property = (ComplexSpeciesProperty)property;
			return frameBounds;
		}
		return null;
	}

	public SpeciesProperty getProperty () {
		return property;
	}

	public void    setActive ( boolean isActive ) { this.isActive = isActive; }
	public boolean isActive  () { return isActive; }

	public SpeciesShape duplicate(){

		// The copy gets a fresh property, and each duplicated alias goes through add, so its
		// offsets are recomputed from the copies' frames.
		ComplexSpeciesShape complex2 = new ComplexSpeciesShape();
		ComplexSpeciesProperty property2 = new ComplexSpeciesProperty();
		complex2.setProperty(property2);//原則に従う。Propertyも複製。

		Vector<SpeciesAlias> speciesAliases = property.getSpeciesAliases();
		for ( int i = 0 ; i < speciesAliases.size() ; i++ ) {
			SpeciesAlias alias1 = speciesAliases.elementAt(i);
			SpeciesAlias alias2 = alias1.duplicate();
			complex2.add(alias2);
		}

		complex2.getSameIDAutoTag().setAngle( autotag.getAngle() );
		return complex2;
	}

	public Rectangle2D.Double getRepaintBounds () { return repaintBounds; }
	public Rectangle2D.Double getFrameBounds   () { return frameBounds;   }

	/** 各弟のMonoSpeciesShapeをリセットする。*/
	public void resetShape () {
		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();

		for (int i = 0; i < monoSpeciesShapes.size(); i++) {
			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			mono.resetShape();
		}
	}
	
	/**
	 * The first pass sizes the array from pointsSize, and the second copies each symbol's edge
	 * points in member order; this relies on getEdgePoints returning exactly pointsSize points.
	 */
	public Point2D.Double[] getEdgePoints(){
		
		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
		
		int pointsSize = 0;
		for ( int i = 0 ; i < monoSpeciesShapes.size() ; i++ ) {
			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			SpeciesSymbol symbol = mono.getSpeciesSymbol();
			pointsSize += symbol.pointsSize();
		}
		
		Point2D.Double[] points = new Point2D.Double[pointsSize];
		int k = 0;
		for ( int i = 0 ; i < monoSpeciesShapes.size() ; i++ ) {
			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			SpeciesSymbol symbol = mono.getSpeciesSymbol();
			
			Point2D.Double[] p = symbol.getEdgePoints();
			for ( int s = 0 ; s < p.length ; s++ ) {
				points[k] = p[s];
				k++;
			}
		}
		
		return points;
	}

	/**
	 * True on the first member hit. While the complex is active, a member that misses is tested
	 * again with its active flag switched on, and that flag is then restored.
	 */
	public boolean inShape ( double x, double y ) {

		if (property == null) { return false; }

		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();

		for ( int i = 0 ; i < monoSpeciesShapes.size() ; i++ ) {

			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			boolean inMono = false;

			// MonoSpeciesにActive処理は任せず、ComplexSpeciesとしてActive処理。
			if (mono.inShape(x, y)) {
				inMono = true;

				// On a mouse press in order mode 1, the member hit becomes the one reOrderShapes
				// will move.
				if (GPaintOrder.isMousePressed()) {
					if (GPaintOrder.checkOrderMode() == 1) {
						selectedMonoSpecies = mono;
					}
				}
			} else {
				if (isActive) {
					boolean originalActive = mono.isActive();
					mono.setActive(true);
					if (mono.inShape(x, y)) {
						inMono = true;

						if (GPaintOrder.isMousePressed()) {
							if (GPaintOrder.checkOrderMode() == 1) {
								selectedMonoSpecies = mono;
							}
						}
					}
					// Restores the member's flag so a hit test leaves its display state unchanged.
					mono.setActive(originalActive);
				}
			}
			if (inMono) {
				return true;
			}
		}
 		return false;
	}

	/**
	* 内部のMonoSpeciesShapeの位置も併せて更新する。
	*/
	public Rectangle2D.Double updateShape(
		double x,
		double y,
		double w,
		double h
	) {
		// A zero width or height would give a zero scale and collapse every member, so such calls
		// are ignored.
		if (property == null || w == 0 || h == 0) { return null; }

		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();

		if (frameBounds == null) {
			// On the first call the old frame equals the new one, so both scales are 1.
			frameBounds = new Rectangle2D.Double(x, y, w, h);
		}

		// スケール値をそれぞれ算出
		double pre_x = frameBounds.x;
		double pre_y = frameBounds.y;
		double pre_w = frameBounds.width;
		double pre_h = frameBounds.height;

		frameBounds.x      = x;
		frameBounds.y      = y;
		frameBounds.width  = w;
		frameBounds.height = h;

		// Example: frame 100x50 resized to 200x50 gives scale_x 2; offset (30,10) becomes (60,10),
		// and a member 40 wide becomes 80 and is placed at x+60.
		double scale_x = w / pre_w;
		double scale_y = h / pre_h;

		repaintBounds = null;
		for (int i = 0; i < monoSpeciesShapes.size(); i++) {
			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			// Read before mono.updateShape, so the member's old size is the one scaled.
			Rectangle2D.Double monoFrameBounds = mono.getFrameBounds();
			Point2D.Double innerPosition = innerPositions.elementAt(i);

			// スケール値分を乗じる
			// monoの左上点も変化させる
			innerPosition.x *= scale_x;
			innerPosition.y *= scale_y;
			double ax = x + innerPosition.x;
			double ay = y + innerPosition.y;

			// このComplexSpeciesShapeに対して　mono（と考えているもの）
			// *scale する事で座標をもあわせて調整する
			double aw = monoFrameBounds.width * scale_x;
			double ah = monoFrameBounds.height * scale_y;

			Rectangle2D.Double monoRepaintBounds = mono.updateShape(ax, ay, aw, ah);
			repaintBounds = GUtil.union(repaintBounds, monoRepaintBounds);

			// Adds each member's active outline so the selection highlight is repainted too.
			if (isActive) {
				Rectangle2D.Double monoActiveBounds = mono.getActiveShapeBounds();
				repaintBounds = GUtil.union(repaintBounds, monoActiveBounds);
			}
		}
		// A clone is returned so callers cannot alter the stored repaint bounds.
		return (Rectangle2D.Double)repaintBounds.clone();
	}

	protected Point2D.Double[] setupLinkAnchorCoord(){
		return SpeciesSymbolImpl.setupLinkAnchorCoordStatic(frameBounds);
	}

	/**
	 * The child info names the member, by inner id, whose anchors are drawn. The complex's own
	 * anchors are drawn before the member's when the child is active, and after them otherwise,
	 * which decides which set ends on top. Without a child, only the complex's own anchors are
	 * drawn.
	 */
	private void drawLinkAnchors(Graphics2D g2,boolean drawOnlyActive){

		Point2D.Double[] array = setupLinkAnchorCoord();
		GLinkPositionInfo lpi1 = (linkPositionInfo != null) ? linkPositionInfo.getChildInfo() : null;
		if (lpi1 == null){//自身。
			SpeciesSymbolImpl.drawLinkAnchorsStatic(g2,linkPositionInfo,array,drawOnlyActive);
			return;
		} else if (lpi1.hasActive()) {
			//rootがActiveの場合。表示する
			SpeciesSymbolImpl.drawLinkAnchorsStatic(g2,linkPositionInfo,array,drawOnlyActive);
		}
		//自身は直接表示しない。
		String name = lpi1.getName();
		ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)getProperty();
		Vector<SpeciesAlias> aliases = complexProperty.getSpeciesAliases();
		for (int i = 0; i < aliases.size(); i++) {
			ElementSpeciesAlias a = (ElementSpeciesAlias)aliases.elementAt(i);
			if (a.getInnerId().equals(name)) {
				GFramedShape s1 = a.getGFramedShape();
				if (s1 instanceof MonoSpeciesShape){
					((MonoSpeciesShape)s1).drawLinkAnchors(g2,lpi1,drawOnlyActive);
				}
				break;
			}
		}
		if (! lpi1.hasActive()) {
			//rootがActiveではない場合。表示する
			SpeciesSymbolImpl.drawLinkAnchorsStatic(g2,linkPositionInfo,array,drawOnlyActive);
		}
	}

	/**
	 * 描画する。
	 */
	public void drawShape ( Graphics2D g2, int colorflg) {

		// The active outline is stroked with antialiasing and then filled white; the caller's
		// stroke, hints and color are restored, then members are drawn, then link anchors if
		// shown.
		if (property == null) { return; }

		// complexSpeciesのActive表示設定
		if ( isActive == true ) {

			Color originalColor = g2.getColor();

			Stroke  originalStroke = g2.getStroke();
			RenderingHints originalHints = g2.getRenderingHints();

			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON
			);
			g2.setStroke(STROKE_ACTIVE);

			drawActiveEdge( g2 );

			g2.setStroke(originalStroke);
			g2.setRenderingHints(originalHints);

			g2.setColor(Color.white);
			fillActiveEdge( g2 );

			g2.setColor(originalColor);
		}

		drawInner( g2, colorflg );

		if (showLinkAnchorMode != 0) {
			drawLinkAnchors(g2,showLinkAnchorMode==2);
		}

	}

	protected void drawActiveEdge( Graphics2D g2 ) {

		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();

		for ( int i = 0 ; i < monoSpeciesShapes.size() ; i++ ) {

			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			mono.drawActiveEdge( g2 );
		}
	}

	protected void fillActiveEdge( Graphics2D g2 ) {

		// fillActiveEdge and drawInner both apply a pending reorder, and whichever runs first does
		// the move.
		if (GPaintOrder.checkOrderMode() == 1) {
			reOrderShapes(selectedMonoSpecies, GPaintOrder.getOrderFlg());
		}

		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();

		for ( int i = 0 ; i < monoSpeciesShapes.size() ; i++ ) {

			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			mono.fillActiveEdge( g2 );
		}
	}

	/**
	 * The first pass draws each active member's highlight followed by its inner. The second pass
	 * draws every member's inner again, so member drawings end above all highlights.
	 */
	protected void drawInner ( Graphics2D g2, int colorflg ) {

		if (GPaintOrder.checkOrderMode() == 1) {
			reOrderShapes(selectedMonoSpecies, GPaintOrder.getOrderFlg());
		}

		Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
		for ( int i = 0 ; i < monoSpeciesShapes.size() ; i++ ) {

			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			if ( mono.isActive() ) {

				// An active IonChannel member gets no highlight and is skipped in the first pass;
				// it is drawn only in the second pass.
				if (mono.getSpeciesSymbol() instanceof IonChannel) { continue; }

				Color originalColor = g2.getColor();
				Stroke  originalStroke = g2.getStroke();
				RenderingHints originalHints = g2.getRenderingHints();

				g2.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON
				);

				g2.setStroke(STROKE_ACTIVE);

				mono.drawActiveEdge( g2 );

				g2.setStroke(originalStroke);
				g2.setRenderingHints(originalHints);

				g2.setColor(Color.white);
				mono.fillActiveEdge( g2 );

				g2.setColor(originalColor);
			}
			mono.drawInner(g2,colorflg);
		}

		for ( int i = 0 ; i < monoSpeciesShapes.size() ; i++ ) {

			MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
			mono.drawInner(g2,colorflg);
		}
	}

	/**
	 * 自分自身のコピーを作る
	 */
	public GFramedShape createCopy () {
		return (GFramedShape)duplicate();
	}

	public Color getColor              () { return color;      }
	public void  setColor      ( Color c ) { this.color = c;   }
	/**
	 * Painting is done by the members, so this shape ignores a paint scheme and reports a line
	 * width of 0.
	 */
	public void  setPaintScheme( PaintScheme painter ) {}
	public double getLineWidth         () { return 0.0;        }

	/*******************************************/
	/*********** GLinkPositionRegister *********/
	/*******************************************/

	/**
	 * automaticなLinkAnchorをshowすることにした。（selectされている時は全て表示NEW）
	 */
	public void showLinkAnchors(GLinkPositionInfo lpi,boolean drawOnlyActive){

		// Mode 2 limits drawing to active anchors; mode 1 draws all of them.
		showLinkAnchorMode = drawOnlyActive ? 2 : 1;
		linkPositionInfo = (GLinkPositionInfo)lpi.clone();
	}

	/**
	 * LinkAnchorを非表示にする。
	 */
	public void hideLinkAnchors(){

		showLinkAnchorMode = 0;
		linkPositionInfo = null;
	}

	/**
	 * [x,y]が指し示すAnchorPointを返す。
	 * 無い場合は、null。
	 */
	public GLinkPositionInfo getPointedLinkPosition(double x, double y){

		// Points outside the bounds last returned by updateShape give null.
		if (! repaintBounds.contains(x,y)){
			return null;
		}

		ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)getProperty();
		Vector<SpeciesAlias> aliases = complexProperty.getSpeciesAliases();
		GLinkPositionInfo lpi = null;
		// Keeps the member anchor with the smallest squared distance, tagged with that member's
		// inner id.
		for (int i = 0; i < aliases.size(); i++) {
			ElementSpeciesAlias a = (ElementSpeciesAlias)aliases.elementAt(i);
			GLinkPositionInfo lpi1 = a.getPointedLinkPosition(x,y);
			if (lpi1 == null){
			} else if (lpi == null){
				lpi = lpi1;
				//innerNameを当てる。
				lpi.setName(a.getInnerId());
			} else if (lpi1.getDistanceSq() < lpi.getDistanceSq()){
				//一番近いものを使う（LinkAnchorLabel用）
				lpi = lpi1;
				//innerNameを当てる。
				lpi.setName(a.getInnerId());
			}
		}
		//自身のチェック。NEW
		Point2D.Double[] array = setupLinkAnchorCoord();
		// Position 16 marks the candidate that lost. Example: member distSq 4 and own distSq 9 set
		// the returned own info to 16, so coordinates later come from the member through the child
		// info.
		GLinkPositionInfo lpi1 = ShapeUtil.getNearLinkAnchorPosition(array,x,y);
		// 位置16: 自動（AUTO）
		if (lpi == null){
		} else if (lpi1.getDistanceSq() < lpi.getDistanceSq()) {
			//自身のチェックとの比較。一番近いものを使う（LinkAnchorLabel用）NEW
			lpi.setPosition(16);
		} else {
			//自身のチェックを使う。
			lpi1.setPosition(16);
		}

		// The own anchor info is always the returned root, with the member's info, or null, as its
		// child.
		lpi1.setChildInfo(lpi);
		return lpi1;
	}

	/**
	 * lpiに対応する座標を返す。
	 */
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi){

		GLinkPositionInfo lpi1 = (lpi != null) ? lpi.getChildInfo() : null;
		// A child not marked 16 resolves through the member whose inner id matches its name.
		// Otherwise the root's own position is mapped onto the complex frame.
		if (lpi1 != null && lpi1.getPosition() != 16){
			String name = lpi1.getName();
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)getProperty();
			Vector<SpeciesAlias> aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++) {
				ElementSpeciesAlias a = (ElementSpeciesAlias)aliases.elementAt(i);
				if (a.getInnerId().equals(name)) {
					GFramedShape s1 = a.getGFramedShape();
					if (s1 instanceof MonoSpeciesShape){
						return ((MonoSpeciesShape)s1).getCoordinatesOfLinkPosition(lpi1);
					}
				}
			}
		} else {
			int ii = lpi.getPosition();
			if (ii != 16){
				int index = ShapeUtil.translateGLinkPositionToIndex(ii);
				return SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(frameBounds,index);
			}
		}

		// Reached when the child's name matches no MonoSpeciesShape member, or when the root is
		// marked 16 without a usable child.
		throw new UnsupportedOperationException();
	}

	/**************************/
	/***** SpeciesShape関係 *****/
	/**************************/

	private SameIDAutoTag autotag  = new SameIDAutoTag();
	public  SameIDAutoTag getSameIDAutoTag() { return autotag; }

}
