/*
 * Wraps a native container of CMetab elements and serves as the base for MetabVectorN. Size,
 * clear, swap, remove and the add variants all forward the stored pointer to COPASIJNI. The
 * ownership flag given to the constructor decides whether delete frees the native container.
 */
package org.COPASI;

public class MetabVector extends CCopasiContainer {
  private long swigCPtr;

  protected MetabVector(long cPtr, boolean cMemoryOwn)
  {
    // Subclasses pass pointers they have already upcast, and this constructor upcasts once more
    // for the base class, so each level holds a pointer of its own type.
    super(COPASIJNI.SWIGMetabVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MetabVector obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_MetabVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup()
  {
    COPASIJNI.MetabVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CMetab ptr)
  {
    // CMetab.getCPtr gives 0 for a null argument. The Java object is passed as well, so it stays
    // reachable during the call.
    return COPASIJNI.MetabVector_addCopy(swigCPtr, this, CMetab.getCPtr(ptr), ptr);
  }

  public void swap(long index1, long index2)
  {
    COPASIJNI.MetabVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CMetab ptr, boolean adopt)
  {
    return COPASIJNI.MetabVector_add__SWIG_0(swigCPtr, this, CMetab.getCPtr(ptr), ptr, adopt);
  }

  public boolean add(CMetab ptr)
  {
    return COPASIJNI.MetabVector_add__SWIG_1(swigCPtr, this, CMetab.getCPtr(ptr), ptr);
  }

  public void remove(long index)
  {
    COPASIJNI.MetabVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn)
  {
    long cPtr = COPASIJNI.MetabVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // The result is wrapped without ownership, so releasing it never frees an object the container
    // still holds; 0 maps to null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size()
  {
    return COPASIJNI.MetabVector_size(swigCPtr, this);
  }

  public void clear()
  {
    COPASIJNI.MetabVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj)
  {
    return COPASIJNI.MetabVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index)
  {
    long cPtr = COPASIJNI.MetabVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CMetab ptr)
  {
    return COPASIJNI.MetabVector_addAndOwn(swigCPtr, this, CMetab.getCPtr(ptr), ptr);
  }

}
