/*
 * The test answers the dialogs in the order the app opens them: add the memory, confirm the
 * completion, program the memory from a temporary file, skip the erase, answer No in Program
 * Flash, and then read the memory back into a second file. The readback target sits next to the
 * programmed file and is deleted at JVM exit, as the programmed file is. The last check compares
 * the text of the two files.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Hardware Manager, after Auto Connect: Add Config Memory, OK to program it now with a
 * configuration file (Program checked, Erase not); then the memory's menu > Readback Config
 * Memory writes what the memory holds, the file that was programmed.
 */
class ConfigMemoryReadbackTest {

    @Test
    void readbackGivesTheFileProgrammed() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        AutoConnectHardwareTest.choose(window, 2, "Add Config Memory");
        MenuJobs.press(MenuJobs.dialog("Add Configuration Memory Device"), "OK");
        MenuJobs.press(MenuJobs.dialog("Add Configuration Memory Device Completed"), "OK");

        File mcs = File.createTempFile("flash", ".mcs");
        // The target path is derived by text replacement, for example flash123.mcs becomes
        // flash123_readback.mcs; the file is not created here, so its length stays 0 until the
        // readback writes it.
        File out = new File(mcs.getPath().replace(".mcs", "_readback.mcs"));
        mcs.deleteOnExit();
        out.deleteOnExit();
        // The readback must reproduce this exact text for the assertEquals at the end to pass.
        Files.writeString(mcs.toPath(), ":020000040000FA\n:00000001FF\n");
        Window program = MenuJobs.dialog("Program Config Memory");
        MenuJobs.type(program, f -> f.isEditable() && f.getText().isEmpty(), mcs.getPath());
        MenuJobs.press(program, "OK");
        MenuJobs.press(MenuJobs.dialog("Program without Erase"), "OK");
        MenuJobs.press(MenuJobs.dialog("Program Flash"), "No");
        ProgramStart.waitFor(() -> ProgramStart.showing("Program Flash") == null);
        ProgramStart.idle();

        // The memory row is looked up by its name, not by a fixed index like the 2 that selects
        // the device.
        int memory = ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window).indexOf("spi128-x1_x2_x4_0"));
        AutoConnectHardwareTest.choose(window, memory, "Readback Config Memory");
        Window readback = MenuJobs.dialog("Readback Config Memory");
        // Unlike the program dialog, this predicate also requires isEnabled, so an empty but
        // disabled field is passed over.
        MenuJobs.type(readback, f -> f.isEditable() && f.isEnabled() && f.getText().isEmpty(), out.getPath());
        MenuJobs.press(readback, "OK");
        // Both conditions must hold, so the comparison never reads a file that is missing or still
        // empty.
        ProgramStart.waitFor(() -> ProgramStart.showing("Readback Config Memory") == null && out.length() > 0);
        assertEquals(Files.readString(mcs.toPath()), Files.readString(out.toPath()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
