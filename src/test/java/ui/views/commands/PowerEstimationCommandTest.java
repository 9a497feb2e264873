package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;

/** Tools > Power Estimation asks the engine for a power report. */
class PowerEstimationCommandTest {

    @Test
    void powerEstimationReportsPower() throws Exception {
        ProjectWindowJobs.run(CommandId.POWER_ESTIMATION);
        ProjectWindowJobs.waitFor(() -> String.valueOf(EngineStore.lastCommand()).startsWith("report_power"));
        assertTrue(EngineStore.lastCommand().startsWith("report_power"));
    }
}
