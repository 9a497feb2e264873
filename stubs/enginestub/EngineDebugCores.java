package enginestub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.frmwork.events.EventType;
import ui.views.waveform.executive.protobuf.WVMenu;
import ui.views.waveform.executive.protobuf.WVNameValue;

/**
 * Stand-in for the debug cores of a programmed device and for the hardware session's probe data.
 * Once {@link EngineHardware#program} has programmed a device, it holds a fixed set of cores, kept
 * in {@link EngineStore} under the keys that ui.data.labtools.lthwdatai reads:
 * <ul>
 * <li>ILA "hw_ila_1" with the probes "counter" (8 bits, counts up one a sample) and "toggle"
 * (1 bit, toggles each sample); a run triggers where the probes' compare values (kept on the
 * probes, as configIla's settings on the core) first match that data, at once when they are don't
 * care, and fills its {@value #DEPTH} samples; while they never match it stays armed until stopped;
 * an upload puts them into the session's ILA data store and opens a waveform of them; the data
 * is written to a file and read back from one as a table (write_hw_ila_data, read_hw_ila_data);</li>
 * <li>VIO "hw_vio_1" with the output "probe_out0" wired back to its input "probe_in0" (8 bits
 * each): an output value committed is read on the input after a refresh, which marks the input's
 * activity; a reset puts the output back to 00 or clears the activity.</li>
 * </ul>
 * The cores are listed on the device ("Ila", "Vio", "LinkEntry", "DebugCore", "Probe"), their
 * probes in the open project's hardware session probe manager (DEBUG_PROBE_SET_CHANGE). The events the
 * hardware views wait for are raised on the event thread, as {@link EngineHardware#raise} does.
 */
public final class EngineDebugCores
{
    /** The samples an ILA capture holds. */
    static final int DEPTH = 32;

    private EngineDebugCores() {
    }

    /** Gives a programmed device its debug cores (once). */
    public static void attach(long device) {
        if (EngineStore.size(EngineStore.asLong(EngineStore.get(device, "Ila"))) > 0) {
            return;
        }
        long session = session();
        long ila = core("HWIla", device, "hw_ila_1", "u_ila_0");
        for (String key : new String[] { "Connected", "TriggerSetup", "CaptureSetup" }) {
            EngineStore.set(ila, key, true);
        }
        EngineStore.set(ila, "CoreStatus", "IDLE");
        EngineStore.set(ila, "CaptureStatus", "IDLE");
        EngineStore.set(ila, "TriggerState", "IDLE");
        EngineStore.set(ila, "TriggerMode", "BASIC_ONLY");
        EngineStore.set(ila, "CaptureMode", "ALWAYS");
        EngineStore.set(ila, "TrigOutMode", "DISABLED");
        for (String[] modes : new String[][] { { "TriggerModes", "BASIC_ONLY" }, { "CaptureModes", "ALWAYS", "BASIC" }, { "TrigOutModes", "DISABLED" } }) {
            for (int i = 1; i < modes.length; i++) {
                EngineStore.add(ila, modes[0], modes[i]);
            }
        }
        for (String key : new String[] { "Depth", "DataDepth", "WindowDepth", "WindowDataDepth", "CaptureWindowDepth" }) {
            EngineStore.set(ila, key, (long) DEPTH);
        }
        EngineStore.set(ila, "WindowCount", 1);
        EngineStore.set(ila, "CaptureWindowCount", 1);
        EngineStore.set(ila, "Width", 9L);
        probe(session, device, ila, "counter", 8, ui.data.chipscope.debugprobei.get_DebugProbe_PT_ILA());
        probe(session, device, ila, "toggle", 1, ui.data.chipscope.debugprobei.get_DebugProbe_PT_ILA());
        long vio = core("HWVIO", device, "hw_vio_1", "u_vio_0");
        probe(session, device, vio, "probe_in0", 8, ui.data.chipscope.debugprobei.get_DebugProbe_PT_VIO_INPUT());
        probe(session, device, vio, "probe_out0", 8, ui.data.chipscope.debugprobei.get_DebugProbe_PT_VIO_OUTPUT());
        EngineStore.add(device, "Ila", ila);
        EngineStore.add(device, "Vio", vio);
        EngineStore.set(device, "IlaEnabled", true);
        for (Object[] kind : new Object[][] { { "Ila", ila }, { "Vio", vio } }) {
            for (String list : new String[] { "LinkEntry", "DebugCore", "Probe" }) {
                long entry = EngineStore.create("HW" + list);
                EngineStore.set(entry, kind[0].toString(), kind[1]);
                EngineStore.set(entry, "TypeLabel", kind[0].toString().toUpperCase());
                EngineStore.add(device, list, entry);
            }
        }
        raise(EventType.DEBUG_PROBE_SET_CHANGE, EngineStore.asLong(EngineStore.get(session, "ProbeManager")));
    }

    /** The modes an ILA offers under key ("TriggerModes", "CaptureModes", "TrigOutModes"), added to the string list. */
    public static void modes(long ila, String key, long list) {
        for (Object mode : items(ila, key)) {
            EngineStore.push(list, mode);
        }
    }

    /** A refreshed device's cores report their status (HW_ILA_CHANGE, HW_VIO_CHANGE). */
    public static void report(long device) {
        for (Object ila : items(device, "Ila")) {
            raise(EventType.HW_ILA_CHANGE, EngineStore.asLong(ila));
        }
        for (Object vio : items(device, "Vio")) {
            raise(EventType.HW_VIO_CHANGE, EngineStore.asLong(vio));
        }
    }

    /**
     * run_hw_ila: each named ILA triggers at the first sample of its data where its trigger condition
     * holds (at once for an immediate run or don't-care compare values) and fills its window from
     * there: "counter" counts on from where the last capture ended, "toggle" toggles. Where the
     * condition never holds, the ILA stays armed, waiting for the trigger, until it is stopped.
     */
    public static void runIla(long names, boolean immediate) {
        for (int i = 0; i < EngineStore.size(names); i++) {
            long ila = find("Ila", EngineStore.asString(EngineStore.at(names, i)));
            if (ila == 0) {
                continue;
            }
            EngineStore.runCommand("run_hw_ila " + (immediate ? "-trigger_now " : "") + "[get_hw_ilas " + EngineStore.get(ila, "Name") + "]");
            int start = EngineStore.asInt(EngineStore.get(ila, "Captures")) * DEPTH;
            int first = start;
            while (!immediate && start < first + 256 && !triggers(ila, start)) {
                start++;
            }
            if (start == first + 256) {
                status(ila, "WAITING FOR TRIGGER", false);
                continue;
            }
            EngineStore.set(ila, "Captures", EngineStore.asInt(EngineStore.get(ila, "Captures")) + 1);
            long samples = EngineStore.create("IlaSamples");
            List<Object> probes = items(ila, "Probes");
            for (int n = 0; n < DEPTH; n++) {
                int[] sample = new int[probes.size()];
                for (int p = 0; p < sample.length; p++) {
                    sample[p] = value(ila, EngineStore.asLong(probes.get(p)), start + n);
                }
                EngineStore.push(samples, sample);
            }
            EngineStore.set(ila, "Samples", samples);
            status(ila, "FULL", true);
        }
    }

    /**
     * Whether the trigger condition of the ILA holds at the sample: each probe's compare values
     * (TRIGGER_COMPARE_VALUE, as "==8'h05"; X digits and empty values are don't care) against its
     * value there, all of them (CONTROL.TRIGGER_CONDITION AND, the default) or any (OR).
     */
    private static boolean triggers(long ila, int sample) {
        boolean any = "OR".equalsIgnoreCase(EngineStore.asString(EngineStore.get(ila, "Setting/CONTROL.TRIGGER_CONDITION")));
        boolean all = true;
        boolean one = false;
        boolean set = false;
        for (Object probe : items(ila, "Probes")) {
            long value = value(ila, EngineStore.asLong(probe), sample);
            for (String compare : param(EngineStore.asLong(probe), "TRIGGER_COMPARE_VALUE", null).trim().split("\\s+")) {
                ui.views.hardware.format.NumberFormat2 format = ui.views.hardware.format.NumberFormat2.parse(compare);
                String digits = format.getValue().trim();
                if (digits.replaceAll("[xX]", "").isEmpty()) {
                    continue;
                }
                ui.views.hardware.format.NumberFormat2.Radix radix = format.getRadix();
                int base = radix == ui.views.hardware.format.NumberFormat2.Radix.BINARY ? 2 : radix == ui.views.hardware.format.NumberFormat2.Radix.OCTAL ? 8
                        : radix == ui.views.hardware.format.NumberFormat2.Radix.HEX ? 16 : 10;
                int bits = base == 2 ? 1 : base == 8 ? 3 : 4;
                long mask = 0;
                long wanted = 0;
                for (char digit : digits.toCharArray()) {
                    boolean x = digit == 'x' || digit == 'X';
                    mask = base == 10 ? -1 : (mask << bits) | (x ? 0 : (1 << bits) - 1);
                    wanted = base == 10 ? wanted * 10 + Character.digit(digit, 10) : (wanted << bits) | (x ? 0 : Character.digit(digit, base));
                }
                long v = value & mask;
                boolean holds;
                switch (format.getAlignment()) {
                case NOT_EQUAL: holds = v != wanted; break;
                case LESS_THAN: holds = v < wanted; break;
                case LESS_THAN_OR_EQUAL: holds = v <= wanted; break;
                case GREATER_THAN: holds = v > wanted; break;
                case GREATER_THAN_OR_EQUAL: holds = v >= wanted; break;
                default: holds = v == wanted;
                }
                all &= holds;
                one |= holds;
                set = true;
            }
        }
        return !set || (any ? one : all);
    }

    /**
     * The probe's value at the sample: "counter" counts, "toggle" toggles; a user-defined probe
     * joins, first bit highest, the bits its map names: constants (as 01) and nets of the core's
     * probes (as counter[3:0], counter[5], toggle).
     */
    private static int value(long ila, long probe, int sample) {
        String name = EngineStore.asString(EngineStore.get(probe, "Name"));
        if (EngineStore.asInt(EngineStore.get(probe, "Source")) != ui.data.chipscope.debugprobei.get_DebugProbe_PS_USER()) {
            return "toggle".equals(name) ? sample & 1 : sample & 0xff;
        }
        int value = 0;
        for (String part : param(probe, "MAP", null).trim().split("\\s+")) {
            Matcher net = Pattern.compile("([^\\[]+)(?:\\[(\\d+)(?::(\\d+))?\\])?").matcher(part);
            if (part.matches("[01]+")) {
                value = (value << part.length()) | Integer.parseInt(part, 2);
                continue;
            }
            for (Object each : items(ila, "Probes")) {
                long source = EngineStore.asLong(each);
                if (net.matches() && EngineStore.asInt(EngineStore.get(source, "Source")) != ui.data.chipscope.debugprobei.get_DebugProbe_PS_USER() && net.group(1).equals(param(source, "MAP", null).replaceFirst("\\[.*", ""))) {
                    int bits = value(ila, source, sample);
                    int left = net.group(2) == null ? EngineStore.asInt(EngineStore.get(source, "Width")) - 1 : Integer.parseInt(net.group(2));
                    int right = net.group(3) == null ? net.group(2) == null ? 0 : left : Integer.parseInt(net.group(3));
                    for (int bit = left;; bit += right < left ? -1 : 1) {
                        value = (value << 1) | ((bits >> bit) & 1);
                        if (bit == right) {
                            break;
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * create_hw_probe -map {NETS} NAME[[L:R]] [get_hw_ilas ILA]: the ILA gets a user-defined probe
     * of the nets and constants mapped (its values joined from theirs, see value()); the probe
     * lists and the ILA's dashboards are told (DEBUG_PROBE_SET_CHANGE, HW_ILA_CHANGE).
     */
    private static void createProbe(Matcher create) {
        long ila = find("Ila", create.group(3));
        Matcher range = Pattern.compile("([^\\[]+)(?:\\[(\\d+):(\\d+)\\])?").matcher(create.group(2));
        if (ila == 0 || !range.matches()) {
            EngineStore.answer(1, "ERROR: create_hw_probe: no ILA core '" + create.group(3) + "' or bad probe name '" + create.group(2) + "'.");
            return;
        }
        int left = range.group(2) == null ? 0 : Integer.parseInt(range.group(2));
        int right = range.group(3) == null ? 0 : Integer.parseInt(range.group(3));
        long session = session();
        long probe = probe(session, EngineStore.asLong(EngineStore.get(ila, "Device")), ila, range.group(1), Math.abs(left - right) + 1,
                ui.data.chipscope.debugprobei.get_DebugProbe_PT_ILA());
        EngineStore.set(probe, "Source", ui.data.chipscope.debugprobei.get_DebugProbe_PS_USER());
        EngineStore.set(probe, "LeftIdx", left);
        EngineStore.set(probe, "RightIdx", right);
        param(probe, "MAP", create.group(1).trim());
        raise(EventType.DEBUG_PROBE_SET_CHANGE, EngineStore.asLong(EngineStore.get(session, "ProbeManager")));
        raise(EventType.HW_ILA_CHANGE, ila);
    }

    /** 1 when a probe of the manager named name is on the device of that id, else 0 (getProbeForDevice). */
    public static int probeOnDevice(long manager, String name, String deviceId) {
        for (Object probe : items(manager, "Probe")) {
            long core = EngineStore.asLong(EngineStore.get(EngineStore.asLong(probe), "Core"));
            if (name.equals(EngineStore.get(EngineStore.asLong(probe), "Name"))
                    && deviceId.equals(EngineStore.get(EngineStore.asLong(EngineStore.get(core, "Device")), "DeviceId"))) {
                return 1;
            }
        }
        return 0;
    }

    /** The ILA keeps the settings configIla hands it (pairs of name and value). */
    public static void configIla(long ila, long settings) {
        for (int i = 0; i + 1 < EngineStore.size(settings); i += 2) {
            EngineStore.set(ila, "Setting/" + EngineStore.at(settings, i), EngineStore.at(settings, i + 1));
        }
    }

    /** The probe's parameter (TRIGGER_COMPARE_VALUE, ...) set, as set_property on the probe. */
    public static void setParam(long probe, String name, String value) {
        param(probe, name, value);
    }

    /**
     * wait_on_hw_ila / upload_hw_ila_data / display_hw_ila_data: each named ILA with a capture
     * ready hands it to the session's ILA data store, keyed by the core's name, and a waveform of it
     * opens (WAVEFORM_OPEN_WCFG); the ILA is idle again.
     */
    public static void stopUploadIla(long names) {
        for (int i = 0; i < EngineStore.size(names); i++) {
            long ila = find("Ila", EngineStore.asString(EngineStore.at(names, i)));
            if (ila == 0) {
                continue;
            }
            String name = EngineStore.asString(EngineStore.get(ila, "Name"));
            boolean ready = EngineStore.asBoolean(EngineStore.get(ila, "WaveformReady"));
            EngineStore.runCommand((ready ? "upload_hw_ila_data" : "stop_hw_ila") + " [get_hw_ilas " + name + "]");
            status(ila, "IDLE", false);
            if (!ready) {
                continue;
            }
            display(ila, EngineStore.asLong(EngineStore.get(ila, "Samples")), "hw_ila_data_" + EngineStore.get(ila, "Captures"));
        }
    }

    /** The samples of the ILA go into the session's ILA data store, keyed by the core's name, and a waveform of them opens. */
    private static void display(long ila, long samples, String title) {
        String name = EngineStore.asString(EngineStore.get(ila, "Name"));
        long store = EngineStore.asLong(EngineStore.get(session(), "IlaDataStore"));
        long data = EngineStore.create("HWIlaData");
        EngineStore.set(data, "Key", name);
        EngineStore.set(data, "Title", title);
        EngineStore.set(data, "Ila", ila);
        EngineStore.set(data, "Samples", samples);
        for (int n = EngineStore.size(store) - 1; n >= 0; n--) {
            if (name.equals(EngineStore.get(EngineStore.asLong(EngineStore.at(store, n)), "Key"))) {
                EngineStore.setAt(store, n, data);
                data = 0;
            }
        }
        if (data != 0) {
            EngineStore.push(store, data);
        }
        long wcfg = EngineStore.create("WVWcfg");
        EngineStore.set(wcfg, "Title", "Waveform - " + name);
        EngineStore.set(wcfg, "Ila", ila);
        EngineHardware.raise(EventType.WAVEFORM_OPEN_WCFG, wcfg, wcfg, true);
    }

    /**
     * write_hw_ila_data [-csv_file|-legacy_csv_file|-vcd_file] [-force] {FILE} DATA: the ILA data
     * (the last uploaded) is written as a table: a line of the probe names (CORE/PROBE), then a line
     * a sample of hex values, whatever the format. display_hw_ila_data [read_hw_ila_data {FILE}]:
     * such a file is read back into its core's samples, its data store entry and a waveform.
     * refresh_hw_vio [get_hw_vios NAME] typed in the Tcl console refreshes that core's inputs.
     *
     * @return false for any other command
     */
    public static boolean runTcl(String command) {
        Matcher refresh = Pattern.compile("refresh_hw_vio\\s+\\[get_hw_vios\\s+\\{?([^}\\]\\s]+)\\}?\\]").matcher(command.trim());
        if (refresh.matches() && find("Vio", refresh.group(1)) != 0) {
            long vios = EngineStore.create("list");
            EngineStore.push(vios, find("Vio", refresh.group(1)));
            refreshInputs(vios);
            return true;
        }
        Matcher write = Pattern.compile("write_hw_ila_data .*\\{(.*)\\} \\S+").matcher(command.trim());
        Matcher read = Pattern.compile("display_hw_ila_data \\[read_hw_ila_data \\{(.*)\\}\\]").matcher(command.trim());
        Matcher create = Pattern.compile("create_hw_probe\\s+-map\\s+\\{(.*)\\}\\s+(\\S+)\\s+\\[get_hw_ilas\\s+(\\S+)\\]").matcher(command.trim());
        if (create.matches()) {
            EngineStore.runCommand(command);
            createProbe(create);
            return true;
        }
        if (!write.matches() && !read.matches()) {
            return false;
        }
        EngineStore.runCommand(command);
        try {
            if (write.matches()) {
                long store = EngineStore.asLong(EngineStore.get(session(), "IlaDataStore"));
                long data = EngineStore.asLong(EngineStore.at(store, EngineStore.size(store) - 1));
                long ila = EngineStore.asLong(EngineStore.get(data, "Ila"));
                StringBuilder table = new StringBuilder("Sample in Buffer");
                for (Object probe : items(ila, "Probes")) {
                    table.append(',').append(EngineStore.get(ila, "Name")).append('/').append(EngineStore.get(EngineStore.asLong(probe), "Name"));
                }
                long samples = EngineStore.asLong(EngineStore.get(data, "Samples"));
                for (int n = 0; n < EngineStore.size(samples); n++) {
                    table.append('\n').append(n);
                    for (int value : (int[]) EngineStore.at(samples, n)) {
                        table.append(',').append(Integer.toHexString(value).toUpperCase());
                    }
                }
                Files.write(Paths.get(write.group(1)), table.append('\n').toString().getBytes());
            } else {
                List<String> lines = Files.readAllLines(Paths.get(read.group(1)));
                long ila = find("Ila", lines.get(0).split(",")[1].replaceFirst("/.*", ""));
                long samples = EngineStore.create("IlaSamples");
                for (String line : lines.subList(1, lines.size())) {
                    String[] words = line.split(",");
                    int[] sample = new int[words.length - 1];
                    for (int i = 0; i < sample.length; i++) {
                        sample[i] = Integer.parseInt(words[i + 1], 16);
                    }
                    EngineStore.push(samples, sample);
                }
                EngineStore.set(ila, "Samples", samples);
                display(ila, samples, new File(read.group(1)).getName());
            }
        } catch (IOException | RuntimeException e) {
            EngineStore.answer(1, write.matches() ? "ERROR: write_hw_ila_data: " + e.getMessage()
                    : "ERROR: read_hw_ila_data: '" + read.group(1) + "' is not a file of ILA data.");
        }
        return true;
    }

    private static void status(long ila, String status, boolean ready) {
        EngineStore.set(ila, "CoreStatus", status);
        EngineStore.set(ila, "CaptureStatus", status);
        EngineStore.set(ila, "TriggerState", status);
        EngineStore.set(ila, "WaveformReady", ready);
        EngineStore.set(ila, "CapturedSampleCount", ready ? (long) DEPTH : 0L);
        raise(EventType.HW_ILA_CHANGE, ila);
    }

    /** A waveform viewer of a waveform configuration: its title is the configuration's. */
    public static long newExecutive(long wcfg) {
        long executive = EngineStore.create("WVExecutive");
        EngineStore.set(executive, "Wcfg", wcfg);
        EngineStore.set(executive, "Title", EngineStore.get(wcfg, "Title"));
        EngineStore.add(EngineStore.asLong(EngineStore.get(wcfg, "Ila")), "Executives", executive);
        return executive;
    }

    /** The row height the waveform viewers were given (WVExecutive_setDefaultRowHeight). */
    public static int rowHeight;

    /** The height of a wave object's row: the one set for it, else the default. */
    private static int rowHeight(long executive, int id) {
        return EngineStore.asInt(EngineStore.orElse(EngineStore.get(executive, "Height/" + id), rowHeight));
    }

    /** The name column of a waveform viewer: a top node holding a row for each probe of its ILA, by its display name. */
    public static byte[] nameData(long executive) {
        long ila = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(executive, "Wcfg")), "Ila"));
        WVNameValue.WVNameNode.Builder top = WVNameValue.WVNameNode.newBuilder().setName(EngineStore.asString(EngineStore.get(ila, "Name")));
        int row = 0;
        for (Object probe : items(ila, "Probes")) {
            top.addNodes(WVNameValue.WVNameNode.newBuilder().setName(EngineStore.asString(EngineStore.get(EngineStore.asLong(probe), "DisplayName")))
                    .setRowNumber(row).setNode(WVNameValue.WVNode.newBuilder().setWaveObjectID(row).setRowHeight(rowHeight(executive, row++))));
        }
        return ila == 0 ? new byte[0] : WVNameValue.WVNameTreeMessage.newBuilder()
                .setNode(WVNameValue.WVNameNode.newBuilder().setName("").addNodes(top)).build().toByteArray();
    }

    /** The value column of a waveform viewer: each probe's value at the cursor (sample 0), in hex. */
    public static byte[] valueData(long executive) {
        long ila = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(executive, "Wcfg")), "Ila"));
        Object sample = EngineStore.at(EngineStore.asLong(EngineStore.get(ila, "Samples")), 0);
        WVNameValue.WVValueTreeMessage.Builder values = WVNameValue.WVValueTreeMessage.newBuilder();
        for (int row = 0; sample != null && row < ((int[]) sample).length; row++) {
            int base = EngineStore.asInt(EngineStore.orElse(EngineStore.get(executive, "Radix/" + row), 16));
            String value = Integer.toString(((int[]) sample)[row], base).toUpperCase();
            int width = EngineStore.asInt(EngineStore.get(EngineStore.asLong(items(ila, "Probes").get(row)), "Width"));
            values.addNodes(WVNameValue.WVValueNode.newBuilder().setValue(base == 2 ? "0".repeat(Math.max(0, width - value.length())) + value : value)
                    .setNode(WVNameValue.WVNode.newBuilder().setWaveObjectID(row).setRowHeight(rowHeight(executive, row))));
        }
        return sample == null ? new byte[0] : values.build().toByteArray();
    }

    /**
     * A waveform viewer's menu on a wave object (its name or value): a Radix submenu, the object's
     * radix checked, each item's menu id its base; base64 with a closing byte, as the viewer reads it.
     */
    public static String radixMenu(long executive, int id) {
        EngineStore.set(executive, "MenuObject", id);
        int current = EngineStore.asInt(EngineStore.orElse(EngineStore.get(executive, "Radix/" + id), 16));
        WVMenu.WVMenuItemMessage.Builder radix = WVMenu.WVMenuItemMessage.newBuilder().setName("Radix").setEnabled(id >= 0);
        String[] names = { "Binary", "Octal", "Hex", "Unsigned Decimal" };
        int[] bases = { 2, 8, 16, 10 };
        for (int i = 0; i < bases.length; i++) {
            radix.addItems(WVMenu.WVMenuItemMessage.newBuilder().setType(WVMenu.WVMenuItemMessage.Type.Checkable).setMenuid(bases[i])
                    .setName(names[i]).setEnabled(true).setChecked(current == bases[i]));
        }
        byte[] menu = WVMenu.WVMenuMessage.newBuilder().addItems(radix).build().toByteArray();
        return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(menu, menu.length + 1));
    }

    /** A radix chosen in a waveform viewer's menu applies to the wave object the menu was opened on; the viewer reloads. */
    public static void executeMenuItem(long executive, int base) {
        EngineStore.set(executive, "Radix/" + EngineStore.get(executive, "MenuObject"), base);
        raise(EventType.WAVEFORM_UPDATE_WAVEFORM, executive);
    }

    /** Copies data into the buffer of size bytes, as the viewer's getters fill theirs. */
    public static void copy(byte[] data, byte[] buffer, int size) {
        System.arraycopy(data, 0, buffer, 0, Math.min(size, Math.min(data.length, buffer.length)));
    }

    /** set_property OUTPUT_VALUE: the output probe's value, to be committed. */
    public static void setOutput(long probe, String value) {
        param(probe, "OUTPUT_VALUE", value);
    }

    /** commit_hw_vio: each output probe's value is driven on its core's outputs. */
    public static void commitOutputs(long probes) {
        for (int i = 0; i < EngineStore.size(probes); i++) {
            long probe = EngineStore.asLong(EngineStore.at(probes, i));
            long vio = EngineStore.asLong(EngineStore.get(probe, "Core"));
            EngineStore.runCommand("commit_hw_vio [get_hw_probes " + EngineStore.get(probe, "Name") + "]");
            EngineStore.set(vio, "Driven", param(probe, "OUTPUT_VALUE", null));
            raise(EventType.HW_VIO_PROBE_VALUE_CHANGE, probe);
            raise(EventType.HW_VIO_CHANGE, vio);
        }
    }

    /**
     * refresh_hw_vio: each core's inputs read what its outputs drive (they are wired together); an
     * input's activity marks each bit that rose (R) or fell (F) since the last read, N for none.
     */
    public static void refreshInputs(long vios) {
        for (int i = 0; i < EngineStore.size(vios); i++) {
            long vio = EngineStore.asLong(EngineStore.at(vios, i));
            EngineStore.runCommand("refresh_hw_vio [get_hw_vios " + EngineStore.get(vio, "Name") + "]");
            for (Object probe : items(vio, "Probes")) {
                if (EngineStore.asInt(EngineStore.get(EngineStore.asLong(probe), "Type")) == ui.data.chipscope.debugprobei.get_DebugProbe_PT_VIO_INPUT()) {
                    java.math.BigInteger was = hex(param(EngineStore.asLong(probe), "INPUT_VALUE", null));
                    java.math.BigInteger now = hex(param(EngineStore.asLong(probe), "INPUT_VALUE", EngineStore.asString(EngineStore.orElse(EngineStore.get(vio, "Driven"), "00"))));
                    StringBuilder activity = new StringBuilder();
                    for (int bit = EngineStore.asInt(EngineStore.get(EngineStore.asLong(probe), "Width")) - 1; bit >= 0; bit--) {
                        activity.append(was.testBit(bit) == now.testBit(bit) ? 'N' : now.testBit(bit) ? 'R' : 'F');
                    }
                    param(EngineStore.asLong(probe), "ACTIVITY_VALUE", activity.toString());
                    raise(EventType.HW_VIO_PROBE_VALUE_CHANGE, EngineStore.asLong(probe));
                }
            }
            raise(EventType.HW_VIO_CHANGE, vio);
        }
    }

    /** reset_hw_vio_activity: the activity of each core's inputs is cleared (N for every bit). */
    public static void resetActivity(long vios) {
        for (int i = 0; i < EngineStore.size(vios); i++) {
            long vio = EngineStore.asLong(EngineStore.at(vios, i));
            EngineStore.runCommand("reset_hw_vio_activity [get_hw_vios " + EngineStore.get(vio, "Name") + "]");
            for (Object probe : items(vio, "Probes")) {
                if (EngineStore.asInt(EngineStore.get(EngineStore.asLong(probe), "Type")) == ui.data.chipscope.debugprobei.get_DebugProbe_PT_VIO_INPUT()) {
                    param(EngineStore.asLong(probe), "ACTIVITY_VALUE", "N".repeat(EngineStore.asInt(EngineStore.get(EngineStore.asLong(probe), "Width"))));
                    raise(EventType.HW_VIO_PROBE_VALUE_CHANGE, EngineStore.asLong(probe));
                }
            }
            raise(EventType.HW_VIO_CHANGE, vio);
        }
    }

    /** reset_hw_vio_outputs: each core's outputs go back to their start value (00, as probe() gives it) and the core drives it. */
    public static void resetOutputs(long vios) {
        for (int i = 0; i < EngineStore.size(vios); i++) {
            long vio = EngineStore.asLong(EngineStore.at(vios, i));
            EngineStore.runCommand("reset_hw_vio_outputs [get_hw_vios " + EngineStore.get(vio, "Name") + "]");
            for (Object probe : items(vio, "Probes")) {
                if (EngineStore.asInt(EngineStore.get(EngineStore.asLong(probe), "Type")) == ui.data.chipscope.debugprobei.get_DebugProbe_PT_VIO_OUTPUT()) {
                    EngineStore.set(vio, "Driven", param(EngineStore.asLong(probe), "OUTPUT_VALUE", "00"));
                    raise(EventType.HW_VIO_PROBE_VALUE_CHANGE, EngineStore.asLong(probe));
                }
            }
            raise(EventType.HW_VIO_CHANGE, vio);
        }
    }

    /** A hex value (any other characters left out) as a number. */
    private static java.math.BigInteger hex(String value) {
        return new java.math.BigInteger("0" + value.replaceAll("[^0-9A-Fa-f]", ""), 16);
    }

    /**
     * The probe shows the name of its display type: its custom name (its long name while it has
     * none), its long or its short name; the custom name is its custom display name. The waveform
     * viewers of its ILA reload their names.
     */
    public static void showName(long probe) {
        String custom = EngineStore.asString(EngineStore.get(probe, "CustomName"));
        int type = EngineStore.asInt(EngineStore.get(probe, "DisplayNameType"));
        EngineStore.set(probe, "CustomDisplayName", custom);
        EngineStore.set(probe, "DisplayName", EngineStore.get(probe, type == ui.data.chipscope.debugprobei.get_DebugProbe_DNT_SHORT() ? "ShortName"
                : type == ui.data.chipscope.debugprobei.get_DebugProbe_DNT_CUSTOM() && !custom.isEmpty() ? "CustomName" : "LongName"));
        raise(EventType.DEBUG_PROBE_CHANGE, probe);
        for (Object executive : items(EngineStore.asLong(EngineStore.get(probe, "Core")), "Executives")) {
            raise(EventType.WAVEFORM_UPDATE_WAVEFORM, EngineStore.asLong(executive));
        }
    }

    /** A copy of the probe's parameter set (its options and their values), for a caller that deletes it when done. */
    public static long paramCopy(long probe) {
        long set = EngineStore.asLong(EngineStore.get(probe, "ParamSet"));
        long copy = EngineStore.create("OptionSet");
        for (int i = 0; i < EngineStore.size(set); i++) {
            Object option = EngineStore.at(set, i);
            EngineStore.push(copy, option);
            if (EngineStore.get(set, "Value/" + option) != null) {
                EngineStore.set(copy, "Value/" + option, EngineStore.get(set, "Value/" + option));
            }
        }
        return copy;
    }

    /** The probe's parameter (in its parameter set) set to value, unless null; its value. */
    static String param(long probe, String name, String value) {
        long set = EngineStore.asLong(EngineStore.get(probe, "ParamSet"));
        if (set == 0) {
            set = EngineStore.create("OptionSet");
            EngineStore.set(probe, "ParamSet", set);
        }
        long option = ui.data.common.utils.OptionSet_findOption(set, name);
        if (option == 0) {
            option = EngineStore.create("CommonOption");
            EngineStore.set(option, "Name", name);
            EngineStore.push(set, option);
        }
        if (value != null) {
            EngineStore.set(set, "Value/" + option, value);
        }
        return EngineStore.asString(EngineStore.get(set, "Value/" + option));
    }

    private static long core(String type, long device, String name, String cell) {
        long core = EngineStore.create(type);
        for (String key : new String[] { "Name", "FullName", "Label" }) {
            EngineStore.set(core, key, name);
        }
        EngineStore.set(core, "CellName", cell);
        EngineStore.set(core, "InstanceName", cell);
        EngineStore.set(core, "HwCoreName", name);
        EngineStore.set(core, "NetlistName", cell);
        EngineStore.set(core, "Device", device);
        return core;
    }

    private static long probe(long session, long device, long core, String name, int width, int type) {
        long probe = EngineStore.create("DebugProbe");
        for (String key : new String[] { "Name", "LongName", "ShortName", "DisplayName" }) {
            EngineStore.set(probe, key, name);
        }
        EngineStore.set(probe, "Width", width);
        EngineStore.set(probe, "LeftIdx", width - 1);
        EngineStore.set(probe, "RightIdx", 0);
        EngineStore.set(probe, "BusType", width > 1 ? ui.data.chipscope.debugprobei.get_DebugProbe_BT_BUS() : ui.data.chipscope.debugprobei.get_DebugProbe_BT_NET());
        EngineStore.set(probe, "Type", type);
        EngineStore.set(probe, "Core", core);
        for (String key : new String[] { "INPUT_VALUE", "OUTPUT_VALUE" }) {
            param(probe, key, "00");
        }
        for (String key : new String[] { "INPUT_VALUE_RADIX", "OUTPUT_VALUE_RADIX" }) {
            param(probe, key, "HEX");
        }
        param(probe, "MAP", width > 1 ? name + "[" + (width - 1) + ":0]" : name);
        EngineStore.add(core, "Probes", probe);
        EngineStore.add(EngineStore.asLong(EngineStore.get(session, "ProbeManager")), "Probe", probe);
        return probe;
    }

    /** The open project's hardware session, with its probe manager and ILA data store. */
    static long session() {
        long project = EngineProjects.getCurrent();
        long session = EngineStore.asLong(EngineStore.get(project, "HWSessionMgr"));
        if (session == 0) {
            session = EngineStore.create("HWSessionMgr");
            EngineStore.set(project, "HWSessionMgr", session);
        }
        for (String key : new String[] { "ProbeManager", "IlaDataStore" }) {
            if (EngineStore.asLong(EngineStore.get(session, key)) == 0) {
                EngineStore.set(session, key, EngineStore.create(key));
            }
        }
        return session;
    }

    /** A new list of the cores of this kind ("Ila", "Vio") of every device of every open target. */
    public static long cores(String kind) {
        long list = EngineStore.create("list");
        for (long device : devices()) {
            for (Object core : items(device, kind)) {
                EngineStore.push(list, core);
            }
        }
        return EngineStore.iter(list);
    }

    private static List<Long> devices() {
        List<Long> devices = new ArrayList<>();
        for (Object server : items(ui.data.labtools.lthwdatai.HWManager_getServerList(), "Server")) {
            for (Object target : items(EngineStore.asLong(server), "Target")) {
                for (Object device : items(EngineStore.asLong(target), "Device")) {
                    devices.add(EngineStore.asLong(device));
                }
            }
        }
        return devices;
    }

    /** The core of this kind ("Ila", "Vio") named name, 0 when none. */
    static long find(String kind, String name) {
        for (long device : devices()) {
            for (Object core : items(device, kind)) {
                if (name.equals(EngineStore.get(EngineStore.asLong(core), "Name"))) {
                    return EngineStore.asLong(core);
                }
            }
        }
        return 0L;
    }

    static List<Object> items(long handle, String key) {
        List<Object> items = new ArrayList<>();
        for (long it = EngineStore.iter(handle, key); EngineStore.hasNext(it);) {
            items.add(EngineStore.next(it));
        }
        return items;
    }

    static void raise(EventType type, long key) {
        EngineHardware.raise(type, key, key, false);
        EngineHardware.raise(type, key, key, true);
    }
}
