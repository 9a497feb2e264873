package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.utils.AppEnvironment;

/**
 * Hardware Manager, after Auto Connect and Program Device: the device's menu > BBR Programming
 * opens the Program BBR Key dialog with no key file error; a key file chosen shows its key (in its
 * AES Key 0 field), and OK programs it (program_hw_devices -key {bbr} in the journal) and closes the
 * dialog.
 */
class ProgramBbrKeyTest {

    @Test
    void bbrProgrammingProgramsTheKeyOfTheFileChosen() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        ReopenTargetSioLinksTest.program();
        AutoConnectHardwareTest.choose(window, 2, "BBR Programming");
        ProgramStart.waitFor(() -> ProgramStart.showing("Program BBR Key") != null || ProgramStart.showing("Key File Errors") != null);
        assertNull(ProgramStart.onEdt(() -> ProgramStart.showing("Key File Errors")));

        File key = File.createTempFile("key", ".nky");
        key.deleteOnExit();
        Files.writeString(key.toPath(), "Device gp10;\nKey 0 00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF;\n");
        MenuJobs.type(MenuJobs.dialog("Program BBR Key"), JTextComponent::isEditable, key.getPath());
        ProgramStart.waitFor(() -> MenuJobs.find(ProgramStart.showing("Program BBR Key"), JLabel.class, l -> "AES Key 0 ".equals(l.getText())) != null);
        // The key's field shows its digits in groups of four.
        ProgramStart.waitFor(() -> MenuJobs.find(ProgramStart.showing("Program BBR Key"), JTextComponent.class,
                f -> "0011_2233_4455_6677_8899_AABB_CCDD_EEFF_0011_2233_4455_6677_8899_AABB_CCDD_EEFF".equals(f.getText())) != null);
        File journal = new File(AppEnvironment.getJournalPath());
        int before = journal.exists() ? Files.readAllBytes(journal.toPath()).length : 0;
        MenuJobs.press(MenuJobs.dialog("Program BBR Key"), "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("Program BBR Key") == null);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("refresh_hw_device"));
        ProgramStart.waitFor(() -> new String(Files.readAllBytes(journal.toPath())).substring(before).contains("program_hw_devices -key {bbr} [get_hw_devices"));
        assertNull(ProgramStart.onEdt(() -> ProgramStart.showing("Key Verification")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
