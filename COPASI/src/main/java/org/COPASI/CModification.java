/*
 * Wraps a native modification record as a container. The ownership flag is cleared before the
 * native delete, so the superclass does not free the object again.
 */
package org.COPASI;

/**
 * Java handle over a native modification record.
 */
public class CModification extends CCopasiContainer {
  private long swigCPtr;

  protected CModification(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCModificationUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CModification obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CModification(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
