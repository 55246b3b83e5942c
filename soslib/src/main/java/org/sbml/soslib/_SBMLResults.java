/*
 * Wraps a native results record through a handle stored as a long. The public constructor creates
 * a record that this wrapper owns. Each getter and setter forwards one field to a soslibJNI call:
 * time, species, compartments, parameters or fluxes. Calling delete, or finalization, frees the
 * record only when this wrapper owns it.
 */
package org.sbml.soslib;

public class _SBMLResults {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected _SBMLResults(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for a null wrapper, so setters can pass a null value on as a zero handle without
   * dereferencing null.
   */
  protected static long getCPtr(_SBMLResults obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the flag before the native release and zeroing the handle afterwards make later
    // calls free nothing. This covers the call from finalize after an explicit delete. A borrowed
    // handle is only zeroed.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      soslibJNI.delete__SBMLResults(swigCPtr);
    }
    swigCPtr = 0;
  }

  public void setTime(timeCourse value) {
    soslibJNI._SBMLResults_time_set(swigCPtr, this, timeCourse.getCPtr(value), value);
  }

  public timeCourse getTime() {
    long cPtr = soslibJNI._SBMLResults_time_get(swigCPtr, this);
    // The wrapper is built with ownership false, so deleting or finalizing it never frees the
    // native time course.
    return (cPtr == 0) ? null : new timeCourse(cPtr, false);
  }

  public void setSpecies(timeCourseArray value) {
    soslibJNI._SBMLResults_species_set(swigCPtr, this, timeCourseArray.getCPtr(value), value);
  }

  public timeCourseArray getSpecies() {
    long cPtr = soslibJNI._SBMLResults_species_get(swigCPtr, this);
    return (cPtr == 0) ? null : new timeCourseArray(cPtr, false);
  }

  public void setCompartments(timeCourseArray value) {
    soslibJNI._SBMLResults_compartments_set(swigCPtr, this, timeCourseArray.getCPtr(value), value);
  }

  public timeCourseArray getCompartments() {
    long cPtr = soslibJNI._SBMLResults_compartments_get(swigCPtr, this);
    return (cPtr == 0) ? null : new timeCourseArray(cPtr, false);
  }

  public void setParameters(timeCourseArray value) {
    soslibJNI._SBMLResults_parameters_set(swigCPtr, this, timeCourseArray.getCPtr(value), value);
  }

  public timeCourseArray getParameters() {
    long cPtr = soslibJNI._SBMLResults_parameters_get(swigCPtr, this);
    return (cPtr == 0) ? null : new timeCourseArray(cPtr, false);
  }

  public void setFluxes(timeCourseArray value) {
    soslibJNI._SBMLResults_fluxes_set(swigCPtr, this, timeCourseArray.getCPtr(value), value);
  }

  public timeCourseArray getFluxes() {
    long cPtr = soslibJNI._SBMLResults_fluxes_get(swigCPtr, this);
    return (cPtr == 0) ? null : new timeCourseArray(cPtr, false);
  }

  public _SBMLResults() {
    this(soslibJNI.new__SBMLResults(), true);
  }

}
