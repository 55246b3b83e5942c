/*
 * Extends MetabVector with construction from Java and with lookup and removal by name. It sends
 * addCopy, add and getObject to its own native entry points rather than the parent's. Each public
 * constructor creates the native object and marks this wrapper as its owner.
 */
package org.COPASI;

public class MetabVectorN extends MetabVector {
  /**
   * Shadows the parent's field: this one holds the unconverted pointer, and the parent's holds the
   * upcast one.
   */
  private long swigCPtr;

  protected MetabVectorN(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGMetabVectorNUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MetabVectorN obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Example: an owning wrapper clears swigCMemOwn here. When super.delete runs, MetabVector's
      // check finds the flag false, so it only zeroes that level's pointer instead of calling
      // delete_MetabVector on the same object.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_MetabVectorN(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MetabVectorN(String name, CCopasiContainer pParent)
  {
    this(COPASIJNI.new_MetabVectorN__SWIG_0(name, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public MetabVectorN(String name)
  {
    this(COPASIJNI.new_MetabVectorN__SWIG_1(name), true);
  }

  public MetabVectorN()
  {
    this(COPASIJNI.new_MetabVectorN__SWIG_2(), true);
  }

  public MetabVectorN(MetabVectorN src, CCopasiContainer pParent)
  {
    // A null src or pParent reaches native code as pointer 0 through getCPtr.
    this(COPASIJNI.new_MetabVectorN__SWIG_3(MetabVectorN.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public MetabVectorN(MetabVectorN src)
  {
    this(COPASIJNI.new_MetabVectorN__SWIG_4(MetabVectorN.getCPtr(src), src), true);
  }

  public boolean addCopy(CMetab ptr)
  {
    return COPASIJNI.MetabVectorN_addCopy(swigCPtr, this, CMetab.getCPtr(ptr), ptr);
  }

  public boolean add(CMetab ptr, boolean adopt)
  {
    return COPASIJNI.MetabVectorN_add__SWIG_0(swigCPtr, this, CMetab.getCPtr(ptr), ptr, adopt);
  }

  public boolean add(CMetab ptr)
  {
    return COPASIJNI.MetabVectorN_add__SWIG_1(swigCPtr, this, CMetab.getCPtr(ptr), ptr);
  }

  public void removeByName(String name)
  {
    COPASIJNI.MetabVectorN_removeByName(swigCPtr, this, name);
  }

  public CCopasiObject getObject(CCopasiObjectName cn)
  {
    long cPtr = COPASIJNI.MetabVectorN_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long getIndexByName(String name)
  {
    return COPASIJNI.MetabVectorN_getIndexByName(swigCPtr, this, name);
  }

  public CCopasiObject getByName(String name)
  {
    long cPtr = COPASIJNI.MetabVectorN_getByName(swigCPtr, this, name);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
