/*
 * Ties a diagram element to one SBML Species, kept as its referring SBase with observers notified
 * on each change, and draws it through a framed shape. That shape is a MonoSpeciesShape for a
 * single species, or a ComplexSpeciesShape whose property lists inner aliases. The read methods
 * build this from a speciesAlias element in a fixed order: resolve the species and its annotation,
 * register this alias as a reference, build the shape and paintings, apply bounds, then attach a
 * container and set activity. writeDOMTree and updateAnnotation emit the same data per view,
 * switching the shape's view for a moment and restoring currentView afterwards.
 */
package jp.garsaza.celldesigner;

import jp.garsaza.celldesigner.symbol.species.Phenotype;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GBasicAtom;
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
import org.w3c.dom.NodeList;

/**
 * Class for SpeciesAlias
 */
public class ElementSpeciesAlias extends GBasicAtom 
implements SpeciesAlias {
	
    /**
     * Starts at -1 when no index has been set. The value is only stored, read back and carried
     * into the copies made by duplicate; nothing in this class interprets it.
     */
    private int prevSpeciesIndex = -1;
    /**
     * Backing store of the referring SBase. Writes go through setReferringSBase or
     * removeReferringSBase, which notify observers. The isMono* checks, duplicate and createCopy
     * read this field directly instead of going through getOriginalSpecies.
     */
    private Species originalSpecies = null;

    /**
     * Assigned in the complex branch of readDOMTree once per inner entry, so on the reading alias
     * it ends up holding the annotation built for the last entry. The readDOMTree overload that
     * takes an SBModel also hands each inner alias its own. getOriginSpeciesAnnotation returns it.
     */
    protected SpeciesAnnotation originalSpeciesAnnotation = null;

    /**
     * Only stored and returned here. duplicate does not set it on the copy it builds.
     */
    private Species historicalSpecies = null;

    /**
     * Mirrored into the shape by setActive. It is written out as the text of the activity element,
     * active or inactive, and read back the same way.
     */
    private boolean isActive = false;
    /**
     * Identifies an inner alias within its complex. readDOMTree matches it against the
     * heterodimerEntry attribute of innerAlias elements, and updateAnnotation writes it back
     * there. It starts empty, and duplicate carries it to the copy.
     */
    private String innerId = "";


    //----------------------------
    public SpeciesSymbol getSpeciesSymbol() {
        // Only a MonoSpeciesShape carries a species symbol. A complex shape, or no shape at all,
        // gives null, which isPhenotype then treats as false.
        GFramedShape shape = super.getGFramedShape();
        if (shape instanceof MonoSpeciesShape) {
            return ((MonoSpeciesShape)shape).getSpeciesSymbol();
        }
        return null;
    }

    public boolean isPhenotype() {
        // instanceof is false for a null symbol, so an alias with a complex shape or no shape is
        // never reported as a phenotype.
        return getSpeciesSymbol() instanceof Phenotype;
    }

    //----------------------------
    public Point2D.Double getDefaultSize() {
        // Preference.defaultSpeciesSize is looked up by the symbol's code first, and the symbol's
        // own defaultSize is the fallback. A shape that is not a MonoSpeciesShape, or one without
        // a symbol, yields the point (0, 0) from the no-argument Point2D.Double constructor.
        GFramedShape framedShape = super.getGFramedShape();
        if (framedShape instanceof MonoSpeciesShape) {
            MonoSpeciesShape shape = (MonoSpeciesShape)framedShape;
            SpeciesSymbol speciesSymbol = shape.getSpeciesSymbol();
            if (speciesSymbol != null) {
                // The cast requires every SpeciesSymbol reaching this line to also be an SBSymbol,
                // since that type supplies the code used as the preference key.
                String code = ((SBSymbol)speciesSymbol).getCode();
                Dimension d = (Dimension)Preference.defaultSpeciesSize.get(code);
                if (d==null) {
                    d = speciesSymbol.defaultSize();
                }
                // Dimension holds ints that are widened to doubles here. For example, a stored 70
                // by 40 size becomes the point (70.0, 40.0), with x as width and y as height.
                return new java.awt.geom.Point2D.Double(d.width, d.height);
            }
        }
        return new Point2D.Double();

    }

    //----------------------------
    public void setPrevSpeciesIndex(int index) {
        prevSpeciesIndex = index;
    }

    public int getPrevSpeciesIndex() {
        return prevSpeciesIndex;
    }

    //----------------------------
    public void setOriginalSpecies(Species species) {
        // Routed through setReferringSBase so that registered observers are notified. Assigning
        // originalSpecies directly would skip them.
        setReferringSBase(species);
    }

    public Species getOriginalSpecies() {
        // setReferringSBase casts its argument to Species before storing it, so this cast sees
        // either a Species or null.
        return (Species)getReferringSBase();
    }


    //----------------------------
    public void setHistoricalSpecies(Species species) {
        historicalSpecies = species;
    }

    public Species getHistoricalSpecies() {
        return historicalSpecies;
    }


    //----------------------------
    public void setActive(boolean isActive) {
        // Requires a framed shape that is a SpeciesShape, because the flag is also pushed into the
        // shape. On an alias whose shape has not been set yet, the shape call fails on null. For
        // that reason, duplicate and the readers install a shape before calling this.
        this.isActive = isActive;
        ((SpeciesShape)super.getGFramedShape()).setActive(isActive);
    }

    public boolean isActive() {
        return isActive;
    }

    //----------------------------
    public void setInnerId(String innerId) {
        // duplicate copies this value, and readDOMTree sets it on each inner alias from its
        // reading entry. Nothing else in this class assigns it.
        this.innerId = innerId;
    }

    public String getInnerId() {
        return innerId;
    }

    //---------------------------------------------------
    public SpeciesAnnotation getOriginSpeciesAnnotation() {
        // Returns the annotation filled in by the complex branch of readDOMTree. It stays null for
        // an alias that was built any other way.
        return originalSpeciesAnnotation;
    }

    //----------------------------
    public SpeciesAlias duplicate() {
        // Builds a fresh alias instead of cloning this one. The shape is duplicated, the species
        // is replaced by SBMLUtil.createCopy's result, and the inner id, activity and previous
        // index are carried over. The duplicated shape is installed first because setActive on the
        // copy casts and calls into that shape.
        SpeciesShape currentShape = (SpeciesShape)super.getGFramedShape();
        SpeciesShape shape = currentShape.duplicate();

        ElementSpeciesAlias copy = new ElementSpeciesAlias();
        copy.setGFramedShape((GFramedShape)shape);

        // The copy refers to the Species returned by SBMLUtil.createCopy rather than to this
        // alias's species. Assigning it goes through setReferringSBase, like any other species
        // change.
        Species copySpecies = SBMLUtil.createCopy(originalSpecies);
        copy.setOriginalSpecies(copySpecies);

        copy.setInnerId(this.innerId);

        // Activity is set only after the shape is in place, since setActive writes the flag into
        // the copy's shape as well as into the field.
        copy.setActive(isActive);
        copy.setPrevSpeciesIndex(prevSpeciesIndex);

        // Position and size come from the source shape's frame bounds. When those bounds are null,
        // the copy keeps whatever frame its duplicated shape started with, and update is not run.
        java.awt.geom.Rectangle2D.Double bounds = currentShape.getFrameBounds();
        if (bounds != null) {
            copy.setFramePosition(bounds.x, bounds.y);
            copy.setFrameSize(bounds.width, bounds.height);
            copy.update();
        }

        return copy;
    }

    //----------------------------
    public GElement createCopy() {
        // Starts from the superclass copy, then replaces the copy's species with
        // SBMLUtil.createCopy's result. The protein, gene, RNA and antisense RNA objects in its
        // shape are replaced with their deepClone results, so the copy no longer points at this
        // alias's species through originalSpecies.
        ElementSpeciesAlias copy = (ElementSpeciesAlias)super.createCopy();

        Species copySpecies = SBMLUtil.createCopy(originalSpecies);
        copy.setOriginalSpecies(copySpecies);

        GFramedShape framedShape = copy.getGFramedShape();
        // For a complex shape, each inner alias listed in the copy's property also gets its
        // species replaced by a createCopy result. This is the same treatment the outer alias
        // received just above.
        if (framedShape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)((SpeciesShape)framedShape).getProperty();

            Vector speciesAliases = property.getSpeciesAliases();
            for (int i=0; i<speciesAliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)speciesAliases.elementAt(i);
                Species s = alias.getOriginalSpecies();
                Species s_copy = SBMLUtil.createCopy(s);
                alias.setOriginalSpecies(s_copy);
            }
        }

        try {
            // Each get*Refs call lists the distinct objects of one kind in the copy's shape, and
            // each replace call swaps one object for its clone throughout the shape, resetting the
            // shape each time. For example, a complex whose two inner aliases share protein P
            // lists P once; P is cloned once, and both inner aliases receive that same clone.
            Vector proteins = copy.getInnerProteinRefs();
            for (int i=0; i<proteins.size(); i++) {
                Protein p = (Protein)proteins.elementAt(i);
                Protein p_copy = p.deepClone();
                copy.replaceInnerProteinRef(p, p_copy);
            }

            Vector genes = copy.getInnerGeneRefs();
            for (int i=0; i<genes.size(); i++) {
                Gene g = (Gene)genes.elementAt(i);
                Gene g_copy = g.deepClone();
                copy.replaceInnerGeneRef(g, g_copy);
            }

            Vector rnas = copy.getInnerRNARefs();
            for (int i=0; i<rnas.size(); i++) {
                RNA r = (RNA)rnas.elementAt(i);
                RNA r_copy = r.deepClone();
                copy.replaceInnerRNARef(r, r_copy);
            }

            Vector asrnas = copy.getInnerAntiSenseRNARefs();
            for (int i=0; i<asrnas.size(); i++) {
                AntiSenseRNA asrna = (AntiSenseRNA)asrnas.elementAt(i);
                AntiSenseRNA asrna_copy = asrna.deepClone();
                copy.replaceInnerAntiSenseRNARef(asrna, asrna_copy);
            }
        }
        catch (Exception e) {
            // A failure, such as a typed property without its object, is only printed.
            // Replacements already done stay in place, the remaining kinds are left as they were,
            // and the copy is still returned.
            System.err.println("[ElementSpeciesAlias]createCopy(), Exception="
            +e.getMessage());
        }

        // setActive writes both the flag and the state of the copy's shape, so the copy matches
        // this alias's activity whatever the superclass copy did.
        copy.setActive(isActive);

        return copy;
    }

    //----------------------------
    public java.awt.geom.Rectangle2D.Double getRepaintBounds() {
        // The area to repaint is the union of the element's own repaint bounds and the shape's, so
        // anything the shape reports beyond the element's bounds is covered too. Without a shape,
        // only the element's bounds are used.
        java.awt.geom.Rectangle2D.Double rtn = super.getRepaintBounds();
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();
        if (shape == null) {
            return rtn;
        }
        else {
            java.awt.geom.Rectangle2D.Double b = shape.getRepaintBounds();
            return GUtil.union(rtn, b);
        }
    }

    //----------------------------
    public java.awt.geom.Rectangle2D.Double getBoundsAsTarget() {
        // Starts from getBounds and widens it only for a MonoSpeciesShape. A complex shape returns
        // the plain bounds.
        java.awt.geom.Rectangle2D.Double bounds = getBounds();

        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();
        if (shape instanceof MonoSpeciesShape) {
            // widen the bounds by half the line width plus a margin
            int linewidth = 2+(int)((MonoSpeciesShape)shape).getLineWidth();
            // Uses integer division. A line width of 1.0 gives (2+1)/2 = 1, so each side grows by
            // 1 and width and height grow by 2. A width of 2.5 is truncated to 2 first, giving
            // (2+2)/2 = 2.
            linewidth /= 2;
            bounds.x -= linewidth;
            bounds.y -= linewidth;
            bounds.width += 2*linewidth;
            bounds.height += 2*linewidth;
        }
        return bounds;
    }

    //----------------------------
    public boolean isMonoProtein() {
        // This reads the model species' annotation, not this alias's shape. A null species gives
        // false, a complex property gives false, and a null annotation gives false.
        if (originalSpecies == null) {
            if (Preference.isDebug)
                System.out.println("DEBUG: Original species is null in "+this);
            return false;
        }

        // The annotation is fetched from the species on every call. The shape's property, which
        // the readers build with deepClone, is not consulted here.
        SpeciesAnnotation annotation = (SpeciesAnnotation)
        LibSBMLUtil.getAnnotation(originalSpecies, null);
        if (annotation == null) {
            return false;
        }

        SpeciesProperty property = annotation.getSpeciesProperty();
        if (property instanceof MonoSpeciesProperty) {
            // The type is compared with exact, case-sensitive equals, so only the string PROTEIN
            // matches.
            return ((MonoSpeciesProperty)property).getType().equals("PROTEIN");
        }

        return false;
    }

    //----------------------------
    public Vector getInnerProteinRefs() throws Exception {
        // Returns a Vector, never null. It is empty for other types, other shape classes or a
        // complex without proteins. A mono shape yields at most one protein. A complex yields each
        // distinct protein of its inner aliases once, in order of first appearance, using
        // Vector.contains, which compares with equals.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();
        Vector rtn = new Vector();

        if (shape instanceof MonoSpeciesShape) {
            // The cast requires a MonoSpeciesShape to hold a MonoSpeciesProperty. The same holds
            // for every mono branch of the get and replace methods below.
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("PROTEIN")) {
                Protein p = null;
                p = property.getProtein();
                // A PROTEIN-typed property must carry its Protein. A missing one stops the whole
                // call with an exception naming this alias, instead of being skipped.
                if (p == null) {
                    throw new Exception(
                    "addProteinReferer(), property.getProtein()==null"
                    +" at alias="+getName());
                }
                rtn.add(p);
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                // Each inner alias must have a SpeciesShape whose property is a
                // MonoSpeciesProperty, otherwise the cast throws ClassCastException.
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("PROTEIN")) {
                    Protein p = null;
                    p = monoproperty.getProtein();
                    if (p == null) {
                        throw new Exception(
                        "addProteinReferer(), property.getProtein()==null"
                        +" at alias="+getName());
                    }
                    // Example: inner aliases A with protein P, B with protein P and C with a gene
                    // give the list [P].
                    if (!rtn.contains(p)) {
                        rtn.add(p);
                    }
                }
            }
            return rtn;
        }
        return rtn;
    }
    //----------------------------
    public void replaceInnerProteinRef(Protein prev, Protein  protein)
    throws Exception {
        // For a mono shape, the current protein must be prev itself, compared by reference, or the
        // call throws without changing anything. For a complex shape, every inner alias holding
        // prev is switched, and the rest are left alone without error. A mono shape whose type is
        // not PROTEIN is not changed, though resetShape still runs.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();

        if (shape instanceof MonoSpeciesShape) {
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("PROTEIN")) {
                Protein p = null;
                p = property.getProtein();
                if (p == null) {
                    throw new Exception(
                    "replaceInnerProteinRef(), property.getProtein()==null"
                    +" at alias="+getName());
                }
                else if (p != prev) {
                    throw new Exception(
                    "replaceInnerProteinRef(), protein ref is different"
                    +" at alias="+getName());
                }
                property.setProtein(protein);
                property.resetModificationsSize();
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("PROTEIN")) {
                    Protein p = null;
                    p = monoproperty.getProtein();
                    if (p == null) {
                        throw new Exception(
                        "replaceInnerProteinRef(), property.getProtein()==null"
                        +" at alias="+getName());
                    }
                    // Inner aliases are matched by reference, so a protein that equals prev but is
                    // a different object is not replaced.
                    if (p == prev) {
                        monoproperty.setProtein(protein);
                        monoproperty.resetModificationsSize();
                    }
                }
            }

        }
        // resetShape runs on every path that finishes normally, including one where nothing
        // matched prev.
        shape.resetShape();
    }

    //----------------------------
    public boolean isMonoGene() {
        // Same checks as isMonoProtein; true only for a mono property of type GENE. A null
        // species, a null annotation or a complex property gives false.
        if (originalSpecies == null) {
            if (Preference.isDebug)
                System.out.println("DEBUG: Original species is null in "+this);
            return false;
        }

        SpeciesAnnotation annotation = (SpeciesAnnotation)
        LibSBMLUtil.getAnnotation(originalSpecies, null);

        if (annotation == null) {
            return false;
        }
        SpeciesProperty property = annotation.getSpeciesProperty();
        if (property instanceof MonoSpeciesProperty) {
            return ((MonoSpeciesProperty)property).getType().equals("GENE");
        }

        return false;
    }

    //----------------------------
    public Vector getInnerGeneRefs() throws Exception {
        // Mirrors getInnerProteinRefs for the GENE type. A mono shape gives zero or one gene, a
        // complex gives its distinct genes in first-seen order, and a GENE property lacking its
        // Gene throws.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();
        Vector rtn = new Vector();

        if (shape instanceof MonoSpeciesShape) {
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("GENE")) {
                Gene g = null;
                g = property.getGene();
                // As for proteins, a GENE-typed property without its Gene aborts the whole list
                // with an exception instead of leaving that alias out.
                if (g == null) {
                    throw new Exception(
                    "addGeneReferer(), property.getGene()==null"
                    +" at alias="+getName());
                }
                rtn.add(g);
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("GENE")) {
                    Gene g = null;
                    g = monoproperty.getGene();
                    if (g == null) {
                        throw new Exception(
                        "addGeneReferer(), property.getGene()==null"
                        +" at alias="+getName());
                    }
                    if (!rtn.contains(g)) {
                        rtn.add(g);
                    }
                }
            }
            return rtn;
        }
        return rtn;
    }

    //----------------------------
    public void replaceInnerGeneRef(Gene prev, Gene  gene) throws Exception {
        // Same contract as replaceInnerProteinRef, for genes. A mono shape requires its current
        // gene to be prev by reference, and a complex swaps every match without error. After each
        // swap, the modification and transcription sizes are reset instead of the modification
        // size alone.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();

        if (shape instanceof MonoSpeciesShape) {
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("GENE")) {
                Gene g = null;
                g = property.getGene();
                if (g == null) {
                    throw new Exception(
                    "replaceInnerGeneRef(), property.getGene()==null"
                    +" at alias="+getName());
                }
                else if (g != prev) {
                    throw new Exception(
                    "replaceInnerGeneRef(), gene ref is different"
                    +" at alias="+getName());
                }
                // The swap happens only after both checks pass, so a failed call leaves the gene
                // as it was.
                property.setGene(gene);
                property.resetModificationsTranscriptionsSize();
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("GENE")) {
                    Gene g = null;
                    g = monoproperty.getGene();
                    if (g == null) {
                        throw new Exception(
                        "replaceInnerGeneRef(), property.getGene()==null"
                        +" at alias="+getName());
                    }
                    if (g == prev) {
                        monoproperty.setGene(gene);
                        monoproperty.resetModificationsTranscriptionsSize();
                    }
                }
            }

        }
        shape.resetShape();
    }

    //----------------------------
    public boolean isMonoRNA() {
        // Same checks as isMonoProtein, true only for a mono property of type RNA.
        if (originalSpecies == null) {
            if (Preference.isDebug)
                System.out.println("DEBUG: Original species is null in "+this);
            return false;
        }

        SpeciesAnnotation annotation = (SpeciesAnnotation)
        LibSBMLUtil.getAnnotation(originalSpecies, null);

        if (annotation == null) {
            return false;
        }
        SpeciesProperty property = annotation.getSpeciesProperty();
        if (property instanceof MonoSpeciesProperty) {
            return ((MonoSpeciesProperty)property).getType().equals("RNA");
        }

        return false;
    }

    //----------------------------
    public Vector getInnerRNARefs() throws Exception {
        // Mirrors getInnerProteinRefs for the RNA type, with duplicates removed through
        // Vector.contains, and a throw for an RNA property that has no RNA object.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();
        Vector rtn = new Vector();

        if (shape instanceof MonoSpeciesShape) {
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("RNA")) {
                RNA g = null;
                g = property.getRNA();
                if (g == null) {
                    throw new Exception(
                    "addRNAReferer(), property.getRNA()==null"
                    +" at alias="+getName());
                }
                rtn.add(g);
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("RNA")) {
                    RNA g = null;
                    g = monoproperty.getRNA();
                    if (g == null) {
                        throw new Exception(
                        "addRNAReferer(), property.getRNAe()==null"
                        +" at alias="+getName());
                    }
                    if (!rtn.contains(g)) {
                        rtn.add(g);
                    }
                }
            }
            return rtn;
        }
        return rtn;
    }

    //----------------------------
    public void replaceInnerRNARef(RNA prev, RNA  rna) throws Exception {
        // Same contract as replaceInnerGeneRef, for RNA. Mono requires the current RNA to be prev
        // by reference, complex swaps each match, and the modification and transcription sizes are
        // reset after each swap.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();

        if (shape instanceof MonoSpeciesShape) {
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("RNA")) {
                RNA g = null;
                g = property.getRNA();
                if (g == null) {
                    throw new Exception(
                    "replaceInnerRNARef(), property.getRNA()==null"
                    +" at alias="+getName());
                }
                else if (g != prev) {
                    throw new Exception(
                    "replaceInnerRNARef(), RNA ref is different"
                    +" at alias="+getName());
                }
                property.setRNA(rna);
                property.resetModificationsTranscriptionsSize();
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("RNA")) {
                    RNA g = null;
                    g = monoproperty.getRNA();
                    if (g == null) {
                        throw new Exception(
                        "replaceInnerRNARef(), property.getRNA()==null"
                        +" at alias="+getName());
                    }
                    if (g == prev) {
                        monoproperty.setRNA(rna);
                        monoproperty.resetModificationsTranscriptionsSize();
                    }
                }
            }

        }
        shape.resetShape();
    }

    //----------------------------
    public boolean isMonoAntiSenseRNA() {
        // Same checks as isMonoProtein, true only for a mono property of type ANTISENSE_RNA.
        if (originalSpecies == null) {
            if (Preference.isDebug)
                System.out.println("DEBUG: Original species is null in "+this);
            return false;
        }

        SpeciesAnnotation annotation = (SpeciesAnnotation)
        LibSBMLUtil.getAnnotation(originalSpecies, null);

        if (annotation == null) {
            return false;
        }
        SpeciesProperty property = annotation.getSpeciesProperty();
        if (property instanceof MonoSpeciesProperty) {
            return ((MonoSpeciesProperty)property).getType().equals("ANTISENSE_RNA");
        }

        return false;
    }

    //----------------------------
    public Vector getInnerAntiSenseRNARefs() throws Exception {
        // Mirrors getInnerProteinRefs for the ANTISENSE_RNA type. Mono gives zero or one object,
        // and a complex gives each distinct one once, in first-seen order.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();
        Vector rtn = new Vector();

        if (shape instanceof MonoSpeciesShape) {
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("ANTISENSE_RNA")) {
                AntiSenseRNA g = null;
                g = property.getAntiSenseRNA();
                if (g == null) {
                    throw new Exception(
                    "addAntiSenseRNAReferer(), property.getAntiSenseRNA()==null"
                    +" at alias="+getName());
                }
                rtn.add(g);
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("ANTISENSE_RNA")) {
                    AntiSenseRNA g = null;
                    g = monoproperty.getAntiSenseRNA();
                    if (g == null) {
                        throw new Exception(
                        "addAntiSenseRNAReferer(), property.getAntiSenseRNA()==null"
                        +" at alias="+getName());
                    }
                    if (!rtn.contains(g)) {
                        rtn.add(g);
                    }
                }
            }
            return rtn;
        }
        return rtn;
    }

    //----------------------------
    public void replaceInnerAntiSenseRNARef(AntiSenseRNA prev, AntiSenseRNA  asrna)
    throws Exception {
        // Same contract as replaceInnerGeneRef, for antisense RNA. Mono throws unless the current
        // object is prev by reference, complex swaps every match, and resetShape runs at the end.
        SpeciesShape shape = (SpeciesShape)super.getGFramedShape();

        if (shape instanceof MonoSpeciesShape) {
            MonoSpeciesProperty property =
            (MonoSpeciesProperty)shape.getProperty();
            if (property.getType().equals("ANTISENSE_RNA")) {
                AntiSenseRNA g = null;
                g = property.getAntiSenseRNA();
                if (g == null) {
                    throw new Exception(
                    "replaceInnerAntiSenseRNARef(), property.getAntiSenseRNA()==null"
                    +" at alias="+getName());
                }
                else if (g != prev) {
                    throw new Exception(
                    "replaceInnerAntiSenseRNARef(), AntiSenseRNA ref is different"
                    +" at alias="+getName());
                }
                property.setAntiSenseRNA(asrna);
                property.resetModificationsTranscriptionsSize();
            }
        }
        else if (shape instanceof ComplexSpeciesShape) {
            ComplexSpeciesProperty property =
            (ComplexSpeciesProperty)shape.getProperty();

            Vector aliases = property.getSpeciesAliases();
            for (int i=0; i<aliases.size(); i++) {
                ElementSpeciesAlias alias =
                (ElementSpeciesAlias)aliases.elementAt(i);
                MonoSpeciesProperty monoproperty =
                (MonoSpeciesProperty)
                ((SpeciesShape)alias.getGFramedShape()).getProperty();
                if (monoproperty.getType().equals("ANTISENSE_RNA")) {
                    AntiSenseRNA g = null;
                    g = monoproperty.getAntiSenseRNA();
                    if (g == null) {
                        throw new Exception(
                        "replaceInnerAntiSenseRNARef(), property.getAntiSenseRNA()==null"
                        +" at alias="+getName());
                    }
                    if (g == prev) {
                        monoproperty.setAntiSenseRNA(asrna);
                        monoproperty.resetModificationsTranscriptionsSize();
                    }
                }
            }

        }
        shape.resetShape();
    }

    //----------------------------
    public boolean isIncludedInComplex() {
        // container is the superclass field for the enclosing element. No container or a
        // compartment gives false; only a ComplexSpeciesAlias gives true.
        if (container == null) {
            return false;
        }
        else {
            return (container instanceof ComplexSpeciesAlias);
        }
    }

    //----------------------------
    public void readDOMTree(org.w3c.dom.Element element, Model model,
    ListOf listOfProteins, ListOf listOfGenes, ListOf listOfRNAs, ListOf listOfAntiSenseRNAs, Vector compartmentAliases) {

        // Builds this alias from a speciesAlias element whose bounds, singleLine and paint are
        // direct children. The species and annotation are resolved first, the shape and its
        // paintings are built next, bounds are applied once the shape exists, and only then is the
        // alias attached to its compartment and given its activity. A null element or an unknown
        // species id is only logged.
        if (element == null) {
            System.out.println("[ElementSpeciesAlias]readDOMTree(), node==null");
        }
        else {

            String id = element.getAttributeNS(null, "id");
            // The name is set before the species lookup, so even an alias whose species is not in
            // the model keeps its id.
            super.setName(id);

            //------------------------------------------------------------
            // set Species, SpeciesAnnotation
            Species s = null;                   // Species
            SpeciesAnnotation sExt = null;      // SpeciesAnnotation

            // set Species
            String speciesId = element.getAttributeNS(null, "species");
            SBase sbase = model.getSpecies(speciesId);
            if (sbase != null) {
                s = (Species)sbase;
                setOriginalSpecies(s);

                // set SpeciesAnnotation
                sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s, null);
                if (sExt != null) {
                    // Adds this alias to the annotation's references. The same is done below for
                    // each resolved protein, gene, RNA or antisense RNA, and for proteins of inner
                    // aliases.
                    sExt.addReference(this);
                }
                else {
                    System.out.println("[ElementSpeciesAlias]readDOMTree(), "
                    +"SpeciesAnnotation==null, speciesID="+speciesId);
                }

                NodeList childlist = element.getChildNodes();
                int childsize = childlist.getLength();
                // The SBModel comes from the last MainWindow instance's current model, so this
                // overload needs a window with a model open. The overload that takes an SBModel
                // argument does not depend on that.
                SBModel sbModel =
                    MainWindow.getLastInstance().getCurrentModel().getSBModel();

                //---------------------------------------------------
                // set Paintings
                // setPosition, setGFramedShapeをここでやっている
                if (sExt != null) {
                    // A property that is neither a MonoSpeciesProperty nor a
                    // ComplexSpeciesProperty gets no framed shape from this method.
                    SpeciesProperty property = sExt.getSpeciesProperty();

                    if (property instanceof MonoSpeciesProperty) {

                        MonoSpeciesProperty monoProperty =
                        (MonoSpeciesProperty)property;
                        String type = monoProperty.getType();

                        // set someContent
                        String someId = monoProperty.getReadingSomeId();
                        // A non-empty reading id is looked up in the SBModel according to the
                        // type, and the result is set on the property. The id is cleared
                        // afterwards even when the type matched none of the four branches, so a
                        // later read skips this lookup.
                        if (!someId.equals("")) {
                            if (type.equals("PROTEIN")) {
                                Protein p = sbModel.getProtein(someId);
                                monoProperty.setProtein(p);
                            }
                            else if (type.equals("GENE")) {
                                Gene g = sbModel.getGene(someId);
                                monoProperty.setGene(g);
                            }
                            else if (type.equals("RNA")) {
                                RNA r = sbModel.getRNA(someId);
                                monoProperty.setRNA(r);
                            }
                            else if (type.equals("ANTISENSE_RNA")) {
                                AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
                                monoProperty.setAntiSenseRNA(asr);
                            }
                            monoProperty.clearReadingSomeId();
                        }

                        // References are taken from whatever the property holds after resolution,
                        // so an object that was already set on the property before this read is
                        // registered as well.
                        Protein protein = monoProperty.getProtein();
                        if (protein != null) {
                            protein.addReference(this);
                        }

                        Gene gene = monoProperty.getGene();
                        if (gene != null) {
                            gene.addReference(this);
                        }

                        RNA rna = monoProperty.getRNA();
                        if (rna != null) {
                            rna.addReference(this);
                        }

                        AntiSenseRNA antisenserna = monoProperty.getAntiSenseRNA();
                        if (antisenserna != null) {
                            antisenserna.addReference(this);
                        }

                        // species nameがない場合にsetしておく
                        if (s.getName().equals("")) {
                            // Only an empty species name is filled in; a name that is already
                            // present is kept.
                            s.setName(monoProperty.createSpeciesName());
                        }

                        // set GFramedShape
                        MonoSpeciesProperty myProperty = (MonoSpeciesProperty)monoProperty.deepClone();
                        // The shape is given the result of deepClone rather than the annotation's
                        // property object itself.
                        MonoSpeciesShape mono = new MonoSpeciesShape();

                        mono.setProperty(myProperty);
                        super.setGFramedShape(mono);

                        // set Paintings
                        String code = myProperty.getType();
                        // The painting code starts as the property type and is overridden by each
                        // non-null object in turn, so the last non-null one wins. For example,
                        // with both a protein and a gene set, the gene's type is used.
                        if (protein != null) {
                            code = protein.getType();
                        }
                        if (gene != null) {
                            code = gene.getType();
                        }
                        if (rna != null) {
                            code = rna.getType();
                        }
                        if (antisenserna != null) {
                            code = antisenserna.getType();
                        }
                        mono.buildPaintingsForType(code);
                        // changeView brings the new shape into the alias's currentView before any
                        // line or paint setting below is applied to it.
                        mono.changeView(new Integer(currentView));

                        // set size
                        String briefType = SBFactory.getBriefViewType(code);
                        // The default size is keyed by the brief view type in
                        // Preference.defaultSpeciesSize, and the brief symbol's own default is the
                        // fallback. It is stored for the brief view only; a bounds element later overrides
                        // the current frame.
                        Dimension d =(Dimension)Preference.defaultSpeciesSize.get(briefType);
                        if (d == null) {
                            SpeciesSymbol brief = (SpeciesSymbol)SBFactory.createSymbol(briefType);
                            d = brief.defaultSize();
                        }
                        super.setFrameSize(BRIEF_VIEW, d.width, d.height);

                        // The bounds, singleLine and paint children are applied in document order,
                        // so a repeated child overrides the earlier one. A bad bounds value is
                        // logged and skipped, but a bad singleLine width or paint color throws
                        // NumberFormatException out of this method.
                        for (int i=0; i<childsize; i++) {
                            org.w3c.dom.Node node = childlist.item(i);
                            // 自分自身の子要素
                            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
                                if (node.getLocalName().equals("bounds")) {
                                    org.w3c.dom.Element belem = (org.w3c.dom.Element)node;
                                    String str_x = belem.getAttributeNS(null, "x");
                                    String str_y = belem.getAttributeNS(null, "y");
                                    String str_w = belem.getAttributeNS(null, "w");
                                    String str_h = belem.getAttributeNS(null, "h");
                                    try {
                                        double x = Double.parseDouble(str_x);
                                        double y = Double.parseDouble(str_y);
                                        double w = Double.parseDouble(str_w);
                                        double h = Double.parseDouble(str_h);
                                        setFramePosition(x, y);
                                        setFrameSize(w, h);
                                        this.update();
                                    }
                                    catch (Exception e) {
                                        System.out.println("[ElementSpeciesAlias]readDOMTree(), "
                                        +"bounds cannot set, speciesID="+speciesId);
                                    }
                                }
                                else if (node.getLocalName().equals("singleLine")) {
                                    org.w3c.dom.Element selem = (org.w3c.dom.Element)node;
                                    String str_width = selem.getAttributeNS(null, "width");
                                    double width = Double.parseDouble(str_width);
                                    mono.setLineWidth(width);
                                }
                                else if (node.getLocalName().equals("paint")) {
                                    org.w3c.dom.Element pelem = (org.w3c.dom.Element)node;
                                    String str_color = pelem.getAttributeNS(null, "color");
                                    String str_scheme = pelem.getAttributeNS(null, "scheme");
                                    // The color is parsed as a long because eight-digit hex ARGB
                                    // with the top bit set, such as ffccffcc, exceeds the int
                                    // range. The cast keeps the low 32 bits, and Color's
                                    // hasalpha=true reads the top byte as alpha. As a result, the
                                    // value written by Integer.toHexString(getRGB()) comes back as
                                    // the same ARGB.
                                    long l = Long.parseLong(str_color, 16);
                                    mono.setColor(new java.awt.Color((int)l, true));
                                    mono.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
                                }
                            }
                        }
                    }

                    // A complex property is turned into two sets of aliases. First, one inner
                    // ElementSpeciesAlias is built per reading entry and stored in the property.
                    // Then a duplicate of each inner alias is added to a new ComplexSpeciesShape.
                    if (property instanceof ComplexSpeciesProperty) {

                        ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)property;
                        Vector entries = complexProperty.getReadingEntries();
                        if (entries != null) {
                            for (int i=0; i<entries.size(); i++) {
                                // Each entry is an Object array whose first slot holds the inner
                                // id and whose third slot holds that inner species'
                                // MonoSpeciesProperty.
                                Object[] entry = (Object[])entries.elementAt(i);
                                String innerId = (String)entry[0];
                                MonoSpeciesProperty monoProperty =
                                (MonoSpeciesProperty)entry[2];
                                String type = monoProperty.getType();

                                String someId = monoProperty.getReadingSomeId();
                                if (!someId.equals("")) {

                                    if (type.equals("PROTEIN")) {
                                        Protein p = sbModel.getProtein(someId);
                                        monoProperty.setProtein(p);
                                    }
                                    else if (type.equals("GENE")) {
                                        Gene g = sbModel.getGene(someId);
                                        monoProperty.setGene(g);
                                    }
                                    else if (type.equals("RNA")) {
                                        RNA r = sbModel.getRNA(someId);
                                        monoProperty.setRNA(r);
                                    }
                                    else if (type.equals("ANTISENSE_RNA")) {
                                        AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
                                        monoProperty.setAntiSenseRNA(asr);
                                    }
                                    monoProperty.clearReadingSomeId();
                                }

                                // The inner alias's shape holds the entry's property object
                                // itself, not a deepClone result, so the resolution done just
                                // above is visible through that shape.
                                ElementSpeciesAlias alias =
                                new ElementSpeciesAlias();

                                MonoSpeciesShape mono = new MonoSpeciesShape();
                                mono.setProperty(monoProperty);
                                alias.setGFramedShape(mono);

                                alias.setInnerId(innerId);
                                // for copy of a alias Species
                                Species original = new Species(model.getLevel(), model.getVersion());

                                // The annotation is created through SBMLControl.factory, keyed by
                                // the Species class name, and is then given the deepClone result
                                // of the entry's property.
                                originalSpeciesAnnotation =
                                    (SpeciesAnnotation)SBMLControl.factory.createAny(
                                                    original.getClass().getName(),
                                                    1002);

                                originalSpeciesAnnotation.setSpeciesProperty(
                                monoProperty.deepClone());
                                original.setId("unknown");
                                // The inner alias's Species is a new object at the model's level
                                // and version. It is not looked up in the model, and its id is set
                                // to unknown.
                                alias.setOriginalSpecies(original);

                                complexProperty.addSpeciesAlias(alias);

                            }

                            // The entries are cleared once every one has become an inner alias,
                            // just as the reading id is cleared in the mono branch.
                            complexProperty.clearReadingEntries();
                        }

                        // set Species name
                        if (s.getName().equals("")) {
                            s.setName(complexProperty.createSpeciesName());
                        }

                        // set GFramedShape
                        ComplexSpeciesShape complex = new ComplexSpeciesShape();

                        // The complex shape is installed on this alias before the inner aliases
                        // are added to it. Its frame is set only after the last add.
                        super.setGFramedShape(complex);
                        org.w3c.dom.Node listOfAliasesNode = null;
                        // Only the first listOfInnerAliases child is used. Without one, the
                        // duplicates keep the frames and paintings they start with.
                        for (int i=0; i<childsize; i++) {
                            org.w3c.dom.Node node = childlist.item(i);
                            // 自分自身の子要素
                            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")
                                && node.getLocalName().equals("listOfInnerAliases")) {
                                listOfAliasesNode = node;
                                break;
                            }
                        } // end of for (i)

                        org.w3c.dom.NodeList aliasNodes = null;
                        int aliasNodesSize = 0;
                        if (listOfAliasesNode != null) {
                            aliasNodes = listOfAliasesNode.getChildNodes();
                            aliasNodesSize = aliasNodes.getLength();
                        }
                        Rectangle2D.Double r = null;
                        Vector innerAliases =
                        complexProperty.getSpeciesAliases();
                        Vector referingProteins = new Vector();
                        // Iterates the property's inner aliases, which now include those just
                        // built from entries. A duplicate of each goes into the complex shape,
                        // while the originals stay in complexProperty.
                        for (int i=0; i<innerAliases.size(); i++) {

                            ElementSpeciesAlias innerAlias =
                            (ElementSpeciesAlias)innerAliases.elementAt(i);

                            // duplicate gives the complex shape its own alias, carrying over the
                            // inner id, activity and frame bounds. The painting and the innerAlias
                            // settings below are applied to this duplicate, not to the property's
                            // alias.
                            SpeciesAlias myInnerAlias = innerAlias.duplicate();
                            MonoSpeciesShape mono =
                            (MonoSpeciesShape)myInnerAlias.getGFramedShape();

                            MonoSpeciesProperty innerProperty =
                            (MonoSpeciesProperty)((SpeciesShape)innerAlias.getGFramedShape()).getProperty();

                            Protein protein = innerProperty.getProtein();
                            // A protein shared by several inner aliases is registered on this
                            // alias only once, tracked in referingProteins. Genes, RNAs and
                            // antisense RNAs of inner aliases are not registered here.
                            if (protein != null
                            && !referingProteins.contains(protein)) {
                                protein.addReference(this);
                                referingProteins.add(protein);
                            }

                            // set Paintings
                            String code = innerProperty.getType();
                            // For an inner alias, only a protein's type can override the property
                            // type as the painting code.
                            if (protein != null) {
                                code = protein.getType();
                            }
                            mono.buildPaintingsForType(code);
                            mono.changeView(new Integer(currentView));

                            // The innerAlias element whose heterodimerEntry equals the duplicate's
                            // inner id is used, and the scan stops at the first match. Its
                            // activity, bounds, singleLine and paint children then set up the
                            // duplicate under the same parse rules as the outer alias's children.
                            if (listOfAliasesNode != null) {
                                String tempInnerId = myInnerAlias.getInnerId();
                                org.w3c.dom.Node innerAiasNode = null;
                                for (int j=0; j<aliasNodesSize; j++) {
                                    org.w3c.dom.Node node = aliasNodes.item(j);
                                    // 自分自身の子要素
                                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")
                                        && node.getLocalName().equals("innerAlias")) {

                                        String tempId =
                                            ((org.w3c.dom.Element)node).getAttributeNS(null, "heterodimerEntry");
                                        if (tempId.equals(tempInnerId)) {
                                            innerAiasNode = node;
                                            break;
                                        }
                                    }
                                } // end of for (j) in innerAliases

                                org.w3c.dom.NodeList childOfAlias = innerAiasNode.getChildNodes();
                                int childOfAliasSize = childOfAlias.getLength();
                                for (int k=0; k<childOfAliasSize; k++) {
                                    org.w3c.dom.Node node = childOfAlias.item(k);
                                    // 自分自身の子要素
                                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
                                        if (node.getLocalName().equals("activity")) {
                                            // Activity is the text of the element's first child
                                            // node. Only the exact string active gives true; any
                                            // other text gives inactive.
                                            String str = node.getFirstChild().getNodeValue();
                                            myInnerAlias.setActive(str.equals("active"));
                                        }
                                        else if (node.getLocalName().equals("bounds")) {
                                            org.w3c.dom.Element belem = (org.w3c.dom.Element)node;
                                            String str_x = belem.getAttributeNS(null, "x");
                                            String str_y = belem.getAttributeNS(null, "y");
                                            String str_w = belem.getAttributeNS(null, "w");
                                            String str_h = belem.getAttributeNS(null, "h");
                                            try {
                                                double x = Double.parseDouble(str_x);
                                                double y = Double.parseDouble(str_y);
                                                double w = Double.parseDouble(str_w);
                                                double h = Double.parseDouble(str_h);
                                                myInnerAlias.setFramePosition(x, y);
                                                myInnerAlias.setFrameSize(w, h);
                                                myInnerAlias.update();
                                            }
                                            catch (Exception e) {
                                                System.out.println("[ElementSpeciesAlias]readDOMTree(), "
                                                +"bounds cannot set, innerID="+tempInnerId);
                                            }
                                        }
                                        else if (node.getLocalName().equals("singleLine")) {
                                            org.w3c.dom.Element selem = (org.w3c.dom.Element)node;
                                            String str_width = selem.getAttributeNS(null, "width");
                                            double width = Double.parseDouble(str_width);
                                            mono.setLineWidth(width);
                                        }
                                        else if (node.getLocalName().equals("paint")) {
                                            org.w3c.dom.Element pelem = (org.w3c.dom.Element)node;
                                            String str_color = pelem.getAttributeNS(null, "color");
                                            String str_scheme = pelem.getAttributeNS(null, "scheme");
                                            long l = Long.parseLong(str_color, 16);
                                            mono.setColor(new java.awt.Color((int)l, true));
                                            mono.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
                                        }
                                    }
                                } // end of for (k) in listOfAliases
                            }

                            // complex.add places the duplicate and returns a rectangle. Each
                            // iteration overwrites r, so only the rectangle from the last add
                            // sizes this alias below.
                            r = complex.add(myInnerAlias);

                        } // end of for (i)

                        // With no inner aliases, r stays null and this alias's frame is left
                        // unchanged.
                        if (r != null) {
                            this.setFramePosition(r.x, r.y);
                            this.setFrameSize(r.width, r.height);
                            this.update();
                        }
                    }
                }

                // set compartmentAlias
                String caId = element.getAttributeNS(null, "compartmentAlias");
                // The compartment alias is found by comparing names in list order, and the first
                // match wins. setContainerTarget then makes it this alias's container. An id with
                // no match is only logged, and the container is left as it was.
                if (!caId.equals("")) {
                    GElement matched = null;
                    for (int i=0; i<compartmentAliases.size(); i++) {
                        GElement ca = (GElement)compartmentAliases.elementAt(i);
                        if (ca.getName().equals(caId)) {
                            matched = ca;
                            break;
                        }
                    }
                    if (matched != null) {
                        GStructure.setContainerTarget(
                        (GContainer)matched, this);
                    }
                    else {
                        Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null"
                        +", compartmentAliasID="+caId);
                    }
                }

                org.w3c.dom.Node activityNode = null;
                // Unlike the shape children above, only the first activity child is used, and the
                // scan stops there.
                for (int i=0; i<childsize; i++) {
                    org.w3c.dom.Node node = childlist.item(i);
                    // 自分自身の子要素
                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")
                        && node.getLocalName().equals("activity")) {
                        activityNode = node;
                        break;
                    }
                } // end of for (i)
                // set active, inactive
                if (activityNode != null) {
                    String str = activityNode.getFirstChild().getNodeValue();
                    setActive(str.equals("active"));
                }
            }
            else {
                // When the species id is not in the model, only the name set at the top remains,
                // with no species, shape, container or activity.
                System.out.println("[ElementSpeciesAlias]readDOMTree(), species==null, speciesID="+speciesId);
            }
        }
    }

    //----------------------------
    public void readDOMTree(SBModel sbModel, org.w3c.dom.Element element, Model model,
    ListOf listOfProteins, ListOf listOfGenes, ListOf listOfRNAs, ListOf listOfAntiSenseRNAs, Vector compartmentAliases) {

        // Follows the same reading steps as the overload above, with these differences: the
        // SBModel comes from the argument instead of MainWindow, the annotation lookup also
        // receives it, and each inner alias built from a complex entry keeps its own
        // SpeciesAnnotation.
        if (element == null) {
            System.out.println("[ElementSpeciesAlias]readDOMTree(), node==null");
        }
        else {

            String id = element.getAttributeNS(null, "id");
            super.setName(id);

            //------------------------------------------------------------
            // set Species, SpeciesAnnotation
            Species s = null;                   // Species
            SpeciesAnnotation sExt = null;      // SpeciesAnnotation

            // set Species
            String speciesId = element.getAttributeNS(null, "species");
            // The Species is still found in the libSBML Model by id. The sbModel argument is used
            // only for the annotation and for resolving reading ids.
            SBase sbase = model.getSpecies(speciesId);
            if (sbase != null) {
                s = (Species)sbase;
                setOriginalSpecies(s);

                // set SpeciesAnnotation
                sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sbModel, s, null);
                if (sExt != null) {
                    sExt.addReference(this);
                }
                else {
                    System.out.println("[ElementSpeciesAlias]readDOMTree(), "
                    +"SpeciesAnnotation==null, speciesID="+speciesId);
                }

                NodeList childlist = element.getChildNodes();
                int childsize = childlist.getLength();

                //---------------------------------------------------
                // set Paintings
                // setPosition, setGFramedShapeをここでやっている
                if (sExt != null) {
                    SpeciesProperty property = sExt.getSpeciesProperty();

                    if (property instanceof MonoSpeciesProperty) {

                        MonoSpeciesProperty monoProperty =
                        (MonoSpeciesProperty)property;
                        String type = monoProperty.getType();

                        // set someContent
                        String someId = monoProperty.getReadingSomeId();
                        if (!someId.equals("")) {
                            if (type.equals("PROTEIN")) {
                                Protein p = sbModel.getProtein(someId);
                                monoProperty.setProtein(p);
                            }
                            else if (type.equals("GENE")) {
                                Gene g = sbModel.getGene(someId);
                                monoProperty.setGene(g);
                            }
                            else if (type.equals("RNA")) {
                                RNA r = sbModel.getRNA(someId);
                                monoProperty.setRNA(r);
                            }
                            else if (type.equals("ANTISENSE_RNA")) {
                                AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
                                monoProperty.setAntiSenseRNA(asr);
                            }
                            monoProperty.clearReadingSomeId();
                        }

                        Protein protein = monoProperty.getProtein();
                        if (protein != null) {
                            protein.addReference(this);
                        }

                        Gene gene = monoProperty.getGene();
                        if (gene != null) {
                            gene.addReference(this);
                        }

                        RNA rna = monoProperty.getRNA();
                        if (rna != null) {
                            rna.addReference(this);
                        }

                        AntiSenseRNA antisenserna = monoProperty.getAntiSenseRNA();
                        if (antisenserna != null) {
                            antisenserna.addReference(this);
                        }

                        // species nameがない場合にsetしておく
                        if (s.getName().equals("")) {
                            s.setName(monoProperty.createSpeciesName());
                        }

                        // set GFramedShape
                        MonoSpeciesProperty myProperty = (MonoSpeciesProperty)monoProperty.deepClone();
                        MonoSpeciesShape mono = new MonoSpeciesShape();

                        mono.setProperty(myProperty);
                        super.setGFramedShape(mono);

                        // set Paintings
                        String code = myProperty.getType();
                        if (protein != null) {
                            code = protein.getType();
                        }
                        if (gene != null) {
                            code = gene.getType();
                        }
                        if (rna != null) {
                            code = rna.getType();
                        }
                        if (antisenserna != null) {
                            code = antisenserna.getType();
                        }
                        mono.buildPaintingsForType(code);
                        mono.changeView(new Integer(currentView));

                        // set size
                        String briefType = SBFactory.getBriefViewType(code);
                        Dimension d =(Dimension)Preference.defaultSpeciesSize.get(briefType);
                        if (d == null) {
                            SpeciesSymbol brief = (SpeciesSymbol)SBFactory.createSymbol(briefType);
                            d = brief.defaultSize();
                        }
                        super.setFrameSize(BRIEF_VIEW, d.width, d.height);

                        // set position, size
                        for (int i=0; i<childsize; i++) {
                            org.w3c.dom.Node node = childlist.item(i);
                            // 自分自身の子要素
                            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
                                if (node.getLocalName().equals("bounds")) {
                                    org.w3c.dom.Element belem = (org.w3c.dom.Element)node;
                                    String str_x = belem.getAttributeNS(null, "x");
                                    String str_y = belem.getAttributeNS(null, "y");
                                    String str_w = belem.getAttributeNS(null, "w");
                                    String str_h = belem.getAttributeNS(null, "h");
                                    try {
                                        double x = Double.parseDouble(str_x);
                                        double y = Double.parseDouble(str_y);
                                        double w = Double.parseDouble(str_w);
                                        double h = Double.parseDouble(str_h);
                                        setFramePosition(x, y);
                                        setFrameSize(w, h);
                                        this.update();
                                    }
                                    catch (Exception e) {
                                        System.out.println("[ElementSpeciesAlias]readDOMTree(), "
                                        +"bounds cannot set, speciesID="+speciesId);
                                    }
                                }
                                else if (node.getLocalName().equals("singleLine")) {
                                    org.w3c.dom.Element selem = (org.w3c.dom.Element)node;
                                    String str_width = selem.getAttributeNS(null, "width");
                                    double width = Double.parseDouble(str_width);
                                    mono.setLineWidth(width);
                                }
                                else if (node.getLocalName().equals("paint")) {
                                    org.w3c.dom.Element pelem = (org.w3c.dom.Element)node;
                                    String str_color = pelem.getAttributeNS(null, "color");
                                    String str_scheme = pelem.getAttributeNS(null, "scheme");
                                    long l = Long.parseLong(str_color, 16);
                                    mono.setColor(new java.awt.Color((int)l, true));
                                    mono.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
                                }
                            }
                        }
                    }

                    if (property instanceof ComplexSpeciesProperty) {

                        ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty)property;
                        Vector entries = complexProperty.getReadingEntries();
                        if (entries != null) {
                            for (int i=0; i<entries.size(); i++) {
                                Object[] entry = (Object[])entries.elementAt(i);
                                String innerId = (String)entry[0];
                                MonoSpeciesProperty monoProperty =
                                (MonoSpeciesProperty)entry[2];
                                String type = monoProperty.getType();

                                String someId = monoProperty.getReadingSomeId();
                                if (!someId.equals("")) {

                                    if (type.equals("PROTEIN")) {
                                        Protein p = sbModel.getProtein(someId);
                                        monoProperty.setProtein(p);
                                    }
                                    else if (type.equals("GENE")) {
                                        Gene g = sbModel.getGene(someId);
                                        monoProperty.setGene(g);
                                    }
                                    else if (type.equals("RNA")) {
                                        RNA r = sbModel.getRNA(someId);
                                        monoProperty.setRNA(r);
                                    }
                                    else if (type.equals("ANTISENSE_RNA")) {
                                        AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
                                        monoProperty.setAntiSenseRNA(asr);
                                    }
                                    monoProperty.clearReadingSomeId();
                                }
                                ElementSpeciesAlias alias =
                                new ElementSpeciesAlias();

                                MonoSpeciesShape mono = new MonoSpeciesShape();
                                mono.setProperty(monoProperty);
                                alias.setGFramedShape(mono);

                                alias.setInnerId(innerId);
                                // for copy of a alias Species
                                Species original = new Species(model.getLevel(), model.getVersion());

                                originalSpeciesAnnotation =
                                    (SpeciesAnnotation)SBMLControl.factory.createAny(
                                                    original.getClass().getName(),
                                                    1002);

                                originalSpeciesAnnotation.setSpeciesProperty(
                                monoProperty.deepClone());

                                // Unlike the other overload, the annotation is also stored on the
                                // inner alias, where that alias's getOriginSpeciesAnnotation
                                // returns it. This alias's own field is overwritten on each entry
                                // as well.
                                alias.originalSpeciesAnnotation = originalSpeciesAnnotation;

                                original.setId("unknown");
                                alias.setOriginalSpecies(original);

                                complexProperty.addSpeciesAlias(alias);

                            }

                            complexProperty.clearReadingEntries();
                        }

                        // set Species name
                        if (s.getName().equals("")) {
                            s.setName(complexProperty.createSpeciesName());
                        }

                        // set GFramedShape
                        ComplexSpeciesShape complex = new ComplexSpeciesShape();

                        super.setGFramedShape(complex);
                        org.w3c.dom.Node listOfAliasesNode = null;
                        for (int i=0; i<childsize; i++) {
                            org.w3c.dom.Node node = childlist.item(i);
                            // 自分自身の子要素
                            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")
                                && node.getLocalName().equals("listOfInnerAliases")) {
                                listOfAliasesNode = node;
                                break;
                            }
                        } // end of for (i)

                        org.w3c.dom.NodeList aliasNodes = null;
                        int aliasNodesSize = 0;
                        if (listOfAliasesNode != null) {
                            aliasNodes = listOfAliasesNode.getChildNodes();
                            aliasNodesSize = aliasNodes.getLength();
                        }
                        Rectangle2D.Double r = null;
                        Vector innerAliases =
                        complexProperty.getSpeciesAliases();
                        Vector referingProteins = new Vector();
                        for (int i=0; i<innerAliases.size(); i++) {

                            ElementSpeciesAlias innerAlias =
                            (ElementSpeciesAlias)innerAliases.elementAt(i);

                            // As in the other overload, the complex shape receives duplicates
                            // while complexProperty keeps the aliases built from the entries.
                            SpeciesAlias myInnerAlias = innerAlias.duplicate();
                            MonoSpeciesShape mono =
                            (MonoSpeciesShape)myInnerAlias.getGFramedShape();

                            MonoSpeciesProperty innerProperty =
                            (MonoSpeciesProperty)((SpeciesShape)innerAlias.getGFramedShape()).getProperty();

                            Protein protein = innerProperty.getProtein();
                            if (protein != null
                            && !referingProteins.contains(protein)) {
                                protein.addReference(this);
                                referingProteins.add(protein);
                            }

                            // set Paintings
                            String code = innerProperty.getType();
                            if (protein != null) {
                                code = protein.getType();
                            }
                            mono.buildPaintingsForType(code);
                            mono.changeView(new Integer(currentView));

                            if (listOfAliasesNode != null) {
                                String tempInnerId = myInnerAlias.getInnerId();
                                org.w3c.dom.Node innerAiasNode = null;
                                for (int j=0; j<aliasNodesSize; j++) {
                                    org.w3c.dom.Node node = aliasNodes.item(j);
                                    // 自分自身の子要素
                                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")
                                        && node.getLocalName().equals("innerAlias")) {

                                        String tempId =
                                            ((org.w3c.dom.Element)node).getAttributeNS(null, "heterodimerEntry");
                                        if (tempId.equals(tempInnerId)) {
                                            innerAiasNode = node;
                                            break;
                                        }
                                    }
                                } // end of for (j) in innerAliases

                                org.w3c.dom.NodeList childOfAlias = innerAiasNode.getChildNodes();
                                int childOfAliasSize = childOfAlias.getLength();
                                for (int k=0; k<childOfAliasSize; k++) {
                                    org.w3c.dom.Node node = childOfAlias.item(k);
                                    // 自分自身の子要素
                                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
                                        if (node.getLocalName().equals("activity")) {
                                            String str = node.getFirstChild().getNodeValue();
                                            myInnerAlias.setActive(str.equals("active"));
                                        }
                                        else if (node.getLocalName().equals("bounds")) {
                                            org.w3c.dom.Element belem = (org.w3c.dom.Element)node;
                                            String str_x = belem.getAttributeNS(null, "x");
                                            String str_y = belem.getAttributeNS(null, "y");
                                            String str_w = belem.getAttributeNS(null, "w");
                                            String str_h = belem.getAttributeNS(null, "h");
                                            try {
                                                double x = Double.parseDouble(str_x);
                                                double y = Double.parseDouble(str_y);
                                                double w = Double.parseDouble(str_w);
                                                double h = Double.parseDouble(str_h);
                                                myInnerAlias.setFramePosition(x, y);
                                                myInnerAlias.setFrameSize(w, h);
                                                myInnerAlias.update();
                                            }
                                            catch (Exception e) {
                                                System.out.println("[ElementSpeciesAlias]readDOMTree(), "
                                                +"bounds cannot set, innerID="+tempInnerId);
                                            }
                                        }
                                        else if (node.getLocalName().equals("singleLine")) {
                                            org.w3c.dom.Element selem = (org.w3c.dom.Element)node;
                                            String str_width = selem.getAttributeNS(null, "width");
                                            double width = Double.parseDouble(str_width);
                                            mono.setLineWidth(width);
                                        }
                                        else if (node.getLocalName().equals("paint")) {
                                            org.w3c.dom.Element pelem = (org.w3c.dom.Element)node;
                                            String str_color = pelem.getAttributeNS(null, "color");
                                            String str_scheme = pelem.getAttributeNS(null, "scheme");
                                            long l = Long.parseLong(str_color, 16);
                                            mono.setColor(new java.awt.Color((int)l, true));
                                            mono.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
                                        }
                                    }
                                } // end of for (k) in listOfAliases
                            }

                            r = complex.add(myInnerAlias);

                        } // end of for (i)

                        if (r != null) {
                            this.setFramePosition(r.x, r.y);
                            this.setFrameSize(r.width, r.height);
                            this.update();
                        }
                    }
                }

                // set compartmentAlias
                String caId = element.getAttributeNS(null, "compartmentAlias");
                if (!caId.equals("")) {
                    GElement matched = null;
                    for (int i=0; i<compartmentAliases.size(); i++) {
                        GElement ca = (GElement)compartmentAliases.elementAt(i);
                        if (ca.getName().equals(caId)) {
                            matched = ca;
                            break;
                        }
                    }
                    if (matched != null) {
                        GStructure.setContainerTarget(
                        (GContainer)matched, this);
                    }
                    else {
                        Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null"
                        +", compartmentAliasID="+caId);
                    }
                }

                org.w3c.dom.Node activityNode = null;
                for (int i=0; i<childsize; i++) {
                    org.w3c.dom.Node node = childlist.item(i);
                    // 自分自身の子要素
                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")
                        && node.getLocalName().equals("activity")) {
                        activityNode = node;
                        break;
                    }
                } // end of for (i)
                // set active, inactive
                if (activityNode != null) {
                    String str = activityNode.getFirstChild().getNodeValue();
                    setActive(str.equals("active"));
                }
            }
            else {
                System.out.println("[ElementSpeciesAlias]readDOMTree(), species==null, speciesID="+speciesId);
            }
        }
    }

 	//----------------------------
    public void readDOMTreeNew(org.w3c.dom.Element element, Model model,
        ListOf listOfProteins, ListOf listOfGenes, ListOf listOfRNAs, ListOf listOfAntiSenseRNAs,
        Vector compartmentAliases, Vector complexSpeciesAliases) {

        // Reads the per-view layout form. Bounds sit at the alias level, a view element names the
        // current view, and usualView and briefView elements hold innerPosition, boxSize,
        // singleLine and paint for each view. Only a mono property gets a shape here. Then the
        // view is switched, the bounds are applied, the alias is attached to a compartment or
        // complex alias, and its activity is set.
        if (element == null) {
            System.out.println("[ElementSpeciesAlias]readDOMTreeNew(), node==null");
        }
        else {

            String id = element.getAttributeNS(null, "id");
            super.setName(id);

            //------------------------------------------------------------
            // set Species, SpeciesAnnotation
            Species s = null;                   // Species
            SpeciesAnnotation sExt = null;      // SpeciesAnnotation

            // set Species
            String speciesId = element.getAttributeNS(null, "species");
            SBase sbase = model.getSpecies(speciesId);
            if (sbase != null) {
                s = (Species)sbase;
                setOriginalSpecies(s);

                // set SpeciesAnnotation
                sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s, null);
                if (sExt != null) {
                    sExt.addReference(this);
                }
                else {
                    System.out.println("[ElementSpeciesAlias]readDOMTreeNew(), "
                    +"SpeciesAnnotation==null, speciesID="+speciesId);
                }

                NodeList childlist = element.getChildNodes();
                int childsize = childlist.getLength();

                org.w3c.dom.Node activityNode = null;
                org.w3c.dom.Node boundsNode = null;
                org.w3c.dom.Node viewNode = null;
                org.w3c.dom.Node briefViewNode = null;
                org.w3c.dom.Node usualViewNode = null;

                // Unlike readDOMTree, this scan does not stop early, so for each element name the
                // last matching child is the one kept.
                for (int i=0; i<childsize; i++) {
                    org.w3c.dom.Node node = childlist.item(i);
                    // 自分自身の子要素
                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
                        String localName = node.getLocalName();
                        if (localName.equals("activity")) {
                            activityNode = node;
                        }
                        else if (localName.equals("bounds")) {
                            boundsNode = node;
                        }
                        else if (localName.equals("view")) {
                            viewNode = node;
                        }
                        else if (localName.equals("briefView")) {
                            briefViewNode = node;
                        }
                        else if (localName.equals("usualView")) {
                            usualViewNode = node;
                        }
                    }
                } // end of for (i)

                //---------------------------------------------------
                // set Paintings
                // setPosition, setGFramedShapeをここでやっている
                SBModel sbModel =
                    MainWindow.getLastInstance().getCurrentModel().getSBModel();
                // Only a mono property builds a shape in this overload. With no annotation or a
                // different property, the view, bounds and activity steps below still run on an
                // alias whose shape was not set here.
                if (sExt != null) {
                    SpeciesProperty property = sExt.getSpeciesProperty();

                    if (property instanceof MonoSpeciesProperty) {

                        MonoSpeciesProperty monoProperty =
                        (MonoSpeciesProperty)property;
                        String type = monoProperty.getType();

                        // set someContent
                        String someId = monoProperty.getReadingSomeId();
                        if (!someId.equals("")) {
                            if (type.equals("PROTEIN")) {
                                Protein p = sbModel.getProtein(someId);
                                monoProperty.setProtein(p);
                            }
                            else if (type.equals("GENE")) {
                                Gene g = sbModel.getGene(someId);
                                monoProperty.setGene(g);
                            }
                            else if (type.equals("RNA")) {
                                RNA r = sbModel.getRNA(someId);
                                monoProperty.setRNA(r);
                            }
                            else if (type.equals("ANTISENSE_RNA")) {
                                AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
                                monoProperty.setAntiSenseRNA(asr);
                            }
                            monoProperty.clearReadingSomeId();
                        }

                        Protein protein = monoProperty.getProtein();
                        if (protein != null) {
                            protein.addReference(this);
                        }

                        Gene gene = monoProperty.getGene();
                        if (gene != null) {
                            gene.addReference(this);
                        }

                        RNA rna = monoProperty.getRNA();
                        if (rna != null) {
                            rna.addReference(this);
                        }

                        AntiSenseRNA antisenserna = monoProperty.getAntiSenseRNA();
                        if (antisenserna != null) {
                            antisenserna.addReference(this);
                        }

                        // species nameがない場合にsetしておく
                        if (s.getName().equals("")) {
                            s.setName(monoProperty.createSpeciesName());
                        }

                        // set GFramedShape
                        MonoSpeciesProperty usualProperty = (MonoSpeciesProperty)monoProperty.deepClone();

                        MonoSpeciesShape usualShape = new MonoSpeciesShape();
                        usualShape.setProperty(usualProperty);

                        // The shape must be installed before buildViewByDOMTree runs, because that
                        // method reads it back through getGFramedShape.
                        super.setGFramedShape(usualShape);

                        // set Paintings
                        String code = usualProperty.getType();
                        if (protein != null) {
                            code = protein.getType();
                        }
                        if (gene != null) {
                            code = gene.getType();
                        }
                        if (rna != null) {
                            code = rna.getType();
                        }
                        if (antisenserna != null) {
                            code = antisenserna.getType();
                        }
                        // The usual shape's paintings are first built for the resolved type, for
                        // example a protein's own type. Each view element then overrides line and
                        // paint for its own view.
                        usualShape.buildPaintingsForType(code);
                        usualShape.changeView(new Integer(currentView));

                        // set size
                        String briefType = SBFactory.getBriefViewType(code);
                        Dimension d =(Dimension)Preference.defaultSpeciesSize.get(briefType);
                        if (d == null) {
                            SpeciesSymbol brief = (SpeciesSymbol)SBFactory.createSymbol(briefType);
                            d = brief.defaultSize();
                        }
                        // The default size is set for the brief view first, and the per-view boxSize
                        // elements below override it.
                        super.setFrameSize(BRIEF_VIEW, d.width, d.height);

                        // The usual and brief views are the ones writeDOMTree emits. Each child whose name
                        // matches getViewString(v)+"View" is applied to that view.
                        int[] views = {USUAL_VIEW, BRIEF_VIEW};
                        //============================================
                        // set paintings for each view
                        for (int i=0; i<childsize; i++) {
                            org.w3c.dom.Node node = childlist.item(i);
                            // 自分自身の子要素
                            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {

                                String localName = node.getLocalName();
                                // Example: a child named briefView equals
                                // getViewString(BRIEF_VIEW) plus View and is applied to BRIEF_VIEW
                                // only. Names that match neither view are ignored.
                                for (int j=0; j<views.length; j++) {
                                    if (localName.equals(getViewString(views[j])+"View")) {
                                        this.buildViewByDOMTree(node, views[j]);
                                    }
                                }
                            }
                        } // end of for (i)

                    } // if (property instanceof MonoSpeciesProperty)
                } // end of if(sExt != null)

                // set View state
                String viewString = ((org.w3c.dom.Element)viewNode).getAttributeNS(null, "state");
                // A view child is expected here, since viewNode is cast and read without a check.
                // getViewConstant turns its state attribute into a view constant, and changeView
                // switches the alias and its mono shape before the bounds below are applied.
                int view = getViewConstant(viewString);
                changeView(new java.lang.Integer(view));

                // set position at bounds of <speciesAlias>
                Rectangle2D.Double readBounds = readBoundsDOMTree((org.w3c.dom.Element)boundsNode);
                // readBoundsDOMTree returns null when a number does not parse, so the bounds child
                // is expected to hold four parseable values.
                this.setFramePosition(readBounds.x, readBounds.y);
                this.setFrameSize(readBounds.width, readBounds.height);
                this.update();

                // set compartmentAlias
                String caId = element.getAttributeNS(null, "compartmentAlias");
                if (!caId.equals("")) {
                    GElement matched = null;
                    for (int i=0; i<compartmentAliases.size(); i++) {
                        GElement ca = (GElement)compartmentAliases.elementAt(i);
                        if (ca.getName().equals(caId)) {
                            matched = ca;
                            break;
                        }
                    }
                    if (matched != null) {
                        GStructure.setContainerTarget(
                        (GContainer)matched, this);
                    }
                    else {
                        Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null"
                        +", compartmentAliasID="+caId);
                    }
                }

                // set complexSpeciesAlias
                String csaId = element.getAttributeNS(null, "complexSpeciesAlias");
                // A complexSpeciesAlias attribute makes the named complex alias the container,
                // matched by name among complexSpeciesAliases in the same way as compartments.
                // This step runs after the compartment step.
                if (!csaId.equals("")) {
                    GElement matched = null;
                    for (int i=0; i<complexSpeciesAliases.size(); i++) {
                        GElement csa = (GElement)complexSpeciesAliases.elementAt(i);
                        if (csa.getName().equals(csaId)) {
                            matched = csa;
                            break;
                        }
                    }
                    if (matched != null) {
                        GStructure.setContainerTarget(
                        (GContainer)matched, this);
                    }
                    else {
                        Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null"
                        +", compartmentAliasID="+caId);
                    }
                }

                // set active, inactive
                if (activityNode != null) {
                    String str = activityNode.getFirstChild().getNodeValue();
                    setActive(str.equals("active"));
                }
            }
            else {
                System.out.println("[ElementSpeciesAlias]readDOMTreeNew(), species==null, speciesID="+speciesId);
            }
        }
    }

    //----------------------------
    public void readDOMTreeNew(SBModel sbModel, org.w3c.dom.Element element,
        Model model, ListOf listOfProteins, ListOf listOfGenes, ListOf listOfRNAs, ListOf listOfAntiSenseRNAs,
        Vector compartmentAliases, Vector complexSpeciesAliases) {

        // Same per-view reading as the overload above, but it uses the SBModel argument. A species
        // whose annotation holds a complex property is read by readDOMTree instead, which handles
        // listOfInnerAliases.
        if (element == null) {
            System.out.println("[ElementSpeciesAlias]readDOMTreeNew(), node==null");
        }
        else {

            String id = element.getAttributeNS(null, "id");
            super.setName(id);

            //------------------------------------------------------------
            // set Species, SpeciesAnnotation
            Species s = null;                   // Species
            SpeciesAnnotation sExt = null;      // SpeciesAnnotation

            // set Species
            String speciesId = element.getAttributeNS(null, "species");
            SBase sbase = model.getSpecies(speciesId);
            if (sbase != null) {
                s = (Species)sbase;
                setOriginalSpecies(s);

                // set SpeciesAnnotation
                sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sbModel, s, null);
                // A heteromultimer is written in the form readDOMTree reads.
                if (sExt != null && sExt.getSpeciesProperty() instanceof ComplexSpeciesProperty) {
                    // The check sits before sExt.addReference, so the delegated readDOMTree adds
                    // this alias to the annotation's references once rather than twice.
                    readDOMTree(sbModel, element, model, listOfProteins, listOfGenes, listOfRNAs, listOfAntiSenseRNAs, compartmentAliases);
                    return;
                }
                if (sExt != null) {
                    sExt.addReference(this);
                }
                else {
                    System.out.println("[ElementSpeciesAlias]readDOMTreeNew(), "
                    +"SpeciesAnnotation==null, speciesID="+speciesId);
                }

                NodeList childlist = element.getChildNodes();
                int childsize = childlist.getLength();

                org.w3c.dom.Node activityNode = null;
                org.w3c.dom.Node boundsNode = null;
                org.w3c.dom.Node viewNode = null;
                org.w3c.dom.Node briefViewNode = null;
                org.w3c.dom.Node usualViewNode = null;

                for (int i=0; i<childsize; i++) {
                    org.w3c.dom.Node node = childlist.item(i);
                    // 自分自身の子要素
                    if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                        && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
                        String localName = node.getLocalName();
                        if (localName.equals("activity")) {
                            activityNode = node;
                        }
                        else if (localName.equals("bounds")) {
                            boundsNode = node;
                        }
                        else if (localName.equals("view")) {
                            viewNode = node;
                        }
                        else if (localName.equals("briefView")) {
                            briefViewNode = node;
                        }
                        else if (localName.equals("usualView")) {
                            usualViewNode = node;
                        }
                    }
                } // end of for (i)

                //---------------------------------------------------
                // set Paintings
                // setPosition, setGFramedShapeをここでやっている
                if (sExt != null) {
                    SpeciesProperty property = sExt.getSpeciesProperty();

                    if (property instanceof MonoSpeciesProperty) {

                        MonoSpeciesProperty monoProperty =
                        (MonoSpeciesProperty)property;
                        String type = monoProperty.getType();

                        // set someContent
                        String someId = monoProperty.getReadingSomeId();
                        if (!someId.equals("")) {
                            if (type.equals("PROTEIN")) {
                                Protein p = sbModel.getProtein(someId);
                                monoProperty.setProtein(p);
                            }
                            else if (type.equals("GENE")) {
                                Gene g = sbModel.getGene(someId);
                                monoProperty.setGene(g);
                            }
                            else if (type.equals("RNA")) {
                                RNA r = sbModel.getRNA(someId);
                                monoProperty.setRNA(r);
                            }
                            else if (type.equals("ANTISENSE_RNA")) {
                                AntiSenseRNA asr = sbModel.getAntiSenseRNA(someId);
                                monoProperty.setAntiSenseRNA(asr);
                            }
                            monoProperty.clearReadingSomeId();
                        }

                        Protein protein = monoProperty.getProtein();
                        if (protein != null) {
                            protein.addReference(this);
                        }

                        Gene gene = monoProperty.getGene();
                        if (gene != null) {
                            gene.addReference(this);
                        }

                        RNA rna = monoProperty.getRNA();
                        if (rna != null) {
                            rna.addReference(this);
                        }

                        AntiSenseRNA antisenserna = monoProperty.getAntiSenseRNA();
                        if (antisenserna != null) {
                            antisenserna.addReference(this);
                        }

                        // species nameがない場合にsetしておく
                        if (s.getName().equals("")) {
                            s.setName(monoProperty.createSpeciesName());
                        }

                        // set GFramedShape
                        MonoSpeciesProperty usualProperty = (MonoSpeciesProperty)monoProperty.deepClone();

                        MonoSpeciesShape usualShape = new MonoSpeciesShape();
                        usualShape.setProperty(usualProperty);

                        super.setGFramedShape(usualShape);

                        // set Paintings
                        String code = usualProperty.getType();
                        if (protein != null) {
                            code = protein.getType();
                        }
                        if (gene != null) {
                            code = gene.getType();
                        }
                        if (rna != null) {
                            code = rna.getType();
                        }
                        if (antisenserna != null) {
                            code = antisenserna.getType();
                        }
                        usualShape.buildPaintingsForType(code);
                        usualShape.changeView(new Integer(currentView));

                        // set size
                        String briefType = SBFactory.getBriefViewType(code);
                        Dimension d =(Dimension)Preference.defaultSpeciesSize.get(briefType);
                        if (d == null) {
                            SpeciesSymbol brief = (SpeciesSymbol)SBFactory.createSymbol(briefType);
                            d = brief.defaultSize();
                        }
                        super.setFrameSize(BRIEF_VIEW, d.width, d.height);

                        // The usual and brief views match what writeDOMTree and updateAnnotation emit.
                        int[] views = {USUAL_VIEW, BRIEF_VIEW};
                        //============================================
                        // set paintings for each view
                        for (int i=0; i<childsize; i++) {
                            org.w3c.dom.Node node = childlist.item(i);
                            // 自分自身の子要素
                            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                                && node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {

                                String localName = node.getLocalName();
                                for (int j=0; j<views.length; j++) {
                                    if (localName.equals(getViewString(views[j])+"View")) {
                                        this.buildViewByDOMTree(node, views[j]);
                                    }
                                }
                            }
                        } // end of for (i)

                    } // if (property instanceof MonoSpeciesProperty)
                } // end of if(sExt != null)

                // set View state
                String viewString = ((org.w3c.dom.Element)viewNode).getAttributeNS(null, "state");
                int view = getViewConstant(viewString);
                changeView(new java.lang.Integer(view));

                // set position at bounds of <speciesAlias>
                Rectangle2D.Double readBounds = readBoundsDOMTree((org.w3c.dom.Element)boundsNode);
                this.setFramePosition(readBounds.x, readBounds.y);
                this.setFrameSize(readBounds.width, readBounds.height);
                this.update();

                // set compartmentAlias
                String caId = element.getAttributeNS(null, "compartmentAlias");
                if (!caId.equals("")) {
                    GElement matched = null;
                    for (int i=0; i<compartmentAliases.size(); i++) {
                        GElement ca = (GElement)compartmentAliases.elementAt(i);
                        if (ca.getName().equals(caId)) {
                            matched = ca;
                            break;
                        }
                    }
                    if (matched != null) {
                        GStructure.setContainerTarget(
                        (GContainer)matched, this);
                    }
                    else {
                        Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null"
                        +", compartmentAliasID="+caId);
                    }
                }

                // set complexSpeciesAlias
                String csaId = element.getAttributeNS(null, "complexSpeciesAlias");
                if (!csaId.equals("")) {
                    GElement matched = null;
                    for (int i=0; i<complexSpeciesAliases.size(); i++) {
                        GElement csa = (GElement)complexSpeciesAliases.elementAt(i);
                        if (csa.getName().equals(csaId)) {
                            matched = csa;
                            break;
                        }
                    }
                    if (matched != null) {
                        GStructure.setContainerTarget(
                        (GContainer)matched, this);
                    }
                    else {
                        Debug.println("[ElementSpeciesAlias]readDOMTree(), compartmentAlias==null"
                        +", compartmentAliasID="+caId);
                    }
                }

                // set active, inactive
                if (activityNode != null) {
                    String str = activityNode.getFirstChild().getNodeValue();
                    setActive(str.equals("active"));
                }
            }
            else {
                System.out.println("[ElementSpeciesAlias]readDOMTreeNew(), species==null, speciesID="+speciesId);
            }
        }
    }

    //----------------------------
    public void writeDOMTree(org.w3c.dom.Node node) {
        // Appends a speciesAlias element under node. It carries the id, species and container
        // attribute, then activity, bounds, view state and one element per view with
        // innerPosition, boxSize, singleLine and paint. An alias without a species writes nothing.
        // The shape must be a MonoSpeciesShape because of the cast below.
        if (getOriginalSpecies() == null) {
            Debug.println("[ElementSpecieAlias]printXML(), " +
            "originalSpecies=null, id="
            +super.getName());
            return;
        }

        String myId = super.getName();
        // The species attribute carries the referring Species' id, which the readers pass to
        // model.getSpecies to find it again.
        String speciesId = getOriginalSpecies().getId();
        GElement ca = (GElement)super.getContainer();

        String ns = ModelAnnotation.getOutputNamespace();
        org.w3c.dom.Document doc = node.getOwnerDocument();
        // The speciesAlias and activity elements use the fixed namespace URI that the readers
        // check, while the view elements below take node's own namespace URI. The prefix comes
        // from ModelAnnotation.getOutputNamespace in both cases.
        org.w3c.dom.Element saelem =  doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", "speciesAlias");
        saelem.setPrefix(ns);
        node.appendChild(saelem);
        saelem.setAttributeNS(null, "id", myId);
        saelem.setAttributeNS(null, "species", speciesId);
        // Only a compartment alias or a complex alias as container produces an attribute.
        // readDOMTreeNew reads back either one.
        if (ca != null) {
            if (ca instanceof CompartmentAlias) {
                saelem.setAttributeNS(null, "compartmentAlias", ca.getName());
            }
            else if (ca instanceof ComplexSpeciesAlias) {
                saelem.setAttributeNS(null, "complexSpeciesAlias", ca.getName());
            }
        }
        org.w3c.dom.Element acelem =  doc.createElementNS("http://www.sbml.org/2001/ns/celldesigner", "activity");
        acelem.setPrefix(ns);
        saelem.appendChild(acelem);
        if (isActive) {
            acelem.appendChild(doc.createTextNode("active"));
        }
        else {
            acelem.appendChild(doc.createTextNode("inactive"));
        }

        // The bounds come from the shape's frame. When they are null, no bounds element is
        // written.
        java.awt.geom.Rectangle2D.Double bounds = ((SpeciesShape)super.getGFramedShape()).getFrameBounds();
        if (bounds != null) {
            writeBoundsDOMTree(saelem, bounds);
        }

        String URI = node.getNamespaceURI();
        org.w3c.dom.Element velem =  doc.createElementNS(URI, "view");
        velem.setPrefix(ns);
        saelem.appendChild(velem);
        // The state is the name of the alias's currentView, which getViewConstant turns back into
        // the view when reading.
        velem.setAttributeNS(null, "state", getCurrentViewString());

        MonoSpeciesShape monoShape = (MonoSpeciesShape)super.getGFramedShape();
        int[] views = {USUAL_VIEW, BRIEF_VIEW};
        // Each view's painting is reached by switching the shape into that view before calling
        // getSpeciesShapePainting, so USUAL_VIEW and BRIEF_VIEW each write their own line width
        // and paint.
        for (int i=0; i<views.length; i++) {
            org.w3c.dom.Element bvelem = doc.createElementNS(URI,
             getViewString(views[i])+"View");
            bvelem.setPrefix(ns);
            saelem.appendChild(bvelem);

            Point2D.Double position = getInnerPosition(views[i]);
            writeInnerPositionDOMTree(bvelem, position);
            Point2D.Double size = getFrameSize(views[i]);
            writeBoxSizeDOMTree(bvelem, size);
            // Only the shape's view changes here, not the alias's, so getInnerPosition and
            // getFrameSize above still read the explicitly requested view.
            monoShape.changeView(new Integer(views[i]));
            writePaintingDOMTree(bvelem, monoShape.getSpeciesShapePainting());
        }
        // Restoring is needed, or the shape would be left showing the brief view while the alias itself is
        // still in currentView.
        monoShape.changeView(new Integer(currentView));

    }

    //----------------------------
    public static void updateAnnotation(StringBuffer buf, ElementSpeciesAlias alias) {
        // Text counterpart of writeDOMTree: it appends the speciesAlias markup to buf with a fixed
        // celldesigner prefix. Being static, it reads the alias's fields such as isActive and
        // currentView directly. Unlike writeDOMTree, it also handles a complex-shaped alias, which
        // it writes as a listOfInnerAliases.
        if (alias.getOriginalSpecies() == null) {
            Debug.println("[ElementSpecieAlias]printXML(), " +
            "originalSpecies=null, id="
            +alias.getName());
            return;
        }

        String myId = alias.getName();
        String speciesId = alias.getOriginalSpecies().getId();
        GElement ca = (GElement)alias.getContainer();

        // Values are inserted with Java's default string conversion. For example, a bounds x of 10
        // appears as 10.0.
        buf.append("<celldesigner:speciesAlias id=\""
         +myId+"\" species=\""+speciesId+"\"");
        // Each container branch ends the start tag with >, as the no-container branch does.
        if (ca != null) {
           if (ca instanceof CompartmentAlias) {
            buf.append(" compartmentAlias=\""
            +ca.getName()+"\">\n");
           }
           else if (ca instanceof ComplexSpeciesAlias) {
            buf.append(" complexSpeciesAlias=\""
            +ca.getName()+"\">\n");
           }
        }
        else {
            buf.append(">\n");
        }
        buf.append("<celldesigner:activity>");
        if (alias.isActive) {
            buf.append("active");
        }
        else {
            buf.append("inactive");
        }
        buf.append("</celldesigner:activity>\n");
        java.awt.geom.Rectangle2D.Double bounds = ((SpeciesShape)alias.getGFramedShape()).getFrameBounds();
        if (bounds != null) {
            buf.append("<celldesigner:bounds x=\""+bounds.x+"\" y=\""+bounds.y
            +"\" w=\""+bounds.width+"\" h=\""+ bounds.height+"\"/>\n");
        }
        buf.append("<celldesigner:view state=\""+alias.getCurrentViewString()+"\"/>\n");

        if (alias.getGFramedShape() instanceof ComplexSpeciesShape) {
            // A heteromultimer: its inner aliases, in the form readDOMTree reads them.
            Vector inner = ((ComplexSpeciesProperty)((ComplexSpeciesShape)alias.getGFramedShape()).getProperty()).getSpeciesAliases();
            // Each inner alias of the complex property becomes one innerAlias keyed by its inner
            // id. Its activity, bounds, singleLine and paint are read from its mono shape,
            // matching what readDOMTree applies. No per-view elements are written for a complex.
            buf.append("<celldesigner:listOfInnerAliases>\n");
            for (int i=0; i<inner.size(); i++) {
                SpeciesAlias a = (SpeciesAlias)inner.elementAt(i);
                MonoSpeciesShape mono = (MonoSpeciesShape)a.getGFramedShape();
                Rectangle2D.Double b = mono.getFrameBounds();
                buf.append("<celldesigner:innerAlias heterodimerEntry=\""+a.getInnerId()+"\">\n<celldesigner:activity>"
                 +(a.isActive() ? "active" : "inactive")+"</celldesigner:activity>\n");
                buf.append("<celldesigner:bounds x=\""+b.x+"\" y=\""+b.y+"\" w=\""+b.width+"\" h=\""+b.height+"\"/>\n");
                // The color is written with Integer.toHexString of getRGB. For example, opaque red
                // gives ffff0000, and the readers' long-based parse turns that back into the same
                // ARGB.
                buf.append("<celldesigner:singleLine width=\""+mono.getLineWidth()+"\"/>\n<celldesigner:paint color=\""
                 +Integer.toHexString(mono.getColor().getRGB())+"\" scheme=\""+mono.getPaintScheme().getCode()+"\"/>\n</celldesigner:innerAlias>\n");
            }
            buf.append("</celldesigner:listOfInnerAliases>\n</celldesigner:speciesAlias>\n");
            return;
        }
        // Any other alias has a MonoSpeciesShape.
        MonoSpeciesShape monoShape = (MonoSpeciesShape)alias.getGFramedShape();
        // Same per-view loop as writeDOMTree. innerPosition is left out when null, while boxSize,
        // singleLine and paint are always written.
        int[] views = {USUAL_VIEW, BRIEF_VIEW};
        for (int i=0; i<views.length; i++) {
            buf.append("<celldesigner:"+alias.getViewString(views[i])
            +"View>\n");

            Point2D.Double position = alias.getInnerPosition(views[i]);
            if (position != null) {
                    buf.append("<celldesigner:innerPosition x=\""+position.x
                    +"\" y=\""+position.y+"\"/>\n");
            }
            Point2D.Double size = alias.getFrameSize(views[i]);
            buf.append("<celldesigner:boxSize width=\""+size.x
            +"\" height=\""+size.y+"\"/>\n");

            monoShape.changeView(new Integer(views[i]));
            buf.append("<celldesigner:singleLine width=\""
             +monoShape.getSpeciesShapePainting().getLineWidth()+"\"/>\n");
            buf.append("<celldesigner:paint color=\""
             +Integer.toHexString(
                monoShape.getSpeciesShapePainting().getColor().getRGB())
              +"\" scheme=\""
              +monoShape.getSpeciesShapePainting().getPaintScheme().getCode()
              +"\"/>\n");
            buf.append("</celldesigner:"+alias.getViewString(views[i])
             +"View>\n");
        }
        // The shape is switched back to the alias's currentView, for the same reason as in
        // writeDOMTree.
        monoShape.changeView(new Integer(alias.currentView));
        buf.append("</celldesigner:speciesAlias>\n");
    }

    //----------------------------
    private Rectangle2D.Double readBoundsDOMTree(org.w3c.dom.Element boundElement) {
        // A missing or malformed x, y, w or h makes parseDouble throw, and the whole result is
        // then null rather than a partly filled rectangle.
        String str_x = boundElement.getAttributeNS(null, "x");
        String str_y = boundElement.getAttributeNS(null, "y");
        String str_w = boundElement.getAttributeNS(null, "w");
        String str_h = boundElement.getAttributeNS(null, "h");
        try {
            double x = Double.parseDouble(str_x);
            double y = Double.parseDouble(str_y);
            double w = Double.parseDouble(str_w);
            double h = Double.parseDouble(str_h);
            return new java.awt.geom.Rectangle2D.Double(x, y, w, h);
        }
        catch (Exception e) {
            return null;
        }
    }

    //----------------------------
    private void buildViewByDOMTree(org.w3c.dom.Node node, int view) {
        // Applies one view element's children to that view. The shape is switched into the view so
        // that line and paint settings reach that view's painting, then switched back to
        // currentView at the end. innerPosition and boxSize are stored per view on the alias
        // itself.
        MonoSpeciesShape shape = (MonoSpeciesShape)super.getGFramedShape();
        shape.changeView(new Integer(view));
        NodeList childlist = node.getChildNodes();
        int childsize = childlist.getLength();
        for (int i=0; i<childsize; i++) {
            org.w3c.dom.Node n = childlist.item(i);
            // 自分自身の子要素
            if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE
                && n.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
                String localName = n.getLocalName();

                if (localName.equals("innerPosition")) {
                    Point2D.Double position = readInnerPositionDOMTree((org.w3c.dom.Element)n);
                    setInnerPosition(view, position);
                }
                else if (localName.equals("boxSize")) {
                    Point2D.Double boxSize = readBoxSizeDOMTree((org.w3c.dom.Element)n);
                    setFrameSize(view, boxSize.x, boxSize.y);
                }
                else if (localName.equals("singleLine")) {
                    org.w3c.dom.Element selem = (org.w3c.dom.Element)n;
                    String str_width = selem.getAttributeNS(null, "width");
                    double width = Double.parseDouble(str_width);
                    // Widths below 1.0 are raised to 1.0, so 0.5 is read as 1.0. The readDOMTree
                    // paths apply singleLine widths without this floor.
                    if (width < 1.0) {
                        width = 1.0;    // set min width;
                    }
                    shape.setLineWidth(width);
                }
                else if (localName.equals("paint")) {
                    org.w3c.dom.Element pelem = (org.w3c.dom.Element)n;
                    String str_color = pelem.getAttributeNS(null, "color");
                    String str_scheme = pelem.getAttributeNS(null, "scheme");
                    long l = Long.parseLong(str_color, 16);
                    shape.setColor(new java.awt.Color((int)l, true));
                    shape.setPaintScheme(PaintSchemeFactory.createByCode(str_scheme));
                }
            }
        }
        // Without this step, the shape would stay in the view just read while the alias remains in
        // currentView.
        shape.changeView(new Integer(currentView));
    }

    //----------------------------
    private Point2D.Double readInnerPositionDOMTree(org.w3c.dom.Element positionElement) {
        // Returns null when x or y does not parse. buildViewByDOMTree passes that null on to
        // setInnerPosition, and the writers skip a null position.
        String str_x = positionElement.getAttributeNS(null, "x");
        String str_y = positionElement.getAttributeNS(null, "y");
        try {
            double x = Double.parseDouble(str_x);
            double y = Double.parseDouble(str_y);
            return new Point2D.Double(x, y);
        }
        catch (Exception e) {
            return null;
        }
    }

    //----------------------------
    private Point2D.Double readBoxSizeDOMTree(org.w3c.dom.Element boxSizeElement) {
        // Reads width into x and height into y of a Point2D.Double, the same mapping
        // writeBoxSizeDOMTree uses. The result is null if either value does not parse.
        String str_width = boxSizeElement.getAttributeNS(null, "width");
        String str_height = boxSizeElement.getAttributeNS(null, "height");
        try {
            double width = Double.parseDouble(str_width);
            double height = Double.parseDouble(str_height);
            return new Point2D.Double(width, height);
        }
        catch (Exception e) {
            return null;
        }
    }

    //----------------------------
    private void writeBoundsDOMTree(org.w3c.dom.Node node, java.awt.geom.Rectangle2D.Double bounds) {
        // The element name is given as a qualified name with the output prefix instead of through
        // setPrefix. Values are written with Double.toString, for example 12.5 or 40.0.
        String ns = ModelAnnotation.getOutputNamespace();
        org.w3c.dom.Document doc = node.getOwnerDocument();
        String URI = node.getNamespaceURI();
        org.w3c.dom.Element elem =  doc.createElementNS(URI, ns+":bounds");
        node.appendChild(elem);
        elem.setAttributeNS(null, "x", Double.toString(bounds.x));
        elem.setAttributeNS(null, "y", Double.toString(bounds.y));
        elem.setAttributeNS(null, "w", Double.toString(bounds.width));
        elem.setAttributeNS(null, "h", Double.toString(bounds.height));
    }

    //----------------------------
    private void writeInnerPositionDOMTree(org.w3c.dom.Node node, Point2D.Double position) {
        // A null position, such as one from a failed read, produces no element at all.
        if (position == null) {
            return;
        }

        String ns = ModelAnnotation.getOutputNamespace();
        org.w3c.dom.Document doc = node.getOwnerDocument();
        String URI = node.getNamespaceURI();
        org.w3c.dom.Element elem =  doc.createElementNS(URI, "innerPosition");
        elem.setPrefix(ns);
        node.appendChild(elem);
        elem.setAttributeNS(null, "x", Double.toString(position.x));
        elem.setAttributeNS(null, "y", Double.toString(position.y));
    }

    //----------------------------
    private void writeBoxSizeDOMTree(org.w3c.dom.Node node, Point2D.Double size) {
        // size.x is written as width and size.y as height, matching readBoxSizeDOMTree.
        String ns = ModelAnnotation.getOutputNamespace();
        org.w3c.dom.Document doc = node.getOwnerDocument();
        String URI = node.getNamespaceURI();
        org.w3c.dom.Element elem =  doc.createElementNS(URI, "boxSize");
        elem.setPrefix(ns);
        node.appendChild(elem);
        elem.setAttributeNS(null, "width", Double.toString(size.x));
        elem.setAttributeNS(null, "height", Double.toString(size.y));
    }

    //----------------------------
    private void writePaintingDOMTree(org.w3c.dom.Node node, SpeciesShapePainting painting) {
        // Writes the painting as two sibling elements, singleLine then paint, the same pair the
        // readers look for inside each view element.
        String ns = ModelAnnotation.getOutputNamespace();
        org.w3c.dom.Document doc = node.getOwnerDocument();
        String URI = node.getNamespaceURI();
        org.w3c.dom.Element lelem =  doc.createElementNS(URI, ns+":singleLine");
        node.appendChild(lelem);
        lelem.setAttributeNS(null, "width", Double.toString(painting.getLineWidth()));
        org.w3c.dom.Element pelem =  doc.createElementNS(URI, ns+":paint");
        node.appendChild(pelem);
        pelem.setAttributeNS(null, "color", Integer.toHexString(painting.getColor().getRGB()));
        pelem.setAttributeNS(null, "scheme", painting.getPaintScheme().getCode());
    }

    //----------------------------
    public void changeView(Integer viewInt) {
        // The superclass runs first so currentView is updated, and the shape is then switched to
        // the same view when framedShape is a MonoSpeciesShape.
        super.changeView(viewInt);
        // Delegate
        if (framedShape instanceof MonoSpeciesShape) {
            ((MonoSpeciesShape)framedShape).changeView(viewInt);
        }
    }



    //----------------------------
    public void changeView() {
        // After the superclass has changed its view state, the mono shape is set to the resulting
        // currentView so the two stay in step. A complex shape is not switched here.
        super.changeView();
        // Delegate
        if (framedShape instanceof MonoSpeciesShape) {
            ((MonoSpeciesShape)framedShape).changeView(new Integer(currentView));
        }
    }

    //----------------------------
    public Rectangle2D update() {
        // In the brief view, an alias inside a container takes the parent's symbol bounds as its own
        // frame, so in that view it covers the complex symbol exactly. The container must then be
        // a ComplexSpeciesAlias whose shape is a MonoSpeciesShape, or the casts fail.
        if (currentView == BRIEF_VIEW) {
            // The cast to ComplexSpeciesAlias happens before the null check, so an alias with no
            // container passes and its frame is left alone.
            ComplexSpeciesAlias parent = (ComplexSpeciesAlias)getContainer();
            if (parent != null) {
                SpeciesSymbol pSymbol = ((MonoSpeciesShape)parent.getGFramedShape()).getSpeciesSymbol();
                java.awt.geom.Rectangle2D.Double psBounds = pSymbol.getSymbolBounds();
                setFramePosition(psBounds.x, psBounds.y);
                setFrameSize(psBounds.width, psBounds.height);
            }
        }
        return super.update();
    }


    // observers of the referring SBase
    private Vector observers = null;

    //----------------------------
    public void setReferringSBase(SBase sbase){
        // Every call notifies all observers, even when the same species is set again. A
        // non-Species SBase fails at the cast before the field changes.
        originalSpecies = (Species)sbase;
        notifyObserver();
    }

    //----------------------------
    public SBase removeReferringSBase() {
        // Clears the species, notifies observers with null, and returns the previous species,
        // which may itself be null.
        SBase sbase = originalSpecies;
        originalSpecies = null;
        notifyObserver();
        return sbase;
    }

    //----------------------------
    public SBase getReferringSBase() {
        return originalSpecies;
    }

    //----------------------------
    public void notifyObserver() {
        // The list is created lazily, so null means no observer has been added. Each observer
        // receives update(this, originalSpecies) in the order it was added.
        if (observers == null) {
            return;
        }
        for (int i=0; i<observers.size(); i++) {
            SBaseReferrerObserver obs = (SBaseReferrerObserver)observers.elementAt(i);
            obs.update(this, originalSpecies);
        }
    }

    //----------------------------
    public void addObserver(SBaseReferrerObserver observer){
        // There is no duplicate check, so an observer added twice is notified twice for each
        // change.
        if (observers == null) {
            observers = new Vector();
        }
        observers.addElement(observer);
    }

    //----------------------------
    public void removeObserver(SBaseReferrerObserver observer){
        if (observers == null) {
            return;
        }
        // removed is called on the observer whether or not it was in the list. The list is dropped
        // to null once it is empty, so notifyObserver returns early afterwards.
        observer.removed();
        observers.removeElement(observer);
        if (observers.size() == 0) {
            observers = null;
        }
    }

    //----------------------------
    public void removeAllObservers(){
        if (observers == null) {
            return;
        }
        // Each registered observer gets removed before the list is cleared and set to null.
        for (int i=0; i<observers.size(); i++) {
            ((SBaseReferrerObserver)observers.elementAt(i)).removed();
        }
        observers.removeAllElements();
        observers = null;
    }

    // Popup
    //----------------------------
    public boolean popupAvailable() {
        return true;
    }

    //----------------------------
    static Class openEditDialogActionClass;
    /**
     * Caches the Class objects of the two MainWindow nested action classes. They are looked up by
     * name on the first popup and reused afterwards; being static, the cache is shared by all
     * aliases.
     */
    static Class proteinNotesActionClass;
    public void showPopup(MouseEvent e, double x, double y, GStructure structure) {

        // The popup is a shared instance. Only the text of its edit and notes items is set for
        // this alias, and then it is shown at the mouse event's position on the event's component.
        SpeciesAliasPopupMenu popup =
                           SpeciesAliasPopupMenu.getInstance();
        String edittext = "";
        String notestext = "Notes...";

        edittext = "Edit...";
        // The checks run in the order protein, gene, RNA, antisense RNA, and the first true one
        // sets both labels. A complex alias, or one without a species, keeps Edit... and Notes...
        if( isMonoProtein() == true ) {
            edittext = "Edit Protein...";
            notestext = "Protein Notes...";
        }
        else if( isMonoGene() == true ) {
            edittext = "Edit Gene...";
            notestext = "Gene Notes...";
        }
        else if( isMonoRNA() == true ) {
            edittext = "Edit RNA...";
            notestext = "RNA Notes...";
        }
        else if( isMonoAntiSenseRNA() == true ) {
            edittext = "Edit asRNA...";
            notestext = "asRNA Notes...";
        }

        Class c = openEditDialogActionClass;
        if ( c == null ) {
            try {
            c = Class.forName(
            "jp.garsaza.celldesigner.MainWindow$OpenProteinEtcEditDialogAction");
            } catch (ClassNotFoundException e1) {
            // A missing action class is rethrown as NoClassDefFoundError, which is an Error, so
            // callers that catch only Exception do not handle it.
            throw new NoClassDefFoundError(e1.getMessage());
            }
            openEditDialogActionClass = c;
        }
        popup.setItemText(c, edittext );
        c = proteinNotesActionClass;
        if ( c == null ) {
            try {
            c = Class.forName(
            "jp.garsaza.celldesigner.MainWindow$ProteinNotesAction");
            } catch (ClassNotFoundException e1) {
            throw new NoClassDefFoundError(e1.getMessage());
            }
            proteinNotesActionClass = c;
        }
        popup.setItemText (c, notestext );
        popup.show(e.getComponent(), e.getX(), e.getY());
    }


}
