/*
 * Wraps a native array annotation as a CCopasiContainer. The constructor gives the superclass the
 * pointer from the upcast call and keeps the original, and delete() frees native memory only when
 * this handle owns it.
 */
package org.COPASI;

/**
 * Java handle over a native annotated array.
 */
public class CArrayAnnotation extends CCopasiContainer {
  private long swigCPtr;

  protected CArrayAnnotation(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCArrayAnnotationUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CArrayAnnotation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The shared flag is cleared first, so super.delete() sees false and only zeroes its own
        // pointer, and the object is freed once.
        swigCMemOwn = false;
        COPASIJNI.delete_CArrayAnnotation(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
