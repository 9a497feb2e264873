package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.views.devicechain.DeviceChainView;

/**
 * Hardware Manager, after Auto Connect: the server's menu > Create SVF Target... with "Copy from
 * target" ticked (OK, and OK to close the open target) makes the SVF target holding the open
 * target's device, and its view's device chain draws that device.
 */
class SvfTargetCopyTest {

    @Test
    void svfTargetCopiedFromTheOpenTargetHoldsAndDrawsItsDevice() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        String device = DeviceUtils.getDevices().get(0).getName();
        AutoConnectHardwareTest.choose(window, 0, "Create SVF Target...");
        Window create = MenuJobs.dialog("Create Hardware Target");
        MenuJobs.press(create, "Copy from target:");
        MenuJobs.press(create, "OK");
        ProgramStart.waitFor(() -> SvfTargetDeviceTest.confirm(create) != null);
        MenuJobs.press(ProgramStart.onEdt(() -> SvfTargetDeviceTest.confirm(create)), "OK");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("localhost:3121/svf_target"));
        ProgramStart.idle();

        List<String> rows = ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window));
        assertEquals(List.of("localhost:3121", "localhost:3121/cable/0001", "localhost:3121/svf_target", device), rows);
        String drawn = ProgramStart.onEdt(() -> ProgramStart.find(window, DeviceChainView.class).get(0).getRenderer().runCommand("search", "inst", "*"));
        assertTrue(drawn.contains(device), drawn);
    }
}
