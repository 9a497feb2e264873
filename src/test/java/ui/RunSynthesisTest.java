package ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/** Flow > Run Synthesis checks the synthesis run's sources and offers the Launch Runs dialog. */
class RunSynthesisTest {

    @AfterEach
    void closeDialog() throws Exception {
        MenuJobs.close("Launch Runs");
    }

    @Test
    void runSynthesisOffersTheLaunchRunsDialog() throws Exception {
        MenuJobs.run(CommandId.RUN_SYNTHESIS);
        assertNotNull(MenuJobs.dialog("Launch Runs"));
    }
}
