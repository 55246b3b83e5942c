/*
 * Wraps a native literature reference as a container. delete() frees the object only when owned,
 * then hands over to CCopasiContainer.
 */
package org.COPASI;

/**
 * Java handle over a native literature reference.
 */
public class CReference extends CCopasiContainer {
  private long swigCPtr;

  protected CReference(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCReferenceUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CReference obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CReference(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
