/*
 * Keeps one drawable species symbol in step with its property and the current view, and works out
 * the area it paints. Construction stores the property, fills the per-view color, stroke and
 * scheme maps, creates a symbol for each view, and then switches to the usual view. A property
 * change or a resize clears the symbol. updateShape then rebuilds it through rebuildShape, which
 * resolves the protein, gene, RNA or antisense RNA behind the type and builds one
 * ModificationShape for each residue or region. drawShape and getPointedLinkPosition read the
 * symbol, label and repaint bounds that updateShape computes.
 */
package jp.garsaza.celldesigner;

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
import java.util.Vector;

import jp.caldatra.graphics.draw.GAtom;
import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.ShapeUtil;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import jp.garsaza.celldesigner.sbmlExtension.ModificationShape;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.celldesigner.symbol.species.Complex;
import jp.garsaza.celldesigner.symbol.species.Degraded;
import jp.garsaza.celldesigner.symbol.species.GeneralBrief;
import jp.garsaza.celldesigner.symbol.species.IonChannel;

/**
 * Draws one species symbol with its modifications, name and link anchors. The reservoir maps keep
 * a separate symbol, color, stroke and painter for the usual and the brief view, keyed by view number.
 */
public class MonoSpeciesShape implements GFramedShape,
		GColoredShape,
		SpeciesShape {

	/**
	 * Holds the type, name, homodimer count, modifications and hypothetical flag. Every build,
	 * hit-test and draw step returns early while it is null.
	 */
	private MonoSpeciesProperty property = null;
	/**
	 * When set, drawing uses the active outline, symbol.inShape receives it, an IonChannel is
	 * opened, and the active bounds are added to the repaint area.
	 */
	private boolean isActive = false;

	//////  グラフィカルなスタイルのプロパティ
	// Link アンカー描画モード
	//  0 表示されない
	//  1 すべてのアンカーが表示される
	//  2 active のアンカーのみが表示される
	protected int showLinkAnchorMode = 0;
	// 描画済みのリンクアンカー情報。 symbol 上での座標で与えられている
	protected GLinkPositionInfo linkPositionInfo = null;

	/**
	 * Color of the current view. changePaintingsForView replaces it from colorReservoir, so a view
	 * with no entry leaves it null.
	 */
	private Color color = new Color(0, 0, 0);
	/**
	 * Must be a BasicStroke, because getLineWidth, updateShape and getHypotheticalStroke cast it.
	 */
	private Stroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);

	/**
	 * Residue and region markers are drawn in this fixed black with a bevel-joined one-pixel
	 * stroke, whatever the species color is.
	 */
	public static final Color residueColor = Color.BLACK;
	public static final Stroke residueStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

	/**
	 * This scheme is shared with the current view's symbol. setColor, setLineWidth and
	 * changePaintingsForView push their color and stroke into it.
	 */
	private PaintScheme painter = null;

	private NameImage nameImage = new NameImage();	// 名前描画専用クラス
	private SpeciesSymbol symbol = null;	// 種表記のシンボル

	private Protein protein = null;
	private Gene gene = null;
	private RNA rna = null;
	private AntiSenseRNA asrna = null;

	/**
	 * One ModificationShape per protein residue, or per gene, RNA or antisense RNA region, in list
	 * order. It is null until rebuildShape fills it, and resetShape sets it back to null.
	 */
	private Vector mShapes = null;

	/**
	 * Offset in both x and y between stacked homodimer copies. Each copy beyond the first takes
	 * this much from the symbol's width and height: homodimer 3 in a 40x30 frame leaves a 28x18
	 * symbol.
	 */
	private final static double HO = 6;

	// 枠の大きさ。位置は分子左上
	private Rectangle2D.Double frameBounds = null;

	// 実際に描画する領域。位置は分子左上
	private Rectangle2D.Double repaintBounds = null;

	// 名前描画に必要な大きさ。画像作成後にセットされる
	private Dimension nameImageSize = null;

	// 名前描画に必要な位置と大きさ。
	private Rectangle2D.Double nameImageBounds = null;

	// hypothetical な表現を作るための stroke pattern
	private static float[] PATTERN_HYPOTHETICAL = {6.0f, 3};
	private static BasicStroke STROKE_HYPOTHETICAL
			= new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, PATTERN_HYPOTHETICAL, 0);

	/**
	 * Key into the reservoirs. Each setter stores its value under this view only.
	 */
	private int currentView = GAtom.USUAL_VIEW;

	// 各ビュー共通に
	private static HashSet viewSet = null;

	static {
		viewSet = new HashSet();
		viewSet.add(new Integer(0));
		viewSet.add(new Integer(1));
	}

	// 各ビュー毎に設定を保存しておくところ
	private HashMap symbolReservoir = new HashMap();
	/**
	 * Together with symbolReservoir, these maps hold per-view values keyed by the view number.
	 * buildPaintingsForType fills both views, and the setters overwrite only the current view's
	 * entry.
	 */
	private HashMap strokeReservoir = new HashMap();
	private HashMap colorReservoir = new HashMap();
	private HashMap painterReservoir = new HashMap();

	/**
	 * Leaves the reservoirs empty and no symbol set. duplicate uses this constructor and then
	 * copies the reservoirs in.
	 */
	public MonoSpeciesShape() {
		MonoSpeciesProperty property = new MonoSpeciesProperty();
		this.setProperty(property);
	}

	public MonoSpeciesShape(String type) {
		MonoSpeciesProperty property = new MonoSpeciesProperty();
		// Both complex type names get a ComplexProperty, which setProperty accepts as a
		// MonoSpeciesProperty. Every other type gets a plain MonoSpeciesProperty.
		if (type.equals("COMPLEX") || type.equals("COMPLEX_PACKED")) {
			property = new ComplexProperty();
		}
		property.setType(type);
		// setProperty runs while the reservoirs are still empty. Because no frame exists yet, it
		// only stores a null symbol for the usual view. The reservoirs, the symbols and the usual
		// view's settings are filled afterwards.
		this.setProperty(property);
		// The colors, strokes and schemes must be in the reservoirs before changeView reads them.
		buildPaintingsForType(type);
		// Replaces the null usual-view symbol with fresh symbols for both views.
		buildShape();
		// Loads the usual view's color, stroke, scheme and symbol into the fields and binds the
		// scheme to the symbol.
		changeView(new Integer(GAtom.USUAL_VIEW));
	}

	public SpeciesSymbol getSpeciesSymbol() {
		return symbol;
	}

	/**
	 * The usual view gets the color, line width and scheme of the full type, and the brief view those
	 * of its brief type.
	 */
	public void buildPaintingsForType(String type) {
		Integer uInt = new Integer(GAtom.USUAL_VIEW);
		Color c = SpeciesColorScheme.getColor(type);
		colorReservoir.put(uInt, c);
		// The line width becomes a butt-capped, round-joined stroke, the same form that
		// setLineWidth and copyReservoirsTo build.
		Stroke st = new BasicStroke((float) SpeciesColorScheme.getLineWidth(type),
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND);
		strokeReservoir.put(uInt, st);
		PaintScheme ps = SpeciesColorScheme.getScheme(type);
		painterReservoir.put(uInt, ps);

		// The brief view's values come from the brief type that SBFactory maps the full type to.
		String briefType = SBFactory.getBriefViewType(type);
		Integer bInt = new Integer(GAtom.BRIEF_VIEW);
		c = SpeciesColorScheme.getColor(briefType);
		colorReservoir.put(bInt, c);
		Stroke bst = new BasicStroke((float) SpeciesColorScheme.getLineWidth(briefType),
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND);
		strokeReservoir.put(bInt, bst);
		PaintScheme bps = SpeciesColorScheme.getScheme(briefType);
		painterReservoir.put(bInt, bps);
	}

	/**
	 * Creates one symbol per view from the raw property type. It skips the protein, gene and RNA
	 * lookup that rebuildShape does and binds no paint scheme.
	 */
	private void buildShape() {
		Integer uInt = new Integer(GAtom.USUAL_VIEW);
		Integer bInt = new Integer(GAtom.BRIEF_VIEW);

		String type = property.getType();
		String briefType = SBFactory.getBriefViewType(type);
		symbolReservoir.put(uInt, SBFactory.createSymbol(type));
		symbolReservoir.put(bInt, SBFactory.createSymbol(briefType));
	}

	/**
	 * Rebuilds the symbol and modification shapes for the current view only and stores the symbol
	 * under that view. The other view's stored symbol is left as it is.
	 */
	private void rebuildShape() {
		Integer viewInt = new Integer(currentView);

		if (property == null) return;
		String type = property.getType();

		// Each step replaces the type with the type of the object it names, and the next step
		// tests the replaced value. A protein whose own type is GENE would therefore also pass
		// through the gene step.
		if (type.equals("PROTEIN")) {
			protein = property.getProtein();
			// If the referenced object is missing, no symbol is built, so symbol stays as it was
			// and updateShape returns null when it was cleared.
			if (protein == null) {
				System.out.println("rebuildShape() protein==null; " + this);
				return;
			}
			type = protein.getType();
		}

		if (type.equals("GENE")) {
			gene = property.getGene();
			if (gene == null) {
				System.out.println("rebuildShape() gene==null; " + this);
				return;
			}
			type = gene.getType();
		}

		if (type.equals("RNA")) {
			rna = property.getRNA();
			if (rna == null) {
				System.out.println("rebuildShape() rna==null; " + this);
				return;
			}
			type = rna.getType();
		}

		if (type.equals("ANTISENSE_RNA")) {
			asrna = property.getAntiSenseRNA();
			if (asrna == null) {
				System.out.println("rebuildShape() asrna==null; " + this);
				return;
			}
			type = asrna.getType();
		}

		// The brief view gets the brief form of the resolved type.
		if (currentView == GAtom.BRIEF_VIEW) {
			type = SBFactory.getBriefViewType(type);
		}

		// Only when the view has no scheme yet: one is taken for the resolved type, given the
		// current color and stroke, and stored for the view, so the symbol never gets a null
		// scheme.
		if (painter == null) {
			if (Preference.isDebug) {
				System.err.println("MonoSpeciesShape.rebuildShape() painter==null; " + property.getType() + " " + this);
			}
			System.out.println("rebuildShape() painter==null; " + this);
			painter = SpeciesColorScheme.getScheme(type);
			painter.setColor(color);
			painter.setStroke(stroke);
			painterReservoir.put(viewInt, painter);
		}

		// A new symbol is made on every rebuild. Its bounds stay unset until updateShape calls
		// setSymbolBounds.
		symbol = (SpeciesSymbol) SBFactory.createSymbol(type);
		symbol.setPaintScheme(painter);

		symbolReservoir.put(viewInt, symbol);

		// Symbols of any other kind return here without touching mShapes.
		if (!symbol.isProtein() && !symbol.isGene() && !symbol.isRNA() && !symbol.isAntiSenseRNA()) return;

		if (symbol.isProtein()) {
			// Each residue gets a shape paired with the first modification whose residue id
			// matches it, and a residue with no match gets an empty Modification. With residues r1
			// and r2 and modifications [r2], r1 gets a blank one and r2 gets the listed one.
			Vector residues = protein.getListOfModificationResidues();
			Vector modifications = property.getModifications();

			mShapes = new Vector();
			for (int i = 0; i < residues.size(); i++) {
				ModificationResidue residue = (ModificationResidue) residues.get(i);
				String residueId = residue.getId();

				Modification m = null;

				for (int k = 0; k < modifications.size(); k++) {
					Modification modification = (Modification) modifications.elementAt(k);
					if (modification.getResidue().equals(residueId)) {
						m = modification;
						break;
					}
				}
				if (m == null) {
					m = new Modification();
				}

				ModificationShape mShape = new ModificationShape();
				mShape.setSpeciesSymbol(symbol);
				mShape.setModificationResidue(residue);
				mShape.setModification(m);
				mShapes.add(mShape);
			}
			return;
		}

		// Genes, RNAs and antisense RNAs use regions instead of residues. They are matched the
		// same way, through the modification's residue id.
		Vector regions = null;
		if (symbol.isGene()) {
			regions = gene.getListOfRegions();
		} else if (symbol.isRNA()) {
			regions = rna.getListOfRegions();
		} else if (symbol.isAntiSenseRNA()) {
			regions = asrna.getListOfRegions();
		}

		Vector modifications = property.getModifications();

		mShapes = new Vector();
		for (int i = 0; i < regions.size(); i++) {
			ModificationRegion region = (ModificationRegion) regions.get(i);
			String regionId = region.getId();

			Modification m = null;

			for (int k = 0; k < modifications.size(); k++) {
				Modification modification = (Modification) modifications.elementAt(k);
				if (modification.getResidue().equals(regionId)) {
					m = modification;
					break;
				}
			}
			if (m == null) {
				m = new Modification();
			}

			ModificationShape mShape = new ModificationShape();
			mShape.setSpeciesSymbol(symbol);
			mShape.setModificationRegion(region);
			mShape.setModification(m);
			mShapes.add(mShape);
		}
	}

	/**
	 * The modification shapes (residues or regions) of the current view, or null.
	 */
	public Vector getMShapes() {
		return mShapes;
	}

	/**
	 * Accepts only a MonoSpeciesProperty or a subclass such as ComplexProperty. Anything else is
	 * ignored and null is returned.
	 */
	public Rectangle2D.Double setProperty(SpeciesProperty property) {
		if (property instanceof MonoSpeciesProperty) {
			MonoSpeciesProperty oldProperty = this.property;
			this.property = (MonoSpeciesProperty) property;

			// Change painting and shape corresponding to the new type
			resetShape();
			// A changed name drops the cached label size and bounds, so the next update measures
			// the new name.
			if (oldProperty != null && !oldProperty.getName().equals(this.property.getName())) {
				nameImageBounds = null;
				nameImageSize = null;
			}

			// frame size change caused by the homodimer count
			int oldHomodimer = 1;
			if (oldProperty != null) oldHomodimer = oldProperty.getHomodimer();
			int newHomodimer = this.property.getHomodimer();
			// Before the first updateShape there is no frame, so no new size is suggested.
			if (frameBounds == null) return null;
			// The suggested frame grows or shrinks by HO per homodimer copy added or removed.
			// Going from 1 to 3 on a 40x30 frame gives 52x42 at the same corner. frameBounds
			// itself is not changed here.
			double dw = HO * (newHomodimer - oldHomodimer);
			return new Rectangle2D.Double(frameBounds.x, frameBounds.y,
					frameBounds.width + dw, frameBounds.height + dw);
		}
		return null;
	}

	public SpeciesProperty getProperty() {
		return property;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * The copy gets new strokes, colors and scheme instances for each view, the current view's
	 * settings, and a deep clone of the property. Its symbols are built later, when updateShape
	 * finds none.
	 */
	public SpeciesShape duplicate() {
		MonoSpeciesShape mono = new MonoSpeciesShape();
		copyReservoirsTo(mono);
		// Set first so that the reservoirs are read, and the null symbol is stored, under the same
		// view as the source's.
		mono.currentView = currentView;
		mono.changePaintingsForView(new Integer(currentView));
		mono.setProperty(property.deepClone());
		return mono;
	}

	/* (非 Javadoc)
	 * @see jp.garsaza.celldesigner.SpeciesShape#getRepaintBounds()
	 */
	public Rectangle2D.Double getRepaintBounds() {
		return repaintBounds;
	}

	public Rectangle2D.Double getFrameBounds() {
		return frameBounds;
	}

	public void resetShape() {
		symbol = null;
		// Storing null in the reservoir keeps changeView from bringing the old symbol back for
		// this view.
		symbolReservoir.put(new Integer(currentView), symbol);

		mShapes = null;


		// Without a frame nothing is rebuilt now; the next updateShape does it.
		if (frameBounds != null) {
			updateShape(frameBounds.x, frameBounds.y, frameBounds.width, frameBounds.height);
		}
	}

	public Point2D.Double[] getEdgePoints() {
		if (symbol == null) return null;
		return symbol.getEdgePoints();
	}

	/**
	 * A point hits if any stacked copy contains it. For copy i the point is moved back by i*HO, so
	 * with homodimer 2 the point (50,50) is also tested as (44,44).
	 */
	public boolean inShape(double x, double y) {

		if ((property != null) && (symbol != null)) {
			int homodimer = property.getHomodimer();
			boolean isIn;

			for (int i = 0; i < homodimer; i++) {
				isIn = symbol.inShape(x - i * HO, y - i * HO, isActive);
				if (isIn) return true;
			}

			// Protein residue markers also count as hits and are tested per copy the same way.
			// Region markers of genes and RNAs are not tested.
			if (symbol.isProtein()) {
				if (mShapes == null) return false;
				for (int k = 0; k < mShapes.size(); k++) {
					ModificationShape mShape = (ModificationShape) mShapes.elementAt(k);
					for (int i = 0; i < homodimer; i++) {
						isIn = mShape.inShape((x - i * HO), (y - i * HO));
						if (isIn) return true;
					}
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * Clearing the symbol as well makes the next updateShape rebuild it and measure the name
	 * again.
	 */
	public void resetNameImageSize() {
		nameImageSize = null;
		symbol = null;
	}


	/**
	 * この関数が呼ばれるときは特異的に y は左上と想定してください。
	 */

	public Rectangle2D.Double updateShape(double x, double y, double w, double h) {

		// Takes the full frame, including all homodimer copies, and returns a copy of the area to
		// repaint. It returns null when there is no property or no symbol can be built.
		if (property == null) return null;
		// symbol is reset whenever update size
		if (symbol == null) rebuildShape();

		if (symbol == null) {
			System.out.println("updateShape() symbol==null; " + property.getType() + " " + this);
			return null;
		}

		// An IonChannel is drawn open while the shape is active.
		if (symbol != null && symbol instanceof IonChannel) ((IonChannel) symbol).setOpen(isActive);

		int homodimer = property.getHomodimer();
		// 最終枠の大きさ
		frameBounds = new Rectangle2D.Double(x, y, w, h);

		// The symbol fills the frame minus HO for each extra homodimer copy, anchored at the
		// frame's corner.
		Rectangle2D.Double symbolBounds = createSymbolBounds(x, y, w, h, homodimer);
		symbol.setSymbolBounds(symbolBounds.x, symbolBounds.y, symbolBounds.width, symbolBounds.height);

		// The name is measured only when no size is cached or the label is empty. It is taken from
		// the protein, gene, RNA or antisense RNA behind the symbol, and otherwise from the
		// property.
		if ((nameImageSize == null) || (nameImage.getString().length() == 0)) {

			String name = "";
			if (symbol.isProtein() && protein != null) {
				name = protein.getName();
			} else if (symbol.isGene() && gene != null) {
				name = gene.getName();
			} else if (symbol.isRNA() && rna != null) {
				name = rna.getName();
			} else if (symbol.isAntiSenseRNA() && asrna != null) {
				name = asrna.getName();
			} else {
				name = property.getName();
			}

			nameImage.setString(name);
			nameImageSize = nameImage.getNameImageSize();

		}

		// An IonChannel centres its label on its left part; other symbols centre it on the whole
		// symbol bounds.
		if ((nameImageSize != null) && (symbolBounds != null)) {
			if (symbol instanceof IonChannel) {
				nameImageBounds = createLabelBounds(((IonChannel) symbol).getLeftBounds(), nameImageSize);
			} else {
				nameImageBounds = createLabelBounds(symbolBounds, nameImageSize);
			}
		}

		// Marker circles are recomputed after the symbol bounds change, before their bounds are
		// added to the repaint area below.
		if (symbol.isProtein() && (mShapes != null)) {
			for (int i = 0; i < mShapes.size(); i++) {
				ModificationShape mShape = (ModificationShape) mShapes.elementAt(i);
				mShape.updateCircleBounds();
			}
		}
		if (((symbol.isGene()) || (symbol.isRNA()) || (symbol.isAntiSenseRNA())) && (mShapes != null)) {
			for (int i = 0; i < mShapes.size(); i++) {
				ModificationShape mShape = (ModificationShape) mShapes.elementAt(i);
				mShape.updateCircleBounds();
			}
		}

		// The repaint area starts at the symbol area and is widened by each step below.
		repaintBounds = symbolBounds;

		// アクティブ時の描画も含める
		if (symbol.isActivable() && isActive) {
			repaintBounds = GUtil.union(repaintBounds, symbol.getActiveSymbolBounds());
		}

		if (symbol.isProtein() && (mShapes != null)) {
			for (int i = 0; i < mShapes.size(); i++) {
				ModificationShape mShape = (ModificationShape) mShapes.elementAt(i);
				repaintBounds = GUtil.union(repaintBounds, mShape.getCircleBounds());
			}
		}

		if (((symbol.isGene()) || (symbol.isRNA()) || (symbol.isAntiSenseRNA())) && (mShapes != null)) {
			for (int i = 0; i < mShapes.size(); i++) {
				ModificationShape mShape = (ModificationShape) mShapes.elementAt(i);
				repaintBounds = GUtil.union(repaintBounds, mShape.getCircleBounds());
			}
		}

		// homodimer 部分の描画範囲を与える
		for (int i = 1; i < homodimer; i++) {
			repaintBounds.width += HO;
			repaintBounds.height += HO;
		}

		// 線描画も含める
		int linewidth = 2 + (int) ((BasicStroke) stroke).getLineWidth();
		linewidth /= 2;
		repaintBounds.x -= linewidth;
		repaintBounds.y -= linewidth;
		repaintBounds.width += 2 * linewidth;
		repaintBounds.height += 2 * linewidth;

		// 名前の描画も含める
		if (nameImageBounds != null) {
			repaintBounds = GUtil.union(repaintBounds, nameImageBounds);
		}
		// A clone is returned, so changes the caller makes do not reach the stored repaintBounds.
		return (Rectangle2D.Double) repaintBounds.clone();
	}

	private Rectangle2D.Double createSymbolBounds(double x, double y, double w, double h, int homodimer) {
		return new Rectangle2D.Double(x, y, w - (homodimer - 1) * HO, h - (homodimer - 1) * HO);
	}

	/**
	 * Centres the label horizontally on the target. A Complex puts it on the bottom edge, and any
	 * other symbol centres it vertically. For a 60x40 target at (0,0) and a 30x10 label, x is 15
	 * and y is 15, or 30 for a Complex.
	 */
	private Rectangle2D.Double createLabelBounds(Rectangle2D.Double targetBounds, Dimension labelSize) {
		if (symbol == null) return null;

		double x = targetBounds.x + (targetBounds.width - labelSize.width) / 2;
		double y = 0;
		if (symbol instanceof Complex) {
			y = targetBounds.y + targetBounds.height - labelSize.height;
		} else {
			y = targetBounds.y + (targetBounds.height - labelSize.height) / 2;
		}

		return new Rectangle2D.Double(x, y, (double) labelSize.width, (double) labelSize.height);
	}

	/**
	 * Starts from the active outline, adds the marker circles and grows by HO per extra copy.
	 * Unlike the repaint area, it leaves out the line width and the name.
	 */
	protected Rectangle2D.Double getActiveShapeBounds() {
		if (property == null || symbol == null) return null;
		int homodimer = property.getHomodimer();

		Rectangle2D.Double activeBounds = symbol.getActiveSymbolBounds();

		if (symbol.isProtein() && (mShapes != null)) {
			for (int i = 0; i < mShapes.size(); i++) {
				ModificationShape mShape = (ModificationShape) mShapes.elementAt(i);
				activeBounds = GUtil.union(activeBounds, mShape.getCircleBounds());
			}
		}
		if (((symbol.isGene()) || (symbol.isRNA()) || (symbol.isAntiSenseRNA())) && (mShapes != null)) {
			for (int i = 0; i < mShapes.size(); i++) {
				ModificationShape mShape = (ModificationShape) mShapes.elementAt(i);
				activeBounds = GUtil.union(activeBounds, mShape.getCircleBounds());
			}
		}

		for (int i = 1; i < homodimer; i++) {
			activeBounds.width += HO;
			activeBounds.height += HO;
		}

		return activeBounds;
	}

	/**
	 * シンボル、修飾、名前、リンクアンカーを描画する
	 **/
	public void drawShape(Graphics2D g2, int colorflg) {
		if ((property == null) || (symbol == null)) return;

		// The active outline is stroked in black and then filled in white, and drawInner paints
		// the symbol over it. An IonChannel shows activity by opening instead.
		if (isActive && !(symbol instanceof IonChannel)) {
			g2.setStroke(STROKE_ACTIVE);
			g2.setColor(Color.BLACK);
			drawActiveEdge(g2);

			g2.setColor(Color.white);
			fillActiveEdge(g2);
		}

		drawInner(g2, colorflg);

		// Anchor positions come from the copy kept by showLinkAnchors.
		if (showLinkAnchorMode == 0) return;
		boolean drawOnlyActive = (showLinkAnchorMode == 2);
		drawLinkAnchors(g2, drawOnlyActive);
	}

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
		if ((property == null) || (symbol == null)) return;
		int homodimer = property.getHomodimer();
		// Copies are drawn from the back, at offset (homodimer-1)*HO, to the front at offset 0, so
		// the front copy lands on top. Each translation is undone after its copy.
		for (int i = homodimer - 1; i >= 0; i--) {
			g2.translate(i * HO, i * HO);
			symbol.drawActiveEdge(g2);
			g2.translate(-i * HO, -i * HO);
		}
	}

	protected void fillActiveEdge(Graphics2D g2) {
		if ((property == null) || (symbol == null)) return;
		int homodimer = property.getHomodimer();
		for (int i = homodimer - 1; i >= 0; i--) {
			g2.translate(i * HO, i * HO);
			symbol.fillActiveEdge(g2);
			g2.translate(-i * HO, -i * HO);
		}
	}

	protected void drawInner(Graphics2D g2, int colorflg) {

		if ((property == null) || (symbol == null)) return;

		boolean isHypothetical = property.getHypothetical();

		int homodimer = property.getHomodimer();
		// Back to front as in drawActiveEdge. Each copy is drawn whole, with its markers, before
		// its translation is undone.
		for (int i = homodimer - 1; i >= 0; i--) {
			g2.translate(i * HO, i * HO);
			// The dashed stroke is put on the shared scheme only for the symbol outline and the
			// solid stroke is restored right after, so the markers and the next copy are
			// unaffected.
			if (isHypothetical) {
				painter.setStroke(getHypotheticalStroke());
			}
			symbol.drawInner(g2, colorflg);

			if (isHypothetical) {
				painter.setStroke(stroke);
			}

			// Markers use the fixed residue color and stroke, set on g2 directly rather than
			// through the scheme.
			if ((symbol.isProtein()) && (mShapes != null)) {
				g2.setColor(residueColor);
				g2.setStroke(residueStroke);
				for (int k = 0; k < mShapes.size(); k++) {
					ModificationShape mShape = (ModificationShape) mShapes.elementAt(k);
					mShape.draw(g2);
				}
			}

			if ((symbol.isGene()) && (mShapes != null)) {
				g2.setColor(residueColor);
				g2.setStroke(residueStroke);
				for (int k = 0; k < mShapes.size(); k++) {
					ModificationShape mShape = (ModificationShape) mShapes.elementAt(k);
					mShape.draw(g2);
				}
			}
			if ((symbol.isRNA()) && (mShapes != null)) {
				g2.setColor(residueColor);
				g2.setStroke(residueStroke);
				for (int k = 0; k < mShapes.size(); k++) {
					ModificationShape mShape = (ModificationShape) mShapes.elementAt(k);
					mShape.draw(g2);
				}
			}
			if ((symbol.isAntiSenseRNA()) && (mShapes != null)) {
				g2.setColor(residueColor);
				g2.setStroke(residueStroke);
				for (int k = 0; k < mShapes.size(); k++) {
					ModificationShape mShape = (ModificationShape) mShapes.elementAt(k);
					mShape.draw(g2);
				}
			}

			g2.translate(-i * HO, -i * HO);
		}

		// 名前描画
		// GeneralBrief(null)、degraded の場合描画しない
		if ((symbol instanceof Degraded) || (symbol instanceof GeneralBrief)) return;

		// When updateShape has cached no size, the name is set here and the size returned by this
		// draw call at the origin is kept.
		if ((nameImageSize == null) || (nameImage.getString().length() == 0)) {
			String name = "";
			if (symbol.isProtein() && protein != null) {
				name = protein.getName();
			} else if (symbol.isGene() && gene != null) {
				name = gene.getName();
			} else if (symbol.isRNA() && rna != null) {
				name = rna.getName();
			} else if (symbol.isAntiSenseRNA() && asrna != null) {
				name = asrna.getName();
			} else {
				name = property.getName();
			}

			nameImage.setString(name);
			nameImageSize = nameImage.draw(g2, 0, 0, false);
		}

		// Label bounds are recomputed on every draw from the symbol's current bounds.
		if (symbol instanceof IonChannel) {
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

	public void setColor(Color color) {
		// Stored for the current view only; the other view keeps its own color.
		this.color = color;
		colorReservoir.put(new Integer(currentView), color);
		if (painter != null) {
			painter.setColor(color);
			painterReservoir.put(new Integer(currentView), painter);
		}
	}

	/**
	 * @see jp.garsaza.celldesigner.SpeciesShape#getPaintScheme()
	 */
	public PaintScheme getPaintScheme() {
		return painter;
	}

	/**
	 * @see jp.garsaza.celldesigner.SpeciesShape#setPaintScheme(jp.caldatra.graphics.draw.PaintScheme)
	 */
	public void setPaintScheme(PaintScheme painterin) {
		// The new scheme takes the current color and stroke and replaces the current view's scheme
		// and its binding to the symbol.
		painter = painterin;
		painter.setColor(color);
		painter.setStroke(stroke);

		// ビューの対応をとる
		painterReservoir.put(new Integer(currentView), painter);
		if (symbol != null) {
			symbol.setPaintScheme(painter);
			symbolReservoir.put(new Integer(currentView), symbol);
		}
	}

	public double getLineWidth() {
		return ((BasicStroke) stroke).getLineWidth();
	}

	public void setLineWidth(double linewidth) {
		// Builds a new stroke instead of changing the old one, and stores it for the current view
		// only.
		stroke = new BasicStroke((float) linewidth,
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND);
		strokeReservoir.put(new Integer(currentView), stroke);
		if (painter != null) {
			painter.setStroke(stroke);
			painterReservoir.put(new Integer(currentView), painter);
		}
	}

	private Stroke getHypotheticalStroke() {
		// Dashed by PATTERN_HYPOTHETICAL at the current line width.
		return new BasicStroke(((BasicStroke) stroke).getLineWidth(),
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER,
				10.0f,
				PATTERN_HYPOTHETICAL,
				0);
	}

	public SpeciesShapePainting getSpeciesShapePainting() {
		// A snapshot of the current view's painting. The scheme object is passed on as it is.
		return new SpeciesShapePainting(((BasicStroke) stroke).getLineWidth(), color, painter);
	}

	public void setSpeciesShapePainting(SpeciesShapePainting painting) {
		// Each setter writes only the current view's reservoir entries, so the other view keeps
		// its painting.
		setLineWidth(painting.getLineWidth());
		setColor(painting.getColor());
		setPaintScheme(painting.getPaintScheme());
	}

	/////// 以下、リンクアンカーの取扱
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
		this.showLinkAnchorMode = (drawOnlyActive) ? 2 : 1;
		// The position info is cloned, so later changes by the caller do not move the drawn
		// anchors.
		this.linkPositionInfo = (GLinkPositionInfo) lpi.clone();
	}

	public void hideLinkAnchors() {
		this.showLinkAnchorMode = 0;
		this.linkPositionInfo = null;
	}

	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		// Only points inside the last repaint area are looked up. The nearest anchor is chosen
		// from the symbol's anchor coordinates.
		if (!repaintBounds.contains(x, y)) return null;
		Point2D.Double[] array = this.setupLinkAnchorCoord();
		return ShapeUtil.getNearLinkAnchorPosition(array, x, y);
	}

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		return symbol.getCoordinatesOfLinkPosition(lpi);
	}

	////////////////////// 以下 ビューの切り替えに関して
	public void changeView(Integer viewInt) {
		// Swaps in the stored color, stroke, scheme and symbol of the view. A view whose symbol
		// was reset gets null here and is rebuilt on the next updateShape.
		currentView = viewInt;
		changePaintingsForView(viewInt);
		symbol = (SpeciesSymbol) symbolReservoir.get(viewInt);
		if (symbol != null) symbol.setPaintScheme(painter);
	}

	private void changePaintingsForView(Integer viewInt) {
		// A missing entry makes the field null; a scheme that is found is given the view's color
		// and stroke.
		color = (Color) colorReservoir.get(viewInt);
		stroke = (Stroke) strokeReservoir.get(viewInt);
		painter = (PaintScheme) painterReservoir.get(viewInt);
		if (painter != null) {
			painter.setColor(color);
			painter.setStroke(stroke);
		}
	}

	private void copyReservoirsTo(MonoSpeciesShape copy) {
		// Strokes are rebuilt from their width with butt caps and round joins, and colors keep
		// their alpha. Schemes become new instances of the same class, so they get only the color
		// and stroke that changePaintingsForView later applies. A scheme class that cannot be
		// instantiated leaves no entry, and symbols are not copied.
		Iterator it = strokeReservoir.keySet().iterator();
		while (it.hasNext()) {
			Integer key = (Integer) it.next();
			Stroke st = (Stroke) strokeReservoir.get(key);
			Stroke stcopy = new BasicStroke(((BasicStroke) st).getLineWidth(),
					BasicStroke.CAP_BUTT,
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
	}

	public void setIDString(String id) {
		nameImage.setIDString(id);
	}

	/**
	 * Positions of accession number
	 */
	public void setIDStringPosition(int x, int y) {
		nameImage.setId_x(x);
		nameImage.setId_y(y);
	}
}
