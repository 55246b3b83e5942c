/*
 * Wraps a native container of fitting points, exposing index-based access, reordering through
 * swap, removal, clearing and several add variants. Each of these passes this wrapper's stored
 * address to a COPASIJNI function. Element reads return CCopasiObject wrappers created without
 * ownership, so freeing stays with the native container, and null stands for a zero result.
 * delete, also reached from finalize, frees the native container only when this wrapper owns it
 * and then lets CCopasiContainer clear its own address.
 */
package org.COPASI;

public class FittingPointVector extends CCopasiContainer {
  /**
   * Zero after delete, so methods called after that send address zero to native code.
   */
  private long swigCPtr;

  protected FittingPointVector(long cPtr, boolean cMemoryOwn)
  {
    // The upcast address goes to the parent, while this class keeps the unconverted one for its
    // own native calls.
    super(COPASIJNI.SWIGFittingPointVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FittingPointVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is set false before the native free, so a failure or re-entry during that call cannot
   * lead to a second free through this method.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_FittingPointVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.FittingPointVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CFittingPoint pObject) {
    return COPASIJNI.FittingPointVector_addCopy(swigCPtr, this, CFittingPoint.getCPtr(pObject), pObject);
  }

  public void swap(long oldindex, long newindex) {
    COPASIJNI.FittingPointVector_swap(swigCPtr, this, oldindex, newindex);
  }

  public boolean add(CFittingPoint pObject, boolean isInternalObject) {
    return COPASIJNI.FittingPointVector_add__SWIG_0(swigCPtr, this, CFittingPoint.getCPtr(pObject), pObject, isInternalObject);
  }

  public boolean add(CFittingPoint pObject) {
    return COPASIJNI.FittingPointVector_add__SWIG_1(swigCPtr, this, CFittingPoint.getCPtr(pObject), pObject);
  }

  public void remove(long index) {
    COPASIJNI.FittingPointVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.FittingPointVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.FittingPointVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.FittingPointVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.FittingPointVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.FittingPointVector_get(swigCPtr, this, index);
    // Returned as the general object type rather than as CFittingPoint, and the wrapper does not
    // own the element.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CFittingPoint pObject) {
    return COPASIJNI.FittingPointVector_addAndOwn(swigCPtr, this, CFittingPoint.getCPtr(pObject), pObject);
  }

}
