/*
 * Wraps a species reference glyph as a CLGraphicalObject. Ownership is decided at construction,
 * and the object is freed in delete() only if that flag is still set.
 */
package org.COPASI;

/**
 * Java handle over a native species reference glyph.
 */
public class CLMetabReferenceGlyph extends CLGraphicalObject {
  private long swigCPtr;

  protected CLMetabReferenceGlyph(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCLMetabReferenceGlyphUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLMetabReferenceGlyph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CLMetabReferenceGlyph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
