/*
 * Draws and hit-tests a complex species built from several member species shapes (MCS), each held
 * through a species alias in a ComplexSpeciesProperty. The alias order is both the paint order and
 * the index into innerPositions, which stores each member's offset from the complex's top-left
 * corner; add and reOrderShapes keep the two lists in step. updateShape scales those offsets and
 * the member sizes to a new frame. The drawing methods delegate to the members, after first
 * applying any pending paint-order change requested through GPaintOrder. Link anchors have two
 * levels: the complex's perimeter grid, and a member's own grid reached through a child
 * GLinkPositionInfo named by that member's inner id.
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
import jp.garsaza.celldesigner.symbol.species.IonChannel;
import jp.garsaza.celldesigner.symbol.species.SpeciesSymbolImpl;

/**
 * 複数のMCSから構成される複合体の図形。
 */
public class ComplexSpeciesShape implements GFramedShape, SpeciesShape {
    /**図形描画情報. */
    ComplexSpeciesProperty property = null;

    /** true: 選択表示, false: 非選択表示. */
    private boolean isActive = false;
    /** 格子の表示状態. */
    protected int showLinkAnchorMode = 0;
    /** 格子の位置. */
    protected GLinkPositionInfo linkPositionInfo = null;

    private Color color = new Color(0, 0, 0);

    /**
     * Holds one offset per alias, in alias order, measured from the top-left of frameBounds;
     * updatePositions fills the offsets and updateShape rescales them.
     */
    private Vector<Point2D.Double> innerPositions = new Vector<Point2D.Double>();
    // 図形全体の外接矩形
    private Rectangle2D.Double frameBounds = null;
    // CSが再描画された時の範囲
    private Rectangle2D.Double repaintBounds = null;
    // 順位変更の対象として選択されたMCS
    private static MonoSpeciesShape selectedMonoSpecies = null;

    /** constructor. */
    public ComplexSpeciesShape() {
        // setProperty accepts a ComplexSpeciesProperty, so property is non-null after
        // construction; this local variable shadows the field.
        ComplexSpeciesProperty property = new ComplexSpeciesProperty();
        setProperty(property);
    }

    /**
     * 子供のMCSを追加します。MCSは先にshapeに関連づけられていなければなりません。
     */
    public Rectangle2D.Double add(SpeciesAlias alias) {
        // The alias must be appended at the end, because the blank offset added next is paired
        // with it by index.
        property.addSpeciesAlias(alias); // ORDERED ADD!!!
        innerPositions.add(new Point2D.Double());
        // Returns the union of all members' bounds, recomputed from scratch.
        return updatePositions();
    }

    private synchronized Rectangle2D.Double updatePositions() {
        // 図形全体の座標を計算する
        frameBounds = null;
        Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            frameBounds = GUtil.union(frameBounds, mono.getFrameBounds());
        }

        // 図形全体の左上を原点とする座標で,各図形の座標を計算する
        if (frameBounds != null) {
            for (int i = 0; i < monoSpeciesShapes.size(); i++) {
                MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
                Point2D.Double innerPosition = innerPositions.elementAt(i);
                Rectangle2D.Double bounds = mono.getFrameBounds();
                innerPosition.x = bounds.x - frameBounds.x;
                innerPosition.y = bounds.y - frameBounds.y;
            }
        }

        return frameBounds;
    }

    // 紐付けられたMCSを返す（要素は取り出す側でMonoSpeciesShapeとして扱う）
    private Vector<MonoSpeciesShape> getMonoSpeciesShapes() {
        Vector<SpeciesAlias> speciesAliases = property.getSpeciesAliases();
        // The raw Vector lets each alias's GFramedShape be returned under the MonoSpeciesShape
        // element type; the type is checked only when a caller reads an element.
        Vector monoSpeciesShapes = new Vector();
        for (int i = 0; i < speciesAliases.size(); i++) {
            SpeciesAlias alias = speciesAliases.elementAt(i);
            GFramedShape shape = alias.getGFramedShape();
            monoSpeciesShapes.add(shape);
        }
        return monoSpeciesShapes;
    }

    /**
     * 指定された図形の描画順位を変更する
     * 背後から順位を振る場合 flg:1 最後へ移動
     * 前面から順位を振る場合 flg:2 先頭へ移動
     **/
    private void reOrderShapes(GFramedShape shape, int flg) {
        // Moves the matched alias and its offset together so indices stay aligned. Flag 2 moves
        // the match to index 0, which the loops here draw first; flag 1 moves it to the end.
        // Example with flag 2 and a match at index 2 of [A,B,C]: the insert gives [C,A,B,C] and
        // removing index 3 gives [C,A,B]. Order mode is reset to 0 only after an actual move.
        Vector<SpeciesAlias> speciesAliases = property.getSpeciesAliases();

        for (int i = 0; i < speciesAliases.size(); i++) {
            SpeciesAlias alias = speciesAliases.elementAt(i);
            GFramedShape wshape = alias.getGFramedShape();
            if (flg == 2) {
                /* 前面から順位を振る へ */
                if (shape == wshape) {
                    // 番号が０番目なら移動の必要なし
                    if (i == 0) break;

                    // 0番目へ移動
                    speciesAliases.insertElementAt(speciesAliases.elementAt(i), 0);
                    //重複要素を消す(0番目が本物)
                    speciesAliases.remove(i + 1);
                    // The offset moves the same way, so innerPositions stays index-aligned with
                    // the aliases.
                    innerPositions.insertElementAt(innerPositions.remove(i), 0);
                    GPaintOrder.setOrderMode(0);
                    break;
                }
            } else if (flg == 1) {
                /* 背後から順位を振る へ */
                if (shape == wshape) {
                    // 番号が最後番目なら移動の必要なし
                    if (i == speciesAliases.size() - 1) break;
                    // 最後の番号へ移動
                    speciesAliases.add(speciesAliases.elementAt(i));
                    //重複要素を消す(last番号が本物)
                    speciesAliases.remove(i);
                    // Flag 1 example with a match at index 0 of [A,B,C]: the add gives [A,B,C,A]
                    // and removing index 0 gives [B,C,A].
                    innerPositions.add(innerPositions.remove(i));
                    GPaintOrder.setOrderMode(0);
                    break;
                }
            }
        }
    }

    /**
     * Other property types are refused with null and the current property is kept. On success the
     * existing frameBounds is returned as it is, without being recomputed.
     */
    public Rectangle2D.Double setProperty(final SpeciesProperty property) {
        if (property instanceof ComplexSpeciesProperty) {
            this.property = (ComplexSpeciesProperty) property;
            return frameBounds;

        } else {
            return null;
        }
    }

    public SpeciesProperty getProperty() {
        return property;
    }

    public void setActive(final boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Duplicates each alias in order and adds it to the copy, so the copy's offsets and frame come
     * from the duplicated members' bounds.
     */
    public SpeciesShape duplicate() {
        ComplexSpeciesShape copy = new ComplexSpeciesShape();

        ComplexSpeciesProperty copyProperty = new ComplexSpeciesProperty();
        copy.setProperty(copyProperty);

        final Vector<SpeciesAlias> speciesAliases = property.getSpeciesAliases();
        for (int i = 0; i < speciesAliases.size(); i++) {
            final SpeciesAlias alias = speciesAliases.elementAt(i);
            final SpeciesAlias aliasCopy = alias.duplicate();
            copy.add(aliasCopy);
        }
        return copy;
    }

    /**
     *画面再描画をする領域の矩形を返します．
     *@return 再描画領域
     */
    public Rectangle2D.Double getRepaintBounds() {
        // Set only by updateShape, and null until updateShape has run.
        return repaintBounds;
    }

    /**
     *図形全体の外接矩形を返します．
     */
    public Rectangle2D.Double getFrameBounds() {
        return frameBounds;
    }

    /** MCSについて再設定します */
    public void resetShape() {
        Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            mono.resetShape();
        }
    }

    /*
     * 各MCSの頂点座標をまとめて返すメソッド
     */
    public Point2D.Double[] getEdgePoints() {

        final Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
        // The first pass sizes the array from each symbol's pointsSize, and the second copies
        // getEdgePoints in member order. The two counts must agree for each symbol so that every
        // slot is filled exactly once.
        int size = 0;
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            final SpeciesSymbol symbol = mono.getSpeciesSymbol();
            size += symbol.pointsSize();
        }

        Point2D.Double[] points = new Point2D.Double[size];
        int k = 0;
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            final SpeciesSymbol symbol = mono.getSpeciesSymbol();

            Point2D.Double[] p = symbol.getEdgePoints();
            for (int s = 0; s < p.length; s++) {
                points[k] = p[s];
                k++;
            }
        }
        return points;
    }

    /**
     *@param x -- 座標のx値
     *@param y -- 座標のy値
     *@return 座標が図形内部ならばtrue，それ以外ならfalse
     */
    public boolean inShape(double x, double y) {

        if (property == null) {
            return false;
        }

        final Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            // A member counts as hit either by its normal shape or, when the complex is selected,
            // by its shape in active state; the first member hit ends the search. While the mouse
            // is pressed in order mode 1, the hit member becomes the reorder target, held in a
            // static field shared by all complexes.
            boolean inMono = false;
            if (mono.inShape(x, y)) {
                inMono = true;
                // 選択されたSpeciesを順位調整の基準とする
                if (GPaintOrder.isMousePressed() && GPaintOrder.checkOrderMode() == 1) {
                    //順位移動対象の基準図形を指定する
                    selectedMonoSpecies = mono;
                }
            } else if (isActive) {
                // 複合体が選択されていれば、MCSを選択状態にして判定を行う
                final boolean originalActive = mono.isActive();
                // Active state is switched on only for this test and then restored, so the
                // member's own selection state does not change.
                mono.setActive(true);
                if (mono.inShape(x, y)) {
                    inMono = true;
                    // 選択されたSpeciesを順位調整の基準とする
                    if (GPaintOrder.isMousePressed() && GPaintOrder.checkOrderMode() == 1) {
                        //順位移動対象の基準図形を指定する
                        selectedMonoSpecies = mono;
                    }
                }
                mono.setActive(originalActive);
            }
            if (inMono) {
                return true;
            }

        }
        return false;
    }

    /**
     *図形を(x,y,w,h)の位置へ移動させます．
     *@return 再描画領域
     */
    public Rectangle2D.Double updateShape(double x, double y, double w, double h) {
        // A zero width or height is refused with null and nothing changes; this also keeps the
        // scale factors from becoming zero.
        if (property == null || w == 0 || h == 0) {
            return null;
        }
        final Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();

        // When there are no earlier bounds, the frame starts at the target size, which makes both
        // scale factors 1.
        if (frameBounds == null) {
            frameBounds = new Rectangle2D.Double(x, y, w, h);
        }

        // The old frame is kept to derive the scale factors. For example, an old width of 100 and
        // a new width of 200 give scale_x 2, so an offset of 30 becomes 60 and a member 40 wide
        // becomes 80.
        double pre_x = frameBounds.x;
        double pre_y = frameBounds.y;
        double pre_w = frameBounds.width;
        double pre_h = frameBounds.height;

        frameBounds.x = x;
        frameBounds.y = y;
        frameBounds.width = w;
        frameBounds.height = h;

        // scale_x／y : 変形前の大きさに対する倍率
        double scale_x = w / pre_w;
        double scale_y = h / pre_h;

        repaintBounds = null;

        //update shapes
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            final Rectangle2D.Double monoFrameBounds = mono.getFrameBounds(); // pre

            final Point2D.Double innerPosition = innerPositions.elementAt(i);
            // ax, ay: 複合体の左上原点に内部配置を加味した座標, aw, ah: 倍率を掛けたMCSの幅／高さ

            innerPosition.x *= scale_x;
            innerPosition.y *= scale_y;

            final double ax = x + innerPosition.x;
            final double ay = y + innerPosition.y;
            final double aw = monoFrameBounds.width * scale_x;
            final double ah = monoFrameBounds.height * scale_y;

            // Each member is moved and resized. Its repaint area is merged into the complex's
            // repaint area, and so is its active outline when the complex is selected.
            final Rectangle2D.Double monoRepaintBounds = mono.updateShape(ax, ay, aw, ah);
            repaintBounds = GUtil.union(repaintBounds, monoRepaintBounds);

            if (isActive) {
                Rectangle2D.Double monoActiveBounds = mono.getActiveShapeBounds();
                repaintBounds = GUtil.union(repaintBounds, monoActiveBounds);
            }
        }

        // Returns a clone, so callers cannot alter the stored repaintBounds.
        return repaintBounds == null ? null : (Rectangle2D.Double) repaintBounds.clone();

    }

    /** linkAnchor を描画する際の座標を計算する　*/
    protected Point2D.Double[] setupLinkAnchorCoord() {
        // The anchor coordinates come from the complex's whole frame, not from any single member.
        return SpeciesSymbolImpl.setupLinkAnchorCoordStatic(frameBounds);
    }

    /**
     * 接続の為のLinkAnchor( i.e. 格子点) を描画する。
     * @param drawOnlyActive acitveな格子点だけを描画する場合にtrue
     */
    private void drawLinkAnchors(Graphics2D g2, boolean drawOnlyActive) {
        Point2D.Double[] array = setupLinkAnchorCoord(); // 格子点の絶対座標を設定する。
        // Without child info, only the complex grid is drawn. With child info, the complex grid is
        // drawn before the named member's anchors when the child has an active anchor, and after
        // them otherwise, so each level is drawn once.
        GLinkPositionInfo lpi1 = linkPositionInfo != null ? linkPositionInfo.getChildInfo() : null;
        if (lpi1 == null) {
            // 子の情報がない場合、直接のlinkPositionInfoに格子情報がある
            SpeciesSymbolImpl.drawLinkAnchorsStatic(g2, linkPositionInfo, array, drawOnlyActive);
            return;
        }

        // LinkPositionInfoは「複合体の格子－MCSの格子」の２層構造になっている
        if (lpi1.hasActive()) {
            SpeciesSymbolImpl.drawLinkAnchorsStatic(g2, linkPositionInfo, array, drawOnlyActive);
        }

        final String name = lpi1.getName(); // 次の階層のSpeciesAliasの名前があるはずである
        final ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty) getProperty();
        final Vector<SpeciesAlias> aliases = complexProperty.getSpeciesAliases();
        for (int i = 0; i < aliases.size(); i++) {
            final ElementSpeciesAlias a = (ElementSpeciesAlias) aliases.elementAt(i);
            // Only the member whose inner id matches the child's name draws its anchors, and the
            // loop stops at the first match.
            if (!a.getInnerId().equals(name)) {
                continue;
            }
            final GFramedShape s1 = a.getGFramedShape();
            if (s1 instanceof MonoSpeciesShape) {
                ((MonoSpeciesShape) s1).drawLinkAnchors(g2, lpi1, drawOnlyActive);
            }
            break;
        }
        // 複合体の格子点をまだ描画していない場合、描画する
        if (!lpi1.hasActive()) {
            SpeciesSymbolImpl.drawLinkAnchorsStatic(g2, linkPositionInfo, array, drawOnlyActive);
        }
    }

    // colorflgの実体は持っていないので, 直接、子に通知する
    public void drawShape(Graphics2D g2, int colorflg) {
        if (property == null) return;

        // For a selected complex, each member's active outline is stroked with antialiasing and
        // STROKE_ACTIVE and then filled white, and the caller's color, stroke and hints are
        // restored afterwards.
        if (isActive) {
            // 選択時の枠を描く
            Color originalColor = g2.getColor();
            Stroke originalStroke = g2.getStroke();
            RenderingHints originalHints = g2.getRenderingHints();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(STROKE_ACTIVE);
            drawActiveEdge(g2);
            g2.setStroke(originalStroke);
            g2.setRenderingHints(originalHints);
            g2.setColor(Color.white);
            fillActiveEdge(g2);
            g2.setColor(originalColor);
        }

        drawInner(g2, colorflg);

        if (showLinkAnchorMode != 0) {
            // Mode 2 draws only active anchors and mode 1 draws all of them; hideLinkAnchors sets
            // the mode back to 0.
            boolean drawOnlyActive = showLinkAnchorMode == 2 ? true : false;
            drawLinkAnchors(g2, drawOnlyActive);
        }
    }

    protected void drawActiveEdge(Graphics2D g2) {
        final Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            mono.drawActiveEdge(g2);
        }
    }

    protected void fillActiveEdge(Graphics2D g2) {
        //順位変更を実施
        if (GPaintOrder.checkOrderMode() == 1) {
            // A pending reorder is applied here and again in drawInner. Because the mode is reset
            // after a successful move, only the first of these calls moves anything.
            reOrderShapes(selectedMonoSpecies, GPaintOrder.getOrderFlg());
        }
        final Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            mono.fillActiveEdge(g2);
        }
    }

    protected void drawInner(final Graphics2D g2, int colorflg) {
        //順位変更を実施
        if (GPaintOrder.checkOrderMode() == 1) {
            reOrderShapes(selectedMonoSpecies, GPaintOrder.getOrderFlg());
        }
        final Vector<MonoSpeciesShape> monoSpeciesShapes = getMonoSpeciesShapes();
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            // Active members other than ion channels get their own outline and white fill before
            // their interior, in paint order.
            if (mono.isActive()) {
                // IONCHANNEL は特殊処理対象外
                if (mono.getSpeciesSymbol() instanceof IonChannel) continue;

                Color originalColor = g2.getColor();
                Stroke originalStroke = g2.getStroke();
                RenderingHints originalHints = g2.getRenderingHints();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setStroke(STROKE_ACTIVE);
                mono.drawActiveEdge(g2);
                g2.setStroke(originalStroke);
                g2.setRenderingHints(originalHints);
                g2.setColor(Color.white);

                // 不透明として描画する
                mono.fillActiveEdge(g2);
                g2.setColor(originalColor);
            }
            mono.drawInner(g2, colorflg);
        }
        // 全てのMCSの内部を改めて描画する
        for (int i = 0; i < monoSpeciesShapes.size(); i++) {
            // This second pass paints every interior again, so each interior lies above the white
            // fills that later active members left in the first pass.
            final MonoSpeciesShape mono = monoSpeciesShapes.elementAt(i);
            mono.drawInner(g2, colorflg);
        }
    }

    /**
     * 格子点の選択ならば, そのinfoを返す。そうでなければ　containsの適用範囲が示す情報を返す。
     */
    public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
        // A point outside the last repaint area returns null without searching.
        if (!repaintBounds.contains(x, y)) return null;
        ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty) getProperty();
        Vector<SpeciesAlias> aliases = complexProperty.getSpeciesAliases();
        GLinkPositionInfo lpi = null;
        // Keeps the member anchor with the smallest squared distance and tags it with that
        // member's inner id, so getCoordinatesOfLinkPosition can find the member later.
        for (int i = 0; i < aliases.size(); i++) {
            ElementSpeciesAlias a = (ElementSpeciesAlias) aliases.elementAt(i);
            GLinkPositionInfo lpi1 = a.getPointedLinkPosition(x, y);
            if (lpi1 != null && (lpi == null || lpi1.getDistanceSq() < lpi.getDistanceSq())) {
                lpi = lpi1;
                lpi.setName(a.getInnerId());
            }
        }
        // 複合体の周辺格子点と比較し、距離の小さい方を採用する。
        Point2D.Double[] array = setupLinkAnchorCoord(); // 格子点の絶対座標を設定する。
        // The nearest perimeter anchor is compared with the best member anchor, and the farther
        // one gets position -1. For example, a perimeter distance of 4 against a member distance
        // of 9 marks the member anchor -1. The perimeter info is returned, with the member info
        // attached as its child.
        GLinkPositionInfo lpi1 = ShapeUtil.getNearLinkAnchorPosition(array, x, y);
        if (lpi != null) {
            if (lpi1.getDistanceSq() < lpi.getDistanceSq()) {
                // 周辺の格子点が近ければ、MCSの格子点を無効(-1)にする
                lpi.setPosition(-1);
            } else {
                // MCSの格子点が近ければ、周辺の格子点を無効(-1)にする
                lpi1.setPosition(-1);
            }
        }

        lpi1.setChildInfo(lpi);
        lpi = lpi1;

        return lpi;
    }

    /**
     * linkPositionInfo やその子供に記録されている情報を元に，
     * 複合体の格子点，あるいはComplex内のMCSの格子点の座標を計算する。
     */
    public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
        // A missing child, or a child at position -1, means a perimeter anchor resolved against
        // the complex frame. Otherwise the child's name selects the member that resolves the
        // anchor. Reaching neither result throws UnsupportedOperationException.
        GLinkPositionInfo lpi1 = (lpi != null) ? lpi.getChildInfo() : null;

        if (lpi1 == null || lpi1.getPosition() == -1) {
            // 複合体の周辺格子点
            int ii = lpi.getPosition();
            if (ii != -1) {
                final int index = ShapeUtil.translateGLinkPositionToIndex(ii);
                return SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(frameBounds, index);
            }
        } else {
            // MCSの格子点
            final String name = lpi1.getName();

            final ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty) getProperty();
            final Vector<SpeciesAlias> aliases = complexProperty.getSpeciesAliases();
            for (int i = 0; i < aliases.size(); i++) {
                ElementSpeciesAlias a = (ElementSpeciesAlias) aliases.elementAt(i);
                if (!a.getInnerId().equals(name)) continue;

                final GFramedShape s1 = a.getGFramedShape();
                if (s1 instanceof MonoSpeciesShape) {
                    return ((MonoSpeciesShape) s1).getCoordinatesOfLinkPosition(lpi1);
                }
            }
        }
        throw new UnsupportedOperationException(); // 来たら落ちた方がよい
    }

    /**
     *線幅を返します（常に0）．
     */
    public double getLineWidth() {
        return 0;
    }

    /**
     * Creates a copy of this shape.
     * @return shape for copy.
     */
    public GFramedShape createCopy() {
        return (GFramedShape) this.duplicate();
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setPaintScheme(PaintScheme painter) {

    }

    /**
     * linkPositionInfo に記録されている座標の格子点を表示する。
     * @param drawOnlyActive trueの場合, activeフラグが立った格子点のみを描画する。
     */
    public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
        // Mode 1 shows all anchors and mode 2 only active ones; a clone of the given info is
        // stored for drawLinkAnchors.
        showLinkAnchorMode = drawOnlyActive ? 2 : 1;
        linkPositionInfo = (GLinkPositionInfo) lpi.clone();
    }

    /**
     * 格子点の表示を解除する。
     */
    public void hideLinkAnchors() {
        showLinkAnchorMode = 0;
        linkPositionInfo = null;
    }
}
