/*
 * Validates XML files against a schema loaded as a class resource. main collects the .xml files
 * named by the arguments, walking directories recursively, into the shared static list sbmlFiles.
 * testValidate then parses each file in order and prints its path, followed by SUCCESS or by the
 * failure message that validate prints. Parsing uses a validating, namespace-aware DOM parser with
 * the schema set as its schema source. MyErrorHandler turns validation errors into exceptions,
 * except errors whose message mentions 'notes', which are only printed.
 */
package jp.garsaza.celldesigner.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.caldatra.util.StringUtilities;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class FileFormatValidator {
	/**
	 * A relative resource name, resolved against the package of the MainWindow class.
	 */
	public static final String schema  = "schema/CellDesigner.xsd"; 

	/**
	 * The list is static and never cleared, so each traversal appends to it, and an argument given
	 * twice is validated twice.
	 */
	public static ArrayList sbmlFiles = new ArrayList();

	/**
	 * parse fills this lazily with the class loaded by name and keeps it, so later parses skip
	 * Class.forName.
	 */
	static Class applicationClass;

	public static void main(String[] args){
		for(int i = 0; i < args.length; i++){
			File f = new File(args[i]);
			// A path that is neither a directory nor a regular file, such as one that does not
			// exist, adds nothing.
			if(f.isDirectory()){
				traverseDirectory(f);
			}else if(f.isFile()){
				// The last dot-separated part is compared ignoring case: "model.XML" splits to
				// ["model","XML"] and matches, "model.xml.bak" ends in "bak" and is skipped, and a
				// name with no dot, such as "xml", is compared as a whole.
				String[] parsed = f.getName().split("\\.");
				if(parsed[parsed.length-1].equalsIgnoreCase("xml")){
					sbmlFiles.add(f);
				}
			}
		}
		testValidate();
		System.out.println("Validation finished.");
	}
	/**
	 * 指定ディレクトリ内のファイルを走査してサブディレクトリも走査する
	 * @param f 走査するディレクトリ
	 */
	private static void traverseDirectory(File f){
		if(!f.isDirectory()){
			return;
		}
		File[] files = f.listFiles();
		// listFiles returns null when the directory cannot be read, so that directory is skipped
		// and the walk goes on.
		if(files == null){
			return;
		}
		for(int i = 0; i < files.length; i++){
			File file = files[i];
			if(file.isDirectory()){
				// Subdirectories are visited depth-first, in the order listFiles returns, which is
				// not sorted.
				traverseDirectory(file);
			}else if(file.isFile()){
				String[] parsed = file.getName().split("\\.");
				if(parsed[parsed.length-1].equalsIgnoreCase("xml")){
					sbmlFiles.add(file);
				}
			}
		}
	}
	/**
	 * SBMLファイルのバリデーションを行う
	 */
	public static void testValidate(){
		FileFormatValidator validator = new FileFormatValidator();
		for(int i = 0; i < sbmlFiles.size(); i++){
			File file = (File)sbmlFiles.get(i);
			System.out.println(file.getAbsolutePath());
			// A false result prints nothing here, because validate has already printed the reason.
			if(validator.validate(file)){
				System.out.println("   SUCCESS");
			}
			System.out.println();
		}
	}
  /**
   * テストプログラムからこのメソッドを呼び出して
   * バリデーションを行う
   * @param file 検証するファイル
   * @return 検証に成功した場合true
   */
	public boolean validate(File file) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// Any Exception from opening or parsing, including the SAXException thrown by the
			// handler, makes the result false. The finally block closes the stream either way and
			// ignores close errors.
			parse(is);
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
  	/**
   * コンストラクタ
   */
  public FileFormatValidator(){
  }
  

  /**
   * 入力されたXMLファイルをパースする
   * 解析したXMLからDOMドキュメントを作成する
   * @return 作成したDOMドキュメント
   * @throws Exception
   */
  private Document parse(InputStream is) throws Exception {	
  	// If the class cannot be found, a NoClassDefFoundError is thrown. It is an Error, not an
  	// Exception, so it passes through validate's catch.
  	Class appClass = applicationClass;  
  	if(appClass == null){
  		try{
        appClass = Class.forName("jp.garsaza.celldesigner.MainWindow");
      }catch(ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
  		applicationClass = appClass;  
  	}
    InputSource schemaPaths = 
    	new InputSource(
    			new BufferedInputStream(appClass.getResourceAsStream(schema)));
    	
    DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
    // Namespace awareness lets XSD validation match elements against the schema's target
    // namespace.
    docfactory.setNamespaceAware(true);
    docfactory.setIgnoringElementContentWhitespace(true);
    // 外部エンティティを読み込まない
    docfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    docfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    
    String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    
    // スキーマファイルの利用を設定する
   	if ( schemaPaths != null ){
       // applicationClass was set just above, so this lookup reuses the cached class.
       Class resourceClass = applicationClass;
  	   if(resourceClass == null){
    	   	try{
  	          resourceClass = Class.forName("jp.garsaza.celldesigner.MainWindow");    			
    	    }catch(ClassNotFoundException e) {
    	        throw new NoClassDefFoundError(e.getMessage());
    		}
    	    applicationClass = resourceClass;
       	}
   		// The system id lets the parser resolve relative references inside the schema, such as
   		// included schema files, against the schema's own location.
   		schemaPaths.setSystemId(resourceClass.getResource(schema).toExternalForm());
    	// With validation on and the schema language set to W3C XML Schema, the parser checks the
    	// document against the XSD given as schemaSource rather than against a DTD.
    	docfactory.setValidating(true);
		try {
        	docfactory.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
        } catch (IllegalArgumentException x) {
        	// If the parser rejects the language attribute, only a message is printed and parsing
        	// goes on.
        	System.err.println("Error: JAXP DocumentBuilderFactory attribute not recognized: " + 
            		JAXP_SCHEMA_LANGUAGE);
        	System.err.println("Check to see if parser conforms to JAXP 1.2 spec.");
         }
        
 		// This setAttribute call is not wrapped in a catch, so a rejection here ends parse with an
 		// exception and validate returns false.
 		docfactory.setAttribute(
 				JAXP_SCHEMA_SOURCE, schemaPaths);
   	} else {
 		System.err.println("Schema does not exist. Set validation off.");
	    }
    
	    DocumentBuilder builder = docfactory.newDocumentBuilder();
	 
	   // Attach an error handler to the parser
	    OutputStreamWriter errorWriter = new OutputStreamWriter(System.err, "UTF-8"); 
	   // Autoflush is on, so each report reaches System.err, encoded as UTF-8, as soon as the
	   // handler prints it.
	   builder.setErrorHandler(new MyErrorHandler(new PrintWriter(errorWriter, true)));
	    
	    Document doc;
	    try {
	        doc = builder.parse(is);
	    } finally {
	        // The schema stream is closed even when parsing throws; the document stream belongs to
	        // the caller, which closes it.
	        schemaPaths.getByteStream().close();
	    }
	    return doc;

   }

   /**
    * An error handler that dumps the error to a stream.
    */

   static public class MyErrorHandler implements ErrorHandler {
       /** Error handler output goes here */
       private PrintWriter out;

       public MyErrorHandler(PrintWriter out) {
           this.out = out;
       }

	     /**
	      * Returns a string describing parse exception details
	      */
	   private String getParseExceptionInfo(SAXParseException spe) {
	        String systemId = spe.getSystemId();
	        if (systemId == null) {
	           systemId = "null";
	         }

	         String info =
	             "URI="
	                + systemId
	                + " Line="
	                + spe.getLineNumber()
	                + ": "
	                + spe.getMessage();
	        return info;
	   }

       // The following methods are standard SAX ErrorHandler methods.
       // See SAX documentation for more info.
       public void warning(SAXParseException spe) throws SAXException {
	        // Warnings are only printed and never stop the parse.
	        out.println("Warning: " + getParseExceptionInfo(spe));
	   }

	    public void error(SAXParseException spe) throws SAXException {
         String message = "Error: " + getParseExceptionInfo(spe);
	        // Errors about the notes element are only reported, not thrown
	        if (spe.getMessage().matches(".*'notes'.*")) {
	            out.println("Error(notes): " + getParseExceptionInfo(spe));            	
	        } else {
	            // Any other validation error aborts the parse. Its text goes through
	            // StringUtilities.wrap with width 80, unlike the fatal message.
	            throw new SAXException(StringUtilities.wrap(message, 80));
	        }	
	   }

	   public void fatalError(SAXParseException spe) throws SAXException {
	        String message = "Fatal Error: " + getParseExceptionInfo(spe);
	        // Fatal errors, such as malformed XML, always abort the parse.
	        throw new SAXException(message);
	   }
   }
}
