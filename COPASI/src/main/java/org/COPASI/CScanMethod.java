/*
 * Wraps a native scan method: static createMethod builds an owned instance, setProblem attaches a
 * CScanProblem, and scan(), getTotalNumberOfSteps() and isValidProblem() forward to the native
 * object. delete() frees the owned native part, then CCopasiMethod only zeroes its own pointer.
 */
package org.COPASI;

public class CScanMethod extends CCopasiMethod {
  private long swigCPtr;

  protected CScanMethod(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCScanMethodUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CScanMethod obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CScanMethod(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static CScanMethod createMethod(int sub) {
    long cPtr = COPASIJNI.CScanMethod_createMethod__SWIG_0(sub);
    // A 0 result from the native side becomes null rather than a wrapper around a 0 pointer.
    return (cPtr == 0) ? null : new CScanMethod(cPtr, true);
  }

  /**
   * Like the overload above, this wrapper owns the result and frees it on delete() or
   * finalization.
   */
  public static CScanMethod createMethod() {
    long cPtr = COPASIJNI.CScanMethod_createMethod__SWIG_1();
    return (cPtr == 0) ? null : new CScanMethod(cPtr, true);
  }

  public void setProblem(CScanProblem ptr0) {
    // Passing null sends pointer 0 to the native call.
    COPASIJNI.CScanMethod_setProblem(swigCPtr, this, CScanProblem.getCPtr(ptr0), ptr0);
  }

  public boolean scan() {
    return COPASIJNI.CScanMethod_scan(swigCPtr, this);
  }

  public long getTotalNumberOfSteps() {
    return COPASIJNI.CScanMethod_getTotalNumberOfSteps(swigCPtr, this);
  }

  public boolean isValidProblem(CCopasiProblem arg2) {
    return COPASIJNI.CScanMethod_isValidProblem(swigCPtr, this, CCopasiProblem.getCPtr(arg2), arg2);
  }

}
