/*
 * Holds one SED-ML plot2D element and converts it between a DOM tree and XML text. readingDOMTree
 * takes the id and name attributes, fills the curve list, and hands the annotation to
 * readAnnotationFromDOMTree, which stores the CellDesigner extension settings in graphInfo, the
 * task reference in taskref and the saved results in resultofList. Once the element is read, it
 * copies the paint names onto the stored results as legend labels. createPersistenceXmlData writes
 * the element back, with appendAnnotationInfo emitting the extension tags the reader looks for and
 * building each result's file path from outputPath and taskref. clone copies the element with
 * freshly cloned curves, graph settings and results.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>タイトル: SED-ML plot2Dクラス</p>
 * <p>説明: SED-ML plot2Dクラスです。</p>
 */
public class SmlPlot2D extends SEDBase {

    // plot2Dタグのid要素を保持するフィールド
    private String id;

    // plot2Dタグのname要素を保持するフィールド
    private String name;

    // curve要素を保持するリスト
    private ArrayList<Object> listOfCurves = new ArrayList<Object>();

    // taskrefタグのid要素を保持するフィールド
    private String taskref;

    // グラフタグの情報を保持するフィールド
    private SmlGraphInfo graphInfo = new SmlGraphInfo();

    // outputファイルのパスを保持するフィールド
    private String outputPath;

    // 結果情報を保持するリスト
    private List<SBMLResults> resultofList = new ArrayList<SBMLResults>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy. readingDOMTree passes it to SmlUtil to be filled,
     * createPersistenceXmlData hands the whole object to SmlCurve for writing, and clone casts
     * every entry to SmlCurve, so only SmlCurve objects belong here.
     */
    public ArrayList<Object> getListOfCurves() {
        return listOfCurves;
    }

    /**
     * Replaces the list object itself, so a later readingDOMTree adds curves into the replacement.
     * With null, clone copies no curves, and the writer self-closes the tag when children info is
     * not needed.
     */
    public void setListOfCurves(ArrayList<Object> listOfCurves) {
        this.listOfCurves = listOfCurves;
    }

    public String getTaskref() {
        return taskref;
    }

    public void setTaskref(String taskref) {
        this.taskref = taskref;
    }

    /**
     * Returns the live settings object that readAnnotationFromDOMTree fills and
     * appendAnnotationInfo writes, so changes made through it are persisted.
     */
    public SmlGraphInfo getGraphInfo() {
        return graphInfo;
    }

    public void setGraphInfo(SmlGraphInfo graphInfo) {
        this.graphInfo = graphInfo;
    }

    /**
     * No XML read here sets this path; it serves only as the prefix of each result's source path
     * in appendAnnotationInfo, so set it before writing.
     */
    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Returns the live list. readAnnotationFromDOMTree appends to it for every listOfResult it
     * meets and never clears it, so reading the same annotation twice doubles the entries.
     */
    public List<SBMLResults> getResultofList() {
        return resultofList;
    }

    public void setResultofList(List<SBMLResults> resultofList) {
        this.resultofList = resultofList;
    }

    /**
     * Fills onerow from a plot2D element. An element with any other name, compared ignoring case
     * and spaces, leaves the fields untouched, but the legend step below still runs. The
     * annotation child has to be read inside the loop first, because it fills the paint lists in
     * graphInfo and the resultofList that the legend step relies on.
     */
    public static final void readingDOMTree(SmlPlot2D onerow, Element sourcedoc) throws Exception {

        // sourcedoc is typed as Element, so this test passes for any element given; the name test
        // below does the real filtering.
        if (sourcedoc.getNodeType() == Node.ELEMENT_NODE) {
            Element elem = sourcedoc;

            final String nodename = elem.getNodeName();
            if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "plot2D")) {
                // id,nameのデータを設定する（属性）
                NamedNodeMap map = elem.getAttributes();
                // Attributes are matched by name ignoring case and spaces, so "ID" and "id" both
                // set id; attributes other than id and name are dropped.
                if (map != null) {
                    for (int k = 0; k < map.getLength(); k++) {
                        Node item = map.item(k);
                        // idの設定
                        if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "id")) {
                            onerow.setId(item.getNodeValue());
                        }
                        // nameの設定
                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "name")) {
                            onerow.setName(item.getNodeValue());
                        }
                    }
                }

                // plot2D要素を読む
                NodeList childlist1 = elem.getChildNodes();
                // Only element children are handled, in document order; text, comments and unknown
                // elements are skipped, and notes, annotation and listOfCurves may come in any
                // order.
                final int childsize1 = childlist1.getLength();
                for (int i = 0; i < childsize1; i++) {

                    Node node1 = childlist1.item(i);

                    if (node1.getNodeType() == Node.ELEMENT_NODE) {
                        Element elem1 = (Element) node1;

                        final String nodename1 = elem1.getNodeName();
                        if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "listOfCurves")) {
                            ArrayList<Object> list = onerow.getListOfCurves();
                            // Curves are added to the list already held, so entries present before
                            // the call are kept alongside the new ones.
                            SmlUtil.setListValueByReadingDOMTree(list, elem1);
                        }
                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "annotation")) {
                            // This dispatches to the override below, which writes into onerow's
                            // own taskref, graphInfo and resultofList.
                            onerow.readAnnotationFromDOMTree(elem1);
                        }
                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "notes")) {
                            // Notes go to the inherited reader.
                            onerow.readNotesFromDOMTree(elem1);
                        }
                    }
                }
            }
        }

        // 折れ線グラフの凡例の名前を設定
        if (onerow != null && onerow.getResultofList().size() > 0) {

            // This step runs only when the annotation supplied at least one result. One name array
            // is built per category from the paint entries, index for index; for example, species
            // paints named A and B give species = {A, B} and speciesSize 2.
            int speciesSize = onerow.getGraphInfo().getSpeciesPaintSize();
            int fluxesSize = onerow.getGraphInfo().getFluxesPaintSize();
            int parametersSize = onerow.getGraphInfo().getParameteresSize();
            int compartmentsSize = onerow.getGraphInfo().getCompartmentsSize();

            String[] species = new String[speciesSize];
            String[] fluxes = new String[fluxesSize];
            String[] parameters = new String[parametersSize];
            String[] compartments = new String[compartmentsSize];

            // species
            for (int i = 0; i < speciesSize; i++) {
                // Entry i of each paint list supplies name i, so legend order follows the order of
                // the plot tags in the annotation.
                SmlPaint smlPaint = onerow.getGraphInfo().getSpeciesPaint().get(i);
                species[i] = smlPaint.getName();
            }
            // fluxes
            for (int i = 0; i < fluxesSize; i++) {
                SmlPaint smlPaint = onerow.getGraphInfo().getFluxesPaint().get(i);
                fluxes[i] = smlPaint.getName();
            }
            // parameter
            for (int i = 0; i < parametersSize; i++) {
                SmlPaint smlPaint = onerow.getGraphInfo().getParameteresPaint().get(i);
                parameters[i] = smlPaint.getName();
            }
            // compartments
            for (int i = 0; i < compartmentsSize; i++) {
                SmlPaint smlPaint = onerow.getGraphInfo().getCompartmentsPaint().get(i);
                compartments[i] = smlPaint.getName();
            }

            // Every result receives the same array objects, not copies. A category that is null in
            // a given result is skipped for that result, and the count passed to setNum_val is the
            // same size that was used to build the array.
            for (int i = 0; i < onerow.getResultofList().size(); i++) {
                SBMLResults result = onerow.getResultofList().get(i);
                // Species
                if (result.getSpecies() != null) {
                    result.getSpecies().setNames(species);
                    result.getSpecies().setNum_val(speciesSize);
                }
                // Fluxes
                if (result.getFluxes() != null) {
                    result.getFluxes().setNames(fluxes);
                    result.getFluxes().setNum_val(fluxesSize);
                }
                // Parameters
                if (result.getParameters() != null) {
                    result.getParameters().setNames(parameters);
                    result.getParameters().setNum_val(parametersSize);
                }
                // Compartments
                if (result.getCompartments() != null) {
                    result.getCompartments().setNames(compartments);
                    result.getCompartments().setNum_val(compartmentsSize);
                }
            }
        }
    }

    // DOMのannotation要素から、内部へ必要なデータを読み込む。
    @Override
    public void readAnnotationFromDOMTree(Element sourcedoc) throws Exception {
        // Only direct children named celldesigner:extension are parsed here; every other child
        // element is passed on its own to the base reader in the else branch.
        NodeList childlist1 = sourcedoc.getChildNodes();

        final int childsize1 = childlist1.getLength();
        for (int i = 0; i < childsize1; i++) {
            Node node1 = childlist1.item(i);

            if (node1.getNodeType() == Node.ELEMENT_NODE) {
                Element elem1 = (Element) node1;

                final String nodename1 = elem1.getNodeName();
                if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "celldesigner:extension")) {
                    // Inside the extension, tags are handled by name in any order. A tag that
                    // appears twice overwrites the earlier values, except listOfResult, which
                    // appends.
                    NodeList childlist2 = elem1.getChildNodes();

                    final int childsize2 = childlist2.getLength();
                    for (int j = 0; j < childsize2; j++) {
                        Node node2 = childlist2.item(j);

                        if (node2.getNodeType() == Node.ELEMENT_NODE) {
                            Element elem2 = (Element) node2;

                            final String nodename2 = elem2.getNodeName();
                            // taskrefタグのid要素を取得
                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:taskref")) {
                                // The attribute map is walked instead of using getAttribute so the
                                // attribute name can be matched ignoring case and spaces; the last
                                // id attribute seen wins.
                                NamedNodeMap map = elem2.getAttributes();
                                if (map != null) {
                                    for (int k = 0; k < map.getLength(); k++) {
                                        Node item = map.item(k);
                                        // idを取得
                                        if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "id")) {
                                            // taskref later becomes part of each result file path
                                            // when writing.
                                            setTaskref(item.getNodeValue());
                                        }
                                    }
                                }
                            }
                            // additionを取得
                            else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:addition")) {
                                NamedNodeMap map = elem2.getAttributes();
                                if (map != null) {
                                    for (int k = 0; k < map.getLength(); k++) {
                                        Node item = map.item(k);
                                        // yMaxを取得
                                        if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "ymax")) {
                                            // Double.parseDouble throws NumberFormatException for
                                            // non-numeric text, and the exception leaves this
                                            // method with the values set so far kept.
                                            graphInfo.setYmax(Double.parseDouble(item.getNodeValue()));
                                        }
                                        // oを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "o")) {
                                            graphInfo.setO(Double.parseDouble(item.getNodeValue()));
                                        }
                                        // xPerScreenを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "xperscreen")) {
                                            graphInfo.setXperscreen(Double.parseDouble(item.getNodeValue()));
                                        }
                                        // concentrationを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "concentration")) {
                                            // concentration is kept as raw text, unlike the three
                                            // numeric attributes before it.
                                            graphInfo.setConcentration(item.getNodeValue());
                                        }
                                        // speciesを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "species")) {
                                            // Any value other than "false" (ignoring case and
                                            // spaces), such as "no" or "0", yields true; fluxes,
                                            // parameters, compartments, show and reverse follow
                                            // the same rule.
                                            boolean bo = true;
                                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(),
                                                    "false")) {
                                                bo = false;
                                            }
                                            graphInfo.setSpecies(bo);
                                        }
                                        // fluxesを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "fluxes")) {
                                            boolean bo = true;
                                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(),
                                                    "false")) {
                                                bo = false;
                                            }
                                            graphInfo.setFluxes(bo);
                                        }
                                        // parametersを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "parameters")) {
                                            boolean bo = true;
                                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(),
                                                    "false")) {
                                                bo = false;
                                            }
                                            graphInfo.setParameters(bo);
                                        }
                                        // compartmentsを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "compartments")) {
                                            boolean bo = true;
                                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(),
                                                    "false")) {
                                                bo = false;
                                            }
                                            graphInfo.setCompartments(bo);
                                        }
                                    }
                                }
                            }
                            // scatterplotを取得
                            else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:scatterplot")) {
                                // show and reverse use the same true-unless-"false" rule as the
                                // addition flags.
                                NamedNodeMap map = elem2.getAttributes();
                                if (map != null) {
                                    for (int k = 0; k < map.getLength(); k++) {
                                        Node item = map.item(k);
                                        // showを取得
                                        if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "show")) {
                                            boolean bo = true;
                                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(),
                                                    "false")) {
                                                bo = false;
                                            }
                                            graphInfo.setShow(bo);
                                        }
                                        // reverseを取得
                                        else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),
                                                "reverse")) {
                                            boolean bo = true;
                                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(),
                                                    "false")) {
                                                bo = false;
                                            }
                                            graphInfo.setReverse(bo);
                                        }
                                    }
                                }
                            }
                            // paintを取得
                            else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:paint")) {
                                NodeList paintNoteList = elem2.getChildNodes();
                                final int paintNotesize = paintNoteList.getLength();
                                // Only celldesigner:paintinfo children count; text between the
                                // tags is skipped.
                                for (int index = 0; index < paintNotesize; index++) {
                                    Node paintNode = paintNoteList.item(index);
                                    if (paintNode.getNodeType() == Node.ELEMENT_NODE) {
                                        Element paintInfoelem = (Element) paintNode;
                                        final String paintInfoNodename = paintInfoelem.getNodeName();
                                        // paintInfoタグを取得
                                        if (CelldUtil.issameIgnoreCaseIgnoreSpace(paintInfoNodename,
                                                "celldesigner:paintinfo")) {
                                            // The type attribute is required here, because the DOM
                                            // getNamedItem returns null for a missing attribute
                                            // and the call on it throws. Types other than the four
                                            // handled ones are ignored, and a later paintinfo of
                                            // the same type replaces the earlier list.
                                            String type = paintInfoelem.getAttributes().getNamedItem("type")
                                                    .getNodeValue();
                                            // species
                                            if (CelldUtil.issameIgnoreCaseIgnoreSpace(type, "species")) {
                                                NodeList paintInfoNoteList = paintInfoelem.getChildNodes();
                                                List<SmlPaint> smlPaintList = readingPaintInfo(paintInfoNoteList);
                                                graphInfo.setSpeciesPaint(smlPaintList);
                                            }
                                            // fluxes
                                            else if (CelldUtil.issameIgnoreCaseIgnoreSpace(type, "fluxes")) {
                                                NodeList paintInfoNoteList = paintInfoelem.getChildNodes();
                                                List<SmlPaint> smlPaintList = readingPaintInfo(paintInfoNoteList);
                                                graphInfo.setFluxesPaint(smlPaintList);
                                            }
                                            // parameters
                                            else if (CelldUtil.issameIgnoreCaseIgnoreSpace(type,
                                                    "parameters")) {
                                                NodeList paintInfoNoteList = paintInfoelem.getChildNodes();
                                                List<SmlPaint> smlPaintList = readingPaintInfo(paintInfoNoteList);
                                                graphInfo.setParameteresPaint(smlPaintList);
                                            }
                                            // compartments
                                            else if (CelldUtil.issameIgnoreCaseIgnoreSpace(type,
                                                    "compartments")) {
                                                NodeList paintInfoNoteList = paintInfoelem.getChildNodes();
                                                List<SmlPaint> smlPaintList = readingPaintInfo(paintInfoNoteList);
                                                graphInfo.setCompartmentsPaint(smlPaintList);
                                            }
                                        }
                                    }
                                }
                            }
                            // listOfResultを取得
                            else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2,
                                    "celldesigner:listOfResult")) {
                                NodeList resultList = elem2.getChildNodes();
                                final int resultListNotesize = resultList.getLength();
                                for (int index = 0; index < resultListNotesize; index++) {
                                    Node resultNode = resultList.item(index);
                                    if (resultNode.getNodeType() == Node.ELEMENT_NODE) {
                                        Element resultNodeElem = (Element) resultNode;
                                        // Each element child becomes one SBMLResults: the
                                        // placeholder built with zero size and an empty array is
                                        // replaced by whatever its readAnnotationFromDOMTree
                                        // returns, and that returned object is appended.
                                        SBMLResults result = new SBMLResults(0, new double[0]);
                                        result = result.readAnnotationFromDOMTree(resultNodeElem);
                                        resultofList.add(result);
                                    }
                                }
                            }
                        }

                    }
                }
                else {
                    // The child element itself, not the whole annotation, is handed to the base
                    // reader.
                    super.readAnnotationFromDOMTree(elem1);
                }
            }
        }
    }

    /**
     * <p>
     * CelldesignerのpaintInfo要素を読み込みます。
     * </p>
     * 
     * @param paintInfoNoteList <code>NodeList</code>
     * @return List<SmlPaint>
     * @throws Exception
     */
    private final List<SmlPaint> readingPaintInfo(NodeList paintInfoNoteList) throws Exception {
        // Collects one SmlPaint per celldesigner:plot child in document order. Other elements and
        // text nodes are ignored, so a paintinfo without plot children gives an empty list rather
        // than null.
        List<SmlPaint> smlPaintList = new ArrayList<SmlPaint>();
        final int paintInfoNotesize = paintInfoNoteList.getLength();
        for (int i = 0; i < paintInfoNotesize; i++) {
            Node plotNode = paintInfoNoteList.item(i);
            if (plotNode.getNodeType() == Node.ELEMENT_NODE) {
                Element plotElement = (Element) plotNode;
                final String paintName = plotElement.getNodeName();
                if (CelldUtil.issameIgnoreCaseIgnoreSpace(paintName, "celldesigner:plot")) {
                    // Each plot element gets its own SmlPaint, filled by the static reader on
                    // SmlPaint.
                    SmlPaint smlPaint = new SmlPaint();
                    SmlPaint.readingDOMTree(smlPaint, plotElement);
                    smlPaintList.add(smlPaint);
                }
            }
        }
        return smlPaintList;
    }

    // 属性値の特殊文字を実体参照に置き換える
    public static final void createPersistenceXmlData(StringBuffer bufOutput, SmlPlot2D anyone) throws Exception {
        // The open and close tags depend on one test. With isNeedAppendChildrenInfo true, the
        // element is opened and closed. Otherwise it is written self-closed as <plot2D .../> when
        // there are no curves, and opened and closed around them when there are. The opening and
        // closing branches must stay in step, or the output becomes unbalanced.
        bufOutput.append("<plot2D");
        // idを追加する。
        if (anyone.id != null) {
            // id and name are escaped with StringTool.toEscape, and a null value leaves its
            // attribute out entirely.
            bufOutput.append(" id=\"" + StringTool.toEscape(anyone.id) + "\"");
        }
        // nameを追加する。
        if (anyone.name != null) {
            bufOutput.append(" name=\"" + StringTool.toEscape(anyone.name) + "\"");
        }
        // ">"付加
        if (anyone.isNeedAppendChildrenInfo()) {
            bufOutput.append(">\n");
        }
        // 子を持つ場合のみ">"付加
        else {
            // When children info is not needed, the curve count alone decides between an open tag
            // and a self-closing one.
            if (anyone.listOfCurves != null && anyone.listOfCurves.size() > 0) {
                bufOutput.append(">\n");
            }
            else {
                bufOutput.append(" />\n");
            }
        }
        // Notes and annotation are written only in the children-info case, between the open tag
        // and the curves; SmlCurve.createPersistenceXmlData is called in both cases.
        if (anyone.isNeedAppendChildrenInfo()) {
            anyone.appendNotesInfo(bufOutput);
            anyone.appendAnnotationInfo(bufOutput, true);
        }
        // 子のListOfCurvesタグ
        SmlCurve.createPersistenceXmlData(bufOutput, anyone);
        // Closing follows the same test used for opening, so a self-closed tag gets no end tag.
        if (anyone.isNeedAppendChildrenInfo()) {
            bufOutput.append("</plot2D>\n");
        }
        // 子を持つ場合のみ</plot2D>を付加
        else {
            if (anyone.listOfCurves != null && anyone.listOfCurves.size() > 0) {
                bufOutput.append("</plot2D>\n");
            }
        }
    }

    @Override
    protected void appendAnnotationInfo(StringBuffer bufOutput, boolean bNeedAnnoTag) {

        // Writes the extension tags and attribute names that readAnnotationFromDOMTree looks for,
        // in a fixed order that the reader does not depend on.
        bufOutput.append("<annotation>\n");

        // celldesigner拡張タグ
        bufOutput.append("<celldesigner:extension xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">\n");

        // taskrefタグ
        bufOutput.append("<celldesigner:taskref id=\"" + taskref + "\" />\n");

        // additionタグ
        bufOutput.append("<celldesigner:addition ymax=\"" + graphInfo.getYmax() + "\"");
        // Values are joined in as text; booleans come out as "true" or "false", which the reader
        // maps back, since it treats only "false" as false.
        bufOutput.append(" o=\"" + graphInfo.getO() + "\"");
        bufOutput.append(" xperscreen=\"" + graphInfo.getXperscreen() + "\"");
        bufOutput.append(" concentration=\"" + graphInfo.getConcentration() + "\"");
        bufOutput.append(" species=" + "\"" + graphInfo.isSpecies() + "\"");
        bufOutput.append(" fluxes=\"" + graphInfo.isFluxes() + "\"");
        bufOutput.append(" parameters=\"" + graphInfo.isParameters() + "\"");
        bufOutput.append(" compartments=\"" + graphInfo.isCompartments() + "\"");
        bufOutput.append(" />\n");

        // scatterplotタグ
        bufOutput.append("<celldesigner:scatterplot");
        // show and reverse are written for every plot, so files saved here carry a scatterplot tag
        // even when the flags were never read.
        bufOutput.append(" show=\"" + graphInfo.isShow() + "\"");
        bufOutput.append(" reverse=\"" + graphInfo.isReverse() + "\"");
        bufOutput.append(" />\n");

        // paintタグ
        if (graphInfo.getSpeciesPaintSize() <= 0 && graphInfo.getFluxesPaintSize() <= 0
                && graphInfo.getParameteresSize() <= 0 && graphInfo.getCompartmentsSize() <= 0) {
            // When all four sizes are zero or less, only an empty paint tag is written. Otherwise
            // all four paintinfo types are written, each empty when its size is zero; for example,
            // two species paints and no others give one filled species block and three empty ones.
            bufOutput.append("<celldesigner:paint/>\n");
        }
        else {
            bufOutput.append("<celldesigner:paint>\n");
            // species
            if (graphInfo.getSpeciesPaintSize() > 0) {
                bufOutput.append("<celldesigner:paintinfo type=\"species\">\n");
                for (int i = 0; i < graphInfo.getSpeciesPaintSize(); i++) {
                    SmlPaint paint = graphInfo.getSpeciesPaint().get(i);
                    // Each SmlPaint appends its own markup, in list order, which is the order the
                    // legend names are later taken in.
                    paint.appendAnnotationInfo(bufOutput);
                }
                bufOutput.append("</celldesigner:paintinfo>\n");
            }
            else {
                bufOutput.append("<celldesigner:paintinfo type=\"species\"/>\n");
            }

            // fluxes
            if (graphInfo.getFluxesPaintSize() > 0) {
                bufOutput.append("<celldesigner:paintinfo type=\"fluxes\">\n");
                for (int i = 0; i < graphInfo.getFluxesPaintSize(); i++) {
                    SmlPaint paint = graphInfo.getFluxesPaint().get(i);
                    paint.appendAnnotationInfo(bufOutput);
                }
                bufOutput.append("</celldesigner:paintinfo>\n");
            }
            else {
                bufOutput.append("<celldesigner:paintinfo type=\"fluxes\"/>\n");
            }

            // parameter
            if (graphInfo.getParameteresSize() > 0) {
                bufOutput.append("<celldesigner:paintinfo type=\"parameters\">\n");
                for (int i = 0; i < graphInfo.getParameteresSize(); i++) {
                    SmlPaint paint = graphInfo.getParameteresPaint().get(i);
                    paint.appendAnnotationInfo(bufOutput);
                }
                bufOutput.append("</celldesigner:paintinfo>\n");
            }
            else {
                bufOutput.append("<celldesigner:paintinfo type=\"parameters\"/>\n");
            }

            // compartments
            if (graphInfo.getCompartmentsSize() > 0) {
                bufOutput.append("<celldesigner:paintinfo type=\"compartments\">\n");
                for (int i = 0; i < graphInfo.getCompartmentsSize(); i++) {
                    SmlPaint paint = graphInfo.getCompartmentsPaint().get(i);
                    paint.appendAnnotationInfo(bufOutput);
                }
                bufOutput.append("</celldesigner:paintinfo>\n");
            }
            else {
                bufOutput.append("<celldesigner:paintinfo type=\"compartments\"/>\n");
            }
            bufOutput.append("</celldesigner:paint>\n");
        }

        // resultリスト
        if (resultofList != null && resultofList.size() > 0) {
            // The list tag is left out when there are no results, so reading the file back adds
            // nothing to resultofList.
            bufOutput.append("<celldesigner:listOfResult>\n");
            for (int index = 0; index < resultofList.size(); index++) {
                SBMLResults resoutinfo = resultofList.get(index);
                // The source path is built from outputPath and taskref. For example, outputPath
                // out/p, taskref t1 and parameter info 3, with / as the separator, give
                // out/p_Result/t1_result/result3.txt; the same parameter info is also written as
                // the id.
                String path = outputPath + "_Result" + File.separator + taskref + "_result";

                // result
                bufOutput.append("<celldesigner:result id=\"" + resoutinfo.getParameterInfo() + "\"");
                bufOutput.append(" source=\"" + StringTool.toEscape(path + File.separator + "result" + resoutinfo.getParameterInfo()
                        + ".txt") + "\"");
                bufOutput.append(" visible=\"" + resoutinfo.isVisible() + "\"/>\n");
            }
            bufOutput.append("</celldesigner:listOfResult>\n");
        }

        // The extension closes before the base class's extra annotation is appended, so that
        // content sits beside, not inside, the CellDesigner extension.
        bufOutput.append("</celldesigner:extension>\n");

        // 追加のannotation情報
        appendAdditionAnnotationInfo(bufOutput, false);

        bufOutput.append("</annotation>\n");
    }

    @Override
    protected boolean isNeedAppendCelldExtChildrenInfo() {

        // Answers true for every instance, whatever its contents.
        return true;
    }

    @Override
    public SmlPlot2D clone() {
        // The new instance starts with its own empty curve and result lists from the field
        // initialisers, so the loops below fill fresh lists and the copy shares no list with the
        // original.
        SmlPlot2D newInstance = new SmlPlot2D();
        newInstance.strNotes = this.strNotes;
        newInstance.strOtherAnnotation = this.strOtherAnnotation;
        // idの設定
        newInstance.id = this.id;
        // nameの設定
        newInstance.name = this.name;
        // listOfCurvesの設定
        if (this.listOfCurves != null && this.listOfCurves.size() > 0) {
            for (int i = 0; i < this.listOfCurves.size(); i++) {
                // Every curve entry must be an SmlCurve, or the cast throws ClassCastException;
                // each is cloned rather than shared.
                newInstance.listOfCurves.add(((SmlCurve) this.listOfCurves.get(i)).clone());
            }
        }
        // taskrefの設定
        newInstance.taskref = this.taskref;
        // グラフ情報の設定
        newInstance.graphInfo = this.graphInfo.clone();
        // outputPathの設定
        newInstance.outputPath = this.outputPath;
        // resultofListの設定
        if (this.resultofList.size() > 0) {
            // graphInfo and each result are cloned as well, while strings such as outputPath are
            // shared, since String is immutable.
            for (int index = 0; index < this.resultofList.size(); index++) {
                newInstance.resultofList.add(this.resultofList.get(index).clone());
            }
        }
        return newInstance;
    }

}
