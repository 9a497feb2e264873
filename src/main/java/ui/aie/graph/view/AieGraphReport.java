package ui.aie.graph.view;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.aie.buffer.AieGraphModel;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

/**
 * AIE graph based report implementation.
 * @see ReportBase
 */
public class AieGraphReport extends ReportBase {
    /**
     * An empty path means no file; getFile() then returns null.
     */
    private String reportPath = "";
    /** AIE graph */
    protected AieGraphModel graph;
    /** True if this report represents the original input graph */
    private boolean inputGraph = false;

    /**
     * Default constructor.
     * @param report summary report file
     */
    protected AieGraphReport(Report report, SummaryNode node) {
        super(report, node);
    }

    /**
     * Construct an AieGraphReport object for the given summary node.
     * @param root summary report
     * @param sourceGraph reference AieGraph model
     * @param isInGraph true if this report represents the input graph.
     */
    public AieGraphReport(SummaryNode root, AieGraphModel sourceGraph, boolean isInGraph) {
        super(root, root.getFile());
        this.inputGraph = isInGraph;
        // getFile() derives the log file from this absolute path.
        this.reportPath = root.getFile().getAbsolutePath();
        this.graph = sourceGraph;
    }

    public AieGraphReport(File f) {
        super(f);
    }

    public AieGraphReport() {
        // The null report and node are passed to the base constructor, which leaves graph and path
        // unset.
        this((Report) null, (SummaryNode) null);
    }

    /**
     * Get AIE graph.
     * @return {@link #graph}
     */
    public AieGraphModel getGraph() {
        return graph;
    }

    /**
     * Get if this report represents original input graph.
     * @return {@link #inputGraph}
     */
    public boolean isInputGraph() {
        return inputGraph;
    }

    /**
     * Set AIE graph.
     * @param sourceGraph AIE graph
     */
    public void setGraph(AieGraphModel sourceGraph) {
        this.graph = sourceGraph;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AI_ENGINE_GRAPH_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return inputGraph ? ReportKind.AIE_INPUT_GRAPH_REPORT : ReportKind.AIE_GRAPH_REPORT;
    }

    @Override
    public ReportType getReportType() {
        return inputGraph ? ReportType.AIE_INPUT_GRAPH_REPORT : ReportType.AIE_GRAPH_REPORT;
    }

    @Override
    public String getReportId() {
        return "FRANK_AIE_GRAPH_REPORT";
    }

    @Override
    public String[] getExtensions() {
        return new String[] {"log"};
    }

    @Override
    public File getFile() {
        if (!StringUtils2.isNotEmpty(reportPath)) {
            return null;
        }
        // The extension is swapped for "log". For example, "run/graph.json" becomes
        // "run/graph.log", and "run/graph" becomes "run/graph.log".
        if (FileUtils3.hasExtension(reportPath)) {
            return new File(reportPath.replaceAll(String.format("%s$", FileUtils3.getExtension(reportPath)), "log"));
        }
        return new File(String.format("%s.log", reportPath));

    }

    @Override
    public boolean canOpen(MessageManager listener) {
        return true;
    }

    @Override
    public boolean mergeFrom(ReportBase report) {
        // An AtomicBoolean is used because the lambdas below cannot assign a local variable.
        AtomicBoolean modified = new AtomicBoolean(false);
        if (report instanceof AieGraphReport) {
            // Both graphs must be non-null. Paths only in this graph are removed, paths only in the
            // incoming graph are added, and then the incoming graph replaces this one. Any other
            // report type leaves this report unchanged and returns false.
            List<Path> filePaths = ((AieGraphReport) report).getGraph().getAllPaths();
            getGraph().getAllPaths().forEach(file -> {
                if (!filePaths.contains(file)) {
                    removeFile(file.toFile());
                    modified.set(true);
                }
            });
            filePaths.forEach(file -> {
                if (!getGraph().getAllPaths().contains(file)) {
                    addFile(file.toFile());
                    modified.set(true);
                }
            });
            setGraph(((AieGraphReport) report).getGraph());
        }
        return modified.get();
    }

    @Override
    public void deleteStaleFiles(final ReportVisitor visitor) {
        // Every non-null path of the current graph is removed; null entries are filtered out
        // first.
        getGraph().getAllPaths().stream()
                .filter(Objects::nonNull)
                .map(p -> p.toFile())
                .forEach(f -> removeFile(f));
    }

    @Override
    public boolean supportsMerge() {
        return true;
    }

    @Override
    public boolean supportsCompare() {
        return true;
    }

    @Override
    public boolean supportsExport() {
        return true;
    }

    @Override
    protected DockableView createView() {
        // The view is built on whatever graph is set at this moment.
        return attachView(new AieGraphContainer(this, graph));
    }

    @Override
    public void init() {
        if (getReportKind() != null) {
            installListeners();
        }
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }
}
