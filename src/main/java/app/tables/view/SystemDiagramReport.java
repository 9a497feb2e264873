/*
 * Represents a system or platform diagram report; the platform flag picks the object type, kind,
 * type name, report type and display name it reports. The report can come from a file, a binary
 * container, an owner with a summary node, or an owner with a link strategy build. getReportFile
 * and getItem resolve the source in one order: file item, then owner, then binary item. buildView
 * loads the diagram through SystemDiagramLoader, wraps it in a ProfileDiagramModel and creates a
 * SystemInfoView on the Swing event thread. refreshFrom, visit and equals decide how a report
 * takes over a newer file and how two reports compare.
 */
package app.tables.view;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import javax.swing.SwingUtilities;

import ui.core.actions.ids.ActionId;
import ui.report.actions.ReportActions;
import ui.c.n.report.ReportType;
import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.report.ReportKind;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class SystemDiagramReport extends ReportBase {
    private ProfileDiagramModel diagramModel;
    private SystemInfoView view;
    /**
     * Chooses every platform versus system variant below. This class never changes it after
     * construction.
     */
    private boolean platform;

    public SystemDiagramReport(File file, BinaryContainer2 bcc, boolean isPlatform) {
        super(bcc, file);
        this.platform = isPlatform;
    }

    public SystemDiagramReport(Report owner, SummaryNode summary, boolean isPlatform) {
        super(owner, summary);
        this.platform = isPlatform;
    }

    public SystemDiagramReport(File f, boolean isPlatform) {
        super(f);
        this.platform = isPlatform;
    }

    public SystemDiagramReport(boolean isPlatform) {
        // Delegates with no owner and no summary node. The null casts select the summary-node
        // constructor among the overloads.
        this((Report) null, (SummaryNode) null, isPlatform);
    }

    public SystemDiagramReport(Report owner, LinkStrategySelectable build, boolean isPlatform) {
        super(owner, build);
        this.platform = isPlatform;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.SYSTEM_DIAGRAM_REPORT;
    }

    /**
     * The summary entry the diagram was read from, which tells how its content is read; a diagram
     * opened from a file is that file's own JSON entry.
     */
    public Report getMetadata() {
        // With neither a report nor a file it returns null. The file-based JSON SYSTEM_DIAGRAM
        // entry is built anew on every call and is named after this report.
        return getReport() != null || getFile() == null ? getReport()
                : new Report(getFile().toPath(), Report.FileType.JSON, Report.ReportType.SYSTEM_DIAGRAM, getName());
    }

    public boolean isPlatform() {
        return this.platform;
    }

    @Override
    public ObjectType2 getObjectType() {
        return this.platform ? ObjectType.FRANK_PLATFORM_DIAGRAM_REPORT : ObjectType.FRANK_SYSTEM_DIAGRAM_REPORT;
    }

    @Override
    public String[] getAliases() {
        return FileFilters.getDiagramPatterns();
    }

    @Override
    public ReportKind getReportKind() {
        return this.platform ? ReportKind.PLATFORM_DIAGRAM_REPORT : ReportKind.SYSTEM_DIAGRAM_REPORT;
    }

    @Override
    public String getTypeName() {
        return this.platform ? "FRANK_PLATFORM_DIAGRAM_REPORT" : "FRANK_SYSTEM_DIAGRAM_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return this.platform ? ReportType.PLATFORM_DIAGRAM_REPORT : ReportType.SYSTEM_DIAGRAM_REPORT;
    }

    @Override
    public String getDisplayName(boolean returnFullPath) {
        return this.platform ? "Platform Diagram" : "System Diagram";
    }

    @Override
    public File getReportFile() {
        // Example: with no file item but an owner, the owner's file is returned even when a binary
        // item is also present. With none of the three, the result is null.
        return getFileItem() != null ? getFileItem().getFile() : getOwner() != null ? getOwner().getFile() : getBinaryItem() != null ? getBinaryItem().getFile() : null;
    }

    @Override
    public FileItem getItem() {
        // Uses the same precedence as getReportFile but returns the item itself; the result is
        // null only when all three are absent.
        return getFileItem() != null ? getFileItem() : getOwner() != null ? getOwner() : getBinaryItem();
    }

    @Override
    protected String getSubtitle(boolean truncated) {
        return "";
    }

    @Override
    public boolean isBuild() {
        return true;
    }

    @Override
    public boolean isRunSummary() {
        return true;
    }

    @Override
    public boolean isDiagramReport() {
        return true;
    }

    @Override
    public boolean accept(File file) {
        // Both checks must pass: the file must be valid for FileUtils3 and must match the diagram
        // file patterns.
        return FileUtils3.isValidFile(file) && FileFilters.matchesDiagram(file);
    }

    @Override
    protected DockableView buildView() {
        SystemDiagramLoader entry = SystemDiagramLoader.loadDiagram(this);
        // A null loader result means nothing was loaded, so no view is built and the caller gets
        // null.
        if (entry == null) {
            return null;
        }
        this.diagramModel = new ProfileDiagramModel(entry);
        // Transient reports build the view on the calling thread and return it directly.
        if (isTransient()) {
            return createView();
        }
        final Runnable viewCreator = new Runnable() {
            @Override
            public void run() {
                SystemDiagramReport.this.createView();
            }
        };
        // The view is built on the event dispatch thread
        if (SwingUtilities.isEventDispatchThread()) {
            viewCreator.run();
        } else {
            // Off the event thread, invokeAndWait blocks until createView has run, so this.view is
            // already set when it is returned below.
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        viewCreator.run();
                    }
                });
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns null, since the view may not have been
                // created.
                Thread.currentThread().interrupt();
                return null;
            } catch (InvocationTargetException e2) {
                // An exception thrown inside createView is unwrapped and rethrown unchecked on the
                // calling thread.
                throw new RuntimeException(e2.getCause());
            }
        }
        return this.view;
    }

    protected SystemInfoView createView() {
        // Builds the view from the current diagramModel, registers it with addView and stores it
        // in this.view, which buildView returns.
        this.view = new SystemInfoView(this, this.diagramModel);
        addView(this.view);
        return this.view;
    }

    @Override
    public void onActivated() {
        // Platform diagrams are left alone. A system diagram that is in the workspace is moved to
        // the other group and marked as not open.
        if (this.platform) {
            return;
        }
        if (isInWorkspace()) {
            ReportActions.moveToOtherGroup(this);
            setOpen(false);
        }
    }

    @Override
    public boolean accept(MessageManager mm) {
        return true;
    }

    @Override
    public boolean refreshFrom(ReportBase other) {
        // Take over the other report's file when its log is newer
        if (!(getSummary() instanceof RunSummarySelectable)) {
            // Example: a stored log time of 1000 ms and an incoming one of 2000 ms switch this
            // report to the other report's file and return true. Equal times, or a missing time on
            // either side, return false. Run summaries never switch.
            Date existingTimestamp = getReport() != null ? getReport().getLogTimestamp() : null;
            Date newTimestamp = other.getReport() != null ? other.getReport().getLogTimestamp() : null;
            if (existingTimestamp != null && newTimestamp != null && newTimestamp.getTime() > existingTimestamp.getTime()) {
                detachFile(getFile());
                attachFile(other.getFile());
                setFile(other.getFile());
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void visit(ReportVisitor visitor) {
        // For run summaries, only the owner's file is attached, if there is an owner, and the base
        // visitor is never called.
        if (getSummary() instanceof RunSummarySelectable) {
            if (getOwner() != null) {
                attachFile(getOwner().getFile());
                return;
            }
            return;
        }
        super.visit(visitor);
    }

    @Override
    public boolean equals(Object other) {
        // Reports of a different platform or archive kind are never equal. When there is no
        // metadata, or the metadata supports reading the file as bytes, the first source kind both
        // reports have decides, checked as owner, then binary item, then file item; if they share
        // none, they are not equal. Otherwise their files are compared.
        if (other instanceof SystemDiagramReport) {
            SystemDiagramReport rep = (SystemDiagramReport) other;
            if (isPlatform() != rep.isPlatform() || isArchive() != rep.isArchive()) {
                return false;
            }
            if (getMetadata() == null || getMetadata().supportsFileAsByteArray()) {
                if (hasOwner() && rep.hasOwner()) {
                    return getOwner().equals(rep.getOwner());
                }
                if (hasBinaryItem() && rep.hasBinaryItem()) {
                    return getBinaryItem().equals(rep.getBinaryItem());
                }
                if (hasFileItem() && rep.hasFileItem()) {
                    return getFileItem().equals(rep.getFileItem());
                }
                return false;
            }
            return getFile().equals(rep.getFile());
        }
        return false;
    }

    /** True when the diagram has something to show: its file exists or it has inline content. */
    public boolean hasData() {
        File f = getReportFile();
        // A missing file still counts as data when the diagram is read from a binary container.
        return hasInlineContent() || (f != null && f.exists());
    }

    /** A diagram listed by a binary container is read from the container's bytes. */
    public boolean hasInlineContent() {
        return hasBinaryItem();
    }

    /** The diagram's content when it is read from bytes. */
    public byte[] getInlineContent() {
        return getBytes();
    }

    /** A diagram inside an archived summary is read as a stream from the archive. */
    public boolean isStreamSource() {
        return isArchived();
    }

    /** The platform diagram may be absent; a missing one is skipped without a message. */
    public boolean isOptional() {
        return isPlatform();
    }

    /** The item (build target, run or container) that lists the diagram. */
    public FileItem getParent() {
        return getFileItem();
    }

    @Override
    public boolean hasBinaryItem() {
        // The answer depends only on getBinaryItem, and hasInlineContent builds on this result.
        return getBinaryItem() != null;
    }
}
