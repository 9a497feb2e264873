package enginestub;

import ui.data.msgmgr.messagemanageri;
import ui.frmwork.events.EventType;

/**
 * Stand-in for the design engine's run flows and a project's default runs: the engine knows one
 * synthesis flow and one implementation flow, each with its default strategy (the table below),
 * and a project as create_project or open_project makes it has a run manager with its current
 * synthesis run (synth_1) and implementation run (impl_1) on them, each configured with the
 * project's default sources and constraints sets, kept in {@link EngineStore}; both are default
 * runs, shown in the log, and the graph of runs holds them, the implementation run under the
 * synthesis run, which is its parent run. Each run has its own strategy, named as its flow's
 * default strategy, with the run's configuration (sets and part). The engine's statistics of
 * runs are the table below, in the order the run tables show them (the leading statistics, the
 * utilization counts then their percentages, the rest); each run has a statistic of each, none
 * available. Each flow has its steps (the table below); both runs are flow runs: the synthesis
 * run is a synthesis run, and the implementation run, its dependent run, an implementation run. No
 * run is ever launched: the runs are not started, with a result (not done, not failed) of each
 * step of their flow and no options: launching them (launch_runs) fails, and resetting one
 * (reset_run) tells the views so.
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
                EngineStore.set(flow, "Id", i + 1);
                EngineStore.set(flow, "FullName", FLOWS[i][0]);
                EngineStore.set(flow, "FlowType", Integer.parseInt(FLOWS[i][1]));
                EngineStore.set(flow, "ExpFlowId", Integer.parseInt(FLOWS[i][1]));
                EngineStore.set(flow, "SupportsFlow/" + FLOWS[i][1], true);
                EngineStore.set(flow, i == 0 ? "SynthesisFlow" : "ImplementationFlow", true);
                for (String flag : new String[] { "Supported", "Visible", "Enabled", "Available" }) {
                    EngineStore.set(flow, flag, true);
                }
                long strategy = EngineStore.create("ExpStrategy");
                EngineStore.set(strategy, "Name", FLOWS[i][2]);
                EngineStore.set(strategy, "Flow", flow);
                EngineStore.set(flow, "DefaultStrategy", strategy);
                EngineStore.add(flow, "Strategies", strategy);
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
            EngineStore.set(run, "ShownInLog", true);
            for (int s = 0; s < EngineStore.size(statSpecs()); s++) {
                long stat = EngineStore.create("ExpStat");
                EngineStore.set(stat, "StatSpec", EngineStore.at(statSpecs(), s));
                EngineStore.set(run, "Stat/" + EngineStore.at(statSpecs(), s), stat);
            }
            EngineStore.set(run, "FlowRun", true);
            EngineStore.set(run, "NotStarted", true);
            long stages = EngineStore.asLong(EngineStore.get(flow, "Stages"));
            for (int s = 0; s < EngineStore.size(stages); s++) {
                EngineStore.set(run, "Result/" + EngineStore.at(stages, s), EngineStore.create("ExperimentResult"));
            }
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

    /**
     * launch_runs RUN... [-to_step STEP | -next_step] [-jobs N] [OPTIONS]: the command is recorded,
     * and, as the stand-in runs no synthesis or implementation, it fails: the engine's message log
     * tells that the runs were not launched, and they keep their state.
     *
     * @param step "-to_step STEP", "-next_step" or ""
     */
    public static void launch(long runs, String step, int jobs, String options) {
        StringBuilder names = new StringBuilder();
        for (long it = EngineStore.iter(runs); EngineStore.hasNext(it);) {
            names.append(' ').append(EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.next(it)), "Name")));
        }
        EngineStore.runCommand("launch_runs" + names + (step.isEmpty() ? "" : " " + step) + (jobs > 0 ? " -jobs " + jobs : "") + (options.isEmpty() ? "" : " " + options));
        messagemanageri.sendMessage__SWIG_0(messagemanageri.new_Message((int) messagemanageri.get_MSGTYPE_ERROR(),
                "ERROR: launch_runs: this engine runs no synthesis or implementation; runs not launched:" + names + ".\n", ""));
    }

    /**
     * reset_run RUN [-from_step STEP]: the command is recorded and RUN_RESET raised before and
     * after, on the event thread, with the run as key and first data pointer. A run that was never
     * launched has no results to remove.
     */
    public static void reset(long run, String step) {
        EngineStore.runCommand("reset_run " + EngineStore.asString(EngineStore.get(run, "Name"))
                + (step == null || step.isEmpty() ? "" : " -from_step " + step));
        EngineFileSets.raise(EventType.RUN_RESET, run, run, false);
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
