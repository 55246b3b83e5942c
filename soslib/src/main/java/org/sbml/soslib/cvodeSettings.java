/*
 * Holds a handle to a native settings record. Only an owning instance frees it, through delete or
 * finalize.
 */
package org.sbml.soslib;

public class cvodeSettings {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected cvodeSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(cvodeSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      soslibJNI.delete_cvodeSettings(swigCPtr);
    }
    swigCPtr = 0;
  }

  /**
   * Passing ownership true here is what lets delete release the record later.
   */
  public cvodeSettings() {
    this(soslibJNI.new_cvodeSettings(), true);
  }

}
