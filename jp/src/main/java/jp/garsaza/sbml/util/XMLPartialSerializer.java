package jp.garsaza.sbml.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Element;

/**
 * This is an XML document serializer extended for
 * printing a partial element of a document.
 */
public class XMLPartialSerializer extends XMLSerializer {

  //---------- Constuctor Overwrite ----------
  public XMLPartialSerializer() {
    super();
  }

  public XMLPartialSerializer( OutputFormat format ) {
    super( format );
  }

  public XMLPartialSerializer( OutputStream out, OutputFormat format ) {
    super( out, format );
  }

  public XMLPartialSerializer( Writer writer, OutputFormat format ) {
    super( writer, format );
  }

  //---------- Exposes the Serialization for an element ----------
  public void serializeElement( Element elem )
    throws IOException {
    // XMLSerializer declares serializeElement protected. This override widens it to public so a
    // caller can write one element and its subtree instead of a whole document.
    super.serializeElement( elem );
  }
}
