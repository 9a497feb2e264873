/*
 * Holds a native vector of masters behind its handle. Callers can size it, append IsolationMaster
 * elements, free it through releaseNative, or iterate it with an IsolationMasterIter that is given
 * this vector as owner.
 */
package ui.data.isolation.model;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.common.NativeCursor;
import ui.data.common.NativeStepIterator;
import ui.data.common.filter.NativeCollection;
import ui.data.isolation.isolationi;

public class IsolationMasterVector  extends NativeCollection<IsolationMaster> {
    public IsolationMasterVector(long handle, boolean owner){ super(handle, owner);}

    public IsolationMasterVector()
    {
        super(isolationi.new_IsoMasterVector(),true);
    }

    public int size(){return isolationi.IsoMasterVector_size(this.handle);}

    /**
     * Appends the IsolationMaster elements in iteration order; other objects and null entries fail
     * the instanceof test and are skipped, while a null collection throws NullPointerException.
     */
    public void addAll(Collection<SelectableObject> newMaster)
    {
        for( SelectableObject obj : newMaster){
            if( obj instanceof IsolationMaster ) {
                add((IsolationMaster) obj);
            }
        }
    }

    public void add(IsolationMaster newMaster){
        isolationi.IsoMasterVector_push_back( this.handle , newMaster.getPointer());
    }

    @Override
    public void releaseNative(){  isolationi.delete_IsoMasterVector(this.handle); }

    public NativeCursor<IsolationMaster> createIter() {
        long p = isolationi.IsoMasterVector_createIter(this.handle);
        // Zero means the native side gave no iterator, so null is returned, and createStepIterator
        // returns null as well.
        if (p == 0) {
            return null;
        }

        return new IsolationMasterIter(p, this);
    }

    @Override
    public NativeStepIterator createStepIterator() { return createIter(); }
};
