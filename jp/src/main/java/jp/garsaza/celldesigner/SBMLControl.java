/*
 * Builds the table that ties libSBML and extension element classes to the objects holding their
 * notes and annotations, and publishes it in the static factory field. Each entry is keyed by a
 * fully qualified class name and a kind code, NOTES or ANNOTATION, and gets its own new instance.
 * The field stays null until an SBMLControl is constructed, and each construction replaces it with
 * a fresh table.
 */
package jp.garsaza.celldesigner;

import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.sbml.AnyFactory;
import jp.garsaza.sbml.util.DefaultAnyFactory;

public class SBMLControl
{
	/**
	 * Shared through the class rather than an instance; it is assigned only after every
	 * registration is done, so the constructing thread never sees it point at a partly filled
	 * table.
	 */
	public static AnyFactory factory;

	/**
	 * Kind codes passed to addAny to tell a notes entry apart from an annotation entry for the
	 * same class name.
	 */
	public final static int NOTES       = 1001;
	public final static int ANNOTATION  = 1002;
	
	public SBMLControl()
	{
		// 拡張使うときはどうする？
		DefaultAnyFactory aFactory = new DefaultAnyFactory();
		// Class names are plain strings here, so the compiler does not check them against the real
		// classes.
		aFactory.addAny("org.sbml.libsbml.Model",ANNOTATION, new ModelAnnotation());
		aFactory.addAny("org.sbml.libsbml.Model",NOTES, new Notes());
		aFactory.addAny("org.sbml.libsbml.Species",ANNOTATION,new SpeciesAnnotation());
		aFactory.addAny("org.sbml.libsbml.Species",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.Compartment",ANNOTATION,new CompartmentAnnotation());
		aFactory.addAny("org.sbml.libsbml.Compartment",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.Parameter",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.FunctionDefinition",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.UnitDefinition",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.AlgebraicRule",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.AssignmentRule",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.RateRule",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.Event",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.SpeciesType",NOTES, new Notes());
		aFactory.addAny("org.sbml.libsbml.CompartmentType",NOTES, new Notes());
		aFactory.addAny("org.sbml.libsbml.InitialAssignment",NOTES, new Notes());
		aFactory.addAny("org.sbml.libsbml.Constraint",NOTES, new Notes());
		aFactory.addAny("org.sbml.libsbml.Reaction",ANNOTATION,new ReactionAnnotation());
		aFactory.addAny("org.sbml.libsbml.Reaction",NOTES,new Notes());
		aFactory.addAny("org.sbml.libsbml.KineticLaw",NOTES,new Notes());
		// Both kinds of species reference get only an annotation entry and no notes entry, unlike
		// most classes above.
		aFactory.addAny("org.sbml.libsbml.SpeciesReference",ANNOTATION,new SpeciesReferenceAnnotation());
		aFactory.addAny("org.sbml.libsbml.ModifierSpeciesReference",ANNOTATION,new SpeciesReferenceAnnotation());
		// The four extension species types reuse SpeciesAnnotation, each with a separate instance,
		// alongside their own notes entries.
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.Protein",ANNOTATION,new SpeciesAnnotation());
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.Protein",NOTES,new Notes());
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.Gene",ANNOTATION,new SpeciesAnnotation());
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.Gene",NOTES,new Notes());
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.RNA",ANNOTATION,new SpeciesAnnotation());
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.RNA",NOTES,new Notes());
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA",ANNOTATION,new SpeciesAnnotation());
		aFactory.addAny("jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA",NOTES,new Notes());
		factory = aFactory;
	}
}
