/*
 * Exports the model selected in the plugin as a BioPAX Level 3 OWL file. myActionPerformed gets
 * the model, asks for a target file with a save dialog prefilled as model id plus the OWL
 * extension, calls export, and then reports success on the status bar or any failure in an error
 * dialog.
 */
package com.lorsalix.panther.pathway.plugin;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.lorsalix.panther.pathway.converter.BioPax3Info;
import com.lorsalix.panther.pathway.converter.CDToBioPax3;
import com.lorsalix.panther.pathway.converter.CellDesignerInfo;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.plugin.PluginAction;
import jp.garsaza.celldesigner.plugin.PluginModel;

import org.biopax.paxtools.io.SimpleIOHandler;
import org.biopax.paxtools.model.Model;

public class CDToBioPAX3PluginAction extends PluginAction
{
	CDBioPAX3Plugin plugin;
	
	public CDToBioPAX3PluginAction(CDBioPAX3Plugin plugin)
	{
		super();
		this.plugin = plugin;
	}
	
	/**
	 * Asks for the file and writes the current model to it as BioPAX Level 3. Returns without
	 * doing anything when no model is selected.
	 */
	public void myActionPerformed(ActionEvent e)
	{
		PluginModel pModel = plugin.getSelectedModel();
		if (null == pModel)
		{
			return;
		}
		
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Export BioPAX Level 3");
		chooser.setSelectedFile(new File(pModel.getId() + CDToBioPax3.FILE_EXT_OWL));
		// Cancelling or closing the dialog returns without writing anything.
		if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(MainWindow.getLastInstance().getMyFrame()))
		{
			return;
		}
		try
		{
			export(chooser.getSelectedFile());
			MainWindow.getLastInstance().getMyStatusBar().setText("BioPAX written to " + chooser.getSelectedFile());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(MainWindow.getLastInstance().getMyFrame(), ex.toString(),
					"Export BioPAX Level 3", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Converts the current model as CDToBioPax3 converts each file, and writes the BioPAX model
	 * (RDF/XML) to the file.
	 */
	public void export(File file) throws IOException
	{
		BioPax3Info bioPax3Info = new BioPax3Info(new CellDesignerInfo(file));
		Model bioPaxModel = bioPax3Info.getBioPaxModel();
		// The stream is opened only after conversion, because opening it truncates the same file
		// that CellDesignerInfo was built from.
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			new SimpleIOHandler(bioPaxModel.getLevel()).convertToOWL(bioPaxModel, out);
		}
		finally
		{
			// Runs even when writing fails; an error from close still propagates as IOException.
			out.close();
		}
	}
}
