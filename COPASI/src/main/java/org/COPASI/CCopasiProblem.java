/*
 * Wraps a task's problem as a parameter group. Its one extra call hands out the model the problem
 * refers to, as a handle that does not own it.
 */
package org.COPASI;

/**
 * Java handle over the problem of a task.
 */
public class CCopasiProblem extends CCopasiParameterGroup {
  private long swigCPtr;

  protected CCopasiProblem(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCopasiProblemUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiProblem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiProblem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * A 0 pointer becomes null. The handle is built with ownership false, so deleting or finalizing
   * it never frees the model.
   */
  public CModel getModel() {
    long cPtr = COPASIJNI.CCopasiProblem_getModel(swigCPtr, this);
    return (cPtr == 0) ? null : new CModel(cPtr, false);
  }

}
