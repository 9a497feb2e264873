/*
 * Programs the device, selects hw_ila_1, runs the trigger and waits for upload_hw_ila_data. It
 * then exports the capture to a comma-separated file in a new temporary directory and checks the
 * header and one data row. It rewrites the first data row, imports the file, waits for
 * display_hw_ila_data, and waits for the waveform's Value columns to show the edited value.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;

/**
 * In the hardware manager, after Run Trigger, Export ILA Data writes the captured samples to a
 * file, and Import ILA Data reads the file back: the ILA's waveform shows the file's values.
 */
class IlaDataExportImportTest {

    @Test
    void exportedDataReadsBack() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        IlaCore ila = DeviceUtils.findIlaCore("hw_ila_1");
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(List.of(ila), window.getDesignView().getHardwareView());
            return null;
        });
        MenuJobs.run(CommandId.RUN_TRIGGER);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("upload_hw_ila_data"));

        // The file is not created here; its directory is new on each run, so a file left by an
        // earlier run cannot pass the length check.
        File file = new File(Files.createTempDirectory("ila").toFile(), "capture.ila");
        MenuJobs.run(CommandId.EXPORT_ILA_DATA);
        Window export = MenuJobs.dialog("Export ILA Data");
        // The path is typed into the dialog's editable field, the one that matches isEditable.
        MenuJobs.type(export, f -> f.isEditable(), file.getPath());
        MenuJobs.press(export, "OK");
        ProgramStart.waitFor(() -> file.length() > 0);
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("Sample in Buffer,hw_ila_1/counter,hw_ila_1/toggle", lines.get(0));
        assertEquals("1,1,1", lines.get(2));

        lines.set(1, "0,5A,1");
        Files.write(file.toPath(), lines);
        MenuJobs.run(CommandId.IMPORT_ILA_DATA);
        Window read = MenuJobs.dialog("Import ILA Data");
        MenuJobs.type(read, f -> f.isEditable(), file.getPath());
        MenuJobs.press(read, "OK");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("display_hw_ila_data"));
        ProgramStart.waitFor(() -> IlaRunTriggerTest.values(window.getFrame()).contains("5A"));
        assertTrue(ProgramStart.onEdt(() -> IlaRunTriggerTest.values(window.getFrame())).containsAll(List.of("5A", "1")));
    }
}
