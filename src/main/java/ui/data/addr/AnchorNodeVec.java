/*
 * Wraps an engine-side vector of AnchorNode pointers. The no-argument constructor creates and owns
 * a fresh one, which releaseNative deletes, and add pushes each node's pointer rather than the
 * Java object.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of AnchorNode objects handed to the engine.
 */
public class AnchorNodeVec extends OwnedWrapper
{
    public AnchorNodeVec()
    {
        super(rsbi.new_RSBAnchorNodeVec(), true);
    }

    public AnchorNodeVec(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBAnchorNodeVec(handle);
    }

    public int size()
    {
        return rsbi.RSBAnchorNodeVec_size(handle);
    }

    public void add(AnchorNode item)
    {
        rsbi.RSBAnchorNodeVec_push_back(handle, item.getPointer());
    }
}
