/*
 * Java handle for a native float vector variant that adds constructors to FloatVectorCore, which
 * supplies size and get. It keeps its own address, passes the upcast one to the core, and frees
 * native memory once on delete.
 */
package org.COPASI;

public class FloatCVector extends FloatVectorCore {
  private long swigCPtr;

  protected FloatCVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGFloatCVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatCVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The core's delete runs afterwards but finds swigCMemOwn already false, so only this line
        // frees the native object.
        COPASIJNI.delete_FloatCVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public FloatCVector(long src) {
    this(COPASIJNI.new_FloatCVector__SWIG_0(src), true);
  }

  public FloatCVector() {
    this(COPASIJNI.new_FloatCVector__SWIG_1(), true);
  }

  public FloatCVector(FloatVector src) {
    // A null src is passed as address zero.
    this(COPASIJNI.new_FloatCVector__SWIG_2(FloatVector.getCPtr(src), src), true);
  }

}
