/*
 * Adds only constructors and delete() to ReactionVectorN; every other operation is inherited and
 * reaches native code through the upcast addresses stored in ReactionVectorN and ReactionVector.
 */
package org.COPASI;

public class ReactionVectorNS extends ReactionVectorN {
  private long swigCPtr;

  protected ReactionVectorNS(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGReactionVectorNSUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ReactionVectorNS obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through delete_ReactionVectorNS when owned; the cleared flag keeps each super.delete()
   * from freeing the same object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ReactionVectorNS(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Passing true makes this handle the owner, so delete() or finalization frees the new native
   * object; a null pParent becomes address zero.
   */
  public ReactionVectorNS(String name, CCopasiContainer pParent) {
    this(COPASIJNI.new_ReactionVectorNS__SWIG_0(name, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ReactionVectorNS(String name) {
    this(COPASIJNI.new_ReactionVectorNS__SWIG_1(name), true);
  }

  public ReactionVectorNS() {
    this(COPASIJNI.new_ReactionVectorNS__SWIG_2(), true);
  }

  /**
   * A null src or pParent is sent as address zero.
   */
  public ReactionVectorNS(ReactionVectorNS src, CCopasiContainer pParent) {
    this(COPASIJNI.new_ReactionVectorNS__SWIG_3(ReactionVectorNS.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ReactionVectorNS(ReactionVectorNS src) {
    this(COPASIJNI.new_ReactionVectorNS__SWIG_4(ReactionVectorNS.getCPtr(src), src), true);
  }

}
