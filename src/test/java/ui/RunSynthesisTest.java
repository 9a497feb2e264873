package ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/**
 * Flow > Run Synthesis checks the synthesis run's sources and offers the Launch Runs dialog, whose
 * OK launches the run.
 */
class RunSynthesisTest {

    @AfterEach
    void closeDialog() throws Exception {
        MenuJobs.close("Launch Runs");
    }

    @Test
    void runSynthesisOffersTheLaunchRunsDialog() throws Exception {
        MenuJobs.run(CommandId.RUN_SYNTHESIS);
        Window launch = MenuJobs.dialog("Launch Runs");
        assertNotNull(launch);

        MenuJobs.press(launch, "OK");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("launch_runs synth_1"));
    }
}
