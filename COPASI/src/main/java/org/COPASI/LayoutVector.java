/*
 * Gives Java code a handle on a native vector of CLayout entries, forwarding add, remove, swap,
 * clear, size and lookups to COPASIJNI with the address stored at construction. Lookups wrap
 * results as CCopasiObject without ownership and return null for zero. delete releases the native
 * vector only if this wrapper owns it, then passes on to the CCopasiContainer delete.
 */
package org.COPASI;

public class LayoutVector extends CCopasiContainer {
  /**
   * Zeroed by delete, so repeated calls skip the native free.
   */
  private long swigCPtr;

  protected LayoutVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGLayoutVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LayoutVector obj) {
    // Null maps to zero, the address native calls receive when there is no object.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_LayoutVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.LayoutVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CLayout pObject) {
    return COPASIJNI.LayoutVector_addCopy(swigCPtr, this, CLayout.getCPtr(pObject), pObject);
  }

  public void swap(long oldindex, long newindex) {
    COPASIJNI.LayoutVector_swap(swigCPtr, this, oldindex, newindex);
  }

  public boolean add(CLayout pObject, boolean isInternalObject) {
    return COPASIJNI.LayoutVector_add__SWIG_0(swigCPtr, this, CLayout.getCPtr(pObject), pObject, isInternalObject);
  }

  public boolean add(CLayout pObject) {
    return COPASIJNI.LayoutVector_add__SWIG_1(swigCPtr, this, CLayout.getCPtr(pObject), pObject);
  }

  public void remove(long index) {
    COPASIJNI.LayoutVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.LayoutVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.LayoutVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.LayoutVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.LayoutVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.LayoutVector_get(swigCPtr, this, index);
    // Each call creates a fresh wrapper that does not own the element, so the vector keeps
    // responsibility for freeing it.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CLayout pObject) {
    return COPASIJNI.LayoutVector_addAndOwn(swigCPtr, this, CLayout.getCPtr(pObject), pObject);
  }

}
