/*
 * Opaque holder for a native pointer with no operations. The futureUse argument is ignored, and a
 * null holder maps to 0.
 */
package org.COPASI;

public class SWIGTYPE_p_ASTNode {
  private long swigCPtr;

  protected SWIGTYPE_p_ASTNode(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ASTNode() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ASTNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
