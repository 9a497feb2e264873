/*
 * Holds a native vector of domains behind its handle. Callers can size it, append IsolationDomain
 * elements, delete it through releaseNative, and walk it with an IsolationDomainIter that records
 * this vector as its owner.
 */
package ui.data.isolation.model;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.common.NativeCursor;
import ui.data.common.NativeStepIterator;
import ui.data.common.filter.NativeCollection;
import ui.data.isolation.isolationi;

public class IsolationDomainVector extends NativeCollection<IsolationDomain> {
    public IsolationDomainVector(long handle, boolean owner){ super(handle, owner);}

    public IsolationDomainVector(){
        super(isolationi.new_IsoDomainVector(),true);
    }

    public int size(){return isolationi.IsoDomainVector_size(this.handle);}

    /**
     * Appends only the IsolationDomain elements, in iteration order, and silently skips all other
     * objects, including nulls; a null collection throws NullPointerException.
     */
    public void addAll(Collection<SelectableObject> newDomain)
    {
        for( SelectableObject obj : newDomain){
            if( obj instanceof IsolationDomain ) {
                add((IsolationDomain) obj);
            }
        }
    }

    public void add(IsolationDomain newDomain){
         isolationi.IsoDomainVector_push_back( this.handle , newDomain.getPointer());
    }

    @Override
    public void releaseNative(){  isolationi.delete_IsoDomainVector(this.handle); }

    public NativeCursor<IsolationDomain> createIter() {
        long p = isolationi.IsoDomainVector_createIter(this.handle);
        // A zero pointer from the native side means no iterator, so both this method and
        // createStepIterator return null.
        if (p == 0) {
            return null;
        }

        return new IsolationDomainIter(p, this);
    }

    @Override
    public NativeStepIterator createStepIterator() { return createIter(); }

};
