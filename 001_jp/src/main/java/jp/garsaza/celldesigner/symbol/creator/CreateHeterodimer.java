/*
 * Builds a heteromultimer complex from mono species aliases picked one click at a time. doCreate
 * counts the selections across calls. The first click is only remembered. The second duplicates
 * both picks, places the second against the first with attachTo and wraps them in a new complex
 * alias. Each later click duplicates the pick, attaches it to the current complex and replaces
 * that complex with an enlarged copy. selectedCount, firstAlias and creatingAlias carry this state
 * between calls until interrupt clears them.
 */
package jp.garsaza.celldesigner.symbol.creator;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JOptionPane;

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

public class CreateHeterodimer implements SBSymbol , SpeciesSymbolCreater,GCreater{
	public static final String CODENAME = "CREATE_HETEROMULTIMER";
	public String getCode(){		return CODENAME;};
	/**
	 * Number of doCreate calls that got past the control panel prompt since the last interrupt; 1
	 * means only firstAlias is set, and 2 or more means creatingAlias holds the complex being
	 * grown.
	 */
	private int selectedCount = 0;
	private SpeciesAlias firstAlias=null;
	private SpeciesAlias creatingAlias = null;
	/**
	 * Accepts only aliases with a mono species shape whose type is not DEGRADED; complexes are
	 * refused, so a complex grows only through creatingAlias.
	 */
	public boolean isSelectable(GElement elem) {
		if( ! (elem instanceof SpeciesAlias))  return false;
		SpeciesShape shape = (SpeciesShape)((SpeciesAlias)elem).getGFramedShape();
		if (shape instanceof MonoSpeciesShape){
			String type = ((MonoSpeciesProperty)shape.getProperty()).getType();
			if(type.equals("DEGRADED"))return false;
			return true;
		}
		return false;
	}
	public GCreaterResult doCreate(GElement selected) {
		// When a control panel window is targeted, building a complex needs the user's consent;
		// declining ends creation with an empty result, while accepting first drops that window
		// from the control panel list.
		if(MainWindow.getLastInstance() != null && MainWindow.getLastInstance().getTargetControlPanelWindow() != null){
			if(JOptionPane.showConfirmDialog( null, "It becomes impossible to take ControlPanel and adjustment. Is it all right?") != JOptionPane.OK_OPTION){
				GCreaterResult rslt = new GCreaterResult();
				rslt.setEndOfCreation(true);
				return rslt;
			}else{
				MainWindow win = MainWindow.getLastInstance();
				win.removeListOfCP(win.getTargetControlPanelWindow());
			}
		}
		GCreaterResult rslt = new GCreaterResult();
		rslt.setEndOfCreation(false);
		selectedCount++;
		if(selectedCount ==1 ){
			firstAlias = (SpeciesAlias)selected;
		}else if(selectedCount == 2 ){
			// Both picks are duplicated so the complex holds its own copies, and attachTo moves
			// only the second copy, leaving the first where it was.
			SpeciesAlias alias1 = firstAlias.duplicate();
			SpeciesAlias alias2 = ((SpeciesAlias)selected).duplicate();
			attachTo(alias1, alias2);
			ComplexSpeciesShape complex = new ComplexSpeciesShape();
			complex.add(alias1);
			// The bounds returned by the last add become the new alias's frame, so the outer alias
			// covers both members.
			Rectangle2D.Double dd = complex.add(alias2);
			creatingAlias = new ElementSpeciesAlias();
			creatingAlias.setGFramedShape(complex);
			creatingAlias.setFramePosition(dd.x,dd.y);
			creatingAlias.setFrameSize(dd.width,dd.height);
			creatingAlias.update();
			creatingAlias.setHighlighted(true);
			rslt.add(creatingAlias);
			//元に戻すわけにはいかないんでselectedとfirstAliasと廃棄
			rslt.remove(firstAlias);
			rslt.remove(selected);
		}else{
			// From the third pick on, the new member is placed against the current complex as a
			// whole rather than against one member.
			SpeciesAlias alias3 = ((SpeciesAlias)selected).duplicate(); //add
			attachTo( creatingAlias, alias3);
			// The complex alias is duplicated and the copy, after taking the new member, replaces
			// the old one in the result; creatingAlias then points to the copy so the next pick
			// extends it.
			SpeciesAlias alias4 = creatingAlias.duplicate(); //置き換え
			alias4.setOriginalSpecies(null);
			ComplexSpeciesShape complex = (ComplexSpeciesShape)alias4.getGFramedShape();
			Rectangle2D.Double dd = complex.add(alias3);
			alias4.setFramePosition(dd.x,dd.y);
			alias4.setFrameSize(dd.width,dd.height);
			alias4.update();
			alias4.setHighlighted(true);
			rslt.add(alias4);

			rslt.remove(creatingAlias);
			rslt.remove(selected);
			creatingAlias=alias4;
		}
		return rslt;
	}
	/**
	 * Moves alias2 so it sits just outside alias1 on the line from alias1's target point toward
	 * alias2's. It steps a probe outward until the probe leaves alias1's frame, then steps back
	 * until the probe is inside alias1's shape. Next it centres alias2 on that edge point and
	 * pushes it along the same line until it no longer covers the point. Each loop is capped by
	 * debugCnt at 1001 steps.
	 */
	private void attachTo(SpeciesAlias alias1, SpeciesAlias alias2) {
		Point2D.Double p1 = alias1.targetPoint();
		Point2D.Double p2 = alias2.targetPoint();

//		ここから重なり配置と接続配置共通のアルゴリズム
		//意味不明のループを防ぐためのdebug用カウンタ
		//各1000回で抜ける
		//100くらいループしたらなんか変だと思ってください(^^;
		int debugCnt = 0;
		String debugStr = "DEBUG CAUTION! [CreateHeterodimer] seems to be forever-loop. p1=" + p1.toString() + " p2=" + p2.toString();
		// Each step is one unit along the axis in which the line moves faster. Example: p1=(0,0)
		// and p2=(10,5) give dx=1, dy=1, a=0.5, so each step adds 1 to x and 0.5 to y. For a
		// vertical line a is infinite, so the y branch runs and dy/a adds nothing to x; for a
		// horizontal line a is 0 and only x changes.
		double dx = ( p2.x - p1.x ) / Math.abs( p2.x - p1.x );
		double dy = ( p2.y - p1.y ) / Math.abs( p2.y - p1.y );
		double a = ( p2.y - p1.y ) / ( p2.x - p1.x );
		// When both target points coincide there is no direction, so step along +x.
		if( p1.x == p2.x && p1.y == p2.y ){
			dx = 1.0;
			dy = 0.0;
			a = 0.0;
		}

		 Point2D.Double p1dash = new Point2D.Double(p1.x, p1.y);
		 Rectangle2D.Double bounds1 = alias1.getFrameBounds();
		debugStr += " bounds1=" + bounds1.toString();
		while ((bounds1.contains(p1dash.x, p1dash.y)) && (debugCnt<=1000)){
			if( Math.abs(a) < 1.0 ){
				p1dash.x = p1dash.x + dx;
				p1dash.y = p1dash.y + a * dx;
			}else{
				p1dash.y = p1dash.y + dy;
				p1dash.x = p1dash.x + dy/a;
			}
			debugCnt++;
		}

		debugCnt=0;
		// Walks back toward p1 so that p1dash ends on the first point, seen from outside, that
		// lies inside alias1's target shape.
		while ((!alias1.inShapeAsTarget(p1dash.x, p1dash.y)) && (debugCnt<=1000)){
			if( Math.abs(a) < 1.0 ){
				p1dash.x = p1dash.x - dx;
				p1dash.y = p1dash.y - a * dx;
			}else{
				p1dash.y = p1dash.y - dy;
				p1dash.x = p1dash.x - dy/a;
			}
			debugCnt++;
		}

 		Point2D.Double size2 = alias2.getFrameSize();
		debugStr += " size2=" + size2.toString();

		debugCnt=0;
		// Starts with alias2 centred on the edge point, so it overlaps that point and the loop
		// below moves it away.
		double initx = p1dash.x - size2.x/2.0;
		double iniy = p1dash.y - size2.y/2.0;
		while(debugCnt<=1000){
			alias2.setFramePosition( initx, iniy );
//			 p1dash を含まないところまで alias2 の位置をずらす
			alias2.update();
			if(alias2.inShapeAsTarget(p1dash.x, p1dash.y)){
				if( Math.abs(a) < 1.0 ){
					initx = initx + dx;
					iniy = iniy + a * dx;
				}else{
					iniy = iniy + dy;
					initx = initx + dy/a;
				}
			}else{
				break;
			}
			debugCnt++;
		}

	}
	/**
	 * Clears the selection state so the next doCreate starts again as a first pick, and ends
	 * creation.
	 */
	public GCreaterResult interrupt() {
		selectedCount=0;
		firstAlias=null;
		creatingAlias=null;
		GCreaterResult rslt = new GCreaterResult();
		rslt.setEndOfCreation(true);
		return rslt;
	}
}
