/*
 * Wraps a native data model as a container. delete() frees it when this handle owns it, zeroes the
 * pointer, then lets CCopasiContainer clear its own pointer.
 */
package org.COPASI;

/**
 * Java handle over a native data model.
 */
public class CCopasiDataModel extends CCopasiContainer {
  private long swigCPtr;

  protected CCopasiDataModel(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCopasiDataModelUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiDataModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiDataModel(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
