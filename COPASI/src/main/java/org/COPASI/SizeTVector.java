/*
 * Adds constructors (by count, empty, and copy) over SizeTVectorCore, keeping its own pointer
 * while the base holds the upcast one.
 */
package org.COPASI;

public class SizeTVector extends SizeTVectorCore {
  private long swigCPtr;

  protected SizeTVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGSizeTVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SizeTVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Example: an owned wrapper runs delete_SizeTVector and clears the flag.
    // SizeTVectorCore.delete() then sees false and only zeroes its own pointer, so nothing is
    // freed twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_SizeTVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SizeTVector(long n) {
    this(COPASIJNI.new_SizeTVector__SWIG_0(n), true);
  }

  public SizeTVector() {
    this(COPASIJNI.new_SizeTVector__SWIG_1(), true);
  }

  public SizeTVector(SizeTVector rhs) {
    this(COPASIJNI.new_SizeTVector__SWIG_2(SizeTVector.getCPtr(rhs), rhs), true);
  }

}
