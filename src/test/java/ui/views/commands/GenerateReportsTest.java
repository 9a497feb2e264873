package ui.views.commands;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.views.runstatus.RunStatusGadget;
import ui.views.summary.DashboardView;

/** Flow > Generate Reports shows the project summary, with the status of the project's runs. */
class GenerateReportsTest {

    @Test
    void generateReportsShowsTheProjectSummary() throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(CommandId.GENERATE_REPORTS);
        ProjectWindowJobs.waitFor(() -> {
            DashboardView summary = ProjectWindowJobs.find(ProjectWindowJobs.window().getFrame(), DashboardView.class, v -> true);
            return summary != null && ProjectWindowJobs.find(summary, RunStatusGadget.class, g -> true) != null;
        });
    }
}
