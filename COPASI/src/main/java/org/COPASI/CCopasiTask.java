/*
 * Wraps a native task as a container. getProblem() gives a non-owning handle, and from that handle
 * getModel() leads to the model.
 */
package org.COPASI;

/**
 * Java handle over a native task.
 */
public class CCopasiTask extends CCopasiContainer {
  private long swigCPtr;

  protected CCopasiTask(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCopasiTaskUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Returns null when the native side gives 0. Otherwise the problem handle does not own the
   * native object, so its lifetime stays with the task.
   */
  public CCopasiProblem getProblem() {
    long cPtr = COPASIJNI.CCopasiTask_getProblem(swigCPtr, this);
    return (cPtr == 0) ? null : new CCopasiProblem(cPtr, false);
  }

}
