/*
 * Wraps a repeat scan item: the public constructor creates an owned native object from a parameter
 * group, and step() alone goes to a repeat-specific entry point.
 */
package org.COPASI;

public class CScanItemRepeat extends CScanItem {
  private long swigCPtr;

  protected CScanItemRepeat(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCScanItemRepeatUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CScanItemRepeat obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CScanItemRepeat(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CScanItemRepeat(CCopasiParameterGroup ptr0) {
    // A null group reaches the native call as pointer 0.
    this(COPASIJNI.new_CScanItemRepeat(CCopasiParameterGroup.getCPtr(ptr0), ptr0), true);
  }

  public void step() {
    COPASIJNI.CScanItemRepeat_step(swigCPtr, this);
  }

}
