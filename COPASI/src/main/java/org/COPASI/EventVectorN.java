/*
 * Extends the event vector wrapper with name-based removal and lookup and with public
 * constructors. It overrides addCopy, add and getObject so they call the N-specific native
 * functions through this class's own address. That pointer is kept apart from the upcast one
 * EventVector holds, and delete releases at this level first and then walks up the chain. New
 * instances own their native vector, while getByName and getObject return non-owning wrappers or
 * null.
 */
package org.COPASI;

public class EventVectorN extends EventVector {
  /**
   * Shadows the parent's private field of the same name; each of the two holds this object's
   * address as seen by its own class.
   */
  private long swigCPtr;

  protected EventVectorN(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGEventVectorNUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EventVectorN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_EventVectorN(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public EventVectorN(String name, CCopasiContainer pParent) {
    // The parent pointer is passed together with its wrapper, and a null parent becomes address
    // zero through getCPtr.
    this(COPASIJNI.new_EventVectorN__SWIG_0(name, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public EventVectorN(String name) {
    this(COPASIJNI.new_EventVectorN__SWIG_1(name), true);
  }

  public EventVectorN() {
    this(COPASIJNI.new_EventVectorN__SWIG_2(), true);
  }

  public EventVectorN(EventVectorN src, CCopasiContainer pParent) {
    // Copy constructors read src through getCPtr, so a null src reaches native code as address
    // zero.
    this(COPASIJNI.new_EventVectorN__SWIG_3(EventVectorN.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public EventVectorN(EventVectorN src) {
    this(COPASIJNI.new_EventVectorN__SWIG_4(EventVectorN.getCPtr(src), src), true);
  }

  public boolean addCopy(CEvent pObject) {
    // Overrides the parent version, so calls made through an EventVector reference still reach
    // this native entry point.
    return COPASIJNI.EventVectorN_addCopy(swigCPtr, this, CEvent.getCPtr(pObject), pObject);
  }

  public boolean add(CEvent pObject, boolean isInternalObject) {
    return COPASIJNI.EventVectorN_add__SWIG_0(swigCPtr, this, CEvent.getCPtr(pObject), pObject, isInternalObject);
  }

  public boolean add(CEvent pObject) {
    return COPASIJNI.EventVectorN_add__SWIG_1(swigCPtr, this, CEvent.getCPtr(pObject), pObject);
  }

  public void removeByName(String name) {
    COPASIJNI.EventVectorN_removeByName(swigCPtr, this, name);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.EventVectorN_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long getIndexByName(String name) {
    return COPASIJNI.EventVectorN_getIndexByName(swigCPtr, this, name);
  }

  public CCopasiObject getByName(String name) {
    long cPtr = COPASIJNI.EventVectorN_getByName(swigCPtr, this, name);
    // A zero result becomes null rather than a wrapper around address zero.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
