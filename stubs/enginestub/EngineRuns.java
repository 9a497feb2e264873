package enginestub;

import ui.data.common.types;
import ui.data.msgmgr.messagemanageri;
import ui.frmwork.events.EventType;

/**
 * Stand-in for the design engine's run flows and a project's default runs: the engine knows one
 * synthesis flow and one implementation flow (numbered by their type, as the choosers of
 * strategies ask for them), each with its default strategy (the table below) among its
 * strategies, which also keep the strategies that the user makes (user-defined), and a project
 * as create_project or open_project makes it has a run manager with its current synthesis run
 * (synth_1) and implementation run (impl_1) on them, each configured with the project's default
 * sources and constraints sets, kept in {@link EngineStore}; both are default and regular runs,
 * in their folder PROJECT.runs/RUN (not made), shown in the log, and the graph of runs holds them,
 * as it does the runs that the code adds later, the implementation run under the synthesis run,
 * which is its parent run. Each run has its own strategy, named as its flow's
 * default strategy, with the run's configuration (sets and part). The engine's statistics of
 * runs are the table below, in the order the run tables show them (the leading statistics, the
 * utilization counts then their percentages, the rest); each run has a statistic of each, none
 * available. Each flow has its steps (the table below); both runs are flow runs: the synthesis
 * run is a synthesis run, and the implementation run, its dependent run, an implementation run. No
 * run is ever run: the runs are not started, with a result (not done, not failed) of each step of
 * their flow and no options; launching one (launch_runs) starts it and it fails at its first step,
 * and resetting one (reset_run, reset_runs -prev_step) makes it not started again. A strategy set
 * on a run (set_property strategy) names the run's own strategy.
 */
public final class EngineRuns
{
    /** flow name, flow type (0 synthesis, 1 implementation), its default strategy, the run's name, the flow's steps */
    private static final String[][] FLOWS = {
        { "Synthesis", "0", "Default", "synth_1", "synth_design" },
        { "Implementation", "1", "Default", "impl_1", "opt_design place_design phys_opt_design route_design write_bitstream" },
    };

    /** statistic name and its type (1 long, 2 double, 4 date stamp, 5 time of xperimenti's ExpTypes) */
    private static final Object[][] STATS = {
        { "WNS", 2 }, { "TNS", 2 }, { "WHS", 2 }, { "THS", 2 }, { "WPWS", 2 }, { "TPWS", 2 },
        { "WBSS", 2 }, { "Total Power", 2 }, { "Timing Score", 1 }, { "Failed Nets", 1 }, { "Elapsed", 5 },
        { "LUT", 2 }, { "LUTRAM", 2 }, { "FF", 2 }, { "BRAM", 2 }, { "URAM", 2 }, { "DSP", 2 },
        { "IO", 2 }, { "GT", 2 }, { "BUFG", 2 }, { "MMCM", 2 }, { "PLL", 2 }, { "PCIe", 2 },
        { "LUT %", 2 }, { "LUTRAM %", 2 }, { "FF %", 2 }, { "BRAM %", 2 }, { "URAM %", 2 }, { "DSP %", 2 },
        { "IO %", 2 }, { "GT %", 2 }, { "BUFG %", 2 }, { "MMCM %", 2 }, { "PLL %", 2 }, { "PCIe %", 2 },
        { "Start", 4 },
    };

    private static long flows;
    private static long statSpecs;

    private EngineRuns() {
    }

    /** The engine's flows, as a handle list, made on first use. */
    public static synchronized long flows() {
        if (flows == 0) {
            flows = EngineStore.create("HandleList");
            for (int i = 0; i < FLOWS.length; i++) {
                long flow = EngineStore.create("Experiment2");
                EngineStore.set(flow, "Id", Integer.parseInt(FLOWS[i][1]));
                EngineStore.set(flow, "FullName", FLOWS[i][0]);
                EngineStore.set(flow, "FlowType", Integer.parseInt(FLOWS[i][1]));
                EngineStore.set(flow, "ExpFlowId", Integer.parseInt(FLOWS[i][1]));
                EngineStore.set(flow, "SupportsFlow/" + FLOWS[i][1], true);
                EngineStore.set(flow, i == 0 ? "SynthesisFlow" : "ImplementationFlow", true);
                for (String flag : new String[] { "Supported", "Visible", "Enabled", "Available" }) {
                    EngineStore.set(flow, flag, true);
                }
                long strategy = strategy(flow, FLOWS[i][2], "", false);
                EngineStore.set(flow, "DefaultStrategy", strategy);
                for (String step : FLOWS[i][4].split(" ")) {
                    long stage = EngineStore.create("ExperimentStage");
                    for (String key : new String[] { "Name", "ScriptName", "Key" }) {
                        EngineStore.set(stage, key, step);
                    }
                    EngineStore.set(stage, "FullName", FLOWS[i][0] + ": " + step);
                    EngineStore.add(flow, "Stages", stage);
                    if (step.equals("write_bitstream")) {
                        EngineStore.set(flow, "WriteBitstreamStage", stage);
                    }
                }
                EngineStore.push(flows, flow);
            }
        }
        return flows;
    }

    /**
     * A strategy of the flow (enabled), kept among the flow's strategies; a user's strategy is
     * user-defined.
     */
    public static synchronized long strategy(long flow, String name, String description, boolean userDefined) {
        long strategy = EngineStore.create("ExpStrategy");
        EngineStore.set(strategy, "Name", name);
        EngineStore.set(strategy, "Description", description);
        EngineStore.set(strategy, "Flow", flow);
        EngineStore.set(strategy, "UserDefined", userDefined);
        EngineStore.set(strategy, "Enabled", true);
        EngineStore.add(flow, "Strategies", strategy);
        return strategy;
    }

    /** The engine's statistics of runs, as a handle list of their specs, made on first use. */
    public static synchronized long statSpecs() {
        if (statSpecs == 0) {
            statSpecs = EngineStore.create("HandleList");
            for (Object[] stat : STATS) {
                long spec = EngineStore.create("ExpStatSpec");
                EngineStore.set(spec, "Name", stat[0]);
                EngineStore.set(spec, "StatType", stat[1]);
                EngineStore.push(statSpecs, spec);
            }
        }
        return statSpecs;
    }

    /**
     * A new run manager with the project's default runs, on the flows and their default
     * strategies, each on the project's part and configured with the project's default sources
     * and constraints sets.
     */
    public static long defaultRuns(long project) {
        long runMgr = EngineStore.create("RunMgr");
        for (int i = 0; i < FLOWS.length; i++) {
            long flow = EngineStore.asLong(EngineStore.at(flows(), i));
            long run = EngineStore.create("Experiment");
            EngineStore.set(run, "Name", FLOWS[i][3]);
            EngineStore.set(run, "Flow", flow);
            EngineStore.set(run, "Part", EngineStore.get(project, "Part"));
            long config = EngineStore.create("ExperimentConfig");
            EngineStore.set(config, "SourceSet", EngineStore.get(project, "DefaultSrcSet"));
            EngineStore.set(config, "ConstraintSet", EngineStore.get(project, "DefaultConstrsSet"));
            EngineStore.set(config, "Part", EngineStore.get(project, "Part"));
            EngineStore.set(run, "Config", config);
            // The run's own strategy: the flow's default one, with the run's configuration.
            long defaultStrategy = EngineStore.asLong(EngineStore.get(flow, "DefaultStrategy"));
            long strategy = EngineStore.create("ExpStrategy");
            EngineStore.set(strategy, "Name", EngineStore.get(defaultStrategy, "Name"));
            EngineStore.set(strategy, "Flow", flow);
            EngineStore.set(strategy, "Config", config);
            EngineStore.set(run, "Strategy", strategy);
            EngineStore.set(run, "DefaultRun", true);
            EngineStore.set(run, "RegularRun", true);
            EngineStore.set(run, "RunDir", runDir(project, FLOWS[i][3]));
            EngineStore.set(run, "ShownInLog", true);
            for (int s = 0; s < EngineStore.size(statSpecs()); s++) {
                long stat = EngineStore.create("ExpStat");
                EngineStore.set(stat, "StatSpec", EngineStore.at(statSpecs(), s));
                EngineStore.set(run, "Stat/" + EngineStore.at(statSpecs(), s), stat);
            }
            state(run, flow);
            if (i == 0) {
                EngineStore.set(run, "SynthesisRun", true);
                EngineStore.set(runMgr, "CurrSynthRun", run);
            } else {
                long dependents = EngineStore.create("HandleList");
                EngineStore.push(dependents, run);
                EngineStore.set(EngineStore.asLong(EngineStore.get(runMgr, "CurrSynthRun")), "DependentRuns/" + project, dependents);
                EngineStore.set(run, "Implementation", true);
                EngineStore.set(run, "ImplementationRun", true);
                EngineStore.set(run, "ParentRun", EngineStore.get(runMgr, "CurrSynthRun"));
                EngineStore.set(runMgr, "CurrImplRun", run);
            }
        }
        return runMgr;
    }

    /** The state of a run not yet launched: a flow run, not started, with a result for each step of its flow and its task status. */
    private static void state(long run, long flow) {
        EngineStore.set(run, "FlowRun", true);
        long stages = EngineStore.asLong(EngineStore.get(flow, "Stages"));
        for (int s = 0; s < EngineStore.size(stages); s++) {
            EngineStore.set(run, "Result/" + EngineStore.at(stages, s), EngineStore.create("ExperimentResult"));
        }
        EngineStore.set(run, "TaskStatus", EngineStore.create("TaskStatus"));
        setFailed(run, false);
    }

    /**
     * Makes the run failed at its flow's first step (launched, started, failed, in error and
     * resettable, that step's result failed, its status "STEP ERROR"), or not started again (its
     * status "Not started"); the run's node in the graph of runs is marked in error or not, and
     * the graph modified.
     */
    private static void setFailed(long run, boolean failed) {
        for (String key : new String[] { "Launched", "Started", "Failed", "Error", "Resettable" }) {
            EngineStore.set(run, key, failed);
        }
        EngineStore.set(run, "NotStarted", !failed);
        long first = EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(run, "Flow")), "Stages")), 0));
        EngineStore.set(EngineStore.asLong(EngineStore.get(run, "Result/" + first)), "Failed", failed);
        long status = EngineStore.asLong(EngineStore.get(run, "TaskStatus"));
        EngineStore.set(status, "State", failed ? types.get_TaskStatus_GS_FAILED() : types.get_TaskStatus_GS_INIT());
        EngineStore.set(status, "StatusMessage/", failed ? EngineStore.asString(EngineStore.get(first, "Name")) + " ERROR" : "Not started");
        long graph = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "RunMgr")), "Graph"));
        long node = graph == 0 ? 0 : nodeOf(EngineStore.asLong(EngineStore.get(graph, "Nodes")), run);
        if (node != 0) {
            EngineStore.set(node, "Error", failed);
            EngineStore.set(graph, "Modified", true);
        }
    }

    /** The run's folder, as the engine names it: PROJECT.runs/RUN beside the project file ("" for a project kept in memory). */
    private static String runDir(long project, String name) {
        String file = EngineStore.asString(EngineStore.get(project, "ProjectFile"));
        return file.isEmpty() ? "" : new java.io.File(new java.io.File(new java.io.File(file).getParentFile(),
                EngineStore.asString(EngineStore.get(project, "Alias")) + ".runs"), name).getPath();
    }

    /**
     * create_run NAME -flow FLOW [-parent_run PARENT]: a run of the current project as
     * defaultRuns makes one, on the flow of the strategy given, with the constraints set (the
     * project's default one when 0) and the part given, under the parent run given (an
     * implementation run's synthesis run). The run manager keeps it among its runs, its graph of
     * runs (once made) takes a node for it, under its parent run's, and RUN_ADD is raised before
     * and after, on the event thread, with the project as key and the run as first data pointer.
     */
    public static void add(String name, long parent, long constraints, long strategy, long part) {
        EngineStore.runCommand("create_run " + name + " -flow {" + EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(strategy, "Flow")), "FullName"))
                + "}" + (parent == 0 ? "" : " -parent_run " + EngineStore.asString(EngineStore.get(parent, "Name"))));
        make(name, parent, constraints, strategy, part);
    }

    private static void make(String name, long parent, long constraints, long strategy, long part) {
        long project = EngineProjects.getCurrent();
        long flow = EngineStore.asLong(EngineStore.get(strategy, "Flow"));
        long run = EngineStore.create("Experiment");
        EngineStore.set(run, "Name", name);
        EngineStore.set(run, "Flow", flow);
        EngineStore.set(run, "Part", part);
        long config = EngineStore.create("ExperimentConfig");
        EngineStore.set(config, "SourceSet", EngineStore.get(project, "DefaultSrcSet"));
        EngineStore.set(config, "ConstraintSet", constraints != 0 ? constraints : EngineStore.get(project, "DefaultConstrsSet"));
        EngineStore.set(config, "Part", part);
        EngineStore.set(run, "Config", config);
        long own = EngineStore.create("ExpStrategy");
        EngineStore.set(own, "Name", EngineStore.get(strategy, "Name"));
        EngineStore.set(own, "Flow", flow);
        EngineStore.set(own, "Config", config);
        EngineStore.set(run, "Strategy", own);
        EngineStore.set(run, "RegularRun", true);
        EngineStore.set(run, "RunDir", runDir(project, name));
        EngineStore.set(run, "ShownInLog", true);
        for (int s = 0; s < EngineStore.size(statSpecs()); s++) {
            long stat = EngineStore.create("ExpStat");
            EngineStore.set(stat, "StatSpec", EngineStore.at(statSpecs(), s));
            EngineStore.set(run, "Stat/" + EngineStore.at(statSpecs(), s), stat);
        }
        state(run, flow);
        if (EngineStore.asBoolean(EngineStore.get(flow, "ImplementationFlow"))) {
            EngineStore.set(run, "Implementation", true);
            EngineStore.set(run, "ImplementationRun", true);
            EngineStore.set(run, "ParentRun", parent);
        } else {
            EngineStore.set(run, "SynthesisRun", true);
        }
        EngineFileSets.raise(EventType.RUN_ADD, project, run, false);
        long runMgr = EngineStore.asLong(EngineStore.get(project, "RunMgr"));
        EngineStore.add(runMgr, "Runs", run);
        long graph = EngineStore.asLong(EngineStore.get(runMgr, "Graph"));
        if (graph != 0) {
            long node = node(run);
            long parentNode = nodeOf(EngineStore.asLong(EngineStore.get(graph, "Nodes")), parent);
            if (parentNode != 0) {
                EngineStore.set(node, "Parent", parentNode);
            }
            EngineStore.push(parentNode != 0 ? EngineStore.asLong(EngineStore.get(parentNode, "Children")) : EngineStore.asLong(EngineStore.get(graph, "Nodes")), node);
            EngineStore.set(graph, "Modified", true);
        }
        EngineFileSets.raise(EventType.RUN_ADD, project, run, true);
    }

    /**
     * copy_run -name NAME [get_runs RUN]: the command is recorded and a run of the current project
     * made as add makes it, with the parent run, constraints set, strategy and part of the run
     * copied. reset_runs -prev_step [get_runs {RUN...}]: the command is recorded and each run named
     * that was started made not started again as reset makes it.
     *
     * @return false when the command is not one of these, or copy_run names no run of the project
     */
    public static boolean runTcl(String command) {
        java.util.regex.Matcher previous = java.util.regex.Pattern.compile("reset_runs -prev_step \\[get_runs \\{?([^}\\]]+)\\}?\\]")
                .matcher(command == null ? "" : command.trim());
        if (previous.matches()) {
            EngineStore.runCommand(command.trim());
            for (String name : previous.group(1).trim().split("\\s+")) {
                long run = run(name);
                if (run != 0 && !EngineStore.asBoolean(EngineStore.get(run, "NotStarted"))) {
                    EngineFileSets.raise(EventType.RUN_RESET, run, run, false);
                    setFailed(run, false);
                    EngineFileSets.raise(EventType.RUN_RESET, run, run, true);
                }
            }
            return true;
        }
        java.util.regex.Matcher words = java.util.regex.Pattern.compile("copy_run -name (\\S+) \\[get_runs \\{?([^\\s}\\]]+)\\}?\\]")
                .matcher(command == null ? "" : command.trim());
        long run = words.matches() ? run(words.group(2)) : 0;
        if (run == 0) {
            return false;
        }
        EngineStore.runCommand(command.trim());
        make(words.group(1), EngineStore.asLong(EngineStore.get(run, "ParentRun")),
                EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(run, "Config")), "ConstraintSet")),
                EngineStore.asLong(EngineStore.get(run, "Strategy")), EngineStore.asLong(EngineStore.get(run, "Part")));
        return true;
    }

    /**
     * The subordinate runs of the run: the current project's runs (its default ones first, then
     * those made later) whose parent run it is, as a handle list.
     */
    public static long subordinates(long run) {
        long runMgr = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "RunMgr"));
        java.util.List<Long> runs = new java.util.ArrayList<>(java.util.List.of(EngineStore.asLong(EngineStore.get(runMgr, "CurrSynthRun")),
                EngineStore.asLong(EngineStore.get(runMgr, "CurrImplRun"))));
        for (long it = EngineStore.iter(runMgr, "Runs"); EngineStore.hasNext(it);) {
            runs.add(EngineStore.asLong(EngineStore.next(it)));
        }
        long list = EngineStore.create("HandleList");
        runs.stream().distinct().filter(r -> run != 0 && EngineStore.asLong(EngineStore.get(r, "ParentRun")) == run)
                .forEach(r -> EngineStore.push(list, r));
        return list;
    }

    /** The current project's run of the name, or 0. */
    private static long run(String name) {
        long runMgr = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "RunMgr"));
        long run = 0;
        for (long it = EngineStore.iter(runMgr, "Runs"); EngineStore.hasNext(it);) {
            run = names(EngineStore.asLong(EngineStore.next(it)), name, run);
        }
        return names(EngineStore.asLong(EngineStore.get(runMgr, "CurrImplRun")), name,
                names(EngineStore.asLong(EngineStore.get(runMgr, "CurrSynthRun")), name, run));
    }

    /** The run if it has the name, else the run found before. */
    private static long names(long run, String name, long found) {
        return name.equals(EngineStore.asString(EngineStore.get(run, "Name"))) ? run : found;
    }

    /**
     * delete_runs [get_runs {RUN...}]: the runs (of the run vector) that the current project's run
     * manager keeps among the runs made after its default runs are gone from it and from its graph
     * of runs, and RUN_DELETE is raised before and after, on the event thread, with the project as
     * key and the run as first data pointer. The project's default runs stay.
     */
    public static void delete(long runs) {
        long project = EngineProjects.getCurrent();
        StringBuilder names = new StringBuilder();
        for (long it = EngineStore.iter(runs); EngineStore.hasNext(it);) {
            names.append(names.length() == 0 ? "" : " ").append(EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.next(it)), "Name")));
        }
        EngineStore.runCommand("delete_runs [get_runs {" + names + "}]");
        long runMgr = EngineStore.asLong(EngineStore.get(project, "RunMgr"));
        long graph = EngineStore.asLong(EngineStore.get(runMgr, "Graph"));
        for (long it = EngineStore.iter(runs); EngineStore.hasNext(it);) {
            long run = EngineStore.asLong(EngineStore.next(it));
            long made = EngineStore.asLong(EngineStore.get(runMgr, "Runs"));
            if (EngineStore.size(made) == remove(made, run, true)) {
                continue;
            }
            EngineFileSets.raise(EventType.RUN_DELETE, project, run, false);
            remove(made, run, false);
            long node = nodeOf(EngineStore.asLong(EngineStore.get(graph, "Nodes")), run);
            if (node != 0) {
                long parentNode = EngineStore.asLong(EngineStore.get(node, "Parent"));
                remove(EngineStore.asLong(parentNode != 0 ? EngineStore.get(parentNode, "Children") : EngineStore.get(graph, "Nodes")), node, false);
                EngineStore.set(graph, "Modified", true);
            }
            EngineFileSets.raise(EventType.RUN_DELETE, project, run, true);
        }
    }

    /**
     * Takes the item out of the list, unless only counting.
     *
     * @return how many items the list keeps without it
     */
    private static int remove(long list, long item, boolean count) {
        java.util.List<Object> kept = new java.util.ArrayList<>();
        for (long it = EngineStore.iter(list); EngineStore.hasNext(it);) {
            Object other = EngineStore.next(it);
            if (EngineStore.asLong(other) != item) {
                kept.add(other);
            }
        }
        if (!count) {
            EngineStore.clear(list);
            kept.forEach(k -> EngineStore.push(list, k));
        }
        return kept.size();
    }

    /** The node of the run among the nodes and their children, or 0. */
    private static long nodeOf(long nodes, long run) {
        for (long it = EngineStore.iter(nodes); run != 0 && EngineStore.hasNext(it);) {
            long node = EngineStore.asLong(EngineStore.next(it));
            long found = EngineStore.asLong(EngineStore.get(node, "Experiment")) == run ? node
                    : nodeOf(EngineStore.asLong(EngineStore.get(node, "Children")), run);
            if (found != 0) {
                return found;
            }
        }
        return 0;
    }

    /**
     * launch_runs RUN... [-to_step STEP | -next_step] [-jobs N] [OPTIONS]: the command is recorded,
     * and, as the stand-in runs no synthesis or implementation, each run fails at its flow's first
     * step, or, of a run whose parent run is not done, the parent run fails and the run stays not
     * started; RUN_LAUNCH is raised before and after each, on the event thread, with the project
     * as key and the run as first data pointer, and the engine's message log tells, between
     * ENABLE_GUI_MESSAGES events, which runs failed.
     *
     * @param step "-to_step STEP", "-next_step" or ""
     */
    public static void launch(long runs, String step, int jobs, String options) {
        StringBuilder names = new StringBuilder();
        java.util.Set<Long> launched = new java.util.LinkedHashSet<>();
        for (long it = EngineStore.iter(runs); EngineStore.hasNext(it);) {
            long run = EngineStore.asLong(EngineStore.next(it));
            long parent = EngineStore.asLong(EngineStore.get(run, "ParentRun"));
            names.append(' ').append(EngineStore.asString(EngineStore.get(run, "Name")));
            launched.add(parent != 0 && !EngineStore.asBoolean(EngineStore.get(parent, "Done")) ? parent : run);
        }
        EngineStore.runCommand("launch_runs" + names + (step.isEmpty() ? "" : " " + step) + (jobs > 0 ? " -jobs " + jobs : "") + (options.isEmpty() ? "" : " " + options));
        long project = EngineProjects.getCurrent();
        StringBuilder failedNames = new StringBuilder();
        for (long run : launched) {
            EngineFileSets.raise(EventType.RUN_LAUNCH, project, run, false);
            setFailed(run, true);
            EngineFileSets.raise(EventType.RUN_LAUNCH, project, run, true);
            failedNames.append(' ').append(EngineStore.asString(EngineStore.get(run, "Name")));
        }
        ui.frmwork.designcmds.enableGuiMessages(false);
        messagemanageri.sendMessage__SWIG_0(messagemanageri.new_Message((int) messagemanageri.get_MSGTYPE_ERROR(),
                "ERROR: launch_runs: this engine runs no synthesis or implementation; runs failed at their first step:" + failedNames + ".\n", ""));
        ui.frmwork.designcmds.enableGuiMessages(true);
    }

    /**
     * reset_run RUN [-from_step STEP]: the command is recorded and the run made not started again
     * between RUN_RESET events, raised on the event thread with the run as key and first data
     * pointer.
     */
    public static void reset(long run, String step) {
        EngineStore.runCommand("reset_run " + EngineStore.asString(EngineStore.get(run, "Name"))
                + (step == null || step.isEmpty() ? "" : " -from_step " + step));
        EngineFileSets.raise(EventType.RUN_RESET, run, run, false);
        setFailed(run, false);
        EngineFileSets.raise(EventType.RUN_RESET, run, run, true);
    }

    /**
     * set_property part PART [get_runs RUN]: of a part (not 0) other than the run's, the command
     * is recorded, the run and its configuration take the part, and RUN_MODIFY is raised before
     * and after, on the event thread, with the run as key and first data pointer.
     */
    public static void setPart(long run, long part) {
        if (part == 0L || part == EngineStore.asLong(EngineStore.get(run, "Part"))) {
            return;
        }
        EngineStore.runCommand("set_property part " + PartCatalog.nameOf(part) + " [get_runs "
                + EngineStore.asString(EngineStore.get(run, "Name")) + "]");
        EngineFileSets.raise(EventType.RUN_MODIFY, run, run, false);
        EngineStore.set(run, "Part", part);
        EngineStore.set(EngineStore.asLong(EngineStore.get(run, "Config")), "Part", part);
        EngineFileSets.raise(EventType.RUN_MODIFY, run, run, true);
    }

    /**
     * set_property strategy NAME [get_runs RUN]: of a strategy (not 0) other than the run's, the
     * command is recorded, the run's own strategy takes its name, description and user-defined
     * flag (the run keeps its configuration), and RUN_MODIFY is raised before and after, on the
     * event thread, with the run as key and first data pointer.
     */
    public static void setStrategy(long run, long strategy) {
        long own = EngineStore.asLong(EngineStore.get(run, "Strategy"));
        if (!isOtherStrategy(run, strategy)) {
            return;
        }
        EngineStore.runCommand("set_property strategy " + EngineStore.asString(EngineStore.get(strategy, "Name")) + " [get_runs "
                + EngineStore.asString(EngineStore.get(run, "Name")) + "]");
        EngineFileSets.raise(EventType.RUN_MODIFY, run, run, false);
        for (String key : new String[] { "Name", "Description", "UserDefined" }) {
            EngineStore.set(own, key, EngineStore.get(strategy, key));
        }
        EngineFileSets.raise(EventType.RUN_MODIFY, run, run, true);
    }

    /** Whether the strategy (not 0) is not the one the run has: another name. */
    public static boolean isOtherStrategy(long run, long strategy) {
        return strategy != 0L && !EngineStore.asString(EngineStore.get(strategy, "Name"))
                .equals(EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(run, "Strategy")), "Name")));
    }

    /**
     * The graph of the run manager's runs, as the engine makes it for the views of runs: a node
     * for each run, the implementation run under the synthesis run whose netlist it takes.
     */
    public static long graph(long runMgr) {
        long graph = EngineStore.create("ExpGraph");
        long synth = node(EngineStore.asLong(EngineStore.get(runMgr, "CurrSynthRun")));
        long impl = node(EngineStore.asLong(EngineStore.get(runMgr, "CurrImplRun")));
        EngineStore.push(EngineStore.asLong(EngineStore.get(synth, "Children")), impl);
        EngineStore.set(impl, "Parent", synth);
        long nodes = EngineStore.create("HandleList");
        EngineStore.push(nodes, synth);
        EngineStore.set(graph, "Nodes", nodes);
        EngineStore.set(runMgr, "Graph", graph);
        return graph;
    }

    /** A node of the graph for the run, active (it holds a run of the project), with no children yet. */
    private static long node(long run) {
        long node = EngineStore.create("ExpNode");
        EngineStore.set(node, "Name", EngineStore.get(run, "Name"));
        EngineStore.set(node, "Experiment", run);
        EngineStore.set(node, "RunNode", true);
        EngineStore.set(node, "Active", true);
        EngineStore.set(node, "Valid", true);
        EngineStore.set(node, "Children", EngineStore.create("HandleList"));
        return node;
    }
}
