/*
 * Holds the time series a time-course task records, with its own ownership flag. CTrajectoryTask
 * hands it out without ownership. getRecordedSteps() gives the step count, which bounds the step
 * index that getConcentrationData takes.
 */
package org.COPASI;

/**
 * Java handle over the time series a time-course task records.
 */
public class CTimeSeries {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CTimeSeries(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTimeSeries obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CTimeSeries(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getRecordedSteps() {
    return COPASIJNI.CTimeSeries_getRecordedSteps(swigCPtr, this);
  }

  /**
   * Step and variable indices go to the native side unchecked. A step index below
   * getRecordedSteps() stays within what was recorded, e.g. 0 to 99 for 100 steps.
   */
  public double getConcentrationData(long step, long var) {
    return COPASIJNI.CTimeSeries_getConcentrationData(swigCPtr, this, step, var);
  }

}
