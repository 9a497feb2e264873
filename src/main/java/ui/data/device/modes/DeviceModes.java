package ui.data.device.modes;

import java.util.ArrayList;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.device.part;

/**
 * The configuration modes of the part of a design session.
 */
public class DeviceModes {

    private static final DeviceModes INSTANCE = new DeviceModes();

    private DeviceModes() {
    }

    public static DeviceModes getInstance() {
        return INSTANCE;
    }

    private static List<DeviceMode> modes(long list) {
        List<DeviceMode> modes = new ArrayList<DeviceMode>();
        for (int i = 0, n = part.HandleVector_size(list); i < n; i++) {
            long h = part.HandleVector_get(list, i);
            if (h != 0) {
                modes.add(new DeviceMode(h));
            }
        }
        return modes;
    }

    /** The configuration modes of the part of the session. */
    public List<DeviceMode> getModes(FloorplanSession session) {
        return modes(part.ConfigModes_getModes(NativeWrapper.toPointer(session)));
    }

    /** The modes the design is set to be compatible with. */
    public List<DeviceMode> getCompatibleModes(FloorplanSession session) {
        return modes(part.ConfigModes_getActiveModes(NativeWrapper.toPointer(session)));
    }

    /** The first mode the design is set to, or null when it is set to none. */
    public DeviceMode getConfigMode(FloorplanSession session) {
        List<DeviceMode> modes = getCompatibleModes(session);
        return modes.isEmpty() ? null : modes.get(0);
    }

    /** The mode the part of the session uses by default. */
    public DeviceMode findChoice(FloorplanSession session) {
        long h = part.ConfigModes_getDefaultMode(NativeWrapper.toPointer(session));
        return h != 0 ? new DeviceMode(h) : null;
    }
}
