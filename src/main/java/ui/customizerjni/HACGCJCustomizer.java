/*
 * Wraps a native customizer adapter that extends HACGCActionListener and is built from either a
 * HACGCCustomizer or a HACGCSimpleCustomizer. The getters return non-owning wrappers for those
 * objects, or null for a zero pointer. The remaining calls forward to native code with the held
 * pointer.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;

public class HACGCJCustomizer extends HACGCActionListener {
    private transient long swigCPtr;

    public HACGCJCustomizer(long cPtr, boolean cMemoryOwn) {
        // The superclass receives the address converted by HACGCJCustomizer_SWIGUpcast.
        super(HACGCJModelJNI.HACGCJCustomizer_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(HACGCJCustomizer obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                // The inherited flag is cleared first, so the native object is deleted at most
                // once and super.delete sees it as not owned.
                swigCMemOwn = false;
                HACGCJModelJNI.delete_HACGCJCustomizer(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    public HACGCJCustomizer(HACGCCustomizer cust) {
        // The argument type selects one of two native constructors; both make this wrapper the
        // owner.
        this(HACGCJModelJNI.new_HACGCJCustomizer__SWIG_0(HACGCCustomizer.getCPtr(cust), cust), true);
    }

    public HACGCJCustomizer(HACGCSimpleCustomizer cust) {
        this(HACGCJModelJNI.new_HACGCJCustomizer__SWIG_1(HACGCSimpleCustomizer.getCPtr(cust), cust), true);
    }

    public HACGCCustomizer getCustomizer() {
        long cPtr = HACGCJModelJNI.HACGCJCustomizer_getCustomizer(swigCPtr, this);
        // The wrapper is non-owning, so deleting it does not free the customizer.
        return (cPtr == 0) ? null : new HACGCCustomizer(cPtr, false);
    }

    public HACGCSimpleCustomizer getSimpleCustomizer() {
        long cPtr = HACGCJModelJNI.HACGCJCustomizer_getSimpleCustomizer(swigCPtr, this);
        return (cPtr == 0) ? null : new HACGCSimpleCustomizer(cPtr, false);
    }

    @Override
    public void update() {
        HACGCJModelJNI.HACGCJCustomizer_update(swigCPtr, this);
    }

    @Override
    public String getName() {
        return HACGCJModelJNI.HACGCJCustomizer_getName(swigCPtr, this);
    }

    public StringList getInitializationErrors() {
        // Each call returns a new StringList that owns its native list and frees it when deleted
        // or finalized.
        return new StringList(HACGCJModelJNI.HACGCJCustomizer_getInitializationErrors(swigCPtr, this), true);
    }

    public void updateBoundary() {
        HACGCJModelJNI.HACGCJCustomizer_updateBoundary(swigCPtr, this);
    }
}
