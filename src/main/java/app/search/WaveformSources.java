/*
 * Picks the VCD, events and waveform database files recorded in a build summary, and can
 * regenerate the database from the VCD with vcdanalyze. With a VCD report, the outputs are the
 * system files beside the VCD when current, or else paths in the build report directory. Without
 * one, the events-trace and waveform-database reports are used directly. isWdbMissing and
 * runVcdAnalyze read that choice, and runVcdAnalyze may point vcdFile at a copy extracted from an
 * archive.
 */
package app.search;

import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.ModeSwitch;
import ui.process.CommandBuilder;
import ui.process.CommandRunner;
import ui.aiengine.session.AiEngineKernel;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.messages2.MessageSeverity;

public class WaveformSources {
    private Report vcdReport;
    private Report eventsReport;
    private Report wdbReport;
    private File vcdFile = null;
    private File wdbFile = null;
    private File wcfgFile = null;
    private File eventsFile = null;

    public WaveformSources(BuildSummary buildSummary) {
        // Only the first matching report of each type is kept.
        buildSummary.getFilteredReports(Report.ReportType.VARIABLE_CHANGE_DUMP, Report.FileType.FT_UNKNOWN).stream().findFirst().ifPresent(report -> {
            this.vcdReport = report;
        });
        this.eventsReport = AiEngineKernel.findEventsTrace(buildSummary);
        buildSummary.getFilteredReports(Report.ReportType.WAVEFORM_DATABASE, Report.FileType.FT_UNKNOWN).stream().findFirst().ifPresent(report -> {
            this.wdbReport = report;
        });
        if (this.vcdReport != null) {
            this.vcdFile = this.vcdReport.getReportFile().toFile();
            this.wcfgFile = new File(this.vcdFile.getParentFile(), "system.wcfg");
            this.wdbFile = new File(this.vcdFile.getParentFile(), "system.wdb");
            this.eventsFile = new File(this.vcdFile.getParentFile(), "trdata.aiesim/events.txt");
            // Any missing file, or a wdb older than the VCD, sends all outputs to the build
            // directory and keeps vcdFile so that conversion is pending. For example, a VCD at
            // time 200 and a wdb at time 150 trigger this.
            if (!this.wcfgFile.exists() || !this.wdbFile.exists() || !this.eventsFile.exists() || this.wdbFile.lastModified() < this.vcdFile.lastModified()) {
                File buildDir = getBuildDir(buildSummary);
                this.wcfgFile = new File(buildDir, "system.wcfg");
                this.wdbFile = new File(buildDir, "system.wdb");
                this.eventsFile = new File(buildDir, "trdata.aiesim/events.txt");
                return;
            }
            // The existing outputs are current, so vcdFile is cleared and isWdbMissing reports
            // false.
            this.vcdFile = null;
            return;
        }
        if (this.eventsReport != null) {
            this.eventsFile = this.eventsReport.getReportFile().toFile();
        }
        if (this.wdbReport != null) {
            this.wdbFile = this.wdbReport.getReportFile().toFile();
            this.wcfgFile = new File(this.wdbFile.getParentFile(), "system.wcfg");
            // An events file from the events-trace report takes precedence over the default path
            // beside the database.
            if (this.eventsFile == null) {
                this.eventsFile = new File(this.wdbFile.getParentFile(), "trdata.aiesim/events.txt");
            }
        }
    }

    /**
     * True only when a VCD is pending and the chosen wdb path does not yet exist.
     */
    public boolean isWdbMissing() {
        if (this.vcdFile == null) {
            return false;
        }
        return (this.wdbFile == null || this.wdbFile.exists()) ? false : true;
    }

    /**
     * Archived summaries use their source path and others use the summary file itself to find the
     * report directory.
     */
    public File getBuildDir(BuildSummary buildSummary) {
        return ReportActions.getReportDirFor(buildSummary.isArchivedSummary() ? buildSummary.getSourcePath().toFile() : buildSummary.getBuildSummaryFile().toFile());
    }

    public File getWdbFile() {
        return this.wdbFile;
    }

    public File getWdbPath() {
        return this.wdbFile;
    }

    /**
     * system_flat.wcfg beside the database, or null when no database path was chosen.
     */
    public File getFlatWcfgFile() {
        if (this.wdbFile != null) {
            return new File(this.wdbFile.getParentFile(), "system_flat.wcfg");
        }
        return null;
    }

    public File getEventsFile() {
        return this.eventsFile;
    }

    /**
     * With nothing to generate, the result is just whether the wdb exists. Otherwise the tool is
     * "<bin>/vcdanalyze". Archived reports first get the VCD copied into the output directory, and
     * success needs exit code 0 plus a wdb on disk afterwards.
     */
    public boolean runVcdAnalyze(File file, ReportBase reportBase) {
        if (!isWdbMissing()) {
            return this.wdbFile != null && this.wdbFile.exists();
        }
        String vitisBinDir = AppEnvironment.getVitisBinDir();
        String toolPath = String.format("%s/%s", vitisBinDir, "vcdanalyze");
        if (!FileUtils3.isExecutable(toolPath)) {
            // Active reports fail without logging. Otherwise a message is logged about the missing
            // tool.
            if (reportBase.isActive()) {
                return false;
            }
            MessageManager.getInstance().addMessage(getWdbFile(), "Missing vcdanalyze", String.format("%s does not exist in order to generate %s.", toolPath, getWdbFile()), MessageSeverity.info);
            return false;
        } else if (reportBase.isArchived()) {
            try (InputStream stream = reportBase.openArchivedFile(this.vcdFile)) {
                if (stream != null) {
                    // vcdFile is replaced by the extracted copy, so the --vcd argument below
                    // points at a readable file.
                    this.vcdFile = new File(reportBase.getOutputDir(), this.vcdFile.getName());
                    Files.copy(stream, this.vcdFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                return false;
            }
        }
        // --vcd and --pkg-dir are added only when their files are set; otherwise an empty string
        // is passed instead.
        CommandRunner runner = new CommandBuilder(toolPath).setDirectory(reportBase.getOutputDir()).addArgument(getVcdFile() != null ? String.format("--vcd=%s", getVcdFile().getAbsolutePath()) : "").addArgument(file != null ? String.format("--pkg-dir=%s", file.getAbsolutePath()) : "").addArgument("--data-value").addArgument("--wdb").addArgument("--ctf").build();
        if (reportBase instanceof ModeSwitch) {
            ((ModeSwitch) reportBase).setMode(runner);
        }
        ReportActions.showProgress(reportBase, "Running vcdanalyze...");
        return runner.run2() == 0 && this.wdbFile != null && this.wdbFile.exists();
    }

    private File getVcdFile() {
        return this.vcdFile;
    }
}
