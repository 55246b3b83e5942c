/*
 * Opaque holder for a native pointer with no operations. The futureUse argument is ignored, and a
 * null holder yields pointer 0.
 */
package org.COPASI;

public class SWIGTYPE_p_CRDFGraph {
  private long swigCPtr;

  protected SWIGTYPE_p_CRDFGraph(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_CRDFGraph() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_CRDFGraph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
