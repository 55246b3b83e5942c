package org.TELVENOR;

/**
 * Java handle over a native task.
 */
public class CTelvenorTask extends CTelvenorContainer {
  private long swigCPtr;

  protected CTelvenorTask(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTelvenorTaskUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CTelvenorProblem getProblem() {
    long cPtr = COPASIJNI.CTelvenorTask_getProblem(swigCPtr, this);
    return (cPtr == 0) ? null : new CTelvenorProblem(cPtr, false);
  }

}
