/*
 * Lays out one compartment as a box that holds child vertices, which are nodes or nested
 * compartments, in an undirected graph. abstractLinks and makeLinks rewire edges so that links
 * crossing the compartment's border end on the compartment itself, recursing into nested
 * compartments first. calcBounds(Graph) packs subgraphs one after another into a growing box, and
 * carries currentbounds, nextpoint and appendmode from one call to the next. setBoxSize then
 * enlarges boxSize to fit that box. setParentPosition turns relative positions into absolute
 * bounds down the tree.
 */
package jp.garsaza.sbml.autoLayout;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import jp.caldatra.mathematics.graph.Edge;
import jp.caldatra.mathematics.graph.Graph;
import jp.caldatra.mathematics.graph.UndirectedGraph;
import jp.caldatra.mathematics.graph.Vertex;
import jp.caldatra.util.DebugPrinter;

/**
 * A wrapper class to contain plural NodeDummy into the node shape. 
 */

class CompartmentDummy extends DummyAlias{
    
	/** The collection of child NodeDummy and CompartmentDummy */
	private UndirectedGraph children = null;
	
	/** Rectangle2D.Double that represents current maximum box size. */
	private Rectangle2D.Double currentbounds = new Rectangle2D.Double();

	/** Point2D.Double that represents the next paste position. */
	private Point2D.Double nextpoint = new Point2D.Double(BLANK.x, BLANK.y);

	/** Direction constant : RIGHT_APPEND means to paste the new sub-graph in the right side. */
	private final boolean RIGHT_APPEND = true;

	/** Direction constant : BOTTOM_APPEND means to paste the new sub-graph in the botton. */
	private final boolean BOTTOM_APPEND = false;
	
	/** The direction that the new sub-graph pasted. True means the right side, and false means the bottom. */
	private boolean appendmode = BOTTOM_APPEND;
	
	/** Target height/width ratio of the box, 1/sqrt(2) */
	private static final double RATIO = Math.sqrt(0.5);
	
	/** Constructor for regular CompartmentDummy */
	public CompartmentDummy(String id) {
		super(id);
		children = new UndirectedGraph();
		// Starts at C_SIZE (160 x 114); setBoxSize and setBoxSizeWithMargin can only enlarge it.
		boxSize = new Point2D.Double(C_SIZE.x, C_SIZE.y);
	}

	/** Get current tree structure that is stored in this object */
	public UndirectedGraph getChildren() {
		return children;
	}

	/** Add the Child DummyAlias */
	public void addChild(DummyAlias child) {
		children.addVertex(child);
	}
	
	/** Set the depth of graph and set the level number to all sub-children */
	public void setTreeLevel(int treelevel) {
		// The tag becomes the depth. This compartment gets treelevel, plain children get treelevel
		// + 1, and nested compartments recurse so their own children get treelevel + 2, and so on.
		super.setTag(treelevel);
		ListIterator li = children.listIterator(0);
		while(li.hasNext()) {
			Vertex v = (Vertex) li.next();
			if(v instanceof CompartmentDummy) {
				((CompartmentDummy) v).setTreeLevel(treelevel + 1);
			} else {
				v.setTag(treelevel + 1);
			}
		}
	}

	/** Set the tree tag to all children */
	public void setAllTreeTag(int tag) {
		// Unlike setTreeLevel, the same tag is given to every vertex in the subtree.
		super.setTag(tag);
		ListIterator li = children.listIterator(0);
		while(li.hasNext()) {
			Vertex v = (Vertex) li.next();
			if(v instanceof CompartmentDummy) {
				((CompartmentDummy) v).setAllTreeTag(tag);
			} else {
				v.setTag(tag);
			}
		}
	}

	/**
	 * To unify all relationship to the children of this compartment, 
	 * connect all links into this Dummy. <br>
	 * Not only this and its children, grandchildren are operated similarly.
	 */
	public void abstractLinks() {
		// Nested compartments are processed first, so their outside links already end on them
		// before this level moves links onto itself.
		ListIterator cli = children.listIterator(0);
		while(cli.hasNext()) {
			Vertex v = (Vertex) cli.next();
			if(v instanceof CompartmentDummy) {
				((CompartmentDummy) v).abstractLinks();
			}
		}

		cli = children.listIterator(0);
		while(cli.hasNext()) {
			Vertex v = (Vertex) cli.next();

			// Endpoints are collected and removed only after the edge iteration ends, so v's edge
			// list is not changed while it is being walked.
			ArrayList removelist = new ArrayList();

			ListIterator lli = v.listIterator(0);
			while(lli.hasNext()) {
				Vertex w = ((Edge) lli.next()).getEndPoint();

				// An edge from child v to w, where w is neither a sibling nor this compartment, is
				// moved: this gains an edge to w, w's edge to v is replaced by an edge to this,
				// and v later drops w. Links between siblings stay.
				if(
					(!children.contains(w)) && 
					(w != this)
					) {				
					removelist.add(w);
					addEdge(w);
					w.removeEdge(v);
					w.addEdge(this);
				}
					
			}
			lli = removelist.listIterator(0);
			while(lli.hasNext()) {
				v.removeEdge((Vertex) lli.next());
			}
					
		}
	}

	/**
	 * Check if children themselves are connected.<br>
	 * If true, abstract them to single link. <br>
	 * This check is operated on each children, grandchildren too.
	 */
	public void makeLinks() {

		// Nested compartments are gathered while each one recurses, so their own links are settled
		// before they are compared here.
		ArrayList cDummies = new ArrayList();

		ListIterator cli = children.listIterator(0);
		while(cli.hasNext()) {
			Vertex v = (Vertex) cli.next();
			if(v instanceof CompartmentDummy) {
				cDummies.add(v);
				((CompartmentDummy) v).makeLinks();
			}
		}
		// With two or more nested compartments, each one keeps its edges to endpoints whose tag is
		// not higher than its own. An edge to a deeper endpoint ve is dropped; in its place the
		// compartment gets a direct link to each later compartment w that has a deeper endpoint
		// linked to ve. Both link lists are filled, so the link goes both ways.
		if(cDummies.size() > 1) {			
			LinkedList listOfLinks = new LinkedList();
			for(int i = 0; i < cDummies.size(); i++) {
				listOfLinks.add(new LinkedList());
			}

			ListIterator ili = cDummies.listIterator(0);
			ListIterator ilol = listOfLinks.listIterator(0);
			while(ili.hasNext()) {
				Vertex v = (Vertex) ili.next();

				LinkedList vlist = (LinkedList) ilol.next();

				ListIterator eili = v.listIterator(0);
				while(eili.hasNext()) {
					Vertex ve = ((Edge) eili.next()).getEndPoint();
					
					if(v.getTag() < ve.getTag()) {

						// Taken after next(), nextIndex points past v in both lists, so only later
						// compartments are compared and each pair is checked once from v's side.
						ListIterator jli = cDummies.listIterator(ili.nextIndex());
						ListIterator jlol = listOfLinks.listIterator(ilol.nextIndex());

						while(jli.hasNext()) {
							Vertex w = (Vertex) jli.next();
							LinkedList wlist = (LinkedList) jlol.next();


							ListIterator ejli = w.listIterator(0);
							while(ejli.hasNext()) {
								Vertex we = ((Edge) ejli.next()).getEndPoint();

								if(w.getTag() < we.getTag()) {
									if(ve.isLinkedTo(we)) {
										vlist.add(w);
										wlist.add(v);
									}
								}

							}
												
						}


					} else {
						vlist.add(ve);
					}
										
				}

			}


			ili = cDummies.listIterator(0);
			ilol = listOfLinks.listIterator(0);

			// Each nested compartment's edges are cleared and rebuilt from its collected list.
			while(ili.hasNext()) {
				Vertex v = (Vertex) ili.next();
				v.clearEdge();
				LinkedList vlist = (LinkedList) ilol.next();
				ListIterator li = vlist.listIterator(0);
				while(li.hasNext()) {
					v.addEdge((Vertex) li.next());
				}
			}
		}

		// Every edge from a child to a vertex that is not one of the children, found by an
		// identity scan, becomes one of this compartment's own edges, replacing whatever edges it
		// had before.
		ArrayList links = new ArrayList();

		cli = children.listIterator(0);
		while(cli.hasNext()) {
			Vertex v = (Vertex) cli.next();
			ListIterator jli = v.listIterator(0);
			while(jli.hasNext()) {
				Vertex w = ((Edge) jli.next()).getEndPoint();
				ListIterator kli = children.listIterator(0);
				boolean internallink = false;
				while(kli.hasNext()) {
					if(w == (Vertex) kli.next()) {
						internallink = true;
						break;
					}
				}
				if(!internallink) {
					links.add(w);
				}
			}
		}
		clearEdge();

		cli = links.listIterator(0);
		while(cli.hasNext()) {
			addEdge((Vertex) cli.next());		
		}

	}

    /** Calculate current CompartmentDummy size */
	public Point2D.Double setBoxSize() {
		// Grows to the packed content plus BLANK (50 x 36) but never shrinks. Example: content 300
		// x 200 with box 160 x 114 gives 350 x 236.
		boxSize.x = Math.max(currentbounds.width + (BLANK.x), boxSize.x);
		boxSize.y = Math.max(currentbounds.height + (BLANK.y), boxSize.y);

		return boxSize;
	}

    /** Calculate current CompartmentDummy size considering margins */
	public Point2D.Double setBoxSizeWithMargin(Point2D.Double margin) {
		boxSize.x = Math.max(currentbounds.width + margin.x, boxSize.x);
		boxSize.y = Math.max(currentbounds.height + margin.y, boxSize.y);

		return boxSize;
	}

    /** Position configuration inside CompartmentDummy is here.*/
   	private void randomLayout(double w, double h) {
		ArrayList rects = new ArrayList();
		ListIterator li = children.listIterator(0);
		while(li.hasNext()) {
			DummyAlias v = (DummyAlias) li.next();
			if(v instanceof NodeDummy) {
				v.setRelativeCoordinate(new Point2D.Double(Math.round(w * 0.5), Math.round(h * 0.5)));
			} else {
				Point2D.Double s = v.getBoxSize();
				double x = 0, y = 0;
				
				boolean overlap = false;
				int safetycounter = 0;
				do {
					x = Math.round(w * Math.random());
					y = Math.round(h * Math.random());
					Rectangle2D.Double rect = new Rectangle2D.Double(x, y, s.x, s.y);

					ListIterator rli = rects.listIterator(0);

					overlap = false;
					while(rli.hasNext()) {
						if(rect.intersects((Rectangle2D) rli.next())) {
							overlap = true;
							break;
						}						
					}

					// After 1,000,000 tries the overlap result is forced false so the loop ends
					// and the rectangle is kept. The message is printed only at exactly that
					// count.
					if(safetycounter >= 1000000) {
						overlap = false;
						if(safetycounter == 1000000) {
							DebugPrinter.println(2,
									"The loop jp.garsaza.celldesigner.sbmlExtension.CompartmentDummy" + 
									".calcSize seems to endless. " +
									"Skip overlapping tests.");
						}
					}
					
					if(!overlap) {
						rects.add(rect);
					}
										
					safetycounter++;

				} while (overlap);
				v.setRelativeCoordinate(new Point2D.Double(x, y));
			}
		}//while children
	}

   /** Calculate bounds of CompartmentDummy */
	private Rectangle2D.Double calcBounds() {
		// With no children, a zero-size rectangle at BLANK is returned.
		if(children.size() == 0) {
			return new Rectangle2D.Double(BLANK.x, BLANK.y, 0, 0);
		}

		//Calculate boundary 
		double minx = Double.MAX_VALUE;
		double maxx = Double.MIN_VALUE;
		double miny = Double.MAX_VALUE;
		double maxy = Double.MIN_VALUE;
			
		ListIterator li = children.listIterator(0);
		while(li.hasNext()) {
			DummyAlias da = (DummyAlias) li.next();
			Point2D.Double p = da.getRelativeCoordinate();
			Point2D.Double s = da.getBoxSize();
				
			if(p.x < minx) {
				minx = p.x;
			}
			if(p.y < miny) {
				miny = p.y;
			}
			if(p.x + s.x > maxx) {
				maxx = p.x + s.x;
			}
			if(p.y + s.y > maxy) {
				maxy = p.y + s.y;
			}
		}
		
		// Every child is shifted so the smallest corner lands at BLANK. Example: children spanning
		// x 10 to 110 are shifted by qx = 40 to span 50 to 150, and the width is 100.
		double qx = BLANK.x - minx;
		double qy = BLANK.y - miny;
		
		li = children.listIterator(0);
		while(li.hasNext()) {
			DummyAlias da = (DummyAlias) li.next();		
			Point2D.Double p = da.getRelativeCoordinate();
			da.setRelativeCoordinate(new Point2D.Double(p.x + qx, p.y + qy));
		}
		return new Rectangle2D.Double(BLANK.x, BLANK.y, maxx - minx, maxy - miny);		
		
	}


   /** Calculate bounds of subgraph. */
	public Rectangle2D.Double calcBounds(Graph ug) {

		if(ug.size() == 0) {
			return new Rectangle2D.Double(nextpoint.x, nextpoint.y, 0, 0);
		}

				//Calculate boundary 
		double minx = Double.MAX_VALUE;
		double maxx = Double.MIN_VALUE;
		double miny = Double.MAX_VALUE;
		double maxy = Double.MIN_VALUE;
			
		ListIterator li = ug.listIterator(0);
		while(li.hasNext()) {
			DebugPrinter.println(2," " + li.nextIndex());
			DummyAlias da = (DummyAlias) li.next();
			Point2D.Double r = da.getRelativeCoordinate();
			Point2D.Double s = da.getBoxSize();
				
			if(r.x < minx) {
				minx = r.x;
			}
			if(r.y < miny) {
				miny = r.y;
			}
			if(r.x + s.x > maxx) {
				maxx = r.x + s.x;
			}
			if(r.y + s.y > maxy) {
				maxy = r.y + s.y;
			}
		}

		//Round the size up to even numbers.
		double w = 2 * Math.ceil((maxx - minx) / 2);
		double h = 2 * Math.ceil((maxy - miny) / 2);

		DebugPrinter.println(2,
			"w x h: " + w + " x " + h
			);

		double boxx = currentbounds.getWidth();
		double boxy = currentbounds.getHeight();

		DebugPrinter.println(2,
			"current: " + boxx + " x " + boxy
			);

		DebugPrinter.println(2,
			"ratio  : " + RATIO
			);

		//Decide paste position
		boolean renewal = false;
		// A new column or row is needed only when the subgraph would overflow the box in the
		// current direction: past its height when pasting to the right, past its width when
		// pasting at the bottom.
		if(appendmode == RIGHT_APPEND) {
			if(boxy < nextpoint.y + h) {
				renewal = true;
			}			
		} else {
			if(boxx < nextpoint.x + w) {
				renewal = true;
			}
		}

		if(renewal) {
	
			// Each candidate is the height/width ratio the box would have after the paste; the one
			// nearer RATIO (about 0.707) wins. Example: box 400 x 200, subgraph 100 x 100 gives
			// rapp 200/550 ≈ 0.36 and bapp 336/400 = 0.84, so bottom wins and nextpoint becomes
			// (50, 236).
			double rapp = Math.max(boxy, h + BLANK.y) / (boxx + w + BLANK.x);
			double bapp = (boxy + h + BLANK.y) / Math.max(boxx, w + BLANK.x);

			if(Math.abs(rapp - RATIO) < Math.abs(bapp - RATIO)) {
				appendmode = RIGHT_APPEND;
				nextpoint.x = boxx + BLANK.x;
				nextpoint.y = BLANK.y;
			} else {
				appendmode = BOTTOM_APPEND;
				nextpoint.x = BLANK.x;
				nextpoint.y = boxy + BLANK.y;			
			}
		}

		// The box is enlarged to take in the pasted subgraph at nextpoint.
		if(boxx < nextpoint.x + w) {
			boxx = nextpoint.x + w;
		}
		if(boxy < nextpoint.y + h) {
			boxy = nextpoint.y + h;
		}

		DebugPrinter.println(2,
			"renewal: " + boxx + " x " + boxy
			);
		// Only the width and height are read later; the origin is always 0, 0.
		currentbounds.setRect(0, 0, boxx, boxy);

		DebugPrinter.println(2,
			"renewal: " + currentbounds.getWidth() + " x " + currentbounds.getHeight()
			);

		// The subgraph is shifted so its smallest corner lands at nextpoint, and the new
		// coordinates are rounded up to whole numbers.
		double qx = nextpoint.x - minx;
		double qy = nextpoint.y - miny;


		li = ug.listIterator(0);
		while(li.hasNext()) {
			DummyAlias da = (DummyAlias) li.next();
			Point2D.Double r = da.getRelativeCoordinate();
			da.setRelativeCoordinate(new Point2D.Double(Math.ceil(r.x + qx), Math.ceil(r.y + qy)));
		}

		Rectangle2D.Double rect = new Rectangle2D.Double(nextpoint.x, nextpoint.y, w, h);
		//update nextpoint position.
		
		if(appendmode == RIGHT_APPEND) {
			nextpoint.y += h + BLANK.y;
		} else {
			nextpoint.x += w + BLANK.x;
		}

		DebugPrinter.println(2,
			"nextp: " + nextpoint.x + " x " + nextpoint.y
			);

		return rect;		
	}

	
   /** Set parent position and update the bounds of it. */
	public void setParentPosition(Point2D.Double p) {
		this.parentPosition = p;
		// The absolute origin is the parent's origin plus this relative coordinate. Children
		// receive this absolute origin as their parent position, so offsets add up down the tree.
		Point2D.Double ap = new Point2D.Double(p.x + relativeCoordinate.x, p.y + relativeCoordinate.y);
		DebugPrinter.println(2,
							 "box size in setParentPosition " + boxSize.x + " " + boxSize.y);
		bounds = new Rectangle2D.Double(ap.x, ap.y, boxSize.x, boxSize.y);
		
		ListIterator li = children.listIterator(0);
		while(li.hasNext()) {
			DummyAlias da = (DummyAlias) li.next();
			if(da instanceof CompartmentDummy) {
				((CompartmentDummy) da).setParentPosition(ap);
			} else {
				da.setParentPosition(ap);
			}	
		}
	}

    /** Display id and level tag. */
	public void displayTree() {
		DebugPrinter.println(2,
			getId() + " : " + getTag());

		ListIterator li = children.listIterator(0);
		while(li.hasNext()) {
			DummyAlias da = (DummyAlias) li.next();
			if(da instanceof CompartmentDummy) {
				((CompartmentDummy) da).displayTree();
			} else {
				DebugPrinter.println(2,
					da.getId() + " : " + da.getTag()
					);
			}
		}			
	}

    /** Display List of subgraph. */
	public void displaySubgraph(List ug) {
		DebugPrinter.println(2,
			"Subgraph listing"
			);
	
		ListIterator li = ug.listIterator(0);
		while(li.hasNext()) {
			DummyAlias da = (DummyAlias) li.next();
			DebugPrinter.println(2,
				da.getID() + ":" + da.getId()
				);				
		}
	}
}
