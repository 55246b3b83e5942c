/*
 * Links the EnrichNet dialog to a Garuda client backend. The constructor derives what registration
 * needs from the jar's location: the app home folder, icon and screenshot paths, file formats and
 * a launch command for the current operating system. initialize then builds the
 * GarudaClientBackend, subscribes this object to its events, initializes it, registers the gadget
 * and marks itself initialized; the register and deregister methods refuse to run before that.
 * Events arrive in propertyChange, which mostly turns them into status text on the dialog, loads
 * incoming files into the search field, and sends the result table to a gadget the user picks.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.backend;

import com.apple.eawt.Application;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.EnrichNet;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel.ResultPanel;
import jp.garsaza.garuda.client.backend.BackendAlreadyInitializedException;
import jp.garsaza.garuda.client.backend.GarudaClientBackend;
import jp.garsaza.garuda.client.backend.listeners.GarudaBackendPropertyChangeEvent;
import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.GarudaConnectionNotInitializedException;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class EnrichNetBackend implements PropertyChangeListener {

	public static final String LOAD_FILE_PROPERTY_CHANGE_ID = "jp.garsaza.apps.enrichnet.loadFile";

	public static final String LOAD_GADGET_PROPERTY_CHANGE_ID = "jp.garsaza.apps.enrichnet.loadGadget";

	public static final String GOT_SOFTWARES_PROPERTY_CHANGE_ID = "jp.garsaza.apps.enrichnet.gotSoftwares";

	public static final String GOT_ERRORS_PROPERTY_CHANGE_ID = "jp.garsaza.apps.enrichnet.gotErrors";

	public static final String CONNECTION_TERMINATED_ID = "jp.garsaza.apps.enrichnet.connectionTerminated";

	public static final String CONNECTION_NOT_INITIALIZED_ID = "jp.garsaza.apps.enrichnet.connectionNotInitialized";

	public static final String SOFTWARE_REGISTRATION_ERROR_ID = "jp.garsaza.apps.enrichnet.softwareRegistrationError";

	public static final String SOFTWARE_DEREGISTRATION_ERROR_ID = "jp.garsaza.apps.enrichnet.softwareDeregistrationError";

	public static final String SOFTWARE_REGISTERED_ERROR = "Protocol Error: SoftwareRegistered";

	public static final String SOFTWARE_DEREGISTERED_ERROR = "Protocol Error: SoftwareNotRegistered";

	public static final String SOFTWARE_ID = "<GARUDA_SOFTWARE_ID>";

	private static final String SOFTWARE_NAME = "EnrichNet";

	/**
	 * Absolute path inside the folder that holds the jar, built in the constructor.
	 */
	private String ICON_PATH;

	private List<String> screenshots;

	private List<String> categories;

	private String provider;

	private String description;

	/**
	 * Command string handed to the Core at registration in initialize, built by the constructor
	 * for the current OS.
	 */
	private String LAUNCH_COMMAND;

	/**
	 * Hidden folder under the user's home; the gotSoftwares branch writes its outgoing data file
	 * here.
	 */
	private File appHomeFolder;

	/**
	 * Set only through assignFile; the send and request methods check it before acting.
	 */
	private File selectedFile;

	private GarudaClientBackend backend;

	private EnrichNet parent;

	private List<FileFormat> outffs;

	private List<FileFormat> inffs;

	/**
	 * Becomes true at the end of initialize even when a connection failure there was caught and
	 * reported; only a connectionNotInitialized event sets it back to false.
	 */
	private boolean initialized = false;

	private static final Logger LOG = Logger.getLogger(EnrichNetBackend.class);

	public static void infoBox(String infoMessage, String location) {
		JOptionPane.showMessageDialog(null, infoMessage, "InfoBox: " + location, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns the folder part of a resource URL. It drops the first nine characters, keeps the
	 * text before the first "EnrichNet.jar" and turns each "%20" into a space. A resource that is
	 * not found gives a null URL, and toString then throws a NullPointerException.
	 */
	public String pathget(String test) {
		URL url1 = this.getClass().getResource(test);
		String ur = url1.toString();
		// strip the leading URL prefix
		ur = ur.substring(9);
		String[] truepath = ur.split("EnrichNet.jar");
		truepath[0] = truepath[0].replaceAll("%20", " ");
		return truepath[0];
	}

	public EnrichNetBackend(EnrichNet test) throws NetworkException, UnsupportedEncodingException {
		// The folder is created once and reused on later runs.
		appHomeFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "." + "StandAlone_EnrichNet");
		if (!appHomeFolder.exists()) {
			appHomeFolder.mkdirs();
		}
		// The code source location is URL-encoded, so decoding turns escapes such as %20 back into
		// characters. For a jar at /opt/app/EnrichNet.jar, folder is /opt/app/ and the icon path
		// becomes /opt/app/icons/enrichnet_garudalogo.png.
		String path = EnrichNetBackend.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		String decodedPath = URLDecoder.decode(path, "UTF-8");

		File enrichnetFolderFile = new File(decodedPath);
		String folder = enrichnetFolderFile.getParent() + "/";
		ICON_PATH = folder + "icons/enrichnet_garudalogo.png";
		screenshots = new ArrayList<String>();
		screenshots.add(folder + "snapshots/" + "enrichnet_screen.png");
		String os = System.getProperty("os.name").toLowerCase();
		// On macOS only, sets the dock icon from a classpath resource; a NullPointerException
		// there is printed and construction continues.
		if (os.contains("mac")) {
			Application app = Application.getApplication();
			try {
				app.setDockIconImage(Toolkit.getDefaultToolkit().getImage(EnrichNet.class.getResource("/icons/enrichnet_garudalogo.png")));
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}

		}
		// These lists are passed to GarudaClientBackend in initialize: one plain-text format with
		// the txt tag, and two plain-text formats tagged genelist and ensembl.
		outffs = new ArrayList<FileFormat>();
		outffs.add(new FileFormat("txt", "txt"));
		inffs = new ArrayList<FileFormat>();
		inffs.add(new FileFormat("txt", "genelist"));
		inffs.add(new FileFormat("txt", "ensembl"));
		categories = new ArrayList<String>();
		categories.add("Analytics");
		provider = "LCSB";
		description = "EnrichNet computes a network-based pathway enrichment analysis by mapping the input gene/protein set"
				+ " and a chosen pathway database onto a genome-scale molecular interaction network.";
		String os_name = System.getProperty("os.name").toLowerCase();
		// Keeps the jar's folder with its trailing slash, prefixes a launcher for the OS and
		// always appends EnrichNet.jar in quotes. For example, /opt/app/x.jar gives java -jar
		// "/opt/app/EnrichNet.jar" on macOS or Linux. On Windows, /C:/app/x.jar loses its leading
		// slash and gives cmd /c start javaw.exe -jar "C:/app/EnrichNet.jar".
		LAUNCH_COMMAND = decodedPath.substring(0, decodedPath.lastIndexOf('/') + 1);
		if (os_name.indexOf("mac") >= 0) {
			File lastfile = new File(LAUNCH_COMMAND);
			String sb = lastfile.getParent();
			LAUNCH_COMMAND = "java -jar \"" + LAUNCH_COMMAND;
		} else {
			if (os_name.indexOf("linux") >= 0) {
				File lastfile = new File(LAUNCH_COMMAND);
				String sb = lastfile.getParent();
				LAUNCH_COMMAND = "java -jar \"" + LAUNCH_COMMAND;
			} else {
				LAUNCH_COMMAND = LAUNCH_COMMAND.substring(1);
				File lastfile = new File(LAUNCH_COMMAND);
				String sb = lastfile.getParent();
				LAUNCH_COMMAND = "cmd /c start javaw.exe -jar \"" + LAUNCH_COMMAND;
			}
		}
		LAUNCH_COMMAND = (LAUNCH_COMMAND + "EnrichNet.jar" + "\"");
		// initialize and propertyChange report all status text through this parent dialog.
		this.parent = test;
	}

	/**
	 * Must run after the constructor and before the register, deregister or request methods. If
	 * the backend is already initialized, that exception is only printed and registration still
	 * follows. Connection failures are shown on the dialog rather than thrown, and initialized is
	 * set either way.
	 */
	public void initialize() throws NetworkException, jp.garsaza.garuda.client.backend.BackendNotInitializedException {
		try {
			backend = new GarudaClientBackend(SOFTWARE_ID, SOFTWARE_NAME, ICON_PATH, outffs, inffs, categories, provider, description, screenshots);
			// Subscribing before the calls below means any events they raise already reach
			// propertyChange.
			backend.addGarudaChangeListener(this);
			try {
				backend.initialize();
			} catch (BackendAlreadyInitializedException e) {
				e.printStackTrace();
			}
			backend.registerGadgetToGaruda(LAUNCH_COMMAND);
		} catch (GarudaConnectionNotInitializedException e) {
			parent.setMessage("Could not establish connection to Core.");
		} catch (NetworkException e1) {
			parent.setMessage("Network Exception: Could not establish connection to Core.");
		}
		LOG.debug("CoreClient Initialized");
		LOG.debug("CoreClient Initialized and started");
		LOG.debug("CoreClient Initialized and software activated");
		initialized = true;
	}

	public void assignFile(File toAssign) {
		selectedFile = toAssign;
	}

	/**
	 * Requires initialize to have run. A BackendNotInitializedException from the client backend
	 * itself is printed rather than rethrown, and the debug line is still logged.
	 */
	public void deregisterSoftwareFromGaruda() throws NetworkException, jp.garsaza.garuda.client.backend.BackendNotInitializedException,
			GarudaConnectionNotInitializedException {
		if (!initialized) {
			throw new jp.garsaza.garuda.client.backend.BackendNotInitializedException();
		}
		try {
			backend.deregisterGadgetFromGaruda();
		} catch (jp.garsaza.garuda.client.backend.BackendNotInitializedException e) {
			e.printStackTrace();
		}
		LOG.debug("Software deregistered from the Core.");
	}

	/**
	 * Requires initialize to have run. Builds a launch string from the decoded jar path. On macOS
	 * it wraps the path as open "path". On any other OS name it drops a leading slash and wraps
	 * the path in cmd /c start javaw.exe -jar "path". If decoding fails, the still-encoded path is
	 * used.
	 */
	public void registedSoftwareToGaruda() throws NetworkException, jp.garsaza.garuda.client.backend.BackendNotInitializedException,
			GarudaConnectionNotInitializedException, jp.garsaza.garuda.client.backend.BackendNotInitializedException {
		if (!initialized) {
			throw new jp.garsaza.garuda.client.backend.BackendNotInitializedException();
		}
		File parentFolder = new File(System.getProperty("user.dir"));
		LOG.debug("path for software is: " + parentFolder.getAbsolutePath());
		String filePath = EnrichNetBackend.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		try {
			filePath = URLDecoder.decode(filePath, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// run with the commands for mac and windows.
		String os_name = System.getProperty("os.name").toLowerCase();
		if (os_name.indexOf("mac") >= 0) {
			filePath = "open \"" + filePath + "\"";
		} else {
			if (filePath.startsWith("/")) {
				filePath = filePath.substring(1);
			}
			filePath = "cmd /c start javaw.exe -jar \"" + filePath + "\"";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("HOME", "home");
		LOG.debug("register software to Core " + parentFolder.getAbsolutePath());
	}

	/**
	 * Checks only that a file was assigned through assignFile and still exists on disk; otherwise
	 * it throws IllegalStateException.
	 */
	public void sentFileToSoftware(int indexOfSoftware) throws NetworkException, IllegalStateException, GarudaConnectionNotInitializedException {
		if (selectedFile == null || !(selectedFile.exists())) {
			throw new IllegalStateException("File to sent does not exist.");
		} 

	}
	
	/**
	 * Needs a file assigned beforehand, which is checked here. It also needs a backend from
	 * initialize that no connectionNotInitialized event has cleared.
	 */
	public void requestForLoadableSoftwares() throws NetworkException, IllegalStateException, GarudaConnectionNotInitializedException {
		if (selectedFile == null) {
			throw new IllegalStateException("No File selected");
		}
		String fileType;
		if (selectedFile.getName().endsWith(".xml")) {
			fileType = "sbml";
		} else {
			fileType = "txt";
		}
		backend.getCompatibleGadgetList();
		LOG.debug("Request to get the compatible softwares list sent");
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Forwards the load result for a gadget to the client backend; needs a non-null backend.
	 */
	public void sentLoadFileResponseToCore(boolean result, Gadget loadedGadget) {
		backend.sentLoadGadgetResponse(result, loadedGadget);
		return;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events of other types are ignored. A property name matches at most one of the strings
		// below, so at most one branch acts per event; the final pair is joined by else if.
		if (evt instanceof GarudaBackendPropertyChangeEvent) {
			GarudaBackendPropertyChangeEvent garudaPropertyEvt = (GarudaBackendPropertyChangeEvent) evt;
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.loadFile")) {
				try {
					// For loadFile, the second property holds the file path and the first holds
					// the sending gadget. A read failure is shown on the dialog instead of being
					// thrown.
					parent.addFileContentsToTextArea((String) garudaPropertyEvt.getSecondProperty(), (Gadget) garudaPropertyEvt.getFirstProperty());
					parent.setMessage("Loaded File.");
				} catch (IOException e) {
					e.printStackTrace();
					parent.setMessage("Could not load file.");
				}
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.loadGadget")) {
				Gadget loadableGadget = (Gadget) garudaPropertyEvt.getFirstProperty();
				parent.setMessage("Loaded Gadget \"" + loadableGadget.getName() + "\"");
				String launchPath = (String) garudaPropertyEvt.getSecondProperty();
				parent.setMessage("I just received a message from a gadget:\n" + launchPath);
				// Every loadGadget event is answered with success.
				backend.sentLoadGadgetResponse(true, loadableGadget);
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.connectionTerminated")) {
				parent.setMessage("Lost Connection with Core.");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.connectionNotInitialized")) {
				// Clearing the backend and the flag makes later register and deregister calls
				// throw BackendNotInitializedException until initialize runs again.
				backend = null;
				initialized = false;
				parent.setMessage("Could not establish connection to Core.");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.gadgetRegistrationError")) {
				parent.setMessage("Software already registered.");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.gadgetDeregistrationError")) {
				parent.setMessage("Software already not registered.");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.gadgetConnectionEstablished")) {
				parent.setMessage("Software connected.");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.gadgetRegistration")) {
				parent.setMessage("Software Registered.");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.gadgetDeregistration")) {
				parent.setMessage("Software Deregistered.");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.sentDataReceivedResponse")) {
				parent.setMessage(garudaPropertyEvt.getFirstProperty().toString() + " received sent file .");
			}
			if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.sentDataReceivedResponseError")) {
				parent.setMessage(garudaPropertyEvt.getFirstProperty().toString() + " could not receive sent file .");
			} else if (garudaPropertyEvt.getPropertyName().equals("jp.garsaza.garuda.client.backend.gotSoftwares")) {
				// The names list keeps the gadget order, so indexOf on the chosen name maps back
				// to its gadget; if two gadgets share a name, the first one wins. An empty list
				// gives the dialog no default choice, and cancelling returns null.
				List<Gadget> softwares = backend.getCompatibleGadgetList();
				// PUT INTO AN "PRETTY" LIST
				List<String> softNames = new ArrayList<String>();
				for (Gadget gadget : softwares) {
					softNames.add(gadget.getName());
				}

				String selection;
				selection = (String) JOptionPane.showInputDialog(null, "Please select software to sent to.", "Compatible softwares",
						JOptionPane.QUESTION_MESSAGE, null, softNames.toArray(new String[0]), softNames.isEmpty() ? null : softNames.get(0));
				// write the result table to a file and send it to the selected gadget
				File dataFile = new File(appHomeFolder + System.getProperty("file.separator") + "EnrichNetData.txt");
				FileOutputStream stream = null;
				try {
					stream = new  FileOutputStream(dataFile);
					String data = ResultPanel.getTableString();
					IOUtils.write(data, stream);
					stream.close();
					// Sends only when the table text is non-empty and a gadget was picked;
					// cancelling the dialog still writes the file but sends nothing.
					if (data != null) { 
						if (!data.equals("") && selection != null) {
							Gadget toSentTo = softwares.get(softNames.indexOf(selection));
							backend.sentFileToGadget(toSentTo, dataFile);
						}
					}
				} catch (IllegalStateException e) {
					infoBox("Could not sent file to Garuda", "Information");
				} catch (NetworkException e) {
					infoBox("Could not sent file to Garuda", "Information");
				} catch (IOException e) { 
					e.printStackTrace();
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} 

				} 
			}
		}
		return;
	}
}
