/*
 * Holds a native container of CModelValue elements for Java callers and is the base of
 * ModelValueVectorN. Each method forwards the stored pointer plus its arguments to a matching
 * COPASIJNI call. On delete or finalize, the wrapper frees the native container only if it was
 * built as owner.
 */
package org.COPASI;

public class ModelValueVector extends CCopasiContainer {
  private long swigCPtr;

  protected ModelValueVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGModelValueVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ModelValueVector obj)
  {
    // A null wrapper yields 0, so a null argument reaches native code as a null pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ModelValueVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup()
  {
    COPASIJNI.ModelValueVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CModelValue ptr)
  {
    return COPASIJNI.ModelValueVector_addCopy(swigCPtr, this, CModelValue.getCPtr(ptr), ptr);
  }

  public void swap(long index1, long index2)
  {
    COPASIJNI.ModelValueVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CModelValue ptr, boolean adopt)
  {
    return COPASIJNI.ModelValueVector_add__SWIG_0(swigCPtr, this, CModelValue.getCPtr(ptr), ptr, adopt);
  }

  public boolean add(CModelValue ptr)
  {
    return COPASIJNI.ModelValueVector_add__SWIG_1(swigCPtr, this, CModelValue.getCPtr(ptr), ptr);
  }

  public void remove(long index)
  {
    COPASIJNI.ModelValueVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn)
  {
    long cPtr = COPASIJNI.ModelValueVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size()
  {
    return COPASIJNI.ModelValueVector_size(swigCPtr, this);
  }

  public void clear()
  {
    COPASIJNI.ModelValueVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj)
  {
    // The argument's pointer and the object itself are both passed, which keeps the object
    // reachable while native code searches.
    return COPASIJNI.ModelValueVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index)
  {
    long cPtr = COPASIJNI.ModelValueVector_get(swigCPtr, this, index);
    // The element is wrapped with ownership false, so it stays with the container; a 0 result
    // becomes null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CModelValue ptr)
  {
    return COPASIJNI.ModelValueVector_addAndOwn(swigCPtr, this, CModelValue.getCPtr(ptr), ptr);
  }

}
