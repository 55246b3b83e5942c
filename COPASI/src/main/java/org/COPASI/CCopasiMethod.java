/*
 * Wraps a task's method as a parameter group. The ownership flag is read and cleared once here, so
 * the chain of super.delete() calls frees the native object a single time.
 */
package org.COPASI;

/**
 * Java handle over the method of a task.
 */
public class CCopasiMethod extends CCopasiParameterGroup {
  private long swigCPtr;

  protected CCopasiMethod(long cPtr, boolean cMemoryOwn) {
    super(COPASIJNI.SWIGCCopasiMethodUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCopasiMethod obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_CCopasiMethod(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
