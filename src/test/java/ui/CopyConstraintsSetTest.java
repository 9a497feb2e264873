package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/**
 * Edit > Copy Constraints Set copies the set under the name its dialog proposes: the new set is
 * the project's, and the Sources view lists it.
 */
class CopyConstraintsSetTest {

    @Test
    void copyIsMadeAndListed() throws Exception {
        MenuJobs.projectWindow();

        MenuJobs.run(CommandId.COPY_CONSTRAINTS_SET);
        MenuJobs.press(MenuJobs.dialog("Copy Constraints Set"), "OK");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().equals("copy_constraints -constrset constrs_1 constrs_1_1"));
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("constrs_1_1"));
        assertNotNull(ProgramStart.onEdt(() -> ProgramStart.window().getProjectState().getDesigns().getFileSetByName("constrs_1_1")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
