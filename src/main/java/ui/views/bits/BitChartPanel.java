/*
 * Wraps a BitChart that a subclass builds in initChart, and adds optional dashed start and end
 * markers tied to the chart's narrowest span. The constructors fill in defaults: cross hairs on,
 * nibble mode on and the axis shown. The first time the panel is added to a window, addNotify
 * defers the chart's onLayoutReady and the marker setup until the pending Swing events have run.
 * The zoom calls go straight to the chart.
 */
package ui.views.bits;

import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.event.ChartCrossHair;
import com.jidesoft.chart.model.ChartPoint;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import ui.frmwork.ZoomableComponent;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.swing.components.TextPanel;

public abstract class BitChartPanel extends TextPanel implements ZoomableComponent {

    protected AbstractMarginPanel model;
    protected boolean crossHairsEnabled;
    protected boolean initialized;
    protected boolean nibbleMode;
    protected int channel;
    protected BitChart chart;
    protected ChartCrossHair startHair;
    protected ChartCrossHair endHair;
    protected boolean showAxis;

    public BitChartPanel(AbstractMarginPanel model, int channel) {
        this(model, channel, true);
    }

    public BitChartPanel(AbstractMarginPanel model, int channel, boolean crossHairsEnabled) {
        this(model, channel, crossHairsEnabled, true);
    }

    public BitChartPanel(AbstractMarginPanel model, int channel, boolean crossHairsEnabled, boolean nibble) {
        this(model, channel, crossHairsEnabled, nibble, true);
    }

    /**
     * All fields are set before initChart, because the subclass's chart construction reads
     * channel, nibbleMode, model and the flags.
     */
    public BitChartPanel(AbstractMarginPanel model, int channel, boolean crossHairsEnabled, boolean nibble, boolean showAxis) {
        super(new BorderLayout());
        this.channel = channel;
        this.nibbleMode = nibble;
        this.crossHairsEnabled = crossHairsEnabled;
        this.model = model;

        this.showAxis = showAxis;

        initChart();
    }

    protected abstract void initChart();

    protected void addAxis() {
        add(new ChartAxis(chart, AxisPlacement.TRAILING) {
            @Override
            protected void layoutAxis(boolean topLeft, int size) {
                super.layoutAxis(topLeft, size);
            }
        }, BorderLayout.CENTER);
    }

    /**
     * Makes a vertical-only, 2-pixel, orange line with 5-on 5-off dashes and no snap circle. Its
     * mouseExited handling is replaced with an empty one.
     */
    protected ChartCrossHair createCrossHair(boolean start) {
        ChartCrossHair hair = new ChartCrossHair(chart, true) {
            @Override
            public void mouseExited(MouseEvent e) {
            }
        };

        hair.setSnapToPoints(true);
        hair.setColor(new Color(255, 115, 15));
        hair.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0, new float[]{5, 5}, 0));
        hair.setCircleDiameter(0);
        hair.setHorizontalLineVisible(false);
        hair.setVerticalLineVisible(true);

        // With model updates off, the marker stays at the position set here. The start marker goes
        // at x = spanWidth and the end marker at x = spanEnd, both at y = 0.
        hair.setUpdateFromModel(false);
        hair.setPosition(new ChartPoint(start ? chart.getSpanWidth() : chart.getSpanEnd(), 0));
        hair.update();

        return hair;

    }

    /**
     * Cross hairs are only built or updated when crossHairsEnabled is true. The range is updated
     * either way.
     */
    public void updateCrossHairs() {
        if (crossHairsEnabled) {
            if (startHair != null) {
                startHair.update();
            } else {
                startHair = createCrossHair(true);
            }

            if (endHair != null) {
                endHair.update();
            } else {
                endHair = createCrossHair(false);
            }
        }
        chart.updateRange();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Runs only once per panel, so removing and re-adding the panel doesn't build new markers.
        if (initialized) {
            return;
        }
        initialized = true;

        // Deferred so onLayoutReady and the markers see the chart after it has been laid out.
        SwingUtilities.invokeLater(() -> {
            chart.onLayoutReady();
            // When this check fails, updateCrossHairs still creates both markers if cross hairs
            // are enabled, because they are still null. When it passes, the new markers also get
            // an immediate update call.
            if (crossHairsEnabled && chart.getSpanWidth() > 0 && chart.getSpanEnd() > 0) {
                startHair = createCrossHair(true);
                endHair = createCrossHair(false);
            }
            updateCrossHairs();

        });
    }

    public boolean isNibbleMode() {
        return this.nibbleMode;
    }

    public BitChart getChart() {
        return this.chart;
    }

    @Override
    public boolean canZoomIn() {
        return true;
    }

    @Override
    public boolean canZoomOut() {
        return true;
    }

    @Override
    public boolean isZoomEnabled() {
        return true;
    }

    @Override
    public void zoomIn() {
        chart.zoomIn();
    }

    @Override
    public void zoomOut() {
        chart.zoomOut();
    }

    @Override
    public void resetZoom() {
        chart.resetZoom();
    }

    @Override
    public void fitZoom() {
    }
}
