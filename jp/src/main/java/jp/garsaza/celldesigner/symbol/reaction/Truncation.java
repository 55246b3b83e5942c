/*
 * Builds a three-arm reaction on LinkedLineComplex3 in which line1 carries a
 * GLinkedLineTruncationShape; the segment index of that shape is kept on the outer object.
 * createLinkedCreaseLine gives arm 0 a nested line class. That class reads and updates tShapeIndex
 * and tShapeIndexAssigned on its Truncation as bend points are added or removed, so the shape
 * stays on the segment that holds it. A removal saves the side that held the shape in a map under
 * a class-specific key, and a later add reads that key to put the shape back. Reversibility only
 * toggles the reverse arrow on line1.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLineForComplex3;
import jp.garsaza.celldesigner.LinkedLineComplex3;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

public class Truncation extends LinkedLineComplex3 implements SBSymbol, ReactionSymbol
{
	public final static String CODENAME = "TRUNCATION";
	
	static class LinkedCreaseLineForTruncation extends LinkedCreaseLineForComplex3
	{
		private final static String TSHAPE_POSITION_STRING = "tShapePosition";
		/**
		 * The Truncation whose tShape and index this line moves. It is set once, in the
		 * constructor.
		 */
		final Truncation outer;
		
		public LinkedCreaseLineForTruncation(Truncation truncation, int arm)
		{
			super(arm);
			outer = truncation;
		}
		void setTShape(int tShapeIndex, GLinkedLineTruncationShape tShape)
		{
			getLine(tShapeIndex).addModificationShape(tShape);
		}
		
		protected void restoreLineModifications()
		{
			int n = lines.length;
			// After segments are removed the stored index can exceed the count; for example, index
			// 4 with 3 lines becomes 2 before the shape is re-added.
			if(outer.tShapeIndex >= n)
			{
				//
				// clamp index to the last line
				//
				System.out.println("tShapeIndex modified.");
				outer.tShapeIndex = n -1;
			}
				
			getLine(outer.tShapeIndex).addModificationShape(outer.tShape);
		}

		
		protected  void setupNewLinesByAddPoint(Vector sets, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap)
		{
			// The base class splits the other shapes first; only the truncation shape is handled
			// here.
			super.setupNewLinesByAddPoint(sets, index, oldLine, newLine, paramMap);

			// Cleared so the fallback below runs only when tShape was not among the shapes being
			// split.
			outer.tShapeIndexAssigned = false;
			
		
			for(Iterator ite = sets.iterator(); ite.hasNext(); ) {
				GLinkedLineModificationShape  m = (GLinkedLineModificationShape)ite.next();

				if( m == outer.tShape ) {
					if(paramMap != null)
					{
						//
						// read saved shape position.
						//
						String key = getClass().getName() + 
							TSHAPE_POSITION_STRING;
				
						Integer ppos = (Integer)paramMap.get(key);

						if(ppos != null)
						{
							int pos = ppos.intValue();
			
							// A saved position equal to the split index keeps the shape on the
							// first half; otherwise it moves to the second half.
							if(index == pos) {
								oldLine.addModificationShape(m);
								outer.tShapeIndex = index;
							}
							else {
								newLine.addModificationShape(m);
								outer.tShapeIndex = index + 1;
							} 
					
							outer.tShapeIndexAssigned = true;
						}
				
					}
				
					// With no saved position, the half that calcDistanceSq rates larger gets the
					// shape; a tie goes to the new line.
					if(!outer.tShapeIndexAssigned) {
				
						double d1 = GLinkedCreaseLine.calcDistanceSq(oldLine);
						double d2 = GLinkedCreaseLine.calcDistanceSq(newLine);

						if( d1 > d2 ) {
							oldLine.addModificationShape(m);
							outer.tShapeIndex = index;
						}
						else {
							newLine.addModificationShape(m);
							outer.tShapeIndex = index + 1;
						}
						outer.tShapeIndexAssigned = true;
					}
				}
			}

			if(!outer.tShapeIndexAssigned)
			{
				// The shape is on another segment. Splitting at 1 with the shape on 3 moves it to
				// 4; a split after it changes nothing.
				if(index < outer.tShapeIndex) outer.tShapeIndex++; 
				outer.tShapeIndexAssigned = true;
			}
		}

		/**
		 * Setups new line.
		 */
		protected Map setupNewLinesByRemovePoint(Vector fromLine0Shapes, Vector toLine0Shapes, int homeLineIndex, GLinkedStraightLine newLine)
		{

			Map ret = super.setupNewLinesByRemovePoint(fromLine0Shapes, toLine0Shapes, homeLineIndex, newLine);

			// From side saves homeLineIndex and to side saves homeLineIndex + 1; if both vectors
			// hold the shape, the from side wins.
			if(fromLine0Shapes.contains(outer.tShape))
			{
				if(ret == null)
				{
					ret = new TreeMap();
				}
				String key = getClass().getName() + 
					TSHAPE_POSITION_STRING;
				ret.put(key, new Integer(homeLineIndex));
			}
			else		
			if(toLine0Shapes.contains(outer.tShape))
			{
				if(ret == null)
				{
					ret = new TreeMap();
				}
				String key = getClass().getName() + 
					TSHAPE_POSITION_STRING;
				ret.put(key, new Integer(homeLineIndex + 1));

			}	

			// Two segments merge into one, so with homeLineIndex 1 an index of 3 becomes 2, while
			// 0 and 1 stay.
			if(outer.tShapeIndex >= homeLineIndex + 1)
			{
				outer.tShapeIndex--;
				outer.tShapeIndexAssigned = true;
			}

			return ret;
		}
		
		
	}

	//
	//	<arm1> ---------->  [line1] --       ---> [line3] <arm3>
	//                                 \    / 
	//                                 [line2]----- [tshape] <arm2>
	//  tshape position will be modifeid..
	//
	//      line1 : ReactantLink(fixed)                        
	//	line2 : ActivatedLink(fixed)                         
	//	line3 : ProduceLink(fixed)                          
	//	shape : TruncationShape
	//
	private boolean isReversible = false;
		
	// modification shape
	GLinkedLineTruncationShape tShape = new GLinkedLineTruncationShape();

	/**
	 * Set by setTShapeIndex or by a split, so that myinit does not reset tShapeIndex to 0. The
	 * nested line class writes both fields directly.
	 */
	private	boolean	tShapeIndexAssigned;	
	private int 	tShapeIndex;

	
	


	/**
	 * Creates a arrow instance.
	 */
	public Truncation()
	{
		init();
	}

	/**
	 * 3本の直線を結合する台形のバーのような構成となる。
	 */
	private void myinit()
	{
		// The truncation shape starts on segment 0 of line1 unless an index was assigned earlier.
		if(!tShapeIndexAssigned)
			tShapeIndex = 0;
		
		((LinkedCreaseLineForTruncation)line1).setTShape(tShapeIndex, tShape);
		
		((LinkedCreaseLineForComplex3)line1).setArrowShape(arrowShape13);
		// The reverse arrow starts hidden; setReversible shows it.
		arrowShape13.setVisible(false);

		((LinkedCreaseLineForComplex3)line2).setArrowShape(arrowShape23);
		((LinkedCreaseLineForComplex3)line3).setArrowShape(arrowShape33);

		line1.setCurveBindingIndex(1);
		line2.setCurveBindingIndex(0);
		line3.setCurveBindingIndex(0);
	}
	
	/**
	 * LinkedArrow のインスタンスを生成する。
	 * @see GLinkedShape 
	 */
	protected void init(int num0, int num1, int num2)
	{
		super.init(num0, num1, num2);
		// myinit casts and uses line1, line2 and line3, so it runs only after the base init.
		myinit();
	}
	
	/**
	 * Creates swap line.
	 */
	public GLinkedCreaseLine createLinkedCreaseLine(int arm)
	{
		// Only arm 0 gets the line class that tracks the truncation shape; every other arm uses
		// the base line type.
		if(arm == 0)
			return new LinkedCreaseLineForTruncation(this, arm);
		return super.createLinkedCreaseLine(arm);
	}

	/**
	 *  Creates a new copy of this object.
	 */
	public GLinkedShape createCopy()
	{
		// The copy is cast to ReactionSymbol so that its reverse arrow matches this object's
		// reversibility.
		GLinkedShape shepe = super.createCopy();
		ReactionSymbol rs = (ReactionSymbol)shepe;

		rs.setReversible(isReversible);

		return shepe;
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
	public void setReversible(boolean mode)
	{
		if (mode) arrowShape13.setVisible(true);	
		else arrowShape13.setVisible(false);
		isReversible = mode;
	}
		
	public boolean isReversible()
	{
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
		// One source and two destinations. isLinkable accepts only a SpeciesAlias, and only at
		// indexes 0 to 2.
		return 2;
	}

	/**
	* elem は linkable か
	*/
	public boolean isLinkable(GLinkTarget elem, int index)
	{
		if(index == 0  || index == 1 || index == 2)
		{
			if(elem instanceof  SpeciesAlias)
			{
			 	return  true;
			}
		}
		return false;
	}
	public int getTShapeIndex() {
		return tShapeIndex;
	}
	
	/**
	 * Marks the index as assigned so that myinit places the shape on this segment instead of
	 * segment 0.
	 */
	public void setTShapeIndex(int shapeIndex) {
		this.tShapeIndex = shapeIndex;
		this.tShapeIndexAssigned = true;

	}
	public void setLineWidth(double width)
	{
		super.setLineWidth(width);
	}

	public void setColor(Color color)
	{
		super.setColor(color);

	}
	public double getLineWidth()
	{
		return super.getLineWidth();
	}
	public Color getColor()
	{
		return super.getColor();
	}


	/**
	 * The process node sits on the reactant arm (arm 0).
	 */
	public int getTheArmIDwhichProcessNodeIn() {
		return 0;
	}
	/**
	 * The anchors of the process node keep their sides; only DimerFormation swaps them.
	 */
	public boolean getChangeRightLeftFLGofProcessNode() {
		return false;
	}
}
