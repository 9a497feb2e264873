package ui.pdm.proto.messages;

import ui.chart.data.model.ChartData;

/**
 * A chart of a report section: its data, and the id by which data updates find it.
 */
public class ChartSource {

    private final long id;
    private final ChartData model;

    public ChartSource(long id, ChartData model) {
        this.id = id;
        this.model = model;
    }

    public long getId() {
        return id;
    }

    public ChartData getModel() {
        return model;
    }
}
