/*
 * Keeps one prototype instance of every diagram symbol in a static list, built once when the class
 * loads, and answers questions about a string code by scanning that list for the first prototype
 * whose code matches. The prototype's type decides the answer: species, compartment, reaction,
 * layer or creator. createSymbol turns a code into a fresh symbol by reflection, and createObject
 * wraps that symbol in the alias or link the drawing layer works with. The static code lists feed
 * toolbars, palettes and compatibility choices, in registration order. A Degraded prototype is
 * held apart from the list and is reached only where a method checks it by name.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GAtom;
import jp.caldatra.graphics.draw.GCreater;
import jp.caldatra.graphics.draw.GElementFactory;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GPointedShape;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerClosedCompartmentAlias;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerOvalSymbol;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerSquareSymbol;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerFreeLineArrowSymbol;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerFreeLineSymbol;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerReactionLink;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerReactionSymbol;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerTagFreeLineSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerMonoSpeciesShape;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerTagSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerTextSymbol;
import jp.garsaza.celldesigner.symbol.color.ReactionColorScheme;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentOval;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquare;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareE;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareN;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareNE;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareNW;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareS;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareSE;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareSW;
import jp.garsaza.celldesigner.symbol.compartment.CompartmentSquareW;
import jp.garsaza.celldesigner.symbol.creator.CreateHeterodimer;
import jp.garsaza.celldesigner.symbol.creator.CreateLayerTagWithLine;
import jp.garsaza.celldesigner.symbol.creator.Degradation;
import jp.garsaza.celldesigner.symbol.creator.HomodimerFormation;
import jp.garsaza.celldesigner.symbol.creator.ReleaseHeterodimer;
import jp.garsaza.celldesigner.symbol.reaction.Activation;
import jp.garsaza.celldesigner.symbol.reaction.AddProduct;
import jp.garsaza.celldesigner.symbol.reaction.AddReactant;
import jp.garsaza.celldesigner.symbol.reaction.Catalysis;
import jp.garsaza.celldesigner.symbol.reaction.DimerFormation;
import jp.garsaza.celldesigner.symbol.reaction.Dissociation;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGateAnd;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGateNot;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGateOr;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGateUnknown;
import jp.garsaza.celldesigner.symbol.reaction.Inhibition;
import jp.garsaza.celldesigner.symbol.reaction.KnownTransitionOmitted;
import jp.garsaza.celldesigner.symbol.reaction.Modulation;
import jp.garsaza.celldesigner.symbol.reaction.PhysicalStimulation;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;
import jp.garsaza.celldesigner.symbol.reaction.TranscriptionalActivation;
import jp.garsaza.celldesigner.symbol.reaction.TranscriptionalInhibition;
import jp.garsaza.celldesigner.symbol.reaction.TranslationalActivation;
import jp.garsaza.celldesigner.symbol.reaction.TranslationalInhibition;
import jp.garsaza.celldesigner.symbol.reaction.Transport;
import jp.garsaza.celldesigner.symbol.reaction.Trigger;
import jp.garsaza.celldesigner.symbol.reaction.Truncation;
import jp.garsaza.celldesigner.symbol.reaction.UnknownCatalysis;
import jp.garsaza.celldesigner.symbol.reaction.UnknownInhibition;
import jp.garsaza.celldesigner.symbol.reaction.UnknownTransition;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedModulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedPhysicalStimulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedTrigger;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.NegativeInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.PositiveInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownModulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownNegativeInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownPhysicalStimulation;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownPositiveInference;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.UnknownTrigger;
import jp.garsaza.celldesigner.symbol.species.AntiSenseRNA;
import jp.garsaza.celldesigner.symbol.species.Complex;
import jp.garsaza.celldesigner.symbol.species.ComplexBrief;
import jp.garsaza.celldesigner.symbol.species.Degraded;
import jp.garsaza.celldesigner.symbol.species.Drug;
import jp.garsaza.celldesigner.symbol.species.Gene;
import jp.garsaza.celldesigner.symbol.species.GeneralBrief;
import jp.garsaza.celldesigner.symbol.species.Generic;
import jp.garsaza.celldesigner.symbol.species.Ion;
import jp.garsaza.celldesigner.symbol.species.IonChannel;
import jp.garsaza.celldesigner.symbol.species.Phenotype;
import jp.garsaza.celldesigner.symbol.species.RNA;
import jp.garsaza.celldesigner.symbol.species.Receptor;
import jp.garsaza.celldesigner.symbol.species.SimpleMolecule;
import jp.garsaza.celldesigner.symbol.species.Truncated;
import jp.garsaza.celldesigner.symbol.species.Unknown;

public class SBFactory implements GElementFactory {

    /**
     * Code meaning "no symbol": nullcode returns it, and getCompatibleSymbolCodes returns an empty
     * list for it.
     */
    public static final String NONE = "";

    /**
     * DEFAULT_PROTEIN holds a different string from PROTEIN. The gene, antisense RNA and RNA pairs
     * below each hold equal strings, so either name of such a pair compares the same.
     */
    public static final String PROTEIN = "PROTEIN";
    public static final String DEFAULT_PROTEIN = "GENERIC";

    public static final String DEFAULT_GENE = "GENE";
    public static final String GENE = "GENE";

    public static final String DEFAULT_ANTISENSERNA = "ANTISENSE_RNA";
    public static final String ANTISENSERNA = "ANTISENSE_RNA";

    public static final String DEFAULT_RNA = "RNA";
    public static final String NRNA = "RNA";

    /**
     * Plain code strings with no tie to the list. They resolve through createSymbol like any other
     * code.
     */
    public final static String AUTO_LAYOUT_DEFAULT_SPECIES = "UNKNOWN";
    public final static String AUTO_LAYOUT_DEFAULT_REACTION = "STATE_TRANSITION";
    public final static String AUTO_LAYOUT_DEFAULT_MODIFIER = "CATALYSIS";
    public final static String AUTO_LAYOUT_DEFAULT_COMPARTMENT = "SQUARE";

    // prototype symbols, looked up by their code
    private static Vector list = null;

    /**
     * Held outside list, so list scans such as isPointed or getCompartmentCodes never see it. Only
     * createSymbol, isFramed, getSpeciesCodesExceptProtein and getSpeciesCodesExceptGene consult
     * it.
     */
    private static Degraded degraded = null;

    static {

        // Registration order is the order of every code list this class returns. When two
        // prototypes shared a code, lookups would take the earlier one.
        list = new Vector();

        list.add(new Generic());
        list.add(new Receptor());
        list.add(new IonChannel());
        list.add(new Truncated());

        list.add(new Gene());
        list.add(new RNA());
        list.add(new AntiSenseRNA());
        list.add(new Phenotype());
        list.add(new Ion());
        list.add(new SimpleMolecule());
        list.add(new Unknown());
        list.add(new Complex());
        list.add(new ComplexBrief());
        list.add(new GeneralBrief());
        // Drug came after the other species kinds, so the species code lists keep their order.
        list.add(new Drug());
        list.add(new CreateHeterodimer());
        list.add(new ReleaseHeterodimer());

        // Compartment prototypes; getCompatibleSymbolCodes splits them by isClosed, and
        // createObject splits them by GFramedShape.
        list.add(new CompartmentSquare());
        list.add(new CompartmentOval());
        list.add(new CompartmentSquareNW());
        list.add(new CompartmentSquareNE());
        list.add(new CompartmentSquareSW());
        list.add(new CompartmentSquareSE());
        list.add(new CompartmentSquareN());
        list.add(new CompartmentSquareE());
        list.add(new CompartmentSquareW());
        list.add(new CompartmentSquareS());

        // Reaction prototypes; their source and destination counts size the ReactionLink in
        // createObject and decide compatibility.
        list.add(new StateTransition());
        list.add(new KnownTransitionOmitted());
        list.add(new UnknownTransition());
        list.add(new Catalysis());
        list.add(new UnknownCatalysis());
        list.add(new Inhibition());
        list.add(new UnknownInhibition());
        list.add(new Transport());
        list.add(new AddReactant());
        list.add(new AddProduct());
        list.add(new DimerFormation());
        list.add(new Dissociation());
        list.add(new Truncation());
        list.add(new TranscriptionalActivation());
        list.add(new TranscriptionalInhibition());
        list.add(new TranslationalActivation());
        list.add(new TranslationalInhibition());
        list.add(new Activation());
        list.add(new PhysicalStimulation());
        list.add(new Modulation());
        list.add(new Trigger());
        list.add(new MixedPhysicalStimulation());
        list.add(new UnknownPhysicalStimulation());
        list.add(new MixedModulation());
        list.add(new UnknownModulation());
        list.add(new MixedTrigger());
        list.add(new UnknownTrigger());
        list.add(new PositiveInference());
        list.add(new UnknownPositiveInference());
        list.add(new NegativeInference());
        list.add(new UnknownNegativeInference());
        list.add(new GLogicGateAnd());
        list.add(new GLogicGateOr());
        list.add(new GLogicGateNot());
        list.add(new GLogicGateUnknown());
        list.add(new HomodimerFormation());
        list.add(new Degradation());

        // Layer items: texts, tags, squares, ovals and free lines, and the tag creator.
        list.add(new LayerTextSymbol());
        list.add(new LayerTagSymbol());
        list.add(new LayerSquareSymbol());
        list.add(new LayerOvalSymbol());
        list.add(new LayerFreeLineSymbol());
        list.add(new LayerFreeLineArrowSymbol());
        list.add(new LayerTagFreeLineSymbol());
        list.add(new CreateLayerTagWithLine());

        // Created last, after the list is complete, so any scan that reaches it runs only once the
        // list is full.
        degraded = new Degraded();
    }

    /**
     * Maps alternate spellings to the code registered today and returns every other code
     * unchanged. For example, both "DIMER_FORMATION" and "HETERODIMER_FORMATION" become
     * "HETERODIMER_ASSOCIATION". A null code throws NullPointerException at the first equals.
     */
    public static String filterSynonym(String code) {

        if (code.equals("DIMER_FORMATION")) {
            return "HETERODIMER_ASSOCIATION";
        } else if (code.equals("HETERODIMER_FORMATION")) {
            return "HETERODIMER_ASSOCIATION";
        } else if (code.equals("CREATE_HETERODIMER")) {
            return "CREATE_HETEROMULTIMER";
        } else if (code.equals("RELEASE_HETERODIMER")) {
            return "RELEASE_HETEROMULTIMER";
        } else if (code.equals("ANTI_SENSE_RNA")) {
            return "ANTISENSE_RNA";
        }

        return code;
    }

    /**
     * Reports NONE as this factory's code for an empty selection.
     */
    public String nullcode() {
        return NONE;
    }

    /**
     * True when the first prototype with this code is a species or layer species symbol, or is a
     * GFramedShape, and otherwise true only when the code is Degraded's. A code that matches a
     * prototype of neither kind does not end the scan, so a later entry with the same code could
     * still qualify. An unregistered code gives false.
     */
    public boolean isFramed(String code) {

        boolean rtn = false;
        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            // Species and layer species symbols count as framed whatever their shape interfaces,
            // so they are tested before the GFramedShape case.
            if (s.getCode().equals(code) && ((s instanceof SpeciesSymbol) || (s instanceof LayerSpeciesSymbol))) {
                rtn = true;
                break;
            } else if (s.getCode().equals(code) && (s instanceof GFramedShape)) {
                rtn = true;
                break;
            }
        }

        // The fallback runs only after the whole list fails, so a listed prototype always wins
        // over Degraded.
        if (!rtn) {
            rtn = degraded.getCode().equals(code);
        }

        return rtn;
    }

    /**
     * Answers from the first SpeciesSymbol prototype with this code. A non-species code, an
     * unregistered code and Degraded's code (which is not in the list) all give false. isGene,
     * isRNA and isAntiSenseRNA below follow the same pattern with a different flag.
     */
    public static boolean isProtein(String code) {
        boolean rtn = false;

        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code) && (s instanceof SpeciesSymbol)) {
                rtn = ((SpeciesSymbol) s).isProtein();
                break;
            }
        }
        return rtn;
    }

    /**
     * Same scan as isProtein, reading isGene from the matching species prototype. An unregistered
     * or non-species code gives false.
     */
    public static boolean isGene(String code) {
        boolean rtn = false;

        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code) && (s instanceof SpeciesSymbol)) {
                rtn = ((SpeciesSymbol) s).isGene();
                break;
            }
        }
        return rtn;
    }

    /**
     * Same scan as isProtein, reading isRNA. An unregistered or non-species code gives false.
     */
    public static boolean isRNA(String code) {
        boolean rtn = false;

        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code) && (s instanceof SpeciesSymbol)) {
                rtn = ((SpeciesSymbol) s).isRNA();
                break;
            }
        }
        return rtn;
    }

    /**
     * Same scan as isProtein, reading isAntiSenseRNA. An unregistered or non-species code gives
     * false.
     */
    public static boolean isAntiSenseRNA(String code) {
        boolean rtn = false;

        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code) && (s instanceof SpeciesSymbol)) {
                rtn = ((SpeciesSymbol) s).isAntiSenseRNA();
                break;
            }
        }
        return rtn;
    }

    /**
     * True only when the first prototype with this code that implements GPointedShape exists.
     * Degraded is not checked here.
     */
    public boolean isPointed(String code) {

        boolean rtn = false;
        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code) && (s instanceof GPointedShape)) {
                rtn = true;
                break;
            }
        }
        return rtn;
    }

    /**
     * True when a prototype with this code implements GLinkedShape; createObject relies on
     * reaction symbols being GLinkedShape when it sets their colour.
     */
    public boolean isLinkable(String code) {

        boolean rtn = false;
        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code) && (s instanceof GLinkedShape)) {
                rtn = true;
                break;
            }
        }
        return rtn;
    }

    /**
     * True when a prototype with this code implements GCreater. An unregistered code gives false.
     */
    public boolean isCreater(String code) {

        boolean rtn = false;
        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code) && (s instanceof GCreater)) {
                rtn = true;
                break;
            }
        }
        return rtn;
    }

    /**
     * Builds the drawable object for a code. It gets a fresh symbol from createSymbol, then the
     * first matching category below decides the wrapper. Species become a SpeciesAlias with its
     * brief-view frame set. Compartments become a closed or opened CompartmentAlias. Reactions
     * become a ReactionLink. Layer texts and tags become a LayerSpeciesAlias. Layer squares and
     * ovals become a LayerClosedCompartmentAlias, and layer lines become a LayerReactionLink.
     * Creators are returned as the bare symbol. An unknown code, a brief symbol or an unmatched
     * category gives null.
     */
    public Object createObject(String code) {

        SBSymbol symbol = createSymbol(code);
        if (symbol == null) {
            return null;
        }

        // Brief symbols are registered only as view variants. Creating one directly is refused
        // with a message and null rather than an alias.
        if ((symbol instanceof ComplexBrief) || (symbol instanceof GeneralBrief)) {
            System.err.println("[SBFactory] createObject() brief symbol was requested, " + "code=" + code);
            return null;
        }

        // Tested before the layer branches, so a symbol that is both a SpeciesSymbol and a layer
        // type takes this branch.
        if (symbol instanceof SpeciesSymbol) {

            MonoSpeciesShape mono = new MonoSpeciesShape(code);

            SpeciesAlias alias;
            // Chooses the alias class by the literal code "COMPLEX" and not by instanceof, so only
            // that exact code gets a ComplexSpeciesAlias.
            if ((code.equals("COMPLEX"))) {
                alias = new ComplexSpeciesAlias();
            } else {
                alias = new ElementSpeciesAlias();
            }
            alias.setGFramedShape(mono);

            // The brief-view size comes from Preference.defaultSpeciesSize, keyed by the brief
            // type. For example, a Complex code gives "COMPLEX_PACKED" and most other species give
            // "GENERAL_BRIEF_VIEW".
            String briefType = getBriefViewType(code);
            Dimension d = (Dimension) Preference.defaultSpeciesSize.get(briefType);
            // With no stored preference, the size falls back to the default size of the symbol
            // registered under the brief type's code.
            if (d == null) {
                SpeciesSymbol s = (SpeciesSymbol) createSymbol(briefType);
                d = s.defaultSize();
            }
            // Only the BRIEF_VIEW frame is sized here, and its inner position is set to the
            // origin.
            alias.setFrameSize(GAtom.BRIEF_VIEW, d.width, d.height);
            alias.setInnerPosition(GAtom.BRIEF_VIEW, new Point2D.Double(0d, 0d));

            return alias;
        } else if (symbol instanceof CompartmentSymbol) {

            CompartmentAlias alias;
            // A compartment symbol that is a GFramedShape gets a closed alias; any other
            // compartment symbol gets an opened one.
            if (symbol instanceof GFramedShape) {
                alias = new ClosedCompartmentAlias();
            } else {
                alias = new OpenedCompartmentAlias();
            }
            // If setSymbol throws, the message is printed and the alias is still returned, without
            // the symbol attached.
            try {
                alias.setSymbol(symbol);
            } catch (Exception e) {
                System.err.println("[SBFactory] createObject() " + e.getMessage());
            }
            return alias;
        } else if (symbol instanceof ReactionSymbol) {

            // The link is built with the symbol's own source and destination counts, so its ends
            // match the reaction shape. After setSymbol, the symbol's colour and line width are
            // set from ReactionColorScheme by its code. That happens even when setSymbol failed
            // and only logged the error.
            int sourceCount = ((ReactionSymbol) symbol).sourceSize();
            int destinationCount = ((ReactionSymbol) symbol).destinationSize();
            ReactionLink link = new ReactionLink(sourceCount, destinationCount);
            try {
                link.setSymbol(symbol);
            } catch (Exception e) {
                System.err.println("[SBFactory] createObject() " + e.getMessage());
            }
            ((GLinkedShape) symbol).setColor(ReactionColorScheme.getColor(symbol.getCode()));
            ((GLinkedShape) symbol).setLineWidth(ReactionColorScheme.getLineWidth(symbol.getCode()));
            return link;
        } else if (symbol instanceof LayerSpeciesSymbol) {

            // A text box or tag on a layer, at the symbol's default size.
            LayerSpeciesAlias alias = new LayerSpeciesAlias();
            alias.setGFramedShape(new LayerMonoSpeciesShape(code));
            // Uses the layer symbol's default size for the frame; unlike the species branch, no
            // preference map or view mode is involved.
            Dimension d = ((LayerSpeciesSymbol) symbol).defaultSize();
            alias.setFrameSize(d.width, d.height);
            return alias;
        } else if (symbol instanceof LayerSquareSymbol || symbol instanceof LayerOvalSymbol) {

            // Squares and ovals on a layer both use the closed layer alias. A setSymbol failure is
            // logged, and the alias is still returned.
            LayerClosedCompartmentAlias alias = new LayerClosedCompartmentAlias();
            try {
                alias.setSymbol(symbol);
            } catch (Exception e) {
                System.err.println("[SBFactory] createObject() " + e.getMessage());
            }
            return alias;
        } else if (symbol instanceof LayerReactionSymbol) {

            // Sized from the layer symbol's source and destination counts, in the same way as
            // ReactionLink above. No colour scheme is applied here.
            LayerReactionLink link = new LayerReactionLink(((LayerReactionSymbol) symbol).sourceSize(),
                    ((LayerReactionSymbol) symbol).destinationSize());
            try {
                link.setSymbol(symbol);
            } catch (Exception e) {
                System.err.println("[SBFactory] createObject() " + e.getMessage());
            }
            return link;
        } else if (symbol instanceof SpeciesSymbolCreater) {

            // Species creators are handed back as the fresh symbol itself, with no wrapper.
            return symbol;
        } else if (symbol instanceof ReactionSymbolCreater) {

            return symbol;
        } else {

            // Reached for a symbol that fits none of the categories above, such as Degraded when
            // its type matches none of them. The method then returns null.
            System.err.println("[SBFactory] createObject() " + "no such symbol categoty, " + "code=" + code);
        }

        return null;
    }

    // returns a fresh instance of the prototype registered for the code
    public static SBSymbol createSymbol(String code) {
        // Scans the list first and takes the first code match. Degraded is tried only when nothing
        // in the list matches.
        SBSymbol symbol = null;
        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);
            if (s.getCode().equals(code)) {
                symbol = s;
                break;
            }
        }

        if ((symbol == null) && degraded.getCode().equals(code)) {
            symbol = degraded;
        }

        if (symbol == null) {
            return null;
        }

        // Class.newInstance needs an accessible no-argument constructor. Any failure is printed
        // and gives null, the same result as an unknown code. Because each call builds a new
        // object, callers never get the shared prototype itself.
        try {
            return (SBSymbol) symbol.getClass().newInstance();
        } catch (Exception e) {
            System.err.println("[SBFactory] createSymbol(). " + "exception=" + e.getMessage());
        }
        return null;
    }

    /**
     * Species codes in registration order, leaving out ComplexBrief and GeneralBrief. The brief
     * check runs first, so brief symbols are skipped even though they would pass the species test.
     */
    public static Vector getSpeciesCodesOnToolbar() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if ((symbol instanceof ComplexBrief) || (symbol instanceof GeneralBrief)) {
                continue;
            } else if (symbol instanceof SpeciesSymbol) {
                rtn.add(symbol.getCode());
            }
        }
        return rtn;
    }

    /**
     * Codes of every SpeciesSymbolCreater prototype, in registration order.
     */
    public static Vector getSpeciesSymbolCreator() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof SpeciesSymbolCreater) {
                rtn.add(symbol.getCode());
            }
        }
        return rtn;
    }

    /**
     * Unlike the toolbar list, this one keeps the brief symbols and adds the species creators in
     * registration order.
     */
    public static Vector getSpeciesCodesForPalette() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if ((symbol instanceof SpeciesSymbol) || (symbol instanceof SpeciesSymbolCreater)) {
                rtn.add(symbol.getCode());
            }
        }
        return rtn;
    }

    /**
     * Species codes whose prototype reports isProtein. Degraded is not included.
     */
    public static Vector getProteinCodes() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof SpeciesSymbol) {
                if (((SpeciesSymbol) symbol).isProtein()) {
                    rtn.add(symbol.getCode());
                }
            }
        }
        return rtn;
    }

    /**
     * Non-protein species except GeneralBrief. ComplexBrief is kept when it is not a protein.
     */
    public static Vector getSpeciesCodesExceptProtein() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof SpeciesSymbol) {
                if (!((SpeciesSymbol) symbol).isProtein() && !(symbol instanceof GeneralBrief)) {
                    rtn.add(symbol.getCode());
                }
            }
        }

        // Degraded's code is appended after every list code, so it is always the last entry.
        rtn.add(degraded.getCode());

        return rtn;
    }

    /**
     * Species codes whose prototype reports isGene, in registration order.
     */
    public static Vector getGeneCodes() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof SpeciesSymbol) {
                if (((SpeciesSymbol) symbol).isGene()) {
                    rtn.add(symbol.getCode());
                }
            }
        }
        return rtn;
    }

    /**
     * Same shape as getSpeciesCodesExceptProtein, filtering on isGene. GeneralBrief is left out,
     * and Degraded's code is appended last.
     */
    public static Vector getSpeciesCodesExceptGene() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof SpeciesSymbol) {
                if (!((SpeciesSymbol) symbol).isGene() && !(symbol instanceof GeneralBrief)) {
                    rtn.add(symbol.getCode());
                }
            }
        }

        rtn.add(degraded.getCode());

        return rtn;
    }

    /**
     * All compartment codes, open and closed, in registration order.
     */
    public static Vector getCompartmentCodes() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof CompartmentSymbol) {
                rtn.add(symbol.getCode());
            }
        }
        return rtn;
    }

    /**
     * Reaction symbol codes only; creators are left out here and added in
     * getReactionCodesForPalette.
     */
    public static Vector getReactionCodes() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof ReactionSymbol) {
                rtn.add(symbol.getCode());
            }
        }
        return rtn;
    }

    /**
     * Codes of every ReactionSymbolCreater prototype, in registration order.
     */
    public static Vector getReactionSymbolCreator() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if (symbol instanceof ReactionSymbolCreater) {
                rtn.add(symbol.getCode());
            }
        }
        return rtn;
    }

    /**
     * Reaction symbols and reaction creators together, interleaved in registration order.
     */
    public static Vector getReactionCodesForPalette() {
        Vector rtn = new Vector();
        for (int i = 0; i < list.size(); i++) {
            SBSymbol symbol = (SBSymbol) list.elementAt(i);
            if ((symbol instanceof ReactionSymbol) || (symbol instanceof ReactionSymbolCreater)) {
                rtn.add(symbol.getCode());
            }
        }
        return rtn;
    }

    /**
     * Lists the codes the given code can be swapped with, using the same grouping rules as the
     * scan below. A null code throws NullPointerException at the first check. NONE and any
     * unregistered code give an empty list.
     */
    public static Vector getCompatibleSymbolCodes(String code) {

        Vector rtn = new Vector();
        if (code.equals(NONE)) {
            return rtn;
        }

        // The add-reactant and add-product codes are compatible only with themselves. The reaction
        // branch below also skips them, so they never appear in another code's list.
        if (code.equals("ADD_REACTANT") || code.equals("ADD_PRODUCT")) {
            rtn.add(code);
            return rtn;
        }

        SBSymbol symbol = createSymbol(code);
        if (symbol == null) {
            return rtn;
        }

        // An open compartment is compatible only with itself. A closed one falls through and is
        // matched against every closed compartment.
        if (symbol instanceof CompartmentSymbol) {
            boolean isClosed = ((CompartmentSymbol) symbol).isClosed();
            if (isClosed == false) {
                rtn.add(code);
                return rtn;
            }
        }

        // The branch is picked by the requested symbol's type, and each prototype is tested
        // against that branch. Complex and ComplexBrief match each other, GeneralBrief matches
        // only GeneralBrief, and other species match every species that is neither complex nor
        // brief. A symbol that fits no branch, such as a layer symbol, gets an empty list.
        for (int i = 0; i < list.size(); i++) {
            SBSymbol s = (SBSymbol) list.elementAt(i);

            String scode = s.getCode();
            if ((symbol instanceof Complex) || (symbol instanceof ComplexBrief)) {

                if ((s instanceof Complex) || (s instanceof ComplexBrief)) {
                    rtn.add(scode);
                }
            } else if (symbol instanceof GeneralBrief) {

                if (s instanceof GeneralBrief) {
                    rtn.add(scode);
                }
            } else if ((symbol instanceof SpeciesSymbol) && (s instanceof SpeciesSymbol)) {

                if (!(s instanceof Complex) && !(s instanceof ComplexBrief) && !(s instanceof GeneralBrief)) {

                    rtn.add(scode);
                }
            } else if ((symbol instanceof CompartmentSymbol) && (s instanceof CompartmentSymbol)) {

                boolean isClosed = ((CompartmentSymbol) s).isClosed();
                if (isClosed == true) {
                    rtn.add(scode);
                }
            } else if ((symbol instanceof ReactionSymbol) && (s instanceof ReactionSymbol)) {

                // Excludes the add-reactant and add-product prototypes from every reaction's list,
                // including lists where their counts would match.
                if ((s instanceof AddReactant) || (s instanceof AddProduct)) {
                    continue;
                }
                int src1 = ((ReactionSymbol) symbol).sourceSize();
                int dist1 = ((ReactionSymbol) symbol).destinationSize();
                int src2 = ((ReactionSymbol) s).sourceSize();
                int dist2 = ((ReactionSymbol) s).destinationSize();

                // Reactions are compatible when both source and destination counts are equal. For
                // example, a reaction with 1 source and 1 destination lists every other registered
                // reaction with 1 and 1, including itself.
                if ((src1 == src2) && (dist1 == dist2)) {
                    rtn.add(scode);
                }
            }
        }
        return rtn;
    }

    /**
     * Turns a code into display text. Two codes have fixed text; for the rest, each
     * underscore-separated word is capitalised and the words are joined by spaces. For example,
     * "STATE_TRANSITION" gives "State Transition".
     */
    public static String codenameToExplanation(String codename) {

        if (codename.equals("GENERIC")) {
            return "Generic Protein";
        } else if (codename.equals("TRUNCATED")) {
            return "Truncated Protein";
        }

        String explanationText = "";
        String[] words = codename.split("_");

        for (int i = 0; i < words.length; i++) {

            if (i != 0) {
                explanationText += " ";
            }

            // Each word is assumed to have at least one character. A code with two underscores in
            // a row yields an empty word, and substring then throws
            // StringIndexOutOfBoundsException.
            String head = words[i].substring(0, 1).toUpperCase();
            String body = words[i].substring(1).toLowerCase();

            explanationText += head + body;
        }
        return explanationText;
    }

    /**
     * Gives the code of the brief-view variant for a species code. It returns NONE for non-species
     * codes, for unregistered codes and for brief symbols themselves, since they have no further
     * brief form.
     */
    public static String getBriefViewType(String codename) {

        SBSymbol symbol = SBFactory.createSymbol(codename);
        if (!(symbol instanceof SpeciesSymbol)) {
            return SBFactory.NONE;
        }

        // Complex is tested after the brief check, so ComplexBrief never reaches it. Every other
        // species maps to the general brief view.
        if ((symbol instanceof ComplexBrief) || (symbol instanceof GeneralBrief))
            return SBFactory.NONE;
        else if (symbol instanceof Complex)
            return "COMPLEX_PACKED";
        else
            return "GENERAL_BRIEF_VIEW";
    }
}
