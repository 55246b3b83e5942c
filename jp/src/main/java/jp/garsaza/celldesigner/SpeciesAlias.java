/*
 * Declares what a species alias must offer: a drawable, default-sized graphic atom that refers to
 * an SBML Species and can read and write its own DOM element. Besides its current species, an
 * alias holds an original species, a historical species and a previous index. For proteins, genes,
 * RNAs and antisense RNAs, it reports whether it holds a single one of that kind. It also lets
 * callers list or swap its inner references of each kind.
 */
package jp.garsaza.celldesigner;

import java.util.Vector;

import jp.caldatra.graphics.draw.GAtom;
import jp.caldatra.graphics.draw.GDefaultSizeGiven;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.SBaseReferrer;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface SpeciesAlias
extends GAtom, GDefaultSizeGiven, SBaseReferrer {

	/**
	 * Values for the alias's activity setting.
	 */
	public static final String ACTIVITY_INACTIVE = "inactive";
	public static final String ACTIVITY_ACTIVE = "active";
	public static final String ACTIVITY_ACTIVITY = "activity";

	/**
	 * Name of the bounds attribute, kept beside the view keys below.
	 */
	public static final String BOUNDS = "bounds";

    //表示モード
    public static final String VIEW = "view";
    public static final String BRIEFVIEW = "briefView";
    public static final String USUALVIEW = "usualView";

	void setPrevSpeciesIndex(int prevSpeciesIndex);

	int getPrevSpeciesIndex();

	void setOriginalSpecies(Species orgSpecies);

	Species getOriginalSpecies();

	void setHistoricalSpecies(Species historicalSpecies);

	Species getHistoricalSpecies();

	void setActive(boolean isActive);
	boolean isActive();

	void setInnerId(String innerId);
	String getInnerId();

	// 複製し、別のSpeciesを包含しているなら、新しい種を作り、InnerProteinRef属性も複製されていなければならない
	// しかし、1つの種について、InnerXXXRef属性が複数存在している場合は、新しく作成された種の参照IDは無効となる可能性がある
	// （ComplexSpeciesAliasが複製されるときを考えると、同時に複製、InnerXXXRef属性が置換されなければならない）

	SpeciesAlias duplicate();


	/**
	 * Each of the four molecule kinds has the same three methods: a single-kind test, a list of
	 * inner references, and the replacement of one reference by another; the last two may throw.
	 */
	boolean isMonoProtein();
	Vector getInnerProteinRefs()
		throws Exception;
	void replaceInnerProteinRef(Protein old, Protein newone)
		throws Exception;

	boolean isMonoGene();
	Vector getInnerGeneRefs()
		throws Exception;
	void replaceInnerGeneRef(Gene old, Gene newone)
		throws Exception;

	boolean isMonoRNA();
	Vector getInnerRNARefs()
		throws Exception;
	void replaceInnerRNARef(RNA old, RNA newone)
		throws Exception;

	boolean isMonoAntiSenseRNA();
	Vector getInnerAntiSenseRNARefs()
		throws Exception;
	void replaceInnerAntiSenseRNARef(AntiSenseRNA old, AntiSenseRNA newone)
		throws Exception;

	boolean isIncludedInComplex();

	/**
	 * The symbol the alias is drawn with, or null when its shape has none (a heterodimer).
	 */
	SpeciesSymbol getSpeciesSymbol();

	/**
	 * True when the alias is drawn as a phenotype.
	 */
	boolean isPhenotype();

	/**
	 * Receives the alias element together with the original model, that model's compartment,
	 * species, reaction and parameter lists, and a vector named messages.
	 */
	void readDOMTree(Element speciesAliasNode,
					 Model orgModel,
					 ListOf orgCompartmentList,
					 ListOf orgSpeciesList,
					 ListOf orgReactionList,
					 ListOf orgParameterList,
					 Vector messages);

	void writeDOMTree(Node parentNode);
}
