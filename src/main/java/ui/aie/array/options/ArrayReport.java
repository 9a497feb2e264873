/*
 * Report wrapper around an AI Engine graph model. Its log file is derived from the stored path by
 * replacing the extension with log. updateFrom reconciles the files registered with this report
 * against another array report's model paths and then adopts that model. createContent builds an
 * ArrayReportView from whatever model is set at that moment. loadPlatformModel builds a model from
 * a mapped or partition JSON file, plus optional constraints and an optional routing solution, all
 * found in a Work/temp directory beside the report file.
 */
package ui.aie.array.options;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.c.n.report.ReportType;
import ui.aie.buffer.AieGraphModel;
import app.graph.model.DesignConfig;
import app.graph.model.DesignDocument;
import ui.aie.graph.model.json.RoutingConfig;
import app.graph.model.TreeLayout;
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
 * The array report shows the AI Engine array of a design.
 */
public class ArrayReport extends ReportBase {

    /**
     * Stays empty for the Report-based and no-argument constructors, in which case getFile returns
     * null.
     */
    protected String filePath = "";
    protected AieGraphModel platformModel;

    /**
     * Sets neither filePath nor platformModel; the no-argument constructor reaches it with both
     * arguments null.
     */
    protected ArrayReport(Report report, SummaryNode summary) {
        super(report, summary);
    }

    /**
     * The summary must be non-null, since its file supplies both the superclass file and filePath.
     */
    public ArrayReport(SummaryNode summary, AieGraphModel platformModel) {
        super(summary, summary.getFile());
        this.filePath = summary.getFile().getAbsolutePath();
        this.platformModel = platformModel;
    }

    public ArrayReport(File file) {
        super(file);
        this.filePath = file.getAbsolutePath();
    }

    public ArrayReport() {
        this((Report) null, (SummaryNode) null);
    }

    public AieGraphModel getPlatformModel() {
        return platformModel;
    }

    public void setPlatformModel(AieGraphModel platformModel) {
        this.platformModel = platformModel;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AI_ENGINE_ARRAY_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.AIE_ARRAY_REPORT;
    }

    @Override
    public ReportType getReportType() {
        return ReportType.AIE_ARRAY_REPORT;
    }

    @Override
    public String getReportName() {
        return "FRANK_AIE_ARRAY_REPORT";
    }

    @Override
    public String[] getAliases() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        String[] result = { "log" };
        return result;
    }

    @Override
    public File getFile() {
        if (!StringUtils2.hasText(filePath)) {
            return null;
        }
        if (FileUtils3.hasExtension(filePath) ) {
            // The string from getExtension is used as a regular expression anchored at the end of
            // the path, and that trailing match is replaced with "log". Regex metacharacters in
            // it, such as '(', are read as syntax.
            return new File(filePath.replaceAll(String.format("%s$", FileUtils3.getExtension(filePath)), "log"));
        }
        // Without an extension, .log is appended: a stored path /work/run becomes /work/run.log.
        return new File(String.format("%s.log", filePath));
    }

    @Override
    public boolean accepts(MessageManager tpMessageManager) {
        return true;
    }

    @Override
    public boolean updateFrom(ReportBase base) {
        // An AtomicBoolean lets the lambdas below set the flag, since they cannot assign a local
        // variable; it ends true when any file was added or removed.
        AtomicBoolean result = new AtomicBoolean(false);
        // Any other report type leaves this report unchanged and yields false.
        if (base instanceof ui.aie.array.options.ArrayReport) {
            // Paths only in this model are removed and paths only in the base model are added.
            // With this model {a, b} and the base {b, c}, a is removed, c is added, and the result
            // is true.
            List<Path> other = ((ui.aie.array.options.ArrayReport) base).getPlatformModel().getAllPaths();
            // Both this report and base need a model here, because getAllPaths is called on each
            // without a null check.
            getPlatformModel().getAllPaths().forEach(p -> {
                if (!other.contains(p)) {
                    removeFile(p.toFile());
                    result.set(true);
                }
            });
            other.forEach( (p) -> {
                // This still compares against this report's own, older model, because the model is
                // swapped only after both passes.
                if (!getPlatformModel().getAllPaths().contains(p)) {
                    addFile(p.toFile());
                    result.set(true);
                }
            });
            setPlatformModel(((ArrayReport) base).getPlatformModel());
        }
        return result.get();
    }

    @Override
    public void attachTask(ReportVisitor visitor) {
        // Removes every non-null path of the current model from the report's files.
        getPlatformModel().getAllPaths().stream().filter(Objects::nonNull).map(Path::toFile).forEach((platform) -> {
            removeFile(platform);
        });

    }

    @Override
    public boolean isCompileSummary() {
        return true;
    }

    @Override
    public boolean isTaskSummary() {
        return true;
    }

    @Override
    public boolean isRunSummary() {
        return true;
    }

    @Override
    protected DockableView createContent() {
        // The view receives the model that is set at the moment the view is created.
        return addView(new ArrayReportView(this, platformModel));
    }

    @Override
    public void init() {
        // getReportKind() returns a constant here, so listeners are installed unless a subclass returns
        // null.
        if (getReportKind() != null) {
            installListeners();
        }
    }


    @Override
    public boolean isAcceptedFile(File file) {
        return false;
    }

    /**
     * Returns null when no mapped or partition file is found or when a read or parse fails.
     * Otherwise it returns a model, with constraints and routing applied when their files are
     * present.
     */
    public AieGraphModel loadPlatformModel() {
        try {
            BuildSummary root = SummaryNode.createBuildSummary(getReportFile());
            Report report = null;
            for ( Report b : (List<Report>) (List) root.getReports()) {
            }

            AieGraphModel flowModel = null;
            String flowFilePath = "/data/user/designs/sample/Work/temp/graph_mapped.json";
            String flowFileStr = "/data/user/projects/example/proj/Work/temp/tx_chain_mapped.json";
            // This is the directory of the report file plus Work/temp: a report file
            // /p/proj/run.summary gives /p/proj/Work/temp/ on a system whose separator is '/'.
            String baseDir = this.getReportFile().getPath().substring(0, this.getReportFile().getPath().lastIndexOf(File.separator)) + File.separator +"Work" + File.separator + "temp" + File.separator;
            // Files ending in _mapped.json are preferred; _partition.json is searched only when
            // that lookup returns null, and only the first returned file is read.
            File[] mappedFlow = FileUtils3.findFilesEndingWith(baseDir, "_mapped.json");
            if (mappedFlow == null) {
                mappedFlow = FileUtils3.findFilesEndingWith(baseDir, "_partition.json");
            }
            if (mappedFlow == null) {
                return null;
            }
            byte[] encodedBytes = Files.readAllBytes(Paths.get(mappedFlow[0].getAbsolutePath()));
            // Jackson binds the whole file into a DesignDocument, from which the model is built.
            DesignDocument flowDoc = new ObjectMapper().readValue(encodedBytes, DesignDocument.class);
            flowModel = new AieGraphModel(flowDoc);

            String cstFilePath = "/data/user/designs/sample/Work/temp/graph_aie_constraints.aiecst";
            String cstFileStr = "/data/user/projects/example/proj/Work/temp/tx_chain_aie_constraints.aiecst";
            // Constraints are optional and are applied before routing, so routing is added to an
            // already constrained model.
            File[] cstFile = FileUtils3.findFilesEndingWith(baseDir, "_for_placer.aiecst");
            if (cstFile != null) {
                encodedBytes = Files.readAllBytes(Paths.get(cstFile[0].getAbsolutePath()));
                DesignConfig cstModel = new ObjectMapper().readValue(encodedBytes, DesignConfig.class);
                flowModel.applyDesignConfig(cstModel);
            }

            String routingFilePath = "/data/user/projects/example/proj/Work/temp/router_soln.json";
            File[] routingSolution = FileUtils3.findFilesEndingWith(baseDir, "router_soln.json");
            if (routingSolution != null) {
                encodedBytes = Files.readAllBytes(Paths.get(routingSolution[0].getAbsolutePath()));
                RoutingConfig solutionDoc = new ObjectMapper().readValue(encodedBytes, RoutingConfig.class);
                final AieGraphModel finalModel = flowModel;
                // Each top-level entry of the routing document is applied by its key and value, in
                // the map's iteration order.
                solutionDoc.getAdditionalProperties().entrySet().forEach(s -> {
                    finalModel.applyRouting(s.getKey(), s.getValue());
                });


            }

            return flowModel;
        }
        catch (IOException ex) {
            // A read or parse failure prints the stack trace and yields null, the same result as a
            // missing mapped file.
            ex.printStackTrace();
            return null;
        }
    }



}
