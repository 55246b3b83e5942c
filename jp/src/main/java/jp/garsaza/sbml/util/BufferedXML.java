/*
 * Collects each string passed to println(String) in memory, without line separators; getXMLString
 * returns them concatenated.
 */
package jp.garsaza.sbml.util;

import java.io.PrintWriter;

final public class BufferedXML extends PrintWriter {
	StringBuffer bufXML = new StringBuffer();

	public BufferedXML(FakeOutputStream fake) {
		super(fake);
	}

	/* (非 Javadoc)
	 * @see java.io.PrintWriter#println(java.lang.String)
	 */
	public void println(String x) {
		bufXML.append(x);
	}
	
	public String getXMLString() {
		return bufXML.toString();
	}
}
