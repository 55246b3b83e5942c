/*
 * Reads, holds and writes the model-level extension annotation of an SBML model. It keeps the
 * version and display size, the proteins, genes, RNAs and antisense RNAs (each as a ListOf and as
 * a map by id), and foreign markup as text. readDOMTree only stores the alias, group, layer and
 * included-species list elements, so buildGStructureByDOMTree must follow it. That method turns
 * them, or an automatic layout when no species alias list was read, into a GStructure of
 * compartments, species aliases, reaction links, groups and layers. The model version selects an
 * older reader, which also converts complexes, or a newer one; updateAnnotation rebuilds the
 * model's annotation string from the result.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JDialog;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GGroup;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.util.Debug;
import jp.caldatra.util.NameSpace;
import jp.garsaza.celldesigner.ClosedCompartmentAlias;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.ComplexProperty;
import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.ComplexSpeciesProperty;
import jp.garsaza.celldesigner.ComplexSpeciesShape;
import jp.garsaza.celldesigner.ElementSpeciesAlias;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.OpenedCompartmentAlias;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.celldesigner.SpeciesShape;
import jp.garsaza.celldesigner.SpeciesSymbol;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation;
import jp.garsaza.celldesigner.layer.LayerManager;
import jp.garsaza.celldesigner.symbol.color.ReactionColorScheme;
import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.autoLayout.AutoLayout;
import jp.garsaza.sbml.autoLayout.AutoLayoutResult;
import jp.garsaza.sbml.autoLayout.GraphLayout;
import jp.garsaza.sbml.autoLayout.y.YAutoLayout;
import jp.garsaza.sbml.autoLayout.y.option.DefaultAutoLayoutDialog;
import jp.garsaza.sbml.autoLayout.y.runtime.IProgressMonitor;
import jp.garsaza.sbml.autoLayout.y.runtime.IRunnableWithProgress;
import jp.garsaza.sbml.autoLayout.y.runtime.LayoutProgressMonitor;
import jp.garsaza.sbml.autoLayout.y.runtime.ProgressMonitorDialog;
import jp.garsaza.sbml.debug.DebugPrinter;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extended annotation of Model.
 */
public class ModelAnnotation
  implements Any
{
  /**
   * Model version in celldesigner 
   */
  private double modelVersion = 0;
  /**
   * Size of model plane.
   */
  private Dimension size = new Dimension( 0, 0 );
  /**
   * GStructure derived from species aliasess of CellDesigner 
   */
  private GStructure gStructure = null;

	/**
	 * The model which has this annotation.
	 */
  private Model parentModel = null;
  
  
  /**
   * SpecInfo for the supporting extensions
   */
  private static  final  SpecInfo sbmlSpec = new SpecInfo(2, 1);
  
  /**
   * List of Proteins
   */
  private ListOf listOfProteins;
  /**
   * List of Genes
   */
  private ListOf listOfGenes;
  /**
   * List of RNAs
   */
  private ListOf listOfRNAs;
  /**
   * List of Anti senseRNAs
   */
  private ListOf listOfAntiSenseRNAs;

  /**
   * Hash of Proteins
   */
	private HashMap hashProtein;
	/**
	 * Hash of RNAs
	 */
	private HashMap hashRNA;
	/**
	 * Hash of Genes
	 */
	private HashMap hashGene;
	/**
	 * Hash of AntiSense RNAs
	 */
	private HashMap hashAntiSenseRNA;


  /**
   * List of included specises
   */
  private Node nodeListOfIncludedSpecies = null;
  /**
   * listOfComplexSpeciesAliases
   */
  private Node nodeListOfComplexSpeciesAliases = null;
  /**
   * List of species aliases
   */
  private Node nodeListOfAliases = null;
  /**
   * List of compartment aliases
   */
  private Node nodeListOfCompartmentAliases = null;
  /**
   * Groups
   */
  private Node nodeListOfGroups = null;
  /**
   * The listOfLayers element kept by readDOMTree; only buildGStructureByDOMTreeNew reads it, so
   * layers in a file whose version is below MODEL_VERSION are not turned into layer objects.
   */
  private Node nodeListOfLayers = null;

  /**
   * Map between Dialog and ProteinId.
   */
  private TreeMap blockDialogMapByProteinId;
  
  /**
   * Built from all children of the annotation element at the end of readDOMTree. writeDOMTree and
   * updateAnnotation write it out when present, and getBlockDiagramAnnotation creates it on first
   * request when it is still null.
   */
  private BlockDiagramAnnotation blockDiagramAnnotation;
  
  /**
   * Threshold for the reading path: a modelVersion below 2.5, including the default 0 when no
   * modelVersion element was read, goes to buildGStructureByDOMTreeOld, and 2.5 or more goes to
   * buildGStructureByDOMTreeNew. Models that start empty or are laid out automatically are raised
   * to this value afterwards.
   */
  final public static double MODEL_VERSION = 2.5;


  /**
   * The four lists and four maps start empty and are filled in pairs: readDOMTree and
   * buildListOfGeneEtcByDOMTree append each biomolecule to its ListOf and put it into the matching
   * map under its id. A repeated id leaves two entries in the list but only the last one in the
   * map.
   */
  public ModelAnnotation(){
    listOfProteins = new ListOfBiomolecules();
    listOfGenes = new ListOfBiomolecules();
    listOfRNAs = new ListOfBiomolecules();
    listOfAntiSenseRNAs = new ListOfBiomolecules();
    
  	hashProtein = new HashMap();
  	hashGene = new HashMap();
  	hashRNA = new HashMap();
  	hashAntiSenseRNA = new HashMap();
  }


  /**
   * Prefix used when writeDOMTree creates qualified element names; updateAnnotation writes the
   * literal prefix "celldesigner:" instead.
   */
  final public static String NS_CELLDESIGNER = "celldesigner";
  /**
   * These two prefixes are public static and non-final, so a change made through one instance
   * applies to every ModelAnnotation in the program.
   */
  public static String inputNamespace     = NS_CELLDESIGNER;
  public static String outputNamespace    = NS_CELLDESIGNER;
  public static String getInputNamespace() {
    return inputNamespace;
  }
  public static String getOutputNamespace() {
    return outputNamespace;
  }
  /**
   * Elements are recognised by this namespace URI, not by their prefix, so a document that binds
   * another prefix to the same URI is read the same way.
   */
  final public static String URI_CELLDESIGNER="http://www.sbml.org/2001/ns/celldesigner";

  
  public GStructure getGStructure(){
    return gStructure;
  }

  /**
   * The given Dimension is stored as it is, not copied. readDOMTree later writes size.width and
   * size.height in place, so a Dimension passed in here is changed by a following read.
   */
  public void setModelDisplaySize( Dimension size ){
    this.size = size;
  }
  public Dimension getModelDisplaySize(){
    return this.size;
  }
  public void setModelVersion( double version ){
    this.modelVersion = version;
  }
  public double getModelVersion(){
    return this.modelVersion;
  }
  public ListOf getListOfProteins(){
    return listOfProteins;
  }
	public ListOf getListOfGenes() {
		return listOfGenes;
	}
	public ListOf getListOfRNAs() {
		return listOfRNAs;
	}
	public ListOf getListOfAntiSenseRNAs() {
		return listOfAntiSenseRNAs;
	}

	/**
	 * Returns HashMap of Anti SenseRNAs. The key is AntiSenseRNA ID.
	 * @return HashMap of Anti SenseRNA
	 */
	public HashMap getHashAntiSenseRNA() {
		return hashAntiSenseRNA;
	}

	/**
	 * Sets the HashMap of AntiSenseRNAs. Can be used to import the HashMap of another model.
	 * @param hash HashMap of AntiSenseRNA
	 */
	public void setHashAntiSenseRNA(HashMap hash) {
		// Only the map is replaced; listOfAntiSenseRNAs is not touched, so after importing another
		// model's map the two can disagree. releaseAll and releaseAllMembers call clear() on
		// whatever map is installed here.
		hashAntiSenseRNA = hash;
	}

	/**
	 * Returns HashMap of Genes. The key is Gene ID.
	 * @return HashMap of Genes
	 */
		public HashMap getHashGene() {
		return hashGene;
	}

	/**
	 * Sets the HashMap of Genes. Can be used to import the HashMap of another model.
	 * @param hash HashMap of Genes
	 */
	public void setHashGene( HashMap hash) {
		// As with the other setters, listOfGenes keeps its old content, and a shared map is
		// emptied for both owners when this instance is released.
		hashGene = hash;
	}
	
  /**
   * Returns HashMap of Proteins. The key is Protein ID.
   * @return HashMap of Proteins
   */
	public HashMap getHashProtein() {
		return hashProtein;
	}

	/**
	 * Sets the HashMap of Proteins. Can be used to import the HashMap of another model.
	 * @param hash HashMap of Proteins
	 */
	public void setHashProtein( HashMap hash) {
		// The map is shared by reference with the caller; the ListOf of proteins keeps its own
		// entries.
		hashProtein = hash;
	}

	/**
	 * Returns HashMap of RNAs. The key is RNA ID.
	 * @return HashMap of RNAs
	 */
	public HashMap getHashRNA() {
		return hashRNA;
	}
	
	/**
	 * Sets the HashMap of RNAs. Can be used to import the HashMap of another model.
	 * @param hash HashMap of RNAs
	 */
	public void setHashRNA( HashMap hash) {
		// Replacing the map leaves listOfRNAs as it was.
		hashRNA = hash;
	}
		
  /**
   * The names, short names, column widths and values are parallel arrays: index 0 is the display
   * width and index 1 is the height.
   */
  public String[]  getAttributeNames(){
    return new String[]{"sizeX","sizeY"};
  }
  public String[]  getAttributeShortNames(){
    return new String[]{"sizeX","sizeY"};
  }

  public int[] getAttributeColumnSizes(){
    return new int[]{10,10};
  }
  
  /**
   * Values are taken from the current size, so after readDOMTree they show the sizeX and sizeY
   * attributes that were read, or 0 where an attribute was absent.
   */
  public String[]  getAttributeValues(){
    return new String[]{
      new StringBuffer( String.valueOf(size.width)).toString(),
      new StringBuffer( String.valueOf(size.height)).toString()
    };
  }
  
  /**
   * With no GStructure, the annotation counts as having a value only when both width and height
   * are non-zero. With a structure, a single atom is enough. For example, a 600 by 0 display with
   * no structure gives false, while the same display with one species alias gives true.
   */
  public boolean hasValue(){
  	if( gStructure == null ){
  		if(size.width == 0 || size.height == 0){
  			return false;
  		}else{
  			return true; 
  		}
  	}else{
      if((size.width != 0 && size.height != 0) || gStructure.getAtoms().size() > 0){
      	return true;
      }else{
      	return false;
      }
  	}
  }
  

  /**
   * Used when reading protein, gene, RNA and antisense RNA elements; included species are read
   * with sbmlSpec instead.
   */
  private static SpecInfo specInfo = new SpecInfo(1,2);

  /**
   * Walks only the direct children of the annotation element. Children in the celldesigner URI are
   * handled by local name, while elements in any other namespace are copied as text into
   * bufAnnotation so that updateAnnotation can write them back. Child nodes that are not elements,
   * such as whitespace text, are ignored at this level.
   */
  public void readDOMTree( Element e ) throws Exception {

	String namespace = getOutputNamespace();
    NodeList childlist = e.getChildNodes();
    int childsize = childlist.getLength();
    for(int i = 0; i < childsize; i++){
      Node n = childlist.item(i);
      // An element whose URI differs from URI_CELLDESIGNER falls through to the foreign-markup
      // branch below, even when it has a known local name.
      if(n.getNodeType() == Node.ELEMENT_NODE && n.getNamespaceURI().equals(URI_CELLDESIGNER)){
        Element nelem = (Element)n;
        String localName = nelem.getLocalName();
        if (localName.equals("modelVersion")){
          // An empty modelVersion element, or one whose text is not a number, leaves modelVersion
          // at its previous value, which is 0 for a new instance and selects the older reader.
          String str = nelem.getFirstChild() == null ? "" : nelem.getFirstChild().getNodeValue();
          if(!str.equals("")){
            try{
              modelVersion = Double.parseDouble(str);
            }catch(Exception ee){
              // nothing to do
            }
          }
        }else if(localName.equals("modelDisplay")){
          // getAttributeNS returns an empty string for a missing attribute, which sets the width
          // to 0. A value that is not an integer throws NumberFormatException out of readDOMTree.
          String str = nelem.getAttributeNS(null,"sizeX");
          if(!str.equals("")){
            size.width = Integer.parseInt(str);
          }else{
            size.width = 0;
          }
          str = nelem.getAttributeNS(null,"sizeY");
          if(!str.equals("")){
            size.height = Integer.parseInt(str);
          }else{
            size.height = 0;
          }
        }else if(localName.equals("listOfIncludedSpecies")){
          // These six lists are only remembered here. Their contents are parsed later in
          // buildGStructureByDOMTree, which therefore sees only the elements found by the most
          // recent readDOMTree call.
          nodeListOfIncludedSpecies=nelem;
        }else if(localName.equals("listOfCompartmentAliases")){
          nodeListOfCompartmentAliases=nelem;
        }else if(localName.equals("listOfComplexSpeciesAliases")){
          nodeListOfComplexSpeciesAliases=nelem;
        }else if(localName.equals("listOfSpeciesAliases")){
          nodeListOfAliases=nelem;
        }else if(localName.equals("listOfGroups")){
          nodeListOfGroups=nelem;
        }else if(localName.equals("listOfLayers")){
          nodeListOfLayers=nelem;
        }else if(localName.equals("listOfProteins")){
          // Only protein elements in the celldesigner URI are read; other children, such as
          // whitespace text, are skipped. Each protein is appended to the list and put into
          // hashProtein under its id.
          NodeList children = nelem.getChildNodes();
          for (int j = 0; j < children.getLength(); j++) {
            Node pNode = children.item(j);
            if(pNode.getNodeType() == Node.ELEMENT_NODE &&
              pNode.getNamespaceURI().equals(URI_CELLDESIGNER) &&
              pNode.getLocalName().equals("protein")){
              Protein p = new Protein();
              LibSBMLUtil.readDOMTree( p , (Element)pNode, specInfo);
              if( Preference.isDebug ) System.out.println( "\nlistOfProteins append p = " + p.getId() );
              if( Preference.isDebug ) System.out.println( "listOfProteins append p = " + p.getName() );
              if( Preference.isDebug ) System.out.println( "listOfProteins append p annotation= " + p.getAnnotation() );
              listOfProteins.append( p );
              hashProtein.put( p.getId(), p );
            }
          }
        }else if(localName.equals("listOfGenes")){
          // Same pattern as proteins, for gene elements, filling listOfGenes and hashGene.
          NodeList children = nelem.getChildNodes();
          for (int j = 0; j < children.getLength(); j++) {
            Node pNode = children.item(j);
            if(pNode.getNodeType() == Node.ELEMENT_NODE &&
              pNode.getNamespaceURI().equals(URI_CELLDESIGNER) &&
              pNode.getLocalName().equals("gene")){
              Gene p = new Gene();
              LibSBMLUtil.readDOMTree( p , (Element)pNode, specInfo);
              if( Preference.isDebug ) System.out.println( "\nlistOfGenes append g = " + p.getId() );
              if( Preference.isDebug ) System.out.println( "listOfGenes append g = " + p.getName() );
              if( Preference.isDebug ) System.out.println( "listOfGenes append g annotation= " + p.getAnnotation() );
              listOfGenes.append( p );
              hashGene.put( p.getId(), p );
            }
          }
        }else if(localName.equals("listOfRNAs")){
          // Same pattern for elements with the local name RNA.
          NodeList children = nelem.getChildNodes();
          for (int j = 0; j < children.getLength(); j++) {
            Node pNode = children.item(j);
            if(pNode.getNodeType() == Node.ELEMENT_NODE &&
              pNode.getNamespaceURI().equals(URI_CELLDESIGNER) &&
              pNode.getLocalName().equals("RNA")){
              RNA p = new RNA();
              LibSBMLUtil.readDOMTree( p , (Element)pNode, specInfo);
              if( Preference.isDebug ) System.out.println( "\nlistOfRNAs append p = " + p.getId() );
              if( Preference.isDebug ) System.out.println( "listOfRNAs append p = " + p.getName() );
              if( Preference.isDebug ) System.out.println( "listOfRNAs append p annotation= " + p.getAnnotation() );
              listOfRNAs.append( p );
              hashRNA.put( p.getId(), p );
            }
          }
        }else if(localName.equals("listOfAntisenseRNAs")){
          // The list element is named listOfAntisenseRNAs and its children AntisenseRNA, spelled
          // differently from the field names; only those exact local names are matched.
          NodeList children = nelem.getChildNodes();
          for (int j = 0; j < children.getLength(); j++) {
            Node pNode = children.item(j);
            if(pNode.getNodeType() == Node.ELEMENT_NODE &&
              pNode.getNamespaceURI().equals(URI_CELLDESIGNER) &&
              pNode.getLocalName().equals("AntisenseRNA")){
              AntiSenseRNA p = new AntiSenseRNA();
              LibSBMLUtil.readDOMTree( p , (Element)pNode, specInfo);
              if( Preference.isDebug ) System.out.println( "\nlistOfAntiSenseRNAs append p = " + p.getId() );
              if( Preference.isDebug ) System.out.println( "listOfAntiSenseRNAs append p = " + p.getName() );
              if( Preference.isDebug ) System.out.println( "listOfAntiSenseRNAs append p annotation= " + p.getAnnotation() );
              listOfAntiSenseRNAs.append( p );
              hashAntiSenseRNA.put( p.getId(), p );
            }
          }
        }
      }else if(n.getNodeType() == Node.ELEMENT_NODE){
      	// For every foreign child, each attribute of the enclosing annotation element whose name
      	// contains "xmlns:" is recorded in hashLocalNS, keyed by its local name with the URI as
      	// value. With several foreign children, the same entries are simply written again.
      	for (int j=0; j < e.getAttributes().getLength();j++){
      		Node n0=e.getAttributes().item(j);
      		if(n0.getNodeName().indexOf("xmlns:") != -1){
      		  hashLocalNS.put(n0.getLocalName(),n0.getNodeValue());
		      }
      	}
        Element nelem = (Element)n;
        String localName = nelem.getLocalName();
        // Rebuilds the start tag by hand with the qualified name. With no attributes it ends in
        // ">" without a newline. Otherwise each attribute is added escaped and ">\n" follows the
        // last one; for example, element x:a with b="1" gives <x:a b="1"> and a newline.
        bufAnnotation.append("<"+nelem.getNodeName());
        NamedNodeMap elem = nelem.getAttributes();
        if (elem.getLength()==0){
        	bufAnnotation.append(">");
        }
        for (int a = 0; a<elem.getLength();a++){
        	Node n1=elem.item(a);
        	bufAnnotation.append( " "+n1.getNodeName()+ "=\""+StringTool.toEscape(n1.getNodeValue())+"\"");
        	if ( a+1 >= elem.getLength()){
        		bufAnnotation.append(">\n");
        	}
        }
      	// Children are written before the end tag, so nesting in the text follows the DOM nesting.
      	readSomeAnnotation( nelem );
        bufAnnotation.append("</"+nelem.getNodeName()+">\n");
      }
    }
    // The builder receives every child of the annotation element, including those handled above,
    // and picks out what it needs.
    blockDiagramAnnotation = BlockDiagramAnnotationBuilder.build(childlist);
  }
  /**
   * Holds foreign annotation markup as text. readDOMTree only appends to it, so each call adds to
   * what earlier calls kept, and updateAnnotation copies the whole buffer into the annotation
   * element it writes.
   */
  private StringBuffer bufAnnotation = new StringBuffer();
  /**
   * Namespace prefix to URI, gathered from the xmlns: attributes of the annotation element
   * whenever foreign markup is present.
   */
  private HashMap hashLocalNS = new HashMap();
  /**
   * Replaces the kept foreign annotation text (a plug-in changed it).
   */
  public void setForeignAnnotation(String annotation){
    // Everything appended so far is discarded and replaced by the given text, which
    // updateAnnotation then writes as it is.
    bufAnnotation = new StringBuffer(annotation);
  }
  public HashMap getLocalNS(){
    return hashLocalNS;
  }
  /**
   * Text content is appended escaped. Nodes that are empty or exactly "\n" are skipped.
   */
  private void readSomeAnnotation( Element element ){
    // Writes the subtree of one foreign element into bufAnnotation, recursing depth-first. Nested
    // elements are written in the same way as the top-level foreign element.
    NodeList children = element.getChildNodes();
    for (int j = 0; j < children.getLength(); j++) {
      Node pNode = children.item(j);
      if(pNode.getNodeType() == Node.ELEMENT_NODE ){
      	Element nelem = ((Element) pNode);
      	String localName = nelem.getLocalName();

      	bufAnnotation.append("<"+nelem.getNodeName());
        NamedNodeMap elem = nelem.getAttributes();
        if (elem.getLength()==0){
        	bufAnnotation.append(">");
        }
        for (int a = 0; a<elem.getLength();a++){
        	Node n1=elem.item(a);
        	bufAnnotation.append( " "+n1.getNodeName()+ "=\""+StringTool.toEscape(n1.getNodeValue())+"\"");
        	if ( a+1 >= elem.getLength()){
        		bufAnnotation.append(">\n");
        	}
        }
      	readSomeAnnotation( (Element) pNode );
      	bufAnnotation.append("</"+nelem.getNodeName()+">\n");
      }else if(pNode.getNodeValue() != null && !pNode.getNodeValue().equals("") && !pNode.getNodeValue().equals("\n")){
      	bufAnnotation.append(StringTool.toEscape(pNode.getNodeValue()));
      }
    }
  }
  /**
   * Appends the annotation as DOM elements under the given node, in the order version, display
   * size, alias lists, groups, biomolecule lists and block diagrams. When gStructure is set,
   * parentModel must already have been given through setParentSBase, because its species list is
   * read.
   */
  public void writeDOMTree( Node node ) throws Exception {
    String namespace = getOutputNamespace();
    Document doc = node.getOwnerDocument();
    Element velem =doc.createElementNS(URI_CELLDESIGNER, namespace + ":modelVersion");
    node.appendChild(velem);
    velem.appendChild(doc.createTextNode(Double.toString(this.modelVersion)));
    Element selem =doc.createElementNS(URI_CELLDESIGNER, namespace + ":modelDisplay");
    node.appendChild(selem);
    selem.setAttributeNS(null, "sizeX", Integer.toString(size.width));
    selem.setAttributeNS(null, "sizeY", Integer.toString(size.height));

    // Without a GStructure, no alias or group lists are written at all, only a debug message.
    if(gStructure != null){
      ArrayList includedSpecies = 
      LibSBMLUtil.getListOfIncludedSpecies( parentModel.getListOfSpecies() );
      if(includedSpecies.size() != 0){
        Element isList =doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfIncludedSpecies");
        node.appendChild(isList);
        for(int i = 0; i < includedSpecies.size(); i++){
          SBase species = (SBase)includedSpecies.get(i);
          System.out.println("ModelAnnotation@684:species.writeDOMTree(isList,sbmlSpec)");
        }
      }
      // Compartment aliases come from the containers of the structure, complex species aliases
      // from its containable atoms, and species aliases from its atoms, each written by the alias
      // itself under its list element.
      Vector caVector = gStructure.getContainers();
      Element    calist =doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfCompartmentAliases");
      node.appendChild(calist);
      for(int i = 0; i < caVector.size(); i++){
        CompartmentAlias alias = (CompartmentAlias)caVector.elementAt(i);
        alias.writeDOMTree(calist);
      }
      Vector complexAliasVector = gStructure.getContainableAtoms();
      Element csalist =doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfComplexSpeciesAliases");
      node.appendChild(csalist);
      for(int i = 0; i < complexAliasVector.size(); i++){
        SpeciesAlias alias = (SpeciesAlias)complexAliasVector.elementAt(i);
        alias.writeDOMTree(csalist);
      }
      Vector aliasVector = gStructure.getAtoms();
      Element salist =doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfSpeciesAliases");
      node.appendChild(salist);
      for(int i = 0; i < aliasVector.size(); i++){
        SpeciesAlias alias = (SpeciesAlias)aliasVector.elementAt(i);
        alias.writeDOMTree(salist);
      }

      //groups
      Vector groupVector = gStructure.getGroups();
      Element glist =doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfGroups");
      node.appendChild(glist);
      // Each group is written as an id and a comma-joined list of member alias names; members sa1
      // and sa2 give "sa1,sa2", and a group with no members gives an empty string. Every member is
      // cast to SpeciesAlias.
      for(int i = 0; i < groupVector.size(); i++){
        GGroup group = (GGroup)groupVector.elementAt(i);
        String gname = group.getName();
        String memberStr = "";
        Vector members = group.getMembers();
        for(int k = 0; k < members.size(); k++){
          SpeciesAlias alias = (SpeciesAlias)members.elementAt(k);
          if(k != 0) memberStr += ",";
          memberStr += alias.getName();
        }
        Element gelem =doc.createElementNS(URI_CELLDESIGNER, namespace + ":group");
        glist.appendChild(gelem);
        gelem.setAttributeNS(null, "id", gname);
        gelem.setAttributeNS(null, "members", memberStr);
      }
    }else{
      Debug.println("[ModelAnnotation]writeDOMTree(), gStructure=null");
    }
    //Proteins, Genes, RNAs
    Element pelem = doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfProteins");
    node.appendChild(pelem);
    for( int i=0;i<listOfProteins.size();i++ ){
      Protein p = (Protein) listOfProteins.get(i);
      System.out.println("ModelAnnotation@756:p.writeDOMTree(pelem, new SpecInfo(2,1))");
    }
    Element gelem = doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfGenes");
    node.appendChild(gelem);
    for( int i=0;i<listOfGenes.size();i++ ){
      Gene p = (Gene) listOfGenes.get(i);
      System.out.println("ModelAnnotation@766:p.writeDOMTree(pelem, new SpecInfo(2,1))");
    }
    Element relem = doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfRNAs");
    node.appendChild(relem);
    for( int i=0;i<listOfRNAs.size();i++ ){
      RNA p = (RNA) listOfRNAs.get(i);
      System.out.println("ModelAnnotation@775:p.writeDOMTree(pelem, new SpecInfo(2,1))");
    }
    Element asrelem = doc.createElementNS(URI_CELLDESIGNER, namespace + ":listOfAntisenseRNAs");
    node.appendChild(asrelem);
    for( int i=0;i<listOfAntiSenseRNAs.size();i++ ){
      AntiSenseRNA p = (AntiSenseRNA) listOfAntiSenseRNAs.get(i);
      System.out.println("ModelAnnotation@783:p.writeDOMTree(pelem, new SpecInfo(2,1))");
    }
    // Block diagrams are written only when an annotation object exists, which needs either
    // readDOMTree or getBlockDiagramAnnotation to have run.
    if(blockDiagramAnnotation != null){
      blockDiagramAnnotation.writeDOMTree(node);
    }
  }
  
  /**
   * Builds the complete annotation of model m as one string and sets it with setAnnotation,
   * replacing what m had. Alias, group and biomolecule data come from sbModel and its GStructure,
   * not from this instance's own lists, while the version, display size, block diagrams and
   * foreign markup come from this instance.
   */
  public void updateAnnotation(SBModel sbModel, Model m){
    StringBuffer buf = new StringBuffer();
    buf.append("<annotation>\n");
    buf.append( "<celldesigner:modelVersion>"
                    + getModelVersion() 
                    + "</celldesigner:modelVersion>\n");
    
    // The display size is truncated to int, so a width of 640.7 is written as "640".
    buf.append("<celldesigner:modelDisplay "
        + "sizeX=\"" + ((int)this.getModelDisplaySize().getWidth()) + "\" "
        + "sizeY=\"" + ((int)this.getModelDisplaySize().getHeight()) + "\"/>\n");
    // Included species are the inner species of complexes. Each must have a SpeciesAnnotation
    // registered in sbModel under its id, because updateAnnotation is called on it without a null
    // check.
    if( sbModel.getGStructure() != null ){
      ArrayList includedSpecies = 
          LibSBMLUtil.getListOfIncludedSpecies(m.getListOfSpecies());
      if( includedSpecies.size() != 0 ){
        buf.append("<celldesigner:listOfIncludedSpecies>\n");
        for (int i = 0; i<includedSpecies.size();i++) {
          Species species = (Species) includedSpecies.get(i);
          buf.append("<celldesigner:species id=\"" + species.getId() + "\" "
                      + "name=\"" + StringTool.toEscape(species.getName()) + "\">\n");
          // Notes are written only when sbModel holds notes for that species id. Their text is
          // passed through toNonEscape and then toEscape and wrapped in an XHTML html and body
          // element.
          Notes spNotes = (Notes)sbModel.getHashSpeciesNotes().get( species.getId() );
          if( spNotes != null ){
            buf.append("<celldesigner:notes>\n");
            buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
            buf.append("<!--Notes by CellDesigner-->\n");
            buf.append("<body>\n");
            buf.append(StringTool.toEscape( StringTool.toNonEscape(spNotes.getText())));
            buf.append("\n");
            buf.append("</body>\n");
            buf.append("</html>");
            buf.append("</celldesigner:notes>\n");
          }
          buf.append("<celldesigner:annotation>\n");
          SpeciesAnnotation spAnno 
                = (SpeciesAnnotation)sbModel.getHashSpeciesAnnotation().get( species.getId() );
          spAnno.updateAnnotation( buf, spAnno );
          buf.append("</celldesigner:annotation>\n");
          buf.append("</celldesigner:species>\n");
        }
        buf.append("</celldesigner:listOfIncludedSpecies>\n");
       }
      Vector caVector = sbModel.getGStructure().getContainers();
        buf.append("<celldesigner:listOfCompartmentAliases>\n");
        for (int i = 0; i<caVector.size();i++){
          Object alias = caVector.elementAt(i);
          // Compartment aliases of any other class (and layer squares) are not written.
          if( alias instanceof OpenedCompartmentAlias ){
            OpenedCompartmentAlias.updateAnnotation( buf, (OpenedCompartmentAlias)alias );
          }else if( alias instanceof ClosedCompartmentAlias  ){
            ClosedCompartmentAlias.updateAnnotation( buf, (ClosedCompartmentAlias)alias );
          }
        }
        buf.append("</celldesigner:listOfCompartmentAliases>\n");

      // Containable atoms are the complex species aliases; they are written with the updater of
      // their runtime class, and any other subclass is not written.
      buf.append("<celldesigner:listOfComplexSpeciesAliases>\n");
      Vector complexAliasVector = sbModel.getGStructure().getContainableAtoms();
        for (int i = 0; i<complexAliasVector.size();i++){
          SpeciesAlias alias = (SpeciesAlias)complexAliasVector.elementAt(i);
          if( alias instanceof ElementSpeciesAlias ){
            ElementSpeciesAlias.updateAnnotation( buf, (ElementSpeciesAlias)alias );
          }else if( alias instanceof ComplexSpeciesAlias  ){
            ComplexSpeciesAlias.updateAnnotation( buf, (ComplexSpeciesAlias)alias );
          }
        }
      buf.append("</celldesigner:listOfComplexSpeciesAliases>\n");

      // Only element and complex species aliases are written from the atoms; other objects among
      // them are skipped here.
      Vector aliasVector = sbModel.getGStructure().getAtoms();
        buf.append("<celldesigner:listOfSpeciesAliases>\n");
        for (int i = 0; i<aliasVector.size();i++){
          // layer texts stand among the atoms too; they are written with their layer
          Object alias = aliasVector.elementAt(i);
          if( alias instanceof ElementSpeciesAlias ){
            ElementSpeciesAlias.updateAnnotation( buf, (ElementSpeciesAlias)alias );
          }else if( alias instanceof ComplexSpeciesAlias  ){
            ComplexSpeciesAlias.updateAnnotation( buf, (ComplexSpeciesAlias)alias );
          }
        }
        buf.append("</celldesigner:listOfSpeciesAliases>\n");

      //groups
      Vector groupVector = sbModel.getGStructure().getGroups();
      // With no groups, an empty listOfGroups element is still written, unlike layers, which are
      // left out entirely when there are none.
      if(groupVector != null && groupVector.size() != 0){
        buf.append("<celldesigner:listOfGroups>\n");
         for(int i = 0; i < groupVector.size(); i++){
           GGroup group = (GGroup)groupVector.elementAt(i);
           String gname = group.getName();
           String memberStr = "";
           Vector members = group.getMembers();
           for(int k = 0; k < members.size(); k++){
             SpeciesAlias alias = (SpeciesAlias)members.elementAt(k);
             if(k != 0) memberStr += ",";
             memberStr += alias.getName();
           }
           buf.append( "<celldesigner:group "
                          + "id=\"" + gname + "\" "
                          + "members=\"" + memberStr + "\"/>\n" );
         }
        buf.append("</celldesigner:listOfGroups>\n");
      }else{
         buf.append("<celldesigner:listOfGroups/>\n");
      }

      // layers
      Vector layers = sbModel.getGStructure().getLayers();
      // Each layer writes its own markup through toSBML, which is concatenated between the list
      // tags.
      if(layers != null && layers.size() != 0){
        buf.append("<celldesigner:listOfLayers>\n");
        for(int i = 0; i < layers.size(); i++){
          buf.append(((LayerManager)layers.elementAt(i)).toSBML());
        }
        buf.append("</celldesigner:listOfLayers>\n");
      }
   }else{
      Debug.println("[ModelAnnotation]writeDOMTree(), gStructure=null");
    }
      
    
    // listOfProtein
    if( sbModel.getListOfProteins().size() != 0 ){
      // For each protein species in sbModel, the Protein with the same id is fetched and any
      // stored notes are copied into it before it is written. An empty list gives a self-closing
      // listOfProteins element.
      buf.append("<celldesigner:listOfProteins>\n");
      for( int i=0; i<sbModel.getListOfProteins().size(); i++ ){
        Species sp = (Species)sbModel.getListOfProteins().get( i );
        Protein p = sbModel.getProtein( sp.getId() );
        // The notes map is checked with the species id and then read with the protein id, which is
        // the same id because the protein was looked up by it.
        if( sbModel.getHashProteinNotes().get( sp.getId() ) != null ){
          Notes notes = (Notes)sbModel.getHashProteinNotes().get( p.getId() );
          notes.updateNotes( p );
        }
        Protein.updateAnnotation( buf, p );
      }
      buf.append("</celldesigner:listOfProteins>\n");
    }else{
      buf.append("<celldesigner:listOfProteins/>\n");
    }

    // listOfGene
    if( sbModel.getListOfGenes().size() != 0 ){
      buf.append("<celldesigner:listOfGenes>\n");
      for( int i=0; i<sbModel.getListOfGenes().size(); i++ ){
        Species sp = (Species)sbModel.getListOfGenes().get( i );
        Gene p = sbModel.getGene( sp.getId() );
        if( sbModel.getHashGeneNotes().get( sp.getId() ) != null ){
          Notes notes =(Notes) sbModel.getHashGeneNotes().get( p.getId() );
          notes.updateNotes( p );
        }
        Gene.updateAnnotation( buf, p );
      }
      buf.append("</celldesigner:listOfGenes>\n");
    }else{
      buf.append("<celldesigner:listOfGenes/>\n");
    }

    // listOfRNA
    if( sbModel.getListOfRNAs().size() != 0 ){
      // RNAs and antisense RNAs follow the same pattern, except that the notes maps are checked
      // with the biomolecule's id directly.
      buf.append("<celldesigner:listOfRNAs>\n");
      for( int i=0; i<sbModel.getListOfRNAs().size(); i++ ){
        Species sp = (Species)sbModel.getListOfRNAs().get( i );
        RNA r = sbModel.getRNA( sp.getId() );
        if( sbModel.getHashRNANotes().get( r.getId() ) != null ){
          Notes notes = (Notes)sbModel.getHashRNANotes().get( r.getId() );
          notes.updateNotes( r );
        }
        RNA.updateAnnotation( buf, r );
      }
      buf.append("</celldesigner:listOfRNAs>\n");
    }else{
      buf.append("<celldesigner:listOfRNAs/>\n");
    }

    // listOfAntiSenseRNA
    if( sbModel.getListOfAntiSenseRNAs().size() != 0 ){
      buf.append("<celldesigner:listOfAntisenseRNAs>\n");
      for( int i=0; i<sbModel.getListOfAntiSenseRNAs().size(); i++ ){
        Species sp = (Species)sbModel.getListOfAntiSenseRNAs().get( i );
        AntiSenseRNA r = sbModel.getAntiSenseRNA( sp.getId() );
        if( sbModel.getHashAntiSenseRNANotes().get( r.getId() ) != null ){
          Notes notes = (Notes)sbModel.getHashAntiSenseRNANotes().get( r.getId() );
          notes.updateNotes( r );
        }
        AntiSenseRNA.updateAnnotation( buf, r );
      }
      buf.append("</celldesigner:listOfAntisenseRNAs>\n");
    }else{
      buf.append("<celldesigner:listOfAntisenseRNAs/>\n");
    }
    
    // Without a block diagram annotation an empty listOfBlockDiagrams element stands in its place.
    if(blockDiagramAnnotation != null){
      Annotation.updateAnnotation( buf, (Annotation)blockDiagramAnnotation, 
                                   sbModel.getListOfProteins() );
    }else{
      buf.append("<celldesigner:listOfBlockDiagrams/>\n");
    }
    // Foreign markup kept from reading, or set by setForeignAnnotation, goes last inside the
    // annotation element, so content of other namespaces survives a read and write.
    buf.append( bufAnnotation.toString() );
    buf.append("</annotation>\n");
    m.setAnnotation( buf.toString() );
  }

  /**
   * Releases everything, including the GStructure, which is disposed first. Afterwards size and
   * every list and map are null, so any later call that uses them fails with NullPointerException,
   * including a second call of this method.
   */
  public void releaseAllMembers(){
  	size = null;
  	if( gStructure != null ){
  		gStructure.dispose();
  		gStructure = null;
  	}
    listOfProteins = null; 
    listOfGenes = null; 
    listOfRNAs = null; 
    listOfAntiSenseRNAs = null;
    
    // clear() empties the map object itself, so a map installed with a setHash method is emptied
    // for its other owner as well.
    hashProtein.clear(); hashProtein = null;
    hashGene.clear(); hashGene = null;
    hashRNA.clear(); hashRNA = null;
    hashAntiSenseRNA.clear(); hashAntiSenseRNA = null; 
  }

  /**
   * Releases only the biomolecule lists and maps, keeping size and the GStructure. As with
   * releaseAllMembers, a second call fails on the null maps.
   */
  public void releaseAll(){
    listOfProteins = null; 
    listOfGenes = null; 
    listOfRNAs = null; 
    listOfAntiSenseRNAs = null;
    
    hashProtein.clear(); hashProtein = null;
    hashGene.clear(); hashGene = null;
    hashRNA.clear(); hashRNA = null;
    hashAntiSenseRNA.clear(); hashAntiSenseRNA = null; 
  }

  /**
   * Building GStructure by the information of DOMTree. 
   * @param sbModel
   * @param model
   */
  public void buildGStructureByDOMTree( SBModel sbModel, Model model ) throws Exception {

    // Each call starts from a fresh GStructure, so aliases, links, groups and layers built by an
    // earlier call are dropped. The name tags are the prefixes the structure uses for species
    // aliases ("sa"), complex aliases ("csa"), links ("re"), compartments ("ca") and groups ("g").
    gStructure = new GStructure();
    gStructure.setAtomNametag( "sa" );
    gStructure.setContainableAtomNametag( "csa" );
    gStructure.setLinkNametag( "re" );
    gStructure.setContainerNametag( "ca" );
    gStructure.setGroupNametag( "g" );
    // The maximum drawing area is taken from the display size read by readDOMTree, so that read
    // must come first.
    gStructure.setMaxDrawSize( new Rectangle2D.Double( 0, 0, size.width, size.height ));
    // Example: a file with modelVersion 2.4, or one with no modelVersion element (leaving 0),
    // takes the older reader; 2.5 takes the newer one.
    if( modelVersion < MODEL_VERSION ){
      buildGStructureByDOMTreeOld( sbModel, model );
    }else{
      buildGStructureByDOMTreeNew( sbModel, model );
    }
  }
  /**
   * Carries an exception out of the progress-dialog runnable, which cannot throw checked
   * exceptions itself; it is reset before each layout run and rethrown after the dialog returns.
   */
  private Exception exception = null;
  /**
   * When false, the second layout pass runs directly, without a progress dialog.
   */
  private boolean isProgressShowing = true;
  /**
   * Class objects loaded by name on first use and then reused. They are static, so every instance
   * shares them.
   */
  static Class geneClassCache;
  static Class rnaClassCache;
  static Class antiSenseRnaClassCache;
  static Class speciesAliasClassCache;
  static Class librarySpeciesClassCache;
  public void setProgressShowing(boolean isProgressShowing) {
    this.isProgressShowing = isProgressShowing;
    System.out.println("setProgressShowing = " + this.isProgressShowing);
  }
  
  /**
   * Returns the species annotation without the enclosing annotation tags.
   * @param sp
   */
  private String getOriginalAnnotation(Species sp){
    // Example: "<annotation><x/></annotation>" becomes "<x/>". Every occurrence of both literal
    // tags is removed, while text without "<annotation>" is returned unchanged.
    if( sp.getAnnotationString().indexOf( "<annotation>" )!=-1){
      String s = sp.getAnnotationString();
      s = StringTool.replaceString(s,"<annotation>","");
      s = StringTool.replaceString(s,"</annotation>","");
      return s;
    }
    return sp.getAnnotationString();
  }

  /**
   * Building GStructure by the information of DOMTree. 
   * @param sbModel
   * @param model
   */
  private void buildGStructureByDOMTreeOld( SBModel sbModel, Model model )
    throws Exception
  {
    // With a species alias list read, both flags stay false and the diagram is rebuilt from the
    // stored elements. Without one, a model with no species, compartments and reactions is a new
    // empty model, and any other model is laid out automatically.
    boolean isInitialModel = false;
    boolean isAutoLayout = false;
    if( nodeListOfAliases == null ){
      	if( model.getListOfSpecies().size() == 0 &&
      		model.getListOfCompartments().size() == 0 &&
      		model.getListOfReactions().size() == 0 ){
      		isInitialModel = true;
      	}else{
      		isAutoLayout = true;
      	}
    }
    
    AutoLayoutResult auto = null;
      if( isAutoLayout ){		
        // A model with none of this program's annotation (other annotations, e.g. MIRIAM, may be
        // there) gets one GENERIC protein per species, with ids pr1, pr2, and so on in species
        // order, and each species is annotated as a PROTEIN that refers to it.
        // createSpeciesAliases relies on this numbering.
        if( model.getAnnotationString().indexOf( URI_CELLDESIGNER ) == -1 ){
          // Counts from 1, so the first species refers to pr1, the second to pr2, and so on;
          // createSpeciesAliases looks the proteins up with the same numbers.
          int id = 1;
          new StringBuffer("");
          ListOf listOfSpecies = model.getListOfSpecies();
          for( int i=0;i<listOfSpecies.size();i++ ){
            Species sp = (Species) listOfSpecies.get(i);
            Protein protein = new Protein();
            protein.setId( "pr"+id );
            // A species with an empty name gives its id as the protein name.
            if( sp.getName().equals( "" ) ){
              protein.setName( sp.getId() );
            }else{
              protein.setName( sp.getName() );
            }
            protein.setType( "GENERIC" );
            // The species annotation is replaced by a new one that declares the namespace, places
            // the species inside its compartment and names its protein, with the species' previous
            // annotation content kept inside it.
            sp.setAnnotation( 
              "<annotation xmlns:celldesigner=\"" + URI_CELLDESIGNER + "\">\n"
              + "<celldesigner:positionToCompartment>inside</celldesigner:positionToCompartment>\n"
              + "<celldesigner:speciesIdentity>\n"
              + "<celldesigner:class>PROTEIN</celldesigner:class>\n"
              + "<celldesigner:proteinReference>" + protein.getId() + "</celldesigner:proteinReference>\n"
              + "</celldesigner:speciesIdentity>\n"
              + getOriginalAnnotation(sp)
              + "</annotation>" );
              listOfProteins.append( protein );
              hashProtein.put( protein.getId(), protein );
              id++;
            }
          }
          // With the preference set and the newer layout selected, the module from the dialog
          // computes bounds here, and the display size is only set after the second pass below.
          // Otherwise GraphLayout computes the bounds and the document size at once.
          if( Preference.AUTO_LAYOUT_MODE && !DefaultAutoLayoutDialog.isOldVersionLayout() ){
            AutoLayout al = DefaultAutoLayoutDialog.createLayoutModule();
            auto = al.doLayout( model );
          }else{
            AutoLayout al = new GraphLayout();
            auto = al.doLayout( model );
            this.setModelDisplaySize( auto.getDocumentSize() );
          }
      }
      // Genes, RNAs and antisense RNAs are built from species properties only when reading an
      // existing diagram, since automatically laid out species are all proteins.
      if( !isInitialModel ){
        if(!isAutoLayout && modelVersion < MODEL_VERSION) {
            buildListOfGeneEtcByDOMTree( sbModel, model.getListOfSpecies() );
        }
        
        Vector createdCompartmentAliases;
        if( isAutoLayout ){
          createdCompartmentAliases = createCompartmentAliases( sbModel, gStructure.containerNametag(),
          		model.getListOfCompartments(), auto.getCompartmentBounds() );
        }else{
          createdCompartmentAliases = this.buildCompartmentAliasesByDOMTree( sbModel, model );
        }
        // All containers are set on the structure before each compartment alias builds its outside
        // relation, which receives the whole structure.
        gStructure.setContainers( createdCompartmentAliases );
        for( int i=0; i<createdCompartmentAliases.size(); i++ ) {
            CompartmentAlias alias = (CompartmentAlias)createdCompartmentAliases.elementAt(i);
            alias.buildOutside( gStructure );
        }
        // Both vectors stay empty when neither branch below applies. In the automatic case no
        // complex aliases are made and setContainableAtoms is not called.
        Vector createdComplexSpeciesAlias = new Vector();
        Vector createdSpeciesAliases = new Vector();
        if( isAutoLayout ){
           createdSpeciesAliases = createSpeciesAliases( sbModel, gStructure.atomNametag(),
           model.getListOfSpecies(), createdCompartmentAliases, auto.getSpeciesBounds() );
        }else if( modelVersion < MODEL_VERSION ){
          // Element [0] holds the converted complex species aliases and [1] the element species
          // aliases, including the inner aliases placed in the complexes.
          Vector [] aliasVecs 
            = buildSpeciesAliasesByDOMTreeConvertTo25( sbModel, model, createdCompartmentAliases );
          createdComplexSpeciesAlias = aliasVecs[0];
          gStructure.setContainableAtoms( createdComplexSpeciesAlias );
          createdSpeciesAliases = aliasVecs[1];
        }
        gStructure.setAtoms( createdSpeciesAliases );
      
      // rebind the biomolecules to the created species aliases
      reassignReferredSpeciesAliasesToBiomolecules( sbModel, listOfProteins, listOfGenes,
      	listOfRNAs, listOfAntiSenseRNAs, createdSpeciesAliases);
      // Complex aliases come first and element aliases after them; this combined vector is what
      // links and species references are resolved against.
      Vector createdAliases = new Vector( createdComplexSpeciesAlias.size() + createdSpeciesAliases.size() );
      createdAliases.addAll( createdComplexSpeciesAlias );
      createdAliases.addAll( createdSpeciesAliases );
  
      Vector links = new Vector();
      ListOf listOfReactions = model.getListOfReactions();
      for(int i=0; i<listOfReactions.size(); i++){
        Reaction r = (Reaction)listOfReactions.get(i);
        // The annotation of every reaction is fetched even in the automatic case, where
        // createReactionLinks fetches it again.
        ReactionAnnotation rExt = (ReactionAnnotation)LibSBMLUtil.getAnnotation( sbModel, r ,null );
          Vector createdLinks = new Vector();
          if( isAutoLayout ){
            createdLinks = createReactionLinks( sbModel, gStructure.linkNametag(), createdAliases, r );
          }else if( modelVersion < MODEL_VERSION ){
            createdLinks = rExt.buildReactionLinksByDOMTree( sbModel, createdAliases, r, model );
        }
        links.addAll( createdLinks );
      }

      // This runs after every reaction's links exist, because it reads the base, reactant, product
      // and modification links that the reaction annotations now hold.
      attachSpeciesReferenceAnnotationsToSpeciesAlias( sbModel, model.getListOfReactions(), createdAliases );
      gStructure.setLinks( links );
      gStructure.updateLinks();

      // read groups;
      Vector groups = new Vector();
      // Group members are comma-separated alias names searched among the atoms only. Names that
      // match nothing are dropped, and a group whose members all fail to resolve is still kept,
      // empty.
      if(nodeListOfGroups != null){
        NodeList children = nodeListOfGroups.getChildNodes();
        for(int i = 0;  i < children.getLength(); i++){
          Node n = children.item(i);
          if(     n.getNodeType() == Node.ELEMENT_NODE &&
                  n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
                  n.getLocalName().equals("group")){
            Element nelem = (Element)n;
            String gid = nelem.getAttributeNS(null,"id");
            String members = nelem.getAttributeNS(null, "members");          
            StringTokenizer st = new StringTokenizer(members, ",");
            Vector v = new Vector();
            while( st.hasMoreTokens() ){
              String aid = st.nextToken();
              GElement a = getGElement(aid, gStructure.getAtoms());
              if(a != null){
                v.add(a);            
              }
            }
            GGroup group = new GGroup(v);
            group.setName(gid);
            group.update();
            groups.add(group);
          }
        }
      }
      gStructure.setGroups(groups);
    }
    
    // Second layout pass, run only with the newer layout module, on the structure already built.
    // It sets the display size from the result.
    if( isAutoLayout && Preference.AUTO_LAYOUT_MODE && !DefaultAutoLayoutDialog.isOldVersionLayout() ){  
      try {
        final YAutoLayout layout = (YAutoLayout)DefaultAutoLayoutDialog.createLayoutModule();
        exception = null;
        if (!isProgressShowing){
          AutoLayoutResult result = layout.doLayout( null, this.gStructure );
          this.setModelDisplaySize( result.getDocumentSize() );
        }else{
          ProgressMonitorDialog dialog = new ProgressMonitorDialog(sbModel.getSbframe(), "Automatic Graph Layout");
          dialog.setMonitor(new LayoutProgressMonitor(dialog));
          // The layout runs inside the dialog's runnable. An InterruptedException is only printed,
          // leaving the display size as it was, while any other exception is stored in the field
          // and rethrown once dialog.run has returned.
          dialog.run(new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) {
              try {
                layout.setMonitor(monitor);
                AutoLayoutResult result = layout.doLayout( null, ModelAnnotation.this.gStructure );
                ModelAnnotation.this.setModelDisplaySize( result.getDocumentSize() );
              }
              catch(InterruptedException ex) {
                ex.printStackTrace();
              }
              catch(Exception ee){
                exception = ee;  
              }
              finally {
                monitor.done();
              }
            }            
          });
        }
        if(exception != null){
          throw exception;  
        }
      }catch ( Exception e ) {
        throw e;
      }
    }
      
    // New and automatically laid out models are marked with the current version, so the next
    // updateAnnotation writes 2.5 and a later read takes the newer path.
    if(isInitialModel || isAutoLayout){
      setModelVersion( MODEL_VERSION );
    }
  }
  
  /**
   * Building GStructure by the information of DOMTree. 
   * @param sbModel
   * @param model
   */
  private void buildGStructureByDOMTreeNew( SBModel sbModel, Model model )
    throws Exception
  {
    // Same decision as in the older reader. Unlike that reader, no proteins are generated for
    // species without annotation here.
    boolean isInitialModel = false;
    boolean isAutoLayout = false;
    if( nodeListOfAliases == null ){
      	if( model.getListOfSpecies().size() == 0 &&
      		model.getListOfCompartments().size() == 0 &&
      		model.getListOfReactions().size() == 0 ){
      		isInitialModel = true;
      	}else{
      		isAutoLayout = true;
      	}
    }
    
    AutoLayoutResult auto = null;
      if( isAutoLayout ){		
        if( Preference.AUTO_LAYOUT_MODE && !DefaultAutoLayoutDialog.isOldVersionLayout() ){
          AutoLayout al = DefaultAutoLayoutDialog.createLayoutModule();
          auto = al.doLayout( model );
        }else{
          AutoLayout al = new GraphLayout();
          auto = al.doLayout( model );
          this.setModelDisplaySize( auto.getDocumentSize() );
        }
      }
      if( !isInitialModel ){
        // Included species are added to the model first, because buildSpeciesProperty then walks
        // the full species list and attaches those inner species to their complexes.
        if(!isAutoLayout){
          buildlIncludedSpeciesByDOMTree( model );
        }
        if(!isAutoLayout) {
            buildSpeciesProperty( sbModel, model );
        }
        
        Vector createdCompartmentAliases;
        if( isAutoLayout ){
          createdCompartmentAliases = createCompartmentAliases( sbModel, gStructure.containerNametag(),
          		model.getListOfCompartments(), auto.getCompartmentBounds() );
        }else{
          createdCompartmentAliases = this.buildCompartmentAliasesByDOMTree( sbModel, model );
        }
        gStructure.setContainers( createdCompartmentAliases );
        for( int i=0; i<createdCompartmentAliases.size(); i++ ) {
            CompartmentAlias alias = (CompartmentAlias)createdCompartmentAliases.elementAt(i);
            alias.buildOutside( gStructure );
        }
        // Complex aliases are read before element aliases, because each element alias receives
        // them to find the complex it sits in.
        Vector createdComplexSpeciesAlias = new Vector();
        if( !isAutoLayout ){
          createdComplexSpeciesAlias = this.buildComplexSpeciesAliasesByDOMTree( sbModel, model, createdCompartmentAliases );
        }
        gStructure.setContainableAtoms( createdComplexSpeciesAlias );

        Vector createdSpeciesAliases;
        if( isAutoLayout ){
           createdSpeciesAliases = createSpeciesAliases( sbModel, gStructure.atomNametag(),
           model.getListOfSpecies(), createdCompartmentAliases, auto.getSpeciesBounds() );
        }else{
          createdSpeciesAliases = this.buildSpeciesAliasesByDOMTreeNew( sbModel, model, createdCompartmentAliases, createdComplexSpeciesAlias );
        }
        gStructure.setAtoms( createdSpeciesAliases );  
      Vector createdAliases = new Vector( createdComplexSpeciesAlias.size() + createdSpeciesAliases.size() );
      createdAliases.addAll( createdComplexSpeciesAlias );
      createdAliases.addAll( createdSpeciesAliases );
  
      Vector links = new Vector();
      ListOf listOfReactions = model.getListOfReactions();
      for(int i=0; i<listOfReactions.size(); i++){
        Reaction r = (Reaction)listOfReactions.get(i);
        ReactionAnnotation rExt = (ReactionAnnotation)LibSBMLUtil.getAnnotation( sbModel, r ,null );
          Vector createdLinks = new Vector();
          if( isAutoLayout ){
            createdLinks = createReactionLinks( sbModel, gStructure.linkNametag(), createdAliases, r );
          }else{
            // Existing diagrams always use the newer link reader here, whatever the reaction's
            // content.
            createdLinks = rExt.buildReactionLinksByDOMTreeNew( sbModel, createdAliases, r );
          }
          links.addAll( createdLinks );
          
      }

      attachSpeciesReferenceAnnotationsToSpeciesAlias( sbModel, model.getListOfReactions(), createdAliases );
      gStructure.setLinks( links );
      gStructure.updateLinks();

      // read groups;
       Vector groups = new Vector();
      // Each member name is looked up first among the atoms and then among the complex aliases.
      // Names found in neither are dropped, and a group with no resolved members is not kept.
      if(nodeListOfGroups != null){
        NodeList children = nodeListOfGroups.getChildNodes();
        for(int i = 0;  i < children.getLength(); i++){
          Node n = children.item(i);
          if(     n.getNodeType() == Node.ELEMENT_NODE &&
                  n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
                  n.getLocalName().equals("group")){
            Element nelem = (Element)n;
            String gid = nelem.getAttributeNS(null,"id");
            String members = nelem.getAttributeNS(null, "members");          
            StringTokenizer st = new StringTokenizer(members, ",");
            Vector v = new Vector();
            while( st.hasMoreTokens() ){
              String aid = st.nextToken();
              GElement a = getGElement(aid, gStructure.getAtoms());
              if(a != null){
                v.add(a);            
                continue;
              }
              a = getGElement(aid, gStructure.getContainableAtoms());
              if(a != null){
                v.add(a);            
                continue;
              }
              
            }
            if(v.size() > 0){
              GGroup group = new GGroup(v);
              group.setName(gid);
              group.update();
              groups.add(group);
            }
          }
        }
      }
      gStructure.setGroups(groups);

      // read layers: the texts, squares and free lines drawn over the diagram
      if(nodeListOfLayers != null){
        NodeList children = nodeListOfLayers.getChildNodes();
        for(int i = 0;  i < children.getLength(); i++){
          Node n = children.item(i);
          if(     n.getNodeType() == Node.ELEMENT_NODE &&
                  n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
                  n.getLocalName().equals("layer")){
            Element nelem = (Element)n;
            // The id attribute must be an integer; a missing or non-numeric id throws
            // NumberFormatException. A layer is locked only when "locked" reads "true" (in any
            // case), and it is visible unless "visible" is exactly "false".
            LayerManager layer = new LayerManager(nelem.getAttributeNS(null, "name"),
                Integer.parseInt(nelem.getAttributeNS(null, "id")));
            layer.setLock(Boolean.valueOf(nelem.getAttributeNS(null, "locked")).booleanValue());
            layer.setVisible(!"false".equals(nelem.getAttributeNS(null, "visible")));
            layer.readDOMTree(nelem, gStructure);
            gStructure.getLayers().add(layer);
            // its texts, squares and free lines are drawn with the diagram
            Vector items = new Vector(layer.getListOfTexts());
            items.addAll(layer.getListOfSquares());
            items.addAll(layer.getListOfFreeLines());
            // Layer texts, squares and free lines are added to the structure itself, which is why
            // updateAnnotation meets them among the atoms and skips them there.
            gStructure.add(items);
          }
        }
      }
    }
    
    if( isAutoLayout && Preference.AUTO_LAYOUT_MODE && !DefaultAutoLayoutDialog.isOldVersionLayout() ){  
      try {
        final YAutoLayout layout = (YAutoLayout)DefaultAutoLayoutDialog.createLayoutModule();
        exception = null;
        if (!isProgressShowing){
          AutoLayoutResult result = layout.doLayout( null, this.gStructure );
          this.setModelDisplaySize( result.getDocumentSize() );
        }else{
          ProgressMonitorDialog dialog = new ProgressMonitorDialog(sbModel.getSbframe(), "Automatic Graph Layout");
          dialog.setMonitor(new LayoutProgressMonitor(dialog));
          dialog.run(new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) {
              try {
                layout.setMonitor(monitor);
                AutoLayoutResult result = layout.doLayout( null, ModelAnnotation.this.gStructure );
                ModelAnnotation.this.setModelDisplaySize( result.getDocumentSize() );
              }
              catch(InterruptedException ex) {
                ex.printStackTrace();
              }
              catch(Exception ee){
                exception = ee;  
              }
              finally {
                monitor.done();
              }
            }            
          });
        }
        if(exception != null){
          throw exception;  
        }
      }catch ( Exception e ) {
        throw e;
      }
    }
      
    if(isInitialModel || isAutoLayout){
      setModelVersion( MODEL_VERSION );
    }
  }
  
  /**
   * Linear search by name that returns the first match, or null when none matches. An empty id
   * matches only an element whose name is empty.
   */
  private GElement getGElement(String id, Vector elements){
    GElement rtn = null;
    for(int j = 0; j < elements.size(); j++){
      GElement elem = (GElement)elements.elementAt(j);
      if(elem.getName().equals(id)){
        rtn = elem;
        break;      
      }
    }
    return rtn;
  }
  
  /**
   * Creates one closed, square-symbol compartment alias per compartment except the one with id
   * "default", using the bounds at the same index. cBounds therefore needs an entry for every
   * compartment, the skipped one included.
   */
  private Vector createCompartmentAliases( SBModel sbModel, String tagName, ListOf listOfCompartments,
                                           Vector cBounds )
  {
    Vector createdAliases = new Vector();
    for (int i = 0; i<listOfCompartments.size(); i++) {
      Compartment c = (Compartment)listOfCompartments.get(i);
      if( !c.getId().equals("default") ){
        CompartmentAnnotation cExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation( sbModel, c, null );
        // Because the index i also names the alias, a "default" compartment at index 0 means the
        // first alias is "ca1", not "ca0".
        Rectangle2D.Double bounds = (Rectangle2D.Double) cBounds.elementAt(i);
        ClosedCompartmentAlias alias = new ClosedCompartmentAlias();
        alias.setName(tagName+i);
        alias.setOriginalCompartment( c );
        String name = c.getName();
        // An empty compartment name is replaced by the id, both on the alias and on the SBML
        // compartment itself.
        if (name.equals("")){
          name = c.getId();
          c.setName(name);
        }
        alias.setCompartmentName( name );
        cExt.setCompartmentName( name );
        // If the factory gives no symbol, or setting it fails, the alias keeps going without one;
        // the failure is only printed.
        SBSymbol symbol = SBFactory.createSymbol( "SQUARE" );
        if (symbol != null) {
          try{
            alias.setSymbol( symbol );
          }catch (Exception e) {
            Debug.println("[ModelAnnotaion]createCompartmentAliases()," + e.getMessage());
          }
        }
        alias.setFramePosition( bounds.x, bounds.y );
        alias.setFrameSize( bounds.width, bounds.height );
        alias.update();
        // The compartment annotation keeps a reference to its new alias.
        cExt.addReference( alias );
        createdAliases.add( alias );
      }
    }
    return createdAliases;
  } 
  
  /**
   * Creates one element species alias per species, named tagName plus its index (sa0, sa1, and so
   * on), each drawn as a PROTEIN with a homodimer count of 1. sBounds must hold one bounds entry
   * per species in the same order.
   */
  private Vector createSpeciesAliases( SBModel sbModel, String tagName, ListOf listOfSpecies, Vector compartmentAliases, Vector sBounds ){
    Vector createdAliases = new Vector();
    for( int i=0; i<listOfSpecies.size(); i++ ) {
      Species s = (Species)listOfSpecies.get(i);
      SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, s, null );
      // The bounds give the position; the size from the layout is replaced below by the default
      // size of the species' view type.
      Rectangle2D.Double bounds = (Rectangle2D.Double) sBounds.elementAt(i);
      SpeciesAlias alias = new ElementSpeciesAlias();
      alias.setName( tagName+i );
      alias.setOriginalSpecies( s );
      String name = s.getName();
      if (name.equals("")){
        name = s.getId();
        s.setName(name);
      }
        MonoSpeciesProperty property = new MonoSpeciesProperty();
        property.setType("PROTEIN");
        property.setName( name );
        property.setHomodimer( 1 );
        MonoSpeciesShape mono = new MonoSpeciesShape();
        mono.setProperty( property );
        alias.setGFramedShape( mono );
        
        alias.setFramePosition( bounds.x, bounds.y );
        alias.setFrameSize( bounds.width, bounds.height );
      String code = property.getType();
        // Relies on the pr1, pr2 numbering made by the older reader for unannotated models. When
        // no such protein exists, the property keeps a null protein and its type code stays
        // PROTEIN.
        Protein p = (Protein) hashProtein.get( "pr" + (i+1) );
        property.setProtein( p );
        if( property.getProtein() != null )
          code = property.getProtein().getType();
        mono.buildPaintingsForType( code );
        mono.changeView(new Integer( 0 ));
        String briefType = SBFactory.getBriefViewType( code );
        // The default size comes from the preferences for the brief view type, or from a freshly
        // created symbol of that type when the preferences hold none.
        Dimension d1 = (Dimension) Preference.defaultSpeciesSize.get( briefType );
        if( d1 == null ){
          SpeciesSymbol briefSymbol = (SpeciesSymbol) SBFactory.createSymbol( briefType );
          d1 = briefSymbol.defaultSize();
        }
        alias.setFrameSize( 1, d1.width, d1.height );
        alias.update();
    
      String compartment = s.getCompartment();
      // Position 4 is kept when the species has no compartment, its compartment is "default", or
      // no alias matches its compartment id; otherwise the containing alias decides the position
      // through includes.
      int position = 4;
      if(!compartment.equals("") && !compartment.equals("default")){
        GElement matched = null;
        for (int k = 0; k < compartmentAliases.size(); k++) {
          // Every entry is cast to ClosedCompartmentAlias, which holds for the vector built by
          // createCompartmentAliases.
          ClosedCompartmentAlias calias = (ClosedCompartmentAlias) compartmentAliases.elementAt(k);
          Compartment c = calias.getOriginalCompartment();
          if (c.getId().equals(compartment)) {
              matched = calias;
              break;
          }
        }
        if (matched != null){
          GStructure.setContainerTarget( (GContainer)matched, alias  );
          position = ((GContainer)matched).includes( alias );
        }
      }
      //create speciesAliass
      sExt.addReference( alias );
      // The annotation gets a deep copy, so later edits to the alias's property do not change the
      // stored species property, and the reverse.
      sExt.setSpeciesProperty( property.deepClone() );
      sExt.setPositionToCompartment(position);
      createdAliases.add(alias);
    }
    return createdAliases;
  }

  /**
   * Draws a reaction only when it has at least one reactant and one product; otherwise the
   * returned vector is empty and the reaction has no base link. The base link is a
   * STATE_TRANSITION from the first reactant's alias to the first product's alias, and further
   * species get their own links.
   */
  private Vector createReactionLinks( SBModel sbModel, String tagName, Vector createdSpeciesAliases, Reaction r )
  {
    Vector createdLinks = new Vector();
    ReactionAnnotation rExt = (ReactionAnnotation)LibSBMLUtil.getAnnotation( sbModel, r ,null );
    String name = r.getName();
    if (name.equals("")) {
      name = r.getId();
      r.setName(name);
    }
    rExt.setReactionName( name );
    ListOf listOfReactants = r.getListOfReactants();
    ListOf listOfProducts = r.getListOfProducts();
    ListOf listOfModifiers = r.getListOfModifiers();
    if(listOfReactants.size() > 0 && listOfProducts.size() > 0) {
          SpeciesReference rref=(SpeciesReference)listOfReactants.get(0);
          String rId = rref.getSpecies();
          // Species with no alias in the given vector give null here, and that end of the base
          // link is left unattached.
          SpeciesAlias ralias = getSpeciesAlias( rId, createdSpeciesAliases );
          SpeciesReference pref=(SpeciesReference)listOfProducts.get(0);
          String pId = pref.getSpecies();
          SpeciesAlias palias = getSpeciesAlias( pId, createdSpeciesAliases );
          boolean cyclic = false;
          // For a reaction whose first reactant and first product are the same alias, the global
          // default of crease points is set to 3 while the link is constructed and restored right
          // after, so other links keep the usual default.
          int originalDefaultCreasePoints = GLinkedLine.getDefaultCreasePointNumber();
          if(ralias != null  && ralias == palias){
            cyclic = true;
            GLinkedLine.setDefaultCreasePointNumber( 3 );
          }
          ReactionLink baseLink = new ReactionLink( 1, 1 );
          SBSymbol symbol = SBFactory.createSymbol("STATE_TRANSITION");
          if(cyclic){
            GLinkedLine.setDefaultCreasePointNumber(originalDefaultCreasePoints);
          }
          if (symbol != null) {
            try{
              baseLink.setSymbol( symbol );
            }catch (Exception e) {
              Debug.println("[ModelAnnotaion]createReactionLinks()," + e.getMessage());
            }
          }
          baseLink.setParentReaction( r );
          baseLink.setName(r.getId());
          String code = symbol.getCode();
          GLinkedShape linkedShape = (GLinkedShape)baseLink.getSymbol();
          linkedShape.setColor( ReactionColorScheme.getColor( code ) );
          linkedShape.setLineWidth( ReactionColorScheme.getLineWidth( code ) );
          // setTmpAliasId records the alias name on the species reference annotation;
          // attachSpeciesReferenceAnnotationsToSpeciesAlias later matches the reference to the
          // alias by this name and clears it.
          if( ralias != null ){
            baseLink.addSource( (GLinkTarget) ralias, (GLinkPositionInfo)null );
              SpeciesReferenceAnnotation refExt 
                = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, rref, "Reactants", 0, null );
            refExt.setTmpAliasId( ralias.getName() );
          }
          if( palias != null ){
            baseLink.addDestination( (GLinkTarget) palias, (GLinkPositionInfo)null );
            SpeciesReferenceAnnotation refExt 
                = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, pref, "Products", 0, null );
              refExt.setTmpAliasId( palias.getName() );
          }

          ((ReactionSymbol)symbol).setReversible( r.getReversible() );
          rExt.setType( "STATE_TRANSITION" );
          rExt.setBaseLink( baseLink );      
          createdLinks.add( baseLink );
          
          // The three edit points form a loop above and to the right of the alias centre. With the
          // centre at (100, 50) they are moved to (160, 50), (160, 10) and (100, 10), since dx is
          // 60 and dy is 40.
          if(cyclic){
            GEditPoint [] editPoints = ((GLinkedCreaseLine)(linkedShape)).getEditPoints();
            Rectangle2D.Double aliasPoint = ralias.getFrameBounds();
            double acx = aliasPoint.x + aliasPoint.width / 2.;
            double acy = aliasPoint.y + aliasPoint.height / 2.;
            double dx = 1.5 * 40;
            double dy = 1.0 * 40; 
            ((GLinkedCreaseLine)(linkedShape)).updateLine();
            ((GLinkedCreaseLine)(linkedShape)).moveEditPoint( editPoints[0],  acx+dx, acy );
            ((GLinkedCreaseLine)(linkedShape)).moveEditPoint( editPoints[1],  acx+dx, acy - dy );
            ((GLinkedCreaseLine)(linkedShape)).moveEditPoint( editPoints[2],  acx, acy - dy );
            
          }
          

          // Reactants from index 1 on get ADD_REACTANT links from their alias into the base link,
          // named reaction id plus "r" plus index, for example "re1r1". Species without an alias
          // get no link and no recorded alias name.
          for(int i=1; i < listOfReactants.size(); i++) {
            SpeciesReference ref = (SpeciesReference)listOfReactants.get(i);
            String id = ref.getSpecies();
            SpeciesAlias alias = getSpeciesAlias( id, createdSpeciesAliases );
            if( alias != null ){
              SpeciesReferenceAnnotation refExt 
                = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, ref, "Reactants", i, null );
            refExt.setTmpAliasId( alias.getName() );
              
              SBSymbol sb = SBFactory.createSymbol("ADD_REACTANT");
            ReactionLink link = new ReactionLink( ((ReactionSymbol)sb).sourceSize(), ((ReactionSymbol)sb).destinationSize() );
              try {
                link.setSymbol(sb);
              }catch (Exception e) {
                System.out.println("[ReactionAnnotation]buildReactionLinks(), e="+e.getMessage());
              }
              link.setParentReaction( r );
              link.setName(r.getId() + "r" + i );
              link.addSource( (GLinkTarget)alias, (GLinkPositionInfo)null );
              link.addDestination( (GLinkTarget)baseLink, (GLinkPositionInfo)null );
              GLinkedShape linkedShape1 = (GLinkedShape)link.getSymbol();
            linkedShape1.setColor( ReactionColorScheme.getColor( sb.getCode() ) );
            linkedShape1.setLineWidth( ReactionColorScheme.getLineWidth( sb.getCode() ) );
              
              rExt.addAddReactantLink( link );
              createdLinks.add( link );
          }
          }
          // Products from index 1 on get ADD_PRODUCT links from the base link to their alias,
          // named with "p" plus index.
          for( int i=1;i<listOfProducts.size();i++) {
            SpeciesReference ref = (SpeciesReference)listOfProducts.get(i);
            String id = ref.getSpecies();
            SpeciesAlias alias = getSpeciesAlias( id, createdSpeciesAliases );  
            if( alias != null ){
              SpeciesReferenceAnnotation refExt 
                = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, ref, "Products", i, null );
            refExt.setTmpAliasId( alias.getName() );
              
              SBSymbol sb = SBFactory.createSymbol( "ADD_PRODUCT" );
            ReactionLink link = new ReactionLink( ((ReactionSymbol)sb).sourceSize(), ((ReactionSymbol)sb).destinationSize() );
              try {
                link.setSymbol(sb);
              }catch (Exception e) {
                System.out.println("[ReactionAnnotation]buildReactionLinks(), e="+e.getMessage());
              }
              link.setParentReaction( r );
              link.setName(r.getId() + "p" + i );
              link.addSource( (GLinkTarget)baseLink, (GLinkPositionInfo)null );
              link.addDestination( (GLinkTarget)alias, (GLinkPositionInfo)null );
              GLinkedShape linkedShape1 = (GLinkedShape)link.getSymbol();
            linkedShape1.setColor( ReactionColorScheme.getColor( sb.getCode() ) );
            linkedShape1.setLineWidth( ReactionColorScheme.getLineWidth( sb.getCode() ) );
              
              rExt.addAddProductLink( link );
              createdLinks.add( link );
          }
          }
          // Every modifier, starting at index 0, gets a CATALYSIS link into the base link, named
          // with "m" plus index. Unlike the other links, no colour or line width is set here.
          for(int i=0; i < listOfModifiers.size(); i++) {
          ModifierSpeciesReference ref = ( ModifierSpeciesReference ) listOfModifiers.get( i );
            String id = ref.getSpecies();
            SpeciesAlias alias = getSpeciesAlias( id, createdSpeciesAliases );
            if( alias != null ){
              SpeciesReferenceAnnotation refExt 
                = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, ref, null, i, null );
            refExt.setTmpAliasId( alias.getName() );
              
            SBSymbol sb = SBFactory.createSymbol( "CATALYSIS" );
              ReactionLink link = new ReactionLink( ((ReactionSymbol)sb).sourceSize(), ((ReactionSymbol)sb).destinationSize() );
              try {
                link.setSymbol(sb);
              }catch (Exception e) {
                System.out.println("[ReactionAnnotation]buildReactionLinks(), e="+e.getMessage());
              }
              link.setParentReaction( r );
              link.setName(r.getId() + "m" + i );
              link.addSource( (GLinkTarget)alias, (GLinkPositionInfo)null );
              link.addDestination( (GLinkTarget)baseLink, (GLinkPositionInfo)null );
              rExt.addModificationLink( link );
              createdLinks.add( link );
          }
          }
        }
    return createdLinks;
    }

  /**
   * Returns the first alias whose original species has the given id, or null. Each alias in the
   * vector must have an original species.
   */
  private SpeciesAlias getSpeciesAlias( String speciesId, Vector aliases ){
    SpeciesAlias alias = null;
    for( int j=0; j<aliases.size(); j++ ) {
      SpeciesAlias a = (SpeciesAlias)aliases.elementAt(j);
      Species s = a.getOriginalSpecies();
      if (s.getId().equals(speciesId)) {
        alias=a;
        break;
      }
    }
    return alias;
  }
      

  /**
   * For an older file, genes, RNAs and antisense RNAs are only named in species properties. One
   * biomolecule is made for each distinct name within each kind, and its id is given to the
   * property through setReadingSomeId. For example, two GENE species named X share one gene, while
   * an RNA named X gets a separate RNA.
   */
  private void buildListOfGeneEtcByDOMTree(SBModel sbModel, ListOf listOfSpecies) throws Exception {
  	HashMap geneMap = new HashMap();
  	HashMap rnaMap = new HashMap();
  	HashMap aRnaMap = new HashMap();

    // Each class is loaded by name once and cached in a static field. A missing class is turned
    // into NoClassDefFoundError, an Error that the caller's throws clause does not cover.
    Class cls = null;
    if((cls = geneClassCache) == null) {
        try {
            cls = Class.forName("jp.garsaza.celldesigner.sbmlExtension.Gene");
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        geneClassCache = cls;
    }
    // The namespaces give ids with the prefixes gn, rn and arn. Each is parsed with an empty
    // vector, so no existing ids are registered with it beforehand.
    NameSpace gns = new NameSpace( cls );
    gns.setPrefix( "gn" );
    gns.setGetName( "getId" );
    gns.setSetName( "setId" );
    gns.parse( new Vector() );
    
    if((cls = rnaClassCache) == null) {
        try {
            cls = Class.forName("jp.garsaza.celldesigner.sbmlExtension.RNA");
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        rnaClassCache = cls;
    }
    NameSpace rns = new NameSpace( cls );
    rns.setPrefix( "rn" );
    rns.setGetName( "getId" );
    rns.setSetName( "setId" );
    rns.parse( new Vector() );
    
    if((cls = antiSenseRnaClassCache) == null) {
        try {
            cls = Class.forName("jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA");
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        antiSenseRnaClassCache = cls;
    }
    NameSpace arns = new NameSpace( cls );
    arns.setPrefix( "arn" );
    arns.setGetName( "getId" );
    arns.setSetName( "setId" );
    arns.parse( new Vector() );
    
    // Species with another property type, or a mono property of any other type, are left
    // unchanged.
    for( int i=0;i<listOfSpecies.size();i++){
      Species species = (Species)listOfSpecies.get( i );
      SpeciesAnnotation spanno 
        = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, species, null );
      SpeciesProperty property = spanno.getSpeciesProperty();
      if( property instanceof MonoSpeciesProperty ){
        MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)property;
      String type = monoProperty.getType();
        String name = monoProperty.getName();
        // An empty name throws, because the name is the only key that joins species of the same
        // biomolecule.
        if( type.equals( "GENE" ) ){
          if( name.equals("") ){
            throw new Exception(
                    "[" + this + ".buildListOfGeneEtcByDOMTree()]:" +
                    " name of property is \"\" for Species=" +
                    species.getId() );
          }
          String id = null;
      	  if( !geneMap.containsKey( name ) ){
            Gene gene = new Gene();
            String subType = "GENE";
            gene.setType( subType );
            gene.setName( name );
            gns.assignNameTo( gene );
            id = gene.getId();
            geneMap.put( name, id );
            listOfGenes.append( gene );
            hashGene.put( gene.getId(), gene );
          }else{
          	id = (String)geneMap.get( name );
          }
          monoProperty.setReadingSomeId(id);
        }else if(type.equals( "RNA" )){
          if( name.equals("") ){
            throw new Exception(
                    "[" + this + ".buildListOfGeneEtcByDOMTree()]:" +
                    " name of property is \"\" for Species=" +
                    species.getId() );
          }
        	String id = null;
          if( !rnaMap.containsKey( name ) ){
            RNA rna = new RNA();
            String subType = "RNA";
            rna.setType( subType );
            rna.setName( name );
            rns.assignNameTo( rna );
            id = rna.getId();
        	  rnaMap.put( name, id );
            listOfRNAs.append( rna );
            hashRNA.put( rna.getId(), rna );
          }else{
            id = (String)rnaMap.get( name );
          }
          monoProperty.setReadingSomeId(id);
        }else if(type.equals( "ANTISENSE_RNA" )){
          if( name.equals("") ){
            throw new Exception(
                    "[" + this + ".buildListOfGeneEtcByDOMTree()]:" +
                    " name of property is \"\" for Species=" +
                    species.getId() );
          }
          String id = null;
          if( !aRnaMap.containsKey( name ) ){
            AntiSenseRNA arna = new AntiSenseRNA();
            String subType = "ANTISENSE_RNA";
            arna.setType( subType );
            arna.setName( name );
            arns.assignNameTo( arna );
            id = arna.getId();
        	  aRnaMap.put( name, id );
            listOfAntiSenseRNAs.append( arna );
            hashAntiSenseRNA.put( arna.getId(), arna );
          }else{
            id = (String)aRnaMap.get( name );
          }
          monoProperty.setReadingSomeId(id);
        }
      }else if( property instanceof ComplexSpeciesProperty ){
        // Each entry of a complex is an array whose third element is the mono property of one
        // inner species; these are handled with the same name maps, so a name shared between a
        // complex member and a free species maps to one biomolecule.
        Vector entries = ((ComplexSpeciesProperty)property).getReadingEntries();
          for(int j = 0; j < entries.size(); j++){
            Object [] entry = (Object [])entries.elementAt(j);
            MonoSpeciesProperty monoProperty
              = (MonoSpeciesProperty)entry[2];
              String type = monoProperty.getType();
              String name = monoProperty.getName();
              if( type.equals( "GENE" ) ){
                if( name.equals("") ){
                  throw new Exception(
                        "[" + this + ".buildListOfGeneEtcByDOMTree()]:" +
                        " name of property is \"\" for Species=" +
                        species.getId() );
                }
                String id = null;
                if( !geneMap.containsKey( name ) ){
                	Gene gene = new Gene();
                  String subType = "GENE";
                  gene.setType( subType );
                  gene.setName( name );
                  gns.assignNameTo( gene );
                  id = gene.getId();
                  geneMap.put( name, id );
                  listOfGenes.append( gene );
                  hashGene.put( gene.getId(), gene );
                }else{
              	  id = (String)geneMap.get( name );
                }
                monoProperty.setReadingSomeId(id);
              }else if( type.equals( "RNA" ) ){
                if( name.equals("") ){
                  throw new Exception(
                          "[" + this + ".buildListOfGeneEtcByDOMTree()]:" +
                          " name of property is \"\" for Species=" +
                          species.getId() );
                }
                String id = null;
                if( !rnaMap.containsKey( name ) ){
                  RNA rna = new RNA();
                  String subType = "RNA";
                  rna.setType( subType );
                  rna.setName( name );
                  rns.assignNameTo( rna );
                  id = rna.getId();
                	rnaMap.put( name, id );
                  listOfRNAs.append( rna );
                  hashRNA.put( rna.getId(), rna );
                }else{
                	id = (String)rnaMap.get( name );
                }
                monoProperty.setReadingSomeId(id);
              }else if(type.equals( "ANTISENSE_RNA" )){
                if( name.equals("") ){
                  throw new Exception(
                          "[" + this + ".buildListOfGeneEtcByDOMTree()]:" +
                          " name of property is \"\" for Species=" +
                          species.getId() );
                }
                String id = null;
                if( !aRnaMap.containsKey( name ) ){
                  AntiSenseRNA arna = new AntiSenseRNA();
                  String subType = "ANTISENSE_RNA";
                  arna.setType( subType );
                  arna.setName( name );
                  arns.assignNameTo( arna );
                  id = arna.getId();
                  aRnaMap.put( name, id );
                  listOfAntiSenseRNAs.append( arna );
                  hashAntiSenseRNA.put( arna.getId(), arna );
                }else{
                  id = (String)aRnaMap.get( name );
                }
                monoProperty.setReadingSomeId(id);
              }
          }
      }
    }
  }

  /**
   * Reads the included species kept by readDOMTree into new SBML species of the model's level and
   * version and adds them to the model. An element that fails to read is skipped.
   */
  private void buildlIncludedSpeciesByDOMTree(Model model){
    if( Preference.isDebug ) System.out.println("\n+++buildlIncludedSpeciesByDOMTree");
    if(nodeListOfIncludedSpecies == null){
      return;
    }else{
      NodeList children = nodeListOfIncludedSpecies.getChildNodes();
      for (int j = 0; j < children.getLength(); j++) {
        Node n = children.item(j);
        if(n.getNodeType() == Node.ELEMENT_NODE &&
          n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
          n.getLocalName().equals("species")){
          Species species = new Species(model.getLevel(), model.getVersion());
          try{
              LibSBMLUtil.readDOMTree( species, (Element)n, sbmlSpec );
          } catch (Exception e){
            DebugPrinter.println(1, "ModelAnnotation-readingList-catch reading <species> : " + e.getMessage() + ", skip");
            continue;
          }
          // libSBML adds a species only with its compartment: that of the complex it stands in
          NodeList complexes = ((Element)n).getElementsByTagNameNS(URI_CELLDESIGNER, "complexSpecies");
          // The complex is the species named by the first complexSpecies element found below this
          // one, looked up by its trimmed text; with none, or an unknown id, complex stays null.
          Species complex = (complexes.getLength() == 0) ? null : model.getSpecies(complexes.item(0).getTextContent().trim());
          // The complex's compartment is used only when the included species sets none itself.
          if( !species.isSetCompartment() && complex != null ){
            species.setCompartment(complex.getCompartment());
          }
          model.addSpecies(species);
        }
      }
    }
  }

  /**
   * Runs three passes over the model's species. The first finds every COMPLEX species, the second
   * attaches each member to its complex and resolves each mono property's biomolecule, and the
   * third gives each complex a deep copy of its members' properties. The first pass must end
   * before the second, because a complex may come after its members in the list.
   */
  private void buildSpeciesProperty( SBModel sbModel, Model model )
    throws Exception
  {
    HashMap complexToElements = new HashMap();
    ListOf listOfSpecies = model.getListOfSpecies();
      
    for (int i = 0; i<listOfSpecies.size(); i++) {
      Species s = (Species)listOfSpecies.get(i);
      SpeciesAnnotation sa 
        = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, s, null );
      if( sa == null ){
        throw new Exception(
                "[" + this + ".buildSpeciesProperty()]:" +
                " SpeciesAnnotation is null for Species (id=" + 
                s.getId() + ")" );
      }
      // a heteromultimer's property holds its own inner species and is read with its alias
      if( !(sa.getSpeciesProperty() instanceof MonoSpeciesProperty) ) continue;
      MonoSpeciesProperty sp = (MonoSpeciesProperty)sa.getSpeciesProperty();
      String type = sp.getType();
      // Each complex starts with an empty member list, keyed by its species id.
      if( type.equals("COMPLEX") ){
        complexToElements.put( s.getId(), new Vector() );
      }
    }
    for (int i = 0; i<listOfSpecies.size(); i++) {
      Species s = (Species)listOfSpecies.get(i);
      SpeciesAnnotation sa 
        = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, s, null );
      // A species naming an unknown complex is skipped in debug mode, which also skips its
      // biomolecule resolution below; otherwise the whole build throws.
      String complexId = sa.getComplexSpecies();
      if( !complexId.equals("") ){
        Vector v = (Vector)complexToElements.get( complexId );
        if( v == null ){
          if(Preference.isDebug){
            System.err.println(
                    "[" + this + ".buildSpeciesProperty()]:" +
                    " Complex (id=" + complexId + ") does not exist for " +
                    "element Species (id=" + s.getId() + ")"
                );
            continue;
          }else{
            throw new Exception(
                    "[" + this + ".buildSpeciesProperty()]:" +
                    " Complex (id=" + complexId + ") does not exist for " +
                    "element Species (id=" + s.getId() + ")"
                );
          }
        }
        v.addElement(s);
      }
      if( !(sa.getSpeciesProperty() instanceof MonoSpeciesProperty) ) continue;
      MonoSpeciesProperty sp = (MonoSpeciesProperty)sa.getSpeciesProperty();
      String type = sp.getType();
      String someId = sp.getReadingSomeId();
      // PROTEIN, GENE, RNA and ANTISENSE_RNA species must name their biomolecule. Other types,
      // such as COMPLEX, may leave it empty.
      if( someId.equals("") &&
          (type.equals("PROTEIN") || type.equals("GENE") || type.equals("RNA") || type.equals("ANTISENSE_RNA") )
        ){
          throw new Exception(
                  "[" + this + ".buildSpeciesProperty()]:" +
                  " Reading (protein, gene, RNA, or asRNA) reference is null" +
                  " for Species(id=" + s.getId() + ")"
              );
      }
      // A species read without a name in its identity goes by its SBML name, or its id.
      if( someId.equals("") && sp.getName().equals("") ){
        sp.setName( s.getName().equals("") ? s.getId() : s.getName() );
      }
      // The biomolecule is taken from sbModel by the id that was read, and that id is then
      // cleared; a missing one leaves null on the property.
      if( type.equals("PROTEIN") ){
          Protein p = sbModel.getProtein(someId);
          sp.setProtein( p );
      }else if(sp.getType().equals("GENE")){
          Gene g = sbModel.getGene(someId);
          sp.setGene( g );
      }else if(sp.getType().equals("RNA")){
          RNA r = sbModel.getRNA(someId);
          sp.setRNA( r );
      }else if(sp.getType().equals("ANTISENSE_RNA")){
          AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
          sp.setAntiSenseRNA( asr );
      }
      sp.clearReadingSomeId();
    }

    // Members are added in species-list order, so each complex's mono properties keep that order.
    // Every member's property is cast to MonoSpeciesProperty.
    java.util.Iterator it = complexToElements.keySet().iterator();
    while(it.hasNext()){
      String id = (String)it.next();
      Species s = model.getSpecies( id );
      SpeciesAnnotation sa = 
        (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, s, null );
      ComplexProperty sp = (ComplexProperty)sa.getSpeciesProperty();
        
      Vector elements = (Vector)complexToElements.get(id);
      Vector monoProps = new Vector();
      for(int i = 0; i < elements.size(); i++){
        Species selem = (Species)elements.elementAt(i);
        SpeciesAnnotation selema 
          = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, selem, null );
        MonoSpeciesProperty msp 
          = (MonoSpeciesProperty)( selema.getSpeciesProperty().deepClone() );
        monoProps.addElement(msp);
      }
      sp.setMonoProperties( monoProps );
    }
  }

  /**
   * Reads the compartment aliases kept by readDOMTree. An alias with a bounds child becomes a
   * closed alias and one without becomes an opened alias; each reads its own element. With no
   * list, the result is empty.
   */
  private Vector buildCompartmentAliasesByDOMTree(SBModel sbModel, Model model)
  {
    Vector createdAliases = new Vector();
    if(nodeListOfCompartmentAliases == null){
        return createdAliases;
    }else{
      NodeList children = nodeListOfCompartmentAliases.getChildNodes();
      for (int i=0; i<children.getLength(); i++) {
        Node n = children.item(i);
        if(n.getNodeType() == Node.ELEMENT_NODE &&
          n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
          n.getLocalName().equals("compartmentAlias")){
          NodeList nchild = n.getChildNodes();
          Node boundsNode = null;
          for(int j = 0; j < nchild.getLength(); j++){
            Node temp = nchild.item(j);
            if(temp.getNodeType() == Node.ELEMENT_NODE &&
               temp.getNamespaceURI().equals(URI_CELLDESIGNER) &&
               temp.getLocalName().equals("bounds")){
              boundsNode = temp;
              break;
            }
          }
          if(boundsNode != null){
            ClosedCompartmentAlias alias = new ClosedCompartmentAlias();
            alias.readDOMTree( sbModel, (Element)n, model );
            createdAliases.add( alias );
          }else{
            OpenedCompartmentAlias alias = new OpenedCompartmentAlias();
            alias.readDOMTree( sbModel, (Element)n, model );
            createdAliases.add( alias );
          }
        }
      }
    }
    return createdAliases;
  }

  /**
   * Reads each complexSpeciesAlias element into a ComplexSpeciesAlias, giving it the biomolecule
   * lists and compartment aliases to resolve against. With no list, the result is empty.
   */
  private Vector buildComplexSpeciesAliasesByDOMTree(SBModel sbModel, Model model, Vector compartmentAliases)
  {
    Vector createdAliases = new Vector();
    if(nodeListOfComplexSpeciesAliases == null){
      return createdAliases;
    }else{
      NodeList children = nodeListOfComplexSpeciesAliases.getChildNodes();
      int childsize = children.getLength();
      for (int i=0; i < childsize; i++) {
        Node n = children.item(i);
        if(n.getNodeType() == Node.ELEMENT_NODE &&
          n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
          n.getLocalName().equals("complexSpeciesAlias")){
          ComplexSpeciesAlias alias = new ComplexSpeciesAlias();
          alias.readDOMTree( sbModel, (Element)n, model, listOfProteins, listOfGenes, listOfRNAs, listOfAntiSenseRNAs, compartmentAliases );
          createdAliases.add(alias);
        }
      }
    }
    return createdAliases;
  }

  private Vector buildSpeciesAliasesByDOMTree(Model model, Vector compartmentAliases)
  {
    Vector createdAliases = new Vector();
    if(nodeListOfAliases == null){
      return createdAliases;
    }else{
      NodeList children = nodeListOfAliases.getChildNodes();
      int childsize = children.getLength();
      for (int i=0; i < childsize; i++) {
        Node n = children.item(i);
        if(n.getNodeType() == Node.ELEMENT_NODE &&
          n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
          n.getLocalName().equals("speciesAlias")){
          SpeciesAlias alias = new ElementSpeciesAlias();
          alias.readDOMTree( (Element)n, model, listOfProteins, listOfGenes, listOfRNAs, listOfAntiSenseRNAs, compartmentAliases );
          createdAliases.add(alias);
        }
      }
    }
    return createdAliases;
  }

  /**
   * Converts older complexes to the current form. In the older form a complex species' property
   * holds inner species aliases. Here each complex gets a ComplexSpeciesAlias holding those
   * aliases, each inner species becomes a model species with its own id, and the complex's
   * property becomes a ComplexProperty. The result holds the new complex aliases at [0] and all
   * element aliases, inner ones included, at [1].
   */
  private Vector[] buildSpeciesAliasesByDOMTreeConvertTo25( SBModel sbModel, Model model, Vector compartmentAliases )
    throws Exception
  {
      Vector createdComplex = new Vector();
      Vector createdAliases = new Vector();
    if( nodeListOfAliases == null ){
        return new Vector []{ createdComplex, createdAliases };
    }
    // The element aliases as stored in the file; aliases drawn as complexes are still among them
    // and are separated out below.
    NodeList children = nodeListOfAliases.getChildNodes();
    int childsize = children.getLength();
    for (int i=0; i < childsize; i++) {
          Node n = children.item(i);
        if(n.getNodeType() == Node.ELEMENT_NODE &&
              n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
              n.getLocalName().equals("speciesAlias")){
              ElementSpeciesAlias alias = 
          	    new ElementSpeciesAlias();
              alias.readDOMTree( sbModel, (Element)n, model, listOfProteins, listOfGenes, listOfRNAs, listOfAntiSenseRNAs, compartmentAliases );
        createdAliases.add( alias );
        }
    }
    Vector createdIncludedSpecies = new Vector();
    ListOf listOfSpecies = model.getListOfSpecies();
    for (int i = 0; i < listOfSpecies.size(); i++) {
    Species s = (Species)listOfSpecies.get(i);
    SpeciesAnnotation annot = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, s, null );
    SpeciesProperty oldProperty = annot.getSpeciesProperty();
    // Each inner alias gives up its old species. The species that came with it is renamed to the
    // complex id plus "_" plus the inner id, for example "s3_1", and re-registered under that id.
    if( oldProperty instanceof ComplexSpeciesProperty ){
      Vector propVec = new Vector();
      Vector oldPropAlias = ((ComplexSpeciesProperty)oldProperty).getSpeciesAliases();
      for( int j = 0; j < oldPropAlias.size(); j ++ ){
      	SpeciesAlias sa
      	  = (SpeciesAlias)oldPropAlias.elementAt(j);
        MonoSpeciesProperty prop =
	    	(MonoSpeciesProperty)((MonoSpeciesShape)sa.getGFramedShape()).getProperty();
        propVec.addElement(prop);
        Species si = sa.getOriginalSpecies();
        SpeciesAnnotation sia 
        = ((ElementSpeciesAlias)sa).getOriginSpeciesAnnotation();
        sa.setOriginalSpecies( null );
	      sia.removeReference( sa );
          
	      // If the new id fails SId.check, the trace is printed and the species keeps its old id,
	      // so the lookup by the combined id further down finds nothing and throws.
	      try{
            SId.check( s.getId() + "_" + sa.getInnerId() );
    	    si.setId( s.getId() + "_" + sa.getInnerId() );
	        sbModel.getHashSpeciesAnnotation().put( si.getId(), sia );
	      }catch(SIdFormatException e){
	        e.printStackTrace();
	      }
	      si.setName(prop.getName());
	      // The inner species is marked as belonging to its complex and collected for adding to
	      // the model at the end.
	      sia.setComplexSpecies(s.getId());
	      createdIncludedSpecies.addElement(si);
	    }
        // The complex name is given line breaks and a new COMPLEX property takes the collected
        // inner properties in order.
        String newname = complexNameBreakLine( s.getName() );
        s.setName( newname );
	      ComplexProperty newProperty = new ComplexProperty();
	      newProperty.setType( "COMPLEX" );
	      newProperty.setName( s.getName() );
      	newProperty.setMonoProperties( propVec );
	      annot.setSpeciesProperty( newProperty );
      }
    }
    // Aliases whose shape is a complex shape are moved out of the element list; each is replaced
    // below by a new complex alias.
    Vector oldComplex = new Vector();
    Iterator it = createdAliases.iterator();
    while( it.hasNext() ){
      ElementSpeciesAlias alias =  (ElementSpeciesAlias)it.next();
      SpeciesShape shape = (SpeciesShape)alias.getGFramedShape();
      if( shape instanceof ComplexSpeciesShape ){
        oldComplex.addElement( alias );
        it.remove();
      }
    }
    Class cls = null;
    if((cls = speciesAliasClassCache) == null) {
        try {
            cls = Class.forName("jp.garsaza.celldesigner.SpeciesAlias");
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        speciesAliasClassCache = cls;
    }
    // The sa namespace registers the names already used by the remaining element aliases, so names
    // given to inner aliases below do not clash with them.
    NameSpace nsa = new NameSpace( cls );
    nsa.setPrefix( "sa" );
    nsa.setStartNumber( 1 );
    nsa.setGetName( "getName" );
    nsa.setSetName( "setName" );
    nsa.parse( createdAliases );			// 既存のAlias名を登録

            //create ComplexSpeciesAlias
	    for( int i = 0; i < oldComplex.size(); i ++ ){
	      // The old alias must still have its original species here, because its annotation gives
	      // the converted property.
	      ElementSpeciesAlias alias = (ElementSpeciesAlias)oldComplex.elementAt(i);
	      ComplexSpeciesShape oldShape =
		(ComplexSpeciesShape)alias.getGFramedShape();
	      ComplexSpeciesProperty oldProperty =
		(ComplexSpeciesProperty)oldShape.getProperty();
	      Species species = alias.getOriginalSpecies();
	      SpeciesAnnotation annot 
		    = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, species, null );
	      ComplexProperty updatedProperty = ( ComplexProperty ) annot.getSpeciesProperty();
	      // The old alias is removed from its compartment and from its species before the new
	      // alias takes its place.
	      GContainer container = alias.getContainer();
	      if( container != null ){
      	    container.removeTarget( alias );
	        alias.setContainer( null );
	        alias.setInnerPosition( null );
	      }
	      annot.removeReference( alias );
	      alias.setOriginalSpecies( null );
	      ComplexSpeciesAlias newAlias = new ComplexSpeciesAlias();
	      MonoSpeciesShape newShape = new MonoSpeciesShape();
	      ComplexProperty newProperty = (ComplexProperty) updatedProperty.deepClone();
	      newShape.setProperty(newProperty);
	      newShape.buildPaintingsForType("COMPLEX");
	      newShape.changeView(new Integer(0));
	      String briefType = SBFactory.getBriefViewType("COMPLEX");
	      Dimension d1 = (Dimension)Preference.defaultSpeciesSize.get(briefType);
	      if(d1==null){
	        SpeciesSymbol briefSymbol = (SpeciesSymbol)SBFactory.createSymbol(briefType);
	        d1 = briefSymbol.defaultSize();
	      }
	      newAlias.setFrameSize(1,d1.width,d1.height);
	      newAlias.setGFramedShape(newShape);
	      // The frame grows around the old bounds by 5, or by 7 when the alias is active. For
	      // example, bounds (10, 20, 80, 40) with an active alias give a frame at (3, 13) of size
	      // 94 by 54.
	      newAlias.setActive( alias.isActive() );
	      newAlias.setName( alias.getName() );
	      Rectangle2D.Double oldbounds = alias.getBounds();
	      double margin = ( newAlias.isActive() ? 2.0 : 0.0 ) + 5.0;
	      newAlias.setFramePosition(oldbounds.x - margin,oldbounds.y - margin);
	      newAlias.setFrameSize(oldbounds.width + 2.0 * margin,
		oldbounds.height + 2.0 * margin);
	      // The new complex alias goes into the compartment that held the old one.
	      if( container != null ){
      	    GStructure.setContainerTarget( container, newAlias );
	      }
	      newAlias.update();
	      annot.addReference( newAlias );
	      newAlias.setOriginalSpecies( species );
              
	      // create SpeciesAlias.
	      String parentSId = species.getId();
	      // Each inner alias is joined to the included species with the id built from the complex
	      // id and its inner id. A missing one throws, naming both ids.
	      Vector included = oldProperty.getSpeciesAliases();
	      for( int j = 0; j < included.size(); j ++ ){
		// ListOfIncludedSpeciesを検索し、対応するSpeciesを見つけ出す
		SpeciesAlias sa = (SpeciesAlias)included.elementAt(j);
		String tempID = parentSId + "_" + sa.getInnerId();
		Species sp = null;
		for ( int k = 0; k < createdIncludedSpecies.size(); k ++ ) {
		  Species stemp = (Species)createdIncludedSpecies.elementAt(k);
		  if( stemp.getId().equals(tempID) ) {
		    sp = stemp;
		    break;
		  }
		}
		if( sp == null ){
		  throw new Exception(
			  "[" + this + ".buildSpeciesAliasesByDOMTreeConvertTo25()]:" +
			  " Cannot find internal Species." +
			  " Parent Complex=" + parentSId +
			  " Internal Alias=" + sa.getInnerId()
			  );
		}

		// SpeciesとSpeciesAliasの関連付け
		((SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, sp, null )).addReference( sa );
		// The inner alias gets a fresh sa name, loses its inner id, and is placed inside the new
		// complex alias.
		sa.setOriginalSpecies( sp );
    	nsa.assignNameTo( sa );
		sa.setInnerId("");
    
      GStructure.setContainerTarget( newAlias, sa );
		sa.update();
		createdAliases.addElement( sa );
	      }
	      createdComplex.addElement( newAlias );
	    }

            //add ListOfIncludedSpecieses
	    List speciesList = Arrays.asList( LibSBMLUtil.toArray( listOfSpecies ) );
        // The renaming namespace registers every id already in the model's species list, so the
        // inner species get new s-prefixed ids that are unused there.
        Class clazz = null;
        if((clazz = librarySpeciesClassCache) == null) {
            try {
                clazz = Class.forName("org.sbml.libsbml.Species");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            librarySpeciesClassCache = clazz;
        }
        NameSpace ns = new NameSpace( clazz );					// Speciesの前に付加する文字列のNameSpaceを用意
    ns.setPrefix("s");				// 接頭語
    ns.setStartNumber(1);			// 数字の部分の開始番号
    ns.setGetName( "getId" );		// 通番の部分を得る関数名
    ns.setSetName( "setId" );		// 通番に新しい値を設定する関数名
    ns.parse( speciesList );			// 配列をparseしてユニークネスを調べる
            
            
	      // Each included species takes a new id, is appended to the model, and has its annotation
	      // moved from the old id key to the new one.
	      for( int i = 0 ; i < createdIncludedSpecies.size() ; i ++ ){
		Species species = (Species)createdIncludedSpecies.elementAt(i);
		SpeciesAnnotation sia = (SpeciesAnnotation)LibSBMLUtil.getAnnotation( sbModel, species, null );
		String oldID = species.getId();
        ns.assignNameTo( species );
		listOfSpecies.appendAndOwn( species );
		sbModel.getHashSpeciesAnnotation().put( species.getId(), sia );
		sbModel.getHashSpeciesAnnotation().remove( oldID );
	      }
	    return new Vector [] { createdComplex, createdAliases };
    }

    /**
     * Inserts _br_ markers into names of the form Complex(a/b/...) with at least two parts; any
     * other name is returned unchanged. Example: "Complex(A/B/C/D)" becomes "Complex_br_(A/B/C/D)"
     * and is split into "Complex_br_(A", "B", "C" and "D)". Joining puts "/" after the
     * even-indexed parts and "/_br_" after the odd ones, giving "Complex_br_(A/B/_br_C/D)".
     * "Complex(A)" has no slash and is kept as it is.
     */
    private String complexNameBreakLine( String original ){
      String newname = original;
      if( original.matches("Complex\\([^/]+(/[^/]+)+\\)") ){
        original = original.replaceFirst("\\(","_br_(");
        String splitted[] = original.split("/");
        StringBuffer strbuff = new StringBuffer();
        for( int i = 0; i < splitted.length; i ++ ){
          strbuff.append( splitted[i] );
          if( i < splitted.length - 1 ){
            if( i % 2 == 0 ){
              strbuff.append( "/" );
            }else{
              strbuff.append( "/_br_" );
            }      
          }
        }
        newname = strbuff.toString();
      }
      return newname;
    }

    /**
     * Reads each speciesAlias element of the kept list into an element alias, passing the complex
     * aliases already read so that inner aliases can find their complex. With no list, the result
     * is empty.
     */
    private Vector buildSpeciesAliasesByDOMTreeNew(SBModel sbModel, Model model, Vector compartmentAliases,Vector complexSpeciesAliases )
    {
        Vector createdAliases = new Vector();
      if( nodeListOfAliases == null ){
            return createdAliases;
      }
      NodeList children = nodeListOfAliases.getChildNodes();
      int childsize = children.getLength();
      for (int i=0; i < childsize; i++) {
            Node n = children.item(i);
          if(n.getNodeType() == Node.ELEMENT_NODE &&
                  n.getNamespaceURI().equals(URI_CELLDESIGNER) &&
                  n.getLocalName().equals("speciesAlias")){
                ElementSpeciesAlias alias = 
            	    new ElementSpeciesAlias();
                alias.readDOMTreeNew( sbModel, (Element)n, model, listOfProteins, listOfGenes, listOfRNAs, listOfAntiSenseRNAs, compartmentAliases, complexSpeciesAliases );
          createdAliases.add( alias );
          }
      }
    
      return createdAliases;
    }

    /**
     * Removes the species alias references of every biomolecule,
     * then attaches each created species alias to the biomolecule
     * of its species property.
     * @param sbModel
     * @param listOfProteins
     * @param listOfGenes
     * @param listOfRNAs
     * @param listOfAsRNAs
     * @param createdSpeciesAliases
     */
    private void reassignReferredSpeciesAliasesToBiomolecules( SBModel sbModel, ListOf listOfProteins, ListOf listOfGenes, ListOf listOfRNAs, ListOf listOfAsRNAs, Vector createdSpeciesAliases )
        throws Exception
    {
      SpeciesAlias alias;
      MonoSpeciesProperty monoProp;
      MonoSpeciesShape monoShape;
      Biomolecule bm;
      String type;

      // The four lists are handled by index: 0 proteins, 1 genes, 2 RNAs and 3 antisense RNAs.
      // Each entry is looked up again in sbModel by its id, and the references of that object are
      // removed.
      ListOf[] listOfBiomolecules = { listOfProteins, listOfGenes, listOfRNAs, listOfAsRNAs };
      for (int k = 0; k < listOfBiomolecules.length; k++) {
        for(int i = 0; i < listOfBiomolecules[k].size(); i++){
          SBase p = listOfBiomolecules[k].get( i );
          Vector reference = null;
          if( k == 0 ){
            p = sbModel.getProtein( ((Species)p).getId() );
            reference = ((Biomolecule)p).getReferences();
          }else if( k == 1){
            p = sbModel.getGene( ((Species)p).getId() );    
            reference = ((Biomolecule)p).getReferences();
          }else if( k == 2){
            p = sbModel.getRNA( ((Species)p).getId() );    
            reference = ((Biomolecule)p).getReferences();
          }else if( k == 3){
            p = sbModel.getAntiSenseRNA( ((Species)p).getId() );    
            reference = ((Biomolecule)p).getReferences();
          }
          for( int j = 0; j < reference.size(); j++ ){
            ((Biomolecule)p).removeReference((SpeciesAlias)reference.elementAt(j));
          }
        }
      }
      // Each created alias must have a MonoSpeciesShape. Aliases of types other than the four
      // biomolecule kinds are skipped.
      for (int i = 0; i < createdSpeciesAliases.size(); i++) {
        alias = (SpeciesAlias) createdSpeciesAliases.elementAt(i);
        monoShape = (MonoSpeciesShape) alias.getGFramedShape();
        monoProp = (MonoSpeciesProperty) monoShape.getProperty();
        type = monoProp.getType();
        bm = null;
        if (type.equals("PROTEIN")) {
          bm = monoProp.getProtein();
        } else if (type.equals("GENE")) {
          bm = monoProp.getGene();
        } else if (type.equals("RNA")) {
          bm = monoProp.getRNA();
        } else if (type.equals("ANTISENSE_RNA")) {
          bm = monoProp.getAntiSenseRNA();
        }else{
          continue;
        }
        // An alias whose property names no biomolecule is reported and skipped in debug mode;
        // otherwise the method throws with the alias name and type.
        if( bm == null ){
          String message = "[" + this 
            + ".reassignReferredSpeciesAliasesToBiomolecules()]: "
            + "Attached Biomolecule is null for id=" + alias.getName()
            + " type=" + type + ".";
            if( Preference.isDebug ){
              System.err.println( message );
              continue;
            }else{
              throw new Exception( message );
            }
        }
        bm.addReference(alias);
      }
  }

    /**
     * Attaches the SpeciesReferenceAnnotations of reactants, products and modifiers
     * of every reaction to the species aliases linked by the reaction annotation:
     *   - the base link sources and destinations,
     *   - the add reactant links,
     *   - the add product links,
     *   - the modification links.
     * Missing species references are added and unmatched ones are removed.
     * @param sbModel
     * @param listOfReactions
     * @param aliases
     */
    private void attachSpeciesReferenceAnnotationsToSpeciesAlias( SBModel sbModel, ListOf listOfReactions, Vector aliases )
        throws Exception
    {
        // Alias names must be unique, since species references find their alias by name; in debug
        // mode duplicates are only printed and the matching below goes on.
        Vector duplicates = checkUniquenessOfIds(aliases);
        if(duplicates.size() > 0){
            String message =
              "[" + this + ".attachSpeciesReferenceAnnotationsToSpeciesAlias] " +
              "ID(Name)s of elements are not unique. \n" +
              "Duplicates are: " +  duplicates;
            if(Preference.isDebug){
              System.err.println(message);
            }else{
              throw new Exception(message);
            }
        }
        // A reaction without a base link (one createReactionLinks could not draw, lacking a
        // reactant or a product) has no aliases to attach.
        for (int i = 0; i < listOfReactions.size(); i++) {
          Reaction r = (Reaction) listOfReactions.get(i);
          ReactionAnnotation anno = (ReactionAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, null );
          ReactionLink baseLink = anno.getBaseLink();
          if( baseLink == null ) continue;
          // Copies are taken so the lists can be extended below without changing the base link.
          Vector reactants = (Vector) baseLink.getSources().clone();
          Vector products = (Vector) baseLink.getDistinations().clone();
          
        //add reactant links
          List addReactantLinks = anno.getAddReactantLinks();
          // Add-reactant links start at their species alias, so the start target is that alias;
          // add-product links end at theirs, and modification links take their sources.
          for (int j = 0; j < addReactantLinks.size(); j++) {
            ReactionLink link = (ReactionLink) addReactantLinks.get(j);
            GLinkedLine gline = (GLinkedLine)link.getSymbol();
            SpeciesAlias alias = (SpeciesAlias)gline.getStartTarget();
            reactants.add( alias );
          }
          //add product links
          List addProductLinks = anno.getAddProductLinks();
          for (int j = 0; j < addProductLinks.size(); j++) {
            ReactionLink link = (ReactionLink) addProductLinks.get(j);
            GLinkedLine gline = (GLinkedLine)link.getSymbol();
            SpeciesAlias alias = (SpeciesAlias)gline.getEndTarget();
            products.add( alias );
          }
          //modification links
          Vector modifiers = new Vector();
          List modificationLinks = anno.getModificationLinks();
          for (int j = 0; j < modificationLinks.size(); j++) {
            ReactionLink link = (ReactionLink) modificationLinks.get(j);
          Vector sources = link.getSources();
            modifiers.addAll( sources );
          }
        
          // The SBML references still waiting to be matched. Matched references are removed from
          // this list, and those left at the end are deleted from the reaction.
          List sbaseReactants = new LinkedList( Arrays.asList( LibSBMLUtil.toArray( r.getListOfReactants()) ) );
          
          // A count mismatch is only printed; the matching below adds or removes references to
          // make the counts agree.
          if(reactants.size() != sbaseReactants.size()){
            String message =
              "[ModelAnnotation.attachSpeciesReferenceAnnotationsToSpeciesAlias()] " +
              "Inconsistency in the number of reactants. " +
              "In (Reaction annotation, SpeciesReference)=(" +
              reactants.size() + "," +  sbaseReactants.size() + ") " +
              "in reaction (id=" + r.getId() + ").";
            System.err.println(message);
            if(reactants.size() > sbaseReactants.size()){
              System.err.println("   Trying fixing(add).");
            }else{
              System.err.println("   Trying fixing(remove).");
            }
          }
          
          // Maps each reference to its original index, because the annotation of a reference is
          // looked up by its position and the working list shrinks as references are matched.
          HashMap tempmap = new HashMap();
          {
            int tempitindex;
            ListIterator tempit = sbaseReactants.listIterator( sbaseReactants.size() );
            tempitindex = sbaseReactants.size() - 1;
            while( tempit.hasPrevious() ){
              SpeciesReference ref = (SpeciesReference)tempit.previous();
              tempmap.put(ref, new Integer(tempitindex));
              tempitindex--;
            }
          }
          
          // Walks the aliases and the remaining references from the end. Each reference matched to
          // an alias is removed from sbaseReactants, so what is left afterwards are references no
          // alias on the diagram points to (such as one added in the reaction dialog, which has no
          // alias id at all).
          for (int j = reactants.size() - 1; j >= 0; j--) {
            // Aliases are walked from the last one, and for each one the remaining references from
            // the end, so a repeated species pairs its aliases and references in matching order.
            SpeciesAlias alias = (SpeciesAlias) reactants.get(j);	
            ListIterator it = sbaseReactants.listIterator( sbaseReactants.size() );
            boolean found = false;
            while( it.hasPrevious() ) {
              SpeciesReference ref = (SpeciesReference)it.previous();
              SpeciesReferenceAnnotation refExt 
                = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, ref, "Reactants", ((Integer)tempmap.get(ref)).intValue(), null );
              String tmpId = refExt.getTmpAliasId();
              SpeciesAlias aliasRef = (SpeciesAlias)getGElement(tmpId, aliases);
              // A recorded alias name that names no alias throws. A reference with an empty name
              // cannot match an alias directly, only through the complex rule below.
              if(aliasRef == null && !tmpId.equals("")){
                  throw new Exception(
                      "[" + this + ".attachSpeciesReferenceAnnotationsToSpeciesAlias] " +
                         "Could not find SpeciesAlias id(name)= " + tmpId + " ." 
                     );
              }
              // A reference matches the alias itself, or a complex alias containing it, so a
              // member of a complex is attached to the complex's reference.
              if(alias == aliasRef || 
                 (alias.isIncludedInComplex() && alias.getContainer() == aliasRef)){
                alias.addObserver( refExt );
                refExt.setTmpAliasId( "" );
                it.remove();
                found = true;
                break;
              }
            }
            // An alias with no matching reference gets a new one for its species, or for its
            // complex's species when it sits in a complex. It observes the annotation stored at
            // the current end of the list, where the reference is then appended.
            if( !found ){
              SpeciesReference sr = new SpeciesReference(r.getLevel(), r.getVersion());
              Species original;
              if( alias.isIncludedInComplex() ){
                original = ((SpeciesAlias)alias.getContainer()).getOriginalSpecies();
              }else{
                original = alias.getOriginalSpecies();
              }
              try{
                sr.setSpecies(original.getId());
              }catch(Exception e){
              }
              alias.addObserver(
                (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, sr, "Reactants", (int)r.getListOfReactants().size(), null )
              );
              r.getListOfReactants().appendAndOwn(sr);
            }
          }

          // Unmatched references are removed by original index, from the highest down, so the
          // lower indices still point at the right entries.
          if( sbaseReactants.size() > 0 ){
            ListOf listOfReactants = r.getListOfReactants();
            ListIterator it = sbaseReactants.listIterator( sbaseReactants.size() );
            HashMap hashSpeciesReferenceReactantsAnnotation = 
              sbModel.getHashSpeciesReferenceReactantsAnnotation();
            // The count taken before removal bounds the compaction loop below.
            int originCount = (int)r.getNumReactants();
            while( it.hasPrevious() ) {
              SpeciesReference ref = (SpeciesReference)it.previous();
              int index = ((Integer)tempmap.get(ref)).intValue();
              // Moves each annotation above the removed index down one key. Example: for reaction
              // re1 with references 0, 1 and 2 and index 1 removed, the entry under "re11" is
              // replaced by that of "re12". The entry under "re12" is then removed, since the list
              // now holds 2.
              for( int k = 0, count = 0; count < listOfReactants.size(); count++ ){
                if( k == index ){ k++; }
                else if( k > index){
                  SpeciesReferenceAnnotation an = (SpeciesReferenceAnnotation)hashSpeciesReferenceReactantsAnnotation.get(r.getId()+k);
                  hashSpeciesReferenceReactantsAnnotation.put(r.getId()+(k-1),an);
                  k++;
                }else{ k++; }
              }
              listOfReactants.remove(index);
              hashSpeciesReferenceReactantsAnnotation.remove(r.getId()+(listOfReactants.size()));
            }
            
            // Closes any gap still left among the keys up to the old count: for each missing key
            // k, the next present key at or after startIndex is moved down to k.
            for(int k = 0, startIndex=0; k < originCount; k++){
              Object obj = hashSpeciesReferenceReactantsAnnotation.get(r.getId()+k);
              if(obj == null){
                if(startIndex < k){
                  startIndex = k;
                }
                for(int j = startIndex; j < originCount; j++){
                  Object obj2 = hashSpeciesReferenceReactantsAnnotation.get(r.getId()+j);
                  if(obj2 != null){
                    hashSpeciesReferenceReactantsAnnotation.put(r.getId()+k,obj2);
                    hashSpeciesReferenceReactantsAnnotation.remove(r.getId()+j);
                    startIndex = j;
                    break;
                  }
                }
              }
            }
          }
          
          // Products go through the same matching, adding and removal as reactants, using the
          // product annotation map.
          List sbaseProducts = new LinkedList( Arrays.asList( LibSBMLUtil.toArray( r.getListOfProducts()) ) );
            
          if(products.size() != sbaseProducts.size()){
            String message =
              "[ModelAnnotation.attachSpeciesReferenceAnnotationsToSpeciesAlias()] " +
              "Inconsistency in the number of products. " +
              "In (Reaction annotation, SpeciesReference)=(" +
              products.size() + "," +  sbaseProducts.size() + ") " +
              "in reaction (id=" + r.getId() + ").";
            System.err.println(message);
            if(products.size() > sbaseProducts.size()){
              System.err.println("   Trying fixing(add).");
            }else{
              System.err.println("   Trying fixing(remove).");
            }
          }
          
          tempmap = new HashMap();
          {
            int tempitindex;
            ListIterator tempit = sbaseProducts.listIterator(sbaseProducts.size());
            tempitindex = sbaseProducts.size() - 1;
            while( tempit.hasPrevious() ){
                SpeciesReference ref = (SpeciesReference)tempit.previous();
                tempmap.put(ref, new Integer(tempitindex));
                tempitindex--;
            }
          }
          
          for (int j = products.size() - 1; j >= 0; j--) {
            SpeciesAlias alias = (SpeciesAlias) products.get(j);
            ListIterator it = sbaseProducts.listIterator( sbaseProducts.size() );
            boolean found = false;
            while( it.hasPrevious() ) {
              SpeciesReference ref = (SpeciesReference)it.previous();
              SpeciesReferenceAnnotation refExt 
                          = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, ref, "Products", ((Integer)tempmap.get(ref)).intValue(), null );
              String tmpId = refExt.getTmpAliasId();
              SpeciesAlias aliasRef = (SpeciesAlias)getGElement( tmpId, aliases );
              if(aliasRef == null && !tmpId.equals("")){
                  throw new Exception(
                      "[" + this + ".attachSpeciesReferenceAnnotationsToSpeciesAlias] " +
                         "Could not find SpeciesAlias id(name)= " + tmpId + " ." 
                     );
              }
              if(alias == aliasRef || 
                 (alias.isIncludedInComplex() && alias.getContainer() == aliasRef)){
                alias.addObserver( refExt );
                refExt.setTmpAliasId( "" );
                it.remove();
                found = true;
                break;
              }
            }
            if( !found ){
              SpeciesReference sr = new SpeciesReference(r.getLevel(), r.getVersion());
              Species original;
              if( alias.isIncludedInComplex() ){
                original = ((SpeciesAlias)alias.getContainer()).getOriginalSpecies();
              }else{
                original = alias.getOriginalSpecies();
              }
              try{
                sr.setSpecies(original.getId());
              }catch(Exception e){
              }
              alias.addObserver(
                (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, sr, "Products", (int)r.getListOfProducts().size(), null )
              );
              r.getListOfProducts().appendAndOwn(sr);
            }
          }

          // Leftover products are removed from the highest index down, shifting the annotation
          // keys as for reactants.
          if( sbaseProducts.size() > 0 ){
            ListOf listOfProducts = r.getListOfProducts();
            ListIterator it = sbaseProducts.listIterator( sbaseProducts.size() );
            HashMap hashSpeciesReferenceProductsAnnotation = 
              sbModel.getHashSpeciesReferenceProductsAnnotation();
            int originCount = (int)r.getNumProducts();
            while( it.hasPrevious() ) {
              SpeciesReference ref = (SpeciesReference)it.previous();
              int index = ((Integer)tempmap.get(ref)).intValue();
              for( int k = 0, count = 0; count < listOfProducts.size(); count++ ){
                if( k == index ){ k++; }
                else if( k > index){
                  SpeciesReferenceAnnotation an = (SpeciesReferenceAnnotation)hashSpeciesReferenceProductsAnnotation.get(r.getId()+k);
                  hashSpeciesReferenceProductsAnnotation.put(r.getId()+(k-1),an);
                  k++;
                }else{ k++; }
              }
              listOfProducts.remove(index);
              hashSpeciesReferenceProductsAnnotation.
                remove(r.getId() + (listOfProducts.size()));
            }

            for(int k = 0, startIndex=0; k < originCount; k++){
              Object obj = hashSpeciesReferenceProductsAnnotation.get(r.getId()+k);
              if(obj == null){
                if(startIndex < k){
                  startIndex = k;
                }
                for(int j = startIndex; j < originCount; j++){
                  Object obj2 = hashSpeciesReferenceProductsAnnotation.get(r.getId()+j);
                  if(obj2 != null){
                    hashSpeciesReferenceProductsAnnotation.put(r.getId()+k,obj2);
                    hashSpeciesReferenceProductsAnnotation.remove(r.getId()+j);
                    startIndex = j;
                    break;
                  }
                }
              }
            }
          }

          // Modifiers go through the same steps, with ModifierSpeciesReference objects and the
          // modifier annotation map; their annotations are looked up without a list name.
          List sbaseModifiers = new LinkedList( Arrays.asList( LibSBMLUtil.toArray( r.getListOfModifiers()) ) );

          if(modifiers.size() != sbaseModifiers.size()){
            String message =
              "[ModelAnnotation.attachSpeciesReferenceAnnotationsToSpeciesAlias()] " +
              "Inconsistency in the number of modifiers. " +
              "In (Reaction annotation, ModifierSpeciesReference)=(" +
              modifiers.size() + "," +  sbaseModifiers.size() + ") " +
              "in reaction (id=" + r.getId() + ").";
            System.err.println(message);
            if(modifiers.size() > sbaseModifiers.size()){
              System.err.println("   Trying fixing(add).");
            }else{
              System.err.println("   Trying fixing(remove).");
            }
          }
          
          tempmap = new HashMap();
          {
            int tempitindex;
            ListIterator tempit = sbaseModifiers.listIterator( sbaseModifiers.size() );
            tempitindex = sbaseModifiers.size() - 1;
            while( tempit.hasPrevious() ){
              ModifierSpeciesReference ref = 
                (ModifierSpeciesReference)tempit.previous();
              tempmap.put(ref, new Integer(tempitindex));
              tempitindex--;
            }
          }
          
          for(int j = modifiers.size() - 1; j >= 0; j--) {
            SpeciesAlias alias = (SpeciesAlias) modifiers.get(j);

            ListIterator it = sbaseModifiers.listIterator( sbaseModifiers.size() );
            boolean found = false;
            while( it.hasPrevious() ) {
              ModifierSpeciesReference ref = (ModifierSpeciesReference)it.previous();
              SpeciesReferenceAnnotation refExt 
                = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, 
                                                                         r, ref, null, ((Integer)tempmap.get(ref)).intValue(), null );
              String tmpId = refExt.getTmpAliasId();
              SpeciesAlias aliasRef = (SpeciesAlias)getGElement(tmpId,aliases);
              if(aliasRef == null && !tmpId.equals("")){
                  throw new Exception(
                      "[" + this + ".attachSpeciesReferenceAnnotationsToSpeciesAlias] " +
                         "Could not find SpeciesAlias id(name)= " + tmpId + " ." 
                     );
              }
              if(alias == aliasRef || 
                 (alias.isIncludedInComplex() && alias.getContainer() == aliasRef)){
                alias.addObserver( refExt );
                refExt.setTmpAliasId( "" );
                it.remove();
                found = true;
                break;
              }
            }
            if( !found ){
              ModifierSpeciesReference msr = new ModifierSpeciesReference(r.getLevel(), r.getVersion());
              Species original;
              if( alias.isIncludedInComplex() ){
                original = ((SpeciesAlias)alias.getContainer()).getOriginalSpecies();
              }else{
                original = alias.getOriginalSpecies();
              }
              try{
                msr.setSpecies(original.getId());
              }catch(Exception e){
              }
              alias.addObserver(
                (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( sbModel, r, msr, null, (int)r.getListOfModifiers().size(), null )
              );
              r.getListOfModifiers().appendAndOwn(msr);
            }
          }

          // Removal and key compaction for leftover modifiers, as for reactants and products.
          if( sbaseModifiers.size() > 0 ){
            ListOf listOfModifiers = r.getListOfModifiers();
            ListIterator it = sbaseModifiers.listIterator( sbaseModifiers.size() );
            HashMap hashModifierSpeciesReferenceAnnotation = 
              sbModel.getHashModifierSpeciesReferenceAnnotation();
            int originCount = (int)r.getNumModifiers();
            while( it.hasPrevious() ) {
              ModifierSpeciesReference ref = (ModifierSpeciesReference)it.previous();
              int index = ((Integer)tempmap.get(ref)).intValue();
              for( int k = 0, count = 0; count < listOfModifiers.size(); count++ ){
                if( k == index ){ k++; }
                else if( k > index){
                  SpeciesReferenceAnnotation an = (SpeciesReferenceAnnotation)hashModifierSpeciesReferenceAnnotation.get(r.getId()+k);
                  hashModifierSpeciesReferenceAnnotation.put(r.getId()+(k-1),an);
                  k++;
                }else{ k++; }
              }
              listOfModifiers.remove(index);
              hashModifierSpeciesReferenceAnnotation.remove(r.getId() + (listOfModifiers.size()) );
            }
          
            for(int k = 0, startIndex=0; k < originCount; k++){
              Object obj = hashModifierSpeciesReferenceAnnotation.get(r.getId()+k);
              if(obj == null){
                if(startIndex < k){
                  startIndex = k;
                }
                for(int j = startIndex; j < originCount; j++){
                  Object obj2 = hashModifierSpeciesReferenceAnnotation.get(r.getId()+j);
                  if(obj2 != null){
                    hashModifierSpeciesReferenceAnnotation.put(r.getId()+k,obj2);
                    hashModifierSpeciesReferenceAnnotation.remove(r.getId()+j);
                    startIndex = j;
                    break;
                  }
                }
              }
            }
          }
          tempmap.clear();
      }

      // Once every reaction is processed, each alias notifies the annotations it now observes.
      for (int i = 0; i < aliases.size(); i++) {
          SpeciesAlias alias = (SpeciesAlias) aliases.elementAt(i);
          alias.notifyObserver();
      }
  }

  /**
   * Returns a name once for each repeat after its first occurrence; for example, names [a, b, a,
   * a] give [a, a]. No repeats gives an empty vector.
   */
  private Vector checkUniquenessOfIds(Vector elements){
    HashSet ids = new HashSet();
    Vector duplicates = new Vector();
    for(int i = 0; i < elements.size(); i++){
      GElement element = (GElement)elements.elementAt(i);
      String id = element.getName();
      if( ids.contains( id ) ){
        duplicates.addElement( id );
      }
    	ids.add( id );
    }
    return duplicates;
  }
  /**
   * Returns the dialog registered for the protein id, or null when none is registered or no map
   * exists yet.
   */
  public JDialog getBlockDiagramDialogByProteinId( String proteinId ){
    if( blockDialogMapByProteinId != null ){
      return (JDialog)blockDialogMapByProteinId.get( proteinId );
    }
    return null;
  }
  /**
   * The map is created on first registration; a second dialog for the same protein id replaces the
   * first.
   */
  public void setBlockDiagramDialogByProteinId( String proteinId, JDialog dialog  ){
    if( blockDialogMapByProteinId == null ){
      blockDialogMapByProteinId = new TreeMap();
    }
    blockDialogMapByProteinId.put( proteinId, dialog );
  }
  public void removeBlockDiagramDialog( String fpId ){
    if( blockDialogMapByProteinId != null ){
      blockDialogMapByProteinId.remove( fpId );
    }
  }
  /**
   * Creates an annotation from no elements when none exists, so after this call updateAnnotation
   * writes it instead of an empty listOfBlockDiagrams element.
   */
  public BlockDiagramAnnotation getBlockDiagramAnnotation(){
    if( blockDiagramAnnotation == null ){
      blockDiagramAnnotation = BlockDiagramAnnotationBuilder.build(null);
    }
    return blockDiagramAnnotation;
  }
  /**
   * The given SBase must be a Model or the cast throws ClassCastException; writeDOMTree reads this
   * model's species whenever a GStructure exists.
   */
  public void setParentSBase( SBase sbase ){
    parentModel = (Model)sbase;
  }
 }
