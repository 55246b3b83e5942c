/*
 * Holds the before and after values of one edit as paired old/new public fields, so an undo step
 * can restore the old value and a redo step can reapply the new one. Callers set only the pairs
 * their kind of edit needs and read them back directly. The b-prefixed flags mark which special
 * kind of record an object carries. Strings start empty and references start null until set, and
 * dispose releases most references once the record is no longer needed.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

public class SBEventProperty
{
	// JComponent 関連
	public String oldName = "";
	public String newName = "";

	// JComponent のID
	public String oldPrevId = "";
	public String newPrevId = "";

	// GElement 関連
	public String oldType = "";
	public String newType = "";

	/**
	 * Both start at 1, so an integer pair that is never set holds equal old and new values rather
	 * than zero.
	 */
	public int oldInt = 1;
	public int newInt = 1;

	// GElement 関連
	public double oldDouble = 0.0;
	public double newDouble = 0.0;
	public Dimension oldSize = null;
	public Dimension newSize = null;

	// GElement 関連
	public Rectangle2D.Double oldBounds = null;
	public Rectangle2D.Double newBounds = null;
	public Point2D.Double oldPoint = null;
	public Point2D.Double newPoint = null;
	public Vector oldVector = null;
	public Vector newVector = null;
	public boolean oldBoolean = false;
	public boolean newBoolean = false;

	public Object oldObject = null;
	public Object newObject = null;
	public GLinkTarget oldLinkTarget = null;
	public GLinkTarget newLinkTarget = null;

	// Species いろいろ
	public SpeciesProperty oldSpeciesProperty = null;
	public SpeciesProperty newSpeciesProperty = null;
	public Protein oldProtein = null;
	public Protein newProtein = null;
	public Gene oldGene = null;
	public Gene newGene = null;
	public RNA oldRNA = null;
	public RNA newRNA = null;
	public AntiSenseRNA oldAntiSenseRNA = null;
	public AntiSenseRNA newAntiSenseRNA = null;

	public Color oldColor = null;
	public Color newColor = null;

	public PaintScheme oldPaintScheme = null;
	public PaintScheme newPaintScheme = null;

	public Membrane oldMembrane = null;
	public Membrane newMembrane = null;

	public SpeciesShapePainting oldSpeciesShapePainting = null;
	public SpeciesShapePainting newSpeciesShapePainting = null;

	public CompartmentShapePainting oldCompartmentShapePainting = null;
	public CompartmentShapePainting newCompartmentShapePainting = null;

	public Vector newPoints = null;
	public Vector oldPoints = null;

	// AliasLabel のフォントサイズ用
	public int oldFontSize = 11;
	public int newFontSize = 11;

	// 角度をもっている対象の角度をUndoする用
	public Object oldHavingAngleObject = null;
    public Object newHavingAngleObject = null;
    
    // 同じIDをもっているオブジェクトを保持する場合
	public boolean bIsSameIDAutoTagObjectProperty = false;

	// コンパートメントのopen/closeとそれに付随する運命の場合
	public boolean bIsCompartmentStructuralStateObjectProperty = false;

	// MonoSpeciesAliasの位置変更に伴い，Protein/Gene/RNAが移動したときに保持する用
	public boolean bIsMonoSpeciesAliasStructuralStateObjectProperty = false;

	public boolean bIsCompartmentHasInitSize = false;

	public boolean isInner = false;
	public boolean oldIsPaintInner = false;
	public boolean newIsPaintInner = false;

	// Info Windowがあるときに保持する用
	public Object oldInfoBox = null;
	public Object newInfoBox = null;
	public boolean bIsInfoObjectProperty = false;

	/**
	 * These untyped pairs take values of any class, and readers must cast them back to the type
	 * the writer stored.
	 */
	public Object oldAny = null;
	public Object newAny = null;
	public Object oldAddtion = null;
	public Object newAddtion = null;

	/**
	 * Drops references so the record no longer keeps the edited objects alive, and empties the two
	 * Vector pairs in place first, so any other holder of the same Vector instance also sees it
	 * emptied. Strings become null rather than empty, so a read after dispose needs a null check.
	 * Primitive fields, flags, and the angle, info box, any and addition references are not
	 * touched here.
	 */
	public void dispose()
	{
		// JComponent 関連
		oldName = null;
		newName = null;
	
		// JComponent のID
		oldPrevId = null;
		newPrevId = null;
	
		// GElement 関連
		oldType = null;
		newType = null;

		// GElement 関連
		oldSize = null;
		newSize = null;

		// GElement 関連
		oldBounds = null;
		newBounds = null;
		oldPoint = null;
		newPoint = null;
		if (oldVector != null) {
			oldVector.clear();
		}
		oldVector = null;
		if (newVector != null) {
				newVector.clear();
		}
		newVector = null;
	
		oldObject = null;
		newObject = null;
		oldLinkTarget = null;
		newLinkTarget = null;
	
		// Species いろいろ
		oldSpeciesProperty = null;
		newSpeciesProperty = null;
		oldProtein = null;
		newProtein = null;
		oldGene = null;
		newGene = null;
		oldRNA = null;
		newRNA = null;
		oldAntiSenseRNA = null;
		newAntiSenseRNA = null;
	
		oldColor = null;
		newColor = null;

		oldPaintScheme = null;
		newPaintScheme = null;
	
		oldMembrane = null;
		newMembrane = null;

		// 文字とシェイプのカラーリングのundo/redo用
		oldSpeciesShapePainting = null;
		newSpeciesShapePainting = null;
		oldCompartmentShapePainting = null;
		newCompartmentShapePainting = null;

		// 点の移動・追加
		if (newPoints != null) {newPoints.clear();}
		if (oldPoints != null) {oldPoints.clear();}
		newPoints = null;
		oldPoints = null;
	}
}
