/*
 * Hosts one channel's margin chart and picks BandChart when cross hairs are enabled or
 * SingleBandChart otherwise, then adds the axis. The shorter constructors default to left-aligned
 * with cross hairs on.
 */
package ui.views.bandchart;

import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChartPanel;

/**
 * Panel hosting a MIG margin chart, with or without cross hairs.
 */
public class MigChartView extends BitChartPanel {
    public MigChartView(AbstractMarginPanel model, int rank) {
        this(model, rank, true);
    }

    public MigChartView(AbstractMarginPanel model, int rank, boolean leftAligned) {
        this(model, rank, leftAligned, true);
    }

    public MigChartView(AbstractMarginPanel model, int rank, boolean leftAligned, boolean enableCrossHairs) {
        super(model, rank, leftAligned, enableCrossHairs);
    }

    @Override
    protected void initChart() {
        if (crossHairsEnabled) {
            // BandChart and SingleBandChart take the same arguments, so only the cross-hair flag
            // decides which is built.
            chart = new BandChart(model.getModelLayout(), model, channel, nibbleMode);
        } else {
            chart = new SingleBandChart(model.getModelLayout(), model, channel, nibbleMode);
        }

        addAxis();
    }

}
