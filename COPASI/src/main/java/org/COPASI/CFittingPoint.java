/*
 * Wraps a native fitting point as a container. delete() clears ownership before freeing, so the
 * superclass chain does not free the same object again.
 */
package org.COPASI;

/**
 * Java handle over a native fitting point.
 */
public class CFittingPoint extends CCopasiContainer {
  private long swigCPtr;

  protected CFittingPoint(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCFittingPointUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CFittingPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CFittingPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
