/*
 * Opaque holder that only stores a native pointer for passing between calls. The futureUse
 * argument is ignored, and null maps to 0.
 */
package org.COPASI;

public class SWIGTYPE_p_ListOfFunctionDefinitions {
  private long swigCPtr;

  protected SWIGTYPE_p_ListOfFunctionDefinitions(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ListOfFunctionDefinitions() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ListOfFunctionDefinitions obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
