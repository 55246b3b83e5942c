/*
 * Java handle to a native vector of CReference elements. Every method passes the stored address
 * plus this object to the COPASIJNI call of the same name, and CCopasiContainer receives an upcast
 * address to the same object. Element lookups return CCopasiObject wrappers that never own the
 * element, or null when native code returns zero.
 */
package org.COPASI;

public class ReferenceVector extends CCopasiContainer {
  private long swigCPtr;

  protected ReferenceVector(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGReferenceVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Null maps to address zero so native calls get a null pointer rather than Java failing first.
   */
  protected static long getCPtr(ReferenceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete, which keeps an explicit call followed
   * by finalization from freeing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ReferenceVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.ReferenceVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CReference element) {
    return COPASIJNI.ReferenceVector_addCopy(swigCPtr, this, CReference.getCPtr(element), element);
  }

  public void swap(long index1, long index2) {
    COPASIJNI.ReferenceVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CReference element, boolean adopt) {
    return COPASIJNI.ReferenceVector_add__SWIG_0(swigCPtr, this, CReference.getCPtr(element), element, adopt);
  }

  public boolean add(CReference element) {
    return COPASIJNI.ReferenceVector_add__SWIG_1(swigCPtr, this, CReference.getCPtr(element), element);
  }

  public void remove(long position) {
    COPASIJNI.ReferenceVector_remove(swigCPtr, this, position);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.ReferenceVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // Zero becomes null; a found object is wrapped with ownership false.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.ReferenceVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.ReferenceVector_clear(swigCPtr, this);
  }

  /**
   * A null obj is sent as address zero; the result is whatever index native code returns.
   */
  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.ReferenceVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.ReferenceVector_get(swigCPtr, this, index);
    // Null for zero, otherwise a non-owning wrapper around the element at index.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CReference element) {
    return COPASIJNI.ReferenceVector_addAndOwn(swigCPtr, this, CReference.getCPtr(element), element);
  }

}
