/*
 * Fetches a plain key=value text from the address in url, fills the version, name, date, updateURL
 * and description fields from it, and compares the version with the built-in currentVersion.
 * checkUpdateInfo drives this and picks a Swing dialog from the result, and a download opens on a
 * separate thread via OpenURLThread. Getters and showUpdateDialog only return fetched data after
 * getUpdateInfo has succeeded; before that the fields are null, 0 or empty.
 */
package jp.garsaza.celldesigner.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**********************************************************************
 * Software update checker
 **********************************************************************/
public class UpdateChecker
{
  private final String URL_RELEASE = "http://updates.example/version.txt";
  private final String URL_BETA = "http://updates.example/version-beta32.txt";

  private final String TITLE = "Software Update";

  /**
   * Only this field is read by getUpdateInfo; the two constants are its alternative values.
   */
  private String url = URL_BETA;
  private int currentVersion = 40003;
  /**
   * Stays 0 until a version= line is parsed, so a text without one never counts as newer.
   */
  private int version;
  private String name;
  private String date;
  private String updateURL;
  /**
   * Starts empty so the dialog text has no description part when no desc= line is present.
   */
  private String description = "";

  private String newline = System.getProperty( "line.separator" );






  public UpdateChecker()
  {
  }

  public int getCurrentVersion()
  {
    return currentVersion;
  }

  public int getVersion()
  {
    return version;
  }

  public String getName()
  {
    return name;
  }

  public String getUpdateURL()
  {
    return updateURL;
  }


  public String getDate()
  {
    return date;
  }


  public String getDescription()
  {
    return description;
  }


  public void showUpdateDialog( JFrame frame )
  {
    String message = name + " is available!" + newline + newline + description + newline + newline + "Do you want to download it now?";
    int value = JOptionPane.showConfirmDialog( frame, message, TITLE, JOptionPane.YES_NO_OPTION );
    // 0 is JOptionPane.YES_OPTION; "No" or closing the dialog starts no download.
    if( value == 0 )
    {
      OpenURLThread ourlt = new OpenURLThread( updateURL );
      // Running OpenURLThread on a new thread lets showUpdateDialog return without waiting for it.
      Thread t = new Thread( ourlt );
      t.start();
    }
  }//showUpdateDialog()

  public void showNoUpdateDialog( JFrame frame )
  {
    JOptionPane.showMessageDialog( frame, "There is no new update available.", TITLE, JOptionPane.INFORMATION_MESSAGE );
  }


  public void showUpdateErrorDialog( JFrame frame )
  {
    JOptionPane.showMessageDialog( frame, "Can't get update information." + newline + "Please check your network settings.", TITLE, JOptionPane.INFORMATION_MESSAGE );
  }


  /**
   * Checks for an update. The "no update" and error dialogs are only shown when fromMenu is true.
   */
  public void checkUpdateInfo( JFrame frame, boolean fromMenu )
  {
    // With fromMenu false, only the update dialog can appear; a failed check or no update shows
    // nothing.
    if( getUpdateInfo() )
    {
      // The comparison is strict, so an equal version counts as no update.
      if( getVersion() > currentVersion )
      {
        showUpdateDialog( frame );
      }
      else
      {
        if( fromMenu ) showNoUpdateDialog( frame );
      }
    }
    else
    {
      if( fromMenu ) showUpdateErrorDialog( frame );
    }
  }


  /**********************************************************************
   * Connect to server, get and parse updateinfo.
   **********************************************************************/
  public boolean getUpdateInfo()
  {
    try
    {
      // This local URL shadows the url field; this.url holds the address.
      URL url = new URL( this.url );
      BufferedReader br = new BufferedReader( new InputStreamReader( url.openStream() ) );
      try
      {
        // The finally block closes the stream even when parsing throws.
        parseVersionInfo( br );
      }
      finally
      {
        br.close();
      }
      // True means the text was read and parsed without an exception, even if it had no version=
      // line.
      return true;
    }
    catch( IOException e )
    {
      e.printStackTrace();
    }
    catch( NumberFormatException e )
    {
      // A non-numeric version= value is reported as a failure like a network error, and fields
      // parsed before it keep their new values.
      e.printStackTrace();
    }
    return false;
  }


  /**********************************************************************
   * Parse version info text.
   **********************************************************************/
  public void parseVersionInfo( BufferedReader br ) throws IOException
  {
    String line = null;
    boolean isDescription = false;
    while( ( line = br.readLine() ) != null )
    {
      // Comment lines are skipped everywhere, including among description lines.
      if( line.startsWith( "#" ) )
      {
        continue;
      }
      else if( line.startsWith( "version=" ) )
      {
        // replaceAll removes every occurrence of the key text, not only the prefix; "version=12"
        // gives 12.
        this.version = Integer.parseInt( line.replaceAll( "version=", "" ) );
      }
      else if( line.startsWith( "name=" ) )
      {
        this.name = line.replaceAll( "name=", "" );
      }
      else if( line.startsWith( "date=" ) )
      {
        this.date = line.replaceAll( "date=", "" );
      }
      else if( line.startsWith( "url=" ) )
      {
        this.updateURL = line.replaceAll( "url=", "" );
      }
      else if( line.startsWith( "desc=" ) )
      {
        this.description = line.replaceAll( "desc=", "" );
        // The flag is never reset, so every later line without a known key, even after other keys,
        // is appended to the description.
        isDescription = true;
      }
      else
      {
        if( isDescription )
        {
          // Lines without a key before any desc= line are ignored.
          this.description += newline + line;
        }
      }
    } //while
  }



  public static void main( String[] args )
  {
    UpdateChecker up = new UpdateChecker();
    if( up.getUpdateInfo() )
    {
      // currentVersion is private but reachable here because main is in the same class.
      if( up.getVersion() > up.currentVersion )
      {
        System.out.println( "New version " + up.getVersion() + " is available!" );
      }
      System.out.println( "Version:    " + up.getVersion() );
      System.out.println( "Name:       " + up.getName() );
      System.out.println( "updateURL:  " + up.getUpdateURL() );
      System.out.println( "Date:       " + up.getDate() );
      System.out.println( up.getDescription() );
    }
    else
    {
      System.out.println( "Update check failed..." );
    }
    // Exits with status 0 whether the check succeeded or failed.
    System.exit( 0 );
  }
}
