/*
 * Auto-connects the stub hardware, writes a small bitstream file, types its path into Program
 * Device's dialog and presses Program. It then waits until the first device is programmed and
 * checks that the device records this file.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;

/**
 * Hardware Manager, after Auto Connect: Program Device, given a bitstream file in its dialog,
 * programs the device with it.
 */
class ProgramHardwareDeviceTest {

    @Test
    void programDeviceProgramsIt() throws Exception {
        AutoConnectHardwareTest.autoConnect();
        File bit = File.createTempFile("top", ".bit");
        // The three bytes only make the file non-empty.
        Files.write(bit.toPath(), new byte[] { 1, 2, 3 });
        MenuJobs.run(CommandId.PROGRAM_FPGA);
        // The dialog is found by the command's display name, so a renamed command still finds its
        // dialog.
        Window dialog = MenuJobs.dialog(CommandId.PROGRAM_FPGA.getDisplayName(true));
        MenuJobs.type(dialog, JTextComponent::isEditable, bit.getPath());
        MenuJobs.press(dialog, "Program");
        ProgramStart.waitFor(() -> DeviceUtils.getDevices().get(0).isProgrammed());
        // idle lets pending events finish before the programming file is read.
        ProgramStart.idle();
        assertEquals(bit.getPath(), DeviceUtils.getDevices().get(0).getProgrammingFile());
    }
}
