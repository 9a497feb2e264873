/*
 * A report item for log files that the framework lists, selects and opens in a dockable diff view.
 * Construction records one absolute path, from which getFile derives the matching log file, while
 * most other overrides return fixed capabilities and type tags. createView builds a dockable
 * backed by a FileDiffNode on the Swing thread, and cleanup passes on to the LogReportView
 * presenter.
 */
package ui.filediff;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.ItemSource;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class LogReport extends ReportBase implements ItemSource {

    private String filePath = "";

    public LogReport() {
        // The no-argument form leaves filePath empty, so getFile returns null.
        this((Report) null, (SummaryNode) null);
    }

    public LogReport(File file) {
        super(Arrays.asList(file));
        filePath = file.getAbsolutePath();
    }

    public LogReport(Report report, SummaryNode root) {
        super(report, root);
    }

    public LogReport(SummaryNode root, List<File> files) {
        super(root, files);
        filePath = root.getFile().getAbsolutePath();
    }

    public LogReport(LinkStrategySelectable link, List<File> files) {
        super(link, files);
        filePath = link.getFile().getAbsolutePath();
    }

    @Override
    public boolean isReportable() {
        return true;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.LOG_REPORT;
    }

    @Override
    public File getFile() {
        // An empty path gives null.
        if (!StringUtils2.isNotEmpty(filePath)) {
            return null;
        }
        // When the path has an extension, the text returned by FileUtils3.getExtension is matched
        // at the end of the path and replaced by log; with extension txt, /tmp/run.txt becomes
        // /tmp/run.log. Without an extension, .log is appended, so /tmp/run becomes /tmp/run.log.
        if (FileUtils3.hasExtension(filePath)) {
            return new File(
                    filePath.replaceAll(String.format("%s$", FileUtils3.getExtension(filePath)), "log"));
        }
        return new File(String.format("%s.log", filePath));
    }

    @Override
    public List<File> getFileList() {
        return getSourceFiles();
    }

    @Override
    public String[] getExtensions() {
        return (new String[] {"log"});
    }

    @Override
    public String getName() {
        return "Logs";
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_LOG_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.LOG_REPORT;
    }

    @Override
    public String getTypeName() {
        return "FRANK_LOG_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.LOG_REPORT;
    }

    @Override
    public void init() {
        // Listeners are installed only when the report kind is non-null.
        if (getReportKind() != null) {
            installListeners();
        }
    }

    @Override
    public boolean canExport() {
        return true;
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    @Override
    public boolean canRename() {
        return true;
    }

    @Override
    public boolean accepts(File file) {
        return FileUtils3.isValidFile(file) && FileFilters.isSupported(file);
    }

    @Override
    protected DockableView createView() {
        // Off the Swing thread with an inactive report, the dockable is created later on the Swing
        // thread and this call returns null.
        if (!SwingUtilities.isEventDispatchThread() && !isActive()) {
            SwingUtilities.invokeLater(() -> createDockable(new FileDiffNode(this)));
        } else if (!SwingUtilities.isEventDispatchThread()) {
            // Off the Swing thread with an active report, the caller blocks until the dockable
            // exists. On interruption the flag is restored and null is returned, and a failure
            // inside creation is rethrown unchecked with its cause.
            AtomicReference<DockableView> view = new AtomicReference<>();
            try {
                SwingUtilities.invokeAndWait(() -> view.set(createDockable(new FileDiffNode(this))));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
            return view.get();
        } else {
            // Already on the Swing thread, the dockable is created directly.
            return createDockable(new FileDiffNode(this));
        }
        return null;
    }

    @Override
    public boolean canHandle(MessageManager manager) {
        return true;
    }

    @Override
    public List<ReportBase> getItems() {
        // Diff candidates for this report come from ReportMenus.findDiffCandidates.
        return ReportMenus.findDiffCandidates(this);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public void onEvent(ReportVisitor visitor) {}

    @Override
    public void cleanup() {
        super.cleanup();
        if (getPresenter() != null) {
            // The presenter must be a LogReportView for this cast to succeed.
            LogReportView view = (LogReportView) getPresenter();
            view.cleanup();
        }
    }
}
