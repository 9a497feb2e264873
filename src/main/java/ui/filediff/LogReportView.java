/*
 * Shows one of a report's log files at a time in an embedded HTML viewer, chosen from a combo box,
 * with a toolbar for find, pause, copy and per-severity filter toggles. Construction builds the
 * filter bar, then the toolbar (which fills the combo model from the report's files), then the
 * find bar, and defers picking a default log to the event thread. Every change of log goes through
 * selectLogByPath, which either swaps in an already loaded viewer or loads it in a blocking
 * ProgressDialog task, and then runs updateViewer, updateFindVisibility and refreshState on the
 * event thread. The selected FileDiffEntry holds the state the controls mirror: its read-only flag
 * drives the find bar, its modified flag drives the pause toggle, and its viewer's level selection
 * and statistics drive the filter buttons. Script execution and scene resets run through
 * PlatformImpl.startup on the JavaFX thread.
 */
package ui.filediff;

import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.collapsible.BasePanel;
import ui.c.n.report.ReportType;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.html.fx.HtmlFxViewer;
import ui.views.messages2.MessageSeverity;
import ui.core.resources.messages.Messages;

/**
 * A front end for the logs
 */
public class LogReportView extends BasePanel {
    /**
     * The same report object passed to the constructor, seen as a LogReport; it supplies the file
     * list and the remote and active flags.
     */
    private final LogReport context;

    private ToolBarPanel toolbar;
    private JPanel contentPanel;
    private ResourceComboBox logCombo;
    private LogComboBoxModel comboModel;
    private ResourceToggleButton findButton;
    private ResourceToggleButton pauseButton;

    private FilterBar filterGroup;
    /**
     * Find bar shown under the toolbar while the current log's read-only flag is set.
     */
    private FindToolBar logPane;

    private FilterButton errorsButton;
    private FilterButton criticalWarningsButton;
    private FilterButton warningsButton;
    private FilterButton infosButton;
    private FilterButton statusesButton;

    LogReportView(ReportBase report) {
        super(report);

        // The cast throws ClassCastException if the report is not a LogReport.
        context = (LogReport) report;

        init();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        if (comboModel == null) {
            return;
        }

        // Each entry in the model is cleaned up, not only the selected one, since every entry owns
        // its own viewer.
        for (int i = 0; i < comboModel.getSize(); ++i) {
            FileDiffEntry logEntry = (FileDiffEntry) comboModel.getElementAt(i);
            logEntry.cleanup();
        }
    }

    /**
     * Pushes each button's hidden-or-unchecked state into the current log, one call per severity.
     */
    private void applyLevelFilters() {
        getCurrentLog().addMessage(Severity.ERROR, errorsButton.isHiddenOrUnchecked());
        getCurrentLog().addMessage(Severity.CRITICAL_WARNING, criticalWarningsButton.isHiddenOrUnchecked());
        getCurrentLog().addMessage(Severity.WARNING, warningsButton.isHiddenOrUnchecked());
        getCurrentLog().addMessage(Severity.INFO, infosButton.isHiddenOrUnchecked());
        getCurrentLog().addMessage(Severity.STATUS, statusesButton.isHiddenOrUnchecked());
    }

    private void createFilterButtons() {
        // On refresh the filter bar reapplies all five level states and then clears any active
        // search, since the search results no longer match the filtered text.
        filterGroup = new FilterBar("log_report_view_filter", ReportActions.getSessionContext()) {
            @Override
            public void refresh() {
                applyLevelFilters();
                getCurrentLog().clearSearch();
            }
        };

        String errorsTitle = "Errors";
        errorsButton = new FilterButton(Severity.ERROR,
                                        Icons.ERROR,
                                        Messages.LogReportContainer_ERRORS,
                                        null,
                                        true);
        filterGroup.addToolTipListener(errorsButton);


        String criticalWarningsTitle = "Critical Warnings";
        criticalWarningsButton = new FilterButton(Severity.CRITICAL_WARNING,
                                                  Icons.CRITICAL_WARNING,
                                                  Messages.LogReportContainer_CRITICAL_WARNINGS,
                                                  null,
                                                  true);
        filterGroup.addToolTipListener(criticalWarningsButton);


        String warningsTitle = "Warnings";
        warningsButton = new FilterButton(Severity.WARNING,
                                          Icons.WARNING,
                                          Messages.LogReportContainer_WARNINGS,
                                          null,
                                          true);
        filterGroup.addToolTipListener(warningsButton);


        String infosTitle = "Infos";
        infosButton = new FilterButton(Severity.INFO,
                                       Icons.INFORMATION,
                                       Messages.LogReportContainer_INFOS,
                                       null,
                                       true);
        filterGroup.addToolTipListener(infosButton);


        String statusesTitle = "Statuses";
        statusesButton = new FilterButton(Severity.STATUS,
                                          null,
                                          Messages.LogReportContainer_STATUSES,
                                          null,
                                          true);
        filterGroup.addToolTipListener(statusesButton);
    }

    /**
     * Null buttons are skipped because refreshState can run before createFilterButtons has created
     * them.
     */
    private void updateFilterButton(FilterButton button) {
        if (button == null) {
            return;
        }

        Severity level = button.getLevel();
        int count = getCurrentLog().getViewer().getStatistics().getCount(level);

        // A button shows only when its level has messages; for example a log with 0 warnings hides
        // the warnings toggle. The status button also needs the statistics to report statuses at
        // all.
        boolean visible = (count > 0);
        if ((level == Severity.STATUS) && !getCurrentLog().getViewer().getStatistics().hasStatuses()) {
            visible = false;
        }

        button.setVisible(visible);
        // The label is refreshed from the current log so switching logs updates the counts.
        button.setText(levelText(level, count));
        button.setSelected(getCurrentLog().getViewer().isLevelSelected(level));
    }

    /**
     * Status labels never carry a count; every other level gets the formatted count in parentheses
     * after its text.
     */
    private String levelText(Severity level, int count) {
        if (level == Severity.STATUS) {
            return level.getText();
        } else {
            return level.getText() + " (" + StringUtils2.formatNumber(count) + ")";
        }
    }

    /**
     * Must run after createFilterButtons, because the filter bar's leading bar is appended to this
     * toolbar at the end.
     */
    private void createToolbar() {
        toolbar = new ToolBarPanel(ReportType.LOG_REPORT, ReportActions.getSessionContext());

        // FIND
        ActionListener findListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Find is a toggle on the log's read-only flag; updateFindVisibility then shows or
                // hides the find bar to match it.
                getCurrentLog().setReadOnly(!getCurrentLog().isReadOnly());
                updateFindVisibility();
            }
        };

        String findLabel = "Find";
        findButton = toolbar.addTextButton("find", findLabel, Messages.LogReportContainer_FIND, false);
        findButton.setIcon(Icons.FIND_IN_TEXT.getIcon());
        findButton.addActionListener(findListener);
        findButton.setToolTipText(ToolTipUtils.wrapHtml("Find (Ctrl+F)"));

        // PAUSE
        String pauseLabel = "Pause output";
        pauseButton = toolbar.addTextButton("pause", pauseLabel, Messages.LogReportContainer_PAUSE_OUTPUT, false);
        pauseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean selected = pauseButton.isSelected();
                // Pause state is stored as the current log's modified flag, and refreshState reads
                // it back into the button when logs change.
                getCurrentLog().setModified(selected);
            }
        });

        // COPY
        ActionListener copyListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copySelection();
            }
        };


        String copyLabel = "Copy";
        toolbar.addNamedButton("copy",
                               copyLabel,
                               Messages.LogReportContainer_COPY,
                               this,
                               copyListener,
                               "jordan_log_editor")
               .setToolTipText(ToolTipUtils.wrapHtml("Copy (Ctrl+C)"));

        // COMBO
        comboModel = new LogComboBoxModel();
        // Building the model already adds the existing files, and DefaultComboBoxModel selects the
        // first element added, so a log is current before init calls refreshState.
        logCombo = new LogComboBox(comboModel);
        // Deferred so the default choice runs after construction finishes; setting the index fires
        // the combo's listener and so goes through the usual selection path.
        SwingUtilities.invokeLater(this::selectDefaultLog);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        panel.add(logCombo);
        toolbar.getLeadingBar().add(panel);

        toolbar.setOrientation(SwingConstants.HORIZONTAL);
        toolbar.addBar(filterGroup.getLeadingBar());
    }

    private void selectDefaultLog() {
        if (logCombo == null) {
            return;
        }

        // The first entry whose file name matches either preferred name wins; otherwise the first
        // entry is chosen, and an empty combo is left alone.
        for (int i = 0; i < logCombo.getItemCount(); ++i) {
            FileDiffEntry logEntry = (FileDiffEntry) logCombo.getItemAt(i);
            String name = FileUtils3.getName(logEntry.getFile());
            if (("link.steps.log".equals(name)) || ("vitis_hls.log".equals(name))) {
                logCombo.setSelectedIndex(i);
                return;
            }
        }

        if (logCombo.getItemCount() > 0) {
            logCombo.setSelectedIndex(0);
        }
    }

    void copySelection() {
        // The selection lives inside the web page, so it is read by script on the JavaFX thread
        // and copied only when the script returns a non-null string.
        PlatformImpl.startup(() -> {
            if (getViewer() == null) {
                return;
            }

            String text = (String) getViewer().executeScript("window.getSelection().toString()");
            if (text != null) {
                ToolUtils.copyToClipboard(text);
            }
        });
    }

    void selectAllText() {
        PlatformImpl.startup(() -> {
            if (getViewer() == null) {
                // kind of screwed if we are here
                return;
            }

            // Relies on a selectText function in the loaded page that selects the element with id
            // content.
            getViewer().executeScript("selectText('content');");
        });
    }

    void showFind() {
        // The flag is set before the pane is shown so refreshState syncs the find button to the
        // new state.
        getCurrentLog().setReadOnly(true);
        if (logPane != null) {
            logPane.setVisible(true);
            logPane.focusSearchField();
            logPane.syncFromState();
            refreshState();
        }
    }

    void hideFind() {
        // Clears the search text as well as hiding the bar, so a later show starts from an empty
        // field.
        getCurrentLog().setReadOnly(false);
        if (logPane != null) {
            logPane.setVisible(false);
            logPane.clearSearchField();
            refreshState();
        }
    }

    /**
     * Order matters here: updateViewer returns at once because the combo does not exist yet, the
     * filter bar must exist before the toolbar adds it, and the find bar comes last. The viewer
     * area fills the centre while the toolbar and find bar stack above it.
     */
    private JPanel createContentPanel() {
        contentPanel = new JPanel(new BorderLayout());
        updateViewer();

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(contentPanel);

        createFilterButtons();
        createToolbar();
        createLogPane();

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(toolbar, BorderLayout.NORTH);
        panel2.add(logPane, BorderLayout.CENTER);

        panel.add(panel2, BorderLayout.NORTH);

        return panel;
    }

    private void createLogPane() {
        logPane = new FindToolBar(this);
    }

    HtmlFxViewer getViewer() {
        return getCurrentLog().getHtmlViewer();
    }

    /**
     * Returns null before the combo is built or when the selection is not a FileDiffEntry.
     */
    public FileDiffEntry getCurrentLog() {
        if (logCombo == null) {
            return null;
        }

        Object object = logCombo.getSelectedItem();
        if (object instanceof FileDiffEntry) {
            return (FileDiffEntry) object;
        } else {
            return null;
        }
    }

    private void init() {
        add(createContentPanel());
        refreshState();
    }

    public void refreshState() {
        // With no current log there is nothing to mirror, so the controls keep their previous
        // state.
        if (getCurrentLog() == null) {
            return;
        }

        if (toolbar != null) {
            toolbar.refreshSeparators();
        }

        if (findButton != null) {
            findButton.setSelected(getCurrentLog().isReadOnly());
        }

		if (pauseButton != null) {
            pauseButton.setSelected(getCurrentLog().isModified());
        }

		updateFilterButton(errorsButton);
		updateFilterButton(criticalWarningsButton);
		updateFilterButton(warningsButton);
		updateFilterButton(infosButton);
		updateFilterButton(statusesButton);

        if (filterGroup != null) {
            // Filter toggles as a group are shown only when the log has no statuses.
            filterGroup.setAllVisible(!getCurrentLog().getViewer().getStatistics().hasStatuses());
        }
    }

    private void updateFindVisibility() {
        if (getCurrentLog().isReadOnly()) {
            showFind();
        } else {
            hideFind();
        }
    }

    void refreshPane() {
        if (logPane != null) {
            logPane.onSearchChanged();
        }
    }

    private void updateViewer() {
        FileDiffEntry entry = getCurrentLog();
        if ((entry == null) || (contentPanel == null)) {
            return;
        }

        // Remote reports skip the existence check, as the file is not expected on the local disk.
        if (FileUtils3.exists(entry.getFile()) || context.isRemote()) {
            contentPanel.removeAll();
            contentPanel.add(entry.getHtmlViewer(), BorderLayout.CENTER);
            contentPanel.revalidate();
            contentPanel.repaint();

            // The new viewer's scene is reset on the JavaFX thread after it is placed in the Swing
            // panel.
            PlatformImpl.startup(() -> entry.getHtmlViewer().resetScene());

            logCombo.setToolTipText(getCurrentLog().getToolTipText());
        } else {
            // A missing local file is reported as an info message, unless the report is active.
            if (!context.isActive()) {
                String message = "The file '" + FileUtils3.getDisplayPath(entry.getFile()) + "' does not exist.";
                MessageManager.getInstance().addMessage(entry.getFile(), "Log Report", message, MessageSeverity.info);
            }
        }
    }

    public void selectLogByPath(String path) {
        boolean found = false;
        // Entries are matched by exact path string equality; the first match ends the search.
        for (int i = 0; i < comboModel.getSize(); ++i) {
            FileDiffEntry entry = (FileDiffEntry) comboModel.getElementAt(i);
            if (entry.getPath().equals(path)) {
                found = true;
                // An entry whose viewer already has content is switched to directly, while an
                // empty one is loaded first by openLog.
                if (StringUtils2.isNotEmpty(entry.getViewer().getContent())) {
                    // Setting the model's selection makes the combo fire its action listener,
                    // which calls back into this method; this check stops that re-entry from
                    // redoing the refresh.
                    if (comboModel.getSelectedItem() != entry) {
                        comboModel.setSelectedItem(entry);
                        updateViewer();
                        updateFindVisibility();
                        refreshState();
                    }
                } else {
                    openLog(entry);
                }
                break;
            }
        }

        if (!found) {
            // An unknown path becomes a new entry even if its file is missing; updateViewer then
            // decides whether it can be shown.
            FileDiffEntry entry = new FileDiffEntry(this, new File(path));
            comboModel.addElement(entry);
            comboModel.setSelectedItem(entry);

            // Refresh is deferred so the combo's own selection events are processed first.
            SwingUtilities.invokeLater(() -> {
                updateViewer();
                updateFindVisibility();
                refreshState();
            });
        }
    }

    private void openLog(FileDiffEntry entry) {
        // A blocking, non-cancelable task without a progress bar: execute loads the viewer's
        // content off the dialog, and done switches to the entry on the event thread once loading
        // ends, whatever the status.
        Task task = new Task() {
            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public String getTitle() {
                return "Open Log";
            }

            @Override
            public String getMessage() {
                return "Opening Log...";
            }

            @Override
            public void done(int status) {
                SwingUtilities.invokeLater(() -> {
                    if (comboModel.getSelectedItem() != entry) {
                        comboModel.setSelectedItem(entry);
                    }
                    updateViewer();
                    updateFindVisibility();
                    refreshState();
                });
            }

            @Override
            public boolean hasProgress() {
                return false;
            }

            @Override
            public boolean isBackground() {
                return false;
            }

            @Override
            public void execute() {
                entry.getViewer().load();
            }
        };

        // The load is skipped entirely while another task or long task runs, or while this panel's
        // isActive is true.
        if (!AppEnvironment.isTaskRunning() && !ProgressDialog.isLongTaskRunning() && !isActive()) {
            new ProgressDialog(ReportActions.getParentWindow(), task, false, false).start();
        }
    }

    private class LogComboBoxModel extends DefaultComboBoxModel {
        private LogComboBoxModel() {
            loadFiles();
        }

        private void loadFiles() {
            for (File file : context.getFiles()) {
                // Missing local files are left out of the list unless the owner is remote.
                if (FileUtils3.exists(file) || getOwner().isRemote()) {
                    addElement(new FileDiffEntry(LogReportView.this, file));
                }
            }
        }
    }

    private class LogComboBox extends ResourceComboBox {
        private LogComboBox(LogComboBoxModel model) {
            super(Messages.LogReportContainer_LOG_COMBO_BOX);
            String name = "Log Combo Box";

            setModel(model);
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Every change of selection, including those from selectDefaultLog, is routed
                    // through selectLogByPath so unloaded logs get loaded; the extra deferred
                    // refresh runs after any direct switch.
                    if (getCurrentLog() != null) {
                        selectLogByPath(getCurrentLog().getPath());
                        SwingUtilities.invokeLater(() -> {
                            updateViewer();
                            updateFindVisibility();
                            refreshState();
                        });
                    }
                }
            });

            setRenderer(new LogRenderer());
        }

        private class LogRenderer extends ResourceComboBox.ItemRenderer {
            @Override
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof FileDiffEntry) {
                    // Index -1 is the combo's closed display, which shows the short file name;
                    // rows in the open list use the entry's toString.
                    if (index == -1) {
                        setText(((FileDiffEntry) value).getFileName());
                    } else {
                        setText(value.toString());
                    }
                }

                return this;
            }
        }
    }

    /**
     * A filter toggle bound to one severity; toggling writes its state into the current log's
     * viewer and re-renders it.
     */
    private class FilterButton extends FilterCheckBoxPanel {
        private final Severity level;

        FilterButton(Severity level, Icons icon, Resource2 res, String title, boolean synonymsValid) {
            super(icon, res, title, synonymsValid);
            this.level = level;
        }

        @Override
        protected void onToggled() {
            getCurrentLog().getViewer().setLevelSelected(level, isHiddenOrUnchecked());
            getCurrentLog().getViewer().refresh();
        }

        @Override
        protected boolean canShowOnly() {
            // Returns false, and showOnly below does nothing.
            return false;
        }

        @Override
        protected void showOnly() {

        }

        Severity getLevel() {
            return level;
        }
    }
}
