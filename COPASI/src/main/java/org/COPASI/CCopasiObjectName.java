/*
 * Holds a native object name with its own ownership flag. delete() frees it only when owned, and
 * getCPtr maps a null handle to a 0 pointer.
 */
package org.COPASI;

/**
 * Java handle over a native object name.
 */
public class CCopasiObjectName {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CCopasiObjectName(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiObjectName obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiObjectName(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
