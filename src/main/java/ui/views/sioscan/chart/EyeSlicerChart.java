/*
 * Draws one sample series from an eye-scan data set as a point chart on a black grid, with a
 * numeric X axis of sample positions and a Y axis of amplitude in percent. setData binds an
 * EyeScanData, creates and registers an EyeSlicerModel with the DataProvider when needed, and
 * picks the X tick calculator from the series key. Each update or refreshChart call reads the
 * provider's SweepStats and grows or resets the axis ranges. Four inner tick calculators turn an
 * axis range into at most TICK_COUNT + 1 labelled ticks, each with its own step rule. cleanup and
 * detachSource drop the provider, and after that the axis updates stop.
 */
package ui.views.sioscan.chart;

import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ui.AppWindow;
import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.EyeScanData;
import ui.data.labtools.scan.SweepStats;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.chart.ChartBase;
import ui.views.DockableView;
import ui.views.plot.realtime.PlotPanel;
import ui.views.plot.realtime.RealTimePlotGadget.PlotType;

public class EyeSlicerChart extends ChartBase {

    protected PlotPanel sliceModel;
    protected EyeScanData dataSource;
    protected String seriesKey;

    /**
     * These are static, so they are shared by every instance, and each initChart call overwrites
     * them for all charts.
     */
    protected static String xAxisTitle;
    protected static String yAxisTitle;

    protected NumericRange xRange;
    protected NumericRange yRange;

    protected Axis xAxis;
    protected Axis yAxis;

    /**
     * These are the current integer axis bounds. updateXRangeFromData recomputes the X pair, and
     * the adjust methods copy the pairs into xRange and yRange.
     */
    protected int xMin;
    protected int xMax;
    protected int yMin;
    protected int yMax;

    protected ChartStyle style;
    protected DataProvider source;

    /**
     * Every tick calculator emits at most TICK_COUNT + 1 ticks, which is 6, because its loop runs
     * for i from 0 through TICK_COUNT inclusive.
     */
    private static final int TICK_COUNT = 5;

    public EyeSlicerChart(PlotPanel host, AppWindow window, DataProvider source, EyeScanData data) {
        this(host, window, source, PlotType.SLICER_EYE.getKey(), data, PlotType.SLICER_EYE.getResource());
    }

    public EyeSlicerChart(PlotPanel host, AppWindow window, DataProvider source, String seriesKey, EyeScanData data, Resource2 resource) {
        super(window, seriesKey, resource);
        this.sliceModel = host;
        this.source = source;
        this.seriesKey = seriesKey;
        this.dataSource = data;

        if (dataSource != null) {
            setData(data);
        }
    }

    protected String defaultTitle() {
        return "ES Sample";
    }

    @Override
    protected void initChart() {
        // The X title comes from defaultTitle, so a subclass can relabel the axis by overriding
        // it.
        xAxisTitle = defaultTitle();
        yAxisTitle = "Amplitude (%)";
        // These defaults give an X axis of -1..11 and a Y axis of -1..105. resetRanges restores
        // the same values.
        xMin = -1;
        xMax = 11;
        yMin = -1;
        yMax = 105;
        xRange = new NumericRange(xMin, xMax);
        yRange = new NumericRange(yMin, yMax);

        xAxis = new NumericAxis(xRange);
        xAxis.setLabel(new AutoPositionedLabel(xAxisTitle));
        setXAxis(xAxis);

        yAxis = new NumericAxis(yRange);
        yAxis.setLabel(new AutoPositionedLabel(yAxisTitle));
        setYAxis(yAxis);

        this.setChartBackground(Color.black);
        this.setGridColor(Color.gray);
        this.setMinorGridColor(Color.darkGray);
        this.setVerticalGridLinesVisible(true);
        this.setHorizontalGridLinesVisible(true);
        // The series is drawn as blue discs with no connecting lines or bars.
        style = new ChartStyle(Color.blue, PointShape.DISC, Color.blue);
        style.setPointsVisible(true);
        style.setLinesVisible(false);
        style.setBarsVisible(false);
    }

    public void setSource(DataProvider s) {
        source = s;
    }

    public void setData(EyeScanData data) {

        if (data != null) {

            // Save the current data
            EyeScanData previous = dataSource;
            dataSource = data;

            // Create the slicer model for the selected data
            ChartModel model = getModel();
            // The model is created and registered when none exists or the data changes; later
            // calls with the same data reuse the existing model.
            if (model == null || !(model instanceof EyeSlicerModel) || previous != data) {
                // create a new model
                EyeSlicerModel m = createModel();
                // The model is registered with the provider under this chart's series key before
                // it is installed, so the provider can feed it data for this EyeScanData.
                source.registerModel(data, seriesKey, m);
                setModel(m, style);
            }

            // The series key chooses the X tick rule: histogram, signal-to-noise, or a scaled
            // default for any other key.
            if (seriesKey == PlotType.HISTOGRAM.getKey()) {
                xAxis.setTickCalculator(new HistogramTickCalculator());
            } else if (seriesKey == PlotType.SIGNAL_TO_NOISE_RATIO.getKey()) {
                xAxis.setTickCalculator(new SnrTickCalculator());
            } else {
                xAxis.setTickCalculator(new ScaledTickCalculator());
            }

            // The Y axis always uses the linear calculator, which gives steps of 20 for the
            // default -1..105 range.
            yAxis.setTickCalculator(new LinearTickCalculator());

            setXAxis(xAxis);
            setYAxis(yAxis);
        }
    }

    public EyeSlicerModel createModel() {
        String title = "Real Time Eye Slicer Chart";
        EyeSlicerModel m = new EyeSlicerModel(dataSource, seriesKey, Strings2.SioRealTimeBaseChart_REAL_TIME_EYE_SLICER_CHART);
        return m;
    }

    /**
     * Updates the X and Y axes
     */
    protected void updateAxes() {

        // Nothing is updated until both axes exist, a provider is attached and it has stats for
        // the current data set.
        if (xAxis == null || yAxis == null || source == null || source.getStats(dataSource) == null) {
            return;
        }

        // Update X range
        int samples = updateXRangeFromData();
        // The axis is reassigned only when the range actually changed, which avoids a needless
        // axis update on every refresh.
        if (adjustXRange(samples)) {
            xAxis.setRange(xRange);
        }

        // Update Y range
        if (adjustYRange()) {
            yAxis.setRange(yRange);
        }
    }

    protected int getSampleThreshold() {
        return 8000;
    }

    /**
     * The minimum is reset only once the sample count reaches the threshold. The maximum only ever
     * grows, so for example xRange 0..500 with xMax 400 is left unchanged.
     */
    protected boolean adjustXRange(int samples) {
        boolean updateRange = false;

        // If the range has not been set yet do nothing
        if (xRange == null) {
            return false;
        }

        if (samples >= getSampleThreshold()) {
            // Update min value
            if ((int) xRange.getMin() != xMin) {
                xRange.setMin(xMin);
                updateRange = true;
            }
        }

        // Update max value
        if ((int) xRange.getMax() < xMax) {
            xRange.setMax(xMax);
            updateRange = true;
        }

        return updateRange;
    }

    /**
     * The Y range is only ever widened toward yMin and yMax and is never narrowed.
     */
    protected boolean adjustYRange() {
        boolean updateRange = false;

        if ((int) yRange.getMin() > yMin) {
            yRange.setMin(yMin);
            updateRange = true;
        }

        if ((int) yRange.getMax() < yMax) {
            yRange.setMax(yMax);
            updateRange = true;
        }

        return updateRange;
    }

    /**
     * This sets xMin and xMax from the provider's stats and returns the sample count; updateAxes
     * then passes that count to adjustXRange.
     */
    protected int updateXRangeFromData() {
        SweepStats stats = source.getStats(dataSource);
        int start = stats.getFirstSample();
        stats.getSampleStep();
        int samples = stats.getSampleCount();

        // A first sample of 0 or less puts the axis start at -1, which leaves a margin before
        // sample 0.
        if (start <= 0) {
            xMin = -1;
        } else {
            xMin = start;
        }
        // At 8000 or more samples, xMax is the start plus the count plus the second bound. Below
        // that, the two bounds from TickMath are added and the start is ignored.
        Pair2<Integer, Integer> scaledSteps = TickMath.getRangeBounds(samples);
        if (samples >= 8000) {
            xMax = xMin + samples + scaledSteps.getSecond();
        } else {
            xMax = scaledSteps.getFirst() + scaledSteps.getSecond();
        }
        return samples;
    }

    protected int getXMin() {
        return xMin;
    }
    protected int getXMax() {
        return xMax;
    }

    protected int getYMin() {
        return yMin;
    }
    protected int getYMax() {
        return yMax;
    }

    @Override
    public BigDecimal getXMinDecimal() {
        return BigDecimal.valueOf(xMin);
    }

    @Override
    public BigDecimal getXMaxDecimal() {
        return BigDecimal.valueOf(xMax);
    }

    @Override
    public BigDecimal getYMinDecimal() {
        return BigDecimal.valueOf(yMin);
    }

    @Override
    public BigDecimal getYMaxDecimal() {
        return BigDecimal.valueOf(yMax);
    }

    @Override
    public Range<?> getXDefaultRange() {
        return null;
    }

    @Override
    public Range<?> getYDefaultRange() {
        return null;
    }

    @Override
    public Range<?> createXRange(double min, double max) {
        // The bounds are truncated toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
        return new NumericRange((int) min, (int) max);
    }

    @Override
    public Range<?> createYRange(double min, double max) {
        return new NumericRange((int) min, (int) max);
    }

    @Override
    public boolean handleDrag(Point2D clickPoint, Point2D dragPoint, ChartModel model, int TYPE) {
        return false;
    }

    @Override
    public void onMouseReleased(MouseEvent event) {
        //do nothing
    }

    @Override
    public void onMousePressed(MouseEvent event) {
        //do nothing
    }

    @Override
    public DockableView getParentView() {
        return null;
    }

    @Override
    public void onDataAdded(ChartEvent event) {
        //do nothing
    }

    @Override
    public void onDataUpdated(ChartEvent e) {
        //do nothing
    }

    @Override
    public void onDataRemoved(ChartEvent e) {
        //do nothing
    }

    @Override
    protected void update(boolean force) {

        // Axes are updated before the superclass redraw so that the redraw uses the new ranges.
        // Without a provider, only the redraw happens.
        if (source != null) {
            updateAxes();
        }
        super.update(force);
    }

    public void refreshChart() {
        if (source != null) {
            updateAxes();
        }
    }

    public void resetRanges() {
        // These are the same defaults as in initChart. The range objects are set in place and then
        // reassigned to both axes.
        xMin = -1;
        xMax = 11;
        yMin = -1;
        yMax = 105;
        xRange.setMin(xMin);
        xRange.setMax(xMax);
        yRange.setMin(yMin);
        yRange.setMax(yMax);

        xAxis.setRange(xRange);
        yAxis.setRange(yRange);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // With no source, update, refreshChart and hasData all skip their stats lookups.
        source = null;
    }

    public void detachSource() {
        if (source != null) {
            source = null;
        }
    }

    public boolean hasData() {

        // Data counts as present only when both the data set and the provider are set and the
        // stats report at least one sample.
        if (dataSource != null && source != null) {
            SweepStats stats = source.getStats(dataSource);
            return stats != null && stats.getSampleCount() > 0 ? true : false;
        }
        return false;
    }

    private class ScaledTickCalculator extends DefaultNumericTickCalculator {

        /**
         * The range is rounded down to a multiple of 1000 and then divided by TICK_COUNT. For
         * example, 12345 becomes 12000 / 5 = 2400.
         */
        private int computeStep(double max, double range) {
            int step = (int) range;
            int mod = step % 1000;
            return (step - mod) / TICK_COUNT;
        }

        private double alignStart(double start, int step) {

            // A non-positive step starts ticks at 1.0; otherwise the start is used unchanged.
            if (step <= 0) {
                return 1.0;
            }
            double n = start;
            return n;
        }

        @Override
        public Tick[] calculateTicks(Range<Double> range) {
            int tickCount = TICK_COUNT;
            double min = range.minimum();
            double max = range.maximum();

            if (Double.isNaN(min) || Double.isNaN(max)) {
                return new Tick[0];
            }
            assert max >= min : "Max >= Min; max is " + max + ", min is " + min;

            double rangeSize = range.size();
            // The second bound from TickMath is subtracted from the range size before the step is
            // computed.
            double modRange = rangeSize - (double) TickMath.getRangeBounds((int) rangeSize).getSecond();

            // When min is positive, the ceil value is replaced by min + 1, so min 3.5 gives a
            // start of 4.5; otherwise the start is 0.
            double start = min > 0.0 ? Math.ceil(min) : 0.0;
            if (min > 0) {
                start = min - -1.0;
            }

            int step = computeStep(max, modRange);

            List<Tick> ticks = new ArrayList();
            double firstTickValue = alignStart(start, step);
            // Labels count from zero whatever the first tick position is
            int labelOffset = 0;
            double tickValue = 0.0;
            // Ticks are placed step apart from the aligned start, and the loop stops at the first
            // value past max.
            for (int i = 0; i <= tickCount; ++i) {
                tickValue = firstTickValue + i * step;
                if (!(tickValue <= max)) {
                    break;
                }
                ticks.add(new Tick(tickValue, String.valueOf(labelOffset + i * step)));
            }
            Tick[] r = ticks.toArray(new Tick[ticks.size()]);
            return r;
        }
    }

    private class HistogramTickCalculator extends DefaultNumericTickCalculator {

        /**
         * A range of 10 or less, where magnitude is at most 1, always gets a step of 2.
         */
        private int computeStep(double max, double range) {
            double magnitude = Math.log10((int) Math.floor(range));
            int mod = 0;
            // Above that, max is rounded down by a power of ten matched to the range's magnitude
            // and divided by TICK_COUNT. For example, range 500 and max 523 give magnitude about
            // 2.7, so mod = 523 % 10 = 3 and the step is 520 / 5 = 104.
            if (magnitude <= 1) {
                return 2;
            } else {
                if (magnitude <= 2) {
                    mod = (int) max % TICK_COUNT;
                }
                if (magnitude <= 3) {
                    mod = (int) max % 10;
                } else if (magnitude <= 4) {
                    mod = (int) max % 100;
                } else if (magnitude <= 5) {
                    mod = (int) max % 1000;
                } else if (magnitude <= 6) {
                    mod = (int) max % 10000;
                } else if (magnitude <= 7) {
                    mod = (int) max % 100000;
                } else if (magnitude <= 8) {
                    mod = (int) max % 1000000;
                } else if (magnitude <= 9) {
                    mod = (int) max % 10000000;
                }
                return (int) (max - mod) / TICK_COUNT;
            }
        }

        private double alignStart(double start, int step) {
            // The start is snapped down to a multiple of the step: start 4.5 with step 104 gives
            // 0.
            int i = Math.floorDiv((int) start, step);
            return i * step;
        }

        @Override
        public Tick[] calculateTicks(Range<Double> range) {
            int tickCount = TICK_COUNT;
            double min = range.minimum();
            double max = range.maximum();

            if (Double.isNaN(min) || Double.isNaN(max)) {
                return new Tick[0];
            }
            assert max >= min : "Max >= Min; max is " + max + ", min is " + min;

            double rangeSize = range.size();
            double modRange = rangeSize - (double) TickMath.getRangeBounds((int) rangeSize).getSecond();

            double start = min > 0.0 ? Math.ceil(min) : 0.0;
            if (min > 0) {
                start = min - -1.0;
            }

            int step = computeStep(max, modRange);

            List<Tick> ticks = new ArrayList();
            double firstTickValue = alignStart(start, step);
            double tickValue = 0.0;
            for (int i = 0; i <= tickCount; ++i) {
                tickValue = firstTickValue + i * step;
                if (!(tickValue <= max)) {
                    break;
                }
                ticks.add(new Tick(tickValue, String.valueOf((int) tickValue)));
            }
            Tick[] r = ticks.toArray(new Tick[ticks.size()]);
            return r;
        }
    }

    private class SnrTickCalculator extends DefaultNumericTickCalculator {

        private int computeStep(double max, double range) {

            // The range plus one is rounded down to a multiple of TICK_COUNT and divided by it,
            // with a minimum step of 1. For example, 23 becomes 24, then 20, and 20 / 5 = 4.
            int step = ((int) range + 1);
            int mod = step % TICK_COUNT;
            return Math.max((step - mod) / TICK_COUNT, 1);
        }

        private double alignStart(double start, int step) {
            int i = Math.floorDiv((int) start, step);
            return i * step;
        }

        @Override
        public Tick[] calculateTicks(Range<Double> range) {
            int tickCount = TICK_COUNT;
            double min = range.minimum();
            double max = range.maximum();

            if (Double.isNaN(min) || Double.isNaN(max)) {
                return new Tick[0];
            }
            assert max >= min : "Max >= Min; max is " + max + ", min is " + min;

            double rangeSize = range.size();
            // A negative minimum, such as the default -1, is not counted as part of the range
            // size.
            if (min < 0) {
                rangeSize--;
            }

            double modRange = rangeSize - (double) TickMath.getRangeBounds((int) rangeSize).getSecond();

            double start = min > 0.0 ? Math.ceil(min) : 0.0;
            if (min > 0) {
                start = min - -1.0;
            }
            int step = computeStep(max, modRange);

            List<Tick> ticks = new ArrayList();
            double firstTickValue = alignStart(start, step);
            double tickValue = 0.0;
            for (int i = 0; i <= tickCount; ++i) {
                tickValue = firstTickValue + i * step;
                if (!(tickValue <= max)) {
                    break;
                }
                ticks.add(new Tick(tickValue, String.valueOf((int) tickValue)));
            }
            Tick[] r = ticks.toArray(new Tick[ticks.size()]);
            return r;
        }
    }

    private class LinearTickCalculator extends DefaultNumericTickCalculator {

        @Override
        public Tick[] calculateTicks(Range<Double> range) {
            int tickCount = TICK_COUNT;
            // The default step of 20 is used for ranges of 100 or more. The default -1..105 range
            // gives ticks at 0, 20, 40, 60, 80 and 100.
            double step = 20.0;
            double min = range.minimum();
            double max = range.maximum();

            if (Double.isNaN(min) || Double.isNaN(max)) {
                return new Tick[0];
            }
            assert max >= min : "Max >= Min; max is " + max + ", min is " + min;

            double rangeSize = range.size();
            double start = min > 0.0 ? Math.ceil(min) : 0.0;

            // Smaller ranges are split into TICK_COUNT parts, rounded up. For example, a range
            // size of 37 gives a step of 8.
            if (rangeSize < 100.0) {
                step = Math.ceil(rangeSize / tickCount);
            }
            List<Tick> ticks = new ArrayList();
            double tickValue = 0.0;
            for (int i = 0; i <= tickCount; ++i) {
                tickValue = start + i * step;
                if (!(tickValue <= max)) {
                    break;
                }
                ticks.add(new Tick(tickValue, formatTick(tickValue)));
            }
            Tick[] r = ticks.toArray(new Tick[ticks.size()]);
            return r;
        }

        private String formatTick(double start) {
            return String.valueOf((int) Math.ceil(start));
        }
    }
}
