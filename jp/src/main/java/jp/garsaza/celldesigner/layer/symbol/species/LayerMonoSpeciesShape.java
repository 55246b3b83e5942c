/*
 * Lays out, draws and hit-tests one species shape on a layer, and keeps a unit view (key 0) and a
 * brief view (key 1). Each view has its own symbol, colour, stroke and paint scheme, stored in
 * HashMaps keyed by view Integer. The constructor fills both views from the type and then
 * activates view 0. updateShape must run before drawing or hit-testing, because it fits the symbol
 * into the frame, places the name label and sets the repaint bounds. Colour, width and scheme
 * setters write through to the current view's map entry, so changeView restores them later.
 */
package jp.garsaza.celldesigner.layer.symbol.species;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkHandlePoint;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.ShapeUtil;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.celldesigner.SpeciesShapePainting;
import jp.garsaza.celldesigner.layer.swing.ExtendedNameImage;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.celldesigner.symbol.species.Complex;
import jp.garsaza.celldesigner.symbol.species.Degraded;
import jp.garsaza.celldesigner.symbol.species.GeneralBrief;
import jp.garsaza.celldesigner.symbol.species.IonChannel;

public class LayerMonoSpeciesShape implements GFramedShape, GColoredShape, LayerSpeciesShape {

	/**
	 * 0 hides link anchors, 1 draws all of them and 2 draws only the active one; showLinkAnchors
	 * and hideLinkAnchors set it and drawShape reads it.
	 */
	protected int showLinkAnchorMode = 0;
	/**
	 * Holds a clone of the argument to showLinkAnchors, and is reset to null by hideLinkAnchors.
	 */
	protected GLinkPositionInfo linkPositionInfo = null;
	/**
	 * Colour and stroke of the current view; changePaintingsForView replaces both from the
	 * reservoirs.
	 */
	private Color color = new Color(0, 0, 0);
	private Stroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
	public static final Color residueColor = Color.BLACK;
	public static final Stroke residueStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

	/**
	 * May be null; rebuildShape then fetches a scheme for the unit type.
	 */
	private PaintScheme painter = null;

	private ExtendedNameImage nameImage = new ExtendedNameImage();

	private LayerSpeciesSymbol symbol = null;

	/**
	 * Offset per extra homodimer unit. With homodimer 3, a width of 80 shrinks to 80 - 2*6 = 68.
	 */
	private static final double HO = 6.0;

	/**
	 * Last frame given to updateShape; resetShape lays out again at these bounds.
	 */
	private Rectangle2D.Double frameBounds = null;

	/**
	 * Symbol bounds grown by the stroke margin and united with the label bounds.
	 * getPointedLinkPosition tests against it, so updateShape must have run first.
	 */
	private Rectangle2D.Double repaintBounds = null;

	/**
	 * Cached label size; it is measured again while null or while the label string is empty.
	 */
	private Dimension nameImageSize = null;

	private Rectangle2D.Double nameImageBounds = null;
	
	// 0: unit view, 1: brief view
	private int currentView = 0;

	/**
	 * The two view keys, 0 and 1.
	 */
	private static HashSet viewSet = null;
	static {
		viewSet = new HashSet();
		viewSet.add(new Integer(0));
		viewSet.add(new Integer(1));
	}

	/**
	 * View key to symbol. resetShape stores null for the current view, and changeView reads the
	 * symbol back from here.
	 */
	private HashMap symbolReservoir = new HashMap();

	private HashMap strokeReservoir = new HashMap();

	private HashMap colorReservoir = new HashMap();

	private HashMap painterReservoir = new HashMap();

	public int getLayerTextFontSize() {

		return nameImage.getLayerTextFontSize();
	}

	public void setLayerTextFontSize(int s) {

		nameImage.setLayerTextFontSize(s);

	}

	/**
	 * Drawn by drawShape after the white fill and before the inner content.
	 */
	protected GLinkHandlePoint sHandlePoint = new GLinkHandlePoint();

	public LayerMonoSpeciesShape() {

	}

	/**
	 * resetShape runs while frameBounds is still null, so it lays nothing out. The final
	 * changeView loads the view 0 symbol and painting; without it symbol stays null and drawShape
	 * draws nothing.
	 */
	public LayerMonoSpeciesShape(String type) {
		this.type = type;
		resetShape();

		buildPaintingsForType(type);

		buildShape();
		changeView(new Integer(0));

	}

	public LayerSpeciesSymbol getSpeciesSymbol() {

		return symbol;
	}

	/*
	 * 各ViewのPaintingを構築する
	 */

	public void buildPaintingsForType(String type) {
		// The unit view takes its colour, width and scheme from the type itself; the brief view
		// takes them from SBFactory.getBriefViewType(type).
		Integer uInt = new Integer(0);
		colorReservoir.put(uInt, SpeciesColorScheme.getColor(type));
		Stroke st = new BasicStroke((float) SpeciesColorScheme.getLineWidth(type), BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND);
		strokeReservoir.put(uInt, st);
		painterReservoir.put(uInt, SpeciesColorScheme.getScheme(type));
		String briefType = SBFactory.getBriefViewType(type);
		Integer bInt = new Integer(1);

		colorReservoir.put(bInt, SpeciesColorScheme.getColor(briefType));
		Stroke bst = new BasicStroke((float) SpeciesColorScheme.getLineWidth(briefType), BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND);
		strokeReservoir.put(bInt, bst);
		painterReservoir.put(bInt, SpeciesColorScheme.getScheme(briefType));

	}

	/**
	 * Selects the symbols and schemes. duplicate turns every type except LAYER_TEXT and TAG into
	 * LAYER_TEXT.
	 */
	String type;

	/**
	 * Create the symbols for each view depending on the type
	 */

	private void buildShape() {

		// Each view gets a new symbol from SBFactory, with no bounds set until updateShape.
		Integer uInt = new Integer(0);
		Integer bInt = new Integer(1);

		String briefType = SBFactory.getBriefViewType(type);

		symbolReservoir.put(uInt, SBFactory.createSymbol(type));
		symbolReservoir.put(bInt, SBFactory.createSymbol(briefType));

	}

	/**
	 * 座標を保持したままレイアウトだけ再生成
	 */
	private void rebuildShape() {

		// Only the current view is rebuilt: the brief type for view 1, otherwise the type itself.
		// A missing painter is always fetched for the unit type, even in view 1.
		Integer viewInt = new Integer(currentView);

		if (painter == null) {
			if (Preference.isDebug)
				System.err.println("MonoSpeciesShape.rebuildShape() painter==null; " + type + " " + this);
			painter = SpeciesColorScheme.getScheme(type);
			painter.setColor(color);
			painter.setStroke(stroke);
			painterReservoir.put(viewInt, painter);
		}
		symbol = (LayerSpeciesSymbol) SBFactory.createSymbol(currentView == 1 ? SBFactory.getBriefViewType(type) : type);
		symbol.setPaintScheme(painter);
		symbolReservoir.put(viewInt, symbol);
		nameImage.setSymbol(symbol);

	}

	// 再描画のときに更新する boundsを変えるたびに変更する！
	public Rectangle2D.Double getRepaintBounds() {
		// Once a symbol exists, its getSymbolBounds2 is returned instead of the stored field.
		if (symbol == null) {
			return repaintBounds;
		}
		return symbol.getSymbolBounds2();
	}

	public Rectangle2D.Double getFrameBounds() {

		return frameBounds;
	}

	/**
	 * Drops the current symbol; if a frame was laid out before, updateShape makes a new symbol at
	 * the same frame.
	 */
	public void resetShape() {
		symbol = null;
		symbolReservoir.put(new Integer(currentView), symbol);
		if (frameBounds != null) {
			updateShape(frameBounds.x, frameBounds.y, frameBounds.width, frameBounds.height);
		}
	}

	public Point2D.Double[] getEdgePoints() {
		if (symbol == null) {
			return null;
		}
		return symbol.getEdgePoints();
	}

	/**
	 * Clearing both makes the next updateShape create a new symbol and measure the label again.
	 */
	public void resetNameImageSize() {

		nameImageSize = null;
		symbol = null;

	}

	/**
	 * Creates the symbol if needed, sets frameBounds and the symbol bounds, places the label, then
	 * widens the bounds by the stroke margin. The margin is (2 + (int) width) / 2 with integer
	 * division: width 1.0 gives 1 pixel on each side, and width 3.5 gives 5 / 2 = 2.
	 */
	public Rectangle2D.Double updateShape(double x, double y, double w, double h) {

		if (symbol == null) {
			rebuildShape();
		}
		// Returns null when no symbol could be made, and frameBounds is left unchanged.
		if (symbol == null) {

			return null;
		}

		frameBounds = new Rectangle2D.Double(x, y, w, h);

		Rectangle2D.Double symbolBounds = createSymbolBounds(x, y, w, h, 1);
		symbol.setSymbolBounds(symbolBounds.x, symbolBounds.y, symbolBounds.width, symbolBounds.height);

		nameImage.setSymbol(symbol);
		if (nameImageSize == null || nameImage.getString().length() == 0) {
			nameImageSize = nameImage.getNameImageSize();
		}
		if (nameImageSize != null && symbolBounds != null) {
			// For ion channels the label is centred on the left part only.
			if (symbol instanceof IonChannel) {
				nameImageBounds = createLabelBounds(((IonChannel) symbol).getLeftBounds(), nameImageSize);
			} else {
				nameImageBounds = createLabelBounds(symbolBounds, nameImageSize);
			}
		}

		// repaintBounds is the same object as symbolBounds. The symbol received only copied
		// values, so widening it in place leaves the symbol unchanged.
		repaintBounds = symbolBounds;
		int linewidth = 2
				+ (int) ((BasicStroke) stroke).getLineWidth();
		linewidth /= 2;
		repaintBounds.x -= linewidth;
		repaintBounds.y -= linewidth;
		repaintBounds.width += 2 * linewidth;
		repaintBounds.height += 2 * linewidth;
		if (nameImageBounds != null) {
			repaintBounds = GUtil.union(repaintBounds, nameImageBounds);
		}

		// A clone is returned so callers cannot change the stored field.
		return (Rectangle2D.Double) repaintBounds.clone();
	}

	/**
	 * 一単位の大きさ、d.widh等を指定し、その単位が何個あるか(homodimer)を加味した時の 大きさBound2D.Doubleを返す。
	 */
	private Rectangle2D.Double createSymbolBounds(double x, double y, double w, double h, int homodimer) {

		// Only homodimer 1 is passed, so the bounds equal the input.
		return new Rectangle2D.Double(x, y, w - (homodimer - 1) * HO, h - (homodimer - 1) * HO);
	}

	/**
	 * Symbolの領域を渡せば、ID等の文字列の領域を返す
	 */
	private Rectangle2D.Double createLabelBounds(Rectangle2D.Double targetBounds, Dimension labelSize) {

		if (symbol == null) {
			return null;
		}

		// The label is centred horizontally. Target y 10, height 50 and label height 12 give y 48
		// for a Complex (bottom-aligned) and y 29 otherwise.
		double x = targetBounds.x + (targetBounds.width - labelSize.width) / 2.;
		double y = 0;
		/* Complexのときは下側につける */
		if (symbol instanceof Complex) {
			y = targetBounds.y + targetBounds.height - labelSize.height;
		} else {
			y = targetBounds.y + (targetBounds.height - labelSize.height) / 2.;
		}

		// Tag symbols use the whole target area as the label area.
		if (symbol instanceof LayerTagSymbol) {
			return new Rectangle2D.Double(targetBounds.x, targetBounds.y, targetBounds.width, targetBounds.height);
		} else {
			return new Rectangle2D.Double(x, y, labelSize.width, labelSize.height);
		}

	}

	/*
	 * 図形の描画
	 */
	public void drawShape(Graphics2D g2, int colorflg) {

		if (symbol == null) {

			return;
		}

		// Drawing order: black outline (skipped for tag symbols), white fill, handle point, inner
		// content and label, and link anchors last so they lie on top.
		g2.setStroke(STROKE_ACTIVE);
		g2.setColor(Color.BLACK);

            if (!(symbol instanceof LayerTagSymbol)) {            
                drawActiveEdge(g2);
            }

            g2.setColor(Color.white);
            fillActiveEdge(g2);

            sHandlePoint.draw(g2);
			
			drawInner(g2, colorflg);

			if (showLinkAnchorMode != 0) {
				boolean drawOnlyActive = (showLinkAnchorMode == 2);
				drawLinkAnchors(g2, drawOnlyActive);
			}	

	}

	/**
	 * The symbol is not checked for null here.
	 */
	protected Point2D.Double[] setupLinkAnchorCoord() {
		return symbol.setupLinkAnchorCoord();
	}

	protected void drawLinkAnchors(Graphics2D g2, GLinkPositionInfo lpi, boolean drawOnlyActive) {
		if (symbol != null) {
			symbol.drawLinkAnchors(g2, lpi, drawOnlyActive);
		}
	}

	private void drawLinkAnchors(Graphics2D g2, boolean drawOnlyActive) {

		drawLinkAnchors(g2, linkPositionInfo, drawOnlyActive);
	}

	protected void drawActiveEdge(Graphics2D g2) {
		if (symbol == null) {
			return;
		}
		symbol.drawActiveEdge(g2);

	}

	protected void fillActiveEdge(Graphics2D g2) {

		if (symbol == null) {
			return;
		}
		symbol.fillActiveEdge(g2);
	}

	protected void drawInner(Graphics2D g2, int colorflg) {
		if (symbol == null) {
			return;
		}
		
		// Degraded and GeneralBrief symbols get no label here
		if (symbol instanceof Degraded || symbol instanceof GeneralBrief)
			return;
		
		// Tag symbols draw their own inner content and then still receive the label below.
		if (symbol instanceof LayerTagSymbol) {
			symbol.drawInner(g2, colorflg);
		}

		// The call with false supplies the size used for placement.
		if (nameImageSize == null || nameImage.getString().length() == 0) {
			// The current name, even an empty one, is measured here so nameImageBounds can still
			// be computed.
			nameImageSize = nameImage.draw(g2, 0, 0, false);
		}

		// Label描画
		if (symbol instanceof IonChannel) {
			// The label position is computed again on every draw from the symbol's current bounds,
			// then cut to int coordinates.
			nameImageBounds = createLabelBounds(((IonChannel) symbol).getLeftBounds(), nameImageSize);
		} else {
			nameImageBounds = createLabelBounds(symbol.getSymbolBounds(), nameImageSize);
		}
		nameImage.draw(g2, (int) nameImageBounds.x, (int) nameImageBounds.y, true);
	}

	public GFramedShape createCopy() {
		return (GFramedShape) duplicate();
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Stored under the current view, so switching views and back keeps this colour.
	 */
	public void setColor(Color color) {

		this.color = color;
		colorReservoir.put(new Integer(currentView), color);

		if (painter != null) {
			painter.setColor(color);
			painterReservoir.put(new Integer(currentView), painter);
		}

	}

	public PaintScheme getPaintScheme() {
		return painter;
	}

	/**
	 * painterin is dereferenced, so it must be non-null; it takes the current colour and stroke.
	 */
	public void setPaintScheme(PaintScheme painterin) {
		painter = painterin;
		painter.setColor(color);
		painter.setStroke(stroke);
		painterReservoir.put(new Integer(currentView), painter);

		if (symbol != null) {
			symbol.setPaintScheme(painter);
			symbolReservoir.put(new Integer(currentView), symbol);
		}

	}

	public double getLineWidth() {

		return ((BasicStroke) stroke).getLineWidth();
	}

	/**
	 * Always builds a butt-cap, round-join stroke.
	 */
	public void setLineWidth(double linewidth) {

		stroke = new BasicStroke((float) linewidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);

		strokeReservoir.put(new Integer(currentView), stroke);

		if (painter != null) {
			painter.setStroke(stroke);
			painterReservoir.put(new Integer(currentView), painter);
		}

	}

	public SpeciesShapePainting getSpeciesShapePainting() {

		return new SpeciesShapePainting(((BasicStroke) stroke).getLineWidth(), color, painter);
	}

	public void setSpeciesShapePainting(SpeciesShapePainting painting) {

		// Width and colour are set first so that setPaintScheme then applies both to the new
		// scheme.
		setLineWidth(painting.getLineWidth());
		setColor(painting.getColor());
		setPaintScheme(painting.getPaintScheme());

	}

	/**
	 * アンカーの描画開始
	 */
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
		// A clone is stored rather than lpi itself.
		showLinkAnchorMode = drawOnlyActive ? 2 : 1;
		linkPositionInfo = (GLinkPositionInfo) lpi.clone();
	}

	/* アンカーの描画終了 */
	public void hideLinkAnchors() {
		showLinkAnchorMode = 0;
		linkPositionInfo = null;
	}

	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		// Rejects points outside the repaint bounds, then picks the anchor nearest to (x, y).
		if (!repaintBounds.contains(x, y)) {

			return null;
		}
		Point2D.Double[] array = setupLinkAnchorCoord();
		return ShapeUtil.getNearLinkAnchorPosition(array, x, y);
	}

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		return symbol.getCoordinatesOfLinkPosition(lpi);
	}

	private void changePaintingsForView(Integer viewInt) {

		// A missing key yields null fields; the painter is updated only when present.
		color = (Color) colorReservoir.get(viewInt);

		stroke = (Stroke) strokeReservoir.get(viewInt);

		painter = (PaintScheme) painterReservoir.get(viewInt);

		if (painter != null) {

			painter.setColor(color);
			painter.setStroke(stroke);
		}
	}

	private void copyReservoirsTo(LayerMonoSpeciesShape copy) {

		//LinestroKe Property

		if (symbol instanceof LayerTagSymbol) {

			Iterator it = strokeReservoir.keySet().iterator();
			while (it.hasNext()) {
				Integer key = (Integer) it.next();
				Stroke st = (Stroke) strokeReservoir.get(key);
				Stroke stcopy = new BasicStroke(((BasicStroke) st).getLineWidth(), BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_ROUND);
				copy.strokeReservoir.put(key, stcopy);
			}

			it = colorReservoir.keySet().iterator();
			while (it.hasNext()) {
				Integer key = (Integer) it.next();
				Color cl = (Color) colorReservoir.get(key);
				Color clcopy = new Color(cl.getRed(), cl.getGreen(), cl.getBlue(), cl.getAlpha());
				copy.colorReservoir.put(key, clcopy);
			}

			it = painterReservoir.keySet().iterator();
			while (it.hasNext()) {
				Integer key = (Integer) it.next();
				PaintScheme ps = (PaintScheme) painterReservoir.get(key);

				try {
					PaintScheme pscopy = (PaintScheme) ps.getClass().newInstance();
					copy.painterReservoir.put(key, pscopy);
				} catch (Exception e) {

				}
			}

		} else {

			// Non-tag shapes share the stroke and colour entries and copy only the current
			// painter, into the copy's current view.
			copy.strokeReservoir.putAll(strokeReservoir);
			copy.colorReservoir.putAll(colorReservoir);
			PaintScheme ps = getPaintScheme();
			try {
				PaintScheme pscopy = (PaintScheme) ps.getClass().newInstance();
				// The copy is new, so its current view is 0, and its default black colour and
				// width-1 stroke go onto this scheme.
				copy.setPaintScheme(pscopy);
			} catch (Exception e) {

			}

		}

	}
	
	public void setIDString(String id){
		nameImage.setIDString(id);
	}
	
	public void setIDStringPosition(int x,int y)
	{
		nameImage.setId_x(x);
		nameImage.setId_y(y);
	}

	public void changeView(Integer viewInt) {

		// The symbol may be null if this view was never built, as in a copy made by duplicate; the
		// next updateShape then creates it.
		currentView = viewInt.intValue();

		changePaintingsForView(viewInt);
		symbol = (LayerSpeciesSymbol) symbolReservoir.get(viewInt);
		if (symbol != null)
			symbol.setPaintScheme(painter);
	}

	public boolean inShape(double x, double y) {
		if (symbol == null) {
			return false;
		}

		boolean isIn = false;

		// With homodimer fixed at 1, the loop tests only the unshifted point.
		int	 homodimer = 1;
		for (int i = 0; i < homodimer; i++) {
			isIn = symbol.inShape(x - i * HO, y - i * HO, false);
			if (isIn) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This shape keeps no property or active state: these return null or false, and setActive does
	 * nothing.
	 */
	public Rectangle2D.Double setProperty(SpeciesProperty property) {
		return null;
	}

	public SpeciesProperty getProperty() {
		return null;
	}

	public void setActive(boolean isActive) {
	}

	public boolean isActive() {
		return false;
	}

	public LayerSpeciesShape duplicate() {
		
		// The copy has no symbol or frame until updateShape runs. It gets the reservoirs, a type
		// and the label string, but not the ID string or font size.
		LayerMonoSpeciesShape mono = new LayerMonoSpeciesShape();
		
		copyReservoirsTo(mono);

		// LAYER_TEXTとTAG以外はLAYER_TEXTとして複写する
		if ("LAYER_TEXT".equals(type) || "TAG".equals(type)) {
			mono.type = type;
		} else {
			mono.type = "LAYER_TEXT";
		}

		// A TAG copy loads the entries stored under this shape's current view key into its own
		// colour, stroke and painter fields.
		if ("TAG".equals(mono.type))
			mono.changePaintingsForView(new Integer(currentView));

		// nameImageの文字列を複写先に渡す
		mono.setNameImage(nameImage.getString());

		return mono;

	}

	/**
	 * 名前フィールドを設定
	 * 
	 * @param text
	 */

	public void setNameImage(String text) {
		nameImage.setString(text);
	}

	/**
	 * Setting a position also marks the target as present; the symbol must exist.
	 */
	public void setTargetPosition(int x, int y) {
		symbol.setTargetPosition(x, y);
	    symbol.setIsExistTarget(true);
		
		
	}

	public void setIsExistTarget(boolean b) {
		symbol.setIsExistTarget(b);
		
	}
	
	public Point2D.Double getTargetPoint(){
		return symbol.getTargetPoint();
	}
}
