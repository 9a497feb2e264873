package ui;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/** Edit > Copy Constraints Set copies the set under the name its dialog proposes. */
class CopyConstraintsSetTest {

    @Test
    void copyReachesTheEngine() throws Exception {
        MenuJobs.projectWindow();

        MenuJobs.run(CommandId.COPY_CONSTRAINTS_SET);
        MenuJobs.press(MenuJobs.dialog("Copy Constraints Set"), "OK");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("copy_constraints -constrset"));
    }
}
