package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;

/**
 * Hardware Manager, after Auto Connect: the device's menu offers Add Config Memory, whose part
 * chooser lists the flash parts; OK adds a configuration memory of the part to the device.
 */
class AddConfigMemoryDeviceTest {

    @Test
    void addConfigurationMemoryFromTheDeviceMenuAddsOne() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        AutoConnectHardwareTest.choose(window, 2, "Add Config Memory");
        MenuJobs.press(MenuJobs.dialog("Add Configuration Memory Device"), "OK");
        HwDevice device = DeviceUtils.getDevices().get(0);
        ProgramStart.waitFor(() -> device.getConfigMemory() != null);
        assertEquals("spi128-x1_x2_x4_0", device.getConfigMemory().getName());
    }
}
