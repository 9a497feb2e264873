package ui.aiengine.session;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.tables.view.SystemDiagramReport;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.report.ReportType;
import ui.e.icon.Icons;
import ui.report.actions.ReportActions;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.message.MessageManager;
import ui.waveform.report.ReportBase;
import ui.xclbin.summary.XclbinSummaryReport;

/**
 * An xclbin file opened on its own in the analyzer. Its reports are the xclbin summary and the
 * system and platform diagrams read from the file. The build metadata shown in the summary
 * (tool, version, command line, units and kernels) is not part of the file's reports and reads
 * as empty here.
 */
public class BinaryContainer2 implements FileItem {

    private final File file;
    private final List<ReportBase> reports = Collections.synchronizedList(new ArrayList<>());
    private boolean loaded;

    public BinaryContainer2(File file) {
        this.file = file;
    }

    /**
     * Checks the file before it is opened; an unreadable file or one that is not an xclbin is
     * reported to the message manager and refused.
     */
    public boolean accept(MessageManager messages) {
        if (!FileUtils3.isReadableFile(file) || !FileFilters.isBinaryContainer(file)) {
            if (messages != null) {
                messages.addMessage(file, "Binary Container", "File " + FileUtils3.displayPath(file) + " is not a readable binary container.", ui.views.messages2.MessageSeverity.info);
            }
            return false;
        }
        return true;
    }

    /**
     * Opens the container: builds its reports once and hands the container to the session's
     * summary manager, which shows it.
     */
    @Override
    public boolean isFolder() {
        if (!loaded) {
            reports.add(new XclbinSummaryReport(this));
            reports.add(new SystemDiagramReport(file, this, false));
            reports.add(new SystemDiagramReport(file, this, true));
            loaded = true;
        }
        ReportActions.getSummaryManager().addContainer(this);
        return true;
    }

    /** The reports of the container, in the order they were built. */
    public List<ReportBase> getChildren() {
        return reports;
    }

    /** Same as {@link #getChildren()}. */
    public List<ReportBase> getChildReports() {
        return getChildren();
    }

    @Override
    public List<ReportBase> getItemList() {
        return new ArrayList<>(reports);
    }

    @Override
    public void cleanup() {
        synchronized (reports) {
            reports.forEach(ReportBase::cleanup);
            reports.clear();
        }
        loaded = false;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getName() {
        return file != null ? file.getName() : "";
    }

    @Override
    public String getDisplayLabel() {
        return getName();
    }

    public String getDisplayName() {
        return getName();
    }

    @Override
    public String getAlias() {
        return getName();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getPath() {
        return file != null ? file.getAbsolutePath() : "";
    }

    @Override
    public Icons getIconSource() {
        return Icons.FRANK_LINK_SUMMARY;
    }

    /** Text shown under the container's name in its summary: the directory it was read from. */
    public String getHeaderDetails() {
        return file != null && file.getAbsoluteFile().getParentFile() != null ? file.getAbsoluteFile().getParent() : "";
    }

    /** Name of the tool that built the container; not read from the file. */
    public String getToolName() {
        return "";
    }

    /** Version of the tool that built the container; not read from the file. */
    public String getVersion() {
        return "";
    }

    /** Command line that built the container; not read from the file. */
    public String getCommandLine() {
        return "";
    }

    /** Platform the container targets; not read from the file. */
    public String getPrimaryUnitInfo() {
        return "";
    }

    /** Second unit of the container; not read from the file. */
    public String getSecondaryUnitInfo() {
        return "";
    }

    /** Kernels of the container with their compute unit counts; not read from the file. */
    public List<Pair2<String, String>> getKernelComputeUnits() {
        return new ArrayList<>();
    }

    @Override
    public List<File> getSubFiles() {
        return file != null ? Collections.singletonList(file) : new ArrayList<>();
    }

    @Override
    public ReportType getFileHandle() {
        return ReportType.XCLBIN;
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean canHandle(MessageManager mm) {
        return accept(mm);
    }

    @Override
    public String toString() {
        return "BinaryContainer{file=" + file + "}";
    }
}
