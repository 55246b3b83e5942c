/*
 * Java handle to a native object vector layered on ObjectVectorCore. The public constructors
 * create the native vector and mark this handle as its owner.
 */
package org.COPASI;

public class ObjectVector extends ObjectVectorCore {
  private long swigCPtr;

  protected ObjectVector(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGObjectVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ObjectVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through this level's native delete and clears the inherited flag, so the core's delete()
   * only zeroes its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ObjectVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ObjectVector(long capacity) {
    this(COPASIJNI.new_ObjectVector__SWIG_0(capacity), true);
  }

  public ObjectVector() {
    this(COPASIJNI.new_ObjectVector__SWIG_1(), true);
  }

  /**
   * A null src sends address zero to the native copy call.
   */
  public ObjectVector(ObjectVector src) {
    this(COPASIJNI.new_ObjectVector__SWIG_2(ObjectVector.getCPtr(src), src), true);
  }

}
