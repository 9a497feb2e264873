package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A step of a flow, such as "Opt Design" (opt_design) of implementation.
 */
public class ExperimentStage extends NativeWrapper
{
    public ExperimentStage(long handle)
    {
        super(handle);
    }

    /** The name of the step, such as "write_bitstream", which launch_runs -to_step takes. */
    public String getName()
    {
        return xperimenti.ExperimentStage_getName(handle);
    }

    public String getStepName()
    {
        return getName();
    }

    public String getStageName()
    {
        return getName();
    }

    /** The flow and step names, such as "Implementation 2024: opt_design". */
    public String getFullName()
    {
        return xperimenti.ExperimentStage_getFullName(handle);
    }

    /** The command the step runs, such as "write_bitstream". */
    public String getScriptName()
    {
        return xperimenti.ExperimentStage_getScriptName(handle);
    }

    public String getTclName()
    {
        return getScriptName();
    }

    public String getStepId()
    {
        return getScriptName();
    }

    /** The key of the step among the steps of its flow. */
    public String getKey()
    {
        return xperimenti.ExperimentStage_getKey(handle);
    }

    /** The name of the report strategy section of the step. */
    public String getStrategyName()
    {
        return getKey();
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof ExperimentStage && ((ExperimentStage) other).getKey().equals(getKey());
    }

    @Override
    public int hashCode()
    {
        return getKey().hashCode();
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public String getDisplayName()
    {
        return getStepName();
    }
}
