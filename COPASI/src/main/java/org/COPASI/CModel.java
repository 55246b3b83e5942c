/*
 * Wraps the native model and gives indexed access to its species, compartments, global quantities
 * and reactions. Each count call gives the size of one of these collections, and the matching
 * getter takes an index into it. The getters wrap what the native side returns in handles that
 * never own it, and turn a 0 pointer into null.
 */
package org.COPASI;

/**
 * Java handle over a native model.
 */
public class CModel extends CModelEntity {
  private long swigCPtr;

  protected CModel(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCModelUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CModel(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The four counts come straight from the native model, and each sets the index range for the
   * getter that goes with it, e.g. 3 species means getMetabolite(0) to getMetabolite(2).
   */
  public long getNumMetabs() {
    return COPASIJNI.CModel_getNumMetabs(swigCPtr, this);
  }

  public long getNumCompartments() {
    return COPASIJNI.CModel_getNumCompartments(swigCPtr, this);
  }

  public long getNumModelValues() {
    return COPASIJNI.CModel_getNumModelValues(swigCPtr, this);
  }

  public long getNumReactions() {
    return COPASIJNI.CModel_getNumReactions(swigCPtr, this);
  }

  /**
   * Each indexed getter passes the index through unchecked. A 0 result gives null, and any other
   * result gives a handle built with ownership false, so freeing that handle leaves the model's
   * object in place.
   */
  public CMetab getMetabolite(long index) {
    long cPtr = COPASIJNI.CModel_getMetabolite(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CMetab(cPtr, false);
  }

  public CCompartment getCompartment(long index) {
    long cPtr = COPASIJNI.CModel_getCompartment(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CCompartment(cPtr, false);
  }

  public CModelValue getModelValue(long index) {
    long cPtr = COPASIJNI.CModel_getModelValue(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CModelValue(cPtr, false);
  }

  public CReaction getReaction(long index) {
    long cPtr = COPASIJNI.CModel_getReaction(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CReaction(cPtr, false);
  }

}
