package edu.stanford.ejalbert;

import java.util.ArrayList;
import java.util.List;

import edu.stanford.ejalbert.exception.BrowserLaunchingExecutionException;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;

/**
 * For the tests only: takes the place of BrowserLauncher2's launcher (the test classes come
 * first on the class path) and keeps each URL it is asked to open instead of starting a browser.
 */
public class BrowserLauncher {
	public static final List<String> opened = new ArrayList<String>();

	public static void openURL(String url) throws UnsupportedOperatingSystemException,
			BrowserLaunchingExecutionException, BrowserLaunchingInitializingException {
		synchronized (opened) {
			opened.add(url);
			opened.notifyAll();
		}
	}

	/** The URLs opened so far, after waiting up to a second for count of them. */
	public static List<String> waitFor(int count) throws InterruptedException {
		synchronized (opened) {
			long end = System.currentTimeMillis() + 1000;
			while (opened.size() < count && System.currentTimeMillis() < end) {
				opened.wait(100);
			}
			List<String> copy = new ArrayList<String>(opened);
			opened.clear();
			return copy;
		}
	}
}
