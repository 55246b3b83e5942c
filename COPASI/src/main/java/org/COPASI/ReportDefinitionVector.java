/*
 * Exposes a native vector of CReportDefinition elements to Java, and each method forwards the
 * stored address and this object to its COPASIJNI counterpart. The constructor keeps the original
 * address here and gives CCopasiContainer the upcast one, so delete() must release both levels.
 * Reads return non-owning CCopasiObject wrappers, and native memory is freed only if this handle
 * owns it.
 */
package org.COPASI;

public class ReportDefinitionVector extends CCopasiContainer {
  private long swigCPtr;

  protected ReportDefinitionVector(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGReportDefinitionVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Returns zero for null, which lets callers pass a missing vector to native code as a null
   * address.
   */
  protected static long getCPtr(ReportDefinitionVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Drops ownership before calling delete_ReportDefinitionVector so the free happens once, zeroes
   * the pointer, then lets CCopasiContainer release its own.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ReportDefinitionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void cleanup() {
    COPASIJNI.ReportDefinitionVector_cleanup(swigCPtr, this);
  }

  public boolean addCopy(CReportDefinition element) {
    return COPASIJNI.ReportDefinitionVector_addCopy(swigCPtr, this, CReportDefinition.getCPtr(element), element);
  }

  public void swap(long index1, long index2) {
    COPASIJNI.ReportDefinitionVector_swap(swigCPtr, this, index1, index2);
  }

  /**
   * The adopt flag is passed through unchanged with the element's address; a null element is sent
   * as zero.
   */
  public boolean add(CReportDefinition element, boolean adopt) {
    return COPASIJNI.ReportDefinitionVector_add__SWIG_0(swigCPtr, this, CReportDefinition.getCPtr(element), element, adopt);
  }

  public boolean add(CReportDefinition element) {
    return COPASIJNI.ReportDefinitionVector_add__SWIG_1(swigCPtr, this, CReportDefinition.getCPtr(element), element);
  }

  public void remove(long position) {
    COPASIJNI.ReportDefinitionVector_remove(swigCPtr, this, position);
  }

  public CCopasiObject getObject(CCopasiObjectName cn) {
    long cPtr = COPASIJNI.ReportDefinitionVector_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(cn), cn);
    // A zero result becomes null; otherwise the wrapper is created with ownership false, so
    // deleting it does not free the definition.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long size() {
    return COPASIJNI.ReportDefinitionVector_size(swigCPtr, this);
  }

  public void clear() {
    COPASIJNI.ReportDefinitionVector_clear(swigCPtr, this);
  }

  public long getIndex(CCopasiObject obj) {
    // A null obj is passed as address zero; the index comes straight from native code.
    return COPASIJNI.ReportDefinitionVector_getIndex(swigCPtr, this, CCopasiObject.getCPtr(obj), obj);
  }

  public CCopasiObject get(long index) {
    long cPtr = COPASIJNI.ReportDefinitionVector_get(swigCPtr, this, index);
    // Null for a zero address, else a non-owning wrapper around the definition at index.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public boolean addAndOwn(CReportDefinition element) {
    return COPASIJNI.ReportDefinitionVector_addAndOwn(swigCPtr, this, CReportDefinition.getCPtr(element), element);
  }

}
