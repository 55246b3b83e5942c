package jp.garsaza.sbml.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * SBMLValidator can check a sbml file whether it is valid or not.
 * 
 */
public class SBMLValidator {
	/** Used by JAXP */
	public static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	/** Used by JAXP */
	public static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	/** Used by JAXP */
	public static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

	/** SBML L1V1 Schema file's path */
	public static final String SBML_SCHEMA_FILEPATH_L1V1 = "schema/sbml-level-1-v1.xsd";
	/** SBML L1V2 Schema file's path */
	public static final String SBML_SCHEMA_FILEPATH_L1V2 = "schema/sbml-level-1-v2.xsd";
	/** SBML L2V1 Schema file's path */
	public static final String SBML_SCHEMA_FILEPATH_L2V1 = "schema/sbml-level-2-v1.xsd";

	/** Test sbml string(SBML L1V1) */
	public static final String TEST_SBML_STRING_L1v1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 
		+ "<sbml xmlns=\"http://www.sbml.org/sbml/level1\" level=\"1\" version=\"1\">"
		+ "<model>"
		+ "<listOfCompartments>"
		+ "<compartment name=\"test\"/>"
		+ "</listOfCompartments>"
		+ "<listOfSpecies>"
		+ "<specie name=\"test1\" compartment=\"test\" initialAmount=\"0\"/>"
		+ "<specie name=\"test2\" compartment=\"test\" initialAmount=\"0\"/>"
		+ "</listOfSpecies>"
		+ "<listOfReactions>"
		+ "<reaction name=\"test\">"
		+ "<listOfReactants><specieReference specie=\"test1\"/></listOfReactants>"
		+ "<listOfProducts><specieReference specie=\"test2\"/></listOfProducts>"
		+ "</reaction>"
		+ "</listOfReactions>"
		+ "</model>"
		+ "</sbml>";
	
	/** Test sbml string(SBML L1V2) */
	public static final String TEST_SBML_STRING_L1v2 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 
		+ "<sbml xmlns=\"http://www.sbml.org/sbml/level1\" level=\"1\" version=\"2\">"
		+ "<model>"
		+ "<listOfCompartments>"
		+ "<compartment name=\"test\"/>"
		+ "</listOfCompartments>"
		+ "<listOfSpecies>"
		+ "<species name=\"test1\" compartment=\"test\" initialAmount=\"0\"/>"
		+ "<species name=\"test2\" compartment=\"test\" initialAmount=\"0\"/>"
		+ "</listOfSpecies>"
		+ "<listOfReactions>"
		+ "<reaction name=\"test\">"
		+ "<listOfReactants><speciesReference species=\"test1\"/></listOfReactants>"
		+ "<listOfProducts><speciesReference species=\"test2\"/></listOfProducts>"
		+ "</reaction>"
		+ "</listOfReactions>"
		+ "</model>"
		+ "</sbml>";
	
	/** Test sbml string(SBML L2V1) */
	public static final String TEST_SBML_STRING_L2v1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 
		+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\">"
		+ "<model id=\"test\">"
		+ "</model>"
		+ "</sbml>";
	
	/** Schema file's path */
	private static String schemaFilepath = SBML_SCHEMA_FILEPATH_L2V1;

	private static boolean isEnableValidation = true;
	
	/** Application class */
	static Class applicationClass = null;

	/* To valid test. */
	static {
		// Runs at class initialisation. Each built-in sample is validated in turn, and the first
		// one that fails disables validation for the whole process. This block must stay below the
		// isEnableValidation initialiser: static initialisers run in textual order, so a flag
		// declared later with "= true" would undo the disabling done here.
		SBMLValidationMessage validationMessage = null;
		try {
			// SBML Level1 Version1 test
			validationMessage = validate(TEST_SBML_STRING_L1v1);
			// Only errors and fatals count as a failed self-test. Warnings, including the 'notes'
			// messages that error() demotes, leave validation enabled.
			if (validationMessage.getNumErrors() + validationMessage.getNumFatals() > 0) {
				setEnavleValidation(false);
				System.err.println(getValidationResultMessage(validationMessage));
				System.err.println("[SBMLValidator.static{}] Failed to validate SBML Level 1 Version 1. SBML validation is disabled");
			}
			else {
				// SBML level1 version2 test
				validationMessage = validate(TEST_SBML_STRING_L1v2);
				if (validationMessage.getNumErrors() + validationMessage.getNumFatals() > 0) {
					setEnavleValidation(false);
					System.err.println(getValidationResultMessage(validationMessage));
					System.err.println("[SBMLValidator.static{}] Failed to validate SBML Level 1 Version 2. SBML validation is disabled");
				}
				else {
					// SBML level2 version1 test
					validationMessage = validate(TEST_SBML_STRING_L2v1);
					if (validationMessage.getNumErrors() + validationMessage.getNumFatals() > 0) {
						setEnavleValidation(false);
						System.err.println(getValidationResultMessage(validationMessage));
						System.err.println("[SBMLValidator.static{}] Failed to validate SBML Level 2 Version 1. SBML validation is disabled");
					}
					else {
						System.out.println("[SBMLValidator.static{}] SBML validation by SBMLValidator is enabled");
					}
				}
			}
			validationMessage = null;
		} catch (Exception e) {
			setEnavleValidation(false);
			System.err.print("[SBMLFiler.static{}] SBML validation is disabled : ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Only default constructor.
	 */
	SBMLValidator() {
	}
	
	/**
	 * Sets whether validation is enabled or not.
	 * @param enable If true, enabled. If false, disabled.
	 */
	public static void setEnavleValidation(boolean enable) {
		// This is a single static flag, so disabling it skips validation for every caller in the
		// process.
		isEnableValidation = enable;
	}
	
	/**
	 * Gets whether validation is enabled or not.
	 * @return If true, enabled. If false, disabled.
	 */
	public static boolean isEnableValidation() {
		return isEnableValidation;
	}

	/**
	 * Selects valid schema filepath by trying to read the root element {@literal <}sbml{@literal >} from file.
	 * If the sbml level and version are not supported, throws exception.
	 * 
	 * @param file SBML file.
	 * @throws Exception If the sbml level and version are not supported, throws exception.
	 */
	private static void selectSBMLSchemaFilepath(File file)
	throws Exception{
		// The file is parsed once here only to read the root attributes. The validating parse in
		// validate(InputStream) reads it a second time.
		Document doc = jp.garsaza.sbml.util.XMLUtil.readDocument(file);
		Node node = jp.garsaza.sbml.util.XMLUtil.getChildNode(doc, "sbml");
		int level = Integer.parseInt(jp.garsaza.sbml.util.XMLUtil.getAttributeValue(node, "level"));
		int version = Integer.parseInt(jp.garsaza.sbml.util.XMLUtil.getAttributeValue(node, "version"));
		if (level == 1 && version == 1) {
			schemaFilepath = SBML_SCHEMA_FILEPATH_L1V1;
		}
		else
		if (level == 1 && version == 2) {
			schemaFilepath = SBML_SCHEMA_FILEPATH_L1V2;
		}
		else
		if (level == 2 && version == 1) {
			schemaFilepath = SBML_SCHEMA_FILEPATH_L2V1;
		}
		else {
			throw new Exception(file.getName() + " : SBML Level " + level + " Version " + version + " is not supported." );
		}
	}
	
	/**
	 * Selects valid schema filepath by trying to read the root element {@literal <}sbml{@literal >} from XML string.
	 * If the sbml level and version are not supported, throws exception.
	 * 
	 * @param sbmlString SBML string.
	 * @throws Exception If the sbml level and version are not supported, throws exception.
	 */
	private static void selectSBMLSchemaFilepath(String sbmlString)
	throws Exception{
		// Same selection as the File overload. The exception message carries no file name here
		// because there is none.
		Document doc = jp.garsaza.sbml.util.XMLUtil.readDocument(sbmlString);
		Node node = jp.garsaza.sbml.util.XMLUtil.getChildNode(doc, "sbml");
		int level = Integer.parseInt(jp.garsaza.sbml.util.XMLUtil.getAttributeValue(node, "level"));
		int version = Integer.parseInt(jp.garsaza.sbml.util.XMLUtil.getAttributeValue(node, "version"));
		if (level == 1 && version == 1) {
			schemaFilepath = SBML_SCHEMA_FILEPATH_L1V1;
		}
		else
		if (level == 1 && version == 2) {
			schemaFilepath = SBML_SCHEMA_FILEPATH_L1V2;
		}
		else
		if (level == 2 && version == 1) {
			schemaFilepath = SBML_SCHEMA_FILEPATH_L2V1;
		}
		else {
			throw new Exception(" : SBML Level " + level + " Version " + version + " is not supported." );
		}
	}
	
	/**
	 * Validate the specified sbml file.
	 * @param file A SBML file.
	 * @return A SBMLValidationMessage object which has validating message.
	 * @throws Exception If the sbml level and version are not supported, throws exception.
	 */
	public static SBMLValidationMessage validate(File file)
	throws Exception{
		// When validation is disabled, this returns an empty message, which
		// getValidationResultMessage reports as "VALID".
		if (!isEnableValidation) {
			return new SBMLValidationMessage();
		}
		
		// Sets the static schemaFilepath that validate(InputStream) reads, so it must run before
		// that call and on the same input. An unsupported level or version throws before the file
		// is opened. A non-numeric level or version attribute makes parseInt throw instead.
		selectSBMLSchemaFilepath(file);
		InputStream stream = new FileInputStream(file);
		try {
			return validate(stream);
		} finally {
			stream.close();
		}
	}
	
	/**
	 * Validate the specified sbml xml string.
	 * @param sbmlString A SBML xml string.
	 * @return A SBMLValidationMessage object which has validating message.
	 * @throws Exception If the sbml level and version are not supported, throws exception.
	 */
	public static SBMLValidationMessage validate(String sbmlString)
	throws Exception {
		if (!isEnableValidation) {
			return new SBMLValidationMessage();
		}
		
		selectSBMLSchemaFilepath(sbmlString);
		// The string is turned into a stream only after the schema has been chosen from the same
		// string.
		InputStream stream = new ByteArrayInputStream(sbmlString.getBytes("UTF-8"));
		return validate(stream);		
	}
	
	/**
	 * Validate SBML xml from stream
	 * only for access to sbml level and version schemas.
	 * @param in An input stream which has sbml xml.
	 * @return A SBMLValidationMessage object which has validating message.
	 * @throws Exception occurs Schema file cannot read.
	 */
	private static SBMLValidationMessage validate(InputStream in)
	throws Exception {
		if (applicationClass == null) {
			try {
				// The schema paths are relative, so getResource resolves them against this class's
				// package, not against jp.garsaza.sbml.util. A missing class is rethrown as an Error,
				// not as a checked exception.
				applicationClass = Class.forName("jp.garsaza.celldesigner.MainWindow");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// The schema is opened from the path chosen by the most recent selectSBMLSchemaFilepath
		// call, which is shared static state.
		InputSource schemaIs = new InputSource(new BufferedInputStream(applicationClass.getResourceAsStream(schemaFilepath)));
		
		// make a new DOM document builder factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// we need a namespace aware parser
		factory.setNamespaceAware(true);
		factory.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities declared in the parsed document
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		// Is Schema exist?
		if (schemaIs != null) {
			if (applicationClass == null) {
				try {
					applicationClass = Class.forName("jp.garsaza.celldesigner.MainWindow");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			// The system id gives the schema a base URI, so references inside it can resolve
			// relative to its own location.
			schemaIs.setSystemId(applicationClass.getResource(schemaFilepath).toExternalForm());
			factory.setValidating(true);
			// The schema language is set before the schema source, and setValidating(true) makes
			// the parser check against the W3C XML Schema.
			factory.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
			factory.setAttribute(JAXP_SCHEMA_SOURCE, schemaIs);
		} else {
			// Otherwise set validation off.
			System.err.println("Schema does not exist. Set validation off.");
		}

		DocumentBuilder builder = factory.newDocumentBuilder();
		SBMLErrorHandler errHandler = new SBMLErrorHandler();
		builder.setErrorHandler(errHandler);
		// Warnings and errors are collected by the handler instead of thrown. After a fatal error
		// the parser may still throw, so callers can get an exception rather than a counted fatal.
		builder.parse(in);
		return errHandler.getSBMLValidationMessage();
	}
	
	/**
	 * Returns null for a null argument and "VALID" when there are no problems at all. Otherwise it
	 * lists warnings, then errors, then fatals. For example, 1 warning and 2 errors give a "1
	 * WARNING found:" section followed by a "2 ERROR found:" section.
	 */
	public static String getValidationResultMessage(SBMLValidationMessage validationMessage) {
		if (validationMessage == null) {
			return null;
		}
		long numFatals = validationMessage.getNumFatals();
		long numErrors = validationMessage.getNumErrors();
		long numWarnings = validationMessage.getNumWarnings();
		long numProblems =  numFatals + numErrors + numWarnings;
		if (numProblems == 0) {
			return "VALID";
		} else {
			String message = new String();
			if (numWarnings > 0) {
				message += "\n" + numWarnings + " WARNING found:" + "\n\n";
				for (int i = 0; i < numWarnings; ++i) {
					message += validationMessage.getWarning(i) + "\n";
				}
			}
			if (numErrors > 0) {
				message += "\n" + numErrors + " ERROR found:" + "\n\n";
				for (int i = 0; i < numErrors; ++i) {
					message += validationMessage.getError(i) + "\n";
				}
			}
			if (numFatals > 0) {
				message += "\n" + numFatals + " FATAL ERROR found:" + "\n\n";
				for (int i = 0; i < numFatals; ++i) {
					message += validationMessage.getFatal(i) + "\n";
				}
			}
			return message;
		}		
	}
	
	/**
	 * SBMLErrorHandler is a SAX error handler for users of the SAX API, such
	 * as SBMLValidator. Depending on how the error handler is implemented,
	 * an error may be reported as an <code>Exception</code>.
	 */
	public static class SBMLErrorHandler implements ErrorHandler {
		private SBMLValidationMessage validationMessage = new SBMLValidationMessage();
		public SBMLValidationMessage getSBMLValidationMessage() {
			return validationMessage;
		}
		private String getParseExceptionInfo(SAXParseException spe) {
			String systemId = spe.getSystemId();
			if (systemId == null) {
				systemId = "null";
			}
			// The result has the form " Line(12) message". The system id is not included.
			return " Line(" + spe.getLineNumber() + ") " + spe.getMessage();
		}
		/* （非 Javadoc）
		 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
		 */
		public void warning(SAXParseException spe) {
			validationMessage.addWarning(getParseExceptionInfo(spe));
		}
	
		/**
		 * if there is matching 'notes':Tag in SAXParseException, 
		 * add the Exception as warning.
		 * otherwise add the Exception as error.
		 */
		/* （非 Javadoc）
		 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
		 */
		public void error(SAXParseException spe) {
			String message = getParseExceptionInfo(spe);
			// Any error whose text contains 'notes' in quotes is recorded only as a warning. It
			// therefore never counts toward the error total used by the self-test.
			if (spe.getMessage().matches(".*'notes'.*")) {
				validationMessage.addWarning(message);
			} else {
				validationMessage.addError(message);
			}
		}
	
		/* （非 Javadoc）
		 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		public void fatalError(SAXParseException spe) {
			validationMessage.addFatal(getParseExceptionInfo(spe));
		}
	}//class: SBMLErrorHandler
	
	/**
	 * Holds the messages collected during one parse, in the order they were reported. A fresh
	 * empty instance means no problems.
	 */
	public static class SBMLValidationMessage {
		private Vector warnMessage = new Vector();
		private Vector errorMessage = new Vector();
		private Vector fatalMessage = new Vector();
		/* （非 Javadoc）
		 * @see java.lang.Object#Object()
		 */
		SBMLValidationMessage() {
		}
		public void addWarning(String warn) {
			this.warnMessage.add(warn);
		}
		public void addError(String error) {
			this.errorMessage.add(error);
		}
		public void addFatal(String fatal) {
			this.fatalMessage.add(fatal);
		}
		/**
		 * Counts are returned as long, but they are list sizes and so never exceed the int range.
		 */
		public long getNumWarnings() {
			return this.warnMessage.size();
		}
		public long getNumErrors() {
			return this.errorMessage.size();
		}
		public long getNumFatals() {
			return this.fatalMessage.size();
		}
		/**
		 * An index outside 0 to count-1 returns null instead of throwing. The same holds for
		 * getError and getFatal.
		 */
		public String getWarning(int idx) {
			String message = null;
			if (idx >= 0 && idx < getNumWarnings()) {
				message = (String) this.warnMessage.get(idx);
			}
			return message;
		}
		public String getError(int idx) {
			String message = null;
			if (idx >= 0 && idx < getNumErrors()) {
				message = (String) this.errorMessage.get(idx);
			}
			return message;
		}
		public String getFatal(int idx) {
			String message = null;
			if (idx >= 0 && idx < getNumFatals()) {
				message = (String) this.fatalMessage.get(idx);
			}
			return message;
		}
	}
}
