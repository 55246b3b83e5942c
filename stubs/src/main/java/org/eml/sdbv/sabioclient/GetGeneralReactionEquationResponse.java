/*
 * Stands in for the SABIO-RK web service client (WSDL-generated classes of org.eml.sdbv.sabioclient),
 * which no registry serves: only the members the program calls, talking SOAP to the service
 * endpoint given in SabiorkServiceLocator.
 */
package org.eml.sdbv.sabioclient;

public class GetGeneralReactionEquationResponse {
	private final String _return;

	GetGeneralReactionEquationResponse(String _return) {
		this._return = _return;
	}

	public String get_return() {
		return _return;
	}
}
