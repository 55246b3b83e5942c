/*
 * Middle layer for most wrappers here. Subclasses pass it their upcast pointer, and its delete()
 * runs after theirs, by which point the shared ownership flag is already cleared.
 */
package org.COPASI;

/**
 * Java handle over a native container object.
 */
public class CCopasiContainer extends CCopasiObject {
  private long swigCPtr;

  protected CCopasiContainer(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCopasiContainerUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
