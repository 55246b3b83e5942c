/*
 * Gives Java access to a native vector of CLReactionGlyph elements, and each method passes its
 * stored address plus this object to a COPASIJNI function of the same name. The upcast address
 * goes to CCopasiContainer and the original stays here, so both pointers refer to one native
 * object. Lookups return non-owning CCopasiObject wrappers or null, and delete() frees native
 * memory only when this handle owns it.
 */
package org.COPASI;

public class ReactionGlyphVector extends CCopasiContainer {
  private long swigCPtr;

  protected ReactionGlyphVector(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGReactionGlyphVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so that native calls get a null address instead of a Java exception.
   */
  protected static long getCPtr(ReactionGlyphVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete, so the free happens at most once even when both
   * an explicit call and the finalizer run.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ReactionGlyphVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.ReactionGlyphVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CLReactionGlyph element) {
    return COPASIJNI.ReactionGlyphVector_addCopy(swigCPtr, this, CLReactionGlyph.getCPtr(element), element);
  }

  public void swap(long index1, long index2) {
    COPASIJNI.ReactionGlyphVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CLReactionGlyph element, boolean adopt) {
    return COPASIJNI.ReactionGlyphVector_add__SWIG_0(swigCPtr, this, CLReactionGlyph.getCPtr(element), element, adopt);
  }

  public boolean add(CLReactionGlyph element) {
    return COPASIJNI.ReactionGlyphVector_add__SWIG_1(swigCPtr, this, CLReactionGlyph.getCPtr(element), element);
  }

  public void remove(long position) {
    COPASIJNI.ReactionGlyphVector_remove(swigCPtr, this, position);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.ReactionGlyphVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // Zero means not found and yields null; the wrapper is made with ownership false, so it never
    // frees the glyph.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.ReactionGlyphVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.ReactionGlyphVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.ReactionGlyphVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.ReactionGlyphVector_get(swigCPtr, this, index);
    // Same rule as getObject: null for zero, otherwise a non-owning wrapper around the element at
    // index.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CLReactionGlyph element) {
    return COPASIJNI.ReactionGlyphVector_addAndOwn(swigCPtr, this, CLReactionGlyph.getCPtr(element), element);
  }

}
