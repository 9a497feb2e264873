package ui.data.device.clock;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The clock metrics of a clock utilization report by clock region, drawn over the regions of the
 * device view: for each region, one line per selected metric with its used and available counts.
 */
public class ClockMetricsModel {

    /** The used and available counts of one metric of a region. */
    public static class ClockMetricEntry {
        private String name;
        private String used;
        private String available;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsed() {
            return used;
        }

        public void setUsed(String used) {
            this.used = used;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }
    }

    private String name;
    private boolean excludeZeroValues;
    private final HashMap<ClockRegion, ArrayList<ClockMetricEntry>> regionClocks =
            new HashMap<ClockRegion, ArrayList<ClockMetricEntry>>();
    private final LinkedHashMap<String, Boolean> metricSelection = new LinkedHashMap<String, Boolean>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Keeps the metrics of a region, replacing any it had. */
    public void addRegionMetrics(ClockRegion region, ArrayList<ClockMetricEntry> metrics) {
        regionClocks.put(region, metrics);
    }

    /** The metrics of each region. */
    public HashMap<ClockRegion, ArrayList<ClockMetricEntry>> getRegionClocks() {
        return regionClocks;
    }

    /** Whether each metric is drawn, by metric name, in the order the metrics were first seen. */
    public LinkedHashMap<String, Boolean> getMetricSelection() {
        return metricSelection;
    }

    /** Same as getMetricSelection: the clock types and whether each is drawn. */
    public LinkedHashMap<String, Boolean> getClockTypes() {
        return metricSelection;
    }

    public void setMetricSelected(String metric, boolean selected) {
        metricSelection.put(metric, selected);
    }

    /** Whether metrics with nothing used are left blank. */
    public void setExcludeZeroValues(boolean exclude) {
        excludeZeroValues = exclude;
    }

    /**
     * The line drawn for a metric of a region: its name padded to the longest drawn name, then
     * used/available, e.g. "BUFG  3/24". Empty when the region lacks the metric, or when nothing
     * is used and zero values are excluded.
     */
    public String formatCount(String metric, ArrayList<?> entries, ArrayList<String> types) {
        int width = 0;
        for (String type : types) {
            width = Math.max(width, type.length());
        }
        for (Object o : entries) {
            ClockMetricEntry entry = (ClockMetricEntry) o;
            if (!metric.equals(entry.getName())) {
                continue;
            }
            String used = entry.getUsed() != null ? entry.getUsed().trim() : "";
            String available = entry.getAvailable() != null ? entry.getAvailable().trim() : "";
            if (excludeZeroValues && (used.isEmpty() || isZero(used))) {
                return "";
            }
            StringBuilder line = new StringBuilder(metric);
            while (line.length() < width) {
                line.append(' ');
            }
            return line.append("  ").append(used).append('/').append(available).toString();
        }
        return "";
    }

    private static boolean isZero(String value) {
        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The rectangle shrunk by dx on the left and right and dy on the top and bottom. */
    public Rectangle inset(Rectangle r, int dx, int dy) {
        return new Rectangle(r.x + dx, r.y + dy, r.width - 2 * dx, r.height - 2 * dy);
    }
}
