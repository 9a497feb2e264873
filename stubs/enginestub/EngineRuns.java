package enginestub;

/**
 * Stand-in for the design engine's run flows and a project's default runs: the engine knows one
 * synthesis flow and one implementation flow, each with its default strategy (the table below),
 * and a project as create_project or open_project makes it has a run manager with its current
 * synthesis run (synth_1) and implementation run (impl_1) on them, each configured with the
 * project's default sources and constraints sets, kept in {@link EngineStore}; both are default
 * runs, shown in the log, and the graph of runs holds them, the implementation run under the
 * synthesis run. No run is ever launched: the runs have no steps, options, results or state.
 */
public final class EngineRuns
{
    /** flow name, flow type (0 synthesis, 1 implementation), its default strategy, the run's name */
    private static final String[][] FLOWS = {
        { "Synthesis", "0", "Default", "synth_1" },
        { "Implementation", "1", "Default", "impl_1" },
    };

    private static long flows;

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
                EngineStore.push(flows, flow);
            }
        }
        return flows;
    }

    /**
     * A new run manager with the project's default runs, on the flows and their default
     * strategies, each configured with the project's default sources and constraints sets.
     */
    public static long defaultRuns(long project) {
        long runMgr = EngineStore.create("RunMgr");
        for (int i = 0; i < FLOWS.length; i++) {
            long flow = EngineStore.asLong(EngineStore.at(flows(), i));
            long run = EngineStore.create("Experiment");
            EngineStore.set(run, "Name", FLOWS[i][3]);
            EngineStore.set(run, "Flow", flow);
            EngineStore.set(run, "Strategy", EngineStore.get(flow, "DefaultStrategy"));
            long config = EngineStore.create("ExperimentConfig");
            EngineStore.set(config, "SourceSet", EngineStore.get(project, "DefaultSrcSet"));
            EngineStore.set(config, "ConstraintSet", EngineStore.get(project, "DefaultConstrsSet"));
            EngineStore.set(run, "Config", config);
            EngineStore.set(run, "DefaultRun", true);
            EngineStore.set(run, "ShownInLog", true);
            if (i == 0) {
                EngineStore.set(runMgr, "CurrSynthRun", run);
            } else {
                EngineStore.set(run, "Implementation", true);
                EngineStore.set(run, "ImplementationRun", true);
                EngineStore.set(runMgr, "CurrImplRun", run);
            }
        }
        return runMgr;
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

    /** A node of the graph for the run, with no children yet. */
    private static long node(long run) {
        long node = EngineStore.create("ExpNode");
        EngineStore.set(node, "Name", EngineStore.get(run, "Name"));
        EngineStore.set(node, "Experiment", run);
        EngineStore.set(node, "RunNode", true);
        EngineStore.set(node, "Valid", true);
        EngineStore.set(node, "Children", EngineStore.create("HandleList"));
        return node;
    }
}
