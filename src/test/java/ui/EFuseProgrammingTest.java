/*
 * Runs the eFUSE wizard from the device's menu after auto connect, and enables programming of user
 * bits [31:0] with the value 12345678. It names an export file and presses Finish. The wizard's
 * buttons are pressed in a fixed order, with waits for the controls each page shows. The test ends
 * when the export file has content and the last engine command refreshes the device. The export
 * must then hold exactly the device line and the user bits line.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;

/**
 * Hardware Manager, after Auto Connect: the device's menu > Efuse Programming, user bits [31:0]
 * set, an export file named, Finish: the registers are programmed and the settings exported.
 */
class EFuseProgrammingTest {

    @Test
    void finishProgramsTheUserBitsAndExportsTheSettings() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        String device = ui.data.labtools.DeviceUtils.getDevices().get(0).getName();
        AutoConnectHardwareTest.choose(window, 2, "Efuse Programming");
        Window wizard = MenuJobs.dialog("Program eFUSE Registers");
        MenuJobs.press(wizard, "Next >");
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, javax.swing.AbstractButton.class, b -> "Enable programming of user bits".equals(b.getText())) != null);
        MenuJobs.press(wizard, "Enable programming of user bits");
        MenuJobs.press(wizard, "User bits [31:0]");
        ProgramStart.idle();
        // Types into the first field that is both editable and enabled, which on this page is the
        // user bits value.
        MenuJobs.type(wizard, f -> f.isEditable() && f.isEnabled(), "12345678");
        MenuJobs.press(wizard, "Next >");
        MenuJobs.press(wizard, "Next >");
        File export = File.createTempFile("efuse", ".txt");
        // The temporary file is deleted at once, so a non-zero length in the final wait shows that
        // the wizard wrote the export itself.
        export.delete();
        export.deleteOnExit();
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, javax.swing.AbstractButton.class, b -> "Export only".equals(b.getText())) != null);
        MenuJobs.type(wizard, f -> f.isEditable() && f.isEnabled(), export.getPath());
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, javax.swing.AbstractButton.class, b -> "Finish".equals(b.getText()) && b.isEnabled()) != null);
        MenuJobs.press(wizard, "Finish");
        ProgramStart.waitFor(() -> export.length() > 0 && EngineStore.lastCommand().startsWith("refresh_hw_device"));
        // The device name was taken before the wizard opened; each of the two lines ends in a
        // newline.
        assertEquals("DEVICE " + device + "\nUSER_32 12345678\n", Files.readString(export.toPath()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
