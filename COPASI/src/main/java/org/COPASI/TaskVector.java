/*
 * Java handle for a native container of CCopasiTask elements, based on CCopasiContainer. Every
 * method forwards to COPASIJNI with this level's pointer. Adding, swapping, removing and clearing
 * change the native contents, while get and getObject return non-owning CCopasiObject views, or
 * null when the native side returns 0. The protected constructor sets ownership. delete() frees
 * this level only if owned, then always defers to CCopasiContainer.
 */
package org.COPASI;

public class TaskVector extends CCopasiContainer{
  private long swigCPtr;

  protected TaskVector(long cPtr, boolean cMemoryOwn)
  {
    // The container base receives the upcast address, so this class keeps the original pointer
    // separately for its own calls.
    super(COPASIJNI.SWIGTaskVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TaskVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is cleared before the native delete, so a later finalize() or a repeated delete()
      // skips the free. super.delete() then sees the flag already false.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_TaskVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.TaskVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CCopasiTask pTask) {
    return COPASIJNI.TaskVector_addCopy(swigCPtr, this, CCopasiTask.getCPtr(pTask), pTask);
  }

  public void swap(long otherIndex, long thisIndex) {
    COPASIJNI.TaskVector_swap(swigCPtr, this, otherIndex, thisIndex);
  }

  public boolean add(CCopasiTask pTask, boolean andOwn) {
    // A null pTask is passed as pointer 0, along with the Java object itself.
    return COPASIJNI.TaskVector_add__SWIG_0(swigCPtr, this, CCopasiTask.getCPtr(pTask), pTask, andOwn);
  }

  public boolean add(CCopasiTask pTask) {
    return COPASIJNI.TaskVector_add__SWIG_1(swigCPtr, this, CCopasiTask.getCPtr(pTask), pTask);
  }

  public void remove(long index) {
    COPASIJNI.TaskVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName objectName) {
    long cPtr = COPASIJNI.TaskVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(objectName), objectName);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.TaskVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.TaskVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject pObject) {
    // A null pObject is sent as pointer 0. The index comes back unchanged from the native side.
    return COPASIJNI.TaskVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(pObject), pObject);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.TaskVector_get(swigCPtr, this, index);
    // Created with ownership false, so this view never frees the task it points at.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CCopasiTask pTask) {
    return COPASIJNI.TaskVector_addAndOwn(swigCPtr, this, CCopasiTask.getCPtr(pTask), pTask);
  }


  
}
