/*
 * Holds an ordered collection of nets in native memory. The no-argument constructor allocates a
 * new native vector that this object owns, and the handle constructor wraps an existing one with
 * the given ownership flag. add appends a net's handle, and iteration goes through an
 * InterfaceConnIter that has this vector as its owner.
 */
package ui.data.addr;

import ui.data.common.NativeStepIterator;
import ui.data.common.vec.Vec;
import ui.data.rsbi;

public class NetVec extends Vec<InterfaceConnection>
{
    public NetVec(long aHandle, boolean anOwnFlag)
    {
        super(aHandle, anOwnFlag);
    }
    
    public NetVec() 
    {
        super(rsbi.new_RSBNetVec(), true);
    }
    
    @Override
    public void release()
    {
        rsbi.delete_RSBNetVec(this.handle);
    }
    
    public int size()
    {
        return rsbi.RSBNetVec_size(this.handle);
    }
    
    /**
     * Returns null when the native side gives no iterator handle, and otherwise passes this vector
     * as the iterator's owner.
     */
    public InterfaceConnIter createIter()
    {
        long iterHandle = rsbi.RSBNetVec_createIter(this.handle);
        if (iterHandle == 0)
            return null;
        return new InterfaceConnIter(iterHandle, this);
    }
    
    public void add(Net aNet)
    {
        rsbi.RSBNetVec_push_back(this.handle, aNet.getHandle());
    }
    
    /**
     * Returns the same result as createIter, so the result can be null.
     */
    @Override
    public NativeStepIterator iterator()
    {
        return createIter();
    }    
}
