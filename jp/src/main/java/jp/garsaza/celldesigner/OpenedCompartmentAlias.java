/*
 * Represents an SBML compartment on the canvas as a pointed container shape with a name label at
 * one of its corners or sides. readDOMTree builds the alias from a compartmentAlias element: it
 * finds the compartment in the model, works out the label text, then applies the class, point,
 * doubleLine and paint children in document order. writeDOMTree and updateAnnotation write the
 * same data back, as DOM nodes or as XML text, with class and point first and then doubleLine and
 * paint. The label's size and position are cached: setCompartmentName clears them, draw measures
 * and places the label, and update moves it when the shape changes. Nothing is drawn or updated
 * until a symbol has been set.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GPointedContainer;
import jp.caldatra.graphics.draw.GPointedShape;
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

/**
 * Compartment alias with a pointed shape and a name label.
 */
public class OpenedCompartmentAlias extends GPointedContainer
		implements CompartmentAlias {
	/**
	 * Label text, kept apart from the SBML compartment's own name; readDOMTree fills it from the
	 * annotation, the SBML name or the id, in that order.
	 */
	private String compartmentName = "";
	/**
	 * Stays -1 until a caller stores an index through setPrevCompartmentIndex; no code here reads
	 * it.
	 */
	private int prevCompartmentIndex = -1;
	private Compartment originalCompartment = null;
	private Compartment historicalCompartment = null;
	/**
	 * Created together with the alias, so draw finds it non-null unless a subclass or copy
	 * replaces it.
	 */
	private NameImage nameImage = new NameImage();
	/**
	 * Non-null only after setSymbol or setGPointedShape succeeds; draw and update return early
	 * while it is null.
	 */
	private SBSymbol symbol = null;
	/**
	 * Label size measured by draw on its first paint after a name change; update moves the label
	 * only once this is known.
	 */
	private Dimension nameImageSize = null;
	/**
	 * Label rectangle in canvas coordinates, or null before the first paint, after a rename, or
	 * when the handle location is not one of the eight cases handled.
	 */
	private Rectangle2D.Double nameImageBounds = null;

	public OpenedCompartmentAlias() {}

	public void setSymbol(SBSymbol symbol)
			throws Exception {
		// A null symbol fails this test and reaches the else branch.
		if ( symbol instanceof CompartmentSymbol ) {
			this.symbol = symbol;
		} else {
			throw new Exception("symbol must be CompartmentSymbol, code="
					+ symbol.getCode());
		}
		try {
			// Only the field is set when the cast to GPointedShape or the container call fails;
			// the exception goes back to the caller.
			super.setGPointedShape((GPointedShape)symbol);
		} catch ( Exception e ) {
			throw e;
		}
	}
	public SBSymbol getSymbol() {
		return symbol;
	}

	/**
	 * Sets the name of the compartment, also changes the name of its image.
	 * @param name
	 */
	public void setCompartmentName(String name) {
		this.compartmentName = name;
		// Clearing both caches makes the next draw measure the new text and place it again, so a
		// longer name cannot reuse the old rectangle.
		nameImage.setString(name);
		nameImageSize = null;
		nameImageBounds = null;
	}

	/**
	 * Returns the name of the compartment.
	 */
	public String getCompartmentName() {
		return compartmentName;
	}

	/**
	 * Registers the current index of the compartment.
	 * @param index
	 */
	public void setPrevCompartmentIndex(int index) {
		this.prevCompartmentIndex = index;
	}

	/**
	 * Returns the index of the compartment.
	 */
	public int getPrevCompartmentIndex() {
		return prevCompartmentIndex;
	}

	/**
	 * Registers the compartment which connect to the compartment alias.
	 * @param model
	 */
	public void setOriginalCompartment(Compartment model) {
		this.originalCompartment = model;
	}

	/**
	 * Returns the compartment which connect to the compartment alias.
	 */
	public Compartment getOriginalCompartment() {
		return originalCompartment;
	}

	/**
	 * Registers the compartment reference.
	 * @param compartment
	 */
	public void setHistoricalCompartment(Compartment compartment) {
		this.historicalCompartment = compartment;
	}

	/**
	 * Returns the compartment reference
	 */
	public Compartment getHistoricalCompartment() {
		return historicalCompartment;
	}

	// ---- override ----
	/**
	 * Sets the pointed shape for the compartment symbol.
	 */
	public void setGPointedShape(GPointedShape shape)
			throws Exception{
		try {
			super.setGPointedShape(shape);
		} catch ( Exception e ) {
			throw e;
		}
		// Keeps the field matching the shape the container draws, even when the shape is passed in
		// directly rather than through setSymbol.
		symbol = (SBSymbol)shape;
	}

	/**
	 * Returns the copy of the compartment alias and compartment.
	 */
	public GElement createCopy() {
		OpenedCompartmentAlias alias = (OpenedCompartmentAlias)super.createCopy();
		// The copy is given its own compartment object from SBMLUtil.createCopy rather than
		// sharing this alias's reference.
		Compartment c = SBMLUtil.createCopy(originalCompartment);
		alias.setOriginalCompartment(c);
		// Setting the name again also clears the copy's cached label size and bounds, so the copy
		// measures its label when it is first drawn.
		alias.setCompartmentName(compartmentName);
		return alias;
	}

	/**
	 * Returns the repaint Bounds of union of the container and the name image
	 */
	public Rectangle2D.Double getRepaintBounds() {
		// Before the first paint nameImageBounds is null and only the container's bounds are used.
		return GUtil.union(super.getRepaintBounds(), nameImageBounds);
	}

	/**
	 * Updates the bounds of the name image and returns the area to repaint,
	 * including the name image outside of the bounds of container.
	 */
	public Rectangle2D update() {
		if ( symbol == null ) {
			System.err.println("[OpenedCompartmentAlias]update(), symbol==null");
			return null;
		}

		// The container's own repaint area comes first; the label area is added to it below.
		Rectangle2D rtn = super.update();
		Rectangle2D.Double rtn2 = null;
		// Before the first draw the label size is unknown, so only the container area is returned
		// and draw places the label later.
		if ( nameImageSize != null ) {
			Rectangle2D.Double prev = nameImageBounds;
			// Placed again from the current container bounds so the label follows moves and
			// resizes of the shape.
			nameImageBounds = createLabelBounds(super.getBounds(), nameImageSize);
			if ( prev == null ) {
				rtn2 = nameImageBounds;
			} else if ( !prev.equals(nameImageBounds) ) {
				rtn2 = GUtil.union(prev, nameImageBounds);
			} else {
				rtn2 = null;
			}
			// The returned label area covers both the old and the new rectangle, so the label is
			// wiped from its old place and painted at the new one.
			rtn2 = GUtil.union(prev, nameImageBounds);
		}
		return (Rectangle2D)GUtil.union(rtn, rtn2);
	}

	// display name of the compartment at the corner or side of symbol given by the handle location
	private Rectangle2D.Double createLabelBounds(Rectangle2D.Double myBounds, Dimension labelSize) {
		// If any input is missing, null is returned, and draw then paints no label.
		if ( symbol != null && myBounds != null && labelSize != null ) {
			double x = 0.0;
			double y = 0.0;

			// The handle location picks the edge or corner for the label. Example: bounds (10, 20,
			// 100, 50) and a 30x10 label give (80, 60) in case 1 and (45, 60) in case 5.
			int location = ((GPointedShape)symbol).getHandleLocation();
			switch ( location ) {
			case 1:
				// Right edges line up: x = 10 + 100 - 30 = 80 for the example bounds.
				x = myBounds.x + myBounds.width - labelSize.width;
				y = myBounds.y + myBounds.height - labelSize.height;
				break;
			case 2:
				x = myBounds.x;
				y = myBounds.y + myBounds.height - labelSize.height;
				break;
			case 3:
				x = myBounds.x + myBounds.width - labelSize.width;
				y = myBounds.y;
				break;
			case 4:
				x = myBounds.x;
				y = myBounds.y;
				break;
			case 5:
				// Centred across the width: 10 + (100 - 30) / 2 = 45; a label wider than the shape
				// gets an x left of the shape.
				x = myBounds.x + (myBounds.width - labelSize.width) / 2.0;
				y = myBounds.y + myBounds.height - labelSize.height;
				break;
			case 6:
				x = myBounds.x;
				y = myBounds.y + (myBounds.height - labelSize.height) / 2.0;
				break;
			case 7:
				x = myBounds.x + myBounds.width - labelSize.width;
				y = myBounds.y + (myBounds.height - labelSize.height) / 2.0;
				break;
			case 8:
				x = myBounds.x + (myBounds.width - labelSize.width) / 2.0;
				y = myBounds.y;
				break;
			default:
				// Any other location returns null, so no label is drawn and update adds no label
				// area.
				return null;
			}
			return new Rectangle2D.Double(x, y, labelSize.width, labelSize.height);
		}
		return null;
	}

	/**
	 * draws the symbol and the name image.
	 */
	public void draw(Graphics2D g2) {
		if ( symbol == null ) {
			return;
		}
		super.draw(g2);

		if ( nameImage == null ) {
			return;
		}
		if ( nameImageBounds == null ) {
			// The call with false returns the label's size, which is cached so the label is
			// measured only once per name.
			nameImageSize = nameImage.draw(g2, 0, 0, false);
			nameImageBounds = createLabelBounds(super.getBounds(), nameImageSize);
		}
		if ( nameImageBounds != null ) {
			// Coordinates are cut to int, so a label at x = 45.7 is painted at 45.
			nameImage.draw(g2, (int)nameImageBounds.x, (int)nameImageBounds.y, true);
		}
	}

	/**
	 * Reads information from compartmentAlias data.
	 * @see jp.garsaza.celldesigner.CompartmentAlias
	 */
	public void readDOMTree(Element element, Model model) {
		if ( element == null ) {
			Debug.println("[CompartmentAlias]readDOMTree(), element==null");
			return;
		}

		// ID を名前としてセットする
		String id = element.getAttributeNS(null, "id");
		// The alias id becomes the element name, which writeDOMTree writes back as the id
		// attribute.
		super.setName(id);

		// ID属性を取得する
		String compartmentId = element.getAttributeNS(null, "compartment");

		// その属性ＩＤに対応するコンパートメントをモデルから取得する
		SBase sbase = model.getCompartment(compartmentId);
		// An unknown compartment id stops parsing here, so no symbol, point or paint is read and
		// the alias keeps its earlier state.
		if ( sbase == null ) {
			Debug.println("[CompartmentAlias]readDOMTree(), compartment==null"
					+ ", compartmentId=" + compartmentId);
			return;
		}

		// Compartment を 保持する
		Compartment c = (Compartment)sbase;    // 読み取ったCompartment
		setOriginalCompartment(c);	// Alias にセットする

		// Annotation を保持する
		CompartmentAnnotation cExt = (CompartmentAnnotation)
				LibSBMLUtil.getAnnotation(c, null);
		if ( cExt != null ) {
			cExt.addReference(this);	// その参照を保持する
		        String name = cExt.getCompartmentName();
		        // The fallback order is annotation name, then SBML name, then id. Example: with an
		        // empty annotation name, an empty SBML name and id "c1", the label, the annotation
		        // and the SBML name all become "c1".
		        if ( name.equals("") ) {
		        	// CompartmentName がない場合、Compartment名をセットする
		        	name = c.getName();
		        	if ( name.equals("") ) {
		        		// Compartment名もない場合、ID名をセットする
		        		name = c.getId();
		        	}
		        	// The resolved name is written back into the annotation so other aliases of
		        	// the same compartment find it there.
		        	cExt.setCompartmentName(name);
		        }
			setCompartmentName(name);
			// An SBML name that is already present is never overwritten by the label text.
			if ( c.getName().equals("") ) {
				// SBML側名前がない場合にのみセットする
				c.setName(name);
			}
		} else {
			Debug.println("[CompartmentAlias]readDOMTree(), CompartmentAnnotation==null"
					+ ", compartmentId=" + compartmentId);
		}

		// 子を解析する (classなど)
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		boolean pointExist = false;
		// Children are handled in document order; doubleLine and paint need a symbol, so they must
		// come after the class element.
		for ( int i = 0; i < childsize; i++ ) {
			Node node = childlist.item(i);
			if ( node.getNodeType() == Node.ELEMENT_NODE ) {
				String URI = ((Element)node).getNamespaceURI();
				if ( URI.equals("http://www.sbml.org/2001/ns/celldesigner") ) {
					Element elem = (Element)node;
					String tag = elem.getLocalName();
					if ( tag.equals("class") ) {
						// The class element's first child is used as the type code; an empty class
						// element gives a null first child here.
						String type = elem.getFirstChild()
								.getNodeValue();	// -> type Code
						SBSymbol symbol = SBFactory.createSymbol(SBFactory.filterSynonym(type));
						if ( symbol != null ) {
							try {
								setSymbol(symbol);
							} catch ( Exception e ) {
								Debug.println("[CompartmentAlias]readDOMTree(),"
										+ e.getMessage());
							}
							// The painting defaults come from the raw type code, not the
							// synonym-filtered one; later doubleLine and paint elements override
							// the membrane, color and scheme.
							CompartmentShapePainting painting =
									new CompartmentShapePainting(
											CompartmentColorScheme.getMembrane(type),
											CompartmentColorScheme.getColor(type),
											CompartmentColorScheme.getScheme(type)
											);
							((CompartmentSymbol)symbol).setCompartmentShapePainting(painting);
						} else {
							Debug.println("[CompartmentAlias]readDOMTree(), createSymbol==null"
									+ ", compartmentId=" + compartmentId
									+ ", type=" + type);
						}
					} else if ( tag.equals("point") ) {
						String str_x = elem.getAttributeNS(null, "x");
						String str_y = elem.getAttributeNS(null, "y");
						double x = 0.0;
						double y = 0.0;
						try {
							x = Double.parseDouble(str_x);
							y = Double.parseDouble(str_y);
							// If either coordinate fails to parse, the point is left unchanged,
							// but the tag still counts as present below.
							super.setPoint(x, y);
						} catch ( Exception e ) {
							Debug.println("[CompartmentAlias]readDOMTree(), e="
									+ e.getMessage());
							// IGNORE
						}
						pointExist = true;
					} else if ( tag.equals("doubleLine") ) {
						if ( getSymbol() == null ) {
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet."
									+ " compartmentId=" + compartmentId);
						} else {
							String str_thick = elem.getAttributeNS(null, "thickness");
							String str_outer = elem.getAttributeNS(null, "outerWidth");
							String str_inner = elem.getAttributeNS(null, "innerWidth");
							// A thickness or width that is not a number throws
							// NumberFormatException out of readDOMTree, unlike the point case,
							// which catches it.
							Membrane m = new Membrane(
									Double.parseDouble(str_thick),
									Double.parseDouble(str_outer),
									Double.parseDouble(str_inner)
									);
							((CompartmentSymbol)getSymbol()).setMembrane(m);
						}
					} else if ( tag.equals("paint") ) {
						if ( getSymbol() == null ) {
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet."
									+ " compartmentId=" + compartmentId);
						} else {
							String str_color = elem.getAttributeNS(null, "color");
							String str_scheme = elem.getAttributeNS(null, "scheme");
							// Long is used because a color with a full alpha byte does not fit in
							// a positive int: "ffcccc00" parses to 4291611648, and the int cast
							// gives -3355648 with alpha 0xff kept.
							long l = Long.parseLong(str_color, 16);
							// The true flag makes Color take the alpha from the top byte instead
							// of treating it as opaque.
							Color c_color = new Color((int)l, true);
							GColoredShape cshape = (GColoredShape)getSymbol();
							cshape.setColor(c_color);
							cshape.setPaintScheme(
									PaintSchemeFactory.createByCode(str_scheme));
						}
					}
				}
			}
		}
		// A missing point is only logged; the alias keeps whatever position it already had.
		if ( !pointExist ) {
			Debug.println("[CompartmentAlias]readDOMTree(), lack of \"point\" tag");
		}
	}

	/**
	 * Reads structure of CompartmentAlias of DOM tree.
	 * @param sbModel this program object model
	 * @param element element of this object of DOM tree
	 * @param model SBML model
	 */
	public void readDOMTree(SBModel sbModel, Element element, Model model) {
		if ( element == null ) {
			Debug.println("[CompartmentAlias]readDOMTree(), element==null");
			return;
		}

		// ID を名前としてセットする
		String id = element.getAttributeNS(null, "id");
		super.setName(id);

		// ID属性を取得する
		String compartmentId = element.getAttributeNS(null, "compartment");

		// その属性ＩＤに対応するコンパートメントをモデルから取得する
		SBase sbase = model.getCompartment(compartmentId);
		if ( sbase == null ) {
			Debug.println("[CompartmentAlias]readDOMTree(), compartment==null"
					+ ", compartmentId=" + compartmentId);
			return;
		}

		// Compartment を 保持する
		Compartment c = (Compartment)sbase;    // 読み取ったCompartment
		setOriginalCompartment(c);	// Alias にセットする

		// Annotation を保持する
		CompartmentAnnotation cExt =
				(CompartmentAnnotation)LibSBMLUtil.getAnnotation(sbModel, c, null);
		if ( cExt != null ) {
			cExt.addReference(this);	// その参照を保持する
		        String name = cExt.getCompartmentName();
		        if ( name.equals("") ) {
		        	// CompartmentName がない場合、Compartment名をセットする
		        	name = c.getName();
		        	if ( name.equals("") ) {
		        		// Compartment名もない場合、ID名をセットする
		        		name = c.getId();
		        	}
		        	cExt.setCompartmentName(name);
		        }
			setCompartmentName(name);
			if ( c.getName().equals("") ) {
				// SBML側名前がない場合にのみセットする
				c.setName(name);
			}
		} else {
			Debug.println("[CompartmentAlias]readDOMTree(), CompartmentAnnotation==null"
					+ ", compartmentId=" + compartmentId);
		}

		// 子を解析する (classなど)
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		boolean pointExist = false;
		for ( int i = 0; i < childsize; i++ ) {
			Node node = childlist.item(i);
			if ( node.getNodeType() == Node.ELEMENT_NODE ) {
				String URI = ((Element)node).getNamespaceURI();
				if ( URI.equals("http://www.sbml.org/2001/ns/celldesigner") ) {
					Element elem = (Element)node;
					String tag = elem.getLocalName();
					if ( tag.equals("class") ) {
						String type = elem.getFirstChild()
								.getNodeValue();	// -> type Code
						SBSymbol symbol = SBFactory.createSymbol(SBFactory.filterSynonym(type));
						if ( symbol != null ) {
							try {
								setSymbol(symbol);
							} catch ( Exception e ) {
								Debug.println("[CompartmentAlias]readDOMTree(),"
										+ e.getMessage());
							}
							CompartmentShapePainting painting =
									new CompartmentShapePainting(
											CompartmentColorScheme.getMembrane(type),
											CompartmentColorScheme.getColor(type),
											CompartmentColorScheme.getScheme(type)
											);
							((CompartmentSymbol)symbol).setCompartmentShapePainting(painting);
						} else {
							Debug.println("[CompartmentAlias]readDOMTree(), createSymbol==null"
									+ ", compartmentId=" + compartmentId
									+ ", type=" + type);
						}
					} else if ( tag.equals("point") ) {
						String str_x = elem.getAttributeNS(null, "x");
						String str_y = elem.getAttributeNS(null, "y");
						double x = 0.0;
						double y = 0.0;
						try {
							x = Double.parseDouble(str_x);
							y = Double.parseDouble(str_y);
							super.setPoint(x, y);
						} catch ( Exception e ) {
							Debug.println("[CompartmentAlias]readDOMTree(), e="
									+ e.getMessage());
							// IGNORE
						}
						pointExist = true;
					} else if ( tag.equals("doubleLine") ) {
						if ( getSymbol() == null ) {
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet."
									+ " compartmentId=" + compartmentId);
						} else {
							String str_thick = elem.getAttributeNS(null, "thickness");
							String str_outer = elem.getAttributeNS(null, "outerWidth");
							String str_inner = elem.getAttributeNS(null, "innerWidth");
							Membrane m = new Membrane(
									Double.parseDouble(str_thick),
									Double.parseDouble(str_outer),
									Double.parseDouble(str_inner)
									);
							((CompartmentSymbol)getSymbol()).setMembrane(m);
						}
					} else if ( tag.equals("paint") ) {
						if ( getSymbol() == null ) {
							Debug.println("[CompartmentAlias]readDOMTree(), Symbol not set yet."
									+ " compartmentId=" + compartmentId);
						} else {
							String str_color = elem.getAttributeNS(null, "color");
							String str_scheme = elem.getAttributeNS(null, "scheme");
							long l = Long.parseLong(str_color, 16);
							Color c_color = new Color((int)l, true);
							GColoredShape cshape = (GColoredShape)getSymbol();
							cshape.setColor(c_color);
							cshape.setPaintScheme(
									PaintSchemeFactory.createByCode(str_scheme));
						}
					}
				}
			}
		}
		if ( !pointExist ) {
			Debug.println("[CompartmentAlias]readDOMTree(), lack of \"point\" tag");
		}
	}
	// registers this alias as the container target of its outside container
	public void buildOutside(GStructure root) {
		GContainer outsideAlias = root.getOutside(this);
		if ( outsideAlias != null ) {
			GStructure.setContainerTarget(outsideAlias, this);
		}
	}

	/**
	 * Writes model annotation to DOM tree with structural data.
	 * @param node parent node in DOM tree
	 */
	public void writeDOMTree(Node node) {
		// Both checks return before any node is added, so a failed write leaves the parent
		// unchanged.
		if ( getOriginalCompartment() == null ) {
			Debug.println("[CompartmentAlias]writeDOMTree(), originalCompartment=null"
					+ ", id=" + super.getName());
			return;
		}
		Point2D.Double point = super.getPoint();
		if ( point == null ) {
			Debug.println("[CompartmentAlias]writeDOMTree(), getPoint()=null"
					+ ", name=" + super.getName());
			return;
		}
		// The prefix comes from ModelAnnotation, while the namespace URI given to createElementNS
		// below is fixed.
		String ns = ModelAnnotation.getOutputNamespace();

		Document doc = node.getOwnerDocument();
		String myId = super.getName();
		String compartmentId = getOriginalCompartment().getId();
		// Without a symbol, an empty class element is written, and readDOMTree then cannot make a
		// symbol from it.
		String type = "";
		if ( symbol != null ) {
			type = symbol.getCode();
		}

		String tag = ns + ":" + "compartmentAlias";
		String typeTag = ns + ":" + "class";
		String point_tag = ns + ":point";

		// create compartmentAlias
		Element e = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", tag);
		node.appendChild(e);
		e.setAttributeNS(null, "id", myId);			// set alias id
		e.setAttributeNS(null, "compartment", compartmentId);

		// Create class of this alias
		Element telem = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", typeTag);
		e.appendChild(telem);
		telem.appendChild(doc.createTextNode(type));

		// Create Geometry point
		Element beelem = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", point_tag);
		e.appendChild(beelem);
		beelem.setAttributeNS(null, "x", Double.toString(point.x));
		beelem.setAttributeNS(null, "y", Double.toString(point.y));

		CompartmentSymbol symbol = (CompartmentSymbol)getSymbol();
		if ( symbol != null ) {
			// The painting is written from the symbol's current painting, so colors changed after
			// loading are saved.
			writePaintingDOMTree(e, symbol.getComparmentShapePainting());
		}
	}

	/**
	 * Appends the compartmentAlias annotation of the alias to the buffer as XML text.
	 * @param buf buffer to append to
	 * @param alias alias to write
	 */
	public static void updateAnnotation(StringBuffer buf, OpenedCompartmentAlias alias) {
		// The same checks as writeDOMTree; when either fails, nothing is added to the buffer.
		if ( alias.getOriginalCompartment() == null ) {
			Debug.println("[CompartmentAlias]writeDOMTree(), originalCompartment=null"
					+ ", id=" + alias.getName());
			return;
		}
		Point2D.Double point = alias.getPoint();
		if ( point == null ) {
			Debug.println("[CompartmentAlias]writeDOMTree(), getPoint()=null"
					+ ", name=" + alias.getName());
			return;
		}
		ModelAnnotation.getOutputNamespace();
		String myId = alias.getName();
		String compartmentId = alias.getOriginalCompartment().getId();
		String type = "";
		if ( alias.getSymbol() != null ) {
			type = alias.getSymbol().getCode();
		}

		// The text form always uses the celldesigner prefix, unlike writeDOMTree, which takes its
		// prefix from ModelAnnotation.
		String tag = "celldesigner:compartmentAlias";
		String typeTag = "celldesigner:class";
		String point_tag = "celldesigner:point";

		// create compartmentAlias
		buf.append("<" + tag + " id=\"" + myId + "\" compartment=\"" + compartmentId + "\">\n");

		// Create class of this alias
		buf.append("<" + typeTag + ">" + type + "</" + typeTag + ">\n");

		// Create Geometry point
		buf.append("<" + point_tag + " x=\"" + point.x + "\" y=\"" + point.y + "\"/>\n");

		CompartmentSymbol symbol = (CompartmentSymbol)alias.getSymbol();
		if ( symbol != null ) {
			writePaintingDOMTree(buf, symbol.getComparmentShapePainting());
		}
		// The closing tag comes after the painting elements, so doubleLine and paint sit inside
		// the alias element, as readDOMTree expects.
		buf.append("</" + tag + ">\n");
	}

	private static void writePaintingDOMTree(StringBuffer buf, CompartmentShapePainting painting) {
		Membrane m = painting.getMembrane();
		String tag = "celldesigner:doubleLine";
		buf.append("<" + tag + " thickness=\""
		                     + m.getThickness() + "\" outerWidth=\""
		                     + m.getOuterLineWidth() + "\" innerWidth=\""
		                     + m.getInnerLineWidth() + "\"/>\n");
		String tag2 = "celldesigner:paint";
		// Integer.toHexString writes the ARGB value as unsigned hex, such as "ffcccc00", which
		// readDOMTree reads back through Long.parseLong.
		buf.append("<" + tag2
				+ " color=\"" + Integer.toHexString(painting.getColor().getRGB())
				+ "\" scheme=\"" + painting.getPaintScheme().getCode() + "\"/>\n");
	}

	private void writePaintingDOMTree(Node node, CompartmentShapePainting painting) {
		String ns = ModelAnnotation.getOutputNamespace();
		Document doc = node.getOwnerDocument();
		// The painting elements take the parent's namespace URI, which for a compartmentAlias
		// element made by writeDOMTree is the celldesigner namespace.
		String URI = node.getNamespaceURI();
		String tag = ns + ":" + "doubleLine";
		Element lelem = doc.createElementNS(URI, tag);
		// doubleLine is added before paint, the order the text form also uses.
		node.appendChild(lelem);
		Membrane m = painting.getMembrane();
		lelem.setAttributeNS(null, "thickness", Double.toString(m.getThickness()));
		lelem.setAttributeNS(null, "outerWidth", Double.toString(m.getOuterLineWidth()));
		lelem.setAttributeNS(null, "innerWidth", Double.toString(m.getInnerLineWidth()));
		String tag2 = ns + ":" + "paint";
		Element pelem = doc.createElementNS(URI, tag2);
		node.appendChild(pelem);
		pelem.setAttributeNS(null, "color",
				Integer.toHexString(painting.getColor().getRGB()));
		pelem.setAttributeNS(null, "scheme", painting.getPaintScheme().getCode());
	}

	public boolean popupAvailable() {
		// This alias always offers a popup menu.
		return true;
	}

	public void showPopup(MouseEvent event, double x, double y, GStructure root) {
		// One shared menu instance is shown at the mouse position within the component that got
		// the event.
		CompartmentAliasPopupMenu popup = CompartmentAliasPopupMenu.getInstance();
		popup.show(event.getComponent(), event.getX(), event.getY());
	}
}
