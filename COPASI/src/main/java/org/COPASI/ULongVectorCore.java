/*
 * Base wrapper giving size() and indexed get() on a native vector. It holds the ownership flag
 * shared with ULongVector.
 */
package org.COPASI;

public class ULongVectorCore {
  private long swigCPtr;
  /**
   * True while this wrapper must free the native vector. ULongVector.delete() clears it before
   * calling this delete().
   */
  protected boolean swigCMemOwn;

  protected ULongVectorCore(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ULongVectorCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A pointer of 0 marks the object as released, so further calls change nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ULongVectorCore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ULongVectorCore() {
    this(COPASIJNI.new_ULongVectorCore(), true);
  }

  public long size() {
    return COPASIJNI.ULongVectorCore_size(swigCPtr, this);
  }

  public long get(long i) {
    return COPASIJNI.ULongVectorCore_get(swigCPtr, this, i);
  }

}
