/*
 * Wraps a native global quantity as a CModelEntity. delete() frees it only when owned, then zeroes
 * the pointer and calls the superclass delete().
 */
package org.COPASI;

/**
 * Java handle over a native global quantity.
 */
public class CModelValue extends CModelEntity {
  private long swigCPtr;

  protected CModelValue(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCModelValueUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CModelValue obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CModelValue(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
