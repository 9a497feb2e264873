/*
 * Shows the violations of one DRC or methodology report, either grouped by rule in a tree table or
 * as a flat table, switching between them with a CardLayout. A filter bar holds four severity
 * toggles, and a popup chooses between waived and non-waived violations. Every filter change ends
 * in refreshView, which reloads both views from the shared report. A hidden banner can offer a
 * Rerun link that runs the report command under a progress dialog. The constructor's order
 * matters: filterPanel must exist before the toolbar uses it, the two tables must exist before the
 * overlay wraps one of them, and a card must be shown before refreshToolbar reads currentCard.
 */
package ui.views.drc;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;

import ui.TclCommandManager;
import ui.bdcmd.DrcReporter;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.waiver.Waiver;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.data.drc.DrcReport;
import ui.data.drc.Violation;
import ui.data.drc.Violation.ViolationSeverity;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.hints.OverlayPanel;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane.CleanableTab;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerBase;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Toolbar buttons send their names as action commands to this listener. The CleanableTab methods
 * isEmpty and cleanup delegate to the two views.
 */
public class ViolationsPanel extends JPanel implements ActionListener, CleanableTab {
    /**
     * These three keys name the cards in cardPanel. currentCard always holds the key that was last
     * shown, and isTreeTableShown compares it with treeTableCard.
     */
    private static String tableCard = "table";
    private static String treeTableCard = "treetable";
    private static String overlayCard = "overlay";

    /**
     * This is a snapshot of report.isDataModified() taken once in the constructor. Later changes
     * to the report do not update it.
     */
    private boolean dataModified;
    private final ProjectDesignWindow session;
    private boolean isDrc;
    private DrcReport report;
    private VioFlatTablePanel flatTable;
    private CardLayout cardLayout;
    private JPanel cardPanel;
    /**
     * Wrapping starts on. setWrapLines passes each new value to both views.
     */
    private boolean wrapLines = true;
    private FilterBar filterPanel;
    private SeverityToggle errorsButton;
    private SeverityToggle criticalWarningsButton;
    private SeverityToggle warningsButton;
    private SeverityToggle advisoriesButton;
    private ViolationTreePanel treeTable;
    private BannerPanel2 statusPanel;
    private JideButton viewSelectorButton;
    /**
     * This stays null until setReportName is called. isCurrentReportFile treats null as not
     * current.
     */
    private String reportFileName;
    private ToolBarPanel resultsToolbar;
    private String currentCard;
    /**
     * By default only non-waived violations are selected. The three radio buttons in
     * showFilterDialog set these flags to (true,false), (false,true) or (true,true).
     */
    private boolean showWaived = false;
    private boolean showNonWaived = true;
    private OverlayPanel overlayPanel;

    public ViolationsPanel(ProjectDesignWindow session, DrcReport report, boolean isDrc) {
        super(new BorderLayout());
        this.session = session;
        this.report = report;
        this.isDrc = isDrc;
        dataModified = report.isDataModified();

        JPanel filterAndDataPanel = new JPanel(new BorderLayout());

        // This builds filterPanel and the four severity toggles. It has to run before
        // createResultsToolbar, which appends filterPanel.getLeadingBar().
        createFilterPanel();

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        filterAndDataPanel.add(cardPanel);
        add(filterAndDataPanel, BorderLayout.CENTER);
        // Both views take this panel as their owner. They must exist before initOverlay, which
        // wraps flatTable, and before refreshView fills them.
        flatTable = new VioFlatTablePanel(session,this);
        treeTable = new ViolationTreePanel(session,this);
        initOverlay();

        // createResultsToolbar also stores the same object in the resultsToolbar field, so this
        // local and the field refer to one toolbar.
        ToolBarPanel resultsToolbar = createResultsToolbar();

        cardPanel.add(treeTable, treeTableCard);
        cardPanel.add(flatTable, tableCard);
        cardPanel.add(overlayPanel, overlayCard);

        refreshView();

        filterAndDataPanel.add(resultsToolbar, BorderLayout.NORTH);

        createStatusPanel();
        add(statusPanel, BorderLayout.NORTH);
        // The same search button is bound to both views, so searching works whichever card is
        // shown.
        bindButton(viewSelectorButton);
        // showTreeTable sets currentCard. refreshToolbar calls isTreeTableShown, which
        // dereferences currentCard, so this call must come first.
        showTreeTable();
        refreshToolbar();
    }

    /**
     * The overlay wraps flatTable. Its message reads "No violations match the current [Filter
     * violations] settings.", and the middle part is a button that opens the same popup as
     * FilterAction. This card appears only through showOverlay.
     */
    private void initOverlay() {
        overlayPanel = new OverlayPanel(flatTable);
        JPanel emptyOverlayPanel = OverlayPanel.createEmptyPanel();
        HtmlTextPanel label = OverlayPanel.createTextLabel("No violations match the current ");
        emptyOverlayPanel.add(label);

        ToolbarButton btn = OverlayPanel.createEnabledButton("Filter violations", PaResourceKey.VioResultsTab_FILTER_VIOLATIONS,false,new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showFilterDialog();
            }
        });
        emptyOverlayPanel.add(btn);
        label = OverlayPanel.createTextLabel(" settings.");
        emptyOverlayPanel.add(label);
        overlayPanel.showComponent(emptyOverlayPanel);
    }

    /**
     * Buttons are added while the bar is vertical, then it switches to horizontal before the
     * filter bar is appended. The names collapse_all, expand_all, groupbytype and save are the
     * action commands that actionPerformed dispatches on.
     */
    private ToolBarPanel createResultsToolbar() {
        resultsToolbar = new ToolBarPanel(ViewType2.DRC_RESULTS, this, session);
        resultsToolbar.setOrientation(JToolBar.VERTICAL);
        viewSelectorButton = SearchPanel.createSearchAction(resultsToolbar, this, "_drc_view");
        resultsToolbar.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All", PaResourceKey.VioResultsTab_COLLAPSE_ALL);
        resultsToolbar.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All", PaResourceKey.VioResultsTab_EXPAND_ALL);
        // The selected state of this toggle decides the card in actionPerformed. refreshToolbar
        // resets it from currentCard.
        resultsToolbar.addTextButton("groupbytype", "Group By Rule", PaResourceKey.VioResultsTab_GROUP_BY_RULE, true);
        // Evaluated once while the toolbar is built. A later setReportName or change of active run
        // does not add or remove the Save button or the saved-report status.
        if (!isFromCurrentDesign() && !isReadOnlyReport()) {
            resultsToolbar.addNamedButton("save", "Save", PaResourceKey.VioResultsTab_SAVE, this, this, "_drc_view");
        }
        else {
            // A report that is read-only or from the current design gets the saved-report banner
            // in the first bar instead of a Save button.
            resultsToolbar.getBar(0).add(createSavedStatus());
        }
        resultsToolbar.setOrientation(JToolBar.HORIZONTAL);
        resultsToolbar.addBar(filterPanel.getLeadingBar());
        return resultsToolbar;
    }


    /**
     * The banner stays hidden until updateStatusBanner(true, ...) fills it.
     */
    private void createStatusPanel() {
        statusPanel = new BannerPanel2(false);
        statusPanel.setVisible(false);
    }


    protected void showOutOfDate(boolean show) {
        updateStatusBanner(show, false);
    }

    /**
     * When show is true, this adds two items: the out-of-date reason and a Rerun link. When show
     * is false, it only hides the banner. showOutOfDate always passes dataChanged as false, which
     * selects the waiver-change text.
     */
    protected void updateStatusBanner(boolean show, boolean dataChanged) {
        if (show) {
            List<ActionItem> messages = new ArrayList<>();
            messages.add(createOutOfDateMessage(dataChanged));
            messages.add(createRerunMessage());
            statusPanel.addItems(messages);
            statusPanel.setVisible(true);
        }
        else {
            statusPanel.setVisible(false);
        }
    }

    /**
     * For example, dataChanged true gives "Report is out of date because data has been modified".
     * False gives the waiver-change text, and each text is paired with its matching resource key.
     */
    protected ActionItem createOutOfDateMessage(boolean dataChanged) {
        String text = dataChanged ? "Report is out of date because data has been modified" : "Report is out of date because violation waivers were changed.";
        PaResourceKey resourceKey = dataChanged ?
                PaResourceKey.VioResultsTab_REPORT_OUT_OF_DATE_BECAUSE_DATA_HAS :
                PaResourceKey.VioResultsTab_REPORT_OUT_OF_DATE_BECAUSE_VIOLATION_WAIVERS;
        ActionItem item = new ActionItem(text, resourceKey);
        return item;
    }

    protected ActionItem createRerunMessage() {
        String rerun = "Rerun";
        ActionItem item = new ActionItem(rerun, new BannerAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The report's own name is what RerunTask later runs as a command. The task's
                // constructor also registers this panel as a result tab.
                RerunTask task = new RerunTask(report.getReportName());
                ProgressDialog dlg = new ProgressDialog(session.getWindow(), task);
                dlg.start();
            }
        },PaResourceKey.VioResultsTab_RERUN);
        return item;
    }


    /**
     * This is a progress-dialog task that cannot be cancelled and does not block. Its constructor
     * adds this panel to the DRC results view or the methodology results view, chosen by isDrc.
     * execute then runs the report name as a command.
     */
    private class RerunTask extends MessageDialogBase {
        private String reportName;

        RerunTask(String reportName) {
            this.reportName = reportName;
            DrcResultsView drcView;
            if (isDrc) {
                drcView = session.getDrcResultsView();
            }
            else {
                drcView = session.getMethodologyResultsView();
            }
            drcView.addResultTab(ViolationsPanel.this);
        }

        @Override
        public boolean canCancel() {
            return false;
        }

        @Override
        public void onProgress(int percentDone) {

        }


        @Override
        public String getProgressText() {
            // With isDrc false, this yields "Rerunning report methodology...".
            return "Rerunning report " + (isDrc ? "drc" : "methodology") + "...";
        }

        @Override
        public String getTitle() {
            return "Rerun Report " + (isDrc ? "Drc" : "Methodology");
        }

        @Override
        public boolean showsProgress() {
            return true;
        }

        @Override
        public void execute() {

            // When reportName is null or empty, no command runs and retval stays 0. The status is
            // then set to DONE.
            TaskStatus ts = TclCommandManager.getCurrentStatus();
            int retval = 0;
            if (StringUtils2.isNotEmpty(reportName)) {
                CommandExecutor.setProjectData(session.getProjectData());
                retval = CommandExecutor.runCommand(reportName);
            }
            // Any nonzero return code from CommandExecutor marks the task FAILED.
            ts.setState( retval != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }


        @Override
        public boolean isBlocking() {
            return false;
        }

    }


    /**
     * An instance initializer sets the action's properties and also writes the shared static
     * Descriptions.filterDescription each time an instance is created. Triggering the action opens
     * the same popup as the overlay button.
     */
    private class FilterAction extends AbstractAction {
        {
            putValue(ACTION_COMMAND_KEY, "waiveViolations");
            Descriptions.filterDescription = "Filter violations ";
            putValue(SHORT_DESCRIPTION, "Filter Violations");
            putValue(LARGE_ICON_KEY, Icons.FILTER.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showFilterDialog();
        }


    }

    /**
     * Opens a popup anchored to the toolbar, placed 5 pixels up and left of the mouse pointer and
     * clamped by showClamped. It holds three radio buttons in one ButtonGroup. Each button's
     * listener calls setWaivedFilter with its own pair of flags.
     */
    public void showFilterDialog() {
        ToolBarPanel panel = resultsToolbar;
        PointerInfo pointerInfo = MouseInfo.getPointerInfo();
        Point pt = pointerInfo.getLocation();
        pt.x -= 5;
        pt.y -= 5;
        JXPanel content = new JXPanel(new BorderLayout(0, 0));
        Popup2.TitledContent titledContent = new Popup2.TitledContent() {
            @Override
            public Component getComponent() {
                return content;
            }

            @Override
            public String getTitle() {
                return "Filter Violations";
            }
        };
        Popup2 window = new Popup2(titledContent, panel);
        FormPanel formPanel = new ui.dlg.base.FormPanel();

        int rowIndex = 0;
        ButtonGroup bg = new ButtonGroup();
        // "Show both" starts selected only when both flags are true. With the defaults (false,
        // true), only "Show non waived" starts selected.
        boolean showBoth = showWaived && showNonWaived;
        boolean allowDefault = true;

        String id = "Show only waived violations";
        AbstractButton ab = formPanel.addRadioButton(0, rowIndex++, "Show waived",
                PaResourceKey.VioResultsTab_SHOW_ONLY_WAIVED_VIOLATIONS, bg, allowDefault, showWaived, true);
        ab.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setWaivedFilter(true, false);
            }
        });

        id = "Show only non waived violations";
        ab = formPanel.addRadioButton(0, rowIndex++, "Show non waived",
                PaResourceKey.VioResultsTab_SHOW_ONLY_NON_WAIVED_VIOLATIONS, bg, allowDefault, showNonWaived, true);
        ab.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setWaivedFilter(false, true);
            }
        });

        id = "Show waived and non waived messages";
        ab = formPanel.addRadioButton(0, rowIndex++, "Show both",
                PaResourceKey.VioResultsTab_SHOW_WAIVED_AND_NON_WAIVED_MESSAGES, bg, allowDefault, showBoth, true);
        ab.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setWaivedFilter(true, true);
            }
        });

        content.add(formPanel, BorderLayout.CENTER);
        content.setBackgroundPainter(ThemeColors.getBackgroundPainter());

        window.showClamped(pt.x, pt.y);
    }

    /**
     * Stores both flags and writes them to ColorScheme under SHOW_WAIVED_VIOLATIONS and
     * SHOW_UNWAIVED_VIOLATIONS. It then reloads both views through refreshView.
     */
    private void setWaivedFilter(boolean showWaived, boolean showNonWaived) {
        this.showWaived = showWaived;
        this.showNonWaived = showNonWaived;
        ColorScheme.getInstance().setBoolSetting("SHOW_WAIVED_VIOLATIONS", this.showWaived);
        ColorScheme.getInstance().setBoolSetting("SHOW_UNWAIVED_VIOLATIONS", this.showNonWaived);
        refreshView();
    }


    /**
     * Syncs the group-by toggle with the current card and enables expand and collapse only in tree
     * mode. It then recounts the severities. For example, counts of 2, 0, 5 and 0 show only the
     * errors and warnings toggles and pass false to setAllVisible. Only a total of 0 passes true.
     */
    public void refreshToolbar() {
        resultsToolbar.refreshAll();
        AbstractButton groupByButton = resultsToolbar.getButton("groupbytype");
        boolean isGroupByOn = isTreeTableShown();
        groupByButton.setSelected(isGroupByOn);
        resultsToolbar.setCommandEnabled("expand_all", isGroupByOn);
        resultsToolbar.setCommandEnabled("collapse_all", isGroupByOn);
        int nVisible = refreshSeverityButton(errorsButton) + refreshSeverityButton(criticalWarningsButton) +
                refreshSeverityButton(warningsButton) + refreshSeverityButton(advisoriesButton);
        filterPanel.setAllVisible(nVisible == 0);

        resultsToolbar.refreshSeparators();

    }



    private Component createSavedStatus() {
        Component comp = new SavedReportStatus(true);
        return comp;
    }

    /**
     * True only when reportFileName matches the report file of the active run, for DRC or
     * methodology as chosen by isDrc.
     */
    public boolean isFromCurrentDesign() {
        return isCurrentReportFile(reportFileName);
    }

    public boolean isReadOnlyReport() {
        return report.isReadOnly();
    }




    /**
     * Falls back to "current" when there is no active run. Its only use is the saved-report popup
     * text.
     */
    protected String getDesignName() {
        Experiment design = session.getActiveRun();
        if (design != null) {
            return design.getName();
        }
        else {
            return "current";
        }
    }


    /**
     * This banner is visible only for a read-only report or one from the current design. It shows
     * "This is a" followed by a "saved report" link. The link opens a popup saying the report
     * cannot be saved to an .rpx file.
     */
    private class SavedReportStatus extends BannerBase {
        public SavedReportStatus(boolean createLabels) {
            super(createLabels);
            buildStatusItems();
        }

        private void buildStatusItems() {
            setVisible(isFromCurrentDesign() || isReadOnlyReport());
            this.setStyle(BannerPanel2.BannerStyleKind.STATUS);
            List<ActionItem> savedReport = new ArrayList<>();
            String str = "This is a";
            PaResourceKey resKey = PaResourceKey.VioResultsTab_THIS;
            savedReport.add(new ActionItem(str.trim(),resKey ));
            str = "saved report";
            resKey = PaResourceKey.VioResultsTab_SAVED_REPORT;

            savedReport.add(new ActionItem(str, new BannerAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // For a report from a run named r1, this reads "This is a saved report
                    // generated by the r1 design run." Otherwise the sentence ends right after
                    // "saved report".
                    String str = "<html>This is a saved report"+
                            (isFromCurrentDesign() ? " generated by the " + getDesignName() + " design run." :
                                    ".") + "<p/>" +
                            "It cannot be saved to an interactive report (.rpx) file.</html>";
                    Popup2.TitledContent tc = new Popup2.TitledContent() {
                        @Override
                        public Component getComponent() {
                            return Popup2.createPlainContent(str);
                        }

                        @Override
                        public String getTitle() {
                            return "Saved Report";
                        }
                    };
                    Popup2 window = new Popup2(tc, SavedReportStatus.this);
                    window.setFocusable(true);
                    window.setDefaultFocusComponent(window.getContent());
                    window.show();
                    window.cleanup();
                }
            },resKey));

            addItems(savedReport);
        }
    }

    /**
     * The anonymous FilterBar routes refresh() to refreshView, so any change in the bar reloads
     * both views. Each of the four severity toggles starts selected and is registered with the bar
     * as a tooltip listener.
     */
    private Component createFilterPanel() {
        JPanel filterAndDataPanel = new JPanel(new BorderLayout());
        String saveFilters = "drc_view_filter";

        filterPanel = new FilterBar(saveFilters, session) {
            @Override
            public void refresh() {
                refreshView();
            }
        };

        RecordableLabel label =  new RecordableLabel("There are no violations to display.");
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 3, 5, 0));
        filterPanel.addExtraComponent(label);


        String id = "Errors";
        errorsButton = new SeverityToggle(ViolationSeverity.ERROR, Icons.ERROR, PaResourceKey.VioResultsTab_ERRORS, null, true);

        filterPanel.addToolTipListener(errorsButton);

        id = "Critical warnings";
        criticalWarningsButton = new SeverityToggle(ViolationSeverity.CRITICAL_WARNING, Icons.CRITICAL_WARNING,
                PaResourceKey.VioResultsTab_CRITICAL_WARNINGS, null, true);
        filterPanel.addToolTipListener(criticalWarningsButton);
        id = "Warnings";
        warningsButton = new SeverityToggle(ViolationSeverity.WARNING, Icons.WARNING, PaResourceKey.VioResultsTab_WARNINGS, null, true);
        filterPanel.addToolTipListener(warningsButton);
        id = "Advisories";
        advisoriesButton = new SeverityToggle(ViolationSeverity.ADVISORY, Icons.INFORMATION, PaResourceKey.VioResultsTab_ADVISORIES, null, true);

        filterPanel.addToolTipListener(advisoriesButton);

        filterAndDataPanel.add(filterPanel, BorderLayout.WEST);
        return filterAndDataPanel;
    }



    /**
     * Hides a toggle whose severity has no entries in the report and labels it with its count. It
     * returns the count so refreshToolbar can sum all four.
     */
    private int refreshSeverityButton(SeverityToggle severityToggleButton) {
        ViolationSeverity severity = severityToggleButton.getSeverity();
        int nRules = report.countBySeverity(severity);
        severityToggleButton.setVisible(nRules > 0);
        severityToggleButton.setText(formatCountLabel(severity, nRules));
        return nRules;
    }


    /**
     * If the description is D, a count of 1 gives "1 D" and a count of 3 gives "3 Ds". Advisories
     * are the exception: any count other than 1 uses the fixed word "Advisories", so a count of 2
     * gives "2 Advisories".
     */
    private String formatCountLabel(ViolationSeverity severity, int count) {
        String label = severity.getDescription();
        if (severity == ViolationSeverity.ADVISORY) {
            return StringUtils2.toText(count) + " " + (count == 1 ? label : "Advisories");
        }
        else {
            return StringUtils2.toText(count) + " " + label + (count == 1 ? "" : "s");
        }
    }

    /**
     * Applies all four states first and calls filterPanel.refresh only once, and only if at least
     * one toggle changed. This avoids repeated reloads.
     */
    private void applySeverityFilters(boolean showErrors, boolean showCriticalWarnings,
                                      boolean showWarnings, boolean showAdvisories) {
        boolean changed = false;
        changed |= setSeverityState(errorsButton, showErrors);
        changed |= setSeverityState(criticalWarningsButton, showCriticalWarnings);
        changed |= setSeverityState(warningsButton, showWarnings);
        changed |= setSeverityState(advisoriesButton, showAdvisories);
        if (changed) {
            filterPanel.refresh();
        }
    }


    /**
     * A change is counted when isHiddenOrUnchecked() differs from show. Only then does it call
     * setSelected and applySelection, and applySelection also writes the state to the report.
     */
    private boolean setSeverityState(SeverityToggle toggle, boolean show) {
        boolean currentState = toggle.isHiddenOrUnchecked();
        boolean selectionChanged = currentState != show;
        if (selectionChanged) {
            toggle.setSelected(show);
            toggle.applySelection();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Sets a wait cursor on this panel's whole component tree, reloads the flat table and the tree
     * from the report, then restores the default cursor. The report must not be null, so this
     * cannot run after cleanup.
     */
    public void refreshView() {

        setWaitCursor(this);
        flatTable.setViolations(report.getViolations());
        treeTable.showResults(report, isDrc);
        setDefaultCursor(this);
    }

    /**
     * Works depth first: a child that is a Container recurses, and every container sets its own
     * cursor last. Every Swing JComponent is a Container, so most children take the recursive
     * branch.
     */
    private void setWaitCursor(Container container) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            if (child instanceof Container) {
                setWaitCursor((Container)child);
            }
            else {
                child.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }
        }
        container.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }


    private void setDefaultCursor(Container container) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            if (child instanceof Container) {
                setDefaultCursor((Container)child);
            }
            else {
                child.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        container.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }






    /**
     * Wraps one severity in a filter checkbox. Toggling reloads both views. "Show only" turns this
     * severity on and the other three off. applySelection also writes the checkbox state into the
     * report for this severity.
     */
    private class SeverityToggle extends FilterCheckBoxPanel {
        private ViolationSeverity severity;

        public SeverityToggle(ViolationSeverity severity, Icons icon, Resource2 resource, String description, boolean isDefaultSelected) {
            super(icon, resource, description, isDefaultSelected);
            this.severity = severity;
        }

        @Override
        protected void onToggled() {
            refreshView();
        }

        @Override
        protected boolean canShowOnly() {
            return true;
        }

        @Override
        protected void showOnly() {
            // For a WARNING toggle, this gives (false, false, true, false), so only warnings stay
            // shown.
            boolean showErrors = severity.equals(ViolationSeverity.ERROR);
            boolean showCriticalWarnings = severity.equals(ViolationSeverity.CRITICAL_WARNING);
            boolean showWarnings = severity.equals(ViolationSeverity.WARNING);
            boolean showAdvisories = severity.equals(ViolationSeverity.ADVISORY);
            applySeverityFilters(showErrors, showCriticalWarnings, showWarnings, showAdvisories);
        }

        @Override
        public void applySelection() {
            super.applySelection();
            report.setSeverityShown(severity, isHiddenOrUnchecked());
        }

        public ViolationSeverity getSeverity() {
            return severity;
        }
    }


    public void bindButton(JideButton button) {
        SearchPanel.bindSearchButton(button, treeTable);
        SearchPanel.bindSearchButton(button, flatTable);
    }


    public DrcReport getReport() {
        return report;
    }


    public void showFlatTable() {
        cardLayout.show(cardPanel, tableCard);
        currentCard = tableCard;
    }

    public void showTreeTable() {
        cardLayout.show(cardPanel, treeTableCard);
        currentCard = treeTableCard;
    }

    public void showOverlay() {
        cardLayout.show(cardPanel, overlayCard);
        currentCard = overlayCard;
    }

    boolean isWrapLines() {
        return wrapLines;
    }

    /**
     * Stores the flag and passes it to both views, so both stay in sync whichever card is visible.
     */
    void setWrapLines(boolean wrapLines) {
        this.wrapLines = wrapLines;
        flatTable.applyWrapLines(wrapLines);
        treeTable.setWrapLines(wrapLines);
    }

    public boolean isWaived(Violation violation) {
        return violation.isWaived();
    }

    public boolean isDataModified() {
        return dataModified;
    }

    /**
     * The waiver type is looked up by the name "DRC" or "Methodology", ignoring case. The waiver's
     * id is the owner name and the violation id joined by "#", which matches the braces part of
     * buildViolationCommand.
     */
    public Waiver createViolationView(Violation violation) {
        Waiver waiver = new Waiver(violation);
        waiver.setType(Waiver.WaiverType.fromNameIgnoreCase(getReportType()));
        waiver.setOfObjects(buildViolationCommand(violation));
        waiver.setId(violation.getOwner().getName() + "#" + violation.getId());
        return waiver;
    }

    /**
     * For a DRC report named r, owner RULE and violation id 7, this builds "get_drc_violations
     * -name r {RULE#7}".
     */
    private String buildViolationCommand(Violation violation) {
        StringBuilder sb = new StringBuilder();
        sb.append(isDrc ? "get_drc_violations " : "get_methodology_violations ");
        sb.append("-name " + getReportName());
        sb.append(" {");
        sb.append(violation.getOwner().getName());
        sb.append("#");
        sb.append(violation.getId());
        sb.append("}");
        return sb.toString();
    }

    WrapLinesAction createWrapLinesAction() {
        return new WrapLinesAction();
    }


    class WrapLinesAction extends AbstractAction {
        WrapLinesAction() {
            String id = "Wrap lines";
            putValue(NAME, "Wrap Lines");
            putValue(Action.SHORT_DESCRIPTION, "Wrap Lines");
            putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PaResourceKey.VioResultsTab_WRAP_LINES));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            setWrapLines(!isWrapLines());
        }
    }


    /**
     * The group-by branch reads the button's selected state, which has already toggled when the
     * event arrives. It shows the matching card and calls refreshToolbar to update expand and
     * collapse. Commands not listed here are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("collapse_all")) {
            collapseAll();
        }
        else if (command.equals("expand_all")) {
            expandAll();
        }
        else if (command.equals("groupbytype")) {
            AbstractButton b = resultsToolbar.getButton("groupbytype");
            if (b.isSelected()) {
                showTreeTable();
            }
            else {
                showFlatTable();
            }
            refreshToolbar();
        }
        else if (command.equals("save")) {
            saveReport();
        }

    }

    /**
     * Saving proceeds only when AppEnvironment.warnIfBusy returns false.
     */
    private boolean isSaveAllowed() {
        return !AppEnvironment.warnIfBusy(this);
    }

    public String getReportType() {
        return isDrc ? "DRC" : "Methodology";
    }

    /**
     * Offers a single .rpx filter with the default name reportFileName + ".rpx". A null or empty
     * choice cancels. Otherwise DrcReporter writes the DRC or methodology results of the named
     * report to the chosen file.
     */
    public void saveReport() {
        if (!isSaveAllowed()) {
            return;
        }
        ArrayList<ExtensionFileFilter> filters = new ArrayList<ExtensionFileFilter>(1);
        filters.add(FileFilters.rpxFilter());
        String fileName = FileDialogs.selectFileWithFilters(session.getWindow(),
                "Save " + getReportType() + " Report", filters,
                reportFileName + ".rpx", true);
        if (StringUtils2.isNotEmpty(fileName)) {
            if (isDrc) {
                DrcReporter.saveDrcResultsToRpx(session.getProject(), session.getProjectData(), reportFileName,  fileName);
            }
            else {
                DrcReporter.saveMethodologyResultsToRpx(session.getProject(), session.getProjectData(), reportFileName, fileName);
            }
        }
    }

    /**
     * Returns false for a null name, no active run, or an empty report path. Otherwise it compares
     * against the path's file name, with or without ".rpx". For example, a path ending in drc.rpx
     * matches both "drc.rpx" and "drc".
     */
    public boolean isCurrentReportFile(String fileName) {
        if (fileName == null){
            return false;
        }
        Experiment design = session.getActiveRun();
        if (design == null) {
            return false;
        }
        String mainReportPath = isDrc ? design.getDrcReportPath() : design.getMethodologyReportPath();
        if (mainReportPath == null || mainReportPath.isEmpty()){
            return false;
        }
        File file = new File(isDrc ? design.getDrcReportPath() : design.getMethodologyReportPath());
        if (file.getName() == null){
            return false;
        }
        return (fileName.equals(file.getName()) || fileName.equals(file.getName().replace(".rpx","")));
    }

    @Override
    public boolean isEmpty() {
        return flatTable.isEmpty();
    }


    /**
     * After this, report is null: getReport returns null, and refreshView or anything else that
     * reads the report must not be called.
     */
    @Override
    public void cleanup() {
        flatTable.cleanup();
        treeTable.cleanup();
        this.report = null;
    }

    /**
     * Collapses everything, then reopens the first level so the top-level groups stay visible.
     */
    public void collapseAll() {
        treeTable.collapseAll();
        treeTable.expandFirstLevel();
    }

    public void expandAll() {
        treeTable.expandAll();
    }

    /**
     * currentCard must already be set by one of the show methods. The constructor ensures this by
     * calling showTreeTable.
     */
    public boolean isTreeTableShown() {
        return currentCard.equals(treeTableCard);
    }

    /**
     * Changes only later uses: saving, waiver commands and isCurrentReportFile. The toolbar built
     * in the constructor is not rebuilt.
     */
    public void setReportName(String reportName) {
        this.reportFileName = reportName;
    }

    public String getReportName() {
        return reportFileName;
    }

}
