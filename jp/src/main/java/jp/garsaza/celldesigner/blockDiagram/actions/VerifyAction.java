/*
 * Checks each output site on the block diagram canvas against the protein activities expected in
 * the table, and stores an error level in every affected table cell. From each composite shape on
 * the canvas, the action takes the first qualifying output site: an effect site with an activity,
 * or a degrade triangle with an activity list. Each activity of that site is evaluated once per
 * species column of the table, through the site's operated value. After a reaction's cells are
 * set, its table row is refreshed.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.AbstractAction;

import jp.co.bridelio.star.gui.gef.ViewControllerImpl;
import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.DegradeTriangleModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.DegradeTriangleVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.InternalOperationalException;
import jp.garsaza.celldesigner.blockDiagram.diagram.InternalOperationalModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.InternalOperatorTraceStack;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinActivity;
import jp.garsaza.celldesigner.blockDiagram.table.TableColumnValue;

/**
 * DC処理ダイアログ上で[VERIFY]を押した時にトリガするアクションです。
 */
public class VerifyAction extends AbstractAction
{
    private CanvasVC canvasvc;

    public VerifyAction(CanvasVC canvasvc)
    {
        this.canvasvc = canvasvc;
    }

    // 実行されたアクションのためのディスパッチメソッド
    public void actionPerformed(ActionEvent e)
    {
        // Every species column is evaluated against every output site found below.
        Set speciesIdSet = canvasvc.getTableValues().getSpeciesIdSet();

        Collection shapes = getOutputSiteShapes();
        for (Iterator it = shapes.iterator(); it.hasNext();)
        {
            ShapeModelImpl shape = (ShapeModelImpl) it.next();
            doVerify(speciesIdSet, shape);
        }
    }

    /**
     * Verifyする。
     */
    private void doVerify(Set speciesIdSet, ShapeModelImpl shape)
    {
        // Anything that is not an effect site is cast to a degrade triangle; getOutputSiteShapes
        // returns only these two kinds, so the cast holds for its results.
        if (!(shape instanceof EffectSiteModel))
        {
            // 複数の効果のある場合
            DegradeTriangleModel dtm = (DegradeTriangleModel) shape;
            InternalOperationalModel iom = dtm;
            // A degrade triangle may carry several activities, and each is verified on its own; an
            // empty list verifies nothing.
            for (Iterator it = dtm.getProteinActivityList().iterator(); it
                    .hasNext();)
            {
                ProteinActivity pa = (ProteinActivity) it.next();
                doVerify(speciesIdSet, iom, pa);
            }
            return;
        }

        // 効果が一つの場合
        EffectSiteModel esm = (EffectSiteModel) shape;
        InternalOperationalModel iom = esm;
        ProteinActivity pa = esm.getProteinActivity();

        doVerify(speciesIdSet, iom, pa);
    }

    /**
     * Verifyする。
     */
    private void doVerify(Set speciesIdSet, InternalOperationalModel iom,
            ProteinActivity pa)
    {
        String speciesId = pa.getSpeciesId();
        String reactionId = pa.getReactionId();

        // Only the column of the activity's own species uses its expected value, and every other
        // column expects false, meaning zero output. Example: with species {S1, S2} and an
        // activity of S1 expecting true, S1 passes when the value is above 0 and S2 passes only
        // when it is exactly 0.
        for (Iterator it = speciesIdSet.iterator(); it.hasNext();)
        {
            String sid = (String) it.next();
            boolean expected;
            if (sid.equals(speciesId))
            {
                expected = pa.getExpectedBooleanValue();
            }
            else
            {
                expected = false;
            }

            doVerifyCell(iom, expected, sid, reactionId);
        }

        // Once every cell of the reaction's row is set, a single row-update event repaints that
        // row.
        int irow = canvasvc.getTableValues().getTableRowIndexForReaction(
                reactionId);
        canvasvc.getTableValues().fireTableRowsUpdated(irow, irow);
    }

    /**
     * Verifyする。表の一つのセルについて。
     */
    private void doVerifyCell(InternalOperationalModel iom, boolean expected,
            String speciesId, String reactionId)
    {
        // エラーレベル: 2 = 不一致, 1 = 判定不能, 0 = 一致
        int verified = 2;
        // The level starts at 2 and is lowered only by a computed value; an
        // InternalOperationalException keeps it at 2. Examples: expected true with 0.5 gives 0,
        // expected false with 0.3 gives 2, NaN gives 1 whatever is expected, and a negative value
        // with expected true gives 2.
        try
        {
            // The trace stack is seeded with the column's species id, so one model yields a
            // separate value for each species column.
            double value = iom.getOperatedValue(new InternalOperatorTraceStack(
                    speciesId));

            if (Double.isNaN(value))
            {
                verified = 1;
            }
            else if ((expected && value > 0.0) || (!expected && value == 0.0))
            {
                verified = 0;
            }
        }
        catch (InternalOperationalException e)
        {
            // GUIのinternalの例外
        }

        // The level is written into the ProteinActivity held by that species' column for this
        // reaction, which is the cell that is repainted afterwards.
        TableColumnValue tcv = canvasvc.getTableValues().getTalbeColumnValue(
                speciesId);
        ProteinActivity pa = tcv.getProteinActivity(reactionId);
        pa.setTableCellErrorLevel(verified);
    }

    /**
     * Verifyの対象となり得るOUTPUT SITEのリストを返す。
     */
    private LinkedList getOutputSiteShapes()
    {
        LinkedList list = new LinkedList();
        // Only direct children of the canvas that are composite shapes are searched, and each
        // contributes at most one site.
        for (Iterator it = canvasvc.getSubsIterator(); it.hasNext();)
        {
            ViewControllerImpl vc = (ViewControllerImpl) it.next();
            if (vc instanceof CompositeShapeVCImpl)
            {
                ShapeModelImpl m = getOutputSiteModel(vc);
                if (m != null)
                {
                    list.addLast(m);
                }
            }
        }
        return list;
    }

    /**
     * Verifyの対象となり得るOUTPUT SITEを返す。
     */
    private ShapeModelImpl getOutputSiteModel(ViewControllerImpl vc)
    {
        // Returns the first qualifying child in iteration order. Effect sites need a non-null
        // activity, degrade triangles a non-null list; the method returns null when no child
        // qualifies.
        for (Iterator it = vc.getSubsIterator(); it.hasNext();)
        {
            ViewControllerImpl vc2 = (ViewControllerImpl) it.next();
            if (vc2 instanceof EffectSiteVC)
            {
                EffectSiteModel esm = (EffectSiteModel) vc2.getModel();
                if (esm.getProteinActivity() != null)
                {
                    return esm;
                }
            }
            else if (vc2 instanceof DegradeTriangleVC)
            {
                DegradeTriangleModel dtm = (DegradeTriangleModel) vc2
                        .getModel();
                if (dtm.getProteinActivityList() != null)
                {
                    return dtm;
                }
            }
        }
        return null;
    }

}
