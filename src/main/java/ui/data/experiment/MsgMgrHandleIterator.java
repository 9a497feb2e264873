package ui.data.experiment;

import ui.data.common.NativeStepIterator;
import ui.frmwork.metadata.MessageSourceHandle;

/**
 * Walks the message sources of a design, such as its reports of checks.
 */
public class MsgMgrHandleIterator extends NativeStepIterator<MessageSourceHandle>
{
    public MsgMgrHandleIterator(long handle)
    {
        super(handle, true);
    }

    @Override
    public void releaseNative()
    {
        xperimenti.delete_MsgMgrHandleIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return xperimenti.MsgMgrHandleIter_hasNext(handle);
    }

    /** The next source; null for an empty entry of the list. */
    public MessageSourceHandle nextHandle()
    {
        long ptr = xperimenti.MsgMgrHandleIter_next(handle);
        return ptr != 0 ? new MessageSourceHandle(ptr, false) : null;
    }

    @Override
    public MessageSourceHandle next()
    {
        return nextHandle();
    }
}
