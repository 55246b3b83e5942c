/*
 * Holds the CellDesigner extension data for one RNA species: an id, a name, a type and a list of
 * modification regions, plus the species aliases that refer to it. Regions are read from a DOM
 * element by reflection, and they are written back either as DOM nodes (writeChildNodesDOMTree) or
 * as annotation text (updateAnnotation). The attribute methods share one fixed order, id, type,
 * name, which setAttributeValues relies on. The lists array is indexed by the LIST_OF_REGIONS
 * constant, and each tag or class array is indexed in parallel with it.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.celldesigner.plugin.PluginRNA;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.debug.DebugPrinter;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RNAクラスはRNAの種となるクラス
 * リスト・・・listOfRegions
 *
 */
public class RNA extends Species implements Biomolecule {
	// --------------------------------------------------------------------------------
	//
	// ★public定数
	//
	// --------------------------------------------------------------------------------

	public static final int LIST_OF_REGIONS                = 0;

	/**
	 * Length of lists and of every per-list tag and class array; every loop and bounds check over
	 * the lists uses it, so a new list needs an entry in each array.
	 */
	public static final int SIZE_OF_LISTS                  = 1;
	
	/**
	 * Aliases registered through addReference; deepClone does not carry them over, so a clone
	 * starts with none.
	 */
	private Vector referedSpeciesAliases = new Vector();

	// --------------------------------------------------------------------------------
	//
	// ★public定数(protected)
	//
	// --------------------------------------------------------------------------------

	/**
	 * 拡張のNamespace名
	 */
	public static final String NAMESPACE = "celldesigner";

	// --------------------------------------------------------------------------------
	//
	// ★private変数(SBMLで定義された仕様情報)
	//
	// --------------------------------------------------------------------------------
	/**
	 * 名前
	 */
	private String name;
	
	/**
	 * タイプ
	 */
	private String type;

	// --------------------------------------------------------------------------------
	//
	// ★private変数(リスト)
	//
	// --------------------------------------------------------------------------------

	/**
	 * 子リスト
	 * ModificationRegion
	 */
	private Vector[] lists = new Vector[SIZE_OF_LISTS];

	// --------------------------------------------------------------------------------
	//
	// ★private定数
	//
	// --------------------------------------------------------------------------------

	private static final String[] nospaceListTagName = {
		"listOfRegions"
	};

	/**
	 * Local tag of one child under the list tag, for list index 0; both reading and writing use
	 * it.
	 */
	private static final String[] nospaceElementTagName = {
		"region"
	};

	private static final String[] nospaceElementTagNameAsLevel1 = {
		"region"
	};

	/**
	 * Simple class name that readChildNodesDOMTree joins to this class's package to instantiate
	 * each region by reflection.
	 */
	private static final String[] elementClassName = {
		"ModificationRegion"
	};

	/**
	 * デフォルトコンストラクタ
	 */
	public RNA() {
		// libSBML Species constructor for SBML Level 2 Version 1.
		super(2, 1);
		initAttributes();
		// Every slot is filled here; the read, write and clear paths only skip null slots after
		// releaseAllMembers.
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			lists[i] = new Vector();
		}
	}

	/**
	 * RNAの属性値をすべてクリアし、デフォルトの属性値を設定します。
	 *   <ul>
	 *   <li>id   - ""
	 *   <li>name - ""
	 *   <li>type - ""
	 *   </ul>
	 */
	private void initAttributes() {
		// Resets id, name and type to empty; type stays empty here rather than taking the "RNA"
		// fallback that setType applies.
		try {
			SId.check("");
			super.setId("");
		} catch (SIdFormatException e) {
			// 上の例外はこないはず
		}
		name = "";
		type = "";
	}

	/**
	 * Returns a new RNA with the same id, name, type and annotation, and its own clone of each
	 * region. The reference list is not copied.
	 */
	public RNA deepClone() {
		RNA p = new RNA();
		try {
			// Any failure while copying the id is ignored, and the clone keeps the empty id set by
			// its constructor.
			p.setId( getId());
		} catch (Exception e) {
		}
		p.setName(name);
		p.type = type;

		// Regions are cloned one by one, so editing a region in the copy leaves this object's
		// regions unchanged.
		Vector list = getListOfRegions();
		for (int i = 0; i < list.size(); i++) {
			ModificationRegion transcript = (ModificationRegion)list.get(i);
			ModificationRegion t =  (ModificationRegion)transcript.clone();
			p.getListOfRegions().add(t);
		}
		
		p.setAnnotation(this.getAnnotation());
		return p;
	}

	/**
	 * True when id, name, type and region count match and every region here finds a region with
	 * the same id in target that is equal to it; region order does not matter.
	 */
	public boolean equals(RNA target) {
		if (!target.getId().equals(this.getId())) return false;

		if (!target.getName().equals(this.name)) return false;
		if (!target.getType().equals(this.type)) return false;

		Vector targetList = target.getListOfRegions();
		Vector myList = getListOfRegions();
		if (targetList.size() != myList.size()) return false;
		for (int i = 0; i < myList.size(); i++) {
			ModificationRegion tr1 = (ModificationRegion)myList.get(i);
			ModificationRegion tr2 = null;
			for (int k = 0; k < targetList.size(); k++) {
				ModificationRegion tr = (ModificationRegion)targetList.get(k);
				if (tr1.getId().equals(tr.getId())) {
					tr2 = tr;
					break;
				}
			}
			// A region id with no counterpart in target makes the two unequal, even when the
			// counts match.
			if (tr2 == null) return false;
			if (!tr1.equals(tr2)) return false;
		}

		return true;
	}

	/**
	 * Same comparison against the plugin view, using the plugin's extension id in place of its
	 * species id.
	 */
	public boolean equals(PluginRNA target) {
		if (!target.getExtensionId().equals(this.getId())) return false;

		if (!target.getName().equals(this.name)) return false;
		if (!target.getType().equals(this.type)) return false;

		PluginListOf targetList = target.getListOfPluginRegion();
		Vector myList = getListOfRegions();
		if (targetList.getNumItems() != myList.size()) return false;
		for (int i = 0; i < myList.size(); i++) {
			ModificationRegion tr1 = (ModificationRegion)myList.get(i);
			PluginModificationRegion tr2 = null;
			for (int k = 0; k < targetList.getNumItems(); k++) {
				PluginModificationRegion tr = (PluginModificationRegion)targetList.get(k);
				if (tr1.getId().equals(tr.getId())) {
					tr2 = tr;
					break;
				}
			}
			if (tr2 == null) return false;
			if (!tr1.equals(tr2)) return false;
		}
		return true;
	}
	
	public void addReference(SpeciesAlias alias) {
		referedSpeciesAliases.add(alias);
	}
	
	public void removeReference(SpeciesAlias alias) {
		referedSpeciesAliases.remove(alias);
	}
	
	/**
	 * True as soon as at least one alias has been added and not removed.
	 */
	public boolean hasReferences() {
		if(referedSpeciesAliases.size()>0) return true;
		else return false;
	}
	
	public Vector getReferences() {
		// Callers get a copy of the Vector, so adding to or removing from the returned copy does
		// not change the registered references.
		return (Vector)referedSpeciesAliases.clone();
	}

	// --------------------------------------------------------------------------------
	//
	// 属性(名前)関連アクセッサ
	//
	// --------------------------------------------------------------------------------

	public int setName(String name) {
		// A null name is stored as an empty string, so getName never returns null after this call;
		// the result is always 0.
		if (name == null) {
			this.name = "";
		} else {
			this.name = name;
		}
		return 0;
	}

	public String getName() {
		return name;
	}
	
	// --------------------------------------------------------------------------------
	//
	// 属性(タイプ)関連アクセッサ
	//
	// --------------------------------------------------------------------------------

	public void setType(String type) {
		// Null or empty input falls back to "RNA"; for example setType("") stores "RNA", while any
		// other string is stored as given.
		if (type == null) {
			this.type = "RNA";
		} else if (type.equals("")) {
			this.type = "RNA";
		} else {
			this.type = type;
		}
	}

	public String getType() {
		return type;
	}

	// --------------------------------------------------------------------------------
	//
	// リスト関連アクセッサ
	//
	// --------------------------------------------------------------------------------
	/*
	 * リストをすべてクリアします
	 */
	public void clear() {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			if (lists[i] != null) lists[i].clear();
		}
	}

	/**
	 * Out-of-range indices return null instead of throwing, so callers must check the result.
	 */
	public Vector getList(int list_const) {
		if ((list_const >= 0) && (list_const < SIZE_OF_LISTS)) {
			return lists[list_const];
		} else {
			return null;
		}
	}

	public Vector getListOfRegions() {
		return lists[LIST_OF_REGIONS];
	}

	/**
	 * Prefixes the namespace: getListTagName(0) gives "celldesigner:listOfRegions", and
	 * getListTagName(1) gives "".
	 */
	public static String getListTagName(int list_const) {
		if ((list_const >= 0) && (list_const < SIZE_OF_LISTS)) {
			return NAMESPACE + ":" + nospaceListTagName[list_const];
		} else {
			return "";
		}
	}

	public static String getElementTagName(int list_const) {
		if ((list_const >= 0) && (list_const < SIZE_OF_LISTS)) {
			return NAMESPACE + ":" + nospaceElementTagName[list_const];
		} else {
			return "";
		}
	}

	public static String getElementClassName(int list_const) {
		if ((list_const >= 0) && (list_const < SIZE_OF_LISTS)) {
			return elementClassName[list_const];
		} else {
			return "";
		}
	}

	// --------------------------------------------------------------------------------
	//
	// 自身のタグ名取得
	//
	// --------------------------------------------------------------------------------
	/**
	 * RNAのタグ名を取得します。
	 * @param spec 変換情報
	 * @return "celldesigner:RNA"
	 */
	protected String getTagName(SpecInfo spec) {
		// The spec argument is ignored; the tag is the same for every SBML level and version.
		return NAMESPACE + ":" + "RNA";
	}

	// --------------------------------------------------------------------------------
	//
	// 属性取得・設定(共通のメソッド)
	//
	// --------------------------------------------------------------------------------
	/**
	 * 属性名をSBMLコンポーネントで定義される属性順で返します。
	 * @param spec 変換対象SBMLのレベル/バージョン情報
	 * @return id, type, name
	 */
	protected String[] getAttributeNames(SpecInfo spec) {
		// Fixed order id, type, name; getAttributeValues and setAttributeValues use the same
		// positions.
		return new String[] { "id", "type", "name" };
	}

	/**
	 * 短い属性名の配列が取得可能な場合に、それを返します。
	 *
	 */
	protected String[] getAttributeShortNames() {
		return new String[] { "id", "type", "name" };
	}

	/**
	 * 属性ごとのカラム幅の配列を返します。
	 *
	 */
	protected int[] getAttributeColumnSizes() {
		// Column widths in pixels for id, type and name, in the same order as the names.
		return new int[] {40, 120, 200 };
	}

	/**
	 * 属性値を属性順に文字列配列にセットしてで返します。
	 * @param spec 変換対象SBMLのレベル/バージョン情報
	 * @return id の内容, type の内容, name の内容
	 */
	protected String[] getAttributeValues(SpecInfo spec) {
		return new String[] {getId(), getType(), getName() };
	}

	/**
	 * 初期状態のRNAの属性値の配列を返します。
	 *
	 * @param spec 変換対象SBMLのレベル/バージョン情報
	 * @return デフォルト値の文字列配列
	 */
	protected String[] getDefaultValues(SpecInfo spec) {
		// Default values come from a freshly built RNA, that is, the values set by initAttributes.
		RNA initialRNA = new RNA();
		return initialRNA.getAttributeValues(spec);
	}
	
	/**
	 * 属性値を属性順に、文字列配列値で設定します。
	 * @param values 属性値の配列
	 * @param spec 変換対象SBMLのレベル/バージョン情報
	 * @throws Exception 属性値の不正
	 */
	protected void setAttributeValues(String[] values, SpecInfo spec) throws Exception {
		// クリア
		initAttributes();

		// values must hold at least three entries in id, type, name order; an empty entry keeps
		// the cleared default, so an empty type stays empty instead of becoming "RNA".
		if (!values[0].equals("")) {
			try {
				SId.check(values[0]);
				super.setId(values[0]);
			} catch (SIdFormatException e) {
				// An invalid id is rethrown after initAttributes has already cleared the
				// attributes, so the object is left with empty values.
				throw e;
			}
		}
		if (!values[1].equals("")) {
			setType(values[1]);
		}
		if (!values[2].equals("")) {
			setName(values[2]);
		}
	}


	// --------------------------------------------------------------------------------
	//
	// 破棄
	//
	// --------------------------------------------------------------------------------
	/**
	 * オブジェクトが参照しているメンバ変数・リストなどに対し、nullを代入し、内部で保持しているリソースの参照を切ります。
	 */
	protected void releaseAllMembers() {
		// リスト
		clear();
		// After this call getListOfRegions returns null; the DOM read and write loops skip null
		// slots.
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			lists[i] = null;
		}
	}

	// --------------------------------------------------------------------------------
	//
	// DOM
	//
	// --------------------------------------------------------------------------------

	/**
	 * 子ノードの有無を判定します。
	 * @return true (あり)
	 */
	protected boolean hasChildNodes() {
		// Always true, so child reading and writing run even when there are no regions.
		return true;
	}

	/**
	 * 子ノードからの情報を自分のメンバ変数にセットする。
	 * @param element リソースの情報を持つ要素
	 * @param spec サポートするSBMLのレベル/バージョン情報
	 * @throws Exception 子のメンバの不正な設定による例外など
	 */
	public void readChildNodesDOMTree(Element element, SpecInfo spec) throws Exception {
		// Notes are read first, then regions; only children in the same namespace as element are
		// considered.
		jp.garsaza.celldesigner.util.CelldUtil.readNotes(this, element);
		String URI = element.getNamespaceURI();

		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();

		// The package name is used to build a fully qualified class name, e.g. this package plus
		// ".ModificationRegion".
		String packageName = this.getClass().getPackage().getName();

		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			//
			// ★リストノード
			//
			Node listNode = null;
			// Only the first matching list element is used; any later listOfRegions siblings are
			// ignored.
			for (int j = 0; j < childsize; j++) {
				Node temp = childlist.item(j);
				if ( (temp.getNodeType() == Node.ELEMENT_NODE) &&
					 (temp.getNamespaceURI().equals(URI)) &&
					 (temp.getLocalName().equals(nospaceListTagName[i])) ) {
					listNode = temp;
					break;
				}
			}

			//
			// ★リスト下の子
			//
			if ((listNode != null) && (lists[i] != null)) {
				Vector list = lists[i];
				String className = elementClassName[i];
				String tagName = nospaceElementTagName[i];

				NodeList children = listNode.getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					Node n = children.item(j);
					if ( (n.getNodeType() == Node.ELEMENT_NODE) &&
						 (n.getNamespaceURI().equals(URI)) &&
						 (n.getLocalName().equals(tagName)) ) {

						SBase sbase;
						// 対応クラスの取得
						try {
							// Only ClassNotFoundException is caught and skipped; other reflection
							// failures leave this method.
							sbase = (SBase)Class.forName(packageName + "." + className).newInstance();
						} catch (java.lang.ClassNotFoundException ce) {
							DebugPrinter.println(1, "RNA-readingList-ClassNotFound for <" + tagName + ">: " + ce.getMessage() + ", skip");
							continue;
						}

						try {
							// A child that fails to parse is logged and skipped, so the remaining
							// regions are still loaded.
							LibSBMLUtil.readDOMTree(sbase, (Element)n, spec);
						} catch (Exception e) {
							DebugPrinter.println(1, "RNA-readingList-catch reading < " + tagName + "> : " + e.getMessage() + ", skip");
							continue;
						}

						// Regions are appended in document order to the existing list without
						// clearing it, so reading twice doubles the entries.
						list.add(sbase);
					}
				}
			}
		}
	}

	/**
	 * 中身のあるリストのリストタグを自分の子ノードとして書き込む。
	 * @param node 自分のノード
	 * @param spec サポートするSBMLのレベル/バージョン情報
	 * @throws Exception 子のメンバの不正な設定による例外など
	 */
	protected void writeChildNodesDOMTree(Node node, SpecInfo spec) throws Exception {
		// Children are created in the owner document and in the parent node's namespace.
		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();

		for (int i = 0; i < SIZE_OF_LISTS; i++) {

			//
			// 中身のあるリストならば、リストタグを作る。
			//
			if (lists[i] != null) {
				Vector list = lists[i];
				String tagName = NAMESPACE + ":" + nospaceListTagName[i];
				// An empty region list writes no listOfRegions element at all.
				if (list.size() > 0) {
					Element elem = doc.createElementNS(URI, tagName);
					node.appendChild(elem);

					for (int j = 0; j < list.size(); j++) {
						SBase base = (SBase)list.get(j);
						// Each list entry is assumed to be a ModificationRegion; any other SBase
						// here would raise ClassCastException.
						ModificationRegion res = (ModificationRegion)base;
						Element child = doc.createElementNS(URI, NAMESPACE + ":" + nospaceElementTagName[i]);
						child.setAttribute("id", res.getId());
						child.setAttribute("name", res.getName());
						// size and pos are numbers turned into attribute text by string
						// concatenation.
						child.setAttribute("size", "" + res.getSize());
						child.setAttribute("pos", "" + res.getPos());
						child.setAttribute("type", res.getType());
						elem.appendChild(child);
					}
				}
			}
		}
	}

	// --------------------------------------------------------------------------------
	//
	// ★ 階層型以外の出力
	//
	// --------------------------------------------------------------------------------
	/**
	 * RNAより、RNAタグ用の文字列を生成して返します。
	 */
	public static void updateAnnotation(StringBuffer buf, RNA r) {
		// ★まず、OpeningTagを書き込む
		if ((r.getListOfRegions() == null) || (r.getListOfRegions().size() == 0)) {
			// ★RNA - 子ノードがない場合
			// OpeningTag (Notesがある このときのみ'>'をつける <celldesigner:RNA id=... name=... type=...)
			buf.append("<celldesigner:RNA id=\"" + r.getId() + "\" name=\"" + StringTool.toEscape(r.getName()) + "\" type=\"" + r.getType() + "\"");

			// ★notesがない場合 RNAは/もいらない
			String note = r.getNotesString();

			// With no regions and no notes, the whole RNA is written as one self-closing tag, e.g.
			// <celldesigner:RNA id="r1" name="a" type="RNA"/>.
			if ((note == null) || note.equals("")) {
				buf.append("/>\n");
			} else {
				// Notes exist, so the tag is left open to enclose a notes block and is closed
				// explicitly after it.
				buf.append(">\n");

				// ★notes
				buf.append("<celldesigner:notes>\n");
				buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
				buf.append("<!--Notes by CellDesigner-->\n");
				buf.append("<body>\n");
				Notes note2 = (Notes)LibSBMLUtil.getNotes(r, null);
				buf.append(StringTool.toEscape(StringTool.toNonEscape(note2.getText())) + "\n");
				buf.append("</body>\n");
				buf.append("</html>\n");
				buf.append("</celldesigner:notes>\n");
				
				// Closes the tag left open above; this closing tag is only written when notes
				// exist.
				buf.append("</celldesigner:RNA>\n");
			}

		} else {
			// ★RNA - 子ノードがある場合
			// OpeningTag (<celldesigner:RNA id=... name=... type=...)
			buf.append("<celldesigner:RNA id=\"" + r.getId() + "\" name=\"" + StringTool.toEscape(r.getName()) + "\" type=\"" + r.getType() + "\">\n");

			// ★notesがある場合
			String note = r.getNotesString();

			// With regions present, the opening tag is already closed by '>', and notes are
			// written before the region list only when non-empty.
			if ((note != null) && (!note.equals(""))) {
				// ★notes
				buf.append("<celldesigner:notes>\n");
				buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
				buf.append("<!--Notes by CellDesigner-->\n");
				buf.append("<body>\n");
				Notes note2 = (Notes)LibSBMLUtil.getNotes(r, null);
				buf.append(StringTool.toEscape(StringTool.toNonEscape(note2.getText())) + "\n");
				buf.append("</body>\n");
				buf.append("</html>\n");
				buf.append("</celldesigner:notes>\n");
			}

			// ★子リスト - listOfRegions
			buf.append("<celldesigner:listOfRegions>\n");
			// One self-closing region line is written per list entry, in list order; only the name
			// is passed through toEscape.
			for (int i = 0; i < r.getListOfRegions().size(); i++) {
				ModificationRegion res = (ModificationRegion)r.getListOfRegions().get(i);
				
				// 注釈・ノート等は持たない
				buf.append("<celldesigner:region id=\"" + res.getId() + "\" name=\"" + StringTool.toEscape(res.getName()) + "\" size=\"" + res.getSize() + "\" pos=\"" + res.getPos() + "\" type=\"" + res.getType() + "\"" + "/>\n");
			}
			buf.append("</celldesigner:listOfRegions>\n");

			// Closing tag for the branch with regions.
			buf.append("</celldesigner:RNA>\n");
		}
	}

}
