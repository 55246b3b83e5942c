/*
 * Wraps a native reaction as a container. CModel.getReaction returns these without ownership.
 * getSBMLId() forwards to the native reaction.
 */
package org.COPASI;

/**
 * Java handle over a native reaction.
 */
public class CReaction extends CCopasiContainer {
  private long swigCPtr;

  protected CReaction(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCReactionUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CReaction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CReaction(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The handle is passed along with the pointer so it stays reachable during the native call.
   */
  public String getSBMLId() {
    return COPASIJNI.CReaction_getSBMLId(swigCPtr, this);
  }

}
