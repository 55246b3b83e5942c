/*
 * Exposes a native vector of CLGraphicalObject items to Java. Each method passes the stored native
 * address and its arguments to a COPASIJNI function and returns the result unchanged. The
 * exception is element lookups, which turn a native address into a non-owning CCopasiObject or
 * null. Instances are built only from an existing address, and delete frees the native vector only
 * when the wrapper was built with ownership.
 */
package org.COPASI;

public class GraphicalObjectVector extends CCopasiContainer {
  /**
   * Native address as seen by this class, distinct from the upcast address the parent keeps.
   */
  private long swigCPtr;

  protected GraphicalObjectVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGGraphicalObjectVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GraphicalObjectVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that finalize and an explicit call cannot both pass the nonzero check and free
   * the same native vector.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_GraphicalObjectVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.GraphicalObjectVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CLGraphicalObject pObject) {
    return COPASIJNI.GraphicalObjectVector_addCopy(swigCPtr, this, CLGraphicalObject.getCPtr(pObject), pObject);
  }

  public void swap(long oldindex, long newindex) {
    // Indices are passed as long, with no bounds check on the Java side.
    COPASIJNI.GraphicalObjectVector_swap(swigCPtr, this, oldindex, newindex);
  }

  public boolean add(CLGraphicalObject pObject, boolean isInternalObject) {
    return COPASIJNI.GraphicalObjectVector_add__SWIG_0(swigCPtr, this, CLGraphicalObject.getCPtr(pObject), pObject, isInternalObject);
  }

  public boolean add(CLGraphicalObject pObject) {
    return COPASIJNI.GraphicalObjectVector_add__SWIG_1(swigCPtr, this, CLGraphicalObject.getCPtr(pObject), pObject);
  }

  public void remove(long index) {
    COPASIJNI.GraphicalObjectVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.GraphicalObjectVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // The wrapper does not own the element, which stays under the vector's control; zero maps to
    // null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.GraphicalObjectVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.GraphicalObjectVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.GraphicalObjectVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.GraphicalObjectVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CLGraphicalObject pObject) {
    return COPASIJNI.GraphicalObjectVector_addAndOwn(swigCPtr, this, CLGraphicalObject.getCPtr(pObject), pObject);
  }

}
