/*
 * Builds a summary-tree node for one build target read from a build summary. The full constructor
 * first gathers the target's reports into the shared children list. It then reads name-value pairs
 * from the first JSON xclbin info report and, for a binary container, wraps each sub-step of the
 * "vivado.impl" step as a strategy node. Collected reports are filtered, deduplicated for
 * overwritten kinds, then grouped into log, utilization, timing, summary, guidance and AIE graph
 * nodes. When no target is set, most queries fall back on the owner's file and kind. On refresh,
 * mergeWith takes the newer target and forwards child and impl-step state, so this instance keeps
 * its place in the tree.
 */
package ui.aiengine.session;

import com.fasterxml.jackson.databind.JsonNode;
import com.xilinx.frank.frameworks.BuildStep;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildTarget;
import com.xilinx.frank.frameworks.Kernel;
import com.xilinx.frank.frameworks.Report;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.xtext.util.Strings;

import ui.aie.buffer.AieGraphModel;
import ui.guidance.GuidanceReport;
import ui.guidance.KernelGuidanceReport;
import ui.guidance.SystemGuidanceReport;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.summary.build.BuildSummaryReport;
import ui.aie.array.options.ArrayReport;
import ui.aie.graph.view.AieGraphReport;
import app.tables.view.SystemDiagramLoader;
import app.tables.view.SystemDiagramReport;
import ui.filediff.LogReport;
import app.timing.summary.TimingSummaryReport;
import app.utilization.report.UtilizationReport;
import ui.report.actions.ReportActions;
import ui.c.l.summarymodel.SummaryNode;
import ui.analyzer.common.ReportLocator;
import ui.analyzer.report.ReportVisitor;
import ui.analyzer.common.TargetNames;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.DurationFormat;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;

/**
 * Selectable object for Frank flow report summary projects
 */
public class FrankBuildTargetSelectable extends SummaryNode {

    /**
     * Build target behind this node; stays null with the owner-only constructor and is replaced by
     * copyTarget during a merge, so most getters test it for null first.
     */
    private BuildTarget target;
    /**
     * Name-value pairs filled once by loadXclbinJson; getXclbinInfo hands out this same list,
     * which stays empty when no JSON info report exists.
     */
    private List<Pair2<String,String>> xclbinInfo = new ArrayList<>();
    /**
     * Set by loadAieReports from whichever of its three sources loads first; null when none of
     * them yields a model.
     */
    private AieGraphModel aieSummary;
    /**
     * Strategy nodes under the implementation step; only binary containers fill it, and the shown
     * methods only ever append to it.
     */
    private List<LinkStrategySelectable> implSteps = new ArrayList<>();
    /**
     * Ordering value kept for callers through getSequence and setSequence; nothing else in this
     * class reads it.
     */
    private int sequence;

    /** Creates a new solo Kernel build target selectable object or Binary Container file selectable object */
    public FrankBuildTargetSelectable(ui.aiengine.session.SummaryNode owner, BuildTarget target) {
        super(owner);

        this.target = target;
        // collectReports assigns the children list that every later step adds to, so it has to run
        // before anything else touches children.
        collectReports();
        loadXclbinInfo();
        addImplSteps();
    }

    public FrankBuildTargetSelectable(ui.aiengine.session.SummaryNode owner) {
        // Leaves the target null and the xclbin and impl-step lists empty, so name, object type
        // and kind checks fall back on the owner and its summary file.
        super(owner);
    }


    private void addImplSteps() {
        // Only a binary container whose owner holds a BuildSummary gets strategy nodes; if the
        // summary has no step with that name, the list stays empty.
        if (!isBinaryContainer() ||
        !(owner.getSummary() instanceof BuildSummary)) {
            return;
        }
        BuildSummary buildSummary = (BuildSummary)owner.getSummary();
        BuildStep implStep = buildSummary.getBuildStepByName("vivado.impl");
        if (implStep != null) {
            List<BuildStep> strategyList = implStep.getBuildSteps();
            for (BuildStep step : strategyList) {
                LinkStrategySelectable selectable = new LinkStrategySelectable(this, step);
                implSteps.add(selectable);
            }
        }
    }

    /** Collect Nodes which are 1st generation of Frank Flow Objects within the flow */
    private void collectReports() {

        // Each non-excluded report is mapped by ReportLocator to zero or more nodes, which are
        // flattened into one list; it is wrapped as synchronized because keepLatestReport and
        // replaceRuleCheckGuidance lock on it while iterating.
        children = Collections.synchronizedList(getReports().stream()
                .filter(report -> !isExcludedReport(report))
                .flatMap(report -> ReportLocator.locate(report, owner).stream())
                .collect(Collectors.toList()));

        // Only keep the latest report (they are overwritten)
        this.keepLatestReport(ReportKind.SYSTEM_DIAGRAM_REPORT);
        this.keepLatestReport(ReportKind.PLATFORM_DIAGRAM_REPORT);
        this.keepLatestReport(ReportKind.AUTOMATION_SUMMARY_REPORT);
        // The grouped nodes below are added after the dedupe so they are never pruned by it;
        // addLogReport adds nothing if the locator already produced a log node.
        addLogReport();
        addUtilizationReport();
        addTimingSummary();
        addSummaryReport();
        addBuildOutputs();
        loadAieReports();
    }

    public String getPrimaryCmdId() {
        // Casts without checking, so the owner's summary must be a BuildSummary here, unlike
        // getBuildSummary, which returns null for other summary types.
        BuildSummary summary = (BuildSummary)getOwner().getSummary();
        return summary.getPrimaryCmdID();
    }

    /** Load the xclbin info maps from the various xclbin info reports */
    private void loadXclbinInfo() {
        if (getBuildTarget3() == null) {
            return;
        }
        // Only the first report that is both the xclbin info type and JSON is read; any others are
        // ignored, and no match leaves xclbinInfo empty.
        getBuildTarget3().getNonDuplicateReports().stream()
                .filter(report -> report.getReportType() == Report.ReportType.XCLBIN_INFO &&
                report.getFileType() == Report.FileType.JSON)
                .findFirst()
                .ifPresent(x -> loadXclbinJson(x.getReportFile()));
    }

    /** Helper method that reads in Json file */
    private void loadXclbinJson(Path path) {
        File file = path.toFile();
        // An unreadable file, an unparsable result or a scalar JSON root each leave xclbinInfo
        // unchanged; only an object or array root is handed to CoreTile for collection.
        if (!FileUtils3.isReadableFile(file)) {
            return;
        }
        JsonNode node = CoreTile.readJson(file);
        if (node == null || !node.isContainerNode()) {
            return;
        }
        CoreTile.collectEntries(node, xclbinInfo);
    }

    /** Removes older reports (they are overwritten) and only keeps the latest based on timestamp */
    private void keepLatestReport(ReportKind kind) {
        // Iterating a synchronized list by stream needs an explicit lock on it, and the lock also
        // keeps the read and the removals together.
        synchronized(children) {
            // Example: three system diagram children stamped 10, 30 and 20 all land in this list;
            // the one at 30 is dropped from the list and the other two are removed from children.
            // With no match, max is empty and removing null changes nothing.
            List<ReportBase> list = children.stream()
                    .filter(r -> r.getKind() == kind)
                    .collect(Collectors.toList());
            // Delete all except latest
            list.remove(list.stream().max(Comparator.comparingLong(r -> r.getReport().getLogTimestamp().getTime()))
                                     .orElse(null));
            // Remove from list
            list.stream().forEach(children::remove);
        }
    }

    /**
     * Returns the link UUID of the system diagram, or an empty string if there is none
     */
    public String getSystemDiagram() {
        String result = "";
        // Only the first system diagram child is used, and the cast assumes that kind is always
        // built as a SystemDiagramReport; no diagram or a failed load gives the empty string.
        ReportBase diagram = getChildren().stream()
                .filter(a -> a.getKind().equals(ReportKind.SYSTEM_DIAGRAM_REPORT)).findFirst().orElse(null);

        if (diagram != null) {
            SystemDiagramLoader loadedDiagram = SystemDiagramLoader.loadDiagram((SystemDiagramReport)diagram);
            if (loadedDiagram != null) {
                result = loadedDiagram.getLinkUuid();
            }
        }

        return result;
    }

    private void addSummaryReport() {
        // Added unconditionally, so even a target without reports gets a summary node.
        BuildSummaryReport summaryReport = new BuildSummaryReport(this);
        children.add(summaryReport);
    }


    void addLogReport() {

        // Files are kept when readable on disk or, for an active owner, when the build summary's
        // archive holds them; the null check on the summary comes first because isInArchive
        // dereferences it. No kept files means no log node.
        if (!getChildren().stream().anyMatch(a -> a.getKind().equals(ReportKind.LOG_REPORT))) {
            List<File> files = getLogs2().stream()
                    .map(p -> p.toFile())
                    .filter(file -> FileUtils3.isReadableFile(file) ||
                    (isOwnerActive() && getBuildSummary() != null &&
                     isInArchive(file))
                    )
                    .collect(Collectors.toList());
            if (!CollectionUtils.isNotEmpty(files)) {
                return;
            }
            LogReport logReport = new LogReport(getOwner(), files);
            children.add(logReport);
        }
    }

    /** True when the build summary's archive holds the file; the probe stream is closed again. */
    boolean isInArchive(File file) {
        // try-with-resources closes the probe stream, including when it is null; an IOException,
        // including one thrown on close, counts as not present.
        try (java.io.InputStream in = getBuildSummary().getArchiveStream(file.toPath())) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    private void addUtilizationReport() {
        // Every utilization-type report file goes into one node, and a copy of the list is passed
        // to it.
        List<File> reportList = getUtilizationFiles().stream()
                .map(file -> file.toFile())
                .collect(Collectors.toList());

        if (!CollectionUtils.isNotEmpty(reportList)) {
            return;
        }
        UtilizationReport utilizationReport = new UtilizationReport(getOwner(), CollectionUtils.copyOf(reportList));
        children.add(utilizationReport);
    }

    private void addTimingSummary() {
        BuildTarget buildTarget = getBuildTarget3();
        if (buildTarget == null) {
            return;
        }
        // Only the first text and the first protobuf timing summary are used, so the node gets
        // zero to two files, with the text file first when both exist.
        List<Report> textSummary = buildTarget.getFilteredReports(Report.ReportType.GLOBAL_REPORT_TIMING_SUMMARY,
                                                                  Report.FileType.TEXT);
        List<Report> pbSummary = buildTarget.getFilteredReports(Report.ReportType.GLOBAL_REPORT_TIMING_SUMMARY_CONCISE,
                                                                Report.FileType.BINARY_PROTOBUF);

        // Create report to hold both
        List<File> files = new ArrayList<>();
        if (!textSummary.isEmpty()) {
            files.add(textSummary.get(0).getReportFile().toFile());
        }
        if (!pbSummary.isEmpty()) {
            files.add(pbSummary.get(0).getReportFile().toFile());
        }

        if (!CollectionUtils.isNotEmpty(files)) {
            return;
        }
        children.add(new TimingSummaryReport(getOwner(), files));
    }

    /** Add Guidance/System Diagram and Kernel Guidance as appropriate for the build target */
    void addBuildOutputs() {
        // The container check comes first, so a target that passes both checks takes the container
        // path; targets of other kinds get no guidance node here.
        if (isBinaryContainer()) {
            replaceRuleCheckGuidance();
        } else if (isSoloKernel()) {
            addKernelReport();
        }
    }

    // Remove existing node and replace with node that could show link guidance
    private void replaceRuleCheckGuidance() {
        // The old guidance node is cleaned up and removed under the list lock before its
        // replacement is built, so the two never appear together.
        synchronized(children) {
            // Remove previous instance
            children.stream()
                    .filter(a -> a.getKind() == ReportKind.SYSTEM_GUIDANCE_REPORT)
                    .findFirst()
                    .ifPresent(a -> {a.cleanup(); children.remove(a);});
        }
        // Lookup rule check guidance and add new instance
        List<File> files = getRuleCheckFiles().stream()
                .map(f -> f.toFile())
                .collect(Collectors.toList());

        // If no rule check files are found, the old node is still removed and nothing takes its
        // place.
        if (!CollectionUtils.isNotEmpty(files)) {
            return;
        }
        List<File> kernelFiles = getKernelSources().stream()
                .map(f -> f.toFile())
                .collect(Collectors.toList());
        SystemGuidanceReport report = new SystemGuidanceReport(getOwner(), files, kernelFiles);
        // The new report is attached to the run manager before it becomes visible as a child.
        report.attach(ReportActions.getRunManager());
        children.add(report);
    }

    private void addKernelReport() {
        // Only the first guidance protobuf is used here, unlike the container path, which also
        // gathers guidance files from kernel nodes.
        Path path = getGuidanceFile();
        if (path == null) {
            return;
        }
        List<File> sources = getKernelSources().stream()
                .map(f-> f.toFile())
                .collect(Collectors.toList());

        List<File> guidanceFiles = Arrays.asList(path.toFile());
        KernelGuidanceReport report = new KernelGuidanceReport(getOwner(), guidanceFiles, sources);
        children.add(report);
    }

    public void loadAieReports() {
        // Requires a build summary and a build-kind owner. Three sources are tried in order: the
        // file named inside the partial summary, the owner's AIE kernel summary file, then the
        // mapped and router graph files. The first one that loads wins.
        if (getBuildSummary() == null || !owner.isBuild()) {
            return;
        }

        // Look for control config
        Report controlConfig = getBuildSummary().getFilteredReports(Report.ReportType.AIE_CONTROL_CONFIG,
                                         Report.FileType.JSON).stream().findFirst().orElse(null);

        Path mappedPath = null;
        Path routerPath = null;
        Path compilerPath = null;

        if (controlConfig != null) {
            // All files probed below are looked up in the same folder as the control config
            // report.
            File parentFolder = controlConfig.getReportFile().getParent().toFile();
            // Look for partial summary file
            File partialSummary = new File(parentFolder.getAbsolutePath() + "/aie.partial.aiecompile_summary");
            // Files of 100 bytes or less are treated as absent, the same threshold used for the
            // JSON files below.
            if (partialSummary.exists() && partialSummary.length() > 100L) {
                File sourceFile = findSourceFile(partialSummary);

                // If source file has been found, then just load
                if (sourceFile != null) {
                    // The compile result loader receives the children list directly, so any nodes
                    // it creates come from that loader rather than from this method.
                    aieSummary = AiEngineKernel.loadCompileResult(owner, sourceFile, children, null, null);
                }
            }

            // If any of the above files have be found and loaded, abort!
            if (aieSummary != null) {
                return;
            }

            // Look for embedded source file
            Kernel aieKernel = getOwner().getAieKernel();
            if (aieKernel != null && aieKernel.getBuildSummaryFile() != null) {
                aieSummary = AiEngineKernel.loadCompileResult(owner, aieKernel.getBuildSummaryFile(),
                                                              children, null, null);
            }

            // If any of the above files have be found and loaded, abort!
            if (aieSummary != null) {
                return;
            }

            // Look for mapped graph
            File mappedGraph = new File(parentFolder.getAbsolutePath() + "/aie.mapped.json");
            if (mappedGraph.exists() && mappedGraph.length() > 100L) {
                mappedPath = mappedGraph.toPath();
            }
            // Look for router graph
            File routerGraph = new File(parentFolder.getAbsolutePath() + "/aie.router.soln.json");
            if (routerGraph.exists() && routerGraph.length() > 100L) {
                routerPath = routerGraph.toPath();
            }
            // Look for compiler report
            File compilerReport = new File(parentFolder.getAbsolutePath() + "/aie.compiler.report.json");
            if (compilerReport.exists() && compilerReport.length() > 100L) {
                compilerPath = compilerReport.toPath();
            }
        }

        // Both the mapped and router graphs are required, and both are still null when no control
        // config exists; the compiler report is optional and may be passed as null.
        if (mappedPath == null || routerPath == null) {
            return;
        }

        aieSummary = AieGraphModel.loadFromPaths(mappedPath, null, null, compilerPath, routerPath);
        if (aieSummary != null) {

            // Add models to display
            if (aieSummary.getParentModel() != null) {
                // The parent model, when present, gets its own node built with true, placed ahead
                // of the summary graph and array nodes.
                AieGraphReport parentReport = new AieGraphReport(owner, aieSummary.getParentModel(), true);
                children.add(parentReport);
            }

            AieGraphReport summaryReport = new AieGraphReport(owner, aieSummary, false);
            children.add(summaryReport);

            ArrayReport arrayReport = new ArrayReport(owner, aieSummary);
            children.add(arrayReport);
        }
    }

    public AieGraphModel getAieSummary() {
        return aieSummary;
    }

    private File findSourceFile(File partialSummary) {
        // Reads line by line until the first line containing the marker, then stops. Example: a
        // line ending in "thisFile": "/w/x.summary", gives lastIndex at the quote before the comma
        // and previousIndex at the quote before /w, so the fragment is /w/x.summary.
        String fragment = null;
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(partialSummary);
            reader = new BufferedReader(new InputStreamReader(fis));
            for (String line; (line = reader.readLine()) != null; ) {
                // Find the thisFile line and take the last quoted value
                if (line.contains("thisFile")) {
                    // If the line has no quote, lastIndex is -1, the second search also gives -1,
                    // and the guard below rejects it; a quote at index 0 is also rejected by the >
                    // 0 test.
                    int lastIndex = line.lastIndexOf('"');
                    int previousIndex = line.lastIndexOf('"', lastIndex -1);
                    if (lastIndex > 0 && previousIndex > 0) {
                        fragment = line.substring(previousIndex+1, lastIndex);
                    }
                    break;
                }
            }
        } catch (IOException ioe) {
            // Ignore
        } finally {
            if (reader != null) {
                FileUtils3.closeReader(reader);
            }
            if (fis != null) {
                FileUtils3.closeStream(fis);
            }
        }

        // The fragment is returned only if it names an existing file; an I/O error or a missing
        // marker leaves it null.
        if (fragment != null) {
            // Check for existence
            File sourceFile = new File(fragment);
            if (sourceFile.exists()) {
                return sourceFile;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FrankBuildTargetSelectable that = (FrankBuildTargetSelectable)o;
        return Objects.equals(getBuildTarget3(), that.getBuildTarget3()) &&
               Objects.equals(getSourceFile(), that.getSourceFile());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values equals compares, keeping both consistent.
        return Objects.hash(getBuildTarget3(), getSourceFile());
    }


    private BuildStep.BuildStatus getBuildStatus() {
        // UNKNOWN stands in when there is no target, so status text and isLoaded still work for
        // owner-only nodes.
        return getBuildTarget3() != null ? getBuildTarget3().getStatus() : BuildStep.BuildStatus.UNKNOWN;
    }

    /** Returns the summary file of the owner */
    public File getSourceFile() {
        return getOwner().getFile();
    }

    /** Get Build target from frank framework */
    public BuildTarget getBuildTarget3() {
        return target;
    }

    /** Returns the selectable object's file */
    public File getFile() {
        return getBuildTarget3() != null ? getBuildTarget3().getFile() : null;
    }

    /** Display flow name on title */
    @Override
    public String getSubtitle() {
        // Dereferences getBuildSummary, so the owner must hold a BuildSummary; toString depends on
        // this too.
        return TargetNames.getDisplayName(getBuildSummary().getTarget());
    }

    public boolean isHwEmulation() {
        return TargetNames.Target.HW_EMU.getKey().equals(getBuildSummary().getTarget());
    }

    public List<Path> getLogs2() {
        // A fresh empty list is returned when there is no target, so callers can stream it without
        // a null check.
        return getBuildTarget3() != null ? getBuildTarget3().getLogs() : new ArrayList<>();
    }

    @Override
    public String getName() {
        // Without a target, the owner's summary file name is shown instead.
        return getBuildTarget3() != null ? getBuildTarget3().getName() : getSourceFile().getName();
    }


    public List<Report> getReports() {
        return getBuildTarget3() != null ? getBuildTarget3().getNonDuplicateReports() : new ArrayList<>();
    }

    /** Return the version number of the tools used to achieve this */
    public String getToolVersion() {
        String version = getBuildSummary().getToolVersion();
        // A missing or blank version turns into the fallback text.
        return StringUtils2.hasText(version) ? version : "Not available";
    }

    @Override
    public ObjectType2 getObjectType() {
        // Without a target, the summary file extension decides the type, for example
        // x.compile_summary maps to FRANK_KERNEL; an unknown extension falls through to the
        // owner-kind checks below, and null is returned if none match.
        if (getBuildTarget3() == null) {
            String fileType = FileUtils3.getExtension(getSourceFile());
            if ("link_summary".equals(fileType)) {
                return ObjectType.FRANK_BINARY_CONTAINER;
            } else if ("compile_summary".equals(fileType)) {
                return ObjectType.FRANK_KERNEL;
            } else if ("package_summary".equals(fileType)) {
                return ObjectType.FRANK_PACKAGE;
            } else if ("flexml_summary".equals(fileType)) {
                return ObjectType.FRANK_FLEXML;
            }
        }

        if (isBinaryContainer()) {
            return ObjectType.FRANK_BINARY_CONTAINER;
        } else if (isSoloKernel()) {
            return ObjectType.FRANK_KERNEL;
        } else if (isPackage()) {
            return ObjectType.FRANK_PACKAGE;
        } else if (isFlexml()) {
            return ObjectType.FRANK_FLEXML;
        }
        return null;
    }

    @Override
    public List<ReportBase> getChildren() {
        return children;
    }

    // For Impl strategy step
    public List<LinkStrategySelectable> getImplStepList() {
        return implSteps;
    }

    /** Returns the set of report files of the impl steps */
    public HashSet<Path> getReportFiles() {

        // The set drops duplicate paths shared by several strategy nodes, and children with no
        // report or no report file are skipped.
        HashSet<Path> result = new HashSet<>();
        for (LinkStrategySelectable selectable : implSteps) {
            for (ReportBase base : selectable.getChildren()) {
                if (base.getReport() != null && base.getReport().getReportFile() != null) {
                    result.add(base.getReport().getReportFile());
                }
            }
        }
        return result;
    }

    public boolean hasImplSteps() {
        return implSteps.size() > 0;
    }

    public Path[] getSources2() {
        // The cast relies on KERNEL-type targets being Kernel instances; any other case gives an
        // empty array, never null.
        if (isSoloKernel() && getBuildTarget3() != null) {
            Kernel kernel = (Kernel)getBuildTarget3();
            return kernel.getSources();
        }
        return new Path[0];
    }

    /**
     * True when the target lists any source files.
     */
    public boolean hasSources() {
        Path[] sources = getSources2();
        // Null and empty both count as having no sources.
        return sources != null && sources.length > 0;
    }

    /** Return the utilization files (file path), will return an empty if none are found */
    public List<Path> getUtilizationFiles() {
        List<Report> reports = getReports();
        List<Path> utilizationFiles = new ArrayList<>();
        for (Report report : reports) {
            // Each matching report adds its file, so this returns the same set that
            // isExcludedReport keeps out of the children list.
            if (isUtilizationReport(report)) {
                utilizationFiles.add(report.getReportFile());
            }
        }
        return utilizationFiles;
    }


    /**
     *  Return the rule check guidance files (file path), will return an empty if none are found. This is all guidance
     * files in the guidance file so not just the System Diagram Report but the embedded KernelGuidanceReport(s)
     */
    public List<Path> getRuleCheckFiles() {
        // The target's own guidance protobufs come first, then guidance files of system diagram
        // and kernel guidance children of the run manager's kernel nodes. The contains checks keep
        // each path once, and null nodes and files are skipped.
        List<Report> reports = getReports();
        List<Path> guidanceFiles = new ArrayList<>();
        for (Report report : reports) {
            if (isGuidanceReport(report) && !guidanceFiles.contains(report.getReportFile())) {
                guidanceFiles.add(report.getReportFile());
            }
        }
        List<SummaryNode> kernels = ReportActions.getRunManager().getKernelNodes((SummaryNode) this);
        for (SummaryNode selectable : kernels) {
            if (selectable == null) {
                continue;
            }
            for (ReportBase reportBase : selectable.getChildren()) {
                if (!isGuidanceItem(reportBase)) {
                    continue;
                }
                File file = reportBase.getFile();
                if (file != null && !guidanceFiles.contains(reportBase.getFile().toPath())) {
                    guidanceFiles.add(file.toPath());
                }
            }
        }

        return guidanceFiles;
    }

    /** Returns the first rule check guidance file, or null if there is none */
    public Path getGuidanceFile() {

        List<Report> reports = getReports();
        // Returns the first guidance protobuf in report order, unlike getRuleCheckFiles, which
        // collects every match.
        for (Report report : reports) {
            if (isGuidanceReport(report)) {
                return report.getReportFile();
            }
        }
        return null;
    }

    /** Retrieve kernel sources and also any sources of embedded kernels */
    public List<Path> getKernelSources() {
        // The node's own sources come first, followed by the sources of each kernel the run
        // manager returns; duplicates across kernels are kept.
        ArrayList<Path> result = new ArrayList<>();
        Path paths[] = getSources2();
        if (paths != null) {
            Collections.addAll(result, paths);
        }
        // Retrieve embedded kernel sources
        List<FrankBuildTargetSelectable> kernels = ReportActions.getRunManager().getKernels(this);
        for (FrankBuildTargetSelectable obj : kernels) {
            if (obj == null) {
                continue;
            }
            paths = obj.getSources2();
            if (paths != null) {
                Collections.addAll(result, paths);
            }
        }
        return result;
    }

    public boolean isBinaryContainer() {
        // With a target and a non-link owner, the target type decides; otherwise, including a
        // link-kind owner that has a target, the owner's build flag decides.
        if (getBuildTarget3() != null && !getOwner().isLink()) {
            return getBuildTarget3().getType() == BuildTarget.BuildTargetType.BINARY_CONTAINER;
        } else {
            return getOwner().isBuild();
        }
    }

    public static boolean isHlsReport(Report report) {
        // Static so callers can classify a report without holding a node.
        return ( report.getReportType() == Report.ReportType.KERNEL_HLS_CSYNTH ||
                 report.getReportType() == Report.ReportType.KERNEL_HLS_DRC_SYNTHESIS ||
                 report.getReportType() == Report.ReportType.KERNEL_HLS_REPORT);
    }

    private boolean isExcludedReport(Report report) {
        // Remove all HLS reports from the top level of an active project
        if (isOwnerActive() && isHlsReport(report)) {
            return true;
        }
        // Exclude the HLS synthesis text report
        if (report.getReportType() == Report.ReportType.KERNEL_HLS_CSYNTH &&
            report.getFileType() == Report.FileType.TEXT) {
            return true;
        }
        // Don't add this report because it is handled by the guidance report
        if (report.getReportType() == Report.ReportType.KERNEL_HLS_DRC_SYNTHESIS &&
            report.getFileType() == Report.FileType.XML) {
            return true;
        }
        // Don't add this report because it is handled by the guidance report
        if (report.getReportType() == Report.ReportType.GLOBAL_RULECHECK_GUIDANCE) {
            return true;
        }
        // Don't add this report because it is handled by the utilization node
        if (isUtilizationReport(report)) {
            return true;
        }
        // Exclude the text report
        if (report.getReportType() == Report.ReportType.GLOBAL_REPORT_UTILIZATION) {
            return true;
        }

        return false;
    }

    public boolean isPackage() {
        // Delegates to the owner's isLink, so package targets are those read from link-kind
        // owners.
        return getOwner().isLink();
    }

    /**
     * True when the target was read from a compile summary (the owner's isPackage, which tests
     * for the compile kind); false without an owner.
     */
    public boolean isCompile() {
        return getOwner() != null && getOwner().isPackage();
    }

    public boolean isFlexml() {
        return getOwner().isAieCompile();
    }

    public boolean isSoloKernel() {
        // Without a target, the owner's isPackage flag decides, the same flag isCompile reads.
        if (getBuildTarget3() != null) {
            return getBuildTarget3().getType() == BuildTarget.BuildTargetType.KERNEL;
        } else {
            return getOwner().isPackage();
        }
    }

    @Override
    public boolean isLoaded() {
        // True only while the target's status is RUNNING; owner-only nodes report UNKNOWN and so
        // give false.
        return getBuildStatus() == BuildStep.BuildStatus.RUNNING;
    }

    /** Returns true if the report is an utilization report */
    public static boolean isUtilizationReport(Report report) {
        Report.ReportType type = report.getReportType();
        // Covers both kernel and global utilization at the synthesis, placement and routing stages
        // plus the placed and routed SLR variants; the plain text report is excluded separately.
        return (type == Report.ReportType.KERNEL_UTILIZATION_ROUTE ||
                type == Report.ReportType.KERNEL_UTILIZATION_PLACEMENT ||
                type == Report.ReportType.KERNEL_UTILIZATION_SYNTHESIS ||
                type == Report.ReportType.GLOBAL_SLR_UTIL_PLACED ||
                type == Report.ReportType.GLOBAL_SLR_UTIL_ROUTED ||
                type == Report.ReportType.GLOBAL_UTILIZATION_ROUTE ||
                type == Report.ReportType.GLOBAL_UTILIZATION_PLACEMENT ||
                type == Report.ReportType.GLOBAL_UTILIZATION_SYNTHESIS);
    }

    public static boolean isGuidanceReport(Report report) {
        // Both the rule check type and the protobuf file type must match, so text or other forms
        // of guidance are not picked up.
        return ( report.getReportType().equals(Report.ReportType.GLOBAL_RULECHECK_GUIDANCE) &&
                 report.getFileType().equals(Report.FileType.BINARY_PROTOBUF)
        );
    }

    public boolean isGuidanceItem(ReportBase node) {
        return ( node.getKind().equals(ReportKind.SYSTEM_DIAGRAM_REPORT) ||
                 node.getKind().equals(ReportKind.KERNEL_GUIDANCE_REPORT)
        );
    }

    public boolean isTimingSummaryReport(Report report) {
        // Matches the same two type and file pairs that addTimingSummary collects.
        return ( (report.getReportType().equals(Report.ReportType.GLOBAL_REPORT_TIMING_SUMMARY) &&
                  report.getFileType().equals(Report.FileType.TEXT)) ||
                 (report.getReportType().equals(Report.ReportType.GLOBAL_REPORT_TIMING_SUMMARY_CONCISE) &&
                  report.getFileType().equals(Report.FileType.BINARY_PROTOBUF))
        );
    }

    @Override
    public String toString() {
        // Calls getSubtitle, so printing this node needs a BuildSummary owner.
        return "FrankBuildTargetSelectable{" +
                "buildTarget=" + getBuildTarget3() +
                ", flow='" + getSubtitle() + '\'' +
                ", buildStatus=" + getBuildStatus() +
                '}';
    }

    /** Returns the platform base name */
    public String getPlatformBaseName() {
        // Example: a hardware platform file board.xpfm gives board; no target or no platform
        // directory gives the empty string.
        if (getBuildTarget3() == null) {
            return "";
        }
        File file = getPlatformFile();
        return file != null ? FilenameUtils.removeExtension(file.getName()) : "";
    }

    /** Returns the last step args */
    public String getLastStepArgs() {
        if (getBuildTarget3() == null) {
            return "";
        }
        List<BuildStep> buildSteps = getBuildTarget3().getBuildSteps();
        // Joins the last build step's arguments with single spaces, for example -t and hw become
        // "-t hw"; no steps gives the empty string.
        return !buildSteps.isEmpty() ? String.join(" ", buildSteps.get(buildSteps.size() - 1).getArgs()) : "";
    }

    /** Returns the timestamp of the build from the earliest step timestamp */
    @Override
    public Instant getTimestamp() {
        if (getBuildTarget3() == null) {
            return null;
        }
        List<BuildStep> buildSteps = getBuildTarget3().getBuildSteps();
        // Keeps the earliest non-null start time across all steps; steps without a start are
        // skipped, and null results when none has one.
        Date last = null;
        for (BuildStep step : buildSteps) {
            Date date = step.getStartTimestamp();
            if (date == null) {
                continue;
            }
            if (last == null) {
                last = date;
            } else if (date.before(last)) {
                last = date;
            }
        }
        return last != null ? last.toInstant() : null;
    }

    /** Returns the starting timestamp of the build at the target level from the earliest step timestamp */
    @Override
    public String getToolVersion2() {
        if (getBuildTarget3() == null) {
            return "Not available";
        }
        // Runs the same earliest-start scan as getTimestamp but formats the result with
        // DurationFormat.dateFormat, falling back to the text when no step has a start.
        List<BuildStep> buildSteps = getBuildTarget3().getBuildSteps();
        Date last = null;
        for (BuildStep step : buildSteps) {
            Date date = step.getStartTimestamp();
            if (date == null) {
                continue;
            }
            if (last == null) {
                last = date;
            } else if (date.before(last)) {
                last = date;
            }
        }
        return last != null ? DurationFormat.dateFormat.format(last) : "Not available";
    }

    /** Returns the ending timestamp of the build at the target level from the latest step recorded timestamp */
    @Override
    public String getTargetName() {
        if (getBuildTarget3() == null) {
            return "Not available";
        }
        // Keeps the latest non-null end time, so a step still running without an end does not move
        // the result.
        List<BuildStep> buildSteps = getBuildTarget3().getBuildSteps();
        Date last = null;
        for (BuildStep step : buildSteps) {
            Date date = step.getEndTimestamp();
            if (date == null) {
                continue;
            }
            if (last == null) {
                last = date;
            } else if (date.after(last)) {
                last = date;
            }
        }
        return last != null ? DurationFormat.dateFormat.format(last) : "Not available";
    }

    /** Returns the cumulative duration of the build at the target level */
    @Override
    public String getPlatformName() {
        if (getBuildTarget3() == null) {
            return "Not available";
        }
        List<BuildStep> buildSteps = getBuildTarget3().getBuildSteps();
        // Negative step durations are skipped. Example: 5000, -1 and 3000 sum to 8000, which is
        // then formatted; a total of zero gives the fallback text.
        long duration = 0;
        for (BuildStep step : buildSteps) {
            long stepDuration = step.getDuration();
            if (stepDuration > -1) {
                duration += stepDuration;
            }
        }
        return duration > 0L ? DurationFormat.formatDuration(duration) : "Not available";
    }

    /** Returns a more 'technical' progress description */
    public String getStatusText() {
        // The failed step comes from the build summary, not the target. Example: FAILED with step
        // link gives Error in link; other statuses are lowercased and then capitalized, so RUNNING
        // becomes Running.
        String failedStepName = getFailedStepName();
        BuildStep.BuildStatus status = getBuildStatus();
        switch (status) {
            case FAILED:
                return "Error"+(StringUtils2.hasText(failedStepName) ? " in " + failedStepName : "");
            case PASSED:
                return "Completed";
            case PARTIALLY_DONE:
                return "Partially Completed";
        }

        return Strings.toFirstUpper(status.toString().toLowerCase());
    }

    /** Returns the summary of the first guidance report of this target */
    public String getSummaryText() {
        // The local list shadows the children field; only guidance reports owned by the node with
        // the same summary file count, and the first of them supplies the summary.
        List<ReportBase> children = getChildren().stream()
                .filter(r -> r instanceof GuidanceReport && isSameTarget(r))
                .collect(Collectors.toList());
        return children.isEmpty() ?
            "Not available" :
            ((GuidanceReport)children.get(0)).getReportSummary();
    }

    // Matches the report's owner target to the current one
    public boolean isSameTarget(ReportBase report) {
        ui.aiengine.session.SummaryNode selectable = report.getOwner();
        // Compares owner files rather than node identity, so a report from another node built on
        // the same summary file also matches.
        return selectable != null && selectable.getFile().equals(getSourceFile());
    }

    public File getPlatformFile() {
        // Joins the platform directory with the hardware platform name; null when the summary has
        // no platform directory.
        if (getBuildSummary().getPlatformDirectory() != null) {
            return new File(getBuildSummary().getPlatformDirectory().toFile(), getBuildSummary().getHardwarePlatform());
        }
        return null;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** Returns the xclbin info as list of name-value pairs, empty if none */
    public List<Pair2<String, String>> getXclbinInfo() {
        return xclbinInfo;
    }

    /**  Returns the failed step name or an empty string */
    public String getFailedStepName() {
        // A failed step with a blank name is reported the same way as having no failed step.
        BuildStep step = getBuildSummary().getFailedStep();
        if (step != null) {
            String name = step.getName();
            if (StringUtils2.hasText(name)) {
                return name;
            }
        }
        return "";
    }

    @Override
    public BuildSummary getBuildSummary() {
        // Returns null when the owner holds a different summary type; getSubtitle, isHwEmulation,
        // getToolVersion, getPlatformFile and getFailedStepName dereference the result without
        // checking.
        if (getOwner().getSummary() instanceof BuildSummary) {
            return (BuildSummary)getOwner().getSummary();
        } else {
            return null;
        }
    }

    // Keeps the existing structure of the node but updates to the latest state
    public boolean mergeWith(FrankBuildTargetSelectable selectable) {
        boolean result;

        // The target is copied first, so the container check below sees the new target; copyTarget
        // returns true, so the merge result is true whenever it completes.
        result = copyTarget(selectable);
        result |= syncChildren(selectable);

        if (isBinaryContainer()) {  // Sync only for binary container
            result |= mergeImplSteps(selectable);
        }
        return result;
    }


    // Forward state for impl steps
    private boolean mergeImplSteps(FrankBuildTargetSelectable selectable) {
        // Steps are matched by name, and a later step with a repeated name replaces the earlier
        // one in each map. Example: old a and b, new b and c, then b copies c's sibling state, c
        // is styled and appended, and a is kept.
        if (!selectable.isBinaryContainer()) {
            return false;
        }
        // Create a map to facilitate look up and speed up processing
        Map<String, LinkStrategySelectable> newSteps = new HashMap<>();
        selectable.getImplStepList().forEach(d -> newSteps.put(d.getName(), d));
        Map<String, LinkStrategySelectable> oldSteps = new HashMap<>();
        getImplStepList().forEach(d -> oldSteps.put(d.getName(), d));

        AtomicBoolean result = new AtomicBoolean(false);
        // Iterate over the existing build object node and update with new state and children
        oldSteps.forEach((k, v) -> {
            LinkStrategySelectable newObject = newSteps.get(k);
            if (newObject != null && v.copyFrom(newObject)) {
                result.set(true);
            }
        });

        // Append any missing nodes
        List<LinkStrategySelectable> list = new ArrayList<>();
        // Determine any new steps
        newSteps.entrySet().stream()
                .filter(obj->!oldSteps.containsKey(obj.getKey()))
                .forEach(s-> {
                    // Styling is applied before the step is appended, so it appears with the run
                    // manager's style already set.
                    s.getValue().applyStyle(ReportActions.getRunManager());
                    list.add(s.getValue());
                });

        // Now add the new steps
        list.forEach(this::addImplStep);

        if (!list.isEmpty()) {
            result.set(true);
        }
        return result.get();
    }


    private void addImplStep(LinkStrategySelectable selectable) {
        implSteps.add(selectable);
    }


    private boolean copyTarget(FrankBuildTargetSelectable newObject) {
        // Only the reference changes; children and impl steps are brought up to date by the other
        // merge steps.
        target = newObject.getBuildTarget3();
        return true;
    }

    @Override
    public void applyToChildren(ReportVisitor visitor) {
        // The visitor reaches this node's own children through super first, then every child of
        // each strategy node.
        super.applyToChildren(visitor);
        // Impl steps
        getImplStepList().forEach(r-> r.getChildren().forEach(c -> c.accept(visitor)));
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Strategy nodes are cleaned up after the node's own children, since super does not reach
        // them.
        getImplStepList().forEach(LinkStrategySelectable::cleanup);
    }
}
