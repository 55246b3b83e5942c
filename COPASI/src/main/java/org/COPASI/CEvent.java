/*
 * Wraps a native event as a container. delete() frees the native object only when owned, zeroes
 * the pointer, and then defers to CCopasiContainer.
 */
package org.COPASI;

/**
 * Java handle over a native event.
 */
public class CEvent extends CCopasiContainer {
  private long swigCPtr;

  protected CEvent(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCEventUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
