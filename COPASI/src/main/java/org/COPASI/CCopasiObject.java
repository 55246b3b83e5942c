package org.COPASI;

/**
 * Root of the object wrappers. It holds the ownership flag that every subclass reads and clears.
 */
public class CCopasiObject {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CCopasiObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiObject(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
