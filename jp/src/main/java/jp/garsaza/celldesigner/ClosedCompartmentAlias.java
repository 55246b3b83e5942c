/*
 * Represents one SBML compartment as a framed container on the drawing, holding the libSBML
 * Compartment, a display name and a CompartmentSymbol that also serves as the container's frame
 * shape. readDOMTree builds the alias from a compartmentAlias element. It looks up the compartment
 * by id and resolves the name through the annotation, then reads the class, bounds, doubleLine and
 * paint children in document order. A class element must come before doubleLine and paint, because
 * those two need the symbol it creates. draw measures the name label on its first call after a
 * name change, and update then keeps the label bottom-centred in the frame. writeDOMTree and
 * updateAnnotation write the same element layout back, as DOM nodes or as text.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramedContainer;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.caldatra.util.Debug;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClosedCompartmentAlias extends GFramedContainer implements CompartmentAlias{
		
	private String compartmentName;
	/**
	 * Starts at -1 and is only stored and returned here.
	 */
	private int prevCompartmentIndex;
	/**
	 * Compartment found by readDOMTree; while it is null, writeDOMTree and updateAnnotation write
	 * nothing for this alias.
	 */
	private Compartment originalCompartment;
	private Compartment historicalCompartment;
	/**
	 * Renders compartmentName; calling its draw with false only measures the text and returns its
	 * size.
	 */
	private NameImage nameImage;
	private SBSymbol symbol;
	/**
	 * Null until draw measures the label after a name change; update skips label layout while it
	 * is null.
	 */
	private Dimension nameImageSize;
	/**
	 * Label rectangle in canvas coordinates; null tells the next draw to measure again, and it is
	 * added to the repaint area.
	 */
	private Rectangle2D.Double nameImageBounds;
	
	//constant
	private static final CompartmentAliasPopupMenu ComparmentAliasPopup = null;
	
	/**
	 * Starts with an empty name, index -1 and no symbol; the NameImage is created here so that
	 * setCompartmentName works before any draw.
	 */
	public ClosedCompartmentAlias(){
		super();
		compartmentName = "";
		prevCompartmentIndex = -1;
		symbol = null;
		originalCompartment = null;
		historicalCompartment = null;
		nameImage = new NameImage();
		symbol = null;
		nameImageSize = null;
		nameImageBounds = null;
	}
	
	//SBSymbolized
	public void setSymbol(final SBSymbol symbol) throws Exception{
		// Only a CompartmentSymbol is accepted, and it becomes both the symbol and the frame
		// shape; super.setGFramedShape is called directly because this class's override would
		// assign the symbol again.
		if (symbol instanceof CompartmentSymbol){
			this.symbol = symbol;
			try{
				super.setGFramedShape((GFramedShape)symbol);
			}catch (Exception e){
				throw e;
			}
		} else 
			throw new Exception("symbol must be CompartmentSymbol, " + "code=" + symbol.getCode());
	}
	
	public SBSymbol getSymbol(){
		return symbol;
	}
	
	/**
	 * Clearing the size and bounds makes the next draw measure the new text; until then update
	 * does no label layout and getRepaintBounds covers only the frame.
	 */
	public void setCompartmentName(final String newname){
		compartmentName = newname;
		nameImage.setString(newname);
		nameImageSize = null;
		nameImageBounds = null;
	}
	
	public String getCompartmentName(){
		return compartmentName;
	}
	
	public void setPrevCompartmentIndex(final int index){
		prevCompartmentIndex = index;
	}
	
	public int getPrevCompartmentIndex(){
		return prevCompartmentIndex;
	}
		
	public void setOriginalCompartment(final Compartment c){
		originalCompartment = c;
	}
	
	public Compartment getOriginalCompartment(){
		return originalCompartment;
	}
	
	public void setHistoricalCompartment(final Compartment c){
		historicalCompartment = c;
	}
	
	public Compartment getHistoricalCompartment(){
		return historicalCompartment;
	}
	
	/**
	 * Keeps symbol pointing at the same object as the frame shape, so draw, update and the writers
	 * see the replacement; the shape must also be an SBSymbol.
	 */
	public void setGFramedShape(final GFramedShape shape) throws Exception{
		// update symbol
		try{
			super.setGFramedShape(shape);
		} catch (Exception e){
			throw e;
		}
		symbol = (SBSymbol)shape;
	}
	
	/**
	 * The compartment is copied through SBMLUtil so the copy does not share it with this alias;
	 * setting the name through the setter makes the copy measure its label on its own first draw.
	 * prevCompartmentIndex and historicalCompartment are not set here.
	 */
	public GElement createCopy(){
		final ClosedCompartmentAlias alias = (ClosedCompartmentAlias)super.createCopy();
		final Compartment c = SBMLUtil.createCopy(originalCompartment);
		alias.setOriginalCompartment(c);
		alias.setCompartmentName(compartmentName);
		return alias;
	}
	
	/**
	 * The label rectangle is included so that a label lying outside the frame's own repaint area
	 * is repainted too.
	 */
	public Rectangle2D.Double getRepaintBounds(){
		return GUtil.union(super.getRepaintBounds(), nameImageBounds);
	}
	
	/**
	 * Returns the area that needs repainting after the frame changes. Example: if the label was at
	 * (10,80,40,12) and moves to (30,80,40,12), both rectangles are unioned so the old and new
	 * pixels are redrawn; if the label did not move, it adds nothing.
	 */
	public Rectangle2D update(){
		if (symbol != null){
			// update frame
			final Rectangle2D rtn = super.update();
			
			// update label
			Rectangle2D.Double rtn2 = null;
			// The label size can only be measured with a Graphics2D, so layout waits until draw
			// has measured it once.
			if (nameImageSize != null){
				final Rectangle2D.Double prev = nameImageBounds;
				nameImageBounds = createLabelBounds(super.getBounds(), nameImageSize);
				
				if (prev == null)
					rtn2 = nameImageBounds;
				else if (prev.equals(nameImageBounds))
					rtn2 = null;
				else
					rtn2 = GUtil.union(prev, nameImageBounds);
			}
			
			// union both
			return GUtil.union(rtn, rtn2);
			
        } else
        	System.err.println("[ClosedCompartmentAlias]update(), symbol==null");
			// Without a symbol there is no frame to lay out, so the method logs and returns null.
			return null;
	}
	
	/**
	 * Centres the label horizontally and puts its bottom edge one membrane thickness above the
	 * frame's bottom. Example: frame (100,50,200,100), label 60x14, thickness 10 give x = 100 +
	 * (200 - 60) / 2 = 170 and y = 50 + 100 - 10 - 14 = 126. A label wider than the frame extends
	 * equally past both sides.
	 */
	private Rectangle2D.Double createLabelBounds(final Rectangle2D.Double myBounds, final Dimension labelSize){
		if (symbol == null)
			return null;
		double x = myBounds.x + ((myBounds.width - labelSize.width) / 2.0d);
		final double y = myBounds.y + myBounds.height - ((CompartmentSymbol)symbol).getThickness() - labelSize.height;
		return new Rectangle2D.Double(x, y, labelSize.width, labelSize.height);
	}
	
	/**
	 * The frame is drawn first so that the label paints over it. update lays the label out from
	 * getBounds, while draw here uses getFrameBounds.
	 */
	public void draw(final Graphics2D g2){
		if (symbol == null){
			System.out.println("[CompartmentAlias]drawShape(), symbol==null");
			return;
		}
		
		// draw symbol
		super.draw(g2);
		
		// draw name label
		if (nameImage != null){
			// The label is drawn at int coordinates, so a bound of 170.75 is drawn at 170.
			if (nameImageBounds == null){
				// getDimension
				nameImageSize = nameImage.draw(g2, 0, 0, false);						
									
				// label bounds are computed once and kept until the name changes
				nameImageBounds = createLabelBounds(super.getFrameBounds(), nameImageSize);
			}
			
			// draw
			nameImage.draw(g2, (int)nameImageBounds.x, (int)nameImageBounds.y, true);
		}
	}
		
	/**
	 * model must hold the compartment named by the element's compartment attribute; a null element
	 * is logged and leaves the alias unchanged.
	 */
	public void readDOMTree(final Element parent, final Model model){
		
		if (parent == null){
			Debug.println("[CompartmentAlias]readDOMTree(), element==null");
			return;
		}
		
		// The element id becomes this container's name, which both writers emit again as the id
		// attribute.
		final String id = parent.getAttributeNS(null, "id");
		super.setName(id);
		
		final String compartmentID = parent.getAttributeNS(null, "compartment");
		// If no compartment matches, nothing else is read, so the alias gets no symbol and no
		// bounds.
		final SBase sbase = model.getCompartment(compartmentID);
		if (sbase != null){
			// compartment
			final Compartment c = (Compartment)sbase;
			setOriginalCompartment(c);
			
			// extension
			final CompartmentAnnotation cExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(c, null);
			// Registers this alias with the compartment's annotation.
			if (cExt != null){		
				// add referenceExtension
				cExt.addReference(this);										
			
				// set name
				String cname = cExt.getCompartmentName();
				// Name fallback: annotation name, then compartment name, then compartment id.
				// Example: with both names blank and id "c1", the alias is named "c1" and "c1" is
				// written back into the annotation.
				if (cname.equals("")){			// reference "Name" of Compartment if name is blank
					cname = c.getName();
					if (cname.equals(""))			// reference "ID" of Compartment if "Name" is blank
						cname = c.getId();
					
					// update
					cExt.setCompartmentName(cname);
				}
				
				// set name
				setCompartmentName(cname);

				// Compartmentの名前も修正
				if (c.getName().equals(""))
					c.setName(cname);
			} else {
				Debug.println("[CompartmentAlias]readDOMTree(), CompartmentAnnotation==null, " + "compartmentId=" + compartmentID);
			}
			
			// まず、タグの中の子タグの数をgetLength()で取得。
			final NodeList childlist = parent.getChildNodes();
			final int childsize = childlist.getLength();
			boolean boundsExist = false;
			
			// そしてループを回して子タグを取得
			for(int i = 0; i < childsize; i++) {
				final Node node = childlist.item(i);
				if(node.getNodeType() == Node.ELEMENT_NODE && 
					node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
					final Element elem = (Element)node;
					final String tag = elem.getLocalName();
					if (tag.equals("class")){						 // class
						// The class text is the element's first child. The symbol is built from
						// the filtered type, but the default painting uses the raw type, and later
						// doubleLine or paint elements override it.
						final String type = elem.getFirstChild().getNodeValue();
						final SBSymbol symbol = SBFactory.createSymbol(SBFactory.filterSynonym(type));
						if (symbol != null){
							try{
								// If setSymbol rejects the symbol, the error is only logged; the
								// painting is still set on that unattached symbol.
								setSymbol(symbol);
							} catch (Exception e){
								Debug.println("[CompartmentAlias]readDOMTree()," + e.getMessage());
							}
							// set painting
							final CompartmentShapePainting painting = new CompartmentShapePainting(
								CompartmentColorScheme.getMembrane(type), 
								CompartmentColorScheme.getColor(type), 
								CompartmentColorScheme.getScheme(type));
							((CompartmentSymbol)symbol).setCompartmentShapePainting(painting);
						} else{
							Debug.println("[CompartmentAlias]readDOMTree(), createSymbol==null, compartmentId=" + compartmentID + ", type=" + type);
						}
					} else if (tag.equals("bounds")){				    //bounds
						// All four values are parsed before anything is set, so one bad number
						// leaves the frame untouched; boundsExist still becomes true even when
						// parsing fails.
						final String str_x = elem.getAttributeNS(null, "x");
						final String str_y = elem.getAttributeNS(null, "y");
						final String str_w = elem.getAttributeNS(null, "w");
						final String str_h = elem.getAttributeNS(null, "h");
						// bounds
						try{
							final double x = Double.parseDouble(str_x);
							final double y = Double.parseDouble(str_y); 
							final double width = Double.parseDouble(str_w);
							final double height = Double.parseDouble(str_h);
							super.setFramePosition(x, y);
							super.setFrameSize(width, height);
						} catch (Exception e){
							Debug.println("[CompartmentAlias]readDOMTree(), e=" + e.getMessage());
						}
						boundsExist = true;  
					} else if (tag.equals("doubleLine")){			// double line
						// Needs the symbol from an earlier class element, because children are
						// read in document order.
						if (getSymbol() == null){
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet. compartmentId=" + compartmentID);
						} else{
							final String str_thick = elem.getAttributeNS(null, "thickness");
							final String str_outer = elem.getAttributeNS(null, "outerWidth");
							final String str_inner = elem.getAttributeNS(null, "innerWidth");
							// membrane
							final Membrane m = new Membrane(
								Double.parseDouble(str_thick), 
								Double.parseDouble(str_outer), 
								Double.parseDouble(str_inner)); 
							((CompartmentSymbol)getSymbol()).setMembrane(m);
						}
					} else if (tag.equals("paint")){				// painting
						if (getSymbol() == null){
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet. compartmentId=" + compartmentID);
						} else{
							final String str_color = elem.getAttributeNS(null, "color");
							final String str_scheme = elem.getAttributeNS(null, "scheme");						
							// painting
							final long l = Long.parseLong(str_color, 16);
							final GColoredShape cshape = (GColoredShape)getSymbol();
							cshape.setColor(new Color((int)l, true));
							cshape.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
						}
				    }
				}
			}
			
			// A missing bounds element is only logged; the frame keeps its previous position and
			// size.
			if (boundsExist == false)
				Debug.println("[CompartmentAlias]readDOMTree(), lack of \"bounds\" tag");
		}else{
			Debug.println("[CompartmentAlias]readDOMTree(), compartment==null, compartmentId=" + compartmentID);
		}		
	}
	
	/**
	 * Same steps as readDOMTree(Element, Model), except that the annotation is looked up through
	 * sbModel; any change to the parsing must be made in both methods.
	 */
	public void readDOMTree(final SBModel sbModel, final Element parent, final Model model){
		
		if (parent == null){
			Debug.println("[CompartmentAlias]readDOMTree(), element==null");
			return;
		}
		
		final String id = parent.getAttributeNS(null, "id");
		super.setName(id);
		
		final String compartmentID = parent.getAttributeNS(null, "compartment");
		final SBase sbase = model.getCompartment(compartmentID);
		if (sbase != null){
			// compartment
			final Compartment c = (Compartment)sbase;
			setOriginalCompartment(c);
			
			// extension
			final CompartmentAnnotation cExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(sbModel, c, null);
			if (cExt != null){		
				// add referenceExtension
				cExt.addReference(this);										
				
				// set name
				String cname = cExt.getCompartmentName();
				if (cname.equals("")){			// reference "Name" of Compartment if name is blank
					cname = c.getName();
					if (cname.equals(""))			// reference "ID" of Compartment if "Name" is blank
						cname = c.getId();
					
					// update
					cExt.setCompartmentName(cname);
				}
				
				// set name
				setCompartmentName(cname);
				
				// Compartmentの名前も修正
				if (c.getName().equals(""))
					c.setName(cname);
			} else{
				Debug.println("[CompartmentAlias]readDOMTree(), CompartmentAnnotation==null, " + "compartmentId=" + compartmentID);
			}
			
			// まず、タグの中の子タグの数をgetLength()で取得。
			final NodeList childlist = parent.getChildNodes();
			final int childsize = childlist.getLength();
			boolean boundsExist = false;
			
			// そしてループを回して子タグを取得
			for(int i = 0; i < childsize; i++) {
				final Node node = childlist.item(i);
				if(node.getNodeType() == Node.ELEMENT_NODE && 
					node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
					final Element elem = (Element)node;
					final String tag = elem.getLocalName();
					if (tag.equals("class")){ // class
						final String type = elem.getFirstChild().getNodeValue();
						final SBSymbol symbol = SBFactory.createSymbol(SBFactory.filterSynonym(type));
						if (symbol != null){
							try{
								setSymbol(symbol);
							} catch (Exception e){
								Debug.println("[CompartmentAlias]readDOMTree()," + e.getMessage());
							}
							// set painting
							final CompartmentShapePainting painting = new CompartmentShapePainting(
								CompartmentColorScheme.getMembrane(type), 
								CompartmentColorScheme.getColor(type), 
								CompartmentColorScheme.getScheme(type));
							((CompartmentSymbol)symbol).setCompartmentShapePainting(painting);
						} else{
							Debug.println("[CompartmentAlias]readDOMTree(), createSymbol==null, compartmentId=" + compartmentID + ", type=" + type);
						}
					} else if (tag.equals("bounds")){ 				    //bounds
						final String str_x = elem.getAttributeNS(null, "x");
						final String str_y = elem.getAttributeNS(null, "y");
						final String str_w = elem.getAttributeNS(null, "w");
						final String str_h = elem.getAttributeNS(null, "h");
						// bounds
						try{
							final double x = Double.parseDouble(str_x);
							final double y = Double.parseDouble(str_y); 
							final double width = Double.parseDouble(str_w);
							final double height = Double.parseDouble(str_h);
							super.setFramePosition(x, y);
							super.setFrameSize(width, height);
						} catch (Exception e){
							Debug.println("[CompartmentAlias]readDOMTree(), e=" + e.getMessage());
						}
						boundsExist = true;  
					} else if (tag.equals("doubleLine")){			// double line
						if (getSymbol() == null)
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet. compartmentId=" + compartmentID);
						else{
							final String str_thick = elem.getAttributeNS(null, "thickness");
							final String str_outer = elem.getAttributeNS(null, "outerWidth");
							final String str_inner = elem.getAttributeNS(null, "innerWidth");
							// membrane
							final Membrane m = new Membrane(
								Double.parseDouble(str_thick), 
								Double.parseDouble(str_outer), 
								Double.parseDouble(str_inner)); 
							((CompartmentSymbol)getSymbol()).setMembrane(m);
						}
					} else if (tag.equals("paint")){				// painting
						if (getSymbol() == null)
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet. compartmentId=" + compartmentID);
						else{
							final String str_color = elem.getAttributeNS(null, "color");
							final String str_scheme = elem.getAttributeNS(null, "scheme");						
							// painting
							final long l = Long.parseLong(str_color, 16);
							final GColoredShape cshape = (GColoredShape)getSymbol();
							cshape.setColor(new Color((int)l, true));
							cshape.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
						}
					}
				}
			}
			
			if (boundsExist == false)
				Debug.println("[CompartmentAlias]readDOMTree(), lack of \"bounds\" tag");
		}else
			Debug.println("[CompartmentAlias]readDOMTree(), compartment==null, compartmentId=" + compartmentID);
	}
	
	/**
	 * Asks the graph for the container that encloses this alias and registers this alias as that
	 * container's target; an alias with no enclosing container is left alone.
	 */
	public void buildOutside(final GStructure graph){
		// outside
		final GContainer outsideAlias = graph.getOutside(this);
		if (outsideAlias != null){
			GStructure.setContainerTarget(outsideAlias, this);			
		}
	}	
	
	/**
	 * Nothing is written without a compartment or frame bounds. Elements use the CellDesigner
	 * namespace URI with the prefix from ModelAnnotation.getOutputNamespace, and the class text is
	 * empty when there is no symbol.
	 */
	public void writeDOMTree(final Node parent){
		
		if (getOriginalCompartment() == null){
			Debug.println("[CompartmentAlias]printXML(), originalCompartment=null, id=" + super.getName());
			return;
		}
		
		// getBounds
		final Rectangle2D.Double bounds = super.getFrameBounds();     
		if (bounds == null){
			Debug.println("[CompartmentAlias]printXML(), getbounds()=null, name=" + super.getName());
			return;
		}
		
		// get
		final String ns = ModelAnnotation.getOutputNamespace();
		final Document doc = parent.getOwnerDocument();
		
		// values
		final String myId = super.getName();
		final String compartmentId = getOriginalCompartment().getId();
		String type = "";
		if (symbol != null)
		type = symbol.getCode();
		
		// tags
		final String tag = ns + ":compartmentAlias";
		final String typeTag = ns + ":class";
		final String childtag = ns + ":bounds";
		
		// makes elements
		final Element elem = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", tag);
		parent.appendChild(elem);
		elem.setAttributeNS(null, "id", myId);
		elem.setAttributeNS(null, "compartment", compartmentId);
	
		// makes class element
		final Element telem = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", typeTag);
		elem.appendChild(telem);
		telem.appendChild(doc.createTextNode(type));
		
		// makes bounds element
		final Element belem = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", childtag);
		elem.appendChild(belem);				
		belem.setAttributeNS(null, "x", Double.toString(bounds.x));
		belem.setAttributeNS(null, "y", Double.toString(bounds.y));
		belem.setAttributeNS(null, "w", Double.toString(bounds.width));
		belem.setAttributeNS(null, "h", Double.toString(bounds.height));
		
		// makes painting elements
		final CompartmentSymbol symbol = (CompartmentSymbol)getSymbol();
		if (symbol != null)
			writePaintingDOMTree(elem, symbol.getComparmentShapePainting());
	}
	
	/**
	 * Text counterpart of writeDOMTree for an annotation buffer, with the prefix fixed as
	 * "celldesigner"; it uses the same skip rules and the same child order.
	 */
	public static void updateAnnotation(final StringBuffer buf, final ClosedCompartmentAlias alias){
		
		if (alias.getOriginalCompartment() == null){
			Debug.println("[CompartmentAlias]printXML(), originalCompartment=null, id=" + alias.getName());
			return;
		}
		
		// getBounds
		final Rectangle2D.Double bounds = alias.getFrameBounds();     
		if (bounds == null){
			Debug.println("[CompartmentAlias]printXML(), getbounds()=null, name=" + alias.getName());
			return;
		}
		
		// values
		final String myId = alias.getName();
		final String compartmentId = alias.getOriginalCompartment().getId();
		String type = "";
		if (alias.getSymbol() != null)
			type = alias.getSymbol().getCode();
		
		// compartmentAlias
		buf.append("<celldesigner:compartmentAlias id=\"" + myId + "\" compartment=\"" + compartmentId + "\">\n");				
	
		// class
		buf.append("<celldesigner:class>" + type + "</celldesigner:" + "class>\n");
		
		// bounds
		buf.append("<celldesigner:bounds x=\"" + bounds.x + "\" y=\"" + bounds.y + 
			"\" w=\"" + bounds.width + "\" h=\"" + bounds.height + "\"/>\n");
		
		// painting elements
		final CompartmentSymbol symbol = (CompartmentSymbol)alias.getSymbol();
		if (symbol != null)
			writePaintingDOMTree(buf, symbol.getComparmentShapePainting());
		
		// end
		buf.append("</celldesigner:compartmentAlias>\n");				
	}
	
	/**
	 * Writes the membrane's thickness and line widths, then the colour as Integer.toHexString of
	 * the ARGB value and the paint scheme's code; painting and its membrane must be non-null.
	 */
	private static void writePaintingDOMTree(final StringBuffer buf, final CompartmentShapePainting painting){
		// doubleLine element
		final Membrane m = painting.getMembrane();		
		buf.append("<celldesigner:doubleLine thickness=\"" + m.getThickness() + 
			"\" outerWidth=\"" + m.getOuterLineWidth() + 
			"\" innerWidth=\"" + m.getInnerLineWidth() + "\"/>\n");
		
		// painting
		buf.append("<celldesigner:paint color=\"" + Integer.toHexString(painting.getColor().getRGB()) + 
			"\" scheme=\"" + painting.getPaintScheme().getCode() + "\"/>\n");
	}
	
	/**
	 * Creates the child elements in the parent's own namespace URI, so they match the
	 * compartmentAlias element created by writeDOMTree.
	 */
	private void writePaintingDOMTree(final Node parent, final CompartmentShapePainting painting){
		// get
		final String ns = ModelAnnotation.getOutputNamespace();
		final Document doc = parent.getOwnerDocument();
		final String URI = parent.getNamespaceURI();		
		
		// doubleLine element
		final Element lelem = doc.createElementNS(URI, ns + ":doubleLine");
		parent.appendChild(lelem);
		final Membrane m = painting.getMembrane();		
		lelem.setAttributeNS(null, "thickness", Double.toString(m.getThickness()));
		lelem.setAttributeNS(null, "outerWidth", Double.toString(m.getOuterLineWidth()));
		lelem.setAttributeNS(null, "innerWidth", Double.toString(m.getInnerLineWidth()));
		
		// painting
		final Element pelem = doc.createElementNS(URI, ns + ":paint");
		parent.appendChild(pelem);
		pelem.setAttributeNS(null, "color", Integer.toHexString(painting.getColor().getRGB()));
		pelem.setAttributeNS(null, "scheme", painting.getPaintScheme().getCode());
	}
	
	/*------------------*/
	/*	Popup			*/
	/*------------------*/
	public boolean popupAvailable(){
		// Every closed compartment alias offers a popup.
		return true;
	}
	
	/**
	 * Shows the shared popup instance at the mouse position, relative to the component that
	 * received the event.
	 */
	public void showPopup(final MouseEvent e, final double x, final double y, final GStructure graph){
		
		final CompartmentAliasPopupMenu popup = CompartmentAliasPopupMenu.getInstance();
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
	
}
