/*
 * Turns one clicked mono species into a homodimer product linked to it. `doCreate` sets the
 * `GLinkedLine` default connect policy to 0, runs `doCreatePrivate`, and restores the previous
 * policy in a `finally`, so the policy is put back even when an exception propagates.
 * `doCreatePrivate` copies the alias with a property cloned to homodimer 2 and sets it beside the
 * original. It then joins the two with a "STATE_TRANSITION" reaction link and ends the creation.
 */
package jp.garsaza.celldesigner.symbol.creator;

import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GCreater;
import jp.caldatra.graphics.draw.GCreaterResult;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.ReactionSymbolCreater;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesShape;

public class HomodimerFormation implements SBSymbol,ReactionSymbolCreater,GCreater
{
	public static final String	CODENAME	=	"HOMODIMER_FORMATION";

	public String getCode()
	{
		return CODENAME;
	}

    /**
     * Only non-degraded mono species whose homodimer count is below 2 can be picked, so a species
     * that is already a dimer or more is refused.
     */
    public boolean isSelectable(GElement elem) {
        if (elem instanceof SpeciesAlias) {
		SpeciesShape shape = (SpeciesShape) ((SpeciesAlias)elem).getGFramedShape();
		if (shape instanceof MonoSpeciesShape) {
			MonoSpeciesProperty property = (MonoSpeciesProperty)(((MonoSpeciesShape)shape).getProperty());
			String type = property.getType();
			int homodimer = property.getHomodimer();
			if (!(type.equals("DEGRADED")) && (homodimer < 2)) return true;
		}
        }
        return false;
    }

    private GCreaterResult doCreatePrivate(GElement selected) {
	// With a control panel window targeted, the user must confirm; any answer but yes ends the
	// creation with nothing added, while yes removes that panel from the main window's list first.
	if(MainWindow.getLastInstance()!=null && MainWindow.getLastInstance().getTargetControlPanelWindow()!=null ){
		int yn = javax.swing.JOptionPane.showConfirmDialog(null, "It becomes impossible to take ControlPanel and adjustment. Is it all right?");
		if( yn!=javax.swing.JOptionPane.YES_OPTION )
		{
			GCreaterResult rslt = new GCreaterResult();
			rslt.setEndOfCreation(true);
			return rslt;
		}
		MainWindow win = MainWindow.getLastInstance();
		win.removeListOfCP(win.getTargetControlPanelWindow() );
	 }
        SpeciesAlias alias = (SpeciesAlias) selected;
        MonoSpeciesShape mono = (MonoSpeciesShape) alias.getGFramedShape();
        MonoSpeciesProperty property = (MonoSpeciesProperty) mono.getProperty();
        Rectangle2D.Double b1 = mono.getFrameBounds();

        // A deep clone is edited so the original alias's property stays at its own homodimer
        // count.
        MonoSpeciesProperty property2 = (MonoSpeciesProperty) property.deepClone();
        property2.setHomodimer(2);
        SpeciesAlias alias2 = alias.duplicate();
        MonoSpeciesShape mono2 = (MonoSpeciesShape) alias2.getGFramedShape();
        // `setProperty` returns the copy's bounds after the property change, which may differ in
        // size from the original's `b1`.
        Rectangle2D.Double b2 = mono2.setProperty(property2);
        double cy1 = b1.getCenterY();
        double cy2 = b2.getCenterY();
        // Subtracting the shift lines the centres up: with b1 centred at y=60 and b2 at y=40, h=60
        // (centre 70), the shift is 10, the top is 30 and the new centre is 60.
        double shiftY = cy2 - cy1;
        alias2.setFramePosition(b2.x + b2.width + 50,b2.y - shiftY);
        alias2.setFrameSize(b2.width,b2.height);
        alias2.update();
        alias2.setOriginalSpecies(null);
        SBSymbol rSymbol = jp.garsaza.celldesigner.SBFactory.createSymbol("STATE_TRANSITION");
        // Returns null with nothing added if the factory gives no symbol for the code or if
        // linking throws.
        if (rSymbol == null) return null;
        int sourceSize = ((ReactionSymbol)rSymbol).sourceSize();
        int destinationSize = ((ReactionSymbol)rSymbol).destinationSize();
        ReactionLink link = new ReactionLink(sourceSize,destinationSize);
        try {
            link.setSymbol(rSymbol);
            link.setTargetAt((GLinkTarget) alias,0,(GLinkPositionInfo)null);
            link.setTargetAt((GLinkTarget) alias2,1,(GLinkPositionInfo)null);
        } catch (Exception e) {
            return null;
        }
        link.update();
        // Tags the link with the same string as `CODENAME`.
        link.setTmpInfo("HOMODIMER_FORMATION");
        GCreaterResult rslt = new GCreaterResult();
        rslt.add(alias2);
        rslt.add(link);
        rslt.setEndOfCreation(true);
        return rslt;
                
    }

    public GCreaterResult doCreate(GElement selected) {
        int backupConnectPolicy = GLinkedLine.getDefaultConnectPolicy();
        // The previous policy is saved first and restored in the `finally` below.
        GLinkedLine.setDefaultConnectPolicy(0);
        try {
            return this.doCreatePrivate(selected);
        } finally {
            GLinkedLine.setDefaultConnectPolicy(backupConnectPolicy);
        } 
    }

    /**
     * No pick state is kept, so there is nothing to reset.
     */
    public GCreaterResult interrupt() {
        return null;
    }
}
