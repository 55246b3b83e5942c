/*
 * Wraps a native named vector of event assignments for Java by holding its address and forwarding
 * each call to a COPASIJNI function with that address. Construction keeps the derived pointer here
 * and hands an upcast pointer to the parent wrapper, so each level of the class chain reaches the
 * same native object through its own field. Lookups return new non-owning CCopasiObject wrappers.
 * Public constructors create owning wrappers, whose native memory is released by delete, called
 * either explicitly or from finalize.
 */
package org.COPASI;

public class EventAssignmentVectorN extends EventAssignmentVector {
  /**
   * Native address of this object as this class sees it. It is zero once delete has run, and later
   * calls then pass a zero pointer.
   */
  private long swigCPtr;

  protected EventAssignmentVectorN(long cPtr, boolean cMemoryOwn)
  {
    // The parent receives the address converted by the upcast call, because the base view of a
    // native object can differ from the derived one. The ownership flag is handed on to the parent
    // constructor.
    super(COPASIJNI.SWIGEventAssignmentVectorNUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EventAssignmentVectorN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete and the pointer is zeroed after it, so
   * a second call, explicit or from finalize, never frees twice. Synchronized keeps those two
   * callers from overlapping.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_EventAssignmentVectorN(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public EventAssignmentVectorN(String name, CCopasiContainer pParent) {
    // Every public constructor passes true, so the new wrapper owns the native vector and its
    // delete frees it.
    this(COPASIJNI.new_EventAssignmentVectorN__SWIG_0(name, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public EventAssignmentVectorN(String name) {
    this(COPASIJNI.new_EventAssignmentVectorN__SWIG_1(name), true);
  }

  public EventAssignmentVectorN() {
    this(COPASIJNI.new_EventAssignmentVectorN__SWIG_2(), true);
  }

  public EventAssignmentVectorN(EventAssignmentVectorN src, CCopasiContainer pParent) {
    this(COPASIJNI.new_EventAssignmentVectorN__SWIG_3(EventAssignmentVectorN.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public EventAssignmentVectorN(EventAssignmentVectorN src) {
    this(COPASIJNI.new_EventAssignmentVectorN__SWIG_4(EventAssignmentVectorN.getCPtr(src), src), true);
  }

  public boolean addCopy(CEventAssignment pObject) {
    return COPASIJNI.EventAssignmentVectorN_addCopy(swigCPtr, this, CEventAssignment.getCPtr(pObject), pObject);
  }

  public boolean add(CEventAssignment pObject, boolean isInternalObject) {
    return COPASIJNI.EventAssignmentVectorN_add__SWIG_0(swigCPtr, this, CEventAssignment.getCPtr(pObject), pObject, isInternalObject);
  }

  public boolean add(CEventAssignment pObject) {
    return COPASIJNI.EventAssignmentVectorN_add__SWIG_1(swigCPtr, this, CEventAssignment.getCPtr(pObject), pObject);
  }

  public void removeByName(String name) {
    COPASIJNI.EventAssignmentVectorN_removeByName(swigCPtr, this, name);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.EventAssignmentVectorN_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // A zero result maps to null. Otherwise the wrapper is created with false, so dropping it
    // never frees an object the vector still holds.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long getIndexByName(String name) {
    return COPASIJNI.EventAssignmentVectorN_getIndexByName(swigCPtr, this, name);
  }

  public CCopasiObject getByName(String name) {
    long cPtr = COPASIJNI.EventAssignmentVectorN_getByName(swigCPtr, this, name);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
