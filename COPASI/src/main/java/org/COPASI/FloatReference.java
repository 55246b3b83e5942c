/*
 * Wraps a native CCopasiObject subtype and forwards calls to COPASIJNI with its stored address.
 * getValueObject returns a non-owning CCopasiObject wrapper or null. The three
 * getObjectDisplayName overloads call separate native entry points, so leaving out trailing flags
 * takes whatever the native side does for that overload.
 */
package org.COPASI;

public class FloatReference extends CCopasiObject {
  private long swigCPtr;

  protected FloatReference(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGFloatReferenceUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatReference obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Release order matches the other wrappers: the flag is cleared, the native object is freed, the
   * pointer is zeroed, and then the parent's delete runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_FloatReference(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCopasiObject getValueObject() {
    long cPtr = COPASIJNI.FloatReference_getValueObject(swigCPtr, this);
    // Wrapped with ownership false, so discarding the result leaves the native value object alive;
    // zero becomes null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public String getObjectDisplayName(boolean regular, boolean addSytemType) {
    return COPASIJNI.FloatReference_getObjectDisplayName__SWIG_0(swigCPtr, this, regular, addSytemType);
  }

  public String getObjectDisplayName(boolean regular) {
    return COPASIJNI.FloatReference_getObjectDisplayName__SWIG_1(swigCPtr, this, regular);
  }

  public String getObjectDisplayName() {
    return COPASIJNI.FloatReference_getObjectDisplayName__SWIG_2(swigCPtr, this);
  }

}
