/*
 * A state-transition reaction line that also carries a GLinkedLineOmittedShape, and records which
 * segment of the crease line holds it. init1 builds the base lines and puts the shape on the
 * middle segment unless an index was set earlier. When a bend point is added or removed, the two
 * setupNewLines methods move the shape and shift the stored index so it still names the segment
 * that carries the shape. A removal saves the shape's side in a map under a class-specific key,
 * and the add method reads that key back.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;

public class KnownTransitionOmitted extends StateTransition 
{
 	public final static String CODENAME = "KNOWN_TRANSITION_OMITTED";

	//
	//	[line1(創）]----[omittedShape(破線)]---->[line2(生）]
	//	
	//	line1 : ReactantLink(fixed)   
	//	line2 : ProduceLink(fixed)    
	//
 	//
	GLinkedLineOmittedShape omittedShape; 	
	
	/**
	 * Set by setOmittedShapeIndex or by a split so that init1 keeps omittedShapeIndex instead of
	 * recomputing it.
	 */
	private boolean	omittedShapeIndexAssigned;
	private int 	omittedShapeIndex;

	
	private final static String OMITTEDSHAPE_POSITION_STRING = "omittedShapePosition";
	
	/**
	 * line1 + line2 の構成となる。
	 */
	protected void init1(int newCreaseLineNumber)
	{
		super.init1(newCreaseLineNumber);
		
		
		// With no assigned index and 3 lines, the shape goes on segment 3/2 = 1.
		if(!omittedShapeIndexAssigned)
		{
			int size = (lines != null)? lines.length: 0;
			omittedShapeIndex = size/2;
		}
		
		omittedShape = new GLinkedLineOmittedShape(); 

		//
		// add  modification shapes.
		//
		if(omittedShapeIndex > lines.length-1)
		{
			// A stored index past the end is pulled back, for example from 5 to 2 when there are 3
			// lines, so the array access below stays in range.
			omittedShapeIndex = lines.length-1;
		}

		lines[omittedShapeIndex].addModificationShape(omittedShape);
	}

	/**
	 * Returns an identical name of the concrete did object class.
	 */
	public String getCode()
	{
		return CODENAME;
	}
	
	
 	/**
	 * Creates new lines.
	 */
	protected  void setupNewLinesByAddPoint(Vector sets, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap)
	{
		
		// Cleared so the fallback at the end runs only when the omitted shape was not among the
		// shapes being split.
		omittedShapeIndexAssigned = false;
		
		//
		// add modification shape to both lines.
		//
		for(Iterator ite = sets.iterator(); ite.hasNext(); ) {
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
			else if( m == omittedShape ) {
				
				
				if(paramMap != null)
				{
					//
					// read saved shape position.
					//
					String key = getClass().getName() + OMITTEDSHAPE_POSITION_STRING;
			
					Integer ppos = (Integer)paramMap.get(key);
					
					// A saved position equal to the split index keeps the shape on the first half;
					// any other value moves it to the second half.
					if(ppos != null)
					{
						int pos = ppos.intValue();
						//
						// switch line, if omitted shape was moved to next line. 
						//
						if(index == pos) {
							oldLine.addModificationShape(m);
							omittedShapeIndex = index;
						}
						else { 
							newLine.addModificationShape(m);
							omittedShapeIndex = index + 1;
						} 
				
						omittedShapeIndexAssigned = true;
					}
					
				}
				// Without a saved position, the shape goes on whichever half calcDistanceSq rates
				// larger; a tie goes to the new line.
				if(!omittedShapeIndexAssigned)
				{
					double d1 = calcDistanceSq(oldLine);
					double d2 = calcDistanceSq(newLine);
				
					//
					// Decides omitted shape place dynamically
					//
					if( d1 > d2 ) {
						oldLine.addModificationShape(m);
						omittedShapeIndex = index;
					}
					else
					{
						newLine.addModificationShape(m);
						omittedShapeIndex = index + 1;
					}
					omittedShapeIndexAssigned = true;
				}
			}
		}
		
		if(!omittedShapeIndexAssigned)
		{
			// The shape is on another segment, so a split before it shifts it: splitting at 1 with
			// the shape on 3 gives 4. A split after it leaves the index as it is.
			if(index < omittedShapeIndex) omittedShapeIndex++; 
			omittedShapeIndexAssigned = true;
		}
	}
	
	/**
	 * Removes the specified line ( home -> toLine0 )
	 */
	protected Map setupNewLinesByRemovePoint(Vector fromLine0Shapes, Vector toLine0Shapes, int homeLineIndex, GLinkedStraightLine homeLine)
	{
		Map ret = super.setupNewLinesByRemovePoint(fromLine0Shapes, toLine0Shapes, homeLineIndex, homeLine);
		
		//
		// Check omitted shape.
		//
		Vector ary[] = { fromLine0Shapes, toLine0Shapes };
		
		for(int i = 0; i < 2; i++)
		{
			Vector preShapes = ary[i];
			
			// A shape on the from side is saved as homeLineIndex and one on the to side as
			// homeLineIndex + 1, under the same key setupNewLinesByAddPoint reads.
			if(preShapes.contains(omittedShape))
			{
				if(ret == null)
				{
					ret = new TreeMap();
				}
				String key = getClass().getName() + OMITTEDSHAPE_POSITION_STRING;
				ret.put(key, new Integer(homeLineIndex + i));
			}
		}
		
		// Removing a point merges two segments, so an index past homeLineIndex drops by one: with
		// homeLineIndex 1, index 3 becomes 2.
		if(omittedShapeIndex >= homeLineIndex + 1)
		{
			omittedShapeIndex--;
			omittedShapeIndexAssigned = true;
		}
		return ret;
	}
	/**
	 * Overrides the base lookup, so the anchor placement in StateTransition uses this stored
	 * index.
	 */
	public int getOmittedShapeIndex() 
	{
		return omittedShapeIndex;
	}
	public void setOmittedShapeIndex(int omittedShapeIndex) 
	{
		// Marking the index as assigned makes the next init1 keep it rather than choose the middle
		// segment.
		this.omittedShapeIndex = omittedShapeIndex;
		this.omittedShapeIndexAssigned = true;
	}

}
