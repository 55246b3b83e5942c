/*
 * Wraps a native timeCourse by its address, reading and writing its int timepoints field and its
 * name through soslibJNI, and frees the native record when an owning wrapper is deleted or
 * finalized.
 */
package org.sbml.soslib;

public class timeCourse {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected timeCourse(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(timeCourse obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Clearing the ownership flag before the native free and zeroing the address afterwards make a
     * second call, such as finalize after an explicit delete, do nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) {
            swigCMemOwn = false;
            soslibJNI.delete_timeCourse(swigCPtr);
        }
        swigCPtr = 0;
    }

    public void setTimepoints(int value) {
        soslibJNI.timeCourse_timepoints_set(swigCPtr, this, value);
    }

    public int getTimepoints() {
        return soslibJNI.timeCourse_timepoints_get(swigCPtr, this);
    }

    public void setName(String value) {
        soslibJNI.timeCourse_name_set(swigCPtr, this, value);
    }

    public String getName() {
        return soslibJNI.timeCourse_name_get(swigCPtr, this);
    }

    public timeCourse() {
        this(soslibJNI.new_timeCourse(), true);
    }

}
