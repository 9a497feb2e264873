package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;

/**
 * Hardware Manager, after Auto Connect and Program Device: the target row's Close Target, then Open
 * Target and Program Device again; Auto-detect Links finds the one loopback link of the device now
 * open (the closed device's transceiver is gone with it) and one PCIe core is listed.
 */
class ReopenTargetSioLinksTest {

    @Test
    void reopenedTargetDetectsOneLink() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        program();
        AutoConnectHardwareTest.choose(window, 1, "Close Target");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).size() == 2);
        ProgramStart.idle();
        AutoConnectHardwareTest.choose(window, 1, "Open Target");
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        ProgramStart.idle();
        program();

        MenuJobs.run(CommandId.AUTO_DETECT_SIO_LINKS);
        Window detected = MenuJobs.dialog("Detected Serial I/O Links");
        String message = ProgramStart.onEdt(() -> java.util.stream.Stream.concat(ProgramStart.find(detected, JLabel.class).stream().map(JLabel::getText),
                ProgramStart.find(detected, JTextComponent.class).stream().map(JTextComponent::getText))
                .filter(t -> t != null && t.contains("serial I/O")).findFirst().orElse(""));
        MenuJobs.press(detected, "OK");
        assertTrue(message.contains("Created 1 serial I/O link."), message);
        assertEquals(1, DeviceUtils.getPcieCount());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Program Device with a bitstream file typed in, waiting until the device shows programmed. */
    static void program() throws Exception {
        File bit = File.createTempFile("top", ".bit");
        bit.deleteOnExit();
        Files.write(bit.toPath(), new byte[] { 1, 2, 3 });
        MenuJobs.run(CommandId.PROGRAM_FPGA);
        Window program = MenuJobs.dialog(CommandId.PROGRAM_FPGA.getDisplayName(true));
        MenuJobs.type(program, JTextComponent::isEditable, bit.getPath());
        MenuJobs.press(program, "Program");
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty() && DeviceUtils.getDevices().get(0).isProgrammed());
        ProgramStart.idle();
    }
}
