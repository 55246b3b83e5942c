/*
 * Wraps a native layout as a container. The pointer is zeroed after any free, so a second delete()
 * or finalize() skips the native call.
 */
package org.COPASI;

/**
 * Java handle over a native layout.
 */
public class CLayout extends CCopasiContainer {
  private long swigCPtr;

  protected CLayout(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCLayoutUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLayout obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CLayout(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
