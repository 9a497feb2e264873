package ui.data.experiment;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;

/**
 * The options of one step of a strategy: those set, and the defaults they override.
 */
public class FlowStepOpts extends NativeWrapper
{
    public FlowStepOpts(long handle)
    {
        super(handle);
    }

    public String getStepName()
    {
        return xperimenti.FlowStepOpts_getStepName(handle);
    }

    public CommonOptionSet getCurrentOptions()
    {
        return new CommonOptionSet(xperimenti.FlowStepOpts_getCurrentOptions(handle), false);
    }

    public CommonOptionSet getDefaultOptions()
    {
        return new CommonOptionSet(xperimenti.FlowStepOpts_getDefaultOptions(handle), false);
    }
}
