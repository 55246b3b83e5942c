/*
 * Wraps a native sensitivity problem holding a subtask type, one target-function item, an indexed
 * list of variable items and result arrays. Items go in by pointer through changeTargetFunctions,
 * addVariables and changeVariables. getTargetFunctions and getVariables return them as new owned
 * CSensItem wrappers, while result arrays and annotations come back non-owning. The static helpers
 * return owned vectors of list types for an int argument.
 */
package org.COPASI;

public class CSensProblem extends CCopasiProblem {
  private long swigCPtr;

  protected CSensProblem(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCSensProblemUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CSensProblem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CSensProblem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ObjectListTypeStdVector getPossibleTargetFunctions(int pObject) {
    // The vector is wrapped with ownership set to true, so this wrapper, not the problem, is
    // responsible for freeing it.
    return new ObjectListTypeStdVector(COPASIJNI.CSensProblem_getPossibleTargetFunctions(pObject), true);
  }

  public static ObjectListTypeStdVector getPossibleVariables(int pContainer) {
    return new ObjectListTypeStdVector(COPASIJNI.CSensProblem_getPossibleVariables(pContainer), true);
  }

  public CSensProblem(CCopasiContainer ptr0) {
    this(COPASIJNI.new_CSensProblem__SWIG_0(CCopasiContainer.getCPtr(ptr0), ptr0), true);
  }

  public CSensProblem() {
    this(COPASIJNI.new_CSensProblem__SWIG_1(), true);
  }

  public CSensProblem(CSensProblem src, CCopasiContainer pParent) {
    this(COPASIJNI.new_CSensProblem__SWIG_2(CSensProblem.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public CSensProblem(CSensProblem src) {
    this(COPASIJNI.new_CSensProblem__SWIG_3(CSensProblem.getCPtr(src), src), true);
  }

  public void setSubTaskType(int type) {
    COPASIJNI.CSensProblem_setSubTaskType(swigCPtr, this, type);
  }

  public int getSubTaskType() {
    return COPASIJNI.CSensProblem_getSubTaskType(swigCPtr, this);
  }

  public CSensItem getTargetFunctions() {
    // The item is wrapped as owned and without a 0 check, so the caller's wrapper frees the
    // returned item. Changes go back in through changeTargetFunctions.
    return new CSensItem(COPASIJNI.CSensProblem_getTargetFunctions(swigCPtr, this), true);
  }

  public void changeTargetFunctions(CSensItem targetFunctions) {
    COPASIJNI.CSensProblem_changeTargetFunctions(swigCPtr, this, CSensItem.getCPtr(targetFunctions), targetFunctions);
  }

  public long getNumberOfVariables() {
    return COPASIJNI.CSensProblem_getNumberOfVariables(swigCPtr, this);
  }

  public CSensItem getVariables(long index) {
    // Has the same ownership as getTargetFunctions, and the index is forwarded with no range test
    // on the Java side.
    return new CSensItem(COPASIJNI.CSensProblem_getVariables(swigCPtr, this, index), true);
  }

  public void addVariables(CSensItem tmp) {
    COPASIJNI.CSensProblem_addVariables(swigCPtr, this, CSensItem.getCPtr(tmp), tmp);
  }

  public boolean changeVariables(long index, CSensItem variable) {
    // Returns the native boolean result as is, and the Java side leaves index bounds to the native
    // call.
    return COPASIJNI.CSensProblem_changeVariables(swigCPtr, this, index, CSensItem.getCPtr(variable), variable);
  }

  public boolean removeVariables(long index) {
    return COPASIJNI.CSensProblem_removeVariables__SWIG_0(swigCPtr, this, index);
  }

  public boolean removeVariables() {
    return COPASIJNI.CSensProblem_removeVariables__SWIG_1(swigCPtr, this);
  }

  public CCopasiArray getResult() {
    // Result arrays are neither owned nor checked for 0, while the annotated forms map 0 to null.
    return new CCopasiArray(COPASIJNI.CSensProblem_getResult(swigCPtr, this), false);
  }

  public CArrayAnnotation getResultAnnotated() {
    long cPtr = COPASIJNI.CSensProblem_getResultAnnotated(swigCPtr, this);
    return (cPtr == 0) ? null : new CArrayAnnotation(cPtr, false);
  }

  public CCopasiArray getScaledResult() {
    return new CCopasiArray(COPASIJNI.CSensProblem_getScaledResult(swigCPtr, this), false);
  }

  public CArrayAnnotation getScaledResultAnnotated() {
    long cPtr = COPASIJNI.CSensProblem_getScaledResultAnnotated(swigCPtr, this);
    return (cPtr == 0) ? null : new CArrayAnnotation(cPtr, false);
  }

  public CCopasiArray getCollapsedResult() {
    return new CCopasiArray(COPASIJNI.CSensProblem_getCollapsedResult(swigCPtr, this), false);
  }

  public CArrayAnnotation getCollapsedResultAnnotated() {
    long cPtr = COPASIJNI.CSensProblem_getCollapsedResultAnnotated(swigCPtr, this);
    return (cPtr == 0) ? null : new CArrayAnnotation(cPtr, false);
  }

  public boolean collapsRequested() {
    return COPASIJNI.CSensProblem_collapsRequested(swigCPtr, this);
  }

  /**
   * Five consecutive codes from 0 to 4. setSubTaskType takes a bare int, so the compiler does not
   * limit it to these values.
   */
  public final static int Evaluation = 0;
  public final static int SteadyState = 1;
  public final static int TimeSeries = 2;
  public final static int ParameterEstimation = 3;
  public final static int Optimization = 4;
}
