/*
 * Wraps a native species as a CModelEntity. CModel.getMetabolite hands these out without
 * ownership, so delete() only zeroes the pointer for such handles.
 */
package org.COPASI;

/**
 * Java handle over a native species.
 */
public class CMetab extends CModelEntity {
  private long swigCPtr;

  protected CMetab(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCMetabUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CMetab obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CMetab(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
