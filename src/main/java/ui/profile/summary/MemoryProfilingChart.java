/*
 * Charts memory profiling samples over time for the channel type picked by the report mode.
 * onCreate reads the sample data for each entry's positive index into samplesByIndex, and
 * createCharts later relies on that map. On the first createCharts call, collectElementNames seeds
 * selectedElements with the first series names of matching entries. Both the map and the selection
 * are then handed to MemoryProfileCharts to build the charts. toggleElement edits the selection
 * and redraws, but it refuses to remove the only remaining element when its toggle can be found.
 */
package ui.profile.summary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.profile.summary.MemoryProfileCharts.MemoryChannelType;
import ui.profile.summary.ReportTableDefs.Section;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.Profile.MemoryProfiling;
import ui.data.vitis.protobuf.Profile.MemoryProfilingData;
import ui.data.vitis.protobuf.Profile.MemoryProfilingSample;
import ui.data.vitis.protobuf.Profile.ProfileSampleData;
import ui.data.vitis.protobuf.VitisObject.Device;
import ui.utils.swing.filter.CheckBox;

/**
 * Chart panel showing memory profiling samples over time
 */
public class MemoryProfilingChart extends MultiTimeChartPanel {

    /**
     * Series names drawn in the charts. It is null until the first createCharts call and keeps the
     * user's toggles across refreshes.
     */
    private Set<String> selectedElements;

    /**
     * Maps an entry's entriesIndex to the memory samples read for it; indices with no memory
     * samples have no key.
     */
    private Map<Integer, List<MemoryProfilingSample>> samplesByIndex;

    public MemoryProfilingChart(MemoryProfilingData data, Section section, String mode) {
        super(data, section, mode);
    }

    public static boolean matches(MemoryProfilingData dataSource, MemoryChannelType type) {
        return MemoryProfileCharts.hasProfilingOfType(dataSource, type);
    }

    @Override
    protected void onCreate() {
        samplesByIndex = new HashMap<>();
        MemoryProfilingData memoryProfilingData = (MemoryProfilingData) dataSource;
        // Add sorted indices
        List<Integer> indices = new ArrayList<>();
        for (MemoryProfiling entry : memoryProfilingData.getEntriesList()) {
            int index = entry.getEntriesIndex();
            // Indices of 0 or below are skipped, so such entries never get samples and samplesFor
            // returns null for them.
            if (index > 0) {
                indices.add(index);
            }
        }
        // Indices are sorted before reading: [3, 1] is passed as [1, 3].
        Collections.sort(indices);
        Map<Integer, ProfileSampleData> sampleDataList = ProfileSummaryReport.readSampleData(this.profileFile, indices);
        for (int index : indices) {
            // Only indices that the reader returned and that carry memory samples are stored.
            if (sampleDataList.containsKey(index)) {
                ProfileSampleData sampleData = sampleDataList.get(index);
                if (sampleData.hasMemorySamples()) {
                    samplesByIndex.put(index, sampleData.getMemorySamples().getEntriesList());
                }
            }
        }
    }

    /**
     * Create the charts for the designated report mode
     */
    @Override
    public Map<Device, List<ZoomableChart>> createCharts() {
        // A single fixed device is used as the key for every chart this panel builds.
        Device dev = Device.newBuilder().setName("XBTEST").build();
        MemoryProfilingData memoryProfilingData = (MemoryProfilingData) dataSource;
        
        // Runs before the charts are built, so the first build already has a selection to draw.
        collectElementNames(memoryProfilingData, MemoryProfileCharts.toChannelType(mode));

        Map<Device, List<ZoomableChart>> chartsByDevice = new HashMap<>();
        // buildMultiChannelCharts fills chartsByDevice, and its return value sets the panel's time
        // range.
        updateTimeRange(MemoryProfileCharts.buildMultiChannelCharts(dev, chartsByDevice, memoryProfilingData, MemoryProfileCharts.toChannelType(mode), this, selectedElements, samplesByIndex));

        return chartsByDevice;
    }


    @Override
    protected String getAxisLabel() {
        return "Time (seconds)"; //$NON-NLS-1$
    }

    /**
     * For the given channel, find the elements names and add them to the element name list
     * @param memoryProfilingData
     * @param channel
     */
    private void collectElementNames(MemoryProfilingData memoryProfilingData, MemoryChannelType channel) {
        // Seeds the selection only once, so a refresh after toggling does not reset it.
        if (selectedElements == null) {
            selectedElements = new HashSet<>();
            for (Profile.MemoryProfiling entry : memoryProfilingData.getEntriesList()) {
                MemoryChannelType type0 = MemoryProfileCharts.detectChannelType(entry);
                if (!type0.equals(channel)) {
                    continue;
                }
                List<Profile.MemoryProfilingSample> samples = samplesFor(entry);
                // Entries whose index was skipped or had no samples add nothing.
                if (samples != null && !samples.isEmpty()) {
                    List<String> elementNames = MemoryProfileCharts.collectSeriesNames(samples);
                    // Only select up to 8 elements
                    if (!elementNames.isEmpty()) {
                        // Each matching entry adds at most its first 8 names, so two matching
                        // entries with 10 distinct names each can select up to 16.
                        int selectElementSize = Math.min(8, elementNames.size());
                        for (int i = 0; i < selectElementSize; i++) {
                            selectedElements.add(elementNames.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Return the samples read for the given entry
     * @param entry
     * @return the samples, or null if none were read
     */
    private List<MemoryProfilingSample> samplesFor(MemoryProfiling entry){
        // Needs onCreate to have filled samplesByIndex.
        return samplesByIndex.get(entry.getEntriesIndex());
    }

    /**
     * Toggle the given element in the selection and refresh the chart.
     * @param tagName
     */
    public void toggleElement(String tagName) {
        // Removing is blocked only when this name is the sole selection and a toggle with the same
        // text exists.
        if (selectedElements.contains(tagName)) {
            List<CheckBox> toggles = MemoryProfileCharts.getTagToggles(seriesByKey);
            if (toggles != null && selectedElements.size() == 1) {
                for (CheckBox toggle : toggles) {
                    if (toggle.getText().equals(tagName)) {
                        // Prevent deactivating a toggle if it is last one
                        SwingUtilities.invokeLater(() -> {
                            showRemoveWarning(toggle);
                        });
                        // Returns without changing the selection or refreshing, so the chart stays
                        // as it was.
                        return;
                    }
                }
            }
            selectedElements.remove(tagName);
        } else {
            selectedElements.add(tagName);
        }
        refresh();
    }


    private void showRemoveWarning(CheckBox toggle) {
        ReportActions.showWarning("Memory profiling chart must display at least element", "Remove from Chart"); //$NON-NLS-1$ //$NON-NLS-2$
        // Re-checks the toggle on a later event-queue turn, after the click that unchecked it has
        // been handled.
        SwingUtilities.invokeLater(() -> toggle.setSelected(true));

    }


}
