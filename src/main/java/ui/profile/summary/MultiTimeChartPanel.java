/*
 * Lays out a vertical stack of time-based charts, grouped by device and built by a subclass, and
 * keeps their X ranges in step. buildCharts calls createCharts, gives every chart a shared time
 * axis built from the range gathered through updateTimeRange, attaches mouse-wheel zoomers and
 * places the charts in a scroll pane inside an options split pane. Zoom and pan commands are
 * applied to every chart, while the command enabled state is read only from the first chart. Chart
 * range events, the wheel and the overview scrollbar on the last chart of each device spread a new
 * X range to the other charts. The syncing flag stops the scrollbar's own adjustment events from
 * echoing back while this happens.
 */
package ui.profile.summary;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.event.MouseWheelZoomer;
import com.jidesoft.chart.event.ZoomLocation;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import ui.data.vitis.protobuf.VitisObject;
import ui.frmwork.CommandId;
import ui.frmwork.Saveable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.chart.ChartElement;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartInteractionBase;
import ui.frmwork.charts.ChartSelectionEvent;
import ui.report.actions.ReportActions;
import ui.c.n.report.ReportType;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.hints.chart.ChartBase;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.PlanaheadTab;
import ui.core.resources.messages.Messages;

/**
 * Panel containing a set of charts for time vs value plots, stacked vertically per device.
 * The first chart drives the command state; the last chart is shown with an overview scrollbar.
 * <p/>
 * This component synchronizes the X range of the charts and provides default behavior for
 * filtering. The contents of the charts must be built by subclasses.
 */
public abstract class MultiTimeChartPanel extends TextPanel implements ActionListener, MouseWheelListener, TableFilterSource, ProfileChartListener, Saveable, ZoomableComponent {

    // Subclasses require access
    protected Object dataSource;
    /**
     * Passed in by the constructor and kept for subclasses.
     */
    protected ReportTableDefs.Section mode;
    /**
     * Stays null when the constructor receives an empty path.
     */
    protected File profileFile;
    protected String subtitle;

    /**
     * Filled by createCharts in buildCharts. Map iteration order sets the stacking order and the
     * order used by getAllCharts.
     */
    private Map<VitisObject.Device, List<ZoomableChart>> chartsByDevice;  // Device -> Chart
    /**
     * Starts as null after each clearCharts and grows as a union through updateTimeRange. It must
     * be filled during createCharts, before buildCharts creates the shared axes.
     */
    private NumericRange timeRange;
    private List<JPanel> legendPanels = new ArrayList<>();
    private static final String CHART_KEY = "_profile_chart";

    /**
     * Each group label maps to the check boxes that filter its series. hasSettings and
     * getNamedFilters read this map, and a chart that reports the same label again replaces the
     * earlier list.
     */
    protected Map<String, List<CheckBox>> seriesByKey = new HashMap<>();  // Group name to list of series filters

    private ToolBarPanel toolbar;
    private ResourceToggleButton settingsToggle;

    /**
     * Only the first chart across all devices is stored here. It is null when there are no charts,
     * and every canZoom and canPan check then returns false.
     */
    private ZoomableChart primaryChart;  // First chart; drives the command state
    private AncestorListener ancestorListener;
    /**
     * Keeps every wheel listener added to this panel so that clearCharts can remove them before
     * the charts are rebuilt.
     */
    private List<MouseWheelListener> wheelListeners = new ArrayList<>();

    /**
     * Refers to the overview built for the last chart of the last device processed.
     */
    private OverviewScrollBar overviewScrollBar;

    /**
     * True only while onAdded or mouseWheelMoved re-attaches the overview scrollbar.
     */
    private boolean syncing = false;

    // The panel containing the charts
    protected TextPanel chartPanel;
    private OptionsSplitPane splitPane;
    private OptionsPanel splitPaneController;
    private JPanel container;  // Holds the scroll pane with the charts

    public static final int CHART_HEIGHT_XS = 225;
    public static final int CHART_HEIGHT_S = 250;
    public static final int CHART_HEIGHT_M = 275;
    public static final int CHART_HEIGHT_L = 300;
    public static final int CHART_HEIGHT_XL = 400;

    /**
     * Sets up in a fixed order: the onCreate hook, then the split pane, then the container that
     * buildCharts fills, and then the settings panel. The settings panel is created after
     * buildCharts, so seriesByKey already holds the filters it can read through getNamedFilters.
     */
    public MultiTimeChartPanel(Object dataSource, ReportTableDefs.Section mode, String filePath, String summaryText) {
        super(new BorderLayout());

        this.dataSource = dataSource;
        this.mode = mode;
        subtitle = summaryText;
        if (!filePath.isEmpty()) {
            this.profileFile = new File(filePath);
        }
        onCreate();

        splitPane = new OptionsSplitPane(getChartHost())
        {
            @Override
            public void setOptionsVisible(boolean optionsVisible)
            {
                // Returns early when nothing changes, so the divider is not moved again.
                if (isOptionsVisible() == optionsVisible)
                {
                    return;
                }

                super.setOptionsVisible(optionsVisible);

                // The options component is the last child. Showing it moves the divider to leave
                // it its preferred width: a visible width of 1000 and a preferred width of 250
                // give a divider at 750.
                Component cmp = getComponent(getComponentCount() - 1);

                if (optionsVisible && getVisibleRect().width > 0)
                {
                    setDividerLocation(getDivider(), getVisibleRect().width - cmp.getPreferredSize().width);
                }
            }
        };

        add(splitPane);

        container = new TextPanel(new BorderLayout());
        container.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));

        buildCharts();

        splitPaneController = new ChartSettingsPanel(splitPane, getChartHost(), this);

        splitPane.addOptions(splitPaneController, container);
        splitPane.setOptionsVisible(false);
    }

    /**
     * Subclasses can override this for initialization prior to creating any UI
     */
    protected void onCreate() {
    }

    /**
     * The shorter constructors delegate with an empty file path and summary text, so profileFile
     * stays null.
     */
    public MultiTimeChartPanel(Object dataSource, ReportTableDefs.Section mode) {
        this(dataSource, mode, "", "");
    }

    public MultiTimeChartPanel(Object dataSource) {
        this(dataSource, ReportTableDefs.Section.NONE);
    }

    public MultiTimeChartPanel(Object dataSource, ReportTableDefs.Section mode, String filePath) {
        this(dataSource, mode, filePath, "");
    }

    /**
     * Subclasses can override this to provide a custom axis label.
     */
    protected String getAxisLabel() {
        return "Time (ms)";
    }

    /**
     * Public method to recreate the charts; this allows the panel to be recycled by subclasses.
     */
    public void refresh() {
        clearCharts();
        buildCharts();
        revalidate ();
        repaint ();
    }

    /**
     * Clear all charts and the legend panels.
     */
    public void clearCharts() {
        // Resetting timeRange to null lets the next createCharts build the range again from
        // scratch, instead of joining it with the old one.
        container.removeAll();
        primaryChart = null;
        legendPanels.clear();
        timeRange = null;
        overviewScrollBar = null;

        // If legends are not preserved, clear them
        if (clearsLegendsOnReset()) {
            seriesByKey.clear();
        }

        // Removing the recorded wheel listeners stops zoomers of discarded charts from still
        // reacting to the wheel.
        for (MouseWheelListener listener : wheelListeners) {
            removeMouseWheelListener(listener);
        }
        wheelListeners.clear();

        if (ancestorListener != null) {
            removeAncestorListener(ancestorListener);
        }
        ancestorListener = null;
    }

    /**
     * Indicates whether legends are cleared on clearCharts(); defaults to true.
     * @return the flag value
     */
    protected boolean clearsLegendsOnReset() {
        // Subclasses return false to keep seriesByKey, and so the user's series filter choices,
        // across refresh.
        return true;
    }

    @Override
    public Map<String, List<CheckBox>> getNamedFilters() {
        return seriesByKey;
    }

    /**
     * Creates the charts in the report from subclass-specific methods.
     */
    public void buildCharts() {
        // Create the charts
        chartsByDevice = createCharts();
        // Runs two passes over the charts. The first collects the filter groups, applies the
        // shared time axis and finds the widest Y-axis label. The second lays the charts out and
        // gives every chart that width, so the plot areas line up.
        setOpaque(false);

        // Create the chart panel
        int chartIndex = 0;
        int maxLabelWidth = 0;

        // Assemble the legend labels, configure the charts and perform any additional customization
        for (Map.Entry<VitisObject.Device, List<ZoomableChart>> entry : chartsByDevice.entrySet()) {
            for(ZoomableChart zChart : entry.getValue()) {
                Pair2<String, List<CheckBox>> groupedValues = zChart.getGroupedValues();

                if (groupedValues != null) {
                    String label = groupedValues.getFirst();
                    List<CheckBox> boxes = groupedValues.getSecond();
                    seriesByKey.put(label, boxes);
                }

                // Apply the time axis to all charts and find axis label widths
                zChart.setXAxisLimited(new Axis(timeRange, getAxisLabel()));
                // For example, label widths of 40, 55 and 48 give every chart a Y-axis label width
                // of 55.
                maxLabelWidth = Math.max(zChart.getPreferredLabelWidth(), maxLabelWidth);
            }
        }

        //  Create the panel and lay out the charts in a vertical nesting.
        chartPanel = new TextPanel(new VerticalFlowLayout(0, 10));

        for (Map.Entry<VitisObject.Device, List<ZoomableChart>> entry : chartsByDevice.entrySet()) {
            List<ZoomableChart> chartList = entry.getValue();
            for (ZoomableChart zoomedChart : chartList) {

                // Adjust labels for the maximum width
                if (maxLabelWidth > 0) {
                    zoomedChart.getYAxis().setLabelWidth(maxLabelWidth);
                }

                // Attach mouse wheel behavior to ALL charts
                MouseWheelZoomer zoomer = new MouseWheelZoomer(zoomedChart, true, false);
                zoomer.setZoomLocation(ZoomLocation.MOUSE_CURSOR);
                // The zoomer cannot zoom past the chart's own minimum and maximum X values.
                zoomer.setXLimits(new NumericRange(zoomedChart.getMinimumX().doubleValue(), zoomedChart.getMaximumX().doubleValue()));

                addMouseWheelListener(zoomer);
                wheelListeners.add(zoomer);
                // This panel is registered as a wheel listener once for each chart, next to that
                // chart's zoomer, so the overview is updated after a wheel zoom.
                addMouseWheelListener(this);  // Used to sync overview chart
                wheelListeners.add(this);

                // Add the chart plus some additional axis rendering
                // The index is not reset per device; it counts charts across all devices
                boolean isFirst = (chartIndex == 0);
                // This is tested within each device's list, so the last chart of every device gets
                // the visible time axis, the larger bottom border and an overview scrollbar.
                boolean isLast = (zoomedChart == chartList.get(chartList.size() - 1));
                TextPanel chartPane = new TextPanel(new BorderLayout());

                // Charts that are not last get a bottom value of -30 and lose their X-axis labels
                // and ticks, which pulls the stack together. Only the last chart of each device
                // shows the time axis.
                chartPane.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, isLast ? 20 : -30, 0));

                if (!isLast) {
                    Axis xAxis = zoomedChart.getXAxis();
                    xAxis.setLabelVisible(false);
                    xAxis.setTicksVisible(false);
                }

                if (isFirst) {
                    primaryChart = zoomedChart;
                    TextPanel titlePanel = new TextPanel(new BorderLayout());
                    titlePanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
                    titlePanel.add(new JLabel(zoomedChart.getName(), SwingConstants.CENTER), BorderLayout.CENTER);
                    chartPane.add(titlePanel, BorderLayout.NORTH);
                    zoomedChart.setSelectedIndex(2);
                }

                chartPane.setPreferredSize(ComponentUtils.scaledDimension(zoomedChart.getChartWidth(), zoomedChart.getChartHeight()));

                if (!isLast) {
                    chartPane.add(zoomedChart, BorderLayout.CENTER);
                } else {
                    // The last chart is added through its OverviewScrollBar wrapper rather than
                    // directly.
                    overviewScrollBar = new OverviewScrollBar(zoomedChart);
                    chartPane.add(overviewScrollBar, BorderLayout.CENTER);
                }

                // Only auto-range charts get a legend panel, and only these panels are shown or
                // hidden by the legend toggle.
                if (zoomedChart.isAutoRange()) {
                    // Add chart label btn panel
                    JPanel legendPanel = new TextPanel();
                    legendPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(-4, 0, 0, 0));
                    legendPanels.add(legendPanel);

                    ChartLegendLabel label = new ChartLegendLabel(zoomedChart, SwingConstants.TOP);
                    legendPanel.add(label);

                    chartPane.add(legendPanel, BorderLayout.EAST);
                }

                chartPanel.add(chartPane);
                chartIndex++;
            }

            // Refresh the toolbar state when the panel is added to a hierarchy
            if (ancestorListener != null) {
                removeAncestorListener(ancestorListener);
            }
            // An ancestor listener is registered for each device, replacing the previous one, so
            // only one remains attached. It refreshes the toolbar buttons when the panel joins a
            // hierarchy.
            addAncestorListener(ancestorListener = new AncestorListener() {
                @Override
                public void ancestorRemoved(AncestorEvent event) { }

                @Override
                public void ancestorMoved(AncestorEvent event) { }

                @Override
                public void ancestorAdded(AncestorEvent event) {
                    refreshToolbar();
                }
            });
        }

        // Strip the scroll pane's own mouse wheel handling
        JScrollPane jScrollPane = new JScrollPane(chartPanel);
        jScrollPane.setAutoscrolls(true);
        // The scroll pane's own wheel listeners are removed, so the wheel reaches the chart
        // zoomers instead of scrolling the stack.
        MouseWheelListener[] listeners = jScrollPane.getMouseWheelListeners();
        for (MouseWheelListener listener : listeners) {
            jScrollPane.removeMouseWheelListener(listener);
        }

        jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        ComponentUtils.clearBordersRecursive(jScrollPane);

        container.add(jScrollPane, BorderLayout.CENTER);

        // Normalize legend width to properly right-align the chart labels
        int maxLegendWidth = 0;

        // Widens every legend's first component to the widest legend: preferred widths of 80 and
        // 120 both become 120.
        for (JPanel legendPanel : legendPanels) {
            maxLegendWidth = Math.max(maxLegendWidth, legendPanel.getPreferredSize().width);
        }

        for (JPanel legendPanel : legendPanels) {
            Component legendButton = legendPanel.getComponent(0);
            legendButton.setPreferredSize(new Dimension(maxLegendWidth, legendButton.getPreferredSize().height));
        }
    }

    public ToolBarPanel createToolbar() {
        ToolBarPanel toolbar = new ToolBarPanel(ReportType.PROFILE_SUMMARY_REPORT, this, ReportActions.getSessionContext());
        toolbar.setOrientation(JToolBar.HORIZONTAL);
        toolbar.setBorder(ComponentUtils.createEmptyBorder());
        toolbar.setOpaque(false);

        // The zoom and pan commands are routed to this panel through CHART_KEY, and the toolbar's
        // enabled state then comes from the canZoom and canPan methods.
        toolbar.addCommandToComponent(CommandId.ZOOM_IN, this, CHART_KEY);
        toolbar.addCommandToComponent(CommandId.ZOOM_OUT, this, CHART_KEY);
        toolbar.addCommandToComponent(CommandId.ZOOM_FIT, this, CHART_KEY);

        toolbar.addSeparator();

        toolbar.addCommandToComponent(CommandId.PAN_LEFT, this, CHART_KEY);
        toolbar.addCommandToComponent(CommandId.PAN_RIGHT, this, CHART_KEY);

        toolbar.addSeparator();

        // Add a legend toggle button if there are legends
        if (!legendPanels.isEmpty()) {
            toolbar.addIconButton("toggle_description", ToolBarPanel.getCommandIcon("toggle_description"), "Show Legend", Messages.ProfileMultiTimeChartPanel_SHOW_LEGEND, true);
        }

        // Stored so that refreshToolbar can update the buttons after zoom, pan and selection
        // changes.
        this.toolbar = toolbar;

        return toolbar;
    }


    public ToolBarPanel createSettingsToolbar()
    {
        // Returns null when no series filters were registered.
        if (!hasSettings())
        {
            return null;
        }

        ToolBarPanel settingsToolbar = new ToolBarPanel(ReportType.PROFILE_SUMMARY_REPORT, this, ReportActions.getSessionContext());
        settingsToolbar.setOrientation(JToolBar.HORIZONTAL);
        settingsToolbar.setBorder(ComponentUtils.createEmptyBorder());
        settingsToolbar.setOpaque(false);

        settingsToggle = settingsToolbar.addSettingsExpansion();
        // Each click flips whether the options side of the split pane is visible.
        settingsToggle.addActionListener(event -> {
            if (splitPane == null)
            {
                return;
            }
            splitPane.setOptionsVisible(!splitPane.isOptionsVisible());
        });
        return settingsToolbar;
    }


    public boolean hasSettings()
    {
        return !seriesByKey.isEmpty();
    }


    public PlanaheadTab getChartHost()
    {
        return ReportActions.getSessionContext();
    }


    /**
     * Subclasses should construct and configure all charts, grouped by device.
     */
    public abstract Map<VitisObject.Device, List<ZoomableChart>> createCharts();

    /**
     * Subclasses should call this each time a chart is added to maintain an accurate combined
     * data range for all time-based data sources.
     */
    protected void updateTimeRange(NumericRange range) {
        // The first range passed in is taken as it is. After that null ranges are ignored and the
        // rest are joined: [0,5] then [3,12] gives [0,12].
        if (timeRange == null) {
            timeRange = range;
        } else if (range != null) {
            // Store the union of the two ranges
            timeRange = NumericRange.union(range, timeRange);
        }
    }

    /**
     * Toggles the visibility of all legends.
     */
    private void toggleLegends() {
        // The first panel's visibility decides the new state for all panels, so they switch
        // together.
        if (legendPanels.isEmpty()) {
            return;
        }

        boolean visible = legendPanels.get(0).isVisible();

        for (JPanel legendPanel : legendPanels) {
            legendPanel.setVisible(!visible);
        }
    }

    /**
     * Builds a new flat list in device order on each call. It needs buildCharts to have run,
     * because chartsByDevice is null before then.
     */
    protected List<ZoomableChart> getAllCharts() {
        List<ZoomableChart> list = new ArrayList<>();

        for (Map.Entry<VitisObject.Device, List<ZoomableChart>> entry : chartsByDevice.entrySet()) {
            list.addAll(entry.getValue());
        }

        return list;
    }

    /**
     * The command state is taken from the primary chart.
     */
    @Override
    public boolean canZoomIn() {
        return primaryChart != null && primaryChart.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return primaryChart != null && primaryChart.canZoomOut();
    }

    @Override
    public boolean canZoomFit() {
        return primaryChart != null && primaryChart.canZoomFit();
    }

    @Override
    public void zoomIn() {
        // Each chart zooms on its own and the toolbar is then refreshed from the primary chart's
        // new state. The same pattern holds for zoomOut, zoomFit, zoomReset, panLeft and panRight.
        for (ZoomableChart zChart : getAllCharts()) {
            zChart.zoomIn();
        }
        refreshToolbar();
    }

    @Override
    public void zoomOut() {
        for (ZoomableChart zChart : getAllCharts()) {
            zChart.zoomOut();
        }
        refreshToolbar();
    }

    @Override
    public void zoomFit() {
        for (ZoomableChart zChart : getAllCharts()) {
            zChart.zoomFit();
        }
        refreshToolbar();
    }

    @Override
    public void zoomReset() {
        for (ZoomableChart zChart : getAllCharts()) {
            zChart.zoomReset();
        }
        refreshToolbar();
    }

    @Override
    public boolean canPanLeft() {
        return primaryChart != null && primaryChart.canPanLeft();
    }

    @Override
    public boolean canPanRight() {
        return primaryChart != null && primaryChart.canPanRight();
    }

    @Override
    public boolean canPanAll() {
        return primaryChart != null && primaryChart.canPanAll();
    }

    @Override
    public boolean canDragRange() {
        return false;
    }

    @Override
    public boolean canDragAxis() {
        return false;
    }

    @Override
    public void panLeft() {
        for (ZoomableChart zChart : getAllCharts()) {
            zChart.panLeft();
        }
        refreshToolbar();
    }

    @Override
    public void panRight() {
        for (ZoomableChart zChart : getAllCharts()) {
            zChart.panRight();
        }
        refreshToolbar();
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Matches the command names sent by the toolbar buttons. Any other command is ignored.
        switch (actionEvent.getActionCommand()) {
            case "zoom_in":
                zoomIn();
                break;

            case "zoom_out":
                zoomOut();
                break;

            case "zoom_fit":
                zoomFit();
                break;

            case "pan_left":
                panLeft();
                break;

            case "pan_right":
                panRight();
                break;

            case "toggle_description":
                toggleLegends();
                break;
        }

    }

    private void refreshToolbar() {
        // Does nothing until createToolbar has run.
        if (toolbar != null) {
            toolbar.updateButtons(null, false);
        }
    }

    @Override
    public void onSelection(ChartSelectionEvent event) {
        // Event types 0 and 1 both apply the event's selection to all charts, type 2 fits all
        // charts, and type 3 pans all charts to the Rectangle carried as the event data. Other
        // types only refresh the toolbar.
        switch (event.getType()) {
            case 0:
            case 1:
                for (ZoomableChart zChart : getAllCharts()) {
                    zChart.applySelection(event.getSelection());
                }
                break;

            case 2:
                for (ZoomableChart zChart : getAllCharts()) {
                    zChart.zoomFit();
                }
                break;

            case 3:
                for (ZoomableChart zChart : getAllCharts()) {
                    zChart.panTo((Rectangle) event.getData());
                }
                break;
        }

        refreshToolbar();
    }

    /**
     * Returns null unless the event came from a chart interaction whose element is a
     * ZoomableChart.
     */
    private static ZoomableChart findSourceChart(ChartEvent event) {
        ZoomableChart chart = null;
        Object src = event.getSource();
        if (src instanceof ChartInteractionBase) {
            ChartInteractionBase cib = ((ChartInteractionBase) src);
            ChartElement elt = cib.getChartElement();
            if (elt instanceof ZoomableChart) {
                chart = (ZoomableChart) elt;
            }
        }
        return chart;
    }

    @Override
    public void onAdded(ChartEvent event) {
        ZoomableChart zChart = findSourceChart(event);
        if (zChart == null) {
            return;
        }

        // Synchronize other charts to have same X range
        syncing = true;
        for (ZoomableChart zChartNext : getAllCharts()) {
            if (!zChartNext.equals(zChart)) {
                zChartNext.getXAxis().setRange(zChart.getXAxis().getRange());
            }
        }
        syncOverview();
        syncing = false;

        refreshToolbar();
    }

    @Override
    public void onRemoved(ChartEvent event) {
        // Events whose source is not a chart only refresh the toolbar.
        ZoomableChart zChart = findSourceChart(event);
        if (zChart == null) {
            refreshToolbar();
            return;
        }

        Range newRange = zChart.getXAxis().getRange();
        Range updateRange = newRange;
        double globalMin = zChart.getMinimumX().doubleValue();
        double globalMax = zChart.getMaximumX().doubleValue();

        // Shift the range back inside the data limits, keeping its width
        if (newRange.minimum() < globalMin) {
            updateRange = new NumericRange(globalMin, newRange.maximum() + (globalMin - newRange.minimum()));
        } else if (newRange.maximum() > globalMax) {
            updateRange = new NumericRange(newRange.minimum() + (globalMax - newRange.maximum()), globalMax);
        }

        // All charts are set, the source chart included, and only when the range had to be moved.
        if (!updateRange.equals(newRange)) {
            for (ZoomableChart zChartNext : getAllCharts()) {
                zChartNext.getXAxis().setRange(updateRange);
            }
        }

        refreshToolbar();
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Re-attaching the scrollbar brings it in line with the zoom the wheel zoomers have just
        // applied.
        syncing = true;
        syncOverview();
        syncing = false;
        refreshToolbar();
    }

    /**
     * The syncing flag is checked in order to throw away adjustment events triggered
     * by the other charts during mouse wheel event handling.
     */
    private void syncOverview() {
        // Does nothing before buildCharts has created an overview or after clearCharts.
        if (overviewScrollBar != null) {
            overviewScrollBar.attachScrollBar(overviewScrollBar.getScrollBar());
        }
    }

    @Override
    public void cleanup() {
        // Removes the ancestor listener before the base cleanup runs.
        if (ancestorListener != null) {
            this.removeAncestorListener(ancestorListener);
        }
        ancestorListener = null;
        super.cleanup();
    }

    /**
     * A scrollbar-based overview chart that allows panning around the data.
     */
    private class OverviewScrollBar extends ChartAxis {
        /**
         * The chart is shown through this axis component, which buildCharts places where the chart
         * itself would otherwise go.
         */
        public OverviewScrollBar(ChartBase overviewChart) {
            super(overviewChart, AxisPlacement.LEADING, false);
        }

        @Override
        protected void onRangeSelected(boolean rangeAdded, int deltaX) {
            super.onRangeSelected(rangeAdded, deltaX);

            // If not a range addition event, bail...
            if (!rangeAdded) {
                return;
            }

            // Get the current range of the overview chart and propagate to all other charts
            ChartBase overviewChart = getOverviewChart();
            Range panRange = overviewChart.getXAxis().getRange();

            for (ZoomableChart zChart : MultiTimeChartPanel.this.getAllCharts()) {
                // The overview chart already has the range, so it is skipped.
                if (!zChart.equals(overviewChart)) {
                    zChart.getXAxis().setRange(panRange);
                }
            }
        }

        @Override
        public void attachScrollBar(JScrollBar scrollBar) {
            super.attachScrollBar(scrollBar);

            // Only show the scrollbar while the charts can be zoomed out
            getScrollBar().setVisible(MultiTimeChartPanel.this.canZoomOut());
        }

        @Override
        public void adjustmentValueChanged(AdjustmentEvent event) {
            // Ignore adjustments caused while the charts are being synchronized
            if (!MultiTimeChartPanel.this.syncing) {
                super.adjustmentValueChanged(event);
            }
        }
    }
}
