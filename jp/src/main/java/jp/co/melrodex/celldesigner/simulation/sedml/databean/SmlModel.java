/*
 * Holds one SED-ML model element: its id, name, type, language and source attributes, a list of
 * changeAttribute rows, and three CellDesigner extensions (changeAmount, parameterScan,
 * interactiveSimulation) kept in the annotation. readingDOMTree fills an existing instance from a
 * DOM element and hands annotation children to the overridden readAnnotationFromDOMTree. That
 * method builds the extension objects on demand, then checks or creates changeAmount.
 * createPersistenceXmlData turns an instance back into XML text and, through appendAnnotationInfo,
 * writes the extensions inside one annotation tag. clone produces a copy whose nested objects and
 * change rows are cloned rather than shared.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.util.ArrayList;

import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * model要素<br>
 * 
 */
public class SmlModel extends SEDBase {
	
	//////////////////////////////////////////////////////////////
	// フィールド
	/**
	 * ID information<br>
	 */
	private String id = null;
	/**
	 * Name information<br>
	 */
	private String name = null;
	/**
	 * Type information<br>
	 */
	private String type = null;
	/**
	 * Language information<br>
	 */
	private String language = null;
	/**
	 * Source information<br>
	 */
	private String source = null;
	/**
	 * listOfChanges 情報（この要素のリスト）<br>
	 */
	private ArrayList<Object> listOfChanges = new ArrayList<Object>();
	/**
	 * CellDesigner拡張 changeAmount 情報<br>
	 */
	private SmlChangeAmount changeAmount = null;
	/**
	 * CellDesigner拡張 parameterScan 情報<br>
	 */
	private SmlParameterScan parameterScan = null;
	/**
	 * CellDesigner拡張 interactiveSimulation 情報<br>
	 */
	private SmlInteractiveSimulation interactiveSimulation = null;
	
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
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the listOfChanges
	 */
	public ArrayList<Object> getListOfChanges() {
		return listOfChanges;
	}

	/**
	 * @param listOfChanges the listOfChanges to set
	 */
	public void setListOfChanges(ArrayList<Object> listOfChanges) {
		this.listOfChanges = listOfChanges;
	}

	/**
	 * @return the changeAmount
	 */
	public SmlChangeAmount getChangeAmount() {
		return changeAmount;
	}

	/**
	 * @param changeAmount the changeAmount to set
	 */
	public void setChangeAmount(SmlChangeAmount changeAmount) {
		this.changeAmount = changeAmount;
	}

	/**
	 * @return the parameterScan
	 */
	public SmlParameterScan getParameterScan() {
		return parameterScan;
	}

	/**
	 * @param parameterScan the parameterScan to set
	 */
	public void setParameterScan(SmlParameterScan parameterScan) {
		this.parameterScan = parameterScan;
	}

	/**
	 * @return the interactiveSimulation
	 */
	public SmlInteractiveSimulation getInteractiveSimulation() {
		return interactiveSimulation;
	}

	/**
	 * @param interactiveSimulation the interactiveSimulation to set
	 */
	public void setInteractiveSimulation(SmlInteractiveSimulation interactiveSimulation) {
		this.interactiveSimulation = interactiveSimulation;
	}

	// アクセサ
	//////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////
	// staticメソッド
	/** 
	 * DOMTreeからSmlModel(model)を生成します<br>
	 * @param	onerow	このオブジェクト
	 * @param	sourcedoc	該当するエレメント
	 * @exception Exception
	*/
	public static final void readingDOMTree(SmlModel onerow, Element sourcedoc) throws Exception {
		// Only a DOM element is processed; any other node type returns at once and leaves onerow
		// untouched.
		if (sourcedoc.getNodeType() != Node.ELEMENT_NODE) return;
		Element elem = sourcedoc;
		String nodename = elem.getNodeName();
		// The five attributes are read only when the element's name matches "model" through
		// CelldUtil.issameIgnoreCaseIgnoreSpace, but the child scan below runs whatever the name
		// is.
		if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "model")) {
			// 属性値拾得（必須）
			NamedNodeMap map = elem.getAttributes();
			if (map!=null) {
				// Attribute names other than the five are ignored, and a field whose attribute is
				// absent keeps its current value, which is null on a new instance.
				for (int k=0;k<map.getLength();k++) {
					Node item = map.item(k);
					if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "id"))
						onerow.setId(item.getNodeValue());
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "name"))
						onerow.setName(item.getNodeValue());
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "type"))
						onerow.setType(item.getNodeValue());
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "language"))
						onerow.setLanguage(item.getNodeValue());
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "source"))
						onerow.setSource(item.getNodeValue());
				}
			}
		}
		// 子ノード
		NodeList childlist1 = elem.getChildNodes();
		int childsize1 = childlist1.getLength();
		// Only element children are examined; text and comment nodes between tags are skipped by
		// the type check.
		for (int i = 0; i < childsize1; i++) {
			Node node1 = childlist1.item(i);
			if (node1.getNodeType() != Node.ELEMENT_NODE) continue;
			Element elem1 = (Element)node1;
			String nodename1 = elem1.getNodeName();
			// listOfChanges拾得
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "listOfChanges")) {
				// The list this model already holds is handed to SmlUtil, so the entries it reads
				// go into onerow's own listOfChanges, not into a new list.
				ArrayList<Object> list = onerow.getListOfChanges();
				SmlUtil.setListValueByReadingDOMTree(list, elem1);
				
			}
			// annotation拾得
			else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "annotation"))  {
				// This calls the override below, so reading an annotation also runs the
				// changeAmount row check and, when no changeamount was present, creates the
				// default one.
				onerow.readAnnotationFromDOMTree(elem1);
			}
			// Notes拾得
			else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "notes"))  {
				// Notes are handled by the SEDBase implementation.
				onerow.readNotesFromDOMTree(elem1);
			}
		}
	}
	
	// staticメソッド
	//////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////
	// オーバライドメソッド
	
	/** 
	 * DOMTreeからアノテーション情報を拾得します（オーバライド）<br>
	 * しっかり拡張分（CelldExtension）も従来のアノテーション(SBMLのSEDML定義等)を拾得します。<br>
	 * @param	sourcedoc	該当するエレメント
	 * @exception Exception
	*/
	@Override
	public void readAnnotationFromDOMTree(Element sourcedoc) throws Exception {
		// 子ノード
		NodeList childlist1 = sourcedoc.getChildNodes();
		// Each direct element child of the annotation is examined. A celldesigner:extension is
		// unpacked here; every other element goes to the SEDBase reader, which keeps it as other
		// annotation data.
		int childsize1 = childlist1.getLength();
		for (int i = 0; i < childsize1; i++) {
			Node node1 = childlist1.item(i);
			if (node1.getNodeType() != Node.ELEMENT_NODE) continue;
			Element elem1 = (Element)node1;
			String nodename1 = elem1.getNodeName();
			// celldesigner:extension拾得
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "celldesigner:extension"))  {
				// 子ノード
				NodeList childlist2 = elem1.getChildNodes();
				int childsize2 = childlist2.getLength();
				for (int j = 0; j < childsize2; j++) {
					Node node2 = childlist2.item(j);
					if (node2.getNodeType() != Node.ELEMENT_NODE) continue;
					Element elem2 = (Element)node2;
					String nodename2 = elem2.getNodeName();
					// パターン分け
					if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:changeamount")) {
						// changeAmount拾得
						if (this.changeAmount == null) this.changeAmount = new SmlChangeAmount();
						// An existing changeAmount is reused, so a second changeamount element is
						// read into the same object instead of replacing it.
						SmlChangeAmount.readingDOMTree(this.changeAmount, elem2);
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:listofparameterscan")) {
						// parameterScan拾得
						if (this.parameterScan == null) this.parameterScan = new SmlParameterScan();
						// The scan rows go into the list owned by parameterScan, which SmlUtil
						// fills.
						ArrayList<Object> list = parameterScan.getListOfSimPS();
						SmlUtil.setListValueByReadingDOMTree(list, elem2);
					}
					else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:interactivesimulation")) {
						// interactiveSimulation拾得
						if (this.interactiveSimulation == null) this.interactiveSimulation = new SmlInteractiveSimulation();
						// As with changeAmount, an existing interactiveSimulation is reused and
						// read into again.
						SmlInteractiveSimulation.readingDOMTree(this.interactiveSimulation, elem2);
					}
				}
			}
			else super.readAnnotationFromDOMTree(elem1);
		}
		// Runs after the whole annotation is read. An empty amount list passes; otherwise
		// row 0's data count is the reference. Any row with a different count (for example
		// 3 values against 2) makes this throw a plain Exception.
		if (this.changeAmount != null) {
			// 全行のデータ数が揃っていなければエラー
			int cnt = this.changeAmount.getAmountList().isEmpty() ? 0
					: ((SmlAmount)this.changeAmount.getAmountList().get(0)).getAmount().size();
			for (int n=1; n < this.changeAmount.getAmountList().size(); n++)
				if (cnt != ((SmlAmount)this.changeAmount.getAmountList().get(n)).getAmount().size())
					throw new Exception();
		}
		else {
			// 現状、changeAmountのデータがない場合は新規に作成。大枠を作るだけ（valueは無い）
			this.changeAmount = new SmlChangeAmount();
			// The default header gets an empty name and a single data entry "0", so
			// appendAnnotationInfo can still read element 0 of the header when it writes datas.
			SmlAmount header = new SmlAmount();
			header.setName("");
			ArrayList<Object> datas = new ArrayList<Object>();
			datas.add("0");
			header.setAmount(datas);
			// With this branch in place, changeAmount is not null once this method returns
			// normally. So any model whose annotation was read will write a changeamount extension
			// and open its model element with ">".
			this.changeAmount.setHeaderName(header);
		}
	}
	
	/** 
	 * SEDMLのmodelのXML出力を行います<br>
	 * @param	bufOutput	出力先バッファ
	 * @param	anyone	発信費側
	 * @exception Exception
	*/
	public static final void createPersistenceXmlData(StringBuffer bufOutput, SmlModel anyone) throws Exception {
		// バッファのxmlへ書き出し
		
		bufOutput.append("<model");
			
		// 属性値関連
		if (anyone.id!= null)
			bufOutput.append(" id=\""+anyone.id+"\"");
		// An attribute whose field is null is left out entirely. The values are written inside
		// double quotes, name and source escaped.
		if (anyone.name != null)
			bufOutput.append(" name=\""+StringTool.toEscape(anyone.name)+"\"");
		if (anyone.type != null)
			bufOutput.append(" type=\""+anyone.type+"\"");
		if (anyone.language != null)
			bufOutput.append(" language=\""+anyone.language+"\"");
		if (anyone.source != null)
			bufOutput.append(" source=\""+StringTool.toEscape(anyone.source)+"\"");
		// 子供をもつか？
		if (anyone.isNeedAppendChildrenInfo()) bufOutput.append(">\n");
		else if (anyone.listOfChanges != null && anyone.listOfChanges.size() >0) bufOutput.append(">\n");
		else if (anyone.changeAmount != null) bufOutput.append(">\n");
		else if (anyone.parameterScan != null) bufOutput.append(">\n");
		else if (anyone.interactiveSimulation != null) bufOutput.append(">\n");
		else bufOutput.append(" />\n");
		
		// listOfChanges
		if (anyone.listOfChanges != null && anyone.listOfChanges.size() >0) {
			// The opening tag above ends with ">" when the SEDBase children check is true, or
			// there are changes, or any of the three extensions is set; otherwise it self-closes
			// as "<model ... />". The closing chain at the end repeats the same conditions in the
			// same order, so an opened element is always closed. Each change entry is cast to
			// SmlChangeAttribute and written as an empty changeAttribute tag with target and
			// newValue.
			bufOutput.append("<listOfChanges>\n");
			for (int i=0;i<anyone.listOfChanges.size();i++) {
				SmlChangeAttribute row = (SmlChangeAttribute)anyone.listOfChanges.get(i);
				bufOutput.append("<changeAttribute");
				bufOutput.append(" target=\""+row.getTarget()+"\"");
				bufOutput.append(" newValue=\""+row.getNewValue()+"\"");
				bufOutput.append(" />\n");
			}
			bufOutput.append("</listOfChanges>\n");
		}		
		// Notes and the annotation are written only when the SEDBase check
		// isNeedAppendChildrenInfo is true. If it is false but an extension is set, the model
		// element is still opened and closed, with no annotation in between.
		if (anyone.isNeedAppendChildrenInfo()) {
			// Notes情報付加
			anyone.appendNotesInfo(bufOutput);
			// アノテーション付加
			anyone.appendAnnotationInfo(bufOutput, true);
		}
		
		// 子供をもつか？
		if (anyone.isNeedAppendChildrenInfo()) bufOutput.append("</model>\n");
		else if (anyone.listOfChanges != null && anyone.listOfChanges.size() >0) bufOutput.append("</model>\n");
		else if (anyone.changeAmount != null) bufOutput.append("</model>\n");
		else if (anyone.parameterScan != null) bufOutput.append("</model>\n");
		else if (anyone.interactiveSimulation != null) bufOutput.append("</model>\n");
	}
	
	/** 
	 * CellDesigner固有のアノテーション情報をセットします（オーバライドメソッド）<br>
	 * @param	bufOutput	出力先バッファ
	 * @param	bNeedAnnoTag	「アノテーションタグを必要とするかどうか」。通常はtrue。
	*/
	@Override
	protected void appendAnnotationInfo(StringBuffer bufOutput, boolean bNeedAnnoTag) {
		// Nothing is written when there are no extensions and the other annotation text is null or
		// only whitespace. Otherwise the annotation and celldesigner:extension wrappers are always
		// written, even if only other annotation text exists.
		if (this.changeAmount == null && this.parameterScan == null &&
				this.interactiveSimulation == null &&
				(this.strOtherAnnotation == null || this.strOtherAnnotation.trim().equals(""))) return;
		// アノテーションタグヘッダ
		bufOutput.append("<annotation>\n");
		// thisが親
		bufOutput.append("<celldesigner:extension "
				+"xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">\n");
		// changeAmount
		if (this.changeAmount != null) {
			bufOutput.append("<celldesigner:changeamount");
			// The value attribute is the result of doChangeAmount() on the changeAmount object,
			// written with to and interval from the same object.
			bufOutput.append(" value=\""+this.changeAmount.doChangeAmount()+"\"");
			bufOutput.append(" to=\""+this.changeAmount.getTo()+"\"");
			bufOutput.append(" interval=\""+this.changeAmount.getInterval()+"\"");
			bufOutput.append(">\n");
			// valueリスト
			bufOutput.append("<celldesigner:valuelist>\n");
			// ヘッダ情報
			bufOutput.append("<celldesigner:value");
			// The header row's data is joined with ";" between entries, so ["0"] gives datas="0"
			// and ["a","b"] gives datas="a;b".
			bufOutput.append(" name=\""+this.changeAmount.getHeaderName().getName()+"\"");
			bufOutput.append(" datas=\""+this.changeAmount.getHeaderName().getAmount().get(0));
			for (int i = 1; i < this.changeAmount.getHeaderName().getAmount().size(); i++) {
				bufOutput.append(";"+this.changeAmount.getHeaderName().getAmount().get(i));
			}
			bufOutput.append("\"/>\n");
			// 各行の情報
			for (int i = 0; i < this.changeAmount.getAmountList().size(); i++) {
				
				// 一行ずつ
				SmlAmount onerow = (SmlAmount)this.changeAmount.getAmountList().get(i);
				bufOutput.append("<celldesigner:value");
				bufOutput.append(" name=\""+onerow.getName()+"\"");
				// The first data entry is written unchanged. From the second on, each entry is
				// normalised: null becomes "null"; a String is parsed as a double, so "2" becomes
				// 2.0 and "abc" becomes null; Integer and Double are written as they print. Any
				// other type writes nothing, not even the ";" separator. For example,
				// ["x","1","abc",3] gives datas="x;1.0;null;3".
				bufOutput.append(" datas=\""+onerow.getAmount().get(0));
				for (int j = 1; j < onerow.getAmount().size(); j++) {
					
					try {
						
						if (onerow.getAmount().get(j) == null) {
							bufOutput.append(";"+"null");
						}
						else if (onerow.getAmount().get(j) instanceof String) {
							// 追加
							try {
								double d = Double.parseDouble((String)onerow.getAmount().get(j));
								bufOutput.append(";"+d);
							}
							catch (Exception myErr) {
								bufOutput.append(";null");
							}
						}
						else if (onerow.getAmount().get(j) instanceof Integer) {
							// 追加
							bufOutput.append(";"+onerow.getAmount().get(j));
						}
						else if (onerow.getAmount().get(j) instanceof Double) {
							// 追加
							bufOutput.append(";"+onerow.getAmount().get(j));
						}
					}
					catch (Exception myErr) {
						// Any exception raised while examining an entry is turned into a "null"
						// entry, so one bad value does not stop the row from being written.
						bufOutput.append(";"+"null");
					}
				}
				bufOutput.append("\"/>\n");
			}
			bufOutput.append("</celldesigner:valuelist>\n");
			bufOutput.append("</celldesigner:changeamount>\n");
		}
		// parameterScan
		if (this.parameterScan != null) {
			bufOutput.append("<celldesigner:listofparameterscan>\n");
			// Each scan row is cast to SmlSimParameterScan. Its kindOfParameter is written under
			// the attribute name valuefrom, and its other fields under their own names.
			for (int i = 0; i < this.parameterScan.getListOfSimPS().size(); i++) {
				SmlSimParameterScan row = (SmlSimParameterScan)this.parameterScan.getListOfSimPS().get(i);
				bufOutput.append("<celldesigner:parameterscan");
				bufOutput.append(" doScanParameter=\""+row.getDoScanParameter()+"\"");
				bufOutput.append(" valuefrom=\""+row.getKindOfParameter()+"\"");
				bufOutput.append(" name=\""+row.getName()+"\"");
				bufOutput.append(" from=\""+row.getFrom()+"\"");
				bufOutput.append(" to=\""+row.getTo()+"\"");
				bufOutput.append(" interval=\""+row.getInterval()+"\"");
				bufOutput.append(" />\n");
			}
			bufOutput.append("</celldesigner:listofparameterscan>\n");
		}
		// interactiveSimulation
		if (this.interactiveSimulation != null) {
			bufOutput.append("<celldesigner:interactivesimulation");
			bufOutput.append(" scanparameter=\""+this.interactiveSimulation.getKindOfParameter()+"\">\n");
			// The interactivesimulation element itself is always written with its scanparameter
			// attribute. The initialvalue and parametervalue sections are left out when their
			// lists are empty, so the element can be empty.
			if (this.interactiveSimulation.getListOfInitial().size() > 0) {
				// 初期情報詳細
				bufOutput.append("<celldesigner:initialvalue>\n");
				for (int i = 0; i < this.interactiveSimulation.getListOfInitial().size(); i++) {
					SmlSliderValue row = (SmlSliderValue)this.interactiveSimulation.getListOfInitial().get(i);
					bufOutput.append("<celldesigner:value");
					bufOutput.append(" name=\""+row.getId()+"\"");
					bufOutput.append(" min=\""+row.getMin()+"\"");
					bufOutput.append(" max=\""+row.getMax()+"\"");
					bufOutput.append(" curr=\""+row.getCurrent()+"\"");
					bufOutput.append(" />\n");
				}
				bufOutput.append("</celldesigner:initialvalue>\n");
			}
			
			// Parameter sliders are written the same way as the initial ones, with id under the
			// name attribute, then min, max and curr.
			if (this.interactiveSimulation.getListOfParameter().size() > 0) {
				// パラメータ情報詳細
				bufOutput.append("<celldesigner:parametervalue>\n");
				for (int i = 0; i < this.interactiveSimulation.getListOfParameter().size(); i++) {
					SmlSliderValue row = (SmlSliderValue)this.interactiveSimulation.getListOfParameter().get(i);
					bufOutput.append("<celldesigner:value");
					bufOutput.append(" name=\""+row.getId()+"\"");
					bufOutput.append(" min=\""+row.getMin()+"\"");
					bufOutput.append(" max=\""+row.getMax()+"\"");
					bufOutput.append(" curr=\""+row.getCurrent()+"\"");
					bufOutput.append(" />\n");
				}
				bufOutput.append("</celldesigner:parametervalue>\n");
			}
			bufOutput.append("</celldesigner:interactivesimulation>\n");
		}
		
		// The extension is closed before the SEDBase additional annotation is appended, so that
		// text sits beside celldesigner:extension inside the same annotation tag.
		bufOutput.append("</celldesigner:extension>\n");
		// 追加分のアノテーションを付加（リスト消す、積み上げ等々）
		appendAdditionAnnotationInfo(bufOutput, false);
		// アノテーションタグテイル
		bufOutput.append("</annotation>\n");
	}
	
	/** 
	 * CelldExt情報（具体的にはparameterScan, changeAmount, interactiveSimulation）の子供を出力するか？<br>
	 * CellDesigner固有のアノテーション（つまりCelldExt）を必要とするかどうかです（オーバライドメソッド）<br>
	 * SEDMLのmodelでは、parameterScan, changeAmount, interactiveSimulationがある場合にtrueとします。
	 * @return 有無(true / false)
	*/
	@Override
	protected boolean isNeedAppendCelldExtChildrenInfo() {
		// CellDesigner固有のアノテーション（つまりCelldExt）を必要とするかどうか
		if (this.changeAmount == null && this.parameterScan == null &&
				this.interactiveSimulation == null) return false;
		// True when any one of changeAmount, parameterScan or interactiveSimulation is set; the
		// notes and other annotation text play no part.
		return true;

	}
	
	/**
	 * The String fields are copied by reference. clone is called on each extension that is set,
	 * and on each change row, which is added to the new instance's own list, so adding or removing
	 * rows in one model does not change the other.
	 */
	@Override
	public SmlModel clone() {
		SmlModel newInstance=new SmlModel();
		newInstance.strNotes = this.strNotes;
		newInstance.strOtherAnnotation = this.strOtherAnnotation;
		newInstance.id = this.id;
		newInstance.name = this.name;
		newInstance.type = this.type;
		newInstance.language = this.language;
		newInstance.source = this.source;
		if (this.changeAmount != null)
			newInstance.changeAmount = this.changeAmount.clone();
		if (this.parameterScan != null)
			newInstance.parameterScan = this.parameterScan.clone();
		if (this.interactiveSimulation != null)
			newInstance.interactiveSimulation = this.interactiveSimulation.clone();
		// A null or empty listOfChanges leaves the copy with the empty list it was created with.
		if (listOfChanges != null && listOfChanges.size() > 0) {
			for ( int i=0; i<listOfChanges.size(); i++ ) {
				newInstance.listOfChanges.add(((SmlChangeAttribute)listOfChanges.get(i)).clone());
			}
		}
		return newInstance;
	}
	
	// オーバライドメソッド
	//////////////////////////////////////////////////////////////
	
}
