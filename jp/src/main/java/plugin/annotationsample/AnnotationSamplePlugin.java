/*
 * Adds an "AnnotationSample" menu to CellDesigner with twelve items that all go to one
 * AnnotationSamplePluginAction, which is built with this plugin. The items are kept in public
 * fields that the action can reach through the plugin. The model and SBase notification methods
 * are empty, so the plugin reacts only to its menu.
 */
package plugin.annotationsample;

import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginMenu;
import jp.garsaza.celldesigner.plugin.PluginMenuItem;
import jp.garsaza.celldesigner.plugin.PluginSBase;

/**
 * Plugin Class 
 */
public class AnnotationSamplePlugin extends CellDesignerPlugin{
	public PluginMenu menu = new PluginMenu("AnnotationSample");
	public PluginMenuItem menuItem1,menuItem2,menuItem3,menuItem4,menuItem5,
			menuItem6,menuItem7,menuItem8,menuItem9,menuItem10,menuItem11,
			menuItem12;
	public AnnotationSamplePlugin(){
		AnnotationSamplePluginAction action = new AnnotationSamplePluginAction(this);
		menuItem1 = new PluginMenuItem("show annotation Of All SBase", action);
		menu.add(menuItem1);
		// menuItem12 is added second, so the menu order differs from the field numbering.
		menuItem12 = new PluginMenuItem("show annotation From CVTerm", action);
		menu.add(menuItem12);
		menuItem2 = new PluginMenuItem("add SBase And Annotation Of SBase by String", action);
		menu.add(menuItem2);		
		menuItem3 = new PluginMenuItem("add SBase And Annotation Of SBase by XMLNode", action);
		menu.add(menuItem3);
		menuItem4 = new PluginMenuItem("add annotation Of All SBase By String", action);
		menu.add(menuItem4);
		menuItem5 = new PluginMenuItem("add annotation Of All SBase By XMLNode", action);
		menu.add(menuItem5);
		menuItem6 = new PluginMenuItem("update annotation Of All SBase By String", action);
		menu.add(menuItem6);
		menuItem7 = new PluginMenuItem("update annotation Of All SBase By XMLNode", action);
		menu.add(menuItem7);
		menuItem8 = new PluginMenuItem("delete annotation Of All SBase  By String", action);
		menu.add(menuItem8);
		menuItem9 = new PluginMenuItem("delete annotation Of All SBase  By XMLNode", action);
		menu.add(menuItem9);
		menuItem10= new PluginMenuItem("delete SBase For Test Annotation", action);
		menu.add(menuItem10);
		menuItem11 = new PluginMenuItem("add annotation By CVTerm",action);
		menu.add(menuItem11);
		 
		// The menu is registered only after every item has been added to it.
		this.addCellDesignerPluginMenu(menu);
	}
	//the following methods override those of the CellDesignerPlugin Class
	public void SBaseAdded(PluginSBase sbase) {
	}
	public void SBaseChanged(PluginSBase sbase)	{
	}
	public void SBaseDeleted(PluginSBase sbase)	{
	}
	public void addPluginMenu(){
	}	
	public void modelClosed(PluginSBase sbase) {
	}
	public void modelOpened(PluginSBase sbase) {
	}
	public void modelSelectChanged(PluginSBase sbase) {
	}
}
