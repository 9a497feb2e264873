/*
 * Static entry points for timer queries on a design. Each one passes the design's STA handle to a
 * timingi call and wraps or converts what comes back. The summary text methods take a path or file
 * name instead of a design. The class keeps no state, and its private constructor stops it from
 * being created.
 */
package ui.data.timing;

import ui.data.FloorplanDesign;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.common.filter.StringList;
import ui.dlg.timing.DelayType;

/**
 * Timer queries on a design: its clocks, corners, speed grade and timer settings, and the
 * texts of saved timing summaries.
 */
public class TimingChecks {

    private TimingChecks() {
    }

    /**
     * A null design gives null; otherwise the engine's clock table handle is wrapped in a
     * MessageLeafNode.
     */
    public static MessageLeafNode forDesign(FloorplanDesign design) {
        return design == null ? null : new MessageLeafNode(timingi.TimingChecks_getClockTable(design.getStaHandle()));
    }

    /**
     * Clock names are appended to the caller's list, and the int result is passed through from the
     * engine. This method, like the others here without a null check, needs a non-null design.
     */
    public static int getClockNames(FloorplanDesign design, boolean includeGenerated, StringList names) {
        return timingi.TimingChecks_getClockNames(design.getStaHandle(), includeGenerated, names.getHandle());
    }

    /**
     * The engine's delay value is mapped to a DelayType through DelayType.fromDelayValue.
     */
    public static DelayType getCornerDelayType(FloorplanDesign design, String corner) {
        return DelayType.fromDelayValue(timingi.TimingChecks_getCornerDelayType(design.getStaHandle(), corner));
    }

    public static SpeedGrade getTimingSettings(FloorplanDesign design) {
        return design == null ? null : new SpeedGrade(timingi.TimingChecks_getTimingSettings(design.getStaHandle()));
    }

    /**
     * A null design yields an empty string, not null.
     */
    public static String getSpeedGrade(FloorplanDesign design) {
        return design == null ? "" : timingi.TimingChecks_getSpeedGrade(design.getStaHandle());
    }

    public static boolean isMultiCornerSupported(FloorplanDesign design) {
        return timingi.TimingChecks_isMultiCornerSupported(design.getStaHandle());
    }

    public static boolean isMultiCornerActive(FloorplanDesign design) {
        return timingi.TimingChecks_isMultiCornerActive(design.getStaHandle());
    }

    public static boolean isPessimismRemovalActive(FloorplanDesign design) {
        return timingi.TimingChecks_isPessimismRemovalActive(design.getStaHandle());
    }

    public static String getSummaryText(String path) {
        return timingi.TimingChecks_getSummaryText(path);
    }

    public static String getPathsText(String path) {
        return timingi.TimingChecks_getPathsText(path);
    }

    public static String readEncodedSummary(String fileName) {
        return timingi.TimingChecks_readEncodedSummary(fileName);
    }

    /**
     * The terminal is returned as it is, since a Terminal is already selectable.
     */
    public static SelectableObject resolveTerminal(NetlistTreeView netlist, Terminal terminal) {
        return terminal;
    }

    public static SelectableObject toSelectable(NetlistTreeView netlist, Terminal terminal) {
        return resolveTerminal(netlist, terminal);
    }
}
