/*
 * Opaque holder for a native pointer that offers no methods. The futureUse flag is ignored, and
 * getCPtr turns a null holder into 0.
 */
package org.COPASI;

public class SWIGTYPE_p_CMIRIAMResource {
  private long swigCPtr;

  protected SWIGTYPE_p_CMIRIAMResource(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_CMIRIAMResource() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_CMIRIAMResource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
