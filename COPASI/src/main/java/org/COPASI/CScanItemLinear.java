/*
 * Wraps a linear scan item: the public constructor builds an owned native object from a parameter
 * group, and step() and isValidScanItem() call linear-specific entry points instead of the base
 * ones.
 */
package org.COPASI;

public class CScanItemLinear extends CScanItem {
  private long swigCPtr;

  protected CScanItemLinear(long cPtr, boolean cMemoryOwn) {
    // The base wrapper gets the upcast pointer while this class keeps the derived one, and both
    // share swigCMemOwn.
    super(COPASIJNI.SWIGCScanItemLinearUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CScanItemLinear obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CScanItemLinear(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CScanItemLinear(CCopasiParameterGroup ptr0) {
    this(COPASIJNI.new_CScanItemLinear(CCopasiParameterGroup.getCPtr(ptr0), ptr0), true);
  }

  public void step() {
    COPASIJNI.CScanItemLinear_step(swigCPtr, this);
  }

  public boolean isValidScanItem() {
    return COPASIJNI.CScanItemLinear_isValidScanItem(swigCPtr, this);
  }

}
