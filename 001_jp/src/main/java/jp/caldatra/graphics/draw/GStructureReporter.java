/*
 * Prints one line to standard output for each change a GStructure reports, such as elements added,
 * removed, moved, resized, selected or pasted. The constructor creates one inner listener and
 * hands it to the structure through setReportingListener, so reports start as soon as the object
 * exists. Each callback first checks the shared isReportPrintON flag, which starts true and is
 * changed by setReportON, and prints nothing when it is false. dispose detaches the listener and
 * clears both references, so it can be called only once.
 */
package jp.caldatra.graphics.draw;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**  グラフィック図形要素の変更を報告する中継リスナーです。
 */

public class GStructureReporter{
	/**
	 * The structure being reported on; set in the constructor and cleared by dispose.
	 */
	private GStructure structure;
	private MyStructureListener myListener;
	/**
	 * Read by the inner listener's callbacks; true means print, false means stay silent.
	 */
	private boolean isReportPrintON = true;

	public GStructureReporter(GStructure argStructure){
		structure = argStructure;
		myListener = new MyStructureListener(); 
		argStructure.setReportingListener(myListener);
	}
	public void dispose(){
		structure.removeStructureListener(myListener);
		myListener = null;
		structure = null;
		
	}
	/**
	 * Receives the structure's events; as an inner class it reads the outer isReportPrintON on
	 * each call, so setReportON takes effect from the next event.
	 */
	private class MyStructureListener implements GStructureListener{
		
		public void elementAdded(GElement element){
			if(isReportPrintON){
				System.out.println("elementAdded, element=" + element.getName());
			}
		}		

		public void elementCreated(GElement element){
			if(isReportPrintON){
				System.out.println("elementCreated, element class=" + element.getClass().getName());
			}
		}		

		public void elementDeselected(GElement element){
			if(isReportPrintON){
				System.out.println("elementDeselected, element=" + element.getName());
			}
		}		

		public void resetList(Vector evectors){
			if(isReportPrintON){
				System.out.println("elementDeselected, element=");
			}
		}	
	
		/**
		 * The new position comes from the element itself: the instanceof checks run in order and a
		 * later match overwrites an earlier one, so an element that is both GFramed and GLink
		 * reports its GLink position; an element of none of these types reports (0,0).
		 */
		public void elementMoved(GElement element,Point2D.Double prevPoint){
			if(isReportPrintON){
				String msg = "elementMoved, moved=" + element.getName() + " ";
				Point2D.Double newPoint = new Point2D.Double(0,0);
				if(element instanceof GFramed){
					newPoint = ((GFramed)element).getFramePosition();
				}
				if(element instanceof GPointed){
					newPoint = ((GPointed)element).getPoint();
				}
				if(element instanceof GLink){
					newPoint = ((GLink)element).getRepresentPosition(false);
				}
				if(element instanceof GEditPoint){
				  newPoint = ((GEditPoint)element).getPosition();
				}
				msg += "prevpoint=" + prevPoint.toString() + " newPoint=" + newPoint.toString();
				System.out.println(msg);
			}
		}
    
		public void elementMoved(GElement element,Vector prevPoint){}
		public void elementRemoved(GElement element){
			if(isReportPrintON){
				System.out.println("elementRemoved, element=" + element.getName());
			}
		}
		/**
		 * New bounds are the frame bounds for a GFramed element, or a zero-size rectangle at the
		 * point for a GPointed one, with the GPointed result winning if both apply; otherwise an
		 * empty rectangle at (0,0) is printed.
		 */
		public void elementResized(GElement element,Rectangle2D.Double prevBounds){
			if(isReportPrintON){
				String msg = "elementResized, resized=" + element.getName() + " ";
				Rectangle2D.Double newBounds = new Rectangle2D.Double(0, 0, 0, 0);
				if(element instanceof GFramed){
					newBounds = ((GFramed)element).getFrameBounds();
				}
				if(element instanceof GPointed){
					Point2D.Double np = ((GPointed)element).getPoint();
					newBounds = new Rectangle2D.Double(np.x, np.y, 0, 0);
				}
				msg += "prevbounds=" + prevBounds.toString() + " newBounds=" + newBounds.toString();
				System.out.println(msg);
			}
		}
		public void elementSelected(GElement element){
			// Only this method and elementsSelected check their argument for null; the other
			// callbacks call methods on their arguments directly.
			if((element != null)&&(isReportPrintON)){
				System.out.println("elementSelected, element=" + element.getName());
			}
		}		
		public void elementsSelected(Vector gelements){
			if((gelements != null)&&(isReportPrintON)){
				for(int i= 0; i < gelements.size(); i++){
					GElement element = (GElement)gelements.elementAt(i);
					System.out.println("elementSelected, element=" + element.getName());
				}
			}
		}		
		
		public void elementsAdded(Vector elements){
			if(isReportPrintON){
				for(int i= 0; i < elements.size(); i++){
					GElement element = (GElement)elements.elementAt(i);
					System.out.println("elementsAdded, elements(" + i + ")=" + element.getName());
				}
			}
		}		

		/**
		 * Prints all additions first, then all removals, each list numbered from zero on its own.
		 */
		public void elementsAddedAndRemoved(Vector elements_added,Vector elements_removed){
			if(isReportPrintON){
				for(int i= 0; i < elements_added.size(); i++){
					GElement element = (GElement)elements_added.elementAt(i);
					System.out.println("elementsAddedAndRemoved, added(" + i + ")=" + element.getName());
				}
				for(int i= 0; i < elements_removed.size(); i++){
					GElement element = (GElement)elements_removed.elementAt(i);
					System.out.println("elementsAddedAndRemoved, removed(" + i + ")=" + element.getName());
				}
			}
		}		

		public void elementsAutoLayout(Dimension newSize,
	    	                             Vector elements,
	        	                         Vector reactions,
	            	                     Vector earlyTasks,
	                	                 Vector lateTasks){
		}

		/**
		 * prevPoint is read in step with elements by index, so it must hold a Point2D.Double at
		 * every index of elements; a shorter list throws once the index runs past its end.
		 */
		public void elementsMoved(Vector elements,Vector prevPoint){
			if(isReportPrintON){
				for(int i= 0; i < elements.size(); i++){
					GElement element = (GElement)elements.elementAt(i);
					Point2D.Double pt = (Point2D.Double)prevPoint.elementAt(i);
					System.out.println("elementsMoved, elements(" + i + ")=" + element.getName() + ", " + pt.toString());
				}
			}
		}		
		public void elementsPasted(Vector pasted){
			if(isReportPrintON){
				for(int i= 0; i < pasted.size(); i++){
					GElement element = (GElement)pasted.elementAt(i);
					System.out.println("elementsPasted, elements(" + i + ")=" + element.getName());
				}
			}
		}
		public void elementsPasted(Vector pasted,Dimension pAt){}
		public void elementsRemoved(Vector elements){
			if(isReportPrintON){
				for(int i= 0; i < elements.size(); i++){
					GElement element = (GElement)elements.elementAt(i);
					System.out.println("elementsRemoved, elements(" + i + ")=" + element.getName());
				}
			}
		}		
		public void reformSquareLinesBegan(GElement element){
			if(isReportPrintON){
				System.out.println("reformSquareLinesBegan, element=" + element.getName());
			}
		}		
		public void reformSquareLinesEnded(GElement element){
			if(isReportPrintON){
				System.out.println("reformSquareLinesEnded, element=" + element.getName());
			}
		}
		public void eventGroupBegan(GElement element){
			if(isReportPrintON){
				System.out.println("eventGroupBegan, element=" + element.getName());
			}
		}
		public void eventGroupEnded(GElement element){
			if(isReportPrintON){
				System.out.println("eventGroupEnded, element=" + element.getName());
			}
		}
		/**
		 * Prints the element once, then one line per entry of dirs, each of which must be an
		 * Integer.
		 */
		public void squareLinesDirectionChanged(GElement element,Vector dirs){
			if(isReportPrintON){
				System.out.println("squareLinesDirectionChanged, element=" + element.getName());
				for(int i= 0; i < dirs.size(); i++){
					Integer di = (Integer)dirs.elementAt(i);
					System.out.println("squareLinesDirectionChanged, direction(" + i + ")=" + di.intValue());
				}
			}
		}		
	}
	/**
	 * Switches the printing of every callback on or off at once.
	 */
	public void setReportON(boolean what){
		isReportPrintON = what;
	}
}
