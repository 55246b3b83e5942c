/*
 * Runs the update checker against a local web server by pointing the JVM's HTTP proxy properties
 * at it, so every request the checker makes is answered locally. The two failing cases swap the
 * proxy port for a socket of their own. Each restores the server's port in a finally block, so the
 * other tests still reach it.
 */
package jp.garsaza.celldesigner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.web.StandInWebServer;

/**
 * The update check against the stand-in update server, reached through the JVM's proxy setting.
 */
public class UpdateCheckerTest {
	/**
	 * Started once for the class; port 0 lets the system choose a free port.
	 */
	private static StandInWebServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInWebServer(0);
		// Java's URL connections read these standard properties for plain http, so the checker is
		// redirected without any change to it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		// The properties are cleared before the server stops, so nothing later in the JVM is sent
		// to a closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	@Test
	public void readsTheVersionInformation() {
		UpdateChecker checker = new UpdateChecker();
		// The getters below read what getUpdateInfo stored, so it has to be called first; true
		// means the information was fetched and read.
		assertTrue(checker.getUpdateInfo());
		// The served version must also be newer than the running one.
		assertEquals(40101, checker.getVersion());
		assertTrue(checker.getVersion() > checker.getCurrentVersion());
		assertEquals("Version 4.1 beta 1", checker.getName());
		assertEquals("http://updates.example/download-beta.html", checker.getUpdateURL());
		// The comment line is skipped; the line after desc= continues the description.
		assertEquals("A beta release with" + System.getProperty("line.separator")
				+ "new layout and database functions.", checker.getDescription());
	}

	@Test
	public void failsWhenTheServerCannotBeReached() throws Exception {
		// Binding to port 0 and closing at once gives a port that nothing listens on, so the
		// connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			assertFalse(new UpdateChecker().getUpdateInfo());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	@Test
	public void failsOnAVersionThatIsNotANumber() throws Exception {
		// A one-shot proxy reads the request headers up to the blank line, then answers with a
		// version that is not an integer.
		java.net.ServerSocket proxy = new java.net.ServerSocket(0);
		new Thread(() -> {
			try (java.net.Socket s = proxy.accept()) {
				java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
				while (!in.readLine().isEmpty()) {
				}
				s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nversion=4.1\n".getBytes());
			} catch (Exception e) {
			}
		}).start();
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		try {
			assertFalse(new UpdateChecker().getUpdateInfo());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			// Closing the server socket also ends a blocked accept, whose exception the thread
			// swallows.
			proxy.close();
		}
	}
}
