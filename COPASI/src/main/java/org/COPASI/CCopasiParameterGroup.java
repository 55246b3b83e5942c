/*
 * Sits between CCopasiParameter and the method and problem wrappers. Each level's delete() zeroes
 * its own pointer, and only the first level that sees the ownership flag set frees native memory.
 */
package org.COPASI;

/**
 * Java handle over a native parameter group.
 */
public class CCopasiParameterGroup extends CCopasiParameter {
  private long swigCPtr;

  protected CCopasiParameterGroup(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCopasiParameterGroupUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiParameterGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiParameterGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
