/*
 * Holds a handle to a native results array. The public constructor allocates and owns the array,
 * and delete, also run from finalize, frees it at most once.
 */
package org.sbml.soslib;

public class _SBMLResultsArray {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected _SBMLResultsArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to handle 0.
   */
  protected static long getCPtr(_SBMLResultsArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      soslibJNI.delete__SBMLResultsArray(swigCPtr);
    }
    swigCPtr = 0;
  }

  public _SBMLResultsArray() {
    this(soslibJNI.new__SBMLResultsArray(), true);
  }

}
