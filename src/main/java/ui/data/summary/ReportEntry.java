/*
 * Holds one dashboard report: its type, experiment name, sourcePath (which ProjectReports fills
 * with the run step's name), report and display names, and its parsed metrics. toReportKey turns
 * the identifying fields into a GadgetSettings.ReportKey, and comparatorByExperiment orders
 * entries by experiment name.
 */
package ui.data.summary;

import java.util.Comparator;

import ui.views.dashboard.GadgetSettings;
import ui.views.dashboard.ReportDashboard;

public class ReportEntry
{
    private ReportDashboard.ReportType type;
    private String experimentName;
    private String sourcePath;
    private String reportName;
    private String displayName;
    /**
     * May be null when the report's protobuf text was missing or failed to parse.
     */
    private MetricMap metrics;

    public ReportEntry(ReportDashboard.ReportType type, String experimentName, String sourcePath, String reportName, String displayName, MetricMap metrics)
    {
        this.type = type;
        this.experimentName = experimentName;
        this.sourcePath = sourcePath;
        this.reportName = reportName;
        this.displayName = displayName;
        this.metrics = metrics;
    }

    public ReportDashboard.ReportType getType()
    {
        return type;
    }

    public String getExperimentName()
    {
        return experimentName;
    }

    public String getSourcePath()
    {
        return sourcePath;
    }

    public String getReportName()
    {
        return reportName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Metrics are left out, so two entries for the same report yield keys with the same fields
     * even when their metrics differ.
     */
    public GadgetSettings.ReportKey toReportKey()
    {
        return new GadgetSettings.ReportKey(type, experimentName, sourcePath, reportName, displayName);
    }

    public MetricMap getMetrics()
    {
        return metrics;
    }

    /**
     * Orders entries with String.compareTo on experiment names, so the order is case-sensitive and
     * entries from one experiment compare equal. A null experiment name throws
     * NullPointerException.
     */
    public static Comparator<ReportEntry> comparatorByExperiment()
    {
        return new Comparator()
        {
            public int compareEntries(ReportEntry re1, ReportEntry re2)
            {
                return re1.experimentName.compareTo(re2.experimentName);
            }

            @Override
            public int compare(Object o1, Object o2)
            {
                return compareEntries((ReportEntry)o1, (ReportEntry)o2);
            }
        };
    }
}
