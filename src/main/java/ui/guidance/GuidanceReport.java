/*
 * Base for guidance reports: it locates the guidance result files, validates them and opens them
 * in a GuidanceView, with a profile mode that first regenerates results by running an analysis.
 * Input files are normalized at construction, and in profile mode a fixed-name profile file in the
 * report directory takes precedence in getFile. openGuidanceView checks files through
 * checkReportFiles, which records hasMissingFile, then calls openFiles either directly or later on
 * the Swing event thread. getReportSummary reads each report file through loadResult and condenses
 * its violations to the highest severity seen. A CommandRunner passed to setMode gets this report
 * registered as its listener.
 */
package ui.guidance;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.core.actions.ids.ActionId;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.process.CommandRunner;
import ui.c.j.e.panel.ModeSwitch;
import ui.profile.summary.ProfileSummaryReport;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.c.n.report.ReportType;
import ui.dispatch.pb.Guidance;
import ui.frmwork.events.GuiEvent;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.message.MessageManager;
import ui.views.DockableView;
import ui.views.messages2.MessageSeverity;

public abstract class GuidanceReport extends ReportBase implements ModeSwitch {
    /**
     * Set only in profile mode by initProfileFile; when non-null it overrides every other file in
     * getFile.
     */
    private File profileFile;
    /**
     * Replaced by the caller's list in constructors taking extras, and returned as is by
     * getExtraFiles.
     */
    private List<File> extraFiles    = new ArrayList<>();
    protected final String noViolationsText = "No violations";
    private CommandRunner stateListener;

    /**
     * A null report ends construction before initProfileFile, leaving profileFile null and the
     * dirty flag untouched; the no-argument constructor takes this path.
     */
    public GuidanceReport(Report rep, SummaryNode node) {
        super(rep, node);
        if( rep == null) {
            return;
        }

        initProfileFile();
    }

    /**
     * The boolean parameter is not used; construction is identical to the two-argument form.
     */
    public GuidanceReport(Report rep, SummaryNode node, boolean unused) {
        this(rep, node);
    }

    public GuidanceReport(File file) {
        super( normalizeFile(file));
        initProfileFile();
    }

    public GuidanceReport(SummaryNode node, List<File> files, List<File> extras) {
        super( node, normalizeFiles(files));
        extraFiles = extras;
        initProfileFile();
    }

    public GuidanceReport(SummaryNode node, List<File> files) {
        super( node, normalizeFiles(files));
        initProfileFile();
    }

    public GuidanceReport() {
        this(((Report) null), (SummaryNode) null, true);
    }

    public GuidanceReport(SummaryNode group, List<File> files, ArrayList<File> extras) {
        super( group, normalizeFiles(files));
        extraFiles = extras;
        initProfileFile();
    }

    public GuidanceReport(LinkStrategySelectable parent, List<File> files, ArrayList<File> extras) {
        super( parent, normalizeFiles(files));
        extraFiles = extras;
        initProfileFile();
    }

    protected boolean isProfileMode() {
        return false;
    }

    /**
     * True when the single file, or else the first of the file list, is recognised as a guidance
     * file.
     */
    private boolean hasReadableFile() {
        return( FileFilters.isGuidanceFile( super.getFile()) ||
                (!super.getFiles().isEmpty() &&
                        FileFilters.isGuidanceFile( super.getFiles().get(0))));
    }

    @Override
    public ActionId getActionId() {
        return ActionId.GUIDANCE_REPORT;
    }

    @Override
    public String getFileDescription() {
        return "Guidance Report Files";
    }

    @Override
    public File getFile() {
        // The profile file
        if( profileFile != null) {
            return profileFile;
        }

        // Without a profile file, the base single file wins over the file list; either is
        // normalized on the way out.
        File file = super.getFile();
        if( file != null) {
            return normalizeFile(file);
        }

        List<File> files = super.getFiles();
        if( CollectionUtils.isNotEmpty(files)) {
            return normalizeFile(files.get(0));
        }

        return null;
    }

    @Override
    public void toggle() { }

    public boolean checkReportFiles(MessageManager msgr, List<File> files) {
        boolean ok = true;

        // Archived reports skip the checks and always pass. Otherwise every file is checked rather
        // than stopping at the first failure, so each missing or empty file gets its own message,
        // shown only when not headless.
        if( !isArchived()) {
            for (File file : files) {
                if (!FileUtils3.exists(file)) {
                    if (!isHeadless()) {
                        msgr.addMessage(file, "Missing Report File",
                                "Report file '" + FileUtils3.getDisplayPath(file) + "' does not exist.",
                                MessageSeverity.info);
                    }
                    ok = false;
                } else if (FileUtils3.isEmpty(file)) {
                    if (!isHeadless()) {
                        msgr.addMessage(file, "Empty Report File",
                                "Report file '" + FileUtils3.getDisplayPath(file) + "' is empty.",
                                MessageSeverity.info);
                    }
                    ok = false;
                }
            }
        }
        // Overwrites the missing-file flag on each call, clearing it after a successful check.
        hasMissingFile = !ok;

        return ok;
    }

    /**
     * Maps the name .guidance.pb to guidance.pb, so /run/.guidance.pb becomes /run/guidance.pb;
     * String.replace acts on the whole path, rewriting every occurrence of .guidance.pb in it.
     * Null passes through unchanged.
     */
    public static File normalizeFile(File file) {
        if (file != null &&
                file.getName().equals(".guidance.pb")) {
            file = new File(file.getPath().replace(".guidance.pb", "guidance.pb"));
        }
        return file;
    }

    /**
     * Null entries are dropped, so the result can be shorter than the input; a null list throws
     * NullPointerException.
     */
    public static List<File> normalizeFiles(List<File> files) {
        List<File> normFiles = new ArrayList<>();
        for (File file : files) {
            File normal = normalizeFile(file);
            if( normal != null) {
                normFiles.add(normal);
            }
        }

        return normFiles;
    }

    @Override
    public String[] getFileExtensions() {
        return FileFilters.getGuidanceExtensions();
    }

    @Override
    protected DockableView openGuidanceView() {
        // Profile mode always returns null: the view is opened asynchronously, or synchronously
        // when headless with its result discarded.
        if( isProfileMode()) {
            // When switchable, the analysis is rerun first; if it fails or its output files fail
            // the check, files are marked missing and nothing opens, otherwise event 522 is
            // dispatched on the event thread.
            if( isSwitchable()) {
                if( !canRunGuidance() || !checkReportFiles(MessageManager.getInstance(), getFiles())) {
                    hasMissingFile = true;
                    return null;
                }

                GuiEvent event = new GuiEvent(522, this, getSummary());
                SwingUtilities.invokeLater(() -> ReportActions.dispatchEvent(event));
            }

            // Files are checked again before the profile file is opened; this step also runs when
            // the report is not switchable.
            if( checkReportFiles(MessageManager.getInstance(), getFiles())) {
                if (isHeadless()) {
                    openFiles(Arrays.asList(profileFile));
                } else {
                    SwingUtilities.invokeLater(() -> openFiles(Arrays.asList(profileFile)) );
                }
            }
        } else if( hasReadableFile()) {
            List<File> files = getFiles();
            if( !checkReportFiles( MessageManager.getInstance(), files)) {
                return null;
            }
            // Opens synchronously and returns the view only on the event thread or when headless;
            // otherwise the open is queued and null is returned.
            if( SwingUtilities.isEventDispatchThread() || isHeadless()) {
                return openFiles(files);
            }
                SwingUtilities.invokeLater(() -> openFiles( files ));
        }

        return null;
    }

    @Override
    public void refreshView() {
        openGuidanceView();
    }

    public boolean canRunGuidance() {
        // Guidance runs only for a switchable report in profile mode; isProfileMode here returns
        // false, so without an override this returns false.
        if( !isProfileMode() || !isSwitchable()) {
            return false;
        }
        // Without the install directory ReportHelper.reportMissing is called; otherwise the
        // analysis runs in the report directory and a failed run is reported as an error.
        if( !ReportActions.hasVitisInstallDir()) {
            ReportHelper.reportMissing( this, MessageManager.getInstance(), getTitle(false));
            return false;
        } else {
            boolean ok =  ProfileSummaryReport.runVpAnalyze(this,
                    getReportDirectory(), ReportType.RUN_GUIDANCE_REPORT);
            if( !ok) {
                ReportHelper.reportError(this, getTitle(false));
            }
            return ok;
        }
    }

    public DockableView openFiles(List<File> files) {
        // Nothing opens without a session context.
        if( ReportActions.getSessionContext() == null) {
            return null;
        }
        List<File> goodFiles = new ArrayList<>();
        // Live reports keep only non-null, existing, non-empty files; archived reports keep the
        // list unfiltered.
        if( !isArchived()) {
            for (File file : files) {
                if (file != null && file.exists() && file.length() > 0) {
                    goodFiles.add(file);
                }
            }
        } else {
            goodFiles.addAll(files);
        }

        // With no usable file a warning is queued on the event thread, unless headless, and null
        // is returned.
        if( goodFiles.isEmpty()) {
            showMissingReportError();
            return null;
        }

        if( !isArchived()) {
            boolean ok = false;
            for (File file : goodFiles) {
                if (file.exists()) {
                    ok = true;
                }
            }
            if (!ok) {
                showMissingReportError();
                return null;
            }
        }
        // The view is registered with the report through addView before being returned.
        GuidanceView view = new GuidanceView(goodFiles, this);
        addView(view);
        return view;
    }

    private void showMissingReportError() {
        if (!isHeadless()) {
            SwingUtilities.invokeLater(() -> {
                String msg = "The guidance report does not exist.";
                String cmd = "Open Guidance Report";
                ReportActions.showWarning(msg, cmd);
            });
        }
    }

    @Override
    public boolean isInteractive() {
        return !isHeadless();
    }

    private void initProfileFile() {
        setDirty( false);
        // isProfileMode runs during construction, so an override executes before the subclass's
        // own field initializers. The .pb name is preferred; if it is absent the .pb3 path is used
        // whether or not that file exists.
        if( isProfileMode()) {
            profileFile = new File(getReportDirectory(), "profile_guidance.pb");
            if( !profileFile.exists()) {
                profileFile = new File( getReportDirectory(), "profile_guidance.pb3");
            }
        }
    }

    public String getReportSummary() {
        // Only violations at the highest severity seen count: a more severe one resets total to 1
        // and waived to its own flag, an equal one increments them, a lesser one is ignored. For
        // severities A, then a more severe waived B, then B again, the result is total 2 and
        // waived 1 at B.
        int total = 0, waived = 0;
        Guidance.Violation.Severity maxSev = Guidance.Violation.Severity.SEV_UNKNOWN;
        boolean known = false;
        for (File file : getReportFiles()) {
            Guidance.SessionResult result = loadResult(file);
            if( result == null) {
                continue;
            }
            known = true;

            GuidanceReport2 report = new GuidanceReport2(result);
            List<Guidance.Violation> violations = new ArrayList<>(report.getAllViolations());
            for (Guidance.Violation v : violations) {
                boolean vDone = v.getWaived();
                Guidance.Violation.Severity sev = v.getSeverity();
                if( sev.equals(maxSev)) {
                    total++;
                    if (vDone) {
                        waived++;
                    }
                } else if( GuidanceUtils2.isMoreSevere(sev, maxSev)) {
                    maxSev = sev;
                    total = 1;
                    waived = ((vDone) ? 1 : 0);
                }
            }
        }
        // Unreadable results are skipped; if none loaded, the summary is "Not available" rather
        // than "No violations".
        if( !known) {
            return "Not available";
        }

        String info;
        // SEV_UNKNOWN after the loop means no violation was more severe than the starting value,
        // so it reads as no violations.
        if( maxSev.equals(Guidance.Violation.Severity.SEV_UNKNOWN)) {
            info = noViolationsText;
        } else {
            info = GuidanceUtils2.describeSeverity(maxSev, total, waived);
        }

        return info;
    }

    public List<File> getReportFiles() {
        // Holds at most one file, the one getFile resolves, so in profile mode only the profile
        // file is summarized.
        List<File> files = new ArrayList<>(1);
        File file = getFile();
        if( file != null) {
            files.add( file);
        }

        return files;
    }

    public Float getScore() {
        return null;
    }

    public List<RuleEntry> getViolationItems() {
        return new ArrayList<>();
    }

    public List<File> getExtraFiles() {
        return extraFiles;
    }

    Guidance.SessionResult loadResult(File file) {
        // Archived non-profile reports are read through an archive stream; otherwise the stream is
        // null and the path is passed for reading.
        InputStream stream = isArchived() && !isProfileMode()
                ? openArchiveStream( file) : null;
        return GuidanceReport2.readSessionResult( isHeadless(), file.getPath(), stream);
    }

    private File getProfileFile() {
        return profileFile;
    }

    @Override
    public boolean isSwitchable() {
        // In profile mode the report is switchable when the profile file is missing or older than
        // the owner's file, or, for live reports, older than the threshold source file.
        if( super.isSwitchable()) {
            return true;
        } else {
            if( isProfileMode()) {
                File pFile = getProfileFile();
                if( isArchived()) {
                    return (!pFile.exists() || pFile.lastModified() < getOwner().getFile().lastModified());
                } else {
                    File thFile = getSourceFile();
                    return (!pFile.exists() || pFile.lastModified() < getOwner().getFile().lastModified() ||
                            ((thFile != null) && pFile.lastModified() < thFile.lastModified()));
                }
            }
        }

        return super.isSwitchable();
    }

    public File getSourceFile() {
        // A source file exists only for RunSummarySelectable nodes: their own thresholds file,
        // else the one GuidanceUtils finds; other nodes yield null.
        File selectable = null;
        ui.c.l.summarymodel.SummaryNode child = getSummary();
        if( child instanceof RunSummarySelectable) {
            selectable = ((RunSummarySelectable) child).getGuidanceThresholdsFile();
            if( selectable == null) {
                selectable = GuidanceUtils.getThresholdFile(this);
            }
        }

        return selectable;
    }

    public boolean hasSourceFile() {
        File file = getSourceFile();
        // Requires an existing, non-empty file.
        return( file != null && file.exists() && (file.length() > 0));
    }

    @Override
    public synchronized boolean isTableMode() {
        // When guidance cannot run, toggle is called, which does nothing in this class, and false
        // is returned.
        if( !ReportActions.hasVitisInstallDir()) {
            toggle();
            ReportHelper.reportMissing( this, MessageManager.getInstance(), "Run Guidance");
            return false;
        } else {
            boolean canRun = canRunGuidance();
            if( !canRun) {
                toggle();
            }

            return canRun;
        }
    }

    @Override
    public CommandRunner getMode() {
        return stateListener;
    }

    @Override
    public void setMode(CommandRunner state) {
        // Registers this report as the runner's listener; a null runner just clears the mode.
        stateListener = state;

        if (stateListener != null) {
            stateListener.setListener(this);
        }
    }
}
