/*
 * Wraps a native named vector, giving its name and, when the native side has one, the vector
 * pointer wrapped as a NameVecPtr.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class NameVec extends NativeWrapper
{
    public NameVec(long aHandle)
    {
        super(aHandle);
    }
    
    public String getName()
    {
        return rsbi.RSBNameVec_getName(this.handle);
    }
    
    public NameVecPtr getVector()
    {
        // A zero native handle means there is no vector, and null is returned instead of a
        // wrapper.
        long nvecHandle = rsbi.RSBNameVec_getVectorPtr(this.handle);
        if (nvecHandle != 0)
	        return new NameVecPtr(nvecHandle);
        
        return null;
    }
}
