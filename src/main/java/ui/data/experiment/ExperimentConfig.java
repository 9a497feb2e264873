package ui.data.experiment;

import java.util.Arrays;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.design.FileSet;

/**
 * The configuration of a run: its sources, constraints, part and settings, as the run's
 * properties hold them; and the defaults and fixed names of runs, flows and strategies.
 */
public class ExperimentConfig extends NativeWrapper
{
    /** The kind of flow of synthesis runs (the order of {@link FlowType}). */
    public static final int SYNTHESIS = FlowType.SYNTHESIS.ordinal();
    /** The kind of flow of implementation runs. */
    public static final int IMPLEMENTATION = FlowType.IMPLEMENTATION.ordinal();
    /** The kind of flow new configuration runs follow. */
    public static final int DEFAULT_TYPE = IMPLEMENTATION;
    public static final int DEFAULT_FLOW = IMPLEMENTATION;

    /** The rows of the flow choices of the new-runs table. */
    public static final int SYNTH_FLOW_INDEX = 0;
    public static final int IMPL_FLOW_INDEX = 1;

    /** The number of the strategy and report strategy runs get unless told otherwise. */
    public static final int DEFAULT_STRATEGY_ID = 0;
    public static final int DEFAULT_EXPERIMENT_REPORT_STRATEGY = 0;
    public static int defaultStrategyId = DEFAULT_STRATEGY_ID;
    public static int defaultFlowId = 0;

    private static final String STANDARD_MODE = "STANDARD";
    private static final String ABSTRACT_SHELL_MODE = "ABSTRACT_SHELL";

    public ExperimentConfig(long handle)
    {
        super(handle);
    }

    /** The dynamic function exchange mode of an ordinary run. */
    public static String getStandardMode()
    {
        return STANDARD_MODE;
    }

    /** The mode of a run that implements a reconfigurable partition against an abstract shell. */
    public static String getAbstractShellMode()
    {
        return ABSTRACT_SHELL_MODE;
    }

    public static String getDefaultDfxMode()
    {
        return STANDARD_MODE;
    }

    /** The modes a configuration run can be given, the standard one first. */
    public static List<String> getDfxModes()
    {
        return Arrays.asList(STANDARD_MODE, ABSTRACT_SHELL_MODE);
    }

    public FileSet getConstraintSet()
    {
        long ptr = xperimenti.ExperimentConfig_getConstraintSet(handle);
        return ptr != 0 ? new FileSet(ptr) : null;
    }

    public FileSet getSourceSet()
    {
        long ptr = xperimenti.ExperimentConfig_getSourceSet(handle);
        return ptr != 0 ? new FileSet(ptr) : null;
    }

    public boolean hasConstraints()
    {
        return xperimenti.ExperimentConfig_hasConstraints(handle);
    }
}
