package org.TELVENOR;

/**
 * Java handle over a native object name.
 */
public class CTelvenorObjectName {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CTelvenorObjectName(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorObjectName obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorObjectName(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
