/*
 * Benchmarks a remote enzyme-kinetics web service through its generated client and prints the
 * results. It first runs a name search and an EC-number lookup, and prints the equation of the
 * first reaction it finds. It then runs 20 timed rounds. Each round fetches that reaction's
 * instance IDs, then fetches kinetic-law IDs for one instance and then for every instance, and
 * finally prints the average time of each step.
 */
package jp.garsaza.celldesigner.database;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.eml.sdbv.sabioclient.GetGeneralReactionEquation;
import org.eml.sdbv.sabioclient.GetKinLawIDs;
import org.eml.sdbv.sabioclient.GetReactionIDFromEC;
import org.eml.sdbv.sabioclient.GetReactionInstanceIDs;
import org.eml.sdbv.sabioclient.Sabiork;
import org.eml.sdbv.sabioclient.SabiorkService;
import org.eml.sdbv.sabioclient.SabiorkServiceLocator;
import org.eml.sdbv.sabioclient.SearchEnzymesByName;

public class SabioTest {

	public static void main(String[] args) {
		String ec = "2.7.1.2";
		// The locator builds the client port, and getsabiorkPort throws ServiceException if the
		// port cannot be created.
		SabiorkService sc = new SabiorkServiceLocator();
		
		try {
			Sabiork s = sc.getsabiorkPort();
			
			SearchEnzymesByName se = new SearchEnzymesByName("Fumarate");
			String[] estring = s.searchEnzymesByName(se);
			System.out.println(estring.length);
			for(int i=0;i<estring.length;i++){
				System.out.println(i + ": " + estring[i]);
			}
			
			GetReactionIDFromEC e2 = new GetReactionIDFromEC(ec);
			int[] eid = s.getReactionIDFromEC(e2);
			String name = "Glucokinase";
			// Only the first reaction ID returned for the EC number is used, both here and in
			// every timing round below.
			System.out.println("rid:" + eid[0] + "  [" + s.getGeneralReactionEquation(new GetGeneralReactionEquation(eid[0])).get_return() + "]");

			long totalFast = 0;
			long totalSingle = 0;
			long totalSlow = 0;

			int [] rid = null;
			// This count sets the number of rounds and is also the divisor for the averages
			// printed at the end.
			int iteration = 20;
			for(int i=0; i<iteration ; i++){
				long s1 = System.currentTimeMillis();
				// rid is fetched again each round, so the two kinetic-law timings below always use
				// this round's instance list.
				rid = s.getReactionInstanceIDs(new GetReactionInstanceIDs(eid[0]));
				long e1 = System.currentTimeMillis();
				long elapsed1 = e1 - s1;
				totalFast += elapsed1;
				System.out.println("  getReactionInstanceIDs: " + rid.length + " instances: " + elapsed1 + " msec");
				s1 = System.currentTimeMillis();
				s.getKinLawIDs(new GetKinLawIDs(rid[0]));
				e1 = System.currentTimeMillis();
				long elapsed2 = e1 -s1;
				totalSingle += elapsed2;
				System.out.println("  getKinLawIDs: 1 instance: " + elapsed2 + " msec");
				s1 = System.currentTimeMillis();
				// This makes one remote call per instance, so elapsed3 grows with rid.length and
				// can be compared against the single call timed just above.
				for(int j = 0; j < rid.length; j++){
					s.getKinLawIDs(new GetKinLawIDs(rid[j]));
				}
				e1 = System.currentTimeMillis();
				long elapsed3 = e1 - s1;
				totalSlow += elapsed3;
				System.out.println("  getKinLawIDs: " + rid.length + " instances: " + elapsed3 + " msec");
				System.out.println();
			}
			
			System.out.println("Result: ");
			// The integer division truncates, so a total of 1250 msec over 20 rounds prints as 62
			// msec.
			System.out.println(" Array        " + (totalFast/iteration) + " msec");
			System.out.println(" 1 instance   " + (totalSingle/iteration) + " msec");
			System.out.println(" iteration  " + (totalSlow/iteration) + " msec");
					
			
		// This exit is reached only when every call succeeds; after a caught exception the stack
		// trace is printed and main returns normally.
		System.exit(0);
		} catch (ServiceException e1) {
			e1.printStackTrace();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}

	}

}
