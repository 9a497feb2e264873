package ui.data.addr;

import ui.data.common.NativeWrapper;

/**
 * A list of names held by the engine.
 */
public class NameVecPtr extends NativeWrapper
{
    public NameVecPtr(long handle)
    {
        super(handle);
    }
}
