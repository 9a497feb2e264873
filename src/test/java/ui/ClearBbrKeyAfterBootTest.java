package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.DeviceUtils;

/**
 * Hardware Manager, after Auto Connect and Program Device: the device's menu > Boot Device boots it
 * from its empty configuration memory (not programmed), then Clear BBR Key clears the key and
 * programs the device again with its programming file.
 */
class ClearBbrKeyAfterBootTest {

    @Test
    void clearBbrKeyAfterBootProgramsTheDeviceAgain() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        ReopenTargetSioLinksTest.program();
        AutoConnectHardwareTest.choose(window, 2, "Boot Device");
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().get(0).isProgrammed());
        ProgramStart.idle();

        AutoConnectHardwareTest.choose(window, 2, "Clear BBR Key");
        MenuJobs.press(MenuJobs.dialog("Clear BBR Key"), "OK");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("program_hw_devices [get_hw_devices"));
        ProgramStart.idle();
        assertTrue(ProgramStart.onEdt(() -> DeviceUtils.getDevices().get(0).isProgrammed()));
        assertTrue(ProgramStart.onEdt(() -> AutoConnectHardwareTest.column(window, 1)).contains("Programmed"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
