/*
 * Holds a native random number generator with its own ownership flag. delete() frees it once when
 * owned, and getCPtr gives 0 for a null handle.
 */
package org.COPASI;

/**
 * Java handle over a native random number generator.
 */
public class CRandom {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CRandom(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CRandom obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CRandom(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
