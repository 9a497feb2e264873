/*
 * Static helpers shared by the profile-summary charts and tables: they pull compute units and AI
 * Engine metrics out of a Profile.ProfileSummary protobuf, turn chart labels and location strings
 * back into selectable objects, map names to palette colors, and test which data families a
 * summary holds. The report-navigation methods walk the SummaryNode of a ReportBase, pick one
 * child report by kind or by report type, flip its open state and activate it. No state is kept
 * between calls. The documentation helper adds a toolbar button whose click opens a popup of two
 * help links.
 */
package ui.profile.summary;

import com.xilinx.frank.frameworks.Report;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.CounterSummaries;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.StreamSwitch;
import ui.aie.buffer.Tile;
import ui.guidance.vitis.ComputeUnitObject;
import ui.guidance.vitis.KernelObject;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.PanelHost;
import ui.c.j.e.report.ReportKind;
import ui.guidance.GuidanceEntry;
import ui.aiengine.session.SummaryNode;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit;
import ui.dispatch.pb.Guidance;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.c.j.e.table.ExportableTable;

public class ChartHelpers
{

    /**
     * Prefixes that mark chart labels naming a kernel or a compute unit; the text after the prefix
     * is taken as the object's name.
     */
    private static final String KERNEL_PREFIX = "Kernel: ";
    private static final String COMPUTE_UNIT_PREFIX = "Compute Unit: ";
    private static final String ARGUMENT_PREFIX = "Argument: ";
    private static final String ARGUMENTS_PREFIX = "Arguments: ";

    /**
     * Wraps the compute unit of each utilization entry whose kernel equals k under protobuf
     * equality, so every field of the kernel message must match, not only its name. A compute unit
     * listed in several entries is added once per entry. Returns an empty list when the summary
     * has no utilization data.
     */
    public static List<ComputeUnitObject> getComputeUnitsForKernel(Profile.ProfileSummary d_ps, VitisObject.Kernel k) {
        List<ComputeUnitObject> computeUnits = new ArrayList<>();
        if (d_ps.hasComputeUnitUtilizationData()) {
            for (Profile.ComputeUnitUtilization utilization : d_ps.getComputeUnitUtilizationData().getEntriesList()) {
                VitisObject.ComputeUnit computeUnit = utilization.getComputeUnit();
                if (computeUnit.getKernel().equals(k)) {
                    computeUnits.add(new ComputeUnitObject(computeUnit));
                }
            }

        }
        return computeUnits;
    }

    /**
     * Uses the first label that starts with the kernel prefix and builds a fresh message carrying
     * only the name; e.g. "Kernel: vadd" gives a kernel named "vadd". Returns null when no label
     * matches.
     */
    public static KernelObject kernelFromLabels(List<String> labels) {
        for (String label : labels) {
            if (label.startsWith(KERNEL_PREFIX)) {
                String name = label.substring(KERNEL_PREFIX.length());
                VitisObject.Kernel k = VitisObject.Kernel.newBuilder().setName(name).build();
                return new KernelObject(k);
            }
        }
        return null;
    }

    /**
     * Same scan as kernelFromLabels for the compute-unit prefix; the rebuilt message holds only
     * the name, so under protobuf equality it will not equal a fully populated compute unit from
     * the summary.
     */
    public static ComputeUnitObject computeUnitFromLabels(List<String> labels) {
        for (String label : labels) {
            if (label.startsWith(COMPUTE_UNIT_PREFIX)) {
                String name = label.substring(COMPUTE_UNIT_PREFIX.length());
                VitisObject.ComputeUnit k = VitisObject.ComputeUnit.newBuilder().setName(name).build();
                return new ComputeUnitObject(k);
            }
        }
        return null;
    }

    /**
     * Looks up the section that owns the guidance rule's metric key, then picks the first
     * PROFILE_SUMMARY_REPORT child of the report's summary node; nothing happens if the node or
     * that child is missing.
     */
    public static void selectProfileSummaryReport(GuidanceEntry entry, ReportBase report) {
        ReportTableDefs.Section targetTab = ReportTableDefs.sectionForMetric(entry.getRuleSpec().getKey());
        SummaryNode profileNode = report.getSummaryNode();
        if (profileNode == null) {
            return;
        }
        AtomicReference<ReportBase> selectedReport = new AtomicReference<>();
        profileNode.getItemList().stream().filter(r -> r.getKind() == ReportKind.PROFILE_SUMMARY_REPORT)
            .findFirst().ifPresent(selectedReport::set);

        ReportBase profileSummaryReport = selectedReport.get();
        if (profileSummaryReport == null) {
            return;
        }
        // The open flag is toggled, not set, so two calls restore the earlier state. The pending
        // section is recorded before activate(); the cast relies on every PROFILE_SUMMARY_REPORT
        // item being a ProfileSummaryReport, otherwise it throws ClassCastException.
        profileSummaryReport.setOpen(!profileSummaryReport.isOpen());
        ((ProfileSummaryReport)profileSummaryReport).setPendingAction(targetTab);
        profileSummaryReport.activate();
        PanelHost host = profileSummaryReport.getPanelHost();
        // When the host tab already exists, the section is selected on a later event-dispatch
        // turn, after the activation work queued now has run.
        if (host instanceof ProfileReportTab) {
            SwingUtilities.invokeLater(() -> {
                ((ProfileReportTab)host).selectSection(targetTab);
            });
        }
    }

    /**
     * Same lookup as selectProfileSummaryReport, but for the first SYSTEM_DIAGRAM_REPORT child,
     * which is toggled open and activated with no section to select.
     */
    public static void selectSystemDiagramReport(ReportBase report) {
        SummaryNode profileNode = report.getSummaryNode();
        if (profileNode == null) {
            return;
        }
        AtomicReference<ReportBase> selectedReport = new AtomicReference<>();
        profileNode.getItemList().stream().filter(r -> r.getKind() == ReportKind.SYSTEM_DIAGRAM_REPORT)
            .findFirst().ifPresent(selectedReport::set);

        ReportBase systemDiagramReport = selectedReport.get();
        if (systemDiagramReport == null) {
            return;
        }
        systemDiagramReport.setOpen(!systemDiagramReport.isOpen());
        systemDiagramReport.activate();
    }

    /**
     * Maps the reference's report type onto Report.ReportType by enum constant name. A name with
     * no matching constant makes valueOf throw; the exception is swallowed and the result is null.
     */
    public static Report.ReportType reportTypeOf(Guidance.Reference refRef) {
        Report.ReportType refType = null;

        try {
            String frankReportType = refRef.getReportType().name();
            refType = Report.ReportType.valueOf(frankReportType);
        } catch (Exception e) {

        }

        return refType;
    }

    /**
     * Acts only on REPORT references. It resolves the report type, skips null and RT_UNKNOWN, then
     * toggles and activates the first child whose backing Report has that type. Children without a
     * backing Report are skipped.
     */
    public static void selectReportForReference(ReportBase report, Guidance.Reference gref) {
        if (!gref.getType().equals(Guidance.Reference.RefType.REPORT)) {
            return;
        }
        SummaryNode rootNode = report.getSummaryNode();
        if (rootNode == null) {
            return;
        }

        Report.ReportType refType = reportTypeOf(gref);
        if (refType == null || refType.equals(Report.ReportType.RT_UNKNOWN)) {
            return;
        }

        ReportBase targetReport = null;
        for (ReportBase rp : rootNode.getItemList()) {
            Report frankReport = rp.getReport();
            if (frankReport != null) {
                if (frankReport.getReportType().equals(refType)) {
                    targetReport = rp;
                    break;
                }
            }
        }

        if (targetReport == null) {
            return;
        }

        targetReport.setOpen(!targetReport.isOpen());
        targetReport.activate();
    }

    /**
     * Positive values are boxed as Float. Zero, negatives and NaN become the text N/A, because
     * every comparison with NaN is false, so callers receive mixed types.
     */
    public static Object valueOrNotAvailable(float value) {
        return value > 0 ? Float.valueOf(value) : "N/A";
    }

    /**
     * E.g. compute unit "cu_1" and port "gmem" give "cu_1/gmem".
     */
    public static String portLabel(VitisObject.ComputeUnit computeUnit, VitisObject.Port port) {
        return computeUnit.getName() + "/" + port.getName();
    }

    public static Tile toCoordinate(VitisObject.AieTile t) {
        return new Tile(t.getColumn(), t.getRow());
    }

    /**
     * Stream-channel metrics are keyed by a CounterSummaries stream summary at the tile's column
     * and row; all others are keyed by a MemoryTile at the same position.
     */
    public static Object tileMetricKey(VitisObject.AieTile t, Profile.AieMetricSummary metric) {
        if (metric.getIsChannel()) {
            return CounterSummaries.toStreamSummary(metric, t.getColumn(), t.getRow());
        } else {
            return new MemoryTile(t.getColumn(), t.getRow());
        }
    }

    /**
     * Same split as tileMetricKey for sampled counters; the master flag and stream id are carried
     * into the summary.
     */
    public static Object sampleSourceKey(Profile.AieCounterSamples samples) {
        if (samples.getIsChannel()) {
            return CounterSummaries.newSummaryWithPort(samples.getIsMaster(), samples.getStreamId(),
                samples.getTile().getColumn(), samples.getTile().getRow());
        } else {
            return new MemoryTile(samples.getTile().getColumn(), samples.getTile().getRow());
        }
    }

    /**
     * Only the tile column is passed to CounterSummaries; the row is not used.
     */
    public static Connection metricPortOf(VitisObject.AieTile t, Profile.AieMetricSummary metric) {
        return CounterSummaries.toColumnSummary(metric, t.getColumn());
    }

    public static Connection streamPortOf(Profile.AieCounterSamples samples) {
        return CounterSummaries.newSummary(samples.getIsMaster(), samples.getStreamId(), samples.getTile().getColumn());
    }

    /**
     * Reads the column from the source endpoint when there is one, otherwise from the target.
     * Returns -1 when that endpoint is neither a StreamSwitch nor a DmaSite.
     */
    public static int portIndexOf(Connection port) {
        PlacedSite endp = port.getSource() != null ? port.getSource() : port.getTarget();
        if (endp instanceof StreamSwitch) {
            StreamSwitch sw = (StreamSwitch)endp;
            return sw.getColumn();
        }
        else if (endp instanceof DmaSite) {
            DmaSite dma = (DmaSite)endp;
            return dma.getColumn();
        }
        return -1;
    }

    /**
     * A connection with a source counts as a master port; portOffset uses the same test to choose
     * the source or the target channel.
     */
    public static boolean isMasterPort(Connection port) {
        return port.getSource() != null;
    }

    public static int portOffset(Connection port) {
        return isMasterPort(port) ? port.getSourceChannel() : port.getTargetChannel();
    }

    /**
     * Turns a free-text location into a Tile, a ShimTile or a stream summary. Returns null for
     * null, empty or digit-free input.
     */
    public static SelectableObject parseLocation(String loc) {
        if (loc == null || loc.isEmpty()) {
            return null;
        }

        boolean isChannel = false;
        boolean isReadChannel = false;
        // Any "ch" marks a channel and is replaced by a comma so the channel number becomes a
        // separate field; "Output" anywhere in the text marks a read channel.
        if (loc.contains("ch")) {
            isChannel = true;
            isReadChannel = loc.contains("Output");
            loc = loc.replace("ch", ",");
        }

        String matchString = "[^0-9,]+";
        String str = loc.replaceAll(matchString, "");
        if (str.isEmpty()) {
            return null;
        }

        // Two numbers give Tile(column, row), or for a channel a summary with the second number as
        // stream id and the first as column; e.g. "Output 5 ch 2" becomes "5,2", a read channel
        // with stream 2 at column 5. One number gives a ShimTile; any other count gives null. A
        // number too large for int makes Integer.valueOf throw NumberFormatException.
        List<String> integerStrings = StringUtils2.split(str, ",");
        if (integerStrings.size() == 2) {
            if (isChannel) {
                return CounterSummaries.newSummary(isReadChannel,
                    Integer.valueOf(integerStrings.get(1)),
                    Integer.valueOf(integerStrings.get(0)));
            }
            return new Tile(Integer.valueOf(integerStrings.get(0)),
                Integer.valueOf(integerStrings.get(1)));
        }
        else if (integerStrings.size() == 1) {
            return new ShimTile(Integer.valueOf(integerStrings.get(0)));
        }

        return null;
    }

    /**
     * Collects the distinct metrics whose category matchesCategory accepts for the tile type. The
     * HashSet drops duplicates, so the returned order is unspecified. Null data gives an empty
     * immutable list.
     */
    public static List<VitisObject.AieMetric> metricsForCategories(Profile.AieCounterSummaryData summaryData,
        ReportTableDefs.AieTileType tileType) {
        if (summaryData == null) {
            return Collections.emptyList();
        }
        Set<VitisObject.AieMetric> metrics = new HashSet<>();
        for (Profile.AieCounterSummary sum : summaryData.getEntriesList()) {
            for (Profile.AieMetricSummary metric : sum.getMetricSummariesList()) {
                if (!matchesCategory(tileType, metric.getCategory())) {
                    continue;
                }
                metrics.add(metric.getMetric());
            }
        }

        return new ArrayList<>(metrics);
    }

    /**
     * Returns the category of the first metric summary carrying this metric, scanning entries in
     * order. Returns an empty string for METRIC_UNKNOWN or when there is no match. Unlike
     * metricsForCategories, it does not check summaryData for null.
     */
    public static String categoryOfMetric(Profile.AieCounterSummaryData summaryData,
        VitisObject.AieMetric metric) {
        if (metric.equals(VitisObject.AieMetric.METRIC_UNKNOWN)) {
            return "";
        }
        for (Profile.AieCounterSummary sum : summaryData.getEntriesList()) {
            for (Profile.AieMetricSummary ms : sum.getMetricSummariesList()) {
                if (ms.getMetric().equals(metric)) {
                    return ms.getCategory();
                }
            }
        }
        return "";
    }

    /**
     * Returns the set of the first entry that lists the metric and whose direction matches;
     * UNKNOWN_DIR matches any direction. Returns METRIC_SET_UNKNOWN when no entry does.
     */
    public static VitisObject.AieProfileMetricSet metricSetFor(Profile.ProfileSummary ps, VitisObject.AieMetric metric,
        VitisUnit.VitisDirection direction) {
        Profile.AieProfileMetricSets sets = ps.getAieProfileMetricSets();
        if (sets == null) {
            return VitisObject.AieProfileMetricSet.METRIC_SET_UNKNOWN;
        }
        for (Profile.AieProfileMetricData data : sets.getEntriesList()) {
            VitisObject.AieProfileMetricSet set = data.getSet();
            if (data.getMetricsList().contains(metric)) {
                if (direction == VitisUnit.VitisDirection.UNKNOWN_DIR ||
                    direction == data.getDirection()) {
                    return data.getSet();
                }
            }
        }

        return VitisObject.AieProfileMetricSet.METRIC_SET_UNKNOWN;
    }

    /**
     * Compares category names case-insensitively. Any tile type other than the interface and
     * memory tiles takes the default branch, which accepts "ai engine" and "memory".
     */
    public static boolean matchesCategory(ReportTableDefs.AieTileType type, String category) {
        switch (type) {
        case INTERFACE_TILE:
            return category.equalsIgnoreCase("shim") || category.equalsIgnoreCase("interface tile");
        case MEMORY_TILE:
            return category.equalsIgnoreCase("mem tile");
        default:
            return category.equalsIgnoreCase("ai engine") || category.equalsIgnoreCase("memory");
        }
    }

    /**
     * Memory-tile metrics use the inverted mapping of directionFromFlags; all other tile types use
     * the plain one.
     */
    public static VitisUnit.VitisDirection directionOf(Profile.AieMetricSummary metric,
        ReportTableDefs.AieTileType tile) {
        if (tile.equals(ReportTableDefs.AieTileType.MEMORY_TILE)) {
            return directionFromFlags(metric.getIsMaster(), true);
        }
        return directionFromFlags(metric.getIsMaster(), false);
    }

    /**
     * With t false, a master is OUT_DIR and a slave IN_DIR. With t true the two swap, so a master
     * gives IN_DIR.
     */
    public static VitisUnit.VitisDirection directionFromFlags(boolean m, boolean t) {
        if (t) {
            return m ? VitisUnit.VitisDirection.IN_DIR :
                VitisUnit.VitisDirection.OUT_DIR;
        }

        return m ? VitisUnit.VitisDirection.OUT_DIR : VitisUnit.VitisDirection.IN_DIR;
    }

    /**
     * Sorting first makes each name's color depend only on the set, not on its iteration order;
     * {"b","a"} puts "a" in palette slot 0 and "b" in slot 1. The index wraps to 0 at the dark
     * palette's size for both palettes, so colors repeat once there are more names than slots.
     */
    public static Map<String, Color> colorsForNames(Set<String> names, boolean darkMode) {
        List<String> sortedNames = new ArrayList<>(names);
        Collections.sort(sortedNames);

        Map<String, Color> ret = new HashMap<>();

        int i = 0;
        for (String name : sortedNames) {
            ret.put(name, darkMode ? ReportTableDefs.darkPalette.get(i) : ReportTableDefs.defaultPalette.get(i));
            ++i;
            if (i >= ReportTableDefs.darkPalette.size()) {
                i = 0;
            }
        }

        return ret;
    }

    /**
     * Same as colorsForNames but in the list's own order, so a label's color follows its position;
     * a repeated label keeps the color of its last position.
     */
    public static Map<String, Color> colorsForLabels(List<String> labels, boolean darkMode) {
        Map<String, Color> ret = new HashMap<>();

        int i = 0;
        for (String name : labels) {
            ret.put(name, darkMode ? ReportTableDefs.darkPalette.get(i) : ReportTableDefs.defaultPalette.get(i));
            ++i;
            if (i >= ReportTableDefs.darkPalette.size()) {
                i = 0;
            }
        }

        return ret;
    }

    /**
     * Labels containing "Read" (case-sensitive) are blue; all others are red.
     */
    public static Map<String, Color> colorsByReadWrite(List<String> labels) {
        Map<String, Color> ret = new HashMap<>();

        for (String name : labels) {
            Color c = Color.RED;
            if (name.contains("Read")) {
                c = Color.BLUE;
            }
            ret.put(name, c);
        }

        return ret;
    }

    /**
     * Reads the clock only from the first counter-summary entry. Exactly 1000.0 is shown as "1
     * GHz"; other values go through the shared table decimal format with a " MHz" suffix.
     * hasAieData can be true from sample data alone, in which case there are no entries and the
     * result is null.
     */
    public static String clockFrequencyLabel(Profile.ProfileSummary ps) {
        if (!hasAieData(ps)) {
            return null;
        }
        Profile.AieCounterSummaryData summaryData = ps.getAieCounterSummaryData();
        if (summaryData == null || summaryData.getEntriesCount() <= 0) {
            return null;
        }
        Profile.AieCounterSummary entry = summaryData.getEntries(0);
        if (entry.hasClockFrequency()) {
            VitisUnit.FrequencyValue clockFreq = entry.getClockFrequency();
            if (clockFreq.getValue() == 1000.0) {
                return "1 GHz";
            }
            return ExportableTable.decimalFormat.format(clockFreq.getValue()) + " MHz";
        }

        return null;
    }

    /**
     * Takes the name of the first target device and cuts it at its first hyphen, e.g. "abc-def-1"
     * gives "abc". Returns an empty string when there is no summary or no target device.
     */
    public static String targetDeviceName(Profile.ProfileSummary ps) {
        if (ps == null || ps.getSettings() == null  || ps.getSettings().getTargetDevicesCount() == 0) {
            return "";
        }
        String dev = ps.getSettings().getTargetDevices(0).getName();
        if (dev.contains("-")) {
            dev = dev.substring(0, dev.indexOf("-"));
        }
        return dev;
    }

    /**
     * An empty target name never counts as another device; otherwise any device whose name differs
     * exactly is another device.
     */
    public static boolean isOtherDevice(String td, VitisObject.Device device) {
        return !td.isEmpty() && !device.getName().equals(td);
    }

    /**
     * True when any of the DPU summary, DPU throughput or DDR bandwidth blocks is present and
     * holds entries; false for a null summary.
     */
    public static boolean hasDpuOrDdrData(Profile.ProfileSummary ps) {
        if (ps == null) {
            return false;
        }

        return (ps.hasDpuSummaryData() && ps.getDpuSummaryData().getEntriesCount() > 0)
            || (ps.hasDpuThroughputData() && ps.getDpuThroughputData().getEntriesCount() > 0)
            || (ps.hasDdrBandwidthData() && ps.getDdrBandwidthData().getEntriesCount() > 0);
    }

    /**
     * Counts AI Engine data from either counter summaries or counter samples; samples are measured
     * through getEntries2Count.
     */
    public static boolean hasAieData(Profile.ProfileSummary ps) {
        if (ps == null) {
            return false;
        }

        return (ps.hasAieCounterSummaryData() && ps.getAieCounterSummaryData().getEntriesCount() > 0)
            || (ps.hasAieCounterSampleData() && ps.getAieCounterSampleData().getEntries2Count() > 0);
    }

    /**
     * True for NoC read summaries, write summaries or counter samples with entries.
     */
    public static boolean hasNocData(Profile.ProfileSummary ps) {
        if (ps == null) {
            return false;
        }

        return (ps.hasNocSummaryReadData() && ps.getNocSummaryReadData().getEntriesCount() > 0)
            || (ps.hasNocSummaryWriteData() && ps.getNocSummaryWriteData().getEntriesCount() > 0)
            || (ps.hasNocCounterSampleData() && ps.getNocCounterSampleData().getEntriesCount() > 0);
    }

    /**
     * True for host transfer details, compute-unit pipeline usage or host iteration data with
     * entries.
     */
    public static boolean hasHostData(Profile.ProfileSummary ps) {
        if (ps == null) {
            return false;
        }

        return (ps.hasHostTransferDetailsData() && ps.getHostTransferDetailsData().getEntriesCount() > 0)
            || (ps.hasComputeUnitPipelineUsageData() && ps.getComputeUnitPipelineUsageData().getEntriesCount() > 0)
            || (ps.hasHostIterationData() && ps.getHostIterationData().getEntriesCount() > 0);
    }

    /**
     * Tests the lower-cased application name from the settings for the substring; false when the
     * summary or its settings are absent.
     */
    public static boolean isXbtestApplication(Profile.ProfileSummary ps) {
        if (ps != null && ps.hasSettings()) {
            return ps.getSettings().getApplication().toLowerCase().contains("xbtest");
        }
        return false;
    }

    /**
     * The button works through its mouse listener, which opens the popup at the click point; its
     * action listener does nothing. A toolbar separator follows the button.
     */
    public static void addDocumentationMenu(ToolBarPanel toolBar) {
        ToolbarButton btn = new ToolbarButton("AI Engine Performance Analysis Documentation", (Resource2) null);
        btn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                showDocumentationMenu(e);
            }
        });

        btn.addActionListener(e -> {
        });

        toolBar.addButton(btn);
        toolBar.addSeparator();
    }

    /**
     * Builds a new popup on every click with two items, one for simulation and one for hardware
     * analysis. Each item opens its documentation page through ToolUtils.openUrl and gets a
     * tooltip made from the shared prefix and its label.
     */
    private static void showDocumentationMenu(MouseEvent e) {
        String docMenuTooltipPrefix = "Open documentation for ";

        JPopupMenu docsPopupMenu = new JPopupMenu();

        String simMenuItemLabel = "Performance Analysis during Simulation";
        ResourceMenuItem simDocMenuItem = new ResourceMenuItem(simMenuItemLabel, (Resource2) null);
        ToolTipUtils.setTipRecursive(simDocMenuItem, docMenuTooltipPrefix + simMenuItemLabel);
        simDocMenuItem.addActionListener(e1 -> {
            String simDocUrl = "https://docs.vendor.example/r/en-US/ug1076-ai-engine-environment/Performance-Analysis-of-AI-Engine-Graph-Application-during-Simulation";
            ToolUtils.openUrl(simDocUrl);
        });
        docsPopupMenu.add(simDocMenuItem);

        String hwMenuItemLabel = "Performance Analysis on Hardware";
        ResourceMenuItem hwDocMenuItem = new ResourceMenuItem(hwMenuItemLabel, (Resource2) null);
        ToolTipUtils.setTipRecursive(hwDocMenuItem, docMenuTooltipPrefix + hwMenuItemLabel);
        hwDocMenuItem.addActionListener(e1 -> {
            String hwDocUrl = "https://docs.vendor.example/r/en-US/ug1076-ai-engine-environment/Performance-Analysis-of-AI-Engine-Graph-Application-on-Hardware";
            ToolUtils.openUrl(hwDocUrl);
        });
        docsPopupMenu.add(hwDocMenuItem);

        ComponentUtils.showPopupAtEvent(docsPopupMenu, e);
    }
}
