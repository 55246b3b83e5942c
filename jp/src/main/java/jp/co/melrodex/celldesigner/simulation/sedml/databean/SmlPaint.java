/*
 * Holds one CellDesigner plot entry: id, name, an RGB color, a reaction id and a visible flag.
 * readingDOMTree fills it from a celldesigner:plot element. appendAnnotationInfo writes the same
 * attributes back with the color split into r, g and b, so a written entry can be read again.
 * clone makes a copy with its own Color object.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.awt.Color;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * plot要素<br>
 * 
 */
public class SmlPaint extends SEDBase {
	
	//////////////////////////////////////////////////////////////
	// フィールド
	/**
	 * id情報<br>
	 */
	private String id = "";
	/**
	 * name情報<br>
	 */
	private String name = "";
	/**
	 * color情報<br>
	 */
	private Color color = null;
	/**
	 * reaction_Id情報<br>
	 */
	private String reactionId = "";
	/**
	 * visible情報<br>
	 */
	private boolean visible = false;
	// フィールド
	//////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////
	// アクセサ
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the visible
	 */
	public boolean getVisible() {
		return visible;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @return the reactionId
	 */
	public String getReactionId() {
		return reactionId;
	}

	/**
	 * @param reactionId the reactionId to set
	 */
	public void setReactionId(String reactionId) {
		this.reactionId = reactionId;
	}

	// アクセサ
	//////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////
	// staticメソッド
	/** 
	 * DOMTreeからSmlPaint(plot)を生成します<br>
	 * @param	onerow	このオブジェクト
	 * @param	sourcedoc	該当するエレメント
	 * @exception Exception
	*/
	public static final void readingDOMTree(SmlPaint onerow, Element sourcedoc) throws Exception {
		if (sourcedoc.getNodeType() != Node.ELEMENT_NODE) return;
		Element elem = sourcedoc;
		String nodename = elem.getNodeName();
		if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "celldesigner:plot")) {
			// Color components default to 0, so a missing component is treated as 0; an element
			// with only r="255" yields Color(255,0,0).
			int r=0;
			int g=0;
			int b=0;
			// 属性値拾得（必須）
			NamedNodeMap map = elem.getAttributes();
			if (map!=null) {
				for (int k=0;k<map.getLength();k++) {
					Node item = map.item(k);
					// Each attribute is matched by name through CelldUtil, and unknown attributes
					// are ignored.
					if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "id")) {
						onerow.setId(item.getNodeValue());
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "name")) {
						onerow.setName(item.getNodeValue());
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "r")) {
						// Integer.parseInt throws NumberFormatException on text that is not an
						// integer, and the Color built afterwards throws IllegalArgumentException
						// for a component outside 0–255. Either exception leaves readingDOMTree
						// with onerow only partly set.
						r = Integer.parseInt(item.getNodeValue());
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "g")) {
						g = Integer.parseInt(item.getNodeValue());
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "b")) {
						b = Integer.parseInt(item.getNodeValue());
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "reaction_Id")) {
						onerow.setReactionId(item.getNodeValue());
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "visible")) {
						// Any value other than "false" (for example "no" or "0") sets visible to
						// true. If the attribute is absent, the field keeps its default of false.
						boolean bo=true;
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(), "false"))
							bo=false;
						onerow.setVisible(bo);
					}
				}
				// r,g,bをセット
				onerow.setColor(new Color(r,g,b));
			}
		}
	}
	
	// staticメソッド
	//////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////
	// オーバライドメソッド
	
	@Override
	public SmlPaint clone() {
		// The new Color is built from the RGB values, so the two instances never share a Color
		// object. This assumes color has been set, which readingDOMTree does whenever the element
		// has an attribute map.
		SmlPaint newInstance=new SmlPaint();
		newInstance.id = this.id;
		newInstance.name = this.name;
		// Colorもコピーを作る
		newInstance.color = new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue());
		newInstance.reactionId = this.reactionId;
		newInstance.visible = this.visible;
		
		return newInstance;
	}
	
	/** 
	 * CellDesigner固有のアノテーション情報をセットします<br>
	 * @param	bufOutput	出力先バッファ
	*/
	protected void appendAnnotationInfo(StringBuffer bufOutput) {
		bufOutput.append("<celldesigner:plot");
		// String.valueOf turns a null field into the text "null" before escaping; id, name and
		// reaction_Id are escaped, while the numbers and the flag are not.
		bufOutput.append(" id=\""+StringTool.toEscape(String.valueOf(this.id))+"\"");
		bufOutput.append(" name=\""+StringTool.toEscape(String.valueOf(this.name))+"\"");
		// r,g,bを個々で出力する
		bufOutput.append(" r=\""+this.color.getRed()+"\"");
		bufOutput.append(" g=\""+this.color.getGreen()+"\"");
		bufOutput.append(" b=\""+this.color.getBlue()+"\"");
		bufOutput.append(" reaction_Id=\""+StringTool.toEscape(String.valueOf(this.reactionId))+"\"");
		// visible is written as "true" or "false", the two values readingDOMTree tells apart.
		bufOutput.append(" visible=\""+this.visible+"\"");
		bufOutput.append("/>\n");
	}
	
	// オーバライドメソッド
	//////////////////////////////////////////////////////////////
	
}
