package ui.chart.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One labelled series of a chart with its points in drawing order.
 */
public class SeriesGroup {

    private final String label;
    private final List<DataPoint> points = new ArrayList<>();

    public SeriesGroup(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<DataPoint> getPoints() {
        return points;
    }
}
