/*
 * Stands alone with its own ownership flag. delete() frees the native array once when owned, and
 * zeroing the pointer makes repeated calls and finalization harmless.
 */
package org.COPASI;

/**
 * Java handle over a native array of values.
 */
public class CCopasiArray {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CCopasiArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
