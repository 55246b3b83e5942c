/*
 * Stands in for the SABIO-RK web service client (WSDL-generated classes of org.eml.sdbv.sabioclient),
 * which no registry serves: only the members the program calls, talking SOAP to the service
 * endpoint given in SabiorkServiceLocator.
 */
package org.eml.sdbv.sabioclient;

import java.rmi.RemoteException;

public interface Sabiork extends java.rmi.Remote {
	String[] searchEnzymesByName(SearchEnzymesByName parameters) throws RemoteException;

	int[] getReactionIDFromEC(GetReactionIDFromEC parameters) throws RemoteException;

	GetGeneralReactionEquationResponse getGeneralReactionEquation(GetGeneralReactionEquation parameters)
			throws RemoteException;

	int[] getReactionInstanceIDs(GetReactionInstanceIDs parameters) throws RemoteException;

	int[] getKinLawIDs(GetKinLawIDs parameters) throws RemoteException;
}
