package ui.waveform.report;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.aiengine.session.SummaryNode;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.core.actions.ids.ActionId;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * Base of every report the analyzer opens: a report file (or a set of files) read from a summary
 * or opened on its own, with the view that shows it.
 */
public abstract class ReportBase implements SelectableObject {

    /** The files of the report; the first one is the report's main file. */
    private final List<File> files = new ArrayList<>();
    /** The summary entry the report was listed in, or null for a report opened on its own. */
    private Report report;
    /** The summary file, link step or container that owns the report, or null. */
    private FileItem owner;

    protected ReportBase(File file) {
        if (file != null) {
            files.add(file);
        }
    }

    protected ReportBase(List<File> files) {
        if (files != null) {
            for (File f : files) {
                if (f != null) {
                    this.files.add(f);
                }
            }
        }
    }

    protected ReportBase(Report report) {
        this(report, (FileItem) null);
    }

    protected ReportBase(FileItem owner) {
        this((Report) null, owner);
    }

    protected ReportBase(Report report, FileItem owner) {
        this.report = report;
        this.owner = owner;
        if (report != null && report.getReportFile() != null) {
            files.add(report.getReportFile().toFile());
        }
    }

    protected ReportBase(FileItem owner, File file) {
        this(file);
        this.owner = owner;
    }

    protected ReportBase(FileItem owner, List<File> files) {
        this(files);
        this.owner = owner;
    }

    /** The kind of report, used to find its handler and preferences. */
    public ReportKind getKind() {
        return null;
    }

    /** The view type the report opens in. */
    public ReportType getReportType() {
        return null;
    }

    /** The command that opens this kind of report. */
    public ActionId getActionId() {
        return null;
    }

    public File getFile() {
        return files.isEmpty() ? null : files.get(0);
    }

    public List<File> getFiles() {
        return Collections.unmodifiableList(files);
    }

    public Report getReport() {
        return report;
    }

    public FileItem getOwner() {
        return owner;
    }

    public SummaryNode getSummaryNode() {
        return (owner instanceof SummaryNode) ? (SummaryNode) owner : null;
    }

    public String getName() {
        File file = getFile();
        return file != null ? file.getName() : "";
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return null;
    }

    @Override
    public String getTypeName() {
        return getObjectType() != null ? getObjectType().getName() : "";
    }

    @Override
    public String getInfo(boolean details) {
        return getName();
    }
}
