/*
 * Java handle over a native vector of CReaction elements. Each method passes the stored address
 * and this object to its COPASIJNI counterpart. ReactionVectorN extends this class, so its
 * inherited calls such as swap, remove and size reach native code through the address kept at this
 * level.
 */
package org.COPASI;

public class ReactionVector extends CCopasiContainer {
  private long swigCPtr;

  /**
   * Keeps the address as given while CCopasiContainer receives the upcast one; the two can differ,
   * which is why each level stores its own.
   */
  protected ReactionVector(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGReactionVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ReactionVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only if owned, and drops the flag first so the free runs at most once; then releases the
   * container level.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ReactionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.ReactionVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CReaction element) {
    return COPASIJNI.ReactionVector_addCopy(swigCPtr, this, CReaction.getCPtr(element), element);
  }

  public void swap(long index1, long index2) {
    COPASIJNI.ReactionVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CReaction element, boolean adopt) {
    return COPASIJNI.ReactionVector_add__SWIG_0(swigCPtr, this, CReaction.getCPtr(element), element, adopt);
  }

  public boolean add(CReaction element) {
    return COPASIJNI.ReactionVector_add__SWIG_1(swigCPtr, this, CReaction.getCPtr(element), element);
  }

  public void remove(long position) {
    COPASIJNI.ReactionVector_remove(swigCPtr, this, position);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.ReactionVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // Zero turns into null; a found object is wrapped without ownership.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.ReactionVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.ReactionVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.ReactionVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.ReactionVector_get(swigCPtr, this, index);
    // A zero address yields null; otherwise the CCopasiObject wrapper does not own the reaction.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CReaction element) {
    return COPASIJNI.ReactionVector_addAndOwn(swigCPtr, this, CReaction.getCPtr(element), element);
  }

}
