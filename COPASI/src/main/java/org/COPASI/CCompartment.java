/*
 * Wraps a native compartment as a CModelEntity. delete() frees the native object only if owned,
 * then zeroes the pointer, so a later call from finalize() does nothing.
 */
package org.COPASI;

/**
 * Java handle over a native compartment.
 */
public class CCompartment extends CModelEntity {
  private long swigCPtr;

  protected CCompartment(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCompartmentUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCompartment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCompartment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
