/*
 * Walks a native list of interface connections and wraps each native element in a new
 * InterfaceConnection. The native iterator is freed through releaseNative, and next simply
 * forwards to nextConn.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

public class InterfaceConnIter extends NativeCursor
{
    public InterfaceConnIter(long aHandle, OwnedWrapper anOwner)
    {
        super(aHandle, anOwner);
    }
    
    @Override
    public void releaseNative()
    {
        // Frees the native iterator, so no cursor call is valid after this.
        rsbi.delete_RSBBifConnIter(this.handle);
    }
    
    @Override
    public boolean hasNext()
    {
        return rsbi.RSBBifConnIter_hasNext(this.handle);
    }
    
    /**
     * Builds a fresh wrapper on each call, so two calls for the same element give two distinct
     * Java objects.
     */
    public InterfaceConnection nextConn()
    {
        return new InterfaceConnection(
                rsbi.RSBBifConnIter_next(this.handle));
    }
    
    @Override
    public void remove() 
    {
        // Removal is not supported
    }
    
    @Override
    public Object next() 
	{
	    return nextConn();
	}
}
