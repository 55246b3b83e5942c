/*
 * Wraps a native parameter as a container. The constructor passes the upcast pointer upward, and
 * delete() frees the object only when owned, before the superclass zeroes its pointer.
 */
package org.COPASI;

/**
 * Java handle over a native parameter.
 */
public class CCopasiParameter extends CCopasiContainer {
  private long swigCPtr;

  protected CCopasiParameter(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCopasiParameterUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
