/*
 * Base wrapper for the layout glyph classes. Each subclass upcasts into it, and its delete() runs
 * after theirs and before the container's.
 */
package org.COPASI;

/**
 * Java handle over a native graphical object of a layout.
 */
public class CLGraphicalObject extends CCopasiContainer {
  private long swigCPtr;

  protected CLGraphicalObject(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCLGraphicalObjectUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLGraphicalObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CLGraphicalObject(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
