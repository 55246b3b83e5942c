/*
 * Reaction vector with name-based removal and lookup on top of ReactionVector. addCopy, both add
 * forms and getObject are redefined to use this level's own address, while swap, remove, size and
 * get come from ReactionVector through the upcast address. All public constructors create a native
 * object that this handle owns.
 */
package org.COPASI;

public class ReactionVectorN extends ReactionVector {
  private long swigCPtr;

  protected ReactionVectorN(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGReactionVectorNUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ReactionVectorN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * This level frees the native object and clears the shared ownership flag, so the ReactionVector
   * and CCopasiContainer delete() calls that follow only zero their pointers.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ReactionVectorN(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * A null pParent passes address zero as the parent.
   */
  public ReactionVectorN(String name, CCopasiContainer pParent) {
    this(COPASIJNI.new_ReactionVectorN__SWIG_0(name, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ReactionVectorN(String name) {
    this(COPASIJNI.new_ReactionVectorN__SWIG_1(name), true);
  }

  public ReactionVectorN() {
    this(COPASIJNI.new_ReactionVectorN__SWIG_2(), true);
  }

  /**
   * Copies src into a new native vector under pParent; null for either passes zero.
   */
  public ReactionVectorN(ReactionVectorN src, CCopasiContainer pParent) {
    this(COPASIJNI.new_ReactionVectorN__SWIG_3(ReactionVectorN.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ReactionVectorN(ReactionVectorN src) {
    this(COPASIJNI.new_ReactionVectorN__SWIG_4(ReactionVectorN.getCPtr(src), src), true);
  }

  public boolean addCopy(CReaction element) {
    return COPASIJNI.ReactionVectorN_addCopy(swigCPtr, this, CReaction.getCPtr(element), element);
  }

  public boolean add(CReaction element, boolean adopt) {
    return COPASIJNI.ReactionVectorN_add__SWIG_0(swigCPtr, this, CReaction.getCPtr(element), element, adopt);
  }

  public boolean add(CReaction element) {
    return COPASIJNI.ReactionVectorN_add__SWIG_1(swigCPtr, this, CReaction.getCPtr(element), element);
  }

  public void removeByName(String name) {
    COPASIJNI.ReactionVectorN_removeByName(swigCPtr, this, name);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.ReactionVectorN_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  /**
   * Index of the reaction with that name, as reported by native code.
   */
  public long getIndexByName(String objectName) {
    return COPASIJNI.ReactionVectorN_getIndexByName(swigCPtr, this, objectName);
  }

  public CCopasiObject getByName(String objectName) {
    long cPtr = COPASIJNI.ReactionVectorN_getByName(swigCPtr, this, objectName);
    // Null when no reaction has that name; otherwise a non-owning wrapper.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
