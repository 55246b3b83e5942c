/*
 * Runs the SBML load and save path from the command line. It reads one SBML file with libSBML and
 * wraps it in an SBModel, then adds two generic species aliases joined by a state-transition
 * reaction. It then looks for an existing alias that matches a fixed protein profile and removes
 * the first match. Finally it prepares the model for saving and writes parse-test.xml beside the
 * input. Every path ends in exit(), which stops the JVM with status 0, and most failures are only
 * printed.
 */
package jp.garsaza.celldesigner.util;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBMLControl;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProfile;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;
import org.sbml.libsbml.Species;

/**
 * xmlファイルのパースロジックのテストを簡単に行うためのクラス<br>
 * ログを出力するだけで<br>
 * パースを正常に終了することだけを確認する。<br>
 *
 *
 */
public class ParseTest {
	static {
		// the libSBML JNI library, before any libSBML object is made
		System.loadLibrary("sbmlj");
	}
	public static void main(String[] args){
		if(args.length != 1){
			// exit() calls System.exit, so with zero or several arguments nothing below runs.
			exit();
		}
		File filepath = new File(args[0]);
		// The output is written next to the input and overwrites any existing parse-test.xml. A
		// bare file name is resolved against the working directory to find its parent.
		File outputfile = new File(filepath.getAbsoluteFile().getParent()+File.separator+"parse-test.xml");
		new SBMLControl();
		SBMLDocument doc = new SBMLDocument();
		try{
			SBMLReader reader = new SBMLReader(); 	
			// If readSBML throws, doc stays the empty document made above and the rest runs on it;
			// if only the annotation step throws, the document that was read is kept.
			doc = reader.readSBML(filepath.getAbsolutePath());
			LibSBMLUtil.setParameterAnnotation(doc.getModel().getListOfReactions());
		}catch(Exception e){
			e.printStackTrace();	
		}
		SBModel sbmodel = null;
		try{
			// A failure here exits the program, since everything below uses sbmodel.
			sbmodel = new SBModel(doc, new SBFactory());
		}catch(Exception e){
			e.printStackTrace();
			exit();
		}
		SBFactory factory = new SBFactory();
		//Generic
		SpeciesAlias sa1 = (SpeciesAlias)factory.createObject("GENERIC");
		// Species(2, 1) creates an SBML Level 2 Version 1 species.
		Species s1 = new Species(2, 1);
		// The alias and its species are linked both ways: the alias holds the species, and the
		// species' annotation lists the alias.
		sa1.setOriginalSpecies(s1);
		SpeciesAnnotation sba1 = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s1, null);
		sba1.addReference(sa1);
		sa1.setFrameSize(80, 30);
		// 80x30 frames at (10,10) and (200,200) keep the two shapes apart.
		sa1.setFramePosition(10, 10);
		sa1.update();
		SpeciesAlias sa2 = (SpeciesAlias)factory.createObject("GENERIC");
		Species s2 = new Species(2, 1);
		sa2.setOriginalSpecies(s2);
		SpeciesAnnotation sba2 = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s2, null);
		sba2.addReference(sa2);
		sa2.setFrameSize(80, 30);
		sa2.setFramePosition(200, 200);
		sa2.update();
		sbmodel.getGStructure().create(sa1);
		sbmodel.getGStructure().create(sa2);
		
		ReactionLink rl = (ReactionLink)factory.createObject("STATE_TRANSITION");
		Reaction r = new Reaction(2, 1);
		rl.setParentReaction(r);
		rl.addSource((GLinkTarget)sa1, (GLinkPositionInfo)null);
		rl.addDestination((GLinkTarget)sa2, (GLinkPositionInfo)null);
		// The reaction is added to the structure after both aliases it joins.
		sbmodel.getGStructure().create(rl);

		
		// The target species is never added to the model; it only carries the annotation from
		// which the search profile is built.
		Species target = new Species(2, 1);
		

		Protein protein = new Protein();
		protein.setName("s4");
		protein.setType("TRUNCATED");
		MonoSpeciesProperty property = new MonoSpeciesProperty();
		int homodimer = 1;
		
		property.setHomodimer(homodimer);
		property.setHypothetical(false);
		property.setModifications(new Vector());
		property.setProtein(protein);
		property.setType("PROTEIN");
		SpeciesAnnotation annotation = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(target, null);
		annotation.setSpeciesProperty(property);
		SpeciesProfile targetProfile = null;
		SpeciesProfile profile = null;
		try{
			// If the profile cannot be built, the program exits, since targetProfile is used
			// below.
			targetProfile = SpeciesProfile.createProfile(target);
		}catch(Exception e){
			System.err.println(e);
			exit();
		}
		targetProfile.setCompartment("default");
		targetProfile.setPositionToCompartment(4);
		
		//targetProfileに一致するエイリアスを探して除去する
		Vector aliasVector = sbmodel.getGStructure().getAtoms();
		SpeciesAlias alias = null;
		// alias is reset to null after each miss, so after the loop it is non-null only when break
		// found a match; if no atom corresponds, nothing is removed, and only the first match is
		// ever removed.
		for(Iterator iter = aliasVector.iterator(); iter.hasNext();){
			alias = (SpeciesAlias)iter.next();
			try{
				// An atom whose profile cannot be built is reported and skipped, and the search
				// goes on.
				profile = SpeciesProfile.createProfile(alias);
			}catch(Exception e){
				System.err.println(e);
				alias = null;
				continue;
			}
			if(targetProfile.corresponds(profile)){
				break;
			}
			alias = null;
		}
		if(alias!=null){
			sbmodel.getGStructure().remove(alias);
		}
		try{
			// A failure in prepareSave is only printed, and the file is still written.
			sbmodel.prepareSave();
		}catch(Exception e1){
			e1.printStackTrace();
		}
		try{
			SBMLWriter writer = new SBMLWriter();
			// The writer saves doc, the document that was passed to SBModel.
			writer.writeSBML(doc, outputfile.getAbsolutePath());
		}catch(Exception e){
			e.printStackTrace();	
		}
		exit();
	}
	private static void exit(){
		System.out.println("Output end.");
		System.exit(0);
	}
}
