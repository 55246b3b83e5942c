package org.TELVENOR;

/**
 * Java handle over a native array of values.
 */
public class CTelvenorArray {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CTelvenorArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
