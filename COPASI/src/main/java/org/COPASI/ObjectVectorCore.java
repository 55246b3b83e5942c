/*
 * Root handle for a native object vector. It holds the address and the ownership flag that
 * subclasses such as ObjectVector share, and size() and get() pass that address to COPASIJNI.
 */
package org.COPASI;

public class ObjectVectorCore {
  private long swigCPtr;
  /**
   * True while this handle must free the native vector; subclass delete() methods clear it before
   * freeing.
   */
  protected boolean swigCMemOwn;

  protected ObjectVectorCore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ObjectVectorCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ObjectVectorCore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ObjectVectorCore() {
    this(COPASIJNI.new_ObjectVectorCore(), true);
  }

  public long size() {
    return COPASIJNI.ObjectVectorCore_size(swigCPtr, this);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.ObjectVectorCore_get(swigCPtr, this, index);
    // Zero becomes null; otherwise the wrapper does not own the element.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
