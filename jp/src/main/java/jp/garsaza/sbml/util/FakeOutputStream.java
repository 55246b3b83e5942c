/*
 * An OutputStream that discards everything, since its only write(int) does nothing.
 */
package jp.garsaza.sbml.util;

import java.io.IOException;
import java.io.OutputStream;

public final class FakeOutputStream extends OutputStream {
	public FakeOutputStream() {
		super();
	}
	@ Override
	public void write(int b) throws IOException {
	}
}
