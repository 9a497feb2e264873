/*
 * Represents a report file as a chess report without an icon, linking it to its ReportEntry
 * settings and to a LogReportSession opened on the file's path. The session lives as long as this
 * object, and cleanup shuts it down before the base cleanup runs.
 */
package ui.chess.report.log;

import java.io.File;

import javax.swing.Icon;

import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.chess.report.view.ReportEntry;

/**
 * Wraps the file object and links it to the {@link ReportEntry}.
 */
public class ReportFile extends ReportBase {

    private final ReportEntry settings;
    private final LogReportSession session;

    public ReportFile(File file, ReportEntry settings) {
        super(file);
        this.settings = settings;
        // The session gets the file's path and a reference back to this wrapper.
        this.session = new LogReportSession(file.toPath(), this);
    }

    @Override
    public ReportType getReportType() {
        return ReportType.CHESS_REPORT;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    public String getSectionName() {
        // The absolute path keeps same-named files from different folders apart.
        return getFile().getAbsolutePath();
    }

    /** Return the ReportEntry. */
    public ReportEntry getEntry() {
        return settings;
    }

    /** Return the LogReportSession. */
    public LogReportSession getSession() {
        return session;
    }

    /** Clean up the session. */
    @Override
    public void cleanup() {
        // The session is cleaned up first, while the base state is still intact.
        getSession().cleanup();
        super.cleanup();
    }

}
