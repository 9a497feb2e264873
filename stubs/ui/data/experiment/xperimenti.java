/*
 * A getter that takes arguments appends each one to its key after a slash, so
 * Experiment_getResult(run, 7) reads "Result/7" and RunManager_getGraph(m, r, true) reads "Graph/"
 * plus r plus "/true". The part and constraint-set change checks treat a 0 handle as no change, so
 * isPartChanged(run, 0) is false whatever part the run has. Otherwise they compare against the
 * run's Part, or against the ConstraintSet of its Config. Both top module getters ignore their
 * second argument and follow the run to its Config, then its SourceSet, then TopModuleGuiHelper.
 * The cluster configuration list is a single one, made when the class loads and shared by every
 * caller. Removing a configuration zeroes each slot that holds it and does not use the second
 * argument.
 */
package ui.data.experiment;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * A set other than a run's own constraints set changes it, and so does a part other than its own
 * and a strategy of another name; a strategy made for a flow is a user-defined strategy of it
 * (kept among its strategies), and applying a strategy to a run sets it on the run
 * ({@link enginestub.EngineRuns#setStrategy});
 * a run's options (name, part) can be edited while it is not in progress; cluster configurations
 * added are kept until removed; a run's top module is that of its source set; a run's subordinate
 * runs are the runs under it ({@link enginestub.EngineRuns#subordinates}).
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class xperimenti
{
    public static void delete_ExpRunIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpRunIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpRunIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long ExpRunStep_createReportConfigIter(long jarg1) {
        return EngineStore.iter(jarg1, "ReportConfig");
    }
    public static long ExpRunStep_createReportIter(long jarg1) {
        return EngineStore.iter(jarg1, "Report");
    }
    public static long ExpRunStep_getFlowStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FlowStep"));
    }
    public static long ExpRunStep_getStatus(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Status"));
    }
    public static boolean ExpRunStep_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean ExpRunStep_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static int ExpRunStep_reportCount(long jarg1) {
        return 0;
    }

    public static void delete_ExpRunStepIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpRunStepIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpRunStepIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_ExpRunVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long ExpRunVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void ExpRunVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_ExpRunVector() {
        return EngineStore.create("ExpRunVector");
    }

    public static double ExpStat_getDoubleVal(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DoubleVal"));
    }
    public static long ExpStat_getDTStampVal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DTStampVal"));
    }
    public static long ExpStat_getLongVal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LongVal"));
    }
    public static long ExpStat_getStatSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StatSpec"));
    }
    public static String ExpStat_getStringVal(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringVal" + "/" + jarg2));
    }
    public static long ExpStat_getTimeVal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimeVal"));
    }
    public static boolean ExpStat_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Available"));
    }
    public static boolean ExpStat_isError(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Error"));
    }
    public static boolean ExpStat_isNA(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NA"));
    }

    public static void delete_ExpStatIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpStatIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpStatIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static String ExpStatSpec_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static int ExpStatSpec_getDigits(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Digits"));
    }
    public static String ExpStatSpec_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int ExpStatSpec_getStatType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StatType"));
    }
    public static String ExpStatSpec_getTooltip(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }

    public static void delete_ExpStatSpecIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpStatSpecIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpStatSpecIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void ExpStrategy_copyStrategy(long jarg1, long jarg2) {
    }
    public static long ExpStrategy_createFlowStepOptionsIter(long jarg1) {
        return EngineStore.iter(jarg1, "FlowStepOptions");
    }
    public static boolean ExpStrategy_differsFrom(long jarg1, long jarg2) {
        return false;
    }
    public static String ExpStrategy_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static long ExpStrategy_getFlow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Flow"));
    }
    public static String ExpStrategy_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean ExpStrategy_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean ExpStrategy_isUserDefined(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDefined"));
    }
    public static void ExpStrategy_setDescription(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Description", jarg2);
    }
    public static int ExpStrategy_stepCount(long jarg1) {
        return 0;
    }

    public static void delete_ExpStrategyIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpStrategyIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpStrategyIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static int get_ExpTypes_ST_DOUBLE() {
        return 2;
    }
    public static int get_ExpTypes_ST_DTSTAMP() {
        return 4;
    }
    public static int get_ExpTypes_ST_LONG() {
        return 1;
    }
    public static int get_ExpTypes_ST_STRING() {
        return 3;
    }
    public static int get_ExpTypes_ST_TIME() {
        return 5;
    }
    public static int get_ExpTypes_ST_UNKNOWN() {
        return 0;
    }

    public static boolean Experiment_appliesTo(long jarg1, long jarg2) {
        return false;
    }
    public static boolean Experiment_arePropertiesChanged(long jarg1, long jarg2) {
        return false;
    }
    public static boolean Experiment_canEditOptions(long jarg1) {
        return !Experiment_isInProgress(jarg1);
    }
    public static boolean Experiment_checkStale(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static long Experiment_createStepIter(long jarg1) {
        return 0L;
    }
    public static long Experiment_findActiveJob(long jarg1) {
        return 0L;
    }
    public static long Experiment_getActiveFlow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ActiveFlow"));
    }
    public static long Experiment_getBitstream(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bitstream"));
    }
    public static String Experiment_getCheckpointDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CheckpointDirectory"));
    }
    public static String Experiment_getCheckpointPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CheckpointPath"));
    }
    public static long Experiment_getChildExperiments(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ChildExperiments" + "/" + jarg2));
    }
    public static long Experiment_getChildRuns(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ChildRuns" + "/" + jarg2));
    }
    public static String Experiment_getClusterConfName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClusterConfName"));
    }
    public static long Experiment_getConfig(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Config"));
    }
    public static long Experiment_getConfigRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConfigRun"));
    }
    public static long Experiment_getConfigurationRuns(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConfigurationRuns" + "/" + jarg2));
    }
    public static String Experiment_getConstraintText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConstraintText"));
    }
    public static String Experiment_getConstraints(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Constraints"));
    }
    public static long Experiment_getContextFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ContextFile"));
    }
    public static long Experiment_getDependencies(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Dependencies"));
    }
    public static long Experiment_getDependentRuns(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DependentRuns" + "/" + jarg2));
    }
    public static String Experiment_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    /** The run's device is its part. */
    public static long Experiment_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part"));
    }
    public static String Experiment_getDrcReportPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DrcReportPath"));
    }
    public static long Experiment_getExperimentsFor(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ExperimentsFor" + "/" + jarg2));
    }
    public static String Experiment_getFailedNetsKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FailedNetsKey"));
    }
    public static long Experiment_getFailedStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FailedStep"));
    }
    public static String Experiment_getFilePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FilePath"));
    }
    public static long Experiment_getFirstStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FirstStep"));
    }
    public static long Experiment_getFlow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Flow"));
    }
    public static int Experiment_getFlowType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FlowType"));
    }
    public static long Experiment_getIncompatibleRuns(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IncompatibleRuns"));
    }
    public static String Experiment_getIncrementalCheckpoint(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IncrementalCheckpoint"));
    }
    public static String Experiment_getIncrementalCheckpointDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IncrementalCheckpointDir"));
    }
    public static String Experiment_getIncrementalCheckpointName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IncrementalCheckpointName"));
    }
    public static String Experiment_getIncrementalCheckpointPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IncrementalCheckpointPath"));
    }
    public static String Experiment_getIncrementalDirective(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IncrementalDirective"));
    }
    public static String Experiment_getLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label"));
    }
    public static long Experiment_getLastStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LastStep"));
    }
    public static String Experiment_getLocationReport(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LocationReport"));
    }
    public static String Experiment_getLogFilePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LogFilePath"));
    }
    public static long Experiment_getMessageHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageHandle"));
    }
    public static long Experiment_getMessageHandles(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageHandles"));
    }
    public static String Experiment_getMethodologyReportPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MethodologyReportPath"));
    }
    public static long Experiment_getModuleFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ModuleFile"));
    }
    public static String Experiment_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Experiment_getNextRun(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NextRun" + "/" + jarg2));
    }
    public static long Experiment_getOocRuns(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OocRuns"));
    }
    public static long Experiment_getOptionSet(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OptionSet" + "/" + jarg2));
    }
    public static long Experiment_getOptionSets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OptionSets"));
    }
    public static long Experiment_getOutOfDateOocRuns(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OutOfDateOocRuns"));
    }
    public static long Experiment_getParentRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentRun"));
    }
    public static long Experiment_getPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part"));
    }
    public static long Experiment_getRelatedRuns(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RelatedRuns" + "/" + jarg2));
    }
    public static String Experiment_getReportPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportPath"));
    }
    public static long Experiment_getReportStrategy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportStrategy"));
    }
    public static long Experiment_getResetRuns(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ResetRuns" + "/" + jarg2));
    }
    public static long Experiment_getResult(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Result" + "/" + jarg2));
    }
    public static String Experiment_getResultsLocation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResultsLocation"));
    }
    public static String Experiment_getResultsPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResultsPath"));
    }
    public static String Experiment_getRouteStatusKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RouteStatusKey"));
    }
    public static String Experiment_getRqsPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RqsPath"));
    }
    public static long Experiment_getRqsSourceRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RqsSourceRun"));
    }
    public static String Experiment_getRunDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunDir"));
    }
    public static String Experiment_getRunDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunDirectory"));
    }
    public static long Experiment_getRunFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RunFile"));
    }
    public static long Experiment_getRunStrategy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RunStrategy"));
    }
    public static long Experiment_getSecondaryRuns(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SecondaryRuns" + "/" + jarg2));
    }
    public static long Experiment_getSourceFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceFile"));
    }
    public static long Experiment_getSourceRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceRun"));
    }
    public static long Experiment_getStageOptions(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StageOptions" + "/" + jarg2));
    }
    public static long Experiment_getStaleDependencies(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StaleDependencies"));
    }
    public static long Experiment_getStaleOutputs(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StaleOutputs"));
    }
    public static long Experiment_getStaleParentRuns(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StaleParentRuns"));
    }
    public static long Experiment_getStaleStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StaleStep"));
    }
    public static String Experiment_getStaleStepName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StaleStepName"));
    }
    public static long Experiment_getStat(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Stat" + "/" + jarg2));
    }
    public static long Experiment_getStepIterator__2(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StepIterator__2" + "/" + jarg2));
    }
    public static long Experiment_getStrategy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Strategy"));
    }
    public static long Experiment_getSubordinateRuns(long jarg1) {
        return enginestub.EngineRuns.subordinates(jarg1);
    }
    public static long Experiment_getSynthRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SynthRun"));
    }
    public static long Experiment_getTargetPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TargetPart"));
    }
    public static long Experiment_getTaskStatus(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TaskStatus"));
    }
    public static String Experiment_getTimingReportFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TimingReportFile"));
    }
    public static String Experiment_getTimingSummary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TimingSummary"));
    }
    public static String Experiment_getTopModule(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(ExperimentConfig_getSourceSet(Experiment_getConfig(jarg1)), "TopModuleGuiHelper"));
    }
    public static String Experiment_getTopModuleName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(ExperimentConfig_getSourceSet(Experiment_getConfig(jarg1)), "TopModuleGuiHelper"));
    }
    public static String Experiment_getTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeName"));
    }
    public static String Experiment_getUtilizationSummary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "UtilizationSummary"));
    }
    public static boolean Experiment_hasBitstream(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bitstream"));
    }
    public static boolean Experiment_hasBitstreamResults(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitstreamResults"));
    }
    public static boolean Experiment_hasDeviceImage(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DeviceImage"));
    }
    public static boolean Experiment_hasError(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Error"));
    }
    public static boolean Experiment_hasFailedNetsData(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FailedNetsData"));
    }
    public static boolean Experiment_hasFlow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Flow"));
    }
    public static boolean Experiment_hasImplResults(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplResults"));
    }
    public static boolean Experiment_hasImplementation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Implementation"));
    }
    public static boolean Experiment_hasImplementationResults(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplementationResults"));
    }
    public static boolean Experiment_hasIssues(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Issues"));
    }
    public static boolean Experiment_hasLocation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Location"));
    }
    public static boolean Experiment_hasLocationReport(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LocationReport"));
    }
    public static boolean Experiment_hasOptionsTab(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OptionsTab"));
    }
    public static boolean Experiment_hasOutOfDateOocRuns(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfDateOocRuns"));
    }
    public static boolean Experiment_hasQueuedJobs(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "QueuedJobs"));
    }
    public static boolean Experiment_hasReportPath(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportPath"));
    }
    public static boolean Experiment_hasResults(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Results"));
    }
    public static boolean Experiment_hasRouteStatusData(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RouteStatusData"));
    }
    public static boolean Experiment_hasSecondaryRuns(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SecondaryRuns"));
    }
    public static boolean Experiment_hasStage(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stage"));
    }
    public static boolean Experiment_hasStaleSteps(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StaleSteps"));
    }
    public static boolean Experiment_hasStarted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Started"));
    }
    public static boolean Experiment_hasStatusMessage(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StatusMessage"));
    }
    public static boolean Experiment_hasStrategy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Strategy"));
    }
    public static boolean Experiment_hasSysdefFile(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SysdefFile"));
    }
    public static boolean Experiment_hasTiming(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Timing"));
    }
    public static boolean Experiment_hasTimingReportFile(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TimingReportFile"));
    }
    public static boolean Experiment_hasTimingSummary(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TimingSummary"));
    }
    public static boolean Experiment_hasUpstreamChanges(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpstreamChanges"));
    }
    public static boolean Experiment_hasUtilizationSummary(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UtilizationSummary"));
    }
    public static boolean Experiment_haveConstraintsChanged(long jarg1, long jarg2) {
        return false;
    }
    public static boolean Experiment_haveSourcesChanged(long jarg1, long jarg2) {
        return false;
    }
    public static boolean Experiment_includesStep(long jarg1, long jarg2) {
        return false;
    }
    public static boolean Experiment_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean Experiment_isActiveRun(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ActiveRun" + "/" + jarg2));
    }
    public static boolean Experiment_isArchived(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Archived"));
    }
    public static boolean Experiment_isAutoIncremental(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoIncremental"));
    }
    public static boolean Experiment_isAutoSelected(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoSelected"));
    }
    public static boolean Experiment_isBitstreamDone(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitstreamDone"));
    }
    public static boolean Experiment_isBitstreamRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitstreamRun"));
    }
    public static boolean Experiment_isBitstreamStage(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitstreamStage"));
    }
    public static boolean Experiment_isCancelled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Cancelled"));
    }
    public static boolean Experiment_isChildRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ChildRun"));
    }
    public static boolean Experiment_isComplete(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Complete"));
    }
    public static boolean Experiment_isCompleted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Completed"));
    }
    public static boolean Experiment_isConstraintBound(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConstraintBound"));
    }
    public static boolean Experiment_isConstraintSetChanged(long jarg1, long jarg2, boolean jarg3) {
        return jarg2 != 0 && jarg2 != EngineStore.asLong(EngineStore.get(Experiment_getConfig(jarg1), "ConstraintSet"));
    }
    public static boolean Experiment_isCustom(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Custom"));
    }
    public static boolean Experiment_isDefaultRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DefaultRun"));
    }
    public static boolean Experiment_isDefined(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Defined"));
    }
    public static boolean Experiment_isDeleted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Deleted"));
    }
    public static boolean Experiment_isDerived(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Derived"));
    }
    public static boolean Experiment_isDerivedFromPrimary(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DerivedFromPrimary"));
    }
    public static boolean Experiment_isDescriptionChanged(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DescriptionChanged" + "/" + jarg2));
    }
    public static boolean Experiment_isDeviceImageFlow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DeviceImageFlow"));
    }
    public static boolean Experiment_isDfx(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Dfx"));
    }
    public static boolean Experiment_isDone(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Done"));
    }
    public static boolean Experiment_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean Experiment_isExternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "External"));
    }
    public static boolean Experiment_isFailed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Failed"));
    }
    public static boolean Experiment_isFinished(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Finished"));
    }
    public static boolean Experiment_isFlowRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlowRun"));
    }
    public static boolean Experiment_isForceable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Forceable"));
    }
    public static boolean Experiment_isFullRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FullRun"));
    }
    public static boolean Experiment_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean Experiment_isIdle(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Idle"));
    }
    public static boolean Experiment_isImpl(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Impl"));
    }
    public static boolean Experiment_isImplComplete(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplComplete"));
    }
    public static boolean Experiment_isImplGroup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplGroup"));
    }
    public static boolean Experiment_isImplLaunchable(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplLaunchable" + "/" + jarg2));
    }
    public static boolean Experiment_isImplOutOfDate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplOutOfDate"));
    }
    public static boolean Experiment_isImplRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplRun"));
    }
    public static boolean Experiment_isImplementation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Implementation"));
    }
    public static boolean Experiment_isImplementationRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplementationRun"));
    }
    public static boolean Experiment_isImplemented(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Implemented"));
    }
    public static boolean Experiment_isInProgress(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InProgress"));
    }
    public static boolean Experiment_isIncremental(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Incremental"));
    }
    public static boolean Experiment_isIncrementalCheckpointLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IncrementalCheckpointLocked"));
    }
    public static boolean Experiment_isIncrementalDcpInOptions(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IncrementalDcpInOptions"));
    }
    public static boolean Experiment_isIpRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpRun"));
    }
    public static boolean Experiment_isLaunched(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Launched"));
    }
    public static boolean Experiment_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static boolean Experiment_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean Experiment_isLockedRun(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LockedRun" + "/" + jarg2));
    }
    public static boolean Experiment_isModuleRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ModuleRun"));
    }
    public static boolean Experiment_isNameAvailable(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NameAvailable" + "/" + jarg2));
    }
    public static boolean Experiment_isNameChanged(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NameChanged" + "/" + jarg2));
    }
    public static boolean Experiment_isNotStarted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NotStarted"));
    }
    public static boolean Experiment_isOutOfContext(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfContext"));
    }
    public static boolean Experiment_isOutOfDate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfDate"));
    }
    public static boolean Experiment_isParentOutOfDate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ParentOutOfDate"));
    }
    /** Whether the run is the parent of child runs (its own parent run is kept under ParentRun). */
    public static boolean Experiment_isParentRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsParentRun"));
    }
    public static boolean Experiment_isPartChanged(long jarg1, long jarg2) {
        return jarg2 != 0 && jarg2 != Experiment_getPart(jarg1);
    }
    public static boolean Experiment_isPartiallyRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartiallyRun"));
    }
    public static boolean Experiment_isPatternCompileDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PatternCompileDisabled"));
    }
    public static boolean Experiment_isPlaced(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Placed"));
    }
    public static boolean Experiment_isQueued(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Queued"));
    }
    public static boolean Experiment_isReady(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ready"));
    }
    public static boolean Experiment_isReconfigurable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Reconfigurable"));
    }
    public static boolean Experiment_isReference(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Reference"));
    }
    public static boolean Experiment_isRegularRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RegularRun"));
    }
    public static boolean Experiment_isRelaunchable(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Relaunchable" + "/" + jarg2));
    }
    public static boolean Experiment_isReportNameAvailable(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportNameAvailable" + "/" + jarg2));
    }
    public static boolean Experiment_isReportSpecChanged(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportSpecChanged" + "/" + jarg2));
    }
    public static boolean Experiment_isReportsOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportsOnly"));
    }
    public static boolean Experiment_isReportsUnavailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportsUnavailable"));
    }
    public static boolean Experiment_isResettable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Resettable"));
    }
    public static boolean Experiment_isRunLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RunLocked"));
    }
    public static boolean Experiment_isRunnable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Runnable"));
    }
    public static boolean Experiment_isRunning(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Running"));
    }
    public static boolean Experiment_isSelectable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Selectable"));
    }
    public static boolean Experiment_isShownInLog(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ShownInLog"));
    }
    public static boolean Experiment_isShownInMenu(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ShownInMenu"));
    }
    public static boolean Experiment_isSkipped(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Skipped"));
    }
    public static boolean Experiment_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static boolean Experiment_isStandalone(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Standalone"));
    }
    public static boolean Experiment_isStarted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Started"));
    }
    public static boolean Experiment_isStrategyChanged(long jarg1, long jarg2) {
        return enginestub.EngineRuns.isOtherStrategy(jarg1, jarg2);
    }
    public static boolean Experiment_isStrategyEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StrategyEditable"));
    }
    public static boolean Experiment_isSynth(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Synth"));
    }
    public static boolean Experiment_isSynthGroup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SynthGroup"));
    }
    public static boolean Experiment_isSynthRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SynthesisRun"));
    }
    public static boolean Experiment_isSynthStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SynthStale"));
    }
    public static boolean Experiment_isSynthesis(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Synthesis"));
    }
    public static boolean Experiment_isSynthesisRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SynthesisRun"));
    }
    public static boolean Experiment_isSynthesized(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Synthesized"));
    }
    public static boolean Experiment_isTopLevel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopLevel"));
    }
    public static boolean Experiment_isUltraFast(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UltraFast"));
    }
    public static boolean Experiment_isUnknown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unknown"));
    }
    public static boolean Experiment_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static boolean Experiment_needsLaunch(long jarg1) {
        return false;
    }
    public static boolean Experiment_needsRerun(long jarg1) {
        return false;
    }
    public static boolean Experiment_needsReset(long jarg1) {
        return false;
    }
    public static void Experiment_reloadIps(long jarg1) {
    }
    public static boolean Experiment_requiresSaving(long jarg1) {
        return false;
    }
    public static void Experiment_setCheckpointDirectory(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "CheckpointDirectory", jarg2);
    }
    public static boolean Experiment_supportsIncremental(long jarg1) {
        return false;
    }
    public static boolean Experiment_usesCheckpointDirectory(long jarg1) {
        return false;
    }
    public static boolean Experiment_usesIncrementalCheckpoint(long jarg1) {
        return false;
    }
    public static boolean Experiment_usesIncrementalCheckpointFile(long jarg1) {
        return false;
    }
    public static boolean Experiment_usesIncrementalModelFile(long jarg1) {
        return false;
    }
    public static boolean Experiment_usesModelFile(long jarg1) {
        return false;
    }
    public static boolean Experiment_usesProjectFile(long jarg1) {
        return false;
    }
    public static boolean Experiment_usesRqs(long jarg1) {
        return false;
    }
    public static long HandleList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, (int) jarg2));
    }
    public static int HandleList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    /** The cluster configurations added, kept until removed (a removed one's place reads 0). */
    private static final long CLUSTER_CONFS = EngineStore.create("ClusterConfList");

    public static long ClusterConfManager_addClusterConf(String jarg1, String jarg2, long jarg3) {
        long conf = EngineStore.create("ClusterConf");
        EngineStore.set(conf, "Name", jarg1);
        EngineStore.set(conf, "Type", jarg2);
        EngineStore.set(conf, "UserDefined", true);
        EngineStore.push(CLUSTER_CONFS, conf);
        return conf;
    }
    public static boolean ClusterConfManager_commitClusterConf(long jarg1, long jarg2) {
        return true;
    }
    public static long ClusterConfManager_getClusterConfs() {
        return CLUSTER_CONFS;
    }
    public static void ClusterConfManager_removeClusterConf(long jarg1, long jarg2) {
        for (int i = 0; i < EngineStore.size(CLUSTER_CONFS); i++)
            if (EngineStore.asLong(EngineStore.at(CLUSTER_CONFS, i)) == jarg1)
                EngineStore.setAt(CLUSTER_CONFS, i, 0L);
    }
    public static String ClusterConf_getKillCommand(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "KillCommand"));
    }
    public static String ClusterConf_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ClusterConf_getSubmitCommand(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SubmitCommand"));
    }
    public static String ClusterConf_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }
    public static boolean ClusterConf_isUserDefined(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDefined"));
    }
    public static void ClusterConf_setKillCommand(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "KillCommand", jarg2);
    }
    public static void ClusterConf_setSubmitCommand(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "SubmitCommand", jarg2);
    }
    public static boolean ClusterConf_test(long jarg1, String jarg2, String jarg3, long jarg4) {
        return false;
    }
    public static long ExpGraph_getNodes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Nodes"));
    }
    public static boolean ExpGraph_isModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static boolean ExpGraph_isUpdating(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Updating"));
    }
    public static void ExpGraph_setModified(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Modified", jarg2);
    }
    public static boolean ExpNode_canLaunch(long jarg1) {
        return false;
    }
    public static long ExpNode_getChildren(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Children"));
    }
    public static long ExpNode_getCompletedSteps(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CompletedSteps"));
    }
    public static String ExpNode_getDateVal(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DateVal"));
    }
    public static long ExpNode_getExperiment(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Experiment"));
    }
    public static String ExpNode_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ExpNode_getStatusMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StatusMessage"));
    }
    public static String ExpNode_getTimeVal(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TimeVal"));
    }
    public static long ExpNode_getTotalSteps(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TotalSteps"));
    }
    public static boolean ExpNode_hasError(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Error"));
    }
    public static boolean ExpNode_hasExperiment(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Experiment"));
    }
    public static boolean ExpNode_hasRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Run"));
    }
    public static boolean ExpNode_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean ExpNode_isDone(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Done"));
    }
    public static boolean ExpNode_isExperiment(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Experiment"));
    }
    public static boolean ExpNode_isExperimentNode(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExperimentNode"));
    }
    public static boolean ExpNode_isGroup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Group"));
    }
    public static boolean ExpNode_isGroupNode(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GroupNode"));
    }
    public static boolean ExpNode_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean ExpNode_isOutOfContextModule(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfContextModule"));
    }
    public static boolean ExpNode_isQueued(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Queued"));
    }
    public static boolean ExpNode_isRunNode(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RunNode"));
    }
    public static boolean ExpNode_isRunning(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Running"));
    }
    public static boolean ExpNode_isSelectable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Selectable"));
    }
    public static boolean ExpNode_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static boolean ExpNode_isStandalone(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Standalone"));
    }
    public static boolean ExpNode_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static void ExpNode_setParent(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "Parent", jarg2);
    }
    public static void ExpStrategy_applyToRun(long jarg1, long jarg2) {
        enginestub.EngineRuns.setStrategy(jarg2, jarg1);
    }
    public static long ExpStrategy_getConfig(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Config"));
    }
    public static long Experiment2_findStrategy(long jarg1, String jarg2) {
        return 0L;
    }
    public static long Experiment2_getDefaultLastStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultLastStep"));
    }
    public static int Experiment2_getExpFlowId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ExpFlowId"));
    }
    public static long Experiment2_getFlowStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FlowStep"));
    }
    public static int Experiment2_getFlowType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FlowType"));
    }
    public static String Experiment2_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static int Experiment2_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    public static long Experiment2_getLastStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LastStep"));
    }
    public static long Experiment2_getPrimaryOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PrimaryOptions"));
    }
    public static long Experiment2_getSecondaryOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SecondaryOptions"));
    }
    public static boolean Experiment2_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Available"));
    }
    public static boolean Experiment2_isCustomFlow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CustomFlow"));
    }
    public static boolean Experiment2_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean Experiment2_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean Experiment2_isImplementationFlow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImplementationFlow"));
    }
    public static boolean Experiment2_isObsolete(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Obsolete"));
    }
    public static boolean Experiment2_isSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported"));
    }
    public static boolean Experiment2_isSynthesisFlow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SynthesisFlow"));
    }
    public static boolean Experiment2_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static boolean Experiment2_supportsFlow(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SupportsFlow" + "/" + jarg2));
    }
    public static long ExperimentConfig_getConstraintSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConstraintSet"));
    }
    public static long ExperimentConfig_getSourceSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceSet"));
    }
    public static boolean ExperimentConfig_hasConstraints(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Constraints"));
    }
    public static boolean ExperimentJobs_checkHostname(long jarg1, long jarg2) {
        return false;
    }
    public static long ExperimentJobs_getBitgenRunStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BitgenRunStep"));
    }
    public static long ExperimentJobs_getJob(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Job"));
    }
    public static long ExperimentJobs_getJobs(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Jobs"));
    }
    public static long ExperimentJobs_getPostRoutePhysOptDcpRunStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PostRoutePhysOptDcpRunStep"));
    }
    public static String ExperimentJobs_getProjectPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectPath"));
    }
    public static boolean ExperimentJobs_isDone(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Done"));
    }
    public static int ExperimentJobs_testHosts(long jarg1, String jarg2, long jarg3, long jarg4, long jarg5) {
        return 0;
    }
    public static boolean ExperimentJobs_validateLsf(String jarg1, long jarg2, String jarg3) {
        return false;
    }
    public static void ExperimentRegistry_copyReportStrategy(long jarg1, long jarg2) {
    }
    public static long ExperimentRegistry_createReportStrategy(long jarg1, String jarg2, String jarg3, boolean jarg4) {
        return 0L;
    }
    public static long ExperimentRegistry_createStrategy(long jarg1, String jarg2, String jarg3) {
        return enginestub.EngineRuns.strategy(jarg1, jarg2, jarg3, true);
    }
    public static long ExperimentRegistry_createStrategyIter(long jarg1) {
        return EngineStore.iter(jarg1, "Strategies");
    }
    public static void ExperimentRegistry_deleteStrategy(long jarg1) {
    }
    public static long ExperimentRegistry_getDefaultReportStrategy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultReportStrategy"));
    }
    public static long ExperimentRegistry_getDefaultStrategy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultStrategy"));
    }
    public static long ExperimentRegistry_getFlows() {
        return enginestub.EngineRuns.flows();
    }
    public static long ExperimentRegistry_getReportStrategies(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportStrategies"));
    }
    public static long ExperimentRegistry_getStatSpecs() {
        return enginestub.EngineRuns.statSpecs();
    }
    public static void ExperimentRegistry_renameStrategy(long jarg1, String jarg2) {
    }
    public static void ExperimentRegistry_saveReportStrategy(long jarg1) {
    }
    public static String ExperimentResult_getFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileName"));
    }
    public static boolean ExperimentResult_isDone(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Done"));
    }
    public static boolean ExperimentResult_isFailed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Failed"));
    }
    public static boolean ExperimentResult_isGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static String ExperimentStage_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String ExperimentStage_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static String ExperimentStage_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ExperimentStage_getScriptName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScriptName"));
    }
    public static void Experiment_kill(long jarg1, long jarg2) {
    }
    public static void Experiment_setReportStrategy(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "ReportStrategy", jarg2);
    }
    public static boolean FlowStepIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long FlowStepIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long FlowStepOpts_getCurrentOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentOptions"));
    }
    public static long FlowStepOpts_getDefaultOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultOptions"));
    }
    public static String FlowStepOpts_getStepName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StepName"));
    }
    public static boolean MsgMgrHandleIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long MsgMgrHandleIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean Report2_canBeEnabled(long jarg1) {
        return false;
    }
    public static boolean Report2_canToggleEnabled(long jarg1) {
        return false;
    }
    public static String Report2_getCommand(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Command"));
    }
    public static String Report2_getConfigName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConfigName"));
    }
    public static String Report2_getDataPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DataPath"));
    }
    public static String Report2_getDefaultName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultName"));
    }
    public static String Report2_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String Report2_getDesignName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DesignName"));
    }
    public static String Report2_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long Report2_getExperiment(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Experiment"));
    }
    public static String Report2_getFallbackPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallbackPath"));
    }
    public static String Report2_getInternalName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InternalName"));
    }
    public static String Report2_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Report2_getOptionSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OptionSet"));
    }
    public static String Report2_getOutputFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OutputFile"));
    }
    public static String Report2_getReportCommand(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportCommand"));
    }
    public static String Report2_getReportName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportName"));
    }
    public static String Report2_getReportType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportType"));
    }
    public static String Report2_getReportTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportTypeName"));
    }
    public static String Report2_getRunIdentifier(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunIdentifier"));
    }
    public static String Report2_getRunStep(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunStep"));
    }
    public static String Report2_getRunType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunType"));
    }
    public static String Report2_getSourcePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourcePath"));
    }
    public static String Report2_getStatusMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StatusMessage"));
    }
    public static String Report2_getStepName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StepName"));
    }
    public static String Report2_getStepType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StepType"));
    }
    public static String Report2_getTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeName"));
    }
    public static boolean Report2_hasFailed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Failed"));
    }
    public static boolean Report2_hasRun(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Run"));
    }
    public static boolean Report2_isDisableable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Disableable"));
    }
    public static boolean Report2_isDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Disabled"));
    }
    public static boolean Report2_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean Report2_isFailed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Failed"));
    }
    public static boolean Report2_isGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static boolean Report2_isOutdated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Outdated"));
    }
    public static boolean Report2_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static boolean Report2_supportsEnable(long jarg1) {
        return false;
    }
    public static boolean ReportConfigIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ReportConfigIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean ReportEntryIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ReportEntryIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static String ReportEntry_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ReportEntry_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static boolean ReportEntry_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static void ReportList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int ReportList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long ReportSpecManager_createSpec(String jarg1) {
        return 0L;
    }
    public static long ReportSpecManager_getReportSpecs() {
        return 0L;
    }
    public static long ReportSpecStore_getConfig(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Config"));
    }
    public static String ReportSpecStore_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static long ReportSpecStore_getFlow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Flow"));
    }
    public static String ReportSpecStore_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ReportSpecStore_getReports(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Reports" + "/" + jarg2));
    }
    public static long ReportSpecStore_getSourceFlow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceFlow"));
    }
    public static long ReportSpecStore_getStepNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StepNames"));
    }
    public static boolean ReportSpecStore_isUserDefined(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDefined"));
    }
    public static boolean ReportSpecStore_matches(long jarg1, long jarg2) {
        return false;
    }
    public static void ReportSpecStore_setDescription(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Description", jarg2);
    }
    public static long ReportSpec_createOptionSet(long jarg1, boolean jarg2) {
        return 0L;
    }
    public static String ReportSpec_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String ReportSpec_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ReportSpec_getOptionSet(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OptionSet" + "/" + jarg2));
    }
    public static String ReportSpec_getTypeId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeId"));
    }
    public static String ReportSpec_getTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeName"));
    }
    public static void ReportSpec_setDisplayName(long jarg1, String jarg2, boolean jarg3) {
    }
    public static void delete_FlowStepIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_MsgMgrHandleIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ReportConfigIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ReportEntryIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ReportList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_ReportList() {
        return EngineStore.create("ReportList");
    }

    public static boolean ExpStat_isConflict(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Conflict"));
    }
    public static boolean ExpStat_isViolated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Violated"));
    }
    public static long ExpStrategy_getDeviceImageStage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeviceImageStage"));
    }
    public static boolean ExpStrategy_hasPblock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Pblock"));
    }
    public static long ExpStrategy_getBitstreamOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BitstreamOptions"));
    }
    public static long ExpStrategy_getDeviceImageOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeviceImageOptions"));
    }
    public static long Experiment2_getBitstreamOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BitstreamOptions"));
    }
    public static long Experiment2_getBitstreamStage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BitstreamStage"));
    }
    public static long Experiment2_getCurrentStage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentStage"));
    }
    public static long Experiment2_getDeviceImageOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeviceImageOptions"));
    }
    public static long Experiment2_getDeviceImageStage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeviceImageStage"));
    }
    public static long Experiment2_getPdiStage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PdiStage"));
    }
    public static int Experiment2_getStepNumber(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StepNumber"));
    }
    public static long Experiment2_getStages(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Stages"));
    }
    public static long Experiment2_getWriteBitstreamStage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "WriteBitstreamStage"));
    }
    public static boolean Experiment2_isDefault(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Default"));
    }
    public static String ExperimentConfig_getAppliedSuggestions(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "AppliedSuggestions"));
    }
    public static String ExperimentConfig_getConfigurationName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConfigurationName"));
    }
    public static int ExperimentConfig_getDefaultStrategyId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DefaultStrategyId"));
    }
    public static String ExperimentConfig_getDfxMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DfxMode"));
    }
    public static String ExperimentConfig_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ExperimentConfig_getPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part"));
    }
    public static String ExperimentConfig_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static String ExperimentConfig_getRmInstance(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RmInstance"));
    }
    public static int ExperimentConfig_getStrategyId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StrategyId"));
    }
    public static int ExperimentConfig_getStrategyIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StrategyIndex"));
    }
    public static int ExperimentConfig_getStrategyType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StrategyType"));
    }
    public static long ExperimentConfig_getSuggestionRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SuggestionRun"));
    }
    public static long ExperimentConfig_getSynthRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SynthRun"));
    }
    public static int ExperimentConfig_getTypeId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TypeId"));
    }
    public static boolean ExperimentConfig_isAutoApplyEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoApplyEnabled"));
    }
    public static boolean ExperimentConfig_isAutoRqs(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoRqs"));
    }
    public static boolean ExperimentConfig_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static void ExperimentConfig_readExtraData(long jarg1, long jarg2) {
    }
    public static String Experiment_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String Experiment_getReportFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportFileName"));
    }
    public static boolean Experiment_hasReportFile(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportFile"));
    }
    public static boolean Report2_isComplete(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Complete"));
    }
    public static long ReportSpecStore_addReportSpec(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static void ReportSpecStore_removeReport(long jarg1, String jarg2, long jarg3) {
    }
    public static long RunManager_getGraph(long jarg1, long jarg2, boolean jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Graph" + "/" + jarg2 + "/" + jarg3));
    }

    public static String ExperimentConfig_getXsaFilename(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "XsaFilename"));
    }

    public static void getTclAnyForExperiment(long jarg1, long jarg2) {
    }

    public static void getTclAnyForReport(long jarg1, long jarg2) {
    }
}
