/*
 * Builds a complex species from a run of clicks on non-degraded mono species aliases. Because the
 * creation never ends by itself, `selectedCount`, `firstAlias` and `creatingAlias` carry over
 * between `doCreate` calls until `interrupt` clears them. The first pick is only remembered. The
 * second duplicates both picks, places one against the other with `attachTo`, and wraps them in a
 * new complex alias that replaces the two originals. Each later pick is attached to the current
 * complex, which is then replaced by a grown copy.
 */
package jp.garsaza.celldesigner.symbol.creator;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GCreater;
import jp.caldatra.graphics.draw.GCreaterResult;
import jp.caldatra.graphics.draw.GElement;
import jp.garsaza.celldesigner.ComplexSpeciesShape;
import jp.garsaza.celldesigner.ElementSpeciesAlias;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesShape;
import jp.garsaza.celldesigner.SpeciesSymbolCreater;

public class CreateHeterodimer implements SBSymbol,SpeciesSymbolCreater,GCreater
{
	public static final String	CODENAME	=	"CREATE_HETEROMULTIMER";
	public String getCode()
	{
		return CODENAME;
	}

    /**
     * Counts picks since the last `interrupt`; 1 stores the alias, 2 forms the complex, and 3 or
     * more extend it.
     */
    private int selectedCount = 0;
    private SpeciesAlias firstAlias = null;
    private SpeciesAlias creatingAlias = null;
    public CreateHeterodimer() {
        super();
    }
        
    /**
     * Accepts only mono species shapes whose type is not "DEGRADED", so complexes and degraded
     * symbols cannot be picked.
     */
    public boolean isSelectable(GElement elem) {
        if (elem instanceof SpeciesAlias) {
		SpeciesShape shape = (SpeciesShape) ((SpeciesAlias)elem).getGFramedShape();
		if (shape instanceof MonoSpeciesShape) {
			String type = ((MonoSpeciesProperty)shape.getProperty()).getType();
			if (!(type.equals("DEGRADED"))) return true;
		}
        }
        return false;
    }
    
    public GCreaterResult doCreate(GElement selected) {
	// With a control panel window targeted, the user must confirm; any answer but yes ends the
	// creation without touching the pick state, while yes removes that panel from the main
	// window's list first.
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
        // False keeps the creator active so further picks keep extending the complex.
        rslt.setEndOfCreation(false);
        
        selectedCount++;
        if (selectedCount == 1) {
            firstAlias = (SpeciesAlias) selected;
        } else if (selectedCount == 2) {
            // The complex is built from duplicates, and the originals are removed through the
            // result instead of being moved into it.
            SpeciesAlias alias1 = firstAlias.duplicate();
            SpeciesAlias alias2 = ((SpeciesAlias) selected).duplicate();
            
            attachTo(alias1, alias2);
            
            ComplexSpeciesShape complex = new ComplexSpeciesShape();
            complex.add(alias1);
            // The rectangle returned by the last `add` sets the new alias's frame, so it covers
            // both members.
            Rectangle2D.Double r2 = complex.add(alias2);

            creatingAlias = new ElementSpeciesAlias();
            creatingAlias.setGFramedShape(complex);
            creatingAlias.setFramePosition(r2.x, r2.y);
            creatingAlias.setFrameSize(r2.width, r2.height);
            creatingAlias.update();
            creatingAlias.setHighlighted(true);
            rslt.add(creatingAlias);
            rslt.remove(firstAlias);
            rslt.remove(selected);
        } else {
            // `creatingAlias` itself is not edited; a duplicate gets the new member and replaces
            // it in the result, and it becomes the new `creatingAlias`.
            SpeciesAlias alias3 = ((SpeciesAlias) selected).duplicate();
            attachTo(creatingAlias, alias3);
            SpeciesAlias alias4 = creatingAlias.duplicate();
            alias4.setOriginalSpecies(null);
            ComplexSpeciesShape complex = (ComplexSpeciesShape)alias4.getGFramedShape();
            Rectangle2D.Double r = complex.add(alias3);
            alias4.setFramePosition(r.x,r.y);
            alias4.setFrameSize(r.width,r.height);
            alias4.update();
            alias4.setHighlighted(true);
            rslt.add(alias4);
            rslt.remove(creatingAlias);
            rslt.remove(selected);
            creatingAlias = alias4;
        }

        return rslt;
    }
    
    // Moves alias2 along the line between both target points until it just touches alias1's shape.
    private void attachTo(SpeciesAlias alias1, SpeciesAlias alias2) {
        // The signs of the offset set the step direction: `dx` and `dy` are 1 or -1. For point1
        // (0,0) and point2 (10,5), `slope` is 0.5, so each step adds 1 to x and 0.5 to y.
        Point2D.Double point1 = alias1.targetPoint();
        Point2D.Double point2 = alias2.targetPoint();
        double dx = (point2.x - point1.x) / Math.abs(point2.x - point1.x);
        double dy = (point2.y - point1.y) / Math.abs(point2.y - point1.y);
        double slope;

        slope = (point2.y - point1.y) / (point2.x - point1.x);
        // Coinciding points give no direction, so alias2 is pushed to the right.
        if (point1.x == point2.x && point1.y == point2.y) {
            dx = 1;
            dy = 1;
            slope = 0;
        }
	int debugCnt = 0;
	String debugStr = "DEBUG CAUTION! [CreateHeterodimer] seems to be forever-loop. p1=" +point1.toString() + " p2=" + point2.toString();
	
        // The walk starts at alias1's target point and moves toward alias2.
        Point2D.Double touchPoint = new Point2D.Double(point1.x,point1.y);

        Rectangle2D.Double bounds = alias1.getFrameBounds();
	
	debugStr = debugStr + " bounds1=" + bounds.toString();
	// Step outward until leaving alias1's frame rectangle; after 1000 steps the loop prints its
	// state and stops.
	while (bounds.contains(touchPoint.x,touchPoint.y)) {
		if(debugCnt > 1000) {
			System.err.println(debugStr + " tp=" + touchPoint.toString() + " in LOOP(1)");
			break;
		}
            // Steps are one unit along the axis with the larger change, so shallow lines advance x
            // by 1 and steep lines advance y by 1.
            if(Math.abs(slope) < 1) {
                touchPoint.x = touchPoint.x + dx;
                touchPoint.y = touchPoint.y + slope * dx;
            } else {
                touchPoint.y = touchPoint.y + dy;
                touchPoint.x = touchPoint.x + dy / slope;
            }            
	++debugCnt;	    
	}

	debugCnt = 0;
        // Step back toward alias1 until the point lies in its target shape, which gives a point on
        // alias1's outline.
        while (!(alias1.inShapeAsTarget(touchPoint.x,touchPoint.y))) {
		if(debugCnt > 1000) {
			System.out.println(debugStr + " tp=" + touchPoint.toString() + " in LOOP(2)");
			break;
		}
            if(Math.abs(slope) < 1) {
                touchPoint.x = touchPoint.x - dx;
                touchPoint.y = touchPoint.y - slope * dx;
            } else {
                touchPoint.y = touchPoint.y - dy;
                touchPoint.x = touchPoint.x - dy / slope;
            }
	++debugCnt;    
	}

        Point2D.Double size2 = alias2.getFrameSize();
	debugStr = debugStr + " size2=" + size2.toString();
	debugCnt = 0;
        // alias2 starts centred on the touch point and is then stepped outward until the touch
        // point no longer falls inside it, so the two shapes just meet.
        double x = touchPoint.x - size2.x / 2;
        double y = touchPoint.y - size2.y / 2;

        while (true) {
		if(debugCnt > 1000) {
			System.out.println(debugStr + " x=" + x + " y=" + y + " in LOOP(3)");
			return;
		}
            alias2.setFramePosition(x,y);
            alias2.update();
            if (alias2.inShapeAsTarget(touchPoint.x,touchPoint.y)) {
                if(Math.abs(slope) < 1) {
                    x = x + dx;
                    y = y + slope * dx;
                } else {
                    y = y + dy;
                    x = x + dy / slope;
                }                
            } else {
                break;
            }
		++debugCnt;
        }
    }
	
    /**
     * Clears all pick state so the next `doCreate` starts a new complex.
     */
    public GCreaterResult interrupt() {
        selectedCount = 0;
        firstAlias = null;
        creatingAlias = null;
        GCreaterResult rslt = new GCreaterResult();
        rslt.setEndOfCreation(true);
        return rslt;
    }
}
