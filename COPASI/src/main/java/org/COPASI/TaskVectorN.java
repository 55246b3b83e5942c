/*
 * Adds to TaskVector the constructors of a native variant, including copy forms, plus add, lookup
 * and removal by name string. Public constructors create owned native objects. The protected one
 * adopts a pointer with the given ownership. Three levels each hold a pointer (this one,
 * TaskVector, CCopasiContainer), and delete() releases them in that order through chained
 * super.delete() calls, with only the first owning level freeing memory.
 */
package org.COPASI;

public class TaskVectorN extends TaskVector {
  private long swigCPtr;

  protected TaskVectorN(long cPtr, boolean cMemoryOwn)
  {
    // TaskVector receives the upcast address and itself upcasts again for CCopasiContainer, so
    // each level's pointer matches its own native calls.
    super(COPASIJNI.SWIGTaskVectorNUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TaskVectorN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the flag here means TaskVector.delete() sees false and only zeroes its pointer,
      // so the native object is freed once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_TaskVectorN(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public TaskVectorN(String baseClassName, CCopasiContainer pParent) {
    this(COPASIJNI.new_TaskVectorN__SWIG_0(baseClassName, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public TaskVectorN(String baseClassName) {
    this(COPASIJNI.new_TaskVectorN__SWIG_1(baseClassName), true);
  }

  public TaskVectorN() {
    this(COPASIJNI.new_TaskVectorN__SWIG_2(), true);
  }

  public TaskVectorN(TaskVectorN src, CCopasiContainer pParent) {
    // A null src or pParent is passed as pointer 0.
    this(COPASIJNI.new_TaskVectorN__SWIG_3(TaskVectorN.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public TaskVectorN(TaskVectorN src) {
    this(COPASIJNI.new_TaskVectorN__SWIG_4(TaskVectorN.getCPtr(src), src), true);
  }

  public boolean addCopy(CCopasiTask pElement) {
    return COPASIJNI.TaskVectorN_addCopy(swigCPtr, this, CCopasiTask.getCPtr(pElement), pElement);
  }

  public boolean add(CCopasiTask pTask, boolean andOwn) {
    return COPASIJNI.TaskVectorN_add__SWIG_0(swigCPtr, this, CCopasiTask.getCPtr(pTask), pTask, andOwn);
  }

  public boolean add(CCopasiTask pTask) {
    return COPASIJNI.TaskVectorN_add__SWIG_1(swigCPtr, this, CCopasiTask.getCPtr(pTask), pTask);
  }

  public void removeByName(String name) {
    COPASIJNI.TaskVectorN_removeByName(swigCPtr, this, name);
  }

  public CCopasiObject getObject(CCopasiObjectName objectName) {
    long cPtr = COPASIJNI.TaskVectorN_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(objectName), objectName);
    // Non-owning view: the wrapper never frees the native object. A result of 0 gives null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long getIndexByName(String name) {
    return COPASIJNI.TaskVectorN_getIndexByName(swigCPtr, this, name);
  }

  public CCopasiObject getByName(String name) {
    long cPtr = COPASIJNI.TaskVectorN_getByName(swigCPtr, this, name);
    // Same rules as getObject: a result of 0 gives null, and the returned view does not own its
    // object.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
