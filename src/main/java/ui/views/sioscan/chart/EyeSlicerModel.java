package ui.views.sioscan.chart;

import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;

import java.util.ArrayList;
import java.util.List;

import ui.data.labtools.scan.EyeScanData;
import ui.frmwork.resource.Resource2;

/**
 * Chart series of one slice of an eye scan: the points of one series of the scan data (such as
 * the histogram or the signal-to-noise ratio), keyed by the series key. The data provider
 * registered with the chart fills it as samples arrive.
 */
public class EyeSlicerModel extends DefaultChartModel {

    private final EyeScanData data;
    private final String seriesKey;
    private final Resource2 resource;

    public EyeSlicerModel(EyeScanData data, String seriesKey, Resource2 resource) {
        super(seriesKey);
        this.data = data;
        this.seriesKey = seriesKey;
        this.resource = resource;
    }

    public EyeScanData getData() {
        return data;
    }

    public String getSeriesKey() {
        return seriesKey;
    }

    public Resource2 getResource() {
        return resource;
    }

    /** Replaces the points by the samples: sample i is drawn at x[i], y[i]. */
    public void setSamples(double[] x, double[] y) {
        int n = Math.min(x.length, y.length);
        List<ChartPoint> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            points.add(new ChartPoint(x[i], y[i]));
        }
        setPoints(points);
    }

    /** Appends one sample and redraws. */
    public void addSample(double x, double y) {
        addPoint(x, y);
    }
}
