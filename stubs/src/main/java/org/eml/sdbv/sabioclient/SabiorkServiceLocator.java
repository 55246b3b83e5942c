/*
 * Stands in for the SABIO-RK web service client (WSDL-generated classes of org.eml.sdbv.sabioclient),
 * which no registry serves: only the members the program calls, talking SOAP to the service
 * endpoint given in SabiorkServiceLocator.
 */
package org.eml.sdbv.sabioclient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class SabiorkServiceLocator implements SabiorkService {
	private static final String ENDPOINT = "http://sabio.villa-bosch.de/sabiork";
	private static final String NS = "http://sabiork.sdbv.eml.org/";

	public Sabiork getsabiorkPort() throws javax.xml.rpc.ServiceException {
		return new Port();
	}

	/** Sends each call as a SOAP 1.1 request and reads the "return" elements of the answer. */
	private static class Port implements Sabiork {
		public String[] searchEnzymesByName(SearchEnzymesByName p) throws java.rmi.RemoteException {
			return call("searchEnzymesByName", p.arg0);
		}

		public int[] getReactionIDFromEC(GetReactionIDFromEC p) throws java.rmi.RemoteException {
			return ints(call("getReactionIDFromEC", p.arg0));
		}

		public GetGeneralReactionEquationResponse getGeneralReactionEquation(GetGeneralReactionEquation p)
				throws java.rmi.RemoteException {
			String[] r = call("getGeneralReactionEquation", p.arg0);
			return new GetGeneralReactionEquationResponse(r.length > 0 ? r[0] : null);
		}

		public int[] getReactionInstanceIDs(GetReactionInstanceIDs p) throws java.rmi.RemoteException {
			return ints(call("getReactionInstanceIDs", p.arg0));
		}

		public int[] getKinLawIDs(GetKinLawIDs p) throws java.rmi.RemoteException {
			return ints(call("getKinLawIDs", p.arg0));
		}

		private static int[] ints(String[] s) {
			int[] r = new int[s.length];
			for (int i = 0; i < s.length; i++) r[i] = Integer.parseInt(s[i]);
			return r;
		}

		private static String[] call(String operation, String arg) throws java.rmi.RemoteException {
			String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
					+ "<ns:" + operation + " xmlns:ns=\"" + NS + "\"><arg0>"
					+ arg.replace("&", "&amp;").replace("<", "&lt;") + "</arg0></ns:" + operation + ">"
					+ "</soapenv:Body></soapenv:Envelope>";
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(ENDPOINT).openConnection();
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				c.setRequestProperty("SOAPAction", "\"\"");
				try (OutputStream os = c.getOutputStream()) {
					os.write(envelope.getBytes(StandardCharsets.UTF_8));
				}
				int status = c.getResponseCode();
				InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
				byte[] reply = in == null ? new byte[0] : in.readAllBytes();
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
				NodeList fault = d.getElementsByTagName("faultstring");
				if (status >= 400 || fault.getLength() > 0) {
					throw new java.rmi.RemoteException(fault.getLength() > 0 ? fault.item(0).getTextContent() : "HTTP " + status);
				}
				NodeList ret = d.getElementsByTagName("return");
				String[] r = new String[ret.getLength()];
				for (int i = 0; i < r.length; i++) r[i] = ret.item(i).getTextContent();
				return r;
			} catch (IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
				throw new java.rmi.RemoteException(operation + " failed", e);
			}
		}
	}
}
