/*
 * Wraps a native report definition directly as a CCopasiObject, not a container. Its delete()
 * therefore goes straight to the root after freeing an owned object.
 */
package org.COPASI;

/**
 * Java handle over a native report definition.
 */
public class CReportDefinition extends CCopasiObject {
  private long swigCPtr;

  protected CReportDefinition(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCReportDefinitionUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CReportDefinition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CReportDefinition(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
