/*
 * Links the program to the SBW broker through static state: a module object to register, the
 * services found under "Analysis", and the SBML document and SBModel to send. registerJMenu asks
 * the broker for those services and adds a menu item for each one. Choosing an item runs
 * startSimulation, which rebuilds the document with updated notes and annotation, writes it as an
 * SBML string and hands it to the matching service's doAnalysis. setCurrentDocument and setSBModel
 * must be called before any item is chosen, since startSimulation calls methods on both.
 */
package jp.garsaza.sbw;

import edu.caltech.sbw.ModuleImpl;
import edu.caltech.sbw.SBW;
import edu.caltech.sbw.SBWBrokerStartException;
import edu.caltech.sbw.SBWCommunicationException;
import edu.caltech.sbw.SBWException;
import edu.caltech.sbw.SBWIncorrectCategorySyntaxException;
import edu.caltech.sbw.SBWModuleDefinitionException;
import edu.caltech.sbw.Service;
import edu.caltech.sbw.ServiceDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.debug.DebugPrinter;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.libsbml;

/** The SBWUtil Class.
 */
public class SBWUtil 
{
	/** ModuleImpl object of SBW.
	 */
	private static ModuleImpl sbwModuleObject = null;
	/** Owner frame used for error dialogs.
	 */
	private static JFrame ownerFrame = null;
	/** SBML document object.
	 */
	private static SBMLDocument currentDocument = null;

	/** SBModel object.
	 */
	private static SBModel sbmodel = null;

	/** ServiceDescriptor object.
	 */
	private static ServiceDescriptor[] descriptors;

	/** Connect to SBW.
	 */	
	public static void connect() throws SBWCommunicationException, SBWBrokerStartException 
	{
		SBW.connect();

	}
	
	/** register to SBW.
	 */	
	public static void registerToSBW() throws SBWModuleDefinitionException, 
			SBWBrokerStartException, SBWCommunicationException 
	{
		// Does nothing until setSBWModuleObject has supplied a module.
		if (sbwModuleObject == null) return;
		sbwModuleObject.registerModule();
	}

	/** Set SBW moduleImpl object.
	 */	
	public static void setSBWModuleObject(ModuleImpl obj) 
	{
		sbwModuleObject = obj;
	}
	
	/** Get SBW moduleImpl object.
	 */	
	public static ModuleImpl getSBWModuleObject() 
	{
		return sbwModuleObject;
	}
	
	/** Add a new JmenuItem to the SBWMenu.
	 */	
	public static void registerJMenu(JMenu menuSBW)
		throws SBWCommunicationException, SBWIncorrectCategorySyntaxException 
	{
		// Kept in the static field because startSimulation later finds the chosen service in this
		// same array by display name.
		descriptors = SBW.findServices("Analysis", true);
		JMenuItem[] menuItems = new JMenuItem[descriptors.length];
		for (int i = 0; i < descriptors.length; i++) 
		{
			String displayName = descriptors[i].getDisplayName();
			if(displayName.equals("CellDesigner")) continue;
			menuItems[i] = new JMenuItem(displayName);
			menuSBW.add(menuItems[i]);
			// A JMenuItem's action command defaults to its text, so the handler receives the
			// service's display name.
			menuItems[i].addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt) 
				{
					startSimulation(evt);
				}
			});
		}
	}
	
	/** disconnect from SBW.
	 */	
	public static void disconnect()
	{
		SBW.disconnect();
	}
	
	public static void setCurrentDocument(SBMLDocument currentDocument) 
	{
		SBWUtil.currentDocument = currentDocument;
	}
	
	public static void setSBModel(SBModel sbm)
	{
		sbmodel = sbm;
	}
	
	/** Start the Simulation.
	 */
	private static void startSimulation(ActionEvent evt)
	{
		new SpecInfo(currentDocument.getLevel(), currentDocument.getVersion());
		SBMLDocument targetDoc = null;
		try 
		{ 
			sbmodel.prepareSave();
			targetDoc = LibSBMLUtil.updateNotesAndAnnotation(currentDocument,sbmodel);
			Model model = targetDoc.getModel();
	    	if (model == null)
	    	{
		    	// After the message, the thrown Exception aborts the run and lands in the generic
		    	// catch, which only prints its stack trace.
		    	LibSBMLUtil.checkSBMLFatalErrorAndShowErrorMessage(targetDoc, ownerFrame, new String[]{"SBW"});
		    	throw new Exception("canceled");
	    	}
			// The string is written from the document as it stands here, before the annotation and
			// notes are removed below.
			String xmlString = libsbml.writeSBMLToString(targetDoc);

			LibSBMLUtil.setParameterAnnotation(sbmodel.getModel().getListOfReactions());
			targetDoc.getModel().unsetAnnotation();

			for(int i=0; i<targetDoc.getModel().getNumSpecies(); i++)
			{
				targetDoc.getModel().getSpecies(i).unsetAnnotation();
				targetDoc.getModel().getSpecies(i).unsetNotes();
			}
			for(int i=0; i<targetDoc.getModel().getNumReactions(); i++)
			{
				targetDoc.getModel().getReaction(i).unsetAnnotation();
				targetDoc.getModel().getReaction(i).unsetNotes();
			}
			for(int i=0; i<targetDoc.getModel().getNumCompartments(); i++)
			{
				targetDoc.getModel().getCompartment(i).unsetAnnotation();
				targetDoc.getModel().getCompartment(i).unsetNotes();
			}
			// Nulling the reference after delete keeps the finally block from deleting the same
			// document twice.
			targetDoc.delete();
			targetDoc = null;
			System.gc();

			String simulationName = evt.getActionCommand();
			// The first descriptor whose display name equals the clicked item's text receives the
			// string; if none match, nothing is sent.
			for(int i = 0; i < descriptors.length; i++) 
			{
				if(simulationName.equals(descriptors[i].getDisplayName())) 
				{
					Service service = descriptors[i].getServiceInModuleInstance();
					Analysis analysis = (Analysis) service.getServiceObject(Analysis.class);
					analysis.doAnalysis(xmlString);
					return;
				}
			}
		} 
		catch (SBWException e) 
		{
			DebugPrinter.println(0, e.toString());
			// SBW errors are logged at debug level 0 and then reported through a dialog.
			e.handleWithDialog();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// Still set only when an exception came after the document was rebuilt and before its
			// normal delete.
			if (targetDoc != null)
			{
				targetDoc.delete();
			}
		}
	}

	/** Post process of registerJMenu().
	 */
	private static void postRegisterJMenuProcess()
	{
		String nom = "Save to Network Object Model Clipboard";
		try
		{
			for(int i = 0; i < descriptors.length; i++)
			{
				if(nom.equals(descriptors[i].getDisplayName())) 
				{
					descriptors[i].getServiceInModuleInstance();
					break;
				}
			}
		}
		catch(SBWException e)
		{
			DebugPrinter.println(0, e.toString());
		}
	}

	/** Set identifier which CellDesignerApp parent frame.
	 * @param myFrame
	 */
	public void setOwnerFrame(JFrame myFrame)
	{
		// An instance method, yet it sets the static frame that the error message in
		// startSimulation uses.
		SBWUtil.ownerFrame = myFrame;
	}
}
