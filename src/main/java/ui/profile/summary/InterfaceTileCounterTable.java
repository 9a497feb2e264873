/*
 * Chart of interface-tile stream counters that plots only a chosen set of ports. prepareCounters
 * fills that set once, from the non-zero samples of enabled metrics on available devices, in
 * sorted order and capped at maxSeriesPerDevice across all devices. The set is handed out live
 * through getSelectedCounters, so the counter table can edit it, and samples are matched to series
 * by the port their stream maps to.
 */
package ui.profile.summary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.aie.frank.buffer.Connection;
import ui.waveform.report.ReportBase;
import ui.data.vitis.protobuf.Profile;

public class InterfaceTileCounterTable extends AieCounterChart {
    private Set<Connection> selectedCounters;

    public InterfaceTileCounterTable(Profile.ProfileSummary item, String name, ReportBase report) {
        super(item, name, report);
    }

    @Override
    protected ReportTableDefs.AieTileType getMetricGroup() {
        return ReportTableDefs.AieTileType.INTERFACE_TILE;
    }

    @Override
    protected void prepareCounters() {

        // Runs only once, so a set built earlier, possibly edited since, is kept as it is.
        if (selectedCounters != null)
            return;

        selectedCounters = new HashSet<>();

        for (Profile.AieDeviceCounters deviceData : getAieCounterSampleData().getEntries2List()) {
            if (!deviceData.getIsAvailable())
                continue;

            List<Profile.AieCounterSamples> samples = new ArrayList<>(deviceData.getEntriesList());
            sortSamples(samples);

            for (Profile.AieCounterSamples sample : samples) {
                if (!enabledMetrics.contains(sample.getMetric()))
                    continue;

                if (!sample.getIsNotZero())
                    continue;

                Connection port = ChartHelpers.streamPortOf(sample);

                // Returns rather than breaking, so reaching the cap also ends the scan over every
                // remaining device.
                if (selectedCounters.size() >= maxSeriesPerDevice)
                    return;

                selectedCounters.add(port);
            }
        }
    }

    @Override
    protected boolean matchesSample(Profile.AieCounterSamples sample) {
        Connection port = ChartHelpers.streamPortOf(sample);

        return selectedCounters.contains(port);
    }

    public Set<Connection> getSelectedCounters() {
        return selectedCounters;
    }

    @Override
    protected List<String> getSeriesNames() {
        List<String> result = new ArrayList<>();

        // Follows HashSet iteration order, so series names do not follow the order in which the
        // ports were picked.
        for (Connection alloc : selectedCounters) {
            result.add(alloc.getName());
        }

        return result;
    }

    @Override
    protected boolean acceptsSample(Profile.AieCounterSamples sample) {

        // Unlike matchesSample, this handles being called before prepareCounters has built the
        // set.
        if (selectedCounters == null)
            return false;

        Connection port = ChartHelpers.streamPortOf(sample);

        return selectedCounters.contains(port);
    }

    @Override
    protected String getSeriesName(Profile.AieCounterSamples sample) {
        Connection loc = ChartHelpers.streamPortOf(sample);

        return loc.getName();
    }
}
