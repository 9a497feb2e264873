package ui;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Hardware Manager, after Auto Connect: the device's menu > BBR Programming opens the Program BBR
 * Key dialog with no key file chosen yet, and no key file error.
 */
class ProgramBbrKeyTest {

    @Test
    void bbrProgrammingOpensItsDialogWithoutKeyFileErrors() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        AutoConnectHardwareTest.choose(window, 2, "BBR Programming");
        ProgramStart.waitFor(() -> ProgramStart.showing("Program BBR Key") != null || ProgramStart.showing("Key File Errors") != null);
        assertNull(ProgramStart.onEdt(() -> ProgramStart.showing("Key File Errors")));
        MenuJobs.close("Program BBR Key");
    }
}
