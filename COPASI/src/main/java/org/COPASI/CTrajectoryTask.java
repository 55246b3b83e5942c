/*
 * Wraps a native time-course task as a CCopasiTask. getTimeSeries() exposes its recorded results
 * without taking ownership.
 */
package org.COPASI;

/**
 * Java handle over a native time-course task.
 */
public class CTrajectoryTask extends CCopasiTask {
  private long swigCPtr;

  protected CTrajectoryTask(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCTrajectoryTaskUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTrajectoryTask obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTrajectoryTask(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * A 0 pointer gives null. Otherwise the series handle does not own the native object, so
   * deleting it leaves the task's results in place.
   */
  public CTimeSeries getTimeSeries() {
    long cPtr = COPASIJNI.CTrajectoryTask_getTimeSeries(swigCPtr, this);
    return (cPtr == 0) ? null : new CTimeSeries(cPtr, false);
  }

}
