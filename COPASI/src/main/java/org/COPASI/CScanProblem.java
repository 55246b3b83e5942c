/*
 * Wraps a native scan problem holding a subtask choice, output and initial-condition flags, and a
 * list of scan items held as parameter groups. Constructors and copy constructors create owned
 * native objects. getScanItem and each createScanItem overload return non-owning group wrappers
 * that Java never frees.
 */
package org.COPASI;

public class CScanProblem extends CCopasiProblem {
  private long swigCPtr;

  protected CScanProblem(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCScanProblemUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CScanProblem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CScanProblem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CScanProblem(CCopasiContainer ptr0) {
    // Each constructor hands the native pointer to this(..., true), so the new wrapper owns the
    // native problem and frees it on delete().
    this(COPASIJNI.new_CScanProblem__SWIG_0(CCopasiContainer.getCPtr(ptr0), ptr0), true);
  }

  public CScanProblem() {
    this(COPASIJNI.new_CScanProblem__SWIG_1(), true);
  }

  public CScanProblem(CScanProblem src, CCopasiContainer pParent) {
    // Copies src into a new owned native problem under pParent, and a null src or parent is passed
    // as pointer 0.
    this(COPASIJNI.new_CScanProblem__SWIG_2(CScanProblem.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public CScanProblem(CScanProblem src) {
    this(COPASIJNI.new_CScanProblem__SWIG_3(CScanProblem.getCPtr(src), src), true);
  }

  public void setSubtask(int subtask) {
    COPASIJNI.CScanProblem_setSubtask(swigCPtr, this, subtask);
  }

  public int getSubtask() {
    return COPASIJNI.CScanProblem_getSubtask(swigCPtr, this);
  }

  public void setOutputInSubtask(boolean outputinsubtask) {
    COPASIJNI.CScanProblem_setOutputInSubtask(swigCPtr, this, outputinsubtask);
  }

  public boolean getOutputInSubtask() {
    return COPASIJNI.CScanProblem_getOutputInSubtask(swigCPtr, this);
  }

  public void setAdjustInitialConditions(boolean adjustinitialconditions) {
    COPASIJNI.CScanProblem_setAdjustInitialConditions(swigCPtr, this, adjustinitialconditions);
  }

  public boolean getAdjustInitialConditions() {
    return COPASIJNI.CScanProblem_getAdjustInitialConditions(swigCPtr, this);
  }

  public long getNumberOfScanItems() {
    return COPASIJNI.CScanProblem_getNumberOfScanItems(swigCPtr, this);
  }

  public CCopasiParameterGroup getScanItem(long index) {
    // A 0 pointer from the native call comes back as null instead of a wrapper.
    long cPtr = COPASIJNI.CScanProblem_getScanItem(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CCopasiParameterGroup(cPtr, false);
  }

  public CCopasiParameterGroup createScanItem(int type, long number, CCopasiObject pObject) {
    // The number and object arguments are forwarded as given, and a null pObject becomes pointer
    // 0.
    long cPtr = COPASIJNI.CScanProblem_createScanItem__SWIG_0(swigCPtr, this, type, number, CCopasiObject.getCPtr(pObject), pObject);
    return (cPtr == 0) ? null : new CCopasiParameterGroup(cPtr, false);
  }

  public CCopasiParameterGroup createScanItem(int type, long number) {
    // Omits pObject, so a separate native overload is called with no object argument.
    long cPtr = COPASIJNI.CScanProblem_createScanItem__SWIG_1(swigCPtr, this, type, number);
    return (cPtr == 0) ? null : new CCopasiParameterGroup(cPtr, false);
  }

  /**
   * This overload also returns a non-owning wrapper, so the new group stays under native
   * control.
   */
  public CCopasiParameterGroup createScanItem(int type) {
    long cPtr = COPASIJNI.CScanProblem_createScanItem__SWIG_2(swigCPtr, this, type);
    return (cPtr == 0) ? null : new CCopasiParameterGroup(cPtr, false);
  }

  public void clearScanItems() {
    COPASIJNI.CScanProblem_clearScanItems(swigCPtr, this);
  }

  /**
   * The eight constants take the consecutive values 0 to 7, so the SD_ codes never coincide with
   * the SCAN_ codes. Because they are plain ints, the compiler does not check them where an int is
   * expected.
   */
  public final static int SCAN_REPEAT = 0;
  public final static int SCAN_LINEAR = 1;
  public final static int SCAN_RANDOM = 2;
  public final static int SCAN_BREAK = 3;
  public final static int SD_UNIFORM = 4;
  public final static int SD_GAUSS = 5;
  public final static int SD_BOLTZ = 6;
  public final static int SD_REGULAR = 7;
}
