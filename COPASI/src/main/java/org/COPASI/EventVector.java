/*
 * Gives Java access to a native vector of events indexed by position, with each method passing
 * this object's stored native address to a matching COPASIJNI function. Elements go in through the
 * add variants. They come back from get or getObject as CCopasiObject wrappers that do not own
 * them, or as null when the native side returns zero. The wrapper frees the native vector on
 * delete only when it owns it.
 */
package org.COPASI;

public class EventVector extends CCopasiContainer {
  /**
   * Address used for every call from this class; delete sets it to zero.
   */
  private long swigCPtr;

  protected EventVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGEventVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EventVector obj) {
    // A null wrapper is sent to native code as address zero rather than raising an exception here.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native free so that re-entering delete cannot free twice. The
   * parent's delete still runs afterwards to clear its own view of the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_EventVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.EventVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CEvent pObject) {
    return COPASIJNI.EventVector_addCopy(swigCPtr, this, CEvent.getCPtr(pObject), pObject);
  }

  public void swap(long oldindex, long newindex) {
    COPASIJNI.EventVector_swap(swigCPtr, this, oldindex, newindex);
  }

  public boolean add(CEvent pObject, boolean isInternalObject) {
    return COPASIJNI.EventVector_add__SWIG_0(swigCPtr, this, CEvent.getCPtr(pObject), pObject, isInternalObject);
  }

  public boolean add(CEvent pObject) {
    return COPASIJNI.EventVector_add__SWIG_1(swigCPtr, this, CEvent.getCPtr(pObject), pObject);
  }

  public void remove(long index) {
    COPASIJNI.EventVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.EventVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.EventVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.EventVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.EventVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.EventVector_get(swigCPtr, this, index);
    // Each call builds a new wrapper, so two gets of the same index yield distinct Java objects.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CEvent pObject) {
    return COPASIJNI.EventVector_addAndOwn(swigCPtr, this, CEvent.getCPtr(pObject), pObject);
  }

}
