/*
 * Wraps a reaction glyph as a CLGraphicalObject. The constructor upcasts for the superclass, and
 * delete() frees the native object at most once, then passes up the chain.
 */
package org.COPASI;

/**
 * Java handle over a native reaction glyph.
 */
public class CLReactionGlyph extends CLGraphicalObject {
  private long swigCPtr;

  protected CLReactionGlyph(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCLReactionGlyphUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLReactionGlyph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CLReactionGlyph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
