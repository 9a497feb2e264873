/*
 * Builds the navigable report tab for clock domain crossing paths from the crossing rules of a
 * timing report. buildReportTree, reached through createTreeRoot, creates the summary sections and
 * the per-clock-pair detail sections, stores each in the shared sections map, adds them all to
 * detailsView and returns the navigation tree's root. A single "Hide Unused" checkbox, placed in
 * every section's menu, switches a name-tagged filter on the navigation tree model and the
 * zero-endpoint filtering of clock pair summary tables. Activating a cell in the clock pair
 * summary jumps to that pair's section and filters its table by path category, while severity and
 * out-of-date flags hold state that other callers read and set.
 */
package ui.views.cdc;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.tree.FilterableTreeModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.timing.ClockPath;
import ui.data.timing.CrossingRules;
import ui.data.timing.TimingReport2;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.schematic.BusPathGroup;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingResultsView;
import ui.views.timing.TimingViewPanel;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.ActionItem;

@SuppressWarnings("serial")
public class CdcPathResultView extends AbstractTimingReportTab implements ClockPairTablePanel.ClockPairListener {

    /**
     * Path categories shown by the CDC views; onCellActivated passes one to the selected pair
     * table to filter its rows.
     */
    public enum PathCategory {
        ALL,
        SAFE,
        UNSAFE,
        UNKNOWN,
        NO_ASYNC_REG;

        /**
         * Enum.valueOf needs the exact constant name, such as "NO_ASYNC_REG" rather than the label
         * "No ASYNC_REG"; an unknown name throws IllegalArgumentException and a null name throws
         * NullPointerException.
         */
        public static PathCategory fromName(String name) {
            return Enum.valueOf(PathCategory.class, name);
        }

    }

    /**
     * Navigation node of the clock-pair summary, set by addClockPairSummary and selected by the
     * constructor once the tree exists.
     */
    private OptionsPanel clockPairNode;

    /**
     * Root of the navigation tree, replaced on every call to buildReportTree.
     */
    private OptionsPanel rootNode;

    /**
     * The "CDC Details" node returned by buildCdcDetails; it stays null when selected paths exist
     * but no details tab was built.
     */
    private OptionsPanel cdcDetailsNode;

    /**
     * Severities to hide, rebuilt from the three show flags on each applyVisibilityFilters call.
     */
    private ArrayList<SectionPanel.Severity> severityFilters = new ArrayList<SectionPanel.Severity>();

    private boolean _showCritical = true;

    private boolean _showWarning = true;

    private boolean _showInfo = true;

    /**
     * Combined details panel, created only when the crossing rules have at least one source.
     */
    private CdcDetailsPanel cdcDetailsTab;

    /**
     * When true, createOutOfDateMessage reports the waiver change instead of the base class
     * message.
     */
    private boolean outOfDate2 = false;

    /**
     * Checkbox shared by every section's menu; HideUnusedListener reads its selected state.
     */
    private CheckBox hideUnusedToggle;

    /**
     * Tags the zero-endpoint filter so it can be found by name and removed later, since the filter
     * instance itself is not kept.
     */
    private static String usedOnlyFilterName = "usedOnly";

    public CdcPathResultView(Object reportModel, TimingResultsView parent, boolean isWaivedReport) {
        super(reportModel, parent, isWaivedReport);
        // clockPairNode is set only while the tree is built, so this selection depends on the base
        // constructor having built the tree.
        navigationTree.selectNode(clockPairNode);
    }

    /**
     * Maps a category to its display label; all five constants have a case, so the empty default
     * is returned by no constant, and a null category throws NullPointerException at the switch.
     */
    public static String categoryName(PathCategory category) {
        String name = ""; //$NON-NLS-1$
        switch (category) {
        case ALL:
            name = "Endpoints"; //$NON-NLS-1$
            break;
        case SAFE:
            name = "Safe"; //$NON-NLS-1$
            break;
        case UNSAFE:
            name = "Unsafe"; //$NON-NLS-1$
            break;
        case UNKNOWN:
            name = "Unknown"; //$NON-NLS-1$
            break;
        case NO_ASYNC_REG:
            name = "No ASYNC_REG"; //$NON-NLS-1$
            break;

        default:
            break;
        }
        return name;
    }

    @Override
    public String getTabTitle() {
        // Joins project name, report name and "_Paths" with underscores, so project "top" and
        // report "cdc1" give "top_cdc1_Paths"; without a report the title is empty.
        TimingReport2 report = getTimingReport();
        return report != null ? getTabManager().getProject().getName() + "_" + report.getName()
                + "_Paths" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    public String getDisplayName() {
        // reportIndex holds the selected path count from the last buildCdcDetails run, so a count
        // of 3 gives "name (3 violations)", a count of 1 gives "name (1 violation)", and a waived
        // report gives "name (3 waived)".
        TimingReport2 report = getTimingReport();
        if (report == null)
            return ""; //$NON-NLS-1$
        String name = report.getName();
        String text = name;
        if (report.getCrossingRules().getOptions().isWaived())
            text += " (" + reportIndex + " waived)"; //$NON-NLS-1$ //$NON-NLS-2$
        else
            text += " (" + reportIndex + (reportIndex > 1 ? " violations)" : " violation)"); //$NON-NLS-1$
        // When the report name matches the report file, the active run's name from the owning
        // design window is shown instead of the counted text.
        return matchesReportFile(name) ? ((ProjectDesignWindow)owner.getHost()).getActiveRun().getName() : text;
    }

    @Override
    protected String getReportType() {
        return CommandId.REPORT_CDC.getDisplayName(true);
    }

    @Override
    protected String getTypeLabel() {
        return "_cdc path_view"; //$NON-NLS-1$
    }

    @Override
    protected ui.utils.swing.navigation.SectionContainer createDetailsView() {
        // This panel becomes detailsView, the container that buildReportTree fills with every
        // registered section.
        return new PathSummaryPanel(this);
    }

    @Override
    public void rerun() {
        super.rerun();

    }

    /**
     * Returns null when there is no timing report. The order matters: the summary and detail
     * builders must fill sections before the map is copied into detailsView and before the toggle
     * is attached, because both only reach the sections present at that moment.
     */
    protected OptionsPanel buildReportTree() {
        TimingReport2 report = getTimingReport();
        if (report == null)
            return null;

        sourcePath = report.getCrossingRules().getOptions().getSourcePath();
        // The map is created once and reused, so sections from earlier builds stay, and a rebuilt
        // section with the same name replaces the old entry.
        if (sections == null)
            sections = new HashMap<String, SectionPanel>();

        rootNode = new OptionsPanel(new ReportSectionInfo("Report Contents", (Integer)null), true); //$NON-NLS-1$

        // The clock pair summary is added once, below, whether or not the rules carry a header.
        addClockPairSummary(rootNode, report);
        addTypeSummary(rootNode, report);
        if (AppEnvironment.isAlwaysTrueO())
            addWaivedSummary(rootNode, report);

        // A null node means no details section fits, and the tree then has only the summaries.
        OptionsPanel cdcNode = buildCdcDetails(report);
        if (cdcNode != null)
            rootNode.add(cdcNode);

        // Adds every entry in the map to detailsView, including any kept from earlier builds.
        for (Map.Entry<String, SectionPanel> entry : sections.entrySet())
            detailsView.addSection(entry.getValue());

        attachHideUnusedToggle();

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Deferred to a later turn of the event thread, after this method has returned its
                // root; true matches the checkbox's initial selected state.
                setZeroEndpointHidden(true);

            }
        });

        return rootNode;
    }

    /**
     * Registers this tab as listener so activating a table cell calls onCellActivated, sorts on
     * column 0 and keeps the node so the constructor can select it.
     */
    private void addClockPairSummary(OptionsPanel parent, TimingReport2 report) {
        String name = "Summary (by clock pair)"; //$NON-NLS-1$
        ClockPairView view = new ClockPairView(getProject(), name, report.getCrossingRules());
        view.sortByColumn(0);
        view.addListener(this);
        sections.put(name, view);
        clockPairNode = new OptionsPanel(new ReportSectionInfo(name, (Integer)null), false);
        parent.add(clockPairNode);
    }

    /**
     * Same pattern as the clock pair summary, but without a listener, so cells here do not trigger
     * navigation.
     */
    private void addTypeSummary(OptionsPanel c, TimingReport2 report) {
        OptionsPanel node;
        String name = "Summary (by type)"; //$NON-NLS-1$
        SummaryByTypeView view = new SummaryByTypeView(getProject(), name, report.getCrossingRules());
        view.sortByColumn(0);
        sections.put(name, view);
        node = new OptionsPanel(new ReportSectionInfo(name, (Integer)null), false);
        c.add(node);
    }

    /**
     * Unlike the other summaries this view is not sorted after creation.
     */
    private void addWaivedSummary(OptionsPanel c, TimingReport2 report) {
        OptionsPanel node;
        String name = "Summary (by waived endpoints)"; //$NON-NLS-1$
        WaivedEndpointsView view = new WaivedEndpointsView(getProject(), name, report.getCrossingRules());
        sections.put(name, view);
        node = new OptionsPanel(new ReportSectionInfo(name, (Integer)null), false);
        c.add(node);
    }

    /**
     * Each source index is one crossing, keyed "source to dest". Views are shared per key,
     * category indices other than the skip index are walked, and each path is tested against the
     * waiver and show options. Selected paths outside the excluded category raise reportIndex and
     * the pair count and go into both the pair model and the combined details model. The result is
     * a "CDC Details" node with one child per pair, or a placeholder node when nothing was
     * selected.
     */
    private OptionsPanel buildCdcDetails(TimingReport2 report) {
        CrossingRules crossings = report.getCrossingRules();
        int pathCount = 0;
        boolean showAll = crossings.getOptions().isShowAll();
        boolean waiver = crossings.getOptions().isWaived();
        boolean reportSetupFailures = crossings.getOptions().isSetupOnly();
        boolean reportHoldFailures = crossings.getOptions().isHoldOnly();
        HashMap<String, ClockToClockView> clockToClockViews = new HashMap<String, ClockToClockView>();
        ArrayList<String> selectedPairNames = new ArrayList<String>();
        HashMap<String, Integer> pairCounts = new HashMap<String, Integer>();
        ClockToClockTablePanel detailsTable = null;
        ClockPathTableModel detailsModel = null;
        // With zero sources the loop below never runs, reportIndex stays 0 and the placeholder
        // branch is taken, so the null detailsModel and detailsTable are never used.
        if (crossings.getSourceCount() > 0) {
            detailsModel = new ClockPathTableModel(crossings, getProject());
            detailsTable = new ClockToClockTablePanel(getProject(), getTimingReport(), "CDC Details", detailsModel, //$NON-NLS-1$
                PaResource.CDCPathResultTab_CDC_DETAILS);
            cdcDetailsTab = new CdcDetailsPanel(getProject(), this, "CDC Details", (TimingViewPanel)detailsView, null, //$NON-NLS-1$
                detailsTable);
        }

        // Reset before counting so a rebuild does not add to the previous total that
        // getDisplayName shows.
        reportIndex = 0;
        for (int sourceIndex = 0; sourceIndex < crossings.getSourceCount(); sourceIndex++) {
            // Source indices with the same clock pair share one view and model, so two indices
            // both keyed "clkA to clkB" fill one table.
            String key = crossings.getSourceClock(sourceIndex) + " to " + crossings.getDestClock(sourceIndex); //$NON-NLS-1$
            ClockToClockView view = clockToClockViews.get(key);
            ClockToClockTableModel model = null;
            if (view == null) {
                model = new ClockToClockTableModel(crossings, getProject());
                String title = "Clock to Clock Table"; //$NON-NLS-1$
                ClockToClockTablePanel table = new ClockToClockTablePanel(getProject(), getTimingReport(), key, model,
                    PaResource.CDCPathResultTab_CLOCK_TO_CLOCK_TABLE);
                view = new ClockToClockView(getProject(), this, key, (TimingViewPanel)detailsView, null, table);
                clockToClockViews.put(key, view);
            }
            else
                model = (ClockToClockTableModel)view.getTable().getActualModel();
            Vector list = crossings.getCategoryIndices();
            boolean selected;
            // Starts from the stored total for this key, so shared pairs accumulate: if the first
            // index adds 2 paths and a later one adds 3, the count reaches 5.
            int count = pairCounts.containsKey(key) ? pairCounts.get(key) : 0;
            for (Integer currentIdx : (Vector<Integer>)list) {
                int index = currentIdx;

                // Paths in the skip category are neither counted nor listed.
                if (index == crossings.getSkipIndex())
                    continue;
                pathCount = crossings.getPathCount(sourceIndex, index);
                for (int pathIndex = 0; pathIndex < pathCount; pathIndex++) {
                    boolean setupFailed = crossings.isSetupViolation(sourceIndex, index, pathIndex);
                    boolean holdFailed = crossings.isHoldViolation(sourceIndex, index, pathIndex);
                    selected = false;
                    // Waiver mode with neither option set selects setup failures without hold
                    // failures. With setup-only it selects any failure, and with hold-only it
                    // selects hold failures. Outside waiver mode, showAll selects everything;
                    // otherwise only paths with a setup or hold violation are selected.
                    if (waiver) {
                        if (reportSetupFailures == false && reportHoldFailures == false) {
                            if (setupFailed && !holdFailed)
                                selected = true;
                        } else if (reportSetupFailures)
                            selected = setupFailed || holdFailed;
                        else if (reportHoldFailures)
                            selected = holdFailed;

                    } else {
                        if (showAll)
                            selected = true;
                        else if (setupFailed || holdFailed)
                            selected = true;
                        else
                            selected = false;
                    }
                    // Paths in the excluded category may still be selected, but they are never
                    // counted or added to a table.
                    if (selected && index != crossings.getExcludedIndex()) {
                        ++reportIndex;
                        ++count;
                    }
                    if (model != null) {
                        // Node names are collected in nodeIndex order and become the contents of
                        // the bus path built below.
                        int nodeCount = crossings.getNodeCount(sourceIndex, index, pathIndex);
                        ArrayList<String> nodeList = new ArrayList<String>(nodeCount);
                        for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
                            String nodeName = crossings.getNodeName(sourceIndex, index, pathIndex, nodeIndex);
                            nodeList.add(nodeName);
                        }
                        if (selected && index != crossings.getExcludedIndex()) {
                            // A path is identified by its source, category and path indices plus
                            // its node names. It goes into both the pair's table and the combined
                            // details table.
                            // The bus path keeps the node names in place of timing paths (raw collection).
                            ClockPath path = new ClockPath(sourceIndex, index, pathIndex, new BusPathGroup.BusPath(key, (java.util.Collection) nodeList));
                            model.addRow(path);
                            detailsModel.setData(path);
                        }
                    }
                }
            }
            // Every pair is recorded in first-seen order without duplicates, even one with no
            // selected paths, so its tree node can carry a count of zero for the zero-endpoint
            // filter to hide.
            if (!selectedPairNames.contains(key))
                selectedPairNames.add(key);
            pairCounts.put(key, count);
            // The stored count covers all source indices seen so far for this key, so the view's
            // expansion count follows the accumulated total.
            view.setExpansionCount(count);
            view.updateFilterTexts();
            // Signals the table that its structure changed after this source index added its rows.
            model.fireTableStructureChanged();
        }
        // Sorting and reloading run once per pair table, after all rows from all source indices
        // are in.
        Iterator<Entry<String, ClockToClockView>> iter = clockToClockViews.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ClockToClockView> entry = iter.next();
            ClockToClockTablePanel clockToClockTable = entry.getValue().getTable();
            clockToClockTable.sortByColumn(0);
            clockToClockTable.reloadRows();
        }

        // Cleared so that a build which adds no details node does not return the node from a
        // previous build.
        cdcDetailsNode = null;
        if (reportIndex > 0) {
            String name = "CDC Details"; //$NON-NLS-1$
            if (selectedPairNames.size() > 0 && cdcDetailsTab != null) {
                detailsTable.setModel(detailsModel);
                detailsTable.sortByColumn(0);
                cdcDetailsTab.updateFilterLabels();
                // Pair children below are named by their "source to dest" key, the same key used
                // for their section in the map.
                cdcDetailsNode = new OptionsPanel(new ReportSectionInfo(name, Integer.valueOf(0)), true, false);
                sections.put(name, cdcDetailsTab);
                for (String pairName : selectedPairNames) {
                    ReportSectionInfo info = new ReportSectionInfo(pairName, Integer.valueOf(0));
                    OptionsPanel node = new OptionsPanel(info, false, false);
                    // The child's item count comes from its view; applyZeroEndpointFilter hides
                    // nodes whose count is zero.
                    node.getSectionInfo().setItemCount(clockToClockViews.get(pairName).getItemCount());
                    cdcDetailsNode.add(node);
                    sections.put(pairName, clockToClockViews.get(pairName));
                }
                OptionsPanel.expandSubtree(cdcDetailsNode);
            }
        } else {
            // No path was selected, so a single section shows a message in place of any table; the
            // message depends on whether the report is a waiver report.
            String name = "CDC Details"; //$NON-NLS-1$
            cdcDetailsNode = new OptionsPanel(new ReportSectionInfo(name, (Integer)null), true, false);
            sections.put(name, new SectionPanel(getProject(), name) {

                @Override
                protected Component createContent() {
                    TextPanel p = new TextPanel(new GridBagLayout());
                    p.setOpaque(true);
                    p.setBackground(Color.white);
                    p.setBorder(ComponentUtils.createLineBorder());
                    String message = "All paths are Safely Timed."; //$NON-NLS-1$
                    if (waiver)
                        message = "No paths are Waived."; //$NON-NLS-1$
                    StyledFormLabel label = new StyledFormLabel(message);
                    label.setEnabled(false);
                    p.add(label);
                    return p;
                }

            });
        }
        return cdcDetailsNode;
    }

    private void attachHideUnusedToggle() {
        String toggleText = "Hide Unused"; //$NON-NLS-1$
        String tip = "Hide categories and rows with zero endpoints"; //$NON-NLS-1$
        // Starts selected, matching the zero-endpoint hiding that buildReportTree schedules.
        hideUnusedToggle = new CheckBox(toggleText, true,
            PaResource.CDCPathResultTab_HIDE_CATEGORIES_AND_ROWS_WITH_ZERO_ENDPOINTS);
        hideUnusedToggle.addActionListener(new HideUnusedListener());
        // One list holding the same checkbox goes to every section, so the toggle looks the same
        // whichever section shows it.
        ArrayList items = new ArrayList();
        items.add(hideUnusedToggle);
        Iterator<Entry<String, SectionPanel>> iter = sections.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, SectionPanel> entry = iter.next();
            SectionPanel section = entry.getValue();
            section.setMenuItems(items);
        }
    }

    /**
     * Applies the setting to the rows of every clock pair summary table in the map, then to the
     * navigation tree.
     */
    private void setZeroEndpointHidden(boolean b) {
        Iterator<Entry<String, SectionPanel>> iter = sections.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, SectionPanel> entry = iter.next();
            SectionPanel section = entry.getValue();
            if (section instanceof ClockPairView)
                ((ClockPairView)section).filterZeroEndpoints(b);
        }
        applyZeroEndpointFilter(b);
    }

    /**
     * Switches the name-tagged filter on the tree model. Selection and expanded paths are saved
     * first and restored after, so the user's place in the tree survives the refiltering. Passing
     * false removes the first filter whose name matches and turns off AND mode; passing true adds
     * a new filter that hides zero-count nodes.
     */
    public void applyZeroEndpointFilter(boolean b) {
        FilterableTreeModel model = navigationTree.getFilterTreeModel();
        TreePath path = navigationTree.getSelectionPath();
        navigationTree.saveExpandedPaths();
        if (!b) {
            Filter used = null;
            for (Filter filter : model.getFilters()) {
                // Matched by name because the anonymous filter added earlier is not stored in any
                // field.
                if (StringUtils2.matchesName(filter.getName(), usedOnlyFilterName)) {
                    used = filter;
                    break;
                }
            }
            if (used != null)
                model.removeFilter(used);
            // Keeping all children in OR mode lets any remaining filters pass nodes that are no
            // longer hidden by count.
            model.setKeepAllChildren(true);
            model.setAndMode(false);
            model.setFiltersApplied(true);
        } else {
            Filter used = new AbstractFilter<TreeNode>(usedOnlyFilterName) {

                // Filters out tree nodes whose endpoint count is zero
                public boolean isZeroEndpoint(TreeNode node) {
                    boolean isZero = false;
                    if (node instanceof ui.utils.swing.navigation.ReportSectionNode) {
                        ui.utils.swing.navigation.ReportSectionNode clockNode = (ui.utils.swing.navigation.ReportSectionNode)node;
                        Long count = clockNode.getItemCount();
                        // A null count is treated as unknown and never filtered; only a count of
                        // exactly zero is hidden.
                        isZero = count != null && count.longValue() == 0L;
                    }
                    return isZero;
                }

                @Override
                public boolean isValueFiltered(Object value) {
                    // Values reaching the filter are cast to TreeNode, so the model must hold tree
                    // nodes.
                    return isZeroEndpoint((TreeNode)value);
                }

            };
            if (model != null) {
                model.setKeepAllChildren(false);
                model.addFilter(used);
                model.setAndMode(true);
                model.setFiltersApplied(true);
            }
        }
        navigationTree.restoreExpandedPaths();
        navigationTree.setSelectionPath(path);

    }

    @Override
    protected ui.utils.swing.navigation.ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree navigationTree) {
        return new TimingResultsTab(this, navigationTree);
    }

    /**
     * Navigation holder that gives this tab a horizontal timing-results toolbar with the standard
     * buttons for this tab's type label.
     */
    class TimingResultsTab extends ui.utils.swing.navigation.ReportNavigationHolder {

        public TimingResultsTab(NavigableReportTab searchTab, ReportSectionNavigationTree tree) {
            super(searchTab, tree);
        }

        @Override
        protected ToolBarPanel createToolBar() {
            // The toolBar field is assigned first, before standard buttons are added for it.
            toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, getReport().getReportModel());
            toolBar.setOrientation(SwingConstants.HORIZONTAL);
            addStandardButtons(getTypeLabel());
            return toolBar;
        }
    }

    @Override
    public void writeReportTo(String fileName) {
        TimingReport2 report = getTimingReport();
        // Nothing is written when the tab has no report.
        if (report != null)
            report.writeTo(fileName);
    }

    @Override
    public void onCellActivated(String clockPairName, PathCategory pathType) {
        navigationTree.selectNodeByName(clockPairName);
        navigationTree.scrollToSelection();
        SectionPanel currentSection = detailsView.getCurrentSection();
        if (currentSection instanceof ClockToClockView) {
            ClockToClockTablePanel panel = ((ClockToClockView)currentSection).getTable();
            int columnIndex = 7;
            panel.sortByColumn(columnIndex);
            panel.applyPathTypeFilter(pathType);
        }
    }

    /**
     * @param b
     *                the _showCritical to set
     */
    public void setShowCritical(boolean b) {
        this._showCritical = b;
    }

    /**
     * @param b
     *                the _showWarning to set
     */
    public void setShowWarning(boolean b) {
        this._showWarning = b;
    }

    /**
     * @param b
     *                the _showInfo to set
     */
    public void setShowInfo(boolean b) {
        this._showInfo = b;
    }

    /**
     * @return the _showCritical
     */
    public boolean getShowCritical() {
        return _showCritical;
    }

    /**
     * @return the _showWarning
     */
    public boolean getShowWarning() {
        return _showWarning;
    }

    /**
     * @return the _showInfo
     */
    public boolean getShowInfo() {
        return _showInfo;
    }

    /**
     * Collects the severities whose show flag is off, so with only _showInfo false the list is
     * [INFO], and hands them to the current section, which must exist.
     */
    public void applyVisibilityFilters() {
        severityFilters.clear();
        if (!_showCritical)
            severityFilters.add(SectionPanel.Severity.CRITICAL);
        if (!_showInfo)
            severityFilters.add(SectionPanel.Severity.INFO);
        if (!_showWarning)
            severityFilters.add(SectionPanel.Severity.WARNING);
        detailsView.getCurrentSection().collectMessages(severityFilters);
    }

    @Override
    protected ActionItem createOutOfDateMessage() {
        if (outOfDate2) {
            String text = "Report is out of date because path waivers were changed."; //$NON-NLS-1$
            return new ActionItem(text, PaResource.CDCPathResultTab_REPORT_OUT_OF_DATE_BECAUSE_PATH_WAIVERS);
        } else
            return super.createOutOfDateMessage();

    }

    /**
     * @param outOfDate2
     *                the outOfDate2 to set
     */
    public void setOutOfDate2(boolean outOfDate2) {
        this.outOfDate2 = outOfDate2;
    }

    /**
     * Depth-first search in child order that returns the info of the first node whose section name
     * equals sectionPath exactly, or null; every child is cast to OptionsPanel, so the tree must
     * hold only that type.
     */
    private ReportSectionInfo findSection(String sectionPath, OptionsPanel node) {
        ReportSectionInfo info = null;
        for (int i = 0; i < node.getChildCount(); i++) {
            OptionsPanel current = (OptionsPanel)node.getChildAt(i);
            if (current.getSectionName().equals(sectionPath))
                info = current.getSectionInfo();
            else
                info = findSection(sectionPath, current);
            if (info != null)
                return info;
        }
        return info;
    }

    /**
     * Turns the checkbox's selected state into a call to setZeroEndpointHidden with the same
     * value.
     */
    private class HideUnusedListener extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (hideUnusedToggle.isSelected())
                setZeroEndpointHidden(true);
            else
                setZeroEndpointHidden(false);
        }

    }

    @Override
    protected ui.utils.swing.navigation.ReportSectionNode createTreeRoot() {
        return buildReportTree();
    }

}
