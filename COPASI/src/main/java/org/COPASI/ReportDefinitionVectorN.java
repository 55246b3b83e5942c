/*
 * Java handle for a native object that accepts CReportDefinition elements and offers lookup and
 * removal by name, forwarding every call through COPASIJNI with the stored pointer. Public
 * constructors create a native object this wrapper owns. The protected constructor adopts an
 * existing pointer with the given ownership. This class and ReportDefinitionVector each keep their
 * own pointer, so delete() releases this level first and then the base.
 */
package org.COPASI;

public class ReportDefinitionVectorN extends ReportDefinitionVector {
  private long swigCPtr;

  protected ReportDefinitionVectorN(long cPtr, boolean cMemoryOwn)
  {
    // The base receives the upcast address, which may differ from cPtr, so each level stores the
    // pointer it uses in its own native calls.
    super(COPASIJNI.SWIGReportDefinitionVectorNUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ReportDefinitionVectorN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The ownership flag is cleared before the native delete, so a second call (for example the
    // finalizer after an explicit delete()) frees nothing twice. The flag is already false when
    // super.delete() runs.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_ReportDefinitionVectorN(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ReportDefinitionVectorN(String baseClassName, CCopasiContainer pParent) {
    this(COPASIJNI.new_ReportDefinitionVectorN__SWIG_0(baseClassName, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ReportDefinitionVectorN(String baseClassName) {
    this(COPASIJNI.new_ReportDefinitionVectorN__SWIG_1(baseClassName), true);
  }

  public ReportDefinitionVectorN() {
    this(COPASIJNI.new_ReportDefinitionVectorN__SWIG_2(), true);
  }

  public ReportDefinitionVectorN(ReportDefinitionVectorN src, CCopasiContainer pParent) {
    this(COPASIJNI.new_ReportDefinitionVectorN__SWIG_3(ReportDefinitionVectorN.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public ReportDefinitionVectorN(ReportDefinitionVectorN src) {
    this(COPASIJNI.new_ReportDefinitionVectorN__SWIG_4(ReportDefinitionVectorN.getCPtr(src), src), true);
  }

  public boolean addCopy(CReportDefinition pElement) {
    // Passing this along with the pointer keeps the wrapper reachable for the length of the native
    // call, so its finalizer cannot free the object midway.
    return COPASIJNI.ReportDefinitionVectorN_addCopy(swigCPtr, this, CReportDefinition.getCPtr(pElement), pElement);
  }

  public boolean add(CReportDefinition pElement, boolean setIfFound) {
    return COPASIJNI.ReportDefinitionVectorN_add__SWIG_0(swigCPtr, this, CReportDefinition.getCPtr(pElement), pElement, setIfFound);
  }

  public boolean add(CReportDefinition pElement) {
    return COPASIJNI.ReportDefinitionVectorN_add__SWIG_1(swigCPtr, this, CReportDefinition.getCPtr(pElement), pElement);
  }

  public void removeByName(String name) {
    COPASIJNI.ReportDefinitionVectorN_removeByName(swigCPtr, this, name);
  }

  public CCopasiObject getObject(CCopasiObjectName objectName) {
    long cPtr = COPASIJNI.ReportDefinitionVectorN_getObject(swigCPtr, this, CCopasiObjectName.getCPtr(objectName), objectName);
    // Ownership is false, so the returned wrapper never frees the native object. A native result
    // of 0 becomes null.
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

  public long getIndexByName(String name) {
    return COPASIJNI.ReportDefinitionVectorN_getIndexByName(swigCPtr, this, name);
  }

  public CCopasiObject getByName(String name) {
    long cPtr = COPASIJNI.ReportDefinitionVectorN_getByName(swigCPtr, this, name);
    return (cPtr == 0) ? null : new CCopasiObject(cPtr, false);
  }

}
