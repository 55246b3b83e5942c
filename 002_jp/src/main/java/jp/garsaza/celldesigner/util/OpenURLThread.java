package jp.garsaza.celldesigner.util;

import edu.stanford.ejalbert.BrowserLauncher;

import java.io.IOException;

public class OpenURLThread implements Runnable{
	private String url;
	public OpenURLThread(String url){
		this.url = url;	
	}
	public void run(){
		try{
			// An IOException is only printed; the thread then ends.
			BrowserLauncher.openURL(url);
		}catch(IOException ioe){
			ioe.printStackTrace();	
	 	}	
	} 
}
