/*
 * Wraps a text glyph as a CLGraphicalObject. delete() frees the native object only when this
 * handle owns it, and zeroes the pointer either way.
 */
package org.COPASI;

/**
 * Java handle over a native text glyph.
 */
public class CLTextGlyph extends CLGraphicalObject {
  private long swigCPtr;

  protected CLTextGlyph(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCLTextGlyphUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLTextGlyph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CLTextGlyph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
