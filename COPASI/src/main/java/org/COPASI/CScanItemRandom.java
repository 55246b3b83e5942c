/*
 * Wraps a random scan item built from a parameter group and a CRandom, and step(), isNesting() and
 * isValidScanItem() call random-specific entry points.
 */
package org.COPASI;

public class CScanItemRandom extends CScanItem {
  private long swigCPtr;

  protected CScanItemRandom(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCScanItemRandomUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CScanItemRandom obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CScanItemRandom(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after this class has freed its object and cleared swigCMemOwn, so the base only zeroes
    // its own pointer and the object is not freed twice.
    super.delete();
  }

  public CScanItemRandom(CCopasiParameterGroup ptr0, CRandom ptr1) {
    this(COPASIJNI.new_CScanItemRandom(CCopasiParameterGroup.getCPtr(ptr0), ptr0, CRandom.getCPtr(ptr1), ptr1), true);
  }

  public void step() {
    COPASIJNI.CScanItemRandom_step(swigCPtr, this);
  }

  public boolean isNesting() {
    return COPASIJNI.CScanItemRandom_isNesting(swigCPtr, this);
  }

  public boolean isValidScanItem() {
    return COPASIJNI.CScanItemRandom_isValidScanItem(swigCPtr, this);
  }

}
