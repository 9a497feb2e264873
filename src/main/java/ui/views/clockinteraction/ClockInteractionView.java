/*
 * Shows one clock interaction report as a matrix chart with a legend, beside a table of clock
 * pairs, under a toolbar and an optional banner that flags a stale report. The constructor builds
 * the parts in a fixed order: the options split pane (whose content panel creates the chart and
 * legend), the table, then the toolbar, and only then loads the report, because setTimingResult
 * reaches into all of them. Selections flow both ways between the table and the chart through
 * valueChanged. Event bus messages close the view when the netlist changes or the report is
 * unloaded, and they mark it stale when timing data changes; cleanup unregisters and releases
 * every part.
 */
package ui.views.clockinteraction;

import com.jidesoft.chart.Legend;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.range.Category;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.bdcmd.TimingCommands;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.timing.ClockInteraction;
import ui.data.timing.TimingReport2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EventBus;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.undo.UndoState;
import ui.frmwork.undo.Undoable;
import ui.e.icon.Icons;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.hints.ChartLegend;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.utils.swing.options2.PaneToggleListener;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.designs.RerunReportTask;
import ui.views.workspace.WorkspaceView;
import ui.resources.help.Descriptions;
import ui.frmwork.resource.Resource2;

/**
 * View that shows clock interaction results as a chart and a table
 * of clock pairs.
 */
public class ClockInteractionView
        extends DockableView
        implements ActionListener, PropertyChangeListener,
            ListSelectionListener, TclEventListener,
            ZoomableComponent, CurrentLayoutProvider, Undoable
{
    /**
     * Key under which the zoom commands are bound to this view in the toolbar.
     */
    private static final String CDC_VIEW_KEY = "_cdc_view";

    /**
     * Report currently shown; may be null, in which case getCurrentResults and getClockNames
     * return null.
     */
    private TimingReport2 timingResult;
    /**
     * Kept only through its accessors; it is separate from the stale flag that drives the banner
     * and the rerun prompt.
     */
    private boolean outOfDate;
    private OptionsSplitPane collapsiblePane;

    private ClockInteractionOptionPane clockHeader;
    private ClockInteractionChart matrixChart;
    private JPanel southPanel;
    private Legend legendPanel;
    private Box.Filler legendSpacer;

    private ClockPairTable clockTable;
    /**
     * True while a table selection is being pushed into the chart, so the chart's own selection
     * event is not echoed back into the table.
     */
    private boolean selectionSyncing = false;
    private AbstractButton toggleButton;
    /**
     * Mirror of the "remove" toggle button, reread from the button on each updateClockFilter call.
     */
    private boolean hideUnusedClocks = true;

    private BannerPanel2 reportBanner;
    /**
     * Drives the banner and decides whether a rerun asks for confirmation first.
     */
    private boolean stale = false;
    /**
     * Command string taken from the loaded clock interaction and handed to RerunReportTask when
     * the report is rerun.
     */
    private String reportCommand;
    private ResourceJideButton rerunButton;

    public ClockInteractionView(TimingReport2 timingResult, FloorplanView designView)
    {
        super(ViewType2.CLOCK_INTERACTION, designView);
        // These checks run only when assertions are enabled; otherwise a null view fails later at
        // getNetlist.
        assert(designView != null);
        assert(designView.getProject() != null);

        this.timingResult = timingResult;
        setLayout(new BorderLayout());

        // The content side is the matrix panel, which also assigns matrixChart, southPanel and
        // legendPanel; the options side is clockHeader with fixed 80x40 minimum and 200x40
        // preferred sizes.
        collapsiblePane = new OptionsSplitPane()
        {
            @Override
            protected Component createContentPanel()
            {
                return createMatrixPanel();
            }

            @Override
            protected Component createOptionsPanel()
            {
                // The option pane receives both the enclosing split pane and this view.
                clockHeader = new ClockInteractionOptionPane(this, ClockInteractionView.this){
                    @Override
                    public Dimension getMinimumSize() {
                        return new Dimension(80, 40);
                    }
                    @Override
                    public Dimension getPreferredSize() {
                        return new Dimension(200, 40);
                    }
                };
                return clockHeader;
            }

            protected boolean isCollapsible()
            {
                return true;
            }
        };

        collapsiblePane.addToggleListener(new PaneToggleListener()
        {
            @Override
            public void onBeforeShow() {
            }

            @Override
            public void onBeforeHide() {
            }

            @Override
            public void onAfterShow() {
                // Focus moves into the options panel once it is shown, so keyboard input goes
                // there.
                collapsiblePane.getOptionsPanel().requestFocusInWindow();
            }

            @Override
            public void onAfterHide() {
            }
        });

        JideSplitPane splitPane = new ProportionalSplitPane(0);
        splitPane.setShowGripper(true);
        // With proportions { 0.7 } set below, the chart side takes 70% of the split and the clock
        // table takes the rest.
        splitPane.setProportionalLayout(true);
        splitPane.add(collapsiblePane);

        // Selection in the table is routed to valueChanged, which selects the matching chart cell.
        clockTable = new ClockPairTable((ProjectDesignWindow)host);
        ListSelectionModel lsmTable = clockTable.getTable2().getSelectionModel();
        if (lsmTable != null) {
            lsmTable.addListSelectionListener(this);
        }
        splitPane.add(clockTable);
        double[] layout = { 0.7 };
        splitPane.setProportions(layout);

        ToolBarPanel toolbar = createToolBar();
        int spacing = 0;
        FormPanel main = new FormPanel(false, new Insets(spacing, 0, spacing, 0));
        int row = 0;
        // The helper is built vertical in createToolBar and switched to horizontal here before it
        // is placed.
        toolbar.setOrientation(SwingConstants.HORIZONTAL);
        // row++ puts the toolbar in row 0 and leaves row 1 for the report banner added further
        // down.
        main.addComponentRow(0, row++, toolbar, true);
        add(main,BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
        // matrixChart must already be assigned here; only createMatrixPanel assigns it.
        matrixChart.addPropertyChangeListener(this);

        EventBus eventBus = EventBus.getInstance();
        // cleanup removes every registration this view made, whichever event source it was
        // registered against.
        eventBus.addListener(EventType.NETLIST_UPDATE, designView.getNetlist(), this);

        FloorplanDesign design = designView.getDesign();
        // Without a design, the unload and stale events are not subscribed, so the view neither
        // closes on unload nor shows the stale banner.
        if (design != null) {
           eventBus.addListener(EventType.TIMING_RESULTS_UNLOAD, design, this);
            // handle timing results report staleness
           eventBus.addListener(EventType.TIMING_RESULTS_STALE, design, this);
        }

        // a place holder for the rerun report.
        createReportBanner();
        // row is 1 at this point, so the banner sits directly under the toolbar.
        main.addComponentRow(0, row, reportBanner, true);

        // This call has to come last: refreshData uses viewHelper, clockHeader, legendPanel and
        // clockTable, which all exist only from this point on.
        setTimingResult(timingResult);
    }

    private JPanel createMatrixPanel()
    {
        JPanel panel = new JPanel(new BorderLayout()) {
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(240, 40);
            }
        };

        String label = "Clock interaction matrix";
        JLabel heading = new RecordableLabel(label, SwingConstants.CENTER);
        heading.setFont(heading.getFont().deriveFont(Font.BOLD));
        // The chart is created before the legend panel, because createLegendPanel builds its
        // legend from matrixChart.
        matrixChart = new ClockInteractionChart((AppWindow)getContainer3(), this);
        ChartAxis central = new ChartAxis(matrixChart);
        southPanel = createLegendPanel();

        // Every chart model's selection model reports to valueChanged; such events go through its
        // chart branch, since their source is not the table's model.
        List models = matrixChart.getModels();
        if (models != null) {
            Iterator iter = models.iterator();
            while (iter.hasNext()) {
                ChartModel chartModel = (ChartModel) iter.next();
                ListSelectionModel lsm = matrixChart.getSelectionsForModel(chartModel);
                if (lsm != null) {
                    lsm.addListSelectionListener(this);
                }
            }
        }
        panel.add(heading, BorderLayout.NORTH);
        panel.add(central, BorderLayout.CENTER);
        panel.add(southPanel, BorderLayout.SOUTH);
        // The heading is added but hidden, so the panel shows only the chart and the legend.
        heading.setVisible(false);
        return panel;
    }

    private JPanel createLegendPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        legendPanel = new ChartLegend(matrixChart, 4);
        legendPanel.setBorder(ComponentUtils.createEmptyBorder(4, 0, 0, 0));
        // Spacer in front of the legend, 27 pixels wide at first; propertyChange later resizes it
        // to the chart's offset so the legend lines up with the plot area.
        legendSpacer = new Box.Filler(new Dimension(27, 0), new Dimension(27, 0), new Dimension(27, Short.MAX_VALUE));
        panel.add(legendSpacer, BorderLayout.WEST);
        panel.add(legendPanel, BorderLayout.CENTER);
        return (panel);
    }

    public AbstractButton getToggleButton() {
        return toggleButton;
    }

    private void addHideUnusedClocksItem()
    {
        // "remove" is both the action command handled in actionPerformed and the key that
        // refreshData and updateClockFilter use to find this button.
        String key = "remove";
        Icon icon = Icons.HIDE_UNUSED_CLOCKS.getIcon();
        String label = "Hide unused clocks";
        Resource2 description = PaResource.ClockInteractionView_HIDE_UNUSED_CLOCKS;
        // As a toggle the button keeps its selected state, which updateClockFilter reads as the
        // hide flag.
        boolean toggle = true;
        viewHelper.addIconButton(key, Icons.HIDE_UNUSED_CLOCKS, label, description, toggle);
        viewHelper.addSeparator();
    }

    private ToolBarPanel createToolBar()
    {
        // viewHelper is assigned only here; every later use of it depends on the constructor
        // having called createToolBar.
        viewHelper = new ToolBarPanel(ViewType2.CLOCK_INTERACTION, this, host);

        viewHelper.setOrientation(SwingConstants.VERTICAL);
        {
            viewHelper.addButton("previousview", "Previous view",
                    PaResource.ClockInteractionView_PREVIOUS_VIEW);
            viewHelper.addButton("nextview", "Next view",
                    PaResource.ClockInteractionView_NEXT_VIEW);
        }
        // The zoom-in, zoom-out and fit commands are tied to this view under CDC_VIEW_KEY; the
        // ZoomableComponent methods below answer them.
        viewHelper.addCommandToComponent(CommandId.ZOOM_IN, this, CDC_VIEW_KEY);
        viewHelper.addCommandToComponent(CommandId.ZOOM_OUT, this, CDC_VIEW_KEY);
        viewHelper.addCommandToComponent(CommandId.ZOOM_FIT, this, CDC_VIEW_KEY);

        addHideUnusedClocksItem();

        // A static field, set just before each of the two buttons below is added.
        Descriptions.description = "Rerun report";
        rerunButton = viewHelper.addButton("refresh", "Rerun",
                PaResource.ClockInteractionView_RERUN);

        Descriptions.description = "Show legend";
        viewHelper.addIconButton("toggle_description", ToolBarPanel.getCommandIcon("toggle_description"),
                "Show legend",
                PaResource.ClockInteractionView_SHOW_LEGEND, true);

        // The settings button flips the options pane, as the OPTIONS command does in
        // actionPerformed.
        toggleButton = viewHelper.addSettingsExpansion();
        toggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (collapsiblePane != null) {
                    collapsiblePane.setExpanded(!collapsiblePane.isOptionsShowing());
                }
            }
        });

        return (viewHelper);
    }

    public FloorplanView getTimingView()
    {
        return (FloorplanView)host;
    }

    /** The name of the report the view shows; the same as {@link #getTimingName()}. */
    public String getReportName()
    {
        return getTimingName();
    }

    /** Whether the shown result was computed before the latest change of the constraints. */
    public boolean isOutOfDate()
    {
        return outOfDate;
    }

    public void setOutOfDate(boolean outOfDate)
    {
        this.outOfDate = outOfDate;
    }

    public String getTimingName()
    {
        return timingResult != null ? timingResult.getName() : "";
    }

    public void setTimingResult(TimingReport2 newTimingResult)
    {
        timingResult = newTimingResult;

        // For a null report or any other report type only the field changes; the title, chart and
        // table keep their previous contents.
        if (timingResult != null && timingResult.getTypeId() == TimingReport2.TimingResultType.CLOCK_INTERACTION_RESULTS.getId()) {
            ClockInteraction clockInteraction = timingResult.getClockInteraction();
            // The rerun command comes from the clock interaction's parameters, while the digit
            // count comes from the report's own parameters.
            reportCommand = clockInteraction.getReportTimingParams().getCmdString();
            setTitle(timingResult.getName());
            refreshData(clockInteraction, timingResult.getReportTimingParams().getSignificantDigits());
        }
    }

    public TimingReport2 getTimingResult()
    {
        return timingResult;
    }

    @Override
    public String getLayoutName()
    {
        return "clock_interaction";
    }

    private void refreshData(ClockInteraction clockInteraction, int sigDigits)
    {
        // The legend is cleared and the chart added again, so the legend is rebuilt from the
        // chart's new data.
        matrixChart.setTimingData(clockInteraction, sigDigits);
        legendPanel.clear();
        legendPanel.addChart(matrixChart);

        clockTable.refreshTiming(clockInteraction, sigDigits);

        AbstractButton hideUnused = viewHelper.getButton("remove");
        boolean needClocks = updateClockFilter();

        // If setSelectionFlags reports false while the hide toggle is on, the toggle is switched off
        // with a click. A disabled button ignores doClick, so it is enabled just for that click
        // and then disabled again below.
        if (!needClocks && hideUnused.isSelected()) {
            hideUnused.setEnabled(true);
            hideUnused.doClick();
        }
        // The hide toggle stays usable only while setSelectionFlags returns true.
        hideUnused.setEnabled(needClocks);
    }

    protected boolean updateClockFilter()
    {
        // Reads the toggle state fresh, then repaints the option header before the chart flags are
        // updated.
        AbstractButton hideUnused = viewHelper.getButton("remove");
        hideUnusedClocks = hideUnused.isSelected();
        clockHeader.repaint();

        // Target names (false) come first and source names (true) second, each paired with the
        // show flag, which is the inverse of hide; with no report loaded, both name lists are
        // null.
        return matrixChart.setSelectionFlags(getClockNames(false), !hideUnusedClocks, getClockNames(true), !hideUnusedClocks);
    }

    public boolean isHidingUnusedClocks()
    {
        return hideUnusedClocks;
    }

    public HashSet<String> getSelectedClockNames()
    {
        // When clocks are not being hidden the set stays empty; otherwise it is the union of
        // unused target and unused source clocks.
        HashSet<String> clockNamesSet = new HashSet<String>();
        if (hideUnusedClocks) {
            clockNamesSet.addAll(getClockNames(true));
            clockNamesSet.addAll(getClockNames(false));
        }
        return clockNamesSet;
    }

    /**
     * Returns the clocks on one side that appear in no clock pair. All raw names for that side go
     * into a set, and every name used by a pair is removed. For example, sources A, B, C with
     * pairs (A,X) and (C,Y) leave [B]. The list's order follows HashSet iteration, so it is
     * unordered, and null is returned when no report is loaded.
     */
    protected ArrayList<String> getClockNames(boolean source)
    {
        ClockInteraction clockInteraction = getCurrentResults();
        if (clockInteraction == null) {
            return null;
        }

        HashSet<String> names = new HashSet<String>();
        if (source) {
            int numSrcClocks = clockInteraction.getSrcClockCount();
            for (int i = 0; i < numSrcClocks; ++i) {
                names.add(clockInteraction.getSrcClockNameRaw(i));
            }
        } else {
            int numTgtClocks = clockInteraction.getTgtClockCount();
            for (int i = 0; i < numTgtClocks; ++i) {
                names.add(clockInteraction.getTgtClockNameRaw(i));
            }
        }
        int clockPairCount = clockInteraction.getClockPairCount();
        for (int index = 0; index < clockPairCount; ++index) {
            if (source) {
                names.remove(clockInteraction.getSrcClockName(index));
            } else {
                names.remove(clockInteraction.getTgtClockName(index));
            }
        }

        ArrayList<String> clockNames = new ArrayList<String>(names.size());
        for (String name : names) {
            clockNames.add(name);
        }
        return(clockNames);
    }

    public ClockInteraction getCurrentResults()
    {
        return timingResult == null ? null : timingResult.getClockInteraction();
    }

    public void setHighlightedClocks(ArrayList<String> names, boolean clockSrc)
    {
        if (matrixChart != null) {
            matrixChart.setSelectedNames(names, clockSrc);
        }
    }

    public boolean isClockSelected(String name)
    {
        return matrixChart.isNameHighlighted(name);
    }

    /**
     * Processing selection that occurs either in the table of clocks or in one of
     * the cells of the chart.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Intermediate events during a drag are ignored, and only the final selection is acted on.
        if (e.getValueIsAdjusting()) {
            return;
        }
        // Set only by the table branch; it stops the chart's selection event, raised by
        // selectPoint, from coming back into the table.
        if (selectionSyncing) {
            return;
        }

        Object source = e.getSource();
        ListSelectionModel lsm = clockTable.getTable2().getSelectionModel();
        if (source == lsm) {
            // A clock selection was made
            selectionSyncing = true;

            // Only the first selected row matters; -1 means nothing is selected, and the chart
            // selection is then cleared.
            int clockIndex = lsm.getMinSelectionIndex();
            if (clockIndex < 0) {
                matrixChart.clearSelection();
            } else {
                clockIndex = clockTable.getTable2().getActualRowAt(clockIndex); // unsorted row
                // The chart is addressed by model row, so the table's view index is converted
                // twice, first to the unsorted row and then to the model row.
                matrixChart.selectPoint(clockTable.toModelRow(clockIndex));
            }
            selectionSyncing = false;
        } else {
            // Chart to table: the selected cell's X and Y categories are turned into a cell index,
            // and that index picks the table row. The table's own event then takes the guarded
            // branch above, which stops the loop.
            Chartable chartableObj = matrixChart.getSelectedPoint();
            if (chartableObj != null) {
                ChartSelection selection = (ChartSelection)chartableObj;
                int index = matrixChart.cellIndexOf((Category)selection.getX(),
                                                        (Category)selection.getY());
                clockTable.selectRow(index);
            } else {
                clockTable.clearSelection();
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Reacts to any property change from the chart by checking whether the chart's horizontal
        // offset has moved.
        if (evt.getSource() == matrixChart) {
            // Propagate chart offset changes to the legend spacer
            int xStart = matrixChart.getChartOffset();
            if (xStart != this.legendSpacer.getWidth()) {
                int height = this.legendPanel.getHeight();

                Dimension dim = getMinimumSize();
                // Minimum, preferred and maximum all become the chart offset by the legend height,
                // which fixes the spacer's width; an offset of 45 and a legend 20 high give a
                // 45x20 spacer.
                dim.setSize(xStart, height);
                Dimension preferred = getPreferredSize();
                preferred.setSize(xStart, height);
                Dimension maximum = getMaximumSize();
                maximum.setSize(xStart, height);
                this.legendSpacer.changeShape(dim, preferred, maximum);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if (command.equals("previousview")) {
            matrixChart.undo();
        } else if (command.equals("nextview")) {
            matrixChart.redo();
        } else if (command.equals(StandardCommand.OPTIONS.getKey())) {
            collapsiblePane.setExpanded(!collapsiblePane.isOptionsShowing());
        } else if (command.equals("remove")) {
            updateClockFilter();
        } else if (command.equals("refresh")) {
            rerunReport();
        } else if (command.equals("toggle_description")) {
            boolean legendVisible = southPanel.isVisible();
            southPanel.setVisible(!legendVisible);
        }
        // Runs after every command, so that the previous/next buttons follow the chart's undo
        // history.
        refreshHelper();
    }

    @Override
    public void refreshHelper()
    {
        viewHelper.setCommandEnabled("previousview", matrixChart.hasPreviousView());
        viewHelper.setCommandEnabled("nextview", matrixChart.hasNextView());
        // Rerun is disabled while a background task is running.
        rerunButton.setEnabled(!AppEnvironment.isTaskRunning());
        viewHelper.refreshAll();
        super.refreshHelper();
    }

    @Override
    public void refresh()
    {
        if (matrixChart != null) {
            matrixChart.applyColors();
            // Removing and re-adding the chart after applyColors rebuilds the legend entries from
            // the recolored chart.
            legendPanel.removeChart(matrixChart);
            legendPanel.addChart(matrixChart);
        }
    }

    @Override
    public void onClose()
    {
        PlanAheadTab parent = (PlanAheadTab)getHost();

        // While the host is still visible the method returns at once: the results stay loaded and
        // super.onClose is not called.
        if (host.isVisible3()) {
            return;
        }

        FloorplanSession session = parent.getDesign();
        String reportName = getTimingName();

        // Clears the clock interaction results stored under this view's report name, if the
        // session still has them.
        if (session.hasTimingResult(reportName, TimingReport2.TimingResultType.CLOCK_INTERACTION_RESULTS)) {
            TimingCommands.clearTimingResults(session, reportName, TimingReport2.TimingResultType.CLOCK_INTERACTION_RESULTS);
        }
        super.onClose();
    }

    @Override
    public void cleanup()
    {
        // Unregistering comes first, so no event can reach parts that are about to be released.
        EventBus.getInstance().removeListener(this);
        if (legendPanel != null) {
           legendPanel.clear();
        }
        legendPanel = null;
        // Each part is null-checked and then set to null, so a repeated call skips the parts
        // already released.
        if (matrixChart != null) {
           matrixChart.removePropertyChangeListener(this);
           matrixChart.cleanup();
        }
        matrixChart = null;
        if (clockHeader != null) {
           clockHeader.cleanup();
        }
        clockHeader = null;
        if (clockTable != null) {
           clockTable.cleanup();
        }
        clockTable = null;
        if (collapsiblePane != null) {
           collapsiblePane.cleanup();
        }
        collapsiblePane = null;
        super.cleanup();
    }

    /**
     * Handle events. For example when timing results become stale
     */
    @Override
    public void handleTclEvent(TclEvent tclEvent)
    {
        EventType type = (EventType)tclEvent.getType();
        switch (type) {
        case NETLIST_UPDATE: {
                // The view is closed only when isNotPostEvent() is true; any other netlist update
                // is ignored.
                if(!tclEvent.isNotPostEvent()) {
                    break;
                }
                ProjectDesignWindow designWindow = (ProjectDesignWindow)getHost();
                WorkspaceView desktop = designWindow.getDesignPanel();
                // The view is removed inside a batch update of the workspace and is then cleaned
                // up.
                desktop.setBatchUpdate(true);
                designWindow.getDesignPanel().removeView(this);
                desktop.setBatchUpdate(false);
                cleanup();
            }
            break;

        case TIMING_RESULTS_UNLOAD:
            {
                // The event's data pointer is wrapped as a report; the view closes only if that
                // report is a clock interaction result with this view's name.
                TimingReport2 result = new TimingReport2(((ProjectDesignWindow)host).getDesign(),
                                                       tclEvent.getFirstDataPtr());
                if (result.getType() == TimingReport2.TimingResultType.CLOCK_INTERACTION_RESULTS &&
                        result.getName().equals(getTimingName())) {
                    ProjectDesignWindow designWindow = (ProjectDesignWindow)getHost();
                    WorkspaceView desktop = designWindow.getDesignPanel();
                    desktop.setBatchUpdate(true);
                    desktop.removeView(this);
                    desktop.setBatchUpdate(false);
                    cleanup();
                }
            }
            break;

        case TIMING_RESULTS_STALE:
            // event to mark a specific timing results report as stale
            setStale(true);
            break;

        default:
            break;
        }
    }

    @Override
    public UndoState getState()
    {
        // Undo state, GUI events, undo and redo are all delegated to the chart's own history.
        return matrixChart.getState();
    }

    @Override
    public void handleGuiEvent(UndoState destState)
    {
        matrixChart.handleGuiEvent(destState);
    }

    @Override
    public void undoAction()
    {
        matrixChart.undoAction();
    }

    @Override
    public void redoAction()
    {
        matrixChart.redoAction();
    }

    @Override
    public void zoomInAction()
    {
        matrixChart.zoomInAction();
    }

    @Override
    public void zoomOutAction()
    {
        // Don't support zooming out
    }

    @Override
    public boolean canUndo()
    {
        // Always reported as possible; the previous/next buttons are enabled separately from
        // hasPreviousView and hasNextView in refreshHelper.
        return true;
    }

    @Override
    public boolean canRedo()
    {
        return true;
    }

    @Override
    public boolean canZoom()
    {
        // Zoom is reported as supported, even though only zoom-in does anything.
        return true;
    }

    @Override
    public boolean canFit()
    {
        // Fit is offered only while a chart point is selected.
        return matrixChart.getSelectedPoint() != null;
    }

    @Override
    public void zoomFit()
    {
        matrixChart.zoomFit();
    }

    /**
     * Mark the report as out of date.
     * @param stale <code>true</code> if report out of date, otherwise <code>false</code>
     */
    public void setStale(boolean stale)
    {
        this.stale = stale;
        // The banner is shown or hidden at once to match the new flag.
        updateReportBanner();
    }

    public boolean isStale()
    {
        return stale;
    }

    private void createReportBanner()
    {
        // The banner starts hidden, and the first update leaves it hidden because stale starts out
        // false.
        reportBanner = new BannerPanel2(false);
        reportBanner.setVisible(false);
        updateReportBanner();
    }

    private void updateReportBanner()
    {
        if (isStale()) {
            // The banner's items are rebuilt each time the view becomes stale: a message, and a
            // Rerun action that goes through the same rerunReport as the toolbar.
            ArrayList<ActionItem> items = new ArrayList<ActionItem>();
            items.add(new ActionItem("Report is out of date because timing data has been modified.",
                                     PaResource.ClockInteractionView_REPORT_OUT_OF_DATE_BECAUSE_TIMING));
            items.add(new ActionItem("Rerun", new BannerAction() {
                                      @Override
                                      public void actionPerformed(ActionEvent evt) {
                                          rerunReport();
                                      }
                                    }, PaResource.ClockInteractionView_RERUN));

            reportBanner.setItems(items);
            reportBanner.setVisible(true);
        } else {
            reportBanner.setVisible(false);
        }
    }

    private void rerunReport()
    {
        // A stale report reruns without asking. An up-to-date one needs confirmation, and any
        // answer other than OK cancels.
        if (!stale) {
            String message = "The report '" + getTimingName() + "' is up to date." + " Rerun anyway?";
            if (HOptionPane.showMessage(getTimingView().getWindow(), message, "Rerun Report", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                return;
            }
        }
        // The rerun uses the stored command under the same report name and runs inside a progress
        // dialog on the timing view's window.
        RerunReportTask reportTask = new RerunReportTask(getTimingName(), reportCommand, getTimingView());
        new ProgressDialog (getTimingView().getWindow(), reportTask).start();
    }
}
