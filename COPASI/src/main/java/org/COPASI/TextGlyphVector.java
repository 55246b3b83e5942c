/*
 * Java handle for a native container of CLTextGlyph elements, based on CCopasiContainer. Each
 * method forwards to COPASIJNI with this level's pointer. Add, swap, remove, clear and cleanup
 * change native state. get and getObject wrap results as non-owning CCopasiObject views, or null
 * for pointer 0. delete() frees this level only when owned and then always calls
 * CCopasiContainer.delete().
 */
package org.COPASI;

public class TextGlyphVector extends CCopasiContainer{
  private long swigCPtr;

  protected TextGlyphVector(long cPtr, boolean cMemoryOwn)
  {
    // The container base gets the upcast address, so the original cPtr is kept here for this
    // class's own native calls.
    super(COPASIJNI.SWIGTextGlyphVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TextGlyphVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The ownership flag is cleared before the native delete, so repeated delete() calls or the
      // finalizer free nothing twice, and super.delete() sees it false.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_TextGlyphVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.TextGlyphVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CLTextGlyph pTask) {
    return COPASIJNI.TextGlyphVector_addCopy(swigCPtr, this, CLTextGlyph.getCPtr(pTask), pTask);
  }

  public void swap(long otherIndex, long thisIndex) {
    COPASIJNI.TextGlyphVector_swap(swigCPtr, this, otherIndex, thisIndex);
  }

  public boolean add(CLTextGlyph pTask, boolean andOwn) {
    return COPASIJNI.TextGlyphVector_add__SWIG_0(swigCPtr, this, CLTextGlyph.getCPtr(pTask), pTask, andOwn);
  }

  public boolean add(CLTextGlyph pTask) {
    return COPASIJNI.TextGlyphVector_add__SWIG_1(swigCPtr, this, CLTextGlyph.getCPtr(pTask), pTask);
  }

  public void remove(long index) {
    COPASIJNI.TextGlyphVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName objectName) {
    long cPtr = COPASIJNI.TextGlyphVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(objectName), objectName);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.TextGlyphVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.TextGlyphVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject pObject) {
    // A null pObject is sent as pointer 0.
    return COPASIJNI.TextGlyphVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(pObject), pObject);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.TextGlyphVector_get(swigCPtr, this, index);
    // Ownership false: this view never frees the glyph. Pointer 0 returns null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CLTextGlyph pTask) {
    return COPASIJNI.TextGlyphVector_addAndOwn(swigCPtr, this, CLTextGlyph.getCPtr(pTask), pTask);
  }


  
}
