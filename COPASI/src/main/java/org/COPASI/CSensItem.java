/*
 * Wraps a native sensitivity item holding a single object name and an int list type, with getters
 * for its name, display names, variable list and printed form. The public constructor creates an
 * owned native item, and delete() frees it at most once.
 */
package org.COPASI;

public class CSensItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CSensItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CSensItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CSensItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CSensItem() {
    this(COPASIJNI.new_CSensItem(), true);
  }

  public boolean isSingleObject() {
    return COPASIJNI.CSensItem_isSingleObject(swigCPtr, this);
  }

  public void setSingleObjectCN(CCopasiObjectName cn) {
    COPASIJNI.CSensItem_setSingleObjectCN(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
  }

  public CCopasiObjectName getSingleObjectCN() {
    // The returned name is wrapped without a 0 check and is not owned, so Java never frees it.
    return new CCopasiObjectName(COPASIJNI.CSensItem_getSingleObjectCN(swigCPtr, this), false);
  }

  public String getSingleObjectDisplayName(CCopasiDataModel pDataModel) {
    // Display names and printed text need a data model, and a null one is passed as pointer 0.
    return COPASIJNI.CSensItem_getSingleObjectDisplayName(swigCPtr, this, CCopasiDataModel.getCPtr(pDataModel), pDataModel);
  }

  public void setListType(int listType) {
    COPASIJNI.CSensItem_setListType(swigCPtr, this, listType);
  }

  public int getListType() {
    return COPASIJNI.CSensItem_getListType(swigCPtr, this);
  }

  public String getListTypeDisplayName() {
    return COPASIJNI.CSensItem_getListTypeDisplayName(swigCPtr, this);
  }

  public ObjectStdVector getVariablesPointerList(CCopasiDataModel pDataModel) {
    // The vector wrapper is owned, so each call gives a new wrapper that is itself responsible for
    // freeing the vector.
    return new ObjectStdVector(COPASIJNI.CSensItem_getVariablesPointerList(swigCPtr, this, CCopasiDataModel.getCPtr(pDataModel), pDataModel), true);
  }

  public String print(CCopasiDataModel pDataModel) {
    return COPASIJNI.CSensItem_print(swigCPtr, this, CCopasiDataModel.getCPtr(pDataModel), pDataModel);
  }

}
