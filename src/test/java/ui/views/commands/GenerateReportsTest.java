package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.views.runstatus.RunStatusGadget;
import ui.views.summary.ProjectSummaryView;

/**
 * Flow > Generate Reports shows the project summary, with the status of the project's runs; Tools >
 * Project Summary then finds the same summary.
 */
class GenerateReportsTest {

    @Test
    void generateReportsShowsTheProjectSummary() throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(CommandId.GENERATE_REPORTS);
        ProjectWindowJobs.waitFor(() -> {
            ProjectSummaryView summary = ProjectWindowJobs.find(ProjectWindowJobs.window().getFrame(), ProjectSummaryView.class, v -> true);
            return summary != null && ProjectWindowJobs.find(summary, RunStatusGadget.class, g -> true) != null;
        });
        ProjectWindowJobs.run(CommandId.PROJECT_SUMMARY);
        ProgramStart.idle();
        ProjectWindowJobs.onEdt(() -> null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
