/*
 * Keeps one species alias: a framed shape tied to an SBML Species, plus an active flag, an inner
 * alias id and an earlier species index. The shape is a MonoSpeciesShape or a ComplexSpeciesShape,
 * and the getInner*Refs and replaceInner*Refs methods walk its property, or each member alias of a
 * complex, to list or swap the Protein, Gene, RNA and AntiSenseRNA objects it uses. readDOMTree
 * rebuilds an alias from a complexSpeciesAlias element and links it to its species, entities and
 * compartment alias; writeDOMTree and updateAnnotation write the same layout back as DOM nodes or
 * as text. Setting or clearing the species notifies registered observers.
 */
package jp.garsaza.celldesigner;

import jp.garsaza.celldesigner.symbol.species.Phenotype;
import jp.garsaza.celldesigner.util.CelldUtil;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GContainableAtom;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.caldatra.util.Debug;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.SBaseReferrerObserver;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements SpeciesAlias on top of a containable graphic atom, so readDOMTree can place an
 * instance in a compartment alias through GStructure.setContainerTarget. isIncludedInComplex
 * returns false for this class, so getMembersRelationStr yields an empty result for its instances.
 */
public class ComplexSpeciesAlias extends GContainableAtom implements SpeciesAlias
{

	// 以前のSBMLの種番号
	private int prevSpeciesIndex = -1;

	// SBMLの種
	private Species originalSpecies = null;
	// SBMLの種のクローン（回復用）
	private Species historicalSpecies = null;

	// アクティブかどうか
	private boolean isActive = false;

	// 部品種のエイリアスID
	private String innerId = "";

	// SBMLの種の変更に関わるリスナを所持するVector
	private Vector observers = null;


	/*-------------------------
	 *  コンストラクタ
	 * ------------------------*/
	public ComplexSpeciesAlias ()
	{
	}

	//----------------------------
	public SpeciesSymbol getSpeciesSymbol() {
		// Only a MonoSpeciesShape carries a symbol; for a ComplexSpeciesShape, any other shape or
		// no shape at all the result is null, since instanceof is false for null.
		GFramedShape shape = super.getGFramedShape();
		if (shape instanceof MonoSpeciesShape) {
			return ((MonoSpeciesShape)shape).getSpeciesSymbol();
		}
		return null;
	}

	/**
	 * Also false when getSpeciesSymbol returns null, because null is never an instance of
	 * Phenotype.
	 */
	public boolean isPhenotype() {
		return getSpeciesSymbol() instanceof Phenotype;
	}

	public Point2D.Double getDefaultSize()
	{
		// SpeciesSymbolのコードから既定サイズを取得
		GFramedShape shape = super.getGFramedShape();
		// The size comes from Preference.defaultSpeciesSize keyed by the symbol's code, falling
		// back to the symbol's own defaultSize() when the table has no entry; for example a table
		// entry of 80x40 for the code gives (80.0, 40.0). Without a MonoSpeciesShape or without a
		// symbol the result is (0, 0).
		if (shape instanceof MonoSpeciesShape)
		{
			SpeciesSymbol symbol = (((MonoSpeciesShape)shape).getSpeciesSymbol());
			if (symbol != null)
			{
				// Assumes the symbol is also an SBSymbol; any other SpeciesSymbol raises
				// ClassCastException here.
				String code = ((SBSymbol)symbol).getCode();
				Dimension d = (Dimension) Preference.defaultSpeciesSize.get(code);
				if (d == null)
				{
					d = symbol.defaultSize();
				}
				return new Point2D.Double(d.width, d.height);
			}
		}
		return new Point2D.Double();
	}



	public void setPrevSpeciesIndex(int index)
	{
		// Only stored here and passed on to the alias built by duplicate(); it holds -1 until the
		// first call.
		prevSpeciesIndex = index;
	}
	public int getPrevSpeciesIndex()
	{
		return prevSpeciesIndex;
	}

	// SBMLの種
	public void setOriginalSpecies(Species originalSpecies)
	{
		// Goes through setReferringSBase, so the same field backs getReferringSBase and every
		// registered observer is told about the new species.
		setReferringSBase(originalSpecies);
	}
	public Species getOriginalSpecies()
	{
		return (Species) getReferringSBase();
	}

	// SBMLの種のクローン（回復用）
	public void setHistoricalSpecies(Species historicalSpecies)
	{
		// Unlike setOriginalSpecies, this plain store notifies no observer.
		this.historicalSpecies = historicalSpecies;
	}
	public Species getHistoricalSpecies()
	{
		return historicalSpecies;
	}

	// アクティブかどうか
	public void setActive(boolean isActive)
	{
		// The flag is stored first and then forwarded to the shape, so the shape must already be
		// set: with no shape this throws NullPointerException, and a shape that is not a
		// SpeciesShape throws ClassCastException.
		this.isActive = isActive;
		((SpeciesShape)super.getGFramedShape()).setActive(isActive);
	}
	public boolean isActive()
	{
		return this.isActive;
	}


	// 部品種のエイリアスID
	public void setInnerId(String innerId)
	{
		// Stored only; duplicate() passes it to the new alias.
		this.innerId = innerId;
	}
	public String getInnerId()
	{
		return this.innerId;
	}


	// 複製
	public SpeciesAlias duplicate()
	{
		// Builds a fresh alias around shape.duplicate() instead of going through createCopy. The
		// shape is attached before setActive runs, because setActive forwards to the shape and
		// would fail on an alias that has none.
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();
		SpeciesShape shape2 = shape.duplicate();
		ComplexSpeciesAlias alias2 = new ComplexSpeciesAlias();

		alias2.setGFramedShape((GFramedShape) shape2);

		// Originalsepceciesの複製
		Species copy = SBMLUtil.createCopy(originalSpecies);
		// The new alias refers to the species returned by SBMLUtil.createCopy, set through
		// setOriginalSpecies; a brand-new alias has no observers yet, so nobody is notified.
		alias2.setOriginalSpecies(copy);

		alias2.setInnerId(this.innerId);
		alias2.setActive(this.isActive);
		alias2.setPrevSpeciesIndex(this.prevSpeciesIndex);

		// Position and size follow this shape's frame bounds, then update() recomputes the new
		// alias; when the bounds are null the new alias keeps the frame that came with the
		// duplicated shape.
		Rectangle2D.Double bounds = shape.getFrameBounds();
		if (bounds != null)
		{
			alias2.setFramePosition(bounds.x, bounds.y);
			alias2.setFrameSize(bounds.width, bounds.height);
			alias2.update();
		}

		return alias2;
	}

	public GElement createCopy()
	{
		// The superclass makes the element copy; this method then gives it its own SBML data. For
		// a ComplexSpeciesShape every member alias held by the copy's property also gets a copy of
		// its species.
		ComplexSpeciesAlias alias = (ComplexSpeciesAlias)super.createCopy();

		Species copy = SBMLUtil.createCopy(originalSpecies);
		alias.setOriginalSpecies(copy);

		GFramedShape shape = alias.getGFramedShape();
		if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty property = (ComplexSpeciesProperty) ((SpeciesShape)shape).getProperty();
			Vector speciesAliases = property.getSpeciesAliases();
			for (int i = 0; i < speciesAliases.size(); i++)
			{
				ComplexSpeciesAlias innerAlias = (ComplexSpeciesAlias)speciesAliases.elementAt(i);
				Species innerSpecies = innerAlias.getOriginalSpecies();
				Species innerSpeciesCopy = SBMLUtil.createCopy(innerSpecies);
				innerAlias.setOriginalSpecies(innerSpeciesCopy);
			}
		}
		// Each protein in the copy is deep-cloned and swapped in. getInnerProteinRefs lists each
		// Protein once, and replaceInnerProteinRef swaps every member holding that same object, so
		// members that shared one Protein share one clone afterwards: members A and B both on
		// protein P both end up on the single clone P'.
		try
		{
			Vector proteins = alias.getInnerProteinRefs();
			for (int i = 0; i < proteins.size(); i++)
			{
				Protein innerProtein = (Protein)proteins.elementAt(i);
				Protein innerProteinCopy = innerProtein.deepClone();
				alias.replaceInnerProteinRef(innerProtein, innerProteinCopy);
			}
		}
		catch(Exception e)
		{
			// A failure in the swap is printed and swallowed, so the copy is still returned, with
			// the proteins after the failing one left unswapped.
			System.err.println("[ElementSpeciesAlias]createCopy(), Exception=" + e.getMessage());
		}
		// The active state is applied last, after the shape's property has been updated.
		alias.setActive(this.isActive);
		return alias;
	}

	public Rectangle2D.Double getRepaintBounds()
	{
		// Joins the alias's own repaint area with the shape's so both are redrawn; with no shape
		// only the superclass area is used.
		Rectangle2D.Double r = super.getRepaintBounds();
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();
		if(shape == null) return r;
		return GUtil.union(r, shape.getRepaintBounds());
	}


	/**
	 * クリック範囲（中にあるともつかむことができる）を外枠ぴったりではなく広くとるためのメソッド
	 */
	public Rectangle2D.Double getBoundsAsTarget()
	{
		Rectangle2D.Double r = getBounds();
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();
		if (shape instanceof MonoSpeciesShape)
		{
			// The grab margin is half of (2 + line width), with the width cut to an int first and
			// the half rounded down by integer division. Example: line width 3.0 gives (2 + 3) / 2
			// = 2, so the rectangle grows 2 on every side and 4 in width and height; width 1.5
			// gives (2 + 1) / 2 = 1. Other shapes get the plain bounds.
			int linewidth = 2 + (int)(((MonoSpeciesShape)shape).getLineWidth());
			linewidth = linewidth / 2;
			r.x -= linewidth;
			r.y -= linewidth;
			r.width += 2 * linewidth;
			r.height += 2 * linewidth;
		}
		return r;
	}

	/**
	 * Checks the type stored in the species annotation, not in the shape's own property. With no
	 * species it logs when debugging and returns false, and any property other than a
	 * MonoSpeciesProperty also gives false.
	 */
	public boolean isMonoProtein()
	{
		if (originalSpecies == null)
		{
			if (Preference.isDebug)
			{
				System.out.println("DEBUG: Original species is null in " + this);
			}
			return false;
		}

		SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(originalSpecies, null);
		SpeciesProperty property = annotation.getSpeciesProperty();
		if (property instanceof MonoSpeciesProperty)
		{
			return ((MonoSpeciesProperty) property).getType().equals("PROTEIN");
		}
		return false;
	}

	/**
	 * Lists the Protein objects this alias uses: at most one for a MonoSpeciesShape of type
	 * PROTEIN, and for a ComplexSpeciesShape one per distinct protein across the member aliases,
	 * in member order, with repeats dropped by Vector.contains. Any other shape or type yields an
	 * empty Vector, and a PROTEIN-type property without a Protein throws.
	 */
	public Vector getInnerProteinRefs() throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();
		Vector rtn = new Vector();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("PROTEIN"))
			{
				Protein p = monoProperty.getProtein();
				if (p == null)
				{
					throw new Exception("addProteinReferer(), property.getProtein()==null at alias="+this.getName());
				}
				rtn.add(p);
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				// Every member must be a ComplexSpeciesAlias whose shape property is a
				// MonoSpeciesProperty; a member with another kind of property raises
				// ClassCastException.
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("PROTEIN"))
				{
					Protein p = monoProperty.getProtein();
					if (p == null)
					{
						throw new Exception("addProteinReferer(), property.getProtein()==null at alias="+this.getName());
					}
					if (!rtn.contains(p))
					{
						rtn.add(p);
					}
				}
			}

			return rtn;
		}

		return rtn;
	}

	/**
	 * Swaps prev for protein in this alias's properties and then rebuilds the shape. A mono alias
	 * is strict: its protein must be exactly prev, or an exception is thrown. In a complex,
	 * members holding another protein are skipped without error.
	 */
	public void replaceInnerProteinRef(Protein prev, Protein protein) throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("PROTEIN"))
			{
				Protein p = monoProperty.getProtein();
				if (p == null)
				{
					throw new Exception("replaceInnerProteinRef(), property.getProtein()==null at alias="+this.getName());
				}
				// Identity test, not equals, so an equal but distinct Protein object counts as
				// different.
				if (p != prev)
				{
					throw new Exception("replaceInnerProteinRef(), protein ref is different at alias="+this.getName());
				}
				monoProperty.setProtein(protein);
				// The modification size is reset right after each swap, the same as in the complex
				// branch below.
				monoProperty.resetModificationsSize();
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("PROTEIN"))
				{
					Protein p = monoProperty.getProtein();
					if (p == null)
					{
						throw new Exception("replaceInnerProteinRef(), property.getProtein()==null at alias="+this.getName());
					}
					if (p == prev)
					{
						monoProperty.setProtein(protein);
						monoProperty.resetModificationsSize();
					}
				}
			}
		}
		// Runs even when nothing was swapped, for example for a mono alias of type GENE.
		shape.resetShape();
	}


	/**
	 * Same test as isMonoProtein, against the type GENE.
	 */
	public boolean isMonoGene()
	{
		if (originalSpecies == null)
		{
			if (Preference.isDebug)
			{
				System.out.println("DEBUG: Original species is null in " + this);
			}
			return false;
		}

		SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(originalSpecies, null);
		SpeciesProperty property = annotation.getSpeciesProperty();
		if (property instanceof MonoSpeciesProperty)
		{
			return ((MonoSpeciesProperty) property).getType().equals("GENE");
		}
		return false;
	}

	/**
	 * Same collection rule as getInnerProteinRefs, over the Gene objects of GENE-type properties;
	 * empty Vector when there are none.
	 */
	public Vector getInnerGeneRefs() throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();
		Vector rtn = new Vector();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("GENE"))
			{
				Gene g = monoProperty.getGene();
				if (g == null)
				{
					throw new Exception("addGeneReferer(), property.getGene()==null at alias="+this.getName());
				}
				rtn.add(g);
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("GENE"))
				{
					Gene g = monoProperty.getGene();
					if (g == null)
					{
						throw new Exception("addGeneReferer(), property.getGene()==null at alias="+this.getName());
					}
					if (!rtn.contains(g))
					{
						rtn.add(g);
					}
				}
			}
			return rtn;
		}
		return rtn;
	}

	/**
	 * Gene counterpart of replaceInnerProteinRef: strict identity check for a mono alias, only
	 * matching members in a complex, and resetModificationsTranscriptionsSize instead of
	 * resetModificationsSize after each swap.
	 */
	public void replaceInnerGeneRef(Gene prev, Gene gene) throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("GENE"))
			{
				Gene g = monoProperty.getGene();
				if (g == null)
				{
					throw new Exception("replaceInnerGeneRef(), property.getGene()==null at alias="+this.getName());
				}
				if (g != prev)
				{
					throw new Exception("replaceInnerGeneRef(), gene ref is different at alias="+this.getName());
				}
				monoProperty.setGene(gene);
				monoProperty.resetModificationsTranscriptionsSize();
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("GENE"))
				{
					Gene g = monoProperty.getGene();
					if (g == null)
					{
						throw new Exception("replaceInnerGeneRef(), property.getGene()==null at alias="+this.getName());
					}
					if (g == prev)
					{
						monoProperty.setGene(gene);
						monoProperty.resetModificationsTranscriptionsSize();
					}
				}
			}
		}
		shape.resetShape();
	}


	/**
	 * Same test as isMonoProtein, against the type RNA.
	 */
	public boolean isMonoRNA()
	{
		if (originalSpecies == null)
		{
			if (Preference.isDebug)
			{
				System.out.println("DEBUG: Original species is null in " + this);
			}
			return false;
		}

		SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(originalSpecies, null);
		SpeciesProperty property = annotation.getSpeciesProperty();
		if (property instanceof MonoSpeciesProperty)
		{
			return ((MonoSpeciesProperty) property).getType().equals("RNA");
		}
		return false;
	}

	/**
	 * Same collection rule as getInnerProteinRefs, over the RNA objects of RNA-type properties.
	 */
	public Vector getInnerRNARefs() throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();
		Vector rtn = new Vector();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("RNA"))
			{
				RNA g = monoProperty.getRNA();
				if (g == null)
				{
					throw new Exception("addRNAReferer(), property.getRNA()==null at alias="+this.getName());
				}
				rtn.add(g);
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("RNA"))
				{
					RNA g = monoProperty.getRNA();
					if (g == null)
					{
						throw new Exception("addGeneReferer(), property.getRNA()==null at alias="+this.getName());
					}
					if (!rtn.contains(g))
					{
						rtn.add(g);
					}
				}
			}
			return rtn;
		}
		return rtn;
	}

	/**
	 * RNA counterpart of replaceInnerProteinRef; each swap is followed by
	 * resetModificationsTranscriptionsSize.
	 */
	public void replaceInnerRNARef(RNA prev, RNA rna) throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("RNA"))
			{
				RNA g = monoProperty.getRNA();
				if (g == null)
				{
					throw new Exception("replaceInnerRNARef(), property.getRNA()==null at alias="+this.getName());
				}
				if (g != prev)
				{
					throw new Exception("replaceInnerRNARef(), rna ref is different at alias="+this.getName());
				}
				monoProperty.setRNA(rna);
				monoProperty.resetModificationsTranscriptionsSize();
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("RNA"))
				{
					RNA g = monoProperty.getRNA();
					if (g == null)
					{
						throw new Exception("replaceInnerRNARef(), property.getRNA()==null at alias="+this.getName());
					}
					if (g == prev)
					{
						monoProperty.setRNA(rna);
						monoProperty.resetModificationsTranscriptionsSize();
					}
				}
			}
		}
		shape.resetShape();
	}


	/**
	 * Same test as isMonoProtein, against the type ANTISENSE_RNA.
	 */
	public boolean isMonoAntiSenseRNA()
	{
		if (originalSpecies == null)
		{
			if (Preference.isDebug)
			{
				System.out.println("DEBUG: Original species is null in " + this);
			}
			return false;
		}

		SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(originalSpecies, null);
		SpeciesProperty property = annotation.getSpeciesProperty();
		if (property instanceof MonoSpeciesProperty)
		{
			return ((MonoSpeciesProperty) property).getType().equals("ANTISENSE_RNA");
		}
		return false;
	}

	/**
	 * Same collection rule as getInnerProteinRefs, over the AntiSenseRNA objects of
	 * ANTISENSE_RNA-type properties.
	 */
	public Vector getInnerAntiSenseRNARefs() throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();
		Vector rtn = new Vector();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("ANTISENSE_RNA"))
			{
				AntiSenseRNA g = monoProperty.getAntiSenseRNA();
				if (g == null)
				{
					throw new Exception("addAntiSenseRNAReferer(), property.getAntiSenseRNA()==null at alias="+this.getName());
				}
				rtn.add(g);
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("ANTISENSE_RNA"))
				{
					AntiSenseRNA g = monoProperty.getAntiSenseRNA();
					if (g == null)
					{
						throw new Exception("addAntiSenseRNAReferer(), property.getAntiSenseRNA()==null at alias="+this.getName());
					}
					if (!rtn.contains(g))
					{
						rtn.add(g);
					}
				}
			}
			return rtn;
		}
		return rtn;
	}

	/**
	 * AntiSenseRNA counterpart of replaceInnerProteinRef, with the strict check for a mono alias
	 * and resetModificationsTranscriptionsSize after each swap.
	 */
	public void replaceInnerAntiSenseRNARef(AntiSenseRNA prev, AntiSenseRNA asrna) throws Exception
	{
		SpeciesShape shape = (SpeciesShape) super.getGFramedShape();

		if (shape instanceof MonoSpeciesShape)
		{
			MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)shape.getProperty();
			if (monoProperty.getType().equals("ANTISENSE_RNA"))
			{
				AntiSenseRNA g = monoProperty.getAntiSenseRNA();
				if (g == null)
				{
					throw new Exception("replaceInnerAntiSenseRNARef(), property.getAntiSenseRNA()==null at alias="+this.getName());
				}
				if (g != prev)
				{
					throw new Exception("replaceInnerGeneRef(), antisenserna ref is different at alias="+this.getName());
				}
				monoProperty.setAntiSenseRNA(asrna);
				monoProperty.resetModificationsTranscriptionsSize();
			}
		}
		else if (shape instanceof ComplexSpeciesShape)
		{
			ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)shape.getProperty();
			Vector aliases = complexProperty.getSpeciesAliases();
			for (int i = 0; i < aliases.size(); i++)
			{
				ComplexSpeciesAlias a = (ComplexSpeciesAlias)aliases.elementAt(i);
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)((SpeciesShape)a.getGFramedShape()).getProperty();
				if (monoProperty.getType().equals("ANTISENSE_RNA"))
				{
					AntiSenseRNA g = monoProperty.getAntiSenseRNA();
					if (g == null)
					{
						throw new Exception("replaceInnerAntiSenseRNARef(), property.getAntiSenseRNA()==null at alias="+this.getName());
					}
					if (g == prev)
					{
						monoProperty.setAntiSenseRNA(asrna);
						monoProperty.resetModificationsTranscriptionsSize();
					}
				}
			}
		}
		shape.resetShape();
	}


	/**
	 * Always false for this class.
	 */
	public boolean isIncludedInComplex()
	{
		return false;
	}


	/*---------------------
	 *
	  <celldesigner:complexSpeciesAlias id="alias1" species="C">
		<celldesigner:activity>inactive</celldesigner:activity>
		<celldesigner:bounds x="341" y="706" w="136" h="60"/>
		<celldesigner:view state="usual"/>
		<celldesigner:briefView>
		  <celldesigner:innerPosition x="0" y="0"/>
		  <celldesigner:boxSize width="14" height="14"/>
		  <celldesigner:singleLine width="1"/>
		  <celldesigner:paint color="ffffffff" scheme="Color"/>
		</celldesigner:briefView>
		<celldesigner:usualView>
		  <celldesigner:innerPosition x="0" y="0"/>
		  <celldesigner:boxSize width="136" height="60"/>
		  <celldesigner:singleLine width="1"/>
		  <celldesigner:paint color="ffffffff" scheme="Color"/>
		</celldesigner:usualView>
	  </celldesigner:complexSpeciesAlias>
	 *
	 * ---------------------*/

	/*-------------------------
	 * 再生
	 * ------------------------*/
	public void readDOMTree(Element element, Model model, ListOf listOfProteins, ListOf listOfGenes, ListOf listOfRNAs, ListOf listOfAntiSenseRNAs, Vector compartmentAliases)
	{
		// Rebuilds the alias from a complexSpeciesAlias element: name from id, species from the
		// model, then the shape from the species annotation, the per-view settings, view state,
		// bounds, compartment and activity, in that order. This overload takes the SBModel from
		// the main window's current model and stores a copy of the model's species, while the
		// annotation is read from, and the name is set on, the model's species itself.
		if (element == null)
		{
			System.out.println("[ComplexSpeciesAlias]readDOMTree(), node==null");
			// A null element leaves the alias untouched.
			return;
		}

		// ID
		String id = element.getAttributeNS(null, "id");
		// The id attribute becomes the alias name, which writeDOMTree writes back as id.
		super.setName(id);

		// Species
		Species s = null;
		SpeciesAnnotation sExt = null;
		String speciesId = element.getAttributeNS(null, "species");

		// An unknown species id ends the read after only the name has been set; no shape, bounds
		// or view are built.
		SBase sbase = model.getSpecies(speciesId);
		if (sbase != null)
		{
			s = (Species)sbase;
			setOriginalSpecies(SBMLUtil.createCopy(s));
			sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s, null);
			if (sExt != null)
			{
				// Registers this alias on the species annotation. A species without an annotation
				// is still kept, but no shape is built below, since that step needs the
				// annotation.
				sExt.addReference(this);
			}
			else
			{
				System.out.println("[ComplexSpeciesAlias]readDOMTree(), SpeciesAnnotation==null, speciesID="+speciesId);
			}
		}
		else
		{
			System.out.println("[ComplexSpeciesAlias]readDOMTree(), species==null, speciesID="+speciesId);
			return;
		}

		// 各種設定
		NodeList childlist = element.getChildNodes();
		// First pass: remembers the namespace children by local name; when a name repeats, the
		// later element wins. Non-element nodes are skipped before their namespace is read.
		int childsize = childlist.getLength();

		Node activityNode = null;
		Node boundsNode = null;
		Node viewNode = null;
		Node briefViewNode = null;
		Node usualViewNode = null;
		for (int i=0; i<childsize; i++)
		{
			Node node = childlist.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			if (!node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) continue;

			String localName = node.getLocalName();
			if (localName.equals("activity")) {

				activityNode = node;

			} else if (localName.equals("bounds")) {

				boundsNode = node;

			} else if (localName.equals("view")) {

				viewNode = node;

			} else if (localName.equals("briefView")) {

				briefViewNode = node;

			} else if (localName.equals("usualView")) {

				usualViewNode = node;

			}
		}

		// Needs a main window whose current model is loaded; the entity lookups below go through
		// it.
		SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();

		// 形状のタイプ
		if (sExt != null)
		{
			SpeciesProperty property = sExt.getSpeciesProperty();
			// Only a MonoSpeciesProperty produces a shape here; for any other property no shape is
			// attached in this step.
			if (property instanceof MonoSpeciesProperty)
			{
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)property;
				String type = monoProperty.getType();

				// The reading id is the entity id kept while parsing; it is resolved once into the
				// Protein, Gene, RNA or AntiSenseRNA matching the type, then cleared so a later
				// read does not resolve it again. Example: type GENE with reading id g1 sets the
				// Gene returned by sbModel.getGene("g1").
				String someId = monoProperty.getReadingSomeId();
				if (!someId.equals(""))
				{
					if (type.equals("PROTEIN"))
					{
						Protein p = sbModel.getProtein(someId);
						monoProperty.setProtein(p);
					}
					else if (type.equals("GENE"))
					{
						Gene g = sbModel.getGene(someId);
						monoProperty.setGene(g);
					}
					else if (type.equals("RNA"))
					{
						RNA r = sbModel.getRNA(someId);
						monoProperty.setRNA(r);
					}
					else if (type.equals("ANTISENSE_RNA"))
					{
						AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
						monoProperty.setAntiSenseRNA(asr);
					}
					// Cleared for every type, including one not listed above, which leaves the
					// property without an entity.
					monoProperty.clearReadingSomeId();
				}


				// All four entity slots are checked, not only the one matching the type, and each
				// non-null entity records this alias as a referrer.
				Protein protein = monoProperty.getProtein();
				if (protein != null)
				{
					protein.addReference(this);
				}

				Gene gene = monoProperty.getGene();
				if (gene != null)
				{
					gene.addReference(this);
				}

				RNA rna = monoProperty.getRNA();
				if (rna != null)
				{
					rna.addReference(this);
				}

				AntiSenseRNA antisenserna = monoProperty.getAntiSenseRNA();
				if (antisenserna != null)
				{
					antisenserna.addReference(this);
				}

				// SBMLの種の名前の設定
				if (s.getName().equals("")) s.setName(monoProperty.createSpeciesName());

				// 用途別形状の生成（View連動に必要な最低限の処理）
				MonoSpeciesProperty usualProperty = (MonoSpeciesProperty)monoProperty.deepClone();
				// The shape gets deepClone() of the annotation's property rather than the property
				// object itself, and becomes this alias's framed shape before any view or size
				// call, since those go through the shape.
				MonoSpeciesShape	usualShape =  new MonoSpeciesShape();
				usualShape.setProperty(usualProperty);
				this.setGFramedShape(usualShape);

				// 見た目の設定
				String code = usualProperty.getType(); // Protein/Gene/RNA以外
				// The painting code starts as the property type and is replaced by each non-null
				// entity's type in turn, so the last non-null of protein, gene, RNA and antisense
				// RNA decides. Example: a PROTEIN property holding Protein p is painted by
				// p.getType().
				if (protein != null) {
					code = protein.getType(); // PROTEIN
				}
				if (gene != null) {
					code = gene.getType(); // GENE
				}
				if (rna != null) {
					code = rna.getType(); // RNA
				}
				if (antisenserna != null) {
					code = antisenserna.getType(); // ANTISENSE_RNA
				}
				usualShape.buildPaintingsForType(code);

				// 変更
				usualShape.changeView(new Integer(currentView));
				// The brief view gets a default frame size from the brief-view type for this code. The
				// Preference table entry is used when present, otherwise the symbol's own
				// defaultSize(). A boxSize in the matching view element read below replaces it.
				String briefType = SBFactory.getBriefViewType(code);
				Dimension d1 = (Dimension)Preference.defaultSpeciesSize.get(briefType);
				if(d1 == null)
				{
					SpeciesSymbol briefSymbol = (SpeciesSymbol)SBFactory.createSymbol(briefType);
					d1 = briefSymbol.defaultSize();
				}
				setFrameSize(BRIEF_VIEW,d1.width,d1.height);

				// View毎にもっと厳密な形状決定
				// Only the usual and brief views are read. A child whose local name is
				// getViewString(view)+"View" for one of them, such as "briefView" or "usualView"
				// in the sample above, configures that view.
				int[] views = {USUAL_VIEW, BRIEF_VIEW};

				for (int i = 0; i < childsize; i++)
				{
					Node node = childlist.item(i);
					if (node.getNodeType() != Node.ELEMENT_NODE) continue;
					if (!node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) continue;
					String localName = node.getLocalName();
					for (int j = 0; j < views.length; j++)
					{
						if (localName.equals(getViewString(views[j])+"View"))
						{
							buildViewByDOMTree(node, views[j]);
						}
					}
				}
			}
		}

		// 状態などの復元
		String viewString = ((Element)viewNode).getAttributeNS(null, "state");
		// Both a view child and a bounds child are needed; the casts pass a missing node through
		// as null, and the calls on it then throw NullPointerException. The state string is mapped
		// to a view constant and applied to alias and shape together by changeView.
		int view = getViewConstant(viewString);
		changeView(new Integer(view));

		// 位置・大きさの復元
		Rectangle2D.Double readBounds = readBoundsDOMTree((Element)boundsNode);
		// 座標
		setFramePosition(readBounds.x, readBounds.y);

		// readBoundsDOMTree gives null when any of x, y, w, h does not parse. Position and size
		// are applied before update() recomputes the alias.
		setFrameSize(readBounds.width, readBounds.height);

		update();

		// コンパートメントへの包含
		String caId = element.getAttributeNS(null, "compartmentAlias");
		// An empty compartmentAlias means the alias is in no compartment. Otherwise the first
		// entry of compartmentAliases with that name is used and must be a GContainer; no match is
		// only logged.
		if (!caId.equals(""))
		{
			GElement matched = null;
			for (int i = 0; i < compartmentAliases.size(); i++)
			{
				GElement ca = (GElement)compartmentAliases.elementAt(i);
				if (ca.getName().equals(caId))
				{
					matched = ca; break;
				}
			}
			if (matched != null)
			{
				GStructure.setContainerTarget((GContainer)matched, this);
			}
			else
			{
				Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null, compartmentAliasID="+caId);
			}
		}

		// 状態などの復元
		if (activityNode != null)
		{
			// The first child of activity must be its text; only the exact text "active" makes the
			// alias active, anything else, such as "inactive", makes it inactive. setActive runs
			// last, once the shape exists.
			String activityText = activityNode.getFirstChild().getNodeValue();
			this.setActive(activityText.equals("active"));
		}
	}

	/**
	 * Same steps as the other overload, with two differences: the SBModel is passed in instead of
	 * taken from the main window, and the alias refers to the model's own species object rather
	 * than to a copy.
	 */
	public void readDOMTree(SBModel sbModel, Element element, Model model, ListOf listOfProteins, ListOf listOfGenes, ListOf listOfRNAs, ListOf listOfAntiSenseRNAs, Vector compartmentAliases)
	{
		if (element == null)
		{
			System.out.println("[ComplexSpeciesAlias]readDOMTree(), node==null");
			return;
		}

		// ID
		String id = element.getAttributeNS(null, "id");
		super.setName(id);

		// Species
		Species s = null;
		SpeciesAnnotation sExt = null;
		String speciesId = element.getAttributeNS(null, "species");

		SBase sbase = model.getSpecies(speciesId);
		if (sbase != null)
		{
			s = (Species)sbase;
			// Keeps the model's species object itself, so the name set on it below is also seen
			// through getOriginalSpecies.
			setOriginalSpecies(s);
			// The annotation is looked up through the SBModel-aware getAnnotation, unlike the
			// other overload.
			sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sbModel, s, null);
			if (sExt != null)
			{
				sExt.addReference(this);
			}
			else
			{
				System.out.println("[ComplexSpeciesAlias]readDOMTree(), SpeciesAnnotation==null, speciesID="+speciesId);
			}
		}
		else
		{
			System.out.println("[ComplexSpeciesAlias]readDOMTree(), species==null, speciesID="+speciesId);
			return;
		}

		// 各種設定
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();

		Node activityNode = null;
		Node boundsNode = null;
		Node viewNode = null;
		Node briefViewNode = null;
		Node usualViewNode = null;
		for (int i=0; i<childsize; i++)
		{
			Node node = childlist.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			if (!node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) continue;

			String localName = node.getLocalName();
			if (localName.equals("activity")) {

				activityNode = node;

			} else if (localName.equals("bounds")) {

				boundsNode = node;

			} else if (localName.equals("view")) {

				viewNode = node;

			} else if (localName.equals("briefView")) {

				briefViewNode = node;

			} else if (localName.equals("usualView")) {

				usualViewNode = node;

			}
		}

		// 形状のタイプ
		if (sExt != null)
		{
			SpeciesProperty property = sExt.getSpeciesProperty();
			if (property instanceof MonoSpeciesProperty)
			{
				MonoSpeciesProperty monoProperty = (MonoSpeciesProperty)property;
				String type = monoProperty.getType();

				// Same one-time resolution of the reading id as in the other overload, but every
				// lookup uses the sbModel argument.
				String someId = monoProperty.getReadingSomeId();
				if (!someId.equals(""))
				{
					if (type.equals("PROTEIN"))
					{
						Protein p = sbModel.getProtein(someId);
						monoProperty.setProtein(p);
					}
					else if (type.equals("GENE"))
					{
						Gene g = sbModel.getGene(someId);
						monoProperty.setGene(g);
					}
					else if (type.equals("RNA"))
					{
						RNA r = sbModel.getRNA(someId);
						monoProperty.setRNA(r);
					}
					else if (type.equals("ANTISENSE_RNA"))
					{
						AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
						monoProperty.setAntiSenseRNA(asr);
					}
					monoProperty.clearReadingSomeId();
				}


				// As above, every non-null entity slot records this alias as a referrer, whatever
				// the property type.
				Protein protein = monoProperty.getProtein();
				if (protein != null)
				{
					protein.addReference(this);
				}

				Gene gene = monoProperty.getGene();
				if (gene != null)
				{
					gene.addReference(this);
				}

				RNA rna = monoProperty.getRNA();
				if (rna != null)
				{
					rna.addReference(this);
				}

				AntiSenseRNA antisenserna = monoProperty.getAntiSenseRNA();
				if (antisenserna != null)
				{
					antisenserna.addReference(this);
				}

				// SBMLの種の名前の設定
				if (s.getName().equals("")) s.setName(monoProperty.createSpeciesName());

				// 用途別形状の生成（View連動に必要な最低限の処理）
				MonoSpeciesProperty usualProperty = (MonoSpeciesProperty)monoProperty.deepClone();
				// The shape is built from deepClone() of the property and attached before the view
				// and size calls that go through it.
				MonoSpeciesShape	usualShape =  new MonoSpeciesShape();
				usualShape.setProperty(usualProperty);
				this.setGFramedShape(usualShape);

				// 見た目の設定
				String code = usualProperty.getType(); // Protein/Gene/RNA以外
				if (protein != null) {
					code = protein.getType(); // PROTEIN
				}
				if (gene != null) {
					code = gene.getType(); // GENE
				}
				if (rna != null) {
					code = rna.getType(); // RNA
				}
				if (antisenserna != null) {
					code = antisenserna.getType(); // ANTISENSE_RNA
				}
				usualShape.buildPaintingsForType(code);

				// 変更
				usualShape.changeView(new Integer(currentView));
				// Same brief-view default as in the other overload: the Preference table entry
				// first, then the brief symbol's defaultSize(), later replaced by a briefView
				// boxSize if one is read.
				String briefType = SBFactory.getBriefViewType(code);
				Dimension d1 = (Dimension)Preference.defaultSpeciesSize.get(briefType);
				if(d1 == null)
				{
					SpeciesSymbol briefSymbol = (SpeciesSymbol)SBFactory.createSymbol(briefType);
					d1 = briefSymbol.defaultSize();
				}
				setFrameSize(BRIEF_VIEW,d1.width,d1.height);

				// View毎にもっと厳密な形状決定
				int[] views = {USUAL_VIEW, BRIEF_VIEW};

				for (int i = 0; i < childsize; i++)
				{
					Node node = childlist.item(i);
					if (node.getNodeType() != Node.ELEMENT_NODE) continue;
					if (!node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) continue;
					String localName = node.getLocalName();
					for (int j = 0; j < views.length; j++)
					{
						if (localName.equals(getViewString(views[j])+"View"))
						{
							buildViewByDOMTree(node, views[j]);
						}
					}
				}
			}

		}

		// 状態などの復元
		String viewString = ((Element)viewNode).getAttributeNS(null, "state");
		// As in the other overload, a view child and a bounds child must both be present.
		int view = getViewConstant(viewString);
		changeView(new Integer(view));

		// 位置・大きさの復元
		Rectangle2D.Double readBounds = readBoundsDOMTree((Element)boundsNode);
		// 座標
		setFramePosition(readBounds.x, readBounds.y);

		setFrameSize(readBounds.width, readBounds.height);

		update();

		// コンパートメントへの包含
		String caId = element.getAttributeNS(null, "compartmentAlias");
		// Empty means no compartment; otherwise the first compartment alias with that name becomes
		// the container, and no match is only logged.
		if (!caId.equals(""))
		{
			GElement matched = null;
			for (int i = 0; i < compartmentAliases.size(); i++)
			{
				GElement ca = (GElement)compartmentAliases.elementAt(i);
				if (ca.getName().equals(caId))
				{
					matched = ca; break;
				}
			}
			if (matched != null)
			{
				GStructure.setContainerTarget((GContainer)matched, this);
			}
			else
			{
				Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null, compartmentAliasID="+caId);
			}
		}

		// 状態などの復元
		if (activityNode != null)
		{
			// Only the exact text "active" turns the flag on.
			String activityText = activityNode.getFirstChild().getNodeValue();
			this.setActive(activityText.equals("active"));
		}
	}

	/*-------------------------
	 * 記録
	 * ------------------------*/
	public void writeDOMTree(Node node)
	{
		// SBMLの種
		if(getOriginalSpecies() ==null){
			// With no species nothing is written and no element is appended.
			Debug.println("[ComplexSpecieAlias]printXML(), originalSpecies=null, id="+super.getName());
			return;
		}

		String myId = super.getName();
		String speciesId = getOriginalSpecies().getId();

		// コンパートメント
		GElement ca = (GElement)super.getContainer();

		// 記録
		String ns = jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation.getOutputNamespace();

		Document doc = node.getOwnerDocument();
		// The alias element is created in the fixed namespace with the configured output prefix;
		// the view element and per-view children below use the namespace URI of the node passed in
		// instead.
		Element saelem = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", "complexSpeciesAlias");
		saelem.setPrefix(ns);
		node.appendChild(saelem);
		saelem.setAttributeNS(null, "id", myId);
		saelem.setAttributeNS(null, "species", speciesId);

		// compartmentAlias is written only when the alias has a container, whose name readDOMTree
		// later matches against its compartment aliases.
		if (ca != null) {
			saelem.setAttributeNS(null, "compartmentAlias", ca.getName());
		}

		Element acelem = doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", "activity");
		acelem.setPrefix(ns);
		saelem.appendChild(acelem);
		// Written as "active" or "inactive", the two texts readDOMTree tells apart by equality
		// with "active".
		if (this.isActive) {
			acelem.appendChild(doc.createTextNode("active"));
		} else {
			acelem.appendChild(doc.createTextNode("inactive"));
		}

		// The bounds come from the shape's frame; when they are null the bounds element is left
		// out.
		Rectangle2D.Double bounds = ((SpeciesShape) getGFramedShape()).getFrameBounds();
		if (bounds != null) {
			this.writeBoundsDOMTree(saelem, bounds);
		}

		// The view element carries getCurrentViewString(), which readDOMTree maps back with
		// getViewConstant.
		String URI = node.getNamespaceURI();
		Element velem = doc.createElementNS(URI, "view");
		velem.setPrefix(ns);
		saelem.appendChild(velem);
		velem.setAttributeNS(null, "state", this.getCurrentViewString());


		// View毎の情報
		MonoSpeciesShape monoShape = ((MonoSpeciesShape) getGFramedShape());

		// The usual and brief views are written in this order. readDOMTree matches their elements by
		// getViewString(view)+"View", so writer and reader must use the same ids.
		int[] views = {USUAL_VIEW, BRIEF_VIEW};

		// Per view: innerPosition when present, boxSize, then the shape is switched to that view
		// so getSpeciesShapePainting gives that view's line width, color and scheme. After the
		// loop the shape is switched back to currentView so it is not left on the last view
		// written.
		for (int i = 0; i < views.length; i++) {

			Element bvelem = doc.createElementNS(URI, getViewString(views[i])+"View");
			bvelem.setPrefix(ns);
			saelem.appendChild(bvelem);

			// 位置
			Point2D.Double position = this.getInnerPosition(views[i]);
			this.writeInnerPositionDOMTree(bvelem, position);


			// ボックスサイズ
			Point2D.Double size = this.getFrameSize(views[i]);
			this.writeBoxSizeDOMTree(bvelem, size);

			// 変更操作
			monoShape.changeView(new Integer(views[i]));

			// ペインティング
			this.writePaintingDOMTree(bvelem, monoShape.getSpeciesShapePainting());
		}

		// 変更操作（復元）
		monoShape.changeView(new Integer(currentView));

	}
	/**
	 * The complexes that hold the alias, innermost first, by their species names joined with
	 * " in " (for example "AB in ABC"); "" for an alias that is in no complex.
	 */
	public static String getMembersRelationStr(Object alias)
	{
		// The alias's container is handed to foundAllParentComplexNodes as a SpeciesAlias, and
		// each complex found adds its species name, or its alias name when it has no species.
		StringBuffer buf = new StringBuffer();
		if (alias instanceof SpeciesAlias && ((SpeciesAlias)alias).isIncludedInComplex())
		{
			Vector complexes = CelldUtil.foundAllParentComplexNodes(
					(SpeciesAlias)((SpeciesAlias)alias).getContainer());
			for (int i = 0; i < complexes.size(); i++)
			{
				Species s = ((SpeciesAlias)complexes.elementAt(i)).getOriginalSpecies();
				if (buf.length() > 0) buf.append(" in ");
				buf.append(s == null ? ((SpeciesAlias)complexes.elementAt(i)).getName() : s.getName());
			}
		}
		return buf.toString();
	}

	/**
	 * Appends the same element layout as writeDOMTree, but as text into buf and with the prefix
	 * written literally in the strings instead of the configured output namespace. A missing
	 * species writes nothing.
	 */
	public static void updateAnnotation(StringBuffer buf, ComplexSpeciesAlias alias)
	{
		// SBMLの種
		if (alias.getOriginalSpecies() == null)
		{
			Debug.println("[ComplexSpecieAlias]printXML(), originalSpecies=null, id="+alias.getName());
			return;
		}

		String myId = alias.getName();
		String speciesId = alias.getOriginalSpecies().getId();

		// コンパートメント
		GElement ca = (GElement)alias.getContainer();

		// 記録
		buf.append("<celldesigner:complexSpeciesAlias id=\""+myId+"\" species=\""+speciesId+"\"");

		if (ca != null)
		{
			// The start tag is closed in both branches, with compartmentAlias only when the alias
			// has a container.
			buf.append(" compartmentAlias=\""+ca.getName()+"\">\n");
		}
		else
		{
			buf.append(">\n");
		}

		buf.append("<celldesigner:activity>");
		if (alias.isActive)
		{
			buf.append("active");
		}
		else
		{
			buf.append("inactive");
		}
		buf.append("</celldesigner:activity>\n");

		Rectangle2D.Double bounds = ((SpeciesShape) alias.getGFramedShape()).getFrameBounds();
		if (bounds != null)
		{
			// Numbers use Java's double formatting, so a width of 136 appears as "136.0".
			buf.append("<celldesigner:bounds x=\""+bounds.x+"\" y=\""+bounds.y+"\" w=\""+bounds.width+"\" h=\""+bounds.height+"\"/>\n");
		}

		buf.append("<celldesigner:view state=\""+alias.getCurrentViewString()+"\"/>\n");


		// View毎の情報
		MonoSpeciesShape monoShape = ((MonoSpeciesShape) alias.getGFramedShape());

		int[] views = {USUAL_VIEW, BRIEF_VIEW};

		for (int i = 0; i < views.length; i++)
		{

			buf.append("<celldesigner:"+alias.getViewString(views[i])+"View>\n");

			// 位置
			Point2D.Double position = alias.getInnerPosition(views[i]);
			if(position!=null){
				buf.append("<celldesigner:innerPosition x=\""+position.x+"\" y=\""+position.y+"\"/>\n");
			}

			// ボックスサイズ
			Point2D.Double size = alias.getFrameSize(views[i]);
			// Unlike innerPosition, boxSize is always written, so getFrameSize must give a value
			// for both views.
			buf.append("<celldesigner:boxSize width=\""+size.x+"\" height=\""+size.y+"\"/>\n");

			// 変更操作
			monoShape.changeView(new Integer(views[i]));
			buf.append("<celldesigner:singleLine width=\""+monoShape.getSpeciesShapePainting().getLineWidth()+"\"/>\n");
			// The color is the ARGB int from getRGB() in hex: opaque white 0xFFFFFFFF gives
			// "ffffffff", while leading zero digits are dropped, so a fully transparent white
			// 0x00FFFFFF gives "ffffff". buildViewByDOMTree parses both forms back to the same
			// color.
			buf.append("<celldesigner:paint color=\""+Integer.toHexString(monoShape.getSpeciesShapePainting().getColor().getRGB())+"\" scheme=\""+monoShape.getSpeciesShapePainting().getPaintScheme().getCode()+"\"/>\n");

			buf.append("</celldesigner:"+alias.getViewString(views[i])+"View>\n");

		}

		// 変更操作（復元）
		monoShape.changeView(new Integer(alias.currentView));

		buf.append("</celldesigner:complexSpeciesAlias>\n");
	}
	/**
	 * Returns null when any of x, y, w, h is missing or not a number, since a missing attribute
	 * also fails to parse. Example: x="341" y="706" w="136" h="60" gives the rectangle (341, 706,
	 * 136, 60).
	 */
	private Rectangle2D.Double readBoundsDOMTree (Element boundElement)
	{
		String str_x = boundElement.getAttributeNS(null, "x");
		String str_y = boundElement.getAttributeNS(null, "y");
		String str_w = boundElement.getAttributeNS(null, "w");
		String str_h = boundElement.getAttributeNS(null, "h");
		try
		{
			double x = Double.parseDouble(str_x);
			double y = Double.parseDouble(str_y);
			double w = Double.parseDouble(str_w);
			double h = Double.parseDouble(str_h);
			return new Rectangle2D.Double(x, y, w, h);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Applies one briefView or usualView element. The shape is switched to that view first so
	 * setLineWidth, setColor and setPaintScheme change that view's painting, then put back to
	 * currentView. Children other than boxSize, singleLine and paint, such as innerPosition, are
	 * not read here.
	 */
	private void buildViewByDOMTree(Node node, int view)
	{
		// View毎の初期化
		MonoSpeciesShape shape = (MonoSpeciesShape) getGFramedShape();
		shape.changeView(new Integer(view));
		NodeList childlist = node.getChildNodes();
		int childsize = childlist.getLength();
		for (int i = 0; i < childsize; i++)
		{
			Node n = childlist.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			if (!n.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) continue;
			String localName = n.getLocalName();
			if (localName.equals("boxSize"))
			{
				Point2D.Double boxSize = readBoxSizeDOMTree((Element)n);
				setFrameSize(view, boxSize.x, boxSize.y);
			}
			else if (localName.equals("singleLine"))
			{
				// 線の設定
				Element selem = (Element)n;
				String str_width = selem.getAttributeNS(null, "width");
				double width = Double.parseDouble(str_width);
				// Widths below 1 are raised to 1, so "0" or "0.5" reads as 1.0.
				if (width < 1) width = 1;
				shape.setLineWidth(width);
			}
			else if (localName.equals("paint"))
			{
				// ペインティングの設定
				Element pelem = (Element)n;
				String str_color = pelem.getAttributeNS(null, "color");
				String str_scheme = pelem.getAttributeNS(null, "scheme");
				// Parsed as a long because eight hex digits can exceed the int range, then cast
				// back: "ffffffff" is 4294967295, which becomes the int -1, and Color(-1, true) is
				// opaque white. Passing true keeps the alpha from the top byte.
				long l = Long.parseLong(str_color, 16);

				shape.setColor(new Color((int)l, true));
				shape.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
			}
		}

		shape.changeView(new Integer(currentView));
	}
	/**
	 * Returns null when x or y is missing or not a number.
	 */
	private Point2D.Double readInnerPositionDOMTree(Element positionElement)
	{
		// 数値の取出し
		String str_x = positionElement.getAttributeNS(null, "x");
		String str_y = positionElement.getAttributeNS(null, "y");
		try
		{
			double x = Double.parseDouble(str_x);
			double y = Double.parseDouble(str_y);
			return new Point2D.Double(x, y);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	/**
	 * Returns null when width or height is missing or not a number.
	 */
	private Point2D.Double readBoxSizeDOMTree(Element boxSizeElement)
	{
		// 数値の取り出し
		String str_width = boxSizeElement.getAttributeNS(null, "width");
		String str_height = boxSizeElement.getAttributeNS(null, "height");
		try
		{
			double width = Double.parseDouble(str_width);
			double height = Double.parseDouble(str_height);
			return new Point2D.Double(width, height);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Unlike the other writers, the prefix goes into the qualified name instead of through
	 * setPrefix; the element takes the parent's namespace URI. Values use Double.toString, so 341
	 * becomes "341.0".
	 */
	private void writeBoundsDOMTree (Node node, Rectangle2D.Double bounds)
	{
		String ns = jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation.getOutputNamespace();

		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		Element elem = doc.createElementNS(URI, ns+":bounds");
		node.appendChild(elem);
		elem.setAttributeNS(null, "x", Double.toString(bounds.x));
		elem.setAttributeNS(null, "y", Double.toString(bounds.y));
		elem.setAttributeNS(null, "w", Double.toString(bounds.width));
		elem.setAttributeNS(null, "h", Double.toString(bounds.height));
	}
	/**
	 * A null position writes nothing, matching updateAnnotation, which also skips innerPosition
	 * when it is null.
	 */
	private void writeInnerPositionDOMTree (Node node, Point2D.Double position)
	{
		if (position == null) return;

		String ns = jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation.getOutputNamespace();

		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		Element elem = doc.createElementNS(URI, "innerPosition");
		elem.setPrefix(ns);
		node.appendChild(elem);
		elem.setAttributeNS(null, "x", Double.toString(position.x));
		elem.setAttributeNS(null, "y", Double.toString(position.y));

	}
	/**
	 * Writes the view's frame size as width and height, which buildViewByDOMTree reads back
	 * through readBoxSizeDOMTree.
	 */
	private void writeBoxSizeDOMTree (Node node, Point2D.Double size)
	{
		String ns = jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation.getOutputNamespace();

		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		Element elem = doc.createElementNS(URI, "boxSize");
		elem.setPrefix(ns);
		node.appendChild(elem);
		elem.setAttributeNS(null, "width", Double.toString(size.x));
		elem.setAttributeNS(null, "height", Double.toString(size.y));
	}
	/**
	 * Writes singleLine and paint as siblings directly under the view element, in the same forms
	 * updateAnnotation writes as text; the color is the hex of getRGB() including alpha.
	 */
	private void writePaintingDOMTree (Node node, SpeciesShapePainting painting)
	{
		String ns = jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation.getOutputNamespace();

		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		Element lelem = doc.createElementNS(URI, ns+":singleLine");
		node.appendChild(lelem);
		lelem.setAttributeNS(null, "width", Double.toString(painting.getLineWidth()));
		Element pelem = doc.createElementNS(URI, ns+":paint");
		node.appendChild(pelem);
		pelem.setAttributeNS(null, "color", Integer.toHexString(painting.getColor().getRGB()));
		pelem.setAttributeNS(null, "scheme", painting.getPaintScheme().getCode());
	}

	/*-------------------------
	 *  Update
	 * ------------------------*/
	public Rectangle2D update() {
		// 最終的な処理
		Rectangle2D redrawArea = super.update();
		return redrawArea;
	}
	/**
	 * Switches the alias first and then its MonoSpeciesShape, keeping both on the same view; the
	 * shape must be a MonoSpeciesShape or a ClassCastException follows.
	 */
	public void changeView(Integer viewInt)
	{
		super.changeView(viewInt);
		((MonoSpeciesShape)framedShape).changeView(viewInt);
	}
	/**
	 * Relies on super.changeView() having updated currentView, which is then passed on to the
	 * shape.
	 */
	public void changeView()
	{
		super.changeView();
		((MonoSpeciesShape)framedShape).changeView(new Integer(currentView));
	}

	/*-------------------------
	 * 監視
	 * ------------------------*/
	public void setReferringSBase(SBase sbase)
	{
		// Any SBase is cast to Species, so a non-Species throws ClassCastException; observers are
		// notified even when the same species is set again.
		originalSpecies = (Species)sbase;
		notifyObserver();
	}
	/**
	 * Clears the reference, notifies observers with null as the species, and returns the species
	 * that was held before.
	 */
	public SBase removeReferringSBase()
	{
		SBase sbase = originalSpecies;
		originalSpecies = null;
		notifyObserver();
		return sbase;
	}
	public SBase getReferringSBase()
	{
		return originalSpecies;
	}
	/**
	 * Each observer receives this alias and the species held now, in the order the observers were
	 * added; with none registered nothing happens.
	 */
	public void notifyObserver()
	{
		if (observers == null) return;
		for (int i = 0; i < observers.size(); i++)
		{
			SBaseReferrerObserver obs = (SBaseReferrerObserver)observers.elementAt(i);
			obs.update(this, originalSpecies);
		}
	}
	/**
	 * The list is created on first use; adding the same observer twice makes it receive each
	 * notification twice.
	 */
	public void addObserver(SBaseReferrerObserver observer)
	{
		if (observers == null) observers = new Vector();
		observers.addElement(observer);
	}
	/**
	 * removed() is called on the observer even if it was never added; only its first entry is
	 * taken out, and the list is dropped to null once it is empty.
	 */
	public void removeObserver(SBaseReferrerObserver observer)
	{
		if (observers == null) return;
		observer.removed();
		observers.removeElement(observer);
		if (observers.size() == 0) observers = null;
	}
	/**
	 * Every observer receives removed() before the list is cleared and dropped to null.
	 */
	public void removeAllObservers()
	{
		if (observers == null) return;
		for (int i = 0; i < observers.size(); i++)
		{
			SBaseReferrerObserver obs = (SBaseReferrerObserver)observers.elementAt(i);
			obs.removed();
		}
		observers.removeAllElements();
		observers = null;
	}

	/*---------------------------------
	 * ポップアップ
	 * --------------------------------*/
	 /**
	  * SpeciesAliasではコンテキストメニューが有効
	  * @see jp.caldatra.graphics.draw.GContainableAtom#popupAvailable()
	  */
	 public boolean popupAvailable()
	 {
		 // Always true for this class.
		 return true;
	 }

	// メニュー項目に対応するアクションクラスのキャッシュ
	static Class openEditActionClass;
	/**
	 * Both action classes are looked up by name on the first showPopup and kept in these static
	 * fields for later calls.
	 */
	static Class proteinNotesActionClass;
	/**
	 * Relabels the shared popup by the first type that matches, in the order protein, gene, RNA,
	 * antisense RNA, with "Edit..." and "Notes..." for any other species or for no species, then
	 * shows it at the mouse event's position in its component. Each type check reads the species
	 * annotation, as isMonoProtein does.
	 */
	public void showPopup(MouseEvent e, double x, double y, GStructure structure)
	{
		// contextメニューの切り替え
		SpeciesAliasPopupMenu popup = SpeciesAliasPopupMenu.getInstance();
		String edittext = "";
		String notestext = "Notes...";
		edittext = "Edit...";
		if (isMonoProtein())
		{
			edittext = "Edit Protein...";
			notestext = "Protein Notes...";
		}
		else if (isMonoGene())
		{
			edittext = "Edit Gene...";
			notestext = "Gene Notes...";
		}
		else if (isMonoRNA())
		{
			edittext = "Edit RNA...";
			notestext = "RNA Notes...";
		}
		else if (isMonoAntiSenseRNA())
		{
			edittext = "Edit asRNA...";
			notestext = "asRNA Notes...";
		}

		Class cls = openEditActionClass;
		if (cls == null)
		{
			try
			{
				cls = Class.forName("jp.garsaza.celldesigner.MainWindow$OpenProteinEtcEditDialogAction");
			}
			catch(ClassNotFoundException ex)
			{
				// A missing action class surfaces as NoClassDefFoundError, an unchecked error,
				// instead of a checked exception.
				throw new NoClassDefFoundError(ex.getMessage());
			}
			openEditActionClass = cls;
		}
		popup.setItemText(cls, edittext);

		cls = proteinNotesActionClass;
		if (cls == null)
		{
			try
			{
				cls = Class.forName("jp.garsaza.celldesigner.MainWindow$ProteinNotesAction");
			}
			catch(ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
			proteinNotesActionClass = cls;
		}
		popup.setItemText(cls, notestext);

		popup.show(e.getComponent(), e.getX(), e.getY());
	 }


}
