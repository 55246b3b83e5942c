/*
 * Holds a native vector of object list types with its own ownership flag. delete() frees it once
 * when owned, and zeroing the pointer makes later calls harmless.
 */
package org.COPASI;

/**
 * Java handle over a native vector of object list types.
 */
public class ObjectListTypeStdVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ObjectListTypeStdVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ObjectListTypeStdVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ObjectListTypeStdVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
