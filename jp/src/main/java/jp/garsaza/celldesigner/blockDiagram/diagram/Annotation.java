/*
 * Keeps one XML block diagram per protein and moves it between three forms: DOM elements read from
 * a model annotation, DOM documents built from a live canvas, and text written back into an
 * annotation. readDOMTree copies each blockDiagram element into its own document in docMapBySBase.
 * createTemporaryDOMTree rebuilds that document from the canvas's view controllers, numbering
 * residues, sites, operators and links so that internal links can point at them by id.
 * writeDOMTree imports the stored documents under a new list element, while updateAnnotation
 * parses each one into a BlockDiagramInfo and prints it as text. The inner Info classes are
 * snapshots parsed from one element each, with fixed defaults for missing or unparsable
 * attributes.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.co.bridelio.star.gui.gef.ViewControllerImpl;
import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.NameModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.blockDiagram.table.ModifierTableValue;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinActivity;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinState;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinWrapper;
import jp.garsaza.celldesigner.blockDiagram.table.ResidueState;
import jp.garsaza.celldesigner.blockDiagram.table.TableValues;
import jp.garsaza.celldesigner.sbmlExtension.BlockDiagramAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Protein;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every document stored here has a blockDiagram root element, whether it was copied from a read
 * annotation or built from a canvas, so the writers and BlockDiagramInfo can treat both kinds the
 * same way.
 */
public class Annotation extends BlockDiagramAnnotation {
	/**
	 * Maps the key "protein:" plus the protein id to a Document whose root is that protein's
	 * blockDiagram element. Being a TreeMap, it holds at most one diagram per key and iterates in
	 * sorted key order.
	 */
	private TreeMap docMapBySBase = new TreeMap();

	/**
	 * Qualified-name prefix for every element this class creates, made of the output namespace of
	 * ModelAnnotation plus a colon. For example, "canvas" becomes the prefix, a colon, then
	 * "canvas".
	 */
	private static final String ns = ModelAnnotation.getOutputNamespace() + ":";
	/**
	 * Namespace URI that every reader compares with getNamespaceURI(); elements in any other
	 * namespace are skipped at each level of parsing.
	 */
	private static final String uri = "http://www.sbml.org/2001/ns/celldesigner";

	// tag
	private static final String TAG_LISTOFBLOCKDIAGRAMS = "listOfBlockDiagrams";
	/**
	 * Element local names, shared by the DOM builders, the text writer and the Info parsers, so a
	 * rename must be made in one place only to keep the read and write sides in step.
	 */
	private static final String TAG_BLOCKDIAGRAM = "blockDiagram";
	private static final String TAG_CANVAS = "canvas";
	private static final String TAG_BLOCK = "block";
	private static final String TAG_HALO = "halo";
	private static final String TAG_LISTOFRESIDUES = "listOfResiduesInBlockDiagram";
	private static final String TAG_RESIDUE = "residueInBlockDiagram";
	private static final String TAG_LISTOFEXTNAMESFORRESIDUE = "listOfExternalNamesForResidue";
	private static final String TAG_EXTNAMEFORRESIDUE = "externalNameForResidue";
	private static final String TAG_LISTOFEXTCONNECTIONS = "listOfExternalConnectionsInBlockDiagram";
	private static final String TAG_EXTCONNECTION = "externalConnectionInBlockDiagram";
	
	private static final String TAG_LISTOFBINDINGSITES = "listOfBindingSitesInBlockDiagram";
	private static final String TAG_BINDINGSITE = "bindingSiteInBlockDiagram";
	private static final String TAG_LISTOFEFFECTSITES = "listOfEffectSitesInBlockDiagram";
	private static final String TAG_EFFECTSITE = "effectSiteInBlockDiagram";
	private static final String TAG_LISTOFOPERATORS = "listOfInternalOperatorsInBlockDiagram";
	private static final String TAG_OPERATOR = "internalOperatorInBlockDiagram";
	private static final String TAG_OPERATORVALUE = "internalOperatorValueInBlockDiagram";
	private static final String TAG_EFFECT = "effectInBlockDiagram";
	private static final String TAG_EFFECTTARGET = "effectTargetInBlockDiagram";

	private static final String TAG_DEGRADED = "degradedInBlockDiagram";
	private static final String TAG_DEGRADEDSHAPE = "degradedShapeInBlockDiagram";
	
	private static final String TAG_LISTOFINTERNALLINKS = "listOfInternalLinksInBlockDiagram";
	private static final String TAG_INTERNALLINK = "internalLinkInBlockDiagram";
	private static final String TAG_STARTPOINT = "startingPointInBlockDiagram";
	private static final String TAG_ENDPOINT = "endPointInBlockDiagram";

	// ATTR
	private static final String ATTR_IDREF_PROTEIN = "protein";
	/**
	 * Attribute names for geometry. Integer sizes and positions are written with Integer.toString,
	 * and anchor offsets with Double.toString, e.g. "0.0".
	 */
	private static final String ATTR_X = "x";
	private static final String ATTR_Y = "y";
	private static final String ATTR_WIDTH = "width";
	private static final String ATTR_HEIGHT = "height";
	private static final String ATTR_NAMEOFFSETX = "nameOffsetX";
	private static final String ATTR_NAMEOFFSETY = "nameOffsetY";
	private static final String ATTR_OFFSETX = "offsetX";
	private static final String ATTR_OFFSETY = "offsetY";
	
	/**
	 * Attributes that let a link point name its target. A point carries exactly one of them, and
	 * its value is the per-list id string given out while the document was built.
	 */
	private static final String ATTR_IDREF_RESIDUE = "residue";
	private static final String ATTR_IDREF_BINDINGSITE = "bindingSite";
	private static final String ATTR_IDREF_EFFECTSITE = "effectSite";
	private static final String ATTR_IDREF_OPERATOR = "operator";
	private static final String ATTR_IDREF_LINK = "link";
	private static final String ATTR_IDREF_DEGRADE = "degrade";
	
	private static final String ATTR_NAME = "name";
	private static final String ATTR_IDREF_SPECIES = "species";
	private static final String ATTR_IDREF_REACTION = "reaction";
	private static final String ATTR_ID = "id";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_SUBTYPE = "subType";
	private static final String ATTR_VALUE = "value";

	/**
	 * Written as "true" on DOM connections only when the link is predefined. The text writer emits
	 * it on every connection, and the reader treats an absent value as false.
	 */
	private static final String ATTR_PREDEFINED = "predefined";
	
	// key
	private static String KEYPREFIX_PROTEIN = "protein:";

	/**
	 * @param node
	 */
	public void writeDOMTree(Node node) {
		// The new list element is attached to the given node before any diagram is added, so an
		// empty map still produces an empty listOfBlockDiagrams element.
		Document doc = node.getOwnerDocument();
		Element listElement = doc.createElementNS(uri, ns + TAG_LISTOFBLOCKDIAGRAMS);
		node.appendChild(listElement);
		// Iteration follows TreeMap key order, which is lexicographic on "protein:<id>". For
		// example, "protein:P10" is written before "protein:P2".
		Iterator it = docMapBySBase.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Document blockDiagramDoc = (Document)docMapBySBase.get(key);
			Element blockDiagramRoot = blockDiagramDoc.getDocumentElement();
			// A deep import copies each stored root into the target document, because a node
			// cannot be appended across documents. The stored documents stay in the map for the
			// next write.
			listElement.appendChild(doc.importNode(blockDiagramRoot, true));
		}
	}

	/**
	 * Prints the diagrams as annotation text instead of DOM. For each species in listOfProtein
	 * that has a stored document, it parses that document into a BlockDiagramInfo and writes
	 * canvas, block, halo and then each list. Empty lists are written as empty self-closing
	 * elements so the reader still finds them. The element prefix here is the literal
	 * "celldesigner", not ns.
	 */
	public static void updateAnnotation(StringBuffer buf, Annotation blockDiagramAnnotation, ListOf listOfProtein) {
		buf.append("<celldesigner:listOfBlockDiagrams>\n");
		// Output order follows listOfProtein, not the map's key order, so only proteins still in
		// that list have their diagrams written.
		for (int i = 0; i < listOfProtein.size(); i++) {
			Species sp = (Species)listOfProtein.get(i);
			String key = KEYPREFIX_PROTEIN + sp.getId();
			Document doc = (Document)blockDiagramAnnotation.docMapBySBase.get(key);
			// A protein without a stored diagram is skipped entirely, so the list element may end
			// up empty.
			if (doc == null) {
				continue;
			}
			// Inner-class instantiation qualified with the given annotation, so the parser belongs
			// to that instance rather than to a static context.
			BlockDiagramInfo bdi = blockDiagramAnnotation.new BlockDiagramInfo(doc);
			
			buf.append(	"<celldesigner:blockDiagram protein=\"" + sp.getId() + "\">\n");
				// Canvas, block and halo values come from the parsed document. Any attribute that
				// was missing or bad there is printed with the BlockDiagramInfo default, e.g.
				// canvas width 300.
				buf.append(	"<celldesigner:canvas height=\""+ bdi.getCanvasHeight()+"\" " + 
								ATTR_WIDTH + "=\""+ bdi.getCanvasWidth() + "\"/>\n");
				buf.append(	"<celldesigner:block height=\""+ bdi.getBlockHeight() + "\" " + 
								ATTR_NAMEOFFSETX + "=\"" + bdi.getBlockNameOffsetX() + "\" " + 
								ATTR_NAMEOFFSETY + "=\"" + bdi.getBlockNameOffsetY() + "\" " + 
								ATTR_WIDTH + "=\"" + bdi.getBlockWidth() + "\" " + 
								ATTR_X + "=\"" + bdi.getBlockX() + "\" " + 
								ATTR_Y + "=\"" + bdi.getBlockY() + "\"/>\n");
				buf.append(	"<celldesigner:halo height=\"" + bdi.getHaloHeight() + "\" " + 
								ATTR_WIDTH + "=\"" + bdi.getHaloWidth() + "\" " + 
								ATTR_X + "=\"" + bdi.getHaloX() + "\" " + 
								ATTR_Y + "=\"" + bdi.getHaloY() + "\"/>\n");
				
				// Each residue opens with its id, and offsetX and type are written for every
				// residue.
				if (bdi.getResidueInfoList().size() > 0) {
					buf.append("<celldesigner:listOfResiduesInBlockDiagram>\n");								
					for (int k = 0; k < bdi.getResidueInfoList().size(); k++) {
						ResidueInfo ri = (ResidueInfo)bdi.getResidueInfoList().get(k);
						buf.append("<celldesigner:residueInBlockDiagram id=\"" + ri.id + "\" ");
						// A name, together with its two name offsets, is written only when it is
						// non-empty. An unnamed residue therefore loses its name offsets, and they
						// read back as the 0.0 defaults.
						if (ri.name != null && !ri.name.equals("")) {
							buf.append("name=\"" + StringTool.toEscape(ri.name) + "\" " +
								ATTR_NAMEOFFSETX + "=\"" + ri.nameOffsetX + "\" " + 
								ATTR_NAMEOFFSETY + "=\"" + ri.nameOffsetY + "\" ");
						}
						buf.append(ATTR_OFFSETX + "=\"" + ri.offsetX + "\" ");
						// The residue idref is optional; when it is absent,
						// ResidueInfo.getResidueId() returns null after reading back.
						if (ri.residueId != null && !ri.residueId.equals("")) {
							buf.append(ATTR_IDREF_RESIDUE + "=\"" + ri.residueId + "\" ");
						}
						buf.append(ATTR_TYPE + "=\"" + ri.type + "\"/>\n");
					}
					buf.append("</celldesigner:listOfResiduesInBlockDiagram>\n");
				} else {
					buf.append(	"<celldesigner:listOfResiduesInBlockDiagram/>\n");
				}

				// External names are written as open elements, because each may hold a nested list
				// of connections, and each element is closed explicitly after that list.
				if (bdi.getExternalNameInfoList().size() > 0) {
					buf.append(	"<celldesigner:listOfExternalNamesForResidue>\n");
					for (int k = 0; k < bdi.getExternalNameInfoList().size(); k++) {
						ExternalNameInfo xn = (ExternalNameInfo)bdi.getExternalNameInfoList().get(k);
						buf.append("<celldesigner:externalNameForResidue id=\"" + xn.id + "\" ");
						if (xn.name != null && !xn.name.equals("")) {
							buf.append("name=\"" + StringTool.toEscape(xn.name) + "\" " + 
										ATTR_NAMEOFFSETX + "=\"" + xn.nameOffsetX + "\" " +
										ATTR_NAMEOFFSETY + "=\"" + xn.nameOffsetY + "\" ");
						}
						buf.append(ATTR_OFFSETY + "=\"" + xn.offsetY + "\" ");

						// The protein attribute carries the id that the builder took from the
						// modifier table value, and it is dropped when null or empty.
						if (xn.proteinForMtv != null && !xn.proteinForMtv.equals("")) {
							buf.append(ATTR_IDREF_PROTEIN + "=\"" + xn.proteinForMtv + "\" ");
						}
						
						buf.append(">\n");

						// The connection list element is left out entirely when there are no
						// connections, which ExternalNameInfo reads as an empty list.
						if (xn.connectionList.size() > 0) {
							buf.append("<celldesigner:listOfExternalConnectionsInBlockDiagram>\n");

							for (int j = 0; j < xn.connectionList.size(); j++) {
								ExternalConnectionInfo xc = (ExternalConnectionInfo)xn.connectionList.get(j);
								// The type int is turned back into its string form through
								// ExternalCircleModel, reversing the conversion done in
								// ExternalConnectionInfo. The predefined flag is printed as "true"
								// or "false".
								buf.append("<celldesigner:externalConnectionInBlockDiagram " + 
												ATTR_PREDEFINED + "=\"" + xc.predefined + "\" " + 
												ATTR_IDREF_RESIDUE + "=\"" + xc.residueIdrefInDOM + "\" " +
												ATTR_TYPE + " =\"" + ExternalCircleModel.getTypeFromInt(xc.type) + "\"/>\n");
							}
							buf.append("</celldesigner:listOfExternalConnectionsInBlockDiagram>\n");
						}

						buf.append("</celldesigner:externalNameForResidue>\n");
					}
					buf.append(	"</celldesigner:listOfExternalNamesForResidue>\n");
				} else {
					buf.append(	"<celldesigner:listOfExternalNamesForResidue/>\n");
				}

				// Binding sites are single self-closing elements. Only offsetY is written as a
				// position, and the protein reference is added when set.
				if (bdi.getBindingSiteInfoList().size() > 0) {
					buf.append(	"<celldesigner:listOfBindingSitesInBlockDiagram>\n");

					for (int k = 0; k < bdi.getBindingSiteInfoList().size(); k++) {
						BindingSiteInfo bs = (BindingSiteInfo)bdi.getBindingSiteInfoList().get(k);
						buf.append("<celldesigner:bindingSiteInBlockDiagram id=\"" + bs.id + "\" ");
						if (bs.name != null && !bs.name.equals("")) {
							buf.append(	"name=\"" + StringTool.toEscape(bs.name) + "\" " + 
											ATTR_NAMEOFFSETX + "=\"" + bs.nameOffsetX + "\" " +
											ATTR_NAMEOFFSETY + "=\"" + bs.nameOffsetY + "\" ");
						}
						buf.append(ATTR_OFFSETY + "=\"" + bs.offsetY + "\" ");
						if (bs.proteinId != null && !bs.proteinId.equals("")) {
							buf.append(ATTR_IDREF_PROTEIN + "=\"" + bs.proteinId
											+ "\" ");
						}
						buf.append("/>\n");
					}

					buf.append(	"</celldesigner:listOfBindingSitesInBlockDiagram>\n");
					
				} else {
					buf.append(	"<celldesigner:listOfBindingSitesInBlockDiagram/>\n");					
				}

				// Effect sites are open elements that may contain effect children. Species and
				// reaction references are each written only when non-empty.
				if (bdi.getEffectSiteInfoList().size() > 0) {
					buf.append(	"<celldesigner:listOfEffectSitesInBlockDiagram>\n");
					for (int k = 0; k < bdi.getEffectSiteInfoList().size(); k++) {
						EffectSiteInfo fs = (EffectSiteInfo)bdi.getEffectSiteInfoList().get(k);
						buf.append("<celldesigner:effectSiteInBlockDiagram id=\"" + fs.id + "\" ");
						if (fs.name != null && !fs.name.equals("")) {
							buf.append("name=\"" + StringTool.toEscape(fs.name) + "\" " + 
											ATTR_NAMEOFFSETX + "=\"" + fs.nameOffsetX + "\" " +
											ATTR_NAMEOFFSETY + "=\"" + fs.nameOffsetY + "\" ");
						}
						buf.append(ATTR_OFFSETX + "=\"" + fs.offsetX + "\" " + 
										ATTR_OFFSETY + "=\"" + fs.offsetY + "\" ");
						// The reaction and species references are checked one at a time, so either
						// can be present without the other.
						if (fs.reactionId != null && !fs.reactionId.equals("")) {
							buf.append(ATTR_IDREF_REACTION + "=\"" + fs.reactionId + "\" ");
						}
						if (fs.speciesId != null && !fs.speciesId.equals("")) {
							buf.append(ATTR_IDREF_SPECIES + "=\"" + fs.speciesId + "\" ");
						}

						buf.append(">\n");

						// Each effect lists its target proteins as child elements. An effect with
						// no targets is still written, as an empty open and close pair.
						if (fs.effectList.size() > 0) {
							for (int j = 0; j < fs.effectList.size(); j++) {
								EffectInfo ef = (EffectInfo)fs.effectList.get(j);
								buf.append("<celldesigner:effectInBlockDiagram "
												+ ATTR_TYPE + "=\""
												+ ef.getType() + "\">\n");

								// target
								if (ef.targetList.size() > 0) {
									for (int m = 0; m < ef.targetList.size(); m++) {
										EffectTargetInfo et = (EffectTargetInfo)ef.targetList.get(m);
										buf.append("<celldesigner:effectTargetInBlockDiagram "
														+ ATTR_IDREF_PROTEIN
														+ "=\"" + et.id
														+ "\"/>\n");
									}
								}
								
								buf.append(	"</celldesigner:effectInBlockDiagram>\n");
							}
						}
						buf.append("</celldesigner:effectSiteInBlockDiagram>\n");
					}
					
					buf.
					append("</celldesigner:listOfEffectSitesInBlockDiagram>\n");								
				} else {
					buf.append(	"<celldesigner:listOfEffectSitesInBlockDiagram/>\n");
				}

				// The degraded element appears only when the parsed document had one. Its id is
				// the fixed "0" that link points use to refer to the single degrade triangle.
				if (bdi.hasDegraded()) {
					buf.append("<celldesigner:degradedInBlockDiagram id=\"0\" " + ATTR_OFFSETY + "=\"" + bdi.getDegradedOffsetY() + "\">\n");
					buf.append("<celldesigner:degradedShapeInBlockDiagram " + ATTR_WIDTH + "=\"" + bdi.getDegradedShapeWidth() + "\" " +
									ATTR_HEIGHT + "=\"" + bdi.getDegradedShapeHeight() + "\" " +
									ATTR_OFFSETX + "=\"" + bdi.getDegradedShapeOffsetX() + "\" " +
									ATTR_OFFSETY + "=\"" + bdi.getDegradedShapeOffsetY() + "\"/>\n");
					buf.append("</celldesigner:degradedInBlockDiagram>\n");
				}

				
				// Operator type and sub type are ints in OperatorInfo and are turned back into
				// strings through OperatorModel and OperatorThresholdModel.
				if (bdi.getOperatorInfoList().size() > 0) {
					buf.append(	"<celldesigner:listOfInternalOperatorsInBlockDiagram>\n");

					for (int k = 0; k < bdi.getOperatorInfoList().size(); k++) {
						OperatorInfo io = (OperatorInfo)bdi.getOperatorInfoList().get(k);
						buf.append("<celldesigner:internalOperatorInBlockDiagram id=\"" + io.id + "\" ");
						buf.append(ATTR_OFFSETX + "=\"" + io.offsetX + "\" " + ATTR_OFFSETY + "=\"" +io.offsetY + "\" ");
						buf.append(ATTR_TYPE + "=\"" + OperatorModel.getTypeFromInt(io.type) + "\" ");
						// only the threshold operator carries a relational sub type
						if (io.type == OperatorModel.OPERATOR_THRESHOLD) {
							buf.append(ATTR_SUBTYPE + "=\"" + OperatorThresholdModel.getRelationalOperatorTypeString(io.subType) + "\" ");
						}
						// An operator with a non-empty value becomes an open element with one
						// value child. Without a value, the same opening tag is closed in place
						// with "/>".
						if (io.value != null && !io.value.equals("")) {
							buf.append(">\n<celldesigner:internalOperatorValueInBlockDiagram " + ATTR_VALUE + "=\"" + io.value + "\" "
											+ ATTR_OFFSETX + "=\"" + io.valueOffsetX + "\" " + ATTR_OFFSETY + "=\"" + io.valueOffsetY + "\"/>\n");
							buf.append("</celldesigner:internalOperatorInBlockDiagram>\n");
						} else {
							buf.append("/>\n");
						}
					}
					buf.append("</celldesigner:listOfInternalOperatorsInBlockDiagram>\n");					
				} else {
					buf.append(	"<celldesigner:listOfInternalOperatorsInBlockDiagram/>\n");
				}

				
				// Links are written with the ids they had in the parsed document, and each point
				// names its target through the attribute that getIdrefAttrName chooses.
				if (bdi.getInternalLinkInfoList().size() > 0) {
					buf.append(	"<celldesigner:listOfInternalLinksInBlockDiagram>\n");

					for (int k = 0; k < bdi.getInternalLinkInfoList().size(); k++) {
						InternalLinkInfo link = (InternalLinkInfo)bdi.getInternalLinkInfoList().get(k);
						buf.append("<celldesigner:internalLinkInBlockDiagram id=\"" + link.id + "\" ");
						buf.append("type=\"" + InternalLinkModel.getTypeFromInt(link.type) + "\">\n");

						// start point
						if (link.start != null) {
							// A missing start or end point in the source is simply not written, so
							// a link may be printed with fewer than two points.
							buf.append(	"<celldesigner:startingPointInBlockDiagram " + getIdrefAttrName(link.start.target) + "=\"" + link.start.idref + "\" " + 
											ATTR_OFFSETX + "=\"" + link.start.offsetX + "\" " +
											ATTR_OFFSETY + "=\"" + link.start.offsetY + "\"/>\n");
						}

						// end point
						if (link.end != null) {
							// The end point uses the same attribute mapping as the start point, so
							// a link can end on a different kind of shape than it starts on.
							buf.append(	"<celldesigner:endPointInBlockDiagram " + getIdrefAttrName(link.end.target) + "=\"" + link.end.idref + "\" " +
											ATTR_OFFSETX + "=\"" + link.end.offsetX + "\" " +
											ATTR_OFFSETY + "=\"" + link.end.offsetY + "\"/>\n");
						}
						buf.append("</celldesigner:internalLinkInBlockDiagram>\n");
					}
					
					buf.append(	"</celldesigner:listOfInternalLinksInBlockDiagram>\n");
				} else {
					buf.append(	"<celldesigner:listOfInternalLinksInBlockDiagram/>\n");

				}

				
				buf.append(	"</celldesigner:blockDiagram>\n");
	}
		// The outer list element is closed after all proteins, and it is written even when no
		// protein had a diagram.
		buf.append("</celldesigner:listOfBlockDiagrams>\n");		
}


	/**
	 * The attribute that names what a link point is attached to, as LinkPointInfo reads it.
	 */
	private static String getIdrefAttrName(Class target) {
		// Compares Class identity in the same order that LinkPointInfo checks attributes: residue,
		// binding site, effect site, operator, link, then degrade.
		if (target == ResidueModel.class) return ATTR_IDREF_RESIDUE;
		if (target == BindingSiteModel.class) return ATTR_IDREF_BINDINGSITE;
		if (target == EffectSiteModel.class) return ATTR_IDREF_EFFECTSITE;
		if (target == OperatorModel.class) return ATTR_IDREF_OPERATOR;
		if (target == InternalLinkModel.class) return ATTR_IDREF_LINK;
		// Any other class, null included, maps to the degrade attribute.
		return ATTR_IDREF_DEGRADE;
	}
	
	/**
	 * 
	 * @param childlist DOMのルート(ModelのAnnotationの下をさし示すこと）
	 */
	public void readDOMTree(NodeList childlist) {
		// Clearing first means each call replaces every stored diagram, and a null list leaves the
		// map empty.
		docMapBySBase.clear();
		if (childlist == null) {
			return;
		}
		int childsize = childlist.getLength();
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			// <celldesigner:listOfBlockDiagrams>
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Only direct children in this class's namespace are examined, and only those
				// named listOfBlockDiagrams are descended into.
				if (uri.equals(node.getNamespaceURI()) == false) {
					continue;
				}
				Element elem = (Element)node;
				String tag = elem.getLocalName();
				if (tag.equals(TAG_LISTOFBLOCKDIAGRAMS) == false) {
					continue;
				}
				NodeList diagramList = elem.getChildNodes();
				int diagramSize = diagramList.getLength();
				// Within each list, only blockDiagram children are stored; text nodes and other
				// elements are ignored. Several list elements are all read into the same map.
				for (int j = 0; j < diagramSize; j++) {
					Node diagramNode = diagramList.item(j);
					if (diagramNode.getNodeType() == Node.ELEMENT_NODE) {
						if (uri.equals(diagramNode.getNamespaceURI()) == false) {
							continue;
						}
						// <celldesigner:blockDiagram>
						Element diagramElem = (Element)diagramNode;
						String diagramTag = diagramElem.getLocalName();
						if (diagramTag.equals(TAG_BLOCKDIAGRAM)) {
							readDOMTreeOfBlockDiagram(diagramElem);
						}
					}
				}
			}
		}
	}

	private void readDOMTreeOfBlockDiagram(Element elem) {
		// <celldesigner:blockDiagram protein=...>
		Attr attr = elem.getAttributeNode(ATTR_IDREF_PROTEIN);
		// A diagram without a protein attribute has no key and is dropped.
		if (attr == null) {
			return;
		}
		String id = attr.getValue();
		String key = KEYPREFIX_PROTEIN + id;

		// The element is deep-copied into a fresh document, so the stored tree does not depend on
		// the source document. A second diagram for the same protein replaces the first.
		Document doc = createEmptyDocument();
		doc.appendChild(doc.importNode(elem, true));
		docMapBySBase.put(key, doc);

	}

	/**
	 * Builds the diagram from the canvas and stores it under the protein's key, replacing any
	 * earlier diagram. SBase values other than Protein are rejected.
	 */
	public void createTemporaryDOMTree(TableValues values, CanvasVC canvasvc) {
		SBase sb = values.getSBase();
		String key = null;
		if (sb instanceof Protein) {
			key = KEYPREFIX_PROTEIN + ((Protein)sb).getId();
		} else {
			// Thrown before anything is built, so the map is left unchanged for unsupported input.
			throw new IllegalArgumentException(
				"unsupported sbase for createTemporaryDOMTree");
		}
		
		Document doc = setupTemporaryDocument(values, canvasvc);
		docMapBySBase.put(key, doc);
	}

	public BlockDiagramInfo createTemporaryBDInfo(TableValues values, CanvasVC canvasvc) {
		// Builds the same document as createTemporaryDOMTree but stores nothing, which gives
		// callers a parsed view of the canvas without changing saved state.
		Document doc = setupTemporaryDocument(values, canvasvc);
		return new BlockDiagramInfo(doc);
	}
	
	private Document createEmptyDocument() {
		try {
			DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed because the readers match elements with
			// getNamespaceURI() and getLocalName().
			docfactory.setNamespaceAware(true);
			DocumentBuilder builder = docfactory.newDocumentBuilder();
			return builder.newDocument();
		} catch (ParserConfigurationException e) {
			// On a configuration failure the stack trace is printed and null is returned, so
			// callers that append to the result would fail there.
			e.printStackTrace();
		}

		return null;
		
	}
	
	private Document setupTemporaryDocument(TableValues values, CanvasVC canvasvc) {
		// Writes the canvas size, block and halo first, then the lists. The order matters, because
		// external names need the residue id map and internal links need every id map built before
		// them.
		Document doc = createEmptyDocument();
		// <celldesigner:blockDiagram>
		Element root = doc.createElementNS(uri, ns + TAG_BLOCKDIAGRAM);
		doc.appendChild(root);
		SBase sb = values.getSBase();
		if (sb instanceof Protein) {
			root.setAttributeNS(uri, ATTR_IDREF_PROTEIN, ((Protein)sb).getId());
		}

		/*
		 *  <celldesigner:canvas height="100" width="100"/>
		 */
		
		JComponent jc = canvasvc.getGuiComponent();
		// The canvas element records the Swing component's current bounds, width then height, in
		// pixels.
		Rectangle r = jc.getBounds();
		Element canvasElem = doc.createElementNS(uri, ns + TAG_CANVAS);
		root.appendChild(canvasElem);
		canvasElem.setAttributeNS(uri, ATTR_WIDTH, Integer.toString(r.width));
		canvasElem.setAttributeNS(uri, ATTR_HEIGHT, Integer.toString(r.height));


		
		/*
		 *   <celldesigner:block height="71" nameOffsetX="0.0" nameOffsetY="0.0" width="119" x="332" y="296"/>
		 */
		BlockModel bm = (BlockModel)canvasvc.getBlockvc().getModel();
		// The block records its x, y, width and height plus the offsets of its name label, taken
		// from anchor 0 of the name model.
		BlockNameModel namem = bm.getBlockNameModel();
		Element blockElem = doc.createElementNS(uri, ns + TAG_BLOCK);
		root.appendChild(blockElem);
		appendAttrXY(blockElem, bm);
		appendAttrWH(blockElem, bm);
		appendAttrNameOffset(blockElem, namem);

		/*
		 *                <celldesigner:halo height="158" width="284" x="297" y="260"/>
		 */
		HaloModel hm = (HaloModel)canvasvc.getHalovc().getModel();
		Element haloElem = doc.createElementNS(uri, ns + TAG_HALO);
		root.appendChild(haloElem);
		appendAttrXY(haloElem, hm);
		appendAttrWH(haloElem, hm);

		// Each list builder returns a map from model to its id string, for example the first
		// residue maps to "0" and the second to "1", so that later elements can refer to them.
		Map residueIdMapByResidue = setupTemporaryDocumentResidues(canvasvc, doc, root);
		
		setupTemporaryDocumentExtNamesForResidue(canvasvc, doc, root, residueIdMapByResidue);
		
		Map bindingSiteIdMapByBindingSite = setupTemporaryDocumentBindingSites(canvasvc, doc, root);

		Map effectSiteIdMapByEffectSite = setupTemporaryDocumentEffectSites(canvasvc, doc, root);

		setupTemporaryDocumentDegrade(canvasvc, doc, root);
		
		Map operatorIdMapByOperator = setupTemporaryDocumentOperators(canvasvc, doc, root);

		// Runs last because a link point may refer to a residue, binding site, effect site or
		// operator through the maps built above.
		setupTemporaryDocumentInternalLinks(canvasvc, doc, root,
			residueIdMapByResidue, bindingSiteIdMapByBindingSite,
			effectSiteIdMapByEffectSite, operatorIdMapByOperator);
		
		return doc;
	}

	private Map setupTemporaryDocumentInternalLinks(CanvasVC canvasvc, Document doc, Element root, Map residueIdMapByResidue, Map bindingSiteIdMapByBindingSite, Map effectSiteIdMapByEffectSite, Map operatorIdMapByOperator) {
		// Maps each link model to its id string, so that a link whose endpoint is another link can
		// name it.
		TreeMap map = new TreeMap();
		Element e = doc.createElementNS(uri, ns + TAG_LISTOFINTERNALLINKS);
		root.appendChild(e);

		/*
		 *  まずfieldにIdをつけておく。
		 */
		int id = 0;
		// First pass: ids are given to all links before any is written, so a link may refer to a
		// link that comes later in iteration order. For example, link "0" can end on link "1".
		java.util.Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			jp.co.bridelio.star.gui.gef.ViewControllerImpl vc =
				(jp.co.bridelio.star.gui.gef.ViewControllerImpl) it.next();
			if (vc instanceof InternalLinkVC) {
				InternalLinkModel linkm = (InternalLinkModel)vc.getModel();
				map.put(linkm, Integer.toString(id++));
			}
		}

		// The id restarts at 0 and the second pass walks the same iterator order, so each written
		// id matches the one stored in the map during the first pass.
		id = 0;
		// 次におもむろにinternalLinkを書く。
		Iterator secondIt = canvasvc.getSubsIterator();
		while (secondIt.hasNext()) {
			jp.co.bridelio.star.gui.gef.ViewControllerImpl vc =
				(jp.co.bridelio.star.gui.gef.ViewControllerImpl) secondIt.next();
			if (vc instanceof InternalLinkVC) {
				InternalLinkModel linkm = (InternalLinkModel)vc.getModel();
				Element linkElem = doc.createElementNS(uri, ns + TAG_INTERNALLINK);
				e.appendChild(linkElem);
				appendAttrId(linkElem, id);
				// The link type comes from the model's string form, which InternalLinkInfo later
				// converts back to an int.
				linkElem.setAttributeNS(uri, ATTR_TYPE, linkm.getTypeString());

				Element startElem = doc.createElementNS(uri, ns + TAG_STARTPOINT);
				linkElem.appendChild(startElem);
				// Index 0 of the shape and anchor is the start point; the end point below uses
				// index 1.
				saveAboutLinkedPoint(startElem, linkm.getShapeOf(0), linkm.getAnchorOf(0), residueIdMapByResidue, bindingSiteIdMapByBindingSite, effectSiteIdMapByEffectSite, operatorIdMapByOperator, map);
				Element endElem = doc.createElementNS(uri, ns + TAG_ENDPOINT);
				linkElem.appendChild(endElem);
				saveAboutLinkedPoint(endElem, linkm.getShapeOf(1), linkm.getAnchorOf(1), residueIdMapByResidue, bindingSiteIdMapByBindingSite, effectSiteIdMapByEffectSite, operatorIdMapByOperator, map);
				id++;
			}
		}
		return map;
	}

	private void saveAboutLinkedPoint(Element elem, ShapeModelImpl shape, AnchorImpl anchor, Map residueIdMapByResidue, Map bindingSiteIdMapByBindingSite, Map effectSiteIdMapByEffectSite, Map operatorIdMapByOperator, Map linkIdMapByLink) {
		// Picks the idref attribute from the runtime class of the linked shape and looks up its id
		// in the matching map. The degrade triangle always uses "0", in line with the fixed id of
		// the degraded element.
		if (shape instanceof ResidueModel) {
			String id = (String)residueIdMapByResidue.get(shape);
			elem.setAttributeNS(uri, ATTR_IDREF_RESIDUE, id);
		} else if (shape instanceof BindingSiteModel) {
			String id = (String)bindingSiteIdMapByBindingSite.get(shape);
			elem.setAttributeNS(uri, ATTR_IDREF_BINDINGSITE, id);
		} else if (shape instanceof EffectSiteModel) {
			String id = (String)effectSiteIdMapByEffectSite.get(shape);
			elem.setAttributeNS(uri, ATTR_IDREF_EFFECTSITE, id);
		} else if (shape instanceof OperatorModel) {
			String id = (String)operatorIdMapByOperator.get(shape);
			elem.setAttributeNS(uri, ATTR_IDREF_OPERATOR, id);
		} else if (shape instanceof InternalLinkModel) {
			String id = (String)linkIdMapByLink.get(shape);
			elem.setAttributeNS(uri, ATTR_IDREF_LINK, id);
		} else if (shape instanceof DegradeTriangleModel) {
			// There is only one degradeTriangle on logicalModel.
			elem.setAttributeNS(uri, ATTR_IDREF_DEGRADE, "0");
		} else {
			System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!");
		}

		// The offsets are those of the link's anchor on the linked shape, stored as doubles next
		// to the idref.
		double dx = anchor.getOffsetX();
		double dy = anchor.getOffsetY();
			
		elem.setAttributeNS(uri, ATTR_OFFSETX, Double.toString(dx));
		elem.setAttributeNS(uri, ATTR_OFFSETY, Double.toString(dy));
	}

	
	private Map setupTemporaryDocumentOperators(CanvasVC canvasvc, Document doc, Element root) {
		// Operators are numbered in iteration order. The map key is the model, so
		// saveAboutLinkedPoint can look up a link endpoint directly by its shape.
		TreeMap map = new TreeMap();
		Element e = doc.createElementNS(uri, ns + TAG_LISTOFOPERATORS);
		root.appendChild(e);
		int id = 0;
		java.util.Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			jp.co.bridelio.star.gui.gef.ViewControllerImpl vc =
				(jp.co.bridelio.star.gui.gef.ViewControllerImpl) it.next();
			if (vc instanceof OperatorVC) {
				OperatorModel om = (OperatorModel)vc.getModel();
				Element operatorElem = doc.createElementNS(uri, ns + TAG_OPERATOR);
				e.appendChild(operatorElem);

				appendAttrId(operatorElem, id);
				// The operator's position is its anchor offset, both x and y.
				appendAttrAnchoringOffsetX(operatorElem, om);
				appendAttrAnchoringOffsetY(operatorElem, om);
				String type = om.getTypeString();
				operatorElem.setAttributeNS(uri, ATTR_TYPE, type);
				// Only threshold operators get a subType attribute, which holds the relational
				// operator as a string.
				if (om instanceof OperatorThresholdModel) {
					OperatorThresholdModel otm  = (OperatorThresholdModel)om;
					String str = otm.getRelationalOperatorTypeString();
					operatorElem.setAttributeNS(uri, ATTR_SUBTYPE, str);
				}
				
				OperatorValueModel ovm = om.getValueModel();
				// The value child is written only when the operator has a value model; it holds
				// the value as a double string plus the anchor offsets of the value label.
				if (ovm != null) {
					Element valueElem = doc.createElementNS(uri, ns + TAG_OPERATORVALUE);
					operatorElem.appendChild(valueElem);

					String value = om.getDoubleValueString();
					valueElem.setAttributeNS(uri, ATTR_VALUE, value);
					appendAttrAnchoringOffsetX(valueElem, ovm);
					appendAttrAnchoringOffsetY(valueElem, ovm);
				}
				// The id is advanced after the map entry is stored, so the map value equals the id
				// written on the element.
				map.put(om, Integer.toString(id++));
			}
		}
		return map;			
	}

	private void setupTemporaryDocumentDegrade(CanvasVC canvasvc, Document doc, Element root) {
		// Writes nothing when the block has no degrade triangle; BlockDiagramInfo then keeps
		// hasDegraded false.
		BlockModel bm = (BlockModel)canvasvc.getBlockvc().getModel();
		if (! bm.hasDegradeTriangleModel()) {
			return;
		}
		/*
		*     <celldesigner:degradedInBlockDiagram id="0" offsetY="0.0">
		  <celldesigner:degradedShapeInBlockDiagram width="22" height="22" offsetX="-9.142857142857142" offsetY="-9.142857142857142"/>
		*/
		DegradeTriangleModel dtm = bm.getDegradeTriangleModel();
		Element degradeElem = doc.createElementNS(uri, ns + TAG_DEGRADED);
		root.appendChild(degradeElem);
		// The id is fixed at 0 because there is at most one degrade triangle per block.
		int id = 0;
		appendAttrId(degradeElem, id);
		// The degraded element keeps only the triangle's y offset, and its shape child keeps the
		// size plus both offsets of the shape's anchor.
		appendAttrAnchoringOffsetY(degradeElem, dtm);
		DegradeShapeModel dsm = dtm.getDegradeShapeModel();
		Element shapeElem = doc.createElementNS(uri, ns + TAG_DEGRADEDSHAPE);
		degradeElem.appendChild(shapeElem);
		appendAttrWH(shapeElem, dsm);
		appendAttrAnchoringOffsetX(shapeElem, dsm);
		appendAttrAnchoringOffsetY(shapeElem, dsm);			
	}

	/**
	 * Effect sites are numbered in iteration order, and each is keyed in the map by its inner
	 * EffectSiteModel, which is what a link endpoint refers to.
	 */
	private Map setupTemporaryDocumentEffectSites(CanvasVC canvasvc, Document doc, Element root) {
		TreeMap map = new TreeMap();
		Element e = doc.createElementNS(uri, ns + TAG_LISTOFEFFECTSITES);
		root.appendChild(e);
		int id = 0;
		java.util.Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			jp.co.bridelio.star.gui.gef.ViewControllerImpl vc =
				(jp.co.bridelio.star.gui.gef.ViewControllerImpl) it.next();
			if (vc instanceof EffectSiteWithLinkVC) {
				EffectSiteWithLinkModel groupm = (EffectSiteWithLinkModel)vc.getModel();
				EffectSiteModel esm = groupm.getEffectSiteModel();
				Element siteElem = doc.createElementNS(uri, ns + TAG_EFFECTSITE);
				e.appendChild(siteElem);

				appendAttrId(siteElem, id);
				// The x offset comes from the site's own anchor, but the y offset comes from the
				// corner model of its external name.
				appendAttrAnchoringOffsetX(siteElem, esm);
				ExternalNameForEffectSiteModel namem = (ExternalNameForEffectSiteModel)esm.getNameModel();
				AnchoredShapeModelImpl cornerm = namem.getCornerModel();
				appendAttrAnchoringOffsetY(siteElem, cornerm);
				siteElem.setAttributeNS(uri, ATTR_NAME, namem.getName());
				appendAttrNameOffset(siteElem, namem);

				ProteinActivity pa = esm.getProteinActivity();
				// Species, reaction and effects are written only when the site has a protein
				// activity.
				if (pa != null) {
					String sid = pa.getSpeciesId();
					String rid = pa.getReactionId();
					siteElem.setAttributeNS(uri, ATTR_IDREF_SPECIES, sid);
					siteElem.setAttributeNS(uri, ATTR_IDREF_REACTION, rid);
					Set set = pa.getTypeSet();
					Iterator typeIt = set.iterator();
					while (typeIt.hasNext()) {
						String type = (String)typeIt.next();
						// Null or empty type strings are skipped, so an activity with only such
						// types adds no effect children.
						if (type != null && type.length() > 0) {
							Element effectElem = doc.createElementNS(uri, ns + TAG_EFFECT);
							siteElem.appendChild(effectElem);
								
							effectElem.setAttributeNS(uri, ATTR_TYPE, type);
							// Each target protein in the set for that type becomes one target
							// element holding the protein id.
							Set proteinSet = pa.getTargetProteinSet2ByType(type);
							Iterator targetIt = proteinSet.iterator();
							while (targetIt.hasNext()) {
								ProteinWrapper pw = (ProteinWrapper)targetIt.next();
								Protein p = pw.getProtein();
								Element targetElem = doc.createElementNS(uri, ns + TAG_EFFECTTARGET);
								effectElem.appendChild(targetElem);										
								targetElem.setAttributeNS(uri, ATTR_IDREF_PROTEIN, p.getId());
							}
						}
					}
				}
				// The id is advanced only for effect sites, so it counts effect sites alone and
				// not every sub.
				map.put(esm, Integer.toString(id++));
			}
		}

		return map;					
	}

	/**
	 * Binding sites are numbered in iteration order and keyed by their inner BindingSiteModel,
	 * which link endpoints refer to.
	 */
	private Map setupTemporaryDocumentBindingSites(CanvasVC canvasvc, Document doc, Element root) {
		TreeMap map = new TreeMap();

		/*
		 *     <celldesigner:listOfBindingSitesInBlockDiagram>
		 */
		Element e = doc.createElementNS(uri, ns + TAG_LISTOFBINDINGSITES);
		root.appendChild(e);

		int id = 0;
		java.util.Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			jp.co.bridelio.star.gui.gef.ViewControllerImpl vc =
				(jp.co.bridelio.star.gui.gef.ViewControllerImpl) it.next();
			if (vc instanceof BindingSiteWithLinkVC) {
				BindingSiteWithLinkModel linkm = (BindingSiteWithLinkModel)vc.getModel();
				BindingSiteModel bsm = linkm.getBindingSiteModel();
				Element siteElem = doc.createElementNS(uri, ns + TAG_BINDINGSITE);
				e.appendChild(siteElem);

				/*
				 *    <celldesigner:bindingSiteInBlockDiagram id="0" offsetY="0.0" name="bs" nameOffsetX="-350.8574636100667" nameOffsetY="-2.3004448172332084" protein="Protein39"/>
				 */
				appendAttrId(siteElem, id);
				// A binding site stores only a y offset, matching what BindingSiteInfo reads back.
				appendAttrAnchoringOffsetY(siteElem, bsm);
				NameModelImpl namem = bsm.getNameModel();
				siteElem.setAttributeNS(uri, ATTR_NAME, namem.getName());
				appendAttrNameOffset(siteElem, namem);

				ProteinState ps = bsm.getProteinState();
				// The protein reference is written only when the site has a protein state.
				if (ps != null) {
					Protein p = ps.getProtein();
					siteElem.setAttributeNS(uri, ATTR_IDREF_PROTEIN, p.getId());
				}

				map.put(bsm, Integer.toString(id++));
			}
		}

		return map;		
	}

	/**
	 * Residues are numbered in iteration order and keyed by their inner ResidueModel. External
	 * names and internal links use this map to refer to residues.
	 */
	private TreeMap setupTemporaryDocumentResidues(CanvasVC canvasvc, Document doc, Element root) {
		TreeMap map = new TreeMap();
		/*
		 *     <celldesigner:listOfResiduesInBlockDiagram>
		 */
		Element e = doc.createElementNS(uri, ns + TAG_LISTOFRESIDUES);
		root.appendChild(e);

		int id = 0;
		java.util.Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			jp.co.bridelio.star.gui.gef.ViewControllerImpl vc =
				(jp.co.bridelio.star.gui.gef.ViewControllerImpl) it.next();
			if (vc instanceof ResidueWithTailVC) {
				ResidueWithTailModel m = (ResidueWithTailModel)vc.getModel();
				ResidueModel rm = m.getResidueModel();
				Element residueElem = doc.createElementNS(uri, ns + TAG_RESIDUE);
				e.appendChild(residueElem);

				/*
		             *    <celldesigner:residueInBlockDiagram id="0" name="" offsetX="0.0" type="binding"/>
			    */
				appendAttrId(residueElem, id);
				// A residue stores only an x offset, together with its type string.
				appendAttrAnchoringOffsetX(residueElem, rm);
				String type = rm.getTypeString();
				residueElem.setAttributeNS(uri, ATTR_TYPE, type);

				ResidueState rs = rm.getResidueState();
				// The residue idref is written only when a residue state exists.
				if (rs != null) {
					String residueId = rs.getResidueId();
					residueElem.setAttributeNS(uri, ATTR_IDREF_RESIDUE, residueId);
				}


				NameModelImpl namem = rm.getNameModel();
				// The name and its offsets are written only when a name model exists; otherwise
				// ResidueInfo reads them back as null and 0.0.
				if (namem != null) {
					residueElem.setAttributeNS(uri, ATTR_NAME, namem.getName());
					appendAttrNameOffset(residueElem, namem);
				}

				map.put(rm, Integer.toString(id++));
			}
		}
		return map;
	}

	/**
	 * Each external name records its label, its y offset on the west side of the halo, and one
	 * connection per residue it links to, naming each residue by the id from
	 * residueIdMapByResidue.
	 */
	private Map setupTemporaryDocumentExtNamesForResidue(CanvasVC canvasvc, Document doc, Element root, Map residueIdMapByResidue) {
		TreeMap map = new TreeMap();
		/*
		 *     <cp:listOfExternalNamesForResidue/>
		 */
		Element e = doc.createElementNS(uri, ns + TAG_LISTOFEXTNAMESFORRESIDUE);
		root.appendChild(e);

		int id = 0;
		java.util.Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			jp.co.bridelio.star.gui.gef.ViewControllerImpl vc =
				(jp.co.bridelio.star.gui.gef.ViewControllerImpl) it.next();
			if (vc instanceof ExternalNameForResidueVC) {
				ExternalNameForResidueModel m = (ExternalNameForResidueModel)vc.getModel();
				// The y offset comes from the base model on the halo's west side, not from the
				// name model itself.
				EmptyAnchoredShapeModelImpl basem = m.getBasemOnHaloWest();
				Element nameElem = doc.createElementNS(uri, ns + TAG_EXTNAMEFORRESIDUE);
				e.appendChild(nameElem);

				/*
				 *     <celldesigner:externalNameForResidue id="0" name="test" nameOffsetX="0.0" nameOffsetY="5.0" offsetY="0.0" protein="Protein10"/>
		    			</celldesigner:externalNameForResidue>
				 */
				appendAttrId(nameElem, id);
				ModifierTableValue mtv = m.getModifierTableValue();
				// The protein attribute is set only when the name has a modifier table value.
				if (mtv != null) {					
					appendProteinNames(nameElem, mtv);
				}
				appendAttrAnchoringOffsetY(nameElem, basem);
				nameElem.setAttributeNS(uri, ATTR_NAME, m.getName());
				appendAttrNameOffset(nameElem, m);

				Element connectionsElem = doc.createElementNS(uri, ns + TAG_LISTOFEXTCONNECTIONS);
				nameElem.appendChild(connectionsElem);

				// Connections follow the key set of residue models held by the name model, one
				// connection element for each residue.
				Iterator rmIt = m.getKeySetOfRtmMapByResidueModel().iterator();
				while (rmIt.hasNext()) {
					ResidueModel rm = (ResidueModel)rmIt.next();
					// A residue that is not in the map yields a null id here.
					String residueId = (String)residueIdMapByResidue.get(rm);
					

					/*
					 *     <celldesigner:externalConnectionInBlockDiagram predefined="true" residue="0" type="connectiononright"/>
					 */
					Element connectionElem = doc.createElementNS(uri, ns + TAG_EXTCONNECTION);
					connectionsElem.appendChild(connectionElem);

					connectionElem.setAttributeNS(uri, ATTR_IDREF_RESIDUE, residueId);
					ExternalLinkWithCircleModel linkgm = m.getExternalLinkWithCircleModelByResidueModel(rm);
					connectionElem.setAttributeNS(uri, ATTR_TYPE, linkgm.getTypeString());
					// The predefined attribute is set only when true; its absence reads back as
					// false.
					if (linkgm.isPredefined()) {
						connectionElem.setAttributeNS(uri, ATTR_PREDEFINED, "true");
					}
				}

				// Unlike the other builders, this map is keyed by the id string and holds the name
				// model.
				map.put(Integer.toString(id++), m);
			}
		}	

		return map;				
	}

	private void appendProteinNames(Element e, ModifierTableValue mtv) {
		// Stores the modifier's protein id under the protein attribute, which ExternalNameInfo
		// reads as proteinForMtv.
		e.setAttributeNS(uri, ATTR_IDREF_PROTEIN, mtv.getModifiersProteinId());
	}

	private void appendAttrId(Element e, int id) {
		// Ids are written in decimal, e.g. 3 becomes "3", and are read back as strings.
		e.setAttributeNS(uri, ATTR_ID, Integer.toString(id));		
	}
	
	/**
	 * Writes the integer x and y of the shape model.
	 */
	private void appendAttrXY(Element e, ShapeModelImpl m) {
		int x = m.getX();
		int y = m.getY();
		e.setAttributeNS(uri, ATTR_X, Integer.toString(x));
		e.setAttributeNS(uri, ATTR_Y, Integer.toString(y));			
	}
	
	/**
	 * Writes the integer width and height of the shape model.
	 */
	private void appendAttrWH(Element e, ShapeModelImpl m) {
		int w = m.getWidth();
		int h = m.getHeight();
		e.setAttributeNS(uri, ATTR_WIDTH, Integer.toString(w));
		e.setAttributeNS(uri, ATTR_HEIGHT, Integer.toString(h));			
	}

	private void appendAttrNameOffset(Element e, NameModelImpl namem) {
		// Name offsets are those of anchor 0 of the name model, which is cast to SimpleAnchorImpl.
		SimpleAnchorImpl a0 = (SimpleAnchorImpl)namem.getAnchorOf(0);
		double dx = a0.getOffsetX();
		double dy = a0.getOffsetY();
		e.setAttributeNS(uri, ATTR_NAMEOFFSETX, Double.toString(dx));
		e.setAttributeNS(uri, ATTR_NAMEOFFSETY, Double.toString(dy));			
	}
	
	private void appendAttrAnchoringOffsetX(Element e, AnchoredShapeModelImpl m) {
		// Only anchor 0 is used; its x offset is written as a double string.
		AnchorImpl a0 = m.getAnchorOf(0);
		double dx = a0.getOffsetX();			
		e.setAttributeNS(uri, ATTR_OFFSETX, Double.toString(dx));
	}

	
	private void appendAttrAnchoringOffsetY(Element e, AnchoredShapeModelImpl m) {
		// Same as the x variant, but for the y offset of anchor 0.
		AnchorImpl a0 = m.getAnchorOf(0);
		double dy = a0.getOffsetY();			
		e.setAttributeNS(uri, ATTR_OFFSETY, Double.toString(dy));
	}

	private String readStringAttr(Element elem, String attrName) {
		// Returns null only when the attribute is missing; a present but empty attribute returns
		// "".
		Attr attr = elem.getAttributeNode(attrName);
		if (attr != null) {
			return attr.getValue();
		}

		return null;
	}

	private double readDoubleAttr(Element elem, String attrName, double defaultValue) {
		// Returns the default when the attribute is missing. For an unparsable value such as
		// "abc", it prints the stack trace and also returns the default, so one bad value does not
		// stop parsing.
		Attr attr = elem.getAttributeNode(attrName);
		if (attr != null) {
			String value = attr.getValue();
			try {
				return Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		return defaultValue;
	}

	private int readIntAttr(Element elem, String attrName, int defaultValue) {
		// Integer counterpart of readDoubleAttr. A value such as "1.5" is not an int, so it falls
		// back to the default after printing the trace.
		Attr attr = elem.getAttributeNode(attrName);
		if (attr != null) {
			String value = attr.getValue();
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		return defaultValue;
	}
	
	public BlockDiagramInfo createBlockDiagramFromDOMForProtein(String id) {
		// With no stored diagram for the id, an unloaded BlockDiagramInfo full of defaults is
		// returned instead of null, and isLoaded() tells the two cases apart.
		String key = KEYPREFIX_PROTEIN + id;
		Document doc = (Document)docMapBySBase.get(key);
		if (doc == null) {
			return new BlockDiagramInfo();
		}
		return new BlockDiagramInfo(doc);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for BlockDiagram information
	 */
	public class BlockDiagramInfo {
		/**
		 * Each list holds Info objects in document order. They are filled by append and exposed
		 * only as unmodifiable views.
		 */
		private List residueInfoList = new LinkedList();
		private List bindingSiteInfoList = new LinkedList();
		private List effectSiteInfoList = new LinkedList();
		private List extNameInfoList = new LinkedList();
		private List operatorInfoList = new LinkedList();
		private List linkInfoList = new LinkedList();
		
		/**
		 * Set by append, so it stays false only for an instance made with the no-argument
		 * constructor.
		 */
		private boolean loaded = false;

		/**
		 * Defaults used when no diagram exists or an attribute is missing or unparsable.
		 */
		private int canvasWidth = 300;
		private int canvasHeight = 200;

		private int blockX = 100;
		private int blockY = 50;
		private int blockWidth = 140;
		private int blockHeight = 90;
		private double blockNameOffsetX = 0.0;
		private double blockNameOffsetY = 0.0;

		/**
		 * With the default values the halo leaves a 30-pixel margin on every side of the block: x
		 * 70 to 270 around 100 to 240, and y 20 to 170 around 50 to 140.
		 */
		private int haloX = 70;
		private int haloY = 20;
		private int haloWidth = 200;
		private int haloHeight = 150;

		/**
		 * Stays false unless a degraded element is read; the degraded size defaults to 22 by 22.
		 */
		private boolean hasDegraded = false;
		private double degradedOffsetY = 0.0;
		private int degradedShapeWidth = 22;
		private int degradedShapeHeight = 22;
		private double degradedShapeOffsetX = 0.0;
		private double degradedShapeOffsetY = 0.0;
		
		/**
		 * Leaves every field at its default and loaded false; it is used when a protein has no
		 * stored diagram.
		 */
		BlockDiagramInfo() {
		}

		
		/**
		 * Parses the document right away, so the instance is filled as soon as it is built.
		 */
		BlockDiagramInfo(Document doc) {
			append(doc);
		}
		
		public void append(Document doc) {
			// Can be called again on the same instance: lists then gain more entries, while scalar
			// fields are overwritten by the later canvas, block, halo or degraded element.
			loaded = true;
			// <celldesigner:blockDiagram>
			Element root = doc.getDocumentElement();
			NodeList childlist = root.getChildNodes();
			int childsize = childlist.getLength();
			// Dispatches on the local name of each direct child of the root in this namespace.
			// Unknown tags are ignored, so the order of children does not matter.
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element elem = (Element)node;
					String tag = elem.getLocalName();
					if (tag.equals(TAG_CANVAS)) {
						loadCanvasTag(elem);
					} else if (tag.equals(TAG_BLOCK)) {
						loadBlockTag(elem);
					} else if (tag.equals(TAG_HALO)) {
						loadHaloTag(elem);
					} else if (tag.equals(TAG_LISTOFRESIDUES)) {
						loadListOfResidues(elem);
					} else if (tag.equals(TAG_LISTOFEXTNAMESFORRESIDUE)) {
						loadListOfExtNames(elem);
					} else if (tag.equals(TAG_LISTOFBINDINGSITES)) {
						loadListOfBindingSites(elem);
					} else if (tag.equals(TAG_LISTOFEFFECTSITES)) {
						loadListOfEffectSites(elem);
					} else if (tag.equals(TAG_DEGRADED)) {
						loadDegradedTag(elem);
					} else if (tag.equals(TAG_LISTOFOPERATORS)) {
						loadListOfOperators(elem);
					} else if (tag.equals(TAG_LISTOFINTERNALLINKS)) {
						loadListOfInternalLinks(elem);
					}
				}
			}			
		}

		/**
		 * Each internalLinkInBlockDiagram child becomes one InternalLinkInfo; other children are
		 * skipped.
		 */
		private void loadListOfInternalLinks(Element elem) {
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_INTERNALLINK)) {
						linkInfoList.add(new InternalLinkInfo(e));
					}
				}
			}
		}

		/**
		 * Each internalOperatorInBlockDiagram child becomes one OperatorInfo.
		 */
		private void loadListOfOperators(Element elem) {
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_OPERATOR)) {
						operatorInfoList.add(new OperatorInfo(e));
					}
				}
			}		
		}

		/**
		 * Each externalNameForResidue child becomes one ExternalNameInfo, which also parses its
		 * connections.
		 */
		private void loadListOfExtNames(Element elem) {
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_EXTNAMEFORRESIDUE)) {
						extNameInfoList.add(new ExternalNameInfo(e));
					}
				}
			}			
		}

		/**
		 * Each effectSiteInBlockDiagram child becomes one EffectSiteInfo, which also parses its
		 * effects and targets.
		 */
		private void loadListOfEffectSites(Element elem) {
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_EFFECTSITE)) {
						effectSiteInfoList.add(new EffectSiteInfo(e));
					}
				}
			}			
		}

		/*
		 *     <celldesigner:degradedInBlockDiagram id="0" offsetY="0.0">
		  <celldesigner:degradedShapeInBlockDiagram width="22" height="22" offsetX="-9.142857142857142" offsetY="-9.142857142857142"/>
		*/
		private void loadDegradedTag(Element elem) {
			// Set as soon as the element is seen, even when its attributes or shape child are
			// missing.
			hasDegraded = true;

			// Passing the current value as the default keeps the earlier value for a missing
			// attribute.
			degradedOffsetY = readDoubleAttr(elem, ATTR_OFFSETY, degradedOffsetY);
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();		
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}
					Element elem1 = (Element)node;
					String tag1 = elem1.getLocalName();
					// A shape child overrides the 22 by 22 default size and the zero offsets; with
					// several shape children, the last one wins.
					if (tag1.equals(TAG_DEGRADEDSHAPE)) {
						degradedShapeWidth = readIntAttr(elem1, ATTR_WIDTH, degradedShapeWidth);
						degradedShapeHeight = readIntAttr(elem1, ATTR_HEIGHT, degradedShapeHeight);
						degradedShapeOffsetX = readDoubleAttr(elem1, ATTR_OFFSETX, degradedShapeOffsetX);
						degradedShapeOffsetY = readDoubleAttr(elem1, ATTR_OFFSETY, degradedShapeOffsetY);
					}
				}
			}
		}

		/**
		 * Each bindingSiteInBlockDiagram child becomes one BindingSiteInfo.
		 */
		private void loadListOfBindingSites(Element elem) {
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_BINDINGSITE)) {
						bindingSiteInfoList.add(new BindingSiteInfo(e));
					}
				}
			}
		}

		/**
		 * Each residueInBlockDiagram child becomes one ResidueInfo, kept in document order.
		 */
		private void loadListOfResidues(Element elem) {
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_RESIDUE)) {
						ResidueInfo ri = new ResidueInfo(e);
						residueInfoList.add(ri);
					}
				}
			}			
		}

		/*
		 *  <celldesigner:canvas height="400" width="452"/>
		 */
		private void loadCanvasTag(Element elem) {
			// Each read falls back to the field's current value, so a missing height keeps 200 or
			// the value set by an earlier append.
			canvasWidth = readIntAttr(elem, ATTR_WIDTH, canvasWidth);
			canvasHeight = readIntAttr(elem, ATTR_HEIGHT, canvasHeight);
		}
		
		/*
		 *                <celldesigner:block height="90" nameOffsetX="0.0" nameOffsetY="0.0" width="140" x="100" y="50"/>
		 */
		private void loadBlockTag(Element elem) {
			// Reads the block's position, size and name offsets, each falling back to its current
			// value.
			blockX = readIntAttr(elem, ATTR_X, blockX);
			blockY = readIntAttr(elem, ATTR_Y, blockY);
			blockWidth = readIntAttr(elem, ATTR_WIDTH, blockWidth);
			blockHeight = readIntAttr(elem, ATTR_HEIGHT, blockHeight);
			blockNameOffsetX = readDoubleAttr(elem, ATTR_NAMEOFFSETX, blockNameOffsetX);
			blockNameOffsetY = readDoubleAttr(elem, ATTR_NAMEOFFSETY, blockNameOffsetY);
		}

		/*
		 *   <celldesigner:halo height="150" width="200" x="70" y="20"/>
		 */
		private void loadHaloTag(Element elem) {
			// Reads the halo rectangle with the same fallback rule as the block.
			haloX = readIntAttr(elem, ATTR_X, haloX);
			haloY = readIntAttr(elem, ATTR_Y, haloY);
			haloWidth = readIntAttr(elem, ATTR_WIDTH, haloWidth);
			haloHeight = readIntAttr(elem, ATTR_HEIGHT, haloHeight);			
		}

		/**
		 * Views are read-only, so callers cannot change the parsed lists; only append can add to
		 * them.
		 */
		public List getResidueInfoList() {
			return Collections.unmodifiableList(residueInfoList);
		}
		public List getBindingSiteInfoList() {
			return Collections.unmodifiableList(bindingSiteInfoList);
		}

		public List getEffectSiteInfoList() {
			return Collections.unmodifiableList(effectSiteInfoList);
		}
		public List getExternalNameInfoList() {
			return Collections.unmodifiableList(extNameInfoList);
		}
		
		public List getOperatorInfoList() {
			return Collections.unmodifiableList(operatorInfoList);
		}
		public List getInternalLinkInfoList() {
			return Collections.unmodifiableList(linkInfoList);
		}

		public int getCanvasHeight() {
			return canvasHeight;
		}

		public int getCanvasWidth() {
			return canvasWidth;
		}

		public int getBlockHeight() {
			return blockHeight;
		}

		public double getBlockNameOffsetX() {
			return blockNameOffsetX;
		}

		public double getBlockNameOffsetY() {
			return blockNameOffsetY;
		}

		public int getBlockWidth() {
			return blockWidth;
		}

		public int getBlockX() {
			return blockX;
		}

		public int getBlockY() {
			return blockY;
		}
		/**
		 * False means no diagram document was parsed into this instance and every value is a
		 * default.
		 */
		public boolean isLoaded() {
			return loaded;
		}

		public int getHaloHeight() {
			return haloHeight;
		}

		public int getHaloWidth() {
			return haloWidth;
		}

		public int getHaloX() {
			return haloX;
		}

		public int getHaloY() {
			return haloY;
		}
	
		public double getDegradedOffsetY() {
			return degradedOffsetY;
		}

		public int getDegradedShapeHeight() {
			return degradedShapeHeight;
		}

		public double getDegradedShapeOffsetX() {
			return degradedShapeOffsetX;
		}

		public double getDegradedShapeOffsetY() {
			return degradedShapeOffsetY;
		}

		public int getDegradedShapeWidth() {
			return degradedShapeWidth;
		}

		/**
		 * True once a degraded element has been read; updateAnnotation writes the degraded element
		 * only in that case.
		 */
		public boolean hasDegraded() {
			return hasDegraded;
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for ResidueInfo
	 */
	/*
		 *     <celldesigner:residueInBlockDiagram id="0" name="" offsetX="0.0" type="binding"/>
		*/
	public class ResidueInfo {
		/**
		 * The type stays as the raw string and is converted on each call to getType. The name and
		 * residueId are null when their attributes are missing.
		 */
		private String id;
		private String type;
		private String name = null;
		private double nameOffsetX = 0.0;
		private double nameOffsetY = 0.0;
		private double offsetX = 0.0;
		private String residueId = null;
		
		/**
		 * Missing offsets keep the 0.0 field defaults, because each field is passed as its own
		 * fallback.
		 */
		ResidueInfo(Element elem) {
			id = readStringAttr(elem, ATTR_ID);
			type = readStringAttr(elem, ATTR_TYPE);
			name = readStringAttr(elem, ATTR_NAME);
			residueId = readStringAttr(elem, ATTR_IDREF_RESIDUE);
			offsetX = readDoubleAttr(elem, ATTR_OFFSETX, offsetX);
			nameOffsetX = readDoubleAttr(elem, ATTR_NAMEOFFSETX, nameOffsetX);
			nameOffsetY = readDoubleAttr(elem, ATTR_NAMEOFFSETY, nameOffsetY);
		}

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public double getNameOffsetX() {
			return nameOffsetX;
		}
		public double getNameOffsetY() {
			return nameOffsetY;
		}
		public double getOffsetX() {
			return offsetX;
		}
		public String getResidueId() {
			return residueId;
		}
		/**
		 * Converts through ResidueModel on every call, so the result follows whatever mapping that
		 * method uses.
		 */
		public int getType() {
			return ResidueModel.getTypeFromString(type);
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for ExternalNameInfo
	 */
	/*
	 * 	<cp:externalNameForResidue id="0" name="test" nameOffsetX="0.0" nameOffsetY="5.0" offsetY="0.0" protein="Protein10"/>
	*/
	 
	public class ExternalNameInfo {
		/**
		 * Holds the connections parsed from the nested list element, in document order.
		 */
		private List connectionList = new LinkedList();
		private String id;
		private String name = null;
		private String proteinForMtv = null;
		private double nameOffsetX = 0.0;
		private double nameOffsetY = 0.0;
		private double offsetY = 0.0;

		/**
		 * proteinForMtv is null when the protein attribute is missing; updateAnnotation then
		 * leaves it out.
		 */
		ExternalNameInfo(Element elem) {
			id = readStringAttr(elem, ATTR_ID);
			name = readStringAttr(elem, ATTR_NAME);
			offsetY = readDoubleAttr(elem, ATTR_OFFSETY, offsetY);
			nameOffsetX = readDoubleAttr(elem, ATTR_NAMEOFFSETX, nameOffsetX);
			nameOffsetY = readDoubleAttr(elem, ATTR_NAMEOFFSETY, nameOffsetY);
			proteinForMtv = readStringAttr(elem, ATTR_IDREF_PROTEIN);

			// Only a listOfExternalConnectionsInBlockDiagram child is descended into; with several
			// such lists, all their connections are added.
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_LISTOFEXTCONNECTIONS)) {
						loadListOfExtConnection(e);
					}
				}
			}
		}

		/**
		 * Each externalConnectionInBlockDiagram child becomes one ExternalConnectionInfo.
		 */
		private void loadListOfExtConnection(Element elem) {
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_EXTCONNECTION)) {
						connectionList.add(new ExternalConnectionInfo(e));
					}
				}
			}			
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public double getNameOffsetX() {
			return nameOffsetX;
		}

		public double getNameOffsetY() {
			return nameOffsetY;
		}

		public double getOffsetY() {
			return offsetY;
		}

		public String getProteinForMtv() {
			return proteinForMtv;
		}

		public List getConnectionList() {
			return Collections.unmodifiableList(connectionList);
		}
		
	}

	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for ExternalConnectionInfo
	 */
	/*
	 *     <cp:externalConnectionInBlockDiagram predefined="true" residue="0" type="connectiononright"/>
	*/
	public class ExternalConnectionInfo {
		/**
		 * residueIdrefInDOM is the residue id string used inside this diagram document, not a
		 * model residue id.
		 */
		private String residueIdrefInDOM;
		private int type;
		private boolean predefined;
		
		ExternalConnectionInfo(Element elem) {
			residueIdrefInDOM = readStringAttr(elem, ATTR_IDREF_RESIDUE);
			String str = readStringAttr(elem, ATTR_TYPE);
			// The type string is turned into an int through ExternalCircleModel; updateAnnotation
			// reverses the step when writing.
			type = ExternalCircleModel.getTypeFromString(str);

			String predef = readStringAttr(elem, ATTR_PREDEFINED);
			// Case-insensitive match on "true": "TRUE" gives true, while a missing value or "yes"
			// gives false.
			predefined = (predef != null && predef.equalsIgnoreCase("true"));
		}

		public String getIdref() {
			return residueIdrefInDOM;
		}

		public int getType() {
			return type;
		}

		public boolean isPredefined() {
			return predefined;
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for BindingSiteInfo
	 */
	/* <celldesigner:bindingSiteInBlockDiagram id="0" offsetY="0.0" name="bs" nameOffsetX="-350.8574636100667" nameOffsetY="-2.3004448172332084" protein="Protein39"/>
	*/
	public class BindingSiteInfo {
		/**
		 * A binding site keeps only a y offset, and proteinId is null when the protein attribute
		 * is missing.
		 */
		private String id;
		private String name = null;
		private double nameOffsetX = 0.0;
		private double nameOffsetY = 0.0;
		private double offsetY = 0.0;
		private String proteinId = null;

		/**
		 * String attributes may be null, while double attributes fall back to 0.0.
		 */
		BindingSiteInfo(Element elem) {
			id = readStringAttr(elem, ATTR_ID);
			name = readStringAttr(elem, ATTR_NAME);
			proteinId = readStringAttr(elem, ATTR_IDREF_PROTEIN);
			offsetY = readDoubleAttr(elem, ATTR_OFFSETY, offsetY);
			nameOffsetX = readDoubleAttr(elem, ATTR_NAMEOFFSETX, nameOffsetX);
			nameOffsetY = readDoubleAttr(elem, ATTR_NAMEOFFSETY, nameOffsetY);
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public double getNameOffsetX() {
			return nameOffsetX;
		}

		public double getNameOffsetY() {
			return nameOffsetY;
		}

		public double getOffsetY() {
			return offsetY;
		}

		public String getProteinId() {
			return proteinId;
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for EffectSiteInfo
	 */
	 /* 
	 *     <celldesigner:effectSiteInBlockDiagram id="0" name="" nameOffsetX="0.0" nameOffsetY="5.0" offsetX="0.0" offsetY="0.0" reaction="" species="">	
 * 		</celldesigner:effectSiteInBlockDiagram>
			</celldesigner:listOfEffectSitesInBlockDiagram>
			*/
	public class EffectSiteInfo {
		/**
		 * Effect sites store both x and y offsets, plus optional reaction and species references
		 * that are null when missing.
		 */
		private String id;
		private String name;
		private double nameOffsetX = 0.0;
		private double nameOffsetY = 0.0;
		private double offsetX = 0.0;
		private double offsetY = 0.0;
		private String reactionId = null;
		private String speciesId = null;

		private List effectList = new LinkedList();

		/**
		 * The references are read as raw strings; updateAnnotation writes each one only when it is
		 * non-empty.
		 */
		EffectSiteInfo(Element elem) {
			id = readStringAttr(elem, ATTR_ID);
			name = readStringAttr(elem, ATTR_NAME);
			reactionId = readStringAttr(elem, ATTR_IDREF_REACTION);
			speciesId = readStringAttr(elem, ATTR_IDREF_SPECIES);

			offsetX = readDoubleAttr(elem, ATTR_OFFSETX, offsetX);
			offsetY = readDoubleAttr(elem, ATTR_OFFSETY, offsetY);

			nameOffsetX = readDoubleAttr(elem, ATTR_NAMEOFFSETX, nameOffsetX);
			nameOffsetY = readDoubleAttr(elem, ATTR_NAMEOFFSETY, nameOffsetY);

			// Each effectInBlockDiagram child becomes one EffectInfo, kept in document order.
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_EFFECT)) {
						effectList.add(new EffectInfo(e));
					}
				}
			}			
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public double getNameOffsetX() {
			return nameOffsetX;
		}

		public double getNameOffsetY() {
			return nameOffsetY;
		}

		public double getOffsetX() {
			return offsetX;
		}

		public double getOffsetY() {
			return offsetY;
		}

		public String getReactionId() {
			return reactionId;
		}

		public String getSpeciesId() {
			return speciesId;
		}

		public List getEffectList() {
			return Collections.unmodifiableList(effectList);
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for EffectInfo
	 */
	public class EffectInfo {
		/**
		 * The type is kept as the raw string from the document; targetList holds one
		 * EffectTargetInfo per target element.
		 */
		private String type;
		private List targetList = new LinkedList();
		
		EffectInfo(Element elem) {
			// The type is null when the attribute is missing.
			type = readStringAttr(elem, ATTR_TYPE);

			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}					
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_EFFECTTARGET)) {
						targetList.add(new EffectTargetInfo(e));
					}
				}
			}		
		}

		public String getType() {
			return type;
		}

		public List getTargetList() {
			return Collections.unmodifiableList(targetList);
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for EffectTargetInfo
	 */
	public class EffectTargetInfo {
		/**
		 * Holds the protein id of one effect target.
		 */
		private String id;

		EffectTargetInfo(Element elem) {
			// The id is read from the protein attribute, so it is null when that attribute is
			// missing.
			id = readStringAttr(elem, ATTR_IDREF_PROTEIN);
		}

		public String getId() {
			return id;
		}

	}

	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for OperatorInfo
	 */
	public class OperatorInfo {
		/**
		 * Type and subType are ints converted from the document's strings. The value and its
		 * offsets come from the optional value child.
		 */
		private String id;
		private int type;
		/**
		 * Stays 0 for operators that are not thresholds, since it is set only in that branch.
		 */
		private int subType;
		private String value;
		private double valueOffsetX = 0.0;
		private double valueOffsetY = 0.0;
		private double offsetX = 0.0;
		private double offsetY = 0.0;
		
		OperatorInfo(Element elem) {
			id = readStringAttr(elem, ATTR_ID);

			offsetX = readDoubleAttr(elem, ATTR_OFFSETX, offsetX);
			offsetY = readDoubleAttr(elem, ATTR_OFFSETY, offsetY);

			String str = readStringAttr(elem, ATTR_TYPE);
			// updateAnnotation uses OperatorModel.getTypeFromInt to write the int back as a
			// string.
			type = OperatorModel.getTypeFromString(str);
			// only the threshold operator carries a relational sub type
			if (type == OperatorModel.OPERATOR_THRESHOLD) {
				// Converted through OperatorThresholdModel; updateAnnotation uses
				// getRelationalOperatorTypeString for the reverse step.
				String str1 = readStringAttr(elem, ATTR_SUBTYPE);
				subType = OperatorThresholdModel.getRelationalOperatorTypeStringFromString(str1);
			}

			/*
			 * readInternalOperatorValues
			 */
			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}
					Element e = (Element)node;
					String tag = e.getLocalName();
					if (tag.equals(TAG_OPERATORVALUE)) {
						// With several value children the last one wins, and with none the value
						// stays null, which leads updateAnnotation to close the operator element
						// in place.
						value = readStringAttr(e, ATTR_VALUE);
						valueOffsetX = readDoubleAttr(e, ATTR_OFFSETX, valueOffsetX);
						valueOffsetY = readDoubleAttr(e, ATTR_OFFSETY, valueOffsetY);
					}
				}
			}					
		}

		public String getId() {
			return id;
		}

		public String getValue() {
			return value;
		}

		public double getOffsetX() {
			return offsetX;
		}

		public double getOffsetY() {
			return offsetY;
		}

		public int getSubType() {
			return subType;
		}

		public int getType() {
			return type;
		}

		public double getValueOffsetX() {
			return valueOffsetX;
		}

		public double getValueOffsetY() {
			return valueOffsetY;
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for Link point of internal link in block diagram
	 */
	public class LinkPointInfo {
		/**
		 * target is the model Class that the idref refers to, and idref is that element's id
		 * within the diagram. Both stay null when no known idref attribute is present.
		 */
		private Class target;
		private String idref;
		private double offsetX = 0.0;
		private double offsetY = 0.0;		

		/**
		 * Class objects are resolved by name on first use and cached in static fields, shared
		 * across instances.
		 */
		static Class residueModelClass = null;
		static Class bindingSiteModelClass = null;
		static Class effectSiteModelClass = null;
		static Class operatorModelClass = null;
		static Class internalLinkModelClass = null;
		static Class degradeTriangleModelClass = null;

		LinkPointInfo(Element elem) {
			// Offsets are read before the target, so a point without an idref still carries its
			// offsets.
			offsetX = readDoubleAttr(elem, ATTR_OFFSETX, offsetX);
			offsetY = readDoubleAttr(elem, ATTR_OFFSETY, offsetY);

			// Attributes are checked in a fixed order and the first present one decides the
			// target. For example, a point with both residue and operator attributes is treated as
			// a residue.
			String str = readStringAttr(elem, ATTR_IDREF_RESIDUE);
			if (str != null) {
				// Lazy lookup: Class.forName runs only the first time a residue reference is seen.
				if (residueModelClass == null) {
					try {
						residueModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModel");
					} catch (ClassNotFoundException e) {
						// A missing class is rethrown as NoClassDefFoundError carrying the
						// original message.
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				target = residueModelClass;
				idref = str;
				return;
			}

			str = readStringAttr(elem, ATTR_IDREF_BINDINGSITE);
			if (str != null) {
				if (bindingSiteModelClass == null) {
					try {
						bindingSiteModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.BindingSiteModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				target = bindingSiteModelClass;
				idref = str;
				return;
			}			

			str = readStringAttr(elem, ATTR_IDREF_EFFECTSITE);
			if (str != null) {
				if (effectSiteModelClass == null) {
					try {
						effectSiteModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				target = effectSiteModelClass;
				idref = str;
				return;
			}

			str = readStringAttr(elem, ATTR_IDREF_OPERATOR);
			if (str != null) {
				if (operatorModelClass == null) {
					try {
						operatorModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				target = operatorModelClass;
				idref = str;
				return;
			}

			str = readStringAttr(elem, ATTR_IDREF_LINK);
			if (str != null) {
				if (internalLinkModelClass == null) {
					try {
						internalLinkModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				target = internalLinkModelClass;
				idref = str;
				return;
			}

			// Degrade references are checked last; the builder always writes "0" for them.
			str = readStringAttr(elem, ATTR_IDREF_DEGRADE);
			if (str != null) {
				if (degradeTriangleModelClass == null) {
					try {
						degradeTriangleModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.DegradeTriangleModel");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				target = degradeTriangleModelClass;
				idref = str;
				return;
			}
		}

		public double getOffsetX() {
			return offsetX;
		}

		public double getOffsetY() {
			return offsetY;
		}
		public Class getTarget() {
			return target;
		}

		public String getIdRef() {
			return idref;
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Inner class for InternalLinkInfo
	 */
	public class InternalLinkInfo {
		/**
		 * Holds a link's id, its type as an int, and its start and end points, each of which may
		 * be null.
		 */
		private String id;
		private int type;
		private LinkPointInfo start;
		private LinkPointInfo end;
		
		InternalLinkInfo(Element elem) {
			id = readStringAttr(elem, ATTR_ID);
			String str = readStringAttr(elem, ATTR_TYPE);
			// updateAnnotation writes the type int back through InternalLinkModel.getTypeFromInt.
			type = InternalLinkModel.getTypeFromString(str);

			NodeList childlist = elem.getChildNodes();
			int childsize = childlist.getLength();
			for (int i = 0; i < childsize; i++) {
				Node node = childlist.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (uri.equals(node.getNamespaceURI()) == false) {
						continue;
					}
					Element e = (Element)node;
					String tag = e.getLocalName();
					// A later start or end child replaces an earlier one, so at most one of each
					// is kept.
					if (tag.equals(TAG_STARTPOINT)) {
						start = new LinkPointInfo(e);
					} else if (tag.equals(TAG_ENDPOINT)) {
						end = new LinkPointInfo(e);
					}
				}
			}		
		}

		public String getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		/**
		 * Null when the document had no startingPointInBlockDiagram child; updateAnnotation then
		 * skips that point.
		 */
		public LinkPointInfo getStartPoint() {
			return start;
		}
		
		public LinkPointInfo getEndPoint() {
			return end;
		}

	}
}
