/*
 * Adds a degraded product for one clicked species alias. Each call makes a 30×30 "DEGRADED" mono
 * species named after the alias with "_degraded" appended. It sets that species to the right of
 * the alias and joins the two with a "STATE_TRANSITION" reaction link. The result ends the
 * creation at once, so the creator holds no state.
 */
package jp.garsaza.celldesigner.symbol.creator;

import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GCreater;
import jp.caldatra.graphics.draw.GCreaterResult;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.garsaza.celldesigner.ElementSpeciesAlias;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.ReactionSymbolCreater;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

public class Degradation implements SBSymbol,ReactionSymbolCreater,GCreater
{
	public static final String	CODENAME	= "DEGRADATION";
	public String getCode()
	{
		return CODENAME;
	}

    public boolean isSelectable(GElement elem) {
        if (elem instanceof SpeciesAlias) return true;
        return false;
    }
    
    public GCreaterResult doCreate(GElement selected) {
	if(MainWindow.getLastInstance()!=null && MainWindow.getLastInstance().getTargetControlPanelWindow()!=null ){
		// With a control panel window targeted, the user must confirm; any answer but yes ends the
		// creation with nothing added, while yes removes that panel from the main window's list
		// first.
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
        MonoSpeciesProperty property = new MonoSpeciesProperty();
        String name = alias.getName() + "_degraded";
        property.setName(name);
        property.setType("DEGRADED");
        MonoSpeciesShape mono = new MonoSpeciesShape("DEGRADED");
        mono.setProperty(property);
        SpeciesAlias alias2 = new ElementSpeciesAlias();
        alias2.setGFramedShape(mono);
        Rectangle2D.Double bounds = alias.getFrameBounds();
        // 50 units right of the alias, centred vertically: bounds x=100, y=40, w=80, h=50 give
        // position (230, 50), and the 30-high box's centre (65) matches the alias's centre.
        alias2.setFramePosition(bounds.x + bounds.width + 50,bounds.y + (bounds.height - 30)/2);
        alias2.setFrameSize(30,30);
        alias2.update();
        SBSymbol rSymbol = jp.garsaza.celldesigner.SBFactory.createSymbol("STATE_TRANSITION");
        // Returns null with nothing added if the factory gives no symbol for the code or if
        // linking throws.
        if (rSymbol == null) return null;        
        int sourceSize = ((ReactionSymbol)rSymbol).sourceSize();
        int destinationSize = ((ReactionSymbol)rSymbol).destinationSize();
        // The link is sized by the symbol's own source and destination counts, then given the
        // picked alias at index 0 and the new species at index 1.
        ReactionLink link = new ReactionLink(sourceSize,destinationSize);
        try {
            link.setSymbol(rSymbol);
            link.setTargetAt((GLinkTarget) alias,0,(GLinkPositionInfo)null);
            link.setTargetAt((GLinkTarget) alias2,1,(GLinkPositionInfo)null);
        } catch (Exception e) {
            return null;
        }
        link.update();
        GCreaterResult rslt = new GCreaterResult();
        rslt.add(alias2);
        rslt.add(link);
        rslt.setEndOfCreation(true);
        return rslt;
        
    }
    
    /**
     * No pick state is kept, so there is nothing to reset.
     */
    public GCreaterResult interrupt() {
        return null;
    }
}
