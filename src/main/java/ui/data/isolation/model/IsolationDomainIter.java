/*
 * Steps through a native domain collection. hasNext and next each query the native iterator, next
 * wraps each pointer as a new IsolationDomain, and releaseNative deletes the iterator.
 */
package ui.data.isolation.model;

import ui.data.common.OwnedWrapper;
import ui.data.common.NativeCursor;
import ui.data.isolation.isolationi;

public class IsolationDomainIter extends NativeCursor {
    protected IsolationDomainIter(long handle, OwnedWrapper owner) {
        super(handle, owner);
    }

    @Override
    public boolean hasNext() {
        return isolationi.IsoDomainIter_hasNext(this.handle);
    }

    public IsolationDomain nextDomain(){
        long p = isolationi.IsoDomainIter_next(this.handle);
        return new IsolationDomain(p);
    }
    @Override
    public void releaseNative() {
        isolationi.delete_IsoDomainIter(this.handle);
    }

    /**
     * Generic form of nextDomain for NativeCursor users.
     */
    @Override
    public Object next() {
        return  nextDomain();
    }
};
