package org.TELVENOR;

/**
 * Java handle over a native data model.
 */
public class CTelvenorDataModel extends CTelvenorContainer {
  private long swigCPtr;

  protected CTelvenorDataModel(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTelvenorDataModelUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTelvenorDataModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTelvenorDataModel(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
