package enginestub;

import ui.frmwork.events.EventType;

/**
 * Stand-in for the serial I/O, PCIe and memory-controller debug cores of the hardware server's device
 * ({@link EngineHardware}): once programmed, the device holds a serial transceiver core with one
 * quad and one GT whose transmitter and receiver are looped back, a PCIe debug core whose link
 * trained through a fixed sequence of states to L0, and a memory controller whose calibration passed, with plain read margins for its nibbles and write margins for its bytes. The links, link groups, scans and sweeps that the
 * program makes on it are kept in one manager entry of {@link EngineStore} (lists "Link",
 * "LinkGroup", "Scan", "Sweep", "Tx", "Rx") that ui.data.labtools.ltsiodatai walks. A scan's points
 * are a plain eye computed over its grid; the events that the Serial I/O views wait for
 * (HW_SIO_LINK_ADD, HW_SIO_SCAN_ADD/CHANGE/DISPLAY, ...) are raised on the event thread.
 */
public final class EngineSerialIo
{
    private static final long MANAGER = EngineStore.create("HWSioManager");

    private EngineSerialIo() {
    }

    /** The entry that holds the serial I/O objects of all devices. */
    public static long manager() {
        return MANAGER;
    }

    /** The programmed device gets its transceiver core: one quad, one GT, its TX looped back to its RX. */
    public static void install(long device) {
        if (EngineStore.size(EngineStore.asLong(EngineStore.get(device, "IbertCore"))) > 0) {
            return;
        }
        long target = EngineStore.asLong(EngineStore.get(device, "Target"));
        String name = EngineStore.asString(EngineStore.get(device, "Name"));
        long core = EngineStore.create("HWIBERT");
        EngineStore.set(core, "Name", name + "/IBERT");
        EngineStore.set(core, "HwDevice", device);
        EngineStore.set(core, "Root", true);
        EngineStore.set(core, "RefreshRate", 1000L);
        long group = EngineStore.create("HWGTGROUP");
        EngineStore.set(group, "Name", name + "/IBERT/Quad_0");
        EngineStore.set(group, "IbertCore", core);
        EngineStore.set(group, "Device", core);
        EngineStore.add(core, "Group", group);
        long gt = EngineStore.create("HWGT");
        EngineStore.set(gt, "Name", name + "/IBERT/Quad_0/MGT_X0Y0");
        EngineStore.set(gt, "GtGroup", group);
        EngineStore.add(group, "Gt", gt);
        EngineStore.set(gt, "FirstSample", 0);
        EngineStore.set(gt, "SampleStep", 1);
        EngineStore.set(gt, "SampleCount", 8000);
        long pll = EngineStore.create("HWPLL");
        EngineStore.set(pll, "Name", name + "/IBERT/Quad_0/QPLL0");
        EngineStore.set(pll, "Gt", gt);
        EngineStore.set(pll, "Property/STATUS", "LOCKED");
        for (String end : new String[] { "TX", "RX" }) {
            long h = EngineStore.create("HW" + end);
            EngineStore.set(h, "Name", name + "/IBERT/Quad_0/MGT_X0Y0/" + end);
            EngineStore.set(h, "Gt", gt);
            EngineStore.set(h, "Pll", pll);
            EngineStore.set(h, "HwTarget", target);
            EngineStore.set(h, "Locked", true);
            EngineStore.set(h, "DwellTimeDefault", true);
            EngineStore.add(MANAGER, end.equals("TX") ? "Tx" : "Rx", h);
        }
        EngineStore.add(device, "IbertCore", core);
        long entry = EngineStore.create("HWLinkEntry");
        EngineStore.set(entry, "Group", core);
        EngineStore.add(device, "LinkEntry", entry);
        long pcie = EngineStore.create("HWPCIe");
        EngineStore.set(pcie, "Name", name + "/PCIe_0");
        EngineStore.set(pcie, "Device", device);
        // What the PCIe link's properties panel reads (PcieLinkPanel: LINK_INFO, LINK_WIDTH as a number, its lanes' first quad and direction).
        String[][] properties = { { "LTSSM_STATES", LINK_TRAINING }, { "LINK_INFO", "Link up, Gen3 (8.0 GT/s) x4" },
                { "LINK_WIDTH", "4" }, { "FIRST_QUAD", "Quad_0" }, { "QUAD_INCR", "1" }, { "LANE_RESET_STATUS", "Done" } };
        for (String[] p : properties) {
            EngineStore.set(pcie, "Property/" + p[0], p[1]);
        }
        EngineStore.set(ui.frmwork.property.getAttrSpec(pcie, "LINK_WIDTH"), "ValueType", ui.data.common.DataValue.TYPE_INT);
        EngineStore.add(MANAGER, "Pcie", pcie);
        long mc = EngineStore.create("HWDDRMC");
        Object[][] values = { { "Name", name + "/DDRMC_1" }, { "ControllerName", "DDRMC_1" }, { "SubInstanceName", "ddr4_0" },
                { "CalibrationStatus", "PASS" }, { "DdrmcStatus", "OK" }, { "GateTrackingStatus", "Enabled" }, { "Message", "Calibration completed." },
                { "ByteCount", 2 }, { "NibbleCount", 2 }, { "UnitCount", 4 }, { "Nibbled", true } };
        for (Object[] v : values) {
            EngineStore.set(mc, (String) v[0], v[1]);
        }
        long mcEntry = EngineStore.create("HWLinkEntry");
        EngineStore.set(mcEntry, "DdrMc", mc);
        EngineStore.add(device, "LinkEntry", mcEntry);
    }

    /** close_hw_target: the target's TX/RX ends, links, link groups, scans, sweeps and PCIe cores leave the manager's lists (their DELETE events before and after). */
    public static void forget(long target) {
        String[][] lists = { { "Scan", "HW_SIO_SCAN_DELETE" }, { "Sweep", "HW_SIO_SWEEP_DELETE" }, { "LinkGroup", "HW_SIO_LINKGROUP_DELETE" },
                { "Link", "HW_SIO_LINK_DELETE" }, { "Tx", null }, { "Rx", null }, { "Pcie", null } };
        for (String[] l : lists) {
            java.util.List<Object> items = list(l[0]);
            EngineStore.set(MANAGER, l[0], null);
            for (Object o : items) {
                long h = EngineStore.asLong(o);
                if (target(h) != target) {
                    EngineStore.add(MANAGER, l[0], o);
                } else if (l[1] != null) {
                    EngineHardware.raise(EventType.valueOf(l[1]), h, h, false);
                    EngineHardware.raise(EventType.valueOf(l[1]), h, h, true);
                }
            }
        }
    }

    /** The target whose device holds the object (a scan or sweep: its link's; a link group: its first link's). */
    private static long target(long h) {
        switch (EngineStore.typeOf(h)) {
        case "HWScan": case "HWSweep": return target(EngineStore.asLong(EngineStore.get(h, "Link")));
        case "HWLinkGroup": return target(EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(h, "Link")), 0)));
        case "HWPCIe": return EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(h, "Device")), "Target"));
        default: return EngineStore.asLong(EngineStore.get(h, "HwTarget"));
        }
    }

    /**
     * The GT's real time samples of a series: the slicer's amplitude (%) at each bit of its PRBS-7
     * pattern looped back with a little noise ("Slicer Eye"), the hits of each amplitude
     * ("Histogram") and each sample's signal-to-noise ratio in dB ("Signal-to-Noise Ratio").
     */
    public static double[][] realtimeSamples(long gt, String series) {
        int count = EngineStore.asInt(EngineStore.get(gt, "SampleCount"));
        double[] x = new double[count], eye = new double[count], snr = new double[count], hits = new double[101], levels = new double[101];
        int prbs = 0x7f;
        for (int i = 0; i < count; i++) {
            prbs = ((prbs << 1) | (((prbs >> 6) ^ (prbs >> 5)) & 1)) & 0x7f;
            int noise = i * 37 % 11 - 5;
            x[i] = i;
            eye[i] = (prbs & 1) == 1 ? 85 + noise : 15 + noise;
            snr[i] = 20 * Math.log10(35.0 / (Math.abs(noise) + 1));
            hits[(int) eye[i]]++;
        }
        for (int a = 0; a < levels.length; a++) {
            levels[a] = a;
        }
        return series.equals("Histogram") ? new double[][] { hits, levels } : new double[][] { x, series.equals("Signal-to-Noise Ratio") ? snr : eye };
    }

    /** The memory controller's calibration stages (names and values), each of which passed. */
    public static void calibrationStages(long mc, long names, long values) {
        for (String stage : new String[] { "DQS Gate", "Write Leveling", "Read DQ Deskew", "Write DQ Deskew", "Write Latency", "Read VREF", "Write VREF" }) {
            EngineStore.push(names, stage);
            EngineStore.push(values, "PASS");
        }
    }

    /** The plain margins (left, center, right in taps) of each nibble, the same for both sides, as the passed calibration left them. */
    private static final int[][] MARGINS = { { 42, 47, 40 }, { 38, 43, 44 }, { 45, 49, 39 }, { 41, 45, 43 } };

    /** The plain write margins (left, center, right in taps) of each byte, the same for both sides. */
    private static final int[][] WRITE_MARGINS = { { 40, 46, 41 }, { 43, 48, 37 } };

    /** The controller's margins of a side: each nibble's (read) or each byte's (write) left, right and center into before, after and pipe. */
    public static void margins(long mc, long before, long after, long pipe, boolean read) {
        for (int[] m : read ? MARGINS : WRITE_MARGINS) {
            EngineStore.push(before, m[0]);
            EngineStore.push(pipe, m[1]);
            EngineStore.push(after, m[2]);
        }
    }

    /** refresh_hw_ddrmc: the controller's status is read again (HW_DDRMC_REFRESH before and after). */
    public static void refreshMemoryController(long mc) {
        EngineStore.runCommand("refresh_hw_ddrmc " + EngineStore.asString(EngineStore.get(mc, "Name")));
        EngineHardware.raise(EventType.HW_DDRMC_REFRESH, mc, mc, false);
        EngineHardware.raise(EventType.HW_DDRMC_REFRESH, mc, mc, true);
    }

    /** The link-training states that the PCIe core went through, as the engine writes them, ending in L0. */
    private static final String LINK_TRAINING = "DETECT.QUIET, DETECT.ACTIVE, POLLING.ACTIVE, POLLING.CONFIGURATION, CONFIG.LINKWIDTH.START, "
            + "CONFIG.LINKWIDTH.ACCEPT, CONFIG.LANENUM.WAIT, CONFIG.LANENUM.ACCEPT, CONFIG.COMPLETE, CONFIG.IDLE, L0, "
            + "LOOP (1) [RECOVERY.RCVRLOCK, RECOVERY.SPEED, RECOVERY.RCVRCFG, RECOVERY.IDLE], L0";

    /** refresh_hw_pcie / reset_hw_pcie: the core's states are read again (HW_PCIE_REFRESH or HW_PCIE_RESET before and after). */
    public static void pcie(long pcie, boolean reset) {
        EngineStore.runCommand((reset ? "reset_hw_pcie " : "refresh_hw_pcie ") + EngineStore.asString(EngineStore.get(pcie, "Name")));
        EngineHardware.raise(reset ? EventType.HW_PCIE_RESET : EventType.HW_PCIE_REFRESH, pcie, pcie, false);
        EngineStore.set(pcie, "Property/LTSSM_STATES", LINK_TRAINING);
        EngineHardware.raise(reset ? EventType.HW_PCIE_RESET : EventType.HW_PCIE_REFRESH, pcie, pcie, true);
    }

    /** create_hw_sio_link for each entry (the Create Links dialog leaves every entry's flag off); with group, a link group of them. */
    public static void createLinks(long names, long txs, long rxs, long flags, boolean group, String groupName) {
        java.util.List<Long> links = new java.util.ArrayList<>();
        for (int i = 0; i < EngineStore.size(txs); i++) {
            links.add(link(EngineStore.asString(EngineStore.at(names, i)), EngineStore.asLong(EngineStore.at(txs, i)), EngineStore.asLong(EngineStore.at(rxs, i))));
        }
        if (group && !links.isEmpty()) {
            group(groupName, links);
        }
    }

    /** detect_hw_sio_links: each transmitter not in a link is linked to the receiver of its GT (loopback), grouped as "Found Links". */
    public static void autoDetectLinks() {
        EngineStore.runCommand("detect_hw_sio_links");
        java.util.List<Long> links = new java.util.ArrayList<>();
        for (Object tx : list("Tx")) {
            long gt = EngineStore.asLong(EngineStore.get(EngineStore.asLong(tx), "Gt"));
            for (Object rx : list("Rx")) {
                if (EngineStore.asLong(EngineStore.get(EngineStore.asLong(rx), "Gt")) == gt && EngineStore.asLong(EngineStore.get(EngineStore.asLong(tx), "Link")) == 0) {
                    links.add(link("", EngineStore.asLong(tx), EngineStore.asLong(rx)));
                }
            }
        }
        if (!links.isEmpty()) {
            group("Found Links", links);
        }
    }

    private static long link(String description, long tx, long rx) {
        long link = EngineStore.create("HWLink");
        String name = String.format("SIO_LINK_%d", list("Link").size());
        EngineStore.runCommand("create_hw_sio_link -description {" + description + "} " + EngineStore.asString(EngineStore.get(tx, "Name")) + " " + EngineStore.asString(EngineStore.get(rx, "Name")));
        EngineStore.set(link, "Name", name);
        EngineStore.set(link, "Tx", tx);
        EngineStore.set(link, "Rx", rx);
        EngineStore.set(link, "HwTarget", EngineStore.get(rx, "HwTarget"));
        String[][] properties = { { "DESCRIPTION", description.isEmpty() ? "Link " + list("Link").size() : description }, { "STATUS", "10.000 Gbps" },
                { "LINE_RATE", "10.000" }, { "RX_RECEIVED_BIT_COUNT", "0" }, { "LOGIC.ERRBIT_COUNT", "0" }, { "RX_BER", "1.000E-12" }, { BERT_RESET, "0" },
                { "TX_PATTERN", "PRBS 31-bit" }, { "RX_PATTERN", "PRBS 31-bit" }, { "LOOPBACK", "None" }, { "TX_DIFF_SWING", "730 mV (01100)" },
                { "TX_PRE_CURSOR", "0.00 dB (00000)" }, { "TX_POST_CURSOR", "0.00 dB (00000)" }, { "RXDFEENABLED", "1" } };
        for (String[] p : properties) {
            EngineStore.set(link, "Property/" + p[0], p[1]);
        }
        // The enumerated settings: their specs list the choices (as valid values and as enum options); they are the link's properties to sweep.
        String patterns = "PRBS 7-bit|PRBS 15-bit|PRBS 23-bit|PRBS 31-bit|User Design";
        String[][] choices = { { "TX_PATTERN", patterns }, { "RX_PATTERN", patterns }, { "LOOPBACK", "None|Near-End PCS|Near-End PMA|Far-End PMA|Far-End PCS" } };
        for (String[] c : choices) {
            long spec = ui.frmwork.property.getAttrSpec(link, c[0]);
            EngineStore.set(spec, "ValueType", ui.data.common.DataValue.TYPE_ENUM);
            long values = EngineStore.create("StringList");
            for (String value : c[1].split("\\|")) {
                EngineStore.push(values, value);
                long option = EngineStore.create("EnumOption");
                EngineStore.set(option, "Value", value);
                EngineStore.set(option, "Label", value);
                EngineStore.push(spec, option);
            }
            EngineStore.set(spec, "ValidValues", values);
            EngineStore.add(link, "PropertyName", c[0]);
        }
        EngineStore.set(tx, "Link", link);
        EngineStore.set(rx, "Link", link);
        EngineStore.add(MANAGER, "Link", link);
        EngineHardware.raise(EventType.HW_SIO_LINK_ADD, link, link, true);
        return link;
    }

    private static void group(String description, java.util.List<Long> links) {
        long group = EngineStore.create("HWLinkGroup");
        EngineStore.runCommand("create_hw_sio_linkgroup -description {" + description + "}");
        EngineStore.set(group, "Name", description.isEmpty() ? String.format("LINKGROUP_%d", list("LinkGroup").size()) : description);
        EngineStore.set(group, "Property/DESCRIPTION", description);
        for (long link : links) {
            EngineStore.set(link, "LinkGroup", group);
            EngineStore.add(group, "Link", link);
        }
        EngineStore.add(MANAGER, "LinkGroup", group);
        EngineHardware.raise(EventType.HW_SIO_LINKGROUP_ADD, group, group, true);
    }

    /** The link's BERT reset (its bit and error counters). */
    private static final String BERT_RESET = "LOGIC.MGT_ERRCNT_RESET_CTRL";

    /** A reset pulsed on the link (set_property 1, then 0): BERT Reset starts its bit and error counts again from 0; HW_SIO_LINK_CHANGE. */
    public static void reset(long link, String property) {
        for (String value : new String[] { "1", "0" }) {
            EngineStore.runCommand("set_property " + property + " " + value + " [get_hw_sio_links " + EngineStore.asString(EngineStore.get(link, "Name")) + "]");
        }
        if (property.equals(BERT_RESET)) {
            EngineStore.set(link, "Property/RX_RECEIVED_BIT_COUNT", "0");
            EngineStore.set(link, "Property/LOGIC.ERRBIT_COUNT", "0");
        }
        changed(link);
    }

    /** set_property / commit_hw_sio on the link: its settings are kept, HW_SIO_LINK_CHANGE before and after. */
    public static void changed(long link) {
        EngineHardware.raise(EventType.HW_SIO_LINK_CHANGE, link, link, false);
        EngineHardware.raise(EventType.HW_SIO_LINK_CHANGE, link, link, true);
    }

    /**
     * create_hw_sio_scan: a scan of the link over the grid of its ranges and increments (empty for the
     * defaults: horizontal -32..32 by 8, vertical -127..127 by 8; type 0 is one row), run at once when run.
     */
    public static long createScan(int type, boolean run, long link, String description, String hRange, String hIncrement, String vRange, String vIncrement, String dwell, long sweep) {
        long scan = EngineStore.create("HWScan");
        EngineStore.set(scan, "Sweep", sweep);
        EngineStore.runCommand("create_hw_sio_scan -description {" + description + "} " + (type == 0 ? "1d_bathtub" : "2d_full_eye") + " " + EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(link, "Rx")), "Name")));
        EngineStore.set(scan, "Name", String.format("SCAN_%d", list("Scan").size()));
        EngineStore.set(scan, "Link", link);
        int h = (int) Math.round(Math.abs(decimal(hRange, 0.5)) * 64);
        int v = type == 0 ? 0 : (int) Math.round(decimal(vRange, 100) * 127 / 100);
        String[][] properties = { { "DESCRIPTION", description.isEmpty() ? "Scan " + list("Scan").size() : description }, { "STATUS", "Not Started" },
                { "PROGRESS", "0%" }, { "TYPE", type == 0 ? "1d_bathtub" : "2d_full_eye" }, { "HORIZONTAL_RANGE", hRange.isEmpty() ? "-0.500 UI to 0.500 UI" : hRange },
                { "HORIZONTAL_INCREMENT", Integer.toString(number(hIncrement, 8)) }, { "DWELL_BER", dwell.isEmpty() ? settingValues("DWELL_BER").get(0) : dwell },
                { "LINK_SETTINGS", "TX_PATTERN=" + EngineStore.asString(EngineStore.get(link, "Property/TX_PATTERN")) + ", RX_PATTERN=" + EngineStore.asString(EngineStore.get(link, "Property/RX_PATTERN")) } };
        for (String[] p : properties) {
            EngineStore.set(scan, "Property/" + p[0], p[1]);
        }
        if (type != 0) {
            EngineStore.set(scan, "Property/VERTICAL_RANGE", vRange.isEmpty() ? "100%" : vRange);
            EngineStore.set(scan, "Property/VERTICAL_INCREMENT", Integer.toString(number(vIncrement, 8)));
        }
        EngineStore.set(scan, "XStart", -h);
        EngineStore.set(scan, "XEnd", h);
        EngineStore.set(scan, "YStart", -v);
        EngineStore.set(scan, "YEnd", v);
        for (String flag : new String[] { "Enabled", "Checked", "Displayable", "PlotSelected" }) {
            EngineStore.set(scan, flag, true);
        }
        EngineStore.add(MANAGER, "Scan", scan);
        EngineHardware.raise(EventType.HW_SIO_SCAN_ADD, scan, scan, true);
        if (run) {
            runScan(scan);
        }
        return scan;
    }

    /**
     * create_hw_sio_sweep: a sweep of the link with one scan for each value of the settings named
     * (none named: the link's TX_DIFF_SWING at three values), HW_SIO_SWEEP_ADD, then its scans
     * (HW_SIO_SCAN_ADD) and HW_SIO_SWEEP_UPDATE; run at once when run.
     */
    public static long createSweep(int type, boolean run, long link, String description, String hRange, String hIncrement, String vRange, String vIncrement, String dwell, long settings) {
        long sweep = EngineStore.create("HWSweep");
        int id = list("Sweep").size();
        EngineStore.runCommand("create_hw_sio_sweep -description {" + description + "} " + (type == 0 ? "1d_bathtub" : "2d_full_eye") + " " + EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(link, "Rx")), "Name")));
        java.util.List<String> values = new java.util.ArrayList<>();
        for (int i = 0; i < EngineStore.size(settings); i++) {
            values.add(EngineStore.asString(EngineStore.at(settings, i)));
        }
        if (values.isEmpty()) {
            values = java.util.List.of("TX_DIFF_SWING=530 mV (01000)", "TX_DIFF_SWING=730 mV (01100)", "TX_DIFF_SWING=930 mV (10000)");
        }
        EngineStore.set(sweep, "Name", String.format("SWEEP_%d", id));
        EngineStore.set(sweep, "Id", id + 1);
        EngineStore.set(sweep, "Link", link);
        EngineStore.set(sweep, "Checked", true);
        String[][] properties = { { "DESCRIPTION", description.isEmpty() ? "Sweep " + id : description }, { "STATUS", "Not Started" }, { "PROGRESS", "0%" },
                { "TYPE", type == 0 ? "1d_bathtub" : "2d_full_eye" }, { "SCAN_COUNT", Integer.toString(values.size()) } };
        for (String[] p : properties) {
            EngineStore.set(sweep, "Property/" + p[0], p[1]);
        }
        EngineStore.add(MANAGER, "Sweep", sweep);
        EngineHardware.raise(EventType.HW_SIO_SWEEP_ADD, sweep, sweep, true);
        for (String value : values) {
            long scan = createScan(type, false, link, "", hRange, hIncrement, vRange, vIncrement, dwell, sweep);
            EngineStore.set(scan, "Property/LINK_SETTINGS", value.replace(",", ", "));
            EngineStore.add(sweep, "Scan", scan);
        }
        EngineHardware.raise(EventType.HW_SIO_SWEEP_UPDATE, sweep, sweep, true);
        if (run) {
            runSweep(sweep);
        }
        return sweep;
    }

    /** run_hw_sio_sweep: its scans run one after the other, HW_SIO_SWEEP_CHANGE telling the sweep's progress. */
    public static void runSweep(long sweep) {
        EngineStore.runCommand("run_hw_sio_sweep " + EngineStore.asString(EngineStore.get(sweep, "Name")));
        EngineStore.set(sweep, "Property/STATUS", "Running");
        int count = EngineStore.size(EngineStore.asLong(EngineStore.get(sweep, "Scan")));
        int done = 0;
        for (long it = EngineStore.iter(sweep, "Scan"); EngineStore.hasNext(it);) {
            runScan(EngineStore.asLong(EngineStore.next(it)));
            EngineStore.set(sweep, "Property/PROGRESS", ++done * 100 / count + "%");
            EngineStore.set(sweep, "Property/STATUS", done == count ? "Done" : "Running");
            EngineHardware.raise(EventType.HW_SIO_SWEEP_CHANGE, sweep, sweep, false);
            EngineHardware.raise(EventType.HW_SIO_SWEEP_CHANGE, sweep, sweep, true);
        }
    }

    /** The values a scan setting takes (first the default): HORIZONTAL_INCREMENT, HORIZONTAL_RANGE, VERTICAL_..., DWELL_BER, DWELL. */
    public static java.util.List<String> settingValues(String setting) {
        switch (setting) {
        case "HORIZONTAL_INCREMENT":
        case "VERTICAL_INCREMENT":
            return java.util.List.of("8", "1", "2", "4", "16");
        case "HORIZONTAL_RANGE":
            return java.util.List.of("-0.500 UI to 0.500 UI", "-0.400 UI to 0.400 UI", "-0.250 UI to 0.250 UI");
        case "VERTICAL_RANGE":
            return java.util.List.of("100%", "80%", "60%", "40%", "20%");
        case "DWELL_BER":
        case "DWELL":
            return java.util.List.of("1e-5", "1e-6", "1e-7", "1e-8", "1e-9");
        default:
            return java.util.List.of();
        }
    }

    private static double decimal(String value, double otherwise) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(value);
        return m.find() ? Double.parseDouble(m.group()) : otherwise;
    }

    private static int number(String value, int otherwise) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(value);
        return m.find() ? Math.max(1, Integer.parseInt(m.group())) : otherwise;
    }

    /**
     * run_hw_sio_scan: the scan's points are measured row by row, HW_SIO_SCAN_CHANGE telling its progress;
     * done, its plot is shown (HW_SIO_SCAN_DISPLAY). The eye is open (1e-12) at its centre and closes to
     * 0.5 at the edges of the unit interval and of the voltage range.
     */
    public static void runScan(long scan) {
        EngineStore.runCommand("run_hw_sio_scan " + EngineStore.asString(EngineStore.get(scan, "Name")));
        int x0 = EngineStore.asInt(EngineStore.get(scan, "XStart"));
        int y0 = EngineStore.asInt(EngineStore.get(scan, "YStart"));
        int hStep = number(EngineStore.asString(EngineStore.get(scan, "Property/HORIZONTAL_INCREMENT")), 8);
        int vStep = number(EngineStore.asString(EngineStore.get(scan, "Property/VERTICAL_INCREMENT")), 8);
        EngineStore.set(scan, "Point", null);
        EngineStore.set(scan, "Property/STARTED", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        EngineStore.set(scan, "Property/STATUS", "Running");
        int open = 0;
        for (int y = y0; y <= -y0; y += vStep) {
            for (int x = x0; x <= -x0; x += hStep) {
                double r = Math.hypot(x / (double) Math.max(1, -x0) * 1.25, y0 == 0 ? 0 : y / (double) -y0 * 1.25);
                double ber = r >= 1 ? 0.5 : Math.min(0.5, Math.pow(10, -12 * (1 - r * r)));
                long point = EngineStore.create("ScanPoint");
                EngineStore.set(point, "X", x);
                EngineStore.set(point, "Y", y);
                EngineStore.set(point, "Value", ber);
                EngineStore.add(scan, "Point", point);
                open += ber < 1e-7 ? 1 : 0;
            }
            EngineStore.set(scan, "Property/PROGRESS", (y0 == 0 ? 100 : (y - y0) * 100 / (-2 * y0)) + "%");
            EngineHardware.raise(EventType.HW_SIO_SCAN_CHANGE, scan, scan, false);
            EngineHardware.raise(EventType.HW_SIO_SCAN_CHANGE, scan, scan, true);
        }
        int points = EngineStore.size(EngineStore.asLong(EngineStore.get(scan, "Point")));
        EngineStore.set(scan, "Property/OPEN_AREA", Integer.toString(open * hStep * vStep));
        EngineStore.set(scan, "Property/OPEN_UI", String.format("%.2f", 100.0 * open / Math.max(1, points)));
        EngineStore.set(scan, "Property/ENDED", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        EngineStore.set(scan, "Property/PROGRESS", "100%");
        EngineStore.set(scan, "Property/STATUS", "Done");
        EngineHardware.raise(EventType.HW_SIO_SCAN_CHANGE, scan, scan, false);
        EngineHardware.raise(EventType.HW_SIO_SCAN_CHANGE, scan, scan, true);
        display(scan);
    }

    /** display_hw_sio_scan: HW_SIO_SCAN_DISPLAY with the scan. */
    public static void display(long scan) {
        EngineHardware.raise(EventType.HW_SIO_SCAN_DISPLAY, scan, scan, true);
    }

    /** write_hw_sio_scan: the scan's settings and points (x, y, BER) as CSV; a file that can't be written is told in the message log. */
    public static void writeScan(long scan, String file) {
        EngineStore.runCommand("write_hw_sio_scan {" + file + "} " + EngineStore.asString(EngineStore.get(scan, "Name")));
        StringBuilder csv = new StringBuilder("SW Version,1\nScan Name," + EngineStore.asString(EngineStore.get(scan, "Name")) + "\n");
        for (String p : new String[] { "DESCRIPTION", "TYPE", "HORIZONTAL_RANGE", "HORIZONTAL_INCREMENT", "VERTICAL_RANGE", "VERTICAL_INCREMENT", "OPEN_AREA", "OPEN_UI" }) {
            csv.append(p).append(',').append(EngineStore.asString(EngineStore.get(scan, "Property/" + p))).append('\n');
        }
        csv.append("Scan Start\n");
        for (long it = EngineStore.iter(scan, "Point"); EngineStore.hasNext(it);) {
            long point = EngineStore.asLong(EngineStore.next(it));
            csv.append(EngineStore.get(point, "X")).append(',').append(EngineStore.get(point, "Y")).append(',').append(EngineStore.get(point, "Value")).append('\n');
        }
        csv.append("Scan End\n");
        try {
            java.nio.file.Files.writeString(java.nio.file.Paths.get(file), csv);
        } catch (java.io.IOException e) {
            ui.data.msgmgr.messagemanageri.sendMessage__SWIG_0(ui.data.msgmgr.messagemanageri.new_Message((int) ui.data.msgmgr.messagemanageri.get_MSGTYPE_ERROR(),
                    "ERROR: write_hw_sio_scan: '" + file + "' cannot be written.\n", ""));
        }
    }

    /**
     * read_hw_sio_scan: a scan named after the file (less .csv), done, with the settings and points
     * that write_hw_sio_scan wrote there, is added (HW_SIO_SCAN_ADD); a file that can't be read is
     * told in the message log.
     */
    public static void readScan(String file) {
        EngineStore.runCommand("read_hw_sio_scan {" + file + "}");
        java.util.List<String> lines;
        try {
            lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file));
        } catch (java.io.IOException e) {
            ui.data.msgmgr.messagemanageri.sendMessage__SWIG_0(ui.data.msgmgr.messagemanageri.new_Message((int) ui.data.msgmgr.messagemanageri.get_MSGTYPE_ERROR(),
                    "ERROR: read_hw_sio_scan: '" + file + "' cannot be read.\n", ""));
            return;
        }
        long scan = EngineStore.create("HWScan");
        EngineStore.set(scan, "Name", new java.io.File(file).getName().replaceFirst("\\.csv$", ""));
        boolean points = false;
        for (String line : lines) {
            String[] cells = line.split(",", 3);
            points = line.equals("Scan Start") || points && !line.equals("Scan End");
            if (points && cells.length == 3) {
                long point = EngineStore.create("ScanPoint");
                EngineStore.set(point, "X", Integer.parseInt(cells[0]));
                EngineStore.set(point, "Y", Integer.parseInt(cells[1]));
                EngineStore.set(point, "Value", Double.parseDouble(cells[2]));
                EngineStore.add(scan, "Point", point);
                EngineStore.set(scan, "XStart", Math.min(EngineStore.asInt(EngineStore.get(scan, "XStart")), Integer.parseInt(cells[0])));
                EngineStore.set(scan, "XEnd", Math.max(EngineStore.asInt(EngineStore.get(scan, "XEnd")), Integer.parseInt(cells[0])));
                EngineStore.set(scan, "YStart", Math.min(EngineStore.asInt(EngineStore.get(scan, "YStart")), Integer.parseInt(cells[1])));
                EngineStore.set(scan, "YEnd", Math.max(EngineStore.asInt(EngineStore.get(scan, "YEnd")), Integer.parseInt(cells[1])));
            } else if (cells.length == 2 && cells[0].matches("[A-Z_]+")) {
                EngineStore.set(scan, "Property/" + cells[0], cells[1]);
            }
        }
        EngineStore.set(scan, "Property/STATUS", "Done");
        EngineStore.set(scan, "Property/PROGRESS", "100%");
        for (String flag : new String[] { "Enabled", "Checked", "Displayable", "PlotSelected" }) {
            EngineStore.set(scan, flag, true);
        }
        EngineStore.add(MANAGER, "Scan", scan);
        EngineHardware.raise(EventType.HW_SIO_SCAN_ADD, scan, scan, true);
    }

    /** The scan's points, pushed into the collector. */
    public static void collectPoints(long scan, long collector) {
        for (long it = EngineStore.iter(scan, "Point"); EngineStore.hasNext(it);) {
            EngineStore.push(collector, EngineStore.next(it));
        }
    }

    /** The objects of the manager's list. */
    public static java.util.List<Object> list(String key) {
        java.util.List<Object> items = new java.util.ArrayList<>();
        for (long it = EngineStore.iter(MANAGER, key); EngineStore.hasNext(it);) {
            items.add(EngineStore.next(it));
        }
        return items;
    }
}
