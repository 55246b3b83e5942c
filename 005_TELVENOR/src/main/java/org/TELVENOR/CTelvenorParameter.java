package org.TELVENOR;

/**
 * Java handle over a native parameter.
 */
public class CTelvenorParameter extends CTelvenorContainer {
  private long swigCPtr;

  protected CTelvenorParameter(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTelvenorParameterUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
