package ui.data.experiment;

import java.util.Arrays;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.extra.ExtraData;
import ui.project.ProjectManager;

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

    public SynthNetlistSpec findSpec(ProjectManager projectManager)
    {
        return getSynthSpec(projectManager);
    }

    public String getAppliedSuggestions()
    {
        String file = xperimenti.ExperimentConfig_getAppliedSuggestions(handle);
        return file == null || file.isEmpty() ? null : file;
    }

    public String getConfigName()
    {
        return getConfigurationName();
    }

    public String getConfigurationName()
    {
        return xperimenti.ExperimentConfig_getConfigurationName(handle);
    }

    public FileSet getConstrsSet()
    {
        return getConstraintSet();
    }

    public int getDefaultStrategyId()
    {
        return xperimenti.ExperimentConfig_getDefaultStrategyId(handle);
    }

    public FileSet getDesign()
    {
        return getSourceSet();
    }

    public String getDfxMode()
    {
        return xperimenti.ExperimentConfig_getDfxMode(handle);
    }

    public FileSet getFileSet()
    {
        return getSourceSet();
    }

    public FileSet getFileset()
    {
        return getSourceSet();
    }

    public String getName()
    {
        return xperimenti.ExperimentConfig_getName(handle);
    }

    public FileSet getNetlistDesign()
    {
        return getSourceSet();
    }

    public DeviceInfo getPart()
    {
        long ptr = xperimenti.ExperimentConfig_getPart(handle);
        return ptr != 0 ? new DeviceInfo(ptr) : null;
    }

    public String getPath()
    {
        return xperimenti.ExperimentConfig_getPath(handle);
    }

    public String getRmInstance()
    {
        return xperimenti.ExperimentConfig_getRmInstance(handle);
    }

    public int getStrategyId()
    {
        return xperimenti.ExperimentConfig_getStrategyId(handle);
    }

    public int getStrategyIndex()
    {
        return xperimenti.ExperimentConfig_getStrategyIndex(handle);
    }

    public int getStrategyType()
    {
        return xperimenti.ExperimentConfig_getStrategyType(handle);
    }

    public Experiment getSuggestionRun()
    {
        long ptr = xperimenti.ExperimentConfig_getSuggestionRun(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    public int getTypeId()
    {
        return xperimenti.ExperimentConfig_getTypeId(handle);
    }

    public ExperimentConfig getXsaSettings()
    {
        return this;
    }

    public boolean isAutoApplyEnabled()
    {
        return xperimenti.ExperimentConfig_isAutoApplyEnabled(handle);
    }

    public boolean isAutoRqs()
    {
        return xperimenti.ExperimentConfig_isAutoRqs(handle);
    }

    public boolean isLocked()
    {
        return xperimenti.ExperimentConfig_isLocked(handle);
    }

    public void readExtraData(ExtraData extraData)
    {
        xperimenti.ExperimentConfig_readExtraData(handle, NativeHandles.of(extraData));
    }

    /**
     * Where the run's netlist comes from: its synthesis run, found in the project by name when
     * a project is given, or else its netlist files; null when it has neither.
     */
    public SynthNetlistSpec getSynthSpec(ProjectManager project)
    {
        long runPtr = xperimenti.ExperimentConfig_getSynthRun(handle);
        if (runPtr != 0) {
            return new SynthNetlistSpec(new Experiment(runPtr)).resolve(project);
        }
        FileSet netlist = getSourceSet();
        return netlist != null ? new SynthNetlistSpec(netlist) : null;
    }

    public SynthNetlistSpec getNetlistSpec(ProjectManager project)
    {
        return getSynthSpec(project);
    }

    /** The exported hardware of the run, or null when the run has no XSA file. */
    public ExperimentConfig getXsaInfo()
    {
        String file = getFilename();
        return file != null && !file.isEmpty() ? this : null;
    }

    /** The XSA file of the run. */
    public String getFilename()
    {
        return xperimenti.ExperimentConfig_getXsaFilename(handle);
    }
}
