/*
 * Wraps a native container of CMoiety elements behind a Java handle, and every method passes the
 * stored native address plus this object to a matching COPASIJNI call. The constructor hands an
 * upcast address to CCopasiContainer while keeping the original here, so both levels point at the
 * same native vector. Elements read back come as CCopasiObject wrappers that do not own them.
 * delete() frees the native vector only when this handle owns it.
 */
package org.COPASI;

public class MoietyVector extends CCopasiContainer {
  /**
   * Native address of the vector; delete() sets it to zero, and calls made after that pass zero to
   * native code.
   */
  private long swigCPtr;

  protected MoietyVector(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGMoietyVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MoietyVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the shared ownership flag before freeing, so a later call or the finalizer cannot free
   * the vector a second time; then lets CCopasiContainer drop its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_MoietyVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.MoietyVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CMoiety element) {
    return COPASIJNI.MoietyVector_addCopy(swigCPtr, this, CMoiety.getCPtr(element), element);
  }

  public void swap(long index1, long index2) {
    COPASIJNI.MoietyVector_swap(swigCPtr, this, index1, index2);
  }

  public boolean add(CMoiety element, boolean adopt) {
    return COPASIJNI.MoietyVector_add__SWIG_0(swigCPtr, this, CMoiety.getCPtr(element), element, adopt);
  }

  public boolean add(CMoiety element) {
    return COPASIJNI.MoietyVector_add__SWIG_1(swigCPtr, this, CMoiety.getCPtr(element), element);
  }

  public void remove(long position) {
    COPASIJNI.MoietyVector_remove(swigCPtr, this, position);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.MoietyVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // Zero means no match and becomes null; a match is wrapped with ownership false, so deleting
    // the wrapper leaves the element in the vector.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.MoietyVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.MoietyVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    return COPASIJNI.MoietyVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.MoietyVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CMoiety element) {
    return COPASIJNI.MoietyVector_addAndOwn(swigCPtr, this, CMoiety.getCPtr(element), element);
  }

}
