package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/**
 * Flow > Run Synthesis checks the synthesis run's sources and offers the Launch Runs dialog, whose
 * OK launches the run; Flow > Reset Synth Run, once confirmed, resets the run (offered once it was
 * launched).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RunSynthesisTest {

    @AfterEach
    void closeDialog() throws Exception {
        MenuJobs.close("Launch Runs");
    }

    @Test
    @Order(1)
    void runSynthesisOffersTheLaunchRunsDialog() throws Exception {
        MenuJobs.run(CommandId.RUN_SYNTHESIS);
        Window launch = MenuJobs.dialog("Launch Runs");
        assertNotNull(launch);

        MenuJobs.press(launch, "OK");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("launch_runs synth_1"));
    }

    @Test
    void resetSynthRunResetsTheRun() throws Exception {
        MenuJobs.run(CommandId.RESET_SYNTH_RUN);
        MenuJobs.press(MenuJobs.dialog("Reset Run"), "Yes");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().equals("reset_run synth_1"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
