package org.COPASI;

/**
 * Opaque handle around a native CProcessReport pointer; it never frees what it holds.
 */
public class SWIGTYPE_p_CProcessReport {
  private long swigCPtr;

  protected SWIGTYPE_p_CProcessReport(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_CProcessReport() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_CProcessReport obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
