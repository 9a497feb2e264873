package ui.pdm.report.model;

import ui.chart.data.model.ChartData;

/**
 * New data for a chart of a section, which finds the chart by its id.
 */
public class ChartDataEvent {

    private final long id;
    private final ChartData data;

    public ChartDataEvent(long id, ChartData data) {
        this.id = id;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public ChartData getData() {
        return data;
    }
}
