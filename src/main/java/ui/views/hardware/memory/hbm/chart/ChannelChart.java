/*
 * Draws live HBM channel activity as one series per channel and keeps the time axis on a window
 * that ends at the newest sample. setData takes the channels and rebuilds the series. The sample
 * count, sample period and zoom factor set the window width, and applyRange recomputes it whenever
 * any of them changes. startRender, pause and resume only switch the flags that isRendering
 * reports, and cleanup drops all models, series and channels.
 */
package ui.views.hardware.memory.hbm.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import ui.AppWindow;
import ui.data.labtools.hbm.Channel;
import ui.data.labtools.hbm.HbmDevice;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.hints.chart.ChartBase;
import ui.views.channel.dialog.ChannelOwner;
import ui.views.channel.dialog.ChannelSeries;
import ui.views.labtools.monitor.hbm.charts.HbmChart;

/**
 * The live chart of the HBM activity monitor: one series per selected channel over the last
 * samples. The chart can be paused, and zoomed along the time axis.
 */
public class ChannelChart extends ChartBase implements HbmChart, ChannelOwner {

    private static final int DEFAULT_SAMPLE_COUNT = 100;
    /**
     * zoomIn doubles the zoom, which halves the time span shown; zoomOut halves it, which doubles
     * the span.
     */
    private static final double ZOOM_STEP = 2.0;

    private final HbmDevice device;
    private final int mode;
    /**
     * channels and series are parallel lists: the series at index i draws the channel at index i.
     * rebuildSeries keeps them aligned and getSeriesFor relies on that.
     */
    private final List<Channel> channels = new ArrayList<Channel>();
    private final List<ChannelSeries> series = new ArrayList<ChannelSeries>();
    private ChartAxis pane;
    private double samplePeriod = 1.0;
    private int sampleCount = DEFAULT_SAMPLE_COUNT;
    private double zoom = 1.0;
    private boolean rendering;
    private boolean paused;

    /**
     * @param window the application window
     * @param title  the title of the chart
     * @param device the HBM device monitored
     * @param mode   1 for read activity, 2 for write activity, any other value for both
     */
    public ChannelChart(AppWindow window, String title, HbmDevice device, int mode) {
        super(window, title, null);
        this.device = device;
        this.mode = mode;
        setTitle(title);
    }

    public HbmDevice getDevice() {
        return device;
    }

    public int getMode() {
        return mode;
    }

    /** Makes one series for each channel shown, in the channel's colour. */
    public void rebuildSeries() {
        // Old models are dropped first so that series of channels no longer shown do not stay on
        // the chart.
        removeModels();
        series.clear();
        int index = 0;
        for (Channel channel : channels) {
            // A channel without a colour is drawn in blue.
            Color color = channel.getColor() != null ? channel.getColor() : Color.BLUE;
            ChannelSeries s = new ChannelSeries(channel, index++, color, this);
            series.add(s);
            addModel(s, new ChartStyle(s.getColor(), true, true));
        }
        applyRange();
    }

    /** The series of a channel; empty when the channel is not shown. */
    public ArrayList<ChannelSeries> getSeriesFor(Channel channel) {
        ArrayList<ChannelSeries> found = new ArrayList<ChannelSeries>();
        for (int i = 0; i < channels.size(); i++) {
            // A channel listed twice yields one series for each entry.
            if (channels.get(i).equals(channel)) {
                found.add(series.get(i));
            }
        }
        return found;
    }

    /** Shows the last count samples. */
    public void setSampleCount(int count) {
        // Counts below 1 become 1, so the span cannot be zero.
        this.sampleCount = Math.max(1, count);
        applyRange();
    }

    public void refresh() {
        applyRange();
        redraw();
    }

    public void redraw() {
        revalidate();
        repaint();
    }

    public void cleanup() {
        rendering = false;
        removeModels();
        series.clear();
        channels.clear();
        pane = null;
    }

    @Override
    public void setSamplePeriod(double samplePeriod) {
        // A zero or negative period falls back to 1.0, so the span stays positive.
        this.samplePeriod = samplePeriod > 0 ? samplePeriod : 1.0;
        applyRange();
    }

    @Override
    public void setData(Collection<?> newChannels, ChartAxis pane) {
        this.pane = pane;
        channels.clear();
        // Elements that are not Channel objects are skipped.
        for (Object channel : newChannels) {
            if (channel instanceof Channel) {
                channels.add((Channel) channel);
            }
        }
        rebuildSeries();
    }

    @Override
    public void startRender() {
        rendering = true;
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        // Refreshing here moves the axis to the newest sample at once.
        refresh();
    }

    public boolean isRendering() {
        return rendering && !paused;
    }

    @Override
    public ChartPoint getPointAt(double time) {
        ChartPoint nearest = null;
        double best = Double.MAX_VALUE;
        // Every point of every model is scanned. The first point at the smallest distance wins,
        // points that are not ChartPoint are skipped, and with no points the result is null.
        for (ChartModel model : getModels()) {
            for (int i = 0; i < model.getPointCount(); i++) {
                Chartable point = model.getPoint(i);
                double distance = Math.abs(point.getX().position() - time);
                if (distance < best && point instanceof ChartPoint) {
                    best = distance;
                    nearest = (ChartPoint) point;
                }
            }
        }
        return nearest;
    }

    @Override
    public void zoomIn() {
        zoom *= ZOOM_STEP;
        refresh();
    }

    @Override
    public void zoomOut() {
        zoom /= ZOOM_STEP;
        refresh();
    }

    @Override
    public void zoomFit() {
        zoom = 1.0;
        refresh();
    }

    @Override
    public void zoomReset() {
        zoom = 1.0;
        sampleCount = DEFAULT_SAMPLE_COUNT;
        refresh();
    }

    /** Shows on the time axis the span of the samples shown, at the zoom chosen. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void applyRange() {
        // Before the axis exists there is nothing to set; the range is applied on a later call.
        if (getXAxis() == null) {
            return;
        }
        double end = 0.0;
        for (ChartModel model : getModels()) {
            int count = model.getPointCount();
            if (count > 0) {
                end = Math.max(end, model.getPoint(count - 1).getX().position());
            }
        }
        // With 100 samples, a period of 1.0 and zoom 2, the span is 50, so a newest point at 180
        // gives the range 130 to 180.
        double span = sampleCount * samplePeriod / zoom;
        // The start never drops below 0 and the end is at least the span. With the newest point at
        // 30, the range is 0 to 50, so the axis keeps its full width until the data reaches it.
        Range range = new NumericRange(Math.max(0.0, end - span), Math.max(span, end));
        getXAxis().setRange(range);
    }
}
