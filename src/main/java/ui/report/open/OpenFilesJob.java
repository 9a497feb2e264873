/*
 * Scans each search root in the background for files that match the filters, skipping folders
 * whose name starts with a dot and folders that hold a ".steps.log" file. It records the paths
 * found under each root. When finished is called, showResults runs on the Swing event thread. It
 * lets the user pick from the found paths in a summary chooser, merges the picks into the initial
 * files and sorts them. It then opens the list either one file at a time through
 * SequentialFileOpener or in one batch through ReportActions. cancelPerformed stops the scanner
 * and sets the flag that both execute and showResults check.
 */
package ui.report.open;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import ui.app.handlers.open.FileActionHandler;
import ui.frmwork.Task;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.search.results.GlobalSearch;
import ui.c.j.e.menu.ReportHelper;
import ui.summary.chooser.SummaryChooserDialog;
import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileScanner;
import ui.utils.check.FileUtils3;
import ui.utils.cancel.CancelCallback;
import ui.utils.message.MessageFilter;
import ui.utils.timer.ActionTimer;

public class OpenFilesJob implements Task, CancelCallback {
    /**
     * Volatile because execute runs in the background while cancelPerformed may set the flag from
     * another thread.
     */
    private volatile boolean cancelled     = false;
    private final String subtitle;
    private List<String> searchRoots   = new ArrayList<>();

    /**
     * A LinkedHashMap keeps the roots in search order for the chooser dialog; a root with no
     * matches still gets an empty list.
     */
    private Map<String, List<String>> foundFiles;   // key: search root path

    private List<String> fileFilters = new ArrayList<>();

    private FileActionHandler source;

    private boolean activateOnOpen;

    private final static String openingTitle = "Opening Files";
    private final String m_title;
    /**
     * showResults appends the chosen paths to this same list and sorts it in place, so
     * getInitialFiles reflects that afterwards.
     */
    private List<String> initialFiles = new ArrayList<>();

    // Skips hidden folders and folders that contain a ".steps.log" file
    private FileScanner fileSearcher = new FileScanner(file -> {
            boolean result = true;
            if (file != null){
                // A name such as ".git" is rejected, while ".." passes this test and goes on to
                // the marker-file check.
                if (file.getName().startsWith(".")  && !file.getName().equals("..")){
                    result = false;
                } else {
                    // listFiles returns null when the file is not a directory or cannot be read,
                    // which also makes the result false.
                    File [] files = file.listFiles((dir,name)-> name.endsWith(".steps.log"));
                    result = files != null && files.length == 0;
                }
            }
            return result;
        }
    );

    /**
     * Copies the given lists rather than keeping them. activateOnOpen stays false here, and the
     * roots are used exactly as given.
     */
    public OpenFilesJob(FileActionHandler source
            , String title
            , String subtitle
            , List<String> lastOpenedFiles
            , List<String> roots
            , String... fileFilters) {
        this.foundFiles = new LinkedHashMap<>();
        this.source = source;
        m_title = title;
        this.subtitle = subtitle;
        if (CollectionUtils.isNotEmpty(lastOpenedFiles)) {
            initialFiles.addAll(lastOpenedFiles);
        }
        if (CollectionUtils.isNotEmpty(roots)) {
            searchRoots.addAll(roots);
        }
        if (CollectionUtils.hasItems(fileFilters)) {
            this.fileFilters.addAll(Arrays.asList(fileFilters));
        }
        // Both constructors fall back to FileFilters.getDefaultFilters() when no filter was
        // passed, so collectMatches always receives at least the defaults.
        if (this.fileFilters.isEmpty()) {
            addDefaultFilters();
        }
    }

    /**
     * Unlike the other constructor, this one runs each root through FileUtils3.normalizePath,
     * takes activateOnOpen and leaves source null.
     */
    public OpenFilesJob(String title, String subtitle,
                        List<String> initialFiles, List<String> searchRoots,
                        boolean activateOnOpen,
                        final String... fileFilters){
        this.foundFiles = new LinkedHashMap<>();
        m_title =title;
        this.subtitle = subtitle;

        if (initialFiles != null) {
            this.initialFiles.addAll(initialFiles);
        }
        if (searchRoots != null) {
            for (String root : searchRoots) {
                this.searchRoots.add(FileUtils3.normalizePath(root));
            }
        }
        this.fileFilters.addAll(Arrays.asList(fileFilters));
        if (this.fileFilters.isEmpty()) {
            addDefaultFilters();
        }
        this.activateOnOpen = activateOnOpen;
    }      @Override public boolean canCancel() {
        return true;
    }

    @Override public void cancelPerformed() {
        fileSearcher.cancel();
        cancelled = true;
    }

    /**
     * The value is ignored; showResults is queued on the event thread because it builds a dialog
     * and drives Swing components.
     */
    @Override public void finished(int value) {
        SwingUtilities.invokeLater(this::showResults);
    }

    public FileActionHandler getSource() {
        return source;
    }

    public List<String> getInitialFiles() {
        return initialFiles;
    }

    @Override public String getMessage() {
        return subtitle;
    }

    @Override public String getTitle() {
        return m_title;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isIndeterminate() {
        return true;
    }

    @Override public void execute() {
        for(String searchRoot : searchRoots) {
            // Cancellation is checked only between roots; a scan already running is stopped
            // through fileSearcher.cancel in cancelPerformed.
            if (cancelled) {
                break;
            }
            List<String> found = new ArrayList<>();
            ReportActions.showStatusMessage("Searching " + searchRoot + "...");
            List<File> matches = new ArrayList<>();
            fileSearcher.collectMatches(new File(searchRoot), matches, fileFilters);
            for(File file : matches) {
                found.add(file.getPath());
            }
            // Every searched root gets an entry, so the chooser in showResults is shown whenever
            // at least one root was scanned, even with no matches.
            foundFiles.put(searchRoot, found);
        }
    }             @Override public boolean runsInBackground() {
        return true;
    }              private void addDefaultFilters() {
        fileFilters.addAll(Arrays.asList(FileFilters.getDefaultFilters()));
    }

    private void showResults() {
        if (!isCancelled()) {
            List<String> resultFiles = new ArrayList<>();
            if (!foundFiles.isEmpty()) {
                resultFiles = collectSummary(foundFiles);
            }

            // openFiles is the job's own initialFiles list, not a copy.
            List<String> openFiles  = getInitialFiles();
            if (CollectionUtils.isNotEmpty(resultFiles)) {
                openFiles.addAll(resultFiles);
            }

            if (CollectionUtils.isNotEmpty(openFiles)) {
                Collections.sort(openFiles);

                ReportActions.setGuiActive(activateOnOpen);
                // The one-by-one opener is chosen only when not on Windows, with more than two
                // files, and when neither helper finds a valid entry. For example, three paths on
                // Linux that both checks reject go to SequentialFileOpener; everything else is
                // opened in one batch.
                if (!AppEnvironment.isWindows()
                        && openFiles.size() > 2
                        && !ReportHelper.anyValidFile(openFiles)
                        && !ReportActions.containsValidPath(openFiles)
                        ) {
                    SwingUtilities.invokeLater(() -> new SequentialFileOpener(openFiles, openingTitle, "Opening Files..."));
                } else {
                    SwingUtilities.invokeLater(() -> {
                        ReportActions.ensureDummyProject();
                        MessageFilter messageFilter = cause->"compile_summary_already_open".equals(cause.getId());
                        ReportActions.openFiles(openFiles, activateOnOpen, messageFilter);
                        // For the same large batch on Windows, the outline is collapsed and
                        // preferences are saved after 1.5 s, and the open runs are passed to
                        // GlobalSearch 2 s later. Otherwise the GUI is deactivated right away.
                        if (AppEnvironment.isWindows() && openFiles.size() > 2) {
                            new ActionTimer(1500, true, false, "Select First Report Holder Node Timer"){
                                @Override public void timerActionPerformed() {
                                    ReportActions.collapseOutline();
                                    ReportActions.refreshTreeView();
                                    AnalyzerPreferences.saveAndRefresh(true);
                                    ReportActions.setGuiActive(false);
                                    new ActionTimer(2000, true, false, "Global Search Register Report Holders Timer"){
                                        @Override public void timerActionPerformed() {
                                            SwingUtilities.invokeLater(() -> GlobalSearch.openFolders(ReportActions.listOpenRuns()));
                                        }
                                    };
                                }
                            };
                        } else {
                            ReportActions.setGuiActive(false);
                        }
                    });
                }
            } else {
                ReportActions.scheduleIdleCheck();
            }
        } else {
            ReportActions.scheduleIdleCheck();
        }
    }

    /**
     * The selection is read as soon as showCentered returns, so the result depends on that call
     * returning only after the user has chosen.
     */
    private List<String> collectSummary(Map<String, List<String>> foundFiles) {
        SummaryChooserDialog dialog = new SummaryChooserDialog(foundFiles);
        dialog.showCentered();
        return dialog.getSelectedPaths();
    }

}
