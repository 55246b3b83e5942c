/*
 * Loads the user's preferences from a text file in a per-user directory when the class is first
 * initialised, and writes them back when save() is called. The file is a run of lines split into
 * sections by marker lines. readFile walks the lines while the static iomode tracks the current
 * section, and it hands each non-marker line to that section's parser. The parsers fill the public
 * static fields here, or push values into the species, compartment and reaction colour schemes,
 * the line defaults and the recent-files list. save() rebuilds the same sections from those fields
 * in a fixed order and ends with the end marker.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import jp.garsaza.celldesigner.symbol.color.ReactionColorScheme;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;
import jp.garsaza.celldesigner.util.RecentFiles;

/**
 * 
 * Preference setting for Celldesigner.
 *
 */
public class Preference extends jp.garsaza.sbml.util.Preference
{
	/* **************************************************************************************
	 * Purpose :constant fields that mainly used for reading and writing preference file.
	 * Method  :-
	 * Note    :-
	 * TODO    :-
	 * Caution :-
	 * **************************************************************************************/
	private static final int GENERAL_SETTINGS	 		= 0;
	/**
	 * Section codes held in iomode; they are compared only among themselves, so their values
	 * matter only in being distinct.
	 */
	private static final int SPECIES_SETTINGS 			= 1;
	private static final int COMPARTMENT_SETTINGS	 	= 2;
	private static final int RECENT_FILES	 			= 3;
	private static final int REACTION_SETTINGS		 	= 4;
	private static final int EDITOR_UI_SETTING	 		= 5;
	/**
	 * Marker lines must match a whole line exactly, because readFile uses equals; a marker with
	 * extra spaces or text is parsed as a data line of the current section.
	 */
	private static final String beginOfGeneralSetting 		= "//GENERAL SETTINGS";
	private static final String beginOfSpeciesSetting 		= "//SPECIES SETTINGS";
	private static final String beginOfCompartmentSetting 	= "//COMPARTMENT SETTINGS";
	private static final String beginOfReactionSetting 		= "//REACTION SETTINGS";
	private static final String beginOfRecentFiles 			= "//RECENT FILES";
	private static final String beginOfEditorUISetting		= "//EDITOR UI SETTING";
	/**
	 * Reading stops at this line, so anything after it in the file is ignored.
	 */
	private static final String endOfPreference 			= "//END OF PREFERENCE";
	/**
	 * Starts as GENERAL_SETTINGS and readFile never checks for beginOfGeneralSetting, so the
	 * unmarked lines that save writes before the first marker are parsed as general settings.
	 */
	private static int iomode = GENERAL_SETTINGS;
	/* **************************************************************************************
	 * Purpose :fields that store user preference.
	 * Method  :-
	 * Note    :-
	 * TODO    :-
	 * Caution :-
	 * **************************************************************************************/
	public static Point windowPosition = null;
	/**
	 * Null means no saved value; save writes windowPosition and windowSize only when they are
	 * non-null.
	 */
	public static Dimension windowSize = null;
	public static int windowState = JFrame.NORMAL;
	/**
	 * When no preference file exists, readFile sets these to the user.dir and user.home system
	 * properties; save writes them in quotes so that readPath keeps paths that contain spaces.
	 */
	public static String  openingPath = null;
	public static String  savingPath = null;
	/**
	 * Created in the static block before readFile runs, because parseLineForRecentFiles adds to
	 * this object.
	 */
	public static RecentFiles recentFiles = null;
	public static boolean showPDCaution = true;
	public static boolean showSpeciesRemovedCaution = true;
	/**
	 * Eight slots; save writes each non-null slot with its index, e.g. "sbmlDlgBounds 3
	 * 10,20,300,200" for x=10, y=20, width=300, height=200.
	 */
	public static Rectangle[] sbmlDlgBounds = new Rectangle[8];
	/**
	 * save writes only the slots that are true, e.g. "isSbmlDlgOpen 3 true".
	 */
	public static boolean[] isSbmlDlgOpen = new boolean[8];
	public static String sbwJarPath = null;
	/**
	 * save casts every key to String and every value to Dimension, so other types here make save
	 * fail with a ClassCastException.
	 */
	public static Hashtable defaultSpeciesSize = new Hashtable();// Key=String of Species/Alias, value=Dimension
	/**
	 * save writes only red, green and blue, so the alpha of a colour is not kept.
	 */
	public static Hashtable defaultSpeciesColor = new Hashtable();// Color, key=String of Species/Alias, value=Color
	public static boolean isGridSnaped = false;
	/**
	 * Null until read or set; written as two doubles, e.g. "gridSnapSize 10.0,10.0".
	 */
	public static Point2D.Double gridSnapSize = null;
	public static boolean isGridShowing = false;
	public static boolean inputRepeatOn = false;
	public static boolean antialias = true;
	/**
	 * Number of inputs a new Boolean logic gate gets (2 to 10).
	 */
	public static int iGLogicGateSrcNums = 2;
	/**
	 * What the list popups show for a species, reaction and compartment (a label of the popup
	 * setting panel); null until one is chosen.
	 */
	public static String speciesPopup = null;
	public static String reactionPopup = null;
	public static String compartmentPopup = null;
	/**
	 * Colour of the symbols and lines SBGN does not define, in the SBGN-compliant view.
	 */
	private static final Color notCompliantSBGNViewerColor = new Color(0xcc, 0xcc, 0xcc);
	/**
	 * Always returns the same constant Color instance.
	 */
	public static Color getNotCompliantSBGNViewerColor() {
		return notCompliantSBGNViewerColor;
	}
	
	/* **************************************************************************************
	 * Purpose :if true, AutoLayout functionality is available on MainWindow 
	 * Method  :-
	 * Note    :-
	 * TODO    :-
	 * Caution :-
	 * **************************************************************************************/
	public static boolean AUTO_LAYOUT_MODE = true;
	/* **************************************************************************************
	 * Purpose :if true, JavaWebStart mode is on 
	 * Method  :-
	 * Note    :-
	 * TODO    :-
	 * Caution :always keep this false !
	 * **************************************************************************************/
	public static final boolean JAVA_WEB_START_MODE = false;
	/* **************************************************************************************
	 * Purpose :Version String 
	 * Method  :- 
	 * Note    :Takes the first 5 characters of the version number.
	 * TODO    :-
	 * Caution :-
	 * **************************************************************************************/
	public static final String cdVersion = String.valueOf(40003).substring(0,5);
	/* **************************************************************************************
	 * Purpose :The path and filename of the preference file shared by all the instances
	 * Method  :-
	 * Note    :-
	 * TODO    :-
	 * Caution :-
	 * **************************************************************************************/
	public static final String prefDirPath =  (new StringBuffer(String.valueOf(System.getProperty("user.home"))))
												.append(System.getProperty("file.separator"))
												.append(".celldesigner")//<=Set The name of this directory here!!
												.toString();
	/**
	 * Resolves to user.home, then ".celldesigner", then "celldesigner_preference-" + cdVersion +
	 * ".txt". A file written under a different cdVersion has another name and is not read.
	 */
	private final static String filename = (new StringBuffer(String.valueOf(prefDirPath)))
											.append(System.getProperty("file.separator"))
											.append("celldesigner_preference-")// <= Set the name of this file here!!
											.append(cdVersion)// Version info
											.append(".txt")
											.toString();
	/* **************************************************************************************
	 * Purpose :CAUTION MESSAGE
	 * Method  :-
	 * Note    :-
	 * TODO    :-
	 * Caution :-
	 * **************************************************************************************/
	public static String speciesRemovedCaution = "In the previous action, a SpeciesAlias (an object on the canvas) changed its reference from a Species to another, \nor was removed from the canvas with the referring Species.\nAs a result, the original Species, and its attributes and notes as well, were removed from the current SBML model.\n\nNote that Undo (from Edit menu or by CTRL-Z) will restore the Species.";
	/**
	 * The editor UI line reads "input_repeat_mode ON", split on whitespace into declarator and
	 * value.
	 */
	private static final String InputRepeatModeDeclarator = "input_repeat_mode";
	private static final String On = "ON";
	/**
	 * The trailing space keeps startsWith from matching a longer keyword, and lets save append the
	 * value straight after it.
	 */
	private static final String DEFAULT_CREASE_POINT_NUMBER = "default_crease_point_number ";
	private static final String DEFAULT_CONNECT_POLICY = "default_connect_policy ";
	/**
	 * On reading, any word other than "square" selects the direct policy.
	 */
	private static final String CONNECT_POLICY_DIRECT = "direct";
	private static final String CONNECT_POLICY_SQUARE = "square";
	static{
		// The order matters: recentFiles must exist before readFile parses the recent-files
		// section.
		recentFiles = new RecentFiles();
		readFile();
	}
	
	/**
	 * Method that read information from EXIST preference file.
	 * 
	 * @return true if reading is successfully finished.
	 */
	private static boolean readFile() 
	{
		// Becomes true only when an existing file is read to the end without an exception; the
		// static block ignores the result.
		boolean rtn = false;
		File   file = null;
		FileInputStream fis = null;// <= When read file as binary.
		InputStreamReader isr = null;// <= When read file as binary.
		BufferedReader br = null;// <= When read file as binary.
		String line = null;
		//If a directory of the preference file doe't exist, make it.
		File dir = new File(prefDirPath);
		// If the directory cannot be made, the user sees an error dialog and the JVM exits with
		// status 1 during class initialisation.
		if(!dir.isDirectory()){
			boolean status = dir.mkdirs();
			if(!status){
				JOptionPane.showOptionDialog(
						MainWindow.getLastInstance(),
						new StringBuffer("Can't make directory ").append(prefDirPath).append(". Please check the directory permission.").toString(),
						new StringBuffer("Can't make directory").append(prefDirPath).toString(),
						JOptionPane.DEFAULT_OPTION,
    					JOptionPane.ERROR_MESSAGE,
    					null,
    					new Object[]{"OK"},
    					"Close");
				System.exit(1);
			}
		}
		// If the file exist, read contents.
		file = new File(filename);
		if(file.exists())
		{
			try
			{
				//As binary
				fis = new FileInputStream(file);
		
				// Uses the platform default charset, as does the PrintWriter in save, so a file
				// round-trips on the same platform.
				isr = new InputStreamReader(fis);
		
				br = new BufferedReader(isr);
				
				while(true){
					line = br.readLine();
					// Null means end of file, so a file without the end marker is still read to
					// its last line.
					if(line == null || line.equals(endOfPreference)){
						break;
					}
					// Check if line[] is one of tags.If it is, change iomode.
					if(line.equals(beginOfSpeciesSetting)){
						iomode = SPECIES_SETTINGS;
					}else if(line.equals(beginOfCompartmentSetting)){
						iomode = COMPARTMENT_SETTINGS;
					}else if(line.equals(beginOfRecentFiles)){
						iomode = RECENT_FILES;
					}else if(line.equals(beginOfReactionSetting)){
						iomode = REACTION_SETTINGS;
					}else if(line.equals(beginOfEditorUISetting)){
						iomode = EDITOR_UI_SETTING;
					}else{
						// Otherwise parse it and set corresponding instance variable.
						if(iomode == GENERAL_SETTINGS){
							parseLine(line);
						}else if(iomode == SPECIES_SETTINGS){
							parseLineForSpecies(line);
						}else if(iomode == COMPARTMENT_SETTINGS){
							parseLineForCompartment(line);
						}else if(iomode == RECENT_FILES){
							parseLineForRecentFiles(line);
						}else if(iomode == REACTION_SETTINGS){
							parseLineForReaction(line);
						}else if(iomode == EDITOR_UI_SETTING){
							parseLineForEditorUI(line);
						}
					}
				}
				br.close();
				isr.close();
				fis.close();
				rtn = true;
			}
			catch(Exception e)
			{
				// Any exception from a parser aborts the rest of the read: a malformed number, a
				// missing field or an empty general line. Settings parsed before the bad line stay
				// in effect.
				JOptionPane.showMessageDialog(
						MainWindow.getLastInstance(),
						new StringBuffer("Error occurred when reading \"").append(filename).append("\".\n").append(e.getMessage()).toString(),
			            "Preference read error",
			            JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				try
				{
					// Closing br also closes the wrapped reader and stream; fis is closed directly
					// only when br was never created.
					if(br != null){br.close();}else if(fis != null){fis.close();}
				}
				catch(Exception e)
				{
				}
			}
		}else{
			openingPath = System.getProperty("user.dir");
			savingPath = System.getProperty("user.home");
		}
		return rtn;
	}
	/**
	 * 
	 * @param line String
	 */
	private static void parseLineForEditorUI(String line) {
		// Splits on single whitespace characters; a line with no value leaves items with one
		// element, so items[1] throws and readFile's catch ends the read.
		String[] items = line.split("\\s");
		final String declarator = items[0];
		final String value1 = items[1];
		// Unknown declarators are ignored; the mode is on only for the exact, case-sensitive value
		// "ON".
		if(declarator.equals(InputRepeatModeDeclarator)){
			if(value1 != null && value1.equals(On)){
				inputRepeatOn = true;
			}else{
				inputRepeatOn = false;
			}
		}
	}
	/**
	 * 
	 * @param line String for the symbol/color scheme for a species.
	 */
	private static void parseLineForSpecies(String line) {
		// Expected form is "<key> r,g,b,a,<scheme>,width", e.g. "<key> 255,0,0,255,<scheme>,1.5",
		// which gives an opaque red, the named scheme and a line width of 1.5. Colour parts
		// outside 0 to 255 make the Color constructor throw.
		String[] items = line.split("\\s");
		String values[] = items[1].split(",");
		//First, set color.
		Color color = new Color(Integer.parseInt(values[0]),Integer.parseInt(values[1]),Integer.parseInt(values[2]),Integer.parseInt(values[3]));
		SpeciesColorScheme.setColor(items[0], color);
		//Then, Symbol 
		PaintScheme p = PaintSchemeFactory.create(values[4]);
		SpeciesColorScheme.setScheme(items[0], p);
		
		SpeciesColorScheme.setLineWidth(items[0], Double.parseDouble(values[5]));
	}
	
	/**
	 * 
	 * @param line String 
	 */
	private static void parseLineForCompartment(String line) {
		// Expected form is "<key> r,g,b,a,<scheme>,d1,d2,d3": four colour parts, a scheme name,
		// then three doubles passed in order to the Membrane constructor.
		String[] items = line.split("\\s");
		String values[] = items[1].split(",");
		//First, set color.
		Color color = new Color(Integer.parseInt(values[0]),Integer.parseInt(values[1]),Integer.parseInt(values[2]),Integer.parseInt(values[3]));
		CompartmentColorScheme.setColor(items[0], color);
		//Then, Symbol 
		PaintScheme p = PaintSchemeFactory.create(values[4]);
		CompartmentColorScheme.setScheme(items[0], p);
		//Last, Membrane 
		Membrane m = new Membrane(
							Double.parseDouble(values[5]), 
							Double.parseDouble(values[6]), 
							Double.parseDouble(values[7])
							);
		CompartmentColorScheme.setMembrane(items[0], m);
	}
	/**
	 * 
	 * @param line
	 */
	private static void parseLineForRecentFiles(String line) {
		// Only the maximum-count line is a keyword line; a bad number here throws up to readFile.
		if(line.startsWith("max_recent_file_items ")){
			String[] words = line.split(" ");
			if(words.length>1){recentFiles.setMaxItemNumber(Integer.parseInt(words[1]));}
		}else{
			// Each other line is stored whole as one entry, so paths with spaces survive.
			recentFiles.add(line);
		}
	}
	/**
	 * @param line
	 */
	private static void parseLineForReaction(String line) {
		// A value that is not an integer is skipped silently, and the line default stays
		// unchanged.
		if(line.startsWith(DEFAULT_CREASE_POINT_NUMBER)){
			String[] words = line.split(" ");
			if(words.length>1){
				try {
					int value = Integer.parseInt(words[1]);
					GLinkedLine.setDefaultCreasePointNumber(value);
				} catch (NumberFormatException e) {
					;
				}
			}
		}else if(line.startsWith(DEFAULT_CONNECT_POLICY)){
			String[] words = line.split(" ");
			if(words.length>1){
				if (words[1].equals(CONNECT_POLICY_SQUARE))
					GLinkedLine.setDefaultConnectPolicy(GLinkedLine.CONNECT_POLICY_SQUARE);
				else
					GLinkedLine.setDefaultConnectPolicy(GLinkedLine.CONNECT_POLICY_DIRECT);
			}
		}else{
			// Any other reaction line is a colour entry of the form "<key> r,g,b,a,width".
			String[] items = line.split("\\s");
			String values[] = items[1].split(",");		
			//First, set color.
			Color color = new Color(Integer.parseInt(values[0]),Integer.parseInt(values[1]),Integer.parseInt(values[2]),Integer.parseInt(values[3]));
			ReactionColorScheme.setColor(items[0], color);
			ReactionColorScheme.setLineWidth(items[0],Double.parseDouble(values[4]));
		}
	}
	/**
	 * @return the path after the keyword of line, whose tokenizer st has read the keyword
	 */
	private static String readPath(StringTokenizer st, String line)
	{
		// For the line openingPath "/a b/c", st has already read "openingPath". The first
		// nextToken with the quote delimiter returns the single space before the quote, and the
		// second returns "/a b/c". An unquoted path ends at its first whitespace.
		if(line.indexOf("\"") != -1)
		{
			st.nextToken("\"");
			return st.nextToken("\"");
		}
		return st.nextToken();
	}
	/**
	 * Method that parse one line of preference file and set corresponding instance variable.
	 * @param line
	 */
	private static void parseLine(String line) 
	{
		// An empty line has no token, so nextToken throws NoSuchElementException, which ends the
		// read in readFile.
		StringTokenizer st = new StringTokenizer(line);
		String item = st.nextToken();
		// Keywords matched by none of the branches are ignored.
		if(item.equals("openingPath"))
		{
			openingPath = readPath(st, line);
		}
		else if(item.equals("savingPath"))
		{
			savingPath = readPath(st, line);
		}
		else if(item.equals("sbwJarPath"))
		{
			sbwJarPath = readPath(st, line);
		}
		else if(item.equals("windowPosition"))
		{
			// Only NumberFormatException is caught. A value without a comma makes substring throw
			// StringIndexOutOfBoundsException, which propagates to readFile; the same holds for
			// windowSize and gridSnapSize.
			String value = st.nextToken();
			String x_str = value.substring(0, value.indexOf(","));
			String y_str = value.substring(value.indexOf(",")+1);
			try
			{
				int x = Integer.parseInt(x_str);
				int y = Integer.parseInt(y_str);
				windowPosition = new Point(x, y);
			}
			catch(NumberFormatException e)
			{
			}
		}
		else if(item.equals("windowSize"))
		{
			String value = st.nextToken();
			String swidth = value.substring(0, value.indexOf(","));
			String sheight = value.substring(value.indexOf(",")+1);
			try
			{
				int width = Integer.parseInt(swidth);
				int height = Integer.parseInt(sheight);
				windowSize = new Dimension(width, height);
			}
			catch(NumberFormatException e)
			{
			}
		}
		else if(item.equals("windowState"))
		{
			String value = st.nextToken();
			try
			{
				windowState = Integer.parseInt(value);
			}
			catch(NumberFormatException e)
			{
			}
		}
		else if(item.equals("showPDCaution"))
		{
			String value = st.nextToken();
			// Boolean.valueOf yields true only for "true" in any letter case; any other word
			// yields false.
			showPDCaution = Boolean.valueOf(value).booleanValue();
		}
		else if(item.equals("showSpeciesRemovedCaution"))
		{
			String value = st.nextToken();
			showSpeciesRemovedCaution = Boolean.valueOf(value).booleanValue();
		}
		else if(item.equals("defaultSpeciesSize"))
		{
			String value = st.nextToken();// Type
			String type = value;
			try
			{
				// A value without a comma makes st2.nextToken throw NoSuchElementException, which
				// this catch does not handle.
				String value2 = st.nextToken();// W, H                     
				StringTokenizer st2 = new StringTokenizer(value2, ",");
				String w_str = st2.nextToken();
				String h_str = st2.nextToken();
				int w = Integer.parseInt(w_str);
				int h = Integer.parseInt(h_str);
				Dimension d = new Dimension(w, h);
				defaultSpeciesSize.put(type, d);
			}
			catch(NumberFormatException e)
			{
			}
		}
		else if(item.equals("isGridSnaped"))
		{
			String value = st.nextToken();
			isGridSnaped = Boolean.valueOf(value).booleanValue();
		}
		else if(item.equals("gridSnapSize"))
		{
			String value = st.nextToken();
			String x_str = value.substring(0, value.indexOf(","));
			String y_str = value.substring(value.indexOf(",")+1);
			try
			{
				double x = Double.parseDouble(x_str);
				double y = Double.parseDouble(y_str);
				gridSnapSize = new Point2D.Double(x, y);
			}
			catch(NumberFormatException e)
			{
			}
		}
		else if(item.equals("isGridShowing"))
		{
			String value = st.nextToken();
			isGridShowing = Boolean.valueOf(value).booleanValue();
		}
		else if(item.equals("antialias"))
		{
			String value = st.nextToken();
			antialias = Boolean.valueOf(value).booleanValue();
		}
	}
	/**
	 * Rewrites the whole file from the current static values: general lines first, then the editor
	 * UI, species, compartment, recent files and reaction sections, then the end marker. Failures
	 * are only printed as a stack trace.
	 */
	public static void save()
	{
		FileOutputStream fos = null;
		try{
			File   file = null;
			String line = "";
			file = new File(filename);
			//If preference file exist, check if it is writable.
			if(file.exists() && !file.canWrite()){
				JOptionPane.showOptionDialog(
						MainWindow.getLastInstance(),
						new StringBuffer("Can't write ").append(filename).append(". Please check the file permission.").toString(),
						new StringBuffer("Can't write ").append(filename).toString(),
						JOptionPane.DEFAULT_OPTION,
    					JOptionPane.ERROR_MESSAGE,
    					null,
    					new Object[]{"OK"},
    					"Close");
				return;
			}
			fos = new FileOutputStream(file);
			// PrintWriter does not throw on write errors, so a failed write after this point goes
			// unreported.
			PrintWriter   pw = new PrintWriter(fos);
			if(windowPosition != null)
			{
				line = new StringBuffer("windowPosition ").append(windowPosition.x).append(",").append(windowPosition.y).toString();
				pw.println(line);
			}
			if(windowSize != null)
			{
				line = new StringBuffer("windowSize ").append(windowSize.width).append(",").append(windowSize.height).toString();
				pw.println(line);
			}
			// Always written, unlike the nullable fields above.
			line = new StringBuffer("windowState ").append(windowState).toString();
			pw.println(line);
			if(openingPath != null)
			{
				line = new StringBuffer("openingPath \"").append(openingPath).append("\"").toString();
				pw.println(line);
			}
			if(savingPath != null)
			{
				line = new StringBuffer("savingPath \"").append(savingPath).append("\"").toString();
				pw.println(line);
			}
			// Written only when false; if the line is absent, reading leaves the default of true.
			if(showPDCaution == false)
			{
				line = "showPDCaution false";
				pw.println(line);
			}
			if(showSpeciesRemovedCaution == false)
			{
				line = "showSpeciesRemovedCaution false";
				pw.println(line);
			}
			for (int i = 0; i <sbmlDlgBounds.length; i++) {
				if (sbmlDlgBounds[i] != null) {
					line = new StringBuffer("sbmlDlgBounds ")
							.append(i)
							.append(" ")
							.append(sbmlDlgBounds[i].x)
							.append(",")
							.append(sbmlDlgBounds[i].y)
							.append(",")
							.append(sbmlDlgBounds[i].width)
							.append(",")
							.append(sbmlDlgBounds[i].height)
							.toString();
					pw.println(line);
				}
			}
			for (int i = 0; i < isSbmlDlgOpen.length; i++) {
				if (isSbmlDlgOpen[i]) {
					line = new StringBuffer("isSbmlDlgOpen ")
							.append(i)
							.append(" true")
							.toString();
					pw.println(line);
				}
			}
			if (sbwJarPath != null)
			{
				line = new StringBuffer("sbwJarPath \"")
						.append(sbwJarPath)
						.append("\"")
						.toString();
				pw.println(line);
			}
			// defaultSpeciesSize  
			// DO THE REPEAT FOR THE NUMNBER OF THE ITEMS.
			for (Enumeration e = defaultSpeciesSize.keys(); e.hasMoreElements();) {
			    // Each item has a pair of elements. 
			    String key = (String)e.nextElement();// Type of the species
			    Dimension d = (Dimension) defaultSpeciesSize.get(key);// Size of the species
				line = new StringBuffer("defaultSpeciesSize ")
				.append(key)// Type of the species
				.append(" ")
				.append(d.width)
				.append(",")
				.append(d.height)
				.toString();
				pw.println(line);
			}
			// defaultSpeciesColor  
			// DO THE REPEAT FOR THE NUMNBER OF THE ITEMS.
			for (Enumeration e = defaultSpeciesColor.keys(); e.hasMoreElements();) {
			    // Each item has a pair of elements. 
			    String key = (String)e.nextElement();// Type of the species
			    Color c = (Color) defaultSpeciesColor.get(key);// Color of the species
				line = new StringBuffer("defaultSpeciesColor ")
				.append(key)// Type of the species
				.append(" ")
				.append(c.getRed())
				.append(",")
				.append(c.getGreen())
				.append(",")
				.append(c.getBlue())
				.toString();
				pw.println(line);
			}
			// Written only when true; if the line is absent, reading leaves the default of false.
			if(isGridSnaped == true)
			{
				line = "isGridSnaped true";
				pw.println(line);
			}
			if(gridSnapSize != null)
			{
				line = new StringBuffer("gridSnapSize ").append(gridSnapSize.x).append(",").append(gridSnapSize.y).toString();
				pw.println(line);
			}
			if(isGridShowing == true)
			{
				line = "isGridShowing true";
				pw.println(line);
			}
			line = new StringBuffer("antialias ").append(antialias).toString();
			pw.println(line);

			// The section marker is written even when no editor UI line follows.
			pw.println(beginOfEditorUISetting);
			if(inputRepeatOn){pw.println(new StringBuffer(InputRepeatModeDeclarator).append(" ").append(On).toString());}
			// Save color scheme information for Species
			pw.println(beginOfSpeciesSetting);
			pw.println( SpeciesColorScheme.serialize() );
			// Save color scheme information for  Compartment
			pw.println(beginOfCompartmentSetting);
			pw.println( CompartmentColorScheme.serialize() );
			// Save Recent files ( maximum number and  location of files )
			pw.println(beginOfRecentFiles);
			pw.println(
					new StringBuffer("max_recent_file_items ").append(recentFiles.getMaxItemNumber()).toString());
			// An empty list writes no line, so no blank line appears in the section.
			String rfiles = recentFiles.serialize();
			if(!rfiles.equals("")){
				pw.println( recentFiles.serialize()  );
			}
			// Save reaction settings and color scheme information for Reaction
			pw.println(beginOfReactionSetting);
			// Written as, e.g., "default_crease_point_number 3", which parseLineForReaction
			// matches by its prefix.
			pw.println(
					new StringBuffer(DEFAULT_CREASE_POINT_NUMBER).append(GLinkedLine.getDefaultCreasePointNumber()).toString());
			if ( GLinkedLine.getDefaultConnectPolicy() == GLinkedLine.CONNECT_POLICY_SQUARE)
				pw.println(DEFAULT_CONNECT_POLICY+CONNECT_POLICY_SQUARE);
			else
				pw.println(DEFAULT_CONNECT_POLICY+CONNECT_POLICY_DIRECT);
			// The colour lines come after the two default lines; readFile tells them apart by
			// prefix, not by position.
			pw.println(ReactionColorScheme.serialize() );
			// End of preference file
			pw.println(endOfPreference);
			// Closing pw also closes fos, so the second close and the one in finally do nothing
			// further.
			pw.close();
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(fos != null){
				try{fos.close();}catch(Exception ex){}
			}
		}
	}
}
