package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.bdcmd.DesignActions;
import ui.project.ProjectManager;
import ui.views.ViewType2;

/**
 * The box that a failed launch shows: its Open Messages View closes it and brings the Messages
 * view to the front (in place of Design Runs, from where the run was launched).
 */
class OpenMessagesViewTest {

    @Test
    void openMessagesViewSelectsTheMessagesView() throws Exception {
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(File.createTempFile("top", ".v")), false, false);
        DesignRunsMenuTest.click(DesignRunsMenuTest.rightClick("synth_1"), "Launch Runs...");
        MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");
        Window box = MenuJobs.dialog("Critical Messages");
        MenuJobs.press(box, "Open Messages View");

        Container messages = ProgramStart.onEdt(() -> ProgramStart.window().getDockingManager().getFrame(ViewType2.MESSAGES.getName()).getContentPane());
        ProgramStart.waitFor(() -> !box.isShowing() && messages.isShowing());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
