/*
 * Menu action of the first sample plugin: on every invocation it prints the event source and
 * plugin.item, then builds and shows a new SamplePluginDialog for the plugin.
 */
package plugin.sample1;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import jp.garsaza.celldesigner.plugin.PluginAction;

public class SampleAction extends PluginAction {

  SamplePluginDialog dialog;
  SamplePlugin plugin;

  public SampleAction( SamplePlugin _plugin ){
	  
	this.plugin = _plugin;
  }

  public void myActionPerformed( ActionEvent e ){
    // The source is cast to JMenuItem, so the action must come from a menu item; "GO!!" prints
    // only for the item labelled "Plugin Sample1".
    if ( "Plugin Sample1".equals( ( ( JMenuItem )e.getSource() ).getText() ) ) {
      System.out.println("GO!!");
    }
    System.out.println( e.getSource() );
    System.out.println( plugin.item );
     
      // A new dialog is created on each call, and the field keeps only the latest one.
      dialog = new SamplePluginDialog(plugin);
      dialog.pack();
      dialog.toFront();
      dialog.setVisible(true);
      
      
  }
}
