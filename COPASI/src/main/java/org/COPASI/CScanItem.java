/*
 * Wraps a native scan item behind a JNI handle, and each method passes the stored pointer to a
 * COPASIJNI entry point and returns its result. swigCMemOwn decides whether delete() frees the
 * native object, and finalize() also calls delete(). Subclasses share that flag and keep their own
 * derived pointer next to the base one.
 */
package org.COPASI;

public class CScanItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CScanItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CScanItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only an owned object and clears the flag first, so a second call or a later finalize()
   * does nothing. The pointer is zeroed in both cases.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CScanItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static CScanItem createScanItemFromParameterGroup(CCopasiParameterGroup ptr0, CRandom rand, CScanTask task) {
    long cPtr = COPASIJNI.CScanItem_createScanItemFromParameterGroup(CCopasiParameterGroup.getCPtr(ptr0), ptr0, CRandom.getCPtr(rand), rand, CScanTask.getCPtr(task), task);
    // The result is wrapped as non-owning and as the base type, so Java never frees it and calls
    // on it go through the CScanItem entry points.
    return (cPtr == 0) ? null : new CScanItem(cPtr, false);
  }

  public long getNumSteps() {
    return COPASIJNI.CScanItem_getNumSteps(swigCPtr, this);
  }

  public void restoreValue() {
    COPASIJNI.CScanItem_restoreValue(swigCPtr, this);
  }

  public void storeValue() {
    COPASIJNI.CScanItem_storeValue(swigCPtr, this);
  }

  public void reset() {
    COPASIJNI.CScanItem_reset(swigCPtr, this);
  }

  public void step() {
    COPASIJNI.CScanItem_step(swigCPtr, this);
  }

  public boolean isFinished() {
    return COPASIJNI.CScanItem_isFinished(swigCPtr, this);
  }

  public boolean isNesting() {
    return COPASIJNI.CScanItem_isNesting(swigCPtr, this);
  }

  public boolean isValidScanItem() {
    return COPASIJNI.CScanItem_isValidScanItem(swigCPtr, this);
  }

  public CCopasiObject getObject() {
    long cPtr = COPASIJNI.CScanItem_getObject(swigCPtr, this);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
