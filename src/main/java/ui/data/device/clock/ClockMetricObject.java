package ui.data.device.clock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.views.clockutil.ReportCell;

/**
 * A row of a clock utilization report that is not a clock region: a clock distribution with the
 * device objects it covers and the report cells of its metrics.
 */
public class ClockMetricObject implements SelectableObject {

    /** The metrics of a clock distribution, each read from the report column of its name. */
    public enum MetricKind {
        USED("Used"),
        AVAILABLE("Avail"),
        CLOCKLOADS("Clock Loads"),
        DRIVERPIN("Driver Pin"),
        NET("Net"),
        LOADCLOCKREGION("Load Clock Region");

        private final String name;

        MetricKind(String name) {
            this.name = name;
        }

        /** The name of the report column. */
        public String getName() {
            return name;
        }
    }

    private final String name;
    private final List<SelectableObject> objects = new ArrayList<SelectableObject>();
    private final LinkedHashMap<MetricKind, ReportCell> reports = new LinkedHashMap<MetricKind, ReportCell>();

    public ClockMetricObject(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Keeps the device objects of the row; entries that are not selectable are left out. */
    public void setObjects(List objects) {
        this.objects.clear();
        for (Object o : objects) {
            if (o instanceof SelectableObject) {
                this.objects.add((SelectableObject) o);
            }
        }
    }

    /** The device objects of the row: nodes, sites, regions. */
    public List<SelectableObject> getChildren() {
        return objects;
    }

    /** Same as getChildren. */
    public List<SelectableObject> getObjects() {
        return objects;
    }

    /** Keeps the report cell of a metric; a missing cell leaves the metric out of the map. */
    public void setMetric(MetricKind kind, ReportCell cell) {
        if (cell != null) {
            reports.put(kind, cell);
        } else {
            reports.remove(kind);
        }
    }

    /** The report cells of the metrics the row has, in the order they were set. */
    public LinkedHashMap<MetricKind, ReportCell> getReportMap() {
        return reports;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.CLOCK_DISTRIBUTION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Clock Distribution: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
