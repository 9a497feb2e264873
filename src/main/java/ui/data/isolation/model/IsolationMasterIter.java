/*
 * Walks a native master collection. hasNext asks the native iterator, next and nextMaster wrap
 * each returned pointer as a new IsolationMaster, and releaseNative deletes the iterator.
 */
package ui.data.isolation.model;

import ui.data.common.OwnedWrapper;
import ui.data.common.NativeCursor;
import ui.data.isolation.isolationi;

public class IsolationMasterIter  extends NativeCursor { protected IsolationMasterIter(long handle, OwnedWrapper owner) {super(handle, owner);}

    @Override
    public boolean hasNext() {
        return isolationi.IsoMasterIter_hasNext(this.handle);
    }

    public IsolationMaster nextMaster(){
        long p = isolationi.IsoMasterIter_next(this.handle);
        return new IsolationMaster(p);
    }
    @Override
    public void releaseNative() { isolationi.delete_IsoMasterIter(this.handle); }

    /**
     * Untyped cursor entry point that delegates to nextMaster.
     */
    @Override
    public Object next() { return  nextMaster(); }
}
