package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineArrowShape;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

/**
 * A straight reaction made of crease segments. The first segment holds the reverse arrow, which
 * shows only when the reaction is reversible, and the last holds the forward arrow.
 */
public class StateTransition extends LinkedCreaseLine implements SBSymbol, ReactionSymbol 
{
	public final static String CODENAME = "STATE_TRANSITION";

	
	private boolean isReversible = false;
	
	//
	//	[line0(home)]----[line1(shut)]---->[line2]
	//	
	// 	line0 : ActivatedLink(fixed), ReactantLink(fixed)
	// 	line1 : Catalysis, Inhibition         
	//	line2 : ProduceLink(fixed)    
	protected GLinkedLineArrowShape  arrowShape1;      // Reverse Arrow
	protected GLinkedLineArrowShape  arrowShape3;      // Normal Arrow
	
	// process node and the index of the segment holding it
	private GModificationRectangle processNode;
	private int processNodeIndex;
	
	
	/**
	 * line1 + line2 の構成
	 */
	protected void init1(int newCreaseLineNumber) 
	{
		// The lines array is replaced. newCreaseLineNumber must be at least 1, or lines[0] throws.
		lines = new GLinkedStraightLine[newCreaseLineNumber];
		
		for(int i = 0; i < newCreaseLineNumber; i++)
			lines[i] = new GLinkedStraightLine();
		
		arrowShape1 = new GLinkedLineArrowShape();
		arrowShape1.setType(1);
		arrowShape1.setReversed(true);
		// Stays hidden until setReversible(true).
		arrowShape1.setVisible(false);
		lines[0].addModificationShape(arrowShape1);

		arrowShape3 = new GLinkedLineArrowShape();
		arrowShape3.setType(1);
		// With a single segment, both arrows sit on lines[0].
		lines[newCreaseLineNumber-1].addModificationShape(arrowShape3);

		// The process node starts on the middle segment, where modifiers attach.
		processNode = new GModificationRectangle();
		processNode.setOwnerOfThisProcessNode(this);
		processNodeIndex = newCreaseLineNumber/2;
		lines[processNodeIndex].addModificationShape(processNode);
	}

	/**
	 * The process node. A segment that carries one (after copying or splitting) gives it and its
	 * segment index.
	 */
	public GModificationRectangle getOmittedShape()
	{
		for(int i = 0; i < lines.length; i++) {
			Vector mods = lines[i].getLineModifications();
			for(int k = 0; k < mods.size(); k++) {
				if(mods.elementAt(k) instanceof GModificationRectangle) {
					processNode = (GModificationRectangle)mods.elementAt(k);
					processNodeIndex = i;
					return processNode;
				}
			}
		}
		return processNode;
	}

	public int getOmittedShapeIndex()
	{
		getOmittedShape();
		return processNodeIndex;
	}

	/**
	 * Moves the process node to segment idx; an index outside the line is clamped to it.
	 */
	public void resetPorcessNode(int idx)
	{
		GModificationRectangle node = getOmittedShape();
		if(idx >= lines.length) idx = lines.length-1;
		if(idx < 0) idx = 0;
		for(int i = 0; i < lines.length; i++) {
			lines[i].getLineModifications().remove(node);
		}
		lines[idx].addModificationShape(node);
		processNode = node;
		processNodeIndex = idx;
		node.updateModification(lines[idx].getStartPoint(), lines[idx].getEndPoint(), getLineWidth());
	}

	/**
	 * The eight anchors of the process node: 0 input, 1 output, 2 to 7 modifiers.
	 */
	public Point2D.Double[] setupLinkAnchorCoord()
	{
		int idx = getOmittedShapeIndex();
		processNode.updateModification(lines[idx].getStartPoint(), lines[idx].getEndPoint(), getLineWidth());
		return processNode.getAnchors(idx == 0 || idx == lines.length-1);
	}

	/**
	 * The link position indexes the eight anchors of the process node; without one the middle of
	 * the line is used.
	 */
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi)
	{
		try {
			Point2D.Double p = setupLinkAnchorCoord()[lpi.getPosition()];
			if(p != null) return p;
		} catch(Exception e) {
		}
		return super.getCoordinatesOfLinkPosition(lpi);
	}

	/**
	 * Where the curve of an added reactant (anchor 0) or product (anchor 1) joins the line.
	 */
	public Point2D.Double getAddReactantAddProductCurvePoint(GLinkedShape shp)
	{
		Point2D.Double[] anchors = setupLinkAnchorCoord();
		if(anchors == null) return new Point2D.Double();
		if(shp instanceof AddReactant) return anchors[0];
		if(shp instanceof AddProduct) return anchors[1];
		return new Point2D.Double();
	}

	/**
	 * line1 + line2 の構成
	 */
	protected void init2(int newCreaseLineNumber) 
	{
		try
		{
			super.setLines(lines);
			// Middle segment as the default target: 3 segments give index 1.
			super.setDefaultTargetLineIndex(newCreaseLineNumber/2);
		}
		catch(Exception e)
		{
			
		}
	}
	
	
 	/**
	 * Creates new lines.
	 */
	protected  void setupNewLinesByAddPoint(Vector sets, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) 
	{
		//
		// add modification shape to both lines.
		//
		for(Iterator ite = sets.iterator(); ite.hasNext(); ) {
			// Splitting a segment keeps the reverse arrow on the first half and the forward arrow
			// on the second, so both stay at the path's ends.
			GLinkedLineModificationShape  m = (GLinkedLineModificationShape)ite.next();

			if( m == arrowShape1 ) {
				oldLine.addModificationShape( m );
			}
			else if( m == arrowShape3 ) {
				newLine.addModificationShape( m );
			}
			else if( m instanceof GModificationRectangle ) {
				oldLine.addModificationShape( m );
			}
		}
	}

	/**
	 * Creates a copy of this line with the same reversibility.
	 */
	public GLinkedLine createCopiedLine() {

		GLinkedLine shape = super.createCopiedLine();
		// The copy must be a ReactionSymbol, or this cast throws. Reversibility is copied so the
		// reverse arrow's visibility matches.
		ReactionSymbol rs = (ReactionSymbol)shape;

		rs.setReversible(isReversible);
	
		return shape;
	}
	
	/**
	 * DrawObject のコードを返す。
	 */
	public String getCode()
	{
		return CODENAME;
	}
		
	/**
	* この相互作用の反応可逆性を設定する。
	*/
	public void setReversible(boolean mode) {
		
		// Needs init1 to have run, since arrowShape1 is created there.
		if (mode) arrowShape1.setVisible(true);	
		else arrowShape1.setVisible(false);
		
		isReversible = mode;
	}
	
	public boolean isReversible() {
		return isReversible;
	}
	

	/**
	* Returns the number of elements of the source side of this
	* link element.
	*/
	public int sourceSize()
	{
		return 1;
	}

	/**
	* Returns the number of elements of the destination side of this
	* link element.
	*/
	public int destinationSize()
	{
		return 1;
	}

	/**
	 * index 0: species alias only
	 * index 1: species alias or base reaction link
	 */
	public boolean isLinkable(GLinkTarget elem, int index)
	{
		// Index 0 accepts only species aliases. Index 1 also accepts a base reaction link. Any
		// other index is rejected.
		if(index == 0)
		{
			if(elem instanceof  SpeciesAlias)
			{
				return true;
			}
		}
		else if(index == 1)
		{
			if(elem instanceof  SpeciesAlias)
			{
				return true;	
			}
			else if(elem instanceof ReactionLink && ((ReactionLink)elem).isBaseLink())
			{
				return true;
			}
		}
		return false;	
	}
	
	
    /**
     * This method is private, so the public getStroke methods in subclasses do not override it.
     */
    private BasicStroke getStroke() {
	    return null;
    }
}
