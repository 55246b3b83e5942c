/*
 * Interactive console loop that reads one line at a time, parses it through libSBML into an
 * ASTNode and prints that node written back as MathML. An empty line or the end of input ends the
 * loop and the program. A read error is printed and the loop goes on, while any other exception
 * ends main.
 */
package jp.garsaza.celldesigner.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.libsbml;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Console tool: reads lines from standard input, parses each with libSBML's MathML reader and prints it written back as MathML.
 */
public class TranslateMath
{
  static {
    // the libSBML JNI library, before any libSBML call
    System.loadLibrary("sbmlj");
  }

  public static void main( String[] args )
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();

      BufferedReader br = new BufferedReader( new InputStreamReader( System.in ) );
      
      OutputFormat of = new OutputFormat();
      of.setIndenting( true );
      of.setIndent( 2 );
      new XMLSerializer( System.out, of );


      while( true )
      {
        Document doc = db.newDocument();
        Element root = doc.createElement( "root" );
        doc.appendChild( root );
        System.out.println( "\nEnter infix formula (Ctrl-C to quit)" );
        System.out.print( "\n> " );
  
        try
        {
          String line = br.readLine();
  
          // readLine returns null at the end of input; both that and an empty line leave the loop.
          if( line == null || line.length() == 0 ) break;

          // Parsing and writing use the libSBML native library loaded in the static block, so this
          // line fails if that library could not be loaded.
          ASTNode   mathDoc = libsbml.readMathMLFromString(line);

          System.out.println("Result:" + libsbml.writeMathMLToString(mathDoc));
        }
        catch( IOException ioe )
        {
          // Only the failed read is reported; the loop continues with the next prompt.
          ioe.printStackTrace();
        }

      }
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }
}
