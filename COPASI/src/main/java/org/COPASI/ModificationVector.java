/*
 * Lets Java code manage a native container of CModification elements. It can add with or without
 * the adopt flag, add a copy, swap, remove by index, and look up by index or by object name. Every
 * call forwards swigCPtr to COPASIJNI. When this wrapper owns the native object, delete releases
 * it, whether called directly or from finalize.
 */
package org.COPASI;

public class ModificationVector extends CCopasiContainer {
  private long swigCPtr;

  protected ModificationVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGModificationVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ModificationVector obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // Finalization funnels into delete, whose ownership and pointer checks mean an explicit delete
    // followed by finalization frees the native object once.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ModificationVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup()
  {
    COPASIJNI.ModificationVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CModification ptr)
  {
    return COPASIJNI.ModificationVector_addCopy(swigCPtr, this, CModification.getCPtr(ptr), ptr);
  }

  public void swap(long index1, long index2)
  {
    COPASIJNI.ModificationVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CModification ptr, boolean adopt)
  {
    return COPASIJNI.ModificationVector_add__SWIG_0(swigCPtr, this, CModification.getCPtr(ptr), ptr, adopt);
  }

  public boolean add(CModification ptr)
  {
    return COPASIJNI.ModificationVector_add__SWIG_1(swigCPtr, this, CModification.getCPtr(ptr), ptr);
  }

  public void remove(long index)
  {
    // Only an index is passed, and the removed element is not returned to Java.
    COPASIJNI.ModificationVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn)
  {
    long cPtr = COPASIJNI.ModificationVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // The result is wrapped without ownership, so the element stays with the container; 0 becomes
    // null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size()
  {
    return COPASIJNI.ModificationVector_size(swigCPtr, this);
  }

  public void clear()
  {
    COPASIJNI.ModificationVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj)
  {
    return COPASIJNI.ModificationVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index)
  {
    long cPtr = COPASIJNI.ModificationVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CModification ptr)
  {
    return COPASIJNI.ModificationVector_addAndOwn(swigCPtr, this, CModification.getCPtr(ptr), ptr);
  }

}
