package ui.analyzer.common;

import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.Summary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import app.tables.view.SystemDiagramReport;
import ui.aiengine.session.SummaryNode;
import ui.c.j.e.menu.ReportHelper;
import ui.waveform.report.ReportBase;

/**
 * Finds the files and reports that a summary lists. Paths in a summary are relative to the
 * summary file; for an archived summary the file is taken out of the archive into a temporary
 * directory first.
 */
public class ReportLocator {

    private ReportLocator() {
    }

    /**
     * The entries that a summary shows through items of its own (a run summary's profile summary
     * and guidance, run log, deadlock diagnosis and traces, an AI Engine compile summary's core
     * compile logs in its compile view), which read their files.
     */
    private static final Set<Report.ReportType> SHOWN_BY_SUMMARY = EnumSet.of(
            Report.ReportType.PROFILE_SUMMARY, Report.ReportType.KERNEL_PROFILE, Report.ReportType.NOC_PROFILE,
            Report.ReportType.AIE_PROFILE, Report.ReportType.XRT_POWER_PROFILE, Report.ReportType.VITIS_AI_PROFILE,
            Report.ReportType.GUIDANCE_THRESHOLDS, Report.ReportType.RUN_LOG, Report.ReportType.AIE_CORE_COMPILE_LOG, Report.ReportType.PL_DEADLOCK_DIAGNOSIS,
            Report.ReportType.VP_TRACE, Report.ReportType.KERNEL_TRACE, Report.ReportType.XOCL_EVENTS);

    /**
     * The reports for one report entry of a summary: the report of the kind that accepts the
     * entry's file, owned by the summary node; for a system diagram its platform and system
     * diagrams. Empty when no kind accepts the file, and for the entries that the summary shows
     * through items of its own.
     */
    public static List<ReportBase> locate(Report entry, SummaryNode owner) {
        List<ReportBase> reports = new ArrayList<>();
        if (entry == null || entry.getReportFile() == null || SHOWN_BY_SUMMARY.contains(entry.getReportType())) {
            return reports;
        }
        if (entry.getReportType() == Report.ReportType.SYSTEM_DIAGRAM || entry.getReportType() == Report.ReportType.SYSTEM_DIAGRAM_PLUS) {
            reports.add(new SystemDiagramReport(entry, owner, true));
            reports.add(new SystemDiagramReport(entry, owner, false));
            return reports;
        }
        File file = locate(owner, entry.getReportFile().toFile());
        ReportBase report = ReportHelper.findReportTypeFor(file);
        if (report != null) {
            report.setOwner(owner);
            reports.add(report);
        }
        return reports;
    }

    /**
     * The file a summary names, as a file that can be read: an existing file as it is, a relative
     * path against the summary's directory, and a file of an archived summary copied out of the
     * archive. A file that cannot be found is returned unchanged.
     */
    public static File locate(SummaryNode owner, File file) {
        if (file == null || owner == null) {
            return file;
        }
        if (owner.isArchive()) {
            File extracted = extract(owner, file);
            if (extracted != null) {
                return extracted;
            }
        }
        if (!file.isAbsolute() && owner.getFile() != null) {
            File resolved = new File(owner.getFile().getAbsoluteFile().getParentFile(), file.getPath());
            if (resolved.exists()) {
                return resolved;
            }
        }
        return file;
    }

    /** Same as {@link #locate(SummaryNode, File)} for the summary that owns the report. */
    public static File locate(ReportBase report, File file) {
        return report != null ? locate(report.getOwner(), file) : file;
    }

    private static File extract(SummaryNode owner, File file) {
        Summary summary = owner.getSummary();
        if (summary == null) {
            return null;
        }
        try (InputStream in = summary.getArchiveStream(file.toPath())) {
            if (in == null) {
                return null;
            }
            File dir = Files.createTempDirectory("summary_archive").toFile();
            dir.deleteOnExit();
            File target = new File(dir, file.getName());
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            target.deleteOnExit();
            return target;
        } catch (IOException e) {
            return null;
        }
    }
}
