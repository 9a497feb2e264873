/*
 * Displays guidance results (violations and met-rule affirmations read from a list of result
 * files) in a panel whose CardLayout switches between a rule-grouped tree table, a flat table and
 * an overlay message. The constructor runs init, which loads each file through the owning
 * GuidanceReport, builds the severity filter bar and the toolbar, registers the three cards,
 * pushes the results into both table panels and shows the tree card. Toolbar clicks return through
 * actionPerformed by command name. refreshActions recounts violations per severity to relabel,
 * show or hide each filter button and to sync toolbar state with the visible card. cleanup sets
 * the disposed flag, which refreshActions and the delayed notification timer check before touching
 * the released panels.
 */
package ui.guidance;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.core.analysis.common.view.ReportPanel;
import ui.search.results.GlobalSearch;
import ui.data.SelectableObject;
import ui.dispatch.pb.Guidance;
import ui.dispatch.pb.Guidance.Violation;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.timer.ActionTimer;
import ui.views.BannerPanel2;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class GuidanceView extends ReportPanel implements ActionListener, GuiEventListener
{
     /**
      * One entry per result file that loaded successfully, in file order; both table panels
      * receive this same list, and cleanup sets it to null.
      */
     private List<GuidanceReport2> results = new ArrayList<GuidanceReport2>();

    /**
     * Read only by init; a file that fails to load leaves no entry in results.
     */
    private List<File> files;   // guidance result files

    protected boolean modified;

    protected BannerPanel2 busyPanel;
    protected ResourceTextField toolbar;
    protected JLabel messageLabel;
    protected JPanel contentPanel;

    /**
     * Names under which init registers the three cards; showCard stores the chosen one in
     * currentCard, which isTreeViewShown compares against CARD_TREETABLE.
     */
    private static String CARD_TABLE = "table";
    private static String CARD_TREETABLE = "treetable";
    private static String CARD_OVERLAY = "overlay";

    private String filterText;

    private CardLayout cardLayout;
    private JPanel cardPanel;
    /**
     * Null until the first showCard call; init sets it through showTreeView before the deferred
     * refreshActions reads it.
     */
    private String currentCard;

    private GuidanceTreeTablePanel treeTableView;
    private GuidanceFlatTablePanel tableView;
    private OverlayPanel messagePanel;

    private JideButton viewButton;

    private ToolBarPanel actionBar;
    private FilterBar filterPanel;

    /**
     * One button per severity plus one for met rules; infoFilter and metRulesFilter start
     * unselected and the other four start selected, while countViolations sets their visibility
     * and labels.
     */
    private SeverityFilterButton2 fatalFilter;
    private SeverityFilterButton2 errorFilter;
    private SeverityFilterButton2 criticalFilter;
    private SeverityFilterButton2 warningFilter;
    private SeverityFilterButton2 infoFilter;
    private SeverityFilterButton2 metRulesFilter;

	/**
	 * Set by cleanup; the deferred refreshActions and the notification timer callback return early
	 * once it is true, because the panels have been released by then.
	 */
	private boolean disposed = false;

    GuidanceView(List<File> files, ReportBase session)
    {
        super(session);
        this.files = files;

        // Shown while init runs; hideBusyPanel at the end of init replaces it with a new
        // BannerPanel2 that is not visible.
        this.busyPanel = new BannerPanel2(false);
        this.busyPanel.setVisible(true);

        init();
    }

    protected boolean isEditable()
    {
        return false;
    }

    public boolean isModified()
    {
        return modified;
    }

    /** returns the owning guidance report */
    private GuidanceReport getGuidanceReport()
    {
        // Requires the owner to be a GuidanceReport; any other owner makes this cast throw
        // ClassCastException.
        return (GuidanceReport)getOwner();
    }

    private void init()
    {
        GuidanceReport session = getGuidanceReport();
        File sourceFile = session.getSourceFile();
        // Profile features apply only when the report is in profile mode and not read-only;
        // buildToolbar receives the same condition.
        boolean profileMode = session.isProfileMode() && !session.isReadOnly();

        // add a result for each results file; files that fail to load are skipped
        for (File resultFile : this.files)
        {
            // Any exception from loading or wrapping a file is logged as a warning and that file
            // is skipped, so results can hold fewer entries than files, or none at all.
            try
            {
            	Guidance.SessionResult proto = session.loadResult(resultFile);
                this.results.add(new GuidanceReport2(resultFile, sourceFile, profileMode, proto));
            }
            catch (Exception ex)
            {
                Logger.getLogger(GuidanceView.class.getName()).log(Level.WARNING, "Could not load guidance results from " + resultFile, ex);
            }
        }

        // build the filter panel
        JPanel content = new JPanel(new BorderLayout());
        // Creates filterPanel and the six filter buttons; this has to come before buildToolbar,
        // which adds filterPanel's leading bar, and before refreshActions, which counts through
        // the buttons.
        buildFilterPanel();

        this.cardLayout = new CardLayout();
        this.cardPanel = new JPanel(this.cardLayout);
        content.add(cardPanel);
        add(content, BorderLayout.CENTER);

        // Both panels must exist before buildMessagePanel, which wraps tableView in the overlay,
        // and before the cards are registered below.
        this.tableView = new GuidanceFlatTablePanel(getBodyView(), this);
        this.treeTableView = new GuidanceTreeTablePanel(getBodyView(), this);

        buildMessagePanel();

        // build the toolbar
        ToolBarPanel toolbar = buildToolbar(session.isProfileMode() && !session.isReadOnly());

        // The tree table is added first, so CardLayout would show it by default; showTreeView
        // below also records it in currentCard.
        this.cardPanel.add(this.treeTableView, CARD_TREETABLE);
        this.cardPanel.add(this.tableView, CARD_TABLE);
        this.cardPanel.add(this.messagePanel, CARD_OVERLAY);

        // update our results shown by table/treetable
        refreshViews();

        // The toolbar sits above the card panel inside content, which fills this view's center.
        content.add(toolbar, BorderLayout.NORTH);

        // hide our busy panel
        hideBusyPanel();

        // hook up the view button to all our treetables
        attachButton(this.viewButton);

        // set our initial view
        showTreeView();

        // Deferred with invokeLater so refreshActions runs on the event thread after the
        // constructor has returned and currentCard has been set.
        SwingUtilities.invokeLater(this::refreshActions);
    }

    private void buildMessagePanel()
    {
        // build our overlay for views when we have no data available
        this.messagePanel = new OverlayPanel(this.tableView);

        // The overlay is a single text label in an empty panel laid over tableView; it becomes the
        // overlay card, shown only through showOverlay.
        String message1 = "No violations match the current ";

        JPanel overlayPanel = OverlayPanel.createEmptyPanel();

        overlayPanel.add(OverlayPanel.createTextLabel(message1));
        this.messagePanel.showComponent(overlayPanel);
    }

    private ToolBarPanel buildToolbar(boolean profileMode)
    {
        // The command names given to the buttons below are the action commands that
        // actionPerformed switches on and that refreshActions enables or disables by name.
        this.actionBar = new ToolBarPanel(getOwner().getReportType(), this, getBodyView());
        this.actionBar.setOrientation(SwingConstants.HORIZONTAL);

        // viewButton is bound to both table panels later by attachButton, once they exist.
        this.viewButton = SearchPanel.createSearchAction(this.actionBar, this, "_guidance_view");

        this.actionBar.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All", Messages.GuidanceView_COLLAPSE_ALL);
        this.actionBar.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All", Messages.GuidanceView_EXPAND_ALL);

        // add show command button
        ReportHelper.addShowCommandButton(getOwner(), this.actionBar);

        // Starts unselected; refreshActions sets its selection to match whether the tree card is
        // showing, and actionPerformed reads it to choose the card.
        this.actionBar.addTextButton("groupbytype", "Group By Rule", Messages.GuidanceView_GROUP_BY_RULE, false);
        this.actionBar.addBar(this.filterPanel.getLeadingBar());

        // Import, export and reset of user thresholds are added only in profile mode when the
        // report is not read-only.
        if (profileMode)
        {
            this.actionBar.addNamedIconButton("import", Icons.IMPORT, "Import User Guidance Thresholds", Messages.GuidanceView_IMPORT_USER_GUIDANCE_THRESHOLDS);
            this.actionBar.addNamedIconButton("export", Icons.SAVE_STATS, "Export User Guidance Thresholds", Messages.GuidanceView_EXPORT_USER_GUIDANCE_THRESHOLDS);
            this.actionBar.addNamedIconButton("reset", Icons.RELOAD, "Reset Guidance Thresholds", Messages.GuidanceView_RESET_GUIDANCE_THRESHOLDS);
        }

        return this.actionBar;
    }

    private void hideBusyPanel()
    {
        this.busyPanel = new BannerPanel2(false);
        this.busyPanel.setVisible(false);
    }

    protected void setBusyVisible(boolean visible) {this.busyPanel.setVisible(visible);}

    @Override
    public void refreshActions()
    {
        // Returns early after cleanup, because the deferred call from init or a later event can
        // arrive once the panels are gone.
        if (this.disposed)
        {
            return;
        }

        // set the state of the toolbar actions
        this.actionBar.refreshAll();

        AbstractButton groupButton = this.actionBar.getButton("groupbytype");

        // Group By Rule shows as selected, and Expand All and Collapse All are enabled, only while
        // the tree card is current; this relies on currentCard having been set.
        boolean bEnableTreeTableCommands = isTreeViewShown();

        // set selection state for the treetable button
        groupButton.setSelected(bEnableTreeTableCommands);

        // enable/disable the treetable commands
        this.actionBar.setCommandEnabled("expand_all", bEnableTreeTableCommands);
        this.actionBar.setCommandEnabled("collapse_all", bEnableTreeTableCommands);

        // Exporting or resetting thresholds needs a source file on the owning report.
        boolean canChangeThresholds = getGuidanceReport().hasSourceFile();
        this.actionBar.setCommandEnabled("export", canChangeThresholds);
        this.actionBar.setCommandEnabled("reset", canChangeThresholds);

        // Every operand is evaluated, so each of the six buttons gets its label and visibility
        // refreshed here as a side effect. For example, two fatals, no other violations and three
        // met rules give a sum of 5, so noViolations is false; met rules alone are enough to make
        // it false.
        boolean noViolations = countViolations(this.fatalFilter) + countViolations(this.errorFilter) + countViolations(this.criticalFilter) + countViolations(this.warningFilter) + countViolations(this.infoFilter) + countViolations(this.metRulesFilter) == 0;
        this.filterPanel.setAllVisible(noViolations);

        this.actionBar.refreshSeparators();
        this.actionBar.invalidate();
    }

    public Icon getRowIcon(SelectableObject row)
    {
        return null;
    }

    public boolean isCollapsible()
    {
        return false;
    }

    private Component buildFilterPanel()
    {
        String emptyFiltersMsg = "There are no violations to display.";

        JPanel panel = new JPanel(new BorderLayout());
        // This anonymous subclass's refresh makes the flat table unwaive everything and then
        // pushes the results into both views again.
        this.filterPanel = new FilterBar("guidance_view_filter", getBodyView())
        {
            @Override
            public void refresh()
            {
                GuidanceView.this.tableView.unwaiveAll();
                GuidanceView.this.refreshViews();
            }
        };

        RecordableLabel noFilterLabel = new RecordableLabel(emptyFiltersMsg);
        noFilterLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 3, 5, 0));
        this.filterPanel.addExtraComponent(noFilterLabel);

        // add a filter panel
        String fatalText = "Fatals";
        this.fatalFilter = new SeverityFilterButton2(Violation.Severity.SEV_FATAL, Messages.GuidanceView_FATALS, null, true);
        this.filterPanel.addToolTipListener(this.fatalFilter);

        String errorText = "Errors";
        this.errorFilter = new SeverityFilterButton2(Violation.Severity.SEV_ERROR, Messages.GuidanceView_ERRORS, null, true);
        this.filterPanel.addToolTipListener(this.errorFilter);

        String criticalText = "Critical warnings";
        this.criticalFilter = new SeverityFilterButton2(Violation.Severity.SEV_CRITICAL_WARNING, Messages.GuidanceView_CRITICAL_WARNINGS, null, true);
        this.filterPanel.addToolTipListener(this.criticalFilter);

        String warningText = "Warnings";
        this.warningFilter = new SeverityFilterButton2(Violation.Severity.SEV_WARNING, Messages.GuidanceView_WARNINGS, null, true);
        this.filterPanel.addToolTipListener(this.warningFilter);

        String infoText = "Infos";
        this.infoFilter = new SeverityFilterButton2(Violation.Severity.SEV_ADVISORY, Messages.GuidanceView_INFOS, null, false);
        this.filterPanel.addToolTipListener(this.infoFilter);

        String metText = "Met Rules";
        // The met-rules constructor gives this button SEV_UNKNOWN as its severity, which is the
        // branch countViolations uses to count affirmations.
        this.metRulesFilter = new SeverityFilterButton2(Messages.GuidanceView_MET_RULES, null, false);
        this.filterPanel.addToolTipListener(this.metRulesFilter);

        panel.add(this.filterPanel, BorderLayout.WEST);
        return panel;
    }

    private int countViolations(SeverityFilterButton2 button)
    {
        Violation.Severity severity = button.getSeverity();
        int count = 0;
        int waivedCount = 0;
        // The five real severities count matching violations across all results and track how many
        // are waived; SEV_UNKNOWN counts affirmations only for the met-rules button, and any other
        // value counts zero. Example: one result with three errors (one waived) plus another with
        // two errors gives count 5 and waivedCount 1 for the error button.
        switch(severity)
        {
            case SEV_ADVISORY:                   // advisories, or infos
            case SEV_FATAL:
            case SEV_ERROR:
            case SEV_CRITICAL_WARNING:
            case SEV_WARNING:
                for (GuidanceReport2 result : this.results)
                {
                    for (Violation violation : result.getAllViolations())
                    {
                        if (violation.getSeverity().equals(severity))
                        {
                            count++;
                            if (violation.getWaived())
                            {
                                waivedCount++;
                            }
                        }
                    }
                }
                break;
            case SEV_UNKNOWN:
                if (button.isMetRules()) {
                    for (GuidanceReport2 result : this.results)
                    {
                        count += result.getAllAffirmations().size();
                    }
                }
                break;
            default:
                count = 0;
                break;
        }

        // set visibility of button based on whether there are any items found
        button.setVisible(count > 0);

        // The met-rules label shows only the count; severity labels also carry the waived count.
        if (button.isMetRules()) {
            button.setText(GuidanceUtils2.formatMetCount(count));
        } else {
            button.setText(GuidanceUtils2.describeSeverity(severity, count, waivedCount));
        }

        return count;
    }



    /**
     * Refreshes the views only when at least one button changed. The |= operator does not
     * short-circuit, so every button is updated even after an earlier one reported a change.
     */
    private void applyFilters(boolean showFatals, boolean showErrors, boolean showCriticalWarnings, boolean showWarnings, boolean showInfos)
    {
        // showOnly on the warning button, for example, arrives here as false, false, false, true,
        // false.
        boolean changed = setFilterSelected(this.fatalFilter, showFatals);

        changed |= setFilterSelected(this.errorFilter, showErrors);
        changed |= setFilterSelected(this.criticalFilter, showCriticalWarnings);
        changed |= setFilterSelected(this.warningFilter, showWarnings);
        changed |= setFilterSelected(this.infoFilter, showInfos);

        if (changed)
        {
            refreshViews();
        }
    }

    /**
     * Collects, in order from fatal to advisory, the severity of each button that is visible and
     * for which isHiddenOrUnchecked returns true; met rules are reported separately by
     * isMetRulesSelected.
     */
    private List<Violation.Severity> getVisibleSeverities()
    {
        List<Violation.Severity> list = new ArrayList<Violation.Severity>();
        if (this.fatalFilter.isVisible() && this.fatalFilter.isHiddenOrUnchecked())
        {
            list.add(this.fatalFilter.getSeverity());
        }
        if (this.errorFilter.isVisible() && this.errorFilter.isHiddenOrUnchecked())
        {
            list.add(this.errorFilter.getSeverity());
        }
        if (this.criticalFilter.isVisible() && this.criticalFilter.isHiddenOrUnchecked())
        {
            list.add(this.criticalFilter.getSeverity());
        }
        if (this.warningFilter.isVisible() && this.warningFilter.isHiddenOrUnchecked())
        {
            list.add(this.warningFilter.getSeverity());
        }
        if (this.infoFilter.isVisible() && this.infoFilter.isHiddenOrUnchecked())
        {
            list.add(this.infoFilter.getSeverity());
        }

        return list;
    }

    private boolean isMetRulesSelected()
    {
        return this.metRulesFilter.isVisible() && this.metRulesFilter.isHiddenOrUnchecked();
    }

    private boolean setFilterSelected(SeverityFilterButton2 button, boolean shouldBeSelected)
    {
        // A button is changed only when isHiddenOrUnchecked differs from the requested value. Its
        // selection is then set and applied, the flat table applies its severity, and true is
        // returned so that applyFilters refreshes once for all buttons.
        if (button.isHiddenOrUnchecked() != shouldBeSelected)
        {
            // select the button
            button.setSelected(shouldBeSelected);
            button.applySelection();
            this.tableView.applySeverity(button.getSeverity());
            return true;
        }

        return false;
    }

    public void refreshViews()
    {
        // push the current results into both views
        this.tableView.setResults(this.results);
        this.treeTableView.setResults(this.results);

        // start the notification timer
        startNotificationTimer();
    }

    @Override
    public void refresh()
    {
        // Tolerates being called before init has created the panels.
        if(this.tableView != null)
            this.tableView.refresh();
        if(this.treeTableView != null)
            this.treeTableView.refresh();
    }

    private void startNotificationTimer()
    {
        // No timer is started after cleanup or while the owner's source is flagged.
        if (!this.disposed && !getOwner().isSourceFlagged())
        {
            new ActionTimer(3000, true, false, "Guidance")
            {
                @Override
                public void timerActionPerformed()
                {
                    // Re-checked when the timer fires, because cleanup may have run in between;
                    // otherwise the owner report is opened asynchronously through GlobalSearch.
                    if (GuidanceView.this.disposed)
                    {
                        return;
                    }
                    GlobalSearch.openReportAsync(GuidanceView.this.getOwner());
                }
            };
        }
    }

    public void attachButton(JideButton button)
    {
        // Binding the one button to both panels lets it act on whichever card is showing.
        SearchPanel.bindSearchButton(button, this.treeTableView);
        SearchPanel.bindSearchButton(button, this.tableView);
    }


    /**
     * Returns the live list rather than a copy; it is null after cleanup.
     */
    public List<GuidanceReport2> getResultsList() {return this.results;}

    public FilterableTreeTable getTreeTable() {return this.treeTableView.getTable3();}

    public void showTableView()
    {
        showCard(CARD_TABLE);
        // The flat table's rows are reloaded on every switch to it.
        this.tableView.reloadRows();
    }

    public void showTreeView()
    {
        showCard(CARD_TREETABLE);
        // The tree table's rows are reloaded only when isSourceFlagged returns false.
        if (!isSourceFlagged())
        {
            this.treeTableView.reloadRows();
        }
    }

    public void showOverlay()
    {
        showCard(CARD_OVERLAY);
    }

    private void showCard(String cardName)
    {
        // currentCard is assigned only here, so it names the card last shown through showCard.
        this.cardLayout.show(this.cardPanel, cardName);
        this.currentCard = cardName;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();

        // Events without a command are ignored, as are commands not listed below.
        if (cmd == null)
        {
            return;
        }

        switch (cmd)
        {
            case "collapse_all":
                collapseAll();
                break;
            case "expand_all":
                expandAll();
                break;
            case "groupbytype":
                // The button's current selection decides the card; refreshActions then resyncs the
                // button's selection and the expand and collapse commands with the card now shown.
                if (this.actionBar.getButton("groupbytype").isSelected())
                {
                    showTreeView();
                }
                else
                {
                    showTableView();
                }

                refreshActions();
                break;
            case "import":
                openImportDialog();
                refreshActions();
                break;
            case "export":
                exportThresholds();
                break;
            case "reset":
                resetThresholds();
                break;
        }
    }

    private void openImportDialog()
    {
        new ImportThresholdsDialog(this, getOwner()).showCentered();
    }

    private void exportThresholds()
    {
        // Without a source file, only a warning is shown and no dialog opens; resetThresholds
        // follows the same rule.
        if (!getGuidanceReport().hasSourceFile())
        {
            ReportActions.showWarning("There are no guidance thresholds to export.", "Export User Guidance Thresholds");
            return;
        }

        new ExportThresholdsAction(this, getOwner()).showCentered();
    }

    private void resetThresholds()
    {
        if (!getGuidanceReport().hasSourceFile())
        {
            ReportActions.showWarning("There are no guidance thresholds to reset.", "Reset Guidance Thresholds");
            return;
        }

        new ResetThresholdsDialog(this, getOwner()).showCentered();
    }

    public String getReportType() { return "Guidance"; }

    @Override
    public boolean isEmpty() {return this.tableView.isEmpty();}

    public void collapseAll()
    {
        this.treeTableView.collapseAll();
        // keep the top level expanded
        this.treeTableView.expandFirstLevel();
    }

    public void expandAll() {this.treeTableView.expandAll();}

    /**
     * Throws NullPointerException if called before any card has been shown, since currentCard
     * starts null.
     */
    public boolean isTreeViewShown() {return this.currentCard.equals(CARD_TREETABLE);}

    public String getFilterText() {return this.filterText;}

    public void setFilterText(String filterText) {this.filterText = filterText;}

    /**
     * A row height of zero or less counts as collapsed.
     */
    public boolean isRowHeightCollapsed() {return getTreeTable().getRowHeight() <= 0;}

    public void registerListener()
    {
        JTableUtils.applyFontScale(1, this);
    }

    public void unregisterListener()
    {
        JTableUtils.applyFontSize(-1, this);
    }

    @Override
    public void refreshView()
    {
        super.refreshView();
        // update the profile file of the first result
        if (getGuidanceReport().isProfileMode() && !this.results.isEmpty())
        {
            // Only the first result gets the file, and only in profile mode when the report's
            // source file is non-null and exists on disk.
            File thresholdFile = getGuidanceReport().getSourceFile();
            if ((thresholdFile != null) && thresholdFile.exists())
            {
                GuidanceReport2 reportObject = this.results.get(0);
                reportObject.setProfileFile(thresholdFile);
            }
        }
    }

    @Override
    public void handleGuiEvent(GuiEvent event)
    {

    }

    @Override
    public void closeRequested(JComponent tabView)
    {
        // Closing the tab closes the whole owning report.
        getOwner().closeReport(); // close the report
    }

    @Override
    public void onClose()
    {
        super.onClose();
        getOwner().onClose();
    }

    @Override
    public void cleanup()
    {
        // disposed is set before anything is released, so a pending timer or deferred
        // refreshActions returns early instead of using the cleaned-up panels or the nulled
        // results.
        this.disposed = true;
        super.cleanup();
        this.tableView.cleanup();
        this.treeTableView.cleanup();
        this.results = null;
    }

    ////////////////////
    // inner class to represent filters for guidance results
    private class SeverityFilterButton2 extends FilterCheckBoxPanel
    {
        /**
         * SEV_UNKNOWN for the met-rules button, otherwise the severity this button filters.
         */
        private Violation.Severity severity;
        private boolean metRules;
        public SeverityFilterButton2(Violation.Severity severity, Resource2 displayText, String toolTip, boolean isSelected)
        {
            // Severity buttons take their icon from ViolationIcons with no row object; the
            // met-rules constructor uses the green checkmark instead.
            super(ViolationIcons.getSeverityIcon(null, severity), displayText, toolTip, isSelected);
            this.severity = severity;
            this.metRules = false;
        }

        public SeverityFilterButton2(Resource2 displayText, String toolTip, boolean isSelected) // this is for met rules
        {
            super(Icons.CHECKMARK_GREEN, displayText, toolTip, isSelected);
            this.severity = Violation.Severity.SEV_UNKNOWN;
            this.metRules = true;
        }

        @Override
        protected void onToggled()
        {
            // Toggling met rules makes the flat table waive everything, and toggling a severity
            // button makes it apply that severity; both then push the results into the views
            // again.
            if (metRules) {
                GuidanceView.this.tableView.waiveAll();
            } else {
                GuidanceView.this.tableView.applySeverity(severity);
            }
            GuidanceView.this.refreshViews();
        }

        @Override
        protected boolean canShowOnly() { return true;}

        @Override
        protected void showOnly()
        {
            // Exactly one argument is true for a severity button; for the met-rules button, whose
            // severity is SEV_UNKNOWN, all five are false.
            applyFilters(severity.equals(Violation.Severity.SEV_FATAL),
                    severity.equals(Violation.Severity.SEV_ERROR),
                    severity.equals(Violation.Severity.SEV_CRITICAL_WARNING),
                    severity.equals(Violation.Severity.SEV_WARNING),
                    severity.equals(Violation.Severity.SEV_ADVISORY));
        }

        @Override
        public void applySelection()
        {
            super.applySelection();
        }

        public Violation.Severity getSeverity()
        {
            return this.severity;
        }

        public boolean isMetRules()
        {
            return this.metRules;
        }
    }
}
