/*
 * Wraps a native scan task. Constructors and copy constructors create owned native tasks, while
 * createMethod returns a non-owning CCopasiMethod wrapper, unlike the owning result of the static
 * CScanMethod.createMethod. cleanup(), processCallback() and outputSeparatorCallback() forward
 * directly to the native task.
 */
package org.COPASI;

public class CScanTask extends CCopasiTask {
  private long swigCPtr;

  protected CScanTask(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCScanTaskUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CScanTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CScanTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    // At this point swigCMemOwn is false whenever the task was freed above, so CCopasiTask only
    // zeroes its pointer.
    super.delete();
  }

  public CScanTask(CCopasiContainer ptr0) {
    this(COPASIJNI.new_CScanTask__SWIG_0(CCopasiContainer.getCPtr(ptr0), ptr0), true);
  }

  public CScanTask() {
    this(COPASIJNI.new_CScanTask__SWIG_1(), true);
  }

  public CScanTask(CScanTask src, CCopasiContainer pParent) {
    this(COPASIJNI.new_CScanTask__SWIG_2(CScanTask.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public CScanTask(CScanTask src) {
    this(COPASIJNI.new_CScanTask__SWIG_3(CScanTask.getCPtr(src), src), true);
  }

  public void cleanup() {
    COPASIJNI.CScanTask_cleanup(swigCPtr, this);
  }

  public CCopasiMethod createMethod(int type) {
    long cPtr = COPASIJNI.CScanTask_createMethod(swigCPtr, this, type);
    return (cPtr == 0) ? null : new CCopasiMethod(cPtr, false);
  }

  public boolean processCallback() {
    return COPASIJNI.CScanTask_processCallback(swigCPtr, this);
  }

  public boolean outputSeparatorCallback(boolean wait) {
    return COPASIJNI.CScanTask_outputSeparatorCallback__SWIG_0(swigCPtr, this, wait);
  }

  public boolean outputSeparatorCallback() {
    // Calls a separate native entry point that takes no wait argument.
    return COPASIJNI.CScanTask_outputSeparatorCallback__SWIG_1(swigCPtr, this);
  }

}
