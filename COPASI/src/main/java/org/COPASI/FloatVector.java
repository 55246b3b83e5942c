/*
 * Owning Java handle for a native float vector that adds constructors to the size and get access
 * of FloatVectorCore. Each level keeps its own address, and only the most derived delete frees
 * native memory.
 */
package org.COPASI;

public class FloatVector extends FloatVectorCore {
  private long swigCPtr;

  protected FloatVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGFloatVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Every constructor here passes true, so the wrapper owns the new native vector.
   */
  public FloatVector(long src) {
    this(COPASIJNI.new_FloatVector__SWIG_0(src), true);
  }

  public FloatVector() {
    this(COPASIJNI.new_FloatVector__SWIG_1(), true);
  }

  /**
   * A null src reaches native code as address zero through getCPtr.
   */
  public FloatVector(FloatVector src) {
    this(COPASIJNI.new_FloatVector__SWIG_2(FloatVector.getCPtr(src), src), true);
  }

}
