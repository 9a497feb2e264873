/*
 * Renders the series of one ChartData as a bar, stacked bar, pie or line chart inside a dashboard
 * panel. setData builds a new ChartBase and calls update. update clears the old models and
 * children, then has fillChartModels turn each series into a DefaultChartModel and build both
 * axes. It then wraps the chart in a scroll pane with an optional legend, or shows a placeholder
 * when no series had points. assignAxes caches the axis bounds in fields that the chart's minimum
 * and maximum overrides read back, and StyledBarRenderer draws each bar with its numeric value
 * beside it.
 */
package ui.chart.dashboard;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.DefaultCategoryTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.DefaultBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Positionable;
import com.jidesoft.range.Range;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import sun.font.FontDesignMetrics;

import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.hints.ChartLegend;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ChartInteractionHandler;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.frmwork.chart.ChartEvent;
import ui.chart.data.model.ChartData;
import ui.chart.data.model.DataPoint;
import ui.chart.data.model.SeriesGroup;
import ui.chart.data.model.kind.ChartKind;

/**
 * A widget that renders a single Chart in the dashboard.
 */
public class ChartWidget extends PlaceholderPanel {

    /**
     * Bar width in pixels: update sets every model's bar width to this, addStyledModel gives each
     * bar style the same width, and the chart gets it as its maximum bar width.
     */
    private final int MAX_BAR_WIDTH = 12;
    /**
     * Gap handed to the chart when bars of several models sit side by side in groups; the stacked
     * kind uses BAR_GAP_STACKED instead.
     */
    private final int BAR_GAP_GROUPED = 100;
    private final int BAR_GAP_STACKED = 1;
    private final int BAR_GROUP_GAP = 20;
    /**
     * Fixed pixels added to the estimated filled width computed in update.
     */
    private final int PADDING = 120;
    /**
     * Fraction of a numeric span added as axis margin by createNumericAxis, half per end; a 0..8
     * span gets 8 * 0.3 / 2 = 1.2.
     */
    private final double AXIS_MARGIN_RATIO = 0.3;
    /**
     * Point size given to line-chart models in addStyledModel.
     */
    private final int POINT_SIZE = 4;

    // jide chart rendering properties for bar chart
    private Orientation orientation;
    /**
     * Replaced on every setData call; its anonymous subclass reads the chart kind and the cached
     * bounds from this widget.
     */
    private ChartBase chart;
    private int categoryCount;

    /**
     * Built by addLegend only when the data asks for a legend; update adds its height to the
     * minimum size only when the legend is visible and this field is set.
     */
    private ChartLegend legend;
    /**
     * Set by configureBars for the bar kinds only.
     */
    private DefaultBarRenderer barRenderer;
    private ChartData data; // underlying data structure for this widget

    // axis bounds, cached by assignAxes
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;

    /**
     * Per-category running sums of stacked values, keyed by the X text; cleared at the start of
     * each fillChartModels run, and only the max of each Extent changes.
     */
    private HashMap<String, Extent> stackTotals = new HashMap<String, Extent>();

    /**
     * All building happens in setData, so the chart and its models exist once construction
     * returns.
     */
    public ChartWidget(ChartData chartData) {
        setData(chartData);
    }

    public void setData(ChartData chartData) {
        this.data = chartData;
        // A new chart is made on every call; update's removeAll then drops the previous chart's
        // components from this panel.
        chart = new ChartBase(GuiActions.getCurrentProject(), "", null) {
            @Override
            public boolean isZoomEnabled() {
                // Zoom, pan and drag are enabled only for the line kind; bar and pie charts stay
                // fixed.
                return isLineChart();
            }

            @Override
            public boolean isPanEnabled() {
                return isLineChart();
            }

            @Override
            public boolean isDragEnabled() {
                return isLineChart();
            }

            @Override
            protected ChartInteractionHandler createInteractionHandler() {
                // Non-line charts get a handler whose drag callback does nothing, so dragging
                // never moves them, while other mouse handling keeps the base behaviour.
                if (isLineChart()) {
                    return new ChartInteractionHandler(this);
                }

                return new ChartInteractionHandler(this) {
                    @Override
                    public void mouseDragged(MouseEvent e) {
                        // do nothing
                    }
                };
            }

            // Event, click and move callbacks are left empty, so the widget reacts to none of
            // these chart events or mouse hooks.
            @Override
            public void onEventAdded(ChartEvent event) {

            }

            @Override
            public void onEventRemoved(ChartEvent event) {

            }

            @Override
            public void onEventChanged(ChartEvent event) {

            }

            @Override
            public void handleMouseClick(MouseEvent e) {

            }

            @Override
            public void handleMouseMove(MouseEvent e) {

            }

            @Override
            public DockableView getOwnerView() {
                return null;
            }

            @Override
            protected void init() {

            }

            @Override
            public BigDecimal getXMinimum() {
                // The four bounds come from the fields cached by assignAxes, so they reflect the
                // last fillChartModels run.
                return BigDecimal.valueOf(xMin);
            }

            @Override
            public BigDecimal getXMaximum() {
                return BigDecimal.valueOf(xMax);
            }

            @Override
            public BigDecimal getYMinimum() {
                return BigDecimal.valueOf(yMin);
            }

            @Override
            public BigDecimal getYMaximum() {
                return BigDecimal.valueOf(yMax);
            }

            @Override
            public Range<?> getPrimaryRange() {
                // Primary and secondary ranges both report the range of the chart's Y axis.
                return getYAxis().getRange();
            }

            @Override
            public Range<?> getSecondaryRange() {
                return getYAxis().getRange();
            }

            @Override
            public Range<?> createPrimaryRange(double min, double max) {
                // Ranges built from doubles are always numeric, for category-axis charts as well.
                return new NumericRange(min, max);
            }

            @Override
            public Range<?> createSecondaryRange(double min, double max) {
                return new NumericRange(min, max);
            }

            @Override
            public boolean handlePointSelection(Point2D pt1, Point2D pt2, ChartModel model, int pointIndex) {
                // Returning false declines selection for every point.
                return false;
            }
        };
        chart.setBorder(new PaddingBorder(5, 3, 5, 5));
        chart.setChartBackground(ThemeColors.getPanelBackground());
        chart.setBackground(ThemeColors.getPanelBackground());
        // Rollover is on and the left mouse button selects.
        chart.setRolloverEnabled(true);
        chart.setSelectionButton(MouseEvent.BUTTON1);

        // Bar layout and the styled renderer are set only for the bar kinds; pie only switches the
        // chart type, and line keeps the chart defaults.
        if (isBarChart()) {
            configureBars();
        }
        if (isPieChart()) {
            chart.setChartType(ChartType.PIE);
        }

        // Builds models, axes and the Swing children for the new data.
        update();
    }

    /**
     * Configure the bar chart.
     */
    public void configureBars() {
        // Stacked bars share one slot per category with a 1-pixel gap; grouped bars of several
        // models sit side by side with a gap of 100.
        if (isStackedBar()) {
            chart.setBarsGrouped(false);
            chart.setBarGap(BAR_GAP_STACKED);
        } else {
            chart.setBarsGrouped(true);
            chart.setBarGap(BAR_GAP_GROUPED);
        }
        chart.setBarGroupGap(BAR_GROUP_GAP);
        chart.setMaxBarWidth(MAX_BAR_WIDTH);

        // The styled renderer draws an outline and the value text for every bar.
        barRenderer = new StyledBarRenderer();
        chart.setBarRenderer(barRenderer);
    }

    public boolean isLineChart() {
        // Kind checks call equals on data.getKind(), so a null kind throws NullPointerException.
        return data.getKind().equals(ChartKind.LINE);
    }

    public boolean isStackedBar() {
        return data.getKind().equals(ChartKind.STACKED_BAR);
    }

    public boolean isBarChart() {
        // The stacked kind also counts as a bar chart, so every bar-wide setting covers it too.
        return data.getKind().equals(ChartKind.BAR)
                || isStackedBar();
    }

    public boolean isPieChart() {
        return data.getKind().equals(ChartKind.PIE);
    }

    /**
     * Update the chart widget with new data.
     */
    @Override
    public void update() {
        // Models and child components are cleared first, so a repeated update replaces earlier
        // content instead of adding to it.
        chart.removeModels();
        this.removeAll();

        fillChartModels();

        // Grid lines run across the value axis: vertical lines for horizontal bar and pie charts,
        // horizontal lines for line charts.
        if (orientation == Orientation.horizontal) {
            chart.setVerticalGridLinesVisible(true);
            chart.setHorizontalGridLinesVisible(false);
        } else {
            chart.setHorizontalGridLinesVisible(true);
            chart.setVerticalGridLinesVisible(false);
        }

        // set bar width and calc max height of chart
        int maxFilledWidth = 0;
        // Every model gets the same bar width, then the loop below looks for the largest point
        // count among the models.
        if (chart.getModels() != null && chart.getModels().size() > 0) {
            int barWidth = MAX_BAR_WIDTH;
            int maxModelSize = chart.getModels().get(0).getPointCount();
            for (int i = 0; i < chart.getModels().size(); i++) {
                chart.getStyle(chart.getModels().get(i)).setBarWidth(barWidth);
            }
            for (int i = 0; i < chart.getModels().size(); i++) {
                // The search stops as soon as the largest count found equals categoryCount.
                if (maxModelSize == categoryCount) break;
                if (maxModelSize < chart.getModels().get(i).getPointCount()) {
                    maxModelSize = chart.getModels().get(i).getPointCount();
                }
            }
            // Estimate: one group gap between adjacent categories, plus for each model the largest
            // point count times the bar width and both gaps, plus PADDING; with 3 categories and 2
            // models of 3 points that is 2*20 + 2*3*113 + 120 = 838.
            maxFilledWidth = (categoryCount - 1) * BAR_GROUP_GAP
                    + chart.getModels().size() * maxModelSize
                    * (barWidth + BAR_GAP_GROUPED + BAR_GAP_STACKED)
                    + PADDING;
        }

        int longestLabelLength = measureLabelWidth();

        // Horizontal bar and pie charts prefer 300 by 400 scaled pixels, taller than wide; line
        // charts prefer 400 by 300.
        if (orientation.equals(Orientation.horizontal)) {
            chart.setPreferredSize(ComponentUtils.scaledDimension(300, 400));
        } else {
            chart.setPreferredSize(ComponentUtils.scaledDimension(400, 300));
        }

        // At least one series produced points: the chart goes in a scroll pane, with the legend
        // below it in the same panel when enabled.
        if (chart.getModels().size() > 0) {
            TextPanel itemsPanel = new TextPanel();
            itemsPanel.setLayout(new BorderLayout());
            itemsPanel.add(chart, BorderLayout.CENTER);

            ScrollPane scrollPane = new ScrollPane(itemsPanel);
            scrollPane.addMouseWheelListener(new WheelForwarder(scrollPane));
            scrollPane.setOpaque(false);
            scrollPane.setBackground(ThemeColors.getPanelBackground());
            scrollPane.setBorder(null);

            add(scrollPane, BorderLayout.CENTER);
            if (data.isLegendVisible()) {
                addLegend(itemsPanel);
            }

            // minimum size is the preferred height of the chart plus the legend
            setMinimumSize(new Dimension(ComponentUtils.scaledDimension(300, 0).width, chart.getPreferredSize().height
                    + ((data.isLegendVisible() && legend != null) ? legend.getPreferredSize().height : 0)));
        } else {
            // No series had points, so the placeholder from createPlaceholder is shown in a scroll
            // pane and the widget prefers a 60-pixel height.
            JPanel placeholder = createPlaceholder();
            placeholder.setOpaque(true);
            placeholder.setBackground(ThemeColors.getPanelBackground());

            ScrollPane scrollPanel = new ScrollPane(new OverlayPanel(placeholder));
            scrollPanel.setBorder(new PaddingBorder(1, 0, 0, 0));
            scrollPanel.setBackground(ThemeColors.getPanelBackground());
            scrollPanel.addMouseWheelListener(new WheelForwarder(scrollPanel));
            add(scrollPanel, BorderLayout.CENTER);

            setPreferredSize(ComponentUtils.scaledDimension(300, 60));
        }
    }

    /**
     * Fill the Jide ChartModels and Axes from the ChartData.
     */
    private void fillChartModels() {
        // Stack sums from an earlier run are cleared so totals never carry over between updates.
        stackTotals.clear();
        String title = "";
        String xLabel = "";
        String yLabel = "";
        // The title is set only when the data has one; axis labels stay empty strings when
        // missing.
        if (data.hasTitle()) {
            title = data.getTitle();
            chart.setTitle(title);
        }
        if (data.hasXAxisLabel()) {
            xLabel = data.getXAxisLabel();
        }
        if (data.hasYAxisLabel()) {
            yLabel = data.getYAxisLabel();
        }

        Axis xAxis = null;
        Axis yAxis = null;
        // The Y extent starts at (0,0), so the value axis always includes zero; for example, values
        // 5 and 8 give an extent of 0..8. The X extent starts empty and spans only the data.
        Extent xLinearExtent = new Extent(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
        Extent yLinearExtent = new Extent(0,0);
        CategoryRange xCategoryRange = new CategoryRange();

        // choose the orientation by chart kind
        if (isBarChart() || isPieChart()) {
            // Bars and pie use horizontal orientation, which makes assignAxes put the category
            // axis on the chart's Y axis; lines use vertical orientation.
            orientation = Orientation.horizontal;
        } else if (isLineChart()) {
            orientation = Orientation.vertical;
        }

        // Each series becomes one model named by its label; that name also picks the model's
        // colour in addStyledModel.
        for (SeriesGroup sg : data.getSeries()) {
            String seriesLabel = sg.getLabel();
            DefaultChartModel cm = new DefaultChartModel(seriesLabel);
            if (isBarChart() || isPieChart()) {
                for (DataPoint dp : sg.getPoints()) {
                    String xValue = dp.getX();
                    // Each X text is added to the one range shared by all series, and its position
                    // is then looked up by name to fetch the category object for the point.
                    xCategoryRange.add(new ChartCategory(xValue));
                    // Y text must parse as a double; otherwise NumberFormatException ends the
                    // fill.
                    double yValue = Double.parseDouble(dp.getY());

                    // add the point by category, with a highlight for its category
                    int categorySlot = xCategoryRange.position(xValue);
                    Highlight hl = new Highlight(xValue);
                    // Pie points put the category on X and the value on Y, and each category gets
                    // a highlight style coloured by its name; bar points swap this, with the value
                    // on X and the category on Y.
                    if (isPieChart()) {
                        cm.addPoint(new ChartPoint(xCategoryRange.getCategory(categorySlot), yValue, hl));
                        chart.setHighlightStyle(hl, new ChartStyle(GadgetPalette.colorFor(xValue)));
                    } else {
                        cm.addPoint(new ChartPoint(yValue, xCategoryRange.getCategory(categorySlot), hl));
                    }

                    // when bars are stacked, add the value to an aggregate that we'll
                    // use to normalize the range of the Y axis.
                    if (isStackedBar()) {
                        // Stacked values go into per-category totals instead of the value extent,
                        // so the axis spans the tallest stack; values 3 and 4 in one category give
                        // a total of 7.
                        accumulateStack(xValue, yValue);
                    } else {
                        extendRange(yLinearExtent, yValue);
                    }
                }

            } else if (isLineChart()) {
                for (DataPoint dp : sg.getPoints()) {
                    double xValue = Double.parseDouble(dp.getX());
                    // Line charts parse both coordinates as numbers and widen the X and Y extents
                    // with each point.
                    extendRange(xLinearExtent, xValue);

                    double yValue = Double.parseDouble(dp.getY());
                    extendRange(yLinearExtent, yValue);

                    cm.addPoint(xValue, yValue);
                }
            }
            // Series without points add no model; when every series is empty, update shows the
            // placeholder.
            if (cm.getPointCount() > 0) {
                addStyledModel(cm);
            }
        }

        if (isBarChart() || isPieChart()) {
            xAxis = createCategoryAxis(xCategoryRange, xLabel);
        } else if (isLineChart()) {
            // With no line points the X extent still runs from positive to negative infinity, so
            // it is reset to 0..0, which createNumericAxis widens to 0..0.1.
            if (xLinearExtent.min > xLinearExtent.max) {
                xLinearExtent = new Extent(0, 0);
            }
            xAxis = createNumericAxis(xLinearExtent, xLabel);
        }

        if (isStackedBar()) {
            // Only the max is raised; for stacks the min stays at 0 because extendRange is never
            // called, so totals 7 and 5 give 0..7 before margins.
            updateMaxFromStacks(yLinearExtent);
        }

        yAxis = createNumericAxis(yLinearExtent, yLabel);

        // Places the axes by orientation and caches their bounds for the chart's bound overrides.
        assignAxes(xAxis, yAxis);
    }

    /**
     * Measures length of the longest tick label on the value axis
     */
    private int measureLabelWidth() {
        // The font is the label's default font at 11 pt plain, the same size used for the bar
        // value text.
        RecordableLabel label = new RecordableLabel("1000%");
        FontMetrics fm = FontDesignMetrics.getMetrics(LookAndFeelFonts.deriveFontStyleSize(label.getFont(), Font.PLAIN, 11.0F));
        int longestLabelLength = 0;
        int length = 0;
        Tick[] ticks;
        double angle;

        // In horizontal charts assignAxes put the category axis on the chart's Y axis, so the
        // category tick labels are measured there; otherwise the chart's X axis labels are
        // measured.
        if (orientation.equals(Orientation.horizontal)) {
            ticks = chart.getYAxis().getTicks();
            angle = chart.getYAxis().getTickLabelRotation();
        } else {
            ticks = chart.getXAxis().getTicks();
            angle = chart.getXAxis().getTickLabelRotation();
        }

        for (Tick t : ticks) {
            String l = t.getLabel();
            length = (l == null) ? 0 : fm.stringWidth(l);
            if (length > longestLabelLength) {
                longestLabelLength = length;
            }
        }
        // The widest label is projected by the cosine of the rotation; 100 pixels at PI/4 gives
        // 70.
        longestLabelLength = (int) (longestLabelLength * Math.cos(angle));

        return longestLabelLength;
    }

    /**
     * Create a jide CategoryAxis for the specified range & labelText
     */
    private Axis createCategoryAxis(CategoryRange<String> xRange, String labelText) {
        // Category ticks are hidden only for bar kinds whose data turns them off.
        Axis axis = new CategoryAxis(xRange, labelText);
        if (isBarChart()) {
            if (!data.isCategoryTicksVisible()) axis.setTicksVisible(false);
        }
        // The custom calculator gives one tick per category and shortens long names.
        axis.setTickCalculator(new CategoryTickCalculator<String>());
        axis.setTickLabelOffset(8);

        if (orientation.equals(Orientation.vertical)) {
            // Labels are tilted 45 degrees only when the orientation is vertical.
            axis.setTickLabelRotation(Math.PI / 4);
        }

        return axis;
    }

    /**
     * Create a jide numeric Axis for the specified range & labelText
     */
    private Axis createNumericAxis(Extent range, String labelText) {
        // normalize the range by adding a margin that is a percentage of the range.
        // the margin is split in half and added to both ends of range.
        double normAmount = (range.max - range.min) * AXIS_MARGIN_RATIO / 2;

        // the lower end is only extended when it is negative
        if (range.min < 0) {
            // The passed Extent is changed in place, and only a negative min gets the lower
            // margin.
            range.min -= normAmount;
        }
        // The max always gets the margin: 0..8 with a 1.2 margin becomes 0..9.2, while -4..6 with
        // 1.5 becomes -5.5..7.5.
        range.max += normAmount;

        // keep the range non-empty
        if (range.min == range.max) {
            // Min and max are equal only when every value is the same (zero on the value axis) or
            // there are no points; the max then grows by 0.1, so 0..0 becomes 0..0.1.
            range.max += 0.1;
        }

        Axis axis = new com.jidesoft.chart.axis.Axis(new NumericRange(range.min, range.max), labelText);
        return axis;
    }

    /**
     * Sets the chart axes, taking account of the chart orientation.
     * Also caches the axis bounds.
     */
    private void assignAxes(Axis xAxis, Axis yAxis) {
        // Horizontal charts put the value axis on the chart's X axis and the category axis on its
        // Y axis; the cached bounds follow the chart's axes, not the parameter names.
        if (orientation == Orientation.horizontal) {
            chart.setXAxis(yAxis);
            chart.setYAxis(xAxis);

            xMin = yAxis.minimum();
            xMax = yAxis.maximum();
            yMin = xAxis.minimum();
            yMax = xAxis.maximum();

        } else {
            chart.setXAxis(xAxis);
            chart.setYAxis(yAxis);

            xMin = xAxis.minimum();
            xMax = xAxis.maximum();
            yMin = yAxis.minimum();
            yMax = yAxis.maximum();
        }
    }

    /**
     * Extends linear axis range as necessary when adding a new value.
     */
    private void extendRange(Extent range, double value) {
        // The range only ever widens. A range started at (0,0) always covers zero.
        if (range.min > value) {
            range.min = value;
        }
        if (range.max < value) {
            range.max = value;
        }
    }

    /**
     * Add category value to the aggregate for stack totals.
     */
    private void accumulateStack(String name, double value) {
        // A new category starts at 0..value; later values for it are added to max, so a negative
        // value lowers the total.
        Extent stackTotal = new Extent(0, value);
        if (stackTotals.containsKey(name)) {
            stackTotals.get(name).max = stackTotals.get(name).max + value;
        } else {
            stackTotals.put(name, stackTotal);
        }
    }

    /**
     * Changes the max of the specified range if any of the stacked totals are greater.
     */
    private void updateMaxFromStacks(Extent range) {
        // Raises range.max to the largest stack total and never lowers it.
        for (String key : stackTotals.keySet()) {
            if (stackTotals.get(key).max > range.max) {
                range.max = stackTotals.get(key).max;
            }
        }
    }

    /**
     * Add specified model to this chart. Sets model style.
     */
    private void addStyledModel(DefaultChartModel model) {
        ChartStyle style = null;
        if (isBarChart() || isPieChart()) {
            // Bar and pie models are coloured by series name through GadgetPalette, with bars
            // visible at MAX_BAR_WIDTH in the current orientation; pie categories also get
            // highlight styles in fillChartModels.
            style = new ChartStyle(GadgetPalette.colorFor(model.getName()), false, false);
            style.setBarsVisible(true);
            style.setBarWidth(MAX_BAR_WIDTH);
            style.setBarOrientation(orientation);
        } else if (isLineChart()) {
            // Line models get both visibility flags set to true and points of POINT_SIZE.
            style = new ChartStyle(GadgetPalette.colorFor(model.getName()), true, true);
            style.setPointSize(POINT_SIZE);
        }

        chart.addModel(model);
        chart.setStyle(model, style);
    }

    private void addLegend(JPanel container) {
        legend = new ChartLegend(chart, data.getLegendSettings());
        if (orientation.equals(Orientation.horizontal)) {
            // Horizontal charts list the legend entries in reverse order.
            legend.setOrderReversed(true);
        }
        legend.setBackground(ThemeColors.getPanelBackground());
        legend.setBorder(null);
        // The legend sits below the chart in the same scrolled panel.
        container.add(legend, BorderLayout.SOUTH);
    }

    /**
     * A class to keep track of min and max range
     */
    private static class Extent {
        double min;
        double max;

        public Extent(double min, double max) {
            this.min = min;
            this.max = max;
        }
    }

    /**
     * Our subclass of jide's default bar renderer.
     */
    private class StyledBarRenderer extends DefaultBarRenderer {
        public StyledBarRenderer() {
            super();
            // Outlines stay on, which also makes renderBar draw the value text for every bar.
            setAlwaysShowOutlines(true);
        }

        @Override
        public Shape renderBar(Graphics2D g2d, Chart chart, ChartModel model, Chartable chartable, boolean selected, boolean rollover, boolean focus, double barX, double barY, double barWidth, double barHeight) {

            // Drawing goes to a copy of the graphics, so its translation, font and stroke changes
            // stay off the caller's context.
            Graphics2D g = (Graphics2D) g2d.create();

            // With gap 0 the width is unchanged, and each bar shifts 1 pixel left or up.
            int gap = 0;    // pixels between bars

            ChartStyle style = chart.getStyle(model);
            Orientation orientation = style == null ? Orientation.vertical : style.getBarOrientation();
            Positionable x = (chartable == null) ? null : chartable.getX();
            Positionable y = (chartable == null) ? null : chartable.getY();

            //determine the style to use
            if (orientation == Orientation.vertical && x instanceof ChartCategory) {
                Highlight hl = ((ChartCategory) x).getHighlight();
                if (hl != null) {
                    style = chart.getHighlightStyle(hl);
                }
            } else if (orientation == Orientation.horizontal && y instanceof ChartCategory) {
                Highlight hl = ((ChartCategory) y).getHighlight();
                if (hl != null) {
                    style = chart.getHighlightStyle(hl);
                }
            }

            // center the bar x-position in the model slice and adjust the width to account for gap
            if (orientation == Orientation.vertical) {
                if (barWidth > gap) {
                    // center the bar in the slot by adding half of gap - 1
                    barWidth -= gap;
                    barX += (gap / 2) - 1;
                    // shift the x-center if we only have one bar of this type
                    if (model.getPointCount() == 1 && ChartWidget.this.chart.getModels().size() == 1) {
                        barX -= 6;
                    }
                } else {
                    // if there isn't enough room for a gap then collapse the bar
                    barWidth = 0;
                }
            }

            // center the bar y-position in the model slice and adjust the height to account for gap
            if (orientation == Orientation.horizontal) {
                if (barHeight > gap) {
                    // center the bar in the slot by adding half of gap - 1
                    barHeight -= gap;
                    barY += (gap / 2) - 1;
                    // shift the y-center if we only have one bar of this type
                    if (model.getPointCount() == 1 && ChartWidget.this.chart.getModels().size() == 1) {
                        barY -= 6;
                    }
                } else {
                    // if there isn't enough room for a gap then collapse the bar
                    barHeight = 0;
                }
            }

            // The paint from createBarPaint wins when it is not null; otherwise a solid bar colour
            // is used.
            final Paint paint = createBarPaint(chart, chartable, style, selected, rollover, focus, (int) barX, (int) barY, (int) barWidth, (int) barHeight);
            boolean fancy = paint != null;
            // use solid paint if there is no fancy paint
            Paint color = fancy ? paint : getBarColor(chart, chartable, style, selected, rollover, focus);

            assert barWidth >= 0;
            // Zero-height bars return an undrawn rectangle unless zero-height bars are shown; a
            // negative height is flipped so the rectangle starts at its top, e.g. y 50 with height
            // -20 becomes y 30 with height 20.
            if (barHeight == 0) {
                if (!isZeroHeightBarsVisible()) {
                    return new Rectangle2D.Double(barX, barY, barWidth, barHeight);
                }
            } else if (barHeight < 0) {
                barY = barY + barHeight;
                barHeight = -barHeight;
            }

            // Both branches fill the bar in a frame translated to its corner and then translate
            // back.
            if (fancy) {
                g.setPaint(color);
                g.translate(barX, barY);
                Shape bar = new Rectangle2D.Double(0, 0, barWidth, barHeight);
                g.fill(bar);
                g.translate(-barX, -barY);
            } else {
                g.translate(barX, barY);
                g.setPaint(color);
                Shape bar = new Rectangle2D.Double(0, 0, barWidth, barHeight);
                g.fill(bar);
                g.translate(-barX, -barY);
            }

            Rectangle2D.Double barShape = new Rectangle2D.Double(barX, barY, barWidth, barHeight);

            // The outline uses the selection colour for a selected bar when selection shows
            // outlines, otherwise the outline colour.
            if (alwaysShowOutlines || (selected && chart.isSelectionShowsOutline())) {
                Color outlineColor = (selected && chart.isSelectionShowsOutline()) ? getSelectionColor() : (alwaysShowOutlines ? getOutlineColor() : chart.getBackground());
                g.setColor(outlineColor);
                g.setStroke(new BasicStroke(getOutlineWidth()));
                g.draw(barShape);

                // draw the value next to the bar
                if (chartable != null) {

                    // The printed value comes from the value-axis coordinate: X for horizontal
                    // charts, Y otherwise.
                    double yValue = 0;
                    if (ChartWidget.this.orientation == Orientation.horizontal) {
                        yValue = chartable.getX().position();
                    } else {
                        yValue = chartable.getY().position();
                    }

                    RecordableLabel tempLabel = new RecordableLabel("1000%");
                    Font regularFont = LookAndFeelFonts.deriveFontStyleSize(tempLabel.getFont(), Font.PLAIN, 11.0F);
                    Font negativeVertFont = LookAndFeelFonts.deriveFontStyleSize(tempLabel.getFont(), Font.BOLD, 11.0F);
                    Color deepColor = Color.black;
                    Font vertFont = regularFont;
                    // Three decimals are printed, so 12.5 shows as 12.500.
                    String sz = String.format("%.3f", yValue);

                    // negative values are drawn in bold red
                    if (yValue < 0) {
                        deepColor = Color.red;
                        vertFont = negativeVertFont;
                    }
                    g.setPaint(deepColor);

                    Font oldFont = g.getFont();  // store font and ..
                    g.setFont(vertFont);  //.. set the label font

                    int length = g.getFontMetrics().stringWidth(sz); // find the string width so we can position x correctly
                    int moveLeft = 0;
                    int moveDown = 0;

                    // Horizontal: positive text starts 8 px right of the bar end and 11 px down;
                    // negative text ends 5 px left of the bar start, since moveLeft is -5 minus
                    // the text width.
                    if (ChartWidget.this.orientation == Orientation.horizontal) {
                        yValue = chartable.getX().position();

                        moveLeft = 8;
                        moveDown = 11;
                        if (yValue < 0) {
                            moveLeft = -5 - length;
                        }
                    } else {
                        // Vertical: labels sit 8 px left for a single model and 3 px otherwise;
                        // negative values go below the bar, 15 px down for a single model or 5
                        // plus the text width when the text is rotated.
                        yValue = chartable.getY().position();

                        moveLeft = -3;
                        moveDown = -8;
                        if (ChartWidget.this.chart.getModels().size() == 1) moveLeft = -8;

                        if (yValue < 0) {
                            if (ChartWidget.this.chart.getModels().size() == 1)
                                moveDown = 15;
                            else
                                moveDown = 5 + length;

                            moveLeft = 10;
                            if (ChartWidget.this.chart.getModels().size() == 1) moveLeft = -10;
                        }
                    }

                    if (ChartWidget.this.orientation == Orientation.horizontal) {
                        if (yValue < 0) {
                            g.drawString(sz, (int) barX + moveLeft, (int) barY + moveDown); // draw the numbers
                        } else {
                            g.drawString(sz, (int) (barX + barWidth) + moveLeft, (int) barY + moveDown); // draw the numbers
                        }
                    } else {
                        // With several models the text is rotated -90 degrees through a derived
                        // font; with a single model it is drawn upright.
                        double radiant = -(Math.PI / 2);    // rotated text for several models
                        if (ChartWidget.this.chart.getModels().size() == 1) radiant = 0;     // upright text for a single model

                        AffineTransform at = new AffineTransform();
                        at.rotate(radiant, 0, 0);
                        g.setFont(vertFont.deriveFont(at));

                        if (yValue < 0) {
                            g.drawString(sz, (int) barX + moveLeft, (int) (barY+barHeight) + moveDown);
                        } else {
                            g.drawString(sz, (int) (barX + barWidth) + moveLeft, (int) barY + moveDown);
                        }
                        g.dispose();
                    }

                    g.setFont(oldFont);  // restore the original font
                }
                g.setPaint(color);
            }

            // The base renderer's labels are drawn after the value text when enabled.
            if (isLabelsVisible()) {
                renderBarLabel(g, chart, model, chartable, selected, rollover, focus, barX, barY, barWidth, barHeight);
            }

            g.dispose();
            // The returned rectangle is the bar as drawn, after any flip of a negative height.
            return barShape;
        }

        @Override
        public Color getSelectionColor() {
            return super.getSelectionColor();
        }
    }

    /**
     * Builds one tick per category at the category's position, labelled with its name.
     */
    private class CategoryTickCalculator<T> extends DefaultCategoryTickCalculator<T> {
        public Tick[] calculateTicks(Range<Category<T>> range) {
            List<Category<String>> categories = ((CategoryRange) range).getCategoryValues();
            Tick[] ticks = new Tick[categories.size()];

            for (int i = 0; i < categories.size(); i++) {
                Category<T> category = (Category) categories.get(i);

                String label = category.getName();
                // Names longer than 30 characters are passed to StringUtils2.abbreviate with a
                // limit of 25.
                if (label.length() > 30) {
                    // shorten long category names
                    label = StringUtils2.abbreviate(label, 25, true);
                }

                ticks[i] = new Tick(category.position(), label);
            }

            return ticks;
        }
    }
}
