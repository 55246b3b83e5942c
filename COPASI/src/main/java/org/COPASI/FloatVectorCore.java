/*
 * Root of the float vector wrappers: it stores the native address and the ownership flag that
 * subclasses share, and reads the size and elements by index through COPASIJNI.
 */
package org.COPASI;

public class FloatVectorCore {
  private long swigCPtr;
  /**
   * Protected so subclass delete methods can clear it before freeing, which makes this class's
   * delete skip the native free.
   */
  protected boolean swigCMemOwn;

  protected FloatVectorCore(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatVectorCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_FloatVectorCore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FloatVectorCore() {
    this(COPASIJNI.new_FloatVectorCore(), true);
  }

  public long size() {
    return COPASIJNI.FloatVectorCore_size(swigCPtr, this);
  }

  public double get(long index) {
    // The index goes straight to native code without a check here.
    return COPASIJNI.FloatVectorCore_get(swigCPtr, this, index);
  }

}
