/*
 * A crease line that serves as one arm of a GLinkedLineComplex3. It holds an arm index and an
 * arrow modification shape that is kept on its last straight segment. setArrowShape attaches the
 * arrow. restoreLineModifications and setupNewLinesByAddPoint reattach only that arrow when the
 * segments are rebuilt or split. getReactionLink finds the structure link whose complex holds this
 * line, and canTogglePolicy(GStructure) defers to that link as a ReactionLink.
 */
package jp.garsaza.celldesigner;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.caldatra.graphics.draw.GStructure;

/**
 * GLinkedCreaseLine単位のDrawingObjectクラス
 */
public class LinkedCreaseLineForComplex3 extends LinkedCreaseLine {

	
	/**
	 * Stays -1 unless it is given to the constructor or set through setArm.
	 */
	private int arm = -1;
	private GLinkedLineModificationShape arrowShape;
	/**
	 * ctor.
	 */
	public LinkedCreaseLineForComplex3() {
		super();
		sHandlePoint = null;
	}
	public LinkedCreaseLineForComplex3(int arm) {
		super();
		this.arm = arm;
		sHandlePoint = null;
	}

	public int getArm() {
		return arm;
	}
	public void setArm(int arm) {
		this.arm = arm;
	}
	public void setArrowShape(GLinkedLineModificationShape arrowShape){
		this.arrowShape = arrowShape;
		// The arrow goes on the last segment, so it sits at the end of the line; this requires
		// lines to hold at least one segment.
		getLine(lines.length-1).addModificationShape(arrowShape);
	}

	protected void restoreLineModifications(){
		getLine(lines.length-1).addModificationShape(arrowShape);
	}
	
	protected void setupNewLinesByAddPoint(Vector lineMods, int index, GLinkedStraightLine sLine, GLinkedStraightLine eLine, Map mp) {
		Iterator it = lineMods.iterator();
		while (it.hasNext()) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape) it.next();
			// Compared by identity, so only the arrow carries over to the split segments, and it
			// goes to eLine, the part nearer the end; every other shape in lineMods is dropped.
			if(m==arrowShape){
				eLine.addModificationShape(m);
			}
		}

	}


	/**
	 * このラインを含むGLinkedLineComplex3を持つGLinkを取得する。
	 * @param st GLinkを取得するGStructure オブジェクト。
	 * @return GLinkオブジェクト。見つからない場合はnull。
	 */
	public GLink getReactionLink(GStructure st) {
		
		Vector links = st.getLinks();
		for (Iterator it = links.iterator(); it.hasNext();) {
			GLink rl = (GLink) it.next();
			GLinkedShape linkedShape = rl.getGLinkedShape();
			if (linkedShape instanceof GLinkedLineComplex3) {	
				for(int i=0;i<3;i++){
					if ( (((GLinkedLineComplex3)linkedShape).getLine(i)) == this ) {
						return rl;
					}
				}
			}
		}
		return null;
	}

	protected  boolean canTogglePolicy() {
		// Toggling is refused only when neither end link position info nor an end line index is
		// set.
		if (endLinkPositionInfo == null && endLineIndex == null) {
			return false;
		}
		return true;
	}
	public boolean canTogglePolicy(GStructure st) {
		// The link found must be a ReactionLink; the answer is whatever that link decides for the
		// structure.
		ReactionLink rl = (ReactionLink) getReactionLink(st);
		return rl.canTogglePolicy(st);
	}
}
