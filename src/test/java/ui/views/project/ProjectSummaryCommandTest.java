/*
 * Runs the Project Summary command in the design window, waits until the window's design panel
 * holds a view of the project-summary type, then checks on the event thread that this view is
 * showing.
 */
package ui.views.project;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/** Tools > Project Summary shows the project's summary in the window. */
class ProjectSummaryCommandTest {

    @Test
    void projectSummaryShows() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        ProjectWindowJobs.run(CommandId.PROJECT_SUMMARY);
        // The wait only proves the view exists, so visibility is checked separately.
        ProjectWindowJobs.waitFor(() -> window.getDesignPanel().findViewOfType(ViewType2.PROJECT_SUMMARY) != null);
        assertTrue(ProjectWindowJobs.onEdt(() -> window.getDesignPanel().findViewOfType(ViewType2.PROJECT_SUMMARY).isShowing()));
    }
}
