/*
 * Wraps a native sensitivity method: static createMethod and the copy constructors create owned
 * instances, and the instance methods forward initialize, process, restore, problem validation and
 * the subtask calculation count to the native object. delete() frees this part first, then
 * CCopasiMethod only zeroes its pointer.
 */
package org.COPASI;

public class CSensMethod extends CCopasiMethod {
  private long swigCPtr;

  protected CSensMethod(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCSensMethodUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CSensMethod obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CSensMethod(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static CSensMethod createMethod(int sub) {
    long cPtr = COPASIJNI.CSensMethod_createMethod__SWIG_0(sub);
    return (cPtr == 0) ? null : new CSensMethod(cPtr, true);
  }

  /**
   * This overload also returns an owning wrapper, like the one above, so Java frees it.
   */
  public static CSensMethod createMethod() {
    long cPtr = COPASIJNI.CSensMethod_createMethod__SWIG_1();
    return (cPtr == 0) ? null : new CSensMethod(cPtr, true);
  }

  public CSensMethod(CSensMethod src, CCopasiContainer pParent) {
    // Copies src into a new owned native method under pParent, and null arguments go through as
    // pointer 0.
    this(COPASIJNI.new_CSensMethod__SWIG_2(CSensMethod.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public CSensMethod(CSensMethod src) {
    this(COPASIJNI.new_CSensMethod__SWIG_3(CSensMethod.getCPtr(src), src), true);
  }

  public boolean process(SWIGTYPE_p_CProcessReport handler) {
    // Unlike the other calls, only the handler's pointer is passed, without the Java handler
    // object itself.
    return COPASIJNI.CSensMethod_process(swigCPtr, this, SWIGTYPE_p_CProcessReport.getCPtr(handler));
  }

  public boolean initialize(CSensProblem problem) {
    // Passes the problem as its CSensProblem pointer, not the base CCopasiProblem pointer that
    // isValidProblem uses.
    return COPASIJNI.CSensMethod_initialize(swigCPtr, this, CSensProblem.getCPtr(problem), problem);
  }

  public boolean restore(boolean fin) {
    return COPASIJNI.CSensMethod_restore(swigCPtr, this, fin);
  }

  public boolean isValidProblem(CCopasiProblem arg2) {
    return COPASIJNI.CSensMethod_isValidProblem(swigCPtr, this, CCopasiProblem.getCPtr(arg2), arg2);
  }

  public long getNumberOfSubtaskCalculations() {
    return COPASIJNI.CSensMethod_getNumberOfSubtaskCalculations(swigCPtr, this);
  }

}
