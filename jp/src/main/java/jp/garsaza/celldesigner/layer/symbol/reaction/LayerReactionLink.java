/*
 * Wraps a drawn free line on a layer as a link whose shape is a layer line symbol, and converts it
 * to and from a celldesigner:layerFreeLine XML element. setSymbol and setGLinkedShape both store
 * the new shape in the superclass and in the symbol field. createCopy and readDOMTree build a line
 * in the same order: get a fresh symbol from SBFactory, apply colour, width and the dotted flag,
 * set the first segment's endpoints, then place and bind the two handle points and refresh the
 * line, the shape and the bounds. readDOMTree reads back the attributes that toSBML writes.
 */
package jp.garsaza.celldesigner.layer.symbol.reaction;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SBSymbolized;
import jp.garsaza.celldesigner.layer.swing.LayerFreeLinkPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LayerReactionLink
	extends GLink
	implements SBSymbolized{

	//反応リンクに所属しているGLinkTargetの数
	private int reactantSize; //反応物の数

	/**
	 * ri and pi are reset together wherever the sizes are set: reactants take targets 0 to
	 * reactantSize-1 and products start at reactantSize, so (2,3) gives five targets with ri 0 and
	 * pi 2.
	 */
	private int ri; //リンクに所属しているGLinkTargetうちどれから調べればよいか

	private int pi; //同

	//SBSymbolized インタフェース
	private SBSymbol symbol = null;

	//一時的にSBMLの値を保持する (SBML書き出し時にのみ)
	private String tmpInfo = "";

	/**
	 * Both constructors set this to -1; this class only stores and returns it.
	 */
	private int belong_layer_id;

	public int getBelong_layer_id() {
		return belong_layer_id;
	}

	public void setBelong_layer_id(int belong_layer_id) {
		this.belong_layer_id = belong_layer_id;
	}

	public LayerReactionLink() {
		belong_layer_id = -1;
	}

	public LayerReactionLink(int reactantSize, int productSize) {
		super(reactantSize + productSize);
		this.reactantSize = reactantSize;
		ri = 0;
		pi = reactantSize;
		
		belong_layer_id = -1;
	}

	/**
	 * Resizes the superclass target list to the sum and resets both start indexes, as the
	 * two-argument constructor does.
	 */
	public void setSizes(int reactantSize, int productSize) {
		super.setTargetSize(reactantSize + productSize);
		this.reactantSize = reactantSize;
		ri = 0;
		pi = reactantSize;
	}

	public void setTmpInfo(String tmpInfo) {
		this.tmpInfo = tmpInfo;
	}

	public String getTmpInfo() {
		return this.tmpInfo;
	}

	/////////////////////////////////////////////
	///                                      ////
	///    SBSymbolized                      ////
	///                                      ////
	/////////////////////////////////////////////

	public void setSymbol(SBSymbol symbol) throws Exception {
		// Other symbols are refused before the shape is touched, because toSBML, readDOMTree and
		// createCopy cast the symbol to LayerReactionSymbol to read or set the dotted flag.
		if (!(symbol instanceof LayerReactionSymbol)) {
			throw new Exception("symbol must be LayerReactionSymbol, code=" + symbol.getCode());
		}
		try {
			// The symbol must also be a GLinkedShape; the field is assigned only after the
			// superclass accepts the shape, so an exception leaves the old symbol in place.
			super.setGLinkedShape((GLinkedShape) symbol);
		} catch (Exception e) {
			throw e;
		}
		this.symbol = symbol;
	}

	public SBSymbol getSymbol() {
		return symbol;
	}

	/**
	 * Keeps symbol in step when the shape is set directly; the shape must also implement SBSymbol
	 * for the cast to succeed.
	 */
	public void setGLinkedShape(GLinkedShape linkedShape) throws Exception {
		try {
			super.setGLinkedShape(linkedShape);
		} catch (Exception e) {
			throw e;
		}
		symbol = (SBSymbol) linkedShape;
	}

	////////////////////////////////////////////////////////////////
	////                                                      //////
	////  GElementインターフェイスの実装                         //////
	////                                                      //////
	///////////////////////////////////////////////////////////////

	/**
	 * コピーを作成する。
	 */
	public GElement createCopy(){
		// The copy's symbol type follows the original's: arrow symbols give LAYER_ARROW, tag lines
		// give TAG_LINE and anything else gives LAYER_LINE.
		LayerReactionLink link = new LayerReactionLink(1,1);
		String CODENAME = null;
		if(this.getSymbol() instanceof LayerFreeLineArrowSymbol){
			CODENAME = "LAYER_ARROW";
		}
		else if(this.getSymbol() instanceof LayerTagFreeLineSymbol){
			CODENAME = "TAG_LINE";
		}
		else{
			CODENAME = "LAYER_LINE";
		}
		try{
			SBSymbol symbol = SBFactory.createSymbol(CODENAME);
			link.setSymbol(symbol);
		}
		catch(Exception e){}

		// Only the first straight segment is copied, from its start point to its end point.
		GLinkedCreaseLine thisShape = (GLinkedCreaseLine)this.getGLinkedShape();
		GLinkedStraightLine thisline = thisShape.getLines()[0];

		GLinkedCreaseLine copyShape = (GLinkedCreaseLine)link.getGLinkedShape();
		GLinkedStraightLine copyLine = copyShape.getLines()[0];

		// Rebuilding the colour from its ARGB value with alpha enabled carries any translucency
		// into a separate Color instance.
		copyShape.setColor(new Color(thisShape.getColor().getRGB(), true));
		copyShape.setLineWidth(thisShape.getLineWidth());
		((LayerReactionSymbol)copyShape).setIsDotted(((LayerReactionSymbol)thisShape).isDotted());

		// Cloning the points keeps the copy from sharing Point2D objects with the original.
		copyLine.setStartAndEndPoint(
			(Point2D.Double)thisline.getStartPoint().clone(),
			(Point2D.Double)thisline.getEndPoint().clone());

		copyShape.getStartHandlePoint().setPosition(
			new Point2D.Double(thisline.getStartPoint().x, 
			thisline.getStartPoint().y));

		copyShape.getEndHandlePoint().setPosition(
			new Point2D.Double(thisline.getEndPoint().x, 
			thisline.getEndPoint().y));
		copyShape.getStartHandlePoint().update();
		copyShape.getEndHandlePoint().update();

		copyShape.getStartHandlePoint().setOwner(copyShape);
		copyShape.getEndHandlePoint().setOwner(copyShape);
		copyShape.updateLine();
		copyShape.updateShape();

		// The start point goes in x and y and the end point in the width and height slots, the
		// same packing readDOMTree uses; a line from (10,20) to (110,60) gives width 110 and
		// height 60.
		copyShape.setBounds(new Rectangle2D.Double(
			thisline.getStartPoint().x,
			thisline.getStartPoint().y,
			thisline.getEndPoint().x,
			thisline.getEndPoint().y));

		link.setHighlighted(false);

		return link;
	}


	////////////////////////////////////////////////////////////////
	////                                                      //////
	////  LinkTargetインターフェイスの実装                       //////
	////                                                      //////
	///////////////////////////////////////////////////////////////
	/**
	 * 指定するFrerSymlolが守るべき条件を記述します。
	 */
	public boolean isLinkable(GLinkTarget elem, int index) {
		// Link rules come from the symbol; with no symbol attached, nothing can link.
		if (symbol == null) {
			return false;
		}
		if (symbol instanceof LayerReactionSymbol) {
			return ((LayerReactionSymbol) symbol).isLinkable(elem, index);
		} else {
			return ((LayerReactionSymbol) symbol).isLinkable(elem, index);
		}
	}

	public boolean popupAvailable() {
		return true;
	}

	/**
	 * ポップアップメニューを表示します。
	 */
	public void showPopup(
		MouseEvent e,
		double x,
		double y,
		GStructure structure) {

		// The popup is a shared instance; tag lines return without showing it.
		LayerFreeLinkPopupMenu popup = LayerFreeLinkPopupMenu.getInstance();
		if (this.symbol instanceof LayerTagFreeLineSymbol) {
			return;
		}
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	public boolean isArrow(){
		if(symbol instanceof LayerFreeLineArrowSymbol){
			return true;
		}
		else{
			return false;
		}
	}



	public String toSBML() {
		StringBuffer buf = new StringBuffer();
		// Both flags are written as Java boolean text, which readDOMTree reads back with
		// equals("true") and Boolean.valueOf.
		buf.append("<celldesigner:layerFreeLine " +
			"isArrow=\"" + isArrow() + "\" " +
			"isDotted = \"" + ((LayerReactionSymbol)symbol).isDotted() +"\">\n");
		GLinkedCreaseLine shape = (GLinkedCreaseLine) this.getGLinkedShape();
		GLinkedStraightLine line = shape.getLines()[0];
		Point2D.Double startP = line.getStartPoint();
		Point2D.Double endP = line.getEndPoint();
		buf.append("<celldesigner:bounds " +
			"sx=\"" + startP.x + "\" " +
			"sy=\"" + startP.y + "\" " +
			"ex=\"" + endP.x + "\" " +
			"ey=\"" + endP.y + "\"/>\n");
		GLinkedShape colorShape = (GLinkedShape) this.getSymbol();
		// The colour is written as unpadded hex of the ARGB int: an opaque colour gives eight
		// digits starting with ff, and a low alpha can give fewer.
		buf.append("<celldesigner:line " +
			"width=\"" + colorShape.getLineWidth() + "\" " +
			"color=\"" + Integer.toHexString(colorShape.getColor().getRGB()) + "\"/>\n");
		buf.append("</celldesigner:layerFreeLine>\n");
		return buf.toString();
	}

	/**
	 * readSBMLディスパッチャから呼び出されるメソッド (読み込み)
	 * 
	 */
	public void readDOMTree(Element element) {

		// Nothing changes for a null element or one without children, because the bounds and the
		// line are read from child elements.
		if (element == null) {
			return;
		}

		if (!element.hasChildNodes()) {
			return;
		}

		// Only the exact text true picks an arrow; this method creates only LAYER_ARROW or
		// LAYER_LINE symbols.
		String targetType = element.getAttributeNS(null, "isArrow");

		String CODENAME = null;
		if (targetType.equals("true")) {
			//矢印の場合
			CODENAME = "LAYER_ARROW";
		} else {
			CODENAME = "LAYER_LINE";
		}
		// An exception from the factory or from setSymbol is dropped, and any earlier symbol stays
		// attached.
		try {
			SBSymbol symbol = SBFactory.createSymbol(CODENAME);
			this.setSymbol(symbol);
		} catch (Exception e) {
		}

		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		
		Node boundsNode = null;
		Node paintNode = null;

		// Only element children in the CellDesigner namespace count; if a name repeats, the last
		// bounds or line element wins.
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
					String localName = node.getLocalName();
					if (localName.equals("bounds")) {
						boundsNode = node;
						continue;
					}
					if (localName.equals("line")) {
						paintNode = node;
						continue;
					}
				}
			}
		}

		Rectangle2D.Double readBounds = this.readBoundsDOMTree((Element) boundsNode);

		GLinkedCreaseLine shape = (GLinkedCreaseLine) this.getGLinkedShape();
		GLinkedStraightLine line = shape.getLines()[0];

		String str_color = ((Element) paintNode).getAttributeNS(null, "color");
		String str_width = ((Element) paintNode).getAttributeNS(null, "width");

		// The colour is parsed as a long because eight-digit values starting with ff exceed
		// Integer.MAX_VALUE; the int cast keeps the low 32 bits, so ffff0000 becomes -65536
		// (opaque red), and Color with alpha true keeps the alpha byte.
		long l = Long.parseLong(str_color, 16);
		shape.setColor(new Color((int) l, true));
		shape.setLineWidth(Double.parseDouble(str_width));

		// Any value other than true, ignoring case, gives a solid line.
		String isDotted = element.getAttributeNS(null, "isDotted");
		((LayerReactionSymbol)this.symbol).setIsDotted(Boolean.valueOf(isDotted).booleanValue());

		// The end point comes from the rectangle's width and height, which hold ex and ey.
		line.setStartAndEndPoint(
			new Point2D.Double(readBounds.x, readBounds.y),
			new Point2D.Double(readBounds.width, readBounds.height));
		shape.getStartHandlePoint().setPosition(new Point2D.Double(readBounds.x, readBounds.y));
		shape.getEndHandlePoint().setPosition(new Point2D.Double(readBounds.width, readBounds.height));
		shape.getStartHandlePoint().update();
		shape.getEndHandlePoint().update();
		shape.getStartHandlePoint().setOwner(shape);
		shape.getEndHandlePoint().setOwner(shape);

		shape.starttemp = new Point2D.Double(readBounds.x, readBounds.y);
		shape.endtemp = new Point2D.Double(readBounds.width, readBounds.height);

		shape.updateLine();
		shape.updateShape();
		shape.setBounds(new Rectangle2D.Double(readBounds.x, readBounds.y, readBounds.width, readBounds.height));

		this.setHighlighted(false);
	}

	/**
	 * boundsタグを読みます。
	 * @param boundElement
	 * @return
	 */
	private Rectangle2D.Double readBoundsDOMTree(Element boundElement) {

		// ex and ey go into the width and height slots, so the result packs two points rather than
		// a size: sx=5 sy=5 ex=50 ey=8 gives x 5, y 5, width 50, height 8.
		String str_x = boundElement.getAttributeNS(null, "sx");
		String str_y = boundElement.getAttributeNS(null, "sy");
		String str_w = boundElement.getAttributeNS(null, "ex");
		String str_h = boundElement.getAttributeNS(null, "ey");

		try {
			double x = Double.parseDouble(str_x);
			double y = Double.parseDouble(str_y);
			double w = Double.parseDouble(str_w);
			double h = Double.parseDouble(str_h);
			return new Rectangle2D.Double(x, y, w, h);
		} catch (Exception e) {
			// If any coordinate fails to parse, the method returns null.
			return null;
		}
	}
}
