/*
 * Represents a closed oval or square drawn on a layer as a framed container that wraps a
 * LayerCompartmentSymbol. readDOMTree(Element) builds the symbol from the element's type
 * attribute, then reads bounds, paint, inner-paint flag and inner paint, and calls update. toSBML
 * writes the same elements back. The symbol is shared state: update and draw return early while it
 * is null, so it must be set through setSymbol, setGFramedShape or readDOMTree first. update also
 * keeps a name label rectangle and merges it into the repaint region.
 */
package jp.garsaza.celldesigner.layer.symbol.compartment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramedContainer;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.garsaza.celldesigner.CompartmentShapePainting;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.layer.swing.LayerSquarePopupMenu;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LayerClosedCompartmentAlias  extends GFramedContainer implements LayerCompartmentAlias	{
	
	// Properties	
	private String compartmentName = "";
	/**
	 * Assigned only by setSymbol or setGFramedShape; while null, update returns null and draw
	 * paints nothing.
	 */
	private SBSymbol symbol = null;
	/**
	 * Size of the name label; while null, update computes no label rectangle.
	 */
	private Dimension nameImageSize = null;
	/**
	 * Label rectangle from the last update; getRepaintBounds unions it in so the label area is
	 * repainted too.
	 */
	private Rectangle2D.Double nameImageBounds = null;
	public int getBelong_layer_id() {
		return belong_layer_id;
	}

	public void setBelong_layer_id(int belong_layer_id) {
		this.belong_layer_id = belong_layer_id;
	}

	/**
	 * Stays -1 until setBelong_layer_id is called.
	 */
	private int belong_layer_id = -1;
	

    /**
     * Checks the type before touching any state, so a wrong type leaves the alias unchanged. The
     * field is assigned before the superclass call, so the symbol must also be a GFramedShape;
     * otherwise the cast fails after the field is already set.
     */
    public void setSymbol(SBSymbol symbol) throws Exception {
    	if(symbol instanceof LayerCompartmentSymbol){
    		this.symbol = symbol;
    	}
    	else{
    		throw new Exception("symbol must be LayerCompartmentSymbol, code=" +symbol.getCode());
    	}
    	try {
			super.setGFramedShape((GFramedShape)symbol);
		} catch (Exception e) {			
			throw e; 			
		} 
		
    }

    public SBSymbol getSymbol()	{
        return symbol;
    }
	/**
	 * The superclass is set first, so the field changes only when that call succeeds; unlike
	 * setSymbol, this checks only for SBSymbol.
	 */
	public void setGFramedShape( GFramedShape shape ) throws Exception {
		try {
			super.setGFramedShape(shape);
		}catch(Exception e){
			throw e; 
		}
		symbol = (SBSymbol)shape;	
	}	
	

	public GElement createCopy() {
		//Recursive copy
		return (LayerClosedCompartmentAlias) super.createCopy();
	}
	
	public Rectangle2D.Double getRepaintBounds()	{
		return GUtil.union(super.getRepaintBounds(), nameImageBounds);
	}
	
	/**
	 * Returns the area to repaint: the superclass area plus any label change. If the new label
	 * rectangle equals the previous one, only the superclass area counts. If it moved, both old
	 * and new rectangles count, so the old position is erased.
	 */
	public Rectangle2D update() {
		if (symbol == null) return null;
		Rectangle2D rtn = super.update();
		

		Rectangle2D.Double rtn2 = null;	
	
		if (nameImageSize != null) {
			Rectangle2D.Double prev = nameImageBounds;
			nameImageBounds = createLabelBounds(super.getBounds(), nameImageSize);
			if (prev == null) {
				rtn2 = nameImageBounds;
			} else if (prev.equals(nameImageBounds)) {
				rtn2 = null;
			} else {
				rtn2 = GUtil.union(prev, nameImageBounds);
			}
		}

		return GUtil.union(rtn, rtn2);
	}
	
	/**
	 * Centres the label horizontally and places it just above the bottom membrane. Example: bounds
	 * x=10, y=20, w=100, h=50, label 40x12, thickness 3 gives x=10+(100-40)/2=40 and
	 * y=20+50-3-12=55.
	 */
	private Rectangle2D.Double createLabelBounds(Rectangle2D.Double myBounds, Dimension labelSize) {
		if(symbol == null) return null;
		double x = myBounds.x + (myBounds.width - labelSize.width ) / 2.0;
		double y = myBounds.y + myBounds.height - ((LayerCompartmentSymbol)symbol).getThickness() - labelSize.height;
		return new Rectangle2D.Double(x, y, labelSize.width, labelSize.height);
	}

	public void draw(Graphics2D g2) {
		if (symbol == null) return;
		super.draw(g2);		
	}	
    /**
     * Reading happens in readDOMTree(Element); this overload and the next do nothing.
     */
    public void readDOMTree(Element element, org.sbml.libsbml.Model model) {   	
    	
	}
	public void readDOMTree (SBModel sbModel,Element element, org.sbml.libsbml.Model model) {
	
	}
    /**
     * Looks up the container that encloses this alias in the structure and registers this alias as
     * its target.
     */
    public void buildOutside(GStructure structure) {
        GContainer outsideAlias = structure.getOutside(this);
        if (outsideAlias != null) {
            GStructure.setContainerTarget(outsideAlias, this);
        }
    }
    
    /**
     * Writes the membrane's thickness and line widths, then the colour as the hex string of its
     * ARGB int plus the paint scheme code.
     */
    private static void writePaintingDOMTree(StringBuffer buf , CompartmentShapePainting painting){
        Membrane m = painting.getMembrane();
        buf.append("<celldesigner:doubleLine thickness=\""+m.getThickness()+"\" outerWidth=\""+m.getOuterLineWidth()+"\" innerWidth=\""+m.getInnerLineWidth()+"\"/>\n");
        buf.append("<celldesigner:paint color=\""+Integer.toHexString(painting.getColor().getRGB())+"\" scheme=\""+painting.getPaintScheme().getCode()+"\"/>\n");
    }

	/**
	 * A square of a layer is drawn over the diagram and holds nothing, so a species inside it
	 * keeps its compartment.
	 */
	public int includes(jp.caldatra.graphics.draw.GContainerTarget pInner) {
		return 0;
	}

	public boolean popupAvailable() {
		return true;
	}

	public void showPopup(MouseEvent e, double x, double y, GStructure structure) {
        // Uses the shared popup instance and shows it at the event's position within its
        // component.
        LayerSquarePopupMenu popup = LayerSquarePopupMenu.getInstance();
        popup.show(e.getComponent(), e.getX(), e.getY());
	}

	
	/**
	 * "Oval" or "Square"
	 */
    public String getType(){
    	// Returns an empty string when the symbol is null or of another type; readDOMTree's type
    	// check matches no branch for it.
    	if(symbol instanceof LayerOvalSymbol) return "Oval";
    	if(symbol instanceof LayerSquareSymbol) return "Square";
    	return "";
    }
	
	
	/**
	 * The colour is written as Integer.toHexString of the ARGB value, so opaque red becomes
	 * ffff0000. innerpaint is written only when the flag is true, matching readDOMTree, which
	 * reads innerpaint only when ispaint says true. A non-null symbol is required.
	 */
	public String toSBML() {
		StringBuffer buf=new StringBuffer();
		buf.append("<celldesigner:layerCompartmentAlias type=\""+getType()+"\">\n");
		Rectangle2D.Double bounds=this.getFrameBounds();
		buf.append("<celldesigner:bounds x=\""+bounds.x+"\" y=\""+bounds.y+"\" w=\""+bounds.width+"\" h=\""+bounds.height+"\"/>\n");
		LayerCompartmentSymbol layerSymbol = (LayerCompartmentSymbol)this.getSymbol();
		CompartmentShapePainting shape=layerSymbol.getCompartmentShapePainting(false);
		CompartmentShapePainting shapeInner=layerSymbol.getCompartmentShapePainting(true);
		boolean innerdrawFlag=layerSymbol.isPaintInner();
		buf.append("<celldesigner:paint color=\""+Integer.toHexString(shape.getColor().getRGB())+"\" scheme=\""+shape.getPaintScheme().getCode()+"\"/>\n");
		buf.append("<celldesigner:ispaint inner=\""+String.valueOf(innerdrawFlag)+"\"/>\n");    	
		if(innerdrawFlag) buf.append("<celldesigner:innerpaint color=\""+Integer.toHexString(shapeInner.getColor().getRGB())+"\" scheme=\""+shapeInner.getPaintScheme().getCode()+"\"/>\n");	
		buf.append("</celldesigner:layerCompartmentAlias>\n");
    	return buf.toString();
	}
	
	public void readDOMTree(Element element) {
		Node    paintInnerNode = null;
		Node	ispaint=null;

		// A null or childless element returns before anything changes.
		if(element == null ) return;
		if(! element.hasChildNodes()) return;
		
		String type=element.getAttributeNS(null, "type");
		try {

			// An unknown type keeps the current symbol, and exceptions while creating the symbol
			// are swallowed, leaving the previous symbol in place.
			if(type.equals("Oval")) {
				LayerOvalSymbol ovalSymbol = (LayerOvalSymbol)SBFactory.createSymbol("LAYER_OVAL");
				this.setSymbol((SBSymbol)ovalSymbol);
			}
			else if(type.equals("Square")) {
				LayerSquareSymbol squareSymbol = (LayerSquareSymbol)SBFactory.createSymbol("LAYER_SQUARE");
				this.setSymbol((SBSymbol)squareSymbol);
			}
		}catch(Exception e){}
		    		
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
    	Node node = null;
		Node	boundsNode = null;
		Node	paintNode = null;


		// Only element children in the checked namespace are kept. If a name repeats, the later
		// node replaces the earlier one.
		for(int i = 0; i < childsize; i++) {
			node = childlist.item(i);
	        if(node.getNodeType() != Node.ELEMENT_NODE) continue;	
			String namespaceURI = node.getNamespaceURI();
			if(namespaceURI.equals("http://www.sbml.org/2001/ns/celldesigner")) {
				String localName = node.getLocalName();
				if(localName.equals("bounds")) boundsNode = node;
				else if(localName.equals("paint")) paintNode = node;
				else if(localName.equals("innerpaint")) paintInnerNode = node;
				else if(localName.equals("ispaint")) ispaint=node;
			}
		}
		
		Rectangle2D.Double readBounds = readBoundsDOMTree((Element)boundsNode);
		

		// Position is set before size, both from the parsed bounds.
		this.setFramePosition(readBounds.x, readBounds.y);
		this.setFrameSize(readBounds.width, readBounds.height);
		
		
		String str_color		= ((Element)paintNode).getAttributeNS(null, "color");
		String str_scheme		= ((Element)paintNode).getAttributeNS(null, "scheme");
		String strIspaintInner	=null;
		// When there is no ispaint child, the call on null throws, and the catch turns that into
		// null, which leaves inner painting off.
		try{
			strIspaintInner=((Element)ispaint).getAttributeNS(null, "inner");
		}catch(Exception e){
			strIspaintInner=null;
		}
		boolean bPaintInner=false;
		// Accepts "true" in any letter case, with surrounding spaces.
		if(strIspaintInner!=null && strIspaintInner.trim().toLowerCase().equals("true")) bPaintInner=true;
		String str_colorInner=null;
		String str_schemeInner=null;
		if(bPaintInner==true){
			str_colorInner		= ((Element)paintInnerNode).getAttributeNS(null, "color");
			str_schemeInner		= ((Element)paintInnerNode).getAttributeNS(null, "scheme");
		}
		

        

		// Parsed as a long because ARGB hex with a high alpha exceeds int range. For example,
		// ffff0000 gives 4294901760, and the int cast gives -65536, which Color(int, true) reads
		// as opaque red.
		long l=Long.parseLong(str_color,16);
		LayerCompartmentSymbol   layerSymbol = (LayerCompartmentSymbol)this.getSymbol();
		layerSymbol.setColor(new Color((int)l,true),false);
		layerSymbol.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme),false);
		layerSymbol.setPaintInnerFlg(bPaintInner);
		if(bPaintInner==true) {
			long lInnercolor=Long.parseLong(str_colorInner,16);
			layerSymbol.setColor(new Color((int)lInnercolor,true),true);
			layerSymbol.setPaintScheme(PaintSchemeFactory.createByCode(str_schemeInner),true);
		}
		else{
			// With no inner paint, the inner colour and scheme are reset to plain white.
			layerSymbol.initInnerPaintColor();
		}		

        // toSBML writes no membrane, so a fixed Membrane replaces whatever the symbol had.
        Membrane m = new Membrane(1.0, 2.0, 1.0);
        ((LayerCompartmentSymbol)this.getSymbol()).setMembrane(m);


		// Recomputes shape geometry and label bounds now that frame, paint and membrane are all
		// set.
		this.update();
	}
	
	
	/**
	 * Returns null if any of x, y, w or h is missing or fails to parse.
	 */
	private Rectangle2D.Double readBoundsDOMTree(Element boundElement) {
				
		String str_x = boundElement.getAttributeNS(null, "x");
		String str_y = boundElement.getAttributeNS(null, "y");
		String str_w = boundElement.getAttributeNS(null, "w");
		String str_h = boundElement.getAttributeNS(null, "h");
		try {
			double x = Double.parseDouble(str_x);
			double y = Double.parseDouble(str_y);
			double w = Double.parseDouble(str_w);
			double h = Double.parseDouble(str_h);
			return new Rectangle2D.Double(x, y, w, h);
		} catch(Exception e) {
			return null;
		}
	}
    

	

}
