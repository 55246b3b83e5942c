/*
 * Holds the address of a native varySettings and manages its lifetime: the public constructor
 * allocates and owns one, and delete or finalize frees it once.
 */
package org.sbml.soslib;

public class varySettings {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected varySettings(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to address 0.
     */
    protected static long getCPtr(varySettings obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) {
            swigCMemOwn = false;
            soslibJNI.delete_varySettings(swigCPtr);
        }
        swigCPtr = 0;
    }

    public varySettings() {
        this(soslibJNI.new_varySettings(), true);
    }

}
