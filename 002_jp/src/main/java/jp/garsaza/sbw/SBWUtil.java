/*
 * Connects the application to the SBW message bus and runs SBW analysis services on the current
 * SBML model, reaching the edu.caltech.sbw classes through reflection on names built from
 * packageName. Three static fields hold the shared state: the module object, the current document
 * and the service descriptors. The expected order is connect, then registerJMenu (which fills
 * descriptors and adds one menu item per service), then setCurrentDocument before any item is
 * clicked. A click goes to startSimulation, which writes the document as Level 1 Version 1 SBML
 * and passes that text to the service whose display name matches the item.
 */
package jp.garsaza.sbw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.debug.DebugPrinter;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.SBMLDocument;

/**
 * CellDesigner-SBW間ユーティリティクラス
 *
 *
 */
public class SBWUtil {

	/** シミュレーションモジュールオブジェクト **/
	private static Object sbwModuleObject = null;
	/** 現在のデータ(SBMLDocument)情報 **/
	private static SBMLDocument currentDocument = null;
	/** サービスディスクリプタ　**/
	private static Object[] descriptors;
	
	
	/**
	 * Prefix joined with a simple class name for each reflective lookup, e.g. packageName + "SBW"
	 * gives "edu.caltech.sbw.SBW".
	 */
	public static final String packageName = "edu.caltech.sbw.";

    
	
    /**
     * Establish a connection to the message bus by calling
     * edu.caltech.sbw.SBW.connect() via reflection.
     *
	 * @exception Exception
     */
    public static void connect() throws Exception {

	    	Class clazz = Class.forName(packageName + "SBW");
	    	Method method = clazz.getMethod("connect", null);

	    	// connect is static, so the receiver is null, and the null argument array means no
	    	// arguments are passed.
	    	method.invoke(null, null);

    }
    
    /**
     * register SBW
     * @throws Exception exception
     */
    public static void registerToSBW() throws Exception {


        // Does nothing until setSBWModuleObject has supplied an object; registerModule is looked
        // up on ModuleImpl and invoked on that object, so reflection throws
        // IllegalArgumentException if it is not a ModuleImpl.
        if(sbwModuleObject == null){
            return;
        }
    	Class clazz = Class.forName(packageName + "ModuleImpl");
    	Method method = clazz.getMethod("registerModule", null);
    	
    	method.invoke(sbwModuleObject, null);
    }

    /**
     * set Simulation Module Object
     * @param _sbwModuleObject simulation module object
     */
    public static void setSBWModuleObject(Object _sbwModuleObject) {
        sbwModuleObject = _sbwModuleObject;
    }

    /**
     * get Simulation Module Object
     * @return SBW Module Object
     */
    public static Object getSBWModuleObject() {
        return sbwModuleObject;
    }


    /**
     * registerJMenu
     * @param menuSBW menuSBW
     * @throws Exception exception
     */
    public static void registerJMenu(JMenu menuSBW) throws Exception {

    	Class clazz = Class.forName(packageName + "SBW");
    	Class sbwClass = clazz;
    	
    	
        final Method method = sbwClass.getMethod("findServices", new Class[]{String.class, Boolean.TYPE});
        
        // Asks SBW for "Analysis" services and keeps the result in the static descriptors field,
        // which postRegisterJMenuProcess and startSimulation read later.
        descriptors = (Object[])method.invoke(null, new Object[]{"Analysis", new Boolean(true)});
        
        
        final JMenuItem[] menuItems = new JMenuItem[descriptors.length];
        
        clazz =  Class.forName(packageName + "ServiceDescriptor");
        final Method method_ = clazz.getMethod("getDisplayName", null);
        for (int i = 0; i < descriptors.length; i++) {
            // Each item is labelled with its service's display name; JMenuItem uses that text as
            // its default action command, which is what startSimulation matches.
            menuItems[i] = new JMenuItem((String)method_.invoke(descriptors[i], null));
            menuSBW.add(menuItems[i]);
            // Every item gets the same listener body; the chosen service is decided later from the
            // event's action command, not from the loop index.
            menuItems[i].addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                    startSimulation(evt);
                }
            });
        }

        postRegisterJMenuProcess();

    }

    /**
     * after register JMenu process
     */
    private static void postRegisterJMenuProcess() {
        String nom = "Save to Network Object Model Clipboard";

    	try {

	    	Class clazz =  Class.forName(packageName + "ServiceDescriptor");
	        final Method method1 = clazz.getMethod("getDisplayName", null);
	        final Method method2 = clazz.getMethod("getServiceInModuleInstance", null);

	        // Stops at the first descriptor whose display name equals nom; any reflective failure
	        // is only logged, so registerJMenu still finishes normally.
	        for(int i=0; i<descriptors.length; i++){
                if (nom.equals((String)method1.invoke(descriptors[i], null))) {
                    Object obj = method2.invoke(descriptors[i], null);
                    break;
                }
            }
        } catch (Exception e) {
            DebugPrinter.println(0,e.toString());
        }

    }

    /**
     * diconnect SBW.
     * @throws Exception exception
     */
    public static void disconnect() throws Exception {

    	Class clazz =  Class.forName(packageName + "SBW");
    	Method method = clazz.getMethod("disconnect", null);

    	method.invoke(null, null);

    }


    /**
     * set current document
     * @param _currentDocument : SBMLDocument
     */
    public static void setCurrentDocument(SBMLDocument _currentDocument) {
        SBWUtil.currentDocument = _currentDocument;
        
    }

    /**
     * start Simulation
     * @param evt Event
     */
    private static void startSimulation(ActionEvent evt){
        // Level and version are read from the document before the copy is converted; this line
        // runs outside the try, so currentDocument must already be set.
        SpecInfo specInfo = new SpecInfo(currentDocument.getLevel(), currentDocument.getVersion());

        SBMLDocument targetDoc = LibSBMLUtil.getNotEnableAnnotationDocument(currentDocument);

        try {

            // L1V1 generate
            targetDoc.setLevel(1L);
            // Level and version are set before toSBML so the serialized text is Level 1 Version 1.
            targetDoc.setVersion(1L);

            System.out.println("SBWUtil@181 startSimulation removeAllAttributes");

			String xmlString = targetDoc.toSBML();

            // Equals the clicked item's text, i.e. a service display name set in registerJMenu.
            String simulationName = evt.getActionCommand();

            Class classServiceDescriptor = Class.forName(packageName + "ServiceDescriptor");
        	Class classService = Class.forName(packageName + "Service");
        	Method method = classServiceDescriptor.getMethod("getDisplayName", null);
        	Method method2 = classServiceDescriptor.getMethod("getServiceInModuleInstance", null);
        	// getServiceObject takes the interface class; the returned object is cast to Analysis
        	// before doAnalysis is called.
        	Method method3 = classService.getMethod("getServiceObject", new Class[]{Class.class});
        	for(int i=0; i<descriptors.length; i++){
                // Only the first matching descriptor is used; if no display name matches, nothing
                // is run and no error is shown.
                if (simulationName.equals((String)method.invoke(descriptors[i], null))) {
                    Object obj = method2.invoke(descriptors[i], null);
                    Analysis analysis = (Analysis)method3.invoke(obj, new Object[]{Analysis.class});
                    analysis.doAnalysis(xmlString);
                    break;
                }
            }

        } catch (Exception e) {
            DebugPrinter.println(0,e.toString());
            // Any failure while converting, looking up or running the service is logged and shown
            // as a warning dialog with the exception message.
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.WARNING_MESSAGE);
        }

    }
}
