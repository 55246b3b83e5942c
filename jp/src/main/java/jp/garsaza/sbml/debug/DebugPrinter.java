package jp.garsaza.sbml.debug;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The Generic Debugging Class for Java Applications.
 * 
 * <p>
 * Output numerous errors and messages onto console and/or file.
 * </p>
 * 
 * <p><b>Usage</b></p>
 * 
 * <blockquote>
 * 
 * <dl>
 *   
 *   <dt><b><font size="+1"><code>DebugPrinter.setStreams(String);</code></font></b></dt>
 *   <dd>- Parameter is a string made of the letters below.
 *       <dl>
 *         <dt>c</dt>
 *         <dd>- output to the console.</dd>
 *         <dt>f</dt>
 *         <dd>- output to the file "./debug_sbml_lib.txt".</dd>
 *         <dt>r</dt>
 *         <dd>- redirect error stream (System.err) to file "./error.txt".</dd>
 *       </dl>
 *   </dd>
 *   
 *   <dt><b><font size="+1"><code>DebugPrinter.setLevel(int);</code></font></b></dt>
 *   <dd>- Parameter is the level of debugging. Messages with a level
 *       less than or equal to it are printed.
 *   </dd>
 *   
 *   <dt><b><font size="+1"><code>DebugPrinter.close();</code></font></b></dt>
 *   <dd>- close the file "debug_sbml_lib.txt" and the error stream.</dd>
 *   
 *   <dt><b><font size="+1"><code>DebugPrinter.println(int, String);</code></font></b></dt>
 *   <dd>Set of Parameter 
 *     <ul>
 *       <li><code>int</code> - debugging level  (see above)</li>
 *       <li><code>String</code> - string to output</li>
 *     </ul>
 *   </dd>
 * </dl>
 * </blockquote>
 * @see System#out
 * @see System#err
 */
public class DebugPrinter {
	
	////////////////////////////////////////////////////////////////////////////
	//   static fields (Non-public)  ///////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	private static boolean isToConsole = false;
	private static boolean isToFile = false;
	private static boolean isToRedirectErr = false;
	private static int debugLevel = 0;
	private static PrintStream fileout = null;
	private static PrintStream err = null;
	private static PrintStream savedErr = null;
	
	
	////////////////////////////////////////////////////////////////////////////
	//   constructor   /////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Create a new DebugPrinter object.
	 */
	protected DebugPrinter(){
	}

	
	////////////////////////////////////////////////////////////////////////////
	//   static-methods (public)   /////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Set streams.
	 * 
	 * @param flagString set of flags list below:
	 * <UL>
	 * <LI>'c' = to the console
	 * <LI>'f' = to the file "debug_sbml_lib.txt"
	 * <LI>'r' = redirect error stream (System.err) to "error.txt"
	 * </UL>
	 */
	public static void setStreams(String flagString){
		char c;
		for( int i=0; i<flagString.length(); i++){
			c = flagString.charAt(i);
			// Flags only ever turn on. A later call with fewer letters never turns off an output
			// already chosen.
			isToConsole	   |= (c=='c')&!isToConsole;
			// The file is opened only once, because opening it truncates any existing file. On
			// failure isToFile stays false, so a later 'f' tries again.
			if((c=='f')&!isToFile){	// only once
				try {
					fileout = new PrintStream(new FileOutputStream("debug_sbml_lib.txt"));
					isToFile = true;
				} catch(Exception e){
					System.out.println( "[Debug] failed to open debug_sbml_lib.txt");
				}
			}
			// On failure System.err is left unchanged and only the local err falls back to
			// System.out.
			if((c=='r')&!isToRedirectErr){	// only once
				try {
					err = new PrintStream(new FileOutputStream("error.txt"));
					savedErr = System.err;
					System.setErr(err);
					isToRedirectErr = true;
				} catch(Exception e){
					System.out.println( "[Debug] failed to open error.txt");
					err = System.out;
				}
			}
		}
	}
	
	/**
	 * Set debug level.
	 * 
	 * @param level debug level
	 */
	public static void setLevel(int level){
		debugLevel = level;
	}
	
	/**
	 * Close streams.
	 */
	public static void close(){
		// The flags stay set after closing, so a later setStreams does not reopen these files.
		if(fileout!=null){
			fileout.close();
			fileout = null;
		}
		if(err!=null){
			if(System.err == err && savedErr != null) System.setErr(savedErr);
			if(err != System.out) err.close();
			err = null;
		}
	}
	
	/**
	 * print string.
	 * 
	 * @param level debug level
	 * @param string string to output
	 */
	public static void println(int level, String string){
		// Prints only when level <= debugLevel. With the default of 0, only levels of 0 or below
		// print.
		if(level<=debugLevel){
			// The 'r' redirect does not affect this method; output goes only to the console and/or
			// file.
			if(isToConsole)	System.out.println(string);
			// fileout is checked because close() nulls it while isToFile stays true.
			if(isToFile&(fileout!=null)){
				fileout.println(string);
			}
		}
	}

	/**
	 * output "debugger started" string.
	 */
	public static void startMessage(){
		String msg = "DebugPrinter started,";
		if(isToConsole) msg += " to console,";
		if(isToFile&(fileout!=null)) msg += " to file \"./debug_sbml_lib.txt\",";
		if(isToRedirectErr) msg += " redirect System.err to \"./error.txt\",";
		msg += " debugLevel=" + debugLevel;
		// Uses debugLevel itself, so the level check always passes.
		println(debugLevel,msg);
	}
	
	
} // end of the class "DebugPrinter"
