package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.frmwork.CommandId;

/**
 * Flow Navigator > SIMULATION > Run Simulation in an RTL project with a design source launches the
 * behavioral simulation of the active simulation set, sim_1: the engine takes the launch; nothing
 * is reset, and no exception reaches the log.
 */
class RunSimulationTest {

    @Test
    void runSimulationLaunchesTheActiveSimulationSet() throws Exception {
        ProgramStart.start("41");
        // top.v, made as File > Add Sources > Create File makes it.
        MenuJobs.run(CommandId.ADD_SOURCES);
        Window wizard = MenuJobs.dialog("Add Sources");
        MenuJobs.press(wizard, "Next >");
        ProgramStart.waitFor(() -> MenuJobs.find(wizard, SrcChooserPanel.class, p -> true) != null);
        MenuJobs.press(wizard, "Create File");
        Window create = MenuJobs.dialog("Create Source File");
        MenuJobs.type(create, f -> "PAResourceAtoD.CreateSrcFileDialog_FILE_NAME".equals(f.getName()), "top");
        MenuJobs.press(create, "OK");
        ProgramStart.waitFor(() -> ProgramStart.showing("Create Source File") == null);
        MenuJobs.press(wizard, "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("top.v"));
        ProgramStart.idle();

        MenuJobs.run(CommandId.SIMULATION_RUN);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("launch_simulation"));
        assertEquals("launch_simulation -simset sim_1 -mode behavioral", EngineStore.lastCommand());
        ProgramStart.idle();
        assertNull(ProgramStart.onEdt(() -> ProgramStart.showing("Reset Simulation")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
