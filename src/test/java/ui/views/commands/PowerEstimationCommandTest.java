/*
 * Checks the engine commands Power Estimation sends: a plain run must send one starting with
 * report_power. With the handler's output path set to run_1, the command must start with
 * report_power -file and contain run_1.
 */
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
        // String.valueOf turns a null last command into the text null, so the poll keeps waiting
        // instead of throwing before any command arrives.
        ProjectWindowJobs.waitFor(() -> String.valueOf(EngineStore.lastCommand()).startsWith("report_power"));
        assertTrue(EngineStore.lastCommand().startsWith("report_power"));
    }

    @Test
    void outputPathWithoutPowerModelWritesReport() throws Exception {
        PowerEstimationCommand command = (PowerEstimationCommand) ProjectWindowJobs.handler(CommandId.POWER_ESTIMATION);
        ProjectWindowJobs.onEdt(() -> { command.setOutputPath("run_1"); return null; });
        try {
            ProjectWindowJobs.run(CommandId.POWER_ESTIMATION);
            ProjectWindowJobs.waitFor(() -> String.valueOf(EngineStore.lastCommand()).startsWith("report_power -file"));
            assertTrue(EngineStore.lastCommand().contains("run_1"));
        } finally {
            // The output path is reset in finally so the setting does not reach later runs of the
            // same handler.
            ProjectWindowJobs.onEdt(() -> { command.setOutputPath(null); return null; });
        }
    }
}
