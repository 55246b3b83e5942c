/*
 * Wraps a native moiety as a container. delete() frees it when owned, and zeroes the pointer so
 * later calls from finalize() do nothing.
 */
package org.COPASI;

/**
 * Java handle over a native moiety.
 */
public class CMoiety extends CCopasiContainer {
  private long swigCPtr;

  protected CMoiety(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCMoietyUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CMoiety obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CMoiety(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
