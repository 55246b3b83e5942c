/*
 * Holds one drawing layer: its id, name, lock and visibility flags, and three raw lists of layer
 * objects, namely texts, squares and free lines. Static helpers search a Vector of layers by name
 * or id, and find text items whose target matches a given model object. toSBML writes the layer as
 * a celldesigner:layer element with one optional wrapper per non-empty list. readDOMTree appends
 * items read from the same structure and stamps each one with this layer's id, so the id must be
 * set before reading. After loading, each end of a free line is reattached to the nearest shape in
 * the GStructure.
 */
package jp.garsaza.celldesigner.layer;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerClosedCompartmentAlias;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerCompartmentAlias;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerReactionLink;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesAlias;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LayerManager は，１つのレイヤーの情報を管理するクラスです．
 * レイヤ情報は，レイヤID，レイヤ名，ロック属性，可視属性などの
 * 固有の情報を有しています．
 * ロック属性とは，レイヤに固定されている各オブジェクトの移動などを禁止する属性です．
 * 可視属性とは，レイヤの表示・非表示を制御する属性です．
 * 
 * 　レイヤに配置されているオブジェクトは，文字情報，四角形情報および
 * 直線情報です．
 */
public class LayerManager {

	/**
	 * Stamped onto every item loaded by readDOMTree and matched by
	 * getSelectedLayerManager(Vector,int).
	 */
	private int id;
	private String name;
	private boolean isVisible;
	private boolean isLock;
	/**
	 * Text items; toSBML and getLayerSymbol cast every element to LayerSpeciesAlias, so other
	 * types added here throw ClassCastException there.
	 */
	private ArrayList listOfTexts;
	/**
	 * Free lines; toSBML casts every element to LayerReactionLink.
	 */
	private ArrayList listOfFreeLines;
	/**
	 * Squares; readDOMTree adds LayerClosedCompartmentAlias items, and toSBML casts each one to
	 * LayerCompartmentAlias.
	 */
	private ArrayList listOfSquares;


	/**
	 * レイヤIDのカウント
	 */
	private static int LAYER_ID_COUNT = 0;

	private static int LAYER_SYMBOL_ID_COUNT = 0;
	
	
	/**
	 * Leaves id at 0, name null and both flags false, so the layer starts hidden, and it does not
	 * bump LAYER_ID_COUNT; a name must be set before this layer can be found by
	 * getSelectedLayerManager(Vector,String).
	 */
	public LayerManager(){
		listOfTexts = new ArrayList();
		listOfFreeLines = new ArrayList();
		listOfSquares = new ArrayList();
	}
	

	
	public LayerManager(String name,int id){
		this.name = name;
		this.id = id;
		// The counter rises once per named construction, but the id stored is the one passed in,
		// not the counter value.
		LAYER_ID_COUNT ++;
		listOfTexts = new ArrayList();
		listOfFreeLines = new ArrayList();
		listOfSquares = new ArrayList();
		// A named layer starts visible and unlocked.
		isVisible = true;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isLock() {
		return isLock;
	}
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public ArrayList getListOfFreeLines() {
		// Rebuilds the list if setListOfFreeLines stored null; addFreeLines and removeFreeLines
		// use the field directly and do not do this.
		if(listOfFreeLines == null){
			listOfFreeLines = new ArrayList();
		}
		return listOfFreeLines;
	}

	public void setListOfFreeLines(ArrayList listOfFreeLines) {
		this.listOfFreeLines = listOfFreeLines;
	}

	public void addFreeLines(GElement line){
		listOfFreeLines.add(line);
	}

	public void removeFreeLines(GElement line){
		listOfFreeLines.remove(line);
	}

	public ArrayList getListOfSquares() {
		// Unlike the text and free-line getters, this one returns the field as is, even when it is
		// null.
		return listOfSquares;
	}

	public void setListOfSquares(ArrayList listOfSquares) {
		this.listOfSquares = listOfSquares;
	}

	public void addSquares(GElement square){
		listOfSquares.add(square);
	}

	public void removeSquares(GElement square){
		listOfSquares.remove(square);
	}

	public ArrayList getListOfTexts() {
		if(listOfTexts == null){
			listOfTexts = new ArrayList();
		}
		return listOfTexts;
	}

	public void setListOfTexts(ArrayList listOfTexts) {
		this.listOfTexts = listOfTexts;
	}

	public void addTexts(GElement t){
		listOfTexts.add(t);
	}

	public void removeTexts(GElement t){
		listOfTexts.remove(t);
	}



	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Linear scan in list order, so with duplicate names the earliest layer wins; returns null
	 * when nothing matches.
	 */
	static public LayerManager getSelectedLayerManager(Vector list,String name) {
		for (int i = 0;i < list.size();i++){
			LayerManager m = (LayerManager)list.get(i);
			if(m.getName().equals(name)){
				return m;
			}
		}
		return null;
	}

	/**
	 * Same scan keyed on id; the first layer with a matching id is returned, or null.
	 */
	static public LayerManager getSelectedLayerManager(Vector list,int id) {
		for (int i = 0;i < list.size();i++){
			LayerManager m = (LayerManager)list.get(i);
			if(m.getId() == id){
				return m;
			}
		}
		return null;
	}

	/**
	 * 与えられたオブジェクト（SpeciesAlias，CompartmentAlias，ReactionLink）に
	 * 対応するLayer上の文字情報を返す
	 */
	static public Vector getLayerSymbol(Vector listOfLayers,Object element) {
		// Matches by name, or by compartment name for compartments, not by identity, so same-named
		// targets in any layer all match; an element of any other type returns an empty vector.
		Vector returnVector = new Vector();
		for(int i = 0; i < listOfLayers.size();i++){
			LayerManager m = (LayerManager)listOfLayers.get(i);
			ArrayList listOfTexts = m.getListOfTexts();
			if (element instanceof SpeciesAlias){
				SpeciesAlias target = (SpeciesAlias)element;
				for(int k = 0; k < listOfTexts.size(); k++){
					// Each text is cast to LayerSpeciesAlias, but its target may be a species, a
					// compartment or a reaction, hence the instanceof check before comparing.
					LayerSpeciesAlias alias = (LayerSpeciesAlias)listOfTexts.get(k);
					if(alias.getTargetAlias() instanceof SpeciesAlias){
						SpeciesAlias s = (SpeciesAlias)alias.getTargetAlias();
						if(s.getName().equals(target.getName())){
							returnVector.addElement(alias);
						}
					}
				}
			}else{
				if (element instanceof CompartmentAlias){
					CompartmentAlias target = (CompartmentAlias)element;
					for(int k = 0; k < listOfTexts.size(); k++){
						LayerSpeciesAlias alias = (LayerSpeciesAlias)listOfTexts.get(k);
						if(alias.getTargetAlias() instanceof CompartmentAlias){
							CompartmentAlias s = (CompartmentAlias)alias.getTargetAlias();
							if(s.getCompartmentName().equals(target.getCompartmentName())){
								returnVector.addElement(alias);
							}
						}
					}
				}else{
					if (element instanceof ReactionLink){
						ReactionLink target = (ReactionLink)element;
						for(int k = 0; k < listOfTexts.size(); k++){
							LayerSpeciesAlias alias = (LayerSpeciesAlias)listOfTexts.get(k);
							if(alias.getTargetAlias() instanceof ReactionLink){
								ReactionLink s = (ReactionLink)alias.getTargetAlias();
								if(s.getName().equals(target.getName())){
									returnVector.addElement(alias);
								}
							}
						}
					}
				}
			}
		}
		return returnVector;
	}


	/**
	 * 保存時に，SBML形式のデータに変換するときに呼ばれるメソッド
	 * 　　・　celldesigner:listOfLayers > celldesigner:layer
	 */
	public String toSBML() {
		// The opening tag carries id, the name escaped through StringTool.toEscape, and the two
		// flags as the text true or false; with no items it closes as a single tag.
		StringBuffer buf = new StringBuffer();

		/**
		 * ここにIDなどの内容を記載
		 * <celldesigner:layer id="..."
		 * name="..." locked="false" visible="true">
		 */
		buf.append("<celldesigner:layer id=\"" + id + "\"" +
		" name=\"" + StringTool.toEscape(name) + "\"" +
		" locked=\"" + isLock + "\"" +
		" visible=\"" + isVisible + "\"");

		if(listOfTexts.size() == 0 && listOfSquares.size() == 0 && listOfFreeLines.size() == 0){//配置オブジェクトがなければsingle tag
			buf.append("/>\n");
		}else{
			buf.append(">\n");
			// Each wrapper is written only when its list is non-empty, in the order texts,
			// squares, free lines, so a layer holding one text produces the open tag, one
			// listOfTexts wrapper with one child, and the closing tag.
			if(listOfTexts.size()>0){
				buf.append("<celldesigner:listOfTexts>\n");
				for (int i = 0;i < listOfTexts.size();i++){
					LayerSpeciesAlias text = (LayerSpeciesAlias)listOfTexts.get(i);
					buf.append(text.toSBML());
				}
				buf.append("</celldesigner:listOfTexts>\n");
			}
			if(listOfSquares.size()>0){
				buf.append("<celldesigner:listOfSquares>\n");
				for (int i = 0;i < listOfSquares.size();i++){
					LayerCompartmentAlias com = (LayerCompartmentAlias)listOfSquares.get(i);
					buf.append(com.toSBML());
				}
				buf.append("</celldesigner:listOfSquares>\n");
			}
			if(listOfFreeLines.size()>0){
				buf.append("<celldesigner:listOfFreeLines>\n");
				for (int i = 0;i < listOfFreeLines.size();i++){
					LayerReactionLink link = (LayerReactionLink)listOfFreeLines.get(i);
					buf.append(link.toSBML());
				}
				buf.append("</celldesigner:listOfFreeLines>\n");
			}
			buf.append("</celldesigner:layer>\n");
		}
		return buf.toString();
	}

	/**
	 * 保存したデータを読み込み、描画のための準備などへ
	 * 　　・　celldesigner:listOfLayers > celldesigner:layer
	 * */
	public void readDOMTree(Element element, GStructure gStructure){
		// A null or childless element leaves the lists as they are; reading only ever appends, so
		// existing items are kept.
		if (element == null) return;
		if (!element.hasChildNodes()) return;

		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			// Only element children in the celldesigner namespace are read; any other tag at this
			// level is skipped.
			if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner"))) {
				Element elem = (Element)node;
				String tag = elem.getLocalName();

				//単文字情報の処理
				if(tag.equals("listOfTexts")){

					NodeList childlistTexts = node.getChildNodes();
					int childsizetexts = childlistTexts.getLength();
					for (int k = 0; k < childsizetexts; k++) {
						Node node2 = childlistTexts.item(k);
						if ((node2.getNodeType() == Node.ELEMENT_NODE) && (node2.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner"))) {
							Element elem2 = (Element)childlistTexts.item(k);
							if(elem2.getLocalName().equals("layerSpeciesAlias")){
								//テキスト処理
								LayerSpeciesAlias alias = new LayerSpeciesAlias();
								// The text is read with the GStructure before it is added; it is
								// then stamped with this layer's id and update() is called once
								// the id is set.
								alias.readDOMTree(elem2,gStructure);
								this.addTexts(alias);
								alias.setBelong_layer_id(id);
								alias.update();
							}
						}
					}
				}else{
					//単四角形処理
					if(tag.equals("listOfSquares")){
						NodeList childlistTexts = node.getChildNodes();
						int childsizetexts = childlistTexts.getLength();
						for (int k = 0; k < childsizetexts; k++) {
							Node node2 = childlistTexts.item(k);
							if ((node2.getNodeType() == Node.ELEMENT_NODE) && (node2.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner"))) {
								Element elem2 = (Element)childlistTexts.item(k);
								if(elem2.getLocalName().equals("layerCompartmentAlias")){
									//四角形処理
									LayerClosedCompartmentAlias alias = new LayerClosedCompartmentAlias();
									alias.readDOMTree(elem2);
									this.addSquares(alias);
									alias.setBelong_layer_id(id);
								}
							}
						}
					}else{
						//フリーライン処理
						if(tag.equals("listOfFreeLines")){
							NodeList childlistTexts = node.getChildNodes();
							int childsizetexts = childlistTexts.getLength();
							for (int k = 0; k < childsizetexts; k++) {
								Node node2 = childlistTexts.item(k);
								if ((node2.getNodeType() == Node.ELEMENT_NODE) && (node2.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner"))) {
									Element elem2 = (Element)childlistTexts.item(k);
									if(elem2.getLocalName().equals("layerFreeLine")){
										LayerReactionLink link = new LayerReactionLink(1,1);
										link.readDOMTree(elem2);
										// each end is joined again to the species it lies on, at the nearest anchor, as drawn
										Vector atoms = new Vector(gStructure.getAtoms());
										atoms.addAll(gStructure.getContainableAtoms());
										// Only the first straight segment of the crease line is
										// used; index 0 is its start and 1 its end, and that same
										// index is passed to setTargetAt.
										GLinkedStraightLine line = ((GLinkedCreaseLine)link.getGLinkedShape()).getLines()[0];
										Point2D.Double[] ends = {line.getStartPoint(), line.getEndPoint()};
										for (int e = 0; e < ends.length; e++) {
											GLinkPositionInfo nearest = null;
											for (int a = 0; a < atoms.size(); a++) {
												GLinkPositionInfo lpi = ((GLinkTarget)atoms.get(a)).getPointedLinkPosition(ends[e].x, ends[e].y);
												// A null position means the point does not hit that
												// target and is skipped; of the rest the smallest
												// squared distance wins, so targets at 9 and 4 pick
												// the one at 4.
												if (lpi != null && (nearest == null || lpi.getDistanceSq() < nearest.getDistanceSq())) {
													nearest = lpi;
													// The winning atom is recorded on the position so
													// setTargetAt can retrieve it as the link target.
													nearest.setElement((GElement)atoms.get(a));
												}
											}
											try {
												// An end with no hit, or whose attach throws, stays
												// as read; the other end is still tried.
												if (nearest != null) link.setTargetAt((GLinkTarget)nearest.getElement(), e, nearest);
											} catch (Exception ex) {
											}
										}
										// The line is added and stamped with this layer's id even
										// when neither end was attached.
										this.addFreeLines(link);
										link.setBelong_layer_id(id);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 与えられたオブジェクトにリンクしているレイヤ上の文字情報のリンクを更新する
	 * @param listOfLayers レイヤの一覧
	 * @param element リンクされているオブジェクト
	 * @return 更新された領域（対象がなければnull）
	 */
	public static final Rectangle2D updateLayerSymbolLinkPostion(Vector listOfLayers,Object element) {
		Rectangle2D rtn = null;
		try{
			// Only the first matching text has its link updated, even when several layers hold a
			// match.
			Vector obj = LayerManager.getLayerSymbol(listOfLayers,element);
			if(obj.size() > 0){
				LayerSpeciesAlias target = (LayerSpeciesAlias)obj.get(0);
				rtn =GUtil.union(rtn,target.updateLink());
			}
		}catch(Exception e){
		}
		// The updated area from that first match is returned; it is null when nothing matched or
		// when any exception was thrown.
		return rtn;
	}

}
