/*
 * Wraps one native design run behind a handle. Almost every method passes the handle, plus any
 * argument turned into a handle by NativeHandles.of, to a native call and returns its answer.
 * Object results are new Java wrappers built on each call from the returned pointer, with null for
 * a zero pointer. Run lists come from NativeHandles.list with the Experiment constructor. Many
 * methods are only other names for getConfig, getFlow, getStrategy, getRunDirectory or
 * getStepIterator. The nested Status turns a task status, or its absence, into a label, an icon
 * and a process record.
 */
package ui.data.experiment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.Icon;

import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.device.oracle.DeviceInfo;
import ui.data.process.ProcessInfo;
import ui.data.status.StaleStatus;
import ui.e.icon.Icons;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.project.ProjectManager;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.hints.property.TextProperty;
import ui.data.common.Self;
import ui.data.common.TclAny;

/**
 * A design run of a project: a synthesis or implementation run of the flow it was made from,
 * with its strategy, its steps and their status.
 */
public class Experiment extends NativeWrapper implements SelectableObject, Self
{
    /** The state of a run as the status views show it. */
    public static class Status
    {
        /**
         * Null when getTaskStatus met a zero pointer, and every method below allows for that.
         */
        private final TaskStatus status;

        Status(TaskStatus status)
        {
            this.status = status;
        }

        /** The text of the run's state, such as "Running place_design...". */
        public String getLabel()
        {
            // A missing status reads as the empty string, so the label can be shown without a null
            // check.
            return status != null ? status.getStatusMessage() : "";
        }

        /** The run icon of the state: running, queued, done, failed or cancelled, else ready. */
        public Icon getIcon()
        {
            // A missing status is treated as STATUS_INIT before the checks below.
            int state = status != null ? status.getState() : TaskStatus.STATUS_INIT;
            if (state == TaskStatus.STATUS_RUNNING) {
                return Icons.RUN_RUNNING_SIMPLE.getIcon();
            }
            if (state == TaskStatus.STATUS_QUEUED) {
                return Icons.RUN_QUEUED.getIcon();
            }
            if (state == TaskStatus.STATUS_DONE) {
                return Icons.RUN_SUCCESSFUL.getIcon();
            }
            // Failed and cancelled runs share one icon. Any state not matched by these checks gets
            // the ready icon.
            if (state == TaskStatus.STATUS_FAILED || state == TaskStatus.STATUS_CANCELED) {
                return Icons.RUN_ISSUE.getIcon();
            }
            return Icons.RUN_READY.getIcon();
        }

        /** Copies the state, the progress and the message into the process record. */
        public void fill(ProcessInfo info)
        {
            // With no status, the record is left as it was, not cleared.
            if (status == null) {
                return;
            }
            info.setState(status.getAbbrevStatusMessage());
            // Rounds to the nearest whole percent, with halves going up: 42.5 becomes 43 and 42.4
            // becomes 42.
            info.setPercentDone((int) Math.round(status.getPercentComplete()));
            info.setMessage(status.getStatusMessage());
        }
    }

    /**
     * The getters in this class never wrap a zero pointer; they return null for it instead.
     */
    public Experiment(long handle)
    {
        super(handle);
    }

    public boolean appliesTo(ExpRunStep expRunStep)
    {
        // The step becomes a handle through NativeHandles.of before the native check. includesStep
        // further down is a different native call that takes a step the same way.
        return xperimenti.Experiment_appliesTo(handle, NativeHandles.of(expRunStep));
    }

    public boolean arePropertiesChanged(ArrayList<ExperimentItem> arrayList)
    {
        // The whole item list goes over as one handle made by NativeHandles.of.
        return xperimenti.Experiment_arePropertiesChanged(handle, NativeHandles.of(arrayList));
    }

    /**
     * canEditOptions, hasOptionsTab and isStrategyEditable are separate native checks.
     * getOptionList copies each option's own editable flag instead of using them.
     */
    public boolean canEditOptions()
    {
        return xperimenti.Experiment_canEditOptions(handle);
    }

    /**
     * The project manager and the stale status both go over as handles. The answer comes straight
     * from the native side with no Java-side caching.
     */
    public boolean checkStale(ProjectManager projectManager, StaleStatus staleStatus)
    {
        return xperimenti.Experiment_checkStale(handle, NativeHandles.of(projectManager), NativeHandles.of(staleStatus));
    }

    /**
     * createRunStepIter, createStepIter, createStepIterator and getSteps all end in
     * getStepIterator, so each call opens a new native step iterator.
     */
    public ExpRunStepIterator createRunStepIter()
    {
        return getStepIterator();
    }

    public ExpRunStepIterator createStepIter()
    {
        return getStepIterator();
    }

    public ExpRunStepIterator createStepIterator()
    {
        return getStepIterator();
    }

    public ExperimentJobs findActiveJob(RunManager runManager)
    {
        long ptr = xperimenti.Experiment_findActiveJob(handle);
        return ptr != 0 ? new ExperimentJobs(ptr) : null;
    }

    /**
     * getActiveFlow and getFlow are separate native queries, and nothing here makes them agree.
     */
    public Experiment2 getActiveFlow()
    {
        long ptr = xperimenti.Experiment_getActiveFlow(handle);
        return ptr != 0 ? new Experiment2(ptr) : null;
    }

    public ExperimentResult getBitstream()
    {
        long ptr = xperimenti.Experiment_getBitstream(handle);
        return ptr != 0 ? new ExperimentResult(ptr) : null;
    }

    public String getCheckpointDirectory()
    {
        return xperimenti.Experiment_getCheckpointDirectory(handle);
    }

    public String getCheckpointPath()
    {
        return xperimenti.Experiment_getCheckpointPath(handle);
    }

    /**
     * The project manager goes over as a handle. The run list is built by NativeHandles.list with
     * the Experiment constructor, as are the other run lists here.
     */
    public ArrayList<Experiment> getChildExperiments(ProjectManager projectManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getChildExperiments(handle, NativeHandles.of(projectManager)), Experiment::new);
    }

    public ArrayList<Experiment> getChildRuns(ProjectManager projectManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getChildRuns(handle, NativeHandles.of(projectManager)), Experiment::new);
    }

    public String getClusterConfName()
    {
        return xperimenti.Experiment_getClusterConfName(handle);
    }

    /**
     * The run's configuration, or null for a zero pointer. Thirteen other getters in this class
     * are only other names for this call, and each fetches the configuration again.
     */
    public ExperimentConfig getConfig()
    {
        long ptr = xperimenti.Experiment_getConfig(handle);
        return ptr != 0 ? new ExperimentConfig(ptr) : null;
    }

    /**
     * A separate native query that gives a run, not the ExperimentConfig that getConfig gives.
     */
    public Experiment getConfigRun()
    {
        long ptr = xperimenti.Experiment_getConfigRun(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    public ExperimentConfig getConfiguration()
    {
        return getConfig();
    }

    public ArrayList<Experiment> getConfigurationRuns(ProjectManager projectManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getConfigurationRuns(handle, NativeHandles.of(projectManager)), Experiment::new);
    }

    /**
     * A native string, kept apart from getConstraints, which goes through the configuration.
     */
    public String getConstraintText()
    {
        return xperimenti.Experiment_getConstraintText(handle);
    }

    /** The constraint set of the run's configuration; null when the run has none. */
    public FileSet getConstraints()
    {
        // Fetches the configuration once and reads its constraint set, so a run without a
        // configuration gives null instead of failing.
        ExperimentConfig config = getConfig();
        return config != null ? config.getConstraintSet() : null;
    }

    public SrcFile getContextFile()
    {
        long ptr = xperimenti.Experiment_getContextFile(handle);
        return ptr != 0 ? new SrcFile(ptr) : null;
    }

    public ArrayList<Experiment> getDependencies()
    {
        return NativeHandles.list(xperimenti.Experiment_getDependencies(handle), Experiment::new);
    }

    public List<Experiment> getDependentRuns(ProjectManager projectManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getDependentRuns(handle, NativeHandles.of(projectManager)), Experiment::new);
    }

    public String getDescription()
    {
        return xperimenti.Experiment_getDescription(handle);
    }

    public ExperimentConfig getDescriptor()
    {
        return getConfig();
    }

    public ExperimentConfig getDesign()
    {
        return getConfig();
    }

    public ExperimentConfig getDesignSpec()
    {
        return getConfig();
    }

    /**
     * getDevice, getPart and getTargetPart each read their own native part; none of them is
     * derived from another here.
     */
    public DeviceInfo getDevice()
    {
        long ptr = xperimenti.Experiment_getDevice(handle);
        return ptr != 0 ? new DeviceInfo(ptr) : null;
    }

    /**
     * getDirectory and getPath both go to getRunDirectory, not to getRunDir, which is a separate
     * native call.
     */
    public String getDirectory()
    {
        return getRunDirectory();
    }

    /**
     * getDrcReportPath, getMethodologyReportPath, getTimingReportFile and getLogFilePath each read
     * their own native path. None of them is built from getRunDirectory here.
     */
    public String getDrcReportPath()
    {
        return xperimenti.Experiment_getDrcReportPath(handle);
    }

    public ArrayList<Experiment> getExperimentsFor(ProjectManager projectManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getExperimentsFor(handle, NativeHandles.of(projectManager)), Experiment::new);
    }

    /**
     * getFailedNetsKey and getRouteStatusKey pair with hasFailedNetsData and hasRouteStatusData,
     * each one its own native call.
     */
    public String getFailedNetsKey()
    {
        return xperimenti.Experiment_getFailedNetsKey(handle);
    }

    /**
     * The step wrapper gets this run as its owner, as do the first, last and stale steps below.
     */
    public ExpRunStep getFailedStep()
    {
        long ptr = xperimenti.Experiment_getFailedStep(handle);
        return ptr != 0 ? new ExpRunStep(ptr, this) : null;
    }

    public String getFilePath()
    {
        return xperimenti.Experiment_getFilePath(handle);
    }

    public ExpRunStep getFirstStep()
    {
        long ptr = xperimenti.Experiment_getFirstStep(handle);
        return ptr != 0 ? new ExpRunStep(ptr, this) : null;
    }

    /**
     * The flow the run was made from, or null for a zero pointer. getFlowRef, getFlowRun,
     * getOptionGroups and getStages all come here.
     */
    public Experiment2 getFlow()
    {
        long ptr = xperimenti.Experiment_getFlow(handle);
        return ptr != 0 ? new Experiment2(ptr) : null;
    }

    public Experiment2 getFlowRef()
    {
        return getFlow();
    }

    public Experiment2 getFlowRun()
    {
        return getFlow();
    }

    /**
     * Maps the native code to a FlowType by its position in values(). Code 0 gives the first
     * constant. A negative code, or one at or past the number of constants, gives null rather than
     * an exception.
     */
    public FlowType getFlowType()
    {
        int code = xperimenti.Experiment_getFlowType(handle);
        FlowType[] all = FlowType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    /**
     * The native run list is wrapped in an ExpRunVector. The stale and subordinate run getters
     * below do the same.
     */
    public ExpRunVector getIncompatibleRuns()
    {
        return new ExpRunVector(NativeHandles.list(xperimenti.Experiment_getIncompatibleRuns(handle), Experiment::new));
    }

    public String getIncrementalCheckpoint()
    {
        return xperimenti.Experiment_getIncrementalCheckpoint(handle);
    }

    public String getIncrementalCheckpointDir()
    {
        return xperimenti.Experiment_getIncrementalCheckpointDir(handle);
    }

    public String getIncrementalCheckpointName()
    {
        return xperimenti.Experiment_getIncrementalCheckpointName(handle);
    }

    public String getIncrementalCheckpointPath()
    {
        return xperimenti.Experiment_getIncrementalCheckpointPath(handle);
    }

    public String getIncrementalDirective()
    {
        return xperimenti.Experiment_getIncrementalDirective(handle);
    }

    /**
     * getLabel, getName and getFullName each read a separate native string. getSelectableName and
     * getInfo use getName.
     */
    public String getLabel()
    {
        return xperimenti.Experiment_getLabel(handle);
    }

    public ExpRunStep getLastStep()
    {
        long ptr = xperimenti.Experiment_getLastStep(handle);
        return ptr != 0 ? new ExpRunStep(ptr, this) : null;
    }

    public String getLocationReport()
    {
        return xperimenti.Experiment_getLocationReport(handle);
    }

    public String getLogFilePath()
    {
        return xperimenti.Experiment_getLogFilePath(handle);
    }

    /**
     * getMessageHandle gives one source handle and getMessageHandles gives an iterator wrapper.
     * Both come from their own native calls and are null for a zero pointer.
     */
    public MessageSourceHandle getMessageHandle()
    {
        long ptr = xperimenti.Experiment_getMessageHandle(handle);
        return ptr != 0 ? new MessageSourceHandle(ptr) : null;
    }

    public MsgMgrHandleIterator getMessageHandles()
    {
        long ptr = xperimenti.Experiment_getMessageHandles(handle);
        return ptr != 0 ? new MsgMgrHandleIterator(ptr) : null;
    }

    public String getMethodologyReportPath()
    {
        return xperimenti.Experiment_getMethodologyReportPath(handle);
    }

    /**
     * getModuleFile, getSourceFile, getRunFile and getContextFile each give a new SrcFile wrapper
     * or null, from their own native calls.
     */
    public SrcFile getModuleFile()
    {
        long ptr = xperimenti.Experiment_getModuleFile(handle);
        return ptr != 0 ? new SrcFile(ptr) : null;
    }

    @Override
    public String getName()
    {
        return xperimenti.Experiment_getName(handle);
    }

    /**
     * Returns the same handle that every native call in this class is given.
     */
    public long getNativeHandle()
    {
        return handle;
    }

    /**
     * Wraps whatever getSourceRun returns, null included, so a new spec comes back even for a zero
     * pointer.
     */
    public SynthNetlistSpec getNetlistSource()
    {
        return new SynthNetlistSpec(getSourceRun());
    }

    public Experiment getNextRun(RunManager runManager)
    {
        long ptr = xperimenti.Experiment_getNextRun(handle, NativeHandles.of(runManager));
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    /**
     * getOocRuns and getOutOfDateOocRuns are separate native lists, and hasOutOfDateOocRuns is a
     * third, separate native check.
     */
    public ArrayList<Experiment> getOocRuns()
    {
        return NativeHandles.list(xperimenti.Experiment_getOocRuns(handle), Experiment::new);
    }

    /**
     * Another name for getOptionSets, which uses a different native call from
     * getStepIterator(boolean) and getOptionsIterator.
     */
    public Iterator<CommonOptionSet> getOptionEntries()
    {
        return getOptionSets();
    }

    /**
     * Returns the run's flow through getFlow, as getStages does; neither has a group or stage list
     * of its own.
     */
    public Experiment2 getOptionGroups()
    {
        return getFlow();
    }

    /**
     * Flattens the option sets from getStepIterator(flag) into one property list, set by set and
     * option by option. Two sets of three options give six items, the first three from the first
     * set. Each item carries the option's name and description, the set's name and the set's value
     * for that option. It is editable only when the option is. With no sets the list is empty.
     */
    public ArrayList<ExperimentItem> getOptionList(boolean flag)
    {
        ArrayList<ExperimentItem> items = new ArrayList<>();
        for (Iterator<CommonOptionSet> sets = getStepIterator(flag); sets.hasNext();) {
            CommonOptionSet set = sets.next();
            for (CommonOption option : set.getOptions()) {
                TextProperty item = new TextProperty(option.getName(), option.getDescription(), set.getName(), set.getValue(option));
                item.setEditable(option.isEditable());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * getOptionSet and getStageOptions both take a stage and give a CommonOptionSet or null, but
     * they call different native functions.
     */
    public CommonOptionSet getOptionSet(ExperimentStage experimentStage)
    {
        long ptr = xperimenti.Experiment_getOptionSet(handle, NativeHandles.of(experimentStage));
        return ptr != 0 ? new CommonOptionSet(ptr) : null;
    }

    public Iterator<CommonOptionSet> getOptionSets()
    {
        return NativeHandles.list(xperimenti.Experiment_getOptionSets(handle), CommonOptionSet::new).iterator();
    }

    /**
     * Another name for getStepIterator(boolean), so it walks option sets, not run steps.
     */
    public Iterator<CommonOptionSet> getOptionsIterator(boolean flag)
    {
        return getStepIterator(flag);
    }

    public ArrayList<Experiment> getOutOfDateOocRuns()
    {
        return NativeHandles.list(xperimenti.Experiment_getOutOfDateOocRuns(handle), Experiment::new);
    }

    /**
     * Another name for getParentRun. getParentRunRef wraps that same run, null included, in a new
     * SynthNetlistSpec.
     */
    public Experiment getParentExperiment()
    {
        return getParentRun();
    }

    public Experiment getParentRun()
    {
        long ptr = xperimenti.Experiment_getParentRun(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    public SynthNetlistSpec getParentRunRef()
    {
        return new SynthNetlistSpec(getParentRun());
    }

    public DeviceInfo getPart()
    {
        long ptr = xperimenti.Experiment_getPart(handle);
        return ptr != 0 ? new DeviceInfo(ptr) : null;
    }

    public String getPath()
    {
        return getRunDirectory();
    }

    public ExperimentConfig getPropertyOwner()
    {
        return getConfig();
    }

    public ArrayList<Experiment> getRelatedRuns(ProjectManager projectManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getRelatedRuns(handle, NativeHandles.of(projectManager)), Experiment::new);
    }

    public String getReportPath()
    {
        return xperimenti.Experiment_getReportPath(handle);
    }

    /** The report strategy the run uses. */
    public ReportSpecStore getReportSpec()
    {
        return getReportStrategy();
    }

    /**
     * getReportSpec above is this call under another name, so both give the same native report
     * strategy.
     */
    public ReportSpecStore getReportStrategy()
    {
        long ptr = xperimenti.Experiment_getReportStrategy(handle);
        return ptr != 0 ? new ReportSpecStore(ptr) : null;
    }

    public ArrayList<Experiment> getResetRuns(RunManager runManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getResetRuns(handle, NativeHandles.of(runManager)), Experiment::new);
    }

    /**
     * Needs a stage and gives null for a zero pointer. getBitstream is its own native call, not
     * getResult for some stage.
     */
    public ExperimentResult getResult(ExperimentStage experimentStage)
    {
        long ptr = xperimenti.Experiment_getResult(handle, NativeHandles.of(experimentStage));
        return ptr != 0 ? new ExperimentResult(ptr) : null;
    }

    /**
     * getResultsLocation and getResultsPath, like getReportPath and getReportFileName, are each
     * their own native read.
     */
    public String getResultsLocation()
    {
        return xperimenti.Experiment_getResultsLocation(handle);
    }

    public String getResultsPath()
    {
        return xperimenti.Experiment_getResultsPath(handle);
    }

    public String getRouteStatusKey()
    {
        return xperimenti.Experiment_getRouteStatusKey(handle);
    }

    /**
     * getRqsPath and getRqsSourceRun are native reads. getRqsSettings gives the general
     * configuration from getConfig.
     */
    public String getRqsPath()
    {
        return xperimenti.Experiment_getRqsPath(handle);
    }

    public ExperimentConfig getRqsSettings()
    {
        return getConfig();
    }

    public Experiment getRqsSourceRun()
    {
        long ptr = xperimenti.Experiment_getRqsSourceRun(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    /**
     * Gives the ExperimentConfig from getConfig, not a run wrapper.
     */
    public ExperimentConfig getRun()
    {
        return getConfig();
    }

    public ExperimentConfig getRunConfig()
    {
        return getConfig();
    }

    public ExperimentConfig getRunData()
    {
        return getConfig();
    }

    /**
     * Reads a native value separate from getRunDirectory, and this class does not link the two.
     */
    public String getRunDir()
    {
        return xperimenti.Experiment_getRunDir(handle);
    }

    public String getRunDirectory()
    {
        return xperimenti.Experiment_getRunDirectory(handle);
    }

    public SrcFile getRunFile()
    {
        long ptr = xperimenti.Experiment_getRunFile(handle);
        return ptr != 0 ? new SrcFile(ptr) : null;
    }

    /**
     * Goes to getStrategy, not getRunStrategy. The two call different native functions.
     */
    public ExpStrategy getRunOptions()
    {
        return getStrategy();
    }

    public ExperimentConfig getRunSettings()
    {
        return getConfig();
    }

    public ExpStrategy getRunStrategy()
    {
        long ptr = xperimenti.Experiment_getRunStrategy(handle);
        return ptr != 0 ? new ExpStrategy(ptr) : null;
    }

    public ArrayList<Experiment> getSecondaryRuns(ProjectManager projectManager)
    {
        return NativeHandles.list(xperimenti.Experiment_getSecondaryRuns(handle, NativeHandles.of(projectManager)), Experiment::new);
    }

    public ExperimentConfig getSettings()
    {
        return getConfig();
    }

    public SrcFile getSourceFile()
    {
        long ptr = xperimenti.Experiment_getSourceFile(handle);
        return ptr != 0 ? new SrcFile(ptr) : null;
    }

    public Experiment getSourceRun()
    {
        long ptr = xperimenti.Experiment_getSourceRun(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    public ExperimentConfig getSpec()
    {
        return getConfig();
    }

    public ExperimentConfig getSpecSet()
    {
        return getConfig();
    }

    public CommonOptionSet getStageOptions(ExperimentStage experimentStage)
    {
        long ptr = xperimenti.Experiment_getStageOptions(handle, NativeHandles.of(experimentStage));
        return ptr != 0 ? new CommonOptionSet(ptr) : null;
    }

    public Experiment2 getStages()
    {
        return getFlow();
    }

    /**
     * getStaleDependencies, getStaleOutputs and getStaleParentRuns each come from their own native
     * list. getStaleStep and getStaleStepName fetch the step and its name separately.
     */
    public ExpRunVector getStaleDependencies()
    {
        return new ExpRunVector(NativeHandles.list(xperimenti.Experiment_getStaleDependencies(handle), Experiment::new));
    }

    public ExpRunVector getStaleOutputs()
    {
        return new ExpRunVector(NativeHandles.list(xperimenti.Experiment_getStaleOutputs(handle), Experiment::new));
    }

    public ExpRunVector getStaleParentRuns()
    {
        return new ExpRunVector(NativeHandles.list(xperimenti.Experiment_getStaleParentRuns(handle), Experiment::new));
    }

    public ExpRunStep getStaleStep()
    {
        long ptr = xperimenti.Experiment_getStaleStep(handle);
        return ptr != 0 ? new ExpRunStep(ptr, this) : null;
    }

    public String getStaleStepName()
    {
        return xperimenti.Experiment_getStaleStepName(handle);
    }

    /**
     * The spec goes over as a handle, and a zero pointer back gives null.
     */
    public ExpStat getStat(ExpStatSpec expStatSpec)
    {
        long ptr = xperimenti.Experiment_getStat(handle, NativeHandles.of(expStatSpec));
        return ptr != 0 ? new ExpStat(ptr) : null;
    }

    /**
     * A new Status on every call, even when getTaskStatus is null, so callers need not check. The
     * Status methods handle the missing case.
     */
    public Status getStatus()
    {
        return new Status(getTaskStatus());
    }

    /**
     * Opens a native step iterator tied to this run; each call starts a new one.
     */
    public ExpRunStepIterator getStepIterator()
    {
        return new ExpRunStepIterator(xperimenti.Experiment_createStepIter(handle), this);
    }

    /**
     * The overload with a flag gives option sets, not steps, as a plain Iterator over a list built
     * by NativeHandles.list.
     */
    public Iterator<CommonOptionSet> getStepIterator(boolean flag)
    {
        return NativeHandles.list(xperimenti.Experiment_getStepIterator__2(handle, flag), CommonOptionSet::new).iterator();
    }

    public ExpRunStepIterator getSteps()
    {
        return getStepIterator();
    }

    /**
     * getRunOptions comes here. getRunStrategy is a different native lookup.
     */
    public ExpStrategy getStrategy()
    {
        long ptr = xperimenti.Experiment_getStrategy(handle);
        return ptr != 0 ? new ExpStrategy(ptr) : null;
    }

    public ExpRunVector getSubordinateRuns()
    {
        return new ExpRunVector(NativeHandles.list(xperimenti.Experiment_getSubordinateRuns(handle), Experiment::new));
    }

    /**
     * The synthesis run as a new wrapper or null. getSourceRun, getParentRun, getConfigRun and
     * getRqsSourceRun are each their own native lookup.
     */
    public Experiment getSynthRun()
    {
        long ptr = xperimenti.Experiment_getSynthRun(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    public DeviceInfo getTargetPart()
    {
        long ptr = xperimenti.Experiment_getTargetPart(handle);
        return ptr != 0 ? new DeviceInfo(ptr) : null;
    }

    /**
     * A zero pointer means no status and gives null, which getStatus and Status are built to
     * accept.
     */
    public TaskStatus getTaskStatus()
    {
        long ptr = xperimenti.Experiment_getTaskStatus(handle);
        return ptr != 0 ? new TaskStatus(ptr, false) : null;
    }

    public String getTimingReportFile()
    {
        return xperimenti.Experiment_getTimingReportFile(handle);
    }

    /**
     * getTimingSummary and getUtilizationSummary pair with hasTimingSummary and
     * hasUtilizationSummary. These getters do not check the has flags first.
     */
    public String getTimingSummary()
    {
        return xperimenti.Experiment_getTimingSummary(handle);
    }

    /**
     * getTopModule and getTopModuleName are separate native calls, and both need the project
     * manager as a handle.
     */
    public String getTopModule(ProjectManager projectManager)
    {
        return xperimenti.Experiment_getTopModule(handle, NativeHandles.of(projectManager));
    }

    public String getTopModuleName(ProjectManager projectManager)
    {
        return xperimenti.Experiment_getTopModuleName(handle, NativeHandles.of(projectManager));
    }

    /**
     * Serves the selectable type name from the native side, unlike ExpNode, which reads it from
     * its object type.
     */
    public String getTypeName()
    {
        return xperimenti.Experiment_getTypeName(handle);
    }

    public String getUtilizationSummary()
    {
        return xperimenti.Experiment_getUtilizationSummary(handle);
    }

    /**
     * Near-twin queries here, such as hasBitstream and hasBitstreamResults, or hasImplResults and
     * hasImplementationResults, call separate native functions. Nothing in this class makes their
     * answers agree.
     */
    public boolean hasBitstream()
    {
        return xperimenti.Experiment_hasBitstream(handle);
    }

    public boolean hasBitstreamResults()
    {
        return xperimenti.Experiment_hasBitstreamResults(handle);
    }

    public boolean hasDeviceImage()
    {
        return xperimenti.Experiment_hasDeviceImage(handle);
    }

    public boolean hasError()
    {
        return xperimenti.Experiment_hasError(handle);
    }

    public boolean hasFailedNetsData()
    {
        return xperimenti.Experiment_hasFailedNetsData(handle);
    }

    public boolean hasFlow()
    {
        return xperimenti.Experiment_hasFlow(handle);
    }

    public boolean hasImplResults()
    {
        return xperimenti.Experiment_hasImplResults(handle);
    }

    public boolean hasImplementation()
    {
        return xperimenti.Experiment_hasImplementation(handle);
    }

    public boolean hasImplementationResults()
    {
        return xperimenti.Experiment_hasImplementationResults(handle);
    }

    /**
     * hasIssues and hasError are different native checks. Status.getIcon uses neither and goes
     * only by the task state.
     */
    public boolean hasIssues()
    {
        return xperimenti.Experiment_hasIssues(handle);
    }

    public boolean hasLocation()
    {
        return xperimenti.Experiment_hasLocation(handle);
    }

    public boolean hasLocationReport()
    {
        return xperimenti.Experiment_hasLocationReport(handle);
    }

    public boolean hasOptionsTab()
    {
        return xperimenti.Experiment_hasOptionsTab(handle);
    }

    public boolean hasOutOfDateOocRuns()
    {
        return xperimenti.Experiment_hasOutOfDateOocRuns(handle);
    }

    public boolean hasQueuedJobs()
    {
        return xperimenti.Experiment_hasQueuedJobs(handle);
    }

    public boolean hasReportPath()
    {
        return xperimenti.Experiment_hasReportPath(handle);
    }

    public boolean hasResults()
    {
        return xperimenti.Experiment_hasResults(handle);
    }

    public boolean hasRouteStatusData()
    {
        return xperimenti.Experiment_hasRouteStatusData(handle);
    }

    public boolean hasSecondaryRuns()
    {
        return xperimenti.Experiment_hasSecondaryRuns(handle);
    }

    public boolean hasStage()
    {
        return xperimenti.Experiment_hasStage(handle);
    }

    public boolean hasStaleSteps()
    {
        return xperimenti.Experiment_hasStaleSteps(handle);
    }

    /**
     * hasStarted, isStarted, isLaunched and isNotStarted are four separate native queries; none is
     * computed from another here.
     */
    public boolean hasStarted()
    {
        return xperimenti.Experiment_hasStarted(handle);
    }

    public boolean hasStatusMessage()
    {
        return xperimenti.Experiment_hasStatusMessage(handle);
    }

    public boolean hasStrategy()
    {
        return xperimenti.Experiment_hasStrategy(handle);
    }

    public boolean hasSysdefFile()
    {
        return xperimenti.Experiment_hasSysdefFile(handle);
    }

    public boolean hasTiming()
    {
        return xperimenti.Experiment_hasTiming(handle);
    }

    public boolean hasTimingReportFile()
    {
        return xperimenti.Experiment_hasTimingReportFile(handle);
    }

    public boolean hasTimingSummary()
    {
        return xperimenti.Experiment_hasTimingSummary(handle);
    }

    public boolean hasUpstreamChanges()
    {
        return xperimenti.Experiment_hasUpstreamChanges(handle);
    }

    public boolean hasUtilizationSummary()
    {
        return xperimenti.Experiment_hasUtilizationSummary(handle);
    }

    /**
     * Both change checks need the project manager, passed as a handle, and the check itself is
     * native.
     */
    public boolean haveConstraintsChanged(ProjectManager projectManager)
    {
        return xperimenti.Experiment_haveConstraintsChanged(handle, NativeHandles.of(projectManager));
    }

    public boolean haveSourcesChanged(ProjectManager projectManager)
    {
        return xperimenti.Experiment_haveSourcesChanged(handle, NativeHandles.of(projectManager));
    }

    public boolean includesStep(ExpRunStep expRunStep)
    {
        return xperimenti.Experiment_includesStep(handle, NativeHandles.of(expRunStep));
    }

    public boolean isActive()
    {
        return xperimenti.Experiment_isActive(handle);
    }

    /**
     * isActive reads the run alone, while isActiveRun asks with the project manager, so the two
     * answers come from different native checks.
     */
    public boolean isActiveRun(ProjectManager projectManager)
    {
        return xperimenti.Experiment_isActiveRun(handle, NativeHandles.of(projectManager));
    }

    public boolean isArchived()
    {
        return xperimenti.Experiment_isArchived(handle);
    }

    public boolean isAutoIncremental()
    {
        return xperimenti.Experiment_isAutoIncremental(handle);
    }

    public boolean isAutoSelected()
    {
        return xperimenti.Experiment_isAutoSelected(handle);
    }

    public boolean isBitstreamDone()
    {
        return xperimenti.Experiment_isBitstreamDone(handle);
    }

    public boolean isBitstreamRun()
    {
        return xperimenti.Experiment_isBitstreamRun(handle);
    }

    public boolean isBitstreamStage()
    {
        return xperimenti.Experiment_isBitstreamStage(handle);
    }

    public boolean isCancelled()
    {
        return xperimenti.Experiment_isCancelled(handle);
    }

    public boolean isChildRun()
    {
        return xperimenti.Experiment_isChildRun(handle);
    }

    /**
     * isComplete, isCompleted, isDone and isFinished are separate native calls. Pick the one the
     * caller relies on rather than swapping one for another.
     */
    public boolean isComplete()
    {
        return xperimenti.Experiment_isComplete(handle);
    }

    public boolean isCompleted()
    {
        return xperimenti.Experiment_isCompleted(handle);
    }

    public boolean isConstraintBound()
    {
        return xperimenti.Experiment_isConstraintBound(handle);
    }

    /**
     * The file set goes over as a handle with the flag beside it, and the flag's meaning lies in
     * the native call.
     */
    public boolean isConstraintSetChanged(FileSet fileSet, boolean flag)
    {
        return xperimenti.Experiment_isConstraintSetChanged(handle, NativeHandles.of(fileSet), flag);
    }

    public boolean isCustom()
    {
        return xperimenti.Experiment_isCustom(handle);
    }

    public boolean isDefaultRun()
    {
        return xperimenti.Experiment_isDefaultRun(handle);
    }

    public boolean isDefined()
    {
        return xperimenti.Experiment_isDefined(handle);
    }

    public boolean isDeleted()
    {
        return xperimenti.Experiment_isDeleted(handle);
    }

    public boolean isDerived()
    {
        return xperimenti.Experiment_isDerived(handle);
    }

    public boolean isDerivedFromPrimary()
    {
        return xperimenti.Experiment_isDerivedFromPrimary(handle);
    }

    /**
     * The text goes to the native side as it is. isNameAvailable and isNameChanged below do the
     * same with their own checks.
     */
    public boolean isDescriptionChanged(String name)
    {
        return xperimenti.Experiment_isDescriptionChanged(handle, name);
    }

    public boolean isDeviceImageFlow()
    {
        return xperimenti.Experiment_isDeviceImageFlow(handle);
    }

    public boolean isDfx()
    {
        return xperimenti.Experiment_isDfx(handle);
    }

    public boolean isDone()
    {
        return xperimenti.Experiment_isDone(handle);
    }

    public boolean isEnabled()
    {
        return xperimenti.Experiment_isEnabled(handle);
    }

    public boolean isExternal()
    {
        return xperimenti.Experiment_isExternal(handle);
    }

    public boolean isFailed()
    {
        return xperimenti.Experiment_isFailed(handle);
    }

    public boolean isFinished()
    {
        return xperimenti.Experiment_isFinished(handle);
    }

    public boolean isFlowRun()
    {
        return xperimenti.Experiment_isFlowRun(handle);
    }

    public boolean isForceable()
    {
        return xperimenti.Experiment_isForceable(handle);
    }

    public boolean isFullRun()
    {
        return xperimenti.Experiment_isFullRun(handle);
    }

    public boolean isHidden()
    {
        return xperimenti.Experiment_isHidden(handle);
    }

    public boolean isIdle()
    {
        return xperimenti.Experiment_isIdle(handle);
    }

    /**
     * isImpl, isImplRun, isImplementation and isImplementationRun are four separate native calls,
     * as are the four synthesis checks further down. Nothing here makes them agree.
     */
    public boolean isImpl()
    {
        return xperimenti.Experiment_isImpl(handle);
    }

    public boolean isImplComplete()
    {
        return xperimenti.Experiment_isImplComplete(handle);
    }

    public boolean isImplGroup()
    {
        return xperimenti.Experiment_isImplGroup(handle);
    }

    /**
     * Needs the project manager, as do isActiveRun, isLockedRun and isRelaunchable. The other
     * state checks read the run alone.
     */
    public boolean isImplLaunchable(ProjectManager projectManager)
    {
        return xperimenti.Experiment_isImplLaunchable(handle, NativeHandles.of(projectManager));
    }

    public boolean isImplOutOfDate()
    {
        return xperimenti.Experiment_isImplOutOfDate(handle);
    }

    public boolean isImplRun()
    {
        return xperimenti.Experiment_isImplRun(handle);
    }

    public boolean isImplementation()
    {
        return xperimenti.Experiment_isImplementation(handle);
    }

    public boolean isImplementationRun()
    {
        return xperimenti.Experiment_isImplementationRun(handle);
    }

    public boolean isImplemented()
    {
        return xperimenti.Experiment_isImplemented(handle);
    }

    public boolean isInProgress()
    {
        return xperimenti.Experiment_isInProgress(handle);
    }

    public boolean isIncremental()
    {
        return xperimenti.Experiment_isIncremental(handle);
    }

    public boolean isIncrementalCheckpointLocked()
    {
        return xperimenti.Experiment_isIncrementalCheckpointLocked(handle);
    }

    public boolean isIncrementalDcpInOptions()
    {
        return xperimenti.Experiment_isIncrementalDcpInOptions(handle);
    }

    /**
     * isIpRun, isModuleRun, isOutOfContext and isStandalone are each their own native check.
     */
    public boolean isIpRun()
    {
        return xperimenti.Experiment_isIpRun(handle);
    }

    public boolean isLaunched()
    {
        return xperimenti.Experiment_isLaunched(handle);
    }

    public boolean isLoaded()
    {
        return xperimenti.Experiment_isLoaded(handle);
    }

    public boolean isLocked()
    {
        return xperimenti.Experiment_isLocked(handle);
    }

    public boolean isLockedRun(ProjectManager projectManager)
    {
        return xperimenti.Experiment_isLockedRun(handle, NativeHandles.of(projectManager));
    }

    public boolean isModuleRun()
    {
        return xperimenti.Experiment_isModuleRun(handle);
    }

    /**
     * The name is not checked or trimmed here before it goes to the native side.
     */
    public boolean isNameAvailable(String name)
    {
        return xperimenti.Experiment_isNameAvailable(handle, name);
    }

    public boolean isNameChanged(String name)
    {
        return xperimenti.Experiment_isNameChanged(handle, name);
    }

    public boolean isNotStarted()
    {
        return xperimenti.Experiment_isNotStarted(handle);
    }

    public boolean isOutOfContext()
    {
        return xperimenti.Experiment_isOutOfContext(handle);
    }

    /**
     * isOutOfDate, isParentOutOfDate, isImplOutOfDate, isSynthStale and hasUpstreamChanges are
     * separate native checks.
     */
    public boolean isOutOfDate()
    {
        return xperimenti.Experiment_isOutOfDate(handle);
    }

    public boolean isParentOutOfDate()
    {
        return xperimenti.Experiment_isParentOutOfDate(handle);
    }

    public boolean isParentRun()
    {
        return xperimenti.Experiment_isParentRun(handle);
    }

    /**
     * The device goes over as a handle through NativeHandles.of.
     */
    public boolean isPartChanged(DeviceInfo deviceInfo)
    {
        return xperimenti.Experiment_isPartChanged(handle, NativeHandles.of(deviceInfo));
    }

    public boolean isPartiallyRun()
    {
        return xperimenti.Experiment_isPartiallyRun(handle);
    }

    public boolean isPatternCompileDisabled()
    {
        return xperimenti.Experiment_isPatternCompileDisabled(handle);
    }

    public boolean isPlaced()
    {
        return xperimenti.Experiment_isPlaced(handle);
    }

    public boolean isQueued()
    {
        return xperimenti.Experiment_isQueued(handle);
    }

    public boolean isReady()
    {
        return xperimenti.Experiment_isReady(handle);
    }

    public boolean isReconfigurable()
    {
        return xperimenti.Experiment_isReconfigurable(handle);
    }

    public boolean isReference()
    {
        return xperimenti.Experiment_isReference(handle);
    }

    public boolean isRegularRun()
    {
        return xperimenti.Experiment_isRegularRun(handle);
    }

    public boolean isRelaunchable(ProjectManager projectManager)
    {
        return xperimenti.Experiment_isRelaunchable(handle, NativeHandles.of(projectManager));
    }

    public boolean isReportNameAvailable(String name)
    {
        return xperimenti.Experiment_isReportNameAvailable(handle, name);
    }

    /**
     * isReportSpecChanged and isStrategyChanged take the candidate report strategy or strategy as
     * a handle. getReportStrategy and getStrategy give the current ones.
     */
    public boolean isReportSpecChanged(ReportSpecStore reportSpecStore)
    {
        return xperimenti.Experiment_isReportSpecChanged(handle, NativeHandles.of(reportSpecStore));
    }

    public boolean isReportsOnly()
    {
        return xperimenti.Experiment_isReportsOnly(handle);
    }

    public boolean isReportsUnavailable()
    {
        return xperimenti.Experiment_isReportsUnavailable(handle);
    }

    /**
     * isResettable and needsReset are separate native checks, as are isRunnable, needsLaunch and
     * needsRerun.
     */
    public boolean isResettable()
    {
        return xperimenti.Experiment_isResettable(handle);
    }

    public boolean isRunLocked()
    {
        return xperimenti.Experiment_isRunLocked(handle);
    }

    public boolean isRunnable()
    {
        return xperimenti.Experiment_isRunnable(handle);
    }

    public boolean isRunning()
    {
        return xperimenti.Experiment_isRunning(handle);
    }

    /**
     * isSelectable, isHidden, isShownInLog and isShownInMenu are separate native flags.
     */
    public boolean isSelectable()
    {
        return xperimenti.Experiment_isSelectable(handle);
    }

    public boolean isShownInLog()
    {
        return xperimenti.Experiment_isShownInLog(handle);
    }

    public boolean isShownInMenu()
    {
        return xperimenti.Experiment_isShownInMenu(handle);
    }

    public boolean isSkipped()
    {
        return xperimenti.Experiment_isSkipped(handle);
    }

    public boolean isStale()
    {
        return xperimenti.Experiment_isStale(handle);
    }

    public boolean isStandalone()
    {
        return xperimenti.Experiment_isStandalone(handle);
    }

    public boolean isStarted()
    {
        return xperimenti.Experiment_isStarted(handle);
    }

    public boolean isStrategyChanged(ExpStrategy expStrategy)
    {
        return xperimenti.Experiment_isStrategyChanged(handle, NativeHandles.of(expStrategy));
    }

    public boolean isStrategyEditable()
    {
        return xperimenti.Experiment_isStrategyEditable(handle);
    }

    public boolean isSynth()
    {
        return xperimenti.Experiment_isSynth(handle);
    }

    public boolean isSynthGroup()
    {
        return xperimenti.Experiment_isSynthGroup(handle);
    }

    public boolean isSynthRun()
    {
        return xperimenti.Experiment_isSynthRun(handle);
    }

    public boolean isSynthStale()
    {
        return xperimenti.Experiment_isSynthStale(handle);
    }

    /**
     * isSynth, isSynthRun, isSynthesis and isSynthesisRun are four separate native calls, as are
     * isSynthGroup and isImplGroup for groups.
     */
    public boolean isSynthesis()
    {
        return xperimenti.Experiment_isSynthesis(handle);
    }

    public boolean isSynthesisRun()
    {
        return xperimenti.Experiment_isSynthesisRun(handle);
    }

    public boolean isSynthesized()
    {
        return xperimenti.Experiment_isSynthesized(handle);
    }

    public boolean isTopLevel()
    {
        return xperimenti.Experiment_isTopLevel(handle);
    }

    public boolean isUltraFast()
    {
        return xperimenti.Experiment_isUltraFast(handle);
    }

    public boolean isUnknown()
    {
        return xperimenti.Experiment_isUnknown(handle);
    }

    public boolean isValid()
    {
        return xperimenti.Experiment_isValid(handle);
    }

    public boolean needsLaunch()
    {
        return xperimenti.Experiment_needsLaunch(handle);
    }

    public boolean needsRerun()
    {
        return xperimenti.Experiment_needsRerun(handle);
    }

    public boolean needsReset()
    {
        return xperimenti.Experiment_needsReset(handle);
    }

    /**
     * Of the methods here, only this and setCheckpointDirectory return nothing; both pass the call
     * straight to the native side.
     */
    public void reloadIps()
    {
        xperimenti.Experiment_reloadIps(handle);
    }

    public boolean requiresSaving()
    {
        return xperimenti.Experiment_requiresSaving(handle);
    }

    /**
     * The directory text goes to the native side unchanged.
     */
    public void setCheckpointDirectory(String name)
    {
        xperimenti.Experiment_setCheckpointDirectory(handle, name);
    }

    /**
     * supportsIncremental, isIncremental and isAutoIncremental are separate native checks.
     */
    public boolean supportsIncremental()
    {
        return xperimenti.Experiment_supportsIncremental(handle);
    }

    public boolean usesCheckpointDirectory()
    {
        return xperimenti.Experiment_usesCheckpointDirectory(handle);
    }

    /**
     * usesIncrementalCheckpoint and usesIncrementalCheckpointFile, like usesModelFile and
     * usesIncrementalModelFile, call different native functions.
     */
    public boolean usesIncrementalCheckpoint()
    {
        return xperimenti.Experiment_usesIncrementalCheckpoint(handle);
    }

    public boolean usesIncrementalCheckpointFile()
    {
        return xperimenti.Experiment_usesIncrementalCheckpointFile(handle);
    }

    public boolean usesIncrementalModelFile()
    {
        return xperimenti.Experiment_usesIncrementalModelFile(handle);
    }

    public boolean usesModelFile()
    {
        return xperimenti.Experiment_usesModelFile(handle);
    }

    public boolean usesProjectFile()
    {
        return xperimenti.Experiment_usesProjectFile(handle);
    }

    public boolean usesRqs()
    {
        return xperimenti.Experiment_usesRqs(handle);
    }

    /**
     * Gives the run name for every context.
     */
    @Override
    public String getSelectableName(Object context)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.EXP_RUN;
    }

    /**
     * Gives the name alone whether or not details are asked for.
     */
    @Override
    public String getInfo(boolean details)
    {
        return getName();
    }

    /**
     * Reads its own native string, apart from getName and getLabel.
     */
    public String getFullName()
    {
        return xperimenti.Experiment_getFullName(handle);
    }

    /**
     * getReportFileName and hasReportFile are separate from getReportPath and hasReportPath.
     */
    public String getReportFileName()
    {
        return xperimenti.Experiment_getReportFileName(handle);
    }

    public boolean hasReportFile()
    {
        return xperimenti.Experiment_hasReportFile(handle);
    }

    /**
     * Looks up the configuration once and asks it for the synthesis spec of the given project. It
     * gives null when the run has no configuration, unlike getNetlistSource, which returns a new
     * spec on every call.
     */
    public SynthNetlistSpec getNetlistSpec(ProjectManager project)
    {
        ExperimentConfig config = getConfig();
        return config != null ? config.getSynthSpec(project) : null;
    }


    /** The run as a Tcl object. */
    @Override
    public TclAny self()
    {
        // A new TclAny is made on each call and filled by the native side through its pointer, so
        // each caller gets its own object.
        TclAny ta = new TclAny();
        xperimenti.getTclAnyForExperiment(handle, ta.getPointer());
        return ta;
    }
}
