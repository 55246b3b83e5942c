/*
 * Swing submenu that mirrors a RecentFiles list. It registers itself as that list's ChangeListener
 * and rebuilds its items on every change. Choosing an item turns the leading number of its label
 * back into a filename and opens it through the file manager.
 */
package jp.garsaza.celldesigner.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MyFileManager;

public class RecentFilesMenu extends JMenu implements ActionListener, ChangeListener
{
  private RecentFiles recentFiles = null;
  private MyFileManager filemanager = null;

  public RecentFilesMenu( JMenu menu, RecentFiles recentFiles, MyFileManager filemanager )
  {
    super( "Recent Files" );
    // Attaches itself to the parent menu at once, then fills its items from the current list.
    menu.add( this );
    this.recentFiles = recentFiles;
    this.recentFiles.addChangeListener( this );
    this.filemanager = filemanager;
    update();
  }


  public void actionPerformed( ActionEvent e )
  {
    // No action command is set, so Swing returns the item label; the text before the first ':' is
    // the padded number, trimmed and taken as the nth newest file.
    String[] words = e.getActionCommand().split( ":" );
    String filename = recentFiles.getFileNameFromNewest( Integer.parseInt( words[0].trim() ) );
    filemanager.getOpenCommand( new File( filename ) );
    MainWindow lastInstance = MainWindow.getLastInstance();
    if( lastInstance != null ) lastInstance.changeCPMenuEnability();
  }


  /*
   * Event handler
   */
  public void stateChanged( ChangeEvent e )
  {
    update();
  }


  /*
   * Make the menu
   */
  private void update()
  {
    // Clears the old items first so each change rebuilds the menu instead of appending to it.
    removeAll();
    Vector files = recentFiles.getDisplayableList();
    JMenuItem temp = null;
    for( int i = 0; i < files.size(); i++ )
    {
      String nameAndPath = (String)files.elementAt( i );
      temp = new JMenuItem( nameAndPath );
      // mnemonics '1' to '9' for the first nine entries
      if( i < 9 ) temp.setMnemonic( '0' + 1 + i );
      temp.addActionListener( this );
      add( temp );
    }
  }
}
