package org.TELVENOR;

/**
 * Java handle over a native parameter group.
 */
public class CTelvenorParameterGroup extends CTelvenorParameter {
  private long swigCPtr;

  protected CTelvenorParameterGroup(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTelvenorParameterGroupUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorParameterGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorParameterGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
