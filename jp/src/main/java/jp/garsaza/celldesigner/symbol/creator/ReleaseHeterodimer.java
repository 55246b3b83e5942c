package jp.garsaza.celldesigner.symbol.creator;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GCreater;
import jp.caldatra.graphics.draw.GCreaterResult;
import jp.caldatra.graphics.draw.GElement;
import jp.garsaza.celldesigner.ComplexSpeciesProperty;
import jp.garsaza.celldesigner.ComplexSpeciesShape;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesShape;
import jp.garsaza.celldesigner.SpeciesSymbolCreater;

/**
 * Undoes CreateHeterodimer: a clicked complex alias is replaced by its members, each as a species
 * alias of its own at the place it had inside the complex.
 */
public class ReleaseHeterodimer implements SBSymbol,SpeciesSymbolCreater,GCreater
{
	public static final String	CODENAME	=	"RELEASE_HETEROMULTIMER";
	public String getCode()
	{
		return CODENAME;
	}

    public ReleaseHeterodimer() {
        super();
    }

    /**
     * Only aliases drawn as a complex of members can be picked.
     */
    public boolean isSelectable(GElement elem) {
        if (elem instanceof SpeciesAlias) {
            return ((SpeciesAlias)elem).getGFramedShape() instanceof ComplexSpeciesShape;
        }
        return false;
    }

    public GCreaterResult doCreate(GElement selected) {
	// As in CreateHeterodimer, an open control panel window must be given up first.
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
        GCreaterResult rslt = new GCreaterResult();
        SpeciesAlias complexAlias = (SpeciesAlias) selected;
        ComplexSpeciesShape complex = (ComplexSpeciesShape) complexAlias.getGFramedShape();
        Vector members = ((ComplexSpeciesProperty) complex.getProperty()).getSpeciesAliases();

        // Each member keeps the frame its shape has inside the complex.
        for (int i = 0; i < members.size(); i++) {
            SpeciesAlias member = (SpeciesAlias) members.elementAt(i);
            Rectangle2D.Double r = ((SpeciesShape) member.getGFramedShape()).getFrameBounds();
            SpeciesAlias alias = member.duplicate();
            alias.setFramePosition(r.x, r.y);
            alias.setFrameSize(r.width, r.height);
            alias.update();
            rslt.add(alias);
        }
        rslt.remove(complexAlias);
        rslt.setEndOfCreation(true);
        return rslt;
    }

    public GCreaterResult interrupt() {
        GCreaterResult rslt = new GCreaterResult();
        rslt.setEndOfCreation(true);
        return rslt;
    }
}
