/*
 * Gives Java code a handle on a native container of CLMetabGlyph elements. Each method forwards
 * the stored pointer and its arguments to a COPASIJNI call, and wraps any pointer that comes back.
 * The native memory is freed by delete, called directly or from finalize, and only when this
 * wrapper owns it.
 */
package org.COPASI;

public class MetabGlyphVector extends CCopasiContainer {
  private long swigCPtr;

  protected MetabGlyphVector(long cPtr, boolean cMemoryOwn)
  {
    // The base class gets the pointer converted by the upcast call, while this field keeps the
    // original, so each level hands native code a pointer of its own type.
    super(COPASIJNI.SWIGMetabGlyphVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MetabGlyphVector obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Ownership is cleared before the native delete and the pointer is zeroed after it, so a
    // finalize that follows an explicit delete frees nothing a second time.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_MetabGlyphVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup()
  {
    COPASIJNI.MetabGlyphVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CLMetabGlyph ptr)
  {
    return COPASIJNI.MetabGlyphVector_addCopy(swigCPtr, this, CLMetabGlyph.getCPtr(ptr), ptr);
  }

  public void swap(long index1, long index2)
  {
    COPASIJNI.MetabGlyphVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CLMetabGlyph ptr, boolean adopt)
  {
    return COPASIJNI.MetabGlyphVector_add__SWIG_0(swigCPtr, this, CLMetabGlyph.getCPtr(ptr), ptr, adopt);
  }

  public boolean add(CLMetabGlyph ptr)
  {
    return COPASIJNI.MetabGlyphVector_add__SWIG_1(swigCPtr, this, CLMetabGlyph.getCPtr(ptr), ptr);
  }

  public void remove(long index)
  {
    COPASIJNI.MetabGlyphVector_remove(swigCPtr, this, index);
  }

  public CCopasiObject getObject(CCopasiObjectName cn)
  {
    long cPtr = COPASIJNI.MetabGlyphVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // A native 0 becomes null. Any other result is wrapped without ownership, so the element stays
    // with the container.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size()
  {
    return COPASIJNI.MetabGlyphVector_size(swigCPtr, this);
  }

  public void clear()
  {
    COPASIJNI.MetabGlyphVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj)
  {
    return COPASIJNI.MetabGlyphVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index)
  {
    long cPtr = COPASIJNI.MetabGlyphVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CLMetabGlyph ptr)
  {
    return COPASIJNI.MetabGlyphVector_addAndOwn(swigCPtr, this, CLMetabGlyph.getCPtr(ptr), ptr);
  }

}
