package ui.utils.hints.chart;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

/**
 * A panel that shows a chart with a scroll bar along its x axis: moving the scroll bar pans the
 * chart over the whole range of its data. The scroll bar sits below the chart for
 * {@link AxisPlacement#LEADING} and above it for {@link AxisPlacement#TRAILING}.
 */
public class ChartAxis extends JPanel implements AdjustmentListener {

    /** Scroll bar units per chart. */
    private static final int SCALE = 10000;

    private Chart chart;
    private final AxisPlacement placement;
    private JScrollBar scrollBar;
    private double fullMin;
    private double fullMax;
    private boolean adjusting;

    public ChartAxis(Chart chart) {
        this(chart, AxisPlacement.LEADING, true);
    }

    public ChartAxis(Chart chart, AxisPlacement placement) {
        this(chart, placement, true);
    }

    /**
     * @param withScrollBar whether the panning scroll bar is shown
     */
    public ChartAxis(Chart chart, AxisPlacement placement, boolean withScrollBar) {
        super(new BorderLayout());
        this.chart = chart;
        this.placement = placement == null ? AxisPlacement.LEADING : placement;
        add(chart, BorderLayout.CENTER);
        JScrollBar bar = new JScrollBar(JScrollBar.HORIZONTAL, 0, SCALE, 0, SCALE);
        attachScrollBar(bar);
        bar.setVisible(withScrollBar);
        layoutAxis(this.placement != AxisPlacement.TRAILING, bar.getPreferredSize().height);
    }

    /** The chart this panel shows. */
    public ChartBase getOverviewChart() {
        return chart instanceof ChartBase ? (ChartBase) chart : null;
    }

    public Chart getChart() {
        return chart;
    }

    public JScrollBar getScrollBar() {
        return scrollBar;
    }

    /** Uses a scroll bar to pan the chart. */
    public void attachScrollBar(JScrollBar bar) {
        if (scrollBar != null) {
            scrollBar.removeAdjustmentListener(this);
            remove(scrollBar);
        }
        scrollBar = bar;
        scrollBar.addAdjustmentListener(this);
        layoutAxis(placement != AxisPlacement.TRAILING, scrollBar.getPreferredSize().height);
    }

    /**
     * Places the scroll bar.
     *
     * @param below whether it goes below the chart (otherwise above it)
     * @param size its height in pixels
     */
    protected void layoutAxis(boolean below, int size) {
        if (scrollBar != null) {
            remove(scrollBar);
            add(scrollBar, below ? BorderLayout.SOUTH : BorderLayout.NORTH);
            revalidate();
        }
    }

    /** Records the chart's current x range as the whole range the scroll bar covers. */
    private void captureFullRange() {
        Axis axis = chart == null ? null : chart.getXAxis();
        Range<?> r = axis == null ? null : axis.getRange();
        if (r != null && (fullMax <= fullMin || r.minimum() < fullMin || r.maximum() > fullMax)) {
            fullMin = Math.min(fullMin == fullMax ? r.minimum() : fullMin, r.minimum());
            fullMax = Math.max(fullMax, r.maximum());
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (adjusting || chart == null || chart.getXAxis() == null) {
            return;
        }
        captureFullRange();
        Range<?> r = chart.getXAxis().getRange();
        if (r == null || fullMax <= fullMin) {
            return;
        }
        double width = r.maximum() - r.minimum();
        double start = fullMin + (fullMax - fullMin) * event.getValue() / SCALE;
        double oldStart = r.minimum();
        Axis axis = chart.getXAxis();
        axis.setRange((Range) new NumericRange(start, start + width));
        onRangeSelected(true, (int) Math.round(start - oldStart));
        chart.repaint();
    }

    /**
     * Called after the visible range changed.
     *
     * @param rangeAdded whether a new range is shown
     * @param deltaX how far it moved, in chart units
     */
    protected void onRangeSelected(boolean rangeAdded, int deltaX) {
    }

    /** Stops following the chart. */
    public void release() {
        if (scrollBar != null) {
            scrollBar.removeAdjustmentListener(this);
        }
    }

    /** Stops following the chart and removes it from the panel. */
    public void dispose() {
        release();
        removeAll();
        chart = null;
    }
}
