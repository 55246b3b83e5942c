/*
 * Exposes a native container of CLMetabReferenceGlyph elements to Java. Index-based edits, lookups
 * and additions all go through COPASIJNI with the pointer held in swigCPtr. Each Java argument
 * travels alongside its pointer, so it stays reachable during the call. Whether delete frees the
 * native object depends on the ownership flag set at construction.
 */
package org.COPASI;

public class MetabReferenceGlyphVector extends CCopasiContainer {
  private long swigCPtr;

  protected MetabReferenceGlyphVector(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGMetabReferenceGlyphVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MetabReferenceGlyphVector obj)
  {
    // Returns 0 for a null wrapper, which lets a null argument pass through to native code as a
    // null pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_MetabReferenceGlyphVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup()
  {
    COPASIJNI.MetabReferenceGlyphVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CLMetabReferenceGlyph ptr)
  {
    return COPASIJNI.MetabReferenceGlyphVector_addCopy(swigCPtr, this, CLMetabReferenceGlyph.getCPtr(ptr), ptr);
  }

  public void swap(long index1, long index2)
  {
    COPASIJNI.MetabReferenceGlyphVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CLMetabReferenceGlyph ptr, boolean adopt)
  {
    // The adopt flag is passed to native code unchanged; the one-argument add below calls a
    // separate entry point that takes no flag.
    return COPASIJNI.MetabReferenceGlyphVector_add__SWIG_0(swigCPtr, this, CLMetabReferenceGlyph.getCPtr(ptr), ptr, adopt);
  }

  public boolean add(CLMetabReferenceGlyph ptr)
  {
    return COPASIJNI.MetabReferenceGlyphVector_add__SWIG_1(swigCPtr, this, CLMetabReferenceGlyph.getCPtr(ptr), ptr);
  }

  public void remove(long index)
  {
    COPASIJNI.MetabReferenceGlyphVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn)
  {
    long cPtr = COPASIJNI.MetabReferenceGlyphVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size()
  {
    return COPASIJNI.MetabReferenceGlyphVector_size(swigCPtr, this);
  }

  public void clear()
  {
    COPASIJNI.MetabReferenceGlyphVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj)
  {
    return COPASIJNI.MetabReferenceGlyphVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index)
  {
    long cPtr = COPASIJNI.MetabReferenceGlyphVector_get(swigCPtr, this, index);
    // Elements come back as plain CCopasiObject wrappers without ownership. An index that yields
    // pointer 0 returns null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CLMetabReferenceGlyph ptr)
  {
    return COPASIJNI.MetabReferenceGlyphVector_addAndOwn(swigCPtr, this, CLMetabReferenceGlyph.getCPtr(ptr), ptr);
  }

}
