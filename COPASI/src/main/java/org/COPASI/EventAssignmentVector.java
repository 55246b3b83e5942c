/*
 * Wraps a native vector of event assignments as a container. delete() frees it when owned, clears
 * ownership so CCopasiContainer does not free it again, and zeroes the pointer.
 */
package org.COPASI;

/**
 * Indexed container of CEventAssignment. EventAssignmentVectorN builds on it.
 */
public class EventAssignmentVector extends CCopasiContainer {
  private long swigCPtr;

  protected EventAssignmentVector(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGEventAssignmentVectorUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EventAssignmentVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_EventAssignmentVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
