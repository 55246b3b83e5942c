/*
 * Wraps a species glyph as a CLGraphicalObject. delete() frees it when owned, then zeroes the
 * pointer, which makes repeated calls from finalize() do nothing.
 */
package org.COPASI;

/**
 * Java handle over a native species glyph.
 */
public class CLMetabGlyph extends CLGraphicalObject {
  private long swigCPtr;

  protected CLMetabGlyph(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCLMetabGlyphUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLMetabGlyph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CLMetabGlyph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
