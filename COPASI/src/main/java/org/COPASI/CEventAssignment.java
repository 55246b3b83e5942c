/*
 * Wraps a native event assignment as a container. The pointer from the upcast call goes to the
 * superclass, while this class keeps its own pointer for the delete call.
 */
package org.COPASI;

/**
 * Java handle over a native event assignment.
 */
public class CEventAssignment extends CCopasiContainer {
  private long swigCPtr;

  protected CEventAssignment(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCEventAssignmentUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CEventAssignment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CEventAssignment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
