/*
 * Stands in for the SABIO-RK web service client (WSDL-generated classes of org.eml.sdbv.sabioclient),
 * which no registry serves: only the members the program calls, talking SOAP to the service
 * endpoint given in SabiorkServiceLocator.
 */
package org.eml.sdbv.sabioclient;

/** The argument of the operation of the same name. */
public class GetKinLawIDs {
	final String arg0;

	public GetKinLawIDs(int arg0) {
		this.arg0 = String.valueOf(arg0);
	}
}
