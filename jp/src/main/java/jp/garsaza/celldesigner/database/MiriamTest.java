/*
 * Extracts SABIO-RK kinetic record ids from the MIRIAM annotations of a reaction's kinetic law,
 * with a main that runs the same scan on a local SBML file.
 */
package jp.garsaza.celldesigner.database;

import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.libsbml;

public class MiriamTest {

  /**
   * Returns the text after the last colon of the first matching resource URI, for example "42"
   * from a kineticrecord URN ending in ":42"; returns null if there is no kinetic law or no match.
   */
  public String getSabioRKKineticRecord(Reaction r){
    KineticLaw kl = r.getKineticLaw();	
	if (kl == null){
	  return null;
	}
	for (long i = 0 ; i< kl.getCVTerms().getSize(); i++){
       for(long j = 0; j<kl.getCVTerm(i).getResources().getLength(); j++){
	      String uri = kl.getCVTerm(i).getResourceURI(j);
	      if(uri.startsWith("urn:miriam:sabiork.kineticrecord")){
	        String[] strArray = uri.split(":");
	        String rtn = strArray[strArray.length-1];
	        System.out.println(rtn);
	        return rtn;
	      }
	   }
	 }
	 return null;
  }
  
	/**
	 * Needs the libSBML native library on the library path; prints every kinetic record id of the
	 * first reaction, then the first resource of its first two CV terms to standard error.
	 */
	public static void main(String[] args) {
        System.loadLibrary("sbmlj");
		SBMLDocument d = libsbml.readSBML("miriam.xml");
		Model m = d.getModel();
		KineticLaw kl = m.getReaction(0).getKineticLaw();	
		for (long i = 0 ; i< kl.getCVTerms().getSize(); i++){
            for(long j = 0; j<kl.getCVTerm(i).getResources().getLength(); j++){
	            String uri = kl.getCVTerm(i).getResourceURI(j);
	            if(uri.startsWith("urn:miriam:sabiork.kineticrecord")){
	              String[] strArray = uri.split(":");
	              System.out.println(strArray[strArray.length-1]);
	            }
	        }
		}
		System.err.println(m.getReaction(0).getKineticLaw().getCVTerm(0).getResourceURI(0));
		System.err.println(m.getReaction(0).getKineticLaw().getCVTerm(1).getResourceURI(0));
	}

}
