package org.TELVENOR;

/**
 * Java handle over the problem of a task.
 */
public class CTelvenorProblem extends CTelvenorParameterGroup {
  private long swigCPtr;

  protected CTelvenorProblem(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTelvenorProblemUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorProblem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorProblem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CModel getModel() {
    long cPtr = COPASIJNI.CTelvenorProblem_getModel(swigCPtr, this);
    return (cPtr == 0) ? null : new CModel(cPtr, false);
  }

}
