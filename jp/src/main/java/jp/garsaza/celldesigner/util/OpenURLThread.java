package jp.garsaza.celldesigner.util;

import edu.stanford.ejalbert.BrowserLauncher;

public class OpenURLThread implements Runnable{
	private String url;
	public OpenURLThread(String url){
		this.url = url;	
	}
	/**
	 * Opens baseUrl followed by query, encoded for a URL query string.
	 */
	public OpenURLThread(String baseUrl, String query){
		this(baseUrl + java.net.URLEncoder.encode(query, java.nio.charset.StandardCharsets.UTF_8));
	}
	public void run(){
		try{
			// A failure to start the browser is only printed; the thread then ends.
			BrowserLauncher.openURL(url);
		}catch(Exception ioe){
			ioe.printStackTrace();	
	 	}	
	} 
}
