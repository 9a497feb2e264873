package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import ui.data.experiment.Experiment;
import ui.data.experiment.RunEventDispatcher;
import ui.frmwork.events.GuiEvent;
import ui.project.ProjectManager;
import ui.views.DockableView;
import ui.views.summary.ProjectSummaryView;

/**
 * When a run of the open project ends, the project window brings the Project Summary to the front
 * of its work area again, over a file the user opened meanwhile.
 */
class RunEndShowsProjectSummaryTest {

    @Test
    void endedRunBringsTheProjectSummaryBack() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        ProgramStart.waitFor(() -> ProgramStart.find(window.getFrame(), ProjectSummaryView.class).size() == 1);
        DockableView editor = OpenFileTest.open(window, OpenFileTest.made());
        ProgramStart.waitFor(() -> ProgramStart.find(window.getFrame(), ProjectSummaryView.class).isEmpty());

        // The run manager's timer tells of the ended runs on the event thread.
        ProgramStart.onEdt(() -> {
            ProjectManager project = window.getProjectState();
            ArrayList<Experiment> runs = new ArrayList<Experiment>(project.getRunMgr().getRuns());
            RunEventDispatcher.getInstance().fireEvent(project, new GuiEvent(157, project.getRunMgr(), runs));
            return null;
        });

        ProgramStart.waitFor(() -> ProgramStart.find(window.getFrame(), ProjectSummaryView.class).size() == 1);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea().closeView(editor));
    }
}
