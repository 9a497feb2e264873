package enginestub;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the hardware server (the process that reaches the cables of a host) and the board on
 * its one cable: connect_hw_server on this machine makes a server "HOST:PORT" that holds one target
 * "HOST:PORT/cable/0001" with one programmable device "DEVICE_0", whose part is the open project's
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
        EngineStore.set(server, "Status", "connected");
        long target = EngineStore.create("HWTarget");
        for (String key : new String[] { "Name", "TargetName", "DisplayName", "FullName", "TargetKey" }) {
            EngineStore.set(target, key, name + "/cable/0001");
        }
        EngineStore.set(target, "TargetId", "cable/0001");
        EngineStore.set(target, "Server", server);
        EngineStore.set(target, "ServerName", name);
        EngineStore.set(target, "Type", "cable");
        EngineStore.set(target, "Frequency", "15000000");
        EngineStore.set(target, "Valid", true);
        EngineStore.set(target, "Online", true);
        EngineStore.set(target, "Status", "Open");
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
     * with, connected first when it is not, this machine's when NAME is empty) is opened.
     */
    public static void open(String name) {
        long target = find("Target", name);
        if (target == 0) {
            long server = connect(name.isEmpty() ? "localhost:3121" : name.split("/")[0]);
            target = EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(server, "Target")), 0));
        }
        if (target != 0) {
            open(target);
        }
    }

    /** open_hw_target: the target is open with its device, whose part is the open project's. */
    public static void open(long target) {
        EngineStore.runCommand("open_hw_target {" + EngineStore.asString(EngineStore.get(target, "Name")) + "}");
        raise(EventType.HW_TARGET_UPDATE, target, target, false);
        if (EngineStore.size(EngineStore.asLong(EngineStore.get(target, "Device"))) == 0) {
            long part = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "Part"));
            part = part != 0 ? part : EngineStore.asLong(EngineStore.get(PartCatalog.family(0), "Part/0"));
            String deviceName = EngineStore.asString(EngineStore.get(part, "DeviceName"));
            long device = EngineStore.create("HWDevice");
            EngineStore.set(device, "Name", deviceName + "_0");
            EngineStore.set(device, "DeviceId", deviceName + "_0");
            EngineStore.set(device, "Part", deviceName);
            EngineStore.set(device, "PartName", PartCatalog.nameOf(part));
            EngineStore.set(device, "IdCode", "13631093");
            EngineStore.set(device, "IdCodeMask", "0FFFFFFF");
            EngineStore.set(device, "IrLength", 6);
            EngineStore.set(device, "Target", target);
            EngineStore.set(device, "Status", "Not programmed");
            for (String flag : new String[] { "Programmable", "Refreshable", "KnownDevice", "XilinxDevice", "Debuggable", "CfgMemSupported" }) {
                EngineStore.set(device, flag, true);
            }
            EngineStore.add(target, "Device", device);
        }
        for (String flag : new String[] { "Open", "Connected", "Finished" }) {
            EngineStore.set(target, flag, true);
        }
        raise(EventType.HW_TARGET_UPDATE, target, target, true);
    }

    /** close_hw_target: the target is closed, its device no longer listed. */
    public static void close(long target) {
        EngineStore.runCommand("close_hw_target {" + EngineStore.asString(EngineStore.get(target, "Name")) + "}");
        raise(EventType.HW_TARGET_CLOSE, target, target, false);
        for (String flag : new String[] { "Open", "Connected", "Finished" }) {
            EngineStore.set(target, flag, false);
        }
        EngineStore.set(target, "Device", null);
        raise(EventType.HW_TARGET_CLOSE, target, target, true);
    }

    /** disconnect_hw_server: the server and its targets are gone. */
    public static void disconnect(long server) {
        EngineStore.runCommand("disconnect_hw_server {" + EngineStore.asString(EngineStore.get(server, "Name")) + "}");
        raise(EventType.HW_SERVER_CLOSE, server, 0L, false);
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
     */
    public static void program(long device, String file) {
        EngineStore.runCommand("program_hw_devices [get_hw_devices " + EngineStore.asString(EngineStore.get(device, "Name")) + "]");
        if (file == null) {
            file = EngineStore.asString(EngineStore.get(device, "HwDeviceFile"));
            file = file.isEmpty() ? EngineStore.asString(EngineStore.get(device, "ProgrammingFile")) : file;
        }
        if (!new java.io.File(file).canRead()) {
            fail("program_hw_devices", "the programming file '" + file + "' cannot be read.");
            return;
        }
        raise(EventType.HW_DEVICE_UPDATE, device, device, false);
        EngineStore.set(device, "ProgrammingFile", file);
        EngineStore.set(device, "Programmed", true);
        EngineStore.set(device, "Status", "Programmed");
        EngineSerialIo.install(device);
        raise(EventType.HW_DEVICE_UPDATE, device, device, true);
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
    }

    /**
     * The Tcl forms that the program sends: set_property HWX.FILE {FILE} [lindex [get_hw_devices] N]
     * and program_hw_devices [-disable_eos_check] [lindex [get_hw_devices] N].
     *
     * @return false for any other command
     */
    public static boolean runTcl(String command) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(set_property HWX.FILE \\{(.*)\\}|program_hw_devices.*) \\[lindex \\[get_hw_devices\\] (\\d+)\\]").matcher(command.trim());
        if (!m.matches()) {
            return false;
        }
        long device = 0;
        for (Object server : items(ui.data.labtools.lthwdatai.HWManager_getServerList(), "Server")) {
            for (Object target : items(EngineStore.asLong(server), "Target")) {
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
