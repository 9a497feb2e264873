/*
 * Walks a native list of nets and wraps each element in a new Net. The native iterator is freed
 * through releaseNative, and next forwards to nextNet.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

public class NetIter extends NativeCursor
{
    public NetIter(long aHandle, OwnedWrapper anOwner)
    {
        super(aHandle, anOwner);
    }
    
    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBNetIter(this.handle);
    }
    
    @Override
    public boolean hasNext()
    {
        return rsbi.RSBNetIter_hasNext(this.handle);
    }
    
    /**
     * Builds a new wrapper on each call from the native handle of the current element.
     */
    public Net nextNet()
    {
        return new Net(rsbi.RSBNetIter_next(this.handle));
    }
    
    @Override
    public void remove() 
    {
        // Removal is not supported
    }
    
    @Override
    public Object next() 
	{
	    return nextNet();
	}
}
