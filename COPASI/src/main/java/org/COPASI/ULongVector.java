/*
 * Adds constructors (by count, empty, and copy) over ULongVectorCore, keeping its own pointer
 * while the base stores the upcast one.
 */
package org.COPASI;

public class ULongVector extends ULongVectorCore {
  private long swigCPtr;

  protected ULongVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGULongVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ULongVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Example: an owned wrapper calls delete_ULongVector and clears the flag.
    // ULongVectorCore.delete() then sees false and only resets its pointer.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ULongVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ULongVector(long n) {
    this(COPASIJNI.new_ULongVector__SWIG_0(n), true);
  }

  public ULongVector() {
    this(COPASIJNI.new_ULongVector__SWIG_1(), true);
  }

  public ULongVector(ULongVector rhs) {
    this(COPASIJNI.new_ULongVector__SWIG_2(ULongVector.getCPtr(rhs), rhs), true);
  }

}
