/*
 * Assigns stable display colors to dashboard components and catalogs the reports a dashboard can
 * run. Colors come from one static palette shared by every NdpaDashboard: nextColor walks it with
 * a static counter, and getColorFor caches the first color handed to each key so that key always
 * gets the same one back. ReportType links each report's display name to its report command key
 * and a ReportScope. Its lookups by display name or constant name fall back to
 * UNKNOWN_GADGET_TYPE. The dashboard itself only adds a border and resizable columns to the JIDE
 * Dashboard setup.
 */
package ui.views.ndpa;

import com.jidesoft.dashboard.Dashboard;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

public class NdpaDashboard extends Dashboard {
    private static String defaultTitle = "Dashboard";

    public static Color defaultColor = new Color(168, 180, 216);
    /**
     * Holds 21 colors, matching the modulus in nextColor; the first entry equals defaultColor, so
     * the first key colored by getColorFor gets defaultColor.
     */
    private static Color[] palette = {
            new Color(168, 180, 216), new Color(255, 225, 25), new Color(181, 218, 143), new Color(0, 130, 200),
            new Color(169, 190, 120), new Color(245, 130, 48), new Color(145, 60, 180), new Color(71, 126, 212),
            new Color(210, 245, 60), new Color(240, 100, 200), new Color(32, 159, 161), new Color(250, 190, 190),
            new Color(170, 110, 40), new Color(230, 190, 255), new Color(50, 150, 200), new Color(170, 255, 195),
            new Color(128, 128, 128), new Color(68, 88, 121), new Color(100, 200, 240), new Color(195, 160, 160), new Color(210, 50, 150)};
    /**
     * Static and never reset, so the color a caller receives depends on every earlier nextColor
     * call.
     */
    private static int paletteIndex = 0;

    private static HashMap<String, Color> colorByKey = new HashMap<String, Color>();

    /**
     * Assigns the next palette color on a key's first request and returns the cached one
     * afterwards; e.g. keys "a", "b", "a" get palette[0], palette[1], palette[0].
     */
    public static Color getColorFor(String componentKey) {
        if (colorByKey.get(componentKey) == null) {
            colorByKey.put(componentKey, nextColor());
        }
        return colorByKey.get(componentKey);
    }

    public enum ReportType {
        /**
         * The three booleans feed isOptionOne, isOptionTwo and isOptionThree, in that order.
         */
        DESIGN_BANDWIDTH("Design Bandwidth", "ndpa::report_design_bandwidth", ReportScope.NONE, false, false, false),
        INSTANCE_BANDWIDTH("Instance Bandwidth", "ndpa::report_instance_bandwidth", ReportScope.ALL_LINST, true, false, true),
        OUTSTANDING_TRANSACTIONS("Outstanding Transactions", "ndpa::report_outstanding_transactions", ReportScope.NMU_ONLY, false, false, true),
        PER_PATH_LATENCY("Per Path Latency", "ndpa::report_per_path_latency", ReportScope.ALL_PATH, true, false, true),
        PER_PATH_REQ_INJECTION_RATE("Per Path Delay of Incidence", "ndpa::report_per_path_req_injection_rate", ReportScope.ALL_PATH, true, false, true),
        PER_PATH_BANDWIDTH("Per Path Bandwidth", "ndpa::report_per_path_bandwidth", ReportScope.ALL_PATH, true, false, true),
        DDR_EFFICIENCY("DDR Efficiency", "ndpa::report_ddr_efficiency", ReportScope.DDR_ONLY, true, false, true),
        DDR_LATENCY("DDR Latency", "ndpa::report_ddr_latency", ReportScope.DDR_ONLY, false, false, false),
        DDR_PACKET_NUMBER("DDR Packet Number", "ndpa::report_ddr_packet_number", ReportScope.DDR_ONLY, false, true, true),
        DDR_PACKET_LATENCY("DDR Packet Latency", "ndpa::report_ddr_packet_latency", ReportScope.DDR_ONLY, true, true, true),
        DDR_BANK_UTILIZATION("DDR Bank Utilization", "ndpa::report_ddr_bank_utilization", ReportScope.DDR_ONLY, false, false, true),
        DDR_PAGE_ACTIVITY("DDR Page Activity", "ndpa::report_ddr_page_activity", ReportScope.DDR_ONLY, false, false, false),
        UNKNOWN_GADGET_TYPE("Unknown Gadget Type", "", ReportScope.NONE, false, false, false);

        private String m_name;
        private String reportKey;
        private ReportScope scope;
        private boolean optionOne;
        private boolean optionTwo;
        private boolean optionThree;

        /**
         * Uses Enum.valueOf, so the key must match a constant name exactly, case included; any
         * other string throws IllegalArgumentException rather than returning UNKNOWN_GADGET_TYPE.
         */
        public static ReportType fromKey(String key) {
            return ReportType.valueOf(ReportType.class, key);
        }

        public enum ReportScope {
            ALL_LINST,
            NMU_ONLY,
            NSU_ONLY,
            DDR_ONLY,
            ALL_PATH,
            NONE;

            public static ReportScope fromName(String name) {
                return ReportScope.valueOf(ReportScope.class, name);
            }
        }

        ;

        private ReportType(String name, String reportKey, ReportScope scope, boolean one, boolean two, boolean three) {
            this.m_name = name;
            this.reportKey = reportKey;
            this.scope = scope;
            this.optionOne = one;
            this.optionTwo = two;
            this.optionThree = three;
        }

        public String getName() {
            return m_name;
        }

        public String getReportKey() {
            return reportKey;
        }

        public ReportScope getScope() {
            return scope;
        }

        public boolean isOptionOne() {
            return this.optionOne;
        }

        public boolean isOptionTwo() {
            return this.optionTwo;
        }

        public boolean isOptionThree() {
            return this.optionThree;
        }

        /**
         * Keeps declaration order and skips only UNKNOWN_GADGET_TYPE, giving 12 names from "Design
         * Bandwidth" to "DDR Page Activity".
         */
        public static List<String> getDisplayNames() {
            List<String> names = new ArrayList<String>();
            for (ReportType t : ReportType.values()) {

                if (!t.sameAs(UNKNOWN_GADGET_TYPE)) {
                    names.add(t.getName());
                }
            }
            return names;
        }

        /**
         * Ignores case, so "ddr latency" gives DDR_LATENCY. "Per Path Req Injection Rate" gives
         * UNKNOWN_GADGET_TYPE because that constant's display name is "Per Path Delay of
         * Incidence", and null also falls back.
         */
        public static ReportType fromDisplayName(String desc) {
            for (ReportType t : ReportType.values()) {
                if (t.getName().equalsIgnoreCase(desc)) {
                    return t;
                }
            }
            return UNKNOWN_GADGET_TYPE;
        }

        /**
         * Case-insensitive counterpart of fromKey: "ddr_latency" gives DDR_LATENCY, and unmatched
         * names give UNKNOWN_GADGET_TYPE instead of an exception.
         */
        public static ReportType fromEnumName(String name) {
            for (ReportType t : ReportType.values()) {
                if (t.name().equalsIgnoreCase(name)) {
                    return t;
                }
            }
            return UNKNOWN_GADGET_TYPE;
        }

        public String toString() {
            return m_name;
        }

        /**
         * Compares display names; since all of them differ, this agrees with identity.
         */
        public boolean sameAs(ReportType type) {
            return this.toString().equals(type.toString());
        }
    }

    ;

    public NdpaDashboard(final String id) {
        super(id, defaultTitle, 2);
    }

    @Override
    protected void initDashboard() {
        super.initDashboard();
        // Runs after the JIDE setup so the 5-pixel empty border and column resizing are applied on
        // top of it.
        setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
        setColumnResizable(true);
    }

    /**
     * Expects a non-negative index, which wraps with modulo: 23 gives palette[2].
     */
    public static Color colorAt(int color) {
        return palette[color % palette.length];
    }

    /**
     * Reads the color at the counter before advancing it, so the 22nd call wraps back to
     * palette[0].
     */
    public static Color nextColor() {
        return palette[paletteIndex++ % 21];
    }

    public static Color getThemeColor() {
        return ThemeColors.getDefaultColor();
    }

    public static Color getBackgroundColor() {
        return Color.white;
    }
}
