package ui.analyzer.report;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.aiengine.run.task.SummaryTask;
import ui.aiengine.run.task.SummaryTaskImpl;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.AiEngineReport;
import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.c.j.e.panel.FileItem;
import ui.c.l.summarymodel.SummaryKind;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.waveform.report.ReportBase;

/**
 * Run manager of the analyzer session: keeps the summary files that are open (compile, link,
 * run and AI Engine summaries, as file nodes with their summary models) and tells its listeners
 * when a summary is opened (event 500) or closed (event 502).
 *
 * <p>A summary is tracked once it has been read: its node hands its events to
 * {@link #dispatchEvent(GuiEvent)} when it loads. Summaries listed inside another summary are
 * tracked as well and are found through their parent.
 */
public class ReportVisitor extends GuiEventDispatcher {

    private final List<SummaryNode> nodes = new CopyOnWriteArrayList<>();
    private final List<SummaryNode> binaryContainers = new CopyOnWriteArrayList<>();
    private final List<SummaryNode> linkNodes = new CopyOnWriteArrayList<>();
    private final AtomicInteger pending = new AtomicInteger();

    public ReportVisitor() {
    }

    // ---------------------------------------------------------------- tracking

    private void track(SummaryNode node) {
        if (node != null && !nodes.contains(node)) {
            nodes.add(node);
            dispatch(new GuiEvent(500, this, node));
        }
    }

    /** True when the summary node is open in the session. */
    public boolean isTracked(SummaryNode node) {
        return nodes.contains(node);
    }

    /**
     * The open node of the summary file, or null. A summary read from an archive is never shared,
     * so null is returned for it.
     */
    public SummaryNode findNode(File file, boolean archived) {
        if (file == null || archived) {
            return null;
        }
        File wanted = file.getAbsoluteFile();
        for (SummaryNode node : nodes) {
            if (node.getFile() != null && node.getFile().getAbsoluteFile().equals(wanted)) {
                return node;
            }
        }
        return null;
    }

    /** Keeps a link summary whose build target is a binary container. */
    public void addBinaryContainer(SummaryNode node) {
        track(node);
        if (!binaryContainers.contains(node)) {
            binaryContainers.add(node);
        }
    }

    /** Keeps a link summary. */
    public void addLinkNode(SummaryNode node) {
        track(node);
        if (!linkNodes.contains(node)) {
            linkNodes.add(node);
        }
    }

    /** Closes a summary node: it is no longer tracked and the listeners are told. */
    public void removeNode(SummaryNode node) {
        if (node == null) {
            return;
        }
        boolean removed = nodes.remove(node);
        binaryContainers.remove(node);
        linkNodes.remove(node);
        if (removed) {
            dispatch(new GuiEvent(502, this, node));
        }
    }

    /**
     * Queues a summary load on the session's report thread. The summary is tracked from now on,
     * so its node is found while it loads.
     */
    public void visit(SummaryTask task) {
        if (task == null) {
            return;
        }
        if (task instanceof SummaryTaskImpl) {
            track(((SummaryTaskImpl) task).getNode());
        }
        pending.incrementAndGet();
        PlanAhead.getInstance().getTaskQueue().add(() -> {
            try {
                task.run();
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    /**
     * True while the session keeps a summary open or one is loading (queued here or read under
     * the progress dialog), so the session's project stays open.
     */
    public boolean isBusy() {
        return pending.get() > 0 || !nodes.isEmpty() || ui.dlg.base.ProgressDialog.isLongTaskRunning();
    }

    /** Closes every open summary and tells the listeners to show the session again. */
    public void refresh() {
        closeAllSummaries();
        dispatch(new GuiEvent(528, this, this));
    }

    // ---------------------------------------------------------------- events

    /**
     * Posts an event of a summary to the event thread. A summary node named by the event is tracked
     * first, so a summary that was read shows up as open. A summary read under its progress dialog
     * hands its events on from the dialog's worker: posted, its reports open once that task ended.
     */
    public void dispatchEvent(GuiEvent event) {
        SwingUtilities.invokeLater(() -> {
            if (event.getObject() instanceof SummaryNode) {
                track((SummaryNode) event.getObject());
            }
            dispatch(event);
        });
    }

    /** Same as {@link #dispatch(GuiEvent)}. */
    public void post(GuiEvent event) {
        dispatch(event);
    }

    /** Same as {@link #dispatch(GuiEvent)}. */
    public void fireEvent(GuiEvent event) {
        dispatch(event);
    }

    /** Same as {@link #addListener(GuiEventListener)}. */
    public void register(GuiEventListener listener) {
        addListener(listener);
    }

    /** Same as {@link #removeListener(GuiEventListener)}. */
    public void unregister(GuiEventListener listener) {
        removeListener(listener);
    }

    /** Same as {@link #addListener(GuiEventListener)}. */
    public void addGuiListener(GuiEventListener listener) {
        addListener(listener);
    }

    /** Same as {@link #removeListener(GuiEventListener)}. */
    public void removeGuiListener(GuiEventListener listener) {
        removeListener(listener);
    }

    // ---------------------------------------------------------------- summaries

    /** The open summary nodes, in the order they were opened. */
    public List<SummaryNode> getSummaryNodes() {
        return new ArrayList<>(nodes);
    }

    /** Same as {@link #getSummaryNodes()}. */
    public List<SummaryNode> getSummaries() {
        return getSummaryNodes();
    }

    /** The open summaries as file items. */
    public List<FileItem> getFileItems() {
        return new ArrayList<>(nodes);
    }

    /** Same as {@link #getFileItems()}. */
    public List<FileItem> getRuns() {
        return getFileItems();
    }

    /** The paths of the open summary files. */
    public List<String> getOpenNames() {
        List<String> names = new ArrayList<>();
        for (SummaryNode node : nodes) {
            if (node.getFile() != null) {
                names.add(node.getFile().getAbsolutePath());
            }
        }
        return names;
    }

    public boolean hasSummaryFiles() {
        return !nodes.isEmpty();
    }

    public boolean hasRunSummaries() {
        for (SummaryNode node : nodes) {
            if (node.isRunSummary()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSummary(SummaryKind kind) {
        for (SummaryNode node : nodes) {
            if (node.getSummaryType() == kind) {
                return true;
            }
        }
        return false;
    }

    /** Closes the open summaries of one kind. */
    public void closeSummary(SummaryKind kind) {
        for (SummaryNode node : nodes) {
            if (node.getSummaryType() == kind) {
                close(node);
            }
        }
    }

    /** Closes every open summary. */
    public void closeAllSummaries() {
        for (SummaryNode node : nodes) {
            close(node);
        }
    }

    private void close(SummaryNode node) {
        removeNode(node);
        node.cleanup();
    }

    // ---------------------------------------------------------------- summary models

    private List<ui.c.l.summarymodel.SummaryNode> models() {
        List<ui.c.l.summarymodel.SummaryNode> models = new ArrayList<>();
        for (SummaryNode node : nodes) {
            if (node.getModel() != null) {
                models.add(node.getModel());
            }
        }
        return models;
    }

    private <T> List<T> modelsOf(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (ui.c.l.summarymodel.SummaryNode model : models()) {
            if (type.isInstance(model)) {
                list.add(type.cast(model));
            }
        }
        return list;
    }

    /** The models of the open summaries that are not listed inside another summary. */
    public List<ui.c.l.summarymodel.SummaryNode> getTopLevelNodes() {
        List<ui.c.l.summarymodel.SummaryNode> list = new ArrayList<>();
        for (SummaryNode node : nodes) {
            if (!node.hasParent() && node.getModel() != null) {
                list.add(node.getModel());
            }
        }
        return list;
    }

    /** The models of the open summaries listed inside the summary of the given model. */
    public List<ui.c.l.summarymodel.SummaryNode> getChildNodes(ui.c.l.summarymodel.SummaryNode parent) {
        List<ui.c.l.summarymodel.SummaryNode> list = new ArrayList<>();
        if (parent == null) {
            return list;
        }
        for (SummaryNode node : nodes) {
            if (node.hasParent() && node.getParent().getModel() == parent && node.getModel() != null) {
                list.add(node.getModel());
            }
        }
        return list;
    }

    /** The kernel compile summaries listed inside the summary of the given model. */
    public List<ui.c.l.summarymodel.SummaryNode> getKernelNodes(ui.c.l.summarymodel.SummaryNode parent) {
        List<ui.c.l.summarymodel.SummaryNode> list = new ArrayList<>();
        for (ui.c.l.summarymodel.SummaryNode child : getChildNodes(parent)) {
            if (child instanceof FrankBuildTargetSelectable || child instanceof AiEngineReport) {
                list.add(child);
            }
        }
        return list;
    }

    public List<FrankBuildTargetSelectable> getBuildTargets() {
        return modelsOf(FrankBuildTargetSelectable.class);
    }

    public List<RunSummarySelectable> getRunSummaries() {
        return modelsOf(RunSummarySelectable.class);
    }

    /** Same as {@link #getRunSummaries()}. */
    public List<RunSummarySelectable> getSummaryTargets() {
        return getRunSummaries();
    }

    public List<AiEngineReport> getEngineReports() {
        return modelsOf(AiEngineReport.class);
    }

    public List<AiEngineKernel> getKernels() {
        return modelsOf(AiEngineKernel.class);
    }

    /** The kernel build targets listed inside the given build target's summary. */
    public List<FrankBuildTargetSelectable> getKernels(FrankBuildTargetSelectable target) {
        List<FrankBuildTargetSelectable> list = new ArrayList<>();
        for (ui.c.l.summarymodel.SummaryNode child : getChildNodes(target)) {
            if (child instanceof FrankBuildTargetSelectable) {
                list.add((FrankBuildTargetSelectable) child);
            }
        }
        return list;
    }

    /** Same as {@link #getKernels(FrankBuildTargetSelectable)}. */
    public Collection<FrankBuildTargetSelectable> findSelectables(FrankBuildTargetSelectable target) {
        return getKernels(target);
    }

    /** The build target whose summary lists the run, or null. */
    public FrankBuildTargetSelectable findBuildTarget(RunSummarySelectable run) {
        ui.c.l.summarymodel.SummaryNode parent = parentModelOf(run);
        return parent instanceof FrankBuildTargetSelectable ? (FrankBuildTargetSelectable) parent : null;
    }

    /** The AI Engine compile report whose summary lists the run, or null. */
    public AiEngineReport findReport(AiEngineKernel kernel) {
        ui.c.l.summarymodel.SummaryNode parent = parentModelOf(kernel);
        return parent instanceof AiEngineReport ? (AiEngineReport) parent : null;
    }

    private static ui.c.l.summarymodel.SummaryNode parentModelOf(ui.c.l.summarymodel.SummaryNode model) {
        if (model == null || model.getOwner() == null || !model.getOwner().hasParent()) {
            return null;
        }
        return model.getOwner().getParent().getModel();
    }

    // ---------------------------------------------------------------- reports

    /** The reports of every open summary. */
    public List<ReportBase> getReports() {
        List<ReportBase> reports = new ArrayList<>();
        for (ui.c.l.summarymodel.SummaryNode model : models()) {
            reports.addAll(model.getChildren());
        }
        return reports;
    }

    /** Same as {@link #getReports()}. */
    public List<ReportBase> getChildren() {
        return getReports();
    }

    /**
     * True when the freshly read summary still lists the report: a report of the same kind on the
     * same file.
     */
    public boolean isEligible(ReportBase report, SummaryNode summary) {
        if (report == null || summary == null || summary.getModel() == null) {
            return false;
        }
        for (ReportBase candidate : summary.getModel().getChildren()) {
            if (candidate.getReportKind() == report.getReportKind()
                    && Objects.equals(candidate.getFile(), report.getFile())) {
                return true;
            }
        }
        return false;
    }
}
