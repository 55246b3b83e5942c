/*
 * Wraps a native timeCourseArray by address and exposes its num_val field through soslibJNI; an
 * owning wrapper releases the native object on delete or finalize.
 */
package org.sbml.soslib;

public class timeCourseArray {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected timeCourseArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(timeCourseArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Only an owning wrapper with a non-zero address frees memory; one built with cMemoryOwn false
     * just drops its address.
     */
    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) {
            swigCMemOwn = false;
            soslibJNI.delete_timeCourseArray(swigCPtr);
        }
        swigCPtr = 0;
    }

    public void setNum_val(int value) {
        soslibJNI.timeCourseArray_num_val_set(swigCPtr, this, value);
    }

    public int getNum_val() {
        return soslibJNI.timeCourseArray_num_val_get(swigCPtr, this);
    }

    public timeCourseArray() {
        this(soslibJNI.new_timeCourseArray(), true);
    }

}
