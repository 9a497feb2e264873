package enginestub;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the hardware server (the process that reaches the cables of a host) and the board on
 * its one cable: connect_hw_server on this machine makes a server "HOST:PORT" that holds one target
 * "HOST:PORT/cable/0001" (target name "cable/0001", without the server's address) with one programmable device "DEVICE_0", whose part is the open project's
 * (else the first of {@link PartCatalog}). The objects are kept in {@link EngineStore} under the keys
 * that ui.data.labtools.lthwdatai reads: the server list's "Server" list, a server's "Target" list,
 * a target's "Device" list; a device keeps its debug cores in its "DebugCore" and "LinkEntry" lists,
 * its programmed state in "Programmed" with the files it was programmed with ("ProgrammingFile",
 * "ProbesFile"), its configuration memory in "CfgMem". The events that the hardware views wait for
 * are raised on the event thread, before and after each change.
 */
public final class EngineHardware
{
    private EngineHardware() {
    }

    /** connect_hw_server URL: the server of this machine with its target, or null for another host. */
    public static long connect(String url) {
        EngineStore.runCommand("connect_hw_server -url " + url);
        String name = url.replaceFirst("^TCP:", "");
        String host = name.split(":")[0];
        if (!host.equals("localhost") && !host.equals("127.0.0.1") && !host.equals(localName())) {
            fail("connect_hw_server", "no hardware server at " + url + ": no hardware is attached to that host.");
            return 0L;
        }
        name = name.contains(":") ? name : name + ":3121";
        long server = find("Server", name);
        if (server != 0) {
            return server;
        }
        server = EngineStore.create("HWServer");
        for (String key : new String[] { "Name", "ServerName", "ServerKey", "VcseHost" }) {
            EngineStore.set(server, key, name);
        }
        EngineStore.set(server, "Url", "TCP:" + name);
        EngineStore.set(server, "Host", host);
        EngineStore.set(server, "HwHost", host);
        EngineStore.set(server, "Port", Integer.parseInt(name.split(":")[1]));
        EngineStore.set(server, "HwPort", name.split(":")[1]);
        EngineStore.set(server, "Status", "Connected");
        long target = EngineStore.create("HWTarget");
        for (String key : new String[] { "Name", "DisplayName", "FullName", "TargetKey", "ServerName" }) {
            EngineStore.set(target, key, name + "/cable/0001");
        }
        EngineStore.set(target, "TargetName", "cable/0001");
        EngineStore.set(target, "TargetId", "cable/0001");
        EngineStore.set(target, "Server", server);
        EngineStore.set(target, "Type", "cable");
        EngineStore.set(target, "Frequency", "15000000");
        EngineStore.set(target, "Valid", true);
        EngineStore.set(target, "Online", true);
        EngineStore.set(target, "Status", "Closed");
        raise(EventType.HW_SERVER_UPDATE, server, 0L, false);
        EngineStore.add(server, "Target", target);
        EngineStore.add(ui.data.labtools.lthwdatai.HWManager_getServerList(), "Server", server);
        raise(EventType.HW_SERVER_UPDATE, server, 0L, true);
        return server;
    }

    private static String localName() {
        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.io.IOException e) {
            return "localhost";
        }
    }

    /**
     * open_hw_target NAME: the target of that name (or the first of the server that NAME begins
     * with, connected first when it is not, this machine's when NAME names no server) is opened.
     */
    public static void open(String name) {
        long target = find("Target", name);
        if (target == 0) {
            long server = connect(name.contains(":") ? name.split("/")[0] : "localhost:3121");
            target = find("Target", name);
            target = target != 0 ? target : EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(server, "Target")), 0));
        }
        if (target != 0) {
            open(target);
        }
    }

    /** open_hw_target: the target is open with its device, whose part is the open project's. */
    public static void open(long target) {
        EngineStore.runCommand("open_hw_target {" + EngineStore.asString(EngineStore.get(target, "Name")) + "}");
        raise(EventType.HW_TARGET_UPDATE, target, target, false);
        if (EngineStore.size(EngineStore.asLong(EngineStore.get(target, "Device"))) == 0 && !EngineStore.asBoolean(EngineStore.get(target, "Virtual"))) {
            long part = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "Part"));
            addDevice(target, part != 0 ? part : EngineStore.asLong(EngineStore.get(PartCatalog.family(0), "Part/0")));
        }
        for (String flag : new String[] { "Open", "Connected", "Finished" }) {
            EngineStore.set(target, flag, true);
        }
        EngineStore.set(target, "Status", "Open");
        current = target;
        raise(EngineStore.asBoolean(EngineStore.get(target, "Virtual")) ? EventType.HW_TARGET_CHANGE : EventType.HW_TARGET_UPDATE, target, target, true);
    }

    /** The target that create_hw_device and write_hw_svf work on: the one opened last. */
    private static long current;

    /** A device of the part at the end of the target's chain. */
    private static void addDevice(long target, long part) {
        String deviceName = EngineStore.asString(EngineStore.get(part, "DeviceName"));
        long device = EngineStore.create("HWDevice");
        int index = EngineStore.size(EngineStore.asLong(EngineStore.get(target, "Device")));
        EngineStore.set(device, "Name", deviceName + "_" + index);
        EngineStore.set(device, "DeviceId", deviceName + "_" + index);
        EngineStore.set(device, "Index", index);
        EngineStore.set(device, "Part", deviceName);
        EngineStore.set(device, "PartName", PartCatalog.nameOf(part));
        EngineStore.set(device, "IdCode", "13631093");
        EngineStore.set(device, "IdCodeMask", "0FFFFFFF");
        EngineStore.set(device, "IrLength", 6);
        EngineStore.set(device, "Target", target);
        EngineStore.set(device, "Status", "Not programmed");
        for (String flag : new String[] { "Programmable", "Refreshable", "KnownDevice", "XilinxDevice", "Debuggable", "CfgMemSupported",
                "KeyProgrammingSupported", "BbrSupported", "EfuseSupported" }) {
            EngineStore.set(device, flag, true);
        }
        EngineStore.add(target, "Device", device);
    }

    /** close_hw_target: the target is closed, its device no longer listed. */
    public static void close(long target) {
        EngineStore.runCommand("close_hw_target {" + EngineStore.asString(EngineStore.get(target, "Name")) + "}");
        raise(EventType.HW_TARGET_CLOSE, target, target, false);
        for (String flag : new String[] { "Open", "Connected", "Finished" }) {
            EngineStore.set(target, flag, false);
        }
        EngineStore.set(target, "Status", "Closed");
        EngineSerialIo.forget(target);
        EngineStore.set(target, "Device", null);
        raise(EventType.HW_TARGET_CLOSE, target, target, true);
    }

    /** disconnect_hw_server: the server and its targets are gone (asked again while it goes, nothing more is done). */
    public static void disconnect(long server) {
        if (EngineStore.asBoolean(EngineStore.get(server, "Closing"))) {
            return;
        }
        EngineStore.runCommand("disconnect_hw_server {" + EngineStore.asString(EngineStore.get(server, "Name")) + "}");
        if (server == 0) {
            fail("disconnect_hw_server", "no such hardware server.");
            return;
        }
        EngineStore.set(server, "Closing", true);
        raise(EventType.HW_SERVER_CLOSE, server, 0L, false);
        items(server, "Target").forEach(t -> EngineSerialIo.forget(EngineStore.asLong(t)));
        long list = ui.data.labtools.lthwdatai.HWManager_getServerList();
        java.util.List<Object> servers = items(list, "Server");
        EngineStore.set(list, "Server", null);
        for (Object o : servers) {
            if (EngineStore.asLong(o) != server) {
                EngineStore.add(list, "Server", o);
            }
        }
        raise(EventType.HW_SERVER_CLOSE, server, 0L, true);
        raise(EventType.HW_SERVER_UPDATE, server, 0L, false);
        raise(EventType.HW_SERVER_UPDATE, server, 0L, true);
    }

    /**
     * program_hw_devices: the device is programmed with the file (its hardware device file, else its
     * programming file, when file is null), which must be readable; HW_DEVICE_UPDATE before and after.
     * A device of a virtual (SVF) target has no hardware behind it: it holds no cores.
     */
    public static void program(long device, String file) {
        EngineStore.runCommand("program_hw_devices [get_hw_devices " + EngineStore.asString(EngineStore.get(device, "Name")) + "]");
        if (file == null) {
            file = EngineStore.asString(EngineStore.get(device, "HwDeviceFile"));
            file = file.isEmpty() ? EngineStore.asString(EngineStore.get(device, "ProgrammingFile")) : file;
        }
        if (!new java.io.File(file).canRead() && EngineStore.get(device, "CfgMem") == null) {
            fail("program_hw_devices", "the programming file '" + file + "' cannot be read.");
            return;
        }
        raise(EventType.HW_DEVICE_UPDATE, device, device, false);
        EngineStore.set(device, "ProgrammingFile", file);
        EngineStore.set(device, "Programmed", true);
        EngineStore.set(device, "Status", "Programmed");
        if (!EngineStore.asBoolean(EngineStore.get(EngineStore.asLong(EngineStore.get(device, "Target")), "Virtual"))) {
            EngineSerialIo.install(device);
            EngineDebugCores.attach(device);
            EngineSysMon.attach(device);
        }
        raise(EventType.HW_DEVICE_UPDATE, device, device, true);
        EngineDebugCores.report(device);
    }

    /** refresh_hw_device and verify_hw_devices (verify names the file the device must be programmed with). */
    public static void refresh(long device, String command, String verify) {
        EngineStore.runCommand(command + " [get_hw_devices " + EngineStore.asString(EngineStore.get(device, "Name")) + "]");
        if (verify != null && !verify.equals(EngineStore.get(device, "ProgrammingFile"))) {
            fail(command, "the device is not programmed with '" + verify + "'.");
            return;
        }
        raise(EventType.HW_DEVICE_UPDATE, device, device, false);
        raise(EventType.HW_DEVICE_UPDATE, device, device, true);
        EngineDebugCores.report(device);
        EngineSysMon.report(device);
    }

    /** refresh_hw_server and refresh_hw_target (kind "Server" or "Target"): the object is read again; HW_SERVER_UPDATE or HW_TARGET_UPDATE before and after. */
    public static void refresh(String kind, String name) {
        long h = find(kind, name);
        EngineStore.runCommand("refresh_hw_" + kind.toLowerCase() + " [get_hw_" + kind.toLowerCase() + "s {" + name.replaceFirst("^TCP:", "") + "}]");
        if (h == 0) {
            fail("refresh_hw_" + kind.toLowerCase(), "no hardware " + kind.toLowerCase() + " '" + name + "'.");
            return;
        }
        EventType type = kind.equals("Server") ? EventType.HW_SERVER_UPDATE : EventType.HW_TARGET_UPDATE;
        raise(type, h, kind.equals("Server") ? 0L : h, false);
        raise(type, h, kind.equals("Server") ? 0L : h, true);
    }

    /** The flash parts of a configuration memory: name, type, maker, density (Mb), data width. */
    private static final String[][] FLASH = {
        { "spi128-x1_x2_x4", "spi", "Generic", "128", "x1_x2_x4" },
        { "spi256-x1_x2_x4", "spi", "Generic", "256", "x1_x2_x4" },
        { "bpi1024-x16", "bpi", "Generic", "1024", "x16" },
    };
    private static final java.util.List<Long> FLASH_PARTS = new java.util.ArrayList<>();

    /** A new vector of the flash parts of that name, all of them for null. */
    public static synchronized long flashParts(String name) {
        for (int i = FLASH_PARTS.size(); i < FLASH.length; i++) {
            long part = EngineStore.create("CfgMemPart");
            String[] keys = { "NAME", "MEM_TYPE", "MEM_MANUFACTURER", "MEM_DENSITY", "DATA_WIDTH" };
            for (int k = 0; k < keys.length; k++) {
                EngineStore.set(part, "Param/" + keys[k], FLASH[i][k]);
            }
            EngineStore.set(part, "Param/MEM_DEVICE", FLASH[i][0]);
            EngineStore.set(part, "Param/NUM_CFG_FILES", "1");
            FLASH_PARTS.add(part);
        }
        long vector = EngineStore.create("CfgMemPartVector");
        for (int i = 0; i < FLASH.length; i++) {
            if (name == null || FLASH[i][0].equals(name)) {
                EngineStore.push(vector, FLASH_PARTS.get(i));
            }
        }
        return vector;
    }

    /** create_hw_cfgmem: the device gets a configuration memory of the part; HW_CFGMEM_CREATE before and after. */
    public static void createCfgMem(long device, String partName) {
        EngineStore.runCommand("create_hw_cfgmem -hw_device [get_hw_devices " + EngineStore.asString(EngineStore.get(device, "Name")) + "] " + partName);
        long part = EngineStore.asLong(EngineStore.at(flashParts(partName), 0));
        if (part == 0) {
            fail("create_hw_cfgmem", "no configuration memory part '" + partName + "'.");
            return;
        }
        long cfgmem = EngineStore.create("HWCfgMem");
        EngineStore.set(cfgmem, "Name", partName + "_0");
        EngineStore.set(cfgmem, "CfgMemPart", part);
        EngineStore.set(cfgmem, "DeviceHandle", device);
        EngineStore.set(cfgmem, "NumConfigurationFiles", 1);
        EngineStore.set(cfgmem, "ProgramFiles", EngineStore.create("StringList"));
        EngineStore.set(cfgmem, "ProgramPrmFiles", EngineStore.create("StringList"));
        raise(EventType.HW_CFGMEM_CREATE, cfgmem, cfgmem, false);
        EngineStore.set(device, "CfgMem", cfgmem);
        raise(EventType.HW_CFGMEM_CREATE, cfgmem, cfgmem, true);
    }

    /** delete_hw_cfgmem: the device's configuration memory is gone; HW_CFGMEM_DELETE before and after. */
    public static void deleteCfgMem(long device) {
        long cfgmem = EngineStore.asLong(EngineStore.get(device, "CfgMem"));
        EngineStore.runCommand("delete_hw_cfgmem [get_hw_cfgmems " + EngineStore.asString(EngineStore.get(cfgmem, "Name")) + "]");
        raise(EventType.HW_CFGMEM_DELETE, cfgmem, cfgmem, false);
        EngineStore.set(device, "CfgMem", null);
        raise(EventType.HW_CFGMEM_DELETE, cfgmem, cfgmem, true);
    }

    /** The properties of a server, target, device or configuration memory, by name, as the Properties view lists them. */
    public static java.util.Map<String, String> properties(long object) {
        java.util.Map<String, String> properties = new java.util.TreeMap<>();
        String[][] keys = {
            { "NAME", "Name" }, { "HOST", "Host" }, { "PORT", "Port" }, { "STATUS", "Status" }, { "TYPE", "Type" },
            { "FREQUENCY", "Frequency" }, { "IS_OPENED", "Open" }, { "PART", "PartName" }, { "IDCODE", "IdCode" },
            { "IR_LENGTH", "IrLength" }, { "PROGRAM.FILE", "ProgrammingFile" }, { "PROBES.FILE", "ProbesFile" },
            { "IS_PROGRAMMED", "Programmed" }, { "PROGRAM.FILES", "ProgramFile" }
        };
        for (String[] key : keys) {
            Object value = EngineStore.typeOf(object).matches("HW(Server|Target|Device|CfgMem)") ? EngineStore.get(object, key[1]) : null;
            if (value != null) {
                properties.put(key[0], EngineStore.asString(value));
            }
        }
        return properties;
    }

    /**
     * program_hw_cfgmem: erases the memory and programs it with its program file as its options
     * ask; the memory then holds that file.
     */
    public static void programCfgMem(long device) {
        long cfgmem = EngineStore.asLong(EngineStore.get(device, "CfgMem"));
        String file = EngineStore.asString(EngineStore.get(cfgmem, "ProgramFile"));
        EngineStore.runCommand("program_hw_cfgmem -hw_cfgmem [get_hw_cfgmems " + EngineStore.asString(EngineStore.get(cfgmem, "Name")) + "]");
        if (EngineStore.asBoolean(EngineStore.get(cfgmem, "ProgramErase"))) {
            EngineStore.set(cfgmem, "Contents", "");
        }
        if (EngineStore.asBoolean(EngineStore.get(cfgmem, "ProgramCfg"))) {
            if (!new java.io.File(file).canRead()) {
                fail("program_hw_cfgmem", "the configuration file '" + file + "' cannot be read.");
                return;
            }
            EngineStore.set(cfgmem, "Contents", file);
        }
    }

    /** readback_hw_cfgmem -file FILE: writes what the memory holds (nothing once erased) to the file. */
    public static void readbackCfgMem(long device, String file) {
        String contents = EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(device, "CfgMem")), "Contents"));
        EngineStore.runCommand("readback_hw_cfgmem -file {" + file + "} -hw_cfgmem [get_property PROGRAM.HW_CFGMEM [get_hw_devices "
                + EngineStore.asString(EngineStore.get(device, "Name")) + "]]");
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(file), contents.isEmpty() ? new byte[0] : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(contents)));
        } catch (java.io.IOException e) {
            fail("readback_hw_cfgmem", e.getMessage());
        }
    }

    /** boot_hw_device: the device loads what its configuration memory holds; its PROGRAM.FILE stays. */
    public static void boot(long device) {
        String contents = EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(device, "CfgMem")), "Contents"));
        EngineStore.runCommand("boot_hw_device [get_hw_devices " + EngineStore.asString(EngineStore.get(device, "Name")) + "]");
        raise(EventType.HW_DEVICE_UPDATE, device, device, false);
        EngineStore.set(device, "Programmed", !contents.isEmpty());
        EngineStore.set(device, "Status", contents.isEmpty() ? "Not programmed" : "Programmed");
        raise(EventType.HW_DEVICE_UPDATE, device, device, true);
    }

    /**
     * The Tcl forms that the program sends: set_property HWX.FILE {FILE} [lindex [get_hw_devices] N]
     * and program_hw_devices [-disable_eos_check] [lindex [get_hw_devices] N]; create_hw_target
     * (a virtual SVF/STAPL target; with -copy [get_hw_targets T], holding T's devices) and
     * open_hw_target -xvc_url HOST:PORT (a target of the virtual
     * cable at HOST:PORT, not virtual: opened, it has its device); write_hw_svf and write_hw_stapl.
     *
     * @return false for any other command
     */
    public static boolean runTcl(String command) {
        String[] words = command.trim().split("\\s+");
        long server = EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(ui.data.labtools.lthwdatai.HWManager_getServerList(), "Server")), 0));
        boolean xvc = command.trim().startsWith("open_hw_target -xvc_url ");
        if ((words[0].equals("create_hw_target") || xvc) && server != 0) {
            EngineStore.runCommand(command);
            long target = EngineStore.create("HWTarget");
            String name = EngineStore.asString(EngineStore.get(server, "Name")) + (xvc ? "/xvc/" : "/") + words[words.length - 1];
            for (String key : new String[] { "Name", "TargetName", "DisplayName", "FullName", "TargetKey", "ServerName" }) {
                EngineStore.set(target, key, name);
            }
            EngineStore.set(target, "Server", server);
            EngineStore.set(target, "Type", xvc ? "xvc" : words[1].substring(1));
            EngineStore.set(target, "Stapl", words[1].equals("-stapl"));
            EngineStore.set(target, "Virtual", !xvc);
            EngineStore.set(target, "Valid", true);
            java.util.regex.Matcher copy = java.util.regex.Pattern.compile("-copy \\[get_hw_targets \\{?([^}\\]]+)\\}?\\]").matcher(command);
            for (Object device : copy.find() ? items(find("Target", copy.group(1)), "Device") : java.util.List.of()) {
                addDevice(target, PartCatalog.find(EngineStore.asString(EngineStore.get(EngineStore.asLong(device), "PartName"))));
            }
            raise(EventType.HW_TARGET_CHANGE, target, target, false);
            EngineStore.add(server, "Target", target);
            raise(EventType.HW_TARGET_CHANGE, target, target, true);
            if (xvc) {
                open(target);
            }
            return true;
        }
        if (command.trim().matches("open_hw_target \\[get_hw_targets \\*/\\S+\\]")) {
            for (Object target : items(server, "Target")) {
                if (EngineStore.asString(EngineStore.get(EngineStore.asLong(target), "Name")).endsWith("/" + words[2].replace("*/", "").replace("]", ""))) {
                    open(EngineStore.asLong(target));
                }
            }
            return true;
        }
        if (words[0].equals("create_hw_device") && current != 0) {
            EngineStore.runCommand(command);
            addDevice(current, PartCatalog.find(words[words.length - 1].replaceFirst("^xc", "")));
            raise(EventType.HW_TARGET_UPDATE, current, current, false);
            raise(EventType.HW_TARGET_UPDATE, current, current, true);
            return true;
        }
        if (words[0].matches("write_hw_(svf|stapl)")) {
            EngineStore.runCommand(command);
            StringBuilder svf = new StringBuilder("// SVF of target " + EngineStore.asString(EngineStore.get(current, "Name")) + "\n");
            for (Object device : items(current, "Device")) {
                svf.append("// Device ").append(EngineStore.asString(EngineStore.get(EngineStore.asLong(device), "PartName")))
                        .append(" programmed with ").append(EngineStore.asString(EngineStore.get(EngineStore.asLong(device), "ProgrammingFile"))).append('\n');
            }
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(words[words.length - 1]), svf.append("TRST OFF;\nENDIR IDLE;\nENDDR IDLE;\n").toString().getBytes());
            } catch (java.io.IOException e) {
                fail(words[0], e.getMessage());
            }
            return true;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(set_property HWX.FILE \\{(.*)\\}|program_hw_devices.*) \\[lindex \\[get_hw_devices\\] (\\d+)\\]").matcher(command.trim());
        if (!m.matches()) {
            return false;
        }
        long device = 0;
        for (Object s : items(ui.data.labtools.lthwdatai.HWManager_getServerList(), "Server")) {
            for (Object target : items(EngineStore.asLong(s), "Target")) {
                java.util.List<Object> devices = items(EngineStore.asLong(target), "Device");
                device = device == 0 && Integer.parseInt(m.group(3)) < devices.size() ? EngineStore.asLong(devices.get(Integer.parseInt(m.group(3)))) : device;
            }
        }
        if (m.group(2) != null) {
            EngineStore.runCommand(command);
            EngineStore.set(device, "HwDeviceFile", m.group(2));
        } else {
            program(device, null);
        }
        return true;
    }

    private static void fail(String command, String message) {
        EngineStore.answer(1, "ERROR: " + command + ": " + message);
        ui.data.msgmgr.messagemanageri.sendMessage__SWIG_0(ui.data.msgmgr.messagemanageri.new_Message((int) ui.data.msgmgr.messagemanageri.get_MSGTYPE_ERROR(),
                "ERROR: " + command + ": " + message + "\n", ""));
    }

    /** The server ("Server") or target ("Target") whose name, full name or URL is name; 0 when none. */
    public static long find(String kind, String name) {
        for (Object server : items(ui.data.labtools.lthwdatai.HWManager_getServerList(), "Server")) {
            for (Object o : kind.equals("Server") ? java.util.List.of(server) : items(EngineStore.asLong(server), "Target")) {
                long h = EngineStore.asLong(o);
                for (String key : new String[] { "Name", "FullName", "Url", "TargetName" }) {
                    if (name != null && name.replaceFirst("^TCP:", "").equals(EngineStore.asString(EngineStore.get(h, key)).replaceFirst("^TCP:", ""))) {
                        return h;
                    }
                }
            }
        }
        return 0L;
    }

    private static java.util.List<Object> items(long handle, String key) {
        java.util.List<Object> items = new java.util.ArrayList<>();
        for (long it = EngineStore.iter(handle, key); EngineStore.hasNext(it);) {
            items.add(EngineStore.next(it));
        }
        return items;
    }

    /** Raises a hardware event on the event thread: key and first data pointer as given. */
    public static void raise(EventType type, long key, long data, boolean post) {
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", type.getTypeId());
        EngineStore.set(event, "Key", key);
        EngineStore.set(event, "DataPtr/0", data);
        EngineStore.set(event, "PostEvent", post);
        ui.utils.ToolUtils.runOnEdt(() -> EventBus.getInstance().dispatch(new TclEvent(event)));
    }
}
