/*
 * Common wrapper for the species, compartment, global quantity and model handles, which all upcast
 * into it. It adds two read calls that forward to the native entity.
 */
package org.COPASI;

/**
 * Java handle over a native model entity (species, compartment, model value or the model).
 */
public class CModelEntity extends CCopasiContainer {
  private long swigCPtr;

  protected CModelEntity(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCModelEntityUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CModelEntity obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CModelEntity(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Both calls pass this along with the pointer, which keeps the handle reachable, and so not
   * finalized, while the native call runs.
   */
  public boolean isFixed() {
    return COPASIJNI.CModelEntity_isFixed(swigCPtr, this);
  }

  public String getSBMLId() {
    return COPASIJNI.CModelEntity_getSBMLId(swigCPtr, this);
  }

}
