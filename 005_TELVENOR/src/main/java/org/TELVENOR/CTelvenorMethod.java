package org.TELVENOR;

/**
 * Java handle over the method of a task.
 */
public class CTelvenorMethod extends CTelvenorParameterGroup {
  private long swigCPtr;

  protected CTelvenorMethod(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTelvenorMethodUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorMethod obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorMethod(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
