package org.TELVENOR;

/**
 * Java handle over a native container object.
 */
public class CTelvenorContainer extends CTelvenorObject {
  private long swigCPtr;

  protected CTelvenorContainer(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTelvenorContainerUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
