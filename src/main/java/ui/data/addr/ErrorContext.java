/*
 * Forwards clear, update, lock and message calls on a block design's address error state to the
 * engine through one handle; getMessage is an alias of describe.
 */
package ui.data.addr;

import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * The address errors of a block design.
 */
public class ErrorContext extends NativeWrapper
{
    public ErrorContext(long handle)
    {
        super(handle);
    }

    public void clear()
    {
        rsbi.ErrorContext_clear(handle);
    }

    public List<MessageLeafNode> getNetworks(boolean flag)
    {
        return NativeHandles.list(rsbi.ErrorContext_getNetworks(handle, flag), MessageLeafNode::new);
    }

    public void scheduleUpdate()
    {
        rsbi.ErrorContext_scheduleUpdate(handle);
    }

    /**
     * Returns only the engine's answer; this wrapper keeps no lock state, so pairing a true result
     * with unlock rests with the caller.
     */
    public boolean tryLock()
    {
        return rsbi.ErrorContext_tryLock(handle);
    }

    public void unlock()
    {
        rsbi.ErrorContext_unlock(handle);
    }

    public String describe()
    {
        return rsbi.ErrorContext_describe(handle);
    }

    public String getMessage()
    {
        return describe();
    }

    public void updateSilently()
    {
        rsbi.ErrorContext_updateSilently(handle);
    }
}
