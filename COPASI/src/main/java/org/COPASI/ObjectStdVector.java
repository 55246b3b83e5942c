/*
 * Holds a native vector of object pointers with its own ownership flag. delete() frees only the
 * vector when owned, then zeroes the pointer.
 */
package org.COPASI;

/**
 * Java handle over a native vector of object pointers.
 */
public class ObjectStdVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ObjectStdVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ObjectStdVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ObjectStdVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
