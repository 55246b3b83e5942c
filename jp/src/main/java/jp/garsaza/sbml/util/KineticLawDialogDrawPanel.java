/*
 * Draws a GStructure diagram scaled to fit the panel and turns mouse presses into a selection
 * whose SBML object is handed to the owning KineticLawDialog. setDrawScale derives one uniform
 * factor from the panel size. paintComponent multiplies drawing by that factor, and mousePressed
 * divides the click by it, so both work in diagram coordinates. getElement hit-tests in a fixed
 * priority: handles of selected elements, then links, atoms, containable atoms and containers.
 * Clicks are ignored until setGStructure supplies the diagram, and the panel attaches itself as
 * mouse listener only in that call.
 */
package jp.garsaza.sbml.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JPanel;

import jp.caldatra.graphics.draw.GAtom;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GContainerTarget;
import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GGroup;
import jp.caldatra.graphics.draw.GGroupTarget;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GResizable;
import jp.caldatra.graphics.draw.GResizeHandle;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SpeciesAlias;

import org.sbml.libsbml.SBase;

public class KineticLawDialogDrawPanel extends JPanel
implements MouseListener {

    private GStructure g;
    private KineticLawDialog parent;
    /**
     * Stays 0.0 until setDrawScale runs; mousePressed then skips the division and hit-tests at
     * diagram point (0,0).
     */
    private double drawScale;

    /**
     * constructor<br>
     * @param parent KineticLawDialog
     */
    public KineticLawDialogDrawPanel(KineticLawDialog parent) {

        this.parent = parent;
    }

    /**
     * method to set GStructure<br>
     * @param g GStructure
     */
    public void setGStructure(GStructure g) {

        this.g = g;
        this.addMouseListener(this);
    }

    /**
     * Each axis factor is 364/width or 160/height, rounded half-down to three decimals, but only
     * when the panel exceeds that reference size; otherwise it stays 1.0, so the result never
     * exceeds 1.0. Example: 728x200 gives 0.500 and 0.800, and the smaller, 0.5, wins. A zero
     * width gives 364/0.0 = Infinity, which is not below 1.0, so that axis keeps 1.0.
     */
    public void setDrawScale(double thisPanelWidth, double thisPanelHeight) {

        BigDecimal sum = new BigDecimal("0.00");
        double scale = 1.0;
        double scale1 = 1.0;
        double scale2 = 1.0;
        if (364 / thisPanelWidth < 1.0) {
            BigDecimal bd1 = new BigDecimal(364);
            BigDecimal bd2 = new BigDecimal(thisPanelWidth);
            // new BigDecimal(double) takes the exact binary value of the width; the division fixes
            // three decimal places, and adding to 0.00 just yields the quotient.
            sum = sum.add(bd1.divide(bd2,3,BigDecimal.ROUND_HALF_DOWN));
            scale1 = sum.doubleValue();
        }
        if (160 / thisPanelHeight < 1.0) {
            // Reset so the height quotient is not added on top of the width quotient.
            sum = new BigDecimal("0.00");
            BigDecimal bd1 = new BigDecimal(160);
            BigDecimal bd2 = new BigDecimal(thisPanelHeight);
            sum = sum.add(bd1.divide(bd2,3,BigDecimal.ROUND_HALF_DOWN));
            scale2 = sum.doubleValue();
        }
        // The smaller factor is used for both axes so the whole reference area fits while keeping
        // its aspect ratio.
        if (scale1 >= scale2) scale = scale2;
        else scale = scale1;

        drawScale = scale;
    }

    /**
     * method to paint component<br>
     * @param gr Graphics
     */
    public void paintComponent(Graphics gr) {

        Graphics2D gr2 = (Graphics2D)gr;
        gr2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);

        Color col = gr2.getColor();
        // The background is filled in unscaled device coordinates, before the scale is applied, so
        // it covers the whole panel; the previous color is then restored.
        gr2.setColor(java.awt.Color.white);
        gr2.fillRect(0,0,this.getWidth(),this.getHeight());
        gr2.setColor(col);

        if (g != null) {
            // The same factor is divided out of click positions in mousePressed, so drawing and
            // hit-testing agree.
            gr2.scale(drawScale,drawScale);
            g.draw(gr2);
        }

        // Antialiasing is switched back off before the Graphics returns to Swing; the scale
        // transform is left as set.
        gr2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * mouseClicked event method<br>
     */
    public void mouseClicked(MouseEvent event){}

    /**
     * mousePressed event method<br>
     * mouse pressed to change select state<br>
     */
    public void mousePressed(MouseEvent event) {

        if (g == null) return;

        // The previous selection is cleared before the new hit test.
        g.deselectAll();

        Point2D.Double lp = new Point2D.Double();

        if (drawScale != 0d) {
            lp.x = event.getX()/drawScale;
            lp.y = event.getY()/drawScale;
        }

        // Diagram coordinates are truncated to whole units before hit-testing.
        int x = (int)lp.x;
        int y = (int)lp.y;

        GElement e = getElement(x,y,null);

        if (e != null) g.select(e,true,true,true);
        else g.deselectAll();

        // elem stays null when nothing is hit or the hit element is neither a SpeciesAlias nor a
        // ReactionLink, and that null is passed to the dialog.
        SBase elem = null;
        if ((e instanceof SpeciesAlias)) {
            SpeciesAlias sa = (SpeciesAlias)e;
            // A species inside a complex keeps the new selection and passes null to the dialog.
            if (!sa.isIncludedInComplex()) elem = (sa.getOriginalSpecies());
        }
        else if ((e instanceof ReactionLink)) {
            ReactionLink rl = (ReactionLink)e;
            // A link stands for its whole parent reaction.
            elem = rl.getParentReaction();
        }

        parent.setText(elem);

        // Repaint so the new selection state is drawn.
        repaint();
    }

    /**
     * mouseReleased event method<br>
     */
    public void mouseReleased(MouseEvent event){}

    /**
     * mouseEntered event method<br>
     */
    public void mouseEntered(MouseEvent event){}

    /**
     * mouseExited event method<br>
     */
    public void mouseExited(MouseEvent event){}

    /**
     * method to get GElement<br>
     * @param x
     * @param y
     * @param skipElements Vector
     * @return GElement
     */
    protected GElement getElement(double x, double y,
                                  Vector skipElements) {

        // determine clicked structure
        GElement target = null;
        // Each stage runs only if the earlier ones found nothing. Apart from the first, the lists
        // are walked from their end, so at a shared point a later entry wins over an earlier one.
        // skipElements is compared by identity and is not applied to the selected-element stage.
        boolean skip = false;

        // selected elements
        for(int i = 0; i < g.getSelecteds().size(); i++){
            // A selected link may yield an edit point of its GEditable shape, and a selected
            // GResizable a resize handle; the first one found is returned.
            GElement temp = (GElement)g.getSelecteds().elementAt(i);
            if(temp instanceof GLink){
                // check edit point
                GLinkedShape shape = ((GLink)temp).getGLinkedShape();
                if(shape instanceof GEditable){
                    GEditPoint ep = ((GEditable)shape).getEditPoint(x,y);
                    if(ep != null){
                        target = ep;
                        break;
                    }
                }
            }
            if(temp instanceof GResizable){
                // check resize handle
                GResizeHandle rh = ((GResizable)temp).getHandle(x,y);
                if(rh != null){
                    target = rh;
                    break;
                }
            }
        }
        if(target != null) return target;

        // links
        for(int j = g.getLinks().size() - 1; j >= 0; j--){
            GElement temp = (GElement)g.getLinks().elementAt(j);
            skip = false;
            if(skipElements != null){
                for(int i = 0; i < skipElements.size(); i++){
                    GElement skip_temp = (GElement)skipElements.elementAt(i);
                    if(temp == skip_temp){
                        skip = true;
                        break;
                    }
                }
            }
            if(skip) continue;
            if(target == null){
                if(temp.inShape(x,y)){
                    target = temp;

                    // prefer the surrounding group, otherwise check edit point
                    GGroup ggroup = getSurroundingGroup((GLink)target);
                    if(ggroup != null) {
                        target = ggroup;
                    }
                    else {
                        GLinkedShape shape = ((GLink)temp).getGLinkedShape();
                        if(shape instanceof GEditable){
                            GEditPoint ep = ((GEditable)shape).getEditPoint(x,y);
                            if(ep != null)
                                target = ep;
                        }
                    }

                    break;
                }
            }
        }
        if(target != null) return target;

        // atoms
        for(int j = g.getAtoms().size() - 1; j >= 0; j--){
            GElement temp = (GElement)g.getAtoms().elementAt(j);
            // atoms in brief view are not picked
            if(((GAtom)temp).getCurrentView() == GAtom.BRIEF_VIEW) continue;

            skip = false;
            if(skipElements != null){
                for(int i = 0; i < skipElements.size(); i++){
                    GElement skip_temp = (GElement)skipElements.elementAt(i);
                    if(temp == skip_temp){
                        skip = true;
                        break;
                    }
                }
            }
            if(skip) continue;
            if(target == null)
                if(temp.inShape(x,y)){
                    target = temp;
                    break;
                }
        }
        if(target != null) return target;

        // containable atoms
        for(int j = g.getContainableAtoms().size() - 1; j >= 0; j--){
            GElement temp = (GElement)g.getContainableAtoms().elementAt(j);
            skip = false;
            if(skipElements != null){
                for(int i = 0; i < skipElements.size(); i++){
                    GElement skip_temp = (GElement)skipElements.elementAt(i);
                    if(temp == skip_temp){
                        skip = true;
                        break;
                    }
                }
            }
            if(skip) continue;
            if(target == null){
                if(temp.inShape(x,y)){
                    target = temp;

                    // A contained atom is replaced by its parent group, but only if that group is
                    // also listed in getGroups.
                    GGroup parentGroup = g.getParentGroup(target);
                    if(parentGroup != null){
                        if (g.getGroups().contains(parentGroup))
                            target = parentGroup;
                    }

                    break;
                }
            }
        }
        if(target != null) return target;

        // containers
        for(int j = g.getContainers().size() - 1; j >= 0; j--){
            GElement temp = (GElement)g.getContainers().elementAt(j);
            skip = false;
            if(skipElements != null){
                for(int i = 0; i < skipElements.size(); i++){
                    GElement skip_temp = (GElement)skipElements.elementAt(i);
                    if(temp == skip_temp){
                        skip = true;
                        break;
                    }
                }
            }
            if(skip) continue;
            // Containers are matched on their edge, not their interior, and the loop does not stop
            // at the first hit. A later edge hit replaces the current target only when the current
            // target's includes returns a positive value for it.
            if (temp.onEdge(x, y)) {
                if (target == null) target = temp;
                else if (((GContainer)target).includes((GContainerTarget)temp) > 0) target = temp;
            }
        }

        return target;
    }

    /**
     * method to get surrounding GGroup<br>
     * @param glink GLink
     * @return GGroup
     */
    private GGroup getSurroundingGroup(GLink glink){

        // Returns the common parent group only when each target is a GGroupTarget with a non-null
        // parent and all parents are the same object; otherwise it returns null, and a link with
        // no targets also gives null. An exception while reading one target is swallowed, and that
        // target is left out of the comparison.
        GGroup parentGroup = null;
        for(int i = 0; i < glink.targetSize(); i++){
            try{
                GLinkTarget target = glink.getTargetAt(i);
                if(!(target instanceof GGroupTarget))
                    return null;
                GGroup tempParentGroup = g.getParentGroup((GElement)target);
                if(tempParentGroup == null)
                    return null;
                if(parentGroup == null)
                    parentGroup = tempParentGroup;
                else if(parentGroup != tempParentGroup)
                    return null;
            }
            catch(Exception ex){
            }
        }
        return parentGroup;
    }
}
