/*
 * Opens the hardware manager, writes a one-byte temporary file and enters its path in the Import
 * ILA Data dialog. The test then checks the exact Tcl command that the engine stub last received.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.dlg.base.FilePathField;
import ui.frmwork.CommandId;

/** File > Import ILA Data in the hardware manager hands a chosen file of captured data to the engine to show. */
class ImportIlaDataTest {

    @Test
    void chosenDataFileReachesTheEngine() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();
        File data = File.createTempFile("capture", ".ila");
        // Only the file's path matters to the command checked below; its content is a single zero
        // byte.
        Files.write(data.toPath(), new byte[] { 0 });

        MenuJobs.run(CommandId.IMPORT_ILA_DATA);
        Window dialog = MenuJobs.dialog("Import ILA Data");
        // The path goes in the text component held by the dialog's FilePathField.
        MenuJobs.type(dialog, f -> f.getParent() instanceof FilePathField, data.getPath());
        MenuJobs.press(dialog, "OK");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("display_hw_ila_data"));
        // The path is braced inside a nested read_hw_ila_data call.
        assertEquals("display_hw_ila_data [read_hw_ila_data {" + data.getPath() + "}]", EngineStore.lastCommand());
    }
}
