/*
 * Steps through the step options of a strategy held by the engine. hasNext asks the engine whether
 * entries remain, and each next wraps the engine's next handle in a new FlowStepOpts.
 */
package ui.data.experiment;

import ui.data.common.NativeStepIterator;

/**
 * Walks the step options of a strategy.
 */
public class FlowStepIterator extends NativeStepIterator<FlowStepOpts>
{
    public FlowStepIterator(long handle)
    {
        super(handle, true);
    }

    @Override
    public void releaseNative()
    {
        xperimenti.delete_FlowStepIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return xperimenti.FlowStepIter_hasNext(handle);
    }

    public FlowStepOpts nextStep()
    {
        // Each call moves the engine iterator on by one entry; next delegates here.
        return new FlowStepOpts(xperimenti.FlowStepIter_next(handle));
    }

    @Override
    public FlowStepOpts next()
    {
        return nextStep();
    }
}
