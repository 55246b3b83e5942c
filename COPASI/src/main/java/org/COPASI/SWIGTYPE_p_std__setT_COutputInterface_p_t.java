/*
 * Opaque holder that only stores a native pointer for passing between calls. The futureUse
 * argument is ignored, and a null holder maps to 0.
 */
package org.COPASI;

public class SWIGTYPE_p_std__setT_COutputInterface_p_t {
  private long swigCPtr;

  protected SWIGTYPE_p_std__setT_COutputInterface_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__setT_COutputInterface_p_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__setT_COutputInterface_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
