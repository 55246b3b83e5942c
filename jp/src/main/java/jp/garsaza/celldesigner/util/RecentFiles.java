/*
 * Keeps a bounded, duplicate-free list of filenames with the oldest at the head and the newest at
 * the tail. Both add methods move a repeated name to the newest end, drop the oldest entries
 * beyond the limit, then notify registered ChangeListeners on the calling thread. For display the
 * order is reversed, so number 1 is the newest file, and getFileNameFromNewest maps that same
 * number back to a filename. serialize joins the names oldest first with line breaks.
 */
package jp.garsaza.celldesigner.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RecentFiles
{
  /**
   * Holds only String elements, oldest first; every cast to String in this class relies on that.
   */
  private LinkedList items = null;
  private final static int defaultMaxItemNumber = 10;
  /**
   * Only checkCount trims the list, so a new limit from setMaxItemNumber takes effect at the next
   * add.
   */
  private int maxItemNumber = defaultMaxItemNumber;

  private Vector listeners = null;

  public RecentFiles()
  {
    items = new LinkedList();
  }


  /**
   * Copies the limit and each filename into a fresh instance, but no listeners, so the copy
   * notifies nobody until listeners are added to it.
   */
  public synchronized Object clone()
  {
    RecentFiles r = new RecentFiles();
    r.maxItemNumber = this.maxItemNumber;
    if( items == null ) return r;
    ListIterator li = this.items.listIterator();
    while( li.hasNext() )
    {
      r.items.addLast( new String( (String)li.next() ) );
    }
    return r;
  }


  public synchronized void add( String filename )
  {
    if( items == null ) items = new LinkedList();
    if( filename == null ) return;
    // Re-adding the current newest name returns at once, with no reorder and no listener call.
    if( items.size() > 0 )
      if( filename.equals( (String)items.getLast() ) ) return;
    // Walks backwards and removes any earlier copy, so each name appears once; for example [a, b,
    // c] plus "a" becomes [b, c, a].
    ListIterator li = items.listIterator( items.size() );
    while( li.hasPrevious() )
    {
      String file = (String)li.previous();
      if( filename.equals( file ) ) li.remove();
    }
    items.addLast( filename );
    // Trimming happens before notification, so listeners see the final list.
    checkCount();
    fireListeners();
  }

  /**
   * Each non-null name is handled like a single add, in list order, so the last name given becomes
   * the newest. Trimming and one notification happen once at the end, and notification happens
   * even if nothing changed.
   */
  public synchronized void add( List filenameList )
  {
    if( items == null ) items = new LinkedList();
    if( filenameList == null ) return;
    ListIterator fli = filenameList.listIterator();
    while( fli.hasNext() )
    {
      Object obj = fli.next();
      if( obj == null ) continue;
      String filename = (String)obj;
      ListIterator li = items.listIterator( items.size() );
      while( li.hasPrevious() )
      {
        String file = (String)li.previous();
        if( filename.equals( file ) ) li.remove();
      }
      items.addLast( filename );
    }
    checkCount();
    fireListeners();
  }


  /**
   * Drops the oldest items until at most maxItemNumber remain.
   */
  private synchronized void checkCount()
  {
    while( items.size() > maxItemNumber ) items.removeFirst();
  }


  /**
   * Return a copy of all filenames, oldest first.
   */
  public Vector getAllItems()
  {
    return new Vector( items );
  }


  /**
   * Serialize list into a newline-separated filename string.
   */
  public synchronized String serialize()
  {
    if( items == null ) return "";
    
    StringWriter sw = new StringWriter();
    BufferedWriter bw = new BufferedWriter( sw );
    ListIterator li = items.listIterator();
    while( li.hasNext() )
    {
      try
      {
        bw.write( (String)li.next() );
        if( li.hasNext() ) bw.newLine();
      }
      catch( IOException e )
      {
        e.printStackTrace();
      }
    }
    
    try
    {
      bw.flush();
    }
    catch( IOException e )
    {
      e.printStackTrace();
    }
    return sw.toString();
  }


  /**
   * Return vector of display lines, each "number: filename  [ path ]". Attention: in the displayed list the first item is the newest one, which is opposite
   * to the actual LinkedList index.
   */
  public Vector getDisplayableList()
  {
    int itemsize = items.size();
    int digits = 1;
    // Counts the decimal digits of itemsize: 10 gives i = 1 and digits = 2, then i = 0 stops the
    // loop; 9 gives 1 digit.
    for( int i = itemsize; ( i /= 10 ) >= 1; ) digits++;

    String separator = null;
    String[][] list = new String[itemsize][2];
    ListIterator li = items.listIterator( items.size() );
    while( li.hasPrevious() )
    {
      String filename = (String)li.previous();
      separator = File.separator;
      // escape the backslash for use as a regex on Windows
      if( separator.equals( "\\" ) ) separator = "\\" + separator;
      // The last piece is the file name and the rest is rejoined with trailing separators;
      // "/home/x/a.xml" gives file "a.xml" and path "/home/x/".
      String[] words = filename.split( separator );
      String file = words[words.length - 1];
      String path = "";
      for( int j = 0; j < words.length - 1; j++ )
        path += words[j] + File.separator;
      // After previous(), nextIndex() is the index of the element just read, so the newest (index
      // itemsize-1) lands in list[0].
      list[itemsize - 1 - li.nextIndex()] = new String[] {file, path};
    }
    
    int paddingsize = digits;
    char[] paddingspace = new char[paddingsize];
    for( int j = 0; j < paddingsize; j++ )
      paddingspace[j] = ' ';

    String text = null;
    Vector displaylist = new Vector( itemsize );
    for( int j = 0; j < itemsize; j++ )
    {
      String number = Integer.toString( j + 1 );
      // Left-pads the number to the width of the largest; with 12 items, item 3 becomes " 3: a.xml
      // [ /x/ ]".
      text = new String( paddingspace, 0, digits - number.length() )
          + number + ": " + list[j][0] + "  [ " + list[j][1] + " ]";
      displaylist.addElement( text );
    }
    return displaylist;
  }


  /**
   * Int "nth" represents the nth latest former filename. nth = 1, 2, ....
   */
  public String getFileNameFromNewest( int nth )
  {
    // nth = 1 gives the tail (newest), matching the numbering of getDisplayableList; values
    // outside 1..size throw IndexOutOfBoundsException.
    return (String)items.get( items.size() - nth );
  }


  public void setMaxItemNumber( int max )
  {
    // Values below 1 reset the limit to the default of 10 instead of being rejected.
    if( max < 1 )
    {
      System.err.println( "RecentFiles.setMaxItemNumber(): the number of items should be larger than 0." );
      maxItemNumber = defaultMaxItemNumber;
    }
    else
      maxItemNumber = max;
  }


  public int getMaxItemNumber()
  {
    return maxItemNumber;
  }


  public void addChangeListener( ChangeListener listener )
  {
    if( listeners == null ) listeners = new Vector();

    // Identity comparison keeps the same listener from being registered twice.
    for( int i = 0; i < listeners.size(); i++ )
      if( listener == listeners.elementAt( i ) ) return;
    listeners.addElement( listener );
  }


  public void removeChangeListener( ChangeListener listener )
  {
    if( listener == null || listeners == null || listeners.size() == 0 ) return;
    listeners.remove( listener );
  }


  public void removeAllChangeListeners()
  {
    if( listeners == null ) return;
    listeners.removeAllElements();
    // Nulling the vector lets a later addChangeListener start a fresh one.
    listeners = null;
  }


  private void fireListeners()
  {
    if( listeners == null || listeners.size() == 0 ) return;
    ChangeEvent e = new ChangeEvent( this );
    // Called from within the synchronized add methods, so listeners run while this object's lock
    // is held, in registration order.
    for( int i = 0; i < listeners.size(); i++ )
      ( (ChangeListener)listeners.elementAt( i ) ).stateChanged( e );
  }
}
