/*
 * Adds Java-side construction and access by name on top of ModelValueVector, routing addCopy, add
 * and getObject to its own native entry points instead of the parent's. Public constructors create
 * the native object and take ownership of it. delete calls up the class chain, so this level and
 * ModelValueVector both zero their pointers.
 */
package org.COPASI;

public class ModelValueVectorN extends ModelValueVector {
  /**
   * Kept separate from the parent's field, which holds the upcast pointer from the constructor
   * below.
   */
  private long swigCPtr;

  protected ModelValueVectorN(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGModelValueVectorNUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ModelValueVectorN obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing swigCMemOwn before the native delete means ModelValueVector.delete, reached
      // through super.delete, sees false and skips delete_ModelValueVector. The object is
      // therefore freed only once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ModelValueVectorN(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ModelValueVectorN(String name, CCopasiContainer pParent)
  {
    this(COPASIJNI.new_ModelValueVectorN__SWIG_0(name, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ModelValueVectorN(String name)
  {
    this(COPASIJNI.new_ModelValueVectorN__SWIG_1(name), true);
  }

  public ModelValueVectorN()
  {
    this(COPASIJNI.new_ModelValueVectorN__SWIG_2(), true);
  }

  public ModelValueVectorN(ModelValueVectorN src, CCopasiContainer pParent)
  {
    this(COPASIJNI.new_ModelValueVectorN__SWIG_3(ModelValueVectorN.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ModelValueVectorN(ModelValueVectorN src)
  {
    // Builds a new native object from src that this wrapper owns; a null src is passed as pointer
    // 0.
    this(COPASIJNI.new_ModelValueVectorN__SWIG_4(ModelValueVectorN.getCPtr(src), src), true);
  }

  public boolean addCopy(CModelValue ptr)
  {
    return COPASIJNI.ModelValueVectorN_addCopy(swigCPtr, this, CModelValue.getCPtr(ptr), ptr);
  }

  public boolean add(CModelValue ptr, boolean adopt)
  {
    return COPASIJNI.ModelValueVectorN_add__SWIG_0(swigCPtr, this, CModelValue.getCPtr(ptr), ptr, adopt);
  }

  public boolean add(CModelValue ptr)
  {
    return COPASIJNI.ModelValueVectorN_add__SWIG_1(swigCPtr, this, CModelValue.getCPtr(ptr), ptr);
  }

  public void removeByName(String name)
  {
    COPASIJNI.ModelValueVectorN_removeByName(swigCPtr, this, name);
  }

  public CCopasiObject getObject(CCopasiObjectName cn)
  {
    long cPtr = COPASIJNI.ModelValueVectorN_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long getIndexByName(String name)
  {
    return COPASIJNI.ModelValueVectorN_getIndexByName(swigCPtr, this, name);
  }

  public CCopasiObject getByName(String name)
  {
    long cPtr = COPASIJNI.ModelValueVectorN_getByName(swigCPtr, this, name);
    // A name that yields pointer 0 returns null; otherwise the returned wrapper does not own the
    // element.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
