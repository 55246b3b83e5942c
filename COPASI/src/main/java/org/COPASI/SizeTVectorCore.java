/*
 * Base wrapper exposing size() and indexed get() on a native vector. It also owns the ownership
 * flag that subclasses share.
 */
package org.COPASI;

public class SizeTVectorCore {
  private long swigCPtr;
  /**
   * True while this wrapper must free the native vector. SizeTVector.delete() clears it before
   * calling this delete().
   */
  protected boolean swigCMemOwn;

  protected SizeTVectorCore(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SizeTVectorCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A pointer of 0 means already released, so repeated calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_SizeTVectorCore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SizeTVectorCore() {
    this(COPASIJNI.new_SizeTVectorCore(), true);
  }

  public long size() {
    return COPASIJNI.SizeTVectorCore_size(swigCPtr, this);
  }

  public long get(long i) {
    return COPASIJNI.SizeTVectorCore_get(swigCPtr, this, i);
  }

}
