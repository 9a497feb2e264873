package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/** File > Write Project TCL writes the project's script to the file given in its dialog. */
class WriteProjectTclTest {

    @Test
    void scriptFileReachesTheEngine() throws Exception {
        MenuJobs.projectWindow();
        File script = new File(System.getProperty("java.io.tmpdir"), "made_project.tcl");

        MenuJobs.run(CommandId.WRITE_PROJECT_TCL);
        Window dialog = MenuJobs.dialog("Write Project to Tcl");
        MenuJobs.type(dialog, f -> "pa.WriteProjectTclDialog.project_tcl_file".equals(f.getName()), script.getPath());
        MenuJobs.press(dialog, "OK");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("write_project_tcl"));
        assertTrue(EngineStore.lastCommand().endsWith("{" + script.getPath() + "}"));
    }
}
