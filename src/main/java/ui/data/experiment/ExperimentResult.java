package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * What a step of a run left or is to leave, such as its bitstream: the file and the state of the
 * step that writes it.
 */
public class ExperimentResult extends NativeWrapper
{
    public ExperimentResult(long handle)
    {
        super(handle);
    }

    public String getFileName()
    {
        return xperimenti.ExperimentResult_getFileName(handle);
    }

    /** Whether the file was written. */
    public boolean isGenerated()
    {
        return xperimenti.ExperimentResult_isGenerated(handle);
    }

    public boolean isDone()
    {
        return xperimenti.ExperimentResult_isDone(handle);
    }

    public boolean isFailed()
    {
        return xperimenti.ExperimentResult_isFailed(handle);
    }
}
